package com.elderen.game.puzanimalch.egame.lib;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.ResourceManager;
import com.elderen.game.puzanimalch.egame.cons;

public class KeyAniManager 
{
	/**
	 * One PixelOp shared by every call and mutated in place; kind, value and colour are rewritten
	 * at the start of each drawn frame before link entries change them.
	 */
	static PixelOp staticPixelOp = new PixelOp();
	
	// --------------------------------------------------------------------------------
    // 绘制关键帧动画(AniKeyObj_Simp)
	// --------------------------------------------------------------------------------
	public static int Paint_OP_ViewRes_Simple(AniKeyObj_Simp opBase,myViewRes[] resList,short[] res_id_list,short[] res_use_list,
			                                  int keyFrame, int x, int y, int z, int scale_x, int scale_y, int rotate, int flip, 
			                                  int pixel_kind, int pixel_val, long pixel_color)
	{
		// Returns 1 only once keyFrame reaches a positive key_end. A key_end of zero or less means
		// the animation never ends, and drawing or failing to load returns 0.
		int opresult = 0;	                
		
		if (keyFrame < opBase.key_start)
		{
			opresult = 0;
		}
		else if (keyFrame >= opBase.key_end && opBase.key_end > 0)
		{
			opresult = 1;
		}
		else
		{
			// 关键帧动画
			int ox = getValue_KeyValueAttr(opBase, keyFrame, 0);
			int oy = getValue_KeyValueAttr(opBase, keyFrame, 1);
			// A pixel_kind of 0 from the caller means no override, and the keyframe supplies kind
			// and value. Colour always comes from the keyframe.
			if (pixel_kind == 0)
			{
				staticPixelOp.kind  = getValue_KeyValueAttr(opBase, keyFrame, 8);;
				staticPixelOp.value = getValue_KeyValueAttr(opBase, keyFrame, 9);
			}
			else
			{
				staticPixelOp.kind  = pixel_kind;
				staticPixelOp.value = pixel_val;
			}
			staticPixelOp.color = getValue_KeyValueAttr(opBase, keyFrame, 10);
			
			// 载入图像资源
			int res_idx = getValue_KeyValueAttr(opBase, keyFrame, 17);
			// Resources load lazily into resList. If loading fails, the slot stays null and
			// nothing is drawn, so the next call tries again.
			if (resList[res_idx] == null)
			{
				resList[res_idx] = ClbLoader.CreateMyViewResource(res_id_list[res_idx],ResourceManager.imgResHashTable,res_use_list[res_idx],0);
				if (resList[res_idx] == null)
				{
					return 0;
				}
			}
			// *** 绘制图像动画 ***
			if (resList[res_idx].res_kind == 0)
			{
				int part_x=0,part_y=0,part_h=0,part_w=0;
				int partImg_idx,pal_idx,alpha_idx,flip_idx;
				if (opBase.obj_kind == 11)
				{
					AniKeyObj_ViewRes_Simp opObj = (AniKeyObj_ViewRes_Simp)opBase;
					partImg_idx = opObj.partImg_index;
					pal_idx = opObj.pal_index;
					alpha_idx = opObj.alpha_index;
					flip_idx = opObj.flip;
					flip_idx = FlipToFlipChange(flip,flip_idx);
				}
				else if (opBase.obj_kind == 12)
				{
					AniKeyObj_ViewRes_Simp_Clip opObj = (AniKeyObj_ViewRes_Simp_Clip)opBase;
					partImg_idx = opObj.partImg_index;
					pal_idx = opObj.pal_index;
					alpha_idx = opObj.alpha_index;
					flip_idx = opObj.flip;
					flip_idx = FlipToFlipChange(flip,flip_idx);
					part_x = opObj.clip_x;
					part_y = opObj.clip_y;
					part_w = opObj.clip_width;
					part_h = opObj.clip_height;
				}
				else
				{
					partImg_idx =getValue_KeyValueAttr(opBase, keyFrame, 18);
					pal_idx=getValue_KeyValueAttr(opBase, keyFrame, 19);
					alpha_idx=getValue_KeyValueAttr(opBase, keyFrame, 20);
					flip_idx = FlipToFlipChange(flip,getValue_KeyValueAttr(opBase, keyFrame, 5));
					if (opBase.obj_kind == 14)
					{
						// 部分图像区域
						part_x = getValue_KeyValueAttr(opBase, keyFrame, 21);
						part_y = getValue_KeyValueAttr(opBase, keyFrame, 22);
						part_w = getValue_KeyValueAttr(opBase, keyFrame, 23);
						part_h = getValue_KeyValueAttr(opBase, keyFrame, 24);;
					}
				}
				
				// Link动画效果
		    	if (opBase.aniLinkCount > 0)
		    	{
		    		if (AniLinkApply(opBase,keyFrame) == 1)
		    		{
		    			for (int i = 0; i<link_data_count; i++)
		    			{
				    		switch (link_data_attr_list[i])
				    		{
				    		case 0:		// 偏移
				    			// Link offsets pack x in bits 0-7 and y in bits 16-23, each read
				    			// as 0..255, so a link can only push right and down; 0x00050003
				    			// adds 3 to ox and 5 to oy.
				    			ox += link_data_value_list[i] & 0xFF;
				    			oy += (link_data_value_list[i] >> 16) & 0xFF;
				    			break;
				    		case 1:		// 缩放
				    			// Link scales are percentages packed the same way and multiply the
				    			// current scale: low byte 150 with scale_x 200 gives 150*200/100 =
				    			// 300. Entries apply in list order, so a second scale entry
				    			// compounds on the first.
				    			scale_x = (link_data_value_list[i] & 0xFF)*scale_x/100;
				    			scale_y = ((link_data_value_list[i] >> 16) & 0xFF)*scale_y/100;
				    			break;
				    		case 2:		// 旋转
				    			rotate += link_data_value_list[i];
				    			break;
				    		case 4:	// 像素制式
				    			staticPixelOp.kind = link_data_value_list[i];
				    			break;
				    		case 5:	// 像素数值
				    			staticPixelOp.value = link_data_value_list[i];
				    			break;
				    		case 6:	// 半色调色彩
				    			staticPixelOp.color = link_data_value_list[i];
				    			break;
				    		case 9:	// 图像(Flip)
					    		flip_idx = FlipToFlipChange(flip_idx,link_data_value_list[i]);
				    			break;
				    		case 10:		// 深度
				    			z += link_data_value_list[i];
				    			break;
				    		case 16:		// 图像
				    			partImg_idx = link_data_value_list[i];
				    			break;
				    		case 17:		// 像素表
				    			pal_idx = link_data_value_list[i];
				    			break;
				    		case 18:	// 透明度表
				    			alpha_idx = link_data_value_list[i];
				    			break;
				    		case 19:	// 部分图像左上角X,Y坐标
				    			part_x += link_data_value_list[i] & 0xFF;
				    			part_y += (link_data_value_list[i] >> 16) & 0xFF;
				    			break;
				    		case 20:	// 部分图像宽高
				    			part_w += link_data_value_list[i] & 0xFF;
				    			part_h += (link_data_value_list[i] >> 16) & 0xFF;
				    			break;
				    		}
		    			}
		    		}
		    	}
		    	
		    	// Offsets are scaled after the link entries are added, so link offsets scale too.
		    	// With ox 20 and scale_x 150 the result is 30; integer division truncates toward
		    	// zero.
		    	if (ox != 0)  ox = ox*scale_x/100;
		    	if (oy != 0)  oy = oy*scale_y/100;
		    	int dx,dy;		    	
		    	if (flip_idx == 0)
		    	{
		    		dx = x+ox; dy = y+oy;
		    	}
		    	else
		    	{
		    		FlipMoveApply(x,y,ox,oy,flip_idx);
		    		// FlipMoveApply hands back its result through cons.wrapInt_x and
		    		// cons.wrapInt_y, so they are read right after the call.
		    		dx = cons.wrapInt_x; dy = cons.wrapInt_y;
		    	}
				
		    	// 平截头体转换(Camera)
		    	if (Applet.curCameraView.visible > 0)
		    	{
		    		// Keyframe depth is added to z only when the camera view is visible, because
		    		// only the frustum projection uses it.
		    		z += getValue_KeyValueAttr(opBase, keyFrame, 2);		    		
		    		Applet.curCameraView.CameraFrustum(dx,dy,scale_x,scale_y,z);
		    		dx = Applet.curCameraView.last_frustum_x; 
		    		dy = Applet.curCameraView.last_frustum_y;
		    	}
				// *** 根据scale_x,scale_y,rotate等参数绘制图像 ***
		    	staticPixelOp.color |= 0xffffffffff000000L;
				// Kinds 11 and 13 draw the whole image. Every other kind takes the part path,
				// where clip values stay 0 unless kind 12, kind 14 or link entries 19 and 20 set
				// them.
				if (opBase.obj_kind != 11 && opBase.obj_kind != 13)
				{
					// Any multiple of 360, negative ones included, counts as no rotation.
					if (rotate%360 != 0)
					{
						if (scale_x != 100 && scale_y != 100)
						{
							Graph.DrawImageRotateZoomPart((myImage)resList[res_idx],dx,dy,part_w,part_h,part_x,part_y,
								partImg_idx,pal_idx,alpha_idx,scale_x,scale_y,opBase.anchor_x,opBase.anchor_y,
								rotate,flip_idx,0,staticPixelOp);
						}
						else
						{
							Graph.DrawImageRotatePart((myImage)resList[res_idx],dx,dy,part_w,part_h,part_x,part_y,
									partImg_idx,pal_idx,alpha_idx,opBase.anchor_x,opBase.anchor_y,rotate,flip_idx,
									0,staticPixelOp);
						}
					}
					else
					{
						if (scale_x != 100 && scale_y != 100)
						{
							Graph.DrawImageScalePart((myImage)resList[res_idx],dx,dy,part_w,part_h,part_x,part_y,partImg_idx,
									pal_idx,alpha_idx,scale_x,scale_y,opBase.anchor_x,opBase.anchor_y,flip_idx,
									0,staticPixelOp);
						}
						else
						{
							Graph.DrawImagePart((myImage)resList[res_idx],dx,dy,part_w,part_h,part_x,part_y,partImg_idx,
									pal_idx,alpha_idx,opBase.anchor_x,opBase.anchor_y,flip_idx,
									staticPixelOp);
						}
					}
				}
				else
				{
					if (rotate%360 != 0)
					{
						if (scale_x != 100 && scale_y != 100)
						{
							Graph.DrawImageRotateZoom((myImage)resList[res_idx],dx,dy,partImg_idx,pal_idx,alpha_idx,scale_x,scale_y,opBase.anchor_x,opBase.anchor_y,
									rotate,flip_idx,0,staticPixelOp);
						}
						else
						{
							Graph.DrawImageRotate((myImage)resList[res_idx],dx,dy,partImg_idx,pal_idx,alpha_idx,opBase.anchor_x,opBase.anchor_y,rotate,flip_idx,
									0,staticPixelOp);							
						}
					}
					else
					{
						if (scale_x != 100 && scale_y != 100)
						{
							Graph.DrawImageScale((myImage)resList[res_idx],dx,dy,partImg_idx,pal_idx,alpha_idx,scale_x,scale_y,opBase.anchor_x,opBase.anchor_y,flip_idx,
									0,staticPixelOp);
						}
						else
						{
							Graph.DrawImage((myImage)resList[res_idx],dx,dy,partImg_idx,pal_idx,alpha_idx,opBase.anchor_x,opBase.anchor_y,flip_idx
									,staticPixelOp);
						}
					}
				}
			}
			// 绘制容器动画
			else if (resList[res_idx].res_kind == 1)
			{
				AniContainer aniContain = (AniContainer)resList[res_idx];
				
				// The container is updated before its frame is computed, and it plays at its own
				// tick offset by keyFrame.
				AniContainer.Update(aniContain);
				
				int flip_idx = FlipToFlipChange(flip,getValue_KeyValueAttr(opBase, keyFrame, 5));
				aniContain.curWrapIndex = (byte)getValue_KeyValueAttr(opBase, keyFrame, 42);
				// Link动画效果
		    	if (opBase.aniLinkCount > 0)
		    	{
		    		if (AniLinkApply(opBase,keyFrame) == 1)
		    		{
		    			for (int i=0; i<link_data_count; i++)
		    			{
				    		switch (link_data_attr_list[i])
				    		{
				    		case 0:		// 偏移
				    			ox += link_data_value_list[i] & 0xFF;
				    			oy += (link_data_value_list[i] >> 16) & 0xFF;
				    			break;
				    		case 1:		// 缩放
				    			scale_x = (link_data_value_list[i] & 0xFF)*scale_x/100;
				    			scale_y = ((link_data_value_list[i] >> 16) & 0xFF)*scale_y/100;
				    			break;
				    		case 2:		// 旋转
				    			rotate += link_data_value_list[i];
				    			break;
				    		case 4:	// 像素制式
				    			// Container and character paths write link pixel settings into the
				    			// parameters passed down, not into staticPixelOp.
				    			pixel_kind = link_data_value_list[i];
				    			break;
				    		case 5:	// 像素数值
				    			pixel_val = link_data_value_list[i];
				    			break;
				    		case 6:	// 半色调色彩
				    			pixel_color = link_data_value_list[i];
				    			break;
				    		case 9:	// 图像(Flip)
					    		flip_idx = FlipToFlipChange(flip_idx,link_data_value_list[i]);
				    			break;
				    		case 10:		// 深度
				    			z += link_data_value_list[i];
				    			break;
				    		// Link attribute 32 overrides the wrap index taken from keyframe
				    		// attribute 42.
				    		case 32:
				    			aniContain.curWrapIndex = (byte)link_data_value_list[i];
				    			break;
				    		}
		    			}
		    		}
		    	}
		    	
		    	if (ox != 0)  ox = (ox*scale_x)/100;
		    	if (oy != 0)  oy = (oy*scale_y)/100;
		    	int dx,dy;
		    	if (flip_idx == 0)
		    	{
		    		dx = x+ox; dy = y+oy;
		    	}
		    	else
		    	{
		    		FlipMoveApply(x,y,ox,oy,flip_idx);
		    		dx = cons.wrapInt_x; dy = cons.wrapInt_y;
		    	}
                
		    	// 平截头体转换(Camera)
		    	if (Applet.curCameraView.visible > 0)
		    	{
		    		z += getValue_KeyValueAttr(opBase, keyFrame, 2);		    		
		    		Applet.curCameraView.CameraFrustum(dx,dy,scale_x,scale_y,z);
		    		dx=Applet.curCameraView.last_frustum_x; dy=Applet.curCameraView.last_frustum_y;
		    	}				
		    	// *** 绘制容器动画 ***
		    	pixel_color |= 0xffffffffff000000L;
		    	Paint_OP_Container_Ani(aniContain,
		    			                          aniContain.tick + keyFrame,
		    			                          dx, dy, z,scale_x,scale_y,rotate,flip_idx,
		    			                          pixel_kind,pixel_val,pixel_color);
			}
			else if (resList[res_idx].res_kind == 2)
			{
				StandingChara sChara = (StandingChara)resList[res_idx];
				int flip_idx = FlipToFlipChange(flip,getValue_KeyValueAttr(opBase, keyFrame, 5));
				// Link动画效果
		    	if (opBase.aniLinkCount > 0)
		    	{
		    		if (AniLinkApply(opBase,keyFrame) == 1)
		    		{
		    			for (int i=0; i<link_data_count; i++)
		    			{
				    		switch (link_data_attr_list[i])
				    		{
				    		case 0:		// 偏移
				    			ox += link_data_value_list[i] & 0xFF;
				    			oy += (link_data_value_list[i] >> 16) & 0xFF;
				    			break;
				    		case 1:		// 缩放
				    			scale_x = (link_data_value_list[i] & 0xFF)*scale_x/100;
				    			scale_y = ((link_data_value_list[i] >> 16) & 0xFF)*scale_y/100;
				    			break;
				    		case 2:		// 旋转
				    			rotate += link_data_value_list[i];
				    			break;
				    		case 4:	// 像素制式
				    			pixel_kind = link_data_value_list[i];
				    			break;
				    		case 5:	// 像素数值
				    			pixel_val = link_data_value_list[i];
				    			break;
				    		case 6:	// 半色调色彩
				    			pixel_color = link_data_value_list[i];
				    			break;
				    		case 9:	// 图像(Flip)
					    		flip_idx = FlipToFlipChange(flip_idx,link_data_value_list[i]);
				    			break;
				    		case 10:		// 深度
				    			z += link_data_value_list[i];
				    			break;
				    		}
		    			}
		    		}
		    	}
		    	
		    	if (ox != 0)  ox = (ox*scale_x)/100;
		    	if (oy != 0)  oy = (oy*scale_y)/100;
		    	int dx,dy;
		    	if (flip_idx == 0)
		    	{
		    		dx = x + ox; dy = y + oy;
		    	}
		    	else
		    	{
		    		FlipMoveApply(x,y,ox,oy,flip_idx);
		    		dx = cons.wrapInt_x; dy = cons.wrapInt_y;
		    	}
                
		    	// 平截头体转换(Camera)
		    	if (Applet.curCameraView.visible > 0)
		    	{
		    		z += getValue_KeyValueAttr(opBase, keyFrame, 2);		    		
		    		Applet.curCameraView.CameraFrustum(dx,dy,scale_x,scale_y,z);
		    		dx = Applet.curCameraView.last_frustum_x; dy = Applet.curCameraView.last_frustum_y;
		    	}
                
                // 站立角色动画
		    	if (keyFrame == opBase.key_start)
		    	{
		    		int motion_idx,pal_idx,cloth_idx;
		    		motion_idx = pal_idx = cloth_idx = -1;
		    		if (opBase.obj_kind == 11)
		    		{
		    			motion_idx = ((AniKeyObj_ViewRes_Simp)opBase).action_index;
		    			pal_idx = ((AniKeyObj_ViewRes_Simp)opBase).pal_index;
		    			cloth_idx = ((AniKeyObj_ViewRes_Simp)opBase).alpha_index;
		    		}
		    		else if (opBase.obj_kind == 13)
		    		{
		    			motion_idx = ((AniKeyObj_ViewRes_Simp_Ex)opBase).action_index;
		    			pal_idx = ((AniKeyObj_ViewRes_Simp_Ex)opBase).pal_index;
		    			cloth_idx = ((AniKeyObj_ViewRes_Simp_Ex)opBase).alpha_index;
		    		}
		    		// 255 表示未设定
		    		if (motion_idx == 255 || motion_idx == -1) motion_idx = 0;
		    		if (pal_idx == 255 || pal_idx == -1) pal_idx = 0;
		    		if (cloth_idx == 255 || cloth_idx == -1) cloth_idx = 0;
		    		// Any other negative value leaves the character's current setting unchanged.
		    		if (motion_idx >= 0) sChara.curMotion = (byte)motion_idx;
		    		if (pal_idx >= 0) sChara.curFace = (byte)pal_idx;
		    		if (cloth_idx >= 0) sChara.curCloth = (byte)cloth_idx;
		    	}
		    	else
				{
					if (opBase.obj_kind == 13)
					{
						int dat;
						if (((AniKeyObj_ViewRes_Simp_Ex)opBase).list_actionIndex != null)
						{
							dat = getValue_precision(((AniKeyObj_ViewRes_Simp_Ex)opBase).list_actionIndex,
								                     keyFrame,42);
							// Later frames of kind 13 follow the per-frame lists, and a negative
							// value keeps the current motion or face.
							if (dat >= 0) sChara.curMotion = (byte)dat;
						}
						if (((AniKeyObj_ViewRes_Simp_Ex)opBase).list_paletteIndex != null)
						{
							dat = getValue_precision(((AniKeyObj_ViewRes_Simp_Ex)opBase).list_paletteIndex,
								                     keyFrame,19);
							if (dat >= 0) sChara.curFace = (byte)dat;
						}
					}
				}
		    	// 绘制站立动画
                pixel_color |= 0xffffffffff000000L;
				// The character animates on its own tick, not on keyFrame.
				sChara.Paint_StandCharacter(sChara.tick,dx,dy,z,scale_x,scale_y,rotate,flip_idx,pixel_kind,pixel_val,pixel_color);
			}
		}
		return opresult;
	}
	
	/**
	 * These link lists are static and shared, with 30 slots; each loop reads only the first
	 * link_data_count entries.
	 */
	static byte[] link_data_attr_list = new byte[30];
	static int[] link_data_value_list = new int[30];
	static int link_data_count = 0;
}
