/*
 * Simple image-resource key data: image, palette, action and part indices with flip, alpha, a
 * pixel operation and z. It also has tracks for the pixel-op kind, value and color; the
 * constructor sets kind 11.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_ViewRes_Simp extends AniKeyObj_Simp
{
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

    public AniKeyObj_ViewRes_Simp()
    {
        obj_kind = 11;
    }
}
