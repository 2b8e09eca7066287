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

	/** Font faces of the soft-key labels and of a prompt; the setters after them choose the face. */
	public static byte softKeyStyle, fontStyle;

	/** More of the same objects under the names the match screen uses. */
	public static Surface canvas;

	public static Panel gauge, imageLoader, textBox, scrollPanel, softKeys;

	public static ByteUtil mainLayer, statsPanel;

	public static TextStyle style, imageParams, textState;

	public static PanelStyle loadOptions, textFlow;

	public static Rect screenBounds, fullClip, backImage;

	public static Listener squads, sheets, rosters, lineup, teams;

	public static int battingOrder[], order[];

	public static FrameTimer timer, view;

	public static InputState player, input, keyState, feedback;

	public static Renderer history, challenge, session;

	public static SaveManager storage;

	public static Progress league, stats;

	/** The flag strips (bannerImage) and the title image. */
	public static Bitmap flagsImage, sprites, sheet, headerSprite;

	/** spriteImage: the plate drawn behind the match intro, the message box and the result table. */
	public Bitmap splash, messageBackground, resultPanel;

	/** The screen size, which does not change once started. */
	public static int width, height;

	/** Text table 39939 while the match screen shows a page of it. */
	public static String extraStrings[];

	/** The sides in batting order, set at the toss. */
	public static int battingTeam, fieldingTeam;

	/** The first-innings pick of the match award (team, player), kept with a saved match. */
	public static int firstPickTeam, firstPickPlayer;

	/** The field setting, kept with a saved match. */
	public static int fieldSetting;

	/** Set once the player's team is out of the tournament: the other fixtures are watched. */
	public static boolean tournament;

	/** Cleared when the pause menu opens; the award screens draw the field behind them while set. */
	public static boolean inGame;

	public static int scoreHome, scoreAway;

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
		canvas = screen;
		gauge = imageLoader = textBox = scrollPanel = softKeys = panel;
		mainLayer = statsPanel = font;
		style = imageParams = textState = textStyle;
		loadOptions = textFlow = Display.textStyle = panelStyle;
		screenBounds = fullClip = backImage = screenRect;
		squads = sheets = rosters = lineup = teams = listener;
		battingOrder = order = cellValues;
		timer = view = frameTimer;
		player = input = keyState = feedback = keys;
		history = challenge = session = renderer;
		storage = SaveManager.getInstance();
		league = stats = soundPlayer;
		flagsImage = sprites = sheet = bannerImage;
		headerSprite = titleImage;
		splash = messageBackground = resultPanel = spriteImage;
		width = screenWidth;
		height = screenHeight;
	}

	public static void applyClip(ByteUtil font, Rect rect)
	{
		setClipRect(font, rect);
	}

	public static void setTextBounds(ByteUtil font, Rect rect)
	{
		setClipRect(font, rect);
	}

	public static void setTint(ByteUtil font, Rect rect)
	{
		setClipRect(font, rect);
	}

	public static void attachLayer(ByteUtil font)
	{
		setupFont(font);
	}

	public static void resetFont(ByteUtil font)
	{
		setupFont(font);
	}

	public static void resetPanel(ByteUtil font)
	{
		setupFont(font);
	}

	public static void attachTextBox(Panel panel)
	{
		setupPanel(panel);
	}

	public static void resetTextBox(Panel panel)
	{
		setupPanel(panel);
	}

	public static void resetPanel(Panel panel)
	{
		setupPanel(panel);
	}

	public static void setFont(ByteUtil font, int face, int color)
	{
		setTextColors(font, face, color);
	}

	public static void setFontColor(ByteUtil font, int face, int color)
	{
		setTextColors(font, face, color);
	}

	public static void applyStyle(ByteUtil font, int face, int color)
	{
		setTextColors(font, face, color);
	}

	public static void applyStyle(ByteUtil font, int face)
	{
		setTextColor(font, face);
	}

	public static void applyLayout(ByteUtil font, int face, int color)
	{
		setTextColors(font, face, color);
	}

	public static void setTextStyle(ByteUtil font, int face, int color)
	{
		setTextColors(font, face, color);
	}

	public static void setLayout(ByteUtil font, int face, int color, byte anchor)
	{
		setTextStyle(font, face, color, anchor);
	}

	/** The height of the soft-key bar, under the names the match screen uses. */
	public static int softKeyHeight()
	{
		return getFooterHeight();
	}

	public static int bottomInset()
	{
		return getFooterHeight();
	}

	public static int fontHeight()
	{
		return getFooterHeight();
	}

	public static int lineHeight()
	{
		return getFooterHeight();
	}

	public static int margin()
	{
		return getFooterHeight();
	}

	public static void clearScreen()
	{
		drawHeader();
	}

	public static void clearCanvas()
	{
		drawHeader();
	}

	public static void beginPaint()
	{
		drawHeader();
	}

	public static void beginFrame()
	{
		drawScoreboard();
	}

	public static void blit(int left, int right, Surface target)
	{
		drawSoftKeys(left, right, target);
	}

	public static void copyInto(byte[] dest, byte[] src, int offset)
	{
		copyBytes(dest, src, offset);
	}

	public static void copyText(byte[] dest, byte[] src, int offset)
	{
		copyBytes(dest, src, offset);
	}

	public static void clearText(byte[] data)
	{
		clearBytes(data);
	}

	public static void setTitle(byte[] data)
	{
		clearBytes(data);
	}

	public static String toText(byte[] bytes)
	{
		return bytesToString(bytes);
	}

	public static int countStrings(int resource)
	{
		return instance.countLines(resource);
	}

	public static void loadStrings(int resource, String[] lines)
	{
		instance.readStrings(resource, lines);
	}

	public int sheetFor(int kind, int choice)
	{
		return resolveOutcome(kind, choice);
	}

	public static int teamIndex(int kind, int choice)
	{
		return instance.resolveOutcome(kind, choice);
	}

	public int getResult(int kind, int choice)
	{
		return resolveOutcome(kind, choice);
	}

	/** Clips the font to the area and sets its face. */
	public static void applyFont(ByteUtil font, Rect area, byte face)
	{
		setClipRect(font, area);
		setTextColor(font, face);
	}

	/** Lays the font's text out over the backdrop image, centred on the screen. */
	public static void attachBackground(ByteUtil font, Bitmap image)
	{
		Rect box = new Rect();
		box.set(screenWidth - image.width >> 1, screenHeight - image.height >> 1, image.width, image.height);
		setClipRect(font, box);
	}

	public static int indexOf(int kind, int choice)
	{
		return instance.resolveOutcome(kind, choice);
	}

	public void setViewport(int x, int y)
	{
		setTouchPoint(x, y);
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
