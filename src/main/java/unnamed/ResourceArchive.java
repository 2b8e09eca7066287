/*
 * Loads packed resources from chunk files on the class path. An index carries a chunk number above
 * its lowest 10 bits and an entry number in them; the first access to another chunk reads its
 * header of per-entry sizes and type bytes and, since openChunk sets compressed, the packed data
 * as one block. readBytes copies an entry out and openStream streams it, both using the entry's
 * size and the sum of the sizes before it. Switching chunks drops the current tables first.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

public final class ResourceArchive
{
	/**
	 * Despite the name, holds each entry's size in bytes; offsetOf derives positions from it.
	 */
	public int offsets[];

	public byte types[];

	public byte data[];

	public boolean compressed;

	private static StringBuffer pathBuffer = new StringBuffer(8);

	public static int loadedChunk = -1;

	public boolean inMemory;

	public final byte[] readBytes(int index)
	{
		loadChunk(index);

		// Only the low 10 bits pick the entry, e.g. index 2053 is chunk 2, entry 5.
		index &= 0x3FF;
		byte abyte0[] = new byte[offsets[index]];

		if (inMemory)
			System.arraycopy(data, offsetOf(index), abyte0, 0, abyte0.length);
		else
			readInto(index, abyte0);

		return abyte0;
	}

	/**
	 * Reads one entry from its own part file when the chunk data is not held in memory; a read
	 * error becomes a RuntimeException and the stream is closed either way.
	 */
	private void readInto(int index, byte result[])
	{
		DataInputStream datainputstream = openResource(chunkPath(loadedChunk, index));
		try
		{
			datainputstream.readFully(result, 0, result.length);
		}
		catch (Exception exception)
		{
			throw new RuntimeException(exception.toString());
		}
		finally
		{
			try
			{
				datainputstream.close();
			}
			catch (Exception _ex)
			{
			}
		}
		return;
	}

	public final DataInputStream openStream(int index)
	{
		loadChunk(index);

		index &= 0x3ff;

		byte abyte0[] = getData(index);
		return ResourceReader.open(abyte0, offsetOf(index), offsets[index]);
	}

	private int offsetOf(int index)
	{
		loadChunk(index);

		index &= 0x3ff;
		int i = 0;
		if (inMemory)
		{
			// entries are stored back to back, so the offset is the sum of the preceding sizes
			for (index--; index >= 0; index--)
				i += offsets[index];
		}
		return i;
	}

	public final byte getType(int index)
	{
		loadChunk(index);

		return types[index & 0x3ff];
	}

	private byte[] getData(int index)
	{
		loadChunk(index);
		return inMemory ? data : readBytes(index);
	}

	private void loadChunk(int index)
	{
		// bits above the lowest 10 select the chunk file, the lowest 10 the entry in it
		int i = index >> 10;
		// Chunk 0 never triggers a load and keeps whatever tables are current.
		if (i == 0)
			return;
		if (i == loadedChunk)
			return;
		reset();
		if (i > 0)
		{
			try
			{
				DataInputStream datainputstream;
				if ((datainputstream = openChunk(i)) != null)
				{
					parseHeader(datainputstream);
					datainputstream.close();
				}
			}
			catch (Exception _ex)
			{
			}
			// loadedChunk is set even when the file was missing or unreadable, so the same chunk
			// is not tried again until another one is requested.
			loadedChunk = i;
		}
	}

	private boolean parseHeader(DataInputStream datainputstream)
	{
		reset();
		loadedChunk = 0;
		try
		{
			int i = 0;
			// the lowest bit of the first byte chooses 2 or 4 bytes per size entry
			int j = 1 + (datainputstream.read() & 1) << 1;
			// The entry count is an unsigned 16-bit value and each size is big-endian, so with
			// 2-byte sizes the bytes 0x01 0x2C give 300.
			char c = datainputstream.readChar();
			byte abyte0[] = new byte[j * c];
			datainputstream.readFully(abyte0);

			offsets = new int[c];
			int k = 0;
			for (int l = 0; l < c; l++)
			{
				for (int i1 = j - 1; i1 >= 0; i1--)
					offsets[l] |= (0xff & abyte0[k++]) << (i1 << 3);

			}

			types = new byte[c];
			datainputstream.readFully(types);

			// The data block is preceded by its length as a 4-byte int.
			if (compressed)
			{
				data = new byte[datainputstream.readInt()];
				datainputstream.readFully(data);
			}
			return true;
		}
		catch (Exception _ex)
		{
			reset();
		}

		return false;
	}

	public final void reset()
	{
		offsets = null;
		types = null;
		data = null;

		loadedChunk = -1;
	}

	private DataInputStream openResource(String s)
	{
		InputStream inputstream;
		if ((inputstream = getClass().getResourceAsStream(s)) != null)
			return new DataInputStream(inputstream);

		return null;
	}

	private DataInputStream openChunk(int index)
	{
		inMemory = true;
		compressed = true;

		return openResource(chunkPath(index, -1));
	}

	private String chunkPath(int index, int part)
	{
		return buildPath(index, part, null);
	}

	private static String buildPath(int index, int part, String extension)
	{
		// The shared buffer is cleared on each call; the path is a slash, RP, the chunk number,
		// then part and the part number when part is not -1, then a dot and the extension, which
		// defaults to rp.
		pathBuffer.setLength(0);
		pathBuffer.append('/');
		pathBuffer.append("RP");
		BaseCanvas.appendNumber(pathBuffer, index);

		if (part != -1)
		{
			pathBuffer.append("part");
			BaseCanvas.appendNumber(pathBuffer, part);
		}

		pathBuffer.append('.');

		if (extension == null)
			extension = "rp";

		pathBuffer.append(extension);
		return pathBuffer.toString();
	}
}
