/*
 * Runs a group of menu screens chosen by screenId: two opening screens, the main menu, options,
 * help pages, an in-game menu and a language picker, plus overlay screens whose logic lives in
 * objects held by Applet. Each screen moves through four stages. screenChange initialises it and
 * starts the entering transition (runState 1). update advances ticks, polls the active screen
 * object and finishes transitions. inputProcess and the Touch methods dispatch input by screenId.
 * paint draws a background layer, the page, any script, and a full-screen fade. runState and
 * runState_tick are shared by all of these, and every input path ignores input while runState is 1
 * or 2.
 */
package com.elderen.game.puzanimalch.egame.canvas;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.TouchScreen;
import com.elderen.game.puzanimalch.egame.cdata.Sound;
import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.data.CharacterManager;
import com.elderen.game.puzanimalch.egame.game.LanguageGlobal;
import com.elderen.game.puzanimalch.egame.game.puzzle.GameMain;
import com.elderen.game.puzanimalch.egame.lib.AniContainer;
import com.elderen.game.puzanimalch.egame.lib.CanvasData;
import com.elderen.game.puzanimalch.egame.lib.ClbCanvas;
import com.elderen.game.puzanimalch.egame.lib.ClbLoader;
import com.elderen.game.puzanimalch.egame.lib.ClbSound;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;
import com.elderen.game.puzanimalch.egame.lib.Graph;
import com.elderen.game.puzanimalch.egame.lib.KeyAniManager;
import com.elderen.game.puzanimalch.egame.lib.PixelOp;
import com.elderen.game.puzanimalch.egame.lib.myImage;

public class Canvas_Menu extends ClbCanvas
{
	/**
	 * Number of help pages: menuTap wraps modulo this count, and the page label shows menuTap+1
	 * out of it.
	 */
	public static final int EXPLAIN_PAGE_CNT = 6;
	
	/**
	 * Row indices of the options screen. Row i's buttons send key 5+i and sit 100 pixels below row
	 * i-1; drawCanvas_Option draws the rows in the same order.
	 */
	public static final int ITEM_OPTION_SOUND_EFF				= 0;
	public static final int ITEM_OPTION_SOUND_BGM				= 1;
	public static final int ITEM_OPTION_VIB						= 2;
	public static final int ITEM_OPTION_MAXNUM					= 3;
	
	/**
	 * Parameters carried by the four game-menu buttons. inputProcess copies the tapped button's
	 * paramStore into menuSelect through changeMenuItem and then switches on these values.
	 */
	public static final int ITEM_GAMEMENU_RESUME				= 0;
	public static final int ITEM_GAMEMENU_EXIT					= 1;
	public static final int ITEM_GAMEMENU_SOUND					= 2;
	public static final int ITEM_GAMEMENU_BGM					= 3;
	public static final int ITEM_GAMEMENU_MAXNUM				= 4;
	
	/**
	 * Bottom main-menu items, matched against TouchScreen.paramStore when key 13 arrives; MAXNUM
	 * is the loop bound drawCanvas_MainMenu draws buttons with, so indices 0 to 4 are drawn.
	 */
	public static final int ITEM_MAINBOTTOM_GALLERY				= 0;
	public static final int ITEM_MAINBOTTOM_WORKS				= 1;
	public static final int ITEM_MAINBOTTOM_FRIEND				= 2;
	public static final int ITEM_MAINBOTTOM_MESSAGE				= 3;
	public static final int ITEM_MAINBOTTOM_OPTION				= 4;
	public static final int ITEM_MAINBOTTOM_SLOT				= 5;
	public static final int ITEM_MAINBOTTOM_MAXNUM				= 5;
	
	/**
	 * Help page index, set to 0 on entering screens 6 and 7; on the help screen it picks both the
	 * frame of imgTemp[19] that is drawn and the frame whose height sets the scroll limit.
	 */
	public int 			menuTap;
	/**
	 * Reset to -1 by screenChange. On the game menu it holds the chosen item; on the language
	 * screen it holds the tapped language row, which key 17 applies.
	 */
	public int 			menuSelect;
	/**
	 * Value menuSelect had before the last changeMenuItem call.
	 */
	public int 			menuSelect_before;
	public int 			menuSelect_sub;

	/**
	 * Frames since the last item or screen change: update increments it every frame, and
	 * changeMenuItem and screenChange set it back to 0.
	 */
	public int 			itemChangeTime;
	

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// touch api
	public boolean TouchDrag(int _x, int _y)
	{
		// Drags are refused with false during a transition and accepted with true otherwise;
		// nothing else is done with them here.
		boolean bRet = false;			// 아무일도 일어나지 않았다면 false return
		if(runState == 2 || runState == 1)
			return bRet;
		return true;
	}
	/**
	 * Screens whose buttons are built in TouchSetting need nothing here, so their taps fall
	 * through and still return true; screens that do their own hit testing get the raw point, and
	 * during a transition the tap is refused with false.
	 */
	public boolean TouchClick(int _x, int _y)
	{
		boolean bRet = true;
		if(runState == 2 || runState == 1)
			return false;

		switch (screenId) {
		case 4:		// 메인 메뉴
			Applet.mainmenuManager.TouchClick(_x, _y);
			break;
		case 5:		// 게임 - 아이템 상점
			Applet.skillBox.TouchClick(_x, _y);
			break;
		case 6:			// 설정 페이지
			break;
		case 14:		// 게임 결과창
			break;
		case 15:	// 보너스 페이지 진입시 페이지
			break;
		case 13:	// 게임 - 준비
			break;
		case 18:	// 메세지창
			Applet.messageBox.TouchClick(_x, _y);
			break;
		case 19:			// 앨범
			Applet.album.TouchClick(_x, _y);
			break;
		case 7:		// 설명 화면
			break;
		case 9:		// 작품 보기
			Applet.works.TouchClick(_x, _y);
			break;
		case 12:	// 네트워크 - 친구 랭킹
			Applet.gameRank.TouchClick(_x, _y);
			break;
		}

		return bRet;
	}

	/**
	 * Returns true in every state; the runState check changes nothing.
	 */
	public boolean TouchRelease(int _x, int _y)
	{
		boolean bRet = true;
		if(runState == 2 || runState == 1) 
			return bRet;

		return bRet;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// key api
	public int CheckButton(int btn_idx, int key) {
		// The key code passes through unchanged except on the item shop screen, where skillBox may
		// map it to another code.
		int key2 = key;
		
		switch (screenId)
		{
			case 5:
				key2 = Applet.skillBox.CheckButton(btn_idx, key);
				break;
		}
		
		return key2;
	}
	
	/**
	 * Builds the touch layout of the current screen. update calls the Applet entry point once an
	 * entering transition ends, so buttons exist only after the page has finished sliding in.
	 */
	public void TouchSetting(int param, int param2)
	{
		// Runs first so each case adds its buttons and drag areas to an emptied list.
		TouchScreen.initTouch();

		switch(screenId)
		{
			case 4:		// 메인 메뉴
				Applet.mainmenuManager.TouchSetting(param, param2);
				break;

			case 5:		// 게임 - 아이템 상점
				Applet.skillBox.TouchSetting(param, param2);
				break;

			case 6:			// 설정 페이지
				// Each row gets an on button on the left with parameter 1 and an off button on the
				// right with parameter 0, both sending key 5+i at y = lcd_ch-115+i*100; for
				// example, the vibration row, i = 2, sits at lcd_ch+85 and sends key 7.
				for(int i=0; i<3; i++)
				{
					TouchScreen.mButton[TouchScreen.button_count++].SetButton(i +5,
							Graph.lcd_cw +40, Graph.lcd_ch -115 +i*100,
							150, 80,
							1, 1, 0, 1);
					TouchScreen.mButton[TouchScreen.button_count++].SetButton(i +5,
							Graph.lcd_cw +190, Graph.lcd_ch -115 +i*100,
							150, 80,
							1, 1, 0, 0);

				}
				// Key 1 is handled in inputProcess by calling mainApp.SendMail; keys 2 and 4 open
				// the help and language screens.
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(1,
						Graph.lcd_cw -140, Graph.lcd_ch +300,
						220, 90,
						1, 1, 0, 0);
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(2,		// 도움말
						Graph.lcd_cw +140, Graph.lcd_ch +300,
						220, 90,
						1, 1, 0, 0);
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(4,		// 언어 선택
						Graph.lcd_cw, Graph.lcd_ch -250,
						220, 90,
						1, 1, 0, 0);
				// Close button; the key 17 handlers in inputProcess remove it with DeleteClrBtn
				// before leaving the screen.
				TouchScreen.SetButton_Clr(Graph.lcd_cw +295, Graph.lcd_ch +450);
				break;
				
			case 14:		// 게임 결과창
				Applet.gameResult.TouchSetting(param, param2);
				break;
			case 15:	// 보너스 페이지 진입시 페이지
				Applet.enterBonus.TouchSetting(param, param2);
				break;
			case 13:	// 게임 - 준비
				Applet.gamePrepare.TouchSetting(param, param2);
				break;
			case 18:	// 메세지창
				Applet.messageBox.TouchSetting(param, param2);
				break;
			case 19:			// 앨범
				Applet.album.TouchSetting(param, param2);
				break;
			case 20:		// 일일 슬롯
				Applet.dailySpin.TouchSetting(param, param2);
				break;
			case 7:				// 설명
				// Help screen: key 14 (previous page) on the left, key 15 (next page) on the
				// right, and a wide key 17 button in the middle, all on one row 325 pixels below
				// centre.
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(14,
						Graph.lcd_cw -200, Graph.lcd_ch +325,
						80, 60,
						1, 1, 0, 0);
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(15,
						Graph.lcd_cw +200, Graph.lcd_ch +325,
						80, 60,
						1, 1, 0, 0);
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(17,
						Graph.lcd_cw, Graph.lcd_ch +325,
						200, 60,
						1, 1, 0, 0);

				// Drag area 0 covers the 680 by 585 page window whose top is lcd_ch-288, the same
				// rectangle drawCanvas_Explain clips the page image to.
				TouchScreen.mTouchArea[TouchScreen.touchArea_count++].SetTouchDragArea(0, Graph.lcd_cw, Graph.lcd_ch -288,
						680, 585,
						1, 0, 0, 0);
				// The page's scroll limit, as the page turn sets it: initTouch clears the areas
				TouchScreen.mTouchArea[0].minmax_height.x = -Math.max(myImage.getHeight_Image(Applet.imgTemp[19], menuTap) -560, 0);
				TouchScreen.dragTime = 50;
				TouchScreen.SetButton_Clr(Graph.lcd_cw +305, Graph.lcd_ch -325);
				break;

			case 25:	// 언어 선택: the two entries drawCanvas_LanguageSel draws, and X
				// Rows at lcd_h-370 and lcd_h-290, matching where drawCanvas_LanguageSel draws
				// them once wave_tick is 0; the parameter is the language index.
				for(int i=0; i<2; i++)
					TouchScreen.mButton[TouchScreen.button_count++].SetButton(16,
							Graph.lcd_cw, Graph.lcd_h -370 +i*80,
							440, 70,
							1, 1, 0, i);
				TouchScreen.SetButton_Clr(Graph.lcd_cw +300, Graph.lcd_h -520);
				break;
				
			case 8:		// 게임 메뉴
				// All four game-menu buttons send key 16 and differ only by parameter; their
				// positions equal drawCanvas_GameMenu's offsets when its slide offset x is 0.
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(16,
						210, Graph.lcd_h -360,
						280, 80,
						1, 1, 0, ITEM_GAMEMENU_RESUME);
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(16,
						210, Graph.lcd_h -240,
						280, 80,
						1, 1, 0, ITEM_GAMEMENU_EXIT);
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(16,
						110, Graph.lcd_h -120,
						160, 80,
						1, 1, 0, ITEM_GAMEMENU_SOUND);
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(16,
						310, Graph.lcd_h -120,
						160, 80,
						1, 1, 0, ITEM_GAMEMENU_BGM);
				break;
			case 9:
				Applet.works.TouchSetting(param, param2);
				break;
				
			case 12:	// 네트워크 - 친구 랭킹
				Applet.gameRank.TouchSetting();
				break;

			// Screens without a layout of their own get one full-screen key 16 button, so a tap
			// anywhere raises a key; the logo screens react to any key in inputProcess.
			default:
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(16,
						0, 0,
						Graph.lcd_w, Graph.lcd_h,
						0, 0, 0, 0);

				break;
		}

	}

	
	/**
	 * Returns false only when no key is pending. In script mode the key goes to the script, and
	 * otherwise the key state is reset at the end, except on the main menu's early return.
	 */
	public boolean inputProcess()
	{
		boolean bRet = true;

		if(Applet.keyInput == 0)
		{
			bRet = false;
			return bRet;
		}
		else if(Applet.gameScript.scriptMode > 0)
		{
			Applet.gameScript.KeyProcess(Applet.keyInput);
			Applet.KeyPressReset();
			return bRet;
		}

		// Keys pressed during a transition are discarded rather than kept for the next screen.
		if(runState == 2 || runState == 1)
		{
			Applet.KeyPressReset();
			return bRet;
		}

		switch (screenId)
		{
		case 2:
			// A key during the company logo's hold (ticks 41 to 79) jumps tick to 80, so the white
			// fade-out starts at once and update leaves at tick 101; keys during the fade-in are
			// ignored.
			if(tick >40 && tick <80)
				tick = 80;
			break;
		case 3:
			// The title screen moves on to the main menu only after it has shown for more than 30
			// ticks.
			if(tick > 30)
				Applet.postScreenPush(4, 0, 1, 0);
			break;

		case 4:		// 메인 메뉴
			// Menu items are handled only when CheckTouchMenuPay returns false.
			if(!Applet.CheckTouchMenuPay())
			{
				if(Applet.KeyPressCheck(13))
				{
					// paramStore holds the index of the tapped bottom button; for example, 3 opens
					// screen 18 and 4 opens the options screen 6.
					Applet.ChangeMoveTick(-5, 13, TouchScreen.paramStore);
					switch(TouchScreen.paramStore)
					{
						case ITEM_MAINBOTTOM_GALLERY: Applet.changeNextScreenDirect(19, 0, 1, 0, false); break;
						case ITEM_MAINBOTTOM_WORKS: Applet.RequestWorks(); break;
						case ITEM_MAINBOTTOM_FRIEND: Applet.RequestFriendRank(); break;
						case ITEM_MAINBOTTOM_MESSAGE: Applet.changeNextScreenDirect(18, 1, 0, 0, false); break;
						case ITEM_MAINBOTTOM_OPTION: Applet.changeNextScreenDirect(6, 1, 0, 0, false); break;
						case ITEM_MAINBOTTOM_SLOT: Applet.changeNextScreenDirect(20, 1, 0, 0, false); break;
					}
				}
				
				// 메인 메뉴가 키를 처리했으면 키 상태를 유지한 채 돌아간다
				else if(Applet.mainmenuManager.InputKey(Applet.keyInput) > 0)
					return bRet;
			}
			break;

		case 6:		// 설정 화면
			// Closing options saves settings before popping back, so volume changes persist.
			if(Applet.KeyPressCheck(17))
			{
				TouchScreen.DeleteClrBtn();
				
				Applet.SaveFile(0, 0, 0);
				Applet.postScreenBack();
				Sound.SetEf(2, 0);
			}

			// paramStore is 1 for the on button and 0 for off, so soundVolume becomes 4 or 0 and
			// voiceVolume half of that, 2 or 0. The change and its effect sound apply only when
			// the value differs, so tapping the active button again does nothing.
			if(Applet.KeyPressCheck(5))			// 효과음 설정
			{
				if(Applet.soundVolume != TouchScreen.paramStore *4)
				{
					Applet.soundVolume = TouchScreen.paramStore *4;
					ClbSound.setVolume(Applet.soundVolume);
		
					Applet.voiceVolume = Applet.soundVolume /2;
					ClbSound.setVolumeVoice(Applet.voiceVolume);
										 
					Sound.SetEf(4, 0);
				}
			}
			
			else if(Applet.KeyPressCheck(6))	// 음악 설정
			{
				if(Applet.bgmVolume != TouchScreen.paramStore *4)
				{
					Applet.bgmVolume = TouchScreen.paramStore *4;
					ClbSound.setVolumeBgm(Applet.bgmVolume);
		
					// 배경음악을 다시 재생하여 볼륨 적용
					if(ClbSound.getLastSoundIndex(4) >= 0)
						Sound.play(ClbSound.getLastSoundIndex(4), 0, true, 4);
				}
			}
			
			else if(Applet.KeyPressCheck(7))	// 진동 설정
			{
				if(ClbSound.getVibration() != TouchScreen.paramStore)
				{
					// Any nonzero parameter maps to vibration 1, and VibrationSet gives immediate
					// feedback when vibration changes.
					ClbSound.setVibration((TouchScreen.paramStore != 0)? 1: 0);
					ClbSound.VibrationSet(40, 600);
				}					
			}
			
			else if(Applet.KeyPressCheck(1))
			{
				Applet.ChangeMoveTick(-5, 1);
				Applet.mainApp.SendMail();
			}
			
			else if(Applet.KeyPressCheck(2) || Applet.KeyPressCheck(4))	// 도움말, 언어 선택
			{
				// One branch serves both buttons: keyInput is passed on as the move key, and
				// rechecking key 2 picks screen 7 (help) over 25 (language).
				Applet.ChangeMoveTick(-5, Applet.keyInput);
				Applet.changeNextScreenDirect(Applet.KeyPressCheck(2)? 7: 25, 1, 0, 0, false);
			}
			break;

		case 8:		// 게임 메뉴
			if(Applet.KeyPressCheck(17))
			{
				// Closing the game menu resumes the game timer that was paused behind it.
				TouchScreen.DeleteClrBtn();
				
				GameMain.GameTimerResume();
				Applet.postScreenBack();
				Sound.SetEf(3, 0);
			}
			else if(Applet.KeyPressCheck_Ctrl(16))
			{
				// All game-menu buttons share key 16, so the item is taken from paramStore;
				// changeMenuItem also plays the select sound.
				Applet.ChangeMoveTick(-5, 16, TouchScreen.paramStore, false);
				changeMenuItem(TouchScreen.paramStore);
				
				switch(menuSelect)
				{
				case ITEM_GAMEMENU_RESUME:
					GameMain.GameTimerResume();
					Applet.postScreenBack();
					Sound.SetEf(2, 0);
					break;
					
				case ITEM_GAMEMENU_EXIT:
					GameMain.ApplyGameState(4);
					Applet.postScreenBack();
					Sound.SetEf(2, 0);
					break;
					
				case ITEM_GAMEMENU_SOUND:
					// Toggle: any positive volume becomes 0, and a silent one becomes 5;
					// drawCanvas_GameMenu adds the muted mark when the volume reads 0.0f.
					Applet.soundVolume = (ClbSound.getVolume() > 0.0f)? 0: 5;
					ClbSound.setVolume(Applet.soundVolume);
					Sound.SetEf(4, 0);
					break;
					
				case ITEM_GAMEMENU_BGM:
					Applet.bgmVolume = (ClbSound.getVolumeBgm() > 0.0f)? 0: 5;
					ClbSound.setVolumeBgm(Applet.bgmVolume);
					// The last track on channel 4 is replayed so the new music volume is heard at
					// once.
					if(ClbSound.getLastSoundIndex(4) >= 0)
						Sound.play(ClbSound.getLastSoundIndex(4), 0, true, 4);
					break;
				}
			}
			break;
			
		case 5:		// 게임 - 아이템 상점
			// The remaining screens consume the key inside their own objects.
			Applet.skillBox.inputProcess(Applet.keyInput);
			break;
			
		case 14:		// 게임 결과창
			Applet.gameResult.InputKey(Applet.keyInput);
			break;
			
		case 15:	// 보너스 페이지 진입시 페이지
			Applet.enterBonus.InputKey(Applet.keyInput);
			break;

		case 13:	// 게임 - 준비
			Applet.gamePrepare.InputKey(Applet.keyInput);
			break;

		case 18:	// 메세지창
			Applet.messageBox.InputKey(Applet.keyInput);
			break;

		case 19:			// 앨범
			Applet.album.InputKey(Applet.keyInput);
			break;

		case 7:				// 설명
			// Closing help only pops back; nothing is saved.
			if(Applet.KeyPressCheck(17))
			{
				TouchScreen.DeleteClrBtn();
				Applet.postScreenBack();
				Sound.SetEf(3, 0);
			}
			else if(Applet.KeyPressCheck_Ctrl(14)
					|| Applet.KeyPressCheck_Ctrl(15)
					)
			{
				// Page wrap example: previous from page 0 gives (0+6-1)%6 = 5, and next from page
				// 5 gives 6%6 = 0.
				if(Applet.KeyPressCheck_Ctrl(14))
				{
					changeMenuTap((menuTap + EXPLAIN_PAGE_CNT -1) %EXPLAIN_PAGE_CNT);
					Applet.ChangeMoveTick(-10, 14);
				} else {
					changeMenuTap((menuTap + 1) %EXPLAIN_PAGE_CNT);
					Applet.ChangeMoveTick(-10, 15);
				}

				// Scroll limit for the new page: an image of height h gives -(h-560) when h is at
				// least 560, otherwise 0; for example, h = 900 gives -340. The drag offset and
				// motion are then reset.
				if(myImage.getHeight_Image(Applet.imgTemp[19], menuTap) < 560)
					TouchScreen.mTouchArea[0].minmax_height.x = -(560 -560);
				else
					TouchScreen.mTouchArea[0].minmax_height.x = -( myImage.getHeight_Image(Applet.imgTemp[19], menuTap) -560);
				TouchScreen.mTouchArea[0].minmax_height.y = 0;
				TouchScreen.dragTime = 50;

				TouchScreen.mTouchArea[0].curDrag.init();
				TouchScreen.mTouchArea[0].touchDragMove.init();
				TouchScreen.initTouchMove();
			}
			break;

		case 9:			//액자 보기
			Applet.works.InputKey(Applet.keyInput);
			break;

		case 12:	// 네트워크 - 친구 랭킹
			Applet.gameRank.InputProcess(Applet.keyInput);
			break;

		case 80:	// 네트워크 - 대기
		case 83:	// 네트워크 - 준비
		case 84:	// 네트워크 - 결과
			Applet.gameNet.InputProcess(Applet.keyInput);
			break;
			
		case 20:		// 일일 슬롯
			Applet.dailySpin.InputKey(Applet.keyInput);
			break;

		case 25:		// 언어 선택
			if(Applet.KeyPressCheck(17))
			{
				TouchScreen.DeleteClrBtn();
				
				// The language settings are rebuilt only when an entry was chosen and the choice
				// changed, but the save always runs.
				if(menuSelect >= 0 && menuSelect != Applet.language)
				{
					Applet.language = menuSelect;
					LanguageGlobal.InitSetting();
					Applet.LoadLanguageImage();
				}
				Applet.SaveFile(0, 0, 0);
				Applet.postScreenBack();
				Sound.SetEf(3, 0);
			}

			else if(Applet.KeyPressCheck(16) && TouchScreen.paramStore >= 0 && TouchScreen.paramStore < 2)
			{
				menuSelect = TouchScreen.paramStore;
				Applet.ChangeMoveTick(-5, 16);
			}
			break;
		}
		Applet.KeyPressReset();

		return bRet;
	}

	

	/**
	 * Called once per frame; the counters advance even while a script runs.
	 */
	public void update()
	{
		int i, k;

		tick++;
		runState_tick++;

		itemChangeTime++;

		// In script mode the method returns before the runState handling below, so a page
		// transition does not advance while a script is active.
		if(Applet.gameScript.scriptMode > 0)
		{
			Applet.gameScript.Run();
			return;
		}

		switch (screenId)
		{
		case 2:		// 시작로고 - 회사
			if(tick > 100)
				Applet.postScreenChange(3, 0, 1, 0);
			break;

		case 4:		// 메인 메뉴
			Applet.mainmenuManager.Update();
			break;

		case 6:		// 설정 화면
			break;

		case 14:		// 게임 결과창
			// Polled only when not leaving: a positive result clears the canvas stack and returns
			// to the main menu, and a negative one goes to the prepare screen 13.
			if(runState != 2)
			{
				i = Applet.gameResult.Update();
				if(i > 0)
				{
					Applet.popCanvasStackAll();
					Applet.postScreenChange(4, 0, 1, 0);
				}
				else if(i < 0)
					Applet.postScreenChange(13, 0, 0, 0);
			}
			break;
			
		case 5:		// 게임 - 아이템 상점
			// The shop is updated only while it has focus; a true result pops back.
			if(Applet.skillBox.bFocus)
			{
				if(Applet.skillBox.update())
					Applet.postScreenBackDirect();
			}
			break;

		case 15:	// 보너스 페이지 진입시 페이지
			if(Applet.enterBonus.Update() > 0)
			{
				if(runState != 2)
					Applet.postScreenBackDirect();
			}
			break;

		case 13:	// 게임 - 준비
			if(runState != 2)
			{
				// A positive result clears the stack and moves to screen 50, returning early so no
				// transition handling runs this frame. A negative one pops back when screens lie
				// below (topIndex > 0), and otherwise rebuilds the main menu.
				k = Applet.gamePrepare.Update();
				
				if(k > 0)
				{
					Applet.popCanvasStackAll();
					Applet.postScreenChange(50, 0, 1, 0);
					return;
				}
				else if(k < 0)
				{
					if(Applet.canvasStack.topIndex > 0)
						Applet.postScreenBackDirect();
					else
					{
						Applet.popCanvasStackAll();
						Applet.postScreenChange(4, 0, 1, 1);
					}
				}
			}
			break;
		
		case 18:	// 메세지창
			if(runState != 2)
			{
				k = Applet.messageBox.Update() ;
				if(k > 0)
					Applet.postScreenBackDirect();
			}
			break;

		case 19:			// 앨범
			if(runState != 2)
			{
				k = Applet.album.Update();
				if(k > 0)
				{
					Applet.popCanvasStackAll();
					Applet.postScreenChange(4, 0, 1, 1);
				}
			}
			break;

		case 7:				// 설명
			break;

		case 9:			//액자 보기
			if(runState != 2)
			{
				i = Applet.works.Update();
				if(i > 0)
					Applet.postScreenBackDirect();
			}
			break;
			
		case 12:		// 네트워크 - 친구 랭킹
			// Update is still polled while leaving; only the back navigation waits for runState to
			// leave 2.
			if(Applet.gameRank.Update() > 0)
			{
				if(runState != 2)
					Applet.postScreenBackDirect();
			}
			break;

		case 20:		// 일일 슬롯
			if(runState != 2)
			{
				i = Applet.dailySpin.UpdateGame();
				if(i > 0)
					Applet.postScreenBackDirect();
			}
			break;

		case 80:	// 네트워크 - 대기
		case 83:	// 네트워크 - 준비
		case 84:	// 네트워크 - 결과
			// Network screens run every frame whatever the transition state.
			Applet.gameNet.Run();
			break;
		}


		// 다음 페이지 준비
		if(runState == 2)
		{
			// Leaving: once more than pageFadeTick frames have passed, Applet.updateChangeScreen
			// carries out the switch.
			if(runState_tick > pageFadeTick)
				Applet.updateChangeScreen();
		}
		// 다음 페이지 이동중
		else if( runState == 1)
		{
			// Entering finished: the screen becomes idle and only now gets its touch layout.
			if(runState_tick > pageFadeTick)
			{
				runState = 0;
				Applet.TouchSetting(0, 0);
				
				switch(screenId)
				{
				case 4:		// 메인 메뉴
					// Outside the tutorial, the main menu checks today's month and day with
					// enterBonus; when CheckLastDay is true it grants a daily free spin and opens
					// bonus screen 15.
					if(Applet.gameTutorial.tutorial == 0)
					{
						int month = ClbUtil.GetCurrentDayTime(1);
						int day = ClbUtil.GetCurrentDayTime(2);
						if(Applet.enterBonus.CheckLastDay(month, day) == true)
						{
							CharacterManager.defaultHeroData.SetDailyFreeSpin((byte)1);
							Applet.changeNextScreenDirect(15, 1, 0, 0);
						}
					}
					break;
				}				
			}
		}
	}


	/**
	 * Draws in order: a background layer, the page, the script, then, during a transition, a black
	 * fade for full screens.
	 */
	public void paint(CanvasData currentUpdatePage)
	{
		// 뒤로 깔리는 배경 및 기타 내용 그리기
		switch(currentUpdatePage.id)
		{
		case 18:	// 메세지창
		case 9:		// 작품 보기
			break;

		case 13:		// 게임 - 준비
			// 뒤에 그려진 페이지를 약간 어둡게 한다. 
			PixelOp.set(Applet.gPixelOp, 1, 160, 0xFF000000L);
			Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0,0,0, Applet.gPixelOp);
			break;

		case 6:		// 설정 페이지
		case 7:				// 설명
		case 8:		// 게임 메뉴
		case 5:		// 게임 - 아이템 상점
		case 15:	// 보너스 페이지 진입시 페이지
		case 12:	// 네트워크 - 친구 랭킹
		case 20:					// 일일 슬롯
		case 25:				// 언어 선택
		case 80:	// 네트워크 - 대기
		case 83:	// 네트워크 - 준비
		case 84:	// 네트워크 - 결과
	        // 뒤에 그려진 페이지를 약간 어둡게 한다. 
			PixelOp.set(Applet.gPixelOp, 1, 160, 0xFF000000L);
			Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0,0,0, Applet.gPixelOp);
			break;
		
		default:
			// Full screens start from a copy of the frame buffer.
			Graph.CopyImageFrameBuffer(Graph.lcd_cw, Graph.lcd_ch, 1, 1, 0);
			break;

		}

		// 페이지 그리기
		//--------------------------------------------
		switch(currentUpdatePage.id)
		{
		case 2:		// 시작로고 - 회사
			drawCanvas_Company();
			break;

		case 3:		// 시작 - 게임 로고
			drawCanvas_Title();
			break;

		case 4:			// 메인메뉴
			drawCanvas_MainMenu();
			break;

		case 8:
			drawCanvas_GameMenu();
			break;
			
		case 5:		// 아이템 샵
			drawCanvas_ItemShop();
			break;

		case 6:
			drawCanvas_Option();
			break;

		case 7:				// 설명
			drawCanvas_Explain();
			break;
			
		case 14:			// 게임 결과창
			drawCanvas_GameResult();
			break;
			
		case 15:		// 보너스 페이지 진입시 페이지
			drawCanvas_EnterBonus();
			break;
			
		case 13:			// 게임 - 준비
			drawCanvas_Prepare();
			break;
			
		case 18:			// 메세지창
			drawCanvas_MessageBox();
			break;
			
		case 19:					// 앨범
			drawCanvas_Album();
			break;
			
		case 9:			//액자 보기
			drawCanvas_Works();
			break;
			
		case 12:		// 네트워크 - 친구 랭킹
			drawCanvas_Rank();
			break;
			
		case 80:	// 네트워크 - 대기
		case 83:	// 네트워크 - 준비
		case 84:	// 네트워크 - 결과
			Applet.gameNet.Draw();
			break;
			
		case 20:					// 일일 슬롯
			drawCanvas_Slot();
			break;
			
		case 25:				// 언어 선택
			drawCanvas_LanguageSel();
			break;
		}
		
		// 스크립트 처리
		if(Applet.gameScript.scriptMode > 0)
			Applet.gameScript.Draw();
		
		// 페이지가 변경될 때
		if(pageFadeTick > 0 && runState_tick <= pageFadeTick)
		{

			// The black fade is drawn only when neither the target screen (changeScreen_Id) nor
			// the page being drawn is one of the overlays, which slide themselves with wave_tick
			// instead.
			switch (Applet.changeScreen_Id)
			{
			// 처리완료
			case 19:			// 앨범
			case 9:	//액자 보기
			case 5:		// 아이템 샵
			case 15:	// 보너스 페이지 진입시 페이지
			case 12:	// 네트워크 - 친구 랭킹
			case 14:		// 게임 결과창
			case 18:		// 메세지창
			case 8:		// 게임 메뉴
			case 80:	// 네트워크 - 대기
			case 83:	// 네트워크 - 준비
			case 84:	// 네트워크 - 결과
			case 6:			// 설정 페이지
			case 20:					// 일일 슬롯
			case 25:				// 언어 선택
			case 13:		// 게임 - 준비
			case 7:			// 설명 화면
				break;
				
			// 기본 페이지 이동
			default:
				switch(currentUpdatePage.id)
				{

				// 처리완료
				case 19:			// 앨범
				case 9:	//액자 보기

				case 5:		// 아이템 샵
				case 15:	// 보너스 페이지 진입시 페이지
				case 12:	// 네트워크 - 친구 랭킹
				case 14:		// 게임 결과창
				case 8:		// 게임 메뉴
				case 18:		// 메세지창
				case 80:	// 네트워크 - 대기
				case 83:	// 네트워크 - 준비
				case 84:	// 네트워크 - 결과
				case 6:			// 설정 페이지
				case 20:					// 일일 슬롯
				case 25:				// 언어 선택
				case 13:		// 게임 - 준비
				case 7:				// 설명 화면
					break;
					
				default:
					if(runState == 1)
					{
						// Entering fades black out and leaving fades it in, in steps of
						// ALPHA_MAX/pageFadeTick by integer division; with pageFadeTick 10, each
						// frame moves alpha by a tenth of ALPHA_MAX. The pageFadeTick > 0 guard
						// above keeps the division defined.
						PixelOp.set(Applet.gPixelOp, 1, 
			        			Graph.ALPHA_MAX -(Graph.ALPHA_MAX /pageFadeTick) *runState_tick, 
			        			0xFF000000L);
						Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0,0,0, Applet.gPixelOp);
					}
					else if(runState == 2)
					{
						PixelOp.set(Applet.gPixelOp, 1, 
									(Graph.ALPHA_MAX /pageFadeTick) *runState_tick, 
			        			0xFF000000L);
				        Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0,0,0, Applet.gPixelOp);
					}
					break;
				}
				break;
			}
			
		}

	}

	public boolean handleEvent(int evt)
	{

		return true;
	}

	public boolean delete_this()
	{
		return true;
	}

	/**
	 * Switches this canvas to a new screen and starts its entering transition; the result is false
	 * when nothing changed.
	 */
	public boolean screenChange(int _screenId, int _newCanvas_resLoad, int _parm)
	{
		boolean ret;

		// Already current both in Applet and here: nothing is reset or reloaded.
		if(Applet.curScreenId == _screenId && screenId == _screenId)
		{
			ret = false;
		}
		else
		{
			// The current screenId is freed before it is overwritten, so the outgoing screen's
			// resources are released.
			if(_screenId == 10000)
				freeResource(screenId, 0);

			screenId = _screenId;

			// Starts the entering transition; menuSelect -1 means no language row is highlighted
			// until one is tapped.
			changeRunState(1);
			itemChangeTime = 0;
			menuSelect = -1;
			
			
			switch(screenId)
			{
			case 18:	// 메세지창
				Applet.messageBox.init(0);
				break;
				
			case 9:	//액자 보기
				Applet.works.init();
				break;

			case 4:			// 메인메뉴
				Applet.bPlaying = false;
				Applet.netData.CheckMsgRequestTime();
				break;

			case 6:
				menuTap = 0;
				// 임시 이미지 설정
				Applet.TempImageLoad(6);
				break;

			case 8:
				menuSelect_sub = 4;
				// The game menu's panel and sound icons come from imgTemp[14], which freeResource
				// frees for screen 8.
				Applet.imgTemp[14] = ClbLoader.CreateImage(31, 0, 0);
				break;
			case 7:
				menuTap = 0;
				// Same scroll limit rule as a page turn, applied to page 0.
				if(myImage.getHeight_Image(Applet.imgTemp[19], 0) < 560)
					TouchScreen.mTouchArea[0].minmax_height.x = -(560 -560);
				else
					TouchScreen.mTouchArea[0].minmax_height.x = -( myImage.getHeight_Image(Applet.imgTemp[19], 0) -560);
				TouchScreen.mTouchArea[0].minmax_height.y = 0;
				TouchScreen.mTouchArea[0].curDrag.init();
				TouchScreen.mTouchArea[0].touchDragMove.init();
				TouchScreen.initTouchMove();
				break;

			case 15:	// 보너스 페이지 진입시 페이지
				Applet.enterBonus.init(_parm);
				break;

			case 12:	// 네트워크 - 친구 랭킹
				Applet.gameRank.Start();
				break;

			case 13:		// 게임 - 준비
				Applet.gamePrepare.init();
				break;

			case 19:			// 앨범
				Applet.album.init();
				break;
				
			case 14:		// 게임 결과창
				Applet.gameResult.init();
				break;
				
			case 20:					// 일일 슬롯
				Applet.dailySpin.Init();
				break;
				
			case 5:		// 아이템 샵
				Applet.skillBox.SetCanvas(_parm);
				break;
			}
			
			// Resources are loaded after the per-screen init, and only when the flag is positive.
			if(_newCanvas_resLoad > 0)
			{
				itemChangeTime = 0;
				loadResource(screenId, _parm);
			}
			
			ret = true;
		}
		return ret;
	}

	/**
	 * Resetting runState_tick restarts both the fade and the wave_tick slide from zero.
	 */
	public void changeRunState(int state)
	{
		runState = state;
		runState_tick = 0;
	}

	public boolean freeResource(int screenId, int type)
	{
		// Overlay screens free nothing, settings-type screens free temp slots 17 to 19, the game
		// menu frees 13 to 15, and all other screens free every temp image.
		switch(screenId)
		{
// 처리완료
		case 12:		// 네트워크 - 친구 랭킹
		case 14:			// 게임 결과창
		case 15:		// 보너스 페이지 진입시 페이지
		case 9:					// 작품 보기
		case 19:					// 앨범
		case 18:			// 메세지창
		case 13:			// 게임 - 준비
		case 5:		// 아이템 샵
		case 80:	// 네트워크 - 대기
		case 83:	// 네트워크 - 준비
		case 84:	// 네트워크 - 결과
		case 20:		// 일일 슬롯
			break;

			
		case 6:			// 설정 페이지
		case 7:		// 설명 화면
		case 25:				// 언어 선택
			Applet.TempImageFree(17);
			Applet.TempImageFree(18);
			Applet.TempImageFree(19);
			break;
			
		case 8:
			Applet.TempImageFree(13);
			Applet.TempImageFree(14);
			Applet.TempImageFree(15);
			break;

		// 기본 페이지 이동
		default:
			Applet.TempImageFreeAll();
			break;
		}
		
		// The rank screen also releases its own data, beyond the image slots.
		switch(screenId)
		{
		case 12:		// 네트워크 - 친구 랭킹
			Applet.gameRank.Free();
			break;
		}
		
		ClbUtil.SystemGC();
		
		return true;
	}

	public boolean loadResource(int screenId, int parm)
	{
		switch(screenId)
		{
		//////////////////////////////////////////////////////////////////////////////
		case 2:		// 시작로고 - 회사
			Applet.imgTemp[0] = ClbLoader.CreateImage(5400, 0, 0);
			Applet.imgTemp[1] = ClbLoader.CreateImage(5401, 0, 0);
			break;

		case 3:		// 시작 - 게임 로고
			// Language 0 picks one title animation, and any other language picks the second one.
			Applet.aniObjTemp[0] = ClbLoader.CreateAniContainer((Applet.language == 0)?10000: 10001);			// 타이틀 로고.
			
			// Three network requests are queued and then started together.
			Applet.netData.SetNetWork(1, 0, 0, 0, 0, 0);
			Applet.netData.SetNetWork(15, 0, 0, 0, 0, 0);
			Applet.netData.SetNetWork(13, 0, 0, 0, 0, 0);
			Applet.netData.NetWorkStart();

			// Track 48 starts only when channel 4 is stopped or playing another index, so
			// returning to the title or menu does not restart it.
			if(ClbSound.getPlayState(4) == 0
					|| Sound.getCurPlayingIndex(4) != 48)
				Sound.SetSound(48, 0, true, 4);

			break;
			////////////////////////////////////////

		case 80:		// 네트워크 - 대기 화면
		case 83:		// 네트워크 - 유저 대전
		case 84:		// 네트워크 - 결과 출력
		case 20:					// 일일 슬롯
		case 9:			// 작품 보기
		case 19:			// 앨범
		case 18:			// 메세지창
		case 13:	// 게임 - 준비
			break;

		case 4:			// 메인 메뉴
			// Slots used by drawCanvas_MainMenu: [0] button shadow, [1] icons, [2] button
			// backgrounds, [3] labels chosen by language.
			Applet.MakeBackImage(2, 0, 0);
			Applet.imgTemp[0] = ClbLoader.CreateImage(4406, 0, 0);
			Applet.imgTemp[1] = ClbLoader.CreateImage(1200, 255, 0);
			Applet.imgTemp[2] = ClbLoader.CreateImage(1003, 15, 0);
			Applet.imgTemp[3] = ClbLoader.CreateImage((Applet.language == 0)?1403: 1404, 0, 0);

			// Start receives true only when parm is 0.
			Applet.mainmenuManager.Start(parm == 0);
			
			if(ClbSound.getPlayState(4) == 0
					|| Sound.getCurPlayingIndex(4) != 48)
				Sound.SetSound(48, 0, true, 4);

			break;

		case 6:		// 설정 화면
		case 8:		// 게임 메뉴
		case 7:				// 설명
		case 14:		// 게임 결과창
		case 15:	// 보너스 페이지 진입시 페이지
		case 5:		// 아이템 샵
		case 12:	// 네트워크 - 친구 순위
		case 25:				// 언어 선택
			break;


		}

		ClbUtil.SystemGC();

		return true;
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Others method
	public void changeMenuItem(int next_item)
	{
		Sound.SetEf(2, 0);
		
		menuSelect_before = menuSelect;
		menuSelect = next_item;
		
		itemChangeTime = 0;
	}
	
	/**
	 * Only plays the sound and sets the page; callers reset the scroll limits themselves.
	 */
	public void changeMenuTap(int next_tap)
	{
		Sound.SetEf(2, 0);
		
		menuTap = next_tap;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// draw page

	void drawCanvas_EnterBonus()
	{
		Applet.enterBonus.Paint();
	}

	void drawCanvas_Company()
	{
		Graph.SetColor(0xFFFFFFFF);
	    Graph.FillRect(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0);

		Graph.DrawImage(Applet.imgTemp[0], Graph.lcd_cw, Graph.lcd_ch, 0, 0, 0, 1, 1, 0, null);
		Graph.DrawImage(Applet.imgTemp[1], Graph.lcd_w, 0, 0, 0, 0, 2, 0, 0, null);

		
		// Fade-in alpha is (20-tick)*15, which gives 300 at tick 0 and 15 at tick 19. Fade-out
		// rises from 15 at tick 81 to 300 at tick 100, where update moves on.
		if(tick < 20)
		{
			PixelOp.set(Applet.gPixelOp, 4, (20 -tick) *15, 0xFFFFFFFF);
			Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0,0,0, Applet.gPixelOp);
		}
		else if(tick > 80)
		{
			PixelOp.set(Applet.gPixelOp, 4, (tick -80) *15, 0xFFFFFFFF);
			Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0,0,0, Applet.gPixelOp);
		}
	}

	void drawCanvas_Title()
	{
		// The title animation advances once per paint and is skipped while its slot is empty.
		if(Applet.aniObjTemp[0] != null)
		{
			AniContainer.Update(Applet.aniObjTemp[0]);  
			KeyAniManager.Paint_OP_Container_Ani(Applet.aniObjTemp[0], 
					Applet.aniObjTemp[0].tick, 
					Graph.lcd_cw, 
					Graph.lcd_ch,
					0,
					100, 100, 0, 0, 
					0,
					0, 0xFF000000L);
		}
	}

	void drawCanvas_MainMenu()
	{
		int i,x;
		int y = Graph.lcd_h -65;
		// wave_tick grows from 0 to pageFadeTick while leaving and shrinks to 0 while entering;
		// for example, with pageFadeTick 10, entering at runState_tick 3 gives 7. When idle,
		// runState_tick exceeds pageFadeTick, so it is 0.
		int wave_tick = (runState == 2)
							? (runState_tick > pageFadeTick) ?pageFadeTick :runState_tick
							: pageFadeTick -((runState_tick > pageFadeTick) ?pageFadeTick :runState_tick);
						
		// The top part slides up and the bottom buttons slide down by the same wave_tick*20.
		int offset_y = -wave_tick *20;
		
		Applet.DrawButtonPlus(0, offset_y);
		Applet.mainmenuManager.Paint(Graph.lcd_cw, 95);

		// 버튼 그림자
		offset_y = wave_tick *20;
		Graph.DrawImage(Applet.imgTemp[0], Graph.lcd_cw, y +70 +offset_y, 0, 0, 0, 1, 2, 0, null);

		// 버튼 그리기
		for(i=0; i<ITEM_MAINBOTTOM_MAXNUM; i++)
		{
			// Buttons are 120 pixels apart around centre: i = 0 sits at lcd_cw-240 and i = 4 at
			// lcd_cw+240.
			x = Graph.lcd_cw +(-240 +i*120);
			// 눌린 버튼은 move_tick 만큼 위로 이동
			int btn_y = y +(( Applet.move_tick < 0 && Applet.moveValue == 13 && Applet.moveParam ==i)? Applet.move_tick *2: 0);
			// A move_tick of -5 on this button lifts it by 10 pixels.
			Graph.DrawImage(Applet.imgTemp[2], x, 
							btn_y +offset_y, 
							0, i%2, 0, 1, 1, 0, null);
			Graph.DrawImage(Applet.imgTemp[1], x, 
							btn_y -2 +offset_y,
							0, i, 0, 1, 1, 0, null);
			Graph.DrawImage(Applet.imgTemp[3], x, 
							btn_y +38 +offset_y,
							i, 0, 0, 1, 1, 0, null);
			
			// 알림 개수 출력
			int count = 0;
			// The message badge counts both gift lists and the message list; the slot badge shows
			// the free-spin count.
			if(i == ITEM_MAINBOTTOM_MESSAGE)
				count = Applet.messageBox.gift.GetListCnt() +Applet.messageBox.gift.GetListServerCnt() +Applet.messageBox.message.GetListCnt();
			else if(i == ITEM_MAINBOTTOM_SLOT)
				count = CharacterManager.defaultHeroData.GetDailyFreeSpin();
			
			// A badge is drawn only for a positive count.
			if(count > 0)
			{
				Graph.DrawImage(Applet.imgIconRedBall, x +38, btn_y -50 +offset_y, 0, 0, 0, 1, 1, 0, null);
				Graph.DrawNum(Applet.imgNumber_Micro, x +38, btn_y -54 +offset_y, 0, count, 1, 1, -1, false);
			}
		}
	}

	void drawCanvas_GameMenu()
	{
		int x = 0, y = Graph.lcd_h;
		int wave_tick = (runState == 2)
							? (runState_tick > pageFadeTick) ?pageFadeTick :runState_tick
							: pageFadeTick -((runState_tick > pageFadeTick) ?pageFadeTick :runState_tick);
		// The game-menu panel slides left by 100 pixels per wave tick.
		x -= wave_tick *100;
		
		y = Graph.lcd_h;
		Graph.DrawImage(Applet.imgTemp[14], x, y, 0, 0, 0, 0, 2, 0, null);
												// 네모
		
		Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, x+210, y-360, 0, 0, 0, 1, 1, 0, null, 16, ITEM_GAMEMENU_RESUME, Applet.moveParam, 0);
		Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm, x+210, y-360, 5, 0, 0, 1, 1, 0, null, 16, ITEM_GAMEMENU_RESUME, Applet.moveParam, 0);
												// 계속하기
		Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, x+210, y-240, 0, 0, 0, 1, 1, 0, null, 16, ITEM_GAMEMENU_EXIT, Applet.moveParam, 0);
		Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm, x+210, y-240, 6, 0, 0, 1, 1, 0, null, 16, ITEM_GAMEMENU_EXIT, Applet.moveParam, 0);
												// 시작화면으로
		Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, x+110, y-120, 0, 1, 0, 1, 1, 0, null, 16, ITEM_GAMEMENU_SOUND, Applet.moveParam, 0);
		Applet.DrawImageScaleByMoveTick(Applet.imgTemp[14], x+110, y-120, 1, 0, 0, 1, 1, 0, null, 16, ITEM_GAMEMENU_SOUND, Applet.moveParam, 0);
		// The muted mark appears only when the volume is exactly 0.0f.
		if(ClbSound.getVolume() == 0.0f)
			Applet.DrawImageScaleByMoveTick(Applet.imgTemp[14], x+110, y-120, 3, 0, 0, 1, 1, 0, null, 16, ITEM_GAMEMENU_SOUND, Applet.moveParam, 0);

		Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, x+310, y-120, 0, 1, 0, 1, 1, 0, null, 16, ITEM_GAMEMENU_BGM, Applet.moveParam, 0);
		Applet.DrawImageScaleByMoveTick(Applet.imgTemp[14], x+310, y-120, 2, 0, 0, 1, 1, 0, null, 16, ITEM_GAMEMENU_BGM, Applet.moveParam, 0);
		if(ClbSound.getVolumeBgm() == 0.0f)
			Applet.DrawImageScaleByMoveTick(Applet.imgTemp[14], x+310, y-120, 3, 0, 0, 1, 1, 0, null, 16, ITEM_GAMEMENU_BGM, Applet.moveParam, 0);

	}

	void drawCanvas_Explain()
	{
		int x = Graph.lcd_cw;
		int y = Graph.lcd_ch;
		int wave_tick = (runState == 2)
							? (runState_tick > pageFadeTick) ?pageFadeTick :runState_tick
							: pageFadeTick -((runState_tick > pageFadeTick) ?pageFadeTick :runState_tick);
		// The help window slides left by 150 pixels per wave tick.
		x -= wave_tick *150;
		
		
		Graph.SetColor(0xFF091113);
		Graph.FillRect(x, y, 680, 600, 1, 1);
		// The clip matches drag area 0, and the page is offset by curDrag.y, so dragging through
		// the scroll limit shows the lower part of a tall page.
		Graph.SetClip(x, y -288, 700, 585, 1, 0);
		Graph.DrawImage(Applet.imgTemp[19], x, TouchScreen.mTouchArea[0].curDrag.y +(y -285), 0, menuTap, 0, 1, 0, 0, null);
		TouchScreen.mTouchArea[0].DrawScrollBar(0, 0, 1, true, true);
		Graph.ResetClip();


		Applet.DrawTitleWindow(x, y, 690, 720, 1, 1, 0, 0, -1, Applet.imgTemp[17], null);

		y += 325;
														// 이전 버튼
		Applet.DrawMoveArrow(4, x -200, y, 0);
		Applet.DrawMoveArrow(3, x +200, y, 0);
														// 좌우 버튼
		
		// 페이지 번호
		Applet.tempString = String.valueOf(menuTap + 1) +" / " +EXPLAIN_PAGE_CNT;
        // The label sits at x+200, y-646, which is lcd_ch-321 once the earlier +325 is counted.
        Applet.DrawLargyShadowString(x +200
        		, y-646, 1, 1, 0xFFFFFFFFL, 0L, Applet.tempString);
	}

	void drawCanvas_Option()
	{
		int x = Graph.lcd_cw;
		int y = Graph.lcd_ch;

		int wave_tick = (runState == 2)
							? (runState_tick > pageFadeTick) ?pageFadeTick :runState_tick
							: pageFadeTick -((runState_tick > pageFadeTick) ?pageFadeTick :runState_tick);
		// The options panel slides right by 120 pixels per wave tick.
		x += wave_tick *120;
		

		Graph.DrawImage(Applet.imgTemp[17], x, y +30, 0, 0, 0, 1, 1, 0, null);
								// 검은 바탕
		for(int i=0; i<ITEM_OPTION_MAXNUM; i++)
		{
			int param = 0;
			if(i == 0)
				param = Applet.soundVolume;
			else if(i == 1)
				param = Applet.bgmVolume;
			else if(i == 2)
				param = Sound.getVibration();

			int pos_y = y -115 +i*100;
			// A value of 0 draws frames 2 and 1 (off shown as active); any other value, such as
			// volume 4 or 5, draws frames 0 and 3.
			if( param == 0)
			{
				Graph.DrawImage(Applet.imgTemp[18], x+ 40, pos_y, 2, 0, 0, 1, 1, 0, null);
				Graph.DrawImage(Applet.imgTemp[18], x+ 190, pos_y, 1, 0, 0, 1, 1, 0, null);
			}
			else
			{
				Graph.DrawImage(Applet.imgTemp[18], x+ 40, pos_y, 0, 0, 0, 1, 1, 0, null);
				Graph.DrawImage(Applet.imgTemp[18], x+ 190, pos_y, 3, 0, 0, 1, 1, 0, null);
			}
		}
		
		// 유저 ID 출력
		if(Applet.userData.GetUniqueNum() > 0L)
		{
			// The ID line appears only when the unique number is positive.
			Applet.tempString = "ID : " +Applet.userData.GetUniqueNum();
			Applet.DrawShadowString(x -260, y+420, 0, 1, 0xFF13445DL, 0L, Applet.tempString);
		}
		
		// Frames depend on whether the language is 0, and the move-tick keys 1, 2 and 4 match the
		// buttons TouchSetting places here.
		Applet.DrawImageScaleByMoveTick(Applet.imgTemp[18], x -140, y +300, (Applet.language == 0)? 4: 6, 0, 0, 1, 1, 0, null, 1, 0, 0, 0);
		Applet.DrawImageScaleByMoveTick(Applet.imgTemp[18], x +140, y +300, (Applet.language == 0)? 7: 8, 0, 0, 1, 1, 0, null, 2, 0, 0, 0);
		Applet.DrawImageScaleByMoveTick(Applet.imgTemp[18], x, y -250, (Applet.language == 0)? 9: 10, 0, 0, 1, 1, 0, null, 4, 0, 0, 0);
	}

	void drawCanvas_LanguageSel()
	{
		int x = Graph.lcd_cw;
		int y = Graph.lcd_h;

		int wave_tick = (runState == 2)
							? (runState_tick > pageFadeTick) ?pageFadeTick :runState_tick
							: pageFadeTick -((runState_tick > pageFadeTick) ?pageFadeTick :runState_tick);
		// The language panel slides down by 80 pixels per wave tick.
		y += wave_tick *80;
		

		Graph.DrawImage(Applet.imgTemp[17], x, y, 0, 0, 0, 1, 2, 0, null);
		Graph.DrawImage(Applet.imgTemp[18], x, y -450, 0, 0, 0, 1, 1, 0, null);
														// 네모, 언어 설정
		y -= 370;
		for(int i=0; i<2; i++)
		{
			Graph.DrawImage(Applet.imgTemp[19], x -180, y, 0, 1, 0, 1, 1, 0, null);

			// Only the row equal to menuSelect gets the highlight, so none shows while it is -1.
			if(i == menuSelect)
				Applet.DrawImageScaleByMoveTick(Applet.imgTemp[19], x -180, y -5, 0, 0, 0, 1, 1, 0, null, 16, i, menuSelect, 8);
								// 선택 언어

	        Applet.DrawLargyShadowString(x	, y +2, 1, 1, 0xFFFFFFFFL, 0xFF000000L, cons.GAME_LANGUAGE_NAME[i]);
			y += 80;
		}
	}


	void drawCanvas_ItemShop()
	{
		// The shop gets the transition state and tick so it can animate its own slide.
		Applet.skillBox.paint(runState_tick, runState);
	}

	void drawCanvas_Rank()
	{
		Applet.gameRank.Paint();
	}
	
	void drawCanvas_Prepare()
	{
		Applet.gamePrepare.Paint();
	}
	
	void drawCanvas_GameResult()
	{
		Applet.gameResult.Paint();
	}

	void drawCanvas_MessageBox()
	{
		Applet.messageBox.Paint();
	}

	void drawCanvas_Album()
	{
		Applet.album.Paint();
	}

	void drawCanvas_Works()
	{
		Applet.works.Paint();
	}

	
	void drawCanvas_Slot()
	{
		Applet.dailySpin.PaintGame();
	}
	
	
	
}
