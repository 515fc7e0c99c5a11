/*
 * Runs a modal network popup for three jobs: a purchase request, fetching the gift box and
 * downloading the ranking. changeState sets processId, picks a message through SetMessage and
 * SetStringMessage, and for request states calls Link. Run is polled every frame. For gift box and
 * rank it creates the shared Applet.serverConnector, and when that reports completion it moves to
 * a result state exactly once, guarded by payCount. InputProcess turns keys 17 and 16 into abort
 * or close actions. Draw paints the popup and a moving progress bar. Stop closes and clears the
 * shared connector, and init and the stop and result states all call it.
 */
package com.elderen.game.puzanimalch.egame.cdata;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.TouchScreen;
import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.game.GameNetConnect;
import com.elderen.game.puzanimalch.egame.game.LanguageGlobal;
import com.elderen.game.puzanimalch.egame.lib.ClbTextData;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;
import com.elderen.game.puzanimalch.egame.lib.Graph;
import com.elderen.game.puzanimalch.egame.lib.PixelOp;
import com.elderen.game.puzanimalch.egame.net.ServerConnector;

public class GameNet
{
	/**
	 * Request states are the values changeState accepts to start a job; processId holds one of
	 * these or an outcome state below.
	 */
	public static final short NET_STATE_BUY_REQUEST	= 1;
	public static final short NET_STATE_GIFT_BOX		= 2;
	public static final short NET_STATE_RANK			= 3;	
	
	public static final short NET_BUTTON_STYLE_NONE				= -1;
	public static final short NET_BUTTON_STYLE_OK				= 0;
	public static final short NET_BUTTON_STYLE_OK_CANCEL		= 1;
	public static final short NET_BUTTON_STYLE_CANCEL			= 2;
	
	/**
	 * Outcome states are reached from a request state through Run or InputProcess, and each of
	 * them ends in Stop from changeState.
	 */
	public static final short NET_STATE_SUCCESS_BUY	= 16;
	public static final short NET_STATE_STOP_BUY		= 32;
	public static final short NET_STATE_STOP_CONNECT	= 48;
	public static final short NET_STATE_GIFT_EMPTY		= 64;
	public static final short NET_STATE_GIFT_RECEIVE	= 80;
	public static final short NET_STATE_NOTICE_CHK		= 6;
	
	/**
	 * Indices into LanguageGlobal.STR_SRC_NET, read by SetMessage after a bounds check.
	 */
	public static final short STR_NET_BUY_REQUEST		= 1;
	public static final short STR_NET_PRESENT_BOX		= 2;
	public static final short STR_NET_RANK				= 3;
	public static final short STR_FAIL_BUY_CASH			= 4;
	public static final short STR_SUCCESS_BUY_REQUEST	= 5;
	public static final short STR_EMPTY_PRESENT_BOX		= 6;	
	public static final short STR_RECEIVE_PRESENT_BOX	= 7;
	

	public static final short STR_STOP_BUY				= 8;	
	public static final short STR_STOP_CONNECT			= 9;	
	public static final short STR_DSP_ERROR_CONNECT		= 10;	
	
	/**
	 * Work kinds passed to Link. They share values 1 to 3 with the request states, which lets
	 * storeKind, set from a state, be compared with NET_WORK_BUY_REQUEST.
	 */
	public static final short NET_WORK_NONE				= 0;
	public static final short NET_WORK_BUY_REQUEST		= 1;
	public static final short NET_WORK_GIFT_BOX			= 2;
	public static final short NET_WORK_RANK				= 3;	
	
	public static final short NET_RESULT_NONE			= 0;
	public static final short NET_RESULT_SUCCESS		= 1;
	public static final short NET_RESULT_FAIL			= 2;	
	
	/**
	 * A value of -1 hides the popup and 0 shows it; SetStringMessage sets it to 0 only for a
	 * message longer than one character.
	 */
	public int popup_style;
	/**
	 * A value of -1 means idle. Link sets it to 1, Run then adds one per frame, and Draw shows the
	 * bar only while it is positive.
	 */
	public int progress_tick;
	public int button_style;
	public int menuSelect;
	public int processId;
	public int processSub;
	public int processParam;
	public int storeKind;
	public int storeSub;
	public int storeParam;
	public int storeParam2;
	public int workState;
	public int netResult;
	
	/**
	 * InputProcess treats zero as still waiting, where a key aborts the job, and any other value
	 * as finished, where a key closes the popup.
	 */
	public int buyResult;
	public String payCodeId;
	/**
	 * Link resets this to zero and Run increments it after handling a completed connector, so each
	 * result is applied only once.
	 */
	public int payCount;
	public int cashBuyKind, cashBuyIndex;
	public float 	pay_money;
	public String 	bp_pay_id;
	public String 	bp_pay_name;
	public String 	bp_pay_money;
	
	GameNetConnect gameNetConnect;

	/**
	 * init runs before gameNetConnect is created; this is safe because init only touches Applet
	 * state and Stop.
	 */
	public GameNet()
	{
		init();
		gameNetConnect = new GameNetConnect();
	}
	/**
	 * Clears the popup, the button style and the payment strings, and closes any running connector
	 * through Stop.
	 */
	public void init()
	{
		popup_style = -1;
		button_style = -1;
		progress_tick = -1;
		payCodeId = ""; 
		bp_pay_id = "";
		bp_pay_name = "";
		bp_pay_money = "";
		Stop();
	}
	/**
	 * Returns true only when the active network is non-null and available; a missing active
	 * network counts as offline. It needs Applet.context to be set.
	 */
	static public boolean CheckNetConnected()
	{
		ConnectivityManager conn = (ConnectivityManager)Applet.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = conn.getActiveNetworkInfo();
		if(mobNetInfo != null && mobNetInfo.isAvailable())
		{
			ClbUtil.Debug("ABCDEFG", "\ufffd\ufffd\u01bc\ufffd\ufffd\u0169 : \ufffd\ufffd\ufffd\ufffd\ufffd...");
			return true;
		}
		ClbUtil.Debug("ABCDEFG", "\ufffd\ufffd\u01bc\ufffd\ufffd\u0169 : \ufffd\ufffd\ufffd\ufffd\u0235\ufffd...");
		return false;
	}
	
	
	/**
	 * Resets state through init, which also hides the popup, so callers must set their message
	 * again afterwards. Only the buy job is started here; gift box and rank only check
	 * connectivity, and Run opens the connection. Any other work kind returns true.
	 */
	public boolean Link(int work_kind, int work_sub, int work_param, int work_param2)
	{
		boolean result = true;
		
		init();
		payCount = 0;
		progress_tick = 1;
		workState = work_kind;
		netResult = NET_RESULT_NONE;
		
		if(work_kind == NET_WORK_BUY_REQUEST)
		{
			result = gameNetConnect.BuyLink(this, work_kind, work_sub, work_param, work_param2);	
		}
		else if(work_kind == NET_WORK_GIFT_BOX)
		{
			result = CheckNetConnected();
		}	
		else if(work_kind == NET_WORK_RANK)
		{
			result = CheckNetConnected();
		}		
		return result;
	}
	

	
	/**
	 * Setting the static connector to null is what makes Run create a fresh one for the next gift
	 * box or rank request.
	 */
	public void Stop()
	{
		progress_tick = -1;
	
		if(Applet.serverConnector != null)
		{
			Applet.serverConnector.Close();
			Applet.serverConnector = null;
		}		
	}
	
	/**
	 * Returns false only for keyInput 0. Any other key is consumed and returns true, even when no
	 * case matches processId.
	 */
	public boolean InputProcess(int keyInput)
	{
		if(keyInput != 0) 
		{
			switch(processId)
			{
			case GameNet.NET_STATE_BUY_REQUEST: 
			case GameNet.NET_STATE_GIFT_BOX: 
			case GameNet.NET_STATE_RANK: 
				
				// While waiting, either key aborts: gift box and rank go to STOP_CONNECT, and a
				// purchase goes to STOP_BUY.
				if(buyResult == 0)	{
					if(Applet.KeyPressCheck(17) || Applet.KeyPressCheck(16)) {
						if(processId == GameNet.NET_STATE_GIFT_BOX || processId == GameNet.NET_STATE_RANK)
							changeState(GameNet.NET_STATE_STOP_CONNECT, 0, 0);
						else
							changeState(GameNet.NET_STATE_STOP_BUY, 0, 0);
						return true;
					} 
				} else {
					if(Applet.KeyPressCheck(17) || Applet.KeyPressCheck(16)) { 
						Applet.postScreenBack();
						
						if(Applet.skillBox.runState == 3) {
							Applet.skillBox.ChangeRunState(1);
						}
						this.Stop();
						return true;
					} 
				}
				break;
				
			// If screens sit above the bottom of the canvas stack, the popup returns to the
			// previous screen. Otherwise the whole stack is cleared and screen 4 is pushed, so the
			// player never lands on an empty stack.
			case -1:
			case GameNet.NET_STATE_GIFT_EMPTY: 
			case GameNet.NET_STATE_GIFT_RECEIVE: 
			case GameNet.NET_STATE_SUCCESS_BUY: 
			case GameNet.NET_STATE_STOP_BUY: 
			case GameNet.NET_STATE_STOP_CONNECT: 			
				if(Applet.KeyPressCheck(17) || Applet.KeyPressCheck(16)) { 
					if(Applet.canvasStack.topIndex > 0) {
						Applet.postScreenBack();
						if(Applet.skillBox.runState == 3) {
							Applet.skillBox.ChangeRunState(1);
						}
					}
					else	{
						Applet.popCanvasStackAll();
						this.changeNextScreenPush(4, 0, 1, 0);
					}
					this.Stop();
				} 				
				break;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Returns 1 on frames where a connector exists and its result is not yet applied, and 0
	 * otherwise. For example, the first frame after a gift box request creates and starts the
	 * connector and returns 1. The frame that sees bComplete applies the result and still returns
	 * 1, and after that payCount is 1, so it returns 0.
	 */
	public int Run()
	{
		int result = 0;
		
		if(progress_tick > 0)
		{
			progress_tick++;
		}
		
		if(processId == GameNet.NET_STATE_GIFT_BOX || processId == GameNet.NET_STATE_RANK)
		{
			if(Applet.serverConnector == null)
			{
				ClbUtil.Debug("ABCDEFG","START_________________________________________________________________________________");
				// With no phone number, no connector is created; Run returns 0 and tries again on
				// the next frame.
				if(Applet.phoneNumber != null) {
					Applet.serverConnector = new ServerConnector(Applet.phoneNumber);
					if(processId == GameNet.NET_STATE_GIFT_BOX)
						Applet.serverConnector.SetWork(2, 0);
					else
						Applet.serverConnector.SetWork(3, 0);
						
					Applet.serverConnector.start();
				}
				ClbUtil.Debug("ABCDEFG","START_________________________________________________________________________________");
			}
			if(Applet.serverConnector != null && payCount == 0) {
				// A negative networkResult is treated as a failed exchange.
				if(Applet.serverConnector.bComplete) {
					if(Applet.serverConnector.networkResult < 0)
					{   // 통신중 에러가 발생했다.
						changeState(GameNet.NET_STATE_STOP_CONNECT, 0, 0);
					}
					else
					{
						ClbUtil.Debug("ABCDEFG","Network Test Success!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
						if(processId == GameNet.NET_STATE_GIFT_BOX) {
							if(Applet.serverControl.m_GiftCount != 0) {
								ApplyGiftReceive();
								changeState(GameNet.NET_STATE_GIFT_RECEIVE, 0, 0);
							} else {
								changeState(GameNet.NET_STATE_GIFT_EMPTY, 0, 0);
							}
						} else if(processId == GameNet.NET_STATE_RANK) {
							// The rank path pushes screen 12 without calling Stop, so the
							// connector stays alive; the payCount check below is what stops this
							// branch from repeating.
							ApplyRank();	
							changeNextScreenPush(12, 0, 0, 0);
						}
					}
					payCount++;
				}
				result = 1;
			}
		}
		return result;
	}
	
	/**
	 * Draws only when popup_style is 0. Text slot 1 holds the wrapped message that
	 * SetStringMessage prepared, and the popup height uses the same formula there, so the buttons
	 * line up with their touch areas.
	 */
	public void Draw()
	{
		int temp;
		int popup_height;
		
		if(popup_style == 0)
		{
			ClbTextData.SetTextIndex(1);
			popup_height = 100 + cons.TEXT_GAP_NORMAL*ClbTextData.GetParsingTextTotalLine();
	
			PixelOp.set(Applet.gPixelOp, 1, 80, 0xFF000000);
			Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, Applet.gPixelOp);
			
			Applet.DrawPopupWarn(Graph.lcd_cw, Graph.lcd_ch, 600, popup_height, 1, 1, 0xFFFFFFFF, 7, 220, null);
			
			Graph.SetColor(0xFFFFFFFF);
			ClbTextData.DrawCurPageText(Graph.lcd_cw, Graph.lcd_ch - (popup_height>>1) + 80, 1, 1, cons.TEXT_GAP_NORMAL, 0xFFFFFFFF);
			
			// These scaled offsets are stored on Applet; only lcd_value is used here, to space the
			// OK and Cancel labels.
			Applet.lcd_value = (int)(80*Applet.ratio_lcd);
			Applet.lcd_value2 = (int)(110*Applet.ratio_lcd);
			Applet.lcd_value3 = (int)(140*Applet.ratio_lcd);
			
			temp = Graph.lcd_ch + (popup_height>>1) + 25;
			
			if(button_style == NET_BUTTON_STYLE_OK_CANCEL)
			{
				Applet.DrawCommonText(1, Graph.lcd_cw - Applet.lcd_value, temp, 1, 1);
				Applet.DrawCommonText(2, Graph.lcd_cw + Applet.lcd_value, temp, 1, 1);
			}
			else if(button_style == NET_BUTTON_STYLE_OK)
			{
				Applet.DrawCommonText(0, Graph.lcd_cw, temp, 1, 1);
			}
			else if(button_style == NET_BUTTON_STYLE_CANCEL)
			{
				Applet.DrawCommonText(0, Graph.lcd_cw, temp, 1, 1);
			}
			// Text slot 0 is restored before the bar is drawn so that later text calls use the
			// default slot.
			ClbTextData.SetTextIndex(0);
			
			if(progress_tick > 0)
			{
				temp = Graph.lcd_ch + (popup_height>>1) - 40;

				Graph.SetColor(0xFFFFFFFF);
				Graph.FillRect(Graph.lcd_cw-60, temp, 120, 10, 0, 0);
				
				Graph.SetColor(0xFFF4441B);
				// The fill width is (progress_tick % 60) * 2, which cycles from 0 to 118 pixels
				// inside the 120-pixel frame. For example, a tick of 75 gives 15 * 2 = 30.
				Graph.FillRect(Graph.lcd_cw-60, temp, ((progress_tick%60)<<1), 10, 0, 0);
				
				Graph.SetColor(0xFF000000);				
				Graph.DrawRect(Graph.lcd_cw-60, temp, 120, 10, 0, 0);
			}
		}
	}
	
	/**
	 * Clearing largyString first means a message kind that SetMessage does not resolve leaves an
	 * empty string, and the popup stays hidden.
	 */
	public void changeState(int _state, int _sub, int _parm)	
	{
		processId = _state;
		menuSelect = 0;
		progress_tick = -1;
		button_style = -1;
		
		Applet.largyString = "";
		
		//Key Event, Touch Event 동시 처리용. 
		if(Applet.KeyPressCheck(17)) { Sound.SetEf(21, 0); }
		else						 { Sound.SetEf(4, 0); }  
		
		switch(_state)
		{
			case GameNet.NET_STATE_BUY_REQUEST:
			{
				storeKind = _state;
				
				// A value of -1 in either argument makes the purchase use the remembered
				// cashBuyKind and cashBuyIndex.
				if(_sub == -1 || _parm == -1) {
					storeSub = cashBuyKind;
					storeParam = cashBuyIndex;	
				} else {
					storeSub = _sub;					
					storeParam = _parm;
				}				
				SetMessage(GameNet.STR_NET_BUY_REQUEST, NET_BUTTON_STYLE_CANCEL);
				Link(GameNet.NET_WORK_BUY_REQUEST, storeSub, storeParam, 0);	
			}
			break;
			
			case GameNet.NET_STATE_GIFT_BOX:	
			{	
				storeKind = _state;
				SetMessage(GameNet.STR_NET_PRESENT_BOX, NET_BUTTON_STYLE_CANCEL);
				if(this.Link(GameNet.NET_WORK_GIFT_BOX, _sub, _parm, 0)) {
					// The message is set a second time because Link's init reset popup_style and
					// button_style.
					SetMessage(GameNet.STR_NET_PRESENT_BOX, NET_BUTTON_STYLE_CANCEL);
				} else {
					// On a connectivity failure, processId is moved straight to STOP_CONNECT
					// without playing that state's entry, so only the OK button is shown.
					SetMessage(GameNet.STR_DSP_ERROR_CONNECT, GameNet.NET_BUTTON_STYLE_OK);
					processId = GameNet.NET_STATE_STOP_CONNECT;
					progress_tick = -1;
				}
			}
			break;

			case GameNet.NET_STATE_RANK:	
			{	
				storeKind = _state;
				SetMessage(GameNet.STR_NET_RANK, NET_BUTTON_STYLE_CANCEL);
				if(this.Link(GameNet.NET_WORK_RANK, _sub, _parm, 0)) {
					SetMessage(GameNet.STR_NET_RANK, NET_BUTTON_STYLE_CANCEL);
				} else {
					SetMessage(GameNet.STR_DSP_ERROR_CONNECT, GameNet.NET_BUTTON_STYLE_OK);
					processId = GameNet.NET_STATE_STOP_CONNECT;
					progress_tick = -1;
				}
			}
			break;
			
			case GameNet.NET_STATE_SUCCESS_BUY:
				// storeKind holds the state value 1, which equals NET_WORK_BUY_REQUEST, so the
				// message is shown only after a purchase request.
				if(storeKind == GameNet.NET_WORK_BUY_REQUEST) { SetMessage(GameNet.STR_SUCCESS_BUY_REQUEST, NET_BUTTON_STYLE_OK); }
			break;
			
			case GameNet.NET_STATE_STOP_BUY:
				SetMessage(GameNet.STR_STOP_BUY, NET_BUTTON_STYLE_OK);
				Stop();
			break;
			
			case GameNet.NET_STATE_STOP_CONNECT:
				SetMessage(GameNet.STR_STOP_CONNECT, NET_BUTTON_STYLE_OK);
				Stop();
			break;
			
			case GameNet.NET_STATE_GIFT_EMPTY:
				SetMessage(GameNet.STR_EMPTY_PRESENT_BOX, NET_BUTTON_STYLE_OK);
				Stop();
			break;
			
			case GameNet.NET_STATE_GIFT_RECEIVE:
				SetMessage(GameNet.STR_RECEIVE_PRESENT_BOX, NET_BUTTON_STYLE_OK);
				Stop();
			break;
		}
	}
	
	/**
	 * If STR_SRC_NET is null or msg_kind is out of range, largyString keeps its previous value.
	 * STR_RECEIVE_PRESENT_BOX never sets it, so after changeState that message is empty and no
	 * popup appears.
	 */
	public void SetMessage(int msg_kind, int msg_param)
	{
		if(msg_kind == GameNet.STR_SUCCESS_BUY_REQUEST)
		{
			if(LanguageGlobal.STR_SRC_NET != null) { if(msg_kind < LanguageGlobal.STR_SRC_NET.length) { Applet.largyString = LanguageGlobal.STR_SRC_NET[msg_kind]; }}
		}
		else if(msg_kind == GameNet.STR_RECEIVE_PRESENT_BOX)
		{
		}
		else
		{
			if(LanguageGlobal.STR_SRC_NET != null) { if(msg_kind < LanguageGlobal.STR_SRC_NET.length) { Applet.largyString = LanguageGlobal.STR_SRC_NET[msg_kind]; }}
		}
		this.SetStringMessage(Applet.largyString, msg_param);
	}
	
	/**
	 * button_style is set even when the string is too short to show a popup. temp is the popup's
	 * bottom edge, lcd_ch plus half of 100 plus the line gap times the line count, which matches
	 * the height formula in Draw.
	 */
	public void SetStringMessage(String str, int param)
	{		
		button_style = param;
		popup_style = -1;
		if(str != null && str.length() > 1) 
		{
			popup_style = 0;
			
			//Word Wraping... 
			
			ClbTextData.SetTextIndex(1);
			ClbTextData.WordWrapingPage(str, 540, (int)(100*Applet.ratio_lcd), cons.TEXT_GAP_NORMAL, 1);
			int temp = (100 + (cons.TEXT_GAP_NORMAL*ClbTextData.GetParsingTextTotalLine()));
			temp = (Graph.lcd_ch + (temp>>1));
			
			//Button Setting.. 
			{
				// Resetting button_count leaves only the popup buttons touchable: setting 40 for
				// the OK and Cancel pair, and 41 for a single button.
				TouchScreen.button_count = 0;
				if(button_style == NET_BUTTON_STYLE_OK_CANCEL)
				{
					TouchScreen.TouchSetting(40, temp);
				}
				else if(button_style == NET_BUTTON_STYLE_OK || button_style == NET_BUTTON_STYLE_CANCEL)
				{
					TouchScreen.TouchSetting(41, temp);
				}
			}
			ClbTextData.SetTextIndex(0);
		}
	}
	
	public void changeNextScreenPush(int screenId, int persist_pre, int oldScreen_resFree, int param) {
		Applet.postScreenPush(screenId, persist_pre, oldScreen_resFree, param);
		
		//Key Event, Touch Event 동시 처리용. 
		if(Applet.KeyPressCheck(17)) { Sound.SetEf(21, 0); }
		else						 { Sound.SetEf(4, 0); }
	}	
	
	public void changeMenuItem(int next_item)
	{
		menuSelect = next_item;
		Sound.SetEf(2, 0);
	}
	
	/**
	 * Uses the values changeState stored; storeParam2 is not set anywhere in this class.
	 */
	public boolean CashBuyApply()		{ return CashBuyApply(storeSub, storeParam, storeParam2); }
	
	public boolean CashBuyApply(int cat, int index, int param)
	{
		return gameNetConnect.CashBuyApply(this, cat, index, param);
	}

	/**
	 * Returns true only before the result is counted; Run calls it before incrementing payCount.
	 */
	public boolean ApplyGiftReceive()
	{
		if(payCount > 0)	{ return false; }
		else				{ return true; }	
	}

	/**
	 * Copies each category's counts, own rank and own score, then the listed scores and phone
	 * strings. The inner loop trusts the server's count against arrays of PERSON_MAXNUMBER
	 * entries.
	 */
	public boolean ApplyRank()
	{		
		//랭크 관련 데이터 복사. 
		for(int i=0;i<Applet.gameRank.personCnt.length;i=i+1)
		{
			Applet.gameRank.personCnt[i] = 		Applet.serverControl.m_ScoreCount[i];
			Applet.gameRank.my_order[i] = 		Applet.serverControl.m_MyRank[i];
			Applet.gameRank.my_score[i] = 		Applet.serverControl.m_myScore[i];
		}
		
		for(int i=0;i<Applet.gameRank.personCnt.length;i=i+1)
		{
			for(int j=0;j<Applet.gameRank.personCnt[i];j=j+1)
			{
				Applet.gameRank.rank_score[i][j] = 	Applet.serverControl.m_Score[i][j];
				Applet.gameRank.rank_phone[i][j] = 	ClbUtil.PhoneNumberStandard(Applet.serverControl.m_Name[i][j], true);
			}
		}

		//정보 업데이트 시간 - 월일시분 
		Applet.gameRank.update_month = (byte)ClbUtil.GetCurrentDayTime(1, 0L);
		// The time fields are stored as bytes, and GameRank.IsConnectRank treats any non-zero
		// field as proof that a download happened.
		Applet.gameRank.update_day = (byte)ClbUtil.GetCurrentDayTime(2, 0L);
		Applet.gameRank.update_hour = (byte)ClbUtil.GetCurrentDayTime(3, 0L);
		Applet.gameRank.update_min = (byte)ClbUtil.GetCurrentDayTime(4, 0L);
		Applet.gameRank.state = 1;
		
		return true;
	}
}
