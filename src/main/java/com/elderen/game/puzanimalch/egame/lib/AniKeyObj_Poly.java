/*
 * Full polygon key object, kind 30. The constructor allocates 8 vertex shorts, room for four x,y
 * pairs, and four vertex position tracks.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_Poly extends AniKeyObj {

	public int pos_z;
	
	public byte vertex_num;
	public short[] vertex;
	
	public byte pixel2_kind;
	public byte pixel2_value;
	public int  pixel2_color;

	public AniList_Scalar list_zPos;
	
	public AniList_Pos[]  list_vertex;
	
	public AniKeyObj_Poly()
	{
		obj_kind = 30;
		vertex = new short[8];
		list_vertex = new AniList_Pos[4];
	}
}
