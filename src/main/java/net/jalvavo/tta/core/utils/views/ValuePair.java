/*
 * Shows a titled value: the constructor inflates a layout with a title, a value text and a help
 * icon, and fills them from XML attributes. Callers replace the value text with setValue. Through
 * setEdit they can make a tap on it open a picker that carries the same name as its title.
 */
package net.jalvavo.tta.core.utils.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.utils.PickerListener;
import net.jalvavo.tta.core.utils.Pickers;

public class ValuePair extends LinearLayout {
	
	TextView value;
	String valueName;
	EditAction editAction;

	public ValuePair(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cpd_value_pair, this, true);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ValuePair);
        
        // Kept in a field because setEdit later passes it to Pickers.showPicker as the picker's
        // title.
        valueName = a.getString(R.styleable.ValuePair_value_name);
        TextView title = (TextView)findViewById(R.id.valueName);
        title.setText(valueName);
        
		value = (TextView)findViewById(R.id.value);
		String valueStr = a.getString(R.styleable.ValuePair_default_value);
		value.setText(valueStr);
		
		// The help icon stays visible unless help_visibl is set to false.
		boolean helpVisible = a.getBoolean(R.styleable.ValuePair_help_visibl, true);
		if (!helpVisible){
			ImageView help = (ImageView)findViewById(R.id.help);
			help.setVisibility(GONE);
		}
		a.recycle();
	}
	
	public void setValue(String str){
		value.setText(str);
	}

	public void setValue(int text){
		value.setText(getResources().getString(text));
	}
	
	public void setEditAction(EditAction editAction){
		this.editAction = editAction;
	}
	
	/**
	 * A tap on the value first hands pickView to pickerListener.edit and then shows that same view
	 * in a picker, so the listener can prepare it before it is displayed.
	 */
	public <T extends View> void setEdit(final T pickView, final PickerListener<T> pickerListener){
		
		value.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pickerListener.edit(pickView);
				Pickers.showPicker(getContext(), valueName, pickView, pickerListener);
			}
		});
	}

	/**
	 * Setting a click listener makes a view clickable again, so setEditable(false) only holds if
	 * it is called after setEdit.
	 */
	public void setEditable(boolean b) {
		value.setClickable(b);
	}
}
