/*
 * A mutable integer rectangle: setBounds, setRect, set(Rect), copyFrom and clear all route through
 * set(x, y, width, height), which stores the four values without checks.
 */
package unnamed;

public class Rect
{
	public int x, y, width, height;

	public final void set(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public final void setBounds(int x, int y, int width, int height)
	{
		set(x, y, width, height);
	}

	public final void setRect(int x, int y, int width, int height)
	{
		set(x, y, width, height);
	}

	/**
	 * Copies r's four values into this rectangle; r must not be null.
	 */
	public final void set(Rect r)
	{
		set(r.x, r.y, r.width, r.height);
	}

	public final void copyFrom(Rect r)
	{
		set(r);
	}

	public final void clear()
	{
		set(0, 0, 0, 0);
	}
}
