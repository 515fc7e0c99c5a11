package com.elderen.game.puzanimalch.egame.lib;

/**
 * Base64 text of a byte array: standard alphabet, padded, no line breaks.
 */
public class Base64 {
	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
