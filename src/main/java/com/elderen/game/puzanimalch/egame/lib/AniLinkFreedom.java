/*
 * Link to a single AniList, matched by attr when unlinking; its constructor sets kind 1.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniLinkFreedom extends AniLinkBase
{
    public AniList aniSrc;
    public byte attr;

    public AniLinkFreedom()
    {
        link_kind = 1;
    }
}
