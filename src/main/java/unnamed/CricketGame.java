/*
 * Holds the shared state and startup of a cricket game's screens, plus helpers that draw the
 * footer, header and chase summary and parse text resources. initialize builds the surface, text
 * and panel helpers, loads bitmaps and four sound channels by resource number, then sets default
 * phase, team and layout values. Most fields are static, so the drawing helpers read them directly
 * and depend on initialize and loadImages having run first. Text style helpers share one
 * TextStyle, and the resource readers scan ResourceReader bytes up to a sentinel character.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Random;

public class CricketGame {
	public static int screenWidth = 240, screenHeight = 320;

	public static int phase, selectedIndex;

	public static int tickCounter;

	public boolean ready;

	public static boolean paused, transition;

	public static int[] cellValues;

	static Random random;

	public int innerMargin = 1, outerMargin = 2;

	public String statusText;

	public static Rect screenRect;

	public static Rect viewRect;

	public static Listener listener;

	public static boolean popupOpen;

	public static boolean testMode;

	public static int opponentTeam, playerTeam;

	public static int labelX, labelY, buttonX, buttonY;

	public static Surface screen;

	public static FrameTimer frameTimer;

	public Settings settings;

	public InputState keys;

	public static TextStyle textStyle;

	public static ByteUtil font;

	public static PanelStyle panelStyle;

	public static Panel panel;

	public static Renderer renderer;

	public static SoundPlayer soundPlayer;

	public static Bitmap footerImage, boardImage, titleImage, buttonImage,
			bannerImage;

	public Bitmap spriteImage;

	public static int subPhase;

	public static int selectionLimit, selectionOffset, boardWidth, textOffset,
			spareA, spareB, spareC, totalOvers;

	public static SaveManager gameTable;

	public static String[] helpTexts, headerLabels, messages, menuLabels;

	public String title, version;

	Rect touchRect;

	public static int pendingCommand = -1;

	public CricketGame() {
		screenWidth = 240;
		screenHeight = 320;
	}

	/**
	 * Order matters: textStyle is created before setupFont and panelStyle before setupPanel, since
	 * both return early while those statics are null. viewRect is created last, so computeLayout
	 * must not run before this method.
	 */
	public void initialize() {
		screen = new Surface(screenWidth, screenHeight);
		frameTimer = new FrameTimer();
		cellValues = new int[14];
		screenRect = new Rect();
		screenRect.setBounds(0, 0, screenWidth, screenHeight);
		settings = null;
		settings = new Settings();
		listener = new Listener(this);
		keys = new InputState();
		font = new ByteUtil(screenRect);
		textStyle = new TextStyle(font);
		panel = new Panel(screenRect);
		panelStyle = new PanelStyle(panel);
		random = new Random();
		soundPlayer = new SoundPlayer();
		renderer = new Renderer(this);

		footerImage = new Bitmap();
		footerImage.load(24576, null);
		loadImages();
		bannerImage = new Bitmap();
		bannerImage.load(30721, null);
		buttonImage = new Bitmap();
		buttonImage.load(30720, null);
		spriteImage = new Bitmap();
		spriteImage.load(6144, null);
		// Sound slots 0 to 3 take their resources out of numeric order, so a slot number does not
		// follow its resource number.
		ChannelManager channels = ChannelManager.getInstance();
		Channel sound0 = new Channel();
		sound0.load(19457, null);
		channels.setChannel(0, sound0);
		Channel sound1 = new Channel();
		sound1.load(19456, null);
		channels.setChannel(1, sound1);
		Channel sound2 = new Channel();
		sound2.load(19459, null);
		channels.setChannel(2, sound2);
		Channel sound3 = new Channel();
		sound3.load(19458, null);
		channels.setChannel(3, sound3);
		setupFont(font);
		setupPanel(panel);
		phase = 0;
		subPhase = 0;
		selectedIndex = -1;
		playerTeam = 7;
		opponentTeam = 0;
		selectionLimit = 7;
		selectionOffset = 0;
		totalOvers = 5;
		labelX = 20;
		labelY = 21;
		buttonX = 51;
		buttonY = 48;
		boardWidth = 228;
		textOffset = 41;
		totalOvers = 5;
		GameScreen.gameMode = 0;
		GameScreen.isAlternate = true;
		ready = false;
		paused = false;
		viewRect = new Rect();
	}

	/**
	 * The horizontal margin is the width of "WW" in the title font, mirrored on both sides. The
	 * height left after the title image, header bar, footer and one body line is rounded down to
	 * whole body lines. For example, 200 px of space with 14 px lines gives 14 rows and a 196 px
	 * view.
	 */
	public void computeLayout() {
		viewRect.x = font.textWidth("WW".getBytes(), Layout.titleFont);
		viewRect.width = screenWidth - (viewRect.x << 1);
		viewRect.height = screenHeight
				- (titleImage.height + Layout.headerBar.height + getFooterHeight() + font
						.lineHeight(Layout.bodyFont));
		// snap the visible area to whole text lines
		int rows = viewRect.height / font.lineHeight(Layout.bodyFont);
		viewRect.height = rows * font.lineHeight(Layout.bodyFont);
		// The view starts one body line below the header bar, matching the line subtracted from
		// the height above.
		viewRect.y = titleImage.height + Layout.headerBar.height + font.lineHeight(Layout.bodyFont);
	}

	/**
	 * Kinds 1 and 3 give 1 only for choice 0, kind 2 gives 1 only for choice 1, and any other kind
	 * returns -1 whatever the choice.
	 */
	public int resolveOutcome(int kind, int choice) {
		int outcome = -1;
		switch (kind) {
		case 1:
		case 3:
			if (choice == 0)
				outcome = 1;
			else
				outcome = 0;
			break;
		case 2:
			if (choice == 1)
				outcome = 1;
			else
				outcome = 0;
			break;
		}
		return outcome;
	}

	/**
	 * Only a strict gap on some side returns false, so touching edges count as overlapping: a at x
	 * 0 width 10 and b at x 10 intersect.
	 */
	public static boolean intersects(Rect a, Rect b) {
		if (b.x + b.width < a.x || b.y + b.height < a.y || a.x + a.width < b.x
				|| a.y + a.height < b.y)
			return false;
		return true;
	}

	/**
	 * Inclusive at both ends and takes the bounds in either order: (5, 2) is swapped to 2..5,
	 * giving a modulo of 4 and results 2 to 5. Uses the Random that initialize creates.
	 */
	public static int randomInRange(int low, int high) {
		if (high == low)
			return low;
		if (high < low) {
			int temp = low;
			low = high;
			high = temp;
		}
		int unused = 0;
		return Math.abs(random.nextInt()) % (high - low + 1) + low;
	}

	/**
	 * Returns 0 to bound - 1, and bound must be positive, because zero would divide by zero.
	 */
	public static int randomBelow(int bound) {
		return Math.abs(random.nextInt()) % bound;
	}

	/**
	 * The rect spans the full screen width, and its height is one line plus the wrapped height the
	 * font reports for the text from offset. Null or empty text gives a new rect with no fields
	 * set.
	 */
	public static Rect measureText(byte[] text, byte style, int offset) {
		Rect rect = new Rect();
		if (text == null || text.length == 0)
			return rect;
		int unused1 = 0;
		int unused2 = 0;
		int height = font.lineHeight(style);
		int width = font.wrappedHeight(style, text, offset);
		rect.x = 0;
		rect.width = screenWidth;
		rect.height = height + width;
		rect.y = 0;
		return rect;
	}

	public static void clearBytes(byte[] data) {
		if (data == null || data.length <= 0)
			return;
		for (int k = 0; k < data.length; k++)
			data[k] = 0;
	}

	/**
	 * Skips null arrays, indices at or past the end, equal indices and pairs whose sum is 0 or
	 * less. For example, (0, 3) swaps while (-2, 1) is skipped.
	 */
	public static void swap(int[] values, int a, int b) {
		if (values == null || a >= values.length || b >= values.length || a == b
				|| a + b <= 0)
			return;
		int temp = values[a];
		values[a] = values[b];
		values[b] = temp;
	}

	/**
	 * Copies only when src fits whole from offset, otherwise dest is left unchanged. For example,
	 * 4 bytes at offset 6 into a 10-byte array fill 6 to 9, while offset 7 copies nothing.
	 */
	public static void copyBytes(byte[] dest, byte[] src, int offset) {
		if (dest == null || src == null || dest.length < src.length
				|| offset + src.length > dest.length)
			return;
		for (int k = 0; k < src.length; k++)
			dest[offset + k] = src[k];
	}

	/**
	 * Every style helper here calls loadStyle before editing the shared textStyle and applyStyle
	 * after it, so each edit falls between those two calls. This one sets the defaults and clips
	 * to the whole screen.
	 */
	public static void setupFont(ByteUtil font) {
		if (font == null || textStyle == null)
			return;
		font.loadStyle(textStyle);
		textStyle.mode = 1;
		textStyle.anchor = 2;
		textStyle.outline = 0;
		textStyle.color = 0xff000000;
		textStyle.fontStyle = 0;
		textStyle.clip.copyFrom(screenRect);
		font.applyStyle(textStyle);
	}

	/**
	 * The panel's own font is set up first, then panel settings are read into panelStyle,
	 * overridden and written back. Item height is one pixel more than the shared font's height.
	 */
	public static void setupPanel(Panel panel) {
		if (panel == null || panelStyle == null)
			return;
		setupFont(panel.font);
		panel.reset();
		panel.readStyle(panelStyle);
		panelStyle.prevKey = -77;
		panelStyle.nextKey = -76;
		panelStyle.selectKey = -79;
		panelStyle.backKey = -78;
		panelStyle.showBorder = false;
		panelStyle.showScrollbar = false;
		panelStyle.highlightColor = 0xffff0000;
		panelStyle.textColor = 0xffffffff;
		panelStyle.padding = 4;
		panelStyle.itemHeight = font.getFontHeight() + 1;
		panelStyle.alignment = 8;
		panel.writeStyle(panelStyle);
	}

	/**
	 * Replaces any earlier touchRect with a one-pixel-wide rect at the point, as tall as a line of
	 * text.
	 */
	public void setTouchPoint(int x, int y) {
		touchRect = new Rect();
		touchRect.x = x;
		touchRect.y = y;
		touchRect.width = 1;
		touchRect.height = font.getFontHeight();
	}

	public static void setClipRect(ByteUtil font, Rect rect) {
		if (font == null)
			return;
		font.loadStyle(textStyle);
		textStyle.clip.copyFrom(rect);
		font.applyStyle(textStyle);
	}

	/**
	 * Returns its first argument and ignores the second.
	 */
	static int passThrough(int first, int second) {
		return first;
	}

	public static void setTextColor(ByteUtil font, int color) {
		if (font == null)
			return;
		font.loadStyle(textStyle);
		textStyle.fontStyle = color;
		font.applyStyle(textStyle);
	}

	/**
	 * fontStyle takes primary and color takes secondary. Callers in this class pass a font index
	 * such as Layout.bodyFont as primary.
	 */
	public static void setTextColors(ByteUtil font, int primary, int secondary) {
		if (font == null)
			return;
		int passed = passThrough(primary, secondary);
		font.loadStyle(textStyle);
		textStyle.fontStyle = passed;
		textStyle.color = secondary;
		font.applyStyle(textStyle);
	}

	/**
	 * Same as setTextColors, but also sets the anchor from style.
	 */
	public static void setTextStyle(ByteUtil font, int primary, int secondary,
			byte style) {
		if (font == null)
			return;
		int passed = passThrough(primary, secondary);
		font.loadStyle(textStyle);
		textStyle.fontStyle = passed;
		textStyle.color = secondary;
		textStyle.anchor = style;
		font.applyStyle(textStyle);
	}

	public static void setForegroundColor(ByteUtil font, int color) {
		if (font == null)
			return;
		font.loadStyle(textStyle);
		textStyle.color = color;
		font.applyStyle(textStyle);
	}

	/**
	 * Needs footerImage, which initialize loads.
	 */
	public static int getFooterHeight() {
		return footerImage.getHeight();
	}

	/**
	 * An index of -1, or a null label, skips that side. Footer copies go to the static screen at
	 * the bottom corners while the labels go to target, and the flag argument is not read. Text y
	 * uses (footer + font height) >> 1, so a 30 px footer and a 14 px font put y at screenHeight -
	 * 22. The labels sit one eighth of the footer width in from each edge.
	 */
	public static void drawTeamLabels(int leftIndex, int rightIndex, boolean flag,
			Surface target) {
		setClipRect(font, screenRect);
		setTextColors(font, 0, 0xffffffff);
		int height = footerImage.getHeight();
		int textY = screenHeight - (height + font.getFontHeight() >> 1);
		int labelOffset = footerImage.width >> 3;
		if (leftIndex != -1 && headerLabels[leftIndex] != null) {
			screen.drawRegion(footerImage, 0, screenHeight - footerImage.getHeight(), 0,
					0, footerImage.getWidth(), footerImage.getHeight(), 1, 1);
			font.drawText(target, labelOffset, textY,
					headerLabels[leftIndex].getBytes(), 0, 8);
		}
		if (rightIndex != -1 && headerLabels[rightIndex] != null) {
			screen.drawRegion(footerImage, screenWidth - footerImage.getWidth(),
					screenHeight - footerImage.getHeight(), 0, 0,
					footerImage.getWidth(), footerImage.getHeight(), 0, 1);
			font.drawText(target, -labelOffset, textY,
					headerLabels[rightIndex].getBytes(), 0, 16);
		}
	}

	/**
	 * Each bitmap loads only while its field is still null, so repeat calls reload nothing.
	 * ResourceReader.cleanup runs on every call.
	 */
	public static void loadImages() {
		if (boardImage == null) {
			boardImage = new Bitmap();
			boardImage.load(47104, null);
		}
		if (titleImage == null) {
			titleImage = new Bitmap();
			titleImage.load(47105, null);
		}
		ResourceReader.cleanup();
	}

	/**
	 * Draws nothing unless popupOpen is set. Runs required is target + 1 - runs, so a target of
	 * 120 with 100 scored needs 21. Balls remaining is ballsPerOver * (totalOvers - overs) -
	 * balls: 6 per over, 5 overs, and 2 overs 3 balls bowled leave 15.
	 */
	public static void drawScoreboard() {
		if (!popupOpen)
			return;
		int runsRequired = GameScreen.game.innings.target + 1
				- GameScreen.game.innings.getRuns();
		String runsRequiredText = new StringBuffer("RUNS REQUIRED: ").append(
				runsRequired).toString();
		int ballsRemaining = GameScreen.game.innings.ballsPerOver
				* (totalOvers - GameScreen.game.innings.overs - 1)
				+ GameScreen.game.innings.ballsPerOver - GameScreen.game.innings.balls;
		String ballsRemainingText = new StringBuffer("BALLS REMAINING: ")
				.append(ballsRemaining).toString();
		int wicketsInHand = 10 - GameScreen.game.innings.getWickets();
		String wicketsText = new StringBuffer("WICKETS IN HAND: ").append(
				wicketsInHand).toString();
		int runs = GameScreen.game.innings.getRuns();
		int ballsBowled = GameScreen.game.innings.overs * GameScreen.game.innings.ballsPerOver
				+ GameScreen.game.innings.balls;
		int unusedA = 0;
		int runRateWhole = 0;
		int runRateFraction = 0;
		// rates are kept as hundredths to avoid floating point
		if (ballsBowled > 0) {
			// Runs per over times 100, truncated: 45 off 27 balls at 6 per over gives 1000, shown
			// as 10.00, and 33 off 20 gives 990, shown as 9.90. With no balls bowled it stays
			// 0.00.
			int scaledRate = runs * 100 * GameScreen.game.innings.ballsPerOver / ballsBowled;
			runRateWhole = scaledRate / 100;
			runRateFraction = scaledRate % 100;
		}
		String currentRateText = new StringBuffer("CURRENT RUN RATE: ").append(
				runRateWhole).append(".").append(runRateFraction < 10 ? "0" : "")
				.append(runRateFraction).toString();
		int requiredRate = 0;
		int requiredWhole = 0;
		int requiredFraction = 0;
		if (ballsRemaining > 0) {
			// Same scaling for the required rate, so 21 needed off 15 balls gives 840, shown as
			// 8.40. When no balls remain it shows 0.00.
			int requiredScaled = runsRequired * 100 * GameScreen.game.innings.ballsPerOver
					/ ballsRemaining;
			requiredWhole = requiredScaled / 100;
			requiredFraction = requiredScaled % 100;
		}
		String requiredRateText = new StringBuffer("REQUIRED RUN RATE: ")
				.append(requiredWhole).append(".")
				.append(requiredFraction < 10 ? "0" : "").append(requiredFraction)
				.toString();
		String toWin = "TO WIN";
		String[] lines = { runsRequiredText, ballsRemainingText, wicketsText,
				currentRateText, requiredRateText };
		int padding = 2;
		// Five body lines plus six 2 px gaps: above the first line, between each pair of lines and
		// below the last.
		int totalHeight = font.lineHeight(Layout.bodyFont) * lines.length + padding
				* (lines.length + 1);
		// The panel sits above overlayRect by the text height, the header bar and half a body
		// line, then moves down 3 px.
		int panelTop = GameScreen.overlayRect.y - totalHeight - Layout.headerBar.height
				- (font.lineHeight(Layout.bodyFont) >> 1) + 3;
		screen.drawRegion(Layout.headerBar, 0, panelTop, 0, 0, Layout.headerBar.width, Layout.headerBar.height, 0, 1);
		setTextColors(font, Layout.titleFont, 0xffffffff);
		font.drawText(screen, Layout.titleX,
				panelTop + (Layout.headerBar.height - font.lineHeight(Layout.titleFont) >> 1),
				toWin.getBytes(), 0, 8);
		// The board starts below the header bar, and its height is chosen so it ends at the top of
		// the footer.
		screen.drawRegion(boardImage,
				screenWidth - boardImage.width >> 1,
				panelTop + Layout.headerBar.height,
				0,
				0,
				boardImage.width,
				screenHeight - (Layout.headerBar.height + getFooterHeight()) - panelTop, 0, 0);
		setTextColors(font, Layout.bodyFont, 0xffffffff);
		int lineStep = padding + font.lineHeight(Layout.bodyFont);
		int textX = 5;
		for (int line = 0; line < lines.length; line++) {
			int lineY = panelTop + Layout.headerBar.height + padding + lineStep * line;
			font.drawText(screen, textX, lineY, lines[line].getBytes(), 0, 8);
		}
	}

	/**
	 * The board is centred at the bottom and the title at the top. The header bar is drawn at
	 * Layout.titleY only when titleY is positive.
	 */
	public static void drawHeader() {
		int boardX = screenWidth - boardImage.width >> 1;
		int boardY = screenHeight - boardImage.height;
		screen.drawRegion(boardImage, boardX, boardY, 0, 0, boardImage.width,
				boardImage.height, 0, 0);
		int titleX = screenWidth - titleImage.width >> 1;
		screen.drawRegion(titleImage, titleX, 0, 0, 0, titleImage.width,
				titleImage.height, 0, 1);
		if (Layout.titleY > 0)
			screen.drawRegion(Layout.headerBar, 0, Layout.titleY, 0, 0, Layout.headerBar.width, Layout.headerBar.height, 0, 1);
	}

	// Entries end at CR/LF, '~' stands for a line break inside an entry and
	// '#' ends the data.
	public void readStrings(int resource, String[] lines) {
		int unused = 0;
		int index = 0;
		byte[] bytes = ResourceReader.read(resource);
		ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
		char c = (char) stream.read();
		while (c != '#') {
			// Entries fill consecutive slots from 0, so lines needs a slot for every entry. Each
			// '~' is stored as '\n'.
			lines[index] = "";
			while (c != '\n' && c != '\r') {
				if (c == '~') {
					String current = lines[index];
					lines[index] = new StringBuffer(String.valueOf(current))
							.append('\n').toString();
				} else {
					String current = lines[index];
					lines[index] = new StringBuffer(String.valueOf(current))
							.append(c).toString();
				}
				c = (char) stream.read();
			}
			// Up to two break characters are consumed after an entry, so a CRLF pair ends one
			// entry rather than creating an empty one.
			c = (char) stream.read();
			if (c == '\n' || c == '\r')
				c = (char) stream.read();
			index++;
		}
		Object unusedObject = null;
	}

	// Values are comma-terminated and the data ends at '$'; only the row
	// matching rowFilter (or every row for -1) keeps its text.
	public int[][] readIntGrid(int index, int columns, int rowFilter) {
		int[][] placeholder = (int[][]) null;
		int commas = 0;
		int row = 0;
		StringBuffer buffer = new StringBuffer();
		byte[] bytes = ResourceReader.read(index);
		ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
		// The first pass counts commas to size the grid: 12 commas with 4 columns give 3 rows. The
		// resource is then read again for the values.
		for (char c = (char) stream.read(); c != '$'; c = (char) stream.read())
			if (c == ',')
				commas++;
		int[][] grid = new int[commas / columns][columns];
		byte[] bytes2 = ResourceReader.read(index);
		ByteArrayInputStream stream2 = new ByteArrayInputStream(bytes2);
		char c = (char) stream2.read();
		int col = 0;
		while (c != '$') {
			if (c == ',') {
				grid[row][col] = NumberUtil
						.parseInt(buffer.toString().trim(), 0);
				buffer.delete(0, buffer.length());
				if (++col == columns) {
					col = 0;
					row++;
				}
			} else {
				// Characters of other rows are dropped, but their commas still advance the column
				// and row counters.
				if (rowFilter == row || rowFilter == -1)
					buffer.append(c);
			}
			c = (char) stream2.read();
		}
		Object unusedObject = null;
		return grid;
	}

	public int countLines(int index) {
		int count = 0;
		int unused = 0;
		byte[] bytes = ResourceReader.read(index);
		ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
		// Counts both '\n' and '~' before '#', so "a~b\nc\n#" gives 3. A lone '\r' is not counted.
		for (int value = stream.read(); (char) value != '#'; value = stream
				.read())
			if ((char) value == '\n' || (char) value == '~')
				count++;
		Object unusedObject = null;
		return count;
	}

	/**
	 * Each byte is widened to a char on its own, with no charset decoding. Bytes above 127
	 * sign-extend to chars from U+FF80 up.
	 */
	public static String bytesToString(byte[] bytes) {
		String result = "";
		for (int k = 0; k < bytes.length; k++)
			result = new StringBuffer(String.valueOf(result)).append(
					(char) bytes[k]).toString();
		return result;
	}
}
