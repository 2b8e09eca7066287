package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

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

	/** A PNG resource as an lcdui image, or null when it is missing. */
	public static Image getImage(int id)
	{
		byte data[] = read(id);
		return data == null ? null : Image.createImage(data, 0, data.length);
	}

	/** Drops the chunk held in memory. */
	public static void cleanup()
	{
		archive.reset();
	}
}
