/*
 * Runs a two-tab popup that lists pending messages and gifts, slides in and out, and claims
 * rewards when a row's button is tapped. The outer class is a small state machine. init picks a
 * tab and enters STATE_START. Update advances tick, moves to STATE_RUN, and finally returns 1
 * after STATE_END once the images are freed. Paint draws the frame, the tabs and the scrolled list
 * of the current tab. Touch and key input go by tab to the two inner list holders, each with fixed
 * arrays of 100 preallocated entries and a packed count, saved and loaded through ClbRms.
 */
package com.elderen.game.puzanimalch.egame.canvas.data;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.TouchScreen;
import com.elderen.game.puzanimalch.egame.cdata.Sound;
import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.data.CharacterManager;
import com.elderen.game.puzanimalch.egame.data.M_Compensation;
import com.elderen.game.puzanimalch.egame.game.LanguageGlobal;
import com.elderen.game.puzanimalch.egame.lib.ClbLoader;
import com.elderen.game.puzanimalch.egame.lib.ClbRms;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;
import com.elderen.game.puzanimalch.egame.lib.Graph;
import com.elderen.game.puzanimalch.egame.lib.myImage;

/**
 * Outer popup controller; tab selects which inner list is drawn and receives touches, and state
 * plus tick drive the slide animation and the closing.
 */
public class View_MessageBox
{
	public myImage imgPopup, imgInner;
	/**
	 * tick counts Update calls since the last ChangeState, which resets it to 0; both InputKey and
	 * the state changes in Update wait on it.
	 */
	public int state, tick;
	public int tab;	
	public static final int TAB_MESSAGE = 0;
	public static final int TAB_GIFT = 1;
	public static final int TAB_MAXNUM = 2;
	
	public static final int STATE_START = 0;
	public static final int STATE_RUN = 1;
	public static final int STATE_END = 7;
	
	public static final int GIFT_FROM_SHOP = 0;
	public static final int GIFT_FROM_OPERATOR = 1;
	public static final int GIFT_FROM_PLAY_RESULT = 2;		
	public static final int GIFT_FROM_EVENT_RESULT = 3;		
	public static final int GIFT_FROM_ENTER_ROOM = 4;
	public static final int GIFT_FROM_WORK_RESULT = 5;
	public static final int GIFT_FROM_WEEK_RESULT = 6;
	public static final int GIFT_FROM_FRIEND_GIFT = 7;
	public static final int GIFT_FROM_MAXNUM = 8;
	/**
	 * Labels for a gift's source, indexed by the gift's comp kind in Paint; rows whose index is
	 * not below its length get no text or button.
	 */
	public static String[] giftFromString;
    public int	runState;
	
	public MessageBox_MsgGift message = new MessageBox_MsgGift();
	public MessageBox_Gift gift = new MessageBox_Gift();
	
	
	public static final int MESSAGE_NOTICE = 0;
	public static final int MESSAGE_USER_NOTICE = 1;
	
	/**
	 * Resets both lists to zero entries; this clears stored data, unlike init, which only resets
	 * scroll positions.
	 */
	public void Initialize()
	{
		message.Initialize();
		gift.Initialize();
	}
	
	/**
	 * ChangeTab runs before ChangeState so the tab is already set when STATE_START loads images,
	 * and each list's Init clears its scroll start and any stored scroll offset.
	 */
	public void init(int _tab)
	{
		ChangeTab(_tab);
		ChangeState(STATE_START);
		message.Init();
		gift.Init();
	}
	/**
	 * Loads both images only when imgPopup is null, so repeated STATE_START entries reuse images
	 * already loaded; Free nulls them so the next open loads again.
	 */
	public void Load()
	{
		if(imgPopup == null)
		{
			imgPopup = ClbLoader.CreateImage(14, 0, 0);
			imgInner = ClbLoader.CreateImage(15, 0, 0);
			ClbUtil.SystemGC();
		}
		
	}
	
	public void Free()
	{
		cons.SAFE_DELETE_IMAGE(imgPopup);
		imgPopup = null;
		
		cons.SAFE_DELETE_IMAGE(imgInner);
		imgInner = null;
		ClbUtil.SystemGC();
	}
	
	
	/**
	 * Stores the tab first, then calls Applet.TouchSetting(0,0), so the new tab is already in
	 * place when that call runs.
	 */
	public void ChangeTab(int _tab)
	{
		tab = _tab;
		Applet.TouchSetting(0,0);
	}
	
	/**
	 * Builds the shared button layout: two 270 by 85 tab buttons centred at lcd_cw-135 and
	 * lcd_cw+135 on the row lcd_ch-355, with the loop index i (0 for the message tab, 1 for the
	 * gift tab) as the last argument, then a close button, then the current tab's drag list.
	 */
	public void TouchSetting(int reserved, int reservedValue)
	{
		TouchScreen.initTouch();
		for(int i = 0 ;i<2; i++)
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(1, 
					Graph.lcd_cw-135+(i*270), Graph.lcd_ch-510+155, 270, 85, 1, 2, 0, i);

		TouchScreen.SetButton_Clr(Graph.lcd_cw + 310, Graph.lcd_ch - 500);
		
		if(tab == 0)
		{
			message.TouchSetting();
		}
		else
		{
			gift.TouchSetting();
		}
	}
	
	/**
	 * Sends the tap to the list of the current tab; any tab value other than 0 goes to the gift
	 * list.
	 */
	public boolean TouchClick(int point_x, int point_y)
	{
		if(tab == 0)
		{
			return message.TouchClick(point_x, point_y);
		}
		else
		{
			return gift.TouchClick(point_x, point_y);
		}
	}
	
	/**
	 * Ignores key code 0 and any key in the first 5 ticks of a state, so input during the slide-in
	 * is dropped; KeyPressReset still runs on every path that gets past those two checks.
	 */
	public void InputKey(int keyCode)
	{
		if(keyCode == 0)
        {
            return;
        }
        if(tick < 5)
        {
        	return;
        }

        // While Applet.CheckTouchMenuPay() is true, no key is handled, but the press is still
        // reset below.
        if(Applet.CheckTouchMenuPay() ) 
        {      
        } 
        else switch(state)
        {
        	case STATE_RUN:
        		// Key 17 closes: the close button is removed and STATE_END starts the slide-out,
        		// which Update turns into a return of 1 after 5 more ticks.
        		if(Applet.KeyPressCheck(17))
                {
        			TouchScreen.DeleteClrBtn();
                	ChangeState(STATE_END); 
                    Sound.SetEf(2, 0);
                }
        		else if(Applet.KeyPressCheck(1))
                {
        			// Key 1 is a tab press; TouchScreen.paramStore is passed to ChangeTab as the
        			// new tab.
        			Applet.ChangeMoveTick(-5, 1, TouchScreen.paramStore, true);
        			ChangeTab(TouchScreen.paramStore);
                }
        		break;
        }
       
        Applet.KeyPressReset();
    }	
	
	/**
	 * Returns 1 only on the call that finishes STATE_END, after the images are freed, and 0
	 * otherwise. Because tick is reset to 0 by ChangeState and must exceed 5, STATE_START becomes
	 * STATE_RUN on the 6th Update, and STATE_END returns 1 on the 6th Update after it starts.
	 */
	public int	Update()
	{
		tick++;
		
		switch(state)
		{
			case STATE_START:
				if(tick > 5)
					ChangeState(STATE_RUN);
				break;
			case STATE_RUN:
				break;
			case STATE_END:
				if(tick > 5)
				{
					Free();
					return 1;
				}
				break;
		}
		return 0;
	}
	
	/**
	 * Resets tick so every state's 5-tick wait starts from zero; STATE_START loads images and
	 * STATE_RUN calls Applet.TouchSetting(0,0). STATE_END needs no setup here.
	 */
	public void ChangeState(int _state)
	{
		state = _state;
		tick = 0;
		
		switch(state)
		{
		case STATE_START:
			Load();
			break;
		case STATE_RUN:
			Applet.TouchSetting(0,0);
			break;

		}
	}
	
	/**
	 * Draws at rest centred on lcd_cw, 510 above lcd_ch, and shifts right by 150 per animation
	 * step.
	 */
	public void Paint()
	{
		int pos_x = Graph.lcd_cw;
		int pos_y = Graph.lcd_ch-510;
		
		int ani = 0;
		
		// ani counts down during STATE_START and up during STATE_END, capped at 5. For example,
		// tick 0 on start gives ani 5, an offset of 750, while tick 3 gives ani 2, an offset of
		// 300. On closing, tick 3 gives 450.
		if(state == STATE_START)
			ani = 5 - ((tick > 5)?5:tick);
		else if(state == STATE_END)
			ani = (tick > 5)?5:tick;
		
		pos_x += ani*150;
		Graph.DrawImage(imgPopup, pos_x, pos_y, 0, 0, 0, 1, 0, 0, null);
		Graph.DrawImage(Applet.imgTitleBand, pos_x, pos_y, 0, 0, 0, 1, 1, 0, null);
		Applet.DrawOutlineString(pos_x, pos_y, 
				1, 1, Applet.color_titleBand_txt, Applet.color_titleBand_outline, LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_MESSAGE_BOX], 3, 3);
		
		// The active tab's inner images sit 8 pixels lower and its label uses the title band
		// colours, while the inactive tab uses frames 1 and 2 or 5 and the fixed colour pair; the
		// gift branch mirrors this.
		if(tab == 0)
		{
			Graph.DrawImage(imgInner, pos_x-135, pos_y+158, 0, 0, 0, 1, 2, 0, null);
			Graph.DrawImage(imgInner, pos_x+135, pos_y+150, 1, 0, 0, 1, 2, 0, null);
			
			Graph.DrawImage(imgInner, pos_x-180, pos_y+125, 2, 0, 0, 1, 1, 0, null);
			Graph.DrawImage(imgInner, pos_x+100, pos_y+120, 5, 0, 0, 1, 1, 0, null);
			
			Applet.DrawOutlineString(pos_x-150, pos_y+125, 
					0, 1, Applet.color_titleBand_txt, Applet.color_titleBand_outline, LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_MESSAGE], 2, 2);
			Applet.DrawOutlineString(pos_x+130, pos_y+120, 
					0, 1, 0xff3d0023, 0xfffffac2, LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_GIFT], 1, 2);
		}
		else
		{
			Graph.DrawImage(imgInner, pos_x-135, pos_y+150, 1, 0, 0, 1, 2, 0, null);
			Graph.DrawImage(imgInner, pos_x+135, pos_y+158, 0, 0, 0, 1, 2, 0, null);
			
			Graph.DrawImage(imgInner, pos_x-180, pos_y+120, 3, 0, 0, 1, 1, 0, null);
			Graph.DrawImage(imgInner, pos_x+100, pos_y+125, 4, 0, 0, 1, 1, 0, null);
			
			Applet.DrawOutlineString(pos_x-150, pos_y+120, 
					0, 1, 0xff3d0023, 0xfffffac2, LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_MESSAGE], 2, 2);
			Applet.DrawOutlineString(pos_x+130, pos_y+125, 
					0, 1, Applet.color_titleBand_txt, Applet.color_titleBand_outline, LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_GIFT], 1, 2);
		}


		
		// Clips the list to the same 630 by 848 area that each list's TouchSetting registers as
		// the drag area of touch area 1.
		Graph.SetClip(pos_x,pos_y+160,630,848, 1, 0);
		if(tab == 0)
		{
			int listCnt 	= message.GetListCnt();
			if(listCnt == 0)
			{
				Applet.DrawLargyOutlineString(
					pos_x, pos_y+600, 
					1, 1, 0xffffffff, 0xff000000, LanguageGlobal.STR_SRC_ETC[LanguageGlobal.STR_MESSAGE_NOTHING], 4);
			}
			else
			{
				int y;
				// A nonzero stored offset is drawn instead of the live drag offset; each list's
				// TouchSetting later copies the stored value into the drag state and clears it.
				if(message.store_list_pos_y == 0)
					y = message.list_start_y + TouchScreen.mTouchArea[1].touchDragMove.y;
				else 
					y = message.list_start_y + message.store_list_pos_y;
				int i;
				for(i = 0; i< listCnt; ++i) {
					// Each row is list_contents_height (125) apart, starting at list_start_y,
					// which equals pos_y+240 when not animating; the button drawn at pos_x+200 is
					// what TouchClick tests for.
					Applet.DrawWoodCommonListBar(pos_x-1, y, 120, 1, 1, Applet.imgWoodCommonListBar);

					Applet.DrawShadowString(pos_x-180, y-15, 0, 1, 
							0xffffffff, 0, message.gifts[i].nickName);
					Applet.DrawShadowString(pos_x-180, y+15, 0, 1, 
							Applet.color_titleBand_txt, 0, LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_SEND_BULLET]);
					
					// The row index i is passed so only the row matching Applet.moveParam gets the
					// press scale effect started by ChangeMoveTick in TouchClick.
					Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, pos_x+200, y, 0, 1, 0, 1, 1, 0, null, 2, i, Applet.moveParam, 0);		
					Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm, pos_x+200, y, 3, 0, 0, 1, 1, 0, null, 2, i, Applet.moveParam, 0);		
					y += message.list_contents_height;
				}
			}
		}
		else
		{
			// The gift tab shows local gifts and server gifts as one list, local first.
			int listCnt 	= gift.GetTotalGiftCnt();
			if(listCnt == 0)
			{
				Applet.DrawLargyOutlineString(
					pos_x, pos_y+600, 
					1, 1, 0xffffffff, 0xff000000, LanguageGlobal.STR_SRC_ETC[LanguageGlobal.STR_GIFT_NOTHING], 4);
			}
			else
			{
				int y;
				if(gift.store_list_pos_y == 0)
					y = gift.list_start_y + TouchScreen.mTouchArea[1].touchDragMove.y;
				else 
					y = gift.list_start_y + gift.store_list_pos_y;
				int i;
	        	int _kind;
	        	int _value;
	        	int idx;
				for(i = 0; i< listCnt; ++i) {
					
					Applet.DrawWoodCommonListBar(pos_x-1, y, 120, 1, 1, Applet.imgWoodCommonListBar);

					// local gifts come first, server gifts follow them
					if(i<gift.GetListCnt())
					{
						idx = gift.gifts[i].GetCompKind();
						_kind = gift.gifts[i].GetKind();
						_value = gift.gifts[i].GetCnt();
					}
					else
					{
						// Server rows are indexed after the local ones; with 3 local gifts, row
						// i=4 reads giftServer[1].
						idx = gift.giftServer[i-gift.GetListCnt()].GetCompKind();
						_kind = gift.giftServer[i-gift.GetListCnt()].GetKind();
						_value = gift.giftServer[i-gift.GetListCnt()].GetCnt();
					}
					
					// Skipping here also skips the y advance at the end of the loop, so the next
					// row is drawn at the same y.
					if(idx >= giftFromString.length)
						continue;
					Applet.DrawLargyShadowString(pos_x-180-60, y-20, 0, 1, 
							0xffffff00, 0, giftFromString[idx]);
					// Builds the reward text from the gift's kind and count into the shared
					// Applet.tempString before drawing it.
					Applet.tempString = M_Compensation.ToString(_kind, 0, _value, 1
							);
					
					Applet.DrawShadowString(pos_x-180-60, y+25, 0, 1, 
							Applet.color_titleBand_txt, 
							0, Applet.tempString);
					Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, pos_x+200, y, 0, 1, 0, 1, 1, 0, null, 2, i, Applet.moveParam, 0);		
					Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm, pos_x+200, y, 3, 0, 0, 1, 1, 0, null, 2, i, Applet.moveParam, 0);					
					y += gift.list_contents_height;
				}
			}
		}
       	
       	
        Graph.ResetClip();
        
        // Draws the scroll bar after the clip is reset so it is not cut by the list area.
        TouchScreen.mTouchArea[1].DrawScrollBar(0, 0, 1, true, true); 

 	}
	
	
    /**
     * Holds the message list: a fixed array of 100 preallocated MessageGift slots, of which the
     * first GetListCnt() are live.
     */
    public class MessageBox_MsgGift
    {
    	/**
    	 * Stored in packed form; read and write it only through GetListCnt and SetListCnt.
    	 */
    	private short listCnt;
    	public static final int LIST_MAXNUM = 100;
		
		public MessageGift[] gifts = new MessageGift[LIST_MAXNUM];
		
		public int list_contents_height;
		
		public int list_start_y;
		public int store_list_pos_y;
		public int curSelect;
		
		/**
		 * Fills every slot up front so the AddGift overload taking order, name and image can call
		 * Set on an existing object without allocating.
		 */
		public MessageBox_MsgGift()
		{
			int i = 0;
			for(i = 0 ; i < LIST_MAXNUM; ++i)
			{
				gifts[i] = new MessageGift();
			}
		}
		
		/**
		 * Each counter and field in these classes is stored packed with Applet.testValue through
		 * ClbUtil.PackValueCipher and unpacked on read.
		 */
		public short GetListCnt()						{return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.listCnt);}
		public void SetListCnt(short cnt)				{this.listCnt = ClbUtil.PackValueCipher(Applet.testValue, cnt);}

		public void	Initialize()
		{
			SetListCnt((short)0);
		}
		
		public void Init()
		{
			list_start_y	= 0;
			store_list_pos_y= 0;
		}		
		
		/**
		 * Writes the count as a short followed by each live entry in slot order; LoadData reads
		 * back the same layout.
		 */
		public int SaveData()
		{
			int i = 0;
			int cnt = GetListCnt();
			ClbRms.writeShort(cnt);
			
			for(i = 0 ; i < cnt; ++i)
				gifts[i].SaveData();
			return 1;
		}
		
		/**
		 * Reads entries into the preallocated slots, so the stored count must not exceed
		 * LIST_MAXNUM.
		 */
		public int LoadData()
		{
			int i = 0;
			int cnt = (short)ClbRms.readShort();
			SetListCnt((short)cnt);
			
			for(i = 0 ; i < cnt; ++i)
				gifts[i].LoadData();
			
			return 1;
		}
		
		/**
		 * Returns 0 for an index outside the live range and changes nothing; otherwise it grants
		 * one ticket, starts network request 11 only when CheckNetWork allows it, removes the
		 * entry and saves file 9.
		 */
		public int	ApplyMessageGift(int index)
		{
			if(index < 0 || index >= GetListCnt())
			{
				return 0;
			}
			
			CharacterManager.defaultHeroData.AddTicketCnt(1);

			if(Applet.netData.CheckNetWork(11, index, 0))
			{
				Applet.netData.SetNetWork(11, index, 0, 0, 0, 0);
				Applet.netData.NetWorkStart();
			}
				
			
			DeleteGift(index);
			Applet.SaveFile(9, 0, 0);
	
			return 1;
		}
		
		/**
		 * Grants one ticket per live message at once, reports the count in request 12, then
		 * Initialize empties the list before the save.
		 */
		public int	ApplyMessageGiftAll()
		{
			int cnt = GetListCnt();
			CharacterManager.defaultHeroData.AddTicketCnt(cnt);

			if(Applet.netData.CheckNetWork(12, cnt, 0))
			{
				Applet.netData.SetNetWork(12, cnt, 0, 0, 0, 0);
				Applet.netData.NetWorkStart();
			}
			
			Initialize();
			Applet.SaveFile(9, 0, 0);
	
			return 1;
		}
		
		/**
		 * After a removal, renumbers each live entry's order to its slot position, so order runs 0
		 * to count-1.
		 */
		public void RefreshOrder()
		{
			int i =0;
			int cnt = GetListCnt();
			for(i = 0 ; i < cnt; ++i)
				gifts[i].SetOrder((short)i);
		}
		/**
		 * Compacts the non-null entries to the front in their given order and stores the caller's
		 * objects in the slots; for example [a, null, b] gives slots a and b and a count of 2.
		 */
		public boolean	SetGifts(MessageGift[] _gift)
		{
			if(_gift == null)		return false;
			
			int list = 0;
			
			int i = 0;
			for(i = 0 ;i<_gift.length; i++)
				if(_gift[i] != null)
					gifts[list++] = _gift[i];
			
			SetListCnt((short)list);
			
			return true;
		}
		/**
		 * Puts the given object into the next slot, replacing the preallocated one there.
		 */
		public boolean AddGift(MessageGift _gift)
		{
			if(_gift == null)		return false;
			int cnt = GetListCnt();
			gifts[cnt] = _gift;
			SetListCnt((short)(cnt+1));
			return true;
		}	

		/**
		 * Uses the current time in milliseconds as the entry's time.
		 */
		public boolean AddGift(int _order, String _name, myImage _img)
		{
			long t = ClbUtil.CurrentTimeMs();
			return AddGift(_order, _name, t, _img);
		}
		
		/**
		 * Returns false when all 100 slots are used; otherwise it fills the existing slot through
		 * Set, so no object is allocated.
		 */
		public boolean AddGift(int _order, String _name, long _t, myImage _img)
		{
			int cnt = GetListCnt();
			
			if(cnt >= LIST_MAXNUM)		return false;
			gifts[cnt].Set(_order, _name, _t, _img);
			SetListCnt((short)(cnt+1));
			return true;
		}
		
		/**
		 * Returns false for an index outside the live range. Later entries shift down by copying
		 * fields, not by moving objects. For example, with 4 entries, removing index 1 copies slot
		 * 2 into 1 and slot 3 into 2, leaving a count of 3 with orders 0 to 2.
		 */
		public boolean DeleteGift(int index)
		{
			int i = 0;
			int cnt = GetListCnt();
			if(index < 0 || cnt <= index)	return false;
			
			for(i = index ; i < cnt-1; ++i)
				gifts[i].Copy(gifts[i+1]);
			
			SetListCnt((short)(cnt-1));
			
			RefreshOrder();
			return true;
		}
		/**
		 * Sets touch area 1 as the list's drag area, matching Paint's clip. The scroll range
		 * allows 6 rows without scrolling; for example, 10 messages give cnt 4 and a lowest offset
		 * of -500, while the highest is 0.
		 */
		public void TouchSetting()
		{
			TouchScreen.mTouchArea[1].SetTouchDragArea(1, 
					Graph.lcd_cw, Graph.lcd_ch-510+160, 
					630, 848, 
					1, 0, 0, 0);
			TouchScreen.dragTime = 50;

			TouchScreen.touchArea_count = 2;
			
			int cnt = GetListCnt() - 6;
			cnt = (cnt<0)?0:cnt;

			list_contents_height = 125;
			list_start_y = Graph.lcd_ch - 510+240;
			
			TouchScreen.mTouchArea[1].minmax_height.x = -list_contents_height*cnt;
			TouchScreen.mTouchArea[1].minmax_height.y = 0;
			
			// Restores a saved scroll offset into both the current and the live drag position,
			// then clears it so Paint returns to following the live drag.
			if(store_list_pos_y != 0)
			{
				TouchScreen.mTouchArea[1].touchDragMove.y = TouchScreen.mTouchArea[1].curDrag.y = store_list_pos_y;
				store_list_pos_y = 0;
			}
		}
		
		/**
		 * Handles taps only inside touch area 1. The row is (tap y - (list_start_y - 62 + drag)) /
		 * 125. For example, with drag 0, a tap 130 below list_start_y gives (130+62)/125 = 1, then
		 * an offset of 130-125 = 5 from that row's centre, within ±40, so row 1's button is hit.
		 * The x band lcd_cw+115 to lcd_cw+285 matches the button drawn at pos_x+200.
		 */
		public boolean TouchClick(int point_x, int point_y)
		{
			int value;
			if(TouchScreen.touchArea_value == 1)
			{
				value = (point_y - (list_start_y-(list_contents_height>>1)+TouchScreen.mTouchArea[1].curDrag.y))/list_contents_height;
				if(value >= 0 && value < GetListCnt() && 
						point_x > Graph.lcd_cw+115 && point_x < Graph.lcd_cw+285) 
				{
					point_y = point_y - (list_contents_height*value) - (list_start_y+TouchScreen.mTouchArea[1].curDrag.y);	

					if(point_y > -40 && point_y < 40 )
					{
						Applet.ChangeMoveTick(-5, 2, value);
						ApplyMessageGift(value);
						Applet.KeyPressReset();
						return true;
					}
				}
			}
			return false;
		}
    }
    
    /**
     * Holds the gift list as two arrays, local gifts and server gifts, each with 100 preallocated
     * slots and its own packed count.
     */
    public class MessageBox_Gift
    {
    	private short listCnt;
    	private short listServerCnt;
    	public static final int LIST_MAXNUM = 100;
		
		public Gift[] gifts = new Gift[LIST_MAXNUM];
		public GiftServer[] giftServer = new GiftServer[LIST_MAXNUM];
		
		public int list_contents_height;
		
		public int list_start_y;
		public int store_list_pos_y;
		public int curSelect;
		
		public MessageBox_Gift()
		{
			int i = 0;
			for(i = 0 ; i < LIST_MAXNUM; ++i)
			{
				gifts[i] = new Gift();
				giftServer[i] = new GiftServer();
			}
		}

		public short GetListCnt()							{return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.listCnt);}
		public void SetListCnt(short cnt)				{this.listCnt = ClbUtil.PackValueCipher(Applet.testValue, cnt);}
		public short GetListServerCnt()						{return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.listServerCnt);}
		public void SetListServerCnt(short cnt)				{this.listServerCnt = ClbUtil.PackValueCipher(Applet.testValue, cnt);}
		/**
		 * Total rows shown in the gift tab; Paint and TouchClick index local gifts first and
		 * server gifts after them.
		 */
		public int GetTotalGiftCnt()						{int cnt = GetListCnt() + GetListServerCnt(); return cnt;}
		
		public void	Initialize()
		{
			SetListCnt((short)0);
			SetListServerCnt((short)0);
		}
		public void Init()
		{
			list_start_y	= 0;
			store_list_pos_y= 0;
		}
		/**
		 * Only the local gift list is written; the server list is not part of this record.
		 */
		public int SaveData()
		{
			int i = 0;
			int cnt = GetListCnt();
			ClbRms.writeShort(cnt);
			
			for(i = 0 ; i < cnt; ++i)
				gifts[i].SaveData();
			return 1;
		}
		
		/**
		 * Reads into the preallocated slots, so the stored count must not exceed LIST_MAXNUM.
		 */
		public int LoadData()
		{
			int i = 0;
			int cnt = (short)ClbRms.readShort();
			SetListCnt((short)cnt);
			
			for(i = 0 ; i < cnt; ++i)
				gifts[i].LoadData();
			
			return 1;
		}
		
		/**
		 * Applies the local gift's reward through the shared Applet.tempCompensation, then removes
		 * it and saves file 10; returns 0 and does nothing for an index outside the live range.
		 */
		public int	ApplyMessageGift(int index)
		{
			if(index < 0 || index >= GetListCnt())
			{
				return 0;
			}
			
			int comp_kind = gifts[index].GetKind();
			int comp_value = gifts[index].GetCnt();
			Applet.tempCompensation.Set(comp_kind, 0, comp_value);
			Applet.tempCompensation.Apply(true, true);
		
			DeleteGift(index);
			Applet.SaveFile(10, 0, 0);

			return 1;
		}
		
		/**
		 * Same reward path as for a local gift, but it removes the server entry without saving a
		 * file.
		 */
		public int	ApplyMessageServerGift(int index)
		{
			if(index < 0 || index >= GetListServerCnt())
			{
				return 0;
			}
			
			int comp_kind = giftServer[index].GetKind();
			int comp_value = giftServer[index].GetCnt();
			Applet.tempCompensation.Set(comp_kind, 0, comp_value);
			Applet.tempCompensation.Apply(true, true);
		
			DeleteGiftServer(index);

			return 1;
		}
		
		/**
		 * Searches the server list for the first entry with a matching seq and applies it; returns
		 * 0 if none matches.
		 */
		public int	ApplyServerGiftBySeq(int _seq)
		{
			int cnt = GetListServerCnt();
			int i;
			for(i = 0 ; i < cnt; ++i)
			{
				if(giftServer[i].GetSeq() == _seq)
				{
					return ApplyMessageServerGift(i);
				}
			}
			return 0;
		}
		
		/**
		 * Does not grant the reward here; it only starts a network request carrying the slot
		 * index, kind, count and seq. Category 0 uses request 16 and any other category uses 14.
		 * It returns 1 for any valid index, even when CheckNetWork refuses and no request starts.
		 */
		public int	SendServerGift(int index)
		{
			if(index < 0 || index >= GetListServerCnt())
			{
				return 0;
			}
			
			int comp_kind = giftServer[index].GetKind();
			int comp_value = giftServer[index].GetCnt();
			int seq_id		= giftServer[index].GetSeq();
			int cat_id		= giftServer[index].GetCat();
			
			if(cat_id == 0)
			{
			
				if(Applet.netData.CheckNetWork(16, index, comp_kind))
				{
					Applet.netData.SetNetWork(16, index, comp_kind, comp_value, seq_id, 0);
					Applet.netData.NetWorkStart();
				}
			}
			else
			{
				if(Applet.netData.CheckNetWork(14, index, comp_kind))
				{
					Applet.netData.SetNetWork(14, index, comp_kind, comp_value, seq_id, 0);
					Applet.netData.NetWorkStart();
				}
			}
		

			return 1;
		}
		public void RefreshOrder()
		{
			int i =0;
			int cnt = GetListCnt();
			for(i = 0 ; i < cnt; ++i)
				gifts[i].SetOrder((short)i);
		}
		/**
		 * Renumbers server entries the same way RefreshOrder does for local ones, after a server
		 * removal.
		 */
		public void RefreshOrderServer()
		{
			int i =0;
			int cnt = GetListServerCnt();
			for(i = 0 ; i < cnt; ++i)
				giftServer[i].SetOrder((short)i);
		}
		/**
		 * Compacts the non-null entries into the local list, storing the caller's objects, and
		 * sets the local count.
		 */
		public boolean	SetGifts(Gift[] _gift)
		{
			if(_gift == null)		return false;
			
			int list = 0;
			
			int i = 0;
			for(i = 0 ;i<_gift.length; i++)
				if(_gift[i] != null)
					gifts[list++] = _gift[i];
			
			SetListCnt((short)list);
			
			return true;
		}
		public boolean AddGift(Gift _gift)
		{
			if(_gift == null)		return false;
			int cnt = GetListCnt();
			gifts[cnt] = _gift;
			SetListCnt((short)(cnt+1));
			return true;
		}	

		public boolean AddGift(int _order, int _kind, int _cnt, int _compKind, String _nick)
		{
			long t = ClbUtil.CurrentTimeMs();
			return AddGift(_order, _kind, _cnt, _compKind, t, _nick);
		}
		
		/**
		 * Returns false when the local list is full; the comp kind set here later picks the source
		 * label in Paint.
		 */
		public boolean AddGift(int _order, int _kind, int _cnt, int _compKind, long _t, String _nick)
		{
			int cnt = GetListCnt();
			
			if(cnt >= LIST_MAXNUM)		return false;
			gifts[cnt].Set(_order, _kind, _cnt, _compKind, _t, _nick);
			SetListCnt((short)(cnt+1));
			return true;
		}
		
		public boolean DeleteGift(int index)
		{
			int i = 0;
			int cnt = GetListCnt();
			if(index < 0 || cnt <= index)	return false;
			
			for(i = index ; i < cnt-1; ++i)
				gifts[i].Copy(gifts[i+1]);
			
			SetListCnt((short)(cnt-1));
			
			RefreshOrder();
			return true;
		}
		
		/**
		 * Compacts the non-null entries into the server list and sets the server count; the local
		 * list is untouched.
		 */
		public boolean	SetGiftServer(GiftServer[] _gift)
		{
			if(_gift == null)		return false;
			
			int list = 0;
			
			int i = 0;
			for(i = 0 ;i<_gift.length; i++)
				if(_gift[i] != null)
					giftServer[list++] = _gift[i];
			
			SetListServerCnt((short)list);
			
			return true;
		}
		public boolean AddGiftServer(GiftServer _gift)
		{
			if(_gift == null)		return false;
			int cnt = GetListServerCnt();
			giftServer[cnt] = _gift;
			SetListServerCnt((short)(cnt+1));
			return true;
		}	

		public boolean AddGiftServer(int _order, int _kind, int _cnt, int _compKind, int _seq, int _cat, String _nick)
		{
			long t = ClbUtil.CurrentTimeMs();
			return AddGiftServer(_order, _kind, _cnt, _compKind, _seq, _cat, t, _nick);
		}
		
		/**
		 * Returns false when the server list is full; otherwise it fills the next preallocated
		 * server slot.
		 */
		public boolean AddGiftServer(int _order, int _kind, int _cnt, int _compKind, int _seq, int _cat, long _t, String _nick)
		{
			int cnt = GetListServerCnt();
			
			if(cnt >= LIST_MAXNUM)		return false;
			giftServer[cnt].Set(_order, _kind, _cnt, _compKind, _seq, _cat, _t, _nick);
			SetListServerCnt((short)(cnt+1));
			return true;
		}
		
		/**
		 * Shifts later server entries down by copying fields, then renumbers their order.
		 */
		public boolean DeleteGiftServer(int index)
		{
			int i = 0;
			int cnt = GetListServerCnt();
			if(index < 0 || cnt <= index)	return false;
			
			for(i = index ; i < cnt-1; ++i)
				giftServer[i].Copy(giftServer[i+1]);
			
			SetListServerCnt((short)(cnt-1));
			
			RefreshOrderServer();
			return true;
		}
		/**
		 * Same layout as the message list, but the scroll range counts local and server rows
		 * together; for example, 5 local and 4 server gifts give cnt 3 and a lowest offset of
		 * -375.
		 */
		public void TouchSetting()
		{
			TouchScreen.mTouchArea[1].SetTouchDragArea(1, 
					Graph.lcd_cw, Graph.lcd_ch-510+160, 
					630, 848, 
					1, 0, 0, 0);
			TouchScreen.dragTime = 50;

			TouchScreen.touchArea_count = 2;
			
			int cnt = GetListCnt() + GetListServerCnt() - 6;

			cnt = (cnt<0)?0:cnt;

			list_contents_height = 125;
			list_start_y = Graph.lcd_ch - 510+240;
			
			TouchScreen.mTouchArea[1].minmax_height.x = -list_contents_height*cnt;
			TouchScreen.mTouchArea[1].minmax_height.y = 0;
			
			if(store_list_pos_y != 0)
			{
				TouchScreen.mTouchArea[1].touchDragMove.y = TouchScreen.mTouchArea[1].curDrag.y = store_list_pos_y;
				store_list_pos_y = 0;
			}
		}
		
		/**
		 * Uses the same row and button hit test as the message list over the combined rows. A
		 * local row is applied at once, while a server row goes to SendServerGift with the local
		 * count subtracted; with 3 local gifts, row 4 sends server index 1.
		 */
		public boolean TouchClick(int point_x, int point_y)
		{
			int value;
			if(TouchScreen.touchArea_value == 1)
			{
				value = (point_y - (list_start_y-(list_contents_height>>1)+TouchScreen.mTouchArea[1].curDrag.y))/list_contents_height;
				
				
				
				if(value >= 0 && value < GetListCnt() + GetListServerCnt() && 
						point_x > Graph.lcd_cw+115 && point_x < Graph.lcd_cw+285) 
				{
					point_y = point_y - (list_contents_height*value) - (list_start_y+TouchScreen.mTouchArea[1].curDrag.y);	

					if(point_y > -40 && point_y < 40 )
					{
						Applet.ChangeMoveTick(-5, 2, value);
						if(value < GetListCnt())
							ApplyMessageGift(value);
						else
							SendServerGift(value - GetListCnt());
						Applet.KeyPressReset();
						return true;
					}
				}
			}
			return false;
		}
    }
    
    /**
     * One message entry; order and time are packed, while the name and icon are kept as given.
     */
    public class MessageGift
    {
		public String	nickName;
		public myImage	icon;
		private long	time;
		private short	order;
		
		public short GetOrder()							{return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.order);}
		public void SetOrder(short cnt)					{this.order = ClbUtil.PackValueCipher(Applet.testValue, cnt);}
		public long GetTime()							{return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.time);}
		public void SetTime(long _cnt)					{this.time = ClbUtil.PackValueCipher(Applet.testValue, _cnt);}
		
		public void Set(int _order, String _name, long _t, myImage _img)
		{
			SetOrder((short)_order);
			SetTime(_t);
			nickName= _name;
			icon	= _img;
		}
		
		/**
		 * Writes the packed order and time as stored, then the name's bytes in the platform
		 * default charset preceded by a one-byte length; the icon is not saved.
		 */
		public void SaveData()
		{
			ClbRms.writeShort(this.order);
			ClbRms.writeLong(this.time);
			byte[] buffer = this.nickName.getBytes();
			ClbRms.writeByte((byte)(buffer.length));
			ClbRms.writeByteArray(buffer, 0, buffer.length);
		}
	
		public void LoadData()
		{
			this.order		= (short)ClbRms.readShort();
			this.time		= ClbRms.readLong();
			// The length byte is read unsigned, giving 0 to 255, and LoadData assigns the raw
			// values straight to the fields, matching what SaveData wrote.
			int len = ClbRms.readByte() & 0xFF;
			byte[] buffer = new byte[len];
			ClbRms.readByteArray(buffer,0, len);
			this.nickName = new String(buffer);
		}
		
		/**
		 * Copies the packed fields directly without unpacking, so the copy reads back the same
		 * values under the same testValue; the name and icon objects are shared, not duplicated.
		 */
		public void Copy(MessageGift obj)
		{
			this.order		= obj.order;
			this.time		= obj.time;
			this.nickName	= obj.nickName;
			this.icon		= obj.icon;
		}
    }
    
    /**
     * One local gift: reward kind and count, the comp kind used as the source label index, a time
     * and an order, all packed; the nickname is plain.
     */
    public class Gift
    {
		public String	nickName;
		private byte	kind;
		private int		cnt;
		private byte	comp_kind;
		private long	time;
		private short	order;
		
		public short GetOrder()							{return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.order);}
		public void SetOrder(short cnt)					{this.order = ClbUtil.PackValueCipher(Applet.testValue, cnt);}
		public byte GetKind()							{return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.kind);}
		public void SetKind(byte cnt)					{this.kind = ClbUtil.PackValueCipher(Applet.testValue, cnt);}
		public int GetCnt()								{return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.cnt);}
		public void SetCnt(int _cnt)					{this.cnt = ClbUtil.PackValueCipher(Applet.testValue, _cnt);}
		public byte GetCompKind()						{return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.comp_kind);}
		public void SetCompKind(byte _cnt)				{this.comp_kind = ClbUtil.PackValueCipher(Applet.testValue, _cnt);}
		public long GetTime()							{return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.time);}
		public void SetTime(long _cnt)					{this.time  = ClbUtil.PackValueCipher(Applet.testValue, _cnt);}
				
		public void Set(int _order, int _kind, int _cnt, int _compKind, long _t, String _nick)
		{
			SetOrder((short)_order);
			SetKind((byte)_kind);
			SetCnt(_cnt);
			SetCompKind((byte)_compKind);
			SetTime(_t);
			nickName= _nick;
		}
		
		/**
		 * Record layout is order short, kind byte, count int, comp kind byte, time long, then a
		 * one-byte name length and the name bytes; LoadData must read in this order.
		 */
		public void SaveData()
		{
			ClbRms.writeShort(this.order);
			ClbRms.writeByte(this.kind);
			ClbRms.writeInt(this.cnt);
			ClbRms.writeByte(this.comp_kind);
			ClbRms.writeLong(this.time);
			byte[] buffer = this.nickName.getBytes();
			ClbRms.writeByte((byte)(buffer.length));
			ClbRms.writeByteArray(buffer, 0, buffer.length);
		}
	
		public void LoadData()
		{
			this.order		= (short)ClbRms.readShort();
			this.kind		= (byte)ClbRms.readByte();
			this.cnt		= ClbRms.readInt();
			this.comp_kind	= (byte)ClbRms.readByte();
			this.time		= ClbRms.readLong();
			int len = ClbRms.readByte() & 0xFF;
			byte[] buffer = new byte[len];
			ClbRms.readByteArray(buffer,0, len);
			this.nickName = new String(buffer);
		}
		
		/**
		 * Copies the packed values field by field; the nickname string is shared.
		 */
		public void Copy(Gift obj)
		{
			this.order		= obj.order;
			this.kind		= obj.kind;
			this.cnt		= obj.cnt;
			this.comp_kind	= obj.comp_kind;
			this.time		= obj.time;
			this.nickName	= obj.nickName;
		}
    }
    
    /**
     * One server gift: the same fields as a local gift plus seq, which ApplyServerGiftBySeq
     * matches, and cat, which picks the request type in SendServerGift.
     */
    public class GiftServer
    {
		public String	nickName;
		private byte	kind;
		private int		cnt;
		private byte	comp_kind;
		private int		seq;
		private byte	cat;
		private long	time;
		private short	order;
		
		public short GetOrder()							{return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.order);}
		public void SetOrder(short cnt)					{this.order = ClbUtil.PackValueCipher(Applet.testValue, cnt);}
		public byte GetKind()							{return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.kind);}
		public void SetKind(byte cnt)					{this.kind = ClbUtil.PackValueCipher(Applet.testValue, cnt);}
		public int GetCnt()								{return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.cnt);}
		public void SetCnt(int _cnt)					{this.cnt = ClbUtil.PackValueCipher(Applet.testValue, _cnt);}
		public byte GetCompKind()						{return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.comp_kind);}
		public void SetCompKind(byte _cnt)				{this.comp_kind = ClbUtil.PackValueCipher(Applet.testValue, _cnt);}
		public int GetSeq()								{return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.seq);}
		public void SetSeq(int _cnt)					{this.seq = ClbUtil.PackValueCipher(Applet.testValue, _cnt);}
		public byte GetCat()							{return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.cat);}
		public void SetCat(byte _cnt)					{this.cat	= ClbUtil.PackValueCipher(Applet.testValue, _cnt);}
		public long GetTime()							{return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.time);}
		public void SetTime(long _cnt)					{this.time  = ClbUtil.PackValueCipher(Applet.testValue, _cnt);}
				
		public void Set(int _order, int _kind, int _cnt, int _compKind, int _seq, int _cat, long _t, String _nick)
		{
			SetOrder((short)_order);
			SetKind((byte)_kind);
			SetCnt(_cnt);
			SetCompKind((byte)_compKind);
			SetSeq(_seq);
			SetCat((byte)_cat);
			SetTime(_t);
			nickName= _nick;
		}
		
		/**
		 * Same layout as a local gift with seq (int) and cat (byte) inserted after the comp kind;
		 * LoadData reads the fields back in the same order.
		 */
		public void SaveData()
		{
			ClbRms.writeShort(this.order);
			ClbRms.writeByte(this.kind);
			ClbRms.writeInt(this.cnt);
			ClbRms.writeByte(this.comp_kind);
			ClbRms.writeInt(this.seq);
			ClbRms.writeByte(this.cat);
			ClbRms.writeLong(this.time);
			byte[] buffer = this.nickName.getBytes();
			ClbRms.writeByte((byte)(buffer.length));
			ClbRms.writeByteArray(buffer, 0, buffer.length);
		}
	
		public void LoadData()
		{
			this.order		= (short)ClbRms.readShort();
			this.kind		= (byte)ClbRms.readByte();
			this.cnt		= ClbRms.readInt();
			this.comp_kind	= (byte)ClbRms.readByte();
			this.seq		= ClbRms.readInt();
			this.cat		= (byte)ClbRms.readByte();
			this.time		= ClbRms.readLong();
			int len = ClbRms.readByte() & 0xFF;
			byte[] buffer = new byte[len];
			ClbRms.readByteArray(buffer,0, len);
			this.nickName = new String(buffer);
		}
		
		/**
		 * Copies the packed values, including seq and cat; the nickname string is shared.
		 */
		public void Copy(GiftServer obj)
		{
			this.order		= obj.order;
			this.kind		= obj.kind;
			this.cnt		= obj.cnt;
			this.comp_kind	= obj.comp_kind;
			this.seq		= obj.seq;
			this.cat		= obj.cat;
			this.time		= obj.time;
			this.nickName	= obj.nickName;
		}
    }
}
