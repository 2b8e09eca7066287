/*
 * Vec2 under the name Waypoint, with no members of its own.
 */
package unnamed;

public class Waypoint extends Vec2
{
}
