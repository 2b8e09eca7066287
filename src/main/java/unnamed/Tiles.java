/*
 * Holds one two-dimensional grid of shorts, null until assigned.
 */
package unnamed;

final class Tiles {
    short[][] grid;
}
