/*
 * The extended image-resource fields plus a clip rectangle. Besides the eleven scalar tracks, it
 * has two position tracks that can drive the clip origin and the clip size. The constructor sets
 * only kind 27, so every track starts null.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_ViewRes_Ex_Clip extends AniKeyObj
{
    public short clip_x;
    public short clip_y;
    public short clip_width;
    public short clip_height;
    public byte img_index;
    public byte pal_index;
    public byte action_index;
    public short partImg_index;
    public short shear_x;
    public short shear_y;
    public short perspect_h;
    public short perspect_v;
    public byte flip;
    public byte alpha_index;
    public int pos_z;

    public AniList_Scalar list_actionIndex;

    public AniList_Scalar list_zPos;
    public AniList_Scalar list_shear_x;
    public AniList_Scalar list_shear_y;
    public AniList_Scalar list_perspect_h;
    public AniList_Scalar list_perspect_v;
    public AniList_Scalar list_alphaIndex;
    public AniList_Scalar list_flip;
    public AniList_Scalar list_paletteIndex;
    public AniList_Scalar list_imgIndex;
    public AniList_Scalar list_imgPartIndex;
    /**
     * Clip origin and clip size each animate as one pair through an AniList_Pos, unlike the scalar
     * clip fields above.
     */
    public AniList_Pos list_clip_xy;
    public AniList_Pos list_clip_wh;

    public AniKeyObj_ViewRes_Ex_Clip()
    {
        obj_kind = 27;
    }
}
