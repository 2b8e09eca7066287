/*
 * An int point adding nothing to Point; Point2 extends it.
 */
package unnamed;

public class Position extends Point
{
}
