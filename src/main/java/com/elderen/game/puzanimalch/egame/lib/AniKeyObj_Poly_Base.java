/*
 * Minimal polygon key object, kind 4, with a polygon kind, pixel operation and 8 preallocated
 * vertex shorts.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_Poly_Base extends AniKeyObj_Base {

	public int pos_z;
	public byte poly_kind;
	
	public byte vertex_num;
	public short[] vertex;
	
	public byte pixelop_kind;
	public byte pixelop_value;
	public int  pixelop_color;

	public AniKeyObj_Poly_Base() {
		obj_kind = 4;
		vertex = new short[8];
	}
}
