package unnamed;

/** The powerplay phase in force, which the match screen announces: 1 to 3, or 4 for none. */
public final class Config
{
	public static int phase = 4;

	public static void setPhase(int p)
	{
		phase = p;
	}
}
