/*
 * Fixed image-resource key data without tracks or alpha; its constructor sets kind 1.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_ViewRes_Base extends AniKeyObj_Base
{
    public byte img_index;
    public byte pal_index;
    public byte action_index;
    public short partImg_index;
    public byte flip;
    public int pos_z;

    public AniKeyObj_ViewRes_Base()
    {
        obj_kind = 1;
    }
}
