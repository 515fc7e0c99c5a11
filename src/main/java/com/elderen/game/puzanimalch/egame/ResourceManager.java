package com.elderen.game.puzanimalch.egame;

import com.elderen.game.puzanimalch.egame.lib.ClbHash;
import com.elderen.game.puzanimalch.egame.lib.ClbHash_Delegate;
import com.elderen.game.puzanimalch.egame.lib.ClbLoader;
import com.elderen.game.puzanimalch.egame.lib.myViewRes;

/**
 * Holds the table of loaded images, animations and standing characters, keyed by resource id.
 */
public class ResourceManager implements ClbHash_Delegate
{
	public static final int RES_HASH_SIZE = 101;

	public static ClbHash imgResHashTable;

	static {
		imgResHashTable = new ClbHash(RES_HASH_SIZE);
		imgResHashTable.SetHashFunc(new ResourceManager());
	}

	// A key is a resource id (Integer or Short), or the resource itself, which DrawObj_* remove by
	public int HASH_FUNC(Object p) {
		if (p instanceof myViewRes)
			return ((myViewRes) p).id;
		return ClbLoader.ViewResHashFunc(p);
	}

	public void HASH_DELETE(Object p, ClbHash pthis) {
		ClbLoader.ViewResHashDelete(p, pthis);
	}
}
