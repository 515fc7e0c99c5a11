/*
 * Extended rectangle key data where each shear, perspective, flip, z, depth, corner and pixel2
 * field has a matching AniList_Scalar track. The constructor sets kind 29 and leaves all eleven
 * tracks null.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_Rect_Ex extends AniKeyObj
{
    public short shear_x;
    public short shear_y;
    public short perspect_h;
    public short perspect_v;
    public byte flip;
    public int pixel2_color;
    public byte pixel2_kind;
    public byte pixel2_value;
    public byte depth;
    public byte cornerRound;
    public int pos_z;

    /**
     * The tracks are optional, so code reading them has to allow for null.
     */
    public AniList_Scalar list_shear_x;
    public AniList_Scalar list_shear_y;
    public AniList_Scalar list_perspect_h;
    public AniList_Scalar list_perspect_v;
    public AniList_Scalar list_flip;
    public AniList_Scalar list_zPos;
    public AniList_Scalar list_depth;
    public AniList_Scalar list_cRound;
    public AniList_Scalar list_pixel2_kind;
    public AniList_Scalar list_pixel2_value;
    public AniList_Scalar list_pixel2_color;

    public AniKeyObj_Rect_Ex()
    {
        obj_kind = 29;
    }
}
