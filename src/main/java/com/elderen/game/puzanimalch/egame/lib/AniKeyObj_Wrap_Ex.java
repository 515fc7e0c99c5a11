/*
 * Group of child key objects with sound, script and speech tracks and a flip track; the
 * constructor sets kind 23 and starts with no script instance.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_Wrap_Ex extends AniKeyObj
{
    public byte partListCount;
    public AniKeyObj_Base[] partList;
    public byte flip;
    public AniList_Pos list_sound;
    public AniList_Pos list_script;
    public AniList_Pos list_speech;

    public ScriptInstance scriptInst;

    public AniList_Scalar list_flip;

    public AniKeyObj_Wrap_Ex()
    {
        obj_kind = 23;
        scriptInst = null;
    }
}
