/*
 * Keyframe carrying an x,y pair on top of AniBase's tick.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniBase_Pos extends AniBase{
	public int x;
	public int y;
}
