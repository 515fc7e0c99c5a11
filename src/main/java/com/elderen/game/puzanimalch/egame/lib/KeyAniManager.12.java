package com.elderen.game.puzanimalch.egame.lib;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.ResourceManager;
import com.elderen.game.puzanimalch.egame.cons;

/**
 * Static scratch objects are shared by every draw call, and each call overwrites them before use.
 */
public class KeyAniManager {
	
	static int link_data_count;
	static PixelOp staticPixelOp = new PixelOp();
	static Deform_RSP staticDeform = new Deform_RSP();
	static stVector3 screenVec3[] = new stVector3[4];
	static stVector3 calcVec3[] = new stVector3[4];
	static stCoordinate coord4[] = new stCoordinate[4];
	/**
	 * Parallel lists: entry i's code in link_data_attr_list decides how link_data_value_list[i] is
	 * applied. Only the first link_data_count entries are read, out of 30 slots.
	 */
	static byte link_data_attr_list[] = new byte[30];
	static int link_data_value_list[] = new int[30];

	// Draws one view-resource key object at keyFrame. Returns 1 once the key range has ended, otherwise 0.
	public static int Paint_OP_ViewRes(AniKeyObj opBase, myViewRes resList[], short [] res_id_list, short[] res_use_list, int keyFrame, int x, int y, int z, int scale_x, int scale_y, int rotate, int flip, int pixel_kind, int pixel_val, long pixel_color)
	{
		// Before the key range begins, nothing is drawn and the object is not reported as ended.
		if(keyFrame < opBase.key_start)
			return 0;

		// A key_end of 0 or less means the range never ends, so 1 is never returned.
		if(keyFrame >= opBase.key_end && opBase.key_end > 0)
			return 1;
		
		// A zero in attribute 7 hides the object for this frame without ending it.
		if(KeyAniManager.getValue_KeyValueAttr(opBase,keyFrame,7) == 0)
			return 0;

		myViewRes pViewRes;
		int pos_x,pos_y;
		int scaleX,scaleY;
		int angle;
		int flip_work;
		
		int dx,dy;
		
		int part_index = 0,pal_index = 0,alpha_index = 0;
		int clip_x = 0, clip_y = 0, clip_width = 0, clip_height = 0;
		int shear_x = 0, shear_y = 0,persp_h = 0,persp_v = 0;
		int anchor_x,anchor_y;

		int i,attr;

		// Each aniCalcBit selects keyed values over the fixed field: 1 position, 4 scale, 2
		// rotation, 0x20 pixel op, 0x40 anchor, 0x100 shear, 0x200 perspective, 0x8000 clip.
		if((opBase.aniCalcBit & 1) == 0)
		{
			pos_x = opBase.pos_x; pos_y = opBase.pos_y;
		}
		else
		{
			pos_x = getValue_KeyValueAttr(opBase,keyFrame,0);
			pos_y = getValue_KeyValueAttr(opBase,keyFrame,1);
		}
		
		if((opBase.aniCalcBit & 4) == 0)
		{
			// Scales are percents and integer division truncates. For example, 150 * 50 / 100
			// gives 75.
			scaleX = opBase.scale_x * scale_x / 100;
			scaleY = opBase.scale_y * scale_y / 100;
		}
		else
		{
			scaleX = getValue_KeyValueAttr(opBase,keyFrame,3) * scale_x / 100;
			scaleY = getValue_KeyValueAttr(opBase,keyFrame,4) * scale_y / 100;
		}
		
		if ((opBase.aniCalcBit & 2) == 0)
			angle = rotate + opBase.rotate;
		else
			angle = rotate + KeyAniManager.getValue_KeyValueAttr(opBase,keyFrame,6);
			
		if ((opBase.aniCalcBit & 0x20) == 0)
		{
			// A nonzero pixel_kind from the caller replaces both the object's kind and value. The
			// color always comes from the object.
			if(pixel_kind == 0)
		   	{
		    	staticPixelOp.kind = opBase.pixelop_kind;
		        staticPixelOp.value = opBase.pixelop_value;
		    }
		    else
		    {
		    	staticPixelOp.kind = pixel_kind;
		        staticPixelOp.value = pixel_val;
		    }

		    staticPixelOp.color = opBase.pixelop_color;
		}
		else
		{
		   	if(pixel_kind == 0)
		   	{
		        staticPixelOp.kind = getValue_KeyValueAttr(opBase,keyFrame,8);
		        staticPixelOp.value = getValue_KeyValueAttr(opBase,keyFrame,9);
		    }
			else
			{
		    	staticPixelOp.kind = pixel_kind;
		        staticPixelOp.value = pixel_val;
		    }
			
		    staticPixelOp.color = getValue_KeyValueAttr(opBase,keyFrame,10);
		}
	
		// Attribute 17 picks the resource slot. The slot is loaded on first use and kept in
		// resList. If loading fails, nothing is drawn and the next call tries again.
		int res_idx = getValue_KeyValueAttr(opBase,keyFrame,17);
		
		if(resList[res_idx] == null)
		{
			resList[res_idx] = ClbLoader.CreateMyViewResource(res_id_list[res_idx], ResourceManager.imgResHashTable, res_use_list[res_idx], 0);
			if(resList[res_idx] == null)
				return 0;
		}
		pViewRes = resList[res_idx];

		// res_kind: 0 image, 1 animation container, 2 standing character
		switch( pViewRes.res_kind)
		{
			case 0:
				// obj_kind: 24 ViewRes, 25 ViewRes_Clip, 26 ViewRes_Ex, otherwise ViewRes_Ex_Clip
				if(opBase.obj_kind == 24)
				{
					AniKeyObj_ViewRes opObj = (AniKeyObj_ViewRes)opBase;

					part_index = opObj.partImg_index;
					pal_index = opObj.pal_index;
					alpha_index = opObj.alpha_index;
					flip_work = opObj.flip;
					flip = FlipToFlipChange(flip,flip_work);	
				}
				else if(opBase.obj_kind == 25)
				{
					AniKeyObj_ViewRes_Clip opObj = (AniKeyObj_ViewRes_Clip)opBase;

					part_index = opObj.partImg_index;
					pal_index = opObj.pal_index;
					alpha_index = opObj.alpha_index;
					flip_work = opObj.flip;
					flip = FlipToFlipChange(flip,flip_work);	
					clip_x = opObj.clip_x;
					clip_y = opObj.clip_y;
					clip_width = opObj.clip_width;
					clip_height = opObj.clip_height;
				}
				else
				{
					part_index = getValue_KeyValueAttr(opBase,keyFrame,18);
					pal_index = getValue_KeyValueAttr(opBase,keyFrame,19);
					alpha_index = getValue_KeyValueAttr(opBase,keyFrame,20);
					flip_work = getValue_KeyValueAttr(opBase,keyFrame,5);
					flip = FlipToFlipChange(flip,flip_work);

					if(opBase.obj_kind == 26)
					{
						AniKeyObj_ViewRes_Ex opObj = (AniKeyObj_ViewRes_Ex)opBase;

						if ((opObj.aniCalcBit & 0x200) == 0)
						{
							persp_h = opObj.perspect_h;
							persp_v = opObj.perspect_v;
						}
						else
						{
							persp_h = getValue_KeyValueAttr(opBase,keyFrame,15);
							persp_v = getValue_KeyValueAttr(opBase,keyFrame,16);
						}
						
					
						if ((opObj.aniCalcBit & 0x100) == 0)
						{
							shear_x = opObj.shear_x;
							shear_y = opObj.shear_y;
						}
						else
						{
							shear_x = getValue_KeyValueAttr(opBase,keyFrame,13);
							shear_y = getValue_KeyValueAttr(opBase,keyFrame,14);
						}
					}
					else
					{
						AniKeyObj_ViewRes_Ex_Clip opObj = (AniKeyObj_ViewRes_Ex_Clip)opBase;

						if ((opObj.aniCalcBit & 0x200) == 0)
						{
							persp_h = opObj.perspect_h;
							persp_v = opObj.perspect_v;
						}
						else
						{
							persp_h = getValue_KeyValueAttr(opBase,keyFrame,15);
							persp_v = getValue_KeyValueAttr(opBase,keyFrame,16);
						}
						
					
						if ((opObj.aniCalcBit & 0x100) == 0)
						{
							shear_x = opObj.shear_x;
							shear_y = opObj.shear_y;
						}
						else
						{
							shear_x = getValue_KeyValueAttr(opBase,keyFrame,13);
							shear_y = getValue_KeyValueAttr(opBase,keyFrame,14);
						}

						if ((opBase.aniCalcBit & 0x8000) == 0)
						{
							clip_x = opObj.clip_x;
							clip_y = opObj.clip_y;
							clip_width = opObj.clip_width;
							clip_height = opObj.clip_height;
						}
						else
						{
							clip_x = getValue_KeyValueAttr(opBase,keyFrame,21);
							clip_y = getValue_KeyValueAttr(opBase,keyFrame,22);
							clip_width = getValue_KeyValueAttr(opBase,keyFrame,23);
							clip_height = getValue_KeyValueAttr(opBase,keyFrame,24);
						}
					}
				}
		
				if ((opBase.aniCalcBit & 0x40) == 0)
				{
					anchor_x = opBase.anchor_x;
					anchor_y = opBase.anchor_y;
				}
				else
				{
					anchor_x = getValue_KeyValueAttr(opBase,keyFrame,11);
					anchor_y = getValue_KeyValueAttr(opBase,keyFrame,12);
				}


				if(opBase.aniLinkCount > 0)
			    {
			        if(AniLinkApply(opBase,keyFrame) == 1)
			        {
			            for( i = 0; i < link_data_count; i++)
			            {
			                attr = link_data_attr_list[i];
			                switch(attr)
			                {
				                case 0:
				                    // Link values pack two unsigned bytes: bits 0-7 for x and bits
				                    // 16-23 for y, so a link can only add 0..255 per axis. For
				                    // example, 0x00050003 adds 3 to pos_x and 5 to pos_y.
				                    pos_x += (link_data_value_list[i] & 0xff);
				                    pos_y += ((link_data_value_list[i] >> 16) & 0xff);
				                    break;
				                case 1:
				                    // Each byte is a percent applied on top of the current scale.
				                    // For example, 0x00320064 leaves scaleX as it is (100%) and
				                    // halves scaleY, so 200 becomes 100.
				                    scaleX = (link_data_value_list[i] & 0xff) * scaleX / 100;
				                    scaleY = ((link_data_value_list[i] >> 16) & 0xff) * scaleY / 100;
				                    break;
				                case 2:
				                    angle += link_data_value_list[i];
				                    break;
				                case 4:
				                    pixel_kind = link_data_value_list[i];
				                    break;
				                case 5:
				                    pixel_val = link_data_value_list[i];
				                    break;
				                case 6:
				                    pixel_color = link_data_value_list[i];
				                    break;
				                case 7:
				                    anchor_x = link_data_value_list[i];
				                    break;
				                case 8:
				                    anchor_y = link_data_value_list[i];
				                    break;
				                case 9:
				                    flip = FlipToFlipChange(flip,(int)link_data_value_list[i]);
				                    break;
				                case 10:
				                    z += link_data_value_list[i];
				                    break;
				                case 11:
				                    shear_x += link_data_value_list[i]; 
				                    break;
				                case 12:
				                    shear_y += link_data_value_list[i]; 
				                    break;
				                case 13:
				                    persp_h += link_data_value_list[i]; 
				                    break;
				                case 14:
				                    persp_v += link_data_value_list[i]; 
				                    break;
				                case 16:
				                    part_index = link_data_value_list[i];
				                    break;
				                case 17:
				                    pal_index = link_data_value_list[i];
				                    break;
				                case 18:
				                    alpha_index = link_data_value_list[i];
				                    break;
				                case 19:
				                    clip_x += (link_data_value_list[i] & 0xff);
				                    clip_y += ((link_data_value_list[i] >> 16) & 0xff);
				                    break;
				                case 20:
				                    clip_width += (link_data_value_list[i] & 0xff);
				                    clip_height += ((link_data_value_list[i] >> 16) & 0xff);
				                    break;
			                }
			            }
			        }
			    }

			    // Position is scaled only when the anchor is outside 0..2. For example, pos_x 40
			    // with scaleX 150 becomes 60.
			    if(pos_x != 0 && ((anchor_x < 0) || (anchor_x > 2)))
			    {
			        pos_x = pos_x * scaleX / 100;
			    }
			    if(pos_y != 0 && ((anchor_y < 0) || (anchor_y > 2)))
			    {
			        pos_y = pos_y * scaleY / 100;
			    }

				if(flip == 0)
				{
					dx = x + pos_x;
					dy = y + pos_y;
				}
				else
				{
					FlipMoveApply(x,y,pos_x,pos_y,flip);
					// FlipMoveApply returns its result through cons.wrapInt_x/y, so these must be
					// read right after the call.
					dx = cons.wrapInt_x;
					dy = cons.wrapInt_y;
				}	
					

				// With the camera active, depth from attribute 2 is added before projection, and
				// the projected point replaces dx and dy.
				if (Applet.curCameraView.visible > 0)
				{
					z += getValue_KeyValueAttr(opBase,keyFrame,2);
					Applet.curCameraView.CameraFrustum(dx,dy,scaleX,scaleY,z);
					dx = Applet.curCameraView.last_frustum_x;
					dy = Applet.curCameraView.last_frustum_y;
				}
					

				// Sets every bit above the low 24, so only the low 24 bits of the stored color are
				// kept as given.
				staticPixelOp.color |= 0xffffffffff000000L;
				// Kinds 25 and clip-ex draw the clip rectangle of the part, while kinds 24 and 26
				// draw the whole part.
				if (opBase.obj_kind != 24 && 
					opBase.obj_kind != 26) 
				{
					// Java's remainder keeps the sign, but any whole turn (360, -720) gives 0 and
					// skips the rotate path.
					if(angle % 360 != 0)
					{
						// Zoom is used only when both factors differ from 100. A change on one
						// axis alone goes through the unscaled call.
						if((scaleX != 100) && (scaleY != 100))
						{
							Graph.DrawImageRotateZoomPart(((myImage)pViewRes),dx,dy,clip_width,clip_height,clip_x,clip_y,part_index,pal_index,alpha_index,scaleX,scaleY,anchor_x,anchor_y,angle,flip,0,staticPixelOp);
						}
					    else
					    	Graph.DrawImageRotatePart(((myImage)pViewRes),dx,dy,clip_width,clip_height,clip_x,clip_y,part_index,pal_index,alpha_index,anchor_x,anchor_y,angle,flip,0,staticPixelOp);
					}
					else if((scaleX != 100) && (scaleY != 100))
					{
					    Graph.DrawImageScalePart(((myImage)pViewRes),dx,dy,clip_width,clip_height,clip_x,clip_y,part_index,pal_index,alpha_index,scaleX,scaleY,anchor_x,anchor_y,flip,0,staticPixelOp);
					}
					else
					    Graph.DrawImagePart(((myImage)pViewRes),dx,dy,clip_width,clip_height,clip_x,clip_y,part_index,pal_index,alpha_index,anchor_x,anchor_y,flip,staticPixelOp);
					
				}
				else
				{
					// Any shear or perspective takes the deform path, which carries rotation,
					// scale, flip and anchor itself.
					if(shear_x != 0 || shear_y != 0 || persp_h != 0 || persp_v != 0)
					{
						// Resets the shared deformer so values from the previous call do not leak
						// into this draw.
						staticDeform.init();
						
						staticDeform.shear_x = shear_x;
						staticDeform.shear_y = shear_y;
						staticDeform.perspect_h = persp_h;
						staticDeform.perspect_v = persp_v;
						
						staticDeform.rotate = angle;
						staticDeform.scale_x = scaleX;
						staticDeform.scale_y = scaleY;
						staticDeform.flip = (byte)flip;
						staticDeform.anchor_x = (short)anchor_x;
						staticDeform.anchor_y = (short)anchor_y;
						
						staticDeform.deform = 1;
						
						ClbMath.set_DefaultCoordinate(coord4);
						// The four corners are built from the part's size, then moved through the
						// camera matrix. Flip is applied after that transform.
						ClbMath.VertexDeform_Rspc(screenVec3,myImage.getWidth_Image((myImage)pViewRes,part_index),myImage.getHeight_Image((myImage)pViewRes,part_index),staticDeform);
						for(i=0; i<4; i++)
						{
							ClbMath.MultVector3_Matrix44(calcVec3[i],screenVec3[i],ClbMath.gCamera.matrix.mat);
						}
						if(flip != 0)
							ClbMath.FlipVertex_vector3(calcVec3,4,flip);
					    Graph.DrawImage_Deform((myImage)pViewRes,dx,dy,part_index,pal_index,alpha_index,calcVec3,coord4,KeyAniManager.staticPixelOp);
					}
					else if(angle % 360 != 0)
					{
						if ((scaleX != 100) && (scaleY != 100))
							Graph.DrawImageRotateZoom(((myImage)pViewRes),dx,dy,part_index,pal_index,alpha_index,scaleX,scaleY,anchor_x,anchor_y,angle,flip,0,staticPixelOp);
					    else
					    	Graph.DrawImageRotate(((myImage)pViewRes),dx,dy,part_index,pal_index,alpha_index,anchor_x,anchor_y,angle,flip,0,staticPixelOp);
					}
					else if((scaleX != 100) && (scaleY != 100))
					    Graph.DrawImageScale(((myImage)pViewRes),dx,dy,part_index,pal_index,alpha_index,scaleX,scaleY,anchor_x,anchor_y,flip,0,staticPixelOp);
					else
					    Graph.DrawImage(((myImage)pViewRes),dx,dy,part_index,pal_index,alpha_index,anchor_x,anchor_y,flip,staticPixelOp);
				}
				break;
				
			// The container is updated before attribute 42 sets its wrap index, and link code 32
			// can still override that index.
			case 1:
				AniContainer aniContain = (AniContainer)pViewRes;
				
				AniContainer.Update(aniContain);
				aniContain.curWrapIndex = (byte)getValue_KeyValueAttr(opBase,keyFrame,42);
				
	            if(opBase.aniLinkCount > 0)
			    {
			        if(AniLinkApply(opBase,keyFrame) == 1)
			        {
			            for( i = 0; i < link_data_count; i++)
			            {
			                attr = link_data_attr_list[i];
			                switch(attr)
			                {
			                case 0:
			                    pos_x += (link_data_value_list[i] & 0xff);
			                    pos_y += ((link_data_value_list[i] >> 16) & 0xff);
			                    break;
			                case 1:
			                    scaleX = (link_data_value_list[i] & 0xff) * scaleX / 100;
			                    scaleY = ((link_data_value_list[i] >> 16) & 0xff) * scaleY / 100;
			                    break;
			                case 2:
			                    angle += link_data_value_list[i];
			                    break;
			                case 4:
			                	pixel_kind = link_data_value_list[i];
			                	break;
			                case 5:
			                    pixel_val = link_data_value_list[i];
			                    break;
			                case 6:
			                    pixel_color = (link_data_value_list[i]);
			                    break;
			                case 10:
			                    z += link_data_value_list[i];
			                    break;
			                case 9:
			                    flip = FlipToFlipChange(flip,(int)link_data_value_list[i]);
			                    break;
			                case 32:
			                	aniContain.curWrapIndex = (byte)link_data_value_list[i];
			                	break;
			                }
			            }
			        }
			    }

			    // Containers and characters always scale their offset, whatever the anchor.
			    if(pos_x != 0)
			    {
			        pos_x = pos_x * scaleX / 100;
			    }
			    if(pos_y != 0)
			    {
			    	pos_y = pos_y * scaleY / 100;
			    }

				if(flip == 0)
				{
					dx = x + pos_x;
					dy = y + pos_y;
				}
				else
				{
					FlipMoveApply(x,y,pos_x,pos_y,flip);
					
					dx = cons.wrapInt_x;
					dy = cons.wrapInt_y;
				}
					

				if (Applet.curCameraView.visible > 0)
				{
					z += getValue_KeyValueAttr(opBase,keyFrame,2);
					Applet.curCameraView.CameraFrustum(dx,dy,scaleX,scaleY,z);
					dx = Applet.curCameraView.last_frustum_x;
					dy = Applet.curCameraView.last_frustum_y;
				}
					
				pixel_color |= 0xffffffffff000000L;

				// The container plays at its own tick offset by keyFrame.
				Paint_OP_Container_Ani( aniContain,aniContain.tick+keyFrame,dx,dy,z,scaleX,scaleY,angle,flip,pixel_kind,pixel_val,pixel_color);
				
				break;
			case 2:

				StandingChara sChara = (StandingChara)pViewRes;
				
				if(opBase.aniLinkCount > 0)
			    {
			        if(AniLinkApply(opBase,keyFrame) == 1)
			        {
			            for( i = 0; i < link_data_count; i++)
			            {
			                attr = link_data_attr_list[i];
			                switch(attr)
			                {
			                case 0:
			                    pos_x += (link_data_value_list[i] & 0xff);
			                    pos_y += ((link_data_value_list[i] >> 16) & 0xff);
			                    break;
			                case 1:
			                    scaleX = (link_data_value_list[i] & 0xff) * scaleX / 100;
			                    scaleY = ((link_data_value_list[i] >> 16) & 0xff) * scaleY / 100;
			                    break;
			                case 2:
			                    angle += link_data_value_list[i];
			                    break;
			                case 4:
			                	pixel_kind = link_data_value_list[i];
			                	break;
			                case 5:
			                    pixel_val = link_data_value_list[i];
			                    break;
			                case 6:
			                    pixel_color = (link_data_value_list[i]);
			                    break;
			                case 10:
			                    z += link_data_value_list[i];
			                    break;
			                case 9:
			                    flip = FlipToFlipChange(flip,(int)link_data_value_list[i]);
			                    break;
			                }
			            }
			        }
			    }

			    if(pos_x != 0)
			    {
			        pos_x = pos_x * scaleX / 100;
			    }
			    if(pos_y != 0)
			    {
			    	pos_y = pos_y * scaleY / 100;
			    }

				if(flip == 0)
				{
					dx = x + pos_x;
					dy = y + pos_y;
				}
				else
				{
					FlipMoveApply(x,y,pos_x,pos_y,flip);
					
					dx = cons.wrapInt_x;
					dy = cons.wrapInt_y;
				}
					

				if (Applet.curCameraView.visible > 0)
				{
					z += getValue_KeyValueAttr(opBase,keyFrame,2);
					Applet.curCameraView.CameraFrustum(dx,dy,scaleX,scaleY,z);
					dx = Applet.curCameraView.last_frustum_x;
					dy = Applet.curCameraView.last_frustum_y;
				}
					
				int motion, face, cloth, accesory, effect;
				// Only the first key frame takes the static indices. 255 or -1 in motion, face or
				// cloth mean index 0. Accessory and effect come from shear_x/shear_y and are left
				// unchanged when negative.
				if(keyFrame == opBase.key_start)
				{
					motion = -1;face = -1;cloth = -1;accesory = -1;effect = -1;
					if(opBase.obj_kind == 24)
					{
						motion = ((AniKeyObj_ViewRes)opBase).action_index;
						face = ((AniKeyObj_ViewRes)opBase).pal_index;
						cloth = ((AniKeyObj_ViewRes)opBase).alpha_index;
					}
					else if(opBase.obj_kind == 26)
					{
						motion = ((AniKeyObj_ViewRes_Ex)opBase).action_index;
						face = ((AniKeyObj_ViewRes_Ex)opBase).pal_index;
						cloth = ((AniKeyObj_ViewRes_Ex)opBase).alpha_index;
						accesory = ((AniKeyObj_ViewRes_Ex)opBase).shear_x;
						effect = ((AniKeyObj_ViewRes_Ex)opBase).shear_y;
					}
					
					if(motion==255 || motion == -1) motion = 0;
					if(face==255 || face == -1) face = 0;
					if(cloth ==255 || cloth == -1) cloth = 0;
					
					if(motion >= 0) sChara.curMotion = (byte)motion;
					if(face >= 0) sChara.curFace = (byte)face;
					if(cloth >= 0) sChara.curCloth = (byte)cloth;
					if(accesory >= 0) sChara.curAccesory = accesory;
					if(effect >= 0) sChara.curEffect = (byte)effect;
				}
				else
				{
					// Later frames read the per-frame lists. A negative result keeps the
					// character's current value. Kind 24 updates only the motion.
					if(opBase.obj_kind == 24)
					{
						motion = getValue_precision(((AniKeyObj_ViewRes)opBase).list_actionIndex, keyFrame, 42);
						if(motion >= 0) sChara.curMotion = (byte)motion;
					}
					else if(opBase.obj_kind == 26)
					{
						motion = getValue_precision(((AniKeyObj_ViewRes_Ex)opBase).list_actionIndex, keyFrame, 42);
						face = getValue_precision(((AniKeyObj_ViewRes_Ex)opBase).list_paletteIndex, keyFrame, 19);
						cloth = getValue_precision(((AniKeyObj_ViewRes_Ex)opBase).list_alphaIndex, keyFrame, 20);
						accesory = getValue_precision(((AniKeyObj_ViewRes_Ex)opBase).list_shear_x, keyFrame, 13);
						effect = getValue_precision(((AniKeyObj_ViewRes_Ex)opBase).list_shear_y, keyFrame, 14);
						
						if(motion >= 0) sChara.curMotion = (byte)motion;
						if(face >= 0) sChara.curFace = (byte)face;
						if(cloth >= 0) sChara.curCloth = (byte)cloth;
						if(accesory >= 0) sChara.curAccesory = accesory;
						if(effect >= 0) sChara.curEffect = (byte)effect;
					}
				
				}

				pixel_color |= 0xffffffffff000000L;
				
				// The character is drawn at its own tick, not at keyFrame.
				sChara.Paint_StandCharacter(sChara.tick,dx,dy,z,scaleX,scaleY,angle,flip,pixel_kind,pixel_val,pixel_color);
				break;
		}
			// Every drawn kind, and any unknown res_kind, reports the object as still running.
			return 0;
	}

}
