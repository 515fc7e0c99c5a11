package com.elderen.game.puzanimalch.egame.game.puzzle;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.cdata.GameInterface;
import com.elderen.game.puzanimalch.egame.cdata.Sound;
import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.data.CharacterManager;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;
import com.elderen.game.puzanimalch.egame.lib.Graph;
import com.elderen.game.puzanimalch.egame.lib.PixelOp;

public class Game_Puzzle implements GameInterface{
	public int comboCnt;

	public class SpecialArrow {
		public static final byte STATE_BOMB = 3;
		public static final byte STATE_INSTALL = 1;
		public static final byte STATE_NONE = 0;
		public static final byte STATE_READY = 2;
		public byte index;
		public byte kind;
		public byte state;
		public int tick;

		public void Set(int _kind, int _index) {
			kind = (byte) _kind;
			index = (byte) _index;
			ChangeState(1);
		}

		public void ChangeState(int _state) {
			state = (byte) _state;
			tick = 0;
			if (state == 3) {
				// Kind 3 plays effect 22, every other kind plays 23.
				Sound.SetEf(kind == 3 ? 22 : 23, 0);
			}
		}

		public void Update() {
			tick++;
			if (state == 1) {
				// The arrow becomes ready on the 11th update.
				if (tick > 10) {
					ChangeState(2);
				}
			} else if (state == 3) {
				// the item takes effect in the middle of the bomb animation
				if (tick == 20) {
					GameMain.gamePuzzle.ItemApply(kind, index);
				} else if (tick > 25) {
					ChangeState(0);
				}
			}
		}
	}

	public class MatchBlocks {
		public byte blockCount;
		public short blockKind;
		public byte comboCnt;
		public int cx;
		public int cy;
		public byte role;
		public int roleParam;
		public int score;
		public byte state;
		public int tick;
		public byte[] blocksIndex = new byte[64];
		public short[] blocksKind = new short[64];

		public void init() {
			blockCount = 0;
			state = 0;
			tick = 0;
			comboCnt = 0;
			score = 0;
			role = 0;
			roleParam = 0;
		}

		public void ChangeState(int _state) {
			state = (byte) _state;
			tick = 0;
		}

		public void ChangeState(int _state, int _tick) {
			state = (byte) _state;
			tick = _tick;
		}

		public void AddScore(int _score) {
			score += _score;
		}

		public void AddBlock(int _index) {
			blocksIndex[blockCount++] = (byte) _index;
		}

		public void AddBlocks(byte[] _blocks, int cnt) {
			System.arraycopy(_blocks, 0, blocksIndex, blockCount, cnt);
			int j = 0;
			for (int i = 0; i < cnt; i++) {
				short kind = GameMain.gamePuzzle.block[blocksIndex[i]].kind;
				// kinds above 7 are only recorded for kind 10
				if (kind < 7 || kind == 7 || kind == 10) {
					blocksKind[j++] = kind;
				}
			}
			blockCount += (byte) cnt;
		}

		public int Update() {
			int i = 1;
			tick++;
			// State 1 lasts 3 updates, then state 3 lasts 3 more. Only the update that returns to
			// state 0 returns 1.
			if (state == 1) {
				if (tick > 2) {
					ChangeState(3);
				}
			} else if (state == 3 && tick > 2) {
				ChangeState(0);
				return i;
			}
			return 0;
		}

		public void Copy(MatchBlocks obj) {
			System.arraycopy(obj.blocksIndex, 0, blocksIndex, 0, blocksIndex.length);
			System.arraycopy(obj.blocksKind, 0, blocksKind, 0, blocksKind.length);
			blockCount = obj.blockCount;
			state = obj.state;
			tick = obj.tick;
			role = obj.role;
			roleParam = obj.roleParam;
			blockKind = obj.blockKind;
			comboCnt = obj.comboCnt;
			score = obj.score;
			cx = obj.cx;
			cy = obj.cy;
		}
	}

	public class MatchedBlockManager {
		public int blkEraseBlocksCnt;
		public int blkEraseSpecialCnt;
		public int sameBlocksCnt;
		public int sameMatchedBlockCnt;
		public int specialArrowCnt;
		public int tick;
		public int variousBlockCnt;
		public SameBlocks[] sameBlocks = new SameBlocks[64];
		public MatchedSameBlock[] sameMatchedBlock;
		public SpecialArrow[] specialArrow;
		public VariousBlocks[] variousBlocks;

		public MatchedBlockManager() {
			int i;
			for (i = 0; i < 64; i++) {
				sameBlocks[i] = new SameBlocks();
			}
			sameMatchedBlock = new MatchedSameBlock[64];
			for (i = 0; i < 64; i++) {
				sameMatchedBlock[i] = new MatchedSameBlock();
			}
			specialArrow = new SpecialArrow[5];
			for (i = 0; i < 5; i++) {
				specialArrow[i] = new SpecialArrow();
			}
			variousBlocks = new VariousBlocks[10];
			for (i = 0; i < 10; i++) {
				variousBlocks[i] = new VariousBlocks();
			}
		}

		public void Init() {
			int i;
			for (i = 0; i < 64; i++) {
				sameBlocks[i].Init();
			}
			for (i = 0; i < 64; i++) {
				sameMatchedBlock[i].init();
			}
			for (i = 0; i < 10; i++) {
				variousBlocks[i].Init();
			}
			sameBlocksCnt = 0;
			sameMatchedBlockCnt = 0;
			specialArrowCnt = 0;
			variousBlockCnt = 0;
			blkEraseBlocksCnt = 0;
			blkEraseSpecialCnt = 0;
			tick = 0;
		}

		/**
		 * Lines are appended to the open group at sameMatchedBlockCnt. AddMatchedSameBlock closes
		 * that group, so it must follow all of its lines. The arrays hold 64 entries and are not
		 * bounds-checked.
		 */
		public void AddSameBlocks(byte[] blocks, int blockCnt, int dir) {
			sameBlocks[sameBlocksCnt].SetBlocks(blocks, blockCnt, dir);
			sameBlocks[sameBlocksCnt].SetXY(0, 0);
			sameMatchedBlock[sameMatchedBlockCnt].AddBlocks(sameBlocks[sameBlocksCnt]);
			sameBlocksCnt++;
		}

		public void AddMatchedSameBlock(int comboCnt) {
			// The score here uses the comboCnt the entry held before it is set below. Update
			// recomputes it when state 1 begins.
			sameMatchedBlock[sameMatchedBlockCnt].CalcScore();
			sameMatchedBlock[sameMatchedBlockCnt].SetXY(0, 0);
			sameMatchedBlock[sameMatchedBlockCnt].ChangeState(0);
			sameMatchedBlock[sameMatchedBlockCnt].comboCnt = comboCnt;
			sameMatchedBlockCnt++;
		}

		/**
		 * Only 5 arrows fit. They are registered only while gameState is below 5.
		 */
		public void AddSpecialArrow(int special, int index) {
			if (GameMain.gameState < 5) {
				specialArrow[specialArrowCnt].Set(special, index);
				specialArrowCnt++;
			}
		}

		public void AddVariousBlocks(byte[] blocks, int blockCnt, int backDel) {
			variousBlocks[variousBlockCnt].SetBlocks(blocks, blockCnt, backDel);
			variousBlocks[variousBlockCnt].SetXY(0, 0);
			variousBlocks[variousBlockCnt].ChangeState(1);
			variousBlockCnt++;
		}

		public int Update() {
			int i = 1;
			tick++;
			int ret = 0;
			int k;
			// matched groups are erased one at a time, then the special arrows fire
			if (blkEraseBlocksCnt < sameMatchedBlockCnt && tick % 25 == 1
					|| blkEraseBlocksCnt >= sameMatchedBlockCnt && tick % 20 == 1) {
				if (blkEraseBlocksCnt < sameMatchedBlockCnt) {
					sameMatchedBlock[blkEraseBlocksCnt++].ChangeState(1);
				} else if (blkEraseSpecialCnt < specialArrowCnt) {
					if (specialArrow[blkEraseSpecialCnt].state == 2) {
						specialArrow[blkEraseSpecialCnt++].ChangeState(3);
					}
				} else {
					ret = 1;
					for (k = 0; k < blkEraseBlocksCnt; k++) {
						if (sameMatchedBlock[k].state == 1 || sameMatchedBlock[k].state == 2) {
							// Each still-visible group leaves with a negative start tick, so group
							// k stays 5*k ticks longer: group 0 ends after 2 updates, group 2
							// (tick -10) after 12.
							sameMatchedBlock[k].ChangeState(3, k * -5);
						}
					}
				}
			}
			for (k = 0; k < blkEraseBlocksCnt; k++) {
				sameMatchedBlock[k].Update();
			}
			for (k = 0; k < specialArrowCnt; k++) {
				specialArrow[k].Update();
			}
			for (k = 0; k < variousBlockCnt; k++) {
				if (variousBlocks[k].Update() > 0) {
					// finished entry is replaced by the last one
					variousBlockCnt--;
					variousBlocks[k].Copy(variousBlocks[variousBlockCnt]);
					k--;
				}
			}
			// Returns 1 only once every group and arrow has been started, no various-block entry
			// remains, and all blocks are normal or disappearing within 5 ticks.
			return ret <= 0 || variousBlockCnt != 0 || !GameMain.gamePuzzle.CheckAllBlockStateNormalOrDisappearInTick(5)
					? 0 : i;
		}

		public void Paint() {
			int i;
			for (i = 0; i < specialArrowCnt; i++) {
				if (specialArrow[i].state != 0) {
					int x = GameMain.gamePuzzle.GetPosX_BlockIndex(specialArrow[i].index);
					int y = GameMain.gamePuzzle.GetPosY_BlockIndex(specialArrow[i].index);
					Applet.gPixelOp.kind = 0;
					int cnt = 100;
					if (specialArrow[i].state == 2) {
						Graph.DrawImage(GameMain.imgBlockSpecialFrame, x, y, 0, 0, 0, 1, 1, 0, null);
						Graph.DrawImage(GameMain.imgBlockSpecialIcon, x, y, 0, specialArrow[i].kind - 1, 0, 1, 1, 0,
								null);
					} else if (specialArrow[i].state == 1) {
						if (specialArrow[i].tick > 4) {
							// This value rises 40 per tick after tick 4, reaching 240 at tick 10.
							PixelOp.set(Applet.gPixelOp, 1, (specialArrow[i].tick - 4) * 40, -16777216L);
							Graph.DrawImageScale(GameMain.imgBlockSpecialFrame, x, y, 0, 0, 0, cnt, cnt, 1, 1, 0, 0,
									Applet.gPixelOp);
						}
						// Pulse scale: tick 5 gives 150 and ticks 0 and 10 give 100.
						cnt += (5 - cons.ABS(5 - specialArrow[i].tick)) * 10;
						Graph.DrawImageScale(GameMain.imgBlockSpecialIcon, x, y, 0, specialArrow[i].kind - 1, 0, cnt,
								cnt, 1, 1, 0, 0, null);
					} else if (specialArrow[i].state == 3) {
						if (specialArrow[i].tick < 20) {
							// The scale grows 3 per tick up to 157 at tick 19. From tick 20 it
							// drops 20 per tick, from 150 to 50 at tick 25.
							cnt += specialArrow[i].tick * 3;
							GameMain.gamePuzzle.DrawArrowBombLine(specialArrow[i].kind, specialArrow[i].index,
									specialArrow[i].tick);
						} else {
							cnt += 50 - (specialArrow[i].tick - 20) * 20;
							PixelOp.set(Applet.gPixelOp, 1, (25 - specialArrow[i].tick) * 50, -16777216L);
						}
						Graph.DrawImageScale(GameMain.imgBlockSpecialFrame, x, y, 0, 0, 0, cnt, cnt, 1, 1, 0, 0,
								Applet.gPixelOp);
						Graph.DrawImageScale(GameMain.imgBlockSpecialIcon, x, y, 0, specialArrow[i].kind - 1, 0, cnt,
								cnt, 1, 1, 0, 0, Applet.gPixelOp);
					}
				}
			}
			for (i = 0; i < blkEraseBlocksCnt; i++) {
				// The combo label shows only during state 1. The images switch at combo 3, and the
				// number drawn is comboCnt + 1.
				if (sameMatchedBlock[i].comboCnt >= 1 && sameMatchedBlock[i].state == 1) {
					Applet.gPixelOp.kind = 0;
					Graph.DrawImageScale(GameMain.imgCombo, sameMatchedBlock[i].cx, sameMatchedBlock[i].cy - 10, 0,
							sameMatchedBlock[i].comboCnt < 3 ? 0 : 1, 0, 70, 70, 1, 1, 0, 0, Applet.gPixelOp);
					Graph.DrawImageScale(sameMatchedBlock[i].comboCnt < 3 ? GameMain.imgNumCombo_1
							: GameMain.imgNumCombo_2, sameMatchedBlock[i].cx, sameMatchedBlock[i].cy + 10, 10, 0, 0, 70,
							70, 2, 1, 0, 0, Applet.gPixelOp);
					Graph.DrawNum_Ex(sameMatchedBlock[i].comboCnt < 3 ? GameMain.imgNumCombo_1 : GameMain.imgNumCombo_2,
							sameMatchedBlock[i].cx, sameMatchedBlock[i].cy + 10, 0, sameMatchedBlock[i].comboCnt + 1, 0,
							1, 70, 70, 0, false, 0, Applet.gPixelOp);
				}
			}
		}
	}

	public class MatchedSameBlock {
		public static final byte STATE_NONE = 0;
		public static final byte STATE_NORMAL = 2;
		public static final byte STATE_OUT = 3;
		public static final byte STATE_START = 1;
		public short blockKind;
		public int comboCnt;
		public int cx;
		public int cy;
		public int sameBlocksCnt;
		public int score;
		public byte state;
		public int tick;
		public SameBlocks[] sameBlocks = new SameBlocks[64];

		public void init() {
			blockKind = -1;
			comboCnt = 0;
			score = 0;
			cy = -100;
			cx = -100;
			sameBlocksCnt = 0;
			ChangeState(0);
		}

		public void ChangeState(int _state) {
			state = (byte) _state;
			tick = 0;
		}

		public void ChangeState(int _state, int _tick) {
			state = (byte) _state;
			tick = _tick;
		}

		public void AddScore(int _score) {
			score += _score;
		}

		public void AddBlocks(SameBlocks obj) {
			sameBlocks[sameBlocksCnt++] = obj;
			blockKind = obj.blockKind;
		}

		public int GetTotalBlockCnt() {
			int cnt = 0;
			for (int i = 0; i < sameBlocksCnt; i++) {
				// Only lines of 3 or more count.
				if (sameBlocks[i] != null && sameBlocks[i].blockCount >= 3) {
					cnt += sameBlocks[i].blockCount;
				}
			}
			return cnt;
		}

		public void CalcScore() {
			score = 0;
			for (int i = 0; i < sameBlocksCnt; i++) {
				if (sameBlocks[i] != null && sameBlocks[i].blockCount >= 3) {
					int cnt = sameBlocks[i].blockCount;
					// special blocks and fenced blocks do not count toward the score
					for (int idx = 0; idx < cnt; idx++) {
						int temp = sameBlocks[i].blocksIndex[idx];
						if (GameMain.gamePuzzle.block[temp].kind >= 7 || GameMain.gamePuzzle.block[temp].fence > 0) {
							cnt--;
						}
					}
					// Example: 5 plain blocks at combo 2 score 5*base + 4*over + 6*combo. Counts
					// above 6 score as 6, and lines under 3 add nothing.
					if (cnt > 6) {
						cnt = 6;
					}
					score += GameData.GetBlockBaseScore() * cnt;
					if (cnt >= 3) {
						score += (cnt - 3) * (cnt - 3) * GameData.GetBlockOverScore();
					}
					if (comboCnt > 0) {
						int comboScore = GameData.GetBlockComboScore();
						score += comboCnt * (comboCnt + 1) * comboScore;
					}
				}
			}
			// turnScore keeps the highest group score of the turn.
			if (score > GameMain.gamePuzzle.turnScore) {
				GameMain.gamePuzzle.turnScore = score;
			}
		}

		public void BlocksBomb() {
			for (int i = 0; i < sameBlocksCnt; i++) {
				sameBlocks[i].ChangeBlocksState(7);
			}
		}

		public void SetMatchBlock() {
			MatchBlocks match = GameMain.gamePuzzle.matchBlock[GameMain.gamePuzzle.matchBlockCnt];
			match.init();
			for (int cnt = 0; cnt < sameBlocksCnt; cnt++) {
				match.AddBlocks(sameBlocks[cnt].blocksIndex, sameBlocksCnt);
			}
			match.role = 0;
			match.blockKind = blockKind;
			match.comboCnt = (byte) GameMain.gamePuzzle.matchCount;
			match.cx = cx;
			match.cy = cy;
			match.score = score;
			match.ChangeState(1, 0);
			GameMain.gamePuzzle.matchBlockCnt++;
		}

		public void ApplyMatchScore() {
			// During the tutorial, the score is applied only when bScoreApply is set.
			if (Applet.gameTutorial.tutorial <= 0 || Applet.gameTutorial.bScoreApply) {
				int num = score;
				if (GameMain.gamePuzzle.superMode > 0) {
					num = (int) (num * GameData.GetMissionOverScoreMulty());
				}
				GameMain.gameMission.AddScore(num);
				GameMain.gameEvent.Set(0, 5, cx, cy - 50, num, 0, 0, 0, 0);
			}
		}

		public void CheckMakeExBlock() {
			if (GameMain.gameState < 5) {
				if (comboCnt > GameMain.gamePuzzle.maxComboCnt) {
					GameMain.gamePuzzle.maxComboCnt = comboCnt;
				}
				if (comboCnt > GameMain.gamePuzzle.comboCnt) {
					GameMain.gamePuzzle.comboCnt = comboCnt;
				}
				int cnt;
				// every second combo creates an extra block
				if (comboCnt >= 2 && comboCnt % 2 == 0 && GameMain.gameState < 5) {
					// Kind 9 has a 15% chance. Its count is 1 + Rand(month/2 + 1). Kind 8's count
					// is 1 + month/3 plus Rand(cnt*pos). For example, month 6 at combo 6 gives cnt
					// 3 and pos 2, then adds Rand(6).
					int kind = 8;
					cnt = 1;
					int month = CharacterManager.GetMonthByDayCnt(CharacterManager.defaultHeroData.GetCurStageStory());
					int pos;
					if (ClbUtil.Rand(100) < 15) {
						kind = 9;
						if (month > 1) {
							cnt += ClbUtil.Rand(month / 2 + 1);
						}
					} else {
						cnt += month / 3;
						pos = (comboCnt - 2) / 2;
						if (pos > 0) {
							cnt += ClbUtil.Rand(cnt * pos);
						}
					}
					// Tutorial 1 forces the kind at steps 9 and 18, and the count is always 1
					// there.
					if (Applet.gameTutorial.tutorial > 0 && Applet.gameTutorial.tutorial == 1) {
						if (Applet.gameTutorial.step == 9) {
							kind = 8;
						}
						if (Applet.gameTutorial.step == 18) {
							kind = 9;
						}
						cnt = 1;
					}
					int most = 100;
					int idx = 0;
					for (int i = 0; i < sameBlocksCnt; i++) {
						pos = sameBlocks[i].GetMostIndex_byDirect(1);
						if (pos < most) {
							most = pos;
							idx = sameBlocks[i].blocksIndex[i];
						}
					}
					GameMain.gamePuzzle.newExBlock[idx] = (short) kind;
					GameMain.gamePuzzle.newExBlockParam[idx] = cnt;
				}
				// crossing groups give their extra count to the longest group
				int crossSpecial = 0;
				int applyIndex = -1;
				if (sameBlocksCnt > 1) {
					int temp = 0;
					// A group of n crossing lines gives n-1 extra blocks to its longest line,
					// capped at 6. Because the scan runs downward with a strict >, ties go to the
					// highest index. For example, two crossing lines of 3 count as one line of 4.
					crossSpecial = sameBlocksCnt - 1;
					for (cnt = sameBlocksCnt - 1; cnt >= 0; cnt--) {
						if (sameBlocks[cnt].blockCount > temp) {
							applyIndex = cnt;
							temp = sameBlocks[cnt].blockCount;
						}
					}
				}
				for (cnt = 0; cnt < sameBlocksCnt; cnt++) {
					if (sameBlocks[cnt].blockCount >= 4 || crossSpecial > 0) {
						int bChk = -1;
						int sameCnt = sameBlocks[cnt].blockCount;
						if (crossSpecial > 0 && cnt == applyIndex) {
							sameCnt += crossSpecial;
							if (sameCnt > 6) {
								sameCnt = 6;
							}
							crossSpecial = 0;
						} else if (sameBlocks[cnt].blockCount < 4) {
							continue;
						}
						int special;
						// More than 5 gives 4, exactly 5 gives 3, and a 4-line whose first two
						// indices differ by at most 4 gives 2, otherwise 1.
						if (sameCnt > 5) {
							special = 4;
						} else if (sameCnt == 5) {
							special = 3;
						} else if (cons.ABS(sameBlocks[cnt].blocksIndex[0] - sameBlocks[cnt].blocksIndex[1]) <= 4) {
							special = 2;
						} else {
							special = 1;
						}
						if (Applet.gameTutorial.tutorial > 0 && Applet.gameTutorial.tutorial == 1
								&& Applet.gameTutorial.step == 6) {
							special = 2;
						}
						// prefer the block where the cursor was released
						for (int i = 0; i < sameBlocks[cnt].blockCount; i++) {
							if (sameBlocks[cnt].blocksIndex[i] == GameMain.gamePuzzle.lastRelaseCursor) {
								bChk = sameBlocks[cnt].blocksIndex[i];
								break;
							}
						}
						if (bChk >= 0 && bChk < 64) {
							GameMain.gamePuzzle.block[bChk].specialChk = (byte) special;
						} else {
							int pos;
							if (sameBlocks[cnt].direction == 0) {
								pos = sameBlocks[cnt].GetMostIndex_byDirect(3);
							} else {
								pos = sameBlocks[cnt].GetMostIndex_byDirect(2);
							}
							GameMain.gamePuzzle.block[sameBlocks[cnt].blocksIndex[pos]].specialChk = (byte) special;
						}
					}
				}
			}
		}

		public int Update() {
			int i = 1;
			tick++;
			switch (state) {
				case 1:
					// Order matters. The score must be final before SetMatchBlock copies it and
					// ApplyMatchScore adds it, and CalcScore reads block kinds before BlocksBomb
					// changes the block state.
					if (tick == 1) {
						CheckMakeExBlock();
						CalcScore();
						BlocksBomb();
						SetMatchBlock();
						ApplyMatchScore();
						if (blockKind < 7) {
							Sound.SetEf(blockKind + 36, 1);
						}
						break;
					}
					if (tick == 5) {
						Sound.SetEf(32, 0);
						break;
					}
					if (tick > 10) {
						ChangeState(2);
						if (comboCnt > 0) {
							GameMain.SetEvent(1, cx, cy, comboCnt, 0, 0, 0, 0);
						}
					}
					break;
				case 3:
					if (tick > 1) {
						ChangeState(0);
						return i;
					}
					break;
				default:
					break;
			}
			return 0;
		}

		public void SetXY(int offset_x, int offset_y) {
			// With no lines, cx and cy keep their previous values (-100 after init).
			if (sameBlocksCnt > 0) {
				int x = 0;
				int y = 0;
				for (int i = 0; i < sameBlocksCnt; i++) {
					x += sameBlocks[i].cx;
					y += sameBlocks[i].cy;
				}
				cx = x / sameBlocksCnt + offset_x;
				cy = y / sameBlocksCnt + offset_y;
				return;
			}
		}

		public void Copy(MatchedSameBlock obj) {
			blockKind = obj.blockKind;
			comboCnt = obj.comboCnt;
			score = obj.score;
			state = obj.state;
			tick = obj.tick;
			cx = obj.cx;
			cy = obj.cy;
			sameBlocksCnt = obj.sameBlocksCnt;
			// Only the references are copied, so both entries share the same SameBlocks objects.
			for (int i = 0; i < sameBlocksCnt; i++) {
				sameBlocks[i] = obj.sameBlocks[i];
			}
		}
	}
}
