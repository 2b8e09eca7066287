package unnamed;

/**
 * The shot meter: what the stopped power and line meters hand to the ball. When the ball lands
 * with a shot ready, Trajectory launches it again with this power and pitch, turns its yaw by
 * yaw times pitch * 0.0085, and launchWithPower plays the path at this time scale (3..9).
 * OptionGroup, Meter and Lighting are its other names.
 */
public class PowerMeter {
	public float power;
	public float yaw;
	public float pitch;
	public float timeScale;
	public boolean ready;

	/**
	 * Where the computer stops the meters: after this many fills of the power bar (loops), at
	 * this frame of the line meter (finalFrame); frames is the line meter's middle frame.
	 */
	public int loops, frames = 10, finalFrame;

	public void reset() {
		loops = 1 + CricketGame.randomBelow(3);
		finalFrame = CricketGame.randomBelow(20);
		power = 0.0F;
		yaw = 0.0F;
		pitch = 0.0F;
		timeScale = 0.0F;
		ready = false;
	}

	public void configure(float power, float pitch, float yaw, float timeScale) {
		this.power = power;
		this.pitch = pitch;
		this.yaw = yaw;
		this.timeScale = timeScale;
	}

	public void copyFrom(PowerMeter meter) {
		power = meter.power;
		yaw = meter.yaw;
		pitch = meter.pitch;
		timeScale = meter.timeScale;
		ready = meter.ready;
	}

	public void set(PowerMeter meter) {
		copyFrom(meter);
	}

	public boolean hasShot() {
		return ready;
	}

	public void setActive(boolean active) {
		ready = active;
	}

	/**
	 * Power for the number of times the power bar filled (0..4): 20 to 40, all above the 0.59
	 * that ends a path, so every stopped meter carries the ball on after it pitches. Power 20 at
	 * pitch 45 covers 40 ground units before its first bounce, power 40 covers 160.
	 */
	public static float powerFor(int fills, int facing) {
		return 20.0F + 5.0F * fills;
	}

	/** Yaw offset in degrees: the frame of the line meter, turned the other way when facing is 1. */
	public static float lineFor(int frame, int facing) {
		return facing == 1 ? -frame : frame;
	}

	/**
	 * Time scale of the path from the ball speed (3..9, as Trajectory's timeScale) and the screen
	 * row y where the ball pitches: a ball pitched at mid-screen keeps its speed, a fuller one
	 * (nearer the batter at the top) comes on up to half as fast again, a shorter one slows to
	 * half. Trajectory keeps the result to 3..9.
	 */
	public static float lengthFor(float speed, int y, int facing) {
		return speed * (1.5F - (float) y / Game.screenHeight);
	}

	/** Pitch in degrees from the vertical for a length: 27 (steep) at 3 up to 81 (flat) at 9. */
	public static float angleFor(float length) {
		return length * 9.0F;
	}

	public static float fromLength(int fills, int facing) {
		return powerFor(fills, facing);
	}

	public static float fromFrame(int frame, int facing) {
		return lineFor(frame, facing);
	}

	public static float fromPosition(float speed, int y, int facing) {
		return lengthFor(speed, y, facing);
	}
}
