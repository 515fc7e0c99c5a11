/*
 * Polygon key data on top of the simple key fields; its constructor tags the object with kind 16.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_Poly_Simp extends AniKeyObj_Simp
{
    public AniList_Pos[]        //4
                                list_vertex;

    public byte vertex_num;
    public short[] vertex;  //4*2
    public byte poly_kind;
    public byte pixelop_kind;
    public byte pixelop_value;
    public int pixelop_color;
    public int pos_z;

    public AniList_Scalar list_pixelOp_value;
    public AniList_Scalar list_pixelOp_color;
    public AniList_Scalar list_pixelOp_kind;

    public AniKeyObj_Poly_Simp()
    {
        // Room for four x,y vertex pairs, matching the four track slots below.
        vertex = new short[8];

        obj_kind = 16;
        // Four track slots, each null until set elsewhere.
        list_vertex = new AniList_Pos[4];
    }
}
