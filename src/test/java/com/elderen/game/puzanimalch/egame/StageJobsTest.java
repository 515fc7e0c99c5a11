package com.elderen.game.puzanimalch.egame;

import com.elderen.game.puzanimalch.egame.canvas.data.View_GameResult;
import com.elderen.game.puzanimalch.egame.data.CharacterManager;
import com.elderen.game.puzanimalch.egame.data.GameCharInfo_Hero;
import com.elderen.game.puzanimalch.egame.game.puzzle.GameMain;
import com.elderen.game.puzanimalch.egame.game.puzzle.GameMission;
import com.elderen.game.puzanimalch.egame.game.puzzle.GameTutorial;
import com.elderen.game.puzanimalch.egame.game.puzzle.Game_Puzzle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The stage jobs, played as a player does from mainActivity on: the prepare screen, a swap, an
 * item, the in-game menu, the first tutorial and the result.
 */
@RunWith(RobolectricTestRunner.class)
public class StageJobsTest {
	GameDriver game;
	GameCharInfo_Hero hero;

	// A first start: the title tapped, the first day's attendance bonus taken, the calendar
	void toCalendar() {
		game = new GameDriver().start();
		hero = CharacterManager.defaultHeroData;
		game.waitScreen(3, 300);
		game.frames(40);
		game.tap(360, 640);
		game.waitScreen(15, 200);
		game.frames(60);
		game.tap(360, 960);
		game.frames(20);
		game.back();
		game.waitScreen(4, 100);
		game.frames(10);
	}

	// A day of the calendar's first week (January), where View_MainMenuManager lays it out
	void tapDay(int day) {
		game.tap(80 + CharacterManager.GetWeekByMonthDay(0, day) * 95, 488);
		game.waitScreen(13, 100);
		game.frames(10);
	}

	// The day's stage started from its prepare screen and run until the board takes moves; with
	// bTutorialDone the save counts the first tutorial as done
	Game_Puzzle toStage(int day, boolean bTutorialDone) {
		toCalendar();
		if (bTutorialDone)
			Applet.SetCDataIndex(31, 1);
		tapDay(day);
		game.tap(360, 1010);
		game.waitScreen(50, 100);
		assertTrue(game.waitFor(StageJobsTest::takesMoves, 300));
		return GameMain.gamePuzzle;
	}

	// The countdown over, the game past its entry (keys count) and the board still
	static boolean takesMoves() {
		return GameMain.gameState == GameMain.GAME_STATE_RUN && GameMain.runState == 0 && GameMain.gamePuzzle.GetProcState() == Game_Puzzle.PROC_IDLE;
	}

	static int cellX(int i) {
		return GameMain.gamePuzzle.GetPosX_BlockIndex(i);
	}

	static int cellY(int i) {
		return GameMain.gamePuzzle.GetPosY_BlockIndex(i);
	}

	// Follows the hint the game would show (CheckNoMatchesBlock), one that lines up pigs, the
	// first stage's mission, when one turns up; then waits for the board to settle
	void playHint(Game_Puzzle pz) {
		int idx = -1, dir = -1;
		for (int t = 0; t < 40 && (idx < 0 || pz.block[idx].kind != 0); t++) {
			int h = pz.CheckNoMatchesBlock();
			if (h >= 0 && (idx < 0 || pz.block[h].kind == 0)) {
				idx = h;
				dir = pz.idleHelpDir;
			}
		}
		if (idx < 0) {
			// no move: the game reshuffles the board by itself
			game.frames(30);
			return;
		}
		int next = idx + (dir == 0 ? 8 : dir == 1 ? -1 : dir == 2 ? -8 : 1);
		game.drag(cellX(idx), cellY(idx), cellX(next), cellY(next));
		game.waitFor(() -> GameMain.gameState != GameMain.GAME_STATE_RUN || (pz.GetProcState() == Game_Puzzle.PROC_IDLE && pz.procState_tick > 2), 600);
	}

	@Test
	public void dayOpensPrepareAndStartPlaysItsStageForATicket() {
		toCalendar();
		hero.SetPreItemCnt(0, (byte) 1);		// a +5 turns booster bought before
		int tickets = hero.GetTicketCnt();
		tapDay(0);
		assertEquals(0, hero.GetCurStageStory());

		game.tap(180, 740);		// the +5 turns pre-item
		game.tap(360, 1010);	// Start
		game.waitScreen(50, 100);
		assertEquals(tickets - 1, hero.GetTicketCnt());
		assertEquals(0, hero.GetPreItemCnt(0));
		assertEquals(CharacterManager.missionArray[0] + 5, GameMain.gameMission.GetLimitCur());
		assertEquals(CharacterManager.missionArray[2], GameMain.gameMission.GetMissionCnt());
		assertEquals(CharacterManager.missionArray[3], GameMain.gameMission.GetMissionKind(0));
		assertEquals(CharacterManager.missionArray[4], GameMain.gameMission.GetMissionValue(0));
	}

	@Test
	public void swapThatMatchesScoresAndSpendsATurn() {
		Game_Puzzle pz = toStage(0, true);
		int turns = GameMain.gameMission.GetLimitCur();
		playHint(pz);
		assertEquals(turns - 1, GameMain.gameMission.GetLimitCur());
		assertTrue(GameMain.gameMission.GetScore() >= 60);
	}

	@Test
	public void itemErasesTheChosenBlock() {
		Game_Puzzle pz = toStage(0, true);
		hero.SetPlayItemCnt(0, (byte) 1);		// one "erase a block" item in the bag
		int turns = GameMain.gameMission.GetLimitCur();

		game.tap(205, 1230);		// item slot 0
		assertEquals(Game_Puzzle.PROC_ITEM_READY, pz.GetProcState());
		game.frames(10);
		int cell = 27;
		game.tap(cellX(cell), cellY(cell));
		game.tap(160, 1230);		// apply
		assertEquals(0, hero.GetPlayItemCnt(0));
		assertEquals(1, hero.GetGameItemUseCnt());
		assertTrue(game.waitFor(() -> pz.block[cell].state >= Game_Puzzle.BLK_STATE_DISAPPEAR, 100));
		assertEquals(turns, GameMain.gameMission.GetLimitCur());
	}

	@Test
	public void backOpensTheGameMenuThatResumesAndExits() {
		toStage(0, true);
		game.back();
		game.waitScreen(8, 50);
		game.frames(10);
		assertFalse(GameMain.timerPlay);

		game.tap(210, 920);		// resume
		game.waitScreen(50, 50);
		assertTrue(GameMain.timerPlay);
		assertEquals(GameMain.GAME_STATE_RUN, GameMain.gameState);

		game.back();
		game.waitScreen(8, 50);
		game.frames(10);
		game.back();			// back on the menu resumes too, and leaves the game open
		game.waitScreen(50, 50);
		assertFalse(game.controller.get().isFinishing());
		assertTrue(GameMain.timerPlay);

		game.frames(10);
		game.back();
		game.waitScreen(8, 50);
		game.frames(10);
		game.tap(210, 1040);	// exit: the game asks first
		game.waitScreen(50, 50);
		game.frames(10);
		assertEquals(GameMain.GAME_STATE_PAUSE, GameMain.gameState);
		game.tap(210, 840);		// yes
		game.waitScreen(4, 100);
	}

	@Test
	public void stageZeroOnAFreshSaveStartsTheFirstTutorial() {
		toStage(0, false);
		assertTrue(game.waitFor(() -> Applet.gameTutorial.step == 0, 50));
		assertEquals(GameTutorial.TUT_STEP_1_BASE, Applet.gameTutorial.tutorial);
		assertEquals(Applet.gameTutorial.txt_tut[0], Applet.gameTutorial.explainStr);
		// the scripted board: its third row holds 4 2 3 4 3 3 between fill cells
		int[] row = { 4, 2, 3, 4, 3, 3 };
		for (int i = 0; i < 6; i++)
			assertEquals(row[i], GameMain.gamePuzzle.block[17 + i].kind);

		game.frames(25);		// a step takes no key for its first 20 frames
		game.tap(360, 300);
		assertTrue(game.waitFor(() -> Applet.gameTutorial.step == 1, 20));
		assertEquals(Applet.gameTutorial.txt_tut[1], Applet.gameTutorial.explainStr);
	}

	// Every mission met and the last turn spent: the stage is won and its result screen opens
	void winNow() {
		for (int i = 0; i < GameMain.gameMission.GetMissionCnt(); i++)
			GameMain.gameMission.SetMissionGain(i, GameMain.gameMission.GetMissionValue(i));
		GameMain.gameMission.SetLimitCur(0);
		game.waitScreen(14, 1500);
	}

	@Test
	public void aWonStageFiresEverySpecialBlockLeftOnTheBoard() {
		Game_Puzzle pz = toStage(0, true);
		for (int i = 0; i < 6; i++)
			pz.block[i * 9].ChangeSpecial(1 + i % 4, 0);
		winNow();
		assertEquals(GameMission.GAME_RESULT_SUCCESS, GameMain.gameMission.GetGameResult());
		assertEquals(0, pz.CheckBlockSpecialCnt());
	}

	@Test
	public void aWonStageAddsItsOneAnimalToTheCollectionOnceThoughMenuIsTappedTwice() {
		toStage(0, true);
		GameMain.sceneControl.AddAnimals(0, 1);		// one animal went into the house
		winNow();
		assertTrue(game.waitFor(() -> Applet.gameResult.runState == View_GameResult.STATE_RUN, 300));
		assertEquals(1, hero.GetAnimalCnt());
		game.tap(420, 1105);	// Menu, and again as the result slides out
		game.tap(420, 1105);
		game.waitScreen(4, 100);
		assertEquals(1, hero.GetAnimalCnt());
	}

	@Test
	public void clearedStageSavesStarsAndScoreAndUnlocksTheNextDay() {
		Game_Puzzle pz = toStage(0, true);
		for (int i = 0; i < 60 && GameMain.gameState == GameMain.GAME_STATE_RUN; i++)
			playHint(pz);
		game.waitScreen(14, 600);
		assertTrue(game.waitFor(() -> Applet.gameResult.runState == View_GameResult.STATE_RUN, 300));	// applied
		int score = GameMain.gameMission.GetScore();
		int stars = GameMain.gameMission.GetMissionStep();
		assertEquals(GameMission.GAME_RESULT_SUCCESS, GameMain.gameMission.GetGameResult());
		assertTrue(stars > 0);

		game.restart();
		hero = CharacterManager.defaultHeroData;
		assertEquals(stars, hero.GetStarStory(0));
		assertEquals(score, hero.GetScoreStory(0));
		assertEquals(1, Applet.GetCDataIndex2(0));

		// the same day again: no bonus, straight to the calendar, where day 2 now opens
		game.waitScreen(3, 300);
		game.frames(40);
		game.tap(360, 640);
		game.waitScreen(4, 100);
		game.frames(10);
		tapDay(1);
		assertEquals(1, hero.GetCurStageStory());
	}
}
