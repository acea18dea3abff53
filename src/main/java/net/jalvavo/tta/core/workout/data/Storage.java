/*
 * Tells whether an exercise comes from the bundled assets or the user's database.
 */
package net.jalvavo.tta.core.workout.data;

public enum Storage {
	BuiltinDB, UserDB
}
