package net.jalvavo.tta.core.utils;

public class Utils {

	/**
	 * The first digits of the fractional part, e.g. (72.4, 1) gives 4 and (5.02, 2) gives 2. A small
	 * tolerance absorbs binary error (5.02 is stored as 5.0199...), and the result stays below
	 * 10^digits.
	 */
	public static int getDecimal(double value, int digits) {
		long scale = (long) Math.pow(10, digits);
		long scaled = (long) Math.floor(value * scale + 1e-6);
		return (int) (scaled % scale);
	}
}
