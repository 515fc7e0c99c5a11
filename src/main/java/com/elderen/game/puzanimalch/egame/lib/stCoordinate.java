/*
 * Holds a u, v coordinate pair, with static helpers to zero one and copy one into another.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class stCoordinate {
	public int u;
	public int v;

	public static void init(stCoordinate coord)
	{
		coord.u = 0;
		coord.v = 0;
	}
	
	public static void copy(stCoordinate dest, stCoordinate src)
	{
		dest.u = src.u;
		dest.v = src.v;
	}
}
