package unnamed;

/** The game-state holder under the name the menu widget and parts of the match screen use. */
public class Display extends Game
{
}
