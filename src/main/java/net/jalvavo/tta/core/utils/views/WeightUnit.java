/*
 * Kilogram and pound units, with the conversion factor and the user's preferred unit, which is
 * kept in the default shared preferences under the constant's name.
 */
package net.jalvavo.tta.core.utils.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public enum WeightUnit {
	kg,
	lbs;
	public final static double KG_TO_LBS = 2.20462262; 
	
	public static void setPreferedUnit(Context context, WeightUnit weightUnit) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("weight_unit", weightUnit.name());
		editor.commit();
	}

	public static WeightUnit getPreferedUnit(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// With no stored entry, kilograms is returned. valueOf throws IllegalArgumentException if
		// the stored text matches no constant.
		WeightUnit weightUnit = WeightUnit.valueOf(sp.getString("weight_unit", WeightUnit.kg.name()));
		return weightUnit;
	}

	public static double toLbs(double weight) {
		return KG_TO_LBS*weight;
	}
	
}
