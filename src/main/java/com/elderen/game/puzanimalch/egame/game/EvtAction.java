/*
 * Drives short on-screen game events such as combo, all-clear, jewel and flower gains and added
 * score, held in a fixed pool of slots inside a GameEvtAction. Set fills the next free slot, gives
 * it a lifetime and a sound for its kind and starts it in the OUT state. Run is called once per
 * frame to advance each slot's ticks and to move it through OUT, RUN, SKIP and ESCAPE until it is
 * freed. Draw renders each live slot from its parameters and ticks, and _ChangeRunState launches
 * follow-up move effects in GameMain when a gain event is skipped or escaped.
 */
package com.elderen.game.puzanimalch.egame.game;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.cdata.EvtActionPart;
import com.elderen.game.puzanimalch.egame.cdata.GameEvtAction;
import com.elderen.game.puzanimalch.egame.cdata.Sound;
import com.elderen.game.puzanimalch.egame.game.puzzle.GameMain;
import com.elderen.game.puzanimalch.egame.lib.AniContainer;
import com.elderen.game.puzanimalch.egame.lib.ClbLoader;
import com.elderen.game.puzanimalch.egame.lib.Graph;
import com.elderen.game.puzanimalch.egame.lib.KeyAniManager;
import com.elderen.game.puzanimalch.egame.lib.PixelOp;

public class EvtAction {
	
	/**
	 * Caps eventCnt; Set ignores any event that arrives while all 10 slots are in use.
	 */
	static public final int	GAME_EVENT_MAXNUM 		=	10; 
	
	static public final int	EVEACT_NONE 			=	0x00;
	static public final int	EVEACT_COMBO			=	0x01;
	static public final int	EVEACT_ALL_CLEAR		=	0x02;
	static public final int	EVEACT_JEWEL_GAIN		=	0x03;
	static public final int	EVEACT_FLOWER_GAIN		=	0x04;
	static public final int	EVEACT_ADD_SCORE		=	0x05;
	/**
	 * Counts the kinds 0 to 5; it is not itself an event kind handled below.
	 */
	static public final int	EVEACT_MAXNUMBER		=	0x06;

	
	public void Set(GameEvtAction gameEvt, int user, int evt, int param, int param_2, int param_3, int param_4, int param_5, int param_6, int param_7  )
	{
		// When the pool is full, the event is dropped without notice and eventCnt is unchanged.
		if( gameEvt.eventCnt < GAME_EVENT_MAXNUM )
		{
			// The slot is reused, so whatever the previous occupant loaded is released before the
			// new values are written.
			gameEvt.ImgRelease(gameEvt.eventCnt );
			EvtActionPart pEvt	= gameEvt.eventPart[ gameEvt.eventCnt ]; 
		
			
			pEvt.mEventKind		= evt;
			pEvt.mEventUser		= user;
			pEvt.mEventParam	= param;
			pEvt.mEventParam_2	= param_2;
			pEvt.mEventParam_3	= param_3;
			pEvt.mEventParam_4	= param_4;
			pEvt.mEventParam_5	= param_5;
			pEvt.mEventParam_6	= param_6;
			pEvt.mEventParam_7	= param_7;
			pEvt.mTick			= 0;
			pEvt.mStackTick		= 0;
			
			// Every new event starts in OUT, the entry phase that Run turns into RUN after 5
			// ticks.
			gameEvt.ChangeRunState(gameEvt.eventCnt, EvtActionPart.RUN_STATE_OUT);
			
			gameEvt.bAction = true;
			
			pEvt.bGamePause = false;
			
			// Kinds not listed here, such as EVEACT_NONE, keep the skipOutTick and maxTick left by
			// the slot's previous occupant.
			switch(evt) 
			{
				case EVEACT_ALL_CLEAR :	
					{
						// Each lifetime is counted in Run calls: 60 for all-clear and combo, 30
						// for jewel and flower gains, 50 for added score.
						pEvt.skipOutTick = 60;
						pEvt.maxTick = 60;
						
						pEvt.aniContainer[ 0 ] = ClbLoader.CreateAniContainer( 10401 );
						
						Sound.SetEf( 15,1 );
					}
					break;
					
				case EVEACT_COMBO :
					{
						pEvt.skipOutTick = 60;
						pEvt.maxTick = 60;
						
						Sound.SetEf( 28, 1 );
					}
					break;
				
				case EVEACT_JEWEL_GAIN :
				case EVEACT_FLOWER_GAIN :
					{
						pEvt.skipOutTick = 30;
						pEvt.maxTick = 30;
						
						Sound.SetEf( 28, 1 );
					}
					break;
					
				case EVEACT_ADD_SCORE :
				{
					pEvt.skipOutTick = 50;
					pEvt.maxTick = 50;
				}
				break;
			}
			
			
			// list 번호 증가.
			gameEvt.eventCnt++;
		}
	}
	
	/**
	 * Left empty; nothing is released for a slot here.
	 */
	public void _ImgRelease(EvtActionPart pEvt) 
	{
	}
	
	// 스킵 상태가 아닌 모든 이벤트를 스킵 상태로 바꾼다.
	public void _ForceExit(GameEvtAction gameEvt)
	{
		for(int _i=0; _i<gameEvt.eventCnt; _i++)
		{
			if( gameEvt.eventPart[_i].runState != EvtActionPart.RUN_STATE_SKIP )
			{
				gameEvt.ChangeRunState(_i, EvtActionPart.RUN_STATE_SKIP);
			}
		}
	}
	
	/**
	 * Does not write runState itself; it only reacts when a slot is entering SKIP or ESCAPE and,
	 * for gain events, hands the collected amount to GameMain.moveApplyEffect.
	 */
	public void _ChangeRunState(GameEvtAction gameEvt, int evtNum, int state)
	{
		//  누적용.
		if( state == EvtActionPart.RUN_STATE_SKIP ||  state == EvtActionPart.RUN_STATE_ESCAPE )
		{
			switch( gameEvt.eventPart[ evtNum ].mEventKind  )
			{
			case EVEACT_JEWEL_GAIN :
				// The effect starts where the icon is currently drawn, the Y parameter minus
				// mStackTick as in Draw, and flies to the coin position carrying mEventParam_3 *
				// 5, so a param of 4 sends 20.
				GameMain.moveApplyEffect.AddMoveApplyEffect( gameEvt.eventPart[ evtNum ].mEventParam, 
															 gameEvt.eventPart[ evtNum ].mEventParam_2 - gameEvt.eventPart[ evtNum ].mStackTick, 
															 GameMain.GetCoinPosX(), 
															 GameMain.GetCoinPosY(), 
															 2, 
															 gameEvt.eventPart[ evtNum ].mEventParam_3 * 5, 
															 0, 0, 0, 0 );
				break;
			case EVEACT_FLOWER_GAIN :
				{
					// mission kind
					int idx = GameMain.gameMission.CheckMission( 12 );
					if( idx >=0 )
					{
						GameMain.moveApplyEffect.AddMoveApplyEffect( gameEvt.eventPart[ evtNum ].mEventParam, 
								 gameEvt.eventPart[ evtNum ].mEventParam_2 - gameEvt.eventPart[ evtNum ].mStackTick, 
								 GameMain.gameMission.GetMIssionPosX(idx), 
								 GameMain.gameMission.GetMIssionPosY(), 
								 3, 
								 idx, 12, 1, 0, 0 );
					}
					
					GameMain.moveApplyEffect.AddMoveApplyEffect( gameEvt.eventPart[ evtNum ].mEventParam, 
					 gameEvt.eventPart[ evtNum ].mEventParam_2 - gameEvt.eventPart[ evtNum ].mStackTick, 
					 GameMain.GetCoinPosX(), 
					 GameMain.GetCoinPosY(), 
					 2, 
					 gameEvt.eventPart[ evtNum ].mEventParam_3, 
					 0, 0, 0, 0 );
				}
				break;
			}
		}
		
	}

	public boolean Run( GameEvtAction gameEvt )
	{		
		EvtActionPart pEvt;
		boolean dispateFg;
		int _i;
		
		//---------------------------------------------
		// use slot
		//---------------------------------------------
		dispateFg = false;
		
		for(_i=0; _i<gameEvt.eventCnt; _i++)
		{
			pEvt = gameEvt.eventPart[_i]; 
			// Both counters grow by one per call; Draw uses mStackTick for the upward drift and
			// the fade-out, while mTick drives the state timers.
			pEvt.mTick++;
			pEvt.mStackTick++;

			switch( pEvt.mEventKind  )
			{
					// 지속 이벤트.
			case EVEACT_ALL_CLEAR :
			case EVEACT_COMBO :
			case EVEACT_JEWEL_GAIN :
			case EVEACT_FLOWER_GAIN :
			case EVEACT_ADD_SCORE :				
				// A timed event moves to SKIP once mTick passes its maxTick, for example on the
				// 61st call for a combo.
				if( pEvt.mTick > pEvt.maxTick )
				{
					gameEvt.ChangeRunState(_i, EvtActionPart.RUN_STATE_SKIP);
				}
				break;
					// 일회성 이벤트. 
				default :
					// Any other kind is treated as one-shot and freed once mTick passes 3.
					if( pEvt.mTick > 3 )
					{
						gameEvt.Free(_i);
						dispateFg = true;
					}
					break;
			}

			//---------------------------------------------
			// User Action 
			//---------------------------------------------
			if (pEvt.runState == EvtActionPart.RUN_STATE_ESCAPE)
			{	
				// ESCAPE frees the slot on the same call, and all-clear reaches it from Draw when
				// its animation reports completion.
				gameEvt.Free(_i);
				dispateFg = true;
			}
			else
				if (pEvt.runState == EvtActionPart.RUN_STATE_SKIP)
				{
					// SKIP keeps the slot for a short fade; Draw's (5 - mTick) alpha expressions
					// expect mTick to run up to 5 here.
					if (pEvt.mTick > 5)
					{
						gameEvt.Free(_i);
						dispateFg = true;
					}
				}
				else
					if (pEvt.runState == EvtActionPart.RUN_STATE_OUT)
					{
						if (pEvt.mTick > 5)
						{
							pEvt.runState = EvtActionPart.RUN_STATE_RUN;		// Normal Print
						}
					}
					else
						if (pEvt.runState == EvtActionPart.RUN_STATE_RUN)
						{
						}
		}
		
		// True when at least one slot was freed during this pass.
		return dispateFg;
	}
		
	
	// 특정키를 체크한다.
	public boolean InputKey(GameEvtAction gameEvt, int keyVal )
	{
		boolean dispateFg;
		//---------------------------------------------	
		// 사용자 입력.
		//---------------------------------------------	
		dispateFg = false;
		
		// A key value of 0 means no input and skips the scan.
		if( keyVal != 0 )
		{	
			for(int _i=0;_i<gameEvt.eventCnt;_i++)
			{
				//---------------------------------------------
				// User Action 
				//---------------------------------------------
				if( gameEvt.eventPart[_i].runState == EvtActionPart.RUN_STATE_ESCAPE || 
					gameEvt.eventPart[_i].runState == EvtActionPart.RUN_STATE_SKIP || 
					gameEvt.eventPart[_i].runState == EvtActionPart.RUN_STATE_OUT )
					continue;

				switch( gameEvt.eventPart[_i].mEventKind  )
				{
					case 1 :
						break;
					case 2 :
						break;
				}
			}
		}
			
		return dispateFg;
	}
	
	public boolean CheckAutoProcess(GameEvtAction gameEvt)
	{
		boolean dispateFg;
		// Always reports true; it reads nothing from gameEvt.
		dispateFg= true;
		
		return dispateFg;
	}
	
	
	
	public void Draw(GameEvtAction gameEvt)
	{
		EvtActionPart pEvt;
		AniContainer pAni;
		int _i,pX,pY,pX_2,pY_2;
		int scale;

		// 실제 display 에서 보여지는 rect
		pX = Graph.lcd_cw;
		pY = Graph.lcd_ch - 100;
		
		
		for(_i=0; _i<gameEvt.eventCnt; _i++)
		{
			pEvt = gameEvt.eventPart[_i];
			
			switch( pEvt.mEventKind )
			{
				case EVEACT_COMBO : // " Combo "
				{
					// The text rises one pixel per tick because mStackTick is subtracted from the
					// start Y.
					pX_2 = pEvt.mEventParam;
					pY_2 = pEvt.mEventParam_2 - pEvt.mStackTick;

					// Applet.gPixelOp is shared by all slots, so its kind is reset before each
					// event to keep one event's fade from carrying into the next.
					Applet.gPixelOp.kind = 0;
					
					scale = 100;
					if (pEvt.runState == EvtActionPart.RUN_STATE_OUT )
						scale = pEvt.mTick*5 + 70;
					else
						if (pEvt.runState == EvtActionPart.RUN_STATE_SKIP)
						{
							// In SKIP the fade value falls by 50 per tick: mTick 2 gives 150 and
							// mTick 5 gives 0.
							PixelOp.set( Applet.gPixelOp, 1, (5 - pEvt.mTick)*50, 0xFF000000L);
						}
					
					// Counts below 3 use the first combo image row and imgNumCombo_1; higher
					// counts switch to row 1 and imgNumCombo_2.
					if( pEvt.mEventParam_3 < 3 )
					{
						Graph.DrawImageScale(GameMain.imgCombo,
								pX_2, pY_2-17,
								0, 0, 
								0, scale, scale, 
								1, 1, 
								0, 0,
								Applet.gPixelOp);
						
						Graph.DrawImageScale(GameMain.imgNumCombo_1,
								pX_2+8, pY_2+17,
								10, 0, 
								0, scale, scale, 
								2, 1, 
								0, 0,
								Applet.gPixelOp);
						
						// The number drawn is mEventParam_3 + 1, so a stored 0 shows as 1.
						Graph.DrawNum_Ex( GameMain.imgNumCombo_1, pX_2+6, pY_2+17, 0, pEvt.mEventParam_3 + 1, 0, 1, 
										  scale, scale, 0, false, 0,
										  Applet.gPixelOp);
					}
					else
					{
						Graph.DrawImageScale(GameMain.imgCombo,
								pX_2, pY_2-17,
								0, 1, 
								0, scale, scale, 
								1, 1, 
								0, 0,
								Applet.gPixelOp);
						
						Graph.DrawImageScale(GameMain.imgNumCombo_2,
								pX_2+8, pY_2+17,
								10, 0, 
								0, scale, scale, 
								2, 1, 
								0, 0,
								Applet.gPixelOp);
						
						Graph.DrawNum_Ex( GameMain.imgNumCombo_2, pX_2+6, pY_2+17, 0, pEvt.mEventParam_3 + 1, 0, 1, 
										  scale, scale, 0, false, 0,
										  Applet.gPixelOp);
						
					}					
					
					break;
				}
				case EVEACT_ALL_CLEAR: // " all clear "
					{
						pAni = pEvt.aniContainer[ 0 ]; 
						
						// Only an all-clear whose container loaded an animation is updated and
						// painted, centred on the puzzle board.
						if( pAni != null && pAni.wrapList_mid2 != null )
						{
							AniContainer.Update(pAni);
							
							scale = KeyAniManager.Paint_OP_Container_Ani(
									pAni,
									pAni.tick,
									GameMain.gamePuzzle.board_cx,GameMain.gamePuzzle.board_cy,
									0,
									100,100,
									0,0,
									0,0,
									0xFF000000L);
							
							
							// A positive return from Paint_OP_Container_Ani sends the event to
							// ESCAPE, which Run frees on its next pass.
							if( scale > 0 ) 
							{
								gameEvt.ChangeRunState(_i, EvtActionPart.RUN_STATE_ESCAPE);
							}
						}
					}
					break;
				case EVEACT_JEWEL_GAIN: 
				case EVEACT_FLOWER_GAIN: 
					{
						pX_2 = pEvt.mEventParam;
						pY_2 = pEvt.mEventParam_2 - pEvt.mStackTick;
	
						Applet.gPixelOp.kind = 0;
						
						scale = 100;
						
						// The fade covers the final 5 ticks of the lifetime: with maxTick 30,
						// mStackTick 28 gives a value of (30 - 28) * 30 + 100 = 160.
						if( pEvt.mStackTick > (pEvt.maxTick - 5 ) )
						{
							PixelOp.set( Applet.gPixelOp, 1, (pEvt.maxTick - pEvt.mStackTick)*30 + 100, 0xFF000000L);
						}
						
						// Jewel and flower gains share this branch and differ only in the block
						// image picked here.
						Graph.DrawImage( pEvt.mEventKind == EVEACT_FLOWER_GAIN? GameMain.imgBlock_Flower : GameMain.imgBlock_Jewel,
										pX_2, pY_2-0,
										0,0,0,
										1,1,
										0,
										Applet.gPixelOp );
						
						Graph.DrawNum_Ex( Applet.imgNumber_chip_middle, pX_2+30, pY_2+30, 0, pEvt.mEventParam_3, 1, 1, 
								  scale, scale, -3, true, 0,
								  Applet.gPixelOp);
						
					}
					break;
					
				case EVEACT_ADD_SCORE: 
				{
					pX_2 = pEvt.mEventParam;
					pY_2 = pEvt.mEventParam_2 - pEvt.mStackTick;

					Applet.gPixelOp.kind = 0;
					
					scale = 100;
					// Added score fades only in SKIP, using the same (5 - mTick) * 50 ramp as the
					// combo.
					if (pEvt.runState == EvtActionPart.RUN_STATE_SKIP)
					{
						PixelOp.set( Applet.gPixelOp, 1, (5 - pEvt.mTick)*50, 0xFF000000L);
					}
					{
						Graph.DrawNum_Ex( GameMain.imgNumberScore, pX_2, pY_2, 0, pEvt.mEventParam_3, 1, 1, 
								  scale, scale, -7, true, 0,
								  Applet.gPixelOp);
					}					
				}
				break;				
			}
		}	
		
		return;
	}
	
	
	

}
