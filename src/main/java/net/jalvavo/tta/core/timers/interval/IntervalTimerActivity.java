/*
 * Runs an interval workout. It reads the settings passed in the launching intent and builds the
 * ordered list of timer states from them. It hands that list to an IntervalTimer, which reports
 * back through the WorkoutListener callbacks. On each state change, stateChanged computes how many
 * workout seconds will remain once that state ends, and timerTick adds the seconds left in the
 * state to that figure. This drives the total-time label and the progress bar, and speaks the last
 * three seconds when text-to-speech is on. Until the workout has finished, Back and the toolbar
 * home button pause the timer and show a dialog instead of leaving.
 */
package net.jalvavo.tta.core.timers.interval;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.TTAActivity;
import net.jalvavo.tta.core.timers.interval.states.CoolDownState;
import net.jalvavo.tta.core.timers.interval.states.ITState;
import net.jalvavo.tta.core.timers.interval.states.IntervalTimer;
import net.jalvavo.tta.core.timers.interval.states.RestIntervalState;
import net.jalvavo.tta.core.timers.interval.states.RoundTransitionState;
import net.jalvavo.tta.core.timers.interval.states.WarmupState;
import net.jalvavo.tta.core.timers.interval.states.WorkIntervalState;
import net.jalvavo.tta.core.timers.interval.states.WorkoutListener;
import net.jalvavo.tta.core.utils.DialogListener;
import net.jalvavo.tta.core.utils.Dialogs;
import net.jalvavo.tta.core.utils.SoundPlayer;
import net.jalvavo.tta.core.utils.timer.TimeFormatter;

public class IntervalTimerActivity extends TTAActivity implements WorkoutListener, TextToSpeech.OnInitListener {

    /**
     * Deserialized from the intent extra in doCreate and dereferenced right away, so the extra
     * must be present.
     */
    private IntervalTimerSettings settings;

    private TextView timeView;
    private TextView remainingRoundsView;
    private TextView remainingIntervalView;
    private TextView totalTimeView;
    private TextView currentModeView;
    private ProgressBar progressBar;
    /**
     * Its background color signals the current mode: warm-up, work, rest, cool-down or finished.
     */
    private ViewGroup timerLayout;

    /**
     * Created in startSession, so pause() relies on doCreate having run first.
     */
    private IntervalTimer timer;
    private SoundPlayer player;
    private TextToSpeech textToSpeech;

    /**
     * Seconds left in the whole workout: the seconds left in the current state plus
     * stateEndRemainingTime, so it does not depend on how many ticks a state gets.
     */
    private int remainingTime;
    /**
     * Seconds left in the workout once the current state ends, set on each state change.
     */
    private int stateEndRemainingTime;
    /**
     * Full workout length in seconds, fixed in doCreate; it is the progress bar maximum and turns
     * remaining time into progress.
     */
    private int totalTime;

    private int remainingIntervals;
    /**
     * Decremented in stateChanged each time interval 0 of a round starts.
     */
    private int remainingRounds;

    /**
     * Set by workoutFinished; switches Back and home from pausing to leaving the screen.
     */
    private boolean finished = false;

    /**
     * Overwritten in doCreate from the TTS_ENABLED preference, which defaults to true when unset.
     */
    boolean ttsEnabled = true;

    @Override
    protected void doCreate(Bundle savedInstanceState) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        // Portrait lock and keep-screen-on keep the countdown visible for the whole workout.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setTitle("Interval Timer");
        setContentView(R.layout.activity_timer_interval);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.md_back);
        ab.setDisplayHomeAsUpEnabled(true);

        // The fragment's start method puts this extra under the same IntervalTimerSettings.ID key.
        settings = (IntervalTimerSettings) getIntent().getSerializableExtra(IntervalTimerSettings.ID);

        timeView = (TextView) findViewById(R.id.remainingTime);
        totalTimeView = (TextView) findViewById(R.id.workoutProgress);
        remainingRoundsView = (TextView) findViewById(R.id.remainingRounds);
        remainingIntervalView = (TextView) findViewById(R.id.remainingIntervals);
        currentModeView = (TextView) findViewById(R.id.mode);
        timerLayout = (ViewGroup) findViewById(R.id.timeViewGroup);
        progressBar = (ProgressBar) findViewById(R.id.workoutProgressBar);

        // Only the seconds are kept, because getTotalWorkoutTime returns a shared Time that later
        // calls overwrite. With default settings this is 5 + 8*20 + 7*10 = 235.
        remainingTime = settings.getTotalWorkoutTime().inSeconds();
        totalTime = remainingTime;

        remainingIntervalView.setText("" + settings.getIntervals());
        remainingRoundsView.setText("" + settings.getRounds());
        totalTimeView.setText(TimeFormatter.format(remainingTime));

        progressBar.setMax(totalTime);

        player = SoundPlayer.createFromPreferences(this);

        // Shut down in onDestroy; timerTick checks it for null before speaking.
        textToSpeech = new TextToSpeech(getApplicationContext(), this);

        ttsEnabled = sp.getBoolean("TTS_ENABLED", true);

        // Runs last because the timer callbacks use the views, the player and the settings set up
        // above.
        startSession();
    }

    @Override
    public void onInit(int status) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled;

        // While the workout runs, home pauses it; once finished, it falls back to the default
        // handling. Both cases report the event as handled.
        switch(item.getItemId()) {
            case android.R.id.home:
                if (!finished) {
                    pause();
                } else {
                    super.onOptionsItemSelected(item);
                }
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    protected void onDestroy() {
        player.dispose();

        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!finished) {
            pause();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The timer is paused before the dialog opens so no ticks arrive while it is shown. A Positive
     * result resumes; any other result finishes the activity.
     */
    private void pause() {
        timer.pause();
        Dialogs.showPausedDialog(this, new DialogListener() {
            @Override
            public void dialogClosed(DialogResult result) {
                if (result == DialogResult.Positive) {
                    timer.resume();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Shows warm-up mode even when the state list has no WarmupState; in that case the first work
     * state replaces the label. A new IntervalTimer is built over a freshly generated state list,
     * with this activity as its listener.
     */
    protected void startSession() {
        currentModeView.setText(R.string.warm_up);
        timerLayout.setBackgroundResource(R.color.warm_up);

        remainingIntervals = settings.getIntervals();
        remainingRounds = settings.getRounds();

        timer = new IntervalTimer(settings.buildTimerStates(), this);
        timer.start();
    }

    /**
     * Takes a View so it can act as a click handler; it only delegates to pause.
     */
    public void pauseSession(View view) {
        pause();
    }

    @Override
    public void timerTick(int seconds) {
        // seconds is what remains in the current state. At the start of the first default work
        // interval, stateEndRemainingTime is 230 - 20 = 210, so a tick of 12 gives 222 remaining
        // and progress 235 - 222 = 13.
        remainingTime = stateEndRemainingTime + seconds;
        timeView.setText(TimeFormatter.format(seconds));
        totalTimeView.setText(TimeFormatter.format(remainingTime));
        progressBar.setProgress(totalTime - remainingTime);

        // Speaks 3, 2 and 1 but never 0. QUEUE_ADD queues each number after any speech already
        // playing.
        if (ttsEnabled && seconds != 0 && (seconds <= 3)) {
            if (textToSpeech != null) {
                textToSpeech.speak("" + seconds, TextToSpeech.QUEUE_ADD, null);
            }
        }
    }

    @Override
    public void workoutFinished() {
        currentModeView.setText(R.string.finished);
        player.playFinished();
        timerLayout.setBackgroundResource(R.color.rest_mode);
        // From here on, Back and home leave the screen instead of pausing.
        finished = true;
    }

    @Override
    public void stateChanged(Class<? extends ITState> stateType, ITState currentState) {
        // Subtracts the new state's full length from remainingTime as the previous state's ticks
        // left it, so timerTick only has to add back the seconds left in this state.
        stateEndRemainingTime = remainingTime - currentState.getTimerValue().inSeconds();
        if (stateType == WarmupState.class) {
            // initial state
        } else if (stateType == WorkIntervalState.class) {

            currentModeView.setText(R.string.work);

            WorkIntervalState state = (WorkIntervalState) currentState;
            // getInterval is zero-based, so the count excludes the interval now starting: with 8
            // intervals, interval 0 shows 7.
            remainingIntervals = this.settings.getIntervals() - state.getInterval() - 1;
            remainingIntervalView.setText("" + remainingIntervals);

            timerLayout.setBackgroundResource(R.color.work_timer);

            // Interval 0 marks the start of a round. With 1 round, the counter drops from 1 to 0
            // as soon as the first work interval begins.
            if (state.getInterval() == 0) {
                remainingRounds--;
            }

            remainingRoundsView.setText("" + remainingRounds);
            player.playWork();

        } else if (stateType == RoundTransitionState.class) {

            // Between rounds the counter goes back to the full interval count for the next round.
            remainingIntervals = this.settings.getIntervals();
            remainingIntervalView.setText("" + remainingIntervals);

            currentModeView.setText(R.string.rest);
            timerLayout.setBackgroundResource(R.color.rest_timer);

            player.playRest();

        } else if (stateType == RestIntervalState.class) {

            currentModeView.setText(R.string.rest);
            timerLayout.setBackgroundResource(R.color.rest_timer);

            player.playRest();

        } else if (stateType == CoolDownState.class) {
            currentModeView.setText(R.string.cool_down);
            timerLayout.setBackgroundResource(R.color.cool_down);

            // workoutFinished plays this same sound again when the cool-down ends.
            player.playFinished();
        }
    }
}
