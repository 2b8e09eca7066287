package unnamed;

/**
 * The match controller: the match state, the players and the ball, the delivery from run-up to
 * the dead ball, the shots and runs of the side that bats, the computer's choices for its side,
 * and the pieces of the match view (camera, panels, field set). GameScreen drives it state by
 * state; every ball ends in MatchState.resolve().
 */
public class Controller {
	/** The path of a delivery to its pitching spot. */
	public static final class Metrics {
		/** Ground speed of the delivery in x and y, and in z its launch pitch in degrees. */
		public Vec3 velocity = new Vec3();
		/** How much of its height the ball keeps when it bounces (0.2 to 0.7). */
		public float alpha;
	}

	/** The bowler's run-up, counted in frames. */
	public static final class RunUp {
		public boolean complete;
		int step, length;

		final void reset(int frames) {
			step = 0;
			length = frames;
			complete = false;
		}

		public final void update() {
			if (!complete && ++step >= length) {
				complete = true;
			}
		}
	}

	/** The umpire's arm signals (wide, no-ball) still to be shown. */
	public static final class Umpire {
		public int signalsPending;
		long time;

		final void signal() {
			signalsPending++;
			time = 0L;
		}

		final void update(long ms) {
			if (signalsPending > 0 && (time += ms) >= 1000L) {
				signalsPending--;
				time = 0L;
			}
		}
	}

	/** The boundary rope, in ground units from the striker. */
	public static final class Boundary {
		public float radius = 65.0F;
	}

	/** The key that skips the rest of a ball once it is decided. */
	public static final class SkipKey {
		boolean pressed;

		final void press() {
			pressed = true;
		}

		public final boolean isPressed() {
			boolean was = pressed;
			pressed = false;
			return was;
		}
	}

	/** A delivery of the how-to-play walkthrough, aimed at a spot. */
	public static final class Delivery {
		public AnimationSet animation;
		final Point2 target = new Point2();

		Delivery(Game game) {
			animation = new AnimationSet(game);
		}

		public final void launch(int frame, Point2 to, int spread, int sequence, int mode) {
			target.set(to.x + CricketGame.randomInRange(-spread, spread), to.y + CricketGame.randomInRange(-spread, spread));
			animation.place(sequence, frame, target.x, target.y, (byte) mode);
		}

		/** The next spot, a little off the last one. */
		public final Point2 nextTarget() {
			Point2 next = new Point2();
			next.set(target.x + CricketGame.randomInRange(-8, 8), target.y + CricketGame.randomInRange(-4, 4));
			return next;
		}
	}

	/** The fielders' walkthrough animation, moved by offset. */
	public static final class Replay {
		public AnimationSet animation;
		public Point offset = new Point();
		public boolean started;

		Replay(Game game) {
			animation = new AnimationSet(game);
		}

		public final void refresh() {
			animation.draw(started ? 1 : 0);
		}
	}

	/** Where the striker, the keeper and the ball's spot are in the delivery view. */
	public static final class Scene {
		public Point2 ballTarget = new Point2(), strikerPos = new Point2(), keeperPos = new Point2();

		public final void refresh() {
			strikerPos.set(startPoint.x + view.offset.x, startPoint.y + view.offset.y);
			keeperPos.set(strikerPos.x, strikerPos.y + 24);
			ballTarget.copyFrom(ball.target());
			ballTarget.offset(view.offset);
		}
	}

	/** The heads-up display: its header strip and the panel in front. */
	public static final class Hud {
		public Rect header = new Rect();
		int selected;

		public final void select(int panel) {
			selected = panel;
		}
	}

	/** The pop-up over the delivery view: HUD panel 2. */
	public final class Popup {
		public final void close() {
			hidePanel(2);
		}
	}

	/** The commentary box: which line it shows and for how long. */
	public static final class MessageBox {
		int line;
		long shown;

		public final void reset(int line) {
			this.line = line;
			shown = 0L;
		}
	}

	/** A strip along the bottom of the screen: the score panel and the pitch bar. */
	public static final class Bar {
		public Rect frame = new Rect();

		public final void setSize(int height) {
			frame.set(0, CricketGame.screenHeight - height, CricketGame.screenWidth, height);
		}

		public final void reset() {
			setSize(CricketGame.screenHeight / 10);
		}
	}

	/** The scoreboard's colours follow the batting team. */
	public static final class Board {
		int team;

		public final void setSpeed(int team) {
			this.team = team;
		}
	}

	/** Keeps the path of the delivery in play. */
	public static final class Tracker {
		Metrics path;

		public final void track(Object path) {
			this.path = (Metrics) path;
		}
	}

	/** The two target markers of the walkthrough. */
	public static final class Targets {
		public Marker left, right;
		public Point leftPos = new Point(), rightPos = new Point();
		public Rect area = new Rect();

		Targets(Game game) {
			left = new Marker(game);
			right = new Marker(game);
		}

		/** Both markers either side of the crease, area between them. */
		public final void reset() {
			area.set(startPoint.x - (CricketGame.screenWidth >> 2), startPoint.y - 20, CricketGame.screenWidth >> 1, 20);
			leftPos.set(area.x, area.y);
			rightPos.set(area.x + area.width, area.y);
		}
	}

	/** A marker drawn on its own: a walkthrough target, the toss coin. */
	public static final class Marker extends AnimationSet {
		Marker(Game game) {
			super(game);
		}

		public final void placeAnchored(int anim, int frame, int x, int y, byte mode) {
			place(anim, frame, x, y, mode);
		}

		public final void moveFrame(int anim, int x, int y) {
			moveTo(anim, x, y);
		}
	}

	/** How good the computer's players are: 0 to 2. */
	public static final class Difficulty {
		public int skill;
	}

	/** Match time in milliseconds. */
	public static final class Clock {
		public long time;
	}

	/** The bowler's crease in the delivery view. */
	public static final class Pitch {
		public Point origin = new Point();
	}

	/** The aim area of the ball's target picker. */
	public static final class Table {
		public Point anchor = new Point(), origin = new Point();
	}

	/** Which of the target picker's area sizes is in use: the smaller, the harder the computer's side. */
	public final class LayoutSize {
		public final int currentSize() {
			return settings.skill;
		}
	}

	/**
	 * The field set: where the eleven fielders stand, for sets 0 (attacking) to 5 (defensive),
	 * and the powerplay phase shown with it.
	 */
	public static final class FieldPanel {
		public Rect bounds = new Rect();
		public Point origin = new Point();
		public AnimationSet anim;
		int option, phase;
		boolean visible = true;
		/** The field sets' fielder spots; it writes the chosen set into the screen's spawnTable. */
		final LevelLoader loader;
		private final GameScreen screen;

		FieldPanel(Game game, GameScreen screen) {
			this.screen = screen;
			loader = new LevelLoader(screen);
			loader.loadLevel(0);
			anim = new AnimationSet(game);
			bounds.set(0, 0, CricketGame.screenWidth, CricketGame.screenHeight >> 3);
			origin.set(0, CricketGame.screenHeight - bounds.height);
		}

		public final void setOption(int option) {
			this.option = option;
			fieldSet = option;
			loader.loadLevel(option);
		}

		public final void select(int option) {
			setOption(option);
		}

		public final void showPhase(int phase) {
			this.phase = phase;
			visible = phase != 4;
		}

		public final boolean isVisible() {
			return visible;
		}

		/** Spot i of the field set in use. */
		final void spot(int i, Point at) {
			at.set(screen.spawnTable[i][0], screen.spawnTable[i][1]);
		}
	}

	/** The view over the field: its corner (the camera) and the delivery view's offset and facing. */
	public static final class View extends Camera {
		public Point offset = new Point(), start = new Point(), current = new Point(), base = new Point();
		public AnimationSet layers;
		/** 1 when the delivery view is mirrored (the bowler comes from the other end). */
		public int facing;
		public Camera camera = this;

		View(Game game) {
			layers = new AnimationSet(game);
		}

		public final void reset() {
			offset.set(0, 0);
			start.set(0, 0);
			current.set(0, 0);
			base.set(startPoint.x, startPoint.y);
			x = 250;
			y = 121;
		}
	}

	/** The ball: its pitching spot (the picker), and once hit, how fast and how far it goes. */
	public static final class Ball extends ShotPicker {
		public AnimSprite sprites;
		public MovingSprite origin;
		public float speed, distance;
		int skill;
		/** Where the ball is in the delivery view: in the bowler's hand, then on its way to the bat. */
		final Point2 spot = new Point2();

		Ball(Controller owner) {
			super(owner);
			sprites = anim;
			origin = pos;
		}

		/** A new ball for a batter of the given skill (1 to 3). */
		public final void reset(int skill) {
			this.skill = skill;
			reset();
			speed = 0.0F;
			distance = 0.0F;
		}

		public final void clear() {
			reset(skill);
		}

		public final void setTarget(int code) {
			setCode(code);
		}

		public final Point target() {
			return copyPos();
		}

		public final void handleKey(int key) {
			nudge(key);
		}

		/** The ball pitched in the middle of the aim area: on a length and at the stumps. */
		final boolean onTarget() {
			return pos.x >= bounds.x + (bounds.width >> 2) && pos.x <= bounds.x + bounds.width * 3 / 4
					&& pos.y >= bounds.y + (bounds.height >> 2) && pos.y <= bounds.y + bounds.height * 3 / 4;
		}

		public final float speed() {
			return 3.0F + 2.0F * skill + speed;
		}

		public final Point2 position() {
			Point2 p = new Point2();
			p.copyFrom(spot);
			return p;
		}
	}

	// Key codes of the shot keys (GameCanvas): arrows, fire and the keypad digits.
	private static final int UP = 1, LEFT = 2, RIGHT = 5, DOWN = 6, FIRE = 8, KEY_0 = 16;

	public final Game game;
	/** The match state under the names GameScreen uses for it. */
	public MatchState match, play, inning, innings, input, session, scoreBoard, activeTeam;

	public static Ball ball;
	public static View view;
	public static Camera camera;
	/** The scorecard of the innings in play, as bound by the match screen. */
	public static InningsStats battingOrder;
	public static Rect layoutArea = new Rect();
	/** 1 while the player's team bats, 0 while the computer's does. */
	public int state;
	public static Clock clock = new Clock();
	public static Pitch pitch = new Pitch();
	public static Vec2 center = new Vec2();
	public static Point startPoint = new Point(), focusPoint = new Point();
	/** The field set chosen on screen 5, and the one shown. */
	public static int selectedOption, fieldSet;
	/** When set, a ball that is hit is decided without the fielding view. */
	public static boolean autoReview;

	/** 1 while the player's side bowls, 0 while it bats. */
	public int controlMode;
	public boolean autoPlay;
	/** 0 when the team that batted first is Game.battingTeam, 1 when it is Game.fieldingTeam. */
	public int firstBatting;
	/** 0 while the player's team bats, 1 while the other team does. */
	public int teamIndex;
	public int selection = -1, viewMode = -1;
	public boolean busy, dirty, animating, resultShown, suspended;
	public boolean skipEnabled, reviewTouchEnabled, reviewAvailable, reviewStarted;
	public boolean showTicker;
	public String statusText = "", tickerText = "";

	public Player striker, bowler, batter, ballSprite;
	/** The two batters, and the eleven of the fielding side. */
	public Player[] fielders, players, bowlers;
	public Segment firstSegment, secondSegment, thirdSegment;
	public RunUp runUp = new RunUp();
	public Umpire umpire = new Umpire();
	public Boundary boundary = new Boundary();
	public SkipKey skipKey = new SkipKey();
	public Ball cursor;
	public Delivery delivery;
	public Replay replay;
	public Scene scene = new Scene();
	public Hud hud = new Hud();
	public Popup menu = new Popup();
	public MessageBox messagePanel = new MessageBox();
	public FieldPanel panel, preview;
	public Bar pitchBar = new Bar();
	public Board scoreboard = new Board();
	public Tracker tracker = new Tracker();
	public Targets targets;
	public Difficulty settings = new Difficulty();
	/** The box the field set is drawn in on screen 5. */
	public Rect fieldSetSprite = new Rect();
	public Table table = new Table();
	public LayoutSize layout = new LayoutSize();

	/** The ball's flight in the delivery view, as bound by the match screen. */
	Background shotPath;
	final AnimationSet figures;
	final PowerMeter meter = new PowerMeter();
	final boolean[] panelShown = new boolean[5], panelEnabled = new boolean[5];
	int bowlingEnd;
	// The ball in play.
	long flight, arrival, fieldTime, runTime;
	int shotKey = -1, shotRuns, runsTaken, missFlags, guard;
	/** The ball in play: 0 waiting, 1 the run-up, 3 on its way to the bat, 4 played, 5 decided. */
	int ballPhase;
	boolean caughtOut, inField;
	final Vec2 landing = new Vec2();

	public Controller(Game display, GameScreen screen) {
		game = display;
		Sprite.game = display;
		match = play = inning = innings = input = session = scoreBoard = activeTeam = new MatchState(this);
		startPoint.set(CricketGame.screenWidth >> 1, CricketGame.screenHeight * 3 / 4);
		pitch.origin.set(CricketGame.screenWidth >> 1, CricketGame.screenHeight / 5);
		// the pitch on the field map, inside the patch the radar shows
		center.set(318.0F, 269.0F);
		table.anchor.copyFrom(startPoint);
		layoutArea.set(0, CricketGame.screenHeight >> 3, CricketGame.screenWidth, CricketGame.screenHeight >> 1);
		hud.header.set(CricketGame.screenWidth >> 2, 0, CricketGame.screenWidth >> 1, CricketGame.screenHeight >> 3);
		fieldSetSprite.set(0, 0, CricketGame.screenWidth * 3 / 4, CricketGame.screenWidth / 2);
		figures = new AnimationSet(display);
		panel = preview = new FieldPanel(display, screen);
		view = new View(display);
		camera = view;
		view.reset();
		ball = cursor = new Ball(this);
		delivery = new Delivery(display);
		replay = new Replay(display);
		targets = new Targets(display);
		firstSegment = new Segment(1);
		secondSegment = new Segment(2);
		thirdSegment = new Segment(3);
		striker = new Player();
		batter = new Player();
		bowler = new Player();
		ballSprite = new Player();
		fielders = players = new Player[2];
		fielders[0] = striker;
		fielders[1] = new Player();
		fielders[0].color = fielders[1].color = 0xFFFFFF00;
		bowlers = new Player[11];
		for (int i = 10; i >= 0; i--) {
			bowlers[i] = new Player();
		}
		pitchBar.reset();
		match.reset();
	}

	/** The ball's flight in the delivery view and the scorecard of the innings. */
	public final void bind(Background path, InningsStats stats) {
		shotPath = path;
		battingOrder = stats;
	}

	// ------------------------------------------------------------------ loading

	/** The players' animations: loaded fresh, or their sheet again after a suspend. */
	public final void load(boolean resume) {
		if (resume) {
			figures.resume(14337);
		} else {
			figures.load(14336, 14337);
		}
		for (int i = 10; i >= 0; i--) {
			share(bowlers[i].animation, resume);
		}
		share(striker.animation, resume);
		share(fielders[1].animation, resume);
		share(batter.animation, resume);
		share(bowler.animation, resume);
		share(ballSprite.animation, resume);
		// the how-to-play's shots and the fielders' walkthrough are the players' animations too
		share(delivery.animation, resume);
		share(replay.animation, resume);
		if (!resume) {
			resetField();
		}
	}

	/**
	 * A player's animations are the figures': copied afresh, or after a suspend given the new
	 * sheet only, so that they keep where they are and the tables they share are not cleared.
	 */
	private void share(TileMap animation, boolean resume) {
		if (resume) {
			animation.copyFrames(figures);
		} else {
			animation.copyFrom(figures);
		}
	}

	public final void unload(boolean suspend) {
		if (suspend) {
			figures.suspend();
		} else {
			figures.release();
		}
	}

	// ------------------------------------------------------------------ sides

	/** Who bowls for the player and how the computer plays, from the sides of the innings. */
	final void takeSides() {
		controlMode = match.bowlingTeam == Game.playerTeam ? 1 : 0;
		teamIndex = match.battingTeam == Game.playerTeam ? 0 : 1;
		autoPlay = match.option == 1 || match.battingTeam != Game.playerTeam && match.bowlingTeam != Game.playerTeam;
		autoReview = autoPlay;
		skipEnabled = controlMode == 1 || autoPlay;
	}

	/** A player's skill from the roster (squad 0 is the player's team), by his roster index. */
	static int skillOf(int team, int player) {
		if (player < 0) {
			return 0;
		}
		return Game.squads.teams[team == Game.playerTeam ? 0 : 1].players[player].skill;
	}

	// ------------------------------------------------------------------ the ball, step by step

	/**
	 * A new ball (state 1): after the last ball of an innings the sides change over; the ball in
	 * play is cleared and the batters' and bowler's skills are read.
	 */
	public final void resetRound() {
		// an extra is bowled again
		match.restart = match.hasFlag(MatchState.WIDE) || match.hasFlag(MatchState.NO_BALL);
		if (match.hasFlag(MatchState.INNINGS) && !match.hasFlag(MatchState.MATCH)) {
			match.nextInnings();
		}
		if (match.stage == 0 && match.overs == 0 && match.balls == 0) {
			firstBatting = match.battingTeam == Game.fieldingTeam ? 1 : 0;
			settings.skill = GameScreen.gameMode;
		}
		state = match.battingTeam == Game.playerTeam ? 1 : 0;
		match.resetPitch();
		match.running = true;
		match.pauseAllowed = true;
		takeSides();
		if (battingOrder != null && battingOrder.batters != null) {
			striker.skill = skillOf(match.battingTeam, battingOrder.batters[match.striker].nameIndex);
			fielders[1].skill = skillOf(match.battingTeam, battingOrder.batters[match.nonStriker].nameIndex);
			bowler.skill = skillOf(match.bowlingTeam, battingOrder.bowlers[match.bowler].nameIndex);
			if (battingOrder.captain == -1) {
				for (int i = battingOrder.playerCount - 1; i >= 0; i--) {
					if (battingOrder.batters[i].nameIndex == 0) {
						battingOrder.captain = i;
					}
				}
			}
		}
		ballPhase = 0;
		skipKey.pressed = false;
		shotKey = -1;
		shotRuns = 0;
		runsTaken = 0;
		missFlags = 0;
		caughtOut = false;
		inField = false;
		busy = false;
		reviewAvailable = false;
		reviewTouchEnabled = false;
		reviewStarted = false;
		flight = 0L;
		arrival = 0L;
		fieldTime = 0L;
		runTime = 0L;
		ball.speed = 0.0F;
		ball.distance = 0.0F;
		tickerText = match.chasing
				? "NEED " + (match.target + 1 - match.runs) + " OFF " + (Game.totalOvers * match.ballsPerOver - match.overs * match.ballsPerOver - match.balls)
				: "RUN RATE " + (match.overs > 0 ? match.runs / match.overs : match.runs);
		showTicker = match.chasing || match.overs > 0;
	}

	/** The players in their places for the delivery; the bowler at the top of his run-up. */
	public final void prepare() {
		if (match.nonStrike) {
			match.nonStrike = false;
			view.facing = bowlingEnd;
		}
		// the pause menu's change of view (viewMode 0 and 1) looks at the delivery from the other side
		if (viewMode == -1) {
			viewMode = 0;
		}
		int facing = view.facing ^ viewMode;
		striker.facing = facing;
		striker.moveTo(0, 0, startPoint);
		Point end = new Point();
		end.set(pitch.origin.x + (facing == 1 ? -16 : 16), pitch.origin.y);
		fielders[1].moveTo(0, 0, end);
		Point top = new Point();
		top.set(pitch.origin.x, pitch.origin.y - 40);
		bowler.facing = facing;
		bowler.moveTo(2, 0, top);
		bowler.offset.set(0, 40);
		// the ball in the bowler's hand at his crease
		ball.spot.set(pitch.origin.x, pitch.origin.y);
		runUp.reset(30 - 5 * bowler.skill);
		scene.refresh();
	}

	/** The run-up starts. */
	public final void start() {
		ballPhase = 1;
		guard = 0;
		match.settle = 0L;
	}

	/** The stopped power and line meters, handed on to the delivery. */
	public final void applyMeter(OptionGroup stopped) {
		meter.copyFrom(stopped);
	}

	/** The path of a ball pitched at target: its ground speed and pitch, and how it bounces. */
	public final Object pathTo(Point target, int facing) {
		Metrics m = new Metrics();
		float dx = target.x - startPoint.x;
		float dy = target.y - startPoint.y;
		// the shorter the ball, the steeper it comes down and the higher it bounces
		float shortness = 1.0F - (float) (target.y - pitch.origin.y) / (startPoint.y - pitch.origin.y);
		if (shortness < 0.0F) {
			shortness = 0.0F;
		} else if (shortness > 1.0F) {
			shortness = 1.0F;
		}
		m.velocity.x = facing == 1 ? -dx : dx;
		m.velocity.y = dy;
		m.velocity.z = 30.0F + 40.0F * shortness;
		m.alpha = 0.2F + 0.5F * shortness;
		return m;
	}

	/**
	 * The ball is bowled: its pace from the power meter; a wide when the line meter was pulled
	 * too far, a no-ball now and then from a bowler at full power.
	 */
	public final void launch() {
		ballPhase = 3;
		ball.speed = meter.power / 10.0F;
		arrival = 1200L - (long) (meter.power * 12.0F) - 60L * bowler.skill;
		if (tracker.path != null) {
			// a short ball climbs and takes longer to reach the bat
			arrival += (long) (tracker.path.velocity.z * 3.0F);
		}
		if (arrival < 500L) {
			arrival = 500L;
		}
		flight = 0L;
		float line = meter.yaw < 0.0F ? -meter.yaw : meter.yaw;
		if (line >= 17.0F || CricketGame.randomBelow(100) < 2) {
			match.wideCalled = true;
			match.setFlag(MatchState.WIDE);
			umpire.signal();
		} else if (meter.power >= 39.0F && CricketGame.randomBelow(4) == 0 || CricketGame.randomBelow(100) == 0) {
			match.noBallCalled = true;
			match.setFlag(MatchState.NO_BALL);
			umpire.signal();
		}
		// the delivery stride: the ball leaves the hand 300 ms after the run-up
		match.settle = 300L;
	}

	/** The player's batter steps across his crease before the ball: left and right, or back to the middle. */
	public final void handleMoveKey(int key) {
		if (key == LEFT || key == KEY_0 + 4) {
			guard = -1;
		} else if (key == RIGHT || key == KEY_0 + 6) {
			guard = 1;
		} else if (key == UP || key == DOWN || key == KEY_0 + 2 || key == KEY_0 + 8) {
			guard = 0;
		} else {
			return;
		}
		Point at = new Point();
		at.set(startPoint.x + 8 * guard, startPoint.y);
		striker.moveTo(0, striker.frame, at);
	}

	/**
	 * A shot key while the ball is in play: the player's batter plays a shot; once the ball is
	 * decided, any key skips the rest of it when skipping is allowed.
	 */
	public final void handleShotKey(int key) {
		if (match.ballLive || inField) {
			if (skipEnabled) {
				skipKey.press();
			}
			return;
		}
		if (controlMode == 0 && !autoPlay && panelEnabled[1] && shotKey == -1 && ballPhase == 3) {
			playShot(key);
		}
	}

	/** The player's batters run: one more run each time, while the ball is in the field. */
	public final void confirm() {
		if (inField && !busy && !match.ballLive && shotRuns < 4) {
			busy = true;
			runTime = 900L - 100L * striker.skill;
		}
	}

	/**
	 * The shot for key: its direction and how well it was timed decide how far it goes. A key
	 * of -1 is no shot at all: the ball goes through to the keeper.
	 */
	final void playShot(int key) {
		shotKey = key;
		ballPhase = 4;
		long early = arrival - flight;
		long late = -early;
		long off = early > late ? early : late;
		float timing = off / 250.0F;
		if (key == -1 || timing > 1.0F) {
			miss(key != -1);
			return;
		}
		int loft = 0;
		if (key == UP || key == KEY_0 + 1 || key == KEY_0 + 2 || key == KEY_0 + 3) {
			loft = 1;
		} else if (key == DOWN || key == KEY_0 + 7 || key == KEY_0 + 8 || key == KEY_0 + 9 || key == KEY_0) {
			loft = -1;
		}
		// a well pitched ball on the stumps, and a better bowler, are the harder to score from
		float quality = (1.0F - timing) * 0.7F + 0.05F * striker.skill + CricketGame.randomBelow(30) / 100.0F;
		quality -= guard == 0 ? 0.0F : 0.05F;
		quality += match.forward ? 0.05F : 0.0F;
		quality -= ball.onTarget() ? 0.1F : 0.0F;
		quality -= 0.04F * (bowler.skill - 1);
		int roll = CricketGame.randomBelow(100);
		shotRuns = 0;
		caughtOut = false;
		if (loft < 0) {
			shotRuns = quality > 0.7F && roll < 40 ? 1 : 0;
		} else if (loft > 0) {
			if (quality > 1.0F) {
				shotRuns = 6;
			} else if (quality > 0.82F) {
				shotRuns = roll < 50 ? 6 : 4;
			} else if (quality > 0.55F) {
				shotRuns = 1 + roll % 3;
				caughtOut = roll < 10;
			} else {
				caughtOut = roll < 40;
			}
		} else {
			if (quality > 0.92F) {
				shotRuns = 4;
			} else if (quality > 0.62F) {
				shotRuns = 1 + roll % 3;
			} else if (quality > 0.35F) {
				// an edge: now and then to the keeper or the slips
				shotRuns = roll % 2;
				caughtOut = roll < 5;
			} else {
				caughtOut = roll < 15;
			}
		}
		match.ballHit = true;
		reviewAvailable = !autoReview;
		hit(loft);
	}

	/**
	 * Played and missed, or no shot: bowled or lbw when the ball was on the stumps, an edge to
	 * the keeper, now and then a bye when the keeper misses it too, else a dot.
	 */
	final void miss(boolean played) {
		missFlags = 0;
		match.byeCalled = false;
		if (!match.hasFlag(MatchState.WIDE)) {
			int onStumps = ball.onTarget() ? 45 : 25;
			int roll = CricketGame.randomBelow(100);
			if (roll < onStumps - 10 * striker.skill) {
				missFlags = played || roll % 3 != 0 ? MatchState.BOWLED : MatchState.LBW;
			} else if (played && roll < onStumps) {
				missFlags = MatchState.CAUGHT;
			} else if (roll >= 95) {
				match.byeCalled = true;
			}
		} else if (!match.hold && CricketGame.randomBelow(20) == 0) {
			missFlags = MatchState.STUMPED;
		}
		Vec2 from = new Vec2();
		from.set(startPoint.x, startPoint.y);
		Vec2 to = new Vec2();
		to.set(startPoint.x, startPoint.y + 24);
		fly(from, to, 80.0F);
	}

	/** The ball leaves the bat: a path in the delivery view and its distance on the ground. */
	final void hit(int loft) {
		float direction = 90.0F;
		if (shotKey == LEFT || shotKey == KEY_0 + 1 || shotKey == KEY_0 + 4 || shotKey == KEY_0 + 7) {
			direction = 150.0F;
		} else if (shotKey == RIGHT || shotKey == KEY_0 + 3 || shotKey == KEY_0 + 6 || shotKey == KEY_0 + 9) {
			direction = 30.0F;
		}
		direction += CricketGame.randomInRange(-15, 15);
		float reach = shotRuns >= 4 ? boundary.radius * (shotRuns == 6 ? 1.2F : 1.05F) : boundary.radius * (0.2F + 0.2F * shotRuns);
		if (caughtOut) {
			reach = boundary.radius * 0.6F;
		}
		landing.set(center.x + reach * 3.0F * MathUtil.cos(direction), center.y - reach * 2.0F * MathUtil.sin(direction));
		ball.distance = 0.0F;
		ball.speed = reach / 1.5F;
		Vec2 from = new Vec2();
		from.set(startPoint.x, startPoint.y);
		Vec2 to = new Vec2();
		to.set(startPoint.x + reach * MathUtil.cos(direction), startPoint.y - reach * 2.0F * MathUtil.sin(direction));
		fly(from, to, loft > 0 ? 35.0F : 75.0F);
	}

	/** The ball flies in the delivery view from one spot to the other, shown and moving. */
	final void fly(Vec2 from, Vec2 to, float pitch) {
		if (shotPath != null) {
			shotPath.launch(from, to, pitch, 0.0F);
			shotPath.setActive(true);
			shotPath.setVisible(true);
		}
	}

	/** The computer's batter picks his shot from the ball he gets and what his side needs. */
	final void aiShot() {
		int roll = CricketGame.randomBelow(100);
		boolean hurry = match.chasing && match.target + 1 - match.runs > (Game.totalOvers - match.overs) * 8;
		boolean good = ball.onTarget() && meter.power >= 30.0F;
		int key;
		if (good && roll < 35 && !hurry) {
			key = DOWN;
		} else if (roll < (hurry ? 45 : 20) + 10 * striker.skill) {
			key = roll % 2 == 0 ? UP : KEY_0 + 1 + roll % 3;
		} else {
			key = roll % 3 == 0 ? LEFT : roll % 3 == 1 ? RIGHT : FIRE;
		}
		// the better the batter (skill 1 to 3), the nearer his timing
		flight = arrival + CricketGame.randomInRange(-320 + 40 * striker.skill, 320 - 40 * striker.skill);
		playShot(key);
	}

	/** The fielding view starts: the nearest fielder runs to where the ball lands. */
	public final void beginReview() {
		inField = true;
		Player chaser = bowlers[0];
		int best = Integer.MAX_VALUE;
		for (int i = 10; i >= 0; i--) {
			int dx = bowlers[i].position.x - (int) landing.x;
			int dy = bowlers[i].position.y - (int) landing.y;
			if (dx * dx + dy * dy < best) {
				best = dx * dx + dy * dy;
				chaser = bowlers[i];
			}
		}
		chaser.goal.set((int) landing.x, (int) landing.y);
		// the further the ball went, the longer until it is back with the keeper
		fieldTime = 600L + 700L * shotRuns;
	}

	/**
	 * Decides the ball in play now (view 0: the delivery view, 1: the fielding view) and scores it.
	 */
	public final void decide(int view) {
		if (match.ballLive) {
			return;
		}
		if (!match.ballHit) {
			match.setFlag(missFlags);
			match.outcome = match.byeCalled ? 1 : 0;
		} else if (shotRuns == 6) {
			match.setFlag(MatchState.SIX);
		} else if (shotRuns == 4 && !caughtOut) {
			match.setFlag(MatchState.FOUR);
		} else if (caughtOut) {
			match.caught = true;
			match.setFlag(MatchState.CAUGHT);
		} else if (view == 1 && controlMode == 0 && !autoPlay) {
			// the player's batters ran runsTaken; caught in the middle of another when the ball comes back is a run out
			match.outcome = runsTaken;
			if (busy) {
				match.setFlag(MatchState.RUN_OUT);
			}
		} else {
			match.outcome = shotRuns;
		}
		match.resolve();
		ballPhase = 5;
		match.settle = 600L;
		inField = false;
		busy = false;
	}

	/** 7 when the ball was not hit; else the shot's direction, 0 (straight) to 6. */
	public final int getResult() {
		if (!match.ballHit) {
			return 7;
		}
		return shotKey >= KEY_0 ? (shotKey - KEY_0) % 7 : shotKey % 7;
	}

	/**
	 * One frame of the ball in play (view 0: the delivery view, 1: the fielding view): the
	 * run-up of a bowler the player aims for, the delivery, the computer's shot, a miss, the
	 * chase in the field and the runs.
	 */
	public final void update(int view, float seconds, long ms) {
		clock.time += ms;
		umpire.update(ms);
		match.update(ms);
		if (ballPhase <= 1) {
			// the computer's target slides to its spot; the player's bowler runs in once the target is set
			if (controlMode == 0 || autoPlay) {
				ball.slideToGoal();
			}
			ball.update(seconds, ms);
			if (controlMode == 1 && !autoPlay && ball.isActive()) {
				runUp.update();
			}
		}
		if (ballPhase == 3 && match.isSettled()) {
			flight += ms;
			ball.spot.set(startPoint.x, pitch.origin.y + (int) ((startPoint.y - pitch.origin.y) * flight / arrival));
			if (controlMode == 1 || autoPlay) {
				if (flight >= arrival - 150L) {
					aiShot();
				}
			} else if (flight > arrival + 250L) {
				playShot(-1);
			}
		}
		if (match.ballHit && !match.ballLive) {
			if (ball.distance < ball.speed * 1.5F) {
				ball.distance += ball.speed * seconds;
			}
			// the fielding view may be called once the ball is on its way
			reviewTouchEnabled = ball.distance > 0.0F;
		}
		if (view == 1 && inField && !match.ballLive) {
			fieldTime -= ms;
			for (int i = 10; i >= 0; i--) {
				bowlers[i].runTo(3);
			}
			if (busy && (runTime -= ms) <= 0L) {
				busy = false;
				runsTaken++;
			}
			if (fieldTime <= 0L) {
				decide(1);
			}
		}
	}

	/**
	 * A new bowler is on: the bowling end moves on by ends, and prepare() turns the delivery view
	 * round when innings.nonStrike asks for it.
	 */
	public final void nextStep(int ends) {
		bowlingEnd = (bowlingEnd + ends) & 1;
	}

	// ------------------------------------------------------------------ drawing

	/** The players of the view: bowler and batters in the delivery view, everyone on the field in the other. */
	public final void drawPlayers(int view) {
		if (view == 0) {
			// the delivery view: grass, and the pitch from the bowler's end down to the batter's crease
			Game.graphics.fillRect(0, 0, CricketGame.screenWidth, CricketGame.screenHeight, 0xFF2E7D32, true);
			Game.graphics.fillRect(startPoint.x - 20, pitch.origin.y, 40, startPoint.y + 24 - pitch.origin.y, 0xFFC8B46E, true);
			fielders[1].draw();
			bowler.draw();
			striker.draw();
			return;
		}
		for (int i = 10; i >= 0; i--) {
			drawOnField(bowlers[i]);
		}
		drawOnField(fielders[0]);
		drawOnField(fielders[1]);
	}

	private static void drawOnField(Player p) {
		p.draw(p.frame, p.position.x - camera.x - (p.width >> 1), p.position.y - camera.y - p.height);
	}

	/**
	 * The ball of the view: its flight in the delivery view, with the batter's guard marked on
	 * the crease while the shot panel is up; or where the ball is on the field.
	 */
	public final void render(int view) {
		if (view == 0) {
			if (shotPath != null) {
				shotPath.paint(Game.graphics);
			}
			if (panelShown[1]) {
				Rect crease = new Rect();
				crease.set(startPoint.x - 12 + 8 * guard, startPoint.y + 2, 24, 2);
				Game.graphics.fillRect(crease, 0xFFFFFFFF, true);
			}
			if (ballPhase == 3) {
				drawBall(ball.spot.x, ball.spot.y);
			}
			return;
		}
		if (inField || match.ballLive) {
			drawBall((int) landing.x - camera.x, (int) landing.y - camera.y);
		}
	}

	/** The ball: a small white spot (the players' sheet has no ball). */
	private static void drawBall(int x, int y) {
		Rect spot = new Rect();
		spot.set(x - 1, y - 1, 3, 3);
		Game.graphics.fillRect(spot, 0xFFFFFFFF, true);
	}

	// The match intro (screen 17): the batters walk out while the camera pans over the field.

	public final void advance(float seconds) {
		int step = 1 + (int) (seconds * 30.0F);
		fielders[0].runTo(step);
		fielders[1].runTo(step);
	}

	public final void tick(float seconds, long ms) {
		clock.time += ms;
		for (int i = 10; i >= 0; i--) {
			bowlers[i].update();
		}
		fielders[0].update();
		fielders[1].update();
	}

	public final void render(float seconds, long ms) {
		drawPlayers(1);
	}

	/** The intro is over once both batters are at the crease. */
	public final void finish() {
		animating = fielders[0].position.x != fielders[0].goal.x || fielders[0].position.y != fielders[0].goal.y
				|| fielders[1].position.x != fielders[1].goal.x || fielders[1].position.y != fielders[1].goal.y;
	}

	/** The field set on screen 5: the ground and a dot for each fielder, in a box at (x, y). */
	public final void drawFieldSet(int x, int y) {
		Rect box = new Rect();
		box.set(x, y, fieldSetSprite.width, fieldSetSprite.height);
		Game.graphics.fillRect(box, 0xFF2E7D32, true);
		Point at = new Point();
		Rect dot = new Rect();
		for (int i = 10; i >= 0; i--) {
			panel.spot(i, at);
			int dx = (int) ((at.x - center.x) * fieldSetSprite.width / 440.0F);
			int dy = (int) ((at.y - center.y) * fieldSetSprite.height / 290.0F);
			dot.set(x + (fieldSetSprite.width >> 1) + dx - 1, y + (fieldSetSprite.height >> 1) + dy - 1, 3, 3);
			Game.graphics.fillRect(dot, 0xFFFFFFFF, true);
		}
	}

	/** The fielders go to the spots of the field set in use. */
	public final void refresh() {
		for (int i = 10; i >= 0; i--) {
			placeFielder(bowlers[i], i);
		}
	}

	/** Everyone to his place: fielders to the field set, batters to the pavilion, ready to walk out. */
	public final void resetField() {
		refresh();
		for (int i = 1; i >= 0; i--) {
			fielders[i].position.set((int) center.x + 200, (int) center.y + 150);
			fielders[i].goal.set((int) center.x + (i == 0 ? 0 : 4), (int) center.y + (i == 0 ? 20 : -20));
			fielders[i].moveTo(0, 0, fielders[i].position);
		}
	}

	public final void placeFielder(Player p, int spot) {
		panel.spot(spot, p.position);
		p.goal.copyFrom(p.position);
		p.moveTo(0, 0, p.position);
	}

	public final void showPanel(int i, boolean shown) {
		panelShown[i] = shown;
	}

	public final void enablePanel(int i, boolean enabled) {
		panelEnabled[i] = enabled;
	}

	public final void hidePanel(int i) {
		panelShown[i] = false;
		panelEnabled[i] = false;
	}

	public final void hide(int i) {
		hidePanel(i);
	}

	/** The walkthrough's pieces: 1 the players, 2 the targets and the scene. */
	public final void loadStage(int stage) {
		if (stage == 1) {
			prepare();
		} else {
			targets.reset();
			scene.refresh();
		}
	}

	// ------------------------------------------------------------------ touch

	/** True once when the last touch fell inside r. */
	public static boolean isTouched(Rect r) {
		Game g = Game.instance;
		if (g == null || g.touchRect == null || !CricketGame.intersects(r, g.touchRect)) {
			return false;
		}
		g.touchRect = null;
		return true;
	}

	public static boolean intersects(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh) {
		return ax < bx + bw && bx < ax + aw && ay < by + bh && by < ay + ah;
	}
}
