/*
 * Builds a track of num AniBase_Pos entries, each created up front; listCount stores num narrowed
 * to a byte.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniList_Pos extends AniList
{
    public AniList_Pos(int num)
    {
        list = new AniBase_Pos[num];
        for (int i = 0; i < num; i++)
            list[i] = new AniBase_Pos();

        listCount = (byte) num;
    }
}
