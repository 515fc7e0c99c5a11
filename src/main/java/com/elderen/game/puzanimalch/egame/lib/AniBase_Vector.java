/*
 * Keyframe carrying x, y and z on top of AniBase's tick.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniBase_Vector extends AniBase{
	public int x;
	public int y;
	public int z;
}
