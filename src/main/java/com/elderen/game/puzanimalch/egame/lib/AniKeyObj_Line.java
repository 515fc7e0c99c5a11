/*
 * Full line key object, kind 32, with two animated end points, depth and z position.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_Line extends AniKeyObj {

	public int     pos_z;
	public short sx,sy;
	public short ex,ey;
	public byte	 depth;
	
	public AniList_Scalar  list_depth;
	
	public AniList_Pos     list_point_1;
	public AniList_Pos     list_point_2;
	
	public AniList_Scalar	 list_zPos;
	
	public AniKeyObj_Line() {
		obj_kind = 32;
	}
}
