package net.jalvavo.tta.core.utils;

import net.jalvavo.tta.core.utils.timer.Time;

/**
 * Receives the Time chosen in Pickers.pickTime.
 */
public interface TimePickerUpdater {

	void update(Time time);
}
