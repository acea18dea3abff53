/*
 * Stand-in for the android-wheel widget (kankan.wheel.widget), which no package registry serves.
 * Written from this app's calls only.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * The numbers min to max; item i is min + i, written with the format when one is given.
 */
public class NumericWheelAdapter implements WheelViewAdapter {
	private final int min;
	private final int max;
	private final String format;

	public NumericWheelAdapter(Context context, int min, int max) {
		this(context, min, max, null);
	}

	public NumericWheelAdapter(Context context, int min, int max, String format) {
		this.min = min;
		this.max = max;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return Math.max(0, max - min + 1);
	}

	@Override
	public CharSequence getItemText(int index) {
		int value = min + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}
}
