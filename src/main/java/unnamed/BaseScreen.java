package unnamed;

/**
 * A screen in one of the Sequencer's slots. The Sequencer drives the lifecycle: resume and
 * pause around a switch (true when the program is hidden and shown again), onKey for each
 * key, onTimer every config.interval ms.
 */
public abstract class BaseScreen
{
	public static Sequencer sequencer;

	public static Object context;

	public SlotConfig config = new SlotConfig();

	public int keyState;

	public boolean keysCleared;

	public static Object getGame()
	{
		return context;
	}

	/** Queues the switch to another slot; it takes effect on the Sequencer's next update. */
	public static void switchTo(int slot, boolean startTimer)
	{
		sequencer.queueSlot(slot, startTimer);
	}

	public void onKey(int key)
	{
	}

	public void onTimer()
	{
	}

	public void onTimerStart()
	{
	}

	public void pause(boolean suspend)
	{
	}

	public void resume(boolean resume)
	{
	}

	public void dispose()
	{
	}
}
