/*
 * Pairs a label text with a value text, both inflated from a layout and filled from XML
 * attributes. Both texts share one color, and the setters replace either text from a string or
 * from a string resource id.
 */
package net.jalvavo.tta.core.utils.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.jalvavo.tta.core.R;

public class WidgetValueLabel extends LinearLayout {

	private TextView labelTextView;
	private TextView valueTextView;


	public WidgetValueLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root and no attach flag, inflate adds the layout's views under this
        // LinearLayout.
        inflater.inflate(R.layout.widget_value_label, this);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.WidgetValueLabel);
        
        String label = typedArray.getString(R.styleable.WidgetValueLabel_label);
        labelTextView = (TextView)findViewById(R.id.wdgt_pair_label);
        labelTextView.setText(label);

        String value = typedArray.getString(R.styleable.WidgetValueLabel_WidgetValueLabel_value);
        valueTextView = (TextView)findViewById(R.id.wdgt_pair_value);
        valueTextView.setText(value);

        // Without a text_color attribute the default 0 is a fully transparent color, so neither
        // text would be visible.
        int textColor = typedArray.getColor(R.styleable.WidgetValueLabel_text_color, 0);
        labelTextView.setTextColor(textColor);
        valueTextView.setTextColor(textColor);
        typedArray.recycle();
	}


	public void setLabel(String value){
		labelTextView.setText(value);
	}

	/**
	 * The int overloads take a string resource id and look it up; they do not show the number
	 * itself.
	 */
	public void setLabel(int value) {
		labelTextView.setText(getResources().getString(value));
	}
	
	public void setValue(String value){
		valueTextView.setText(value);
	}

	public void setValue(int value) {
		valueTextView.setText(getResources().getString(value));
	}

}
