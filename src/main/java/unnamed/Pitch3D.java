package unnamed;

/** Trajectory as the scoreboard replays a delivery, one small step at a time. */
public class Pitch3D extends Trajectory {

	/** Read by init: the ball bounces on after it lands. */
	public boolean bounce;

	/** Read by init: the ball is shown. */
	public boolean replay;

	/** Set by update once the ball is at rest. */
	public boolean finished;

	/** The ball's screen rect (centred on the ball). */
	public Rect position = ballRect;

	public void setOffset(float elapsed) {
		setElapsed(elapsed);
	}

	public void init(Vec2 from, Vec2 to, float pitch, float elapsed) {
		setMeterEnabled(bounce);
		setVisible(replay);
		finished = false;
		launchBetween(from, to, pitch, elapsed);
	}

	public void update(float dt) {
		super.update(dt);
		finished = isLanded();
	}
}
