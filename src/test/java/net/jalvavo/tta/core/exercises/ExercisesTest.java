/*
 * Drives the exercises feature end to end under Robolectric: from a home-screen tile to the
 * two-page exercises screen, then through the built-in list, the editor that creates a custom
 * exercise with a photo, the custom list, the viewer and a rename. Each screen is built by hand
 * from the intent its predecessor started, so the activities share no live state. Data passes
 * between them only through intents, result intents and the user exercise database.
 */
package net.jalvavo.tta.core.exercises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.Screens;
import net.jalvavo.tta.core.workout.data.Exercise;
import net.jalvavo.tta.core.workout.data.db.UserExercisesDb;

@RunWith(RobolectricTestRunner.class)
public class ExercisesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void exercisesAreListedByHomeTileAndCustomOnesCreatedViewedAndEdited() throws Exception {
		Activity home = Robolectric.buildActivity(net.jalvavo.tta.free.MainTWAActivity.class).setup().get();
		RecyclerView tiles = (RecyclerView) home.findViewById(R.id.recyclerView);
		// Scrolling and idling the main looper lays out adapter position 6 first, because
		// findViewHolderForAdapterPosition gives null for a holder that has not been laid out.
		tiles.scrollToPosition(6);
		ShadowLooper.idleMainLooper();
		tiles.findViewHolderForAdapterPosition(6).itemView.performClick();
		Intent open = Screens.started(home, ExercisesActivity.class);
		ExercisesActivity screen = Robolectric.buildActivity(ExercisesActivity.class, open).setup().get();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		assertEquals("Built-in", pager.getAdapter().getPageTitle(0).toString());
		assertEquals("My exercises", pager.getAdapter().getPageTitle(1).toString());

		// Built-in: a section title, then its exercises by label; an exercise opens the viewer.
		ListView builtIn = (ListView) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
		assertEquals("Full body", Screens.texts(builtIn.getAdapter().getView(0, null, builtIn)).get(0));
		assertEquals("Burpees", Screens.texts(builtIn.getAdapter().getView(1, null, builtIn)).get(0));
		// Row 0 is the section title; the intent read after both clicks must be for row 1's
		// exercise, id 1 in the built-in storage.
		shadowOf(builtIn).performItemClick(0);
		shadowOf(builtIn).performItemClick(1);
		Intent viewBuiltIn = Screens.started(screen, ViewExerciseActivity.class);
		assertEquals("BuiltinDB", viewBuiltIn.getStringExtra("STORAGE"));
		assertEquals(1L, viewBuiltIn.getLongExtra("EXERCISE_ID", 0));

		// Custom: the add button opens the editor; a name and a photo are saved.
		pager.setCurrentItem(1);
		ShadowLooper.idleMainLooper();
		View custom = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
		custom.findViewById(R.id.add_entry).performClick();
		// The add button starts the editor for a result, so its intent is taken from the
		// started-for-result queue instead of through Screens.started.
		Intent create = shadowOf(screen).getNextStartedActivityForResult().intent;
		Activity editor = Robolectric.buildActivity(EditExerciseActivity.class, create).setup().get();
		((EditText) editor.findViewById(R.id.exercise_name)).setText("Wall sit");
		editor.findViewById(R.id.exercise_image).performClick();
		Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
		Uri photo = Uri.parse("content://photos/2");
		// The shadow content resolver serves a bundled asset for the made-up photo URI, so the
		// editor has real image bytes to decode when it gets the picker result.
		shadowOf(context.getContentResolver()).registerInputStream(photo, context.getAssets().open("images/plank.png"));
		// Delivers the chooser's answer as RESULT_OK with the photo URI in its data, as a gallery
		// app would.
		shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
		editor.findViewById(R.id.ok).performClick();
		Intent created = shadowOf(editor).getResultIntent();
		// The id comes from the editor's result intent; -1 is only the fallback when the extra is
		// absent.
		long id = created.getLongExtra(EditExerciseActivity.EXERCISE_ID, -1);
		// Reading the database directly checks that the name and the image were stored, not just
		// held by the editor.
		UserExercisesDb db = new UserExercisesDb();
		db.openDb(context);
		Exercise saved = db.getExercise(id);
		db.close();
		assertEquals("Wall sit", saved.getLabel());
		assertNotNull(saved.getImageBitmap());

		// It is listed; its viewer shows it and leads to the editor, which renames it.
		ListView list = (ListView) custom.findViewById(R.id.dataList);
		((android.support.v4.app.Fragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1))
				.onActivityResult(0, Activity.RESULT_OK, created);
		// Row 0 shows the exercise only after the manual onActivityResult call above, which hands
		// the custom page's fragment the result that the separately built editor produced.
		assertEquals("Wall sit", Screens.texts(list.getAdapter().getView(0, null, list)).get(0));
		shadowOf(list).performItemClick(0);
		Intent view = Screens.started(screen, ViewExerciseActivity.class);
		// A custom exercise opens with UserDB storage, where a built-in one gave BuiltinDB.
		assertEquals("UserDB", view.getStringExtra("STORAGE"));
		Activity viewer = Robolectric.buildActivity(ViewExerciseActivity.class, view).setup().get();
		assertEquals("Wall sit", viewer.getTitle().toString());
		viewer.findViewById(R.id.edit).performClick();
		Intent edit = Screens.started(viewer, EditExerciseActivity.class);
		Activity rename = Robolectric.buildActivity(EditExerciseActivity.class, edit).setup().get();
		EditText name = (EditText) rename.findViewById(R.id.exercise_name);
		// The editor opened from the viewer comes pre-filled with the stored name.
		assertEquals("Wall sit", name.getText().toString());
		name.setText("Wall sit hold");
		rename.findViewById(R.id.ok).performClick();
		// A fresh viewer is built from the same intent, so finding the new name shows the rename
		// reached storage and not only the earlier viewer's screen.
		List<String> shown = Screens.texts(Robolectric.buildActivity(ViewExerciseActivity.class, view).setup().get()
				.getWindow().getDecorView());
		assertTrue(shown.contains("Wall sit hold"));
	}
}
