/*
 * Exercises the two wheel-picker dialogs: each opens with a starting value, a wheel is turned, Ok
 * is pressed and the value passed to the updater callback is checked. The atomic holders give the
 * anonymous callbacks a final place to store the result.
 */
package net.jalvavo.tta.core.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.utils.timer.Time;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void aTimeIsPickedOnItsWheels() {
		final AtomicReference<Time> picked = new AtomicReference<Time>();
		Pickers.pickTime(activity, R.string.work_time, new Time(1, 30), new TimePickerUpdater() {
			@Override
			public void update(Time time) {
				picked.set(time);
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		WheelView minutes = (WheelView) dialog.findViewById(R.id.min);
		WheelView seconds = (WheelView) dialog.findViewById(R.id.seconds);
		// The starting Time(1, 30) puts the minute wheel on item 1 and the seconds wheel on item
		// 30.
		assertEquals(1, minutes.getCurrentItem());
		assertEquals(30, seconds.getCurrentItem());
		minutes.setCurrentItem(2);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs anything the click queued before the callback's value is read.
		ShadowLooper.idleMainLooper();
		assertEquals("02:30", picked.get().format());
	}

	@Test
	public void aNumberIsPickedFromItsMinimum() {
		final AtomicInteger picked = new AtomicInteger();
		// The current value 8 comes before 5 and 20; the wheel's first item is 5, so 8 sits at
		// index 3.
		Pickers.pickNumber(activity, R.string.repeat_count, 8, 5, 20, new NumberPickUpdater() {
			@Override
			public void update(int number) {
				picked.set(number);
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		WheelView wheel = (WheelView) dialog.findViewById(R.id.min);
		assertEquals(3, wheel.getCurrentItem());
		// Index 10 maps back to 5 + 10 = 15.
		wheel.setCurrentItem(10);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(15, picked.get());
	}
}
