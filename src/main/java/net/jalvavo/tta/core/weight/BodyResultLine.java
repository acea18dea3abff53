/*
 * Shows one computed body result: a title, a value, an optional comment and a help icon, all set
 * from XML attributes. Callers update the value with setValue and the comment's text and color
 * with setInterpretation.
 */
package net.jalvavo.tta.core.weight;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.utils.Dialogs;

public class BodyResultLine extends LinearLayout {

	TextView value;

	TextView comment;

	public BodyResultLine (final Context context, AttributeSet attrs){
		super(context, attrs);

		setOrientation(VERTICAL);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cpd_body_result_line, this, true);

		final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BodyResultLine);

		final String title = a.getString(R.styleable.BodyResultLine_result_name);
		TextView titleView = (TextView)findViewById(R.id.title);
		titleView.setText(title);

		value = (TextView)findViewById(R.id.value);
		String valueStr = a.getString(R.styleable.BodyResultLine_value);
		value.setText(valueStr);
		
		String commentStr = a.getString(R.styleable.BodyResultLine_comment);
		comment = (TextView)findViewById(R.id.comment);
		comment.setText(commentStr);
		boolean commentVisible = a.getBoolean(R.styleable.BodyResultLine_comment_visible, true);
		// With the comment hidden, the value is right-aligned so it sits alone on the line.
		if (!commentVisible){
			comment.setVisibility(GONE);
			value.setGravity(Gravity.RIGHT);
		}
		
		ImageView help = (ImageView)findViewById(R.id.help);
		// Read before recycle, because the TypedArray can't be used afterwards. The click listener
		// captures this string and the title.
		final String htmlHelp = a.getString(R.styleable.BodyResultLine_help_html);
		a.recycle();
		
		// Without help_html the icon is still shown but does nothing when tapped.
		if (htmlHelp != null){
			help.setOnClickListener(new View.OnClickListener() {

	    		@Override
	    		public void onClick(View v) {
	    			// The dialog needs an Activity, so a tap in any other context is ignored.
	    			if (context instanceof Activity){
	    				Dialogs.showHtmlDialog((Activity) context, title, htmlHelp);
	    			}
	    		}
	    	});			
		}
	}

	public void setValue(String str){
		value.setText(str);
	}
	
	/**
	 * resId is a string resource id. color goes straight to setTextColor, so it must be a color
	 * value, not a color resource id.
	 */
	public void setInterpretation(int resId, int color) {
		comment.setTextColor(color);
		comment.setText(resId);
	}
}
