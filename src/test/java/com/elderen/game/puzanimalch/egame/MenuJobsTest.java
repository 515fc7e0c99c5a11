package com.elderen.game.puzanimalch.egame;

import android.content.Intent;

import com.elderen.game.puzanimalch.egame.canvas.Canvas_Menu;
import com.elderen.game.puzanimalch.egame.canvas.data.View_EnterBonus;
import com.elderen.game.puzanimalch.egame.data.CharacterManager;
import com.elderen.game.puzanimalch.egame.data.GameCharInfo_Hero;
import com.elderen.game.puzanimalch.egame.data.M_Compensation;
import com.elderen.game.puzanimalch.egame.game.LanguageGlobal;
import com.elderen.game.puzanimalch.egame.lib.CanvasData;
import com.elderen.game.puzanimalch.egame.lib.ClbSound;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;
import com.elderen.game.puzanimalch.egame.lib.Graph;
import com.elderen.game.puzanimalch.egame.net.notePopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import chpay.PayCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// One test a job of the menus, the shop and the network, played from mainActivity's start
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
	static GameCharInfo_Hero hero() {
		return CharacterManager.defaultHeroData;
	}

	static int bottomScreen() {
		return ((CanvasData) Applet.canvasStack.PeekIndex(0)).id;
	}

	// Logo, title and a tap; on a new day the attendance bonus is taken and closed. Ends on the
	// calendar, ready for input.
	static GameDriver calendar(GameDriver game) {
		game.waitScreen(3, 200);
		game.frames(40);
		game.tap(360, 640);
		assertTrue(game.waitFor(() -> Applet.curScreenId == 15 || Applet.curScreenId == 4 && Applet.getActiveCanvasPtr().runState == 0, 100));
		if (Applet.curScreenId == 15) {
			game.waitFor(() -> Applet.enterBonus.state == View_EnterBonus.STATE_BONUS && Applet.enterBonus.tick >= 5, 100);
			game.tap(360, 960);
			game.waitFor(() -> Applet.enterBonus.state == View_EnterBonus.STATE_RUN && Applet.enterBonus.tick >= 5, 100);
			game.back();
			game.waitScreen(4, 100);
		}
		game.waitFor(() -> Applet.mainmenuManager.runState == 0, 20);
		return game;
	}

	// Logo, title and a tap on a new day: the attendance bonus's reward popup, ready for its tap
	static void bonusPopup(GameDriver game) {
		game.waitScreen(3, 200);
		game.frames(40);
		game.tap(360, 640);
		game.waitScreen(15, 100);
		game.waitFor(() -> Applet.enterBonus.state == View_EnterBonus.STATE_BONUS && Applet.enterBonus.tick >= 5, 100);
	}

	// Opens a screen from the calendar's bottom bar: 0 album, 1 works, 2 ranking, 3 messages, 4 options
	static void bottomBar(GameDriver game, int button, int screen) {
		game.tap(120 + button * 120, 1215);
		assertTrue(game.waitFor(() -> Applet.curScreenId == screen, 300));
		game.frames(20);
	}

	@Test
	public void bootReachesTheCalendarWithAUserIdFromTheServer() {
		GameDriver.account("boot@example.com");
		GameDriver game = new GameDriver().start();
		assertEquals(2, Applet.curScreenId);
		calendar(game);
		assertEquals(4, bottomScreen());
		assertTrue(game.waitFor(() -> Applet.userData.GetUniqueNum() > 1000, 200));
		long id = Applet.userData.GetUniqueNum();
		// the id was saved: the next start reads it before any sync
		game.restart();
		assertEquals(id, Applet.userData.GetUniqueNum());
	}

	@Test
	public void attendanceBonusOnANewDayIsAppliedAndSaved() {
		GameDriver game = new GameDriver().start();
		int tickets = hero().GetTicketCnt();
		bonusPopup(game);
		game.tap(360, 960);
		game.frames(2);
		game.tap(360, 960);		// again, as the popup slides out
		// the first day's reward, paid once: 5 tickets
		assertEquals(tickets + 5, hero().GetTicketCnt());
		game.restart();
		assertEquals(tickets + 5, hero().GetTicketCnt());
		assertEquals(1, Applet.enterBonus.GetTotalDays());
		// the same day again: no bonus
		calendar(game);
		game.frames(20);
		assertEquals(4, Applet.curScreenId);
		assertEquals(tickets + 5, hero().GetTicketCnt());
	}

	@Test
	public void theTwentySixthAttendanceDayStartsTheCycleAgainAtDayOne() {
		GameDriver game = new GameDriver().start();
		// 25 days attended in another month: the table's 25 cells are used up
		int month = (ClbUtil.GetCurrentDayTime(1) + 1) % 12;
		for (int day = 1; day <= 25; day++)
			assertTrue(Applet.enterBonus.CheckLastDay(month, day));
		int tickets = hero().GetTicketCnt();
		bonusPopup(game);
		assertEquals(0, Applet.enterBonus.GetDays());
		game.tap(360, 960);
		// day 1's reward: 5 tickets
		assertEquals(tickets + 5, hero().GetTicketCnt());
		assertEquals(26, Applet.enterBonus.GetTotalDays());
	}

	@Test
	public void albumShowsUnlockedMonthsAndADayPicture() {
		GameDriver game = calendar(new GameDriver().start());
		bottomBar(game, 0, 19);
		// February is past the player's progress
		game.tap(360, 280);
		game.frames(20);
		assertEquals(0, Applet.album.page);
		// January opens its first day's picture
		game.tap(130, 280);
		game.frames(20);
		assertEquals(1, Applet.album.page);
		assertEquals(0, Applet.album.curMonth);
		assertNotNull(Applet.album.imgBack);
	}

	@Test
	public void aWorksStepPutsItsRewardInTheMessageBox() {
		GameDriver game = new GameDriver().start();
		// two days attended before: today's visit is the third, the first attendance step
		Applet.enterBonus.SetTotalDays(2);
		calendar(game);
		assertEquals(1, Applet.works.GetWorksStep(3));
		assertEquals(1, Applet.messageBox.gift.GetListCnt());
		assertEquals(M_Compensation.COMPENSATION_COIN, Applet.messageBox.gift.gifts[0].GetKind());
		assertEquals(300, Applet.messageBox.gift.gifts[0].GetCnt());
		bottomBar(game, 1, 9);
		assertEquals(3, Applet.works.workCurCnt[3]);
	}

	@Test
	public void aServerGiftShowsInTheMessageBoxAndIsAppliedOnce() {
		GameDriver.account("gift@example.com");
		GameDriver game = calendar(new GameDriver().start());
		assertTrue(game.waitFor(() -> Applet.userData.GetUniqueNum() > 1000, 200));
		GameDriver.server().queueGift((int) Applet.userData.GetUniqueNum(), 1, 1, 777, "operator");
		game.restart();
		calendar(game);
		assertTrue(game.waitFor(() -> Applet.messageBox.gift.GetListServerCnt() == 1 && Applet.netData.GetWorkCount() == 0, 200));
		int coins = hero().GetCoinCnt();
		bottomBar(game, 3, 18);
		game.tap(495, 250);	// the gift tab
		game.frames(10);
		game.tap(560, 370);	// the first row's receive button
		assertTrue(game.waitFor(() -> Applet.messageBox.gift.GetTotalGiftCnt() == 0, 200));
		game.frames(10);
		assertEquals(coins + 777, hero().GetCoinCnt());
	}

	@Test
	public void shopTradesDiamondsForCoinsAndTheUnpaidBillingBuysNothing() {
		GameDriver.account("shop@example.com");
		GameDriver game = calendar(new GameDriver().start());
		game.waitFor(() -> Applet.netData.GetWorkCount() == 0, 200);	// the start-up sync is done
		int logged = GameDriver.server().purchaseLog().size();
		hero().SetDiaCnt(10);
		int coins = hero().GetCoinCnt();
		// top bar "+" of the coins: the coin tab; its first pack, 1000 coins for 1 diamond
		game.tap(270, 45);
		game.waitScreen(5, 100);
		game.frames(20);
		game.tap(540, 640);
		assertEquals(9, hero().GetDiaCnt());
		assertEquals(coins + 1000, hero().GetCoinCnt());
		assertTrue(game.waitFor(() -> GameDriver.server().purchaseLog().size() == logged + 1, 200));
		game.back();
		game.waitScreen(4, 100);
		// the diamond tab: the billing stand-in answers unpaid
		game.tap(90, 45);
		game.waitScreen(5, 100);
		game.frames(20);
		PayCenter.setPayForTest(false);
		game.tap(540, 360);
		game.waitFor(() -> false, 30);
		assertEquals(9, hero().GetDiaCnt());
		assertEquals(coins + 1000, hero().GetCoinCnt());
		assertEquals(logged + 1, GameDriver.server().purchaseLog().size());
	}

	@Test
	public void theShopWindowTouchedAsItSlidesInStaysOnScreen() {
		GameDriver game = calendar(new GameDriver().start());
		hero().SetDiaCnt(0);
		hero().SetTicketCnt(0);
		game.tap(450, 45);		// top bar "+" of the tickets: the ticket tab
		game.waitScreen(5, 100);
		game.frames(20);
		game.tap(540, 860);		// a ticket pack with no diamonds: the diamond tab slides in
		game.back();			// a key while it slides
		game.frames(20);
		assertEquals(5, Applet.curScreenId);
		assertEquals(Graph.lcd_cw, Applet.skillBox.window_x);
	}

	@Test
	@Config(instrumentedPackages = "com.elderen.game.puzanimalch.egame.lib.ClbUtil")	// its clock is Robolectric's
	public void freeTicketChargesAfterItsTime() {
		GameDriver game = new GameDriver().start();
		hero().SetTicketCnt(3);
		game.frames(2);
		ShadowSystemClock.advanceBy(Duration.ofMinutes(14));
		game.frames(2);
		assertEquals(3, hero().GetTicketCnt());
		ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
		game.frames(2);
		assertEquals(4, hero().GetTicketCnt());
		// however long it waits, it charges up to 5
		ShadowSystemClock.advanceBy(Duration.ofHours(3));
		game.frames(2);
		assertEquals(5, hero().GetTicketCnt());
	}

	@Test
	public void dailySpinPullUsesTheFreeSpinAndPaysTheResult() {
		GameDriver game = calendar(new GameDriver().start());
		assertEquals(1, hero().GetDailyFreeSpin());
		int dia = hero().GetDiaCnt(), coins = hero().GetCoinCnt();
		// the spin counter on the top bar
		game.tap(630, 45);
		game.waitScreen(20, 100);
		game.waitFor(() -> Applet.dailySpin.step == 1, 100);
		game.drag(640, 560, 640, 800);	// the lever
		game.waitFor(() -> Applet.dailySpin.step == 2, 20);
		assertEquals("the free spin used by the pull", 0, hero().GetDailyFreeSpin());
		assertTrue(game.waitFor(() -> Applet.dailySpin.step == 3, 300));
		int paid = Applet.tempCompensation.kind == M_Compensation.COMPENSATION_DIA ? hero().GetDiaCnt() - dia : hero().GetCoinCnt() - coins;
		assertTrue(paid > 0);
		assertEquals(Applet.tempCompensation.value, paid);
	}

	@Test
	public void friendRankingShowsTheScoresThatTwoPhonesSent() {
		GameDriver.phone("01011112222");
		GameDriver game = calendar(new GameDriver().start());
		hero().SetScoreStory(0, 1500);
		bottomBar(game, 2, 12);
		GameDriver.phone("01033334444");
		game.restart();
		calendar(game);
		hero().SetScoreStory(0, 900);
		bottomBar(game, 2, 12);
		String list = "";
		for (int i = 0; i < Applet.gameRank.personCnt[0]; i++)
			list += Applet.gameRank.rank_phone[0][i] + ":" + Applet.gameRank.rank_score[0][i] + " ";
		assertTrue(list, list.contains("1112222:1500 ") && list.contains("3334444:900 "));
	}

	@Test
	public void optionsAreSavedAndReadBackAfterARestart() {
		GameDriver game = calendar(new GameDriver().start());
		bottomBar(game, 4, 6);
		game.tap(550, 525);	// sound off
		game.tap(550, 725);	// vibration off
		assertEquals(0, Applet.soundVolume);
		game.back();
		game.waitScreen(4, 100);
		// a new process starts from the defaults
		Applet.soundVolume = 4;
		ClbSound.setVibration(1);
		game.restart();
		assertEquals(0, Applet.soundVolume);
		assertEquals(0, ClbSound.getVibration());
	}

	@Test
	public void helpFromOptionsTurnsAndScrollsItsPagesAndClosesToWholeOptions() {
		GameDriver game = calendar(new GameDriver().start());
		bottomBar(game, 4, 6);
		game.tap(500, 940);		// help
		game.waitScreen(7, 100);
		game.frames(20);
		Canvas_Menu help = (Canvas_Menu) Applet.getActiveCanvasPtr();
		assertEquals(0, help.menuTap);
		game.tap(160, 965);		// back from page 1: page 6
		assertEquals(5, help.menuTap);
		game.tap(560, 965);
		assertEquals(0, help.menuTap);
		game.drag(360, 700, 360, 400);	// the page is taller than the view
		game.frames(20);
		assertTrue(TouchScreen.mTouchArea[0].curDrag.y < 0);
		game.tap(665, 315);		// X
		game.waitScreen(6, 100);
		assertEquals(Rid.i_option_popup, Applet.imgTemp[17].id);
		assertEquals(Rid.i_ui_option_frame, Applet.imgTemp[18].id);
	}

	@Test
	public void englishChosenInOptionsShowsAtOnceAndAfterARestart() {
		GameDriver game = calendar(new GameDriver().start());
		bottomBar(game, 4, 6);
		for (int entry = -1; entry <= 1; entry += 2) {
			game.tap(360, 390);		// language
			game.waitScreen(25, 100);
			game.frames(10);
			if (entry >= 0)
				game.tap(360, 910 + entry * 80);
			game.tap(660, 760);		// X: with no entry tapped, the language stays
			game.waitScreen(6, 100);
			assertEquals(Math.max(entry, 0), Applet.language);
		}
		assertEquals("Attendance gift", LanguageGlobal.STR_SRC_ETC_2[0]);
		assertEquals(Rid.i_txt_btn_comm_en, Applet.imgTxtBtnComm.id);
		game.restart();
		assertEquals(1, Applet.language);
		assertEquals("Attendance gift", LanguageGlobal.STR_SRC_ETC_2[0]);
		assertEquals(Rid.i_txt_btn_comm_en, Applet.imgTxtBtnComm.id);
	}

	@Test
	public void noticePageOkClosesIt() {
		// a phone without a number: the ranking server refuses it and the game opens the notice page
		GameDriver.phone("");
		GameDriver game = calendar(new GameDriver().start());
		ShadowActivity main = shadowOf(game.controller.get());
		game.tap(360, 1215);
		assertTrue(game.waitFor(() -> main.peekNextStartedActivity() != null, 300));
		Intent intent = main.getNextStartedActivity();
		assertEquals(notePopup.class.getName(), intent.getComponent().getClassName());
		notePopup page = Robolectric.buildActivity(notePopup.class, intent).setup().get();
		assertFalse(page.isFinishing());
		page.findViewById(R.id.btnOk).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void everyRecordIsReadBackOnTheNextStart() {
		GameDriver game = new GameDriver().start();
		Applet.bgmVolume = 2;
		Applet.AddCDataIndex2(0, (short) 7);
		hero().SetCoinCnt(1234);
		hero().SetScoreStory(5, 4321);
		Applet.works.SetWorksStep(4, (byte) 2);
		Applet.enterBonus.SetTotalDays(9);
		Applet.freeCharge.SetTimeCnt(5555);
		Applet.messageBox.message.AddGift(0, "note", 0, null);
		Applet.messageBox.gift.AddGift(0, 2, 3, 4, "friend");
		Applet.userData.SetUniqueNum(4242);
		Applet.dailySpin.SetLastDay((byte) 12);
		for (int id : new int[] { 0, 2, 3, 5, 7, 8, 9, 10, 11, 12 })
			assertTrue(Applet.SaveFile(id, CharacterManager.defaultHeroIndex, 0));
		Applet.bgmVolume = 4;	// a new process starts from the defaults
		game.restart();
		assertEquals(2, Applet.bgmVolume);
		assertEquals(7, Applet.GetCDataIndex2(0));
		assertEquals(1234, hero().GetCoinCnt());
		assertEquals(4321, hero().GetScoreStory(5));
		assertEquals(2, Applet.works.GetWorksStep(4));
		assertEquals(9, Applet.enterBonus.GetTotalDays());
		assertEquals(5555, Applet.freeCharge.GetTimeCnt());
		assertEquals("note", Applet.messageBox.message.gifts[0].nickName);
		assertEquals(3, Applet.messageBox.gift.gifts[0].GetCnt());
		assertEquals(4242, Applet.userData.GetUniqueNum());
		assertEquals(12, Applet.dailySpin.GetLastDay());
	}
}
