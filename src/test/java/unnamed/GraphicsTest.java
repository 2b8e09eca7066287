/*
 * Drawing tests on the emulated device. An image from resource 30721 drawn into a PixelCanvas, and
 * a hand-built two-pixel Bitmap drawn plain and mirrored, are checked pixel by pixel. An
 * AnimationSet loaded from resources 44032 and 44033 is stepped through its frames, and copies of
 * it are made and released.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class GraphicsTest
{
	@BeforeClass
	public static void startDevice() throws Exception
	{
		Emulator.start();
	}

	/** The canvas's pixels as the device shows them. */
	static int[] shown(PixelCanvas canvas, int width, int height)
	{
		// Paints the canvas onto a fresh device image and reads every pixel back as ARGB, row by
		// row, at index y * width + x.
		Image image = Image.createImage(width, height);
		canvas.paint(image.getGraphics());
		int rgb[] = new int[width * height];
		image.getRGB(rgb, 0, width, 0, 0, width, height);
		return rgb;
	}

	@Test
	public void anImageLandsOnItsPixelsAndMirrors()
	{
		Bitmap flags = new Bitmap();
		assertTrue(flags.load(30721, null));
		assertEquals(240, flags.width);
		assertEquals(16, flags.height);
		PixelCanvas canvas = new PixelCanvas(240, 320);
		canvas.fill(0xFF000000);
		// Draws the 24x16 region at source x 72 to (10, 20); the loop expects x 10..33, y 20..35
		// to be 0xFF3060C0 inside a one-pixel black border.
		canvas.drawImage(flags, 10, 20, 72, 0, 24, 16, 1, 1);
		int rgb[] = shown(canvas, 240, 320);
		for (int y = 19; y <= 36; y++)
			for (int x = 9; x <= 34; x++)
			{
				boolean inside = x >= 10 && x <= 33 && y >= 20 && y <= 35;
				assertEquals(x + "," + y, inside ? 0xFF3060C0 : 0xFF000000, rgb[y * 240 + x]);
			}

		// 2 x 1, a palette of red and green, pixels 0 and 1 (Bitmap's format, little-endian).
		Bitmap pair = new Bitmap();
		pair.openBytes(new byte[] { 2, 0, 1, 0, 2, 0, 0, 0, (byte) 0xFF, (byte) 0xFF, 0, (byte) 0xFF, 0, (byte) 0xFF, 0, 1 }, null);
		PixelCanvas small = new PixelCanvas(2, 2);
		// Row 0 drawn with transform 0 keeps red then green, and row 1 drawn with 1 gives green
		// then red, so transform 1 mirrors horizontally.
		small.drawImage(pair, 0, 0, 0, 0, 2, 1, 0, 1);
		small.drawImage(pair, 0, 1, 0, 0, 2, 1, 1, 1);
		assertArrayEquals(new int[] { 0xFFFF0000, 0xFF00FF00, 0xFF00FF00, 0xFFFF0000 }, shown(small, 2, 2));
	}

	@Test
	public void anAnimationStepsThroughItsFramesToTheEnd()
	{
		CricketGame.screen = new Surface(240, 320);
		AnimationSet effects = new AnimationSet(null);
		effects.setFrameIndexAndLoad(44032, 44033);
		assertTrue(effects.isLoaded());
		assertEquals(30, effects.getCellCount(1));
		// Frames of animation 1 last 50 ms, and each moves the label 8 px left (src/rp/44032.map).
		effects.setState(1, 0, 100, 50);
		// 40 ms is under the 50 ms frame, so the cell stays 0; 10 ms more reaches 50, steps to
		// cell 1 and moves x from 100 to 92.
		effects.advance(40L, 1);
		assertEquals(0, effects.getCurrentCell(1));
		effects.advance(10L, 1);
		assertEquals(1, effects.getCurrentCell(1));
		assertEquals(92, effects.getPosition(1).x);
		// 28 more frames reach the last cell, 29; one more finishes without passing it, leaving x
		// at 100 - 8 * 29 = -132.
		for (int i = 0; i < 28; i++)
			effects.advance(50L, 1);
		assertEquals(29, effects.getCurrentCell(1));
		assertFalse(effects.isFinished(1));
		effects.advance(50L, 1);
		assertTrue(effects.isFinished(1));
		assertEquals(29, effects.getCurrentCell(1));
		assertEquals(100 - 8 * 29, effects.getPosition(1).x);
		assertEquals(50, effects.getPosition(1).y);

		// A copy made again and then released, as a player's animations are, leaves its set whole.
		AnimationSet copy = new AnimationSet(null);
		// Copying twice into one set and then releasing it must leave the source's cell count and
		// frames untouched.
		copy.copyFrom(effects);
		copy.copyFrom(effects);
		copy.release();
		assertEquals(30, effects.getCellCount(1));
		assertTrue(effects.frames[0].width > 0);
	}
}
