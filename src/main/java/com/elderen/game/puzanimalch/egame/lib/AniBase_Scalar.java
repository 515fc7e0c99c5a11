/*
 * Keyframe carrying a single int value on top of AniBase's tick.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniBase_Scalar extends AniBase{
	public int value;
}
