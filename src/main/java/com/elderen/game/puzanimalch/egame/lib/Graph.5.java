package com.elderen.game.puzanimalch.egame.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import com.elderen.game.puzanimalch.egame.cons;

/*
 * Drawing routines for rotated, flipped, zoomed and row-based images, plus the per-pixel blending
 * that copies zoomed image rows into the back buffer.
 */
public class Graph {
	public static Paint paint = null;

	// --------------------------------------------------------------------------------------------
	public static Canvas gg = null;

	public static int[] backBuffer = null;

	static int pitch;
	static int pitchHalf;
	/**
	 * pixel_flag selects the blend mode in CopyZoomImage. 0 copies, and other values pick one of
	 * the blend cases.
	 */
	static int pixel_flag;
	static int alpha;
	static int newColor;
	static int newColor_alpha;
	static int red;
	static int green;
	static int blue;
	/**
	 * 256 means fully opaque. Blend weights are taken as ALPHA_MAX minus the source weight.
	 */
	public static int ALPHA_MAX = 256;

	// ---------------------------------------------------------------------------------------------
	static Rect staticDrawRect = new Rect();
	static Rect staticDrawRect_2 = new Rect();

	

	// --------------------------------------------------------------------------------------------
	static void DrawImage_Rotate(Bitmap img, int x, int y, int width, int height, int anc_x, int anc_y, int rotate,
			int flip) {
		int rot = 0;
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
			rot = 90;
			break;
		case 4:
		case 6:
			gg.scale(-1.0f, -1.0f, x, y);
			break;
		case 5:
			gg.rotate(270.0f, x, y);
			rot = 270;
			break;
		default:
			break;
		}

		// The flip is applied about (x, y) before the anchor shift, so the anchor offset is taken
		// in the flipped and rotated space.
		gg.rotate((float) rot + rotate, x, y);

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
		int rot = 0;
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
			rot = 90;
			break;
		case 4:
		case 6:
			gg.scale(-1.0f, -1.0f, x, y);
			break;
		case 5:
			gg.rotate(270.0f, x, y);
			rot = 270;
			break;
		default:
			break;
		}

		gg.rotate((float) rot + rotate, x, y);

		// Same anchor rule as DrawImage_Rotate. Example: width 33 with anchor 1 moves x left by
		// 16.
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

		// staticDrawRect and staticDrawRect_2 are shared by both part-drawing methods and
		// overwritten on every call.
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
		// Zoom is a percentage, and the flip is folded into the sign. Example: zoom 150 with flip
		// 1 gives scale_x -1.5.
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
	static int tmWidth;
	static int tmHeight;
	static int tm_r;
	static int tm_g;
	static int tm_b;
	static int tmOrigColor;
	static int tmRowPalette[];
	static short[] tmRowPixels;
	static short[] tmRowAlphaCh;
	// ---------------------------------------------------------------------------------------------
	static boolean bRowImage = false;
	static PaletteCvt staticPalCvt = null;

	// --------------------------------------------------------------------------------------------
	static void DrawRowData_nonScale(RowData pRowData, int x, int y, int width, int height, int src_x, int src_y,
			int pal_idx, int alpha_idx, int anc_x, int anc_y, int flip) {
		if (width <= 0) {
			if (flip == 0) {
				int draw_x = x;
				int draw_y = y;
				int src_width = width;
				int src_height = height;
				int imgbufIndex = 0;

				// The row stride into rowPixels is half of pRowData.pitch.
				int imgPitch = pRowData.pitch >> 1;

				// This path takes the palette from staticPalCvt as last set, and pal_idx is not
				// applied here.
				int[] pRowPal = staticPalCvt.data_memid;
				short[] rowPixels = pRowData.data_mid;
				short[] rowAlpha = null;

				if ((pRowData.alphaCount > 0)&& (alpha_idx >= 0)
						&& (alpha_idx < pRowData.alphaCount)) {
					rowAlpha = pRowData.alphaCh_mid2[alpha_idx];
				}

				MoveAnchor(draw_x, draw_y, width, height, anc_x, anc_y);
				// MoveAnchor and ClipCheck return their results through the cons.wrapInt_* fields,
				// so those must be read right after each call.
				draw_x = cons.wrapInt_x;
				draw_y = cons.wrapInt_y;

				int origX = draw_x;
				int origY = draw_y;

				// =======================ClippingCheck==================================
				if (ClipCheck(draw_x, draw_y, src_width, src_height) == true) {
					draw_x = cons.wrapInt_x;
					draw_y = cons.wrapInt_y;
					src_width = cons.wrapInt_2;
					src_height = cons.wrapInt_3;

					// ==================Draw=========================

					int pixel_index;
					// Clipping moves the source start by as much as the destination moved.
					// Example: origX -5 clipped to 0 reads from src_x + 5.
					int pixelSrcX = src_x + (draw_x - origX);
					int srcRow = src_y + (draw_y - origY);
					int r;
					int g;
					int b;

					gg.save();
					for (int iy = 0; iy < src_height; iy++) {
						imgbufIndex = (srcRow) * imgPitch + pixelSrcX;
						for (int ix = 0; ix < src_width; ix++) {
							pixel_index = rowPixels[imgbufIndex + ix];
							// palette index 255 marks a transparent pixel
							if (pixel_index != 255) {
								gg.translate(draw_x + ix, draw_y + iy);
								tm_r = pRowPal[pixel_index];
								r = (tm_r >> 16) & 0xFF;
								g = (tm_r >> 8) & 0xFF;
								b = tm_r & 0xFF;
								gg.drawRGB(r, g, b);
							}
						}
						srcRow++;
					}
					gg.restore();
				}
			} else {

				// Flipped drawing goes through DrawScaleImage at zoom 100, where mirror flips
				// become negative zoom.
				DrawScaleImage(pRowData, x, y, width, height, src_x, src_y, 0, pal_idx, alpha_idx, 100, 100, anc_x,
						anc_y, flip, 0);

			}
		}
	}
	// --------------------------------------------------------------------------------------------

	static void DrawScaleImage(RowData pRowData, int x, int y, int width, int height, int src_x, int src_y, int img_idx,
			int pal_idx, int alpha_idx, int zoom_x, int zoom_y, int anc_x, int anc_y, int flip, int quality) {
		// A zero zoom draws nothing, which also keeps the divisions by zoom_x and zoom_y below
		// from dividing by zero.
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

				MoveAnchor(z_x1, z_y1, iWidth, iHeight, anc_x, anc_y);
				z_x1 = cons.wrapInt_x;
				z_y1 = cons.wrapInt_y;

				// A mirrored image with no anchor grows leftward from x. Example: x 100 and
				// z_width -60 give z_x1 40, and the width then becomes 60.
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

					// Skips the screen pixels cut off by clipping plus src_x scaled to screen
					// pixels. Example: 5 clipped pixels with src_x 10 at zoom 200 give 25.
					offset_x = (z_x1 - xPos) + (src_x * zoom_x / 100);
					offset_y = (z_y1 - yPos) + (src_y * zoom_y / 100);

					if (zoom_x > 0) {
						if (zoom_y > 0)
							CopyZoomImage(pRowData, z_x1, z_y1, 0, iHeight - (offset_y), 0, iWidth - (offset_x), rat_x,
									rat_y, (offset_x) * (rat_x), (offset_y) * (rat_y), pal_idx, alpha_idx, quality);
						else
							CopyZoomImage(pRowData, z_x1, z_y1, 0, iHeight - (offset_y), 0, iWidth - (offset_x), rat_x,
									rat_y, (offset_x) * (rat_x), (z_height - (offset_y + 1)) * (-rat_y), pal_idx,
									alpha_idx, quality);
					} else {
						// With a negative step the start is the last column, (z_width - offset_x -
						// 1) * -rat_x, and the walk runs back. Example: z_width 60 and rat_x
						// -131072 start at source column 118 and move 2 left per pixel.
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

				// The tm* fields and bRowImage are filled here just before DrawRectTexture is
				// called.
				bRowImage = true;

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
		int temp_2;
		int temp;
		int displayIndex;
		int inc_y;
		int inc_x;
		int pixel_index;

		inc_y = is_y;

		short[] pixels = pRowData.data_mid;
		int[] pRowPal = staticPalCvt.data_memid;
		int iImagePitch = pRowData.pitch >> 1;
		short[] alphaCh = null;
		if ((pRowData.alphaCount > 0) && (alpha_idx < pRowData.alphaCount)) {
			alphaCh = pRowData.alphaCh_mid2[alpha_idx];
		}

		// bilinear filtering of the four neighbouring source pixels
		if (quality > 0 && pixel_flag == 0) {
			// The loops stop one short of for_ye and for_xe, so this mode leaves the last
			// destination row and column unwritten. Each pixel reads the neighbours at ow+1 and
			// oh+1.
			for (int h = for_ys; h < for_ye - 1; h++) {
				// pitchHalf is the back buffer row stride in ints. x and w are offsets within that
				// row.
				displayIndex = (y + h) * pitchHalf + x;

				int fix_oh = inc_y;
				int oh = UNFIX(fix_oh);
				// fix_sh is the fractional part in 16.16. Example: fix_sw 0x4000 (0.25) weights c1
				// by 0.75 horizontally and c2 by 0.25.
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
					// A transparent top-left pixel skips the whole output pixel. Transparent
					// neighbours count as colour 0.
					if (pixel_index != 255) {
						c1 = pRowPal[pixels[oh * iImagePitch + ow]];
						pixel_index = pixels[oh * iImagePitch + ow + 1];
						c2 = (pixel_index != 255) ? pRowPal[pixel_index] : 0;
						pixel_index = pixels[(oh + 1) * iImagePitch + ow + 1];
						c3 = (pixel_index != 255) ? pRowPal[pixel_index] : 0;
						pixel_index = pixels[(oh + 1) * iImagePitch + ow];
						c4 = (pixel_index != 255) ? pRowPal[pixel_index] : 0;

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
				temp_2 = UNFIX(inc_y) * iImagePitch;
				inc_x = is_x;

				for (int w = for_xs; w < for_xe; w++) {
					temp = UNFIX(inc_x);
					pixel_index = pixels[temp_2 + temp];
					if (pixel_index != 255) {
						backBuffer[displayIndex + w] = pRowPal[pixel_index];
					}
					inc_x += rat_x;
				}
				inc_y += rat_y;

			}
			break;
		case 1:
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
							// The per-pixel weight is alphaCh scaled by the global alpha over 256.
							// Example: alphaCh 128 with alpha 256 gives 128, and the back buffer
							// gets the remaining 256 - 128. A weight of 0 leaves the pixel
							// untouched.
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
							// Palette colour 0 is skipped in this mode.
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
			// tm_r, tm_g and tm_b are set once before the loop and are not changed inside it. With
			// newColor 0 all three equal alpha. Otherwise each channel is scaled by alpha/256, so
			// red 200 with alpha 128 gives 100.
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
						// The grey level is the plain mean of the channels. Example: (90, 120,
						// 150) gives 120, stored as 0x787878.
						origColor = ((origColor >> 16) & 0xFF) + ((origColor >> 8) & 0xFF) + (origColor & 0xFF);
						origColor = origColor / 3;
						origColor = (origColor << 16) | (origColor << 8) | origColor;
						if (alpha == ALPHA_MAX) {
							backBuffer[displayIndex + w] = origColor;
						} else {
							// Below full alpha, the grey is blended against the palette colour,
							// not against the back buffer.
							backBuffer[displayIndex + w] = ALPHA_RESULT(newColor_alpha + origColor, pRowPal[pixel_index]);
						}
					}
					inc_x += rat_x;
				}
				inc_y += rat_y;

			}
			break;
		case 7:
			for (int h = for_ys; h < for_ye; h++) {
				displayIndex = (y + h) * pitchHalf + x;
				temp_2 = UNFIX(inc_y) * iImagePitch;
				inc_x = is_x;
				for (int w = for_xs; w < for_xe; w++) {
					temp = UNFIX(inc_x);
					pixel_index = pixels[temp_2 + temp];

					if (pixel_index != 255) {
						// Only the source's opaque mask is used here. The colour comes from the
						// existing back buffer pixel.
						int origColor = backBuffer[displayIndex + w];
						backBuffer[displayIndex + w] = ALPHA_RESULT_NOCOLOR(origColor) + newColor_alpha;
					}
					inc_x += rat_x;
				}
				inc_y += rat_y;

			}
			break;

		case 5:
			inc_y = is_y;
			for (int h = for_ys; h < for_ye; h++) {
				displayIndex = (y + h) * pitchHalf + x;
				temp_2 = UNFIX(inc_y) * iImagePitch;
				inc_x = is_x;
				for (int w = for_xs; w < for_xe; w++) {
					temp = UNFIX(inc_x);
					pixel_index = pixels[temp_2 + temp];

					if (pixel_index != 255) {
						// The source and the back buffer are averaged first, then the result goes
						// through FASTSUB_RESULT.
						int origColor = ALPHA_AVERAGE(pRowPal[pixel_index], backBuffer[displayIndex + w]);
						backBuffer[displayIndex + w] = FASTSUB_RESULT(origColor);
					}
					inc_x += rat_x;

				}
				inc_y += rat_y;

			}

			break;
		// Any other pixel_flag value draws nothing.
		default:
			break;
		}

	}

}
