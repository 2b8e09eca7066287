package unnamed;

import javax.microedition.lcdui.Image;

/** The image class under the other version's name: a section sheet of a TileMap. */
public class Frame extends Bitmap
{
	/** A cell cut out as an lcdui image; only TileMap's cutting (its prepared mode) makes it. */
	public Image image;

	public final boolean load(int id)
	{
		return load(id, null);
	}

	public final void setIndex(int id)
	{
		load(id, null);
	}

	public final void setImageIndex(int id)
	{
		load(id, null);
	}

	public final void setData(int id)
	{
		load(id, null);
	}
}
