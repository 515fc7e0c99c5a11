/*
 * Integer two-component vector; init and copy each exist as an instance method and as a static
 * method taking the target, and both forms do the same work.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class stVector2 {
	public int x;
	public int y;

	/**
	 * Delegates to init, giving (0, 0).
	 */
	public stVector2() {
		init();
	}

	public stVector2(int _x, int _y) {
		x = _x;
		y = _y;
	}

	public void init() {
		x = 0;
		y = 0;
	}

	public static void init(stVector2 vect) {
		vect.x = 0;
		vect.y = 0;
	}

	public void copy(stVector2 src) {
		x = src.x;
		y = src.y;
	}

	public static void copy(stVector2 dest, stVector2 src) {
		dest.x = src.x;
		dest.y = src.y;
	}
}
