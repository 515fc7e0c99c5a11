/*
 * Gives the table's integer key for an object, and releases data whose count reaches zero.
 */
package com.elderen.game.puzanimalch.egame.lib;

public abstract interface ClbHash_Delegate {
	public int HASH_FUNC(Object p);

	public void HASH_DELETE(Object p, ClbHash pthis);
}
