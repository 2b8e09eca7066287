package unnamed;

/** Background under another name. */
public class Scroller extends Background {
}
