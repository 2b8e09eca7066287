package unnamed;

/** The audio manager under the names the menu screen uses. */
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
}
