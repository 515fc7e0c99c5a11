package com.elderen.game.puzanimalch.egame;

import com.elderen.game.puzanimalch.egame.lib.ClbUtil;

/**
 * One touch button: an anchored rectangle that answers its key code (mRet) when hit.
 * mActive 0 marks a free slot.
 */
public class TouchButton {
	public int mActive;
	public int mRet;
	public int x;
	public int y;
	public int w;
	public int h;
	public int anc_x;
	public int anc_y;
	public int param_1;
	public int param_2;

	public TouchButton() {
		init();
	}

	public void init() {
		mActive = 0;
		mRet = -1;
		x = y = w = h = 0;
		anc_x = anc_y = 0;
		param_1 = param_2 = 0;
	}

	public void reset() {
		init();
	}

	// Anchors as in Graph.MoveAnchor: 0 left/top, 1 centre, 2 right/bottom, else a pixel offset
	public void SetButton(int _ret, int _x, int _y, int _w, int _h, int _anc_x, int _anc_y, int _param_1, int _param_2) {
		mActive = 1;
		mRet = _ret;
		x = _x;
		y = _y;
		w = _w;
		h = _h;
		anc_x = _anc_x;
		anc_y = _anc_y;
		param_1 = _param_1;
		param_2 = _param_2;
	}

	public int CheckButton(int px, int py) {
		if (mActive == 0)
			return -1;
		if (ClbUtil.CollisionRectPoint(x, y, w, h, px, py, anc_x, anc_y))
			return mRet;
		return -1;
	}
}
