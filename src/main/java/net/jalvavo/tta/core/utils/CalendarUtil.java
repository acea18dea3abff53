/*
 * Static helpers that build, compare, format and convert GregorianCalendar dates in the default
 * locale and time zone. Dates are passed around as ints in yyyyMMdd form; dateToInt and fromInt
 * convert between the two, and isToday compares through that form, so the time of day is ignored.
 */
package net.jalvavo.tta.core.utils;

import android.text.format.DateFormat;

import java.util.GregorianCalendar;

public class CalendarUtil {

	/**
	 * Returns the current day set to its last millisecond, 23:59:59.999, not a moment on the
	 * following day.
	 */
	public static GregorianCalendar tomorrow() {
		GregorianCalendar today = new GregorianCalendar();
		today.set(GregorianCalendar.HOUR_OF_DAY, 23);
		today.set(GregorianCalendar.MINUTE, 59);
		today.set(GregorianCalendar.SECOND, 59);
		today.set(GregorianCalendar.MILLISECOND, 999);
		return today;
	}

	public static GregorianCalendar today() {
		GregorianCalendar today = new GregorianCalendar();
		today.set(GregorianCalendar.HOUR_OF_DAY, 0);
		today.set(GregorianCalendar.MINUTE, 0);
		today.set(GregorianCalendar.SECOND, 0);
		today.set(GregorianCalendar.MILLISECOND, 0);
		return today;
	}

	public static CharSequence getDayOfWeek(GregorianCalendar date) {
		String dayString = "" + DateFormat.format("EEEE", date);
		// Keeps the first three letters of the locale's full weekday name and capitalises the
		// first one.
		return dayString.substring(0, 1).toUpperCase() + dayString.substring(1, 3);
	}

	/**
	 * The eight digits give year*10000 + month*100 + day, with months counted from 1.
	 */
	public static int dateToInt(GregorianCalendar date) {
		String formattedDate = "" + DateFormat.format("yyyyMMdd", date);
		int dateInt = Integer.parseInt(formattedDate);
		return dateInt;
	}

	public static CharSequence format(GregorianCalendar date) {
		return String.format("%d %s %d",
				date.get(GregorianCalendar.DAY_OF_MONTH),
				getMonth(date),
				date.get(GregorianCalendar.YEAR));
	}

	public static String getMonth(GregorianCalendar date) {
		String monthString = "" + DateFormat.format("MMMM", date);
		return monthString.substring(0, 1).toUpperCase() + monthString.substring(1);
	}

	/**
	 * Splits the eight-digit number at characters 0-4, 4-6 and 6-8. The time of day stays at the
	 * current clock time.
	 */
	public static GregorianCalendar fromInt(int dateInt) {
		String dateString = String.valueOf(dateInt);
		int year = Integer.parseInt(dateString.substring(0, 4));
		int month = Integer.parseInt(dateString.substring(4, 6));
		int day = Integer.parseInt(dateString.substring(6, 8));

		GregorianCalendar date = new GregorianCalendar();
		date.set(year, month, day);
		// Calendar months count from 0, so the month from the number, which counts from 1, is set
		// one lower; the earlier set only supplies the year and day.
		date.set(GregorianCalendar.MONTH, month - 1);
		return date;
	}
	
	public static CharSequence formatShort(GregorianCalendar date) {
		return java.text.DateFormat.getDateInstance().format(date.getTime());
	}
	
	public static CharSequence formatAsNumber(GregorianCalendar date) {
		return DateFormat.format("dd/MM", date);
	}

	public static boolean isToday(GregorianCalendar date) {
		return dateToInt(today()) == dateToInt(date);
	}

	/**
	 * Counts one-day steps from start until the stepped date is no longer before end, so a partial
	 * last day counts as a whole one. For a start at 10:00 and an end at 09:00 two days later, the
	 * result is 2. Returns 0 when start is not before end.
	 */
	public static int daysBetween(GregorianCalendar start, GregorianCalendar end) {
		int days = 0;
		GregorianCalendar currentDate = (GregorianCalendar) start.clone();
		while (currentDate.before(end)) {
			currentDate.add(GregorianCalendar.DAY_OF_MONTH, 1);
			days++;
		}
		return days;
	}
}
