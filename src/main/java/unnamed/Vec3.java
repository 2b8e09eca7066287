/*
 * A mutable float 3-D point whose copy, reset, add and subtract all change this point in place.
 */
package unnamed;

/** A float point in 3-D. */
public class Vec3
{
	public float x, y, z;

	public final void copyFrom(Vec3 v)
	{
		x = v.x;
		y = v.y;
		z = v.z;
	}

	public final void reset()
	{
		x = y = z = 0.0F;
	}

	public final void add(Vec3 v)
	{
		x += v.x;
		y += v.y;
		z += v.z;
	}

	public final void subtract(Vec3 v)
	{
		x -= v.x;
		y -= v.y;
		z -= v.z;
	}
}
