/*
 * Extended simple image-resource key data. On top of the inherited position track, the action,
 * alpha, flip, palette, image, part-image and pixel-op kind, value and color fields each get a
 * scalar track. The constructor creates none of them, so all nine start null; it sets kind 13.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_ViewRes_Simp_Ex extends AniKeyObj_Simp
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

    public AniList_Scalar list_actionIndex;

    public AniList_Scalar list_alphaIndex;
    public AniList_Scalar list_flip;
    public AniList_Scalar list_paletteIndex;
    public AniList_Scalar list_imgIndex;
    public AniList_Scalar list_imgPartIndex;
    public AniList_Scalar list_pixelOp_value;
    public AniList_Scalar list_pixelOp_color;
    public AniList_Scalar list_pixelOp_kind;

    public AniKeyObj_ViewRes_Simp_Ex()
    {
        obj_kind = 13;
    }
}
