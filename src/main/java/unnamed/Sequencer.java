/*
 * Holds a fixed set of screen slots and switches between them on update. Queueing only records the
 * next slot; the next update leaves the current screen, pausing or disposing it as its config
 * says, enters the new one and, if asked, starts its timer. Between switches update fires the
 * current screen's onTimer when its deadline passes and rearms it when the config repeats. Key,
 * pause and resume calls reach only the current screen and are ignored while a switch is pending.
 */
package unnamed;

public final class Sequencer
{
	private BaseScreen screens[] = null;

	private int currentSlot = -1;

	private int nextSlot = -1;

	private boolean startTimerOnSwitch;

	/**
	 * Deadline in milliseconds for the current screen's timer, or -1 when stopped.
	 */
	private long nextTick;

	/**
	 * Only the first call takes effect; it also hands this sequencer and the context object to all
	 * screens through static fields.
	 */
	public final void init(int count, Object ref)
	{
		if (screens == null)
		{
			BaseScreen.sequencer = this;
			BaseScreen.context = ref;
			screens = new BaseScreen[count];
		}
	}

	/**
	 * An invalid index or null screen is ignored, the same screen (by equals) is kept as is, and a
	 * replaced screen is disposed first; a given config is copied into the screen's own.
	 */
	public final void setSlot(int index, BaseScreen screen, SlotConfig config)
	{
		if ((screens != null) && (screen != null) && (index >= 0) && (index < screens.length))
		{
			if (screen.equals(screens[index]))
				return;

			if (screens[index] != null)
			{
				screens[index].dispose();
				screens[index] = null;
			}

			screens[index] = screen;

			if (config != null)
			{
				screen.config.copyFrom(config);
			}
		}
	}

	/**
	 * Neither queue method switches at once; both take effect on the next update.
	 */
	public final void queueSlot(int slot, boolean flag)
	{
		nextSlot = slot;
		startTimerOnSwitch = flag;
	}

	public final int currentIndex()
	{
		if ((screens != null) && (currentSlot >= 0))
		{
			return this.currentSlot;
		}
		return -1;
	}

	public final void queueSlotNow(int slot, boolean flag)
	{
		nextSlot = slot;
		startTimerOnSwitch = flag;
	}

	public final void pressKey(int i)
	{
		if (screens != null)
			if ((nextSlot < 0) && (currentSlot >= 0))
				if (screens[currentSlot] != null)
				{
					// The shift count is i - 48 and Java uses its low five bits, so i = 53 sets
					// bit 5 and i = 27 gives -21, which sets bit 11.
					screens[currentSlot].keyState |= 1 << i - 48;

					screens[currentSlot].onKey(i);
				}
	}

	public final void releaseKey(int i)
	{
		if (screens != null)
			if ((nextSlot < 0) && (currentSlot >= 0))
				if (screens[currentSlot] != null)
					screens[currentSlot].keyState &= ~(1 << i - 48);
	}

	public final void pauseSlot()
	{
		if (screens != null)
			if ((nextSlot < 0) && (currentSlot >= 0))
				if (screens[currentSlot] != null)
				{
					stopTimer();

					screens[currentSlot].pause(true);
				}
	}

	public final void resumeSlot()
	{
		if (screens != null)
			if ((nextSlot < 0) && (currentSlot >= 0))
				if (screens[currentSlot] != null)
				{
					screens[currentSlot].resume(true);

					if (screens[currentSlot].config.resetKeysOnEnter)
					{
						screens[currentSlot].keyState = 0;
						screens[currentSlot].keysCleared = true;
					}

					// A screen whose config has timerOnRelease gets a fresh timer on each resume.
					if (screens[currentSlot].config.timerOnRelease)
					{
						screens[currentSlot].onTimerStart();
						startTimer();
					}
				}
	}

	public final void update()
	{
		if (screens == null)
			return;

		if ((nextSlot >= 0))
		{

			stopTimer();

			if ((currentSlot >= 0) && (screens[currentSlot] != null))
			{
				if (screens[currentSlot].config.notifyTransitions)
					screens[currentSlot].pause(false);

				if (screens[currentSlot].config.disposeOnLeave)
				{
					screens[currentSlot].dispose();
					screens[currentSlot] = null;
				}
			}

			// An out-of-range or empty next slot leaves currentSlot unchanged, but the pending
			// switch is still cleared.
			if ((nextSlot < screens.length) && (screens[nextSlot] != null))
			{
				currentSlot = nextSlot;

				if (screens[nextSlot].config.resetKeysOnEnter)
				{
					screens[nextSlot].keyState = 0;
					screens[nextSlot].keysCleared = true;
				}

				if (screens[nextSlot].config.notifyTransitions)
				{
					screens[nextSlot].resume(false);
				}

				if (startTimerOnSwitch)
				{
					screens[nextSlot].onTimerStart();

					startTimer();
				}
			}

			nextSlot = -1;
		}
		else if ((currentSlot >= 0) && (nextTick >= 0L))
		{
			long l = System.currentTimeMillis();

			// E.g. interval 30 armed at time 1000 gives a deadline of 1030; an update at 1031
			// fires onTimer and, with repeat, rearms for 1061.
			if (nextTick - l < 0L)
			{
				screens[currentSlot].onTimer();

				if (screens[currentSlot].config.repeat)
				{
					screens[currentSlot].onTimerStart();

					startTimer();
				}
				else
				{
					stopTimer();
				}
			}
		}
	}

	/**
	 * Needs currentSlot to point at a filled slot.
	 */
	private void startTimer()
	{
		nextTick = (System.currentTimeMillis() + screens[currentSlot].config.interval);
	}

	private void stopTimer()
	{
		nextTick = -1L;
	}
}
