/*
 * Builds Android color filters for the shared Graph.paint from a 4x5 color matrix kept in one
 * static float array. Every CMatrix instance edits that same array, but each owns its own
 * ColorMatrix. Each set method writes some entries through the private helpers, loads the array
 * into the ColorMatrix, installs a new ColorMatrixColorFilter and records a kind code (1 alpha, 2
 * lighting, 3 dark, 4 brightness, 5 fast dark, 6 gray, 7 shadow). The set methods only overwrite
 * the entries they touch, so values left by earlier calls stay in effect until reset restores the
 * identity.
 */
package com.elderen.game.puzanimalch.egame.lib;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

//矩阵控制
public class CMatrix
{

	/**
	 * Row-major 4x5 identity in Android ColorMatrix order: indices 0, 6, 12 and 18 scale R, G, B
	 * and A, and indices 4, 9 and 14 are added to R, G and B.
	 */
	private static final float[] IDENTITY = new float[]
	{ 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };
	private static float[] array = IDENTITY.clone();
	private ColorMatrix matrix;
	/**
	 * 0 means no filter is installed; reset checks this before doing any work.
	 */
	public int applyFilterKind;
	/**
	 * Luminance weights used by matrixGray; together they sum to 1.
	 */
	private final float R_LUM = 0.299F;
	private final float G_LUM = 0.587F;
	private final float B_LUM = 0.114F;

	public CMatrix()
	{
		matrix = new ColorMatrix();
		applyFilterKind = 0;
	}

	public void reset()
	{
		// Skipped when nothing is installed, so repeated resets do nothing.
		if (applyFilterKind != 0)
		{
			Graph.paint.setColorFilter(null);
			matrix.reset();
			// Restores the shared array in place instead of replacing it, because every instance
			// refers to the same array.
			System.arraycopy(IDENTITY, 0, array, 0, 20);
			applyFilterKind = 0;
		}
	}

	public void setAlpha(int alpha, long color)
	{
		matrixAlpha(alpha);
		// True only when the low 24 RGB bits of color are zero, and then only the alpha scale is
		// set. Otherwise color is first subtracted from each channel as a darkening.
		if (((long) (color | 0X0ff000000)) == 0X0ff000000) matrixAlpha(alpha);
		else
		{
			matrixDarkness(color, 0);
			matrixAlpha(alpha);
		}
		matrix.set(array);
		Graph.paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		applyFilterKind = 1;
	}

	public void setGray(int alpha)
	{
		matrixGray(alpha);
		matrix.set(array);
		Graph.paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		applyFilterKind = 6;
	}

	public void setBrightness(int val, long color)
	{
		matrixBrightness(color, val);
		matrix.set(array);
		Graph.paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		applyFilterKind = 4;
	}

	public void setLighting(int val, long color)
	{
		matrixLIghting(color);
		matrixAlpha(val);
		matrix.set(array);
		Graph.paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		applyFilterKind = 2;
	}

	public void setDark(int val, long color)
	{
		matrixDarkness(color, val);
		matrix.set(array);
		Graph.paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		applyFilterKind = 3;
	}

	public void setDark_fast(int val)
	{
		// The shift multiplies by 64, so val 2 subtracts 128 from each of R, G and B.
		matrixDarkness(0, val << 6);
		matrix.set(array);
		Graph.paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		applyFilterKind = 5;
	}

	public void setShadow(int alpha, long color)
	{
		matrixShadow(color, alpha);
		matrix.set(array);
		Graph.paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		applyFilterKind = 7;
	}

	public void setAlpha_geo(int alpha, long color)
	{
		matrixAlpha(alpha);
		// This is the same low-24-bit test; when it holds, the RGB scales are zeroed so output
		// color comes only from the offsets.
		if (((long) (color | 0X0ff000000)) == 0X0ff000000)
		{
			array[12] = array[6] = array[0] = 0;
			matrixAlpha(alpha);
		}
		else
		{
			// Each channel is scaled by its own color component over Graph.ALPHA_MAX, which tints
			// the image toward color.
			array[0] = (float) ((color >> 16) & 0XFF) / Graph.ALPHA_MAX;
			array[6] = (float) ((color >> 8) & 0XFF) / Graph.ALPHA_MAX;
			array[12] = (float) ((color >> 0) & 0XFF) / Graph.ALPHA_MAX;
			matrixAlpha(alpha);
		}
		matrix.set(array);
		Graph.paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		applyFilterKind = 1;
	}

	public void setGray_geo(int alpha)
	{
		matrixGray(alpha);
		matrix.set(array);
		Graph.paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		applyFilterKind = 6;
	}

	public void setBrightness_geo(int val, long color)
	{
		matrixBrightness(color, val);
		matrix.set(array);
		Graph.paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		applyFilterKind = 4;
	}

	public void setLighting_geo(int val, long color)
	{
		matrixLIghting(color);
		matrixAlpha(val);
		matrix.set(array);
		Graph.paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		applyFilterKind = 2;
	}

	public void setDark_geo(int val, long color)
	{
		matrixDarkness(color, val);
		matrix.set(array);
		Graph.paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		applyFilterKind = 3;
	}

	public void setDark_fast_geo(int val)
	{
		matrixDarkness(0, val << 6);
		matrix.set(array);
		Graph.paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		applyFilterKind = 5;
	}

	public void setShadow_geo(int alpha, long color)
	{
		matrixShadow(color, alpha);
		matrix.set(array);
		Graph.paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		applyFilterKind = 7;
	}

	private void matrixAlpha(int alpha)
	{
		// Only the alpha scale changes; alpha equal to Graph.ALPHA_MAX keeps the source alpha as
		// it is.
		array[18] = (float) alpha / Graph.ALPHA_MAX;
	}

	private void matrixBrightness(long color, int val)
	{
		// Each channel gains its color component times val/Graph.ALPHA_MAX, and the alpha scale is
		// forced to 1. For example, red 200 with val at half of ALPHA_MAX adds 100 to R.
		float v = (float) val / Graph.ALPHA_MAX;
		array[4] = ((color >> 16) & 0XFF) * v;
		array[9] = ((color >> 8) & 0XFF) * v;
		array[14] = ((color >> 0) & 0XFF) * v;
		array[18] = 1;
	}

	private void matrixLIghting(long color)
	{
		// Adds the full color component to each channel, with no scaling.
		array[4] = ((color >> 16) & 0XFF);
		array[9] = ((color >> 8) & 0XFF);
		array[14] = ((color >> 0) & 0XFF);
	}

	private void matrixDarkness(long color, int val)
	{
		// Each channel's offset becomes -(val + component); val 50 with red 30 gives an R offset
		// of -80.
		array[4] = array[9] = array[14] = -val;
		array[4] -= ((color >> 16) & 0XFF);
		array[9] -= ((color >> 8) & 0XFF);
		array[14] -= ((color >> 0) & 0XFF);
	}

	private void matrixGray(int alpha)
	{
		// Every color row gets the same weights, so R, G and B all become 0.299R + 0.587G +
		// 0.114B.
		array[0] = array[5] = array[10] = R_LUM;
		array[1] = array[6] = array[11] = G_LUM;
		array[2] = array[7] = array[12] = B_LUM;
		array[18] = (float) alpha / Graph.ALPHA_MAX;
	}

	private void matrixShadow(long color, int alpha)
	{
		// With the RGB scales at zero and the offsets set to color, every pixel takes color's RGB,
		// while alpha still comes from the alpha row.
		array[0] = array[6] = array[12] = 0;
		array[4] = ((color >> 16) & 0XFF);
		array[9] = ((color >> 8) & 0XFF);
		array[14] = ((color >> 0) & 0XFF);

	}

	private void matrixInvert()
	{
		// Maps each color channel c to 255 - c.
		array[0] = array[6] = array[12] = -1;
		array[4] = array[9] = array[14] = 255;
	}

}
