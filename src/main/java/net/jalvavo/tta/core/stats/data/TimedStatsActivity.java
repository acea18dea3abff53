/*
 * Sets the XY chart layout, then reads the TimedWorkoutStats passed in the intent under the
 * "WorkoutStats" key.
 */
package net.jalvavo.tta.core.stats.data;

import android.os.Bundle;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.TTAActivity;

public class TimedStatsActivity extends TTAActivity {

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        setContentView(R.layout.xy_chart);

        TimedWorkoutStats stats = (TimedWorkoutStats) getIntent().getSerializableExtra("WorkoutStats");
    }

}
