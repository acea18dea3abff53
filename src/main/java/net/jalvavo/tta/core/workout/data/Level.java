/*
 * Maps each of four difficulty levels to an Android color resource id and a string resource id.
 */
package net.jalvavo.tta.core.workout.data;

import net.jalvavo.tta.core.R;

public enum Level {

	Easy(R.color.level_easy, R.string.level_easy),
	Medium(R.color.level_medium, R.string.level_medium),
	Hard(R.color.level_hard, R.string.level_hard),
	Extreme(R.color.level_very_hard, R.string.level_extreme);
	
	private final int color;
	private final int text;
	
	private Level(int color, int text) {
		this.color = color;
		this.text = text;
	}
	
	public int getColor() {
		return color;
	}
	
	public int getText() {
		return text;
	}
}
