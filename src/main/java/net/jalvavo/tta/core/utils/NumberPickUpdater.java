/*
 * Receives the number chosen in Pickers.pickNumber.
 */
package net.jalvavo.tta.core.utils;

public interface NumberPickUpdater {

	void update(int number);
}
