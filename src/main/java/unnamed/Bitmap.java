package unnamed;

/**
 * An indexed image loaded from a resource: width and height (u16), the palette size (u16)
 * and its ARGB colours (s32), then one palette index per pixel, row by row; optionally a
 * second palette (size and colours as before) that setMode(1) draws with. All little-endian,
 * as ByteReader reads them.
 */
public class Bitmap extends ByteReader
{
	public int width, height;

	public byte data[][];

	private int palette[];

	private int alternate[];

	private int mode;

	public final boolean load(int id, Object unused)
	{
		return openResource(id, unused);
	}

	public boolean onOpened(Object unused)
	{
		width = readShort();
		height = readShort();
		palette = readPalette();
		data = new byte[height][width];
		for (int y = 0; y < height; y++)
			read2(data[y], width);
		// Without a second palette the alternate mode draws as the normal one.
		alternate = available2() > 0 ? readPalette() : palette;
		close2();
		return true;
	}

	private int[] readPalette()
	{
		int[] colours = new int[readShort()];
		for (int i = 0; i < colours.length; i++)
			colours[i] = readInt();
		return colours;
	}

	/** The palette of the current mode. */
	public final int[] getPalette()
	{
		return mode == 1 ? alternate : palette;
	}

	/** 0 draws with the palette, 1 with the alternate palette. */
	public final void setMode(int mode)
	{
		this.mode = mode;
	}

	public final int getWidth()
	{
		return width;
	}

	public final int getHeight()
	{
		return height;
	}

	public final void release()
	{
		data = null;
		palette = alternate = null;
		width = height = 0;
	}

	public final void destroy()
	{
		release();
	}
}
