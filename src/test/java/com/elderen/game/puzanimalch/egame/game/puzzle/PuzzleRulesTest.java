package com.elderen.game.puzanimalch.egame.game.puzzle;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.GameDriver;
import com.elderen.game.puzanimalch.egame.data.CharacterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The puzzle's rules, on boards laid out through the puzzle's own blocks once a stage runs (as
 * GameTutorial.ChangeBlocks lays out its boards) and played with the player's drags.
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzleRulesTest {
	GameDriver game;
	Game_Puzzle pz;

	// A stage entered as the prepare screen enters it, the tutorials done; stage 18 has no
	// obstacles and two missions (koala, pig) that these boards don't reach
	void play(int stage) {
		game = (game == null) ? new GameDriver().start() : game.restart();
		game.waitScreen(3, 300);
		Applet.SetCDataIndex(31, 5);
		CharacterManager.defaultHeroData.SetCurStageStory(stage);
		Applet.popCanvasStackAll();
		Applet.postScreenChange(50, 0, 1, 0);
		game.waitScreen(50, 50);
		pz = GameMain.gamePuzzle;
		idle();
	}

	// Until the board takes a move again, with nothing on its way to the score
	void idle() {
		assertTrue(game.waitFor(() -> GameMain.gameState == GameMain.GAME_STATE_RUN && GameMain.runState == 0
				&& pz.GetProcState() == Game_Puzzle.PROC_IDLE && pz.procState_tick > 2 && GameMain.moveApplyEffect.listCnt == 0, 600));
	}

	// Kinds (column + 2 row) % 5 hold no line and no move (a board left so after a fall is
	// reshuffled); kind goes on cells
	void board(int kind, int... cells) {
		for (int i = 0; i < 64; i++) {
			pz.block[i].kind = (short) ((i % 8 + 2 * (i / 8)) % 5);
			pz.block[i].ChangeSpecial(0, 0);
		}
		for (int c : cells)
			pz.block[c].kind = (short) kind;
	}

	// The player's drag of a block onto its neighbour
	void swap(int from, int to) {
		game.drag(pz.GetPosX_BlockIndex(from), pz.GetPosY_BlockIndex(from), pz.GetPosX_BlockIndex(to), pz.GetPosY_BlockIndex(to));
	}

	void untilFall() {
		assertTrue(game.waitFor(() -> pz.GetProcState() == Game_Puzzle.PROC_FALL, 200));
	}

	@Test
	public void linesMakeSpecialBlocksAndScore() {
		play(18);
		// each case: the cells of kind 6, then the one of them dragged onto cell 27 (row 3,
		// column 3), the special left on 27, the score of the match and the blocks it clears
		int[][] cases = {
			{ 25, 26, 35,					35, 0, 60, 3 },		// 3 in a row: cleared, no special
			{ 25, 26, 28, 35,				35, 2, 120, 3 },	// 4 in a row: an arrow across it
			{ 11, 19, 35, 28,				28, 1, 120, 3 },	// 4 in a column
			{ 25, 26, 28, 29, 35,			35, 3, 260, 4 },	// 5: a cross
			{ 25, 26, 35, 43, 28,			28, 2, 120, 4 },	// 3 across 3: one line of 4
			{ 25, 26, 28, 29, 35, 43, 19,	19, 4, 320, 6 },	// 5 across 3: 6, lightning
		};
		for (int[] c : cases) {
			int n = c.length - 4;
			board(6, java.util.Arrays.copyOf(c, n));
			int score = GameMain.gameMission.GetScore();
			swap(c[n], 27);
			assertTrue(game.waitFor(() -> GameMain.gameMission.GetScore() != score, 100));
			assertEquals(c[n + 2], GameMain.gameMission.GetScore() - score);
			untilFall();
			assertEquals(c[n + 1], pz.block[27].special);
			assertEquals(c[n + 3], cleared(0, 64, 1));
			idle();
		}

		// an arrow older than two seconds goes off when it is matched: its column is cleared
		board(6, 25, 26, 35);
		pz.block[25].ChangeSpecial(Game_Puzzle.BLK_SPECIAL_VIRT, 100);
		swap(35, 27);
		untilFall();
		assertEquals(8, cleared(1, 64, 8));
	}

	// Cells from first up to end in steps of step that are emptied or on their way out
	int cleared(int first, int end, int step) {
		int n = 0;
		for (int i = first; i < end; i += step)
			if (pz.block[i].kind == -1 || pz.block[i].state >= Game_Puzzle.BLK_STATE_DISAPPEAR)
				n++;
		return n;
	}

	@Test
	public void blocksFallRefillAndCascadeIntoCombos() {
		play(18);
		// a column of 3 (11, 19 and 28 dragged onto 27) whose fall brings the 5 of 35 down to
		// 11, beside the 5s of 9 and 10
		board(6, 11, 19, 28);
		for (int c : new int[] { 9, 10, 35 })
			pz.block[c].kind = 5;
		swap(28, 27);
		assertTrue(game.waitFor(() -> GameMain.gameMission.GetScore() > 0, 100));
		assertEquals(60, GameMain.gameMission.GetScore());

		untilFall();
		assertTrue(game.waitFor(() -> pz.GetProcState() != Game_Puzzle.PROC_FALL, 200));
		// column 3 came down 3 rows and was refilled from the top
		int[] column = { 5, 3, 0, 2 };
		for (int r = 0; r < 4; r++)
			assertEquals(column[r], pz.block[11 + r * 8].kind);
		assertEquals(0, pz.GetBlockKindSame(-1));

		// the cascade's row of 5s scores as a combo: 3 blocks and 30 c (c + 1) for combo c
		Game_Puzzle.MatchedSameBlock[] cascade = new Game_Puzzle.MatchedSameBlock[1];
		assertTrue(game.waitFor(() -> (cascade[0] = scoredGroupWith(9)) != null, 200));
		int combo = cascade[0].comboCnt;
		assertTrue(combo >= 1);
		assertEquals(60 + 30 * combo * (combo + 1), cascade[0].score);
	}

	// The matched group holding the cell, once it has been scored
	Game_Puzzle.MatchedSameBlock scoredGroupWith(int cell) {
		Game_Puzzle.MatchedBlockManager m = pz.matchBlockManager;
		for (int k = 0; k < m.sameMatchedBlockCnt; k++) {
			Game_Puzzle.MatchedSameBlock g = m.sameMatchedBlock[k];
			for (int l = 0; l < g.sameBlocksCnt && g.state >= Game_Puzzle.MatchedSameBlock.STATE_START; l++)
				for (int b = 0; b < g.sameBlocks[l].blockCount; b++)
					if (g.sameBlocks[l].blocksIndex[b] == cell)
						return g;
		}
		return null;
	}

	@Test
	public void boardWithNoMoveIsReshuffled() {
		play(18);
		int turns = GameMain.gameMission.GetLimitCur();
		board(0);
		assertTrue(pz.CheckNoMatchesBlock() < 0);
		assertTrue(game.waitFor(() -> pz.GetProcState() == Game_Puzzle.PROC_NO_MATCH, 200));
		idle();
		assertTrue(pz.CheckNoMatchesBlock() >= 0);
		assertEquals(0, pz.GetBlockKindSame(-1));
		assertEquals(turns, GameMain.gameMission.GetLimitCur());
	}

	@Test
	public void missionsDecideTheResultAtTheTurnLimit() {
		GameMission m = GameMain.gameMission;
		// 3 of kind 6 (mission kind 7) wanted within 2 turns: the first match counts them and
		// clears the missions early, which doubles the next scores
		play(18);
		m.SetMission(2, 1, GameMission.MISSION_KIND_ANIMAL_HAMSTER, 3, 0, 0, 0, 0, 0, 0, 6000, 2.0f, 3.0f, 3.5f);
		board(6, 25, 26, 35);
		swap(35, 27);
		assertTrue(game.waitFor(() -> m.GetMissionGain(0) == 3, 200));
		assertTrue(game.waitFor(() -> pz.superMode == 1, 600));
		idle();
		board(6, 25, 26, 35);
		int score = m.GetScore();
		swap(35, 27);
		assertTrue(game.waitFor(() -> m.GetScore() != score, 100));
		assertEquals(120, m.GetScore() - score);
		// the last turn spent: a success, its score raised past the first star's (flowers and
		// jewels cashed in may add more)
		game.waitScreen(14, 1500);
		assertEquals(GameMission.GAME_RESULT_SUCCESS, m.GetGameResult());
		assertTrue(m.GetScore() >= 6010);

		// 4 wanted within 1 turn: short at the limit, the +5 turns offer, refused, a failure
		play(18);
		m.SetMission(1, 1, GameMission.MISSION_KIND_ANIMAL_HAMSTER, 4, 0, 0, 0, 0, 0, 0, 600, 2.0f, 3.0f, 3.5f);
		board(6, 25, 26, 35);
		swap(35, 27);
		assertTrue(game.waitFor(() -> GameMain.gameState == GameMain.GAME_STATE_ITEM_AFTER && GameMain.step == 1 && GameMain.runState == 0, 600));
		assertEquals(3, m.GetMissionGain(0));
		game.tap(660, 1125);
		game.waitScreen(14, 600);
		assertEquals(GameMission.GAME_RESULT_FAIL, m.GetGameResult());
	}

	@Test
	public void animalsHurriedIntoTheHouseAreCountedOnceEach() {
		play(18);
		int before = GameMain.sceneControl.GetCntStrikeAnimalTotal();
		GameMain.sceneControl.MakeAnimals(0, 12);
		GameMain.sceneControl.MakeEventTrigger(0, 0, GameSceneManager.TRIGGER_HURRYUP, 0, 0);
		// some bounce off the crowded house and come back
		assertTrue(game.waitFor(() -> GameMain.sceneControl.animalCnt == 0, 3000));
		assertEquals(12, GameMain.sceneControl.GetCntStrikeAnimalTotal() - before);
	}

	@Test
	public void everyStageSetsUpAPlayableBoard() {
		play(1);
		GameTutorial tut = Applet.gameTutorial;
		for (int s = 0; s < CharacterManager.STORY_EPISODE_MAXNUM; s++) {
			String at = "stage " + s;
			// a tutorial stage starts its tutorial, whose scripted board goes over the stage's
			int t = 0;
			while (t < tut.tutorialStage.length && tut.tutorialStage[t] != s)
				t++;
			Applet.SetCDataIndex(31, t);
			CharacterManager.defaultHeroData.SetCurStageStory(s);
			GameMain.initialize(0);

			GameMission m = GameMain.gameMission;
			assertEquals(at, CharacterManager.missionArray[s * 11], m.GetLimitCur());
			assertTrue(at, m.GetStarCnt_1() > 0 && m.GetStarCnt_1() < m.GetStarCnt_2() && m.GetStarCnt_3() < m.GetScoreMax());
			int fenced = pz.GetBlockFence(false), backs = 0;
			for (int i = 0; i < 64; i++) {
				assertTrue(at, pz.block[i].kind >= 0 || (pz.block[i].kind == -5 && pz.stickBlocks[i] != 0));
				// a fill cell stands on the floor or on fill, as blocks don't fall past it
				assertTrue(at, pz.stickBlocks[i] == 0 || i < 8 || pz.stickBlocks[i - 8] != 0);
				backs += pz.backBlocks[i];
			}
			assertTrue(at, m.GetMissionCnt() >= 1 && m.GetMissionCnt() <= GameMission.MISSION_CNT_MAXNUM);
			for (int i = 0; i < m.GetMissionCnt(); i++) {
				int value = m.GetMissionValue(i);
				assertTrue(at, value > 0);
				switch (m.GetMissionKind(i)) {
				case GameMission.MISSION_KIND_BACK:
					assertTrue(at, backs >= value);
					break;
				case GameMission.MISSION_KIND_TRAP:
					assertTrue(at, fenced >= value || pz.blkEx_trap > 0);
					break;
				case GameMission.MISSION_KIND_BOX:
					assertTrue(at, pz.GetBlockKindSame(Game_Puzzle.BLK_KIND_BOX) >= value || pz.blkEx_box > 0);
					break;
				case GameMission.MISSION_KIND_STONE:
					assertTrue(at, pz.GetBlockKindSame(Game_Puzzle.BLK_KIND_STONE) + (pz.blkEx_stone > 0 ? pz.blkExMax_stone : 0) >= value);
					break;
				case GameMission.MISSION_KIND_FLOWER:
					break;
				default:
					// an animal: one of the kinds that the stage deals
					assertTrue(at, m.GetMissionKind(i) >= 1 && m.GetMissionKind(i) <= GameData.GetNewBlockKindMax());
				}
			}
		}
	}
}
