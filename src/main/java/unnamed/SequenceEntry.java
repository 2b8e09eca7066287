package unnamed;

/** One frame of a TileMap animation: its parts, size, duration (1/100 s) and offset. */
final class SequenceEntry {
    short partCount;
    short width;
    short height;
    short duration;
    short dx;
    short dy;
    FrameRef[] parts;
}
