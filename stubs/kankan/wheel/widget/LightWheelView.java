/*
 * Stand-in for the android-wheel widget (kankan.wheel.widget), which no package registry serves.
 * Written from this app's calls only.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The lighter-looking wheel; it behaves as a WheelView.
 */
public class LightWheelView extends WheelView {

	public LightWheelView(Context context) {
		super(context);
	}

	public LightWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
