/*
 * Drives the workout screens end to end under Robolectric: browsing built-in and user workouts,
 * viewing one, creating and editing user workouts through the settings, content and quick-edit
 * screens, deleting or archiving them, and starting a session. Each test builds real activities
 * and clicks their views. It then checks the intents they start, the dialogs and toasts they show,
 * and what ends up in the user workouts database. The static helpers save a HIIT straight into the
 * database, read a workout back by id, open a pager tab or the custom list, and build the intent
 * that opens a workout's view screen.
 */
package net.jalvavo.tta.core.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import net.jalvavo.tta.core.AppCache;
import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.Screens;
import net.jalvavo.tta.core.diary.data.DiaryDatasource;
import net.jalvavo.tta.core.diary.data.DiaryEntry;
import net.jalvavo.tta.core.exercises.ViewExerciseActivity;
import net.jalvavo.tta.core.user.EditProfileActivity;
import net.jalvavo.tta.core.user.UserProfile;
import net.jalvavo.tta.core.utils.timer.Time;
import net.jalvavo.tta.core.workout.browse.SelectWorkoutActivity;
import net.jalvavo.tta.core.workout.data.AMRAPWorkout;
import net.jalvavo.tta.core.workout.data.AbstractWorkout;
import net.jalvavo.tta.core.workout.data.CircuitWorkout;
import net.jalvavo.tta.core.workout.data.ExerciseReps;
import net.jalvavo.tta.core.workout.data.HIITWorkout;
import net.jalvavo.tta.core.workout.data.Storage;
import net.jalvavo.tta.core.workout.data.WorkoutType;
import net.jalvavo.tta.core.workout.data.db.BuiltInExercisesDb;
import net.jalvavo.tta.core.workout.data.db.UserWorkoutsDataSource;
import net.jalvavo.tta.core.workout.edit.EditWorkoutActivity;
import net.jalvavo.tta.core.workout.edit.EditWorkoutContent;
import net.jalvavo.tta.core.workout.edit.EditWorkoutSettings;
import net.jalvavo.tta.core.workout.edit.ViewWorkoutActivity;
import net.jalvavo.tta.core.workout.runtime.ExecuteWorkoutActivity;

@RunWith(RobolectricTestRunner.class)
public class WorkoutsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Saves a user-stored HIIT with built-in exercises 3, 6 and 3, so one exercise appears twice;
	 * later checks read this list as Push-ups, Squats, Push-ups. The save assigns the workout its
	 * id, which callers read from the returned object.
	 */
	static HIITWorkout saveUserHiit(Context context, String name) {
		HIITWorkout hiit = (HIITWorkout) WorkoutType.HIIT.createNew();
		hiit.setStorage(Storage.UserDB);
		hiit.setLabel(name);
		BuiltInExercisesDb exercises = new BuiltInExercisesDb();
		exercises.openDb(context);
		hiit.getExercises().add(exercises.getExercise(3));
		hiit.getExercises().add(exercises.getExercise(6));
		hiit.getExercises().add(exercises.getExercise(3));
		UserWorkoutsDataSource db = new UserWorkoutsDataSource(context);
		db.open();
		db.save(hiit);
		db.close();
		return hiit;
	}

	/**
	 * Opens a fresh data source for each lookup, so every read sees what the screens have saved up
	 * to that point.
	 */
	private static AbstractWorkout stored(Context context, long id) {
		UserWorkoutsDataSource db = new UserWorkoutsDataSource(context);
		db.open();
		AbstractWorkout workout = db.getWorkout(id);
		db.close();
		return workout;
	}

	/**
	 * Switches the pager to the given tab and idles the main looper so the page change is
	 * processed before the tab's workouts list is looked up through the adapter.
	 */
	private static ListView page(SelectWorkoutActivity screen, int tab) {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		pager.setCurrentItem(tab);
		ShadowLooper.idleMainLooper();
		return (ListView) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView()
				.findViewById(R.id.workoutsList);
	}

	private static ListView customList(SelectWorkoutActivity screen) {
		((Spinner) screen.findViewById(R.id.dbSelectorSpinner)).setSelection(1);
		ShadowLooper.idleMainLooper();
		return (ListView) screen.findViewById(R.id.customWorkoutsView).findViewById(R.id.dataList);
	}

	private static Intent viewIntent(AbstractWorkout workout) {
		// Carries the same two extras, storage name and id, that the browse screens put on the
		// intents they start, as asserted in the browsing tests.
		return new Intent(RuntimeEnvironment.getApplication(), ViewWorkoutActivity.class)
				.putExtra("Source", workout.getStorage().name()).putExtra("WorkoutId", workout.getId());
	}

	@Test
	public void builtInWorkoutsAreBrowsedByTypeWithLocksForPremiumOnes() {
		SelectWorkoutActivity screen = Robolectric.buildActivity(SelectWorkoutActivity.class).setup().get();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		// Tab titles are checked in order, and the later page() calls rely on that order: 3 is For
		// Time, 5 is Kettlebells and 2 is AMRAP.
		String[] tabs = { "Tabata", "HIIT", "AMRAP", "For Time", "EMOM", "Kettlebells" };
		assertEquals(tabs.length, pager.getAdapter().getCount());
		for (int i = 0; i < tabs.length; i++) {
			assertEquals(tabs[i], pager.getAdapter().getPageTitle(i).toString());
		}

		ListView forTime = page(screen, 3);
		View row = forTime.getAdapter().getView(0, null, forTime);
		List<String> texts = Screens.texts(row);
		assertTrue(texts.containsAll(java.util.Arrays.asList("The Ladder", "Burpees, Lunges, Sit-ups", "Extreme",
				"For Time - 5x")));
		// The "Extreme" level is drawn in the level_very_hard colour.
		assertEquals(context.getResources().getColor(R.color.level_very_hard),
				((TextView) row.findViewById(R.id.level)).getCurrentTextColor());
		// The first For Time workout shows its lock, and a click opens the store page of the pro
		// package instead of the workout.
		assertEquals(View.VISIBLE, row.findViewById(R.id.locked_icon).getVisibility());
		shadowOf(forTime).performItemClick(0);
		assertEquals("market://details?id=net.jalvavo.tta.pro", shadowOf(screen).getNextStartedActivity().getDataString());

		ListView kettlebells = page(screen, 5);
		assertEquals("Kettlebell Blast", Screens.texts(kettlebells.getAdapter().getView(0, null, kettlebells)).get(0));
		ListView amrap = page(screen, 2);
		// The first AMRAP shows no lock, so clicking it starts the view screen for a result,
		// carrying the built-in id 3.
		assertEquals(View.GONE, amrap.getAdapter().getView(0, null, amrap).findViewById(R.id.locked_icon).getVisibility());
		shadowOf(amrap).performItemClick(0);
		org.robolectric.shadows.ShadowActivity.IntentForResult open = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(ViewWorkoutActivity.class.getName(), open.intent.getComponent().getClassName());
		assertEquals("BuiltinDB", open.intent.getStringExtra("Source"));
		assertEquals(3L, open.intent.getLongExtra("WorkoutId", 0));
	}

	@Test
	public void customWorkoutsAreBrowsedFromTheSpinner() {
		HIITWorkout mine = saveUserHiit(context, "Morning HIIT");
		SelectWorkoutActivity screen = Robolectric.buildActivity(SelectWorkoutActivity.class).setup().get();
		ListView custom = customList(screen);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.customWorkoutsView).getVisibility());
		// The saved workout is the only one in the list, so it is row 0, and its label fills the
		// summary field.
		View row = custom.getAdapter().getView(0, null, custom);
		assertEquals("Morning HIIT", ((TextView) row.findViewById(R.id.summary)).getText().toString());
		// Clicking the row's workout_view child, not the row itself, opens the view screen with
		// the UserDB source and the saved id.
		row.findViewById(R.id.workout_view).performClick();
		Intent open = Screens.started(screen, ViewWorkoutActivity.class);
		assertEquals("UserDB", open.getStringExtra("Source"));
		assertEquals(mine.getId(), open.getLongExtra("WorkoutId", 0));
	}

	@Test
	public void aWorkoutIsViewedWithItsSettingsAndExercises() {
		BuiltInExercisesDb exercises = new BuiltInExercisesDb();
		exercises.openDb(context);
		Activity view = Robolectric.buildActivity(ViewWorkoutActivity.class,
				new Intent().putExtra("Source", "BuiltinDB").putExtra("WorkoutId", 2L)).setup().get();
		List<String> texts = Screens.texts(view);
		assertTrue(texts.containsAll(java.util.Arrays.asList("Full Body HIIT", "HIIT",
				view.getString(R.string.hiit_tips))));
		// The banner shows the HIIT settings: 40 s work, 20 s rest, 3 rounds.
		assertTrue(texts.containsAll(java.util.Arrays.asList("40", "20", "3")));
		// A built-in workout has its edit button hidden; a user workout shows it.
		assertEquals(View.INVISIBLE, view.findViewById(R.id.editButton).getVisibility());
		ListView content = (ListView) view.findViewById(R.id.activitiesView);
		// Full Body HIIT lists four exercises; row 1 is built-in exercise 3, Push-ups, whose
		// viewer hides its edit control.
		assertEquals(4, content.getAdapter().getCount());
		shadowOf(content).performItemClick(1);
		Intent exercise = Screens.started(view, ViewExerciseActivity.class);
		assertEquals(3L, exercise.getLongExtra("EXERCISE_ID", 0));
		Activity viewer = Robolectric.buildActivity(ViewExerciseActivity.class, exercise).setup().get();
		assertEquals("Push-ups", viewer.getTitle().toString());
		assertEquals(View.GONE, viewer.findViewById(R.id.edit).getVisibility());

		// A stored description is shown; an AMRAP without one gets the generated text.
		Activity amrap = Robolectric.buildActivity(ViewWorkoutActivity.class,
				new Intent().putExtra("Source", "BuiltinDB").putExtra("WorkoutId", 3L)).setup().get();
		assertTrue(Screens.texts(amrap).contains("As many rounds as possible in twelve minutes."));
		Activity emom = Robolectric.buildActivity(ViewWorkoutActivity.class,
				new Intent().putExtra("Source", "BuiltinDB").putExtra("WorkoutId", 5L)).setup().get();
		// 10 is the minute count substituted into the emom_text format after the circuit tips and
		// a space.
		assertTrue(Screens.texts(emom).contains(emom.getString(R.string.circuit_tips) + " "
				+ String.format(emom.getString(R.string.emom_text), 10)));
	}

	@Test
	public void aCustomWorkoutIsCreatedThroughItsSettingsAndContent() {
		SelectWorkoutActivity screen = Robolectric.buildActivity(SelectWorkoutActivity.class).setup().get();
		customList(screen);
		// Add on the custom list shows a type picker; item 1 leads to the settings screen in
		// create mode, and the workout saved later is an AMRAP.
		screen.findViewById(R.id.customWorkoutsView).findViewById(R.id.add_entry).performClick();
		AlertDialog types = Screens.dialog();
		shadowOf(types).clickOnItem(1);
		Intent settingsIntent = Screens.started(screen, EditWorkoutSettings.class);
		assertTrue(settingsIntent.getBooleanExtra("CreateMode", false));

		Activity settings = Robolectric.buildActivity(EditWorkoutSettings.class, settingsIntent).setup().get();
		TextView name = (TextView) settings.findViewById(R.id.workout_name);
		// A new workout gets a default name beginning "Circuit #", which is replaced here.
		assertTrue(name.getText().toString().startsWith("Circuit #"));
		name.setText("Lunch AMRAP");
		settings.findViewById(R.id.workout_time).performClick();
		AlertDialog time = Screens.dialog();
		((WheelView) time.findViewById(R.id.min)).setCurrentItem(8);
		Screens.ok(time);
		settings.findViewById(R.id.ok).performClick();
		Intent contentIntent = Screens.started(settings, EditWorkoutContent.class);

		EditWorkoutContent content = Robolectric.buildActivity(EditWorkoutContent.class, contentIntent).setup().get();
		content.findViewById(R.id.ok).performClick();
		// Confirming with no exercises chosen shows the empty-circuit toast.
		assertEquals(content.getString(R.string.empty_circuit_error), ShadowToast.getTextOfLatestToast());
		ListView exercises = (ListView) content.findViewById(R.id.exercises);
		// Each tap on an add button in the first three catalogue rows appends that exercise to the
		// chosen list.
		for (int i = 0; i < 3; i++) {
			exercises.getAdapter().getView(i, null, exercises).findViewById(R.id.add_exercise_button).performClick();
		}
		ListView chosen = (ListView) content.findViewById(R.id.content);
		// Idling lets the chosen list catch up with the three additions before its count is read.
		ShadowLooper.idleMainLooper();
		assertEquals(3, chosen.getAdapter().getCount());
		// Reps: the first row gets 15.
		chosen.getAdapter().getView(0, null, chosen).findViewById(R.id.reps).performClick();
		AlertDialog reps = Screens.dialog();
		((WheelView) reps.findViewById(R.id.min)).setCurrentItem(14);
		Screens.ok(reps);
		// Remove the second row, then drag the last row to the top by its grab edge.
		chosen.getAdapter().getView(1, null, chosen).findViewById(R.id.delete_exercise_button).performClick();
		// The list needs a measure and layout pass before getChildAt returns positioned rows;
		// without it there is no child at index 1 to drag.
		chosen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		chosen.layout(0, 0, 480, 400);
		// After the delete, row 0 is the 15-rep entry and row 1 the third pick; dragging row 1's
		// middle up to y=2 moves it above row 0. Worked through: [first(15), second, third]
		// becomes [first(15), third], then [third, first(15)], matching the saved Push-ups then
		// Burpees with 15 reps.
		View last = chosen.getChildAt(1);
		drag(chosen, last.getTop() + last.getHeight() / 2, 2);
		content.findViewById(R.id.ok).performClick();
		// A confirm with valid content saves the workout and finishes the screen.
		assertTrue(content.isFinishing());

		UserWorkoutsDataSource db = new UserWorkoutsDataSource(context);
		db.open();
		// No other user workout has been saved in this test yet, so the first listed one is the
		// new AMRAP.
		AMRAPWorkout saved = (AMRAPWorkout) db.getWorkouts().get(0);
		db.close();
		assertEquals("Lunch AMRAP", saved.getLabel());
		assertEquals("08:00", saved.getTotalDuration().format());
		assertEquals(2, saved.getContent().size());
		assertEquals("Push-ups", saved.getContent().get(0).getExercise().getLabel());
		assertEquals("Burpees", saved.getContent().get(1).getExercise().getLabel());
		assertEquals(15, saved.getContent().get(1).getRepetitions());

		// It is in the list; a free user at two workouts gets the quota message.
		saveUserHiit(context, "Second");
		// A new screen is built so that the list is read again from the database, now holding two
		// workouts.
		SelectWorkoutActivity again = Robolectric.buildActivity(SelectWorkoutActivity.class).setup().get();
		ListView custom = customList(again);
		assertEquals(2, custom.getAdapter().getCount());
		again.findViewById(R.id.customWorkoutsView).findViewById(R.id.add_entry).performClick();
		assertEquals(again.getString(R.string.circuit_limit), ShadowToast.getTextOfLatestToast());

		// An EMOM whose last entry, the fill, is deleted makes the entry before it the fill.
		CircuitWorkout emom = (CircuitWorkout) WorkoutType.EMOM.createNew();
		emom.setStorage(Storage.UserDB);
		BuiltInExercisesDb builtIns = new BuiltInExercisesDb();
		builtIns.openDb(context);
		// Builds entries of 10 and 15 reps of exercise 3 followed by a 0-rep entry of exercise 6;
		// that 0-rep last entry is the fill.
		for (int count : new int[] { 10, 15, 0 }) {
			ExerciseReps entry = new ExerciseReps();
			entry.setExercise(builtIns.getExercise(count == 0 ? 6 : 3));
			entry.setRepetitions(count);
			emom.addExerciseRepetition(entry);
		}
		db.open();
		db.save(emom);
		db.close();
		EditWorkoutContent emomContent = Robolectric.buildActivity(EditWorkoutContent.class,
				new Intent(context, EditWorkoutContent.class).putExtra("Workout", emom)).setup().get();
		ListView entries = (ListView) emomContent.findViewById(R.id.content);
		// Deleting row 2 removes the fill; the stored result keeps two entries, and the former
		// 15-rep entry now holds 0 reps.
		entries.getAdapter().getView(2, null, entries).findViewById(R.id.delete_exercise_button).performClick();
		emomContent.findViewById(R.id.ok).performClick();
		List<ExerciseReps> left = ((CircuitWorkout) stored(context, emom.getId())).getContent();
		assertEquals(2, left.size());
		assertEquals(0, left.get(1).getRepetitions());
	}

	private static void drag(View list, float fromY, float toY) {
		// Sends a down, a move and an up at x=10, 50 ms apart, going from fromY to toY. It then
		// idles the looper so any work the list posts during the gesture runs before the caller
		// continues.
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, toY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, toY, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void aCustomWorkoutIsEditedFromItsViewScreen() {
		HIITWorkout mine = saveUserHiit(context, "Evening");
		// A user-stored workout shows the edit button that built-in ones hide.
		Activity view = Robolectric.buildActivity(ViewWorkoutActivity.class, viewIntent(mine)).setup().get();
		assertEquals(View.VISIBLE, view.findViewById(R.id.editButton).getVisibility());

		// Settings: name and work interval, whose picker has its own title.
		view.findViewById(R.id.editSettings).performClick();
		Activity settings = Robolectric.buildActivity(EditWorkoutSettings.class,
				Screens.started(view, EditWorkoutSettings.class)).setup().get();
		((TextView) settings.findViewById(R.id.workout_name)).setText("Evening blast");
		settings.findViewById(R.id.workTime).performClick();
		AlertDialog work = Screens.dialog();
		assertEquals("Work time", shadowOf(work).getTitle().toString());
		((WheelView) work.findViewById(R.id.seconds)).setCurrentItem(50);
		Screens.ok(work);
		settings.findViewById(R.id.restTime).performClick();
		// The rest picker is opened only to check its title and is left unconfirmed before the
		// settings are saved.
		assertEquals("Rest time", shadowOf(Screens.dialog()).getTitle().toString());
		settings.findViewById(R.id.ok).performClick();
		// In edit mode, confirming settings writes straight to the stored workout, as this
		// read-back by the same id shows.
		HIITWorkout edited = (HIITWorkout) stored(context, mine.getId());
		assertEquals("Evening blast", edited.getLabel());
		assertEquals(50, edited.getWorkInterval());

		// Content: a repeated exercise is removed at the tapped row.
		view.findViewById(R.id.editContent).performClick();
		EditWorkoutContent content = Robolectric.buildActivity(EditWorkoutContent.class,
				Screens.started(view, EditWorkoutContent.class)).setup().get();
		ListView chosen = (ListView) content.findViewById(R.id.content);
		// Row 2 is the second Push-ups. The remaining Push-ups then Squats order shows that the
		// tapped copy was removed, not the first match.
		chosen.getAdapter().getView(2, null, chosen).findViewById(R.id.delete_exercise_button).performClick();
		content.findViewById(R.id.ok).performClick();
		List<?> left = ((HIITWorkout) stored(context, mine.getId())).getExercises();
		assertEquals(2, left.size());
		assertEquals("Push-ups", ((net.jalvavo.tta.core.workout.data.Exercise) left.get(0)).getLabel());
		assertEquals("Squats", ((net.jalvavo.tta.core.workout.data.Exercise) left.get(1)).getLabel());

		// Quick edit: name and type; a type without settings drops the old banner.
		view.findViewById(R.id.edit).performClick();
		Intent quick = Screens.started(view, EditWorkoutActivity.class);
		org.robolectric.android.controller.ActivityController<EditWorkoutActivity> editing =
				Robolectric.buildActivity(EditWorkoutActivity.class, quick).setup();
		EditWorkoutActivity editor = editing.get();
		// The quick editor hosts the current type's settings fragment in
		// config_fragment_container.
		assertNotNull(editor.getSupportFragmentManager().findFragmentById(R.id.config_fragment_container));
		((Spinner) editor.findViewById(R.id.workoutTypeSpinner)).setSelection(3);
		ShadowLooper.idleMainLooper();
		assertTrue(Screens.texts(editor).contains("Rounds"));
		((Spinner) editor.findViewById(R.id.workoutTypeSpinner)).setSelection(1);
		ShadowLooper.idleMainLooper();
		assertNull(editor.getSupportFragmentManager().findFragmentById(R.id.config_fragment_container));
		// Back from a look at an exercise, the unsaved type is still there.
		editing.pause().stop().restart().start().resume();
		assertEquals(WorkoutType.AMRAP, editor.getWorkout().getWorkoutType());
		// The save button hides while the name is typed and shows again on the keyboard's Done.
		TextView name = (TextView) editor.findViewById(R.id.workoutNameInput);
		View saveButton = editor.findViewById(R.id.stopEditingFAB);
		// Focusing the name field hides the floating save button.
		name.requestFocus();
		assertEquals(View.INVISIBLE, saveButton.getVisibility());
		name.setText("Now an AMRAP");
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(View.VISIBLE, saveButton.getVisibility());
		// Saving writes the new type and name under the same id; the list and a rebuilt view
		// screen then both show the new name.
		saveButton.performClick();
		AbstractWorkout retyped = stored(context, mine.getId());
		assertEquals(WorkoutType.AMRAP, retyped.getWorkoutType());
		assertEquals("Now an AMRAP", retyped.getLabel());
		assertTrue(Screens.texts(customList(Robolectric.buildActivity(SelectWorkoutActivity.class).setup().get()))
				.contains("Now an AMRAP"));
		assertTrue(Screens.texts(Robolectric.buildActivity(ViewWorkoutActivity.class, viewIntent(retyped)).setup().get())
				.contains("Now an AMRAP"));
	}

	@Test
	public void customWorkoutsAreDeletedOnlyWithProAndArchivedOncePerformed() {
		HIITWorkout never = saveUserHiit(context, "Never done");
		HIITWorkout done = saveUserHiit(context, "Done once");
		// Logging "Done once" in today's diary entry marks it as performed before the list is
		// opened.
		DiaryDatasource diary = new DiaryDatasource(context);
		diary.open();
		DiaryEntry today = diary.getEntry(new java.util.GregorianCalendar());
		today.addWorkout(stored(context, done.getId()));
		diary.save(today);
		diary.close();

		SelectWorkoutActivity screen = Robolectric.buildActivity(SelectWorkoutActivity.class).setup().get();
		ListView custom = customList(screen);
		// Without the pro package, context item 0 on the first row only shows the lock toast and
		// keeps the workout.
		screen.openContextMenu(custom.getChildAt(0));
		screen.onContextItemSelected(new RoboMenuItem(0));
		assertEquals(screen.getString(R.string.circuit_delete_lock), ShadowToast.getTextOfLatestToast());
		assertNotNull(stored(context, never.getId()));

		screen.openContextMenu(custom.getChildAt(1));
		// Item 1 on the second row takes a workout out of the list while getWorkoutCount still
		// counts both stored ones: 1 listed, 2 counted.
		screen.onContextItemSelected(new RoboMenuItem(1));
		UserWorkoutsDataSource db = new UserWorkoutsDataSource(context);
		db.open();
		assertEquals(1, db.getWorkouts().size());
		assertEquals(2, db.getWorkoutCount());
		db.close();

		// The shadow package manager registers a package named AppCache.PRO_PACKAGE, and a new
		// screen is built after that install.
		PackageInfo pro = new PackageInfo();
		pro.packageName = AppCache.PRO_PACKAGE;
		shadowOf(context.getPackageManager()).installPackage(pro);
		SelectWorkoutActivity paid = Robolectric.buildActivity(SelectWorkoutActivity.class).setup().get();
		ListView list = customList(paid);
		paid.openContextMenu(list.getChildAt(0));
		// With the package present, item 0 on the remaining row deletes it outright: the count
		// falls from 2 to 1 and the list is empty, so only the archived workout is still counted.
		paid.onContextItemSelected(new RoboMenuItem(0));
		db.open();
		assertEquals(1, db.getWorkoutCount());
		assertTrue(db.getWorkouts().isEmpty());
		db.close();
	}

	@Test
	public void startingAskForProfileDataWhenNoWeightIsKnown() {
		// Built-in workout 1 is started with no weight on record, so a dialog first asks for
		// profile data.
		Activity view = Robolectric.buildActivity(ViewWorkoutActivity.class,
				new Intent().putExtra("Source", "BuiltinDB").putExtra("WorkoutId", 1L)).setup().get();
		view.findViewById(R.id.startSessionButton).performClick();
		AlertDialog ask = Screens.dialog();
		// Accepting opens the profile editor, flagged to ask for the weight.
		Screens.ok(ask);
		Intent fill = Screens.started(view, EditProfileActivity.class);
		assertTrue(fill.getBooleanExtra(UserProfile.ENTER_WEIGHT_INTENT_KEY, false));

		view.findViewById(R.id.startSessionButton).performClick();
		// Declining starts the session with the built-in id, a log id of -1, the BuiltinDB storage
		// and a user_weight of 70.0.
		Screens.press(Screens.dialog(), DialogInterface.BUTTON_NEGATIVE);
		Intent run = Screens.started(view, ExecuteWorkoutActivity.class);
		assertEquals(1L, run.getLongExtra("workoutid", 0));
		assertEquals(-1L, run.getLongExtra("logid", 0));
		assertEquals("BuiltinDB", run.getStringExtra("workout_storage"));
		assertEquals(70.0, run.getDoubleExtra("user_weight", 0), 0.001);
		// The choice is kept: the next start asks nothing.
		ShadowAlertDialog.reset();
		view.findViewById(R.id.startSessionButton).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNotNull(Screens.started(view, ExecuteWorkoutActivity.class));
	}
}
