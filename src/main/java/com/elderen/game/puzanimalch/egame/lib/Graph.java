/*
 * Renders a 720 by 1280 logical screen on Android through one shared Canvas, gg, and one Paint,
 * and also blends palette-indexed images pixel by pixel into the int array backBuffer. initialize
 * must run first, because it creates the paint, the offscreen imgBitmap with its canvas, the clip
 * state and the vertex work arrays that later calls dereference. Public entry points such as
 * DrawImage, DrawNum, the polygon calls and the gradient calls pick a path from the image kind and
 * the PixelOp. They set shared static mode fields (pixel_flag, alpha, red, green, blue, newColor,
 * staticPalCvt and the tm fields), then call lower routines that read those fields. Anchor and
 * clip helpers return their results through cons.wrapInt_x, wrapInt_y, wrapInt_2 and wrapInt_3,
 * which callers copy at once before another call overwrites them. All state is static and shared,
 * so drawing calls must not overlap.
 */
package com.elderen.game.puzanimalch.egame.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.cons;

public class Graph {
	/**
	 * Activity given to initialize; initialize uses it to reach the WindowManager and read the
	 * display size.
	 */
	static Activity context; //Support activity
	
	/**
	 * Canvas that every primitive draws on. setGraphics, StartDrawImgBuffer and EndDrawImgBuffer
	 * switch it, and most draw methods dereference it without a null check, so it must be bound
	 * before drawing.
	 */
	public static Canvas gg;
	/**
	 * Canvas posted to the surface holder by FlushBackbuf and put back into gg by
	 * EndDrawImgBuffer; FlushBackbuf does nothing while it is null.
	 */
	public static Canvas surfaceCanvas;
	public static SurfaceHolder surface;
	
	/**
	 * Offscreen bitmap of lcd_w by lcd_h created in initialize; imgCanvas draws into it, and the
	 * CopyImageFrameBuffer methods draw it onto whatever gg currently is.
	 */
	public static Bitmap imgBitmap;
	public static Canvas imgCanvas;
	/**
	 * Pixel array written by the software blitters (CopyZoomImage, DrawRotateImage,
	 * CopyRotateZoomImage and DrawHLineTM). The pixel at column x, row y sits at y * pitchHalf +
	 * x, and values are stored as packed ARGB ints.
	 */
	public static int backBuffer[];
	
//////////////////////
	public static Paint paint;
	/**
	 * Last non-null typeface passed to SetFont; the paint carries the same typeface.
	 */
	static Typeface curFont;
	static int curFontHeight;
	static int curFontStyle;
	
	/**
	 * Physical display size read in initialize; it is used only to compute Applet.screen_ratio_x
	 * and screen_ratio_y.
	 */
	public static int real_lcd_w, real_lcd_h;
	/**
	 * Logical screen size, fixed at 720 by 1280 in initialize, with its half sizes in lcd_cw and
	 * lcd_ch; SetClip, ResetClip and ClearScreen are bounded by lcd_w and lcd_h.
	 */
	public static int lcd_w, lcd_h, lcd_cw, lcd_ch; //Support variable
	/**
	 * pitch is the row size in bytes for 4-byte pixels (720 << 2 = 2880); pitchHalf is the row
	 * size in ints (720) and is the row stride every blitter uses for backBuffer.
	 */
	static int pitch, pitchHalf, pixelBit; //Support variable
	/**
	 * Current clip in pixels: gClip_ex and gClip_ey are exclusive right and bottom edges and
	 * gClip_w and gClip_h the sizes. SetClip and ResetClip keep them equal to the rectangle they
	 * give gg.clipRect, and ClipCheck and ClipCheck_Scale read them.
	 */
	public static int gClip_x, gClip_y, gClip_ex, gClip_ey, gClip_w, gClip_h; //Clip region
	/**
	 * The same clip in 16.16 fixed point (pixel << 16), read by DrawHLineTM, whose span ends and
	 * texture coordinates are fixed point.
	 */
	static int fixClip_x, fixClip_y, fixClip_ex, fixClip_ey, fixClip_w, fixClip_h; //Clip region
	/**
	 * Rectangle recorded by SetImgBufferClip; CopyImageFrameBuffer resolves its anchors with the
	 * width and height.
	 */
	static int imgBufClip_x, imgBufClip_y, imgBufClip_w, imgBufClip_h; //Clip region
	/**
	 * ARGB colour last handed to the paint by one of the SetColor methods; ClearScreen paints with
	 * it.
	 */
	static int copyColor;
    /**
     * Selects DrawHLineTM's path: true samples palette row data into backBuffer, false draws
     * staticBitmap one pixel at a time through the canvas.
     */
    static boolean bRowImage;
    
    /**
     * Reusable rectangles for drawBitmap source and destination, round rects, arcs and ellipses,
     * so draw calls allocate nothing; every user overwrites them first, so they carry nothing
     * between calls.
     */
    static Rect staticDrawRect = new Rect();
    static Rect staticDrawRect_2 = new Rect();
    static RectF staticDrawRectF = new RectF();
    /**
     * Scratch op reused by the gradient methods to pass a per-row or per-column colour and value
     * to SetGeometryPixel.
     */
    static PixelOp staticPixelOp = new PixelOp();
    static PixelOp staticPixelOp_2 = new PixelOp();
    static Deform_RSP staticDeform = new Deform_RSP();
    /**
     * Colour-filter state configured by SetImagePixel and SetGeometryPixel and cleared by
     * UnsetImagePixel after each draw.
     */
    static CMatrix cMatrix = new CMatrix();
    
    /**
     * Bitmap sampled by DrawHLineTM when bRowImage is false; DrawImage_Deform sets it before
     * rasterising.
     */
    static Bitmap staticBitmap;
    /**
     * Typed views of the image passed to the latest drawing call; each is assigned just before the
     * cast image is read.
     */
    static ImgData staticImgData;
	static ImgDataPack staticImgPackData;
	/**
	 * Row data being drawn; together with staticPalCvt it must be set before DrawRowData_nonScale,
	 * DrawScaleImage, CopyZoomImage or the rotate routines run, since they read the converted
	 * palette only from staticPalCvt.
	 */
	static RowData staticRowData;
	static myImage staticImage;
	// パレット変換後データ
	static PaletteCvt staticPalCvt;
    
    /*==========================================================
     * < 画像描画 >
     *-----------------------------------------------------------
     * 画像を描画する
     *-----------------------------------------------------------
     * ＜引数＞ myImage 	img;        // 画像
     * ＜引数＞ int		    x, y;       // 描画位置
     * ＜引数＞ int         img_idx;    // アイテム番号
     * ＜引数＞ int		    pal_idx;    // パレットインデックス
     * ＜引数＞ int         alpha_idx;  // アルファ値変換テーブルインデックス
     * ＜引数＞ int		    anc_x;      // 画像の基準位置座標 x
     * ＜引数＞ int		    anc_y;      // 画像の基準位置座標 y
     * ＜引数＞ int         flip;       // フリップ
     * ＜引数＞ PixelOp  pPixelOp;   // ピクセル表示オプション
     * ＜返値＞ なし
    ==========================================================*/
    // 画像種類
    static int drawImageKind;
    
    // Tri-Matrix
	static stVector3 tempVec3 = new stVector3();
	static stMatrix43 tempMat43 = new stMatrix43();
	static stMatrix43 retMat43 = new stMatrix43();
	// 画像描画用ワーク ..................
	static stVector3[] screenVec3 = new stVector3[4];
	/**
	 * Four-entry work arrays filled in initialize: screenVert receives projected or flipped
	 * corners, screenVec3 the fixed-point corners from ClbMath.VertexFlip and coord4 default
	 * texture coordinates. Every user rewrites them, so they hold no result across calls, and they
	 * stay null until initialize runs.
	 */
	static stScreenVertex[] screenVert = new stScreenVertex[4];
	static stVector3[] calcVec3 = new stVector3[4];
	static stCoordinate[] coord4 = new stCoordinate[4];
	
//////////////////////   
	static final int FP_SHIFT = 16;
	static final int FP_SCALE = (1 << FP_SHIFT);
	/**
	 * 16.16 fixed point: FIX(3) is 196608, and UNFIX shifts back and drops the fraction, rounding
	 * toward negative infinity, so UNFIX(-1) is -1 rather than 0.
	 */
	static int FIX(int n){ return (n << FP_SHIFT); }
	static int UNFIX(int n){ return (n >> FP_SHIFT); }
	/**
	 * The product is formed in long before shifting, so values near FIX(200) can be multiplied
	 * without overflow; FIXMULT(FIX(3), 0x8000) is 98304, which is FIX(1.5).
	 */
	static int FIXMULT(int x, int y){ return (int)(((long)x * (long)y) >> FP_SHIFT); }
	/**
	 * The dividend is widened to long before the shift so the fraction survives: FIXDIV(FIX(1),
	 * FIX(4)) is 16384, a quarter. A divisor of 0 throws ArithmeticException.
	 */
	static int FIXDIV(int x, int y){ return (int)(((long)x << FP_SHIFT) / (long)y); }
	
	/**
	 * Opaque ARGB colours as long values for SetColor(long), which keeps the low 32 bits, alpha
	 * byte included.
	 */
	public static final long COLOR_WHITE = 0xFFFFFFFFL;
	public static final long COLOR_RED = 0xFFFF0000L;
	public static final long COLOR_BLUE = 0xFF0000FFL;
	public static final long COLOR_GREEN = 0xFF00FF00L;
	public static final long COLOR_SKY = 0xFF00FFFFL;
	public static final long COLOR_PURPLE = 0xFFFF00FFL;
	public static final long COLOR_YELLOW = 0xFFFFFF00L;
	
	public static final long COLOR_LIGHT_GRAY = 0xFFAAAAAAL;
	public static final long COLOR_DARK_GRAY = 0xFF555555L;
	public static final long COLOR_BLACK = 0xFF000000L;
	
	/**
	 * Tint channels decoded by SetPixelFlg from the op colour. ApplyPixelFlg mode 2 rescales them
	 * in place, and the light, add and subtract paths read them.
	 */
	static int red;
	static int green;
	static int blue;
	
	/**
	 * Texture source for DrawHLineTM's row-data path: palette indices, optional alpha channel,
	 * converted palette and the texture size, set by DrawImage_Deform or DrawScaleImage before
	 * triangles are rasterised.
	 */
	static short[] tmRowPixels, tmRowAlphaCh;
	static int[] tmRowPalette;
	static int tmWidth, tmHeight, tmPitch, tmPixel_index;
	/**
	 * Current blend mode, 0 to 7, set by SetPixelFlg; it picks the branch in every software
	 * blitter.
	 */
	static int pixel_flag;
	
	/**
	 * Per-span state of DrawHLineTM: current texture coordinates, their ranges, their per-pixel
	 * steps, the span width and the left or right clip ratio.
	 */
	static int  curU, curV, uWidth, vWidth;
	static int  du, dv;
	static int lineWidth;
	static int ratioClip;
	/**
	 * Full opacity on the 0 to 256 scale; the blend helpers shift by 8, so alpha 256 takes the
	 * source unchanged and alpha2 becomes 0.
	 */
	public static int ALPHA_MAX = 256;
	/**
	 * alpha2 is ALPHA_MAX - alpha, the destination weight; alpha is the source weight, or the
	 * shift count in mode 5.
	 */
	static int alpha2;
	static int alpha = 0;
	/**
	 * newColor is the packed RGB tint with 0 meaning no tint; newColor_alpha is the tint with each
	 * channel scaled by alpha / 256.
	 */
	static int newColor;
	static int fixTemp;
	static int newColor_alpha;
	/**
	 * Scratch channels. Modes 3 and 4 keep the amounts to subtract or add here, while
	 * LIGHT_RESULT, LIGHT_RESULT_NOCOLOR, LIGHT_CH_256_RESULT and ALPHA_CH_256_RESULT overwrite
	 * them; the mode 3 and 4 loops therefore set them right before drawing.
	 */
	static int tm_r, tm_g, tm_b;
	static int calc_r, calc_g, calc_b;
	static int tm_rb, tmAlphaValue, tmOrigColor;
	static int tmRetColor;
	
	/**
	 * Packs three channels into RGB without an alpha byte; ALPHA_MAKE(255, 0, 0) is 0xFF0000.
	 */
	static int ALPHA_MAKE(int r,int g,int b) {
		return ((r&0xff))<<16 | ((g&0xff))<<8 | ((b&0xff))<<0; 
	}
	
	/**
	 * Blends src over dst with the shared alpha and alpha2: each channel is (s * alpha + d *
	 * alpha2) >> 8, then alpha is forced to 0xff. With alpha 128, a red of 200 over 100 gives
	 * (25600 + 12800) >> 8 = 150.
	 */
	static int ALPHA_RESULT(int src,int dst) {
		return 	((((src>>16)&0xff) * alpha + ((dst>>16)&0xff) * alpha2)<<8) & 0xff0000 | 
				((((src>>8)&0xff) * alpha + ((dst>>8)&0xff) * alpha2)) & 0xff00 |
				((((src)&0xff) * alpha + ((dst)&0xff) * alpha2)>>8) & 0xff | 0xff000000;
	}
	
	/**
	 * Same blend as ALPHA_RESULT, with explicit weights a and a2 instead of the shared fields.
	 */
	static int ALPHA_RESULT_ALPHA(int src,int dst,int a,int a2) {
		return 	((((src>>16)&0xff) * a + ((dst>>16)&0xff) * a2)<<8) & 0xff0000 | 
				((((src>>8)&0xff) * a + ((dst>>8)&0xff) * a2)) & 0xff00 |
				(((src&0xff) * a + (dst&0xff) * a2)>>8) & 0xff | 0xff000000;
	}
	
	/**
	 * Keeps only the destination share of the blend: each channel becomes d * alpha2 >> 8, so with
	 * alpha2 64 a channel of 200 drops to 50. Mode 7 adds newColor_alpha to this result.
	 */
	static int ALPHA_RESULT_NOCOLOR(int dst) {
		return 	((((dst>>16)&0xff) * alpha2)<<8) & 0xff0000 |
				((((dst>>8)&0xff) * alpha2)) & 0xff00 |
				((((dst)&0xff) * alpha2)>>8) & 0xff|0xff000000;
	}
	
	/**
	 * Combines two colours by adding their shifted channel fields and halving each sum through the
	 * one-bit-short shifts (15, 7 and 1), then forces alpha to 0xff; the blitters use it to mix
	 * the tint, or the destination, into a source colour.
	 */
	static int ALPHA_AVERAGE(int n,int n2) {
		return (((n>>16) + (n2>>16))<<15) & 0x00ff0000 |
				(((n>>8) + (n2>>8))<<7) & 0x0000ff00 |
				(((n + n2)>>1)) & 0x000000ff | 0xff000000;
	}
	
	static int LIGHT_MAKE(int r, int g, int b) { return ((r<<16)|(g<<8)|(b<<0)); }
	/**
	 * Additive light: each destination channel gains (tint + source channel) * alpha >> 8 and
	 * saturates at 255. With red tint 0, source red 200, alpha 128 and destination red 100 the
	 * result is 100 + 100 = 200. The channels are left in tm_r, tm_g and tm_b.
	 */
	static int LIGHT_RESULT(int src, int dst) {
		tm_r = ((dst>>16)&0xff);
		tm_g = ((dst>>8)&0xff);
		tm_b = (dst&0xff);
		tm_r += (((red + ((src>>16)&0xff)) * alpha)>>8);
		tm_g += (((green + ((src>>8)&0xff)) * alpha)>>8);
		tm_b += (((blue + (src&0xff)) * alpha)>>8);
		if(tm_r > 255) tm_r = 255;
		if(tm_g > 255) tm_g = 255;
		if(tm_b > 255) tm_b = 255;
		return ((tm_r<<16)|(tm_g<<8)|(tm_b<<0)|0xff000000);
	}

	/**
	 * Like LIGHT_RESULT but uses dst as its own source, so dst is brightened by its own channels
	 * plus the tint.
	 */
	static int LIGHT_RESULT_NOCOLOR(int dst) {
		tm_r = ((dst>>16)&0xff);
		tm_g = ((dst>>8)&0xff);
		tm_b = (dst&0xff);
		tm_r += (((red + ((dst>>16)&0xff)) * alpha)>>8);
		tm_g += (((green + ((dst>>8)&0xff)) * alpha)>>8);
		tm_b += (((blue + (dst&0xff)) * alpha)>>8);
		if(tm_r > 255) tm_r = 255;
		if(tm_g > 255) tm_g = 255;
		if(tm_b > 255) tm_b = 255;
		return ((tm_r<<16)|(tm_g<<8)|(tm_b<<0)|0xff000000);
	}
	
	/**
	 * Adds the amounts already held in tm_r, tm_g and tm_b to src, saturating at 255; calc_r,
	 * calc_g and calc_b keep the channels afterwards.
	 */
	static int ADD_RESULT(int src) {
		calc_r = tm_r + (((src)>>16)&0xff);
		calc_g = tm_g + (((src)>>8)&0xff);
		calc_b = tm_b + ((src)&0xff);
		if(calc_r > 255) calc_r = 255;
		if(calc_g > 255) calc_g = 255;
		if(calc_b > 255) calc_b = 255;
		return ((calc_r<<16)|(calc_g<<8)|(calc_b<<0)|0xff000000);
	}
	
	/**
	 * Subtracts tm_r, tm_g and tm_b from src and clamps at 0, so a channel of 120 minus 200
	 * becomes 0.
	 */
	static int SUB_RESULT(int src) {
		calc_r = ((src>>16)&0xff) - tm_r;	if(calc_r < 0) calc_r = 0;
		calc_b = (src&0xff) - tm_b;			if(calc_b < 0) calc_b = 0;
		calc_g = ((src>>8)&0xff) - tm_g;	if(calc_g < 0) calc_g = 0;
		return ((calc_r<<16)|(calc_g<<8)|(calc_b<<0)|0xff000000);
	}
	
	/**
	 * Darkens by shifting each masked channel right by alpha bits, which ApplyPixelFlg mode 5
	 * limits to 1 to 5; red 200 with alpha 2 becomes 50. The outer masks drop the bits that slide
	 * into the next channel.
	 */
	static int FASTSUB_RESULT(int color) {
		return ((color&0xff0000)>>alpha) & 0xff0000 | ((color&0xff00)>>alpha) & 0xff00 | ((color&0xff)>>alpha) & 0xff | 0xff000000;
	}
	
	/**
	 * Alpha-channel blend with per-pixel weights a and a2 = ALPHA_MAX - a; when a tint is set, src
	 * is first mixed with newColor through ALPHA_AVERAGE. It overwrites tm_r, tm_g and tm_b.
	 */
	static int ALPHA_CH_256_RESULT(int src,int dst,int a,int a2) {
		if(newColor == 0) {
			tm_b = ((src&0xff) * a + (dst&0xff) * a2)>>8;
			tm_g = (((src>>8)&0xff) * a + ((dst>>8)&0xff) * a2)>>8;
			tm_r = (((src>>16)&0xff) * a + ((dst>>16)&0xff) * a2)>>8;
			return (tm_r<<16)|(tm_g<<8)|tm_b|0xff000000;
		}
		else {
			int newSrc = ALPHA_AVERAGE(newColor, src);
			tm_b = ((newSrc&0xff) * a + (dst&0xff) * a2)>>8;
			tm_g = (((newSrc>>8)&0xff) * a + ((dst>>8)&0xff) * a2)>>8;
			tm_r = (((newSrc>>16)&0xff) * a + ((dst>>16)&0xff) * a2)>>8;
			return (tm_r<<16)|(tm_g<<8)|tm_b|0xff000000;
		}
	}
	
	/**
	 * LIGHT_RESULT with an explicit per-pixel weight a, which callers take from the alpha channel
	 * times the global alpha.
	 */
	static int LIGHT_CH_256_RESULT(int src,int dst,int a) {
		tm_r = ((dst>>16)&0xff);
		tm_g = ((dst>>8)&0xff);
		tm_b = (dst&0xff);
		tm_r += (((red + ((src>>16)&0xff)) * a)>>8);
		tm_g += (((green + ((src>>8)&0xff)) * a)>>8);
		tm_b += (((blue + (src&0xff)) * a)>>8);
		if(tm_r > 255) tm_r = 255;
		if(tm_g > 255) tm_g = 255;
		if(tm_b > 255) tm_b = 255;
		return (tm_r<<16)|(tm_g<<8)|tm_b|0xff000000;
	}

	/**
	 * Builds opaque ARGB; the expression is an int with its top bit set, so widening to long
	 * copies that bit into the upper 32 bits, and SetColor(long) recovers the colour through its
	 * int cast.
	 */
	public static long RGB_MAKE(int r, int g, int b) {
		return ((r&0xff)<<16 | (g&0xff)<<8 | b&0xff | 0xff000000);
	}

	/**
	 * Scales each channel by a 16.16 weight: 0x8000 turns red 200 into 100. The result carries no
	 * alpha byte, so four weighted samples whose weights total about 0x10000 can be added together
	 * channel by channel.
	 */
	static int CHANNEL_MULTY_DOWN(int color,int multy) {
		int r = UNFIX((int)(((color>>16)&0xff) * multy));
		int g = UNFIX((int)(((color>>8)&0xff) * multy));
		int b = UNFIX((int)((color&0xff) * multy));
		return (r<<16 | g<<8 | b); 
	}
	
	/**
	 * Graph Initialize
	 */
	public static void initialize(Activity act, SurfaceHolder _surface) {
		// Must run before any other call: it creates paint, imgBitmap, imgCanvas and the vertex
		// work arrays that the draw methods dereference.
		context = act;
		surface = _surface;

		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		
		real_lcd_w = disp.getWidth();
		real_lcd_h = disp.getHeight();
		
		// Ratio of logical to physical size on each axis; a 1080-pixel-wide display gives 720 /
		// 1080, about 0.667.
		Applet.screen_ratio_x = 720.0f/(float)real_lcd_w;
		Applet.screen_ratio_y = 1280.0f/(float)real_lcd_h;
		
		Log.i("lcd_w-->",""+real_lcd_w);
		Log.i("lcd_h-->",""+real_lcd_h);
		Log.i("lcd_ratio_w-->",""+Applet.screen_ratio_x);
		Log.i("lcd_ratio_h-->",""+Applet.screen_ratio_y);
		
		lcd_w = 720;
		lcd_h = 1280;
		
		// Fixes the surface buffer at 720 by 1280 whatever the display size; the system scales the
		// buffer to the view, so all drawing uses logical coordinates.
		surface.setFixedSize(lcd_w, lcd_h);
		
		lcd_cw = lcd_w >> 1;
		lcd_ch = lcd_h >> 1;
		
        pitch = lcd_w << 2;
        pitchHalf = lcd_w;
        pixelBit = 4;
        
        // cons.BITMAP_FORMAT decides the pixel format of the offscreen buffer.
        imgBitmap = Bitmap.createBitmap(lcd_w, lcd_h, cons.BITMAP_FORMAT);
        imgCanvas = new Canvas(imgBitmap);
        
        paint = new Paint();
        paint.setAlpha(255);
        // Anti-aliasing stays off by default; only the string methods switch it on, and they
        // switch it back off.
        paint.setAntiAlias(false);
        
        // Points gg at imgCanvas and clips it to the bitmap, so drawing after initialize lands in
        // the offscreen buffer until setGraphics or EndDrawImgBuffer changes gg.
        setBackbuf_bitmap(imgBitmap, imgCanvas);
    	
    	// Both clips start as the full logical screen.
    	SetClip(0, 0, lcd_w, lcd_h);
        SetImgBufferClip(0, 0, lcd_w, lcd_h);
        
        // Fills the four-element work arrays used by the deform, polygon and texture routines;
        // they are reused by every later call.
        for(int i=0; i<4; i++) {
        	screenVec3[i] = new stVector3();
        	screenVert[i] = new stScreenVertex();
        	calcVec3[i] = new stVector3();
    		coord4[i] = new stCoordinate();
        }
	}
	
	/**
	 * Switches the target canvas and resets the paint alpha to opaque; the gClip fields are not
	 * updated, so they describe the previous clip until SetClip or ResetClip runs.
	 */
	public static void setGraphics(Canvas canvas) {
		gg = canvas;
		
		paint.setAlpha(255);
	}
	
	/**
	 * Targets canvas and clips it to the bitmap size, which SetClip clamps to the logical screen.
	 */
	public static void setBackbuf_bitmap(Bitmap bitmap, Canvas canvas) {
		setGraphics(canvas);
		
		SetClip(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}
	
	/**
	 * Redirects drawing into imgBitmap; pair it with EndDrawImgBuffer.
	 */
	public static void StartDrawImgBuffer() {
		setGraphics(imgCanvas);
	}
	
	/**
	 * Restores gg to surfaceCanvas, not to whichever canvas was current before StartDrawImgBuffer.
	 */
	public static void EndDrawImgBuffer() {
		gg = surfaceCanvas;
	}
	
	/**
	 * Only records the rectangle; nothing is clipped here, and CopyImageFrameBuffer reads the
	 * width and height.
	 */
	public static void SetImgBufferClip(int x, int y, int w, int h) {
		imgBufClip_x = x;
        imgBufClip_y = y;
        imgBufClip_w = w;
        imgBufClip_h = h;
	}
	
	/**
	 * Draws the whole offscreen bitmap at the origin; buf_index is not read.
	 */
	public static void CopyImageFrameBufferFull(int buf_index) {
		gg.drawBitmap(imgBitmap, 0, 0, paint);
	}
	
	/**
	 * Draws imgBitmap with its anchor resolved against imgBufClip_w and imgBufClip_h rather than
	 * the bitmap size; with width 720 and anc_x 1, a call at x 360 draws at 0. Anchor values other
	 * than 0, 1 and 2 are subtracted as pixel offsets, the whole bitmap is drawn and buf_index is
	 * not read.
	 */
	public static void CopyImageFrameBuffer(int x, int y, int anc_x, int anc_y, int buf_index) {
		int draw_x = x;
		int draw_y = y;
		
		if(anc_x != 0) {
			if(anc_x == 1) {
				draw_x -= (imgBufClip_w >> 1);
			}
			else if(anc_x == 2) {
				draw_x -= imgBufClip_w;
			}
			else {
				draw_x -= anc_x;
			}
		}
		
		if(anc_y != 0) {
			if(anc_y == 1) {
				draw_y -= (imgBufClip_h >> 1);
			}
			else if(anc_y == 2) {
				draw_y -= imgBufClip_h;
			}
			else {
				draw_y -= anc_y;
			}
		}
		
		// Forces full opacity so a translucent paint alpha left by earlier calls does not fade the
		// copy.
		paint.setAlpha(255);
		
		gg.drawBitmap(imgBitmap, draw_x, draw_y, paint);
	}


	/**
	 * Fills the logical screen with the colour made opaque; the canvas clip still limits the fill,
	 * and the paint keeps that colour and fill style afterwards.
	 */
	public static void ClearScreen(int color) {
		SetColor(color);
		
		paint.setColor(copyColor);
		paint.setStyle(Paint.Style.FILL);
		gg.drawRect(0, 0, lcd_w, lcd_h, paint);
	}
	
	/**
	 * Posts surfaceCanvas to the surface holder when one is set.
	 */
	public static void FlushBackbuf() {
		if(surfaceCanvas != null) {
			surface.unlockCanvasAndPost(surfaceCanvas);
		}
	}
	
	/**
	 * Drawing Primitives
	 */
	public static void SetColor(int rgb) {
		// Forces alpha to 0xff, so 0x123456 becomes 0xFF123456; translucent colours need the long
		// overload.
		copyColor = ((rgb)|0xff000000);
		paint.setColor(copyColor);
	}
	
	/**
	 * Uses the low 32 bits as ARGB unchanged: 0x80FF0000L is half-transparent red, and a value
	 * with no alpha byte is fully transparent.
	 */
	public static void SetColor(long rgb) {
		copyColor = (int)rgb;
		paint.setColor(copyColor);
	}
	
	public static void SetColor3(int r, int g, int b) {
		// Each channel is masked to 8 bits, so 256 wraps to 0 rather than saturating.
		copyColor = ((r&0xff)<<16 | (g&0xff)<<8 | b&0xff | 0xff000000);
		paint.setColor(copyColor);
	}
	
	/**
	 * A null font is ignored and the previous typeface stays.
	 */
	public static void SetFont(Typeface font) {
		if(font != null) {
			paint.setTypeface(font);
			
			curFont = font;
		}
	}
	
	public static void SetFontStyle(int style) {
		// the style is stored only when all four style bits are set
		if((style & 1) != 0 && (style & 2) != 0 && (style & 4) != 0 && (style & 8) != 0) {
			curFontStyle = style;
		}
	}
	
	/**
	 * Maps anchor x 0, 1 and 2 to left, centre and right text alignment around the x passed to
	 * drawText; other values keep the previous alignment, and anc_y is not read, so y stays the
	 * baseline.
	 */
	public static void setFontAlignment(int anc_x, int anc_y) {
		if(anc_x == 0){
			paint.setTextAlign(Paint.Align.LEFT);
		}
		else if(anc_x == 1){
			paint.setTextAlign(Paint.Align.CENTER);
		}
		else if(anc_x == 2){
			paint.setTextAlign(Paint.Align.RIGHT);
		}
	}
	
	/**
	 * Clip Region Operations, Anchor
	 */
	public static void ResetClip() {
		// Resets both clip sets to the full logical screen and, only when a canvas is bound,
		// replaces its clip.
		fixClip_x = gClip_x = 0;
		fixClip_y = gClip_y = 0;
		gClip_ex = gClip_w = lcd_w;
		gClip_ey = gClip_h = lcd_h;
		fixClip_ex = fixClip_w = FIX(lcd_w);
		fixClip_ey = fixClip_h = FIX(lcd_h);
		
		if(gg != null) {
			gg.clipRect(gClip_x, gClip_y, gClip_ex, gClip_ey, Region.Op.REPLACE);
		}
	}
	
	/**
	 * w and h become the right and bottom edges: a negative x shrinks the width (x -10 with w 100
	 * gives 0 to 90), and an edge past the screen is cut to lcd_w or lcd_h. The canvas clip is
	 * replaced, so gg must be non-null here.
	 */
	public static void SetClip(int x, int y, int w, int h) {
		if(x < 0) { w += x; x = 0; }
    	if(y < 0) { h += y; y = 0; }
    	if(x + w > lcd_w) { w = lcd_w; } else { w += x; }
    	if(y + h > lcd_h) { h = lcd_h; } else { h += y; }
    	
    	gClip_x = x;
    	gClip_y = y;
    	gClip_ex = w;
    	gClip_ey = h;
    	gClip_w = gClip_ex - gClip_x;
    	gClip_h = gClip_ey - gClip_y;
    	fixClip_x = FIX(x);
    	fixClip_y = FIX(y);
    	fixClip_ex = FIX(w);
    	fixClip_ey = FIX(h);
    	fixClip_w = fixClip_ex - fixClip_x;
    	fixClip_h = fixClip_ey - fixClip_y;
    	
        gg.clipRect(gClip_x, gClip_y, gClip_ex, gClip_ey, Region.Op.REPLACE);
	}
	
	/**
	 * Resolves the anchor first, then clips to the moved rectangle.
	 */
	public static void SetClip(int x, int y, int w, int h, int anc_x, int anc_y) {
		MoveAnchor(x, y, w, h, anc_x, anc_y);
		SetClip(cons.wrapInt_x, cons.wrapInt_y, w, h);
	}
	
	/**
	 * Returns false only for modes 1 and 3 with alpha at or below 0, the cases where the draw
	 * would change nothing.
	 */
	public static boolean CheckDrawPixel() {
		if(alpha <= 0 && (pixel_flag == 1 || pixel_flag == 3)) return false;
		return true;
	}
	
	// Anchor: 0 = left/top, 1 = center, 2 = right/bottom, any other value is subtracted as an offset
	public static void MoveAnchor(int _x, int _y, int width, int height, int anchor_x, int anchor_y) {
		// Results go to cons.wrapInt_x and cons.wrapInt_y: with anchor 1, x 100 and width 50 the
		// left edge is 75; with anchor 2 it is 50; with anchor 7 it is 93.
		if(anchor_x != 0) {
			if(anchor_x == 1) {
				_x -= (width >> 1);
			}
			else if(anchor_x == 2) {
				_x -= width;
			}
			else {
				_x -= anchor_x;
			}
		}
		if(anchor_y != 0) {
			if(anchor_y == 1) {
				_y -= (height >> 1);
			}
			else if(anchor_y == 2) {
				_y -= height;
			}
			else {
				_y -= anchor_y;
			}
		}
		
		cons.wrapInt_x = _x;
		cons.wrapInt_y = _y;
	}
	
	/**
	 * Horizontal half of MoveAnchor; only cons.wrapInt_x is written.
	 */
	public static void MoveAnchor_x(int _x, int width, int anchor_x) {
		if(anchor_x != 0) {
			if(anchor_x == 1) {
				_x -= (width >> 1);
			}
			else if(anchor_x == 2) {
				_x -= width;
			}
			else {
				_x -= anchor_x;
			}
		}
		
		cons.wrapInt_x = _x;
	}
	
	/**
	 * Vertical half of MoveAnchor; only cons.wrapInt_y is written.
	 */
	public static void MoveAnchor_y(int _y, int height, int anchor_y) {
		if(anchor_y != 0) {
			if(anchor_y == 1) {
				_y -= (height >> 1);
			}
			else if(anchor_y == 2) {
				_y -= height;
			}
			else {
				_y -= anchor_y;
			}
		}
		
		cons.wrapInt_y = _y;
	}
	
	/**
	 * Clips the rectangle to gClip and writes it to cons.wrapInt_x, wrapInt_y, wrapInt_2 and
	 * wrapInt_3 even when it returns false. A rectangle at x -20 with width 100 becomes x 0 with
	 * width 80.
	 */
	public static boolean ClipCheck(int x, int y, int width, int height) {
		if(x < gClip_x) {
    		int diff = gClip_x - x;
    		x += diff;
    		width -= diff;
    	}
    	if(x + width > gClip_ex) {
    		int diff = (x + width) - gClip_ex;
    		width -= diff;
    	}
    	
    	if(y < gClip_y) {
    		int diff = gClip_y - y;
    		y += diff;
    		height -= diff;
    	}
    	if(y + height > gClip_ey) {
    		int diff = (y + height) - gClip_ey;
    		height -= diff;
    	}
    	
    	cons.wrapInt_x = x;
    	cons.wrapInt_y = y;
    	cons.wrapInt_2 = width;
    	cons.wrapInt_3 = height;
    	
    	// Fails the rectangle when x passes gClip_ex, the clipped width or height is not positive,
    	// or y passes gClip_ey.
    	if(x > gClip_ex || (width > 0 & y <= gClip_ey) == false || height <= 0) {
    		return false;
    	}
    	else {
    		return true;
    	}
	}
	
	/**
	 * Clip variant for the zoom and rotate-zoom paths: moving x or y up to the clip edge leaves
	 * width and height unchanged, and only right or bottom overflow is cut. DrawScaleImage
	 * subtracts the shift itself, so x -30 with width 100 returns x 0 and width 100, and the copy
	 * then runs 100 - 30 = 70 columns.
	 */
	public static boolean ClipCheck_Scale(int x, int y, int width, int height) {
		if(x < gClip_x) {
    		int diff = gClip_x - x;
    		x += diff;
    	}
    	if(x + width > gClip_ex) {
    		int diff = (x + width) - gClip_ex;
    		width -= diff;
    	}
    	
    	if(y < gClip_y) {
    		int diff = gClip_y - y;
    		y += diff;
    	}
    	
    	if(y + height > gClip_ey) {
    		int diff = (y + height) - gClip_ey;
    		height -= diff;
    	}
    	
    	cons.wrapInt_x = x;
    	cons.wrapInt_y = y;
    	cons.wrapInt_2 = width;
    	cons.wrapInt_3 = height;
    	
    	if(x < gClip_x || y < gClip_y || width <= 0 || height <= 0) {
    		return false;
    	}
    	else {
    		return true;
    	}
	}
	
	/**
	 * Anchors, then clips; the clipped rectangle stays in the cons.wrapInt fields for the caller.
	 */
	public static boolean MoveAnchorCheck(int x, int y, int width, int height, int anchor_x, int anchor_y) {
		MoveAnchor(x, y, width, height, anchor_x, anchor_y);
		
		return ClipCheck(cons.wrapInt_x, cons.wrapInt_y, width, height);
	}

	/**
	 * Chooses the colour-filter setup for bitmap images from the op kind. The matrix is reset only
	 * when a filter kind is active, and a null op or a kind without a case, such as 0, adds no new
	 * filter.
	 */
	public static void SetImagePixel(PixelOp pixelOp) {
		if(cMatrix.applyFilterKind > 0) {
			cMatrix.reset();
		}
		
		if(pixelOp != null) {
			switch(pixelOp.kind) {
			case 1 :
				cMatrix.setAlpha(pixelOp.value, pixelOp.color);
				break;
			case 3 :
				cMatrix.setDark(pixelOp.value, pixelOp.color);
				break;
			case 4 :
				cMatrix.setBrightness(pixelOp.value, pixelOp.color);
				break;
			case 6 :
				cMatrix.setGray(pixelOp.value);
				break;
			case 2 :
				cMatrix.setLighting(pixelOp.value, pixelOp.color);
				break;
			case 5 :
				cMatrix.setDark_fast(pixelOp.value);
				break;
			case 7 :
				cMatrix.setShadow(pixelOp.value, pixelOp.color);
				break;
			}
		}
	}
	
	/**
	 * Geometry variant: the matrix is always reset, and kind 0 puts the op colour on the paint
	 * instead of configuring a filter. Kinds 2 and 4 share the lighting setup, and kind 7 has no
	 * case here.
	 */
	public static void SetGeometryPixel(PixelOp pixelOp) {
		cMatrix.reset();
		if(pixelOp != null) {
			switch(pixelOp.kind) {
			case 0 :
				SetColor(pixelOp.color);
				break;
			case 1 :
				cMatrix.setAlpha_geo(pixelOp.value, pixelOp.color);
				break;
			case 3 :
				cMatrix.setDark_geo(pixelOp.value, pixelOp.color);
				break;
			case 2 :
			case 4 :
				cMatrix.setLighting_geo(pixelOp.value, pixelOp.color);
				break;
			case 5 :
				cMatrix.setDark_fast_geo(pixelOp.value);
				break;
			case 6 :
				cMatrix.setGray_geo(pixelOp.value);
				break;
			}
		}
	}
	
	/**
	 * Clears the filter left by SetImagePixel or SetGeometryPixel; the drawing methods call it
	 * after their draw.
	 */
	public static void UnsetImagePixel() {
		cMatrix.reset();
	}


	/**
	 * Stores mode, strength and tint in the shared fields read by the software blitters, then
	 * precomputes derived values. A false result means the draw would have no visible effect, and
	 * callers return without drawing.
	 */
	public static boolean SetPixelFlg(int _pixel_flag, int _alpha, long _color) {
		pixel_flag = _pixel_flag;
		alpha = _alpha;
		red = (int) ((_color >> 16) & 0xFF);
		green = (int) ((_color >> 8) & 0xFF);
		blue = (int) (_color & 0xFF);
		return ApplyPixelFlg();
	}

	/**
	 * A null op means opaque copy (mode 0); alpha and the tint keep their previous values and no
	 * precomputation runs.
	 */
	public static boolean SetPixelFlg(PixelOp pixelOp) {
		if (pixelOp == null) {
			pixel_flag = 0;
			return true;
		} else {
			return SetPixelFlg(pixelOp.kind, pixelOp.value, pixelOp.color);
		}
	}

	/**
	 * Mode 0 puts the tint on the paint as an opaque colour.
	 */
	public static boolean ApplyPixelFlg() {
		switch (pixel_flag) {
		case 0:
			SetColor3(red, green, blue);
			break;
		case 1:
		case 7:
			// Modes 1 and 7 need a positive strength; alpha above 256 is clamped.
			if (alpha <= 0)
				return false;
			if (alpha > ALPHA_MAX)
				alpha = ALPHA_MAX;
			alpha2 = ALPHA_MAX - alpha;
			newColor = ((red & 0xFF) << 16) | ((green & 0xFF) << 8)
					| (blue & 0xFF);
			// Tint premultiplied by alpha: red 255 with alpha 128 gives (255 * 128) << 8 masked to
			// 0x7F0000, that is 127.
			newColor_alpha = (((red * alpha) << 8) & 0xFF0000)
					| (((green * alpha)) & 0x00FF00)
					| (((blue * alpha) >> 8) & 0x0000FF);
			break;
		case 2: // 亮彩
			if (alpha <= 0)
				return false;
			if (alpha > ALPHA_MAX)
				alpha = ALPHA_MAX;
			alpha2 = ALPHA_MAX - alpha;

			// Mode 2 scales the tint fields themselves, so running ApplyPixelFlg again without a
			// new SetPixelFlg scales them a second time; red 200 with alpha 128 becomes 100.
			red = (red * alpha) >> 8;
			green = (green * alpha) >> 8;
			blue = (blue * alpha) >> 8;

			if (red > 255)
				red = 255;
			if (green > 255)
				green = 255;
			if (blue > 255)
				blue = 255;

			newColor = LIGHT_MAKE(red, green, blue);
			break;
		case 3:
		case 4:
			// Modes 3 and 4 accept zero strength; the blitters later derive the subtract or add
			// amounts from alpha and the tint.
			if (alpha > ALPHA_MAX)
				alpha = ALPHA_MAX;
			newColor = ALPHA_MAKE(red, green, blue);
			break;
		case 5:
			if (alpha <= 0)
				return false;
			// In mode 5 alpha is a right-shift count, clamped to at most 5; FASTSUB_RESULT shifts
			// each channel by it.
			if (alpha > 5)
				alpha = 5;
			break;
		case 6:
			// Mode 6 (grey) accepts any alpha and precomputes the same tint values as mode 1.
			if (alpha > ALPHA_MAX)
				alpha = ALPHA_MAX;
			alpha2 = ALPHA_MAX - alpha;
			newColor = ((red & 0xFF) << 16) | ((green & 0xFF) << 8)
					| (blue & 0xFF);
			newColor_alpha = (((red * alpha) << 8) & 0xFF0000)
					| (((green * alpha)) & 0x00FF00)
					| (((blue * alpha) >> 8) & 0x0000FF);
			break;
		}
		return true;
	}

	/**
	 * Resolves the anchor against the part size, then draws the w by h source area at (sx, sy)
	 * unscaled.
	 */
	static void DRAWIMAGE(Bitmap img, int dx, int dy, int w, int h, int sx,
			int sy, int anc_x, int anc_y) {
		MoveAnchor(dx, dy, w, h, anc_x, anc_y);
		int wrapInt_x = cons.wrapInt_x;
		int wrapInt_y = cons.wrapInt_y;

		staticDrawRect.left = sx;
		staticDrawRect.top = sy;
		staticDrawRect.right = sx + w;
		staticDrawRect.bottom = sy + h;

		staticDrawRect_2.left = wrapInt_x;
		staticDrawRect_2.top = wrapInt_y;
		staticDrawRect_2.right = wrapInt_x + w;
		staticDrawRect_2.bottom = wrapInt_y + h;

		gg.drawBitmap(img, staticDrawRect, staticDrawRect_2, paint);
	}

	// (sx, sy) から w×h の領域を、アンカーに関係なく (dx, dy) に描画する
	static void DRAWIMAGE_NOANC(Bitmap img, int dx, int dy, int w, int h,
			int sx, int sy) {
		staticDrawRect.left = sx;
		staticDrawRect.top = sy;
		staticDrawRect.right = sx + w;
		staticDrawRect.bottom = sy + h;

		staticDrawRect_2.left = dx;
		staticDrawRect_2.top = dy;
		staticDrawRect_2.right = dx + w;
		staticDrawRect_2.bottom = dy + h;

		gg.drawBitmap(img, staticDrawRect, staticDrawRect_2, paint);
	}

	/**
	 * Draws the whole bitmap with its anchor resolved against its own size.
	 */
	static void DRAWIMAGE(Bitmap img, int dx, int dy, int anc_x, int anc_y) {
		MoveAnchor(dx, dy, img.getWidth(), img.getHeight(), anc_x, anc_y);
		int wrapInt_x = cons.wrapInt_x;
		int wrapInt_y = cons.wrapInt_y;

		gg.drawBitmap(img, wrapInt_x, wrapInt_y, paint);
	}

	static void DRAWIMAGE(Bitmap img, int dx, int dy) {
		gg.drawBitmap(img, dx, dy, paint);
	}

	static void PUTPIXEL(int x, int y) {
		gg.drawPoint(x, y, paint);
	}

	/**
	 * The third and fourth arguments reach Canvas.drawRect as right and bottom, not width and
	 * height; FillRect passes x + w and y + h.
	 */
	static void FILLRECT(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.FILL);
		gg.drawRect(x, y, w, h, paint);
	}

	static void DRAWRECT(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.STROKE);
		gg.drawRect(x, y, w, h, paint);
	}

	/**
	 * w and h are right and bottom edges here as well; rx and ry are the corner radii.
	 */
	static void FILLRECT_ROUND(int x, int y, int w, int h, int rx, int ry) {
		staticDrawRectF.left = x;
		staticDrawRectF.top = y;
		staticDrawRectF.right = w;
		staticDrawRectF.bottom = h;
		paint.setStyle(Paint.Style.FILL);
		gg.drawRoundRect(staticDrawRectF, rx, ry, paint);
	}

	static void DRAWRECT_ROUND(int x, int y, int w, int h, int rx, int ry) {
		staticDrawRectF.left = x;
		staticDrawRectF.top = y;
		staticDrawRectF.right = w;
		staticDrawRectF.bottom = h;
		paint.setStyle(Paint.Style.STROKE);
		gg.drawRoundRect(staticDrawRectF, rx, ry, paint);
	}

	static void DRAWLINE(int sx, int sy, int dx, int dy) {
		gg.drawLine(sx, sy, dx, dy, paint);
	}

	/**
	 * y is the text baseline; anti-aliasing is on only while the text is drawn and is then
	 * restored to off.
	 */
	public static void DRAWSTRING(int x, int y, String s) {
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		gg.drawText(s, x, y, paint);
		paint.setAntiAlias(false);
	}

	public static void DRAWSTRING(int x, int y, int anc_x, int anc_y, String s) {
		setFontAlignment(anc_x, anc_y);
		DRAWSTRING(x, y, s);
	}

	/**
	 * Draws the outline first and the fill over it, so the fill covers the inner half of the
	 * stroke. Afterwards the paint holds color_fill, fill style and the new stroke width, and
	 * copyColor no longer matches the paint colour.
	 */
	public static void DRAWSTRING_STROKE(int x, int y, String s, int stroke_size, long color_fill, long color_stroke) {
		paint.setAntiAlias(true);

		// stroke
		paint.setColor((int) color_stroke);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke_size);
		gg.drawText(s, x, y, paint);
		// fill
		paint.setColor((int) color_fill);
		paint.setStyle(Paint.Style.FILL);
		gg.drawText(s, x, y, paint);

		paint.setAntiAlias(false);
	}

	public static void DRAWSTRING_STROKE(int x, int y, int anc_x, int anc_y,
			String s, int stroke_size, long color_fill, long color_stroke) {
		setFontAlignment(anc_x, anc_y);
		DRAWSTRING_STROKE(x, y, s, stroke_size, color_fill, color_stroke);
	}

	public static void DrawPixel(int x, int y) {
		gg.drawPoint(x, y, paint);
	}

	public static void DrawPixel_Ex(int x, int y) {
		gg.drawPoint(x, y, paint);
	}

	public static void DrawLine(int sx, int sy, int ex, int ey) {
		gg.drawLine(sx, sy, ex, ey, paint);
	}

	public static void DrawLine_Ex(int x0, int y0, int x1, int y1) {
		gg.drawLine(x0, y0, x1, y1, paint);
	}

	/**
	 * bLock is not read; the span is one canvas line with the current paint.
	 */
	public static void DrawLine_Horz_Ex(int x0, int x1, int y, boolean bLock) {
		gg.drawLine(x0, y, x1, y, paint);
	}

	public static void DrawLine_Virt_Ex(int x, int y0, int y1, boolean bLock) {
		gg.drawLine(x, y0, x, y1, paint);
	}

	/**
	 * Draws dashes of line_len pixels starting every next_gap pixels from x0: with x0 0, x1 20,
	 * length 3 and gap 5, dashes start at 0, 5, 10 and 15, and the last may extend past x1.
	 * next_gap must be positive for the loop to advance.
	 */
	public static void DrawDotLine_Horz(int x0, int x1, int y, int line_len,
			int next_gap) {
		for (int i = x0; i < x1; i += next_gap) {
			DRAWLINE(i, y, i + line_len, y);
		}
	}

	/**
	 * Plots single pixels whose offset modulo next_gap is below line_len: length 2 with gap 4
	 * plots offsets 0, 1, 4, 5 and so on. A next_gap of 0 throws ArithmeticException.
	 */
	public static void DrawDotLine_Virt(int x, int y0, int y1, int line_len,
			int next_gap) {
		int gap = y1 - y0;
		for (int i = 0; i < gap; i++) {
			if ((i % next_gap) < line_len) {
				PUTPIXEL(x, y0 + i);
			}
		}
	}

	/**
	 * Both strokes are size pixels long around (x, y); size 5 at x 10 runs from 8 to 12.
	 */
	public static void DrawCrossLine(int x, int y, int size) {
		int sx = x - (size >> 1);
		int sy = y - (size >> 1);
		DrawLine(sx, y, sx + size - 1, y); // 横
		DrawLine(x, sy, x, sy + size - 1);// 竖
	}

	/**
	 * point holds interleaved x, y pairs and length counts points, so a triangle needs six ints
	 * and length 3.
	 */
	public static void DrawPolyLine(int[] point, int length, boolean bClose) {
		int i = 1;
		for (; i < length; i++) {
			DrawLine(point[(i - 1) << 1], point[((i - 1) << 1) + 1],
					point[i << 1], point[(i << 1) + 1]);
		}
		if (bClose) {
			// close from the last point back to the first one
			DrawLine(point[(i - 1) << 1], point[((i - 1) << 1) + 1], point[0], point[1]);
		}
	}

	public static void DrawPolyLine_Ex(int[] point, int length, boolean bClose) {
		int i = 1;
		for (; i < length; i++) {
			DrawLine_Ex(point[(i - 1) << 1], point[((i - 1) << 1) + 1],
					point[i << 1], point[(i << 1) + 1]);
		}
		if (bClose) {
			// close from the last point back to the first one
			DrawLine_Ex(point[(i - 1) << 1], point[((i - 1) << 1) + 1], point[0], point[1]);
		}
	}

	/**
	 * Strokes a circle of radius rad around (xc, yc) through Canvas.drawArc with a full 360-degree
	 * sweep.
	 */
	public static void DrawCircle(int xc, int yc, int rad) {
		staticDrawRectF.left = xc - rad;
		staticDrawRectF.top = yc - rad;
		staticDrawRectF.right = xc + rad;
		staticDrawRectF.bottom = yc + rad;
		paint.setStyle(Paint.Style.STROKE);

		gg.drawArc(staticDrawRectF, 0, 360, true, paint);
	}

	// (sx, sy) : top-left
	public static void DrawEllipse(int sx, int sy, int a, int b) {
		// a and b are the full width and height of the bounding box, not radii.
		staticDrawRectF.left = sx;
		staticDrawRectF.top = sy;
		staticDrawRectF.right = sx + a;
		staticDrawRectF.bottom = sy + b;
		paint.setStyle(Paint.Style.STROKE);
		gg.drawArc(staticDrawRectF, 0, 360, false, paint);
	}

	/**
	 * angle_e is passed as Canvas.drawArc's sweep, in degrees clockwise from angle_s, and
	 * useCenter is true, so the arc is joined to the centre.
	 */
	public static void DrawArc(int xc, int yc, int rad, int angle_s, int angle_e) {
		staticDrawRectF.left = xc - rad;
		staticDrawRectF.top = yc - rad;
		staticDrawRectF.right = xc + rad;
		staticDrawRectF.bottom = yc + rad;
		paint.setStyle(Paint.Style.STROKE);
		gg.drawArc(staticDrawRectF, angle_s, angle_e, true, paint);
	}

	/**
	 * Same geometry as DrawArc, filled, which gives a pie slice.
	 */
	public static void FillArc(int xc, int yc, int rad, int angle_s, int angle_e) {
		staticDrawRectF.left = xc - rad;
		staticDrawRectF.top = yc - rad;
		staticDrawRectF.right = xc + rad;
		staticDrawRectF.bottom = yc + rad;
		paint.setStyle(Paint.Style.FILL);
		gg.drawArc(staticDrawRectF, angle_s, angle_e, true, paint);
	}

	public static void DrawCircle_Ex(int xc, int yc, int rad) {
		DrawCircle(xc, yc, rad);
	}

	/**
	 * Anchors the bounding box, then draws the ellipse from its top-left corner.
	 */
	public static void DrawEllipse_Ex(int sx, int sy, int a, int b, int anc_x,
			int anc_y) {
		MoveAnchor(sx, sy, a, b, anc_x, anc_y);
		DrawEllipse(cons.wrapInt_x, cons.wrapInt_y, a, b);
	}

	public static void DrawArc_Ex(int xc, int yc, int rad, int angle_s,
			int angle_e) {
		DrawArc(xc, yc, rad, angle_s, angle_e);
	}

	public static void CopyPixel(int x, int y) {
		gg.drawPoint(x, y, paint);
	}

	/**
	 * Anchors, then converts width and height into the right and bottom edges that DRAWRECT
	 * expects.
	 */
	public static void DrawRect(int x, int y, int w, int h, int anc_x, int anc_y) {
		MoveAnchor(x, y, w, h, anc_x, anc_y);
		int wrapInt_x = cons.wrapInt_x;
		int wrapInt_y = cons.wrapInt_y;
		DRAWRECT(wrapInt_x, wrapInt_y, w + wrapInt_x, h + wrapInt_y);
	}

	public static void FillRect(int x, int y, int w, int h, int anc_x, int anc_y) {
		MoveAnchor(x, y, w, h, anc_x, anc_y);
		int wrapInt_x = cons.wrapInt_x;
		int wrapInt_y = cons.wrapInt_y;
		FILLRECT(wrapInt_x, wrapInt_y, w + wrapInt_x, h + wrapInt_y);
	}

	/**
	 * Fills with fColor, then outlines the same rectangle with dColor; the paint keeps dColor
	 * afterwards.
	 */
	public static void DrawFillRect(int x, int y, int w, int h, int anc_x,
			int anc_y, long fColor, long dColor) {
		MoveAnchor(x, y, w, h, anc_x, anc_y);
		int wrapInt_x = cons.wrapInt_x;
		int wrapInt_y = cons.wrapInt_y;
		int w2 = w + wrapInt_x;
		int h2 = h + wrapInt_y;
		SetColor(fColor);
		FILLRECT(wrapInt_x, wrapInt_y, w2, h2);
		SetColor(dColor);
		DRAWRECT(wrapInt_x, wrapInt_y, w2, h2);
	}

	public static void DrawRoundRect(int x, int y, int w, int h, int anc_x,
			int anc_y, int round) {
		MoveAnchor(x, y, w, h, anc_x, anc_y);
		int wrapInt_x = cons.wrapInt_x;
		int wrapInt_y = cons.wrapInt_y;
		DRAWRECT_ROUND(wrapInt_x, wrapInt_y, w + wrapInt_x, h + wrapInt_y,
				round, round);
	}

	public static void FillRoundRect(int x, int y, int w, int h, int anc_x,
			int anc_y, int round) {
		MoveAnchor(x, y, w, h, anc_x, anc_y);
		int wrapInt_x = cons.wrapInt_x;
		int wrapInt_y = cons.wrapInt_y;
		FILLRECT_ROUND(wrapInt_x, wrapInt_y, w + wrapInt_x, h + wrapInt_y,
				round, round);
	}

	public static void DrawFillRoundRect(int x, int y, int w, int h, int anc_x,
			int anc_y, int round, long fColor, long dColor) {
		SetColor(fColor);
		FillRoundRect(x, y, w, h, anc_x, anc_y, round);
		SetColor(dColor);
		DrawRoundRect(x, y, w, h, anc_x, anc_y, round);
	}

	/**
	 * Applies the op's filter or colour, draws a plain or rounded outline depending on round, then
	 * clears the filter; depth is not read.
	 */
	public static void DrawRect_Ex(int x, int y, int width, int height,
			int anc_x, int anc_y, int round, int depth, PixelOp pPixelOp) {
		SetGeometryPixel(pPixelOp);
		if (round <= 0) {
			DrawRect(x, y, width, height, anc_x, anc_y);
		} else {
			DrawRoundRect(x, y, width, height, anc_x, anc_y, round);
		}
		UnsetImagePixel();

	}

	public static void FillRect_Ex(int x, int y, int width, int height,
			int anc_x, int anc_y, int round, PixelOp pPixelOp) {
		SetGeometryPixel(pPixelOp);
		if (round <= 0) {
			FillRect(x, y, width, height, anc_x, anc_y);
		} else {
			FillRoundRect(x, y, width, height, anc_x, anc_y, round);
		}
		UnsetImagePixel();
	}

	public static void DrawFillRect_Ex(int x, int y, int width, int height,
			int anc_x, int anc_y, int round, int depth, PixelOp fPixel,
			PixelOp dPixel) {
		FillRect_Ex(x, y, width, height, anc_x, anc_y, round, fPixel);
		DrawRect_Ex(x, y, width, height, anc_x, anc_y, round, depth, dPixel);
	}

	/**
	 * Projects the four deform vectors, offset by (x, y), into the shared screenVert array and
	 * joins corners 0, 1, 2, 3 and back to 0.
	 */
	public static void DrawRect_Deform_Ex(int x, int y,
			stVector3[] DeformVec, PixelOp pPixelOp) {
		SetGeometryPixel(pPixelOp);
		ToScreenVertex(DeformVec, screenVert, 4, x, y);

		int x0 = screenVert[0].x;
		int x1 = screenVert[1].x;
		int x2 = screenVert[2].x;
		int x3 = screenVert[3].x;
		int y0 = screenVert[0].y;
		int y1 = screenVert[1].y;
		int y2 = screenVert[2].y;
		int y3 = screenVert[3].y;

		DrawLine_Ex(x0, y0, x1, y1);
		DrawLine_Ex(x1, y1, x2, y2);
		DrawLine_Ex(x2, y2, x3, y3);
		DrawLine_Ex(x3, y3, x0, y0);
		UnsetImagePixel();
	}

	/**
	 * Fills the projected quad as triangles (0, 3, 2) and (0, 2, 1), which share the diagonal from
	 * corner 0 to corner 2.
	 */
	public static void FillRect_Deform_Ex(int x, int y,
			stVector3[] pDeformVec, PixelOp pPixelOp) {
		SetGeometryPixel(pPixelOp);
		ToScreenVertex(pDeformVec, screenVert, 4, x, y);
		CalcTriangle(screenVert[0], screenVert[3], screenVert[2]);
		CalcTriangle(screenVert[0], screenVert[2], screenVert[1]);
		UnsetImagePixel();
	}

	public static void DrawFillRect_Deform_Ex(int x, int y,stVector3[] pDeformVec, PixelOp fPixel, PixelOp dPixel) {
		FillRect_Deform_Ex(x, y, pDeformVec, fPixel);
		DrawRect_Deform_Ex(x, y, pDeformVec, dPixel);
	}

	// 几何体旋转绘质
	public static void DrawRect_Rotate_Ex(int x, int y,
			stScreenVertex[] screenVert, PixelOp pPixelOp) {
		// screenVert is the caller's array and is translated in place by (x, y), so the caller's
		// vertices stay moved after the call.
		SetGeometryPixel(pPixelOp);

		for (int i = 0; i < 4; i++) {
			screenVert[i].x += x;
			screenVert[i].y += y;
		}

		int x0 = screenVert[0].x;
		int x1 = screenVert[1].x;
		int x2 = screenVert[2].x;
		int x3 = screenVert[3].x;
		int y0 = screenVert[0].y;
		int y1 = screenVert[1].y;
		int y2 = screenVert[2].y;
		int y3 = screenVert[3].y;

		DrawLine_Ex(x0, y0, x1, y1);
		DrawLine_Ex(x1, y1, x2, y2);
		DrawLine_Ex(x2, y2, x3, y3);
		DrawLine_Ex(x3, y3, x0, y0);

		UnsetImagePixel();
	}

	public static void FillRect_Rotate_Ex(int x, int y,
			stScreenVertex[] screenVert, PixelOp pPixelOp) {
		SetGeometryPixel(pPixelOp);

		for (int i = 0; i < 4; i++) {
			screenVert[i].x += x;
			screenVert[i].y += y;
		}

		CalcTriangle(screenVert[0], screenVert[3], screenVert[2]);
		CalcTriangle(screenVert[0], screenVert[2], screenVert[1]);

		UnsetImagePixel();
	}

	public static void DrawFillRect_Rotate_Ex(int x, int y,
			stScreenVertex[] screenVert, PixelOp fPixel, PixelOp dPixel) {
		FillRect_Rotate_Ex(x, y, screenVert, fPixel);
		// The fill already moved the vertices by (x, y), so the outline uses a zero offset to
		// avoid moving them twice.
		DrawRect_Rotate_Ex(0, 0, screenVert, dPixel);
	}

	public static void DrawFillPoly_Deform(int x, int y,
			stVector3[] pDeformVec, int vertexNum, PixelOp fPixel,
			PixelOp dPixel) {
		FillPoly_Deform(x, y, pDeformVec, vertexNum, fPixel);
		DrawPoly_Deform(x, y, pDeformVec, vertexNum, dPixel);
	}

	public static void DrawPoly_Deform(int x, int y, stVector3[] deformVec,
			int vertexNum, PixelOp pPixelOp) {
		// 最多9个点
		int x_arr[] = new int[10];
		int y_arr[] = new int[10];
		// Accepts 2 to 9 vertices and draws nothing for other counts; the final segment closes the
		// outline from the last vertex back to the first.
		if (vertexNum < 2 || vertexNum >= 10) {
			return;
		}

		SetGeometryPixel(pPixelOp);
		ToScreenVertex(deformVec, screenVert, vertexNum, x, y);
		int i = 0;
		for (; i < vertexNum; i++)// 取出所有的点
		{
			x_arr[i] = screenVert[i].x;
			y_arr[i] = screenVert[i].y;
		}
		for (i = 1; i < vertexNum; i++) {
			DrawLine(x_arr[i - 1], y_arr[i - 1], x_arr[i], y_arr[i]);
		}

		DrawLine(x_arr[0], y_arr[0], x_arr[vertexNum - 1],
				y_arr[vertexNum - 1]);
		UnsetImagePixel();
	}

	public static void FillPoly_Deform(int x, int y,
			stVector3[] deformVec, int vertexNum, PixelOp pPixelOp) {
		int small_x;
		int small_y;
		int long_x;
		int long_y;

		// Only triangles and quads are filled; other counts draw nothing.
		if (vertexNum != 3 && vertexNum != 4) {
			return;
		}

		SetGeometryPixel(pPixelOp);

		ToScreenVertex(deformVec, screenVert, vertexNum, x, y);

		// 计算出多边形的范围
		small_x = 100000;
		small_y = 100000;
		long_x = -100000;
		long_y = -100000;

		for (int i = 0; i < 4; i++) {
			if (screenVert[i].x < small_x) {
				small_x = screenVert[i].x;
			}
			if (screenVert[i].y < small_y) {
				small_y = screenVert[i].y;
			}

			if (screenVert[i].x > long_x) {
				long_x = screenVert[i].x;
			}
			if (screenVert[i].y > long_y) {
				long_y = screenVert[i].y;
			}
		}

		// A quad is split on its 0 to 2 diagonal; a triangle is filled as (0, 2, 1).
		if (vertexNum == 4) {
			CalcTriangle(screenVert[0], screenVert[3], screenVert[2]);
			CalcTriangle(screenVert[0], screenVert[2], screenVert[1]);
		} else if (vertexNum == 3) {
			CalcTriangle(screenVert[0], screenVert[2], screenVert[1]);
		}

		UnsetImagePixel();
	}

	public static void DrawPoly_Rotate(int x, int y,
			stScreenVertex[] screenVert, int vertexNum, int zoom_x, int zoom_y,
			int rot, PixelOp pPixelOp) {
		// Hands the caller's array to ClbMath.RotateVertex with the zoom and rotation, then
		// translates it by (x, y); the array keeps both changes after the call.
		ClbMath.RotateVertex(screenVert, vertexNum, zoom_x, zoom_y, rot);
		for (int i = 0; i < vertexNum; i++) {
			screenVert[i].x += x;
			screenVert[i].y += y;
		}
		DrawPoly(screenVert, vertexNum, pPixelOp);
	}

	public static void FillPoly_Rotate(int x, int y,
			stScreenVertex[] screenVert, int vertexNum, int zoom_x, int zoom_y,
			int rot, PixelOp pPixelOp) {
		ClbMath.RotateVertex(screenVert, vertexNum, zoom_x, zoom_y, rot);
		for (int i = 0; i < vertexNum; i++) {
			screenVert[i].x += x;
			screenVert[i].y += y;
		}
		FillPoly(screenVert, vertexNum, pPixelOp);
	}


	public static void DrawFillPoly_Rotate(int x, int y, stScreenVertex[] pVertArry, int vertexNum, int zoom_x, int zoom_y, int rot, PixelOp fPixel, PixelOp dPixel) { 
		FillPoly_Rotate(x, y, pVertArry, vertexNum, zoom_x, zoom_y, rot, fPixel); 
		// The fill left pVertArry rotated and translated, so the outline draws those vertices as
		// they are, without transforming them again.
		DrawPoly(pVertArry, vertexNum, dPixel); 
	}

	/**
	 * Copies up to nine vertices, joins consecutive ones and closes back to the first; the op's
	 * filter applies only to this outline.
	 */
	public static void DrawPoly(stScreenVertex[] pVertArry, int totalVertexes, PixelOp pPixelOp) {
		int max_sides = 10; 
		int x[] = new int[max_sides]; 
		int y[] = new int[max_sides]; 

		//check if total vertexes is within the supported range
		if (totalVertexes < 2 || totalVertexes >= max_sides) {
			return; 
		}

		SetGeometryPixel(pPixelOp);

		int i; 
		for (i = 0; i < totalVertexes; i++) {
			x[i] = pVertArry[i].x; 
			y[i] = pVertArry[i].y;
		}

		for (i = 1; i < totalVertexes; i++) {
			DrawLine(x[i - 1], y[i - 1], x[i], y[i]);
		}

		DrawLine(x[0], y[0], x[totalVertexes - 1], y[totalVertexes - 1]);

		UnsetImagePixel();
	}
	/**
	 * Fills three or four vertices as triangles through CalcTriangle with the current paint and
	 * the op's geometry filter.
	 */
	public static void FillPoly(stScreenVertex[] pVertArry, int vertexNum, PixelOp pPixelOp) { 
		if (vertexNum != 3 && vertexNum != 4) {
			return; 
		} 
		SetGeometryPixel(pPixelOp);
		int small_x, small_y, long_x, long_y;
		small_x = small_y = 100000;
		long_x = long_y = -100000;
		int i; 
		for (i = 0;i < vertexNum;i++) {
			if (pVertArry[i].x < small_x) {
				small_x = pVertArry[i].x; 
			} 
			if (pVertArry[i].y < small_y) {
				small_y = pVertArry[i].y; 
			}

			if (pVertArry[i].x > long_x) {
				long_x = pVertArry[i].x; 
			} 

			if (pVertArry[i].y > long_y) {
				long_y = pVertArry[i].y; 
			} 
		} 
		if (vertexNum == 4) {
			CalcTriangle(pVertArry[0], pVertArry[3],pVertArry[2]); 
			CalcTriangle(pVertArry[0], pVertArry[2],pVertArry[1]);
		}
		else if (vertexNum == 3) {
			CalcTriangle(pVertArry[0], pVertArry[2],pVertArry[1]);
		} 

		UnsetImagePixel();
	} 
	public static void DrawFillPoly(stScreenVertex[] pVertArry, int vertexNum, PixelOp fPixel, PixelOp dPixel) {
		FillPoly(pVertArry, vertexNum, fPixel);
		DrawPoly(pVertArry, vertexNum, dPixel);
	}
	/**
	 * Function to get the drawing width of the number. 拡大なし
	 * @return int width value
	 */
	public static int GetNumberWidth(myImage img, int num, int numWidth, boolean bSign) {
		// Width of num drawn with digit parts 0 to 9 of an ImgDataPack, whose partData holds four
		// ints per part (x, y, width, height), so a digit's width is at digit * 4 + 2 and part 11
		// is the plus sign. For -305 with 10-pixel digits, an 8-pixel sign and numWidth 2 the
		// result is 3 * 12 + 10 = 46.
		int len = 0;
		int tmp_num = num;
		tmp_num = cons.ABS(tmp_num);

		// The do-while counts one digit even for 0.
		do {
			len += ((ImgDataPack) img).partData[(((tmp_num % 10) << 2) + 2)];

			if (numWidth != 0) {
				len += numWidth;
			}

			tmp_num = ((int) tmp_num / 10);

		} while (tmp_num > 0);

		// The sign is counted only for non-zero numbers, matching DrawNum, which draws no sign for
		// 0.
		if (bSign == true && num != 0) {
			len += ((ImgDataPack) img).partData[((10 + 1) << 2) + 2];

			if (numWidth != 0) {
				len += numWidth;
			}
		}

		return len;
	}
	/**
	 * Function to get the drawing width of the number. 拡大なし
	 * @return int width value
	 */
	public static int GetNumberWidth(myImage img, long num, int numWidth, boolean bSign) {
		// long version of the same measurement; the digits come from the long value, so numbers
		// past the int range are measured in full.
		int len = 0;
		long tmp_num = num;
		tmp_num = cons.ABS(tmp_num);

		do {
			len += ((ImgDataPack) img).partData[(((int) (tmp_num % 10) << 2) + 2)];

			if (numWidth != 0) {
				len += numWidth;
			}

			tmp_num = ((long) tmp_num / 10L);
		} while (tmp_num > 0);

		if (bSign == true && num != 0) {
			len += ((ImgDataPack) img).partData[((10 + 1) << 2) + 2];

			if (numWidth != 0) {
				len += numWidth;
			}
		}

		return len;
	}
	
	/**
	 * Function to get the drawing width of the number with a separator every 3 digits.
	 * @return int width value
	 */
	public static int GetNumberWidthSplit(myImage img, int num, int numWidth,	boolean bSign, int split) {
		// Adds a separator, part index split, after every third digit from the right when more
		// digits follow: 123456 gets one separator and 1234567 two. numWidth is added after every
		// digit and separator, even when it is 0.
		int len = 0;
		int count = 0;
		int tmp_num = num;
		tmp_num = cons.ABS(tmp_num);

		do {
			len += ((ImgDataPack) img).partData[(((tmp_num % 10) << 2) + 2)] + numWidth;
			count++;
			// tmp_num still includes the current digit here, so >= 10 means at least one more
			// digit remains to its left.
			if( ( count % 3 ) == 0 && tmp_num >= 10 ) {
				len += myImage.getWidth_Image( img , split ) + numWidth;
			}
			tmp_num = ((int) tmp_num / 10);

		} while (tmp_num > 0);

		// Unlike GetNumberWidth, the sign width is added whenever bSign is set, including for 0.
		if (bSign) {
			len += ((ImgDataPack) img).partData[((10 + 1) << 2) + 2];

			if (numWidth != 0) {
				len += numWidth;
			}
		}

		return len;
	}
	/**
	 * Function to get the drawing width of the number with a separator every 3 digits.
	 * @return int width value
	 */
	public static int GetNumberWidthSplit(myImage img, long num, int numWidth,	boolean bSign, int split) {
		// long version of GetNumberWidthSplit with the same separator rule.
		int len = 0;
		int count = 0;
		long tmp_num = num;
		tmp_num = cons.ABS(tmp_num);

		do {
			len += ((ImgDataPack) img).partData[(((int) (tmp_num % 10) << 2) + 2)] + numWidth;
			count++;
			if( ( count % 3 ) == 0 && tmp_num >= 10 ) {
				len += myImage.getWidth_Image( img , split ) + numWidth;
			}
			tmp_num = ((long) tmp_num / 10L);
		} while (tmp_num > 0);

		if (bSign) {
			len += ((ImgDataPack) img).partData[((10 + 1) << 2) + 2];

			if (numWidth != 0) {
				len += numWidth;
			}
		}

		return len;
	}

	/**
	 * 数値を表示. 拡大なし・半透明なし. Ver2種類 int long
	 * @param img		画像
	 * @param x			基準X座標
	 * @param y			基準Y座標
	 * @param pal_idx	パレットインデックス
	 * @param num		数値
	 * @param anc_x		基準X座標
	 * @param anc_y		基準Y座標
	 * @param numWidth	桁間
	 * @param bSign		符号記号の表示有無
	 */
	public static void DrawNum( myImage img, int x, int y, int pal_idx, int num, int anc_x, int anc_y, int numWidth, boolean bSign ) {
		// Measures the number the way GetNumberWidth does, moves x to the right edge of the text,
		// then draws digits from the last one leftwards, each right-anchored at x.
		if ( null == img ) return;
		
		int len = 0;
		int _anc_x = 0;
		int tmp_num = num;
		tmp_num = cons.ABS( tmp_num );
		
		// The height of part 0 stands for every glyph's height when anc_y is resolved.
		int posy = myImage.getHeight_Image(img, 0);
		
		do {
			len += ( ( (ImgDataPack)img ).partData[(((tmp_num % 10) << 2) + 2)] );
			if( numWidth != 0 ) {
				len += numWidth;
			}
			tmp_num = ( (int)tmp_num / 10 );
			_anc_x++;
		} while( tmp_num > 0 );
		
		if( bSign == true && num != 0 ) {
			len += ( ( (ImgDataPack)img ).partData[((10 + 1) << 2) + 2] );
			if( numWidth != 0 ) {
				len += numWidth;
			}
			_anc_x++;
		}
		
		// x becomes the right edge of the text: anc_x 0 adds the full width, 1 adds half, and 2
		// keeps x because it already is the right edge.
		if( anc_x == 0 ) {
			x += len;
		}
		else if( anc_x == 1 ) {
			x += (len >> 1);
		}
		
		// Glyphs are drawn top-anchored, so y moves up by the full height for bottom anchoring and
		// by half for centring.
		if( anc_y == 2 ) {
			y -= posy;
		}
		else if (anc_y == 1) {
			y -= (posy >> 1);
		}
		
		tmp_num = cons.ABS( num );
		
		do
		{
			// Anchor 2 aligns the glyph's right edge with x; x then steps left by that glyph's
			// width and the gap. For 42 at x 100 with anc_x 0 and 10-pixel digits, x starts at
			// 120, the 2 covers 110 to 120 and the 4 covers 100 to 110.
			DrawImage( img, x, y, tmp_num % 10, pal_idx, 0, 2, 0, 0, null );
			x -= ( ( (ImgDataPack)img ).partData[(((tmp_num % 10) << 2) + 2)] );
			if( numWidth != 0 ){
				x -= numWidth;
			}
			tmp_num = (int)( tmp_num / 10 );
		} while ( tmp_num != 0 );
		
		// The sign is drawn last, left of the leading digit: part 11 for positive numbers, part 12
		// for negative ones.
		if( bSign == true && num != 0 ) {
			if( num >= 0 ) {
				DrawImage( img, x, y, 10 + 1, pal_idx, 0, 2, 0, 0, null );
			}
			else {
				DrawImage( img, x, y, 10 + 2, pal_idx, 0, 2, 0, 0, null );
			}
		}
	}
	/**
	 * 数値を表示（long版）. 拡大なし・半透明なし.
	 */
	public static void DrawNum( myImage img, int x, int y, int pal_idx, long num, int anc_x, int anc_y, int numWidth, boolean bSign ) {
		// long version of DrawNum with the same layout.
		if ( null == img ) return;
		
		int len = 0;
		int _anc_x = 0;
		long tmp_num = num;
		tmp_num = cons.ABS( tmp_num );
		
		int posy = myImage.getHeight_Image(img, 0);
		
		do {
			len += ( ( (ImgDataPack)img ).partData[(((int) (tmp_num % 10) << 2) + 2)] );
			if( numWidth != 0 ) {
				len += numWidth;
			}
			tmp_num = ( (long)tmp_num / 10L );
			_anc_x++;
		} while( tmp_num > 0 );
		
		if( bSign == true && num != 0 ) {
			len += ( ( (ImgDataPack)img ).partData[((10 + 1) << 2) + 2] );
			if( numWidth != 0 ) {
				len += numWidth;
			}
			_anc_x++;
		}
		
		if( anc_x == 0 ) {
			x += len;
		}
		else if( anc_x == 1 ) {
			x += (len >> 1);
		}
		
		if( anc_y == 2 ) {
			y -= posy;
		}
		else if (anc_y == 1) {
			y -= (posy >> 1);
		}
		
		tmp_num = cons.ABS( num );
		
		do
		{
			DrawImage( img, x, y, (int) (tmp_num % 10), pal_idx, 0, 2, 0, 0, null );
			x -= ( ( (ImgDataPack)img ).partData[(((int) (tmp_num % 10) << 2) + 2)] );
			if( numWidth != 0 ){
				x -= numWidth;
			}
			tmp_num = (long)( tmp_num / 10L );
		} while ( tmp_num != 0 );
		
		if( bSign == true && num != 0 ) {
			if( num >= 0 ) {
				DrawImage( img, x, y, 10 + 1, pal_idx, 0, 2, 0, 0, null );
			}
			else {
				DrawImage( img, x, y, 10 + 2, pal_idx, 0, 2, 0, 0, null );
			}
		}
	}

	/**
	 * 数値を表示. 拡大縮小・ピクセル表示オプション対応
	 * @param img		画像
	 * @param x			基準X座標
	 * @param y			基準Y座標
	 * @param pal_idx	パレットインデックス
	 * @param num		数値
	 * @param anc_x		基準X座標
	 * @param anc_y		基準Y座標
	 * @param scale_x	X拡大値
	 * @param scale_y	Y拡大値
	 * @param numWidth	桁間
	 * @param bSign		符号記号の表示有無
	 * @param qulity	品質
	 * @param pPixelOp	表示オプション
	 */
	public static void DrawNum_Ex( myImage img, int x, int y, int pal_idx, int num, int anc_x, int anc_y, int scale_x, int scale_y, int numWidth, boolean bSign, int qulity, PixelOp pPixelOp ) {
		// Like DrawNum, but passes the op to each glyph and scales the layout when either zoom is
		// not 100.
		if ( null == img ) return;
		
		int len = 0;
		int _anc_x = 0;
		int tmp_num = num;
		tmp_num = cons.ABS( tmp_num );
		// When the op's mode would leave nothing visible, no digit is drawn.
		if( !SetPixelFlg( pPixelOp )) return;
		int posy = myImage.getHeight_Image(img, 0);
		
		// At 100 percent both ways the digits go through DrawImage unscaled; otherwise each width
		// and gap is scaled by scale_x / 100 per glyph, so with 10-pixel digits at 150 each step
		// is 15 pixels.
		if( scale_x == 100 && scale_y == 100 ) {
			do {
				len += ( ( (ImgDataPack)img ).partData[(((tmp_num % 10) << 2) + 2)] );
				if( numWidth != 0 ) {
					len += numWidth;
				}
				tmp_num = ( (int)tmp_num / 10 );
				_anc_x++;
			} while( tmp_num > 0 );
			
			if( bSign == true && num != 0 ) {
				len += ( ( (ImgDataPack)img ).partData[((10 + 1) << 2) + 2] );
				if( numWidth != 0 ) {
					len += numWidth;
				}
				_anc_x++;
			}
			
			if( anc_x == 0 ) {
				x += len;
			}
			else if( anc_x == 1 ) {
				x += (len >> 1);
			}
			
			if( anc_y == 2 ) {
				y -= posy;
			}
			else if (anc_y == 1) {
				y -= (posy >> 1);
			}
			
			tmp_num = cons.ABS( num );
			
			do
			{
				DrawImage( img, x, y, tmp_num % 10, pal_idx, 0, 2, 0, 0, pPixelOp );
				x -= ( ( (ImgDataPack)img ).partData[(((tmp_num % 10) << 2) + 2)] );
				if( numWidth != 0 ){
					x -= numWidth;
				}
				tmp_num = (int)( tmp_num / 10 );
			} while ( tmp_num != 0 );
			
			if( bSign == true && num != 0 ) {
				if( num > 0 ) {
					DrawImage( img, x, y, 10 + 1, pal_idx, 0, 2, 0, 0, pPixelOp );
				}
				else {
					DrawImage( img, x, y, 10 + 2, pal_idx, 0, 2, 0, 0, pPixelOp );
				}
			}
		}
		else {
			// Vertical anchoring uses the scaled height of part 0.
			int posy_scale = ( posy * scale_y ) / 100;
			do {
				len += ( ( ( (ImgDataPack)img ).partData[(((tmp_num % 10) << 2) + 2)] ) * scale_x ) / 100;
				tmp_num = ( (int)tmp_num / 10 );
				if( numWidth != 0 ) {
					len += numWidth * scale_x / 100;
				}
				_anc_x++;
			} while( tmp_num > 0 );
			
			if( bSign == true && num != 0 ) {
				len += ( ( ( (ImgDataPack)img ).partData[((10 + 1) << 2) + 2] ) * scale_x ) / 100;
				if( numWidth != 0 ) {
					len += numWidth * scale_x / 100;
				}
				_anc_x++;
			}
			
			if( anc_x == 0 ) {
				x += len;
			}
			else if( anc_x == 1 ) {
				x += (len >> 1);
			}
			
			if( anc_y == 2 ) {
				y -= posy_scale;
			}
			else if (anc_y == 1) {
				y -= (posy_scale >> 1);
			}
	
			
			tmp_num = cons.ABS( num );
			do
			{
				// Scaled glyphs are right-anchored (anchor 2) and top-anchored like the unscaled
				// ones, and quality 0 is passed.
				DrawImageScale( img, x, y, tmp_num % 10, pal_idx, 0, scale_x, scale_y, 2, 0, 0, 0, pPixelOp );
				x -= ( ( (ImgDataPack)img ).partData[(((tmp_num % 10) << 2) + 2)] * scale_x / 100 );
				if( numWidth != 0 ){
					x -= numWidth * scale_x / 100;
				}
				tmp_num = (int)( tmp_num / 10 );
			} while ( tmp_num != 0 );
			
			if( bSign == true && num != 0 ) {
				if( num > 0 ) {
					DrawImageScale( img, x, y, 10 + 1, pal_idx, 0, scale_x, scale_y, 2, 0, 0, 0, pPixelOp );
				}
				else
				{
					DrawImageScale( img, x, y, 10 + 2, pal_idx, 0, scale_x, scale_y, 2, 0, 0, 0, pPixelOp );
				}
			}
		}
	}
	/**
	 * Dispatches on img_kind: kind 0 holds one bitmap per palette, kind 2 holds parts packed into
	 * one bitmap per palette, and kinds 1 and 3 are palette-indexed row data blended in software.
	 * img_idx selects the part for kinds 2 and 3.
	 */
	public static void DrawImage( myImage img, int x, int y, int img_idx, int pal_idx, int alpha_idx, int anc_x, int anc_y, int flip, PixelOp pPixelOp ) {
		int	_pal_idx = 0;
		
		if ( null == img ) return;
		
		drawImageKind = img.img_kind;
		
		switch( img.img_kind )
		{
		case 0:		// イメージ
		case 2:		// 分割イメージ
			SetImagePixel( pPixelOp );			// ピクセル表示オプションのセット
			_pal_idx = pal_idx;
			
			// 255 and negative palette indices fall back to palette 0.
			if ( 255 == _pal_idx || 0 > _pal_idx ) {
				_pal_idx = 0;	
			}
			if(img.img_kind == 0) {	// イメージ
				staticImgData = (ImgData)img;			// イメージデータ参照渡し
				// A missing or too short bitmap array skips the draw.
				if ( null == staticImgData.imgs || staticImgData.imgs.length <= _pal_idx ) {
					break;
				}
				// flip 0 draws directly; other flips go through DrawImage_nonScale, which
				// transforms the canvas around (x, y).
				if( flip == 0 ) {
					DRAWIMAGE( staticImgData.imgs[_pal_idx], x, y, anc_x, anc_y);
				}
				else
				{
					DrawImage_nonScale(staticImgData.imgs[_pal_idx], x, y, staticImgData.imgs[_pal_idx].getWidth(), staticImgData.imgs[_pal_idx].getHeight(),0, 0, anc_x, anc_y, flip);
				}
			}
			else {		//分割イメージ
				staticImgPackData = (ImgDataPack)img;		// パック化イメージデータ参照渡し
				if ( null == staticImgPackData.imgs || staticImgPackData.imgs.length <= _pal_idx ) {
					break;
				}

				if( flip == 0 ) {
					// The part's source rectangle comes from partData: x, y, width and height at
					// offsets 0 to 3 of entry img_idx * 4.
					DRAWIMAGE( staticImgPackData.imgs[_pal_idx], x, y, staticImgPackData.partData[(img_idx<<2)+2], staticImgPackData.partData[(img_idx<<2)+3], staticImgPackData.partData[(img_idx<<2)], staticImgPackData.partData[(img_idx<<2)+1], anc_x, anc_y);
				}
				else
				{
					DrawImage_nonScale(staticImgPackData.imgs[_pal_idx], x, y, staticImgPackData.partData[(img_idx<<2)+2], staticImgPackData.partData[(img_idx<<2)+3], staticImgPackData.partData[(img_idx<<2)], staticImgPackData.partData[(img_idx<<2)+1], anc_x, anc_y, flip);
				}
			}
			
			UnsetImagePixel();	// ピクセル表示オプション解除
			break;
		case 1:		// 無圧縮データ
		case 3:		// 分割無圧縮データ
			// 半透明描画時のモード切替
			if( !SetPixelFlg( pPixelOp )) break;
			
			// Row data is blended in software, so the op sets pixel_flag and the tint fields
			// instead of a colour filter, and an invisible mode skips the draw. Only 255 is mapped
			// to palette 0 on this path.
			_pal_idx = pal_idx;
			if ( 255 == _pal_idx ) _pal_idx = 0;
			
			if( img.img_kind == 1 ) {	// 無圧縮データ
				staticRowData = (RowData)img;
				// staticPalCvt must be set before DrawRowData_nonScale, which reads the palette
				// from it.
				staticPalCvt = staticRowData.palCvt_mid2[_pal_idx];						// パレット変換後データ
			}
			else {	// 分割無圧縮データ
				// For a packed row image, img_idx selects the part's own RowData and pal_idx a
				// palette shared by all parts.
				staticRowData = ((RowDataPack)img).rowData_array_mid2[img_idx];
				staticPalCvt = ((RowDataPack)img).palCvt_mid2[_pal_idx];				// パレット変換後データ
			}
			
			// The whole image or part is drawn, starting at source (0, 0).
			DrawRowData_nonScale( staticRowData, x, y, staticRowData.width, staticRowData.height, 0, 0, _pal_idx, alpha_idx, anc_x, anc_y, flip );
			break;
		}
	
	}


	// パーツ画像の描画処理
	public static void DrawImagePart( myImage p_img,int arg_iPosX,int arg_iPosY,int arg_iSrcWidth,int arg_iSrcHeight,int arg_iSrcPosX,int arg_iSrcPosY,int img_idx,int pal_idx,int alpha_idx,int arg_iAnchorX,int arg_iAnchorY,int arg_iReverse, PixelOp pPixelOp ) {
		// Draws an arg_iSrcWidth by arg_iSrcHeight area starting at (arg_iSrcPosX, arg_iSrcPosY)
		// inside the image, or inside part img_idx, with the same kind dispatch as DrawImage.
		int _pal_idx = 0;

		if ( null == p_img ) {
			return;
		}
		drawImageKind = p_img.img_kind;
		switch( p_img.img_kind ) {
		case 0:		// イメージ
		case 2:		// 分割イメージ
			// ピクセル表示オプションのセット
			SetImagePixel( pPixelOp );

			_pal_idx = pal_idx;
			if ( 255 == _pal_idx || _pal_idx < 0 ) {
				_pal_idx = 0;	
			}
			if(p_img.img_kind == 0) {	// イメージ
				staticImgData = (ImgData)p_img;			// イメージデータ参照渡し
				if ( null == staticImgData.imgs || staticImgData.imgs.length <= _pal_idx ) {
					break;
				}
				if( arg_iReverse == 0 ) {
					DRAWIMAGE(staticImgData.imgs[_pal_idx], arg_iPosX, arg_iPosY, arg_iSrcWidth, arg_iSrcHeight, arg_iSrcPosX, arg_iSrcPosY, arg_iAnchorX, arg_iAnchorY);
				}
				else
				{
					DrawImage_nonScale(staticImgData.imgs[_pal_idx], arg_iPosX, arg_iPosY, arg_iSrcWidth, arg_iSrcHeight, arg_iSrcPosX, arg_iSrcPosY, arg_iAnchorX, arg_iAnchorY, arg_iReverse);
				}
			}
			else {		//分割イメージ
				staticImgPackData = (ImgDataPack)p_img;		// パック化イメージデータ参照渡し
				// partData must hold an entry for img_idx; otherwise nothing is drawn.
				if ( null == staticImgPackData.imgs ||
						staticImgPackData.imgs.length <= _pal_idx ||
						staticImgPackData.partData == null ||
						staticImgPackData.partData.length <= ( img_idx << 2 ) ) {
					break;
				}
				// For a pack the source position is relative to the part, so it is added to the
				// part's x and y; flip 0 takes DrawImage_nonScale's default case and applies no
				// transform.
				DrawImage_nonScale(staticImgPackData.imgs[_pal_idx], arg_iPosX, arg_iPosY, arg_iSrcWidth, arg_iSrcHeight, arg_iSrcPosX + staticImgPackData.partData[(img_idx<<2)], arg_iSrcPosY + staticImgPackData.partData[(img_idx<<2)+1], arg_iAnchorX, arg_iAnchorY, arg_iReverse);
			}

			// ピクセル表示オプション解除
			UnsetImagePixel();
			break;
		case 1:		// 無圧縮データ
		case 3:		// 分割無圧縮データ
			// 半透明描画時のモード切替
			if( !SetPixelFlg( pPixelOp )) {
				break;
			}

			_pal_idx = pal_idx;
			if ( 255 == _pal_idx ) {
				_pal_idx = 0;
			}

			if( p_img.img_kind == 1 ) {	// 無圧縮データ
				staticRowData = (RowData)p_img;
				staticPalCvt = staticRowData.palCvt_mid2[_pal_idx];						// パレット変換後データ
			}
			else{	// 分割無圧縮データ
				staticRowData = ((RowDataPack)p_img).rowData_array_mid2[img_idx];
				staticPalCvt = ((RowDataPack)p_img).palCvt_mid2[_pal_idx];				// パレット変換後データ
			}
			
			// Row data draws the given source area; the palette is already in staticPalCvt.
			DrawRowData_nonScale( staticRowData, arg_iPosX, arg_iPosY, arg_iSrcWidth, arg_iSrcHeight, arg_iSrcPosX, arg_iSrcPosY, _pal_idx, alpha_idx, arg_iAnchorX, arg_iAnchorY, arg_iReverse );
			break;
		}
	}
	
	/*==========================================================
	 * < 指定範囲での画像描画 >
	 *-----------------------------------------------------------
	 * 画像を描画する
	 *-----------------------------------------------------------
	 * ＜引数＞ myImage 	img;        // 画像
	 * ＜引数＞ int		    x, y;       // 描画位置
	 * ＜引数＞ int		    img_idx;    // アイテム番号
	 * ＜引数＞ int		    pal_idx;    // パレットインデックス
	 * ＜引数＞ int         alpha_idx;  // アルファ値変換テーブルインデックス
	 * ＜引数＞ int		    width;      // 描画幅
	 * ＜引数＞ int		    height;     // 描画高さ
	 * ＜引数＞ int		    anc_x;      // 画像の基準位置座標 x
	 * ＜引数＞ int		    anc_y;      // 画像の基準位置座標 y
	 * ＜引数＞ int		    flip;       // フリップ
	 * ＜引数＞ int		    quality;    // 品質
	 * ＜引数＞ PixelOp  pPixelOp;   // ピクセル表示オプション
	 * ＜返値＞ なし
	 ==========================================================*/
	public static void DrawImageScaleRange( myImage img, int x, int y, int img_idx, int pal_idx, int alpha_idx, int width, int height, int anc_x, int anc_y, int flip, int qulity, PixelOp pPixelOp ) {
		// Stretches the image to width by height by turning them into percent zooms for the
		// scaling paths.
		if ( null == img ) return;
		
		// A plain image holds one bitmap per palette; a pack holds one part per index.
		int size_idx = (img.img_kind == 0) ? pal_idx : img_idx;
		int img_w = myImage.getWidth_Image( img, size_idx );
		int img_h = myImage.getHeight_Image( img, size_idx );
		// Integer percentages: 150 pixels for a 100-pixel image gives 150, and 99 for 100 gives
		// 99. An image of width or height 0 throws ArithmeticException.
		int zoom_x = (width * 100 / img_w);
		int zoom_y = (height * 100 / img_h);
		
		if( zoom_x == 100 && zoom_y == 100 )
		{ // 基本描画へ切替
			DrawImage( img, x, y, img_idx, pal_idx, alpha_idx, anc_x, anc_y, flip, pPixelOp);
			return;
		}
		
		if ( img.img_kind == 1 || img.img_kind == 3 ) {	// 無圧縮データ or 分割無圧縮データ
			// 半透明描画時のモード切替
			if( !SetPixelFlg( pPixelOp )) return;

			
			
			if ( 255 == pal_idx || pal_idx < 0 ) {
				pal_idx = 0;
			}

			if( img.img_kind == 1 ) {	// 無圧縮データ
				staticRowData = (RowData)img;
				staticPalCvt = staticRowData.palCvt_mid2[pal_idx];						// パレット変換後データ
			}
			else {	// 分割無圧縮データ
				staticRowData = ((RowDataPack)img).rowData_array_mid2[img_idx];
				staticPalCvt = ((RowDataPack)img).palCvt_mid2[pal_idx];				// パレット変換後データ
			}
			
			// Row data is always scaled from its full size, starting at source (0, 0).
			DrawScaleImage( staticRowData, x, y, staticRowData.width, staticRowData.height, 0, 0, 0, pal_idx, alpha_idx, zoom_x, zoom_y, anc_x, anc_y, flip, qulity);
		}
		else {	// <- 画像の場合
			SetImagePixel( pPixelOp );			// ピクセル表示オプションのセット
			
			if ( 255 == pal_idx || pal_idx < 0 ) {
				pal_idx = 0;
			}

			if(img.img_kind == 0) {	// イメージ
				staticImgData = (ImgData)img;			// イメージデータ参照渡し
				if ( null == staticImgData.imgs || staticImgData.imgs.length <= pal_idx ) {
					return;
				}
				DrawImage_Scale( staticImgData.imgs[pal_idx], x, y, staticImgData.imgs[pal_idx].getWidth(), staticImgData.imgs[pal_idx].getHeight(), 0, 0, zoom_x, zoom_y, anc_x, anc_y, flip );
			}
			else {		//分割イメージ
				staticImgPackData = (ImgDataPack)img;		// パック化イメージデータ参照渡し
				if ( null == staticImgPackData.imgs || staticImgPackData.imgs.length <= pal_idx ) {
					return;
				}
				
				
				DrawImage_Scale( staticImgPackData.imgs[pal_idx], x, y, staticImgPackData.partData[(img_idx<<2)+2], staticImgPackData.partData[(img_idx<<2)+3], staticImgPackData.partData[(img_idx<<2)], staticImgPackData.partData[(img_idx<<2)+1], zoom_x, zoom_y, anc_x, anc_y, flip );
			}
		}
		

	}



	/**
	 * zoom_x and zoom_y are percentages; 100 on both falls back to DrawImage. Negative values
	 * mirror: row data through DrawScaleImage's negative steps, bitmaps through a negative Canvas
	 * scale.
	 */
	public static void DrawImageScale(myImage img,
							   int x, int y,
							   int img_idx, int pal_idx, int alpha_idx,
							   int zoom_x, int zoom_y,
							   int anc_x, int anc_y,
							   int flip, int qulity, PixelOp pPixelOp) {
		if (img == null) return;

		if ((zoom_x == 100) && (zoom_y == 100)) {
			DrawImage(img, x, y, img_idx, pal_idx, alpha_idx, anc_x, anc_y, flip, pPixelOp);
			return;
		}

		if ((img.img_kind == 1) || (img.img_kind == 3)) {
			if (!SetPixelFlg(pPixelOp)) return;
			// Only 0xFF is mapped to palette 0 on the row-data path.
			if (pal_idx == 0xFF) pal_idx = 0;

			if (img.img_kind == 1) {
				staticRowData = (RowData)img;
				staticPalCvt = staticRowData.palCvt_mid2[pal_idx];
			} else {
				staticRowData = ((RowDataPack)img).rowData_array_mid2[img_idx];
				staticPalCvt = ((RowDataPack)img).palCvt_mid2[pal_idx];
			}
			DrawScaleImage(staticRowData, x, y,
				staticRowData.width, staticRowData.height, 0, 0,
				0, pal_idx, alpha_idx,
				zoom_x, zoom_y, anc_x, anc_y, flip, qulity);
			return;
		}

		SetImagePixel(pPixelOp);

		if ((pal_idx == 0xFF) || (pal_idx < 0)) pal_idx = 0;

		if (img.img_kind == 0) {
			staticImgData = (ImgData)img;
			if ((staticImgData.imgs == null) || (staticImgData.imgs.length <= pal_idx))
				return;
			DrawImage_Scale(staticImgData.imgs[pal_idx],
				x, y, staticImgData.imgs[pal_idx].getWidth(), staticImgData.imgs[pal_idx].getHeight(), 0, 0,
				zoom_x, zoom_y, anc_x, anc_y, flip);

		} else { // imgPackData
			staticImgPackData = (ImgDataPack)img;
			if ((staticImgPackData.imgs == null) || (staticImgPackData.imgs.length <= pal_idx))
				return;
			DrawImage_Scale(staticImgPackData.imgs[pal_idx],
				x, y,
				staticImgPackData.partData[(img_idx << 2) + 2], 
				staticImgPackData.partData[(img_idx << 2) + 3],
				staticImgPackData.partData[(img_idx << 2) + 0],
				staticImgPackData.partData[(img_idx << 2) + 1],
				zoom_x, zoom_y, anc_x, anc_y, flip);
		}
		UnsetImagePixel();
	}
	/**
	 * Part variant of DrawImageScale: width, height, src_x and src_y select the source area, and
	 * 100 percent zoom falls back to DrawImagePart.
	 */
	public static void DrawImageScalePart(myImage img,
								   int x, int y,
								   int width, int height,
								   int src_x, int src_y,
								   int img_idx, int pal_idx, int alpha_idx,
								   int zoom_x, int zoom_y,
								   int anc_x, int anc_y,
								   int flip, int quilty,
								   PixelOp pPixelOp) {

		if (img == null) return;

		if ((zoom_x == 100) && (zoom_y == 100)) {
			DrawImagePart(img, x, y, width, height, src_x, src_y, img_idx, pal_idx, alpha_idx, anc_x, anc_y, flip, pPixelOp);
			return;
		}

		if ((img.img_kind == 1) || (img.img_kind == 3)) {
			if (!SetPixelFlg(pPixelOp)) return;

			if (pal_idx == 0xFF) pal_idx = 0;

			if (img.img_kind == 1) {
				staticRowData = (RowData)img;
				staticPalCvt = staticRowData.palCvt_mid2[pal_idx];
			} else {
				staticRowData = ((RowDataPack)img).rowData_array_mid2[img_idx];
				staticPalCvt = ((RowDataPack)img).palCvt_mid2[pal_idx];
			}
			DrawScaleImage(staticRowData, x, y,
				width, height, src_x, src_y,
				img_idx, pal_idx, alpha_idx,
				zoom_x, zoom_y, anc_x, anc_y, flip, quilty);
			return;
		}

		SetImagePixel(pPixelOp);

		if ((pal_idx == 0xFF) || (pal_idx < 0)) pal_idx = 0;

		if (img.img_kind == 0) {
			staticImgData = (ImgData)img;
			if ((staticImgData.imgs == null) || (staticImgData.imgs.length <= pal_idx))
				return;
			DrawImage_Scale(staticImgData.imgs[pal_idx], x, y, width, height, src_x, src_y,
				zoom_x, zoom_y, anc_x, anc_y, flip);

		} else { // imgPackData
			staticImgPackData = (ImgDataPack)img;
			if ((staticImgPackData.imgs == null) || (staticImgPackData.imgs.length <= pal_idx))
				return;
			// For a pack, src_x and src_y are used as given, without adding the part's origin.
			DrawImage_Scale(staticImgPackData.imgs[pal_idx], x, y, width, height, src_x, src_y,
				zoom_x, zoom_y, anc_x, anc_y, flip);
		}
		UnsetImagePixel();
	}

	/**
	 * rad is in degrees: Canvas.rotate takes degrees, and DrawRotateImage reduces it modulo 360.
	 * rad 0 falls back to DrawImage.
	 */
	public static void DrawImageRotate(myImage img, 
								int x, int y,
								int img_idx, int pal_idx, int alpha_idx,
								int anc_x, int anc_y, int rad,
								int flip, int quality, PixelOp pPixelOp) {
		if (img == null) return;

		if (rad == 0) {
			DrawImage(img, x, y, img_idx, pal_idx, alpha_idx, anc_x, anc_y, flip, pPixelOp);
			return;
		}

		if ((img.img_kind == 1) || (img.img_kind == 3)) {
			if (!SetPixelFlg(pPixelOp)) return;
			if (pal_idx == 0xFF) pal_idx = 0;

			if (img.img_kind == 1) {
				staticRowData = (RowData)img;
				staticPalCvt = staticRowData.palCvt_mid2[pal_idx];
			} else {
				staticRowData = ((RowDataPack)img).rowData_array_mid2[img_idx];
				staticPalCvt = ((RowDataPack)img).palCvt_mid2[pal_idx];
			}

			DrawRotateImage(staticRowData, x, y,
				staticRowData.width, staticRowData.height, 0, 0,
				0, pal_idx, alpha_idx,
				anc_x, anc_y, rad, flip, quality);
			return;
		}

		SetImagePixel(pPixelOp);

		if ((pal_idx == 0xFF) || (pal_idx < 0)) pal_idx = 0;

		if (img.img_kind == 0) {
			staticImgData = (ImgData)img;
			if ((staticImgData.imgs == null) || (staticImgData.imgs.length <= pal_idx))
				return;
			// A whole bitmap goes through DrawImage_Rotate; a pack part goes through
			// DrawImagePart_Rotate with the part's rectangle.
			DrawImage_Rotate(staticImgData.imgs[pal_idx], x, y,
							 staticImgData.imgs[pal_idx].getWidth(), staticImgData.imgs[pal_idx].getHeight(),
							 anc_x, anc_y, rad, flip);
		} else {
			staticImgPackData = (ImgDataPack)img;
			if ((staticImgPackData.imgs == null) || (staticImgPackData.imgs.length <= pal_idx))
				return;
			DrawImagePart_Rotate(staticImgPackData.imgs[pal_idx], x, y,
								 staticImgPackData.partData[(img_idx << 2) + 2],
								 staticImgPackData.partData[(img_idx << 2) + 3],
								 staticImgPackData.partData[(img_idx << 2) + 0],
								 staticImgPackData.partData[(img_idx << 2) + 1],
								 anc_x, anc_y, rad, flip);
		}
		UnsetImagePixel();
	}
	public static void DrawImageRotatePart(myImage img,
								    int x, int y, 
								    int width, int height,
								    int src_x, int src_y,
								    int img_idx, int pal_idx, int alpha_idx,
								    int anc_x, int anc_y, int rad,
									int flip, int quality, PixelOp pPixelOp) {
		// Part variant of DrawImageRotate; rad 0 falls back to DrawImagePart.
		if (img == null) return;

		if (rad == 0) {
			DrawImagePart(img, x, y, width, height, src_x, src_y,
						  img_idx, pal_idx, alpha_idx, anc_x, anc_y, flip, pPixelOp);
			return;
		}

		if ((img.img_kind == 1) || (img.img_kind == 3)) {
			if (!SetPixelFlg(pPixelOp)) return;
			if (pal_idx == 0xFF) pal_idx = 0;

			if (img.img_kind == 1) {
				staticRowData = (RowData)img;
				staticPalCvt = staticRowData.palCvt_mid2[pal_idx];
			} else {
				staticRowData = ((RowDataPack)img).rowData_array_mid2[img_idx];
				staticPalCvt = ((RowDataPack)img).palCvt_mid2[pal_idx];
			}

			DrawRotateImage(staticRowData, x, y,
							width, height, src_x, src_y,
							img_idx, pal_idx, alpha_idx,
							anc_x, anc_y, rad, flip, quality);
			return;
		}

		SetImagePixel(pPixelOp);

		if ((pal_idx == 0xFF) || (pal_idx < 0)) pal_idx = 0;

		if (img.img_kind == 0) {
			staticImgData = (ImgData)img;
			if ((staticImgData.imgs == null) || (staticImgData.imgs.length <= pal_idx))
				return;
			DrawImagePart_Rotate(staticImgData.imgs[pal_idx], x, y,
							width , height,
							src_x, src_y,
							anc_x, anc_y, rad, flip);
		} else {
			staticImgPackData = (ImgDataPack)img;
			if ((staticImgPackData.imgs == null) || (staticImgPackData.imgs.length <= pal_idx))
				return;
			// On this path the source origin is the part's x and y from partData alone; src_x and
			// src_y are not added.
			int img_x = staticImgPackData.partData[(img_idx << 2) + 0];
			int img_y = staticImgPackData.partData[(img_idx << 2) + 1];
			DrawImagePart_Rotate(staticImgPackData.imgs[pal_idx], x, y,
								 width, height,
								 img_x, img_y,
								 anc_x, anc_y, rad, flip);
		}
		UnsetImagePixel();
	}
	public static void DrawImageRotateZoom(myImage img, 
									int x, int y, 
									int img_idx, int pal_idx, int alpha_idx,
									int zoom_x, int zoom_y,
									int anc_x, int anc_y, int rad,
									int flip, int quality, PixelOp pPixelOp) {
		
		// Zoom is checked before the null test; 100 percent on both axes goes to DrawImageRotate,
		// which checks for a null image itself, and the test below covers every other zoom.
		if ((zoom_x == 100) && (zoom_y == 100)) {
			DrawImageRotate(img, x, y, img_idx, pal_idx, alpha_idx, anc_x, anc_y, rad, flip, quality, pPixelOp);
			return;
		}

		if (img == null) return;

		if ((img.img_kind == 1) || (img.img_kind == 3)) {
			if (!SetPixelFlg(pPixelOp)) return;
			if (pal_idx == 0xFF) pal_idx = 0;

			if (img.img_kind == 1) {
				staticRowData = (RowData)img;
				staticPalCvt = staticRowData.palCvt_mid2[pal_idx];
			} else {
				staticRowData = ((RowDataPack)img).rowData_array_mid2[img_idx];
				staticPalCvt = ((RowDataPack)img).palCvt_mid2[pal_idx];
			}

			// Row data is rotated and zoomed in software from its full size through
			// DrawRotateZoomImage.
			DrawRotateZoomImage(staticRowData, x, y,
								staticRowData.width, staticRowData.height, 0, 0,
								0, pal_idx, alpha_idx, 
								zoom_x, zoom_y, anc_x, anc_y, rad, flip, quality);
			return;
		}

		SetImagePixel(pPixelOp);

		if ((pal_idx == 0xFF) || (pal_idx < 0)) pal_idx = 0;

		if (img.img_kind == 0) {
			staticImgData = (ImgData)img;
			if ((staticImgData.imgs == null) || (staticImgData.imgs.length <= pal_idx))
				return;
			DrawImagePart_RotateZoom(staticImgData.imgs[pal_idx], x, y,
									 staticImgData.imgs[pal_idx].getWidth(), staticImgData.imgs[pal_idx].getHeight(), 0, 0,
									 zoom_x, zoom_y, anc_x, anc_y, rad, flip);
		} else {
			staticImgPackData = (ImgDataPack)img;
			if ((staticImgPackData.imgs == null) || (staticImgPackData.imgs.length <= pal_idx))
				return;
			DrawImagePart_RotateZoom(staticImgPackData.imgs[pal_idx], x, y,
									 staticImgPackData.partData[(img_idx << 2) + 2],
									 staticImgPackData.partData[(img_idx << 2) + 3],
									 staticImgPackData.partData[(img_idx << 2) + 0],
									 staticImgPackData.partData[(img_idx << 2) + 1],
									 zoom_x, zoom_y, anc_x, anc_y, rad, flip);
		}
		UnsetImagePixel();
	}
	public static void DrawImageRotateZoomPart(myImage img, 
									    int x, int y, 
									    int width, int height,
									    int src_x, int src_y,
									    int img_idx, int pal_idx, int alpha_idx,
									    int zoom_x, int zoom_y,
										int anc_x, int anc_y, int rad,
										int flip, int quality, PixelOp pPixelOp) {

		// 100 percent zoom becomes DrawImageRotatePart; otherwise the area is rotated and zoomed
		// on the canvas or in software.
		if ((zoom_x == 100) && (zoom_y == 100)) {
			DrawImageRotatePart(img, x, y, width, height, src_x, src_y,
							  img_idx, pal_idx, alpha_idx,
							  anc_x, anc_y, rad, flip, quality, pPixelOp);
			return;
		}

		if (img == null) return;

		if ((img.img_kind == 1) || (img.img_kind == 3)) {
			if (!SetPixelFlg(pPixelOp)) return;
			if (pal_idx == 0xFF) pal_idx = 0;

			if (img.img_kind == 1) {
				staticRowData = (RowData)img;
				staticPalCvt = staticRowData.palCvt_mid2[pal_idx];
			} else {
				staticRowData = ((RowDataPack)img).rowData_array_mid2[img_idx];
				staticPalCvt = ((RowDataPack)img).palCvt_mid2[pal_idx];
			}

			DrawRotateZoomImage(staticRowData, x, y,
								width, height, src_x, src_y,
								img_idx, pal_idx, alpha_idx, 
								zoom_x, zoom_y,
								anc_x, anc_y, rad, flip, quality);
			return;
		}

		SetImagePixel(pPixelOp);

		if ((pal_idx == 0xFF) || (pal_idx < 0)) pal_idx = 0;

		if (img.img_kind == 0) {
			staticImgData = (ImgData)img;
			if ((staticImgData.imgs == null) || (staticImgData.imgs.length <= pal_idx))
				return;
			DrawImagePart_RotateZoom(staticImgData.imgs[pal_idx], x, y,
									 width, height,
									 src_x, src_y,
									 zoom_x, zoom_y,
									 anc_x, anc_y, rad, flip);
		} else {
			staticImgPackData = (ImgDataPack)img;
			if ((staticImgPackData.imgs == null) || (staticImgPackData.imgs.length <= pal_idx))
				return;
			int img_x = staticImgPackData.partData[(img_idx << 2) + 0];
			int img_y = staticImgPackData.partData[(img_idx << 2) + 1];
			DrawImagePart_RotateZoom(staticImgPackData.imgs[pal_idx], x, y,
									 width, height,
									 img_x, img_y,
									 zoom_x, zoom_y,
									 anc_x, anc_y, rad, flip);
		}
		UnsetImagePixel();
	}
	/**
	 * save and restore bracket the flip transforms, so gg's matrix is unchanged afterwards.
	 */
	static void DrawImage_nonScale(Bitmap img, 
										int x, int y, 
										int width, int height,
										int src_x, int src_y, 
										int anc_x, int anc_y,
										int flip) {
		gg.save();

		// Flips pivot on (x, y), the point before anchoring: 1 mirrors x, 2 mirrors y, 3 turns 90
		// degrees clockwise, 4 and 6 mirror both axes, and 5 turns 270 degrees. With flip 1 and
		// anc_x 0, an image that would cover x to x + w appears from x - w to x.
		switch (flip) {
			case 1:
				gg.scale(-1, 1, x, y);
			break;
			case 2:
				gg.scale(1, -1, x, y);
			break;
			case 3:
				gg.rotate(90, x, y);
			break;
			case 4:
			case 6:
				gg.scale(-1, -1, x, y);
			break;
			case 5:
				gg.rotate(270, x, y);
			break;
			default:
				break;
		}

		// The anchor moves the destination inside the transformed canvas, so the flip still pivots
		// on the anchor point.
		if (anc_x != 0) {
			if (anc_x == 1)
				x -= (width >> 1);
			else if (anc_x == 2)
				x -= width;
			else
				x -= anc_x;
		}
		if (anc_y != 0) {
			if (anc_y == 1)
				y -= (height >> 1);
			else if (anc_y == 2)
				y -= height;
			else
				y -= anc_y;
		}

		staticDrawRect.left = src_x;
		staticDrawRect.top = src_y;
		staticDrawRect.right = src_x + width;
		staticDrawRect.bottom = src_y + height;

		staticDrawRect_2.left = x;
		staticDrawRect_2.top = y;
		staticDrawRect_2.right = x + width;
		staticDrawRect_2.bottom = y + height;
		
		gg.drawBitmap(img, staticDrawRect, staticDrawRect_2, paint);
		gg.restore();
	}
	static void DrawImage_Scale(Bitmap img, 
										int x, int y, 
										int width, int height,
										int src_x, int src_y, 
										int zoom_x, int zoom_y,
										int anc_x, int anc_y,
										int flip) {
		// Converts flip into a signed scale or an extra rotation, then folds in the zoom as a
		// float factor: zoom 200 with flip 1 scales x by -2.
		int rot = 0;
		float scale_x = 1;
		float scale_y = 1;
		switch (flip) {
			case 1:
				scale_x = -1;
			break;
			case 2:
				scale_y = -1;
			break;
			case 3:
				rot = 90;
			break;
			case 4:
			case 6:
				scale_x = scale_y = -1;
			break;
			case 5:
				rot = 270;
			break;
			default:
				break;
		}

		scale_x *= zoom_x;
		scale_x /= 100;
		scale_y *= zoom_y;
		scale_y /= 100;
		gg.save();
		// Canvas.scale and Canvas.rotate pre-concatenate, so the bitmap is rotated first and then
		// scaled, both about (x, y), which keeps the anchor point fixed on screen. With zoom 200,
		// anchor 1 and width 40 the image spans x - 40 to x + 40.
		gg.scale(scale_x, scale_y, x, y);
		if (rot != 0) gg.rotate(rot, x, y);

		if (anc_x != 0) {
			if (anc_x == 1)
				x -= (width >> 1);
			else if (anc_x == 2)
				x -= width;
			else
				x -= anc_x;
		}
		if (anc_y != 0) {
			if (anc_y == 1)
				y -= (height >> 1);
			else if (anc_y == 2)
				y -= height;
			else
				y -= anc_y;
		}

		staticDrawRect.left = src_x;
		staticDrawRect.top = src_y;
		staticDrawRect.right = src_x + width;
		staticDrawRect.bottom = src_y + height;

		staticDrawRect_2.left = x;
		staticDrawRect_2.top = y;
		staticDrawRect_2.right = x + width;
		staticDrawRect_2.bottom = y + height;
		
		gg.drawBitmap(img, staticDrawRect, staticDrawRect_2, paint);
		gg.restore();
	}

	/**
	 * Maps an image onto four deform vectors projected around (x, y), textured by pCoord, as two
	 * triangles that share the 0 to 2 diagonal.
	 */
	public static void DrawImage_Deform(myImage img, 
								 int x, int y, 
								 int img_idx, int pal_idx, int alpha_idx,
								 stVector3[] pDeformVec, 
								 stCoordinate[] pCoord,
								 PixelOp pPixelOp) {

		if ((img.img_kind == 1) || (img.img_kind == 3)) {
			// Row data is rasterised into backBuffer by DrawHLineTM, which reads bRowImage and the
			// tm fields set below.
			bRowImage = true;
			if (!SetPixelFlg(pPixelOp)) return;

			ToScreenVertex(pDeformVec, screenVert, 4, x, y);

			drawImageKind = img.img_kind;
			if (pal_idx == 0xFF) pal_idx = 0;

			if (img.img_kind == 1) {
				staticRowData = (RowData)img;
				staticPalCvt = staticRowData.palCvt_mid2[pal_idx];
			} else {
				staticRowData = ((RowDataPack)img).rowData_array_mid2[img_idx];
				staticPalCvt = ((RowDataPack)img).palCvt_mid2[pal_idx];
			}

			// DrawHLineTM multiplies the 16.16 texture coordinates by these sizes to find a texel,
			// so pCoord values from 0 to 65536 cover the whole image, as CoordDeform produces.
			tmWidth = staticRowData.width;
			tmHeight = staticRowData.height;
			tmRowPalette = staticPalCvt.data_memid;
			tmRowPixels = staticRowData.data_mid;
			tmRowAlphaCh = null;
			if ((staticRowData.alphaCount > 0) && (alpha_idx < staticRowData.alphaCount)) {
				tmRowAlphaCh = staticRowData.alphaCh_mid2[alpha_idx];
			}

			// Add and subtract modes read tm_r, tm_g and tm_b as fixed amounts: alpha itself on
			// every channel without a tint, otherwise the tint scaled by alpha / 256.
			if (pixel_flag == 4) {
				if (newColor == 0) {
					tm_r = alpha;
					tm_g = alpha;
					tm_b = alpha;
				} else {
					tm_r = (red * alpha) >> 8;
					tm_g = (green * alpha) >> 8;
					tm_b = (blue * alpha) >> 8;
				}
			} else if (pixel_flag == 3) {
				if (newColor == 0) {
					tm_r = alpha;
					tm_g = alpha;
					tm_b = alpha;
				} else {
					tm_r = (alpha * red) >> 8;
					tm_b = (alpha * blue) >> 8;
					tm_g = (alpha * green) >> 8;
				}
			}

		} else {
			// Bitmaps go through the canvas one pixel at a time, with the colour filter from
			// SetImagePixel.
			bRowImage = false;
			SetImagePixel(pPixelOp);

			ToScreenVertex(pDeformVec, screenVert, 4, x, y);

			if (img.img_kind == 0) {
				// The bitmap is picked from imgs by img_idx.
				staticBitmap = ((ImgData)img).imgs[img_idx];
			} else {
				staticBitmap = ((ImgDataPack)img).imgs[img_idx];
			}
		}

		CalcTriangleTexture(screenVert[0], screenVert[3], screenVert[2], pCoord[0], pCoord[3], pCoord[2]);
		CalcTriangleTexture(screenVert[0], screenVert[2], screenVert[1], pCoord[0], pCoord[2], pCoord[1]);

		// Only the canvas path set a colour filter, so only it clears one.
		if (!bRowImage) UnsetImagePixel();
	}

	/**
	 * Draws row data mirrored or rotated by flip through the triangle rasteriser:
	 * ClbMath.VertexFlip builds the corners in 16.16, which are truncated to pixels and moved to
	 * (sx, sy). The caller must already have set bRowImage and the tm texture fields, as
	 * DrawScaleImage does.
	 */
	public static void DrawRectTexture(int sx, int sy, 
									int t_w, int t_h, 
									int t_x, int t_y,
									int scale_x, int scale_y,
									int anc_x, int anc_y, int flip) {
		ClbMath.VertexFlip(screenVec3, t_w, t_h, scale_x, scale_y,
				   anc_x, anc_y, flip);

		stVector3[] pVec3 = screenVec3;
		for (int i = 0; i < 4; i++) {
			screenVert[i].x = UNFIX(pVec3[i].x);
			screenVert[i].y = UNFIX(pVec3[i].y);
			screenVert[i].x += sx;
			screenVert[i].y += sy;
		}

		// Default texture coordinates cover the whole texture.
		ClbMath.set_DefaultCoordinate(coord4);

		// Prepares the add and subtract amounts the same way as DrawImage_Deform.
		if (pixel_flag == 4) {
			if (newColor == 0) {
				tm_r = alpha;
				tm_g = alpha;
				tm_b = alpha;
			} else {
				tm_r = (red * alpha) >> 8;
				tm_g = (green * alpha) >> 8;
				tm_b = (blue * alpha) >> 8;
			}
		} else if (pixel_flag == 3) {
			if (newColor == 0) {
				tm_r = alpha;
				tm_g = alpha;
				tm_b = alpha;
			} else {
				tm_r = (alpha * red) >> 8;
				tm_b = (alpha * blue) >> 8;
				tm_g = (alpha * green) >> 8;
			}
		}

		CalcTriangleTexture(screenVert[0], screenVert[3], screenVert[2], coord4[0], coord4[3], coord4[2]);
		CalcTriangleTexture(screenVert[0], screenVert[2], screenVert[1], coord4[0], coord4[2], coord4[1]);
	}

	/*
	 * Drawing routines for rotated, flipped, zoomed and row-based images, plus the per-pixel blending
	 * that copies zoomed image rows into the back buffer.
	 */


	

	// --------------------------------------------------------------------------------------------
	static void DrawImage_Rotate(Bitmap img, int x, int y, int width, int height, int anc_x, int anc_y, int rotate,
			int flip) {
		// Calls the flip transform and then the rotation, both pivoting on (x, y), before
		// anchoring; with anchor 1 the image is centred on (x, y) and turns around its own centre.
		// save and restore undo both transforms.
		gg.save();
		switch (flip) {
		case 1:
			gg.scale(-1.0f, 1.0f, x, y);
			break;
		case 2:
			gg.scale(1.0f, -1.0f, x, y);
			break;
		case 3:
			gg.rotate(90.0f, x, y);
			break;
		case 4:
		case 6:
			gg.scale(-1.0f, -1.0f, x, y);
			break;
		case 5:
			gg.rotate(270.0f, x, y);
			break;
		default:
			break;
		}

		// Positive rotate turns clockwise, in degrees, as Canvas.rotate does.
		gg.rotate(rotate, x, y);

		// anchor 1 centers, anchor 2 aligns to the far edge, any other value is a pixel offset
		if (anc_x != 0) {
			if (anc_x == 1) {
				x -= (width >> 1);
			} else if (anc_x == 2) {
				x -= (width);
			} else {
				x -= anc_x;
			}
		}
		if (anc_y != 0) {
			if (anc_y == 1) {
				y -= (height >> 1);
			} else if (anc_y == 2) {
				y -= (height);
			} else {
				y -= anc_y;
			}
		}

		gg.drawBitmap(img, x, y, paint);
		gg.restore();
	}

	static void DrawImagePart_Rotate(Bitmap img, int x, int y, int width, int height, int src_x, int src_y, int anc_x,
			int anc_y, int rotate, int flip) {
		// Same transform order as DrawImage_Rotate, drawing only the width by height area at
		// (src_x, src_y).
		gg.save();
		switch (flip) {
		case 1:
			gg.scale(-1.0f, 1.0f, x, y);
			break;
		case 2:
			gg.scale(1.0f, -1.0f, x, y);
			break;
		case 3:
			gg.rotate(90.0f, x, y);
			break;
		case 4:
		case 6:
			gg.scale(-1.0f, -1.0f, x, y);
			break;
		case 5:
			gg.rotate(270.0f, x, y);
			break;
		default:
			break;
		}

		gg.rotate(rotate, x, y);

		if (anc_x != 0) {
			if (anc_x == 1) {
				x -= (width >> 1);
			} else if (anc_x == 2) {
				x -= (width);
			} else {
				x -= anc_x;
			}
		}
		if (anc_y != 0) {
			if (anc_y == 1) {
				y -= (height >> 1);
			} else if (anc_y == 2) {
				y -= (height);
			} else {
				y -= anc_y;
			}
		}

		staticDrawRect.left = src_x;
		staticDrawRect.top = src_y;
		staticDrawRect.right = src_x + width;
		staticDrawRect.bottom = src_y + height;

		staticDrawRect_2.left = x;
		staticDrawRect_2.top = y;
		staticDrawRect_2.right = x + width;
		staticDrawRect_2.bottom = y + height;

		gg.drawBitmap(img, staticDrawRect, staticDrawRect_2, paint);
		gg.restore();
	}

	static void DrawImagePart_RotateZoom(Bitmap img, int x, int y, int width, int height, int src_x, int src_y,
			int zoom_x, int zoom_y, int anc_x, int anc_y, int rotate, int flip) {
		// Flip contributes a mirror sign or an extra 90 or 270 degrees; the extra angle is added
		// to rotate in one Canvas.rotate issued after the zoom scale, both pivoting on (x, y).
		int rot = 0;

		float scale_x = 1.0f;
		float scale_y = 1.0f;
		switch (flip) {
		case 1:
			scale_x = -1.0f;
			break;
		case 2:
			scale_y = -1.0f;
			break;
		case 3:
			rot = 90;
			break;
		case 4:
		case 6:
			scale_x = scale_y = -1.0f;
			break;
		case 5:
			rot = 270;
			break;
		default:
			break;
		}
		// zoom 50 combined with flip 2 gives scale_y of -0.5.
		scale_x = scale_x * (float) zoom_x / 100.0f;
		scale_y = scale_y * (float) zoom_y / 100.0f;
		gg.save();
		gg.scale(scale_x, scale_y, x, y);
		gg.rotate((float) rot + rotate, x, y);

		if (anc_x != 0) {
			if (anc_x == 1) {
				x -= (width >> 1);
			} else if (anc_x == 2) {
				x -= (width);
			} else {
				x -= anc_x;
			}
		}
		if (anc_y != 0) {
			if (anc_y == 1) {
				y -= (height >> 1);
			} else if (anc_y == 2) {
				y -= (height);
			} else {
				y -= anc_y;
			}
		}

		staticDrawRect.left = src_x;
		staticDrawRect.top = src_y;
		staticDrawRect.right = src_x + width;
		staticDrawRect.bottom = src_y + height;

		staticDrawRect_2.left = x;
		staticDrawRect_2.top = y;
		staticDrawRect_2.right = x + width;
		staticDrawRect_2.bottom = y + height;

		gg.drawBitmap(img, staticDrawRect, staticDrawRect_2, paint);
		gg.restore();
	}

	// --------------------------------------------------------------------------------------------
	static void DrawRowData_nonScale(RowData pRowData, int x, int y, int width, int height, int src_x, int src_y,
			int pal_idx, int alpha_idx, int anc_x, int anc_y, int flip) {
		// A non-positive width draws nothing. flip 0 plots each visible pixel on the canvas; any
		// other flip goes through DrawScaleImage at 100 percent.
		if (width > 0) {
			if (flip == 0) {
				int draw_x = x;
				int draw_y = y;
				int src_width = width;
				int src_height = height;
				int imgbufIndex = 0;

				// pitch is in bytes and the pixels are shorts, so halving it gives the row stride
				// in elements.
				int imgPitch = pRowData.pitch >> 1;

				int[] pRowPal = staticPalCvt.data_memid;
				short[] rowPixels = pRowData.data_mid;
				short[] rowAlpha = null;

				if ((pRowData.alphaCount > 0)&& (alpha_idx >= 0)
						&& (alpha_idx < pRowData.alphaCount)) {
					rowAlpha = pRowData.alphaCh_mid2[alpha_idx];
				}

				MoveAnchor(draw_x, draw_y, width, height, anc_x, anc_y);
				draw_x = cons.wrapInt_x;
				draw_y = cons.wrapInt_y;

				int origX = draw_x;
				int origY = draw_y;

				// =======================ClippingCheck==================================
				if (ClipCheck(draw_x, draw_y, src_width, src_height) == true) {
					// ClipCheck moved the top-left corner to the clip edge; the source start below
					// moves by the same amount.
					draw_x = cons.wrapInt_x;
					draw_y = cons.wrapInt_y;
					src_width = cons.wrapInt_2;
					src_height = cons.wrapInt_3;

					// ==================Draw=========================

					int pixel_index;
					// When clipping removes 5 columns on the left, reading starts 5 columns later
					// in the source, so the visible pixels stay in place.
					int pixelSrcX = src_x + (draw_x - origX);
					int srcRow = src_y + (draw_y - origY);
					// The paint colour changes for every pixel and is restored afterwards, so the
					// current drawing colour survives.
					int oldColor = paint.getColor();

					gg.save();
					for (int iy = 0; iy < src_height; iy++) {
						imgbufIndex = (srcRow) * imgPitch + pixelSrcX;
						for (int ix = 0; ix < src_width; ix++) {
							pixel_index = rowPixels[imgbufIndex + ix];
							// palette index 255 marks a transparent pixel
							if (pixel_index != 255) {
								tm_r = pRowPal[pixel_index];
								// Palette entries are forced opaque; pixel_flag does not affect
								// this path.
								paint.setColor(0xFF000000 | tm_r);
								gg.drawPoint(draw_x + ix, draw_y + iy, paint);
							}
						}
						srcRow++;
					}
					gg.restore();
					paint.setColor(oldColor);
				}
			} else {

				// Any flip is handled by the scaler at 100 percent, which turns mirrors into
				// negative zoom and rotations into textured triangles.
				DrawScaleImage(pRowData, x, y, width, height, src_x, src_y, 0, pal_idx, alpha_idx, 100, 100, anc_x,
						anc_y, flip, 0);

			}
		}
	}
	// --------------------------------------------------------------------------------------------

	static void DrawScaleImage(RowData pRowData, int x, int y, int width, int height, int src_x, int src_y, int img_idx,
			int pal_idx, int alpha_idx, int zoom_x, int zoom_y, int anc_x, int anc_y, int flip, int quality) {
		// A zero zoom on either axis draws nothing.
		if (zoom_x != 0 && zoom_y != 0) {

			// plain mirror flips are turned into negative zoom factors
			if (flip == 1) {
				zoom_x = -zoom_x;
				flip = 0;
			} else if (flip == 2) {
				zoom_y = -zoom_y;
				flip = 0;
			} else if (flip == 6) {
				zoom_x = -zoom_x;
				zoom_y = -zoom_y;
				flip = 0;
			}

			if (flip == 0) {
				// 16.16 fixed-point source step per destination pixel
				int rat_x = 100 * 65536 / zoom_x;
				int rat_y = 100 * 65536 / zoom_y;

				int z_x1 = x;
				int z_y1 = y;
				// Zoomed size, negative when mirrored: width 40 at zoom -100 gives -40.
				int z_width = width * zoom_x / 100;
				int z_height = height * zoom_y / 100;

				int xPos;
				int yPos;
				int iWidth;
				int iHeight;
				int offset_x;
				int offset_y;
				iWidth = (z_width > 0) ? z_width : -z_width;
				iHeight = (z_height > 0) ? z_height : -z_height;

				// The anchor is resolved against the absolute zoomed size.
				MoveAnchor(z_x1, z_y1, iWidth, iHeight, anc_x, anc_y);
				z_x1 = cons.wrapInt_x;
				z_y1 = cons.wrapInt_y;

				// With a left anchor a mirrored image extends to the left of x: x 100 with a
				// zoomed width of -40 starts at 60.
				if (z_width < 0) {
					if (anc_x == 0)
						z_x1 = z_x1 + z_width;
					z_width = -z_width;
				}
				if (z_height < 0) {
					if (anc_y == 0)
						z_y1 = z_y1 + z_height;
					z_height = -z_height;
				}
				// The unclipped corner is kept so the clip shift can be turned into a source
				// offset.
				xPos = z_x1;
				yPos = z_y1;
				iWidth = z_width;
				iHeight = z_height;

				// =======================ClippingCheck==================================
				if (ClipCheck_Scale(z_x1, z_y1, iWidth, iHeight) == true) {

					z_x1 = cons.wrapInt_x;
					z_y1 = cons.wrapInt_y;
					iWidth = cons.wrapInt_2;
					iHeight = cons.wrapInt_3;

					// offset is the clip shift plus the zoomed source origin, in destination
					// pixels; multiplied by rat below it gives the 16.16 source start, so src_x 10
					// at zoom 200 adds 20 * 32768, which is FIX(10).
					offset_x = (z_x1 - xPos) + (src_x * zoom_x / 100);
					offset_y = (z_y1 - yPos) + (src_y * zoom_y / 100);

					// Mirrored axes start at the far edge and step backwards: with width 40 at
					// zoom -100, rat_x is -65536 and the start is 39 * 65536, so the first pixel
					// reads column 39.
					if (zoom_x > 0) {
						if (zoom_y > 0)
							CopyZoomImage(pRowData, z_x1, z_y1, 0, iHeight - (offset_y), 0, iWidth - (offset_x), rat_x,
									rat_y, (offset_x) * (rat_x), (offset_y) * (rat_y), pal_idx, alpha_idx, quality);
						else
							CopyZoomImage(pRowData, z_x1, z_y1, 0, iHeight - (offset_y), 0, iWidth - (offset_x), rat_x,
									rat_y, (offset_x) * (rat_x), (z_height - (offset_y + 1)) * (-rat_y), pal_idx,
									alpha_idx, quality);
					} else {
						if (zoom_y > 0)
							CopyZoomImage(pRowData, z_x1, z_y1, 0, iHeight - (offset_y), 0, iWidth - (offset_x), rat_x,
									rat_y, (z_width - (offset_x + 1)) * (-rat_x), (offset_y) * (rat_y), pal_idx,
									alpha_idx, quality);
						else
							CopyZoomImage(pRowData, z_x1, z_y1, 0, iHeight - (offset_y), 0, iWidth - (offset_x), rat_x,
									rat_y, (z_width - (offset_x + 1)) * (-rat_x), (z_height - (offset_y + 1))
											* (-rat_y), pal_idx, alpha_idx, quality);
					}
				}
			} else {

				// flip 3, 4 and 5 rotate the image, which the scaling loops cannot express, so the
				// texture path rasterises it through DrawRectTexture.
				bRowImage = true;

				// The palette is looked up again from pal_idx here, replacing staticPalCvt.
				staticPalCvt = pRowData.palCvt_mid2[pal_idx];

				tmWidth = pRowData.width;
				tmHeight = pRowData.height;

				tmRowPalette = staticPalCvt.data_memid;
				tmRowPixels = pRowData.data_mid;
				tmRowAlphaCh = null;
				if ((pRowData.alphaCount > 0)&& (alpha_idx < pRowData.alphaCount)) {
					tmRowAlphaCh = pRowData.alphaCh_mid2[alpha_idx];
				}

				DrawRectTexture(x, y, width, height, src_x, src_y, zoom_x, zoom_y, anc_x, anc_y, flip);
			}
		}
	}

	// --------------------------------------------------------------------------------------------
	static void CopyZoomImage(RowData pRowData, int x, int y, int for_ys, int for_ye, int for_xs, int for_xe, int rat_x,
			int rat_y, int is_x, int is_y, int pal_idx, int alpha_idx, int quality) {
		// Copies a zoomed palette image into backBuffer at (x, y): for_ys to for_ye and for_xs to
		// for_xe are destination row and column offsets, is_x and is_y the 16.16 source start, and
		// rat_x and rat_y the 16.16 source step per destination pixel. pixel_flag selects the
		// blend.
		int temp_2;
		int temp;
		int displayIndex;
		int inc_y;
		int inc_x;
		int pixel_index;

		inc_y = is_y;

		short[] pixels = pRowData.data_mid;
		int[] pRowPal = staticPalCvt.data_memid;
		// Row stride in 16-bit pixels, derived from the byte pitch.
		int iImagePitch = pRowData.pitch >> 1;
		short[] alphaCh = null;
		// The alpha channel is used only when the requested index exists.
		if ((pRowData.alphaCount > 0) && (alpha_idx < pRowData.alphaCount)) {
			alphaCh = pRowData.alphaCh_mid2[alpha_idx];
		}

		// bilinear filtering of the four neighbouring source pixels
		if (quality > 0 && pixel_flag == 0) {
			// The last row and column are skipped because each sample also reads the pixel to the
			// right and the one below.
			for (int h = for_ys; h < for_ye - 1; h++) {
				displayIndex = (y + h) * pitchHalf + x;

				int fix_oh = inc_y;
				int oh = UNFIX(fix_oh);
				// fix_sh and fix_sw are the 16.16 fractions between source pixels, used as
				// interpolation weights.
				int fix_sh = fix_oh - FIX(oh);

				inc_x = is_x;

				for (int w = for_xs; w < for_xe - 1; w++) {
					int fix_ow = inc_x;
					int ow = UNFIX(fix_ow);
					int fix_sw = fix_ow - FIX(ow);
					int c1;
					int c2;
					int c3;
					int c4;
					int ret1;
					int ret2;
					int ret3;
					int ret4;

					pixel_index = pixels[oh * iImagePitch + ow];
					// When the top-left sample is transparent the destination keeps its pixel;
					// transparent neighbours count as black.
					if (pixel_index != 255) {
						c1 = pRowPal[pixels[oh * iImagePitch + ow]];
						pixel_index = pixels[oh * iImagePitch + ow + 1];
						c2 = (pixel_index != 255) ? pRowPal[pixel_index] : 0;
						pixel_index = pixels[(oh + 1) * iImagePitch + ow + 1];
						c3 = (pixel_index != 255) ? pRowPal[pixel_index] : 0;
						pixel_index = pixels[(oh + 1) * iImagePitch + ow];
						c4 = (pixel_index != 255) ? pRowPal[pixel_index] : 0;

						// Weights (1 - fx)(1 - fy), fx(1 - fy), fx * fy and (1 - fx)fy together
						// make about 0x10000; at fx = fy = 0.5 each is 0x4000, a quarter of every
						// neighbour. The stored sum has no alpha byte.
						ret1 = CHANNEL_MULTY_DOWN(c1, (FIXMULT(0x10000 - fix_sw, 0x10000 - fix_sh)));
						ret2 = CHANNEL_MULTY_DOWN(c2, (FIXMULT(fix_sw, 0x10000 - fix_sh)));
						ret3 = CHANNEL_MULTY_DOWN(c3, (FIXMULT(fix_sw, fix_sh)));
						ret4 = CHANNEL_MULTY_DOWN(c4, (FIXMULT(0x10000 - fix_sw, fix_sh)));

						backBuffer[displayIndex + w] = ret1 + ret2 + ret3 + ret4;
					}
					inc_x += rat_x;
				}

				inc_y += rat_y;
			}
			return;
		}

		switch (pixel_flag) {
		case 0:
			for (int h = for_ys; h < for_ye; h++) {
				displayIndex = (y + h) * pitchHalf + x;
				// Source row from the integer part of the 16.16 row position; each column is found
				// the same way, so sampling is nearest neighbour.
				temp_2 = UNFIX(inc_y) * iImagePitch;
				inc_x = is_x;

				for (int w = for_xs; w < for_xe; w++) {
					temp = UNFIX(inc_x);
					pixel_index = pixels[temp_2 + temp];
					if (pixel_index != 255) {
						// Opaque copy of the palette colour.
						backBuffer[displayIndex + w] = pRowPal[pixel_index];
					}
					inc_x += rat_x;
				}
				inc_y += rat_y;

			}
			break;
		case 1:
			// Without an alpha channel every visible pixel blends at the global alpha, tinted by
			// averaging with newColor when a tint is set.
			if (alphaCh == null) {

				int retColor;
				for (int h = for_ys; h < for_ye; h++) {
					displayIndex = (y + h) * pitchHalf + x;
					temp_2 = UNFIX(inc_y) * iImagePitch;
					inc_x = is_x;

					for (int w = for_xs; w < for_xe; w++) {
						temp = UNFIX(inc_x);
						pixel_index = pixels[temp_2 + temp];

						if (pixel_index != 255) {
							if (newColor == 0) {
								backBuffer[displayIndex + w] = ALPHA_RESULT(pRowPal[pixel_index],
										backBuffer[displayIndex + w]);
							} else {
								retColor = ALPHA_AVERAGE(newColor, pRowPal[pixel_index]);
								backBuffer[displayIndex + w] = ALPHA_RESULT(retColor, backBuffer[displayIndex + w]);
							}
						}
						inc_x += rat_x;
					}
					inc_y += rat_y;

				}
			} else {
				for (int h = for_ys; h < for_ye; h++) {
					displayIndex = (y + h) * pitchHalf + x;
					temp_2 = UNFIX(inc_y) * iImagePitch;
					inc_x = is_x;

					for (int w = for_xs; w < for_xe; w++) {
						temp = UNFIX(inc_x);
						pixel_index = pixels[temp_2 + temp];

						if (pixel_index != 255) {
							// Per-pixel alpha times the global alpha: an alpha-channel value of
							// 255 at alpha 128 gives 127, and 0 skips the pixel.
							tmOrigColor = (alphaCh[temp_2 + temp] * alpha) >> 8;
							if (tmOrigColor > 0) {
								backBuffer[displayIndex + w] = ALPHA_CH_256_RESULT(pRowPal[pixel_index],
										backBuffer[displayIndex + w], tmOrigColor, ALPHA_MAX - tmOrigColor);
							}
						}
						inc_x += rat_x;
					}
					inc_y += rat_y;

				}
			}
			break;
		case 2:
			// Light mode brightens additively, weighted per pixel when an alpha channel exists.
			if (alphaCh != null) {
				for (int h = for_ys; h < for_ye; h++) {
					displayIndex = (y + h) * pitchHalf + x;
					temp_2 = UNFIX(inc_y) * iImagePitch;
					inc_x = is_x;

					for (int w = for_xs; w < for_xe; w++) {
						temp = UNFIX(inc_x);
						pixel_index = pixels[temp_2 + temp];

						if (pixel_index != 255) {
							tmOrigColor = (alphaCh[temp_2 + temp] * alpha) >> 8;
							if (tmOrigColor > 0) {
								backBuffer[displayIndex + w] = LIGHT_CH_256_RESULT(pRowPal[pixel_index],
										backBuffer[displayIndex + w], tmOrigColor);
							}
						}
						inc_x += rat_x;
					}
					inc_y += rat_y;

				}
			} else {
				int retColor;
				for (int h = for_ys; h < for_ye; h++) {
					displayIndex = (y + h) * pitchHalf + x;
					temp_2 = UNFIX(inc_y) * iImagePitch;
					inc_x = is_x;

					for (int w = for_xs; w < for_xe; w++) {
						temp = UNFIX(inc_x);
						pixel_index = pixels[temp_2 + temp];

						if (pixel_index != 255) {
							retColor = pRowPal[pixel_index];
							// Black palette colours would add only the tint and are skipped.
							if (retColor != 0) {
								backBuffer[displayIndex + w] = LIGHT_RESULT(retColor, backBuffer[displayIndex + w]);
							}
						}
						inc_x += rat_x;
					}
					inc_y += rat_y;

				}
			}
			break;
		case 3:
			// Subtract amounts: alpha on every channel without a tint, otherwise the tint scaled
			// by alpha / 256, so tint red 200 at alpha 128 subtracts 100.
			if (newColor == 0) {
				tm_b = tm_g = tm_r = alpha;
			} else {
				tm_r = (red * alpha) >> 8;
				tm_g = (green * alpha) >> 8;
				tm_b = (blue * alpha) >> 8;
			}
			for (int h = for_ys; h < for_ye; h++) {
				displayIndex = (y + h) * pitchHalf + x;
				temp_2 = UNFIX(inc_y) * iImagePitch;
				inc_x = is_x;

				for (int w = for_xs; w < for_xe; w++) {
					temp = UNFIX(inc_x);
					pixel_index = pixels[temp_2 + temp];

					if (pixel_index != 255) {
						int retColor = pRowPal[pixel_index];
						backBuffer[displayIndex + w] = SUB_RESULT(retColor);
					}
					inc_x += rat_x;
				}
				inc_y += rat_y;

			}
			break;
		case 4:
			// Add amounts, computed as in mode 3.
			if (newColor == 0) {
				tm_b = tm_g = tm_r = alpha;
			} else {
				tm_r = (red * alpha) >> 8;
				tm_g = (green * alpha) >> 8;
				tm_b = (blue * alpha) >> 8;
			}
			for (int h = for_ys; h < for_ye; h++) {
				displayIndex = (y + h) * pitchHalf + x;
				temp_2 = UNFIX(inc_y) * iImagePitch;
				inc_x = is_x;

				for (int w = for_xs; w < for_xe; w++) {
					temp = UNFIX(inc_x);
					pixel_index = pixels[temp_2 + temp];

					if (pixel_index != 255) {

						int retColor = pRowPal[pixel_index];
						backBuffer[displayIndex + w] = ADD_RESULT(retColor);
					}
					inc_x += rat_x;
				}
				inc_y += rat_y;

			}
			break;
		case 6:
			// grayscale
			for (int h = for_ys; h < for_ye; h++) {
				displayIndex = (y + h) * pitchHalf + x;
				temp_2 = UNFIX(inc_y) * iImagePitch;
				inc_x = is_x;
				for (int w = for_xs; w < for_xe; w++) {
					temp = UNFIX(inc_x);
					pixel_index = pixels[temp_2 + temp];

					if (pixel_index != 255) {
						int origColor = pRowPal[pixel_index];
						// Grey is the plain average (r + g + b) / 3.
						origColor = ((origColor >> 16) & 0xFF) + ((origColor >> 8) & 0xFF) + (origColor & 0xFF);
						origColor = origColor / 3;
						origColor = (origColor << 16) | (origColor << 8) | origColor;
						// At full alpha the grey replaces the pixel; otherwise grey plus the
						// premultiplied tint is blended with the original palette colour, not with
						// the destination.
						if (alpha == ALPHA_MAX) {
							backBuffer[displayIndex + w] = origColor;
						} else {
							backBuffer[displayIndex + w] = ALPHA_RESULT(newColor_alpha + origColor, pRowPal[pixel_index]);
						}
					}
					inc_x += rat_x;
				}
				inc_y += rat_y;

			}
			break;
		case 7:
			// Mode 7 uses the image only as a mask: under each visible texel the destination is
			// darkened by alpha2 and the premultiplied tint is added.
			for (int h = for_ys; h < for_ye; h++) {
				displayIndex = (y + h) * pitchHalf + x;
				temp_2 = UNFIX(inc_y) * iImagePitch;
				inc_x = is_x;
				for (int w = for_xs; w < for_xe; w++) {
					temp = UNFIX(inc_x);
					pixel_index = pixels[temp_2 + temp];

					if (pixel_index != 255) {
						int origColor = backBuffer[displayIndex + w];
						backBuffer[displayIndex + w] = ALPHA_RESULT_NOCOLOR(origColor) + newColor_alpha;
					}
					inc_x += rat_x;
				}
				inc_y += rat_y;

			}
			break;

		case 5:
			// Each visible texel is averaged with the destination and the result is darkened by
			// alpha right shifts.
			inc_y = is_y;
			for (int h = for_ys; h < for_ye; h++) {
				displayIndex = (y + h) * pitchHalf + x;
				temp_2 = UNFIX(inc_y) * iImagePitch;
				inc_x = is_x;
				for (int w = for_xs; w < for_xe; w++) {
					temp = UNFIX(inc_x);
					pixel_index = pixels[temp_2 + temp];

					if (pixel_index != 255) {
						int origColor = ALPHA_AVERAGE(pRowPal[pixel_index], backBuffer[displayIndex + w]);
						backBuffer[displayIndex + w] = FASTSUB_RESULT(origColor);
					}
					inc_x += rat_x;

				}
				inc_y += rat_y;

			}

			break;
		default:
			break;
		}

	}



	/**
	 * 旋转绘制
	 */
    static void DrawRotateImage(RowData pRowData, int x, int y, int width, int height,
    							int src_x, int src_y, int img_idx, int pal_idx, 
    							int alpha_idx, int anc_x, int anc_y, int rad, 
    							int flip, int quality)
    {
        // Rotates palette row data about the anchor point (x, y) into backBuffer by inverse
        // mapping: it bounds the rotated image on screen, clips that box, and for each pixel in it
        // rotates the position back into source space and samples the nearest texel.
        short[] pixels = pRowData.data_mid;     
        int[] pRowPal = staticPalCvt.data_memid;
        int iImagePitch = pRowData.pitch>>1;
        short[] alphaCh = null;
        int src_ex	= src_x + width;
        int src_ey	= src_y + height;
        int w, h;
        int angle;

      	int for_x = 10000;
    	int for_y = 10000;
    	int for_width = -10000;
    	int for_height = -10000;
    	int[][] rangeArr = new int[4][4];

        if (pRowData.alphaCount > 0 && alpha_idx < pRowData.alphaCount)
        {
            alphaCh = pRowData.alphaCh_mid2[alpha_idx];
        }

        // The angle is reversed and brought into 0 to 359 for the table lookup; the added 3600
        // keeps the sum non-negative for any rad up to 3960. rad 30 gives 330 and rad -30 gives
        // 30.
        angle = (360-rad+3600)%360;

        if(flip >= 3 && flip <= 5)
        {
            // flip 3, 4 and 5 add a quarter, half or three-quarter turn through
            // cons.ROTATE_RESULT.
            angle = cons.ROTATE_RESULT(angle,((flip - 3 +1) *90));
        }

		// Products with these entries are brought back with UNFIX, so they act as 16.16 sine and
		// cosine.
		int sinR = ClbMath.Sin[angle];
		int cosR = ClbMath.Cos[angle];

		int offset_x;
		int offset_y;
	
		// 锚为左坐标
		if (anc_x == 0) {
			// rangeArr holds the four corners relative to the anchor in columns 0 and 1 and their
			// rotated positions in columns 2 and 3; offset_x is the anchor's distance from the
			// image's left edge.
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
			// Other anc_x values are pixel offsets from the left edge, and the corners then span
			// only from -anc_x to 0.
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
			// Other anc_y values are handled like the bottom anchor.
			offset_y = height;
			rangeArr[0][1] = - offset_y;
			rangeArr[1][1] = - offset_y;
			rangeArr[2][1] = 0;
			rangeArr[3][1] = 0;
		}
		
		for (int i = 0; i < 4; i++) {
			rangeArr[i][2] = UNFIX(rangeArr[i][0] * cosR - rangeArr[i][1] * sinR);
			rangeArr[i][3] = UNFIX(rangeArr[i][0] * sinR + rangeArr[i][1] * cosR);
		}
		
		// The minimum and maximum of the rotated corners give the bounding box relative to the
		// anchor.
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
        // Adding 1 makes width and height include both edge pixels.
        for_width += x+1;
        for_height += y+1;
        for_width = for_width - for_x;
        for_height = for_height - for_y;                    

        if (ClipCheck(for_x, for_y, for_width, for_height)) 
        {
	        //从有效的矩形内取像素
	        for_x      = cons.wrapInt_x;
	        for_y      = cons.wrapInt_y;
	        for_width  = cons.wrapInt_2;
	        for_height = cons.wrapInt_3;
	        // Back to inclusive end coordinates, which is why the loops below use <=.
	        for_width += for_x - 1;
	        for_height += for_y - 1;

	        // The anchor maps to source position offset + src; every screen offset from (x, y),
	        // rotated back, is added to it.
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
	                	// Row start: the offset (w - x, h - y) rotated by the reversed angle gives
	                	// tx and ty in 16.16 source space; one pixel to the right adds cosR to tx
	                	// and subtracts sinR from ty.
	                	int tx = (for_x - x) * cosR + (h - y) * sinR + pa_x;
	                	int ty = (h - y) * cosR - (for_x - x) * sinR + pa_y;
	                	
	                    for (w = for_x; w <= for_width; w++)
	                    {                             
	                        int ix = UNFIX(tx);
	                        int iy = UNFIX(ty);
	
                            // The box corners fall outside the rotated image, so each sample is
                            // tested against the source area and skipped when outside.
                            if (ix >= src_x && ix < src_ex)
                            {
                                if (iy >= src_y && iy < src_ey)
                                {
                                    int pixel_index =pixels[iy*iImagePitch + ix];
                                    if (pixel_index != 0xff)
                                    {
                                        m=j + w;
                                        Graph.backBuffer[m] = pRowPal[pixel_index];
                                    }
                                }
                            }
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
	                                        tmOrigColor=  tmOrigColor*alpha >>8;
	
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
	                if(newColor == 0)
	                {
	                   // Subtract amounts, computed as in CopyZoomImage mode 3.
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
	                                    // Grey from the channel average; below full alpha it is
	                                    // blended with the original colour after adding the
	                                    // premultiplied tint.
	                                    int retColor = (((origColor >>16)&0xff) + ((origColor >>8)&0xff)  + (origColor & 0xff)) /3;  
	                                    retColor = (retColor << 8) | retColor | (retColor << 16);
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
                                    // Darkens the destination under each visible texel and adds
                                    // the tint.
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
    	// Rotates and zooms row data in software; a zero zoom draws nothing, and negative zooms
    	// mirror as in DrawScaleImage.
    	if(zoom_x ==0 || zoom_y == 0)
    		return;

    	int offset_x = 0, offset_y = 0;

      	int for_x = 10000;
    	int for_y = 10000;
    	int for_width = -10000;
    	int for_height = -10000;
    	int[][] rangeArr = new int[4][4];

    	// 16.16 source step per destination pixel: zoom 200 gives 32768, half a source pixel.
    	int rat_x = (100*65536)/zoom_x;
    	int rat_y = (100*65536)/zoom_y;
		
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
            // flip 3 to 5 are folded into the angle and cleared, so only mirrors 1 and 2 reach
            // CopyRotateZoomImage.
            flip = 0;
        }

		int sinR = ClbMath.Sin[angle];
		int cosR = ClbMath.Cos[angle];
		
		// A mirrored width moves x by the zoomed width for left and right anchors; a zoomed width
		// of -40 with anchor 0 moves x left by 40.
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
			// Corners relative to the anchor use the zoomed size; anchor values other than 0, 1
			// and 2 leave the corners and the offset at 0.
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
		
        // Bounding box moved to the anchor point, with inclusive width as in DrawRotateImage.
        for_x += x;
        for_y += y;
        for_width += x+1;
        for_height += y+1;
        for_width = for_width - for_x;
        for_height = for_height - for_y;       
       
        if (ClipCheck_Scale(for_x, for_y, for_width, for_height)) 
        {
            
            //从有效的矩形内取像素
	        for_x = cons.wrapInt_x;
	        for_y = cons.wrapInt_y;
	        for_width = cons.wrapInt_2;
	        for_height = cons.wrapInt_3;
	        // End coordinates are exclusive here, matching the < loops in CopyRotateZoomImage.
	        for_width += for_x;
	        for_height += for_y;
            // Fix-point offset
            offset_x = FIX(offset_x + src_x);
            offset_y = FIX(offset_y + src_y);
	 
            // The two values before the angle are the source start on each axis: 0 for a normal
            // axis, width or height for a mirrored one, from which the negative step counts back.
            // With width 40 at zoom -100, a rotated offset of 5 reads column 35.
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



    // Draws a rotated, zoomed palette image into backBuffer with the blend mode chosen by pixel_flag.
    // Palette index 255 marks a transparent pixel.
    public static void CopyRotateZoomImage(RowData data, int per_x, int per_y,
                                           int ys, int ye, int xs, int xe, int img_x, int img_y, int w, int h, int eye_x, int eye_y, int rat_x, int rat_y, int is_x, int is_y, int rad,
                                           int flip, int pal_idx, int alphamap_idx) {

        // Source bounds as half-open ranges; samples outside them are skipped.
        int img_ex = img_x + w;
        int img_ey = img_y + h;

        int _orig_pos_ = 0;

        // rad is already a table index from 0 to 359, not the caller's raw angle.
        int clb_s = ClbMath.Sin[rad];
        int clb_c = ClbMath.Cos[rad];

        short d_s[] = data.data_mid;
        int pal_s[] = staticPalCvt.data_memid;
        int pitch = data.pitch >> 1;        // in shorts
        int color;

        short alphaCh[] = null;

        if(data.alphaCount > 0 && alphamap_idx < data.alphaCount) {
            alphaCh = data.alphaCh_mid2[alphamap_idx];
        }

        if (flip == 0) {
            switch (pixel_flag) {
                case 0:
                    for (int iters = ys; iters < ye; iters++) {
                        _orig_pos_ = iters * pitchHalf;
                        // u and v are the screen offset from (per_x, per_y) rotated back, plus
                        // eye_x and eye_y, in 16.16; each column adds clb_c to u and subtracts
                        // clb_s from v.
                        int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                        int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                        for (int jters = xs; jters < xe; jters++) {
                            // The integer part of u is scaled by the 16.16 step and added to the
                            // start: with rat_x 32768, UNFIX(u) of 10 reads source column is_x +
                            // 5.
                            int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                            int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                            if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                int id = d_s[_id_y_ * pitch + _id_x_];
                                if (id != 255) {
                                    backBuffer[_orig_pos_ + jters] = pal_s[id];
                                }
                            }
                            u += clb_c;
                            v -= clb_s;
                        }
                    }
                    break;
                case 1:
                    if (alphaCh == null) {
                        for (int iters = ys; iters < ye; iters++) {
                            _orig_pos_ = iters * pitchHalf;
                            int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                            int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                            for (int jters = xs; jters < xe; jters++) {
                                int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                                int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                                if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                    int id = d_s[_id_y_ * pitch + _id_x_];
                                    if (id != 255) {
                                        if (newColor == 0) {
                                            backBuffer[_orig_pos_ + jters] = ALPHA_RESULT(pal_s[id], backBuffer[_orig_pos_ + jters]);
                                        } else {
                                            color = ALPHA_AVERAGE(newColor, pal_s[id]);
                                            backBuffer[_orig_pos_ + jters] = ALPHA_RESULT(color, backBuffer[_orig_pos_ + jters]);
                                        }
                                    }
                                }
                                u += clb_c;
                                v -= clb_s;
                            }
                        }
                    } else {
                        for (int iters = ys; iters < ye; iters++) {
                            _orig_pos_ = iters * pitchHalf;
                            int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                            int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                            for (int jters = xs; jters < xe; jters++) {
                                int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                                int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                                if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                    int id = d_s[_id_y_ * pitch + _id_x_];
                                    if (id != 255) {
                                        // Per-pixel alpha scaled by the global alpha; 0 skips the
                                        // pixel.
                                        tmOrigColor = alphaCh[_id_y_ * pitch + _id_x_] * alpha >> 8;
                                        if (tmOrigColor > 0) {
                                            backBuffer[_orig_pos_ + jters] = ALPHA_CH_256_RESULT(pal_s[id], backBuffer[_orig_pos_ + jters], tmOrigColor,
                                                    ALPHA_MAX - tmOrigColor);
                                        }
                                    }
                                }
                                u += clb_c;
                                v -= clb_s;
                            }
                        }
                    }
                    break;
                case 2:
                    if (alphaCh == null) {
                        for (int iters = ys; iters < ye; iters++) {
                            _orig_pos_ = iters * pitchHalf;
                            int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                            int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                            for (int jters = xs; jters < xe; jters++) {
                                int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                                int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                                if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                    int id = d_s[_id_y_ * pitch + _id_x_];
                                    if (id != 255) {
                                        color = pal_s[id];
                                        if (color != 0) {
                                            backBuffer[_orig_pos_ + jters] = LIGHT_RESULT(color, backBuffer[_orig_pos_ + jters]);
                                        }
                                    }
                                }
                                u += clb_c;
                                v -= clb_s;
                            }
                        }
                    } else {
                        for (int iters = ys; iters < ye; iters++) {
                            _orig_pos_ = iters * pitchHalf;
                            int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                            int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                            for (int jters = xs; jters < xe; jters++) {
                                int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                                int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                                if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                    int id = d_s[_id_y_ * pitch + _id_x_];
                                    if (id != 255) {
                                        tmOrigColor = alphaCh[_id_y_ * pitch + _id_x_] * alpha >> 8;
                                        if (tmOrigColor > 0) {
                                            backBuffer[_orig_pos_ + jters] = LIGHT_CH_256_RESULT(pal_s[id], backBuffer[_orig_pos_ + jters], tmOrigColor);
                                        }
                                    }
                                }
                                u += clb_c;
                                v -= clb_s;
                            }
                        }
                    }
                    break;
                case 3:
                    // Subtract amounts, computed as in the other blitters.
                    if (newColor == 0) {
                        tm_r = tm_g = tm_b = alpha;
                    } else {
                        tm_r = red * alpha >> 8;
                        tm_g = green * alpha >> 8;
                        tm_b = blue * alpha >> 8;
                    }

                    for (int iters = ys; iters < ye; iters++) {
                        _orig_pos_ = iters * pitchHalf;
                        int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                        int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                        for (int jters = xs; jters < xe; jters++) {
                            int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                            int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                            if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                int id = d_s[_id_y_ * pitch + _id_x_];
                                if (id != 255) {
                                    color = pal_s[id];
                                    backBuffer[_orig_pos_ + jters] = SUB_RESULT(color);
                                }
                            }
                            u += clb_c;
                            v -= clb_s;
                        }
                    }
                    break;
                case 4:
                    if (newColor == 0) {
                        tm_r = tm_g = tm_b = alpha;
                    } else {
                        tm_r = red * alpha >> 8;
                        tm_g = green * alpha >> 8;
                        tm_b = blue * alpha >> 8;
                    }

                    for (int iters = ys; iters < ye; iters++) {
                        _orig_pos_ = iters * pitchHalf;
                        int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                        int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                        for (int jters = xs; jters < xe; jters++) {
                            int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                            int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                            if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                int id = d_s[_id_y_ * pitch + _id_x_];
                                if (id != 255) {
                                    color = pal_s[id];
                                    backBuffer[_orig_pos_ + jters] = ADD_RESULT(color);
                                }
                            }
                            u += clb_c;
                            v -= clb_s;
                        }
                    }
                    break;
                case 5:
                    for (int iters = ys; iters < ye; iters++) {
                        _orig_pos_ = iters * pitchHalf;
                        int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                        int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                        for (int jters = xs; jters < xe; jters++) {
                            int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                            int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                            if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                int id = d_s[_id_y_ * pitch + _id_x_];
                                if (id != 255) {
                                    color = ALPHA_AVERAGE(pal_s[id], backBuffer[_orig_pos_ + jters]);
                                    backBuffer[_orig_pos_ + jters] = FASTSUB_RESULT(color);
                                }
                            }
                            u += clb_c;
                            v -= clb_s;
                        }
                    }
                    break;
                case 6:
                    for (int iters = ys; iters < ye; iters++) {
                        _orig_pos_ = iters * pitchHalf;
                        int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                        int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                        for (int jters = xs; jters < xe; jters++) {
                            int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                            int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                            if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                int id = d_s[_id_y_ * pitch + _id_x_];
                                if (id != 255) {
                                    // Grey from the channel average; below full alpha it is
                                    // blended with the original palette colour.
                                    color = pal_s[id];
                                    color = (((color >> 16) & 0xFF) + ((color >> 8) & 0xFF) + (color & 0xFF)) / 3;
                                    color = color << 8 | color | color << 16;
                                    if (alpha == ALPHA_MAX) {
                                        backBuffer[_orig_pos_ + jters] = color;
                                    } else {
                                        backBuffer[_orig_pos_ + jters] = ALPHA_RESULT(color + newColor_alpha, pal_s[id]);
                                    }
                                }
                            }
                            u += clb_c;
                            v -= clb_s;
                        }
                    }
                    break;
                case 7:
                    for (int iters = ys; iters < ye; iters++) {
                        _orig_pos_ = iters * pitchHalf;
                        int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                        int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                        for (int jters = xs; jters < xe; jters++) {
                            int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                            int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                            if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                int id = d_s[_id_y_ * pitch + _id_x_];
                                if (id != 255) {
                                    color = backBuffer[_orig_pos_ + jters];
                                    backBuffer[_orig_pos_ + jters] = ALPHA_RESULT_NOCOLOR(color) + newColor_alpha;
                                }
                            }
                            u += clb_c;
                            v -= clb_s;
                        }
                    }
                    break;
            }
        } else {
            // Mirrors 1 and 2 use the same sampling, with the mirror applied to the index after
            // the bounds test.
            switch (pixel_flag) {
                case 0:
                    for (int iters = ys; iters < ye; iters++) {
                        _orig_pos_ = iters * pitchHalf;
                        int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                        int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                        for (int jters = xs; jters < xe; jters++) {
                            int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                            int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                            if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                // The mirror is applied after the bounds test, so the test runs on
                                // the unmirrored coordinate. flip 1 replaces x with img_x + img_ex - 1 - x
                                // (with img_x = 0 and w = 32, x = 5 reads column 26), and flip 2
                                // does the same for y against img_y and img_ey.
                                if (flip == 1) _id_x_ = img_x + img_ex - 1 - _id_x_;
                                else if (flip == 2) _id_y_ = img_y + img_ey - 1 - _id_y_;
                                int id = d_s[_id_y_ * pitch + _id_x_];
                                if (id != 255) {
                                    backBuffer[_orig_pos_ + jters] = pal_s[id];
                                }
                            }
                            u += clb_c;
                            v -= clb_s;
                        }
                    }
                    break;
                case 1:
                    if (alphaCh == null) {
                        for (int iters = ys; iters < ye; iters++) {
                            _orig_pos_ = iters * pitchHalf;
                            int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                            int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                            for (int jters = xs; jters < xe; jters++) {
                                int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                                int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                                if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                    if (flip == 1) _id_x_ = img_x + img_ex - 1 - _id_x_;
                                    else if (flip == 2) _id_y_ = img_y + img_ey - 1 - _id_y_;
                                    int id = d_s[_id_y_ * pitch + _id_x_];
                                    if (id != 255) {
                                        if (newColor == 0) {
                                            backBuffer[_orig_pos_ + jters] = ALPHA_RESULT(pal_s[id], backBuffer[_orig_pos_ + jters]);
                                        } else {
                                            color = ALPHA_AVERAGE(newColor, pal_s[id]);
                                            backBuffer[_orig_pos_ + jters] = ALPHA_RESULT(color, backBuffer[_orig_pos_ + jters]);
                                        }
                                    }
                                }
                                u += clb_c;
                                v -= clb_s;
                            }
                        }
                    } else {
                        for (int iters = ys; iters < ye; iters++) {
                            _orig_pos_ = iters * pitchHalf;
                            int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                            int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                            for (int jters = xs; jters < xe; jters++) {
                                int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                                int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                                if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                    if (flip == 1) _id_x_ = img_x + img_ex - 1 - _id_x_;
                                    else if (flip == 2) _id_y_ = img_y + img_ey - 1 - _id_y_;
                                    int id = d_s[_id_y_ * pitch + _id_x_];
                                    if (id != 255) {
                                        tmOrigColor = alphaCh[_id_y_ * pitch + _id_x_] * alpha >> 8;
                                        if (tmOrigColor > 0) {
                                            backBuffer[_orig_pos_ + jters] = ALPHA_CH_256_RESULT(pal_s[id], backBuffer[_orig_pos_ + jters], tmOrigColor,
                                                    ALPHA_MAX - tmOrigColor);
                                        }
                                    }
                                }
                                u += clb_c;
                                v -= clb_s;
                            }
                        }
                    }
                    break;
                case 2:
                    if (alphaCh == null) {
                        for (int iters = ys; iters < ye; iters++) {
                            _orig_pos_ = iters * pitchHalf;
                            int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                            int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                            for (int jters = xs; jters < xe; jters++) {
                                int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                                int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                                if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                    if (flip == 1) _id_x_ = img_x + img_ex - 1 - _id_x_;
                                    else if (flip == 2) _id_y_ = img_y + img_ey - 1 - _id_y_;
                                    int id = d_s[_id_y_ * pitch + _id_x_];
                                    if (id != 255) {
                                        color = pal_s[id];
                                        if (color != 0) {
                                            backBuffer[_orig_pos_ + jters] = LIGHT_RESULT(color, backBuffer[_orig_pos_ + jters]);
                                        }
                                    }
                                }
                                u += clb_c;
                                v -= clb_s;
                            }
                        }
                    } else {
                        for (int iters = ys; iters < ye; iters++) {
                            _orig_pos_ = iters * pitchHalf;
                            int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                            int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                            for (int jters = xs; jters < xe; jters++) {
                                int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                                int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                                if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                    if (flip == 1) _id_x_ = img_x + img_ex - 1 - _id_x_;
                                    else if (flip == 2) _id_y_ = img_y + img_ey - 1 - _id_y_;
                                    int id = d_s[_id_y_ * pitch + _id_x_];
                                    if (id != 255) {
                                        tmOrigColor = alphaCh[_id_y_ * pitch + _id_x_] * alpha >> 8;
                                        if (tmOrigColor > 0) {
                                            backBuffer[_orig_pos_ + jters] = LIGHT_CH_256_RESULT(pal_s[id], backBuffer[_orig_pos_ + jters], tmOrigColor);
                                        }
                                    }
                                }
                                u += clb_c;
                                v -= clb_s;
                            }
                        }
                    }
                    break;
                case 3:
                    if (newColor == 0) {
                        tm_r = tm_g = tm_b = alpha;
                    } else {
                        tm_r = red * alpha >> 8;
                        tm_g = green * alpha >> 8;
                        tm_b = blue * alpha >> 8;
                    }

                    for (int iters = ys; iters < ye; iters++) {
                        _orig_pos_ = iters * pitchHalf;
                        int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                        int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                        for (int jters = xs; jters < xe; jters++) {
                            int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                            int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                            if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                if (flip == 1) _id_x_ = img_x + img_ex - 1 - _id_x_;
                                else if (flip == 2) _id_y_ = img_y + img_ey - 1 - _id_y_;
                                int id = d_s[_id_y_ * pitch + _id_x_];
                                if (id != 255) {
                                    color = pal_s[id];
                                    backBuffer[_orig_pos_ + jters] = SUB_RESULT(color);
                                }
                            }
                            u += clb_c;
                            v -= clb_s;
                        }
                    }
                    break;
                case 4:
                    if (newColor == 0) {
                        tm_r = tm_g = tm_b = alpha;
                    } else {
                        tm_r = red * alpha >> 8;
                        tm_g = green * alpha >> 8;
                        tm_b = blue * alpha >> 8;
                    }

                    for (int iters = ys; iters < ye; iters++) {
                        _orig_pos_ = iters * pitchHalf;
                        int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                        int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                        for (int jters = xs; jters < xe; jters++) {
                            int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                            int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                            if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                if (flip == 1) _id_x_ = img_x + img_ex - 1 - _id_x_;
                                else if (flip == 2) _id_y_ = img_y + img_ey - 1 - _id_y_;
                                int id = d_s[_id_y_ * pitch + _id_x_];
                                if (id != 255) {
                                    color = pal_s[id];
                                    backBuffer[_orig_pos_ + jters] = ADD_RESULT(color);
                                }
                            }
                            u += clb_c;
                            v -= clb_s;
                        }
                    }
                    break;
                case 5:
                    for (int iters = ys; iters < ye; iters++) {
                        _orig_pos_ = iters * pitchHalf;
                        int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                        int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                        for (int jters = xs; jters < xe; jters++) {
                            int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                            int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                            if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                if (flip == 1) _id_x_ = img_x + img_ex - 1 - _id_x_;
                                else if (flip == 2) _id_y_ = img_y + img_ey - 1 - _id_y_;
                                int id = d_s[_id_y_ * pitch + _id_x_];
                                if (id != 255) {
                                    color = ALPHA_AVERAGE(pal_s[id], backBuffer[_orig_pos_ + jters]);
                                    backBuffer[_orig_pos_ + jters] = FASTSUB_RESULT(color);
                                }
                            }
                            u += clb_c;
                            v -= clb_s;
                        }
                    }
                    break;
                case 6:
                    for (int iters = ys; iters < ye; iters++) {
                        _orig_pos_ = iters * pitchHalf;
                        int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                        int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                        for (int jters = xs; jters < xe; jters++) {
                            int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                            int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                            if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                if (flip == 1) _id_x_ = img_x + img_ex - 1 - _id_x_;
                                else if (flip == 2) _id_y_ = img_y + img_ey - 1 - _id_y_;
                                int id = d_s[_id_y_ * pitch + _id_x_];
                                if (id != 255) {
                                    color = pal_s[id];
                                    color = (((color >> 16) & 0xFF) + ((color >> 8) & 0xFF) + (color & 0xFF)) / 3;
                                    color = color << 8 | color | color << 16;
                                    if (alpha == ALPHA_MAX) {
                                        backBuffer[_orig_pos_ + jters] = color;
                                    } else {
                                        backBuffer[_orig_pos_ + jters] = ALPHA_RESULT(color + newColor_alpha, pal_s[id]);
                                    }
                                }
                            }
                            u += clb_c;
                            v -= clb_s;
                        }
                    }
                    break;
                case 7:
                    for (int iters = ys; iters < ye; iters++) {
                        _orig_pos_ = iters * pitchHalf;
                        int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                        int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                        for (int jters = xs; jters < xe; jters++) {
                            int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                            int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                            if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                if (flip == 1) _id_x_ = img_x + img_ex - 1 - _id_x_;
                                else if (flip == 2) _id_y_ = img_y + img_ey - 1 - _id_y_;
                                int id = d_s[_id_y_ * pitch + _id_x_];
                                if (id != 255) {
                                    color = backBuffer[_orig_pos_ + jters];
                                    backBuffer[_orig_pos_ + jters] = ALPHA_RESULT_NOCOLOR(color) + newColor_alpha;
                                }
                            }
                            u += clb_c;
                            v -= clb_s;
                        }
                    }
                    break;
            }
        }
    }


	
	/**
	 * Fills a triangle with the current paint by sorting its vertices by y and splitting it into
	 * flat-bottomed and flat-topped halves for DrawTriangle.
	 */
	public static void CalcTriangle(stScreenVertex v1, stScreenVertex v2, stScreenVertex v3)
	{
		int x1	= v1.x; int x2	= v2.x; int x3	= v3.x;
		int y1	= v1.y; int y2	= v2.y; int y3	= v3.y;
		int tempx,tempy;
		// Three compare-and-swaps leave y1 <= y2 <= y3.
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
		// A flat edge needs no split; when all three y values are equal nothing is drawn, because
		// DrawTriangle skips zero height.
		if(y2==y1 || y3==y1 || y3== y2)
		{
			if(y1 == y2) // 상단 평
			{
				if (x1 < x2)
				{
					// Flat top: the apex is the lower vertex, and DrawTriangle walks upward from
					// it to row y2.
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
			// x4 is where the long edge from vertex 1 to vertex 3 crosses row y2: y values 0, 10
			// and 20 with x1 0 and x3 40 give ratio 0.5 and x4 20.
			int ratio = FIXDIV(FIX(y2 - y1), FIX(y3 - y1));
			int x4 = x1+  UNFIX(FIXMULT(FIX(x3 - x1), ratio));
			if (x4 < x2)
			{
				DrawTriangle(x1, y1, x4, y2, x2, y2); // 상단 삼각	
				// The lower half stops at y2 + 1, so row y2 is filled once, by the upper half.
				DrawTriangle(x3, y3, x2, y2+1, x4, y2);		// 하단 삼각
			}
			else
			{
				DrawTriangle(x1, y1, x2, y2, x4, y2);
				DrawTriangle(x3, y3, x2, y2+1, x4, y2);
			}
		}
	}
	
	/**
	 * Textured version of CalcTriangle: the same sort and split, carrying 16.16 texture
	 * coordinates u and v with each vertex and interpolating them at the split point.
	 */
	public static void CalcTriangleTexture(stScreenVertex v1,stScreenVertex v2,stScreenVertex v3,stCoordinate c1,stCoordinate c2,stCoordinate c3)
	{
		int x1	= v1.x; int x2	= v2.x; int x3	= v3.x;
		int y1	= v1.y; int y2	= v2.y; int y3	= v3.y;
		int u1	= c1.u; int u2	= c2.u; int u3	= c3.u;
		int v1_	= c1.v; int v2_	= c2.v; int v3_	= c3.v;
		int tempx,tempy,tempu,tempv;

		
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
				// DrawHLineTM orders each span itself, so the endpoint order passed here only
				// decides which edge is walked as the left one.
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
			// u4 and v4 are interpolated along the long edge with the same ratio as x4.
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
     * Fills rows from the apex (x0, y0) to the base row y1, between the edges toward x1 and x2; y2
     * is not read, so both base ends lie on row y1. Edges advance in 16.16: apex (10, 0) with a
     * base from 0 to 20 on row 10 moves the left edge by -65536 per row.
     */
    public static void DrawTriangle(int x0, int y0, int x1, int y1, int x2, int y2) 
	{
        // Calculate the slopes for the left and right edges:
		int height	= y1 - y0;
		if (height != 0)
		{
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
					// Each row is one canvas line from the left edge to the right edge with the
					// current paint.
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
	//*********************************************************************
	//* 텍스쳐 매팅
	//*********************************************************************
    static void DrawTriangleTM(	int x0 ,	int y0 ,	int u0 ,	int v0,
								int x1 ,	int y1 ,	int u1 ,	int v1,
								int x2 ,	int y2 ,	int u2 ,	int v2)
    {
        // Walks from the apex (x0, y0) to the base row y1, interpolating x in 16.16 and u, v
        // linearly per row; y2 is not read, and each row goes to DrawHLineTM.
        int height;
        if(y1> y0){	height = y1 - y0;}
        else	 {	 height = y0 - y1;}
		
        if (height != 0){
            int	left_slope =	FIX(x1 - x0)/height;	//Calculate the slopes for the left and right edges
            int	right_slope=	FIX(x2 - x0)/height;
			
            // Texture steps use plain integer division of coordinate differences that are already
            // 16.16.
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
                    DrawHLineTM(xleft, xright, uleft,uright,vleft,vright, y); //loop from top to bottom until finished triangle:
                    xleft+=left_slope;  uleft+=left_u_slope;  vleft+=left_v_slope;  //Increment along triangle edges.
                    xright+=right_slope; uright+=right_u_slope; vright+=right_v_slope;
                }
            }
            else
            {
                // height is the absolute distance, so the slopes are still added
                for (y=y0; y>=y1; y--){
                    DrawHLineTM(xleft, xright, uleft,uright,vleft,vright, y);
                    xleft+=left_slope;  uleft+=left_u_slope;  vleft+=left_v_slope;  //Increment along triangle edges.
                    xright+=right_slope; uright+=right_u_slope; vright+=right_v_slope;
                }
            }
        }
    }
	
    /**
     * Draws one textured span on row y between 16.16 x positions x0 and x1, clipping it to the
     * fixed-point clip and sampling one texel per pixel.
     */
    static void DrawHLineTM(int x0, int x1, int u0,int u1,
				 int v0,int v1, int y)
    {
        // Rows outside the clip, and spans wholly left or right of it, draw nothing.
        if(y < gClip_y || y >= gClip_ey)
            return;
		
	    if(x0 < fixClip_x && x1 < fixClip_x)
            return;
		
        if(x0 >= fixClip_ex && x1 >= fixClip_ex)
            return;
		
		
       // Spans may arrive in either order; the texture endpoints swap together with x.
       if(x0 > x1)
        {
        	fixTemp = x0; x0 = x1; x1 = fixTemp;
        	fixTemp = u0; u0 = u1; u1 = fixTemp;
        	fixTemp = v0; v0 = v1; v1 = fixTemp;
        }

		lineWidth	= x1 - x0;
        
		uWidth	 = u1 - u0; vWidth	= v1 - v0;
		
        // Left clipping advances u and v by the clipped fraction: a span from -10 to 30 cut at 0
        // loses a quarter, so u0 gains a quarter of its range.
        if(x0 < fixClip_x)
        {
        	ratioClip = FIXDIV(fixClip_x - x0, lineWidth);
            u0 += FIXMULT(uWidth,ratioClip);
            v0 += FIXMULT(vWidth,ratioClip);
            x0 = fixClip_x;
        }
		
        // The right edge is clipped the same way from the other end.
        if(x1 >= fixClip_ex) // 오른쪽
        {        	
        	ratioClip = FIXDIV(x1 - fixClip_ex, lineWidth);
            u1 -= FIXMULT(uWidth,ratioClip);
            v1 -= FIXMULT(vWidth,ratioClip);
            x1 = fixClip_ex;
        }
        
        lineWidth	= x1 - x0;
        uWidth 	= u1 - u0; vWidth = v1 - v0;

 		// A span narrower than one pixel is dropped, which also keeps the divisions below from
 		// dividing by zero.
 		if(UNFIX(lineWidth) == 0)
 			return;

        du = FIXDIV(uWidth, lineWidth);
        dv = FIXDIV(vWidth, lineWidth);
        curU = u0; curV= v0;

		// x, u and v are 16.16 fixed point; each step advances one pixel (65536)
		if(!bRowImage)
        {
			// Canvas path: each pixel is a 1 by 1 drawBitmap whose source position is the integer
			// part of u and v, read as bitmap pixels.
			int sp = x0>>16;

        	for(fixTemp = x0; fixTemp < x1; fixTemp += 65536, curU += du, curV += dv, sp++)
            {			
                DRAWIMAGE_NOANC(staticBitmap,sp,y,1,1,curU >> 16,curV >> 16);
            }
        }
        else
        {
        	// Index of the span's first pixel in backBuffer.
        	int sp = UNFIX(x0) + y*pitchHalf;
        	
			switch(pixel_flag)
            {
			case 0://TEXTURE_TRANS:
                for(fixTemp = x0; fixTemp < x1; fixTemp += 65536, curU += du, curV += dv, sp++)
				{
        			// u and v run from 0 to 1 in 16.16 across the texture, so multiplying by the
        			// size and truncating gives the texel: u 0x8000 on a 64-wide texture is column
        			// 32. Rows are tmWidth pixels apart here.
        			int temp = (UNFIX(curV * tmHeight) * tmWidth) + UNFIX(curU*tmWidth);
        			
                    tmPixel_index = tmRowPixels[temp];
                    if(tmPixel_index!=255)
                    {
                    	backBuffer[sp] = tmRowPalette[tmPixel_index];
                    }
                    
 				}
                break;
				
            // Alpha modes as in CopyZoomImage; the tint is averaged in when newColor is non-zero.
            case 1://TEXTURE_TRANS_ALPHA:
            	if(tmRowAlphaCh == null)
            	{
                    for(fixTemp = x0; fixTemp < x1; fixTemp += 65536, curU += du, curV += dv, sp++)
					{
            			int temp = (UNFIX(curV * tmHeight) * tmWidth) + UNFIX(curU*tmWidth);

                        tmPixel_index = tmRowPixels[temp];
                        if(tmPixel_index!=255)
                        {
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
                            if(tmRetColor != 0)
                            	backBuffer[sp] = LIGHT_RESULT(tmRetColor,backBuffer[sp]);
                        }
					}
            	}
                break;
            // tm_r, tm_g and tm_b must already hold the subtract amounts, as DrawImage_Deform and
            // DrawRectTexture set them.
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


            // Grey as in the other blitters, blended with the original palette colour when alpha
            // is below full.
            case 6://TEXTURE_GRAY:
                for(fixTemp = x0; fixTemp < x1; fixTemp += 65536, curU += du, curV += dv, sp++)
				{
        			int temp = (UNFIX(curV * tmHeight) * tmWidth) + UNFIX(curU*tmWidth);

                    tmPixel_index = tmRowPixels[temp];
                    if(tmPixel_index!=255)
                    {
                        tmOrigColor = tmRowPalette[tmPixel_index];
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
                        tmOrigColor = backBuffer[sp];
                        backBuffer[sp] = ALPHA_RESULT_NOCOLOR(tmOrigColor)+newColor_alpha;
                    }
                }
                break;
            }
        }
        
    }
    
    
    /**
     * Draws a two-part gradient across an anchored rectangle: s_color to m_color over the first
     * centerPos pixels, then m_color to e_color over the rest. nType 2 splits vertically and 3
     * horizontally; other types draw nothing.
     */
    public static void DrawGradientRectCenter(int x,int y,int width,int height,int anc_x,int anc_y,long m_color,long s_color,long e_color,int nType,int centerPos)
	{
		// 정가운데 부터 퍼지게	
    	int pos_x =x,pos_y = y;
		MoveAnchor(pos_x, pos_y, width, height, anc_x, anc_y);
		pos_x = cons.wrapInt_x;pos_y = cons.wrapInt_y;
		
		if(nType==2) // vertical
		{
            // The anchor is already applied, so both halves use anchor 0.
            DrawGradient_Virt(pos_x, pos_y, width,centerPos,0,0,s_color,m_color);
            DrawGradient_Virt(pos_x, pos_y+centerPos, width, height - centerPos,0,0,m_color,e_color);

		}
		else if(nType==3) // horizontal
		{
            DrawGradient_Horz(pos_x, pos_y, centerPos, height,0,0,s_color,m_color);
            DrawGradient_Horz(pos_x+centerPos, pos_y, width-centerPos, height,0,0,m_color,e_color);
		}
	}
    
	/**
	 * m_color is the colour of the first row, and e_color is approached toward the last row.
	 */
	public static void DrawGradient_Virt(int x, int y, int width, int height, int anchor_x, int anchor_y, long m_color, long e_color)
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
		for(int i = 0 ; i < height; i++)
		{
			// Linear interpolation per row: from 0 to 255 over 4 rows gives 0, 63, 127 and 191, so
			// the last row stops one step short of the end colour. Height 0 draws nothing.
			r = ((end_red-start_red)*i)/height + start_red;
			g = ((end_green-start_green)*i)/height + start_green;
			b = ((end_blue-start_blue)*i)/height + start_blue;
			// SetColor3 leaves the paint and copyColor at the last row's colour.
			SetColor3(r,g,b);
			DRAWLINE(x,y+i,x+width,y+i);
		}
	}

	/**
	 * Column-by-column version of DrawGradient_Virt.
	 */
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
			r = ((end_red-start_red)*i)/width + start_red;
			g = ((end_green-start_green)*i)/width + start_green;
			b = ((end_blue-start_blue)*i)/width + start_blue;
			SetColor3(r,g,b);
			DRAWLINE(x+i,y,x+i,y+height);
		}
	}

	/**
	 * Row gradient between two pixel ops, interpolating both colour and op value; the rectangle is
	 * anchored and clipped first, and nothing is drawn when it is clipped away.
	 */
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

		if(MoveAnchorCheck(x, y, width, height, anchor_x, anchor_y))
		{
			x = cons.wrapInt_x;
			y = cons.wrapInt_y;
	
			// Interpolation runs over the clipped height, so a rectangle partly outside the clip
			// shows its full colour range within the visible part.
			width = cons.wrapInt_2;
			height = cons.wrapInt_3;

			
			// For non-zero kinds each row gets its own geometry op with the interpolated colour
			// and value; this overwrites the shared red, green, blue and alpha fields.
			if(pixel_start.kind != 0)
			{
				staticPixelOp.kind = pixel_start.kind;

				for(int i = 0 ; i < height; i++)
				{
					red = ((r_gap)*i)/height + start_red;
					green = ((g_gap)*i)/height + start_green;
					blue = ((b_gap)*i)/height + start_blue;
					alpha = ((alpha_gap)*i)/height + start_alpha;
					
					staticPixelOp.value = alpha;
					staticPixelOp.color = (red<<16) | (green<<8) | blue;

					SetGeometryPixel(staticPixelOp);
					// bLock is not read by DrawLine_Horz_Ex.
					DrawLine_Horz_Ex(x,x+width,y+i,true);

				}
				UnsetImagePixel();
			}
			else
			{
				{
				// Kind 0 draws plain colours, and the op values are ignored.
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

	
	/**
	 * Column version of DrawGradient_Virt_Ex; interpolation likewise runs over the clipped width.
	 */
	public static void DrawGradient_Horz_Ex(final int x, final int y, final int w, final int h, final int anc_x, final int anc_y, final PixelOp pixel_start, final PixelOp pixel_end){
		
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
		
		if(!MoveAnchorCheck(x,y,w,h,anc_x,anc_y)) return;
		
		final int wrapInt_x = cons.wrapInt_x; 
		final int wrapInt_y = cons.wrapInt_y; 
		final int wrapInt_2 = cons.wrapInt_2;  
		final int wrapInt_3 = cons.wrapInt_3;
		
		if(pixel_start.kind != 0){
			
			staticPixelOp.kind = pixel_start.kind;
			
			for(int i=0; i<wrapInt_2; ++i){
				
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

	/**
	 * Projects each vector's x and y against its z through ClbMath and offsets it by (x, y); both
	 * arrays need at least vertexNum entries, and the screen vertices are overwritten.
	 */
	public static void ToScreenVertex(final stVector3[] _vec, stScreenVertex[] _screenVert, final int vertexNum, final int x, final int y){
		
		final int num = vertexNum;

		for (int i = 0; i < num; i++) {
			_screenVert[i].x = ClbMath.PROJECT_HORZ(_vec[i].x,_vec[i].z) + x;
			_screenVert[i].y = ClbMath.PROJECT_VIRT(_vec[i].y,_vec[i].z) + y;
		}
	}

	/**
	 * Turns a pixel rectangle inside part img_idx into 16.16 texture coordinates from 0 to 1: sx
	 * 25 on a 100-pixel-wide image gives FIX(25) / 100 = 16384, a quarter.
	 */
	public static void CoordDeform(stCoordinate[] outCoord, myImage img, int img_idx, int sx, int sy, int ex, int ey){
		
		int img_width = myImage.getWidth_Image(img, img_idx);
		int img_height = myImage.getHeight_Image(img, img_idx);
		
		final int fix_sx = FIX(sx)/img_width;
		final int fix_sy = FIX(sy)/img_height;
		final int fix_ex = FIX(ex)/img_width;
		final int fix_ey = FIX(ey)/img_height;
		
		// Corner order matches DrawImage_Deform's triangles: 1 is top-left, 2 top-right, 3
		// bottom-right and 0 bottom-left.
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
