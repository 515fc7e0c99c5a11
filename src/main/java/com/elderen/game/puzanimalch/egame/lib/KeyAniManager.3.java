package com.elderen.game.puzanimalch.egame.lib;

/**
 * Maps an animation object's kind and an attribute code to the list that holds that attribute's
 * keys.
 */
public class KeyAniManager  {

	/**
	 * Returns the keyframe list that animates attribute Attr on pThis and leaves the attribute's
	 * current value in storeAttrValue. pThis must not be null, because obj_kind is read before
	 * anything else.
	 */
	public static AniList getAniList_KeyValueAttr (AniKeyObj_Base pThis, int Attr)
	{
		
		// Kinds below 22 are the simplified objects, and 22 and above are the full ones. Each cast
		// below relies on obj_kind matching the runtime class; otherwise it throws
		// ClassCastException.
		if(pThis.obj_kind < 22)//==== 简化用游戏对象
		{
			AniKeyObj_Simp pObj = (AniKeyObj_Simp)pThis;//==== 动画对象
			// Set before any attribute check, so it changes even when no list is found.
			storeKeyStart = pObj.key_start;
			// Position is answered for every simplified kind before the kind switch, so the
			// per-kind cases never list 0 or 1. Both axes share list_pos and differ only in the
			// stored value.
			if( Attr == 0 || Attr == 1 )
			{
				if( Attr == 0 )
				{
					storeAttrValue = pObj.pos_x;
					return pObj.list_pos;
				}
				else
				{	
					storeAttrValue = pObj.pos_y;
					return pObj.list_pos;
				}
			}
			switch(pThis.obj_kind)//==== 根据对象类型返回相应列表
			{
			case 9:
				{
					AniKeyObj_Wrap_Simp pObj2 = (AniKeyObj_Wrap_Simp)pThis;//==== 动画对象
					switch( Attr )
					{
					case 47:
					case 48:
						// Sound, speech and script lists have no single current value, so -1 is
						// stored instead. Two codes map to each such list.
						storeAttrValue = -1;
						return pObj2.list_sound;
					}
				}
				break;
			case 10:
				{
					AniKeyObj_Wrap_Simp_Ex pObj2 = (AniKeyObj_Wrap_Simp_Ex)pThis;//==== 动画对象
					switch( Attr )
					{
					case 30:
					case 31:
						storeAttrValue = -1;
						return pObj2.list_speech;
	
					case 45:
					case 46:
						storeAttrValue = -1;
						return pObj2.list_script;
	
					case 47:
					case 48:
						storeAttrValue = -1;
						return pObj2.list_sound;
					}
				}
				break;
			case 11:
				{
					AniKeyObj_ViewRes_Simp pObj2 = (AniKeyObj_ViewRes_Simp)pThis;//==== 动画对象
					switch( Attr )
					{
					case 8:
						storeAttrValue = pObj2.pixel_kind;
						return pObj2.list_pixelOp_kind;
	
					case 9:
						storeAttrValue = pObj2.pixel_value;
						return pObj2.list_pixelOp_value;
	
					case 10:
						storeAttrValue = pObj2.pixel_color;
						return pObj2.list_pixelOp_color;
					}
				}
				break;
			case 12:
				{
					AniKeyObj_ViewRes_Simp_Clip pObj2 = (AniKeyObj_ViewRes_Simp_Clip)pThis;//==== 动画对象
					switch( Attr )
					{
					case 8:
						storeAttrValue = pObj2.pixel_kind;
						return pObj2.list_pixelOp_kind;
	
					case 9:
						storeAttrValue = pObj2.pixel_value;
						return pObj2.list_pixelOp_value;
	
					case 10:
						storeAttrValue = pObj2.pixel_color;
						return pObj2.list_pixelOp_color;
					}
				}
				break;
			case 13:
				{
					AniKeyObj_ViewRes_Simp_Ex pObj2 = (AniKeyObj_ViewRes_Simp_Ex)pThis;//==== 动画对象
					switch( Attr )
					{

					case 17:
						storeAttrValue = pObj2.img_index;
						return pObj2.list_imgIndex;

					case 19:
						storeAttrValue = pObj2.pal_index;
						return pObj2.list_paletteIndex;

					case 18:
						storeAttrValue = pObj2.partImg_index;
						return pObj2.list_imgPartIndex;

					case 20:
						storeAttrValue = pObj2.alpha_index;
						return pObj2.list_alphaIndex;

					case 42:
						storeAttrValue = pObj2.action_index;
						return pObj2.list_actionIndex;


					case 8:
						storeAttrValue = pObj2.pixel_kind;
						return pObj2.list_pixelOp_kind;

					case 9:
						storeAttrValue = pObj2.pixel_value;
						return pObj2.list_pixelOp_value;

					case 10:
						storeAttrValue = pObj2.pixel_color;
						return pObj2.list_pixelOp_color;

					case 5:
						storeAttrValue = pObj2.flip;
						return pObj2.list_flip;
					}
				}
				break;
			case 14:
				{
					AniKeyObj_ViewRes_Simp_Ex_Clip pObj2 = (AniKeyObj_ViewRes_Simp_Ex_Clip)pThis;//==== 动画对象
					switch( Attr )
					{
					case 17:
						storeAttrValue = pObj2.img_index;
						return pObj2.list_imgIndex;

					case 19:
						storeAttrValue = pObj2.pal_index;
						return pObj2.list_paletteIndex;

					case 18:
						storeAttrValue = pObj2.partImg_index;
						return pObj2.list_imgPartIndex;

					case 20:
						storeAttrValue = pObj2.alpha_index;
						return pObj2.list_alphaIndex;

					case 42:
						storeAttrValue = pObj2.action_index;
						return pObj2.list_actionIndex;


					case 8:
						storeAttrValue = pObj2.pixel_kind;
						return pObj2.list_pixelOp_kind;

					case 9:
						storeAttrValue = pObj2.pixel_value;
						return pObj2.list_pixelOp_value;

					case 10:
						storeAttrValue = pObj2.pixel_color;
						return pObj2.list_pixelOp_color;

					case 5:
						storeAttrValue = pObj2.flip;
						return pObj2.list_flip;

					// x and y share list_clip_xy, and width and height share list_clip_wh. Only
					// storeAttrValue tells the two members of a pair apart.
					case 21:
						storeAttrValue = pObj2.clip_x;
						return pObj2.list_clip_xy;

					case 22:
						storeAttrValue = pObj2.clip_y;
						return pObj2.list_clip_xy;

					case 23:
						storeAttrValue = pObj2.clip_width;
						return pObj2.list_clip_wh;

					case 24:
						storeAttrValue = pObj2.clip_height;
						return pObj2.list_clip_wh;
					}
				}
				break;
			case 15:
				{
					AniKeyObj_Rect_Simp pObj2 = (AniKeyObj_Rect_Simp)pThis;//==== 动画对象
					switch( Attr )
					{
					case 3:
						// Both scale axes share list_scale; the stored value picks the axis.
						storeAttrValue = pObj2.scale_x;
						return pObj2.list_scale;

					case 4:
						storeAttrValue = pObj2.scale_y;
						return pObj2.list_scale;


					case 8:
						storeAttrValue = pObj2.pixelop_kind;
						return pObj2.list_pixelOp_kind;

					case 9:
						storeAttrValue = pObj2.pixelop_value;
						return pObj2.list_pixelOp_value;

					case 10:
						storeAttrValue = pObj2.pixelop_color;
						return pObj2.list_pixelOp_color;
					}
				}
				break;
			case 16:
				{
					AniKeyObj_Poly_Simp pObj2 = (AniKeyObj_Poly_Simp)pThis;//==== 动画对象
					switch( Attr )
					{
					case 34:
					case 35:
					case 36:
					case 37:
					case 38:
					case 39:
					case 40:
					case 41:
						// Codes 34 to 41 address eight vertex coordinates, alternating x and y,
						// and each list covers one x/y pair. For Attr 37 the stored value is
						// vertex[3] and the returned list is list_vertex[1]. Codes outside 34..41
						// never reach this index math.
						storeAttrValue = pObj2.vertex[Attr - 34];
						return pObj2.list_vertex[(Attr - 34) >> 1];

					case 8:
						storeAttrValue = pObj2.pixelop_kind;
						return pObj2.list_pixelOp_kind;

					case 9:
						storeAttrValue = pObj2.pixelop_value;
						return pObj2.list_pixelOp_value;

					case 10:
						storeAttrValue = pObj2.pixelop_color;
						return pObj2.list_pixelOp_color;
					}
				}
				break;
			case 17:
				{
					AniKeyObj_Line_Simp pObj2 = (AniKeyObj_Line_Simp)pThis;//==== 动画对象
					switch( Attr )
					{
					// Start point x and y share list_point_1, and end point x and y share
					// list_point_2.
					case 30:
						storeAttrValue = pObj2.sx;
						return pObj2.list_point_1;

					case 31:
						storeAttrValue = pObj2.sy;
						return pObj2.list_point_1;

					case 32:
						storeAttrValue = pObj2.ex;
						return pObj2.list_point_2;

					case 33:
						storeAttrValue = pObj2.ey;
						return pObj2.list_point_2;
					}
				}
				break;
			case 18:
				{
					AniKeyObj_Text_Simp pObj2 = (AniKeyObj_Text_Simp)pThis;//==== 动画对象
					switch( Attr )
					{
					case 42:
						storeAttrValue = pObj2.textIndex;
						return pObj2.list_textIndex;
					}
				}
				break;
			case 19:
				{
					AniKeyObj_Container_Simp pObj2 = (AniKeyObj_Container_Simp)pThis;//==== 动画对象
					switch( Attr )
					{
					case 42:
						storeAttrValue = pObj2.action_index;
						return pObj2.list_action;
					}
				}
				break;
			case 20:
				{
					AniKeyObj_Container_Simp_Ex pObj2 = (AniKeyObj_Container_Simp_Ex)pThis;//==== 动画对象
					switch( Attr )
					{
					case 42:
						storeAttrValue = pObj2.action_index;
						return pObj2.list_action;

					case 26:
						storeAttrValue = pObj2.camera_index;
						return pObj2.list_camera;

					// Only 45 maps to the script list here, while the wrap kinds also accept 46.
					case 45:
						storeAttrValue = -1;
						return pObj2.list_script;
					}
				}
				break;
			case 21:
				{
					AniKeyObj_Camera_Simp pObj2 = (AniKeyObj_Camera_Simp)pThis;//==== 动画对象
					switch( Attr )
					{

					// The simplified camera only exposes depth here; its position is answered by
					// the shared check before the kind switch.
					case 2:
						storeAttrValue = pObj2.pos_z;
						return pObj2.list_zPos;
					}
				}
				break;
			}
		}
		else
		{
			AniKeyObj pObj = (AniKeyObj)pThis;//==== 动画对象
					// The meaning of an attribute code depends on the kind. Codes 30 and 31 mean
					// speech on wrap kinds, the start point on lines and the word range on kind
					// 34. Codes 19 and 20 are palette and alpha on view resources but font height
					// and style on kind 34.
					switch( Attr )
					{
					case 0:
						storeAttrValue = pObj.pos_x;
						return pObj.list_pos;

					case 1:
						storeAttrValue = pObj.pos_y;
						return pObj.list_pos;

					case 3:
						storeAttrValue = pObj.scale_x;
						return pObj.list_scale;

					case 4:
						storeAttrValue = pObj.scale_y;
						return pObj.list_scale;

					case 6:
						storeAttrValue = pObj.rotate;
						return pObj.list_rotate;

					case 7:
						storeAttrValue = pObj.visible;
						return pObj.list_visible;

					case 8:
						storeAttrValue = pObj.pixelop_kind;
						return pObj.list_pixelOp_kind;

					case 9:
						storeAttrValue = pObj.pixelop_value;
						return pObj.list_pixelOp_value;

					case 10:
						storeAttrValue = pObj.pixelop_color;
						return pObj.list_pixelOp_color;

					case 11:
						storeAttrValue = pObj.anchor_x;
						return pObj.list_anchor_x;

					case 12:
						storeAttrValue = pObj.anchor_y;
						return pObj.list_anchor_y;
					// Codes 2, 5 and anything above 12 land here. Codes 0..12 other than those are
					// shared by every full object and are answered above without checking the
					// kind. Leaving the inner switch with break also exits this switch and ends at
					// return null.
					default :
					switch(pThis.obj_kind)//==== 根据对象类型返回相应列表
					{
					case 22:
						{
							AniKeyObj_Wrap pObj2 = (AniKeyObj_Wrap)pThis;//==== 动画对象
							switch( Attr )
							{
							case 5:
								storeAttrValue = pObj2.flip;
								return pObj2.list_flip;

							case 47:
							case 48:
								storeAttrValue = -1;
								return pObj2.list_sound;
							}
						}
						break;
					case 23:
						{
							AniKeyObj_Wrap_Ex pObj2 = (AniKeyObj_Wrap_Ex)pThis;//==== 动画对象
							switch( Attr )
							{
							case 5:
								storeAttrValue = pObj2.flip;
								return pObj2.list_flip;

							case 30:
							case 31:
								storeAttrValue = -1;
								return pObj2.list_speech;

							case 45:
							case 46:
								storeAttrValue = -1;
								return pObj2.list_script;

							case 47:
							case 48:
								storeAttrValue = -1;
								return pObj2.list_sound;
							}
						}
						break;


					case 24:
						{
							AniKeyObj_ViewRes pObj2 = (AniKeyObj_ViewRes)pThis;//==== 动画对象
							switch( Attr )
							{
							case 2:
								storeAttrValue = pObj2.pos_z;
								return pObj2.list_zPos;

							case 42:
								storeAttrValue = pObj2.action_index;
								return pObj2.list_actionIndex;
							}
						}
						break;
					case 25:
						{
							AniKeyObj_ViewRes_Clip pObj2 = (AniKeyObj_ViewRes_Clip)pThis;//==== 动画对象
							switch( Attr )
							{
							case 2:
								storeAttrValue = pObj2.pos_z;
								return pObj2.list_zPos;

							case 42:
								storeAttrValue = pObj2.action_index;
								return pObj2.list_actionIndex;
							}
						}
						break;
					case 26:
						{
							AniKeyObj_ViewRes_Ex pObj2 = (AniKeyObj_ViewRes_Ex)pThis;//==== 动画对象
							switch( Attr )
							{
							case 2:
								storeAttrValue = pObj2.pos_z;
								return pObj2.list_zPos;

							case 13:
								storeAttrValue = pObj2.shear_x;
								return pObj2.list_shear_x;

							case 14:
								storeAttrValue = pObj2.shear_y;
								return pObj2.list_shear_y;

							case 15:
								storeAttrValue = pObj2.perspect_h;
								return pObj2.list_perspect_h;

							case 16:
								storeAttrValue = pObj2.perspect_v;
								return pObj2.list_perspect_v;

							case 17:
								storeAttrValue = pObj2.img_index;
								return pObj2.list_imgIndex;

							case 19:
								storeAttrValue = pObj2.pal_index;
								return pObj2.list_paletteIndex;

							case 18:
								storeAttrValue = pObj2.partImg_index;
								return pObj2.list_imgPartIndex;

							case 20:
								storeAttrValue = pObj2.alpha_index;
								return pObj2.list_alphaIndex;

							case 42:
								storeAttrValue = pObj2.action_index;
								return pObj2.list_actionIndex;

							case 5:
								storeAttrValue = pObj2.flip;
								return pObj2.list_flip;
							}
						}
						break;
					case 27:
						{
							AniKeyObj_ViewRes_Ex_Clip pObj2 = (AniKeyObj_ViewRes_Ex_Clip)pThis;//==== 动画对象
							switch( Attr )
							{
							case 2:
								storeAttrValue = pObj2.pos_z;
								return pObj2.list_zPos;

							case 13:
								storeAttrValue = pObj2.shear_x;
								return pObj2.list_shear_x;

							case 14:
								storeAttrValue = pObj2.shear_y;
								return pObj2.list_shear_y;

							case 15:
								storeAttrValue = pObj2.perspect_h;
								return pObj2.list_perspect_h;

							case 16:
								storeAttrValue = pObj2.perspect_v;
								return pObj2.list_perspect_v;

							case 17:
								storeAttrValue = pObj2.img_index;
								return pObj2.list_imgIndex;

							case 19:
								storeAttrValue = pObj2.pal_index;
								return pObj2.list_paletteIndex;

							case 18:
								storeAttrValue = pObj2.partImg_index;
								return pObj2.list_imgPartIndex;

							case 20:
								storeAttrValue = pObj2.alpha_index;
								return pObj2.list_alphaIndex;

							case 42:
								storeAttrValue = pObj2.action_index;
								return pObj2.list_actionIndex;

							case 5:
								storeAttrValue = pObj2.flip;
								return pObj2.list_flip;

							case 21:
								storeAttrValue = pObj2.clip_x;
								return pObj2.list_clip_xy;

							case 22:
								storeAttrValue = pObj2.clip_y;
								return pObj2.list_clip_xy;

							case 23:
								storeAttrValue = pObj2.clip_width;
								return pObj2.list_clip_wh;

							case 24:
								storeAttrValue = pObj2.clip_height;
								return pObj2.list_clip_wh;
							}
						}
						break;



					case 28:
						{
							AniKeyObj_Rect pObj2 = (AniKeyObj_Rect)pThis;//==== 动画对象
							switch( Attr )
							{
							case 2:
								storeAttrValue = pObj2.pos_z;
								return pObj2.list_zPos;


							case 26:
								storeAttrValue = pObj2.cornerRound;
								return pObj2.list_cRound;

							case 25:
								storeAttrValue = pObj2.depth;
								return pObj2.list_depth;
							}
						}
						break;
					case 29:
						{
							AniKeyObj_Rect_Ex pObj2 = (AniKeyObj_Rect_Ex)pThis;//==== 动画对象
							switch( Attr )
							{
							case 2:
								storeAttrValue = pObj2.pos_z;
								return pObj2.list_zPos;

							case 5:
								storeAttrValue = pObj2.flip;
								return pObj2.list_flip;

							case 13:
								storeAttrValue = pObj2.shear_x;
								return pObj2.list_shear_x;

							case 14:
								storeAttrValue = pObj2.shear_y;
								return pObj2.list_shear_y;

							case 15:
								storeAttrValue = pObj2.perspect_h;
								return pObj2.list_perspect_h;

							case 16:
								storeAttrValue = pObj2.perspect_v;
								return pObj2.list_perspect_v;


							case 27:
								storeAttrValue = pObj2.pixel2_kind;
								return pObj2.list_pixel2_kind;

							case 28:
								storeAttrValue = pObj2.pixel2_value;
								return pObj2.list_pixel2_value;

							case 29:
								storeAttrValue = pObj2.pixel2_color;
								return pObj2.list_pixel2_color;

							case 26:
								storeAttrValue = pObj2.cornerRound;
								return pObj2.list_cRound;

							case 25:
								storeAttrValue = pObj2.depth;
								return pObj2.list_depth;
							}
						}
						break;



					case 30:
						{
							AniKeyObj_Poly pObj2 = (AniKeyObj_Poly)pThis;//==== 动画对象
							switch( Attr )
							{
							case 2:
								storeAttrValue = pObj2.pos_z;
								return pObj2.list_zPos;

							case 34:
							case 35:
							case 36:
							case 37:
							case 38:
							case 39:
							case 40:
							case 41:
								// Uses the same vertex mapping as the simplified polygon. Attr 34
								// gives vertex[0] with list_vertex[0], and Attr 41 gives vertex[7]
								// with list_vertex[3].
								storeAttrValue = pObj2.vertex[Attr - 34];
								return pObj2.list_vertex[(Attr - 34) >> 1];
							}
						}
						break;
					case 31:
						{
							AniKeyObj_Poly_Ex pObj2 = (AniKeyObj_Poly_Ex)pThis;//==== 动画对象
							switch( Attr )
							{
							case 2:
								storeAttrValue = pObj2.pos_z;
								return pObj2.list_zPos;

							case 13:
								storeAttrValue = pObj2.shear_x;
								return pObj2.list_shear_x;

							case 14:
								storeAttrValue = pObj2.shear_y;
								return pObj2.list_shear_y;

							case 15:
								storeAttrValue = pObj2.perspect_h;
								return pObj2.list_perspect_h;

							case 16:
								storeAttrValue = pObj2.perspect_v;
								return pObj2.list_perspect_v;

							case 27:
								storeAttrValue = pObj2.pixel2_kind;
								return pObj2.list_pixel2_kind;

							case 28:
								storeAttrValue = pObj2.pixel2_value;
								return pObj2.list_pixel2_value;

							case 29:
								storeAttrValue = pObj2.pixel2_color;
								return pObj2.list_pixel2_color;

							case 5:
								storeAttrValue = pObj2.flip;
								return pObj2.list_flip;


							case 34:
							case 35:
							case 36:
							case 37:
							case 38:
							case 39:
							case 40:
							case 41:
								storeAttrValue = pObj2.vertex[Attr - 34];
								return pObj2.list_vertex[(Attr - 34) >> 1];
							}
						}
						break;

					case 32:
						{
							AniKeyObj_Line pObj2 = (AniKeyObj_Line)pThis;//==== 动画对象
							switch( Attr )
							{
							case 2:
								storeAttrValue = pObj2.pos_z;
								return pObj2.list_zPos;

							case 25:
								storeAttrValue = pObj2.depth;
								return pObj2.list_depth;

							case 30:
								storeAttrValue = pObj2.sx;
								return pObj2.list_point_1;

							case 31:
								storeAttrValue = pObj2.sy;
								return pObj2.list_point_1;

							case 32:
								storeAttrValue = pObj2.ex;
								return pObj2.list_point_2;

							case 33:
								storeAttrValue = pObj2.ey;
								return pObj2.list_point_2;
							}
						}
						break;
					case 33:
						{
							AniKeyObj_Text pObj2 = (AniKeyObj_Text)pThis;//==== 动画对象
							switch( Attr )
							{
							case 2:
								storeAttrValue = pObj2.pos_z;
								return pObj2.list_zPos;

							case 42:
								storeAttrValue = pObj2.textIndex;
								return pObj2.list_textIndex;
							}
						}
						break;
					case 34:
						{
							AniKeyObj_Text_Ex pObj2 = (AniKeyObj_Text_Ex)pThis;//==== 动画对象
							switch( Attr )
							{
							case 19:
								storeAttrValue = pObj2.fontHeight;
								return pObj2.list_fontHeight;

							case 20:
								storeAttrValue = pObj2.fontStyle;
								return pObj2.list_fontStyle;

							case 2:
								storeAttrValue = pObj2.pos_z;
								return pObj2.list_zPos;

							// Word start and length share list_wordRange.
							case 30:
								storeAttrValue = pObj2.wordStart;
								return pObj2.list_wordRange;

							case 31:
								storeAttrValue = pObj2.wordLen;
								return pObj2.list_wordRange;

							case 42:
								storeAttrValue = pObj2.textIndex;
								return pObj2.list_textIndex;
							}
						}
						break;


					case 35:
						{
							AniKeyObj_Container pObj2 = (AniKeyObj_Container)pThis;//==== 动画对象
							switch( Attr )
							{
							case 42:
								storeAttrValue = pObj2.action_index;
								return pObj2.list_action;
							}
						}
						break;
					case 36:
						{
							AniKeyObj_Container_Ex pObj2 = (AniKeyObj_Container_Ex)pThis;//==== 动画对象
							switch( Attr )
							{
							case 42:
								storeAttrValue = pObj2.action_index;
								return pObj2.list_action;

							case 26:
								storeAttrValue = pObj2.camera_index;
								return pObj2.list_camera;

							case 45:
								storeAttrValue = -1;
								return pObj2.list_script;
							}
						}
						break;
					case 37:
						{
							AniKeyObj_Camera pObj2 = (AniKeyObj_Camera)pThis;//==== 动画对象
							switch( Attr )
							{
							case 2:
								storeAttrValue = pObj2.pos_z;
								return pObj2.list_zPos;

							// Camera width and height share list_clip_wh, as on the clipped view
							// resources.
							case 23:
								storeAttrValue = pObj2.clip_width;
								return pObj2.list_clip_wh;

							case 24:
								storeAttrValue = pObj2.clip_height;
								return pObj2.list_clip_wh;
							}
						}
						break;
					}
			}
		}
		// Reached for any kind/attribute pair not handled above, including unknown kinds and
		// codes, so callers must handle a null list.
		return null;
	}

	/**
	 * Side output of getAniList_KeyValueAttr, read by the caller after the call. A null return
	 * leaves it unchanged, and the next call overwrites it, so read it before looking up another
	 * attribute.
	 */
	static int storeAttrValue = 0;
	/**
	 * Written only on the simplified branch (obj_kind below 22), even when that branch then
	 * returns null. For full objects it keeps whatever the last simplified call left in it.
	 */
	static int storeKeyStart = 0;
}
