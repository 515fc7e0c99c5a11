/*
 * Simple group of child key objects with a flip and a sound track; its constructor sets kind 9.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_Wrap_Simp extends AniKeyObj_Simp
{
    public byte partListCount;
    public AniKeyObj_Base[] partList;
    public byte flip;
    public AniList_Pos list_sound;

    public AniKeyObj_Wrap_Simp()
    {
        obj_kind = 9;
    }
}
