/*
 * Supplies workout rows to a list, giving every item a CustomWorkoutPrototype tied to this adapter
 * whatever the item passed in.
 */
package net.jalvavo.tta.core.workout.edit.list;

import android.app.Activity;

import net.jalvavo.tta.core.utils.list.EnhancedListAdapter;
import net.jalvavo.tta.core.utils.list.ListItemPrototype;
import net.jalvavo.tta.core.workout.data.AbstractWorkout;

public class CustomWorkoutListAdapter extends EnhancedListAdapter<AbstractWorkout> {
    
    public CustomWorkoutListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public ListItemPrototype createPrototype(AbstractWorkout item) {
        return new CustomWorkoutPrototype(this);
    }
}
