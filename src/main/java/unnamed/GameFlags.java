package unnamed;

/** Debug switches of the match screen; freeCamera lets the camera follow a touch anywhere. */
public final class GameFlags
{
	public static boolean freeCamera;
}
