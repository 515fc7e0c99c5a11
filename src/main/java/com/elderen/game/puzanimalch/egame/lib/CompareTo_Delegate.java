/*
 * Comparison callback over two Objects; DrawObjManager implements it to order draw objects by z.
 */
package com.elderen.game.puzanimalch.egame.lib;

public abstract interface CompareTo_Delegate
{
public abstract int compareTo(Object obj1, Object obj2);
}
