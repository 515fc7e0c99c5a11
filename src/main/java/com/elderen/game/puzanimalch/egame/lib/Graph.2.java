package com.elderen.game.puzanimalch.egame.lib;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import com.elderen.game.puzanimalch.egame.cons;

public class Graph {

	static int pixel_flag;
	static int newColor_alpha;
	static int newColor;
	static int alpha;
	static int red;
	static int green;
	static int blue;
	/**
	 * This is 256 rather than 255 so that (c * ALPHA_MAX) >> 8 returns c unchanged, for example
	 * 255*256>>8 = 255.
	 */
	public static int ALPHA_MAX = 256;
	static int alpha2;

	static stScreenVertex[] screenVert = new stScreenVertex[4];

	/**
	 * gg and paint must be set before any draw. All calls share this one paint, so colour and
	 * style carry over from one call to the next.
	 */
	public static Canvas gg;
	public static Paint paint;

	/**
	 * These scratch rects are reused by every draw call, so calls from more than one thread would
	 * overwrite each other's rects.
	 */
	static Rect staticDrawRect = new Rect();
	static Rect staticDrawRect_2 = new Rect();
	static RectF staticDrawRectF = new RectF();

	public static boolean SetPixelFlg(int _pixel_flag, int _alpha, long _color) {
		pixel_flag = _pixel_flag;
		alpha = _alpha;
		// Only the low 24 bits of _color are read, so any alpha byte in it is dropped.
		red = (int) ((_color >> 16) & 0xFF);
		green = (int) ((_color >> 8) & 0xFF);
		blue = (int) (_color & 0xFF);
		return ApplyPixelFlg();
	}

	public static boolean SetPixelFlg(PixelOp pixelOp) {
		// A null op selects mode 0 without calling ApplyPixelFlg, so the stored channels and the
		// paint colour keep their earlier values.
		if (pixelOp == null) {
			pixel_flag = 0;
			return true;
		} else {
			return SetPixelFlg(pixelOp.kind, pixelOp.value, pixelOp.color);
		}
	}

	public static boolean ApplyPixelFlg() {
		switch (pixel_flag) {
		case 0:
			SetColor3(red, green, blue);
			break;
		// Modes 1 and 7 share one setup. A non-positive alpha returns false, but pixel_flag and
		// the colour fields have already been overwritten.
		case 1:
		case 7:
			if (alpha <= 0)
				return false;
			if (alpha > ALPHA_MAX)
				alpha = ALPHA_MAX;
			// alpha2 is the weight left over, so after the clamp alpha + alpha2 == ALPHA_MAX.
			alpha2 = ALPHA_MAX - alpha;
			newColor = ((red & 0xFF) << 16) | ((green & 0xFF) << 8)
					| (blue & 0xFF);
			// Premultiplies each channel by alpha/256 without unpacking the result. With red=200
			// and alpha=128, 200*128=25600=0x6400, and after the shift and mask the red byte holds
			// 0x64 (100). Green needs no shift and blue shifts right 8, so each value lands in its
			// own byte.
			newColor_alpha = (((red * alpha) << 8) & 0xFF0000)
					| (((green * alpha)) & 0x00FF00)
					| (((blue * alpha) >> 8) & 0x0000FF);
			break;
		case 2: // 亮彩
			if (alpha <= 0)
				return false;
			if (alpha > ALPHA_MAX)
				alpha = ALPHA_MAX;
			alpha2 = ALPHA_MAX - alpha;

			// This overwrites the stored channels, so calling ApplyPixelFlg again without
			// SetPixelFlg scales the already scaled values once more.
			red = (red * alpha) >> 8;
			green = (green * alpha) >> 8;
			blue = (blue * alpha) >> 8;

			if (red > 255)
				red = 255;
			if (green > 255)
				green = 255;
			if (blue > 255)
				blue = 255;

			newColor = LIGHT_MAKE(red, green, blue);
			break;
		// Modes 3 and 4 clamp only the upper end, so a zero or negative alpha passes through.
		case 3:
		case 4:
			if (alpha > ALPHA_MAX)
				alpha = ALPHA_MAX;
			newColor = ALPHA_MAKE(red, green, blue);
			break;
		case 5:
			if (alpha <= 0)
				return false;
			// Mode 5 treats alpha as a level from 1 to 5, not as a blend weight.
			if (alpha > 5)
				alpha = 5;
			break;
		// Unlike modes 1 and 7, mode 6 accepts an alpha of zero or below, so alpha2 can exceed
		// ALPHA_MAX.
		case 6:
			if (alpha > ALPHA_MAX)
				alpha = ALPHA_MAX;
			alpha2 = ALPHA_MAX - alpha;
			newColor = ((red & 0xFF) << 16) | ((green & 0xFF) << 8)
					| (blue & 0xFF);
			newColor_alpha = (((red * alpha) << 8) & 0xFF0000)
					| (((green * alpha)) & 0x00FF00)
					| (((blue * alpha) >> 8) & 0x0000FF);
			break;
		}
		return true;
	}

	static void DRAWIMAGE(Bitmap img, int dx, int dy, int w, int h, int sx,
			int sy, int anc_x, int anc_y) {
		// MoveAnchor leaves its result in cons.wrapInt_x/y, so read them right away, before
		// another anchored call changes them.
		MoveAnchor(dx, dy, w, h, anc_x, anc_y);
		int wrapInt_x = cons.wrapInt_x;
		int wrapInt_y = cons.wrapInt_y;

		staticDrawRect.left = sx;
		staticDrawRect.top = sy;
		staticDrawRect.right = sx + w;
		staticDrawRect.bottom = sy + h;

		staticDrawRect_2.left = wrapInt_x;
		staticDrawRect_2.top = wrapInt_y;
		staticDrawRect_2.right = wrapInt_x + w;
		staticDrawRect_2.bottom = wrapInt_y + h;

		gg.drawBitmap(img, staticDrawRect, staticDrawRect_2, paint);
	}

	// (sx, sy) から w×h の領域を、アンカーに関係なく (dx, dy) に描画する
	static void DRAWIMAGE_NOANC(Bitmap img, int dx, int dy, int w, int h,
			int sx, int sy) {
		staticDrawRect.left = sx;
		staticDrawRect.top = sy;
		staticDrawRect.right = sx + w;
		staticDrawRect.bottom = sy + h;

		staticDrawRect_2.left = dx;
		staticDrawRect_2.top = dy;
		staticDrawRect_2.right = dx + w;
		staticDrawRect_2.bottom = dy + h;

		gg.drawBitmap(img, staticDrawRect, staticDrawRect_2, paint);
	}

	static void DRAWIMAGE(Bitmap img, int dx, int dy, int anc_x, int anc_y) {
		MoveAnchor(dx, dy, img.getWidth(), img.getHeight(), anc_x, anc_y);
		int wrapInt_x = cons.wrapInt_x;
		int wrapInt_y = cons.wrapInt_y;

		gg.drawBitmap(img, wrapInt_x, wrapInt_y, paint);
	}

	static void DRAWIMAGE(Bitmap img, int dx, int dy) {
		gg.drawBitmap(img, dx, dy, paint);
	}

	static void PUTPIXEL(int x, int y) {
		gg.drawPoint(x, y, paint);
	}

	/**
	 * Canvas takes w and h as the right and bottom edges, not as sizes, so the anchored callers
	 * pass x + width.
	 */
	static void FILLRECT(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.FILL);
		gg.drawRect(x, y, w, h, paint);
	}

	static void DRAWRECT(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.STROKE);
		gg.drawRect(x, y, w, h, paint);
	}

	/**
	 * As in FILLRECT, w and h are the right and bottom edges.
	 */
	static void FILLRECT_ROUND(int x, int y, int w, int h, int rx, int ry) {
		staticDrawRectF.left = x;
		staticDrawRectF.top = y;
		staticDrawRectF.right = w;
		staticDrawRectF.bottom = h;
		paint.setStyle(Paint.Style.FILL);
		gg.drawRoundRect(staticDrawRectF, rx, ry, paint);
	}

	static void DRAWRECT_ROUND(int x, int y, int w, int h, int rx, int ry) {
		staticDrawRectF.left = x;
		staticDrawRectF.top = y;
		staticDrawRectF.right = w;
		staticDrawRectF.bottom = h;
		paint.setStyle(Paint.Style.STROKE);
		gg.drawRoundRect(staticDrawRectF, rx, ry, paint);
	}

	static void DRAWLINE(int sx, int sy, int dx, int dy) {
		gg.drawLine(sx, sy, dx, dy, paint);
	}

	public static void DRAWSTRING(int x, int y, String s) {
		// Anti-aliasing is on only for the text, and the FILL style stays set afterwards.
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		gg.drawText(s, x, y, paint);
		paint.setAntiAlias(false);
	}

	public static void DRAWSTRING(int x, int y, int anc_x, int anc_y, String s) {
		setFontAlignment(anc_x, anc_y);
		DRAWSTRING(x, y, s);
	}

	public static void DRAWSTRING_STROKE(int x, int y, String s, int stroke_size, long color_fill, long color_stroke) {
		// The stroke is drawn first so the fill pass covers its inner half and leaves an outline
		// around the glyphs. The long colours are cast to int, which keeps their low 32 bits as
		// ARGB.
		paint.setAntiAlias(true);

		// stroke
		paint.setColor((int) color_stroke);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke_size);
		gg.drawText(s, x, y, paint);
		// fill
		paint.setColor((int) color_fill);
		paint.setStyle(Paint.Style.FILL);
		gg.drawText(s, x, y, paint);

		// Paint leaves here with the fill colour, FILL style and stroke_size as its stroke width.
		paint.setAntiAlias(false);
	}

	public static void DRAWSTRING_STROKE(int x, int y, int anc_x, int anc_y,
			String s, int stroke_size, long color_fill, long color_stroke) {
		setFontAlignment(anc_x, anc_y);
		DRAWSTRING_STROKE(x, y, s, stroke_size, color_fill, color_stroke);
	}

	public static void DrawPixel(int x, int y) {
		gg.drawPoint(x, y, paint);
	}

	public static void DrawPixel_Ex(int x, int y) {
		gg.drawPoint(x, y, paint);
	}

	public static void DrawLine(int sx, int sy, int ex, int ey) {
		gg.drawLine(sx, sy, ex, ey, paint);
	}

	public static void DrawLine_Ex(int x0, int y0, int x1, int y1) {
		gg.drawLine(x0, y0, x1, y1, paint);
	}

	public static void DrawLine_Horz_Ex(int x0, int x1, int y, boolean bLock) {
		gg.drawLine(x0, y, x1, y, paint);
	}

	public static void DrawLine_Virt_Ex(int x, int y0, int y1, boolean bLock) {
		gg.drawLine(x, y0, x, y1, paint);
	}

	public static void DrawDotLine_Horz(int x0, int x1, int y, int line_len,
			int next_gap) {
		// next_gap must be positive or the loop never ends. The last dash may run past x1 by up to
		// line_len.
		for (int i = x0; i < x1; i += next_gap) {
			DRAWLINE(i, y, i + line_len, y);
		}
	}

	public static void DrawDotLine_Virt(int x, int y0, int y1, int line_len,
			int next_gap) {
		int gap = y1 - y0;
		for (int i = 0; i < gap; i++) {
			if ((i % gap) < line_len) {
				PUTPIXEL(x, y0 + i);
			}
		}
	}

	public static void DrawCrossLine(int x, int y, int size) {
		// This centres the cross on (x, y): with x=10 and size=5, sx=8 and the line spans 8..12.
		// With size=4 it spans 8..11, half a pixel before x.
		int sx = x - (size >> 1);
		int sy = y - (size >> 1);
		DrawLine(sx, y, sx + size - 1, y); // 横
		DrawLine(x, sy, x, sy + size - 1);// 竖
	}

	/**
	 * point holds interleaved x,y pairs and length counts points, so it needs at least 2*length
	 * entries. After the loop i equals length (for length ≥ 1), so the closing line starts at the
	 * last point.
	 */
	public static void DrawPolyLine(int[] point, int length, boolean bClose) {
		int i = 1;
		for (; i < length; i++) {
			DrawLine(point[(i - 1) << 1], point[((i - 1) << 1) + 1],
					point[i << 1], point[(i << 1) + 1]);
		}
		if (bClose) {
			// close from the last point back to the first one
			DrawLine(point[(i - 1) << 1], point[((i - 1) << 1) + 1], point[0], point[1]);
		}
	}

	public static void DrawPolyLine_Ex(int[] point, int length, boolean bClose) {
		int i = 1;
		for (; i < length; i++) {
			DrawLine_Ex(point[(i - 1) << 1], point[((i - 1) << 1) + 1],
					point[i << 1], point[(i << 1) + 1]);
		}
		if (bClose) {
			// close from the last point back to the first one
			DrawLine_Ex(point[(i - 1) << 1], point[((i - 1) << 1) + 1], point[0], point[1]);
		}
	}

	public static void DrawCircle(int xc, int yc, int rad) {
		staticDrawRectF.left = xc - rad;
		staticDrawRectF.top = yc - rad;
		staticDrawRectF.right = xc + rad;
		staticDrawRectF.bottom = yc + rad;
		paint.setStyle(Paint.Style.STROKE);

		gg.drawArc(staticDrawRectF, 0, 360, true, paint);
	}

	// (sx, sy) : top-left
	public static void DrawEllipse(int sx, int sy, int a, int b) {
		// a and b are the full width and height of the bounding box, not semi-axes.
		staticDrawRectF.left = sx;
		staticDrawRectF.top = sy;
		staticDrawRectF.right = sx + a;
		staticDrawRectF.bottom = sy + b;
		paint.setStyle(Paint.Style.STROKE);
		gg.drawArc(staticDrawRectF, 0, 360, false, paint);
	}

	/**
	 * angle_e goes to Canvas as the sweep, so it is a span counted from angle_s, in degrees
	 * clockwise from the positive x axis.
	 */
	public static void DrawArc(int xc, int yc, int rad, int angle_s, int angle_e) {
		staticDrawRectF.left = xc - rad;
		staticDrawRectF.top = yc - rad;
		staticDrawRectF.right = xc + rad;
		staticDrawRectF.bottom = yc + rad;
		paint.setStyle(Paint.Style.STROKE);
		gg.drawArc(staticDrawRectF, angle_s, angle_e, true, paint);
	}

	public static void FillArc(int xc, int yc, int rad, int angle_s, int angle_e) {
		staticDrawRectF.left = xc - rad;
		staticDrawRectF.top = yc - rad;
		staticDrawRectF.right = xc + rad;
		staticDrawRectF.bottom = yc + rad;
		paint.setStyle(Paint.Style.FILL);
		gg.drawArc(staticDrawRectF, angle_s, angle_e, true, paint);
	}

	public static void DrawCircle_Ex(int xc, int yc, int rad) {
		DrawCircle(xc, yc, rad);
	}

	public static void DrawEllipse_Ex(int sx, int sy, int a, int b, int anc_x,
			int anc_y) {
		MoveAnchor(sx, sy, a, b, anc_x, anc_y);
		DrawEllipse(cons.wrapInt_x, cons.wrapInt_y, a, b);
	}

	public static void DrawArc_Ex(int xc, int yc, int rad, int angle_s,
			int angle_e) {
		DrawArc(xc, yc, rad, angle_s, angle_e);
	}

	public static void CopyPixel(int x, int y) {
		gg.drawPoint(x, y, paint);
	}

	public static void DrawRect(int x, int y, int w, int h, int anc_x, int anc_y) {
		MoveAnchor(x, y, w, h, anc_x, anc_y);
		int wrapInt_x = cons.wrapInt_x;
		int wrapInt_y = cons.wrapInt_y;
		DRAWRECT(wrapInt_x, wrapInt_y, w + wrapInt_x, h + wrapInt_y);
	}

	public static void FillRect(int x, int y, int w, int h, int anc_x, int anc_y) {
		MoveAnchor(x, y, w, h, anc_x, anc_y);
		int wrapInt_x = cons.wrapInt_x;
		int wrapInt_y = cons.wrapInt_y;
		FILLRECT(wrapInt_x, wrapInt_y, w + wrapInt_x, h + wrapInt_y);
	}

	/**
	 * The fill is drawn before the outline so the border stays on top.
	 */
	public static void DrawFillRect(int x, int y, int w, int h, int anc_x,
			int anc_y, long fColor, long dColor) {
		MoveAnchor(x, y, w, h, anc_x, anc_y);
		int wrapInt_x = cons.wrapInt_x;
		int wrapInt_y = cons.wrapInt_y;
		int w2 = w + wrapInt_x;
		int h2 = h + wrapInt_y;
		SetColor(fColor);
		FILLRECT(wrapInt_x, wrapInt_y, w2, h2);
		SetColor(dColor);
		DRAWRECT(wrapInt_x, wrapInt_y, w2, h2);
	}

	public static void DrawRoundRect(int x, int y, int w, int h, int anc_x,
			int anc_y, int round) {
		MoveAnchor(x, y, w, h, anc_x, anc_y);
		int wrapInt_x = cons.wrapInt_x;
		int wrapInt_y = cons.wrapInt_y;
		DRAWRECT_ROUND(wrapInt_x, wrapInt_y, w + wrapInt_x, h + wrapInt_y,
				round, round);
	}

	public static void FillRoundRect(int x, int y, int w, int h, int anc_x,
			int anc_y, int round) {
		MoveAnchor(x, y, w, h, anc_x, anc_y);
		int wrapInt_x = cons.wrapInt_x;
		int wrapInt_y = cons.wrapInt_y;
		FILLRECT_ROUND(wrapInt_x, wrapInt_y, w + wrapInt_x, h + wrapInt_y,
				round, round);
	}

	public static void DrawFillRoundRect(int x, int y, int w, int h, int anc_x,
			int anc_y, int round, long fColor, long dColor) {
		SetColor(fColor);
		FillRoundRect(x, y, w, h, anc_x, anc_y, round);
		SetColor(dColor);
		DrawRoundRect(x, y, w, h, anc_x, anc_y, round);
	}

	public static void DrawRect_Ex(int x, int y, int width, int height,
			int anc_x, int anc_y, int round, int depth, PixelOp pPixelOp) {
		SetGeometryPixel(pPixelOp);
		// A round of zero or below gives square corners; otherwise round serves as both corner
		// radii.
		if (round <= 0) {
			DrawRect(x, y, width, height, anc_x, anc_y);
		} else {
			DrawRoundRect(x, y, width, height, anc_x, anc_y, round);
		}
		UnsetImagePixel();

	}

	public static void FillRect_Ex(int x, int y, int width, int height,
			int anc_x, int anc_y, int round, PixelOp pPixelOp) {
		SetGeometryPixel(pPixelOp);
		if (round <= 0) {
			FillRect(x, y, width, height, anc_x, anc_y);
		} else {
			FillRoundRect(x, y, width, height, anc_x, anc_y, round);
		}
		UnsetImagePixel();
	}

	public static void DrawFillRect_Ex(int x, int y, int width, int height,
			int anc_x, int anc_y, int round, int depth, PixelOp fPixel,
			PixelOp dPixel) {
		FillRect_Ex(x, y, width, height, anc_x, anc_y, round, fPixel);
		DrawRect_Ex(x, y, width, height, anc_x, anc_y, round, depth, dPixel);
	}

	public static void DrawRect_Deform_Ex(int x, int y,
			stVector3[] DeformVec, PixelOp pPixelOp) {
		SetGeometryPixel(pPixelOp);
		// ToScreenVertex writes into the shared four-entry screenVert buffer.
		ToScreenVertex(DeformVec, screenVert, 4, x, y);

		int x0 = screenVert[0].x;
		int x1 = screenVert[1].x;
		int x2 = screenVert[2].x;
		int x3 = screenVert[3].x;
		int y0 = screenVert[0].y;
		int y1 = screenVert[1].y;
		int y2 = screenVert[2].y;
		int y3 = screenVert[3].y;

		DrawLine_Ex(x0, y0, x1, y1);
		DrawLine_Ex(x1, y1, x2, y2);
		DrawLine_Ex(x2, y2, x3, y3);
		DrawLine_Ex(x3, y3, x0, y0);
		UnsetImagePixel();
	}

	public static void FillRect_Deform_Ex(int x, int y,
			stVector3[] pDeformVec, PixelOp pPixelOp) {
		SetGeometryPixel(pPixelOp);
		ToScreenVertex(pDeformVec, screenVert, 4, x, y);
		// The quad is split along the 0–2 diagonal into two triangles with the same winding.
		CalcTriangle(screenVert[0], screenVert[3], screenVert[2]);
		CalcTriangle(screenVert[0], screenVert[2], screenVert[1]);
		UnsetImagePixel();
	}

	public static void DrawFillRect_Deform_Ex(int x, int y,stVector3[] pDeformVec, PixelOp fPixel, PixelOp dPixel) {
		FillRect_Deform_Ex(x, y, pDeformVec, fPixel);
		DrawRect_Deform_Ex(x, y, pDeformVec, dPixel);
	}

	// 几何体旋转绘质
	public static void DrawRect_Rotate_Ex(int x, int y,
			stScreenVertex[] screenVert, PixelOp pPixelOp) {
		SetGeometryPixel(pPixelOp);

		// The offset is added into the caller's vertices, so they stay moved after the call
		// returns.
		for (int i = 0; i < 4; i++) {
			screenVert[i].x += x;
			screenVert[i].y += y;
		}

		int x0 = screenVert[0].x;
		int x1 = screenVert[1].x;
		int x2 = screenVert[2].x;
		int x3 = screenVert[3].x;
		int y0 = screenVert[0].y;
		int y1 = screenVert[1].y;
		int y2 = screenVert[2].y;
		int y3 = screenVert[3].y;

		DrawLine_Ex(x0, y0, x1, y1);
		DrawLine_Ex(x1, y1, x2, y2);
		DrawLine_Ex(x2, y2, x3, y3);
		DrawLine_Ex(x3, y3, x0, y0);

		UnsetImagePixel();
	}

	public static void FillRect_Rotate_Ex(int x, int y,
			stScreenVertex[] screenVert, PixelOp pPixelOp) {
		SetGeometryPixel(pPixelOp);

		for (int i = 0; i < 4; i++) {
			screenVert[i].x += x;
			screenVert[i].y += y;
		}

		CalcTriangle(screenVert[0], screenVert[3], screenVert[2]);
		CalcTriangle(screenVert[0], screenVert[2], screenVert[1]);

		UnsetImagePixel();
	}

	public static void DrawFillRect_Rotate_Ex(int x, int y,
			stScreenVertex[] screenVert, PixelOp fPixel, PixelOp dPixel) {
		FillRect_Rotate_Ex(x, y, screenVert, fPixel);
		DrawRect_Rotate_Ex(x, y, screenVert, dPixel);
	}

	public static void DrawFillPoly_Deform(int x, int y,
			stVector3[] pDeformVec, int vertexNum, PixelOp fPixel,
			PixelOp dPixel) {
		FillPoly_Deform(x, y, pDeformVec, vertexNum, fPixel);
		DrawPoly_Deform(x, y, pDeformVec, vertexNum, dPixel);
	}

	public static void DrawPoly_Deform(int x, int y, stVector3[] deformVec,
			int vertexNum, PixelOp pPixelOp) {
		// 最多9个点
		int x_arr[] = new int[10];
		int y_arr[] = new int[10];
		// Only 2 to 9 vertices fit the ten-entry arrays; any other count draws nothing.
		if (vertexNum < 2 || vertexNum >= 10) {
			return;
		}

		SetGeometryPixel(pPixelOp);
		ToScreenVertex(deformVec, screenVert, vertexNum, x, y);
		int i = 0;
		for (; i < vertexNum; i++)// 取出所有的点
		{
			x_arr[i] = screenVert[i].x;
			y_arr[i] = screenVert[i].y;
		}
		for (i = 1; i < vertexNum; i++) {
			DrawLine(x_arr[i - 1], y_arr[i - 1], x_arr[i], y_arr[i]);
		}

		// This closes the outline from the last vertex back to the first.
		DrawLine(x_arr[0], y_arr[0], x_arr[vertexNum - 1],
				y_arr[vertexNum - 1]);
		UnsetImagePixel();
	}

	public static void FillPoly_Deform(int x, int y,
			stVector3[] deformVec, int vertexNum, PixelOp pPixelOp) {
		int small_x;
		int small_y;
		int long_x;
		int long_y;

		// Only triangles and quads are filled. Other counts return before SetGeometryPixel, so no
		// pixel state is set or unset.
		if (vertexNum != 3 && vertexNum != 4) {
			return;
		}

		SetGeometryPixel(pPixelOp);

		ToScreenVertex(deformVec, screenVert, vertexNum, x, y);

		// 计算出多边形的范围
		small_x = 100000;
		small_y = 100000;
		long_x = -100000;
		long_y = -100000;

		for (int i = 0; i < 4; i++) {
			if (screenVert[i].x < small_x) {
				small_x = screenVert[i].x;
			}
			if (screenVert[i].y < small_y) {
				small_y = screenVert[i].y;
			}

			if (screenVert[i].x > long_x) {
				long_x = screenVert[i].x;
			}
			if (screenVert[i].y > long_y) {
				long_y = screenVert[i].y;
			}
		}

		if (vertexNum == 4) {
			CalcTriangle(screenVert[0], screenVert[3], screenVert[2]);
			CalcTriangle(screenVert[0], screenVert[2], screenVert[1]);
		} else if (vertexNum == 3) {
			// This uses the same vertex order as the quad's second triangle.
			CalcTriangle(screenVert[0], screenVert[2], screenVert[1]);
		}

		UnsetImagePixel();
	}

	public static void DrawPoly_Rotate(int x, int y,
			stScreenVertex[] screenVert, int vertexNum, int zoom_x, int zoom_y,
			int rot, PixelOp pPixelOp) {
		ClbMath.RotateVertex(screenVert, vertexNum, zoom_x, zoom_y, rot);
		// Translation follows RotateVertex and writes into the caller's array.
		for (int i = 0; i < vertexNum; i++) {
			screenVert[i].x += x;
			screenVert[i].y += y;
		}
		DrawPoly(screenVert, vertexNum, pPixelOp);
	}

	public static void FillPoly_Rotate(int x, int y,
			stScreenVertex[] screenVert, int vertexNum, int zoom_x, int zoom_y,
			int rot, PixelOp pPixelOp) {
		ClbMath.RotateVertex(screenVert, vertexNum, zoom_x, zoom_y, rot);
		for (int i = 0; i < vertexNum; i++) {
			screenVert[i].x += x;
			screenVert[i].y += y;
		}
		FillPoly(screenVert, vertexNum, pPixelOp);
	}


}
