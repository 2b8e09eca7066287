package unnamed;

/**
 * An indexed image loaded from a resource: width and height (u16), the palette size (u16)
 * and its ARGB colours (s32), then one palette index per pixel, row by row; all
 * little-endian, as ByteReader reads them.
 */
public class Bitmap extends ByteReader
{
	public int width, height;

	public byte data[][];

	private int palette[];

	public final boolean load(int id, Object unused)
	{
		return openResource(id, unused);
	}

	public boolean onOpened(Object unused)
	{
		width = readShort();
		height = readShort();
		palette = new int[readShort()];
		for (int i = 0; i < palette.length; i++)
			palette[i] = readInt();
		data = new byte[height][width];
		for (int y = 0; y < height; y++)
			read2(data[y], width);
		close2();
		return true;
	}

	public final int[] getPalette()
	{
		return palette;
	}

	public final void release()
	{
		data = null;
		palette = null;
		width = height = 0;
	}
}
