/*
 * Link of kind 2, matched in AniUnLink by its list pack's id.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniFramePack extends AniLinkBase {
	public AniListPack listPack;
	
	public short[] list_frame_offset_arr;
	
	public AniFramePack() {
		link_kind = 2;
	}

}
