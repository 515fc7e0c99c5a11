package com.elderen.game.puzanimalch.egame.lib;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.cons;

/**
 * Static painters for keyed animation objects. The scratch buffers below are shared by all calls,
 * so painting is meant to run on one thread at a time.
 */
public class KeyAniManager {

	//////////////////////////////
	// 內部結構：
	//////////////////////////////
	static PixelOp staticPixelOp = new PixelOp();
	static PixelOp staticPixelOp_2 = new PixelOp();

	static stScreenVertex[] screenVert = new stScreenVertex[4];
	static byte link_data_attr_list[] = new byte[30];
	static int link_data_value_list[] = new int[30];
	static int link_data_count;

	/**
	 * Paints one wrap node for frame f_id. It folds this node's offset, scale, rotation, flip and
	 * pixel op into the caller's values, then paints each part with the combined result. Returns 1
	 * only when f_id is at or past a positive key_end; otherwise returns 0.
	 */
	public static int Paint_OP_Wrap_Ani(AniKeyObj_Base obj, myViewRes[] viewRes_list, short[] viewRes_start_list, short[] viewRes_count_list, int f_id, int x, int y, int z,
			int factor_x, int factor_y, int rotate, int flip, int pixel_kind, int pixel_value, long pixel_color) {
		int wrapInt_x, wrapInt_y;
		wrapInt_x = 0;
		wrapInt_y = 0;
		int partCount = 0;
		AniKeyObj_Base partList[] = null;
		AniList_Pos left_sound = null;
		AniList_Pos left_script = null;
		AniList_Pos left_speech = null;
		ScriptInstance pScriptInst = null;
		// A kind not listed here leaves no offset and no parts. Only link data can still change
		// the transforms.
		switch (obj.obj_kind) {
		case 0: {
			AniKeyObj_Wrap_Base pOp = (AniKeyObj_Wrap_Base) obj;
			if (f_id < pOp.key_start) {
				return 0;
			}
			// A key_end of zero or less means the wrap has no end frame. A positive key_end is
			// exclusive, and reaching it returns 1 instead of 0.
			if ((f_id >= pOp.key_end) && (0 < pOp.key_end)) {
				return 1;
			}
			wrapInt_x = pOp.pos_x;
			wrapInt_y = pOp.pos_y;
			flip = FlipToFlipChange(flip, pOp.flip);
			partCount = pOp.partListCount;
			partList = pOp.partList;
			break;
		}
		case 10: {
			AniKeyObj_Wrap_Simp_Ex pOp = (AniKeyObj_Wrap_Simp_Ex) obj;
			if (f_id < pOp.key_start) {
				return 0;
			}
			if ((f_id >= pOp.key_end) && (0 < pOp.key_end)) {
				return 1;
			}
			wrapInt_x = getValue_KeyValueAttr(pOp, f_id, 0);
			wrapInt_y = getValue_KeyValueAttr(pOp, f_id, 1);
			flip = FlipToFlipChange(flip, pOp.flip);
			partCount = pOp.partListCount;
			partList = pOp.partList;
			left_sound = pOp.list_sound;
			left_script = pOp.list_script;
			left_speech = pOp.list_speech;
			pScriptInst = pOp.scriptInst;
			break;
		}
		case 9: {
			AniKeyObj_Wrap_Simp pOp = (AniKeyObj_Wrap_Simp) obj;
			if (f_id < pOp.key_start) {
				return 0;
			}
			if ((f_id >= pOp.key_end) && (0 < pOp.key_end)) {
				return 1;
			}
			wrapInt_x = getValue_KeyValueAttr(pOp, f_id, 0);
			wrapInt_y = getValue_KeyValueAttr(pOp, f_id, 1);
			flip = FlipToFlipChange(flip, pOp.flip);
			partCount = pOp.partListCount;
			partList = pOp.partList;
			left_sound = pOp.list_sound;
			break;
		}
		case 22: {
			AniKeyObj_Wrap pOp = (AniKeyObj_Wrap) obj;
			if (f_id < pOp.key_start) {
				return 0;
			}
			if ((f_id >= pOp.key_end) && (0 < pOp.key_end)) {
				return 1;
			}

			// Attribute 7 acts as a per-frame visibility key: a value of 0 skips this frame
			// entirely and reports 0, the same as not started yet.
			if (getValue_KeyValueAttr(pOp, f_id, 7) == 0) {
				return 0;
			}
			// aniCalcBit: 1 position, 2 rotation, 4 scale, 8 flip, 0x20 pixel op
			if ((pOp.aniCalcBit & 1) == 0) {
				wrapInt_x = pOp.pos_x;
				wrapInt_y = pOp.pos_y;
			} else {
				wrapInt_x = getValue_KeyValueAttr(obj, f_id, 0);
				wrapInt_y = getValue_KeyValueAttr(obj, f_id, 1);
			}
			if ((pOp.aniCalcBit & 4) == 0) {
				// Percent factors compose by multiplication. Caller 200 with scale 50 gives 100.
				factor_x = (factor_x * pOp.scale_x) / 100;
				factor_y = (factor_y * pOp.scale_y) / 100;
			} else {
				factor_x = (factor_x * getValue_KeyValueAttr(obj, f_id, 3)) / 100;
				factor_y = (factor_y * getValue_KeyValueAttr(obj, f_id, 4)) / 100;
			}

			if ((pOp.aniCalcBit & 2) == 0) {
				rotate += (pOp.rotate);
			} else {
				rotate += (getValue_KeyValueAttr(obj, f_id, 6));
			}

			if ((pOp.aniCalcBit & 0x20) == 0) {

				// A nonzero pixel_kind from the caller wins over this wrap's own kind and value.
				// The color is always taken from this wrap.
				if (pixel_kind == 0) {
					pixel_kind = pOp.pixelop_kind;
					pixel_value = pOp.pixelop_value;
				}
				pixel_color = pOp.pixelop_color;
			} else {
				if (pixel_kind == 0) {
					pixel_kind = getValue_KeyValueAttr(obj, f_id, 8);
					pixel_value = getValue_KeyValueAttr(obj, f_id, 9);
				}
				pixel_color = getValue_KeyValueAttr(obj, f_id, 10);
			}

			if ((pOp.aniCalcBit & 8) == 0) {
				flip = FlipToFlipChange(flip, pOp.flip);
			} else {
				flip = FlipToFlipChange(flip, getValue_KeyValueAttr(obj, f_id, 5));
			}
			partCount = pOp.partListCount;
			partList = pOp.partList;
			left_sound = pOp.list_sound;
			break;
		}

		case 23: {
			AniKeyObj_Wrap_Ex pOp = (AniKeyObj_Wrap_Ex) obj;
			if (f_id < pOp.key_start) {
				return 0;
			}
			if ((f_id >= pOp.key_end) && (0 < pOp.key_end)) {
				return 1;
			}

			if (getValue_KeyValueAttr(obj, f_id, 7) == 0) {
				return 0;
			}
			if ((pOp.aniCalcBit & 1) == 0) {
				wrapInt_x = pOp.pos_x;
				wrapInt_y = pOp.pos_y;
			} else {
				wrapInt_x = getValue_KeyValueAttr(obj, f_id, 0);
				wrapInt_y = getValue_KeyValueAttr(obj, f_id, 1);
			}
			if ((pOp.aniCalcBit & 4) == 0) {
				factor_x = (factor_x * pOp.scale_x) / 100;
				factor_y = (factor_y * pOp.scale_y) / 100;
			} else {
				factor_x = (factor_x * getValue_KeyValueAttr(obj, f_id, 3))
						/ 100;
				factor_y = (factor_y * getValue_KeyValueAttr(obj, f_id, 4))
						/ 100;
			}

			if ((pOp.aniCalcBit & 2) == 0) {
				rotate += (pOp.rotate);
			} else {
				rotate += (getValue_KeyValueAttr(obj, f_id, 6));
			}

			if ((pOp.aniCalcBit & 0x20) == 0) {

				if (pixel_kind == 0) {
					pixel_kind = pOp.pixelop_kind;
					pixel_value = pOp.pixelop_value;
				}
				pixel_color = pOp.pixelop_color;
			} else {
				if (pixel_kind == 0) {
					pixel_kind = getValue_KeyValueAttr(obj, f_id, 8);
					pixel_value = getValue_KeyValueAttr(obj, f_id, 9);
				}
				pixel_color = getValue_KeyValueAttr(obj, f_id, 10);
			}

			if ((pOp.aniCalcBit & 8) == 0) {
				flip = FlipToFlipChange(flip, pOp.flip);
			} else {
				flip = FlipToFlipChange(flip, getValue_KeyValueAttr(obj, f_id, 5));
			}
			partCount = pOp.partListCount;
			partList = pOp.partList;
			left_sound = pOp.list_sound;
			left_script = pOp.list_script;
			left_speech = pOp.list_speech;
			pScriptInst = pOp.scriptInst;
			break;

		}
		}
		if (obj.aniLinkCount > 0) {
			if (AniLinkApply(obj, f_id) == 1) {
				// AniLinkApply fills the static link_data lists, which have room for 30 entries.
				// They are read straight away, before any nested paint call can refill them.
				for (int i = 0; i < link_data_count; ++i) {
					switch (link_data_attr_list[i]) {
					case 0: {
						// A link value packs two unsigned bytes: x in bits 0-7 and y in bits
						// 16-23. Each offset can only grow, from 0 to 255. For example, 0x00050003
						// adds 3 to x and 5 to y.
						wrapInt_x += (link_data_value_list[i] & 0xff);
						wrapInt_y += ((link_data_value_list[i] >>> 16) & 0xff);
						break;
					}
					case 1: {
						// Same packing, read as percentages. For example, 0x00320064 keeps
						// factor_x as is (100%) and halves factor_y (50%).
						factor_x = ((link_data_value_list[i] & 0xff) * factor_x) / 100;
						factor_y = (((link_data_value_list[i] >>> 16) & 0xff) * factor_y) / 100;
						break;
					}
					case 2: {
						rotate += link_data_value_list[i];
						break;
					}
					case 9: {
						flip = FlipToFlipChange(flip, link_data_value_list[i]);
						break;
					}
					case 4: {
						if (pixel_kind == 0) {
							pixel_kind = link_data_value_list[i];
						}
						break;
					}
					case 5: {
						pixel_value = link_data_value_list[i];
						break;
					}
					case 6: {
						pixel_color = link_data_value_list[i];
						break;
					}
					}
				}
			}
		}

		// The offset is scaled by the accumulated percentage, so 40 at factor 150 gives 60.
		// Integer division truncates toward zero.
		if (wrapInt_x != 0)
			wrapInt_x = (wrapInt_x * factor_x) / 100;
		if (wrapInt_y != 0)
			wrapInt_y = (wrapInt_y * factor_y) / 100;

		int rect_x, rect_y;
		if (flip == 0) {
			rect_x = x + wrapInt_x;
			rect_y = y + wrapInt_y;
		} else {
			// FlipMoveApply returns its result through cons.wrapInt_x and cons.wrapInt_y, so those
			// fields must be read before anything else calls it.
			FlipMoveApply(x, y, wrapInt_x, wrapInt_y, flip);
			rect_x = cons.wrapInt_x;
			rect_y = cons.wrapInt_y;

		}
		// This forces the top 40 bits on, including the alpha byte, so every child receives an
		// opaque color whatever alpha the keys or links supplied.
		pixel_color |= 0xffffffffff000000L;
		int i;
		for (i = 0; i < partCount; ++i) {
			AniKeyObj_Base pObjBase = partList[i];
			switch (pObjBase.obj_kind) {
			case 1: {
				AniKeyObj_ViewRes_Base pOp = (AniKeyObj_ViewRes_Base) pObjBase;
				Paint_OP_ViewRes_Base(pOp, viewRes_list, viewRes_start_list, viewRes_count_list, f_id,
						rect_x, rect_y, z, factor_x, factor_y, rotate, flip, pixel_kind, pixel_value,
						pixel_color);
				break;
			}
			case 2: {
				AniKeyObj_ViewRes_Base_Clip pOp = (AniKeyObj_ViewRes_Base_Clip) pObjBase;
				Paint_OP_ViewRes_Base_Clip(pOp, viewRes_list, viewRes_start_list, viewRes_count_list,
						f_id, rect_x, rect_y, z, factor_x, factor_y, rotate, flip, pixel_kind,
						pixel_value, pixel_color);
				break;
			}
			case 11:
			case 12:
			case 13:
			case 14: {
				Paint_OP_ViewRes_Simple((AniKeyObj_Simp) pObjBase, viewRes_list, viewRes_start_list,
						viewRes_count_list, f_id, rect_x, rect_y, z, factor_x, factor_y, rotate, flip,
						pixel_kind, pixel_value, pixel_color);
				break;
			}
			case 24:
			case 25:
			case 26:
			case 27: {
				Paint_OP_ViewRes((AniKeyObj) pObjBase, viewRes_list, viewRes_start_list,
						viewRes_count_list, f_id, rect_x, rect_y, z, factor_x, factor_y, rotate, flip,
						pixel_kind, pixel_value, pixel_color);
				break;
			}

			case 3: {
				AniKeyObj_Rect_Base pOp = (AniKeyObj_Rect_Base) pObjBase;
				Paint_OP_Rect_Base(pOp, f_id, rect_x, rect_y, z, factor_x, factor_y, rotate, flip,
						pixel_kind, pixel_value, pixel_color);
				break;
			}
			case 4: {
				AniKeyObj_Poly_Base pOp = (AniKeyObj_Poly_Base) pObjBase;
				Paint_OP_Poly_Base(pOp, f_id, rect_x, rect_y, z, factor_x, factor_y, rotate, flip,
						pixel_kind, pixel_value, pixel_color);
				break;
			}
			case 6: {
				AniKeyObj_Text_Base pOp = (AniKeyObj_Text_Base) pObjBase;
				Paint_OP_Text_Base(pOp, f_id, rect_x, rect_y, z, factor_x, factor_y, rotate, flip,
						pixel_kind, pixel_value, pixel_color);
				break;
			}
			case 5: {
				AniKeyObj_Line_Base pOp = (AniKeyObj_Line_Base) pObjBase;
				Paint_OP_Line_Base(pOp, f_id, rect_x, rect_y, z, factor_x, factor_y, rotate, flip,
						pixel_kind, pixel_value, pixel_color);
				break;
			}
			case 15: {
				AniKeyObj_Rect_Simp pOp = (AniKeyObj_Rect_Simp) pObjBase;
				Paint_OP_Rect_Simple(pOp, f_id, rect_x, rect_y, z, factor_x, factor_y, rotate, flip,
						pixel_kind, pixel_value, pixel_color);
				break;
			}
			case 16: {
				AniKeyObj_Poly_Simp pOp = (AniKeyObj_Poly_Simp) pObjBase;
				Paint_OP_Poly_Simple(pOp, f_id, rect_x, rect_y, z, factor_x, factor_y, rotate, flip,
						pixel_kind, pixel_value, pixel_color);
				break;
			}
			case 18: {
				AniKeyObj_Text_Simp pOp = (AniKeyObj_Text_Simp) pObjBase;
				Paint_OP_Text_Simple(pOp, f_id, rect_x, rect_y, z, factor_x, factor_y, rotate, flip,
						pixel_kind, pixel_value, pixel_color);
				break;
			}
			case 17: {
				AniKeyObj_Line_Simp pOp = (AniKeyObj_Line_Simp) pObjBase;
				Paint_OP_Line_Simple(pOp, f_id, rect_x, rect_y, z, factor_x, factor_y, rotate, flip,
						pixel_kind, pixel_value, pixel_color);
				break;
			}

			case 28:
			case 29: {

				Paint_OP_Rect((AniKeyObj) pObjBase, f_id, rect_x, rect_y, z, factor_x, factor_y, rotate,
						flip, pixel_kind, pixel_value, pixel_color);
				break;
			}
			case 30:
			case 31: {
				Paint_OP_Poly((AniKeyObj) pObjBase, f_id, rect_x, rect_y, z, factor_x, factor_y, rotate,
						flip, pixel_kind, pixel_value, pixel_color);
				break;
			}
			case 33:
			case 34: {
				Paint_OP_Text((AniKeyObj) pObjBase, f_id, rect_x, rect_y, z, factor_x, factor_y, rotate, flip, pixel_kind,
						pixel_value, pixel_color);
				break;
			}
			case 32: {
				AniKeyObj_Line pOp = (AniKeyObj_Line) pObjBase;
				Paint_OP_Line(pOp, f_id, rect_x, rect_y, z, factor_x, factor_y, rotate, flip, pixel_kind,
						pixel_value, pixel_color);
				break;
			}
			}
		}
		// Sound keys are ticked only after all parts are painted, and only for kinds that set
		// list_sound.
		if (left_sound != null) {
			AniList_Pos curPos = left_sound;

			int_sound_tick((AniBase_Pos[]) curPos.list, f_id, 47);
		}

		return 0;
	}

	public static void Paint_OP_Rect_Base(AniKeyObj_Rect_Base pOp, int f_id, int x, int y, int z,
			int factor_x, int factor_y, int rotate, int flip, int pixel_kind, int pixel_value, long pixel_color) {
		// Same frame window as the wrap: nothing is drawn before key_start or from a positive
		// key_end on.
		if (f_id < pOp.key_start || (f_id >= pOp.key_end) && (0 < pOp.key_end))
			return;

		int anchor_x = pOp.anchor_x;
		int anchor_y = pOp.anchor_y;

		// For rectangles, scale_x and scale_y hold the base width and height before factor
		// scaling.
		int rect_w = pOp.scale_x;
		int rect_h = pOp.scale_y;
		int draw_x = pOp.pos_x;
		int draw_y = pOp.pos_y;

		// staticPixelOp is one shared object overwritten on every call. Its fields are valid only
		// until the next paint.
		if (pixel_kind == 0) {
			staticPixelOp.kind = pOp.pixelop_kind;
			staticPixelOp.value = pOp.pixelop_value;
			staticPixelOp.color = pOp.pixelop_color;
		} else {
			staticPixelOp.kind = pixel_kind;
			staticPixelOp.value = pixel_value;
			staticPixelOp.color = pOp.pixelop_color;
		}

		if (pOp.aniLinkCount > 0) {
			if (AniLinkApply(pOp, f_id) == 1) {
				for (int i = 0; i < link_data_count; ++i) {
					switch (link_data_attr_list[i]) {
					case 0: {
						draw_x += (link_data_value_list[i] & 0xff);
						draw_y += ((link_data_value_list[i] >>> 16) & 0xff);
						break;
					}
					case 1: {
						factor_x = ((link_data_value_list[i] & 0xff) * factor_x) / 100;
						factor_y = (((link_data_value_list[i] >>> 16) & 0xff) * factor_y) / 100;
						break;
					}
					case 2: {
						rotate += link_data_value_list[i];
						break;
					}
					case 9: {
						flip = FlipToFlipChange(flip, link_data_value_list[i]);
						break;
					}
					case 4: {
						if (pixel_kind == 0) {
							staticPixelOp.kind = link_data_value_list[i];
						}
						break;
					}
					case 5: {
						staticPixelOp.value = link_data_value_list[i];
						break;
					}
					case 6: {
						staticPixelOp.color = link_data_value_list[i];
						break;
					}
					// Only rectangles take a depth offset from link data. The value adds to z
					// before the camera projection.
					case 10: {
						z += link_data_value_list[i];
						break;
					}
					}
				}
			}
		}

		if (draw_x != 0)
			draw_x = (draw_x * factor_x) / 100;
		if (draw_y != 0)
			draw_y = (draw_y * factor_y) / 100;

		int rect_x, rect_y;
		if (flip == 0) {
			rect_x = x + draw_x;
			rect_y = y + draw_y;
		} else {
			FlipMoveApply(x, y, draw_x, draw_y, flip);
			rect_x = cons.wrapInt_x;
			rect_y = cons.wrapInt_y;

		}

		// The camera projection runs after the flip and uses the flipped screen point. pos_z is
		// added only when the camera is visible.
		if (Applet.curCameraView.visible > 0) {
			z += pOp.pos_z;
			Applet.curCameraView.CameraFrustum(rect_x, rect_y, factor_x, factor_y, z);
			rect_x = Applet.curCameraView.last_frustum_x;
			rect_y = Applet.curCameraView.last_frustum_y;
		}
		staticPixelOp.color |= 0xffffffffff000000L;
		staticPixelOp_2.color |= 0xffffffffff000000L;
		// Any multiple of 360, including negative ones, takes the axis-aligned path. There the
		// size is scaled here, while the rotated path hands the factors to RotateVertexRect.
		if (rotate % 360 == 0) {
			rect_w = (rect_w * factor_x) / 100;
			rect_h = (rect_h * factor_y) / 100;
			switch (pOp.rect_kind) {
			case 0: {
				Graph.FillRect_Ex(rect_x, rect_y, rect_w, rect_h, anchor_x, anchor_y, 0, staticPixelOp);
				break;
			}
			case 1: {
				Graph.DrawRect_Ex(rect_x, rect_y, rect_w, rect_h, anchor_x, anchor_y, 0, 0, staticPixelOp);
				break;
			}
			case 3:
			case 5: {
				Graph.DrawEllipse_Ex(rect_x, rect_y, rect_w, rect_h, anchor_x, anchor_y);
				break;
			}
			}
		} else {
			// In the rotated branch only rect_kind 0 (filled) and 1 (outlined) are drawn. Kinds 3
			// and 5 draw as ellipses only when unrotated.
			ClbMath.RotateVertexRect(screenVert, rect_w, rect_h, factor_x, factor_y, anchor_x, anchor_y, rotate);
			if (pOp.rect_kind == 0)
				Graph.FillRect_Rotate_Ex(rect_x, rect_y, screenVert, staticPixelOp);
			else if (pOp.rect_kind == 1)
				Graph.DrawRect_Rotate_Ex(rect_x, rect_y, screenVert, staticPixelOp);

		}
	}
}
