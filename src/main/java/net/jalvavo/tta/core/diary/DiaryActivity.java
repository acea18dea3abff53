/*
 * Shows a month calendar of the diary. The activity keeps one calendar value and embeds a
 * MonthViewFragment built from it. The previous and next buttons move that value by one month and
 * swap in a new fragment with a slide animation. After each move, updateHeader rewrites the month,
 * year and week labels from the same value. The value survives recreation through the saved-state
 * bundle under the key "CurrentWeek", which doCreate reads back before it builds the first
 * fragment.
 */
package net.jalvavo.tta.core.diary;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.TTAActivity;
import net.jalvavo.tta.core.diary.calendar.MonthViewFragment;
import net.jalvavo.tta.core.utils.CalendarUtil;

public class DiaryActivity extends TTAActivity {

    /**
     * Moved by whole months. It also drives the week number in the header.
     */
    GregorianCalendar currentMonth;

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_diary);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.diary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        trackActivity("Diary");
        showBanners = false;

        currentMonth = new GregorianCalendar();


        // A restored calendar replaces the fresh one, so recreation keeps the month that was
        // shown. A missing bundle or key leaves the current month.
        if (savedInstanceState != null) {
            GregorianCalendar saved = (GregorianCalendar) savedInstanceState.getSerializable("CurrentWeek");
            if (saved != null) {
                currentMonth = saved;
            }
        }

        ImageButton next = (ImageButton) findViewById(R.id.nextButton);
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                nextMonth();
            }
        });

        ImageButton prev = (ImageButton) findViewById(R.id.prevButton);
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousMonth();
            }
        });

        // The first fragment is added without an animation. Its month travels as the int from
        // CalendarUtil.dateToInt, and the fragment turns it back with CalendarUtil.fromInt.
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        MonthViewFragment currentMonthFragment = new MonthViewFragment();
        Bundle args = new Bundle();
        args.putInt("currentMonth", CalendarUtil.dateToInt(currentMonth));
        currentMonthFragment.setArguments(args);
        ft.replace(R.id.embedded, currentMonthFragment);
        ft.commit();
        updateHeader();

    }


    public void nextMonth() {
        // Calendar.add clamps the day: one month forward from 31 January gives 28 or 29 February.
        // Going back then lands on that same day in January, not the 31st, and the header week
        // follows that day.
        currentMonth.add(Calendar.MONTH, 1);
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Next slides the new month in from the right. previousMonth uses the mirrored pair of
        // animations.
        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        MonthViewFragment currentMonthFragment = new MonthViewFragment();
        Bundle args = new Bundle();
        args.putInt("currentMonth", CalendarUtil.dateToInt(currentMonth));
        currentMonthFragment.setArguments(args);
        // replace removes the old month fragment, and that fragment's onDestroy closes its own
        // datasource.
        ft.replace(R.id.embedded, currentMonthFragment);
        ft.commit();

        updateHeader();
    }

    public void previousMonth() {
        currentMonth.add(Calendar.MONTH, -1);
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        MonthViewFragment currentMonthFragment = new MonthViewFragment();
        Bundle args = new Bundle();
        args.putInt("currentMonth", CalendarUtil.dateToInt(currentMonth));
        currentMonthFragment.setArguments(args);
        ft.replace(R.id.embedded, currentMonthFragment);
        ft.commit();

        updateHeader();
    }

    private void updateHeader() {
        String month = CalendarUtil.getMonth(currentMonth);

        TextView monthView = (TextView) findViewById(R.id.monthText);
        monthView.setText(month + " " + currentMonth.get(Calendar.YEAR));

        // The week number comes from the day held in currentMonth. After month moves that day is
        // whatever add produced, so the week shown depends on it.
        String weekText = "Semaine " + currentMonth.get(Calendar.WEEK_OF_YEAR);
        TextView weekView = (TextView) findViewById(R.id.weekText);
        weekView.setText(weekText);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // The calendar is stored as a Serializable under the same key that doCreate reads back.
        outState.putSerializable("CurrentWeek", currentMonth);

        super.onSaveInstanceState(outState);
    }

}
