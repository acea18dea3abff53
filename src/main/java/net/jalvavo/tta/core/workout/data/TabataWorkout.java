package net.jalvavo.tta.core.workout.data;

/**
 * Tabata workout. Tabata is a specific case of a HIIT with a 20/10 training protocol.
 */
public class TabataWorkout extends HIITWorkout {

	/**
	 * Constructs a new tabata workout. The {@link #getWorkInterval()} will 
	 * return a value of 20 while the {@link #getRestInterval()} will return a value
	 * of 10.
	 */
	public TabataWorkout() {
		// The forced values are set after super() so they replace the HIIT defaults. With one
		// circuit, the inherited 30s inter-circuit time adds nothing: 30 * (1 - 1) = 0.
		super(WorkoutType.Tabata);
		
		// force tabata values
		setWorkInterval(20);
		setRestInterval(10);
		setCircuitCount(1);
	}
	
	@Override
	public String getSummary() {
		// tabata workout just returns the name, which is simpler
		return WorkoutType.Tabata.name();
	}
	
}
