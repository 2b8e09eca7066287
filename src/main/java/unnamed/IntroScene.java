package unnamed;

public final class IntroScene extends Sprite
{
	public IntroScene(Game game)
	{
		Sprite.game = game;

		reset();
	}

	public final void reset()
	{
		targetIndex = -1;
		stopped = false;
		visible = true;

		state = 0;
		elapsed = 0.0F;
		slot = 0;
		if (animator.isActive())
		{
			animator.setup(slot, 0, 0, 0, (byte) 1);
			if (variant == 1)
				animator.setFlags(slot, (byte) 2);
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
		if (stopped)
		{
			return;
		}

		elapsed += delta;

		animator.update(i, slot);
		Point2 offset;
		(offset = animator.getPosition(slot)).add(point);
		animator.setPosition(slot, offset);

		switch (state)
		{
		default:
			break;

		case 0:
			if (animator.isDone(slot))
			{
				playWith(0, 0, getOffset(0, slot));
				return;
			}
			break;

		case 1:
			if (animator.isDone(slot))
			{
				// Slot 0 continues animation 1 from where it stopped. Other slots restart it at
				// getOffset(0, slot).
				if (slot == 0)
				{
					playWith(1, slot, animator.getPosition(slot));
					return;
				}

				playWith(1, 0, getOffset(0, slot));
				return;
			}
			break;
		}
	}
}
