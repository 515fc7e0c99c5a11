package com.elderen.game.puzanimalch.egame;

import android.content.Context;
import android.graphics.Canvas;

import com.elderen.game.puzanimalch.egame.canvas.Canvas_Menu;
import com.elderen.game.puzanimalch.egame.canvas.Canvas_PlayGame;
import com.elderen.game.puzanimalch.egame.canvas.Canvas_Popup;
import com.elderen.game.puzanimalch.egame.canvas.data.View_Album;
import com.elderen.game.puzanimalch.egame.canvas.data.View_EnterBonus;
import com.elderen.game.puzanimalch.egame.canvas.data.View_GamePrepare;
import com.elderen.game.puzanimalch.egame.canvas.data.View_GameResult;
import com.elderen.game.puzanimalch.egame.canvas.data.View_MainMenuManager;
import com.elderen.game.puzanimalch.egame.canvas.data.View_MessageBox;
import com.elderen.game.puzanimalch.egame.canvas.data.View_Works;
import com.elderen.game.puzanimalch.egame.cdata.FreeCharging;
import com.elderen.game.puzanimalch.egame.cdata.GameNet;
import com.elderen.game.puzanimalch.egame.cdata.GameRank;
import com.elderen.game.puzanimalch.egame.cdata.Sound;
import com.elderen.game.puzanimalch.egame.data.AnimalControl;
import com.elderen.game.puzanimalch.egame.data.CharacterManager;
import com.elderen.game.puzanimalch.egame.data.DailySpin;
import com.elderen.game.puzanimalch.egame.data.GameScript;
import com.elderen.game.puzanimalch.egame.data.M_Compensation;
import com.elderen.game.puzanimalch.egame.data.NetRwData;
import com.elderen.game.puzanimalch.egame.data.PayChargingData;
import com.elderen.game.puzanimalch.egame.data.UserData;
import com.elderen.game.puzanimalch.egame.game.LanguageGlobal;
import com.elderen.game.puzanimalch.egame.game.SkillBox;
import com.elderen.game.puzanimalch.egame.game.puzzle.GameItem;
import com.elderen.game.puzanimalch.egame.game.puzzle.GameTutorial;
import com.elderen.game.puzanimalch.egame.lib.AniContainer;
import com.elderen.game.puzanimalch.egame.lib.CameraView;
import com.elderen.game.puzanimalch.egame.lib.CanvasData;
import com.elderen.game.puzanimalch.egame.lib.ClbCanvas;
import com.elderen.game.puzanimalch.egame.lib.ClbLoader;
import com.elderen.game.puzanimalch.egame.lib.ClbMath;
import com.elderen.game.puzanimalch.egame.lib.ClbNet;
import com.elderen.game.puzanimalch.egame.lib.ClbRms;
import com.elderen.game.puzanimalch.egame.lib.ClbSound;
import com.elderen.game.puzanimalch.egame.lib.ClbStack;
import com.elderen.game.puzanimalch.egame.lib.ClbTextData;
import com.elderen.game.puzanimalch.egame.lib.ClbThread;
import com.elderen.game.puzanimalch.egame.lib.ClbThreadSystem;
import com.elderen.game.puzanimalch.egame.lib.ClbUserEvent;
import com.elderen.game.puzanimalch.egame.lib.ClbUserEventSystem;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;
import com.elderen.game.puzanimalch.egame.lib.Graph;
import com.elderen.game.puzanimalch.egame.lib.KeyAniManager;
import com.elderen.game.puzanimalch.egame.lib.PixelOp;
import com.elderen.game.puzanimalch.egame.lib.ScriptEngine;
import com.elderen.game.puzanimalch.egame.lib.myImage;
import com.elderen.game.puzanimalch.egame.net.ServerConnector;
import com.elderen.game.puzanimalch.egame.net.ServerControl;

/**
 * Starts and drives the game: creates every manager, runs one frame at a time on the game thread,
 * keeps the canvas stack and performs screen changes, holds the key state and saves the records.
 * Every member is static.
 */
public class Applet
{
	public static final int FRAME_CALL_TIME		= 33;		// ms per frame, about 30 fps
	public static final int CANVAS_STACK_MAXNUM	= 10;
	public static final int PAGE_FADE_TICK		= 5;
	public static final int SOUND_LOAD_MAX		= 36;		// effects 0-35 are pooled, voices and BGM play directly
	public static final int CDATA_MAXNUM		= 32;
	public static final int CDATA2_MAXNUM		= 8;
	public static final int CHIPER_MAXNUM		= 8;

	// pending screen change kinds
	static final int CHANGE_NONE	= 0;
	static final int CHANGE_SCREEN	= 1;
	static final int CHANGE_BACK	= 2;

	/**
	 * XOR key of every masked value. Saved records hold masked bytes, so the key must be the same
	 * on every run; it covers the 365-entry stage arrays.
	 */
	public static final byte[] testValue = new byte[512];
	static {
		int seed = 0x5A17;
		for (int i = 0; i < testValue.length; i++) {
			seed = seed * 1103515245 + 12345;
			testValue[i] = (byte) (seed >> 16);
		}
	}

	public static Context context;
	public static mainActivity mainApp;

	// Screens
	public static ClbStack canvasStack;
	public static int curScreenId = -1;
	public static int changeScreen_Id = -1;
	static int changeKind;
	static int changePersist;
	static int changeResFree;
	static int changeParam;
	// set by popCanvasStackAll: the stack is emptied when the posted change is performed, so the
	// canvas that posted it keeps running its leave fade until then
	static boolean bClearStack;

	// Keys and touch
	public static int keyInput;
	public static int keyInput_ctrl;
	public static int move_tick;
	public static int moveValue;
	public static int moveParam;

	public static int lcd_value;
	public static int lcd_value2;
	public static int lcd_value3;
	// layouts were made for a 480 wide screen: 720/480
	public static float ratio_lcd = 1.5f;
	public static float screen_ratio_x = 1.0f;
	public static float screen_ratio_y = 1.0f;

	public static int tick;

	public static PixelOp gPixelOp;
	public static PixelOp gPixelOp_2;
	public static PixelOp gPixelOp_3;
	public static CameraView curCameraView;

	public static String tempString = "";
	public static String infoString = "";
	public static String largyString = "";

	// Settings (file 0); volumes 0..5
	public static int soundVolume = 4;
	public static int bgmVolume = 4;
	public static int voiceVolume = 2;
	public static int language;

	public static int refreshIndex;
	public static int camera_x;
	public static int camera_y;
	public static boolean bPlaying;
	public static String phoneNumber;
	// server side values; [41] is the banner id
	public static long[] gameData = new long[42];

	// Common progress (file 2): CData 31 is the number of finished tutorials, CData2 0 the
	// number of cleared days
	static byte[] cData = new byte[CDATA_MAXNUM];
	static short[] cData2 = new short[CDATA2_MAXNUM];
	// masked scratch slots: 5 the chosen item slot, 6 and 7 the shop tab to go back to
	static int[] chiper = new int[CHIPER_MAXNUM];

	// Managers
	public static UserData userData;
	public static GameRank gameRank;
	public static View_MessageBox messageBox;
	public static GameItem gameItem;
	public static GameTutorial gameTutorial;
	public static NetRwData netData;
	public static ServerConnector serverConnector;
	public static ServerControl serverControl;
	public static View_Works works;
	public static View_Album album;
	public static View_EnterBonus enterBonus;
	public static DailySpin dailySpin;
	public static SkillBox skillBox;
	public static View_GameResult gameResult;
	public static View_GamePrepare gamePrepare;
	public static View_MainMenuManager mainmenuManager;
	public static FreeCharging freeCharge;
	public static PayChargingData payChargingData;
	public static M_Compensation tempCompensation;
	public static GameScript gameScript;
	public static ScriptEngine script;
	public static AnimalControl animalControl;
	public static GameNet gameNet;

	/**
	 * The game thread: one frame every callTime ms while not paused.
	 */
	static class GameThread extends ClbThread {
		GameThread() {
			super(null, FRAME_CALL_TIME, true);
		}

		public void run() {
			while (!bExit) {
				try {
					Thread.sleep(callTime);
				} catch (InterruptedException e) {
					return;
				}
				if (!bPause && !bExit)
					Frame();
			}
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	// Start-up
	//////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Needs context, mainApp and Graph.initialize; ends on the company logo (screen 2).
	 */
	public static synchronized void Initialize() {
		ClbUtil.init();
		ClbMath.initialize();
		ClbMath.Init3D(Graph.lcd_w, Graph.lcd_h);
		KeyAniManager.initialize();
		ClbTextData.initialize();
		ClbSound.init();
		Sound.init(SOUND_LOAD_MAX);
		ClbNet.init();
		TouchScreen.initialize();
		ClbUserEventSystem.init();
		ClbThreadSystem.init(ClbThreadSystem.CLBTHREAD_MAXNUM);

		canvasStack = new ClbStack(CANVAS_STACK_MAXNUM);
		curScreenId = changeScreen_Id = -1;
		changeKind = CHANGE_NONE;
		bClearStack = false;
		KeyPressReset();
		tick = move_tick = 0;

		gPixelOp = new PixelOp();
		gPixelOp_2 = new PixelOp();
		gPixelOp_3 = new PixelOp();
		curCameraView = new CameraView();

		script = new ScriptEngine();
		script.Initialize();

		ClbUtil.PackCipherArrayMemset(testValue, cData, 0, 0, cData.length);
		ClbUtil.PackCipherShortArrayMemset(testValue, cData2, 0, 0, cData2.length);
		ClbUtil.PackCipherIntArrayMemset(testValue, chiper, 0, 0, chiper.length);

		CharacterManager.init();
		CharacterManager.defaultHeroData.Initialize();

		userData = new UserData();
		userData.initialize();
		gameRank = new GameRank();
		messageBox = new View_MessageBox();
		messageBox.Initialize();
		gameTutorial = new GameTutorial();
		netData = new NetRwData();
		netData.initialize();
		serverControl = new ServerControl();
		works = new View_Works();
		works.Initialize();
		album = new View_Album();
		enterBonus = new View_EnterBonus();
		enterBonus.ItemInitialize();
		dailySpin = new DailySpin();
		dailySpin.ItemInitialize();
		skillBox = new SkillBox();
		skillBox.ItemInitialize();
		gameResult = new View_GameResult();
		gamePrepare = new View_GamePrepare();
		mainmenuManager = new View_MainMenuManager();
		freeCharge = new FreeCharging();
		freeCharge.Initialize();
		payChargingData = new PayChargingData();
		tempCompensation = new M_Compensation();
		gameScript = new GameScript();
		animalControl = new AnimalControl();
		animalControl.Inititalize();
		gameNet = new GameNet();

		// the saved records replace the defaults above
		for (int id : SAVE_FILE_IDS)
			LoadFile(id, CharacterManager.defaultHeroIndex, 0);
		ClbSound.setVolume(soundVolume);
		ClbSound.setVolumeBgm(bgmVolume);
		ClbSound.setVolumeVoice(voiceVolume);

		LanguageGlobal.InitSetting();
		LoadCommonImage();
		gameItem = new GameItem();
		gameItem.init(true);
		animalControl.LoadResource();

		phoneNumber = mainApp.GetPhoneNumber();

		// the company logo is the first screen
		changeScreen_Id = 2;
		changeKind = CHANGE_SCREEN;
		changePersist = 0;
		changeResFree = 1;
		changeParam = 0;
		updateChangeScreen();
	}

	/**
	 * Starts the game thread, which runs Frame until Stop.
	 */
	public static void Start() {
		ClbThreadSystem.start(ClbThreadSystem.CLBTHREAD_MAIN, new GameThread());
	}

	public static void Pause() {
		ClbThreadSystem.pause(ClbThreadSystem.CLBTHREAD_MAIN);
		ClbSound.setMute(true);
	}

	public static void Resume() {
		ClbThreadSystem.resume(ClbThreadSystem.CLBTHREAD_MAIN);
		// muting stopped the music: the last track plays again
		ClbSound.setMute(false);
		if (ClbSound.getLastSoundIndex(4) >= 0)
			Sound.play(ClbSound.getLastSoundIndex(4), 0, true, 4);
		// and so does a looping effect
		for (int i = 0; i < 4; i++)
			if (ClbSound.getLastSoundLoop(i))
				Sound.play(ClbSound.getLastSoundIndex(i), 0, true, i);
	}

	public static void Stop() {
		ClbThreadSystem.stopAll();
		Sound.delete();
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	// Frame
	//////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * One frame: touch state, posted events, key input, update, sound, then paint.
	 */
	public static synchronized void Frame() {
		TouchScreen.TouchProcess(0);
		TouchScreen.Update();

		ProcessUserEvent();

		ClbCanvas can = getActiveCanvasPtr();
		if (keyInput != 0) {
			if (CheckTutorialPlay())
				gameTutorial.inputProcess();
			else if (can != null)
				can.inputProcess();
		}

		can = getActiveCanvasPtr();
		if (can != null)
			can.update();
		if (CheckTutorialPlay())
			gameTutorial.Update();

		tick++;
		if (move_tick < 0)
			move_tick++;

		Sound.SoundControl();
		freeCharge.Update();
		UpdateNoticeEffect();

		Paint();
	}

	// The tutorial takes the input and draws over the puzzle while it runs on screen 50
	static boolean CheckTutorialPlay() {
		return gameTutorial.tutorial > 0 && getActiveCanvasPtr() instanceof Canvas_PlayGame;
	}

	/**
	 * Paints the canvas stack bottom to top onto the locked surface. Without a surface canvas
	 * nothing is drawn.
	 */
	static void Paint() {
		if (Graph.surface == null)
			return;
		Canvas c = Graph.surface.lockCanvas();
		if (c == null)
			return;
		Graph.surfaceCanvas = c;
		Graph.setGraphics(c);
		Graph.ResetClip();

		for (int i = 0; i <= canvasStack.topIndex; i++) {
			CanvasData cd = (CanvasData) canvasStack.PeekIndex(i);
			cd.canvas.paint(cd);
		}
		if (CheckTutorialPlay())
			gameTutorial.Paint();
		TouchScreen.Draw();
		PaintNoticeEffect();

		Graph.FlushBackbuf();
		Graph.surfaceCanvas = null;
	}

	// Event 100 carries a key; every other event goes to the active canvas
	static void ProcessUserEvent() {
		for (int i = 0; i <= ClbUserEventSystem.getUserEventCount(); ) {
			ClbUserEvent evt = ClbUserEventSystem.getUserEvent(i);
			if (evt.delayTime > 0) {
				evt.delayTime--;
				i++;
				continue;
			}
			int id = evt.eventId;
			int p1 = evt.param1;
			ClbUserEventSystem.deleteUserEvent(i);
			if (id == 100)
				KeyForceApply(p1);
			else if (getActiveCanvasPtr() != null)
				getActiveCanvasPtr().handleEvent(id);
		}
	}

	public static void postSendEvent(int id, int p1, int p2, int p3, int p4, Object pd) {
		ClbUserEventSystem.sendUserEvent(id, p1, p2, p3, p4, 0, pd);
	}

	public static void postCloseApplet() {
		if (mainApp != null)
			mainApp.finish();
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	// Screens
	//////////////////////////////////////////////////////////////////////////////////////////////

	public static ClbCanvas getActiveCanvasPtr() {
		if (canvasStack == null)
			return null;
		CanvasData cd = (CanvasData) canvasStack.Peek();
		return (cd == null) ? null : cd.canvas;
	}

	static ClbCanvas CreateCanvas(int screen_id) {
		switch (screen_id) {
		case 50:
			return new Canvas_PlayGame();
		case 40:
		case 41:
			return new Canvas_Popup();
		default:
			return new Canvas_Menu();
		}
	}

	/**
	 * Records the change and lets the active canvas fade out (runState 2); the canvas calls
	 * updateChangeScreen when its fade ends. persist_pre 1 keeps the current page on the stack
	 * below the new one, 0 replaces it.
	 */
	static void SetChangeScreen(int kind, int id, int persist_pre, int oldScreen_resFree, int param) {
		changeKind = kind;
		changeScreen_Id = id;
		changePersist = persist_pre;
		changeResFree = oldScreen_resFree;
		changeParam = param;

		// a page that posts again while leaving keeps its fade going
		ClbCanvas can = getActiveCanvasPtr();
		if (can != null && can.runState != 2)
			can.changeRunState(2);
	}

	public static void postScreenChange(int id, int persist_pre, int oldScreen_resFree, int param) {
		SetChangeScreen(CHANGE_SCREEN, id, persist_pre, oldScreen_resFree, param);
	}

	public static void postScreenPush(int id, int persist_pre, int oldScreen_resFree, int param) {
		SetChangeScreen(CHANGE_SCREEN, id, persist_pre, oldScreen_resFree, param);
	}

	public static void postScriptScreenChange(int id, int persist_pre, int oldScreen_resFree, int param) {
		postScreenChange(id, persist_pre, oldScreen_resFree, param);
	}

	public static void postScriptScreenPush(int id, int persist_pre, int oldScreen_resFree, int param) {
		postScreenPush(id, persist_pre, oldScreen_resFree, param);
	}

	public static void changeNextScreenPush(int id, int persist_pre, int oldScreen_resFree, int param, boolean bSound) {
		if (bSound)
			Sound.SetEf(4, 0);
		postScreenPush(id, persist_pre, oldScreen_resFree, param);
	}

	public static void changeNextScreenDirect(int id, int persist_pre, int oldScreen_resFree, int param) {
		changeNextScreenDirect(id, persist_pre, oldScreen_resFree, param, true);
	}

	public static void changeNextScreenDirect(int id, int persist_pre, int oldScreen_resFree, int param, boolean bSound) {
		if (bSound)
			Sound.SetEf(4, 0);
		postScreenChange(id, persist_pre, oldScreen_resFree, param);
	}

	// Leaves the current page with its fade and returns to the page below
	public static void postScreenBack() {
		if (canvasStack.topIndex < 1)
			return;
		CanvasData below = (CanvasData) canvasStack.PeekIndex(canvasStack.topIndex - 1);
		SetChangeScreen(CHANGE_BACK, below.id, 0, 1, 0);
	}

	// Returns to the page below at once: the current page has already animated itself out
	public static void postScreenBackDirect() {
		if (canvasStack.topIndex < 1)
			return;
		changeKind = CHANGE_NONE;
		popCanvasStack(true);
	}

	public static void popCanvasStackAll() {
		bClearStack = true;
	}

	/**
	 * Pops the top page and wakes the one below; bTouch rebuilds its touch layout, which the page
	 * above replaced.
	 */
	public static void popCanvasStack(boolean bTouch) {
		CanvasData cd = (CanvasData) canvasStack.Pop();
		if (cd != null)
			cd.canvas.freeResource(cd.id, 0);

		CanvasData top = (CanvasData) canvasStack.Peek();
		if (top == null)
			return;
		top.canvas.changeRunState(0);
		if (top.id == 6)
			TempImageLoad(6);
		curScreenId = top.id;
		changeScreen_Id = top.id;
		if (bTouch)
			TouchSetting(0, 0);
	}

	/**
	 * Performs the pending change. The new canvas is made active before its screenChange runs,
	 * and curScreenId still holds the old id meanwhile.
	 */
	public static void updateChangeScreen() {
		int kind = changeKind;
		changeKind = CHANGE_NONE;
		if (kind == CHANGE_BACK) {
			popCanvasStack(true);
			return;
		}
		if (kind != CHANGE_SCREEN)
			return;

		// Each entry has its own canvas, so the old canvas frees its resources here rather than
		// through screenChange(10000), which would also re-enter it.
		CanvasData old = (CanvasData) canvasStack.Peek();
		if (bClearStack) {
			bClearStack = false;
			while (!canvasStack.Empty()) {
				CanvasData cd = (CanvasData) canvasStack.Pop();
				if (changeResFree > 0)
					cd.canvas.freeResource(cd.id, 0);
			}
		} else if (old != null && changePersist == 0) {
			canvasStack.Pop();
			if (changeResFree > 0)
				old.canvas.freeResource(old.id, 0);
		}

		ClbCanvas can = CreateCanvas(changeScreen_Id);
		can.pageFadeTick = PAGE_FADE_TICK;
		if (changeScreen_Id == 7 || changeScreen_Id == 25)
			TempImageLoad(changeScreen_Id);
		canvasStack.Push(new CanvasData(changeScreen_Id, changeParam, can));
		can.screenChange(changeScreen_Id, changeResFree, changeParam);
		curScreenId = changeScreen_Id;
	}

	// The touch layout of the active page; the tutorial owns the touches while it runs
	public static void TouchSetting(int param, int param2) {
		if (CheckTutorialPlay())
			gameTutorial.TouchSetting(param, param2);
		else
			TouchScreen.CurCanvasTouchSetting(param, param2);
	}

	// Main menu bottom bar: works (9)
	public static void RequestWorks() {
		changeNextScreenDirect(9, 1, 0, 0, false);
	}

	// Main menu bottom bar: the friend ranking is fetched on the network screen, which then
	// opens the ranking (12)
	public static void RequestFriendRank() {
		// the score sent is the sum of the best scores of every stage
		long score = 0;
		for (int i = 0; i < CharacterManager.STORY_EPISODE_MAXNUM; i++)
			score += CharacterManager.defaultHeroData.GetScoreStory(i);
		gameRank.updateRankData[0] = score;
		gameRank.updateRankCnt = 1;
		gameNet.changeState(GameNet.NET_STATE_RANK, 0, 0);
		changeNextScreenDirect(80, 1, 0, 0, false);
	}

	// Script host call 1: the prepare screen of the current stage
	public static void SpeechGamePrepare(Object[] params) {
		changeNextScreenDirect(13, 1, 0, CharacterManager.defaultHeroData.GetCurStageStory());
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	// Input
	//////////////////////////////////////////////////////////////////////////////////////////////

	public static boolean KeyPressCheck(int key) {
		return keyInput == key;
	}

	public static boolean KeyPressCheck_Ctrl(int key) {
		return keyInput_ctrl == key;
	}

	public static void KeyPressReset() {
		keyInput = 0;
		keyInput_ctrl = 0;
	}

	public static void KeyForceApply(int key) {
		keyInput = key;
		keyInput_ctrl = key;
	}

	// A pressed button is drawn moved by move_tick, which rises back to 0 one step a frame
	public static void ChangeMoveTick(int _tick, int value) {
		ChangeMoveTick(_tick, value, 0, true);
	}

	public static void ChangeMoveTick(int _tick, int value, int param) {
		ChangeMoveTick(_tick, value, param, true);
	}

	public static void ChangeMoveTick(int _tick, int value, int param, boolean bSound) {
		move_tick = _tick;
		moveValue = value;
		moveParam = param;
		if (bSound)
			Sound.SetEf(2, 0);
	}

	/**
	 * Touch down at logical coordinates: the drag area under it, then the tutorial or the active
	 * page, then the button under the finger becomes the key, while the finger is still down (a
	 * lever is grabbed by its key and pulled by the drag).
	 */
	public static synchronized void TouchClick(int x, int y) {
		TouchScreen.TouchClick(x, y);
		int area = TouchScreen.CheckDragArea(x, y);
		if (area >= 0)
			TouchScreen.mTouchArea[area].TouchClick(x, y);

		ClbCanvas can = getActiveCanvasPtr();
		if (!(CheckTutorialPlay() && gameTutorial.TouchClick(x, y)) && can != null)
			can.TouchClick(x, y);

		int key = TouchScreen.CheckButton(x, y, can);
		if (key > 0)
			KeyForceApply(key);
	}

	/**
	 * Touch move: the drag length and angle from the touch-down point (0 right, 90 up, 180 left,
	 * 270 down) and the drag area's offset, while the touch is still live.
	 */
	public static synchronized void TouchDrag(int x, int y) {
		if (!TouchScreen.bTouch)
			return;
		TouchScreen.pointerX = x;
		TouchScreen.pointerY = y;
		TouchScreen.dragLength = ClbMath.Distance2D(TouchScreen.dragX, TouchScreen.dragY, x, y);
		ClbMath.NormalVector2D_fast(TouchScreen.dragVector, TouchScreen.dragX, TouchScreen.dragY, x, y);
		TouchScreen.dragAngle = ClbMath.VectorToDegree(TouchScreen.dragVector) % 360;
		if (TouchScreen.touchArea_value >= 0)
			TouchScreen.mTouchArea[TouchScreen.touchArea_value].TouchDrag(x, y);

		ClbCanvas can = getActiveCanvasPtr();
		if (CheckTutorialPlay())
			gameTutorial.TouchDrag(x, y);
		else if (can != null)
			can.TouchDrag(x, y);
	}

	public static synchronized void TouchRelease(int x, int y) {
		ClbCanvas can = getActiveCanvasPtr();
		TouchScreen.TouchRelease();
		if (can != null)
			can.TouchRelease(x, y);
	}

	// The back key is key 17, which a screen with no use for it ignores; only the logo, the title
	// and the calendar with no back button (key 17) shown leave the game on it
	public static synchronized boolean KeyBack() {
		if (curScreenId <= 4 && !TouchScreen.CheckBack())
			return false;
		KeyForceApply(17);
		return true;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	// Saving
	//////////////////////////////////////////////////////////////////////////////////////////////

	// every record, loaded at start-up; 6 is the puzzle's own record (GameMain)
	static final int[] SAVE_FILE_IDS = { 0, 2, 3, 5, 7, 8, 9, 10, 11, 12 };

	static int SaveFileSize(int file_id) {
		switch (file_id) {
		case 3:
			return 2048;	// the hero is 1868 bytes
		case 9:
		case 10:
			return 32768;	// message and gift lists
		case 11:
			return 1024;	// user, with its strings
		default:
			return 128;
		}
	}

	// The network threads save too; ClbRms has one buffer, so saves and loads take turns
	public static synchronized boolean SaveFile(int file_id, int option, int option2) {
		if (file_id < 0 || file_id >= cons.saveFileName.length || file_id == 6)
			return false;
		if (!ClbRms.open(cons.saveFileName[file_id], true, SaveFileSize(file_id)))
			return false;
		switch (file_id) {
		case 0:
			ClbRms.writeByte(soundVolume);
			ClbRms.writeByte(bgmVolume);
			ClbRms.writeByte(voiceVolume);
			ClbRms.writeByte(ClbSound.getVibration());
			ClbRms.writeByte(language);
			break;
		case 2:
			ClbRms.writeByteArray(cData, 0, cData.length);
			ClbRms.writeShortArray(cData2, 0, cData2.length);
			break;
		case 3:
			CharacterManager.SaveData(option);
			break;
		case 5:
			works.SaveData();
			break;
		case 7:
			enterBonus.SaveData();
			break;
		case 8:
			freeCharge.SaveData();
			break;
		case 9:
			messageBox.message.SaveData();
			break;
		case 10:
			messageBox.gift.SaveData();
			break;
		case 11:
			userData.SaveData();
			break;
		case 12:
			dailySpin.SaveData();
			break;
		}
		ClbRms.close();
		return true;
	}

	/**
	 * Reads a record written by SaveFile; a record never saved leaves the defaults.
	 */
	public static synchronized boolean LoadFile(int file_id, int option, int option2) {
		if (file_id < 0 || file_id >= cons.saveFileName.length || file_id == 6)
			return false;
		if (!ClbRms.Exist(cons.saveFileName[file_id]) || !ClbRms.open(cons.saveFileName[file_id], false, 0))
			return false;
		switch (file_id) {
		case 0:
			soundVolume = ClbRms.readByte();
			bgmVolume = ClbRms.readByte();
			voiceVolume = ClbRms.readByte();
			ClbSound.setVibration(ClbRms.readByte());
			language = ClbRms.readByte();
			break;
		case 2:
			ClbRms.readByteArray(cData, 0, cData.length);
			ClbRms.readShortArray(cData2, 0, cData2.length);
			break;
		case 3:
			CharacterManager.LoadData(option);
			break;
		case 5:
			works.LoadData();
			break;
		case 7:
			enterBonus.LoadData();
			break;
		case 8:
			freeCharge.LoadData();
			break;
		case 9:
			messageBox.message.LoadData();
			break;
		case 10:
			messageBox.gift.LoadData();
			break;
		case 11:
			userData.LoadData();
			break;
		case 12:
			dailySpin.LoadData();
			break;
		}
		ClbRms.close();
		return true;
	}

	public static int GetCDataIndex(int index) {
		return ClbUtil.GetUnpackCipherByArrayIndex(testValue, cData, index);
	}

	public static void SetCDataIndex(int index, int value) {
		ClbUtil.SetPackCipherByArrayIndex(testValue, cData, index, value);
	}

	public static void AddCDataIndex(int index, byte value) {
		SetCDataIndex(index, GetCDataIndex(index) + value);
	}

	public static int GetCDataIndex2(int index) {
		return ClbUtil.GetUnpackCipherByShortArrayIndex(testValue, cData2, index);
	}

	public static void AddCDataIndex2(int index, short value) {
		ClbUtil.SetPackCipherByShortArrayIndex(testValue, cData2, index, GetCDataIndex2(index) + value);
	}

	public static int GetChiper(int index) {
		return ClbUtil.GetUnpackCipherByIntArrayIndex(testValue, chiper, index);
	}

	public static void SetChiper(int index, int value) {
		ClbUtil.SetPackCipherByIntArrayIndex(testValue, chiper, index, value);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	// Shared images, animations and draw helpers
	//////////////////////////////////////////////////////////////////////////////////////////////

	// Shared images, loaded once by LoadCommonImage and never freed
	public static myImage imgArrowHorz;
	public static myImage imgBlockSm;
	public static myImage imgBtnBack;
	public static myImage imgBtnClr_2;
	public static myImage imgBtnComm;
	public static myImage imgBtnStage;
	public static myImage imgCircleLight;
	public static myImage imgEffSpot;
	public static myImage imgFinger;
	public static myImage imgFingerIcon;
	public static myImage imgFinishIcon;
	public static myImage imgGameMenuBar;
	public static myImage imgGreenBalloon;
	public static myImage imgHouseSign;
	public static myImage imgIconBookmark;
	public static myImage imgIconPlusShop;
	public static myImage imgIconRedBall;
	public static myImage imgIconShopMiddle;
	public static myImage imgIconShopSm;
	public static myImage imgItemCheckCircle;
	public static myImage imgKeyLockIcon;
	public static myImage imgLightLineHorz;
	public static myImage imgListBarNormal;
	public static myImage imgNumber_Aura;
	public static myImage imgNumber_chip_middle;
	public static myImage imgNumber_chip_small;
	public static myImage imgNumber_itemCheck;
	public static myImage imgNumber_Micro;
	public static myImage imgNumber_MissionCnt;
	public static myImage imgNumber_Money;
	public static myImage imgNumberMoneyBlack;
	public static myImage imgShopChipFrame;
	public static myImage imgStarIcon;
	public static myImage imgTitleBand;
	public static myImage imgTxtBtnComm;
	public static myImage imgWoodCommonListBar;
	public static myImage imgWoodCommonPopup;
	public static myImage img_display_line;

	// Per-screen images; the canvases load them and free them through TempImageFree(All)
	public static myImage[] imgTemp = new myImage[20];
	public static AniContainer[] aniObjTemp = new AniContainer[1];

	public static AniContainer aniBtn_clr;
	public static AniContainer aniWinLight;

	// Text colours of the title bands
	public static long color_titleBand_txt = 0xFFFFF08CL;
	public static long color_titleBand_outline = 0xFF5A2D0CL;

	// Font slots of ClbTextData: 1 the default, 2 the large bold one
	public static final int FONT_NORMAL = 1;
	public static final int FONT_LARGY = 2;

	// Top bar of DrawButtonPlus: diamonds, coins, tickets and spins, each with its "+".
	// Key 3 answers its buttons. The screens that set or check the bar use 16 (ok, a day), 17
	// (back), 13 (the main menu's bottom bar), 1 and 2 (the message box's tab and receive), and no
	// screen sets or tests 3, so a key 3 can only come from the bar.
	public static final int KEY_MENU_PAY = 3;
	public static final int MENU_PAY_SPIN = 3;
	public static final int MENU_PAY_MAXNUM = 4;
	public static final int MENU_PAY_X = 90;
	public static final int MENU_PAY_Y = 45;
	public static final int MENU_PAY_GAP = 180;

	// Screen backgrounds and window colours
	public static final int COLOR_BACK_GAME = 0xFF7CC45A;
	public static final int COLOR_BACK_MENU = 0xFFA8DCF0;
	public static final int COLOR_WINDOW_TITLE = 0xFF6B4226;
	public static final long COLOR_POPUP_LIGHT = 0xFFFFF4DCL;
	public static final long COLOR_POPUP_DARK = 0xFF091113L;
	public static final int WINDOW_TITLE_H = 70;
	public static final int WINDOW_LINE = 8;
	public static final int POPUP_ROUND = 10;
	public static final int POPUP_BUTTON_GAP = 60;				// from a popup's bottom to its buttons' middle

	// Notices: queued strings, the first one shown for its time, then dropped
	public static final int NOTICE_MAXNUM = 10;
	public static final int NOTICE_TIME_UNIT = 30;
	public static String[] noticeString = new String[NOTICE_MAXNUM];
	public static int[] noticeTime = new int[NOTICE_MAXNUM];
	public static int noticeStringCount;
	public static int noticeTick;

	// Screen effects of AddEffectList, drawn over every screen until they end
	public static final int EFFECT_LIST_MAXNUM = 20;
	public static final int EFFECT_FADE_TICK = 10;
	public static class EffectList
	{
		public int kind, x, y, param_1, param_2, param_3, tick;
	}
	public static EffectList[] effectList = new EffectList[EFFECT_LIST_MAXNUM];
	public static int effectListCount;
	// Effects and notices draw with their own op, so the canvases' gPixelOp is left as they set it
	public static PixelOp pixelOp_effect = new PixelOp();

	//////////////////////////////////////////////////////////////////////////////////////////////////
	// loading

	/**
	 * Loads the shared images and animations. Call once at start-up, after ResourceManager's tables
	 * exist and after the settings file set language. The palette mask decodes the sub-images that
	 * the callers draw: 0 the first only, 15 four, 255 eight, 0xffff sixteen.
	 */
	public static void LoadCommonImage()
	{
		imgArrowHorz = ClbLoader.CreateImage(Rid.i_arrow_horz_yellow, 0, 0);
		imgBlockSm = ClbLoader.CreateImage(Rid.i_am_icon_pig, 0xffff, 0);			// 0-6 animals, 7 stone, 8 flower, 9 jewel, 10 trap, 11 box, 12 back
		imgBtnBack = ClbLoader.CreateImage(Rid.i_btn_back, 0, 0);
		imgBtnClr_2 = ClbLoader.CreateImage(Rid.i_btn_small_x, 0, 0);
		imgBtnComm = ClbLoader.CreateImage(Rid.i_btn_comm, 15, 0);					// 4 colours
		imgBtnStage = ClbLoader.CreateImage(Rid.i_mgame_select_rect, 15, 0);		// 0 day, 1 Sunday, 2 locked
		imgCircleLight = ClbLoader.CreateImage(Rid.i_playeff_lightcircle, 15, 0);
		imgEffSpot = ClbLoader.CreateImage(Rid.i_playeff_lightspot, 15, 0);
		imgFinger = ClbLoader.CreateImage(Rid.i_cursor_finger, 15, 0);
		imgFingerIcon = ClbLoader.CreateImage(Rid.i_finger_icon, 0, 0);
		imgFinishIcon = ClbLoader.CreateImage(Rid.i_icon_complete, 0, 0);
		imgGameMenuBar = ClbLoader.CreateImage(Rid.i_gamemenu_bar, 0, 0);
		imgGreenBalloon = ClbLoader.CreateImage(Rid.i_baloon_green, 0, 0);
		imgHouseSign = ClbLoader.CreateImage(Rid.i_play_house_sign, 15, 0);
		imgIconBookmark = ClbLoader.CreateImage(Rid.i_card_mark, 0, 0);
		imgIconPlusShop = ClbLoader.CreateImage(Rid.i_btn_shop_plus, 15, 0);		// 0 diamond, 1 coin, 2 ticket
		imgIconRedBall = ClbLoader.CreateImage(Rid.i_mark_ball_sm, 0, 0);
		imgIconShopMiddle = ClbLoader.CreateImage(Rid.i_icon_dia_mid, 15, 0);		// 0 diamond, 1 coin, 2 ticket
		imgIconShopSm = ClbLoader.CreateImage(Rid.i_icon_dia_sm, 15, 0);			// 0 diamond, 1 coin, 2 ticket, 3 spin
		imgItemCheckCircle = ClbLoader.CreateImage(Rid.i_item_check_circle, 0, 0);
		imgKeyLockIcon = ClbLoader.CreateImage(Rid.i_key_rock, 0, 0);
		imgLightLineHorz = ClbLoader.CreateImage(Rid.i_light_line_horz, 0, 0);
		imgListBarNormal = ClbLoader.CreateImage(Rid.i_shell_rect, 15, 0);			// 0 normal, 1 chosen
		imgNumber_Aura = ClbLoader.CreateImage(Rid.i_number_yellow_aura, 0, 0);
		imgNumber_chip_middle = ClbLoader.CreateImage(Rid.i_number_chip_middle, 0, 0);
		imgNumber_chip_small = ClbLoader.CreateImage(Rid.i_number_chip_small, 0, 0);
		imgNumber_itemCheck = ClbLoader.CreateImage(Rid.i_item_check_num, 0, 0);
		imgNumber_Micro = ClbLoader.CreateImage(Rid.i_number_yellow_small, 0, 0);
		imgNumber_MissionCnt = ClbLoader.CreateImage(Rid.i_game_mission_num, 15, 0);	// 0 short of the goal, 1 reached
		imgNumber_Money = ClbLoader.CreateImage(Rid.i_number_money, 0, 0);
		imgNumberMoneyBlack = ClbLoader.CreateImage(Rid.i_number_money_black, 0, 0);
		imgShopChipFrame = ClbLoader.CreateImage(Rid.i_ui_chip_frame_menu, 0, 0);
		imgStarIcon = ClbLoader.CreateImage(Rid.i_pz_icon_star, 15, 0);				// 0 earned, 1 not yet
		imgTitleBand = ClbLoader.CreateImage(Rid.i_title_bandbar, 0, 0);
		imgWoodCommonListBar = ClbLoader.CreateImage(Rid.i_wood_common_listbar, 0, 0);	// parts: top, middle, bottom
		imgWoodCommonPopup = ClbLoader.CreateImage(Rid.i_wood_common_popup, 0, 0);		// parts: top, middle, bottom
		img_display_line = ClbLoader.CreateImage(Rid.i_display_line_notice, 0, 0);
		LoadLanguageImage();

		aniBtn_clr = ClbLoader.CreateAniContainer(10200);			// the close button's animation
		aniWinLight = ClbLoader.CreateAniContainer(10403);			// the rotating light rays, as GameMain's aniRotLight
	}

	/**
	 * Loads the button labels of the current language; call again after language changes.
	 */
	public static void LoadLanguageImage()
	{
		cons.SAFE_DELETE_IMAGE(imgTxtBtnComm);
		imgTxtBtnComm = ClbLoader.CreateImage((language == 0)? Rid.i_txt_btn_comm: Rid.i_txt_btn_comm_en, 0, 0);
	}

	/**
	 * Options (6), help (7) and language (25) share imgTemp[17..19], each as its own window: help
	 * and language load theirs before their screenChange, which reads them, and options its own
	 * as it opens and again when one of them closes over it. Help shows one sub-image of 19 a page; language marks
	 * each entry with sub-image 1 of 19, and the chosen one with sub-image 0 over it.
	 */
	public static void TempImageLoad(int screenId)
	{
		for(int i=17; i<=19; i++)
			TempImageFree(i);
		switch(screenId)
		{
		case 6:
			imgTemp[17] = ClbLoader.CreateImage(Rid.i_option_popup, 0, 0);
			imgTemp[18] = ClbLoader.CreateImage(Rid.i_ui_option_frame, 0, 0);
			break;
		case 7:		// Canvas_Menu.EXPLAIN_PAGE_CNT pages
			imgTemp[17] = ClbLoader.CreateImage(Rid.i_ttxt_help, 0, 0);
			imgTemp[19] = ClbLoader.CreateImage(Rid.i_common_interface, 255, 0);
			break;
		case 25:
			imgTemp[17] = ClbLoader.CreateImage(Rid.i_ui_pannel_upper, 0, 0);
			imgTemp[18] = ClbLoader.CreateImage(Rid.i_ttxt_language, 0, 0);
			imgTemp[19] = ClbLoader.CreateImage(Rid.i_order_dot, 15, 0);
			break;
		}
	}

	public static void TempImageFree(int index)
	{
		cons.SAFE_DELETE_IMAGE(imgTemp[index]);
		imgTemp[index] = null;
	}

	public static void TempImageFreeAll()
	{
		for(int i=0; i<imgTemp.length; i++)
			TempImageFree(i);
		// The title's logo animation is a temporary resource too
		for(int i=0; i<aniObjTemp.length; i++)
		{
			cons.SAFE_DELETE_ANICONTAINER(aniObjTemp[i]);
			aniObjTemp[i] = null;
		}
	}

	/**
	 * Renders a screen background into Graph's image buffer, which the canvases copy with
	 * Graph.CopyImageFrameBuffer: kind 1 the puzzle's, kind 2 the menu's and the result's.
	 */
	public static void MakeBackImage(int kind, int param, int param2)
	{
		// EndDrawImgBuffer leaves gg on surfaceCanvas, which is null between frames, so the canvas
		// drawn on before is put back
		Canvas canvas = Graph.gg;

		Graph.StartDrawImgBuffer();
		switch(kind)
		{
		case 1:
			Graph.ClearScreen(COLOR_BACK_GAME);
			break;
		case 2:
			Graph.ClearScreen(COLOR_BACK_MENU);
			myImage img = ClbLoader.CreateImage(Rid.i_board_mainmenu, 0, 0);
			Graph.DrawImageScaleRange(img, 0, 0, 0, 0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, 0, null);
			cons.SAFE_DELETE_IMAGE(img);
			break;
		}
		Graph.EndDrawImgBuffer();
		Graph.setGraphics(canvas);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	// text

	// Moves y from the text anchor to the baseline, as ClbTextData anchors: 0 top, 1 centre
	public static int GetStringBaseY(int y, int anc_y)
	{
		if(anc_y == 0)
			return y + ClbTextData.sysFontHeight[ClbTextData.useFontIndex];
		else if(anc_y == 1)
			return y + (ClbTextData.sysFontHeight[ClbTextData.useFontIndex] >> 1);
		return y;
	}

	public static void DrawOutlineString(int x, int y, int anc_x, int anc_y, long col, long col_outline, String s, int thick)
	{
		DrawOutlineString(x, y, anc_x, anc_y, col, col_outline, s, thick, FONT_NORMAL);
	}

	/**
	 * Draws s in col with an outline thick pixels wide, in font slot font. Colours are drawn
	 * opaque, as Graph.SetColor(int) does.
	 */
	public static void DrawOutlineString(int x, int y, int anc_x, int anc_y, long col, long col_outline, String s, int thick, int font)
	{
		if(s == null)
			return;
		int oldFont = ClbTextData.useFontIndex;
		ClbTextData.SetFont(font);
		// The fill covers the inner half of the stroke, so the stroke is twice the outline
		Graph.DRAWSTRING_STROKE(x, GetStringBaseY(y, anc_y), anc_x, anc_y, s, thick << 1,
				col | 0xFF000000L, col_outline | 0xFF000000L);
		ClbTextData.SetFont(oldFont);
	}

	public static void DrawLargyOutlineString(int x, int y, int anc_x, int anc_y, long col, long col_outline, String s, int thick)
	{
		DrawOutlineString(x, y, anc_x, anc_y, col, col_outline, s, thick, FONT_LARGY);
	}

	public static void DrawShadowString(int x, int y, int anc_x, int anc_y, long col, long col_shadow, String s)
	{
		DrawShadowString(x, y, anc_x, anc_y, col, col_shadow, s, FONT_NORMAL);
	}

	public static void DrawLargyShadowString(int x, int y, int anc_x, int anc_y, long col, long col_shadow, String s)
	{
		DrawShadowString(x, y, anc_x, anc_y, col, col_shadow, s, FONT_LARGY);
	}

	// Draws s in col over its shadow 2 pixels down and right, in font slot font
	public static void DrawShadowString(int x, int y, int anc_x, int anc_y, long col, long col_shadow, String s, int font)
	{
		if(s == null)
			return;
		int oldFont = ClbTextData.useFontIndex;
		ClbTextData.SetFont(font);
		y = GetStringBaseY(y, anc_y);
		Graph.SetColor((int)col_shadow);
		Graph.DRAWSTRING(x + 2, y + 2, anc_x, anc_y, s);
		Graph.SetColor((int)col);
		Graph.DRAWSTRING(x, y, anc_x, anc_y, s);
		ClbTextData.SetFont(oldFont);
	}

	/**
	 * A common button with its label: kind 0 a popup's one button (ok), 1 ok and 2 cancel of a
	 * pair.
	 */
	public static void DrawCommonText(int kind, int x, int y, int anc_x, int anc_y)
	{
		Graph.DrawImage(imgBtnComm, x, y, 0, (kind == 2)? 3: 0, 0, anc_x, anc_y, 0, null);
		Graph.DrawImage(imgTxtBtnComm, x, y, (kind == 2)? 4: 3, 0, 0, anc_x, anc_y, 0, null);	// label 3 ok, 4 cancel
	}

	// Seconds in a year, month, day, hour, minute and second, the units of GetStringDatesAll
	public static final long[] TIME_UNIT_SEC = { 365L*24*3600, 30L*24*3600, 24L*3600, 3600L, 60L, 1L };

	// "1,000" style
	public static String ConvertNumberDotString(long num)
	{
		String digits = Long.toString(cons.ABS(num));
		String str = (num < 0)? "-": "";
		int len = digits.length();
		for(int i=0; i<len; i++)
		{
			if(i > 0 && (len - i) % 3 == 0)
				str += ",";
			str += digits.charAt(i);
		}
		return str;
	}

	/**
	 * A span of time_ms in the units of mask: 0x01 years, 0x02 months, 0x04 days, 0x08 hours,
	 * 0x10 minutes, 0x20 seconds, the order of ClbUtil.GetCurrentDayTime. The largest unit shown
	 * takes what the units left out hold. Style 1 writes each value with its unit word, any other
	 * style joins two-digit values with ':'.
	 */
	public static String GetStringDatesAll(long time_ms, int mask, int style)
	{
		long sec = time_ms / 1000;
		String str = "";
		for(int i=0; i<TIME_UNIT_SEC.length; i++)
		{
			if((mask & (1 << i)) == 0)
				continue;
			long value = sec / TIME_UNIT_SEC[i];
			sec -= value * TIME_UNIT_SEC[i];
			if(style == 1)
				str += value + LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_TIME_YEAR + i];
			else
				str += ((str.length() > 0)? ":": "") + ((value < 10)? "0": "") + value;
		}
		return str;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	// numbers, icons and buttons

	/**
	 * Draws a button pressed: while move_tick < 0 and the pressed key and param are this button's,
	 * it is scaled down by kind percent at the deepest press (0 takes 10), and grows back as
	 * move_tick returns to 0. The first ten arguments are Graph.DrawImage's.
	 */
	public static void DrawImageScaleByMoveTick(myImage img, int x, int y, int img_idx, int pal_idx, int alpha_idx,
			int anc_x, int anc_y, int flip, PixelOp pPixelOp, int key, int param, int curParam, int kind)
	{
		int scale = 100;
		if(move_tick < 0 && moveValue == key && param == curParam)
			scale -= ((kind > 0)? kind: 10) * (-move_tick) / 5;
		Graph.DrawImageScale(img, x, y, img_idx, pal_idx, alpha_idx, scale, scale, anc_x, anc_y, flip, 0, pPixelOp);
	}

	public static void DrawNumberDotSplit(long num, int x, int y, int anc_x, int anc_y, int max_num, int gap, myImage img, int dotFrame)
	{
		DrawNumberDotSplit(num, x, y, anc_x, anc_y, max_num, gap, img, dotFrame, 100, 100, null);
	}

	/**
	 * Draws num, at most max_num, with part dotFrame of img between each three digits. Anchors as
	 * Graph.DrawNum; scale_x and scale_y are percents.
	 */
	public static void DrawNumberDotSplit(long num, int x, int y, int anc_x, int anc_y, int max_num, int gap, myImage img, int dotFrame,
			int scale_x, int scale_y, PixelOp pPixelOp)
	{
		if(img == null)
			return;
		if(num > max_num)
			num = max_num;
		int len = Graph.GetNumberWidthSplit(img, num, gap, false, dotFrame) * scale_x / 100;
		int height = myImage.getHeight_Image(img, 0) * scale_y / 100;
		if(anc_x == 0)
			x += len;
		else if(anc_x == 1)
			x += (len >> 1);
		if(anc_y == 2)
			y -= height;
		else if(anc_y == 1)
			y -= (height >> 1);
		DrawNumberSplitLeft(num, x, y, gap, img, dotFrame, scale_x, scale_y, pPixelOp);
	}

	/**
	 * As DrawNumberDotSplit at full scale, followed by the unit sign, part unitFrame of img.
	 */
	public static void DrawNumberSplitUnit(int x, int y, long num, int anc_x, int anc_y, int gap, myImage img, int dotFrame, int unitFrame,
			PixelOp pPixelOp)
	{
		if(img == null)
			return;
		int unit_w = myImage.getWidth_Image(img, unitFrame) + gap;
		int len = Graph.GetNumberWidthSplit(img, num, gap, false, dotFrame) + unit_w;
		int height = myImage.getHeight_Image(img, 0);
		if(anc_x == 0)
			x += len;
		else if(anc_x == 1)
			x += (len >> 1);
		if(anc_y == 2)
			y -= height;
		else if(anc_y == 1)
			y -= (height >> 1);
		Graph.DrawImage(img, x, y, unitFrame, 0, 0, 2, 0, 0, pPixelOp);
		DrawNumberSplitLeft(num, x - unit_w, y, gap, img, dotFrame, 100, 100, pPixelOp);
	}

	// Draws the digits of num leftward from x, the right edge of the last one, the way Graph.DrawNum
	// does, with part dotFrame between each three digits
	public static void DrawNumberSplitLeft(long num, int x, int y, int gap, myImage img, int dotFrame, int scale_x, int scale_y, PixelOp pPixelOp)
	{
		long tmp_num = cons.ABS(num);
		int count = 0;
		do
		{
			int digit = (int)(tmp_num % 10);
			Graph.DrawImageScale(img, x, y, digit, 0, 0, scale_x, scale_y, 2, 0, 0, 0, pPixelOp);
			x -= (myImage.getWidth_Image(img, digit) + gap) * scale_x / 100;
			tmp_num /= 10;
			count++;
			if(count % 3 == 0 && tmp_num > 0)
			{
				Graph.DrawImageScale(img, x, y, dotFrame, 0, 0, scale_x, scale_y, 2, 0, 0, 0, pPixelOp);
				x -= (myImage.getWidth_Image(img, dotFrame) + gap) * scale_x / 100;
			}
		} while(tmp_num > 0);
	}

	public static void DrawCompensationIcon(int x, int y, int kind, int param, int value, int num_x, int num_y, int anc_x, int anc_y,
			int gap, myImage imgNum)
	{
		DrawCompensationIcon(x, y, kind, param, value, num_x, num_y, anc_x, anc_y, gap, imgNum, null);
	}

	/**
	 * The icon of a reward kind (M_Compensation: 0 diamonds, 1 coins, 2 tickets) at (x, y) and its
	 * value in imgNum at (x + num_x, y + num_y), anchored by anc_x and anc_y.
	 */
	public static void DrawCompensationIcon(int x, int y, int kind, int param, int value, int num_x, int num_y, int anc_x, int anc_y,
			int gap, myImage imgNum, PixelOp pPixelOp)
	{
		Graph.DrawImage(imgIconPlusShop, x, y, 0, kind, 0, 1, 1, 0, pPixelOp);
		Graph.DrawNum_Ex(imgNum, x + num_x, y + num_y, 0, value, anc_x, anc_y, 100, 100, gap, false, 0, pPixelOp);
	}

	// As DrawCompensationIcon with the middle-sized icons
	public static void DrawCompensationMiddleIcon(int x, int y, int kind, int param, int value, int num_x, int num_y, int anc_x, int anc_y,
			int gap, myImage imgNum)
	{
		Graph.DrawImage(imgIconShopMiddle, x, y, 0, kind, 0, 1, 1, 0, null);
		Graph.DrawNum(imgNum, x + num_x, y + num_y, 0, value, anc_x, anc_y, gap, false);
	}

	/**
	 * starCnt stars of img side by side, gap pixels apart (negative overlaps), scaled by scale
	 * percent; the row is anchored at (x, y). frame 0 draws them earned, 1 not yet.
	 */
	public static void DrawIconStars(int x, int y, int anc_x, int anc_y, int scale, int gap, int starCnt, int frame, myImage img)
	{
		int w = myImage.getWidth_Image(img, frame) * scale / 100;
		int h = myImage.getHeight_Image(img, frame) * scale / 100;
		gap = gap * scale / 100;
		Graph.MoveAnchor(x, y, starCnt * (w + gap) - gap, h, anc_x, anc_y);
		x = cons.wrapInt_x;
		y = cons.wrapInt_y;
		for(int i=0; i<starCnt; i++)
			Graph.DrawImageScale(img, x + i * (w + gap), y, 0, frame, 0, scale, scale, 0, 0, 0, 0, null);
	}

	// The three stars of a calendar day, gap pixels apart from x; the first starCnt are earned
	public static void Draw3StarsButton(int x, int y, int gap, int starCnt)
	{
		for(int i=0; i<3; i++)
			Graph.DrawImage(imgStarIcon, x + i * gap, y, 0, (i < starCnt)? 0: 1, 0, 1, 1, 0, null);
	}

	/**
	 * Page arrows: dir 4 points left, the previous page (key 14), 3 right, the next one (key 15).
	 * imgArrowHorz points left unflipped.
	 */
	public static void DrawMoveArrow(int dir, int x, int y, int param)
	{
		DrawImageScaleByMoveTick(imgArrowHorz, x, y, 0, 0, 0, 1, 1, (dir == 3)? 1: 0, null,
				(dir == 3)? 15: 14, param, moveParam, 0);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	// top bar: the hero's diamonds, coins, tickets and spins

	public static int GetUiPosX_Pay(int item)
	{
		return MENU_PAY_X + item * MENU_PAY_GAP;
	}

	public static int GetMenuPayCount(int item)
	{
		switch(item)
		{
		case 0: return CharacterManager.defaultHeroData.GetDiaCnt();
		case 1: return CharacterManager.defaultHeroData.GetCoinCnt();
		case 2: return CharacterManager.defaultHeroData.GetTicketCnt();
		default: return CharacterManager.defaultHeroData.GetSpinCnt();
		}
	}

	// Where the coin icon of the bar stands, the end of the flying coins
	public static int GetUiPosX_Coin()
	{
		return GetUiPosX_Pay(1) - 55;
	}

	public static int GetUiPosY_Coin()
	{
		return MENU_PAY_Y;
	}

	/**
	 * The top bar, offset_y pixels down (up while negative); kind 0 is the one layout, the one
	 * SetTouchMenuPay sets buttons for.
	 */
	public static void DrawButtonPlus(int kind, int offset_y)
	{
		int y = MENU_PAY_Y + offset_y;
		for(int i=0; i<MENU_PAY_MAXNUM; i++)
		{
			int x = GetUiPosX_Pay(i);
			Graph.DrawImage(imgShopChipFrame, x, y, 0, 0, 0, 1, 1, 0, null);
			Graph.DrawImage(imgIconShopSm, x - 55, y, 0, i, 0, 1, 1, 0, null);
			Graph.DrawNum(imgNumber_Aura, x + 5, y, 0, GetMenuPayCount(i), 1, 1, -6, false);
			// the "+" is the plus sign of the digits, part 11 as Graph.DrawNum draws it
			DrawImageScaleByMoveTick(imgNumber_Aura, x + 60, y, 11, 0, 0, 1, 1, 0, null, KEY_MENU_PAY, i, moveParam, 0);
		}
	}

	/**
	 * Registers one button over each counter of the top bar, param_2 the counter; call after
	 * TouchScreen.initTouch().
	 */
	public static void SetTouchMenuPay(int kind)
	{
		for(int i=0; i<MENU_PAY_MAXNUM; i++)
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(KEY_MENU_PAY,
					GetUiPosX_Pay(i), MENU_PAY_Y, MENU_PAY_GAP - 10, MENU_PAY_Y * 2,
					1, 1, 0, i);
	}

	/**
	 * True when the key is a top bar button: it opens the shop on that counter's tab (0 diamonds, 1
	 * coins, 2 tickets, as SkillBox.CASH_TAP_DIA, _COIN and _TICKET) or, for spins, the daily spin.
	 */
	public static boolean CheckTouchMenuPay()
	{
		if(!KeyPressCheck(KEY_MENU_PAY))
			return false;

		int item = TouchScreen.paramStore;
		ChangeMoveTick(-5, KEY_MENU_PAY, item);
		if(item == MENU_PAY_SPIN)
			changeNextScreenDirect(20, 1, 0, 0);
		else
			changeNextScreenDirect(5, 1, 0, item);
		KeyPressReset();
		return true;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	// windows

	/**
	 * A window frame over what the caller drew: the title band over the top WINDOW_TITLE_H pixels
	 * with titleImg or titleStr in it, and lines of col on the other sides. param and param2 are 0
	 * at every caller.
	 */
	public static void DrawTitleWindow(int x, int y, int w, int h, int anc_x, int anc_y, int param, int param2, long col,
			myImage titleImg, String titleStr)
	{
		Graph.MoveAnchor(x, y, w, h, anc_x, anc_y);
		int left = cons.wrapInt_x;
		int top = cons.wrapInt_y;
		int cx = left + (w >> 1);
		int cy = top + (WINDOW_TITLE_H >> 1);

		Graph.SetColor(COLOR_WINDOW_TITLE);
		Graph.FillRect(left, top, w, WINDOW_TITLE_H, 0, 0);
		Graph.SetColor((int)col);
		Graph.FillRect(left, top + WINDOW_TITLE_H, WINDOW_LINE, h - WINDOW_TITLE_H, 0, 0);
		Graph.FillRect(left + w - WINDOW_LINE, top + WINDOW_TITLE_H, WINDOW_LINE, h - WINDOW_TITLE_H, 0, 0);
		Graph.FillRect(left, top + h - WINDOW_LINE, w, WINDOW_LINE, 0, 0);

		Graph.DrawImage(titleImg, cx, cy, 0, 0, 0, 1, 1, 0, null);
		DrawOutlineString(cx, cy, 1, 1, color_titleBand_txt, color_titleBand_outline, titleStr, 2, 3);
	}

	/**
	 * A popup body of alpha (0-256), light for kind 8 (dark text) and dark for kind 7 (white
	 * text), title in a title band on its top, and below it the buttons that the callers set
	 * there: button_style 10 ok (key 16) and cancel (key 17) 150 pixels left and right of its
	 * middle, 0 one button in the middle, any other none.
	 */
	public static void DrawPopupWarn(int x, int y, int w, int h, int anc_x, int anc_y, int button_style, int kind, int alpha, String title)
	{
		Graph.SetColor(0xFFFFFFFF);
		PixelOp.set(pixelOp_effect, 1, alpha, (kind == 7)? COLOR_POPUP_DARK: COLOR_POPUP_LIGHT);
		Graph.FillRect_Ex(x, y, w, h, anc_x, anc_y, POPUP_ROUND, pixelOp_effect);
		Graph.SetColor((kind == 7)? 0xFFFFFFFF: COLOR_WINDOW_TITLE);
		Graph.DrawRect_Ex(x, y, w, h, anc_x, anc_y, POPUP_ROUND, 0, null);

		Graph.MoveAnchor(x, y, w, h, anc_x, anc_y);
		int cx = cons.wrapInt_x + (w >> 1);
		int top = cons.wrapInt_y;
		if(button_style == 10)
		{
			DrawCommonText(1, cx - 150, top + h + POPUP_BUTTON_GAP, 1, 1);
			DrawCommonText(2, cx + 150, top + h + POPUP_BUTTON_GAP, 1, 1);
		}
		else if(button_style == 0)
			DrawCommonText(0, cx, top + h + POPUP_BUTTON_GAP, 1, 1);

		if(title != null)
		{
			Graph.DrawImage(imgTitleBand, cx, top, 0, 0, 0, 1, 1, 0, null);
			DrawOutlineString(cx, top, 1, 1, color_titleBand_txt, color_titleBand_outline, title, 2, FONT_LARGY);
		}
	}

	/**
	 * Draws the three parts of img, top, middle and bottom of one width, h pixels high: the ends as
	 * they are and the middle stretched between them, anchored as Graph.DrawImage.
	 */
	public static void DrawImageStretchVirt(myImage img, int x, int y, int h, int anc_x, int anc_y, PixelOp pPixelOp)
	{
		if(img == null)
			return;
		int top_h = myImage.getHeight_Image(img, 0);
		int bottom_h = myImage.getHeight_Image(img, 2);
		int middle_h = h - top_h - bottom_h;
		Graph.MoveAnchor(x, y, myImage.getWidth_Image(img, 0), h, anc_x, anc_y);
		x = cons.wrapInt_x;
		y = cons.wrapInt_y;

		Graph.DrawImage(img, x, y, 0, 0, 0, 0, 0, 0, pPixelOp);
		// DrawImageScaleRange measures part 0 whatever the part, so the middle is zoomed here
		if(middle_h > 0)
			Graph.DrawImageScale(img, x, y + top_h, 1, 0, 0, 100, middle_h * 100 / myImage.getHeight_Image(img, 1),
					0, 0, 0, 0, pPixelOp);
		Graph.DrawImage(img, x, y + h - bottom_h, 2, 0, 0, 0, 0, 0, pPixelOp);
	}

	// The wood popup, h pixels high
	public static void DrawWoodCommonPopup(int x, int y, int h, int anc_x, int anc_y)
	{
		DrawImageStretchVirt(imgWoodCommonPopup, x, y, h, anc_x, anc_y, null);
	}

	public static void DrawWoodCommonListBar(int x, int y, int h, int anc_x, int anc_y)
	{
		DrawWoodCommonListBar(x, y, h, anc_x, anc_y, imgWoodCommonListBar, null);
	}

	public static void DrawWoodCommonListBar(int x, int y, int h, int anc_x, int anc_y, myImage img)
	{
		DrawWoodCommonListBar(x, y, h, anc_x, anc_y, img, null);
	}

	// A list row: the bar img, h pixels high (each caller passes its row height)
	public static void DrawWoodCommonListBar(int x, int y, int h, int anc_x, int anc_y, myImage img, PixelOp pPixelOp)
	{
		DrawImageStretchVirt(img, x, y, h, anc_x, anc_y, pPixelOp);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	// notices and effects, aged by UpdateNoticeEffect and drawn by PaintNoticeEffect over every screen

	public static void AddNoticeString(String str)
	{
		AddNoticeString(str, 1);
	}

	/**
	 * Queues str, shown for time * NOTICE_TIME_UNIT frames after the notices before it; a full
	 * queue drops it.
	 */
	public static void AddNoticeString(String str, int time)
	{
		if(noticeStringCount >= NOTICE_MAXNUM)
			return;
		noticeString[noticeStringCount] = str;
		noticeTime[noticeStringCount] = time * NOTICE_TIME_UNIT;
		noticeStringCount++;
	}

	/**
	 * Queues a screen effect; a full list drops it. Kind 0: the whole screen covered in the colour
	 * param_2, fading from it to clear (param_1 1) or from clear to it (param_1 0) over
	 * EFFECT_FADE_TICK frames. Kind 10: a sparkle at (x, y), param_2 percent large, for param_3
	 * frames.
	 */
	public static void AddEffectList(int kind, int x, int y, int param_1, int param_2, int param_3)
	{
		if(effectListCount >= EFFECT_LIST_MAXNUM)
			return;
		if(effectList[effectListCount] == null)
			effectList[effectListCount] = new EffectList();
		EffectList effect = effectList[effectListCount++];
		effect.kind = kind;
		effect.x = x;
		effect.y = y;
		effect.param_1 = param_1;
		effect.param_2 = param_2;
		effect.param_3 = param_3;
		effect.tick = 0;
	}

	public static int GetEffectTime(EffectList effect)
	{
		return (effect.kind == 0)? EFFECT_FADE_TICK: effect.param_3;
	}

	// Once per frame: the first notice and every effect age by one frame, and those past their time go
	public static void UpdateNoticeEffect()
	{
		if(noticeStringCount > 0 && ++noticeTick > noticeTime[0])
		{
			noticeStringCount--;
			System.arraycopy(noticeString, 1, noticeString, 0, noticeStringCount);
			System.arraycopy(noticeTime, 1, noticeTime, 0, noticeStringCount);
			noticeString[noticeStringCount] = null;
			noticeTick = 0;
		}

		for(int i=0; i<effectListCount; i++)
		{
			EffectList effect = effectList[i];
			if(++effect.tick > GetEffectTime(effect))
			{
				// the ended entry moves to the end of the list to be used again
				effectListCount--;
				System.arraycopy(effectList, i + 1, effectList, i, effectListCount - i);
				effectList[effectListCount] = effect;
				i--;
			}
		}
	}

	// After the canvases paint: the effects, then the first notice on a line across the screen
	public static void PaintNoticeEffect()
	{
		int alpha;
		for(int i=0; i<effectListCount; i++)
		{
			EffectList effect = effectList[i];
			int time = GetEffectTime(effect);
			switch(effect.kind)
			{
			case 0:
				alpha = Graph.ALPHA_MAX * effect.tick / time;
				if(effect.param_1 == 1)
					alpha = Graph.ALPHA_MAX - alpha;
				Graph.SetColor(0xFFFFFFFF);
				PixelOp.set(pixelOp_effect, 1, alpha, effect.param_2);
				Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, pixelOp_effect);
				break;
			case 10:
				// grows to twice its size, turning and fading out
				int zoom = effect.param_2 + effect.param_2 * effect.tick / (time + 1);
				PixelOp.set(pixelOp_effect, 1, Graph.ALPHA_MAX - Graph.ALPHA_MAX * effect.tick / (time + 1), 0xFF000000L);
				Graph.DrawImageRotateZoom(imgEffSpot, effect.x, effect.y, 0, 0, 0, zoom, zoom, 1, 1,
						effect.tick * 15, 0, 0, pixelOp_effect);
				break;
			}
		}

		if(noticeStringCount > 0)
		{
			int y = Graph.lcd_ch - 200;
			// the line fades in over the first 5 frames and out over the last 5
			int fade = noticeTime[0] - noticeTick;
			if(noticeTick < fade)
				fade = noticeTick;
			alpha = (fade >= 5)? Graph.ALPHA_MAX: Graph.ALPHA_MAX * (fade + 1) / 6;
			PixelOp.set(pixelOp_effect, 1, alpha, 0xFF000000L);
			Graph.DrawImageScaleRange(img_display_line, Graph.lcd_cw, y, 0, 0, 0, Graph.lcd_w, 70, 1, 1, 0, 0, pixelOp_effect);
			DrawShadowString(Graph.lcd_cw, y, 1, 1, 0xFFFFFFFFL, 0xFF000000L, noticeString[0]);
		}
	}
}
