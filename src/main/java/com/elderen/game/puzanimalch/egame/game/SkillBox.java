/*
 * Runs a sliding shop popup that lists gem, coin, ticket, booster, play-item and spin packages one
 * tab at a time and turns a touched row into a purchase. SetCanvas picks the tab and enters
 * STATE_START, which loads images and parks the window off screen to the right. update then slides
 * it left until centred and switches to STATE_SKILL, which builds touch buttons that inputProcess
 * reads. ClickBtnIcon checks the balance against the static price tables and calls BuyLink, which
 * sends the order through Applet.gameNet and shows a thank-you popup via SetError. Closing slides
 * the window out to the right, then Free releases the images.
 */
package com.elderen.game.puzanimalch.egame.game;

import android.util.Log;

import chpay.PayCenter;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.TouchScreen;
import com.elderen.game.puzanimalch.egame.cdata.Sound;
import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.data.CharacterManager;
import com.elderen.game.puzanimalch.egame.lib.ClbLoader;
import com.elderen.game.puzanimalch.egame.lib.ClbTextData;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;
import com.elderen.game.puzanimalch.egame.lib.Graph;
import com.elderen.game.puzanimalch.egame.lib.PixelOp;
import com.elderen.game.puzanimalch.egame.lib.myImage;

import java.util.Map;

public class SkillBox {
	/**
	 * STATE_START and STATE_ENTER share the slide-in code in update and inputProcess; in
	 * changeState they differ only in that STATE_START also loads the images.
	 */
	public static final int STATE_START = 0;
	public static final int STATE_SKILL 	= 1;
	public static final int STATE_ERROR 	= 2;
	public static final int STATE_MESSAGE 	= 3;
	public static final int STATE_DISAPPEAR	= 4;
	public static final int STATE_ENTER	= 5;		// 상점 탭 전환후 상점화면 손가락 안보이는 시간
	public static final int STATE_END = 6;
	
	/**
	 * These indices pick entries in preItem_name and preItem_explain and the row of
	 * CASH_BOOSTER_MONEY, whose 3 rows match PRE_ITEM_MAXNUM.
	 */
	public static final int PRE_ITEM_TURN_ADD = 0;
	public static final int PRE_ITEM_Lighting_ADD = 1;
	public static final int PRE_ITEM_MISSION_ADD = 2;
	public static final int PRE_ITEM_MAXNUM = 3;
	public static String[] preItem_name;
	public static String[] preItem_explain;
	public static String afterItem_turn_explain;
	public static final int AFTER_TURN_ADD_CNT = 5;		// 사용후 추가되는 횟수
	
	/**
	 * These indices pick entries in playItem_name and playItem_explain and the row of
	 * CASH_GAMEITEM_MONEY, whose 5 rows match PLAY_ITEM_MAXNUM.
	 */
	public static final int PLAY_ITEM_ERASE_BLOCK = 0;	// 칸없애기
	public static final int PLAY_ITEM_CHANGE = 1;		// 바꾸기
	public static final int PLAY_ITEM_CLEANUP = 2;		// 블럭 정리하기
	public static final int PLAY_ITEM_FLOWER_CHANGE = 3;	// 포이즌 바꾸기해적 보너스 아이템
	public static final int PLAY_ITEM_ERASE_STONE = 4;		// 장애물 제거
	public static final int PLAY_ITEM_MAXNUM = 5;
	public static String[] playItem_name;
	public static String[] playItem_explain;
	public static String[] playItem_notice;
	
	// 전투중 아이템 설명 메세지
	public static String[] playItem_start_explain;
	
	public static final int PRE_TURN_ADD_CNT = 5;		// 구입시 추가되는 횟수
	/**
	 * 900000 ms; FreeChargingTime adds it to the current time, and FreeChargingApply divides
	 * elapsed time by it to count earned tickets.
	 */
	public static int FREE_CHARGY_TIME = 15*60*1000;	// 15분
	public static int CASH_DIA_MAXNUM = 5;	// 5개 구입
	public static String[] CASH_DIA_NAME;	// 돈 이름
	public static String[] CASH_DIA_EXPLAIN;	// 돈 설명
	/**
	 * Gem amount shown on each gem row, paired by index with CASH_DIA_MONEY; its 5 entries match
	 * CASH_DIA_MAXNUM.
	 */
	public static int[] CASH_DIA_CNT = new int[]{  10, 22, 60, 130, 300 };
	/**
	 * Only row 0 is read, in paint, where each price is cast to long, so 2.0f is displayed as 2.
	 */
	public static float[][] CASH_DIA_MONEY = new float[][]{
		{  1.0f, 2.0f, 5.0f, 10.0f, 20.0f },
		{  1.0f, 2.0f, 5.0f, 10.0f, 20.0f },
	};			
	public static int CASH_COIN_MAXNUM = 3;	// 3개 구입
	public static String[] CASH_COIN_NAME;	// 코인 이름
	public static String[] CASH_COIN_EXPLAIN;	// 코인 설명
	/**
	 * Row i grants CASH_COIN_CNT[i] coins for CASH_COIN_MONEY[i] gems; for example row 1 costs 5
	 * gems and shows 3500.
	 */
	public static int[] CASH_COIN_CNT = new int[]{  1000, 3500, 5000 };
	/**
	 * ClickBtnIcon compares these prices with the gem count, not the coin count.
	 */
	public static int[] CASH_COIN_MONEY = new int[]{  1, 5, 10 };
	//
	public static String CASH_TICKET_NAME;					// 티켓 이름
	public static String CASH_TICKET_EXPLAIN;	// 티켓 설명
	/**
	 * Checked against the gem count in ClickBtnIcon; a single purchase button exists for it.
	 */
	public static int CASH_TICKET_MONEY = 5;		// 5젬으로 추가
	//
	public static final int CASH_TAP_DIA = 0;
	public static final int CASH_TAP_COIN = 1;
	public static final int CASH_TAP_TICKET = 2;
	public static final int CASH_TAP_BOOSTER = 3;
	public static final int CASH_TAP_GAMEITEM = 4;
	public static final int CASH_TAP_SLOT = 5;
	
	public static final int CASH_TAP_ITEM_DIA = 6;		// 선할인 젬(상점탭과 다름)
	public static final int CASH_TAP_ITEM_COIN = 7;		// 선할인 코인(상점탭과 다름)
	//
	public static final int CASH_TAP_MAXNUM = 8;
	//
	public static int CASH_GAMEITEM_MAXNUM = 3;	// 3개 구입
	/**
	 * Amounts on the three rows of the booster and play-item tabs; SetError also puts them in the
	 * thank-you text.
	 */
	public static int[] CASH_GAMITEM_CNT = new int[]{  3, 6, 9 };		// 아이템 개수 : 3개/6개/9개
	/**
	 * Indexed [item][row], with the item taken from Applet.GetChiper(5) and the row from the
	 * touched button; for example item 1, row 2 costs 35 gems.
	 */
	public static int[][] CASH_GAMEITEM_MONEY = new int[][]{
		{  10, 15, 20 },
		{  15, 25, 35 },
		{  20, 35, 50 },
		{  20, 35, 50 },
		{  20, 35, 50 },
	}; 
	//
	public static int[][] CASH_BOOSTER_MONEY = new int[][]{
		{  15, 25, 35 },
		{  15, 25, 35 },
		{  15, 25, 35 },	
	}; 
	//
	public static int CASH_SPIN_MAXNUM = 3;	// 3개 구입
	/**
	 * Row i grants CASH_SPIN_CNT[i] spins for CASH_SPIN_MONEY[i] coins, so row 1 gives 10 spins
	 * for 4500 coins.
	 */
	public static int[] CASH_SPIN_CNT = new int[]{  3, 10, 50 };		// 추가개수 
	public static int[] CASH_SPIN_MONEY = new int[]{  1500, 4500, 20000 };		// 가격 
	public static String[] CASH_SPIN_NAME;	// 이름
	public static String[] CASH_SPIN_EXPLAIN;	// 설명
	//
	public static int CASH_AFTERITEM_MONEY = 10;
	//
	public static final int ERROR_BUY_DIA_THANKS  = 0;
	//
	public static final int ERROR_MAXNUM = 1;
	//
	public static String SKILL_ERROR_STR[];
	//
	public static final int RES_INDEX_DIA = 0;
	public static final int RES_INDEX_COIN = 1;
	public static final int RES_INDEX_TICKET = 2;
	public static final int RES_INDEX_MAXNUM = 3;
	//
	public static final int ITEM_NOTICE_NO_CURSOR = 0;	// 커서가 안보이는 게임아이템
	public static final int ITEM_NOTICE_NO_CHANGE_CURSOR = 1;
	
	public static final int TIME_EXPLAIN_POPUP = 100;
	
	/**
	 * Set by SetError and cleared by StageInit and Free.
	 */
	public int mError;
	public int mSelect;
	int tick;
	
	/**
	 * 1 means a short popup animation that ends after 5 ticks, and 2 means a pending switch to
	 * pushState after the same wait; both are timed by runState_tick.
	 */
	public int runState;
	public int runState_tick;
	
	/**
	 * Current screen state; written only through changeState, which also resets tick and restarts
	 * the runState animation.
	 */
	int state;
	public int pushState;
	public boolean bFocus;
	/**
	 * window_x and window_y are the centre of the panel; paint and TouchSetting take window_y -
	 * 480 as its top edge.
	 */
	public int window_x;
	public int window_y;
	public int tabSub;
	public int itemChangeTime;		// 아이템 바꿀때 딜레이
	//
	// 돈 아이템 구매 했을 때
	public int curSelectCash;
	public int curBuyConfirm;
	public int buyConfirmDepth;
	// 상점탭 클릭 리스트
	public int clickedCashTab;
	/**
	 * Counts down once per update and is reset to 0 by SetCanvas and ChangeTab.
	 */
	public int tick_clickCash;
	public int touchParam;
	
	String messageStr;
	public void init(){
		StageInit();
	}
	
	public void StageInit()
	{
		mError = 0;
		bFocus = false;
	}
	
	/**
	 * Only in STATE_MESSAGE with key 16 does this store the button's param_2 (0 or 1, from the two
	 * message buttons in TouchSetting) into mSelect and play a sound; the key is always returned
	 * unchanged.
	 */
	public int CheckButton(int btn_idx, int key){
		if( state == STATE_MESSAGE){
			if( key == 16 ){
				mSelect = TouchScreen.mButton[btn_idx].param_2;
				
				Sound.SetEf(4, 0);
			}
		}
		return key;
	}
	
	/**
	 * Rebuilds the whole touch list from scratch for the current state; the last SetButton
	 * argument is the row index, which later comes back as TouchScreen.paramStore.
	 */
	public void TouchSetting(int param_1, int param_2){
		TouchScreen.initTouch();
		int index;
		int pos_x, pos_y;
		pos_x = window_x;
		// Row offsets here match paint: rows are 140 apart from 200 on gem tabs and from 480
		// elsewhere, so the third coin row's button sits at pos_y+760.
		pos_y = window_y - 480;
		if( state == STATE_SKILL){
			int moveHeight = 140;
			int startY1 = 200;
			int startY2 = 480;
			//
			if( clickedCashTab == CASH_TAP_DIA || clickedCashTab == CASH_TAP_ITEM_DIA ){
				// 돈아이템
				for( index=0; index<CASH_DIA_MAXNUM; index++ ){
					TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, pos_x+180, pos_y+startY1+index*moveHeight, 230, 80, 1, 1, 0, index);
				}
			}
			else if( clickedCashTab == CASH_TAP_COIN || clickedCashTab == CASH_TAP_ITEM_COIN ){
				// 돈아이템
				for( index=0; index<CASH_COIN_MAXNUM; index++ ){
					TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, pos_x+180, pos_y+startY2+index*moveHeight, 230, 80, 1, 1, 0, index);
				}
			}
			else if( clickedCashTab == CASH_TAP_TICKET ){
				// 돈아이템
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, pos_x+180, pos_y+700, 230, 80, 1, 1, 0, 0);
			}
			else if( clickedCashTab == CASH_TAP_BOOSTER || clickedCashTab == CASH_TAP_GAMEITEM ){
				//
				for( index=0; index<CASH_GAMEITEM_MAXNUM; index++ ){
					TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, pos_x+180, pos_y+startY2+index*moveHeight, 230, 80, 1, 1, 0, index);
				}
			}
			// 
			if( clickedCashTab == CASH_TAP_SLOT ){
				for( index=0; index<CASH_SPIN_MAXNUM; index++ ){
					TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, pos_x+180, pos_y+startY2+index*moveHeight, 230, 80, 1, 1, 0, index);
				}
			}
			// The close button is added on every tab, at the top-right spot where paint draws the
			// close image.
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, pos_x+310, pos_y+10, 80, 80, 1, 1, 0, 0);
		}
		else if( state == STATE_ERROR){
			// In the error and message states, param_1 and param_2 give the button y positions
			// instead of the panel layout.
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, Graph.lcd_cw, param_1, 40, Graph.lcd_ch, 1, 1, 0, 0);
		}
		else if( state == STATE_MESSAGE){
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, Graph.lcd_cw-40, param_1, 40, Graph.lcd_ch, 1, 1, 0, 0);
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, Graph.lcd_cw+40, param_2, 40, Graph.lcd_ch, 1, 1, 0, 1);
		}
			
	}
	
	
	
	public boolean TouchClick(int point_x, int point_y){
		return true;
	}
	/**
	 * A keyCode of 0 returns false; otherwise the result is always true, and the actual key is
	 * read through Applet.KeyPressCheck.
	 */
	public boolean inputProcess(int keyCode)
	{
		if( keyCode==0 ) return false;
		switch( state){
		// Any key during the slide-in snaps the window to centre and skips the rest of the
		// animation.
		case STATE_START:	// 처음엔 아무것도 하지 않고 다음으로
		case STATE_ENTER:
			window_x = Graph.lcd_cw;
			changeState( STATE_SKILL);
			break;
		case STATE_SKILL:
			if( Applet.KeyPressCheck(17) ){
				Applet.ChangeMoveTick(-5, 17);
				// The ITEM_DIA and ITEM_COIN tabs go back to the tab number stored under slots 6
				// and 7 and slide in again instead of closing.
				if( clickedCashTab == CASH_TAP_ITEM_DIA ){
					int before = Applet.GetChiper(6);
					ChangeTab( before );
					changeState( STATE_ENTER );
				}
				
				else if( clickedCashTab == CASH_TAP_ITEM_COIN ){
					int before = Applet.GetChiper(7);
					ChangeTab( before );
					changeState( STATE_ENTER );
				}
				else{
					// Clears the buttons so no touch lands during the slide-out that
					// STATE_DISAPPEAR runs in update.
					TouchScreen.DeleteClrBtn(); 
					changeState( STATE_DISAPPEAR );
				}
			}
			else if( Applet.KeyPressCheck(16) ){
				// 해당 아이템 구입
				//
				if( clickedCashTab == CASH_TAP_DIA || clickedCashTab == CASH_TAP_ITEM_DIA ){
					Log.d("paytrace", "click_cash_dia");
					
					Applet.ChangeMoveTick(-5, 16, TouchScreen.paramStore);
					
					PayCenter.getInstance().doPay(Applet.mainApp,
							TouchScreen.paramStore, new PayCenter.CPayListener() {
								@Override
								public void success(Map<String, String> paramMap) {
									ClickBtnIcon(clickedCashTab, TouchScreen.paramStore);
								}
							});
				}
				else{
					// All other tabs go straight to the balance check in ClickBtnIcon.
					ClickBtnIcon( clickedCashTab, TouchScreen.paramStore );
				}
			}
			break;
		case STATE_ERROR:
			// Either key closes the thank-you popup; PushState holds the return to STATE_SKILL
			// until the runState 2 wait ends.
			if( Applet.KeyPressCheck_Ctrl(16) || Applet.KeyPressCheck(17) ){
				Applet.ChangeMoveTick(-5, 17);
				PushState( STATE_SKILL ); 
			}
			break;
		}
		return true;
	}
	
	
	/**
	 * Returns true only when the popup has finished (slid fully out or STATE_END), with bFocus
	 * cleared; otherwise it returns false.
	 */
	public boolean update(){
		tick++;
		runState_tick++;
		if( tick_clickCash > 0 ) tick_clickCash--;
		// 처리
		if(runState == 1){
			if( runState_tick > 5 )
				runState = 0;
		}
		else if(runState == 2){
			if( runState_tick > 5 )
				changeState(pushState);
		}
		//
		switch( state){
		case STATE_START:	// 처음엔 아무것도 하지 않고 다음으로
		case STATE_ENTER:
			// The window starts at lcd_w+lcd_cw+120 and moves 120 per frame; with lcd_w 720 it
			// goes 1200 to 360 in seven steps, then clamps and enters STATE_SKILL.
			if( window_x < Graph.lcd_cw ) break;
			int moveValue = 120;
			window_x -= moveValue;
			if( window_x <= Graph.lcd_cw ){
				window_x = Graph.lcd_cw;
				changeState( STATE_SKILL);
			}
			break;
			
		case STATE_SKILL:
			
			// After two ticks, buttons are rebuilt if fewer than 2 exist, and the ticket tab
			// closes itself once the ticket count reaches 5.
			if( tick > 2){
				if( TouchScreen.button_count < 2 )
					TouchSetting(0, 0);
				if(clickedCashTab == CASH_TAP_TICKET ){
					if( CharacterManager.defaultHeroData.GetTicketCnt() >= 5 ){
						changeState( STATE_DISAPPEAR);
					}
				}
			}
			break;
			
		case STATE_DISAPPEAR:
			// Moves right 120 per frame until the centre passes lcd_w+lcd_cw, then releases images
			// and drops focus.
			if( window_x >= Graph.lcd_w + Graph.lcd_cw ){		// 해당 pos_x 가 화면 밖으로 나가야 한다.
				Free();
				bFocus = false;
				return true;
			}
			moveValue = 120;
			window_x += moveValue;
			break;
			
		case STATE_END:
			bFocus = false;
			return true;
		}
		return false;
	}
	
	
	
	
	/**
	 * Draws nothing without focus; otherwise it draws the board, the active tab's rows, the shared
	 * balance, and either the message popup or the close button.
	 */
	public void paint(int _tick, int param){
		if( !bFocus) return;
		int pos_x, pos_y;
		pos_x = window_x;
		pos_y = window_y - 480;
		
		int index, move, moveValue;
		//
		Graph.DrawImage( imgBoard, pos_x, pos_y, 0, 0, 0, 1, 0, 0, null);
		Graph.DrawImage( imgInner, pos_x, pos_y+10, 1, 0, 0, 1, 1, 0, null);
		
		
		// 1. 배경 그림을 그리고
		if( clickedCashTab == CASH_TAP_DIA || clickedCashTab == CASH_TAP_ITEM_DIA ){
			Applet.DrawOutlineString( pos_x, pos_y+10, 1, 1, -2951L, Applet.color_titleBand_outline, LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_RES_DIA]+" "+LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_CHARGING], 3, 3);
			for( index=0; index<CASH_DIA_MAXNUM; index++ ){
				move = pos_y+200+index*140;
				Graph.DrawImage( imgInner, pos_x, move, 0, 0, 0, 1, 1, 0, null);
				Graph.DrawImage( imgItemGold, pos_x-235, move, index, 0, 0, 1, 1, 0, null);
				Graph.DrawImage( imgNumberCnt, pos_x-130, move, 10, 0, 0, 2, 1, 0, null);
				Applet.DrawNumberDotSplit(CASH_DIA_CNT[index], pos_x-135, move, 0, 1, 0xffff, -2, imgNumberCnt, 13);
				moveValue = 0;
				// Press feedback: while Applet.move_tick is negative for key 16 on this row, the
				// price button shifts by move_tick*2, so ChangeMoveTick(-5, ...) lifts it 10
				// pixels.
				if( Applet.move_tick < 0 && Applet.moveValue == 16 && Applet.moveParam == index )
					moveValue += Applet.move_tick*2;
				Graph.DrawImage( imgInner, pos_x+180, move+moveValue, 2, 0, 0, 1, 1, 0, null);
				Applet.DrawNumberSplitUnit(pos_x+180, move+moveValue, (long)(CASH_DIA_MONEY[0][index]), 1, 1, -1, imgNumberMoney, 13, 15, null);
			}
		}
		else if( clickedCashTab == CASH_TAP_COIN || clickedCashTab == CASH_TAP_ITEM_COIN ){
			Applet.DrawOutlineString( pos_x, pos_y+10, 1, 1, -2951L, Applet.color_titleBand_outline, LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_RES_COIN]+" "+LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_SPIN], 3, 3);
			// 보유 코인
			Graph.DrawImage( Applet.imgShopChipFrame, pos_x-220, pos_y+110+50, 0, 0, 0, 1, 1, 0, null);
			Graph.DrawImage( Applet.imgIconShopSm, pos_x-260-10, pos_y+110+50, 0, 1, 0, 1, 1, 0, null);
			Graph.DrawImage( Applet.imgNumber_Aura, pos_x-222-10, pos_y+109+50, 12, 0, 0, 2, 1, 0, null);
			// The coin tab also shows the player's coin count above the shared balance, which
			// shows gems on this tab.
			Graph.DrawNum( Applet.imgNumber_Aura, pos_x-220-10, pos_y+109+50, 0, CharacterManager.defaultHeroData.GetCoinCnt(), 0, 1, -6, false);
			move = pos_y+250;
			Graph.DrawImage( imgInner, pos_x, move, 3, 0, 0, 1, 1, 0, null);
			Graph.DrawImage( Applet.imgIconPlusShop, pos_x-3, move-40, 0, 1, 0, 1, 1, 0, null);
			Applet.DrawShadowString( pos_x, move+50, 1, 1, -12107979L, 0L, LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_SPIN_BUY]);
			for( index=0; index<CASH_COIN_MAXNUM; index++ ){
				move = pos_y+480+index*140;
				Graph.DrawImage( imgInner, pos_x, move, 0, 0, 0, 1, 1, 0, null);
				Graph.DrawImage( imgInner, pos_x-240, move, 5, 0, 0, 1, 1, 0, null);
				Graph.DrawImage( Applet.imgIconPlusShop, pos_x-240, move, 0, 0, 0, 1, 1, 0, null);
				Graph.DrawImage( imgNumberCnt, pos_x-140, move, 10, 0, 0, 2, 1, 0, null);
				Applet.DrawNumberDotSplit(CASH_COIN_MONEY[index], pos_x-145, move, 0, 1, 0xffff, -2, imgNumberCnt, 13);
				moveValue = 0;
				if( Applet.move_tick < 0 && Applet.moveValue == 16 && Applet.moveParam == index )
					moveValue += Applet.move_tick*2;
				Graph.DrawImage( imgInner, pos_x+180, move+moveValue, 2, 0, 0, 1, 1, 0, null);
				Graph.DrawImage( Applet.imgIconPlusShop, pos_x+120, move+3+moveValue, 0, 1, 0, 1, 1, 0, null);
				Graph.DrawNum( imgNumberMoney, pos_x+220, move+moveValue, 0, (int)(CASH_COIN_CNT[index]), 1, 1, -2, false);
			}
		}
		else if( clickedCashTab == CASH_TAP_TICKET ){
			Applet.DrawOutlineString( pos_x, pos_y+10, 1, 1, -2951L, Applet.color_titleBand_outline, LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_RES_TICKET]+" "+LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_FULL_CHARGING], 3, 3);
			move = pos_y+250;
			Graph.DrawImage( imgInner, pos_x, move, 3, 0, 0, 1, 1, 0, null);
			//
			Graph.DrawImage( Applet.imgIconPlusShop, pos_x-5, move-40, 0, 2, 0, 1, 1, 0, null);
			//
			Graph.DrawImage( Applet.imgGameMenuBar, pos_x, move+170, 0, 0, 0, 1, 1, 0, null);
			Applet.DrawShadowString( pos_x, move+45, 1, 1, -12107979L, 0L, LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_CONTINUE_HEART_BUY]);
			//
			// 무료 티켓 카운트 
			if( CharacterManager.defaultHeroData.GetTicketCnt() < 5 ){
				if( Applet.freeCharge.GetState() == 1 ){
					long cur_time = ClbUtil.CurrentTimeMs();
					long time_gap = Applet.freeCharge.GetTimeCnt() - cur_time;
					if( time_gap < 0 )
						time_gap = 0;
					Applet.tempString = Applet.GetStringDatesAll(time_gap, 0x30, 1);
					Applet.DrawLargyShadowString( pos_x, move+170, 1, 1, -12107979L, 0L, Applet.tempString);
				}
			}
			move += 450;;
			Graph.DrawImage( imgInner, pos_x, move, 0, 0, 0, 1, 1, 0, null);
			Graph.DrawImage( imgInner, pos_x-240, move, 5, 0, 0, 1, 1, 0, null);
			//
			Graph.DrawImage( Applet.imgIconPlusShop, pos_x-240, move+2, 0, 2, 0, 1, 1, 0, null);
			//
			Graph.DrawImage( imgNumberCnt, pos_x-140, move, 10, 0, 0, 2, 1, 0, null);
			// Shows how many tickets the purchase restores, namely 5 minus the current count.
			Applet.DrawNumberDotSplit(5-CharacterManager.defaultHeroData.GetTicketCnt(), pos_x-145, move, 0, 1, 0xffff, -2, imgNumberCnt, 13);
			moveValue = 0;
			// 
			if( Applet.move_tick < 0 && Applet.moveValue == 16 )
				moveValue += Applet.move_tick*2;
			Graph.DrawImage( imgInner, pos_x+180, move+moveValue, 2, 0, 0, 1, 1, 0, null);
			Graph.DrawImage( Applet.imgIconPlusShop, pos_x+140, move-2+moveValue, 0, 0, 0, 1, 1, 0, null);
			Graph.DrawNum( imgNumberMoney, pos_x+220, move+moveValue, 0, CASH_TICKET_MONEY, 1, 1, 0, false);
		}
		else if( clickedCashTab == CASH_TAP_BOOSTER || clickedCashTab == CASH_TAP_GAMEITEM ){
			// The item index from Applet.GetChiper(5) picks the title, icon frame, explanation and
			// price row for both tabs.
			int itemIndex = Applet.GetChiper(5);
			Applet.tempString = (clickedCashTab == CASH_TAP_BOOSTER)? preItem_name[itemIndex] : playItem_name[itemIndex];
			Applet.tempString = Applet.tempString+" "+LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_CHARGING];
			Applet.DrawOutlineString( pos_x, pos_y+10, 1, 1, -2951L, Applet.color_titleBand_outline, Applet.tempString, 3, 3);
			move = pos_y+250;
			Graph.DrawImage( imgInner, pos_x, move, 3, 0, 0, 1, 1, 0, null);
			Graph.DrawImage( imgInner, pos_x-7, move-40, 5, 0, 0, 1, 1, 0, null);
			//
			myImage shop_icons = (clickedCashTab == CASH_TAP_BOOSTER)? imgBooster : imgGameItem;
			Graph.DrawImage( shop_icons, pos_x-7, move-40, 0, itemIndex, 0, 1, 1, 0, null);		// 아이템 그림
			//
			Applet.tempString = (clickedCashTab == CASH_TAP_BOOSTER)? preItem_explain[itemIndex] : playItem_explain[itemIndex];
			Graph.SetColor( -12107979 );
			// Text narrower than 600 pixels is drawn on one line; longer text is wrapped in text
			// buffer 2, and buffer 0 is selected again afterwards.
			if( ClbTextData.GetStringWidth(Applet.tempString) < 600 ){
				Graph.DRAWSTRING(pos_x, move+50, 1, 1, Applet.tempString);
			}
			else{
				ClbTextData.SetTextIndex(2);
				ClbTextData.WordWrapingPage(Applet.tempString, 600, 100, cons.TEXT_GAP_NORMAL, 2);
				ClbTextData.DrawCurPageText(pos_x, move+40, 1, 1, cons.TEXT_GAP_NORMAL, -1);
				ClbTextData.SetTextIndex(0);
			}
			//
			for( index=0; index<CASH_GAMEITEM_MAXNUM; index++ ){
				move = pos_y+480+index*140;
				Graph.DrawImage( imgInner, pos_x, move, 0, 0, 0, 1, 1, 0, null);
				Graph.DrawImage( imgInner, pos_x-240, move, 5, 0, 0, 1, 1, 0, null);
				Graph.DrawImage( shop_icons, pos_x-240, move, 0, itemIndex, 0, 1, 1, 0, null);
				Graph.DrawImage( imgNumberCnt, pos_x-140, move, 10, 0, 0, 2, 1, 0, null);
				Applet.DrawNumberDotSplit(CASH_GAMITEM_CNT[index], pos_x-145, move, 0, 1, 0xffff, -2, imgNumberCnt, 13);
				moveValue = 0;
				if( Applet.move_tick < 0 && Applet.moveValue == 16 && Applet.moveParam == index )
					moveValue += Applet.move_tick*2;
				Graph.DrawImage( imgInner, pos_x+180, move+moveValue, 2, 0, 0, 1, 1, 0, null);
				Graph.DrawImage( Applet.imgIconPlusShop, pos_x+140, move-2+moveValue, 0, 0, 0, 1, 1, 0, null);
				Graph.DrawNum( imgNumberMoney, pos_x+220, move+moveValue, 0, (int)((clickedCashTab == CASH_TAP_BOOSTER) ?
						CASH_BOOSTER_MONEY[itemIndex][index] : CASH_GAMEITEM_MONEY[itemIndex][index]), 1, 1, 0, false);
			}
		}
		else if( clickedCashTab == CASH_TAP_SLOT ){
			Applet.tempString = LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_SPIN]+" "+LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_CHARGING];
			Applet.DrawOutlineString( pos_x, pos_y+10, 1, 1, -2951L, Applet.color_titleBand_outline, Applet.tempString, 3, 3);
			move = pos_y+250;
			Graph.DrawImage( imgInner, pos_x, move, 3, 0, 0, 1, 1, 0, null);
			Graph.DrawImage( Applet.dailySpin.img_leber, pos_x-3, move-40, 0, 0, 0, 1, 1, 0, null);		// 아이템 그림
			//				
			Applet.DrawShadowString( pos_x, move+50, 1, 1, -12107979L, 0L, LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_SPIN_BUY]);
			for( index=0; index<CASH_SPIN_MAXNUM; index++ ){
				move = pos_y+480+index*140;
				Graph.DrawImage( imgInner, pos_x, move, 0, 0, 0, 1, 1, 0, null);
				Graph.DrawImage( Applet.dailySpin.img_leber, pos_x-240, move+2, 0, 0, 0, 1, 1, 0, null);
				Graph.DrawImage( imgNumberCnt, pos_x-140, move, 10, 0, 0, 2, 1, 0, null);
				Applet.DrawNumberDotSplit(CASH_SPIN_CNT[index], pos_x-145, move, 0, 1, 0xffff, -2, imgNumberCnt, 13);
				moveValue = 0;
				if( Applet.move_tick < 0 && Applet.moveValue == 16 && Applet.moveParam == index )
					moveValue += Applet.move_tick*2;
				Graph.DrawImage( imgInner, pos_x+180, move+moveValue, 2, 0, 0, 1, 1, 0, null);
				Graph.DrawImageScale( Applet.imgIconPlusShop, pos_x+120, move+3+moveValue, 0, 1, 0, 90, 90, 1, 1, 0, 0, null);
				Graph.DrawNum( imgNumberMoney, pos_x+220, move+moveValue, 0, (int)(CASH_SPIN_MONEY[index]), 1, 1, -2, false);
			}
		}
		// 공통 금액 정보
		Graph.DrawImage( Applet.imgShopChipFrame, pos_x-220, pos_y+110, 0, 0, 0, 1, 1, 0, null);
		// The slot tab shows coins with frame 1, and every other tab shows gems with frame 0.
		Graph.DrawImage( Applet.imgIconShopSm, pos_x-260, pos_y+110, 0, clickedCashTab == CASH_TAP_SLOT ? 1:0, 0, 1, 1, 0, null);
		Graph.DrawImage( Applet.imgNumber_Aura, pos_x-220-2, pos_y+110-1, 12, 0, 0, 2, 1, 0, null);
		// 
		Graph.DrawNum( Applet.imgNumber_Aura, pos_x-220, pos_y+109, 0, clickedCashTab==CASH_TAP_SLOT ? CharacterManager.defaultHeroData.GetCoinCnt() : CharacterManager.defaultHeroData.GetDiaCnt(), 0, 1, -6, false);
		// 공통 닫기 버튼 
		if( state == STATE_ERROR || state == STATE_MESSAGE){
			ClbTextData.SetTextIndex(1);
			move = ClbTextData.GetParsingTextTotalLine();
			move *= cons.TEXT_GAP_NORMAL;
			int ani = 0;
			if( runState == 1 )
				ani = 5-(runState_tick > 5 ? 5 : tick);
			else if( runState == 2)
				ani = runState_tick;
			if( ani <= 0 ) ani = 1;
			int addHeight = 30;
			PixelOp.set( Applet.gPixelOp, 1, 80, 0xff000000);
			Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, Applet.gPixelOp);
			Applet.DrawPopupWarn(Graph.lcd_cw, Graph.lcd_ch, 600, (move+addHeight)/ani, 1, 1, state == STATE_ERROR ? 0:10, 8, 220, null);
			if( ani <= 1){
				Graph.SetColor( 0xff000000);
				ClbTextData.DrawCurPageText(Graph.lcd_cw, Graph.lcd_ch-(move>>1)+addHeight-15, 1, 1, cons.TEXT_GAP_NORMAL, -1);
			}
			
				ClbTextData.SetTextIndex(0);
		}
		else{
			Applet.DrawImageScaleByMoveTick(imgInner, pos_x+310, pos_y+10, 6, 0, 0, 1, 1, 0, null, 17, 0, 0, 0);		// 공통 닫기 버튼
		}
		
			
	}

	
	public myImage imgBoard;
	public myImage imgInner;
	public myImage imgItemGold;
	public myImage imgItemFlower;
	public myImage imgNumberMoney;	// 돈 수치
	public myImage imgNumberCnt;		// 개수 수치
	public myImage imgBooster;
	public myImage imgGameItem;
	/**
	 * Does nothing while imgBoard exists; tab-specific images are chosen from the tab at load
	 * time, and the ticket and booster tabs both load imgBooster.
	 */
	public void Load(){
		if( imgBoard == null ){
			imgBoard = ClbLoader.CreateImage(1207, 0, 0);
			imgInner = ClbLoader.CreateImage(1210, 0, 0);
			imgNumberMoney = ClbLoader.CreateImage(4205, 0, 0);
			imgNumberCnt = ClbLoader.CreateImage(4207, 0, 0);
			imgItemGold = ClbLoader.CreateImage(1208, 0, 0);
			switch( clickedCashTab ){
			case CASH_TAP_COIN:
				imgItemFlower = ClbLoader.CreateImage(1209, 0, 0);
				break;
			case CASH_TAP_TICKET:
			case CASH_TAP_BOOSTER:
				imgBooster = ClbLoader.CreateImage(22, 0xff, 0);
				break;
			case CASH_TAP_GAMEITEM:
				imgGameItem = ClbLoader.CreateImage(213, 0xff, 0);
				break;
			case CASH_TAP_SLOT:
				imgItemFlower = ClbLoader.CreateImage(1209, 0, 0);
				break;
			}
			ClbUtil.SystemGC();
		}
	}
	
	/**
	 * Each image is deleted and nulled, so the next Load, which tests imgBoard for null, creates
	 * them again.
	 */
	public void Free(){
		mError=0;
		tick = 0;
		cons.SAFE_DELETE_IMAGE(imgBoard);
		imgBoard = null;
		cons.SAFE_DELETE_IMAGE(imgInner);
		imgInner = null;
		cons.SAFE_DELETE_IMAGE(imgItemGold);
		imgItemGold = null;
		cons.SAFE_DELETE_IMAGE(imgItemFlower);
		imgItemFlower = null;
		cons.SAFE_DELETE_IMAGE(imgNumberMoney);
		imgNumberMoney = null;
		cons.SAFE_DELETE_IMAGE(imgNumberCnt);
		imgNumberCnt = null;
		cons.SAFE_DELETE_IMAGE(imgBooster);
		imgBooster = null;
		cons.SAFE_DELETE_IMAGE(imgGameItem);
		imgGameItem = null;
		ClbUtil.SystemGC();
	}
	
	/**
	 * Enters STATE_ERROR before building the text; param picks the package family (0 gems, 1
	 * coins, 2 ticket, 3 booster, 4 play item, 5 spins), param2 the row and param3 the item index.
	 */
	public void SetError(int err, int param, int param2, int param3){
			Sound.SetEf(21, 0);
			changeState( STATE_ERROR);
			mError = err;
			switch(err){
			case ERROR_BUY_DIA_THANKS:
				switch( param ){
				case 0:
					messageStr = String.format(SKILL_ERROR_STR[err], CASH_DIA_NAME[param2]);
					break;
				case 1:
					messageStr = String.format(SKILL_ERROR_STR[err], CASH_COIN_NAME[param2]);
					break;
				case 2:
					messageStr = String.format(SKILL_ERROR_STR[err], CASH_TICKET_NAME);
					break;
				case 3:
					Applet.tempString = preItem_name[param3]+" "+(CASH_GAMITEM_CNT[param2])+LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_UNIT];
					messageStr = String.format(SKILL_ERROR_STR[err], Applet.tempString);
					break;
				case 4:
					Applet.tempString = playItem_name[param3]+" "+(CASH_GAMITEM_CNT[param2])+LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_UNIT];
					messageStr = String.format(SKILL_ERROR_STR[err], Applet.tempString);
					break;
				case 5:
					messageStr = String.format(SKILL_ERROR_STR[err], CASH_SPIN_NAME[param2]);
					break;
				}
				break;
			default:
				messageStr = SKILL_ERROR_STR[err];
				break;
			}
			// The message is wrapped at 400 pixels into buffer 1; with 2 lines and a gap of 30,
			// the close button y is lcd_ch + (160+60)/2 = lcd_ch+110.
			ClbTextData.SetTextIndex(1);
			ClbTextData.WordWrapingPage(messageStr, 400, 200, cons.TEXT_GAP_NORMAL, 1);
			int temp = ClbTextData.GetParsingTextTotalLine();
			temp = 160+(temp*cons.TEXT_GAP_NORMAL);
			temp = Graph.lcd_ch+(temp>>1);
			//
			TouchScreen.initTouch();
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, Graph.lcd_cw, temp, 280, 120, 1, 1, 0, 0);
			ClbTextData.SetTextIndex(0);
	}
	
	/**
	 * Restarts runState_tick so the 5-tick waits in update and paint count from now.
	 */
	public void ChangeRunState(int _state){
		runState = _state;
		runState_tick = 0;
	}
	
	public void PushState(int _state){
		pushState = _state;
		ChangeRunState(2);
	}
	
	/**
	 * Every switch resets tick and starts runState 1; START and ENTER park the window one step
	 * right of the slide end, SKILL builds buttons and END frees images.
	 */
	public void changeState(int _state)
	{
		tick = 0;
		state = _state;
		ChangeRunState(1);
		switch( state ){
		case STATE_START:	// 처음엔 아무것도 하지 않고 다음으로
			tick = 0;
			window_x = Graph.lcd_w+Graph.lcd_cw + 120;		// moveValue
			window_y = Graph.lcd_ch;
			Load();
			break;
		case STATE_SKILL:
			TouchSetting(0, 0);
			break;
		case STATE_END:
			Free();
			break;
		case STATE_ENTER:
			tick = 0;
			window_x = Graph.lcd_w+Graph.lcd_cw + 120;		// moveValue
			window_y = Graph.lcd_ch;
			break;
		}
	}
	
	/**
	 * next_item is not used; this only resets itemChangeTime and plays a sound.
	 */
	public void changeMenuItem(int next_item)
	{
		itemChangeTime=0;
		Sound.SetEf(2, 0);
	}
	
	/**
	 * Entry point for opening the shop: sets tab and focus, builds buttons for the current state,
	 * then starts the slide-in, which loads images.
	 */
	public void SetCanvas(int type)
	{
		curSelectCash = 0;
		clickedCashTab = type;
		tick_clickCash = 0;
		bFocus = true;
		ChangeTab(clickedCashTab);
		
		changeState(STATE_START);
		
	}
	
	
	public void ItemInitialize(){
	}

	public boolean SaveData()
	{
		return true;
	}
	
	public boolean LoadData(){
		return true;
	}
	
	/**
	 * Always true, so ClickBtnIcon never stops at this check.
	 */
	public boolean CheckItemIndex(int kind, int index)
	{
		return true;
	}
	
	/**
	 * Also rebuilds buttons for the current state, so the touch list matches the new tab straight
	 * away.
	 */
	public void ChangeTab(int tabIdx)
	{
		clickedCashTab = tabIdx;
		tick_clickCash = 0;
		TouchSetting(0, 0);
	}
	/**
	 * Gem tabs always buy; coin, ticket, booster and play-item packs need enough gems, and spins
	 * need enough coins, so booster item 0, row 1 needs 25 gems.
	 */
	public boolean ClickBtnIcon(int kind, int index){
		if( !CheckItemIndex(kind, index) ) return false;
		Applet.ChangeMoveTick(-5, 16, index);
		curSelectCash = index;
		boolean	bBuy = false;
		switch( clickedCashTab ){
		case CASH_TAP_DIA:
		case CASH_TAP_ITEM_DIA:
			bBuy = true;
			break;
		case CASH_TAP_COIN:
		case CASH_TAP_ITEM_COIN:
			if( CharacterManager.defaultHeroData.GetDiaCnt() >= CASH_COIN_MONEY[curSelectCash] ) bBuy = true;
			break;
		case CASH_TAP_TICKET:
			if( CharacterManager.defaultHeroData.GetDiaCnt() >= CASH_TICKET_MONEY ) bBuy = true;
			break;
		case CASH_TAP_BOOSTER:
			if( CharacterManager.defaultHeroData.GetDiaCnt() >= CASH_BOOSTER_MONEY[Applet.GetChiper(5)][curSelectCash] ) bBuy = true;
			break;
			
		case CASH_TAP_GAMEITEM:
			if( CharacterManager.defaultHeroData.GetDiaCnt() >= CASH_GAMEITEM_MONEY[Applet.GetChiper(5)][curSelectCash] ) bBuy = true;
			break;
		case CASH_TAP_SLOT:
			if( CharacterManager.defaultHeroData.GetCoinCnt() >= CASH_SPIN_MONEY[curSelectCash] ) bBuy = true;
			break;
		}
		if( bBuy )
			BuyLink();
		else{
			// On a shortfall, the current tab is saved in slot 6 and the gem tab slides in, and
			// closing it returns through inputProcess; the plain coin tab only adds a notice when
			// none is queued.
			if( clickedCashTab != CASH_TAP_COIN ){
				// 재화가 부족하면 젬 충전 탭으로 이동
				Applet.SetChiper(6, clickedCashTab);
				ChangeTab( CASH_TAP_ITEM_DIA );
				changeState( STATE_ENTER );
			}
			else{
				if( Applet.noticeStringCount < 1)
					Applet.AddNoticeString(LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_SPIN_USE_FREE]);
			}
		}
		
		return bBuy;
	}
	
	/**
	 * Every tab value 0 to 7 passes this test; ITEM_DIA maps to 0 and ITEM_COIN to 1, so the index
	 * matches the param cases of SetError.
	 */
	public boolean BuyLink(){
		if( clickedCashTab== CASH_TAP_DIA || clickedCashTab== CASH_TAP_COIN
			|| clickedCashTab== CASH_TAP_TICKET || clickedCashTab== CASH_TAP_BOOSTER || clickedCashTab== CASH_TAP_GAMEITEM
			|| clickedCashTab== CASH_TAP_SLOT || clickedCashTab== CASH_TAP_ITEM_DIA || clickedCashTab== CASH_TAP_ITEM_COIN)
		{
			// 서버 접속
			int index = (clickedCashTab== CASH_TAP_ITEM_DIA) ? 0 
					: (clickedCashTab== CASH_TAP_ITEM_COIN) ? 1 
					: clickedCashTab;
			// Passed on every tab, although only the booster and play-item tabs use it for
			// pricing.
			int param = Applet.GetChiper(5);		// 선할인 아이템 위한 파라미터
			Applet.gameNet.payCount = 0;
			Applet.gameNet.CashBuyApply( index, curSelectCash, param );
			// Every tab except the plain coin tab then shows the thank-you popup.
			if( clickedCashTab != CASH_TAP_COIN)
				SetError(ERROR_BUY_DIA_THANKS, index, curSelectCash, param);
		}
		return true;
	}
	
	

	
	public int FreeChargingCnt(){	// 무료충전관련 
		return 1;
	}
		
	/**
	 * Deadline 15 minutes from now, as an absolute millisecond time.
	 */
	public long FreeChargingTime(){
		return ClbUtil.CurrentTimeMs() + FREE_CHARGY_TIME;
	}
	/**
	 * Below 5 tickets, this grants one ticket plus one per full interval since freeCharge's stored
	 * time, capped at 5; with 2 tickets and 40 minutes elapsed, 2 + 1 = 3 is granted, reaching
	 * exactly 5.
	 */
	public boolean FreeChargingApply(){
		if( CharacterManager.defaultHeroData.GetTicketCnt() >= 5 ) return false;
		int temp = (int)((ClbUtil.CurrentTimeMs()-Applet.freeCharge.GetTimeCnt())/FREE_CHARGY_TIME);
		temp++;
		if( CharacterManager.defaultHeroData.GetTicketCnt()+temp >= 5 )
			temp = 5-CharacterManager.defaultHeroData.GetTicketCnt();
		CharacterManager.defaultHeroData.AddTicketCnt(temp);
		return true;
	}
}
