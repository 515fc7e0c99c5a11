package com.elderen.game.puzanimalch.egame;

import com.elderen.game.puzanimalch.egame.canvas.Canvas_Popup;
import com.elderen.game.puzanimalch.egame.lib.CanvasData;
import com.elderen.game.puzanimalch.egame.lib.ClbCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// The screen stack and the touch layout that every screen rests on, on the game's own canvases
@RunWith(RobolectricTestRunner.class)
public class ScreenTouchTest {
	// The screen ids of the stack, bottom first
	static String stack() {
		String s = "";
		for (int i = 0; i <= Applet.canvasStack.topIndex; i++)
			s += (i > 0 ? " " : "") + ((CanvasData) Applet.canvasStack.PeekIndex(i)).id;
		return s;
	}

	@Test
	public void screenStackPushesGoesBackShowsPopupsReplacesAndClears() {
		GameDriver game = MenuJobsTest.calendar(new GameDriver().start());
		assertEquals("4", stack());
		// options are pushed over the calendar
		MenuJobsTest.bottomBar(game, 4, 6);
		assertEquals("4 6", stack());
		// and go back to it, which takes input again
		game.back();
		game.waitScreen(4, 50);
		assertEquals("4", stack());
		assertEquals(0, Applet.getActiveCanvasPtr().runState);
		// a popup over the calendar, closed by its cancel
		Applet.postScreenChange(40, 1, 0, 1);
		game.waitScreen(40, 50);
		assertEquals("4 40", stack());
		assertTrue(Applet.getActiveCanvasPtr() instanceof Canvas_Popup);
		game.frames(10);
		game.back();
		game.waitScreen(4, 50);
		assertEquals("4", stack());
		// the album replaces the calendar
		MenuJobsTest.bottomBar(game, 0, 19);
		assertEquals("19", stack());
		// the popup's OK, "to the main menu", clears the stack for the calendar
		Applet.postScreenChange(40, 1, 0, 1);
		game.waitScreen(40, 50);
		assertEquals("19 40", stack());
		game.frames(10);
		game.tap(TouchScreen.mButton[0].x, TouchScreen.mButton[0].y);
		game.waitFor(() -> stack().equals("4"), 50);
		assertEquals("4", stack());
	}

	@Test
	public void aTouchOnAButtonGivesItsKeyByItsAnchorAndOutsideNone() {
		GameDriver game = new GameDriver().start();
		game.frames(10);
		// the logo's one button covers the screen from its top left corner
		ClbCanvas logo = Applet.getActiveCanvasPtr();
		assertEquals(16, TouchScreen.CheckButton(0, 0, logo));
		assertEquals(16, TouchScreen.CheckButton(719, 1279, logo));
		MenuJobsTest.calendar(game);
		// the calendar's bottom bar: 100 square, centred, 120 apart
		ClbCanvas menu = Applet.getActiveCanvasPtr();
		assertEquals(13, TouchScreen.CheckButton(410, 1265, menu));
		assertEquals(2, TouchScreen.paramStore);
		assertEquals(-1, TouchScreen.CheckButton(415, 1215, menu));
		// the message box's tabs stand on their bottom edge
		MenuJobsTest.bottomBar(game, 3, 18);
		ClbCanvas box = Applet.getActiveCanvasPtr();
		assertEquals(1, TouchScreen.CheckButton(225, 205, box));
		assertEquals(-1, TouchScreen.CheckButton(225, 290, box));
		// and its close button, the X, answers back
		assertEquals(17, TouchScreen.CheckButton(670, 140, box));
	}

	@Test
	public void aDragMovesItsAreaWithinTheLimits() {
		GameDriver game = MenuJobsTest.calendar(new GameDriver().start());
		// the works list scrolls up to 800 and never sideways
		MenuJobsTest.bottomBar(game, 1, 9);
		TouchDragArea list = TouchScreen.mTouchArea[1];
		game.drag(360, 900, 300, 300);
		assertEquals(-600, list.curDrag.y);
		assertEquals(0, list.curDrag.x);
		game.drag(360, 900, 360, 300);
		assertEquals(-800, list.curDrag.y);
		game.drag(360, 270, 360, 1270);
		assertEquals(0, list.curDrag.y);
		// a drag that starts outside the area leaves it
		game.drag(360, 1200, 360, 600);
		assertEquals(0, list.curDrag.y);
	}
}
