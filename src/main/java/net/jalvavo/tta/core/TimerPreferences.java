package net.jalvavo.tta.core;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings: the sound set (soundsPref) and the voice (TTS_ENABLED), in the default preferences.
 */
public class TimerPreferences extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.timer_preferences);
	}
}
