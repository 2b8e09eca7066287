package unnamed;

/**
 * The scorecard of the innings in play: a row per batter (runs, balls, fours, sixes, how out) and
 * per bowler (balls, runs, wickets, extras), the team totals and who is at the crease. Filled ball
 * by ball by GameScreen.Inventory.
 */
public class InningsStats extends TeamData {
	/** One batter or bowler row; nameIndex is the player's index in the team's roster. */
	public static final class Entry {
		public int nameIndex = -1;
		/** How the batter is out: string 108 is not out, 109-113 bowled, caught, run out, lbw, stumped. */
		public int dismissal = 108;
		public int runs, previousRuns, balls, fours, sixes;
		public int wickets, wides, noBalls, dotBalls, wicketStreak;
	}

	/** A batter's line on the result card: runs (hits), balls (atBats), fours (runs), sixes (errors). */
	public static final class Result {
		public int player = -1;
		public int label = 108;
		public int hits, atBats, runs, errors;
	}

	public Entry[] batters, bowlers;
	/** The same rows under the names other parts of GameScreen use. */
	public Entry[] batsmen, players;
	public Result[] results;
	/** Bowler slots in the order they come on to bowl. */
	public int[] bowlingOrder;
	public int playerCount, bowlerCount;
	public int striker, nonStriker, bowler;
	/** The batting slot of the side's captain, -1 while unknown. */
	public int captain;
	public int runs, previousRuns, balls, extras, wickets;

	public InningsStats() {
		reset();
	}

	/** Back to an empty card with no rows. */
	public final void reset() {
		batters = batsmen = null;
		bowlers = players = null;
		results = null;
		bowlingOrder = null;
		playerCount = 0;
		bowlerCount = 0;
		clear();
	}

	/** Clears the totals and the crease; the rows are kept. */
	public final void clear() {
		striker = 0;
		nonStriker = 1;
		bowler = 0;
		captain = -1;
		runs = 0;
		previousRuns = 0;
		balls = 0;
		extras = 0;
		wickets = 0;
	}

	/** Makes fresh rows for the given numbers of batters and bowlers. */
	public final void allocate(int batterCount, int bowlerRows) {
		playerCount = batterCount;
		bowlerCount = bowlerRows;
		batsmen = batters = new Entry[batterCount];
		players = bowlers = new Entry[bowlerRows];
		results = new Result[batterCount];
		bowlingOrder = new int[bowlerRows];
		for (int i = batterCount - 1; i >= 0; i--) {
			batters[i] = new Entry();
			results[i] = new Result();
		}
		for (int i = bowlerRows - 1; i >= 0; i--) {
			bowlers[i] = new Entry();
			bowlingOrder[i] = i;
		}
	}
}
