/*
 * Checks Time's minute-and-second arithmetic and its text round trip.
 */
package net.jalvavo.tta.core.utils.timer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeTest {

	@Test
	public void arithmeticNormalisesAcrossMinutes() {
		Time time = new Time(1, 0);
		// One second off 1:00 borrows from the minutes to give 00:59; adding 2:05 then gives 3:04,
		// which is 184 s.
		time.add(-1);
		assertEquals("00:59", time.format());
		time.add(new Time(2, 5));
		assertEquals("03:04", time.format());
		assertEquals(184, time.inSeconds());
		time.fromSeconds(605);
		assertEquals(10, time.getMinutes());
		assertEquals(5, time.getSeconds());
		// No hours: minutes go past 59.
		time.fromSeconds(125 * 60 + 7);
		assertEquals("125:07", time.format());
	}

	@Test
	public void textRoundTripsIncludingTheInvalidPlaceholder() {
		// Time(-1, -1) is the invalid value and must come back invalid with the same seconds.
		for (Time time : new Time[] { new Time(12, 7), new Time(-1, -1) }) {
			Time back = Time.fromString(time.format());
			assertEquals(time.inSeconds(), back.inSeconds());
			assertEquals(time.isValid(), back.isValid());
		}
	}
}
