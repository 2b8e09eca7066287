package unnamed;

/** The game-state holder under the name part of the match screen uses. */
public class Engine extends Game
{
}
