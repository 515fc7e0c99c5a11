/*
 * Minimal line key object, kind 5, with fixed end points and pixel operation.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_Line_Base extends AniKeyObj_Base {

	public int     pos_z;
	public short sx,sy;
	public short ex,ey;
	
	public byte pixelop_kind;
	public byte pixelop_value;
	public int  pixelop_color;		
	
	public AniKeyObj_Line_Base() {
		obj_kind = 5;
	}
}
