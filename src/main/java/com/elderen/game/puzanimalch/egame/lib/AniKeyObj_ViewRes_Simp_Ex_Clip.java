/*
 * The extended simple image-resource fields combined with a clip rectangle: nine scalar tracks
 * plus position tracks for clip origin and size. The constructor sets only kind 14, so all eleven
 * tracks start null; pos_z has no track.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_ViewRes_Simp_Ex_Clip extends AniKeyObj_Simp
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

    public AniList_Scalar list_actionIndex;

    public AniList_Scalar list_alphaIndex;
    public AniList_Scalar list_flip;
    public AniList_Scalar list_paletteIndex;
    public AniList_Scalar list_imgIndex;
    public AniList_Scalar list_imgPartIndex;
    public AniList_Pos list_clip_xy;
    public AniList_Pos list_clip_wh;
    public AniList_Scalar list_pixelOp_value;
    public AniList_Scalar list_pixelOp_color;
    public AniList_Scalar list_pixelOp_kind;

    public AniKeyObj_ViewRes_Simp_Ex_Clip()
    {
        obj_kind = 14;

    }

}
