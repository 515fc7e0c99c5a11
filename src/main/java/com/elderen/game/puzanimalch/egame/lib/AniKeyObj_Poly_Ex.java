/*
 * Extended polygon key object, kind 31, adding shear, perspective, flip and pixel2 values, each
 * with its own track. Like the plain polygon it preallocates 8 vertex shorts and four vertex
 * tracks. Its kind is not a wrap kind, so AniContainer's part lookups return null for it.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_Poly_Ex extends AniKeyObj {

	public int pos_z;
	public byte vertex_num;
	public short[] vertex;

	public short shear_x;
	public short shear_y;
	public short perspect_h;
	public short perspect_v;
	
	public byte   flip;
	
	public byte pixel2_kind;
	public byte pixel2_value;
	public int  pixel2_color;
	
	public AniList_Scalar  list_zPos;
	public AniList_Scalar  list_pixel2_kind;
	public AniList_Scalar  list_pixel2_value;
	public AniList_Scalar  list_pixel2_color;
	
	public AniList_Scalar  list_shear_x;
	public AniList_Scalar  list_shear_y;
	public AniList_Scalar  list_perspect_h;
	public AniList_Scalar  list_perspect_v;
	
	public AniList_Scalar  list_flip;
	public AniList_Pos[]	  list_vertex;
	
	public AniKeyObj_Poly_Ex() {
		obj_kind = 31;
		vertex = new short[8];
		list_vertex = new AniList_Pos[4];
	}
}
