package com.elderen.game.puzanimalch.egame.lib;

/**
 * Static dispatcher with no state of its own. It routes one keyed attribute value onto the field
 * it animates in an animation key object.
 */
public class KeyAniManager {
	/**
	 * Writes iValue into the attribute of Handle chosen by iKeyValueAttr_Index. Handle.obj_kind
	 * decides which concrete class Handle is cast to. Handle must not be null, because obj_kind is
	 * read before anything else. An index that has no case for the handle's kind is dropped
	 * without error, so a value sent to the wrong kind leaves the object unchanged. Byte fields
	 * keep only the low 8 bits of iValue, so 300 becomes 44 and 200 becomes -56. Short fields keep
	 * the low 16 bits, so 40000 becomes -25536. Int fields take iValue unchanged.
	 */
	public static void setValue_KeyValueAttr(AniKeyObj_Base Handle,int iKeyValueAttr_Index,int iValue)
	{
		// kinds below 22 share only position and anchor; the rest share the full AniKeyObj attributes
		if(Handle.obj_kind < 22)
		{
			// In this branch only indices 0, 1, 11 and 12 are applied without checking the kind.
			// Scale (3, 4) reaches only the rect kinds 3 and 15, and visible (7) reaches only the
			// camera kinds 8 and 21. Rotate (6) is never applied to a kind below 22.
			switch (iKeyValueAttr_Index)
			{
				case 0:
					Handle.pos_x = iValue;
					break;
				case 1:
					Handle.pos_y = iValue;
					break;
				case 11:
					// Anchors are shorts, so 70000 is stored as 4464.
					Handle.anchor_x = (short) iValue;
					break;
				case 12:
					Handle.anchor_y = (short) iValue;
					break;
				default:
					// Every other index is kind-specific, and the same index number can name a
					// different field on a different kind.
					switch(Handle.obj_kind)
					{
						case 0:
							{
								// Each kind number is tied to exactly one class. If obj_kind is 0
								// but the object is a different class, this cast throws
								// ClassCastException. A new kind needs its own case here and in
								// the else branch.
								AniKeyObj_Wrap_Base Obj_Wrap = (AniKeyObj_Wrap_Base) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 5:
										Obj_Wrap.flip = (byte)iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 1:
							{
								AniKeyObj_ViewRes_Base Obj_ViewRes = (AniKeyObj_ViewRes_Base) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_ViewRes.pos_z = iValue;
										break;
									case 5:
										Obj_ViewRes.flip = (byte) iValue;
										break;
									case 17:
										// img_index is a byte, so image numbers above 127 come
										// back negative; 200 is stored as -56.
										Obj_ViewRes.img_index = (byte) iValue;
										break;
									case 18:
										Obj_ViewRes.partImg_index = (short) iValue;
										break;
									case 19:
										Obj_ViewRes.pal_index = (byte) iValue;
										break;
									case 42:
										Obj_ViewRes.action_index = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 2:
							{
								AniKeyObj_ViewRes_Base_Clip Obj_ViewRes = (AniKeyObj_ViewRes_Base_Clip) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_ViewRes.pos_z = iValue;
										break;
									case 5:
										Obj_ViewRes.flip = (byte) iValue;
										break;
									case 17:
										Obj_ViewRes.img_index = (byte) iValue;
										break;
									case 18:
										Obj_ViewRes.partImg_index = (short) iValue;
										break;
									case 19:
										Obj_ViewRes.pal_index = (byte) iValue;
										break;
									case 21:
										Obj_ViewRes.clip_x = (short) iValue;
										break;
									case 22:
										Obj_ViewRes.clip_y = (short) iValue;
										break;
									case 23:
										Obj_ViewRes.clip_width = (short) iValue;
										break;
									case 24:
										Obj_ViewRes.clip_height = (short) iValue;
										break;
									case 42:
										Obj_ViewRes.action_index = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 3:
							{
								AniKeyObj_Rect_Base Obj_Rect = (AniKeyObj_Rect_Base) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Rect.pos_z = iValue;
										break;
									case 3:
										Obj_Rect.scale_x = (short) iValue;
										break;
									case 4:
										Obj_Rect.scale_y = (short) iValue;
										break;
									case 8:
										Obj_Rect.pixelop_kind = (byte) iValue;
										break;
									case 9:
										Obj_Rect.pixelop_value = (byte) iValue;
										break;
									case 10:
										// The colour is kept as a full int, so none of its bits
										// are lost. Kind and value are still truncated to bytes.
										Obj_Rect.pixelop_color = iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 4:
							{
								AniKeyObj_Poly_Base Obj_Poly = (AniKeyObj_Poly_Base) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Poly.pos_z = iValue;
										break;
									case 8:
										Obj_Poly.pixelop_kind = (byte) iValue;
										break;
									case 9:
										Obj_Poly.pixelop_value = (byte) iValue;
										break;
									case 10:
										Obj_Poly.pixelop_color = iValue;
										break;
									case 34:
									case 35:
									case 36:
									case 37:
									case 38:
									case 39:
									case 40:
									case 41:
										// Indices 34 to 41 map onto vertex[0] to vertex[7], so
										// index 37 writes vertex[3]. vertex must be longer than
										// index minus 34, or ArrayIndexOutOfBoundsException is
										// thrown. Reaching index 41 needs at least 8 entries.
										Obj_Poly.vertex[iKeyValueAttr_Index-34] = (short) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 5:
							{
								AniKeyObj_Line_Base Obj_Line = (AniKeyObj_Line_Base) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Line.pos_z = iValue;
										break;
									case 8:
										Obj_Line.pixelop_kind = (byte) iValue;
										break;
									case 9:
										Obj_Line.pixelop_value = (byte) iValue;
										break;
									case 10:
										Obj_Line.pixelop_color = iValue;
										break;
									case 30:
										Obj_Line.sx = (short) iValue;
										break;
									case 31:
										Obj_Line.sy = (short) iValue;
										break;
									case 32:
										Obj_Line.ex = (short) iValue;
										break;
									case 33:
										Obj_Line.ey = (short) iValue;
										break;
									default:
										break;
								}
							}
							break;
						// Unlike the simple text kind 18, this kind ignores index 42, so its text
						// index cannot be keyed.
						case 6:
							{
								AniKeyObj_Text_Base Obj_Text = (AniKeyObj_Text_Base) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Text.pos_z = iValue;
										break;
									case 8:
										Obj_Text.pixelop_kind = (byte) iValue;
										break;
									case 9:
										Obj_Text.pixelop_value = (byte) iValue;
										break;
									case 10:
										Obj_Text.pixelop_color = iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 7:
							{
								AniKeyObj_Container_Base Obj_Container = (AniKeyObj_Container_Base) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 42:
										Obj_Container.action_index = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 8:
							{
								AniKeyObj_Camera_Base Obj_Camera = (AniKeyObj_Camera_Base) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Camera.pos_z = iValue;
										break;
									case 7:
										Obj_Camera.visible = (byte)iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 9:
							{
								AniKeyObj_Wrap_Simp Obj_Wrap = (AniKeyObj_Wrap_Simp) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 5:
										Obj_Wrap.flip = (byte)iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 10:
							{
								AniKeyObj_Wrap_Simp_Ex Obj_Wrap = (AniKeyObj_Wrap_Simp_Ex) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 5:
										Obj_Wrap.flip = (byte)iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 11:
							{
								AniKeyObj_ViewRes_Simp Obj_ViewRes = (AniKeyObj_ViewRes_Simp) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_ViewRes.pos_z = iValue;
										break;
									case 5:
										Obj_ViewRes.flip = (byte) iValue;
										break;
									case 8:
										// The simple view resource kinds 11 to 14 take indices 8,
										// 9 and 10 into pixel_kind, pixel_value and pixel_color,
										// not into the pixelop_ fields the other kinds use.
										Obj_ViewRes.pixel_kind = (byte) iValue;
										break;
									case 9:
										Obj_ViewRes.pixel_value = (byte) iValue;
										break;
									case 10:
										Obj_ViewRes.pixel_color = iValue;
										break;
									case 17:
										Obj_ViewRes.img_index = (byte) iValue;
										break;
									case 18:
										Obj_ViewRes.partImg_index = (short) iValue;
										break;
									case 19:
										Obj_ViewRes.pal_index = (byte) iValue;
										break;
									case 20:
										Obj_ViewRes.alpha_index = (byte) iValue;
										break;
									case 42:
										Obj_ViewRes.action_index = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 12:
							{
								AniKeyObj_ViewRes_Simp_Clip Obj_ViewRes = (AniKeyObj_ViewRes_Simp_Clip) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_ViewRes.pos_z = iValue;
										break;
									case 5:
										Obj_ViewRes.flip = (byte) iValue;
										break;
									case 8:
										Obj_ViewRes.pixel_kind = (byte) iValue;
										break;
									case 9:
										Obj_ViewRes.pixel_value = (byte) iValue;
										break;
									case 10:
										Obj_ViewRes.pixel_color = iValue;
										break;
									case 17:
										Obj_ViewRes.img_index = (byte) iValue;
										break;
									case 18:
										Obj_ViewRes.partImg_index = (short) iValue;
										break;
									case 19:
										Obj_ViewRes.pal_index = (byte) iValue;
										break;
									case 20:
										Obj_ViewRes.alpha_index = (byte) iValue;
										break;
									case 21:
										Obj_ViewRes.clip_x = (short) iValue;
										break;
									case 22:
										Obj_ViewRes.clip_y = (short) iValue;
										break;
									case 23:
										Obj_ViewRes.clip_width = (short) iValue;
										break;
									case 24:
										Obj_ViewRes.clip_height = (short) iValue;
										break;
									case 42:
										Obj_ViewRes.action_index = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 13:
							{
								AniKeyObj_ViewRes_Simp_Ex Obj_ViewRes = (AniKeyObj_ViewRes_Simp_Ex) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_ViewRes.pos_z = iValue;
										break;
									case 5:
										Obj_ViewRes.flip = (byte) iValue;
										break;
									case 8:
										Obj_ViewRes.pixel_kind = (byte) iValue;
										break;
									case 9:
										Obj_ViewRes.pixel_value = (byte) iValue;
										break;
									case 10:
										Obj_ViewRes.pixel_color = iValue;
										break;
									case 17:
										Obj_ViewRes.img_index = (byte) iValue;
										break;
									case 18:
										Obj_ViewRes.partImg_index = (short) iValue;
										break;
									case 19:
										Obj_ViewRes.pal_index = (byte) iValue;
										break;
									case 20:
										Obj_ViewRes.alpha_index = (byte) iValue;
										break;
									case 42:
										Obj_ViewRes.action_index = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 14:
							{
								AniKeyObj_ViewRes_Simp_Ex_Clip Obj_ViewRes = (AniKeyObj_ViewRes_Simp_Ex_Clip) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_ViewRes.pos_z = iValue;
										break;
									case 5:
										Obj_ViewRes.flip = (byte) iValue;
										break;
									case 8:
										Obj_ViewRes.pixel_kind = (byte) iValue;
										break;
									case 9:
										Obj_ViewRes.pixel_value = (byte) iValue;
										break;
									case 10:
										Obj_ViewRes.pixel_color = iValue;
										break;
									case 17:
										Obj_ViewRes.img_index = (byte) iValue;
										break;
									case 18:
										Obj_ViewRes.partImg_index = (short) iValue;
										break;
									case 19:
										Obj_ViewRes.pal_index = (byte) iValue;
										break;
									case 20:
										Obj_ViewRes.alpha_index = (byte) iValue;
										break;
									case 21:
										Obj_ViewRes.clip_x = (short) iValue;
										break;
									case 22:
										Obj_ViewRes.clip_y = (short) iValue;
										break;
									case 23:
										Obj_ViewRes.clip_width = (short) iValue;
										break;
									case 24:
										Obj_ViewRes.clip_height = (short) iValue;
										break;
									case 42:
										Obj_ViewRes.action_index = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 15:
							{
								AniKeyObj_Rect_Simp Obj_Rect = (AniKeyObj_Rect_Simp) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Rect.pos_z = iValue;
										break;
									case 3:
										Obj_Rect.scale_x = (short) iValue;
										break;
									case 4:
										Obj_Rect.scale_y = (short) iValue;
										break;
									case 8:
										Obj_Rect.pixelop_kind = (byte) iValue;
										break;
									case 9:
										Obj_Rect.pixelop_value = (byte) iValue;
										break;
									case 10:
										Obj_Rect.pixelop_color = iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 16:
							{
								AniKeyObj_Poly_Simp Obj_Poly = (AniKeyObj_Poly_Simp) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Poly.pos_z = iValue;
										break;
									case 8:
										Obj_Poly.pixelop_kind = (byte) iValue;
										break;
									case 9:
										Obj_Poly.pixelop_value = (byte) iValue;
										break;
									case 10:
										Obj_Poly.pixelop_color = iValue;
										break;
									case 34:
									case 35:
									case 36:
									case 37:
									case 38:
									case 39:
									case 40:
									case 41:
										Obj_Poly.vertex[iKeyValueAttr_Index-34] = (short) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 17:
							{
								AniKeyObj_Line_Simp Obj_Line = (AniKeyObj_Line_Simp) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Line.pos_z = iValue;
										break;
									case 8:
										Obj_Line.pixelop_kind = (byte) iValue;
										break;
									case 9:
										Obj_Line.pixelop_value = (byte) iValue;
										break;
									case 10:
										Obj_Line.pixelop_color = iValue;
										break;
									case 30:
										Obj_Line.sx = (short) iValue;
										break;
									case 31:
										Obj_Line.sy = (short) iValue;
										break;
									case 32:
										Obj_Line.ex = (short) iValue;
										break;
									case 33:
										Obj_Line.ey = (short) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 18:
							{
								AniKeyObj_Text_Simp Obj_Text = (AniKeyObj_Text_Simp) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Text.pos_z = iValue;
										break;
									case 8:
										Obj_Text.pixelop_kind = (byte) iValue;
										break;
									case 9:
										Obj_Text.pixelop_value = (byte) iValue;
										break;
									case 10:
										Obj_Text.pixelop_color = iValue;
										break;
									case 42:
										// For text kinds, index 42 selects textIndex. On view
										// resource and container kinds the same index sets
										// action_index.
										Obj_Text.textIndex = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 19:
							{
								AniKeyObj_Container_Simp Obj_Container = (AniKeyObj_Container_Simp) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 42:
										Obj_Container.action_index = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 20:
							{
								AniKeyObj_Container_Simp_Ex Obj_Container = (AniKeyObj_Container_Simp_Ex) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 26:
										// On containers, index 26 is the camera index. On rect
										// kinds 28 and 29 the same index sets cornerRound.
										Obj_Container.camera_index = (byte) iValue;
										break;
									case 42:
										Obj_Container.action_index = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 21:
							{
								AniKeyObj_Camera_Simp Obj_Camera = (AniKeyObj_Camera_Simp) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Camera.pos_z = iValue;
										break;
									case 7:
										Obj_Camera.visible = (byte)iValue;
										break;
									case 23:
										// This camera takes only the clip size. Indices 21 and 22
										// (clip origin) are ignored for it.
										Obj_Camera.clip_width = (short) iValue;
										break;
									case 24:
										Obj_Camera.clip_height = (short) iValue;
										break;
									default:
										break;
								}
							}
							break;
						// Kinds below 22 that have no case here are left untouched for every
						// kind-specific index.
						default:
							break;
					}
					break;
			}
		}
		else
		{
			// Every kind from 22 up must be an AniKeyObj. The cast happens before any index is
			// checked, so an object of another class throws even when the index would have been
			// ignored.
			AniKeyObj Obj = (AniKeyObj)Handle;
			// These indices apply to every kind from 22 up without looking at obj_kind. This is
			// the only path that sets rotate.
			switch (iKeyValueAttr_Index)
			{
				case 0:
					Obj.pos_x = iValue;
					break;
				case 1:
					Obj.pos_y = iValue;
					break;
				case 3:
					Obj.scale_x = (short) iValue;
					break;
				case 4:
					Obj.scale_y = (short) iValue;
					break;
				case 6:
					Obj.rotate = (short) iValue;
					break;
				case 7:
					Obj.visible = (byte) iValue;
					break;
				case 8:
					Obj.pixelop_kind = (byte) iValue;
					break;
				case 9:
					Obj.pixelop_value = (byte) iValue;
					break;
				case 10:
					Obj.pixelop_color = iValue;
					break;
				case 11:
					Obj.anchor_x = (short) iValue;
					break;
				case 12:
					Obj.anchor_y = (short) iValue;
					break;
				default:
					// Indices not handled above (2, 5 and 13 to 42) depend on the kind, as in the
					// branch for kinds below 22.
					switch(Handle.obj_kind)
					{
						case 21:
							{
								AniKeyObj_Camera Obj_Camera = (AniKeyObj_Camera) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Camera.pos_z = iValue;
										break;
									case 23:
										Obj_Camera.clip_width = (short) iValue;
										break;
									case 24:
										Obj_Camera.clip_height = (short) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 22:
							{
								AniKeyObj_Wrap Obj_Wrap = (AniKeyObj_Wrap) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 5:
										Obj_Wrap.flip = (byte)iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 23:
							{
								AniKeyObj_Wrap_Ex Obj_Wrap = (AniKeyObj_Wrap_Ex) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 5:
										Obj_Wrap.flip = (byte)iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 24:
							{
								AniKeyObj_ViewRes Obj_ViewRes = (AniKeyObj_ViewRes) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_ViewRes.pos_z = iValue;
										break;
									case 5:
										Obj_ViewRes.flip = (byte) iValue;
										break;
									case 17:
										Obj_ViewRes.img_index = (byte) iValue;
										break;
									case 18:
										Obj_ViewRes.partImg_index = (short) iValue;
										break;
									case 19:
										Obj_ViewRes.pal_index = (byte) iValue;
										break;
									case 20:
										Obj_ViewRes.alpha_index = (byte) iValue;
										break;
									case 42:
										Obj_ViewRes.action_index = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 25:
							{
								AniKeyObj_ViewRes_Clip Obj_ViewRes = (AniKeyObj_ViewRes_Clip) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_ViewRes.pos_z = iValue;
										break;
									case 5:
										Obj_ViewRes.flip = (byte) iValue;
										break;
									case 17:
										Obj_ViewRes.img_index = (byte) iValue;
										break;
									case 18:
										Obj_ViewRes.partImg_index = (short) iValue;
										break;
									case 19:
										Obj_ViewRes.pal_index = (byte) iValue;
										break;
									case 20:
										Obj_ViewRes.alpha_index = (byte) iValue;
										break;
									case 21:
										Obj_ViewRes.clip_x = (short) iValue;
										break;
									case 22:
										Obj_ViewRes.clip_y = (short) iValue;
										break;
									case 23:
										Obj_ViewRes.clip_width = (short) iValue;
										break;
									case 24:
										Obj_ViewRes.clip_height = (short) iValue;
										break;
									case 42:
										Obj_ViewRes.action_index = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 26:
							{
								AniKeyObj_ViewRes_Ex Obj_ViewRes = (AniKeyObj_ViewRes_Ex) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_ViewRes.pos_z = iValue;
										break;
									case 5:
										Obj_ViewRes.flip = (byte) iValue;
										break;
									case 13:
										Obj_ViewRes.shear_x = (short)iValue;
										break;
									case 14:
										Obj_ViewRes.shear_y = (short)iValue;
										break;
									case 15:
										Obj_ViewRes.perspect_h = (short)iValue;
										break;
									case 16:
										Obj_ViewRes.perspect_v = (short)iValue;
										break;
									case 17:
										Obj_ViewRes.img_index = (byte) iValue;
										break;
									case 18:
										Obj_ViewRes.partImg_index = (short) iValue;
										break;
									case 19:
										Obj_ViewRes.pal_index = (byte) iValue;
										break;
									case 20:
										Obj_ViewRes.alpha_index = (byte) iValue;
										break;
									case 42:
										Obj_ViewRes.action_index = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 27:
							{
								AniKeyObj_ViewRes_Ex_Clip Obj_ViewRes = (AniKeyObj_ViewRes_Ex_Clip) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_ViewRes.pos_z = iValue;
										break;
									case 5:
										Obj_ViewRes.flip = (byte) iValue;
										break;
									case 13:
										Obj_ViewRes.shear_x = (short)iValue;
										break;
									case 14:
										Obj_ViewRes.shear_y = (short)iValue;
										break;
									case 15:
										Obj_ViewRes.perspect_h = (short)iValue;
										break;
									case 16:
										Obj_ViewRes.perspect_v = (short)iValue;
										break;
									case 17:
										Obj_ViewRes.img_index = (byte) iValue;
										break;
									case 18:
										Obj_ViewRes.partImg_index = (short) iValue;
										break;
									case 19:
										Obj_ViewRes.pal_index = (byte) iValue;
										break;
									case 20:
										Obj_ViewRes.alpha_index = (byte) iValue;
										break;
									case 21:
										Obj_ViewRes.clip_x = (short) iValue;
										break;
									case 22:
										Obj_ViewRes.clip_y = (short) iValue;
										break;
									case 23:
										Obj_ViewRes.clip_width = (short) iValue;
										break;
									case 24:
										Obj_ViewRes.clip_height = (short) iValue;
										break;
									case 42:
										Obj_ViewRes.action_index = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 28:
							{
								AniKeyObj_Rect Obj_Rect = (AniKeyObj_Rect) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Rect.pos_z = iValue;
										break;
									case 25:
										Obj_Rect.depth = (byte) iValue;
										break;
									case 26:
										// cornerRound is a byte, so a value of 128 is stored as
										// -128.
										Obj_Rect.cornerRound = (byte) iValue;
										break;
									case 27:
										Obj_Rect.pixel2_kind = (byte) iValue;
										break;
									case 28:
										Obj_Rect.pixel2_value = (byte) iValue;
										break;
									case 29:
										Obj_Rect.pixel2_color = iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 29:
							{
								AniKeyObj_Rect_Ex Obj_Rect = (AniKeyObj_Rect_Ex) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Rect.pos_z = iValue;
										break;
									case 5:
										Obj_Rect.flip = (byte)iValue;
										break;
									case 13:
										Obj_Rect.shear_x = (short)iValue;
										break;
									case 14:
										Obj_Rect.shear_y = (short)iValue;
										break;
									case 15:
										Obj_Rect.perspect_h = (short)iValue;
										break;
									case 16:
										Obj_Rect.perspect_v = (short)iValue;
										break;
									case 25:
										Obj_Rect.depth = (byte) iValue;
										break;
									case 26:
										Obj_Rect.cornerRound = (byte) iValue;
										break;
									case 27:
										Obj_Rect.pixel2_kind = (byte) iValue;
										break;
									case 28:
										Obj_Rect.pixel2_value = (byte) iValue;
										break;
									case 29:
										Obj_Rect.pixel2_color = iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 30:
							{
								AniKeyObj_Poly Obj_Poly = (AniKeyObj_Poly) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Poly.pos_z = iValue;
										break;
									case 27:
										Obj_Poly.pixel2_kind = (byte) iValue;
										break;
									case 28:
										Obj_Poly.pixel2_value = (byte) iValue;
										break;
									case 29:
										Obj_Poly.pixel2_color = iValue;
										break;
									case 34:
									case 35:
									case 36:
									case 37:
									case 38:
									case 39:
									case 40:
									case 41:
										Obj_Poly.vertex[iKeyValueAttr_Index-34] = (short) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 31:
							{
								AniKeyObj_Poly_Ex Obj_Poly = (AniKeyObj_Poly_Ex) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Poly.pos_z = iValue;
										break;
									case 5:
										Obj_Poly.flip = (byte)iValue;
										break;
									case 13:
										Obj_Poly.shear_x = (short)iValue;
										break;
									case 14:
										Obj_Poly.shear_y = (short)iValue;
										break;
									case 15:
										Obj_Poly.perspect_h = (short)iValue;
										break;
									case 16:
										Obj_Poly.perspect_v = (short)iValue;
										break;
									case 27:
										Obj_Poly.pixel2_kind = (byte) iValue;
										break;
									case 28:
										Obj_Poly.pixel2_value = (byte) iValue;
										break;
									case 29:
										Obj_Poly.pixel2_color = iValue;
										break;
									case 34:
									case 35:
									case 36:
									case 37:
									case 38:
									case 39:
									case 40:
									case 41:
										Obj_Poly.vertex[iKeyValueAttr_Index-34] = (short) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 32:
							{
								AniKeyObj_Line Obj_Line = (AniKeyObj_Line) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Line.pos_z = iValue;
										break;
									case 25:
										Obj_Line.depth = (byte) iValue;
										break;
									case 30:
										Obj_Line.sx = (short) iValue;
										break;
									case 31:
										Obj_Line.sy = (short) iValue;
										break;
									case 32:
										Obj_Line.ex = (short) iValue;
										break;
									case 33:
										Obj_Line.ey = (short) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 33:
							{
								AniKeyObj_Text Obj_Text = (AniKeyObj_Text) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Text.pos_z = iValue;
										break;
									case 19:
										// For text kinds, indices 19 and 20 set font height and
										// style. On view resource kinds they set the palette and
										// alpha indices.
										Obj_Text.fontHeight = (byte) iValue;
										break;
									case 20:
										Obj_Text.fontStyle = (byte) iValue;
										break;
									case 42:
										Obj_Text.textIndex = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 34:
							{
								AniKeyObj_Text_Ex Obj_Text = (AniKeyObj_Text_Ex) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Text.pos_z = iValue;
										break;
									case 19:
										Obj_Text.fontHeight = (byte) iValue;
										break;
									case 20:
										Obj_Text.fontStyle = (byte) iValue;
										break;
									case 30:
										// Indices 30 and 31 select the word range here. On line
										// kinds they set the start point sx and sy.
										Obj_Text.wordStart = (short) iValue;
										break;
									case 31:
										Obj_Text.wordLen = (short) iValue;
										break;
									case 42:
										Obj_Text.textIndex = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 35:
							{
								AniKeyObj_Container Obj_Container = (AniKeyObj_Container) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 42:
										Obj_Container.action_index = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 36:
							{
								AniKeyObj_Container_Ex Obj_Container = (AniKeyObj_Container_Ex) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 26:
										Obj_Container.camera_index = (byte) iValue;
										break;
									case 42:
										Obj_Container.action_index = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						default:
							break;
					}
					break;
			}
		}
	}
}
