/*
 * Simulates a ball thrown and bouncing on an isometric ground plane, and keeps its screen
 * position, shadow rectangle and a short trail for drawing. A launch sets the origin from a screen
 * drag point. It then turns power, pitch (measured from vertical) and yaw (measured from the
 * ground y axis) into velocities, and precomputes the flight time and landing point of one arc
 * under a gravity of 10. update moves the ball along that arc each frame. On landing the ball
 * either relaunches from the landing point with damped energy, takes a pending power meter shot,
 * or stays landed. The predicted-path and hit methods replay the same damped bounce sequence
 * without moving the ball, and every position passes between ground and screen through toVector3d
 * and projectToScreen.
 */
package unnamed;

public class Trajectory {

	public Rect ballRect;

	public Rect anchorRect;
	private boolean landed;
	private boolean meterEnabled;
	private boolean showTrail;
	/**
	 * active gates all of update, while visible gates only draw, so a hidden ball still moves.
	 */
	boolean active;
	boolean visible;
	private int bounceCount;
	/**
	 * Three trail slots with the newest at index 0; a slot holding -1 is empty and is skipped when
	 * drawing.
	 */
	private Vec2[] trailPoints;
	/**
	 * Number of updates left before recordTrail stores its next point.
	 */
	private int trailCountdown;
	private int ballColor;
	private int anchorColor;
	private int trailColor;
	private float expectedRange;
	/**
	 * Peak height of the current arc (vertical speed squared over 20); each bounce multiplies it
	 * by damping.
	 */
	private float energyBudget;
	private int anchorWidth;
	private int anchorHeight;
	private int minAnchorWidth;
	private int minAnchorHeight;
	/**
	 * Ball height divided by maxEnergy, which layoutRect uses to shrink the shadow.
	 */
	private float heightRatio;
	private float heightOffset;
	/**
	 * Peak height of a power 70, pitch 85 throw, set by resetAnchor and shared by all instances as
	 * the divisor in normalizeEnergy.
	 */
	private static float maxEnergy;
	private float launchPower;
	private float horizontalSpeed;
	private float verticalSpeed;
	private float velocityX;
	private float velocityY;
	private float yaw;
	private float pitch;
	/**
	 * Time into the current arc, already scaled by timeScale.
	 */
	private float elapsed;
	private float flightTime;
	private float halfFlightTime;
	private float restitution;
	private float damping;
	private float timeScale;
	/**
	 * Holds time, not distance: flightTime plus the hop times added by the predicted-path methods.
	 */
	private float range;
	/**
	 * Flying time summed over all arcs since the last restart.
	 */
	private float simTime;

	PowerMeter powerMeter;

	private Vec2 ballPos = new Vec2();
	private Vec2 landingPos = new Vec2();
	private Vec2 dragPos = new Vec2();
	/**
	 * Per-update pixel change of ballRect; velocity3d below holds the per-update ground-space
	 * change.
	 */
	private Vec2 screenVelocity =new Vec2();
	private Vec2 predictedPos = new Vec2();
	private Vec3 ballPos3d = new Vec3();
	private Vec3 landingPos3d = new Vec3();
	private Vec3 origin3d = new Vec3();
	private Vec3 velocity3d = new Vec3();
	private Vec3 predictedPos3d= new Vec3();

	/**
	 * The objects are created before reset because reset writes into every one of them.
	 */
	public Trajectory() {
		powerMeter = new PowerMeter();
		ballRect = new Rect();
		anchorRect = new Rect();
		trailPoints = new Vec2[3];
		for (int i = 0; i < 3; i++) {
			trailPoints[i] = new Vec2();
		}
		reset();
	}

	public int getBounceCount() {
		return bounceCount;
	}

	public float getSimTime() {
		return simTime;
	}

	public float getTimeScale() {
		return timeScale;
	}

	public float getFlightTime() {
		return flightTime;
	}

	public float getElapsed() {
		return elapsed;
	}

	public float getHeight() {
		return ballPos3d.z;
	}

	public float getRange() {
		return range;
	}

	public boolean isLanded() {
		return landed;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * origin3d is the ground point under the drag point, and launch keeps it, so it must be set
	 * before launching.
	 */
	public void setDragPoint(float x, float y) {
		dragPos.x = x;
		dragPos.y = y;
		origin3d = toVector3d(dragPos);
	}

	public void setDragPosition(Vec2 position) {
		dragPos.copyFrom(position);
		origin3d = toVector3d(dragPos);
	}

	public Vec2 getBallScreenPos() {
		Vec2 result = new Vec2();
		result.x = MathUtil.round(ballPos.x);
		result.y = MathUtil.round(ballPos.y);
		return result;
	}

	
	public Vec2 getDragPos() {
		Vec2 result = new Vec2();
		result.copyFrom(dragPos);
		return result;
	}

	public Vec2 getLandingScreenPos() {
		Vec2 result = new Vec2();
		result.x = MathUtil.round(landingPos.x);
		result.y = MathUtil.round(landingPos.y);
		return result;
	}

	/**
	 * Pitch 0 throws straight up. Example: power 20 at pitch 60 gives vertical speed 10 and
	 * horizontal 17.32, and yaw 0 puts all of it along +y. This reads the current pitch and yaw,
	 * so setLaunchAngles has to run first.
	 */
	public void setLaunchPower(float power) {
		launchPower = power;
		horizontalSpeed = launchPower * MathUtil.sin(pitch);
		verticalSpeed = launchPower * MathUtil.cos(pitch);
		velocityX = horizontalSpeed * MathUtil.sin(yaw);
		velocityY = horizontalSpeed * MathUtil.cos(yaw);
	}

	/**
	 * A pitch below 0.05 snaps to 0, and anything above 84.85 becomes 85. A yaw above 359.85 wraps
	 * once, so 370 becomes 10, while negative yaws are kept as they are.
	 */
	public void setLaunchAngles(float pitch, float yaw) {
		if (pitch < 0.05F) {
			pitch = 0.0F;
		} else if (pitch > 84.85F) {
			pitch = 85.0F;
		}

		if (yaw > 359.85F) {
			yaw -= 360.0F;
		}

		this.pitch = pitch;
		this.yaw = yaw;
	}
	
	/**
	 * setAnchorSize must come before resetAnchor, which reads the anchor size and sets the static
	 * maxEnergy that layoutRect divides by.
	 */
	public void reset() {
		active = false;
		visible = false;
		elapsed = 0.0F;
		simTime = 0.0F;
		flightTime = 0.0F;
		expectedRange = 0.0F;
		energyBudget = 0.0F;
		range = 0.0F;
		bounceCount = 0;
		powerMeter.reset();
		ballPos.reset();
		ballPos3d.reset();
		landingPos.reset();
		landingPos3d.reset();
		screenVelocity.reset();
		dragPos.reset();
		origin3d.reset();
		velocity3d.reset();
		predictedPos.reset();
		predictedPos3d.reset();
		landed = false;
		setShowTrail(false);
		setMeterEnabled(false);
		setDragPoint(0.0F, 0.0F);
		setLaunchPower(0.0F);
		setLaunchAngles(0.0F, 0.0F);
		setAnchorSize(4, 4, 1, 1);
		resetAnchor();
		setDamping(0.4F);
		setRestitution(0.75F);
		setTimeScale(3.0F);
		ballRect.set(0, 0, 4, 4);
		clearTrail();
		ballColor = 0xffffffff;
		anchorColor = 0xff000000;
		trailColor = 0xffe3e3e3;
	}

	/**
	 * A color of 0 keeps the current value, so callers can change one color alone.
	 */
	public void setColors(int ballColor, int anchorColor, int trailColor) {
		if (ballColor != 0x00000000) {
			this.ballColor = ballColor;
		}
		if (anchorColor != 0x00000000) {
			this.anchorColor = anchorColor;
		}
		if (trailColor != 0x00000000) {
			this.trailColor = trailColor;
		}
	}
	
	public void launch(float power, float pitch, float yaw, float elapsed) {
		this.elapsed = 0.0F;
		flightTime = 0.0F;
		landed = false;
		ballPos.reset();
		ballPos3d.reset();
		landingPos3d.reset();
		landingPos.reset();
		screenVelocity.reset();
		velocity3d.reset();
		if (showTrail) {
			clearTrail();
		}
		// Angles go in before power because setLaunchPower reads them.
		setLaunchAngles(pitch, yaw);
		setLaunchPower(power);
		// Example: power 20 at pitch 60 gives vertical speed 10, flightTime 2, halfFlightTime 1
		// and energyBudget 5, which equals the peak height z(1) = 10 - 5.
		flightTime = MathUtil.abs(verticalSpeed * 0.2F);
		halfFlightTime = flightTime * 0.5F;
		// A start time outside 0.05 to flightTime leaves elapsed at 0 and simTime as it was, so
		// bounces, which pass 0, keep adding to simTime.
		if (elapsed >= 0.05F && elapsed <= flightTime) {
			this.elapsed = elapsed;
			simTime = this.elapsed;
		}
		// Vertical speed squared over 2g with g = 10, i.e. the arc's peak height.
		energyBudget = verticalSpeed * verticalSpeed * 0.25F * 0.2F;
		landingPos3d.x = velocityX * flightTime;
		landingPos3d.y = velocityY * flightTime;
		landingPos3d.z = 0.0F;
		landingPos3d.add(origin3d);
		landingPos = projectToScreen(landingPos3d);
		// Placed with the time as passed in, not the accepted elapsed.
		ballPos3d = positionAt(elapsed);
		ballPos = projectToScreen(ballPos3d);
		expectedRange = computeRange(launchPower, this.pitch, this.yaw);
		// The ball takes the full anchor size; layoutRect then shrinks the anchor rect for the
		// current height.
		ballRect.set(0, 0, anchorWidth, anchorHeight);
		resetAnchor();
		layoutRect(anchorRect);
		ballRect.x = (int) MathUtil.round(ballPos.x);
		ballRect.y = (int) MathUtil.round(ballPos.y);
	}

	/**
	 * Starts a new shot sequence. Counters, meter and bounce constants return to their defaults
	 * before the launch, and the predicted rest point is then rebuilt from the new arc.
	 */
	public void restartLaunch(float power, float pitch, float yaw, float elapsed) {
		simTime = 0.0F;
		bounceCount = 0;
		powerMeter.reset();
		setRestitution(0.75F);
		setDamping(0.4F);
		launch(power, pitch, yaw, elapsed);
		computePredictedPath();
	}

	public void launchBetween(Vec2 from, Vec2 to, float pitch, float elapsed) {
		setDragPoint(from.x, from.y);
		float distance = planarDistance(toVector3d(from), toVector3d(to));
		// screenAngle3d counts from the ground x axis, the yaw from the y axis.
		float angle = 90.0F - screenAngle3d(toVector3d(from), toVector3d(to));
		// Range grows with the square of power, so the SCALED multiply by a factor k lands k
		// squared times as far; k = 2 gives four times the distance.
		float power = speedForRange(distance, pitch);
		if (Game.instance.settings.launchMode == LaunchMode.SCALED) {
			power *= GameScreen.gameSpeed;
		}
		restartLaunch(power, pitch, angle, elapsed);
	}

	public void launchWithMeter(Vec2 from, Vec2 to, float pitch, float elapsed, PowerMeter meter) {
		setDragPoint(from.x, from.y);
		float distance = planarDistance(toVector3d(from), toVector3d(to));
		float angle = 90.0F - screenAngle3d(toVector3d(from), toVector3d(to));
		launchWithPower(from, speedForRange(distance, pitch), pitch, angle, elapsed, meter);
	}

	/**
	 * timeScale comes from the meter copy, clamped to 3..9. A pending meter shot in that copy is
	 * consumed at the first landing by update, and is also replayed by the path predictions.
	 */
	public void launchWithPower(Vec2 from, float power, float pitch, float yaw, float elapsed, PowerMeter meter) {
		simTime = 0.0F;
		bounceCount = 0;
		powerMeter.copyFrom(meter);
		setRestitution(0.75F);
		setDamping(0.4F);
		setTimeScale(powerMeter.timeScale);
		setDragPoint(from.x, from.y);
		launch(power, pitch, yaw, elapsed);
		computePredictedPath();
	}

	public void update(float dt) {
		if (active) {
			// simTime grows only while in flight, so time spent landed is not counted.
			float step = timeScale * dt;
			elapsed += step;
			if (!landed) {
				simTime += step;
			}
			// Example: flightTime 4, elapsed 3.9 and step 0.3 give elapsed 4.2. The 0.2 overshoot
			// is taken back from simTime so it advances only 0.1, and the ball snaps to the
			// precomputed landing point.
			if (!landed && elapsed >= flightTime) {
				simTime -= elapsed - flightTime;
				elapsed = flightTime;
				landed = true;
				ballPos3d.copyFrom(landingPos3d);
				ballPos.copyFrom(landingPos);
				screenVelocity.reset();
				velocity3d.reset();
				resetAnchor();
				if (showTrail) {
					clearTrail();
				}
				ballRect.x = (int) MathUtil.round(ballPos.x);
				ballRect.y = (int) MathUtil.round(ballPos.y);
				// Counts landings, reset only by restarts.
				bounceCount++;
			}
			if (!landed) {
				// The old rect and 3d positions are saved here so that, after the move,
				// subtracting them leaves per-update deltas.
				screenVelocity.set(ballRect.x, ballRect.y);
				velocity3d.copyFrom(ballPos3d);

				ballPos3d.x = velocityX * elapsed;
				ballPos3d.y = velocityY * elapsed;
				// Same height formula as positionAt, without its flattening of small heights.
				ballPos3d.z = verticalSpeed * elapsed - 5.0F * elapsed * elapsed;
				ballPos3d.add(origin3d);
				ballPos = projectToScreen(ballPos3d);

				velocity3d.x = ballPos3d.x - velocity3d.x;
				velocity3d.y = ballPos3d.y - velocity3d.y;
				velocity3d.z = ballPos3d.z - velocity3d.z;
				ballRect.x = (int) MathUtil.round(ballPos.x);
				ballRect.y = (int) MathUtil.round(ballPos.y);
				screenVelocity.x = ballRect.x - screenVelocity.x;
				screenVelocity.y = ballRect.y - screenVelocity.y;
				if (showTrail) {
					recordTrail(ballPos);
				}
			}
			// Checked on every landed update. A pending meter shot replaces the bounce, with its
			// yaw turned by meter yaw times pitch times 0.0085. A power at or below 0.59 leaves
			// the ball resting. Without meterEnabled a landed ball stays where it is.
			if (meterEnabled && landed) {
				if (powerMeter.hasShot()) {
					float sweep = 0.0F;
					sweep = powerMeter.yaw * (pitch * 0.0085F);
					powerMeter.yaw = yaw + sweep;
					setLaunchAngles(powerMeter.pitch, powerMeter.yaw);
					if (powerMeter.power > 0.59F) {
						setDragPosition(landingPos);
						launchPower = powerMeter.power;
						launch(launchPower, pitch, yaw, 0.0F);
					} else {
						landed = true;
					}
					powerMeter.reset();
				} else {
					bounce();
				}
			}
			// Runs on every active update, landed or not, so the shadow keeps following the ball.
			layoutRect(anchorRect);
		}
	}

	/**
	 * Both rectangles are centred on their x and y; the anchor is filled first so the ball is
	 * drawn over it.
	 */
	public void draw(Surface graphics) {
		if (visible) {
			Rect rect = new Rect();
			rect.set(
					anchorRect.x - (anchorRect.width >> 1),
					anchorRect.y - (anchorRect.height >> 1),
					anchorRect.width,
					anchorRect.height);
			graphics.fill(rect, anchorColor, true);
			rect.set(
					ballRect.x - (ballRect.width >> 1),
					ballRect.y - (ballRect.height >> 1),
					ballRect.width,
					ballRect.height);
			graphics.fill(rect, ballColor, true);
			if (showTrail) {
				drawTrail(graphics);
			}
		}
	}

	/**
	 * Trail rects use the ball size with the stored point as top-left corner; slots with x below
	 * 0.005, including cleared ones at -1, are skipped.
	 */
	public void drawTrail(Surface graphics) {
		Rect rect = new Rect();
		rect.set(0, 0, ballRect.width, ballRect.height);
		for (int i = 0; i < 3; i++) {
			if (trailPoints[i].x >= 0.005F) {
				rect.x = (int) trailPoints[i].x;
				rect.y = (int) trailPoints[i].y;
				graphics.fill(rect, trailColor, true);
			}
		}
	}

	// Screen point to ground-plane coordinates of the isometric view.
	public static Vec3 toVector3d(Vec2 point) {
		Vec3 result = new Vec3();
		// Example: screen (3, 2) maps to ground (5, -2.83), and projectToScreen turns that back
		// into (3, 2) at height 0.
		result.x = point.x + point.y;
		result.y = -(point.y * 1.41421F);
		result.z = 0.0F;
		return result;
	}

	// Ground-plane point with height back to screen coordinates.
	public static Vec2 projectToScreen(Vec3 point) {
		Vec2 result = new Vec2();
		float unused = 0.0F;
		// Height z moves the point z pixels up the screen (smaller y); layoutRect adds z back to
		// find the ground point.
		float offset = point.y * 0.70711F;
		result.x = point.x + offset;
		result.y = -(offset + point.z);
		return result;
	}

	/**
	 * Ground distance only; z is ignored.
	 */
	public static float planarDistance(Vec3 a, Vec3 b) {
		float unused = 0.0F;
		float dx = b.x - a.x;
		float dy = b.y - a.y;
		float unused1 = 0.0F;
		return MathUtil.sqrt(dx * dx + dy * dy + 0.0F);
	}

	public static float screenDistance(Vec2 a, Vec2 b) {
		float unused = 0.0F;
		float dx = b.x - a.x;
		float dy = b.y - a.y;
		return MathUtil.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Ground distance of one arc, horizontal speed times flight time: power 20 at pitch 60 gives
	 * 17.32 times 2 = 34.64.
	 */
	public static float computeRange(float power, float pitch, float yaw) {
		float horizontal = power * MathUtil.sin(pitch);
		float vx = horizontal * MathUtil.sin(yaw);
		float vy = horizontal * MathUtil.cos(yaw);
		float flight = MathUtil.abs(power * MathUtil.cos(pitch) * 0.2F);
		float xf = vx * flight;
		float yf = vy * flight;
		return MathUtil.sqrt(xf * xf + yf * yf);
	}

	/**
	 * Ground-plane angle in degrees from the x axis, taken from atan and shifted by 180 where the
	 * quadrant needs it. Traced: direction (1, 1) gives 45, (-1, 1) 135, (-1, -1) 225 and (1, -1)
	 * -45; points within 0.05 on both axes give 0.
	 */
	public static float screenAngle3d(Vec3 a, Vec3 b) {
		float unused = 0.0F;
		float dx = b.x - a.x;
		float dy = b.y - a.y;
		if (MathUtil.abs(dx) <= 0.05F && MathUtil.abs(dy) <= 0.05F) {
			return 0.0F;
		}
		float angle = MathUtil.toDegrees(MathUtil.atan(dy / dx));
		if (b.y > a.y) {
			if (angle <= 0.05F) {
				return 180.0F + angle;
			}
		} else if (b.y < a.y && angle >= 0.05F) {
			return 180.0F + angle;
		}
		if (angle == 0.0F && a.x > b.x) {
			return 180.0F + angle;
		}
		return angle;
	}

	/**
	 * Screen angle with y growing downward, counted counterclockwise from +x: up-right (1, -1)
	 * gives 45, up-left 135, down-left 225 and down-right 315; points within 0.05 give 0.
	 */
	public static float screenAngle(Vec2 a, Vec2 b) {
		float unused = 0.0F;
		float dx = b.x - a.x;
		float dy = b.y - a.y;
		if (MathUtil.abs(dx) <= 0.05F && MathUtil.abs(dy) <= 0.05F) {
			return 0.0F;
		}
		float angle = -MathUtil.toDegrees(MathUtil.atan(dy / dx));
		if (b.y > a.y) {
			if (angle <= 0.05F) {
				return 360.0F + angle;
			}
			if (angle > 0.05F) {
				return 180.0F + angle;
			}
		} else if (b.y < a.y && angle <= 0.05F) {
			return 180.0F + angle;
		}
		if (angle == 0.0F && a.x > b.x) {
			return 180.0F + angle;
		}
		return angle;
	}

	/**
	 * Inverse of computeRange, where range = power squared times sin(2 pitch) over 10. Example:
	 * range 34.64 at pitch 60 gives sqrt(346.4 / 0.866) = 20.
	 */
	public static float speedForRange(float range, float pitch) {
		float unused = 0.0F;
		return MathUtil.sqrt(range * 10.0F / MathUtil.sin(2.0F * pitch));
	}

	/**
	 * Power whose arc peaks at the given height: vertical speed sqrt(20 height) divided by
	 * cos(pitch). Height 5 at pitch 60 gives 10 / 0.5 = 20.
	 */
	public static float powerForHeight(float height, float pitch) {
		float unused = 0.0F;
		return 2.0F * MathUtil.sqrt(height * 5.0F) / MathUtil.cos(pitch);
	}

	/**
	 * Replays the bounces without moving the ball to find where it comes to rest; without the
	 * meter, the rest point is just the first landing.
	 */
	public void computePredictedPath() {
		predictedPos.reset();
		predictedPos3d.reset();
		range = flightTime;
		predictedPos3d.copyFrom(landingPos3d);
		predictedPos.copyFrom(landingPos);
		if (!meterEnabled) {
			predictedPos.x = MathUtil.round(predictedPos.x);
			predictedPos.y = MathUtil.round(predictedPos.y);
			predictedPos3d.x = MathUtil.round(predictedPos3d.x);
			predictedPos3d.y = MathUtil.round(predictedPos3d.y);
			return;
		}
		float yaw = this.yaw;
		float pitch = this.pitch;
		float energy = energyBudget;
		PowerMeter meter = new PowerMeter();
		meter.copyFrom(powerMeter);
		// A pending meter shot is simulated as the first hop with its own power, turned yaw and
		// pitch, and its peak height seeds the later damping.
		if (meter.hasShot()) {
			float unused = 0.0F;
			meter.yaw = yaw + meter.yaw * (pitch * 0.0085F);
			yaw = meter.yaw;
			pitch = meter.pitch;
			energy = energyAt(meter.power, pitch);
		}
		float cosPitch = MathUtil.cos(pitch);
		// sqrt(coeff times E) equals sqrt(20 E) / cos(pitch), the same power powerForHeight gives
		// for peak height E.
		float coeff = 20.0F / (cosPitch * cosPitch);
		float dirX = MathUtil.sin(pitch) * MathUtil.sin(yaw);
		float dirY = MathUtil.sin(pitch) * MathUtil.cos(yaw);
		float power = launchPower;
		// Each hop damps the peak height and adds its time and ground offset, and the loop stops
		// once the height is 0.005 or less. From height 20 with damping 0.4 the peaks run 8, 3.2,
		// 1.28 and onward, taking 10 hops and ending at 0.0021.
		while (energy > 0.005F) {
			float unused = 0.0F;
			float unused1 = 0.0F;
			float dPower;
			if (meter.hasShot()) {
				dPower = meter.power;
				meter.reset();
			} else {
				energy *= damping;
				dPower = MathUtil.sqrt(coeff * energy);
			}
			power += dPower;
			float stepTime = MathUtil.abs(dPower * cosPitch * 0.2F);
			range += stepTime;
			predictedPos3d.x = predictedPos3d.x + dPower * dirX * stepTime;
			predictedPos3d.y = predictedPos3d.y + dPower * dirY * stepTime;
			predictedPos3d.z = 0.0F;
		}
		predictedPos = projectToScreen(predictedPos3d);
		predictedPos.x = MathUtil.round(predictedPos.x);
		predictedPos.y = MathUtil.round(predictedPos.y);
		predictedPos3d.x = MathUtil.round(predictedPos3d.x);
		predictedPos3d.y = MathUtil.round(predictedPos3d.y);
	}

	/**
	 * Row 0 gets the first landing, unrounded, with flightTime. Each later row gets one hop's
	 * projected end point and the running time. The loop stops when the array is full or the
	 * energy runs out, and rows it never reaches are left untouched. Each row needs three entries,
	 * and with the meter disabled only row 0 is written.
	 */
	public void fillPredictedPath(float[][] points) {
		int i = 0;
		predictedPos.reset();
		predictedPos3d.reset();
		range = flightTime;
		predictedPos3d.copyFrom(landingPos3d);
		predictedPos.copyFrom(landingPos);
		points[0][0] = predictedPos.x;
		points[0][1] = predictedPos.y;
		points[0][2] = range;
		i++;
		if (!meterEnabled) {
			predictedPos.x = MathUtil.round(predictedPos.x);
			predictedPos.y = MathUtil.round(predictedPos.y);
			predictedPos3d.x = MathUtil.round(predictedPos3d.x);
			predictedPos3d.y = MathUtil.round(predictedPos3d.y);
			return;
		}
		float yaw = this.yaw;
		float pitch = this.pitch;
		float energy = energyBudget;
		PowerMeter meter = new PowerMeter();
		meter.copyFrom(powerMeter);
		if (meter.hasShot()) {
			float unused = 0.0F;
			meter.yaw = yaw + meter.yaw * (pitch * 0.0085F);
			yaw = meter.yaw;
			pitch = meter.pitch;
			energy = energyAt(meter.power, pitch);
		}
		float cosPitch = MathUtil.cos(pitch);
		float coeff = 20.0F / (cosPitch * cosPitch);
		float dirX = MathUtil.sin(pitch) * MathUtil.sin(yaw);
		float dirY = MathUtil.sin(pitch) * MathUtil.cos(yaw);
		float power = launchPower;
		for (; i < points.length && energy > 0.005F; i++) {
			float unused = 0.0F;
			float unused1 = 0.0F;
			float dPower;
			if (meter.hasShot()) {
				dPower = meter.power;
				meter.reset();
			} else {
				energy *= damping;
				dPower = MathUtil.sqrt(coeff * energy);
			}
			power += dPower;
			float stepTime = MathUtil.abs(dPower * cosPitch * 0.2F);
			range += stepTime;
			predictedPos3d.x = predictedPos3d.x + dPower * dirX * stepTime;
			predictedPos3d.y = predictedPos3d.y + dPower * dirY * stepTime;
			predictedPos3d.z = 0.0F;
			Vec2 screenPoint = projectToScreen(predictedPos3d);
			points[i][0] = screenPoint.x;
			points[i][1] = screenPoint.y;
			points[i][2] = range;
		}
		predictedPos = projectToScreen(predictedPos3d);
		predictedPos.x = MathUtil.round(predictedPos.x);
		predictedPos.y = MathUtil.round(predictedPos.y);
		predictedPos3d.x = MathUtil.round(predictedPos3d.x);
		predictedPos3d.y = MathUtil.round(predictedPos3d.y);
	}

	public Vec2 getPredictedLandingPos() {
		Vec2 result = new Vec2();
		result.copyFrom(predictedPos);
		return result;
	}

	/**
	 * Peak height of a throw, so power 20 at pitch 60 gives 5.
	 */
	public static float energyAt(float power, float pitch) {
		float unused = 0.0F;
		float vertical = power * MathUtil.cos(pitch);
		return vertical * vertical * 0.25F * 0.2F;
	}

	/**
	 * Height of a single arc from the ground at the given time; returns 0 before 0.05 and from the
	 * landing time on.
	 */
	public static float heightAt(float time, float speed, float pitch) {
		float unused = 0.0F;
		float vertical = speed * MathUtil.cos(pitch);
		if (time >= vertical * 0.2F || time < 0.05F) {
			return 0.0F;
		}
		return vertical * time - 5.0F * time * time;
	}

	/**
	 * The next peak height is energyBudget times damping. From peak 20 with damping 0.4 the next
	 * peak is 8, needing power sqrt(160) / cos(pitch). Because launch recomputes energyBudget from
	 * the new arc, each bounce peaks at damping times the previous one.
	 */
	public void bounce() {
		float unused = 0.0F;
		float bouncePower = powerForHeight(energyBudget * damping, pitch);
		if (bouncePower > 0.59F) {
			setDragPosition(landingPos);
			launchPower = bouncePower;
			launch(launchPower, pitch, yaw, 0.0F);
			return;
		}
		landed = true;
	}

	public void setMeterActive(boolean active) {
		powerMeter.setActive(active);
	}

	public void setMeterEnabled(boolean meterEnabled) {
		this.meterEnabled = meterEnabled;
	}

	public void setShowTrail(boolean showTrail) {
		this.showTrail = showTrail;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void resetAnchor() {
		anchorRect.set(0, 0, anchorWidth, anchorHeight);
		maxEnergy = energyAt(70.0F, 85.0F);
		heightRatio = 0.0F;
		heightOffset = 0.0F;
	}

	public void resetAnchorSize() {
		anchorWidth = 4;
		anchorHeight = 4;
		minAnchorWidth = 1;
		minAnchorHeight = 1;
	}

	public void setAnchorSize(int width, int height, int minWidth, int minHeight) {
		anchorWidth = width;
		anchorHeight = height;
		minAnchorWidth = minWidth;
		minAnchorHeight = minHeight;
	}

	/**
	 * maxEnergy is set by resetAnchor, which every constructor reaches through reset.
	 */
	public static float normalizeEnergy(float energy) {
		return energy / maxEnergy;
	}

	/**
	 * The shadow shrinks linearly with height: with anchorWidth 4 at half of maxEnergy, the width
	 * is 4 - 2 = 2. It is clamped between the minimum and full width, kept square, and placed at
	 * the ground point below the ball.
	 */
	public void layoutRect(Rect rect) {
		heightRatio = normalizeEnergy(ballPos3d.z);
		heightOffset = anchorWidth * heightRatio;
		if (elapsed <= halfFlightTime) {
			rect.width = anchorWidth - (int) MathUtil.round(heightOffset);
		} else {
			rect.width = anchorWidth - (int) MathUtil.round(heightOffset);
		}
		if (rect.width < minAnchorWidth) {
			rect.width = minAnchorWidth;
		} else if (rect.width > anchorWidth) {
			rect.width = anchorWidth;
		}
		rect.height = rect.width;
		rect.x = (int) MathUtil.round(ballPos.x);
		rect.y = (int) MathUtil.round(ballPos.y + ballPos3d.z);
	}

	/**
	 * Times at which one arc reaches the given height: halfT plus or minus sqrt(halfT squared -
	 * 0.2 height), where halfT is the time to the peak. Vertical speed 20 gives halfT 2 and peak
	 * 20, so height 15 is reached at 1 and 3. A height above the peak returns 0.
	 */
	public static float solveRoot(float height, float speed, float pitch, boolean plus) {
		float vertical = speed * MathUtil.cos(pitch);
		float halfT = vertical * 0.2F * 0.5F;
		float peak = vertical * halfT - 5.0F * halfT * halfT;
		float unused1 = 0.0F;
		float unused2 = halfT;
		if (height > peak) {
			return 0.0F;
		}
		float root = MathUtil.sqrt(halfT * halfT - height * 0.2F);
		float result;
		if (!plus) {
			result = halfT - root;
		} else {
			result = halfT + root;
		}
		return result;
	}
	
	/**
	 * Returns the time at which the shot passes a screen target, with the height there written to
	 * hitInfo[0]. Only straight screen distances from the drag point are compared; direction is
	 * not checked.
	 */
	public float computeHitResult(Vec2 target, float[] hitInfo) {
		Vec2 landingCopy = new Vec2();
		Vec3 pos3d = new Vec3();
		float unused = 0.0F;
		float flight = flightTime;
		float unused1 = 0.0F;
		float unused2 = 0.0F;
		float unused3 = 0.0F;
		float yaw = this.yaw;
		float pitch = this.pitch;
		float energy = energyBudget;
		pos3d.copyFrom(landingPos3d);
		landingCopy.copyFrom(landingPos);
		hitInfo[0] = 0.0F;
		float distTarget = screenDistance(dragPos, target);
		float distPredicted = screenDistance(dragPos, predictedPos);
		float distLanding = screenDistance(dragPos, landingPos);
		// A target within half a pixel of the predicted rest point gets the full accumulated time
		// and zero height.
		if (MathUtil.abs(distPredicted - distTarget) <= 0.5F) {
			hitInfo[0] = 0.0F;
			float currentRange = range;
			return currentRange;
		}
		// Inside the first arc, the time is the ground distance from the origin divided by
		// horizontal speed.
		if (distTarget <= distLanding) {
			float time = timeToCover(planarDistance(origin3d, toVector3d(target)), launchPower, pitch, yaw);
			hitInfo[0] = heightAt(time, launchPower, pitch);
			return time;
		}
		// Targets more than half a pixel past the predicted final point return 0 with zero height.
		if (distTarget > distPredicted + 0.5F) {
			hitInfo[0] = 0.0F;
			return 0.0F;
		}
		PowerMeter meter = new PowerMeter();
		meter.copyFrom(powerMeter);
		if (meter.hasShot()) {
			float unused4 = 0.0F;
			meter.yaw = yaw + meter.yaw * (pitch * 0.0085F);
			yaw = meter.yaw;
			pitch = meter.pitch;
			energy = energyAt(meter.power, pitch);
		}
		float cosPitch = MathUtil.cos(pitch);
		float coeff = 20.0F / (cosPitch * cosPitch);
		float dirX = MathUtil.sin(pitch) * MathUtil.sin(yaw);
		float dirY = MathUtil.sin(pitch) * MathUtil.cos(yaw);
		float prevFlight = flightTime;
		Vec2 prevScreen = new Vec2();
		prevScreen.copyFrom(landingPos);
		// Same hops as computePredictedPath. The first hop whose end reaches the target's distance
		// gives the time inside that hop, measured from the hop's start point, added to the time
		// at which that hop began.
		while (energy > 0.005F) {
			float unused5 = 0.0F;
			float unused6 = 0.0F;
			float dPower;
			if (meter.hasShot()) {
				dPower = meter.power;
				meter.reset();
			} else {
				energy *= damping;
				dPower = MathUtil.sqrt(coeff * energy);
			}
			float stepTime = MathUtil.abs(dPower * cosPitch) * 0.2F;
			flight += stepTime;
			pos3d.x = pos3d.x + dPower * dirX * stepTime;
			pos3d.y = pos3d.y + dPower * dirY * stepTime;
			pos3d.z = 0.0F;
			Vec2 screen = projectToScreen(pos3d);
			if (distTarget <= screenDistance(dragPos, screen)) {
				float time = timeToCover(planarDistance(toVector3d(prevScreen), toVector3d(target)), dPower, pitch, yaw);
				hitInfo[0] = heightAt(time, dPower, pitch);
				float totalTime = time + prevFlight;
				return totalTime;
			}
			prevScreen.copyFrom(screen);
			prevFlight = flight;
		}
		float currentRange = range;
		hitInfo[0] = 0.0F;
		return currentRange;
	}

	/**
	 * Heights below 0.05 are flattened to 0; times outside 0 to flightTime give a zero vector
	 * without the origin added.
	 */
	public Vec3 positionAt(float time) {
		Vec3 point = new Vec3();
		point.reset();
		if (time >= 0.0F && time <= flightTime) {
			point.x = velocityX * time;
			point.y = velocityY * time;
			point.z = verticalSpeed * time - 5.0F * time * time;
			if (point.z < 0.05F) {
				point.z = 0.0F;
			}
			point.add(origin3d);
		}
		return point;
	}

	/**
	 * Same rule as positionAt, for any shot and origin, without touching this object's state.
	 */
	public static Vec3 positionFrom(float time, Vec3 origin, float power, float pitch, float yaw) {
		Vec3 point = new Vec3();
		point.reset();
		float horizontal = power * MathUtil.sin(pitch);
		float vertical = power * MathUtil.cos(pitch);
		float vx = horizontal * MathUtil.sin(yaw);
		float vy = horizontal * MathUtil.cos(yaw);
		float flight = MathUtil.abs(vertical * 0.2F);
		if (time >= 0.0F && time <= flight) {
			point.x = vx * time;
			point.y = vy * time;
			point.z = vertical * time - 5.0F * time * time;
			if (point.z < 0.05F) {
				point.z = 0.0F;
			}
			point.add(origin);
		}
		return point;
	}

	// Returns the flight time needed to cover the given ground distance.
	public static float timeToCover(float distance, float power, float pitch, float yaw) {
		float unused = 0.0F;
		float horizontal = power * MathUtil.sin(pitch);
		float vx = horizontal * MathUtil.sin(yaw);
		float vy = horizontal * MathUtil.cos(yaw);
		// Distance divided by horizontal speed, so 34.64 at power 20 and pitch 60 takes 2.
		return MathUtil.sqrt(distance * distance / (vx * vx + vy * vy));
	}

	// Relaunches from the ball's current point: the origin is shifted back so the
	// new arc passes through that point at the returned time.
	public float relaunchFromCurrent(float power, float pitch, float yaw) {
		Vec3 current = new Vec3();
		Vec2 currentScreen = new Vec2();
		new Vec3();
		float boostedPower = 0.0F;
		current.copyFrom(ballPos3d);
		currentScreen.copyFrom(ballPos);
		// If the requested arc would peak below 1.5 times the current height, power is raised to
		// peak at 3 times that height, but only when the boost exceeds 0.59. At height 10, a throw
		// peaking at 12 is replaced by one peaking at 30.
		if (energyAt(power, pitch) < current.z * 1.5F) {
			boostedPower = powerForHeight(current.z * 3.0F, pitch);
		}
		if (boostedPower > 0.59F) {
			power = boostedPower;
		}
		// The rising time at the current height: vertical speed 20 at height 10 gives 2 - sqrt(2),
		// about 0.586.
		float time = solveRoot(current.z, power, pitch, false);
		Vec3 offset = positionFrom(time, current, power, pitch, yaw);
		offset.subtract(current);
		// Subtracting the displacement after that time moves the point back horizontally and drops
		// its height to about 0, which gives the arc's origin.
		current.subtract(offset);
		setDragPosition(projectToScreen(current));
		launch(power, pitch, yaw, time);
		return time;
	}

	// Like relaunchFromCurrent, with the power taken from the wanted range.
	public float relaunchToRange(float distance, float pitch, float yaw) {
		Vec3 current = new Vec3();
		Vec2 currentScreen = new Vec2();
		new Vec3();
		float unused = 0.0F;
		current.copyFrom(ballPos3d);
		currentScreen.copyFrom(ballPos);
		// Power taken from the wanted ground range before the same origin shift as
		// relaunchFromCurrent.
		float power = speedForRange(distance, pitch);
		float time = solveRoot(current.z, power, pitch, false);
		Vec3 offset = positionFrom(time, current, power, pitch, yaw);
		offset.subtract(current);
		current.subtract(offset);
		setDragPosition(projectToScreen(current));
		launch(power, pitch, yaw, time);
		return time;
	}

	/**
	 * Clamped to 0.3..1.
	 */
	public void setRestitution(float restitution) {
		if (restitution > 1.0F) {
			restitution = 1.0F;
		} else if (restitution < 0.3F) {
			restitution = 0.3F;
		}
		this.restitution = restitution;
	}

	/**
	 * Clamped to 0.2..0.7; this is the factor on peak height at each bounce.
	 */
	public void setDamping(float damping) {
		if (damping < 0.2F) {
			damping = 0.2F;
		} else if (damping > 0.7F) {
			damping = 0.7F;
		}
		this.damping = damping;
	}

	/**
	 * Clamped to 3..9.
	 */
	public void setTimeScale(float timeScale) {
		if (timeScale < 3.0F) {
			timeScale = 3.0F;
		} else if (timeScale > 9.0F) {
			timeScale = 9.0F;
		}
		this.timeScale = timeScale;
	}

	/**
	 * No upper bound, and values below 3 are kept; 0 stops the ball advancing.
	 */
	public void setTimeScaleNonNegative(float timeScale) {
		if (timeScale < 0.0F) {
			timeScale = 0.0F;
		}
		this.timeScale = timeScale;
	}

	public void setElapsed(float elapsed) {
		// Same accepted range as the start time in launch.
		if (elapsed >= 0.05F && elapsed <= flightTime) {
			this.elapsed = elapsed;
			simTime = this.elapsed;
		}
	}

	public float getPitch() {
		return pitch;
	}

	public float getYaw() {
		return yaw;
	}

	/**
	 * After clearTrail, the countdown of 4 runs down to 0 over four calls, so the fifth call
	 * records a rounded point; that gives one point every five updates.
	 */
	public void recordTrail(Vec2 point) {
		if (trailCountdown <= 0) {
			shiftTrail();
			trailPoints[0].x = MathUtil.round(point.x);
			trailPoints[0].y = MathUtil.round(point.y);
			trailCountdown = 4;
			return;
		}
		trailCountdown--;
	}

	/**
	 * The oldest point falls off index 2, and slot 0 is emptied for the caller to fill.
	 */
	public void shiftTrail() {
		for (int i = 2; i > 0; i--) {
			trailPoints[i].copyFrom(trailPoints[i - 1]);
		}
		trailPoints[0].set(-1.0F, -1.0F);
	}

	/**
	 * The countdown is reset too, so the first point after clearing is taken on the fifth call.
	 */
	public void clearTrail() {
		for (int i = 0; i < 3; i++) {
			trailPoints[i].set(-1.0F, -1.0F);
		}
		trailCountdown = 4;
	}
}
