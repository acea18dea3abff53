/*
 * Seeds workout logs, opens the stats screen from the home tile at child index 4, and checks that
 * only two of the seeded workouts are listed, each with its latest result and a progress icon. It
 * then checks that clicking the AMRAP row opens a chart screen that lists its scores newest first.
 */
package net.jalvavo.tta.core.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.List;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.Screens;
import net.jalvavo.tta.core.utils.CalendarUtil;
import net.jalvavo.tta.core.utils.timer.Time;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void statsListScoredWorkoutsWithProgressAndOpenTheirChart() {
		// Workout 3 is logged twice with scores 4.0 then 5.5, workout 4 once with a 20:00 time,
		// and workout 1 once with -1 and no time; the list must hold two rows, so workout 1 is not
		// shown.
		Screens.logBuiltIn(CalendarUtil.fromInt(20240301), 3, 4.0, null);
		Screens.logBuiltIn(CalendarUtil.fromInt(20240305), 3, 5.5, null);
		Screens.logBuiltIn(CalendarUtil.fromInt(20240306), 4, -1, new Time(20, 0));
		Screens.logBuiltIn(CalendarUtil.fromInt(20240307), 1, -1, null);
		Activity home = Robolectric.buildActivity(net.jalvavo.tta.free.MainTWAActivity.class).setup().get();
		((RecyclerView) home.findViewById(R.id.recyclerView)).getChildAt(4).performClick();
		Activity stats = Robolectric.buildActivity(StatsActivity.class, Screens.started(home, StatsActivity.class))
				.setup().get();
		ListView list = (ListView) stats.findViewById(R.id.statsEntriesList);
		assertEquals(2, list.getAdapter().getCount());
		// Row order is not asserted, so the AMRAP row is found by its first text and the other row
		// is 1 - amrapRow.
		int amrapRow = "Twelve Minutes".equals(Screens.texts(list.getAdapter().getView(0, null, list)).get(0)) ? 0 : 1;
		View amrap = list.getAdapter().getView(amrapRow, null, list);
		List<String> texts = Screens.texts(amrap);
		assertTrue(texts.containsAll(java.util.Arrays.asList("Twelve Minutes", "AMRAP", "5.5")));
		// 5.5 after 4.0 is a gain, checked through the resource the arrow drawable was created
		// from.
		assertEquals(R.drawable.green_up,
				shadowOf(((ImageView) amrap.findViewById(R.id.progress)).getDrawable()).getCreatedFromResId());
		View forTime = list.getAdapter().getView(1 - amrapRow, null, list);
		assertTrue(Screens.texts(forTime).contains("20:00"));
		// With a single log, the for-time row shows the equal icon.
		assertEquals(R.drawable.equal,
				shadowOf(((ImageView) forTime.findViewById(R.id.progress)).getDrawable()).getCreatedFromResId());

		shadowOf(list).performItemClick(amrapRow);
		Intent chart = Screens.started(stats, AMRAPStatsActivity.class);
		Activity chartScreen = Robolectric.buildActivity(AMRAPStatsActivity.class, chart).setup().get();
		assertTrue(((LinearLayout) chartScreen.findViewById(R.id.chart)).getChildAt(0) instanceof GraphicalView);
		TableLayout values = (TableLayout) chartScreen.findViewById(R.id.values);
		// Two rows for the two scores of workout 3, newest first: the 20240305 log formats as
		// day/month 05/03 with 5.5, then comes 4.0 from 20240301.
		assertEquals(2, values.getChildCount());
		assertEquals("05/03", ((TextView) values.getChildAt(0).findViewById(R.id.date)).getText().toString());
		assertEquals("5.5", ((TextView) values.getChildAt(0).findViewById(R.id.score)).getText().toString());
		assertEquals("4.0", ((TextView) values.getChildAt(1).findViewById(R.id.score)).getText().toString());
	}
}
