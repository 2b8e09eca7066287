/*
 * A mutable float point: moveTo, set(Vec2), copyFrom and reset all go through set(x, y), while add
 * and subtract change this point in place.
 */
package unnamed;

/** A float point. Waypoint is its other name. */
public class Vec2
{
	public float x, y;

	public final void set(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public final void moveTo(float x, float y)
	{
		set(x, y);
	}

	public final void set(Vec2 v)
	{
		set(v.x, v.y);
	}

	public final void copyFrom(Vec2 v)
	{
		set(v);
	}

	public final void reset()
	{
		set(0.0F, 0.0F);
	}

	public final void add(Vec2 v)
	{
		x += v.x;
		y += v.y;
	}

	public final void subtract(Vec2 v)
	{
		x -= v.x;
		y -= v.y;
	}
}
