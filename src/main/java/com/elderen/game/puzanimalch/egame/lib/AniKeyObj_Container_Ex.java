/*
 * Full container, kind 36, adding camera index and script tracks; the script instance starts null.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_Container_Ex extends AniKeyObj {

	public byte	action_index;
	public byte camera_index;
	
	public AniList_Scalar  list_action;
	public AniList_Scalar  list_camera;
	
	public ScriptInstance 	scriptInst;
	public AniList_Pos    	list_script;
	
	public AniKeyObj_Container_Ex() {
		obj_kind = 36;
		scriptInst = null;
	}
}
