/*
 * Shows one week at a time and moves through weeks with the next and previous arrows. currentWeek
 * holds the displayed date; each move shifts it by a week, swaps in a fresh WeekViewFragment with
 * a slide animation and rewrites the header. The header gives the month, the year and the week
 * number. The fragment reads currentWeek from this activity when it has no saved state of its own,
 * so currentWeek must be updated before the new fragment is committed. currentWeek is also saved
 * in the instance state and restored on recreation.
 */
package net.jalvavo.tta.core.diary.week;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.GregorianCalendar;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.TTAActivity;

public class WeekViewActivity extends TTAActivity {
	/**
	 * Shared with WeekViewFragment, which takes this same calendar object as its own week when it
	 * is created without saved state.
	 */
	GregorianCalendar currentWeek;

	
	private static final int SWIPE_THRESHOLD_VELOCITY = 100;
	private static final int SWIPE_MIN_DISTANCE = 150;
	
	WeekViewFragment currentWeekFragment;

	@Override
	protected void doCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_diary);
		currentWeek = new GregorianCalendar();
		// Without a saved week, the activity starts on today's date.
		if (savedInstanceState != null) { //Restore the displayed week
			GregorianCalendar c = (GregorianCalendar) savedInstanceState.getSerializable("CurrentWeek");
			if(c != null)
				currentWeek = c;
		}
		final ImageButton nextArrow = (ImageButton) findViewById(R.id.nextButton);
		nextArrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				nextWeek();
			}
		});
		
		final ImageButton prevArrow = (ImageButton) findViewById(R.id.prevButton);

		prevArrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				previousWeek();
			}
		});
		
		// The fragment reads currentWeek only when its view is created, so currentWeek must hold
		// the right date by then.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		currentWeekFragment = new WeekViewFragment();
		ft.replace(R.id.embedded,currentWeekFragment);
		ft.commit();
		
		updateHeader();
	}
	
	public void nextWeek(){
		// Adding one WEEK_OF_YEAR moves the date seven days, for example from Thursday the 5th to
		// Thursday the 12th, and the month and year roll over when needed.
		currentWeek.add(GregorianCalendar.WEEK_OF_YEAR, 1);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left); 
		currentWeekFragment = new WeekViewFragment();
		ft.replace(R.id.embedded,currentWeekFragment);
		ft.commit();
		updateHeader();
	}
	public void previousWeek(){
		currentWeek.add(GregorianCalendar.WEEK_OF_YEAR, -1);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Going back, the content slides in from the left, the opposite of nextWeek.
		ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right); 
		currentWeekFragment = new WeekViewFragment();
		ft.replace(R.id.embedded,currentWeekFragment);
		ft.commit();
		
		updateHeader();
	}

	private void updateHeader() {
		// Calendar.MONTH is zero-based, which matches the array that getMonth indexes.
		String currentMonth = getMonth(currentWeek.get(GregorianCalendar.MONTH));
		TextView t = (TextView) findViewById(R.id.monthText);
		t.setText(currentMonth+" "+currentWeek.get(GregorianCalendar.YEAR));

		// The week number follows the calendar's locale rules for the first day of the week and
		// the minimum days in the first week.
		String currentWeekString = "Semaine "+currentWeek.get(GregorianCalendar.WEEK_OF_YEAR);
		t = (TextView) findViewById(R.id.weekText);
		t.setText(currentWeekString);

	}

	public String getMonth(int month) {
		String longMonth = new DateFormatSymbols().getMonths()[month];
		// Upper-cases only the first letter of the locale's full month name, so "janvier" becomes
		// "Janvier".
		longMonth = longMonth.substring(0, 1).toUpperCase() + longMonth.substring(1);
		return longMonth;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Saved under the same key that doCreate reads back.
		savedInstanceState.putSerializable("CurrentWeek",currentWeek);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
