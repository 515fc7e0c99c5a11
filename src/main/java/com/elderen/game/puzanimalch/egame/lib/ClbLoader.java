/*
 * Turns packed game data files into in-memory view resources (images, animation containers and
 * standing characters) and also provides string, palette and text-line helpers. A numeric resource
 * id is mapped to a line of an index list file, that line names a data file, and the file's bytes
 * are parsed by a chain of readers that each advance a position through one byte array. Each
 * reader reports how many bytes it consumed through a static size_ field, which its caller must
 * read right after the call, before another call resets it. Parsed resources are cached in a
 * ClbHash keyed by resource id, ResourceManager.imgResHashTable by default. The Delete methods
 * remove table entries, while the ResourceDelete methods drop a resource's internals.
 */
package com.elderen.game.puzanimalch.egame.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.ResourceManager;
import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.data.CharacterManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class ClbLoader {
	static int dumyValue_1;
	static int dumyValue_2;

	public static void SetDumyVarialbe(int _val_1, int _val_2) {
		dumyValue_1 = _val_1;
		dumyValue_2 = _val_2;
	}

	// *************************************************
	// File
	// ************************************************
	public static byte[] Load_FileData_byName(String fileName) {
		// Returns whatever ClbFile.Read gives for the path, unchanged; the line and string helpers
		// below all read their files through here.
		byte[] byteBuffer = null;
		byteBuffer = ClbFile.Read(fileName);
		return byteBuffer;
	}

	public static byte[] LoadData_ViewRes(int resourceId) {
		String fileBase;
		String fileName;
		if (resourceId < (10000 + 0)) {
			fileBase = "data/f_res_img";
		} else if (resourceId < (20000 + 0)) {
			fileBase = "data/f_res_ani";
			resourceId -= 10000;
		} else {
			fileBase = "data/f_res_sc";
			resourceId -= 20000;
		}

		final int imgFileMaxCountCst = 200;
		// Ids 0 to 199 of a family all share list file 0; the line index is always 0 to 199.
		int infoFile_File_idx = resourceId / imgFileMaxCountCst;
		int infoFile_Line_idx = resourceId % imgFileMaxCountCst;

		fileName = fileBase + "_" + infoFile_File_idx + ".bin";
		String line;

		line = getFileLineString(ClbUtil.DirectoryCombine_FullPath(fileName),
				infoFile_Line_idx);

		byte[] byteBuffer = null;

		// Both a missing list file and a line index past the last newline come back from
		// getFileLineString as null and stop here.
		if (line == null) {
			return null;
		}
		byteBuffer = ClbFile.Read(ClbUtil.DirectoryCombine_FullPath(line));
		return byteBuffer;
	}

	/**
	 * Uses the id directly as a line number in the single sound list file, with no 200-line split,
	 * and reads the file named on that line.
	 */
	public static byte[] LoadData_Sound(int audioResId) {
		String audioInfoList = ClbUtil
				.DirectoryCombine_FullPath("data/f_soundlist");
		String line = getFileLineString(audioInfoList, audioResId);
		byte[] byteBuffer = ClbFile.Read(ClbUtil
				.DirectoryCombine_FullPath(line));
		return byteBuffer;
	}

	public static byte[] LoadData_RegFile(int regFileId) {
		final int infoFileMaxCountCst = 200;

		int infoFile_File_idx = regFileId / infoFileMaxCountCst;
		int infoFile_Line_idx = regFileId % infoFileMaxCountCst;

		String fileName = "data/f_filelist_" + infoFile_File_idx + ".bin";

		String line;
		line = getFileLineString(ClbUtil.DirectoryCombine_FullPath(fileName),
				infoFile_Line_idx);

		if (line == null) {
			return null;
		}

		// For a language value strictly between 0 and 2, an entry containing speech is redirected
		// to a per-language folder. The first six characters are dropped and the result of
		// DirectoryCombine("speech", language) is put in front. The cut is always taken from the
		// front, so the rewrite only fits entries that start with speech.
		if ((Applet.language > 0) && (Applet.language < 2)
				&& (line.contains("speech"))) {
			line = line.substring("speech".length(), line.length());
			fileName = ClbUtil.DirectoryCombine("speech",
					String.valueOf(Applet.language));
			line = fileName + line;
		}

		byte[] byteBuffer = ClbFile.Read(ClbUtil
				.DirectoryCombine_FullPath(line));
		return byteBuffer;
	}

	/**
	 * Uses the same path lookup and speech rewrite as LoadData_RegFile. Instead of returning the
	 * file's bytes, it treats the resolved file as a text list and returns its line number
	 * stringIndex. Returns null when either lookup fails.
	 */
	public static String LoadStringLine_RegFile(int regFileId, int stringIndex) {
		final int infoFileMaxCountCst = 200;

		int infoFile_File_idx = regFileId / infoFileMaxCountCst;
		int infoFile_Line_idx = regFileId % infoFileMaxCountCst;

		String fileName = "data/f_filelist_" + infoFile_File_idx + ".bin";

		String line;
		line = getFileLineString(ClbUtil.DirectoryCombine_FullPath(fileName),
				infoFile_Line_idx);

		if (line == null) {
			return null;
		}

		if ((Applet.language > 0) && (Applet.language < 2)
				&& (line.contains("speech"))) {
			line = line.substring("speech".length(), line.length());
			fileName = ClbUtil.DirectoryCombine("speech",
					String.valueOf(Applet.language));
			line = fileName + line;
		}

		String result;
		result = getFileLineString(ClbUtil.DirectoryCombine_FullPath(line),
				stringIndex);
		return result;
	}

	public static int LoadPopupString(byte[] fileData, int popupId) {
		return 0;
	}

	/**
	 * Returns the raw path line for a file id, with no language rewrite and without reading the
	 * named file; openStringFile(int, int, int) uses it to find its source.
	 */
	public static String GetFileStringByResourceId(int resourceId) {
		int infoFileMaxCountCst = 200;

		int infoFile_File_idx = resourceId / infoFileMaxCountCst;
		int infoFile_Line_idx = resourceId % infoFileMaxCountCst;

		String fileName = "data/f_filelist_" + infoFile_File_idx + ".bin";

		String line;
		line = getFileLineString(ClbUtil.DirectoryCombine_FullPath(fileName),
				infoFile_Line_idx);

		return line;
	}

	// *************************************************
	// Image
	// ************************************************
	public static myViewRes CheckLoad_MyViewResourceById(int resourceId) {
		// Only looks in the shared image table and never loads from disk. The cast assumes that
		// whatever is stored under the id is a myViewRes.
		Object obj = ResourceManager.imgResHashTable.Find(resourceId);

		myViewRes result;

		if (obj != null) {
			result = (myViewRes) obj;
		} else {
			result = null;
		}

		return result;
	}

	/**
	 * Same cache-only lookup against a caller-supplied table; a null table simply yields null.
	 */
	public static myViewRes CheckLoad_MyViewResourceById(int resourceId,
			ClbHash _hash) {
		if (_hash != null) {
			Object obj = _hash.Find(resourceId);

			if (obj != null) {
				return (myViewRes) obj;
			}
		}

		return null;
	}

	/**
	 * Uses the shared image table both for the lookup and as the table a newly parsed resource
	 * goes into.
	 */
	public static myViewRes CreateMyViewResource(int resourceId) {
		return CreateMyViewResource(resourceId,
				ResourceManager.imgResHashTable);
	}

	/**
	 * Returns the cached resource if the table already holds the id. Otherwise it loads the bytes
	 * and dispatches on the first byte: 0 parses an image with palette mask 1 and data index 0, 1
	 * parses an animation container, and anything else parses a standing character. The newly
	 * parsed resource goes into ResourceManager.imgResHashTable, whichever table was searched.
	 */
	public static myViewRes CreateMyViewResource(int resourceId, ClbHash _hash) {
		if (_hash != null) {
			Object obj = _hash.Find_Indexing(resourceId);

			if (obj != null) {
				return (myViewRes) obj;
			}
		}

		byte[] mem_id = LoadData_ViewRes(resourceId);
		if (mem_id == null) {
			return null;
		}

		myViewRes result_res;
		// The first byte of every view resource file is its kind; each parser below skips it
		// together with the rest of its header.
		if (mem_id[0] == 0) {
			result_res = CreateImage_MemId(mem_id, 0, 1, 0, resourceId);
		} else if (mem_id[0] == 1) {
			result_res = CreateAniContainer_MemId(mem_id, 0, resourceId,
					ResourceManager.imgResHashTable);
		} else {
			result_res = CreateStandingCharacter_MemId(mem_id, 0, resourceId,
					ResourceManager.imgResHashTable);
		}

		return result_res;
	}

	/**
	 * Like the two-argument form, but the palette mask and data index reach the image parser and
	 * the new resource is inserted into _hash itself. With a null _hash the resource is parsed but
	 * not cached.
	 */
	public static myViewRes CreateMyViewResource(int resourceId, ClbHash _hash,
			int palette_index, int data_index) {
		if (_hash != null) {
			Object obj = _hash.Find_Indexing(resourceId);

			if (obj != null) {
				return (myViewRes) obj;
			}
		}

		byte[] mem_id = LoadData_ViewRes(resourceId);
		if (mem_id == null) {
			return null;
		}

		myViewRes result_res;
		if (mem_id[0] == 0) {
			result_res = CreateImage_MemId(mem_id, 0, palette_index,
					data_index, resourceId, _hash);
		} else if (mem_id[0] == 1) {
			result_res = CreateAniContainer_MemId(mem_id, 0, resourceId, _hash);
		} else {
			result_res = CreateStandingCharacter_MemId(mem_id, 0, resourceId,
					_hash);
		}

		return result_res;
	}

	/**
	 * Removes the entry from the shared table, keyed by the resource id boxed as an Integer.
	 * Returns the table's result for the removal, or false for a null resource.
	 */
	public static boolean DeleteMyViewResource(myViewRes _pRes) {
		if (_pRes == null) {
			return false;
		}

		return ResourceManager.imgResHashTable.Remove(Integer.valueOf(_pRes.id));
	}

	/**
	 * Same removal against the given table, which must not be null.
	 */
	public static boolean DeleteMyViewResource(myViewRes _pRes, ClbHash _hash) {
		if (_pRes == null) {
			return false;
		}

		return _hash.Remove(Integer.valueOf(_pRes.id));
	}

	/**
	 * Derives the hash from the key's decimal text, so Integer and Short keys of the same value
	 * give the same hash. A key whose text is not a number throws NumberFormatException.
	 */
	public static int ViewResHashFunc(Object objKey) {
		return Integer.parseInt(objKey.toString());
	}

	/**
	 * Dispatches on res_kind, which the parsers set to 0 for images, 1 for containers and 2 for
	 * standing characters. The resource is then removed from the shared table through the matching
	 * Delete method.
	 */
	public static void ViewResHashDelete(Object objData) {
		if (objData != null) {
			myViewRes res = (myViewRes) objData;

			if (res.res_kind == 0) {
				DeleteImage((myImage) objData);
			} else if (res.res_kind == 1) {
				DeleteAniContainer((AniContainer) objData,
						ResourceManager.imgResHashTable);
			} else {
				DeleteStandingCharacter((StandingChara) objData,
						ResourceManager.imgResHashTable);
			}
		}
	}

	/**
	 * Releases a resource's internals instead of removing its entry. The ResourceDelete methods
	 * drop child resources from _hash and null out arrays; images also recycle their Bitmaps.
	 */
	public static void ViewResHashDelete(Object objData, ClbHash _hash) {
		if (objData != null) {
			myViewRes res = (myViewRes) objData;

			if (res.res_kind == 0) {
				ResourceDelete_Image((myImage) objData, _hash);
			} else if (res.res_kind == 1) {
				ResourceDelete_AniContainer((AniContainer) objData, _hash);
			} else {
				ResourceDelete_StandingChara((StandingChara) objData, _hash);
			}
		}
	}

	// *************************************************
	// Stand Character
	// ************************************************
	public static StandingChara CreateStandingCharacter(int char_res_id) {
		// Creates cache-first against the shared table, parsing on a miss. The cast assumes the
		// object cached under this id is a standing character.
		StandingChara result;

		Object obj = ResourceManager.imgResHashTable.Find_Indexing(char_res_id);

		if (obj != null) {
			result = (StandingChara) obj;
		} else {
			byte[] mem_id = LoadData_ViewRes(char_res_id);
			if (mem_id == null) {
				result = null;
			} else {
				result = CreateStandingCharacter_MemId(mem_id, 0, char_res_id,
						ResourceManager.imgResHashTable);
			}
		}

		return result;
	}

	/**
	 * As above with a caller-chosen table. On a miss, the parsed character is inserted into _hash
	 * and registered with CharacterManager only when _hash is not null.
	 */
	public static StandingChara CreateStandingCharacter(int char_res_id,
			ClbHash _hash) {
		if (_hash != null) {
			Object obj = _hash.Find_Indexing(char_res_id);

			if (obj != null) {
				return (StandingChara) obj;
			}
		}

		byte[] mem_id = LoadData_ViewRes(char_res_id);
		if (mem_id == null) {
			return null;
		}

		return CreateStandingCharacter_MemId(mem_id, 0, char_res_id, _hash);
	}

	/**
	 * Removes the entry keyed by the character's id boxed as a Short; returns false for a null
	 * character.
	 */
	public static boolean DeleteStandingCharacter(StandingChara _pChara,
			ClbHash _hash) {
		if (_pChara == null) {
			return false;
		}

		return _hash.Remove(Short.valueOf(_pChara.id));
	}

	/**
	 * Tears down a parsed character. Every sub-resource in each group is removed from _hash by its
	 * id, then the character's arrays are nulled and the game character that used it is reset.
	 * _pChara must not be null, and the result is always true.
	 */
	public static boolean ResourceDelete_StandingChara(StandingChara _pChara,
			ClbHash _hash) {
		if (_pChara.resList != null) {
			// The three groups match the three count-prefixed resource groups read by
			// CreateStandingCharacter_MemId.
			for (int res_idx = 0; res_idx < 3; ++res_idx) {
				if (_pChara.resList[res_idx] != null) {
					for (int res_count = 0; res_count < _pChara.resCount[res_idx]; ++res_count) {
						if (_pChara.resList[res_idx][res_count] != null) {
							_hash.Remove((int) _pChara.resList[res_idx][res_count].id);
							_pChara.resList[res_idx][res_count] = null;
						}
					}

					_pChara.resList[res_idx] = null;
				}
			}

			_pChara.resList = null;
		}

		_pChara.wrapList = null;
		_pChara.layer_kind_array = null;

		_pChara.resCount = null;
		_pChara.res_id_List = null;
		_pChara.res_end_frame = null;
		_pChara.res_use_idx = null;

		// Resets the game character at cha_index so it no longer records this resource id or keeps
		// its charData.
		if (CharacterManager.GetGameCharByIndex(_pChara.cha_index) != null) {
			CharacterManager.GetGameCharByIndex(_pChara.cha_index).char_res_id = 0;
			CharacterManager.GetGameCharByIndex(_pChara.cha_index).charData = null;
		}

		return true;
	}

	/**
	 * Bytes consumed by the last CreateStandingCharacter_MemId call, or 0 when that call returned
	 * null. Read it before calling the parser again.
	 */
	static int size_CreateStandingCharacter_MemId;

	/**
	 * Parses a standing character from memId, starting at startPos. After a 3-byte header come
	 * eight count bytes (motions, cloth, face, accessory, effect, base, between, after face). Next
	 * come three resource groups, each a count byte followed by that many entries of three shorts.
	 * Last, for every motion and every present layer kind, the listed number of key objects
	 * follows, each with a child count byte and its children.
	 */
	public static StandingChara CreateStandingCharacter_MemId(byte[] memId,
			int startPos, int char_res_id, ClbHash _hash) {
		size_CreateStandingCharacter_MemId = 0;

		if (memId == null) {
			return null;
		}

		byte[] buffer = memId;
		int pPos = startPos;

		// The character index is looked up before parsing, so an id unknown to CharacterManager
		// returns null before any bytes are read.
		int cha_index = CharacterManager
				.CharacterIndexByResourceId(char_res_id);

		if (cha_index < 0) {
			return null;
		}

		StandingChara pThis;

		pThis = new StandingChara(cha_index, char_res_id);
		// Skips the kind byte checked by CreateMyViewResource and two further header bytes.
		pPos += 3;

		pThis.cnt_motion = buffer[pPos++];
		pThis.cnt_cloth = buffer[pPos++];
		pThis.cnt_face = buffer[pPos++];
		pThis.cnt_accesory = buffer[pPos++];
		pThis.cnt_effect = buffer[pPos++];
		pThis.cnt_Base = buffer[pPos++];
		pThis.cnt_Between = buffer[pPos++];
		pThis.cnt_AfterFace = buffer[pPos++];

		// Only the motion dimension is sized here; each motion's layer array is sized once
		// layer_kind_count is known.
		pThis.wrapList = new AniKeyObj_Base[pThis.cnt_motion][][];

		int temp = 0;

		// layer kinds: 0 base, 1 cloth, 2 between, 3 face, 4 after face, 5 accessory, 6 effect
		if (pThis.cnt_Base > 0) {
			// layer_kind_array, resCount and the other per-group arrays are written here without
			// being allocated, so new StandingChara must already provide them.
			pThis.layer_kind_array[temp++] = 0;
		}

		if (pThis.cnt_cloth > 0) {
			pThis.layer_kind_array[temp++] = 1;
		}
		if (pThis.cnt_Between > 0) {
			pThis.layer_kind_array[temp++] = 2;
		}

		if (pThis.cnt_face > 0) {
			pThis.layer_kind_array[temp++] = 3;
		}

		if (pThis.cnt_AfterFace > 0) {
			pThis.layer_kind_array[temp++] = 4;
		}

		if (pThis.cnt_accesory > 0) {
			pThis.layer_kind_array[temp++] = 5;
		}

		if (pThis.cnt_effect > 0) {
			pThis.layer_kind_array[temp++] = 6;
		}

		// Only kinds with a nonzero count get a layer, in the fixed order listed above. Example:
		// base 2, face 1 and all others 0 give layer_kind_array [0, 3] and layer_kind_count 2.
		pThis.layer_kind_count = (byte) temp;

		for (int motion_idx = 0; motion_idx < pThis.cnt_motion; ++motion_idx) {
			pThis.wrapList[motion_idx] = new AniKeyObj_Base[pThis.layer_kind_count][];
		}

		for (int res_idx = 0; res_idx < 3; ++res_idx) {
			// Each group count is one signed byte, so a group holds at most 127 entries. Every
			// entry costs 6 bytes; for example, a count of 4 advances pPos by 1 + 24.
			temp = buffer[pPos++];
			pThis.resCount[res_idx] = (short) temp;
			if (temp != 0) {
				pThis.resList[res_idx] = new myViewRes[pThis.resCount[res_idx]];
				pThis.res_id_List[res_idx] = new short[pThis.resCount[res_idx]];
				pThis.res_end_frame[res_idx] = new short[pThis.resCount[res_idx]];
				pThis.res_use_idx[res_idx] = new short[pThis.resCount[res_idx]];

				for (int i = 0; i < pThis.resCount[res_idx]; ++i) {
					pThis.res_id_List[res_idx][i] = ClbUtil.readShort(buffer,
							pPos);
					pPos += 2;
					pThis.res_end_frame[res_idx][i] = ClbUtil.readShort(buffer,
							pPos);
					pPos += 2;
					pThis.res_use_idx[res_idx][i] = ClbUtil.readShort(buffer,
							pPos);
					pPos += 2;
				}
			}
		}

		for (int motion = 0; motion < pThis.cnt_motion; ++motion) {
			for (int layer = 0; layer < pThis.layer_kind_count; ++layer) {
				// Maps the layer's kind back to its count, so the number of key objects read for
				// each layer follows the header. The switch needs no default because
				// layer_kind_array only holds 0 to 6.
				switch (pThis.layer_kind_array[layer]) {
				case 0:
					temp = pThis.cnt_Base;
					break;

				case 1:
					temp = pThis.cnt_cloth;
					break;

				case 2:
					temp = pThis.cnt_Between;
					break;

				case 3:
					temp = pThis.cnt_face;
					break;

				case 4:
					temp = pThis.cnt_AfterFace;
					break;

				case 5:
					temp = pThis.cnt_accesory;
					break;

				case 6:
					temp = pThis.cnt_effect;
					break;
				}

				pThis.wrapList[motion][layer] = new AniKeyObj_Base[temp];

				for (int wrap_idx = 0; wrap_idx < temp; ++wrap_idx) {
					pThis.wrapList[motion][layer][wrap_idx] = ReadBinary_AniKeyObj_Base(
							buffer, pPos);
					// The object reader reports its length through size_ReadBinary_AniKeyObj_Base.
					// That length must be added before the next read overwrites it.
					pPos += size_ReadBinary_AniKeyObj_Base;

					// Every key object in this list is followed by a child count byte, even when
					// its kind takes no children.
					int containNum = buffer[pPos++];

					AniKeyObj_Base[] partList = null;

					// Only the five wrap kinds (0, 9, 10, 22, 23) own child lists. For any other
					// kind partList stays null, so the count byte is consumed but no children are
					// read. A count of 0 records the zero and moves straight to the next object.
					switch (pThis.wrapList[motion][layer][wrap_idx].obj_kind) {
					case 22:
						AniKeyObj_Wrap wrap_c = (AniKeyObj_Wrap) pThis.wrapList[motion][layer][wrap_idx];
						wrap_c.partListCount = (byte) containNum;
						if (containNum == 0) {
							continue;
						}
						wrap_c.partList = new AniKeyObj_Base[containNum];
						partList = wrap_c.partList;
						break;

					case 0:
						AniKeyObj_Wrap_Base wrap_cb = (AniKeyObj_Wrap_Base) pThis.wrapList[motion][layer][wrap_idx];
						wrap_cb.partListCount = (byte) containNum;
						if (containNum == 0) {
							continue;
						}
						wrap_cb.partList = new AniKeyObj_Base[containNum];
						partList = wrap_cb.partList;
						break;

					case 23:
						AniKeyObj_Wrap_Ex wrap_ce = (AniKeyObj_Wrap_Ex) pThis.wrapList[motion][layer][wrap_idx];
						wrap_ce.partListCount = (byte) containNum;
						if (containNum == 0) {
							continue;
						}
						wrap_ce.partList = new AniKeyObj_Base[containNum];
						partList = wrap_ce.partList;
						break;

					case 9:
						AniKeyObj_Wrap_Simp wrap_cs = (AniKeyObj_Wrap_Simp) pThis.wrapList[motion][layer][wrap_idx];
						wrap_cs.partListCount = (byte) containNum;
						if (containNum == 0) {
							continue;
						}
						wrap_cs.partList = new AniKeyObj_Base[containNum];
						partList = wrap_cs.partList;
						break;

					case 10:
						AniKeyObj_Wrap_Simp_Ex wrap_cse = (AniKeyObj_Wrap_Simp_Ex) pThis.wrapList[motion][layer][wrap_idx];
						wrap_cse.partListCount = (byte) containNum;
						if (containNum == 0) {
							continue;
						}
						wrap_cse.partList = new AniKeyObj_Base[containNum];
						partList = wrap_cse.partList;
						break;
					}

					if (partList != null) {
						for (int part_idx = 0; part_idx < containNum; ++part_idx) {
							partList[part_idx] = ReadBinary_AniKeyObj_Base(
									buffer, pPos);
							pPos += size_ReadBinary_AniKeyObj_Base;
						}
					}
				}
			}
		}

		// Total bytes consumed, for callers that parse several resources out of one buffer.
		size_CreateStandingCharacter_MemId = pPos - startPos;

		if (pThis != null) {
			pThis.id = (short) char_res_id;
			pThis.res_kind = 2;

			// Without a table, the character is returned but neither cached nor registered with
			// CharacterManager.
			if (_hash != null) {
				_hash.Insert(char_res_id, pThis);
				CharacterManager.SetSC(cha_index, pThis);
				CharacterManager.SetResourceId(cha_index, char_res_id);
			}
		}

		return pThis;
	}

	// *************************************************
	// AniContainer
	// ************************************************
	public static AniContainer CreateAniContainer(int container_res_id) {
		// Creates cache-first against the shared table, parsing on a miss. The cast assumes the
		// cached object is a container.
		AniContainer result;

		Object obj = ResourceManager.imgResHashTable
				.Find_Indexing(container_res_id);

		if (obj != null) {
			result = (AniContainer) obj;
		} else {
			byte[] mem_id = LoadData_ViewRes(container_res_id);
			if (mem_id == null) {
				result = null;
			} else {
				result = CreateAniContainer_MemId(mem_id, 0, container_res_id,
						ResourceManager.imgResHashTable);
			}
		}

		return result;
	}

	/**
	 * As above with a caller-chosen table; a null _hash skips both the lookup and the insert.
	 */
	public static AniContainer CreateAniContainer(int container_res_id, ClbHash _hash) {
		if (_hash != null) {
			Object obj = _hash.Find_Indexing(container_res_id);

			if (obj != null) {
				return (AniContainer) obj;
			}
		}

		byte[] mem_id = LoadData_ViewRes(container_res_id);
		if (mem_id == null) {
			return null;
		}

		return CreateAniContainer_MemId(mem_id, 0, container_res_id, _hash);
	}

	/**
	 * Removes the container's entry, keyed by its id boxed as a Short; returns false for a null
	 * container.
	 */
	public static boolean DeleteAniContainer(AniContainer _pContainer,
			ClbHash _hash) {
		if (_pContainer == null) {
			return false;
		}

		return _hash.Remove(Short.valueOf(_pContainer.id));
	}

	/**
	 * Releases a container's contents. Each referenced sub-resource is removed from _hash by its
	 * id. Then the root object, the wraps, the cameras and the per-resource short arrays are
	 * dropped. The container object itself is not removed from any table.
	 */
	public static boolean ResourceDelete_AniContainer(AniContainer _pContainer,
			ClbHash _hash) {
		if (_pContainer == null) {
			return false;
		}

		if (_pContainer.resCount > 0 && _pContainer.resList_mid != null) {
			for (int i = 0; i < _pContainer.resCount; ++i) {
				if (_pContainer.resList_mid[i] != null) {
					_hash.Remove((int) _pContainer.resList_mid[i].id);
					_pContainer.resList_mid[i] = null;
				}
			}

			_pContainer.resList_mid = null;
		}

		_pContainer.aniObj = null;

		if (_pContainer.wrapList_mid2 != null && _pContainer.wrapCount > 0) {
			AniKeyObj_Base[] partList = null;

			for (int i = 0; i < _pContainer.wrapCount; ++i) {
				switch (_pContainer.wrapList_mid2[i].obj_kind) {
				case 22:
					AniKeyObj_Wrap wrap = (AniKeyObj_Wrap) _pContainer.wrapList_mid2[i];
					partList = wrap.partList;
					break;

				case 0:
					AniKeyObj_Wrap_Base wrap_b = (AniKeyObj_Wrap_Base) _pContainer.wrapList_mid2[i];
					partList = wrap_b.partList;
					break;

				case 9:
					AniKeyObj_Wrap_Simp wrap_s = (AniKeyObj_Wrap_Simp) _pContainer.wrapList_mid2[i];
					partList = wrap_s.partList;
					break;

				case 23:
					AniKeyObj_Wrap_Ex wrap_e = (AniKeyObj_Wrap_Ex) _pContainer.wrapList_mid2[i];
					partList = wrap_e.partList;
					break;

				case 10:
					AniKeyObj_Wrap_Simp_Ex wrap_se = (AniKeyObj_Wrap_Simp_Ex) _pContainer.wrapList_mid2[i];
					partList = wrap_se.partList;
					break;
				}

				if (partList != null) {
					partList = null;
				}

				if (_pContainer.wrapList_mid2[i] != null) {
					_pContainer.wrapList_mid2[i] = null;
				}
			}

			_pContainer.wrapList_mid2 = null;
		}

		// The count is checked first because cameraList stays null when the parser read no
		// cameras.
		if (_pContainer.cameraListCount > 0) {
			for (int i = 0; i < _pContainer.cameraListCount; ++i) {
				if (_pContainer.cameraList[i] != null) {
					_pContainer.cameraList[i] = null;
				}
			}

			_pContainer.cameraList = null;
		}

		_pContainer.res_id_List = null;
		_pContainer.res_end_frame = null;
		_pContainer.res_use_idx = null;

		return true;
	}

	/**
	 * Bytes consumed by the last CreateAniContainer_MemId call, or 0 for a null buffer.
	 */
	static int size_CreateAniContainer_MemId;

	/**
	 * Parses an animation container. After the 3-byte header come a resource count byte and that
	 * many entries of three shorts (id, end frame, use index), then one root key object. Next is a
	 * wrap count byte, with each wrap followed by its child count and children, and last a camera
	 * count byte with that many camera objects. Example: a resource count of 2 takes 1 + 12 bytes
	 * before the root object.
	 */
	public static AniContainer CreateAniContainer_MemId(byte[] memId,
			int startPos, int container_res_id, ClbHash _hash) {
		size_CreateAniContainer_MemId = 0;

		if (memId == null) {
			return null;
		}

		byte[] buffer = memId;
		int pPos = startPos;

		AniContainer pThis;

		pThis = new AniContainer();

		pPos += 3;

		// A count byte of zero or less skips the resource group and leaves its arrays null, a case
		// ResourceDelete_AniContainer checks for.
		pThis.resCount = (byte) buffer[pPos++];
		if (pThis.resCount > 0) {
			pThis.resList_mid = new myViewRes[pThis.resCount];
			pThis.res_id_List = new short[pThis.resCount];
			pThis.res_end_frame = new short[pThis.resCount];
			pThis.res_use_idx = new short[pThis.resCount];

			for (int i = 0; i < pThis.resCount; ++i) {
				pThis.res_id_List[i] = ClbUtil.readShort(buffer, pPos);
				pPos += 2;
				pThis.res_end_frame[i] = ClbUtil.readShort(buffer, pPos);
				pPos += 2;
				pThis.res_use_idx[i] = ClbUtil.readShort(buffer, pPos);
				pPos += 2;
			}
		}

		// The root object is read unconditionally, so the data must contain a key object at this
		// point.
		pThis.aniObj = ReadBinary_AniKeyObj_Base(buffer, pPos);
		pPos += size_ReadBinary_AniKeyObj_Base;

		pThis.wrapCount = (byte) buffer[pPos++];

		AniKeyObj_Base[] partList;

		if (pThis.wrapCount > 0) {
			pThis.wrapList_mid2 = new AniKeyObj_Base[pThis.wrapCount];

			for (int i = 0; i < pThis.wrapCount; ++i) {
				pThis.wrapList_mid2[i] = ReadBinary_AniKeyObj_Base(buffer, pPos);
				pPos += size_ReadBinary_AniKeyObj_Base;

				// As in the standing character parser, each wrap entry carries a child count byte
				// whatever its kind.
				int containNum = buffer[pPos++];

				partList = null;

				// The reader never assigns obj_kind, so each object class must itself report the
				// kind value it was read from. Only kinds 0, 9, 10, 22 and 23 get a child list; a
				// count of zero is recorded and the loop moves to the next wrap.
				switch (pThis.wrapList_mid2[i].obj_kind) {
				case 22:
					AniKeyObj_Wrap wrap = (AniKeyObj_Wrap) pThis.wrapList_mid2[i];
					wrap.partListCount = (byte) containNum;
					if (containNum == 0) {
						continue;
					}
					wrap.partList = new AniKeyObj_Base[containNum];
					partList = wrap.partList;
					break;

				case 0:
					AniKeyObj_Wrap_Base wrap_b = (AniKeyObj_Wrap_Base) pThis.wrapList_mid2[i];
					wrap_b.partListCount = (byte) containNum;
					if (containNum == 0) {
						continue;
					}
					wrap_b.partList = new AniKeyObj_Base[containNum];
					partList = wrap_b.partList;
					break;

				case 9:
					AniKeyObj_Wrap_Simp wrap_s = (AniKeyObj_Wrap_Simp) pThis.wrapList_mid2[i];
					wrap_s.partListCount = (byte) containNum;
					if (containNum == 0) {
						continue;
					}
					wrap_s.partList = new AniKeyObj_Base[containNum];
					partList = wrap_s.partList;
					break;

				case 23:
					AniKeyObj_Wrap_Ex warp_e = (AniKeyObj_Wrap_Ex) pThis.wrapList_mid2[i];
					warp_e.partListCount = (byte) containNum;
					if (containNum == 0) {
						continue;
					}
					warp_e.partList = new AniKeyObj_Base[containNum];
					partList = warp_e.partList;
					break;

				case 10:
					AniKeyObj_Wrap_Simp_Ex wrap_se = (AniKeyObj_Wrap_Simp_Ex) pThis.wrapList_mid2[i];
					wrap_se.partListCount = (byte) containNum;
					if (containNum == 0) {
						continue;
					}
					wrap_se.partList = new AniKeyObj_Base[containNum];
					partList = wrap_se.partList;
					break;
				}

				if (partList != null) {
					for (int part_idx = 0; part_idx < containNum; ++part_idx) {
						partList[part_idx] = ReadBinary_AniKeyObj_Base(buffer,
								pPos);
						pPos += size_ReadBinary_AniKeyObj_Base;
					}
				}
			}
		}

		pThis.cameraListCount = (byte) buffer[pPos++];

		if (pThis.cameraListCount > 0) {
			pThis.cameraList = new AniKeyObj_Base[pThis.cameraListCount];

			for (int i = 0; i < pThis.cameraListCount; ++i) {
				pThis.cameraList[i] = ReadBinary_AniKeyObj_Base(buffer, pPos);
				pPos += size_ReadBinary_AniKeyObj_Base;
			}
		}

		// Length of the whole container record, header included, measured from startPos.
		size_CreateAniContainer_MemId = pPos - startPos;

		if (pThis != null) {
			pThis.id = (short) container_res_id;
			pThis.res_kind = 1;

			// The container is returned even when it is not cached. Its id keeps only the low 16
			// bits of container_res_id.
			if (_hash != null) {
				_hash.Insert(container_res_id, pThis);
			}
		}

		return pThis;
	}

	/**
	 * Bytes consumed by the last ReadBinary_AniKeyObj_Base call. It is reset at the start and set
	 * at the very end, so callers add it right after each call.
	 */
	static int size_ReadBinary_AniKeyObj_Base;

	/**
	 * Reads one animation key object. A kind byte selects the class, followed by a common header,
	 * kind-specific fields, the animation lists, and an aniCalcBit short for kinds 9 and up. Link
	 * entries come next, and text kinds end with a string list. The kind byte must be one of the
	 * values in the first switch.
	 */
	public static AniKeyObj_Base ReadBinary_AniKeyObj_Base(byte[] memBuf,
			int posInBuf) {
		AniKeyObj_Base retObj = null;
		size_ReadBinary_AniKeyObj_Base = 0;

		if (memBuf == null) {
			return null;
		}

		byte[] buffer = memBuf;
		int pPos = posInBuf;

		final int opBinKind = buffer[pPos++];

		switch (opBinKind) {
		case 22:
			retObj = new AniKeyObj_Wrap();
			break;

		case 0:
			retObj = new AniKeyObj_Wrap_Base();
			break;

		case 23:
			retObj = new AniKeyObj_Wrap_Ex();
			break;

		case 9:
			retObj = new AniKeyObj_Wrap_Simp();
			break;

		case 10:
			retObj = new AniKeyObj_Wrap_Simp_Ex();
			break;

		case 1:
			retObj = new AniKeyObj_ViewRes_Base();
			break;

		case 2:
			retObj = new AniKeyObj_ViewRes_Base_Clip();
			break;

		case 11:
			retObj = new AniKeyObj_ViewRes_Simp();
			break;

		case 12:
			retObj = new AniKeyObj_ViewRes_Simp_Clip();
			break;

		case 13:
			retObj = new AniKeyObj_ViewRes_Simp_Ex();
			break;

		case 14:
			retObj = new AniKeyObj_ViewRes_Simp_Ex_Clip();
			break;

		case 24:
			retObj = new AniKeyObj_ViewRes();
			break;

		case 25:
			retObj = new AniKeyObj_ViewRes_Clip();
			break;

		case 26:
			retObj = new AniKeyObj_ViewRes_Ex();
			break;

		case 27:
			retObj = new AniKeyObj_ViewRes_Ex_Clip();
			break;

		case 3:
			retObj = new AniKeyObj_Rect_Base();
			break;

		case 15:
			retObj = new AniKeyObj_Rect_Simp();
			break;

		case 28:
			retObj = new AniKeyObj_Rect();
			break;

		case 29:
			retObj = new AniKeyObj_Rect_Ex();
			break;

		case 4:
			retObj = new AniKeyObj_Poly_Base();
			break;

		case 16:
			retObj = new AniKeyObj_Poly_Simp();
			break;

		case 30:
			retObj = new AniKeyObj_Poly();
			break;

		case 31:
			retObj = new AniKeyObj_Poly_Ex();
			break;

		case 5:
			retObj = new AniKeyObj_Line_Base();
			break;

		case 17:
			retObj = new AniKeyObj_Line_Simp();
			break;

		case 32:
			retObj = new AniKeyObj_Line();
			break;

		case 6:
			retObj = new AniKeyObj_Text_Base();
			break;

		case 18:
			retObj = new AniKeyObj_Text_Simp();
			break;

		case 33:
			retObj = new AniKeyObj_Text();
			break;

		case 34:
			retObj = new AniKeyObj_Text_Ex();
			break;

		case 7:
			retObj = new AniKeyObj_Container_Base();
			break;

		case 19:
			retObj = new AniKeyObj_Container_Simp();
			break;

		case 35:
			retObj = new AniKeyObj_Container();
			break;

		case 36:
			retObj = new AniKeyObj_Container_Ex();
			break;

		case 20:
			retObj = new AniKeyObj_Container_Simp_Ex();
			break;

		case 8:
			retObj = new AniKeyObj_Camera_Base();
			break;

		case 21:
			retObj = new AniKeyObj_Camera_Simp();
			break;

		case 37:
			retObj = new AniKeyObj_Camera();
			break;
		}

		// kinds below 22 are base/simple objects, 22 and above are full AniKeyObj
		if (opBinKind < 22) {
			// The header for base and simple kinds is 16 bytes: two shorts of key range, two ints
			// of position and two shorts of anchor.
			retObj.key_start = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			retObj.key_end = ClbUtil.readShort(buffer, pPos);
			pPos += 2;

			retObj.pos_x = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			retObj.pos_y = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			retObj.anchor_x = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			retObj.anchor_y = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
		} else {
			// Full objects carry a 29-byte header: key range 4, position 8, rotation and scale 6,
			// anchor 4, three single bytes for visibility and pixel operation, and a 4-byte pixel
			// colour. The cast requires every kind from 22 to 37 to be an AniKeyObj.
			AniKeyObj pAniObj = (AniKeyObj) retObj;

			retObj.key_start = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			retObj.key_end = ClbUtil.readShort(buffer, pPos);
			pPos += 2;

			pAniObj.pos_x = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			pAniObj.pos_y = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			pAniObj.rotate = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pAniObj.scale_x = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pAniObj.scale_y = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pAniObj.anchor_x = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pAniObj.anchor_y = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pAniObj.visible = buffer[pPos++];
			pAniObj.pixelop_kind = buffer[pPos++];
			pAniObj.pixelop_value = buffer[pPos++];
			pAniObj.pixelop_color = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
		}

		AniKeyObj_Wrap wrap;
		AniKeyObj_Wrap_Base wrap_b;
		AniKeyObj_Wrap_Simp wrap_s;
		AniKeyObj_Wrap_Ex warp_e;
		AniKeyObj_Wrap_Simp_Ex wrap_se;
		AniKeyObj_ViewRes pObj;
		AniKeyObj_ViewRes_Clip pObj_c;
		AniKeyObj_ViewRes_Ex pObj_e;
		AniKeyObj_ViewRes_Ex_Clip pObj_ec;
		AniKeyObj_Rect pObj_rect;
		AniKeyObj_Rect_Ex pObj_rectex;
		AniKeyObj_Poly pObj_poly;
		AniKeyObj_Poly_Ex pObj_polyex;
		AniKeyObj_Line pObj_line;
		AniKeyObj_Text pObj_text;
		AniKeyObj_Text_Ex pObj_textex;
		AniKeyObj_Container pObj_con;
		AniKeyObj_Container_Ex pObj_conex;
		AniKeyObj_Camera pObj_camera;

		int loadNum;

		switch (opBinKind) {
		// Wrap kinds add only a flip byte.
		case 22:
			wrap = (AniKeyObj_Wrap) retObj;
			wrap.flip = buffer[pPos++];
			break;

		case 0:
			wrap_b = (AniKeyObj_Wrap_Base) retObj;
			wrap_b.flip = buffer[pPos++];
			break;

		case 23:
			warp_e = (AniKeyObj_Wrap_Ex) retObj;
			warp_e.flip = buffer[pPos++];
			break;

		case 9:
			wrap_s = (AniKeyObj_Wrap_Simp) retObj;
			wrap_s.flip = buffer[pPos++];
			break;

		case 10:
			wrap_se = (AniKeyObj_Wrap_Simp_Ex) retObj;
			wrap_se.flip = buffer[pPos++];
			break;

		// A full view object body is 11 bytes: image index 1, part index 2, palette 1, alpha 1,
		// flip 1, pos_z 4 and action 1. Full view kinds read pos_z before the action index. The
		// clip and ex variants below append 8 bytes of shorts, and ex-clip appends 16.
		case 24:
			pObj = (AniKeyObj_ViewRes) retObj;

			pObj.img_index = buffer[pPos++];
			pObj.partImg_index = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pObj.pal_index = buffer[pPos++];
			pObj.alpha_index = buffer[pPos++];
			pObj.flip = buffer[pPos++];
			pObj.pos_z = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			pObj.action_index = buffer[pPos++];
			break;

		case 25:
			pObj_c = (AniKeyObj_ViewRes_Clip) retObj;

			pObj_c.img_index = buffer[pPos++];
			pObj_c.partImg_index = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pObj_c.pal_index = buffer[pPos++];
			pObj_c.alpha_index = buffer[pPos++];
			pObj_c.flip = buffer[pPos++];
			pObj_c.pos_z = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			pObj_c.action_index = buffer[pPos++];
			pObj_c.clip_x = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pObj_c.clip_y = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pObj_c.clip_width = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pObj_c.clip_height = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			break;

		case 26:
			pObj_e = (AniKeyObj_ViewRes_Ex) retObj;

			pObj_e.img_index = buffer[pPos++];
			pObj_e.partImg_index = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pObj_e.pal_index = buffer[pPos++];
			pObj_e.alpha_index = buffer[pPos++];
			pObj_e.flip = buffer[pPos++];
			pObj_e.pos_z = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			pObj_e.action_index = buffer[pPos++];
			pObj_e.shear_x = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pObj_e.shear_y = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pObj_e.perspect_h = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pObj_e.perspect_v = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			break;

		case 27:
			pObj_ec = (AniKeyObj_ViewRes_Ex_Clip) retObj;

			pObj_ec.img_index = buffer[pPos++];
			pObj_ec.partImg_index = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pObj_ec.pal_index = buffer[pPos++];
			pObj_ec.alpha_index = buffer[pPos++];
			pObj_ec.flip = buffer[pPos++];
			pObj_ec.pos_z = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			pObj_ec.action_index = buffer[pPos++];
			pObj_ec.shear_x = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pObj_ec.shear_y = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pObj_ec.perspect_h = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pObj_ec.perspect_v = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pObj_ec.clip_x = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pObj_ec.clip_y = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pObj_ec.clip_width = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pObj_ec.clip_height = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			break;

		// Base view objects have no alpha byte, making 10 bytes in all, and they read the action
		// index ahead of pos_z.
		case 1:
			AniKeyObj_ViewRes_Base obj_b = (AniKeyObj_ViewRes_Base) retObj;

			obj_b.img_index = buffer[pPos++];
			obj_b.partImg_index = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			obj_b.pal_index = buffer[pPos++];
			obj_b.flip = buffer[pPos++];
			obj_b.action_index = buffer[pPos++];
			obj_b.pos_z = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			break;

		case 2:
			AniKeyObj_ViewRes_Base_Clip obj_bc = (AniKeyObj_ViewRes_Base_Clip) retObj;
			obj_bc.img_index = buffer[pPos++];
			obj_bc.partImg_index = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			obj_bc.pal_index = buffer[pPos++];
			obj_bc.flip = buffer[pPos++];
			obj_bc.action_index = buffer[pPos++];
			obj_bc.pos_z = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			obj_bc.clip_x = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			obj_bc.clip_y = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			obj_bc.clip_width = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			obj_bc.clip_height = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			break;

		// Simple view objects carry their own pixel operation (kind, value, 4-byte colour) after
		// flip, making 17 bytes before any clip fields.
		case 11:
			AniKeyObj_ViewRes_Simp obj_s = (AniKeyObj_ViewRes_Simp) retObj;

			obj_s.img_index = buffer[pPos++];
			obj_s.partImg_index = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			obj_s.pal_index = buffer[pPos++];
			obj_s.alpha_index = buffer[pPos++];
			obj_s.flip = buffer[pPos++];
			obj_s.pixel_kind = buffer[pPos++];
			obj_s.pixel_value = buffer[pPos++];
			obj_s.pixel_color = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			obj_s.action_index = buffer[pPos++];
			obj_s.pos_z = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			break;

		case 12:
			AniKeyObj_ViewRes_Simp_Clip obj_sc = (AniKeyObj_ViewRes_Simp_Clip) retObj;
			obj_sc.img_index = buffer[pPos++];
			obj_sc.partImg_index = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			obj_sc.pal_index = buffer[pPos++];
			obj_sc.alpha_index = buffer[pPos++];
			obj_sc.flip = buffer[pPos++];
			obj_sc.pixel_kind = buffer[pPos++];
			obj_sc.pixel_value = buffer[pPos++];
			obj_sc.pixel_color = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			obj_sc.action_index = buffer[pPos++];
			obj_sc.pos_z = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			obj_sc.clip_x = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			obj_sc.clip_y = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			obj_sc.clip_width = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			obj_sc.clip_height = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			break;

		case 13:
			AniKeyObj_ViewRes_Simp_Ex obj_se = (AniKeyObj_ViewRes_Simp_Ex) retObj;

			obj_se.img_index = buffer[pPos++];
			obj_se.partImg_index = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			obj_se.pal_index = buffer[pPos++];
			obj_se.alpha_index = buffer[pPos++];
			obj_se.flip = buffer[pPos++];
			obj_se.pixel_kind = buffer[pPos++];
			obj_se.pixel_value = buffer[pPos++];
			obj_se.pixel_color = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			obj_se.action_index = buffer[pPos++];
			obj_se.pos_z = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			break;

		case 14:
			AniKeyObj_ViewRes_Simp_Ex_Clip obj_sec = (AniKeyObj_ViewRes_Simp_Ex_Clip) retObj;

			obj_sec.img_index = buffer[pPos++];
			obj_sec.partImg_index = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			obj_sec.pal_index = buffer[pPos++];
			obj_sec.alpha_index = buffer[pPos++];
			obj_sec.flip = buffer[pPos++];
			obj_sec.pixel_kind = buffer[pPos++];
			obj_sec.pixel_value = buffer[pPos++];
			obj_sec.pixel_color = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			obj_sec.action_index = buffer[pPos++];
			obj_sec.pos_z = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			obj_sec.clip_x = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			obj_sec.clip_y = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			obj_sec.clip_width = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			obj_sec.clip_height = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			break;
		// Full rects store the rect kind byte in res_kind, while base rects store it in rect_kind.
		case 28:
			pObj_rect = (AniKeyObj_Rect) retObj;

			pObj_rect.res_kind = buffer[pPos++];
			pObj_rect.depth = buffer[pPos++];
			pObj_rect.cornerRound = buffer[pPos++];
			pObj_rect.pos_z = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			pObj_rect.pixel2_kind = buffer[pPos++];
			pObj_rect.pixel2_value = buffer[pPos++];
			pObj_rect.pixel2_color = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			break;

		case 3:

			AniKeyObj_Rect_Base pRect = (AniKeyObj_Rect_Base) retObj;

			pRect.rect_kind = buffer[pPos++];
			pRect.scale_x = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pRect.scale_y = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pRect.pixelop_kind = buffer[pPos++];
			pRect.pixelop_value = buffer[pPos++];
			pRect.pixelop_color = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			pRect.pos_z = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			break;

		case 15:

			AniKeyObj_Rect_Simp pRect_s = (AniKeyObj_Rect_Simp) retObj;

			pRect_s.res_kind = buffer[pPos++];
			pRect_s.scale_x = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pRect_s.scale_y = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pRect_s.pixelop_kind = buffer[pPos++];
			pRect_s.pixelop_value = buffer[pPos++];
			pRect_s.pixelop_color = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			pRect_s.pos_z = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			break;
		case 29:
			pObj_rectex = (AniKeyObj_Rect_Ex) retObj;

			pObj_rectex.res_kind = buffer[pPos++];
			pObj_rectex.depth = buffer[pPos++];
			pObj_rectex.cornerRound = buffer[pPos++];
			pObj_rectex.pos_z = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			pObj_rectex.pixel2_kind = buffer[pPos++];
			pObj_rectex.pixel2_value = buffer[pPos++];
			pObj_rectex.pixel2_color = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			pObj_rectex.flip = buffer[pPos++];
			pObj_rectex.shear_x = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pObj_rectex.shear_y = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pObj_rectex.perspect_h = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pObj_rectex.perspect_v = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			break;

		// Polygons always store eight vertex shorts (16 bytes) whatever vertex_num holds; a
		// triangle still occupies all 16 bytes of vertex data.
		case 30:
			pObj_poly = (AniKeyObj_Poly) retObj;

			pObj_poly.res_kind = buffer[pPos++];
			pObj_poly.vertex_num = buffer[pPos++];
			for (int i = 0; i < 8; i++) {
				pObj_poly.vertex[i] = ClbUtil.readShort(buffer, pPos);
				pPos += 2;
			}
			pObj_poly.pos_z = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			pObj_poly.pixel2_kind = buffer[pPos++];
			pObj_poly.pixel2_value = buffer[pPos++];
			pObj_poly.pixel2_color = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			break;

		case 4:
			AniKeyObj_Poly_Base pPoly = (AniKeyObj_Poly_Base) retObj;
			pPoly.poly_kind = buffer[pPos++];
			pPoly.vertex_num = buffer[pPos++];
			for (int i = 0; i < 8; i++) {
				pPoly.vertex[i] = ClbUtil.readShort(buffer, pPos);
				pPos += 2;
			}
			pPoly.pixelop_kind = buffer[pPos++];
			pPoly.pixelop_value = buffer[pPos++];
			pPoly.pixelop_color = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			pPoly.pos_z = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			break;

		case 16:
			AniKeyObj_Poly_Simp pPoly_s = (AniKeyObj_Poly_Simp) retObj;
			pPoly_s.res_kind = buffer[pPos++];
			pPoly_s.vertex_num = buffer[pPos++];
			for (int i = 0; i < 8; i++) {
				pPoly_s.vertex[i] = ClbUtil.readShort(buffer, pPos);
				pPos += 2;
			}
			pPoly_s.pixelop_kind = buffer[pPos++];
			pPoly_s.pixelop_value = buffer[pPos++];
			pPoly_s.pixelop_color = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			pPoly_s.pos_z = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			break;

		case 31:
			pObj_polyex = (AniKeyObj_Poly_Ex) retObj;

			pObj_polyex.res_kind = buffer[pPos++];
			pObj_polyex.vertex_num = buffer[pPos++];
			for (int i = 0; i < 8; i++) {
				pObj_polyex.vertex[i] = ClbUtil.readShort(buffer, pPos);
				pPos += 2;
			}
			pObj_polyex.pos_z = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			pObj_polyex.pixel2_kind = buffer[pPos++];
			pObj_polyex.pixel2_value = buffer[pPos++];
			pObj_polyex.pixel2_color = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			pObj_polyex.flip = buffer[pPos++];
			pObj_polyex.shear_x = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pObj_polyex.shear_y = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pObj_polyex.perspect_h = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pObj_polyex.perspect_v = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			break;

		// Line endpoints are four shorts. Full lines add a depth byte and pos_z, while base and
		// simple lines add a pixel operation and pos_z.
		case 32:
			pObj_line = (AniKeyObj_Line) retObj;

			pObj_line.sx = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pObj_line.sy = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pObj_line.ex = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pObj_line.ey = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pObj_line.depth = buffer[pPos++];
			pObj_line.pos_z = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			break;

		case 5:
			AniKeyObj_Line_Base pLine = (AniKeyObj_Line_Base) retObj;
			pLine.sx = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pLine.sy = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pLine.ex = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pLine.ey = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pLine.pixelop_kind = buffer[pPos++];
			pLine.pixelop_value = buffer[pPos++];
			pLine.pixelop_color = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			pLine.pos_z = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			break;

		case 17:
			AniKeyObj_Line_Simp pLine_s = (AniKeyObj_Line_Simp) retObj;
			pLine_s.sx = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pLine_s.sy = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pLine_s.ex = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pLine_s.ey = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pLine_s.pixelop_kind = buffer[pPos++];
			pLine_s.pixelop_value = buffer[pPos++];
			pLine_s.pixelop_color = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			pLine_s.pos_z = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			break;

		// Text objects store only an index here; the strings themselves follow the links and are
		// read by ReadBinary_StringText.
		case 33:
			pObj_text = (AniKeyObj_Text) retObj;

			pObj_text.textIndex = buffer[pPos++];
			pObj_text.fontHeight = buffer[pPos++];
			pObj_text.fontStyle = buffer[pPos++];
			pObj_text.pos_z = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			break;

		case 6:
			AniKeyObj_Text_Base pText = (AniKeyObj_Text_Base) retObj;
			pText.pixelop_kind = buffer[pPos++];
			pText.pixelop_value = buffer[pPos++];
			pText.pixelop_color = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			pText.pos_z = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			break;

		case 18:
			AniKeyObj_Text_Simp pText_s = (AniKeyObj_Text_Simp) retObj;
			pText_s.textIndex = buffer[pPos++];
			pText_s.pixelop_kind = buffer[pPos++];
			pText_s.pixelop_value = buffer[pPos++];
			pText_s.pixelop_color = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			pText_s.pos_z = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			break;

		case 34:
			pObj_textex = (AniKeyObj_Text_Ex) retObj;

			pObj_textex.textIndex = buffer[pPos++];
			pObj_textex.fontHeight = buffer[pPos++];
			pObj_textex.fontStyle = buffer[pPos++];
			pObj_textex.pos_z = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			pObj_textex.wordStart = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pObj_textex.wordLen = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			break;

		// Container objects carry an action index, and the ex variants add a camera index byte.
		case 35:
			pObj_con = (AniKeyObj_Container) retObj;

			pObj_con.action_index = buffer[pPos++];
			break;

		case 7:
			AniKeyObj_Container_Base pCon = (AniKeyObj_Container_Base) retObj;
			pCon.action_index = buffer[pPos++];
			break;

		case 19:
			AniKeyObj_Container_Simp pCon_s = (AniKeyObj_Container_Simp) retObj;
			pCon_s.action_index = buffer[pPos++];
			break;

		case 36:
			pObj_conex = (AniKeyObj_Container_Ex) retObj;

			pObj_conex.action_index = buffer[pPos++];
			pObj_conex.camera_index = buffer[pPos++];
			break;

		case 20:
			AniKeyObj_Container_Simp_Ex pCon_se = (AniKeyObj_Container_Simp_Ex) retObj;
			pCon_se.action_index = buffer[pPos++];
			pCon_se.camera_index = buffer[pPos++];
			break;

		// Full cameras take visibility from the common header, while base and simple cameras read
		// their own visible byte.
		case 37:
			pObj_camera = (AniKeyObj_Camera) retObj;

			pObj_camera.pos_z = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			pObj_camera.clip_width = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pObj_camera.clip_height = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			break;

		case 8:
			AniKeyObj_Camera_Base pCamera = (AniKeyObj_Camera_Base) retObj;
			pCamera.visible = buffer[pPos++];
			pCamera.pos_z = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			break;

		case 21:
			AniKeyObj_Camera_Simp pCamera_s = (AniKeyObj_Camera_Simp) retObj;
			pCamera_s.visible = buffer[pPos++];
			pCamera_s.pos_z = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			pCamera_s.clip_width = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pCamera_s.clip_height = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			break;
		}

		// Count of animation lists attached to this object. Each list is read and then stored into
		// the field its kind selects.
		loadNum = buffer[pPos++];

		for (int i = 0; i < loadNum; i++) {
			AniList pAniList = ReadBinary_AniList(buffer, pPos);

			AniKeyObj_AniList(pAniList, retObj);

			// ReadBinary_AniList leaves the absolute end position, not a length, in
			// size_ReadBinary_AniList, so the position is assigned rather than added.
			pPos = size_ReadBinary_AniList;
		}

		// Kinds 9 to 21 and kinds 22 upward store an aniCalcBit short after their lists; kinds 0
		// to 8 store none.
		if (opBinKind >= 22) {
			AniKeyObj pAniObj = (AniKeyObj) retObj;
			pAniObj.aniCalcBit = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
		} else if (opBinKind >= 9) {
			AniKeyObj_Simp pAniObj = (AniKeyObj_Simp) retObj;
			pAniObj.aniCalcBit = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
		}

		// Link count byte. Links are read only when it is positive, and ReadBinary_AniLink reports
		// their length separately.
		loadNum = buffer[pPos++];

		if (loadNum > 0) {
			ReadBinary_AniLink(buffer, pPos, retObj, loadNum);
			pPos += size_ReadBinary_AniLink;
		}

		// text objects carry a string list
		boolean flag = opBinKind == 6;
		flag = flag || (opBinKind == 18);
		flag = flag || (opBinKind == 33);
		flag = flag || (opBinKind == 34);

		if (flag) {
			ReadBinary_StringText(buffer, pPos, retObj);
			pPos += size_ReadBinary_StringText;
		}

		// Length of the whole object, including its lists, links and strings.
		size_ReadBinary_AniKeyObj_Base = pPos - posInBuf;

		return retObj;
	}

	/**
	 * Bytes consumed by the last ReadBinary_AniLink call.
	 */
	static int size_ReadBinary_AniLink = 0;

	/**
	 * Reads Ani_CNT link entries into a new aniLinkList on opObj. Each entry is a kind byte and
	 * four shorts (start time, length, offset, pack id), 9 bytes in all. Kind 0 adds nothing, kind
	 * 1 adds a list index byte and an attribute byte, and any other kind adds one short per list
	 * in the referenced pack. Every kind indexes AniListPackManage.aniPackList by the pack id, so
	 * the packs must be loaded before objects that link to them.
	 */
	public static void ReadBinary_AniLink(byte[] _buffer, int memPos,
			AniKeyObj_Base opObj, int Ani_CNT) {
		byte[] buffer = _buffer;
		int pPos = memPos;

		size_ReadBinary_AniLink = 0;

		opObj.aniLinkCount = (byte) Ani_CNT;

		opObj.aniLinkList = new AniLinkBase[Ani_CNT];

		int link_kind;
		int time_start;
		int time_len;
		int ani_offset;
		int ani_Id;

		for (int i = 0; i < Ani_CNT; ++i) {
			// The fixed part of each link is read first; the kind then decides what follows it.
			link_kind = buffer[pPos++];

			time_start = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			time_len = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			ani_offset = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			ani_Id = ClbUtil.readShort(buffer, pPos);
			pPos += 2;

			if (link_kind == 0) {
				opObj.aniLinkList[i] = new AniPackLink();
				((AniPackLink) opObj.aniLinkList[i]).aniListPack = AniListPackManage.aniPackList[ani_Id];
			} else if (link_kind == 1) {
				opObj.aniLinkList[i] = new AniLinkFreedom();
				((AniLinkFreedom) opObj.aniLinkList[i]).aniSrc = AniListPackManage.aniPackList[ani_Id].aniList[buffer[pPos++]];
				((AniLinkFreedom) opObj.aniLinkList[i]).attr = buffer[pPos++];
			} else {
				opObj.aniLinkList[i] = new AniFramePack();

				((AniFramePack) opObj.aniLinkList[i]).listPack = AniListPackManage.aniPackList[ani_Id];

				// The referenced pack's listCount sets how many frame offsets are read, so the
				// pack decides this entry's length. A pack with 3 lists makes the entry 9 + 6
				// bytes.
				int temp = ((AniFramePack) opObj.aniLinkList[i]).listPack.listCount;

				((AniFramePack) opObj.aniLinkList[i]).list_frame_offset_arr = new short[temp];

				for (int idx = 0; idx < temp; ++idx) {
					((AniFramePack) opObj.aniLinkList[i]).list_frame_offset_arr[idx] = ClbUtil
							.readShort(buffer, pPos);
					pPos += 2;
				}
			}

			opObj.aniLinkList[i].time_start = (short) time_start;
			opObj.aniLinkList[i].time_len = (short) time_len;
			opObj.aniLinkList[i].ani_offset = (short) ani_offset;
		}

		size_ReadBinary_AniLink = pPos - memPos;
	}

	/**
	 * Bytes consumed by the last ReadBinary_StringText call.
	 */
	static int size_ReadBinary_StringText;

	/**
	 * Reads a count byte and that many strings, each starting with a flag byte. Flag 0 means a
	 * short length and that many inline bytes, decoded by ClbUtil.ConvertBytesToString. Any other
	 * flag means a file id short and a line index short, resolved through LoadStringLine_RegFile,
	 * which reads a file during parsing. The list is stored on whichever of the four text kinds
	 * baseObj is.
	 */
	public static void ReadBinary_StringText(byte _buffer[], int memPos, AniKeyObj_Base baseObj) {
		byte[] buffer = _buffer;
		int pPos = memPos;

		size_ReadBinary_StringText = 0;

		int strNum = buffer[pPos++];
		String[] strLists = new String[strNum];

		int flag;
		int size;
		int str_id;
		int idx;
		int i;

		for (i = 0; i < strNum; ++i) {
			flag = buffer[pPos++];
			if (flag == 0) {
				size = ClbUtil.readShort(buffer, pPos);
				pPos += 2;
				strLists[i] = ClbUtil.ConvertBytesToString(buffer, pPos, size);
				pPos += size;
			} else {
				str_id = ClbUtil.readShort(buffer, pPos);
				pPos += 2;
				idx = ClbUtil.readShort(buffer, pPos);
				pPos += 2;
				strLists[i] = LoadStringLine_RegFile(str_id, idx);
			}
		}

		if (baseObj.obj_kind == 6) {
			AniKeyObj_Text_Base pText = (AniKeyObj_Text_Base) baseObj;
			pText.strList = strLists;
		} else if (baseObj.obj_kind == 18) {
			AniKeyObj_Text_Simp pText_s = (AniKeyObj_Text_Simp) baseObj;
			pText_s.strList = strLists;
		} else if (baseObj.obj_kind == 33) {
			AniKeyObj_Text text = (AniKeyObj_Text) baseObj;
			text.strList = strLists;
		} else if (baseObj.obj_kind == 34) {
			AniKeyObj_Text_Ex text = (AniKeyObj_Text_Ex) baseObj;
			text.strList = strLists;
		}

		size_ReadBinary_StringText = pPos - memPos;
	}

	/**
	 * Unlike the other size_ fields, this holds the absolute buffer position where the last list
	 * ended.
	 */
	static int size_ReadBinary_AniList;

	/**
	 * Reads one animation list: a key count byte and an animation kind byte, which
	 * KeyAniManager.getAniListKind maps to 0 for scalar keys or 1 for position keys. Then come end
	 * state and end delay bytes and the keys. Scalar keys take 6 bytes (tick short, value int) and
	 * position keys take 10 (tick, x, y), so three position keys make the list 4 + 30 bytes. Any
	 * other mapped kind returns null after the two leading bytes.
	 */
	public static AniList ReadBinary_AniList(byte[] _buffer, int memPos) {
		AniList aniList = null;

		int pPos = memPos;
		byte[] buffer = _buffer;

		size_ReadBinary_AniList = memPos;

		int keyNum = buffer[pPos++];
		int aniKeyKind = buffer[pPos++];
		int temp = KeyAniManager.getAniListKind(aniKeyKind);

		if (temp == 0) {
			aniList = new AniList_Scalar(keyNum);

			aniList.aniKind = (byte) aniKeyKind;

			aniList.endState = buffer[pPos++];
			aniList.endDelayTime = buffer[pPos++];

			// The keys are filled in place, so the AniList_Scalar and AniList_Pos constructors
			// must already hold keyNum elements in list.
			AniBase_Scalar[] pBaseList = (AniBase_Scalar[]) aniList.list;

			for (int i = 0; i < keyNum; ++i) {
				pBaseList[i].tick = ClbUtil.readShort(buffer, pPos);
				pPos += 2;
				pBaseList[i].value = ClbUtil.readInt(buffer, pPos);
				pPos += 4;
			}
		} else if (temp == 1) {
			aniList = new AniList_Pos(keyNum);

			aniList.aniKind = (byte) aniKeyKind;

			aniList.endState = buffer[pPos++];
			aniList.endDelayTime = buffer[pPos++];

			AniBase_Pos[] pBaseList = (AniBase_Pos[]) aniList.list;

			for (int i = 0; i < keyNum; ++i) {
				pBaseList[i].tick = ClbUtil.readShort(buffer, pPos);
				pPos += 2;
				pBaseList[i].x = ClbUtil.readInt(buffer, pPos);
				pPos += 4;
				pBaseList[i].y = ClbUtil.readInt(buffer, pPos);
				pPos += 4;
			}
		}

		size_ReadBinary_AniList = pPos;

		return aniList;
	}

	/**
	 * Stores a freshly read list into the field its animation kind selects. Full objects (kind 22
	 * and up) put kinds 0 to 8 into shared transform and pixel operation fields and route the rest
	 * by object kind. Simple kinds 9 to 21 each accept only their own short set, and object kinds
	 * 0 to 8 store nothing. A combination not listed leaves the object unchanged. One animation
	 * kind can mean different fields: 26 is speech for wraps, point_1 for lines and the word range
	 * for ex text.
	 */
	public static void AniKeyObj_AniList(AniList aniList, AniKeyObj_Base baseObj) {
		int aniKeyKind = aniList.aniKind;
		int opBinKind = baseObj.obj_kind;

		AniKeyObj_Base baseTemp = baseObj;
		AniKeyObj pAniObj;
		AniKeyObj_Wrap obj_wrap;
		AniKeyObj_Wrap_Simp obj_s;
		AniKeyObj_Wrap_Ex obj_e;
		AniKeyObj_Wrap_Simp_Ex obj_se;
		AniKeyObj_ViewRes pObj;
		AniKeyObj_ViewRes_Clip pObj_c;
		AniKeyObj_ViewRes_Ex pObj_e;
		AniKeyObj_ViewRes_Ex_Clip pObj_ec;
		AniKeyObj_Rect pObj_rect;
		AniKeyObj_Rect_Ex pObj_rectex;
		AniKeyObj_Poly pObj_poly;
		AniKeyObj_Poly_Ex pObj_polyex;
		AniKeyObj_Line pObj_line;
		AniKeyObj_Text pObj_text;
		AniKeyObj_Text_Ex pObj_textex;
		AniKeyObj_Container pObj_con;
		AniKeyObj_Container_Ex pObj_conex;
		AniKeyObj_Camera pObj_camera;

		if (baseObj.obj_kind < 22) {
			switch (baseObj.obj_kind) {
			case 9:
				obj_s = (AniKeyObj_Wrap_Simp) baseTemp;
				switch (aniKeyKind) {
				case 0:
					obj_s.list_pos = (AniList_Pos) aniList;
					break;

				case 35:
					obj_s.list_sound = (AniList_Pos) aniList;
					break;
				}
				break;

			case 10:
				obj_se = (AniKeyObj_Wrap_Simp_Ex) baseTemp;
				switch (aniKeyKind) {
				case 0:
					obj_se.list_pos = (AniList_Pos) aniList;
					break;

				case 35:
					obj_se.list_sound = (AniList_Pos) aniList;
					break;

				case 26:
					obj_se.list_speech = (AniList_Pos) aniList;
					break;

				case 34:
					obj_se.list_script = (AniList_Pos) aniList;
					break;
				}
				break;

			case 11:
				AniKeyObj_ViewRes_Simp obj_simp = (AniKeyObj_ViewRes_Simp) baseTemp;
				switch (aniKeyKind) {
				case 0:
					obj_simp.list_pos = (AniList_Pos) aniList;
					break;

				case 4:
					obj_simp.list_pixelOp_kind = (AniList_Scalar) aniList;
					break;

				case 5:
					obj_simp.list_pixelOp_value = (AniList_Scalar) aniList;
					break;

				case 6:
					obj_simp.list_pixelOp_color = (AniList_Scalar) aniList;
					break;
				}
				break;

			case 12:
				AniKeyObj_ViewRes_Simp_Clip obj_simp_clip = (AniKeyObj_ViewRes_Simp_Clip) baseTemp;
				switch (aniKeyKind) {
				case 0:
					obj_simp_clip.list_pos = (AniList_Pos) aniList;
					break;

				case 4:
					obj_simp_clip.list_pixelOp_kind = (AniList_Scalar) aniList;
					break;

				case 5:
					obj_simp_clip.list_pixelOp_value = (AniList_Scalar) aniList;
					break;

				case 6:
					obj_simp_clip.list_pixelOp_color = (AniList_Scalar) aniList;
					break;
				}
				break;

			case 13:
				AniKeyObj_ViewRes_Simp_Ex pObj_simp_ex = (AniKeyObj_ViewRes_Simp_Ex) baseTemp;
				switch (aniKeyKind) {
				case 0:
					pObj_simp_ex.list_pos = (AniList_Pos) aniList;
					break;

				case 15:
					pObj_simp_ex.list_imgIndex = (AniList_Scalar) aniList;
					break;

				case 16:
					pObj_simp_ex.list_imgPartIndex = (AniList_Scalar) aniList;
					break;

				case 17:
					pObj_simp_ex.list_paletteIndex = (AniList_Scalar) aniList;
					break;

				case 18:
					pObj_simp_ex.list_alphaIndex = (AniList_Scalar) aniList;
					break;

				case 9:
					pObj_simp_ex.list_flip = (AniList_Scalar) aniList;
					break;

				case 32:
					pObj_simp_ex.list_actionIndex = (AniList_Scalar) aniList;
					break;

				case 4:
					pObj_simp_ex.list_pixelOp_kind = (AniList_Scalar) aniList;
					break;

				case 5:
					pObj_simp_ex.list_pixelOp_value = (AniList_Scalar) aniList;
					break;

				case 6:
					pObj_simp_ex.list_pixelOp_color = (AniList_Scalar) aniList;
					break;
				}
				break;

			case 14:
				AniKeyObj_ViewRes_Simp_Ex_Clip pObj_simp_ex_clip = (AniKeyObj_ViewRes_Simp_Ex_Clip) baseTemp;
				switch (aniKeyKind) {
				case 0:
					pObj_simp_ex_clip.list_pos = (AniList_Pos) aniList;
					break;

				case 15:
					pObj_simp_ex_clip.list_imgIndex = (AniList_Scalar) aniList;
					break;

				case 16:
					pObj_simp_ex_clip.list_imgPartIndex = (AniList_Scalar) aniList;
					break;

				case 17:
					pObj_simp_ex_clip.list_paletteIndex = (AniList_Scalar) aniList;
					break;

				case 18:
					pObj_simp_ex_clip.list_alphaIndex = (AniList_Scalar) aniList;
					break;

				case 9:
					pObj_simp_ex_clip.list_flip = (AniList_Scalar) aniList;
					break;

				case 32:
					pObj_simp_ex_clip.list_actionIndex = (AniList_Scalar) aniList;
					break;

				case 4:
					pObj_simp_ex_clip.list_pixelOp_kind = (AniList_Scalar) aniList;
					break;

				case 5:
					pObj_simp_ex_clip.list_pixelOp_value = (AniList_Scalar) aniList;
					break;

				case 6:
					pObj_simp_ex_clip.list_pixelOp_color = (AniList_Scalar) aniList;
					break;

				case 19:
					pObj_simp_ex_clip.list_clip_xy = (AniList_Pos) aniList;
					break;

				case 20:
					pObj_simp_ex_clip.list_clip_wh = (AniList_Pos) aniList;
					break;
				}
				break;

			case 15:
				AniKeyObj_Rect_Simp pObj_rect_s = (AniKeyObj_Rect_Simp) baseTemp;
				switch (aniKeyKind) {
				case 0:
					pObj_rect_s.list_pos = (AniList_Pos) aniList;
					break;

				case 1:
					pObj_rect_s.list_scale = (AniList_Pos) aniList;
					break;

				case 4:
					pObj_rect_s.list_pixelOp_kind = (AniList_Scalar) aniList;
					break;

				case 5:
					pObj_rect_s.list_pixelOp_value = (AniList_Scalar) aniList;
					break;

				case 6:
					pObj_rect_s.list_pixelOp_color = (AniList_Scalar) aniList;
					break;
				}
				break;

			case 16:
				AniKeyObj_Poly_Simp pObj_poly_s = (AniKeyObj_Poly_Simp) baseTemp;

				switch (aniKeyKind) {
				case 0:
					pObj_poly_s.list_pos = (AniList_Pos) aniList;
					break;

				case 28:
				case 29:
				case 30:
				case 31:
					// Vertex kinds 28 to 31 index the four vertex lists; for example, 30 goes to
					// list_vertex[2].
					pObj_poly_s.list_vertex[aniKeyKind - 28] = (AniList_Pos) aniList;
					break;

				case 4:
					pObj_poly_s.list_pixelOp_kind = (AniList_Scalar) aniList;
					break;

				case 5:
					pObj_poly_s.list_pixelOp_value = (AniList_Scalar) aniList;
					break;

				case 6:
					pObj_poly_s.list_pixelOp_color = (AniList_Scalar) aniList;
					break;
				}
				break;

			case 17:
				AniKeyObj_Line_Simp pObj_line_s = (AniKeyObj_Line_Simp) baseTemp;
				switch (aniKeyKind) {
				case 0:
					pObj_line_s.list_pos = (AniList_Pos) aniList;
					break;

				case 26:
					pObj_line_s.list_point_1 = (AniList_Pos) aniList;
					break;

				case 27:
					pObj_line_s.list_point_2 = (AniList_Pos) aniList;
					break;
				}
				break;

			case 18:
				AniKeyObj_Text_Simp pObj_text_s = (AniKeyObj_Text_Simp) baseTemp;
				switch (aniKeyKind) {
				case 0:
					pObj_text_s.list_pos = (AniList_Pos) aniList;
					break;

				case 32:
					pObj_text_s.list_textIndex = (AniList_Scalar) aniList;
					break;
				}
				break;

			case 19:
				AniKeyObj_Container_Simp pObj_container_s = (AniKeyObj_Container_Simp) baseTemp;
				switch (aniKeyKind) {
				case 0:
					pObj_container_s.list_pos = (AniList_Pos) aniList;
					break;

				case 32:
					pObj_container_s.list_action = (AniList_Scalar) aniList;
					break;
				}
				break;

			case 20:
				AniKeyObj_Container_Simp_Ex pObj_container_s_e = (AniKeyObj_Container_Simp_Ex) baseTemp;
				switch (aniKeyKind) {
				case 0:
					pObj_container_s_e.list_pos = (AniList_Pos) aniList;
					break;

				case 32:
					pObj_container_s_e.list_action = (AniList_Scalar) aniList;
					break;

				case 34:
					pObj_container_s_e.list_script = (AniList_Pos) aniList;
					break;

				case 22:
					pObj_container_s_e.list_camera = (AniList_Scalar) aniList;
					break;
				}
				break;

			case 21:
				AniKeyObj_Camera_Simp pObj_camera_s = (AniKeyObj_Camera_Simp) baseTemp;
				switch (aniKeyKind) {
				case 0:
					pObj_camera_s.list_pos = (AniList_Pos) aniList;
					break;

				case 10:
					pObj_camera_s.list_zPos = (AniList_Scalar) aniList;
					break;
				}
				break;
			}
		} else {
			pAniObj = (AniKeyObj) baseObj;

			// Kinds 0 to 8 mean the same field on every full object; all other kinds fall through
			// to the switch on object kind.
			switch (aniKeyKind) {
			case 0:
				pAniObj.list_pos = (AniList_Pos) aniList;
				break;

			case 1:
				pAniObj.list_scale = (AniList_Pos) aniList;
				break;

			case 2:
				pAniObj.list_rotate = (AniList_Scalar) aniList;
				break;

			case 3:
				pAniObj.list_visible = (AniList_Scalar) aniList;
				break;

			case 7:
				pAniObj.list_anchor_x = (AniList_Scalar) aniList;
				break;

			case 8:
				pAniObj.list_anchor_y = (AniList_Scalar) aniList;
				break;

			case 4:
				pAniObj.list_pixelOp_kind = (AniList_Scalar) aniList;
				break;

			case 5:
				pAniObj.list_pixelOp_value = (AniList_Scalar) aniList;
				break;

			case 6:
				pAniObj.list_pixelOp_color = (AniList_Scalar) aniList;
				break;

			default:
				switch (opBinKind) {
				case 22:
					obj_wrap = (AniKeyObj_Wrap) baseTemp;
					switch (aniKeyKind) {
					case 9:
						obj_wrap.list_flip = (AniList_Scalar) aniList;
						break;

					case 35:
						obj_wrap.list_sound = (AniList_Pos) aniList;
						break;
					}
					break;

				case 23:
					obj_e = (AniKeyObj_Wrap_Ex) baseTemp;
					switch (aniKeyKind) {
					case 9:
						obj_e.list_flip = (AniList_Scalar) aniList;
						break;

					case 35:
						obj_e.list_sound = (AniList_Pos) aniList;
						break;

					case 26:
						obj_e.list_speech = (AniList_Pos) aniList;
						break;

					case 34:
						obj_e.list_script = (AniList_Pos) aniList;
						break;
					}
					break;

				case 24:
					pObj = (AniKeyObj_ViewRes) baseTemp;

					switch (aniKeyKind) {
					case 10:
						pObj.list_zPos = (AniList_Scalar) aniList;
						break;

					case 32:
						pObj.list_actionIndex = (AniList_Scalar) aniList;
						break;
					}
					break;

				case 25:
					pObj_c = (AniKeyObj_ViewRes_Clip) baseTemp;

					switch (aniKeyKind) {
					case 10:
						pObj_c.list_zPos = (AniList_Scalar) aniList;
						break;

					case 32:
						pObj_c.list_actionIndex = (AniList_Scalar) aniList;
						break;
					}
					break;

				case 26:
					pObj_e = (AniKeyObj_ViewRes_Ex) baseTemp;
					switch (aniKeyKind) {
					case 15:
						pObj_e.list_imgIndex = (AniList_Scalar) aniList;
						break;

					case 16:
						pObj_e.list_imgPartIndex = (AniList_Scalar) aniList;
						break;

					case 17:
						pObj_e.list_paletteIndex = (AniList_Scalar) aniList;
						break;

					case 18:
						pObj_e.list_alphaIndex = (AniList_Scalar) aniList;
						break;

					case 9:
						pObj_e.list_flip = (AniList_Scalar) aniList;
						break;

					case 32:
						pObj_e.list_actionIndex = (AniList_Scalar) aniList;
						break;

					case 10:
						pObj_e.list_zPos = (AniList_Scalar) aniList;
						break;

					case 11:
						pObj_e.list_shear_x = (AniList_Scalar) aniList;
						break;

					case 12:
						pObj_e.list_shear_y = (AniList_Scalar) aniList;
						break;

					case 13:
						pObj_e.list_perspect_h = (AniList_Scalar) aniList;
						break;

					case 14:
						pObj_e.list_perspect_v = (AniList_Scalar) aniList;
						break;
					}
					break;

				case 27:
					pObj_ec = (AniKeyObj_ViewRes_Ex_Clip) baseTemp;
					switch (aniKeyKind) {
					case 15:
						pObj_ec.list_imgIndex = (AniList_Scalar) aniList;
						break;

					case 16:
						pObj_ec.list_imgPartIndex = (AniList_Scalar) aniList;
						break;

					case 17:
						pObj_ec.list_paletteIndex = (AniList_Scalar) aniList;
						break;

					case 18:
						pObj_ec.list_alphaIndex = (AniList_Scalar) aniList;
						break;

					case 9:
						pObj_ec.list_flip = (AniList_Scalar) aniList;
						break;

					case 32:
						pObj_ec.list_actionIndex = (AniList_Scalar) aniList;
						break;

					case 10:
						pObj_ec.list_zPos = (AniList_Scalar) aniList;
						break;

					case 11:
						pObj_ec.list_shear_x = (AniList_Scalar) aniList;
						break;

					case 12:
						pObj_ec.list_shear_y = (AniList_Scalar) aniList;
						break;

					case 13:
						pObj_ec.list_perspect_h = (AniList_Scalar) aniList;
						break;

					case 14:
						pObj_ec.list_perspect_v = (AniList_Scalar) aniList;
						break;

					case 19:
						pObj_ec.list_clip_xy = (AniList_Pos) aniList;
						break;

					case 20:
						pObj_ec.list_clip_wh = (AniList_Pos) aniList;
						break;
					}
					break;

				case 28:
					pObj_rect = (AniKeyObj_Rect) baseTemp;
					switch (aniKeyKind) {
					case 10:
						pObj_rect.list_zPos = (AniList_Scalar) aniList;
						break;

					case 21:
						pObj_rect.list_depth = (AniList_Scalar) aniList;
						break;

					case 22:
						pObj_rect.list_cRound = (AniList_Scalar) aniList;
						break;
					}
					break;

				case 29:
					pObj_rectex = (AniKeyObj_Rect_Ex) baseTemp;
					switch (aniKeyKind) {
					case 10:
						pObj_rectex.list_zPos = (AniList_Scalar) aniList;
						break;

					case 21:
						pObj_rectex.list_depth = (AniList_Scalar) aniList;
						break;

					case 22:
						pObj_rectex.list_cRound = (AniList_Scalar) aniList;
						break;

					case 9:
						pObj_rectex.list_flip = (AniList_Scalar) aniList;
						break;

					case 11:
						pObj_rectex.list_shear_x = (AniList_Scalar) aniList;
						break;

					case 12:
						pObj_rectex.list_shear_y = (AniList_Scalar) aniList;
						break;

					case 13:
						pObj_rectex.list_perspect_h = (AniList_Scalar) aniList;
						break;

					case 14:
						pObj_rectex.list_perspect_v = (AniList_Scalar) aniList;
						break;

					case 23:
						pObj_rectex.list_pixel2_kind = (AniList_Scalar) aniList;
						break;

					case 24:
						pObj_rectex.list_pixel2_value = (AniList_Scalar) aniList;
						break;

					case 25:
						pObj_rectex.list_pixel2_color = (AniList_Scalar) aniList;
						break;
					}
					break;

				case 30:
					pObj_poly = (AniKeyObj_Poly) baseTemp;
					switch (aniKeyKind) {
					case 10:
						pObj_poly.list_zPos = (AniList_Scalar) aniList;
						break;

					case 28:
					case 29:
					case 30:
					case 31:
						pObj_poly.list_vertex[aniKeyKind - 28] = (AniList_Pos) aniList;
						break;
					}
					break;

				case 31:
					pObj_polyex = (AniKeyObj_Poly_Ex) baseTemp;
					switch (aniKeyKind) {
					case 10:
						pObj_polyex.list_zPos = (AniList_Scalar) aniList;
						break;

					case 28:
					case 29:
					case 30:
					case 31:
						pObj_polyex.list_vertex[aniKeyKind - 28] = (AniList_Pos) aniList;
						break;

					case 9:
						pObj_polyex.list_flip = (AniList_Scalar) aniList;
						break;

					case 11:
						pObj_polyex.list_shear_x = (AniList_Scalar) aniList;
						break;

					case 12:
						pObj_polyex.list_shear_y = (AniList_Scalar) aniList;
						break;

					case 13:
						pObj_polyex.list_perspect_h = (AniList_Scalar) aniList;
						break;

					case 14:
						pObj_polyex.list_perspect_v = (AniList_Scalar) aniList;
						break;

					case 23:
						pObj_polyex.list_pixel2_kind = (AniList_Scalar) aniList;
						break;

					case 24:
						pObj_polyex.list_pixel2_value = (AniList_Scalar) aniList;
						break;

					case 25:
						pObj_polyex.list_pixel2_color = (AniList_Scalar) aniList;
						break;
					}
					break;

				case 32:
					pObj_line = (AniKeyObj_Line) baseTemp;
					switch (aniKeyKind) {
					case 10:
						pObj_line.list_zPos = (AniList_Scalar) aniList;
						break;

					case 26:
						pObj_line.list_point_1 = (AniList_Pos) aniList;
						break;

					case 27:
						pObj_line.list_point_2 = (AniList_Pos) aniList;
						break;

					case 21:
						pObj_line.list_depth = (AniList_Scalar) aniList;
						break;
					}
					break;

				case 33:
					pObj_text = (AniKeyObj_Text) baseTemp;
					switch (aniKeyKind) {
					case 10:
						pObj_text.list_zPos = (AniList_Scalar) aniList;
						break;

					case 32:
						pObj_text.list_textIndex = (AniList_Scalar) aniList;
						break;
					}
					break;

				case 34:
					pObj_textex = (AniKeyObj_Text_Ex) baseTemp;
					switch (aniKeyKind) {
					case 10:
						pObj_textex.list_zPos = (AniList_Scalar) aniList;
						break;

					case 32:
						pObj_textex.list_textIndex = (AniList_Scalar) aniList;
						break;

					case 26:
						pObj_textex.list_wordRange = (AniList_Pos) aniList;
						break;

					case 17:
						pObj_textex.list_fontHeight = (AniList_Scalar) aniList;
						break;

					case 18:
						pObj_textex.list_fontStyle = (AniList_Scalar) aniList;
						break;

					}
					break;

				case 35:
					pObj_con = (AniKeyObj_Container) baseTemp;
					switch (aniKeyKind) {
					case 32:
						pObj_con.list_action = (AniList_Scalar) aniList;
						break;
					}
					break;

				case 36:
					pObj_conex = (AniKeyObj_Container_Ex) baseTemp;

					switch (aniKeyKind) {
					case 32:
						pObj_conex.list_action = (AniList_Scalar) aniList;
						break;

					case 34:
						pObj_conex.list_script = (AniList_Pos) aniList;
						break;

					case 22:
						pObj_conex.list_camera = (AniList_Scalar) aniList;
						break;
					}
					break;

				case 37:
					pObj_camera = (AniKeyObj_Camera) baseTemp;
					switch (aniKeyKind) {
					case 10:
						pObj_camera.list_zPos = (AniList_Scalar) aniList;
						break;

					case 20:
						pObj_camera.list_clip_wh = (AniList_Pos) aniList;
						break;
					}
					break;
				}
				break;
			}
		}
	}

	// *************************************************
	// Image
	// ************************************************
	public static myImage CheckLoad_ImageById(int resourceId) {
		// Cache-only lookup in the shared table, with no loading. The cast assumes an image is
		// stored under the id.
		myImage result;

		Object obj = ResourceManager.imgResHashTable.Find(resourceId);

		if (obj != null) {
			result = (myImage) obj;
		} else {
			result = null;
		}

		return result;
	}

	public static myImage CheckLoad_ImageById(int resourceId, ClbHash _hash) {
		if (_hash != null) {
			Object obj = _hash.Find(resourceId);

			if (obj != null) {
				return (myImage) obj;
			}
		}

		return null;
	}

	/**
	 * Creates the image cache-first against the shared table. On a miss, the bytes are parsed with
	 * the given palette mask and the result goes into the shared table.
	 */
	public static myImage CreateImage(int resourceId, int palette_index,
			int data_index) {
		myImage result;

		Object obj = ResourceManager.imgResHashTable
				.Find_Indexing(resourceId);

		if (obj != null) {
			result = (myImage) obj;
		} else {
			byte[] mem_id = LoadData_ViewRes(resourceId);
			if (mem_id == null) {
				result = null;
			} else {
				result = CreateImage_MemId(mem_id, 0, palette_index,
						data_index, resourceId);
				if(resourceId==5202)
				{
					Log.d("dev", "CreateImage2171-resId="+resourceId);					
				}
			}
		}

		return result;
	}

	/**
	 * Same, with a caller-chosen table that receives the parsed image when it is not null.
	 */
	public static myImage CreateImage(int resourceId, int palette_index,
			int data_index, ClbHash _hash) {
		if (_hash != null) {
			Object obj = _hash.Find_Indexing(resourceId);

			if (obj != null) {
				return (myImage) obj;
			}
		}

		byte[] mem_id = LoadData_ViewRes(resourceId);
		if (mem_id == null) {
			return null;
		}

		myImage r = CreateImage_MemId(mem_id, 0, palette_index, data_index,
				resourceId, _hash);
		if(resourceId==5202)
		{
			Log.d("dev", "CreateImage2192-resId="+resourceId);					
		}
		return r;
	}

	/**
	 * Removes the entry keyed by the image id boxed as an Integer; returns false for a null image.
	 */
	public static boolean DeleteImage(myImage _pImage) {
		if (_pImage == null) {
			return false;
		}

		return ResourceManager.imgResHashTable.Remove(Integer.valueOf(_pImage.id));
	}

	public static boolean DeleteImage(myImage _pImage, ClbHash _hash) {
		if (_pImage == null) {
			return false;
		}

		return _hash.Remove(Integer.valueOf(_pImage.id));
	}

	/**
	 * Releases an image's pixel data according to img_kind. Decoded Bitmaps (kinds 0 and 2) are
	 * recycled, freeing their native pixel memory, and the row data arrays and palettes of kinds 1
	 * and 3 are dropped. Nothing is removed from _hash here, and the image must not be null. Any
	 * other img_kind releases nothing, and the result is always true.
	 */
	public static boolean ResourceDelete_Image(myImage _pImage, ClbHash _hash) {
		if (_pImage.id == 0) {
			_pImage.id = (short) 0;
		}

		switch (_pImage.img_kind) {
		case 0: {
			ImgData pThis = (ImgData) _pImage;

			if (pThis.imgs != null) {
				for (int i = 0; i < pThis.imgCnt; ++i) {
					if (pThis.imgs[i] != null) {
						// A recycled Bitmap cannot be drawn again, so its slot is cleared right
						// away.
						pThis.imgs[i].recycle();
						pThis.imgs[i] = null;
					}
				}

				pThis.imgs = null;
			}
			break;
		}

		case 2: {
			ImgDataPack pThis = (ImgDataPack) _pImage;

			if (pThis.imgs != null) {
				for (int i = 0; i < pThis.imgCnt; ++i) {
					if (pThis.imgs[i] != null) {
						pThis.imgs[i].recycle();
						pThis.imgs[i] = null;
					}
				}

				pThis.imgs = null;
			}

			pThis.partData = null;
			break;
		}

		case 1: {
			RowData pThis = (RowData) _pImage;

			pThis.data_mid = null;

			if (pThis.alphaCount > 0) {
				for (int i = 0; i < pThis.alphaCount; ++i) {
					if (pThis.alphaCh_mid2[i] != null) {
						pThis.alphaCh_mid2[i] = null;
					}
				}

				pThis.alphaCh_mid2 = null;
			}

			if (pThis.palCount > 0) {
				for (int i = 0; i < pThis.palCount; ++i) {
					if (pThis.palCvt_mid2[i] != null) {
						pThis.palCvt_mid2[i] = null;
					}
				}

				pThis.palCvt_mid2 = null;
			}
			break;
		}

		case 3:
			RowDataPack pThis = (RowDataPack) _pImage;

			int packCnt = pThis.arrayCount;
			RowData pObj;

			// Pack entries hold only their pixel and alpha arrays; the palettes are shared at pack
			// level and released once below.
			for (int i = 0; i < packCnt; ++i) {
				if (pThis.rowData_array_mid2[i] != null) {
					pObj = pThis.rowData_array_mid2[i];

					pObj.data_mid = null;

					if (pObj.alphaCount > 0) {
						for (int alpha_idx = 0; alpha_idx < pObj.alphaCount; ++alpha_idx) {
							if (pObj.alphaCh_mid2[alpha_idx] != null) {
								pObj.alphaCh_mid2[alpha_idx] = null;
							}
						}

						pObj.alphaCh_mid2 = null;
					}
				}
			}

			if (pThis.palCount > 0) {
				for (int i = 0; i < pThis.palCount; ++i) {
					if (pThis.palCvt_mid2[i] != null) {
						pThis.palCvt_mid2[i] = null;
					}
				}

				pThis.palCvt_mid2 = null;
			}
			break;
		}

		return true;
	}

	/**
	 * Set by each format parser to the bytes it consumed from its own start, which lies 2 bytes
	 * past the resource start. CreateImgOrigin leaves it at 0.
	 */
	static int size_CreateImage_MemId;

	/**
	 * Parses into the shared image table.
	 */
	public static myImage CreateImage_MemId(byte[] memId, int posInbuf,
			int palette_index, int img_data_index, int res_id) {
		return CreateImage_MemId(memId, posInbuf, palette_index,
				img_data_index, res_id, ResourceManager.imgResHashTable);
	}

	/**
	 * Reads the style byte that follows the kind byte and passes the rest to the matching parser:
	 * 0 for encoded images, 1 for palette row data, 2 for encoded images with a part table, 3 for
	 * a row data pack. Any other style hands the buffer from posInbuf to its end to BitmapFactory
	 * as one encoded image. The result is tagged as resource kind 0 and cached under res_id when a
	 * table is given. A negative res_id keeps the id read from the data.
	 */
	public static myImage CreateImage_MemId(byte[] memId, int posInbuf,
			int palette_index, int img_data_index, int res_id, ClbHash _hash) {
		size_CreateImage_MemId = 0;
		if(res_id==5202)
		{
			Log.d("dev", "CreateImage_MemId,resId="+res_id);					
		}

		if (memId == null) {
			return null;
		}

		byte[] buffer = memId;
		int pPos = posInbuf;

		myImage pThis;

		// Pre-increment: posInbuf holds the kind byte, so the style sits one byte later and each
		// parser starts two bytes in.
		int img_style_kind = buffer[++pPos];

		switch (img_style_kind) {
		default:
			pThis = ClbLoader.CreateImgOrigin(memId, posInbuf, memId.length - posInbuf);
			break;

		case 0:
			pThis = ClbLoader.CreateImgData(buffer, ++pPos, palette_index,
					img_data_index);
			break;

		case 1:
			pThis = ClbLoader.CreateRowData(buffer, ++pPos);
			break;

		case 2:
			pThis = ClbLoader.CreateImgDataPack(buffer, ++pPos, palette_index,
					img_data_index);
			break;

		case 3:
			pThis = ClbLoader.CreateRowDataPack(buffer, ++pPos);
			break;
		}

		if (pThis != null) {
			// res_kind 0 is what ViewResHashDelete uses to send this object down the image release
			// path.
			pThis.res_kind = 0;

			if (res_id >= 0) {
				pThis.id = (short) res_id;
			}

			if (_hash != null) {
				_hash.Insert(res_id, pThis);
			}
		}

		return pThis;
	}

	/**
	 * BitmapFactory.decodeByteArray returns null when the bytes cannot be decoded, and the callers
	 * below check for that.
	 */
	static Bitmap CreatePlantformImage_byBuffer(byte[] buf_memId, int posInbuf,
			int len) {
		if (buf_memId == null) {
			return null;
		}

		return BitmapFactory.decodeByteArray(buf_memId, posInbuf, len);
	}

	static Bitmap CreatePlantformImage(byte[] memId) {
		if (memId == null) {
			return null;
		}

		return BitmapFactory.decodeByteArray(memId, 0, memId.length);		
	}

	/**
	 * Wraps a single decoded image as a one-entry ImgData sized from the Bitmap; the third
	 * parameter is the byte length to decode. Returns null when decoding fails.
	 */
	static ImgData CreateImgOrigin(byte[] memId, int posInbuf, int img_calc_bit) {
		ImgData pThis = null;
		if (memId != null) {
			Bitmap img = null;
			byte[] _buffer = memId;
			img = ClbLoader.CreatePlantformImage_byBuffer(_buffer, posInbuf,
					img_calc_bit);

			if (img != null) {
				pThis = new ImgData();
				pThis.img_kind = 0;
				pThis.imgs = new Bitmap[] { img };
				pThis.imgCnt = 1;

				pThis.width = (short) img.getWidth();
				pThis.height = (short) img.getHeight();
			}
		}

		return pThis;
	}

	/**
	 * Layout: an id short, an image count byte, then for each image an int length and that many
	 * encoded bytes. Every image's bytes are skipped, but only images whose bit is set in
	 * palette_index are decoded. The ImgData size comes from the last decoded image, or 0 by 0 if
	 * none decodes.
	 */
	static ImgData CreateImgData(byte[] memId, int posInbuf,
			int palette_index, int img_data_index) {
		ImgData pThis;

		size_CreateImage_MemId = 0;

		if (memId != null) {
			byte[] buffer = memId;
			int pPos = posInbuf;
			int id = (int) ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			int width = 0, height = 0;
			int imgCnt = buffer[pPos++];
			int img_size = 0;
			Bitmap[] imgs = new Bitmap[imgCnt];

			// palette_index is a bit mask of images to decode; negative means all
			if (palette_index == 0) {
				// A mask of zero selects only the first image, and a negative mask becomes 255,
				// covering the first eight. Example: a mask of 5 (binary 101) decodes images 0 and
				// 2 and leaves the others null.
				palette_index = 1;
			} else if (palette_index < 0) {
				palette_index = 255;
			}

			for (int i = 0; i < imgCnt; ++i) {
				img_size = ClbUtil.readInt(buffer, pPos);
				pPos += 4;

				if (((1 << i) & palette_index) != 0) {
					imgs[i] = ClbLoader.CreatePlantformImage_byBuffer(buffer,
							pPos, img_size);

					if (imgs[i] != null) {
						width = imgs[i].getWidth();
						height = imgs[i].getHeight();
					}
				}

				// The position advances whether or not the image was decoded, so skipped images
				// keep later reads in step.
				pPos += img_size;
			}

			pThis = new ImgData();
			pThis.id = (short) id;
			pThis.img_kind = 0;
			pThis.width = (short) width;
			pThis.height = (short) height;
			pThis.imgCnt = (byte) imgCnt;

			pThis.imgs = imgs;

			size_CreateImage_MemId = pPos - posInbuf;

			return pThis;
		}

		return null;
	}

	/**
	 * Layout: an id short, a palette count byte, and each palette as a byte-length short followed
	 * by 3 bytes per colour. Then come width and height shorts, an int byte count with that many
	 * data bytes, and an alpha count byte with that many alpha planes of the same size. Returns
	 * null, with size 0, when the palette count is not positive.
	 */
	static RowData CreateRowData(byte[] memId, int posInbuf) {
		RowData pThis = null;

		size_CreateImage_MemId = 0;

		if (memId != null) {
			byte[] buffer = memId;
			int pPos = posInbuf;

			int id = (int) ClbUtil.readShort(buffer, pPos);
			pPos += 2;

			int palCount = buffer[pPos++];
			if (palCount > 0) {
				int bufSize;
				pThis = new RowData();

				pThis.img_kind = 1;

				pThis.id = (short) id;

				pThis.palCount = (byte) palCount;
				pThis.palCvt_mid2 = new PaletteCvt[palCount];

				for (int i = 0; i < palCount; ++i) {
					pThis.palCvt_mid2[i] = new PaletteCvt();
					bufSize = ClbUtil.readShort(buffer, pPos);
					pPos += 2;
					pThis.palCvt_mid2[i].data_memid = ClbLoader
							.ConvertPaletteAtHandset(buffer, pPos, bufSize / 3);
					// The colour count is the byte length divided by 3; 48 bytes give 16 colours,
					// and any remainder is skipped along with the rest of the block.
					pThis.palCvt_mid2[i].colorNum = (short) (bufSize / 3);
					pPos += bufSize;
				}

				pThis.width = ClbUtil.readShort(buffer, pPos);
				pPos += 2;
				pThis.height = ClbUtil.readShort(buffer, pPos);
				pPos += 2;

				// Pitch is twice the width; a width of 120 gives 240.
				pThis.pitch = (short) (pThis.width << 1);

				bufSize = ClbUtil.readInt(buffer, pPos);
				pPos += 4;
				pThis.data_mid = new short[bufSize];

				byte[] data_buf = new byte[bufSize];
				System.arraycopy(buffer, pPos, data_buf, 0, bufSize);
				pPos += bufSize;

				for (int i = 0; i < bufSize; ++i) {
					// Masking with 0xFF widens each byte as unsigned, so a stored byte of -1
					// becomes 255.
					pThis.data_mid[i] = (short) ((int) data_buf[i] & 0xFF);
				}

				// The alpha count byte follows the pixel data, and each alpha plane has exactly as
				// many bytes as the pixel data.
				int alphaCount = buffer[pPos++];
				pThis.alphaCount = (byte) alphaCount;
				if (alphaCount > 0) {
					pThis.alphaCh_mid2 = new short[pThis.alphaCount][];

					for (int i = 0; i < pThis.alphaCount; ++i) {
						pThis.alphaCh_mid2[i] = new short[bufSize];

						data_buf = new byte[bufSize];
						System.arraycopy(buffer, pPos, data_buf, 0, bufSize);
						pPos += bufSize;

						for (int aIdx = 0; aIdx < bufSize; ++aIdx) {
							pThis.alphaCh_mid2[i][aIdx] = (short) ((int) data_buf[aIdx] & 0xFF);
						}
					}
				}

				size_CreateImage_MemId = pPos - posInbuf;
			}
		}

		return pThis;
	}

	/**
	 * Same pixel and alpha layout as CreateRowData, starting at width and height, but without the
	 * id and palettes. Pack entries use it because they share the pack's palettes.
	 */
	static RowData CreateRowDataOnly(byte[] memId, int posInbuf) {
		RowData pThis;

		size_CreateImage_MemId = 0;

		if (memId != null) {
			int bufSize;
			byte[] buffer = memId;
			int pPos = posInbuf;

			pThis = new RowData();

			pThis.img_kind = 1;

			pThis.width = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			pThis.height = ClbUtil.readShort(buffer, pPos);
			pPos += 2;

			pThis.pitch = (short) (pThis.width << 1);

			bufSize = ClbUtil.readInt(buffer, pPos);
			pPos += 4;
			pThis.data_mid = new short[bufSize];

			byte[] data_buf = new byte[bufSize];
			System.arraycopy(buffer, pPos, data_buf, 0, bufSize);
			pPos += bufSize;

			for (int i = 0; i < bufSize; ++i) {
				pThis.data_mid[i] = (short) ((int) data_buf[i] & 0xFF);
			}

			int alphaCount = buffer[pPos++];
			pThis.alphaCount = (byte) alphaCount;
			if (alphaCount > 0) {
				pThis.alphaCh_mid2 = new short[pThis.alphaCount][];

				for (int i = 0; i < pThis.alphaCount; ++i) {
					pThis.alphaCh_mid2[i] = new short[bufSize];

					data_buf = new byte[bufSize];
					System.arraycopy(buffer, pPos, data_buf, 0, bufSize);
					pPos += bufSize;

					for (int aIdx = 0; aIdx < bufSize; ++aIdx) {
						pThis.alphaCh_mid2[i][aIdx] = (short) ((int) data_buf[aIdx] & 0xFF);
					}
				}
			}

			size_CreateImage_MemId = pPos - posInbuf;
		} else {
			pThis = null;
		}

		return pThis;
	}

	/**
	 * Layout: an id short, a palette count byte with palettes as in CreateRowData, an entry count
	 * short, then that many entries in CreateRowDataOnly layout. Returns null when either count is
	 * not positive.
	 */
	static RowDataPack CreateRowDataPack(byte[] memId, int posInbuf) {
		RowDataPack pThis = null;

		size_CreateImage_MemId = 0;

		if (memId != null) {
			byte[] buffer = memId;
			int pPos = posInbuf;

			int id = ClbUtil.readShort(buffer, pPos);
			pPos += 2;

			int palCount = buffer[pPos++];

			if (palCount > 0) {
				int bufSize;
				PaletteCvt[] palCvt = new PaletteCvt[palCount];

				for (int i = 0; i < palCount; ++i) {
					palCvt[i] = new PaletteCvt();
					bufSize = ClbUtil.readShort(buffer, pPos);
					pPos += 2;
					palCvt[i].data_memid = ClbLoader.ConvertPaletteAtHandset(
							buffer, pPos, bufSize / 3);
					palCvt[i].colorNum = (short) (bufSize / 3);
					pPos += bufSize;
				}

				// The entry count is a short here, unlike the byte counts used elsewhere.
				int arraySize = ClbUtil.readShort(buffer, pPos);
				pPos += 2;

				if (arraySize > 0) {
					pThis = new RowDataPack(arraySize);

					pThis.img_kind = 3;

					pThis.id = (short) id;

					pThis.palCount = (byte) palCount;
					pThis.palCvt_mid2 = palCvt;

					for (int i = 0; i < arraySize; ++i) {
						pThis.rowData_array_mid2[i] = CreateRowDataOnly(buffer,
								pPos);
						// CreateRowDataOnly leaves its own length in size_CreateImage_MemId. That
						// length is added before the next entry resets it, and the pack total
						// overwrites it after the loop.
						pPos += size_CreateImage_MemId;
					}

					size_CreateImage_MemId = pPos - posInbuf;
				}
			}
		}

		return pThis;
	}

	/**
	 * Reads images as CreateImgData does, but sets no width or height. Then come a part count
	 * short and four shorts per part; 3 parts take 2 + 24 bytes.
	 */
	static ImgDataPack CreateImgDataPack(byte[] _buffer, int _pos,
			int palette_index, int img_data_index) {
		ImgDataPack pThis;

		size_CreateImage_MemId = 0;

		if (_buffer != null) {
			byte[] buffer = _buffer;
			int pPos = _pos;
			int id = ClbUtil.readShort(buffer, pPos);
			pPos += 2;
			int imgCnt = buffer[pPos++];
			int img_size = 0;
			Bitmap[] imgs = new Bitmap[imgCnt];

			if (palette_index == 0) {
				palette_index = 1;
			} else if (palette_index < 0) {
				palette_index = 255;
			}

			for (int i = 0; i < imgCnt; ++i) {
				img_size = ClbUtil.readInt(buffer, pPos);
				pPos += 4;

				if (((1 << i) & palette_index) != 0) {
					imgs[i] = ClbLoader.CreatePlantformImage_byBuffer(buffer,
							pPos, img_size);
				}

				pPos += img_size;
			}

			// The part table starts right after the last image's bytes.
			int packCnt = ClbUtil.readShort(buffer, pPos);
			pPos += 2;

			pThis = new ImgDataPack(packCnt);

			int dataCount = 4 * packCnt;

			for (int i = 0; i < dataCount; ++i) {
				pThis.partData[i] = ClbUtil.readShort(buffer, pPos);
				pPos += 2;
			}

			pThis.img_kind = 2;
			pThis.id = (short) id;
			pThis.imgs = imgs;
			pThis.imgCnt = (byte) imgCnt;

			size_CreateImage_MemId = pPos - _pos;

			return pThis;
		}

		return null;
	}

	/**
	 * Builds one int per colour from 3 bytes each, passing the third byte first, then the second,
	 * then the first to Graph.RGB_MAKE. Returns null for a non-positive count.
	 */
	public static int[] ConvertPaletteAtHandset(byte[] buf_pal, int posInBuf,
			int colorNum) {
		if (colorNum <= 0) {
			return null;
		}

		int pPos = posInBuf;
		int[] p2byte = new int[colorNum];

		for (int i = 0; i < colorNum; ++i) {
			p2byte[i] = (int) Graph.RGB_MAKE((byte) buf_pal[pPos + 2],
					(byte) buf_pal[pPos + 1], (byte) buf_pal[pPos]);
			pPos += 3;
		}

		return p2byte;
	}

	/**
	 * 用指定的颜色填充png调色板，修正crc校验值
	 * 
	 * @param bit_map
	 *            [inout] 图片数据
	 * @param bit_map_pos
	 *            [in] 数据开始地点
	 * @param fill_color
	 *            [in] 填充的颜色
	 * @param img_Kind
	 *            [in] 图片的种类 png
	 */
	public static void ChangePaletteFillColor(byte[] bit_map, int bit_map_pos,
			int fill_color, int img_Kind) {
		// Only the first three bytes of the 4-byte buffer written by ClbUtil.writeInt go into each
		// palette entry.
		byte[] color = new byte[4];
		ClbUtil.writeInt(fill_color, color, 0);

		// png
		if (img_Kind == 0) {
			// crc_idx points at the PLTE chunk type. The 4 bytes before it hold the chunk data
			// length, and the data starts 4 bytes after it.
			int crc_idx = bit_map_pos + ClbPng.POS_PLTE;
			int color_size_pos = crc_idx - 4;
			int color_size = ClbUtil.readInt_reverse(bit_map, color_size_pos);

			// 每个调色板项填充同一颜色
			int crc_idx2 = crc_idx + 4;
			// Steps 3 bytes per palette entry across the chunk data; a length of 48 fills 16
			// entries.
			for (int i = (crc_idx + 4); i < (crc_idx2 + color_size); i = i + 3) {
				System.arraycopy(color, 0, bit_map, i, 3);
			}

			// 对CRC计算
			color_size_pos = color_size + 4;
			// A PNG chunk CRC covers the type and data, hence length plus 4 bytes from crc_idx,
			// with the result written right after the data.
			int crc_val = ClbPng.calc_crc(bit_map, crc_idx, color_size_pos);
			ClbUtil.writeInt_reverse(crc_val, bit_map, (crc_idx + 4 + color_size));
		}
	}

	/**
	 * 在这里实现了变换图片调色板的颜色功能
	 * 
	 * @param buf_memid
	 *            [int out] 图片的内存地址
	 * @param posInbuf
	 *            [int in] 图片的数据开始地址
	 * @param palette_memid
	 *            [int in] 调色板信息的内存地址
	 * @param palette_offset
	 *            [int in] 调色板信息的开始地址
	 * @param palette_index
	 *            [int in] 调色板的索引
	 * @return PNG或BMP的场合为true
	 */
	public static boolean ChangePaletteData(byte[] buf_memid, int posInbuf,
			byte[] palette_memid, int palette_offset, int palette_index) {
		int img_Kind;
		byte[] bit_map = buf_memid;
		int pPost = posInbuf;
		int color_num = 0;

		byte[] palette_map = palette_memid;

		int pPos = palette_offset + 1; // 跳过调色板的数量
		if (palette_index >= palette_map[palette_offset]) { // 不能太大
			palette_index = 0; // 超过的话使用最初的调色板
		}

		// Each palette is a size short followed by that many bytes, so selecting palette 2 skips
		// two such blocks.
		for (int i = 0; i < palette_index; ++i) {
			int size = ClbUtil.readShort(palette_map, pPos);
			pPos += 2;
			pPos += size;
		}

		// color_num holds the selected palette's byte length; only the BMP branch turns it into a
		// colour count.
		color_num = ClbUtil.readShort(palette_map, pPos);
		pPos += 2;

		// png or bmp
		if (ClbUtil.readShort(bit_map, pPost) == 0x4D42) {
			// bmp
			img_Kind = 1;
		} else {
			// png
			img_Kind = 0;
		}

		// PNG: the palette bytes replace the PLTE data as they are, and the chunk CRC is
		// recomputed and written after them. The chunk length field is left alone, so the new
		// palette must match the old one's byte size.
		if (img_Kind == 0) {
			// 取得调色板的信息
			System.arraycopy(palette_map, pPos, bit_map,
					pPost + ClbPng.POS_PLTE + 4, color_num);

			// 对CRC计算
			int crc_val2 = ClbPng.calc_crc(bit_map, pPost + ClbPng.POS_PLTE,
					4 + color_num);

			ClbUtil.writeInt_reverse(crc_val2, bit_map, pPost + ClbPng.POS_PLTE + 4
					+ color_num);
			return true;
		} else if (img_Kind == 1) { // BMP的场合
			// BMP: the colour table follows the 54 bytes of file and info headers and stores 4
			// bytes per entry, blue first. Each 3-byte palette entry is written in reverse order,
			// and the fourth byte is left as it is. Example: 48 palette bytes fill 16 entries, 64
			// table bytes.
			color_num = color_num / 3;

			pPost += 54;
			for (int i = 0; i < color_num; i++) {
				bit_map[pPost] = palette_map[pPos + 2];
				bit_map[pPost + 1] = palette_map[pPos + 1];
				bit_map[pPost + 2] = palette_map[pPos];
				pPost += 4;
				pPos += 3;
			}
			return true;
		}
		return false;
	}

	/**
	 * Copies one '@'-terminated string into strBuffer and returns its byte count. Returns 0 when
	 * the file is missing, string_index is -1 or the string is not found. With file_index set, the
	 * file starts with an int m and m + 1 int offsets (at most 50, the size of offset), and only
	 * the segment between offsets file_index and file_index + 1 is searched. With file_index -1,
	 * the whole file is one segment. strBuffer must be large enough for the string.
	 */
	public static int openStringFile(byte[] strBuffer, String filename,
			int file_index, int string_index) {
		byte[] pTemp = null;
		int[] offset = new int[50];
		int m;

		int length, i;
		int pPos;
		int sPos, ePos, count;

		pTemp = Load_FileData_byName(filename);

		if (pTemp == null) {
			return 0;
		}

		// ********************
		// ヘッダーの取得
		// ********************
		if (file_index != -1) {
			pPos = 0;
			m = ClbUtil.readInt(pTemp, pPos);
			pPos += 4;

			for (int j = 0; j < m + 1; ++j) {
				offset[j] = ClbUtil.readInt(pTemp, pPos);
				pPos += 4;
			}

			if (string_index != -1) {
				count = 0;
				sPos = 0;

				// The segment length comes from consecutive header offsets, so file_index must be
				// below m.
				length = offset[file_index + 1] - offset[file_index];
				i = offset[file_index];
				sPos = i;

				// Example: a segment holding ab@ CR LF cd@ with string_index 1 resumes at c after
				// the first separator and returns the two bytes of cd.
				while (i < offset[file_index] + length) {
					if (pTemp[i] == '@') {
						if (count == string_index) {
							ePos = i;

							System.arraycopy(pTemp, sPos, strBuffer, 0, ePos
									- sPos);

							return (ePos - sPos);
						}
						++count;
						sPos = i + 3; // 'a@/r/n'
					}
					++i;
				}
			}
		} else {
			if (string_index != -1) {
				count = 0;
				sPos = 0;
				ePos = pTemp.length;

				i = 0;
				while (i < ePos) {
					if (pTemp[i] == '@') {
						if (count == string_index) {
							ePos = i;
							System.arraycopy(pTemp, sPos, strBuffer, 0, ePos
									- sPos);

							return (ePos - sPos);
						}

						++count;
						sPos = i + 1;
						// Whole-file mode skips any run of CR and LF bytes after a separator
						// instead of a fixed two bytes.
						while ((sPos < pTemp.length) && ((pTemp[sPos] == '\n')
								|| (pTemp[sPos] == '\r'))) {
							sPos += 1;
						}
					}

					++i;
				}
			}
		}

		return 0;
	}

	/**
	 * Same search as the byte version, but the path comes from the file list line for res_id and
	 * the result is decoded with cons.encodingChar. Returns null when the path, file or string is
	 * not found. A decoding error is swallowed and yields an empty string.
	 */
	public static String openStringFile(int res_id, int file_index,
			int string_index) {
		byte[] pTemp = null;
		int[] offset = new int[50];
		int m;
		String str = "";

		int length, i;
		int pPos;
		int sPos, ePos, count;
		String filename;

		filename = GetFileStringByResourceId(res_id);

		if (filename == null) {
			return null;
		}

		filename = ClbUtil.DirectoryCombine_FullPath(filename);

		pTemp = Load_FileData_byName(filename);

		if (pTemp == null) {
			return null;
		}

		// ********************
		// ヘッダーの取得
		// ********************
		if (file_index != -1) {
			pPos = 0;
			m = ClbUtil.readInt(pTemp, pPos);
			pPos += 4;

			for (int j = 0; j < m + 1; ++j) {
				offset[j] = ClbUtil.readInt(pTemp, pPos);
				pPos += 4;
			}

			if (string_index != -1) {
				count = 0;
				sPos = 0;

				length = offset[file_index + 1] - offset[file_index];
				i = offset[file_index];
				sPos = i;

				while (i < offset[file_index] + length) {
					if (pTemp[i] == '@') {
						if (count == string_index) {
							ePos = i;

							try {
								str = new String(pTemp, sPos, ePos - sPos,
										cons.encodingChar);
							} catch (Exception ex) {
							}
							return str;
						}

						++count;
						sPos = i + 3; // 'a@/r/n'
					}

					++i;
				}
			}
		} else {
			if (string_index != -1) {
				count = 0;
				sPos = 0;
				ePos = pTemp.length;

				i = 0;
				while (i < ePos) {
					if (pTemp[i] == '@') {
						if (count == string_index) {
							ePos = i;
							try {
								str = new String(pTemp, sPos, ePos - sPos,
										cons.encodingChar);
							} catch (Exception ex) {
							}
							return str;
						}

						++count;
						sPos = i + 1;
						while ((sPos < pTemp.length) && ((pTemp[sPos] == '\n')
								|| (pTemp[sPos] == '\r'))) {
							sPos += 1;
						}
					}

					++i;
				}
			}
		}

		return null;
	}

	// *************************************************
	// File_imple
	// ************************************************
	/**
	 * 在文件中读取行时使用该函数
	 * 
	 * @param fullpath
	 *            文件名
	 * @param line
	 *            行数
	 * @return 文件内容
	 */
	public static String getFileLineString(String fullpath, int line) {
		byte seg = '\n';
		int count = 0;
		int sPos = 0, ePost = 0;
		String str = "";

		if ((line >= 0)) {
			byte[] getByte = Load_FileData_byName(fullpath);

			if (getByte != null) {
				int fileSize = getByte.length;
				for (int i = 0; i < fileSize; ++i) {
					if (getByte[i] == seg) {
						if (count == line) {
							ePost = i;
							try {
								str = new String(getByte, sPos, ePost - sPos - 1,
										cons.encodingChar);
							} catch (Exception ex) {
							}
							return str;
						} else {
							++count;
							sPos = i + 1;
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * 读取文件的各行
	 * 
	 * @param fullFileName
	 *            文件名
	 * @return 各行数据
	 */
	public static String[] getFileStringsByLine(String fullFileName) {
		// Reads an asset as text lines into a 500-entry array in the platform default charset,
		// opening it with access mode 3, AssetManager.ACCESS_BUFFER. Reading continues while the
		// reader reports it is ready. Returns null on an I/O error; otherwise the lines are copied
		// into an exactly sized array.
		int line_index = 0;
		String[] getString = new String[500];
		int iEnd;
		InputStream fis = null;
		BufferedReader br = null;
		try {
			fis = Applet.context.getAssets().open(
					fullFileName,3);
			br = new BufferedReader(new InputStreamReader(
					fis));
			// 读入行数据
			while (br.ready()) {
				// readLine strips the line ending from each stored line.
				getString[line_index] = br.readLine();
				line_index++;
			}
			fis.close();
			br.close();
			iEnd = line_index;
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("copy",
					"getAssets read open Failed at getFileStringsByLine()");
			return null;
		} finally {
			// Closing the reader also closes the stream it wraps, so the stream is closed directly
			// only when no reader was made.
			try {
				if (br != null) {
					br.close();
				} else if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
			}
		}
		// 去掉末尾为null的行
		for (; iEnd > 0; iEnd--) {
			if (getString[iEnd - 1] != null) {
				line_index = iEnd;
				break;
			}
		}
		String result[] = new String[line_index];
		for (int j = 0; j < line_index; j++) {
			result[j] = getString[j];
		}

		return result;
	}

	/**
	 * 返回文件行数
	 * 
	 * @param fullFileName
	 *            文件名
	 * @return 行数
	 */
	public static int FileLineCount(String fullFileName) {
		// Counts an asset's lines the same way getFileStringsByLine reads them, returning 0 on an
		// I/O error.
		InputStream fis = null;
		try {
			int counter = 0;
			fis = Applet.context.getAssets().open(fullFileName,3);

			BufferedReader br = new BufferedReader(new InputStreamReader(fis));
			while (br.ready()) {
				br.readLine();
				counter++;
			}
			br.close();
			return counter;
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("copy", "getAssets read open Failed at FileLineCount()");
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
			}
		}
		return 0;
	}
}
