/*
 * Fixed text key data with strings, pixel-op settings and z but no tracks; its constructor sets
 * kind 6.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_Text_Base extends AniKeyObj_Base
{
    public String[] strList;
    public int pixelop_color;
    public byte pixelop_kind;
    public byte pixelop_value;
    public int pos_z;

    public AniKeyObj_Text_Base()
    {
        obj_kind = 6;
    }
}
