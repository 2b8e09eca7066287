package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/** The players of the game's sounds, one per slot, made from sound resources (WAV or MIDI). */
public final class Pipeline
{
	private final Player players[];

	private boolean starting;

	public Pipeline(MIDlet midlet, int slots)
	{
		players = new Player[slots];
	}

	/** Loads sound resource `id` into `slot`, to play `loops` times; a sound that can't be had stays silent. */
	public final void configure(byte slot, int id, int loops, int unused)
	{
		try
		{
			byte data[] = ResourceReader.read(id);
			String type = (data[0] == 'M' && data[1] == 'T') ? "audio/midi" : "audio/x-wav";
			Player player = Manager.createPlayer(new ByteArrayInputStream(data), type);
			player.realize();
			player.prefetch();
			player.setLoopCount(loops);
			players[slot] = player;
		}
		catch (Throwable _ex)
		{
			players[slot] = null;
		}
	}

	/** True while a sound is being started. */
	public final boolean isBusy(int unused)
	{
		return starting;
	}

	/** Starts the sound in `slot` unless it is playing already. */
	public final void setMode(byte slot)
	{
		Player player = (slot >= 0 && slot < players.length) ? players[slot] : null;
		if (player == null || player.getState() == Player.STARTED)
			return;
		starting = true;
		try
		{
			player.start();
		}
		catch (Throwable _ex)
		{
		}
		starting = false;
	}

	public final void flush()
	{
		for (int i = 0; i < players.length; i++)
			try
			{
				if (players[i] != null)
					players[i].stop();
			}
			catch (Throwable _ex)
			{
			}
	}
}
