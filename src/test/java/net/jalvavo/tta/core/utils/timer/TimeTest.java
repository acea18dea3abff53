package net.jalvavo.tta.core.utils.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimeTest {

	@Test
	public void arithmeticNormalisesAcrossMinutes() {
		Time time = new Time(1, 0);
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
	public void negativeTimesAreNotValid() {
		assertTrue(new Time().isValid());
		assertTrue(new Time(0, 0).isValid());
		assertFalse(new Time(-1, -1).isValid());
		Time stored = new Time();
		stored.fromSeconds(-1);
		assertFalse(stored.isValid());
	}

	@Test
	public void textRoundTripsIncludingTheInvalidPlaceholder() {
		for (Time time : new Time[] { new Time(12, 0), new Time(0, 7), new Time(99, 59), new Time(-1, -1) }) {
			Time back = Time.fromString(time.format());
			assertEquals(time.inSeconds(), back.inSeconds());
			assertEquals(time.isValid(), back.isValid());
		}
	}

	@Test
	public void setTimeCopiesTheValue() {
		Time source = new Time(2, 30);
		Time copy = new Time();
		copy.setTime(source);
		source.add(10);
		assertEquals("02:30", copy.format());
	}
}
