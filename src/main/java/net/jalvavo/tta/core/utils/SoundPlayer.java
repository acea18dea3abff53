/*
 * Plays work, rest and finished cue sounds and can speak text through text-to-speech. The work and
 * rest players share a completion listener, so text passed to playWork or playRest is spoken after
 * the cue ends instead of over it. The speech engine is created lazily while enabled and turned
 * off if it fails to start. The sound set is chosen from preferences, and dispose frees the
 * players and the engine.
 */
package net.jalvavo.tta.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;

import java.util.HashMap;
import java.util.Map;

import net.jalvavo.tta.core.R;

public class SoundPlayer implements OnInitListener
{
	Context context;
	/**
	 * Each player is null when MediaPlayer.create can't load its resource.
	 */
	MediaPlayer workSound;
	MediaPlayer restSound;
	MediaPlayer finishedSound;
	Map<Integer, MediaPlayer> players = new HashMap<Integer, MediaPlayer>();

	private TextToSpeech textToSpeech;
	private boolean ttsEnabled;

	/**
	 * Text waiting for the current cue to end; it is cleared once spoken.
	 */
	private String speech;
	
	private SoundPlayer(Context context, int work, int rest, int finished, boolean ttsEnabled)
	{
		this.context = context;
		
		OnCompletionListener onCompletionListener = new OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				speakNext();
			}
		};
		
		workSound = MediaPlayer.create(context, work);
		if(workSound != null) {
			workSound.setOnCompletionListener(onCompletionListener);
		}
		
		restSound = MediaPlayer.create(context, rest);
		if(restSound != null) {
			restSound.setOnCompletionListener(onCompletionListener);
		}
		
		finishedSound = MediaPlayer.create(context, finished);
	
		this.ttsEnabled = ttsEnabled;
		// Starts the engine early when enabled, so it has time to initialise before the first
		// speak.
		getTextToSpeech();
	}
	
	/**
	 * Runs when a work or rest cue ends and speaks any pending text once.
	 */
	protected void speakNext() {
		if(speech != null) {
			speak(speech);
			speech = null;
		}
	}

	public TextToSpeech getTextToSpeech() {
		// An engine is made only while speech is enabled and none exists yet; onInit clears both
		// on failure, so no later call builds another.
		if(ttsEnabled && textToSpeech == null) {
            textToSpeech = new TextToSpeech(context, this);
        }
		
		return textToSpeech;
	}
	
	public static SoundPlayer createFromPreferences(Context context) {
		SoundPlayer player;
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// "0" or any unlisted value keeps the whistle set, "1" picks bells and "2" picks dings.
		String selectedSounds = sp.getString("soundsPref", "0");
		boolean ttsEnabled = sp.getBoolean("TTS_ENABLED", true);
		
		player = new SoundPlayer(context, R.raw.whistle, R.raw.whistle2, R.raw.whistle3, ttsEnabled);
		
		if (selectedSounds.equals("1")) {			
			// The first player already holds loaded players and possibly a speech engine, so it is
			// released before it is replaced.
			player.dispose();
			player = new SoundPlayer(context, R.raw.bell, R.raw.bell2, R.raw.bell3, ttsEnabled);
		} else if (selectedSounds.equals("2")) {			
			player.dispose();
			player = new SoundPlayer(context, R.raw.ding, R.raw.ding2, R.raw.ding3, ttsEnabled);
		}
		
		return player;
	}
	
	public void dispose() {
		// A cue that did not load has no player.
		for (MediaPlayer sound : new MediaPlayer[] { workSound, restSound, finishedSound }) {
			if (sound != null) {
				sound.release();
			}
		}
		
		textToSpeech = getTextToSpeech();
        if (textToSpeech != null) {
           textToSpeech.stop();
           textToSpeech.shutdown();
        }
	}

	private void playSound(MediaPlayer mediaPlayer) {
		if(mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	public void playFinished() {
		playSound(finishedSound);
	}
	
	public void playWork() {
		playSound(workSound);
    }

	public void playRest() {
		playSound(restSound);
	}

	public void onInit(int status) {
        // Records whether the engine started. On failure the engine is dropped, and speak then
        // does nothing.
        ttsEnabled = status == TextToSpeech.SUCCESS;
        
        if(!ttsEnabled) {
        	textToSpeech = null;
        }
	}
	
	public void playRest(String speech) {
		// Stored before the cue starts, so the completion listener finds it when the cue ends.
		this.speech = speech;
		playSound(restSound);
	}

	public void playWork(String speech) {
		this.speech = speech;
		playSound(workSound);
	}
	
	public void speak(String text) {
		if(getTextToSpeech() != null) {
			HashMap<String, String> myHashAlarm = new HashMap<String, String>();
			// Speech plays on the music stream and queues behind anything already being spoken.
			myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
			getTextToSpeech().speak(text, TextToSpeech.QUEUE_ADD, myHashAlarm);
		}
	}
}
