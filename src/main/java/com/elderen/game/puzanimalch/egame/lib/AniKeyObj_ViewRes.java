/*
 * Key data naming image, palette, action and part-image indices, with flip, alpha and z, plus
 * action and z tracks; its constructor sets kind 24.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_ViewRes extends AniKeyObj
{
    public byte img_index;
    public byte pal_index;
    public byte action_index;
    public short partImg_index;
    public byte flip;
    public byte alpha_index;
    public int pos_z;

    public AniList_Scalar list_actionIndex;

    public AniList_Scalar list_zPos;

    public AniKeyObj_ViewRes()
    {
        obj_kind = 24;

    }
}
