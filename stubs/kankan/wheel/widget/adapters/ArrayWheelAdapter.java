/*
 * Stand-in for the android-wheel widget (kankan.wheel.widget), which no package registry serves.
 * Written from this app's calls only.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * The items of an array, shown with String.valueOf unless getItemText is overridden.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		return String.valueOf(items[index]);
	}
}
