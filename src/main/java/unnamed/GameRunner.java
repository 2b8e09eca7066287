/*
 * Runs the game's screens. It owns the shared rendering objects, keeps global settings and menu
 * state in static fields, and routes each frame update and key press to one of three screens
 * (splash, menu, match), chosen by the static screenId. The constructor fixes a 240 by 320 screen.
 * initialize then builds the painters, tile fonts and string table from resources, and
 * switchScreen changes screens by hiding and leaving the old one before creating and showing the
 * new one. The splash screen's stage machine runs inline in updateScreen and handleKey, while the
 * menu and match screens get calls passed on to their own objects. Static helpers cover random
 * numbers, box overlap, message measuring, array utilities, painter tweaks through one shared
 * PaintState, lazy resource loading, palettes and per-level byte tables.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class GameRunner
{
    /**
     * Screen ids kept in screenId and passed to switchScreen. Every switch in this class ignores
     * other values, so with screenId at -1 nothing is updated, drawn or given keys.
     */
    public static final int SPLASH = 0;
    public static final int MENU = 1;
    public static final int GAME = 2;

    /**
     * Whole-screen painter, created in initialize at the size the constructor set; the splash
     * stages fill it and draw onto it.
     */
    public static Painter screen;
    /**
     * Ticked by the splash stages to measure stage time, and reset by every hideScreen and
     * showScreen so a screen change does not count as elapsed time.
     */
    public static GameTimer timer;
    
    public Settings settings;
    public static TextRenderer textRenderer;
    public static PaintState paintState;
    public static ViewRenderer viewRenderer;
    public static ButtonStyle buttonStyle;
    
    /**
     * Set to -1 by initialize, so the first switchScreen to any of the three ids differs from it
     * and goes through.
     */
    public static int screenId;

    /**
     * The splash and menu screens are released by leaveScreen and rebuilt by switchScreen when
     * needed. gameScreen is created in initialize and is only hidden when left, so match objects
     * survive a trip to the menu.
     */
    private StageManager introScreen;
    private CricketGame2 optionsScreen;
    public CricketGame gameScreen;
    
    public static SaveData saveData;
    public static Frame spriteBuffer;
    public static Frame backBuffer;
    public static Frame cursorBuffer;

    public String message;
    public String title;

    /**
     * These starting values are replaced by the constructor with 240 by 320 before initialize
     * sizes the painter and viewport from them.
     */
    public static int screenWidth = 176;
    public static int screenHeight = 204;
    public static int[] palette;

    public static int currentStage;
    public static int currentSlot;
    public static int overs;
    public static int maxSlots;
    public static int slotOffset;
    public static int soundLevel;
    public static int cursorX;
    public static int cursorY;

    /**
     * Set to 15 by initialize, to 14 when the splash sound prompt is accepted and to 15 when it is
     * declined.
     */
    public static int menuState;
    public static int menuLimit;

    /**
     * Whole-screen box used as the default clip by initPainter and reapplied by
     * drawTopAndBottomText.
     */
    public static Box viewport;
    private static Random random;

    /**
     * Read by showScreen when a new match starts, both for the overs count and to store and apply
     * the chosen setup.
     */
    public static GameSave levels;
    /**
     * Filled from one resource by initialize. The splash screen reads entries 3, 4 and 21 from it.
     */
    public static String[] texts;

    public static int menuCursor;
    /**
     * Stays -1 until a choice is made. showScreen uses it as an index into levels.data.entries
     * when a new match starts, so it must hold a valid entry by then.
     */
    public static int selectedLevel;

    /**
     * When true as the match screen is shown, showScreen starts a new match instead of resuming,
     * then sets it back to false.
     */
    public boolean needsRedraw;
    public static boolean gameOver;

    /**
     * True only while switchScreen runs. updateScreen and handleKey do nothing while it is set, so
     * no frame or key reaches a half-built screen.
     */
    public static boolean switching;
    /**
     * Set when a screen other than the match is hidden or shown with suspend. While set,
     * hideScreen and showScreen skip the per-screen work, and showScreen clears it at its end.
     */
    public static boolean suspended;
    
    public static Graphics graphics = null;
        
    public static RecordStore recordStore;
    
    
    /**
     * Fixes the screen size in the static fields before initialize reads them. No screen objects
     * exist until initialize or switchScreen creates them.
     */
    public GameRunner() {
        screenWidth = 240;
        screenHeight = 320;
        this.introScreen = null;
        this.optionsScreen = null;
        this.gameScreen = null;
    }
    
    /**
     * Must run before the other methods. It creates the painter, timer, viewport, shared
     * PaintState, ButtonStyle, tile fonts and string table that the helpers and screens read.
     * Order matters: the viewport comes before the renderers built on it. paintState and
     * buttonStyle must exist before initPainter and initViewRenderer, which return early when
     * either is null.
     */
    public final void initialize()
    {
        // -1 matches no screen id, so updates and keys are ignored until the first switchScreen.
        screenId = -1;
        switching = false;

        screen = new Painter(screenWidth, screenHeight);
        timer = new GameTimer();

        palette = new int[14];

        viewport = new Box();
        viewport.setBounds(0, 0, screenWidth, screenHeight);
        this.settings = new Settings();

        textRenderer = new TextRenderer(viewport);

        paintState = new PaintState();
        viewRenderer = new ViewRenderer(viewport);

        buttonStyle = new ButtonStyle();
        random = new Random();

        backBuffer = new Frame();
        backBuffer.load(9216);

        // measureMessage uses a font byte as an index into TileBank.tiles, so slots 0 to 2 filled
        // here are the fonts it can measure. Slots 0 and 1 load the same resource.
        new TileBank();
        Tile tile = new Tile();

        tile.load(5120);
        TileBank.set(0, tile);

        tile = new Tile();
        tile.load(5120);
        TileBank.set(1, tile);

        Renderer.clearCache();
        tile = new Tile();

        tile.load(5121);
        TileBank.set(2, tile);
        Renderer.clearCache();


        // initViewRenderer reads textRenderer.getHeight for the button item height, so
        // textRenderer must be set up first, as it is above.
        initPainter(textRenderer);
        initViewRenderer(viewRenderer);
        menuCursor = 0;
        selectedLevel = -1;        
        // Starting values for match setup. showScreen later copies currentStage and currentSlot
        // into the record store and uses them in start and finish checks.
        currentStage = 7;
        currentSlot = 0;
        maxSlots = 7;
        slotOffset = 0;
        overs = 5;
        soundLevel = 0;
        menuState = 15;
        menuLimit = 16;
        needsRedraw = false;
        gameOver = false;
        suspended = false;

        // loadStrings writes one entry per resource line with no bound check, so this array must
        // have at least as many slots as the resource has lines.
        texts = new String[74];
        loadStrings(6144, texts);
        // Built here rather than on first switch, because the splash screen loads message strings
        // into gameScreen.messages before the menu is reached.
        this.gameScreen = new CricketGame();
        
    }

    

    /**
     * Edges are inclusive, so boxes that only touch count as overlapping. With r1 at x 0 and width
     * 10 and r2 at x 10, r1.x + r1.width = 10 >= 10 holds for the x axis.
     */
    public static boolean intersects(Box r1, Box r2)
    {
        if (((r2.x + r2.width) >= r1.x) &&
            ((r2.y + r2.height) >= r1.y) &&
            ((r1.x + r1.width) >= r2.x) &&
            ((r1.y + r1.height) >= r2.y))
            return true;
        else
            return false;
    }

    /**
     * The bounds are inclusive and swapped when given in reverse. For min 3 and max 7, the value
     * taken modulo 5 gives 0 to 4, and adding min gives 3 to 7. Equal bounds return min without
     * drawing a number.
     */
    public static int randomRange(int min, int max)
    {
        if (max == min) return min;
        if (max < min) {
            int t = min; min = max; max = t;
        }
        return Math.abs(random.nextInt()) % (max - min + 1) + min;
    }
    
    /**
     * Returns 0 to max - 1. max must be positive, since a zero divisor throws ArithmeticException
     * from the % operator.
     */
    public static int randomBelow(int max)
    {
        return Math.abs(random.nextInt()) % max;
    }
    
    /**
     * Returns a full-width box at 0,0 whose height fits the encoded text. The height is the font
     * height h plus the summed height of each line, walking the control bytes so the spacing and
     * font changes are counted. A null or empty text returns a new Box with no fields set here.
     */
    public static Box measureMessage(byte[] text, byte font, int extraLineHeight)
    {
        Box b = new Box();
        
        if ((text != null) && (text.length != 0))
        {
            int h = TextRenderer.getFontHeight(font);
            // The font byte selects the starting tile from the tile bank, and its height is the
            // first line's height. With no tile in that slot, only the font height is counted.
            Tile tile = TileBank.tiles[font];
            int len = text.length;
            int textHeight;

            if ((tile != null) && (len > 0))
            {
                // sh collects extra spacing from code 11, lines collects the heights of finished
                // lines, and lh holds the tallest tile height seen on the current line.
                int sh = 0;
                int lines = 0;
                short lh = tile.height;
                // control codes: 10 = new line, 11 = extra spacing, 12 = font switch
                for (int i = 0; i < len; i++)
                {
                    switch (text[i] & 255)
                    {
                        // Codes 1 and 2 are followed by five argument bytes that the loop skips,
                        // together with its own increment; code 7 is followed by two.
                        case 1:
                        case 2:
                            i += 5;
                            break;
                        case 7:
                            i += 2;
                            break;
                        case 10:
                            // A finished line adds its tallest height plus extraLineHeight, and
                            // the next line starts again at the current tile's height.
                            lines += extraLineHeight + lh;
                            lh = tile.height;
                            break;
                        case 11:
                            lh = tile.height;
                            // The byte after code 11 is read as an unsigned amount of extra
                            // pixels.
                            sh += text[i + 1] & 255;
                            i += 2;
                            break;
                        case 12:
                            // The byte after code 12 selects a new tile from the bank. That tile
                            // stays in use for later lines, and the current line keeps the larger
                            // of the old and new heights.
                            tile = TileBank.tiles[(text[i + 1] & 255)];
                            lh = (lh > tile.height ? lh : tile.height);
                            i += 2;
                            break;
                    }
                }
                // The last line has no newline after it, so its lh is added here. Example: tile
                // height 10, extraLineHeight 2 and one newline give lines = 12 and lh = 10, so
                // with no spacing textHeight is 22 and the box height is h + 22.
                textHeight = sh + lines + lh;
            }
            else
            {
                textHeight = 0;
            }
            b.x = 0;
            b.width = screenWidth;
            b.height = h + textHeight;
            b.y = 0;
        }
        return b;
    }
    
    /**
     * Nulls every entry so the strings can be collected, and returns null for any input. A caller
     * can write arr = clearStrings(arr) to drop the array reference too.
     */
    public static String[] clearStrings(String[] texts)
    {
        int i;

        if (texts != null)
        {
            for (i = texts.length - 1; i >= 0; i--)
                texts[i] = null;
            return null;
        }
        return texts;
    }
    
    /**
     * Zeroes the array in place. A null or empty array is left as it is.
     */
    public static void clearBytes(byte[] data)
    {
        if ((data != null) && (data.length > 0))
            for (int i = 0; i < data.length; data[i] = 0, i++);
    }

    /**
     * Swaps two entries only when the array is non-null, both indices are below its length, they
     * differ and their sum is positive. Otherwise it does nothing.
     */
    public static void swapInts(int[] intArr, int iA, int iB)
    {
        if ((intArr != null) &&
            (iA < intArr.length) &&
            (iB < intArr.length) &&
            (iA != iB) &&
            (iA + iB > 0))
        {
            int t = intArr[iA];
            intArr[iA] = intArr[iB];
            intArr[iB] = t;
        }
    }

    /**
     * Copies all of source into destination from startIndex, or copies nothing if it would not
     * fit. With destination length 10 and source length 4, startIndex 6 fills 6 to 9, but
     * startIndex 7 is rejected because 7 + 4 > 10.
     */
    public static void copyBytes(byte[] destination, byte[] source, int startIndex)
    {
        if ((destination != null) &&
            (source != null) &&
            (destination.length >= source.length) &&
            (startIndex + source.length <= destination.length))
        {
            for (int i = 0; i < source.length; i++)
                destination[(startIndex + i)] = source[i];
        }
    }

    /**
     * Reads the painter's current state into the shared paintState, overwrites the style, width,
     * alpha, colour, offset and clip, then writes it back. Every paint helper below reuses that
     * one static PaintState, so each call replaces what the previous call captured.
     */
    public static void initPainter(TextRenderer painter)
    {
        if ((painter != null) && (paintState != null))
        {
            painter.saveState(paintState);
            
            paintState.style = 1;
            paintState.width = 2;
            paintState.alpha = 0;
            paintState.color = -16777216;
            paintState.offsetX = 0;
            paintState.clip.copyFrom(viewport);

            painter.applyState(paintState);
        }
    }
 
    /**
     * Sets up the view renderer's inner text renderer with the same defaults, resets it, then
     * applies fixed button colours, spacing and radius through the shared ButtonStyle using the
     * same save, edit and apply pattern.
     */
    public static void initViewRenderer(ViewRenderer vrenderer)
    {
        if ((vrenderer != null) && (buttonStyle != null))
        {
            initPainter(vrenderer.renderer);
            vrenderer.reset();
            vrenderer.saveStyle(buttonStyle);

            buttonStyle.topColor = -77;
            buttonStyle.bottomColor = -76;
            buttonStyle.leftColor = -79;
            buttonStyle.rightColor = -78;
            buttonStyle.rounded = false;
            buttonStyle.shadow = false;
            buttonStyle.textColor = -65536;
            buttonStyle.margin = 0;
            buttonStyle.radius = 4;
            // One pixel taller than the main text renderer's height, so textRenderer must already
            // exist.
            buttonStyle.itemHeight = textRenderer.getHeight() + 1;
            buttonStyle.spacing = 8;
            vrenderer.applyStyle(buttonStyle);
        }
    }

    /**
     * Unlike initPainter, this checks only the painter, so paintState must already be created by
     * initialize. Only the clip changes; the other fields keep the values the painter held.
     */
    public static void setClipRect(TextRenderer painter, Box rect)
    {
        if (painter != null)
        {
            painter.saveState(paintState);
            
            paintState.clip.copyFrom(rect);

            painter.applyState(paintState);
        }
    }
    
    /**
     * Zeroes only the horizontal offset and keeps the other saved fields.
     */
    public static void clearPaintOffset(TextRenderer painter)
    {
        if (painter != null)
        {
            painter.saveState(paintState);

            paintState.offsetX = 0;

            painter.applyState(paintState);
        }
    }

    /**
     * Sets the offset and colour together in a single save and apply round trip.
     */
    public static void setPaintOffsetAndColor(TextRenderer painter, int offset, int color)
    {
        if (painter != null)
        {
            painter.saveState(paintState);

            paintState.offsetX = offset;
            paintState.color = color;

            painter.applyState(paintState);
        }
    }

    /**
     * Restores offset 0, colour -1 and width 2 and keeps the style, alpha and clip.
     */
    public static void resetPaint(TextRenderer painter)
    {
        if (painter != null)
        {
            painter.saveState(paintState);

            paintState.offsetX = 0;
            paintState.color = -1;
            paintState.width = 2;

            painter.applyState(paintState);
        }
    }

    public static void setPaintColor(TextRenderer painter, int color)
    {
        if (painter != null)
        {
            painter.saveState(paintState);

            paintState.color = color;

            painter.applyState(paintState);
        }
    }

    /**
     * Height of font 0 plus two pixels. drawTopAndBottomText uses the same height and draws its
     * boxes one pixel shorter.
     */
    public static int getLineHeight()
    {
        return TextRenderer.getFontHeight((byte)0) + 2;
    }
    
    /**
     * Draws two labels from the string table on the bottom row: the first at the left edge and the
     * second at the right edge, each over a filled box with an outline. An index of -1, or a null
     * string, skips that side. The clip and paint colour are reset first so earlier screen code
     * cannot narrow or tint the labels.
     */
    public static void drawTopAndBottomText(int topIndex, int bottomIndex)
    {
        setClipRect(textRenderer, viewport);
        setPaintOffsetAndColor(textRenderer, 0, -1);

        Box rtop = new Box();
        Box rbottom = new Box();

        // Example: a font height of 12 gives height 14 and lh 13, so on a 320-pixel screen both
        // labels sit at y 307.
        int height = TextRenderer.getFontHeight((byte)0) + 2;
        int lh = height - 1;

        int y = screenHeight - lh;

        if ((topIndex != -1) && (texts[topIndex] != null))
        {
            int top = screenHeight - lh;
            // The text width plus four leaves two pixels of padding on each side, which matches
            // the x of 2 used for the text.
            int width = textRenderer.getTextWidth(texts[topIndex].getBytes(), 0, texts[topIndex].length()) + 4;

            rtop.height = lh;
            rtop.setBounds(0, top, width, lh);
            screen.drawBox(rtop, -16777216, true);
            // The outline is moved up one pixel from the filled box before it is drawn.
            rtop.y--;
            screen.drawBox(rtop, -131018, false);
            textRenderer.drawText(graphics, 2, y, texts[topIndex].getBytes(), 8);
        }

        if ((bottomIndex != -1) && (texts[bottomIndex] != null))
        {
            // left is chosen so the box ends at the right screen edge. Text 50 pixels wide gives
            // left 240 - 54 = 186 and width 54, ending at 240.
            int left = screenWidth - textRenderer.getTextWidth(texts[bottomIndex].getBytes(), 0, texts[bottomIndex].length()) - 4;
            int top = screenHeight - lh;
            int width = textRenderer.getTextWidth(texts[bottomIndex].getBytes(), 0, texts[bottomIndex].length()) + 4;

            rtop.height = lh;
            rbottom.setBounds(left, top, width, lh);
            screen.drawBox(rbottom, -16777216, true);
            rbottom.y--;
            // The outline is one pixel narrower than the fill, and the text is placed with x -2.
            rbottom.width--;
            screen.drawBox(rbottom, -131018, false);
            textRenderer.drawText(graphics, -2, y, texts[bottomIndex].getBytes(), 16);
        }
    }

    /**
     * Reads a text resource and stores one string per line in dest, in order from index 0. dest
     * must be large enough. Bytes are cast straight to char, so each byte becomes one character.
     * Example: the bytes "AB~C", CR LF, "D", LF, "#" give dest[0] = "AB" + newline + "C" and
     * dest[1] = "D".
     */
    public static void loadStrings(int textId, String[] dest)
    {
        int strCount = 0;
        byte[] data = Renderer.readResource(textId);
        ByteArrayInputStream ds = new ByteArrayInputStream(data);
        char current;

        // one string per line, '~' stands for a line break, '#' ends the list
        for (current = (char) ds.read(); current != '#'; strCount++)
        {
            dest[strCount] = "";

            while ((current != '\n') && (current != '\r'))
            {
                if (current == '~') {
                    dest[strCount] = dest[strCount] + '\n';
                } else {
                    dest[strCount] = dest[strCount] + current;
                }
                current = (char)ds.read();
            }
            // After the character that ended the line, one more CR or LF is skipped, so CRLF pairs
            // act as one break. A line that starts with '#' ends the loop.
            current = (char)ds.read();
            if ((current == '\n') || (current == '\r')) {
                current = (char)ds.read();
            }
        }
    }

    /**
     * Returns the given buffer, or a new one if it is null, and loads the resource only when its
     * image is empty. Callers must keep the returned reference, because a new Frame made here is
     * only reachable through it.
     */
    public static Frame ensureBuffer(Frame buffer, int resourceId)
    {
        if (buffer == null)
        {
            buffer = new Frame();
        }
        if (buffer.image == null)
        {
            buffer.load(resourceId);
        }
        return buffer;
    }

    /**
     * Same lazy pattern as ensureBuffer, but it fills the frame with loadAlt.
     */
    public static Frame ensureAltBuffer(Frame buffer, int resourceId)
    {
        if (buffer == null)
        {
            buffer = new Frame();
        }
        if (buffer.image == null)
        {
            buffer.loadAlt(resourceId);
        }
        return buffer;
    }
    
    /**
     * Same lazy pattern for tile maps. The map is cleared before loading when it has no frames, so
     * it does not reload on later calls.
     */
    public static TileMap ensureScrollBox(TileMap scrollBox, int resourceId, int auxId)
    {
        if (scrollBox == null)
        {
            scrollBox = new TileMap();
        }
        if (scrollBox.frames == null)
        {
            scrollBox.clear();
            scrollBox.load(resourceId, auxId);
        }
        return scrollBox;
    }

    /**
     * Valid indices are 0 to 9, and -1 or 10 and above return null. Every call builds ten fresh
     * twelve-entry arrays and returns one, so a caller may change the returned array without
     * affecting later calls.
     */
    public static int[] getPalette(int index)
    {
        if ((index == -1) || (index >= 10)) {
            return null;
        }

        int[] p0 = new int[] { 16777215, 2244904, 13421568, 664850, 13070, 615969, 1146153, 2987843, 2987843, 4681810, 6457708, 9671475 };
        int[] p1 = new int[] { 16777215, 16777131, 12962637, 2562, 9481, 12812, 540438, 2979646, 1652267, 220219, 5094006, 10732636 };
        int[] p2 = new int[] { 16777215, 2311466, 7509628, 9460480, 12087040, 15115278, 16367412, 16633199, 1256992, 2444093, 4630122, 11053115 };
        int[] p3 = new int[] { 16777215, 16757504, 16776960, 922948, 1974894, 4080831, 5857790, 8159994, 2104893, 5786990, 8092320, 7559272 };
        int[] p4 = new int[] { 16777215, 11451066, 15330543, 1185823, 1713455, 2637137, 4674915, 6122360, 1250067, 5131854, 7171437, 5723991 };
        int[] p5 = new int[] { 16777215, 2696485, 920074, 1966592, 3801600, 9110018, 14024707, 16723778, 1253399, 3160877, 5398096, 4692847 };
        int[] p6 = new int[] { 16777215, 1983015, 16776203, 997912, 23337, 33860, 45433, 640139, 1389339, 2245930, 4681810, 9671475 };
        int[] p7 = new int[] { 16777215, 13517568, 13758459, 5707, 141423, 1263517, 3043031, 6398969, 529210, 2770053, 3897522, 7503183 };
        int[] p8 = new int[] { 16777215, 15842157, 12026421, 1065026, 1466467, 1801344, 1958326, 1300960, 1256494, 3701625, 8565098, 8565098 };
        int[] p9 = new int[] { 16777215, 3060993, 16763904, 5641762, 7411222, 9708336, 12402528, 13393280, 2820109, 8656951, 12793511, 8140987 };

        int[][] colors = new int[10][];
        colors[0] = p0;
        colors[1] = p1;
        colors[2] = p2;
        colors[3] = p3;
        colors[4] = p4;
        colors[5] = p5;
        colors[6] = p6;
        colors[7] = p7;
        colors[8] = p8;
        colors[9] = p9;

        return colors[index];
    }
    
    /**
     * Returns a pair of byte arrays for levels 0 to 7, with result[0] and result[1] filled from
     * the tables below. Every call allocates new arrays. Any other index returns the pair with
     * both entries null.
     */
    public static byte[][] getLevelData(int levelIndex)
    {
        byte[][] result = new byte[2][];

        byte[] data = null;

        switch (levelIndex)
        {
            case 0:
            {
                // Levels 0 to 6 use a 61-byte first table; level 7 uses a shorter 34-byte one.
                data = new byte[61];
                
                data[0]=-0x01;
                data[1]=0;
                data[2]=-0x01;
                data[3]=-0x57;
                data[4]=0x56;
                data[5]=0x1f;
                data[6]=-0x03;
                data[7]=-0x33;
                data[8]=0x6f;
                data[9]=-0x58;
                data[10]=-0x58;
                data[11]=0x3b;
                data[12]=0x73;
                data[13]=0x35;
                data[14]=0x04;
                data[15]=-0x1a;
                data[16]=-0x5c;
                data[17]=0x0e;
                data[18]=0x22;
                data[19]=0x41;
                data[20]=0x28;
                data[21]=0x57;
                data[22]=0x4c;
                data[23]=0x4a;
                data[24]=-0x5a;
                data[25]=-0x56;
                data[26]=-0x50;
                data[27]=0x13;
                data[28]=0x2e;
                data[29]=0x20;
                data[30]=0x46;
                data[31]=-0x5a;
                data[32]=0x6a;
                data[33]=-0x0e;
                data[34]=-0x67;
                data[35]=0x49;
                data[36]=0x72;
                data[37]=-0x6a;
                data[38]=0x7c;
                data[39]=-0x70;
                data[40]=0x5b;
                data[41]=0x00;
                data[42]=-0x07;
                data[43]=-0x41;
                data[44]=0x34;
                data[45]=-0x48;
                data[46]=0x6f;
                data[47]=0x00;
                data[48]=-0x7c;
                data[49]=-0x7c;
                data[50]=-0x66;
                data[51]=0x40;
                data[52]=0x40;
                data[53]=0x61;
                data[54]=0x25;
                data[55]=0x4b;
                data[56]=0x3d;
                data[57]=-0x4f;
                data[58]=0x39;
                data[59]=-0x76;
                data[60]=0x1d;

                // The second table's length differs by level: 19, 17, 19, 19, 10, 11, 19 and 10
                // bytes for levels 0 to 7.
                byte[] data_s=new byte[19];
				 
				 data_s[0]=-0x01;
			     data_s[1]=0x10;
				 data_s[2]=0x07;
				 data_s[3]=0x0b;
				 data_s[4]=0x0f;
				 data_s[5]=0x05;
				 data_s[6]=0x01;
				 data_s[7]=0x14;
				 data_s[8]=0x0e;
				 data_s[9]=0x08;
				 data_s[10]=0x0a;
				 data_s[11]=0x11;
				 data_s[12]=0x02;
				 data_s[13]=0x03;
				 data_s[14]=0x06;
				 data_s[15]=0x04;
				 data_s[16]=0x0d;
				 data_s[17]=0x0c;
				 data_s[18]=0x09;
							   
			    result[0] = data;
			    result[1] = data_s;
				break;
            
            }
            case 1: {
                
                data = new byte[61];
				 
				 data[0]=-0x01;
			 data[1]=0;
				 data[2]=-0x01;
				 data[3]=-0x57;
				 data[4]=0x56;
				 data[5]=0x1f;
				 data[6]=-0x03;
				 data[7]=-0x33;
				 data[8]=0x6f;
				 
			    data[9]=-0x58;
				 data[10]=-0x58;
				 data[11]=0x3b;
				 data[12]=0x73;
				 data[13]=0x35;
				 data[14]=0x04;
				 data[15]=-0x1a;
				 data[16]=-0x5c;
				 data[17]=0x0e;
				 data[18]=0x22;
				 data[19]=0x41;
				 data[20]=0x28;
				 data[21]=0x57;
				 data[22]=0x4c;
				 data[23]=0x4a;
				 data[24]=-0x5a;
				 data[25]=-0x56;
				 data[26]=-0x50;
				 data[27]=0x13;
				 data[28]=0x2e;
				 data[29]=0x20;
				 data[30]=0x46;
				 data[31]=-0x5a;
				 data[32]=0x6a;
				 data[33]=-0x0e;
				 data[34]=-0x67;
				 data[35]=0x49;
				 data[36]=0x72;
				 
			     data[37]=-0x6a;
				 data[38]=0x7c;
				 data[39]=-0x70;
				 data[40]=0x5b;
				 
				 data[41]=0x00;
				 data[42]=-0x07;
				 data[43]=-0x41;
				 data[44]=0x34;
				 data[45]=-0x48;
				 data[46]=0x6f;
				 data[47]=0x00;
				 data[48]=-0x7c;
				 data[49]=-0x7c;
				 data[50]=-0x66;
				 data[51]=0x40;
				 data[52]=0x40;
				 data[53]=0x61;
				 data[54]=0x25;
				 data[55]=0x4b;
				 data[56]=0x3d;
				 data[57]=-0x4f;
				 data[58]=0x39;
				 data[59]=-0x76;
				 data[60]=0x1d;
				
                
                byte[] data_s=new byte[17];
				 
				 data_s[0]=-0x01;
			     data_s[1]=0x10;
				 data_s[2]=0x07;
				 data_s[3]=0x0f;
				 data_s[4]=0x05;
				 data_s[5]=0x01;
				 data_s[6]=0x14;
				 data_s[7]=0x0e;
				 data_s[8]=0x12;
				 data_s[9]=0x11;
				 data_s[10]=0x02;
				 data_s[11]=0x03;
				 data_s[12]=0x06;
				 data_s[13]=0x13;
				 data_s[14]=0x04;
				 data_s[15]=0x0d;
				 data_s[16]=0x0c;
								 
				 
			    result[0] = data;
			    result[1] = data_s;
				break;
            }
            case 2:
            {
                data = new byte[61];
				 
				 data[0]=-0x01;
			 data[1]=0;
				 data[2]=-0x01;
				 data[3]=-0x57;
				 data[4]=0x56;
				 data[5]=0x1f;
				 data[6]=-0x03;
				 data[7]=-0x33;
				 data[8]=0x6f;
				 
			     data[9]=-0x58;
				 data[10]=-0x58;
				 data[11]=0x3b;
				 data[12]=0x73;
				 data[13]=0x35;
				 data[14]=0x04;
				 data[15]=-0x1a;
				 data[16]=-0x5c;
				 data[17]=0x0e;
				 data[18]=0x22;
				 data[19]=0x41;
				 data[20]=0x28;
				 data[21]=0x57;
				 data[22]=0x4c;
				 data[23]=0x4a;
				 data[24]=-0x5a;
				 data[25]=-0x56;
				 data[26]=-0x50;
				 data[27]=0x13;
				 data[28]=0x2e;
				 data[29]=0x20;
				 data[30]=0x46;
				 data[31]=-0x5a;
				 data[32]=0x6a;
				 data[33]=-0x0e;
				 data[34]=-0x67;
				 data[35]=0x49;
				 data[36]=0x72;
				 
			     data[37]=-0x6a;
				 data[38]=0x7c;
				 data[39]=-0x70;
				 data[40]=0x5b;
				 
				 data[41]=0x00;
				 data[42]=-0x07;
				 data[43]=-0x41;
				 data[44]=0x34;
				 data[45]=-0x48;
				 data[46]=0x6f;
				 data[47]=0x00;
				 data[48]=-0x7c;
				 data[49]=-0x7c;
				 data[50]=-0x66;
				 data[51]=0x40;
				 data[52]=0x40;
				 data[53]=0x61;
				 data[54]=0x25;
				 data[55]=0x4b;
				 data[56]=0x3d;
				 data[57]=-0x4f;
				 data[58]=0x39;
				 data[59]=-0x76;
				 data[60]=0x1d;
				
                
                byte[] data_s=new byte[19];
				 
				 data_s[0]=-0x01;
			     data_s[1]=0x10;
				 data_s[2]=0x07;
				 data_s[3]=0x0b;
				 data_s[4]=0x0f;
				 data_s[5]=0x05;
				 data_s[6]=0x01;
				 data_s[7]=0x14;
				 data_s[8]=0x0e;
				 data_s[9]=0x08;
				 data_s[10]=0x0a;
				 data_s[11]=0x11;
				 data_s[12]=0x02;
				 data_s[13]=0x03;
				 data_s[14]=0x06;
				 data_s[15]=0x04;
				 data_s[16]=0x0d;
				 data_s[17]=0x0c;
				 data_s[18]=0x09;
							   
			    result[0] = data;
			    result[1] = data_s;
				break;

            }
            case 3:
            {
                data = new byte[61];
                
				 data[0]=-0x01;
			     data[1]=0;
				 data[2]=-0x01;
				 data[3]=-0x57;
				 data[4]=0x56;
				 data[5]=0x1f;
				 data[6]=-0x03;
				 data[7]=-0x33;
				 data[8]=0x6f;
				 
			     data[9]=-0x58;
				 data[10]=-0x58;
				 data[11]=0x3b;
				 data[12]=0x73;
				 data[13]=0x35;
				 data[14]=0x04;
				 data[15]=-0x1a;
				 data[16]=-0x5c;
				 data[17]=0x0e;
				 data[18]=0x22;
				 data[19]=0x41;
				 data[20]=0x28;
				 data[21]=0x57;
				 data[22]=0x4c;
				 data[23]=0x4a;
				 data[24]=-0x5a;
				 data[25]=-0x56;
				 data[26]=-0x50;
				 data[27]=0x13;
				 data[28]=0x2e;
				 data[29]=0x20;
				 data[30]=0x46;
				 data[31]=-0x5a;
				 data[32]=0x6a;
				 data[33]=-0x0e;
				 data[34]=-0x67;
				 data[35]=0x49;
				 data[36]=0x72;
				 
			     data[37]=-0x6a;
				 data[38]=0x7c;
				 data[39]=-0x70;
				 data[40]=0x5b;
				 
				 data[41]=0x00;
				 data[42]=-0x07;
				 data[43]=-0x41;
				 data[44]=0x34;
				 data[45]=-0x48;
				 data[46]=0x6f;
				 data[47]=0x00;
				 data[48]=-0x7c;
				 data[49]=-0x7c;
				 data[50]=-0x66;
				 data[51]=0x40;
				 data[52]=0x40;
				 data[53]=0x61;
				 data[54]=0x25;
				 data[55]=0x4b;
				 data[56]=0x3d;
				 data[57]=-0x4f;
				 data[58]=0x39;
				 data[59]=-0x76;
				 data[60]=0x1d;
				
                
			    byte[] data_s=new byte[19];
				 
				 data_s[0]=-0x01;
			     data_s[1]=0x10;
				 data_s[2]=0x07;
				 data_s[3]=0x0b;
				 data_s[4]=0x0f;
				 data_s[5]=0x05;
				 data_s[6]=0x01;
				 data_s[7]=0x14;
				 data_s[8]=0x0e;
				 data_s[9]=0x08;
				 data_s[10]=0x0a;
				 data_s[11]=0x11;
				 data_s[12]=0x02;
				 data_s[13]=0x03;
				 data_s[14]=0x06;
				 data_s[15]=0x04;
				 data_s[16]=0x0d;
				 data_s[17]=0x0c;
				 data_s[18]=0x09;
							   
			    result[0] = data;
			    result[1] = data_s;
				break;
            }
            case 4:
            {
                data = new byte[61];
				 
				 data[0]=-0x01;
			     data[1]=0;
				 data[2]=-0x01;
				 data[3]=-0x57;
				 data[4]=0x56;
				 data[5]=0x1f;
				 data[6]=-0x03;
				 data[7]=-0x33;
				 data[8]=0x6f;
				 
			     data[9]=-0x58;
				 data[10]=-0x58;
				 data[11]=0x3b;
				 data[12]=0x73;
				 data[13]=0x35;
				 data[14]=0x04;
				 data[15]=-0x1a;
				 data[16]=-0x5c;
				 data[17]=0x0e;
				 data[18]=0x22;
				 data[19]=0x41;
				 data[20]=0x28;
				 data[21]=0x57;
				 data[22]=0x4c;
				 data[23]=0x4a;
				 data[24]=-0x5a;
				 data[25]=-0x56;
				 data[26]=-0x50;
				 data[27]=0x13;
				 data[28]=0x2e;
				 data[29]=0x20;
				 data[30]=0x46;
				 data[31]=-0x5a;
				 data[32]=0x6a;
				 data[33]=-0x0e;
				 data[34]=-0x67;
				 data[35]=0x49;
				 data[36]=0x72;
				 
			     
				 data[37]=-0x6a;
				 data[38]=0x7c;
				 data[39]=-0x70;
				 data[40]=0x5b;
				 
				 data[41]=0x00;
				 data[42]=-0x07;
				 data[43]=-0x41;
				 data[44]=0x34;
				 data[45]=-0x48;
				 data[46]=0x6f;
				 data[47]=0x00;
				 data[48]=-0x7c;
				 data[49]=-0x7c;
				 data[50]=-0x66;
				 data[51]=0x40;
				 data[52]=0x40;
				 data[53]=0x61;
				 data[54]=0x25;
				 data[55]=0x4b;
				 data[56]=0x3d;
				 data[57]=-0x4f;
				 data[58]=0x39;
				 data[59]=-0x76;
				 data[60]=0x1d;
				
				byte[] data_s=new byte[10];
				 
				 data_s[0]=-0x01;
			     data_s[1]=0x10;
				 data_s[2]=0x07;
				 data_s[3]=0x0f;
				 data_s[4]=0x05;
				 data_s[5]=0x14;
				 data_s[6]=0x06;
				 data_s[7]=0x13;
				 data_s[8]=0x0e;
				 data_s[9]=0x04;
									   
			    result[0] = data;
			    result[1] = data_s;
				break;
            }
            case 5:
            {
                data = new byte[61];
				 
				 data[0]=-0x01;
			 data[1]=0;
				 data[2]=-0x01;
				 data[3]=-0x57;
				 data[4]=0x56;
				 data[5]=0x1f;
				 data[6]=-0x03;
				 data[7]=-0x33;
				 data[8]=0x6f;
				 
			     data[9]=-0x58;
				 data[10]=-0x58;
				 data[11]=0x3b;
				 data[12]=0x73;
				 data[13]=0x35;
				 data[14]=0x04;
				 data[15]=-0x1a;
				 data[16]=-0x5c;
				 data[17]=0x0e;
				 data[18]=0x22;
				 data[19]=0x41;
				 data[20]=0x28;
				 data[21]=0x57;
				 data[22]=0x4c;
				 data[23]=0x4a;
				 data[24]=-0x5a;
				 data[25]=-0x56;
				 data[26]=-0x50;
				 data[27]=0x13;
				 data[28]=0x2e;
				 data[29]=0x20;
				 data[30]=0x46;
				 data[31]=-0x5a;
				 data[32]=0x6a;
				 data[33]=-0x0e;
				 data[34]=-0x67;
				 data[35]=0x49;
				 data[36]=0x72;
				 
			     
				 data[37]=-0x6a;
				 data[38]=0x7c;
				 data[39]=-0x70;
				 data[40]=0x5b;
				 
				 data[41]=0x00;
				 data[42]=-0x07;
				 data[43]=-0x41;
				 data[44]=0x34;
				 data[45]=-0x48;
				 data[46]=0x6f;
				 data[47]=0x00;
				 data[48]=-0x7c;
				 data[49]=-0x7c;
				 data[50]=-0x66;
				 data[51]=0x40;
				 data[52]=0x40;
				 data[53]=0x61;
				 data[54]=0x25;
				 data[55]=0x4b;
				 data[56]=0x3d;
				 data[57]=-0x4f;
				 data[58]=0x39;
				 data[59]=-0x76;
				 data[60]=0x1d;
				
                byte[] data_s=new byte[11];
				 
				 data_s[0]=-0x01;
			     data_s[1]=0x0a;
				 data_s[2]=0x10;
				 data_s[3]=0x07;
				 data_s[4]=0x11;
				 data_s[5]=0x0f;
				 data_s[6]=0x05;
				 data_s[7]=0x14;
				 data_s[8]=0x06;
				 data_s[9]=0x04;
				 data_s[10]=0x08;
								 
               
			    result[0] = data;
			    result[1] = data_s;
				break;
            }
            case 6:
            {
                data = new byte[61];
				 
				 data[0]=-0x01;
			     data[1]=0;
				 data[2]=-0x01;
				 data[3]=-0x57;
				 data[4]=0x56;
				 data[5]=0x1f;
				 data[6]=-0x03;
				 data[7]=-0x33;
				 data[8]=0x6f;
				 
			     data[9]=-0x58;
				 data[10]=-0x58;
				 data[11]=0x3b;
				 data[12]=0x73;
				 data[13]=0x35;
				 data[14]=0x04;
				 data[15]=-0x1a;
				 data[16]=-0x5c;
				 data[17]=0x0e;
				 data[18]=0x22;
				 data[19]=0x41;
				 data[20]=0x28;
				 data[21]=0x57;
				 data[22]=0x4c;
				 data[23]=0x4a;
				 data[24]=-0x5a;
				 data[25]=-0x56;
				 data[26]=-0x50;
				 data[27]=0x13;
				 data[28]=0x2e;
				 data[29]=0x20;
				 data[30]=0x46;
				 data[31]=-0x5a;
				 data[32]=0x6a;
				 data[33]=-0x0e;
				 data[34]=-0x67;
				 data[35]=0x49;
				 data[36]=0x72;
				 
			     data[37]=-0x6a;
				 data[38]=0x7c;
				 data[39]=-0x70;
				 data[40]=0x5b;
				 
				 data[41]=0x00;
				 data[42]=-0x07;
				 data[43]=-0x41;
				 data[44]=0x34;
				 data[45]=-0x48;
				 data[46]=0x6f;
				 data[47]=0x00;
				 data[48]=-0x7c;
				 data[49]=-0x7c;
				 data[50]=-0x66;
				 data[51]=0x40;
				 data[52]=0x40;
				 data[53]=0x61;
				 data[54]=0x25;
				 data[55]=0x4b;
				 data[56]=0x3d;
				 data[57]=-0x4f;
				 data[58]=0x39;
				 data[59]=-0x76;
				 data[60]=0x1d;
				
                
                byte[] data_s=new byte[19];
				 
				 data_s[0]=-0x01;
			     data_s[1]=0x10;
				 data_s[2]=0x07;
				 data_s[3]=0x0b;
				 data_s[4]=0x0f;
				 data_s[5]=0x05;
				 data_s[6]=0x01;
				 data_s[7]=0x14;
				 data_s[8]=0x0e;
				 data_s[9]=0x08;
				 data_s[10]=0x0a;
				 data_s[11]=0x11;
				 data_s[12]=0x02;
				 data_s[13]=0x03;
				 data_s[14]=0x06;
				 data_s[15]=0x04;
				 data_s[16]=0x0d;
				 data_s[17]=0x0c;
				 data_s[18]=0x09;

			    result[0] = data;
			    result[1] = data_s;
				break;
            }
            case 7:
            {
                // Level 7's first table is 34 bytes, so code reading result[0] must not assume the
                // 61-byte length of the other levels.
                data = new byte[34];
				 
				 data[0]=-0x01;
			     data[1]=0;
				 data[2]=-0x01;
				 data[3]=-0x57;
				 data[4]=0x56;
				 data[5]=0x1f;
				 data[6]=-0x03;
				 data[7]=-0x33;
				 data[8]=0x6f;
				 data[9]=-0x0e;
				 data[10]=-0x67;
				 data[11]=0x49;
				 data[12]=0x73;
				 data[13]=0x35;
				 data[14]=0x04;
				 data[15]=-0x1a;
				 data[16]=-0x5c;
				 data[17]=0x0e;
				 data[18]=0x57;
				 data[19]=0x4c;
				 data[20]=0x4a;
				 data[21]=-0x07;
				 data[22]=-0x41;
				 data[23]=0x34;
				 data[24]=0x22;
				 data[25]=0x21;
				 data[26]=0x1e;
				 data[27]=-0x48;
				 data[28]=0x6f;
				 data[29]=0x00;
				 data[30]=0x53;
				 data[31]=0x39;
				 data[32]=-0x1c;
				 data[33]=0x1d;
				
                byte[] data_s=new byte[10];
				 
				 data_s[0]=-0x01;
			     data_s[1]=0x10;
				 data_s[2]=0x07;
				 data_s[3]=0x11;
				 data_s[4]=0x0f;
				 data_s[5]=0x05;
				 data_s[6]=0x14;
				 data_s[7]=0x06;
				 data_s[8]=0x13;
				 data_s[9]=0x04;
			    
				result[0] = data;
			    result[1] = data_s;
				break;

            }
        
        }
        // For an index with no case, both entries stay null.
        return result;
    }
   
    /**
     * Does nothing if the target is already current. Otherwise it hides and releases the old
     * screen, asks for garbage collection, creates the new screen object if it is missing, records
     * the new id and shows it. The static id must be updated before showScreen, because showScreen
     * picks its branch from GAME_RUNNER's static field rather than from the parameter, which has
     * the same name.
     */
    public final void switchScreen(int screenId)
    {
        // Set before the id check and cleared after, so updateScreen and handleKey are blocked for
        // the whole switch.
        switching = true;
        if (GameRunner.screenId != screenId)
        {
            hideScreen(false);
            leaveScreen();
            System.gc();
            switch (screenId)
            {
                case SPLASH:
                    if (introScreen == null) {
                        introScreen = new StageManager();
                    }
                    break;
                case MENU:
                    if (optionsScreen == null) {
                        optionsScreen = new CricketGame2();
                    }
                    break;
                case GAME:
                    if (gameScreen == null) {
                        gameScreen = new CricketGame();
                    }
                    break;
            }
            GameRunner.screenId = screenId;

            showScreen(false);
        }
        switching = false;
    }
    
    
    /**
     * Drops the splash and menu screen objects after unloading them, so they are built again on
     * the next visit. The match screen is only hidden and kept. The suspended flag is cleared
     * first, so a pending suspend does not carry over to the next screen.
     */
    public final void leaveScreen()
    {
        suspended = false;
        switch (screenId)
        {
            case SPLASH:
                if (introScreen != null)
                {
                    introScreen.unload();
                    introScreen = null;
                }
                break;
            case MENU:
                if (optionsScreen != null)
                {
                    optionsScreen.destroy();
                    optionsScreen = null;
                }
                break;
            case GAME:
                if (gameScreen != null)
                {
                    gameScreen.hide(false);
                }
                break;
        }
    }

    /**
     * Runs one frame of the current screen unless a switch is under way. The splash screen is
     * handled here as a stage machine that advances on elapsed time; the menu and match screens
     * get the call passed on.
     */
    public final void updateScreen()
    {
        if (!switching)
        {
            switch (screenId)
            {
                case SPLASH:
                    if (introScreen != null)
                    {
                        StageManager intro = introScreen;

                        int offsetX = 0;
                        int offsetY = 0;

                        timer.tick();
                        // startTime collects elapsed milliseconds since the stage began; the stage
                        // code resets it to zero.
                        intro.startTime += timer.delta;

                        if (intro.current != null)
                        {
                            // Subtraction binds tighter than the shift, so this centres the image:
                            // a 100-pixel-wide image on a 240-pixel screen gives (240 - 100) >> 1
                            // = 70.
                            offsetX = screenWidth - intro.current.width >> 1;
                            offsetY = screenHeight - intro.current.height >> 1;
                        }

                        switch (intro.stage)
                        {
                            case 0:
                                screen.fill(16777215);
                                if (intro.current != null)
                                    Painter.drawRegion(intro.current, offsetX, offsetY, 0, 0, intro.current.width, intro.current.height, 0);

                                // After three seconds the stage is marked active and moved on;
                                // until then it keeps redrawing the centred image.
                                if (intro.startTime >= 3000L)
                                {
                                    intro.active = true;
                                    intro.next();
                                }
                                intro.finished = false;
                                break;
                            case 1:
                                screen.fill(16777215);
                                if (intro.current != null)
                                    Painter.drawRegion(intro.current, offsetX, offsetY, 0, 0, intro.current.width, intro.current.height, 0);

                                if (intro.startTime >= 3000L)
                                {
                                    intro.active = true;
                                    intro.next();
                                }
                                intro.finished = false;
                                break;
                            // Static prompt screen. It has no timer, so it moves on only when
                            // handleKey sees a choice.
                            case 2:
                                screen.fill(-8060924);
                                textRenderer.drawText(graphics, 0, 0, texts[21].getBytes(), 34);
                                drawTopAndBottomText(3, 4);
                                break;
                            case 3:
                                if (intro.current != null)
                                    Painter.drawRegion(intro.current, offsetX, offsetY, 0, 0, intro.current.width, intro.current.height, 0);

                                // The pending image blinks: it is drawn while startTime is at most
                                // 500 ms and the stage is not active. At 1000 ms startTime returns
                                // to zero, so the image shows for the first half of each
                                // one-second cycle until the stage becomes active.
                                if ((intro.startTime > 500L) || (intro.active))
                                {
                                    if (intro.startTime >= 1000L)
                                    {
                                        intro.startTime = 0L;
                                        intro.finished = false;
                                    }
                                } else {
                                    // Drawn centred horizontally at four image heights above the
                                    // bottom. A 20-pixel-high image sits at y 320 - 80 = 240.
                                    Painter.drawRegion(intro.pending, screenWidth - intro.pending.width >> 1, screenHeight - (intro.pending.height << 2), 0, 0, intro.pending.width, intro.pending.height, 0);
                                }
                                // leave the intro once loading has finished
                                if ((intro.active) && (AppState.ready) && (AppState.loadStep == 4) && (timer.elapsed >= 2048))
                                {
                                    // The intro ends only when the stage is active and the loading
                                    // flags report ready. It then stops sound, unloads the intro,
                                    // creates the record store and save data, loads the match
                                    // messages and switches to the menu.
                                    AppState.runner.settings.stop();

                                    intro.unload();
                                    ((GameView)AppState.getCanvas()).requestRedraw();

                                    recordStore = new RecordStore();
                                    saveData = new SaveData();

                                    // Fills the match screen's message table, which exists because
                                    // initialize created gameScreen.
                                    loadStrings(6145, AppState.runner.gameScreen.messages);
                                    AppState.runner.switchScreen(MENU);
                                    AppState.ready = false;
                                    intro.active = false;
                                    intro.finished = false;
                                }

                                break;
                            case 4:
                                screen.fill(16777215);
                                if (intro.current != null)
                                    Painter.drawRegion(intro.current, offsetX, offsetY, 0, 0, intro.current.width, intro.current.height, 0);

                                if (intro.startTime >= 3000L)
                                {
                                    intro.active = true;
                                    intro.next();
                                }
                                intro.finished = false;
                        }
                    }
                    break;
                case MENU:
                    if (optionsScreen != null)
                    {
                        optionsScreen.update();
                    }
                    break;
                case GAME:
                    if (gameScreen != null)
                    {
                        gameScreen.update();
                    }
                    break;
            }
        }
    }
    
    /**
     * Passes a key to the current screen unless a switch is under way. On the splash screen, any
     * key just asks for a redraw once a stage is active or finished; otherwise only stages 2 and 3
     * react to keys.
     */
    public final void handleKey(int key)
    {
        if (!switching)
        {
            switch (screenId)
            {
                case SPLASH:
                    if (introScreen != null)
                    {
                        StageManager intro = introScreen;
                        int k = key;
                        StageManager stage = intro;

                        if ((intro.active) || (stage.finished))
                        {
                            ((GameView)AppState.getCanvas()).requestRedraw();
                        } else
                        switch (stage.stage)
                        {
                            case 2:
                                // sound prompt: 27 turns sound on, 29 turns it off
                                switch (k)
                                {
                                    case 27:
                                        GameRunner.menuState = 14;
                                        Settings.soundEnabled = true;
                                        // Choosing sound sets the enabled flag before playing
                                        // sound 0, so that sound is played with sound switched on.
                                        AppState.runner.settings.play((byte)0);
                                        stage.active = true;
                                        stage.next();
                                        break;
                                    case 29:
                                        GameRunner.menuState = 15;
                                        Settings.soundEnabled = false;
                                        stage.active = true;
                                        stage.next();
                                }

                                break;
                            case 3:
                                switch (k)
                                {
                                    // Either key leaves stage 3 after stopping the sound and
                                    // putting the menu cursor at the top.
                                    case 8:
                                    case 21:
                                        AppState.runner.settings.stop();
                                        GameRunner.menuCursor = 0;
                                        stage.active = true;
                                        stage.next();
                                        break;
                                }
                                break;
                            case 0:
                                break;
                            case 1:
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case MENU:
                    if (optionsScreen != null)
                    {
                        optionsScreen.keyPressed(key);
                    }
                    break;
                case GAME:
                    if (gameScreen != null)
                    {
                        gameScreen.keyPressed(key);
                    }
                    break;
            }
        }
    }
    
    /**
     * Hides the current screen. With suspend set on a screen other than the match, it only sets
     * the suspended flag and skips the screen's own hide; the match screen is always told to hide.
     * The timer reset and redraw request happen in every case.
     */
    public final void hideScreen(boolean suspend)
    {
        if ((suspend) && (screenId != GAME)) {
            suspended = true;
        }
        if (!suspended)
        {
            switch (screenId)
            {
                case SPLASH:
                    if (introScreen != null)
                    {
                        // The splash screen releases its images here, and showScreen loads them
                        // again.
                        introScreen.unload();
                    }
                    break;
                case MENU:
                    if (optionsScreen != null)
                    {
                        optionsScreen.hide(suspend);
                    }
                    break;
                case GAME:
                    if (gameScreen != null)
                    {
                        gameScreen.hide(suspend);
                    }
            }
        }

        timer.reset();
        ((GameView)AppState.getCanvas()).requestRedraw();
    }
    
    /**
     * Shows the current screen again. With suspend set on a screen other than the match, it only
     * sets the flag, which the end of this method clears. For the match screen, a new match is set
     * up when needsRedraw is set; otherwise the saved match is resumed, and its images, animations
     * and texts are reloaded in either case.
     */
    public final void showScreen(boolean suspend)
    {
        if ((suspend) && (screenId != GAME)) {
            suspended = true;
        }
        if (!suspended)
        {
            switch (screenId)
            {
                case SPLASH:
                    if (introScreen != null)
                    {
                        introScreen.load();
                    }
                    break;
                case MENU:
                    if (optionsScreen != null)
                    {
                        optionsScreen.show(suspend);
                    }
                    break;
                case GAME:
                    if (this.gameScreen != null)
                    {
                        CricketGame game = this.gameScreen;

                        // resuming after a suspend only reopens the pause overlay
                        if (suspend)
                        {
                            if ((game.overlay == -1) && (!AppState.ready) && (game.popup == null))
                            {
                                switch (game.state)
                                {
                                    case 0:
                                    case 9:
                                        break;
                                    default:
                                        game.showOverlay(0, true);
                                        break;
                                }
                            }
                            break;
                        }
                        if (suspended)
                        {
                            if ((game.overlay == -1) && (!AppState.ready) && (game.popup == null))
                            {
                                switch (game.state)
                                {
                                    case 0:
                                    case 9:
                                        break;
                                    default:
                                        game.showOverlay(0, true);
                                        break;
                                }
                            }
                            break;
                        }
                        // A pending new match clears the state and the next state to -1 and marks
                        // a restart, so the reload below skips the state-7 tile map and the later
                        // steps rebuild the match.
                        if ((!suspend) && (game.runner.needsRedraw))
                        {
                            game.restart = true;
                            game.state = -1;
                            game.nextState = -1;
                        }
                        // Overlays 15 and 16 are closed before reloading; the resume path below
                        // reopens overlay 15.
                        switch (game.overlay)
                        {
                            case 15:
                            case 16:
                                game.closeOverlay();
                                break;
                            default:
                                break;
                        }
                        switch (game.state)
                        {
                            // State 9 has its own image, which must be reloaded before the state
                            // can be drawn again.
                            case 9:
                                game.stateImage.load(32768);
                                break;
                            default:
                                break;
                        }
                        // The background and the field image are reloaded every time the match
                        // screen is shown.
                        game.background.load(39936);
                        CricketGame.match.fieldImage.load(41984);
                        // Only the buffer for the overlay now open is ensured, and it is loaded
                        // only if its image is empty.
                        if (game.overlay == 14)
                        {
                            game.overlayImage = ensureBuffer(game.overlayImage, 31744);
                        }
                        else if (game.overlay == 19)
                        {
                            game.resultImage = ensureBuffer(game.resultImage, 38912);
                        }
                        if (suspend)
                        {
                            int[] ids = {26625, 26626, 26627};
                            ResourceList list = new ResourceList(ids);
                            game.animation.load(list);
                            CricketGame.match.ballSprite.load(26628);
                            if ((!game.restart) && (game.state == 7))
                            {
                                game.stateMap.reload(21505);
                            }
                        }
                        else
                        {
                            // Loads the animation frames, its base and the ball sprite. The
                            // state-7 tile map is ensured only when continuing a match that is in
                            // state 7.
                            int[] ids = {26625, 26626, 26627};
                            ResourceList list = new ResourceList(ids);
                            game.animation.load(list);
                            game.animation.loadBase(26624);
                            CricketGame.match.ballSprite.load(26628);
                            if ((!game.restart) && (game.state == 7))
                            {
                                game.stateMap = ensureScrollBox(game.stateMap, 21504, 21505);
                            }
                        }
                        if (!suspend)
                        {
                            // The match texts are loaded before either the new-match or the resume
                            // path uses the message table.
                            CricketGame.resources.loadTexts(19, 22, game.messages);
                            if (game.runner.needsRedraw)
                            {
                                // The overs count comes from the chosen level entry, so
                                // selectedLevel must index levels.data.entries here.
                                overs = levels.data.entries[selectedLevel].id;
                            }
                            if (!game.runner.needsRedraw)
                            {
                                game.refresh();
                            }
                            byte mode;
                            // Mode 0 sets the team mode to 6 and any odd mode sets it to 1. The
                            // two tests cannot both hold, and other even modes leave the team mode
                            // unchanged.
                            if ((mode = CricketGame2.gameMode) == 0)
                            {
                                CricketGame.match.team.mode = 6;
                            }
                            if ((mode & 1) == 1)
                            {
                                CricketGame.match.team.mode = 1;
                            }
                            if (game.runner.needsRedraw)
                            {
                                // a new match: restore the saved setup
                                levels.store(selectedLevel, CricketGame.match.team);
                                // Match and game state are reset and refreshed before the
                                // level-specific setup is applied on top.
                                CricketGame.match.reset(false);
                                game.reset();
                                game.refresh();
                                // Level 0 applies a single-match setup and level 1 a tournament
                                // setup that also reads the save data; other levels add nothing
                                // here.
                                switch (selectedLevel)
                                {
                                    case 0:
                                        levels.applyMatch(game.pitch.players, CricketGame.match.team);
                                        break;
                                    case 1:
                                        levels.applyTournament(game.pitch.players, CricketGame.match.team, saveData);
                                        break;
                                    default:
                                        break;
                                }
                                // Record slot 0 takes currentStage and slot 1 takes currentSlot,
                                // the same slot 1 that the resume path updates.
                                recordStore.set(0, currentStage);
                                recordStore.set(1, currentSlot);
                                game.pitch.cursorX = cursorX;
                                game.pitch.cursorY = cursorY;
                                // The match overs value and GameConfig.level are both taken from
                                // soundLevel.
                                CricketGame.match.overs.set(soundLevel);
                                GameConfig.level = soundLevel;
                                // With team flag 2048 set, the match goes straight to state 9. The
                                // end mode is 4 when the stored winner id equals currentStage and
                                // 0 otherwise, and the end timer starts at zero.
                                if (CricketGame.match.team.hasFlag(2048))
                                {
                                    if (CricketGame.match.team.winnerId == currentStage)
                                    {
                                        game.endMode = 4;
                                    }
                                    else
                                    {
                                        game.endMode = 0;
                                    }
                                    game.endTimer = 0;
                                    game.setState(9);
                                }
                                else
                                {
                                    // Otherwise play starts in state 1. When the starter id equals
                                    // currentStage, the match is marked started and overlay 1
                                    // opens.
                                    game.setState(1);
                                    if (CricketGame.match.team.starterId == currentStage)
                                    {
                                        System.out.println("...................000000000..................");
                                        game.started = true;
                                        game.showOverlay(1, true);
                                    }
                                }
                                // Cleared so the next time this screen is shown, it resumes
                                // instead of starting over.
                                game.runner.needsRedraw = false;
                            }
                            else
                            {
                                // In tournament mode the current slot is read back from the save
                                // data. If the current fixture has currentStage as neither home
                                // nor away side, gameOver is set; slot 1 in the record store is
                                // then updated.
                                if (selectedLevel == 1)
                                {
                                    currentSlot = saveData.getSlot();
                                    Fixture fixture;
                                    if (((fixture = saveData.getFixture()).home != currentStage) && (fixture.away != currentStage))
                                    {
                                        gameOver = true;
                                    }
                                    recordStore.set(1, currentSlot);
                                }
                                // A resumed match always opens overlay 15 here, and the overlay
                                // close step above clears it on the next show.
                                game.showOverlay(15, true);
                            }
                        }
                        else
                        {
                            switch (game.overlay)
                            {
                                case 15:
                                case 16:
                                    break;
                                default:
                                    CricketGame.match.reset(suspend);
                                    if (game.restart)
                                    {
                                        game.reset();
                                    }
                                    break;
                            }
                            if ((game.overlay == -1) && (!AppState.ready) && (game.popup == null))
                            {
                                switch (game.state)
                                {
                                    case 0:
                                    case 9:
                                        break;
                                    default:
                                        game.showOverlay(0, true);
                                        break;
                                }
                            }
                        }
                        // The timer restarts, held keys are cleared so a key pressed before the
                        // show does not act in the match, the ready flag is dropped and the
                        // renderer cache is emptied.
                        timer.reset();
                        ((GameView)AppState.getCanvas()).clearKeys();
                        AppState.ready = false;
                        Renderer.clearCache();
                    }
                    break;
            }

        }
        // Runs for every screen, including the suspend paths that skip the per-screen work. The
        // suspended flag is cleared last, so the next hide or show acts on the screen again.
        timer.reset();
        ((GameView)AppState.getCanvas()).requestRedraw();
        suspended = false;
    }

}
