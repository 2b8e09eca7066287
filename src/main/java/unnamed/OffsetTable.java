package unnamed;

/** Per-frame time offsets of one TileMap animation. */
final class OffsetTable {
    short[] values;
}
