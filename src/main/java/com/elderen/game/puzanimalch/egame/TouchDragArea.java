package com.elderen.game.puzanimalch.egame;

import com.elderen.game.puzanimalch.egame.lib.ClbUtil;
import com.elderen.game.puzanimalch.egame.lib.Graph;
import com.elderen.game.puzanimalch.egame.lib.stVector2;

/**
 * A rectangle that can be dragged. curDrag is the drag offset, kept within
 * [minmax_width.x, minmax_width.y] and [minmax_height.x, minmax_height.y] (x is the minimum, y the
 * maximum; limits left at 0,0 keep that axis still). touchDragMove follows curDrag and is what the
 * screens draw with.
 */
public class TouchDragArea {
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

	public stVector2 curDrag = new stVector2();
	public stVector2 minmax_width = new stVector2();
	public stVector2 minmax_height = new stVector2();
	public stVector2 touchDragMove = new stVector2();
	// Kept by Canvas_Popup while it covers the screen; the next SetTouchDragArea restores it
	public stVector2 storeDragPos = new stVector2();
	// Touch-down point, drag offset at touch-down, and the last move's vector
	public stVector2 touchClick = new stVector2();
	public stVector2 touchDragBefore = new stVector2();
	public stVector2 touchDragVec = new stVector2();

	public TouchDragArea() {
		init();
	}

	public void init() {
		mActive = 0;
		mRet = -1;
		x = y = w = h = 0;
		anc_x = anc_y = 0;
		param_1 = param_2 = 0;
		curDrag.init();
		minmax_width.init();
		minmax_height.init();
		initVector();
	}

	public void reset() {
		init();
		storeDragPos.init();
	}

	public void initVector() {
		touchDragMove.copy(curDrag);
		touchClick.init();
		touchDragBefore.init();
		touchDragVec.init();
	}

	public void SetTouchDragArea(int _ret, int _x, int _y, int _w, int _h, int _anc_x, int _anc_y, int _param_1, int _param_2) {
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
		curDrag.copy(storeDragPos);
		touchDragMove.copy(storeDragPos);
		storeDragPos.init();
	}

	public int CheckDragArea(int px, int py) {
		if (mActive == 0)
			return -1;
		if (ClbUtil.CollisionRectPoint(x, y, w, h, px, py, anc_x, anc_y))
			return mRet;
		return -1;
	}

	// Touch down inside the area: the drag starts from the current offset
	public void TouchClick(int px, int py) {
		touchClick.x = px;
		touchClick.y = py;
		touchDragBefore.copy(curDrag);
		touchDragVec.init();
	}

	public void TouchDrag(int px, int py) {
		int nx = Clamp(touchDragBefore.x + px - touchClick.x, minmax_width);
		int ny = Clamp(touchDragBefore.y + py - touchClick.y, minmax_height);
		touchDragVec.x = nx - curDrag.x;
		touchDragVec.y = ny - curDrag.y;
		curDrag.x = nx;
		curDrag.y = ny;
	}

	static int Clamp(int v, stVector2 minmax) {
		if (v < minmax.x)
			return minmax.x;
		if (v > minmax.y)
			return minmax.y;
		return v;
	}

	// touchDragMove eases halfway toward curDrag each frame
	public void Update() {
		touchDragMove.x += (curDrag.x - touchDragMove.x) / 2;
		touchDragMove.y += (curDrag.y - touchDragMove.y) / 2;
		if (touchDragMove.x != curDrag.x && cons.ABS(curDrag.x - touchDragMove.x) < 2)
			touchDragMove.x = curDrag.x;
		if (touchDragMove.y != curDrag.y && cons.ABS(curDrag.y - touchDragMove.y) < 2)
			touchDragMove.y = curDrag.y;
	}

	// A thin bar at the area's right edge; its thumb shows where the vertical drag stands
	public void DrawScrollBar(int off_x, int off_y, int width, boolean bVert, boolean bShow) {
		int range = minmax_height.y - minmax_height.x;
		if (!bShow || !bVert || range <= 0)
			return;
		Graph.MoveAnchor(x, y, w, h, anc_x, anc_y);
		int bx = cons.wrapInt_x + w - 8 + off_x;
		int by = cons.wrapInt_y + off_y;
		int thumb = h * h / (h + range);
		int pos = (minmax_height.y - touchDragMove.y) * (h - thumb) / range;
		Graph.SetColor(0x60000000);
		Graph.FillRect(bx, by, 6 * width, h, 0, 0);
		Graph.SetColor(0xC0FFFFFF);
		Graph.FillRect(bx, by + pos, 6 * width, thumb, 0, 0);
	}
}
