package com.elderen.game.puzanimalch.egame.game.puzzle;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.cdata.GameInterface;
import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;
import com.elderen.game.puzanimalch.egame.lib.Graph;
import com.elderen.game.puzanimalch.egame.lib.PixelOp;
import com.elderen.game.puzanimalch.egame.lib.stVector2;

public class Game_Puzzle implements GameInterface {
	public CheckBlock checkFall = new CheckBlock();
	public MatchedBlockManager matchBlockManager = new MatchedBlockManager();
	public ItemManager itemManager = new ItemManager();

	public int matchBlockCnt;
	public MatchBlocks[] matchBlock;
	public FloatBlk[] floatNoMatch;
	public PuzzleBlk[] spareBlock;
	public byte[] stickBlocks;
	public PuzzleBlk[] block = new PuzzleBlk[64];

	public int procStep;
	public int procState;
	public int procState_tick;
	public int superMode;
	public int floatNoMatchCnt;

	public int cursor;
	public int cursorTick;

	public int idleTick;
	public int idleHelpIndex;

	public int idleHelpDir;

	public int board_cy;
	public int ey;
	public int sy;

	/**
	 * Scans from index 63 down to 0. CheckEraseBottom runs every time, but box bombs are checked
	 * only when something matched.
	 */
	int FindBlockMatches_All() {
		checkFall.InitCheck();
		int FindCount = 0;

		for (int t = 63; t >= 0; t--) {
			FindCount += checkFall.FindBlockMatches(t);
		}
		checkFall.EndCheck();
		CheckEraseBottom();
		if (FindCount > 0) {
			CheckBoxBombByBlockMatch();
		}
		return FindCount;
	}

	int FindBlockMatches_Fast() {
		checkFall.InitCheck();
		int sum = 0;
		for (int t = 63; t >= 0; t--) {
			sum += checkFall.FindBlockMatchesFast(t);
		}
		return sum;
	}

	/**
	 * Compacts each column toward y = 0 and refills the cells left at the top with new kinds.
	 * Returns the number of refilled cells. A column with no negative kind is left untouched.
	 */
	int FallingFast() {
		int x, y;
		int ny;
		int count = 0;

		for (x = 0; x < 8; x++) {
			for (y = 0; y < 8; y++) {
				if (block[y * 8 + x].kind < 0) {
					break;
				}
			}
			if (y < 8) {
				ny = y;
				for (; y < 8; y++) {
					if (block[y * 8 + x].kind >= 0) {
						block[ny * 8 + x].ChangeBlockDirect(block[y * 8 + x].kind, 0, 0);
						ny++;
					}
				}
				for (int i = ny; i < 8; i++) {
					block[i * 8 + x].ChangeBlockDirect(GetNewBlock(), 0, 0);
					count++;
				}
			}
		}
		return count;
	}

	void SkipNoMatchBlock() {
		int temp;
		do {
			temp = FindBlockMatches_Fast();
			if (temp > 0) {
				FallingFast();
			}
		} while (temp > 0);
	}

	int FindBlockMatches_NoMatch() {
		checkFall.InitCheck();
		floatNoMatchCnt = 0;
		int c = 0;
		for (int x = 63; x >= 0; x--) {
			c += checkFall.FindBlockMatchesNoMatch(x);
		}
		// With two or more floating blocks that all share one kind, each is re-rolled with a 40%
		// chance, so the refill is less likely to line up into a match again. For example, a max
		// kind of 9 is clamped to 7 and gives kinds 0 to 6.
		if (floatNoMatchCnt > 1) {
			int i;
			int k = floatNoMatch[0].kind;
			for (i = 1; i < floatNoMatchCnt; i++) {
				if (floatNoMatch[i].kind != k) {
					k = -1;
					break;
				}
			}
			if (k >= 0) {
				for (i = 0; i < floatNoMatchCnt; i++) {
					if (ClbUtil.Rand(100) < 40) {
						k = GameData.GetNewBlockKindMax();
						if (k < 5) {
							k = 5;
						} else if (k > 7) {
							k = 7;
						}

						floatNoMatch[i].kind = (short) ClbUtil.Rand(k);
					}
				}
			}

			byte arr[] = new byte[floatNoMatchCnt];
			// The spare blocks act as a staging copy, because writing floatNoMatch[i] in place
			// would overwrite entries that a later arr[i] still has to read.
			ClbUtil.MixArray_Byte(arr, 0, floatNoMatchCnt);
			for (i = 0; i < floatNoMatchCnt; i++) {
				spareBlock[i].ChangeBlockDirect(floatNoMatch[arr[i]]);
			}
			for (i = 0; i < floatNoMatchCnt; i++) {
				floatNoMatch[i].Set(spareBlock[i]);
			}
			return c;
		}

		return c;
	}

	/**
	 * Fills each column's empty, non-stuck cells from the first such cell upward, using the saved
	 * floating blocks in order. Once they run out, each remaining hole is swapped with a random
	 * cell that is not itself, not kind 10, not fenced and not stuck. Returns how many saved
	 * blocks were placed.
	 */
	int Falling_NoMatch() {
		int x, y;
		int i = 0;
		int m;

		for (x = 0; x < 8; x++) {
			for (y = 0; y < 8; y++) {
				if (block[y * 8 + x].kind < 0 && stickBlocks[y * 8 + x] == 0) {
					break;
				}
			}
			if (y < 8) {
				for (; y < 8; y++) {
					if (block[y * 8 + x].kind < 0 && stickBlocks[y * 8 + x] == 0) {
						if (i < floatNoMatchCnt) {
							block[y * 8 + x].ChangeBlockDirect(floatNoMatch[i]);
							i++;
						} else {
							do {
								m = ClbUtil.Rand(64);
							} while (m == y * 8 + x || block[m].kind == 10 || block[m].fence != 0 || stickBlocks[m] != 0);

							Exchange2Blocks(block[y * 8 + x], block[m]);
						}
					}
				}
			}
		}

		return i;
	}

	/**
	 * Builds a 64-entry index permutation in which cells of kind 10 and stuck cells map to
	 * themselves. A swap is made only when both ends are movable, so a movable index never lands
	 * on a fixed cell. Values stay within 0..63, so the byte temporary holds them.
	 */
	public void MixArrayExtBox(int arr[]) {
		int i, h;
		int cnt = 0;
		int box_arr[] = new int[60];

		for (i = 0; i < 64; i++) {
			if (block[i].kind != 10 && stickBlocks[i] == 0) {
				arr[i] = i;
			} else {
				box_arr[cnt++] = i;
				arr[i] = -1;
			}
		}

		for (i = 0; i < 64; i++) {
			if (arr[i] >= 0) {
				h = ClbUtil.Rand(64);
				if (arr[h] >= 0) {
					byte t = (byte) arr[i];
					arr[i] = arr[h];
					arr[h] = t;
				}
			}
		}
		for (i = 0; i < cnt; i++) {
			arr[box_arr[i]] = box_arr[i];
		}
	}

	/**
	 * Shuffles the movable blocks, then re-rolls until no match remains. A cell takes part only
	 * when both it and its source are not kind 10 and have fence <= 0. The permutation itself does
	 * not exclude fenced cells. Always returns 0.
	 */
	public int MixNoMatchesBlock() {
		int i;
		int temp = 0;
		int block_move_arr[] = new int[64];
		int nofence_arr[] = new int[64];
		int nofence_arr2[] = new int[64];

		MixArrayExtBox(block_move_arr);

		for (i = 0; i < 64; i++) {
			if (block[i].kind != 10 && block[i].fence <= 0) {
				if (block[block_move_arr[i]].kind != 10 && block[block_move_arr[i]].fence <= 0) {
					// Every source is read into spareBlock before any block is written. The
					// destination keeps its own drawing offsets.
					spareBlock[i].CopyEx(block[block_move_arr[i]], false);
					spareBlock[i].offset_x = block[i].offset_x;
					spareBlock[i].offset_y = block[i].offset_y;
					nofence_arr[i] = block[i].offset_x;
					nofence_arr2[i] = block[i].offset_y;
				}
			}
		}
		for (i = 0; i < 64; i++) {
			if (block[i].kind != 10 && block[i].fence <= 0) {
				if (block[block_move_arr[i]].kind != 10 && block[block_move_arr[i]].fence <= 0) {
					block[i].Copy(spareBlock[i]);
				}
			}
		}

		// The loop ends only when FindBlockMatches_NoMatch reports zero, so the shuffled board
		// starts with no ready-made match.
		do {
			temp = FindBlockMatches_NoMatch();
			if (temp > 0) {
				Falling_NoMatch();
			}
		} while (temp > 0);

		// Offsets saved before the re-roll are put back, because Falling_NoMatch may have copied
		// or swapped in other offsets.
		for (i = 0; i < 64; i++) {
			if (block[i].kind != 10 && block[i].fence <= 0) {
				if (block[block_move_arr[i]].kind != 10 && block[block_move_arr[i]].fence <= 0) {
					spareBlock[i].InitAll();
					block[i].offset_x = nofence_arr[i];
					block[i].offset_y = nofence_arr2[i];
				}
			}
		}

		return 0;
	}

	/**
	 * Finds a hint move and returns the index of the block to move, or -1 if none exists. The scan
	 * starts at a random row and column and wraps with % 8, so repeated calls can point at
	 * different moves. For example, start_x 6 visits x = 6, 7, 0 … 5. idleHelpDir gives the move:
	 * 0 means +y, 1 means -x, 2 means -y and 3 means +x.
	 */
	public int CheckNoMatchesBlock() {
		int i, j;
		int start_y = ClbUtil.Rand(8);
		int start_x = ClbUtil.Rand(8);

		for (j = start_y; j < start_y + 8; j++) {
			for (i = start_x; i < start_x + 8; i++) {
				int x = i % 8, y = j % 8;

				// Empty cells and kinds 7 and above never seed a hint.
				if (block[y * 8 + x].kind < 0 || block[y * 8 + x].kind >= 7) {
					continue;
				}

				// y < 6 keeps y + 2 on the board. The later y < 5 check does the same for y + 3.
				if (y < 6 && block[y * 8 + x].kind == block[(y + 1) * 8 + x].kind) {
					if (x > 0 && block[(y + 2) * 8 + x - 1].kind == block[y * 8 + x].kind && CheckBlockMove((y + 2) * 8 + x - 1, true) && CheckBlockMove((y + 2) * 8 + x, true)) {
						idleHelpDir = 0x03;
						return (y + 2) * 8 + x - 1;
					}
					if (x < 7 && block[(y + 2) * 8 + x + 1].kind == block[y * 8 + x].kind && CheckBlockMove((y + 2) * 8 + x + 1, true) && CheckBlockMove((y + 2) * 8 + x, true)) {
						idleHelpDir = 0x01;

						return (y + 2) * 8 + x + 1;
					}
					if (y < 5 && block[(y + 3) * 8 + x].kind == block[y * 8 + x].kind && CheckBlockMove((y + 3) * 8 + x, true)
							&& CheckBlockMove((y + 2) * 8 + x, true)) {
						idleHelpDir = 0x02;
						return (y + 3) * 8 + x;
					}
				}
				if (y < 6 && block[(y + 2) * 8 + x].kind == block[y * 8 + x].kind) {
					if (x < 7 && block[(y + 1) * 8 + x + 1].kind == block[y * 8 + x].kind && CheckBlockMove((y + 1) * 8 + x + 1, true)
							&& CheckBlockMove((y + 1) * 8 + x, true)) {
						idleHelpDir = 0x01;
						return (y + 1) * 8 + x + 1;
					}
					if (x > 0 && block[(y + 1) * 8 + x - 1].kind == block[y * 8 + x].kind && CheckBlockMove((y + 1) * 8 + x - 1, true)
							&& CheckBlockMove((y + 1) * 8 + x, true)) {
						idleHelpDir = 0x03;
						return (y + 1) * 8 + x - 1;
					}
				}
				if (y > 1 && block[y * 8 + x].kind == block[(y - 1) * 8 + x].kind) {
					if (x > 0 && block[(y - 2) * 8 + x - 1].kind == block[y * 8 + x].kind && CheckBlockMove((y - 2) * 8 + x - 1, true) && CheckBlockMove((y - 2) * 8 + x, true)) {
						idleHelpDir = 0x03;
						return (y - 2) * 8 + x - 1;
					}
					if (x < 7 && block[(y - 2) * 8 + x + 1].kind == block[y * 8 + x].kind && CheckBlockMove((y - 2) * 8 + x + 1, true) && CheckBlockMove((y - 2) * 8 + x, true)) {
						idleHelpDir = 0x01;
						return (y - 2) * 8 + x + 1;
					}
					if (y > 2 && block[(y - 3) * 8 + x].kind == block[y * 8 + x].kind && CheckBlockMove((y - 3) * 8 + x, true) && CheckBlockMove((y - 2) * 8 + x, true)) {
						idleHelpDir = 0x00;
						return (y - 3) * 8 + x;
					}
				}
				if (x > 1 && block[y * 8 + x].kind == block[y * 8 + x - 1].kind) {
					if (y < 7 && block[(y + 1) * 8 + x - 2].kind == block[y * 8 + x].kind && CheckBlockMove((y + 1) * 8 + x - 2, true) && CheckBlockMove(y * 8 + x - 2, true)) {
						idleHelpDir = 0x02;
						return (y + 1) * 8 + x - 2;
					}
					if (y > 0 && block[(y - 1) * 8 + x - 2].kind == block[y * 8 + x].kind && CheckBlockMove((y - 1) * 8 + x - 2, true) && CheckBlockMove(y * 8 + x - 2, true)) {
						idleHelpDir = 0x00;
						return (y - 1) * 8 + x - 2;
					}
					if (x > 2 && block[y * 8 + x - 3].kind == block[y * 8 + x].kind && CheckBlockMove(y * 8 + x - 3, true) && CheckBlockMove(y * 8 + x - 2, true)) {
						idleHelpDir = 0x03;
						return y * 8 + x - 3;
					}
				}
				if (x > 1 && block[y * 8 + x - 2].kind == block[y * 8 + x].kind) {
					if (y < 7 && block[(y + 1) * 8 + x - 1].kind == block[y * 8 + x].kind && CheckBlockMove((y + 1) * 8 + x - 1, true) && CheckBlockMove(y * 8 + x - 1, true)) {
						idleHelpDir = 0x02;
						return (y + 1) * 8 + x - 1;
					}
					if (y > 0 && block[(y - 1) * 8 + x - 1].kind == block[y * 8 + x].kind && CheckBlockMove((y - 1) * 8 + x - 1, true) && CheckBlockMove(y * 8 + x - 1, true)) {
						idleHelpDir = 0x00;
						return (y - 1) * 8 + x - 1;
					}
				}
				if (x < 6 && block[y * 8 + x].kind == block[y * 8 + x + 1].kind) {
					if (y < 7 && block[(y + 1) * 8 + x + 2].kind == block[y * 8 + x].kind && CheckBlockMove((y + 1) * 8 + x + 2, true) && CheckBlockMove(y * 8 + x + 2, true)) {
						idleHelpDir = 0x02;
						return (y + 1) * 8 + x + 2;
					}
					if (y > 0 && block[(y - 1) * 8 + x + 2].kind == block[y * 8 + x].kind && CheckBlockMove((y - 1) * 8 + x + 2, true) && CheckBlockMove(y * 8 + x + 2, true)) {
						idleHelpDir = 0x00;
						return (y - 1) * 8 + x + 2;
					}
					if (x < 5 && block[y * 8 + x + 3].kind == block[y * 8 + x].kind && CheckBlockMove(y * 8 + x + 3, true) && CheckBlockMove(y * 8 + x + 2, true)) {
						idleHelpDir = 0x01;
						return y * 8 + x + 3;
					}
				}
			}
		}

		return -1;
	}

	public void UpdateMatchBlocks() {
		int i;
		stVector2 v2 = new stVector2();

		// A finished entry is removed by moving the last entry into its slot. i is not stepped
		// back, so the moved entry is not updated until the next call.
		for (i = 0; i < matchBlockCnt; i++) {
			if (matchBlock[i].Update() > 0) {
				matchBlockCnt--;
				if (i != matchBlockCnt) {
					matchBlock[i].Copy(matchBlock[matchBlockCnt]);
				}
			}
		}
	}

	public void DrawMatchBlocks() {
		int i;

		for (i = 0; i < matchBlockCnt; i++) {
			if (matchBlock[i].state == 1) {
				// State 1 fades in by tick * 80 and state 2 holds at 180. Any other state fades
				// out by (3 - tick) * 60.
				PixelOp.set(Applet.gPixelOp, 1, (matchBlock[i].tick) * 80, -16777216L);
			} else {
				if (matchBlock[i].state == 2) {
					PixelOp.set(Applet.gPixelOp, 1, (180), -16777216L);
				} else {
					PixelOp.set(Applet.gPixelOp, 1, (3 - matchBlock[i].tick) * 60, -16777216L);
				}
			}

			if (matchBlock[i].blockKind < 7) {
				Graph.DrawImageRotateZoom(Applet.imgEffSpot, matchBlock[i].cx, matchBlock[i].cy, 0, 0, 0, 150, 150, 1, 1,
							matchBlock[i].tick * 5, 0, 0, Applet.gPixelOp);
			}
		}
	}

	public void PaintGame() {
		DrawBoard();
		DrawBlocks();

		// draw idle help message;
		if (idleHelpIndex >= 0) {
			int x = GetPosX_BlockIndex(idleHelpIndex);
			int y = GetPosY_BlockIndex(idleHelpIndex);
			int i;

			// The hint arrow shows during the first 40 ticks of every 120. It slides out by one
			// pixel per tick and fades by 6 per tick. The bubble alpha pulses between 120 and 180
			// over a 60-tick cycle.
			i = idleTick % 120;
			PixelOp.set(Applet.gPixelOp, 1, 120 + cons.ABS(30 - (Applet.tick % 60)) * 2, -16777216L);
			Graph.DrawImage(GameMain.imgBlkEff_HelpBubble, x, y, 0, 0, 0, 1, 1, 0, Applet.gPixelOp);

			if (i < 40) {
				PixelOp.set(Applet.gPixelOp, 1, Graph.ALPHA_MAX - i * 6, -16777216L);
				switch (idleHelpDir) {
				case 0x00:
					Graph.DrawImage(Applet.imgArrowHorz, x, y - 45 - i, 0, 0, 0, 1, 1, 3, Applet.gPixelOp);
					break;
				case 0x01:
					Graph.DrawImage(Applet.imgArrowHorz, x - 45 - i, y, 0, 0, 0, 1, 1, 0, Applet.gPixelOp);
					break;
				case 0x02:
					Graph.DrawImage(Applet.imgArrowHorz, x, y + 45 + i, 0, 0, 0, 1, 1, 5, Applet.gPixelOp);
					break;
				case 0x03:
					Graph.DrawImage(Applet.imgArrowHorz, x + 45 + i, y, 0, 0, 0, 1, 1, 1, Applet.gPixelOp);
					break;
				}
			}
		}

		if (cursor >= 0) {
			PuzzleBlk o = block[cursor];
			if (cursorTick >= 0) {
				Graph.DrawImage(GameMain.imgBlockSelect, GetPosX_BlockIndex(cursor), GetPosY_BlockIndex(cursor), 0, 0, 0, 1, 1, 0, null);
			}else{
				// A negative cursorTick grows the selector and fades it out. For example, -5 gives
				// zoom 120 and alpha ALPHA_MAX - 250.
				int zoom = 100 - (cursorTick << 2);
				PixelOp.set(Applet.gPixelOp, 1, Graph.ALPHA_MAX + cursorTick * 50, -16777216L);
				Graph.DrawImageScale(GameMain.imgBlockSelect, GetPosX_BlockIndex(cursor), GetPosY_BlockIndex(cursor), 0, 0, 0, zoom, zoom, 1, 1, 0, 0, Applet.gPixelOp);
			}
		}
		if (procState == 6) {
			if (Applet.gameItem.GetCurSelect() == 1) {
				if (Applet.gameItem.changeCursor >= 0) {
					Graph.DrawImage(GameMain.imgBlockSelect, GetPosX_BlockIndex(Applet.gameItem.changeCursor),
							GetPosY_BlockIndex(Applet.gameItem.changeCursor), 0, 0, 0, 1, 1, 0, null);
				}
			}
		}
		if (procState == 4) {
			matchBlockManager.Paint();
		} else if (procState == 7) {
			itemManager.Paint();
		}

		if (procState == 8) {
			if (procStep == 0 || procStep == 1) {
				int a;
				if (procState == 0 && procState_tick < 5) {
					a = procState_tick * 30;
					PixelOp.set(Applet.gPixelOp, 1, a, -16777216L);
				} else if (procState == 1 && procState_tick > 55) {
					a = (30 - procState_tick) * 30;
					PixelOp.set(Applet.gPixelOp, 1, a, -16777216L);
				} else {
					PixelOp.set(Applet.gPixelOp, 1, 160, -16777216L);
				}

				Graph.FillRect_Ex(0, ey, (Graph.lcd_w), sy - ey, 0, 0, 0, Applet.gPixelOp);

				int x = Graph.lcd_cw, y;
				int w = 100;
				int h = 100;

				y = board_cy;

				Applet.gPixelOp.kind = 0;
				// During the first and last five ticks the text is stretched wide and flat. Tick 0
				// gives w 150 and h 25.
				if (procState_tick < 5) {
					w += (5 - procState_tick) * 10;
					h -= (5 - procState_tick) * 15;
					PixelOp.set(Applet.gPixelOp_2, 4, (5 - procState_tick) * 60, -1L);
				} else if (procState_tick > 55) {
					w += (procState_tick - 55) * 10;
					h -= (procState_tick - 55) * 15;
					PixelOp.set(Applet.gPixelOp_2, 4, Graph.ALPHA_MAX - (60 - procState_tick) * 60, -1L);
				}else{
					Applet.gPixelOp_2.kind = 0;
				}
				
				Graph.DrawImageScale(GameMain.imgTxtNoMatch, x, y, procStep, 0, 0, w, h, 1, 1, 0, 0, Applet.gPixelOp_2);

			}
		} else if (procState == 9) {
			int a;
			if (procState == 0 && procState_tick < 5) {
				a = procState_tick * 30;
				PixelOp.set(Applet.gPixelOp, 1, a, -16777216L);
			} else if (procState == 2 && procState_tick > 25) {
				a = (30 - procState_tick) * 30;
				PixelOp.set(Applet.gPixelOp, 1, a, -16777216L);
			} else {
				PixelOp.set(Applet.gPixelOp, 1, 160, -16777216L);
			}

			Graph.FillRect_Ex(0, ey, (Graph.lcd_w ), sy - ey, 0, 0, 0, Applet.gPixelOp);

			if (procStep == 0 || procStep == 1) {
				int x = Graph.lcd_cw, y;
				int w = 100;
				int h = 100;

				y = board_cy;

				Applet.gPixelOp.kind = 0;
				if (procState_tick < 5) {
					w += (5 - procState_tick) * 10;
					h -= (5 - procState_tick) * 15;
					PixelOp.set(Applet.gPixelOp, 4, (5 - procState_tick) * 60, -1L);
				} 

				if (procStep == 0 && procState_tick > 55) {
					w += (procState_tick - 55) * 10;
					h -= (procState_tick - 55) * 15;
					PixelOp.set(Applet.gPixelOp, 4, Graph.ALPHA_MAX - (60 - procState_tick) * 60, -1L);
				}
			
				Graph.DrawImageScale(GameMain.imgGameMissionClear, x, y, procStep, 0, 0, w, h, 1, 1, 0, 0, Applet.gPixelOp);

			} else if (procStep == 2) {
				// The neon bar slides from y 180 at tick 15 to 230 at tick 20, which matches the
				// position used while superMode is on.
				if (procState_tick > 15) {
					PaintMissionClearNeon(230 - (20 - procState_tick) * 10);
				}
				int y;
				int w = 100;
				int h = 100;

				y = board_cy;
				w -= procState_tick * 2;
				h -= procState_tick * 2;

				Applet.gPixelOp.kind = 0;
				if (procState_tick > 15) {
					PixelOp.set(Applet.gPixelOp, 1, (20 - procState_tick) * 50, -16777216L);
				}
				// Over 20 ticks the title moves from the screen centre toward (30, 200) and
				// shrinks by 2% per tick. Integer division can leave it a few pixels short.
				Graph.DrawImageScale(GameMain.imgGameMissionClear, Graph.lcd_cw - (Graph.lcd_cw - 30) / 20 * procState_tick, y - (y - 200) / 20 * procState_tick, 1, 0, 0, w, h, 1, 1, 0, 0, Applet.gPixelOp);
			}
		}

		if (superMode > 0) {
			PaintMissionClearNeon(230);
		}
	}

	public void PaintEffect() {
	}

	public void PaintMissionClearNeon(int pos_y) {
		// The frame advances every 3 ticks through three frames. A cap is drawn at x 0, then tiles
		// every 18 px from x 91 to the screen edge.
		int a = Applet.tick % 9 / 3;
		Graph.DrawImage(GameMain.imgGameMissionClear, 0, pos_y, a + 2, 0, 0, 0, 0, 0, null);

		for (int i = (18 / 2 + 82); i < Graph.lcd_w; i += 18) {
			Graph.DrawImage(GameMain.imgGameMissionClear, i, pos_y, a + 5, 0, 0, 0, 0, 0, null);
		}
	}
}
