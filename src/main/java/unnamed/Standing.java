package unnamed;

/**
 * One row of the tournament table. value3 played, value4 won, value5 lost, value6 tied,
 * value7 the group (0 or 1), value8 the place in the draw, which breaks a tie on points.
 */
public final class Standing
{
	public int team = -1, value3, value4, value5, value6, value7, value8, points;

	public final void copyFrom(Standing from)
	{
		team = from.team;
		value3 = from.value3;
		value4 = from.value4;
		value5 = from.value5;
		value6 = from.value6;
		value7 = from.value7;
		value8 = from.value8;
		points = from.points;
	}
}
