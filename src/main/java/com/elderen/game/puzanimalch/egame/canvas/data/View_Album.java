/*
 * Runs a calendar-style album screen with two pages: a grid of 12 month tiles, and a day page with
 * a month calendar strip and a swipeable strip of one picture per day. Update moves a state
 * machine: START lasts 10 ticks, RUN takes swipes, OUT slides the page out and then switches page,
 * and END frees the images and returns 1. Paint works out its slide-in and slide-out offsets from
 * the same tick counter. InputKey, Update and Paint share the page, state, tick, curMonth and
 * curDay fields. A month or day opens only when it is within the player's progress count from
 * Applet.GetCDataIndex2(0).
 */
package com.elderen.game.puzanimalch.egame.canvas.data;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.TouchScreen;
import com.elderen.game.puzanimalch.egame.cdata.Sound;
import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.data.CharacterManager;
import com.elderen.game.puzanimalch.egame.lib.ClbLoader;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;
import com.elderen.game.puzanimalch.egame.lib.Graph;
import com.elderen.game.puzanimalch.egame.lib.PixelOp;
import com.elderen.game.puzanimalch.egame.lib.myImage;

public class View_Album {
	public static final int STATE_START = 0;
	public static final int STATE_RUN = 1;
	public static final int STATE_OUT = 2;
	public static final int STATE_END = 3;
	public static final int PAGE_ALBUM_SEL = 0;
	public static final int PAGE_ALBUM_MOVE = 1;

	public int nextGallery = -1;
	public int state;
	public int page;
	/**
	 * Frames since the last ChangeState; it times the 10-tick transitions and drives the pulsing
	 * effects in Paint.
	 */
	public int tick;
	/**
	 * Zero-based month shown on the day page; init sets it to -1 until a month tile is chosen.
	 */
	public int curMonth;
	/**
	 * Zero-based day within curMonth that is centred in the picture strip.
	 */
	public int curDay;
	public int list_start_x;
	/**
	 * imgBack is the picture for the current day and imgBackPre and imgBackNext are its
	 * neighbours; ChangeDay reloads all three, and a neighbour stays null at the first or last day
	 * of the year.
	 */
	public myImage imgBack;
	public myImage imgBackPre;
	public myImage imgBackNext;
	public myImage imgBackFrame;
	public myImage imgMonthSelect;
	public myImage imgBoardTop;
	public myImage imgBoardBottom;
	public myImage imgTitleYear;
	public myImage imgMonthName;
	public myImage imgMonthNameMiddle;
	public myImage imgNumberMonth;
	public myImage imgNumberLargy;
	public myImage imgNumberMiddle;
	public myImage imgWeekName;
	public myImage imgWeekLine;
	
	public int infoTick = 0;


	/**
	 * The page is set before the state so that TouchSetting builds the month-grid buttons first;
	 * Load then fetches the artwork that does not depend on the chosen day.
	 */
	public void init() {
		ChangePage(PAGE_ALBUM_SEL);
		ChangeState(STATE_START);
		curMonth = -1;
		curDay = 0;
		
		Load();

	}
	
	public void Load()
	{
		// imgBack is only ever set by ChangeDay, so this returns early once a day picture has been
		// loaded.
		if (imgBack != null)
			return;
		imgBackFrame = ClbLoader.CreateImage(413, 0, 0);
		imgMonthSelect = ClbLoader.CreateImage(411, 0xffff, 0);
		imgBoardTop = ClbLoader.CreateImage(401, 0, 0);
		imgBoardBottom = ClbLoader.CreateImage(400, 0, 0);
		imgTitleYear = ClbLoader.CreateImage(402, 0, 0);
		imgMonthName = ClbLoader.CreateImage(404, 0, 0);
		imgNumberLargy= ClbLoader.CreateImage(406, 0, 0);
		imgWeekName = ClbLoader.CreateImage(407, 0, 0);
		imgWeekLine= ClbLoader.CreateImage(412, 0, 0);
		imgNumberMonth= ClbLoader.CreateImage(408, 15, 0);
		imgMonthNameMiddle= ClbLoader.CreateImage(409, 0, 0);
		imgNumberMiddle= ClbLoader.CreateImage(410, 0, 0);
		ClbUtil.SystemGC();
			

	}
	
	/**
	 * Releases every image, including the three per-day pictures, so a later Load call fetches
	 * everything again.
	 */
	public void Free()
	{
		cons.SAFE_DELETE_IMAGE(imgBack);		imgBack = null;
		cons.SAFE_DELETE_IMAGE(imgBackPre);		imgBackPre = null;
		cons.SAFE_DELETE_IMAGE(imgBackNext);	imgBackNext = null;
		cons.SAFE_DELETE_IMAGE(imgBackFrame);	imgBackFrame = null;
		cons.SAFE_DELETE_IMAGE(imgMonthSelect);	imgMonthSelect = null;
		cons.SAFE_DELETE_IMAGE(imgBoardTop);	imgBoardTop = null;
		cons.SAFE_DELETE_IMAGE(imgBoardBottom);	imgBoardBottom = null;
		cons.SAFE_DELETE_IMAGE(imgTitleYear);	imgTitleYear = null;
		cons.SAFE_DELETE_IMAGE(imgMonthName);	imgMonthName = null;
		cons.SAFE_DELETE_IMAGE(imgNumberLargy);	imgNumberLargy = null;
		cons.SAFE_DELETE_IMAGE(imgWeekName);	imgWeekName = null;
		cons.SAFE_DELETE_IMAGE(imgWeekLine);	imgWeekLine = null;
		cons.SAFE_DELETE_IMAGE(imgNumberMonth);	imgNumberMonth = null;
		cons.SAFE_DELETE_IMAGE(imgMonthNameMiddle);	imgMonthNameMiddle = null;
		cons.SAFE_DELETE_IMAGE(imgNumberMiddle);imgNumberMiddle = null;

		ClbUtil.SystemGC();
	}

	/**
	 * Rebuilds the touch buttons for the current page, so it must run again after page or curMonth
	 * changes.
	 */
	public void TouchSetting(int param, int param2) {
		TouchScreen.initTouch();

		// Button id 17 is the close button and id 16 is a month or day cell; the last argument is
		// stored as the cell index.
		TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, Graph.lcd_cw + 295, 52, 100, 100, 1, 1, 0, 0);
		if (page == 0) {
			for (int i = 0; i < 12; i++) {
				// The 12 month tiles are laid out in 3 columns 230 px apart and 4 rows 250 px
				// apart, matching the tile positions drawn in Paint.
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, Graph.lcd_cw - 230 + (i % 3) * 230,
					Graph.lcd_ch - 360 + (i / 3) * 250, 220, 220, 1, 1, 0, i);
			}
		} else {
			int startweek = CharacterManager.GetWeekByMonthDay(curMonth, 0);
			int totalCnt = CharacterManager.dayCntByMonth[curMonth];
			// The first day's cell starts in the column of its weekday. For example, startweek 3
			// puts day 0 at lcd_cw-300+135.
			int x = Graph.lcd_cw - 300 + startweek * 45;
			int y = Graph.lcd_h - 125;
			for (int i = 0, cnt = startweek; i < totalCnt; i++) {
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, x, y, 45, 45, 1, 1, 0, i);
				x += 45;
				startweek++;
				cnt++;
				// cnt counts columns from the month's starting weekday, so rows hold 14 cells and
				// wrap at 14 and 28. With startweek 3, the row breaks after the 11th day.
				if (cnt == 14 || cnt == 28) {
					x = Graph.lcd_cw - 300;
					y += 45;
				}
			}
			
			// This drag area is mTouchArea[0], which Update reads for swipes and Paint uses to
			// offset the picture strip.
			TouchScreen.mTouchArea[TouchScreen.touchArea_count++].SetTouchDragArea(0, Graph.lcd_cw, 120, Graph.lcd_w, Graph.lcd_h - 120, 1, 0, 0, 0);
			TouchScreen.mTouchArea[0].minmax_width.x = -Graph.lcd_cw;
			TouchScreen.mTouchArea[0].minmax_width.y = Graph.lcd_cw;
		}

	}
	/**
	 * Returns false for every point.
	 */
	public boolean TouchClick(int point_x, int point_y)
	{
		int i = TouchScreen.touchArea_value;
		return false;
	}	
	public void InputKey(int key) {
		if (key == 0)
			return;

		if (page == PAGE_ALBUM_SEL) {
			if (Applet.KeyPressCheck(17)) {
				TouchScreen.DeleteClrBtn();
				ChangeState(STATE_END);
				Applet.ChangeMoveTick(-5, 17);
			} else if (Applet.KeyPressCheck(16)) {
				// paramStore holds the pressed tile index. A month opens only if it is not after
				// the month of the player's progress, and then STATE_OUT swaps to the day page.
				if (TouchScreen.paramStore >= 0 && TouchScreen.paramStore < 12) {
					Applet.ChangeMoveTick(-5, 16, TouchScreen.paramStore, false);
					int dayCnt = Applet.GetCDataIndex2(0);
					int month = CharacterManager.GetMonthByDayCnt(dayCnt);
					if (TouchScreen.paramStore <= month) {
						curMonth = TouchScreen.paramStore;
						curDay = 0;
						ChangeState(STATE_OUT);
						Sound.SetEf(4,2);
					} else {
						Sound.SetEf(33,2);
					}
				}
			}
		} else {
			// On the day page, close goes back to the month grid through STATE_OUT instead of
			// ending the screen.
			if (Applet.KeyPressCheck(17)) {
				TouchScreen.DeleteClrBtn();
				ChangeState(STATE_OUT);
				Sound.SetEf(2,0);
			} else if (Applet.KeyPressCheck(16)) {
				if (TouchScreen.paramStore >= 0 && TouchScreen.paramStore < CharacterManager.dayCntByMonth[curMonth]) {
					Applet.ChangeMoveTick(-5, 16, TouchScreen.paramStore, false);
					// Converts the tapped day into a year-wide day number, so that it can be
					// compared with the progress count.
					int dayCnt = CharacterManager.GetStackDayByMonthDay(curMonth, TouchScreen.paramStore);
					if (dayCnt <= Applet.GetCDataIndex2(0)) {
						ChangeDay(TouchScreen.paramStore,0);
						Sound.SetEf(2,2);
					} else {
						Sound.SetEf(33,2);
					}
				}
			}
		}
	}
	public int albumMoveTick = 0;
	public int Update(){
		tick++;
		// tick > 10 means the switch happens on the 11th update after ChangeState.
		if (state == STATE_START) {
			if (tick > 10)
				state = STATE_RUN;
		} else if (state == STATE_OUT) {
			if (tick > 10) {
				if(page == PAGE_ALBUM_SEL)
				{
					// Moving to the day page calls ChangeMonth(curMonth), which loads the day-0
					// pictures and rebuilds the day buttons.
					ChangePage(PAGE_ALBUM_MOVE);
					ChangeState(STATE_START);
				}
				else
				{
					ChangePage(PAGE_ALBUM_SEL);
					ChangeState(STATE_START);
				}
			}
		}
		
		switch (state) {
		case STATE_RUN:
			
			
			if (TouchScreen.bTouch) {
				// A horizontal drag of more than 200 px counts as one swipe. Resetting the vector
				// and clearing bTouch stops one drag from stepping more than once.
				if (cons.ABS(TouchScreen.mTouchArea[0].curDrag.x) > 200) {
					TouchScreen.mTouchArea[0].initVector();
					TouchScreen.bTouch = false;
					// A positive drag goes back one day. At the first day of the year it only
					// gives a small bounce of 5.
					if (TouchScreen.mTouchArea[0].curDrag.x > 0) {
						// <-
						if (curMonth == 0 && curDay == 0) {							
							albumMoveTick = 5;
							Sound.SetEf(3,0);
						} else {
							
							// -10 places the new centre picture 500 px left (albumMoveTick*50 in
							// Paint), and it then slides to the centre over 10 frames.
							albumMoveTick = -10;
							Sound.SetEf(3,0);
							if (curDay > 0)
								ChangeDay(curDay - 1, -1);
							else {
								// Crossing back into the previous month calls ChangeMonth first,
								// which loads day 0 and rebuilds the buttons, and then ChangeDay
								// jumps to that month's last day.
								ChangeMonth(curMonth - 1);
								ChangeDay(CharacterManager.dayCntByMonth[curMonth] - 1, -1);
							}
						}
					} else {
						// ->
						if (curMonth == 12 && curMonth == CharacterManager.dayCntByMonth[12] - 1) {
							albumMoveTick = -5;
							Sound.SetEf(3,0);
						} else {
							int dayCnt = Applet.GetCDataIndex2(0);
							int day = CharacterManager.GetStackDayByMonthDay(curMonth, curDay);
							// Going forward is allowed only while the current year-wide day is
							// before the player's progress count; otherwise a bounce of -5 plays.
							if (day < dayCnt) {
								albumMoveTick = 10;
								Sound.SetEf(3,0);
								if (curDay < CharacterManager.dayCntByMonth[curMonth] - 1)
									ChangeDay(curDay + 1, 1);
								else
									ChangeMonth(curMonth + 1);
							} else {
								
								albumMoveTick = -5;
								Sound.SetEf(3,0);
							}
						}
					}
				}
			} else {
				// After release, the leftover drag halves each frame (120, 60, 30 … 0 by integer
				// division) so the strip eases back to centre.
				if (TouchScreen.mTouchArea[0].curDrag.x != 0) {
					TouchScreen.mTouchArea[0].curDrag.x /= 2;
					TouchScreen.mTouchArea[0].touchDragMove.x = TouchScreen.mTouchArea[0].curDrag.x;
				}
			}			
			// Moves albumMoveTick one step toward zero per frame, which ends the slide or bounce
			// offset used in Paint.
			if(albumMoveTick != 0)
			{			
				if(albumMoveTick>0)					
					albumMoveTick--;
				else
					albumMoveTick++;
			}
			
			
			
			
			break;
		case STATE_END:
			// Returns 1 once the exit transition has run for 10 ticks, after its images are freed;
			// every other frame returns 0.
			if (tick > 10) {
				Free();
				return 1;
			}
			break;
		default:
			break;
		}
		return 0;
	}
	/**
	 * Resetting tick restarts the 10-tick timing for the new state.
	 */
	public void ChangeState(int _state) {
		state = _state;
		tick = 0;
	}

	public void ChangePage(int _page) {
		page = _page;
		if (page == PAGE_ALBUM_MOVE) {
			ChangeMonth(curMonth);
		}
		TouchSetting(0, 0);
	}

	/**
	 * stackDay is the year-wide day index. Pictures use id 3600+stackDay, so day 0 loads 3600 and
	 * 3601 with no previous picture, and day 364 has no next picture.
	 */
	public void ChangeDay(int _day, int _state) {
		curDay = _day;
		int stackDay = CharacterManager.GetStackDayByMonth(curMonth) + curDay;
		cons.SAFE_DELETE_IMAGE(imgBack);imgBack = null;
		imgBack = ClbLoader.CreateImage(stackDay+ 3600, 0, 0);
		cons.SAFE_DELETE_IMAGE(imgBackPre);imgBackPre = null;
		if (stackDay > 0)
			imgBackPre = ClbLoader.CreateImage((stackDay + 3600) - 1, 0, 0);
		cons.SAFE_DELETE_IMAGE(imgBackNext);	imgBackNext = null;
		if (stackDay < 364)
			imgBackNext = ClbLoader.CreateImage((stackDay + 3600) + 1, 0, 0);	
	}

	/**
	 * Each month change resets to day 0 and rebuilds the day buttons, because their layout depends
	 * on the month's starting weekday and length.
	 */
	public void ChangeMonth(int _month) {
		curMonth = _month;
		ChangeDay(0,0);
		TouchSetting(0, 0);

	}
	
	public void Paint(){
		int pos_x = Graph.lcd_cw, pos_y = Graph.lcd_ch;
		int ani;
		
		// ani falls from 10 to 0 while entering and rises from 0 to 10 during OUT and END, so 0
		// means fully on screen.
		if (state == STATE_OUT || state == STATE_END)
			ani = tick > 10 ? 10 : tick;
		else
			ani = 10 - (tick > 10 ? 10 : tick);
		// The top board moves up by up to 150 px as ani grows.
		int offset_y =-ani*15;
		if(page == PAGE_ALBUM_SEL)
		{
			
			int dayCnt= Applet.GetCDataIndex2(0);
			int month = CharacterManager.GetMonthByDayCnt(dayCnt);
			int day = CharacterManager.GetDayByDayCnt(dayCnt);
			CharacterManager.GetWeekByDayCnt(dayCnt);
			Graph.DrawImage(imgBoardTop, pos_x, offset_y, 0, 0, 0, 1, 0, 0,null);
			Graph.DrawImage(imgTitleYear, pos_x, offset_y+52, 0, 0, 0, 1, 1, 0,null);
			Applet.DrawImageScaleByMoveTick(Applet.imgBtnClr_2, pos_x+292, offset_y+52, 0, 0, 0, 1, 1, 0, null,17, 0, 0, 0);
			for (int i = 0; i < 12; i++) {
				int x = pos_x - 230 + (i % 3) * 230;
				int y = pos_y - 360 + (i / 3) * 250;

				int temp = 0;				
				// A tile that is being pressed (negative move_tick on button 16 with this index)
				// is lifted by move_tick*2 px.
				if (Applet.move_tick < 0 && Applet.moveValue == 16 &&Applet. moveParam == i) {
					temp+= Applet.move_tick*2;					
				}
				Graph.DrawImage(imgMonthSelect, x, y + temp, 0, i, 0, 1, 1, 0,null);
				// Months after the player's progress month show a lock icon, which matches the
				// check in InputKey.
				if (i > month) {
					Graph.DrawImage(Applet.imgKeyLockIcon, x + 85, y - 65 + temp, 0, 0, 0, 1, 1, 0,null);
				}
				if (i == month) {
					int startweek = CharacterManager.GetWeekByMonthDay(month, 0); 
					int sx = pos_x - 310 + (month % 3) * 230;
					int sy = pos_y - 366 + (month / 3) * 250;
					

					// Places the progress-day highlight in the tile's mini calendar, using 7
					// columns 26 px apart and rows 18 px apart, counted from the month's starting
					// weekday.
					sx += ((startweek + day) % 7) * 26;
					sy += ((startweek + day )/ 7) * 18;
					
					// cons.ABS(20 - tick % 40) goes between 0 and 20 over 40 ticks, so this value
					// pulses between 100 and 300.
					PixelOp.set(Applet.gPixelOp, 1, cons.ABS(20 - tick % 40) * 10 + 100, 0xFF000000);	
					Graph.DrawImageScale(Applet.imgCircleLight, sx, sy + temp, 0, 1, 0, 45,
							45, 1, 1, 0, 0, Applet.gPixelOp);
				}

			}
		}
		else 
		{
			int dayCnt= Applet.GetCDataIndex2(0);
			int user_month = CharacterManager.GetMonthByDayCnt(dayCnt);
			int user_day = CharacterManager.GetDayByDayCnt(dayCnt);
		
		
			int month = curMonth;
			int day = curDay;
			int week = CharacterManager.GetWeekByMonthDay(curMonth,curDay);
			int startweek = CharacterManager.GetWeekByMonthDay(curMonth, 0); 
			CharacterManager.GetStackDayByMonth(curMonth);
			
			Graph.DrawImage(imgBoardTop, pos_x, offset_y, 0, 0, 0, 1, 0, 0,null);
			Graph.DrawImage(imgMonthName, pos_x, offset_y+52, curMonth, 0, 0, 1, 1, 0,null);
			Applet.DrawImageScaleByMoveTick(Applet.imgBtnClr_2, pos_x+292, offset_y+52, 0, 0, 0, 1, 1, 0, null,17, 0, 0, 0);
			
			// The bottom board comes up from below, up to 200 px lower while ani is 10.
			offset_y = Graph.lcd_h+ani*20;
			Graph.DrawImage(imgBoardBottom, pos_x, offset_y+2, 0, 0, 0, 1, 2, 0,null);
			
			Graph.SetColor(0xff000000);
			Graph.FillRect(pos_x, offset_y-180, 694, 40, 1, 1);
			// Draws 14 weekday labels, one per column, cycling through WEEK_MAXNUM frames to match
			// the 14-column day grid.
			for(int i=0;i<14;i++)
				Graph.DrawImage(imgWeekLine, pos_x-301+i*45,  offset_y-180, i%CharacterManager.WEEK_MAXNUM, 0, 0, 1, 1, 0,null);
			int cnt=startweek;
			// Uses the same start column and 14-column wrap as TouchSetting, so each drawn number
			// sits over its day button.
			int sx = pos_x - 300 + startweek * 45;
			int sy = offset_y- 125;
			for (int i = 0 ; i < CharacterManager.dayCntByMonth[curMonth] ; i++) {
			
				int temp = 0;				
				if (Applet.move_tick < 0 && Applet.moveValue == 16 &&Applet. moveParam == i) {
					temp+= Applet.move_tick*2;					
				}			
				
				int idx = CharacterManager.GetColorDayByMonthDay(curMonth, i);				
				Graph.DrawNum(imgNumberMonth, sx, sy + temp, idx, i+1, 1, 1, -3, false);
				// Circles the player's progress day when this month contains it.
				if(curMonth == user_month && i == user_day)
				{
					Graph.DrawImage(Applet.imgCircleLight, sx, sy + temp, 0, 1, 0, 1, 1, 0,null);
				}
				if(i == curDay)
				{
					// The selected day pulses between 50 and 210 on a 40-tick cycle.
					PixelOp.set(Applet.gPixelOp, 1, cons.ABS(20 - tick % 40) * 8+50, 0xFF000000);	
					Graph.DrawImage(Applet.imgCircleLight, sx, sy + temp, 0, 1, 0, 1, 1, 0,Applet.gPixelOp);
				}
				sx += 45;
				startweek++;
				cnt++;
				if (cnt == 14 || cnt == 28) {
					sx = pos_x - 300;
					sy += 45;
				}
			}
			
			
			// The strip follows the live drag plus the albumMoveTick slide, 50 px per step.
			pos_x += TouchScreen.mTouchArea[0].touchDragMove.x;
			pos_x += albumMoveTick*50;
			// Draws the previous, current and next days one screen width apart. The date and
			// weekday for each panel come from the year-wide day index plus i.
			for(int i=-1;i<=1;i++){
				month = curMonth;
				day= curDay;				
				int days = CharacterManager.GetStackDayByMonthDay(month, day);
				month = CharacterManager.GetMonthByDayCnt(days+i);
				day = CharacterManager.GetDayByDayCnt(days+i);
				week = CharacterManager.GetWeekByDayCnt(days+i);
				int x = pos_x + Graph.lcd_w *i;
					
				Graph.DrawNum(imgNumberLargy, x, pos_y-320, 0, day+1, 1, 2, 0, false);
				Graph.DrawImage(imgWeekName, x, pos_y-285, week, 0, 0, 1, 1, 0,null);
				
				if(i==-1)
				{
					if(imgBackPre!=null)
					{
						// Each picture is clipped to a 690 by 490 area, and the frame is drawn
						// after ResetClip so that it is not cut off.
						Graph.SetClip(x,pos_y+10,690, 490, 1, 1);
						Graph.DrawImage(imgBackPre, x,  pos_y+10, 0, 0, 0, 1, 1, 0,null);
						Graph.ResetClip();
						Graph.DrawImage(imgBackFrame, x+2,  pos_y+12, 0, 0, 0, 1, 1, 0,null);
					}
				}
				else if(i==1)
				{
					if(imgBackNext!=null)
					{
						Graph.SetClip(x,pos_y+10,690, 490, 1, 1);
						Graph.DrawImage(imgBackNext, x,  pos_y+10, 0, 0, 0, 1, 1, 0,null);
						Graph.ResetClip();
						Graph.DrawImage(imgBackFrame, x+2,  pos_y+12, 0, 0, 0, 1, 1, 0,null);
					}
				}
				else
				{
					if(imgBack!=null)
					{
						
						Graph.SetClip(x,pos_y+10,690, 490, 1, 1);
						// Only the centre picture bobs, between -5 and +5 px, on the same 40-tick
						// cycle.
						Graph.DrawImage(imgBack, x,  pos_y+10+cons.ABS(20 - tick % 40)/2-5, 0, 0, 0, 1, 1, 0,null);
						Graph.ResetClip();
						Graph.DrawImage(imgBackFrame, x+2,  pos_y+12, 0, 0, 0, 1, 1, 0,null);
					}
				}
				
			}
		}
		
	}
	

}
