/*
 * The simple image-resource variant with an added clip rectangle of four shorts. Only the three
 * pixel-op tracks are declared here, and the clip has no track, unlike the extended clip variant.
 * The constructor sets kind 12.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_ViewRes_Simp_Clip extends AniKeyObj_Simp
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
    public int pixel_color;
    public byte pixel_kind;
    public byte pixel_value;
    public int pos_z;

    public AniList_Scalar list_pixelOp_value;
    public AniList_Scalar list_pixelOp_color;
    public AniList_Scalar list_pixelOp_kind;

    public AniKeyObj_ViewRes_Simp_Clip()
    {
        obj_kind = 12;
    }
}
