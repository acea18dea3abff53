/*
 * Wraps one inflated table row that shows a day number, a weekday name and a summary of that day's
 * workouts. The constructor adds the row to the given parent and wires two clicks: the row opens
 * the day view for the current entry, and the context button flips a ViewSwitcher between its two
 * children. setDiaryEntry later chooses which of those children shows, from whether the entry has
 * workouts, and fills the summary when it does. The isEmpty flag shares this switching state
 * between the button and setDiaryEntry.
 */
package net.jalvavo.tta.core.diary.week;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.diary.data.DiaryEntry;
import net.jalvavo.tta.core.diary.data.WorkoutLog;
import net.jalvavo.tta.core.diary.day.ViewDayEntryActivity;

public class DayRow{

	ViewSwitcher switcher;
	
	/**
	 * Mirrors which switcher child is visible: true for the child shown at start, false after one
	 * showNext. Every showNext in this class flips it, so the flag and the screen stay in step.
	 */
	boolean isEmpty = true;

    private final TextView dayText;

    private final TextView dayOfWeekText;

    private final TextView summaryText;

    private DiaryEntry diaryEntry;
	
	public DayRow(final FragmentActivity activity, LayoutInflater inflater, ViewGroup parent){
		TableRow r = (TableRow) inflater.inflate(R.layout.day_row, null);
		r.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A row whose entry has not been set yet does nothing on click.
				if(diaryEntry != null){
					Intent intent = new Intent(activity, ViewDayEntryActivity.class);
					intent.putExtra(DiaryEntry.class.getName(),diaryEntry);
					activity.startActivity(intent);
				}
			}
		});
		parent.addView(r);
		dayText = (TextView) r.findViewById(R.id.day);
		dayOfWeekText = (TextView) r.findViewById(R.id.dayOfWeek);
		summaryText = (TextView) r.findViewById(R.id.summary);
		ImageButton ib = (ImageButton) r.findViewById(R.id.context_button);
		switcher = (ViewSwitcher) r.findViewById(R.id.switcher);
		ib.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switcher.showNext();
				// Flipped together with showNext so that setDiaryEntry later knows which child is
				// on screen.
				isEmpty = !isEmpty;
			}
		});
		
	}
	
	public void setDiaryEntry(DiaryEntry d){
		this.diaryEntry = d;
		// A non-empty workout list moves the switcher to the second child, and an empty list moves
		// it back to the first. The isEmpty checks stop a second call with the same kind of entry
		// from toggling again.
		if(!diaryEntry.getWorkouts().isEmpty() ){
			if(isEmpty ){
				switcher.showNext();
				isEmpty = false;
			}
			updateWorkoutDescription(d);
		}
		else{
			if(!isEmpty ){
				switcher.showNext();
				isEmpty = true;
			}
		}
	}
	
	/**
	 * Joins the workout labels with ", ", so two logs labelled "Squat" and "Run" give "Squat,
	 * Run".
	 */
	private void updateWorkoutDescription(DiaryEntry d){
		StringBuilder description = new StringBuilder();
		for (WorkoutLog log : d.getWorkouts()) {
			if (description.length() > 0) {
				description.append(", ");
			}
			description.append(log.getWorkout().getLabel());
		}
		summaryText.setText(description);
	}
	
	public void setDay(String dayname, int day){
		dayOfWeekText.setText(dayname);
		// Concatenating with "" turns the int into a String, so setText shows the number instead
		// of treating it as a resource id.
		dayText.setText(""+day);
	}
	
}
