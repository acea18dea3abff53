/*
 * Drives the app from its home activity under Robolectric and checks each shell feature end to
 * end: start screen and default profile, profile editing, settings, contact, invite, share, the
 * rating prompt and the pro unlock. Each test launches home afresh through launch and acts on
 * views or the navigation drawer. It then idles the main looper and inspects what resulted: the
 * intents the shadow activity recorded, dialogs, toasts, preferences and databases. The Screens
 * helpers supply text lookups, started intents, dialogs and logged workouts.
 */
package net.jalvavo.tta.core;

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
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import net.jalvavo.tta.core.invite.GAppInvite;
import net.jalvavo.tta.core.user.EditProfileActivity;
import net.jalvavo.tta.core.user.Gender;
import net.jalvavo.tta.core.user.UserProfile;
import net.jalvavo.tta.core.user.db.UsersDB;
import net.jalvavo.tta.core.utils.views.DatePicker;
import net.jalvavo.tta.core.utils.views.EnumSelector;
import net.jalvavo.tta.core.workout.browse.SelectWorkoutActivity;
import net.jalvavo.tta.core.workout.data.AbstractWorkout;
import net.jalvavo.tta.core.workout.data.db.BuiltInWorkoutsDb;

@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
	/**
	 * The Robolectric application, used by the tests for databases, preferences, the content
	 * resolver and the package manager.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	private static Activity launch() {
		// setup runs create, start and resume; the idle then finishes work posted during startup
		// before any assertion looks at the screen.
		Activity home = Robolectric.buildActivity(net.jalvavo.tta.free.MainTWAActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return home;
	}

	private static void drawer(Activity home, int item) {
		((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void startShowsTheProfileTheDrawerAndTilesThatOpenTheirScreens() {
		Activity home = launch();
		List<String> texts = Screens.texts(home);
		// Username is the name the default profile shows before any edit.
		assertEquals("Username", ((android.widget.TextView) home.findViewById(R.id.username)).getText().toString());
		assertTrue(texts.containsAll(java.util.Arrays.asList("Workouts", "Timers", "Diary", "Week", "Stats")));
		// Seven tiles, matching the home adapter's fixed list.
		assertEquals(7, ((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
		ViewGroup header = (ViewGroup) ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
		assertEquals("Username", ((android.widget.TextView) header.findViewById(R.id.drawer_user_name)).getText().toString());
		// The default profile was stored.
		UsersDB users = new UsersDB();
		users.open(context);
		assertNotNull(users.loadUserProfile(UserProfile.LOCAL_USER_ID));
		users.close();

		RecyclerView tiles = (RecyclerView) home.findViewById(R.id.recyclerView);
		// Child 0 is the first tile, whose screen must start with no extras.
		tiles.getChildAt(0).performClick();
		Intent workouts = Screens.started(home, SelectWorkoutActivity.class);
		assertNotNull(workouts);
		assertNull(workouts.getExtras());
	}

	@Test
	public void theProfileIsEditedStoredAndShownBack() throws Exception {
		Activity home = launch();
		// Tapping the avatar opens the editor for the local user id.
		home.findViewById(R.id.profileImage).performClick();
		Intent edit = Screens.started(home, EditProfileActivity.class);
		assertEquals(UserProfile.LOCAL_USER_ID, edit.getStringExtra(UserProfile.USER_ID_INTENT_KEY));
		Activity profile = Robolectric.buildActivity(EditProfileActivity.class, edit).setup().get();

		// Each field row opens its dialog from its inner value view; the test fills in the dialog
		// and then confirms it.
		profile.findViewById(R.id.name).findViewById(R.id.value).performClick();
		AlertDialog dialog = Screens.dialog();
		((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText("Alice");
		Screens.ok(dialog);

		profile.findViewById(R.id.height).findViewById(R.id.value).performClick();
		dialog = Screens.dialog();
		((WheelView) dialog.findViewById(R.id.unit)).setCurrentItem(0);
		((WheelView) dialog.findViewById(R.id.meters_wheel)).setCurrentItem(0);
		((WheelView) dialog.findViewById(R.id.cm_wheel)).setCurrentItem(80);
		// Position 0 on the meters wheel and 80 on the centimetre wheel must come out as 1.80 m,
		// checked below as text and as 1.8 stored.
		Screens.ok(dialog);

		profile.findViewById(R.id.gender).findViewById(R.id.value).performClick();
		dialog = Screens.dialog();
		@SuppressWarnings("unchecked")
		EnumSelector<Gender> gender = (EnumSelector<Gender>) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
		gender.setSelectedItem(Gender.Male);
		Screens.ok(dialog);

		profile.findViewById(R.id.birthdate).findViewById(R.id.value).performClick();
		dialog = Screens.dialog();
		((DatePicker) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0))
				.setValue(new GregorianCalendar(1985, Calendar.JUNE, 15));
		// This date must show as 15 June 1985 and be stored with year 1985.
		Screens.ok(dialog);

		profile.findViewById(R.id.profileImage).performClick();
		// The photo button starts a chooser for a result; the intent it wraps asks for content.
		Intent chooser = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		Uri photo = Uri.parse("content://photos/1");
		// Registers a bundled asset as the content behind the photo URI, so the editor can read
		// real image bytes when the result arrives.
		shadowOf(context.getContentResolver()).registerInputStream(photo, context.getAssets().open("images/custom.png"));
		shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));

		List<String> shown = Screens.texts(profile);
		assertTrue(shown.containsAll(java.util.Arrays.asList("Alice", "1.80 m", "Male", "15 June 1985")));
		// Closing finishes the editor; the profile is then read back from the users database.
		profile.findViewById(R.id.close).performClick();
		assertTrue(profile.isFinishing());

		UsersDB users = new UsersDB();
		users.open(context);
		UserProfile stored = users.loadUserProfile(UserProfile.LOCAL_USER_ID);
		users.close();
		assertEquals("Alice", stored.getName());
		assertEquals(1.8, stored.getHeight(), 0.001);
		assertEquals(Gender.Male, stored.getGender());
		assertEquals(1985, stored.getBirthday().get(Calendar.YEAR));
		assertNotNull(stored.getPhoto());

		// Passing the editor's result back to home must refresh both the main name and the drawer
		// header.
		shadowOf(home).receiveResult(edit, Activity.RESULT_OK, null);
		assertEquals("Alice", ((android.widget.TextView) home.findViewById(R.id.username)).getText().toString());
		ViewGroup header = (ViewGroup) ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
		assertEquals("Alice", ((android.widget.TextView) header.findViewById(R.id.drawer_user_name)).getText().toString());
	}

	@Test
	public void settingsStoreTheSoundSetAndTheVoice() {
		Activity home = launch();
		drawer(home, R.id.drawer_settings);
		Intent settings = Screens.started(home, TimerPreferences.class);
		// The settings screen is built from the intent the drawer started, so it runs as the app
		// would show it.
		TimerPreferences screen = Robolectric.buildActivity(TimerPreferences.class, settings).setup().get();
		((ListPreference) screen.findPreference("soundsPref")).setValue("2");
		((CheckBoxPreference) screen.findPreference("TTS_ENABLED")).setChecked(false);
		// setValue and setChecked persist at once, so the default preferences already hold 2 and
		// false with no further step.
		assertEquals("2", PreferenceManager.getDefaultSharedPreferences(context).getString("soundsPref", "0"));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("TTS_ENABLED", true));
	}

	@Test
	public void contactSendsAMailOrSaysThereIsNoMailApp() {
		Activity home = launch();
		drawer(home, R.id.drawer_contact);
		// Other intents may be recorded before the chooser, so the loop skips ahead to the first
		// ACTION_CHOOSER.
		Intent chooser = shadowOf(home).getNextStartedActivity();
		while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
			chooser = shadowOf(home).getNextStartedActivity();
		}
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertEquals("Circuit Training App", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// With activity checking on, starting an activity that nothing resolves throws, and the
		// app must turn that into the no-mail message.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		drawer(home, R.id.drawer_contact);
		assertTrue(Screens.texts(home).contains("No mail application is installed."));
	}

	@Test
	public void inviteSendsTheInvitationAndTellsWhenItWasSent() {
		Activity home = launch();
		drawer(home, R.id.drawer_invite);
		// Invite starts the chooser for a result under GAppInvite's request code.
		org.robolectric.shadows.ShadowActivity.IntentForResult invite = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(GAppInvite.REQUEST_INVITE, invite.requestCode);
		Intent text = invite.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains(home.getString(R.string.app_url)));
		// A cancel is not told: apps behind the chooser mostly answer it even after sending.
		shadowOf(home).receiveResult(invite.intent, Activity.RESULT_CANCELED, null);
		assertEquals(0, ShadowToast.shownToastCount());
		shadowOf(home).receiveResult(invite.intent, Activity.RESULT_OK, null);
		assertEquals("Invitation sent", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsTheAppsTexts() {
		Activity home = launch();
		// Clicks every touchable Button whose text is Share.
		for (android.view.View view : home.getWindow().getDecorView().getTouchables()) {
			if (view instanceof android.widget.Button && "Share".contentEquals(((android.widget.Button) view).getText())) {
				view.performClick();
			}
		}
		Intent chooser = shadowOf(home).getNextStartedActivity();
		while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
			chooser = shadowOf(home).getNextStartedActivity();
		}
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(home.getString(R.string.app_name_publish), share.getStringExtra(Intent.EXTRA_SUBJECT));
		// The share text is the app description, one space, then the app link.
		assertEquals(home.getString(R.string.app_description) + " " + home.getString(R.string.app_url),
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void theRateScreenOpensAfterSevenWorkoutsAndKeepsEachChoice() {
		for (int i = 0; i < 7; i++) {
			// Seven workouts are logged before home starts, so the workout condition for the
			// prompt is met.
			Screens.logBuiltIn(new GregorianCalendar(), 1, -1, null);
		}

		// Installed four days ago, so the frequency has cleared.
		AppCache.checkInstall(context);
		// checkInstall first writes the current time, which is then overwritten with four days
		// ago. With no postpone stored, since is max(now minus 4 days, 0), so 4 days have elapsed.
		// That meets the 3-day RATING_FREQUENCY_MS, and the frequency counts as cleared. commit
		// makes the write synchronous.
		context.getSharedPreferences(AppCache.PREFS, Context.MODE_PRIVATE).edit()
				.putLong(AppCache.INSTALL_DATE, System.currentTimeMillis() - 4L * 24 * 3600 * 1000).commit();
		Activity home = launch();
		Intent rate = Screens.started(home, RateAppActivity.class);
		assertNotNull(rate);

		Activity later = Robolectric.buildActivity(RateAppActivity.class, rate).setup().get();
		later.findViewById(R.id.rate_later).performClick();
		// Later stores the current time as the postpone, so max(install, postponed) is now and
		// about 0 ms have elapsed, under three days; the next launch must not start the rate
		// screen.
		assertFalse(new AppCache(context).isRatingFrequencyCleared());
		assertNull(Screens.started(launch(), RateAppActivity.class));

		// A second rate screen is built from the same intent to test the other choice.
		Activity now = Robolectric.buildActivity(RateAppActivity.class, rate).setup().get();
		now.findViewById(R.id.rate_now).performClick();
		// Rate now opens the store page for this app's package id and marks the rating done.
		assertEquals("market://details?id=net.jalvavo.tta.free", shadowOf(now).getNextStartedActivity().getDataString());
		assertTrue(new AppCache(context).isRatingDone());
	}

	@Test
	public void theProPackageRemovesTheLocksAndTheBanners() {
		launch();
		// Keeps the last premium-only built-in workout; the test relies on at least one existing.
		AbstractWorkout premium = null;
		BuiltInWorkoutsDb workouts = new BuiltInWorkoutsDb();
		workouts.openDb(context);
		for (AbstractWorkout workout : workouts.getAllWorkouts()) {
			if (workout.isPremiumOnly()) {
				premium = workout;
			}
		}
		Activity free = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
		// In the free state the editor's main layout has the banner as its fourth child (index 3).
		assertTrue(((LinearLayout) free.findViewById(R.id.mainLayout)).getChildAt(3) instanceof AdView);
		assertFalse(premium.isAvailable());

		PackageInfo pro = new PackageInfo();
		pro.packageName = AppCache.PRO_PACKAGE;
		// Makes getPackageInfo for PRO_PACKAGE succeed, which checkProVersion reads as the pro app
		// being installed.
		shadowOf(context.getPackageManager()).installPackage(pro);
		Activity paid = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
		// With the pro app present the layout keeps only its three own children and no banner, and
		// the same workout object now reports itself available.
		assertEquals(3, ((LinearLayout) paid.findViewById(R.id.mainLayout)).getChildCount());
		assertTrue(premium.isAvailable());
	}
}
