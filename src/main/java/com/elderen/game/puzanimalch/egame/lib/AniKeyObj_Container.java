/*
 * Full container key object, kind 35, with an animated action index.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_Container extends AniKeyObj {
	public byte	action_index;
	
	public AniList_Scalar  list_action;
	
	public AniKeyObj_Container() {
		obj_kind = 35;
	}

}
