package com.elderen.game.puzanimalch.egame.lib;

/**
 * Stateless helper. Its one method reads an attribute code from an animation object by kind.
 */
public class KeyAniManager {

	// Kinds below 9 are base objects, 9..21 simple objects, 22 and up full key objects.
	// Attributes that an object does not have read as 0.
	public static int getValue_KeyValueAttr(AniKeyObj_Base pThis, final int tick, final int attr)
	{
		// list_mid is assigned inside the branch condition, so the list that was found is the one
		// evaluated.
		AniList list_mid;
		int value = 0;
		// Base kinds are handed off before any list lookup, so their attributes are never read
		// from an animation list here.
		if (pThis.obj_kind < 9) {
			value = getValue_BaseObject(pThis, attr);
		} else if ((null != (list_mid = getAniList_KeyValueAttr(	pThis, attr)))) {
			value = getValue_AniList(list_mid, tick, attr);
		} else if (pThis.obj_kind < 22) {
			// Position (0, 1) and anchor (11, 12) are read from pThis for every simple kind.
			// Per-kind cases for these codes would never be reached.
			switch (attr) {
			case 0:
				value = pThis.pos_x;
				break;
			case 1:
				value = pThis.pos_y;
				break;
			case 11:
				value = pThis.anchor_x;
				break;
			case 12:
				value = pThis.anchor_y;
				break;
			default:
				// Each cast relies on obj_kind matching the object's class. A mismatched kind
				// throws ClassCastException instead of reading 0.
				switch (pThis.obj_kind) {
				case 9:
					if (attr == 5) {
						value = ((AniKeyObj_Wrap_Simp) pThis).flip;
					}
					break;
				case 10:
					if (attr == 5) {
						value = ((AniKeyObj_Wrap_Simp_Ex) pThis).flip;
					}
					break;
				case 11: {
					AniKeyObj_ViewRes_Simp obj = (AniKeyObj_ViewRes_Simp) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 5:
						value = obj.flip;
						break;
					case 8:
						value = obj.pixel_kind;
						break;
					case 9:
						value = obj.pixel_value;
						break;
					case 10:
						value = obj.pixel_color;
						break;
					case 17:
						value = obj.img_index;
						break;
					case 18:
						value = obj.partImg_index;
						break;
					case 19:
						value = obj.pal_index;
						break;
					case 20:
						value = obj.alpha_index;
						break;
					case 42:
						value = obj.action_index;
						break;
					}
					break;
				}
				case 12: {
					AniKeyObj_ViewRes_Simp_Clip obj = (AniKeyObj_ViewRes_Simp_Clip) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 5:
						value = obj.flip;
						break;
					case 8:
						value = obj.pixel_kind;
						break;
					case 9:
						value = obj.pixel_value;
						break;
					case 10:
						value = obj.pixel_color;
						break;
					case 17:
						value = obj.img_index;
						break;
					case 18:
						value = obj.partImg_index;
						break;
					case 19:
						value = obj.pal_index;
						break;
					case 20:
						value = obj.alpha_index;
						break;
					case 21:
						value = obj.clip_x;
						break;
					case 22:
						value = obj.clip_y;
						break;
					case 23:
						value = obj.clip_width;
						break;
					case 24:
						value = obj.clip_height;
						break;
					case 42:
						value = obj.action_index;
						break;
					}
					break;
				}
				case 13: {
					AniKeyObj_ViewRes_Simp_Ex obj = (AniKeyObj_ViewRes_Simp_Ex) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 5:
						value = obj.flip;
						break;
					case 8:
						value = obj.pixel_kind;
						break;
					case 9:
						value = obj.pixel_value;
						break;
					case 10:
						value = obj.pixel_color;
						break;
					case 17:
						value = obj.img_index;
						break;
					case 18:
						value = obj.partImg_index;
						break;
					case 19:
						value = obj.pal_index;
						break;
					case 20:
						value = obj.alpha_index;
						break;
					case 42:
						value = obj.action_index;
						break;
					}
					break;
				}
				case 14: {
					AniKeyObj_ViewRes_Simp_Ex_Clip obj = (AniKeyObj_ViewRes_Simp_Ex_Clip) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 5:
						value = obj.flip;
						break;
					case 8:
						value = obj.pixel_kind;
						break;
					case 9:
						value = obj.pixel_value;
						break;
					case 10:
						value = obj.pixel_color;
						break;
					case 17:
						value = obj.img_index;
						break;
					case 18:
						value = obj.partImg_index;
						break;
					case 19:
						value = obj.pal_index;
						break;
					case 20:
						value = obj.alpha_index;
						break;
					case 21:
						value = obj.clip_x;
						break;
					case 22:
						value = obj.clip_y;
						break;
					case 23:
						value = obj.clip_width;
						break;
					case 24:
						value = obj.clip_height;
						break;
					case 42:
						value = obj.action_index;
						break;
					}
					break;
				}
				case 15: {
					AniKeyObj_Rect_Simp obj = (AniKeyObj_Rect_Simp) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					// Among simple kinds only rectangles answer scale (3, 4). Every other simple
					// kind reads 0 for it.
					case 3:
						value = obj.scale_x;
						break;
					case 4:
						value = obj.scale_y;
						break;
					case 8:
						value = obj.pixelop_kind;
						break;
					case 9:
						value = obj.pixelop_value;
						break;
					case 10:
						value = obj.pixelop_color;
						break;
					}
					break;
				}
				case 16: {
					AniKeyObj_Poly_Simp obj = (AniKeyObj_Poly_Simp) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 8:
						value = obj.pixelop_kind;
						break;
					case 9:
						value = obj.pixelop_value;
						break;
					case 10:
						value = obj.pixelop_color;
						break;
					case 34:
					case 35:
					case 36:
					case 37:
					case 38:
					case 39:
					case 40:
					case 41:
						// Codes 34..41 map onto vertex slots 0..7, so code 36 reads vertex[2]. A
						// vertex array shorter than eight throws ArrayIndexOutOfBoundsException
						// for the higher codes.
						value = obj.vertex[attr - 34];
						break;
					}
					break;
				}
				case 17: {
					AniKeyObj_Line_Simp obj = (AniKeyObj_Line_Simp) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 8:
						value = obj.pixelop_kind;
						break;
					case 9:
						value = obj.pixelop_value;
						break;
					case 10:
						value = obj.pixelop_color;
						break;
					case 30:
						value = obj.sx;
						break;
					case 31:
						value = obj.sy;
						break;
					case 32:
						value = obj.ex;
						break;
					case 33:
						value = obj.ey;
						break;
					}
					break;
				}
				case 18: {
					AniKeyObj_Text_Simp obj = (AniKeyObj_Text_Simp) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 8:
						value = obj.pixelop_kind;
						break;
					case 9:
						value = obj.pixelop_value;
						break;
					case 10:
						value = obj.pixelop_color;
						break;
					// For text, code 42 gives the text index where other kinds give an action
					// index.
					case 42:
						value = obj.textIndex;
						break;
					}
					break;
				}
				case 19:
					if (attr == 42) {
						value = ((AniKeyObj_Container_Simp) pThis).action_index;
					}
					break;
				case 20: {
					AniKeyObj_Container_Simp_Ex obj = (AniKeyObj_Container_Simp_Ex) pThis;
					switch (attr) {
					case 26:
						value = obj.camera_index;
						break;
					case 42:
						value = obj.action_index;
						break;
					}
					break;
				}
				case 21: {
					AniKeyObj_Camera_Simp obj = (AniKeyObj_Camera_Simp) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					// Visibility (7) answers only for the simple camera. Other simple kinds read
					// 0.
					case 7:
						value = obj.visible;
						break;
					case 23:
						value = obj.clip_width;
						break;
					case 24:
						value = obj.clip_height;
						break;
					}
					break;
				}
				}
				// Ends the attribute switch. A simple kind with no case here leaves value at 0.
				break;
			}
		} else {
			// Full objects keep codes 0, 1, 3, 4 and 6 to 12 on AniKeyObj and read them here. Only
			// codes 2, 5 and 13 and up reach the per-kind switch, so the pixelop codes 8..10 come
			// from these shared fields for every full kind.
			AniKeyObj keyObj = (AniKeyObj) pThis;

			switch (attr) {
			case 0:
				value = keyObj.pos_x;
				break;
			case 1:
				value = keyObj.pos_y;
				break;
			case 3:
				value = keyObj.scale_x;
				break;
			case 4:
				value = keyObj.scale_y;
				break;
			case 6:
				value = keyObj.rotate;
				break;
			case 7:
				value = keyObj.visible;
				break;
			case 8:
				value = keyObj.pixelop_kind;
				break;
			case 9:
				value = keyObj.pixelop_value;
				break;
			case 10:
				value = keyObj.pixelop_color;
				break;
			case 11:
				value = keyObj.anchor_x;
				break;
			case 12:
				value = keyObj.anchor_y;
				break;
			default:
				switch (pThis.obj_kind) {
				case 22:
					if (attr == 5) {
						value = ((AniKeyObj_Wrap) pThis).flip;
					}
					break;
				case 23:
					if (attr == 5) {
						value = ((AniKeyObj_Wrap_Ex) pThis).flip;
					}
					break;
				case 24: {
					AniKeyObj_ViewRes obj = (AniKeyObj_ViewRes) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 5:
						value = obj.flip;
						break;
					case 17:
						value = obj.img_index;
						break;
					case 18:
						value = obj.partImg_index;
						break;
					case 19:
						value = obj.pal_index;
						break;
					case 20:
						value = obj.alpha_index;
						break;
					case 42:
						value = obj.action_index;
						break;
					}
					break;
				}
				case 25: {
					AniKeyObj_ViewRes_Clip obj = (AniKeyObj_ViewRes_Clip) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 5:
						value = obj.flip;
						break;
					case 17:
						value = obj.img_index;
						break;
					case 18:
						value = obj.partImg_index;
						break;
					case 19:
						value = obj.pal_index;
						break;
					case 20:
						value = obj.alpha_index;
						break;
					case 21:
						value = obj.clip_x;
						break;
					case 22:
						value = obj.clip_y;
						break;
					case 23:
						value = obj.clip_width;
						break;
					case 24:
						value = obj.clip_height;
						break;
					case 42:
						value = obj.action_index;
						break;
					}
					break;
				}
				case 26: {
					AniKeyObj_ViewRes_Ex obj = (AniKeyObj_ViewRes_Ex) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 5:
						value = obj.flip;
						break;
					case 13:
						value = obj.shear_x;
						break;
					case 14:
						value = obj.shear_y;
						break;
					case 15:
						value = obj.perspect_h;
						break;
					case 16:
						value = obj.perspect_v;
						break;
					case 17:
						value = obj.img_index;
						break;
					case 18:
						value = obj.partImg_index;
						break;
					case 19:
						value = obj.pal_index;
						break;
					case 20:
						value = obj.alpha_index;
						break;
					case 42:
						value = obj.action_index;
						break;
					}
					break;
				}
				case 27: {
					AniKeyObj_ViewRes_Ex_Clip obj = (AniKeyObj_ViewRes_Ex_Clip) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 5:
						value = obj.flip;
						break;
					case 13:
						value = obj.shear_x;
						break;
					case 14:
						value = obj.shear_y;
						break;
					case 15:
						value = obj.perspect_h;
						break;
					case 16:
						value = obj.perspect_v;
						break;
					case 17:
						value = obj.img_index;
						break;
					case 18:
						value = obj.partImg_index;
						break;
					case 19:
						value = obj.pal_index;
						break;
					case 20:
						value = obj.alpha_index;
						break;
					case 21:
						value = obj.clip_x;
						break;
					case 22:
						value = obj.clip_y;
						break;
					case 23:
						value = obj.clip_width;
						break;
					case 24:
						value = obj.clip_height;
						break;
					case 42:
						value = obj.action_index;
						break;
					}
					break;
				}
				case 28: {
					AniKeyObj_Rect obj = (AniKeyObj_Rect) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 25:
						value = obj.depth;
						break;
					// Code 26 is corner rounding for rectangles but camera index for extended
					// containers.
					case 26:
						value = obj.cornerRound;
						break;
					case 27:
						value = obj.pixel2_kind;
						break;
					case 28:
						value = obj.pixel2_value;
						break;
					case 29:
						value = obj.pixel2_color;
						break;
					}
					break;
				}
				case 29: {
					AniKeyObj_Rect_Ex obj = (AniKeyObj_Rect_Ex) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 5:
						value = obj.flip;
						break;
					case 13:
						value = obj.shear_x;
						break;
					case 14:
						value = obj.shear_y;
						break;
					case 15:
						value = obj.perspect_h;
						break;
					case 16:
						value = obj.perspect_v;
						break;
					case 25:
						value = obj.depth;
						break;
					case 26:
						value = obj.cornerRound;
						break;
					case 27:
						value = obj.pixel2_kind;
						break;
					case 28:
						value = obj.pixel2_value;
						break;
					case 29:
						value = obj.pixel2_color;
						break;
					}
					break;
				}
				case 30: {
					AniKeyObj_Poly obj = (AniKeyObj_Poly) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 27:
						value = obj.pixel2_kind;
						break;
					case 28:
						value = obj.pixel2_value;
						break;
					case 29:
						value = obj.pixel2_color;
						break;
					case 34:
					case 35:
					case 36:
					case 37:
					case 38:
					case 39:
					case 40:
					case 41:
						value = obj.vertex[attr - 34];
						break;
					}
					break;
				}
				case 31: {
					AniKeyObj_Poly_Ex obj = (AniKeyObj_Poly_Ex) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 5:
						value = obj.flip;
						break;
					case 13:
						value = obj.shear_x;
						break;
					case 14:
						value = obj.shear_y;
						break;
					case 15:
						value = obj.perspect_h;
						break;
					case 16:
						value = obj.perspect_v;
						break;
					case 27:
						value = obj.pixel2_kind;
						break;
					case 28:
						value = obj.pixel2_value;
						break;
					case 29:
						value = obj.pixel2_color;
						break;
					case 34:
					case 35:
					case 36:
					case 37:
					case 38:
					case 39:
					case 40:
					case 41:
						value = obj.vertex[attr - 34];
						break;
					}
					break;
				}
				case 32: {
					AniKeyObj_Line obj = (AniKeyObj_Line) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 25:
						value = obj.depth;
						break;
					case 30:
						value = obj.sx;
						break;
					case 31:
						value = obj.sy;
						break;
					case 32:
						value = obj.ex;
						break;
					case 33:
						value = obj.ey;
						break;
					}
					break;
				}
				case 33: {
					AniKeyObj_Text obj = (AniKeyObj_Text) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					// For text, codes 19 and 20 are font height and style. For view resources the
					// same codes are palette and alpha index.
					case 19:
						value = obj.fontHeight;
						break;
					case 20:
						value = obj.fontStyle;
						break;
					case 42:
						value = obj.textIndex;
						break;
					}
					break;
				}
				case 34: {
					AniKeyObj_Text_Ex obj = (AniKeyObj_Text_Ex) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 19:
						value = obj.fontHeight;
						break;
					case 20:
						value = obj.fontStyle;
						break;
					// Here codes 30 and 31 are word start and length. For line kinds they are the
					// start point.
					case 30:
						value = obj.wordStart;
						break;
					case 31:
						value = obj.wordLen;
						break;
					case 42:
						value = obj.textIndex;
						break;
					}
					break;
				}
				case 35:
					if (attr == 42) {
						value = ((AniKeyObj_Container) pThis).action_index;
					}
					break;
				case 36: {
					AniKeyObj_Container_Ex obj = (AniKeyObj_Container_Ex) pThis;
					switch (attr) {
					case 26:
						value = obj.camera_index;
						break;
					case 42:
						value = obj.action_index;
						break;
					}
					break;
				}
				case 37: {
					// Unlike the simple camera, this kind takes visibility from the shared block
					// above.
					AniKeyObj_Camera obj = (AniKeyObj_Camera) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 23:
						value = obj.clip_width;
						break;
					case 24:
						value = obj.clip_height;
						break;
					}
					break;
				}
				}
				// Ends the attribute switch. A kind above 37 or without a case leaves value at 0.
				break;
			}
		}
		return value;
	}
}
