/*
 * Holds one scripted dialogue scene and its camera effects. SetBinary parses a binary blob into a
 * line table with speaker, face and text records (data) and per-element records (elem_arr), then
 * resets playback. SetLine and IncreaseLine move a cursor whose line_point indexes into data for
 * the Cur*ByIine readers. A queue of at most ten camera commands is filled by AddCamCmd and
 * advanced one frame per UpdateCamCmd call, moving cameraView and the layer and character vectors.
 * CommandCheck walks cmd_list by speechState and acts on the codes CommandApply returns. Free
 * releases buffers, view resources and script instances, and SetBinary calls initStructure
 * afterwards to reallocate them.
 */
package com.elderen.game.puzanimalch.egame.data;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.ResourceManager;
import com.elderen.game.puzanimalch.egame.lib.CameraView;
import com.elderen.game.puzanimalch.egame.lib.ClbLoader;
import com.elderen.game.puzanimalch.egame.lib.ClbTextData;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;
import com.elderen.game.puzanimalch.egame.lib.Graph;
import com.elderen.game.puzanimalch.egame.lib.ScriptCode_Base;
import com.elderen.game.puzanimalch.egame.lib.ScriptCode_Obj;
import com.elderen.game.puzanimalch.egame.lib.ScriptInstance;
import com.elderen.game.puzanimalch.egame.lib.myImage;
import com.elderen.game.puzanimalch.egame.lib.myViewRes;
import com.elderen.game.puzanimalch.egame.lib.stVector3;

public class SceneSpeech {
	/**
	 * Values of camCmdKind: MOVING changes camera, layer or character positions, SHAKE changes
	 * camera rotation, and DIRECT_MOVE changes the camera's pixel filter settings.
	 */
	public static final int CAMCMD_KIND_MOVING = 0;
	public static final int CAMCMD_KIND_SHAKE = 1;
	public static final int CAMCMD_KIND_DIRECT_MOVE = 2;
	
	/**
	 * AddCamCmd ignores any command added once this many are queued.
	 */
	public static final int CAMCMD_LIST_MAXNUM = 10;
	
	/**
	 * Only entries 0..camCmdCount-1 of the parallel camCmd arrays are live.
	 */
	public int camCmdCount;
	public byte camCmdKind[] = new byte[CAMCMD_LIST_MAXNUM];
	public byte camCmd_layerKind[] = new byte[CAMCMD_LIST_MAXNUM];
	public short camCmd_layerIndex[] = new short[CAMCMD_LIST_MAXNUM];
	/**
	 * For MOVING and SHAKE kinds, the ones digit picks the operation (0 add, 1 shake, 2 set) and
	 * the tens digit picks the axis (0 x, 1 y, 2 z), so 21 sets z; for DIRECT_MOVE the whole value
	 * picks the pixel operation.
	 */
	public byte camCmd_workKind[] = new byte[CAMCMD_LIST_MAXNUM];
	/**
	 * Frames left, decremented by each update; a command is removed on the update after its value
	 * drops below zero.
	 */
	public byte camCmd_frame[] = new byte[CAMCMD_LIST_MAXNUM];
	public int camCmd_move[] = new int[CAMCMD_LIST_MAXNUM];

	public int characterCount;
	public int characterList[];
	public int curSpeechChara;//현재 말한 character의 index
	public int lastValidSpeechChara;
	public int speechCharaFace;//발화하는 캐릭터의 faceIndex

	public int windowType;

	public boolean bSpeechWindow;
	
	public short scene_id;
	public short line_cur;
	public short line_start, line_end;
	public short line_point, line_total;
	public short line_tick;

	/**
	 * Payload after the 4-byte header: a table of 2-byte line offsets, one per line, then line
	 * records of speaker byte, face byte, length byte and text bytes.
	 */
	public byte[] data;
	public byte[][] elem_arr;
	/**
	 * Thirty fixed 15-byte slots; byte 1 of a slot is its trigger, where 0 runs before the text
	 * and a positive value runs once speechWordPos reaches it.
	 */
	public byte[][] cmd_list;
	public byte[][] byteData_list;
	public short elem_id_total;//elem.레코드의 갯수
	public int cmd_count;
	public int byteData_count;
	public short data_length;

	//직접드로 관련 변수
	public byte[][] directDraw_data;
	public myViewRes[] directDraw_resList;
	
	//스크립트 관련 변수들
	public ScriptInstance scriptInst_list[];
	public int scriptInst_count;
	public int script_ccur;//현재 커서

	//직접드로 관련변수들
	public stVector3 vector3_layer[];//layer에 대한 vector(x,y,z)값
	public stVector3 vector3_layer_offset[];//layer에 대한 offset vector(x,y,z)값
	public stVector3 vector3_character[];//캐릭터에 대한 vector(x,y,z)값
	public stVector3 vector3_character_offset[];//캐릭터에 대한 offset vector(x,y,z)값
	
	// 화면 카메라 뷰의 수치 변수
	public CameraView cameraView;
	
	//필터링 되는 픽셀 레이어값
	public int cameraPixelLayer;
	
	public int tick;

	public String speechWord;
	public int speechMode;
	/**
	 * 0 while pre-text commands run, positive while text is shown, and negative after
	 * SkipSpeechDone finishes the text; CommandCheck branches on this.
	 */
	public int speechState;
	public short speechState_tick;
	public int speechDone_tick;
	public short waitTime;
	public short speechDelay;

	/**
	 * Count of revealed text characters, compared with command triggers and page starts.
	 */
	public short speechWordPos;
	public short speechWordLen;

	public boolean bSpeechDone;
	
	public myImage imgBottomUi;
	public myImage imgBtnTutorial;
	
	/**
	 * Allocates arrays only; playback state is reset by init, which SetBinary calls after parsing.
	 */
	public SceneSpeech() {
		initStructure();
	}

	/**
	 * Fixed capacities: 10 characters, 30 command slots, 10 direct-draw entries, 5 script
	 * instances, and 10 layer and 10 character vectors. Free nulls most of these, so this must run
	 * again before the object is reused.
	 */
	public void initStructure () {
		characterCount = 0;
		characterList = new int[10];

		cmd_list = new byte[30][]; 
		for (int i = 0;i < 30;i++) {
			cmd_list[i] = new byte[15];
		}

		byteData_list = new byte[30][];

		directDraw_resList = new myViewRes[10];
		directDraw_data = new byte[10][];
		scriptInst_list = new ScriptInstance[5];

		//카메라 만들기
		cameraView = new CameraView();
		vector3_layer = new stVector3[10];
		vector3_layer_offset = new stVector3[10];
		for(int i=0;i<10;++i){
			// Layers default to depth 1000 and characters to 500, with offsets at zero; CamInit
			// restores the same defaults.
			vector3_layer[i] = new stVector3(0,0,1000);
			vector3_layer_offset[i] = new stVector3();
		}
		vector3_character = new stVector3[10];
		vector3_character_offset = new stVector3[10];
		for(int i=0;i<10;++i){
			vector3_character[i] = new stVector3(0,0,500);
			vector3_character_offset[i] = new stVector3();
		}
		
	}

	/**
	 * Resets counters and timing but keeps allocations; line_cur becomes -1, so no line is
	 * selected until SetLine is called.
	 */
	public void init() {
		bSpeechDone = false;

		cmd_count = 0;
		speechState = 0;

		waitTime = 0;
		speechDelay = 0;
		line_cur = -1;
		characterCount = 0;

		speechMode = 0;
		scriptInst_count = 0;

		line_tick = 0;
		speechState_tick = 0; speechDone_tick = 0;
		tick = 0;

		//카메라 초기화
		cameraPixelLayer = 10;
		CamInit();

	}

	/**
	 * Empties the camera command queue and restores camera and vector defaults, so pending effects
	 * stop at once.
	 */
	public void CamInit(){
		cameraView.init();
		camCmdCount = 0;
		cameraView.visible = 0;
		
		//카메라를 화면 중앙에 둔다
		cameraView.x = Graph.lcd_cw;
		cameraView.y = Graph.lcd_ch;
		cameraView.z = 0;
		cameraView.move_x = cameraView.move_y = cameraView.move_z = 0;
		
		//레이어 벡터 초기화
		int i=0;
		for(;i<10;++i){
			vector3_layer[i].init(0,0,1000);
			vector3_layer_offset[i].init();
		}
		//캐릭터 벡터 초기화
		for(i=0;i<10;++i){
			vector3_character[i].init(0,0,500);
			vector3_character_offset[i].init();
		}
	}
	
	/**
	 * _frame is stored in a byte and must fit 0..127; a stored negative value makes the next
	 * update remove the command without applying it.
	 */
	public void AddCamCmd(int _camKind, int _layerKind, int _layerIndex, int _workKind, int _frame, int _move){
		if(camCmdCount<CAMCMD_LIST_MAXNUM){
			camCmdKind[camCmdCount] = (byte)_camKind;
			camCmd_layerKind[camCmdCount] = (byte)_layerKind;
			camCmd_layerIndex[camCmdCount] = (short)_layerIndex;
			camCmd_workKind[camCmdCount] = (byte)_workKind;
			camCmd_frame[camCmdCount] = (byte)_frame;
			camCmd_move[camCmdCount] = _move;
			camCmdCount++;
		}
	}
	
	/**
	 * Called once per frame. Removal moves the last command into the freed slot, so queue order is
	 * not kept.
	 */
	public void UpdateCamCmd(){
		for(int i = 0;i<camCmdCount;i++){
			// The check comes before the decrement, so frame 3 applies four times with values 2,
			// 1, 0 and -1. A shake of move 5 then gives +5, -5, +5, -5, since -1 % 2 is -1 in
			// Java.
			if(camCmd_frame[i]<0){
				// 끝난 명령은 마지막 명령으로 덮어쓰고 같은 자리를 다시 검사한다
				camCmdCount--;
				camCmdKind[i] = camCmdKind[camCmdCount];
				camCmd_layerKind[i] = camCmd_layerKind[camCmdCount];
				camCmd_layerIndex[i] = camCmd_layerIndex[camCmdCount];
				camCmd_workKind[i] = camCmd_workKind[camCmdCount];
				camCmd_frame[i] = camCmd_frame[camCmdCount];
				camCmd_move[i] = camCmd_move[camCmdCount];
				i--;
			} else {
				camCmd_frame[i]--;
				switch(camCmdKind[i]){
				case CAMCMD_KIND_MOVING:
					switch(camCmd_layerKind[i]){
					case 0: // camera move
						// Example: workKind 12 gives 12 % 10 = 1 (shake) and 12 / 10 = 1 (y axis).
						switch(camCmd_workKind[i]%10){
						case 0: // linner
							switch(camCmd_workKind[i]/10){
							case 0: // x
								cameraView.x += camCmd_move[i];
								break;
							case 1: // y
								cameraView.y += camCmd_move[i];
								break;
							case 2: // z
								cameraView.z += camCmd_move[i];
								break;
							}
							break;
						case 1: // shake
							switch(camCmd_workKind[i]/10){
							case 0: // x
								cameraView.move_x = (camCmd_frame[i]%2==0)?camCmd_move[i]:-camCmd_move[i];
								break;
							case 1: // y
								cameraView.move_y = (camCmd_frame[i]%2==0)?camCmd_move[i]:-camCmd_move[i];
								break;
							case 2: // z
								cameraView.move_z = (camCmd_frame[i]%2==0)?camCmd_move[i]:-camCmd_move[i];
								break;
							}
							break;
						case 2: // direct move
							switch(camCmd_workKind[i]/10){
							case 0: // x
								cameraView.x = camCmd_move[i];
								break;
							case 1: // y
								cameraView.y = camCmd_move[i];
								break;
							case 2: // z
								cameraView.z = camCmd_move[i];
								break;
							}
							break;
						}
						break;
					case 1: // layer move
						switch(camCmd_workKind[i]%10){
						case 0: // linner
							switch(camCmd_workKind[i]/10){
							case 0: // x
								vector3_layer[camCmd_layerIndex[i]].x += camCmd_move[i];
								break;
							case 1: // y
								vector3_layer[camCmd_layerIndex[i]].y += camCmd_move[i];
								break;
							case 2: // z
								vector3_layer[camCmd_layerIndex[i]].z += camCmd_move[i];
								break;
							}
							break;
						case 1: // shake
							switch(camCmd_workKind[i]/10){
							case 0: // x
								vector3_layer_offset[camCmd_layerIndex[i]].x = (camCmd_frame[i]%2==0)?camCmd_move[i]:-camCmd_move[i];
								break;
							case 1: // y
								vector3_layer_offset[camCmd_layerIndex[i]].y = (camCmd_frame[i]%2==0)?camCmd_move[i]:-camCmd_move[i];
								break;
							case 2: // z
								vector3_layer_offset[camCmd_layerIndex[i]].z = (camCmd_frame[i]%2==0)?camCmd_move[i]:-camCmd_move[i];
								break;
							}
							break;
						case 2: // direct move
							switch(camCmd_workKind[i]/10){
							case 0: // x
								vector3_layer[camCmd_layerIndex[i]].x = camCmd_move[i];
								break;
							case 1: // y
								vector3_layer[camCmd_layerIndex[i]].y = camCmd_move[i];
								break;
							case 2: // z
								vector3_layer[camCmd_layerIndex[i]].z = camCmd_move[i];
								break;
							}
							break;
						}
						break;
					case 2: // character move
						// Character commands name a character id, mapped to its slot in
						// characterList; unknown ids do nothing but still count down.
						int idx = CheckCharaListIndex(camCmd_layerIndex[i]);
						if(idx>=0){
							switch(camCmd_workKind[i]%10){
							case 0: // linner
								switch(camCmd_workKind[i]/10){
								case 0: // x
									vector3_character[idx].x += camCmd_move[i];
									break;
								case 1: // y
									vector3_character[idx].y += camCmd_move[i];
									break;
								case 2: // z
									vector3_character[idx].z += camCmd_move[i];
									break;
								}
								break;
							case 1: // shake
								switch(camCmd_workKind[i]/10){
								case 0: // x
									vector3_character_offset[idx].x = (camCmd_frame[i]%2==0)?camCmd_move[i]:-camCmd_move[i];
									break;
								case 1: // y
									vector3_character_offset[idx].y = (camCmd_frame[i]%2==0)?camCmd_move[i]:-camCmd_move[i];
									break;
								case 2: // z
									vector3_character_offset[idx].z = (camCmd_frame[i]%2==0)?camCmd_move[i]:-camCmd_move[i];
									break;
								}
								break;
							case 2: // direct move
								switch(camCmd_workKind[i]/10){
								case 0: // x
									vector3_character[idx].x = camCmd_move[i];
									break;
								case 1: // y
									vector3_character[idx].y = camCmd_move[i];
									break;
								case 2: // z
									vector3_character[idx].z = camCmd_move[i];
									break;
								}
								break;
							}
						}
						break;
					}
					break;
				// Only layerKind 0 is handled here, acting on the camera's rotation with the same
				// ones-digit operations.
				case CAMCMD_KIND_SHAKE:
					switch(camCmd_layerKind[i]){
					case 0: // camera rotate
						switch(camCmd_workKind[i]%10){
						case 0: // move
							cameraView.rotate += camCmd_move[i];
							break;
						case 1: // shake
							cameraView.move_rotate = (camCmd_frame[i]%2==0)?camCmd_move[i]:-camCmd_move[i];
							break;
						case 2: // direct move
							cameraView.rotate = camCmd_move[i];
							break;
						}
						break;
					}
					break;
				// In this kind, layerKind becomes pixel_kind, layerIndex is the pixel amount and
				// move gives the color.
				case CAMCMD_KIND_DIRECT_MOVE:
					cameraView.pixel_kind = camCmd_layerKind[i];
					switch(camCmd_workKind[i]){
					case 0://camCmd_layerIndex[i]값이 pixel_value값에 증가함
						cameraView.pixel_value += camCmd_layerIndex[i];
						break;
					case 1://camCmd_layerIndex[i]값이 pixel_value값을 기준으로 증감감소
						// Odd frames get the amount and even frames 0; the final pass at frame -1
						// also gives 0, since -1 % 2 is -1.
						cameraView.move_pixelVal = (camCmd_frame[i]%2==1)?camCmd_layerIndex[i]:0;
						if(camCmd_frame[i]==0)
							cameraView.move_pixelVal = 0;
						break;
					case 2://camCmd_layerIndex[i]값이 새로운 pixel_value값이다.
						cameraView.pixel_value = camCmd_layerIndex[i];
						break;
					}
					// OR-ing forces the top byte of the ARGB color to 0xFF, making it fully
					// opaque.
					cameraView.pixel_color = 0xFF000000 | camCmd_move[i];
					break;
				}
			}
		}
	}

	/**
	 * Returns true only when the id was absent and got added. The id is narrowed to a byte before
	 * storing, so ids must lie in -128..127 for later lookups to match, and at most 10 fit.
	 */
	public boolean CheckAddChara (int char_id) {
		for (int i = 0;i < characterCount;i++) {
			if (characterList[i] == char_id) {
				return false;
			}
		}

		characterList[characterCount++] = (byte)char_id;
		return true;
	}

	public boolean CheckCharaAdded (int char_id) {
		for (int i = 0;i < characterCount;i++) {
			if (characterList[i] == char_id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the slot used to index vector3_character, or -1 when the id is absent.
	 */
	public int CheckCharaListIndex (int char_idx) {
		for (int i = 0;i < characterCount;i++) {
			if (characterList[i] == char_idx) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Characters are released before init, because init zeroes characterCount and the list would
	 * be lost. speechMode -1 makes Draw return early.
	 */
	public void EndSpeech (boolean bFreeThis) {
		for (int i = 0;i < characterCount;i++) {
			CharacterManager.FreeData(characterList[i]);
			CharacterManager.InitData(characterList[i]);
		}

		if (bFreeThis) {
			Free(true);
		}
		init();

		speechMode = -1;
	}

	public void InitSpeechChar() {
		for (int i = 0;i < characterCount;i++) {
			CharacterManager.character[characterList[i]].InitSpeechLine();
		}
	}

	/**
	 * True while the cursor is below line_total; SetLine discards this result.
	 */
	public boolean StartSpeech() {
		if (line_cur < line_total) {
			return true;
		}
		return false;
	}

	public int KeyControl(int inputKey) {
		if (inputKey == 0) {
			return 0;
		}
		return 1;
	}

	public int Run() {
		tick++;

		return 0;
	}

	public void Draw() {
		if(speechMode<0)
		{
			return;
		}
	}
	
	/**
	 * Runs the given bytes through the shared Applet.script interpreter.
	 */
	public void DrawDirect (byte[] runCode) {
		Applet.script.runScript(runCode, 0, 1);
	}

	/**
	 * A missing file sets line_total to 0 and returns false, so SetLine rejects every line.
	 */
	public boolean LoadBinary (int index) {
		boolean ret = false;
		byte[] _data = ClbLoader.LoadData_RegFile(index);

		if (_data == null) {
			line_total = 0;
		} else {
			ret = LoadBinary(_data);
		}
		return ret;
	}

	/**
	 * Returns true even for null input, which leaves the current data unchanged.
	 */
	public boolean LoadBinary (byte[] _data) {
		if (_data != null) {
			SetBinary(_data);
		}
		return true;
	}

	public boolean SetBinary (byte[] _data) {
		Free(true);
		initStructure();

		int offset = ClbUtil.readShort(_data, 0);//최초 2bye(short값)는 Data Length이다.
		// Adding 2 skips the length field itself, so offset now indexes the element-count byte. If
		// the field holds 10, line_total is bytes 2-3, data is bytes 4-11 and the count is byte
		// 12.
		offset += 2;
		line_total = ClbUtil.readShort(_data, 2);//그다음 2byte(short값)는 line 개수이다.
		
		data = new byte[offset-4];// 다음 오프셋값 짜리만큼 공간 할당
		System.arraycopy(_data, 4, data, 0, data.length);// 4 번째 칸부터 offset-4번째까지 data배열에 복사
		data_length = (short)data.length;
		
		// The count is a signed byte, so a value above 127 reads negative and no elements load.
		elem_id_total = _data[offset];//elem.레코드의 개수
		offset++;
		if (elem_id_total > 0) {
			elem_arr = new byte[elem_id_total][];
	
			for (int i = 0;i < elem_id_total;i++) {
				int element_id = ClbUtil.readShort(_data, offset);
				offset += 2;
				int total_kind = _data[offset++];
				int element_size = ClbUtil.readShort(_data, offset);
				offset += 2;
				
				// The size field is not kept: bytes 0-1 hold the id, byte 2 the kind and the
				// payload starts at byte 3.
				elem_arr[i] = new byte[3 + element_size];
				
				ClbUtil.writeShort_Sign(element_id, elem_arr[i], 0);
				elem_arr[i][2] = (byte)total_kind;
	
				System.arraycopy(_data, offset, elem_arr[i], 3, element_size);
				offset += element_size;
			}
		}
		// Resets the cursor to -1 and the camera; SetLine must be called before the line readers
		// are used.
		init();
		return true;
	}

	/**
	 * A null cmd_list marks an earlier Free, making repeat calls no-ops. Script code is released
	 * by its kind: ScriptCode_Base for kind 0, otherwise ScriptCode_Obj.
	 */
	public void Free(boolean bCharacterFree) {

		if (cmd_list == null) {
			return;
		}

		data = null;
		elem_arr = null;

		cmd_list = null;
		byteData_list = null;

		for (int i = 0;i < 10;i++) {
			if (directDraw_resList[i] != null) {
				ClbLoader.DeleteMyViewResource(directDraw_resList[i], ResourceManager.imgResHashTable);
				directDraw_resList[i] = null;
			}
			if (directDraw_data[i] != null) {
				directDraw_data[i] = null;
			}
		}

		directDraw_resList = null;
		directDraw_data = null;

		for (int i = 0;i < 5;i++) {
			if (scriptInst_list[i] != null) {
				ScriptCode_Base scriptcode = scriptInst_list[i].scriptCode;
				if (scriptcode.script_kind == 0)
					ScriptCode_Base.FreeScriptCodeObj(scriptcode);
				else
					ScriptCode_Obj.FreeScriptCodeObj(scriptcode);
				scriptInst_list[i].scriptCode = null;
				scriptInst_list[i] = null;
			}
		}
		scriptInst_list = null;

		if (bCharacterFree) {
			CharacterManager.FreeDataAllCharacter();
		}

		Graph.ResetClip();
	}

	/**
	 * With no pages, or on the last page, the text is shown in full and speechState becomes -1. On
	 * an earlier page, the first call reveals text up to where the next page begins (entry
	 * (page+1)*linesPerPage, e.g. 3 for page 0 with 3 lines per page) and the next call turns the
	 * page.
	 */
	public void SkipSpeechDone () {
		if(ClbTextData.GetTotalPage() == 0){
			speechWordPos = speechWordLen;
			speechState = -1;
			speechState_tick = 0;
			return;
		}
		
		if(ClbTextData.GetCurPage() == ClbTextData.GetTotalPage()-1){
			speechWordPos = speechWordLen;
			speechState = -1;
			speechState_tick = 0;
		}else if(ClbTextData.GetCurPage() < ClbTextData.GetTotalPage()-1){
			if(speechWordPos < ClbTextData.parsingTxt[ClbTextData.curTextIndex][(ClbTextData.GetCurPage() + 1) * ClbTextData.GetOnePageLineNum()]){
				speechWordPos = ClbTextData.parsingTxt[ClbTextData.curTextIndex][(ClbTextData.GetCurPage() + 1) * ClbTextData.GetOnePageLineNum()];
			}else{
				ClbTextData.NextPage();
			}
		}
	}

	/**
	 * Negative bounds select the defaults 0 and line_total, so line_total must be loaded first.
	 */
	public void SetLineRange (int start_line, int end_line) {
		if (start_line < 0) {
			line_start = 0;
		} else {
			line_start = (short)start_line;
		}
		if (end_line < 0) {
			line_end = line_total;
		} else {
			line_end = (short)end_line;
		}
	}

	public boolean SetLine(int line) {

		if (line >= line_total || line < 0) {
			return false;
		}

		line_cur = (short)line;//새로운 line의 값이 들어온다.

		line_point = ClbUtil.readShort(data, line<<1);//현재 line이 위치한 data의 점프한다.
	
		StartSpeech();

		return true;
	}

	/**
	 * From the last line the cursor becomes line_total, where SetLine fails and line_point keeps
	 * the previous record; with line_total 5, line_cur 4 becomes 5.
	 */
	public void IncreaseLine() {
		if (line_cur < line_total) {
			line_cur++;
			SetLine(line_cur);
		}
	}

	public void decLine () {
		if (line_cur > 0) {
			line_cur--;
			SetLine(line_cur);
		}
	}

	public int CurCharaByIine() {
		return data[line_point] & 0xff;
	}

	public int CurFaceByIine() {
		return data[line_point + 1] & 0xff;
	}

	/**
	 * The length byte is signed, so texts must be at most 127 bytes; any exception yields "". The
	 * platform default charset decodes the bytes.
	 */
	public String CurStringByLine() {
		String str = "";
		try {
			str = new String(data, line_point + 3, data[line_point+2]);
		} catch (Exception e) {

		}
		return str;
	}

	public int CurLine() {
		return line_cur;
	}

	public int TotalLine() {
		return line_total;
	}

	/**
	 * Compares only byte 0 of each record, the first byte of the stored id, with line_index.
	 */
	public byte[] GetStartElementData (int line_index) {
		for (int i = 0;i < elem_id_total;i++) {
			if (elem_arr[i][0] == line_index) {
				return elem_arr[i];
			}
		}
		return null;
	}

	/**
	 * Later slots are copied down by content, so the slot arrays keep their identity. Any index at
	 * or past the last live slot removes the last one.
	 */
	public void CommandDelete (int index) {

		if (index >= (cmd_count - 1)) {
			cmd_count--;
		} else {
			cmd_count--;
			for (int i = index;i < cmd_count;i++) {
				System.arraycopy(cmd_list[i + 1], 0, cmd_list[i], 0, 15);
			}
		}

		if (cmd_count < 0) {
			cmd_count = 0;
		}
	}

	/**
	 * CommandApply codes: positive means still running, 0 means finished (delete and recheck the
	 * same index), -1 ends the speech and returns -1, -2 deletes and stops this pass, and -3 ends
	 * the speech. Each return after EndSpeech is needed because Free nulls cmd_list.
	 */
	public int CommandCheck () {
		int ret_value = 0;
		int state_count = 0;

		if (speechState == 0) {
			// Trigger-0 commands block: the pass stops at the first still running, and state 1
			// begins only when none are left running.
			for (int i = 0;i < cmd_count;i++) {
				if (cmd_list[i][1] == 0) {
					ret_value = CommandApply(cmd_list[i]);

					if (ret_value > 0) {
						state_count++;
						break;
					} else if (ret_value == 0) {
						CommandDelete(i);
						i--;
					} else {
						if (ret_value == -1) {
							EndSpeech(true);
							return -1;
						} else if (ret_value == -2) {
							CommandDelete(i);
							return 0;
						} else if (ret_value == -3) {
							EndSpeech(true);
							return 0;
						}
					}
				}
			}

			if (state_count == 0) {
				speechState = 1;
				speechState_tick = 0;
			}
		} else if (speechState > 0) {
			for (int i = 0;i < cmd_count;i++) {
				if (cmd_list[i][1] > 0 && speechWordPos >= cmd_list[i][1]) {
					ret_value = CommandApply(cmd_list[i]);
					if (ret_value > 0) {
						state_count++;
					} else if (ret_value == 0) {
						CommandDelete(i);
						i--;
					} else {
						if (ret_value == -1) {
							EndSpeech(true);
							return -1;
						} else if (ret_value == -2) {
							CommandDelete(i);
							return 0;
						} else if (ret_value == -3) {
							EndSpeech(true);
							return 0;
						}
					}
				}
			}
		} else {
			// After the text, every command runs, and bSpeechDone is set once none report still
			// running.
			for (int i = 0;i < cmd_count;i++) {
				ret_value = CommandApply(cmd_list[i]);

				if (ret_value > 0) {
					state_count++;
				} else if (ret_value == 0) {
					CommandDelete(i);
					i--;
				} else {
					if (ret_value == -1) {
						EndSpeech(true);
						return -1;
					} else if (ret_value == -2) {
						CommandDelete(i);
						return 0;
					} else if (ret_value == -3) {
						EndSpeech(true);
						return -1;
					}
				}
			}

			if (state_count == 0) {
				bSpeechDone = true;
			}
		}

		return 0;
	}

	public int CommandApply (byte[] cmd_data) {
		return 0;
	}

	public void SetScriptCommand (int cmd_kind, int param, int param_2, int param_3, int param_4, int param_5) {

	}
}
