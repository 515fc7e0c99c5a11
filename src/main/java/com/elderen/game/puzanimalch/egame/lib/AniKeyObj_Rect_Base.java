/*
 * Fixed rectangle key data with scale, pixel-op settings and z position but no tracks; its
 * constructor sets kind 3.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_Rect_Base extends AniKeyObj_Base
{
    public short scale_x;
    public short scale_y;
    public byte rect_kind;
    public byte pixelop_kind;
    public byte pixelop_value;
    public int pixelop_color;
    public int pos_z;

    public AniKeyObj_Rect_Base()
    {
        obj_kind = 3;
    }
}
