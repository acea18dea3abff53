/*
 * Draws one month as a table of day cells and opens a day's diary entry when a cell is clicked.
 * onCreateView decodes the month from the arguments, opens a DiaryDatasource and moves its
 * calendar back to the first grid day. onResume then rebuilds the whole table from that day, so
 * coming back from an edited day refreshes the workout icons. Each DayCell calls back into
 * isToday, getCurrentMonthIndex and edit. The datasource opened here is closed in onDestroy.
 */
package net.jalvavo.tta.core.diary.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.diary.data.DiaryDatasource;
import net.jalvavo.tta.core.diary.data.DiaryEntry;
import net.jalvavo.tta.core.diary.day.ViewDayEntryActivity;
import net.jalvavo.tta.core.utils.CalendarUtil;

public class MonthViewFragment extends Fragment {

    GregorianCalendar currentMonth;     // This is the month we are on
    GregorianCalendar firstVisibleDay;  // This day may belong to the previous month
    DiaryDatasource db;
    TableLayout table;
    /**
     * Calendar.MONTH value (0 based) of the shown month. Cells compare their own month against it
     * to grey out days of other months.
     */
    int currentMonthIndex;
    GregorianCalendar today;

    public int getCurrentMonthIndex() {
        return currentMonthIndex;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.week_view, container, false);
        int dateInt = getArguments().getInt("currentMonth");
        currentMonth = CalendarUtil.fromInt(dateInt);

        db = new DiaryDatasource(getActivity());
        db.open();

        table = (TableLayout) mainView.findViewById(R.id.weekTable);
        // The index must be read here, before currentMonth is moved back into the previous month
        // below.
        currentMonthIndex = currentMonth.get(Calendar.MONTH);

        table.setStretchAllColumns(true);

        // Get the first visible day ie.. we go backwards from the first day of the month until we hit the first day of the week
        currentMonth.set(Calendar.DAY_OF_MONTH, 1);
        // Example: with Monday as the first day of the week and the 1st on a Wednesday, the loop
        // steps back twice, to the Monday of the previous month. If the 1st already falls on that
        // weekday, the loop does nothing.
        while (currentMonth.get(Calendar.DAY_OF_WEEK) != currentMonth.getFirstDayOfWeek()) {
            currentMonth.add(Calendar.DAY_OF_MONTH, -1);
        }

        // From here currentMonth no longer holds the 1st. firstVisibleDay is a separate copy that
        // onResume starts from on every call.
        firstVisibleDay = (GregorianCalendar) currentMonth.clone();


        return mainView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        db.close();
    }

    @Override
    public void onResume() {
        super.onResume();

        // today must be set before any DayCell is built, because each cell's constructor calls
        // isToday, which reads it.
        today = new GregorianCalendar();

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Clearing first keeps repeated onResume calls from stacking grids.
        table.removeAllViews();

        final GregorianCalendar currentDay = (GregorianCalendar) firstVisibleDay.clone();

        TableRow titleRow = new TableRow(getActivity());
        table.addView(titleRow);

        // Header labels come from the first seven grid days, so they follow the calendar's first
        // day of the week.
        for (int col = 0; col < 7; col++) {
            View dayView = inflater.inflate(R.layout.month_header, null);
            TextView dayText = (TextView) dayView.findViewById(R.id.dayHeaderLabel);
            dayText.setText(CalendarUtil.getDayOfWeek(currentDay));
            titleRow.addView(dayView);
            currentDay.add(Calendar.DATE, 1);
        }


        final GregorianCalendar cellDay = (GregorianCalendar) firstVisibleDay.clone();

        // Five rows cover 35 days from firstVisibleDay. Afterwards cellDay points at the day after
        // the last drawn cell.
        for (int row = 0; row < 5; row++) {
            TableRow currentRow = createRow();
            table.addView(currentRow);

            for (int col = 0; col < 7; col++) {
                boolean didWorkout = didWorkout(cellDay);

                DayCell cell = new DayCell(this, inflater, cellDay, didWorkout);

                currentRow.addView(cell.getView());

                cellDay.add(Calendar.DATE, 1);
            }
        }

        // The month may still go on after five weeks
        if (cellDay.get(Calendar.MONTH) == currentMonthIndex){
            TableRow currentRow = createRow();
            table.addView(currentRow);

            for (int col = 0; col < 7; col++) {
                boolean didWorkout = didWorkout(cellDay);

                DayCell cell = new DayCell(this, inflater, cellDay, didWorkout);

                currentRow.addView(cell.getView());

                cellDay.add(Calendar.DATE, 1);
            }
        }
    }

    private boolean didWorkout(GregorianCalendar day) {
        return db.containsLog(day);
    }


    private DiaryEntry getDiaryEntry(GregorianCalendar day) {
        DiaryEntry entry = db.getEntry(day);
        if (entry == null) {
            entry = new DiaryEntry();
            entry.setDate((GregorianCalendar)day.clone());
        }
        return entry;
    }



    private TableRow createRow() {
        TableRow row = new TableRow(getActivity());
        TableRow.LayoutParams params = new TableRow.LayoutParams();
        params.width = TableRow.LayoutParams.MATCH_PARENT;
        row.setLayoutParams(params);
        return row;
    }

    public void edit(GregorianCalendar day) {
        // The entry, stored or freshly built for an empty day, goes to ViewDayEntryActivity as an
        // intent extra keyed by the DiaryEntry class name.
        DiaryEntry diaryEntry = getDiaryEntry(day);
        final Activity activity = getActivity();

        Intent intent = new Intent(activity, ViewDayEntryActivity.class);
        intent.putExtra(DiaryEntry.class.getName(), diaryEntry);

        activity.startActivity(intent);
    }

    public boolean isToday(GregorianCalendar day){
        // This is a same-calendar-day test: the time of day is ignored.
        return DiaryDatasource.compareDates(day, today);
    }

}
