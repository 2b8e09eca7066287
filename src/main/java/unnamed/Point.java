package unnamed;

/** An int point. Position, Point2 and MovingSprite are its other names. */
public class Point
{
	public int x, y;

	public final void set(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public final void copyFrom(Point p)
	{
		set(p.x, p.y);
	}

	public final void set(Point p)
	{
		copyFrom(p);
	}

	public final void copy(Point p)
	{
		copyFrom(p);
	}

	public final void setFrom(Point p)
	{
		copyFrom(p);
	}

	public final void setOrigin(Point p)
	{
		copyFrom(p);
	}

	public final void setTarget(Point p)
	{
		copyFrom(p);
	}

	public final void clear()
	{
		set(0, 0);
	}

	public final void reset()
	{
		clear();
	}

	/** Moves this point by p. */
	public final void offset(Point p)
	{
		x += p.x;
		y += p.y;
	}

	public final void alignTo(Point p)
	{
		offset(p);
	}
}
