package unnamed;

/**
 * The tournament. capacity teams play in two groups (teams 0 to capacity/2 - 1 and the rest)
 * that play a round robin; then the semi-finals, the first of each group against the second of
 * the other, and the final. entries are the fixtures in playing order, firstValues[f] the
 * result of fixture f (-1 not played, 0 home won, 1 away won, 2 tied), secondValues[t] is 1 for
 * the player's team. Stages: 0 the group matches before the player's last one, 1 the rest of the
 * groups, 2 the semi-finals, 3 the final, 4 over. The player's fixtures are played and the others
 * simulated; once the player is out, a stage is simulated as it opens and its first fixture watched.
 */
public class Progress
{
	public static final int TEAMS = 10, GROUPS = 2;

	public int capacity, entryCount, teamCount, stage, size;

	public int firstValues[], secondValues[];

	public Fixture entries[];

	/** The table; standings is the same array. */
	public TeamRecord details[], standings[];

	/** The number of fixtures of the stage, and whether all of them are played. */
	public int fixtureCount;

	public boolean running;

	public Progress()
	{
		reset();
	}

	/** Makes room for a tournament of teams teams; nothing is drawn. */
	public final void allocate(int teams)
	{
		capacity = teams;
		int group = teams / GROUPS;
		entries = new Fixture[group * (group - 1) + 3];
		for (int f = 0; f < entries.length; f++)
			entries[f] = new Fixture();
		standings = details = new TeamRecord[teams];
		for (int i = 0; i < teams; i++)
			details[i] = new TeamRecord();
		firstValues = new int[entries.length];
		for (int f = 0; f < firstValues.length; f++)
			firstValues[f] = -1;
		secondValues = new int[teams];
		measure();
	}

	/** Forgets the draw. */
	public final void clear()
	{
		entryCount = 0;
		teamCount = 0;
		stage = 0;
		fixtureCount = 0;
		running = false;
		measure();
	}

	public final void reset()
	{
		clear();
		allocate(TEAMS);
	}

	public final void copyFrom(Progress from)
	{
		allocate(from.capacity);
		entryCount = from.entryCount;
		teamCount = from.teamCount;
		System.arraycopy(from.firstValues, 0, firstValues, 0, firstValues.length);
		System.arraycopy(from.secondValues, 0, secondValues, 0, secondValues.length);
		for (int f = 0; f < entries.length; f++)
			entries[f].copyFrom(from.entries[f]);
		for (int i = 0; i < details.length; i++)
			details[i].copyFrom(from.details[i]);
		setStage(from.stage);
	}

	public final void copyTo(Progress to)
	{
		to.copyFrom(this);
	}

	/** The bytes SaveManager writes for it. */
	private void measure()
	{
		size = 16 + 4 * (firstValues == null ? 0 : firstValues.length + secondValues.length);
		if (entryCount > 0)
			size += 8 * entries.length;
		if (teamCount > 0)
			size += 32 * details.length;
	}

	public final void prepare(int round)
	{
		setRound(round);
	}

	/** Draws a new tournament: the first half of the teams in group 0, as the groups screen lists them. */
	public final void setRound(int round)
	{
		reset();
		int group = capacity / GROUPS;
		teamCount = capacity;
		for (int i = 0; i < capacity; i++)
		{
			standings[i].id = i;
			standings[i].rank = i;
		}
		// Circle method: one team stays, the others turn; with an odd group one team rests each round.
		int m = group + (group & 1);
		int ring[] = new int[m];
		for (int i = 0; i < m; i++)
			ring[i] = i;
		for (int r = 0; r < m - 1; r++)
		{
			for (int g = 0; g < GROUPS; g++)
				for (int k = 0; k < m >> 1; k++)
					if (ring[k] < group && ring[m - 1 - k] < group)
					{
						Fixture f = entries[entryCount++];
						f.home = standings[g * group + ring[k]].id;
						f.away = standings[g * group + ring[m - 1 - k]].id;
					}
			int last = ring[m - 1];
			for (int i = m - 1; i > 1; i--)
				ring[i] = ring[i - 1];
			ring[1] = last;
		}
		setStage(round);
	}

	/** Enters stage s; the semi-finals and the final are drawn as they are reached. */
	public final void setStage(int s)
	{
		stage = s;
		int groups = groupFixtures(), group = capacity / GROUPS;
		if (s == 2 && entryCount < groups + 2)
		{
			draw(GROUPS);
			entries[groups].home = standings[0].id;
			entries[groups].away = standings[group + 1].id;
			entries[groups + 1].home = standings[group].id;
			entries[groups + 1].away = standings[1].id;
			entryCount = groups + 2;
		}
		else if (s == 3 && entryCount < groups + 3)
		{
			entries[groups + 2].home = winner(groups);
			entries[groups + 2].away = winner(groups + 1);
			entryCount = groups + 3;
		}
		fixtureCount = end(s) - first(s);
		update();
		measure();
	}

	/** The fixtures of the stage. */
	public final Fixture[] fixtures()
	{
		Fixture list[] = new Fixture[fixtureCount];
		for (int i = 0; i < fixtureCount; i++)
			list[i] = entries[first(stage) + i];
		return list;
	}

	/**
	 * Moves on to the next fixture to show and returns the player's opponent in it, simulating
	 * the fixtures before it. Once the player is out, the whole stage is simulated as it opens
	 * and the away team of its first fixture, the one watched, returned. -1 when the stage has
	 * nothing left to show.
	 */
	public final int nextOpponent()
	{
		int player = player(), watched = out(player) && !started() ? first(stage) : -1;
		for (int f = first(stage); f < end(stage); f++)
		{
			if (firstValues[f] != -1)
				continue;
			if (entries[f].home == player)
				return entries[f].away;
			if (entries[f].away == player)
				return entries[f].home;
			apply(f, CricketGame.randomBelow(2));
		}
		return watched == -1 ? -1 : entries[watched].away;
	}

	/**
	 * The fixture nextOpponent stopped at, or once the player is out the one watched; null when
	 * the stage is over.
	 */
	public final Fixture currentFixture()
	{
		int player = player();
		for (int f = first(stage); f < end(stage); f++)
			if (firstValues[f] == -1)
				return entries[f];
		return out(player) ? entries[first(stage)] : null;
	}

	public final Fixture currentMatch()
	{
		return currentFixture();
	}

	/**
	 * The result of the match between team and other: 0 the side that batted first
	 * (Game.battingTeam) won, 1 tied, 2 the other side won.
	 */
	public final void record(int team, int other, int result)
	{
		for (int f = first(stage); f < end(stage); f++)
			if (firstValues[f] == -1 && (entries[f].home == team && entries[f].away == other || entries[f].home == other && entries[f].away == team))
			{
				int first = Game.battingTeam == other ? other : team;
				if (result == 1)
					apply(f, 2);
				else
					apply(f, (result == 0) == (entries[f].home == first) ? 0 : 1);
				return;
			}
	}

	/** Puts each of the groups in order: points, then wins, then the place in the draw. */
	public final void draw(int groups)
	{
		int n = teamCount / groups;
		for (int g = 0; g < groups; g++)
			for (int i = g * n + 1; i < (g + 1) * n; i++)
				for (int j = i; j > g * n && ahead(standings[j], standings[j - 1]); j--)
				{
					TeamRecord s = standings[j];
					standings[j] = standings[j - 1];
					standings[j - 1] = s;
				}
	}

	/** The table with each group in order. */
	public final TeamRecord[] ranking()
	{
		draw(GROUPS);
		return standings;
	}

	private static boolean ahead(TeamRecord a, TeamRecord b)
	{
		if (a.points != b.points)
			return a.points > b.points;
		if (a.wins != b.wins)
			return a.wins > b.wins;
		return a.rank < b.rank;
	}

	private void apply(int f, int result)
	{
		firstValues[f] = result;
		if (f < groupFixtures())
		{
			score(entries[f].home, result == 0 ? 2 : result == 2 ? 1 : 0);
			score(entries[f].away, result == 1 ? 2 : result == 2 ? 1 : 0);
			draw(GROUPS);
		}
		update();
	}

	private void score(int team, int points)
	{
		for (int i = 0; i < teamCount; i++)
			if (standings[i].id == team)
			{
				TeamRecord s = standings[i];
				if (points == 2)
					s.wins++;
				else if (points == 0)
					s.losses++;
				else
					s.draws++;
				s.points += points;
			}
	}

	/** The winner of the final, -1 until it is played. */
	public final int champion()
	{
		int f = groupFixtures() + 2;
		return entryCount > f && firstValues[f] != -1 ? winner(f) : -1;
	}

	/** The winner of a knockout fixture; on a tie the better placed home side goes through. */
	private int winner(int f)
	{
		return firstValues[f] == 1 ? entries[f].away : entries[f].home;
	}

	private void update()
	{
		running = teamCount > 0;
		for (int f = first(stage); f < end(stage); f++)
			if (firstValues[f] == -1)
				running = false;
	}

	/** The player's team, taken from the holder when the first fixture is asked for. */
	private int player()
	{
		for (int t = 0; t < secondValues.length; t++)
			if (secondValues[t] == 1)
				return t;
		if (teamCount == 0)
			return -1;
		secondValues[CricketGame.playerTeam] = 1;
		return CricketGame.playerTeam;
	}

	/** True in a knockout stage the player's team is not in. */
	private boolean out(int player)
	{
		if (stage < 2)
			return false;
		for (int f = first(stage); f < end(stage); f++)
			if (entries[f].home == player || entries[f].away == player)
				return false;
		return true;
	}

	private boolean started()
	{
		for (int f = first(stage); f < end(stage); f++)
			if (firstValues[f] != -1)
				return true;
		return false;
	}

	private int groupFixtures()
	{
		int group = capacity / GROUPS;
		return group * (group - 1);
	}

	/** Where the player's last group fixture is: stage 1 starts there. */
	private int lastOwn()
	{
		int player = -1;
		for (int t = 0; t < secondValues.length; t++)
			if (secondValues[t] == 1)
				player = t;
		for (int f = groupFixtures() - 1; f >= 0 && player != -1; f--)
			if (entries[f].home == player || entries[f].away == player)
				return f;
		return groupFixtures();
	}

	private int first(int s)
	{
		switch (s)
		{
		case 0: return 0;
		case 1: return lastOwn();
		case 2: return groupFixtures();
		case 3: return groupFixtures() + 2;
		default: return groupFixtures() + 3;
		}
	}

	private int end(int s)
	{
		switch (s)
		{
		case 0: return lastOwn();
		case 1: return groupFixtures();
		case 2: return groupFixtures() + 2;
		default: return groupFixtures() + 3;
		}
	}
}
