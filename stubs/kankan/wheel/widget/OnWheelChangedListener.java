/*
 * Stand-in for the android-wheel widget (kankan.wheel.widget), which no package registry serves.
 * Written from this app's calls only.
 */
package kankan.wheel.widget;

/**
 * Told when a wheel's current item changes, by touch or by code.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
