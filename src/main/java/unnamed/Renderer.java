package unnamed;

/**
 * Challenge progress: the challenges up to unlockedLevel are open, selectedLevel is the one
 * chosen on the list, currentDone marks the last one won. listLocked gives the list's key focus
 * to its footer toggle. Layouts draws the list from it.
 */
public final class Renderer
{
    public static boolean listLocked;

    public static int unlockedLevel;

    public static byte selectedLevel;

    public static boolean currentDone;

    /** The holder creates it with the rest of the game state, so progress starts from the first challenge. */
    public Renderer(CricketGame game)
    {
        listLocked = true;
        unlockedLevel = 0;
        selectedLevel = 0;
        currentDone = false;
    }

    /** A new try at the selected challenge: the play keys work again. */
    public static void reset()
    {
        Session.locked = false;
    }

    /** Starts the selected challenge. */
    public final void start()
    {
        reset();
    }

    /** Runs with the match intro of a challenge; the challenge's target is set up with the match. */
    public final void update()
    {
    }
}
