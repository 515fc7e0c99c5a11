package com.elderen.game.puzanimalch.egame.game.puzzle;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.cdata.GameInterface;
import com.elderen.game.puzanimalch.egame.cdata.Sound;
import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.lib.ClbMath;
import com.elderen.game.puzanimalch.egame.lib.Graph;
import com.elderen.game.puzanimalch.egame.lib.KeyAniManager;
import com.elderen.game.puzanimalch.egame.lib.PixelOp;
import com.elderen.game.puzanimalch.egame.lib.myImage;
import com.elderen.game.puzanimalch.egame.lib.stVector2;

public class Game_Puzzle implements GameInterface {

	/**
	 * A timed item effect on the puzzle board. The kind field selects the effect. Update returns 1
	 * once the effect has finished and 0 while it is still running.
	 */
	public class ItemManager {

		public byte step, state, kind, blockIndex;
		public int  applyCnt; // 적용되어지는 블럭이 몇개인지 ;
		public int tick, param;
		public int blocks[] = new int[30];
		public int blocks_tick[] = new int[30];
		public int blocks_param[] = new int[30];
		public int blocks_param2[] = new int[30];
		public int blocksCnt;

		/**
		 * Resets tick and step but not the counters or arrays, so those carry over between states.
		 */
		public void ChangeState(int _state) {
			this.state = (byte) _state;
			this.tick = 0;
			this.step = 0;
		}

		stVector2 calcVec = new stVector2();

		// Hits every block in the row and the column of the given block index
		public void LightingSmallBomb(int index) {
			// The board is 8 cells wide. For example, index 19 is row 2, column 3. The crossing
			// cell is hit once by each loop, so it ends with the column's face value.
			int y = index / 8;
			int x, idx;
			for( x = 0; x < 8; x++ ) {
				idx = x + (y * 8);
				GameMain.gamePuzzle.CheckBlockItemApply(index, idx);

				GameMain.gamePuzzle.block[idx].blockInfo = 1;
				GameMain.gamePuzzle.block[idx].ChangeFace(1, 60);
			}
			x = index % 8;
			for( y = 0; y < 8; y++ ) {
				idx = x + (y * 8);
				GameMain.gamePuzzle.CheckBlockItemApply(index, idx);

				GameMain.gamePuzzle.block[idx].blockInfo = 1;
				GameMain.gamePuzzle.block[idx].ChangeFace(1, 100);
			}
		}

		public int Update() {
			tick++;
			switch( this.kind ) {
				case 4:
					for( int i = 0; i < blocksCnt; i++ ) {
						if( blocks_tick[i] > 0 ) {
							blocks_tick[i]++;
							// The bomb fires on the 12th tick of that block's own timer, after the
							// lightning frames 1 to 11 drawn in Paint.
							if( blocks_tick[i] == 12 ) {
								LightingSmallBomb(blocks[i]);
								GameMain.gamePuzzle.SetMatchBlockApply(GameMain.gamePuzzle.checkFall, -10, 1);
							}
						}
					}
					if( this.state == 0 ) {
						// Starts one more block every 8 ticks, on ticks 1, 9, 17 and so on. The
						// sound index rises with each block.
						if( tick % 8 == 1 ) {
							if( step < blocksCnt ) {
								blocks_tick[step] = 1;
								step++;
								Sound.SetEf(23, step + 2);
							}

							else {
								ChangeState(1);
							}
						}
					} else if( this.state == 1 ) {
						int cnt = 0;
						for( int i = 0; i < blocksCnt; i++ ) {
							// A timer above 12 means that block's bomb has already fired.
							if( blocks_tick[i] > 12 ) {
								cnt++;
							}
						}
						if( cnt >= blocksCnt ) ChangeState(2);
					} else if( this.state == 2 ) {
						if( tick > 20 ) return 1;
					}
					break;

				case 21: {
					if( this.state == 0 ) {
						if( tick % 10 == 9 ) {
							int cnt = 10000;
							int index = -1;
							int i = 0;
							// Picks the block at blockIndex itself if it qualifies, or else the
							// nearest match. The 10000 start value only has to exceed any on-board
							// distance.
							while( i < 64 ) {
								if( GameMain.gamePuzzle.block[i].kind == this.param && GameMain.gamePuzzle.block[i].fence == 0
										&& GameMain.gamePuzzle.block[i].special == 0 ) {
									if( i == this.blockIndex ) {
										index = i;
										break;
									} else {
										int temp = ClbMath.Distance2D(GameMain.gamePuzzle.block[i].x, GameMain.gamePuzzle.block[i].y,
												GameMain.gamePuzzle.block[this.blockIndex].x, GameMain.gamePuzzle.block[this.blockIndex].y);
										if( temp < cnt ) {
											cnt = temp;
											index = i;
										}
									}
								}
								i++;
							}
							// Stops taking blocks after 7, or when none is left. It then waits
							// until every taken block is past tick 30. With none taken, the counts
							// are both 0 and the state moves on at once.
							if( index < 0 || this.applyCnt >= 7 ) {
								cnt = 0;
								for( i = 0; i < this.applyCnt; i++ ) {
									if( blocks_tick[i] > 30 ) {
										cnt++;
									}
								}
								if( cnt == this.applyCnt ) ChangeState(1);
							} else {
								GameMain.gamePuzzle.block[index].kind = -1;
								GameMain.gamePuzzle.block[index].init();

								this.blocks[this.applyCnt] = index;
								this.blocks_tick[this.applyCnt] = 0;
								this.applyCnt++;
							}
						}
						for( int i = 0; i < this.applyCnt; i++ ) {
							blocks_tick[i]++;
							// Each block converts exactly once, at tick 30, because the timer
							// keeps counting past it. Paint keeps drawing it until tick 35.
							if( blocks_tick[i] == 30 ) {
								if( this.param < 7 ) {
									int idx = GameMain.gameMission.CheckMission(this.param + 1);
									if( idx >= 0 ) {
										GameMain.moveApplyEffect.AddMoveApplyEffect(GameMain.gamePuzzle.block[this.blocks[i]].x,
												GameMain.gamePuzzle.block[this.blocks[i]].y, GameMain.gameMission.GetMIssionPosX(idx),
												GameMain.gameMission.GetMIssionPosY(), 3, idx, this.param + 1, 1, 0, 0);
									}
									GameMain.sceneControl.MakeAnimals(this.param, 1);
								}

								GameMain.gamePuzzle.block[this.blocks[i]].kind = 8;
								GameMain.gamePuzzle.block[this.blocks[i]].init();
								GameMain.gamePuzzle.checkDrag.AddChangeBlockIndex(this.blocks[i]);
							}
						}
					} else if( this.state == 1 ) {
						if( tick > 10 ) return 1;
					}
					break;
				}
				case 22: {
					if( this.state == 0 ) {
						// Runs one step every 5 ticks.
						if( tick % 5 == 4 ) {
							for( int i = 63; i >= 0; i-- ) {
								// Blocks already switched to state 7 fail the state check, so each
								// kind-7 block is picked once. The early return fires one arrow
								// every 5 ticks.
								if( GameMain.gamePuzzle.block[i].kind == 7 && GameMain.gamePuzzle.block[i].state < 5 ) {
									GameMain.gamePuzzle.block[i].ChangeState(7);
									GameMain.gamePuzzle.matchBlockManager.AddSpecialArrow(3, i);
									return 0;
								}
							}
							ChangeState(1);
						}
					} else if( this.state == 1 ) {
						if( tick > 10 ) return 1;
					}
					break;
				}
				case 23: {
					if( this.state == 0 ) {
						if( tick > 10 ) {
							GameMain.gamePuzzle.CheckBlockItemApply(blockIndex, blockIndex);
							ChangeState(1);
							// Set after ChangeState because ChangeState leaves applyCnt untouched.
							this.applyCnt = 1;
						}
					} else if( this.state == 1 ) {
						if( tick > 10 ) return 1;
					}
					break;
				}
				case 20:
					if( this.state == 0 ) {
						if( tick % 5 == 4 ) {
							int cnt = 10000;
							int index = -1;
							int i = 0;
							while( i < 64 ) {
								if( GameMain.gamePuzzle.block[i].kind == this.param && GameMain.gamePuzzle.block[i].fence == 0 ) {
									if( i == this.blockIndex ) {
										index = i;
										break;
									} else {
										int temp = ClbMath.Distance2D(GameMain.gamePuzzle.block[i].x, GameMain.gamePuzzle.block[i].y,
												GameMain.gamePuzzle.block[this.blockIndex].x, GameMain.gamePuzzle.block[this.blockIndex].y);
										if( temp < cnt ) {
											cnt = temp;
											index = i;
										}
									}
								}
								i++;
							}
							if( index < 0 ) {
								ChangeState(1);
							} else {
								// Stores the pulled block's kind. Both start offsets reduce to the
								// pulled block's own x and y.
								this.blocks[this.blocksCnt] = GameMain.gamePuzzle.block[index].kind;
								this.blocks_param[this.blocksCnt] = GameMain.gamePuzzle.block[blockIndex].x
										+ (GameMain.gamePuzzle.block[index].x - GameMain.gamePuzzle.block[blockIndex].x);
								this.blocks_param2[this.blocksCnt] = GameMain.gamePuzzle.block[blockIndex].y
										+ (GameMain.gamePuzzle.block[index].y - GameMain.gamePuzzle.block[blockIndex].y);

								this.blocks_tick[this.blocksCnt] = 0;
								this.blocksCnt++;
								this.applyCnt++;

								GameMain.gamePuzzle.block[index].kind = -1;
								GameMain.gamePuzzle.block[index].init();
								GameMain.gamePuzzle.checkDrag.AddChangeBlockIndex(index);
							}
						}
					} else if( this.state == 1 ) {
						if( tick % 5 == 4 ) {
							// Breaks fenced blocks of the pulled kind one at a time, from the
							// highest index down, every 5 ticks.
							int i = 63;
							while( i >= 0 ) {
								if( GameMain.gamePuzzle.block[i].kind == this.param && GameMain.gamePuzzle.block[i].fence != 0
										&& GameMain.gamePuzzle.block[i].state < 5 ) {
									GameMain.gamePuzzle.block[i].ChangeState(7);
									break;
								}
								i--;
							}
							if( i < 0 ) {
								ChangeState(2);
							}
						}
					} else if( this.state == 2 ) {
						if( this.blocksCnt == 0 ) {
							ChangeState(3);
						}
					} else if( this.state == 3 ) {
						if( tick > 10 ) return 1;
					}
					// This runs in every state, so pulled blocks keep flying while fences are
					// being broken. State 2 waits for this list to empty.
					for( int i = 0; i < this.blocksCnt; i++ ) {
						blocks_tick[i]++;
						// The snap radius of 30 matches the speed cap below. A block inside it
						// jumps onto the target this frame and counts as arrived on the next
						// frame, so every arrival takes two frames.
						if( ClbMath.Distance2D(blocks_param[i], blocks_param2[i], GameMain.gamePuzzle.block[this.blockIndex].x,
								GameMain.gamePuzzle.block[this.blockIndex].y) < 30 ) {
							if( blocks_param[i] == GameMain.gamePuzzle.block[this.blockIndex].x
									&& blocks_param2[i] == GameMain.gamePuzzle.block[this.blockIndex].y ) {
								// 동물 생성
								if( this.param < 7 ) {
									int index = GameMain.gameMission.CheckMission(this.param + 1);
									if( index >= 0 ) {
										GameMain.moveApplyEffect.AddMoveApplyEffect(GameMain.gamePuzzle.block[this.blockIndex].x,
												GameMain.gamePuzzle.block[this.blockIndex].y, GameMain.gameMission.GetMIssionPosX(index),
												GameMain.gameMission.GetMIssionPosY(), 3, index, this.param + 1, 1, 0, 0);
									}
									GameMain.sceneControl.MakeAnimals(this.param, 1);
								}
								// Arrived: the last entry is swapped into slot i and i is
								// decremented so that entry is still moved this frame. The order
								// of the list is not kept.
								this.blocks[i] = this.blocks[this.blocksCnt - 1];
								this.blocks_param[i] = this.blocks_param[this.blocksCnt - 1];
								this.blocks_param2[i] = this.blocks_param2[this.blocksCnt - 1];
								this.blocks_tick[i] = this.blocks_tick[this.blocksCnt - 1];
								this.blocksCnt--;
								i--;
							} else {
								this.blocks_param[i] = GameMain.gamePuzzle.block[this.blockIndex].x;
								this.blocks_param2[i] = GameMain.gamePuzzle.block[this.blockIndex].y;
							}
						} else {
							// The speed grows by 2 pixels per tick of the block's own timer and is
							// capped at 30. For example, tick 4 moves 8 pixels and tick 20 moves
							// 30. The direction is normalized in fixed point, and UNFIX scales the
							// step back to pixels.
							int cnt = blocks_tick[i] << 1;
							if( cnt > 30 ) {
								cnt = 30;
							}
							calcVec.x = cons.FIX(GameMain.gamePuzzle.block[this.blockIndex].x - blocks_param[i]);
							calcVec.y = cons.FIX(GameMain.gamePuzzle.block[this.blockIndex].y - blocks_param2[i]);
							ClbMath.NormalVector2D_fast(calcVec);

							blocks_param[i] += cons.UNFIX((calcVec.x * cnt));
							blocks_param2[i] += cons.UNFIX((calcVec.y * cnt));
						}
					}
					break;

				// The blocks array holds board indices in 0 and 1, kinds in 2 and 3, fences in 4
				// and 5, specials in 6 and 7, and arrival flags in 10 and 11. In the param arrays,
				// slots 0 and 1 are the current positions and slots 2 and 3 are the targets.
				case 24:
					if( this.state == 0 ) {
						blocks_tick[0]++;
						if( blocks[10] == 0 ) {
							if( ClbMath.Distance2D(blocks_param[0], blocks_param2[0], blocks_param[2], blocks_param2[2]) < 30 ) {
								if( blocks_param[0] == blocks_param[2] && blocks_param2[0] == blocks_param2[2] ) {
									GameMain.gamePuzzle.block[this.blocks[0]].init();
									GameMain.gamePuzzle.block[this.blocks[0]].kind = (short) blocks[2];
									GameMain.gamePuzzle.block[this.blocks[0]].fence = (byte) blocks[4];
									GameMain.gamePuzzle.block[this.blocks[0]].special = (byte) blocks[6];
									blocks[10] = 1;
									GameMain.gamePuzzle.checkDrag.AddChangeBlockIndex(this.blocks[0]);
								} else {
									blocks_param[0] = blocks_param[2];
									blocks_param2[0] = blocks_param2[2];
								}
							} else {
								int cnt = blocks_tick[0] << 1;
								if( cnt > 30 ) {
									cnt = 30;
								}
								calcVec.x = cons.FIX(blocks_param[2] - blocks_param[0]);
								calcVec.y = cons.FIX(blocks_param2[2] - blocks_param2[0]);
								ClbMath.NormalVector2D_fast(calcVec);

								blocks_param[0] += cons.UNFIX((calcVec.x * cnt));
								blocks_param2[0] += cons.UNFIX((calcVec.y * cnt));
							}
						}
						blocks_tick[1]++;
						if( blocks[11] == 0 ) {
							if( ClbMath.Distance2D(blocks_param[1], blocks_param2[1], blocks_param[3], blocks_param2[3]) < 30 ) {
								if( blocks_param[1] == blocks_param[3] && blocks_param2[1] == blocks_param2[3] ) {
									GameMain.gamePuzzle.block[this.blocks[1]].init();
									GameMain.gamePuzzle.block[this.blocks[1]].kind = (short) blocks[3];
									GameMain.gamePuzzle.block[this.blocks[1]].fence = (byte) blocks[5];
									GameMain.gamePuzzle.block[this.blocks[1]].special = (byte) blocks[7];
									blocks[11] = 1;
									GameMain.gamePuzzle.checkDrag.AddChangeBlockIndex(this.blocks[1]);
								} else {
									blocks_param[1] = blocks_param[3];
									blocks_param2[1] = blocks_param2[3];
								}
							} else {
								int cnt = blocks_tick[1] << 1;
								if( cnt > 30 ) {
									cnt = 30;
								}
								calcVec.x = cons.FIX(blocks_param[3] - blocks_param[1]);
								calcVec.y = cons.FIX(blocks_param2[3] - blocks_param2[1]);
								ClbMath.NormalVector2D_fast(calcVec);

								blocks_param[1] += cons.UNFIX((calcVec.x * cnt));
								blocks_param2[1] += cons.UNFIX((calcVec.y * cnt));
							}
						}
						// The swap ends only when both blocks have landed.
						if( this.blocks[10] > 0 && this.blocks[11] > 0 ) {
							ChangeState(1);
						}
					} else if( this.state == 1 ) {
						if( tick > 10 ) return 1;
					}
					break;
				default:
					break;
			}
			return 0;
		}

		public void Paint() {
			switch( this.kind ) {
				case 4: {
					for( int i = 0; i < blocksCnt; i++ ) {
						if( blocks_tick[i] > 0 && blocks_tick[i] < 12 ) {
							KeyAniManager.Paint_OP_Container_Ani(GameMain.aniLightning, blocks_tick[i], GameMain.gamePuzzle
									.GetPosX_BlockIndex(blocks[i]), GameMain.gamePuzzle.GetPosY_BlockIndex(blocks[i]), 0, 100, 100, 0, 0,
									0, 0, -16777216L);
						}
					}
					for( int i = 0; i < 64; i++ ) {
						// These are the cells that LightingSmallBomb marked with blockInfo 1 and
						// face 1.
						if( GameMain.gamePuzzle.block[i].blockInfo == 1 && GameMain.gamePuzzle.block[i].face == 1 ) {
							KeyAniManager.Paint_OP_Container_Ani(GameMain.aniRotLight, tick, GameMain.gamePuzzle.GetPosX_BlockIndex(i),
									GameMain.gamePuzzle.GetPosY_BlockIndex(i), 0, 100, 100, 0, 0, 0, 0, -16777216L);
						}
					}
					break;
				}

				case 20: {
					// Alpha follows a triangle wave with a period of 20 ticks: tick 0 gives 50 and
					// tick 10 gives 0. The hole turns 10 degrees per tick.
					PixelOp.set(Applet.gPixelOp, 4, cons.ABS(10 - (tick % 20)) * 5, 0xff_FF_FF_00);
					Graph.DrawImageRotate(GameMain.imgBlkEff_Hole, GameMain.gamePuzzle.block[blockIndex].x,
							GameMain.gamePuzzle.block[blockIndex].y, 0, 0, 0, 1, 1, tick * 10, 0, 0, Applet.gPixelOp);
					for( int i = 0; i < blocksCnt; i++ ) {
						if( param < 7 ) {
							Graph.DrawImage(GameMain.imgBlock[param], blocks_param[i], blocks_param2[i], 0, 1, 0, 1, 1,
									0, null);
						} else {
							myImage img = null;
							switch( param ) {
								case 7:
									img = GameMain.imgBlock_Stone;
									break;
								case 8:
									img = GameMain.imgBlock_Flower;
									break;
								case 9:
									img = GameMain.imgBlock_Jewel;
									break;
								case 10:
									img = GameMain.imgBlock_Box;
									break;
							}
							if( img != null ) {
								Graph.DrawImage(img, blocks_param[i], blocks_param2[i], 0, 0, 0, 1, 1, 0, null);
							}
						}
					}
					break;
				}
				case 21: {
					for( int i = 0; i < applyCnt; i++ ) {
						if( blocks_tick[i] < 35 ) {
							if( param < 7 ) {
								Applet.gPixelOp_2.kind = 0;
								if( blocks_tick[i] > 25 ) {
									// Fades out after tick 25, losing 25 alpha per tick. The block
									// also rises 2 pixels per tick.
									PixelOp.set(Applet.gPixelOp_2, 1, Graph.ALPHA_MAX - ((blocks_tick[i] - 25) * 25), 0xff_00_00_00);
								}
								Graph.DrawImage(GameMain.imgBlock[param], GameMain.gamePuzzle.block[blocks[i]].x,
										GameMain.gamePuzzle.block[blocks[i]].y - (blocks_tick[i] << 1), 0, 2, 0, 1, 1, 0,
										Applet.gPixelOp_2);
							}
						}
					}
					break;
				}

				case 24:
					if( blocks[2] < 7 ) {
						Graph.DrawImage(GameMain.imgBlock[blocks[2]], blocks_param[0], blocks_param2[0], 0, 1, 0, 1, 1, 0,
								null);
					} else {
						myImage img = null;
						switch( blocks[2] ) {
							case 7:
								img = GameMain.imgBlock_Stone;
								break;
							case 8:
								img = GameMain.imgBlock_Flower;
								break;
							case 9:
								img = GameMain.imgBlock_Jewel;
								break;
							case 10:
								img = GameMain.imgBlock_Box;
								break;
						}
						if( img != null ) {
							Graph.DrawImage(img, blocks_param[0], blocks_param2[0], 0, 0, 0, 1, 1, 0, null);
						}
					}
					if( blocks[4] > 0 ) {
						Graph.DrawImage(GameMain.imgBlock_Trap, blocks_param[0], blocks_param2[0], 0, 0, 0, 1, 1, 0, null);
					}
					// Draws the bomb direction frame for special minus 1, offset up and to the
					// right of the block.
					if( blocks[6] > 0 ) {
						Graph.DrawImage(GameMain.imgBlockBombDir, blocks_param[0] + 30, blocks_param2[0] - 30, blocks[6] - 1, 0, 0, 1, 1, 0,
								null);
					}
					if( blocks[3] < 7 ) {
						Graph.DrawImage(GameMain.imgBlock[blocks[3]], blocks_param[1], blocks_param2[1], 0, 1, 0, 1, 1, 0,
								null);
					} else {
						myImage img = null;
						switch( blocks[3] ) {
							case 7:
								img = GameMain.imgBlock_Stone;
								break;
							case 8:
								img = GameMain.imgBlock_Flower;
								break;
							case 9:
								img = GameMain.imgBlock_Jewel;
								break;
							case 10:
								img = GameMain.imgBlock_Box;
								break;
						}
						if( img != null ) {
							Graph.DrawImage(img, blocks_param[1], blocks_param2[1], 0, 0, 0, 1, 1, 0, null);
						}
					}
					if( blocks[5] > 0 ) {
						Graph.DrawImage(GameMain.imgBlock_Trap, blocks_param[1], blocks_param2[1], 0, 0, 0, 1, 1, 0, null);
					}
					if( blocks[7] > 0 ) {
						Graph.DrawImage(GameMain.imgBlockBombDir, blocks_param[1] + 30, blocks_param2[1] - 30, blocks[7] - 1, 0, 0, 1, 1, 0,
								null);
					}
					break;
				default:
					break;
			}
		}
	}

}
