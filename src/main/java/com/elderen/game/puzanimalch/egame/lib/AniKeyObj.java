/*
 * Full key object adding visibility, pixel operation, rotation, scale and anchor values, each with
 * a keyframe list alongside. The constructor starts visible at 1 and both scales at 100, and sets
 * no obj_kind of its own.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj extends AniKeyObj_Simp{

	public byte visible;
	
	public byte pixelop_kind;
	public byte pixelop_value;
	public int  pixelop_color;
	
	public short rotate;
	public short scale_x;
	public short scale_y;
	
	public AniList_Scalar  list_visible;
	
	public AniList_Scalar  list_pixelOp_kind;
	public AniList_Scalar  list_pixelOp_value;
	public AniList_Scalar  list_pixelOp_color;
	
	public AniList_Scalar list_rotate;
	
	public AniList_Scalar list_anchor_x;
	public AniList_Scalar list_anchor_y;
	
	public AniList_Pos		 list_scale;
	
	public AniKeyObj()
	{
		visible = 1;
		scale_x = scale_y =100;
	}
	
}
