/*
 * Feeds one user's weight entries from WeightDB into the list and gives each row a
 * WeightEntryProtoype.
 */
package net.jalvavo.tta.core.weight;

import android.app.Activity;

import java.util.List;

import net.jalvavo.tta.core.utils.list.EnhancedListAdapter;
import net.jalvavo.tta.core.utils.list.ListItemPrototype;
import net.jalvavo.tta.core.weight.db.WeightDB;

public class WeightTrackingListAdapter extends EnhancedListAdapter<WeightEntry>
{
    private final String userId;
    
    public WeightTrackingListAdapter(Activity activity, String userId)
    {
        super(activity);
        this.userId = userId;
        reloadContent();
    }
    
    /**
     * Replaces the whole list content with a fresh load for the fixed userId. The constructor
     * calls it, so the list is filled at once.
     */
    public void reloadContent()
    {
        WeightDB db = new WeightDB();
        db.open(getActivity());
        List<WeightEntry> items = db.loadEntries(userId);
        setContent(items);
        db.close();
    }

    @Override
    public ListItemPrototype createPrototype(WeightEntry item)
    {
        return new WeightEntryProtoype(this);
    }

    /**
     * Deletes the entry from the database first, then removes it from the shown list.
     */
    public void remove(WeightEntry entry)
    {
        WeightDB db = new WeightDB();
        db.open(getActivity());
        db.delete(entry);
        db.close();
        
        removeItem(entry);
    }

}
