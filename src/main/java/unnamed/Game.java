package unnamed;

/** The game-state holder under the name the canvas and the match screen use; see CricketGame. */
public class Game extends CricketGame
{
	/** Text table 39938 (headerLabels) under the names other files read it by; the canvas loads it into all. */
	public static String texts[], strings[], labels[];

	public static Game instance;

	/** The same objects as screen, panel, screenRect and boardImage, under the names other files use. */
	public static Surface graphics;

	public static Panel scrollIndicator;

	public static Rect fullScreen;

	public static Bitmap background;

	public static int selectedItem, deviceType;

	public Game()
	{
		instance = this;
	}

	public void initialize()
	{
		super.initialize();
		graphics = screen;
		scrollIndicator = panel;
		fullScreen = screenRect;
		background = boardImage;
	}

	public static void setArea(ByteUtil font, Rect rect)
	{
		setClipRect(font, rect);
	}

	public static void setClip(ByteUtil font, Rect rect)
	{
		setClipRect(font, rect);
	}

	public static void setFontAndColor(ByteUtil font, byte face, int color)
	{
		setTextColors(font, face, color);
	}

	public static void setFont(ByteUtil font, byte face)
	{
		setTextColor(font, face);
	}

	public static void setColor(ByteUtil font, int color)
	{
		setForegroundColor(font, color);
	}

	public static int getBarHeight()
	{
		return getFooterHeight();
	}

	public static void clearBackground()
	{
		drawHeader();
	}

	public static void drawSoftKeys(int left, int right, Surface target)
	{
		drawTeamLabels(left, right, false, target);
	}

	public static int pick(int low, int high)
	{
		return randomInRange(low, high);
	}

	public static int random(int low, int high)
	{
		return randomInRange(low, high);
	}

	public static int randomBetween(int low, int high)
	{
		return randomInRange(low, high);
	}

	public static int random(int bound)
	{
		return randomBelow(bound);
	}

	public static int randomInt(int bound)
	{
		return randomBelow(bound);
	}
}
