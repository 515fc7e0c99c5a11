/*
 * Stores a 3x3 matrix as nine ints, with static helpers to zero it or copy all nine entries
 * between matrices.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class stMatrix33 {
	public int[] mat = new int[9];

	public static void init(stMatrix33 mat33) {
		for (int idx = 0; idx < 9; idx++)
			mat33.mat[idx] = 0;
	}

	public static void copy(stMatrix33 dest, stMatrix33 src) {
		int[] src_m = src.mat;

		for (int idx = 0; idx < 9; idx++)
			dest.mat[idx] = src_m[idx];
	}
}
