/*
 * Keeps a list of up to 100 pending gifts and shows them on a screen that slides in and out.
 * LoadData and SaveData move the list through ClbRms, and AddGiftData appends after GameGiftBox
 * checks the gift. Start builds one display string per gift and sets the scroll limits, and
 * TouchSetting registers the drag area and the close button. The first tap on a row selects it; a
 * second tap on the same row gives the gift through giftConnect and removes it. Update and
 * InputKey advance runState, which Paint uses to place the panel.
 */
package com.elderen.game.puzanimalch.egame.data;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.cdata.Sound;
import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.game.GameGiftBox;
import com.elderen.game.puzanimalch.egame.game.LanguageGlobal;
import com.elderen.game.puzanimalch.egame.lib.ClbLoader;
import com.elderen.game.puzanimalch.egame.lib.ClbRms;
import com.elderen.game.puzanimalch.egame.lib.Graph;
import com.elderen.game.puzanimalch.egame.lib.myImage;

public class GiftBox {
	
	public byte giftListCnt;
	public final static byte GIFT_LIST_MAXNUM = 100;
	public final static byte GIFT_SEND_ITEM_MAXNUM = 100;
	
	/**
	 * One gift record; SaveData writes the fields in the same order LoadData reads them, so that
	 * order must stay matched.
	 */
	public class GiftData {		
		public int cnt;
		public byte kind;
		public byte index;
		public int param;
		
		public void Set(int _kind, int _index, int _cnt, int _param) {
			kind = (byte)_kind;
			index = (byte)_index;
			cnt = _cnt;
			param = _param;
		}
		public boolean SaveData() {
			ClbRms.writeByte(kind);			
			ClbRms.writeByte(index);			
			ClbRms.writeInt(cnt);			
			ClbRms.writeInt(param);			
			return true;
		}
		public boolean LoadData() {
			kind = (byte)ClbRms.readByte();
			index = (byte)ClbRms.readByte();
			cnt = ClbRms.readInt();
			param = ClbRms.readInt();
			return true;
		}
		/**
		 * Copies values into this object instead of swapping references, so DeleteGiftData can
		 * shift the list in place.
		 */
		public void Copy(GiftData obj) {
			kind = obj.kind;
			index = obj.index;
			cnt = obj.cnt;
			param = obj.param;
		}
		public String ToString() {
			return "";
		}
	}
	
	public void init()
	{
		tick = 0;
		runState = 1;
		curSelect = -1;
	}
	/**
	 * Clears the slots to null, so LoadData or AddGiftData must fill them again before Start reads
	 * giftData.
	 */
	public void initialize() { 
		this.giftListCnt = 0;
		for(int i=0;i<GIFT_LIST_MAXNUM;i++) {
			this.giftData[i] = null;
		}
	}
	public void Start() {		
		
		init(); 
		
		// Touch
		int cnt = this.giftListCnt-6;
		if(cnt<0) {
			cnt = 0;
		}
		
		this.list_contents_height = 80;
		this.list_start_y =  Graph.lcd_ch-246+10;
		
		com.elderen.game.puzanimalch.egame.TouchScreen.mTouchArea[0].minmax_height.x = -(this.list_contents_height*cnt);
		com.elderen.game.puzanimalch.egame.TouchScreen.mTouchArea[0].minmax_height.y = 0;
		
		// Start reads every slot below giftListCnt, so each of those slots must already hold a
		// GiftData.
		this.giftStr = new String[this.giftListCnt];
		for(int i=0;i<this.giftListCnt;i++) {
			this.giftStr[i] = this.giftData[i].ToString();
		}
		if(imgTitle==null) {
			imgTitle = ClbLoader.CreateImage(1401, 0, 0);	
		}
		
	}
	public void Free() {
		giftStr = null;
		cons.SAFE_DELETE_IMAGE(imgTitle);
		imgTitle = null;
	}
		
	public boolean SaveData() {
		ClbRms.writeByte(giftListCnt);
		for(int i=0;i<giftListCnt;i++) {
			giftData[i].SaveData();
		}			
		return true;
	}
	public boolean LoadData() {		
		// Objects already in a slot are reused and overwritten; only null slots get a new
		// GiftData.
		giftListCnt = (byte)ClbRms.readByte();
		for(int i=0;i<giftListCnt;i++) {
			if(giftData[i]==null) {
				giftData[i] = new GiftData();
			}
			giftData[i].LoadData();
		}
		return true;
	}
	
	public void TouchSetting() {
		com.elderen.game.puzanimalch.egame.TouchScreen.mTouchArea[  com.elderen.game.puzanimalch.egame.TouchScreen.touchArea_count ].SetTouchDragArea( 0, Graph.lcd_cw, Graph.lcd_ch+5, 690, 570, 1, 1, 0, 0 );
		com.elderen.game.puzanimalch.egame.TouchScreen.touchArea_count++;
		com.elderen.game.puzanimalch.egame.TouchScreen.dragTime = 50;			

		// Button id 17 is the same code InputKey checks to start closing.
		com.elderen.game.puzanimalch.egame.TouchScreen.mButton[  com.elderen.game.puzanimalch.egame.TouchScreen.button_count ].SetButton(
				17, Graph.lcd_cw, Graph.lcd_ch+320, 200, 60, 1, 1, 0, 0);
		com.elderen.game.puzanimalch.egame.TouchScreen.button_count++;
	}
	
	public boolean TouchClick(int point_x, int point_y) {
		boolean rtn = false;
		if( com.elderen.game.puzanimalch.egame.TouchScreen.mTouchArea[0].CheckDragArea( point_x, point_y )>=0 ) {
			
			// 로케이션 얻어서
			int index = (point_y - (this.list_start_y - (this.list_contents_height>>1) + com.elderen.game.puzanimalch.egame.TouchScreen.mTouchArea[0].curDrag.y) ) / (this.list_contents_height);
			if(index>=0 && index<this.giftListCnt) {
				
				if(curSelect==index) {// 선택된 것을 다시 누르면 받는다
					
					this.giftConnect.ApplyGift(this, curSelect);
					
					// 받았으면 지워야한다. 
					DeleteGiftData(curSelect);
					curSelect = -1;
					
					// 새로 갱신해야함
					this.giftStr = new String[this.giftListCnt];
					for(int i=0;i<this.giftListCnt;i++) {
						this.giftStr[i] = this.giftData[i].ToString();
					}
					
					Sound.SetEf(2, 0);				
				}	
				else {
					curSelect = index;
					Sound.SetEf(4, 0);
				}
			}
			rtn = true;
		}
		return rtn;
	}
	
	public void InputKey(int keyCode)
	{
		if(keyCode == 0)
			return;
		
		// Keys are ignored for the first five ticks, while the panel is still sliding in.
		if(tick < 5) return;
		
		if(Applet.KeyPressCheck(17)) {
			runState = 2;
			tick = 0;
			Sound.SetEf(3, 0);
		}

		Applet.KeyPressReset();
	}
	
	/**
	 * runState 1 slides in and becomes 0 after five ticks; runState 2 slides out and returns 1
	 * once tick passes 5, telling the caller to close the screen.
	 */
	public int Update()
	{
		tick++;
		
		if(runState == 2) {
			if(tick > 5) return 1;			
		}
		else if(runState == 1) {
			if(tick > 5) {
				runState = 0;
			}
		}
		
		return 0;
	}
	
	public void Paint()
	{
             
		int sx = Graph.lcd_cw;
		int sy = Graph.lcd_ch;
				
		// This is the slide offset in 150-pixel steps. Opening runs from 5 down to 0 and closing
		// from 0 up to 5. At tick 2 while opening, slide is 3 and the panel sits 450 pixels left.
		int slide = runState == 2 ? (tick > 5 ? 5 : tick) : (5-(tick > 5 ? 5 : tick));			
		sx -= slide * 150;
		
		// 배경
		Graph.SetColor(0xFF091113);
		Graph.FillRect(sx, sy+30, 690, 630, 1, 1);
		// The clip keeps the list rows inside the panel while they scroll.
		Graph.SetClip(sx, sy-280, Graph.lcd_w, 570, 1, 0);
		if(this.giftStr==null || this.giftListCnt<=0) {
			Applet.DrawLargyShadowString(sx, sy, 1, 1, -1L, 0L, LanguageGlobal.STR_SRC_ETC[LanguageGlobal.STR_GIFT_NOTHING]);
		}
		
		// 리스트 그린다
		if(this.giftStr!=null) {
			// Rows follow touchDragMove.y here, while TouchClick maps taps with curDrag.y.
			int sup = list_start_y + com.elderen.game.puzanimalch.egame.TouchScreen.mTouchArea[0].touchDragMove.y;
			for(int i = 0 ; i<this.giftListCnt;i++){
				Graph.DrawImage(Applet.imgListBarNormal, sx , sup, 0, (curSelect==i) ? 1 : 0, 0, 1, 1, 0, null);			
				
				// 메세지
				Applet.tempString = (i+1) + ". " + giftStr[i];
				Applet.DrawShadowString(sx , sup, 1, 1, -1L, 0L, Applet.tempString);
				sup=sup+this.list_contents_height;		
			}
		}
		Graph.ResetClip();
		com.elderen.game.puzanimalch.egame.TouchScreen.mTouchArea[0].DrawScrollBar(0, 0, 1, true, true);
		
		Applet.DrawTitleWindow(sx, sy, 700, 700, 1, 1, 0, 0, 0xFFFFFFFF, imgTitle, null);
	}
	
	/**
	 * Deleting index 0 of 3 copies slot 1 into 0 and slot 2 into 1 and sets the count to 2; slot 2
	 * keeps its old values, and rows past the count are never read.
	 */
	public boolean DeleteGiftData(int idx) {		
		if(idx<0 || idx>=giftListCnt) return false;
		
		giftListCnt--;
		for(int i=idx;i<giftListCnt;i++) {
			giftData[i].Copy(giftData[i+1]);
		}
		return true;
	}
	
	public boolean AddGiftData(int _kind, int _index, int _cnt, int _param) {		
		if(!giftConnect.CheckValidGift(_kind, _index, _cnt)) {
			return false;
		}		
		GiftData data = new GiftData();
		data.Set(_kind, _index, _cnt, _param);
		return AddGiftData(data);
	}
	public boolean AddGiftData(GiftData data) {
		// At 100 gifts the new gift is refused and the method returns false.
		if(giftListCnt>=GIFT_LIST_MAXNUM) return false;
		giftData[giftListCnt++] = data;
		return true;
	}
	
		public int runState;
		public int tick;
		public GiftData []giftData = new GiftData[GIFT_LIST_MAXNUM];
	
		public String [] giftStr;
		public int curSelect;
		
		// 터치 관련
		public int list_contents_height;
		public int list_start_y;
		myImage imgTitle;
		
		public GameGiftBox giftConnect = new GameGiftBox();
}
