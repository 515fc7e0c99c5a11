/*
 * Simple rectangle key data that adds a scale track and three pixel-op tracks to the inherited
 * position track; its constructor sets kind 15 and creates no lists.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_Rect_Simp extends AniKeyObj_Simp
{
    public AniList_Pos list_scale;

    public short scale_x;
    public short scale_y;
    public byte pixelop_kind;
    public byte pixelop_value;
    public int pixelop_color;
    public byte rect_kind;
    public int pos_z;

    public AniList_Scalar list_pixelOp_value;
    public AniList_Scalar list_pixelOp_color;
    public AniList_Scalar list_pixelOp_kind;

    public AniKeyObj_Rect_Simp()
    {
        obj_kind = 15;
    }
}
