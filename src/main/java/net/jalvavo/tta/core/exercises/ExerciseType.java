/*
 * Exercise categories, each carrying the string resource id of its display title, which getText
 * returns.
 */
package net.jalvavo.tta.core.exercises;

import net.jalvavo.tta.core.R;

public enum ExerciseType {
	Full(R.string.full_body), Upper(R.string.upper_body), Core(R.string.core), Lower(R.string.lower_body), Kb(R.string.kb), Os(R.string.os), Custom(R.string.my_exercises);

	private int text;

	private ExerciseType(int text) {
		this.text = text;
	}

	public int getText() {
		return text;
	}
}
