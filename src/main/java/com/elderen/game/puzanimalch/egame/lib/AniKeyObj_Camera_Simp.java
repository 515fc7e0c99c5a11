/*
 * Simple camera key object, kind 21, with clip size, depth and a depth track.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_Camera_Simp extends AniKeyObj_Simp {

	public byte visible;

	public int		 pos_z;
	public short clip_width;
	public short clip_height;
	
	public AniList_Scalar list_zPos;
	
	public AniKeyObj_Camera_Simp(){
		obj_kind = 21;
	}
}
