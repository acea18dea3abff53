/*
 * Checks the date, height and weight input views built in a bare activity. This covers unit
 * conversion on their wheels, and the chosen unit being saved to default shared preferences and
 * picked up by a new view.
 */
package net.jalvavo.tta.core.utils.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.GregorianCalendar;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.jalvavo.tta.core.R;

@RunWith(RobolectricTestRunner.class)
public class InputViewsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void aDateIsEnteredEvenPastTheShownMonthsLastDay() {
		DatePicker picker = new DatePicker(activity);
		// April has 30 days, so day 31 of January must be kept even though it does not fit the
		// month shown before.
		picker.setValue(new GregorianCalendar(1990, Calendar.APRIL, 15));
		picker.setValue(new GregorianCalendar(2000, Calendar.JANUARY, 31));
		GregorianCalendar value = picker.getValue();
		assertEquals(2000, value.get(Calendar.YEAR));
		assertEquals(Calendar.JANUARY, value.get(Calendar.MONTH));
		assertEquals(31, value.get(Calendar.DAY_OF_MONTH));
	}

	@Test
	public void aHeightIsEnteredInMetresOrFeetAndTheUnitIsKept() {
		HeightInputView view = new HeightInputView(activity);
		view.setHeight(1.57);
		assertEquals(1.57, view.getCurrentHeight(), 0.001);
		((WheelView) view.findViewById(R.id.unit)).setCurrentItem(HeightUnit.ft.ordinal());
		// 1.57 m is 5 ft 2 in on the wheels, read back in metres.
		assertEquals(5, ((WheelView) view.findViewById(R.id.ft_wheel)).getCurrentItem());
		// 1.57 m / 0.3048 = 5.15 ft, giving 5 ft and 0.15 × 12 ≈ 1.8 in, rounded to 2. Back in
		// metres that is 62 in × 0.0254 = 1.5748 m.
		assertEquals(2, ((WheelView) view.findViewById(R.id.in_wheel)).getCurrentItem());
		assertEquals(1.575, view.getCurrentHeight(), 0.001);
		((WheelView) view.findViewById(R.id.in_wheel)).setCurrentItem(7);
		// 5 ft 7 in is 67 in, and 67 × 0.0254 = 1.7018 m.
		assertEquals(1.702, view.getCurrentHeight(), 0.001);
		assertEquals("ft", PreferenceManager.getDefaultSharedPreferences(activity).getString("height_unit", null));
		assertEquals(HeightUnit.ft, new HeightInputView(activity).currentUnit);
	}

	@Test
	public void aWeightIsEnteredInKilogramsOrPoundsAndTheUnitIsKept() {
		WeightInputView view = new WeightInputView(activity);
		view.setWeight(72.4);
		assertEquals(72.4, view.getCurrentWeight(), 0.001);
		((WheelView) view.findViewById(R.id.unit1)).setCurrentItem(WeightUnit.lbs.ordinal());
		// 72.4 kg shows as 159.6 lbs and reads back as the same weight.
		assertEquals(159 - 10, ((WheelView) view.findViewById(R.id.wheelView1)).getCurrentItem());
		// The pounds wheel starts at 10, so item 149 is 159 lbs, from 72.4 × 2.2046 ≈ 159.6; the
		// tolerance allows for that rounding.
		assertEquals(72.4, view.getCurrentWeight(), 0.05);
		assertEquals("lbs", PreferenceManager.getDefaultSharedPreferences(activity).getString("weight_unit", null));
		assertEquals(WeightUnit.lbs, new WeightInputView(activity).currentUnit);
		view.setUnit(WeightUnit.kg);
		// Switching back to kilograms converts the shown value again, so a wider tolerance covers
		// rounding in both directions.
		assertEquals(72.4, view.getCurrentWeight(), 0.15);
	}
}
