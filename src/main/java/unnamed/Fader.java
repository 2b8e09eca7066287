package unnamed;

public final class Fader extends Sprite {

	public Fader(Game game) {
		super();
		this.game = game;
		reset();
	}

	/**
	 * Resets this Element for reuse.
	 */
	public final void reset() {
		// No target animation is set.
		this.targetAnim = -1;
		this.paused = false;
		this.autoAdvance = true;
		this.frame = 0;
		this.elapsed = 0f;

		// Start the first animation.
		this.currentAnim = 0;
		// Animation 0 only starts if the animation is ready. Otherwise no animation is playing
		// after reset.
		if (this.animation.isReady()) {
			this.animation.play(this.currentAnim, 0, 0, 0, (byte) 1);
			if (this.facing == 1) {
				this.animation.setTransform(this.currentAnim, (byte) 2);
			}
		}
	}

	/**
	 * Returns whether the animation is finished or not.
	 * 
	 * @return <code>true</code> if the animation has finished.
	 */
	public final boolean isFinished() {
		return (this.animation.isFinished(this.currentAnim));
	}

	/**
	 * Sets the mode and facing direction, then starts playing at the given
	 * position.
	 * 
	 * @param f
	 *            The facing direction.
	 * @param p
	 *            The position.
	 * @param mode
	 *            The mode to switch to.
	 */
	public final void begin(int f, Point2 p, int h, int m, int mode) {
		this.setMode(mode);
		this.setFacing(f);
		this.playWith(h, m, p);
	}

	public final void update(float delta, long ms, Point2 camera) {
		// While paused, neither elapsed time nor the animation advances.
		if (this.paused) {
			return;
		}

		// Update the elapsed time and frame.
		this.elapsed += delta;
		this.animation.update(ms, currentAnim);
		// Offset the animation position.
		Point2 r = this.animation.getPosition(this.currentAnim);
		r.offset(camera);
		this.animation.setPosition(this.currentAnim, r);
	}

}
