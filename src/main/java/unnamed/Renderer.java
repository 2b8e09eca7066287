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

    /** Each challenge, a row of int grid 40962: the runs to win, the overs to get them in, the player's side and the other. */
    private static int targets[][];

    /** The holder creates it with the rest of the game state, so progress starts from the first challenge. */
    public Renderer(CricketGame game)
    {
        listLocked = true;
        unlockedLevel = 0;
        selectedLevel = 0;
        currentDone = false;
        targets = game.readIntGrid(40962, 4, -1);
    }

    /**
     * A new try at the selected challenge, the first or again: the play keys work again and the
     * player's side chases its runs in its overs against the challenge's other side. The match
     * opens as the other side's innings ends, so the first ball begins the chase.
     */
    public static void reset()
    {
        Session.locked = false;
        CricketGame.totalOvers = targets[selectedLevel][1];
        CricketGame.playerTeam = targets[selectedLevel][2];
        CricketGame.opponentTeam = targets[selectedLevel][3];
        for (int i = 13; i >= 0; i--)
            CricketGame.cellValues[i] = i;
        Game.lineup.setTeam(0, CricketGame.playerTeam);
        Game.lineup.setTeam(1, CricketGame.opponentTeam);
        Game.battingTeam = CricketGame.opponentTeam;
        Game.fieldingTeam = CricketGame.playerTeam;
        MatchState match = GameScreen.game.match;
        match.clear();
        match.battingTeam = CricketGame.opponentTeam;
        match.bowlingTeam = CricketGame.playerTeam;
        match.runs = targets[selectedLevel][0] - 1;
        match.overs = CricketGame.totalOvers;
        match.flags = MatchState.INNINGS;
        GameScreen.game.firstBatting = 0;
    }

    /** Starts the selected challenge. */
    public final void start()
    {
        reset();
    }

    /** Over the match intro of a challenge: the runs to get and the overs to get them in. */
    public final void update()
    {
        byte text[] = ("CHALLENGE " + (selectedLevel + 1) + ": " + targets[selectedLevel][0] + " RUNS IN "
                + targets[selectedLevel][1] + " OVERS").getBytes();
        CricketGame.setClipRect(CricketGame.font, CricketGame.screenRect);
        CricketGame.setTextColors(CricketGame.font, 0, -1);
        CricketGame.font.drawText(CricketGame.screen, 0, CricketGame.screenHeight >> 3, text, 0, 32);
    }
}
