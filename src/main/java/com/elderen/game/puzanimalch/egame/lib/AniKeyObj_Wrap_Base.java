/*
 * Fixed group of child key objects with a count and a flip; its constructor sets kind 0.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_Wrap_Base extends AniKeyObj_Base
{
    public byte partListCount;
    public AniKeyObj_Base[] partList;
    public byte flip;

    public AniKeyObj_Wrap_Base()
    {
        obj_kind = 0;
    }
}
