package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/** Static access to the resource archives: one chunk is kept in memory until cleanup. */
public final class ResourceReader
{
	private static final ResourceArchive archive = new ResourceArchive();

	/** The bytes of a resource, or null when it is missing. */
	public static byte[] read(int id)
	{
		try
		{
			return archive.readBytes(id);
		}
		catch (Exception _ex)
		{
			return null;
		}
	}

	public static DataInputStream open(byte data[], int offset, int length)
	{
		return new DataInputStream(new ByteArrayInputStream(data, offset, length));
	}

	/** Drops the chunk held in memory. */
	public static void cleanup()
	{
		archive.reset();
	}
}
