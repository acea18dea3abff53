/*
 * Kinds of equipment a workout can need; AbstractWorkout defaults to Bodyweight.
 */
package net.jalvavo.tta.core.workout.data;

public enum Equipment {
    Bodyweight, Kettlebells
}
