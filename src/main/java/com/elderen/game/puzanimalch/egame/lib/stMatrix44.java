/*
 * Stores a 4x4 matrix as sixteen ints, with static helpers to zero it or copy all entries between
 * matrices.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class stMatrix44 {
	public int[] mat = new int[16];

	public static void init(stMatrix44 mat44) {
		for (int idx = 0; idx < 16; idx++)
			mat44.mat[idx] = 0;
	}

	public static void copy(stMatrix44 dest, stMatrix44 src) {
		int[] src_m = src.mat;

		for (int idx = 0; idx < 16; idx++)
			dest.mat[idx] = src_m[idx];
	}
}
