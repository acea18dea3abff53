package net.jalvavo.tta.core;

import android.app.Application;
import android.util.Log;

/**
 * Application base. There is no analytics service, so pages and events go to the log.
 */
public class CTAApp extends Application {
	private static final String TAG = "CTAApp";

	public void trackPage(String page) {
		Log.i(TAG, "Page: " + page);
	}

	public void trackEvent(String category, String action, String label) {
		Log.i(TAG, "Event: " + category + " / " + action + " / " + label);
	}
}
