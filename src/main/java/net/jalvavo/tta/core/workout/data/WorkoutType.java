/*
 * Lists the supported workout kinds, each with a display string resource id and a fixed index.
 * Each constant overrides createNew to build a new workout of its matching class, so callers get a
 * default instance from a type value alone.
 */
package net.jalvavo.tta.core.workout.data;

import java.io.Serializable;

import net.jalvavo.tta.core.R;

public enum WorkoutType implements Serializable {
	Tabata(R.string.tabata, 0) {
		@Override
		public AbstractWorkout createNew() {
			return new TabataWorkout();
		}
	},
	HIIT(R.string.hiit, 1) {
		@Override
		public AbstractWorkout createNew() {
			return new HIITWorkout();
		}
	},
	AMRAP(R.string.amrap, 2){
		@Override
		public AbstractWorkout createNew() {
			return new AMRAPWorkout();
		}
	},
	ForTime(R.string.fortime, 3) {
		@Override
		public AbstractWorkout createNew() {
			return new ForTimeWorkout();
		}
	},
	EMOM(R.string.emom, 4) {
		@Override
		public AbstractWorkout createNew() {
			return new EMOMWorkout();
		}
	};
	
	private int text;
	/**
	 * Fixed position of each type, from 0 for Tabata to 4 for EMOM, independent of the constant's
	 * name.
	 */
	private int index;
	
	private WorkoutType(int text, int index) {
		this.text = text;
		this.index = index;
	}
	
	public int getText() {
		return text;
	}
	
	public int getIndex() {
		return index;
	}
	
	public abstract AbstractWorkout createNew();
}
