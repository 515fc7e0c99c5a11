/*
 * Checks CharacterManager's calendar helpers: day indexes split into a month and a zero-based day
 * and back again, and fixed days give the expected weekdays and Sunday bonus order.
 */
package com.elderen.game.puzanimalch.egame.data;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// The stage calendar: 366 days in 12 months, day 0 a Friday, Sundays carry the 3-star bonus
public class CalendarTest {
	@Test
	public void dayCountAndMonthDayRoundTrip() {
		int days = 0;
		for (int m = 0; m < 12; m++)
			days += CharacterManager.dayCntByMonth[m];
		assertEquals(366, days);
		// Each of the 366 day indexes must split into a month and a day within that month's
		// length, then rebuild to the same index.
		for (int d = 0; d < 366; d++) {
			int month = CharacterManager.GetMonthByDayCnt(d);
			int day = CharacterManager.GetDayByDayCnt(d);
			assertTrue(day < CharacterManager.dayCntByMonth[month]);
			assertEquals(d, CharacterManager.GetStackDayByMonthDay(month, day));
		}
		assertEquals(1, CharacterManager.GetMonthByDayCnt(59));	// Feb 29
		assertEquals(28, CharacterManager.GetDayByDayCnt(59));
	}

	@Test
	public void weekdaysAndSundayBonus() {
		assertEquals(CharacterManager.WEEK_FRI, CharacterManager.GetWeekByDayCnt(0));
		assertEquals(CharacterManager.WEEK_SUN, CharacterManager.GetWeekByMonthDay(0, 2));
		assertEquals(CharacterManager.WEEK_SUN, CharacterManager.GetWeekByMonthDay(1, 6));	// Feb 7
		// Day 9 is seven days after Sunday day 2, so it is a bonus day; day 10, a Monday, is not.
		assertTrue(CharacterManager.Check3StarBonusDay(9));
		assertFalse(CharacterManager.Check3StarBonusDay(10));
		// Day 16 is also a Sunday, two weeks after day 2.
		assertEquals(1, CharacterManager.GetColorDayByDayCnt(16));
		// Sundays are counted in order: day 2 is the first (0), day 9 the second
		assertEquals(0, CharacterManager.GetOrder3StarBonusDay(2));
		assertEquals(1, CharacterManager.GetOrder3StarBonusDay(9));
		// Day 359 is 357 days, or 51 weeks, after day 2, so it is Sunday number 51.
		assertEquals(51, CharacterManager.GetOrder3StarBonusDay(359));
	}
}
