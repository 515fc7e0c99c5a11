/*
 * Text key data holding a string list, font settings, an index and z, plus two optional tracks;
 * its constructor sets kind 33.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_Text extends AniKeyObj
{
    public String[] strList;
    public byte fontStyle;
    public byte fontHeight;
    public byte textIndex;
    public int pos_z;

    public AniList_Scalar list_textIndex;

    public AniList_Scalar list_zPos;

    public AniKeyObj_Text()
    {
        obj_kind = 33;
    }
}
