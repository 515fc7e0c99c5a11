/*
 * Keeps an ordered array of animation links plus a tick. AniLink_ListPack and AniLink_AniList
 * build links and append them through AddAniLink. AniUnLink finds a link by kind and key and
 * removes it through DeleteAniLink. Each insert or delete replaces aniLinkList with a new array
 * one entry longer or shorter.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniLinkObj
{
    public byte aniLinkCount;
    public int tick;
    public AniLinkBase[] aniLinkList;

    public static void SetTick(AniLinkObj pThis, int _tick)
    {
        pThis.tick = _tick;
    }

    public static void Reset(AniLinkObj pThis)
    {
        pThis.tick = 0;

        DeleteLinkAll(pThis);
    }

    public static void AniLink_ListPack(AniLinkObj pThis, AniListPack pack, int frame_start, int frame_len, int ani_offset)
    {
        AniPackLink newObj = new AniPackLink();
        // The frame values are narrowed to short, so anything outside -32768..32767 wraps.
        newObj.time_start = (short) frame_start;
        newObj.time_len = (short) frame_len;
        newObj.ani_offset = (short) ani_offset;
        newObj.aniListPack = pack;

        // Passing the current count as the index appends the link at the end.
        AddAniLink(pThis, newObj, pThis.aniLinkCount);
    }

    public static void AniLink_AniList(AniLinkObj pThis, AniList list, int attr, int frame_start, int frame_len, int ani_offset)
    {
        AniLinkFreedom newObj = new AniLinkFreedom();
        newObj.time_start = (short) frame_start;
        newObj.time_len = (short) frame_len;
        newObj.ani_offset = (short) ani_offset;
        newObj.aniSrc = list;
        // attr is narrowed to byte; AniUnLink matches on it for kind 1 links.
        newObj.attr = (byte) attr;

        AddAniLink(pThis, newObj, pThis.aniLinkCount);

    }

    public static void AddAniLink(AniLinkObj pThis, AniLinkBase aniLink, int index)
    {
        // An index above aniLinkCount is ignored; valid indexes run from 0 to the count inclusive.
        // For example, inserting X at 1 into [A, B] gives [A, X, B].
        if (index <= pThis.aniLinkCount)
        {
            AniLinkBase[] list = new AniLinkBase[pThis.aniLinkCount + 1];

            int i;
            for (i = 0; i < index; i++)
                list[i] = pThis.aniLinkList[i];

            list[index] = aniLink;

            for (i = index; i < pThis.aniLinkCount; i++)
                list[i + 1] = pThis.aniLinkList[i];

            pThis.aniLinkList = null;

            pThis.aniLinkList = list;
            pThis.aniLinkCount++;
        }
    }

    public static void AniUnLink(AniLinkObj pThis, int link_kind, int param)
    {
        int i;
        // Stops at the first link whose kind matches and whose key equals param: the pack id for
        // kind 0, attr for kind 1, and listPack id for kind 2.
        for (i = 0; i < pThis.aniLinkCount; i++)
        {
            if (pThis.aniLinkList[i].link_kind == link_kind)
            {
                if (link_kind == 0)
                {
                    if (((AniPackLink) pThis.aniLinkList[i]).aniListPack.id == param)
                        break;
                } else if (link_kind == 1)
                {
                    if (((AniLinkFreedom) pThis.aniLinkList[i]).attr == param)
                        break;
                } else if (link_kind == 2)
                {
                    if (((AniFramePack) pThis.aniLinkList[i]).listPack.id == param)
                        break;
                }
            }
        }
        // If nothing matched, i equals aniLinkCount, and DeleteAniLink ignores that index, so no
        // link is removed.
        DeleteAniLink(pThis, i);
    }

    public static void DeleteAniLink(AniLinkObj pThis, int index)
    {
        if (index < pThis.aniLinkCount)
        {
            int count = 0;

            AniLinkBase[] list = new AniLinkBase[pThis.aniLinkCount - 1];

            //单独将此删除,再重新整理
            pThis.aniLinkList[index] = null;

            // Copying the non-null entries in order closes the gap; deleting index 1 from [A, X,
            // B] gives [A, B].
            for (int i = 0; i < pThis.aniLinkCount; i++)
            {
                if (pThis.aniLinkList[i] != null)
                    list[count++] = pThis.aniLinkList[i];
            }

            pThis.aniLinkList = null;

            pThis.aniLinkList = list;
            pThis.aniLinkCount--;
        }

    }

    public static void DeleteLinkAll(AniLinkObj pThis)
    {
        // Removes the last entry on each pass, so a non-empty list ends as a zero-length array
        // rather than null.
        while (pThis.aniLinkCount > 0)
            DeleteAniLink(pThis, pThis.aniLinkCount - 1);
    }

}
