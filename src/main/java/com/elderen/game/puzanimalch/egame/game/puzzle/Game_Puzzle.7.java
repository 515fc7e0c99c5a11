package com.elderen.game.puzanimalch.egame.game.puzzle;
import com.elderen.game.puzanimalch.egame.cdata.GameInterface;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;
import com.elderen.game.puzanimalch.egame.lib.stVector2;

public class Game_Puzzle implements GameInterface {

	public int floatNoMatchCnt;
	public int matchCount;
	public MatchedBlockManager matchBlockManager = new MatchedBlockManager();
	public PuzzleBlk[] block = new PuzzleBlk[64];
	public FloatBlk[] floatNoMatch;

	public class CheckBlock {
		public PuzzleBlk[] block;
		public int changeBlkCnt;
		public int checkBlockMatchCnt;
		public int checkItemMatchCnt;
		public int chkSameBlocksCnt;
		public int chk_dir;
		public Game_Puzzle gamePuzzle;
		public int sameBombBlockCnt;
		public byte[] checkBlockMatch = new byte[64];
		public byte[] changeBlk = new byte[64];
		public byte[] chkBlk = new byte[64];
		public byte[] chkBlk_virt = new byte[64];
		public byte[] chkBlk_horz = new byte[64];
		public byte[] sameBombBlocks = new byte[64];

		/**
		 * The block array is shared with the puzzle, not copied, so changes made here act on the
		 * board directly.
		 */
		public void Init(Game_Puzzle puzzle) {
			gamePuzzle = puzzle;
			block = gamePuzzle.block;
		}

		/**
		 * Call this before each new check pass. The visited marks left by an earlier pass would
		 * otherwise hide blocks from the searches.
		 */
		public void InitCheck() {
			ClbUtil.memset(chkBlk, 0, 0, chkBlk.length);
			ClbUtil.memset(chkBlk_virt, 0, 0, chkBlk_virt.length);
			ClbUtil.memset(chkBlk_horz, 0, 0, chkBlk_horz.length);
			ClbUtil.memset(sameBombBlocks, 0, 0, sameBombBlocks.length);
			GameMain.gamePuzzle.matchBlockManager.Init();
			chk_dir = -1;
			sameBombBlockCnt = 0;
		}

		/**
		 * The next pass starts with an empty change list.
		 */
		public void EndCheck() {
			changeBlkCnt = 0;
			chk_dir = -1;
		}

		// Adds the index to the end of the change list, removing an earlier entry of it first
		public void AddChangeBlockIndex(int index) {
			int i = 0;
			while (i < changeBlkCnt) {
				if (changeBlk[i] != index) {
					i++;
					continue;
				}
				if (i < changeBlkCnt - 1) {
					System.arraycopy(changeBlk, i + 1, changeBlk, i, changeBlkCnt - i - 1);
				}
				changeBlkCnt--;
				break;
			}
			changeBlk[changeBlkCnt++] = (byte) index;
		}

		/**
		 * This fills the list with every index 0..63 in order.
		 */
		public void SetChangeBlockAll() {
			for (int i = 63; i >= 0; i--) {
				changeBlk[i] = (byte) i;
			}
			changeBlkCnt = 64;
		}

		/**
		 * Lines found during the whole recursive search are counted, and at most one matched group
		 * is added per call. Returns the number of lines, not blocks.
		 */
		public int FindBlockMatches(int index) {
			chkSameBlocksCnt = 0;
			FindBlockMatches_Virt(index);
			FindBlockMatches_Horz(index);
			if (chkSameBlocksCnt > 0) {
				GameMain.gamePuzzle.matchBlockManager.AddMatchedSameBlock(GameMain.gamePuzzle.matchCount);
				GameMain.gamePuzzle.matchCount++;
			}
			return chkSameBlocksCnt;
		}

		// A vertical line of 3 or more is stored, then each of its blocks is checked horizontally
		public void FindBlockMatches_Virt(int index) {
			checkBlockMatchCnt = 0;
			ClbUtil.memset(checkBlockMatch, 0, 0, checkBlockMatch.length);
			FindMatchBlock_Virt(index);
			if (checkBlockMatchCnt >= 3) {
				GameMain.gamePuzzle.matchBlockManager.AddSameBlocks(checkBlockMatch, checkBlockMatchCnt, 1);
				chkSameBlocksCnt++;
				// The copy and the saved count are needed because the nested FindBlockMatches_Horz
				// call clears and refills checkBlockMatch and checkBlockMatchCnt.
				byte[] findBlocks = new byte[checkBlockMatchCnt];
				System.arraycopy(checkBlockMatch, 0, findBlocks, 0, checkBlockMatchCnt);
				int cnt = checkBlockMatchCnt;
				for (int i = 0; i < cnt; i++) {
					FindBlockMatches_Horz(findBlocks[i]);
					// A block that lies on both a vertical and a horizontal line is appended once
					// for each line.
					sameBombBlocks[sameBombBlockCnt++] = findBlocks[i];
				}
				return;
			}
		}

		// A horizontal line of 3 or more is stored, then each of its blocks is checked vertically
		public void FindBlockMatches_Horz(int index) {
			checkBlockMatchCnt = 0;
			ClbUtil.memset(checkBlockMatch, 0, 0, checkBlockMatch.length);
			FindMatchBlock_Horz(index);
			if (checkBlockMatchCnt >= 3) {
				GameMain.gamePuzzle.matchBlockManager.AddSameBlocks(checkBlockMatch, checkBlockMatchCnt, 0);
				chkSameBlocksCnt++;
				// The copy and the saved count are needed because the nested FindBlockMatches_Virt
				// call clears and refills checkBlockMatch and checkBlockMatchCnt.
				byte[] findBlocks = new byte[checkBlockMatchCnt];
				System.arraycopy(checkBlockMatch, 0, findBlocks, 0, checkBlockMatchCnt);
				int cnt = checkBlockMatchCnt;
				for (int i = 0; i < cnt; i++) {
					FindBlockMatches_Virt(findBlocks[i]);
					sameBombBlocks[sameBombBlockCnt++] = findBlocks[i];
				}
				return;
			}
		}

		/**
		 * Returns the total number of blocks emptied. The caller must have reset the visited marks
		 * with InitCheck.
		 */
		public int FindBlockMatchesFast(int index) {
			int cnt = 0;
			checkBlockMatchCnt = 0;
			ClbUtil.memset(checkBlockMatch, 0, 0, checkBlockMatch.length);
			FindMatchBlock_Virt(index);
			if (checkBlockMatchCnt >= 3) {
				SetMatchBlockKind(-1);
				SetMatchBlockInit();
				cnt += checkBlockMatchCnt;
			}
			checkBlockMatchCnt = 0;
			ClbUtil.memset(checkBlockMatch, 0, 0, checkBlockMatch.length);
			// If the vertical pass matched, the start block is already empty here, so this pass
			// collects only that block and adds nothing.
			FindMatchBlock_Horz(index);
			if (checkBlockMatchCnt >= 3) {
				SetMatchBlockKind(-1);
				SetMatchBlockInit();
				cnt += checkBlockMatchCnt;
			}
			return cnt;
		}

		// Matched blocks without a fence are copied to the floating list and cleared
		public int FindBlockMatchesNoMatch(int index) {
			int cnt = 0;
			checkBlockMatchCnt = 0;
			ClbUtil.memset(checkBlockMatch, 0, 0, checkBlockMatch.length);
			FindMatchBlock_Virt(index);
			int i;
			if (checkBlockMatchCnt >= 3) {
				for (i = 0; i < checkBlockMatchCnt; i++) {
					// Blocks with a fence stay in place. The rest are copied to floatNoMatch and
					// emptied. floatNoMatchCnt is not reset here, so the caller must leave room in
					// floatNoMatch.
					if (block[checkBlockMatch[i]].fence == 0) {
						GameMain.gamePuzzle.floatNoMatch[GameMain.gamePuzzle.floatNoMatchCnt++]
								.Set(block[checkBlockMatch[i]]);
						block[checkBlockMatch[i]].ChangeBlockDirect(-1, 0, 0);
						block[checkBlockMatch[i]].init();
						cnt++;
					}
				}
			}
			checkBlockMatchCnt = 0;
			ClbUtil.memset(checkBlockMatch, 0, 0, checkBlockMatch.length);
			FindMatchBlock_Horz(index);
			if (checkBlockMatchCnt >= 3) {
				for (i = 0; i < checkBlockMatchCnt; i++) {
					if (block[checkBlockMatch[i]].fence == 0) {
						GameMain.gamePuzzle.floatNoMatch[GameMain.gamePuzzle.floatNoMatchCnt++]
								.Set(block[checkBlockMatch[i]]);
						block[checkBlockMatch[i]].ChangeBlockDirect(-1, 0, 0);
						block[checkBlockMatch[i]].init();
						cnt++;
					}
				}
				return cnt;
			}
			return cnt;
		}

		public void FindMatchBlock(int n) {
			checkBlockMatch[checkBlockMatchCnt++] = (byte) n;
			// The visited mark keeps the flood fill from revisiting a block. Each of the 64 blocks
			// is entered at most once, so checkBlockMatch cannot overflow.
			chkBlk[n] = 1;
			// The board is 8 by 8 with index = row * 8 + column. Only kinds 0 to 6 extend a match,
			// and a neighbour joins only while its state is below 5.
			if (n >= 8 && block[n].kind >= 0 && block[n].kind < 7 && block[n].kind == block[n - 8].kind
					&& chkBlk[n - 8] == 0 && block[n - 8].state < 5) {
				FindMatchBlock(n - 8);
			}
			if (n % 8 != 7 && block[n].kind >= 0 && block[n].kind < 7 && block[n].kind == block[n + 1].kind
					&& chkBlk[n + 1] == 0 && block[n + 1].state < 5) {
				FindMatchBlock(n + 1);
			}
			if (n % 8 != 0 && block[n].kind >= 0 && block[n].kind < 7 && block[n].kind == block[n - 1].kind
					&& chkBlk[n - 1] == 0 && block[n - 1].state < 5) {
				FindMatchBlock(n - 1);
			}
			if (n < 56 && block[n].kind >= 0 && block[n].kind < 7 && block[n].kind == block[n + 8].kind
					&& chkBlk[n + 8] == 0 && block[n + 8].state < 5) {
				FindMatchBlock(n + 8);
			}
		}

		public void FindMatchBlock_Virt(int n) {
			checkBlockMatch[checkBlockMatchCnt++] = (byte) n;
			// chkBlk_virt is cleared only by InitCheck, so a block already taken into a vertical
			// line is not collected again during the same check. This is what ends the Virt and
			// Horz calls that invoke each other.
			chkBlk_virt[n] = 1;
			if (n >= 8 && block[n].kind >= 0 && block[n].kind < 7 && block[n].kind == block[n - 8].kind
					&& chkBlk_virt[n - 8] == 0 && block[n - 8].state < 5) {
				FindMatchBlock_Virt(n - 8);
			}
			if (n < 56 && block[n].kind >= 0 && block[n].kind < 7 && block[n].kind == block[n + 8].kind
					&& chkBlk_virt[n + 8] == 0 && block[n + 8].state < 5) {
				FindMatchBlock_Virt(n + 8);
			}
		}

		public void FindMatchBlock_Horz(int n) {
			checkBlockMatch[checkBlockMatchCnt++] = (byte) n;
			chkBlk_horz[n] = 1;
			if (n % 8 != 7 && block[n].kind >= 0 && block[n].kind < 7 && block[n].kind == block[n + 1].kind
					&& chkBlk_horz[n + 1] == 0 && block[n + 1].state < 5) {
				FindMatchBlock_Horz(n + 1);
			}
			if (n % 8 != 0 && block[n].kind >= 0 && block[n].kind < 7 && block[n].kind == block[n - 1].kind
					&& chkBlk_horz[n - 1] == 0 && block[n - 1].state < 5) {
				FindMatchBlock_Horz(n - 1);
			}
		}

		public void FindMatchBlock_North(int n) {
			checkBlockMatch[checkBlockMatchCnt++] = (byte) n;
			chkBlk_horz[n] = 1;
			if (n < 56 && block[n].kind >= 0 && block[n].kind < 7 && block[n].kind == block[n + 8].kind
					&& chkBlk_virt[n + 8] == 0 && block[n + 8].state < 5) {
				FindMatchBlock_North(n + 8);
			}
		}

		public void FindMatchBlock_South(int n) {
			checkBlockMatch[checkBlockMatchCnt++] = (byte) n;
			chkBlk_horz[n] = 1;
			if (n >= 8 && block[n].kind >= 0 && block[n].kind < 7 && block[n].kind == block[n - 8].kind
					&& chkBlk_virt[n - 8] == 0 && block[n - 8].state < 5) {
				FindMatchBlock_Virt(n - 8);
			}
		}

		public void FindMatchBlock_Left(int n) {
			checkBlockMatch[checkBlockMatchCnt++] = (byte) n;
			chkBlk_horz[n] = 1;
			if (n % 8 != 0 && block[n].kind >= 0 && block[n].kind < 7 && block[n].kind == block[n - 1].kind
					&& chkBlk_horz[n - 1] == 0 && block[n - 1].state < 5) {
				FindMatchBlock_Horz(n - 1);
			}
		}

		public void FindMatchBlock_Right(int n) {
			checkBlockMatch[checkBlockMatchCnt++] = (byte) n;
			chkBlk_horz[n] = 1;
			if (n % 8 != 7 && block[n].kind >= 0 && block[n].kind < 7 && block[n].kind == block[n + 1].kind
					&& chkBlk_horz[n + 1] == 0 && block[n + 1].state < 5) {
				FindMatchBlock_Horz(n + 1);
			}
		}

		public int GetMatchBlocksCenterX() {
			if (checkBlockMatchCnt > 0) {
				int x = 0;
				for (int i = 0; i < checkBlockMatchCnt; i++) {
					int index = checkBlockMatch[i];
					x += block[index].x;
				}
				// Integer division truncates. For example, x values 10, 20 and 31 give 61 / 3 =
				// 20.
				return x / checkBlockMatchCnt;
			}
			return 0;
		}

		public int GetMatchBlocksCenterY() {
			if (checkBlockMatchCnt > 0) {
				int y = 0;
				for (int i = 0; i < checkBlockMatchCnt; i++) {
					int index = checkBlockMatch[i];
					y += block[index].y;
				}
				return y / checkBlockMatchCnt;
			}
			return 0;
		}

		/**
		 * Ties keep the first block found. An empty match also returns 0, which is the same as
		 * block index 0.
		 */
		public int GetMatchBlockLeftMost() {
			int selBlock = 0;
			int left = 8;
			for (int i = 0; i < checkBlockMatchCnt; i++) {
				int index = checkBlockMatch[i];
				if (index % 8 < left) {
					left = index % 8;
					selBlock = index;
				}
			}
			return selBlock;
		}

		public int GetMatchBlockRightMost() {
			int selBlock = 0;
			int right = -1;
			for (int i = 0; i < checkBlockMatchCnt; i++) {
				int index = checkBlockMatch[i];
				if (index % 8 > right) {
					right = index % 8;
					selBlock = index;
				}
			}
			return selBlock;
		}

		/**
		 * Picks the block with the largest index / 8.
		 */
		public int GetMatchBlockUpMost() {
			int selBlock = 0;
			int up = -1;
			for (int i = 0; i < checkBlockMatchCnt; i++) {
				int index = checkBlockMatch[i];
				if (index / 8 > up) {
					up = index / 8;
					selBlock = index;
				}
			}
			return selBlock;
		}

		/**
		 * Picks the block with the smallest index / 8.
		 */
		public int GetMatchBlockDownMost() {
			int selBlock = 0;
			int down = 8;
			for (int i = 0; i < checkBlockMatchCnt; i++) {
				int index = checkBlockMatch[i];
				if (index / 8 < down) {
					down = index / 8;
					selBlock = index;
				}
			}
			return selBlock;
		}

		/**
		 * Returns a column, not a block index. When empty it returns 8, and
		 * GetLineMatchBlockRightMost returns -1.
		 */
		public int GetLineMatchBlockLeftMost() {
			int left = 8;
			for (int i = 0; i < checkBlockMatchCnt; i++) {
				int index = checkBlockMatch[i];
				if (index % 8 < left) {
					left = index % 8;
				}
			}
			return left;
		}

		public int GetLineMatchBlockRightMost() {
			int right = -1;
			for (int i = 0; i < checkBlockMatchCnt; i++) {
				int index = checkBlockMatch[i];
				if (index % 8 > right) {
					right = index % 8;
				}
			}
			return right;
		}

		/**
		 * Returns a row. When empty it returns -1, and GetLineMatchBlockDownMost returns 8.
		 */
		public int GetLineMatchBlockUpMost() {
			int up = -1;
			for (int i = 0; i < checkBlockMatchCnt; i++) {
				int index = checkBlockMatch[i];
				if (index / 8 > up) {
					up = index / 8;
				}
			}
			return up;
		}

		public int GetLineMatchBlockDownMost() {
			int down = 8;
			for (int i = 0; i < checkBlockMatchCnt; i++) {
				int index = checkBlockMatch[i];
				if (index / 8 < down) {
					down = index / 8;
				}
			}
			return down;
		}

		public void SetMatchBlockState(int state) {
			for (int i = 0; i < checkBlockMatchCnt; i++) {
				block[checkBlockMatch[i]].ChangeState(state);
			}
		}

		public void SetMatchBlockKind(int kind) {
			for (int i = 0; i < checkBlockMatchCnt; i++) {
				int index = checkBlockMatch[i];
				block[index].ChangeBlockDirect(kind, 0, 0);
			}
		}

		public void SetMatchBlockInit() {
			for (int i = 0; i < checkBlockMatchCnt; i++) {
				int index = checkBlockMatch[i];
				block[index].init();
			}
		}

		// Returns the position in data of the block lying furthest in the given direction
		public int GetMostIndex_byDirect(byte[] data, int len, int dir) {
			int index = 0;
			int pos;
			if (dir == 0) {
				pos = -1;
				index = -1;
				for (int i = 0; i < len; i++) {
					if (data[i] / 8 > pos) {
						pos = data[i] / 8;
						index = i;
					}
				}
				return index;
			}
			if (dir == 2) {
				pos = 100;
				index = 100;
				for (int i = 0; i < len; i++) {
					if (data[i] / 8 < pos) {
						pos = data[i] / 8;
						index = i;
					}
				}
			} else if (dir == 1) {
				pos = 100;
				index = 100;
				for (int i = 0; i < len; i++) {
					if (data[i] % 8 < pos) {
						pos = data[i] % 8;
						index = i;
					}
				}
			} else if (dir == 3) {
				pos = -1;
				index = -1;
				for (int i = 0; i < len; i++) {
					if (data[i] % 8 > pos) {
						pos = data[i] % 8;
						index = i;
					}
				}
			}
			return index;
		}
	}

	public class FloatBlk {
		public byte state;
		public byte angry;
		public byte face;
		public int faceTick;
		public byte special;
		public int specialTick;
		public byte specialChk;
		public byte fence;
		public int param;
		public int dis_param;
		public int x;
		public int y;
		public int tick;
		public int blockInfo;
		public short kind;

		public void Set(int _kind, int _x, int _y, int _special, int _fence, int _angry, int _specialChk, int _blockInfo) {
			kind = (short) _kind;
			x = _x;
			y = _y;
			fence = (byte) _fence;
			angry = (byte) _angry;
			specialChk = (byte) _specialChk;
			blockInfo = _blockInfo;

			ChangeSpecial(_special, 0);
			// This also resets tick to 0, as the special call resets specialTick.
			ChangeState(0);
		}

		/**
		 * A null source leaves every field unchanged.
		 */
		public void Set(PuzzleBlk srcBlk) {
			if (srcBlk != null) {
				kind = srcBlk.kind;
				state = srcBlk.state;
				tick = srcBlk.tick;
				special = srcBlk.special;
				specialTick = srcBlk.specialTick;
				specialChk = srcBlk.specialChk;
				x = srcBlk.x;
				y = srcBlk.y;
				face = srcBlk.face;
				faceTick = srcBlk.faceTick;
				fence = srcBlk.fence;
				angry = srcBlk.angry;
				blockInfo = srcBlk.blockInfo;
				dis_param = srcBlk.dis_param;
				param = srcBlk.param;

				if (srcBlk.fence != 0) {
					srcBlk.fence = srcBlk.fence;
				}
			}

		}

		public void ChangeState(int newState, int newTick) {
			state = (byte) newState;
			tick = newTick;
		}

		public void ChangeState(int newState) {
			ChangeState(newState, 0);
		}

		public void ChangeSpecial(int _special) {
			special = (byte) _special;
			specialTick = 0;
		}

		public void ChangeSpecial(int _special, int _tick) {
			special = (byte) _special;
			specialTick = _tick;
		}


		public void ChangeFace(int _face, int _tick) {
			face = (byte) _face;
			faceTick = _tick;
		}


		/**
		 * face, faceTick, blockInfo, param and dis_param are not copied.
		 */
		public void Copy(FloatBlk srcBlk) {
			kind = srcBlk.kind;
			state = srcBlk.state;
			tick = srcBlk.tick;
			special = srcBlk.special;
			specialTick = srcBlk.specialTick;
			specialChk = srcBlk.specialChk;
			x = srcBlk.x;
			y = srcBlk.y;
			fence = srcBlk.fence;
			angry = srcBlk.angry;
		}
	}


	public class ItemManager {
		public byte kind;
		public byte state;
		public byte blockIndex;
		public byte step;
		public int[] blocks = new int[30];
		public int[] blocks_param = new int[30];
		public int[] blocks_param2 = new int[30];
		public int[] blocks_tick = new int[30];
		public int applyCnt;
		public int blocksCnt;
		public int tick;
		public int param;
		public int store;

		stVector2 calcVec = new stVector2();

		public void Init() {
			ChangeState(0);
			blocksCnt = 0;
			applyCnt = 0;
			store = 0;
			ClbUtil.memset(blocks, 0, 0, blocks.length);
			ClbUtil.memset(blocks_tick, 0, 0, blocks_tick.length);
			ClbUtil.memset(blocks_param, 0, 0, blocks_param.length);
			ClbUtil.memset(blocks_param2, 0, 0, blocks_param2.length);

			// Every Init of the item manager also resets the idle help.
			GameMain.gamePuzzle.InitIdleHelp();

		}

		public void SetItem(int _kind, int _index, int _param) {
			ChangeState(0);
			Init();
			GameMain.gamePuzzle.InitCursor();
			kind = (byte) _kind;
			blockIndex = (byte) _index;
			param = _param;

			switch (kind) {
				case 4: {
					// picks two different random blocks that are not empty
					int cnt = 0;
					int temp;
					blocksCnt = 2;


					// This needs at least two non-empty blocks among the indices Rand_2(8, 56) can
					// return. Otherwise the loop does not end.
					while (cnt < blocksCnt) {
						temp = ClbUtil.Rand_2(8, 56);
						if (GameMain.gamePuzzle.block[temp].kind < 0)
							continue;

						if (cnt == 1 && blocks[0] == temp)
							continue;

						blocks[cnt] = (byte) temp;
						blocks_tick[cnt] = 0;
						cnt++;
					}
				}
				break;

				case 20: {
					for (int i = 0; i < 64; i++) {
						// The range check makes a param outside 0..6 select no block.
						if (GameMain.gamePuzzle.block[i].kind == param &&
								GameMain.gamePuzzle.block[i].kind >= 0 &&
								GameMain.gamePuzzle.block[i].kind < 7) {

							GameMain.gamePuzzle.block[i].ChangeFace(1, 100);
							GameMain.gamePuzzle.block[i].offset_y -= 20;
						}
					}
				}
				break;

				case 21: {
					for (int i = 0; i < 64; i++) {
						if (GameMain.gamePuzzle.block[i].kind == param) {
							// Fenced and special blocks are left unraised.
							if (GameMain.gamePuzzle.block[i].fence != 0) continue;

							if (GameMain.gamePuzzle.block[i].special != 0) continue;

							GameMain.gamePuzzle.block[i].ChangeFace(1, 100);
							GameMain.gamePuzzle.block[i].offset_y -= 20;
						}
					}
				}
				break;

				case 22: {
					for (int i = 0; i < 64; i++) {
						if (GameMain.gamePuzzle.block[i].kind == 7) {
							GameMain.gamePuzzle.block[i].offset_y -= 10;
						}
					}
				}
				break;

				case 23: {
					if (GameMain.gamePuzzle.block[blockIndex].kind >= 0 && GameMain.gamePuzzle.block[blockIndex].kind < 7) {
						GameMain.gamePuzzle.block[blockIndex].ChangeFace(1, 100);
						GameMain.gamePuzzle.block[blockIndex].offset_y -= 20;
					}
				}
				break;

				case 24: {
					// stores both blocks' positions and attributes, then empties them
					blocksCnt = 2;
					blocks[0] = _index;
					blocks[1] = _param;

					blocks_param[0] = GameMain.gamePuzzle.block[_param].x;
					blocks_param[1] = GameMain.gamePuzzle.block[_index].x;
					blocks_param[2] = GameMain.gamePuzzle.block[_index].x;
					blocks_param[3] = GameMain.gamePuzzle.block[_param].x;

					blocks_param2[0] = GameMain.gamePuzzle.block[_param].y;
					blocks_param2[1] = GameMain.gamePuzzle.block[_index].y;
					blocks_param2[2] = GameMain.gamePuzzle.block[_index].y;
					blocks_param2[3] = GameMain.gamePuzzle.block[_param].y;

					// Kind, fence and special are read before both blocks are emptied below;
					// moving the clearing earlier would store -1 and reset values.
					blocks[2] = GameMain.gamePuzzle.block[_param].kind;
					blocks[3] = GameMain.gamePuzzle.block[_index].kind;

					blocks[4] = GameMain.gamePuzzle.block[_param].fence;
					blocks[5] = GameMain.gamePuzzle.block[_index].fence;

					blocks[6] = GameMain.gamePuzzle.block[_param].special;
					blocks[7] = GameMain.gamePuzzle.block[_index].special;

					GameMain.gamePuzzle.block[_index].kind = -1;
					GameMain.gamePuzzle.block[_index].init();

					GameMain.gamePuzzle.block[_param].kind = -1;
					GameMain.gamePuzzle.block[_param].init();
				}
				break;
			}

		}
	}
}
