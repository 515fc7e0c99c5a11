/*
 * Animation track data: a byte count plus the AniBase entries and the end settings.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniList
{
    public byte listCount;
    public byte endDelayTime;
    public byte endState;
    public byte aniKind;
    public AniBase[] list;
}
