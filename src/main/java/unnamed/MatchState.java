package unnamed;

/**
 * The state of the match and of the ball in play: the two sides, the innings, runs, wickets,
 * overs, the batters at the crease, the flags of the last ball and the result. Every ball is
 * scored here by resolve(), whether it was played by hand or simulated. The controller reaches
 * this one object as match, play, inning, innings, input, session, scoreBoard and activeTeam.
 */
public class MatchState extends SaveState {
	/** Flags of the last ball and of the innings. */
	public static final int BOWLED = 2, CAUGHT = 4, RUN_OUT = 8, LBW = 16, STUMPED = 32, OUT = 62,
			WIDE = 64, NO_BALL = 128, FOUR = 256, SIX = 512, OVER = 1024, INNINGS = 2048, MATCH = 4096,
			DOT = 8192;
	/** Result bits: a tie, the second team won, the first team won (Game.fieldingTeam, Game.battingTeam). */
	public static final int TIE = 1, TEAM_TWO = 2, TEAM_ONE = 4;

	final Controller owner;

	public int flags;
	public int result;
	/** The innings in play, 0 or 1. */
	public int stage;
	public int battingTeam = -1, bowlingTeam = -1;
	public int runs, wickets, overs, balls, target;
	public int ballsPerOver = 6;
	public int striker, nonStriker, bowler, outBatter;
	/** Runs of the last ball, the penalty run of a wide or no-ball included. */
	public int outcome;
	/** 1 lets the computer play both sides. */
	public int option;
	public boolean active, running, pauseAllowed, chasing, lastOut;

	// The ball in play.
	public int phase;
	public AnimationSet animations;
	public Controller.Marker coinSprite;
	public boolean ballHit, ballLive, byeCalled, noBallCalled, wideCalled;
	public boolean caught, fouled, simulated, skipAnimation, specialHit, specialCatch;
	public boolean nonStrike, forward, hold, pending, restart;
	public final Controller.Bar panel = new Controller.Bar();
	/** Milliseconds until the ball in play comes to rest. */
	long settle;
	boolean advanced;

	public MatchState(Controller owner) {
		this.owner = owner;
		animations = new AnimationSet(owner.game);
		coinSprite = new Controller.Marker(owner.game);
		clear();
	}

	/** A new match: no sides yet, nothing scored. */
	public final void clear() {
		flags = 0;
		result = 0;
		stage = 0;
		battingTeam = -1;
		bowlingTeam = -1;
		target = 0;
		chasing = false;
		startInnings();
		active = true;
		running = false;
		pauseAllowed = false;
		resetPitch();
	}

	/** The match is over or abandoned: nothing more is recorded. */
	public final void finish() {
		active = false;
		running = false;
		pauseAllowed = false;
	}

	/** The score panel of the HUD back to its own size. */
	public final void reset() {
		panel.reset();
	}

	final void startInnings() {
		runs = 0;
		wickets = 0;
		overs = 0;
		balls = 0;
		striker = 0;
		nonStriker = 1;
		bowler = 0;
		lastOut = false;
	}

	/** The second innings: the sides change over and the first innings total is the target. */
	final void nextInnings() {
		int side = battingTeam;
		battingTeam = bowlingTeam;
		bowlingTeam = side;
		target = runs;
		chasing = true;
		stage++;
		startInnings();
	}

	/** Clears the ball in play before the next delivery. */
	public final void resetPitch() {
		flags = 0;
		outcome = 0;
		outBatter = -1;
		phase = 0;
		ballHit = false;
		ballLive = false;
		byeCalled = false;
		noBallCalled = false;
		wideCalled = false;
		caught = false;
		fouled = false;
		simulated = false;
		skipAnimation = false;
		specialHit = false;
		specialCatch = false;
		forward = false;
		hold = false;
		advanced = false;
		settle = 0L;
	}

	public final boolean hasFlag(int flag) {
		return (flags & flag) != 0;
	}

	public final boolean has(int flag) {
		return hasFlag(flag);
	}

	public final boolean hasOption(int flag) {
		return hasFlag(flag);
	}

	public final void setFlag(int flag) {
		flags |= flag;
	}

	public final int getRuns() {
		return runs;
	}

	public final int getWickets() {
		return wickets;
	}

	public final boolean hasResult(short bit) {
		return (result & bit) != 0;
	}

	/**
	 * The result as the man of the match and the champion ask it, of the player's side
	 * (Game.playerTeam): bit 1 a tie, bit 2 the player's side won, whichever side batted first.
	 */
	public final boolean hasStatus(short bit) {
		return hasResult(bit == TEAM_TWO && Game.playerTeam == Game.battingTeam ? (short) TEAM_ONE : bit);
	}

	public final boolean hasWicket(short bit) {
		return hasStatus(bit);
	}

	public final boolean hasTap(short bit) {
		return hasResult(bit);
	}

	/** A batter's innings ended on the last ball, so his card is due. */
	public final boolean finished() {
		return outBatter != -1;
	}

	public final boolean isReplayPending() {
		return finished();
	}

	/** Nothing of the ball in play is still moving. */
	public final boolean isSettled() {
		return settle <= 0L;
	}

	/** The umpire's call for a flag of the last ball (wide, no-ball), or null when it is not set. */
	public final byte[] data(int flag) {
		if (!hasFlag(flag)) {
			return null;
		}
		if (flag == WIDE) {
			return Game.texts[114].getBytes();
		}
		if (flag == NO_BALL) {
			return Game.texts[123].getBytes();
		}
		return null;
	}

	public final byte[] loadData(int flag) {
		return data(flag);
	}

	/** Starts animation n of the ball in play at the striker's crease. */
	public final void select(int n) {
		phase = n;
		animations.place(n, 0, Controller.startPoint.x, Controller.startPoint.y);
	}

	/** Decides the ball in play now, from the shot played so far. */
	public final void start(int view) {
		if (!ballLive) {
			owner.decide(view);
		}
	}

	/** Runs the ball in play on by ms; a simulated ball is decided at once. */
	public final void update(long ms) {
		if (!ballLive && (simulated || skipAnimation)) {
			resolve();
		}
		settle -= ms;
	}

	/**
	 * Scores the ball from outcome and flags: runs, extras, the wicket and who is out, the legal
	 * ball and the end of the over, the end of the innings (ten wickets, the last over, or the
	 * target passed) and of the match with its winner.
	 */
	public final void resolve() {
		if (ballLive) {
			return;
		}
		boolean wide = hasFlag(WIDE);
		boolean noBall = hasFlag(NO_BALL);
		if (wide || noBall) {
			// Only a run out or a stumping (off a wide) stands on an extra; no boundary flag.
			flags &= ~(FOUR | SIX | BOWLED | CAUGHT | LBW | (noBall ? STUMPED : 0));
			outcome++;
		}
		if (hasFlag(SIX)) {
			outcome = 6;
		} else if (hasFlag(FOUR)) {
			outcome = 4;
		}
		int out = flags & OUT;
		// one way of getting out
		if ((out & (out - 1)) != 0) {
			out &= -out;
			flags = (flags & ~OUT) | out;
		}
		if (out != 0 && out != RUN_OUT && !wide && !noBall) {
			outcome = 0;
		}
		outBatter = -1;
		if (out != 0) {
			wickets++;
			outBatter = striker;
			if (out == RUN_OUT && outcome > 0 && CricketGame.randomBelow(2) == 0) {
				outBatter = nonStriker;
			}
		} else if (outcome == 0 && !wide && !noBall) {
			flags |= DOT;
		}
		runs += outcome;
		if (!wide && !noBall) {
			balls++;
			if (balls >= ballsPerOver) {
				balls = 0;
				overs++;
				flags |= OVER;
			}
		}
		lastOut = wickets == 9;
		if (chasing && runs > target) {
			end(battingTeam);
		} else if (wickets >= 10 || overs >= Game.totalOvers) {
			flags |= INNINGS;
			if (chasing) {
				end(runs == target ? -1 : bowlingTeam);
			}
		}
		ballLive = true;
	}

	/** The match is over: team won it, -1 for a tie. */
	private void end(int team) {
		flags |= INNINGS | MATCH;
		if (team == -1) {
			result = TIE;
		} else if (team == Game.fieldingTeam) {
			result = TEAM_TWO;
		} else {
			result = TEAM_ONE;
		}
		pauseAllowed = false;
	}

	/**
	 * After the ball is recorded: the batters cross for each run they ran, and change ends at the
	 * end of the over. Runs once per ball.
	 */
	public final void apply() {
		if (!ballLive || advanced) {
			return;
		}
		advanced = true;
		int ran = outcome;
		if (hasFlag(WIDE) || hasFlag(NO_BALL)) {
			ran--;
		}
		if (hasFlag(FOUR) || hasFlag(SIX)) {
			ran = 0;
		}
		boolean cross = (ran & 1) == 1;
		if (hasFlag(OVER) && !hasFlag(INNINGS)) {
			cross = !cross;
		}
		if (cross) {
			int batter = striker;
			striker = nonStriker;
			nonStriker = batter;
		}
	}

	public final void advance() {
		apply();
	}

	/** The match into the save record's fields (v11 is the holder's field setting, saved from there). */
	public final void pack() {
		v8 = stage; v9 = battingTeam; v10 = bowlingTeam; v12 = runs; v13 = wickets; v14 = overs;
		v15 = balls; v16 = target; v17 = ballsPerOver; v18 = striker; v19 = nonStriker; v20 = bowler;
		v21 = outBatter; v22 = flags; v23 = result; v24 = outcome;
		kind = (byte) option;
		flag2 = chasing; flag3 = active; flag4 = running; flag5 = pauseAllowed; flag6 = lastOut;
	}

	public final void unpack() {
		stage = v8; battingTeam = v9; bowlingTeam = v10; runs = v12; wickets = v13; overs = v14;
		balls = v15; target = v16; ballsPerOver = v17; striker = v18; nonStriker = v19; bowler = v20;
		outBatter = v21; flags = v22; result = v23; outcome = v24;
		option = kind;
		chasing = flag2; active = flag3; running = flag4; pauseAllowed = flag5; lastOut = flag6;
	}
}
