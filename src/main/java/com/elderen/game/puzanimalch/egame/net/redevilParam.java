package com.elderen.game.puzanimalch.egame.net;

/**
 * One key=value parameter of a server request.
 */
public class redevilParam {
	private String key;
	private String value;

	public redevilParam(String _key, String _value) {
		key = _key;
		value = _value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
