/*
 * Wheel picker for a body weight that is held in kilograms but shown in kilograms or pounds. Three
 * wheels show the whole part, one decimal digit and the unit. updateView turns currentValue into
 * wheel positions for the current unit, and getCurrentWeight turns the positions back into
 * kilograms. A unit change reads the wheels in the old unit and then redraws them in the new one.
 * Wheel movements reach the listener given to setOnChangeListener.
 */
package net.jalvavo.tta.core.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.List;

import kankan.wheel.widget.LightWheelView;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.utils.Utils;

public class WeightInputView extends LinearLayout{
	/**
	 * Offset between the integer wheel's index and its whole value: index 0 stands for 10, so the
	 * wheel covers 10 to 400 in whichever unit is shown.
	 */
	int minValue = 10;
	final LightWheelView integerValue;
	final LightWheelView decimalValue;
	final LightWheelView unitWheel;
	final List<WeightUnit> units = Arrays.asList(WeightUnit.values());
	WeightUnit currentUnit;
	double currentValue;

	OnChangeListener onChangeListener;
	
	public WeightInputView(Context context) {  
		this(context,null);
	}
	
	public WeightInputView (Context context, AttributeSet attrs){
		super(context, attrs);
		
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
				
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cpd_weight_input_view, this, true);

        // Shared by both number wheels, so a change to either part of the weight notifies the
        // listener.
        OnWheelChangedListener changeListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				notifyValueChanged();
			}			
		};
		
       
        integerValue = (LightWheelView)findViewById(R.id.wheelView1);
        NumericWheelAdapter adapter = new NumericWheelAdapter(context, minValue, 400);
        integerValue.setViewAdapter(adapter);
        integerValue.setCurrentItem(70);
        integerValue.addChangingListener(changeListener);

        decimalValue = (LightWheelView)findViewById(R.id.wheelView2);
        adapter = new NumericWheelAdapter(context, 0, 9);
        decimalValue.setViewAdapter(adapter);
        decimalValue.addChangingListener(changeListener);
        
        unitWheel = (LightWheelView)findViewById(R.id.unit1);
        ArrayWheelAdapter<WeightUnit> adapter1 = new ArrayWheelAdapter<WeightUnit>(context, WeightUnit.values());
        unitWheel.setViewAdapter(adapter1);
        unitWheel.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				setUnit(WeightUnit.values()[newValue]);
				notifyValueChanged();
			}
		});
        
        // A layout editor preview has no app preferences, so kilograms is used and nothing is
        // stored.
        if (!isInEditMode()){
        	setUnit(WeightUnit.getPreferedUnit(context));
        } else {
        	setUnit(WeightUnit.kg);
        }
        // Worked case: in kilograms the integer wheel goes to index 62 and the decimal wheel to
        // the digit Utils.getDecimal takes from 72.4. In pounds, 72.4 × KG_TO_LBS is about 159.6,
        // so the integer index is 149.
        setWeight(72.4);
	}

	protected void notifyValueChanged() {
		if (onChangeListener != null){
			onChangeListener.valueChanged(WeightInputView.this);
		}
	}
	
	/**
	 * Order matters: getCurrentWeight converts the wheels using the previous unit before
	 * currentUnit changes, so the kilogram value survives a unit switch. The unit wheel moves
	 * first, so the setUnit that its listener makes also reads the wheels in the previous unit.
	 * On the first call currentUnit is null and the result is 0, which setWeight in the
	 * constructor then replaces.
	 */
	public void setUnit(WeightUnit weightUnit) {
		// Each unit change, including the one made in the constructor, is stored as the preferred
		// unit that later views and the chart read.
		if (!isInEditMode()){
			WeightUnit.setPreferedUnit(getContext(), weightUnit);
		}
		
		currentValue = getCurrentWeight();		
		unitWheel.setCurrentItem(units.indexOf(weightUnit));
		currentUnit = weightUnit;
		updateView();
	}
	
	public void setWeight(double kg){
		currentValue = kg;
		updateView();
	}
	
	/**
	 * The result is always in kilograms: a pound value is divided by KG_TO_LBS, and with no unit
	 * set the result stays 0.
	 */
	public double getCurrentWeight(){
		double val = getWheelsValue();
		double result = 0;
		if (currentUnit == WeightUnit.kg){
			result = val;
		} else if (currentUnit == WeightUnit.lbs) {
			result = val / WeightUnit.KG_TO_LBS; 
		}
		return result;
	}

	private void updateView() {
		if (currentUnit == WeightUnit.kg){
			setWheelsValue(currentValue);
		} else if (currentUnit == WeightUnit.lbs) {
			double val = currentValue * WeightUnit.KG_TO_LBS;
			setWheelsValue(val); 
		}
	}
	
	private void setWheelsValue(double val){
		// The integer cast truncates, so 159.6 gives index 149. Values below 10 or above 400.9 in
		// the shown unit have no wheel position.
		integerValue.setCurrentItem((int) val - minValue);
		int decimal = Utils.getDecimal(val, 1);
		decimalValue.setCurrentItem(decimal);
	}

	private double getWheelsValue(){
		int intValue = integerValue.getCurrentItem() + minValue;
		int decValue = decimalValue.getCurrentItem();
		// Inverse of setWheelsValue: integer index 149 and decimal index 6 give 159.6.
		return intValue + decValue/10.;
	}
	
	public void setOnChangeListener(OnChangeListener onChangeListener){
		this.onChangeListener = onChangeListener;
	}
	
	/**
	 * Disables all three wheels together, so touch can't change the shown weight.
	 */
	public void setTouchEnabled(boolean b){
		integerValue.setEnabled(b);
		decimalValue.setEnabled(b);
		unitWheel.setEnabled(b);
	}
	
}
