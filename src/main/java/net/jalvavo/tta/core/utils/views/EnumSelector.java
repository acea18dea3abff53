/*
 * Wheel for choosing one constant of an enum, starting with all constants in declaration order.
 * Constants that implement TextProvider are labelled with their string resource, and others with
 * their enum name.
 */
package net.jalvavo.tta.core.utils.views;

import android.content.Context;

import kankan.wheel.widget.LightWheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class EnumSelector<T extends Enum<T>> extends LightWheelView
{
    
    /**
     * Backs both the adapter and getSelectedItem, so wheel index i means values[i].
     */
    T[] values;

    public EnumSelector(Context context, Class<T> enumType)
    {
        super(context);
        values = enumType.getEnumConstants();
        setAvailableValues(values);
    }
    
    public T getSelectedItem() {
        return values[getCurrentItem()];
    }

    public void setSelectedItem(T item)
    {
        for (int i = 0; i < values.length; i++)
        {
            // Compared by identity, which is enough for enum constants; an item not in values
            // leaves the selection as it was.
            if (item == values[i])
            {
                setCurrentItem(i);
                break;
            }
        }
    }

    public void setAvailableValues(T... values)
    {
        // Replaces the choices, after which wheel indexes refer to this subset.
        this.values = values;
        final ArrayWheelAdapter<T> adapter = new ArrayWheelAdapter<T>(getContext(), this.values) {
            @Override
            public CharSequence getItemText(int index)
            {
                final T value = EnumSelector.this.values[index];
                return (value instanceof TextProvider) ?
                            EnumSelector.this.getResources().getString(((TextProvider)value).getText()) :
                            value.name();
            }
        };
        setViewAdapter(adapter);
    }
    
}
