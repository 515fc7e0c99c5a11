/*
 * Builds num AniBase_Scalar entries up front; num 0 gives an empty list, and a negative num throws
 * NegativeArraySizeException.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniList_Scalar extends AniList
{
    public AniList_Scalar(int num)
    {
        list = new AniBase_Scalar[num];
        for (int i = 0; i < num; i++)
            list[i] = new AniBase_Scalar();

        listCount = (byte) num;
    }
}
