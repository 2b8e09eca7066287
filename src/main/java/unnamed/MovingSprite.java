/*
 * Adds nothing to Point: an int point under another name.
 */
package unnamed;

public class MovingSprite extends Point
{
}
