/*
 * Compound header that inflates its own layout into itself and shows the current exercise name, a
 * time-or-reps counter and, during rest, a banner naming the next exercise. setContent switches to
 * exercise mode: it sets the name, uses the blue gradient and hides the next-exercise banner.
 * enableRestMode recolours the banner for rest and shows the next name. setRepOrTimeText updates
 * the counter on its own, so callers set it separately after switching modes.
 */
package net.jalvavo.tta.core.workout.runtime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.jalvavo.tta.core.R;

public class RuntimeExerciseHeader extends LinearLayout {
	TextView exerciseName;
	TextView timeOrReps;
	LinearLayout banner;

	LinearLayout nextExerciseBanner;
	TextView nextExerciseName;

	public RuntimeExerciseHeader(Context context, AttributeSet set) {
		super(context, set);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated views become children of this layout and the
		// findViewById calls below can find them.
		inflater.inflate(R.layout.cpd_runtime_exercise_header, this, true);

		exerciseName = (TextView) findViewById(R.id.exercise_name);
		timeOrReps = (TextView) findViewById(R.id.time_reps);
		banner = (LinearLayout) findViewById(R.id.banner);

		nextExerciseBanner = (LinearLayout) findViewById(R.id.next_exercise_banner);
		nextExerciseName = (TextView) findViewById(R.id.next_exercise_name);
	}

	public void setContent(String name, String timeOrRepsText) {
		exerciseName.setText(name);

		banner.setBackgroundResource(R.drawable.blue_gradient);

		hideNextExerciseBanner();
	}

	public void setRepOrTimeText(CharSequence text) {
		timeOrReps.setText(text);
	}

	public void enableRestMode(String nextExerciseName) {
		banner.setBackgroundResource(R.color.rest_mode);

		nextExerciseBanner.setVisibility(VISIBLE);
		this.nextExerciseName.setText(nextExerciseName);
	}

	public void hideNextExerciseBanner() {
		nextExerciseBanner.setVisibility(GONE);
	}

}
