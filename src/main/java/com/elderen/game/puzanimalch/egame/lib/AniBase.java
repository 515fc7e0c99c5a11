package com.elderen.game.puzanimalch.egame.lib;

/**
 * Base for every animation key; tick gives its frame length.
 */
public class AniBase {
	public int tick; // frame count == time length
}
