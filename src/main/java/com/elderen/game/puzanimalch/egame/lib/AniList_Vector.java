/*
 * Builds num AniBase_Vector entries at construction; a num above 127 wraps when it is stored in
 * listCount.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniList_Vector extends AniList
{
    public AniList_Vector(int num)
    {
        list = new AniBase_Vector[num];
        for (int i = 0; i < num; i++)
            list[i] = new AniBase_Vector();

        listCount = (byte) num;
    }
}
