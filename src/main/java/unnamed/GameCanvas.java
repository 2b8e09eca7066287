/*
 * Drives the game's canvas: until loading finishes, each update runs one loading step and render
 * draws a Loading line with dots; afterwards each update polls keys, forwards at most one pressed
 * and one released key code to the Sequencer, and lets checkMenu tick it. A canvas size other than
 * Game.screenWidth by Game.screenHeight posts action 1, which pauses the current slot, and the
 * return to that size posts action 2, which sets exitRequested. render turns exitRequested into a
 * full-screen continue notice or a direct resume, and the notice stays until handleInput sees key
 * 21 or 8.
 */
package unnamed;

import Default.CricketMidlet;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends BaseCanvas
{
	public CricketMidlet midlet = null;

	/**
	 * Set by the constructor to the most recently built canvas; render reaches the sequencer
	 * through it.
	 */
	public static GameCanvas instance = null;

	public Game engine;

	public Sequencer sequencer;

	public boolean paused;

	/**
	 * Becomes true at the last loading step; until then update only runs loading steps and
	 * drawBackground draws nothing.
	 */
	public static boolean started;

	/**
	 * True while the canvas size differs from the stored screen size; render then draws only the
	 * size message.
	 */
	public static boolean resizing;

	/**
	 * True from construction until loading ends; while set, render draws the loading screen and no
	 * key press reaches the sequencer.
	 */
	public static boolean introShown;

	/**
	 * Set by action 2 once started; render consumes it on a later paint.
	 */
	public static boolean exitRequested;

	/**
	 * While true, key presses are not forwarded and checkMenu does not update the sequencer.
	 */
	public static boolean waiting;

	/**
	 * Is -1 until the first loading call, which sets it to 0 and requests a repaint; loading steps
	 * run only at 0.
	 */
	public static int stage;

	public static boolean enabled = false;

	public static boolean showIntro;

	public static boolean loaded;

	/**
	 * True while the continue notice is shown; cleared by handleInput's resume branch and reset at
	 * the start of each exitRequested handling in render.
	 */
	public static boolean pauseMenu;

	public Font font = Font.getFont(0, 0, 8);

	/**
	 * These flags are static and so outlive any earlier canvas, which is why they are reset here;
	 * pendingCommand at 0 selects the first loading step.
	 */
	public GameCanvas(CricketMidlet midlet)
	{
		super(midlet);

		this.midlet = midlet;
		instance = this;

		paused = false;
		exitRequested = false;
		waiting = false;
		pauseMenu = false;

		introShown = true;
		stage = -1;
		Game.pendingCommand = 0;
	}

	public static GameCanvas getInstance()
	{
		return instance;
	}

	public static boolean isWaiting()
	{
		return waiting;
	}

	public final void onStart()
	{
		setRepeatEvents(true);
		setInitialDelay(500);
	}

	/**
	 * Is called once per update until started. The first call only moves stage from -1 to 0 and
	 * repaints, so the loading screen shows before any work; each later call runs the step
	 * numbered by Game.pendingCommand and increments it, and step 9, which sets started, ends
	 * loading.
	 */
	private void runLoadStep()
	{
		if ((stage != 0) || (started))
		{
			if ((stage == -1) && (!started))
			{
				stage = 0;
				refresh();
			}

			return;
		}
		// loading is spread over several frames, one step per call
		switch (Game.pendingCommand++)
		{
		case 0:
			loaded = true;
			showIntro = loaded;

			engine.initialize();

			break;

		case 1:
			Game.gameTable = SaveManager.getInstance();

			engine.title = "T20 Cricket 2012";

			midlet.getAppProperty("MIDlet-Vendor");

			engine.version = midlet.getAppProperty("MIDlet-Version");
			break;

		case 2:
			Game.subPhase = 0;
			// One array is shared by all four string tables, so texts, strings, labels and
			// headerLabels hold the same lines; countLines sizes it before readStrings fills it.
			Game.texts = Game.strings = Game.labels = Game.headerLabels = new String[engine.countLines(39938)];
			engine.readStrings(39938, Game.texts);

			Game.helpTexts = new String[engine.countLines(39939)];
			engine.readStrings(39939, Game.helpTexts);

			Game.messages = new String[engine.countLines(39940)];
			engine.readStrings(39940, Game.messages);

			engine.settings.load(18432, null);

			break;

		case 3:
			// The sequencer must exist before the slots of steps 4, 5 and 8 use it; init sizes it
			// for three slots.
			sequencer = new Sequencer();

			sequencer.init(3, engine);

			// The intro slot rearms its timer every 30 ms and is disposed when the sequencer
			// leaves it.
			SlotConfig config;

			(config = new SlotConfig()).repeat = true;
			config.disposeOnLeave = true;
			config.interval = 30L;

			sequencer.setSlot(0, new Intro(), config);

			break;

		case 4:
			sequencer.setSlot(2, new GameScreen(), null);

			break;

		case 5:
			sequencer.setSlot(1, new CricketScreen(), null);

			break;

		case 6:
			engine.keys.resetAll();

			break;

		case 7:
			Game.gameTable.loadSlot();
			Game.gameTable.loadFromFile();

			break;

		case 8:
			if (Game.buttonX == 51)
				showIntro = true;
			else {
				showIntro = false;
			}
			if (Game.labelY == -1)
			{
				Game.labelY = 21;
			}

			// Queues the intro slot with its timer started; the switch happens on the sequencer's
			// next update in checkMenu, which runs only once started is true.
			sequencer.queueSlot(0, true);
			Game.setForegroundColor(Game.font, -1);

			break;

		// Setting started stops further loading calls, and clearing introShown lets key presses
		// through.
		case 9:
			paused = false;

			started = true;
			introShown = false;

			stage = 0;
		}
	}

	/**
	 * Action 0 builds the engine only before loading finishes; 1 and 2 are posted by update when
	 * the canvas size changes and returns. Every action is also passed on to the base class.
	 */
	public final void handleAction(int action)
	{
		if (action == 0)
		{
			if (!started)
				engine = new Game();
		}
		else if (action == 1)
			pauseGame();
		else if (action == 2) {
			requestExit();
		}
		super.handleAction(action);
	}

	/**
	 * When the notice is up, key 21 or 8 resumes the current slot and clears every pause flag, and
	 * that frame forwards no other key. Otherwise keys are checked in a fixed order and only the
	 * first pressed one is sent, so pressing 27 and 8 together sends only 27.
	 */
	private void handleInput()
	{
		if ((pauseMenu) && ((isKeyPressed((byte) 21)) || (isKeyPressed((byte) 8))))
		{
			sequencer.resumeSlot();
			introShown = false;
			exitRequested = false;
			waiting = false;
			paused = false;
			pauseMenu = false;

			return;
		}

		if ((paused) || (pauseMenu))
			return;
		int keyCode = 0;

		if (isKeyPressed((byte) 27))
			keyCode = 27;
		else if (isKeyPressed((byte) 29))
			keyCode = 29;
		else if (isKeyPressed((byte) 8))
			keyCode = 8;
		else if (isKeyPressed((byte) 1))
			keyCode = 1;
		else if (isKeyPressed((byte) 6))
			keyCode = 6;
		else if (isKeyPressed((byte) 2))
			keyCode = 2;
		else if (isKeyPressed((byte) 5))
			keyCode = 5;
		else if (isKeyPressed((byte) 16))
			keyCode = 16;
		else if (isKeyPressed((byte) 17))
			keyCode = 17;
		else if (isKeyPressed((byte) 18))
			keyCode = 18;
		else if (isKeyPressed((byte) 19))
			keyCode = 19;
		else if (isKeyPressed((byte) 20))
			keyCode = 20;
		else if (isKeyPressed((byte) 21))
			keyCode = 21;
		else if (isKeyPressed((byte) 22))
			keyCode = 22;
		else if (isKeyPressed((byte) 23))
			keyCode = 23;
		else if (isKeyPressed((byte) 24))
			keyCode = 24;
		else if (isKeyPressed((byte) 25))
			keyCode = 25;
		else if (isKeyPressed((byte) 10))
			keyCode = 10;
		else if (isKeyPressed((byte) 3)) {
			keyCode = 3;
		}
		// A key found while waiting or during loading is dropped, not kept for later.
		if ((keyCode != 0) && (!waiting))
		{
			if (!introShown)
			{
				sequencer.pressKey(keyCode);
			}
		}
	}

	/**
	 * Uses the same priority order as presses, so at most one release is sent per frame; releases
	 * are sent even while paused or waiting.
	 */
	private void handleRelease()
	{
		int keyCode = 0;

		if (isKeyReleased((byte) 27))
			keyCode = 27;
		else if (isKeyReleased((byte) 29))
			keyCode = 29;
		else if (isKeyReleased((byte) 8))
			keyCode = 8;
		else if (isKeyReleased((byte) 1))
			keyCode = 1;
		else if (isKeyReleased((byte) 6))
			keyCode = 6;
		else if (isKeyReleased((byte) 2))
			keyCode = 2;
		else if (isKeyReleased((byte) 5))
			keyCode = 5;
		else if (isKeyReleased((byte) 16))
			keyCode = 16;
		else if (isKeyReleased((byte) 17))
			keyCode = 17;
		else if (isKeyReleased((byte) 18))
			keyCode = 18;
		else if (isKeyReleased((byte) 19))
			keyCode = 19;
		else if (isKeyReleased((byte) 20))
			keyCode = 20;
		else if (isKeyReleased((byte) 21))
			keyCode = 21;
		else if (isKeyReleased((byte) 22))
			keyCode = 22;
		else if (isKeyReleased((byte) 23))
			keyCode = 23;
		else if (isKeyReleased((byte) 24))
			keyCode = 24;
		else if (isKeyReleased((byte) 25)) {
			keyCode = 25;
		}
		if (keyCode != 0)
			sequencer.releaseKey(keyCode);
	}

	/**
	 * Runs once per frame; while loading it does nothing beyond one loading step, afterwards it
	 * tracks size changes, handles input and ticks the sequencer through checkMenu.
	 */
	public final void update()
	{
		setLocked(true);

		setFrameDelay(200);

		setAutoRepeat(true);

		pollKeys();

		if (!started)
		{
			runLoadStep();
			return;
		}

		int width = getWidth();
		int height = getHeight();

		// a size other than the expected one means the screen was rotated
		if ((Game.screenHeight == height) && (Game.screenWidth == width))
		{
			// Back at the expected size after a change: action 2 sets exitRequested, which render
			// turns into the notice or a direct resume.
			if (resizing)
				postAction(2);

			resizing = false;
		}
		else
		{
			// Action 1 is posted only on the first frame at another size. waiting stays set after
			// that until render or the pause notice's key clears it.
			if (!resizing)
			{
				waiting = true;

				postAction(1);
			}

			resizing = true;
			waiting = true;
		}

		// Input is skipped only when introShown, waiting and pauseMenu are all true at once.
		if ((!introShown) || (!waiting) || (!pauseMenu))
		{
			handleInput();

			try
			{
				Thread.sleep(1L);
			}
			catch (Exception _ex)
			{
			}

		}

		// Releases and the sequencer tick run every frame, whatever the input check decided.
		handleRelease();
		checkMenu();
	}

	/**
	 * Ticks the sequencer unless waiting, then, when the game is visible and in play, passes
	 * AudioState.currentMode to the key renderer. Any exception is swallowed, which skips the rest
	 * of this method for the frame without stopping the loop.
	 */
	private void checkMenu()
	{
		try
		{
			if (!started)
				return;
			if (!waiting)
				sequencer.update();

			Displayable dp;
			if ((dp = CricketMidlet.display.getCurrent()) == null)
				return;

			// When the displayable is hidden or the size is off, keys are flushed if
			// AudioState.active and no mode is applied.
			if ((!dp.isShown()) || (resizing))
			{
				if ((AudioState.active))
					engine.keys.flush();

				return;
			}

			if ((sequencer.currentIndex() == 2) || (paused) || (introShown))
				return;

			if (pauseMenu)
				return;

			// Modes -1 and 3 are never passed on.
			if ((!AudioState.active) || (AudioState.currentMode == -1) || (AudioState.currentMode == 3) || (engine.keys.renderer == null))
				return;

			engine.keys.renderer.setMode(AudioState.currentMode);
		}
		catch (Exception _ex)
		{
		}
	}

	/**
	 * Stage 0 clears the whole canvas; the other branch only blanks a band two font heights tall
	 * around the text, e.g. canvasHeight 320 and a 16-pixel font give a band from y 152 to 184.
	 */
	private void drawLoading(Graphics g)
	{
		int width = canvasWidth;
		int height = canvasHeight;

		if (stage == 0)
		{
			g.setFont(font);

			g.setColor(0);

			g.fillRect(0, 0, width, height);

			g.setColor(255, 255, 255);

			String loadingDots = null;

			// Dot count follows the loading step: steps 0, 3 and 6 show three, 1, 4 and 7 four,
			// and all others five.
			switch (Game.pendingCommand)
			{
			case 0:
			case 3:
			case 6:
				loadingDots = "...";
				break;
			case 1:
			case 4:
			case 7:
				loadingDots = "....";
				break;
			case 2:
			case 5:
			case 8:
				loadingDots = ".....";
				break;
			case 9:
				loadingDots = ".....";
				break;
			default:
				loadingDots = ".....";
			}

			// Anchor 17 is HCENTER|TOP, centring the word; the dots use LEFT|TOP at half the
			// word's width right of centre, so they start just after it.
			g.drawString("Loading ", width >> 1, height >> 1, 17);

			g.drawString(new StringBuffer().append(loadingDots).toString(), (width >> 1) + (g.getFont().stringWidth("Loading ") >> 1), height >> 1, 20);
		}
		else
		{
			g.setFont(font);

			g.setColor(0);

			g.fillRect(0, canvasHeight - font.getHeight() >> 1, canvasWidth, font.getHeight() << 1);

			g.setColor(255, 255, 255);

			// Each paint in this branch advances Game.pendingCommand and takes its remainder by
			// Game.pick(1, 10) to choose the dots.
			Game.pendingCommand += 1;

			String loadingDots = null;

			switch (Game.pendingCommand % Game.pick(1, 10))
			{
			case 0:
			case 3:
			case 6:
				loadingDots = "..";
				break;
			case 1:
			case 4:
			case 7:
				loadingDots = "...";
				break;
			case 2:
			case 5:
			case 8:
				loadingDots = "....";
				break;
			case 9:
				loadingDots = "....";
				break;
			default:
				loadingDots = ".....";
			}

			g.drawString("Loading ", canvasWidth >> 1, canvasHeight >> 1, 17);

			g.drawString(new StringBuffer().append(loadingDots).toString(), (canvasWidth >> 1) + (g.getFont().stringWidth("Loading ") >> 1), height >> 1, 20);
		}
	}

	/**
	 * Paints the game or the size message first; the loading screen and the handling of
	 * exitRequested happen only while the size matches.
	 */
	public final void render(Graphics g)
	{
		drawBackground(g);

		if (resizing) {
			return;
		}
		if (introShown)
		{
			drawLoading(g);

			// exitRequested stays set, so the next paint handles it in the branch below.
			if (exitRequested)
			{
				introShown = false;
			}
		}
		else if (exitRequested)
		{
			pauseMenu = false;

			// Slots 1 and 2 always get the notice; slot 0 gets it only from Intro phase 3 on and
			// otherwise resumes straight away. With no current slot (-1) nothing matches and
			// exitRequested stays set for the next paint.
			switch (GameCanvas.getInstance().sequencer.currentIndex())
			{
			case 1:
				pauseMenu = true;
				break;
			case 2:
				pauseMenu = true;
				break;
			case 0:
				if (Intro.getPhase() >= 3)
				{
					pauseMenu = true;
				}
				else
				{
					sequencer.resumeSlot();
					introShown = false;
					exitRequested = false;
					waiting = false;
					paused = false;
				}
				break;
			}

			// The notice keeps the slot paused and waiting set until its key (handleInput).
			if (pauseMenu)
			{
				introShown = false;
				exitRequested = false;
			}
		}
	}

	private void drawBackground(Graphics g)
	{
		if (!started)
			return;

		if (resizing)
		{
			g.setFont(font);

			int step = font.getHeight() + 1;

			g.setColor(255, 255, 255);

			// Width and height come from screenHeight and screenWidth swapped, so the message
			// fills and centres on a canvas whose sides are exchanged; anchor 65 is
			// HCENTER|BASELINE and the second line sits one font height plus a pixel lower.
			g.fillRect(0, 0, Game.screenHeight, Game.screenWidth);

			g.setColor(0);

			g.drawString(Game.texts[102], Game.screenHeight >> 1, Game.screenWidth >> 1, 65);
			g.drawString(Game.texts[103], Game.screenHeight >> 1, (Game.screenWidth >> 1) + step, 65);
		}
		else
		{
			try
			{
				// A failure while painting the current screen is swallowed; the notice below is
				// still drawn.
				Game.screen.paint(g);
			}
			catch (Exception _ex)
			{
			}

			if ((pauseMenu) && (!resizing))
			{
				int width = canvasWidth;
				int height = canvasHeight;

				g.setFont(font);

				g.setColor(0);

				g.fillRect(0, 0, width, height);

				g.setColor(255, 255, 255);

				g.drawString("Press 5 to continue.", width >> 1, height >> 1, 17);
			}
		}
	}

	/**
	 * Ignored before loading ends; render acts on the flag.
	 */
	private static void requestExit()
	{
		if (!started)
			return;

		exitRequested = true;
	}

	/**
	 * When the pause comes from a size change, update has already set waiting, so paused stays
	 * false and only the key flush and the slot pause apply; pausing the slot also stops its
	 * timer.
	 */
	private void pauseGame()
	{
		if (!started)
			return;

		if (!waiting)
			paused = true;

		engine.keys.flush();

		sequencer.pauseSlot();
	}
}
