/*
 * Rectangle key data with per-frame tracks for z position, depth and corner rounding; the
 * constructor only sets kind 28, so every track starts null.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_Rect extends AniKeyObj
{
    public int pixel2_color;
    public byte pixel2_kind;
    public byte pixel2_value;
    public byte depth;
    public byte cornerRound;
    public int pos_z;

    public AniList_Scalar list_zPos;
    public AniList_Scalar list_depth;
    public AniList_Scalar list_cRound;

    public AniKeyObj_Rect()
    {
        obj_kind = 28;
    }
}
