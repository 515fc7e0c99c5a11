package com.elderen.game.puzanimalch.egame.lib;
import android.graphics.Bitmap;
import com.elderen.game.puzanimalch.egame.cons;

/**
 * Software rasterizer for triangles, textured spans and gradients, with all drawing state held in
 * static fields.
 */
public class Graph
{
	/**
	 * Alpha scale where 256 is fully opaque; blend weights a and ALPHA_MAX - a add up to it.
	 */
	public static int ALPHA_MAX = 256;
	static PixelOp staticPixelOp = new PixelOp();
	static int red;
	static int green;
	static int blue;
	static int alpha;
	static Bitmap staticBitmap;

	public static int[] backBuffer;
	static int pitchHalf;
	public static int gClip_y;
	public static int gClip_ey;
	static int fixClip_x;
	static int fixClip_ex;
	static int newColor;
	static int newColor_alpha;
	
	public static void CalcTriangle(stScreenVertex v1, stScreenVertex v2, stScreenVertex v3)
	{
		int x1	= v1.x; int x2	= v2.x; int x3	= v3.x;
		int y1	= v1.y; int y2	= v2.y; int y3	= v3.y;
		int tempx,tempy;
		// Three compare-and-swaps sort the vertices so that y1 <= y2 <= y3.
		if(y3 < y1)
		{
			tempx = x1; tempy = y1;
			x1	  = x3; y1	  = y3;
			x3	  = tempx; y3	  = tempy;
		}
		if(y2 < y1)
		{
			tempx = x1; tempy = y1;
			x1	  = x2; y1	  = y2;
			x2	  = tempx; y2	  = tempy;
		}
		if(y3 < y2)
		{
			tempx = x2; tempy = y2;
			x2	  = x3; y2	  = y3;
			x3	  = tempx; y3	  = tempy;
		}
		// If all three share a row, y1 == y2 and the flat-top triangle has zero height, so nothing
		// is drawn.
		if(y2==y1 || y3==y1 || y3== y2)
		{
			if(y1 == y2) // 상단 평
			{
				if (x1 < x2)
				{
					DrawTriangle(x3, y3, x2, y2, x1, y2);
				}
				else
				{
					DrawTriangle(x3, y3, x1, y2, x2, y2);
				}
			}
			else if(y2==y3) // 하단 평 
			{
				if (x2 < x3)
				{
					DrawTriangle(x1, y1, x2, y2, x3, y2);
				}
				else
				{
					DrawTriangle(x1, y1, x3, y2, x2, y2);
				}

			}
		}
		else
		{
			// The long edge from vertex 1 to vertex 3 is cut at row y2 to get a flat-bottom and a
			// flat-top half. With y at 0, 10 and 40, x1 at 0 and x3 at 80, the ratio is 0.25 and
			// x4 is 20.
			int ratio = FIXDIV(FIX(y2 - y1), FIX(y3 - y1));
			int x4 = x1+  UNFIX(FIXMULT(FIX(x3 - x1), ratio));
			if (x4 < x2)
			{
				DrawTriangle(x1, y1, x4, y2, x2, y2); // 상단 삼각	
				// The lower half stops at row y2+1, so row y2, already drawn by the upper half, is
				// not drawn twice.
				DrawTriangle(x3, y3, x2, y2+1, x4, y2);		// 하단 삼각
			}
			else
			{
				DrawTriangle(x1, y1, x2, y2, x4, y2);
				DrawTriangle(x3, y3, x2, y2+1, x4, y2);
			}
		}
	}
	
	public static void CalcTriangleTexture(stScreenVertex v1,stScreenVertex v2,stScreenVertex v3,stCoordinate c1,stCoordinate c2,stCoordinate c3)
	{
		int x1	= v1.x; int x2	= v2.x; int x3	= v3.x;
		int y1	= v1.y; int y2	= v2.y; int y3	= v3.y;
		int u1	= c1.u; int u2	= c2.u; int u3	= c3.u;
		int v1_	= c1.v; int v2_	= c2.v; int v3_	= c3.v;
		int tempx,tempy,tempu,tempv;

		
		// Same y sort as CalcTriangle, with u and v moving with their vertex.
		if(y3 < y1)
		{
			tempx = x1; tempy = y1;tempu = u1;tempv = v1_;
			x1	  = x3; y1	  = y3;u1	= u3;v1_ = v3_;
			x3	  = tempx; y3	  = tempy;u3	  = tempu; v3_ = tempv;
		}
		if(y2 < y1)
		{
			tempx = x1; tempy = y1;tempu = u1;tempv = v1_;
			x1	  = x2; y1	  = y2;u1	= u2;v1_ = v2_;
			x2	  = tempx; y2	  = tempy;u2	  = tempu; v2_ = tempv;
		}
		if(y3 < y2)
		{
			tempx = x2; tempy = y2;tempu = u2;tempv = v2_;
			x2	  = x3; y2	  = y3;u2	= u3;v2_ = v3_;
			x3	  = tempx; y3	  = tempy;u3	  = tempu; v3_ = tempv;
		}
		if(y2==y1 || y3==y1 || y3== y2)
		{
			if(y1 == y2) // 상단 평
			{
				// DrawHLineTM reorders each span's ends, so either order of the two base vertices
				// fills the same rows.
				if (x1 > x2)
				{
					DrawTriangleTM(x3, y3, u3, v3_, x1, y1, u1, v1_, x2, y2, u2, v2_);
				}
				else
				{
					DrawTriangleTM(x3, y3, u3, v3_, x2, y2, u2, v2_, x1, y1, u1, v1_);
				}
			}
			else if(y2 == y3) // 하단 평 
			{
				if (x2 < x3)
				{
					DrawTriangleTM(x1, y1, u1, v1_, x2, y2, u2, v2_, x3, y3, u3, v3_);
				}
				else
				{
					DrawTriangleTM(x1, y1, u1, v1_, x3, y3, u3, v3_, x2, y2, u2, v2_);
				}

			}
		}
		else
		{
			int ratio = FIXDIV(FIX(y2 - y1), FIX(y3 - y1));
			int x4 = x1+  UNFIX(FIXMULT(FIX(x3 - x1), ratio));
			// u and v are already fixed point, so unlike x they are scaled by the ratio without
			// FIX and UNFIX.
			int u4 = FIXMULT(u3 - u1, ratio) + u1;
			int v4 = FIXMULT(v3_- v1_, ratio) + v1_;
			
			if(x4 < x2)
			{
				DrawTriangleTM(x1,y1,u1,v1_,x4,y2,u4,v4,x2,y2,u2,v2_);	// 상단 삼각
				DrawTriangleTM(x3,y3,u3,v3_,x2,y2,u2,v2_,x4,y2,u4,v4);		// 하단 삼각
			}
			else
			{
				DrawTriangleTM(x1,y1,u1,v1_,x2,y2,u2,v2_,x4,y2,u4,v4);
				DrawTriangleTM(x3,y3,u3,v3_,x4,y2,u4,v4,x2,y2,u2,v2_);
			}
		}
	}

    /**
     * Draws a triangle with its apex at (x0,y0) and a flat edge on row y1 from x1 to x2; y2 is not
     * read. Both end rows are drawn, and zero height draws nothing.
     */
    public static void DrawTriangle(int x0, int y0, int x1, int y1, int x2, int y2) 
	{
        // Calculate the slopes for the left and right edges:
		int height	= y1 - y0;
		if (height != 0)
		{
			// Per-row x steps in FIX units: going from x0 at 0 to x1 at 30 over 10 rows steps
			// FIX(3) per row.
			int dxleft	= FIX(x1 - x0)/height;
			int dxright = FIX(x2 - x0)/height;
			// Setup initial conditions:
			int xleft	=	FIX(x0);
			int xright	=	xleft;
			if(y0 < y1)
			{
				// Loop from top to bottom until we finish the triangle:
				for (int y =  y0; y <= y1; y++)
				{
					DrawLine_Horz_Ex(UNFIX(xleft), UNFIX(xright), y, false);
					xleft  += dxleft; // Increment along triangle edges.
					xright += dxright;
				}
			}
			else
			{
				// height is negative here, so the slopes are subtracted
				for (int y =  y0; y >= y1; y--)
				{
					DrawLine_Horz_Ex(UNFIX(xleft), UNFIX(xright), y, false);
					xleft  -= dxleft;
					xright -= dxright;
				}
			}
		}
    }

	static int tmWidth,tmHeight;
	static int[] tmRowPalette;
	static short[] tmRowPixels;
	static short[] tmRowAlphaCh;
	
	static int tmPixel_index;
	static int tmRetColor;
	static int tmOrigColor,tmAlphaValue;
	static int pixel_flag;
	static int curU,curV,du,dv;
	static boolean bRowImage;
	static int lineWidth,uWidth,vWidth;
	static int fixTemp;
	static int ratioClip;
	//*********************************************************************
	//* 텍스쳐 매팅
	//*********************************************************************
    static void DrawTriangleTM(	int x0 ,	int y0 ,	int u0 ,	int v0,
								int x1 ,	int y1 ,	int u1 ,	int v1,
								int x2 ,	int y2 ,	int u2 ,	int v2)
    {
        // height is the absolute row count, and the signed differences already point from the apex
        // toward the base, so both loops add the slopes.
        int height;
        if(y1> y0){	height = y1 - y0;}
        else	 {	 height = y0 - y1;}
		
        if (height != 0){
            int	left_slope =	FIX(x1 - x0)/height;	//Calculate the slopes for the left and right edges
            int	right_slope=	FIX(x2 - x0)/height;
			
            int	left_u_slope =	(u1 - u0)/height;
            int	right_u_slope=	(u2 - u0)/height;
			
            int	left_v_slope =	(v1 - v0)/height;
            int	right_v_slope=	(v2 - v0)/height;
			
            int	xright=FIX(x0);	//Setup initial conditions
            int	xleft=	xright;
            int	uright=(u0);
            int	uleft=	uright;
            int	vright=(v0);
            int	vleft=	vright;
			
            int	y;
			
            if(y0 < y1)
            {
				
                for (y=y0; y<=y1; y++){
                    // x stays in fixed point here, since DrawHLineTM clips against fixClip_x and
                    // fixClip_ex and carries the sub-pixel fraction into u and v.
                    DrawHLineTM(xleft, xright, uleft,uright,vleft,vright, (int)y); //loop from top to bottom until finished triangle:
                    xleft+=left_slope;  uleft+=left_u_slope;  vleft+=left_v_slope;  //Increment along triangle edges.
                    xright+=right_slope; uright+=right_u_slope; vright+=right_v_slope;
                }
            }
            else
            {
                // height is the absolute distance, so the slopes are still added
                for (y=y0; y>=y1; y--){
                    DrawHLineTM(xleft, xright, uleft,uright,vleft,vright, (int)y);
                    xleft+=left_slope;  uleft+=left_u_slope;  vleft+=left_v_slope;  //Increment along triangle edges.
                    xright+=right_slope; uright+=right_u_slope; vright+=right_v_slope;
                }
            }
        }
    }
	
    /**
     * Draws one textured span on row y, with x, u and v in 16.16 fixed point. It works through
     * static scratch fields, so calls must not overlap.
     */
    static void DrawHLineTM(int x0, int x1, int u0,int u1,
				 int v0,int v1, int y)
    {
        // Rows outside [gClip_y, gClip_ey) and spans wholly left or right of the clip are dropped
        // before any other work.
        if(y < gClip_y || y >= gClip_ey)
            return;
		
	    if(x0 < fixClip_x && x1 < fixClip_x)
            return;
		
        if(x0 >= fixClip_ex && x1 >= fixClip_ex)
            return;
		
		
       // Ends are put in left-to-right order, with u and v swapped along with x so each texture
       // value stays with its end.
       if(x0 > x1)
        {
        	fixTemp = x0; x0 = x1; x1 = fixTemp;
        	fixTemp = u0; u0 = u1; u1 = fixTemp;
        	fixTemp = v0; v0 = v1; v1 = fixTemp;
        }

		lineWidth	= x1 - x0;
        
		uWidth	 = u1 - u0; vWidth	= v1 - v0;
		
        if(x0 < fixClip_x)
        {
        	ratioClip = FIXDIV(-x0, lineWidth);
            u0 += FIXMULT(uWidth,ratioClip);
            v0 += FIXMULT(vWidth,ratioClip);
            x0 = fixClip_x;
        }
		
        if(x1 >= fixClip_ex) // 오른쪽
        {        	
        	// The overhang's share of the span trims u1 and v1 by the same share. With the span
        	// from 0 to FIX(200) and fixClip_ex at FIX(160), the ratio is 0.2 and u1 loses a fifth
        	// of uWidth.
        	ratioClip = FIXDIV(x1 - fixClip_ex, lineWidth);
            u1 -= FIXMULT(uWidth,ratioClip);
            v1 -= FIXMULT(vWidth,ratioClip);
            x1 = fixClip_ex;
        }
        
        lineWidth	= x1 - x0;
        uWidth 	= u1 - u0; vWidth = v1 - v0;

 		// Spans under one whole pixel are skipped, which also keeps the FIXDIV calls below from
 		// dividing by a zero width.
 		if(UNFIX(lineWidth) == 0)
 			return;

        du = FIXDIV(uWidth, lineWidth);
        dv = FIXDIV(vWidth, lineWidth);
        curU = u0; curV= v0;

		// x, u and v are 16.16 fixed point; each step advances one pixel (65536)
		if(!bRowImage)
        {
			int sp = x0>>16;

        	for(fixTemp = x0; fixTemp < x1; fixTemp += 65536, curU += du, curV += dv, sp++)
            {			
                // In this path u and v are texel positions in staticBitmap, made whole by shifting
                // off the 16 fraction bits.
                DRAWIMAGE_NOANC(staticBitmap,sp,y,1,1,curU >> 16,curV >> 16);
            }
        }
        else
        {
        	// pitchHalf is used as the row stride of backBuffer.
        	int sp = UNFIX(x0) + y*pitchHalf;
        	
			switch(pixel_flag)
            {
			case 0://TEXTURE_TRANS:
                for(fixTemp = x0; fixTemp < x1; fixTemp += 65536, curU += du, curV += dv, sp++)
				{
        			// Here u and v are read as fractions of the texture in 16.16, scaled by
        			// tmWidth and tmHeight. With curV 32768 (one half) and tmHeight 64, the row is
        			// 32, and the index is 32*tmWidth plus the column.
        			int temp = (UNFIX(curV * tmHeight) * tmWidth) + UNFIX(curU*tmWidth);
        			
                    tmPixel_index = tmRowPixels[temp];
                    // Palette index 255 is skipped as transparent in every mode.
                    if(tmPixel_index!=255)
                    {
                    	backBuffer[sp] = tmRowPalette[tmPixel_index];
                    }
                    
 				}
                break;
				
            case 1://TEXTURE_TRANS_ALPHA:
            	if(tmRowAlphaCh == null)
            	{
                    for(fixTemp = x0; fixTemp < x1; fixTemp += 65536, curU += du, curV += dv, sp++)
					{
            			int temp = (UNFIX(curV * tmHeight) * tmWidth) + UNFIX(curU*tmWidth);

                        tmPixel_index = tmRowPixels[temp];
                        if(tmPixel_index!=255)
                        {
                            // A zero newColor blends the palette color as it is; any other value
                            // is averaged with it first.
                            if(newColor==0)
                            {
                                backBuffer[sp] = ALPHA_RESULT(tmRowPalette[tmPixel_index],backBuffer[sp]);
                            }
                            else
                            {
                                tmRetColor = ALPHA_AVERAGE(newColor,tmRowPalette[tmPixel_index]);
                                backBuffer[sp] = ALPHA_RESULT(tmRetColor,backBuffer[sp]);
                            }

                        }
					}
            	}
            	else
            	{
                    for(fixTemp = x0; fixTemp < x1; fixTemp += 65536, curU += du, curV += dv, sp++)
					{
            			int temp = (UNFIX(curV * tmHeight) * tmWidth) + UNFIX(curU*tmWidth);

                        tmPixel_index = tmRowPixels[temp];
                        if(tmPixel_index!=255)
                        {
                        	tmOrigColor = tmRowAlphaCh[temp];
                        	// Texel alpha is scaled by the global alpha out of 256, so 200 with
                        	// alpha 128 gives 100. A result of 0 leaves the pixel alone, and the
                        	// two weights passed always add up to ALPHA_MAX.
                        	tmOrigColor = tmOrigColor * alpha >>8;
                            if(tmOrigColor > 0)
                            	backBuffer[sp] = ALPHA_CH_256_RESULT(tmRowPalette[tmPixel_index],backBuffer[sp],tmOrigColor,ALPHA_MAX-tmOrigColor);
                        }
					}
            	}
                break;
            case 2:// TEXTURE_MASK_LIGHT:
            	if(tmRowAlphaCh != null)
            	{
                    for(fixTemp = x0; fixTemp < x1; fixTemp += 65536, curU += du, curV += dv, sp++ )
				{
        			int temp = (UNFIX(curV * tmHeight) * tmWidth) + UNFIX(curU*tmWidth);

                    tmPixel_index = tmRowPixels[temp];
                    if(tmPixel_index!=255)
                    {
                    	tmAlphaValue = tmRowAlphaCh[temp];
                    	tmAlphaValue = tmAlphaValue*alpha>>8;
                        if(tmAlphaValue > 0)
                        	backBuffer[sp] = LIGHT_CH_256_RESULT(tmRowPalette[tmPixel_index],backBuffer[sp],tmAlphaValue);
                    }
					}
            	}
            	else
            	{
                    for(fixTemp = x0; fixTemp < x1; fixTemp += 65536, curU += du, curV += dv, sp++)
					{
            			int temp = (UNFIX(curV * tmHeight) * tmWidth) + UNFIX(curU*tmWidth);

                        tmPixel_index = tmRowPixels[temp];
                        if(tmPixel_index!=255)
                        {
                            tmRetColor = tmRowPalette[tmPixel_index];
                            // Without an alpha channel, black palette entries add no light and are
                            // skipped.
                            if(tmRetColor != 0)
                            	backBuffer[sp] = LIGHT_RESULT(tmRetColor,backBuffer[sp]);
                        }
					}
            	}
                break;
            case 3://TEXTURE_SUB:
                for(fixTemp = x0; fixTemp < x1; fixTemp += 65536, curU += du, curV += dv, sp++)
				{
        			int temp = (UNFIX(curV * tmHeight) * tmWidth) + UNFIX(curU*tmWidth);

                    tmPixel_index = tmRowPixels[temp];
                    if(tmPixel_index!=255)
                    {
                        tmRetColor = tmRowPalette[tmPixel_index];
                        backBuffer[sp] = SUB_RESULT(tmRetColor);
                    }
				}
                break;

            case 4://TEXTURE_ADD:
                for(fixTemp = x0; fixTemp < x1; fixTemp += 65536, curU += du, curV += dv, sp++)
				{
        			int temp = (UNFIX(curV * tmHeight) * tmWidth) + UNFIX(curU*tmWidth);

                    tmPixel_index = tmRowPixels[temp];
                    if(tmPixel_index!=255)
                    {
                        tmRetColor = tmRowPalette[tmPixel_index];
                        backBuffer[sp] = ADD_RESULT(tmRetColor);
                    }
				}
                break;

            case 5://TEXTURE_FASTSUB:
                for(fixTemp = x0; fixTemp < x1; fixTemp += 65536, curU += du, curV += dv, sp++)
				{
        			int temp = (UNFIX(curV * tmHeight) * tmWidth) + UNFIX(curU*tmWidth);

                    tmPixel_index = tmRowPixels[temp];
                    if(tmPixel_index!=255)
                    {
                        tmOrigColor = ALPHA_AVERAGE(tmRowPalette[tmPixel_index],backBuffer[sp]);
                        backBuffer[sp] = FASTSUB_RESULT(tmOrigColor);
                    }
                }
                break;


            case 6://TEXTURE_GRAY:
                for(fixTemp = x0; fixTemp < x1; fixTemp += 65536, curU += du, curV += dv, sp++)
				{
        			int temp = (UNFIX(curV * tmHeight) * tmWidth) + UNFIX(curU*tmWidth);

                    tmPixel_index = tmRowPixels[temp];
                    if(tmPixel_index!=255)
                    {
                        tmOrigColor = tmRowPalette[tmPixel_index];
                        // Gray is the plain mean of the three channels, repeated into each: (90,
                        // 120, 150) gives 120, or 0x787878.
                        tmRetColor = ((tmOrigColor>>16)&0xFF) + ((tmOrigColor>>8)&0xFF) + ((tmOrigColor)&0xFF);
                        tmRetColor /= 3;
                        tmRetColor =  (tmRetColor) | (tmRetColor << 8) | (tmRetColor << 16);
                        if(alpha == ALPHA_MAX)
                        	backBuffer[sp] = tmRetColor;
                        else
                        	backBuffer[sp] = ALPHA_RESULT(tmRetColor+newColor_alpha,tmOrigColor);

                    }
                }
                break;


            case 7://TEXTURE_MASK_COLOR:
                for(fixTemp = x0; fixTemp < x1; fixTemp += 65536, curU += du, curV += dv, sp++)
				{
        			int temp = (UNFIX(curV * tmHeight) * tmWidth) + UNFIX(curU*tmWidth);

                    tmPixel_index = tmRowPixels[temp];
                    if(tmPixel_index!=255)
                    {
                        // Only the texel's coverage is used here; its palette color is not read.
                        tmOrigColor = backBuffer[sp];
                        backBuffer[sp] = ALPHA_RESULT_NOCOLOR(tmOrigColor)+newColor_alpha;
                    }
                }
                break;
            }
        }
        
    }
    
    
    public static void DrawGradientRectCenter(int x,int y,int width,int height,int anc_x,int anc_y,long m_color,long s_color,long e_color,int nType,int centerPos)
	{
		// 정가운데 부터 퍼지게	
    	int pos_x =x,pos_y = y;
		// MoveAnchor hands back the moved position through cons.wrapInt_x and cons.wrapInt_y,
		// which are read right after it. The halves get anchor 0, 0 because the position has
		// already been moved.
		MoveAnchor(pos_x, pos_y, width, height, anc_x, anc_y);
		pos_x = cons.wrapInt_x;pos_y = cons.wrapInt_y;
		
		// The band splits at centerPos, going from s_color to m_color before it and from m_color
		// to e_color after it. Any other nType draws nothing.
		if(nType==2) // vertical
		{
            DrawGradient_Virt(pos_x, pos_y, width,centerPos,0,0,s_color,m_color);
            DrawGradient_Virt(pos_x, pos_y+centerPos, width, height - centerPos,0,0,m_color,e_color);

		}
		else if(nType==3) // horizontal
		{
            DrawGradient_Horz(pos_x, pos_y, centerPos, height,0,0,s_color,m_color);
            DrawGradient_Horz(pos_x+centerPos, pos_y, width-centerPos, height,0,0,m_color,e_color);
		}
	}
    
	public static void DrawGradient_Virt(int x, int y, int width, int height, int anchor_x, int anchor_y, long m_color, long e_color)
	{
		// Only the low 24 bits are read; the top byte of each color is dropped.
		int start_red	= (int)((m_color&0x00FF0000)>>16);
		int start_green	= (int)((m_color&0x0000FF00)>>8);
		int start_blue	= (int)((m_color&0x000000FF));

		int end_red		= (int)((e_color&0x00FF0000)>>16);
		int end_green	= (int)((e_color&0x0000FF00)>>8);
		int end_blue	= (int)((e_color&0x000000FF));

		MoveAnchor(x, y, width, height, anchor_x, anchor_y);
		
		x = cons.wrapInt_x;
		y = cons.wrapInt_y;
		
		int r,g,b;
		for(int i = 0 ; i < height; i++)
		{
			// Row i takes start + (end - start) * i / height, so the last row stops one step short
			// of the end color: 0 to 255 over 4 rows gives 0, 63, 127, 191. A height of zero or
			// less draws nothing.
			r = ((end_red-start_red)*i)/height + start_red;
			g = ((end_green-start_green)*i)/height + start_green;
			b = ((end_blue-start_blue)*i)/height + start_blue;
			SetColor3(r,g,b);
			DRAWLINE(x,y+i,x+width,y+i);
		}
	}

	public static void DrawGradient_Horz(int x, int y, int width, int height, int anchor_x, int anchor_y, long m_color, long e_color)
	{
		int start_red	= (int)((m_color&0x00FF0000)>>16);
		int start_green	= (int)((m_color&0x0000FF00)>>8);
		int start_blue	= (int)((m_color&0x000000FF));

		int end_red		= (int)((e_color&0x00FF0000)>>16);
		int end_green	= (int)((e_color&0x0000FF00)>>8);
		int end_blue	= (int)((e_color&0x000000FF));

		MoveAnchor(x, y, width, height, anchor_x, anchor_y);

		x = cons.wrapInt_x;
		y = cons.wrapInt_y;

		int r,g,b;
		for(int i = 0 ; i < width; i++)
		{
			// Same interpolation as DrawGradient_Virt, by column instead of row.
			r = ((end_red-start_red)*i)/width + start_red;
			g = ((end_green-start_green)*i)/width + start_green;
			b = ((end_blue-start_blue)*i)/width + start_blue;
			SetColor3(r,g,b);
			DRAWLINE(x+i,y,x+i,y+height);
		}
	}

	public static void DrawGradient_Virt_Ex(int x, int y, int width, int height, int anchor_x, int anchor_y, PixelOp pixel_start, PixelOp pixel_end)
	{
		int start_red	= (int)((pixel_start.color&0x00FF0000)>>16);
		int start_green	= (int)((pixel_start.color&0x0000FF00)>>8);
		int start_blue	= (int)((pixel_start.color&0x000000FF));
		int start_alpha	= pixel_start.value;

		int end_red		= (int)((pixel_end.color&0x00FF0000)>>16);
		int end_green	= (int)((pixel_end.color&0x0000FF00)>>8);
		int end_blue	= (int)((pixel_end.color&0x000000FF));
		int end_alpha	= pixel_end.value;

		int r_gap		= end_red - start_red;
		int g_gap		= end_green - start_green;
		int b_gap		= end_blue - start_blue;
		int alpha_gap	= end_alpha-start_alpha;


		int g,b;

		// Nothing is drawn when MoveAnchorCheck returns false; otherwise width and height are
		// replaced by cons.wrapInt_2 and cons.wrapInt_3.
		if(MoveAnchorCheck(x, y, width, height, anchor_x, anchor_y))
		{
			x = cons.wrapInt_x;
			y = cons.wrapInt_y;
	
			width = cons.wrapInt_2;
			height = cons.wrapInt_3;

			
			// A nonzero kind blends each row through staticPixelOp, with alpha interpolated like
			// the color. A zero kind draws solid rows and ignores both alpha values.
			if(pixel_start.kind != 0)
			{
				staticPixelOp.kind = pixel_start.kind;

				for(int i = 0 ; i < height; i++)
				{
					red = ((r_gap)*i)/height + start_red;
					green = ((g_gap)*i)/height + start_green;
					blue = ((b_gap)*i)/height + start_blue;
					// This writes the shared static alpha that the alpha, light and gray modes of
					// DrawHLineTM read, so it still holds the last row's value after this returns.
					alpha = ((alpha_gap)*i)/height + start_alpha;
					
					staticPixelOp.value = alpha;
					staticPixelOp.color = (red<<16) | (green<<8) | blue;

					SetGeometryPixel(staticPixelOp);
					DrawLine_Horz_Ex(x,x+width,y+i,true);

				}
				UnsetImagePixel();
			}
			else
			{
				{
				int r_;
				for(int i = 0 ; i < height; i++)
				{
					r_ = ((r_gap)*i)/height + start_red;
					g = ((g_gap)*i)/height + start_green;
					b = ((b_gap)*i)/height + start_blue;
					SetColor3(r_,g,b);
					DRAWLINE(x,y+i,x+width,y+i);
				}
				}
			}
		}
	}
}
