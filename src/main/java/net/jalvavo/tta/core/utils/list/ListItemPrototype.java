/*
 * Wraps one row view for an EnhancedListAdapter: the layout is inflated once in the constructor,
 * the subclass wires up its child views in onContentCreated, and each updateView stores the item
 * and lets the subclass refresh that same view.
 */
package net.jalvavo.tta.core.utils.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

public abstract class ListItemPrototype
{
    private final Activity activity;
    private final View view;
    private Object item;
    
    public ListItemPrototype(EnhancedListAdapter<?> listAdapter, int layoutId)
    {
        activity = listAdapter.getActivity();
        view = LayoutInflater.from(activity).inflate(layoutId, null);
        // Called from the superclass constructor, so subclass field initializers have not yet run
        // when onContentCreated executes.
        onContentCreated(view);
    }
    
    public void updateView(Object item)
    {
        this.item = item;
        doUpdateView(view, item);
    }
    
    public abstract void onContentCreated(View view);
    public abstract void doUpdateView(View view, Object item);
    
    public Object getItem() {
        return item;
    }
    
    public Activity getActivity()
    {
        return activity;
    }

    public View getView()
    {
        return view;
    }
}
