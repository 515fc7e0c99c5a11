/*
 * Simple container key object, kind 19, with an animated action index.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_Container_Simp extends AniKeyObj_Simp {
	public byte	action_index;
	
	public AniList_Scalar  list_action;
	
	public AniKeyObj_Container_Simp() {
		obj_kind = 19;
	}
}
