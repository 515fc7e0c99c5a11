/*
 * Abstract per-character info that subclasses initialise, copy, and load or save by index and
 * limit.
 */
package com.elderen.game.puzanimalch.egame.data;

public abstract class GameCharInfo {
	public abstract void		Initialize();
	public abstract void		copy(final GameCharInfo copyData) ;
	public abstract int			LoadData(final int index, final int limit);
	public abstract int			SaveData(final int index, final int limit);
}
