/*
 * Drives a popup canvas for screen ids 40 and 41, with drawing and most key handling delegated to
 * Game_Popup. screenChange records the warn kind and resets the popup fields. It then lets
 * Game_Popup prepare them and word-wraps popupString, so the buttons sit below the text's vertical
 * extent. update runs a small state machine: state 1 becomes 0 after pageFadeTick. State 2 either
 * pops the canvas stack, when changeNextScreenBack set bScreenBack, or applies the pending screen
 * change.
 */
package com.elderen.game.puzanimalch.egame.canvas;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.TouchScreen;
import com.elderen.game.puzanimalch.egame.cdata.Sound;
import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.game.Game_Popup;
import com.elderen.game.puzanimalch.egame.lib.CanvasData;
import com.elderen.game.puzanimalch.egame.lib.ClbCanvas;
import com.elderen.game.puzanimalch.egame.lib.ClbTextData;
import com.elderen.game.puzanimalch.egame.lib.Graph;

public class Canvas_Popup extends ClbCanvas
{
	public static final int POPUP_WIDTH = 600;
	
	/**
	 * warnKind holds the parm of the latest screenChange. warnKind_Before keeps the value it
	 * replaced, and it is refreshed again in changeNextScreenPush.
	 */
	public int title_kind, warnKind, warnKind_Before;
	public String popupString;
	/**
	 * menuSelect is reset to 0 on each screenChange and is set only by key 16 on screen 40.
	 */
	public int menuSelect, storeVal;
	
	public boolean TouchDrag(int point_x, int point_y)
	{
		return true;
	}

	public boolean TouchRelease(int point_x, int point_y)
	{
		return true;
	}

	public boolean TouchClick(int point_x, int point_y)
	{
		return true;
	}

	// 터치이벤트가 실질적으로 걸리는 애들
	public int CheckButton(int btn_idx, int key)
	{
		// Only screen 40 records a choice here; the key is always returned unchanged.
		switch( screenId )
		{
            case 40:
            {
                if( key == 16 )
                {
                    menuSelect = TouchScreen.mButton[btn_idx].param_2;
                }
                break;
            }
		}
		return key;
	}

	// 터치이벤트를 셋업
	public void TouchSetting(int param, int param2)
	{
		TouchScreen.initTouch();
		// param is the y position computed in screenChange. Screen 40 gets two 280x120 buttons at
		// x lcd_cw-150 (key 16) and lcd_cw+150 (key 17). Screen 41 gets one key 17 button at
		// lcd_cw. Other ids get no buttons after initTouch.
		switch(screenId)
		{
            case 40:
            {
                TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, Graph.lcd_cw-150, param, 280, 120, 1, 1, 0, 0);
                TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, Graph.lcd_cw+150, param, 280, 120, 1, 1, 0, 0);
                break;
            }
            case 41:
            {
                TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, Graph.lcd_cw, param, 280, 120, 1, 1, 0, 0);
                break;
            }

		}
	}
	
	// 키 입력에 대한 처리
	public boolean inputProcess()
	{
		// In state 2, any key pops the popup at once instead of waiting out pageFadeTick. In
		// states 0 and 1, Game_Popup decides both the handling and the return value.
		if( Applet.keyInput == 0 ) return false;
		else if( runState == 2 )
		{
			Applet.popCanvasStack(true);
			Applet.KeyPressReset();
		}
		else
		{
			return Game_Popup.inputProcess(this);
		}
		return true;
	}

	// 컨버스의 애니메이션 처리
	public void update()
	{
		tick ++;
		runState_tick ++;

		switch (runState) {
			case 2:
			{
				if( runState_tick > pageFadeTick )
				{
					// Once the wait ends, the back path pops this popup and the forward path runs
					// the pending screen change. bScreenBack is cleared either way.
					if( bScreenBack ) Applet.popCanvasStack(true);
					else			  Applet.updateChangeScreen();
					bScreenBack = false;
				}
				break;
			}

			case 1:
			{
				if( runState_tick > pageFadeTick )
				{
					runState = 0;
				}
				break;
			}
		}
	}

	// 컨버스의 이미지를 그리는 처리
	public void paint(CanvasData canvasData)
	{
		Game_Popup.paint(this);
	}

	public boolean handleEvent(int evtCode)
	{
		return true;
    }

	public boolean delete_this()
	{
		boolean _bResult = true;
		return _bResult;
	}

    public boolean screenChange( int screen_id, int newCanvas_resLoad, int parm )
	{
		boolean _bResult = false;
		// Id 10000 returns false and leaves every field untouched.
		if( screen_id != 10000 )
		{
			screenId = screen_id;

		    changeRunState(1);

			// The previous warnKind must be saved before parm overwrites it.
			warnKind_Before = warnKind;
			warnKind = parm;
			title_kind = 8;
            bScreenBack = false;
			menuSelect = 0;
			popupString = "";

			// popupString is reset to "" before this call, so the wrapping below measures whatever
			// text Game_Popup leaves in it.
			Game_Popup.screenChange(this, screen_id, warnKind);

			// Each touch area's current drag position is saved into storeDragPos before
			// TouchSetting reinitializes the touch buttons.
			for( int i=0; i<TouchScreen.touchArea_count; i++ )
			{
				TouchScreen.mTouchArea[i].storeDragPos.copy( TouchScreen.mTouchArea[i].curDrag );
			}

			ClbTextData.SetTextIndex(1);
			// Text is wrapped to POPUP_WIDTH-60 = 540 px using text slot 1.
			ClbTextData.WordWrapingPage(popupString, POPUP_WIDTH-60, 300, cons.TEXT_GAP_NORMAL, 1);

			// The text block height plus 160 is halved (>>1 rounds down) and added to lcd_ch. For
			// example, 3 lines gives y = lcd_ch + (3*TEXT_GAP_NORMAL+160)/2.
			int y = ClbTextData.GetParsingTextTotalLine() * cons.TEXT_GAP_NORMAL + 160;
			y = Graph.lcd_ch + (y>>1);
			TouchSetting(y, 0);

			// Text slot 0 is restored after slot 1 was used for wrapping.
			ClbTextData.SetTextIndex(0);
			Sound.SetEf(21, 0);

			_bResult = true;
		}
		return _bResult;
	}

	public boolean loadResource(int screenId, int param)
	{
		return true;
	}


	public boolean freeResource(int screenId, int param)
	{
		return true;
	}

	public void changeRunState(int state)
	{
		runState = state;
		runState_tick = 0;
	}
	
	// 푸시 다음 스크린으로 넘어가기
	public void changeNextScreenPush( int newScreenId, int persist_pre, int oldScreen_resFree, int param )
	{
		// The push path leaves runState unchanged and hands the transition to
		// Applet.postScreenPush.
		Sound.SetEf(4, 0);
		
		warnKind_Before = warnKind;
		
		Applet.postScreenPush(newScreenId, persist_pre, oldScreen_resFree, param);
	}
	
	public boolean bScreenBack = false;
	/**
	 * The back path enters state 2 with bScreenBack set. update then pops after pageFadeTick, or
	 * inputProcess pops on the next key.
	 */
	public void changeNextScreenBack()
	{
		Sound.SetEf(4, 0);
		bScreenBack = true;
		changeRunState(2);
	}
}
