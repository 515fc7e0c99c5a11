/*
 * Manages up to 10 active events in a packed array of EvtActionPart slots, where the first
 * eventCnt entries are live. EvtAction holds the per-event logic and receives this container on
 * every call. init must run first because it creates the slots. Removing an event releases its
 * images, shifts later entries down by copy, and recomputes the pause flag from the events left.
 */
package com.elderen.game.puzanimalch.egame.cdata;

import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.game.EvtAction;

public class GameEvtAction {
	public static final int GAME_EVENT_MAXNUM = 10;

	public EvtAction evtAction;
	public int restoreVal;
	public EvtActionPart[] eventPart;

	public int eventCnt;
	public boolean bAction;
	public boolean bGamePause;

	public GameEvtAction() {
		evtAction = new EvtAction();
	}

	public void init() {
		eventPart = new EvtActionPart[GAME_EVENT_MAXNUM];
		for(int i=0; i<GAME_EVENT_MAXNUM; i++)
			eventPart[i] = new EvtActionPart();

		bGamePause = false;
		bAction = false;
		eventCnt = 0;
		for (int i = 0; i < GAME_EVENT_MAXNUM; i++) {
			for (int j = 0; j < EvtActionPart.EVEACT_ANI_MAXNUM; j++)
				eventPart[i].aniContainer[j] = null;
			for (int j = 0; j < EvtActionPart.EVEACT_IMG_MAXNUM; j++)
				eventPart[i].ppImg[j] = null;
		}
	}

	public boolean InputKey(int iKeyState) {
		return evtAction.InputKey(this, iKeyState);
	}

	public void Set(int user, int evt, int param, int param_2, int param_3, int param_4, int param_5, int param_6, int param_7) {
		evtAction.Set(this, user, evt, param, param_2, param_3, param_4, param_5, param_6, param_7);
	}

	/**
	 * The tick is cleared before EvtAction reacts, so its handler sees the new state starting at
	 * tick 0.
	 */
	public void ChangeRunState(int cnt, int state) {
		eventPart[cnt].runState = state;
		eventPart[cnt].mTick = 0;

		evtAction._ChangeRunState(this, cnt, state);
	}

	public void ForceExit() {
		evtAction._ForceExit(this);
	}

	/* dizideki tüm öğelerin silinmesi */
	public void FreeAll() {
		// Walks from the last entry, so each Free removes the tail and nothing needs shifting.
		for (int i = eventCnt - 1; i >= 0; i--)
			Free(i);
	}

	/* öğeyi diziden silmek */
	public void Free(int cnt) {
		ImgRelease(cnt);
		
		if (eventCnt > 1) {
			EvtActionPart p1 = null;
			EvtActionPart p2 = null;
			int i;
			// Example: with eventCnt 3, Free(0) copies slot 1 into slot 0 and slot 2 into slot 1,
			// leaving two live events.
			for (i = cnt; i < eventCnt - 1; i++) {
				p1 = eventPart[i];
				p2 = eventPart[i+1];
				p1.copy(p2);
			}

			eventCnt--;

			// The pause flag is cleared and rebuilt as the OR of the remaining events' flags, so
			// it stays set only if one of them pauses the game.
			if (bGamePause) {
				bGamePause = false;
				for (i = 0; i < eventCnt; i++) {
					p1 = eventPart[i];
					bGamePause |= p1.bGamePause;
				}
			}
		} else {
			// Freeing the only event also clears the action and pause flags, so Run returns false
			// until a new event is set.
			eventCnt = 0;
			bAction = false;
			bGamePause = false;
		}
	}

	public void ImgReleaseAll() {
		for (int i = 0; i < eventCnt; i++)
			ImgRelease(i);
	}

	public void ImgRelease(int cnt) {
		EvtActionPart pEvt = eventPart[cnt];
		//pEvt.ppImg를 해제함
		int i;
		for (i = 0; i < EvtActionPart.EVEACT_ANI_MAXNUM; i++) {
			cons.SAFE_DELETE_ANICONTAINER(pEvt.aniContainer[i]);
			pEvt.aniContainer[i] = null;
		}
		for (i = 0; i < EvtActionPart.EVEACT_IMG_MAXNUM; i++) {
			cons.SAFE_DELETE_IMAGE(pEvt.ppImg[i]);
			pEvt.ppImg[i] = null;
		}

		evtAction._ImgRelease(pEvt);
	}

	// 이벤트의 메인 부분
	public boolean Run() {
		// With no active event, Run returns false without calling EvtAction.
		if (bAction == false)
			return false;
		return evtAction.Run(this);
	}

	// 이벤트를 그리기.
	public void Draw() {
		evtAction.Draw(this);
	}
}
