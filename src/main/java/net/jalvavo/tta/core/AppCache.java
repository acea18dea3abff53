package net.jalvavo.tta.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import net.jalvavo.tta.core.user.UserProfile;

/**
 * The app's remembered state, kept in SharedPreferences: the current user, the install date, the
 * rating choice and the profile-ignore flag.
 */
public class AppCache {
	public static final String PRO_PACKAGE = "net.jalvavo.tta.pro";
	static final String PREFS = "AppCache";
	static final String LAST_USER = "lastUser";
	static final String INSTALL_DATE = "installDate";
	static final String RATING_DONE = "ratingDone";
	static final String RATING_POSTPONED = "ratingPostponed";
	static final String IGNORE_PROFILE = "ignoreProfile";
	/**
	 * The rating screen is offered once this long has passed since the install or the last "later".
	 */
	static final long RATING_FREQUENCY_MS = 3L * 24 * 60 * 60 * 1000;
	private static final String DEFAULT_USER = UserProfile.LOCAL_USER_ID;

	/**
	 * Read without a Context, so it is kept here as well as in the preferences.
	 */
	private static String currentUser = DEFAULT_USER;

	private final SharedPreferences prefs;

	public AppCache(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		currentUser = prefs.getString(LAST_USER, DEFAULT_USER);
	}

	/**
	 * The pro version is the sibling app; it counts only when it is installed.
	 */
	public static void checkProVersion(Context context) {
		boolean installed;
		try {
			context.getPackageManager().getPackageInfo(PRO_PACKAGE, 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		TTAActivity.proVersion = installed;
	}

	/**
	 * Records the first start; later starts keep that date.
	 */
	public static void checkInstall(Context context) {
		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (!prefs.contains(INSTALL_DATE)) {
			prefs.edit().putLong(INSTALL_DATE, System.currentTimeMillis()).apply();
		}
	}

	public static String getCurrentUser() {
		return currentUser;
	}

	public void setLastUser(String userId) {
		currentUser = userId;
		prefs.edit().putString(LAST_USER, userId).apply();
	}

	public String getLastUserId() {
		return prefs.getString(LAST_USER, DEFAULT_USER);
	}

	public boolean isRatingDone() {
		return prefs.getBoolean(RATING_DONE, false);
	}

	public void setRatingDone() {
		prefs.edit().putBoolean(RATING_DONE, true).apply();
	}

	public boolean isRatingFrequencyCleared() {
		long since = Math.max(prefs.getLong(INSTALL_DATE, System.currentTimeMillis()),
				prefs.getLong(RATING_POSTPONED, 0));
		return System.currentTimeMillis() - since >= RATING_FREQUENCY_MS;
	}

	public void postponeRating() {
		prefs.edit().putLong(RATING_POSTPONED, System.currentTimeMillis()).apply();
	}

	public boolean getIgnoreProfile() {
		return prefs.getBoolean(IGNORE_PROFILE, false);
	}

	public void setIgnoreProfile() {
		prefs.edit().putBoolean(IGNORE_PROFILE, true).apply();
	}
}
