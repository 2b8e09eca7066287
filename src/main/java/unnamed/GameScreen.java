package unnamed;

public final class GameScreen extends BaseScreen {
	public Game display;
	public boolean batting;
	public static boolean paused;
	public boolean flushPending = false;
	public static boolean fastMode;
	public int frame;
	public int pendingFrames;
	public static float gameSpeed;
	public static boolean isAlternate;
	public static boolean showBoundaryHint;
	public static int gameMode;
	public boolean flipped = false;
	public int runLimit = 0;
	public int inningCount = 0;
	public int inningOffset = 0;
	public int extraInnings = 0;
	public boolean finished = false;
	public int panelWidth;
	public int nextCelebration;
	public int milestoneBatter;
	public boolean decisionShown = false;
    public boolean pickRandomly = false;
	public byte paletteLabels;
	public boolean dirty;
	public boolean inBattle;
	public boolean dialogOpen;
	public boolean disabled;
	public boolean battingFirst;
	public boolean active;
	public boolean returnToGame;
	public short currentShot = -1;
	public short currentCreditsEntry = -1;
	public static Layouts menu;
	public static Inventory overlay;
	public Rect ballMeter;
	public Rect ballMeterBg;
	public static Controller game;
	/** The controller and the per-ball stats under the names parts of this screen use for them. */
	public static Controller match, play, errors;
	public static Inventory scoreboardLayer;
	/** The fielders' spots of the field set in use, {x, y, z} each, and its number (LevelLoader). */
	public int[][] spawnTable;
	public static int fieldLayout;
	public Sprite2 batterSprite;
	public static Sprite2 messenger;
	public static boolean altStripLoaded = false;
	public Sprite2 bowlerSprite;
	public static Sprite2 speedMeterBadge;
	public Sprite2 bodyBuffer;
	public Sprite2 messageBuffer;
	public Sprite2 decisionLabels;
	public int[] deliverySequence;
	public int gridWidth;
	public int highlightCell;
	public int phase;
	public int animFrame;
	public Background camera;
	public BowlerAnimator bowlerAnim;
	public Vec2 bottomSprite;
	public Vec2 endPoint;
	public Vec2 centerSprite;
	public byte[] messageBytes;
	public byte[] imageData;
	public static Rect overlayRect;
	public Point slidePos;
	public int imageSize;
	public long visibleTime;
	public long waitTimer = 0L;
	public long slideTime;
	public Rect messageBox;
	public long blinkTime;
	public Point cursor;
	public ImageSet playerImages;
	public ImageSet buttonAnimator;
	public int cursorIndex = 0;
	public int optionIndex1 = 1;
	public int fireButtonIndex = 2;
	public int jumpButtonIndex = 3;
	public int guardButtonIndex = 4;
	public int cancelButtonIndex = 5;
    public int outcomeInAnim = 2;
    public int outcomeAltInAnim = 3;
    public int outcomeSuccessAnim = 4;
    public int outcomeFailAnim = 5;
    public int leftHand = 0;
    public int rightHand = 1;
    public int leftHandAlt = 2;
    public int rightHandAlt = 3;
    public int coin = 4;
    public int coinAlt = 5;
	public boolean awaitingInput = false;
	public ImageSet decisionAnimations;
	public ImageSet iconImages;
	public ImageSet scoreImages;
	public ImageSet detailLayer;
	public int decisionAnim;
	public int overlayIndex;
	public Point2 dragStart;
	public Point decisionPosition;
	public ImageSet hudLayer;
	public Point anchor;
	public int labelCount;
	public float gravity;
	public float power;
	public static int currentState;
	public int previousGameState;
	public int pendingState;
    /**
     * Index into menu.rows and the key for row and slot lookups. It also picks the option pair in
     * drawScoreButtons and the row limit in drawSummary.
     */
    /**
     * -1 while playing; any other value is the menu screen that receives keys.
     */
	public static int currentScreen;
	public int previousScreen;
	public OptionGroup lighting;
	public float alpha;
	public boolean hitTarget;
	public boolean altInput;
	public boolean overActive;
	public boolean playerBatting;
	public boolean messageShown;
	public boolean messageAnimating;
    public boolean resumeAvailable;
	public static boolean frozen;
	public Rect panelRect;
	public boolean clamped;
	public int[] matchTeams;
	public int[] groupTeams;
	public Scoreboard soundPlayer;
	public long blinkTimer = 0L;
	public boolean messageCentred = false;
	public String shotTextBuf;
	/**
	 * Holds a y coordinate, not a count: the top of the first scorecard row, set by drawSummary.
	 */
	public int itemCount;
	/**
	 * Used as the x position of the player name column and as the left start when measuring names
	 * in truncateText.
	 */
	public int maxRows = 19;
	/**
	 * Distance of the rightmost scorecard column from the right edge.
	 */
	public int indexX = 10;
	/**
	 * Horizontal offset of the scroll arrows and a small downward nudge for them.
	 */
	public int gap = 2;
	/**
	 * Height in pixels between the team bar and the footer, set by drawSummary.
	 */
	public int iconSize;
	/**
	 * Number of scorecard rows shown. It is set by drawSummary and is also the length of the
	 * bowler order array.
	 */
	public int ballsBowled;
	/**
	 * First scorecard entry shown; the scroll arrows in drawSummary depend on it.
	 */
	public int ballsRemaining;
	public int messageX = 0;
	public int messageX2 = 0;
	public int listX;
	public int listY;
	/**
	 * Shared pen position, overwritten by drawScoreButtons and drawTwoColumnMenu on every call.
	 */
	public int textX;
	public int textY;
	public int labelWidth;
	public Rect plateRect;

	/** The holder (Game) under the name the state-machine part of this class uses for it. */
	static final class GameCanvas extends Game {}

	/** Keeps the per-ball statistics of the current innings. */
	public final class Inventory {
		public InningsStats cache, sheet;
		public int lastStriker;
		public int firstTeam;
		public int firstPlayer;
		public int secondTeam;
		public int secondPlayer;
		public int awardTeam;
		public int awardPlayer;
		public int tournamentAwardTeam;
		public int tournamentAwardPlayer;
		public boolean dirty;

		{
			sheet = cache = new InningsStats();
			// These four start at -1 only once, here. clear() resets just the award picks,
			// lastStriker and dirty.
			firstTeam = -1;
			firstPlayer = -1;
			secondTeam = -1;
			secondPlayer = -1;
			clear();
		}

		public final void clear() {
			cache.reset();
			lastStriker = -1;
			awardTeam = -1;
			awardPlayer = -1;
			tournamentAwardTeam = -1;
			tournamentAwardPlayer = -1;
			dirty = false;
		}

		/**
		 * If either team is -1, nothing changes. Otherwise the stats are rebuilt for 11 batters,
		 * with one bowler slot for each player holding role 2 in the bowling side.
		 */
		public final void applyPair(int battingTeam, int bowlingTeam) {
			if (battingTeam != -1 && bowlingTeam != -1) {
				cache.clear();
				clear();
				cache.playerCount = 11;
				// Team 0 players are read through Game.battingOrder, while team 1 players are read
				// by plain index.
				if (bowlingTeam == Game.playerTeam) {
					for (int k = 10; k >= 0; k--) {
						if (Game.squads.teams[0].players[Game.battingOrder[k]].hasRole(2)) {
							cache.bowlerCount++;
						}
					}
				} else {
					for (int k = 10; k >= 0; k--) {
						if (Game.squads.teams[1].players[k].hasRole(2)) {
							cache.bowlerCount++;
						}
					}
				}
				cache.allocate(cache.playerCount, cache.bowlerCount);
				for (int k = cache.playerCount - 1; k >= 0; k--) {
					cache.batters[k].nameIndex = k;
				}
				// When the player's team bats, the batter slots follow Game.battingOrder and the
				// bowler slots take the opponent's role-2 players, scanned from index 10 down.
				if (battingTeam == Game.playerTeam) {
					for (int k = cache.playerCount - 1; k >= 0; k--) {
						cache.batters[k].nameIndex = Game.battingOrder[k];
					}
					int filled = 0;
					for (int k = 10; k >= 0 && filled < cache.bowlerCount; k--) {
						int player = k;
						if (Game.squads.teams[1].players[player].hasRole(2)) {
							cache.bowlers[filled++].nameIndex = player;
						}
					}
				}
				// When the player's team bowls, the bowler slots hold battingOrder entries and the
				// batter slots keep plain indices 0..10.
				if (bowlingTeam == Game.playerTeam) {
					int filled = 0;
					for (int k = 10; k >= 0 && filled < cache.bowlerCount; k--) {
						int player = k;
						if (Game.squads.teams[0].players[Game.battingOrder[player]].hasRole(2)) {
							cache.bowlers[filled++].nameIndex = Game.battingOrder[player];
						}
					}
					for (int k = cache.playerCount - 1; k >= 0; k--) {
						cache.batters[k].nameIndex = k;
					}
				}
				cache.striker = 0;
				cache.nonStriker = 1;
				cache.bowler = 0;
				// In match type 2 the striker is chosen at random up to the wicket count, and the
				// non-striker goes one past the wickets already fallen.
				if (Game.selectedIndex == 2) {
					cache.striker = Game.random(0, GameScreen.game.match.wickets);
					for (int k = 0; k < GameScreen.game.match.wickets; k++) {
						if (k != cache.striker) {
							GameScreen.game.match.outBatter = k;
						}
					}
					cache.nonStriker = GameScreen.game.match.wickets + 1;
					cache.bowler = 0;
					GameScreen.game.match.wickets = GameScreen.game.match.wickets;
					GameScreen.game.match.striker = cache.striker;
					GameScreen.game.match.nonStriker = cache.nonStriker;
				}
			}
		}

		public final void applyTriple(int striker, int nonStriker, int bowler) {
			// This is ignored unless the match is active and all three indices are set. It is also
			// ignored while flag 2048 or 4096 is raised.
			if (GameScreen.game.match.active && striker != -1 && nonStriker != -1 && bowler != -1) {
				if (!GameScreen.game.match.hasFlag(2048) && !GameScreen.game.match.hasFlag(4096)) {
					cache.striker = striker;
					cache.nonStriker = nonStriker;
					cache.bowler = bowler;
				}
			}
		}

		public final int getSize() {
			return cache.bowlerCount;
		}

		/**
		 * Records one ball. The dirty flag blocks a second call until clear(), so a repeated event
		 * for the same ball is not counted twice.
		 */
		public final void applyMove(int runs, int striker, int nonStriker, int bowler) {
			if (GameScreen.game.match.active && striker != -1 && nonStriker != -1 && bowler != -1) {
				if (!dirty) {
					dirty = true;
					cache.striker = striker;
					cache.nonStriker = nonStriker;
					cache.bowler = bowler;
					boolean wicket = false;
					int outBatter = GameScreen.game.match.outBatter;
					cache.previousRuns = cache.runs;
					cache.runs += runs;
					cache.batters[cache.striker].balls++;
					cache.batters[cache.striker].previousRuns = cache.batters[cache.striker].runs;
					cache.batters[cache.striker].runs += runs;
					lastStriker = cache.striker;
					// Only one of these branches applies, so a ball that sets a four or six flag
					// never records a dismissal.
					if (GameScreen.game.match.hasFlag(256)) {
						cache.batters[cache.striker].fours++;
					} else if (GameScreen.game.match.hasFlag(512)) {
						cache.batters[cache.striker].sixes++;
					} else if (outBatter != -1) {
						// dismissal codes
						if (GameScreen.game.match.hasFlag(2)) {
							cache.batters[outBatter].dismissal = 109;
							wicket = true;
						} else if (GameScreen.game.match.hasFlag(4)) {
							cache.batters[outBatter].dismissal = 110;
							wicket = true;
						} else if (GameScreen.game.match.hasFlag(8)) {
							cache.batters[outBatter].dismissal = 111;
							wicket = true;
						} else if (GameScreen.game.match.hasFlag(16)) {
							cache.batters[outBatter].dismissal = 112;
							wicket = true;
						} else if (GameScreen.game.match.hasFlag(32)) {
							cache.batters[outBatter].dismissal = 113;
							wicket = true;
						}
					}
					// Ball and run totals are added first and then taken back for wides and
					// no-balls. A wide after 1 run leaves team balls unchanged, extras +1, bowler
					// runs +1, and the striker's runs back where they were.
					cache.balls++;
					cache.bowlers[cache.bowler].balls++;
					cache.bowlers[cache.bowler].runs += runs;
					if (GameScreen.game.match.hasFlag(64)) {
						cache.balls--;
						cache.extras++;
						cache.bowlers[cache.bowler].balls--;
						cache.bowlers[cache.bowler].wides++;
						cache.batters[cache.striker].balls--;
						cache.batters[cache.striker].runs--;
					} else if (GameScreen.game.match.hasFlag(128)) {
						cache.balls--;
						cache.extras++;
						cache.bowlers[cache.bowler].balls--;
						cache.bowlers[cache.bowler].noBalls++;
						cache.batters[cache.striker].balls--;
						cache.batters[cache.striker].runs--;
					} else if (GameScreen.game.match.byeCalled) {
						// A bye counts in the total and the extras, not to the striker or the bowler.
						cache.extras += runs;
						cache.bowlers[cache.bowler].runs -= runs;
						cache.batters[cache.striker].runs -= runs;
					} else if (GameScreen.game.match.hasFlag(8192)) {
						cache.bowlers[cache.bowler].dotBalls++;
					}
					GameScreen.this.updateFastMode(runs, wicket);
					if (wicket) {
						// The team wicket always counts. A flag-8 dismissal does not credit the
						// bowler and breaks the bowler's streak.
						cache.wickets++;
						if (!GameScreen.game.match.hasFlag(8)) {
							cache.bowlers[cache.bowler].wickets++;
							cache.bowlers[cache.bowler].wicketStreak++;
						} else {
							cache.bowlers[cache.bowler].wicketStreak = 0;
						}
					} else {
						cache.bowlers[cache.bowler].wicketStreak = 0;
					}
					// Three wicket balls in a row by one bowler raise flag 16384, and then the
					// streak restarts at zero.
					if (cache.bowlers[cache.bowler].wicketStreak == 3) {
						GameScreen.game.match.setFlag(16384);
						cache.bowlers[cache.bowler].wicketStreak = 0;
					}
					// Batter and bowler changes are skipped while flag 2048 or 4096 is raised.
					if (!GameScreen.game.match.hasFlag(2048) && !GameScreen.game.match.hasFlag(4096)) {
						if (wicket) {
							int next = outBatter;
							int skipped = 0;
							int partner;
							// The partner is whichever batter was not dismissed and stays at the
							// crease.
							if (outBatter == cache.striker) {
								partner = cache.nonStriker;
							} else {
								partner = cache.striker;
							}
							// next batter still waiting to bat
							for (; cache.batters[next].dismissal != 108 || next == partner; next++) {}
							// The new striker is set only when the scan stays within the 11
							// batters.
							if (next < 11) {
								GameScreen.game.match.striker = next;
								GameScreen.game.match.nonStriker = partner;
							}
						}
						if (GameScreen.game.controlMode == 0 && GameScreen.game.match.hasFlag(1024)) {
							boolean found = false;
							int pos = cache.bowler + 1;
							// This is the per-bowler over limit: overs*2/10, so 20 overs gives 4
							// and 5 overs gives 1.
							int maxOvers = Game.totalOvers * 2 / 10;
							int attempts = 0;
							while (!found) {
								attempts++;
								// The search wraps to slot 0 at the end of the filled bowler slots
								// or at an unassigned slot.
								if (pos >= cache.bowlerCount || cache.bowlers[pos].nameIndex == -1) {
									pos = 0;
								}
								if (cache.bowlers[pos].balls / GameScreen.game.match.ballsPerOver < maxOvers) {
									found = true;
								}
								// The attempt cap ends the search after bowlerCount tries, even if
								// every bowler is at the limit.
								if (attempts >= cache.bowlerCount) {
									found = true;
								}
							}
							GameScreen.game.match.bowler = pos;
							GameScreen.this.finished = false;
						}
					}
					// The last run is not adjusted on screens 27, 28 and 29.
					if (GameScreen.currentScreen != 27 && GameScreen.currentScreen != 28 && GameScreen.currentScreen != 29) {
						Scoreboard.adjustLastRun(runs);
					}
					GameScreen.this.soundPlayer.lastTime = Controller.clock.time;
				}
			}
		}
	}

	/** Follows the ball with two trail cameras. */
	public final class BowlerAnimator {
		public Background cameraA;
		public Background cameraB;
		public OptionGroup bounds;
		public Vec2 startPos;
		public Vec2 endPos;
		public float zoom;
		public float alpha;
		public int targetCount;
		public boolean visible;

		{
			cameraA = new Background();
			cameraB = new Background();
			bounds = new OptionGroup();
			startPos = new Vec2();
			endPos = new Vec2();
			reset();
		}

		public final void reset() {
			cameraA.reset();
			cameraB.reset();
			zoom = 0.0F;
			alpha = 0.0F;
			visible = true;
		}

		private void computeBounds() {
			// Bounds are recomputed on every draw because they depend on the live ball speed,
			// position and view facing.
			bounds.power = OptionGroup.fromLength(GameScreen.this.labelCount, GameScreen.game.view.facing);
			bounds.yaw = OptionGroup.fromFrame(GameScreen.this.hudLayer.getFrame(2), GameScreen.game.view.facing);
			bounds.timeScale = OptionGroup.fromPosition(GameScreen.game.ball.speed(), GameScreen.game.ball.position().y, GameScreen.game.view.facing);
			bounds.pitch = OptionGroup.angleFor(bounds.timeScale);
			bounds.ready = true;
		}

		public final void draw(Background bg) {
			computeBounds();
			Object shadow = null;
			Point2 target = GameScreen.game.ball.position();
			// The end point always tracks the current ball position, not the 'to' point given to
			// setup.
			endPos.set(target.x, target.y);
			bg.launch(startPos, endPos, zoom, 0.0F, bounds);
			bg.setAlpha(alpha);
			bg.active = true;
			bg.update(true);
		}

		public final void setup(Vec2 from, Vec2 to, OptionGroup boundsGroup, Controller.Metrics metric, int targetZ) {
			startPos.set(from);
			endPos.set(to);
			targetCount = targetZ;
			bounds.set(boundsGroup);
			cameraA.configure(2, 2, 1, 1);
			zoom = metric.velocity.z;
			alpha = metric.alpha;
			draw(cameraA);
			cameraB.configure(3, 3, 1, 1);
			draw(cameraB);
			cameraB.setColors(0xFF0000FF, 0, 0xFFFFFF00);
			// The shot display is skipped on screens 27 to 29 and in state 10.
			if (GameScreen.currentScreen != 27 && GameScreen.currentScreen != 28 && GameScreen.currentScreen != 29 && GameScreen.currentState != 10) {
				GameScreen.this.soundPlayer.showShot(from, to, zoom);
			}
		}

		public final void drawSelf() {
			computeBounds();
			if (visible) {
				draw(cameraA);
				// Steps of 0.1 are painted until z reaches targetCount, so the full trail appears
				// in a single frame.
				while (cameraA.point.z > targetCount) {
					cameraA.step(0.1F);
					cameraA.paint(Game.graphics);
				}
			}
			cameraB.follow(bounds.yaw);
			// cameraB stops moving once the game is over but is still painted.
			if (!GameScreen.frozen) {
				cameraB.step(0.1F);
			}
			cameraB.paint(Game.graphics);
			// When cameraB passes below the target, it is launched again from the current ball
			// position.
			if (cameraB.point.z < targetCount) {
				draw(cameraB);
			}
		}
	}

	public GameScreen() {
		int[] columnOffsets = new int[15];
		columnOffsets[1] = 9;
		columnOffsets[2] = 18;
		columnOffsets[3] = 27;
		columnOffsets[4] = 36;
		columnOffsets[6] = 9;
		columnOffsets[7] = 18;
		columnOffsets[8] = 27;
		columnOffsets[9] = 36;
		columnOffsets[11] = 5;
		columnOffsets[12] = 10;
		columnOffsets[13] = 15;
		columnOffsets[14] = 20;
		int[] rowOffsets = new int[15];
		rowOffsets[5] = 32;
		rowOffsets[6] = 32;
		rowOffsets[7] = 32;
		rowOffsets[8] = 32;
		rowOffsets[9] = 32;
		rowOffsets[10] = 41;
		rowOffsets[11] = 41;
		rowOffsets[12] = 41;
		rowOffsets[13] = 41;
		rowOffsets[14] = 41;
		int[] columnWidths = {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 5, 5, 5, 5, 5};
		int[] rowHeights = {32, 32, 32, 32, 32, 9, 9, 9, 9, 9, 5, 5, 5, 5, 5};
		labelWidth = 0;
		plateRect = null;
		config.repeat = true;
		// display must be set before any ImageSet or the Controller is built, because they all
		// receive it.
		display = (Game) BaseScreen.getGame();
		config.interval = 30L;
		menu = new Layouts();
		scoreboardLayer = overlay = new Inventory();
		ballMeter = new Rect();
		ballMeterBg = new Rect();
		camera = new Background();
		bowlerAnim = new BowlerAnimator();
		new Initializer();
		bottomSprite = new Vec2();
		endPoint = new Vec2();
		centerSprite = new Vec2();
		panelRect = new Rect();
		batterSprite = new Sprite2();
		messenger = new Sprite2();
		bowlerSprite = new Sprite2();
		speedMeterBadge = new Sprite2();
		messageBuffer = new Sprite2();
		decisionLabels = new Sprite2();
		slidePos = new Point2();
		overlayRect = new Rect();
		cursor = new Point2();
		playerImages = new ImageSet(display);
		buttonAnimator = new ImageSet(display);
		detailLayer = new ImageSet(display);
		new Rect();
		scoreImages = new ImageSet(display);
		bodyBuffer = new Sprite2();
		decisionAnimations = new ImageSet(display);
		dragStart = new Point2();
		decisionPosition = new Point2();
		iconImages = new ImageSet(display);
		hudLayer = new ImageSet(display);
		anchor = new Point2();
		lighting = new OptionGroup();
		match = play = errors = game = new Controller(display, this);
		panelRect.set(52, 66, 72, 56);
		// The viewport height leaves out the soft-key bar.
		display.setViewport(Game.width, Game.height - Game.softKeys.getHeight());
		messageBox = new Rect();
		dialogOpen = false;
		matchTeams = new int[4];
		soundPlayer = new Scoreboard(this);
	}

	public final void clearBuffers(boolean suspend) {
		// Loader.resuming is set before the early return so that a later loadBuffers can see it.
		if (suspend) {
			unnamed.GameCanvas.introShown = true;
		}
		// While loading and not suspending, nothing is released; only a repaint is requested.
		if (unnamed.GameCanvas.isWaiting() && !suspend) {
			Game.canvas.repaint();
			return;
		}
		batterSprite.release();
		messenger.release();
		bowlerSprite.release();
		speedMeterBadge.release();
		bodyBuffer.release();
		messageBuffer.release();
		decisionLabels.release();
		display.input.reset();
		// On suspend the image sets are kept for resume(). A full release also empties the
		// resource cache.
		if (suspend) {
			detailLayer.suspend();
			decisionAnimations.suspend();
			iconImages.suspend();
			hudLayer.suspend();
			playerImages.suspend();
			buttonAnimator.suspend();
			scoreImages.suspend();
		} else {
			menu.clear();
			detailLayer.release();
			decisionAnimations.release();
			iconImages.release();
			hudLayer.release();
			playerImages.release();
			buttonAnimator.release();
			scoreImages.release();
		}
		game.unload(suspend);
	}

	public final void loadBuffers(boolean resume) {
		// While loading and not resuming, no resources are loaded. Only the state advances and the
		// first screen is opened.
		if (unnamed.GameCanvas.isWaiting() && !resume) {
			if (currentState == 0) {
				resetInput2();
				// With flag 2048 the innings opens on menu state 10, with offset 4 when the
				// player's team bats and 0 otherwise. Without it, play goes to state 1.
				if (game.match.hasFlag(2048)) {
					if (game.match.battingTeam == Game.playerTeam) {
						phase = 4;
					} else {
						phase = 0;
					}
					animFrame = 0;
					setState(10);
				} else {
					setState(1);
				}
			}
			// The first screen opens only when none is shown, no resume is under way, no
			// pendingData is waiting, and the state is not 0 or 10.
			if (currentScreen == -1 && !unnamed.GameCanvas.introShown && messageBytes == null) {
				switch (currentState) {
					case 0:
					case 10:
						break;
					default:
						showScreen(0, true);
						break;
				}
			}
			Game.canvas.repaint();
			return;
		}
		batterSprite.load(27648, null);
		if (!altStripLoaded) {
			messenger.load(27649, null);
		} else {
			messenger.load(27650, null);
		}
		bowlerSprite.load(32768, null);
		speedMeterBadge.load(33792, null);
		bodyBuffer.load(3074, null);
		decisionLabels.load(16386, null);
		messageBuffer.load(45057, null);
		// On resume, each set is restored from the second id of its pair. The ball frames are
		// always reloaded in full.
		if (resume) {
			playerImages.resume(14337);
			int[] ballFrameIds = {4098, 4097};
			IdList ballIds = new IdList(ballFrameIds);
			buttonAnimator.load(ballIds);
			detailLayer.resume(44033);
			decisionAnimations.resume(16385);
			iconImages.resume(45057);
			hudLayer.resume(3073);
			scoreImages.resume(7169);
		} else {
			if (this.display.ready) {
				if (Game.selectedIndex == 0) {
					isAlternate = SaveManager.slotFlags[0];
				} else if (Game.selectedIndex == 1) {
					isAlternate = SaveManager.slotFlags[1];
				}
			}
			scoreImages.load(7168, 7169);
			playerImages.load(14336, 14337);
			int[] ballFrameIds = {4098, 4097};
			IdList ballIds = new IdList(ballFrameIds);
			buttonAnimator.load(ballIds);
			// Only a fresh load reads map 4096 after the two ball frames.
			buttonAnimator.loadMap(4096);
			detailLayer.load(44032, 44033);
			decisionAnimations.load(16384, 16385);
			iconImages.load(45056, 45057);
			hudLayer.load(3072, 3073);
		}
		game.load(resume);
		if (!resume) {
			startNextPhase();
		} else {
			if (currentState == 0) {
				resetInput2();
				if (game.match.hasFlag(2048)) {
					if (game.match.battingTeam == Game.playerTeam) {
						phase = 4;
					} else {
						phase = 0;
					}
					animFrame = 0;
					setState(10);
				} else {
					setState(1);
				}
			}
			if (currentScreen == -1 && !unnamed.GameCanvas.introShown && messageBytes == null) {
				switch (currentState) {
					case 0:
					case 10:
						break;
					default:
						showScreen(0, true);
						break;
				}
			}
		}
		Game.canvas.repaint();
		// With flag 2048 the team order passed to setupInnings is swapped.
		if (game.match.hasFlag(2048)) {
			setScrollSpeeds(game.match.bowlingTeam, game.match.battingTeam);
		} else {
			setScrollSpeeds(game.match.battingTeam, game.match.bowlingTeam);
		}
		// This is cleared last because the state and screen checks above read it.
		unnamed.GameCanvas.introShown = false;
		unnamed.GameCanvas.getInstance().clearKeys();
	}

    /**
     * This runs once per frame. It advances the timer, runs the play state machine, then draws and
     * handles any open screen on top.
     */
    public final void update() {
        float deltaSeconds = 0.0F;
        float stateSeconds = 0.0F;
        long deltaMillis = 0L;
        int ticked = 0;
        // The timer ticks once per frame while the game runs. When frozen, the delta values stay 0
        // here, so the states below do not advance time.
        if (!frozen) {
            GameCanvas.timer.update();
            stateSeconds = GameCanvas.timer.totalSec;
            deltaSeconds = GameCanvas.timer.elapsedSec;
            deltaMillis = GameCanvas.timer.elapsedMs;
            ticked = 1;
        }
        if (playerBatting && currentScreen == 8) {
            // The marker is drawn twice at 10 px above the bowler position. The second copy starts
            // at half the screen width and uses transform 1.
            int markerY = match.bowler.animations.getPosition(match.bowler.currentAnim).y - 10;
            GameCanvas.graphics.drawRegion(match.bowler.animations.frames[0], 0, markerY, 0, 0, match.bowler.animations.frames[0].width, match.bowler.animations.frames[0].height, 0, 0);
            GameCanvas.graphics.drawRegion(match.bowler.animations.frames[0], GameCanvas.screenWidth >> 1, markerY, 0, 0, match.bowler.animations.frames[0].width, match.bowler.animations.frames[0].height, 1, 0);
        }
        switch (currentState) {
            case 0:
                batting = false;
                currentShot = -1;
                currentCreditsEntry = -1;
                // Practice runs for code 10 taken from isRelease, or from currentInput once the
                // mode has changed and the slide has come in, so that state 10 is set up (how to
                // play's steps for this innings) before it is drawn.
                if (!overActive && previousGameState == 10 || overActive && altInput && pendingState == 10) {
                    updateFrame(deltaSeconds, deltaMillis);
                } else {
                    if (playerBatting) {
                        drawView(0);
                    } else {
                        drawView(1);
                        drawDecisionLabel();
                    }
                    drawOverlay(deltaMillis);
                }
                // Without a mode change, the start prompt waits until the state has run for 0.5 s.
                if (!overActive && !(stateSeconds >= 0.5F)) {
                    break;
                }
                tickPlayerInput();
                break;
            case 1:
                batting = false;
                if (!GameCanvas.paused) {
                    match.update(0, deltaSeconds, deltaMillis);
                    if (match.play.phase == 5) {
                        if (match.play.animations.getFrame(5) == 1) {
                            match.play.animations.active = false;
                        }
                    } else if (match.play.phase == 1 && match.play.animations.getFrame(1) == 1) {
                        match.play.animations.active = false;
                    }
                    // The run-up advances only under control mode 0 or auto play, and never while
                    // frozen.
                    if ((match.controlMode == 0 || match.autoPlay) && !frozen) {
                        match.runUp.update();
                    }
                }
                match.bowler.update();
                match.drawPlayers(0);
                drawOverlay(deltaMillis);
                if (match.runUp.complete) {
                    setState(2);
                }
                break;
            case 2:
                match.update(0, deltaSeconds, deltaMillis);
                match.bowler.update();
                match.drawPlayers(0);
                if (!GameCanvas.paused) {
                    if (!frozen) {
                        hudLayer.update(deltaMillis, 0);
                    }
                    hudLayer.draw(0);
                    bowlerAnim.drawSelf();
                    if (hudLayer.isFinished(0)) {
                        setState(3);
                    }
                }
                drawOverlay(deltaMillis);
                break;
            case 3:
                match.update(0, deltaSeconds, deltaMillis);
                match.bowler.update();
                match.drawPlayers(0);
                if (!GameCanvas.paused) {
                    if (!frozen) {
                        hudLayer.update(deltaMillis, 1);
                    }
                    hudLayer.draw(1);
                    if (!frozen) {
                        if (hudLayer.isFinished(1)) {
                            labelCount++;
                            // better players need fewer loops before the intro moves on
                            int skill = GameCanvas.squads.teams[GameCanvas.teamIndex(1, currentState)].players[Controller.battingOrder.batters[Controller.battingOrder.striker].nameIndex].skill;
                            // The count runs 1, 2, … and drops to 0 once it exceeds 4 - skill, so
                            // it stays within 0..4-skill. With skill 2 it cycles 1, 2, 0, 1, 2, 0.
                            // introConfig.loops is only matched when it lies in that range.
                            if (labelCount > 4 - skill) {
                                labelCount = 0;
                            }
                            hudLayer.restart(1, 0, anchor.x, anchor.y);
                        }
                        // The computer (control mode 0 or auto play) stops the meter while its
                        // animation is still active. Clearing active below means the deadline is
                        // set once, 0.5 s after the matching loop.
                        if (hudLayer.active && (game.controlMode == 0 || game.autoPlay) && labelCount == lighting.loops) {
                            alpha = stateSeconds + 0.5F;
                            hudLayer.active = false;
                        }
                        if (stateSeconds >= alpha) {
                            setState(4);
                        }
                    }
                    bowlerAnim.drawSelf();
                }
                drawOverlay(deltaMillis);
                break;
            case 4:
                match.update(0, deltaSeconds, deltaMillis);
                match.bowler.update();
                match.drawPlayers(0);
                if (!GameCanvas.paused) {
                    hudLayer.update(deltaMillis, 2);
                    hudLayer.draw(2);
                    drawSpeedUnit();
                    if (!frozen) {
                        if (hudLayer.isFinished(2)) {
                            hudLayer.restart(2, 0, anchor.x, anchor.y);
                        }
                        // As in state 3; here the trigger is the animation reaching
                        // introConfig.finalFrame instead of a loop count.
                        if (hudLayer.active && (game.controlMode == 0 || game.autoPlay) && hudLayer.getFrame(2) == lighting.finalFrame) {
                            alpha = stateSeconds + 0.5F;
                            hudLayer.active = false;
                        }
                        if (stateSeconds >= alpha) {
                            setState(5);
                        }
                    }
                    bowlerAnim.drawSelf();
                }
                drawOverlay(deltaMillis);
                break;
            case 5:
                match.update(0, deltaSeconds, deltaMillis);
                match.bowler.update();
                match.drawPlayers(0);
                if (!GameCanvas.paused) {
                    hudLayer.draw(2);
                    drawSpeedUnit();
                    // The play resumes only after every umpire signal has finished. It then moves
                    // on once settled.
                    if (match.umpire.signalsPending == 0) {
                        match.play.animations.active = true;
                        if (match.play.isSettled()) {
                            setState(6);
                        }
                    }
                }
                drawOverlay(deltaMillis);
                break;
            case 6:
                {
                    int nextState = -1;
                    if (playerBatting) {
                        if (match.reviewAvailable && match.getResult() != 7) {
                            if (game.reviewTouchEnabled && (Controller.isTouched(panelRect) || camera.confirmed)) {
                                launchShot();
                                camera.configure(2, 2, 1, 1);
                                playerBatting = false;
                                resetCamera();
                                match.hidePanel(3);
                                match.hidePanel(4);
                                match.beginReview();
                                match.reviewStarted = true;
                            }
                        } else if ((Controller.autoReview || game.getResult() == 7) && camera.confirmed || game.skipEnabled && game.skipKey.isPressed()) {
                            if (!match.play.ballLive) {
                                match.play.start(0);
                            } else if (match.play.isSettled()) {
                                // Time only builds up while the ball is settled. After 2000 ms it
                                // resets to 0, so the next wait starts fresh, and the move to
                                // state 11 is queued.
                                waitTimer += deltaMillis;
                                if (waitTimer >= 2000L) {
                                    waitTimer = 0L;
                                    nextState = 11;
                                }
                            }
                        }
                    }
                    if (!GameCanvas.paused && !frozen) {
                        camera.update(deltaSeconds);
                    }
                    if (playerBatting) {
                        if (isAlternate && game.controlMode == 0 && game.umpire.signalsPending == 0 && game.play.ballHit) {
                            // slower balls must come closer to the boundary before the hint shows
                            float nearDistance = 2.0F;
                            // Under 5 the threshold is 0.5, under 8 it is 1.0, and otherwise it
                            // stays 2.0.
                            if (Controller.ball.speed < 5.0F) {
                                nearDistance = 0.5F;
                            } else if (Controller.ball.speed < 8.0F) {
                                nearDistance = 1.0F;
                            }
                            float remaining;
                            if ((remaining = game.boundary.radius - Controller.ball.distance) <= nearDistance) {
                                showBoundaryHint = true;
                            }
                            float farDistance = 2.0F;
                            int total = 0;
                            for (int row = CricketScreen.statRatings[GameCanvas.playerTeam].length - 1; row >= 0; row--) {
                                total += CricketScreen.statRatings[GameCanvas.playerTeam][row];
                            }
                            int average;
                            // The average uses integer division. For {8, 9, 10}, 27 / 3 = 9 gives
                            // 3.0. For {7, 7, 8}, 22 / 3 = 7 gives 2.5. An empty rating row would
                            // divide by zero.
                            if ((average = total / CricketScreen.statRatings[GameCanvas.playerTeam].length) >= 9) {
                                farDistance = 3.0F;
                            } else if (average >= 7) {
                                farDistance = 2.5F;
                            }
                            // This gives hysteresis. The hint appears within nearDistance inside
                            // the boundary. It clears only once the ball is farDistance beyond it,
                            // so the hint does not flicker at the edge.
                            if (remaining <= -farDistance) {
                                showBoundaryHint = false;
                            }
                        }
                        if (!GameCanvas.paused) {
                            match.update(0, deltaSeconds, deltaMillis);
                        }
                        if (!frozen) {
                            // Before the hit, the sprite is kept aligned with the bowler offset
                            // every frame.
                            if (!match.play.ballHit) {
                                Position ballPosition;
                                (ballPosition = hudLayer.getPosition(2)).alignTo(game.bowler.offset);
                                hudLayer.setPosition(2, ballPosition);
                            } else {
                                Rect frame = hudLayer.getFrameBounds(2, hudLayer.getFrame(2));
                                Position ballPosition;
                                // After the hit, the sprite moves 4 px left each frame until its
                                // right edge passes x = 0. It then stays just off-screen.
                                if ((ballPosition = hudLayer.getPosition(2)).x + frame.width >= 0) {
                                    ballPosition.x -= 4;
                                    hudLayer.setPosition(2, ballPosition);
                                }
                            }
                        }
                        drawView(0);
                        if (showBoundaryHint) {
                            GameCanvas.setFont(GameCanvas.font, Menu.hintFont, -16777216);
                            GameCanvas.font.drawString(GameCanvas.graphics, 0, (GameCanvas.screenHeight >> 1) - 15, GameCanvas.texts[97].getBytes(), 0, 32);
                        }
                    } else {
                        showBoundaryHint = false;
                        if (!GameCanvas.paused) {
                            updateFielding();
                            match.update(1, deltaSeconds, deltaMillis);
                        }
                        drawView(1);
                        if (match.play.ballLive) {
                            nextState = 7;
                        }
                    }
                    drawOverlay(deltaMillis);
                    if (match.play.ballLive) {
                        // The trail is started at the current point, the play is advanced, and the
                        // new point is appended. This order gives the trail both ends of this
                        // frame's step.
                        overlay.applyMove(game.play.outcome, game.play.striker, game.play.nonStriker, game.play.bowler);
                        match.play.advance();
                        overlay.applyTriple(game.play.striker, game.play.nonStriker, game.play.bowler);
                    }
                    if (match.play.ballHit) {
                        clampCamera();
                    }
                    // The state change waits until this frame's field, HUD, trail and running are
                    // drawn. setState then runs at most once per frame.
                    if (nextState != -1) {
                        setState(nextState);
                    }
                    // The prompt block runs only for the run prompt or a no-ball, bye or wide
                    // call. In every other case the frame ends here.
                    if (!batting && !game.play.noBallCalled && !game.play.byeCalled && !game.play.wideCalled) {
                        break;
                    }
                    blinkTime += deltaMillis;
                    String prompt = "Press 5 to run";
                    int margin;
                    // The width of "W" serves as the default top margin and as the left margin for
                    // call texts.
                    int promptY = margin = GameCanvas.font.stringWidth("W".getBytes(), Menu.promptFont);
                    int promptWidth = GameCanvas.font.stringWidth(prompt.getBytes(), Menu.promptFont);
                    // Precedence: the subtraction happens before the shift. A 240 px screen with a
                    // 100 px prompt gives x = 70.
                    int promptX = GameCanvas.screenWidth - promptWidth >> 1;
                    if (match.play.battingTeam == GameCanvas.playerTeam) {
                        promptY = bodyBuffer.height;
                    }
                    if (!playerBatting) {
                        promptY = 5;
                    }
                    if (!batting) {
                        if (match.play.noBallCalled) {
                            prompt = GameCanvas.texts[123];
                        } else if (match.play.wideCalled) {
                            prompt = GameCanvas.texts[114];
                        } else if (match.play.byeCalled) {
                            prompt = GameCanvas.texts[115];
                        }
                    }
                    // Only the run prompt is centred. Call texts are left-aligned at the margin
                    // and measured again.
                    if (!prompt.equalsIgnoreCase("Press 5 to run")) {
                        promptX = margin;
                        promptWidth = GameCanvas.font.stringWidth(prompt.getBytes(), Menu.promptFont);
                    }
                    // blink: shown for 300 ms of every 500 ms
                    if (blinkTime <= 300L) {
                        if (!playerBatting && !batting) {
                            break;
                        }
                        GameCanvas.setFont(GameCanvas.font, Menu.promptFont, -1);
                        GameCanvas.graphics.fillRect(promptX - 2, promptY - 2, promptWidth + 4, GameCanvas.font.getHeight() + 4, -16777216, true);
                        GameCanvas.font.drawString(GameCanvas.graphics, promptX, promptY, prompt.getBytes(), 0, 8);
                        break;
                    }
                    // The reset check is reached only after 300 ms. blinkTime then counts on
                    // through the hidden span until it passes 500.
                    if (blinkTime >= 500L) {
                        blinkTime = 0L;
                    }
                    break;
                }
            case 7:
                batting = false;
                if (!playerBatting) {
                    // The active flag guards set-up, so the camera follow and positioning happen
                    // once per decision.
                    if (!decisionAnimations.active) {
                        decisionAnimations.active = true;
                        Controller.camera.follow(decisionPosition);
                        decisionAnimations.getPosition(decisionAnim).copyFrom(decisionPosition);
                        int frameWidth = decisionAnimations.getBounds(decisionAnim).width;
                        int frameHeight = decisionAnimations.getBounds(decisionAnim).height;
                        // The x places the frame's left edge half a frame right of centre. A 240
                        // px screen with a 60 px frame gives 150. The y centres the frame
                        // vertically.
                        decisionAnimations.moveTo(decisionAnim, (GameCanvas.screenWidth >> 1) + (frameWidth >> 1), GameCanvas.screenHeight - frameHeight >> 1);
                    }
                    match.update(1, deltaSeconds, deltaMillis);
                    drawBackground();
                    match.drawPlayers(1);
                    if (!frozen) {
                        drawOverlay(deltaMillis);
                    }
                    if (decisionAnimations.active) {
                        if (!frozen) {
                            decisionAnimations.update(deltaMillis, decisionAnim);
                        }
                        // decisionShown is set together with the move to state 11.
                        // drawDecisionLabel draws nothing until it is true.
                        if (decisionAnimations.isFinished(decisionAnim)) {
                            decisionAnimations.active = false;
                            decisionAnimations.visible = false;
                            setState(11);
                            decisionShown = true;
                        }
                        decisionAnimations.draw(decisionAnim);
                        if (!match.play.hasFlag(256)) {}
                    }
                }
                break;
            case 8:
                batting = false;
                blinkTime += deltaMillis;
                if (playerBatting) {
                    match.bowler.update();
                    match.drawPlayers(0);
                } else {
                    drawBackground();
                    match.drawPlayers(1);
                }
                drawOverlay(deltaMillis);
                drawMessage();
                drawDecisionLabel();
                // The result stays on screen for at least 1 s of this state. Flag 4096 is checked
                // first and wins over 1024 and 2048.
                if (messageShown && stateSeconds >= 1.0F) {
                    resetState();
                    if (match.play.hasFlag(4096)) {
                        active = false;
                        showScreen(2, true);
                        break;
                    }
                    if (match.play.hasFlag(1024) || match.play.hasFlag(2048)) {
                        // In game mode 2 the innings is finished in place and play returns to
                        // state 0. Other modes open screen 20 with auto advance off.
                        if (GameCanvas.selectedIndex != 2) {
                            inBattle = false;
                            showScreen(20, true);
                            break;
                        }
                        finishInnings();
                    }
                    setState(0);
                }
                break;
            case 10:
                // how to play runs over the delivery view
                match.drawPlayers(0);
                GameCanvas.setFont(GameCanvas.font, 1, -1);
                updateFrame(deltaSeconds, deltaMillis);
                break;
            case 11:
                if (playerBatting) {
                    drawView(0);
                } else {
                    drawView(1);
                    drawDecisionLabel();
                }
                drawOverlay(deltaMillis);
                // Game mode 2 skips celebrations entirely.
                if (GameCanvas.selectedIndex == 2) {
                    if (!frozen) {
                        if (milestoneBatter == -1 && !game.play.isReplayPending()) {
                            setState(8);
                            break;
                        }
                        showScreen(21, true);
                    }
                    break;
                }
                // Only one celebration can be queued behind the current one. After the last, play
                // goes to state 8, or to screen 21 if a follow-up action or replay is pending.
                if (panelWidth != -1) {
                    if (!frozen) {
                        scoreImages.update(deltaMillis, panelWidth);
                    }
                    scoreImages.draw(panelWidth);
                    scoreImages.visible = true;
                    scoreImages.active = true;
                    int finished = 0;
                    if (scoreImages.isFinished(panelWidth)) {
                        if (nextCelebration != -1) {
                            panelWidth = nextCelebration;
                            nextCelebration = -1;
                            placeCelebration(panelWidth);
                        } else {
                            finished = 1;
                        }
                    }
                    if (!frozen && finished != 0) {
                        if (milestoneBatter == -1 && !game.play.isReplayPending()) {
                            setState(8);
                            break;
                        }
                        showScreen(21, true);
                    }
                }
                break;
            default:
                break;
        }
        // When frozen with a screen open, the timer ticks here instead. The overlay screens below
        // still animate while the match stays still. The ticked flag prevents a second tick in one
        // frame.
        if (ticked == 0 && frozen && currentScreen != -1) {
            GameCanvas.timer.update();
            deltaSeconds = GameCanvas.timer.elapsedSec;
            deltaMillis = GameCanvas.timer.elapsedMs;
        }
        if (currentScreen != -1) {
            if (currentScreen != 15 && currentScreen != 16) {
                if (currentScreen == 17) {
                    updateAndDraw(deltaSeconds, deltaMillis);
                    if (GameCanvas.selectedIndex == 2) {
                        GameCanvas.session.update();
                    }
                } else if (currentScreen == 18) {
                    GameCanvas.clearScreen();
                    GameCanvas.setFont(GameCanvas.font, Menu.titleFont, -1);
                    GameCanvas.font.drawString(GameCanvas.graphics, Menu.titleX, GameCanvas.headerSprite.height + (Menu.titleBar.height - GameCanvas.font.getHeight(Menu.titleFont) >> 1), GameCanvas.texts[77].getBytes(), 0, 8);
                    GameCanvas.drawSoftKeys(2, -1, GameCanvas.graphics);
                    drawTwoColumnMenu();
                } else if (currentScreen == 19) {
                    drawResultScreen();
                } else if (currentScreen == 14) {
                    drawBackground();
                    drawScrollingMessage(deltaMillis);
                } else if (currentScreen == 10) {
                    // currentScreen is cleared before switching. The game screen then stops
                    // handling this screen on later frames.
                    unnamed.GameCanvas.introShown = true;
                    if (GameCanvas.timer.totalSec >= 0.5F) {
                        currentScreen = -1;
                        previousScreen = -1;
                        BaseScreen.switchTo(1, true);
                    }
                } else if (currentScreen == 2) {
                    drawBattingScorecard();
                } else if (currentScreen == 3) {
                    drawBattingDetails();
                } else if (currentScreen == 4) {
                    drawBowlingScorecard();
                } else {
                    if ((currentScreen == 12 || currentScreen == 13) && GameCanvas.inGame) {
                        drawBackground();
                    }
                    // The banner sits above the menu header by the title bar height plus one title
                    // line and 2 px.
                    int bannerY = menu.getHeaderBounds().y - Menu.titleBar.height - GameCanvas.font.getHeight(Menu.titleFont) - 2;
                    if (currentScreen == 21) {
                        GameCanvas.graphics.drawRegion(Menu.titleBar, 0, bannerY, 0, 0, GameCanvas.headerSprite.width, GameCanvas.headerSprite.height, 0, 1);
                    }
                    menu.draw(currentScreen, deltaMillis, false);
                    if (currentScreen == 5) {
                        Rect header = menu.getHeaderBounds();
                        // The field-set sprite is centred horizontally. It sits vertically centred
                        // in a menu row below the header, one pixel lower.
                        drawFieldSetInfo(GameCanvas.screenWidth - match.fieldSetSprite.width >> 1, header.y + (menu.rowBounds.height - match.fieldSetSprite.height >> 1) + 1);
                    } else if (currentScreen == 21) {
                        updateSequence(deltaMillis);
                    }
                }
            } else {
                if (awaitingInput) {
                    buttonAnimator.update(deltaMillis, outcomeInAnim);
                    buttonAnimator.update(deltaMillis, outcomeAltInAnim);
                }
                if (buttonAnimator.isFinished(outcomeInAnim)) {
                    if (disabled) {
                        buttonAnimator.update(deltaMillis, outcomeSuccessAnim);
                    } else {
                        buttonAnimator.update(deltaMillis, outcomeFailAnim);
                    }
                }
                drawScoreButtons(deltaMillis);
            }
        } else if (currentState != 0) {
            // While paused, the right soft key becomes entry 6. Otherwise it is cleared.
            if (currentShot == -1 && currentState != 10) {
                Rect softKeyArea = new Rect();
                byte[] arrow;
                (arrow = new byte[1])[0] = -78;
                softKeyArea.set(0, GameCanvas.screenHeight - GameCanvas.softKeyHeight() + 2, GameCanvas.font.stringWidth(arrow, 0) + GameCanvas.font.getHeight(), GameCanvas.softKeyHeight());
                GameCanvas.applyStyle(GameCanvas.font, GameCanvas.softKeyStyle);
                GameCanvas.setFont(GameCanvas.font, 0, -1);
                GameCanvas.font.drawString(GameCanvas.graphics, GameCanvas.font.getHeight() >> 1, GameCanvas.screenHeight - GameCanvas.font.getHeight(), arrow, 0, 8);
                if (GameCanvas.paused) {
                    currentCreditsEntry = 6;
                } else {
                    currentCreditsEntry = -1;
                }
            }
            if (currentScreen == 3 || currentScreen == 2 || currentScreen == 4) {
                currentShot = -1;
                currentCreditsEntry = 6;
            }
            GameCanvas.drawSoftKeys(currentShot, currentCreditsEntry, GameCanvas.graphics);
        }
        // Screen 20 moves on by itself after 2 s, but only with auto advance on. The changed flag
        // is true only when the next screen differs.
        if (currentScreen == 20 && inBattle) {
            if (GameCanvas.timer.totalSec >= 2.0F && menu.hasNext(currentScreen)) {
                int next;
                boolean changed;
                if ((next = menu.nextScreen(currentScreen)) != currentScreen) {
                    changed = true;
                } else {
                    changed = false;
                }
                showScreen(next, changed);
            }
        } else if (currentScreen == 15 && (buttonAnimator.isFinished(outcomeInAnim) || buttonAnimator.isFinished(outcomeAltInAnim)) && menu.hasNext(currentScreen)) {
            int next;
            boolean changed;
            if ((next = menu.nextScreen(currentScreen)) != currentScreen) {
                changed = true;
            } else {
                changed = false;
            }
            showScreen(next, changed);
        }
        // The dialog is drawn last so it covers everything else. With confirm disabled, only entry
        // 6 is offered and the method returns.
        if (currentScreen == 23) {
            soundPlayer.draw();
            if (!returnToGame) {
                GameCanvas.drawSoftKeys(-1, 6, GameCanvas.graphics);
                return;
            }
            GameCanvas.drawSoftKeys(2, -1, GameCanvas.graphics);
        }
    }

    private void drawDecisionLabel() {
        // The label is shown only after the decision animation has played, and only while bowling.
        // It is hidden in practice, and in state 8 while replay data exists.
        if (decisionShown && (currentState != 8 || messageBytes == null) && currentState != 10 && !playerBatting && !game.play.hasFlag(2048) && !game.play.hasFlag(4096)) {
            // source regions in the label sheet: x, y, width, height
            int[] outRegion = {211, 66, 73, 12};
            int[] notOutRegion = {142, 56, 42, 12};
            int[] fourRegion = {79, 56, 63, 12};
            int[] sixRegion = {284, 66, 67, 12};
            // label positions on the field
            int[] outPosition = {313, 98};
            int[] notOutPosition = {328, 98};
            int[] fourPosition = {319, 98};
            int[] sixPosition = {316, 97};
            // The flags are checked in the order 256, 512, 4, 8, and only the first match is
            // drawn. Subtracting the camera offset turns field coordinates into screen
            // coordinates.
            if (match.play.hasFlag(256)) {
                GameCanvas.graphics.drawRegion(decisionLabels, outPosition[0] - Controller.camera.x, outPosition[1] - Controller.camera.y, outRegion[0], outRegion[1], outRegion[2], outRegion[3], 0, 1);
                return;
            }
            if (match.play.hasFlag(512)) {
                GameCanvas.graphics.drawRegion(decisionLabels, notOutPosition[0] - Controller.camera.x, notOutPosition[1] - Controller.camera.y, notOutRegion[0], notOutRegion[1], notOutRegion[2], notOutRegion[3], 0, 1);
                return;
            }
            if (match.play.hasFlag(4)) {
                GameCanvas.graphics.drawRegion(decisionLabels, fourPosition[0] - Controller.camera.x, fourPosition[1] - Controller.camera.y, fourRegion[0], fourRegion[1], fourRegion[2], fourRegion[3], 0, 1);
                return;
            }
            if (match.play.hasFlag(8)) {
                GameCanvas.graphics.drawRegion(decisionLabels, sixPosition[0] - Controller.camera.x, sixPosition[1] - Controller.camera.y, sixRegion[0], sixRegion[1], sixRegion[2], sixRegion[3], 0, 1);
            }
            return;
        }
    }

    /**
     * The message slides until it reaches the centred x and then blinks there. The messageCentred
     * flag is set then and never cleared here, so the soft keys stay visible afterwards.
     */
    private void drawScrollingMessage(long elapsed) {
        if (!frozen) {
            blinkTimer += elapsed;
            drawStatusText();
        }
        GameCanvas.graphics.drawRegion(messageBuffer, 0, 0, 0, 0, messageBuffer.width, messageBuffer.height, 0, 1);
        int margin = GameCanvas.font.getHeight() / 3;
        // Precedence: (screenWidth - scrollTextWidth) >> 1. For 240 and 100 the target x is 70.
        if (plateRect.x < GameCanvas.screenWidth - labelWidth >> 1) {
            GameCanvas.graphics.fillRect(plateRect.x - margin, plateRect.y - (margin >> 1), plateRect.width + (margin << 1), plateRect.height + margin, -16777216, true);
            GameCanvas.setFont(GameCanvas.font, Menu.titleFont, -16777216);
            // The -16777216 copy is drawn one pixel down and right, then the -1 copy over it,
            // which gives a drop shadow.
            GameCanvas.font.drawString(GameCanvas.graphics, plateRect.x + 1, plateRect.y + 2, shotTextBuf.getBytes(), 0, 8);
            GameCanvas.setFont(GameCanvas.font, Menu.titleFont, -1);
            GameCanvas.font.drawString(GameCanvas.graphics, plateRect.x, plateRect.y + 1, shotTextBuf.getBytes(), 0, 8);
        } else {
            // message has reached the centre: blink it and show the soft keys
            messageCentred = true;
            // Visible for 500 ms, hidden until 1000 ms, then the cycle restarts.
            if (blinkTimer <= 500L) {
                GameCanvas.graphics.fillRect(plateRect.x - margin, plateRect.y - (margin >> 1), plateRect.width + (margin << 1), plateRect.height + margin, -16777216, true);
                GameCanvas.setFont(GameCanvas.font, Menu.titleFont, -16777216);
                GameCanvas.font.drawString(GameCanvas.graphics, plateRect.x + 1, plateRect.y + 2, shotTextBuf.getBytes(), 0, 8);
                GameCanvas.setFont(GameCanvas.font, Menu.titleFont, -1);
                GameCanvas.font.drawString(GameCanvas.graphics, plateRect.x, plateRect.y + 1, shotTextBuf.getBytes(), 0, 8);
            } else if (blinkTimer >= 1000L) {
                blinkTimer = 0L;
            }
        }
        if (messageCentred) {
            GameCanvas.drawSoftKeys(menu.rows[currentScreen].softKeyLeft, menu.rows[currentScreen].softKeyRight, GameCanvas.graphics);
        }
    }

    /**
     * This draws the header label, the field-set picture at (x, y) and the caption bar directly
     * under the picture.
     */
    private void drawFieldSetInfo(int x, int y) {
        GameCanvas.setFont(GameCanvas.font, 0, -1);
        int lineHeight = GameCanvas.font.charHeight((byte) 0);
        byte[] prefix;
        (prefix = new byte[2])[0] = -77;
        prefix[1] = 32;
        byte[] suffix;
        (suffix = new byte[2])[0] = 32;
        suffix[1] = -76;
        byte[] title = GameCanvas.texts[menu.slots[menu.rows[currentScreen].selected].itemId].getBytes();
        byte[] label;
        // The label is prefix, title and suffix packed into one buffer. A 10-byte title gives 2 +
        // 10 + 2 = 14 bytes.
        GameCanvas.copyBytes(label = new byte[prefix.length + title.length + suffix.length], prefix, 0);
        int offset = 0 + prefix.length;
        GameCanvas.copyBytes(label, title, offset);
        GameCanvas.copyBytes(label, suffix, offset + title.length);
        // The bar is drawn as two halves. The left half uses the sprite's left end, and the right
        // half uses its last screenWidth/2 columns. This fits any screen up to twice the sprite
        // width.
        GameCanvas.graphics.drawRegion(Menu.itemBar, 0, menu.getHeaderBounds().y, 0, 0, GameCanvas.screenWidth >> 1, Menu.itemBar.height, 0, 1);
        GameCanvas.graphics.drawRegion(Menu.itemBar, GameCanvas.screenWidth >> 1, menu.getHeaderBounds().y, Menu.itemBar.width - (GameCanvas.screenWidth >> 1), 0, GameCanvas.screenWidth >> 1, Menu.itemBar.height, 0, 1);
        GameCanvas.font.drawString(GameCanvas.graphics, 0, menu.getHeaderBounds().y + (Menu.itemBar.height - lineHeight >> 1) + 1, label, 0, 32);
        match.drawFieldSet(x, y);
        // Caption texts for field sets start at index 190, one per Match.fieldSet value.
        String caption = new StringBuffer("CURRENT FIELD SET: ").append(GameCanvas.texts[190 + Controller.fieldSet]).toString();
        GameCanvas.graphics.drawRegion(Menu.footerBar, 0, y + match.fieldSetSprite.height, 0, 0, GameCanvas.screenWidth >> 1, Menu.footerBar.height, 0, 1);
        GameCanvas.graphics.drawRegion(Menu.footerBar, GameCanvas.screenWidth >> 1, y + match.fieldSetSprite.height, Menu.footerBar.width - (GameCanvas.screenWidth >> 1), 0, GameCanvas.screenWidth >> 1, Menu.footerBar.height, 0, 1);
        GameCanvas.font.drawString(GameCanvas.graphics, 0, y + match.fieldSetSprite.height + (Menu.footerBar.height - lineHeight >> 1), caption.getBytes(), 0, 32);
    }

/**
 * Draws the live match scene, the batting and bowling scorecards and the two-column menu. The
 * scorecards share row state. drawSummary sets itemCount, iconSize and ballsBowled. ballsRemaining
 * is the first entry shown, so each card shows entries ballsRemaining to ballsRemaining +
 * ballsBowled - 1.
 */
    /**
     * Per-frame update and draw. The header scroll is read and applied to the camera before the
     * scene is ticked and rendered. The splash, gauge and soft keys come last so they sit on top
     * of the scene.
     */
    private void updateAndDraw(
            float ticks,
            long time) {

        // -- menu management
        menu.drawFrame(batterSprite, messenger);
        Point scrollPosition = menu.createHeaderRegion();
        // The camera moves opposite to the header offset, so a header at x = -40 scrolls the
        // camera to 40.
        game.camera.scrollTo(
                -scrollPosition.x,
                -scrollPosition.y);

        // -- render game scene
        if (display.selectedIndex != 2) {
            // Latches once the header has moved left by half the batter sprite width, e.g. 24 px
            // for a 48 px sprite. The frame that sets the flag does not advance the game; advance
            // runs from the next frame on. Nothing here clears the flag.
            if (!hitTarget &&
                    -scrollPosition.x >= (batterSprite.width >> 1)) {
                hitTarget = true;
            } else if (hitTarget) {
                game.advance(ticks);
            }

            game.tick(ticks, time);
            game.render(ticks, time);
            game.prepare();
            game.finish();
        }

        // Centred: a 200 px splash on a 240 px screen is drawn at x = 20.
        display.canvas.drawRegion(
                display.splash,
                ((display.width - display.splash.width) >> 1),
                ((display.height - display.splash.height) >> 1),
                0, 0, display.splash.width, display.splash.height,
                0, 1);

        // -- draw GUI
        display.gauge.draw(display.canvas);
        // currentScreen must be a valid index into menu.rows.
        display.drawSoftKeys(
                menu.rows[currentScreen].softKeyLeft,
                menu.rows[currentScreen].softKeyRight,
                display.canvas);
    }

    /**
     * Draws the button frames and the header image directly above the menu band. It then
     * draws the menu rows and, on most screens, a two-option strip split at mid-screen.
     */
    private void drawScoreButtons(
            long time) {
        // the field, loaded for the toss (screen 15), behind the coin and the choice
        drawBackground();
        game.batter.update();

        // While awaiting input the jump and fire frames are drawn; otherwise optionIndex1 and
        // cursorIndex.
        if (!awaitingInput) {
            buttonAnimator.setMode(display.playerTeam);
            buttonAnimator.draw(optionIndex1);
            buttonAnimator.setMode(display.opponentTeam);
            buttonAnimator.draw(cursorIndex);
        } else {
            buttonAnimator.setMode(display.playerTeam);
            buttonAnimator.draw(jumpButtonIndex);
            buttonAnimator.setMode(display.opponentTeam);
            buttonAnimator.draw(fireButtonIndex);
        }

        game.scoreBoard.panel.setSize(0);
        game.messagePanel.reset(0);

        // A fire frame is not left showing here. It becomes the guard frame when disabled and the
        // cancel frame otherwise.
        if (buttonAnimator.isFinished(fireButtonIndex)) {
            if (disabled) {
                buttonAnimator.draw(guardButtonIndex);
            } else {
                buttonAnimator.draw(cancelButtonIndex);
            }
        }

        Rect menuRegion = menu.cloneViewBounds();

        // -- backdrop
        display.canvas.drawRegion(
                menu.headerImage, 0,
                menuRegion.y - menu.headerImage.height,
                0, 0, menu.headerImage.width, menu.headerImage.height,
                0, 1);

        // -- render menu
        menu.drawRows(currentScreen, time, false);

        Rect clip = new Rect();
        int indexStart = -1;
        int indexEnd = -1;
        int singleBatter = -1;

        // -- screens that show a pair of options
        if (currentScreen == 15) {
            // Screen 15 always offers strings 42 and 43. Screen 16 offers 44 and 45 only when
            // disabled, and otherwise skips the whole strip. Any other screen still gets the
            // filled band and divider but no option text.
            indexStart = 42;
            indexEnd = 43;
        } else if (currentScreen == 16) {
            if (disabled) {
                indexStart = 44;
                indexEnd = 45;
            } else {
                singleBatter = -2;
            }
        }

        if (singleBatter == -1) {
            int fontHeight =
                    display.font.height(menu.fontSmall);
            // Centres small text in the band: y 280, height 20 and font height 12 give 284.
            textY = menuRegion.y + (
                    (menuRegion.height - fontHeight) >> 1);
            textX = menuRegion.x;

            // A quarter-screen gap straddles the centre. On a 240 px screen option 1 ends at x 90
            // and option 2 starts at x 150. The 2 px divider sits at x 119.
            int indexWidth = (display.width >> 2);

            display.canvas.fillRect(
                    menuRegion,
                    menu.backColor,
                    true);

            // -- option 1
            if (indexStart != -1) {
                byte[] optionBytes =
                        display.strings[indexStart].getBytes();
                int optionWidth = display.font.width(
                        optionBytes,
                        menu.fontSmall);
                textX =
                        ((display.width - indexWidth) >> 1) - optionWidth;
                // Row selection 0 fills the left half and 1 the right half. The font colour is set
                // before each drawBytes because the selected option draws white and the other
                // black.
                if (menu.getRowSelection(currentScreen) == 0) {
                    // -- highlight button region
                    clip.setBounds(
                            0,
                            menuRegion.y,
                            (display.width >> 1),
                            menuRegion.height);
                    display.canvas.fillRect(
                            clip,
                            0xffd3a222,
                            true);

                    // -- highlight text
                    display.setColor(
                            display.font,
                            0xffffffff);
                } else {
                    display.setColor(
                            display.font,
                            0xff000000);
                }

                display.font.drawBytes(
                        display.canvas,
                        textX,
                        textY,
                        optionBytes,
                        0, 8);
            }

            // -- option 2
            if (indexEnd != -1) {
                byte[] optionBytes =
                        display.strings[indexEnd].getBytes();
                textX =
                        ((display.width + indexWidth) >> 1);
                if (menu.getRowSelection(currentScreen) == 1) {
                    // -- highlight button region
                    clip.setBounds(
                            (display.width >> 1),
                            menuRegion.y,
                            (display.width >> 1),
                            menuRegion.height);
                    display.canvas.fillRect(
                            clip,
                            0xffd3a222,
                            true);

                    // -- highlight text
                    display.setColor(
                            display.font,
                            0xffffffff);
                } else {
                    display.setColor(
                            display.font,
                            0xff000000);
                }

                display.font.drawBytes(
                        display.canvas,
                        textX,
                        textY,
                        optionBytes,
                        0, 8);
            }

            // -- mid index rule
            display.canvas.fillRect(
                    ((display.width - 2) >> 1), menuRegion.y,
                    2, menuRegion.height,
                    0xffb60600,
                    true);
        }
    }

	/*
	 * draw title, team bar, score footer and scroll arrows
	 */

    private void drawSummary(
            int teamIndex,
            String title) {
        // Draws the frame shared by every scorecard: title, team bar, score footer and soft keys.
        // It also sets iconSize, ballsBowled and itemCount, which the row loops rely on. Team
        // names start at string 168 and are offset by teamIndex.
        String teamName = display.strings[168 + teamIndex];

        // -- content region
        Rect midContentRegion = new Rect();
        midContentRegion.x = 0;
        midContentRegion.width = display.width;
        // Multiplying before dividing keeps the half pixel, so a 31 px header gives 46, not 45.
        // The height leaves one and a half line heights free at the bottom.
        midContentRegion.y =
                menu.titleY +
                        3 * menu.headerImage.height / 2;
        midContentRegion.height = display.height -
                midContentRegion.y -
                (display.lineHeight() +
                        (display.lineHeight() >> 1));

        // -- title
        display.setFont(
                display.font,
                menu.fontMain,
                0xffffffff);
        display.font.drawBytes(
                display.canvas,
                menu.textAnchor,
                menu.titleY +
                        ((menu.headerImage.height - display.font.height(menu.fontMain)) >> 1),
                title.getBytes(),
                0, 8);

        display.setFont(
                display.font,
                menu.fontSmall,
                0xffffffff);

        // -- team bar
        int iconWidth = display.sheet.width / 10;
        // The sheet holds ten equal icons side by side and teamIndex picks one, so it must be 0 to
        // 9. A 200 px sheet gives 20 px icons, and team 3 starts at source x 60.
        int iconHeight = display.sheet.height;
        Rect teamRegion = new Rect();
        teamRegion.x = midContentRegion.x;
        // The bar starts 5 px above the content region and is 2 px taller than an icon. The icon
        // is drawn 1 px down and 3 px in.
        teamRegion.y = midContentRegion.y - 5;
        teamRegion.width = midContentRegion.width;
        teamRegion.height = iconHeight + 2;
        display.canvas.fillRect(
                teamRegion,
                0xff000000,
                true);
        int teamNameX = iconWidth + 9;
        int teamNameY = teamRegion.y + ((teamRegion.height -
                display.font.height(menu.fontSmall)) >> 1);
        display.canvas.drawRegion(
                display.sheet,
                3,
                teamRegion.y + 1,
                iconWidth * teamIndex,
                0,
                iconWidth,
                iconHeight,
                0,
                1);
        display.font.drawBytes(
                display.canvas,
                teamNameX,
                teamNameY,
                teamName.getBytes(),
                0, 8);

        // -- score footer
        display.setFont(
                display.font,
                menu.fontFooter,
                0xffffffff);
        Rect footer = new Rect();
        footer.x = 0;
        // Two footer-font lines plus 6 px, bottom-aligned with the content region.
        footer.height = 2 * display.font.height(menu.fontFooter) + 6;
        footer.width = display.width;
        footer.y = midContentRegion.y + midContentRegion.height - footer.height;
        display.canvas.fillRect(
                footer,
                0xff000000,
                true);

        // -- write overs
        String oversText;
        // 12 overs and 3 balls show "OVERS: 12.3"; with no spare balls only "OVERS: 12".
        if (game.scoreBoard.balls > 0) {
            oversText = "OVERS: " + game.scoreBoard.overs + "." + game.scoreBoard.balls;
        } else {
            oversText = "OVERS: " + game.scoreBoard.overs;
        }
        display.font.drawBytes(
                display.canvas,
                iconWidth >> 1,
                footer.y + 2,
                oversText.getBytes(),
                0, 8);

        // -- write extras
        int extrasY = footer.y + 4 + display.font.height(menu.fontSmall);
        String extrasText =
                "EXTRAS: " + overlay.cache.extras;
        display.font.drawBytes(
                display.canvas,
                iconWidth >> 1,
                extrasY,
                extrasText.getBytes(),
                0, 8);

        // -- write total
        String totalText =
                "TOTAL: " + game.scoreBoard.runs;
        // Ten wickets show runs alone; fewer are appended as "runs/wickets".
        if (game.scoreBoard.wickets != 10) {
            totalText += "/" + game.scoreBoard.wickets;
        }
        int totalY = footer.y + ((footer.height -
                display.font.height(menu.fontSmall)) >> 1);
        // Negative x with anchor 16 is the form used for every right-hand column in this file.
        display.font.drawBytes(
                display.canvas,
                -iconWidth >> 1,
                totalY,
                totalText.getBytes(),
                0, 16);

        // With neither flag 2048 nor 4096, only right soft key 6 is shown; with either, only left
        // key 2. The same flags turn off the bowler highlight in drawBowlingScorecard.
        if (!game.scoreBoard.hasFlag(2048)
                && !game.scoreBoard.hasFlag(4096)) {
            display.drawSoftKeys(
                    -1,
                    6,
                    display.canvas);
        } else {
            display.drawSoftKeys(
                    2,
                    -1,
                    display.canvas);
        }

        // -- visible rows between team bar and footer
        int rowLimit = 11;
        // Eleven rows at most, except screen 4, which allows one row per bowler.
        if (currentScreen == 4) {
            rowLimit = overlay.cache.bowlerCount;
        }
        // Rows are fitted at a stride of iconB.height + 2, and leftover space is split above and
        // below. 180 px with 14 px rows gives 11 rows and 2 px of top padding.
        iconSize = footer.y - teamRegion.y - teamRegion.height;
        ballsBowled =
                iconSize / (menu.iconB.height + 2);
        if (ballsBowled > rowLimit) {
            ballsBowled =
                    rowLimit;
        }
        int rowPadding = (iconSize - (ballsBowled * (menu.iconB.height + 2))) >> 1;
        itemCount = teamRegion.y + teamRegion.height + rowPadding;

        // -- draw scroll arrows
        byte[] leftArrow = { (byte) -79, 32 };
        byte[] rightArrow = { 32, (byte) -78 };

        display.setFont(
                display.font,
                menu.fontFooter,
                0xffffffff);
        // The left arrow shows once scrolled past the first entry. The right arrow shows while
        // more rows remain under rowLimit.
        if (ballsRemaining > 0) {
            display.font.drawBytes(
                    display.canvas,
                    -gap,
                    footer.y - display.font.height(menu.fontFooter) + gap,
                    leftArrow, 0,
                    32);
        }

        if (ballsRemaining + ballsBowled < rowLimit) {
            display.font.drawBytes(
                    display.canvas,
                    gap,
                    footer.y - display.font.height(menu.fontFooter) + gap,
                    rightArrow,
                    0, 32);
        }
    }

    /**
     * Batting card titled by strings[27]. Rows are batters from ballsRemaining on, so
     * overlay.cache.batters must hold at least ballsRemaining + ballsBowled entries.
     */
    private void drawBattingScorecard() {
        display.clearCanvas();
        String summaryTitle = display.strings[27];
        drawSummary(game.scoreBoard.battingTeam, summaryTitle);

        int stringHeight = menu.iconB.height + 1;

        // -- column positions
        display.setFont(
                display.font,
                menu.fontHighlight,
                0xffffffff);
        // Sample strings size the columns for the widest expected figures.
        int indexWidth = display.font.width(
                "(444)".getBytes(),
                menu.fontHighlight);
        int ballsX = display.width - indexX - indexWidth;
        // Equals indexX + indexWidth + 2 and is drawn negated, so runs end just left of the balls
        // column. A 240 px screen with indexX 10 and indexWidth 30 gives ballsX 200 and runsX 42.
        int runsX = display.width - ballsX + 2;
        int statusX = display.width - indexX -
                display.font.width(
                        "NOTOUT 444(444)".getBytes(),
                        menu.fontHighlight);

        // -- draw batters in order
        for (int row = ballsRemaining;
             row < ballsRemaining + ballsBowled; row++) {
            int index = row;
            int rowY = itemCount + (row - ballsRemaining) * stringHeight;
            int promptIndexY = rowY +
                    ((menu.iconB.height - display.font.height(
                            menu.fontHighlight)) >> 1);
            byte[] nameBytes = display.sheets.teams[display.sheetFor(2, game.teamIndex)].players[overlay.cache.batters[index].nameIndex].name;
            // Balls are shown in brackets, e.g. "[23]".
            byte[] ballsBytes = new StringBuffer("[").append(overlay.cache.batters[index].balls).append("]").toString().getBytes();
            byte[] runsBytes = new StringBuffer(String.valueOf(overlay.cache.batters[index].runs)).toString().getBytes();
            // dismissal is a string index. 108 is the same entry used as the not-out text, so
            // dismissal == 108 means not out.
            byte[] dismissalBytes = display.strings[overlay.cache.batters[index].dismissal].getBytes();
            byte[] notOutBytes = display.strings[108].getBytes();

            // -- row background, highlighted for a batter at the crease
            if (index != overlay.cache.striker &&
                    index != overlay.cache.nonStriker) {
                // Crease batters still not out get the iconB background; everyone else gets iconC.
                // Each row is drawn as two half-screen slices, the right one taken from the
                // image's far end so both ends of the artwork show.
                display.canvas.drawRegion(
                        menu.iconC,
                        0,
                        rowY,
                        0, 0, (display.width >> 1), menu.iconB.height,
                        0, 1);
                display.canvas.drawRegion(
                        menu.iconC,
                        (display.width >> 1),
                        rowY,
                        menu.iconB.width - (display.width >> 1),
                        0,
                        (display.width >> 1),
                        menu.iconB.height,
                        0, 1);
            } else if (overlay.cache.batters[index].dismissal == 108) {
                display.canvas.drawRegion(
                        menu.iconB,
                        0,
                        rowY,
                        0, 0, (display.width >> 1), menu.iconB.height,
                        0, 1);
                display.canvas.drawRegion(
                        menu.iconB,
                        (display.width >> 1),
                        rowY,
                        menu.iconB.width - (display.width >> 1),
                        0,
                        (display.width >> 1),
                        menu.iconB.height,
                        0, 1);
            } else {
                display.canvas.drawRegion(
                        menu.iconC,
                        0,
                        rowY,
                        0, 0, (display.width >> 1), menu.iconB.height,
                        0, 1);
                display.canvas.drawRegion(
                        menu.iconC,
                        (display.width >> 1),
                        rowY,
                        menu.iconB.width - (display.width >> 1),
                        0,
                        (display.width >> 1),
                        menu.iconB.height,
                        0, 1);
            }

            // -- name, shortened when it runs into the status column
            String name = display.toText(nameBytes);
            // The name is shortened once its right end passes half an indexWidth before the status
            // column.
            if (maxRows + display.font.width(nameBytes, menu.fontHighlight) -
                    statusX + (indexWidth >> 1) > 0) {
                if (index == overlay.cache.striker) {
                    name = truncateText(
                            name,
                            statusX - (indexWidth >> 1), true);
                } else {
                    name = truncateText(
                            name,
                            statusX - (indexWidth >> 1), false);
                }
            }
            // Only a striker who is still not out gets the "*".
            if (index == overlay.cache.striker &&
                    overlay.cache.batters[index].dismissal == 108) {
                name += "*";
            }
            display.font.drawBytes(
                    display.canvas,
                    maxRows,
                    promptIndexY,
                    name.getBytes(),
                    0, 8);

            // -- not out batters who have not batted show no figures
            if (overlay.cache.batters[index].dismissal == 108) {
                // Not-out batters away from the crease show their name only.
                if (index != overlay.cache.striker &&
                        index != overlay.cache.nonStriker) {
                    continue;
                }
            }

            // -- balls
            display.font.drawBytes(
                    display.canvas,
                    ballsX,
                    promptIndexY,
                    ballsBytes,
                    0, 8);

            // -- runs
            display.font.drawBytes(
                    display.canvas,
                    -runsX,
                    promptIndexY,
                    runsBytes,
                    0, 16);

            // -- not out or out
            if (overlay.cache.batters[index].dismissal != 108) {
                display.font.drawBytes(
                        display.canvas,
                        statusX,
                        promptIndexY,
                        dismissalBytes,
                        0, 8);
            } else {
                display.font.drawBytes(
                        display.canvas,
                        statusX,
                        promptIndexY,
                        notOutBytes,
                        0, 8);
            }
        }
    }

    /**
     * Returns the longest leading part of text whose width, drawn from x = maxRows, stays under
     * maxWidth - 1. It then drops margin more characters: 2, or 3 for the striker. If the
     * 10-character prefix is the first to reach the limit, 8 characters come back (7 for the
     * striker). Text of one character or none gives "". If no prefix reaches the limit, the text
     * comes back without its last character.
     */
    private String truncateText(
            String text,
            int maxWidth,
            boolean striker) {
        String prefix = "";
        int margin = 2;
        // one more character of room for the striker's "*"
        if (striker) {
            margin++;
        }
        for (int key = 0;
             key < text.length(); key++) {
            if (key > 0) {
                prefix = text.substring(0, key);
                if (maxRows + display.font.width(prefix.getBytes(), menu.fontHighlight) >= maxWidth - 1) {
                    // Math.max keeps a short prefix from giving a negative end index.
                    prefix = prefix.substring(0, Math.max(0, key - margin));
                    return prefix;
                }
            }
        }
        return prefix;
    }

    /**
     * Batting details card under strings[28]: runs, balls, fours and sixes per batter, with the
     * same row rules as drawBattingScorecard.
     */
    private void drawBattingDetails() {
        display.clearCanvas();
        String summaryTitle = display.strings[28];
        drawSummary(game.scoreBoard.battingTeam, summaryTitle);

        int stringHeight = menu.iconB.height + 1;

        // -- column positions, measured from the right edge
        display.setFont(
                display.font,
                menu.fontHighlight,
                0xffffffff);
        int indexWidth = display.font.width(
                "(444)".getBytes(),
                menu.fontHighlight);
        int boundaryWidth = display.font.width(
                "(4's)".getBytes(),
                menu.fontHighlight);
        // Columns step leftward from the right edge. indexX 10, boundaryWidth 28 and indexWidth 30
        // put sixes at 10, fours at 40, balls at 70 and runs at 102.
        int sixesX = indexX;
        int foursX = sixesX + boundaryWidth + 2;
        int ballsX = foursX + boundaryWidth + 2;
        int runsX = ballsX + indexWidth + 2;

        // -- draw header titles
        int statHeight = menu.titleY +
                3 * menu.headerImage.height / 2 +
                (display.sheet.height - display.font.height(menu.fontHighlight)) / 2 - 4;
        // The headers sit in the team bar row: content top, plus half the spare icon height,
        // raised 4 px.
        display.font.drawBytes(
                display.canvas,
                -ballsX,
                statHeight,
                "B'S".getBytes(),
                0, 16);
        display.font.drawBytes(
                display.canvas,
                -runsX,
                statHeight,
                "R'S".getBytes(),
                0, 16);
        display.font.drawBytes(
                display.canvas,
                -foursX,
                statHeight,
                "4'S".getBytes(),
                0, 16);
        display.font.drawBytes(
                display.canvas,
                -sixesX,
                statHeight,
                "6'S".getBytes(),
                0, 16);

        // -- draw batters in order
        for (int row = ballsRemaining;
             row < ballsRemaining + ballsBowled; row++) {
            int index = row;
            int rowY = itemCount + (row - ballsRemaining) * stringHeight;
            // One pixel higher than the same text in drawBattingScorecard.
            int promptIndexY = rowY +
                    ((menu.iconB.height -
                            display.font.height(
                                    menu.fontHighlight)) >>
                            1) - 1;
            byte[] nameBytes = display.sheets.teams[display.sheetFor(2, game.teamIndex)].players[overlay.cache.batters[index].nameIndex].name;
            byte[] ballsBytes = new StringBuffer(String.valueOf(overlay.cache.batters[index].balls)).toString().getBytes();
            byte[] runsBytes = new StringBuffer(String.valueOf(overlay.cache.batters[index].runs)).toString().getBytes();
            byte[] foursBytes = new StringBuffer(String.valueOf(overlay.cache.batters[index].fours)).toString().getBytes();
            byte[] sixesBytes = new StringBuffer(String.valueOf(overlay.cache.batters[index].sixes)).toString().getBytes();

            // -- row background, highlighted for a batter at the crease
            if (index != overlay.cache.striker &&
                    index != overlay.cache.nonStriker) {
                display.canvas.drawRegion(
                        menu.iconC,
                        0,
                        rowY,
                        0, 0, (display.width >> 1), menu.iconB.height,
                        0, 1);
                display.canvas.drawRegion(
                        menu.iconC,
                        (display.width >> 1),
                        rowY,
                        menu.iconB.width - (display.width >> 1),
                        0,
                        (display.width >> 1),
                        menu.iconB.height,
                        0, 1);
            } else if (overlay.cache.batters[index].dismissal == 108) {
                display.canvas.drawRegion(
                        menu.iconB,
                        0,
                        rowY,
                        0, 0, (display.width >> 1),
                        menu.iconB.height,
                        0, 1);
                display.canvas.drawRegion(
                        menu.iconB,
                        (display.width >> 1),
                        rowY,
                        menu.iconB.width - (display.width >> 1),
                        0,
                        (display.width >> 1),
                        menu.iconB.height,
                        0, 1);
            } else {
                display.canvas.drawRegion(
                        menu.iconC,
                        0,
                        rowY,
                        0, 0, (display.width >> 1),
                        menu.iconB.height,
                        0, 1);
                display.canvas.drawRegion(
                        menu.iconC,
                        (display.width >> 1),
                        rowY,
                        menu.iconB.width - (display.width >> 1),
                        0,
                        (display.width >> 1),
                        menu.iconB.height,
                        0, 1);
            }

            // -- name, shortened when it runs into the runs column, which ends runsX from the
            // right edge
            String name = display.toText(nameBytes);
            int runsLeft = display.width - runsX - display.font.width(runsBytes, menu.fontHighlight);
            if (maxRows + display.font.width(nameBytes, menu.fontHighlight) -
                    runsLeft > 0) {
                if (index == overlay.cache.striker) {
                    name = truncateText(
                            name,
                            runsLeft,
                            true);
                } else {
                    name = truncateText(
                            name,
                            runsLeft,
                            false);
                }
            }
            if (index == overlay.cache.striker &&
                    overlay.cache.batters[index].dismissal == 108) {
                name += "*";
            }
            display.font.drawBytes(
                    display.canvas,
                    maxRows,
                    promptIndexY,
                    name.getBytes(),
                    0, 8);

            // -- not out batters who have not batted show no figures
            if (overlay.cache.batters[index].dismissal == 108) {
                if (index != overlay.cache.striker &&
                        index != overlay.cache.nonStriker) {
                    continue;
                }
            }

            // -- balls
            display.font.drawBytes(
                    display.canvas,
                    -ballsX,
                    promptIndexY,
                    ballsBytes,
                    0, 16);

            // -- runs
            display.font.drawBytes(
                    display.canvas,
                    -runsX,
                    promptIndexY,
                    runsBytes,
                    0, 16);

            // -- fours
            display.font.drawBytes(
                    display.canvas,
                    -foursX,
                    promptIndexY,
                    foursBytes,
                    0, 16);

            // -- sixes
            display.font.drawBytes(
                    display.canvas,
                    -sixesX,
                    promptIndexY,
                    sixesBytes,
                    0, 16);
        }
    }

    /**
     * Fills order with up to ballsBowled bowler indices, scanning from ballsRemaining. Bowlers
     * with any balls, fours or sixes, plus the current bowler, come first; the rest follow, each
     * group in index order. If bowlers 0 and 3 have figures and 2 is bowling now, four slots give
     * 0, 2, 3, 1. Unfilled slots keep what order held; drawBowlingScorecard passes a new array, so
     * they read bowler 0.
     */
    private int[] sortIndices(int[] order) {
        int count = 0;

        // bowlers with figures, and the current bowler, come first
        for (int index = ballsRemaining;
             index < overlay.cache.bowlerCount && count < ballsBowled; index++) {
            if (overlay.cache.bowlers[index].balls +
                    overlay.cache.bowlers[index].fours +
                    overlay.cache.bowlers[index].sixes > 0) {
                order[count++] = index;
            } else if (index == game.match.bowler) {
                order[count++] = index;
            }
        }

        // other bowlers
        for (int index = ballsRemaining;
             index < overlay.cache.bowlerCount && count < ballsBowled; index++) {
            if (overlay.cache.bowlers[index].balls +
                    overlay.cache.bowlers[index].fours +
                    overlay.cache.bowlers[index].sixes <= 0
                    && index != game.match.bowler) {
                order[count++] = index;
            }
        }
        return order;
    }

    /**
     * Bowling card under strings[29]. Overs are derived from balls, so
     * game.scoreBoard.ballsPerOver must be non-zero.
     */
    private void drawBowlingScorecard() {
        display.clearCanvas();
        String summaryTitle =
                display.strings[29];
        drawSummary(game.scoreBoard.bowlingTeam, summaryTitle);

        int stringHeight = menu.iconB.height + 1;

        // -- column positions, measured from the right edge
        display.setFont(
                display.font,
                menu.fontHighlight,
                0xffffffff);
        int headerY = menu.titleY +
                3 * menu.headerImage.height / 2 +
                (display.sheet.height - display.font.height(
                        menu.fontHighlight)) / 2 - 4;
        int indexWidth = display.font.width(
                "(444)".getBytes(),
                menu.fontHighlight);
        int runsWidth = display.font.width(
                "(44)".getBytes(),
                menu.fontHighlight);
        // W sits at indexX, with R and O stepping left from it, sized by "(44)" and "(444)".
        int wicketsX = indexX;
        int runsX = wicketsX + runsWidth + 2;
        int oversX = runsX + indexWidth + 2;

        // -- draw header titles
        display.font.drawBytes(
                display.canvas,
                -oversX, headerY,
                "O".getBytes(),
                0, 16);
        display.font.drawBytes(
                display.canvas,
                -runsX,
                headerY,
                "R".getBytes(),
                0, 16);
        display.font.drawBytes(
                display.canvas,
                -wicketsX,
                headerY,
                "W".getBytes(),
                0, 16);

        int[] order = sortIndices(new int[ballsBowled]);

        // -- draw bowlers in order
        for (int row = ballsRemaining;
             row < ballsRemaining + ballsBowled; row++) {
            int index = order[row - ballsRemaining];
            int rowY = itemCount + (row - ballsRemaining) * stringHeight;
            int promptIndexY = rowY +
                    ((menu.iconB.height -
                            display.font.height(
                                    menu.fontHighlight)) >> 1);

            // highlights the bowler of the current over
            int highlighted = 0;

            // overs
            int spareBalls = overlay.cache.bowlers[index].balls % game.scoreBoard.ballsPerOver;
            // With six balls an over, 20 balls show "3.2" and 18 show "3".
            int completedOvers = overlay.cache.bowlers[index].balls / game.scoreBoard.ballsPerOver;
            String oversText;
            if (spareBalls > 0) {
                oversText = completedOvers + "." + spareBalls;
            } else {
                oversText = String.valueOf(completedOvers);
            }

            if (index == game.match.bowler) {
                highlighted = 1;
            }
            // The highlight is dropped whenever flag 2048 or 4096 is set, matching the soft-key
            // choice in drawSummary.
            if (game.scoreBoard.hasFlag(2048)
                    || game.scoreBoard.hasFlag(4096)) {
                highlighted = 0;
            }
            // Bowlers' names come from sheetFor(1, ...), batters' from sheetFor(2, ...).
            byte[] nameBytes = display.sheets.teams[display.sheetFor(1,
                    game.teamIndex)].players[overlay.cache.bowlers[index].nameIndex].name;
            byte[] oversBytes = oversText.getBytes();
            byte[] runsBytes = new StringBuffer(String.valueOf(overlay.cache.bowlers[index].runs)).toString().getBytes();
            byte[] wicketsBytes = new StringBuffer(String.valueOf(overlay.cache.bowlers[index].wickets)).toString().getBytes();

            // -- row background
            if (highlighted != 0) {
                display.canvas.drawRegion(
                        menu.iconB,
                        0,
                        rowY,
                        0, 0, (display.width >> 1),
                        menu.iconB.height,
                        0, 1);
                display.canvas.drawRegion(
                        menu.iconB,
                        (display.width >> 1),
                        rowY,
                        menu.iconB.width - (display.width >> 1),
                        0,
                        (display.width >> 1),
                        menu.iconB.height,
                        0, 1);
            } else {
                display.canvas.drawRegion(
                        menu.iconC,
                        0,
                        rowY,
                        0, 0, (display.width >> 1),
                        menu.iconB.height,
                        0, 1);
                display.canvas.drawRegion(
                        menu.iconC,
                        (display.width >> 1),
                        rowY,
                        menu.iconB.width - (display.width >> 1),
                        0,
                        (display.width >> 1),
                        menu.iconB.height,
                        0, 1);
            }

            // -- name
            String name = display.toText(nameBytes);
            display.font.drawBytes(
                    display.canvas,
                    maxRows,
                    promptIndexY,
                    name.getBytes(),
                    0, 8);

            // -- bowlers without figures show none, unless bowling now
            if (overlay.cache.bowlers[index].balls +
                    overlay.cache.bowlers[index].fours +
                    overlay.cache.bowlers[index].sixes <= 0) {
                // A bowler with no balls, fours or sixes shows figures only while highlighted.
                if (highlighted == 0) {
                    continue;
                }
            }

            // -- overs
            display.font.drawBytes(
                    display.canvas,
                    -oversX,
                    promptIndexY,
                    oversBytes,
                    0, 16);

            // -- runs
            display.font.drawBytes(
                    display.canvas,
                    -runsX,
                    promptIndexY,
                    runsBytes,
                    0, 16);

            // -- wickets
            display.font.drawBytes(
                    display.canvas,
                    -wicketsX,
                    promptIndexY,
                    wicketsBytes,
                    0, 16);
        }
    }

    /**
     * Draws two columns of slot text for currentScreen. lastItem = logo.height + 2 splits the
     * keys. The left column shows 0 to lastItem/2 - 1 and the right lastItem/2 to lastItem
     * inclusive, so a logo height of 8 gives 0 to 4 and 5 to 10.
     */
    private void drawTwoColumnMenu() {
        Rect view = menu.cloneViewBounds();
        display.setTint(
                display.font,
                display.backImage);
        int fontHeight =
                display.font.height(menu.fontSmall);
        int fontWidth =
                display.font.width(" ".getBytes(), menu.fontSmall);

        // -- left column
        textX = view.x +
                fontWidth;
        // Centres a block of eight rows of fontHeight + 3, without the last gap. View height 200
        // and font height 12 give 100 + (-117 >> 1) = 41, because the shift rounds down.
        textY =
                (view.height >> 1) +
                        (-(
                                ((fontHeight + 3) * 8) -
                                        3) >> 1);
        textY += view.y;
        Rect rectangle = new Rect();
        // The strip starts 2 px above the first row.
        display.canvas.drawStrip(
                0,
                display.width,
                textY - 1 - 1, menu.stripColor);
        int lastItem =
                display.league.teamCount + 2;
        for (int key = 0;
             key <= (lastItem >> 1) - 1; key++) {
            display.setFont(
                    display.font,
                    menu.fontSmall,
                    0xffffffff);
            // Key 0 gets a plain black band; other left rows get the iconC background.
            if (key == 0) {
                display.setFont(
                        display.font,
                        menu.fontSmall,
                        0xffffffff);
                rectangle.setBounds(
                        0,
                        textY, display.width,
                        fontHeight);
                display.canvas.fillRect(
                        rectangle,
                        0xff000000,
                        true);
            } else {
                display.canvas.drawRegion(
                        menu.iconC,
                        0,
                        textY,
                        0, 0, (display.width >> 1),
                        menu.iconC.height,
                        0, 1);
                display.canvas.drawRegion(
                        menu.iconC,
                        (display.width >> 1),
                        textY,
                        menu.iconC.width -
                                (display.width >> 1),
                        0,
                        (display.width >> 1),
                        menu.iconC.height,
                        0, 1);
            }
            display.font.drawBytes(
                    display.canvas,
                    textX,
                    textY,
                    menu.getSlotBytes(currentScreen, key),
                    0, 8);
            // Rows step by iconC.height, not by the fontHeight + 3 used for centring.
            textY += menu.iconC.height;
        }

        // -- right column
        int columnOffset = (display.width >> 1) + 2;
        textX = view.x + columnOffset;
        // The right column starts at the same top as the left.
        textY =
                (view.height >> 1) +
                        (-(
                                ((fontHeight + 3) * 8) -
                                        3) >> 1);
        textY += view.y;
        for (int key = lastItem >> 1;
             key <= lastItem; key++) {
            display.setFont(
                    display.font,
                    menu.fontSmall,
                    0xffffffff);
            boolean flag1 = false;
            if (display.league.teamCount > 8) {
                if (key == 6) {
                    flag1 = true;
                }
            } else if (display.league.teamCount <= 8 && key == 4) {
                flag1 = true;
            }
            if (flag1 || key == 0) {
                display.setFont(
                        display.font,
                        menu.fontSmall,
                        0xffffffff);
                rectangle.setBounds(
                        0,
                        textY, display.width,
                        fontHeight);
            }
            display.font.drawBytes(
                    display.canvas,
                    textX,
                    textY,
                    menu.getSlotBytes(currentScreen, key),
                    0, 8);
            textY += menu.iconC.height;
        }
    }

    /** Clear the message text and its box. */
    private void resetState() {
        if (messageBytes != null) {
            messageBytes = null;
        }
        messageBox.clear();
        messageShown = false;
        messageAnimating = false;
        blinkTime = 0L;
        imageData = null;
    }

    /** Build the result or score text for the current session state,
     *  or null when there is nothing to show.
     */
    private static byte[] buildScoreText() {
        String suffix = "";
        String indent = "          ";
        if (game.session.hasFlag(1024)) {
            // Ordinal suffix; 11 to 13 always take the last one.
            if (game.session.overs < 11 || game.session.overs > 13) {
                switch (game.session.overs % 10) {
                    case 1:
                        suffix = Game.strings[134];
                        break;
                    case 2:
                        suffix = Game.strings[135];
                        break;
                    case 3:
                        suffix = Game.strings[136];
                        break;
                    default:
                        suffix = Game.strings[137];
                        break;
                }
            } else {
                suffix = Game.strings[137];
            }
        }
        String text;
        if (game.session.hasFlag(4096)) {
            int wicketsLeft = 10 - game.session.wickets;
            int runsShort = game.session.target - game.session.runs;
            String margin = "";
            text = new StringBuffer("\f").append('\u0001').append("=").append(Game.strings[120]).toString();
            String runsWord = " Runs";
            String wicketsWord = " Wickets";
            if (wicketsLeft == 1) {
                wicketsWord = " Wicket";
            }
            if (runsShort == 1) {
                runsWord = " Run";
            }
            if (game.session.hasResult((short) 4)) {
                if (game.firstBatting == 0) {
                    margin = new StringBuffer("by \f").append('\u0001').append("=").append(runsShort).append(runsWord).toString();
                } else if (game.firstBatting == 1) {
                    margin = new StringBuffer("by \f").append('\u0001').append("=").append(wicketsLeft).append(wicketsWord).toString();
                }
                text = new StringBuffer(String.valueOf(text)).append("\f").append('\u0001').append("=").append('\n')
                        .append(indent).append(Game.strings[168 + Game.battingTeam]).append("\f").append('\0').append("=").append(" Won ")
                        .append(margin).toString();
            } else if (game.session.hasResult((short) 2)) {
                if (game.firstBatting == 1) {
                    margin = new StringBuffer("by \f").append('\u0001').append("=").append(runsShort).append(runsWord).toString();
                } else if (game.firstBatting == 0) {
                    margin = new StringBuffer("by \f").append('\u0001').append("=").append(wicketsLeft).append(wicketsWord).toString();
                }
                text = new StringBuffer(String.valueOf(text)).append("\f").append('\u0001').append("=").append('\n')
                        .append(indent).append(Game.strings[168 + Game.fieldingTeam]).append("\f").append('\0').append("=").append(" Won ")
                        .append(margin).toString();
            } else if (game.session.hasResult((short) 1)) {
                text = new StringBuffer("\f").append('\u0001').append("=").append(Game.strings[124]).toString();
            }
        } else if (game.session.hasFlag(2048)) {
            String wicketsText = new StringBuffer("/").append(game.session.wickets).toString();
            if (game.session.wickets == 10) {
                wicketsText = "";
            }
            String title = new StringBuffer("\f").append('\u0001').append("=").append(Game.strings[119]).toString();
            text = new StringBuffer(String.valueOf(title)).append("\f").append('\u0001').append("=").append('\n').append(indent)
                    .append(Game.strings[168 + game.session.battingTeam]).append("\f").append('\0').append("=").append(" ")
                    .append(game.session.runs).append(wicketsText).toString();
        } else {
            if (!game.session.hasFlag(1024)) {
                return null;
            }
            String wicketsText = new StringBuffer("/").append(game.session.wickets).toString();
            if (game.session.wickets == 10) {
                wicketsText = "";
            }
            String title = new StringBuffer("\f").append('\0').append("=").append(Game.strings[128]).append(" ")
                    .append(game.session.overs).append(suffix).append(" ").append(Game.strings[129]).toString();
            text = new StringBuffer(String.valueOf(title)).append("\f").append('\u0001').append("=").append('\n').append(indent)
                    .append(Game.strings[168 + game.session.battingTeam]).append("\f").append('\0').append("=").append(" ")
                    .append(Game.strings[130]).append(" ").append(game.session.runs).append(wicketsText).toString();
        }
        return text.getBytes();
    }

    /** Build the score text and start scrolling its box in. */
    private void showResult(boolean s) {
        resetState();

        game.statusText = "";
        messageShown = s;
        
        byte[] ball = null;
        int blen = 0;
        if ((ball = buildScoreText()) != null)
            blen -= 0 - (ball.length + 1);
        
        if (blen > 0) {
            // Both scroll positions start at the right edge.
            messageX = messageX2 = Game.screenWidth;

            messageBytes = new byte[blen];
            Game.clearText(messageBytes);

            if (ball != null) Game.copyText(messageBytes, ball, 0); // The score text.
            
            if ((game.session.hasFlag(1024)) 
            || (game.session.hasFlag(2048))
            || (game.session.hasFlag(4096)))
                currentShot = 2;
            else
                currentShot = 7;
            
            currentCreditsEntry = -1;
            centerMessageBox();
        }
    }

    /** Center the message box vertically on the screen.
     */
    private void centerMessageBox() {
        
        if ((messageBytes == null) 
        || (messageBytes.length == 0)) return;
        
        Game.setTextBounds(Game.font, Game.screenBounds);
        Game.setTextStyle(Game.font, 0, -1);
        
        messageBox.x = 0;
        messageBox.width = Game.screenWidth;
        messageBox.height = display.messageBackground.height / 2;
        
        messageBox.y = (Game.screenHeight - messageBox.height) >> 1;
    }

    /** Draw the message box with its text. The text either blinks
     *  in place or scrolls in from the right with the team flag.
     */
    private void drawMessage() {
        
        if ((messageBytes == null) 
        || (messageBytes.length == 0)) return;

        Rect box = new Rect();
        game.dirty = true;
        Game.setTextBounds(Game.font, messageBox);
        Game.setTextStyle(Game.font, 0, -1);

        Game.graphics.drawRegion(display.messageBackground, (Game.screenWidth 
                - display.messageBackground.width) >> 1, messageBox.y 
                - ((display.messageBackground.height - messageBox.height) >> 1), 
                     0, 0, display.messageBackground.width, display.messageBackground.height, 0, 1);

        Game.setTextStyle(Game.font, 0, -1);

        // Text shows for the first half of each second.
        if (messageAnimating) {
            if (blinkTime <= 500L) {
                Game.font.drawText(Game.graphics, 0, 0, messageBytes, 0, 98);
            } else 
            if (blinkTime >= 1000L) {
                blinkTime = 0L;
            }
        } else {
            if (messageX > (Game.screenWidth >> 3)) 
                messageX -= (Game.screenWidth >> 3);
            else 
            if (messageX2 > (Game.screenWidth >> 3)) {
                messageX2 -= (Game.screenWidth >> 3);
            }

            Game.font.drawText(Game.graphics, messageX, 0, messageBytes, 0, 66);

            if (!game.session.hasResult((short) 1)) {

                // The flag image holds ten flags side by side.
                int w1 = Game.flagsImage.width / 10;
                int h1 = Game.flagsImage.height;
                int team = game.session.battingTeam;
                if (game.session.hasFlag(4096)) {
                    if (game.session.hasResult((short) 2)) {
                        team = Game.fieldingTeam;
                    } else {
                        team = Game.battingTeam;
                    }
                }
                Game.graphics.drawRegion(Game.flagsImage, messageX, messageBox.y + (messageBox.height >> 1),
                        w1 * team, 0, w1, h1, 0, 0);
            }
        }
        // Draw a border above and below the box.
        box.set(messageBox.x, messageBox.y - 2, Game.screenWidth - messageX2, 2);
        Game.graphics.fillRect(box, -10944503, true);
        box.set(messageX2, messageBox.y + messageBox.height, Game.screenWidth - messageX2, 2);
        Game.graphics.fillRect(box, -10944503, true);
    }
    
    private void layoutBatters() {

        decisionAnim = 0;
        int dw = decisionAnimations.getSequenceBounds(decisionAnim).width;
        int dh = decisionAnimations.getSequenceBounds(decisionAnim).height;
        dragStart.set((Game.screenWidth >> 1) + ((dw - (Game.screenWidth >> 1)) >> 1), 
                (Game.screenHeight - dh) >> 1);

        decisionPosition.set(batterSprite.width - (Game.screenWidth >> 1), 0);

        if (decisionAnimations.isLoaded()) {
            decisionAnimations.place(0, 0, (Game.screenWidth >> 1) + (dw >> 1), (Game.screenHeight - dh) >> 1);
            decisionAnimations.active = false;
        }
    }

    /** Select a batter and place its sprite right of the screen center.
     */
    private void selectBatter(int s) {

        decisionAnim = s;
        int dw = decisionAnimations.getSequenceBounds(decisionAnim).width;
        int dh = decisionAnimations.getSequenceBounds(decisionAnim).height;

        decisionAnimations.place(decisionAnim, 0, (Game.screenWidth >> 1) 
                + (dw >> 1), (Game.screenHeight - dh) >> 1);
        decisionAnimations.active = false;
    }

///////////////////////////////////////////////////
///////////////// Run-time Methods ////////////////
///////////////////////////////////////////////////

    /** Slide the ball meter in, then out again, and switch state
     *  when each slide ends.
     */
    private void tickPlayerInput() {

        if (!overActive) return;

        if (!altInput) {
            // Move by a quarter of the remaining distance, at least 10.
            int resistance = (ballMeter.x >> 2);
            if (resistance < 10) resistance = 10;
            if (ballMeter.x >= resistance) {
                ballMeter.x -= resistance;
            } else {
                ballMeter.set(Game.screenBounds);
                altInput = true;
                if (pendingState != -1) {
                    setState(pendingState);
                }
                currentState = 0;
            }
                
        } else {
            int resistance = (ballMeter.x + ballMeter.width) >> 2;
            if (resistance < 10) resistance = 10;

            if (ballMeter.x + ballMeter.width >= resistance) {
                ballMeter.x -= resistance;

            } else {
                currentState = pendingState;
                resetInput2();
                Game.input.clear();
            }
        }
    }

    /** Reset the meter and remember the state to enter once it has
     *  slid in.
     */
    private void setPendingState(Rect paint, int nextState) {
        resetInput2();

        if (paint != null) ballMeterBg.set(paint);
        pendingState = nextState;
    }
    
    /** Move the ball meter off the right edge and clear its flags.
     */
    private void resetInput2() {
        ballMeter.set(Game.screenWidth, 0, Game.screenWidth, Game.screenHeight);
        ballMeterBg.set(Game.screenBounds);

        overActive  = false;
        altInput = false;
        pendingState = -1;
    }

    /** Draw the bowling grid and footer and advance the current phase.
     */
    private void updateFrame(float speed, long elapsed) {

        Rect ball = new Rect();
        int state = -1;

        // One frame of the bowler sheet; the grid is 3 by 3 frames.
        int fw = bowlerSprite.width / 10;
        int fh = bowlerSprite.height;
        int footerDrawn = 0;

        ball.set(fw * 3 + 5, 0, 0, fh * 3);
        ball.y = Game.screenHeight - Game.softKeyHeight() - ball.height;
        ball.width = Game.screenWidth - ball.x;

        animFrame = (int) (animFrame + elapsed);

//////////////////////////////////////////////////////
//////////////////// Title Text //////////////////////
//////////////////////////////////////////////////////

        Rect area = new Rect();
        area.set(0, 0, Game.screenWidth, Game.font.getHeight() + 3);
        
        game.scene.refresh();
        game.hud.select(0);
        byte[] name = null;

        if (phase <= 3) {
            name = (new StringBuffer().append(Game.strings[90])
                    .append(" ")
                    .append(Game.strings[65])
                    .toString()).getBytes();
    
        } else {
            name = (new StringBuffer().append(Game.strings[91])
                    .append(" ")
                    .append(Game.strings[65])
                    .toString()).getBytes();
        }

        Game.setTextStyle(Game.font, 1, -1);
        Game.graphics.fillRect(area, -16777216, true);

        Game.font.drawText(Game.graphics, 0, 
               ((area.height - Game.font.getHeight()) >> 1) + 1, name, 
               0, 32);

        switch (phase) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
                bowlerAnim.drawSelf();
                break;
            default:
                break;
        }

//////////////////////////////////////////////////////
/////////////////// Bowling Grid /////////////////////
//////////////////////////////////////////////////////

        area.set(0, 0, Game.screenWidth, fh * 3);
        area.y = Game.screenHeight - Game.softKeyHeight() - area.height;
        Game.graphics.fillRect(area, -10944503, true);

        area.width = fw * 3;
        int frameX = 0;
        int moveX = 0;
        int moveY = 0;

        // Top left corners of the nine grid cells.
        int[] dx = {area.x,         area.x + fw,          area.x + fw + fw,
                    area.x,         area.x + fw,          area.x + fw + fw,
                    area.x,         area.x + fw,          area.x + fw + fw};

        int[] dy = {area.y,         area.y,               area.y,
                    area.y + fh,    area.y + fh,          area.y + fh,
                    area.y + fh + fh,    area.y + fh + fh,     area.y + fh + fh};

        bowlerSprite.setMode(1);

        // Draw every cell.
        for (int i = 8; i >= 0; i--) {
            int cell = 8 - i;
            Game.graphics.drawRegion(bowlerSprite, dx[cell], dy[cell], frameX, 0, 
                     fw, fh, 0, 1);
            frameX += fw;
        }

        currentShot = -1;
        currentCreditsEntry = 7;

        // Hide the cells that are not in use in this phase.
        switch (phase) {

            case 0:
                for (int i = 8; i >= 0; i--) {
                    int cell = 8 - i;
                    int used = 0;
                    if (isAlternate) {
                        switch (cell) {
                            case 4:
                                used = 1;
                                break;
                            default:
                                break;
                        }
                    } else {
                        switch (cell) {
                            case 3:
                            case 5:
                                used = 1;
                                break;
                            default:
                                break;
                        }
                    }
                    if (used == 0) {
                        dx[cell] = -1;
                        dy[cell] = -1;
                    }
                }
                break;

            case 1:
            case 2:
            case 3:
                for (int i = 8; i >= 0; i--) {
                    int cell = 8 - i;
                    int used = 0;
                    if (isAlternate) {
                        switch (cell) {
                            case 4:
                                used = 1;
                                break;
                            default:
                                break;
                        }
                    } else {
                        switch (cell) {
                            case 1:
                            case 3:
                            case 5:
                            case 7:
                                used = 1;
                                break;
                            default:
                                break;
                        }
                    }
                    if (used == 0) {
                        dx[cell] = -1;
                        dy[cell] = -1;
                    }
                }
                break;

            case 4:
                for (int i = 8; i >= 0; i--) {
                    int cell = 8 - i;
                    int used = 0;
                    switch (cell) {
                        case 1:
                        case 3:
                        case 4:
                        case 5:
                        case 7:
                            used = 1;
                            break;
                        default:
                            break;
                    }
                    if (used == 0) {
                        dx[cell] = -1;
                        dy[cell] = -1;
                    }
                }
                break;

            case 5:
            case 6:
                for (int i = 8; i >= 0; i--) {
                    int cell = 8 - i;
                    int used = 0;
                    switch (cell) {
                        case 4:
                            used = 1;
                            break;
                        default:
                            break;
                    }
                    if (used == 0) {
                        dx[cell] = -1;
                        dy[cell] = -1;
                    }
                }
                break;

            case 7:
                for (int i = 8; i >= 0; i--) {
                    dx[i] = -1;
                    dy[i] = -1;
                }
                break;

            default:
                break;
        }

        bowlerSprite.setMode(0);
        int drawX = 0;

        // Draw the cells still in use.
        for (int i = 8; i >= 0; i--) {
            int cell = 8 - i;
            if (dx[cell] != -1 
            &&  dy[cell] != -1) {
                Game.graphics.drawRegion(bowlerSprite, dx[cell], dy[cell], drawX, 0, 
                         fw, fh, 0, 1);
            }
            drawX += fw;
        }

///////////////////////////////////////////////////
//////////////// Highlighted Cell /////////////////
///////////////////////////////////////////////////

        switch (phase) {
            
            case 0:
            case 1:
            case 2:
            case 3:
                switch (deliverySequence[gridWidth]) {
                    case 0:
                        highlightCell = -1;
                        break;
                    case 1:
                    case 5:
                    case 8:
                    case 11:
                        highlightCell = 5;
                        break;
                    case 2:
                    case 4:
                    case 9:
                    case 10:
                        highlightCell = 3;
                        break;
                    case 3:
                    case 6:
                        highlightCell = 7;
                        break;
                    case 7:
                        highlightCell = 1;
                        break;
                    default:
                        break;
                }

                if (isAlternate 
                && (deliverySequence[gridWidth] != 0)) {
                    highlightCell = 4;
                }
            break;

            case 4:
                // The step also gives the direction the replay offset moves in.
                switch (deliverySequence[gridWidth]) {
                    case -1:
                        highlightCell = -1;
                        break;
                    case 1:
                        highlightCell = 1;
                        moveY = -5;
                        break;
                    case 2:
                        highlightCell = 3;
                        moveX = -5;
                        break;
                    case 5:
                        highlightCell = 5;
                        moveX = 5;
                        break;
                    case 6:
                        highlightCell = 7;
                        moveY = 5;
                        break;
                    case 8:
                        if (!game.replay.started) {
                            game.replay.started = true;
                            Rect bounds = game.replay.animation.getFrameBounds(1, 0);
                            game.replay.animation.place(1, 0,
                                    game.scene.strikerPos.x + game.replay.offset.x - (bounds.width >> 1),
                                    game.scene.strikerPos.y + game.replay.offset.y - (bounds.height >> 1));
                        }
                        highlightCell = 4;
                        break;
                    default:
                        break;
                }
            break;

            case 5:
                highlightCell = -1;
                if (animFrame >= 3000) {
                    hudLayer.active = false;
                    highlightCell = 4;
                    if (animFrame >= 5000) {
                        gridWidth = 0;
                        phase = 6;
                        hudLayer.place(2, 0, anchor.x, anchor.y);
                        state = 10;
                    }
                }
            break;

            case 6:
                highlightCell = -1;
                if (animFrame >= 3000) {
                    hudLayer.active = false;
                    highlightCell = 4;
                    if (animFrame >= 5000) {
                        highlightCell = -1;
                        gridWidth = 0;
                        phase = 7;
                        state = 10;
                    }
                }
            break;

            case 7:
                if (bowlerAnim.cameraB.point.z < bowlerAnim.targetCount) {
                    state = 1;
                }
            break;

            default:
            break;
        }

        // Redraw the highlighted cell every quarter second.
        alpha += speed;
        if ((highlightCell < 9) 
        && (alpha >= 0.25F)) {

            alpha = 0.0F;

            if (highlightCell != -1
            && (dx[highlightCell] != -1) 
            && (dy[highlightCell] != -1)) {
                Game.graphics.drawRegion(bowlerSprite, dx[highlightCell], dy[highlightCell], drawX, 0, 
                         fw, fh, 0, 1);
            }
        }

//////////////////////////////////////////////////////
///////////////////// Animation /////////////////////
/////////////////////////////////////////////////////

        switch (phase) {
            
            case 0:

                game.delivery.animation.update(elapsed, deliverySequence[gridWidth]);
                game.delivery.animation.draw(deliverySequence[gridWidth]);

                if (game.delivery.animation.isFinished(deliverySequence[gridWidth])) {

                    Point2 v;
                    if ((deliverySequence[gridWidth] != 11) && (deliverySequence[gridWidth] != 10)) {
                        v = new Point2();
                        v.setOrigin(Controller.startPoint);
                        v.setTarget(game.scene.ballTarget);
                    } else {
                        v = game.delivery.nextTarget();
                    }

                    gridWidth++;
                    if (gridWidth >= deliverySequence.length) {

                        gridWidth = deliverySequence.length - 1;

                        // Move on to the next phase.
                        if (phase < 1) {
                            gridWidth = 0;
                            animFrame = 0;
                            alpha = 0.0F;
                            phase++;
                            state = 10;
                        }
                    }

                    game.delivery.launch(0, v, 2, deliverySequence[gridWidth], 0);
                }
                break;

            case 1:
            case 2:
            case 3:

                game.delivery.animation.update(elapsed, deliverySequence[gridWidth]);
                game.delivery.animation.draw(deliverySequence[gridWidth]);

                if (game.delivery.animation.isFinished(deliverySequence[gridWidth])) {

                    Point2 v;
                    if ((deliverySequence[gridWidth] != 11) && (deliverySequence[gridWidth] != 10)) {
                        v = new Point2();
                        v.setOrigin(Controller.startPoint);
                        v.setTarget(game.scene.ballTarget);
                    } else {
                        v = game.delivery.nextTarget();
                    }

                    gridWidth++;
                    if (gridWidth >= deliverySequence.length) {

                        gridWidth = deliverySequence.length - 1;

                        // Move on to the next phase after the last delivery.
                        if (phase < 3) {
                            gridWidth = 0;
                            animFrame = 0;
                            alpha = 0.0F;
                            phase++;
                            state = 10;
                        } else {
                            state = 1;
                        }
                    }

                    game.delivery.launch(0, v, 2, deliverySequence[gridWidth], 0);
                }

                game.replay.animation.update(elapsed, 1);
                game.replay.animation.draw(1);

                if (labelCount < lighting.loops) {
                    hudLayer.update(elapsed, 1);
                    if (hudLayer.isFinished(1)) {
                        labelCount++;
                        if (labelCount > 4) {
                            labelCount = 0;
                        }
                    }
                } else {
                    hudLayer.place(2, hudLayer.getFrame(2), anchor.x, anchor.y);

                    if (hudLayer.getFrame(2) < lighting.frames) {
                        hudLayer.update(elapsed, 2);
                    } else {
                        hudLayer.active = false;
                    }
                    hudLayer.draw(2);
                    drawSpeedUnit();
                }

                // Show the text for the current delivery beside the grid.
                if (deliverySequence[gridWidth] != 0) {
                    Game.softKeys.select(0);
                    footerDrawn = 1;
                    byte[] data = Game.strings[215 + deliverySequence[gridWidth]].getBytes();

                    Game.setTextBounds(Game.font, ball);
                    Game.setTextStyle(Game.font, Layouts.textColor, -1);
                    Game.font.drawText(Game.graphics, 0, 0, data, 0, 34);
                }
                break;
                
            case 4:

                if (highlightCell < 9) {

                    // Step the replay offset every 300 ms.
                    if (animFrame >= 300) {
                        game.replay.offset.x += moveX;
                        game.replay.offset.y += moveY;

                        animFrame = 0;
                        gridWidth++;
                    }
                        
                    if (!game.replay.started) {
                        Rect bounds = game.replay.animation.getFrameBounds(0, game.replay.animation.getFrame(0));
                        game.replay.animation.setPosition(0,
                                game.scene.keeperPos.x + game.replay.offset.x - (bounds.width >> 1),
                                game.scene.keeperPos.y + game.replay.offset.y - (bounds.height >> 1));
                        game.replay.animation.update(elapsed, 0);
                    } else {
                        game.replay.animation.update(elapsed, 1);
                    }

                    if (gridWidth >= deliverySequence.length) {
                        gridWidth = 0;
                        phase = 5;
                        hudLayer.place(1, 0, anchor.x, anchor.y);
                        state = 10;
                    }
                }
                game.replay.refresh();
            break;

            case 5:

                hudLayer.update(elapsed, 1);

                if (hudLayer.isFinished(1)) {
                    labelCount++;
                    if (labelCount > 4) {
                        labelCount = 0;
                    }

                    hudLayer.place(1, 0, anchor.x, anchor.y);
                }
            break;

            case 6:

                hudLayer.update(elapsed, 2);
                hudLayer.draw(2);

                drawSpeedUnit();

                // Restart the sequence once it has finished.
                if (hudLayer.isFinished(2)) {
                    hudLayer.place(2, 0, anchor.x, anchor.y);
                }
            break;

            case 7:

                bowlerAnim.cameraB.update(speed);
                bowlerAnim.cameraB.draw(Game.graphics);
            break;

            default:
            break;
        }

        if (footerDrawn == 0) Game.softKeys.draw(Game.graphics);

        if (state != -1) {
            setState(state);
        }
    }

//////////////////////////////////////////////////////
//////////////// Job Queued Methods /////////////////
////////////////////////////////////////////////////

    /** Count down the remaining balls while balls are left below the
     *  limit (11, or the overlay's limit on screen 4).
     */
    private void scrollRowsUp() {

        int delta = 11;
        if (currentScreen == 4) {
            delta = overlay.cache.bowlerCount;
        }

        if (((delta -= ballsBowled) > 0)
        && (ballsRemaining > 0)) {
            ballsRemaining--;
        }
    }

/**
 * Routes keys either to the menu screen in currentScreen or to the play state in currentState,
 * draws the press meters, and saves or restores single and league matches.
 */
    private void scrollRowsDown() {
        // The limit is 11, except on screen 4, where it comes from the overlay cache.
        int i = 11;
        if (currentScreen == 4) {
            i = overlay.cache.bowlerCount;
        }
        // n is the room left under the limit. With a limit of 11 and 7 bowled, ballsRemaining
        // climbs one per call up to 4. An n of 0 or less leaves it unchanged.
        final int n = i - this.ballsBowled;
        if (n > 0 && this.ballsRemaining < n) {
            ++this.ballsRemaining;
        }
    }

    public final void keyPressed(final int n) {
        // While the popup is open, keys 21 and 8 are swallowed. Key 29 closes the popup and still
        // runs the handling below, so on a menu screen it also acts as back.
        if (Display.popupOpen) {

            if (n == 21 || n == 8) {
                return;
            }

            if (n == 29) {
                Display.popupOpen = false;
            }
        }

        // Any value other than -1 means a menu screen owns the keys; -1 means play.
        if (currentScreen != -1) {

            switch (n) {

                case 1:
                case 18: {
                    boolean b = false;

                    GameScreen.menu.selectPrevious(currentScreen);

                    // Screens 1, 8, 15 and 16 only move the selection. Other screens run
                    // handleMenuItem when the menu has scroll items.
                    switch (currentScreen) {

                        case 1:
                        case 8:
                        case 15:
                        case 16: {
                            b = true;
                            break;
                        }

                        case 2:
                        case 3:
                        case 4: {
                            scrollRowsUp();
                            break;
                        }
                    }

                    if (!b && GameScreen.menu.visibleCount > 0) {
                        this.handleMenuItem(currentScreen);
                        return;
                    }
                    return;
                }

                case 2:
                case 20: {
                    boolean b2 = false;

                    // Once a confirm on screen 15 has locked the choice, left and right no longer
                    // change it.
                    if (currentScreen == 15 && buttonAnimator.visible) {
                        b2 = true;
                    }

                    if (!b2) {

                        GameScreen.menu.selectLeft(currentScreen);

                        if (currentScreen == 5) {
                            // Item ids from 190 up map to option indexes, so id 192 previews
                            // option 2. Only the panel changes here. Game.selectedOption is
                            // committed on confirm and restored on back.
                            int n2 = GameScreen.menu.slots[GameScreen.menu.rows[currentScreen].selected].itemId - 190;
                            GameScreen.game.panel.setOption(n2);
                            GameScreen.game.refresh();
                        }
                    }
                    return;
                }

                case 6:
                case 24: {
                    boolean b3 = false;

                    GameScreen.menu.selectNext(currentScreen);

                    switch (currentScreen) {

                        case 1:
                        case 8:
                        case 15:
                        case 16: {
                            b3 = true;
                            break;
                        }

                        case 2:
                        case 3:
                        case 4: {
                            scrollRowsDown();
                            break;
                        }
                    }

                    if (!b3 && GameScreen.menu.visibleCount > 0) {
                        this.handleMenuItem(currentScreen);
                        return;
                    }
                    return;
                }

                case 5:
                case 22: {
                    boolean b4 = false;

                    if (currentScreen == 15 && buttonAnimator.visible) {
                        b4 = true;
                    }

                    if (!b4) {

                        GameScreen.menu.selectRight(currentScreen);

                        if (currentScreen == 5) {
                            int n3 = GameScreen.menu.slots[GameScreen.menu.rows[currentScreen].selected].itemId - 190;
                            GameScreen.game.panel.setOption(n3);
                            GameScreen.game.refresh();
                        }
                    }
                    return;
                }

                case 21:
                case 8:
                case 27: {
                    boolean b5 = false;

                    if (currentScreen == 0) {

                        switch (GameScreen.menu.slots[GameScreen.menu.rows[currentScreen].selected].itemId) {

                            case 24: {
                                // Only 0 and 1 toggle. Any other viewMode is left as it is, but
                                // play still resumes.
                                switch (GameScreen.game.viewMode) {

                                    case 0: {
                                        GameScreen.game.viewMode = 1;
                                        break;
                                    }

                                    case 1: {
                                        GameScreen.game.viewMode = 0;
                                        break;
                                    }
                                }

                                // b5 keeps the menu navigation below from running once play has
                                // resumed.
                                b5 = true;
                                setSuspended(false);
                                Display.keyState.clear();
                                this.previousScreen = -1;
                                GameScreen.currentScreen = -1;
                                GameScreen.game.match.running = true;
                                this.setState(1);

                                break;
                            }
                        }
                    } else if (currentScreen == 6) {

                        int n4 = 0;

                        switch (GameScreen.menu.slots[GameScreen.menu.rows[currentScreen].selected].itemId) {

                            // Each choice stores the opposite id, so the item next offers the
                            // other setting: 19 and 20, 21 and 22, 48 and 49, 51 and 52.
                            case 19: {
                                Display.labelX = 20;
                                GlState.active = false;
                                this.display.player.stop();
                                break;
                            }

                            case 20: {
                                Display.labelX = 19;
                                GlState.active = true;
                                this.display.player.play((byte) 3);
                                break;
                            }

                            case 21: {
                                Display.labelY = 22;
                                n4 = 1;
                                break;
                            }

                            case 22: {
                                Display.labelY = 21;
                                n4 = 1;
                                break;
                            }

                            case 48: {
                                GameScreen.isAlternate = false;
                                Display.buttonY = 49;
                                n4 = 1;
                                break;
                            }

                            case 49: {
                                GameScreen.isAlternate = true;
                                Display.buttonY = 48;
                                n4 = 1;
                                break;
                            }

                            case 51: {
                                unnamed.GameCanvas.enabled = false;
                                Display.buttonX = 52;
                                break;
                            }

                            case 52: {
                                unnamed.GameCanvas.enabled = true;
                                Display.buttonX = 51;
                                unnamed.GameCanvas.getInstance().onStart();
                                break;
                            }
                        }

                        // Only the display toggle and the control choice are saved here; sound and
                        // session changes are not.
                        if (n4 != 0) {
                            Display.storage.save();
                        }
                    } else if (currentScreen == 16 && this.disabled) {

                        // Selection 0 puts the player's team first and selection 1 puts the
                        // opponent first. The match sides are then set in that order.
                        switch (GameScreen.menu.menus[currentScreen].selected) {

                            case 0: {
                                Display.battingTeam = Display.playerTeam;
                                Display.fieldingTeam = Display.opponentTeam;
                                break;
                            }

                            case 1: {
                                Display.battingTeam = Display.opponentTeam;
                                Display.fieldingTeam = Display.playerTeam;
                                break;
                            }
                        }

                        GameScreen.game.match.battingTeam = Display.battingTeam;
                        GameScreen.game.match.bowlingTeam = Display.fieldingTeam;

                    } else if (currentScreen == 20) {

                        // Keys 21 and 8, or a repeat confirm, stop here. Only key 27 on the first
                        // pass marks the battle started, saves once, and moves on.
                        if (this.inBattle) {
                            b5 = true;
                        }

                        if (n == 21 || n == 8) {
                            b5 = true;
                        }

                        if (!this.inBattle && !b5) {
                            this.inBattle = true;
                            persistState();
                        }
                    } else if (currentScreen == 1) {
                        this.selectNextBowler();
                    } else if (currentScreen == 15) {
                        // Screen 15 locks its choice and stays put, and left and right are blocked
                        // from then on.
                        this.awaitingInput = true;
                        b5 = true;
                        buttonAnimator.visible = true;
                        buttonAnimator.active = true;
                    } else if (currentScreen != 7 && currentScreen != 30 && currentScreen != 32) {

                        if (currentScreen == 5) {
                            Controller.selectedOption = GameScreen.menu.slots[GameScreen.menu.rows[currentScreen].selected].itemId - 190;
                            GameScreen.game.panel.setOption(Controller.selectedOption);
                            GameScreen.game.refresh();
                        } else if (currentScreen == 14) {
                            // Screen 14 moves on only while messageCentred is set.
                            if (this.messageCentred) {
                                b5 = false;
                            } else if (!this.messageCentred) {
                                b5 = true;
                            }
                        } else if (this.returnToGame) {
                            this.returnToGame = false;
                            this.showScreen(20, true);
                            return;
                        }
                    } else if (n == 21 || n == 8) {
                        b5 = true;
                    }

                    if (!b5 && GameScreen.menu.hasNext(currentScreen)) {
                        int n5 = GameScreen.menu.nextScreen(currentScreen);
                        boolean b6 = false;
                        // The flag passed to changeScreen is true only when the target differs
                        // from the current screen.
                        if (n5 != currentScreen) {
                            b6 = true;
                        }
                        this.showScreen(n5, b6);
                        return;
                    }
                    return;
                }

                case 29: {

                    boolean b7 = false;
                    boolean b8 = false;

                    if (currentScreen == 20) {
                        // Backing out of screen 20 passes true only before the battle has been
                        // marked started.
                        if (!this.inBattle) {
                            b8 = true;
                        }
                    } else if (currentScreen == 5) {
                        // Puts the committed option back on the panel, undoing any preview.
                        GameScreen.game.panel.setOption(Controller.selectedOption);
                        GameScreen.game.refresh();
                    }

                    if (GameScreen.menu.hasBack(currentScreen)) {
                        b7 = true;
                    }

                    if (b7) {
                        this.showScreen(GameScreen.menu.backScreen(currentScreen), b8);
                        return;
                    }

                    return;
                }
            }
        } else {

            if (currentScreen == -1) {

                if (!Session.locked) {
                    // Key 27 opens screen 0 during play, except in states 0 and 10. It never does
                    // so while a message is pending or the session is locked.
                    if (this.messageBytes == null && n == 27) {

                        switch (GameScreen.currentState) {

                            case 0:
                            case 10:
                                break;

                            default: {
                                this.showScreen(0, true);
                                break;
                            }
                        }
                    }
                }
            }

            // changeScreen above may have left the play state
            if (currentScreen == -1) {

                switch (GameScreen.currentState) {

                    case 1: {

                        // Under the alternate controls, movement keys are ignored. Otherwise every
                        // key except 8, 21 and 27 moves, leaving those three to confirm.
                        if (game.controlMode == 0 && !game.busy && !isAlternate && n != 8 && n != 21 && n != 27) {
                            game.handleMoveKey(n);
                        }

                        if (game.controlMode == 1 && !game.busy && !Display.popupOpen) {
                            game.cursor.handleKey(n);
                        }

                        // Key 10 toggles the popup only when the match allows pausing.
                        if (n == 10 && game.match.pauseAllowed) {
                            Display.popupOpen = !Display.popupOpen;
                        }
                        break;
                    }

                    case 3: {

                        if (game.controlMode == 0 && !game.busy && !isAlternate && n != 8 && n != 21 && n != 27) {
                            game.handleMoveKey(n);
                        }

                        switch (n) {

                            case 8:
                            case 21:
                            case 27:
                                // In cursor mode a confirm moves state 3 on to state 4.
                                if (game.controlMode == 1 && !game.busy && !Display.popupOpen) {
                                    this.setState(4);
                                }
                                break;

                        }

                        if (n == 10 && game.match.pauseAllowed) {
                            Display.popupOpen = !Display.popupOpen;
                        }
                        break;
                    }

                    case 4: {

                        if (game.controlMode == 0 && !game.busy && !isAlternate && n != 8 && n != 21 && n != 27) {
                            game.handleMoveKey(n);
                        }

                        switch (n) {
                            case 8:
                            case 21:
                            case 27:
                                // The same confirm moves state 4 on to state 5, and batting is
                                // cleared for any confirm key.
                                if (game.controlMode == 1 && !game.busy && !Display.popupOpen) {
                                    this.setState(5);
                                }
                                if (this.batting) {
                                    this.batting = false;
                                }
                                break;
                        }

                        if (n == 10 && game.match.pauseAllowed) {
                            Display.popupOpen = !Display.popupOpen;
                        }
                        break;
                    }

                    case 5: {

                        // State 5 forwards every key, confirm keys included.
                        if (game.controlMode == 0 && !game.busy && !isAlternate) {
                            game.handleMoveKey(n);
                        }

                        if (n == 10 && game.match.pauseAllowed) {
                            Display.popupOpen = !Display.popupOpen;
                        }
                        break;
                    }

                    case 6: {

                        if (!this.playerBatting) {
                            switch (n) {
                                case 8:
                                case 21:
                                    if (game.controlMode == 0 && !this.playerBatting && !Display.popupOpen) {
                                        game.confirm();
                                        this.batting = false;
                                    }
                            }
                        }

                        // Under the alternate controls, only 21 and 8 reach the shot handler.
                        // Otherwise every key does while no popup is open.
                        if (isAlternate && (n == 21 || n == 8)) {
                            if (!Display.popupOpen) {
                                game.handleShotKey(n);
                            }
                        } else if (!isAlternate && !Display.popupOpen) {
                            game.handleShotKey(n);
                        }

                        if (n == 10 && game.match.pauseAllowed) {
                            Display.popupOpen = !Display.popupOpen;
                        }
                        break;
                    }

                    case 8: {

                        switch (n) {

                            case 8:
                            case 21:
                            case 27:
                                this.resetState();
                                // Flag 4096 ends the match. In mode 2, a win at turn 19 marks the
                                // run completed. An earlier win raises unlocked only when the
                                // current turn has reached it, so unlocked never goes down, and
                                // advances the turn, which stays at most 19. The save runs before
                                // the screen change.
                                if (game.match.hasFlag(4096)) {
                                    this.active = false;
                                    if (Display.selectedIndex == 2) {
                                        Session.locked = true;
                                        if (game.match.result == 2) {
                                            if (Renderer.selectedLevel == 19) {
                                                Renderer.currentDone = true;
                                                Display.storage.save();
                                                this.showScreen(33, true);
                                            } else {
                                                if (Renderer.selectedLevel >= Renderer.unlockedLevel) {
                                                    Renderer.unlockedLevel = (byte) (Renderer.selectedLevel + 1);
                                                }
                                                if (Renderer.selectedLevel < 19) {
                                                    ++Renderer.selectedLevel;
                                                }
                                                Display.storage.save();
                                                this.showScreen(32, true);
                                            }
                                        } else {
                                            this.showScreen(30, true);
                                        }
                                    } else {
                                        this.showScreen(2, true);
                                    }
                                } else if (game.match.hasFlag(1024) || game.match.hasFlag(2048)) {

                                    // Flags 1024 or 2048 lead outside mode 2 to screen 20 or 23.
                                    // frameDelay 27 to 29, or a flipped view, goes straight to 20,
                                    // and cursor mode goes to 23.
                                    if (Display.selectedIndex != 2) {
                                        this.inBattle = false;
                                        this.returnToGame = true;
                                        if (this.previousScreen == 27 || this.previousScreen == 28 || this.previousScreen == 29) {
                                            this.returnToGame = false;
                                            this.showScreen(20, true);
                                        } else if (this.flipped) {
                                            this.flipped = false;
                                            this.returnToGame = false;
                                            this.showScreen(20, true);
                                        } else if (game.controlMode == 1) {
                                            this.showScreen(23, true);
                                        } else {
                                            this.showScreen(20, true);
                                        }
                                    } else {
                                        endChallenge();
                                        this.setState(0);
                                    }
                                } else {
                                    this.setState(0);
                                }
                                // Runs on every confirm in this state, whichever branch was taken.
                                this.resetInput();
                        }

                        break;
                    }

                    case 10: {
                        switch (n) {
                            case 1:
                            case 18:
                                // 1 scrolls one way and 2 the other; 29 returns to play state 1.
                                Display.scrollPanel.scroll(1);
                                break;
                            case 6:
                            case 24:
                                Display.scrollPanel.scroll(2);
                                break;
                            case 29:
                                this.setState(1);
                                break;
                        }
                        break;
                    }
                }

                // Test-mode pause keys act only in states up to 6, and key 17 returns before
                // anything else runs.
                if (currentState <= 6 && Display.testMode) {
                    if (n == 17) {
                        paused = true;
                        return;
                    }
                    if (n == 19) {
                        paused = false;
                    }
                }
            }
        }
    }

    /**
     * Same segment setup as the end of resetGame: reset all three, set them up for the current
     * stage, then start the first and show its phase.
     */
    private static void startLevel() {
        game.firstSegment.reset();
        game.secondSegment.reset();
        game.thirdSegment.reset();
        game.firstSegment.setup(Display.totalOvers);
        game.secondSegment.setup(Display.totalOvers);
        game.thirdSegment.setup(Display.totalOvers);
        Config.setPhase(game.firstSegment.phase);
        game.firstSegment.started = true;
        game.panel.showPhase(game.firstSegment.phase);
        game.refresh();
    }

    private static void advanceProgress() {
        // Phases 1 to 3 each pick a segment; any other phase, such as 4, counts nothing. finished
        // is set only on the call where count equals length.
        switch (Config.phase) {
            case 1: {
                final Segment segment = game.firstSegment;
                ++segment.count;
                if (game.firstSegment.length == game.firstSegment.count) {
                    game.firstSegment.finished = true;
                    game.refresh();
                    return;
                }
                return;
            }
            case 2: {
                final Segment segment = game.secondSegment;
                ++segment.count;
                if (game.secondSegment.length == game.secondSegment.count) {
                    game.secondSegment.finished = true;

                    game.refresh();
                }
                return;
            }
            case 3: {
                final Segment segment = game.thirdSegment;
                ++segment.count;
                if (game.thirdSegment.length == game.thirdSegment.count) {
                    game.thirdSegment.finished = true;
                    game.refresh();
                    return;
                }
            }
        }
    }

    private void handleTouchSelection() {
        // Branches are tried in order, so if two segments share a start the earlier one wins. The
        // third segment starts only once, guarded by its own flags. dirty is set only when a
        // segment starts.
        if (GameScreen.game.match.overs == GameScreen.game.firstSegment.start) {
            Config.setPhase(GameScreen.game.firstSegment.phase);
            GameScreen.game.firstSegment.started = true;
            if (GameScreen.game.controlMode == 0) {
                GameScreen.game.panel.showPhase(GameScreen.game.firstSegment.phase);
            }
            GameScreen.game.refresh();
            this.dirty = true;
        }
        else if (GameScreen.game.match.overs == GameScreen.game.secondSegment.start) {
            Config.setPhase(GameScreen.game.secondSegment.phase);
            GameScreen.game.secondSegment.started = true;
            if (GameScreen.game.controlMode == 0) {
                GameScreen.game.panel.showPhase(GameScreen.game.secondSegment.phase);
            }
            GameScreen.game.refresh();
            this.dirty = true;
        }
        else if (GameScreen.game.match.overs == GameScreen.game.thirdSegment.start) {
            if (!GameScreen.game.thirdSegment.started && !GameScreen.game.thirdSegment.finished) {
                Config.setPhase(GameScreen.game.thirdSegment.phase);
                GameScreen.game.thirdSegment.started = true;
                if (GameScreen.game.controlMode == 0) {
                    GameScreen.game.panel.showPhase(GameScreen.game.thirdSegment.phase);
                }
                GameScreen.game.refresh();
                this.dirty = true;
            }
        }
        else if (GameScreen.game.match.overs >= GameScreen.game.thirdSegment.start + GameScreen.game.thirdSegment.length) {
            Config.setPhase(4);
            if (GameScreen.game.controlMode == 0) {
                GameScreen.game.panel.showPhase(4);
            }
            GameScreen.game.refresh();
        }
    }

    /**
     * Returns null in phase 4, so callers must handle null. Otherwise it returns text 127, a space
     * and the phase number, in the platform's default charset.
     */
    private static byte[] formatStatus() {
        byte[] bytes = null;
        if (Config.phase != 4) {
            final String string = String.valueOf(Display.texts[127]) + " " + Config.phase;
            bytes = string.getBytes();
        }
        return bytes;
    }

    /**
     * Puts the game at the start of a match: no menu, state -1, viewMode -1, and the first segment
     * running.
     */
    private void resetGame() {
        Display.popupOpen = false;
        Session.locked = false;
        this.finished = false;
        this.batting = false;
        this.dirty = false;
        this.inBattle = false;
        this.disabled = false;
        this.dialogOpen = false;
        this.active = true;
        GameScreen.game.match.running = false;
        GameScreen.frozen = false;
        GameScreen.currentScreen = -1;
        this.previousScreen = -1;
        this.playerBatting = true;
        this.gravity = 35.0f;
        this.power = 0.0f;
        this.centerSprite.moveTo(Display.width >> 1, Display.height >> 1);
        this.bottomSprite.set(121.0f, 223.0f);
        this.endPoint.set(121.0f, 67.0f);
        this.camera.reset();
        overlay.clear();
        // Bound after the camera reset and the overlay clear, so the game works on the cleared
        // cache.
        game.bind(this.camera, overlay.cache);
        game.busy = false;
        this.layoutBatters();
        this.resetInput2();
        this.resetState();
        this.placeOverlay();
        this.cursor.set(Display.width >> 1, Display.height >> 1);
        this.paletteLabels = 3;
        game.firstSegment.reset();
        game.secondSegment.reset();
        game.thirdSegment.reset();
        game.firstSegment.setup(Display.totalOvers);
        game.secondSegment.setup(Display.totalOvers);
        game.thirdSegment.setup(Display.totalOvers);
        Config.setPhase(game.firstSegment.phase);
        game.firstSegment.started = true;
        game.panel.showPhase(game.firstSegment.phase);
        game.refresh();
        Display.resetPanel(Display.statsPanel);
        Display.resetPanel(Display.scrollPanel);
        GameScreen.menu.setFont(1);
        GameScreen.menu.setAlignment(0);
        Layouts.configure((byte) 1, (byte) 0, (byte) 0);
        GameScreen.menu.setColors(-2241903, -1, -10944503, -1, -16777216);
        GameScreen.currentState = -1;
        this.previousGameState = -1;
        GameScreen.game.viewMode = -1;
        // A full-width strip along the bottom, as tall as colorBuffer. A height of 320 with a
        // 40-row buffer gives y 280.
        GameScreen.overlayRect.set(0, Display.height - GameScreen.speedMeterBadge.height, Display.width, GameScreen.speedMeterBadge.height);
        this.phase = 0;
        this.animFrame = 0;
        Display.tournament = false;
        Scoreboard.reset();
    }

    /**
     * Restores the saved match in modes 0 and 1. Other modes load nothing, but the lineup, overlay
     * bounds and option are still reset.
     */
    private void restoreProgress() {
        Scoreboard.entries.removeAllElements();
        this.display.ready = false;
        switch (Display.selectedIndex) {

            case 0: {
                Display.storage.loadSingle(overlay.cache, GameScreen.game.match);
                break;
            }

            case 1: {
                Display.storage.loadLeague(overlay.cache, GameScreen.game.match, Display.league);
                break;
            }

        }
        Display.lineup.setTeam(0, Display.playerTeam);
        Display.lineup.setTeam(1, Display.opponentTeam);
        overlay.firstTeam = Display.firstPickTeam;
        overlay.firstPlayer = Display.firstPickPlayer;
        // Mirrors persistState, which stored Game.selectedOption into savedOption.
        GameScreen.game.panel.setOption(Display.fieldSetting);
        Controller.selectedOption = Display.fieldSetting;
    }

    /**
     * finish runs before clear, and storage is flushed before the league round is set back to 0.
     */
    public static void resetGameData() {
        GameScreen.game.match.finish();
        GameScreen.game.match.clear();
        Display.keyState.clear();
        Display.storage.flush();
        Display.league.setRound(0);
    }

    /**
     * The saved flag for the mode is raised before writing. Other modes write nothing, but key
     * state is still cleared and storage flushed.
     */
    private static void persistState() {
        Display.fieldSetting = Controller.selectedOption;
        switch (Display.selectedIndex) {

            case 0: {
                SaveManager.enabledSlot0 = true;
                break;
            }

            case 1: {
                SaveManager.enabledSlot1 = true;
                break;
            }
        }

        switch (Display.selectedIndex) {

            case 0: {
                Display.storage.saveSingle(GameScreen.overlay.cache, GameScreen.game.match);
                break;
            }

            case 1: {
                Display.storage.saveLeague(GameScreen.overlay.cache, GameScreen.game.match, Display.league);
                break;
            }
        }

        Display.keyState.clear();
        Display.storage.flush();
    }

    private void resetInput() {
        fastMode = false;
        this.pendingFrames = 0;
        this.frame = 0;
        gameSpeed = 1.0F;
    }

    public final void updateFastMode(final int n, final boolean b) {
        // On screens 27, 28 and 29 nothing is counted and fast mode is cleared.
        if (currentScreen == 29 || currentScreen == 27 || currentScreen == 28) {
            resetInput();
            return;
        }

        if (game.match.battingTeam == Display.playerTeam) {
            // A zero, or a one while flag 64 is set, counts as a press. Any other positive value
            // clears the count unless flag 128 is set. Three counted calls turn fastMode on, and
            // it stays on until resetInput.
            if (n == 0 || (n == 1 && game.match.hasFlag(64))) {
                ++this.pendingFrames;
            }
            else if (n > 0 && !game.match.hasFlag(128)) {
                this.pendingFrames = 0;
            }
            if (this.pendingFrames >= 3) {
                fastMode = true;
            }
        } else if (game.match.bowlingTeam == Display.playerTeam) {
            // With fastMode on, a zero clears fastMode and both counters at once.
            if (fastMode && n == 0) {
                this.resetInput();
                return;
            }
            // The threshold grows with skill: skill 0 needs 12 and skill 2 needs 20. frame sums
            // every n passed in, and b starts the count over.
            final int n2 = (3 + game.settings.skill) * 4;
            this.frame += n;
            if (b) {
                this.frame = 0;
            }
            if (this.frame >= n2) {
                fastMode = true;
            }
        }
    }

    private void drawHud() {
        if (this.playerBatting) {
            if (game.match.battingTeam == Display.playerTeam && GameScreen.currentState < 8 && GameScreen.currentState > 0) {
                final int[] array = new int[3];
                final int[] array2 = new int[3];
                array2[0] = 21;
                array2[2] = 11;
                final int[] array3 = array2;
                final int[] array4 = {23, 26, 26};
                final int[] array5 = {24, 10, 10};
                Display.graphics.drawRegion(this.bodyBuffer, array5[1] + array5[0], array5[1] >> 1, array[0], array3[0], array4[0], array5[0], 0, 1);
                Display.graphics.drawRegion(this.bodyBuffer, array5[1] >> 1, array5[1], array[2], array3[2], array4[2], array5[2], 0, 1);
                if (fastMode) {
                    Display.graphics.drawRegion(this.bodyBuffer, array5[1] >> 1, array5[1], array[1], array3[1], array4[1], array5[1], 0, 1);
                    return;
                }
                // fill width grows with each press, full after three
                final int n = (array4[1] + 2) / 3;
                // Each press adds (26 + 2) / 3 = 9 columns, giving 9 and then 18. The third press
                // sets fastMode, so the full 26-column strip above is drawn instead of 27.
                final int n2 = n * this.pendingFrames;
                Display.graphics.drawRegion(this.bodyBuffer, array5[1] >> 1, array5[1], array[1], array3[1], n2, array5[1], 0, 1);
            } else if (GameScreen.currentState < 8 && GameScreen.currentState > 1 && !Display.popupOpen) {
                final int[] array6 = {26, 50};
                final int[] array7 = new int[2];
                final int n3 = 0;
                final int n4 = 0;
                final int n5 = 0;
                // The division runs before the multiply, so the step per frame is a whole number.
                // Skill 0 gives 49 / 12 = 4 rows per frame, so 48 rows at frame 12. Skill 2 gives
                // 49 / 20 = 2 rows, so 40 rows at frame 20. Once (3 + skill) * 4 exceeds 49 the
                // step is 0.
                final int n6 = 49 / ((3 + game.settings.skill) * 4) * this.frame;
                int b = this.hudLayer.slot(2).x - n3 - 13;
                int b2 = this.hudLayer.slot(2).y + n4;
                if (GameScreen.currentState == 2) {
                    b = this.hudLayer.slot(0).x - n3 - 13;
                    b2 = this.hudLayer.slot(0).y + n4;
                }
                if (GameScreen.currentState == 3) {
                    b = this.hudLayer.slot(1).x - n3 - 13;
                    b2 = this.hudLayer.slot(1).y + n4;
                }
                // The meter fills upward. The strip starts 49 - n6 rows below the slot top, is n6
                // rows tall, and is read from the same offset in the source.
                final int n7 = b2 + 49 - n6;
                if (b2 > 0) {
                    Display.graphics.drawRegion(this.bodyBuffer, b, b2, array6[1], array7[1], 24, 49, 0, 1);
                    if (fastMode) {
                        Display.graphics.drawRegion(this.bodyBuffer, b, b2, array6[0], array7[0], 24, 49, 0, 1);
                    } else {
                        Display.graphics.drawRegion(this.bodyBuffer, b, n7, array6[0], array7[0] + 49 - n6, 24, n6, 0, 1);
                    }
                }
            }
        }
    }

    private void startNextPhase() {
        this.resetInput();
        GameScreen.menu.setMargins(19, 34);

        if (this.display.ready) {
            // Stage is read from the save slot before resetGame, because resetGame sets up all
            // three segments from Display.stage.
            Display.totalOvers = Display.storage.state.records[Display.selectedIndex].v5;
        }

        this.resetGame();

        if (Display.testMode) {
            markDone();
        }

        if (this.display.ready) {
            this.restoreProgress();
            // Flag 2048 resumes into state 10, with phase 4 when the player's team is the first
            // side and 0 otherwise.
            if (GameScreen.game.match.hasFlag(2048)) {
                if (GameScreen.game.match.battingTeam == Display.playerTeam) {
                    this.phase = 4;
                }
                else {
                    this.phase = 0;
                }
                this.animFrame = 0;
                this.setState(10);
            }
            else {
                this.setState(1);
                // If the player's team is the second side, the resumed game opens screen 1 at
                // once.
                // Saved mid-over, the over goes on with its bowler instead.
                if (GameScreen.game.match.bowlingTeam == Display.playerTeam && GameScreen.game.match.balls == 0) {
                    this.finished = true;
                    this.showScreen(1, true);
                    return;
                }
            }
        }
        else {
            if (Display.selectedIndex == 1) {
                Display.opponentTeam = Display.league.nextOpponent();
                Fixture fixture;
                // In league mode, a fixture without the player's team is only watched.
                if ((fixture = Display.league.currentMatch()).home != Display.playerTeam && fixture.away != Display.playerTeam) {
                    Display.tournament = true;
                }
                Display.lineup.setTeam(1, Display.opponentTeam);
            }
            // Mode 2 resets the turns and opens screen 17; other new games open screen 15.
            if (Display.selectedIndex == 2) {
                Renderer.reset();
                Display.challenge.start();
                this.showScreen(17, true);
                return;
            }
            this.showScreen(15, true);
        }
    }

    private static void markDone() {
        GameScreen.game.match.option = 1;
    }


/**
 * currentState is static, so every instance shares one state, and setState performs all the
 * per-state set-up.
 */
	// Switches to the given state and runs its set-up; -1 is ignored
	private void setState(int state) {
		// While frozen is set, every transition is dropped, including the nested ones below.
		if (!frozen && state != -1) {
			// previousGameState keeps the state being left. When a case below calls setState itself, the
			// inner call runs first, so previousGameState ends up holding the intermediate state, such as
			// 7 when 7 moves on to 11.
			previousGameState = currentState;
			currentState = state;

			// Every transition resets the main layer's style colour before repainting.
			Display.mainLayer.readStyle(Display.style);
			Display.style.color = -16777216;
			Display.mainLayer.writeStyle(Display.style);

			Display.screen.repaint();

			currentShot = -1;
			currentCreditsEntry = -1;

			setSuspended(false);

			switch (state) {
			case 0:
				resetState();

				if (pendingState == -1) {
					if (game.input.has(2048)) {
						if (game.input.battingTeam == Display.playerTeam) {
							phase = 4;
						} else {
							phase = 0;
						}
						animFrame = 0;
						// A next state is queued only when pendingState is -1: state 10 with flag
						// 2048, otherwise state 1. Phase 4 is chosen when the local player is the
						// first side.
						setPendingState(null, 10);
					} else {
						setPendingState(null, 1);
					}
				}

				overActive = true;
				break;

			case 1:
				showBoundaryHint = false;
				dirty = false;
				inBattle = false;

				if (!game.input.pending) {
					if (game.input.stage == 0 && game.input.overs == 0 && game.input.balls == 0) {
						// Picks are wiped only at stage 0, round 0, step 0, and only when flag
						// 2048 is absent.
						if (!game.input.has(2048)) {
							Display.firstPickTeam = -1;
							Display.firstPickPlayer = -1;

							overlay.firstTeam = -1;
							overlay.secondTeam = -1;
							overlay.firstPlayer = -1;
							overlay.secondPlayer = -1;
							overlay.awardTeam = -1;
							overlay.awardPlayer = -1;
							overlay.tournamentAwardTeam = -1;
							overlay.tournamentAwardPlayer = -1;
						}

						overlay.applyPair(game.input.battingTeam, game.input.bowlingTeam);
						setScrollSpeeds(game.input.battingTeam, game.input.bowlingTeam);
						dirty = true;
					} else if (game.input.has(2048)) {
						// With flag 2048, both sides are passed swapped, here and to
						// setScrollSpeeds.
						overlay.applyPair(game.input.bowlingTeam, game.input.battingTeam);

						startLevel();
						game.selection = -1;

						altStripLoaded = false;
						setScrollSpeeds(game.input.bowlingTeam, game.input.battingTeam);

						if (gameMode == 1) {
							messenger.load(27650, null);
							altStripLoaded = true;
							ResourceReader.cleanup();
						}

						Scoreboard.clearTrails();

						dirty = true;
					} else if (game.input.has(1024)) {
						advanceProgress();
						handleTouchSelection();

						inBattle = true;
						Scoreboard.clearTrails();
						game.selection = -1;
					}
				}

				Display.attachLayer(Display.mainLayer);
				Display.attachTextBox(Display.textBox);
				active = true;
				dialogOpen = false;

				overlay.dirty = false;

				placeOverlay();
				layoutLabel();

				playerBatting = true;
				bowlerAnim.reset();
				lighting.reset();

				game.resetRound();
				game.ball.reset(game.striker.skill);
				AnimationState.mode = 8;

				game.prepare();

				// The battle path already called these two, and this guard keeps them from running
				// twice. Here they run after game.prepare.
				if (dirty && !inBattle) {
					advanceProgress();
					handleTouchSelection();
				}

				game.start();
				camera.stop();
				camera.home();

				if (game.controlMode == 0 || game.autoPlay)
					game.ball.setTarget(-1);

				game.showPanel(0, false);
				game.showPanel(1, false);
				game.enablePanel(1, false);

				game.input.select(5);
				lighting.configure(50.0F, 45.0F, 0.0F, 3.0F);
				clearImageData();

				if (game.input.restart) {
					resetState();
					clearImageData();
					setImageData(game.input.data(32768));
				}

				// This runs after the restart block, so when both apply, the buffers end up built
				// by createBuffer rather than from the input data.
				if (dirty) {
					resetState();
					clearImageData();
					setImageData(formatStatus());
				}

				// Builds the title "<name> TO <name>" from the chosen batter and bowler
				if (game.input.battingTeam == Display.playerTeam) {
					// Team list 1 supplies the bowler and list 0 the batter when the local player
					// bats; the else branch swaps them.
					byte[] batterName = Display.teams.lists[1].entries[overlay.cache.bowlers[overlay.cache.bowler].nameIndex].name;
					byte[] bowlerName = Display.teams.lists[0].entries[overlay.cache.batters[overlay.cache.striker].nameIndex].name;
					// Four extra bytes hold the separator, so names of 5 and 6 bytes give a
					// 15-byte title. setTitle is called before the array is filled.
					byte[] title = new byte[batterName.length + bowlerName.length + 4];
					Display.setTitle(title);
					Display.copyInto(title, batterName, 0);
					int pos = batterName.length;
					title[pos++] = 32;
					title[pos++] = 84;
					title[pos++] = 79;
					title[pos++] = 32;
					Display.copyInto(title, bowlerName, pos);
				} else {
					byte[] batterName = Display.teams.lists[0].entries[overlay.cache.bowlers[overlay.cache.bowler].nameIndex].name;
					byte[] bowlerName = Display.teams.lists[1].entries[overlay.cache.batters[overlay.cache.striker].nameIndex].name;
					byte[] title = new byte[batterName.length + bowlerName.length + 4];
					Display.setTitle(title);
					Display.copyInto(title, batterName, 0);
					int pos = batterName.length;
					title[pos++] = 32;
					title[pos++] = 84;
					title[pos++] = 79;
					title[pos++] = 32;
					Display.copyInto(title, bowlerName, pos);
				}

				// This is cleared last, so a raised pending skips the set-up block above for one
				// entry into state 1 only; every other entry runs it.
				game.input.pending = false;
				break;

			case 2: {
				Point target = game.ball.target();
				layoutLabel();

				Waypoint from = new Waypoint();
				Waypoint to = new Waypoint();
				Rect frame = game.striker.sprites.frameRect(game.striker.frame, 0);
				// from sits at the start point lowered by the striker frame height.
				from.set(Controller.startPoint.x, Controller.startPoint.y + frame.height);
				to.set(target.x, target.y);
				game.bowler.sprites.frameRect(0, 0);

				Object path = game.pathTo(target, game.striker.facing);
				game.tracker.track(path);
				bowlerAnim.setup(from, to, lighting, (Controller.Metrics) path, (int) (Controller.pitch.origin.y - game.view.offset.y));
				bowlerAnim.cameraA.visible = true;
				bowlerAnim.cameraA.active = true;

				game.showPanel(0, false);
				game.showPanel(1, false);
				game.enablePanel(1, false);
				break;
			}

			case 3:
				hudLayer.place(1, 0, anchor.x, anchor.y);
				alpha = 5.0F;

				if (game.controlMode == 0 || game.autoPlay) {
					lighting.power = Display.pick(0, 4);
				}

				game.showPanel(0, false);
				game.showPanel(1, false);
				game.enablePanel(1, false);
				break;

			case 4:
				lighting.power = Meter.powerFor(labelCount, game.striker.facing);
				hudLayer.place(2, 0, anchor.x, anchor.y);
				alpha = 5.0F;

				if (game.controlMode == 0 || game.autoPlay) {
					int spot = Display.pick(0, hudLayer.getEndFrame(2));
					if (spot >= 14) {
						// For spot 14 or more, two separate draws of Display.random(79) % 4 apply.
						// One is subtracted directly, and the other picks an extra drop of 4, 6, 2
						// or nothing.
						spot -= Display.random(79) % 4;
						switch (Display.random(79) % 4) {
						case 0:
							spot -= 4;
							break;
						case 1:
							spot -= 6;
							break;
						case 2:
							spot -= 2;
							break;
						default:
							break;
						}
					}

					lighting.yaw = spot;
				}

				bowlerAnim.draw(bowlerAnim.cameraB);
				bowlerAnim.cameraB.visible = true;
				bowlerAnim.cameraB.active = true;

				game.showPanel(0, false);
				game.showPanel(1, false);
				game.enablePanel(1, false);
				break;

			case 5:
				lighting.power = Meter.powerFor(labelCount, game.striker.facing);
				lighting.yaw = Meter.lineFor(hudLayer.frameIndex(2), game.striker.facing);
				// angle is derived from length, so length must be set first. ready is raised
				// before the meter is passed to applyMeter.
				lighting.timeScale = Meter.lengthFor(game.ball.speed(), game.ball.target().y, game.striker.facing);
				lighting.pitch = Meter.angleFor(lighting.timeScale);
				lighting.ready = true;

				game.applyMeter(lighting);
				game.launch();

				game.showPanel(0, false);
				game.showPanel(1, false);
				game.enablePanel(1, false);
				break;

			case 6:
				clearImageData();

				active = true;
				hitTarget = false;

				overlay.dirty = false;

				bowlerAnim.reset();

				Display.mainLayer.readStyle(Display.style);
				Display.style.color = -16777216;
				Display.mainLayer.writeStyle(Display.style);

				game.input.select(0);

				// Past frame 13 the striker is moved back by three per extra frame
				if (hudLayer.frameIndex(2) > 13) {
					Point shifted = new Point();
					shifted.copy(game.striker.position());

					game.input.forward = true;
					game.input.hold = true;

					// For example, frameIndex 16 lowers y by 3 × 3 = 9.
					shifted.y -= 3 * (hudLayer.frameIndex(2) - 13);

					game.striker.moveTo(1, game.striker.frame, shifted);
				} else {
					game.striker.moveTo(1, game.striker.frame, Controller.startPoint);
				}

				if (fastMode && game.input.bowlingTeam == Display.playerTeam) {
					float zoom = camera.getTimeScale();

					// shift is (3 − skill) × 1.3, giving 2.6 for skill 1. Below zoom 4 it becomes
					// −0.65 instead, and skill 3 leaves the zoom unchanged.
					float shift = (3 - game.striker.skill) * 1.3F;
					if (zoom < 4.0F) {
						shift *= -0.25F;
					}

					camera.setZoom(zoom + shift);
				}

				game.showPanel(0, false);
				game.showPanel(1, true);
				game.enablePanel(1, true);
				break;

			case 7:
				loadImageIfNeeded();
				// Flags are tested in the order 256, 512, 4, 8, and the first match wins. With
				// none, the state moves straight on to 11.
				if (game.input.has(256)) {
					selectBatter(0);
					if (Display.labelY == 21) {
						this.display.feedback.trigger((byte) 1);
					}
					Display.pick(0, 2);
					break;
				}
				if (game.input.has(512)) {
					selectBatter(1);
					if (Display.labelY == 21) {
						this.display.feedback.trigger((byte) 1);
					}
					Display.pick(0, 2);
					break;
				}
				if (game.input.has(4)) {
					selectBatter(2);
					if (game.controlMode == 0 && Display.labelY == 21) {
						this.display.feedback.trigger((byte) 2);
					}
					if (game.controlMode == 1 && Display.labelY == 21) {
						this.display.feedback.trigger((byte) 1);
					}
					break;
				}
				if (game.input.has(8)) {
					selectBatter(3);
					if (game.controlMode == 0 && Display.labelY == 21) {
						this.display.feedback.trigger((byte) 2);
					}
					if (game.controlMode == 1 && Display.labelY == 21) {
						this.display.feedback.trigger((byte) 1);
					}
					break;
				}
				setState(11);
				break;

			case 8:
				game.resultShown = true;

				if (game.input.has(4096)) {
					if (Display.selectedIndex == 1) {
						int landing;

						// Tap 4 wins over tap 1. The landing value 0, 1 or 2 is recorded only when
						// Display.mode is 1.
						if (game.input.hasTap((short) 4))
							landing = 0;
						else if (game.input.hasTap((short) 1))
							landing = 1;
						else
							landing = 2;

						Display.stats.record(Display.playerTeam, Display.opponentTeam, landing);
					}

					showResult(false);

					clearImageData();
					setImageData(game.input.data(8192));

					if (game.input.has(8192)) {
						Display.pick(0, 2);
					}

				} else if (!game.input.has(1024) && !game.input.has(2048)) {
					setState(0);
				} else {
					showResult(false);

					clearImageData();
					setImageData(game.input.data(8192));

					if (!game.input.has(2048) && game.input.has(8192)) {
						Display.pick(0, 2);
					}
				}

				// Apart from the branch above, an empty but non-null messageBytes also sends the
				// state back to 0 when flag 4096 is absent.
				if (!game.input.has(4096) && messageBytes != null
						&& messageBytes.length == 0) {
					setState(0);
				}

				break;

			case 10: {
				game.view.reset();
				// Phases 4 to 7 keep the current view and target placement, while other phases
				// reset both to the view offset.
				if (phase != 4 && phase != 5 && phase != 6 && phase != 7) {
					game.view.start.copy(game.view.offset);
					game.view.current.copy(game.view.offset);
					game.view.layers.place(0, game.view.layers.getEndFrame(0),
							game.view.base.x + game.view.offset.x, game.view.base.y + game.view.offset.y);
				}

				game.ball.clear();
				game.targets.reset();
				if (phase != 4 && phase != 5 && phase != 6 && phase != 7) {
					game.targets.left.placeAnchored(0, 0, game.targets.leftPos.x + game.view.offset.x,
							game.targets.leftPos.y + game.view.offset.y, (byte) 8);
					game.targets.right.placeAnchored(1, 0, game.targets.rightPos.x + game.view.offset.x,
							game.targets.rightPos.y + game.view.offset.y, (byte) 8);
				}

				game.loadStage(2);
				game.loadStage(1);
				// Focus x lies a quarter of the target area past its left edge, so a width of 200
				// adds 50.
				Controller.focusPoint.set(game.targets.leftPos.x + (game.targets.area.width >> 2), 12);

				Display.applyLayout(Display.mainLayer, Layouts.MAIN, -1);
				alpha = 0.0F;
				// The old sequence is cleared first. A phase outside 0 to 7 leaves it null, and
				// phase 7 sets no message, so the text box keeps its previous text.
				highlightCell = -1;
				gridWidth = 0;
				deliverySequence = null;

				// Message box along the bottom of the screen
				Rect box = new Rect();
				// For example, a messenger width of 240 gives x = 240/10*3+5 = 77, and a
				// lineHeight of 20 gives a 60-pixel box just above the bottom inset.
				box.set(bowlerSprite.width / 10 * 3 + 5, 0, 0, bowlerSprite.height * 3);
				box.y = Display.height - Display.bottomInset() - box.height;
				box.width = Display.width - box.x;
				// Moving the top down by 3 and shrinking the height by 3 keeps the bottom edge in
				// place.
				box.y += 3;
				box.height -= 3;

				Display.textBox.layer.readStyle(Display.style);
				Display.style.fontStyle = Layouts.MAIN;
				Display.style.color = -16777216;
				Display.style.outline = 0;
				Display.style.anchor = 2;
				Display.style.clip.copyFrom(box);
				Display.textBox.layer.writeStyle(Display.style);

				Display.textBox.readTextStyle(Display.textStyle);
				Display.textStyle.background = 136;
				Display.textStyle.padding = 6;
				Display.textStyle.borderColor = -1;
				Display.textStyle.fillColor = -10944503;
				Display.textStyle.wrap = false;
				Display.textStyle.showScrollbar = false;
				Display.textBox.writeTextStyle(Display.textStyle);

				animFrame = 0;
				if (game.input.has(2048)) {
					setScrollSpeeds(game.input.bowlingTeam, game.input.battingTeam);
				} else {
					setScrollSpeeds(game.input.battingTeam, game.input.bowlingTeam);
				}

				byte[] message = null;
				switch (phase) {
				case 0:
					message = Display.texts[204].getBytes();
					if (isAlternate) {
						message = Display.texts[210].getBytes();
					}
					deliverySequence = new int[]{0, 11, 0, 10};
					break;

				case 1:
				case 2:
				case 3: {
					layoutLabel();
					bowlerAnim.reset();
					lighting.reset();
					game.ball.reset(game.striker.skill);

					Waypoint from = new Waypoint();
					Waypoint to = new Waypoint();
					Point target = new Point();
					if (phase == 1) {
						// Multiplying before dividing keeps integer precision, so a width of 240
						// gives 240*49/100 = 117.
						int px = Display.width * 49 / 100;
						int py = Display.height * 27 / 100;
						target.set(px + game.view.start.x, py + game.view.start.y);
						lighting.power = 4.0F;
						lighting.yaw = 6.0F;
					} else if (phase == 2) {
						int px = Display.width * 48 / 100;
						int py = Display.height * 34 / 100;
						target.set(px + game.view.start.x, py + game.view.start.y);
						lighting.power = 4.0F;
						lighting.yaw = 6.0F;
					} else {
						int px = Display.width * 42 / 100;
						int py = Display.height * 34 / 100;
						target.set(px + game.view.start.x, py + game.view.start.y);
						lighting.power = 0.0F;
						lighting.yaw = 6.0F;
					}

					game.ball.origin.copy(target);
					Rect ballRect = game.ball.sprites.frameRect(1, 0);
					game.ball.sprites.place(1, 0, game.ball.origin.x - (ballRect.width >> 1),
							game.ball.origin.y - (ballRect.height >> 1));

					Rect frame = game.striker.sprites.frameRect(game.striker.frame, 0);
					from.set(Controller.startPoint.x + game.view.offset.x, Controller.startPoint.y + game.view.offset.y + frame.height);
					to.set(target.x, target.y);

					Object path = game.pathTo(target, game.striker.facing);
					game.tracker.track(path);
					labelCount = 0;
					// Here the pitch origin is passed without subtracting the view offset, while
					// from already has the offset added.
					bowlerAnim.setup(from, to, lighting, (Controller.Metrics) path, (int) Controller.pitch.origin.y);
					bowlerAnim.cameraA.visible = true;
					bowlerAnim.cameraA.active = true;

					message = Display.texts[206].getBytes();
					if (phase == 1) {
						deliverySequence = new int[]{0, 0, 0, 6, 0, 11, 3, 0, 11, 11, 9, 0, 1, 0, 10, 10, 5, 0, 11, 11, 4};
						break;
					}
					if (phase == 2) {
						deliverySequence = new int[]{0, 10, 10, 8};
						break;
					}
					deliverySequence = new int[]{0, 11, 11, 2, 0};
					break;
				}

				case 4:
					message = Display.texts[207].getBytes();
					deliverySequence = new int[]{-1, -1, 1, 1, 2, 2, 5, 5, 5, 6, 6, 8, 8, 8};
					break;

				case 5: {
					layoutLabel();
					bowlerAnim.reset();
					lighting.reset();
					game.ball.reset(game.striker.skill);

					Waypoint from = new Waypoint();
					Waypoint to = new Waypoint();
					Point target = game.ball.target();
					Rect frame = game.striker.sprites.frameRect(game.striker.frame, 0);
					from.set(Controller.startPoint.x, Controller.startPoint.y + frame.height);
					to.set(target.x, target.y);

					Object path = game.pathTo(target, game.striker.facing);
					game.tracker.track(path);
					bowlerAnim.setup(from, to, lighting, (Controller.Metrics) path, (int) (Controller.pitch.origin.y - game.view.offset.y));
					bowlerAnim.cameraA.visible = true;
					bowlerAnim.cameraA.active = true;

					labelCount = 0;
					hudLayer.place(1, 0, anchor.x, anchor.y);
					message = Display.texts[208].getBytes();
					deliverySequence = new int[]{-1, 8};
					break;
				}

				case 6:
					hudLayer.place(2, 0, anchor.x, anchor.y);
					bowlerAnim.draw(bowlerAnim.cameraB);
					bowlerAnim.cameraB.visible = true;
					bowlerAnim.cameraB.active = true;
					message = Display.texts[209].getBytes();
					deliverySequence = new int[]{-1, 8};
					break;

				case 7:
					System.out.println("velocity reset");
					bowlerAnim.draw(bowlerAnim.cameraB);
					bowlerAnim.cameraB.setMotion(-1, 0, 0);
					deliverySequence = new int[]{-1, 8};
					break;

				default:
					break;
				}

				if (message != null) {
					Display.textBox.setText(message, null);
				}

				Point focus = new Point();
				focus.copy(Controller.focusPoint);
				focus.offset(game.view.offset);
				game.bowler.place(0, focus, 0, 0, 0);

				Display.screen.repaint();
				break;
			}

			case 11:
				currentShot = -1;
				currentCreditsEntry = -1;

				panelWidth = -1;
				nextCelebration = -1;
				milestoneBatter = -1;

				if (game.input.has(2048) || game.input.has(4096)) {
					resolveSelection();
				}

				if (game.input.has(64)) {
					Display.pick(0, 2);
				} else if (game.input.has(128)) {
					Display.pick(0, 2);
				}

				// Finds the highest 50-point mark crossed, from 550 down to 50
				for (int i = 11; i >= 1; i--) {
					int standard = i * 50;

					// Each match overwrites panelWidth and the loop never breaks, so it ends on
					// the lowest mark crossed. For example, previousRuns 120 and runs 260 cross
					// 250, 200 and 150, and panelWidth finishes at 3.
					if (overlay.cache.previousRuns < standard && overlay.cache.runs >= standard)
						panelWidth = i;

					if (overlay.lastStriker != -1
							&& overlay.cache.batters[overlay.lastStriker].previousRuns < standard
							&& overlay.cache.batters[overlay.lastStriker].runs >= standard) {
						// The striker's mark fills panelWidth only when the team's mark left it
						// unset. Otherwise it goes to nextCelebration, and milestoneBatter records which batter
						// crossed.
						if (panelWidth == -1) {
							panelWidth = i;

							if (overlay.cache.batters[overlay.lastStriker].previousRuns <= 50) {
								Display.pick(0, 1);
							} else if (overlay.cache.batters[overlay.lastStriker].previousRuns <= 100) {}
						} else {
							nextCelebration = i;

							if (overlay.cache.batters[overlay.lastStriker].previousRuns <= 50) {
								Display.pick(0, 1);
							}
						}

						milestoneBatter = overlay.lastStriker;
					}
				}

				// Flag 16384 forces a frame 0 entry, which goes into the second slot when a mark
				// was already found.
				if (game.input.has(16384)) {
					if (panelWidth == -1) {
						panelWidth = 0;
					} else {
						nextCelebration = 0;
					}
				}

				if (panelWidth > 11) {
					panelWidth = -1;
					milestoneBatter = -1;
				}

				// panelWidth doubles as the hudLayer frame index, from 0 to 11. While a menu is
				// placed, the state stays 11 and neither the finish check nor state 8 is reached.
				if (panelWidth != -1) {
					placeCelebration(panelWidth);
					break;
				}
				if (game.input.finished()) {
					showScreen(21, true);
					break;
				}
				setState(8);
				break;

			default:
				break;
			}

			Display.screen.repaint();
		}
	}

	private void placeCelebration(int celebration) {
		Rect rect = scoreImages.frameRect(celebration, 0);
		// The frame is right-aligned and centred vertically on two thirds of the screen height. A
		// height of 320 gives 640/3 = 213, minus half the frame height.
		scoreImages.place(celebration, 0, Display.width - rect.width, (Display.height << 1) / 3 - (rect.height >> 1));

		scoreImages.active = false;
		scoreImages.visible = false;
	}

	private void placeOverlay() {
		overlayIndex = 0;
		Rect rect = null;
		if ((rect = detailLayer.layerRect(overlayIndex)) != null) {
			if (detailLayer.isVisible()) {
				int i = detailLayer.layerRect(overlayIndex).height;

				// Only half the rect width is subtracted, so half the layer extends past the right
				// edge. It is bottom-aligned, and nothing is placed when the rect is null or the
				// layer is hidden.
				detailLayer.place(overlayIndex, 0, Display.width - (rect.width >> 1), Display.height - i);
				detailLayer.visible = false;
				detailLayer.active = false;
			}
		}
	}

    private void updateSequence(long elapsedMs) {
        detailLayer.update(elapsedMs, overlayIndex);

        // The first animation hands over to the label, which stays until it has scrolled off the left edge
        if (detailLayer.isFinished(0) && overlayIndex == 0) {
            Point2 pos0 = detailLayer.getPosition(0);
            overlayIndex = 1;
            // The label is bottom-aligned: its y is the screen height minus its own bounds height.
            pos0.y = Display.screenHeight - detailLayer.getBounds(overlayIndex).height;
            detailLayer.setPosition(overlayIndex, 0, pos0.x, pos0.y);
        } else if (detailLayer.isFinished(1) && overlayIndex == 1) {
            Point2 posLabel = detailLayer.getPosition(1);
            Rect labelRect = detailLayer.getFrameRect(1, detailLayer.getFrameIndex(1));
            // The label is kept while its right edge is still right of x = 0.
            if (posLabel.x + labelRect.width > 0) {
                detailLayer.setPosition(overlayIndex, 0, posLabel.x, posLabel.y);
            } else {
                detailLayer.visible = false;
                detailLayer.active = false;
            }
        }

        detailLayer.draw(overlayIndex);
    }

    private void layoutLabel() {
        returnToGame = false;
        // All three HUD frames restart at 0 so the label starts fresh.
        hudLayer.setFrame(0, 0);
        hudLayer.setFrame(1, 0);
        hudLayer.setFrame(2, 0);
        labelCount = 0;
        Rect frame = hudLayer.getFrameRect(0, 0);

        // Horizontal anchor depends on the layout mode; vertically centred on the panel
        if (errors.controlMode == 0)
            anchor.set(2,
                    errors.panel.origin.y + (errors.panel.bounds.height >> 1) - frame.height - 2);
        else
            anchor.set(15,
                    errors.panel.origin.y + (errors.panel.bounds.height >> 1) - frame.height - 2);
        hudLayer.setPosition(0, 0, anchor.x, anchor.y);
    }

    /**
     * Rotates point about centerSprite by direction, then flattens it: x is halved and y is scaled
     * by -0.05, which also flips it. Each call halves power, so launchShot's two calls leave power
     * at a quarter.
     */
    private void placeOnArc(Vec2 point, float direction) {
        float x = 0;
        float y = 0;
        float angel = Background.angleBetween(centerSprite, point);
        float hyp = Background.distance(centerSprite, point);

        x = hyp * MathUtil.cos(angel + direction);
        y = hyp * MathUtil.sin(angel + direction);

        point.x = x;
        point.y = y;
        point.x = 0.5f * point.x + centerSprite.x;
        point.y = -0.05f * point.y + centerSprite.y;

        power = power * 0.5f;

    }


    private void drawView(int view) {
        switch (view) {
            case 0:
                errors.menu.close();
                errors.render(0);

                if (!altInput && currentState != 0) {
                    hudLayer.draw(2);
                    drawSpeedUnit();
                }

                // The ticker is drawn only with no current screen, on device type 21, and in
                // layout mode 0 when not suspended.
                if (currentScreen == -1 && currentState != 8
                        && Display.labelY == 21 &&
                        !errors.activeTeam.hasFlag(4096) &&
                        errors.controlMode == 0 &&
                        !errors.suspended &&
                        errors.showTicker) {
                    Object ticker = null;
                    final String tickerString = errors.tickerText;
                    ticker = tickerString.getBytes();
                    Display.setFont(Display.font, Display.fontStyle);
                    Display.setFontColor(Display.font, 0, 0xFF << 24);
                    Display.font.drawText(Display.screen, 0, 0, (byte[]) ticker, 0,
                            34);
                    break;
                }
                break;
            case 1:

                drawBackground();
                errors.render(1);
                drawRadar();

                break;
        }
    }

    private void clampCamera() {
        int xShift = 0;
        int yShift = 0;

        // && binds tighter than ||, so freeCamera only overrides the clamped and dead-zone tests.
        // A zero touch coordinate always returns. The dead zone 280..405 by 175..275 matches the
        // shift bounds below.
        if (camera.touch.x == 0 || camera.touch.y == 0 ||
                (clamped && !GameFlags.freeCamera) ||
                Controller.intersects(camera.touch.x, camera.touch.y, 2, 2, 280, 175, 125, 100)
                        && !GameFlags.freeCamera)
            return;


        if (camera.touch.x < 280) {
            xShift = camera.touch.x - 280;
        }
        if (camera.touch.x > 405) {
            xShift = camera.touch.x - 405;
        }
        if (camera.touch.y < 175) {
            yShift = camera.touch.y - 175;
        }
        if (camera.touch.y > 275) {
            yShift = camera.touch.y - 275;
        }

        // 250,121 is the same base view that resetCamera restores. A touch at x 250 gives xShift
        // -30 and view.x 220.
        Controller.view.x = 250 + xShift;
        Controller.view.y = 121 + yShift;

        if (Controller.view.x < 0) {
            Controller.view.x = 0;
            clamped = true;
        }
        if (Controller.view.y < 0) {
            Controller.view.y = 0;
            clamped = true;
        }
        // The field is two mirrored halves, so it is 2 * batterSprite.width wide and as tall as
        // the strip plus batterSprite together. Any clamp sets clamped, which freezes the camera
        // until resetCamera.
        final int mapHeight = batterSprite.height + messenger.height;
        if (Controller.view.x + Display.screenWidth > 2 * batterSprite.width) {
            Controller.view.x = 2 * batterSprite.width - Display.screenWidth;
            clamped = true;
        }
        if (Controller.view.y + Display.screenHeight > mapHeight) {
            Controller.view.y = mapHeight - Display.screenHeight;
            clamped = true;
        }
    }

    private void drawBackground() {
        // The messenger strip is drawn above batterSprite, and each is drawn twice. The second
        // copy uses transform 1 and is offset by batterSprite.width to form the right half.
        Display.screen.drawRegion(messenger, -Controller.view.x,
                -Controller.view.y, 0, 0, messenger.width, messenger.height, 0,
                0);
        Display.screen.drawRegion(messenger, batterSprite.width - Controller.view.x,
                -Controller.view.y, 0, 0, messenger.width, messenger.height, 1,
                0);
        Display.screen.drawRegion(batterSprite, -Controller.view.x,
                -Controller.view.y
                        + messenger.height, 0, 0, batterSprite.width,
                batterSprite.height, 0, 0);
        Display.screen.drawRegion(batterSprite, batterSprite.width - Controller.view.x,
                -Controller.view.y
                        + messenger.height, 0, 0, batterSprite.width,
                batterSprite.height, 1, 0);
        drawOutline(Controller.view.x, Controller.view.y);


    }


    private void drawOutline(int offsetX, int offsetY) {
        Rect outlineRect = null;
        outlineRect = new Rect();
        outlineRect.set((int) (Controller.center.x
                        - offsetX),
                (int) (Controller.center.y - offsetY),
                1, 9);
        display.screen.drawRect(outlineRect,
                0xFF660000, true);
        // Mirror the marker onto the other half of the field
        outlineRect.x += ((int) (batterSprite.width - Controller.center.x)
                << 1) + offsetX
                - offsetX;
        Display.screen.drawRect(outlineRect,
                0xFF660000, true);
    }

    private void drawRadar() {
        if (batting) return;

        // The radar is skipped while batting and while the view lies in this range.
        if (Controller.view.x >= 161 && Controller.view.x <= 301
                && Controller.view.y <= 247) return;

        final int radarWidth = 63;
        final int radarHeight = 46;
        final int radarOffsetX = 287;
        final int radarOffsetY = 246;
        Rect radarRect = new Rect();

        // Copies a 63x46 patch of field around (287, 246) into the top-left corner, then a
        // mirrored copy beside it, so the framed box is 126 wide.
        Display.screen.drawRegion(batterSprite, 0, 0,
                radarOffsetX, radarOffsetY - messenger.height, radarWidth, radarHeight,
                0, 0);
        Display.screen.drawRegion(batterSprite, radarWidth, 0,
                radarOffsetX, radarOffsetY - messenger.height, radarWidth, radarHeight,
                1, 0);
        radarRect.set(0, 0, radarWidth << 1,
                radarHeight);
        Display.screen.drawRect(radarRect, 0xFFFFFFFF,
                false);
        drawOutline(radarOffsetX,
                radarOffsetY);

        // Only players 0 and 1 are drawn, so players needs at least two entries. Each is centred
        // on its position in radar coordinates.
        for (int i = 0; i < 2; ++i) {
            int screenX =
                    (int) (errors.players[i].position.x
                            - errors.players[i].width /
                            2.0F - radarOffsetX);
            int screenY =
                    (int) (errors.players[i].position.y
                            - errors.players[i].height /
                            2.0F - (radarOffsetY - 2));

            errors.players[i].sprite.draw(errors.players[i].frame,
                    screenX,
                    screenY);

            errors.players[i].drawMarker();
        }
    }

    private void launchShot() {
        batting = false;
        bottomSprite.set(camera.getStart());
        endPoint.set(camera.getEnd());
        placeOnArc(bottomSprite, 90);
        placeOnArc(endPoint, 90);
        moveStartToCenter(bottomSprite, endPoint);
        // An aim of 10 gives 7.
        gravity = camera.getPitch() * 0.7f;
        System.out.println(" sX " + bottomSprite.x + " sY " +
                bottomSprite.y + " dX " + endPoint.x
                + " dY " + endPoint.y
                + " theta "
                + gravity);
        // The faster speed for the local player applies only during camera.launch and is then
        // reset to 1.
        gameSpeed = 1;
        if (errors.activeTeam.battingTeam ==
                Display.playerTeam) {
            if (isAlternate) gameSpeed = 1.09F;
            if (fastMode) gameSpeed = 1.5F;
        }
        camera.launch(bottomSprite, endPoint, gravity, 0.0F);
        gameSpeed = 1;
        if (errors.activeTeam.battingTeam ==
                Display.playerTeam) {
            if (fastMode) {
                this.resetInput();
            }

            // batting was cleared at the start, so it is set again only when the local player owns
            // the active team.
            if (!batting)
                batting = true;
        }
        // No point is recorded for screens 27 to 29.
        if (currentScreen != 27 &&
                currentScreen != 28 &&
                currentScreen != 29)


            Scoreboard.addPoint(gravity, camera.getRange());


        camera.visible = true;
        camera.active = true;
    }

    /**
     * Keeps the vector from source to destination but moves its start onto Controller.center. For
     * example, source (3,4) and destination (5,9) become center and center + (2,5).
     */
    private static void moveStartToCenter(Vec2 source, Vec2 destination) {
        destination.subtract(source);
        source.set(Controller.center);
        destination.add(Controller.center);
    }

    /**
     * Clearing clamped lets clampCamera move the view again.
     */
    private void resetCamera() {

        Controller.view.x = 250;
        Controller.view.y = 121;

        clamped = false;
    }

    private static void loadImageSprite(byte[] imageBytes, boolean useFilter,
                                        int subtitleRes) {

        // Config and options are read first, edited, then written back, so untouched fields keep
        // their values. Both writes happen before load.
        Display.imageLoader.config.read(Display.imageParams);
        Display.imageParams.fontStyle = Layouts.standard;
        Display.imageParams.color = -1;

        Display.imageParams.outline = menu.borderColor;
        Display.imageLoader.config.write(Display.imageParams);
        Display.imageLoader.readOptions(Display.loadOptions);
        Display.loadOptions.background = subtitleRes;

        if (useFilter) {

            Display.loadOptions.padding = 0x06;
            Display.loadOptions.borderColor = -1;
            Display.loadOptions.fillColor = -65478;

        } else {
            Display.loadOptions.borderColor = 0;
            Display.loadOptions.fillColor = 0;
            Display.loadOptions.padding = 0;
        }
        Display.loadOptions.showScrollbar = false;
        Display.loadOptions.wrap = false;
        Display.imageLoader.writeOptions(Display.loadOptions);

        Display.imageLoader.load(imageBytes, null);
    }

    /**
     * Switches to the given menu screen and builds its content; an out of range
     * screen closes the current one.
     */
    private void showScreen(int screen, boolean reset) {
        int skipEnter = 0;
        if (screen != -1 && screen >= 0 && screen < menu.rowCount) {
            if (screen == 0 && (currentState == 0 || currentState == 10)) {
                return;
            }
            if (screen != GameScreen.currentScreen) {
                previousScreen = GameScreen.currentScreen;
            }
            Display.selectedItem = -1;
            GameScreen.currentScreen = screen;
            Engine.resetFont(Engine.font);
            Engine.resetTextBox(Engine.textBox);
            menu.setStyle(1);
            menu.setAlign(0);
            Menu.configure((byte) 1, (byte) 0, (byte) 0);
            menu.setColors(-2241903, -1, -10944503, -1, -16777216);
            if (reset) {
                menu.pages[screen].reset();
            }
            setSuspended(true);
            menu.setVisibleRows(5, false);
            switch (screen) {
                case 0:
                    Engine.inGame = false;
                    this.display.view.reset();
                    setSuspended(true);
                    if (play.controlMode == 1) {
                        int[] items = {23, 38, 24, 92, 89, 26, 15, 16, 46};
                        int[] actions = {9, 5, 9, 26, 20, 8, 6, 11, 7};
                        int hidden = 0;
                        switch (currentState) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                break;
                            default:
                                if (items[1] != -1) {
                                    items[1] = -1;
                                    actions[1] = -1;
                                    hidden++;
                                }
                                if (items[2] != -1) {
                                    items[2] = -1;
                                    actions[2] = -1;
                                    hidden++;
                                }
                                if (!resumeAvailable && items[4] != -1) {
                                    items[4] = -1;
                                    actions[4] = -1;
                                    hidden++;
                                }
                                if (currentState == 7 && (game.inning.hasFlag(2048) || game.inning.hasFlag(4096)) && items[3] != -1) {
                                    items[3] = -1;
                                    actions[3] = -1;
                                    hidden++;
                                }
                                break;
                        }
                        if (Engine.selectedIndex == 2) {
                            if (items[3] != -1) {
                                items[3] = -1;
                                actions[3] = -1;
                                hidden++;
                            }
                            if (items[4] != -1) {
                                items[4] = -1;
                                actions[4] = -1;
                                hidden++;
                            }
                        }
                        if (game.inning.lastOut && (overlay.lastStriker == -1 || overlay.lastStriker == overlay.cache.captain) && items[2] != -1) {
                            items[2] = -1;
                            actions[2] = -1;
                            hidden++;
                        }
                        int length = items.length;
                        menu.clear();
                        menu.setVisibleRows(length - hidden, false);
                        menu.open(screen, items, actions, 66, -1, length, -1, -1, 1, -1);
                        menu.setItems(screen, items, length);
                        menu.scrollOffset = menu.bounds().height;
                    } else {
                        int[] items = {23, 92, 89, 26, 15, 16, 46};
                        int[] actions = {9, 26, 20, 8, 6, 11, 7};
                        int hidden = 0;
                        if (!resumeAvailable && items[2] != -1) {
                            items[2] = -1;
                            actions[2] = -1;
                            hidden++;
                        }
                        if (currentState == 7 && (game.inning.hasFlag(2048) || game.inning.hasFlag(4096)) && items[1] != -1) {
                            items[1] = -1;
                            actions[1] = -1;
                            hidden++;
                        }
                        if (Engine.selectedIndex == 2) {
                            if (items[1] != -1) {
                                items[1] = -1;
                                actions[1] = -1;
                                hidden++;
                            }
                            if (items[2] != -1) {
                                items[2] = -1;
                                actions[2] = -1;
                                hidden++;
                            }
                        }
                        int length = items.length;
                        menu.setVisibleRows(length - hidden, false);
                        menu.open(screen, items, actions, 66, -1, length, -1, -1, 1, -1);
                        menu.setItems(screen, items, length);
                        menu.scrollOffset = menu.bounds().height;
                    }
                    soundPlayer.hide();
                    break;
                case 1:
                    {
                        returnToGame = false;
                        Object buffer = null;
                        byte[][] lines = new byte[overlay.cache.bowlerCount - 1][];
                        int limit = Engine.totalOvers * 2 / 10;
                        int count = 0;
                        for (int remaining = overlay.cache.bowlerCount - 1; remaining >= 0; remaining--) {
                            int index = overlay.cache.bowlerCount - 1 - remaining;
                            if (overlay.cache.players[index].nameIndex != -1 && index != overlay.cache.bowler && overlay.cache.players[index].balls / game.inning.ballsPerOver < limit) {
                                String suffix;
                                if (Engine.rosters.teams[0].players[overlay.cache.players[index].nameIndex].hasTrait(16)) {
                                    suffix = "";
                                } else {
                                    suffix = "";
                                }
                                if (Engine.rosters.teams[0].players[overlay.cache.players[index].nameIndex].hasTrait(256)) {
                                    suffix = new StringBuffer(String.valueOf(suffix)).append("").toString();
                                } else if (Engine.rosters.teams[0].players[overlay.cache.players[index].nameIndex].hasTrait(128)) {
                                    suffix = new StringBuffer(String.valueOf(suffix)).append("").toString();
                                } else if (Engine.rosters.teams[0].players[overlay.cache.players[index].nameIndex].hasTrait(512)) {
                                    suffix = new StringBuffer(String.valueOf(suffix)).append("").toString();
                                } else if (Engine.rosters.teams[0].players[overlay.cache.players[index].nameIndex].hasTrait(1024)) {
                                    suffix = new StringBuffer(String.valueOf(suffix)).append("").toString();
                                }
                                byte[] bytes = suffix.getBytes();
                                lines[count] = new byte[Engine.rosters.teams[0].players[overlay.cache.players[index].nameIndex].name.length + bytes.length];
                                Engine.copyBytes(lines[count], Engine.rosters.teams[0].players[overlay.cache.players[index].nameIndex].name, 0);
                                int offset = 0 + Engine.rosters.teams[0].players[overlay.cache.players[index].nameIndex].name.length;
                                Engine.copyBytes(lines[count++], bytes, offset);
                            }
                        }
                        int lineCount = count;
                        menu.setVisibleRows(lineCount, false);
                        menu.open(screen, null, null, 73, -1, lineCount, 9, -1, 1, -1);
                        menu.setItems(screen, null, lineCount);
                        menu.setLines(lines);
                        break;
                    }
                case 2:
                    {
                        returnToGame = false;
                        Menu.configure((byte) 1, (byte) 0, (byte) 3);
                        int nextScreen = -1;
                        int backScreen = -1;
                        int nextLabel = -1;
                        int backLabel = -1;
                        if (returnToGame) {
                            nextScreen = 20;
                            nextLabel = 2;
                        } else if (previousScreen == 8) {
                            backScreen = 8;
                            backLabel = 6;
                        } else {
                            Scoreboard.entries.removeAllElements();
                            nextScreen = 3;
                            nextLabel = 2;
                        }
                        ballsRemaining = 0;
                        menu.open(screen, null, null, 68, -2, 0, nextScreen, backScreen, nextLabel, backLabel);
                        break;
                    }
                case 3:
                    {
                        returnToGame = false;
                        if (previousGameState == 8) {
                            returnToGame = false;
                        }
                        Menu.configure((byte) 1, (byte) 0, (byte) 3);
                        int nextScreen = -1;
                        int backScreen = -1;
                        int nextLabel = -1;
                        int backLabel = -1;
                        if (returnToGame) {
                            nextScreen = 20;
                            nextLabel = 2;
                        } else if (previousScreen == 8) {
                            backScreen = 8;
                            backLabel = 6;
                        } else if (previousScreen == 2) {
                            nextScreen = 4;
                            nextLabel = 2;
                        }
                        ballsRemaining = 0;
                        menu.open(screen, null, null, 69, -2, 0, nextScreen, backScreen, nextLabel, backLabel);
                        break;
                    }
                case 4:
                    {
                        returnToGame = false;
                        Menu.configure((byte) 1, (byte) 0, (byte) 3);
                        if (previousGameState == 8) {
                            returnToGame = false;
                        }
                        int nextScreen = -1;
                        int backScreen = -1;
                        int nextLabel = -1;
                        int backLabel = -1;
                        if (returnToGame) {
                            nextScreen = 20;
                            nextLabel = 2;
                        } else if (previousScreen == 8) {
                            backScreen = 8;
                            backLabel = 6;
                        } else if (previousScreen == 3) {
                            if (play.inning.hasFlag(4096)) {
                                nextScreen = 12;
                            } else {
                                nextScreen = 9;
                            }
                            nextLabel = 2;
                        }
                        ballsRemaining = 0;
                        menu.open(screen, null, null, 70, -2, 0, nextScreen, backScreen, nextLabel, backLabel);
                        break;
                    }
                case 5:
                    {
                        int[] items;
                        int length = (items = new int[]{190, 191, 192, 193, 194, 195}).length;
                        if (Engine.selectedIndex != 2 && Display.deviceType != 4) {
                            items[0] = -1;
                            items[1] = -1;
                            items[2] = -1;
                        }
                        if (Engine.selectedIndex == 2) {
                            Rect bounds = menu.bounds();
                            Rect area = bounds;
                            bounds.y -= Engine.margin();
                            area.height += Engine.margin();
                            menu.setBounds(area);
                            menu.setItems(screen, items, length);
                            menu.scrollOffset = menu.bounds().height;
                        }
                        menu.setAlign(1);
                        menu.open(screen, items, null, 71, -1, length, 0, 0, 1, 6);
                        int selected = menu.slots[menu.rows[GameScreen.currentScreen].selected].itemId - 190;
                        play.preview.select(selected);
                        play.refresh();
                        break;
                    }
                case 6:
                    {
                        if (isAlternate) {
                            Engine.buttonY = 48;
                        } else {
                            Engine.buttonY = 49;
                        }
                        int lastIndex = 3;
                        int[] items;
                        int length = (items = new int[]{Engine.labelX, Engine.labelY, Engine.buttonX, Engine.buttonY}).length;
                        if (!unnamed.GameCanvas.loaded) {
                            items[2] = -1;
                            lastIndex--;
                        }
                        if (play.inning.bowlingTeam == Engine.playerTeam) {
                            items[lastIndex] = -1;
                            length--;
                        }
                        int start = 0;
                        menu.setVisibleRows(length, false);
                        menu.open(screen, items, null, 56, -1, length, 6, 0, 1, 6);
                        menu.setItems(screen, items, length);
                        break;
                    }
                case 7:
                    {
                        int backScreen = 0;
                        if (previousScreen != -1) {
                            backScreen = previousScreen;
                        }
                        Object buffer = null;
                        byte[] bytes;
                        loadImageSprite(bytes = Engine.strings[98].getBytes(), false, 162);
                        menu.clear();
                        int start = 0;
                        menu.setText(bytes, 5);
                        menu.open(screen, null, null, 72, -2, 0, 10, backScreen, 3, 4);
                        break;
                    }
                case 8:
                    {
                        returnToGame = false;
                        int[] items = {27, 28, 29, 197};
                        int[] actions = {2, 3, 4, 23};
                        int length = items.length;
                        menu.clear();
                        menu.setVisibleRows(length, false);
                        soundPlayer.show();
                        menu.open(screen, items, actions, 67, -1, length, -1, 0, 1, 6);
                        menu.setItems(screen, items, length);
                        menu.scrollOffset = menu.bounds().height;
                        break;
                    }
                case 9:
                    menu.open(screen, null, null, -1, -1, 0, -1, -1, -1, -1);
                    setSuspended(false);
                    Engine.input.flush();
                    skipEnter = 1;
                    if (previousScreen == 0) {
                        previousScreen = -1;
                        GameScreen.currentScreen = -1;
                        break;
                    }
                    if (previousScreen == 17) {
                        previousScreen = -1;
                        GameScreen.currentScreen = -1;
                        resetGame();
                        if (play.inning.overs == 0 && play.inning.balls == 0 && play.inning.runs == 0) {
                            if (play.inning.battingTeam == Engine.playerTeam) {
                                phase = 0;
                            } else {
                                phase = 4;
                            }
                            animFrame = 0;
                            setState(10);
                            setScrollSpeeds(game.inning.battingTeam, game.inning.bowlingTeam);
                            break;
                        }
                        setState(1);
                        break;
                    }
                    if (previousScreen == 21) {
                        previousScreen = -1;
                        GameScreen.currentScreen = -1;
                        setState(8);
                        break;
                    }
                    if (previousScreen != 29 && previousScreen != 27 && previousScreen != 28) {
                        previousScreen = -1;
                        GameScreen.currentScreen = -1;
                        setState(0);
                        break;
                    }
                    previousScreen = -1;
                    GameScreen.currentScreen = -1;
                    setState(8);
                    break;
                case 10:
                    previousScreen = -1;
                    GameScreen.currentScreen = -1;
                    menu.open(screen, null, null, -1, -1, 0, -1, -1, -1, -1);
                    Engine.input.flush();
                    Engine.scoreHome = 0;
                    Engine.scoreAway = 0;
                    resetGame();
                    Engine.league.reset();
                    unnamed.GameCanvas.introShown = true;
                    unnamed.GameCanvas.stage = 2;
                    this.display.view.reset();
                    GameScreen.currentScreen = 10;
                    break;
                case 11:
                    {
                        Object buffer = null;
                        if (Engine.extraStrings == null) {
                            Engine.extraStrings = new String[Engine.countStrings(39939)];
                            Engine.loadStrings(39939, Engine.extraStrings);
                        }
                        byte[] bytes;
                        loadImageSprite(bytes = Engine.extraStrings[1].getBytes(), true, 136);
                        menu.setVisibleRows(6, false);
                        menu.frame.y -= Engine.font.lineHeight(Menu.bodyFont) >> 1;
                        menu.frame.height += Engine.font.lineHeight(Menu.bodyFont) >> 1;
                        menu.open(screen, null, null, 57, -2, 0, -1, 0, -1, 6);
                        Engine.extraStrings = null;
                        break;
                    }
                case 12:
                    {
                        play.scoreBoard.reset();
                        play.pitchBar.reset();
                        play.hide(2);
                        play.hide(1);
                        play.hide(0);
                        play.hide(4);
                        int nextScreen = -1;
                        if (Engine.selectedIndex == 0) {
                            nextScreen = 10;
                            // The quick match is over: its save is no longer offered to continue.
                            SaveManager.enabledSlot0 = false;
                            Engine.storage.flush();
                        } else if (Engine.selectedIndex == 1) {
                            if (Engine.league.stage != 3 && Engine.league.stage != 4) {
                                if (Engine.league.stage <= 1 && !Engine.tournament) {
                                    nextScreen = 18;
                                } else {
                                    nextScreen = 15;
                                }
                                Engine.opponentTeam = Engine.league.nextOpponent();
                                if (nextScreen == 15 && Engine.league.running) {
                                    nextScreen = 19;
                                }
                            } else {
                                Engine.league.setStage(4);
                                nextScreen = 13;
                                // The tournament is over: its save is no longer offered to continue.
                                SaveManager.enabledSlot1 = false;
                                Engine.storage.flush();
                            }
                        }
                        Object buffer = null;
                        int start = 0;
                        int teamIndex;
                        if (overlay.awardTeam == Engine.playerTeam) {
                            teamIndex = 0;
                        } else {
                            teamIndex = 1;
                        }
                        int first = 0;
                        int second = 0;
                        byte[] text;
                        Engine.clearBytes(text = new byte[5 + Engine.strings[152 + overlay.awardTeam].length() + Engine.rosters.teams[teamIndex].players[overlay.awardPlayer].name.length]);
                        Engine.copyBytes(text, Engine.rosters.teams[teamIndex].players[overlay.awardPlayer].name, 0);
                        int offset = 0 + Engine.rosters.teams[teamIndex].players[overlay.awardPlayer].name.length;
                        text[offset++] = 32;
                        text[offset++] = 40;
                        text[offset++] = 32;
                        Engine.copyBytes(text, Engine.strings[152 + overlay.awardTeam].getBytes(), offset);
                        int end = offset + Engine.strings[152 + overlay.awardTeam].length();
                        text[end++] = 32;
                        text[end] = 41;
                        menu.clear();
                        loadImageSprite(text, false, 162);
                        menu.setText(text, Engine.font.lineHeight(Menu.bodyFont));
                        menu.open(screen, null, null, 74, -2, 0, nextScreen, -1, 2, -1);
                        if (Engine.opponentTeam != -1) {
                            Engine.rosters.load(1, Engine.opponentTeam);
                        }
                        if (Engine.tournament && Engine.league.stage == 2) {
                            showScreen(nextScreen, true);
                        }
                        break;
                    }
                case 13:
                    {
                        play.scoreBoard.reset();
                        play.pitchBar.reset();
                        play.hide(2);
                        play.hide(1);
                        play.hide(0);
                        play.hide(4);
                        if (reset) {
                            overlay.tournamentAwardTeam = Engine.opponentTeam;
                            overlay.tournamentAwardPlayer = Engine.randomInt(11);
                        }
                        Object buffer = null;
                        int start = 0;
                        int teamIndex;
                        if (overlay.tournamentAwardTeam == Engine.playerTeam) {
                            teamIndex = 0;
                        } else {
                            teamIndex = 1;
                        }
                        int first = 0;
                        int second = 0;
                        byte[] text;
                        Engine.clearBytes(text = new byte[5 + Engine.strings[152 + overlay.tournamentAwardTeam].length() + Engine.rosters.teams[teamIndex].players[overlay.tournamentAwardPlayer].name.length]);
                        Engine.copyBytes(text, Engine.rosters.teams[teamIndex].players[overlay.tournamentAwardPlayer].name, 0);
                        int offset = 0 + Engine.rosters.teams[teamIndex].players[overlay.tournamentAwardPlayer].name.length;
                        text[offset++] = 32;
                        text[offset++] = 40;
                        text[offset++] = 32;
                        Engine.copyBytes(text, Engine.strings[152 + overlay.tournamentAwardTeam].getBytes(), offset);
                        int end = offset + Engine.strings[152 + overlay.tournamentAwardTeam].length();
                        text[end++] = 32;
                        text[end] = 41;
                        menu.clear();
                        loadImageSprite(text, false, 162);
                        menu.setText(text, Engine.font.lineHeight(Menu.bodyFont));
                        menu.open(screen, null, null, 78, -2, 0, 14, -1, 2, -1);
                        break;
                    }
                case 14:
                    {
                        messageCentred = false;
                        frozen = false;
                        int frameWidth = iconImages.getSequenceBounds(0).width;
                        iconImages.setPosition(0, 0, Engine.screenWidth - frameWidth >> 1, -30, (byte) 1);
                        Controller.camera.moveTo(decisionPosition);
                        Controller.camera.y = 30;
                        int start = 0;
                        int team;
                        if (!Engine.tournament) {
                            if (!play.inning.hasStatus((short) 1) && !play.inning.hasStatus((short) 2)) {
                                team = Engine.opponentTeam;
                            } else {
                                team = Engine.playerTeam;
                            }
                        } else {
                            team = overlay.awardTeam;
                        }
                        shotTextBuf = new StringBuffer(String.valueOf(Engine.strings[152 + team])).append("").toString();
                        int offset = 0;
                        Object buffer = null;
                        byte[] text;
                        Engine.clearBytes(text = new byte[new StringBuffer(String.valueOf(Engine.strings[152 + team])).append("").toString()
                                .length()]);
                        Engine.copyBytes(text, new StringBuffer(String.valueOf(Engine.strings[152 + team])).append("").toString().getBytes(),
                                0);
                        labelWidth = Engine.font.stringWidth(text, Menu.titleFont);
                        int lineHeight = Engine.font.lineHeight(Menu.titleFont);
                        plateRect = new Rect();
                        plateRect.x = 0 - (labelWidth << 1);
                        plateRect.height = 38;
                        plateRect.y = Engine.screenHeight - (plateRect.height + lineHeight >> 1) * 4;
                        plateRect.width = labelWidth;
                        Engine.textBox.layout.addStyle(Engine.textStyle);
                        Engine.textStyle.fontStyle = Menu.titleFont;
                        Engine.textStyle.color = -16777216;
                        Engine.textStyle.outline = 0;
                        Engine.textStyle.clip.set(plateRect);
                        Engine.textBox.layout.commitStyle(Engine.textStyle);
                        Engine.textBox.beginFlow(Engine.textFlow);
                        Engine.textFlow.background = 8;
                        Engine.textFlow.padding = 0;
                        Engine.textFlow.borderColor = 0;
                        Engine.textFlow.fillColor = 0;
                        Engine.textFlow.wrap = false;
                        Engine.textFlow.showScrollbar = false;
                        Engine.textBox.endFlow(Engine.textFlow);
                        Engine.textBox.setText(text, null);
                        menu.open(screen, null, null, 79, -2, 0, 10, -1, 2, -1);
                        iconImages.visible = true;
                        iconImages.active = true;
                        break;
                    }
                case 15:
                    {
                        altStripLoaded = false;
                        Scoreboard.entries.removeAllElements();
                        play.scoreBoard.reset();
                        play.pitchBar.reset();
                        // a new match: the toss is next (in a tournament the last match is still here)
                        play.inning.clear();
                        if (gameMode != 1 && gameMode != 0) {
                            messenger.load(27650, null);
                        } else {
                            messenger.load(27649, null);
                        }
                        if (Engine.selectedIndex == 1 && Engine.tournament) {
                            showScreen(12, true);
                            break;
                        }
                        int[] items;
                        int length = (items = new int[]{42, 43}).length;
                        menu.clear();
                        menu.setVisibleRows(1, true);
                        menu.setAlign(1);
                        menu.open(screen, null, null, 62, -1, length, 16, -1, 1, -1);
                        menu.setItems(screen, null, length);
                        Engine.applyFont(Engine.font, menu.textArea, Menu.itemFont);
                        int coinWidth = play.inning.coinSprite.frame(0, 0).width;
                        int coinHeight = play.inning.coinSprite.frame(0, 0).height;
                        int coinX = Engine.screenWidth - coinWidth >> 1;
                        int coinY = play.pitchBar.frame.y - play.pitchBar.frame.height - coinHeight;
                        play.inning.coinSprite.moveFrame(0, coinX, coinY);
                        int handHeight = buttonAnimator.frame(leftHand, 0).height;
                        int leftX = coinX - buttonAnimator.frame(leftHand, 0).width - Engine.randomInt(10);
                        int leftY = coinY - (handHeight >> 1) - Engine.randomInt(10);
                        int rightX = coinX + coinWidth + Engine.randomBetween(-10, 10);
                        int rightY = leftY - Engine.randomBetween(-10, 10);
                        int centerX = Engine.screenWidth - buttonAnimator.frame(coin, 0).width >> 1;
                        int centerY = (Engine.screenHeight - buttonAnimator.frame(coin, 0).height - menu.bounds().height >> 1) - Engine.font.lineSpacing();
                        if (Engine.screenHeight > 300) {
                            centerY -= 15;
                        }
                        buttonAnimator.moveTo(leftHand, 0, leftX, leftY);
                        buttonAnimator.moveTo(rightHand, 0, rightX, rightY);
                        buttonAnimator.moveTo(leftHandAlt, 0, leftX, leftY);
                        buttonAnimator.moveTo(rightHandAlt, 0, rightX, rightY);
                        buttonAnimator.moveTo(coin, 0, centerX, centerY);
                        buttonAnimator.moveTo(coinAlt, 0, centerX, centerY);
                        buttonAnimator.visible = false;
                        buttonAnimator.active = true;
                        awaitingInput = false;
                        break;
                    }
                case 16:
                    {
                        awaitingInput = false;
                        if (reset) {
                            Engine.battingTeam = -1;
                            Engine.fieldingTeam = -1;
                            disabled = false;
                            switch (Engine.randomInt(79) % 8) {
                                case 0:
                                case 2:
                                case 4:
                                case 6:
                                    disabled = true;
                                    if (unnamed.GameCanvas.enabled) {
                                        unnamed.GameCanvas.getInstance().onStart();
                                    }
                                    break;
                                default:
                                    disabled = false;
                                    break;
                            }
                        }
                        int[] items;
                        int length = (items = new int[]{44, 45}).length;
                        if (disabled) {
                            menu.clear();
                            menu.setVisibleRows(1, true);
                            menu.setAlign(1);
                            menu.open(screen, null, null, 63, -1, length, 17, -1, 1, -1);
                            menu.setItems(screen, null, length);
                            Engine.applyFont(Engine.font, menu.textArea, Menu.itemFont);
                            break;
                        }
                        int start = 0;
                        if (reset) {
                            battingFirst = false;
                            switch (Engine.randomInt(79) % 8) {
                                case 0:
                                case 2:
                                case 4:
                                case 6:
                                    battingFirst = true;
                                    break;
                                default:
                                    battingFirst = false;
                                    break;
                            }
                        }
                        int choice;
                        if (battingFirst) {
                            choice = 132;
                            Engine.battingTeam = Engine.opponentTeam;
                            Engine.fieldingTeam = Engine.playerTeam;
                        } else {
                            choice = 133;
                            Engine.battingTeam = Engine.playerTeam;
                            Engine.fieldingTeam = Engine.opponentTeam;
                        }
                        play.inning.battingTeam = Engine.battingTeam;
                        play.inning.bowlingTeam = Engine.fieldingTeam;
                        Object buffer = null;
                        byte[] bytes = new StringBuffer(String.valueOf(Engine.strings[152 + Engine.opponentTeam])).append(" ").append(Engine.strings[choice])
                                .toString().getBytes();
                        menu.clear();
                        menu.setVisibleRows(1, true);
                        loadImageSprite(bytes, false, 162);
                        Engine.applyFont(Engine.font, menu.textArea, Menu.bodyFont);
                        menu.open(screen, null, null, 64, -2, 0, 17, -1, 2, -1);
                        break;
                    }
                case 17:
                    {
                        int homeName = Engine.playerTeam + 152;
                        int awayName = Engine.opponentTeam + 152;
                        int start = 0;
                        Object buffer = null;
                        byte[] bytes = new StringBuffer(String.valueOf(Engine.strings[homeName])).append("").append(Engine.strings[awayName])
                                .toString().getBytes();
                        menu.setBackground(Engine.background);
                        Menu.configure((byte) 1, (byte) 0, (byte) 2);
                        loadImageSprite(bytes, false, 162);
                        int nextScreen = 9;
                        if (Engine.selectedIndex == 1 && Engine.tournament) {
                            nextScreen = 12;
                        }
                        menu.open(screen, null, null, -1, -2, 0, nextScreen, -1, 2, -1);
                        menu.layoutItems();
                        Controller.camera.moveTo(decisionPosition);
                        Controller.camera.y = 118;
                        menu.moveBy(-Controller.camera.x, -Controller.camera.y);
                        menu.setStyle(2);
                        Engine.setLayout(Engine.textBox.layout, 2, -1, (byte) 2);
                        Engine.attachBackground(Engine.textBox.layout, Engine.background);
                        clamped = false;
                        play.resetField();
                        play.placeFielder(play.fielders[0], 7);
                        setScrollSpeeds(Engine.battingTeam, Engine.fieldingTeam);
                        break;
                    }
                case 18:
                    {
                        Menu.configure((byte) 1, (byte) 0, (byte) 0);
                        int start = 0;
                        int teamCount;
                        int lineCount = (teamCount = Engine.league.teamCount) + 4;
                        Object buffer = null;
                        byte[][] lines = new byte[lineCount][];
                        char baseWidth;
                        char spacing = (char) ((baseWidth = (char) Engine.font.stringWidth("".getBytes(), Menu.itemFont)) - Engine.font.stringWidth("".getBytes(), Menu.itemFont));
                        Object buffer2 = null;
                        String header = new StringBuffer("").append(spacing).append("").append("").append(spacing)
                                .append("").toString();
                        String[] pointLabels = new String[teamCount];
                        for (int remaining = teamCount - 1; remaining >= 0; remaining--) {
                            int index = teamCount - 1 - remaining;
                            if (Engine.league.standings[index].id != -1) {
                                char width;
                                char padding = (char) ((width = (char) Engine.font.stringWidth("".getBytes(), Menu.itemFont))
                                        - Engine.font.stringWidth(new StringBuffer().append(Engine.league.standings[index].points).toString().getBytes(), Menu.itemFont));
                                pointLabels[index] = new StringBuffer("").append(padding).append("").append(Engine.league.standings[index].points)
                                        .append("").append(padding).append("").toString();
                            }
                        }
                        int line = 0;
                        Object buffer3 = null;
                        byte[] bytes = new StringBuffer(String.valueOf(Engine.strings[184])).append(header).toString().getBytes();
                        lines[0] = new byte[bytes.length];
                        line++;
                        Engine.copyBytes(lines[0], bytes, 0);
                        int group = 0;
                        for (int remaining = teamCount - 1; remaining >= 0; remaining--) {
                            int index = teamCount - 1 - remaining;
                            int newGroup = 0;
                            if (teamCount > 8) {
                                if (index == 5) {
                                    group = 1;
                                    newGroup = 1;
                                }
                            } else if (teamCount <= 8 && index == 4) {
                                group = 1;
                                newGroup = 1;
                            }
                            if (newGroup != 0) {
                                byte[] groupBytes = new StringBuffer(String.valueOf(Engine.strings[184 + group])).append(header).toString()
                                        .getBytes();
                                lines[line] = new byte[groupBytes.length];
                                Engine.copyBytes(lines[line++], groupBytes, 0);
                            }
                            if (Engine.league.standings[index].id != -1) {
                                byte[] rowBytes;
                                if (Engine.league.standings[index].id == Engine.playerTeam) {
                                    rowBytes = new StringBuffer(String.valueOf(Engine.strings[168 + Engine.league.standings[index].id])).append("")
                                            .append(pointLabels[index]).toString().getBytes();
                                } else {
                                    rowBytes = new StringBuffer(String.valueOf(Engine.strings[168 + Engine.league.standings[index].id])).append(pointLabels[index])
                                            .toString().getBytes();
                                }
                                lines[line] = new byte[rowBytes.length];
                                Engine.copyBytes(lines[line++], rowBytes, 0);
                            }
                        }
                        for (int index = teamCount - 1; index >= 0; index--) {
                            pointLabels[index] = null;
                        }
                        int nextScreen;
                        if (Engine.league.running) {
                            nextScreen = 19;
                        } else {
                            nextScreen = 15;
                        }
                        menu.setLineCount(lineCount);
                        if (teamCount > 8) {
                            menu.setVisibleRows(lineCount - 8, true);
                        } else if (teamCount <= 8) {
                            menu.setVisibleRows(lineCount - 4, true);
                        }
                        menu.frame.y = 70;
                        menu.open(screen, null, null, 77, -1, lineCount, nextScreen, -1, 2, -1);
                        menu.setItems(screen, null, lineCount);
                        menu.setLines(lines);
                        break;
                    }
                case 19:
                    {
                        if (Engine.league.running && Engine.league.stage != 4) {
                            Engine.league.setStage(Engine.league.stage + 1);
                            Engine.opponentTeam = Engine.league.nextOpponent();
                            Object buffer = null;
                            Fixture fixture = Engine.league.currentFixture();
                            if (!Engine.tournament && fixture.home != Engine.playerTeam && fixture.away != Engine.playerTeam) {
                                Engine.tournament = true;
                            }
                            Object buffer2 = null;
                            Fixture[] fixtures = Engine.league.fixtures();
                            int slot = 0;
                            if (Engine.league.stage == 1) {
                                Engine.league.draw(2);
                                groupTeams = new int[Engine.league.teamCount];
                                for (int index = 0; index < Engine.league.teamCount; index++) {
                                    groupTeams[slot++] = Engine.league.standings[index].id;
                                }
                            } else if (Engine.league.stage >= 2) {
                                for (int index = 0; index < Engine.league.fixtureCount; index++) {
                                    matchTeams[slot++] = fixtures[index].home;
                                    matchTeams[slot++] = fixtures[index].away;
                                }
                            }
                            if (Engine.tournament) {
                                Engine.battingTeam = fixture.home;
                                Engine.fieldingTeam = fixture.away;
                                Engine.playerTeam = Engine.battingTeam;
                                Engine.opponentTeam = Engine.fieldingTeam;
                                overlay.applyPair(Engine.battingTeam, Engine.fieldingTeam);
                                Engine.rosters.load(0, Engine.playerTeam);
                                Object buffer3 = null;
                                TeamRecord[] ranking;
                                int leader;
                                if ((ranking = Engine.league.ranking())[0].points >= ranking[Engine.league.teamCount >> 1].points) {
                                    leader = ranking[0].id;
                                } else {
                                    leader = ranking[Engine.league.teamCount >> 1].id;
                                }
                                if (leader != -1) {
                                    overlay.awardTeam = leader;
                                } else {
                                    overlay.awardTeam = Engine.opponentTeam;
                                }
                                overlay.awardPlayer = Engine.randomInt(11);
                                // The final, simulated as it opens, names its own winner.
                                if (Engine.league.champion() != -1) {
                                    overlay.awardTeam = Engine.league.champion();
                                }
                            }
                        }
                        Engine.rosters.load(1, Engine.opponentTeam);
                        int start = 0;
                        int nextScreen = 15;
                        if (Engine.tournament && Engine.league.stage == 1) {
                            nextScreen = 19;
                        }
                        int title;
                        if ((title = Engine.league.stage) == 4) {
                            title = 3;
                        }
                        title += 32;
                        menu.open(screen, null, null, title, -1, 0, nextScreen, -1, 2, -1);
                        break;
                    }
                case 20:
                    {
                        play.scoreBoard.reset();
                        play.pitchBar.reset();
                        play.hide(2);
                        play.hide(1);
                        play.hide(0);
                        play.hide(4);
                        int nextLabel = 3;
                        int backLabel = 4;
                        int message = 99;
                        int nextScreen = 20;
                        int start = 0;
                        int backScreen;
                        // SAVE GAME on the pause menu asks afresh, whatever the over's start left here.
                        if (previousScreen == 0 && reset) {
                            inBattle = false;
                        }
                        if (!inBattle) {
                            if (play.inning.hasFlag(2048)) {
                                backScreen = 2;
                            } else if (play.controlMode == 1) {
                                backScreen = 1;
                            } else {
                                backScreen = 9;
                            }
                        } else {
                            message = 100;
                            nextLabel = -1;
                            backLabel = -1;
                            backScreen = -1;
                            if (play.inning.hasFlag(2048)) {
                                nextScreen = 2;
                            } else if (play.controlMode == 1) {
                                nextScreen = 1;
                            } else {
                                nextScreen = 9;
                            }
                            // "Match saved." stays its 2 s from now.
                            this.display.view.reset();
                        }
                        // From the pause menu, back to it: the over goes on with the same ball and bowler.
                        if (previousScreen == 0) {
                            if (inBattle) {
                                nextScreen = 0;
                            } else {
                                backScreen = 0;
                            }
                        }
                        Object buffer = null;
                        byte[] bytes;
                        loadImageSprite(bytes = Engine.strings[message].getBytes(), false, 162);
                        menu.clear();
                        int offset = 0;
                        menu.setText(bytes, 5);
                        menu.open(screen, null, null, 89, -2, 0, nextScreen, backScreen, nextLabel, backLabel);
                        break;
                    }
                case 21:
                    {
                        prepareResults();
                        byte[] title = null;
                        byte[] name = null;
                        Object buffer = null;
                        int start = 0;
                        int offset0 = 0;
                        int player = -1;
                        int extra = 0;
                        int result;
                        if ((result = play.inning.outBatter) == -1) {
                            result = milestoneBatter;
                        }
                        if (result != -1) {
                            if (overlay.cache.results[result].hits == 0) {
                                detailLayer.visible = true;
                                detailLayer.active = true;
                            }
                            player = overlay.cache.results[result].player;
                        }
                        int teamIndex;
                        if (play.inning.battingTeam == Engine.playerTeam) {
                            teamIndex = 0;
                        } else {
                            teamIndex = 1;
                        }
                        if (player != -1) {
                            Engine.clearBytes(title = new StringBuffer(String.valueOf(Engine.strings[overlay.cache.results[result].label])).append("").toString()
                                    .getBytes());
                            Engine.copyBytes(title, new StringBuffer(String.valueOf(Engine.strings[overlay.cache.results[result].label])).append("").toString()
                                    .getBytes(), 0);
                            int length;
                            Engine.clearBytes(name = new byte[length = Engine.rosters.teams[teamIndex].players[player].name.length]);
                            Engine.copyBytes(name, Engine.rosters.teams[teamIndex].players[player].name, 0);
                        }
                        char base;
                        char gap1 = (char) ((base = (char) Engine.font.stringWidth("".getBytes(), Menu.bodyFont)) - Engine.font.stringWidth("".getBytes(), Menu.bodyFont));
                        char gap2 = (char) (base - Engine.font.stringWidth("".getBytes(), Menu.bodyFont));
                        char gap3 = (char) (base - Engine.font.stringWidth("".getBytes(), Menu.bodyFont));
                        char gap4 = (char) (base - Engine.font.stringWidth("".getBytes(), Menu.bodyFont));
                        Object buffer2 = null;
                        byte[] header = new StringBuffer("").append(gap1).append("").append("")
                                .append(gap2).append("").append("").append(gap3).append("").append("")
                                .append(gap4).append("").append("").append('\n').toString().getBytes();
                        byte[] values = null;
                        if (result != -1) {
                            char pad1 = (char) (base
                                    - Engine.font.stringWidth(new StringBuffer().append(overlay.cache.results[result].hits).toString().getBytes(), Menu.itemFont));
                            char pad2 = (char) (base
                                    - Engine.font.stringWidth(new StringBuffer().append(overlay.cache.results[result].atBats).toString().getBytes(), Menu.itemFont));
                            char pad3 = (char) (base
                                    - Engine.font.stringWidth(new StringBuffer().append(overlay.cache.results[result].runs).toString().getBytes(), Menu.itemFont));
                            char pad4 = (char) (base
                                    - Engine.font.stringWidth(new StringBuffer().append(overlay.cache.results[result].errors).toString().getBytes(), Menu.itemFont));
                            values = new StringBuffer(String.valueOf(overlay.cache.results[result].hits)).append("").append(pad1).append("")
                                    .append(overlay.cache.results[result].atBats).append("").append(pad2).append("").append(overlay.cache.results[result].runs)
                                    .append("").append(pad3).append("").append(overlay.cache.results[result].errors).append("")
                                    .append(pad4).append("").toString().getBytes();
                        }
                        byte[] text;
                        Engine.clearBytes(text = new byte[title.length + header.length + values.length + 1]);
                        Engine.copyBytes(text, header, 0);
                        int offset = 0 + header.length;
                        Engine.copyBytes(text, title, offset);
                        Engine.copyBytes(text, values, offset + title.length);
                        menu.clear();
                        Engine.textStyle.mode = 0;
                        menu.setText(text, 2);
                        loadImageSprite(text, false, 8);
                        menu.open(screen, null, null, -2, -2, 0, 9, -1, 2, -1);
                        menu.setFooter(name, screen);
                        break;
                    }
                case 23:
                    {
                        if (previousGameState == 8) {
                            returnToGame = false;
                        }
                        int backScreen = 8;
                        int nextScreen = -1;
                        if (returnToGame) {
                            backScreen = -1;
                            nextScreen = 20;
                            soundPlayer.show();
                        }
                        menu.open(screen, null, null, 197, -2, 0, nextScreen, backScreen, -1, 6);
                        break;
                    }
                case 26:
                    {
                        int[] items = {138, 139, 140};
                        int[] actions = {27, 28, 29};
                        int length = items.length;
                        menu.clear();
                        menu.setVisibleRows(length, false);
                        menu.open(screen, items, actions, 92, -1, length, -1, 0, 1, 6);
                        menu.setItems(screen, items, length);
                        int[] limits = {4, 5, 5, 6, 6, 7, 7, 8, 9, 10};
                        int pick = Engine.randomBetween(0, 9);
                        extraInnings = 0;
                        this.inningOffset = 0;
                        if (play.inning.wickets > 5) {
                            inningCount = Engine.randomBetween(play.inning.wickets, 13);
                        } else {
                            inningCount = Engine.randomBetween(6, 13);
                        }
                        if (inningCount > 10) {
                            inningCount = 10;
                        }
                        runLimit = limits[pick];
                        if (Engine.selectedIndex == 1) {
                            runLimit += 2;
                            break;
                        }
                        if (Engine.selectedIndex == 0) {
                            runLimit += 2;
                        }
                        break;
                    }
                case 27:
                case 28:
                case 29:
                    {
                        // Simulates plays until the chosen skip mode ends
                        int start = 0;
                        flipped = true;
                        int[] outcomes = {1, 2, 4, 8, 32, 64, 128};
                        int looping = 1;
                        int bonusCount = 0;
                        int spare = 0;
                        int plainCount = 0;
                        int maxPlays = 0;
                        int total = 0;
                        int bonusLimit = Engine.totalOvers + this.inningOffset >> 1;
                        if (screen == 28) {
                            maxPlays = Engine.randomBetween(1, 10);
                        }
                        while (looping != 0) {
                            play.inning.resetPitch();
                            play.inning.flags = 0;
                            play.inning.fouled = false;
                            play.inning.caught = false;
                            overlay.dirty = false;
                            play.inning.simulated = true;
                            play.inning.skipAnimation = true;
                            play.animating = false;
                            play.inning.outcome = Engine.randomBetween(0, 300) % 18;
                            if (Engine.testMode) {
                                if (play.inning.battingTeam == Engine.playerTeam) {
                                    if (!paused) {
                                        play.inning.outcome = 0;
                                    } else {
                                        play.inning.outcome = 6;
                                    }
                                } else if (play.inning.bowlingTeam == Engine.playerTeam) {
                                    if (paused) {
                                        play.inning.outcome = 0;
                                    } else {
                                        play.inning.outcome = 6;
                                    }
                                }
                            }
                            if (play.inning.outcome != 5 && play.inning.outcome != 16 && play.inning.outcome != 15) {
                                if (play.inning.outcome != 7 && play.inning.outcome != 9 && play.inning.outcome != 10 && play.inning.outcome != 14 && play.inning.outcome < 17) {
                                    if (play.inning.outcome != 8 && play.inning.outcome != 11) {
                                        if (play.inning.outcome == 12) {
                                            play.inning.outcome = 3;
                                        } else if (play.inning.outcome != 4 && play.inning.outcome != 13) {
                                            if (play.inning.outcome == 6) {
                                                play.inning.flags |= 0x200;
                                                play.inning.outcome = 6;
                                            }
                                        } else {
                                            play.inning.flags |= 0x100;
                                            play.inning.outcome = 4;
                                        }
                                    } else {
                                        play.inning.outcome = 2;
                                    }
                                } else {
                                    play.inning.outcome = 1;
                                }
                            } else {
                                play.inning.outcome = 0;
                            }
                            if (screen == 28 && total > maxPlays) {
                                play.inning.flags = 0;
                                play.inning.outcome = 0;
                            }
                            int withinLimit = 1;
                            if (screen != 28) {
                                int limit = (play.inning.overs + 1) * runLimit;
                                if (play.inning.runs > limit) {
                                    withinLimit = 0;
                                    play.inning.outcome = 0;
                                }
                            }
                            if (play.inning.outcome < 4) {
                                play.inning.flags = 0;
                                play.inning.flags |= outcomes[Engine.randomInt(outcomes.length)];
                                if ((play.inning.flags & 0x40) == 64) {
                                    if (bonusCount < bonusLimit) {
                                        play.inning.specialHit = true;
                                    } else {
                                        play.inning.flags = 0;
                                        play.inning.flags |= 1;
                                    }
                                    bonusCount++;
                                } else if ((play.inning.flags & 0x80) == 128 && bonusCount < bonusLimit) {
                                    if (bonusCount < bonusLimit) {
                                        play.inning.specialCatch = true;
                                    } else {
                                        play.inning.flags = 0;
                                        play.inning.flags |= 1;
                                    }
                                    bonusCount++;
                                } else if ((play.inning.flags & 1) != 1 && ((play.inning.flags & 2) == 2 || (play.inning.flags & 8) == 8 || (play.inning.flags & 4) == 4
                                        || (play.inning.flags & 0x20) == 32 || (play.inning.flags & 0x10) == 16)) {
                                    if (screen != 28) {
                                        int pace;
                                        if (play.inning.overs * 6 + play.inning.balls < (pace = (Engine.totalOvers + this.inningOffset) * 6 / (inningCount + extraInnings)) * play.inning.wickets || withinLimit != 0
                                                || play.inning.wickets >= inningCount + extraInnings) {
                                            play.inning.flags = 0;
                                            play.inning.flags |= 1;
                                        }
                                    } else {
                                        play.inning.flags = 0;
                                        play.inning.flags |= 1;
                                    }
                                }
                            }
                            if (screen == 28) {
                                if (!play.inning.hasFlag(64) && !play.inning.hasFlag(128)) {
                                    plainCount++;
                                }
                                if (plainCount >= maxPlays && (!play.inning.specialHit || !play.inning.specialCatch || !play.inning.lastOut)) {
                                    looping = 0;
                                    play.inning.flags = 0;
                                    play.inning.flags |= outcomes[Engine.randomBetween(1, 4)];
                                }
                                total += play.inning.outcome;
                                advanceRunners();
                                updateScore();
                            }
                            play.inning.update(0L);
                            if (screen == 29 || screen == 28) {
                                finished = true;
                            }
                            overlay.applyMove(game.inning.outcome, game.inning.striker, game.inning.nonStriker, game.inning.bowler);
                            play.inning.apply();
                            overlay.applyTriple(game.inning.striker, game.inning.nonStriker, game.inning.bowler);
                            if (play.inning.hasFlag(1024) && (!play.inning.hasFlag(2048) || !play.inning.hasFlag(4096))) {
                                if (screen == 27) {
                                    looping = 0;
                                    if (play.controlMode == 1) {
                                        finished = false;
                                    }
                                } else if (play.controlMode == 1) {
                                    selectRandomBowler();
                                }
                            }
                            if ((play.inning.flags & 0x800) != 2048 && (play.inning.flags & 0x1000) != 4096) {
                                continue;
                            }
                            finishGame();
                            looping = 0;
                        }
                        showScreen(9, true);
                        break;
                    }
                case 30:
                    {
                        unnamed.GameCanvas.introShown = false;
                        int start = 0;
                        int backScreen = 10;
                        if (previousScreen != -1) {
                            backScreen = previousScreen;
                        }
                        Object buffer = null;
                        byte[] bytes;
                        loadImageSprite(bytes = Engine.strings[104].getBytes(), false, 162);
                        menu.clear();
                        int offset = 0;
                        menu.setText(bytes, 5);
                        menu.setVisibleRows(2, true);
                        menu.open(screen, null, null, 10, -2, 0, 31, backScreen, 3, 4);
                        break;
                    }
                case 31:
                    GameScreen.currentScreen = -1;
                    previousScreen = -1;
                    Renderer.reset();
                    Engine.history.reset();
                    showScreen(17, true);
                    break;
                case 32:
                    {
                        unnamed.GameCanvas.introShown = false;
                        int start = 0;
                        int backScreen = 10;
                        if (previousScreen != -1) {
                            backScreen = previousScreen;
                        }
                        Object buffer = null;
                        byte[] bytes;
                        loadImageSprite(bytes = Engine.strings[105].getBytes(), false, 162);
                        menu.clear();
                        int offset = 0;
                        menu.setText(bytes, 5);
                        menu.open(screen, null, null, 63, -2, 0, 31, backScreen, 3, 4);
                        break;
                    }
                case 33:
                    {
                        unnamed.GameCanvas.introShown = false;
                        int start = 0;
                        int backScreen = -1;
                        if (previousScreen != -1) {
                            backScreen = previousScreen;
                        }
                        Object buffer = null;
                        byte[] bytes;
                        loadImageSprite(bytes = Engine.strings[106].getBytes(), false, 162);
                        menu.clear();
                        int offset = 0;
                        menu.setText(bytes, 5);
                        menu.setVisibleRows(2, true);
                        menu.open(screen, null, null, 142, -2, 0, 10, backScreen, 2, -1);
                        break;
                    }
                default:
                    break;
            }
            if (skipEnter == 0) {
                enterScreen(screen);
            }
            return;
        }
        GameScreen.currentScreen = -1;
        previousScreen = -1;
    }

/**
 * In-match screen. It draws the score strip and sliding messages, picks bowlers, and draws the
 * match-up and group screens. Much of its state is static and shared across instances.
 */
    /**
     * Picks the next bowler, either randomly or from the current menu selection. It then moves
     * that bowler forward in the bowling order and passes the pick to the commentary.
     */
    private void selectNextBowler() {
        int chosen = 0;
        // Ceiling on a bowler's balls / slotsCount, e.g. maxBalls 120 gives 24. Integer division
        // means a maxBalls below 5 gives 0, and no bowler passes the check.
        int limit = Display.totalOvers * 2 / 10;
        int attempts = 0;
        boolean found = false;
        while (!found) {
            attempts++;
            if (pickRandomly) {
                int candidate;
                // Early in the innings the first two bowlers alternate.
                if (Display.totalOvers >> 2 > game.innings.overs) {
                    if (scoreboardLayer.sheet.bowler == 0) {
                        candidate = 1;
                    } else {
                        candidate = 0;
                    }
                } else {
                    candidate = Display.randomInRange(0, scoreboardLayer.sheet.bowlerCount - 1);
                }
                // A random pick must be a filled slot (id not -1), not the current bowler, and
                // under the limit; otherwise the loop draws again, up to bowlerCount draws, after
                // which chosen stays 0.
                if (scoreboardLayer.sheet.bowlers[candidate].nameIndex != -1 && candidate != scoreboardLayer.sheet.bowler
                        && scoreboardLayer.sheet.bowlers[candidate].balls / game.innings.ballsPerOver < limit) {
                    chosen = candidate;
                    found = true;
                } else if (attempts >= scoreboardLayer.sheet.bowlerCount) {
                    found = true;
                }
                continue;
            }
            int eligibleIndex = 0;
            // Visits bowlers from 0 upward and numbers only the eligible ones, so the menu's index
            // picks among eligible bowlers, not among all slots.
            for (int i = scoreboardLayer.sheet.bowlerCount - 1; i >= 0; i--) {
                int bowler = scoreboardLayer.sheet.bowlerCount - 1 - i;
                if (scoreboardLayer.sheet.bowlers[bowler].nameIndex != -1 && bowler != scoreboardLayer.sheet.bowler
                        && scoreboardLayer.sheet.bowlers[bowler].balls / game.innings.ballsPerOver < limit) {
                    if (eligibleIndex == menu.rows[currentScreen].selected) {
                        chosen = bowler;
                        found = true;
                    }
                    eligibleIndex++;
                }
            }
            // In this branch the search ends after bowlerCount passes. If no eligible bowler
            // matched the menu index, chosen stays 0.
            if (attempts >= scoreboardLayer.sheet.bowlerCount) {
                found = true;
            }
        }
        pickRandomly = false;
        int swapToIndex = -1;
        int fromIndex = -1;
        // Walk the bowling order from the front. swapToIndex becomes the first slot whose bowler
        // is unused or is the chosen one, is not bowling now and is under the limit. fromIndex is
        // the chosen bowler's slot. The swap moves the chosen bowler forward to that slot, ahead
        // of unused bowlers.
        for (int i = overlay.getSize() - 1; i >= 0; i--) {
            int index = overlay.getSize() - 1 - i;
            int bowler = scoreboardLayer.sheet.bowlingOrder[index];
            if (swapToIndex == -1 && (scoreboardLayer.sheet.bowlers[bowler].balls == 0 || bowler == chosen)
                    && bowler != scoreboardLayer.sheet.bowler
                    && scoreboardLayer.sheet.bowlers[bowler].balls / game.innings.ballsPerOver < limit) {
                swapToIndex = index;
            }
            if (fromIndex == -1 && bowler == chosen) {
                fromIndex = index;
            }
            if (swapToIndex != -1 && fromIndex != -1) {
                break;
            }
        }
        Display.swap(scoreboardLayer.sheet.bowlingOrder, swapToIndex, fromIndex);
        game.innings.bowler = chosen;
        // nextRequested is consumed once: the game advances a step, nonStrike is set, and the flag
        // clears.
        if (finished) {
            game.nextStep(1);
            game.innings.nonStrike = true;
            finished = false;
        }
        scoreboardLayer.applyTriple(game.innings.striker, game.innings.nonStriker, game.innings.bowler);
    }

    /**
     * Random pick with no menu input. The do-while keeps drawing until the candidate differs from
     * the current bowler.
     */
    private static void selectRandomBowler() {
        boolean found = false;
        int chosen = scoreboardLayer.sheet.bowler + 1;
        int limit = Display.totalOvers * 2 / 10;
        int attempts = 0;
        while (!found) {
            attempts++;
            int candidate;
            do {
                if (Display.totalOvers >> 2 > game.innings.overs) {
                    if (scoreboardLayer.sheet.bowler == 0) {
                        candidate = 1;
                    } else {
                        candidate = 0;
                    }
                } else {
                    candidate = Display.randomInRange(0, scoreboardLayer.sheet.bowlerCount - 1);
                }
            } while (candidate == scoreboardLayer.sheet.bowler);
            chosen = candidate;
            // An out-of-range or empty slot (id -1) falls back to bowler 0.
            if (candidate >= scoreboardLayer.sheet.bowlerCount || scoreboardLayer.sheet.bowlers[chosen].nameIndex == -1) {
                chosen = 0;
            }
            if (scoreboardLayer.sheet.bowlers[chosen].balls / game.innings.ballsPerOver < limit) {
                found = true;
            }
            // After bowlerCount tries the last candidate is kept, even if it is over the limit.
            if (attempts >= scoreboardLayer.sheet.bowlerCount) {
                found = true;
            }
        }
        game.innings.bowler = chosen;
        scoreboardLayer.applyTriple(game.innings.striker, game.innings.nonStriker, game.innings.bowler);
    }

    private void handleMenuItem(int menuAction) {
        // -1 means no selection; returning here keeps menuItems from being indexed with -1.
        if (menuAction == -1) {
            return;
        }
        int chosenId = menu.slots[menu.rows[menuAction].selected].itemId;
        switch (menuAction) {
            case 0:
                switch (chosenId) {
                    case 15:
                        return;
                    case 16:
                        return;
                    case 23:
                        return;
                    case 26:
                        return;
                    case 38:
                        return;
                    case 46:
                        return;
                    case 92:
                        return;
                    default:
                        return;
                }
            case 1:
                return;
            case 2:
                return;
            case 3:
                return;
            case 4:
                return;
            case 5:
                return;
            case 6:
                switch (chosenId) {
                    case 19:
                    case 20:
                        return;
                    case 21:
                    case 22:
                        return;
                    case 48:
                    case 49:
                        return;
                    default:
                        return;
                }
            case 7:
                return;
            case 8:
                return;
            case 10:
                return;
            case 11:
                return;
            case 12:
                return;
            case 13:
                return;
            case 14:
                return;
            case 15:
                if (!Display.tournament) {
                    return;
                }
                break;
            case 16:
                if (disabled) {
                    return;
                }
                if (Display.battingTeam == Display.playerTeam) {
                    return;
                }
                break;
            case 17:
                return;
            case 18:
                return;
            case 20:
                return;
            case 21:
                if (game.innings.hasOption(2)) {
                    Display.randomInRange(0, 2);
                } else if (game.innings.hasOption(4)) {
                    Display.randomInRange(0, 2);
                } else if (game.innings.hasOption(8)) {
                    Display.randomInRange(0, 2);
                }
                if (game.innings.hasOption(32)) {
                    Display.randomInRange(0, 2);
                }
                break;
            case 26:
                switch (chosenId) {
                    case 138:
                        return;
                    case 139:
                        return;
                    default:
                        return;
                }
            default:
                break;
        }
    }

    /**
     * The batter, the bowler and the bowlers array follow bowlerSpeed; the ball, the scoreboard
     * and the fielders follow batterSpeed. fielders must hold at least 2 entries and bowlers at
     * least 11.
     */
    public static void setScrollSpeeds(int batterSpeed, int bowlerSpeed) {
        game.batter.animation.setMode(bowlerSpeed);
        game.bowler.animation.setMode(bowlerSpeed);
        game.ballSprite.animation.setMode(batterSpeed);
        game.scoreboard.setSpeed(batterSpeed);
        for (int i = 1; i >= 0; i--) {
            game.fielders[i].animation.setMode(batterSpeed);
        }
        for (int i = 10; i >= 0; i--) {
            game.bowlers[i].animation.setMode(bowlerSpeed);
        }
    }

    /**
     * Keeps the static flag, which drawOverlay reads, in step with the game's own flag.
     */
    private static void setSuspended(boolean suspended) {
        GameScreen.frozen = suspended;
        game.suspended = suspended;
    }

    /**
     * Resetting slideTime to 0 is what lets loadImageIfNeeded fetch the next message.
     */
    private void clearImageData() {
        if (this.imageData != null) {
            this.imageData = null;
        }
        this.imageSize = 0;
        this.visibleTime = 0L;
        this.slideTime = 0L;
    }

    private void setImageData(byte[] data) {
        // A null message is ignored, and whatever was showing keeps running.
        if (data != null) {
            this.imageData = data;
            this.imageSize = Display.font.measure(this.imageData, this.paletteLabels);
            // Starts the message fully off the right edge: a width of 240 and a message 80 wide
            // put it at 320.
            this.slidePos.x = Display.width + this.imageSize;
            this.visibleTime = 0L;
            this.slideTime = 0L;
        }
    }

    private void loadImageIfNeeded() {
        // Loads only when nothing is showing and the timers are at zero. A finished message leaves
        // slideTime nonzero, which blocks reloading until clearImageData runs.
        if (this.imageData == null && this.slideTime == 0L) {
            if (this.imageData == null) {
                // loadData(64) is tried first; loadData(128) is tried only when that returns null.
                this.imageData = game.innings.loadData(64);
            }
            if (this.imageData == null) {
                this.imageData = game.innings.loadData(128);
            }
            this.setImageData(this.imageData);
        }
    }

    private void drawOverlay(long delta) {
        if (currentState != 8 && currentState != 11 && !frozen) {
            if (currentState == 8) {
                overlayRect.y = Display.height - Display.fontHeight() - speedMeterBadge.height;
            } else {
                overlayRect.y = Display.height - speedMeterBadge.height;
            }
            Display.beginFrame();
            this.drawHud();
            if (this.active && !Display.popupOpen) {
                Display.applyStyle(Display.font, this.paletteLabels, -1);
                int textHeight = Display.font.height(this.paletteLabels);
                // Centres the badge, since the shift binds after the minus. A width of 240 and a
                // badge of 200 give 20, which puts the overs at 108 and the target at 158.
                int badgeX = Display.width - speedMeterBadge.width >> 1;
                int oversX = 88 + badgeX;
                int targetX = 138 + badgeX;
                Display.canvas.drawImage(speedMeterBadge, badgeX, overlayRect.y, 0, 0, speedMeterBadge.width, speedMeterBadge.height, 0, 1);
                int textX = overlayRect.x + 5;
                int textY = overlayRect.y + (overlayRect.height - textHeight >> 1);
                // The sample strings reserve the width of the widest expected value: a
                // three-letter name, three-digit runs, two-digit wickets. The wickets start past
                // the runs' width.
                int teamWidth = Display.font.measure("AUS".getBytes(), this.paletteLabels);
                int runsWidth = Display.font.measure("999".getBytes(), this.paletteLabels);
                int wicketsWidth = Display.font.measure("10".getBytes(), this.paletteLabels);
                "OVER: 99.9".getBytes();
                this.slidePos.y = textY;
                byte[] teamText = Display.labels[game.innings.battingTeam + 168].getBytes();
                Display.font.drawText(Display.canvas, textX + teamWidth - 2, textY, teamText, 0, 8);
                Display.applyStyle(Display.font, this.paletteLabels, -1);
                byte[] runsText = new StringBuffer().append(game.innings.runs).toString().getBytes();
                int runsX = textX + (teamWidth + 10 + 5);
                Rect runsClip = new Rect();
                runsClip.set(runsX, textY, runsWidth, textHeight);
                // Runs are drawn inside a clip one "999" wide, so a wider score is cut off rather
                // than running into the wickets.
                Display.applyClip(Display.font, runsClip);
                Display.font.drawText(Display.canvas, 0, 0, runsText, 0, 16);
                Display.applyClip(Display.font, Display.fullClip);
                String wicketsLabel;
                // At ten wickets the "/10" is dropped and only the runs show.
                if (game.innings.wickets < 10) {
                    wicketsLabel = new StringBuffer("/").append(game.innings.wickets).toString();
                } else {
                    wicketsLabel = "";
                }
                byte[] wicketsText = wicketsLabel.getBytes();
                Display.font.drawText(Display.canvas, runsX + (runsWidth + 5 + 1), textY, wicketsText, 0, 8);
                Display.applyStyle(Display.font, this.paletteLabels, -1);
                String oversLabel;
                // Whole overs are shown without ".0", e.g. "OVERS:12" and then "OVERS:12.3".
                if (game.innings.balls > 0) {
                    oversLabel = new StringBuffer("OVERS:").append(game.innings.overs).append(".").append(game.innings.balls).toString();
                } else {
                    oversLabel = new StringBuffer("OVERS:").append(game.innings.overs).toString();
                }
                byte[] oversText = oversLabel.getBytes();
                Display.font.drawText(Display.canvas, oversX, textY, oversText, 0, 8);
                // The target and a sliding message share targetX, so the target shows only while
                // no message is active.
                if (game.innings.chasing && this.imageData == null) {
                    Display.applyStyle(Display.font, this.paletteLabels, -16777216);
                    // Shown as target + 1, one run more than target.
                    byte[] targetText = new StringBuffer("TAR: ").append(game.innings.target + 1).toString().getBytes();
                    Display.font.drawText(Display.canvas, targetX, textY, targetText, 0, 8);
                }
                if (this.imageData != null) {
                    // The message moves an eighth of its own width per frame, e.g. 10 px for an 80
                    // px message.
                    int step = this.imageSize >> 3;
                    Display.applyStyle(Display.font, this.paletteLabels, -16777216);
                    // slideTime counts from the first frame of the slide-in, so the 6000 ms covers
                    // sliding in and blinking together.
                    this.slideTime += delta;
                    // Slide the message in, blink it for six seconds, then slide it out.
                    if (this.slideTime <= 6000L) {
                        if (this.slidePos.x > targetX) {
                            this.slidePos.x -= step;
                            if (this.slidePos.x < targetX) {
                                this.slidePos.x = targetX;
                            }
                            Display.font.drawText(Display.canvas, this.slidePos.x, this.slidePos.y, this.imageData, 0, 8);
                            return;
                        }
                        this.slidePos.x = targetX;
                        this.visibleTime += delta;
                        // Blink cycle of one second: drawn for the first 500 ms, hidden until 1000
                        // ms, then the counter restarts.
                        if (this.visibleTime <= 500L) {
                            Display.font.drawText(Display.canvas, this.slidePos.x, this.slidePos.y, this.imageData, 0, 8);
                            return;
                        }
                        if (this.visibleTime >= 1000L) {
                            this.visibleTime = 0L;
                            return;
                        }
                    } else {
                        if (this.slidePos.x <= Display.width) {
                            this.slidePos.x += step;
                            Display.font.drawText(Display.canvas, this.slidePos.x, this.slidePos.y, this.imageData, 0, 8);
                            return;
                        }
                        // slideTime is left above 6000 here, so loadImageIfNeeded fetches no new
                        // message until clearImageData resets it.
                        this.imageData = null;
                    }
                }
            }
        }
    }

    private void drawSpeedUnit() {
        Rect r = new Rect();
        int statPadding;
        if (game.bowler.priority == 0) {
            statPadding = 80;
        } else {
            statPadding = 50;
        }
        Rect gaugeRect = this.hudLayer.getRect(2, 0);
        Point gaugePoint = this.hudLayer.getPoint(2);
        // A 42 x 10 clip that starts 7 px left of the gauge point and ends at the gauge's bottom
        // edge.
        r.set(gaugePoint.x - 7, gaugePoint.y + gaugeRect.height - 10, 42, 10);
        Display.applyStyle(Display.font, this.paletteLabels, -1);
        Display.applyClip(Display.font, r);
        // E.g. priority 0 with frame 4 gives "100KPH"; any other priority starts from 50.
        Display.font.drawText(Display.canvas, 0, 0, new StringBuffer().append(statPadding + 5 * this.hudLayer.getFrame(2)).append("KPH").toString().getBytes(), 0, 34);
        Display.applyClip(Display.font, Display.fullClip);
    }

    /**
     * Picks the standout player of an innings: the top wicket-taker if they took five or more,
     * otherwise the top run-scorer. The first call stores the first innings pick. The second call
     * stores the second pick, decides the award, then clears everything for the next match.
     */
    private static void resolveSelection() {
        int bestRuns = 0;
        int bestWickets = 0;
        int topBatsman = -1;
        int topBowler = -1;
        int battingTeam = game.innings.battingTeam;
        for (int i = scoreboardLayer.sheet.playerCount - 1; i >= 0; i--) {
            // The loop runs from the last entry down and >= replaces on ties, so the lowest index
            // wins a tie. Because bestRuns starts at 0, any batsman qualifies, and topBatsman
            // stays -1 only when there are none.
            if (scoreboardLayer.sheet.batsmen[i].runs >= bestRuns) {
                bestRuns = scoreboardLayer.sheet.batsmen[i].runs;
                topBatsman = scoreboardLayer.sheet.batsmen[i].nameIndex;
            }
        }
        int bowlingTeam = game.innings.bowlingTeam;
        for (int i = scoreboardLayer.sheet.bowlerCount - 1; i >= 0; i--) {
            if (scoreboardLayer.sheet.bowlers[i].wickets >= bestWickets) {
                bestWickets = scoreboardLayer.sheet.bowlers[i].wickets;
                topBowler = scoreboardLayer.sheet.bowlers[i].nameIndex;
            }
        }
        // firstTeam == -1 marks that no first-innings pick is stored yet.
        if (overlay.firstTeam == -1) {
            if (bestWickets >= 5) {
                overlay.firstTeam = bowlingTeam;
                overlay.firstPlayer = topBowler;
            } else {
                overlay.firstTeam = battingTeam;
                overlay.firstPlayer = topBatsman;
            }
            Display.firstPickTeam = overlay.firstTeam;
            Display.firstPickPlayer = overlay.firstPlayer;
            return;
        }
        if (bestWickets >= 5) {
            overlay.secondTeam = bowlingTeam;
            overlay.secondPlayer = topBowler;
        } else {
            overlay.secondTeam = battingTeam;
            overlay.secondPlayer = topBatsman;
        }
        if (overlay.firstTeam != -1 && overlay.secondTeam != -1) {
            if (!game.innings.hasWicket((short) 1) && !game.innings.hasWicket((short) 2)) {
                overlay.awardTeam = Display.opponentTeam;
                if (overlay.firstTeam == Display.opponentTeam) {
                    overlay.awardPlayer = overlay.firstPlayer;
                } else {
                    overlay.awardPlayer = overlay.secondPlayer;
                }
            } else {
                overlay.awardTeam = Display.playerTeam;
                if (overlay.firstTeam == Display.playerTeam) {
                    overlay.awardPlayer = overlay.firstPlayer;
                } else {
                    overlay.awardPlayer = overlay.secondPlayer;
                }
            }
        }
        // Reset to -1 so the next call starts a new pair.
        Display.firstPickTeam = -1;
        Display.firstPickPlayer = -1;
        overlay.firstTeam = -1;
        overlay.secondTeam = -1;
        overlay.firstPlayer = -1;
        overlay.secondPlayer = -1;
    }

    private void drawResultScreen() {
        this.drawBackground();
        if (Display.league.stage == 2 || Display.league.stage == 3) {
            Rect panel = new Rect();
            int fontHeight = Display.font.height((byte) 0);
            int padding = Display.font.height((byte) 1);
            // The sprite sheet is a strip of ten equal frames; team n is the frame at n *
            // imageWidth.
            int imageWidth = Display.sprites.width / 10;
            int imageHeight = Display.sprites.height;
            int modalHeight = this.display.resultPanel.height;
            boolean singleMatch;
            // Item kind 34 selects the two-match layout; anything else shows a single match
            // centred in the panel.
            if (menu.rows[currentScreen].labelId == 34) {
                singleMatch = false;
            } else {
                singleMatch = true;
            }
            // The panel is centred vertically, and the title strip sits directly above it,
            // iconA.height tall.
            panel.set(0, Display.height - modalHeight >> 1, Display.width, modalHeight);
            int panelY = panel.y;
            int modalY = panelY - Union.iconA.height;
            Display.canvas.drawImage(Union.iconA, 0, modalY, 0, 0, Union.iconA.width, Union.iconA.height, 0, 1);
            Display.canvas.drawImage(this.display.resultPanel, Display.width - this.display.resultPanel.width >> 1, modalY + Union.iconA.height, 0, 0, this.display.resultPanel.width, this.display.resultPanel.height, 0, 1);
            Display.applyStyle(Display.font, Union.fontMain, -1);
            if (!singleMatch) {
                Display.font.drawText(Display.canvas, Union.textAnchor, modalY + (Union.iconA.height - fontHeight >> 1), Display.labels[34].getBytes(), 0, 8);
            } else {
                Display.font.drawText(Display.canvas, Union.textAnchor, modalY + (Union.iconA.height - fontHeight >> 1), Display.labels[35].getBytes(), 0, 8);
            }
            Rect headerA = new Rect();
            Rect headerB = new Rect();
            Display.applyStyle(Display.font, 1, -1);
            headerA.set(panel.x, panelY, panel.width >> 1, modalHeight);
            headerB.set(panel.width >> 1, panelY, panel.width >> 1, modalHeight);
            Display.applyStyle(Display.font, 0, -1);
            int titleLineHeight = Display.font.measureHeight();
            Display.applyClip(Display.font, headerA);
            int index = titleLineHeight >> 1;
            Display.applyStyle(Display.font, 1, -1);
            int leftOffset = Display.font.measureHeight();
            int j = 0;
            for (int row = 0; row < 2; row++) {
                if (!singleMatch) {
                    if (row == 1) {
                        index += imageHeight << 1;
                        j = 1;
                    }
                } else {
                    index = headerA.height - (padding + imageHeight + 4) >> 1;
                    if (row == 1) {
                        break;
                    }
                }
                // The post-increment here and the decrement on the next line pair adjacent
                // entries. Row 0 shows matchTeams[0] against [1]; row 1, after j is set to 1,
                // shows [2] against [3]. The two-match layout therefore reads four entries and the
                // single layout two.
                Display.canvas.drawImage(Display.sprites, headerA.x + (headerA.width - imageWidth >> 1), headerA.y + index, imageWidth * this.matchTeams[row + j++], 0, imageWidth, imageHeight, 0, 1);
                Display.canvas.drawImage(Display.sprites, headerB.x + (headerB.width - imageWidth >> 1), headerA.y + index, imageWidth * this.matchTeams[row + j--], 0, imageWidth, imageHeight, 0, 1);
                Display.applyClip(Display.font, panel);
                Display.font.drawText(Display.canvas, 0, headerA.y - panel.y + index + (padding >> 1), "Vs".getBytes(), 0, 32);
                index = index + leftOffset + 6;
                Display.applyClip(Display.font, headerA);
                // Same pairing for the names: the left one uses row + j and bumps j, the right one
                // uses the bumped j, so each name sits under its own image.
                Display.font.drawText(Display.canvas, 0, index, Display.labels[152 + this.matchTeams[row + j++]].getBytes(), 0, 32);
                Display.applyClip(Display.font, headerB);
                Display.font.drawText(Display.canvas, 0, index, Display.labels[152 + this.matchTeams[row + j]].getBytes(), 0, 32);
            }
        } else if (Display.league.stage == 1) {
            Display.clearScreen();
            this.drawPlayerList();
            Display.applyStyle(Display.font, Union.fontMain, -1);
            Display.font.drawText(Display.canvas, Union.textAnchor, Union.titleY + (Union.iconA.height - Display.font.height(Union.fontMain) >> 1), Display.labels[141].getBytes(), 0, 8);
        }
        // Blitted in every phase, including one where neither branch drew anything beyond the
        // background.
        Display.blit(menu.rows[currentScreen].softKeyLeft, menu.rows[currentScreen].softKeyRight, Display.canvas);
    }

    /**
     * Two columns, one group each: the first half of groupTeams on the left and the second half
     * on the right, as Progress draws them (five and five of ten). Rows are iconC.height apart.
     */
    private void drawPlayerList() {
        Rect w = menu.cloneViewBounds();
        Rect u = menu.cloneHeaderBounds();
        int fontHeight = Display.font.height(Union.fontHighlight);
        this.listY = 75;
        w.y = 80;
        int imageWidth = Display.sprites.width / 10;
        int imageHeight = Display.sprites.height;
        int spotX = w.x + 2;
        this.listX = w.x + 5 + imageWidth + 1;
        w.y -= 15;
        w.height += 30;
        Rect headerRect = new Rect();
        Rect rowRect = new Rect();
        for (int group = 0; group < 1; group++) {
            Display.applyStyle(Display.font, Union.fontHighlight, -1);
            headerRect.set(0, this.listY, Display.width, fontHeight);
            Display.canvas.fillRect(headerRect, -16777216, true);
            Display.font.drawText(Display.canvas, this.listX, this.listY, Display.labels[184].getBytes(), 0, 8);
            this.listY += Union.iconC.height;
            int i = 0;
            Display.applyStyle(Display.font, Union.fontHighlight, -1);
            for (; i < this.groupTeams.length >> 1; i++) {
                Display.canvas.drawImage(Union.iconC, 0, this.listY, 0, 0, Display.width >> 1, Union.iconC.height, 0, 1);
                Display.canvas.drawImage(Union.iconC, Display.width >> 1, this.listY, Union.iconC.width - (Display.width >> 1), 0, Display.width >> 1, Union.iconC.height, 0, 1);
                // The teamB entry is marked with "*" unless muted.
                if (this.groupTeams[i] == Display.playerTeam && !Display.tournament) {
                    Display.font.drawText(Display.canvas, this.listX, this.listY,
                            new StringBuffer(String.valueOf(Display.labels[168 + this.groupTeams[i]])).append("*").toString().getBytes(), 0,
                            8);
                } else {
                    Display.font.drawText(Display.canvas, this.listX, this.listY, Display.labels[168 + this.groupTeams[i]].getBytes(), 0, 8);
                }
                Display.canvas.drawImage(Display.sprites, spotX, this.listY + (Union.iconC.height - Display.sprites.height >> 1), this.groupTeams[i] * imageWidth, 0, imageWidth, imageHeight, 0, 0);
                this.listY += Union.iconC.height;
            }
        }
        int rightSpotX = Display.width >> 1;
        this.listX = (Display.width >> 1) + 5 + imageWidth - 1;
        this.listY = 75;
        for (int group = 1; group < 2; group++) {
            Display.applyStyle(Display.font, Union.fontHighlight, -1);
            headerRect.set(0, this.listY, Display.width, fontHeight);
            Display.font.drawText(Display.canvas, this.listX, this.listY, Display.labels[185].getBytes(), 0, 8);
            this.listY += Union.iconC.height;
            int i = this.groupTeams.length >> 1;
            Display.applyStyle(Display.font, Union.fontHighlight, -1);
            for (; i < this.groupTeams.length; i++) {
                rowRect.set(u.x, this.listY, Display.width, fontHeight);
                if (this.groupTeams[i] == Display.playerTeam && !Display.tournament) {
                    Display.font.drawText(Display.canvas, this.listX, this.listY,
                            new StringBuffer(String.valueOf(Display.labels[168 + this.groupTeams[i]])).append("*").toString().getBytes(), 0,
                            8);
                } else {
                    Display.font.drawText(Display.canvas, this.listX, this.listY, Display.labels[168 + this.groupTeams[i]].getBytes(), 0, 8);
                }
                Display.canvas.drawImage(Display.sprites, rightSpotX, this.listY + (Union.iconC.height - Display.sprites.height >> 1), this.groupTeams[i] * imageWidth, 0, imageWidth, imageHeight, 0, 0);
                this.listY += Union.iconC.height;
            }
        }
    }

    private void drawStatusText() {
        this.plateRect.width = Display.font.measure(this.shotTextBuf.getBytes(), Union.fontMain);
        // Slides the label right 10 px per call until it reaches the centre computed from
        // labelWidth, then holds it there.
        if (this.plateRect.x < Display.width - this.labelWidth >> 1) {
            this.plateRect.x += 10;
        } else {
            this.plateRect.x = Display.width - this.labelWidth >> 1;
        }
        int lineHeight = Display.font.measureHeight();
        this.plateRect.height = lineHeight;
        // Shift binds looser than plus, so this is (iconA.height + Display.height - lineHeight) /
        // 2; with 20, 320 and 16 it gives 162, not 20 + 152.
        this.plateRect.y = Union.iconA.height + (Display.height - lineHeight) >> 1;
        Display.gauge.renderer.begin(Display.textState);
        Display.textState.clip.set(this.plateRect);
        Display.textState.color = -16777216;
        Display.gauge.renderer.end(Display.textState);
    }

    /**
     * In challenge mode the end of an over or an innings is settled here, where the other modes
     * go through the summary and bowler screens: the score strips close, and when the player's
     * side bowls, the next over goes to a bowler picked for it.
     */
    private void finishInnings() {
        game.scoreBoard.reset();
        game.pitchBar.reset();
        if (game.match.hasFlag(1024) && !game.match.hasFlag(2048) && game.controlMode == 1) {
            selectRandomBowler();
            game.nextStep(1);
            game.innings.nonStrike = true;
            finished = false;
        }
    }

    private void endChallenge() {
        finishInnings();
    }

    /**
     * In the fielding view "Press 5 to run" stays up while the player's batters can take another
     * run: the ball was hit, is not yet decided, and no run is under way.
     */
    private void updateFielding() {
        batting = game.controlMode == 0 && !game.autoPlay && game.play.ballHit && !game.play.ballLive && !game.busy;
    }

    /**
     * The lines of the result card (screen 21) from the batting card: runs, balls, fours and
     * sixes, and how the batter is out.
     */
    private void prepareResults() {
        InningsStats stats = overlay.cache;
        for (int i = stats.playerCount - 1; i >= 0; i--) {
            InningsStats.Entry batter = stats.batters[i];
            InningsStats.Result line = stats.results[i];
            line.player = batter.nameIndex;
            line.label = batter.dismissal;
            line.hits = batter.runs;
            line.atBats = batter.balls;
            line.runs = batter.fours;
            line.errors = batter.sixes;
        }
    }

    /** A simulated run out comes after the batters have completed a run. */
    private void advanceRunners() {
        if (game.inning.hasFlag(8) && game.inning.outcome == 0) {
            game.inning.outcome = 1;
        }
    }

    /**
     * A simulated ball drawn as four or six runs, with no wicket and no extra, is a boundary;
     * the draw can leave those runs without the flag.
     */
    private void updateScore() {
        if ((game.inning.flags & (2 | 4 | 8 | 16 | 32 | 64 | 128)) == 0) {
            if (game.inning.outcome == 4) {
                game.inning.flags |= 256;
            } else if (game.inning.outcome == 6) {
                game.inning.flags |= 512;
            }
        }
    }

    /**
     * The simulation has finished an innings or the match: the awards are picked as state 11
     * does after a ball that is played out.
     */
    private void finishGame() {
        resolveSelection();
    }

    /**
     * The touch areas of a screen just opened: the soft keys in the bottom corners, and on the
     * scorecards the two halves above them scroll up and down.
     */
    private void enterScreen(int screen) {
        clearTouchAreas();
        addTouchArea(0, CricketGame.screenHeight - 30, 60, 30, 27);
        addTouchArea(CricketGame.screenWidth - 60, CricketGame.screenHeight - 30, 60, 30, 29);
        if (screen == 2 || screen == 3 || screen == 4) {
            addTouchArea(0, CricketGame.screenHeight - 52, CricketGame.screenWidth >> 1, 22, 1);
            addTouchArea(CricketGame.screenWidth >> 1, CricketGame.screenHeight - 52, CricketGame.screenWidth >> 1, 22, 6);
        }
    }
}
