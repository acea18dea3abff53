/*
 * Drives the backup screen and the Drive helper through Robolectric and checks that a restore
 * rolls the diary and the user profile back to the last backup. Each test opens the home screen
 * first, because the backup screen is reached only from its navigation drawer as a for-result
 * start. The helpers read the diary and profile through their own datasources, opening and closing
 * each one per call, so every check sees what is stored at that moment. The last test calls the
 * helper's write and read callbacks directly, with no screen involved.
 */
package net.jalvavo.tta.core.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.Screens;
import net.jalvavo.tta.core.diary.data.DiaryDatasource;
import net.jalvavo.tta.core.user.UserProfile;
import net.jalvavo.tta.core.user.db.UsersDB;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Counts the workout logs on today's diary entry, so a restore can be checked by the number of
	 * logs.
	 */
	private int logsToday() {
		DiaryDatasource diary = new DiaryDatasource(context);
		diary.open();
		int count = diary.getEntry(new GregorianCalendar()).getWorkouts().size();
		diary.close();
		return count;
	}

	/**
	 * Stores a new name on the local user's profile, which a restore should later undo.
	 */
	private void rename(String name) {
		UsersDB users = new UsersDB();
		users.open(context);
		UserProfile profile = users.loadUserProfile(UserProfile.LOCAL_USER_ID);
		profile.setName(name);
		users.storeProfile(profile);
		users.close();
	}

	private static Activity home() {
		return Robolectric.buildActivity(net.jalvavo.tta.free.MainTWAActivity.class).setup().get();
	}

	/**
	 * Picks the drawer's backup item, then takes the started-for-result intents in order until one
	 * targets BackupRestoreActivity and skips any other screen started along the way. It builds
	 * that screen from the intent and idles the looper so the availability text is filled before
	 * it is read.
	 */
	private static Activity backupScreen(Activity home) {
		((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.drawer_backup, 0);
		org.robolectric.shadows.ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
		while (!BackupRestoreActivity.class.getName().equals(open.intent.getComponent().getClassName())) {
			open = shadowOf(home).getNextStartedActivityForResult();
		}
		assertEquals(12, open.requestCode);
		Activity screen = Robolectric.buildActivity(BackupRestoreActivity.class, open.intent).setup().get();
		ShadowLooper.idleMainLooper();
		return screen;
	}

	private static String status(Activity screen) {
		return ((TextView) screen.findViewById(R.id.backupAvailabilityText)).getText().toString();
	}

	/**
	 * Reads the time back from a status such as "Last Backup : " plus a date in java.util.Date's
	 * toString form, parsed with US names. A status that does not parse fails the test with the
	 * status text as the message.
	 */
	private static long backupTime(String status) {
		try {
			return new java.text.SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", java.util.Locale.US)
					.parse(status.substring("Last Backup : ".length())).getTime();
		} catch (java.text.ParseException e) {
			throw new AssertionError(status);
		}
	}

	@Test
	public void aBackupIsRestoredOverLaterChanges() throws InterruptedException {
		Activity home = home();
		rename("Before");
		// A rounds value of -1 and a null time store a log with no result, so today has one log
		// before any backup.
		Screens.logBuiltIn(new GregorianCalendar(), 1, -1, null);
		Activity screen = backupScreen(home);
		assertEquals("No Backup Found", status(screen));
		assertTrue(screen.findViewById(R.id.backupButton).isEnabled());

		// Nothing to restore yet: nothing changes.
		screen.findViewById(R.id.restoreButon).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, logsToday());

		screen.findViewById(R.id.backupButton).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(status(screen).startsWith("Last Backup : "));
		assertTrue(Screens.texts(screen).contains("Backup complete"));

		// A later backup moves the date that the screen shows when opened again.
		Thread.sleep(2100);
		screen.findViewById(R.id.backupButton).performClick();
		ShadowLooper.idleMainLooper();
		long lastBackup = backupTime(status(screen));
		assertTrue(Math.abs(backupTime(status(backupScreen(home))) - lastBackup) <= 1000);

		// Adding a second log and renaming after the backup gives the restore two changes to undo,
		// checked by the log count and by the name shown on a fresh home screen.
		Screens.logBuiltIn(new GregorianCalendar(), 5, -1, null);
		rename("After");
		assertEquals(2, logsToday());
		screen.findViewById(R.id.restoreButon).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(Screens.texts(screen).contains("Restoration complete"));
		assertEquals(1, logsToday());
		assertEquals("Before", ((TextView) home().findViewById(R.id.username)).getText().toString());
	}

	/**
	 * The timeout fails the test if the restore runs past 30 seconds. After a backup the test
	 * removes "workouts.db" from Drive through the helper, so the restore that follows must show
	 * "Backup Error" and never "Restoration complete".
	 */
	@Test(timeout = 30000)
	public void aRestoreWithADatabaseMissingOnDriveEndsInAnError() {
		Activity screen = backupScreen(home());
		screen.findViewById(R.id.backupButton).performClick();
		ShadowLooper.idleMainLooper();
		final GDriveHelper helper = new GDriveHelper(new GoogleApiClient.Builder(context).build());
		helper.findFileMetadata("workouts.db", new GDriveHelper.FindFileMetadataCallback() {
			@Override
			public void onFileMetadataResult(com.google.android.gms.drive.Metadata metadata) {
				helper.deleteItem(metadata);
			}
		});
		screen.findViewById(R.id.restoreButon).performClick();
		List<String> texts = Screens.texts(screen);
		assertTrue(texts.contains("Backup Error"));
		assertFalse(texts.contains("Restoration complete"));
	}

	@Test
	public void aNewFileIsReportedOnceAndAnUpdateOnce() {
		GoogleApiClient client = new GoogleApiClient.Builder(context).build();
		GDriveHelper helper = new GDriveHelper(client);
		final List<Boolean> reports = new ArrayList<Boolean>();
		// Each write adds its status to the list, so the list's size counts the reports and any
		// false entry marks a failed write.
		GDriveHelper.WriteFileCompleteCallback callback = new GDriveHelper.WriteFileCompleteCallback() {
			@Override
			public void onWriteFileCompleteCallback(boolean status) {
				reports.add(status);
			}
		};
		// Two writes to the same name must give exactly one report each, none of them false.
		// Reading the name back must give the second content, "two", because the second write
		// replaced the first.
		helper.updateFileContents("notes.txt", "text/plain", new ByteArrayInputStream("one".getBytes()), callback);
		assertEquals(1, reports.size());
		helper.updateFileContents("notes.txt", "text/plain", new ByteArrayInputStream("two".getBytes()), callback);
		assertEquals(2, reports.size());
		assertFalse(reports.contains(false));
		final StringBuilder content = new StringBuilder();
		helper.getFileContents("notes.txt", new GDriveHelper.GetFileContentsCallback() {
			@Override
			public void onGetFileContents(java.io.InputStream inputStream) {
				content.append(new java.util.Scanner(inputStream).next());
			}
		});
		assertEquals("two", content.toString());
	}
}
