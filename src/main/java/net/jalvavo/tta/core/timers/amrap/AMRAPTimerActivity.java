/*
 * Runs the AMRAP session screen: it reads the AMRAPTimerSettings from the intent, drives an
 * AMRAPTimer with itself as listener, and starts that timer as soon as the activity is created.
 * Mode changes recolor and relabel the timer area from the states map and play a sound cue; each
 * tick shows the remaining time and may speak it. While the session is not Finished, back and home
 * pause the timer behind a dialog that either resumes it or closes the screen. onDestroy stops the
 * timer and releases the sound player and the speech engine.
 */
package net.jalvavo.tta.core.timers.amrap;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.TTAActivity;
import net.jalvavo.tta.core.utils.DialogListener;
import net.jalvavo.tta.core.utils.Dialogs;
import net.jalvavo.tta.core.utils.SoundPlayer;
import net.jalvavo.tta.core.utils.timer.Time;

public class AMRAPTimerActivity extends TTAActivity implements AMRAPTimerListener
{
    /**
     * Pairs the string and color resource ids shown for one timer mode.
     */
    public class AMRAPViewState {

        int text;
        int color;

        public AMRAPViewState(int text, int color) {
            this.text = text;
            this.color = color;
        }

        public int getText() {
            return text;
        }

        public int getColor() {
            return color;
        }
    }

    private ViewGroup timerLayout;
    private AMRAPTimer timer;
    private SoundPlayer player;
    private TextView remainingTimeView;
    private TextView currentModeView;
    private Button roundCountButton;
    private TextToSpeech textToSpeech;

    /**
     * Replaced in doCreate by the TTS_ENABLED preference, which defaults to true.
     */
    boolean ttsEnabled = true;
    /**
     * Resource format string that takes one integer, filled with the minute count in timerTick.
     */
    private String minutesLeftTTS;
    /**
     * Null until the first modeChanged; null is not Finished, so back and home pause.
     */
    private AMRAPTimer.AMRAPMode currentMode;

    /**
     * Reused on every tick to split the remaining seconds into minutes and seconds.
     */
    private final Time remainingTime = new Time();
    private final Map<AMRAPTimer.AMRAPMode, AMRAPViewState> states = new HashMap<>();
    private int rounds = 0;

    @Override
    protected void doCreate(Bundle savedInstanceState)
    {
        SharedPreferences sp =  PreferenceManager.getDefaultSharedPreferences(this);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Keeps the display from sleeping while the timer runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setTitle(R.string.amrap);
        setContentView(R.layout.activity_timer_amrap);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.md_back);
        ab.setDisplayHomeAsUpEnabled(true);

        remainingTimeView = (TextView) findViewById(R.id.remainingTime);
        currentModeView = (TextView) findViewById(R.id.mode);
        roundCountButton = (Button) findViewById(R.id.round_count);
        timerLayout = (ViewGroup) findViewById(R.id.timeViewGroup);

        // Every mode has an entry, because modeChanged uses states.get without a null check.
        states.put(AMRAPTimer.AMRAPMode.Warmup, new AMRAPViewState(R.string.warm_up, R.color.warm_up));
        states.put(AMRAPTimer.AMRAPMode.Workout, new AMRAPViewState(R.string.work, R.color.work));
        states.put(AMRAPTimer.AMRAPMode.CoolDown, new AMRAPViewState(R.string.cool_down, R.color.cool_down));
        states.put(AMRAPTimer.AMRAPMode.Finished, new AMRAPViewState(R.string.finished, R.color.finished));

        // The settings must arrive under AMRAPTimerSettings.ID, which is where
        // AMRAPTimerSettingsFragment.start puts them.
        AMRAPTimerSettings settings = (AMRAPTimerSettings) getIntent().getSerializableExtra(AMRAPTimerSettings.ID);
        timer = new AMRAPTimer(settings, this);

        player = SoundPlayer.createFromPreferences(this);

        // text to speech
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener()
        {
            @Override
            public void onInit(int status)
            {
            }
        });
        ttsEnabled = sp.getBoolean("TTS_ENABLED", true);
        Resources res = getResources();
        minutesLeftTTS = res.getString(R.string.minutes_left);

        // timer.start calls modeChanged synchronously, so the views, the states map and the player
        // must all be set before this line.
        startSession();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            case android.R.id.home:
                // During a session home only pauses; once Finished it falls through to the default
                // handling, and the item counts as handled either way.
                if(currentMode != AMRAPTimer.AMRAPMode.Finished) {
                    pause();
                } else {
                    super.onOptionsItemSelected(item);
                }
                handled =  true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
            }

        return handled;
    }

    public void startSession()
    {
        timer.start();
    }

    public void pauseSession(View view) {
        pause();
    }

    protected void pause() {
        timer.pause();
        Dialogs.showPausedDialog(this, new DialogListener() {
            @Override
            public void dialogClosed(DialogListener.DialogResult result) {
                // Positive resumes the countdown; any other result finishes the activity, whose
                // onDestroy stops the timer.
                if(result == DialogListener.DialogResult.Positive) {
                    timer.resume();
                } else {
                    finish();
                }
            }
        });
    }

    public void nextRound(View view) {
        // Taps during warmup, during cool-down or after the end don't count.
        if(currentMode == AMRAPTimer.AMRAPMode.Workout) {
            rounds++;
            roundCountButton.setText("" + rounds);
        }
    }

    @Override
    public void modeChanged(AMRAPTimer.AMRAPMode mode)
    {
        this.currentMode = mode;
        AMRAPViewState currentState = states.get(mode);
        timerLayout.setBackgroundResource(currentState.getColor());
        currentModeView.setText(currentState.getText());

        switch (currentMode)
        {
            // Warmup plays no sound; each of the other modes has its own cue.
            case Warmup:
                break;
            case Workout:
                player.playWork();
                break;
            case CoolDown:
                player.playRest();
                break;
            case Finished:
                player.playFinished();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if(currentMode != AMRAPTimer.AMRAPMode.Finished) {
            pause();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void timerTick(int secondsRemaining)
    {
        remainingTime.fromSeconds(secondsRemaining);

        // For example, 125 seconds remaining shows "02:05".
        String text = String.format("%02d:%02d", remainingTime.getMinutes(), remainingTime.getSeconds());
        remainingTimeView.setText(text);

        // Zero is skipped, so nothing is spoken as a phase ends. The values 3, 2 and 1 are spoken
        // as digits, and each whole minute above that is announced; for example, 180 fills the
        // minutes-left text with 3. QUEUE_ADD lets utterances wait in turn rather than cut each
        // other off.
        if(ttsEnabled && secondsRemaining != 0) {
            if(secondsRemaining <= 3) {

                if(textToSpeech != null) {
                    textToSpeech.speak(secondsRemaining + "", TextToSpeech.QUEUE_ADD, null);
                }

            } else if(secondsRemaining % 60 == 0) {
                // secondsRemaining is a multiple of 60 here, so the division is exact.
                int minutesLeft = (int) (secondsRemaining * 1.0 / 60);
                String toSay = String.format(minutesLeftTTS, minutesLeft);
                textToSpeech.speak(toSay, TextToSpeech.QUEUE_ADD, null);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        // The timer is stopped before the player and the speech engine are released, because its
        // tick and mode handlers use both.
        timer.stop();
        player.dispose();
        if(textToSpeech != null) {
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }
}
