package unnamed;

/** Background under the name of GameScreen.5 and .6. */
public class Scroller extends Background {
}
