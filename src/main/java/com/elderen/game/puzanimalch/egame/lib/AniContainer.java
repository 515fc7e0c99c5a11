/*
 * Holds one playing animation: a root key object, its resources, camera and wrap lists, and a tick
 * counter. Update, called each frame, drops animation links whose time window has passed, advances
 * the tick and frees resources whose end frame the root object has passed. The two lookups resolve
 * a wrap index to its part list or to a single part. The constructor leaves every list null, so
 * aniObj, the lists and their counts must be filled before use.
 */
package com.elderen.game.puzanimalch.egame.lib;

import com.elderen.game.puzanimalch.egame.ResourceManager;

public class AniContainer extends myViewRes {

	public AniKeyObj_Base aniObj;
	public short[] res_id_List;
	public short[] res_use_idx;
	public short[] res_end_frame;
	
	public byte resCount;

	public byte run_state;	// 0: normal playing, 2: finish
		
	public byte curCameraIndex;	    // for search camera
	public byte cameraListCount;
	public AniKeyObj_Base[] cameraList;
	
	public int tick; // current playing time
	
	public byte curWrapIndex; 	  // for search system
	public byte wrapCount;

//------------------- memory for update below ------
	public AniKeyObj_Base[] wrapList_mid2;
	public myViewRes[] resList_mid;
	
	public AniContainer()
	{
		super();
		wrapCount  = 0;
		cameraListCount = 0;
		curWrapIndex = 0;
		curCameraIndex = -1;
		resCount = 0;
		// Starts at -1 so the first Update in the playing state brings it to 0.
		tick = -1;
		
		aniObj = null;
		cameraList = null;
		resList_mid = null;
		wrapList_mid2 = null;
		
	}
	
	/**
	 * Returns 1 when pCon is null or run_state is 2 (finished), and 0 for any other run_state.
	 * Expired links are removed even in the finished state, before the early return.
	 */
	public static int Update(AniContainer pCon) {
		int nRtn = 1;
		
		if(pCon != null)
		{
			// -------- del frame-linker very time loop
			if(pCon.aniObj != null && pCon.aniObj.aniLinkCount > 0) {
				// ani-link check--un-link
				for(int cnt_1=0; cnt_1<pCon.aniObj.aniLinkCount; cnt_1++)
				{
					AniLinkBase  pLink = pCon.aniObj.aniLinkList[cnt_1];
					// A link ends once the tick passes start plus length; with start 10 and length
					// 5 it is removed when the tick reaches 16. cnt_1 steps back because
					// DeleteAniLink compacts the list.
					if(pLink.time_start + pLink.time_len < pCon.tick)
					{
						AniKeyObj_Base.DeleteAniLink( pCon.aniObj, cnt_1);
						cnt_1--;
					}
				}
			}
			//-------- res-list, destroy immediately when play over
			if(pCon.run_state == 0) // normal playing state..
			{
				pCon.tick ++;
				
				{
					// Resource expiry follows the root object's obj_tick, not the container tick.
					// An end_frame of 0 or less keeps the resource for the whole playback.
					int tick = pCon.aniObj.obj_tick;
					for(int cnt=0; cnt<pCon.resCount; cnt++)
					{
						if(pCon.resList_mid[cnt] != null )
						{
							if(pCon.resList_mid[cnt].end_frame > 0 
								&& tick > pCon.resList_mid[cnt].end_frame)
							{
								ClbLoader.DeleteMyViewResource(pCon.resList_mid[cnt], ResourceManager.imgResHashTable); 
								pCon.resList_mid[cnt] = null;
							}
						}
					}
				}
			}
			else if(pCon.run_state == 2) // total finish state...
			{
				nRtn = 1;
				return nRtn;
			}
			
			nRtn = 0;
		}
		
		return nRtn;
		
	}


	public static AniKeyObj_Base[] getPartLists_byIndex(AniContainer pCon, int nWrapIdx) {
		
		// Only the upper bound is checked, so the caller must pass a non-negative index. obj_kind
		// values 0, 22, 23, 9 and 10 are the wrap types with a part list; any other kind yields
		// null.
		if(nWrapIdx >= pCon.wrapCount)
			return null;
		
	// update mid2ptr-> also direct to item
		AniKeyObj_Base  pWrapObj = pCon.wrapList_mid2[nWrapIdx];
		switch(pWrapObj.obj_kind) {
			case 0:
			{
				AniKeyObj_Wrap_Base pWrapBase = (AniKeyObj_Wrap_Base)pWrapObj;		
				return pWrapBase.partList;
			}
			case 22:
			{
				AniKeyObj_Wrap			pWrap = (AniKeyObj_Wrap)pWrapObj;		
				return pWrap.partList;
			}
			case 23:
			{
				AniKeyObj_Wrap_Ex	pWrap_ex = (AniKeyObj_Wrap_Ex)pWrapObj;
				return pWrap_ex.partList;
			}
			case 9:
			{
				AniKeyObj_Wrap_Simp  pWrap_simp = (AniKeyObj_Wrap_Simp)pWrapObj;
				return pWrap_simp.partList;
			}
			case 10:
			{
				AniKeyObj_Wrap_Simp_Ex  pWrap_simp_ex = (AniKeyObj_Wrap_Simp_Ex)pWrapObj;
				return pWrap_simp_ex.partList;
			}
		}
		return null;
	}
	
	
	public static AniKeyObj_Base getPartObj_byIndex(AniContainer pCon, int nWrapIdx, int nPartIdx) {
		if(nWrapIdx >= pCon.wrapCount)
			return null;
		
		AniKeyObj_Base[] pPartList = null;
		AniKeyObj_Base pWrapObj = pCon.wrapList_mid2[nWrapIdx];
		
		switch(pWrapObj.obj_kind){
			case 0 : {
				AniKeyObj_Wrap_Base wrapBase = (AniKeyObj_Wrap_Base)pWrapObj;
				pPartList = wrapBase.partList;
			} break;
			case 23 : {
				AniKeyObj_Wrap_Ex wrapEx = (AniKeyObj_Wrap_Ex)pWrapObj;
				pPartList = wrapEx.partList;
			} break;
			case 22 : {
				AniKeyObj_Wrap wrapNor = (AniKeyObj_Wrap)pWrapObj;
				pPartList = wrapNor.partList;
			} break;
			case 9 : {
				AniKeyObj_Wrap_Simp wrapSimp = (AniKeyObj_Wrap_Simp)pWrapObj;
				pPartList = wrapSimp.partList;
			} break;
			case 10 : {
				AniKeyObj_Wrap_Simp_Ex wrapSimpEx = (AniKeyObj_Wrap_Simp_Ex)pWrapObj;
				pPartList = wrapSimpEx.partList;
			} break;
		}
		
		// nPartIdx is not range checked, so it must lie within the wrap's part list.
		if(pPartList != null)
			return pPartList[nPartIdx];
		
		return null;
	}
	
}
