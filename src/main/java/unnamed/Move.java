/*
 * Holds a move from one point to another; index and direction start at -1.
 */
package unnamed;

public final class Move {
    public Point from;
    public Point to;
    public int index;
    public byte direction;

    public Move() {
        this.from = new Point();
        this.from.reset();
        this.to = new Point();
        this.to.reset();
        this.index = -1;
        this.direction = -1;
    }
}
