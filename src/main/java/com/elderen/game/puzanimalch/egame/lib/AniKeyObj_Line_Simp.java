/*
 * Simple line key object, kind 17, with pixel operation and two animated end points.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_Line_Simp extends AniKeyObj_Simp {

	public int     pos_z;
	public short sx,sy;
	public short ex,ey;
	
	public byte pixelop_kind;
	public byte pixelop_value;
	public int  pixelop_color;		
	
	public AniList_Pos     list_point_1;
	public AniList_Pos     list_point_2;
	
	public AniKeyObj_Line_Simp() {
		obj_kind = 17;
	}
}
