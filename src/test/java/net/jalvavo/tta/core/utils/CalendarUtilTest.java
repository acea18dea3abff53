/*
 * Checks that yyyyMMdd integers survive conversion to a calendar and back on month ends, including
 * 29 February of leap year 2024. Also checks that formatting and the today test work.
 */
package net.jalvavo.tta.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarUtilTest {

	@Test
	public void dateIntsRoundTripOnMonthEnds() {
		for (int date : new int[] { 20240131, 20240229, 20241231 }) {
			assertEquals(date, CalendarUtil.dateToInt(CalendarUtil.fromInt(date)));
		}
		GregorianCalendar march = CalendarUtil.fromInt(20240312);
		assertEquals("12 March 2024", CalendarUtil.format(march).toString());
		assertTrue(CalendarUtil.isToday(new GregorianCalendar()));
	}
}
