package unnamed;

/**
 * The squads of the two sides in a match: slot 0 the player's team, slot 1 the opponent. A team's
 * 14 players are read from the roster tables: names from text table 40960 and, from int grid
 * 40961, one row of role and trait flags, skill and rating per player, 14 rows per team.
 */
public final class Listener
{
	public static final int SQUAD = 14;

	public static final class Player
	{
		public byte name[];

		public int flags, skill, rating;

		public final boolean hasRole(int role)
		{
			return (flags & role) != 0;
		}

		public final boolean hasTrait(int trait)
		{
			return (flags & trait) != 0;
		}
	}

	public static final class Team
	{
		public final Player players[] = new Player[SQUAD];

		/** players under the name the match screen's team sheet uses. */
		public final Player entries[] = players;
	}

	public final Team teams[] = { new Team(), new Team() };

	/** teams under the name the match screen's team sheet uses. */
	public final Team lists[] = teams;

	private final CricketGame game;

	public Listener(CricketGame game)
	{
		this.game = game;
	}

	/** Loads team `team` into slot 0 or 1. */
	public final void onTeamSelected(int slot, int team)
	{
		String names[] = new String[game.countLines(40960)];
		game.readStrings(40960, names);
		int grid[][] = game.readIntGrid(40961, 3, -1);
		for (int i = 0; i < SQUAD; i++)
		{
			Player p = teams[slot].players[i] = new Player();
			p.name = names[team * SQUAD + i].getBytes();
			p.flags = grid[team * SQUAD + i][0];
			p.skill = grid[team * SQUAD + i][1];
			p.rating = grid[team * SQUAD + i][2];
		}
	}

	public final void setTeam(int slot, int team)
	{
		onTeamSelected(slot, team);
	}

	public final void load(int slot, int team)
	{
		onTeamSelected(slot, team);
	}
}
