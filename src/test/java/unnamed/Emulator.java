package unnamed;

import javax.microedition.midlet.MIDlet;

import org.microemu.app.Headless;

/** Starts MicroEmulator's device headless once, with an empty MIDlet, so that lcdui and RMS work in tests. */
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

	public static synchronized MIDlet start() throws InterruptedException
	{
		if (midlet == null)
		{
			System.setProperty("java.awt.headless", "true");
			Headless.main(new String[] { "--appclassloader", "system", Host.class.getName() });
			long end = System.currentTimeMillis() + 20000L;
			while (midlet == null && System.currentTimeMillis() < end)
				Emulator.class.wait(100L);
		}
		return midlet;
	}
}
