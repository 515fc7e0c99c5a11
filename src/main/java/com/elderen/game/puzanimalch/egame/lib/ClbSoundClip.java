/*
 * Record for one sound: SoundPool sample id, sound id, load flag.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class ClbSoundClip
{
	public int      clip;
	public short    index;
	public short    param;
	public short	bLoad;
}
