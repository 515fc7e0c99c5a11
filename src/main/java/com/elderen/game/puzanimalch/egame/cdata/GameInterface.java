/*
 * Declares the contract of a game scene: process and step state, loading and freeing resources,
 * start and setup, per-frame update and painting, and tutorial and effect drawing. It also covers
 * saving, loading and deleting files by type, slot and number, touch and key input, and the
 * mission gauge and chip counters.
 */
package com.elderen.game.puzanimalch.egame.cdata;

public interface GameInterface
{
	void		ChangeProcState(int procId);
	int		GetProcState();

	int		GetStepState();
	/**
	 * Sets three step levels in one call: process, sub-step and debug step.
	 */
	void		SetStepState(int procState, int subStepState, int dbgStepState);
	boolean	LoadResource(int param);
	boolean	FreeResource(int param);

	void		GameStart();

	boolean	InitSetting(int param);

	void		Update();
	void		UpdateProcState();

	void		Paint();

	void		DrawTutorial(int effectUnit, int effectIndex, int tutoDelay);
	void		DrawEffect();

	boolean	LoadFile(int fileType, int fileSlot, int fileNum);
	boolean	SaveFile(int fileType, int fileSlot, int fileNum);
	boolean	DeleteFile(int fileType, int fileSlot, int fileNum);

	int		CheckButton(int clickMode, int remakePos);
	void		SetTouch(int key);
	boolean	TouchClick(int b1, int b2);
	boolean	TouchDrag(int b1, int b2);
	boolean	TouchRelease(int b1, int b2);
	boolean	InputProcess(int key);

	int		GetMissionGageCnt_Game();
	int		GetMissionGageMaxCnt_Game();
	void		SetMissionGageCnt_Game(short cnt);
	void		AddMissionGageCnt_Game(int cnt);

	long		GetChipCount_Game();
	void		SetChipCount_Game(long cnt);
	void		AddChipCount_Game(long cnt);

	long		GetCurChip_Game();
	void		SetCurChip_Game(long val);
	void		AddCurChip_Game(long val);

	void		ApplyAddChipCount();
	void		ApplyBettingUp();
}
