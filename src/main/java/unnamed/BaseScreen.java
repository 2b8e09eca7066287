package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen in one of the Sequencer's slots. The Sequencer drives the lifecycle: resume and
 * pause around a switch (true when the program is hidden and shown again), onKey for each
 * key, onTimer every config.interval ms.
 */
public abstract class BaseScreen
{
	public static Sequencer sequencer;

	public static Object context;

	public SlotConfig config = new SlotConfig();

	public int keyState;

	public boolean keysCleared;

	// Touch areas x, y, width, height and key; the screen keeps touchAreaCount itself.
	public int touchAreaCount;

	private final int touchAreas[][] = new int[16][5];

	// The screen last resumed, and whether a timer tick has run since its last paint.
	private static BaseScreen current;

	private boolean paintDue;

	public static Object getGame()
	{
		return context;
	}

	/** Queues the switch to another slot; it takes effect on the Sequencer's next update. */
	public static void switchTo(int slot, boolean startTimer)
	{
		sequencer.queueSlot(slot, startTimer);
	}

	public void onKey(int key)
	{
		keyPressed(key);
		onMenuKey(key, -1);
	}

	public void onTimer()
	{
		update();
		paintDue = true;
	}

	public void onTimerStart()
	{
	}

	public void pause(boolean suspend)
	{
		paintDue = false;
		clearBuffers(suspend);
		leaveScreen(suspend);
	}

	public void resume(boolean resume)
	{
		current = this;
		loadBuffers(resume);
		enterScreen(resume);
	}

	public void dispose()
	{
		destroy();
	}

	/** Called by the canvas after each paint of its frame: the current screen paints once per timer tick. */
	public static void paintCurrent(Graphics g)
	{
		BaseScreen screen = current;
		if (screen != null && screen.paintDue)
		{
			screen.paintDue = false;
			screen.paint(g);
		}
	}

	// The hooks the lifecycle above reaches, under the names the screens implement (GameScreen the
	// public ones, CricketScreen the protected ones and destroy).

	public void keyPressed(int key)
	{
	}

	public void update()
	{
	}

	public void clearBuffers(boolean suspend)
	{
	}

	public void loadBuffers(boolean resume)
	{
	}

	public void destroy()
	{
	}

	protected void onMenuKey(int key, int id)
	{
	}

	protected void paint(Graphics g)
	{
	}

	protected void enterScreen(boolean resume)
	{
	}

	protected void leaveScreen(boolean suspend)
	{
	}

	public final void clearTouchAreas()
	{
		touchAreaCount = 0;
	}

	public final void setTouchArea(int index, int x, int y, int width, int height, int key)
	{
		int area[] = touchAreas[index];
		area[0] = x;
		area[1] = y;
		area[2] = width;
		area[3] = height;
		area[4] = key;
	}

	public final void updateTouchArea(int index, int x, int y, int width, int height, int key)
	{
		setTouchArea(index, x, y, width, height, key);
	}

	public final void addTouchArea(int x, int y, int width, int height, int key)
	{
		setTouchArea(touchAreaCount++, x, y, width, height, key);
	}
}
