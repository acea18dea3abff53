/*
 * Backs a ListView with one flat list that mixes section headers and items, and remembers which
 * positions are headers. getItemViewType tells the two apart, and getView either inflates a new
 * row from the matching layout or refreshes a recycled one. Subclasses supply both layouts and how
 * each kind of row is filled.
 */
package net.jalvavo.tta.core.utils.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class ListWithSectionAdapter extends BaseAdapter
{

    public final static int TYPE_ITEM = 0;
    public final static int TYPE_SEPARATOR = 1;

    private LayoutInflater layoutInflater;
    private Activity activity;
    /**
     * Headers and items in display order; an index here is the adapter position.
     */
    private List<Object> listData = new ArrayList<Object>();
    /**
     * Positions in listData that hold a header. Example: addSection(A), addItem(x), addItem(y),
     * addSection(B) gives listData [A, x, y, B] and headers {0, 3}.
     */
    private Set<Integer> sectionHeader = new TreeSet<Integer>();

    public ListWithSectionAdapter(Activity activity)
    {
        this.activity = activity;
        layoutInflater = LayoutInflater.from(activity);
    }

    public void addSection(Object item)
    {
        // The size is recorded before adding because it is the index the header is about to take.
        sectionHeader.add(listData.size());
        listData.add(item);
    }

    public Activity getActivity() {
        return activity;
    }

    public void addItem(Object item)
    {
        listData.add(item);
    }

    public int getCount()
    {
        return listData.size();
    }

    public Object getItem(int position)
    {
        return listData.get(position);
    }

    public long getItemId(int position)
    {
        // The position doubles as the id, so ids shift when rows are inserted before them.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        int rowType = getItemViewType(position);
        if (row == null)
        {
            // No recycled row: inflate from the layout for this row type, which also fills it with
            // the item.
            switch (rowType)
            {
                case TYPE_SEPARATOR:
                    row = createSeparator(getItem(position));
                    break;
                case TYPE_ITEM:
                    row = createItemView(getItem(position));
                    break;
            }

        } else
        {
            // A recycled row is refilled in place; ListView hands back only rows of the same view
            // type, so its layout matches.
            switch (rowType)
            {
                case TYPE_SEPARATOR:
                    updateSeparatorView(getItem(position), row);
                    break;
                case TYPE_ITEM:
                    updateItemView(getItem(position), row);
            }

        }
        return row;
    }

    private View createSeparator(Object item)
    {
        // Inflated without a parent, so layout params on the layout's root are not applied.
        final View separatorView = layoutInflater.inflate(getSeparatorViewLayout(), null);
        updateSeparatorView(item, separatorView);
        return separatorView;
    }

    public View createItemView(Object item) {
        final View view = layoutInflater.inflate(getItemViewLayout(), null);
        updateItemView(item, view);
        return view;
    }

    @Override
    public int getViewTypeCount()
    {
        // Matches the two type constants, so ListView keeps separate recycle pools for headers and
        // items.
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        // A header when addSection recorded this position, an item otherwise.
        return sectionHeader.contains(position) ?
                TYPE_SEPARATOR :
                TYPE_ITEM;
    }

    public abstract void updateSeparatorView(Object item, View separatorView);

    public abstract void updateItemView(Object item, View itemView);

    public abstract int getSeparatorViewLayout();

    public abstract int getItemViewLayout();
}
