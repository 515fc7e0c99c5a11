/*
 * One table entry: the integer key, its payload, and its reference count.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class ClbHashEntry {
	public int key;
	public Object data;
	public int count;

	public ClbHashEntry(int _key, Object _data) {
		count = 0;
		key = _key;
		data = _data;
	}

}
