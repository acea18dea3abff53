package net.jalvavo.tta.core.workout.data;

/**
 * Helps to estimate calories burnt based on the MET formula
 *
 *      Cals/hour = MET * Weight (kg)
 * thus:
 *     Kcals = (MET * Weight * Duration)/3600
 *
 */
public class CaloriesEstimator {

    /**
     * Example: MET 9, 80 kg, 600 s gives 9*80/3600*600 = 120 kcal.
     */
    public static double estimate(double met, double weight, int seconds) {
        double caloriesBurnt = (met * weight / 3600.0) * seconds;
        return caloriesBurnt;
    }
}
