/*
 * Runs a month-calendar stage-select screen in three phases tracked by runState: 1 while entering,
 * 0 while active, and 2 while leaving, where its images are freed. Start picks the month from the
 * stored day count, and ChangeMonth rebuilds the touch buttons for that month. Each frame, Update
 * advances tick, turns horizontal drags into month changes and eases the drag offset back to zero.
 * InputKey turns a pressed day button into a stage launch. Paint draws the current month, plus the
 * neighbouring month while a drag or slide is in progress.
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

public class View_MainMenuManager {

	public int curMonth;
	public int curDay;

	public myImage imgBoard;
	public myImage imgNumberStage;
	public myImage imgMarkBonus;
	public myImage imgNameMonth;
	public myImage imgNumberMonth;
	public myImage imgMonth;

	public int tick;
	public int runState;

	public int albumMoveTick;

	/**
	 * Puts the screen back into its entry phase; tick restarts so Update's five-frame entry delay
	 * and InputKey's input guard apply again.
	 */
	public void init(boolean bInit) {
		tick = 0;
		runState = 1;
		albumMoveTick = 0;
	}

	/**
	 * Load runs even when bInit is false, and does nothing while imgBoard is still loaded, so a
	 * resumed screen keeps its current month and images.
	 */
	public void Start(boolean bInit) {
		if (bInit) {
			int dayCnt = Applet.GetCDataIndex2(0);
			int month = CharacterManager.GetMonthByDayCnt(dayCnt);
			ChangeMonth(month);
			init(false);
		}
		Load();
	}

	/**
	 * imgBoard alone tells whether the set is loaded, so Free must null every field for Load to
	 * reload them.
	 */
	public void Load() {
		if (imgBoard == null) {	
			imgBoard = ClbLoader.CreateImage(34, 0, 0);
			imgNumberStage = ClbLoader.CreateImage(19, 15, 0);
			imgMarkBonus = ClbLoader.CreateImage(38, 0, 0);
			imgNameMonth = ClbLoader.CreateImage(409, 0, 0);
			imgNumberMonth = ClbLoader.CreateImage(410, 0, 0);
			imgMonth = ClbLoader.CreateImage(414, 0xffff, 0);
			ClbUtil.SystemGC();
		}
	}

	public void Free() {
		cons.SAFE_DELETE_IMAGE(imgBoard);
		imgBoard = null;
		cons.SAFE_DELETE_IMAGE(imgNumberStage);
		imgNumberStage = null;
		cons.SAFE_DELETE_IMAGE(imgMarkBonus);
		imgMarkBonus = null;
		cons.SAFE_DELETE_IMAGE(imgNameMonth);
		imgNameMonth = null;
		cons.SAFE_DELETE_IMAGE(imgNumberMonth);
		imgNumberMonth = null;
		cons.SAFE_DELETE_IMAGE(imgMonth);
		imgMonth = null;
		ClbUtil.SystemGC();
	}

	/**
	 * Resets all touch buttons, then adds five bottom buttons at lcd_cw-240+i*120 (-240, -120, 0,
	 * 120, 240 from centre) and one type-16 button per day, whose parameter is the zero-based day
	 * index.
	 */
	public void TouchSetting(int menuType, int menuParam) {

		TouchScreen.initTouch();

		Applet.SetTouchMenuPay(0);

		// touch set size
		int y = Graph.lcd_h - 65;
		for (int i = 0; i < 5; i++) {
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(
					13, Graph.lcd_cw - 240 + i * 120,
					y, 100, 100, 1, 1, 0, i);
		}

		// one button per day of the month, laid out as a week grid
		int start_week = CharacterManager.GetWeekByMonthDay(curMonth, 0);
		int cnt = CharacterManager.dayCntByMonth[curMonth];
		y = 488;
		for (int i = 0; i < cnt; i++) {
			// Same grid as Paint_Calendar: a month whose first day has week index 3 puts day 1 at
			// lcd_cw-280+285 = lcd_cw+5, and the row drops 115 px each time the week wraps to
			// WEEK_SUN.
			int x = (Graph.lcd_cw - 280 + start_week * 95);
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(
					16, x, y, 90, 100,
					1, 1, 0, i);
			start_week++;
			start_week %= CharacterManager.WEEK_MAXNUM;
			if (start_week == CharacterManager.WEEK_SUN)
				y += 115;
		}

		TouchScreen.mTouchArea[TouchScreen.touchArea_count++]
				.SetTouchDragArea(0,
						Graph.lcd_cw - 360, 90, Graph.lcd_w, 1060,
						0, 0, 0, 0);
		// Limits dragging of area 0 to half the screen width either way.
		TouchScreen.mTouchArea[0].minmax_width.x = -Graph.lcd_cw;
		TouchScreen.mTouchArea[0].minmax_width.y = Graph.lcd_cw;
	}

	public boolean TouchDrag(int point_x, int point_y) {
		return true;
	}

	public boolean TouchRelease(int point_x, int point_y) {
		return true;
	}
	
	/**
	 * Clicks are accepted only in the active phase.
	 */
	public boolean TouchClick(int point_x, int point_y) {
		return (runState == 0);
	}

	public int InputKey(int keyCode) {
		if (keyCode == 0) return 0;

		// Ignores keys for the first five frames after init.
		if (tick < 5) return 0;
		if (Applet.KeyPressCheck(16)) {
			Applet.ChangeMoveTick(-5,
					16, TouchScreen.paramStore, false);

			// paramStore holds the day index of the pressed type-16 button; it becomes an absolute
			// day that must not exceed the stored cleared count.
			int dayCnt = CharacterManager.
					GetStackDayByMonthDay(curMonth, TouchScreen.paramStore);
			if (dayCnt > Applet.GetCDataIndex2(0)) {
				Sound.SetEf(33, 2);
				
			} else {
				CharacterManager.defaultHeroData.SetCurStageStory(dayCnt);
				Applet.changeNextScreenDirect(13, 1, 0, dayCnt);
			}
		}
		// Runs on every path past the guards, so a press on a locked day is still cleared.
		Applet.KeyPressReset();
		return 0;
	}

	public int Update() {
		tick++;
		if (runState == 2) {
			if (tick > 5) {
				Free();
				return 1;
			}
		} else if (runState == 1) {
			if (tick > 5) {
				runState = 0;
			}
		}
		if (runState != 0) return 0;

		if (TouchScreen.bTouch == true) {
			// a long enough horizontal swipe switches to the neighbouring month
			if (cons.ABS(TouchScreen.mTouchArea[0].curDrag.x) > 200) {
				TouchScreen.mTouchArea[0].initVector();
				TouchScreen.bTouch = false;
				if (TouchScreen.mTouchArea[0].curDrag.x > 0) {
					if (curMonth > 0) {
						albumMoveTick = -10;
						Sound.SetEf(2, 0);
						ChangeMonth(curMonth - 1);
					}  else {
						albumMoveTick = 5;
						Sound.SetEf(2, 0);
					}
				} else {
					if (curMonth < 11) {
						albumMoveTick = 10;
						Sound.SetEf(2, 0);
						ChangeMonth(curMonth + 1);
					}  else {
						albumMoveTick = -5;
						Sound.SetEf(2, 0);
					}
				}
			}
		} else {
			// While the screen is not being touched, the drag halves each frame: 300, 150, 75 and
			// on down to 0, which snaps the calendar back.
			if (TouchScreen.mTouchArea[0].curDrag.x != 0) {
				TouchScreen.mTouchArea[0].curDrag.x /= 2;
				TouchScreen.mTouchArea[0].touchDragMove.x = 
						TouchScreen.mTouchArea[0].curDrag.x;
			}
		}
		// Moves albumMoveTick one step toward zero each frame; Paint turns it into a 50
		// px-per-step slide.
		if (albumMoveTick != 0) {
			if (albumMoveTick > 0) albumMoveTick--;
			else albumMoveTick++;
		}
		return 0;
	}

	public void ChangeMonth(int month) {
		curMonth = month;
		// curDay is reset and the touch buttons are rebuilt, since the day count and start weekday
		// change with the month.
		curDay = -1;
		TouchSetting(0, 0);
	}

	public void Paint(int pos_x, int pos_y) {
		int cx = pos_x;
		cx += TouchScreen.mTouchArea[0].curDrag.x;
		cx += albumMoveTick * 50;

		Paint_Calendar(cx, pos_y, curMonth);

		// Past a 20 px drag, or during a slide, the next or previous month is drawn one screen
		// width away. Nothing is drawn past months 0 and 11.
		if (TouchScreen.mTouchArea[0].curDrag.x < -20 ||
				albumMoveTick < 0) {
			if (curMonth < 11)
				Paint_Calendar(Graph.lcd_w + cx, pos_y, curMonth + 1);
		} else if (TouchScreen.mTouchArea[0].curDrag.x > 20 ||
				albumMoveTick > 0) {
			if (curMonth > 0)
				Paint_Calendar(cx - Graph.lcd_w, pos_y, curMonth - 1);
		}
	}

	public void Paint_Calendar(int pos_x, int pos_y, int month) {

		int start_week = CharacterManager.GetWeekByMonthDay(month, 0);
		int cnt = CharacterManager.dayCntByMonth[month];
		int clear_cnt = Applet.GetCDataIndex2(0);

		int day_stack = CharacterManager.GetStackDayByMonth(month);

		int calendar_y = pos_y + 256;

		int y = pos_y + 395;
		long temp;
		int offset;

		Graph.DrawImage(imgMonth, pos_x, pos_y,
				0, month, 0, 1, 0, 0, null);

		Graph.DrawImage(imgBoard, pos_x, calendar_y,
				0, 0, 0, 1, 0, 0, null);
		Graph.DrawImage(imgNameMonth,
				pos_x + 300, pos_y + 54,
				month, 0, 0, 2, 1, 0, null);

		temp = CharacterManager.defaultHeroData.GetAnimalCnt();
		offset = 0;
		// Widens the house sign for longer counts: with index 7, offset is (7-3)*11 + (7/3)*11 =
		// 44+22 = 66.
		int index = ClbUtil.NumberCount(temp);
		if (index > 3) {
			offset += (index - 3) * 11;
			offset += ((index / 3) * 11);
		}
		Applet.animalControl.DrawUpdate(month % 7,
				pos_x - 210 + offset, pos_y + 105 + 150, 0, 0, null);
		if (offset == 0) {
			Graph.DrawImage(Applet.imgHouseSign,
					pos_x - 306, pos_y + 110 + 150, 0, 0,
					0, 0, 2, 0, null);
		} else {
			// stretch the sign: left cap, right cap, and tiled middle
			Graph.DrawImagePart(Applet.imgHouseSign,
					pos_x - 306, pos_y + 110 + 150,
					30, 44, 0, 0, 0, 0, 0, 0, 2, 0, null);
			Graph.DrawImagePart(Applet.imgHouseSign,
					pos_x - 306 + 30 + 10 + offset, pos_y + 110 + 150,
					32, 44, 
					42, 0, 0, 0, 0, 0, 2, 0, null);

			int x = pos_x - 306 + 42 + offset;
			// Fills the middle of the sign with 10 px slices from source x 30; with offset 66 it
			// covers +30..+108, and the last slice at +100 is cut to 8 px.
			for (int i = pos_x - 306 + 30; i < x; i += 10) {
				if (i + 10 < x)
					Graph.DrawImagePart(Applet.imgHouseSign,
							i, pos_y + 110 + 150,
							10, 44, 30, 0, 0, 0, 0, 0, 2, 0, null);
				else
					Graph.DrawImagePart(Applet.imgHouseSign,
							i, pos_y + 110 + 150,
							x - i, 44, 30, 0, 0, 0, 0, 0, 2, 0, null);
			}
		}
		Applet.DrawNumberDotSplit(temp,
				pos_x - 306 + 36 + (offset >> 1) - (index >> 1), pos_y + 97 + 150,
				1, 2, 0xffff, -1, Applet.imgNumberMoneyBlack, 11);

		// Arrows show for 60 of every 90 frames. They drift outward 1 px per frame while the value
		// passed to PixelOp falls from 240 to 4.
		if (tick % 90 < 60) {
			PixelOp.set(Applet.gPixelOp, 1,
					240 - tick % 90 * 4, -16777216L);

			if (month > 0) {
				Graph.DrawImage(Applet.imgArrowHorz,
						pos_x + 290 + tick % 90, pos_y + 142,
						0, 0, 0, 1, 1, 1, Applet.gPixelOp);
			}
			if (month < 11) {
				Graph.DrawImage(Applet.imgArrowHorz,
						pos_x - 290 - tick % 90, pos_y + 142,
						0, 0, 0, 1, 1, 0, Applet.gPixelOp);
			}
		}

		for (int i = 0; i < cnt; i++) {
			int x = (pos_x - 280 + start_week * 95);

			offset = 0;
			// Sinks the day button just pressed through InputKey (type 16, same index) by
			// move_tick*3, starting at -15.
			if (Applet.move_tick < 0)
				if (Applet.moveValue == 16
						&& Applet.moveParam == i) {
					offset += (Applet.move_tick * 3);
				}
			// day_stack+i is the absolute day. Days past the cleared count show the locked frame;
			// the day equal to it bounces between -5 and +5 px on a 20-frame cycle.
			if (day_stack + i > clear_cnt) {
				Graph.DrawImage(Applet.imgBtnStage,
						x, y + offset, 0, 2, 0, 1, 1, 0, null);
			} else {
				// the next playable day bounces
				if (day_stack + i == clear_cnt && offset == 0)
					offset = cons.ABS(10 - Applet.tick % 20) - 5;

				Graph.DrawImage(Applet.imgBtnStage,
						x, y + offset, 0,
						(start_week == CharacterManager.WEEK_SUN) ? 1 : 0,
						0, 1, 1, 0, null);

				// Sundays use a different button frame, a bonus mark and number style 2; Saturdays
				// use style 1 and other days style 0.
				if (start_week == CharacterManager.WEEK_SUN) {
					Graph.DrawImage(imgMarkBonus,
							x - 45, y - 48 + offset, 0, 0, 0, 0, 0, 0, null);

					Graph.DrawNum(imgNumberStage,
							x, y - 8 + offset, 2, i + 1, 1, 1, -1, false);
				} else if (start_week == CharacterManager.WEEK_SAT) {
					Graph.DrawNum(imgNumberStage,
							x, y - 8 + offset, 1, i + 1, 1, 1, -1, false);
					
				} else {
					Graph.DrawNum(imgNumberStage,
							x, y - 8 + offset, 0, i + 1, 1, 1, -1, false);
				}

				// index is reused here for the day's star value, which is passed to the three-star
				// display.
				index = CharacterManager.defaultHeroData.
						GetStarStory(day_stack + i);

				Applet.Draw3StarsButton(
						x - 20, y + 30 + offset, 
						20, index);
			}
			start_week++;
			start_week %= CharacterManager.WEEK_MAXNUM;
			if (start_week == CharacterManager.WEEK_SUN)
				y += 115;
		}
	}
}
