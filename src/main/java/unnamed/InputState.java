package unnamed;

/** The audio manager under the names the menu screen and the match screen use. */
public final class InputState extends GlState
{
	public final void stopAll()
	{
		flush();
	}

	public final void play(byte mode)
	{
		setMode(mode);
	}

	/** Stops what is playing: the match screen does so on the sound option, at saves and on release. */
	public final void stop()
	{
		flush();
	}

	public final void clear()
	{
		flush();
	}

	public final void reset()
	{
		flush();
	}

	/** The sound for a four, a six or a wicket, when effects are on; none while the sound is off. */
	public final void trigger(byte mode)
	{
		if (active)
			setMode(mode);
	}
}
