/*
 * Groups child key objects in partList, with a flip track and a sound track; its constructor sets
 * kind 22.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_Wrap extends AniKeyObj
{
    public byte partListCount;
    public AniKeyObj_Base[] partList;
    public byte flip;
    public AniList_Pos list_sound;

    public AniList_Scalar list_flip;

    public AniKeyObj_Wrap()
    {
        obj_kind = 22;
    }
}
