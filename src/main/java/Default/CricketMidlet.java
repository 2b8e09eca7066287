package Default;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;

/** The MIDlet: shows the game canvas and runs its loop. */
public class CricketMidlet extends MIDlet
{
	public static Display display;

	public static CricketMidlet instance;

	public static boolean moreGamesEnabled;

	public static String moreGamesLabel = "";

	private GameCanvas canvas;

	public CricketMidlet()
	{
		instance = this;
	}

	public static CricketMidlet getInstance()
	{
		return instance;
	}

	protected void startApp()
	{
		// Called again on resume: the canvas and its loop are kept, and showing the canvas
		// again brings up the pause notice (showNotify).
		if (canvas == null)
		{
			display = Display.getDisplay(this);
			canvas = new GameCanvas(this);
			canvas.start();
		}
		display.setCurrent(canvas);
	}

	protected void pauseApp()
	{
		// The canvas pauses the game itself when it is hidden (hideNotify).
	}

	public void destroyApp(boolean unconditional)
	{
		if (canvas != null)
			canvas.stop();
		notifyDestroyed();
	}
}
