package com.elderen.game.puzanimalch.egame.lib;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.cons;

public class KeyAniManager
{
	/**
	 * These static scratch objects are shared by every call and overwritten each time, so painting
	 * must not run on two threads or nest.
	 */
	static PixelOp staticPixelOp = new PixelOp();
	static PixelOp staticPixelOp_2 = new PixelOp();

	static Deform_RSP  staticDeform = new Deform_RSP();		//形变内部计算用
	static stVector3[] screenVec3 = new stVector3[4];		//形变内部计算用
	static stVector3[] calcVec3 = new stVector3[4];			//形变内部计算用
	static stScreenVertex[] screenVert = new stScreenVertex[4];	//旋转时，生成的屏幕点

	static byte[] link_data_attr_list = new byte[30];
	static int[] link_data_value_list = new int[30];
	static int link_data_count;
	public static void Paint_OP_Rect_Simple(AniKeyObj_Rect_Simp opObj, int keyFrame, int x, int y, int z,
											int scale_x, int scale_y, int rotate, int flip,
											int pixel_kind, int pixel_val, long pixel_color){
		// The object is drawn only while key_start <= keyFrame < key_end. A key_end of 0 or less
		// means the object has no end frame.
		if(keyFrame < opObj.key_start || (keyFrame >= opObj.key_end && opObj.key_end > 0)) return;

		int move_x, move_y;
		int round, depth, rect_kind;
		round = 0;
		depth = 0;
		rect_kind = opObj.rect_kind;
		int anc_x = opObj.anchor_x;
		int anc_y = opObj.anchor_y;

		int width, height;
		width  = getValue_KeyValueAttr(opObj, keyFrame, 3);
		height = getValue_KeyValueAttr(opObj, keyFrame, 4);
		//移动量
		move_x = getValue_KeyValueAttr(opObj, keyFrame, 0);
		move_y = getValue_KeyValueAttr(opObj, keyFrame, 1);
		if(pixel_kind == 0){ //非合并的时候。合并时直接用传进来的数据
			staticPixelOp.kind   = getValue_KeyValueAttr(opObj, keyFrame, 8);
			staticPixelOp.value  = getValue_KeyValueAttr(opObj, keyFrame, 9);
			staticPixelOp.color  = getValue_KeyValueAttr(opObj, keyFrame, 10);
		}
		else{//合并时，操作方式和值用传进来的数据
			staticPixelOp.kind   = pixel_kind;
			staticPixelOp.value  = pixel_val;
			staticPixelOp.color  = getValue_KeyValueAttr(opObj, keyFrame, 10);
		}
		////////////// LINK
		if(opObj.aniLinkCount > 0){
			if(AniLinkApply(opObj, keyFrame) == 1){
				for(int i=0;i < link_data_count;i++){
					// Link values for attributes 0 and 1 pack x in the low byte and y in bits 16
					// to 23. Each is masked to 0 to 255, so a link offset or scale percent is
					// never negative. For example, 0x00050003 adds 3 to move_x and 5 to move_y.
					switch(link_data_attr_list[i]){

					//链接数据叠加到当前的偏移、大小(百分比)、旋转、翻转等值上

					case 0: move_x += (link_data_value_list[i] & 0xff); move_y += (link_data_value_list[i] >> 16) & 0xff; break; //偏移为基准加，后面再乘上比例

					case 4:   if(pixel_kind == 0) staticPixelOp.kind = link_data_value_list[i]; break;
					case 5: staticPixelOp.value = link_data_value_list[i]; break;
					case 6:    staticPixelOp.color = link_data_value_list[i]; break;

					case 2:     rotate += link_data_value_list[i]; break;
					case 9:		flip = FlipToFlipChange(flip, link_data_value_list[i]); break;

					case 1:  scale_x = (link_data_value_list[i] & 0xff) * scale_x /100; scale_y = ((link_data_value_list[i] >> 16) & 0xff) * scale_y /100; break;

					case 22: round = link_data_value_list[i];  break;
					case 21:  depth = link_data_value_list[i];  break;

					case 10:  z += link_data_value_list[i]; break;

					}
				}
			}
		}
		//移动量翻译成实际移动量
		if(move_x != 0) move_x = move_x * scale_x /100;
		// Offsets are turned into pixels only after the link offsets have been added, so those
		// offsets are scaled too. For example, move_x 20 at scale_x 150 becomes 30.
		if(move_y != 0) move_y = move_y * scale_y /100;

		int real_x, real_y;
		// FlipMoveApply hands its result back through the shared fields cons.wrapInt_x and
		// cons.wrapInt_y, so they must be read straight after the call.
		if(flip != 0){ FlipMoveApply(x, y, move_x, move_y, flip); real_x = cons.wrapInt_x; real_y = cons.wrapInt_y; }
		else { real_x = x + move_x; real_y = y + move_y; }

		if(Applet.curCameraView.visible > 0){ //如果有摄像机，根据当前大小缩放
			z += opObj.pos_z;
			Applet.curCameraView.CameraFrustum(real_x, real_y, scale_x, scale_y, z);
			real_x = Applet.curCameraView.last_frustum_x; //根据摄像机将现在的位置进行相应坐标空间转换
			real_y = Applet.curCameraView.last_frustum_y;
		}

		// Alpha is forced to opaque, so the alpha byte of any stored or linked color has no
		// effect.
		staticPixelOp.color |= 0xFF000000;
		staticPixelOp_2.color |= 0xFF000000;
		// In Java, -360 % 360 is 0, so any whole turn in either direction takes the axis-aligned
		// path.
		if((rotate % 360) == 0){
			//不旋转时，按缩放后的大小直接绘制
			int wid = (width * (scale_x)) / 100;
			int hei = (height * (scale_y))/ 100;

			switch(rect_kind){
			case 0 :  Graph.FillRect_Ex(real_x, real_y, wid, hei, anc_x, anc_y, round, staticPixelOp); break;
			case 1 :  Graph.DrawRect_Ex(real_x, real_y, wid, hei, anc_x, anc_y, round, depth, staticPixelOp); break;

			case 3:  Graph.DrawEllipse_Ex(real_x, real_y, wid, hei, anc_x, anc_y); break;
			case 5: Graph.DrawEllipse_Ex(real_x, real_y, wid, hei, anc_x, anc_y); break;
			}
		}
		else{
				// In this path only kinds 0 and 1 are drawn. Unscaled width and height are passed,
				// and scaling happens inside.
				ClbMath.RotateVertexRect(screenVert, width, height, scale_x, scale_y, anc_x, anc_y, rotate);
				if(rect_kind == 0 ) Graph.FillRect_Rotate_Ex(real_x, real_y, screenVert, staticPixelOp);
				else if(rect_kind == 1 ) Graph.DrawRect_Rotate_Ex(real_x, real_y, screenVert, staticPixelOp);
		}
	}

	public static void Paint_OP_Rect(AniKeyObj opBase, int keyFrame, int x, int y, int z,
											int scale_x, int scale_y, int rotate, int flip,
											int pixel_kind, int pixel_value, long pixel_color){
		if(keyFrame < opBase.key_start || (keyFrame >= opBase.key_end && opBase.key_end > 0)) return;
		// When attribute 7 evaluates to 0 for this frame, nothing is drawn and no shared state is
		// touched.
		if(getValue_KeyValueAttr(opBase, keyFrame, 7) == 0) return;

 		int move_x, move_y;
		int anc_x, anc_y;
		int round, depth, rect_kind;
		int shear_x=0, shear_y=0, pers_h=0, pers_v=0;
		round = 0;  depth = 0; rect_kind = 0;

		//aniCalcBit 置位的属性按关键帧取值，否则用物体本身的固定值
		int width, height;
		// Each aniCalcBit flag chooses between the keyframe value and the object's fixed value: 1
		// position, 2 rotation, 4 size, 0x20 pixel op, 0x40 anchor, 0x100 shear, 0x200
		// perspective, 0x1000 depth, 0x2000 corner round.
		if((opBase.aniCalcBit & 1)   == 0){
			move_x = opBase.pos_x;
			move_y = opBase.pos_y; }
		else{
			move_x = getValue_KeyValueAttr(opBase, keyFrame, 0);
			move_y = getValue_KeyValueAttr(opBase, keyFrame, 1); }

		// The object's rotation is added to the caller's rotate rather than replacing it.
		if((opBase.aniCalcBit & 2)      == 0) rotate += opBase.rotate;
		else rotate += getValue_KeyValueAttr(opBase, keyFrame, 6);

		if((opBase.aniCalcBit & 4)     == 0){
			width   = opBase.scale_x;
			height  = opBase.scale_y; }
		else{
			width   = getValue_KeyValueAttr(opBase, keyFrame, 3);
			height  = getValue_KeyValueAttr(opBase, keyFrame, 4); }

		if((opBase.aniCalcBit & 0x40)    == 0){
			anc_x = opBase.anchor_x;
			anc_y = opBase.anchor_y; }
		else{
			anc_x = getValue_KeyValueAttr(opBase, keyFrame, 11);
			anc_y = getValue_KeyValueAttr(opBase, keyFrame, 12); }

		if((opBase.aniCalcBit & 0x20)     == 0){
			if(pixel_kind == 0){ //非合并的时候。合并时直接用传进来的数据
				staticPixelOp.kind  = opBase.pixelop_kind;
				staticPixelOp.value = opBase.pixelop_value; }
			else{
				staticPixelOp.kind  = pixel_kind;
				staticPixelOp.value = pixel_value; }

			staticPixelOp.color = opBase.pixelop_color;
		}
		else{
			if(pixel_kind == 0){ //非合并的时候。合并时直接用传进来的数据
				staticPixelOp.kind  = getValue_KeyValueAttr(opBase, keyFrame, 8);
				staticPixelOp.value = getValue_KeyValueAttr(opBase, keyFrame, 9); }
			else{
				staticPixelOp.kind  = pixel_kind;
				staticPixelOp.value = pixel_value; }

			staticPixelOp.color = getValue_KeyValueAttr(opBase, keyFrame, 10);
		}

		// Only kinds 28 and 29 set rect_kind, depth and round. Any other kind draws as a plain
		// fill with no shear or perspective.
		if(opBase.obj_kind == 28){
			AniKeyObj_Rect opObj = (AniKeyObj_Rect)opBase;

			rect_kind = opObj.res_kind;

			if ((opBase.aniCalcBit & 0x1000)  == 0) depth = opObj.depth;
			else depth = getValue_KeyValueAttr(opBase, keyFrame, 25);

			if((opBase.aniCalcBit & 0x2000) == 0) round = opObj.cornerRound;
			else round = getValue_KeyValueAttr(opBase, keyFrame, 26);
		}
		else if(opBase.obj_kind == 29){
			AniKeyObj_Rect_Ex opObj = (AniKeyObj_Rect_Ex)opBase;

			rect_kind = opObj.res_kind;

			if((opBase.aniCalcBit & 0x1000)  == 0)  depth = opObj.depth;
			else depth = getValue_KeyValueAttr(opBase, keyFrame, 25);

			if((opBase.aniCalcBit & 0x2000) == 0) round = opObj.cornerRound;
			else round = getValue_KeyValueAttr(opBase, keyFrame, 26);

			if((opBase.aniCalcBit & 0x100) == 0){
				shear_x = opObj.shear_x;
				shear_y = opObj.shear_y; }
			else{
				shear_x = getValue_KeyValueAttr(opBase, keyFrame, 13);
				shear_y = getValue_KeyValueAttr(opBase, keyFrame, 14); }

			if((opBase.aniCalcBit & 0x200) == 0){
				pers_h = opObj.perspect_h;
				pers_v = opObj.perspect_v; }
			else{
				pers_h = getValue_KeyValueAttr(opBase, keyFrame, 15);
				pers_v = getValue_KeyValueAttr(opBase, keyFrame, 16); }
		}

		// The second pixel op is loaded only for these rect kinds. For the others it keeps
		// whatever an earlier call left in it.
		if((rect_kind == 2) || (rect_kind >= 5 && rect_kind <= 7)){
			if(pixel_kind == 0){ //非合并的时候。合并时直接用传进来的数据
				staticPixelOp_2.kind  = getValue_KeyValueAttr(opBase, keyFrame, 27);
				staticPixelOp_2.value = getValue_KeyValueAttr(opBase, keyFrame, 28); }
			else{
				staticPixelOp_2.kind  = pixel_kind;
				staticPixelOp_2.value = pixel_value; }

			staticPixelOp_2.color = getValue_KeyValueAttr(opBase, keyFrame, 29);
		}
		////////////// LINK
		if(opBase.aniLinkCount > 0){
			if(AniLinkApply(opBase, keyFrame) == 1){
				for(int i=0;i < link_data_count;i++){
					switch(link_data_attr_list[i]){

					//链接数据叠加到当前的偏移、大小(百分比)、旋转、翻转等值上

					case 0: move_x += (link_data_value_list[i] & 0xff); move_y += (link_data_value_list[i] >> 16) & 0xff; break; //偏移为基准加，后面再乘上比例

					case 4:   if(pixel_kind == 0) staticPixelOp.kind = link_data_value_list[i]; break;
					case 5: staticPixelOp.value = link_data_value_list[i]; break;
					case 6:    staticPixelOp.color = link_data_value_list[i]; break;

					case 2:      rotate += link_data_value_list[i]; break;
					case 9:        flip = FlipToFlipChange(flip, link_data_value_list[i]); break;

					// The scale link multiplies the incoming percent, not replaces it, and
					// truncates. With scale_x 150 and a link low byte of 50, 50*150/100 gives 75.
					case 1:  scale_x = (link_data_value_list[i] & 0xff) * scale_x /100; scale_y = ((link_data_value_list[i] >> 16) & 0xff) * scale_y /100; break;

					case 22:  round = link_data_value_list[i]; break;
					case 21:   depth = link_data_value_list[i]; break;

					case 23:    staticPixelOp_2.kind = link_data_value_list[i]; break;
					case 24: staticPixelOp_2.value = link_data_value_list[i]; break;
					case 25:  		staticPixelOp_2.color = link_data_value_list[i]; break;

					case 10:  z += link_data_value_list[i]; break;

					}
				}
			}
		}
		//移动量翻译成实际移动量
		if(move_x != 0) move_x = move_x * scale_x /100;
		if(move_y != 0) move_y = move_y * scale_y /100;

		int real_x, real_y;
		if(flip != 0){ FlipMoveApply(x, y, move_x, move_y, flip); real_x = cons.wrapInt_x; real_y = cons.wrapInt_y; }
		else { real_x = x + move_x; real_y = y + move_y; }

		if(Applet.curCameraView.visible > 0){ //如果有摄像机，根据当前大小缩放
			// With a camera, depth is taken from attribute 10 of this frame plus any linked z.
			z += getValue_KeyValueAttr(opBase, keyFrame, 10);
			Applet.curCameraView.CameraFrustum(real_x, real_y, scale_x, scale_y, z);
			real_x = Applet.curCameraView.last_frustum_x; //根据摄像机将现在的位置进行相应坐标空间转换
			real_y = Applet.curCameraView.last_frustum_y;
		}

		staticPixelOp.color |= 0xFF000000;
		staticPixelOp_2.color |= 0xFF000000;
		// Any nonzero shear or perspective sends drawing through the deform path, which also
		// applies rotation and scale. Here only rect kinds 0 to 2 produce output.
		if(shear_x != 0 || shear_y != 0 || pers_h != 0 || pers_v != 0){  //形变
			staticDeform.init();
			staticDeform.shear_x = shear_x;
			staticDeform.shear_y = shear_y;
			staticDeform.perspect_h = pers_h;
			staticDeform.perspect_v = pers_v;

			staticDeform.rotate = rotate;
			staticDeform.scale_x = scale_x;
			staticDeform.scale_y = scale_y;
			// Anchors are truncated to 16 bits here.
			staticDeform.anchor_x = (short)anc_x;
			staticDeform.anchor_y = (short)anc_y;
			staticDeform.deform = 1;

			ClbMath.VertexDeform_Rspc(screenVec3, width, height, staticDeform);

			//从3D模拟到2D
			for(int i=0;i < 4;i++) ClbMath.MultVector3_Matrix44(calcVec3[i], screenVec3[i], ClbMath.gCamera.matrix.mat);

			// In this path the flip is applied to the projected 3D vertices, after the camera
			// matrix.
			if(flip != 0)
				ClbMath.FlipVertex_vector3(calcVec3, 4, flip);


			switch(rect_kind){
			case 0 : Graph.FillRect_Deform_Ex(real_x, real_y, calcVec3, staticPixelOp); break;
			case 1 : Graph.DrawRect_Deform_Ex(real_x, real_y, calcVec3, staticPixelOp); break;
			case 2 : Graph.FillRect_Deform_Ex(real_x, real_y, calcVec3, staticPixelOp); Graph.DrawRect_Deform_Ex(real_x, real_y, calcVec3, staticPixelOp_2); break;
			default: break;
			}
		}
		else{  //旋转
			if((rotate % 360) == 0){
				//不旋转时，按缩放后的大小直接绘制
				int wid = (width * (scale_x)) / 100;
				int hei = (height * (scale_y))/ 100;

				switch(rect_kind){
				case 0 :   Graph.FillRect_Ex( real_x, real_y, wid, hei, anc_x, anc_y, round, staticPixelOp); break;
				case 1 :   Graph.DrawRect_Ex( real_x, real_y, wid, hei, anc_x, anc_y, round, depth, staticPixelOp); break;
				case 2:  Graph.FillRect_Ex( real_x, real_y, wid, hei, anc_x, anc_y, round, staticPixelOp); Graph.DrawRect_Ex( real_x, real_y, wid, hei, anc_x, anc_y, round, depth, staticPixelOp_2); break;

				case 4:  Graph.DrawEllipse_Ex( real_x, real_y, wid, hei, anc_x, anc_y); break;
				case 5: Graph.DrawEllipse_Ex( real_x, real_y, wid, hei, anc_x, anc_y); break;

				case 6: Graph.DrawGradient_Horz_Ex( real_x, real_y, wid, hei, anc_x, anc_y, staticPixelOp, staticPixelOp_2); break;
				case 7: Graph.DrawGradient_Virt_Ex( real_x, real_y, wid, hei, anc_x, anc_y, staticPixelOp, staticPixelOp_2); break;
				}
			}
			else{
					ClbMath.RotateVertexRect(screenVert, width, height, scale_x, scale_y, anc_x, anc_y, rotate);

					// Position was already flipped by FlipMoveApply. Here only the vertex offsets
					// around the anchor are mirrored.
					if(flip != 0)
						ClbMath.FlipVertex(screenVert, 4, flip);

					switch(rect_kind){
					case 0 : Graph.FillRect_Rotate_Ex(real_x, real_y, screenVert, staticPixelOp); break;
					case 1 : Graph.DrawRect_Rotate_Ex(real_x, real_y, screenVert, staticPixelOp); break;
					case 2 : Graph.FillRect_Rotate_Ex(real_x, real_y, screenVert, staticPixelOp); Graph.DrawRect_Rotate_Ex(real_x, real_y, screenVert, staticPixelOp_2); break;
					default: break;
					}
			}
		}
	}
}
