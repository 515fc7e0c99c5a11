package com.elderen.game.puzanimalch.egame.canvas.data;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.Rid;
import com.elderen.game.puzanimalch.egame.TouchScreen;
import com.elderen.game.puzanimalch.egame.cdata.Sound;
import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.data.CharacterManager;
import com.elderen.game.puzanimalch.egame.game.LanguageGlobal;
import com.elderen.game.puzanimalch.egame.game.SkillBox;
import com.elderen.game.puzanimalch.egame.game.puzzle.GameMission;
import com.elderen.game.puzanimalch.egame.lib.ClbLoader;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;
import com.elderen.game.puzanimalch.egame.lib.Graph;
import com.elderen.game.puzanimalch.egame.lib.myImage;

/**
 * Stage preparation, screen 13: the current story stage with its missions and best stars, the
 * three pre-items to take along, and the start button that spends a ticket.
 */
public class View_GamePrepare {

	public static final int STATE_START=0;
	public static final int STATE_RUN=1;
	public static final int STATE_GAME=2;
	public static final int STATE_BACK=3;

	public static final int COLOR_BOARD = 0xFF4A6B8A;

	public myImage imgNumber_Level;
	public myImage imgStar;
	public myImage imgBoardObj;
	public myImage imgBooster;
	public int curSelect;
	public int tick;
	public int runState;

	// ================================================
	public void init() {
		// A new stage starts with no pre-item chosen and with the after-item offer unused.
		Applet.gameItem.init(true);
		curSelect = -1;
		changeRunState(STATE_START);
	}

	// ================================================
	public void Load() {
		// imgStar marks whether everything is loaded; Free nulls it so the next Load reloads all.
		if (imgStar == null) {
			imgNumber_Level = ClbLoader.CreateImage(Rid.i_num_stage_level, 0, 0);
			imgStar = ClbLoader.CreateImage(Rid.i_result_star, 15, 0);
			imgBoardObj = ClbLoader.CreateImage(Rid.i_result_inner, 0, 0);
			imgBooster = ClbLoader.CreateImage(Rid.i_preitem_icon_1, 0xff, 0);
			ClbUtil.SystemGC();
		}
	}

	public void Free() {
		cons.SAFE_DELETE_IMAGE(imgNumber_Level);	imgNumber_Level = null;
		cons.SAFE_DELETE_IMAGE(imgStar);		imgStar = null;
		cons.SAFE_DELETE_IMAGE(imgBoardObj);	imgBoardObj = null;
		cons.SAFE_DELETE_IMAGE(imgBooster);		imgBooster = null;
		ClbUtil.SystemGC();
	}

	// ================================================
	public void TouchSetting(int type, int type1){
		// The rectangles line up with Paint, whose board top is lcd_ch-420: pre-items (key 1,
		// params 0..2) 180 px apart at lcd_ch+100, the start button (key 16) at lcd_ch+370 and the
		// X (key 17) at the top right.
		TouchScreen.initTouch();
		Applet.SetTouchMenuPay(0);
		for (int i = 0; i < SkillBox.PRE_ITEM_MAXNUM; i++) {
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(1, Graph.lcd_cw - 180 + i*180, Graph.lcd_ch + 100, 140, 140, 1, 1, 0, i);
		}
		TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, Graph.lcd_cw, Graph.lcd_ch + 370, 280, 80, 1, 1, 0, 0);
		TouchScreen.SetButton_Clr(Graph.lcd_cw + 290, Graph.lcd_ch - 410);
	}

	public void InputKey(int keyType) {
		// A keyType of 0 means no input and is ignored.
		if (keyType == 0) {
			return;
		}
		// Keys count only while the board stands still; the key state is cleared either way.
		if (runState == STATE_RUN && !Applet.CheckTouchMenuPay()) {
			if (Applet.KeyPressCheck(1)) {
				SelectPreItem(TouchScreen.paramStore);
			} else if (Applet.KeyPressCheck(16)) {
				Applet.ChangeMoveTick(-5, 16);
				StartStage();
			} else if (Applet.KeyPressCheck(17)) {
				TouchScreen.DeleteClrBtn();
				changeRunState(STATE_BACK);
				Sound.SetEf(2, 0);
			}
		}
		Applet.KeyPressReset();
	}

	/**
	 * Toggles pre-item index. One the hero has none of opens the shop's booster tab for it instead;
	 * SkillBox reads the item from cipher slot 5, as for the game items.
	 */
	public void SelectPreItem(int index) {
		if (index < 0 || index >= SkillBox.PRE_ITEM_MAXNUM) {
			return;
		}
		Applet.ChangeMoveTick(-5, 1, index, true);
		curSelect = index;
		if (Applet.gameItem.GetPreItem(index) > 0) {
			Applet.gameItem.SetPreItem(index, 0);
		} else if (CharacterManager.defaultHeroData.GetPreItemCnt(index) > 0) {
			Applet.gameItem.SetPreItem(index, 1);
		} else {
			Applet.SetChiper(5, index);
			Applet.changeNextScreenDirect(5, 1, 0, SkillBox.CASH_TAP_BOOSTER, false);
		}
	}

	/**
	 * Spends one ticket and the chosen pre-items, then slides out so that Update starts the stage.
	 * With no ticket left the shop opens on its ticket tab. FreeCharging refills tickets on its own
	 * once they drop below 5.
	 */
	public void StartStage() {
		if (CharacterManager.defaultHeroData.GetTicketCnt() <= 0) {
			Applet.changeNextScreenDirect(5, 1, 0, SkillBox.CASH_TAP_TICKET);
			return;
		}
		CharacterManager.defaultHeroData.AddTicketCnt(-1);
		int cnt = Applet.gameItem.GetPreItemCheckCnt();
		if (cnt > 0) {
			CharacterManager.defaultHeroData.AddPreItemUseCnt(cnt);
		}
		// DoSubPreItem saves the hero itself when it takes an item.
		Applet.gameItem.DoSubPreItem();
		if (cnt == 0) {
			Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);
		}
		TouchScreen.DeleteClrBtn();
		changeRunState(STATE_GAME);
		Sound.SetEf(4, 0);
	}

	/**
	 * Returns 1 to start the stage, -1 to go back, and 0 while the screen stays.
	 */
	public int Update() {
		int ret = 0;
		tick++;

		switch (runState) {
		case STATE_START:
			if (tick == 1) {
				Sound.SetEf(3, 0);
			} else if (tick > 5) {
				changeRunState(STATE_RUN);
			}
			break;
		case STATE_GAME:
		case STATE_BACK:
			// The wait of 5 ticks lets Paint slide the board out before images are freed.
			if (tick > 5) {
				Free();
				ret = (runState == STATE_GAME ? 1 : -1);
			}
			break;
		case STATE_RUN:
		default:
			break;
		}
		return ret;
	}

	// ================================================
	public void changeRunState(int newState){
		tick = 0;
		runState = newState;

		switch (newState)
		{
		case STATE_START:
			Load();
			break;
		}
	}

	// ================================================
	public void Paint(){
		int pos_x = Graph.lcd_cw;
		int pos_y = Graph.lcd_ch - 420;
		int ani = 0;
		int i, x, y;
		int stage = CharacterManager.defaultHeroData.GetCurStageStory();

		// The slide offset ani runs from 5 down to 0 when entering and from 0 up to 5 when leaving.
		if (runState == STATE_START) {
			ani = 5 - (tick > 5 ? 5 : tick);
		} else if (runState == STATE_GAME || runState == STATE_BACK) {
			ani = tick > 5 ? 5 : tick;
		}
		pos_x += ani*150;
		Applet.DrawButtonPlus(0, -(ani*20));

		// the window's body, then its frame
		Graph.SetColor(COLOR_BOARD);
		Graph.FillRect(pos_x, Graph.lcd_ch + 10, 620, 860, 1, 1);
		Applet.DrawTitleWindow(pos_x, Graph.lcd_ch + 10, 620, 860, 1, 1, 0, 0, 0, null, null);
		// 화면타이틀: stage number
		Graph.DrawImage(Applet.imgTitleBand, pos_x, pos_y + 10, 0, 0, 0, 1, 1, 0, null);
		Graph.DrawImage(imgNumber_Level, pos_x + 30, pos_y + 8, 10, 0, 0, 2, 1, 0, null);
		Graph.DrawNum(imgNumber_Level, pos_x + 40, pos_y + 8, 0, stage+1, 0, 1, 0, false);

		// best stars of this stage
		int starCnt = CharacterManager.GetCurrentStageStar();
		for (i = 0; i < 3; i++) {
			Graph.DrawImage(imgStar, pos_x - 140 + i*140, pos_y + 127, 0, 1, 0, 1, 1, 0, null);
			if (i < starCnt) {
				Graph.DrawImage(imgStar, pos_x - 140 + i*140, pos_y + 129, 0, 0, 0, 1, 1, 0, null);
			}
		}

		// ---------------------------------------- 미션
		Applet.DrawOutlineString(pos_x, pos_y + 250, 1, 1, Applet.color_titleBand_txt, Applet.color_titleBand_outline, LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_CHALLENGE], 2);
		int cnt = CharacterManager.missionArray[stage*11 + 2];
		// Slots are 120 px apart and centred on pos_x, each with its block frame and target value.
		x = pos_x - (cnt-1)*60;
		y = pos_y + 340;
		for (i = 0; i < cnt; i++) {
			int kind = CharacterManager.missionArray[stage*11 + 3 + i*2];
			int value = CharacterManager.missionArray[stage*11 + 4 + i*2];
			Graph.DrawImage(imgBoardObj, x - 1, y, 2, 0, 0, 1, 1, 0, null);
			int colN = GameMission.GetMissionBlockFrame(kind);
			if (colN >= 0) {
				Graph.DrawImage(Applet.imgBlockSm, x, y - 10, 0, colN, 0, 1, 1, 0, null);
			}
			Graph.DrawNum(Applet.imgNumber_MissionCnt, x, y + 23, 0, value, 1, 1, -1, false);
			x += 120;
		}

		// ---------------------------------------- 미리사용 아이템
		y = pos_y + 520;
		for (i = 0; i < SkillBox.PRE_ITEM_MAXNUM; i++) {
			x = pos_x - 180 + i*180;
			Applet.DrawImageScaleByMoveTick(imgBooster, x, y, 0, i, 0, 1, 1, 0, null, 1, i, Applet.moveParam, 10);
			// The count sits at the lower right; an empty item shows frame 10 instead.
			int itemCnt = CharacterManager.defaultHeroData.GetPreItemCnt(i);
			Graph.DrawImage(Applet.imgItemCheckCircle, x + 45, y + 40, 0, 0, 0, 1, 1, 0, null);
			if (itemCnt > 0) {
				Graph.DrawNum(Applet.imgNumber_itemCheck, x + 46, y + 41, 0, itemCnt, 1, 1, 0, false);
			} else {
				Graph.DrawImage(Applet.imgNumber_itemCheck, x + 46, y + 41, 10, 0, 0, 1, 1, 0, null);
			}
			// A chosen item gets the check mark at the upper left.
			if (Applet.gameItem.GetPreItem(i) > 0) {
				Graph.DrawImage(Applet.imgItemCheckCircle, x - 45, y - 40, 0, 0, 0, 1, 1, 0, null);
				Graph.DrawImage(Applet.imgNumber_itemCheck, x - 45, y - 40, 11, 0, 0, 1, 1, 0, null);
			}
			Applet.DrawShadowString(x, y + 85, 1, 1, -1L, 0xFF000000L, SkillBox.preItem_name[i]);
		}
		// explanation of the item tapped last
		if (curSelect >= 0) {
			Applet.DrawShadowString(pos_x, y + 160, 1, 1, -1L, 0xFF000000L, SkillBox.preItem_explain[curSelect]);
		}

		// start button
		Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, pos_x, pos_y + 790, 0, 0, 0, 1, 1, 0, null, 16, 0, 0, 0);
		Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm, pos_x, pos_y + 790, 1, 0, 0, 1, 1, 0, null, 16, 0, 0, 0);
	}
}
