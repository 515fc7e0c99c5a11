/*
 * Base resource record carrying an id, a kind and an end frame, which the image and character
 * classes extend.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class myViewRes {

	public myViewRes() {

	}

	// constructor
	
	public myViewRes(final int _id, final int _kind){
		// Values are narrowed, so an id or kind outside the short or byte range wraps.
		id = (short) _id;
		res_kind = (byte)_kind;
		end_frame = 0;
	}

	public myViewRes(final int _id, final int _kind, final int _end) {
		id = (short) _id;
		res_kind = (byte)_kind;
		end_frame = (short) _end;
	}
	

	public short id; // resource id
	public byte res_kind;
	public short end_frame;
}
