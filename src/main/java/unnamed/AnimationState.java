package unnamed;

/** The animation mode the match screen sets for a new ball; nothing in the program reads it back. */
public final class AnimationState
{
	public static int mode;
}
