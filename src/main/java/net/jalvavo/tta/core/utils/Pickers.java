/*
 * Shows modal pickers in AlertDialogs: spinning wheels for minutes and seconds or for a bounded
 * integer, and a generic host for a view the caller supplies. Values reach the caller only when OK
 * is pressed, through TimePickerUpdater, NumberPickUpdater or PickerListener.done; Cancel does
 * nothing.
 */
package net.jalvavo.tta.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.utils.timer.Time;

public class Pickers {

	public static void pickTime(Activity activity, int titleId, Time time, final TimePickerUpdater updater) {
		Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(titleId);
		
		View content = activity.getLayoutInflater().inflate(R.layout.timepick, null);
		
		final WheelView min = (WheelView) content.findViewById(R.id.min);
		// The minute wheel starts at 0 and runs to 60, so each item index equals its minute value
		// and setCurrentItem can take the minutes directly. Numbers are zero-padded to two digits.
		min.setViewAdapter(new NumericWheelAdapter(activity, 0, 60, "%02d"));
		min.setCurrentItem(time.getMinutes());

		final WheelView sec = (WheelView) content.findViewById(R.id.seconds);
		sec.setViewAdapter(new NumericWheelAdapter(activity, 0, 59, "%02d"));
		sec.setCurrentItem(time.getSeconds());

		builder.setView(content);
		builder.setPositiveButton(R.string.ok, new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// A new Time is built from the wheel positions, and the time passed in is not
				// changed.
				Time result = new Time();
				result.setMinutes(min.getCurrentItem());
				result.setSeconds(sec.getCurrentItem());
				updater.update(result);
			}
		});
		builder.setNegativeButton(R.string.cancel, new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { }
		});
		builder.show();
	}
	
	public static void pickNumber(Activity activity, int titleId, int value, int min, int max, 
			final NumberPickUpdater updater) {
		Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(titleId);
		
		View content = activity.getLayoutInflater().inflate(R.layout.numberpick, null);
		
		final WheelView wheel = (WheelView) content.findViewById(R.id.min);
		// The wheel indexes from 0 while values start at min, so min is the offset between them:
		// with min 5, max 20 and value 8 the wheel selects item 3, and OK on item 3 reports 8.
		final int increment = min;
		NumericWheelAdapter adapter = new NumericWheelAdapter(activity, min, max);
		wheel.setViewAdapter(adapter);
		wheel.setCurrentItem(value - increment);

		builder.setView(content);
		builder.setPositiveButton(R.string.ok, new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				updater.update(wheel.getCurrentItem() + increment);
			}
		});
		builder.setNegativeButton(R.string.cancel, new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { }
		});
		builder.show();
	}

	public static <T extends View> void showPicker(Context context, String valueName, final T pickView, 
			final PickerListener<T> pickerListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding(10, 10, 10, 10);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		pickView.setLayoutParams(params);
		// A view can have only one parent, so it is detached from any earlier dialog before being
		// added here.
		ViewGroup parent = (ViewGroup) pickView.getParent();
		
		if (parent != null) {
			parent.removeView(pickView);
		}
		layout.addView(pickView);
		
		builder.setTitle(valueName);
		builder.setView(layout);
		// Only OK reports back; the listener's edit is not called here.
		builder.setPositiveButton("OK", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				pickerListener.done(pickView);
			}
		});
		builder.show();
	}
}
