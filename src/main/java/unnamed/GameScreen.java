package unnamed;

public final class GameScreen extends BaseScreen {
	public Game display;
	public boolean running;
	public static boolean paused;
	public boolean flushPending = false;
	public static boolean firstRun;
	public int tick;
	public int tickLimit;
	public static float gameSpeed;
	public static boolean optionEnabled;
	public static boolean autoPlay;
	public static int selection;
	public boolean flipped = false;
	public int scrollX = 0;
	public int scrollY = 0;
	public int offsetX = 0;
	public int offsetY = 0;
	public boolean animating2 = false;
	public int targetX;
	public int targetY;
	public int targetZ;
	public boolean awaitingInput = false;
	public byte direction;
	public boolean batting;
	public boolean fastMode;
	public boolean dialogOpen;
	public boolean keyLeft;
	public boolean keyRight;
	public boolean keyUp;
	public boolean keyDown;
	public short currentShot = -1;
	public short focusItem = -1;
	public static ResourceCache resourceCache;
	public static Inventory scorer;
	public Rect mainRect;
	public Rect infoRect;
	public static Controller game;
	public Sprite2 backgroundSprite;
	public static Sprite2 pitchSprite;
	public static boolean altPitch = false;
	public Sprite2 batterSprite;
	public static Sprite2 bowlerSprite;
	public Sprite2 borderBuffer;
	public Sprite2 messageBuffer;
	public Sprite2 panelSprite;
	public int[] values;
	public int valueCount;
	public int valueIndex;
	public int menuOffset;
	public int menuIndex;
	public Background camera;
	public BowlerAnimator bowlerAnim;
	public Point startPoint;
	public Point endPoint;
	public Point midPoint;
	public byte[] pendingData;
	public byte[] extraData;
	public static Rect screenRect;
	public Point2 origin;
	public int level;
	public long startTime;
	public long elapsedTime = 0L;
	public long lastTime;
	public Rect clipRect;
	public long pauseTime;
	public Point2 cursor;
	public ImageSet playerImages;
	public ImageSet ballImages;
	public int cursorIndex = 0;
	public int optionIndex1 = 1;
	public int fireButtonIndex = 2;
	public int jumpButtonIndex = 3;
	public int guardButtonIndex = 4;
	public int cancelButtonIndex = 5;
	public boolean helpShown = false;
	public ImageSet crowdImages;
	public ImageSet iconImages;
	public ImageSet scoreImages;
	public ImageSet effectImages;
	public int animFrame;
	public int animState;
	public Point2 dragStart;
	public Point2 dragEnd;
	public ImageSet hudLayer;
	public Point2 hudPosition;
	public int labelCount;
	public float scaleX;
	public float scaleY;
	public static int currentState;
	public int previousState;
	public int stateTimer;
	public static int currentScreen;
	public int screenTimer;
	public OptionGroup shotBounds;
	public float shotPower;
	public boolean shotPlayed;
	public boolean ballHit;
	public boolean ballCaught;
	public boolean boundaryHit;
	public boolean runningEnabled;
	public boolean replayShown;
	public static boolean gameOver;
	public Rect panelRect;
	public boolean menuOpen;
	public int[] scores;
	public int[] totals;
	public Scoreboard soundPlayer;
	public long lastKeyTime = 0L;
	public boolean keyHeld = false;
	public String message;
	public int messageTimer;
	public int maxRows = 19;
	public int indexX = 10;
	public int gap = 2;
	public int labelWidth;
	public int panelWidth;
	public int rowHeight;
	public int scrollTop = 0;
	public int scrollOffset = 0;
	public int listX;
	public int listY;
	public int selectedRow;
	public Rect selectionRect;

	/** Keeps the per-ball statistics of the current innings. */
	public final class Inventory {
		public InningsStats cache;
		public int count;
		public int mark;
		public int slot;
		public int size;
		public int index;
		public int pendingMark;
		public int pendingSlot;
		public int pendingSize;
		public int pendingIndex;
		public boolean dirty;

		{
			cache = new InningsStats();
			// These four start at -1 only once, here. clear() resets just the pending copies,
			// count and dirty.
			mark = -1;
			slot = -1;
			size = -1;
			index = -1;
			clear();
		}

		public final void clear() {
			cache.reset();
			count = -1;
			pendingMark = -1;
			pendingSlot = -1;
			pendingSize = -1;
			pendingIndex = -1;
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
					cache.batters[k].player = k;
				}
				// When the player's team bats, the batter slots follow Game.battingOrder and the
				// bowler slots take the opponent's role-2 players, scanned from index 10 down.
				if (battingTeam == Game.playerTeam) {
					for (int k = cache.playerCount - 1; k >= 0; k--) {
						cache.batters[k].player = Game.battingOrder[k];
					}
					int filled = 0;
					for (int k = 10; k >= 0 && filled < cache.bowlerCount; k--) {
						int player = k;
						if (Game.squads.teams[1].players[player].hasRole(2)) {
							cache.bowlers[filled++].player = player;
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
							cache.bowlers[filled++].player = Game.battingOrder[player];
						}
					}
					for (int k = cache.playerCount - 1; k >= 0; k--) {
						cache.batters[k].player = k;
					}
				}
				cache.striker = 0;
				cache.nonStriker = 1;
				cache.bowler = 0;
				// In match type 2 the striker is chosen at random up to the wicket count, and the
				// non-striker goes one past the wickets already fallen.
				if (Game.matchType == 2) {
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
					count = cache.striker;
					// Only one of these branches applies, so a ball that sets a four or six flag
					// never records a dismissal.
					if (GameScreen.game.match.hasFlag(256)) {
						cache.batters[cache.striker].fours++;
					} else if (GameScreen.game.match.hasFlag(512)) {
						cache.batters[cache.striker].sixes++;
					} else if (outBatter != -1) {
						// dismissal codes
						if (GameScreen.game.match.hasFlag(2)) {
							cache.batters[outBatter].status = 109;
							wicket = true;
						} else if (GameScreen.game.match.hasFlag(4)) {
							cache.batters[outBatter].status = 110;
							wicket = true;
						} else if (GameScreen.game.match.hasFlag(8)) {
							cache.batters[outBatter].status = 111;
							wicket = true;
						} else if (GameScreen.game.match.hasFlag(16)) {
							cache.batters[outBatter].status = 112;
							wicket = true;
						} else if (GameScreen.game.match.hasFlag(32)) {
							cache.batters[outBatter].status = 113;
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
					} else if (GameScreen.game.match.hasFlag(8192)) {
						cache.bowlers[cache.bowler].dotBalls++;
					}
					GameScreen.this.trackDrag(runs, wicket);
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
							for (; cache.batters[next].status != 108 || next == partner; next++) {}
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
							int maxOvers = Game.overs * 2 / 10;
							int attempts = 0;
							while (!found) {
								attempts++;
								// The search wraps to slot 0 at the end of the filled bowler slots
								// or at an unassigned slot.
								if (pos >= cache.bowlerCount || cache.bowlers[pos].player == -1) {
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
							GameScreen.this.animating2 = false;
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
		public Point startPos;
		public Point endPos;
		public float zoom;
		public float alpha;
		public int targetCount;
		public boolean visible;

		{
			cameraA = new Background();
			cameraB = new Background();
			bounds = new OptionGroup();
			startPos = new Point();
			endPos = new Point();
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
			// Bounds are recomputed on every draw because they depend on the live ball height,
			// position and view scale.
			bounds.distance = OptionGroup.fromLength(GameScreen.this.labelCount, GameScreen.game.view.scale);
			bounds.frame = OptionGroup.fromFrame(GameScreen.this.hudLayer.get(2), GameScreen.game.view.scale);
			bounds.height = OptionGroup.fromPosition(GameScreen.game.ball.height(), GameScreen.game.ball.position().y, GameScreen.game.view.scale);
			bounds.angle = OptionGroup.angleFor(bounds.height);
			bounds.valid = true;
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

		public final void setup(Point from, Point to, OptionGroup boundsGroup, Controller.Metrics metric, int targetZ) {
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
			cameraB.follow(bounds.frame);
			// cameraB stops moving once the game is over but is still painted.
			if (!GameScreen.gameOver) {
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
		selectedRow = 0;
		selectionRect = null;
		Config.enabled = true;
		// display must be set before any ImageSet or the Controller is built, because they all
		// receive it.
		display = (Game) BaseScreen.getGame();
		Config.frameDelay = 30L;
		resourceCache = new ResourceCache();
		scorer = new Inventory();
		mainRect = new Rect();
		infoRect = new Rect();
		camera = new Background();
		bowlerAnim = new BowlerAnimator();
		new Initializer();
		startPoint = new Point();
		endPoint = new Point();
		midPoint = new Point();
		panelRect = new Rect();
		backgroundSprite = new Sprite2();
		pitchSprite = new Sprite2();
		batterSprite = new Sprite2();
		bowlerSprite = new Sprite2();
		messageBuffer = new Sprite2();
		panelSprite = new Sprite2();
		origin = new Point2();
		screenRect = new Rect();
		cursor = new Point2();
		playerImages = new ImageSet(display);
		ballImages = new ImageSet(display);
		effectImages = new ImageSet(display);
		new Rect();
		scoreImages = new ImageSet(display);
		borderBuffer = new Sprite2();
		crowdImages = new ImageSet(display);
		dragStart = new Point2();
		dragEnd = new Point2();
		iconImages = new ImageSet(display);
		hudLayer = new ImageSet(display);
		hudPosition = new Point2();
		shotBounds = new OptionGroup();
		game = new Controller(display);
		panelRect.set(52, 66, 72, 56);
		// The viewport height leaves out the soft-key bar.
		display.setViewport(Game.width, Game.height - Game.softKeys.getHeight());
		clipRect = new Rect();
		dialogOpen = false;
		scores = new int[4];
		soundPlayer = new Scoreboard(this);
	}

	public final void clearBuffers(boolean suspend) {
		// Loader.resuming is set before the early return so that a later loadBuffers can see it.
		if (suspend) {
			Loader.resuming = true;
		}
		// While loading and not suspending, nothing is released; only a repaint is requested.
		if (Loader.isLoading() && !suspend) {
			Game.canvas.repaint();
			return;
		}
		backgroundSprite.release();
		pitchSprite.release();
		batterSprite.release();
		bowlerSprite.release();
		borderBuffer.release();
		messageBuffer.release();
		panelSprite.release();
		display.input.reset();
		// On suspend the image sets are kept for resume(). A full release also empties the
		// resource cache.
		if (suspend) {
			effectImages.suspend();
			crowdImages.suspend();
			iconImages.suspend();
			hudLayer.suspend();
			playerImages.suspend();
			ballImages.suspend();
			scoreImages.suspend();
		} else {
			resourceCache.clear();
			effectImages.release();
			crowdImages.release();
			iconImages.release();
			hudLayer.release();
			playerImages.release();
			ballImages.release();
			scoreImages.release();
		}
		game.unload(suspend);
	}

	public final void loadBuffers(boolean resume) {
		// While loading and not resuming, no resources are loaded. Only the state advances and the
		// first screen is opened.
		if (Loader.isLoading() && !resume) {
			if (currentState == 0) {
				resetInput2();
				// With flag 2048 the innings opens on menu state 10, with offset 4 when the
				// player's team bats and 0 otherwise. Without it, play goes to state 1.
				if (game.match.hasFlag(2048)) {
					if (game.match.battingTeam == Game.playerTeam) {
						menuOffset = 4;
					} else {
						menuOffset = 0;
					}
					menuIndex = 0;
					setState(10);
				} else {
					setState(1);
				}
			}
			// The first screen opens only when none is shown, no resume is under way, no
			// pendingData is waiting, and the state is not 0 or 10.
			if (currentScreen == -1 && !Loader.resuming && pendingData == null) {
				switch (currentState) {
					case 0:
					case 10:
						break;
					default:
						changeScreen(0, true);
						break;
				}
			}
			Game.canvas.repaint();
			return;
		}
		backgroundSprite.load(27648, null);
		if (!altPitch) {
			pitchSprite.load(27649, null);
		} else {
			pitchSprite.load(27650, null);
		}
		batterSprite.load(32768, null);
		bowlerSprite.load(33792, null);
		borderBuffer.load(3074, null);
		panelSprite.load(16386, null);
		messageBuffer.load(45057, null);
		// On resume, each set is restored from the second id of its pair. The ball frames are
		// always reloaded in full.
		if (resume) {
			playerImages.resume(14337);
			int[] ballFrameIds = {4098, 4097};
			IdList ballIds = new IdList(ballFrameIds);
			ballImages.load(ballIds);
			effectImages.resume(44033);
			crowdImages.resume(16385);
			iconImages.resume(45057);
			hudLayer.resume(3073);
			scoreImages.resume(7169);
		} else {
			if (this.display.restoreOptions) {
				if (Game.matchType == 0) {
					optionEnabled = Settings.options[0];
				} else if (Game.matchType == 1) {
					optionEnabled = Settings.options[1];
				}
			}
			scoreImages.load(7168, 7169);
			playerImages.load(14336, 14337);
			int[] ballFrameIds = {4098, 4097};
			IdList ballIds = new IdList(ballFrameIds);
			ballImages.load(ballIds);
			// Only a fresh load adds frame 4096 after the two ball frames.
			ballImages.addImage(4096);
			effectImages.load(44032, 44033);
			crowdImages.load(16384, 16385);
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
						menuOffset = 4;
					} else {
						menuOffset = 0;
					}
					menuIndex = 0;
					setState(10);
				} else {
					setState(1);
				}
			}
			if (currentScreen == -1 && !Loader.resuming && pendingData == null) {
				switch (currentState) {
					case 0:
					case 10:
						break;
					default:
						changeScreen(0, true);
						break;
				}
			}
		}
		Game.canvas.repaint();
		// With flag 2048 the team order passed to setupInnings is swapped.
		if (game.match.hasFlag(2048)) {
			setupInnings(game.match.bowlingTeam, game.match.battingTeam);
		} else {
			setupInnings(game.match.battingTeam, game.match.bowlingTeam);
		}
		// This is cleared last because the state and screen checks above read it.
		Loader.resuming = false;
		((LoadingScreen) Loader.current()).finish();
	}
}
