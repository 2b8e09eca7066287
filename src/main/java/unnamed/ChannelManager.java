/*
 * Holds up to four Channel faces in one lazily created shared instance; lookups of an out-of-range
 * or unset index fall back to slot 0.
 */
package unnamed;

/** The faces of the bitmap font, by font id. */
public final class ChannelManager
{
	private static ChannelManager instance;

	private final Channel channels[] = new Channel[4];

	public static ChannelManager getInstance()
	{
		if (instance == null)
			instance = new ChannelManager();
		return instance;
	}

	public final void setChannel(int index, Channel channel)
	{
		channels[index] = channel;
	}

	public final Channel getChannel(int index)
	{
		// An index of 7 or an empty slot gives channels[0], which stays null until setChannel(0,
		// ...) runs.
		return channels[(index < 0 || index >= channels.length || channels[index] == null) ? 0 : index];
	}
}
