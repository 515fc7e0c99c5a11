/*
 * Shared fields for every _Simp key-object class shown here: a resource kind, a position track and
 * a short of bits.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_Simp extends AniKeyObj_Base
{
    public byte res_kind;
    public AniList_Pos list_pos;

    //混合运算位
    public short aniCalcBit;
}
