/*
 * Builds one calendar cell for a day of the month grid. It copies the day, inflates the cell and
 * marks today and days outside the shown month by background. It shows a workout icon when asked,
 * and on click asks the owning MonthViewFragment to open that day.
 */
package net.jalvavo.tta.core.diary.calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import net.jalvavo.tta.core.R;

public class DayCell {

    GregorianCalendar day;

    View dayView;
    TextView dayText;
    ImageView image;

    MonthViewFragment monthView;

    public DayCell(final MonthViewFragment monthView, LayoutInflater inflater, GregorianCalendar today, boolean didWorkout) {
        this.monthView = monthView;
        // The clone is needed because the caller keeps advancing its calendar after this call, and
        // the click listener must keep this cell's own date.
        day = (GregorianCalendar)today.clone();
        dayView = inflater.inflate(R.layout.month_day, null);

        if (monthView.isToday(day)) {
            dayView.setBackgroundResource(R.drawable.calendar_cell_today);
        }

        dayText = (TextView) dayView.findViewById(R.id.dayLabel);
        image = (ImageView) dayView.findViewById(R.id.image);

        dayText.setText("" + day.get(Calendar.DAY_OF_MONTH));

        // This is set after the today background, so a today that falls in a neighbouring month
        // shows the disabled border instead.
        if (day.get(Calendar.MONTH) != this.monthView.getCurrentMonthIndex()) {
            dayView.setBackgroundResource(R.drawable.border_disabled);
        }

        dayView.setClickable(true);
        dayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthView.edit(day);
            }
        });


        if (didWorkout) {
            image.setImageResource(R.drawable.workout);
        } else {
            image.setImageDrawable(null);
        }

    }

    public View getView(){
        return dayView;
    }


}
