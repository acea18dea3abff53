package net.jalvavo.tta.core.timers;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.TTAActivity;

/**
 * Hosts the interval and AMRAP timer settings, one tab each, and shows the total duration of the
 * page in view.
 */
public class TimersSelectionActivity extends TTAActivity {
    private TextView durationView;

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tabs);
        setTitle(R.string.timers);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.md_back);
        ab.setDisplayHomeAsUpEnabled(true);

        durationView = (TextView) findViewById(R.id.duration);
        durationView.setVisibility(View.VISIBLE);

        final TimersPagerAdapter adapter = new TimersPagerAdapter(getSupportFragmentManager());
        final ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                adapter.refreshTotalTime(position);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
        // Each page writes its total when it is built, so once both are built the page in view
        // writes its own again.
        pager.post(new Runnable() {
            @Override
            public void run() {
                adapter.refreshTotalTime(pager.getCurrentItem());
            }
        });
    }

    public void setWorkoutDuration(String duration) {
        durationView.setText(duration);
    }
}
