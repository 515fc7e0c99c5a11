/*
 * Extended text key data that adds a word range, font style and font height, each with its own
 * track. list_wordRange is an AniList_Pos, while the other tracks are scalar. The constructor sets
 * only kind 34.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_Text_Ex extends AniKeyObj
{
    public String[] strList;
    public short wordStart;
    public short wordLen;
    public byte fontHeight;
    public byte fontStyle;
    public byte textIndex;
    public int pos_z;

    public AniList_Scalar list_textIndex;

    public AniList_Pos list_wordRange;
    public AniList_Scalar list_fontStyle;
    public AniList_Scalar list_fontHeight;

    public AniList_Scalar list_zPos;

    public AniKeyObj_Text_Ex()
    {
        obj_kind = 34;
    }
}
