/*
 * Numbered bundle of AniList tracks with a byte count.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniListPack
{
    public short id;
    public byte listCount;
    public AniList[] aniList;
}
