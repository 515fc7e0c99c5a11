package com.elderen.game.puzanimalch.egame.lib;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.cons;

/**
 * Paint helpers for animated polygon key objects. The pixel ops, vertex buffer and link lists are
 * shared static scratch space, so every call overwrites them and a second paint must not start
 * while one is still using them.
 */
public class KeyAniManager {

	/**
	 * Number of valid entries in the two link lists after the last AniLinkApply call that returned
	 * 1; only that many entries are read.
	 */
	static int link_data_count;

	static PixelOp staticPixelOp = new PixelOp();
	static PixelOp staticPixelOp_2 = new PixelOp();
	/**
	 * Holds at most four vertices, so vertex_num must not exceed 4, and link attributes 28..31
	 * address exactly these four slots.
	 */
	static stScreenVertex[] screenVert = new stScreenVertex[4];
	static byte[] link_data_attr_list = new byte[30];
	static int[] link_data_value_list = new int[30];

	/**
	 * Draws a polygon whose offset, vertices and pixel op come straight from the object fields,
	 * with link data applied on top. Scales are percentages, where 100 means unchanged.
	 */
	static public void Paint_OP_Poly_Base(AniKeyObj_Poly_Base opObj, int keyFrame, int x, int y, int z, int scale_x, int scale_y, int rotate, int flip, int pixel_kind, int pixel_val, long pixel_color) {
		// A key_end of zero or less means the object stays visible from key_start on with no end
		// frame.
		if (keyFrame < opObj.key_start || (keyFrame >= opObj.key_end && opObj.key_end > 0)) {
			return;
		}

		int vertexNum = opObj.vertex_num;
		int ox = opObj.pos_x;
		int oy = opObj.pos_y;

		if (pixel_kind == 0) {
			staticPixelOp.kind = opObj.pixelop_kind;
			staticPixelOp.value = opObj.pixelop_value;
			staticPixelOp.color = opObj.pixelop_color;
		} else {
			staticPixelOp.kind = pixel_kind;
			staticPixelOp.value = pixel_val;
			staticPixelOp.color = opObj.pixelop_color;
		}

		// vertex holds x,y pairs
		int v;
		for (v = 0; v < vertexNum; v++) {
			screenVert[v].x = opObj.vertex[v << 1];
			screenVert[v].y = opObj.vertex[(v << 1) + 1];
		}

		if (opObj.aniLinkCount > 0 && AniLinkApply(opObj, keyFrame) == 1) {
			for (v = 0; v < link_data_count; v++) {
				switch (link_data_attr_list[v]) {
					case 0:
						// Link offsets are packed as x in bits 0..7 and y in bits 16..23, each
						// 0..255, so they only move right and down; 0x00050003 adds 3 to ox and 5
						// to oy.
						ox = ox + (link_data_value_list[v] & 0x000000FF);
						oy = oy + ((link_data_value_list[v] >> 16) & 0x000000FF);
						break;
					case 1:
						// The link scale multiplies the current scale as a percentage: 0x00320064
						// keeps scale_x and halves scale_y.
						scale_x = (link_data_value_list[v] & 0x000000FF) * scale_x / 100;
						scale_y = ((link_data_value_list[v] >> 16) & 0x000000FF) * scale_y / 100;
						break;
					case 2:
						rotate = rotate + link_data_value_list[v];
						break;
					case 4:
						if (pixel_kind == 0)
							staticPixelOp.kind = link_data_value_list[v];
						break;
					case 5:
						staticPixelOp.value = link_data_value_list[v];
						break;
					case 6:
						staticPixelOp.color = link_data_value_list[v];
						break;
					case 9:
						flip = FlipToFlipChange(flip, link_data_value_list[v]);
						break;
					case 10:
						z = z + link_data_value_list[v];
						break;
					case 28:
					case 29:
					case 30:
					case 31:
						// per-vertex offset: attributes 28..31 address vertices 0..3
						screenVert[link_data_attr_list[v] - 28].x = screenVert[link_data_attr_list[v] - 28].x + (link_data_value_list[v] & 0xFF);
						screenVert[link_data_attr_list[v] - 28].y = screenVert[link_data_attr_list[v] - 28].y + ((link_data_value_list[v] >> 16) & 0xFF);
						break;
				}
			}
		}

		// The offset is scaled after the link offsets are added, so those scale too; ox 20 at
		// scale 150 becomes 30, and integer division truncates toward zero.
		if (ox != 0) {
			ox = (ox * scale_x) / 100;
		}

		if (oy != 0) {
			oy = (oy * scale_y) / 100;
		}

		int draw_x, draw_y;
		if (flip == 0) {
			draw_x = x + ox;
			draw_y = y + oy;
		} else {
			// FlipMoveApply returns its result through cons.wrapInt_x and wrapInt_y, so they must
			// be read right after the call.
			FlipMoveApply(x, y, ox, oy, flip);
			draw_x = cons.wrapInt_x;
			draw_y = cons.wrapInt_y;

			ClbMath.FlipVertex(screenVert, vertexNum, flip);
		}

		// The object's depth is added only when the camera view is visible, and the frustum call
		// replaces the draw origin with its projected position.
		if (Applet.curCameraView.visible > 0) {
			z += opObj.pos_z;
			Applet.curCameraView.CameraFrustum(draw_x, draw_y, scale_x, scale_y, z);
			draw_x = Applet.curCameraView.last_frustum_x;
			draw_y = Applet.curCameraView.last_frustum_y;
		}

		// Sets every bit from 24 upward, so only the low 24 bits of the object or link colour
		// change the result.
		staticPixelOp.color |= 0xffffffffff000000L;
		staticPixelOp_2.color |= 0xffffffffff000000L;

		// Any multiple of 360, negative ones included, takes the plain scale path; RotateVertex
		// applies the scale itself, so the other branch only translates.
		if ((rotate % 360) == 0) {
			for (v = 0; v < vertexNum; v++) {
				screenVert[v].x = (screenVert[v].x * scale_x) / 100;
				screenVert[v].y = (screenVert[v].y * scale_y) / 100;
				screenVert[v].x = screenVert[v].x + draw_x;
				screenVert[v].y = screenVert[v].y + draw_y;
			}
		} else {
			ClbMath.RotateVertex(screenVert, vertexNum, scale_x, scale_y, rotate);

			for (v = 0; v < vertexNum; v++) {
				screenVert[v].x = screenVert[v].x + draw_x;
				screenVert[v].y = screenVert[v].y + draw_y;
			}
		}

		if (opObj.poly_kind == 0) {
			Graph.FillPoly(screenVert, vertexNum, staticPixelOp);
		} else if (opObj.poly_kind == 1) {
			Graph.DrawPoly(screenVert, vertexNum, staticPixelOp);
		}
	}

	/**
	 * Same as Paint_OP_Poly_Base, but the offset, pixel op and vertices are read from key
	 * attributes for this frame.
	 */
	static public void Paint_OP_Poly_Simple(AniKeyObj_Poly_Simp opObj, int keyFrame, int x, int y, int z, int scale_x, int scale_y, int rotate, int flip, int pixel_kind, int pixel_val, long pixel_color) {
		if (keyFrame < opObj.key_start || (keyFrame >= opObj.key_end && opObj.key_end > 0)) {
			return;
		}

		int vertexNum = opObj.vertex_num;

		// Attributes 0 and 1 hold the offset, and 8, 9 and 10 hold the pixel op kind, value and
		// colour.
		int ox = getValue_KeyValueAttr(opObj, keyFrame, 0);
		int oy = getValue_KeyValueAttr(opObj, keyFrame, 1);

		if (pixel_kind == 0) {
			staticPixelOp.kind = getValue_KeyValueAttr(opObj, keyFrame, 8);
			staticPixelOp.value = getValue_KeyValueAttr(opObj, keyFrame, 9);
			staticPixelOp.color = getValue_KeyValueAttr(opObj, keyFrame, 10);
		} else {
			staticPixelOp.kind = pixel_kind;
			staticPixelOp.value = pixel_val;
			staticPixelOp.color = getValue_KeyValueAttr(opObj, keyFrame, 10);
		}

		int v;
		for (v = 0; v < vertexNum; v++) {
			// Vertex v is stored as an x,y pair at attributes 34+2v and 35+2v; vertex 2 uses 38
			// and 39.
			screenVert[v].x = getValue_KeyValueAttr(opObj, keyFrame, 34 + (v << 1));
			screenVert[v].y = getValue_KeyValueAttr(opObj, keyFrame, 34 + (v << 1) + 1);
		}

		if (opObj.aniLinkCount > 0 && AniLinkApply(opObj, keyFrame) == 1) {

			for (v = 0; v < link_data_count; v++) {
				switch (link_data_attr_list[v]) {
					case 0:
						ox = ox + (link_data_value_list[v] & 0x000000FF);
						oy = oy + ((link_data_value_list[v] >> 16) & 0x000000FF);
						break;
					case 1:
						scale_x = (link_data_value_list[v] & 0x000000FF) * scale_x / 100;
						scale_y = ((link_data_value_list[v] >> 16) & 0x000000FF) * scale_y / 100;
						break;
					case 2:
						rotate = rotate + link_data_value_list[v];
						break;
					case 4:
						if (pixel_kind == 0)
							staticPixelOp.kind = link_data_value_list[v];
						break;
					case 5:
						staticPixelOp.value = link_data_value_list[v];
						break;
					case 6:
						staticPixelOp.color = link_data_value_list[v];
						break;
					case 9:
						flip = FlipToFlipChange(flip, link_data_value_list[v]);
						break;
					case 10:
						z = z + link_data_value_list[v];
						break;
					case 28:
					case 29:
					case 30:
					case 31:
						screenVert[link_data_attr_list[v] - 28].x = screenVert[link_data_attr_list[v] - 28].x + (link_data_value_list[v] & 0xFF);
						screenVert[link_data_attr_list[v] - 28].y = screenVert[link_data_attr_list[v] - 28].y + ((link_data_value_list[v] >> 16) & 0xFF);
				}
			}
		}

		if (ox != 0) {
			ox = (ox * scale_x) / 100;
		}

		if (oy != 0) {
			oy = (oy * scale_y) / 100;
		}

		int draw_x, draw_y;
		if (flip == 0) {
			draw_x = x + ox;
			draw_y = y + oy;
		} else {
			FlipMoveApply(x, y, ox, oy, flip);
			draw_x = cons.wrapInt_x;
			draw_y = cons.wrapInt_y;

			ClbMath.FlipVertex(screenVert, vertexNum, flip);
		}

		if (Applet.curCameraView.visible > 0) {
			z += opObj.pos_z;
			Applet.curCameraView.CameraFrustum(draw_x, draw_y, scale_x, scale_y, z);
			draw_x = Applet.curCameraView.last_frustum_x;
			draw_y = Applet.curCameraView.last_frustum_y;
		}

		if ((rotate % 360) == 0) {
			for (v = 0; v < vertexNum; v++) {
				screenVert[v].x = (screenVert[v].x * scale_x) / 100;
				screenVert[v].y = (screenVert[v].y * scale_y) / 100;
				screenVert[v].x = screenVert[v].x + draw_x;
				screenVert[v].y = screenVert[v].y + draw_y;
			}
		} else {
			ClbMath.RotateVertex(screenVert, vertexNum, scale_x, scale_y, rotate);

			for (v = 0; v < vertexNum; v++) {
				screenVert[v].x = screenVert[v].x + draw_x;
				screenVert[v].y = screenVert[v].y + draw_y;
			}
		}

		staticPixelOp.color |= 0xffffffffff000000L;

		if (opObj.poly_kind == 0) {
			Graph.FillPoly(screenVert, vertexNum, staticPixelOp);
		} else if (opObj.poly_kind == 1) {
			Graph.DrawPoly(screenVert, vertexNum, staticPixelOp);
		}

	}

	/**
	 * General polygon paint. Bits in aniCalcBit choose, per property, between the fixed object
	 * field and the value keyed for this frame.
	 */
	static public void Paint_OP_Poly(AniKeyObj opBase, int keyFrame, int x, int y, int z, int scale_x, int scale_y, int rotate, int flip, int pixel_kind, int pixel_val, long pixel_color) {
		if (keyFrame < opBase.key_start || (keyFrame >= opBase.key_end && opBase.key_end > 0)) {
			return;
		}

		// Attribute 7 at zero hides the object for this frame.
		if (getValue_KeyValueAttr(opBase, keyFrame, 7) == 0) {
			return;
		}

		int vertexNum = 0;
		int ox, oy;
		int rect_kind = 0;
		int total_rotate;

		if ((opBase.aniCalcBit & 1) == 0) {
			ox = opBase.pos_x;
			oy = opBase.pos_y;
		} else {
			ox = getValue_KeyValueAttr(opBase, keyFrame, 0);
			oy = getValue_KeyValueAttr(opBase, keyFrame, 1);
		}

		if ((opBase.aniCalcBit & 2) == 0) {
			total_rotate = rotate + opBase.rotate;
		} else {
			total_rotate = rotate + getValue_KeyValueAttr(opBase, keyFrame, 6);
		}

		int scale_x_eff, scale_y_eff;
		if ((opBase.aniCalcBit & 0x04) == 0) {
			// The object scale and the caller scale combine as percentages: 200 and 50 give 100.
			scale_x_eff = (opBase.scale_x * scale_x) / 100;
			scale_y_eff = (opBase.scale_y * scale_y) / 100;
		} else {
			scale_x_eff = (getValue_KeyValueAttr(opBase, keyFrame, 3) * scale_x) / 100;
			scale_y_eff = (getValue_KeyValueAttr(opBase, keyFrame, 4) * scale_y) / 100;
		}

		// A non-zero pixel_kind from the caller replaces the object's kind and value; the colour
		// always comes from the object.
		if ((opBase.aniCalcBit & 0x20) == 0) {
			if (pixel_kind == 0) {
				staticPixelOp.kind = opBase.pixelop_kind;
				staticPixelOp.value = opBase.pixelop_value;
			} else {
				staticPixelOp.kind = pixel_kind;
				staticPixelOp.value = pixel_val;
			}
			staticPixelOp.color = opBase.pixelop_color;
		} else {
			if (pixel_kind == 0) {
				staticPixelOp.kind = getValue_KeyValueAttr(opBase, keyFrame, 8);
				staticPixelOp.value = getValue_KeyValueAttr(opBase, keyFrame, 9);
			} else {
				staticPixelOp.kind = pixel_kind;
				staticPixelOp.value = pixel_val;
			}
			staticPixelOp.color = getValue_KeyValueAttr(opBase, keyFrame, 10);
		}

		// outline pixel op, used when the polygon is both filled and outlined
		if (opBase.res_kind == 2) {
			if (pixel_kind == 0) {
				staticPixelOp_2.kind = getValue_KeyValueAttr(opBase, keyFrame, 27);
				staticPixelOp_2.value = getValue_KeyValueAttr(opBase, keyFrame, 28);
			} else {
				staticPixelOp_2.kind = pixel_kind;
				staticPixelOp_2.value = pixel_val;
			}
			staticPixelOp_2.color = getValue_KeyValueAttr(opBase, keyFrame, 29);
		}

		// Any other obj_kind leaves vertexNum at 0 and rect_kind at 0.
		if (opBase.obj_kind == 30) {
			AniKeyObj_Poly opObj = (AniKeyObj_Poly) opBase;
			vertexNum = opObj.vertex_num;
			rect_kind = opObj.res_kind;
		} else if (opBase.obj_kind == 31) {
			AniKeyObj_Poly_Ex opObj = (AniKeyObj_Poly_Ex) opBase;
			vertexNum = opObj.vertex_num;
			rect_kind = opObj.res_kind;
			// Kind 31 also combines its keyed flip from attribute 5 with the caller's flip, before
			// link data can change it again.
			flip = FlipToFlipChange(flip, getValue_KeyValueAttr(opBase, keyFrame, 5));
		}

		int v;
		for (v = 0; v < vertexNum; v++) {
			screenVert[v].x = getValue_KeyValueAttr(opBase, keyFrame, 34 + (v << 1));
			screenVert[v].y = getValue_KeyValueAttr(opBase, keyFrame, 34 + (v << 1) + 1);
		}

		if (opBase.aniLinkCount > 0 && AniLinkApply(opBase, keyFrame) == 1) {
			for (v = 0; v < link_data_count; v++) {
				switch (link_data_attr_list[v]) {
					case 0:
						ox = ox + (link_data_value_list[v] & 0x000000FF);
						oy = oy + ((link_data_value_list[v] >> 16) & 0x000000FF);
						break;
					case 1:
						scale_x_eff = (link_data_value_list[v] & 0x000000FF) * scale_x_eff / 100;
						scale_y_eff = ((link_data_value_list[v] >> 16) & 0x000000FF) * scale_y_eff / 100;
						break;
					case 2:
						total_rotate = total_rotate + link_data_value_list[v];
						break;
					case 4:
						if (pixel_kind == 0)
							staticPixelOp.kind = link_data_value_list[v];
						break;
					case 5:
						staticPixelOp.value = link_data_value_list[v];
						break;
					case 6:
						staticPixelOp.color = link_data_value_list[v];
						break;
					case 9:
						flip = FlipToFlipChange(flip, link_data_value_list[v]);
						break;
					case 10:
						z = z + link_data_value_list[v];
						break;
					case 23:
						staticPixelOp_2.kind = link_data_value_list[v];
						break;
					case 24:
						staticPixelOp_2.value = link_data_value_list[v];
						break;
					case 25:
						staticPixelOp_2.color = link_data_value_list[v];
						break;
					case 28:
					case 29:
					case 30:
					case 31:
						screenVert[link_data_attr_list[v] - 28].x = screenVert[link_data_attr_list[v] - 28].x + (link_data_value_list[v] & 0xFF);
						screenVert[link_data_attr_list[v] - 28].y = screenVert[link_data_attr_list[v] - 28].y + ((link_data_value_list[v] >> 16) & 0xFF);
						break;
				}
			}
		}

		if (ox != 0) {
			ox = (ox * scale_x_eff) / 100;
		}

		if (oy != 0) {
			oy = (oy * scale_y_eff) / 100;
		}

		int base_x, base_y;
		if (flip == 0) {
			base_x = x + ox;
			base_y = y + oy;
		} else {
			FlipMoveApply(x, y, ox, oy, flip);
			base_x = cons.wrapInt_x;
			base_y = cons.wrapInt_y;

			ClbMath.FlipVertex(screenVert, vertexNum, flip);
		}

		if (Applet.curCameraView.visible > 0) {
			z += getValue_KeyValueAttr(opBase, keyFrame, 2);
			Applet.curCameraView.CameraFrustum(base_x, base_y, scale_x_eff, scale_y_eff, z);
			base_x = Applet.curCameraView.last_frustum_x;
			base_y = Applet.curCameraView.last_frustum_y;
		}

		if ((total_rotate % 360) == 0) {
			for (v = 0; v < vertexNum; v++) {
				screenVert[v].x = (screenVert[v].x * scale_x_eff) / 100;
				screenVert[v].y = (screenVert[v].y * scale_y_eff) / 100;
				screenVert[v].x = screenVert[v].x + base_x;
				screenVert[v].y = screenVert[v].y + base_y;
			}
		} else {
			ClbMath.RotateVertex(screenVert, vertexNum, scale_x_eff, scale_y_eff, total_rotate);

			for (v = 0; v < vertexNum; v++) {
				screenVert[v].x = screenVert[v].x + base_x;
				screenVert[v].y = screenVert[v].y + base_y;
			}
		}

		staticPixelOp.color |= 0xffffffffff000000L;
		staticPixelOp_2.color |= 0xffffffffff000000L;

		// Kind 2 fills and then outlines, so the outline drawn with staticPixelOp_2 ends up on top
		// of the fill.
		switch (rect_kind) {
			case 0:
				Graph.FillPoly(screenVert, vertexNum, staticPixelOp);
				break;
			case 1:
				Graph.DrawPoly(screenVert, vertexNum, staticPixelOp);
				break;
			case 2:
				Graph.FillPoly(screenVert, vertexNum, staticPixelOp);
				Graph.DrawPoly(screenVert, vertexNum, staticPixelOp_2);
				break;
		}
	}

}
