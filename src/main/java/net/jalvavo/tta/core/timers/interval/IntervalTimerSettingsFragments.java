/*
 * Settings screen for the interval timer. Tapping a field opens a time or number picker; the
 * picked value is written into an IntervalTimerSettings, and every label is refreshed along with
 * the host activity's total-duration display. The settings survive recreation by being saved in
 * onSaveInstanceState and read back in onCreateView. The start button sends them to
 * IntervalTimerActivity as an intent extra. updateView casts the host to TimersSelectionActivity,
 * so the fragment must live inside one.
 */
package net.jalvavo.tta.core.timers.interval;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.timers.TimerSettingsFragment;
import net.jalvavo.tta.core.timers.TimersSelectionActivity;
import net.jalvavo.tta.core.utils.NumberPickUpdater;
import net.jalvavo.tta.core.utils.Pickers;
import net.jalvavo.tta.core.utils.TimePickerUpdater;
import net.jalvavo.tta.core.utils.timer.Time;

public class IntervalTimerSettingsFragments extends TimerSettingsFragment {

    private TextView warmupTime;
    private TextView cooldownTime;
    private TextView workTime;
    private TextView restTime;
    private TextView roundsRest;
    private TextView intervals;
    private TextView rounds;

    /**
     * Starts with the defaults from IntervalTimerSettings and is replaced by the saved copy when
     * the fragment is recreated.
     */
    private IntervalTimerSettings intervalTimerSettings = new IntervalTimerSettings();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreateView reads back.
        outState.putSerializable(IntervalTimerSettings.ID, intervalTimerSettings);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //inflate and return the layout
        View contentView = inflater.inflate(R.layout.fragment_interval_timer_config, container, false);

        // Restored before updateView runs so the labels show the saved values. The null check
        // below covers a bundle that lacks this key.
        if (savedInstanceState != null) {
            intervalTimerSettings = (IntervalTimerSettings) savedInstanceState.getSerializable(IntervalTimerSettings.ID);
        }

        if (intervalTimerSettings == null) {
            intervalTimerSettings = new IntervalTimerSettings();
        }

        // Final so the anonymous listener can pass it to start.
        final FloatingActionButton startButton = (FloatingActionButton) contentView.findViewById(R.id.start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntervalTimerSettingsFragments.this.start(startButton);
            }
        });

        warmupTime = (TextView) contentView.findViewById(R.id.warmupTime);
        warmupTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWarmupTime(warmupTime);
            }
        });

        cooldownTime = (TextView) contentView.findViewById(R.id.coolDownTime);
        cooldownTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCoolDownTime(cooldownTime);
            }
        });

        warmupTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWarmupTime(warmupTime);
            }
        });

        workTime = (TextView) contentView.findViewById(R.id.workTime);
        workTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWorkTime(workTime);
            }
        });

        restTime = (TextView) contentView.findViewById(R.id.restTime);
        restTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRestTime(restTime);
            }
        });

        intervals = (TextView) contentView.findViewById(R.id.intervals);
        intervals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIntervals(intervals);
            }
        });

        rounds = (TextView) contentView.findViewById(R.id.rounds);
        rounds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRounds(rounds);
            }
        });


        roundsRest = (TextView) contentView.findViewById(R.id.roundsRestTime);
        roundsRest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRoundsRestTime(roundsRest);
            }
        });

        // Must run after every findViewById above, because updateView writes to all seven
        // TextViews.
        updateView();

        return contentView;
    }

    @Override
    public void updateView() {
        warmupTime.setText(formatTime(intervalTimerSettings.getWarmup()));
        cooldownTime.setText(formatTime(intervalTimerSettings.getCoolDown()));

        workTime.setText(formatTime(intervalTimerSettings.getWorkTime()));
        restTime.setText(formatTime(intervalTimerSettings.getRestTime()));

        roundsRest.setText(formatTime(intervalTimerSettings.getRoundRest()));

        intervals.setText("" + intervalTimerSettings.getIntervals());
        rounds.setText("" + intervalTimerSettings.getRounds());

        ((TimersSelectionActivity) getActivity()).setWorkoutDuration(formatTime(intervalTimerSettings.getTotalWorkoutTime()));
    }

    /**
     * Pads both parts to two digits: 1 minute 5 seconds becomes "01:05", and minutes above 99
     * print more digits.
     */
    private String formatTime(Time time) {
        return String.format("%02d:%02d", time.getMinutes(), time.getSeconds());
    }

    public void setWarmupTime(View view) {
        // The picker opens on the current value. The callback copies the chosen time into the
        // settings' existing Time, then refreshes the view.
        Pickers.pickTime(getActivity(), R.string.warmup_time, intervalTimerSettings.getWarmup(), new TimePickerUpdater() {
            @Override
            public void update(Time time) {
                intervalTimerSettings.setWarmup(time);
                updateView();
            }
        });
    }

    public void setCoolDownTime(View view) {
        Pickers.pickTime(getActivity(), R.string.cool_down_time, intervalTimerSettings.getCoolDown(), new TimePickerUpdater() {
            @Override
            public void update(Time time) {
                intervalTimerSettings.setCoolDown(time);
                updateView();
            }
        });
    }

    public void setWorkTime(View view) {
        Pickers.pickTime(getActivity(), R.string.work_time, intervalTimerSettings.getWorkTime(), new TimePickerUpdater() {
            @Override
            public void update(Time time) {
                intervalTimerSettings.setWorkTime(time);
                updateView();
            }
        });
    }

    public void setRestTime(View view) {
        Pickers.pickTime(getActivity(), R.string.rest_time, intervalTimerSettings.getRestTime(), new TimePickerUpdater() {
            @Override
            public void update(Time time) {
                intervalTimerSettings.setRestTime(time);
                updateView();
            }
        });
    }

    public void setRoundsRestTime(View view) {
        // Reuses the rest_time title string for the round rest.
        Pickers.pickTime(getActivity(), R.string.rest_time, intervalTimerSettings.getRoundRest(), new TimePickerUpdater() {
            @Override
            public void update(Time time) {
                intervalTimerSettings.setRoundRest(time);
                updateView();
            }
        });
    }

    public void setRounds(View view) {
        // The picker is given 1 and 8 as limits, which keeps rounds - 1 non-negative in
        // getTotalWorkoutTime and buildTimerStates.
        Pickers.pickNumber(getActivity(), R.string.repeat_count, intervalTimerSettings.getRounds(), 1, 8, new NumberPickUpdater() {
            @Override
            public void update(int number) {
                intervalTimerSettings.setRounds(number);
                updateView();
            }
        });
    }

    public void setIntervals(View view) {
        // The picker is given 2 and 30 as limits, so a round always has at least one rest between
        // work intervals.
        Pickers.pickNumber(getActivity(), R.string.interlvals_settings, intervalTimerSettings.getIntervals(), 2, 30, new NumberPickUpdater() {
            @Override
            public void update(int number) {
                intervalTimerSettings.setIntervals(number);
                updateView();
            }
        });
    }

    /**
     * The activity reads these settings back with getSerializableExtra under the same ID key.
     */
    public void start(View view) {
        Intent intent = new Intent(getActivity(), IntervalTimerActivity.class);
        intent.putExtra(IntervalTimerSettings.ID, intervalTimerSettings);
        startActivity(intent);
    }
}
