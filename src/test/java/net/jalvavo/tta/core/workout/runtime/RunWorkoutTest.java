/*
 * Robolectric tests that drive built-in workouts from the BuiltinDB storage through Run, checking
 * the counters, texts and progress bar on the run screen as the test's own ticks move the clock.
 * Most runs that reach their end go through assertFinishedScreen, which opens the finished screen
 * from the intent the run started, closes it and hands its result back to the run screen. The
 * diary is the state shared with the app: todaysLogs reads back what a run wrote for the current
 * date, and the last test seeds a log there before its run starts.
 */
package net.jalvavo.tta.core.workout.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.Screens;
import net.jalvavo.tta.core.diary.data.DiaryDatasource;
import net.jalvavo.tta.core.diary.data.DiaryEntry;
import net.jalvavo.tta.core.diary.data.WorkoutLog;

@RunWith(RobolectricTestRunner.class)
public class RunWorkoutTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * The list is taken out before close; the size checks of 1 rely on the run's log being the
	 * only one stored for today.
	 */
	private List<WorkoutLog> todaysLogs() {
		DiaryDatasource diary = new DiaryDatasource(context);
		diary.open();
		List<WorkoutLog> logs = diary.getEntry(new GregorianCalendar()).getWorkouts();
		diary.close();
		return logs;
	}

	/**
	 * Waits for the run to start the finished screen, then builds that screen from the same
	 * intent, so its message is made from the extras the run put there.
	 */
	private static void assertFinishedScreen(Run run) throws InterruptedException {
		Intent finished = run.finished();
		Activity screen = Robolectric.buildActivity(WorkoutFinishedActivity.class, finished).setup().get();
		String message = Screens.texts(screen).get(0);
		assertTrue(message, message.startsWith("Well done! Today you burnt "));
		// A missing extra gives -1 here, so the check would then look for "-1 kcal" in the
		// message.
		assertTrue(message, message.contains(finished.getIntExtra("TODAY_KCAL", -1) + " kcal"));
		assertTrue(message, message.contains(finished.getIntExtra("TODAY_WORKOUT_TIME", -1) + " minutes"));
		screen.findViewById(R.id.close).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// The finished screen's OK result is fed back to the run screen by hand, and it is that
		// result which must make the run screen finish.
		shadowOf(run.activity).receiveResult(finished, Activity.RESULT_OK, null);
		assertTrue(run.activity.isFinishing());
	}

	@Test
	public void tabataCountsWorkAndRestDownByItselfAndEndsInTheDiary() throws Exception {
		// A log id of -1 starts a run tied to no stored log, unlike the last test, which passes a
		// saved log's id.
		Run run = new Run(Run.intent("BuiltinDB", 1, -1));
		List<String> texts = Screens.texts(run.activity);
		assertTrue(texts.contains("Tabata Basics"));
		assertTrue(texts.contains("Burpees"));
		run.tick(5);
		assertTrue(Screens.texts(run.activity).contains("00:15"));
		// 5 s done and 1:45 left gives 110 s in all, which the later ticks add up to: 5 + 15 + 10
		// + 80 = 110.
		assertEquals("-01:45", run.text(R.id.total_remaining_time));
		run.tick(15);
		// The rest names the next exercise.
		texts = Screens.texts(run.activity);
		assertTrue(texts.contains("Rest"));
		assertTrue(texts.contains("Squats"));
		// During the rest the count still shows the first exercise; it becomes 2 only when the
		// next work starts, 10 s later at 30 s.
		assertEquals("1", run.text(R.id.exercise_count));
		run.tick(10);
		assertEquals("2", run.text(R.id.exercise_count));
		run.tick(80);
		assertFinishedScreen(run);
		List<WorkoutLog> logs = todaysLogs();
		assertEquals(1, logs.size());
		assertEquals("Tabata Basics", logs.get(0).getWorkout().getLabel());
		assertTrue(logs.get(0).getCaloriesBurnt() > 0);
	}

	@Test
	public void hiitRestsBetweenCircuitsAndGoesOnAfterLeavingTheApp() throws Exception {
		// Full Body HIIT: 4 exercises of 40 s with 20 s rests, 3 circuits, 30 s between them.
		Run run = new Run(Run.intent("BuiltinDB", 2, -1));
		// One circuit is 4 × 40 s of work and 3 × 20 s of rest, 220 s, so the clock now stands at
		// the start of the 30 s rest between circuits, which already counts circuit 2.
		run.tick(220);
		assertEquals("2", run.text(R.id.circuit_count));
		assertTrue(Screens.texts(run.activity).contains("Rest"));
		// One circuit of three done.
		assertEquals(33, ((android.widget.ProgressBar) run.activity.findViewById(R.id.workout_progress)).getProgress());
		run.tick(10);
		// Run's clock is kept over the countdown, so the run must show where it stopped, 230 s,
		// and go on from there.
		run.leaveAndReturn();
		assertEquals("2", run.text(R.id.circuit_count));
		// 230 + 20 = 250 = 220 + 30, the end of the rest between circuits.
		run.tick(20);
		// The second circuit starts at its first exercise, counted once.
		assertEquals("1", run.text(R.id.exercise_count));
		assertTrue(Screens.texts(run.activity).contains("Jumping jacks"));
		// 250 + 40 + 20 = 310 s, the start of the second circuit's second exercise.
		run.tick(60);
		run.leaveAndReturn();
		assertEquals("2", run.text(R.id.exercise_count));
		run.tick(470);
		assertFinishedScreen(run);
	}

	@Test
	public void amrapWaitsForNextAndEndsAtItsTimeBoxWithTheRounds() throws Exception {
		// Twelve Minutes: 3 exercises.
		Run run = new Run(Run.intent("BuiltinDB", 3, -1));
		assertTrue(Screens.texts(run.activity).contains("x 10"));
		run.tick(30);
		assertEquals("1", run.text(R.id.exercise_count));
		// Three presses finish the first round of three exercises and the fourth moves into the
		// second round; 30 + 4 × 20 = 110 s are spent, which the next tick subtracts from the 720
		// s time box.
		for (int i = 0; i < 4; i++) {
			run.next();
			run.tick(20);
		}
		assertEquals("2", run.text(R.id.circuit_count));
		run.tick(720 - 110);
		assertFinishedScreen(run);
		WorkoutLog log = todaysLogs().get(0);
		// One full round plus one of three exercises of the next round.
		assertEquals(1 + 1.0 / 3, log.getPerformedRounds(), 0.001);
	}

	@Test
	public void forTimeEndsAfterItsRoundsWithTheTime() throws Exception {
		// The Ladder: 5 rounds of 3 exercises.
		Run run = new Run(Run.intent("BuiltinDB", 4, -1));
		assertEquals(View.GONE, run.activity.findViewById(R.id.total_remaining_time).getVisibility());
		// 5 rounds × 3 exercises = 15 presses; at 12 s each the clock reaches 15 × 12 = 180 s, and
		// the log's time must equal Run's own clock.
		for (int i = 0; i < 15; i++) {
			run.tick(12);
			run.next();
		}
		assertFinishedScreen(run);
		assertEquals(run.elapsed(), todaysLogs().get(0).getTimeResult().inSeconds());
		assertTrue(run.elapsed() >= 180);
	}

	@Test
	public void emomFillsTheRestOfEachMinute() throws Exception {
		// Every Minute: 10 push-ups, 15 squats, then the fill, for 10 minutes.
		Run run = new Run(Run.intent("BuiltinDB", 5, -1));
		run.tick(20);
		run.next();
		// 20 + 15 = 35 s into the first minute, leaving 60 − 35 = 25 s for the fill.
		run.tick(15);
		run.next();
		// 35 s in: the fill, the third item, counts down the 25 s left in the minute.
		assertTrue(Screens.texts(run.activity).contains("00:25"));
		assertEquals("3", run.text(R.id.exercise_count));
		// 35 + 25 = 60 s: the second minute starts over at the first exercise; 540 s more make 600
		// s, the 10 minutes.
		run.tick(25);
		assertEquals("2", run.text(R.id.circuit_count));
		assertTrue(Screens.texts(run.activity).contains("Push-ups"));
		run.tick(540);
		assertFinishedScreen(run);
	}

	@Test
	public void pauseAsksToResumeOrExit() throws Exception {
		Run run = new Run(Run.intent("BuiltinDB", 1, -1));
		run.tick(3);
		run.activity.findViewById(R.id.pause).performClick();
		AlertDialog paused = Screens.dialog();
		// The pause dialog cannot be dismissed, so it ends only through one of its buttons.
		assertFalse(shadowOf(paused).isCancelable());
		Screens.ok(paused);
		// The run's stopwatch counts on its own thread in real time, so it is stopped again, as
		// Run does after the countdown.
		run.activity.execution.stop();
		assertFalse(run.activity.isFinishing());
		run.activity.onBackPressed();
		Screens.press(Screens.dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(run.activity.isFinishing());
		// A run quit from the exit dialog leaves nothing in today's diary.
		assertTrue(todaysLogs().isEmpty());
	}

	@Test
	public void aRunStartedFromADiaryLogUpdatesThatLog() throws Exception {
		DiaryDatasource diary = new DiaryDatasource(context);
		diary.open();
		DiaryEntry today = diary.getEntry(new GregorianCalendar());
		net.jalvavo.tta.core.workout.data.db.BuiltInWorkoutsDb db = new net.jalvavo.tta.core.workout.data.db.BuiltInWorkoutsDb();
		db.openDb(context);
		// A planned log of the AMRAP workout with 2 rounds, stored before the run so the run can
		// be pointed at its persistent id.
		WorkoutLog planned = new WorkoutLog(db.getWorkout(3));
		planned.setPerformedRounds(2);
		today.addWorkoutLog(planned);
		diary.save(today);
		long logId = diary.getEntry(new GregorianCalendar()).getWorkouts().get(0).getPersistentId();
		diary.close();

		Run run = new Run(Run.intent("BuiltinDB", 3, logId));
		// Seven presses over 3 exercises are 2 full rounds and 1 exercise, 7 / 3 = 2 + 1/3 rounds.
		for (int i = 0; i < 7; i++) {
			run.next();
		}
		run.tick(720);
		run.finished();
		// Rebuilt behind the finished screen, the run screen pauses and closes.
		run.controller.recreate();
		run.controller.pause().stop().destroy();
		List<WorkoutLog> logs = todaysLogs();
		assertEquals(1, logs.size());
		// The stored log holds the run's 2 + 1/3 rounds rather than the planned 2 plus them, and
		// there is still only one log, so the planned one was updated and none added.
		assertEquals(2 + 1.0 / 3, logs.get(0).getPerformedRounds(), 0.001);
		assertTrue(logs.get(0).getCaloriesBurnt() > 0);
	}
}
