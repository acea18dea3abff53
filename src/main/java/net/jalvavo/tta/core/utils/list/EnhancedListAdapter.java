/*
 * Keeps a list of items and turns each into a row through a ListItemPrototype that a subclass
 * creates. getView reuses the prototype stored as a recycled view's tag and calls createPrototype
 * only when there is none. It then updates that prototype's view with the row's item. Every change
 * to the list goes through a method that notifies the list view.
 */
package net.jalvavo.tta.core.utils.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are ListItemPrototypes. Each row view carries its prototype as its
 * tag, so context menus can find the row's item.
 */
public abstract class EnhancedListAdapter<T> extends BaseAdapter {
    private final Activity activity;
    /**
     * setContent replaces this reference without copying, so later addItem and removeItem change
     * the caller's list.
     */
    private List<T> content = new ArrayList<T>();

    public EnhancedListAdapter(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public abstract ListItemPrototype createPrototype(T item);

    public void setContent(List<T> content) {
        this.content = content;
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        content.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        content.remove(item);
        notifyDataSetChanged();
    }

    public T getItemAt(int position) {
        return content.get(position);
    }

    @Override
    public int getCount() {
        return content.size();
    }

    @Override
    public Object getItem(int position) {
        return content.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = content.get(position);
        ListItemPrototype prototype;
        if (convertView != null && convertView.getTag() instanceof ListItemPrototype) {
            prototype = (ListItemPrototype) convertView.getTag();
        } else {
            prototype = createPrototype(item);
            prototype.getView().setTag(prototype);
        }
        prototype.updateView(item);
        return prototype.getView();
    }
}
