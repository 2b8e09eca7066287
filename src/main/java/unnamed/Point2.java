package unnamed;

/** The int point as TileMap.getPosition creates it, so that it is also a Position and a Point. */
public class Point2 extends Position
{
}
