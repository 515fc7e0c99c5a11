/*
 * Extended image-resource key data in which every adjustable field has its own scalar track,
 * including shear, perspective, alpha, flip, palette and the image indices. The constructor sets
 * kind 26 and nothing else, so all eleven tracks stay null until assigned.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_ViewRes_Ex extends AniKeyObj
{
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

    public AniKeyObj_ViewRes_Ex()
    {
        obj_kind = 26;
    }
}
