/*
 * Runs a five-second countdown before a workout, showing each second and speaking it when
 * text-to-speech is enabled in the default preferences. onResume resets the count and builds the
 * StopWatchTimer. With speech on, the timer starts only from onInit, once the TextToSpeech engine
 * has been created. Otherwise it starts at once. timerTick finishes with RESULT_OK after the count
 * runs out, and a back press stops the timer and returns RESULT_CANCELED.
 */
package net.jalvavo.tta.core.workout.runtime;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.utils.timer.StopWatchListener;
import net.jalvavo.tta.core.utils.timer.StopWatchTimer;
import net.jalvavo.tta.core.utils.timer.Time;

public class CountdownActivity extends Activity implements TextToSpeech.OnInitListener, StopWatchListener {

	private TextToSpeech textToSpeech;
	private TextView timeText;
	private StopWatchTimer timer;
	boolean ttsEnabled = true;

	int secondsRemaining = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_countdown);

		timeText = (TextView) findViewById(R.id.time);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The count is reset on every resume, so a countdown paused halfway restarts from 5.
		secondsRemaining = 5;

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        ttsEnabled = mPrefs.getBoolean("TTS_ENABLED", true);

		timer = new StopWatchTimer(this);
		if (ttsEnabled) {
			textToSpeech = new TextToSpeech(getApplicationContext(), this);
		} else {
			startTimer();
		}

	}

	/**
	 * Stops the countdown and its speech; onResume starts both again from 5.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		timer.stop();
		if (textToSpeech != null) {
			textToSpeech.shutdown();
		}
	}

	private void startTimer() {
		timer.start();
	}

	@Override
	protected void onDestroy() {
		if (textToSpeech != null) {
			textToSpeech.shutdown();
		}
		super.onDestroy();
	}

	@Override
	public void onInit(int status) {
		// status is not checked, so the countdown starts whether or not the engine initialised.
		startTimer();
	}

	@Override
	public void onBackPressed() {
		timer.stop();
		Intent resultIntent = new Intent();
		setResult(RESULT_CANCELED, resultIntent);

		if (textToSpeech != null) {
			textToSpeech.shutdown();
		}
		super.onBackPressed();
	}

	@Override
	public void timerTick(Time time) {
		// Each tick shows the current value and then decrements it. Starting at 5, ticks one to
		// five show 5, 4, 3, 2 and 1. The sixth tick finds 0, shows nothing, drops the count to
		// -1, and stops and finishes.
		if (secondsRemaining > 0) {
			final int seconds = secondsRemaining;
			if (ttsEnabled && textToSpeech != null) {
				// QUEUE_FLUSH drops any number still being spoken, so speech never lags behind the
				// display.
				textToSpeech.speak("" + seconds, TextToSpeech.QUEUE_FLUSH, null);
			}

			timeText.setText("" + seconds);
		}
		secondsRemaining--;
		if (secondsRemaining == -1) {
			timer.stop();

			Intent resultIntent = new Intent();
			setResult(RESULT_OK, resultIntent);
			finish();
		}
	}
}
