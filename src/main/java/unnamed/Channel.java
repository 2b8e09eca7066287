package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One font face of the bitmap font. Its resource holds the device font to take the glyphs
 * from: face, style and size (three bytes, the lcdui Font constants). The glyphs of codes 0-255
 * are drawn once into one strip; codes 177-180 (-79..-76 as bytes) are the up, down, left and
 * right arrows.
 */
public final class Channel extends ByteReader
{
	public Bitmap strip;

	public int height;

	private final int offsets[] = new int[257];

	public final boolean load(int id, Object unused)
	{
		return openResource(id, unused);
	}

	public boolean onOpened(Object unused)
	{
		Font font = Font.getFont(readByte(), readByte(), readByte());
		close2();
		height = font.getHeight();
		for (int c = 0; c < 256; c++)
			offsets[c + 1] = offsets[c] + glyphWidth(font, c);
		int width = offsets[256];
		Image image = Image.createImage(width, height);
		Graphics g = image.getGraphics();
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, width, height);
		g.setColor(0);
		g.setFont(font);
		int h = height, a = h / 3;
		for (int c = 32; c < 256; c++)
		{
			int x = offsets[c];
			switch (c)
			{
			case 177: g.fillTriangle(x, h - a, x + 2 * a, h - a, x + a, a); break;
			case 178: g.fillTriangle(x, a, x + 2 * a, a, x + a, h - a); break;
			case 179: g.fillTriangle(x + 2 * a, a, x + 2 * a, h - a, x, h >> 1); break;
			case 180: g.fillTriangle(x, a, x, h - a, x + 2 * a, h >> 1); break;
			default: g.drawChar((char) c, x, 0, Graphics.TOP | Graphics.LEFT);
			}
		}
		int rgb[] = new int[width * height];
		image.getRGB(rgb, 0, width, 0, 0, width, height);
		// The strip in Bitmap's own resource format: palette 0 transparent, 1 the text colour.
		byte data[] = new byte[14 + width * height];
		data[0] = (byte) width;
		data[1] = (byte) (width >> 8);
		data[2] = (byte) height;
		data[3] = (byte) (height >> 8);
		data[4] = 2;
		data[13] = (byte) 0xFF;
		for (int i = 0; i < rgb.length; i++)
			data[14 + i] = (byte) ((rgb[i] & 0xFF) < 128 ? 1 : 0);
		strip = new Bitmap();
		return strip.openBytes(data, null);
	}

	private static int glyphWidth(Font font, int c)
	{
		if (c >= 177 && c <= 180)
			return 2 * (font.getHeight() / 3) + 1;
		return c < 32 ? 0 : font.charWidth((char) c);
	}

	public final int width(int c)
	{
		return offsets[c + 1] - offsets[c];
	}

	public final int offset(int c)
	{
		return offsets[c];
	}
}
