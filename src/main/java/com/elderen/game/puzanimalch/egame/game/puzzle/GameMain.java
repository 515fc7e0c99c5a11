/*
 * Runs one puzzle stage as a set of static members. initialize builds the board and mission from
 * per-stage tables, LoadResource and FreeResource load and release the shared images, and Update
 * and Paint run once per frame. State changes happen either at once through ApplyGameState or
 * later through PushGameState, which freezes state logic so Paint can slide popups out before the
 * new state is applied. Keys and touches are routed by gameState to an active event, the item bar,
 * the puzzle held in curGame, or the popup buttons that SetTouch registers. Update passes on
 * UpdateGameState's 1 or 2 once the stage ends or the player leaves for the main menu.
 */
package com.elderen.game.puzanimalch.egame.game.puzzle;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.TouchScreen;
import com.elderen.game.puzanimalch.egame.cdata.GameEvtAction;
import com.elderen.game.puzanimalch.egame.cdata.GameInterface;
import com.elderen.game.puzanimalch.egame.cdata.Sound;
import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.data.CharacterManager;
import com.elderen.game.puzanimalch.egame.game.Game_Popup;
import com.elderen.game.puzanimalch.egame.game.LanguageGlobal;
import com.elderen.game.puzanimalch.egame.game.SkillBox;
import com.elderen.game.puzanimalch.egame.lib.AniContainer;
import com.elderen.game.puzanimalch.egame.lib.ClbLoader;
import com.elderen.game.puzanimalch.egame.lib.ClbTextData;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;
import com.elderen.game.puzanimalch.egame.lib.Graph;
import com.elderen.game.puzanimalch.egame.lib.KeyAniManager;
import com.elderen.game.puzanimalch.egame.lib.PixelOp;
import com.elderen.game.puzanimalch.egame.lib.myImage;

public class GameMain{	
	/**
	 * Rebuilds the touch button list from scratch for the current gameState. ApplyGameState calls
	 * it at its end, so each state gets only its own buttons. The codes 16 and 17 given to
	 * SetButton are the same codes InputKey tests with KeyPressCheck.
	 */
	public static void SetTouch( int touchMode, int touchValue )
	{
		TouchScreen.initTouch();
			
		if( gameState == GAME_STATE_RUN )
		{
			curGame.SetTouch(touchMode);						
			Applet.gameItem.TouchSetting(touchMode, touchValue);
			
			// Buttons are stored in the order button_count is post-incremented, so the small 17
			// button at the lower left comes before the full-screen 0 button.
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, 65, Graph.lcd_h - 52, 100, 100, 1, 1, 0, 0);
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(0, 0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, 0);
		}
		else if( gameState == GAME_STATE_ITEM_AFTER )
		{
			// The after-item popup gets one 16 button below the centre, plus the clear button that
			// SetButton_Clr registers to its right.
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, Graph.lcd_cw, Graph.lcd_ch + 420, 280, 100, 1, 1, 0, 0);
			
			TouchScreen.SetButton_Clr(Graph.lcd_cw + 300, Graph.lcd_ch + 485);
		}
		else if( gameState == GAME_STATE_PAUSE )
		{
			// Pause has 16 on the left and 17 on the right, on the same sides where Paint draws
			// imgTemp[1] and imgTemp[0].
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, Graph.lcd_cw - 150, Graph.lcd_ch + 200, 280, 120, 1, 1, 0, 0);
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, Graph.lcd_cw + 150, Graph.lcd_ch + 200, 280, 120, 1, 1, 0, 0);
		}
		else
		{
			// Every other state gets a single full-screen 16 button.
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, 0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, 0);
		}
		
		return;
	}
	/**
	 * These four methods forward to curGame, so they need initialize to have set it first. Before
	 * that, curGame is null.
	 */
	public static int CheckButton( int btn_idx, int key )
	{
		return curGame.CheckButton(btn_idx, key);
	}
	public static boolean SaveFile( int file_id, int option, int option2 )
	{
		return curGame.SaveFile(file_id, option, option2);
	}
	public static boolean LoadFile( int file_id, int option, int option2 )
	{
		return curGame.LoadFile(file_id, option, option2);
	}
	public static boolean DeleteFile( int file_id, int option, int option2 )
	{
		return curGame.DeleteFile(file_id, option, option2);
	}
		
	/**
	 * Deletes, then loads, then saves record 6, in that order, through curGame, so it also needs
	 * curGame to be set.
	 */
	public static void GameInitialize()
	{
		DeleteFile(6, 0, 0);
		LoadFile(6, 0, 0);
		SaveFile(6, 0, 0);
	}
	/**
	 * Created once by the first initialize and reused for every later stage; curGame refers to the
	 * same object.
	 */
	public static Game_Puzzle gamePuzzle;
	public static GameInterface curGame;
	
	public static GameMission gameMission = new GameMission();
	public static GameSceneManager sceneControl = new GameSceneManager();
	public static MoveApplyEffectManager moveApplyEffect = new MoveApplyEffectManager();	
	/**
	 * Frames left in the coin bump. AddCoinAdd sets it to 5, Update lowers it by one per frame,
	 * and Paint lifts the coin panel by twice this value.
	 */
	public static int coinChangeTick;
	
	public static final int GAGE_STATE_NORMAL			= 0;
	public static final int GAGE_STATE_CHANGE			= 1;
	public static final int GAGE_STATE_MAXNUM		= 2;
	
	/**
	 * Per-state scratch images. ApplyGameState empties every slot before a state loads its own, so
	 * each image lasts only as long as that state.
	 */
	public static final int IMG_TEMP_MAXNUM = 5;
	public static myImage[]			imgTemp = new myImage[IMG_TEMP_MAXNUM];
	public static myImage			imgBoard;	
	public static myImage			imgBoardTop;	
	/**
	 * Seven basic block images at indices 0 to 6, filled and freed by fixed loops of 7.
	 */
	public static myImage[]			imgBlock;	
	public static myImage			imgBlock_Stone;
	public static myImage			imgBlock_Flower;
	public static myImage			imgBlock_Jewel;
	public static myImage			imgBlock_Trap;	
	public static myImage			imgBlock_Box;	
	public static myImage			imgBlock_Clay;	
	public static myImage			imgBlockSpecialFrame;
	public static myImage			imgBlockSpecialIcon;	
	public static myImage			imgCombo;
	public static myImage					imgNumCombo_1;
	public static myImage					imgNumCombo_2;	
	public static myImage			imgBlkEff_Line;
	public static myImage			imgBlkEff_Spot;
	public static myImage			imgBlkEff_Circle;
	public static myImage			imgBlkEff_Up;
	public static myImage			imgBlkEff_Hole;
	public static myImage			imgBlkEff_HelpBubble;	
	public static myImage			imgBlockSelect;	
	public static myImage			imgBlockBombDir;	
	public static myImage			imgGameItemPopup;	
	public static myImage			imgGameMissionClear;	
	public static myImage			imgTxtNoMatch;
	public static myImage			imgNumberScore;	
	
	public static myImage			imgBoardStick;
	public static myImage			imgBoardStickCorner;
	
	public static AniContainer		aniRotLight;
	public static AniContainer		aniLightning;
	public static AniContainer 	aniBlkEff_trap;
	public static AniContainer 	aniBlkEff_stone;
	public static AniContainer 	aniBlkEff_box;
	public static AniContainer		aniTemp;
	
	/**
	 * Per-stage pattern cell lists filled by initialize. Only the first count entries copied for
	 * the current stage are meaningful, because values from earlier stages are not cleared.
	 */
	public static int[] stickIndexs_back = new int[30];
	public static int[] stickIndexs_trap = new int[30];
	public static int[] stickIndexs_box = new int[30];
	public static int[] stickIndexs_fill = new int[30];	
	/**
	 * Sets up one stage from the tables in CharacterManager, keyed by the current story stage
	 * index idx. It must run before LoadResource, which calls curGame.LoadResource. It ends in
	 * ApplyGameState(GAME_STATE_READY), which reads gamePuzzle.block, so all board setup above
	 * that call has to come first.
	 */
	public static void initialize( int gameType )
	{ 		
		if( gamePuzzle == null )
		{
			gamePuzzle = new Game_Puzzle();
			curGame = gamePuzzle;
		}
		coinChangeTick = 0;
		
		gameEvent.init();
		// ****************************** 게임 데이터 관련 설정 *****************************
		GameData.SetBlockBaseScore((byte)20);
		GameData.SetBlockOverScore((byte)40);
		GameData.SetBlockComboScore((byte)30);
		
		// 7 is only a default; the value from the mission table below overwrites it.
		GameData.SetNewBlockKindMax((byte)7);			
		GameData.SetMIssiojnOverScoreMulty(2.0f);
	
		// ******************************* 현재 게임 미션 설정 ***************************
		int idx = CharacterManager.defaultHeroData.GetCurStageStory();		
		// missionArray holds 11 values per stage: entry 1 is the block kind count, and entries 0
		// and 2 to 10 go to SetMission. For idx 3 the record spans 33 to 43, so the kind count is
		// read from 34.
		GameData.SetNewBlockKindMax(CharacterManager.missionArray[idx*11 + 1]);

		gameMission.SetMission( CharacterManager.missionArray[idx*11],
								CharacterManager.missionArray[idx*11+2],								
								CharacterManager.missionArray[idx*11+3],
								CharacterManager.missionArray[idx*11+4],
								CharacterManager.missionArray[idx*11+5],								
								CharacterManager.missionArray[idx*11+6],
								CharacterManager.missionArray[idx*11+7],
								CharacterManager.missionArray[idx*11+8],
								CharacterManager.missionArray[idx*11+9],
								CharacterManager.missionArray[idx*11+10],
								CharacterManager.starScore[idx],								
								CharacterManager.starScore2_story,
								CharacterManager.starScore3_story,								
								CharacterManager.starScoreMax_story );	
			
		
		// ****************************** 게임 기본설정 설정 ***************************** 
		// 처음 시작할때 오브젝트 블럭 설정
		gamePuzzle.SetInitExBlock( CharacterManager.specialBlockRatio[idx*4+2],
		 							CharacterManager.specialBlockRatio[idx*4+1],
		 							CharacterManager.specialBlockRatio[idx*4+3],
		 							10,
		 							CharacterManager.specialBlockRatio[idx*4],
		 							10 );

		//게임스테이지 패턴 설정
		int i, temp_idx_1, temp_idx_2, temp_idx_3, temp_idx_4, temp_idx_5; 		
		// patternArray holds 5 values per stage: a pattern number, then the counts for the back,
		// trap, box and fill lists. specialBlockRatio above likewise holds 4 per stage, passed in
		// the order 2, 1, 3, 0 with two fixed 10s.
		temp_idx_1 = CharacterManager.patternArray[idx*5];
		temp_idx_2 = CharacterManager.patternArray[idx*5+1];
		temp_idx_3 = CharacterManager.patternArray[idx*5+2];
		temp_idx_4 = CharacterManager.patternArray[idx*5+3];
		temp_idx_5 = CharacterManager.patternArray[idx*5+4];
		
		// Each pattern takes 28*4 = 112 entries of patternSourceArray, split into four 28-entry
		// sections in the order back, trap, box, fill. For pattern 2 the sections start at 224,
		// 252, 280 and 308. A count above 28 would read into the next section, and each
		// destination array holds 30.
		for(i=0; i<temp_idx_2; i++)
			stickIndexs_back[i] = CharacterManager.patternSourceArray[temp_idx_1*28*4+i];			
		for(i=0; i<temp_idx_3; i++)
			stickIndexs_trap[i] = CharacterManager.patternSourceArray[temp_idx_1*28*4+28+i];			
		for(i=0; i<temp_idx_4; i++)
			stickIndexs_box[i] = CharacterManager.patternSourceArray[temp_idx_1*28*4+2*28+i];			
		for(i=0; i<temp_idx_5; i++)
			stickIndexs_fill[i] = CharacterManager.patternSourceArray[temp_idx_1*28*4+3*28+i];

		// Each setter receives its count together with the shared array, since entries past the
		// count are left over from earlier stages.
		gamePuzzle.SetInitBackBlock(temp_idx_2, stickIndexs_back );
		gamePuzzle.SetInitTrapBlock(temp_idx_3, stickIndexs_trap );
		gamePuzzle.SetInitBoxBlock(temp_idx_4, stickIndexs_box );
		gamePuzzle.SetInitFillBlock(temp_idx_5, stickIndexs_fill );			
	
		// 스테이지 코인 초기화
		CharacterManager.defaultHeroData.SetCoinStage(0);
		curGame.LoadFile(6, 0, 0);
		
		// ******************************************** 초기 위치 설정 ***********************************
		curGame.InitSetting(0);
		// The scene is anchored at the horizontal centre, 310 pixels above the vertical centre.
		sceneControl.Init(Graph.lcd_cw, Graph.lcd_ch - 310);
		
		// State 설정
		ApplyGameState(GAME_STATE_READY);
				
		// Tutorial setup runs only for stages that CheckTutorialStage reports with a positive
		// value.
		if( Applet.gameTutorial.CheckTutorialStage(CharacterManager.defaultHeroData.GetCurStageStory()) > 0 )
		{
			Applet.gameTutorial.Init(CharacterManager.defaultHeroData.GetCurStageStory());
		}
				
		// Sound 47 starts in slot 4 only when it is not already the track there, so a new stage
		// does not restart it. FreeResource does the same with 48.
		if( Sound.getCurPlayingIndex(4) != 47 )
		{			
			Sound.play(47, 0, true, 4 );
		}
		
		ClbUtil.SystemGC();		
	}
	
	/**
	 * Loads the shared images and animations by resource id, then each subsystem's own resources.
	 * It needs curGame to be set by initialize.
	 */
	public static boolean LoadResource( int gameType )
	{
		// ************************** 공용 리소스 읽기 *************************
		Applet.MakeBackImage(1, 0, 0);
		
		imgBoard = ClbLoader.CreateImage(200, 0, 0 );
		imgBoardTop = ClbLoader.CreateImage(201, 0, 0 );
		imgBlock = new myImage[7];
		for( int i=0; i<7; i++ )
		{
			imgBlock[i] = ClbLoader.CreateImage(600 + i, 255, 0 );
		}
		imgBlock_Stone = ClbLoader.CreateImage(608, 0, 0 );
		imgBlock_Flower = ClbLoader.CreateImage(609, 0, 0 );		
		imgBlock_Jewel = ClbLoader.CreateImage(610, 0, 0 );
		imgBlock_Trap = ClbLoader.CreateImage(611, 0, 0 );
		imgBlock_Box = ClbLoader.CreateImage(612, 0, 0 );		
		imgBlock_Clay = ClbLoader.CreateImage(613, 0, 0 );		
		
		imgBlockSpecialFrame = ClbLoader.CreateImage(216, 0, 0 );
		imgBlockSpecialIcon = ClbLoader.CreateImage(217, 255, 0 );
		
		imgCombo = ClbLoader.CreateImage(204, 15, 0 );
		imgNumCombo_1 = ClbLoader.CreateImage(4202, 0, 0 );
		imgNumCombo_2 = ClbLoader.CreateImage(4203, 0, 0 );
		
		imgBlkEff_Line = ClbLoader.CreateImage(212, 0, 0 );
		imgBlkEff_Spot = ClbLoader.CreateImage(211, 0, 0 );
		imgBlkEff_Circle = ClbLoader.CreateImage(210, 0, 0 );
		imgBlkEff_Up = ClbLoader.CreateImage(208, 15, 0 );
		imgBlkEff_Hole = ClbLoader.CreateImage(209, 0, 0 );
		imgBlkEff_HelpBubble = ClbLoader.CreateImage(219, 0, 0 );		
		
		imgBlockSelect = ClbLoader.CreateImage(214, 0, 0 );
		imgBlockBombDir = ClbLoader.CreateImage(215, 0, 0 );
		imgGameItemPopup = ClbLoader.CreateImage(218, 0, 0 );
		imgGameMissionClear = ClbLoader.CreateImage(220, 0, 0 );		
		// Language 0 uses image 221; any other language uses 222.
		imgTxtNoMatch = ClbLoader.CreateImage(Applet.language==0?221:222, 15, 0 );		
		imgNumberScore = ClbLoader.CreateImage(4211, 0, 0 );
		
		imgBoardStick = ClbLoader.CreateImage( 617, 0, 0);
		imgBoardStickCorner = ClbLoader.CreateImage( 618, 0, 0);
		
		aniRotLight = ClbLoader.CreateAniContainer(10403);
		aniLightning = ClbLoader.CreateAniContainer(10400);
		aniBlkEff_trap = ClbLoader.CreateAniContainer(11000);
		aniBlkEff_stone = ClbLoader.CreateAniContainer(11001);
		aniBlkEff_box = ClbLoader.CreateAniContainer(11002);
		
		curGame.LoadResource(0);
		gameMission.LoadResource();
		sceneControl.LoadResource();
		ClbUtil.SystemGC();
		return true;
	}
	
	/**
	 * Releases everything in the reverse direction: subsystems first, then every shared image and
	 * animation. Each field is set to null so a later LoadResource starts empty. It indexes
	 * imgBlock's slots, so it must follow a LoadResource.
	 */
	public static boolean FreeResource(int gameType)
	{
		curGame.FreeResource(0);
		gameMission.FreeResource();
		sceneControl.FreeResource();
		
		cons.SAFE_DELETE_IMAGE( imgBoard );
		imgBoard = null;
		cons.SAFE_DELETE_IMAGE( imgBoardTop );
		imgBoardTop = null;
				
		for( int i=0; i<7; i++ )
		{
			cons.SAFE_DELETE_IMAGE( imgBlock[i] );
			imgBlock[i] = null;
		}
		imgBlock = null;
		
		cons.SAFE_DELETE_IMAGE( imgBlock_Stone );
		imgBlock_Stone = null;		
		cons.SAFE_DELETE_IMAGE( imgBlock_Flower );
		imgBlock_Flower = null;
		cons.SAFE_DELETE_IMAGE( imgBlock_Jewel );
		imgBlock_Jewel = null;
		cons.SAFE_DELETE_IMAGE( imgBlock_Trap );
		imgBlock_Trap = null;
		cons.SAFE_DELETE_IMAGE( imgBlock_Box );
		imgBlock_Box = null;
		cons.SAFE_DELETE_IMAGE( imgBlock_Clay );
		imgBlock_Clay = null;		
		
		cons.SAFE_DELETE_IMAGE( imgBlockSpecialFrame );
		imgBlockSpecialFrame = null;
		cons.SAFE_DELETE_IMAGE( imgBlockSpecialIcon );
		imgBlockSpecialIcon = null;
		cons.SAFE_DELETE_IMAGE( imgCombo );
		imgCombo = null;
		cons.SAFE_DELETE_IMAGE( imgNumCombo_1 );
		imgNumCombo_1 = null;
		cons.SAFE_DELETE_IMAGE( imgNumCombo_2 );
		imgNumCombo_2 = null;
		
		
		cons.SAFE_DELETE_IMAGE( imgBlkEff_Line );
		imgBlkEff_Line = null;
		cons.SAFE_DELETE_IMAGE( imgBlkEff_Spot );
		imgBlkEff_Spot = null;
		cons.SAFE_DELETE_IMAGE( imgBlkEff_Circle );
		imgBlkEff_Circle = null;
		cons.SAFE_DELETE_IMAGE( imgBlkEff_Up );
		imgBlkEff_Up = null;
		cons.SAFE_DELETE_IMAGE( imgBlkEff_Hole );
		imgBlkEff_Hole = null;
		cons.SAFE_DELETE_IMAGE( imgBlkEff_HelpBubble );
		imgBlkEff_HelpBubble = null;		
		
		cons.SAFE_DELETE_IMAGE( imgBlockSelect );
		imgBlockSelect = null;
		cons.SAFE_DELETE_IMAGE( imgBlockBombDir );
		imgBlockBombDir = null;
		cons.SAFE_DELETE_IMAGE( imgGameItemPopup );
		imgGameItemPopup = null;
		cons.SAFE_DELETE_IMAGE( imgGameMissionClear );
		imgGameMissionClear = null;
		cons.SAFE_DELETE_IMAGE( imgTxtNoMatch );
		imgTxtNoMatch = null;
		cons.SAFE_DELETE_IMAGE( imgNumberScore );
		imgNumberScore = null;
		
		cons.SAFE_DELETE_IMAGE( imgBoardStick );
		imgBoardStick = null;
		cons.SAFE_DELETE_IMAGE( imgBoardStickCorner);
		imgBoardStickCorner = null;
		
		cons.SAFE_DELETE_ANICONTAINER(aniRotLight);
		aniRotLight = null;
		cons.SAFE_DELETE_ANICONTAINER(aniLightning);
		aniLightning = null;
		cons.SAFE_DELETE_ANICONTAINER(aniBlkEff_trap);
		aniBlkEff_trap = null;
		cons.SAFE_DELETE_ANICONTAINER(aniBlkEff_stone);
		aniBlkEff_stone = null;
		cons.SAFE_DELETE_ANICONTAINER(aniBlkEff_box);
		aniBlkEff_box = null;
	
		if( Sound.getCurPlayingIndex(4) != 48 )
		{			
			Sound.play(48, 0, true, 4 );
		}
		
		ClbUtil.SystemGC();
		return true;
 	}	
	
	/**
	 * Empties all five scratch slots and the scratch animation. ApplyGameState calls it on every
	 * state change.
	 */
	public static void TempImageDeleteAll()
	{
		for( int i=0; i<IMG_TEMP_MAXNUM; i++ )
		{
			cons.SAFE_DELETE_IMAGE(imgTemp[i]);
			imgTemp[i] = null;
		}
		cons.SAFE_DELETE_ANICONTAINER(aniTemp);
		aniTemp = null;
	}
	/**
	 * idx must be within 0 to 4.
	 */
	public static void TempImageDelete(int idx)
	{
		cons.SAFE_DELETE_IMAGE(imgTemp[idx]);
		imgTemp[idx] = null;
	}
	public static void DrawCharacter()
	{
	}
	
	public static void MakeBackImage( int kind, int option, int option2 )
	{
	}
		
	/**
	 * The four timer methods only set timerPlay. Pause has the same effect as stop, and resume the
	 * same as start.
	 */
	public static void GameTimerStart()
	{		
		timerPlay = true;
	}
	public static void GameTimerStop()
	{
		timerPlay = false;
	}
	public static void GameTimerPause()
	{		
		timerPlay = false;
	}
	public static void GameTimerResume()
	{
		timerPlay = true;
	}
	/**
	 * Routes the pending key by gameState and returns true when something consumed it. Keys are
	 * ignored while runState is 1 or 2, the short windows around a state change, so a popup cannot
	 * be pressed while it slides.
	 */
	public static boolean InputKey( int keyCode )
	{
		boolean ret = false;
		
		if( Applet.keyInput == 0 ) return ret;		
		if( runState == 2 || runState == 1 ) return ret;
		
		// Once the stage has ended, keys are only cleared.
		if( gameState == GameMain.GAME_STATE_END )
		{
			Applet.KeyPressReset();
		}
		else if( gameEvent.eventCnt > 0 && gameEvent.InputKey(Applet.keyInput) )
		{
			// A running event sees the key before the state does. When the event consumes it, the
			// state handling below is skipped.
			Applet.KeyPressReset();
			ret = true;
		}
		else if( gameState == GAME_STATE_RUN )
		{
			// During play, key 17 opens screen 8 only when no tutorial is running and the puzzle
			// is idle, and then pauses the timer. Otherwise the item bar gets the key first, and
			// the puzzle gets it only if the item bar did not consume it.
			if( Applet.KeyPressCheck(17) && Applet.gameTutorial.tutorial == 0 && (gameState == GAME_STATE_RUN && curGame.GetProcState() == Game_Puzzle.PROC_IDLE ) )
			{
				TouchScreen.DeleteClrBtn();

				Applet.ChangeMoveTick(-5, 17, 0);
				Applet.changeNextScreenPush(8, 1, 0, 0, false);		
				GameTimerPause();
				Applet.KeyPressReset();
				ret = true;
			}
			else
			{				
				ret = Applet.gameItem.inputProcess(Applet.keyInput)?true:curGame.InputProcess(Applet.keyInput);
			}
		}
		else if( gameState == GAME_STATE_ITEM_AFTER )
		{
			// Input waits for step 1, which UpdateGameState sets once the state has run more than
			// 5 ticks.
			if( step == 1 )
			{
				// 17 declines the offer and goes on to the result check.
				if (Applet.KeyPressCheck(17))
				{
					TouchScreen.DeleteClrBtn();
					PushGameState(GAME_STATE_CHECK_RESULT);
					Sound.SetEf(2, 1);
				}				
				else if (Applet.KeyPressCheck(16))
				{	
					Applet.ChangeMoveTick(-5, 16);
					// 16 buys extra turns. If the hero holds CASH_AFTERITEM_MONEY dia coins, they
					// are spent, the limit grows by 5 and play resumes. Otherwise screen 5 opens
					// and gameState stays unchanged.
					if( CharacterManager.CheckHasDiaCoin(0, SkillBox.CASH_AFTERITEM_MONEY) )
					{
						CharacterManager.ApplyUseDiaCoin(0, SkillBox.CASH_AFTERITEM_MONEY);
						
						gameMission.AddLimitCur(5);
						PushGameState(GAME_STATE_RUN);						
					}
					else
					{
						Applet.changeNextScreenDirect(5, 1, 0, 0);  
					}
				}
			}
		}
		else if( gameState == GAME_STATE_PAUSE )
		{
			// In pause, 17 resumes play. 16 goes to GAME_STATE_TO_MAINMENU, which UpdateGameState
			// turns into a return value of 2.
			if ( Applet.KeyPressCheck(17))
			{
				Applet.ChangeMoveTick(-5, 17);
				PushGameState(GAME_STATE_RUN);
			}
			else if ( Applet.KeyPressCheck(16))
			{
				Applet.ChangeMoveTick(-5, 16);
				PushGameState(GAME_STATE_TO_MAINMENU);
			}
		}
		
		return ret;
	}
	
	/**
	 * The three touch handlers forward to the puzzle only while GameTouchEnable holds; otherwise
	 * they return false.
	 */
	public static boolean TouchDrag( int point_x, int point_y )
	{
		return GameTouchEnable() ? curGame.TouchDrag( point_x, point_y ):false;
	}
	public static boolean TouchClick( int point_x, int point_y )
	{
		return GameTouchEnable() ? curGame.TouchClick( point_x, point_y ):false;
	}
	public static boolean TouchRelease( int point_x, int point_y )
	{
		return GameTouchEnable() ? curGame.TouchRelease( point_x, point_y ):false;
	}
		
	/**
	 * Touch is live only during play and while the mission's current limit is above 0. Once
	 * GoTurnOn brings the limit to 0, touches stop reaching the puzzle.
	 */
	public static boolean GameTouchEnable()
	{
		return ((gameState == GAME_STATE_RUN) && ( gameMission.GetLimitCur() > 0 ) );
	}
			
	public static GameEvtAction gameEvent = new GameEvtAction();
	/**
	 * evt -1 stops the running event; any other value starts one in slot 0 with the given options.
	 */
	public static void SetEvent( int evt, int kind, int change_State, int option1, int option2, int option3, int option4, int option5 )
	{
		switch (evt)
		{
			case -1:
				gameEvent.ForceExit();
				break;
			default:				
				gameEvent.Set(0, evt, kind, change_State, option1, option2, option3, option4, option5);	
				break;
		}
	}
	
	/**
	 * Always returns true. Update calls it only while an event is active.
	 */
	public static boolean EVE_Control()
	{
		gameEvent.Run();
		return true;
	}
	
	/**
	 * Sub-phase of the current state. ApplyGameState resets it to 0, and UpdateGameState,
	 * InputKey, CheckGameOver and Paint read or set it.
	 */
	public static int step, step_tick;
	public static void EVE_Draw()
	{
		if( gameEvent.eventCnt > 0 ) gameEvent.Draw();
	}
	public static final int GAME_STATE_READY		=	1;
	public static final int GAME_STATE_RUN		=	2;
	public static final int GAME_STATE_ITEM_AFTER	=	3;
	public static final int GAME_STATE_PAUSE		=	4;
	/**
	 * GAME_STATE_NORMAL and GAME_STATE_END_BLOCK_BREAKUP share the value 5, so the switches'
	 * GAME_STATE_NORMAL cases cover both. This is the bonus sequence that CheckGameOver pushes
	 * after a mission success.
	 */
	public static final int GAME_STATE_NORMAL	=	5;
	public static final int GAME_STATE_END_BLOCK_BREAKUP = 5;
	public static final int GAME_STATE_FINAL_APPLY			= 6;
	public static final int GAME_STATE_CHECK_RESULT	=	7;
	/**
	 * Paint dims the screen for this value and every larger one: success, fail, end and main menu.
	 */
	public static final int GAME_STATE_OVER = 8;
	public static final int GAME_STATE_SUCCESS = 9;
	public static final int GAME_STATE_FAIL = 10;
	public static final int GAME_STATE_END				=	11;
	public static final int GAME_STATE_TO_MAINMENU		=12;
	public static final int GAME_STATE_MAXNUM	=	13;
	
	/**
	 * pushGameState holds a deferred target until Update applies it. gameState_tick counts frames
	 * within the current state, and several steps reset it.
	 */
	public static int pushGameState, gameState, gameState_tick;
	public static boolean timerPlay;
	
	// runState: 0 = 평소 상태, 1 = 진입 준비 상태, 2 = 상태가 바뀌고 있는 상태
	public static int runState, runState_tick, runCount;
	/**
	 * Restarting runState_tick makes every transition window last the same number of frames.
	 */
	public static void ChangeRunState(int st)
	{
		runState = st;
		runState_tick = 0;
	}
	
	/**
	 * Switches state at once. It clears the scratch images, resets the ticks, step and runCount,
	 * enters runState 1, runs the new state's entry work and rebuilds the touch buttons. Code that
	 * must wait for a popup to slide away calls PushGameState instead.
	 */
	public static void ApplyGameState( int st )
	{
		TempImageDeleteAll();
		gameState = st;
		gameState_tick = 0;
		step = 0;
		runCount = 0;
		ChangeRunState(1);
		
		switch( gameState )
		{	
			case GAME_STATE_READY:		
				// The first pre-item adds 5 to the mission's current limit.
				if( Applet.gameItem.GetPreItem(0) > 0 )
				{
					gameMission.AddLimitCur(5);
				}
				// The second pre-item turns one random plain block into special 4. Cells whose
				// kind is outside 0 to 6, or that carry a fence, are redrawn, so the loop ends
				// only if at least one such cell exists among the 64.
				if( Applet.gameItem.GetPreItem(1) > 0 )
				{
					int temp;
					while(true)
					{
						temp = ClbUtil.Rand(64);
						if( gamePuzzle.block[temp].kind < 0 || gamePuzzle.block[temp].kind >= 7 || gamePuzzle.block[temp].fence != 0 ) continue;
						gamePuzzle.block[temp].ChangeSpecial(4, 0);
						
						break;
					}					
				}
				if( Applet.gameItem.GetPreItem(2) > 0 )
				{
					// The third pre-item sets a gain of 1 on every mission.
					for( int i=0; i<gameMission.GetMissionCnt(); i++ )
					{
						gameMission.SetMissionGain(i, (byte)1);
					}
				}
				Sound.SetEf(13, 2);
				
				imgTemp[0] = ClbLoader.CreateImage(205, 15, 0 );
				
				break;		
				
			case GAME_STATE_RUN:			
				break;
			case GAME_STATE_ITEM_AFTER:			
				Applet.gameItem.SetCurSelect(-1);
				// Setting the after-item check to 1 marks the offer as made, so CheckGameOver
				// sends any later failure straight to the result check.
				Applet.gameItem.SetAfterItemCheck(1);
				imgTemp[0] = ClbLoader.CreateImage(33, 0, 0 );
				Sound.SetEf(30, 2); 
				break;		
			case GAME_STATE_PAUSE:		
				// The warning text is wrapped into text slot 1 here and drawn from that slot by
				// Paint; slot 0 is restored afterwards.
				ClbTextData.SetTextIndex(1);
				ClbTextData.WordWrapingPage(Game_Popup.warnString[1], 400, 200, cons.TEXT_GAP_NORMAL, 1);				
				ClbTextData.SetTextIndex(0); 
				
				imgTemp[0] = ClbLoader.CreateImage(3404, 0, 0 );
				imgTemp[1] = ClbLoader.CreateImage(3405, 0, 0 );
				break;		
			// This state never lasts a frame. StageSuccess or StageFail calls ApplyGameState
			// again, so gameState is already SUCCESS or FAIL when this call reaches its own
			// SetTouch.
			case GAME_STATE_CHECK_RESULT:		
				sceneControl.MakeEventTrigger(0, 0, 1, 0, 0);
				if( gameMission.CheckSuccess() > 0 )
				{
					StageSuccess();
				}
				else
				{
					StageFail();
				}
				
				break;
			case GAME_STATE_END:
				break;
			// Records result 1 here (2 for FAIL below), pauses the timer and loads the result
			// animation from tick 0. Paint draws the animation only if loading returned non-null.
			case GAME_STATE_SUCCESS:
				gameMission.SetGameResult((byte)1);
				GameTimerPause();
				aniTemp = ClbLoader.CreateAniContainer(10405);
				if( aniTemp != null )
				{
					aniTemp.tick = 0;
				}				
				break;
			case GAME_STATE_FAIL:
				gameMission.SetGameResult((byte)2);
				GameTimerPause();
				aniTemp = ClbLoader.CreateAniContainer(10406);
				if( aniTemp != null )
				{
					aniTemp.tick = 0;
				}
				break;
			default:
		}
		SetTouch(0, 0);
	}
	/**
	 * Defers the change: the target is stored and runState 2 freezes state logic. Update applies
	 * it once runState_tick exceeds 5, which is on the seventh Update after the push. A second
	 * push inside that window replaces the target and restarts the wait.
	 */
	public static void PushGameState( int st )
	{
		pushGameState = st;
		ChangeRunState(2);
	}
		
	// 0: continue, 1: game end, 2: to main menu
	public static int UpdateGameState ()
	{			
		int ret=0;
		
		gameState_tick++;
		runState_tick++;
		
		// State logic is frozen while a push is pending. This also keeps CheckGameOver from
		// pushing again on every frame.
		if( runState == 2 )
		{
			
		}
		else
		{
			switch( gameState )
			{
				// The intro runs in three steps that end after 51, 31 and 11 ticks, each playing a
				// sound at tick 5. After the last step the timer starts and play begins.
				case GAME_STATE_READY:		
					if( step==0 )
					{
						if( gameState_tick > 50 )
						{
							step = 1;
							gameState_tick = 0;
							Sound.SetEf(3, 0);
						}
						else if( gameState_tick == 5 )
						{
							Sound.SetEf(21, 1); 
						}
					}
					else if( step==1 )
					{
						if( gameState_tick > 30 )
						{
							step = 2;
							gameState_tick = 0;
							Sound.SetEf(3, 0);
						}
						else if( gameState_tick == 5 )
						{
							Sound.SetEf(9, 1);
						}
					}
					else
					{
						if( gameState_tick > 10 )
						{
							GameTimerStart();
							ApplyGameState(GAME_STATE_RUN);
						}
						else if( gameState_tick == 5 )
						{
							Sound.SetEf(24, 1);
						}
					}					
					break;
					
				// Each frame of play updates the puzzle, then the item bar, then checks for an
				// ending. CheckGameOver's return value is not used here.
				case GAME_STATE_RUN:					
					curGame.Update();
					Applet.gameItem.update();
					
					CheckGameOver();
					
					break;
				// Step 0 only delays input for 6 ticks; step 1 then waits for InputKey.
				case GAME_STATE_ITEM_AFTER:			
					if( step == 0 )
					{
						if( gameState_tick > 5 )
						{
							step = 1;
							gameState_tick = 0;
						}
						break;
					}
					
					break;
				case GAME_STATE_PAUSE:		
					if( gameState_tick == 1 )
					{
						Sound.SetEf(3, 0);
					}
					break;
				// The bonus sequence after a success runs in steps. Step 0 sets off the remaining
				// kind 8 and 9 blocks, one every 10 ticks. Step 1 waits for the fall to end, step
				// 2 fires special blocks, step 3 waits for their erase, and step 4 waits for the
				// refill. Step 5 moves on to FINAL_APPLY.
				case GAME_STATE_NORMAL:
					if( step == 0 )
					{
						curGame.Update();
						
						// Fires at ticks 5, 15, 25 and so on. Each pass scans from cell 63 down
						// and takes only the first kind 8 or 9 block in state 0.
						if( gameState_tick % 10 == 5 )
						{
							boolean bChk = false;
							for( int i=63; i>=0; i-- )
							{
								if( (gamePuzzle.block[i].kind == 8 || gamePuzzle.block[i].kind == 9) && gamePuzzle.block[i].state == 0 )
								{
									gamePuzzle.block[i].ChangeState(6);
									Sound.SetEf(28, 1);
									bChk = true;
									break;
								}
							}							
							if( !bChk )
							{
								step = 1;
								gameState_tick = 0;
								gamePuzzle.ChangeProcState(Game_Puzzle.PROC_FALL);
							}
						}						
					}
					else if( step == 1 )
					{
						curGame.Update();
						
						if( gamePuzzle.GetProcState() == Game_Puzzle.PROC_IDLE )
						{
							// With no special blocks left, the firing steps are skipped and the
							// sequence jumps to step 5.
							if( gamePuzzle.CheckBlockSpecialCnt() == 0 )
							{
								step = 5;
							}
							else
							{
								step = 2;// 특블럭들을 찾아라~!
							}
							
							gameState_tick = 0;
						}
					}
					else if( step == 2 )
					{						
						// At ticks 5, 35, 65 and so on, the lowest-index block with special 1 to 4
						// is queued as a special arrow and cleared. The second SetEf argument
						// rises with tick/30 as 0, 1, 2. Blocks keep updating every frame, so
						// queued effects progress between firings.
						if( gameState_tick % 30 == 5 )
						{
							boolean bChk = false;
							int i =0;
							for( ; i<64; i++ )
							{
								if( gamePuzzle.block[i].special > 0 && 
									gamePuzzle.block[i].special < 5)
								{
									gamePuzzle.matchBlockManager.specialArrow[gamePuzzle.matchBlockManager.specialArrowCnt].Set(gamePuzzle.block[i].special, i);
									gamePuzzle.matchBlockManager.specialArrowCnt++;
									gamePuzzle.block[i].ChangeSpecial(0,0);
									Sound.SetEf(9, gameState_tick/30);
									bChk = true;
									break;
								}
							}
							
							if( !bChk )
							{
								step = 3;
								gameState_tick = 0;
							}
						}
						gamePuzzle.UpdateBlocks();
						gamePuzzle.UpdateMatchBlocks();
						gamePuzzle.UpdateBlockErase();
					}
					else if( step == 3 )
					{
						// Waits until UpdateBlockErase reports a positive count before letting the
						// board fall.
						gamePuzzle.UpdateBlocks();
						gamePuzzle.UpdateMatchBlocks();
						
						if( gamePuzzle.UpdateBlockErase()>0 )
						{
							step = 4;
							gameState_tick = 0;
							gamePuzzle.ChangeProcState(Game_Puzzle.PROC_FALL);
						}
					}
					else if( step == 4 )
					{
						curGame.Update();
						
						if( gamePuzzle.GetProcState() == Game_Puzzle.PROC_IDLE )
						{
							step = 5;
							gameState_tick = 0;										
						}
					}
					else 
					{
						ApplyGameState(GAME_STATE_FINAL_APPLY);
					}
					
					break;
				// Results wait until every move-apply effect has finished.
				case GAME_STATE_FINAL_APPLY:
					if( moveApplyEffect.listCnt <= 0 )
					{
						ApplyGameState(GAME_STATE_CHECK_RESULT);
					}
					break;
				// Leaves after more than 80 ticks once move effects and scene animals are done, or
				// unconditionally after 150. Only success applies the mission step before ending.
				case GAME_STATE_SUCCESS:	
					if( gameState_tick == 3 )
					{
						Sound.SetEf(28, 0);
					}
					else if( gameState_tick > 80 && ((moveApplyEffect.listCnt <= 0 && sceneControl.animalCnt <= 0 ) || (gameState_tick > 150 )) )
					{
						gameMission.ApplyMissionStep();
						PushGameState(GAME_STATE_END);
					}
					break;
				case GAME_STATE_FAIL:
					if( gameState_tick > 80 && ((moveApplyEffect.listCnt <= 0 && sceneControl.animalCnt <= 0 ) || (gameState_tick > 150 )) )
					{
						PushGameState(GAME_STATE_END);
					}
					break;
				// END and TO_MAINMENU keep returning 1 or 2 on every frame they remain current.
				case GAME_STATE_END:
					ret = 1;
					break;
				case GAME_STATE_TO_MAINMENU:
					ret = 2;
					break;
				case GAME_STATE_OVER:
					break;
			}		
		}
		return ret;
	}
	
	/**
	 * Runs one frame. It finishes or applies a pending transition and decays the coin bump. It
	 * updates the mission, scene and move effects in every state, runs any active event, then runs
	 * the state logic and passes on its return value.
	 */
	public static int Update()
	{	
		int ret;

		// runState 1 ends after more than 5 frames; Paint uses that window to slide popups in.
		if( runState == 1 )
		{
			if( runState_tick > 5 )
			{
				runState = 0;
			}
		}
		else if( runState == 2 )
		{
			if( runState_tick > 5 )
			{
				// Applying the state sets runState back to 1, so the new state's logic already
				// runs later in this same frame.
				ApplyGameState(pushGameState);
			}
		}

		if(coinChangeTick > 0)
		{
			coinChangeTick--;
		}
		
		gameMission.Update();
		sceneControl.Update();
		moveApplyEffect.UpdateMoveApplyEffect();		
		
		if( gameEvent.eventCnt > 0 ) EVE_Control();
		ret = UpdateGameState();

		return ret;
	}
	
	/**
	 * Draws back to front: the frame buffer copy, scene, puzzle, item bar, mission panel and coin
	 * counter. Then come a dim layer for ending states and the state's own overlay, and last the
	 * move effects, puzzle effects and events.
	 */
	public static void Paint()
	{
		Graph.CopyImageFrameBuffer( Graph.lcd_cw, Graph.lcd_ch, 1, 1, 0 );
		
		sceneControl.Paint();
		
		curGame.Paint();
		
		Applet.gameItem.paint();
		gameMission.Paint(Graph.lcd_cw, 0);		
		
		// coinChangeTick << 1 lifts the coin panel 2 pixels per remaining tick, which is 10 right
		// after AddCoinAdd. The number is drawn only when the stage coin count is positive.
		Graph.DrawImage( imgBoardTop, GetCoinPosX(), GetCoinPosY()-(coinChangeTick << 1), 5, 0, 0, 1, 1, 0, null );		
		
		if( CharacterManager.defaultHeroData.GetCoinStage() > 0 )
		{			
			Graph.DrawNum(Applet.imgNumber_chip_middle, 
					GetCoinPosX() + 15,
					GetCoinPosY() + 15-(coinChangeTick << 1), 
					0,
					CharacterManager.defaultHeroData.GetCoinStage(), 0, 1, -3, true);
		}
		
		if( gameState >= GAME_STATE_OVER )
		{
			PixelOp.set(Applet.gPixelOp, 1, 90, (long)0xff000000);
			Graph.FillRect_Ex(Graph.lcd_cw, Graph.lcd_h, Graph.lcd_w, 840, 1, 2, 0, Applet.gPixelOp);
		}
		
		switch( gameState )
		{		
			case GAME_STATE_READY:
				// The ready banner zooms. In steps 0 and 1 its scale shrinks from 175 at tick 0 to
				// 115 at tick 4 while the PixelOp value falls from 100 to 20, then holds at 100.
				// In step 2 it grows to 160 by tick 4, then shrinks from 150 to 50 over ticks 5 to
				// 10, with alpha falling by 50 per tick.
				int sx = 100;
				int sy = 100;
				Applet.gPixelOp.kind = 0;
				
				if( step == 0 || step == 1 )
				{
					if( gameState_tick < 5 )
					{
						sx += (5-gameState_tick)*15;
						sy = sx;
						PixelOp.set(Applet.gPixelOp, 4, (5-gameState_tick)*20, (long)0xffffffff);
					}					
				}
				else if( step == 2 )
				{
					if( gameState_tick < 5 )
					{
						sx += gameState_tick*15;
						sy = sx;
						PixelOp.set(Applet.gPixelOp, 4, gameState_tick*20, (long)0xffffffff);
					}
					else if( gameState_tick <= 10 )
					{
						sx = 150-(gameState_tick-5)*20;
						sy = sx;
						PixelOp.set(Applet.gPixelOp, 1, Graph.ALPHA_MAX-(gameState_tick-5)*50, (long)0xff000000);
						
					}
				}
				Graph.DrawImageScale(imgTemp[0], Graph.lcd_cw, Graph.lcd_h - 550, 0, step == 0?0:1, 0, sx, sy, 1, 1, 0, 0, Applet.gPixelOp);
				break;					
				
			case GAME_STATE_ITEM_AFTER:			
				PixelOp.set(Applet.gPixelOp, 1, 120, (long)0xff000000);
				Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, Applet.gPixelOp);
									
				int x = Graph.lcd_cw;
				int y = Graph.lcd_ch + 500;
				
				// The popup slides with runState. In state 1 it enters from the right with offset
				// (5 - min(tick, 5)) * 150, so 750 at tick 0 and 450 at tick 2. In state 2 it
				// leaves to the right the same way.
				if( runState == 1 )
				{
					x += (5-(runState_tick>5?5:runState_tick))*150;
				}
				else if( runState == 2 )
				{
					x += (runState_tick>5?5:runState_tick)*150;
					
				}
				
				Graph.DrawImage( imgTemp[0], x, y, 0, 0, 0, 1, 2, 0, null );
				
				Applet.DrawOutlineString(x + 30, y-585, 1, 1, Applet.color_titleBand_txt, Applet.color_titleBand_outline, LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_TURN_ADD], 3, 3);
				Applet.DrawOutlineString(x, y-170, 1, 1, Applet.color_titleBand_txt, Applet.color_titleBand_outline, SkillBox.afterItem_turn_explain, 2);
				
				Graph.DrawImage( Applet.imgIconShopMiddle, x + 70, y -488, 0, 0, 0, 1, 1, 0, null );
				Graph.DrawImage( Applet.imgNumber_Aura, x + 120, y -488, 12, 0, 0, 2, 1, 0, null );
				Graph.DrawNum( Applet.imgNumber_Aura, x + 120, y -488, 0, CharacterManager.defaultHeroData.GetDiaCnt(), 0, 1, -3, false );
				
				Graph.DrawImage( imgTemp[0], 
							x, 
							y - 310, 
							1, 0, 
							0, 1, 1, 
							0, null );

				
				Applet.DrawImageScaleByMoveTick( Applet.imgBtnComm, 
						x, 
						y - 80, 
						0, 0, 
						0, 1, 1, 
						0, null,
						16,
						0, 0, 0);		
				
				Graph.DrawImage( Applet.imgIconPlusShop, 
						x - 10, 
						y - 80, 
						0, 0, 
						0, 2, 1, 
						0, null );
				
				Graph.DrawNum( Applet.imgNumber_Money, 
						x + 10, 
						y - 78, 
						0, 
						SkillBox.CASH_AFTERITEM_MONEY, 0, 1, -2, false );
								
				break;					
				
			case GAME_STATE_PAUSE:		
				int que_x = Graph.lcd_cw;
				int que_y = Graph.lcd_ch;
				
				// Uses the same slide as the item popup.
				if( runState == 1 )
				{
					que_x += (5-(runState_tick>5?5:runState_tick))*150;
				}
				else if( runState == 2 )
				{
					que_x += (runState_tick>5?5:runState_tick)*150;
				}
				
				// Text slot 1 holds the warning wrapped by ApplyGameState; slot 0 is restored
				// after drawing.
				ClbTextData.SetTextIndex(1);
				Applet.DrawPopupWarn( que_x, que_y, 600, 260, 1, 1, 10, 8, 220, LanguageGlobal.STR_SRC_ETC[LanguageGlobal.STR_EXIT_REALY] );
				Graph.DrawImage( imgTemp[0], que_x + 220, que_y + 60, 0, 0, 0, 1, 1, 0, null );
				Graph.DrawImage( imgTemp[1], que_x - 230, que_y + 60, 0, 0, 0, 1, 1, 0, null );
				
				Graph.SetColor(0xff3d240a);
				ClbTextData.DrawCurPageText(que_x, que_y - 70, 1, 1, cons.TEXT_GAP_NORMAL, -1);				
				ClbTextData.SetTextIndex(0);
				break;					
				
			case GAME_STATE_CHECK_RESULT:				
				break;
				
			case GAME_STATE_SUCCESS:	
			case GAME_STATE_FAIL:
				if( aniTemp != null )
				{
					// The animation advances here in Paint, once per drawn frame.
					AniContainer.Update(aniTemp);
					KeyAniManager.Paint_OP_Container_Ani(aniTemp, aniTemp.tick, Graph.lcd_cw, Graph.lcd_h - 481, 0, 100, 100, 0, 0, 0, 0, (long)0xff000000);
				}
				break;
			case GAME_STATE_END:				
				break;
			case GAME_STATE_NORMAL:
				// Matched-block effects are drawn from step 2 on, when special blocks start
				// firing.
				if( step > 1 )
				{
					gamePuzzle.matchBlockManager.Paint();
				}
				break;
				
			case GAME_STATE_OVER:
				break;
			default:
		}
		
				
		// 애니의 순서때문에 가장 나중에 그린다.
		moveApplyEffect.DrawMoveApplyEffect();
		
		curGame.DrawEffect();
		
		EVE_Draw();
	}
	
	/**
	 * Adds to the stage coin count and starts the 5-frame bump that Paint draws.
	 */
	public static void AddCoinAdd(int add)
	{
		CharacterManager.defaultHeroData.AddCoinStage(add);
		coinChangeTick = 5;
		Sound.SetEf(16, 0); 
	}
	
	public static int GetCoinPosX()
	{
		return 50;
	}
	public static int GetCoinPosY()
	{
		return 175;
	}
		
	/**
	 * Outcomes are checked only once the puzzle has been idle for more than 10 ticks, no
	 * move-apply effect is running and no mission gain tick is pending. This keeps a result from
	 * cutting into animations that are still settling.
	 */
	public static boolean CanCheckSuccessFail()
	{		
		return (gamePuzzle.GetProcState() == Game_Puzzle.PROC_IDLE) && 
			   (gamePuzzle.procState_tick > 10) &&
			   (moveApplyEffect.listCnt <= 0) &&
			   (gameMission.GetMIssionGainTickPlusCnt() == 0);
	}
	public static void StageSuccess()
	{
		Sound.SetEf(10, 0); 
		ApplyGameState(GAME_STATE_SUCCESS);
		curGame.SetTouch(0);
	}
	public static void StageFail()
	{		
		Sound.SetEf(26, 0);
		ApplyGameState(GAME_STATE_FAIL);
		curGame.SetTouch(0);
	}
	/**
	 * A mission value below 0 means failure. The first time, the after-item offer is pushed and 2
	 * is returned; after the offer has been made, failure goes to the result check. A value above
	 * 0 pushes the bonus sequence in GAME_STATE_NORMAL, and 0 leaves play running.
	 */
	public static int CheckGameOver()
	{
		int ret=0, mission;		
		if(CanCheckSuccessFail()==true)
		{
			mission = gameMission.CheckGameOver();
			if( mission != 0 )
			{
				gamePuzzle.InitIdleHelp();
				if( mission < 0 )
				{
					// 실패 시 
					if( Applet.gameItem.GetAfterItemCheck() == 0 )
					{
						step = 0;
						PushGameState(GAME_STATE_ITEM_AFTER);		
						ret = 2;
					}
					else
					{
						PushGameState(GAME_STATE_CHECK_RESULT);
					}
				}
				else if( mission > 0 )
				{
					// 성공 시
					PushGameState(GAME_STATE_NORMAL);
				}
			}
		}
		
		return ret;
	}
	/**
	 * Takes one from the mission limit, unless a tutorial is running without bScoreApply.
	 */
	public static void GoTurnOn()
	{
		if( Applet.gameTutorial.tutorial <= 0 || Applet.gameTutorial.bScoreApply )
		{
			gameMission.AddLimitCur(-1);
		}
	}
	
	public static int SetVoiceSound( int charStyle, int voc_kind, int option, int option2, int option3, int delay )
	{
		return 0;
	}
}
