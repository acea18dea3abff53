/*
 * Takes a height on wheels, either meters with centimeters or feet with inches; a ViewSwitcher
 * shows the pair for the current unit, and a unit wheel chooses the unit. currentValue holds
 * meters: setHeight draws it in the current unit, while setUnit reads the shown height, converts
 * it to meters, switches the pair and redraws. Feet and inches travel as one double, feet plus
 * inches over 100, which HeightUnit converts to and from meters. Outside the layout editor the
 * chosen unit is saved as a preference.
 */
package net.jalvavo.tta.core.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kankan.wheel.widget.LightWheelView;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.utils.Utils;

public class HeightInputView extends LinearLayout {

    final LightWheelView mWheel;
    final LightWheelView cmWheel;
    final LightWheelView ftWheel;
    final LightWheelView inchWheel;
    final LightWheelView unitWheel;
    final ViewSwitcher switcher;
    NumberFormat df;

    double currentValue;

    /**
     * In HeightUnit declaration order, matching the unit wheel's indexes.
     */
    final List<HeightUnit> units = Arrays.asList(HeightUnit.values());


    HeightUnit currentUnit = HeightUnit.m;

    public HeightInputView(Context context) {
        this(context, null);
    }

    public HeightInputView(Context context, AttributeSet set) {
        super(context, set);

        df = NumberFormat.getInstance(Locale.UK);
        df.setMaximumFractionDigits(3);
        df.setMinimumFractionDigits(3);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cpd_height_input_view, this, true);


        switcher = (ViewSwitcher) findViewById(R.id.inputSwitcher);

        mWheel = (LightWheelView)findViewById(R.id.meters_wheel);
        // Whole meters 1 to 2, so index = meters - 1.
        mWheel.setViewAdapter(new NumericWheelAdapter(context, 1, 2));
        // Index 1 together with cm index 20 shows 2.20 m until setHeight below replaces it.
        mWheel.setCurrentItem(1);

        cmWheel = (LightWheelView)findViewById(R.id.cm_wheel);
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(context, 0, 99);
        cmWheel.setViewAdapter(numericWheelAdapter);
        cmWheel.setCurrentItem(20);

        ftWheel = (LightWheelView)findViewById(R.id.ft_wheel);
        int maxLargeUnits = 9;
        // Feet from minFeetValue to 9, so index = feet - minFeetValue.
        NumericWheelAdapter adapter = new NumericWheelAdapter(context, minFeetValue, maxLargeUnits);
        ftWheel.setViewAdapter(adapter);
        ftWheel.setCurrentItem(5);

        inchWheel = (LightWheelView)findViewById(R.id.in_wheel);
        // Inches 0 to 11, so the index equals the inches.
        inchWheel.setViewAdapter(new NumericWheelAdapter(context, 0, 11));


        unitWheel = (LightWheelView)findViewById(R.id.unit);
        final HeightUnit[] units = HeightUnit.values();
        unitWheel.setViewAdapter(new ArrayWheelAdapter<HeightUnit>(context, units));

        unitWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                setUnit(HeightUnit.values()[newValue]);
            }
        });

        if (!isInEditMode()) {
            // Restores the saved unit; edit mode skips the preference and uses meters.
            setUnit(HeightUnit.getPreferedUnit(context));
        } else {
            setUnit(HeightUnit.m);
        }

        // Runs after the unit is set, so the height is drawn in that unit.
        setHeight(1.57);
    }

    public void setUnit(HeightUnit newUnit) {
        if (!isInEditMode()) {
            HeightUnit.setPreferedUnit(getContext(), newUnit);
        }
        // Read before currentUnit changes, so the wheels are interpreted in the old unit.
        double height = getCurrentHeight();
        if (currentUnit != newUnit) {
            // Flips to the switcher's next child only when the unit really changes.
            switcher.showNext();
        }
        // Set before unitWheel.setCurrentItem, so a change event that calls setUnit again sees the
        // same unit and does not flip the switcher a second time.
        currentUnit = newUnit;
        unitWheel.setCurrentItem(units.indexOf(newUnit));
        setHeight(height);
    }

    public void setHeight(double m) {
        this.currentValue = m;
        updateView();
    }

    public double getCurrentHeight()
    {
        double m = 0;
        if (currentUnit == HeightUnit.m) {
            m = getMetersWheelsValue();
        } else if (currentUnit == HeightUnit.ft) {
            m = HeightUnit.toMeters(getFeetWheelsValue());
        }
        return m;
    }

    private void updateView()
    {
        if (currentUnit == HeightUnit.m) {
            setMetersWheelsValue(this.currentValue);
        } else if (currentUnit == HeightUnit.ft) {
            // Converted to the feet-plus-inches encoding first, e.g. 1.57 m gives 5.02.
            double ft = HeightUnit.toFeet(this.currentValue);
            setFeetWheelsValue(ft);
        }
    }

    private final int minFeetValue = 0;
    private void setFeetWheelsValue(double val) {
        ftWheel.setCurrentItem((int) val - minFeetValue);
        int in = Utils.getDecimal(val, 2);
        inchWheel.setCurrentItem(in);
    }

    private void setMetersWheelsValue(double val) {
        mWheel.setCurrentItem((int) val - 1);
        int cm = Utils.getDecimal(val, 2);
        cmWheel.setCurrentItem(cm);
    }

    private double getMetersWheelsValue() {
        // Index 0 with cm 57 gives 1 + 57 / 100 = 1.57.
        int m = mWheel.getCurrentItem() + 1;
        int cm = cmWheel.getCurrentItem();
        return m + (cm / 100d);
    }

    // feet and inches encoded as feet + inches / 100
    private double getFeetWheelsValue() {
        // Index 5 and inch 7 give 5.07, meaning 5 ft 7 in.
        int ft = ftWheel.getCurrentItem() + minFeetValue, in = inchWheel.getCurrentItem();
        return ft + (in / 100d);
    }

}
