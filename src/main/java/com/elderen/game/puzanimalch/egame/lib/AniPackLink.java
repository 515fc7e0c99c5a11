/*
 * Link holding an AniListPack; the constructor sets link_kind to 0.
 */
package com.elderen.game.puzanimalch.egame.lib;

//动画包
public class AniPackLink extends AniLinkBase 
{
	public AniListPack aniListPack;
	public AniPackLink()
	{
		link_kind = 0;
	}
}
