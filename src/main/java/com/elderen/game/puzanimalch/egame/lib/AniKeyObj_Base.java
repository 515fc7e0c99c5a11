/*
 * Base for the animated key objects: a kind tag, key range, position, anchor and a list of
 * animation links. The static helpers keep aniLinkList exactly aniLinkCount long by allocating a
 * new array on every insert or delete, so references to the old array go stale. The AniLink_
 * helpers build a link of one kind and append it at the end.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniKeyObj_Base {
	public byte obj_kind;	// item type to convert to oop form
	public short key_start;
	public short key_end;
	public int obj_tick;   // counting frame. represent total animation frame

	public int pos_x;
	public int pos_y;
	
	public short anchor_x;
	public short anchor_y;
	
	public byte   aniLinkCount;
	public AniLinkBase[] aniLinkList;
	
		
	public static void AddAniLink( AniKeyObj_Base pObj, AniLinkBase pAniLink, int nIdx)
	{
		// nIdx may range from 0 to the count, and larger indexes are ignored; inserting C at 1
		// into [A,B] gives [A,C,B].
		if(nIdx <= pObj.aniLinkCount)
		{
			AniLinkBase[] pNewList = new AniLinkBase[pObj.aniLinkCount + 1];
			
			int nCur = 0;
			for(int cnt=0; cnt<nIdx; cnt++)
				pNewList[nCur++] = pObj.aniLinkList[cnt];
			pNewList[nIdx] = pAniLink;
			nCur ++; 
			for(int cnt=nIdx; cnt<pObj.aniLinkCount; cnt++)
				pNewList[nCur++] = pObj.aniLinkList[cnt];
			
			pObj.aniLinkList = null;
			pObj.aniLinkList = pNewList;
			
			pObj.aniLinkCount += 1;
		}
	}
	
	public static void DeleteAniLink( AniKeyObj_Base pObj, int nIdx)
	{
		if(nIdx < pObj.aniLinkCount)
		{
			int nLinkCount = 0;
			AniLinkBase[] pNewList = new AniLinkBase[pObj.aniLinkCount - 1];
			
			// The slot is nulled first so the copy loop skips it and packs the remaining links in
			// order.
			pObj.aniLinkList[nIdx] = null;
			
			// copy list
			for(int cnt=0; cnt<pObj.aniLinkCount; cnt++)
			{
				if(pObj.aniLinkList[cnt] != null)
					pNewList[nLinkCount++] = pObj.aniLinkList[cnt]; 
			}
			
			pObj.aniLinkList = null;
			pObj.aniLinkList = pNewList;
				
			pObj.aniLinkCount -= 1;
			
		}
	}
	
	public static void DeleteLinkAll( AniKeyObj_Base pObj)
	{
		// Removes from the end so each call deletes a valid last index.
		while(pObj.aniLinkCount > 0)
			DeleteAniLink( pObj, pObj.aniLinkCount-1);
	
	}
	
	public static void AniUnLink(AniKeyObj_Base pObj, int kind, int ID)
	{
		// find out link--the position
		int cnt;
		// Finds the first link of the given kind whose id matches: aniListPack.id for kind 0, attr
		// for kind 1, listPack.id for kind 2. With no match, cnt ends equal to the count and
		// DeleteAniLink does nothing.
		for(cnt=0; cnt<pObj.aniLinkCount; cnt++)
		{
			if(pObj.aniLinkList[cnt].link_kind == kind)
			{
				if(kind == 0)
				{
					AniPackLink pLink = (AniPackLink) pObj.aniLinkList[cnt];
					if(pLink.aniListPack.id == ID)
						break;
				}
				else if(kind == 1)
				{
					AniLinkFreedom pLink = (AniLinkFreedom) pObj.aniLinkList[cnt];
					if(pLink.attr == ID)
						break;
				}
				else if(kind == 2)
				{
					AniFramePack pLink = (AniFramePack) pObj.aniLinkList[cnt];
					if(pLink.listPack.id == ID)
						break;
				}
			}
		}
		// delete the link
		DeleteAniLink(pObj, cnt);
	}
	
	public static void AniLink_AniList(AniKeyObj_Base pObj, AniList pAniList,
			int nAttr, int nTimeStart, int nTimeLength, int nOffset)
	{
		AniLinkFreedom  pNewLink= new AniLinkFreedom();
		
		pNewLink.time_start  = (short)nTimeStart;
		pNewLink.time_len    = (short)nTimeLength;
		pNewLink.ani_offset    = (short)nOffset;
		pNewLink.aniSrc		 = pAniList;
		pNewLink.attr		 = (byte)nAttr;
		
		AniKeyObj_Base.AddAniLink(pObj, pNewLink, pObj.aniLinkCount);
	}
	
	public static void AniLink_ListPack(AniKeyObj_Base obj, AniListPack listPack, int nTimeStart, int nTimeLength, int nOffset) {
		AniPackLink newLink = new AniPackLink();
		
		newLink.time_start  		= (short)nTimeStart;
		newLink.time_len    		= (short)nTimeLength;
		newLink.ani_offset		= (short)nOffset;
		newLink.aniListPack		= listPack;
		
		AniKeyObj_Base.AddAniLink(obj, newLink, obj.aniLinkCount);
	}
	
}
