package unnamed;

import javax.microedition.midlet.MIDlet;

import org.microemu.app.Headless;

import Default.CricketMidlet;

/** Starts MicroEmulator's device headless once, at the game's 240x320, with an empty MIDlet, so that lcdui and RMS work in tests. */
public final class Emulator
{
	public static MIDlet midlet;

	public static class Host extends MIDlet
	{
		protected void startApp()
		{
			synchronized (Emulator.class)
			{
				midlet = this;
				Emulator.class.notifyAll();
			}
		}

		protected void pauseApp()
		{
		}

		protected void destroyApp(boolean unconditional)
		{
		}
	}

	private static GameCanvas canvas;

	/**
	 * The whole program as CricketMidlet builds it (its canvas, holder, screens and saved
	 * settings), loaded step by step on this thread; the canvas's loop thread is not started.
	 */
	public static synchronized GameCanvas program() throws InterruptedException
	{
		if (canvas == null)
		{
			start();
			canvas = new GameCanvas(new CricketMidlet());
			canvas.handleAction(0);
			for (int step = 0; step < 20 && !GameCanvas.started; step++)
				canvas.update();
		}
		// Another test may have wired a sequencer of its own.
		BaseScreen.sequencer = canvas.sequencer;
		BaseScreen.context = canvas.engine;
		return canvas;
	}

	/** The program started again after it was closed: all of it built anew, its saves read back. */
	public static synchronized GameCanvas restart() throws InterruptedException
	{
		canvas = null;
		GameCanvas.started = false;
		return program();
	}

	public static synchronized MIDlet start() throws InterruptedException
	{
		if (midlet == null)
		{
			System.setProperty("java.awt.headless", "true");
			Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320", Host.class.getName() });
			long end = System.currentTimeMillis() + 20000L;
			while (midlet == null && System.currentTimeMillis() < end)
				Emulator.class.wait(100L);
		}
		return midlet;
	}
}
