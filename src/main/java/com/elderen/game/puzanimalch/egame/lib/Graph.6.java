package com.elderen.game.puzanimalch.egame.lib;

import com.elderen.game.puzanimalch.egame.cons;

/**
 * Drawing state lives in static fields and persists between calls. Callers set pixel_flag, alpha,
 * newColor, red, green, blue and newColor_alpha before a draw, and every call reads the same
 * values.
 */
public class Graph
{
    /**
     * Full blend weight, so weights run from 0 to 256 and ">>8" divides by 256. A weight of 256
     * means the source only, and 0 means the destination only.
     */
    public static int ALPHA_MAX = 256;

	static int tmOrigColor;
	public  static int[] backBuffer;
	static int alpha;
	static int red;
	static int green;
	static int blue;
	static int 	pitch;
	static int pitchHalf;
	static int tm_r,tm_g,tm_b;
	static int pixel_flag;
	static int newColor;
	static int newColor_alpha;
	static PaletteCvt staticPalCvt;

	/**
	 * 旋转绘制
	 */
    static void DrawRotateImage(RowData pRowData, int x, int y, int width, int height,
    							int src_x, int src_y, int img_idx, int pal_idx, 
    							int alpha_idx, int anc_x, int anc_y, int rad, 
    							int flip, int quality)
    {
        short[] pixels = pRowData.data_mid;     
        int[] pRowPal = staticPalCvt.data_memid;
        // This is the row stride used to index both data_mid and the alpha channel. For example, a
        // pitch of 256 gives 128 entries per row.
        int iImagePitch = pRowData.pitch>>1;
        short[] alphaCh = null;
        int src_ex	= src_x + width;
        int src_ey	= src_y + height;
        int w, h;
        int angle;

      	// These are sentinels for the min/max search below. They assume every rotated corner
      	// offset lies within ±10000.
      	int for_x = 10000;
    	int for_y = 10000;
    	int for_width = -10000;
    	int for_height = -10000;
    	// Each row is one corner: [0],[1] is the unrotated offset from the anchor, and [2],[3] is
    	// the same offset after rotation. Rows go top-left, top-right, bottom-right, bottom-left.
    	int[][] rangeArr = new int[4][4];

        // An alpha_idx at or past alphaCount leaves alphaCh null, so flags 1 and 2 take their
        // no-channel paths.
        if (pRowData.alphaCount > 0 && alpha_idx < pRowData.alphaCount)
        {
            alphaCh = pRowData.alphaCh_mid2[alpha_idx];
        }

        // This reverses the direction and folds rad into 0..359, which the Sin/Cos tables need as
        // an index. For example, rad 30 gives 330 and rad -90 gives 90. A rad above 3960 makes the
        // sum negative, and % then yields a negative index.
        angle = (360-rad+3600)%360;

        if(flip >= 3 && flip <= 5)
        {
            // Flips 3, 4 and 5 add a further 90, 180 or 270 degrees to the angle.
            angle = cons.ROTATE_RESULT(angle,((flip - 3 +1) *90));
        }

		int sinR = ClbMath.Sin[angle];
		int cosR = ClbMath.Cos[angle];

		int offset_x;
		int offset_y;
	
		// 锚为左坐标
		if (anc_x == 0) {
			offset_x = 0;
			rangeArr[0][0] = 0;
			rangeArr[1][0] = width;
			rangeArr[2][0] = width;
			rangeArr[3][0] = 0;
		}
		else if (anc_x == 1) {
			offset_x = (width >> 1);
			rangeArr[0][0] = - offset_x;
			rangeArr[1][0] = offset_x;
			rangeArr[2][0] = offset_x;
			rangeArr[3][0] = - offset_x;
		}
		// 锚为右坐标
		else if (anc_x == 2) {
			offset_x = width;
			rangeArr[0][0] = - width;
			rangeArr[1][0] = 0;
			rangeArr[2][0] = 0;
			rangeArr[3][0] = - width;
		} else {
			// Any other anc_x is taken as a pixel offset from the left edge. The box then spans
			// from -anc_x to 0.
			offset_x = anc_x;
			rangeArr[0][0] = - offset_x;
			rangeArr[1][0] = 0;
			rangeArr[2][0] = 0;
			rangeArr[3][0] = - offset_x;
		}
	
		// 锚为上坐标
		if (anc_y == 0) {
			offset_y = 0;
			rangeArr[0][1] = 0;
			rangeArr[1][1] = 0;
			rangeArr[2][1] = height;
			rangeArr[3][1] = height;
		}
		else if (anc_y == 1) {
			offset_y = (height >> 1);
			rangeArr[0][1] = - offset_y;
			rangeArr[1][1] = - offset_y;
			rangeArr[2][1] = offset_y;
			rangeArr[3][1] = offset_y;
		}
		// 锚为下坐标
		else if (anc_y == 2) {
			offset_y = height;
			rangeArr[0][1] = - height;
			rangeArr[1][1] = - height;
			rangeArr[2][1] = 0;
			rangeArr[3][1] = 0;
		} else {
			// Any other anc_y is handled like the bottom anchor, with offset height.
			offset_y = height;
			rangeArr[0][1] = - offset_y;
			rangeArr[1][1] = - offset_y;
			rangeArr[2][1] = 0;
			rangeArr[3][1] = 0;
		}
		
		// This is the standard rotation of each corner in fixed point. UNFIX brings the result
		// back to whole pixels.
		for (int i = 0; i < 4; i++) {
			rangeArr[i][2] = UNFIX(rangeArr[i][0] * cosR - rangeArr[i][1] * sinR);
			rangeArr[i][3] = UNFIX(rangeArr[i][0] * sinR + rangeArr[i][1] * cosR);
		}
		
		for (int i = 0; i < 4; i++) {
			if (rangeArr[i][2] < for_x)
				for_x = rangeArr[i][2];
			if (rangeArr[i][2] > for_width)
				for_width = rangeArr[i][2];
			if (rangeArr[i][3] < for_y)
				for_y = rangeArr[i][3];
			if (rangeArr[i][3] > for_height)
				for_height = rangeArr[i][3];
		}
		
        // The box is made absolute, and the +1 turns max-min into an inclusive pixel count. For
        // example, corners from -5 to 5 at x=100 give for_x 95 and a width of 11.
        for_x += x;
        for_y += y;
        for_width += x+1;
        for_height += y+1;
        for_width = for_width - for_x;
        for_height = for_height - for_y;                    

        // When the box touches the visible area, the clipped rectangle is read back from
        // cons.wrapInt_*. Otherwise nothing is drawn.
        if (ClipCheck(for_x, for_y, for_width, for_height)) 
        {
	        //从有效的矩形内取像素
	        for_x      = cons.wrapInt_x;
	        for_y      = cons.wrapInt_y;
	        for_width  = cons.wrapInt_2;
	        for_height = cons.wrapInt_3;
	        // Width and height become end coordinates here, and the row and column loops run up to
	        // and including them.
	        for_width += for_x;
	        for_height += for_y;

	        // This is the source position of the anchor in fixed point. Screen offsets from (x, y)
	        // are rotated back and added to it.
	        int pa_x = FIX(offset_x + src_x);
	        int pa_y = FIX(offset_y + src_y);
	
	        // pixel flag:
	            // 0: copy
	            // 1: alpha / alpha channel
	            // 2: light
	            // 3: subtract
	            // 4: add
	            // 5: fast subtract
	            // 6: gray
	            // 7: tint with newColor_alpha
	        int k;
	        int j;
	        int m;
	        switch(pixel_flag)
	        {
	        case 0:
	            {
	                for (h = for_y; h <= for_height; h++) 
	                {
	                	j = h*Graph.pitchHalf;
	                	// Inverse mapping: each destination pixel is rotated back into the source.
	                	// Every screen pixel in the box gets a sample, so a rotated image shows no
	                	// gaps. Only the row start is computed in full.
	                	int tx = (for_x - x) * cosR + (h - y) * sinR + pa_x;
	                	int ty = (h - y) * cosR - (for_x - x) * sinR + pa_y;
	                	
	                    for (w = for_x; w <= for_width; w++)
	                    {                             
	                        int ix = UNFIX(tx);
	                        int iy = UNFIX(ty);
	
                            // Samples outside the src_x..src_ex by src_y..src_ey frame are
                            // skipped, so neighbouring images on the same sheet never bleed in.
                            if (ix >= src_x && ix < src_ex)
                            {
                                if (iy >= src_y && iy < src_ey)
                                {
                                    int pixel_index =pixels[iy*iImagePitch + ix];
                                    // Index 0xff is the transparent entry and is never written.
                                    if (pixel_index != 0xff)
                                    {
                                        m=j + w;
                                        Graph.backBuffer[m] = pRowPal[pixel_index];
                                    }
                                }
                            }
	                        // Moving one column right adds one rotated unit step, which saves
	                        // recomputing the products for every pixel.
	                        tx += cosR;
	                        ty -= sinR;
	                    }
                	}   
	            }
	            break;
	
	        case 1:
	            {               
	                if(alphaCh == null)
	                {
	                    for (h = for_y; h <= for_height; h++)
	                    {
	                    	j = h*Graph.pitchHalf;
	                        int tx = (for_x - x) * cosR + (h - y) * sinR + pa_x;
	                        int ty = (h - y) * cosR - (for_x - x) * sinR + pa_y;
	                        for (w = for_x; w <= for_width; w++)
	                        {
	                            int ix = UNFIX(tx);
	                            int iy = UNFIX(ty);
	                            if (ix >= src_x && ix < src_ex) 
	                            {
	                                if (iy >= src_y && iy < src_ey)
	                                {
	                                    int pixel_index = pixels[iy*iImagePitch + ix];
	                                    if (pixel_index != 0xff)
	                                    {                               
	                                        // A newColor of 0 means no tint. Otherwise the palette
	                                        // color is averaged with newColor before blending.
	                                        if(newColor == 0)
	                                        {
	                                            m = j + w;
	                                            Graph.backBuffer[m] = ALPHA_RESULT(pRowPal[pixel_index],Graph.backBuffer[m]);
	                                        }
	                                        else
	                                        {                                       

	                                            int retColor = ALPHA_AVERAGE(newColor,pRowPal[pixel_index]);
	                                            m = j + w;
	                                            Graph.backBuffer[m] = ALPHA_RESULT(retColor,Graph.backBuffer[m]);
	
	                                        }
	                                    }
	                                }
	                            }
	                            tx += cosR;
	                            ty -= sinR;
	                        }
	                    }
	                }
	                else
	                {
	                    for (h = for_y; h <= for_height; h++) 
	                    {
	                    	j = h*Graph.pitchHalf;
	                        int tx = (for_x - x) * cosR + (h - y) * sinR + pa_x;
	                        int ty = (h - y) * cosR - (for_x - x) * sinR + pa_y;
	                        for (w = for_x; w <= for_width; w++) 
	                        {
	                            int ix = UNFIX(tx);
	                            int iy = UNFIX(ty);
	                            if (ix >= src_x && ix < src_ex) 
	                            {
	                                if (iy >= src_y && iy < src_ey) 
	                                {
	                                    int pixel_index = pixels[iy*iImagePitch + ix];
	                                    if (pixel_index != 0xff)
	                                    {
	                                        tmOrigColor= alphaCh[iy*iImagePitch + ix] ;
	                                        // The per-pixel channel is scaled by the global alpha.
	                                        // For example, a channel of 200 with alpha 128 gives
	                                        // 100, and 256-100=156 goes to the destination.
	                                        tmOrigColor=  tmOrigColor*alpha >>8;
	
	                                        // A combined weight of 0 leaves the pixel unchanged,
	                                        // so it is skipped.
	                                        if (tmOrigColor > 0)
	                                        {
	                                            m = j + w;
	                                            backBuffer[m] = ALPHA_CH_256_RESULT(pRowPal[pixel_index],backBuffer[m],tmOrigColor,Graph.ALPHA_MAX - tmOrigColor );
	                                        }
	                                    }
	                                }
	                            }
	                            tx += cosR;
	                            ty -= sinR;
	                        }
	                    }
	                }
	
	            }
	            break;
	
	        case 2:
	            {               
	                if(alphaCh != null)
	                {
	                    for (h = for_y; h <= for_height; h++)
	                    {
	                    	j = h*Graph.pitchHalf;
	                        int tx = (for_x - x) * cosR + (h - y) * sinR + pa_x;
	                        int ty = (h - y) * cosR - (for_x - x) * sinR + pa_y;
	                        for (w = for_x; w <= for_width; w++)
	                        {
	                            int ix = UNFIX(tx);
	                            int iy = UNFIX(ty);
	                            if (ix >= src_x && ix < src_ex) 
	                            {
	                                if (iy >= src_y && iy < src_ey) 
	                                {
	                                    int pixel_index= pixels[iy*iImagePitch + ix] ;
	                                    if (pixel_index != 0xff)
	                                    {
	                                        tmOrigColor= alphaCh[iy*iImagePitch + ix] ;
	                                        tmOrigColor=  tmOrigColor*alpha>>8;
	                                        if (tmOrigColor > 0)
	                                        {
	                                            m = j + w;
	                                            backBuffer[m] = LIGHT_CH_256_RESULT(pRowPal[pixel_index],backBuffer[m],tmOrigColor);                                     
	
	                                        }
	                                    }
	                                }
	                            }
	
	                            tx += cosR;
	                            ty -= sinR;
	                        }
	                    }
	                }
	                else
	                {
	                    int retColor;
	                    for (h = for_y; h <= for_height; h++)
	                    {
	                    	j = h*Graph.pitchHalf;
	                        int tx = (for_x - x) * cosR + (h - y) * sinR + pa_x;
	                        int ty = (h - y) * cosR - (for_x - x) * sinR + pa_y;
	                        for (w = for_x; w <= for_width; w++) 
	                        {
	                            int ix = UNFIX(tx);
	                            int iy = UNFIX(ty);
	                            if (ix >= src_x && ix < src_ex) 
	                            {
	                                if (iy >= src_y && iy < src_ey) 
                                    {
                                        int pixel_index =pixels[iy*iImagePitch + ix] ;
                                        if (pixel_index != 0xff)
                                        {
                                            retColor = pRowPal[pixel_index];
                                            // Without a channel, palette color 0 adds no light and
                                            // is skipped.
                                            if(retColor != 0)
                                            {
	                                        	m = j + w;
	                                            backBuffer[m] =  LIGHT_RESULT(retColor,backBuffer[m]);
	                                        }
	                                    }
	                                }
	                            }
	                            tx += cosR;
	                            ty -= sinR;
	                        }
	                    }
	                }
	            }
	            break;
	
	        case 3:
	            {               
	                // The per-channel amounts are set once per call, not per pixel. With newColor
	                // 0, all three equal alpha. Otherwise each is scaled by alpha/256; for
	                // example, red 255 at alpha 128 gives 127.
	                if(newColor == 0)
	                {
	                   tm_b = tm_g = tm_r = alpha ;
	                }
	                else
	                {
	                    tm_r = (red * alpha )>>8;
	                    tm_g = (green * alpha )>>8;
	                    tm_b = (blue * alpha )>>8 ;                 
	                }
	                for (h = for_y; h <= for_height; h++)
	                {
	                	j = h*Graph.pitchHalf;
	                    int tx = (for_x - x) * cosR + (h - y) * sinR + pa_x;
	                    int ty = (h - y) * cosR - (for_x - x) * sinR + pa_y;
	                    for (w = for_x; w <= for_width; w++) 
	                    {
	                        int ix = UNFIX(tx);
	                        int iy = UNFIX(ty);
	                        if (ix >= src_x && ix < src_ex) 
                            {
                                if (iy >= src_y && iy < src_ey) 
	                            {
                                    int pixel_index = pixels[iy*iImagePitch + ix];
                                    if (pixel_index != 0xff)
	                              	{
                                        m = j + w;                   
                                        int retColor = pRowPal[pixel_index];
                                        backBuffer[m] =  SUB_RESULT(retColor);  
	                                }
	                            }
	                        }
	                        tx += cosR;
                            ty -= sinR;
	                    }
	                }
	            }
	            break;
	
	        case 4:
	            {               
	                if(newColor == 0)
	                {
	                   tm_b = tm_g = tm_r = alpha ;
	                }
	                else
	                {
	                    tm_r = (red * alpha)>>8;
	                    tm_g = (green * alpha)>>8;
	                    tm_b = (blue * alpha)>>8;                      
	                }
	                for (h = for_y; h <= for_height; h++) 
	                {
	                	j = h*Graph.pitchHalf; 
	                    int tx = (for_x - x) * cosR + (h - y) * sinR + pa_x;
	                    int ty = (h - y) * cosR - (for_x - x) * sinR + pa_y;
	                    for (w = for_x; w <= for_width; w++) 
	                    {
	                        int ix = UNFIX(tx);
	                        int iy = UNFIX(ty);
	                        if (ix >= src_x && ix < src_ex) 
	                        {
	                            if (iy >= src_y && iy < src_ey)
	                            {

	                                int pixel_index = pixels[iy*iImagePitch + ix];
	                                if (pixel_index != 0xff)
	                                {                 
	                                    int retColor = pRowPal[pixel_index];
	                                    k = j + w;
	                                    backBuffer[k] = ADD_RESULT(retColor);     

	                                }
	                            }
	                        }
	                       tx += cosR;
                           ty -= sinR;
	                    }
	                }
	            }
	            break;
	
	        case 5:
	            {               
	                for (h = for_y; h <= for_height; h++)
	                {
	                	j = h * Graph.pitchHalf; 
	                    int tx = (for_x - x) * cosR + (h - y) * sinR + pa_x;
	                    int ty = (h - y) * cosR - (for_x - x) * sinR + pa_y;
	                    for (w = for_x; w <= for_width; w++) 
	                    {
	                        int ix = UNFIX(tx);
	                        int iy = UNFIX(ty);
	                        if (ix >= src_x && ix < src_ex) 
	                        {
	                            if (iy >= src_y && iy < src_ey)
	                            {
	                                int pixel_index= pixels[iy*iImagePitch + ix];
	                                if (pixel_index != 0xff)
	                                {
	                                    int origColor = pRowPal[pixel_index];
                                        // The source is first averaged with the current
                                        // destination pixel, and the result then goes through
                                        // FASTSUB_RESULT.
                                        int retColor = ALPHA_AVERAGE(origColor,backBuffer[j + w]);
	                                        backBuffer[j + w] = FASTSUB_RESULT(retColor);
	                                
	                                }
	                            }
	                        }
	
                          
	                        tx += cosR;
	                        ty -= sinR;
	               
	                    }
	                }
	            }
	           
	            break;
	
	        case 6:
	            {               
	                for (h = for_y; h <= for_height; h++)
	                {
	                	j = h*Graph.pitchHalf;                           
	                    int tx = (for_x - x) * cosR + (h - y) * sinR + pa_x;
	                    int ty = (h - y) * cosR - (for_x - x) * sinR + pa_y;
	                    for (w = for_x; w <= for_width; w++) 
	                    {
	                        int ix = UNFIX(tx);
	                        int iy = UNFIX(ty);
	                        if (ix >= src_x && ix < src_ex) 
	                        {
	                            if (iy >= src_y && iy < src_ey) 
	                            {
                                    int pixel_index = pixels[iy*iImagePitch + ix];
	                                if (pixel_index != 0xff)
                                    {                 
                                        int origColor = pRowPal[pixel_index];
	                                    // Gray is the integer mean of the three 8-bit channels,
	                                    // copied into all three. For example, 0x306090 gives 0x60,
	                                    // and so 0x606060.
	                                    int retColor = (((origColor >>16)&0xff) + ((origColor >>8)&0xff)  + (origColor & 0xff)) /3;  
	                                    retColor = (retColor << 8) | retColor | (retColor << 16);
	                                    // At full alpha the gray is written as is. Otherwise it is
	                                    // blended against the source palette color, not the back
	                                    // buffer, with newColor_alpha added to the gray.
	                                    if(alpha == ALPHA_MAX)
	                                    {
	                                        backBuffer[j + w] = retColor;
	                                    }
	                                    else
	                                    {
	                                        backBuffer[j + w] = ALPHA_RESULT(newColor_alpha + retColor,origColor);                                                                         
	                                    }
	                                }
		                        }
		                    }
			                tx += cosR;
                            ty -= sinR;
			            }
	                }
	            }
	            break;
	        case 7:
            {               
                for (h = for_y; h <= for_height; h++)
                {
                	j = h*Graph.pitchHalf;
                    int tx = (for_x - x) * cosR + (h - y) * sinR + pa_x;
                    int ty = (h - y) * cosR - (for_x - x) * sinR + pa_y;
                    for (w = for_x; w <= for_width; w++) 
                    {
                        int ix = UNFIX(tx);
                        int iy = UNFIX(ty);
                        if (ix >= src_x && ix < src_ex) 
                        {
                            if (iy >= src_y && iy < src_ey) 
                            {
                                int pixel_index= pixels[iy*iImagePitch + ix];
                                if (pixel_index != 0xff)
                                {                 
                                    // The source serves only as a mask here. The existing
                                    // destination color is passed through ALPHA_RESULT_NOCOLOR,
                                    // and newColor_alpha is added.
                                    int origColor = backBuffer[j + w];
                                    backBuffer[j + w] = ALPHA_RESULT_NOCOLOR(origColor) + newColor_alpha;
                                                                         
                               }
                           }
                       }
                       tx += cosR;
                       ty -= sinR;
    
                   
                   }
               }
           }
	            break;
	       // An unknown pixel_flag draws nothing, even after the clip succeeds.
	       default:
	            break;
	        }
        }
	}  
	/**
	 * 旋转并缩放
	 * @param pRowData
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param src_x
	 * @param src_y
	 * @param img_idx
	 * @param pal_idx
	 * @param alpha_idx
	 * @param zoom_x
	 * @param zoom_y
	 * @param anc_x
	 * @param anc_y
	 * @param rad
	 * @param flip
	 * @param quality
	 */
    public static void DrawRotateZoomImage(RowData pRowData, int x, int y, int width, int height,
    									   int src_x, int src_y, int img_idx, int pal_idx, 
    									   int alpha_idx, int zoom_x, int zoom_y, int anc_x, 
    									   int anc_y, int rad, int flip, int quality)
    {
    	// A zoom of 0 would divide by zero below and has no visible size, so it returns early.
    	if(zoom_x ==0 || zoom_y == 0)
    		return;

    	int offset_x = 0, offset_y = 0;

      	int for_x = 10000;
    	int for_y = 10000;
    	int for_width = -10000;
    	int for_height = -10000;
    	int[][] rangeArr = new int[4][4];

    	// This is the inverse scale with 65536 as one, and its sign follows the zoom. Zoom 200
    	// gives 32768 and zoom 50 gives 131072.
    	int rat_x = (100*65536)/zoom_x;
    	int rat_y = (100*65536)/zoom_y;
		
		// Zoom is a percentage. Width 40 at zoom 150 gives 60. A negative zoom mirrors the image,
		// so its magnitude is kept separately below.
		int z_width = (width*zoom_x)/100;
		int z_height = (height*zoom_y)/100;
		
		int iWidth;
		if(z_width > 0)
			iWidth = z_width;
		else
			iWidth = -z_width;
		
		int iHeight;
		if(z_height > 0)
			iHeight = z_height;
		else
			iHeight = -z_height;

		int angle = (360-rad+3600)%360;

        if(flip >= 3 && flip <= 5)
        {
            angle = cons.ROTATE_RESULT(angle,((flip - 3 +1) *90));
            // The extra quarter turns are folded into the angle, and flip is cleared so the copy
            // step does not apply them again.
            flip = 0;
        }

		int sinR = ClbMath.Sin[angle];
		int cosR = ClbMath.Cos[angle];
		
		// For a mirrored image, the left anchor moves x left by the zoomed width and the right
		// anchor moves it right. The center anchor leaves x unchanged.
		if(z_width < 0)
		{
			if(anc_x == 0)
				x -= iWidth;
			else if(anc_x == 2)
				x += iWidth;
		}
		
		if(z_height < 0)
		{
			if(anc_y == 0)
				y -= iHeight;
			else if(anc_y == 2)
				y += iHeight;
		}

		// 锚为左坐标
		if (anc_x == 0) {
			rangeArr[0][0] = 0;
			rangeArr[1][0] = iWidth;
			rangeArr[2][0] = iWidth;
			rangeArr[3][0] = 0;
			offset_x = 0;
		}
		else if (anc_x == 1) {
			int width2 = (iWidth >> 1);
			rangeArr[0][0] = - width2;
			rangeArr[1][0] = width2;
			rangeArr[2][0] = width2;
			rangeArr[3][0] = - width2;
			offset_x = width2;
		}
		// 锚为右坐标
		else if (anc_x == 2) {
			rangeArr[0][0] = - iWidth;
			rangeArr[1][0] = 0;
			rangeArr[2][0] = 0;
			rangeArr[3][0] = - iWidth;
			offset_x = iWidth;
		}

	
		// 锚为上坐标
		if (anc_y == 0) {
			rangeArr[0][1] = 0;
			rangeArr[1][1] = 0;
			rangeArr[2][1] = iHeight;
			rangeArr[3][1] = iHeight;
			offset_y = 0;
		}
		else if (anc_y == 1) {
			int height2 = (iHeight >> 1);
			rangeArr[0][1] = - height2;
			rangeArr[1][1] = - height2;
			rangeArr[2][1] = height2;
			rangeArr[3][1] = height2;
			offset_y = height2;
		}
		// 锚为下坐标
		else if (anc_y == 2) {
			rangeArr[0][1] = - iHeight;
			rangeArr[1][1] = - iHeight;
			rangeArr[2][1] = 0;
			rangeArr[3][1] = 0;
			offset_y = iHeight;
		}

		// Only anchors 0, 1 and 2 set corners here. Any other value leaves the corners and offset
		// at 0, so the box shrinks to one pixel at (x, y).
		for (int i = 0; i < 4; i++) {
			rangeArr[i][2] = UNFIX(rangeArr[i][0] * cosR - rangeArr[i][1] * sinR);
			rangeArr[i][3] = UNFIX(rangeArr[i][0] * sinR + rangeArr[i][1] * cosR);
		}
		
		for (int i = 0; i < 4; i++) {
			if (rangeArr[i][2] < for_x)
				for_x = rangeArr[i][2];
			if (rangeArr[i][2] > for_width)
				for_width = rangeArr[i][2];
			if (rangeArr[i][3] < for_y)
				for_y = rangeArr[i][3];
			if (rangeArr[i][3] > for_height)
				for_height = rangeArr[i][3];
		}
		
        for_x += x;
        for_y += y;
        for_width += x+1;
        for_height += y+1;
        for_width = for_width - for_x;
        for_height = for_height - for_y;       
       
        // This uses the same output convention as ClipCheck. The clipped rectangle is read from
        // cons.wrapInt_* only when it returns true.
        if (ClipCheck_Scale(for_x, for_y, for_width, for_height)) 
        {
            
            //从有效的矩形内取像素
	        for_x = cons.wrapInt_x;
	        for_y = cons.wrapInt_y;
	        for_width = cons.wrapInt_2;
	        for_height = cons.wrapInt_3;
	        for_width += for_x;
	        for_height += for_y;
            // Fix-point offset
            offset_x = FIX(offset_x + src_x);
            offset_y = FIX(offset_y + src_y);
	 
            // The two values before angle are width when zoom_x is negative and height when zoom_y
            // is negative, and 0 otherwise. The sign of each zoom picks the start edge for that
            // axis.
            if(zoom_x > 0)
	        {
	            if(zoom_y > 0)
	            {
	                CopyRotateZoomImage(pRowData,x, y, for_y, for_height, for_x, for_width,
	                                    src_x, src_y, width, height,
	                                    offset_x, offset_y, rat_x, rat_y,
	                                    0, 0, angle, flip, pal_idx, alpha_idx);
	            }
	            else
	            {
	                CopyRotateZoomImage(pRowData,x, y, for_y, for_height, for_x, for_width,
	                                src_x, src_y, width, height,
	                                offset_x, offset_y, rat_x, rat_y,
	                                0, height, angle, flip, pal_idx, alpha_idx);
	            }
	        }
	        else
	        {
                if(zoom_y > 0)
	            {
	                CopyRotateZoomImage(pRowData,x, y, for_y, for_height, for_x, for_width,
	                                    src_x, src_y, width, height,
	                                    offset_x, offset_y, rat_x, rat_y,
	                                    width, 0, angle, flip, pal_idx, alpha_idx);
	            }
	            else
	            {
	                CopyRotateZoomImage(pRowData,x, y, for_y, for_height, for_x, for_width,
	                                src_x, src_y, width, height,
	                                offset_x , offset_y, rat_x, rat_y,
	                                width, height, angle, flip, pal_idx, alpha_idx);
	            }
	
	        }
        }   
	}

}
