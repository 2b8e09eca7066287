package unnamed;

/** Values of Settings.launchMode. */
public class LaunchMode {

	// Trajectory.launchBetween scales its power by GameScreen.gameSpeed.
	public static final int SCALED = 0;
}
