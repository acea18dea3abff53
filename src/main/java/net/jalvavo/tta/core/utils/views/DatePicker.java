/*
 * Lets the user pick a date on three wheels for day, month and year, inflated from a layout. Month
 * and year changes update the selected fields and rebuild the day wheel so it offers only that
 * month's days, clamping the chosen day. Day changes update the selected day. Wheel indexes map to
 * day minus one, the zero-based Calendar month and year minus 1900, and getValue builds a calendar
 * from the selected fields.
 */
package net.jalvavo.tta.core.utils.views;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.GregorianCalendar;

import kankan.wheel.widget.LightWheelView;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.utils.CalendarUtil;

public class DatePicker extends LinearLayout {

    LightWheelView dayWheel;
    LightWheelView monthWheel;
    LightWheelView yearWheel;
    /**
     * Day of month, 1-based, as shown on the day wheel.
     */
    int selectedDay;
    /**
     * Zero-based Calendar month, equal to the month wheel index.
     */
    int selectedMonth;
    /**
     * Full year: the year wheel index plus 1900.
     */
    int selectedYear;
    int minYears;

    public DatePicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cpd_date_picker, this, true);


        dayWheel = (LightWheelView)findViewById(R.id.day_wheel);
        monthWheel = (LightWheelView)findViewById(R.id.month_wheel);
        yearWheel = (LightWheelView)findViewById(R.id.year_wheel);

        OnWheelChangedListener listener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A month or year change rebuilds the day range, since the number of days depends
                // on both.
                selectedMonth = monthWheel.getCurrentItem();
                selectedYear = 1900 + yearWheel.getCurrentItem();
                updateDays(yearWheel, monthWheel, dayWheel);
            }
        };
        dayWheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue,
                                  int newValue) {
                selectedDay = dayWheel.getCurrentItem() + 1;
            }
        });
        monthWheel.addChangingListener(listener);
        yearWheel.addChangingListener(listener);


        Calendar calendar = Calendar.getInstance();

        int curMonth = calendar.get(Calendar.MONTH);
        String months[] = new String[12];
        // Each step formats tmp with "MMMM" to get a full month name in the device locale, then
        // moves tmp one month on.
        GregorianCalendar tmp = CalendarUtil.fromInt(20130101);
        for (int i=0; i<12;i++){
            String monthString = "" + DateFormat.format("MMMM", tmp);
            months[i] = monthString;
            tmp.add(Calendar.MONTH,1);
        }


        monthWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, months));
        monthWheel.setCurrentItem(curMonth);
        monthWheel.addChangingListener(listener);



        int curYear = calendar.get(Calendar.YEAR);
        // Years run from 1900 through the current year, so index = year - 1900; 2013, for example,
        // sits at index 113.
        yearWheel.setViewAdapter(new NumericWheelAdapter(context, 1900, curYear));
        yearWheel.setCurrentItem(curYear - 1900);
        yearWheel.addChangingListener(listener);



        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Set before updateDays so that the clamp there starts from today's day.
        dayWheel.setCurrentItem(selectedDay - 1);

        updateDays(yearWheel, monthWheel, dayWheel);

    }

    void updateDays(WheelView year, WheelView month, WheelView day) {
        Calendar calendar = Calendar.getInstance();
        // year wheel items start at 1900
        calendar.set(Calendar.YEAR, 1900 + year.getCurrentItem());
        // The first day of the month, so that a later day of today cannot roll it into the next.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month.getCurrentItem());

        // Days in the selected month, e.g. 29 for February 2012 or 30 for April.
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        day.setViewAdapter(new NumericWheelAdapter(getContext(), 1, maxDays));
        // Keeps the chosen day if the month has it and otherwise uses the month's last day, so day
        // 31 moved to April becomes 30.
        int curDay = Math.min(maxDays, selectedDay);
        day.setCurrentItem(curDay - 1, true);
    }

    public GregorianCalendar getValue() {
        GregorianCalendar calendar = new GregorianCalendar();
        // The time of day stays at the moment getValue is called.
        calendar.set(selectedYear, selectedMonth, selectedDay);
        return calendar;
    }

    public void setValue(GregorianCalendar value) {
        // A null value leaves the current selection unchanged.
        // Year and month come first, so the day wheel already has that month's range.
        if (value != null) {
            // The year wheel index is the year minus 1900.
            yearWheel.setCurrentItem(value.get(Calendar.YEAR) - 1900);
            monthWheel.setCurrentItem(value.get(Calendar.MONTH));
            dayWheel.setCurrentItem(value.get(Calendar.DAY_OF_MONTH) - 1);
        }
    }

    public void setMinYears(int minYears) {
        this.minYears = minYears;
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        // Narrows the year range to end minYears before the current year and selects that last
        // year; with minYears 18 the latest year offered is the current year minus 18.
        yearWheel.setViewAdapter(new NumericWheelAdapter(getContext(), 1900, curYear - minYears));
        yearWheel.setCurrentItem(curYear - minYears - 1900);
    }
}
