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
	static Activity context; //Support activity
	
	public static Canvas gg;
	public static Canvas surfaceCanvas;
	public static SurfaceHolder surface;
	
	public static Bitmap imgBitmap;
	public static Canvas imgCanvas;
	public static int backBuffer[];
	
//////////////////////
	public static Paint paint;
	static Typeface curFont;
	static int curFontHeight;
	static int curFontStyle;
	
	public static int real_lcd_w, real_lcd_h;
	public static int lcd_w, lcd_h, lcd_cw, lcd_ch; //Support variable
	static int pitch, pitchHalf, pixelBit; //Support variable
	public static int gClip_x, gClip_y, gClip_ex, gClip_ey, gClip_w, gClip_h; //Clip region
	static int fixClip_x, fixClip_y, fixClip_ex, fixClip_ey, fixClip_w, fixClip_h; //Clip region
	static int imgBufClip_x, imgBufClip_y, imgBufClip_w, imgBufClip_h; //Clip region
	static int copyColor;
    static boolean bRowImage;
    
    static Rect staticDrawRect = new Rect();
    static Rect staticDrawRect_2 = new Rect();
    static RectF staticDrawRectF = new RectF();
    static PixelOp staticPixelOp = new PixelOp();
    static PixelOp staticPixelOp_2 = new PixelOp();
    static Deform_RSP staticDeform = new Deform_RSP();
    static CMatrix cMatrix = new CMatrix();
    
    static Bitmap staticBitmap;
    static ImgData staticImgData;
	static ImgDataPack staticImgPackData;
	static RowData staticRowData;
	static myImage staticImage;
	static PaletteCvt staticPalCvt;
    
    static int drawImageKind;
    
    // Tri-Matrix
	static stVector3 tempVec3 = new stVector3();
	static stMatrix43 tempMat43 = new stMatrix43();
	static stMatrix43 retMat43 = new stMatrix43();
	static stVector3[] screenVec3 = new stVector3[4];
	static stScreenVertex[] screenVert = new stScreenVertex[4];
	static stVector3[] calcVec3 = new stVector3[4];
	static stCoordinate[] coord4 = new stCoordinate[4];
	
//////////////////////   
	static final int FP_SHIFT = 16;
	static final int FP_SCALE = (1 << FP_SHIFT);
	static int FIX(int n){ return (n << FP_SHIFT); }
	/**
	 * The arithmetic shift rounds toward negative infinity, so UNFIX(-1) is -1, not 0.
	 */
	static int UNFIX(int n){ return (n >> FP_SHIFT); }
	/**
	 * Widening to long keeps the 16.16 product from overflowing before the shift. FIXMULT(FIX(3),
	 * FIX(2)) is 393216, which is FIX(6).
	 */
	static int FIXMULT(int x, int y){ return (int)(((long)x * (long)y) >> FP_SHIFT); }
	/**
	 * A zero divisor throws ArithmeticException from the long division.
	 */
	static int FIXDIV(int x, int y){ return (int)(((long)x << FP_SHIFT) / (long)y); }
	
	/**
	 * Held as long so the opaque alpha byte does not make the literal negative. SetColor(long)
	 * truncates to int.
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
	
	static int red;
	static int green;
	static int blue;
	
	static short[] tmRowPixels, tmRowAlphaCh;
	static int[] tmRowPalette;
	static int tmWidth, tmHeight, tmPitch, tmPixel_index;
	static int pixel_flag;
	
	static int  curU, curV, uWidth, vWidth;
	static int  du, dv;
	static int lineWidth;
	static int ratioClip;
	public static int ALPHA_MAX = 256;
	static int alpha2;
	static int alpha = 0;
	static int newColor;
	static int fixTemp;
	static int newColor_alpha;
	/**
	 * These scratch channels are shared by every blend helper. Calls must not interleave, or one
	 * call overwrites another's partial result.
	 */
	static int tm_r, tm_g, tm_b;
	static int calc_r, calc_g, calc_b;
	static int tm_rb, tmAlphaValue, tmOrigColor;
	static int tmRetColor;
	
	static int ALPHA_MAKE(int r,int g,int b) {
		return ((r&0xff))<<16 | ((g&0xff))<<8 | ((b&0xff))<<0; 
	}
	
	/**
	 * Each channel is (src * alpha + dst * alpha2) / 256, and the shifts put that quotient
	 * straight into its byte. With alpha 128 and alpha2 128, red 200 over red 100 gives (25600 +
	 * 12800) >> 8 = 150. The result stays within a byte only while alpha + alpha2 is at most 256.
	 * The output is always opaque.
	 */
	static int ALPHA_RESULT(int src,int dst) {
		return 	((((src>>16)&0xff) * alpha + ((dst>>16)&0xff) * alpha2)<<8) & 0xff0000 | 
				((((src>>8)&0xff) * alpha + ((dst>>8)&0xff) * alpha2)) & 0xff00 |
				((((src)&0xff) * alpha + ((dst)&0xff) * alpha2)>>8) & 0xff | 0xff000000;
	}
	
	static int ALPHA_RESULT_ALPHA(int src,int dst,int a,int a2) {
		return 	((((src>>16)&0xff) * a + ((dst>>16)&0xff) * a2)<<8) & 0xff0000 | 
				((((src>>8)&0xff) * a + ((dst>>8)&0xff) * a2)) & 0xff00 |
				(((src&0xff) * a + (dst&0xff) * a2)>>8) & 0xff | 0xff000000;
	}
	
	static int ALPHA_RESULT_NOCOLOR(int dst) {
		return 	((((dst>>16)&0xff) * alpha2)<<8) & 0xff0000 |
				((((dst>>8)&0xff) * alpha2)) & 0xff00 |
				((((dst)&0xff) * alpha2)>>8) & 0xff|0xff000000;
	}
	
	/**
	 * Averages two colors per channel with the low bit dropped, and forces the result opaque.
	 */
	static int ALPHA_AVERAGE(int n,int n2) {
		return (((n>>16) + (n2>>16))<<15) & 0x00ff0000 |
				(((n>>8) + (n2>>8))<<7) & 0x0000ff00 |
				(((n + n2)>>1)) & 0x000000ff | 0xff000000;
	}
	
	static int LIGHT_MAKE(int r, int g, int b) { return ((r<<16)|(g<<8)|(b<<0)); }
	/**
	 * Adds (tint + src channel) * alpha / 256 to dst and clamps at 255. With dst 200, red 0, src
	 * 100 and alpha 128, the result is 200 + 50 = 250. The tint comes from the static red, green
	 * and blue.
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
	 * Same as LIGHT_RESULT, but dst also serves as the source, so a pixel brightens by a share of
	 * itself.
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
	 * Reads tm_r, tm_g and tm_b as left by an earlier helper, so one of those must have run first.
	 * Each channel sum is clamped to 255.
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
	 * Subtracts the stored tm_* channels from src and clamps each channel at 0.
	 */
	static int SUB_RESULT(int src) {
		calc_r = ((src>>16)&0xff) - tm_r;	if(calc_r < 0) calc_r = 0;
		calc_b = (src&0xff) - tm_b;			if(calc_b < 0) calc_b = 0;
		calc_g = ((src>>8)&0xff) - tm_g;	if(calc_g < 0) calc_g = 0;
		return ((calc_r<<16)|(calc_g<<8)|(calc_b<<0)|0xff000000);
	}
	
	/**
	 * Here alpha is a shift count, not a weight. With alpha 1, every channel is halved: 0x80
	 * becomes 0x40. The mask after each shift drops bits that slid into the next lower channel.
	 */
	static int FASTSUB_RESULT(int color) {
		return ((color&0xff0000)>>alpha) & 0xff0000 | ((color&0xff00)>>alpha) & 0xff00 | ((color&0xff)>>alpha) & 0xff | 0xff000000;
	}
	
	/**
	 * A nonzero newColor is first averaged into src, which tints the source before the a/a2
	 * weighted blend.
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
	 * The int expression is negative and is sign-extended to long. SetColor(long) keeps only the
	 * low 32 bits, so it draws the same as the COLOR_* values.
	 */
	public static long RGB_MAKE(int r, int g, int b) {
		return ((r&0xff)<<16 | (g&0xff)<<8 | b&0xff | 0xff000000);
	}

	/**
	 * multy is 16.16 fixed point. 65536 keeps a channel unchanged and 32768 halves it. The alpha
	 * byte is dropped.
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
		context = act;
		surface = _surface;

		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		
		real_lcd_w = disp.getWidth();
		real_lcd_h = disp.getHeight();
		
		// These ratios map physical pixels to the fixed 720x1280 logical canvas. On a 1080-wide
		// display, x is 720/1080, about 0.667.
		Applet.screen_ratio_x = 720.0f/(float)real_lcd_w;
		Applet.screen_ratio_y = 1280.0f/(float)real_lcd_h;
		
		Log.i("lcd_w-->",""+real_lcd_w);
		Log.i("lcd_h-->",""+real_lcd_h);
		Log.i("lcd_ratio_w-->",""+Applet.screen_ratio_x);
		Log.i("lcd_ratio_h-->",""+Applet.screen_ratio_y);
		
		lcd_w = 720;
		lcd_h = 1280;
		
		// The surface is sized to the logical resolution and scaled by the system, so drawing code
		// always uses 720x1280.
		surface.setFixedSize(lcd_w, lcd_h);
		
		lcd_cw = lcd_w >> 1;
		lcd_ch = lcd_h >> 1;
		
        // Row size in bytes at 4 bytes per pixel: 720 * 4 = 2880.
        pitch = lcd_w << 2;
        pitchHalf = lcd_w;
        pixelBit = 4;
        
        imgBitmap = Bitmap.createBitmap(lcd_w, lcd_h, cons.BITMAP_FORMAT);
        imgCanvas = new Canvas(imgBitmap);
        
        // paint must exist before setBackbuf_bitmap, because setGraphics sets its alpha.
        paint = new Paint();
        paint.setAlpha(255);
        paint.setAntiAlias(false);
        
        setBackbuf_bitmap(imgBitmap, imgCanvas);
    	
    	// gg must be set by setBackbuf_bitmap first, because SetClip calls clipRect on it without
    	// a null check.
    	SetClip(0, 0, lcd_w, lcd_h);
        SetImgBufferClip(0, 0, lcd_w, lcd_h);
        
        // The vertex arrays are filled only here. Using them before initialize throws
        // NullPointerException.
        for(int i=0; i<4; i++) {
        	screenVec3[i] = new stVector3();
        	screenVert[i] = new stScreenVertex();
        	calcVec3[i] = new stVector3();
    		coord4[i] = new stCoordinate();
        }
	}
	
	public static void setGraphics(Canvas canvas) {
		gg = canvas;
		
		paint.setAlpha(255);
	}
	
	public static void setBackbuf_bitmap(Bitmap bitmap, Canvas canvas) {
		setGraphics(canvas);
		
		SetClip(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}
	
	public static void StartDrawImgBuffer() {
		setGraphics(imgCanvas);
	}
	
	public static void EndDrawImgBuffer() {
		// Restores the surface canvas, which is null when none is locked.
		gg = surfaceCanvas;
	}
	
	public static void SetImgBufferClip(int x, int y, int w, int h) {
		imgBufClip_x = x;
        imgBufClip_y = y;
        imgBufClip_w = w;
        imgBufClip_h = h;
	}
	
	public static void CopyImageFrameBufferFull(int buf_index) {
		gg.drawBitmap(imgBitmap, 0, 0, paint);
	}
	
	public static void CopyImageFrameBuffer(int x, int y, int anc_x, int anc_y, int buf_index) {
		int draw_x = x;
		int draw_y = y;
		
		// Anchoring uses the image-buffer clip size, while the whole bitmap is drawn.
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
		
		paint.setAlpha(255);
		
		gg.drawBitmap(imgBitmap, draw_x, draw_y, paint);
	}


	public static void ClearScreen(int color) {
		SetColor(color);
		
		paint.setColor(copyColor);
		paint.setStyle(Paint.Style.FILL);
		// Fills the whole logical screen, but the canvas clip still limits what is painted.
		gg.drawRect(0, 0, lcd_w, lcd_h, paint);
	}
	
	public static void FlushBackbuf() {
		if(surfaceCanvas != null) {
			surface.unlockCanvasAndPost(surfaceCanvas);
		}
	}
	
	/**
	 * Drawing Primitives
	 */
	public static void SetColor(int rgb) {
		// Alpha is forced to 0xff, so this overload cannot set a translucent color.
		copyColor = ((rgb)|0xff000000);
		paint.setColor(copyColor);
	}
	
	public static void SetColor(long rgb) {
		copyColor = (int)rgb;
		paint.setColor(copyColor);
	}
	
	public static void SetColor3(int r, int g, int b) {
		copyColor = ((r&0xff)<<16 | (g&0xff)<<8 | b&0xff | 0xff000000);
		paint.setColor(copyColor);
	}
	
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
	
	public static void setFontAlignment(int anc_x, int anc_y) {
		if(anc_x == 0){
			// Values other than 0, 1 and 2 keep the previous alignment.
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
		fixClip_x = gClip_x = 0;
		fixClip_y = gClip_y = 0;
		gClip_ex = gClip_w = lcd_w;
		gClip_ey = gClip_h = lcd_h;
		fixClip_ex = fixClip_w = FIX(lcd_w);
		fixClip_ey = fixClip_h = FIX(lcd_h);
		
		// Unlike SetClip, this tolerates a missing canvas.
		if(gg != null) {
			gg.clipRect(gClip_x, gClip_y, gClip_ex, gClip_ey, Region.Op.REPLACE);
		}
	}
	
	/**
	 * Turns w and h into end coordinates after clamping to the screen. SetClip(-10, 0, 100, 50)
	 * gives x 0 and end x 90. SetClip(700, 0, 100, 50) gives end x 720 and width 20.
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
    	
        // REPLACE discards any previous clip instead of intersecting with it.
        gg.clipRect(gClip_x, gClip_y, gClip_ex, gClip_ey, Region.Op.REPLACE);
	}
	
	public static void SetClip(int x, int y, int w, int h, int anc_x, int anc_y) {
		MoveAnchor(x, y, w, h, anc_x, anc_y);
		SetClip(cons.wrapInt_x, cons.wrapInt_y, w, h);
	}
	
	/**
	 * Drawing is skipped when alpha is zero or negative under pixel_flag 1 or 3.
	 */
	public static boolean CheckDrawPixel() {
		if(alpha <= 0 && (pixel_flag == 1 || pixel_flag == 3)) return false;
		return true;
	}
	
	// Anchor: 0 = left/top, 1 = center, 2 = right/bottom, any other value is subtracted as an offset
	public static void MoveAnchor(int _x, int _y, int width, int height, int anchor_x, int anchor_y) {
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
		
		// Results are passed back through cons.wrapInt_x and cons.wrapInt_y.
		cons.wrapInt_x = _x;
		cons.wrapInt_y = _y;
	}
	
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
	 * Writes the clipped rectangle to cons.wrapInt_x, cons.wrapInt_y, cons.wrapInt_2 and
	 * cons.wrapInt_3. Returns false when nothing stays visible.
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
    	
    	if(x > gClip_ex || (width > 0 & y <= gClip_ey) == false || height <= 0) {
    		return false;
    	}
    	else {
    		return true;
    	}
	}
	
	/**
	 * Unlike ClipCheck, a left or top overhang moves the origin without shrinking width or height.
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
	
	public static boolean MoveAnchorCheck(int x, int y, int width, int height, int anchor_x, int anchor_y) {
		MoveAnchor(x, y, width, height, anchor_x, anchor_y);
		
		// Uses the unclipped width and height together with the anchored origin.
		return ClipCheck(cons.wrapInt_x, cons.wrapInt_y, width, height);
	}

	public static void SetImagePixel(PixelOp pixelOp) {
		// The matrix is reset only when a filter is active. Kinds not listed leave it as the reset
		// left it.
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
			// Kinds 2 and 4 both select lighting for geometry.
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
	
	public static void UnsetImagePixel() {
		cMatrix.reset();
	}
}
