/*
 * The same fixed image-resource fields as the base variant, plus a clip rectangle given as x, y,
 * width and height in shorts; the constructor sets kind 2.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_ViewRes_Base_Clip extends AniKeyObj_Base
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
    public int pos_z;

    public AniKeyObj_ViewRes_Base_Clip()
    {
        obj_kind = 2;
    }
}
