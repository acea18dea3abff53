/*
 * Shows one date as two labels, the day of the week and the formatted date, inside a centered
 * horizontal layout inflated from a layout resource.
 */
package net.jalvavo.tta.core.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.GregorianCalendar;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.utils.CalendarUtil;

public class DateView extends LinearLayout {

    public DateView(Context context, AttributeSet set)
    {
        super(context, set);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cpd_date_view, this, true);
    }

    public void setDate(GregorianCalendar date){
        // The labels are looked up on each call, and their text comes from CalendarUtil.
        TextView dayOfWeek = (TextView)findViewById(R.id.dayOfWeek);
        dayOfWeek.setText(CalendarUtil.getDayOfWeek(date));
        TextView dayLabel = (TextView)findViewById(R.id.dateLabel);
        dayLabel.setText(CalendarUtil.format(date));
    }
}
