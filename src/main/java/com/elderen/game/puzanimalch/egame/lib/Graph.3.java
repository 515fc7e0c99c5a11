package com.elderen.game.puzanimalch.egame.lib;
import com.elderen.game.puzanimalch.egame.cons;

public class Graph {

	static stScreenVertex[] screenVert = new stScreenVertex[4];

	public static void DrawFillPoly_Rotate(int x, int y, stScreenVertex[] pVertArry, int vertexNum, int zoom_x, int zoom_y, int rot, PixelOp fPixel, PixelOp dPixel) { 
		// The fill goes first so the outline is drawn over its edge.
		FillPoly_Rotate(x, y, pVertArry, vertexNum, zoom_x, zoom_y, rot, fPixel); 
		DrawPoly_Rotate(x, y, pVertArry, vertexNum, zoom_x, zoom_y, rot, dPixel); 
	}

	public static void DrawPoly(stScreenVertex[] pVertArry, int totalVertexes, PixelOp pPixelOp) {
		// Coordinates are copied into fixed arrays of ten, so only 2 to 9 vertices are drawn.
		// Other counts return before the pixel op is set, so nothing needs unsetting.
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

		// This closing edge joins the last vertex back to the first. With two vertices it draws
		// the same segment a second time.
		DrawLine(x[0], y[0], x[totalVertexes - 1], y[totalVertexes - 1]);

		UnsetImagePixel();
	}
	public static void FillPoly(stScreenVertex[] pVertArry, int vertexNum, PixelOp pPixelOp) { 
		// Only triangles and quads are filled; any other count draws nothing.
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
			// A quad is filled as two triangles fanned from vertex 0: (0,3,2) and (0,2,1). The
			// vertices must therefore run in order around the outline.
			CalcTriangle(pVertArry[0], pVertArry[3],pVertArry[2]); 
			CalcTriangle(pVertArry[0], pVertArry[2],pVertArry[1]);
		}
		else if (vertexNum == 3) {
			CalcTriangle(pVertArry[0], pVertArry[2],pVertArry[1]);
		} 

		UnsetImagePixel();
	} 
	public static void DrawFillPoly(stScreenVertex[] pVertArry, int vertexNum, PixelOp fPixel, PixelOp dPixel) {
		// The fill goes first so the outline stays visible on top of it.
		FillPoly(pVertArry, vertexNum, fPixel);
		DrawPoly(pVertArry, vertexNum, dPixel);
	}
	/**
	 * Function to get the drawing width of the number. 拡大なし
	 * @return int width value
	 */
	public static int GetNumberWidth(myImage img, int num, int numWidth, boolean bSign) {
		int len = 0;
		int tmp_num = num;
		tmp_num = cons.ABS(tmp_num);

		do {
			// Each part in partData takes four ints: +0 and +1 are the source x and y, +2 the
			// width and +3 the height. Digit d is part d, so (d << 2) + 2 is the width of glyph d;
			// for 5 that is index 22.
			len += ((ImgDataPack) img).partData[(((tmp_num % 10) << 2) + 2)];

			if (numWidth != 0) {
				len += numWidth;
			}

			tmp_num = ((int) tmp_num / 10);

		} while (tmp_num > 0);

		// The sign is measured with the width of part 11 (the plus glyph) for either sign, and
		// only when num is nonzero. The result includes a numWidth gap after every glyph, the last
		// one too, so it matches the len that DrawNum computes.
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
		int len = 0;
		int count = 0;
		int tmp_num = num;
		tmp_num = cons.ABS(tmp_num);

		do {
			len += ((ImgDataPack) img).partData[(((tmp_num % 10) << 2) + 2)] + numWidth;
			count++;
			// A separator is added after every third digit only while more digits remain. So
			// 1234567 gets two separators and 123456 gets one. Here, unlike GetNumberWidth, the
			// sign width is added whenever bSign is set, even when num is 0.
			if( ( count % 3 ) == 0 && tmp_num >= 10 ) {
				len += myImage.getWidth_Image( img , split ) + numWidth;
			}
			tmp_num = ((int) tmp_num / 10);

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
	 * Function to get the drawing width of the number with a separator every 3 digits.
	 * @return int width value
	 */
	public static int GetNumberWidthSplit(myImage img, long num, int numWidth,	boolean bSign, int split) {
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
		if ( null == img ) return;
		
		int len = 0;
		int _anc_x = 0;
		int tmp_num = num;
		tmp_num = cons.ABS( tmp_num );
		
		// Vertical anchoring uses the height from getHeight_Image(img, 0) for every glyph. Anchor
		// 2 lifts y by that full height, 1 by half, other values leave y alone.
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
		
		// len is the full width of the number. Anchor 0 makes x the left edge, 1 the centre, any
		// other value the right edge. Example: -123 with 8-pixel digits, a 6-pixel sign and
		// numWidth 2 gives len 3*(8+2) + (6+2) = 38, so anchor 0 moves x right by 38.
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
			// Digits are drawn least significant first, moving right to left. Here x is the right
			// edge of the next glyph, which is why horizontal anchor 2 is passed and x shrinks by
			// each glyph width after it is drawn.
			DrawImage( img, x, y, tmp_num % 10, pal_idx, 0, 2, 0, 0, null );
			x -= ( ( (ImgDataPack)img ).partData[(((tmp_num % 10) << 2) + 2)] );
			if( numWidth != 0 ){
				x -= numWidth;
			}
			tmp_num = (int)( tmp_num / 10 );
		} while ( tmp_num != 0 );
		
		// Part 11 is drawn for positive numbers and part 12 for negative ones. Zero never gets a
		// sign.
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
		if ( null == img ) return;
		
		int len = 0;
		int _anc_x = 0;
		int tmp_num = num;
		tmp_num = cons.ABS( tmp_num );
		// If SetPixelFlg refuses the pixel option, nothing is drawn at all.
		if( !SetPixelFlg( pPixelOp )) return;
		int posy = myImage.getHeight_Image(img, 0);
		
		// At exactly 100% on both axes the unscaled DrawImage path is used. Any other scale goes
		// through DrawImageScale.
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
			// The vertical anchor uses the glyph height scaled by scale_y, e.g. 16 at 150 gives
			// 24.
			int posy_scale = ( posy * scale_y ) / 100;
			do {
				// Each glyph width and gap is scaled and truncated on its own. The draw loop below
				// subtracts the same truncated values, so the measured len and the drawn positions
				// agree. Example: width 7 at scale 150 counts as 10.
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
	static int		drawImageKind;		// 画像種類
	static ImgData	staticImgData;
	static ImgDataPack	staticImgPackData;
	static RowData	staticRowData;
	static PaletteCvt staticPalCvt;		// パレット変換後データ
	public static void DrawImage( myImage img, int x, int y, int img_idx, int pal_idx, int alpha_idx, int anc_x, int anc_y, int flip, PixelOp pPixelOp ) {
		int	_pal_idx = 0;
		
		if ( null == img ) return;
		
		// These statics are reassigned on every call, so they only hold data from the most recent
		// image drawn.
		drawImageKind = img.img_kind;
		
		switch( img.img_kind )
		{
		case 0:		// イメージ
		case 2:		// 分割イメージ
			SetImagePixel( pPixelOp );			// ピクセル表示オプションのセット
			_pal_idx = pal_idx;
			
			// Palette index 255 or a negative value selects palette 0.
			if ( 255 == _pal_idx || 0 > _pal_idx ) {
				_pal_idx = 0;	
			}
			if(img.img_kind == 0) {	// イメージ
				staticImgData = (ImgData)img;			// イメージデータ参照渡し
				// If the image array is missing or has no entry for this palette, the image is
				// skipped.
				if ( null == staticImgData.imgs || staticImgData.imgs.length <= _pal_idx ) {
					break;
				}
				// Only the unflipped case uses DRAWIMAGE; flipped images go through
				// DrawImage_nonScale.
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
					// The part's width, height and source offset come from partData, so one packed
					// bitmap serves every part.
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
			
			_pal_idx = pal_idx;
			// Here only 255 is remapped to palette 0.
			if ( 255 == _pal_idx ) _pal_idx = 0;
			
			if( img.img_kind == 1 ) {	// 無圧縮データ
				staticRowData = (RowData)img;
				staticPalCvt = staticRowData.palCvt_mid2[_pal_idx];						// パレット変換後データ
			}
			else {	// 分割無圧縮データ
				// Packed raw data keeps a separate RowData per part, while the palette table is
				// shared across parts.
				staticRowData = ((RowDataPack)img).rowData_array_mid2[img_idx];
				staticPalCvt = ((RowDataPack)img).palCvt_mid2[_pal_idx];				// パレット変換後データ
			}
			
			DrawRowData_nonScale( staticRowData, x, y, staticRowData.width, staticRowData.height, 0, 0, _pal_idx, alpha_idx, anc_x, anc_y, flip );
			break;
		}
	
	}


	// パーツ画像の描画処理
	public static void DrawImagePart( myImage p_img,int arg_iPosX,int arg_iPosY,int arg_iSrcWidth,int arg_iSrcHeight,int arg_iSrcPosX,int arg_iSrcPosY,int img_idx,int pal_idx,int alpha_idx,int arg_iAnchorX,int arg_iAnchorY,int arg_iReverse, PixelOp pPixelOp ) {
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
				// This check guards the palette index and the start of the part's partData entries
				// before they are read.
				if ( null == staticImgPackData.imgs ||
						staticImgPackData.imgs.length <= _pal_idx ||
						staticImgPackData.partData == null ||
						staticImgPackData.partData.length <= ( img_idx << 2 ) ) {
					break;
				}
				// Packed parts always go through DrawImage_nonScale. The caller's source position
				// is relative to the part, so the part's own offset is added to it.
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
		if ( null == img ) return;
		
		int img_w = myImage.getWidth_Image( img, pal_idx );
		int img_h = myImage.getHeight_Image( img, pal_idx );
		// Zoom is a percentage from target size over image size, with integer division: a 40-pixel
		// image drawn 60 wide gives 150. Only exactly 100 on both axes falls back to plain
		// DrawImage.
		int zoom_x = (width * 100 / img_w);
		int zoom_y = (height * 100 / img_h);
		
		if( zoom_x == 100 && zoom_y == 100 )
		{ // 基本描画へ切替
			DrawImage( img, x, y, img_idx, pal_idx, alpha_idx, anc_x, (int)anc_y, (int)flip, pPixelOp);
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
}
