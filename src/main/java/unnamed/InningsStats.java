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
	/** The same rows under the other names GameScreen uses. */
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

	/** The card into the save record's fields: a batter's name, dismissal, runs, balls, 4s and 6s; a bowler's name, balls, runs, wickets, wides, no-balls, dots and wicket streak. */
	public final void pack() {
		entryCount = playerCount;
		detailCount = bowlerCount;
		allocateRecord(entryCount, detailCount);
		for (int i = 0; i < entryCount; i++) {
			Entry b = batters[i];
			TeamData.Entry e = entries[i];
			e.value1 = b.nameIndex; e.value2 = b.dismissal; e.value3 = b.runs;
			e.value5 = b.balls; e.value6 = b.fours; e.value7 = b.sixes;
		}
		for (int i = 0; i < detailCount; i++) {
			Entry b = bowlers[i];
			Detail d = details[i];
			d.value1 = b.nameIndex; d.value2 = b.balls; d.value3 = b.runs; d.value4 = b.wickets;
			d.value5 = b.wides; d.value6 = b.noBalls; d.value7 = b.dotBalls; d.value8 = b.wicketStreak;
			detailValues[i] = bowlingOrder[i];
		}
		value4 = striker; value5 = nonStriker; value6 = bowler; value7 = runs;
		value10 = balls; value11 = extras; value12 = wickets;
	}

	public final void unpack() {
		int batterCount = entryCount, bowlerRows = detailCount;
		allocate(batterCount, bowlerRows);
		for (int i = 0; i < batterCount; i++) {
			Entry b = batters[i];
			TeamData.Entry e = entries[i];
			b.nameIndex = e.value1; b.dismissal = e.value2; b.runs = e.value3;
			b.balls = e.value5; b.fours = e.value6; b.sixes = e.value7;
		}
		for (int i = 0; i < bowlerRows; i++) {
			Entry b = bowlers[i];
			Detail d = details[i];
			b.nameIndex = d.value1; b.balls = d.value2; b.runs = d.value3; b.wickets = d.value4;
			b.wides = d.value5; b.noBalls = d.value6; b.dotBalls = d.value7; b.wicketStreak = d.value8;
			bowlingOrder[i] = detailValues[i];
		}
		striker = value4; nonStriker = value5; bowler = value6; runs = value7;
		balls = value10; extras = value11; wickets = value12;
	}
}
