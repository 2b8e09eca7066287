package unnamed;

/** One match of the tournament: the home and the away team. */
public final class Fixture
{
	public int home = -1, away = -1;

	public final void copyFrom(Fixture from)
	{
		home = from.home;
		away = from.away;
	}
}
