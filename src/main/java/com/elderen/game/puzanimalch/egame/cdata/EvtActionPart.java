/*
 * Holds one queued game event: its kind, user, seven integer parameters, tick counters, run state
 * and pause flag, plus slots for the animations and images it draws. GameEvtAction keeps a fixed
 * array of these and closes gaps with copy when an event is removed.
 */
package com.elderen.game.puzanimalch.egame.cdata;

import com.elderen.game.puzanimalch.egame.lib.AniContainer;
import com.elderen.game.puzanimalch.egame.lib.myImage;

public class EvtActionPart
{
	/**
	 * These sizes are not final. The constructor sizes the arrays from them and copy loops over
	 * them, so they must not change once parts exist.
	 */
	public static int EVEACT_ANI_MAXNUM = 2;
	public static int EVEACT_IMG_MAXNUM = (2+6);

	// Run states: an event enters OUT, then RUN; SKIP and ESCAPE end it
	public static final int RUN_STATE_RUN = 0;
	public static final int RUN_STATE_OUT = 1;
	public static final int RUN_STATE_SKIP = 2;
	public static final int RUN_STATE_ESCAPE = 3;

	public AniContainer []aniContainer;
	public myImage []ppImg;

	public int mEventKind;
	public int mEventUser;

	public int mEventParam;
	public int mEventParam_2;
	public int mEventParam_3;
	public int mEventParam_4;
	public int mEventParam_5;
	public int mEventParam_6;
	public int mEventParam_7;

	/**
	 * GameEvtAction.ChangeRunState resets this to 0 whenever the event moves to a new run state.
	 */
	public int mTick;
	public int mStackTick;
	public int runState;
	public int maxTick;
	/**
	 * GameEvtAction.Free ORs this flag across the remaining events to rebuild its own pause flag.
	 */
	public boolean bGamePause;

	public int skipOutTick;
	
	/* değişkenleri başlatmak */
	public EvtActionPart() {
		aniContainer =  new AniContainer[EVEACT_ANI_MAXNUM];
		ppImg = new myImage[EVEACT_IMG_MAXNUM];
	}

	/**
	 * Shallow copy: the animation and image slots get the same object references as obj, while
	 * this part keeps its own arrays.
	 */
	public void copy(EvtActionPart obj) {
		this.mEventKind = obj.mEventKind;
		this.mEventUser = obj.mEventUser;
		this.mEventParam = obj.mEventParam;
		this.mEventParam_2 = obj.mEventParam_2;
		this.mEventParam_3 = obj.mEventParam_3;
		this.mEventParam_4 = obj.mEventParam_4;
		this.mEventParam_5 = obj.mEventParam_5;
		this.mEventParam_6 = obj.mEventParam_6;
		this.mEventParam_7 = obj.mEventParam_7;
		this.mTick = obj.mTick;
		this.mStackTick = obj.mStackTick;
		this.runState = obj.runState;
		this.bGamePause = obj.bGamePause;
		this.maxTick = obj.maxTick;
		this.skipOutTick = obj.skipOutTick;
		for(int i=0; i<EVEACT_ANI_MAXNUM; i++)
			this.aniContainer[i] = obj.aniContainer[i];
		for(int i=0; i<EVEACT_IMG_MAXNUM; i++)
			this.ppImg[i] = obj.ppImg[i];
	}
}
