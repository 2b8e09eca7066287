/*
 * Tests on the emulated device: key presses become game-key edges only after pollKeys, a paint
 * before the loop's first update still lets loading reach the title, a screen turn and back waits
 * behind the pause notice for key 5, and save records are written and read back. Key presses go to
 * one shared BaseCanvas built in startDevice, and the other tests use the shared program from
 * Emulator. The paint test restarts that program at its end, so later tests get a freshly built
 * one.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

import Default.CricketMidlet;

public class BaseCanvasTest
{
	private static BaseCanvas canvas;

	@BeforeClass
	public static void startDevice() throws Exception
	{
		// One canvas for all tests in the class, built on the headless device's MIDlet.
		canvas = new BaseCanvas(Emulator.start());
	}

	@Test
	public void keyPressesBecomeGameKeysUntilTheNextPoll()
	{
		// Three raw key codes: the 5 key, code -6 and the device's code for UP; after the poll the
		// checks expect game keys 21, 27 and 1 set and 29 not set.
		canvas.keyPressed(Canvas.KEY_NUM5);
		canvas.keyPressed(-6);
		canvas.keyPressed(canvas.getKeyCode(Canvas.UP));
		// Presses are only buffered until pollKeys, so key 21 is not yet visible.
		assertFalse("nothing is seen before the poll", canvas.isKeyPressed((byte) 21));
		canvas.pollKeys();
		assertTrue(canvas.isKeyPressed((byte) 21));
		assertTrue(canvas.isKeyPressed((byte) 27));
		assertTrue(canvas.isKeyPressed((byte) 1));
		assertFalse(canvas.isKeyPressed((byte) 29));

		// After a release and another poll, key 21 no longer reads as pressed but reports the
		// release edge.
		canvas.keyReleased(Canvas.KEY_NUM5);
		canvas.pollKeys();
		assertFalse("a press is one edge", canvas.isKeyPressed((byte) 21));
		assertTrue(canvas.isKeyReleased((byte) 21));
	}

	@Test
	public void aPaintBeforeTheLoopsFirstUpdateLeavesTheLoadingToRunToTheTitle() throws Exception
	{
		// Builds its own GameCanvas, not the shared program, and fakes a cold start.
		Emulator.start();
		GameCanvas game = new GameCanvas(new CricketMidlet());
		// As at the program's start: nothing loaded, no Random yet.
		GameCanvas.started = false;
		CricketGame.random = null;
		// A paint before start, while nothing is loaded and there is no Random, must not keep
		// loading from running.
		game.paint(Image.createImage(240, 320).getGraphics());
		game.start();
		// Waits at most 20 s for loading to finish, the sequencer to reach slot 0 and the intro
		// phase to reach 3 or more.
		long end = System.currentTimeMillis() + 20000L;
		while (!(GameCanvas.started && game.sequencer.currentIndex() == 0 && Intro.getPhase() >= 3) && System.currentTimeMillis() < end)
			Thread.sleep(50L);
		game.stop();
		// The loop ends its last frame before the tests' own program is built again.
		Thread.sleep(500L);
		assertTrue("\"Press 5 to continue.\"", Intro.getPhase() >= 3);
		// Rebuilds the shared program because this test changed global state such as started and
		// random.
		Emulator.restart();
	}

	/** The device's screen turned to w x h, then a frame of the game. */
	private static void turn(GameCanvas game, int w, int h) throws InterruptedException
	{
		((DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, w, h));
		MIDletBridge.getMIDletAccess(Emulator.midlet).getDisplayAccess().sizeChanged();
		// Waits up to 2 s (100 tries of 20 ms) for the canvas to report the new width before
		// running one frame.
		for (int i = 0; i < 100 && game.getWidth() != w; i++)
			Thread.sleep(20L);
		game.update();
	}

	@Test
	public void aTurnOfTheDeviceAndBackWaitsBehindThePauseNoticeForKey5() throws Exception
	{
		GameCanvas game = Emulator.program();
		// Switches to screen 1 and runs a frame before the canvas is shown and turned.
		BaseScreen.switchTo(1, true);
		game.update();
		Display.getDisplay(Emulator.midlet).setCurrent(game);
		for (int i = 0; i < 100 && !game.isShown(); i++)
			Thread.sleep(20L);
		turn(game, 320, 240);
		// The loop is not running: the actions update posts are handled here.
		game.handleAction(1);
		turn(game, 240, 320);
		// Handles the action posted after the turn back to portrait, as action 1 was after the
		// turn to landscape.
		game.handleAction(2);
		game.render(Image.createImage(240, 320).getGraphics());
		assertTrue("the menus wait behind \"Press 5 to continue.\"", GameCanvas.isWaiting());
		// Key 5 and then one update clear the waiting state.
		game.keyPressed(Canvas.KEY_NUM5);
		game.update();
		assertFalse(GameCanvas.isWaiting());
	}

	@Test
	public void recordsAreWrittenAndReadBack()
	{
		// Writes a string, an int, a byte and a boolean into a 32-byte record 1, then a single int
		// into record 0, to check that the two records stay apart.
		BaseCanvas.writeOffset = 0;
		BaseCanvas.writeBuffer = new byte[32];
		BaseCanvas.writeString("HEADER");
		BaseCanvas.writeInt(-123456);
		BaseCanvas.writeByte((byte) 7);
		BaseCanvas.writeBoolean(true);
		BaseCanvas.saveRecord(1, BaseCanvas.writeBuffer);
		BaseCanvas.writeOffset = 0;
		BaseCanvas.writeBuffer = new byte[4];
		BaseCanvas.writeInt(99);
		BaseCanvas.saveRecord(0, BaseCanvas.writeBuffer);

		// Reads back in the order written; the offset must be reset to 0 before each record.
		BaseCanvas.readOffset = 0;
		BaseCanvas.readBuffer = BaseCanvas.loadRecord(1);
		assertEquals("HEADER", BaseCanvas.readString());
		assertEquals(-123456, BaseCanvas.readInt());
		assertEquals(7, BaseCanvas.readByte());
		assertTrue(BaseCanvas.readBoolean());

		BaseCanvas.readOffset = 0;
		BaseCanvas.readBuffer = BaseCanvas.loadRecord(0);
		assertEquals(99, BaseCanvas.readInt());
		assertNull("a record never written", BaseCanvas.loadRecord(5));
	}
}
