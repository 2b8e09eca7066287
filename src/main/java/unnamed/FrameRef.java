package unnamed;

/** A part of a TileMap frame: a cell of a section drawn at x, y, maybe mirrored. */
final class FrameRef {
    short x;
    short y;
    short cell;
    boolean mirrored;
    byte section;
}
