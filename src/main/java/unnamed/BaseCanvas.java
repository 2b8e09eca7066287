/*
 * A full-screen canvas whose own thread runs the game loop. Each pass hands the actions queued by
 * the host thread to handleAction, then calls update, then repaints and waits for the paint,
 * aiming at one pass per 30 ms. Key events arrive on the host thread as bits in since-poll masks,
 * and pollKeys turns them into the masks a frame reads. The static record helpers move whole
 * records, while the read and write methods walk readBuffer and writeBuffer through shared
 * offsets, so a caller sets a buffer and its offset before using them.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The run loop, the keys in the game's own numbering and the record-store helpers that the
 * game canvas builds on.
 */
public class BaseCanvas extends Canvas implements Runnable
{
	public int canvasWidth;

	public int canvasHeight;

	private Thread thread;

	/**
	 * running ends the loop after the current pass; updated opens paint after the first update.
	 * Both are read across the host and loop threads.
	 */
	private volatile boolean running, updated;

	/**
	 * A fixed queue of eight: postAction drops any action past the eighth until the loop drains
	 * it.
	 */
	private final int actions[] = new int[8];

	private int actionCount;

	// Keys pressed and released since the last poll, and the ones the current frame sees.
	private int pressedSincePoll, releasedSincePoll, pressedKeys, releasedKeys;

	/**
	 * Of these, only autoRepeat is read here: it makes keyRepeated count as a press.
	 */
	private boolean repeatEvents, locked, autoRepeat;

	private int initialDelay, frameDelay;

	public static byte readBuffer[];

	public static int readOffset;

	public static byte writeBuffer[];

	public static int writeOffset;

	private static final String STORE_NAME = "save";

	public BaseCanvas(MIDlet midlet)
	{
		setFullScreenMode(true);
		canvasWidth = getWidth();
		canvasHeight = getHeight();
	}

	/** Starts the loop thread; action 0 runs before the first update. */
	public final void start()
	{
		// A second start while a thread is held does nothing; stop clears the thread, so a later
		// start makes a new one.
		if (thread != null)
			return;
		postAction(0);
		running = true;
		thread = new Thread(this);
		thread.start();
	}

	public final void stop()
	{
		running = false;
		thread = null;
	}

	public void run()
	{
		while (running)
		{
			long frameStart = System.currentTimeMillis();
			try
			{
				int count;
				// The queue is copied under the lock so handleAction runs without holding it;
				// actions posted meanwhile wait for the next pass.
				int pending[] = new int[actions.length];
				synchronized (actions)
				{
					count = actionCount;
					System.arraycopy(actions, 0, pending, 0, count);
					actionCount = 0;
				}
				for (int i = 0; i < count; i++)
					handleAction(pending[i]);

				update();
				updated = true;
				repaint();
				// serviceRepaints returns only after paint has run, so a frame's drawing never
				// overlaps the next update.
				serviceRepaints();
			}
			catch (Throwable t)
			{
				// A failing frame must not end the loop.
				t.printStackTrace();
			}
			// For example, a pass that took 12 ms sleeps 18 ms; one that took 40 ms still sleeps 1
			// ms.
			long rest = 30L - (System.currentTimeMillis() - frameStart);
			try
			{
				Thread.sleep(rest > 1L ? rest : 1L);
			}
			catch (InterruptedException _ex)
			{
			}
		}
	}

	public void update()
	{
	}

	public void render(Graphics g)
	{
	}

	public void handleAction(int action)
	{
	}

	/** Queues an action for the loop thread: 0 start, 1 hidden, 2 shown. */
	public final void postAction(int action)
	{
		synchronized (actions)
		{
			if (actionCount < actions.length)
				actions[actionCount++] = action;
		}
	}

	protected void paint(Graphics g)
	{
		// A paint the host asks for before the loop's first update draws nothing: the game's
		// loading screen and its counter start with that update.
		if (!updated)
			return;
		canvasWidth = getWidth();
		canvasHeight = getHeight();
		render(g);
		// The screen's paint comes after render, so it draws on top of the canvas frame.
		BaseScreen.paintCurrent(g);
	}

	protected void showNotify()
	{
		postAction(2);
	}

	protected void hideNotify()
	{
		postAction(1);
	}

	protected void sizeChanged(int w, int h)
	{
		canvasWidth = w;
		canvasHeight = h;
	}

	public final void refresh()
	{
		// Drops pressed and released bits, both polled and pending.
		clearKeys();
		repaint();
	}

	public final void flush()
	{
		repaint();
		serviceRepaints();
	}

	// Keys ---------------------------------------------------------------------------------

	/** The game's number for a device key code: 1/2/5/6/8/10 game actions, 16-25 digits, 27/29 soft keys. */
	private int[] gameKeys(int keyCode)
	{
		// A key can give two numbers. For example, KEY_NUM5 gives digit 16 + 5 = 21 and, on a
		// device that maps it to FIRE, also 8, so {21, 8}. Star and pound give 26 and 28, and a
		// key with neither digit nor listed action gives none.
		int digit = -1, action = 0;
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9)
			digit = 16 + keyCode - KEY_NUM0;
		else if (keyCode == KEY_STAR)
			digit = 26;
		else if (keyCode == KEY_POUND)
			digit = 28;
		else if (keyCode == -6 || keyCode == -21)
			return new int[] { 27 };
		else if (keyCode == -7 || keyCode == -22)
			return new int[] { 29 };
		else if (keyCode == -8)
			return new int[] { 3 };
		try
		{
			// getGameAction throws for a code with no game action; action then stays 0 and only
			// the digit counts.
			action = getGameAction(keyCode);
		}
		catch (Exception _ex)
		{
		}
		if (action == UP || action == LEFT || action == RIGHT || action == DOWN || action == FIRE || action == GAME_B)
			return digit < 0 ? new int[] { action } : new int[] { digit, action };
		return digit < 0 ? new int[0] : new int[] { digit };
	}

	private synchronized void keyEvent(int keyCode, boolean press)
	{
		int keys[] = gameKeys(keyCode);
		for (int i = 0; i < keys.length; i++)
		{
			// Each number is a bit index (at most 29, so it fits an int). Several presses of one
			// key before a poll merge into one bit.
			if (press)
				pressedSincePoll |= 1 << keys[i];
			else
				releasedSincePoll |= 1 << keys[i];
		}
	}

	protected void keyPressed(int keyCode)
	{
		keyEvent(keyCode, true);
	}

	protected void keyRepeated(int keyCode)
	{
		if (autoRepeat)
			keyEvent(keyCode, true);
	}

	protected void keyReleased(int keyCode)
	{
		keyEvent(keyCode, false);
	}

	/** Makes the presses and releases since the last poll the ones this frame sees. */
	public final synchronized void pollKeys()
	{
		// A key pressed and released between two polls shows in both masks for that frame.
		pressedKeys = pressedSincePoll;
		releasedKeys = releasedSincePoll;
		pressedSincePoll = releasedSincePoll = 0;
	}

	public final synchronized boolean isKeyPressed(byte key)
	{
		return (pressedKeys & (1 << key)) != 0;
	}

	public final synchronized boolean isKeyReleased(byte key)
	{
		return (releasedKeys & (1 << key)) != 0;
	}

	public final synchronized void clearKeys()
	{
		pressedKeys = releasedKeys = pressedSincePoll = releasedSincePoll = 0;
	}

	public final void setRepeatEvents(boolean on)
	{
		repeatEvents = on;
	}

	public final void setInitialDelay(int ms)
	{
		initialDelay = ms;
	}

	public final void setLocked(boolean on)
	{
		locked = on;
	}

	public final void setFrameDelay(int ms)
	{
		frameDelay = ms;
	}

	public final void setAutoRepeat(boolean on)
	{
		autoRepeat = on;
	}

	// Static helpers -----------------------------------------------------------------------

	public static void appendNumber(StringBuffer sb, int n)
	{
		sb.append(n);
	}

	public static void drawRgb(Graphics g, int rgb[], int offset, int scan, int x, int y, int w, int h, boolean alpha)
	{
		g.drawRGB(rgb, offset, scan, x, y, w, h, alpha);
	}

	// Record store: record n of the game is record id n + 1 of the store ---------------------

	public static byte[] loadRecord(int record)
	{
		RecordStore store = null;
		try
		{
			store = RecordStore.openRecordStore(STORE_NAME, true);
			// A record past the store's last id reads as null instead of throwing. Empty records,
			// such as the ones saveRecord pads with, read as null too.
			if (record + 1 >= store.getNextRecordID())
				return null;
			byte data[] = store.getRecord(record + 1);
			return (data == null || data.length == 0) ? null : data;
		}
		catch (Exception _ex)
		{
			return null;
		}
		finally
		{
			close(store);
		}
	}

	public static void saveRecord(int record, byte data[])
	{
		RecordStore store = null;
		try
		{
			store = RecordStore.openRecordStore(STORE_NAME, true);
			// Adds empty records until id record + 1 exists, relying on the store handing out ids
			// one after another. Any failure, such as null data, leaves the store as it was.
			while (store.getNextRecordID() <= record + 1)
				store.addRecord(null, 0, 0);
			store.setRecord(record + 1, data, 0, data.length);
		}
		catch (Exception _ex)
		{
		}
		finally
		{
			close(store);
		}
	}

	private static void close(RecordStore store)
	{
		try
		{
			if (store != null)
				store.closeRecordStore();
		}
		catch (Exception _ex)
		{
		}
	}

	private static DataInputStream reader()
	{
		// Reads only the bytes from readOffset to the end of readBuffer.
		return new DataInputStream(new ByteArrayInputStream(readBuffer, readOffset, readBuffer.length - readOffset));
	}

	public static String readString()
	{
		try
		{
			DataInputStream in = reader();
			String s = in.readUTF();
			// available counts the bytes left up to the end of readBuffer, so this moves the
			// cursor past the string's length prefix and bytes. On failure the cursor stays and ""
			// is returned.
			readOffset = readBuffer.length - in.available();
			return s;
		}
		catch (Exception _ex)
		{
			return "";
		}
	}

	public static int readInt()
	{
		int v = 0;
		for (int i = 0; i < 4; i++)
			v = (v << 8) | (readByte() & 0xFF);
		return v;
	}

	public static byte readByte()
	{
		// Past the end, returns 0 without moving the cursor.
		return readOffset < readBuffer.length ? readBuffer[readOffset++] : 0;
	}

	public static boolean readBoolean()
	{
		return readByte() != 0;
	}

	public static void writeString(String s)
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// writeUTF puts a two-byte length first, so "ab" takes four bytes.
			new DataOutputStream(bytes).writeUTF(s);
			byte data[] = bytes.toByteArray();
			for (int i = 0; i < data.length; i++)
				writeByte(data[i]);
		}
		catch (Exception _ex)
		{
		}
	}

	public static void writeInt(int v)
	{
		// Big-endian: 258 writes 0, 0, 1, 2.
		for (int shift = 24; shift >= 0; shift -= 8)
			writeByte((byte) (v >> shift));
	}

	public static void writeByte(byte v)
	{
		// Bytes past the end of writeBuffer are dropped.
		if (writeOffset < writeBuffer.length)
			writeBuffer[writeOffset++] = v;
	}

	public static void writeBoolean(boolean v)
	{
		writeByte((byte) (v ? 1 : 0));
	}
}
