/*
 * Simple group that adds script and speech tracks to the sound track; the constructor sets kind 10
 * and clears the script instance.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_Wrap_Simp_Ex extends AniKeyObj_Simp
{
    public byte partListCount;
    public AniKeyObj_Base[] partList;
    public byte flip;
    public AniList_Pos list_sound;
    public AniList_Pos list_script;
    public AniList_Pos list_speech;

    public ScriptInstance scriptInst;

    public AniKeyObj_Wrap_Simp_Ex()
    {
        obj_kind = 10;
        scriptInst = null;
    }
}
