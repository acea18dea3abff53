/*
 * Lists the two height units, stores the chosen one in the default SharedPreferences under
 * "height_unit", and converts between meters and a feet-plus-inches double.
 */
package net.jalvavo.tta.core.utils.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import net.jalvavo.tta.core.utils.Utils;

public enum HeightUnit
{
    m, ft;
    
    /**
     * Feet per meter.
     */
    public static final double M_TO_FT = 3.28083989501312;
    
    public static void setPreferedUnit(Context context, HeightUnit unit) {
        SharedPreferences sp =  PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("height_unit", unit.name());
        editor.commit();
    }

    public static HeightUnit getPreferedUnit(Context context) {
        SharedPreferences sp =  PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to m when nothing is stored; valueOf throws IllegalArgumentException for a
        // stored name that is not a constant.
        HeightUnit unit = HeightUnit.valueOf(sp.getString("height_unit", m.name()));
        return unit;
    }
    
    // height is encoded as feet + inches / 100
    public static double toMeters(double height) {
        int inches = Utils.getDecimal(height, 2);
        // With 5 feet and 7 inches: (5 * 30.48 + 7 * 2.54) / 100 = 1.7018 m.
        return ((int)height * 30.48 + inches * 2.54) / 100d;
    }

    // returns feet + inches / 100
    public static double toFeet(double height) {
        double heightInFeet = height * M_TO_FT;
        int feet = (int)heightInFeet;
        double inchPercent = heightInFeet - (int)heightInFeet;
        // Rounds the leftover fraction of a foot to whole inches: 1.57 m is 5.1509 ft, and 0.1509
        // * 12 = 1.81 rounds to 2, giving 5.02.
        double inch = Math.round(inchPercent * 12);
        // Rounding can reach 12, which is carried into the feet: 1.52 m is 4.9869 ft, 11.84 rounds
        // to 12, and the result is 5.00.
        if (inch == 12) {
            inch = 0;
            feet++;
        }

        double heightInFI = feet + inch / 100d;
        return heightInFI;
    }
}
