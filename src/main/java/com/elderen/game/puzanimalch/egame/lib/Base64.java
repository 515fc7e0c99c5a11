package com.elderen.game.puzanimalch.egame.lib;

/**
 * Base64 text of a byte array: standard alphabet, padded, no line breaks.
 */
public class Base64 {
	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
