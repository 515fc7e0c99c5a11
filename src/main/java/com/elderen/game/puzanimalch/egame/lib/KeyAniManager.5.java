package com.elderen.game.puzanimalch.egame.lib;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.cons;

public class KeyAniManager {
	
	/**
	 * Shared buffers holding at most 30 link entries. Each loop reads them right after
	 * AniLinkApply returns 1, so the static state must not be touched in between.
	 */
	static byte link_data_attr_list[] = new byte[30];
	static int link_data_value_list[] = new int[30];
	static int link_data_count;
	/**
	 * Used by Update_OP_Camera_Ani. Paint_OP_Container_Ani declares its own local temp, which
	 * hides this field.
	 */
	static int temp;
	
	/**
	 * Slots are nulled after deletion, so a second call skips them. Null slots are ignored.
	 */
	public static void FreeViewResAll(myViewRes resList[],int count) {
		for(int i=0;i<count;i++)
		{
			if(resList[i] != null)
			{
				cons.SAFE_DELETE_VIEWRES(resList[i]);
				resList[i] = null;
			}
		}
	}
	public static void ResetTickViewResInnerAniContainer(myViewRes resList[],int count) {
		for(int i=0;i<count;i++)
		{
			// Only entries with res_kind 1 are AniContainers. Setting tick to -1 restarts their
			// timing.
			if(resList[i] != null && resList[i].res_kind == 1)
			{
				((AniContainer)resList[i]).tick = -1;
			}
		}
	
	}
	public static void ResetTickWrapInnerAniContainer(AniKeyObj_Base wrapBase, myViewRes resList[]) {
		int partListCount = 0;
		AniKeyObj_Base partList[] = null;
		AniKeyObj_Base objBase;
		
		// Only wrap kinds 0, 9, 10, 22 and 23 have part lists. Any other kind leaves the count at
		// 0, so nothing is reset.
		switch(wrapBase.obj_kind)
		{
		case 0:
			AniKeyObj_Wrap_Base wrapObj = (AniKeyObj_Wrap_Base)wrapBase;
			partListCount = wrapObj.partListCount;
			partList = wrapObj.partList;
			break;
		case 9:
			AniKeyObj_Wrap_Simp wrapObjSimp = (AniKeyObj_Wrap_Simp)wrapBase;
			partListCount = wrapObjSimp.partListCount;
			partList = wrapObjSimp.partList;
			break;
		case 10:
			AniKeyObj_Wrap_Simp_Ex wrapObjSimpEx = (AniKeyObj_Wrap_Simp_Ex)wrapBase;
			partListCount = wrapObjSimpEx.partListCount;
			partList = wrapObjSimpEx.partList;
			break;
		case 22:
			AniKeyObj_Wrap wrapObjEx = (AniKeyObj_Wrap)wrapBase;
			partListCount = wrapObjEx.partListCount;
			partList = wrapObjEx.partList;
			break;
		case 23:
			AniKeyObj_Wrap_Ex wrapObjEx2 = (AniKeyObj_Wrap_Ex)wrapBase;
			partListCount = wrapObjEx2.partListCount;
			partList = wrapObjEx2.partList;
			break;
		}
		
		for(int i=0;i<partListCount;i++)
		{
			objBase = partList[i];

			switch(objBase.obj_kind)
			{
			case 1:
			case 2:
			case 11:
			case 12:
			case 13:
			case 14:
			case 24:
			case 25:
			case 26:
			case 27:
				ResetTickViewResInnerAniContainer(objBase,resList);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * The resource index comes from img_index or from attribute 17 at frame 0. Kinds that are not
	 * view kinds return without touching resList.
	 */
	public static void ResetTickViewResInnerAniContainer(AniKeyObj_Base viewBase, myViewRes resList[]) {
		int res_idx;
		
		switch(viewBase.obj_kind)
		{
		case 1:
			AniKeyObj_ViewRes_Base opObj = (AniKeyObj_ViewRes_Base)viewBase;
			res_idx = opObj.img_index;
			break;
		case 2:
			AniKeyObj_ViewRes_Base_Clip opObj2 = (AniKeyObj_ViewRes_Base_Clip)viewBase;
			res_idx = opObj2.img_index;
			break;

		case 11:
		case 12:
		case 13:
		case 14:
			AniKeyObj_Simp opObj3 = (AniKeyObj_Simp)viewBase;
			res_idx = getValue_KeyValueAttr(opObj3,0,17);
			break;

		case 24:
		case 25:
		case 26:
		case 27:
			AniKeyObj opObj4 = (AniKeyObj)viewBase;
			res_idx = getValue_KeyValueAttr(opObj4,0,17);
			break;
		default:
			return;
		}
		if(resList[res_idx] != null && resList[res_idx].res_kind == 1)
		{
			((AniContainer)resList[res_idx]).tick = -1;
		}
	
	}
	public static void paint_StandingChara(StandingChara charaData,int tick,int x,int y,int z,int scale_x, int scale_y, int rotate, int _flip,
			int pixel_kind,int pixel_value,long pixel_color) {
			// A null character is skipped without painting.
			if(charaData != null)
			{
				charaData.Paint_StandCharacter(tick, x, y, z, scale_x, scale_y, rotate, _flip,
								pixel_kind, pixel_value, pixel_color);
			}
	}	
	
	/**
	 * A null PixelOp paints with kind, value and color all 0.
	 */
	public static int Paint_OP_Container_Ani(AniContainer aniContain, int keyFrame,int x,int y,int z,int scale_x, int scale_y, int rotate, int flip, PixelOp pixelop) {
		if(pixelop != null)
			return Paint_OP_Container_Ani(aniContain,keyFrame, x,y,z,scale_x, scale_y, rotate, flip,
						pixelop.kind, pixelop.value, pixelop.color);
		else
			return Paint_OP_Container_Ani(aniContain,keyFrame, x,y,z,scale_x, scale_y, rotate, flip,
					0, 0, 0);
	}
	public static int Paint_OP_Container_Ani(AniContainer aniContain, int keyFrame,int x,int y,int z,int scale_x, int scale_y, int rotate, int flip,
											int pixel_kind,int pixel_val,long pixel_color) {
		AniKeyObj_Container_Base a_containBase;
		AniKeyObj_Container_Simp a_containSimp;
		AniKeyObj_Container_Simp_Ex a_containSimp2;
		AniKeyObj_Container a_contain2;
		AniKeyObj_Container_Ex a_contain3;
		AniKeyObj_Base a_keyObjBase;
		int retVal = 0;
		int i;
		AniKeyObj_Base camObj;
		AniList_Pos list_script = null;
		ScriptInstance scriptInst = null;
		
		int ox=0,oy=0;
		int drawX,drawY;
		
		// Kind 7 adds action_index as an offset to curWrapIndex, while the other kinds replace it.
		// An unknown kind keeps curWrapIndex.
		int wrap_idx = aniContain.curWrapIndex;

		// This is set before the range checks, so it changes even when the call returns early.
		Applet.script.curEditAniContainer = aniContain;
		
		a_keyObjBase = aniContain.aniObj;
		switch( a_keyObjBase.obj_kind )
		{
		case 7:
			a_containBase = (AniKeyObj_Container_Base)a_keyObjBase;

			// A frame before key_start returns 0 and a frame at or past key_end returns 1. A
			// key_end of 0 means the container never ends.
			if( keyFrame < a_containBase.key_start ) return 0;
			else if( keyFrame >= a_containBase.key_end && a_containBase.key_end > 0 ) return 1;

			wrap_idx += a_containBase.action_index;

			ox = a_containBase.pos_x;
			oy = a_containBase.pos_y;
			break;
			
		case 19:
			a_containSimp = (AniKeyObj_Container_Simp)a_keyObjBase;

			if( keyFrame < a_containSimp.key_start ) return 0;
			else if( keyFrame >= a_containSimp.key_end && a_containSimp.key_end > 0 ) return 1;

			wrap_idx = getValue_KeyValueAttr( a_containSimp, keyFrame, 42 );
			ox = getValue_KeyValueAttr( a_containSimp, keyFrame, 0 );
			oy = getValue_KeyValueAttr( a_containSimp, keyFrame, 1 );

			break;
			
		case 20:
			a_containSimp2 = (AniKeyObj_Container_Simp_Ex)a_keyObjBase;

			if( keyFrame < a_containSimp2.key_start ) return 0;
			else if( keyFrame >= a_containSimp2.key_end && a_containSimp2.key_end > 0 ) return 1;

			wrap_idx = getValue_KeyValueAttr( a_containSimp2, keyFrame, 42 );
			ox = getValue_KeyValueAttr( a_containSimp2, keyFrame, 0 );
			oy = getValue_KeyValueAttr( a_containSimp2, keyFrame, 1 );

			list_script = a_containSimp2.list_script;
			scriptInst = a_containSimp2.scriptInst;

			break;

		case 35:
			a_contain2 = (AniKeyObj_Container)a_keyObjBase;

			if( keyFrame < a_contain2.key_start ) return 0;
			else if( keyFrame >= a_contain2.key_end && a_contain2.key_end > 0 ) return 1;

			// Attribute 7 works as visibility, and a value of 0 returns 0 without painting.
			if( getValue_KeyValueAttr( a_contain2,keyFrame, 7) == 0 ) return 0;

			// each aniCalcBit selects the animated key value over the fixed one
			if( (a_contain2.aniCalcBit & 0x80) == 0 ){
				wrap_idx = a_contain2.action_index;
			}else{
				wrap_idx = getValue_KeyValueAttr( a_contain2, keyFrame,42);
			}

			if( (a_contain2.aniCalcBit & 1) == 0 ){			
				ox = a_contain2.pos_x;
				oy = a_contain2.pos_y;
			}else{
				ox = getValue_KeyValueAttr( a_contain2, keyFrame,0 );
				oy = getValue_KeyValueAttr( a_contain2, keyFrame,1 );
			}

			if( (a_contain2.aniCalcBit & 4) == 0 ){
				// Scales are percentages where 100 means unchanged, and integer division
				// truncates. For example, 200 * 50 / 100 gives 100.
				scale_x = scale_x * a_contain2.scale_x/100;
				scale_y = scale_y * a_contain2.scale_y/100;
			}else{
				scale_x = scale_x * getValue_KeyValueAttr( a_contain2, keyFrame,3 )/100;
				scale_y = scale_y * getValue_KeyValueAttr( a_contain2, keyFrame,4 )/100;
			}

			if( (a_contain2.aniCalcBit & 2) == 0 ){
				rotate += a_contain2.rotate;
			}else{
				rotate += getValue_KeyValueAttr( a_contain2, keyFrame,6 );
			}

			// A pixel kind passed in by the caller wins, and the container supplies kind and value
			// only when it is 0. The color is always replaced.
			if( (a_contain2.aniCalcBit & 0x20) == 0 ){
				if( pixel_kind == 0 ){
					pixel_kind = a_contain2.pixelop_kind;
					pixel_val = a_contain2.pixelop_value;
				}

				pixel_color = a_contain2.pixelop_color;
			}else{
				if( pixel_kind == 0 ){
					pixel_kind = getValue_KeyValueAttr( a_contain2, keyFrame,8 );
					pixel_val = getValue_KeyValueAttr( a_contain2, keyFrame,9 );
				}

				pixel_color = getValue_KeyValueAttr( a_contain2, keyFrame,10 );
			}

			break;

		case 36 :
			a_contain3 = (AniKeyObj_Container_Ex)a_keyObjBase;

			if( keyFrame < a_contain3.key_start ) return 0;
			else if( keyFrame >= a_contain3.key_end && a_contain3.key_end > 0 ) return 1;

			if( getValue_KeyValueAttr( a_contain3, keyFrame,7) == 0 ) return 0;

			if( (a_contain3.aniCalcBit & 0x80) == 0 ){
				wrap_idx = (int)a_contain3.action_index;
			}else{
				// Unlike kind 35, kind 36 narrows the animated wrap index to a signed byte, so
				// values above 127 become negative.
				wrap_idx = (byte)getValue_KeyValueAttr( a_contain3, keyFrame,42);
			}

			if( (a_contain3.aniCalcBit & 1) == 0 ){
				ox = a_contain3.pos_x;
				oy = a_contain3.pos_y;
			}else{
				ox = getValue_KeyValueAttr( a_contain3, keyFrame,0 );
				oy = getValue_KeyValueAttr( a_contain3, keyFrame,1 );
			}

			if( (a_contain3.aniCalcBit & 4) == 0 ){
				scale_x = scale_x * a_contain3.scale_x/100;
				scale_y = scale_y * a_contain3.scale_y/100;
			}else{
				scale_x = scale_x * getValue_KeyValueAttr( a_contain3,keyFrame, 3 )/100;
				scale_y = scale_y * getValue_KeyValueAttr( a_contain3,keyFrame, 4 )/100;
			}

			if( (a_contain3.aniCalcBit & 2) == 0 ){
				rotate += a_contain3.rotate;
			}else{
				rotate += getValue_KeyValueAttr( a_contain3, keyFrame,6 );
			}

			if( (a_contain3.aniCalcBit & 0x20) == 0 ){
				if( pixel_kind == 0 ){
					pixel_kind = a_contain3.pixelop_kind;
					pixel_val = a_contain3.pixelop_value;
				}

				pixel_color = a_contain3.pixelop_color;
			}else{
				if( pixel_kind == 0 ){
					pixel_kind = getValue_KeyValueAttr( a_contain3, keyFrame,8 );
					pixel_val = getValue_KeyValueAttr( a_contain3, keyFrame,9 );
				}

				pixel_color = getValue_KeyValueAttr( a_contain3, keyFrame,10 );
			}

			list_script = a_contain3.list_script;
			scriptInst = a_contain3.scriptInst;

			break;

		default:
			break;
		}

		if( aniContain.cameraList != null ){
			aniContain.curCameraIndex = (byte)getValue_KeyValueAttr( a_keyObjBase,keyFrame, 26 );
		}

		if( a_keyObjBase.aniLinkCount > 0 ){
			if( AniLinkApply( a_keyObjBase, keyFrame ) == 1 ){
				// paired link values hold x in the low byte and y in bits 16-23
				for( i = 0; i < link_data_count; i++ ){
					switch( link_data_attr_list[i] ){
					case 0:
						ox += link_data_value_list[i] & 0xFF;
						oy += (link_data_value_list[i] >> 16) & 0xFF;
						break;

					case 1:
						scale_x = (scale_x * (link_data_value_list[i] & 0xFF))/100;
						scale_y = (scale_y * ((link_data_value_list[i] >> 16) & 0xFF))/100;
						break;

					case 2:
						rotate +=link_data_value_list[i];
						break;
					case 9:
						flip = FlipToFlipChange(flip,link_data_value_list[i]);
						break;
					case 4:
						if( pixel_kind == 0 )
							pixel_kind = link_data_value_list[i];
						break;
					case 5:
						pixel_val = link_data_value_list[i];
						break;
					case 6:
						pixel_color = link_data_value_list[i];
						break;
					case 32:
						// The wrap offset is read as a signed byte, so a link value of 0xFF moves
						// back one wrap.
						wrap_idx += (byte)link_data_value_list[i];
						break;
					case 22:
						if( aniContain.cameraList != null )
							aniContain.curCameraIndex = (byte)link_data_value_list[i];
						break;
					}
				}
			}
		}
		// Offsets are scaled after the link values are added, so link offsets are scaled too. For
		// example, ox 20 at scale_x 150 gives 30.
		if( ox != 0 ) ox = (ox*scale_x)/100;
		if( oy != 0 ) oy = (oy*scale_y)/100;
		if( flip == 0 )
		{
			drawX = x + ox;
			drawY = y + oy;
		}
		else
		{
			// FlipMoveApply hands its result back through cons.wrapInt_x and cons.wrapInt_y, so
			// those fields are read immediately after the call.
			FlipMoveApply(x,y,ox,oy,flip);
			drawX = cons.wrapInt_x;
			drawY = cons.wrapInt_y;
		}
		
		// A negative camera index skips the camera update.
		if( aniContain.curCameraIndex >= 0 ){
			camObj = aniContain.cameraList[(int)aniContain.curCameraIndex];
			Update_OP_Camera_Ani(Applet.curCameraView, camObj, keyFrame );
		}

		// The OR always sets bits 24-63 of the color, so only the low 24 bits come from the key
		// data or the caller.
		retVal = Paint_OP_Wrap_Ani(aniContain.wrapList_mid2[wrap_idx], aniContain.resList_mid, aniContain.res_id_List, aniContain.res_use_idx, keyFrame, drawX, drawY, z, scale_x, scale_y, rotate, flip, pixel_kind, pixel_val, pixel_color | 0xffffffffff000000L);

		// A new script id stores a fresh ScriptInstance on the key object, but the local
		// scriptInst stays null, so the new instance first runs on the next call. A negative id
		// from int_script_tick leaves the current instance alone.
		if( list_script != null ){
			int temp = int_script_tick((AniBase_Pos[])list_script.list,list_script.listCount,keyFrame);
			
			if(temp >= 0)
			{
				if(scriptInst == null || scriptInst.scriptCode.id != temp)
				{
					if(scriptInst != null)
					{
						
						scriptInst = null;
					}
					ScriptCode_Base scriptCode_base = ScriptObjListManage.getScriptCodeById(temp);
					if(a_keyObjBase.obj_kind == 20)
					{
						((AniKeyObj_Container_Simp_Ex)a_keyObjBase).scriptInst =  new ScriptInstance(scriptCode_base);
					}
					else if(a_keyObjBase.obj_kind == 36)
					{
						((AniKeyObj_Container_Ex)a_keyObjBase).scriptInst = new ScriptInstance(scriptCode_base);
					}
				}
			
				if(scriptInst != null)
				{
					Applet.script.ScriptObjectProc(scriptInst);
					Applet.script.ScriptObjectPaint(scriptInst);
				}
			}
		}

		return retVal;
		
	}
	public static void Update_OP_Camera_Ani(CameraView camView, AniKeyObj_Base obj,int keyFrame) {
		int i;
		
		// A null key object hides the camera. A frame outside the key range returns and leaves
		// visible unchanged.
		if( obj == null || camView == null ) 
		{
			if( camView != null )
				camView.visible = 0;
			return;
		}
		else if( keyFrame < obj.key_start || (keyFrame >= obj.key_end && obj.key_end > 0) )
			return;
		else 
			camView.visible = (byte)getValue_KeyValueAttr( obj,keyFrame, 7 );

		// A hidden camera keeps every other field as it was.
		if( camView.visible == 0 )
			return;

		if( obj.obj_kind == 8 ){
			AniKeyObj_Camera_Base opCamera_base = (AniKeyObj_Camera_Base)obj;

			camView.x = opCamera_base.pos_x;
			camView.y = opCamera_base.pos_y;
			camView.z = opCamera_base.pos_z;
			camView.screen_width = Graph.lcd_w;
			camView.screen_height = Graph.lcd_h;
		}else if( obj.obj_kind == 21 ){
			AniKeyObj_Camera_Simp opCamera_simp = (AniKeyObj_Camera_Simp)obj;

			camView.x = getValue_KeyValueAttr(obj,keyFrame, 0 );
			camView.y = getValue_KeyValueAttr(obj,keyFrame, 1 );
			camView.z = getValue_KeyValueAttr(obj,keyFrame, 2 );
			camView.screen_width = opCamera_simp.clip_width;
			camView.screen_height = opCamera_simp.clip_height;
		}else{
			AniKeyObj_Camera opCamera = (AniKeyObj_Camera)obj;

			if( (opCamera.aniCalcBit & 1) == 0 ){
				camView.x = obj.pos_x;
				camView.y = obj.pos_y;
			}else{
				camView.x = getValue_KeyValueAttr(obj,keyFrame, 0 );
				camView.y = getValue_KeyValueAttr(obj,keyFrame, 1 );
			}

			if( (opCamera.aniCalcBit & 4) == 0 ){
				camView.scale_x = opCamera.scale_x;
				camView.scale_y = opCamera.scale_y;
			}else{
				camView.scale_x = getValue_KeyValueAttr(obj, keyFrame,3 );
				camView.scale_y = getValue_KeyValueAttr(obj, keyFrame,4 );
			}

			if( (opCamera.aniCalcBit & 2) == 0 ){
				// Rotation is added to the camera's existing value, so it accumulates over
				// repeated calls.
				camView.rotate += opCamera.rotate;
			}else{
				camView.rotate += getValue_KeyValueAttr(obj, keyFrame,6 );
			}

			if( (opCamera.aniCalcBit & 0x20) == 0 ){
				camView.pixel_kind = (byte)opCamera.pixelop_kind;
				camView.pixel_value = opCamera.pixelop_value;
				camView.pixel_color = opCamera.pixelop_color;
			}else{
				camView.pixel_kind = (byte)getValue_KeyValueAttr(obj,keyFrame, 8 );
				camView.pixel_value = getValue_KeyValueAttr(obj,keyFrame, 9 );
				camView.pixel_color = getValue_KeyValueAttr(obj,keyFrame, 10 );
			}

			if( (opCamera.aniCalcBit & 0x400) == 0 ){
				camView.z = opCamera.pos_z;
			}else{
				camView.z = getValue_KeyValueAttr(obj, keyFrame,2 );
			}

			temp = getValue_KeyValueAttr(obj, keyFrame,23 );
			// A width attribute of 0 or less falls back to the full LCD size.
			if( temp <= 0 ){
				camView.screen_width = Graph.lcd_w;
				camView.screen_height = Graph.lcd_h;

			}else{
				camView.screen_width = temp;
				camView.screen_height = getValue_KeyValueAttr(obj,keyFrame, 24 );
			}
		}

		if( obj.aniLinkCount > 0 ){
			if( AniLinkApply( obj, keyFrame ) == 1 ){
				for( i = 0; i < link_data_count; i++ ){
					switch( link_data_attr_list[i] ){
					case 0:
						camView.x += link_data_value_list[i] & 0xFF;
						camView.y += (link_data_value_list[i] >> 16) & 0xFF;
						break;

					case 1:
						camView.scale_x = (camView.scale_x * (link_data_value_list[i] & 0xFF))/100;
						camView.scale_y = (camView.scale_y * ((link_data_value_list[i] >> 16) & 0xFF))/100;
						break;

					case 2:
						camView.rotate += link_data_value_list[i];
						break;

					case 4:
						if( camView.pixel_kind == 0 )
							camView.pixel_kind = (byte)link_data_value_list[i];
						break;

					case 5:
						camView.pixel_value = link_data_value_list[i];
						break;

					case 6:
						camView.pixel_color = link_data_value_list[i];
						break;

					case 10:
						camView.z += link_data_value_list[i];
						break;

					case 20:
						// The screen size link packs width in the low byte and height in bits
						// 16-23, so each is limited to 255.
						camView.screen_width = link_data_value_list[i] & 0xFF;
						camView.screen_height = (link_data_value_list[i] >> 16) & 0xFF;
						break;
					}
				}
			}
		}
	}

}
