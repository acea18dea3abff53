package net.jalvavo.tta.core.weight.db;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.jalvavo.tta.core.user.Gender;
import net.jalvavo.tta.core.utils.CalendarUtil;
import net.jalvavo.tta.core.weight.WeightEntry;

@RunWith(RobolectricTestRunner.class)
public class WeightDBTest {

	@Test
	public void entriesComeNewestFirstWithTheChangeFromTheOlderOne() {
		WeightDB db = new WeightDB();
		db.open(RuntimeEnvironment.getApplication());
		int[] dates = { 20240101, 20240115, 20240201 };
		double[] weights = { 80.0, 78.5, 79.0 };
		for (int i = 0; i < dates.length; i++) {
			WeightEntry entry = new WeightEntry();
			entry.setUserId("LOCAL_USER_ID");
			entry.setDate(CalendarUtil.fromInt(dates[i]));
			entry.setWeight(weights[i]);
			entry.setHeight(1.8);
			entry.setGender(Gender.Male);
			db.store(entry);
		}
		WeightEntry other = new WeightEntry();
		other.setUserId("someone else");
		other.setDate(CalendarUtil.fromInt(20240301));
		other.setWeight(60);
		other.setGender(Gender.Female);
		db.store(other);

		List<WeightEntry> entries = db.loadEntries("LOCAL_USER_ID");
		assertEquals(3, entries.size());
		assertEquals(79.0, entries.get(0).getWeight(), 0.001);
		assertEquals(0.5, entries.get(0).getWeightDiff(), 0.001);
		assertEquals(-1.5, entries.get(1).getWeightDiff(), 0.001);
		assertEquals(24.38, entries.get(0).getBmi(), 0.01);
		assertEquals(79.0, db.getLatestEntry("LOCAL_USER_ID").getWeight(), 0.001);

		db.delete(entries.get(0));
		assertEquals(78.5, db.getLatestEntry("LOCAL_USER_ID").getWeight(), 0.001);
		db.close();
	}
}
