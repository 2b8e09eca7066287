package unnamed;

/** One animation (state) of a TileMap: its frames and its size. */
final class Sequence {
    short cellCount;
    short width;
    short height;
    SequenceEntry[] entries;
}
