package com.elderen.game.puzanimalch.egame.lib;

/**
 * stVector2 with a z component; the math code keeps 16.16 values in it.
 */
public class stVector3 {
	public int x;
	public int y;
	public int z;

	public stVector3() {
		init();
	}

	public stVector3(int _x, int _y, int _z) {
		x = _x;
		y = _y;
		z = _z;
	}

	public void init() {
		x = 0;
		y = 0;
		z = 0;
	}

	public void init(int _x, int _y, int _z) {
		x = _x;
		y = _y;
		z = _z;
	}

	public static void init(stVector3 vect) {
		vect.x = 0;
		vect.y = 0;
		vect.z = 0;
	}

	public static void copy(stVector3 dest, stVector3 src) {
		dest.x = src.x;
		dest.y = src.y;
		dest.z = src.z;
	}
}
