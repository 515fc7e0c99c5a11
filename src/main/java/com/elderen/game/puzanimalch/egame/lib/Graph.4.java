package com.elderen.game.puzanimalch.egame.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * All drawing goes through the static canvas, paint and work fields below. Each call overwrites
 * them, so draws must run one at a time on one thread.
 */
public class Graph {
	/**
	 * Records which path DrawImage_Deform took, so its tail knows whether UnsetImagePixel is owed.
	 */
	static boolean bRowImage = false;

	public static Canvas gg;
	public static Paint paint;

	static Bitmap staticBitmap;
	static ImgData staticImgData;
	static ImgDataPack staticImgPackData;
	static RowData staticRowData;
	static PaletteCvt staticPalCvt;

	static int drawImageKind;
	static int red, green, blue, alpha;
	static int newColor;
	static int pixel_flag;
	static int tm_r, tm_g, tm_b, tmWidth, tmHeight;
	static int[] tmRowPalette;
	static short[] tmRowPixels;
	static short[] tmRowAlphaCh;

	// 画像描画用ワーク ..................
	static stVector3[] screenVec3 = new stVector3[4];
	static stScreenVertex[] screenVert = new stScreenVertex[4];
	static stCoordinate[] coord4 = new stCoordinate[4];

	static Rect staticDrawRect = new Rect();
	static Rect staticDrawRect_2 = new Rect();

	public static void DrawImageScale(myImage img,
							   int x, int y,
							   int img_idx, int pal_idx, int alpha_idx,
							   int zoom_x, int zoom_y,
							   int anc_x, int anc_y,
							   int flip, int qulity, PixelOp pPixelOp) {
		if (img == null) return;

		// Zoom is a percentage, and 100 on both axes is drawn unscaled through the cheaper path.
		if ((zoom_x == 100) && (zoom_y == 100)) {
			DrawImage(img, x, y, img_idx, pal_idx, alpha_idx, anc_x, anc_y, flip, pPixelOp);
			return;
		}

		if ((img.img_kind == 1) || (img.img_kind == 3)) {
			if (!SetPixelFlg(pPixelOp)) return;
			// 0xFF selects the default palette 0.
			if (pal_idx == 0xFF) pal_idx = 0;

			if (img.img_kind == 1) {
				staticRowData = (RowData)img;
				staticPalCvt = staticRowData.palCvt_mid2[pal_idx];
			} else {
				// Kind 3 keeps separate row data per part, chosen by img_idx. The whole part is
				// then drawn, so 0 is passed as its index.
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

		// 0xFF and negative values both fall back to palette 0. Higher values outside the bitmap
		// array end the call at the checks below.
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
			DrawImage_Scale(staticImgPackData.imgs[pal_idx], x, y, width, height, src_x, src_y,
				zoom_x, zoom_y, anc_x, anc_y, flip);
		}
		UnsetImagePixel();
	}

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
			// Width and height come from the caller, but the source origin is always the part's
			// own origin from partData.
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
		
		// The zoom shortcut runs before the null check, which is safe because DrawImageRotate
		// checks for null itself.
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
	static void DrawImage_nonScale(Bitmap img, 
										int x, int y, 
										int width, int height,
										int src_x, int src_y, 
										int anc_x, int anc_y,
										int flip) {
		// save/restore keep the flip transform from leaking into later draws on the shared canvas.
		gg.save();

		// Flip codes: 1 mirrors horizontally, 2 vertically, 3 rotates 90, 4 and 6 mirror both axes
		// (a 180 turn), and 5 rotates 270. The pivot is (x, y) before the anchor shift, so the
		// image turns about its anchor point.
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

		// Anchor 0 is left/top, 1 is centre, 2 is right/bottom, and any other value is a pixel
		// offset. Offsets of 1 or 2 therefore cannot be expressed. For example, width 40 with
		// anc_x 1 moves x left by 20.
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

		// Source and destination rects have the same size, so drawBitmap does not scale. Any
		// scaling comes from the canvas transform.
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

		// Float arithmetic keeps fractions: zoom 50 gives 0.5, and flip 1 with zoom 200 gives -2.
		scale_x *= zoom_x;
		scale_x /= 100;
		scale_y *= zoom_y;
		scale_y /= 100;
		gg.save();
		// The pivot is (x, y) before the anchor shift, so the image grows about its anchor. With
		// width 40, centre anchor and zoom 200, the rect x-20..x+20 lands on x-40..x+40.
		gg.scale(scale_x, scale_y, x, y);
		// Canvas concatenates transforms, so points are rotated first and then scaled. Swapping
		// the two calls changes the result when zoom_x and zoom_y differ.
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

	public static void DrawImage_Deform(myImage img, 
								 int x, int y, 
								 int img_idx, int pal_idx, int alpha_idx,
								 stVector3[] pDeformVec, 
								 stCoordinate[] pCoord,
								 PixelOp pPixelOp) {

		// Row images only draw when SetPixelFlg accepts the pixel op. Otherwise nothing is drawn.
		if ((img.img_kind == 1) || (img.img_kind == 3)) {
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

			// These are staged in static fields for the triangle fills below, so they must be set
			// before those calls.
			tmWidth = staticRowData.width;
			tmHeight = staticRowData.height;
			tmRowPalette = staticPalCvt.data_memid;
			tmRowPixels = staticRowData.data_mid;
			tmRowAlphaCh = null;
			// The alpha channel is used only when the image has one and alpha_idx is in range.
			// Otherwise it stays null.
			if ((staticRowData.alphaCount > 0) && (alpha_idx < staticRowData.alphaCount)) {
				tmRowAlphaCh = staticRowData.alphaCh_mid2[alpha_idx];
			}

			// Colour 0 turns the tint into a plain grey level equal to alpha. Otherwise each
			// channel is scaled by alpha/256. For example, red 200 with alpha 128 gives 100, and
			// red 255 with alpha 255 gives 254, not 255.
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
			bRowImage = false;
			SetImagePixel(pPixelOp);

			ToScreenVertex(pDeformVec, screenVert, 4, x, y);

			if (img.img_kind == 0) {
				// Here img_idx, not pal_idx, selects the bitmap.
				staticBitmap = ((ImgData)img).imgs[img_idx];
			} else {
				staticBitmap = ((ImgDataPack)img).imgs[img_idx];
			}
		}

		// The quad is split along the 0–2 diagonal into triangles 0-3-2 and 0-2-1. Vertex and
		// texture coordinate indices must stay paired in the same order, or the texture tears.
		CalcTriangleTexture(screenVert[0], screenVert[3], screenVert[2], pCoord[0], pCoord[3], pCoord[2]);
		CalcTriangleTexture(screenVert[0], screenVert[2], screenVert[1], pCoord[0], pCoord[2], pCoord[1]);

		// The row path set its state through SetPixelFlg, not SetImagePixel, so only the bitmap
		// path is unset here.
		if (!bRowImage) UnsetImagePixel();
	}

	public static void DrawRectTexture(int sx, int sy, 
									int t_w, int t_h, 
									int t_x, int t_y,
									int scale_x, int scale_y,
									int anc_x, int anc_y, int flip) {
		// Builds the four corners in fixed point, then converts each to screen units and offsets
		// it by (sx, sy).
		ClbMath.VertexFlip(screenVec3, t_w, t_h, scale_x, scale_y,
				   anc_x, anc_y, flip);

		stVector3[] pVec3 = screenVec3;
		for (int i = 0; i < 4; i++) {
			screenVert[i].x = UNFIX(pVec3[i].x);
			screenVert[i].y = UNFIX(pVec3[i].y);
			screenVert[i].x += sx;
			screenVert[i].y += sy;
		}

		// Texture coordinates are reset on every call, so nothing from an earlier deform draw
		// carries over.
		ClbMath.set_DefaultCoordinate(coord4);

		// This uses the colour state left by the last pixel-op setup. This method never sets
		// pixel_flag, red, green, blue or alpha itself.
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
}
