package com.elderen.game.puzanimalch.egame.lib;
import com.elderen.game.puzanimalch.egame.cons;

public class Graph{

	static PixelOp staticPixelOp = new PixelOp();
	
	public static void DrawGradient_Horz_Ex(final int x, final int y, final int w, final int h, final int anc_x, final int anc_y, final PixelOp pixel_start, final PixelOp pixel_end){
		
		// Each color is split into 8-bit channels. Alpha comes from value, not from the color
		// word.
		int r = (int)((pixel_start.color & 0xFF0000)>>16);
		int g = (int)((pixel_start.color & 0xFF00)>>8);
		int b = (int)(pixel_start.color & 0xFF);
		int a = pixel_start.value;
		
		int r1 = (int)((pixel_end.color & 0xFF0000)>>16);
		int g1 = (int)((pixel_end.color & 0xFF00)>>8);
		int b1 = (int)(pixel_end.color & 0xFF);
		int a1 = pixel_end.value;
		
		int r_gap = r1 - r;
		int g_gap = g1 - g;
		int b_gap = b1 - b;
		int a_gap = a1 - a;
		
		// Stops before any drawing when MoveAnchorCheck rejects the rectangle.
		if(!MoveAnchorCheck(x,y,w,h,anc_x,anc_y)) return;
		
		final int wrapInt_x = cons.wrapInt_x; 
		final int wrapInt_y = cons.wrapInt_y; 
		final int wrapInt_2 = cons.wrapInt_2;  
		final int wrapInt_3 = cons.wrapInt_3;
		
		// A nonzero kind draws through the shared static PixelOp with alpha, then calls
		// UnsetImagePixel. The other branch ignores alpha.
		if(pixel_start.kind != 0){
			
			staticPixelOp.kind = pixel_start.kind;
			
			for(int i=0; i<wrapInt_2; ++i){
				
				// Truncating division means the end color is never reached. With r=0, r1=255 and
				// wrapInt_2=4, the columns get 0, 63, 127, 191.
				red = (r_gap*i)/wrapInt_2 + r;
				green = (g_gap*i)/wrapInt_2 + g;
				blue = (b_gap*i)/wrapInt_2 + b;
				alpha = (a_gap*i)/wrapInt_2 + a;
				staticPixelOp.value = alpha;
				staticPixelOp.color = (red<<16)|(green<<8)|blue;
				Graph.SetGeometryPixel(staticPixelOp);
				
				DrawLine_Virt_Ex(wrapInt_x + i, wrapInt_y, wrapInt_y + wrapInt_3, true);
			}
			
			Graph.UnsetImagePixel();

		}else{

			for(int i=0; i<wrapInt_2; ++i){
				
				int r_ = (r_gap*i)/wrapInt_2 + r;
				int g_ = (g_gap*i)/wrapInt_2 + g;
				int b_ = (b_gap*i)/wrapInt_2 + b;
				
				Graph.SetColor3(r_, g_, b_);
				DRAWLINE(wrapInt_x + i, wrapInt_y, wrapInt_x + i, wrapInt_y + wrapInt_3);
			}
		}
		
	}
	
	static int alpha;
	static int blue;
	static int green;
	static int red;

	public static void ToScreenVertex(final stVector3[] _vec, stScreenVertex[] _screenVert, final int vertexNum, final int x, final int y){
		
		final int num = vertexNum;

		for (int i = 0; i < num; i++) {
			_screenVert[i].x = ClbMath.PROJECT_HORZ(_vec[i].x,_vec[i].z) + x;
			_screenVert[i].y = ClbMath.PROJECT_VIRT(_vec[i].y,_vec[i].z) + y;
		}
	}

	public static void CoordDeform(stCoordinate[] outCoord, myImage img, int img_idx, int sx, int sy, int ex, int ey){
		
		int img_width = myImage.getWidth_Image(img, img_idx);
		int img_height = myImage.getHeight_Image(img, img_idx);
		
		// A zero image width or height divides by zero.
		final int fix_sx = FIX(sx)/img_width;
		final int fix_sy = FIX(sy)/img_height;
		final int fix_ex = FIX(ex)/img_width;
		final int fix_ey = FIX(ey)/img_height;
		
		// Corners are 1=(sx,sy), 0=(sx,ey), 3=(ex,ey), 2=(ex,sy).
		outCoord[1].u = fix_sx;
		outCoord[1].v = fix_sy;
		
		outCoord[0].u = fix_sx;
		outCoord[0].v = fix_ey;
		
		outCoord[3].u = fix_ex;
		outCoord[3].v = fix_ey;
		
		outCoord[2].u = fix_ex;
		outCoord[2].v = fix_sy;
		
	}
	
}
