/*
 * Image-resource key data with a clip rectangle, alpha, flip and z, and tracks only for action
 * index and z. Every track starts null because the constructor only sets kind 25.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_ViewRes_Clip extends AniKeyObj
{
    public short clip_x;
    public short clip_y;
    public short clip_width;
    public short clip_height;
    public byte img_index;
    public byte pal_index;
    public byte action_index;
    public short partImg_index;
    public byte flip;
    public byte alpha_index;
    public int pos_z;

    public AniList_Scalar list_actionIndex;

    public AniList_Scalar list_zPos;

    public AniKeyObj_ViewRes_Clip()
    {
        obj_kind = 25;
    }
}
