/*
 * Builds a seven-row table for one week, with one row per day starting on the locale's first day
 * of the week. onCreateView picks the week from saved state, then from the host activity, then
 * from today. It then steps back to the week's first day. onResume rebuilds every row from
 * DiaryDatasource, so entries changed in the day view show up when the user returns.
 */
package net.jalvavo.tta.core.diary.week;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.Toast;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.diary.data.DiaryDatasource;
import net.jalvavo.tta.core.diary.data.DiaryEntry;

public class WeekViewFragment extends Fragment{

	GregorianCalendar currentWeek;
	GregorianCalendar firstDayOfWeek;
	TableLayout tableView;
	LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Kept because onResume inflates the day rows later.
		this.inflater = inflater;
		
		if(savedInstanceState != null){
			GregorianCalendar c = (GregorianCalendar) savedInstanceState.getSerializable("CurrentWeek");
			if(c != null)
				currentWeek = c;
		}
		// Runs only when nothing was restored from saved state.
		if(currentWeek == null){
			// Fall back to the week shown by the hosting activity
			currentWeek = getActivity() instanceof WeekViewActivity && ((WeekViewActivity) getActivity()).currentWeek != null
					? ((WeekViewActivity) getActivity()).currentWeek
					: new GregorianCalendar();
		}
		
		View mainView = inflater.inflate(R.layout.week_view, container, false);
		final TableLayout table = (TableLayout) mainView.findViewById(R.id.weekTable);
		
		tableView = table;
		
		//Rewind to the first day of the week
		firstDayOfWeek = (GregorianCalendar) currentWeek.clone();
		// DAY_OF_WEEK runs 1 (Sunday) to 7. With Monday (2) as the first day, a Thursday (5) steps
		// back three days and a Sunday (1) six.
		while(firstDayOfWeek.get(Calendar.DAY_OF_WEEK) != firstDayOfWeek.getFirstDayOfWeek()){
			firstDayOfWeek.add(Calendar.DAY_OF_MONTH,-1);
		}
		return mainView;
	}
	
	/**
	 * getWeekdays is indexed 1 to 7, the same as Calendar.DAY_OF_WEEK. The result keeps three
	 * characters with the first one upper-cased, so "lundi" becomes "Lun".
	 */
	public static String getDayOfWeek(int number) {
		String day= new DateFormatSymbols().getWeekdays()[number];
		day = day.substring(0, 1).toUpperCase() + day.substring(1,3);
		return day;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putSerializable("CurrentWeek",currentWeek);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onResume(){
		super.onResume();
		
		Toast.makeText(getActivity(), "Refresh week view",1000).show();
		// Each resume adds seven new rows, so the old ones are removed first to keep rows from
		// piling up.
		tableView.removeAllViews();
		
		// Works on a copy so that firstDayOfWeek still holds the week's start on the next resume.
		GregorianCalendar firstDay = (GregorianCalendar) firstDayOfWeek.clone();
		DiaryDatasource db = new DiaryDatasource(getActivity());
		db.open();
		for(int i=0; i < 7;i++){
			int day = firstDay.get(Calendar.DAY_OF_MONTH);
			String dayOfWeek = getDayOfWeek(firstDay.get(Calendar.DAY_OF_WEEK));
			DayRow d = new DayRow(getActivity(),inflater,tableView);

			d.setDay(dayOfWeek,day);
			
			DiaryEntry e = db.getEntry(firstDay);
			// A day with no stored entry gets a new one dated that day, so the row still opens the
			// day view for the right date.
			if(e == null){ 
				e = new DiaryEntry();
				// Cloned because firstDay moves forward each pass; without the copy, every new
				// entry would share one calendar that ends after the week.
				e.setDate((GregorianCalendar) firstDay.clone());
			}
			d.setDiaryEntry(e);
			
			firstDay.add(Calendar.DAY_OF_MONTH, 1);
			
		}
		// Closed only after all seven lookups.
		db.close();
	}
}
