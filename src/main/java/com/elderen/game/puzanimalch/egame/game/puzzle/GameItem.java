/*
 * Runs the in-puzzle item bar: five play-item slots along the bottom and a confirmation popup for
 * the chosen slot. TouchSetting registers touch buttons according to GameMain.gamePuzzle's proc
 * state. inputProcess reacts to presses: choosing a slot switches the puzzle to PROC_ITEM_READY,
 * and confirming calls ItemApply and then DoApplyPlayItem, which spends the item and saves. update
 * counts timers down and cancels the selection once the popup's procState_tick reaches -1. paint
 * draws the slots, the sliding popup and the help or notice banner. The selection, use step,
 * after-item check and three pre-item flags are kept packed with ClbUtil keyed by
 * Applet.testValue.
 */
package com.elderen.game.puzanimalch.egame.game.puzzle;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.TouchScreen;
import com.elderen.game.puzanimalch.egame.cdata.Sound;
import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.data.CharacterManager;
import com.elderen.game.puzanimalch.egame.game.SkillBox;
import com.elderen.game.puzanimalch.egame.lib.ClbLoader;
import com.elderen.game.puzanimalch.egame.lib.ClbTextData;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;
import com.elderen.game.puzanimalch.egame.lib.Graph;
import com.elderen.game.puzanimalch.egame.lib.PixelOp;
import com.elderen.game.puzanimalch.egame.lib.myImage;

public class GameItem 
{
	/**
	 * Item icon sheet whose frame index is the slot 0–4; created by Load and released by Free.
	 */
	public myImage imgItem;
	/**
	 * Counts update calls since init; inputProcess ignores popup button presses until it exceeds
	 * 5.
	 */
	public int tick;

	/**
	 * Frames left for the notice banner; set to 90 when CheckGameItemOk rejects the item, and
	 * drawn only while helpTick is 0.
	 */
	public int noticeTick;
	/**
	 * Frames left for the help banner; set to 90 by the popup's help button (param 2).
	 */
	public int helpTick;
	public String noticeStr = "";
	public int changeCursor;
	private int afterItemChk;
	private int curSelect;
	private int itemUseStep;


	/**
	 * Three pre-game item flags, one packed value per element, read through GetPreItem.
	 */
	private byte preContents[] = new byte[3];

	public void init(boolean bfirst)
	{
		// Cleared only on the first init, so later init(false) calls keep the flags for
		// DoSubPreItem.
		if(bfirst) ClbUtil.PackCipherArrayMemset(Applet.testValue, preContents, 0, 0, preContents.length);
		tick = 0;
		helpTick = 0;
		changeCursor = -1;
		
		this.SetAfterItemCheck(0);
		this.SetCurSelect(-1);
		this.SetItemUseStep(0);
		Load();
	}

	/**
	 * The ready state adds three buttons: key 2 param 0 (use, left), key 17 param 1 (cancel,
	 * right) and key 2 param 2 (item icon, help). Otherwise it adds five key-1 slot buttons with
	 * params 0–4, each advancing TouchScreen.button_count.
	 */
	public void TouchSetting(int parama, int paramb)
	{
		if (GameMain.gamePuzzle.GetProcState() == Game_Puzzle.PROC_ITEM_READY)
		{
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(2, Graph.lcd_cw - 200, Graph.lcd_h - 50, 280, 80, 1, 1, 0, 0);
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, Graph.lcd_cw + 200, Graph.lcd_h - 50, 280, 80, 1, 1, 0, 1);
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(2, Graph.lcd_cw, Graph.lcd_h - 55, 100, 100, 1, 1, 0, 2);
		} else {
			for ( int h=0; h<5; h++ )
			{
				// Slot h is centred at lcd_cw-155+100*h, e.g. h=4 gives lcd_cw+245, the same x
				// that paint uses for the icons.
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(1, Graph.lcd_cw - 155 + 100 * h, Graph.lcd_h - 50, 100, 100, 1, 1, 0, h);				
			}
		}
	}
	
	public boolean inputProcess(int param)
	{
		boolean flag = false;
		// A param of 0 means no input, so nothing is handled.
		if (param == 0)
			return flag;
		
		if (Applet.KeyPressCheck(1) )
		{
			// 아이템 선택
			if( GameMain.gamePuzzle.GetProcState() == Game_Puzzle.PROC_IDLE )
			{
				if( TouchScreen.paramStore >=0 && TouchScreen.paramStore < 5 )
				{
					Applet.ChangeMoveTick( -5, 1, TouchScreen.paramStore, true);					
					
					
					// A slot with no items opens screen 5 for that slot instead of entering the
					// ready state.
					if (CharacterManager.defaultHeroData.GetPlayItemCnt(TouchScreen.paramStore) == 0 )
					{
						// 아이템 상세 보기..
						Applet.SetChiper(5, TouchScreen.paramStore);
						Applet.changeNextScreenDirect(5, 1, 0, 4, false);
					} else {					
						GameMain.gamePuzzle.ChangeProcState( Game_Puzzle.PROC_ITEM_READY );						
						// Stores the slot so that the popup, the confirm branch and
						// DoApplyPlayItem all act on the same item.
						SetCurSelect(TouchScreen.paramStore);
						GameMain.gamePuzzle.ReadyGameItem();
						GameMain.SetTouch(0, 0);
					}
				}
			}
		}
		if ( Applet.KeyPressCheck( 2 ) || Applet.KeyPressCheck( 17 ) ) 
		{
			// 버튼클릭
			if (GameMain.gamePuzzle.GetProcState() == Game_Puzzle.PROC_ITEM_READY)
			{
				// Presses are accepted only after the first 5 frames and while the popup is not
				// closing (procState_tick > 0).
				if (tick > 5 && GameMain.gamePuzzle.procState_tick > 0)
				{
					if (Applet.KeyPressCheck(17))
					{
						Applet.ChangeMoveTick( -5, 17 );
						// Starts the closing slide. paint offsets the popup by
						// (procState_tick+5)*60, giving 0 at -5 and 240 at -1, and update cancels
						// the selection at -1.
						GameMain.gamePuzzle.procState_tick = -5;
					} else {
						int btnSelect = 0;
						Applet.ChangeMoveTick( -5, 2, TouchScreen.paramStore, false );
						if (TouchScreen.paramStore == btnSelect)
						{
							if( GameMain.gamePuzzle.CheckGameItemOk() > 0 )
							{
								int itemKind = -1;
								// Maps slot to the kind passed to ItemApply: slots 0 and 1 give 23
								// and 24, slots 2–4 give 20–22 (e.g. slot 2 gives 20).
								switch( this.GetCurSelect() )
								{
								case 0: itemKind = 23; break;
								case 1: itemKind = 24; break;
								case 2: itemKind = 20; break;
								case 3: itemKind = 21; break;
								case 4: itemKind = 22; break;
								}
									
								if( itemKind >= 0 )
								{
									GameMain.gamePuzzle.ItemApply(itemKind, GameMain.gamePuzzle.cursor);    								
									// Must follow ItemApply: it decrements the stored count and
									// then clears the selection.
									DoApplyPlayItem();
									GameMain.SetTouch(0, 0);
								}  
								Sound.SetEf(4, 3);
							} else {
								noticeTick = 90;
								Sound.SetEf(33, 3);
							}
						} else if (TouchScreen.paramStore == 2) {   
    						// 설명보기
							helpTick = 90;
    						Sound.SetEf(5, 3);
    					}
					}
				}
			}
		}
		return flag;
	}
	
	public int update()
	{
		int flag = 0;
		tick++;
		
		if(helpTick > 0) --helpTick;
		if(noticeTick > 0) --noticeTick;
		
		// Closing slide finished: the selection is dropped without spending the item, and the
		// puzzle returns to idle.
		if (GameMain.gamePuzzle.GetProcState() == Game_Puzzle.PROC_ITEM_READY && GameMain.gamePuzzle.procState_tick == -1)  
		{
			CancelApplyItem();
			GameMain.gamePuzzle.ChangeProcState(Game_Puzzle.PROC_IDLE);
			GameMain.SetTouch(0, 0);
		}
		
		return flag;
	}
	
	public void paint()
	{
		Graph.DrawImage(GameMain.imgBoardTop, Graph.lcd_cw, Graph.lcd_h, 0, 0, 0, 1, 2, 0, null);
		for(int i = 0; i < 5; ++i) {
			int centerX = Graph.lcd_cw - 155 + 100 * i;
			int centerY = Graph.lcd_h - 48;
			Applet.DrawImageScaleByMoveTick(imgItem, centerX, centerY, 0, i, 0, 1, 1, 0, null, 1, i, Applet.moveParam, 10);
			
			centerX += 32;
			centerY += 25;
			Graph.DrawImage(Applet.imgItemCheckCircle, centerX, centerY, 0, 0, 0, 1, 1, 0, null);
			// With a count of zero, index 10 of the number sheet is drawn in place of digits.
			if(CharacterManager.defaultHeroData.GetPlayItemCnt(i) > 0) {
				Graph.DrawNum(Applet.imgNumber_itemCheck, centerX + 1, centerY + 1, 0, CharacterManager.defaultHeroData.GetPlayItemCnt(i), 1, 1, 0, false);
			} else {
				Graph.DrawImage(Applet.imgNumber_itemCheck, centerX + 1, centerY + 1, 10, 0, 0, 1, 1, 0, null);
			}
		}
		
		if (Applet.gameTutorial.tutorial == 0)
		{
			Applet.DrawImageScaleByMoveTick(Applet.imgBtnBack, 65, Graph.lcd_h - 52, 0, 0, 0, 1, 1, 0, null, 17, 0, 0, 0);
		}
		
		if (GameMain.gamePuzzle.GetProcState() == Game_Puzzle.PROC_ITEM_READY) 
		{
			if (Applet.gameItem.GetCurSelect() >= 0 && Applet.gameItem.GetCurSelect() < 5)
			{
				int tempOffsetY;
				// Opening slide: animTick is procState_tick capped at 5, so the offset runs 300 at
				// tick 0, 180 at tick 2 and 0 from tick 5 on. Negative ticks use the closing
				// formula.
				if (GameMain.gamePuzzle.procState_tick >= 0)
				{
					int animTick = 10 - 5;
					if (GameMain.gamePuzzle.procState_tick <= 5)
					{
						animTick = GameMain.gamePuzzle.procState_tick;
					}
					tempOffsetY = (5 - animTick) * 60;
				} else {
					tempOffsetY = (GameMain.gamePuzzle.procState_tick + 5) * 60;
				}
				
				Graph.DrawImage(GameMain.imgGameItemPopup, Graph.lcd_cw, Graph.lcd_h + tempOffsetY, 0, 0, 0, 1, 2, 0, null);
				
				Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, Graph.lcd_cw - 200, Graph.lcd_h - 50 + tempOffsetY, 0, 0, 0, 1, 1, 0, null, 2, 0, Applet.moveParam, 0);
				Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, Graph.lcd_cw + 200, Graph.lcd_h - 50 + tempOffsetY, 0, 3, 0, 1, 1, 0, null, 17, 0, 0, 0);
				Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm, Graph.lcd_cw - 200, Graph.lcd_h - 50 + tempOffsetY, 3, 0, 0, 1, 1, 0, null, 2, 0, Applet.moveParam, 0);
				Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm, Graph.lcd_cw + 200, Graph.lcd_h - 50 + tempOffsetY, 4, 0, 0, 1, 1, 0, null, 17, 0, 0, 0);
				
				Applet.DrawImageScaleByMoveTick(Applet.gameItem.imgItem, Graph.lcd_cw, Graph.lcd_h - 55 + tempOffsetY, 0, Applet.gameItem.GetCurSelect(), 0, 1, 1, 0, null, 2, 2, Applet.moveParam, 0);
			}
			
			// Help takes priority, so a notice raised while help is showing stays hidden until
			// helpTick reaches 0.
			if (helpTick > 0)
			{
				Applet.gPixelOp.kind = 0;
				// Fades only in the first and last 5 of the 90 frames, e.g. helpTick 4 passes 200
				// and helpTick 88 passes (90-88)*50=100 to PixelOp.set.
				if (helpTick < 5)
				{
					PixelOp.set(Applet.gPixelOp, 1, helpTick * 50, 0xFF000000);
					
				} else if (helpTick > 85)
				{
					PixelOp.set(Applet.gPixelOp, 1, (90 - helpTick) * 50, 0xFF000000);
				}
				
				Applet.tempString = SkillBox.playItem_explain[Applet.gameItem.GetCurSelect()];
				Graph.SetColor(0xFFFFFFFF);
				// Text narrower than 700 fits on one line. Wider text gets a scaled-up background
				// and is word-wrapped to width 660 using text index 2.
				if (ClbTextData.GetStringWidth(Applet.tempString) < 700)
				{
					Graph.DrawImage(Applet.img_display_line, Graph.lcd_cw, Graph.lcd_h - 150, 0, 0, 0, 1, 1, 0, Applet.gPixelOp);
					Graph.DRAWSTRING(Graph.lcd_cw, Graph.lcd_h - 150, 1, 1, Applet.tempString);
				} else {
					Graph.DrawImageScale(Applet.img_display_line, Graph.lcd_cw, Graph.lcd_h - 160, 0, 0, 0, 100, 180, 1, 1, 0, 0, Applet.gPixelOp);
					ClbTextData.SetTextIndex(2);
					ClbTextData.WordWrapingPage(Applet.tempString, 680 - 20, 50, cons.TEXT_GAP_NORMAL, 2);
					ClbTextData.DrawCurPageText(Graph.lcd_cw, Graph.lcd_h - 170, 1, 1, cons.TEXT_GAP_NORMAL, -1); 
					// Restores text index 0 so other text drawing is unaffected.
					ClbTextData.SetTextIndex(0);
				}
			} else if (noticeTick > 0)
			{
				Applet.gPixelOp.kind = 0;
				if (noticeTick < 5)
				{
					PixelOp.set(Applet.gPixelOp, 1, noticeTick * 50, 0xFF000000);
					
				} else if (noticeTick > 85)
				{
					PixelOp.set(Applet.gPixelOp, 1, (90 - noticeTick) * 50, 0xFF000000);
				}
				
				Graph.SetColor(0xFFFFFFFF);
				if (ClbTextData.GetStringWidth(noticeStr) < 700)
				{
					Graph.DrawImage(Applet.img_display_line, Graph.lcd_cw, Graph.lcd_h - 150, 0, 0, 0, 1, 1, 0, Applet.gPixelOp);
					Graph.DRAWSTRING(Graph.lcd_cw, Graph.lcd_h - 150, 1, 1, noticeStr);
				} else {
					Graph.DrawImageScale(Applet.img_display_line, Graph.lcd_cw, Graph.lcd_h - 160, 0, 0, 0, 100, 180, 1, 1, 0, 0, Applet.gPixelOp);
					ClbTextData.SetTextIndex(2);
					ClbTextData.WordWrapingPage(noticeStr, 680 - 20, 50, cons.TEXT_GAP_NORMAL, 2);
					ClbTextData.DrawCurPageText(Graph.lcd_cw, Graph.lcd_h - 170, 1, 1, cons.TEXT_GAP_NORMAL, -1); 
					ClbTextData.SetTextIndex(0);
				}
			}
		}
	}
	
	public boolean Load()
	{
		// Creates the sheet only when it is missing, so repeated init calls do not reload it.
		if(imgItem == null) imgItem = ClbLoader.CreateImage(213, 255, 0);
		return true;
	}
	
	public boolean Free()
	{
		tick = 0;
		// Nulled so that a later Load creates the sheet again.
		cons.SAFE_DELETE_IMAGE(imgItem); imgItem = null;
		return true;
	}
	
	/**
	 * Spends one of the selected slot's items, adds one to the hero's use count and saves. An
	 * out-of-range selection changes nothing, but the selection and step are reset in every case.
	 */
	public void DoApplyPlayItem()
	{
		int select = this.GetCurSelect();
		if( select >= 0 && select < 5 )
		{
			CharacterManager.defaultHeroData.AddPlayItemCnt(select, -1); 
			CharacterManager.defaultHeroData.AddGameItemUseCnt(1); 
			Applet.SaveFile( 3, CharacterManager.defaultHeroIndex, 0);
		}
		SetCurSelect(-1);
		SetItemUseStep(0);	    
	}
	
	public void CancelApplyItem()
	{
		SetCurSelect(-1);
		SetItemUseStep(0);
	}
	
	/**
	 * Subtracts one from the hero's count for each flagged pre-item and saves once, only if at
	 * least one changed. The flags themselves are left set.
	 */
	public void DoSubPreItem()
	{
		int count = 0;
		for(int i = 0; i < 3; ++i) {
			int cnt = GetPreItem(i);
			if(cnt > 0) {
				CharacterManager.defaultHeroData.AddPreItemCnt(i, -1);
				++count;
			}
		}

		if(count > 0) Applet.SaveFile( 3, CharacterManager.defaultHeroIndex, 0);
	}
	
	public int GetPreItem(int index)
	{
		// Indices outside 0–2 read as 0.
		return ((index >= 0 && index < 3) ? (int) ClbUtil.GetUnpackCipherByArrayIndex(Applet.testValue, preContents, index) : 0);
	}
	
	public void SetPreItem(int index, int set)
	{
		// Indices outside 0–2 are ignored.
		if(index >= 0 && index < 3) ClbUtil.SetPackCipherByArrayIndex(Applet.testValue, preContents, index, set);
	}
	
	public int GetPreItemCheckCnt()
	{
		int count = 0;
		
		for(int i = 0; i < 3; ++i) {
			if(GetPreItem(i) > 0) ++count;
		}
		
		return count;
	}
	
	public int GetCurSelect()
	{
		// Unpacks with Applet.testValue, the same key SetCurSelect packed with; -1 means no slot
		// is selected.
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, curSelect);
	}
	
	public void SetCurSelect(int select)
	{
		curSelect = ClbUtil.PackValueCipher(Applet.testValue, select);
	}	

	public int GetItemUseStep()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, itemUseStep);
	}
	
	public void SetItemUseStep(int step)
	{
		itemUseStep = ClbUtil.PackValueCipher(Applet.testValue, step);
	}
	
	public int GetAfterItemCheck()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, afterItemChk);
	}
	
	public void SetAfterItemCheck(int select)
	{
		afterItemChk = ClbUtil.PackValueCipher(Applet.testValue, select);
	}		
}
