package unnamed;

/**
 * Trajectory under the names GameScreen uses for the ball in play and the bowler's trail
 * cameras. Scroller is its other name.
 */
public class Background extends Trajectory {

	/** The ball's screen rect (centred on the ball). */
	public Rect touch = ballRect;

	/**
	 * The ball's screen x and y, and in z the screen row of the ground under it, which the trail
	 * cameras compare with the crease row. Kept by layoutRect, which launch and update call.
	 */
	public Vec3 point = new Vec3();

	/** Set once the launched ball has landed and come to rest. */
	public boolean confirmed;

	public void configure(int width, int height, int minWidth, int minHeight) {
		setAnchorSize(width, height, minWidth, minHeight);
	}

	public void launch(Vec2 from, Vec2 to, float pitch, float elapsed, PowerMeter meter) {
		launchWithMeter(from, to, pitch, elapsed, meter);
	}

	public void launch(Vec2 from, Vec2 to, float pitch, float elapsed) {
		launchBetween(from, to, pitch, elapsed);
	}

	public Vec2 getStart() {
		return getDragPos();
	}

	public Vec2 getEnd() {
		return getLandingScreenPos();
	}

	public static float angleBetween(Vec2 a, Vec2 b) {
		return screenAngle(a, b);
	}

	public static float distance(Vec2 a, Vec2 b) {
		return screenDistance(a, b);
	}

	public void setAlpha(float damping) {
		setDamping(damping);
	}

	/** true lets the ball take the meter's shot and bounce after it lands. */
	public void update(boolean meterEnabled) {
		setMeterEnabled(meterEnabled);
	}

	public void step(float dt) {
		update(dt);
	}

	public void update(float dt) {
		super.update(dt);
		confirmed = isLanded();
	}

	public void paint(Surface graphics) {
		draw(graphics);
	}

	public void setMotion(int ballColor, int anchorColor, int trailColor) {
		setColors(ballColor, anchorColor, trailColor);
	}

	public void setZoom(float timeScale) {
		setTimeScale(timeScale);
	}

	/** The yaw offset of the pending shot follows the line meter. */
	public void follow(float line) {
		powerMeter.yaw = line;
	}

	public void stop() {
		setActive(false);
	}

	/** Back to the state it was made in: hidden, at rest at (0, 0), not landed. */
	public void home() {
		reset();
		confirmed = false;
	}

	public void layoutRect(Rect rect) {
		super.layoutRect(rect);
		point.x = rect.x;
		point.y = rect.y - getHeight();
		point.z = rect.y;
	}
}
