/*
 * Plays a sprite animation: reset starts animation 0 at its first frame, schedule sets mode and
 * facing before playing, and advance adds time and moves the position each tick, calling playWith
 * again in states 0 and 1 once the current animation reports finished.
 */
package unnamed;

public final class IntroScene extends Sprite
{
	public IntroScene(Game game)
	{
		// The game reference is static on Sprite, so every sprite shares the last one passed in.
		Sprite.game = game;

		reset();
	}

	public final void reset()
	{
		targetAnim = -1;
		paused = false;
		autoAdvance = true;

		frame = 0;
		elapsed = 0.0F;
		currentAnim = 0;
		if (animation.isLoaded())
		{
			animation.setStateAnimated(currentAnim, 0, 0, 0, (byte) 1);
			if (facing == 1)
				animation.setFlags(currentAnim, (byte) 2);
		}
	}

	public final void schedule(int i, Point2 point, int animationId, int frameIndex, int mode)
	{
		setMode(mode);
		setFacing(i);
		playWith(animationId, frameIndex, point);
	}

	public final void advance(float delta, long i, Point2 point)
	{
		if (paused)
		{
			return;
		}

		elapsed += delta;

		animation.advance(i, currentAnim);
		Point2 offset;
		(offset = animation.getPosition(currentAnim)).offset(point);
		animation.setPosition(currentAnim, offset);

		// frame acts as the state here; any state other than 0 or 1 never replays.
		switch (frame)
		{
		default:
			break;

		case 0:
			if (animation.isFinished(currentAnim))
			{
				playWith(0, 0, getOffset(0, currentAnim));
				return;
			}
			break;

		case 1:
			if (animation.isFinished(currentAnim))
			{
				if (currentAnim == 0)
				{
					playWith(1, currentAnim, animation.getPosition(currentAnim));
					return;
				}

				playWith(1, 0, getOffset(0, currentAnim));
				return;
			}
			break;
		}
	}
}
