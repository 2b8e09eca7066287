package unnamed;

/** A rectangle of a TileMap section image. */
final class Cell {
    short x, y, width, height;

    Cell(short x, short y, short width, short height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
