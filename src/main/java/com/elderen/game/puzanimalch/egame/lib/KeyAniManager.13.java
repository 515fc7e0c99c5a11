package com.elderen.game.puzanimalch.egame.lib;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.cons;

public class KeyAniManager {
	/**
	 * Scratch lists shared by every painter: AniLinkApply fills them and the caller reads them
	 * straight after. Entry i pairs an attribute code with its value. There are only 30 slots, so
	 * a 31st entry in one pass throws ArrayIndexOutOfBoundsException.
	 */
	static byte[] link_data_attr_list = new byte[30];
	static int[] link_data_value_list = new int[30];
	static int link_data_count;

	/**
	 * Draws one string from strList. A frame outside [key_start, key_end) draws nothing, and
	 * key_end <= 0 means no end.
	 */
	public static void Paint_OP_Text_Base(AniKeyObj_Text_Base opObj, int frame,
			int x, int y,int z, int scale_x,
			int scale_y, int rotate, int flip,
			int pixel_kind, int pixel_val, long pixel_color) {

		// ===============================1.对Obj最基础的检查，是否在显示区间中
		if (frame < opObj.key_start || (frame >= opObj.key_end && opObj.key_end > 0))
			return;

		// ===============================2.Obj各属性初始化和链接

		int str_idx = 0;
		int ox = opObj.pos_x;
		int oy = opObj.pos_y;
		long op_color = opObj.pixelop_color;

		if (opObj.aniLinkCount > 0) {
			if (AniLinkApply(opObj, frame) == 1) {
				for (int i = 0; i < link_data_count; i++) {
					switch (link_data_attr_list[i]) {
					case 32:
						str_idx = link_data_value_list[i];
						break;
					case 0:
						// Attribute 0 packs x in the low half and y in the high half, but only the
						// low 8 bits of each are read. For example, 0x0005000C adds 12 to ox and 5
						// to oy.
						ox += link_data_value_list[i] & 0xff;
						oy += link_data_value_list[i] >> 16 & 0xff;
						break;
					case 2:
						rotate += link_data_value_list[i];
						break;
					case 6:
						op_color = link_data_value_list[i];
						break;
					case 1:
						// Percentage scale: a low byte of 50 with scale_x 200 gives 100.
						scale_x = (link_data_value_list[i] & 0xff) * scale_x / 100;
						scale_y = (link_data_value_list[i] >> 16 & 0xff) * scale_y / 100;
						break;	
					case 10:
						z+= opObj.pos_z;
						break; 
					}
				}
			}
		}

		// =================================2.矩阵变换相关=========================================

		// 调整移动距离百分比
		if (ox != 0)
			ox = ox * scale_x / 100;
		// Integer division: ox 40 at scale 150 becomes 60, and ox 1 at scale 50 becomes 0.
		if (oy != 0)
			oy = oy * scale_y / 100;

		// =======================================3.坐标绘制=======================================
		// 处理偏移问题 与Flip变换的关系
		int draw_x;
		int draw_y;
		 if(flip == 0){
			 draw_x = x+ox;	//图片正常方向的
			 draw_y = y+oy;
		 }else{
			 // 需要对ox oy重新处理 产生新的ox与oy
			 FlipMoveApply(x, y, ox, oy, flip);
			 // FlipMoveApply returns its result through the shared cons.wrapInt_x/wrapInt_y, so
			 // they must be read right after the call.
			 draw_x = cons.wrapInt_x;
			 draw_y = cons.wrapInt_y;
		 }
		 	 
		 // With the camera on, the point is projected and the result is read back from
		 // last_frustum_x/y.
		 if (Applet.curCameraView.visible > 0) {
				z += opObj.pos_z;
				Applet.curCameraView.CameraFrustum(draw_x, draw_y,
						scale_x, scale_y, z);
				draw_x = Applet.curCameraView.last_frustum_x;
				draw_y = Applet.curCameraView.last_frustum_y;
			 }
		// =================================4.字符绘制==============================================
		if(opObj.strList != null){
			// An out-of-range index draws nothing.
			if(str_idx>=0 && str_idx<opObj.strList.length){
				
				int anchor_x = opObj.anchor_x;
				int anchor_y = opObj.anchor_y;
				// The OR sets every bit above the low 24, so bits 24-31 are always 0xff; 0x336699
				// becomes 0xffffffffff336699.
				Graph.SetColor(0xffffffffff000000L | op_color);			
				ClbTextData.DrawString(opObj.strList[str_idx],
				draw_x, draw_y, anchor_x, anchor_y, 0x00,-1, -1);
				
			}
		}
		
		
	}

	/**
	 * Offsets and string index come from keyframes. strList is indexed with no range check here,
	 * so str_idx must fall inside it.
	 */
	public static void Paint_OP_Text_Simple(AniKeyObj_Text_Simp opObj, int frame,
			int x, int y,int z, int scale_x,
			int scale_y, int rotate, int flip,
			int pixel_kind, int pixel_val, long pixel_color) {

		// ===============================1.对Obj最基础的检查，是否在显示区间中
		if (frame < opObj.key_start || (frame >= opObj.key_end && opObj.key_end > 0))
			return;

		// ===============================2.Obj各属性初始化和链接

		
		int anchor_x = opObj.anchor_x;
		int anchor_y = opObj.anchor_y;
		
		int str_idx = 			  getValue_KeyValueAttr(opObj, frame,
				42);
		int fontHeight = 0;
		int fontStyle  = 0;
		int word_start = 0;
		// -1 goes to DrawString as the word length unless link attribute 26 replaces it.
		int word_len = -1;

		int ox =  		getValue_KeyValueAttr(opObj, frame, 0);
		int oy =  getValue_KeyValueAttr(opObj, frame, 1);
		
		long op_color = opObj.pixelop_color;

		if (opObj.aniLinkCount > 0) {
			if (AniLinkApply(opObj, frame) == 1) {
				for (int i = 0; i < link_data_count; i++) {
					switch (link_data_attr_list[i]) {
					
					case 0:
						ox += link_data_value_list[i] & 0xff;
						oy += link_data_value_list[i] >> 16 & 0xff;
						break;
					case 2:
						rotate += link_data_value_list[i];
						break;
					case 6:
						op_color = link_data_value_list[i];
						break;
					case 1:
						scale_x = (link_data_value_list[i] & 0xff) * scale_x / 100;
						scale_y = (link_data_value_list[i] >> 16 & 0xff) * scale_y / 100;
						break;

					case 32:
						str_idx = link_data_value_list[i];
						break;
						
					case 10:
						z+= opObj.pos_z;
						break;
						
					case 7:
						anchor_x = link_data_value_list[i];
						break;
					case 8:
						anchor_y = link_data_value_list[i];
						
						break;
						
						// 各种拓展属性
					case 17:
						fontHeight = link_data_value_list[i];
						break;
					case 18:
						fontStyle = link_data_value_list[i];
						break;
						
					case 26:
						// Start and length are each one byte of the value, so each is 0..255.
						word_start = link_data_value_list[i] & 0xff;
						word_len = link_data_value_list[i] >> 16 & 0xff;
						break;
					
					}
				}
			}
		}

		// =================================2.矩阵变换相关=========================================

		// 调整移动距离百分比
		if (ox != 0)
			ox = ox * scale_x / 100;
		if (oy != 0)
			oy = oy * scale_y / 100;

		// =======================================3.坐标绘制=======================================
		int draw_x;
		int draw_y;
		 if(flip == 0){
			 draw_x = x+ox;	//图片正常方向的
			 draw_y = y+oy;
		 }else{
			 // 需要对ox oy重新处理 产生新的ox与oy
			 FlipMoveApply(x, y, ox, oy, flip);
			 draw_x = cons.wrapInt_x;
			 draw_y = cons.wrapInt_y;
		 }
		 
		 if (Applet.curCameraView.visible > 0) {
				z += opObj.pos_z;
				Applet.curCameraView.CameraFrustum(draw_x, draw_y,
						scale_x, scale_y, z);
				draw_x = Applet.curCameraView.last_frustum_x;
				draw_y = Applet.curCameraView.last_frustum_y;
			 }
		// 5.字符绘制 
		ClbTextData.SetFont(str_idx);
		ClbTextData.SetFontStyle(fontStyle);
		ClbTextData.SetFontSize(fontHeight);
		Graph.SetColor(0xffffffffff000000L | op_color);			
		ClbTextData.DrawString(opObj.strList[str_idx],
				draw_x, draw_y, anchor_x, anchor_y, word_start,word_len, -1);
		
	}
	public static void Paint_OP_Text(AniKeyObj opBase, int frame,
			int x, int y,int z, int scale_x,
			int scale_y, int rotate, int flip,
			int pixel_kind, int pixel_val, long pixel_color) {
		
		if (frame < opBase.key_start || (frame >= opBase.key_end && opBase.key_end > 0))
			return;
		
		// Attribute 7 at 0 hides the object for this frame before any other work.
		if(getValue_KeyValueAttr(opBase, frame, 7) == 0) return;
		
		
		int str_idx;
		int ox;
		int oy;
		int anchor_x;
		int anchor_y;
		int draw_x;
		int draw_y;
		String text;
		
		//分离式绘制 生成关键帧基本属性值
				
		
		str_idx = 0;
		int fontHeight = 0;
		int fontStyle = 0;
		text = null;
		int word_start = 0;
		int word_len = 0;
		
		// aniCalcBit bit 0 picks keyframed position over pos_x/pos_y; bit 0x40 does the same for
		// the anchor.
		if((opBase.aniCalcBit & 1 ) == 0)
		{
			ox = opBase.pos_x;
			oy = opBase.pos_y;
		}else{
			ox = getValue_KeyValueAttr(opBase, frame, 0);
			oy = getValue_KeyValueAttr(opBase, frame, 1);	
		}	
		if((opBase.aniCalcBit &  0x40 ) == 0)
		{
			anchor_x = opBase.anchor_x;
			anchor_y = opBase.anchor_y;
		}else{
			anchor_x = getValue_KeyValueAttr(opBase, frame, 11);
			anchor_y = getValue_KeyValueAttr(opBase, frame, 12);	
		}
		
		long op_color = getValue_KeyValueAttr(opBase, frame, 10);;
		
		// Only kinds 33 and 34 choose a string; any other kind leaves text null.
		if( opBase.obj_kind == 33){
			AniKeyObj_Text opObj = (AniKeyObj_Text)opBase;
			str_idx = 			  getValue_KeyValueAttr(opObj, frame,
					42);
			fontHeight = opObj.fontHeight;
			fontStyle  = opObj.fontStyle;
			// The string is picked here, before links run, so a later link attribute 32 changes
			// only the font passed to SetFont, not the text.
			text = opObj.strList[str_idx];
		
		}else if (opBase.obj_kind == 34) {
			AniKeyObj_Text_Ex opObj = (AniKeyObj_Text_Ex)opBase;
			str_idx = 			  getValue_KeyValueAttr(opObj, frame,	42);
			fontHeight = getValue_KeyValueAttr(opObj, frame,	19);
			fontStyle  = getValue_KeyValueAttr(opObj, frame,	20);
			
			word_start = getValue_KeyValueAttr(opObj, frame,	30);
			word_len  = getValue_KeyValueAttr(opObj, frame,	31);			
			text = opObj.strList[str_idx];
		}
		

		if (opBase.aniLinkCount > 0) {
			if (AniLinkApply(opBase, frame) == 1) {
				for (int i = 0; i < link_data_count; i++) {
					switch (link_data_attr_list[i]) {				
					case 0:
						ox += link_data_value_list[i] & 0xff;
						oy += link_data_value_list[i] >> 16 & 0xff;
						break;
					case 2:
						rotate += link_data_value_list[i];
						break;
					case 6:
						op_color = link_data_value_list[i];
						break;
					case 1:
						scale_x = (link_data_value_list[i] & 0xff) * scale_x / 100;
						scale_y = (link_data_value_list[i] >> 16 & 0xff) * scale_y / 100;
						break;
						
					case 32:
						str_idx = link_data_value_list[i];
						break;
						
					case 10:
						z += link_data_value_list[i];
						break;
						
					case 7:
					anchor_x = link_data_value_list[i];
					break;
					case 8:
					anchor_y = link_data_value_list[i];
					break;
						
					case 4:
					case 5:
						{
							int tmp_value = link_data_value_list[i];
							break;
						}
						
						// 各种拓展属性
					case 17:
						fontHeight = link_data_value_list[i];
						break;
					case 18:
						fontStyle = link_data_value_list[i];
						break;
						
					case 26:
						word_start = link_data_value_list[i] & 0xff;
						word_len = link_data_value_list[i] >> 16 & 0xff;
						break;
						
					}
						

				}

			}
		}

		// =================================2.矩阵变换相关=========================================

		// 调整移动距离百分比
		if (ox != 0)
			ox = ox * scale_x / 100;
		if (oy != 0)
			oy = oy * scale_y / 100;

		if(flip == 0){
			 draw_x = x+ox;	//图片正常方向的
			 draw_y = y+oy;
		 }else{
			 // 需要对ox oy重新处理 产生新的ox与oy
			 FlipMoveApply(x, y, ox, oy, flip);
			 draw_x = cons.wrapInt_x;
			 draw_y = cons.wrapInt_y;
		 }
		
		 
		 if (Applet.curCameraView.visible > 0) {
				// Here z gains keyframe attribute 2 rather than pos_z.
				z += getValue_KeyValueAttr(opBase, frame, 2);
				Applet.curCameraView.CameraFrustum(draw_x, draw_y,
						scale_x, scale_y, z);
				draw_x = Applet.curCameraView.last_frustum_x;
				draw_y = Applet.curCameraView.last_frustum_y;
			 }
		
		// 5.字符绘制 
		ClbTextData.SetFont(str_idx);
		ClbTextData.SetFontStyle(fontStyle);
		ClbTextData.SetFontSize(fontHeight);
		Graph.SetColor(0xffffffffff000000L | op_color);			
		ClbTextData.DrawString(text,
				draw_x, draw_y, anchor_x, anchor_y, word_start, word_len,-1);
		
		
	}
	

	//各种flip之间相互加减  
	public static int FlipToFlipChange(int orig, int in) {

		// An in of 0 keeps orig, and an orig of 0 takes in. Equal flips 1, 2 and 4 cancel to 0,
		// while 1 then 2 gives 6. Pairs not listed, and orig above 5, give 0.
		if (in != 0) {
			switch (orig) { 
			case 0:
				orig = in;
				break;
			case 1: 
				switch (in) {
				case 1:
					orig = 0;
					break;
				case 2:
					orig = 6;
					break;
				case 3:
					orig = 0;
					break;
				case 4:
					orig = 2;
					break;
				case 5:
					orig = 0;
					break;
				default:
					orig = 0;
					break;
				}
				break;
			case 2:
				switch (in) {
				case 1:
					orig = 6;
					break;
				case 2:
					orig = 0;
					break;
				case 3:
					orig = 0;
					break;
				case 4:
					orig = 1;
					break;
				case 5:
					orig = 0;
					break;
				default:
					orig = 0;
					break;
				}
				break;
			case 3:
				switch (in) {
				case 1:
					orig = 0;
					break;
				case 2:
					orig = 0;
					break;
				case 3:
					orig = 4;
					break;
				case 4:
					orig = 5;
					break;
				case 5:
					orig = 0;
					break;
				default:
					orig = 0;
					break;
				}
				break;
			case 4:
				switch (in) {
				case 1:
					orig = 2;
					break;
				case 2:
					orig = 1;
					break;
				case 3:
					orig = 5;
					break;
				case 4:
					orig = 0;
					break;
				case 5:
					orig = 3;
					break;
				default:
					orig = 0;
					break;
				}
				break;
			case 5:

				switch (in) {
				case 1:
					orig = 0;
					break;
				case 2:
					orig = 0;
					break;
				case 3:
					orig = 0;
					break;
				case 4:
					orig = 3;
					break;
				case 5:
					orig = 4;
					break;
				default:
					orig = 0;
					break;
				}
				break;
			default:
				orig = 0;
				break;
			}
		}

		return orig;
	}


	/**
	 * Gathers link values for this frame into the shared lists. Links not yet started are skipped.
	 * A started link past its window (frame > time_start + time_len, so the last frame still
	 * counts) returns 0 at once, as does a zero visibility list. Callers then ignore everything
	 * gathered so far.
	 */
	public static int AniLinkApply(AniKeyObj_Base obj, int frame) {
		link_data_count = 0;
		for (int l_count = 0; l_count < obj.aniLinkCount; l_count++) {
			AniLinkBase linkBase = obj.aniLinkList[l_count];
			if (linkBase.time_start <= frame) {
				if (linkBase.time_start + linkBase.time_len < frame)
					return 0;

				// Lists are sampled relative to the link start; a link starting at 10 read at
				// frame 14 uses list frame 4.
				int list_frame = frame - linkBase.time_start;
				if (linkBase.link_kind == 0) {
					AniPackLink linkPack = (AniPackLink) linkBase;
					AniListPack listPack = ((AniPackLink)linkPack).aniListPack;
					for (int i = 0; i < listPack.listCount; i++) {
						if (AddLinkDataList(listPack.aniList[i], list_frame, listPack.aniList[i].aniKind) == 0)
							return 0;
					}
				} else if (linkBase.link_kind == 1) {
					if (AddLinkDataList(((AniLinkFreedom) linkBase).aniSrc, list_frame, ((AniLinkFreedom)linkBase).attr) == 0)
						return 0;
				} else if (linkBase.link_kind == 2) {
					AniFramePack framePack = (AniFramePack) linkBase;

					AniListPack listPack = framePack.listPack;
					for (int i = 0; i < listPack.listCount; i++) {
						if (list_frame >= framePack.list_frame_offset_arr[l_count]) {
							if (AddLinkDataList(listPack.aniList[i], list_frame - framePack.list_frame_offset_arr[l_count],
									listPack.aniList[i].aniKind) == 0)
								return 0;
						}
					}
				}
			}
		}
		return 1;
	}
	public static int AddLinkDataList(AniList list, int list_frame, int attr) {

		// aniKind chooses what to sample, while attr is the code the painters switch on, cut to a
		// byte.
		switch (list.aniKind) {
		case 0:
			// Two samples in one int: the first in bits 0-15, the second shifted into bits 16-31.
			link_data_value_list[link_data_count] =
					getValue_AniList(list, list_frame, 0)
					 |(getValue_AniList(list, list_frame, 1)) << 16;
			break;
		case 1:
			link_data_value_list[link_data_count] = (getValue_AniList(list, list_frame, 3))
					| (getValue_AniList(list, list_frame, 4)) << 16;

			break;
		case 2:
			link_data_value_list[link_data_count] = getValue_AniList(list, list_frame, 6);
			break;
		case 3:
			// Kind 3 is a visibility test: 0 records nothing and ends the whole link pass.
			if (getValue_AniList(list, list_frame, 7) == 0)
				return 0;
			break;

		case 4:
			link_data_value_list[link_data_count] = getValue_AniList(list, list_frame, 8);
			break;
		case 5:
			link_data_value_list[link_data_count] = getValue_AniList(list, list_frame, 9);
			break;
		case 6:
			link_data_value_list[link_data_count] = getValue_AniList(list, list_frame, 10);
			break;
		case 7:
			link_data_value_list[link_data_count] = getValue_AniList(list, list_frame, 11);
		break;

		case 8:
			link_data_value_list[link_data_count] = getValue_AniList(list, list_frame, 12);
			break;
		}

		link_data_attr_list[link_data_count++] = (byte) attr;
		return 1;
	}

}
