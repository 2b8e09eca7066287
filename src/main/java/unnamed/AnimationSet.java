package unnamed;

/**
 * The program's animation set: a TileMap (ImageSet and AnimSprite are its other names) with
 * the names its callers use for TileMap's members. Its sheets are Bitmaps drawn with a source
 * offset into the holder's screen, so cells are not cut into images.
 */
public class AnimationSet extends TileMap
{
	/** The game is the holder, whose screen the frames are drawn into. */
	public AnimationSet(Game game)
	{
		disableSplitting();
	}

	// Loading: a map and its sheet; a list of sheets and then the map; the sheet again after suspend().

	public final void load(int map, int image)
	{
		setFrameIndexAndLoad(map, image);
	}

	public final void load(IntArrayHolder images)
	{
		loadFrames(images);
	}

	public final void resume(int image)
	{
		setFrameIndex(image);
	}

	public final void suspend()
	{
		releaseFrames();
	}

	public final void release()
	{
		clear();
	}

	public final boolean isReady()
	{
		return isLoaded();
	}

	public final boolean hasFrames()
	{
		return isLoaded();
	}

	public final boolean hasFrames(int a)
	{
		return getCellCount(a) > 0;
	}

	public final boolean isInvalid(int a)
	{
		return isInvalidState(a);
	}

	public final boolean isVisible()
	{
		return visible;
	}

	// Starting animation a at frame f and position x, y.

	public final void play(int a, int f, int x, int y)
	{
		setState(a, f, x, y);
	}

	public final void moveTo(int a, int f, int x, int y)
	{
		setState(a, f, x, y);
	}

	public final void place(int a, int f, int x, int y)
	{
		setState(a, f, x, y);
	}

	public final void restart(int a, int f, int x, int y)
	{
		setState(a, f, x, y);
	}

	public final void setPosition(int a, int f, int x, int y)
	{
		setState(a, f, x, y);
	}

	public final void play(int a, int f, int x, int y, byte mode)
	{
		setStateAnimated(a, f, x, y, mode);
	}

	public final void place(int a, int f, int x, int y, byte mode)
	{
		setStateAnimated(a, f, x, y, mode);
	}

	public final void setPosition(int a, int f, int x, int y, byte mode)
	{
		setStateAnimated(a, f, x, y, mode);
	}

	public final void setTransform(int a, byte flags)
	{
		setFlags(a, flags);
	}

	// Position.

	public final void setPosition(int a, int x, int y)
	{
		setOffset(a, x, y);
	}

	public final void moveTo(int a, int x, int y)
	{
		setOffset(a, x, y);
	}

	public final Point2 getPos(int a)
	{
		return getPosition(a);
	}

	public final Point2 slot(int a)
	{
		return getPosition(a);
	}

	public final Point2 getPoint(int a)
	{
		return getPosition(a);
	}

	public final void setPos(int a, Point p)
	{
		setPosition(a, p);
	}

	// Time and drawing.

	public final boolean update(long ms, int a)
	{
		return advance(ms, a);
	}

	public final boolean tick(long ms, int a)
	{
		return advance(ms, a);
	}

	public final void draw(int a)
	{
		drawState(a);
	}

	/** Starts animation a again at frame f where it stands. */
	public final void setFrame(int a, int f)
	{
		Point2 p = getPosition(a);
		setState(a, f, p.x, p.y);
	}

	// Frames and bounds.

	public final byte getFrame(int a)
	{
		return getCurrentCell(a);
	}

	public final byte frameIndex(int a)
	{
		return getCurrentCell(a);
	}

	public final byte getFrameIndex(int a)
	{
		return getCurrentCell(a);
	}

	public final int getEndFrame(int a)
	{
		return getLastCell(a);
	}

	public final Box getFrameBounds(int a, int f)
	{
		return getCellBounds(a, f);
	}

	public final Box frameRect(int a, int f)
	{
		return getCellBounds(a, f);
	}

	public final Box getFrameRect(int a, int f)
	{
		return getCellBounds(a, f);
	}

	public final Box getRect(int a, int f)
	{
		return getCellBounds(a, f);
	}

	public final Box frame(int a, int f)
	{
		return getCellBounds(a, f);
	}

	public final Box getBounds(int a)
	{
		return getSequenceBounds(a);
	}

	public final Box layerRect(int a)
	{
		return getSequenceBounds(a);
	}
}
