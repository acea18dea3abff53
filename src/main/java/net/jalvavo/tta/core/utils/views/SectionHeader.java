/*
 * Centered header view inflated from a layout, with a title label that takes either text or a
 * string resource.
 */
package net.jalvavo.tta.core.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.jalvavo.tta.core.R;

public class SectionHeader extends LinearLayout
{
    TextView title;

    public SectionHeader(Context context, AttributeSet set)
    {
        super(context, set);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cpd_section_header, this, true);
        
        title = (TextView)findViewById(R.id.title);
    }

    public void setTitle(CharSequence text)
    {
        title.setText(text);
    }
    
    public void setTitle(int titleId)
    {
        // This overload treats titleId as a string resource id.
        title.setText(titleId);
    }
}
