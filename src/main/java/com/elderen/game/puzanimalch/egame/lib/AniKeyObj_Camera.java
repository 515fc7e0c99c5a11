/*
 * Full camera key object, kind 37, adding depth and clip size with their tracks.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_Camera extends AniKeyObj {

	public int	pos_z;
	public short clip_width;
	public short clip_height;
	
	public AniList_Pos 		list_clip_wh;
	public AniList_Scalar 		list_zPos;
	
	public AniKeyObj_Camera()
	{
		obj_kind = 37;
	}
	
}
