/*
 * Drives the diary's month, day and week screens through Robolectric and checks what they show and
 * what they store. Logs are written directly with Screens.logBuiltIn, or through the day screen by
 * simulating the workout picker's result, and are then read back with a fresh DiaryDatasource. The
 * month and week screens are opened from tiles on the home screen, and their started intents are
 * followed to the day screen. Cells and rows are found by their day-number labels and checked
 * through the resource ids of their drawables.
 */
package net.jalvavo.tta.core.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.Screens;
import net.jalvavo.tta.core.diary.data.DiaryDatasource;
import net.jalvavo.tta.core.diary.data.DiaryEntry;
import net.jalvavo.tta.core.diary.data.WorkoutLog;
import net.jalvavo.tta.core.diary.day.ViewDayEntryActivity;
import net.jalvavo.tta.core.diary.week.DayRow;
import net.jalvavo.tta.core.diary.week.WeekViewActivity;
import net.jalvavo.tta.core.utils.CalendarUtil;
import net.jalvavo.tta.core.workout.browse.SelectWorkoutActivity;
import net.jalvavo.tta.core.workout.edit.ViewWorkoutActivity;

@RunWith(RobolectricTestRunner.class)
public class DiaryTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Opens its own datasource on each call, so it returns what is stored after the screens have
	 * saved.
	 */
	private List<WorkoutLog> logs(GregorianCalendar day) {
		DiaryDatasource diary = new DiaryDatasource(context);
		diary.open();
		List<WorkoutLog> logs = diary.getEntry(day).getWorkouts();
		diary.close();
		return logs;
	}

	/**
	 * Clicks the home screen's tile at the given position, then builds the screen that the click
	 * started, using the started intent so its extras reach the new screen.
	 */
	private static Activity fromHomeTile(int position, Class<? extends Activity> screen) {
		Activity home = Robolectric.buildActivity(net.jalvavo.tta.free.MainTWAActivity.class).setup().get();
		((RecyclerView) home.findViewById(R.id.recyclerView)).getChildAt(position).performClick();
		return Robolectric.buildActivity(screen, Screens.started(home, screen)).setup().get();
	}

	/**
	 * The cell of this month's given day.
	 */
	private static View cell(Activity diary, int day) {
		// The search starts at the table's second row. Cells whose background was created from
		// border_disabled are skipped, and the first remaining cell whose dayLabel equals the
		// number is returned, or null if there is none.
		TableLayout table = (TableLayout) diary.findViewById(R.id.weekTable);
		for (int row = 1; row < table.getChildCount(); row++) {
			TableRow cells = (TableRow) table.getChildAt(row);
			for (int col = 0; col < cells.getChildCount(); col++) {
				View cell = cells.getChildAt(col);
				boolean otherMonth = cell.getBackground() != null
						&& shadowOf(cell.getBackground()).getCreatedFromResId() == R.drawable.border_disabled;
				if (!otherMonth && Integer.toString(day).contentEquals(((TextView) cell.findViewById(R.id.dayLabel)).getText())) {
					return cell;
				}
			}
		}
		return null;
	}

	/**
	 * Returns 0 for an image with no drawable, else the resource id the drawable was created from,
	 * so an empty cell compares equal to 0.
	 */
	private static int drawableOf(ImageView image) {
		return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theMonthMarksTodayAndWorkoutDaysAndOpensADay() {
		GregorianCalendar today = new GregorianCalendar();
		Screens.logBuiltIn(today, 1, -1, null);
		Activity diary = fromHomeTile(2, DiaryActivity.class);
		String month = CalendarUtil.getMonth(today) + " " + today.get(Calendar.YEAR);
		assertEquals(month, ((TextView) diary.findViewById(R.id.monthText)).getText().toString());
		// Today's cell must carry the calendar_cell_today background and the workout icon, since
		// today has the one logged workout.
		View todayCell = cell(diary, today.get(Calendar.DAY_OF_MONTH));
		assertEquals(R.drawable.calendar_cell_today, shadowOf(todayCell.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.workout, drawableOf((ImageView) todayCell.findViewById(R.id.image)));
		// Day 2 is used when today is the 1st and day 1 otherwise, so the cell checked is never
		// today's and must show no icon.
		int otherDay = today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
		assertEquals(0, drawableOf((ImageView) cell(diary, otherDay).findViewById(R.id.image)));

		todayCell.performClick();
		// The day screen gets the day's DiaryEntry as a serializable extra under the class name,
		// and that entry holds the single log.
		Intent day = Screens.started(diary, ViewDayEntryActivity.class);
		DiaryEntry entry = (DiaryEntry) day.getSerializableExtra(DiaryEntry.class.getName());
		assertEquals(1, entry.getWorkouts().size());

		// One step back shows the previous month. The two steps forward that follow pass today's
		// month and land on the next one, whose label is built from today plus one month.
		diary.findViewById(R.id.prevButton).performClick();
		ShadowLooper.idleMainLooper();
		GregorianCalendar previous = new GregorianCalendar();
		previous.add(Calendar.MONTH, -1);
		assertEquals(CalendarUtil.getMonth(previous) + " " + previous.get(Calendar.YEAR),
				((TextView) diary.findViewById(R.id.monthText)).getText().toString());
		diary.findViewById(R.id.nextButton).performClick();
		diary.findViewById(R.id.nextButton).performClick();
		ShadowLooper.idleMainLooper();
		GregorianCalendar next = new GregorianCalendar();
		next.add(Calendar.MONTH, 1);
		assertEquals(CalendarUtil.getMonth(next) + " " + next.get(Calendar.YEAR),
				((TextView) diary.findViewById(R.id.monthText)).getText().toString());
		// No workout that month.
		assertEquals(0, drawableOf((ImageView) cell(diary, 15).findViewById(R.id.image)));
	}

	/**
	 * The entry carries only a date; the day screen receives it under the same class-name key that
	 * the month screen uses.
	 */
	private static Intent dayIntent(GregorianCalendar date) {
		DiaryEntry entry = new DiaryEntry();
		entry.setDate(date);
		return new Intent(RuntimeEnvironment.getApplication(), ViewDayEntryActivity.class)
				.putExtra(DiaryEntry.class.getName(), entry);
	}

	/**
	 * Picks a workout as the user does: the day screen goes to the background while the picker is
	 * open, gets the result and comes back.
	 */
	private static void pick(ActivityController<ViewDayEntryActivity> controller, long workoutId) {
		Activity day = controller.get();
		// Clicking every touchable TextView labelled "Add a workout" opens the picker. The test
		// then expects SelectWorkoutActivity as the next for-result start, with a REQUEST_CODE
		// extra of 1.
		for (View view : day.getWindow().getDecorView().getTouchables()) {
			if (view instanceof TextView && "Add a workout".contentEquals(((TextView) view).getText())) {
				view.performClick();
			}
		}
		org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(day).getNextStartedActivityForResult();
		assertEquals(SelectWorkoutActivity.class.getName(), picker.intent.getComponent().getClassName());
		assertEquals(1, picker.intent.getIntExtra("REQUEST_CODE", 0));
		controller.pause().stop();
		// The picker's own intent is passed back so Robolectric can match the result to the
		// pending request. The extras name the workout id and built-in storage as the pick.
		shadowOf(day).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().putExtra("WorkoutId", workoutId).putExtra("WorkoutStorage", "BuiltinDB"));
		controller.restart().start().resume();
	}

	@Test
	public void aDayGetsScoredLogsByHandAndLosesThemFromItsMenu() {
		GregorianCalendar today = new GregorianCalendar();
		ActivityController<ViewDayEntryActivity> controller = Robolectric.buildActivity(ViewDayEntryActivity.class,
				dayIntent(today)).setup();
		Activity day = controller.get();
		assertTrue(Screens.texts(day).contains(CalendarUtil.format(today).toString()));

		// AMRAP today: rounds and sets.
		pick(controller, 3);
		// Picking an AMRAP for today opens a score dialog right away. The assertion below expects
		// rounds position 7 and set position 1 to be stored as 7 + 1/3 rounds, about 7.333, which
		// the list shows as "7.33".
		AlertDialog score = Screens.dialog();
		((WheelView) score.findViewById(R.id.rounds)).setCurrentItem(7);
		((WheelView) score.findViewById(R.id.set)).setCurrentItem(1);
		Screens.ok(score);
		// ForTime: a time.
		pick(controller, 4);
		AlertDialog time = Screens.dialog();
		((WheelView) time.findViewById(R.id.min)).setCurrentItem(12);
		((WheelView) time.findViewById(R.id.seconds)).setCurrentItem(30);
		Screens.ok(time);
		// Tabata: no score.
		pick(controller, 1);
		List<WorkoutLog> logs = logs(today);
		assertEquals(3, logs.size());
		assertEquals(7 + 1.0 / 3, logs.get(0).getPerformedRounds(), 0.001);
		assertEquals("12:30", logs.get(1).getTimeResult().format());
		ListView list = (ListView) day.findViewById(R.id.workoutsList);
		ShadowLooper.idleMainLooper();
		assertTrue(Screens.texts(list.getChildAt(0)).contains("7.33"));

		// A log opens its workout, which can be started today.
		list.getChildAt(1).findViewById(R.id.log_id).performClick();
		Intent open = Screens.started(day, ViewWorkoutActivity.class);
		assertEquals(4L, open.getLongExtra("WorkoutId", 0));
		assertEquals(logs.get(1).getPersistentId(), open.getLongExtra("WorkoutLog", -1));
		assertTrue(open.getBooleanExtra("CanStart", false));

		// Delete from the row's menu.
		day.openContextMenu(list.getChildAt(0).findViewById(R.id.context_button));
		day.onContextItemSelected(new RoboMenuItem(0));
		logs = logs(today);
		assertEquals(2, logs.size());
		assertEquals("The Ladder", logs.get(0).getWorkout().getLabel());

		// A future day stores the AMRAP without asking a score.
		GregorianCalendar tomorrow = new GregorianCalendar();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// Clearing the dialog record lets a null latest dialog prove that tomorrow's AMRAP pick
		// asked for no score, while the log is still stored and not marked as today.
		org.robolectric.shadows.ShadowAlertDialog.reset();
		pick(Robolectric.buildActivity(ViewDayEntryActivity.class, dayIntent(tomorrow)).setup(), 3);
		assertNull(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, logs(tomorrow).size());
		assertFalse(logs(tomorrow).get(0).isToday());
	}

	@Test
	public void theWeekShowsSevenDaysWithTheirWorkouts() {
		GregorianCalendar today = new GregorianCalendar();
		Screens.logBuiltIn(today, 1, -1, null);
		Screens.logBuiltIn(today, 5, -1, null);
		Activity week = fromHomeTile(3, WeekViewActivity.class);
		TableLayout table = (TableLayout) week.findViewById(R.id.weekTable);
		// The table holds one row per day, seven in all.
		assertEquals(7, table.getChildCount());
		// The week starts on the locale's first day.
		GregorianCalendar first = (GregorianCalendar) today.clone();
		while (first.get(Calendar.DAY_OF_WEEK) != first.getFirstDayOfWeek()) {
			first.add(Calendar.DAY_OF_MONTH, -1);
		}
		assertEquals(Integer.toString(first.get(Calendar.DAY_OF_MONTH)),
				((TextView) table.getChildAt(0).findViewById(R.id.day)).getText().toString());
		// Finds today's row by its day label. Today's two logs make that row list the Tabata
		// workout, and clicking the row starts the day screen.
		int index = 0;
		while (index < 7 && !Integer.toString(today.get(Calendar.DAY_OF_MONTH))
				.contentEquals(((TextView) table.getChildAt(index).findViewById(R.id.day)).getText())) {
			index++;
		}
		ViewGroup row = (ViewGroup) table.getChildAt(index);
		assertTrue(Screens.texts(row).contains("Tabata Basics, Every Minute"));
		row.performClick();
		assertNotNull(Screens.started(week, ViewDayEntryActivity.class));
		// A row shown and hidden by its button still shows the workouts that it is then given.
		DayRow toggled = new DayRow((android.support.v4.app.FragmentActivity) week, week.getLayoutInflater(), table);
		table.getChildAt(7).findViewById(R.id.context_button).performClick();
		DiaryDatasource diary = new DiaryDatasource(context);
		diary.open();
		toggled.setDiaryEntry(diary.getEntry(today));
		diary.close();
		assertTrue(Screens.texts(table.getChildAt(7)).contains("Tabata Basics, Every Minute"));

		String thisWeek = ((TextView) week.findViewById(R.id.weekText)).getText().toString();
		// The next week has a different label and none of today's workouts; going back restores
		// the same label.
		week.findViewById(R.id.nextButton).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(thisWeek.equals(((TextView) week.findViewById(R.id.weekText)).getText().toString()));
		table = (TableLayout) week.findViewById(R.id.weekTable);
		assertFalse(Screens.texts(table).contains("Tabata Basics, Every Minute"));
		week.findViewById(R.id.prevButton).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(thisWeek, ((TextView) week.findViewById(R.id.weekText)).getText().toString());

		// Where weeks start on Monday, a Sunday's week starts on the Monday before it.
		java.util.Locale locale = java.util.Locale.getDefault();
		java.util.Locale.setDefault(java.util.Locale.FRANCE);
		try {
			android.os.Bundle saved = new android.os.Bundle();
			saved.putSerializable("CurrentWeek", new GregorianCalendar(2024, Calendar.MARCH, 17));
			Activity sunday = Robolectric.buildActivity(WeekViewActivity.class).setup(saved).get();
			TableLayout days = (TableLayout) sunday.findViewById(R.id.weekTable);
			assertEquals("11", ((TextView) days.getChildAt(0).findViewById(R.id.day)).getText().toString());
			assertEquals("17", ((TextView) days.getChildAt(6).findViewById(R.id.day)).getText().toString());
		} finally {
			java.util.Locale.setDefault(locale);
		}
	}
}
