/*
 * Minimal camera key object, kind 8, with visibility and depth.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_Camera_Base extends AniKeyObj_Base {

	public byte visible;
	public int	pos_z;
	
	public AniKeyObj_Camera_Base()
	{
		obj_kind = 8;
	}
}
