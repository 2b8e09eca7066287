package unnamed;

import Default.CricketMidlet;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Top-level canvas that drives the game's main loop, initialization sequence,
 * and input/draw dispatch. Extends {@link BaseCanvas}; owns the game instance,
 * screen manager, and the loading-screen state machine.
 */
public class CricketCanvas extends BaseCanvas
{
	/** Owning MIDlet reference. */
	public CricketMidlet midlet = null;

	/** Singleton instance for static access from other classes. */
	public static CricketCanvas instance = null;

	public Display display = null;
	public CricketGame game;
	public ScreenManager screens;

	/** While set, presses are ignored. */
	boolean pending;
	/** True once the one-shot init sequence has completed. */
	static boolean started;
	/** Set while the canvas size differs from the size recorded at start. */
	public static boolean resizing;
	/** Set while the loading splash is shown. */
	public static boolean showLoading;
	/** Set when the screens must be rendered on the next paint. */
	public static boolean paused;
	/** Set when the canvas size has changed. */
	public static boolean needsRedraw;
	/** Current phase: -1 before start, 0 once initialization has begun. */
	public static int phase;
	public static boolean busy = false;
	public static boolean ready;
	public static boolean readyFlag;
	Font font = Font.getFont(Font.FONT_STATIC_TEXT, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	/** Last pointer X coordinate from {@link Input}. */
	public static int curX;
	/** Last pointer Y coordinate from {@link Input}. */
	public static int curY;
	public static int touchState;
	/** Index of the multi-touch slot currently hosting an event. */
	byte eventId;
	/** Per-slot keycode returned by the screen manager on press/release. */
	public int[] keyCodes;
	public int[] eventIds;
	/** Pointer code from the last hit test. */
	public int pointerCode;

	public CricketCanvas(CricketMidlet midlet) {
		super(midlet);
		this.midlet = midlet;
		instance = this;
		pending = false;
		paused = false;
		needsRedraw = false;
		showLoading = true;
		phase = -1;
		CricketGame.pendingCommand = 0;
		keyCodes = new int[2];
		eventIds = new int[2];
	}

	public static CricketCanvas getInstance() {
		return instance;
	}

	public static boolean isRedrawing() {
		return needsRedraw;
	}

	public void startTick() {
		setTicking(true);
		scheduleTick(500);
	}

	/**
	 * Run one step of the initialization sequence. Each call handles exactly
	 * one command, using a static counter as the step. Loading progress is
	 * displayed on screen between steps.
	 */
	public void init() {

		if (phase == 0 && !started) {
			switch (CricketGame.pendingCommand++) {
				case 0:
					Input.setEnabled(true);
					Input.setHold(false);
					ready = readyFlag = true;
					game.start();
					break;
				case 1:
					CricketGame.gameTable = GameTable.create();
					game.title = "Extraaa Innings T20";
					game.statusText = midlet.getAppProperty("MIDlet-Vendor");
					game.version = midlet.getAppProperty("MIDlet-Version");
					break;
				case 2:
					CricketGame.subPhase = 0;
					CricketGame.headerLabels = new String[game.countLines(39938)];
					game.readStrings(39938, CricketGame.headerLabels);

					CricketGame.helpTexts = new String[game.countLines(39939)];
					game.readStrings(39939, CricketGame.helpTexts);

					CricketGame.messages = new String[game.countLines(39940)];
					game.readStrings(39940, CricketGame.messages);

					game.settings.load(18432, null);
					break;
				case 3:
					screens = new ScreenManager();
					screens.setup(3, game);

					TransitionOptions fade = new TransitionOptions();
					fade.fadeIn = true;
					fade.fadeOut = true;
					fade.duration = 30;
					screens.open(0, new LoadScreen(), fade);
					fade = null;
					break;
				case 4:
					screens.open(2, new GameScreen(), null);
					break;
				case 5:
					screens.open(1, new CricketScreen(), null);
					break;
				case 6:
					game.keys.clearKeys();
					break;
				case 7:
					CricketGame.gameTable.clear();
					CricketGame.gameTable.start();
					break;
				case 8:
					if (CricketGame.buttonX == 51)
						ready = true;
					else
						ready = false;
					if (CricketGame.labelY == -1)
						CricketGame.labelY = 21;

					screens.setActive(0, true);
					CricketGame.setForegroundColor(CricketGame.font, -1);
					break;
				case 9:
					pending = false;
					started = true;
					showLoading = false;
					phase = 0;
					break;

				default:
					break;

			}
		} else if (phase == -1 && !started) {
			phase = 0;
			CricketGame.pendingCommand = 0;
			onStart();
		}

	}

	/** Lifecycle hook; instantiates the game and seeds the viewport size. */
	public void handleEvent(int eventId) {
		if (eventId == 0) {
			if (!started) {
				game = new CricketGame();
				CricketGame.screenWidth = this.getWidth();
				CricketGame.screenHeight = this.getHeight();
			}
		} else if (eventId == 1) {
			onShow();
		} else if (eventId == 2) {
			onHide();
		}
		super.handleEvent(eventId);
	}

	/**
	 * Resolve a press to a keycode and a pointer code and forward both to the
	 * screen manager. Ignored while the canvas is not ready.
	 */
	public void handlePress() {
		try {
			// Reset slot, probe hit-test against the current screen.
			keyCodes[eventId] = -1;

			if (pending || showLoading) {
				return;
			}

			keyCodes[eventId] = screens.hitTest(CricketCanvas.curX, CricketCanvas.curY);
			pointerCode = screens.hitCode(CricketCanvas.curX, CricketCanvas.curY);

			System.out.println("keyCode[eventID]   :  " + keyCodes[eventId] + " curX  " + CricketCanvas.curX + "  curY  " + CricketCanvas.curY);
			if (keyCodes[eventId] == -1)
				return;
			else {

				if (this.eventId == 0) {

					screens.pressAt(keyCodes[0], pointerCode);
				}
				pointerCode = -1;
				keyCodes[0] = -1;
				return;
			}
		} catch (Exception e) {
		}
	}

	/** Mirror of {@link #handlePress()} that routes releases instead of presses. */
	public void handleRelease() {
		try {
			keyCodes[eventId] = -1;

			keyCodes[eventId] = screens.hitTest(CricketCanvas.curX, CricketCanvas.curY);
			pointerCode = screens.hitCode(CricketCanvas.curX, CricketCanvas.curY);

			if (keyCodes[eventId] == -1)
				return;
			else {
				if (this.eventId == 0) {
					screens.releaseAt(keyCodes[0], pointerCode);
				}
				pointerCode = -1;
				keyCodes[0] = -1;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Per-tick driver: configures the underlying BaseCanvas scheduler, steps the
	 * init sequence if not started, detects viewport resizes, forwards key
	 * events, and dispatches any pending input event to press/release handlers.
	 */
	public void tick() {
		setPolling(true);
		setInterval(200);
		setSound(true);

		flushFrame();
		if (!started) {

			init();
		} else {
			int w = getWidth();
			int h = getHeight();

			if (CricketGame.screenHeight == h && CricketGame.screenWidth == w) {
				if (resizing) {
					setSizeMode(2);
				}
				resizing = false;
			} else {
				if (!resizing) {
					needsRedraw = true;
					setSizeMode(1);
				}
				resizing = true;
				needsRedraw = true;
			}
			if (!showLoading) {
				try {
					Thread.sleep(1);
				} catch (Exception e) {
				}
			}
			updateSound();
			flushFrame();
			if (Input.hasEvent()) {
				eventId = Input.nextId();
				switch (Input.eventType()) {
					case 1:
						curX = Input.eventX();
						curY = Input.eventY();
						handlePress();
						touchState = 0;
						return;
					case 2:
						curX = Input.eventX();
						curY = Input.eventY();
						handleRelease();
						touchState = 0;
						return;

					case 3:
						curX = Input.eventX();
						curY = Input.eventY();
						handleRelease();
						touchState = 0;
						return;

				}
			}
		}
	}

	/**
	 * While the canvas is shown at its start size, forward the current key
	 * event to the game's key handler; otherwise flush pending keys.
	 */
	public void updateSound() {
		try {
			if (started) {
				Displayable d = CricketMidlet.display.getCurrent();
				if (d == null)
					return;
				if (d.isShown() && !resizing) {
					if (screens.currentIndex() != 2 && !pending && !showLoading) {
						if (InputState.hasEvent && InputState.eventCode != -1 && InputState.eventCode != 3) {
							if (game.keys.handler != null) {
								game.keys.handler.onKey(InputState.eventCode);
							}
						}
					}
				} else if (InputState.hasEvent) {
					game.keys.flush();
				}
			}
		} catch (Exception e) {
		}
	}

	/** Render one frame of the animated "Loading..." splash. */
	public void drawLoading(Graphics g) {
		int cw = getCanvasWidth();
		int ch = getCanvasHeight();
		String text = "";

		if (phase == 0) {
			g.setFont(font);
			g.setColor(0);
			g.fillRect(0, 0, cw, ch);
			g.setColor(255, 255, 255);

			switch (CricketGame.pendingCommand) {
				case 0:
				case 3:
				case 6:
					text = "...";
					break;
				case 1:
				case 4:
				case 7:
					text = "....";
					break;
				case 2:
				case 5:
				case 8:
				case 9:
					text = ".....";
					break;
				default:
					text = ".....";
			}

			g.drawString("Loading ", cw >> 1, ch >> 1, Graphics.HCENTER | Graphics.TOP);
			g.drawString(text + "", (cw >> 1) + (g.getFont().stringWidth("Loading ") >> 1), ch >> 1, Graphics.TOP | Graphics.LEFT);
		} else {
			g.setFont(font);
			g.setColor(0);
			g.fillRect(0, getCanvasHeight() - font.getHeight() >> 1, getCanvasWidth(), font.getHeight() << 1);
			g.setColor(255, 255, 255);
			CricketGame.pendingCommand++;
			switch (CricketGame.pendingCommand % CricketGame.randomInRange(1, 10)) {
				case 0:
				case 3:
				case 6:
					text = "..";
					break;
				case 1:
				case 4:
				case 7:
					text = "...";
					break;
				case 2:
				case 5:
				case 8:
				case 9:
					text = "....";
					break;
				default:
					text = ".....";
			}
			g.drawString("Loading ", getCanvasWidth() >> 1, getCanvasHeight() >> 1, Graphics.HCENTER | Graphics.TOP);
			g.drawString(text + "", (getCanvasWidth() >> 1) + (g.getFont().stringWidth("Loading ") >> 1), ch >> 1, Graphics.TOP | Graphics.LEFT);
		}
	}

	/** Entry point for painting — renders the game and, when appropriate, the splash. */
	public void paintAll(Graphics g) {

		paintGame(g);

		if (!resizing) {
			if (showLoading) {
				drawLoading(g);

				if (paused)
					showLoading = false;
			} else {
				if (paused) {
					screens.render(g);
					showLoading = false;
					paused = false;
					needsRedraw = false;
					pending = false;
					return;
				}
			}
		}
	}

	/**
	 * Game-state painter. While the canvas size differs from the start size,
	 * draws two notice lines; otherwise paints the game screen and all screens.
	 */
	public void paintGame(Graphics g) {
		if (started) {
			if (resizing) {
				g.setFont(font);
				int h = font.getHeight() + 1;
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, CricketGame.screenHeight, CricketGame.screenWidth);
				g.setColor(0);
				g.drawString(CricketGame.headerLabels[102], CricketGame.screenHeight >> 1, CricketGame.screenWidth >> 1, Graphics.HCENTER | Graphics.BASELINE);
				g.drawString(CricketGame.headerLabels[103], CricketGame.screenHeight >> 1, (CricketGame.screenWidth >> 1) + h, Graphics.HCENTER | Graphics.BASELINE);
			} else {
				try {
					CricketGame.screen.paint(g);

					screens.renderAll(g);
				} catch (Exception e) {
				}
			}
		}
	}

	/** Lifecycle hook for event 2: requests a render of the screens on the next paint. */
	public void onHide() {
		if (started) {

			paused = true;
		}
	}

	/**
	 * Lifecycle hook for event 1: blocks presses unless the size has changed,
	 * flushes pending keys and pauses all screens.
	 */
	public void onShow() {
		if (started) {
			if (!needsRedraw)
				pending = true;
			game.keys.flush();
			screens.pauseAll();
		}
	}
}
