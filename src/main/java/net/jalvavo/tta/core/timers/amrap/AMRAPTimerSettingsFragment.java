/*
 * One page of the timer pager, which edits an AMRAPTimerSettings and launches the AMRAP timer with
 * it. Tapping a duration opens a time picker seeded with the current value; its callback stores
 * the new time and calls updateView, which rewrites all three labels and sends the recalculated
 * total to the hosting activity. The start button packs the settings into an intent for
 * AMRAPTimerActivity.
 */
package net.jalvavo.tta.core.timers.amrap;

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
import net.jalvavo.tta.core.utils.Pickers;
import net.jalvavo.tta.core.utils.TimePickerUpdater;
import net.jalvavo.tta.core.utils.timer.Time;

public class AMRAPTimerSettingsFragment extends TimerSettingsFragment {

    private TextView warmupTime;
    private TextView cooldownTime;

    private TextView workTime;

    /**
     * Lives as long as this fragment object does; the pickers edit it and start sends it.
     */
    private final AMRAPTimerSettings settings = new AMRAPTimerSettings();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {


        View contentView = inflater.inflate(R.layout.fragment_amrap_timer_config, container, false);

        FloatingActionButton startButton = (FloatingActionButton) contentView.findViewById(R.id.start);
        startButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                start(startButton);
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

        workTime = (TextView) contentView.findViewById(R.id.workTime);
        workTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWorkTime(workTime);
            }
        });

        // Runs after all three labels are found, because updateView writes to each of them; the
        // pager adapter also calls updateView through refreshTotalTime.
        updateView();


        return contentView;
    }

    /**
     * Valid only after onCreateView has found the labels, and only while the fragment is attached
     * to a TimersSelectionActivity, since it casts getActivity to that type.
     */
    @Override
    public void updateView() {

        warmupTime.setText(formatTime(settings.getWarmup()));
        cooldownTime.setText(formatTime(settings.getCoolDown()));
        workTime.setText(formatTime(settings.getWorkTime()));

        ((TimersSelectionActivity) getActivity()).setWorkoutDuration(formatTime(settings.getTotalWorkoutTime()));
    }

    private String formatTime(Time time) {
        // Minutes and seconds are shown with two digits each, so 5 minutes 7 seconds gives
        // "05:07".
        return String.format("%02d:%02d", time.getMinutes(), time.getSeconds());
    }

    public void setWarmupTime(View view)
    {
        // The settings change only inside the update callback, after which the labels and the
        // total are redrawn.
        Pickers.pickTime(getActivity(), R.string.warmup_time, settings.getWarmup(),new TimePickerUpdater()
        {
            @Override
            public void update(Time time)
            {
                settings.setWarmup(time);
                updateView();
            }
        });
    }

    public void setCoolDownTime(View view)
    {
        Pickers.pickTime(getActivity(), R.string.cool_down_time, settings.getCoolDown(), new TimePickerUpdater()
        {
            @Override
            public void update(Time time)
            {
                settings.setCoolDown(time);
                updateView();
            }
        });
    }

    public void setWorkTime(View view)
    {
        Pickers.pickTime(getActivity(), R.string.work_time, settings.getWorkTime(), new TimePickerUpdater()
        {
            @Override
            public void update(Time time)
            {
                settings.setWorkTime(time);
                updateView();
            }
        });
    }

    public void start(View view)
    {
        Intent intent = new Intent(getActivity(), AMRAPTimerActivity.class);
        // The settings travel as a Serializable extra, and AMRAPTimerActivity reads them back with
        // the same ID key.
        intent.putExtra(AMRAPTimerSettings.ID, settings);
        startActivity(intent);
    }
}
