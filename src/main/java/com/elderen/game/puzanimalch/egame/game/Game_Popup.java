/*
 * Handles input, drawing and setup for a warning popup shown on a Canvas_Popup. screenChange
 * preselects a menu entry and loads the popup text from warnString. inputProcess closes the popup
 * or acts on it from key presses. paint grows or shrinks the box with the open/close tick and
 * draws the text once the box is at full size.
 */
package com.elderen.game.puzanimalch.egame.game;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.canvas.Canvas_Popup;
import com.elderen.game.puzanimalch.egame.cdata.Sound;
import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.lib.ClbTextData;
import com.elderen.game.puzanimalch.egame.lib.Graph;

public class Game_Popup
{
	public static String[] warnString;
	
	/**
	 * Returns false only for a null popup. Key 17 always closes it, screen 40 has a two-entry
	 * menu, and on any other screen each call closes it.
	 */
	static public boolean inputProcess( Canvas_Popup _canPopup )
	{
		boolean result = true;
		
		if ( _canPopup == null )
		{
			result = false;
		}
		else
		{
			int warnKind = _canPopup.warnKind;
			
			if ( Applet.KeyPressCheck( 17 ) )
			{
				_canPopup.changeNextScreenBack();
				Applet.KeyPressReset();
			}
			else if( _canPopup.screenId == 40 )
			{
				if ( Applet.KeyPressCheck_Ctrl( 14 ) )
				{
					// With two entries, keys 14 and 15 both just toggle menuSelect between 0 and
					// 1.
					_canPopup.menuSelect = (_canPopup.menuSelect + 1) % 2;
					Sound.SetEf( 2, 0);
				}
				else if ( Applet.KeyPressCheck_Ctrl( 15 ) )
				{
					_canPopup.menuSelect = ++_canPopup.menuSelect % 2;
					Sound.SetEf( 2, 0);
				}
				else if( Applet.KeyPressCheck_Ctrl( 2 ) || (Applet.KeyPressCheck_Ctrl( 16 ) && _canPopup.menuSelect == 1) )
				{
					_canPopup.changeNextScreenBack();
					Applet.KeyPressReset();
					return result;
				}
				
				if ( Applet.KeyPressCheck_Ctrl( 16 ) && _canPopup.menuSelect == 0 )
				{
					switch (warnKind)
					{
					case 1:
						Applet.popCanvasStackAll();
						_canPopup.changeNextScreenPush(4, 0, 1, 0);
						Applet.AddEffectList( 0, 0, 0, 1, 0xFF000000, 0 );
						Sound.SetEf( 4, 0 );
						break;
						
					default:
						_canPopup.changeNextScreenBack();
						break;
					}
				}
				Applet.KeyPressReset();
			}
			else
			{
				_canPopup.changeNextScreenBack();
				Applet.KeyPressReset();
			}
		}
		return result;
	}
	static public void paint( Canvas_Popup _canPopup)
	{
		ClbTextData.SetTextIndex( 1 );
		int warnKind = _canPopup.warnKind;
		int popup_height = (ClbTextData.GetParsingTextTotalLine() * cons.TEXT_GAP_NORMAL);
		int ani;
		
		// 팝업 등장/퇴장 애니메이션 값
		if (_canPopup.runState != 2)
		{
			// While not closing, ani falls from pageFadeTick to 0 so the box grows; with
			// pageFadeTick 4 and tick 1, ani is 3 and the box is a third of full height. The clamp
			// to 1 avoids division by zero.
			ani = _canPopup.pageFadeTick - (_canPopup.runState_tick > _canPopup.pageFadeTick ? _canPopup.pageFadeTick : _canPopup.runState_tick);
		}
		else
		{
			ani = (_canPopup.runState_tick > _canPopup.pageFadeTick) ? _canPopup.pageFadeTick : _canPopup.runState_tick;
		}
		if ( ani <= 0 ) ani = 1;
		
		if( _canPopup.screenId == 40 )
		{
			Applet.DrawPopupWarn(Graph.lcd_cw, Graph.lcd_ch, 600, (popup_height + 45) / ani, 1, 1, 10, _canPopup.title_kind, 220, null);
		}
		else
		{
			Applet.DrawPopupWarn(Graph.lcd_cw, Graph.lcd_ch, 600, (popup_height + 45) / ani, 1, 1, 0, _canPopup.title_kind, 220, null);
		}
		
		// text
		if ( ani <= 1 )
		{
			// Text is drawn only once the box has reached full height.
			Graph.SetColor( -12770294 );
			ClbTextData.DrawCurPageText(Graph.lcd_cw, (Graph.lcd_ch - (popup_height >> 1)) + 20, 1, 1, cons.TEXT_GAP_NORMAL, 0xFFFFFFFF);
		}
		
		ClbTextData.SetTextIndex( 0 );
	}
	
	static public void screenChange( Canvas_Popup _canPopup, int screen_id, int parm )
	{
		// Parms 0 and 1 preselect entry 1, which key 16 treats as close.
		switch ( parm )
		{
		case 0:
		case 1:
			_canPopup.menuSelect = 1;
			break;
		}
		// warnString must already hold at least parm + 1 entries.
		_canPopup.popupString = warnString[parm];
	}
}
