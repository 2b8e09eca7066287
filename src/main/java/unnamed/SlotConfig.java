/*
 * Per-slot run settings with their defaults; copyFrom overwrites every field from another config,
 * so two configs can hold equal values without sharing one object.
 */
package unnamed;

/** How the Sequencer runs the screen in a slot. */
public final class SlotConfig
{
	public boolean repeat = true;

	public long interval = 30L;

	public boolean disposeOnLeave;

	public boolean notifyTransitions = true;

	public boolean resetKeysOnEnter = true;

	public boolean timerOnRelease = true;

	public int softkeyMask;

	/**
	 * Copies all seven fields; other must not be null.
	 */
	public final void copyFrom(SlotConfig other)
	{
		repeat = other.repeat;
		interval = other.interval;
		disposeOnLeave = other.disposeOnLeave;
		notifyTransitions = other.notifyTransitions;
		resetKeysOnEnter = other.resetKeysOnEnter;
		timerOnRelease = other.timerOnRelease;
		softkeyMask = other.softkeyMask;
	}
}
