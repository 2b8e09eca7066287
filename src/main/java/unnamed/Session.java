package unnamed;

/** Set when a challenge's match has ended, so that play keys can't open the pause menu; every new match clears it. */
public final class Session
{
	public static boolean locked;
}
