/*
 * Base data shared by every workout: identity, labels, level, equipment, premium flag, storage,
 * usage count, creation date and a MET value for calorie estimates. Subclasses supply the
 * type-specific parts: the description and summary text, total duration, included-exercises text,
 * the runtime used to play the workout and the calorie estimate. isAvailable combines the premium
 * flag with TTAActivity.isProVersion; list code uses it to choose between opening a workout and
 * showing the upgrade command.
 */
package net.jalvavo.tta.core.workout.data;

import android.content.Context;

import java.io.Serializable;
import java.util.GregorianCalendar;

import net.jalvavo.tta.core.TTAActivity;
import net.jalvavo.tta.core.utils.CalendarUtil;
import net.jalvavo.tta.core.utils.timer.Time;
import net.jalvavo.tta.core.workout.runtime.states.CircuitExecution;

public abstract class AbstractWorkout implements Serializable {
    private String description;
    /**
     * Stays at -1 until setId assigns a value.
     */
    private long id = -1L;
    private String label;
    private String label_en;
    private Level level = Level.Medium;
    private Equipment equipment = Equipment.Bodyweight;
    private boolean premiumOnly;
    private final WorkoutType workoutType;
    private Storage storage;
    private int performedTimes;
    /**
     * Defaults to the moment of construction until setCreationDate replaces it.
     */
    private GregorianCalendar creationDate = new GregorianCalendar();

    private String category = "";
    private double met;

    public AbstractWorkout(WorkoutType workoutType, double met) {
        this.workoutType = workoutType;
        this.met = met;
    }

    public abstract String getStringDescription();
    public abstract String getSummary();
    public abstract Time getTotalDuration();
    public abstract String getIncludedExercises();
    public abstract CircuitExecution buildRuntime(Context ctx);
    public abstract double estimateCalories(double userWeight);

    public void setLabel_en(String label_en) {
        this.label_en = label_en;
    }

    public String getLabel_en() {
        return label_en;
    }

    public Equipment getEquipment() {
        return equipment;
    }

    public void setEquipment(Equipment equipment) {
        this.equipment = equipment;
    }

    public String getLabel() {
        return label;
    }

    public Level getLevel() {
        return level;
    }

    public void setCategory(String category) {
        this.category = category;
    }
    public String getCategory() {
        return category;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void setStorage(Storage storage) {
        this.storage = storage;
    }

    public Storage getStorage() {
        return storage;
    }

    public WorkoutType getWorkoutType() {
        return workoutType;
    }

    public void setPremiumOnly(boolean premiumOnly) {
        this.premiumOnly = premiumOnly;
    }

    public boolean isAvailable(){
        // Example: a premium-only workout in a non-pro app gives false; a workout that is not
        // premium-only always gives true.
        return !premiumOnly || TTAActivity.isProVersion();
    }

    public boolean isPremiumOnly() {
        return premiumOnly;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isBuiltIn() {
        // Compared by identity with the enum constant; a null storage gives false.
        return storage == Storage.BuiltinDB;
    }

    public void setDescription(String description) {
        // Null or empty input leaves the previous description in place, so an empty value cannot
        // clear it.
        if (description == null || description.length() == 0){
            return;
        }
        this.description = description;
    }
    
    public String getDescription() {
        return description;
    }

    public void setPerformedTimes(int performedTimes) {
        this.performedTimes = performedTimes;
    }

    public int getPerformedTimes() {
        return performedTimes;
    }

    public void setCreationDate(int date) {
        // The int is converted by CalendarUtil.fromInt and replaces the construction-time default.
        this.creationDate = CalendarUtil.fromInt(date);
    }

    public GregorianCalendar getCreationDate() {
        return creationDate;
    }

    public void setMet(double met) {
        this.met = met;
    }

    public double getMet(){
        return met;
    }
}
