package unnamed;

/** The rectangle under the other version's name. */
public class Box extends Rect
{
}
