/*
 * Plain holder for a quaternion's four int components w, x, y and z.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class stQuaternion
{
	public int	w;	// cos
	public int	x;	// sin
	public int	y;
	public int	z;

}
