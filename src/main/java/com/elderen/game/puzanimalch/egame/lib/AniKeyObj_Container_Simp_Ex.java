/*
 * Simple container, kind 20, with action, camera and script tracks; scriptInst is left at its
 * default.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_Container_Simp_Ex extends AniKeyObj_Simp {

	public byte	action_index;
	public byte camera_index;
	
	public AniList_Scalar  list_action;
	public AniList_Scalar  list_camera;
	
	public ScriptInstance 	scriptInst;
	public AniList_Pos    	list_script;
	
	public AniKeyObj_Container_Simp_Ex() {
		obj_kind = 20;
	}
	
}
