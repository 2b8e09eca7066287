/*
 * Holds four x/y corners and a tag, all starting at zero.
 */
package unnamed;

final class Quad {
    int x0, y0;
    int x1, y1;
    int x2, y2;
    int x3, y3;
    int tag;

    private Quad(byte unused) {}

    Quad() {
        this((byte) 0);
    }
}
