/*
 * Common fields of one animation link; AniLinkObj.AniUnLink uses link_kind to pick which subclass
 * to cast to.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniLinkBase
{
    public byte link_kind;

    //链接区从此序号帧起移植list:
    public short time_start;

    //start+len，即是此链接区结束帧号：
    public short time_len;
    //借用链接区的多少帧移植list:
    public short ani_offset;
}
