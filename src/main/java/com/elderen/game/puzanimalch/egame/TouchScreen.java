/*
 * Keeps all touch input state in static fields shared across the game: a pool of 200 buttons, 5
 * drag areas, a clear/back button and the current pointer. TouchClick and TouchRelease record the
 * pointer, and CheckButton or CheckDragArea hit-test it against the registered slots. TouchProcess
 * counts the timers down and Update advances the tick counters, so both are expected once per
 * frame. The pools stay null until initialize runs, so it must come before any other call.
 */
package com.elderen.game.puzanimalch.egame;

import com.elderen.game.puzanimalch.egame.cdata.Sound;
import com.elderen.game.puzanimalch.egame.lib.AniContainer;
import com.elderen.game.puzanimalch.egame.lib.ClbCanvas;
import com.elderen.game.puzanimalch.egame.lib.ClbMath;
import com.elderen.game.puzanimalch.egame.lib.Graph;
import com.elderen.game.puzanimalch.egame.lib.KeyAniManager;
import com.elderen.game.puzanimalch.egame.lib.stVector2;

public class TouchScreen {
	/**
	 * initTouchMove loads this into dragTime, and TouchProcess counts it down one step per call.
	 */
	public static final int TOUCHSCRN_DRAG_TIME = 50;
	public static int bClrBtn;
	public static int clrBtn_x;
	public static int clrBtn_y;
	public static int clrBtnTick;
	public static int bOkBtn;
	public static int tick;
	public static int pointerX;
	public static int pointerY;
	public static int dragX;
	public static int dragY;
	public static int dragLength;
	public static int dragAngle;
	public static stVector2 dragVector;
	public static int touchTick;
	public static boolean bTouch;
	public static int touchTime;
	public static int dragTime;
	/**
	 * Button slots are reused. button_count is one past the highest slot filled, and the check
	 * loops stop there.
	 */
	public static TouchButton[] mButton = new TouchButton[200];
	public static TouchDragArea[] mTouchArea = new TouchDragArea[5];
	public static int curSysScreen;
	/**
	 * Value held in curSysScreen while the script choice screen is up; -1 means no system screen.
	 */
	public static final int TOUCHSCRN_SCRIPT_CHOOSE = 1000;
	public static int button_count;
	public static int touchArea_count;
	public static int touchArea_value;
	public static int clk_value;
	public static int start_idx;
	public static int end_idx;
	public static int keyDelayTime;
	public static int keyStore;
	public static int paramStore;

	public TouchScreen() {
		initialize();
	}

	public static void initialize() {
		for (int i = 0; i < 200; i++)
			mButton[i] = new TouchButton();
		for (int i = 0; i < 5; i++) {
			mTouchArea[i] = new TouchDragArea();
		}
		dragVector = new stVector2();
		init();
	}

	/**
	 * Resets every slot in both pools, whereas initTouch only re-inits drag areas below
	 * touchArea_count.
	 */
	public static void init() {
		bClrBtn = 0;
		bOkBtn = 0;
		touchTime = 0;
		dragTime = 0;
		dragLength = 0;
		bTouch = false;
		touchTick = 0;
		curSysScreen = -1;

		for (int i = 0; i < 200; i++) {
			mButton[i].init();
		}
		for (int i = 0; i < 5; i++)
			mTouchArea[i].init();
	}

	public static void initTouch() {
		for (int i = 0; i < touchArea_count; i++)
			mTouchArea[i].init();

		// Buttons are not reset here; zeroing button_count makes CheckButton ignore them, and
		// SetFullScreen and TouchSetting refill from slot 0.
		bClrBtn = bOkBtn = 0;
		button_count = touchArea_count = 0;

		tick = touchTime = dragTime = dragLength = touchTick = 0;

		bTouch = false;
		curSysScreen = -1;
		touchArea_value = clk_value = -1;
	}

	/**
	 * Clears the drag data of the area last found by CheckDragArea; with touchArea_value at -1
	 * nothing is cleared.
	 */
	public static void initTouchMove() {
		dragTime = TOUCHSCRN_DRAG_TIME;
		if (touchArea_value >= 0) {
			mTouchArea[touchArea_value].touchDragBefore.init();
			mTouchArea[touchArea_value].touchClick.init();
			mTouchArea[touchArea_value].touchDragMove.init();
			mTouchArea[touchArea_value].touchDragVec.init();
		}
	}

	/**
	 * Both bounds are inclusive.
	 */
	public static void KillButton(int start, int end) {
		for (int idx = start; idx <= end; idx++)
			mButton[idx].reset();
	}

	public static void KillTouchArea(int start, int end) {
		for (int idx = start; idx <= end; idx++)
			mTouchArea[idx].reset();
	}

	/**
	 * Takes the first inactive slot and counts it in button_count; when all 200 are active the
	 * call does nothing.
	 */
	public static void SetButton(int _ret, int x, int y, int w, int h, int anc_x, int anc_y, int param_1, int param_2) {
		// 빈 칸 찾기
		for (int i = 0; i < 200; i++) {
			if (mButton[i].mActive == 0) {
				mButton[i].SetButton(_ret, x, y, w, h, anc_x, anc_y, param_1, param_2);
				// Filling slot 3 while the count is 2 raises it to 4; refilling a lower slot
				// leaves the count unchanged.
				if (i >= button_count)
					button_count = i + 1;
				break;
			}
		}
	}

	public static void SetTouchArea(int _ret, int x, int y, int w, int h, int anc_x, int anc_y, int param_1,
			int param_2) {
		int i;
		for (i = 0; i < 5; i++) {
			if (mTouchArea[i].mActive == 0) {
				mTouchArea[i].SetTouchDragArea(_ret, x, y, w, h, anc_x, anc_y, param_1, param_2);
				if (i >= touchArea_count)
					touchArea_count = i + 1;
				break;
			}
		}
	}

	/**
	 * Mode 1 draws the animated clear button; Draw and CheckButton_OkClr also handle 2 and higher
	 * through the overload below.
	 */
	public static void SetButton_Clr(int x, int y) {
		bClrBtn = 1;
		clrBtn_x = x;
		clrBtn_y = y;
	}

	public static void SetButton_Clr(int x, int y, int param) {
		bClrBtn = param;
		clrBtn_x = x;
		clrBtn_y = y;
	}

	public static void TouchClick(int px, int py) {
		pointerX = px;
		pointerY = py;
		dragX = px;
		dragY = py;
		dragLength = dragAngle = 0;
		bTouch = true;
		// The next TouchProcess brings this to 0, so a press is flagged for one frame and a
		// release, set to 2, for two.
		touchTime = 1;
	}

	public static void TouchRelease() {
		touchTime = 2;
		// Moves the pointer far off screen so that later hit tests miss.
		pointerX = dragX = -1000;
		pointerY = dragY = -1000;
		dragLength = dragAngle = 0;
		bTouch = false;
		touchTick = 0;
	}

	public static void TouchProcess(int param) {
		if (touchTime > 0)
			touchTime--;

		if (dragTime > 0) {
			dragTime--;
		}

		// Applies a key once, after a delay. A keyStore of -1, which CheckButton sets, cancels it.
		if (keyDelayTime > 0) {
			keyDelayTime--;

			if (keyDelayTime == 0) {
				if (keyStore >= 0)
					Applet.KeyForceApply(keyStore);
			}

		}
	}

	public static void Update() {
		tick++;
		for (int i = 0; i < touchArea_count; i++)
			mTouchArea[i].Update();

		// Caps at 5. A clear-button press sets -20, so mode 1 stays hidden for 22 updates until
		// the tick passes 1.
		if (clrBtnTick < 5)
			clrBtnTick++;

		if (bTouch)
			touchTick++;
	}

	public static void Draw() {
		// Mode 2 draws a static image. Modes above 2 replay the animation only while clrBtnTick is
		// between 1 and 4.
		if (bClrBtn == 1 && clrBtnTick > 1) {
			if (Applet.aniBtn_clr != null)
				if (AniContainer.Update(Applet.aniBtn_clr) == 0)
					KeyAniManager.Paint_OP_Container_Ani(Applet.aniBtn_clr, Applet.aniBtn_clr.tick, clrBtn_x, clrBtn_y,
							0, 100, 100, 0, 0, 0, 0, 0);
		} else if (bClrBtn == 2) {
			int cnt = 100;
			if (Applet.move_tick < 0 && Applet.moveValue == 17) {
				cnt += Applet.move_tick;
			}
			Graph.DrawImage(Applet.imgBtnClr_2, clrBtn_x, clrBtn_y, 0, 0, 0, 1, 1, 0, null);
		} else if (bClrBtn > 1 && clrBtnTick > 0 && clrBtnTick < 5) {
			if (AniContainer.Update(Applet.aniBtn_clr) == 0)
				KeyAniManager.Paint_OP_Container_Ani(Applet.aniBtn_clr, clrBtnTick, clrBtn_x, clrBtn_y, 0, 100, 100, 0,
						0, 0, 0, 0);
		}
	}

	/**
	 * Returns 17, the back key, on a hit and -1 otherwise. Mode 1 uses a 40×40 box and mode 2 a
	 * 60×60 box around the button; the OK button is a 50×30 strip at the bottom-left corner.
	 */
	public static int CheckButton_OkClr(int point_x, int point_y) {
		if (bClrBtn > 0) {
			if (bClrBtn == 1) {
				if (ClbMath.Collision_rect2point(clrBtn_x - 20, clrBtn_y - 20, clrBtn_x + 20, clrBtn_y + 20, point_x,
						point_y)) {
					clrBtnTick = -20;
					Applet.aniBtn_clr.tick = 0;
					return 17;
				}
			} else if (bClrBtn == 2) {
				if (ClbMath.Collision_rect2point(clrBtn_x - 30, clrBtn_y - 30, clrBtn_x + 30, clrBtn_y + 30, point_x,
						point_y)) {
					Applet.ChangeMoveTick(-5, 17);
					return 17;
				}
			}
		}

		if (bOkBtn > 0) {
			if (ClbMath.Collision_rect2point(0, Graph.lcd_h - 30, 50, Graph.lcd_h, point_x, point_y))
				return 17;
		}

		return -1;
	}

	public static int CheckDragArea(int point_x, int point_y) {
		int ret = -1;
		int i;

		// The first area with a result of 0 or more wins. Its result, or -1, is kept for
		// initTouchMove.
		for (i = 0; i < touchArea_count; i++) {
			ret = mTouchArea[i].CheckDragArea(point_x, point_y);

			if (ret >= 0)
				break;
		}

		touchArea_value = ret;
		return ret;
	}

	public static int CheckButton(int point_x, int point_y, ClbCanvas canvas) {
		int ret = -1;
		int i;

		clk_value = -1;
		keyStore = -1;

		touchTime = 2;

		// The clear and OK buttons are checked first and take priority over every pooled button.
		if ((ret = CheckButton_OkClr(point_x, point_y)) >= 0)
			return ret;

		// The first matching button wins, and i is kept as its index for paramStore and the canvas
		// call.
		for (i = 0; i < button_count; i++) {
			ret = mButton[i].CheckButton(point_x, point_y);

			if (ret >= 0)
				break;
		}

		paramStore = mButton[i].param_2;

		if (curSysScreen < 0) {
			// With no system screen, the active canvas receives the slot index and the raw result
			// and returns the final key.
			if (canvas != null)
				ret = canvas.CheckButton(i, ret);
		} else if (curSysScreen == TOUCHSCRN_SCRIPT_CHOOSE) {
			// Choosing takes two taps. A tap on a different row only moves the selection in
			// counter 11 and returns -1. A tap on the row already selected confirms it, leaves the
			// choice screen and returns 16.
			if (ret == 16) {
				if (Applet.script.getCounter(11) != mButton[i].param_2) {
					// 다른 항목을 누르면 선택만 바꾸고 확정하지 않음
					Sound.SetEf(2, 0);
					Applet.script.setCounter(11, mButton[i].param_2);
					return -1;
				} else {
					Sound.SetEf(4, 0);
					Applet.script.setCounter(11, mButton[i].param_2);
					curSysScreen = -1;
				}
			}
		}
		clk_value = ret;
		return ret;
	}

	public static void CurCanvasTouchSetting(int param, int param2) {
		ClbCanvas can = Applet.getActiveCanvasPtr();
		if (can != null)
			can.TouchSetting(param, param2);
	}

	public static void SetFullScreen(int param1, int param2) {
		SetFullScreen(16, param1, param2);
	}

	public static void SetFullScreen(int key, int param1, int param2) {

		initTouch();
		// Registers a single button covering the whole screen, with key 16 by default.
		mButton[button_count++].SetButton(key, 0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, param1, param2);
	}

	public static void SetSysScreen(int screen_id, int param, int param2) {
		// 스크립트 선택 화면
		if (screen_id == TOUCHSCRN_SCRIPT_CHOOSE) {
			curSysScreen = TOUCHSCRN_SCRIPT_CHOOSE;

			// Rows are centred horizontally and spaced 70 px apart, starting 120 above centre. For
			// example, three rows sit at ch-120, ch-50 and ch+20. Each row's param_2 is its index,
			// which CheckButton stores as the selection.
			for (int i = 0; i < param; i++)
				mButton[button_count++].SetButton(16, Graph.lcd_cw, Graph.lcd_ch - 120 + i * 70,
						Graph.lcd_cw + (Graph.lcd_cw >> 1), 50, 1, 1, 0, i);

			return;
		}

	}

	public static void TouchSetting(int _screenId, int _param) {
		initTouch();

		switch (_screenId) {
		case 40:
			// Two square buttons lcd_value2 wide, placed lcd_value either side of centre. At a
			// ratio of 1.0 they are 120 px squares at cw-80 with key 16 and cw+80 with key 17.
			Applet.lcd_value = (int) (80.0f * Applet.ratio_lcd);
			Applet.lcd_value2 = (int) (120.0f * Applet.ratio_lcd);
			mButton[button_count++].SetButton(16, Graph.lcd_cw - Applet.lcd_value, _param,
					Applet.lcd_value2, Applet.lcd_value2, 1, 1, 0, 0);

			mButton[button_count++].SetButton(17, Graph.lcd_cw + Applet.lcd_value, _param,
					Applet.lcd_value2, Applet.lcd_value2, 1, 1, 0, 1);

			break;
		case 41:
			mButton[button_count++].SetButton(16, Graph.lcd_cw, _param, 160, 120, 1, 1, 0, 0);
			break;
		}
	}

	public static boolean CheckBack() {

		// True when a clear button is shown or any current button returns key 17.
		if (bClrBtn <= 0) {
			for (int i = 0; i < button_count; i++) {
				if (mButton[i].mRet == 17)
					return true;
			}
		} else
			return true;

		return false;
	}

	public static void DeleteClrBtn() {
		// Also stops any drag timer still running.
		bClrBtn = 0;
		dragTime = 0;
	}
}
