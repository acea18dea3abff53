/*
 * Tests the timers screen and the interval and AMRAP timer activities by driving their views under
 * Robolectric. Helpers open the timer chooser from the second home tile, switch pager pages, set
 * wheel pickers through their dialogs, and advance the main looper's clock by whole seconds.
 * Timers therefore move forward only when a test calls idle. Each test builds the timer activity
 * from the intent the chooser started. It then checks mode labels, remaining totals, spoken cues,
 * played sounds and exit behaviour as simulated time passes.
 */
package net.jalvavo.tta.core.timers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.Screens;
import net.jalvavo.tta.core.timers.amrap.AMRAPTimerActivity;
import net.jalvavo.tta.core.timers.interval.IntervalTimerActivity;

@RunWith(RobolectricTestRunner.class)
public class TimersTest {

	/**
	 * Opens the chooser the way a user would: it clicks home tile child 1 and builds the activity
	 * from the intent that click started.
	 */
	private static TimersSelectionActivity openTimers() {
		Activity home = Robolectric.buildActivity(net.jalvavo.tta.free.MainTWAActivity.class).setup().get();
		((RecyclerView) home.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
		Intent open = Screens.started(home, TimersSelectionActivity.class);
		return Robolectric.buildActivity(TimersSelectionActivity.class, open).setup().get();
	}

	/**
	 * Switches the pager and idles the main looper so the switch is processed before the page's
	 * view is fetched from the adapter's fragment.
	 */
	private static View page(TimersSelectionActivity screen, int position) {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		pager.setCurrentItem(position);
		ShadowLooper.idleMainLooper();
		return ((TimersPagerAdapter) pager.getAdapter()).getItem(position).getView();
	}

	/**
	 * Advances the main looper's clock, running every task that falls due within the given
	 * seconds.
	 */
	private static void idle(int seconds) {
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Wheels are set by item index, and here the index equals the value: PickersTest shows minute
	 * item 1 as 1 minute and seconds item 30 as 30 s.
	 */
	private static void pickTime(View page, int id, int minutes, int seconds) {
		page.findViewById(id).performClick();
		AlertDialog dialog = Screens.dialog();
		((WheelView) dialog.findViewById(R.id.min)).setCurrentItem(minutes);
		((WheelView) dialog.findViewById(R.id.seconds)).setCurrentItem(seconds);
		Screens.ok(dialog);
	}

	/**
	 * Returns the dialog's title, read before Ok closes it. For number wheels the index is an
	 * offset from the picker's lowest value, not the number itself.
	 */
	private static String pickNumber(View page, int id, int index) {
		page.findViewById(id).performClick();
		AlertDialog dialog = Screens.dialog();
		((WheelView) dialog.findViewById(R.id.min)).setCurrentItem(index);
		String title = shadowOf(dialog).getTitle().toString();
		Screens.ok(dialog);
		return title;
	}

	@Test
	public void theTimersScreenShowsTheTotalOfThePageInView() {
		TimersSelectionActivity screen = openTimers();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		assertEquals("Interval", pager.getAdapter().getPageTitle(0).toString());
		assertEquals("AMRAP", pager.getAdapter().getPageTitle(1).toString());
		// 5 s warm-up, then 8 intervals of 20 s with 10 s rests.
		assertEquals("03:55", text(screen, R.id.duration));
		page(screen, 1);
		// The AMRAP page shows its own total, and the interval total comes back on switching back,
		// so the shown total follows the page in view.
		assertEquals("14:00", text(screen, R.id.duration));
		page(screen, 0);
		assertEquals("03:55", text(screen, R.id.duration));

		// Edited settings and the total outlive a rebuilt screen.
		org.robolectric.android.controller.ActivityController<TimersSelectionActivity> controller =
				Robolectric.buildActivity(TimersSelectionActivity.class, screen.getIntent()).setup();
		// This second activity is built from the same intent; setting work time to 5 s moves the
		// total away from the default.
		pickTime(page(controller.get(), 0), R.id.workTime, 0, 5);
		String edited = text(controller.get(), R.id.duration);
		assertFalse("03:55".equals(edited));
		// recreate tears down and rebuilds the activity as a configuration change does. The edited
		// total must survive that and a round trip through the other page.
		controller.recreate();
		ShadowLooper.idleMainLooper();
		assertEquals(edited, text(controller.get(), R.id.duration));
		page(controller.get(), 1);
		page(controller.get(), 0);
		assertEquals(edited, text(controller.get(), R.id.duration));
	}

	@Test
	public void theIntervalTimerRunsEveryStateOfItsSettings() {
		TimersSelectionActivity screen = openTimers();
		View settings = page(screen, 0);
		// Short settings give a 35 s workout that the loop below can walk second by second. By the
		// formula below, interval index 0 means two intervals per round and rounds index 1 means
		// two rounds.
		pickTime(settings, R.id.warmupTime, 0, 2);
		pickTime(settings, R.id.workTime, 0, 5);
		pickTime(settings, R.id.restTime, 0, 3);
		pickNumber(settings, R.id.intervals, 0);
		assertEquals("Rounds", pickNumber(settings, R.id.rounds, 1));
		pickTime(settings, R.id.roundsRestTime, 0, 4);
		pickTime(settings, R.id.coolDownTime, 0, 3);
		// 2 + 2 * (5 + 3 + 5) + 4 + 3
		assertEquals("00:35", text(screen, R.id.duration));
		settings.findViewById(R.id.start).performClick();
		Intent start = Screens.started(screen, IntervalTimerActivity.class);

		IntervalTimerActivity timer = Robolectric.buildActivity(IntervalTimerActivity.class, start).setup().get();
		assertEquals("Warm-up", text(timer, R.id.mode));
		List<String> modes = new ArrayList<String>();
		modes.add("Warm-up");
		String restOfRounds = null;
		// Runs five seconds past the 35 s total and records each change of the mode label, so a
		// repeated label counts once.
		for (int second = 1; second <= 40; second++) {
			idle(1);
			String mode = text(timer, R.id.mode);
			if (!mode.equals(modes.get(modes.size() - 1))) {
				modes.add(mode);
			}
			// Second 3 is 1 s into the first work interval, after the 2 s warm-up.
			if (second == 3) {
				// In the first work interval: one round and one interval left after it.
				restOfRounds = text(timer, R.id.remainingRounds) + "/" + text(timer, R.id.remainingIntervals);
			}
			// The total left follows the clock, whatever the ticks of each state.
			int left = net.jalvavo.tta.core.utils.timer.Time.fromString(text(timer, R.id.workoutProgress)).inSeconds();
			// Until second 35 the remaining total plus the elapsed seconds must be 34 or 35, a
			// one-second tolerance at tick boundaries; from then on it must stay at zero.
			assertTrue(second + ": " + left, second >= 35 ? left == 0 : left + second >= 34 && left + second <= 35);
		}
		assertEquals("1/1", restOfRounds);
		// The round rest between the two rounds also shows as Rest, so the sequence has three
		// Rests: one inside each round and one between them.
		assertEquals(java.util.Arrays.asList("Warm-up", "Work", "Rest", "Work", "Rest", "Work", "Rest", "Work",
				"Cool-down", "Finished"), modes);
		assertEquals("00:00", text(timer, R.id.workoutProgress));
		// The text-to-speech shadow records all spoken text; a 3, 2, 1 countdown must be among it.
		assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList()
				.containsAll(java.util.Arrays.asList("3", "2", "1")));
		// Finished: back leaves.
		timer.onBackPressed();
		assertTrue(timer.isFinishing());
	}

	@Test
	public void theIntervalTimerCuesWithTheChosenSoundSet() {
		// Collects every MediaPlayer created during the test, so each player's source and state
		// can be inspected afterwards.
		final List<android.media.MediaPlayer> players = new ArrayList<android.media.MediaPlayer>();
		// Gives every data source a 300 ms duration and no preparation delay, so the shadow
		// players can be prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(org.robolectric.shadows.util.DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(300, 0);
			}
		});
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(android.media.MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(player);
			}
		});
		// Selects sound set 1 in the default shared preferences before the chooser is opened.
		android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("soundsPref", "1").commit();
		TimersSelectionActivity screen = openTimers();
		page(screen, 0).findViewById(R.id.start).performClick();
		Robolectric.buildActivity(IntervalTimerActivity.class, Screens.started(screen, IntervalTimerActivity.class)).setup();
		// Warm-up 5 s, then work 20 s, then rest; the bells play, the whistles never.
		idle(2);
		// At 2 s the default 5 s warm-up is still running and no bell has played; by 6 s work has
		// begun at 5 s and one has.
		assertFalse(played(players, R.raw.bell));
		idle(4);
		assertTrue(played(players, R.raw.bell));
		assertFalse(played(players, R.raw.bell2));
		// 20 more seconds reach 26 s, just past the 25 s mark where the first 20 s work interval
		// ends.
		idle(20);
		assertTrue(played(players, R.raw.bell2));
		assertFalse(played(players, R.raw.bell3));
		// 240 more seconds reach 266 s, beyond the 235 s default total. Whistle players may have
		// been created, but none may have played, and each must end released in END state.
		idle(240);
		assertTrue(played(players, R.raw.bell3));
		assertFalse(played(players, R.raw.whistle));
		for (android.media.MediaPlayer player : players) {
			if (shadowOf(player).getSourceResId() == R.raw.whistle) {
				assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
			}
		}
	}

	/**
	 * A player counts as played when its source is the given raw resource and its state is neither
	 * PREPARED nor END; a player that was only prepared, or is released, does not count.
	 */
	private static boolean played(List<android.media.MediaPlayer> players, int raw) {
		boolean played = false;
		for (android.media.MediaPlayer player : players) {
			ShadowMediaPlayer shadow = shadowOf(player);
			played |= shadow.getSourceResId() == raw && shadow.getState() != ShadowMediaPlayer.State.PREPARED
					&& shadow.getState() != ShadowMediaPlayer.State.END;
		}
		return played;
	}

	@Test
	public void theIntervalTimerPausesResumesAndExits() {
		TimersSelectionActivity screen = openTimers();
		page(screen, 0).findViewById(R.id.start).performClick();
		IntervalTimerActivity timer = Robolectric.buildActivity(IntervalTimerActivity.class,
				Screens.started(screen, IntervalTimerActivity.class)).setup().get();
		idle(10);
		// Paused after 10 s; five more seconds must leave the progress text unchanged.
		timer.pauseSession(null);
		String paused = text(timer, R.id.workoutProgress);
		idle(5);
		assertEquals(paused, text(timer, R.id.workoutProgress));
		// Ok on the dialog shown after pausing resumes the countdown, so three seconds later the
		// progress has moved.
		Screens.ok(Screens.dialog());
		idle(3);
		assertFalse(paused.equals(text(timer, R.id.workoutProgress)));
		// Back while running shows a dialog, and its negative button finishes the activity.
		timer.onBackPressed();
		Screens.press(Screens.dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(timer.isFinishing());
	}

	@Test
	public void theAmrapTimerCountsRoundsOnlyWhileWorking() {
		TimersSelectionActivity screen = openTimers();
		View settings = page(screen, 1);
		pickTime(settings, R.id.warmupTime, 0, 5);
		pickTime(settings, R.id.workTime, 1, 5);
		pickTime(settings, R.id.coolDownTime, 0, 5);
		// 5 + 65 + 5 = 75 s, shown as 01:15; minute item 1 with seconds item 5 sets 65 s of work.
		assertEquals("01:15", text(screen, R.id.duration));
		settings.findViewById(R.id.start).performClick();
		AMRAPTimerActivity timer = Robolectric.buildActivity(AMRAPTimerActivity.class,
				Screens.started(screen, AMRAPTimerActivity.class)).setup().get();
		assertEquals("Warm-up", text(timer, R.id.mode));
		// A tap during warm-up must leave the round count at 0.
		timer.findViewById(R.id.round_count).performClick();
		assertEquals("0", text(timer, R.id.round_count));
		idle(6);
		assertEquals("Work", text(timer, R.id.mode));
		for (int i = 0; i < 3; i++) {
			timer.findViewById(R.id.round_count).performClick();
		}
		assertEquals("3", text(timer, R.id.round_count));
		// The one-minute cue falls due when 60 s of work remain, 5 s into the phase and 10 s
		// overall, so it has been spoken by 16 s.
		idle(10);
		assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList()
				.contains("1 minutes left"));
		// Pause and resume at once, so the idles still add up to the schedule: 16 + 56 = 72 s
		// falls in the cool-down that starts at 70 s, and 78 s is past the 75 s end.
		timer.pauseSession(null);
		Screens.ok(Screens.dialog());
		idle(56);
		assertEquals("Cool-down", text(timer, R.id.mode));
		idle(6);
		assertEquals("Finished", text(timer, R.id.mode));
		timer.onBackPressed();
		assertTrue(timer.isFinishing());
	}
}
