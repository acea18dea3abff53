/*
 * A list row for one WeightEntry. doUpdateView binds the entry's weight, BMI, date and change to
 * the row, and onContentCreated wires the row's taps. Each bind replaces the entry field, so the
 * click handlers act on the entry last shown in this row. Tapping the summary opens
 * EditWeightEntryActivity for that entry, and the context button opens the context menu.
 */
package net.jalvavo.tta.core.weight;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.user.UserProfile;
import net.jalvavo.tta.core.utils.CalendarUtil;
import net.jalvavo.tta.core.utils.list.ListItemPrototype;
import net.jalvavo.tta.core.utils.views.WeightUnit;

public class WeightEntryProtoype extends ListItemPrototype
{
    WeightEntry entry;
    
    public WeightEntryProtoype(WeightTrackingListAdapter listAdapter)
    {
        super(listAdapter, R.layout.prototype_weigth_entry);
    }

    @Override
    public void onContentCreated(View view)
    {
        ViewGroup item = (ViewGroup)view.findViewById(R.id.weight_summary);
        item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    editEntry();
                }});
        
        ImageButton editButton = (ImageButton)view.findViewById(R.id.context_button);
        // The row view is what gets registered with the activity; the button below asks for the
        // menu through showContextMenu on itself.
        getActivity().registerForContextMenu(view);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                v.showContextMenu();
            }});
    }

    protected void editEntry()
    {
        // Passes the entry's id and forwards the user id that the host activity was started with.
        Intent intent = new Intent(getActivity(), EditWeightEntryActivity.class);
        intent.putExtra(EditWeightEntryActivity.EXTRA_ITEM_ID, entry.getId());
        intent.putExtra(
                UserProfile.USER_ID_INTENT_KEY, 
                getActivity().getIntent().getStringExtra(UserProfile.USER_ID_INTENT_KEY));
        getActivity().startActivity(intent);
    }
    
    @Override
    public void doUpdateView(View view, Object item)
    {
        this.entry = (WeightEntry) item;
        
        TextView weightView = (TextView) view.findViewById(R.id.weight);
        WeightUnit unit = WeightUnit.getPreferedUnit(getActivity());
        // The weight is printed with one decimal in the preferred unit; the BMI below does not
        // depend on the unit.
        double weight = entry.getWeight(unit);
        weightView.setText(String.format("%.1f %s", weight, unit.name()));
        
        TextView bmiView = (TextView) view.findViewById(R.id.bmi);
        String bmiLocale = getActivity().getResources().getString(R.string.bmi);
        bmiView.setText(String.format("%s : %.2f", bmiLocale, entry.getBmi()));
        
        TextView dateView = (TextView) view.findViewById(R.id.date);
        dateView.setText(CalendarUtil.format(entry.getDate()));
        
        ImageView evolutionImage = (ImageView) view.findViewById(R.id.evolution);
        TextView evolutionText = (TextView) view.findViewById(R.id.evolution_text);
        
        evolutionText.setTextColor(getActivity().getResources().getColor(R.color.blue));
        // The sign picks the symbol and icon. Below zero gives "-" and the down icon, above zero
        // gives "+" and the up icon, and zero keeps "=" and the constant icon.
        double diff = entry.getWeightDiff();
        String signum = "=";
        
        evolutionImage.setImageResource(R.drawable.constant_blue);
        
        if (diff < 0) {
            signum = "-";
            evolutionImage.setImageResource(R.drawable.down_blue);
        } else
        if (diff > 0) {
            signum = "+";
            evolutionImage.setImageResource(R.drawable.up_blue);
        }

        
        // Only the magnitude is printed after the symbol, converted first when the unit is lbs. A
        // diff of -0.5 in the base unit prints as "-0.5" followed by the unit name.
        diff = Math.abs(diff);
        if (unit == WeightUnit.lbs) {
            diff = WeightUnit.toLbs(diff);
        }
        
        evolutionText.setText(String.format("%s%.01f %s", signum, diff, unit.name()));
    }
}
