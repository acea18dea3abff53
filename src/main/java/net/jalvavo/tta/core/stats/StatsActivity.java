/*
 * Lists the stored per-workout statistics and opens a chart screen for the one the user taps. The
 * list is backed by StatsEntriesListAdapter. Each click looks up the tapped WorkoutStats by its
 * position and passes it to showStats, which starts AMRAPStatsActivity with the stats as a
 * serializable extra.
 */
package net.jalvavo.tta.core.stats;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.TTAActivity;
import net.jalvavo.tta.core.stats.data.WorkoutStats;
import net.jalvavo.tta.core.workout.data.AbstractWorkout;
import net.jalvavo.tta.core.workout.data.WorkoutType;

public class StatsActivity extends TTAActivity {
    private StatsEntriesListAdapter adapter;

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_stats);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.my_stats);

        // Shows the up arrow using the app's own back drawable.
        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.md_back);
        ab.setDisplayHomeAsUpEnabled(true);

        ListView statsEntriesListView = (ListView) findViewById(R.id.statsEntriesList);
        adapter = new StatsEntriesListAdapter(this);
        statsEntriesListView.setAdapter(adapter);
       
        statsEntriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parentView, View itemView,
                    int index, long itemId) {
                // The click index is a position in the adapter's list, so getItem returns the
                // WorkoutStats shown in that row.
                showStats((WorkoutStats) adapter.getItem(index));
            }

        });
    }

    /**
     * Both AMRAP and ForTime results open AMRAPStatsActivity, which plots round counts and times
     * alike; any other workout type leaves the tap without effect. The key "WorkoutStats" must
     * match the one AMRAPStatsActivity reads.
     */
    protected void showStats(WorkoutStats item) {
        AbstractWorkout workout = item.getWorkout();
        if (workout.getWorkoutType() == WorkoutType.AMRAP) {
            Intent intent = new Intent(this, AMRAPStatsActivity.class);
            intent.putExtra("WorkoutStats", item);
            startActivity(intent);
        } else if (workout.getWorkoutType() == WorkoutType.ForTime) {
            Intent intent = new Intent(this, AMRAPStatsActivity.class);
            intent.putExtra("WorkoutStats", item);
            startActivity(intent);
        }
    }
}
