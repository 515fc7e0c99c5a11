/*
 * Integer x, y point, zero by default or set from the constructor arguments.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class stPoint {
	public int x;
	public int y;

	public stPoint() {
		x = 0;
		y = 0;
	}

	public stPoint(int ax, int ay) {
		x = ax;
		y = ay;
	}
}
