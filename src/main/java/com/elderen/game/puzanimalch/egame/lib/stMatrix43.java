/*
 * Stores twelve int matrix entries, with static helpers to zero them or copy all twelve between
 * matrices.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class stMatrix43 {
	public int[] mat = new int[12];

	public static void init(stMatrix43 mat43) {
		for (int idx = 0; idx < 12; idx++)
			mat43.mat[idx] = 0;
	}

	public static void copy(stMatrix43 dest, stMatrix43 src) {
		int[] src_m = src.mat;

		for (int idx = 0; idx < 12; idx++)
			dest.mat[idx] = src_m[idx];
	}
}
