/*
 * Maps a body mass index onto named bands, each carrying a string resource and a color resource
 * for display.
 */
package net.jalvavo.tta.core.weight;

import net.jalvavo.tta.core.R;

public enum BMIInterpretation {
	Severely_underweight (0.0, 16 , R.string.Severely_underweight, R.color.red),
	Underweight (16.0, 18.5 , R.string.Underweight, R.color.orange),
	Normal (18.5, 25 , R.string.Normal, R.color.green),
	Overweight (25.0, 30 , R.string.Overweight, R.color.orange),
	Moderately_obese (30.0, 35 , R.string.Moderately_obese, R.color.dark_orange),
	Severely_obese (35.0, 40 , R.string.Severely_obese, R.color.red),
	Very_severely_obese (40.0, 10000 , R.string.Very_severely_obese, R.color.dark_red);
	
	double min;
	double max;
	int textResId;
	int colorResId;
	
	private BMIInterpretation(double min, double max, int textResId, int colorResId) {
		this.min = min;
		this.max = max;
		this.textResId = textResId;
		this.colorResId = colorResId;
	}

	public static BMIInterpretation interpret(double value){
		for (BMIInterpretation interpretation : BMIInterpretation.values()) {
			// Bands are checked in declaration order. Each excludes its lower bound and includes
			// its upper one, so 25.0 is Normal and 25.01 is Overweight.
			if (value > interpretation.min && value <= interpretation.max){
				return interpretation;
			}
		}
		// Values of 0 or less, values above 10000 and NaN match no band and are reported as
		// Normal.
		return Normal;
	}

	/**
	 * Returns a resource id, not text; the caller resolves it.
	 */
	public int getText() {
		return textResId;
	}
	
	public int getColor(){
		return colorResId;
	}

}
