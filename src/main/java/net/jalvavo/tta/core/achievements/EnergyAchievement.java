/*
 * Achievement for a finished workout that holds total minutes and calories and renders them into a
 * localized message that may contain HTML.
 */
package net.jalvavo.tta.core.achievements;

import android.content.Context;
import android.text.Html;

import net.jalvavo.tta.core.R;

public class EnergyAchievement extends Achievement {
    private final int totalDurationMinutes;
    private final int totalCalories;

    public EnergyAchievement(int totalDurationMinutes, int totalCalories) {
        super("energy_spent");
        this.totalDurationMinutes = totalDurationMinutes;
        this.totalCalories = totalCalories;
    }

    public int getTotalDurationMinutes() {
        return totalDurationMinutes;
    }

    public int getTotalCalories() {
        return totalCalories;
    }

    @Override
    public CharSequence getMessage(Context context) {
        String messageTemplate = context.getResources().getString(R.string.workout_finished_message);
        // Calories are the first argument and minutes the second, so the template's placeholders
        // must follow that order. For example, 250 and 30 fill the first and second slots.
        String message = String.format(messageTemplate, totalCalories, totalDurationMinutes);
        return Html.fromHtml(message);
    }
}
