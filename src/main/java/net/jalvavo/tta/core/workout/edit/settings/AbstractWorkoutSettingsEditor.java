/*
 * Base fragment for one workout-settings page. Each subclass passes its layout resource to the
 * constructor. onCreateView inflates that layout and hands it to buildView, which fills the
 * editors from the workout in the arguments. Callers later call apply to copy the edited values
 * back into that workout.
 */
package net.jalvavo.tta.core.workout.edit.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AbstractWorkoutSettingsEditor extends Fragment {
    public static final String WORKOUT_ARGUMENT = "WORKOUT_ARGUMENT";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        ViewGroup contentView = (ViewGroup)inflater.inflate(layout, container, false);

        buildView(contentView, savedInstanceState);

        return contentView;
    }

    private final int layout;

    public AbstractWorkoutSettingsEditor(int layout) {
        this.layout = layout;
    }

    public abstract void buildView(ViewGroup contentView, Bundle savedInstanceState);

    public abstract void apply();
}
