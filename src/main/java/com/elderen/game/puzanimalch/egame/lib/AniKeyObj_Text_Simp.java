/*
 * Simple text key data with strings, an index, pixel-op settings and z, plus an index track; its
 * constructor sets kind 18.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_Text_Simp extends AniKeyObj_Simp
{
    public String[] strList;
    public byte textIndex;
    public int pixelop_color;
    public byte pixelop_kind;
    public byte pixelop_value;
    public int pos_z;

    public AniList_Scalar list_textIndex;

    public AniKeyObj_Text_Simp()
    {
        obj_kind = 18;
    }
}
