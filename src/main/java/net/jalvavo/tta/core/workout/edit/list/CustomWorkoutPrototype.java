/*
 * Builds and fills one row of the workout list. onContentCreated wires the row's views once: a tap
 * opens ViewWorkoutActivity, and the context button shows the context menu registered for the row.
 * doUpdateView binds a workout to the row, stores it in the field that the tap handler reads, and
 * fills the texts and level colour.
 */
package net.jalvavo.tta.core.workout.edit.list;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.utils.list.ListItemPrototype;
import net.jalvavo.tta.core.workout.data.AbstractWorkout;
import net.jalvavo.tta.core.workout.data.Storage;
import net.jalvavo.tta.core.workout.edit.ViewWorkoutActivity;

public class CustomWorkoutPrototype extends ListItemPrototype {
    /**
     * Replaced on every doUpdateView, so a tap opens whichever workout was bound to the row most
     * recently.
     */
    AbstractWorkout workout;

    public CustomWorkoutPrototype(CustomWorkoutListAdapter listAdapter) {
        super(listAdapter, R.layout.prototype_workout);
    }

    @Override
    public void onContentCreated(View view) {
        // Make it clickable to edit workout
        ViewGroup item = (ViewGroup) view.findViewById(R.id.workout_view);
        item.setClickable(true);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editWorkout();
            }
        });

        // Support context menu
        ImageButton editButton = (ImageButton) view.findViewById(R.id.context_button);
        // The whole row view is registered, so tapping the button opens the row's context menu.
        getActivity().registerForContextMenu(view);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.showContextMenu();
            }
        });
    }

    protected void editWorkout() {
        Intent myIntent = new Intent(getActivity(), ViewWorkoutActivity.class);
        // The storage name and the id are passed so the viewer knows where to load the workout
        // from.
        myIntent.putExtra("Source", workout.getStorage().name());
        myIntent.putExtra("WorkoutId", workout.getId());
        getActivity().startActivity(myIntent);
    }

    @Override
    public void doUpdateView(View view, Object item) {
        workout = (AbstractWorkout) item;

        ImageButton editButton = (ImageButton) view.findViewById(R.id.context_button);
        // Rows from the built-in store hide the context button, so built-in workouts offer no menu
        // from here.
        if(workout.getStorage() == Storage.BuiltinDB)
            editButton.setVisibility(View.GONE);
        else
            editButton.setVisibility(View.VISIBLE);

        final TextView summaryText = (TextView) view.findViewById(R.id.summary);
        final TextView exercisesText = (TextView) view.findViewById(R.id.exercises);
        final TextView durationText = (TextView) view.findViewById(R.id.duration);
        final TextView levelText = (TextView) view.findViewById(R.id.level);
        final TextView typeDescriptionText = (TextView) view.findViewById(R.id.type_description);

        summaryText.setText(workout.getLabel());
        exercisesText.setText(workout.getIncludedExercises());
        durationText.setText(workout.getTotalDuration().format());

        levelText.setText(workout.getLevel().getText());
        typeDescriptionText.setText(workout.getSummary());

        // The level supplies a colour resource id, which is resolved to an actual colour before
        // use.
        int color = getActivity().getResources().getColor(workout.getLevel().getColor());
        levelText.setTextColor(color);
    }
}
