/*
 * Tests the body composition screen. Weight entries are written straight into WeightDB and a
 * profile into UsersDB before the screen is opened from home tile child 5. The first test walks
 * the list, a read-only past entry, adding and editing today's entry, deleting from the context
 * menu, and switching between list and chart. After each save it rereads the database, newest
 * entry first. The second test opens the screens with no profile or entries set up and checks
 * where they lead.
 */
package net.jalvavo.tta.core.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import java.util.GregorianCalendar;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.achartengine.GraphicalView;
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
import net.jalvavo.tta.core.user.Gender;
import net.jalvavo.tta.core.user.UserProfile;
import net.jalvavo.tta.core.user.db.UsersDB;
import net.jalvavo.tta.core.utils.CalendarUtil;
import net.jalvavo.tta.core.weight.db.WeightDB;

@RunWith(RobolectricTestRunner.class)
public class BodyCompositionTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Writes one entry with a fixed 1.8 m height and male gender, so only the user, date and
	 * weight vary between calls.
	 */
	private void store(String userId, int date, double kg) {
		WeightEntry entry = new WeightEntry();
		entry.setUserId(userId);
		entry.setDate(CalendarUtil.fromInt(date));
		entry.setWeight(kg);
		entry.setHeight(1.8);
		entry.setGender(Gender.Male);
		WeightDB db = new WeightDB();
		db.open(context);
		db.store(entry);
		db.close();
	}

	/**
	 * Loads the local user's entries fresh from the database; the assertions below rely on index 0
	 * being the newest.
	 */
	private List<WeightEntry> entries() {
		WeightDB db = new WeightDB();
		db.open(context);
		List<WeightEntry> entries = db.loadEntries(UserProfile.LOCAL_USER_ID);
		db.close();
		return entries;
	}

	@Test
	public void weightEntriesAreListedAddedEditedDeletedAndCharted() {
		Activity home = Robolectric.buildActivity(net.jalvavo.tta.free.MainTWAActivity.class).setup().get();
		UsersDB users = new UsersDB();
		users.open(context);
		UserProfile profile = users.loadUserProfile(UserProfile.LOCAL_USER_ID);
		profile.setName("Sam");
		profile.setHeight(1.8);
		profile.setGender(Gender.Male);
		// Month 5 is June, because Calendar months count from 0.
		profile.setBirthday(new GregorianCalendar(1985, 5, 15));
		users.storeProfile(profile);
		users.close();
		store(UserProfile.LOCAL_USER_ID, 20240101, 80.0);
		store(UserProfile.LOCAL_USER_ID, 20240201, 79.0);
		// Another user's newer entry is left out.
		store("someone else", 20240301, 60.0);

		((RecyclerView) home.findViewById(R.id.recyclerView)).getChildAt(5).performClick();
		ActivityController<BodyCompositionActivity> controller = Robolectric.buildActivity(
				BodyCompositionActivity.class, Screens.started(home, BodyCompositionActivity.class)).setup();
		BodyCompositionActivity body = controller.get();
		assertTrue(Screens.texts(body.findViewById(R.id.profileSummary)).contains("Sam"));
		ListView list = (ListView) body.findViewById(R.id.dataList);
		// Idling lets the list lay out its rows, since getChildAt returns only attached views.
		ShadowLooper.idleMainLooper();
		// The newest local entry is 79.0 kg: BMI 79 / 1.8² = 79 / 3.24 = 24.38, and -1.0 kg
		// against the 80.0 kg before it.
		View newest = list.getChildAt(0);
		assertTrue(Screens.texts(newest).containsAll(java.util.Arrays.asList("79.0 kg", "BMI : 24.38", "1 February 2024",
				"-1.0 kg")));
		// A loss shows the down_blue arrow, read from the resource the drawable was created from.
		assertEquals(R.drawable.down_blue,
				shadowOf(((ImageView) newest.findViewById(R.id.evolution)).getDrawable()).getCreatedFromResId());

		// A past entry opens read-only.
		newest.findViewById(R.id.weight_summary).performClick();
		Activity past = Robolectric.buildActivity(EditWeightEntryActivity.class,
				Screens.started(body, EditWeightEntryActivity.class)).setup().get();
		// Read-only shows as a disabled weight wheel and a Close button.
		assertFalse(past.findViewById(R.id.wheelView1).isEnabled());
		assertTrue(Screens.texts(past).contains("Close"));

		// Add today's entry from the latest weight, with its results.
		body.findViewById(R.id.add_entry).performClick();
		Intent create = Screens.started(body, EditWeightEntryActivity.class);
		// A new entry is requested with item id -1.
		assertEquals(-1L, create.getLongExtra(EditWeightEntryActivity.EXTRA_ITEM_ID, 0));
		Activity add = Robolectric.buildActivity(EditWeightEntryActivity.class, create).setup().get();
		((WheelView) add.findViewById(R.id.wheelView1)).setCurrentItem(81 - 10);
		((WheelView) add.findViewById(R.id.wheelView2)).setCurrentItem(0);
		// Weight item 71 is 81 kg, because that wheel starts at 10, and decimal item 0 makes it
		// 81.0; 81 / 3.24 gives the 25.00 BMI the results must show.
		List<String> results = Screens.texts(add);
		assertTrue(results.toString(), results.containsAll(java.util.Arrays.asList("25.00", "Normal", "23.23 %", "1797 kcal", "72.5-75.7 kg")));
		add.findViewById(R.id.save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		// Three local entries now, with today's 81.0 first.
		assertEquals(81.0, entries().get(0).getWeight(), 0.001);
		assertEquals(3, entries().size());

		// Today's entry can be edited.
		Intent editToday = new Intent(context, EditWeightEntryActivity.class)
				.putExtra(EditWeightEntryActivity.EXTRA_ITEM_ID, entries().get(0).getId());
		// Today's entry is opened by its stored id and is editable; saving 82 kg must update it in
		// place, so the count stays 3.
		Activity edit = Robolectric.buildActivity(EditWeightEntryActivity.class, editToday).setup().get();
		assertTrue(edit.findViewById(R.id.wheelView1).isEnabled());
		((WheelView) edit.findViewById(R.id.wheelView1)).setCurrentItem(82 - 10);
		edit.findViewById(R.id.save).performClick();
		assertEquals(82.0, entries().get(0).getWeight(), 0.001);
		assertEquals(3, entries().size());

		// Back on the list, which reloads; delete the oldest from its menu.
		controller.pause().resume();
		// After the pause and resume the list view is fetched again. Rows are newest first (82,
		// 79, 80 kg), so child 2 is the January entry.
		ShadowLooper.idleMainLooper();
		list = (ListView) body.findViewById(R.id.dataList);
		body.openContextMenu(list.getChildAt(2));
		// Selecting the item with id Menu.FIRST deletes that entry, leaving 79.0 kg as the older
		// of the two.
		body.onContextItemSelected(new RoboMenuItem(android.view.Menu.FIRST));
		assertEquals(2, entries().size());
		assertEquals(79.0, entries().get(1).getWeight(), 0.001);

		// The options menu switches to the chart and back.
		android.view.Menu menu = ((android.support.v7.widget.Toolbar) body.findViewById(R.id.toolbar)).getMenu();
		// Only one of show_graph and show_list is visible at a time, and they swap when the chart
		// is shown.
		assertTrue(menu.findItem(R.id.show_graph).isVisible());
		assertFalse(menu.findItem(R.id.show_list).isVisible());
		menu.performIdentifierAction(R.id.show_graph, 0);
		ShadowLooper.idleMainLooper();
		LinearLayout chart = (LinearLayout) body.findViewById(R.id.chart);
		assertTrue(chart.getChildAt(0) instanceof GraphicalView);
		assertTrue(menu.findItem(R.id.show_list).isVisible());
		// Back from the chart returns to the list without finishing the activity.
		body.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertNotNull(body.findViewById(R.id.dataList));
		assertFalse(body.isFinishing());
	}

	@Test
	public void withNoStoredProfileOrEntryTheScreensAskForAProfile() {
		// Built with no intent and with no profile or entries stored by this test.
		BodyCompositionActivity body = Robolectric.buildActivity(BodyCompositionActivity.class).setup().get();
		body.findViewById(R.id.profile_details).performClick();
		// The profile area opens the profile editor for the local user id.
		assertEquals(UserProfile.LOCAL_USER_ID, Screens.started(body, net.jalvavo.tta.core.user.EditProfileActivity.class)
				.getStringExtra("USER_ID_INTENT_KEY"));
		android.view.Menu menu = ((android.support.v7.widget.Toolbar) body.findViewById(R.id.toolbar)).getMenu();
		menu.performIdentifierAction(R.id.show_graph, 0);
		ShadowLooper.idleMainLooper();
		BodyCompChartFragment chart = (BodyCompChartFragment) body.getSupportFragmentManager().findFragmentById(R.id.fragment);
		// With no entries to plot, the chart's y range must still be non-empty.
		assertTrue(chart.renderer.getYAxisMin() < chart.renderer.getYAxisMax());

		// Opening the editor for a new entry in this state must show an alert dialog.
		Intent create = new Intent(context, EditWeightEntryActivity.class).putExtra(EditWeightEntryActivity.EXTRA_ITEM_ID, -1L);
		Robolectric.buildActivity(EditWeightEntryActivity.class, create).setup();
		assertNotNull(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
	}
}
