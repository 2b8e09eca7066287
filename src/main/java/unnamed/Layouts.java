/*
 * Lays out and draws a menu screen, either as a vertical list of bars or as two entries side by
 * side, with a header bar above a view rectangle and the soft-key bar below it. A screen calls
 * initialize to allocate the shared slot and row state and load the icons. It then fills the
 * entries with setRow or setSlotTexts and sizes viewRect with one of the layout methods, which
 * also derive headerRect from it. setItems then places the visible entries, and drawRows paints
 * them each frame. The move methods change a row's selection and the visibleIndices window, and
 * slotValue and rowValue hand back the numbers stored with the selection. Static icons and fonts
 * reach their alias fields only through shareStatics, and per-instance rows and rectangles only
 * through shareFields.
 */
package unnamed;

public class Layouts
{
    /**
     * Full-width band from the top of the header icon down to the bottom of viewRect; layoutHeader
     * rebuilds it after every view layout, so it is only valid once viewRect has been set.
     */
    public Rect headerRect;
    /**
     * Area the entries are drawn in; the layout methods change this object in place, so the
     * shareFields aliases stay current between initialize and dispose.
     */
    public Rect viewRect;
    
    /**
     * Where layoutRowBounds places the row title; it is cleared when setRow gets no title id.
     */
    public Point headerPoint;
    
    /**
     * Lengths of rows and slots as given to initialize; every loop over the arrays uses these
     * counts rather than the array lengths.
     */
    public int rowCount;
    
    public int slotCount;
    
    /**
     * One set of entries shared by all rows: setRow resets every slot, so only the most recently
     * opened row's entries are held.
     */
    public SlotState[] slots;
    public RowState[] rows;
    
    /**
     * Window length for visibleIndices and visiblePoints, which initialize allocates at 20
     * entries; setMaxVisible can lower it afterwards, and initialize puts it back to 20.
     */
    public int maxVisible;
    /**
     * Number of placed entries, set by setItems (always 2 in layout mode 1) and zeroed by
     * clearVisible and reset.
     */
    public int visibleCount;
    /**
     * Slot index shown at each window position, in order, with -1 marking an empty position; the
     * move methods slide this window over the row's entries.
     */
    public int[] visibleIndices;
    /**
     * Screen position of each window position as placed by setItems and layoutSelection; (-1, -1)
     * after clearVisible, and drawRows skips the bar for a y of -1.
     */
    public Point[] visiblePoints;
    
    /**
     * Loaded by initIcons and shared by every instance: drawRows uses iconA as the header bar,
     * iconB as the selected bar, iconC as the other bars and iconD as a two-frame marker.
     */
    public static Bitmap iconA;
    public static Bitmap iconB;
    public static Bitmap iconC;
    public static Bitmap iconD;
    /**
     * Origin for drawFrame; setHeaderSize sets it, and scrollStep is the signed step drawFrame
     * adds to its x on each call.
     */
    public Point scrollPoint;
    public int scrollStep;
    
    /**
     * fontMain draws titles, fontSmall draws entries, and fontHighlight measures setItemText's
     * text and draws a row's icon string; initialize puts them back to 1, 0 and 0.
     */
    public static byte fontMain;
    public static byte fontSmall;
    public static byte fontHighlight;
    
    /**
     * Static y of the title bar: drawRows sets it on the first titled draw while it is still 0,
     * and setItems and layoutColumns keep entries below titleY plus the header icon height.
     */
    public static int titleY;
    /**
     * 0 is the vertical list moved by moveUpInRow and moveDownInRow; 1 is the two-entry row moved
     * by scrollUp and scrollDown.
     */
    public int layoutMode;
    public int pageTextColor;
    public int backColor;
    public int focusColor;
    public int borderColor;
    /**
     * Soft-key bar height read from Display at the last layout; view rectangles are
     * bottom-anchored above it.
     */
    public int barHeight;
    /**
     * Time drawRows adds while holdActive is set; it drives the blink of the selected entry and
     * wraps at 1000 ms.
     */
    public long holdMillis;
    public boolean holdActive;
    /**
     * Minimum view height for setItemText and setItemBounds, applied after the screen clamp.
     */
    public int scrollOffset;
    /**
     * Extra gap added to the header icon height when sizing the header band and clamping the view.
     */
    public int padding;
    /**
     * Width of "W" in fontMain, measured by the constructor; drawRows uses it as the left x of row
     * titles.
     */
    public static int textAnchor;
    // The icons, fonts and title x under the names CricketScreen (Assets), CricketGame (Layout), the
    // match screen and Scoreboard use; shareStatics keeps them in step.
    public static Bitmap titleBar, headerBar, itemBar, rowBar;
    public static byte titleFont, smallFont, itemFont, bodyFont;
    public static int titleX;
    // Where drawSeparator and drawArrowPair last drew their arrows, for CricketScreen's touch areas.
    public static int leftArrowX, rightArrowX, arrowY, pageArrowY;
    // More of the same under the match screen's names: icons and fonts kept by shareStatics, the
    // rows and rectangles kept by shareFields.
    public static Bitmap headerImage, footerBar;
    public static byte MAIN, standard, textColor, fontFooter, hintFont, promptFont;
    public RowState[] menus, pages;
    public Rect frame, rowBounds, textArea;
    // The first of the five setColors colours, drawn as the strip above the two-column list.
    public int stripColor;
    
    /**
     * One menu entry. itemId -2 means the text is in data, an id of 0 or more is an index into
     * Display.strings, and -1 ends the entries for collectSlotValues and drawRows. extra is the
     * value slotValue returns while the entry is selected.
     */
    public static final class SlotState
    {
        public byte[] data = null;
        public int textWidth;
        public int itemId;
        public int extra;
        public int posX;
        public int posY;

        {
            reset();
        }

        public final void reset()
        {
            if (data != null)
                data = null;
            textWidth = 0;
            itemId = -1;
            extra = -1;
            posX = 0;
            posY = 0;
        }
    }
    
    /**
     * Per-row state. labelId -1 means no title, -2 a title from data, and any other value a string
     * id. iconId -1 means nothing, -2 the scroll indicator, and any other value a string id.
     * fallbackValue and value are what slotValue and rowValue return.
     */
    public static final class RowState
    {
        public byte[] data;
        public int selected;
        public int count;
        public int fallbackValue;
        public int value;
        public int labelId;
        public int labelWidth;
        public int iconId;
        public int softKeyRight;
        public int softKeyLeft;

        {
            reset();
        }

        public final void reset()
        {
            data = null;
            selected = 0;
            count = 0;
            fallbackValue = -1;
            value = -1;
            labelId = -1;
            labelWidth = 0;
            iconId = -1;
            softKeyRight = -1;
            softKeyLeft = -1;
        }
    }
    
    /**
     * Clears the frame origin and sets the step to -1, so drawFrame next starts from x 0.
     */
    public final void resetScroll()
    {
        scrollStep = -1;
        scrollPoint.clear();
    }
    
    /**
     * Places drawFrame's origin at (x, y) and sets the step to -1, so the next drawFrame call
     * turns the step positive and holds x at 0.
     */
    public final void setHeaderSize(int x, int y)
    {
        scrollStep = -1;
        scrollPoint.set(x, y);
    }
    
    /**
     * Stores the step's size as a negative number, with any value of zero or less taken as 1: 3
     * gives -3, and 0 or -5 give -1.
     */
    public final void setScrollStep(int step)
    {
        if (step <= 0) step = 1;
        scrollStep = -step;
    }
    
    /**
     * Only 0 and 1 are accepted; any other mode leaves the current one unchanged.
     */
    public final void setLayoutMode(int mode)
    {
        if (mode >= 2 || mode < 0)
            return;
        layoutMode = mode;
    }
    
    /**
     * Font changes reach the alias fields only through shareStatics, and initialize overwrites
     * these fonts, so call this after initialize.
     */
    public static void setFonts(byte fnt1, byte fnt2, byte fnt3)
    {
        fontMain = fnt1;
        fontSmall = fnt2;
        fontHighlight = fnt3;
        shareStatics();
    }
    
    /**
     * Copies the current static icon references and fonts into every alias name. The aliases hold
     * references, so reassigning an icon later leaves them pointing at the old bitmap until this
     * runs again.
     */
    private static void shareStatics()
    {
        titleBar = headerBar = iconA;
        itemBar = iconB;
        rowBar = iconC;
        titleFont = fontMain;
        smallFont = fontSmall;
        itemFont = bodyFont = fontHighlight;
        titleX = textAnchor;
        headerImage = iconA;
        footerBar = iconC;
        MAIN = fontMain;
        standard = fontFooter = hintFont = fontSmall;
        textColor = promptFont = fontHighlight;
    }
    
    /**
     * Makes the alias names refer to the same arrays and rectangles. It must run again whenever
     * those objects are replaced, as initialize and dispose do; changes made in place show through
     * without it.
     */
    private void shareFields()
    {
        menus = pages = rows;
        frame = viewRect;
        rowBounds = textArea = headerRect;
    }
    
    /**
     * Colours in order: strip, page text, background, focus (used for entries and titles) and
     * border.
     */
    public final void setColors(
            int col1, int col2, int col3, int col4, int col5)
    {
        stripColor = col1;
        pageTextColor = col2;
        backColor = col3;
        focusColor = col4;
        borderColor = col5;
    }
    
    /**
     * A zero count leaves everything unchanged. Otherwise, dispose first drops any earlier arrays
     * and the static icons, then everything is allocated fresh. The fonts and two colours go back
     * to their defaults, while layoutMode, focusColor and borderColor keep their values.
     * initIcons, shareFields and reset run in that order because reset needs viewRect and the
     * slots and rows to exist.
     */
    public final void initialize(int slotCount, int rowCount) {
        if (slotCount == 0 || rowCount == 0)
            return;
        
        dispose();
        
        holdActive = false;
        scrollOffset = 0;
        padding = 0;
        scrollStep = -1;
        fontMain = (byte)1;
        fontSmall = (byte)0;
        fontHighlight = (byte)0;
        pageTextColor = -1;
        backColor = -10944503;
        headerRect = new Rect();
        viewRect = new Rect();
        headerPoint = new Point();
        scrollPoint = new Point();
        maxVisible = 20;
        visibleIndices = new int[maxVisible];
        visiblePoints = new Point[maxVisible];
        for (int i = maxVisible - 1; i >= 0; i--) {
            visiblePoints[i] = new Point();
        }
        this.slotCount = slotCount;
        slots = new SlotState[slotCount];
        for (int i = slotCount - 1; i >= 0; i--)
        {
            slots[i] = new SlotState();
        }
        this.rowCount = rowCount;
        rows = new RowState[rowCount];
        for (int i = rowCount - 1; i >= 0; i--)
        {
            rows[i] = new RowState();
        }

        initIcons();
        shareFields();
        reset();
    }
    
    /**
     * Sets the defaults and leaves the arrays and rectangles null until initialize. It also nulls
     * the static icons, which affects every instance, and measures textAnchor, so Display.font
     * must already be set up.
     */
    public Layouts()
    {
        headerRect = null;
        viewRect = null;
        headerPoint = null;
        visibleIndices = null;
        visiblePoints = null;
        slots = null;
        rows = null;
        iconA = null;
        iconB = null;
        iconC = null;
        iconD = null;
        fontMain = (byte)1;
        fontSmall = (byte)0;
        fontHighlight = (byte)0;
        layoutMode = 0;
        pageTextColor = -1;
        backColor = -10944503;
        focusColor = -1;
        borderColor = 0xFF000000;
        barHeight = 0;
        holdMillis = 0L;
        scrollOffset = 0;
        padding = 0;
        scrollStep = -1;
        maxVisible = 20;
        holdActive = false;
        reset();
        textAnchor = Display.font.stringWidth("W".getBytes(), fontMain);
        shareStatics();
    }
    
    /**
     * Returns a new Point holding drawFrame's origin; changing it does not move the frame.
     */
    public final Point createHeaderRegion()
    {
        Point pt;
        (pt = new Point()).copyFrom(scrollPoint);

        return pt;
    }
    
    /**
     * Loads only the icons that are still null, so every instance shares one load until
     * releaseIcons clears them.
     */
    private static void initIcons()
    {
        if (iconA == null)
        {
            iconA = new Bitmap();
            iconA.load(21504, null);
        }
        if (iconB == null)
        {
            iconB = new Bitmap();
            iconB.load(21505, null);
        }
        if (iconC == null)
        {
            iconC = new Bitmap();
            iconC.load(21506, null);
        }
        if (iconD == null)
        {
            iconD = new Bitmap();
            iconD.load(10241, null);
        }
        shareStatics();
    }
    
    /**
     * Drops the static icons for every instance, then refreshes the aliases so they drop them too.
     */
    private static void releaseIcons()
    {
        if (iconA != null)
            iconA = null;
        if (iconB != null)
            iconB = null;
        if (iconC != null)
            iconC = null;
        if (iconD != null)
            iconD = null;
        shareStatics();
    }
    
    /**
     * Each call allocates a new Rect, so callers can change the result without moving the layout.
     */
    public final Rect cloneHeaderBounds()
    {
        Rect rect;
        (rect = new Rect()).set(headerRect);

        return rect;
    }
    
    public final Rect cloneViewBounds()
    {
        Rect rect;
        (rect = new Rect()).set(viewRect);

        return rect;
    }
    
    /**
     * Extends viewRect upward by the header icon height plus padding across the full screen width:
     * with view y 200 and height 100, icon height 30 and padding 0, the band is y 170 with height
     * 130.
     */
    private void layoutHeader()
    {
        headerRect.clear();
        int offset = iconA.height + padding;
        headerRect.x = 0;
        headerRect.width = Display.screenWidth;
        headerRect.y = viewRect.y - offset;
        headerRect.height = viewRect.height + offset;
    }
    
    public final void resetWheel()
    {
        scrollOffset = 0;
    }
    
    /**
     * Sizes the view to the text as measured in fontHighlight wrapped to textWidth, with one extra
     * title-font line on device type 33. The height is capped at the screen minus title font
     * height, header icon, bar and padding: 320 - (16 + 30 + 24 + 0) = 250. It is raised to at
     * least scrollOffset, then the view is anchored above the bar.
     */
    public final void setItemText(byte[] data, int textWidth)
    {
        viewRect.clear();
        viewRect.set(
                Display.measureText(data, fontHighlight, textWidth));
        int height = Display.font.getHeight(fontMain);
        if (Display.deviceType == 33)
            viewRect.height += height;
        barHeight = Display.getBarHeight();
        int total = height + iconA.height + barHeight + padding;
        if (viewRect.height > Display.screenHeight - total)
            viewRect.height = Display.screenHeight - total;
        if (viewRect.height < scrollOffset)
            viewRect.height = scrollOffset;
        viewRect.y = Display.screenHeight - barHeight - viewRect.height;
        Rect boxRect;
        (boxRect = new Rect()).set(viewRect);
        boxRect.x += 8;
        boxRect.width -= 16;
        
        // The scroll indicator gets the view inset by 8 pixels on each side.
        Display.setArea(Display.scrollIndicator.area, boxRect);
        layoutHeader();
    }
    
    /**
     * Same clamping and bottom anchoring as setItemText, but the width and x come from the given
     * rectangle and there is no device-specific extra line.
     */
    public final void setItemBounds(Rect rect)
    {
        viewRect.clear();
        viewRect.set(rect);

        int height = Display.font.getHeight(fontMain);
        barHeight = Display.getBarHeight();
        int total = height + iconA.height + barHeight + padding;
        if (viewRect.height > Display.screenHeight - total)
            viewRect.height = Display.screenHeight - total;
        if (viewRect.height < scrollOffset)
            viewRect.height = scrollOffset;
        viewRect.y = Display.screenHeight - barHeight - viewRect.height;
        Rect nextRect;
        (nextRect = new Rect()).set(viewRect);
        nextRect.x += 8;
        nextRect.width -= 16;
        Display.setArea(Display.scrollIndicator.area, nextRect);
        
        layoutHeader();
    }
    
    /**
     * Takes the rectangle as given, with no clamping or anchoring, and only derives the indicator
     * area and the header band from it.
     */
    public final void setHeaderBounds(Rect rect) {
        viewRect.clear();
        viewRect.set(rect);
        Rect nextRect;
        (nextRect = new Rect()).set(viewRect);
        nextRect.x += 8;
        nextRect.width -= 16;
        Display.setArea(Display.scrollIndicator.area, nextRect);
        layoutHeader();
    }
    
    /**
     * Height is one bar for the header row plus one bar per entry, with the count capped at
     * maxVisible: bar height 20 and 5 entries give 120. It is then capped to the space left above
     * the bar and under the title and made even.
     */
    public final void layoutRows(int count, boolean hasIcon)
    {
        viewRect.clear();
        
        int maxItems = count;
        
        if (maxItems > maxVisible)
            maxItems = maxVisible;
        

        int itemHeight = iconB.height;
        barHeight = Display.getBarHeight();
        int total = 0;

        // The header icon's height is added just below, once.
        total = Display.font.getHeight(fontMain) + padding + barHeight;

        if (iconA != null)
            total += iconA.height;
        // The reserved space and the view height are kept even so the halving used when centring
        // does not drift by a pixel.
        if (total % 2 != 0) total--;
        
        viewRect.x = 0;
        viewRect.width = Display.screenWidth;
        viewRect.height = itemHeight + (maxItems * itemHeight);
        
        if (viewRect.height > Display.screenHeight - total)
            viewRect.height = Display.screenHeight - total;
        
        if (viewRect.height % 2 != 0) viewRect.height--;
        
        viewRect.y = Display.screenHeight - barHeight - viewRect.height;

        Rect adjustedRect = new Rect();
        adjustedRect.set(viewRect);
        adjustedRect.x += 8;
        adjustedRect.width -= 16;
        
        Display.setArea(Display.scrollIndicator.area, adjustedRect);

        layoutHeader();
    }
    
    /**
     * Entries use fontSmall height with a 3-pixel gap between them: height 12 and 4 entries give
     * 12 + 48 + 9 = 69, trimmed to 68. Unlike the other layouts, the view hangs from just under
     * the title bar instead of sitting on the soft-key bar.
     */
    public final void layoutColumns(int columnCount)
    {
        viewRect.clear();

        int maxColumns = columnCount;
        if (maxColumns > maxVisible)
            maxColumns = maxVisible;

        int itemHeight = Display.font.getHeight(fontSmall);
        
        viewRect.x = 0;
        viewRect.width = Display.screenWidth;
        viewRect.height = itemHeight + (maxColumns * itemHeight) + (maxColumns - 1) * 3;
        
        if (viewRect.height % 2 != 0) viewRect.height--;
        
        viewRect.y = titleY + iconA.height;
        
        Rect adjustedRect = new Rect();
        adjustedRect.set(viewRect);
        adjustedRect.x += 8;
        adjustedRect.width -= 16;
        Display.setArea(Display.scrollIndicator.area, adjustedRect);

        layoutHeader();
    }
    
    /**
     * Values above 20 are ignored because the window arrays hold only 20 entries.
     */
    public final void setMaxVisible(int count)
    {
        if (count <= 20)
            maxVisible = count;
    }
    
    /**
     * Zeroing the timer restarts the blink from its visible phase.
     */
    public final void setHoldActive(boolean active)
    {
        holdActive = active;
        holdMillis = 0L;
    }
    
    /**
     * Resets the window to the first slots, then places up to maxVisible entries of the row. Ids
     * of -1 among the first itemCount items are hidden and are subtracted from the row's count.
     * The position rule depends on layoutMode.
     */
    public final void setItems(int rowIndex, int[] items, int itemCount)
    {
        fillVisible();
        this.rows[rowIndex].count = itemCount;
        if (itemCount > maxVisible)
            itemCount = maxVisible;
        if (rowIndex < 0 || rowIndex >= rowCount || itemCount <= 0 ||
                itemCount > slotCount)
            return;
        
        int rowHeight = iconB.height;
        int hiddenCount = 0;
        int visibleCount = 0;
        
        if (items != null)
            for (int i = 0; i < itemCount; i++)
                if (items[i] == -1) 
                    hiddenCount++;
        
        visibleCount = itemCount - hiddenCount;
        this.rows[rowIndex].count -= hiddenCount;
        switch (layoutMode)
        {
            case 0:
                {
                    this.visibleCount = visibleCount;
                    // Mode 0 indents entries by a sixteenth of the screen width from the view's
                    // left edge.
                    int centerX = (Display.screenWidth >> 4);
                    int startX = viewRect.x + centerX;
                    int startY = 0;
                    
                    // vertically centred list
                    if (Settings.getInstance().menuAlign.getValue() == 1)
                        startY = (viewRect.height >> 1) + (-((rowHeight + 3) * visibleCount) >> 1) + 3;

                    startY += viewRect.y;
                    
                    // Entries never start above the bottom of the title bar.
                    if (startY < (titleY + iconA.height))
                        startY = titleY + iconA.height;

                    // Row 10 leaves its first bar free; drawRows draws that row's extra header
                    // line there.
                    if (rowIndex == 10)
                        startY += rowHeight;
                    
                    for (int i = 0; i < visibleCount; i++)
                    {
                        slots[i].posX = startX;
                        slots[i].posY = startY;
                        visiblePoints[i].x = slots[i].posX;
                        visiblePoints[i].y = slots[i].posY;
                        startY += rowHeight;
                    }
                }
                break;
            case 1:
                {
                    // Mode 1 always shows two entries at one shared y, centred vertically in the
                    // view; layoutSelection then spreads them across the screen.
                    this.visibleCount = 2;
                    int centerX = (Display.screenWidth >> 2);
                    int startX = viewRect.x + centerX;
                    int startY = (viewRect.height >> 1) + (-(rowHeight + 3 - 3) >> 1);
                    
                    int shiftAmount = startY + viewRect.y;
                    
                    for (int i = 0; i < visibleCount; i++)
                    {
                        slots[i].posX = startX;
                        slots[i].posY = shiftAmount;
                        visiblePoints[i].x = slots[i].posX;
                        visiblePoints[i].y = slots[i].posY;
                    }
                    
                    layoutSelection(rowIndex);
                }
                break;
        
            default:
                break;
        }
    }
    
    /**
     * In mode 1, the window starts at the selected slot. The text widths of the visibleCount
     * entries plus gaps of an eighth of the screen are centred: screen 240 with widths 40 and 60
     * gives a gap of 30, a total of 130, a start of 55, and a second x of 55 + 40 + 30 = 125.
     */
    private void layoutSelection(int index)
    {
        switch (layoutMode)
        {
            case 0:
                break;
        
            case 1:
                {
                    int viewWidth = Display.screenWidth;
                    int totalWidth = 0;
            
                    int startIndex = rows[index].selected;
                    
                    for (int i = 0; i < visibleCount; i++)
                        totalWidth += slots[startIndex + i].textWidth;
                    
                    int spacing = 0;
                    if (visibleCount > 1)
                    {
                        spacing = viewWidth >> 3;
                        totalWidth += spacing * (visibleCount - 1);
                    }
                    
                    int offsetX = viewWidth - totalWidth;
                    offsetX >>= 1;
                    
                    for (int i = 0; i < visibleCount; i++)
                    {
                        int itemIndex = startIndex + i;
                        slots[itemIndex].posX = offsetX;
                        visiblePoints[i].x = offsetX;
                        
                        if (itemIndex >= 0)
                            offsetX += slots[itemIndex].textWidth + spacing;
                    }
                }
                break;
        
            default:
                break;
        }
    }
    
    /**
     * Switches every slot to text mode (itemId -2) and fills slot i from data[i]. Null elements
     * leave that slot without text, and data is indexed straight into slots, so it must not be
     * longer than slotCount.
     */
    public final void setSlotTexts(byte[][] data)
    {
        if (data == null)
            return;
        for (int i = slotCount - 1; i >= 0; i--)
        {
            if (slots[i].data != null)
                slots[i].data = null;
            slots[i].itemId = -2;
        }
        
        for (int i = data.length - 1; i >= 0; i--)
        {
            if (data[i] == null)
                continue;
            slots[i].data = data[i];
            slots[i].textWidth = Display.font.stringWidth(data[i], fontSmall);
        }
    }
    
    /**
     * Gives the row a title from raw bytes, marked by labelId -2, and re-places headerPoint for
     * its width.
     */
    public final void setRowText(byte[] data, int textId)
    {
        if (data == null)
            return;
        if (rows[textId].data != null)
            rows[textId].data = null;
        rows[textId].labelId = -2;
        rows[textId].data = data;
        rows[textId].labelWidth = Display.font.stringWidth(data, fontMain);
        layoutRowBounds(textId);
    }
    
    /**
     * Opens a row. count is the title id, extra1 the icon id, extra2 how many params to read,
     * extra3 and extra4 the fallback and back values, and extra5 and extra6 the soft keys. A
     * selection outside 0 to extra2 - 1 goes back to 0.
     */
    public final void setRow(int rowIndex, int[] params, int[] values, int count, int extra1, int extra2, int extra3, int extra4, int extra5, int extra6)
    {
        if (rowIndex < 0 || rowIndex >= rowCount)
            return;
        clearVisible();
        for (int i = 0; i < slotCount; i++)
            slots[i].reset();
        byte[] nData = null;

        
        rows[rowIndex].labelId = count;
        if (count != -1 && count != -2)
        {
            nData = Display.strings[count].getBytes();
            rows[rowIndex].labelWidth = Display.font.stringWidth(nData, fontMain);
        }
        rows[rowIndex].iconId = extra1;
        if (extra1 != -1 && extra1 != -2)
            nData = Display.strings[extra1].getBytes();
        rows[rowIndex].softKeyLeft = extra5;
        rows[rowIndex].softKeyRight = extra6;
        if (rows[rowIndex].selected < 0 || rows[rowIndex].selected >= extra2)
            rows[rowIndex].selected = 0;
        if (count == -1 || count == -2)
            headerPoint.clear();
        else
            layoutRowBounds(rowIndex);
        
        // -1 entries are skipped and the rest are packed into the slots, each keeping values at
        // its original index. params {5, -1, 7} with extra2 3 fill slots 0 and 1 with ids 5 and 7,
        // take values[0] and values[2], and give a count of 2. Past the last slot, later entries
        // overwrite it.
        int emptyCount = 0;
        if (params != null)
        {
            int index = 0;
            for (int j = 0; j < extra2; j++)
            {
                if (params[j] == -1)
                {
                    emptyCount++;
                    continue;
                }
                slots[index].itemId = params[j];
                nData = Display.strings[params[j]].getBytes();
                slots[index].textWidth = Display.font.stringWidth(nData, fontSmall);
                if (values != null && j < values.length)
                    slots[index].extra = values[j];
                if (++index >= slots.length)
                    index = slots.length - 1;
            }
        }
        else
        {
            for (int j = slotCount - 1; j >= 0; j--)
                slots[j].itemId = -2;
        }
        
        if (params != null)
            rows[rowIndex].count = extra2 - emptyCount;
        else
            rows[rowIndex].count = 0;
        
        rows[rowIndex].fallbackValue = extra3;
        rows[rowIndex].value = extra4;
    }
    
    /**
     * The title span is one and a half header icon widths, widened to the title if the title is
     * longer. The title is centred in that span and shifted right by half an icon width: icon
     * width 100 and title 60 give a span of 150 and x = 45 + 50 = 95. y is half the
     * icon-minus-font height difference, rounded up to even.
     */
    private void layoutRowBounds(int index)
    {
        headerPoint.clear();
        int iconA = this.iconA.width >> 1;
        int absDifference = iconA + this.iconA.width;
        
        int labelWidth = rows[index].labelWidth;
        int spaceLeft = absDifference;
        
        if (labelWidth > absDifference)
            spaceLeft += labelWidth - absDifference;
        
        headerPoint.x = headerRect.x + ((spaceLeft - labelWidth) / 2) + (this.iconA.width / 2);
        iconA = (int)FloatMath.abs((float)(this.iconA.height - Display.font.getHeight(fontMain)));
        if (iconA % 2 != 0)
            iconA++;
        headerPoint.y = headerRect.y + (iconA >> 1);
    }
    
    /**
     * In mode 0, when the selection passes the last window position, the window slides so the
     * selection sits at position visibleCount - 1. With 8 entries, 5 shown and window 0..4, moving
     * to 5 gives a window of 1..5, 6, 7, then -1. Past the last entry it wraps to 0 and refills
     * the window.
     */
    public final void moveDownInRow(int index)
    {
        if (layoutMode == 0)
        {
            rows[index].selected++;
            if (rows[index].selected < rows[index].count)
            {
                if (rows[index].selected > visibleIndices[visibleCount - 1])
                {
                    int diff = rows[index].selected - (visibleCount - 1);
                    for (int i = 0; i < maxVisible; i++)
                    {
                        if (diff + i < rows[index].count)
                            visibleIndices[i] = diff + i;
                        else
                            visibleIndices[i] = -1;
                    }
                }
            }
            else
            {
                rows[index].selected = 0;
                if (rows[index].count > 0)
                    fillVisible();
            }
        }
        // The indicator direction is set even when mode 1 makes this call do nothing else.
        Display.scrollIndicator.setDirection(2);
    }
    
    /**
     * In mode 0, moving above the window top makes the window start at the selection. From the
     * first entry, the selection wraps to the last entry when there is more than one.
     */
    public final void moveUpInRow(int index)
    {
        if (layoutMode == 0)
        {
            if (rows[index].selected > 0)
            {
                rows[index].selected--;
                if (rows[index].selected < visibleIndices[0])
                {
                    int diff = rows[index].selected;
                    for (int i = 0; i < maxVisible; i++)
                    {
                        if (diff + i < rows[index].count)
                            visibleIndices[i] = diff + i;
                        else
                            visibleIndices[i] = -1;
                    }
                }
            }
            else
            {
                if (rows[index].count > 1)
                {
                    rows[index].selected = rows[index].count - 1;
                    if (rows[index].selected > visibleCount - 1)
                    {
                        // The window is filled backwards across all maxVisible positions so that
                        // its last position holds the new selection.
                        int diff = rows[index].selected;
                        for (int i = maxVisible - 1; i >= 0; i--)
                        {
                            visibleIndices[i] = diff--;
                        }
                    }
                }
            }
        }
        Display.scrollIndicator.setDirection(1);
    }
    
    /**
     * Mode 1 only: moves to the next entry, wrapping to 0 after the last.
     */
    public final void scrollDown(int index)
    {
        if (layoutMode == 1)
        {
            if (++rows[index].selected < rows[index].count)
                return;

            rows[index].selected = 0;
        }
    }
    
    /**
     * Mode 1 only: moves back one entry, wrapping from the first to the last when the row has more
     * than one entry.
     */
    public final void scrollUp(int index)
    {
        if (layoutMode == 1)
        {
            if (rows[index].selected > 0)
            {
                rows[index].selected--;
                return;
            }
            
            if (rows[index].count > 1)
                rows[index].selected = rows[index].count - 1;
        }
    }
    
    /**
     * True when either the selected slot's own value or the row's fallback is set; slotValue uses
     * the same order.
     */
    public final boolean hasSlotValue(int index)
    {
        if (slots[rows[index].selected].extra == -1 && rows[index].fallbackValue == -1)
            return false;
        
        return true;
    }
    
    public final boolean hasRowValue(int index)
    {
        if (rows[index].value == -1)
            return false;
        
        return true;
    }
    
    /**
     * The selected slot's value takes precedence over the row's fallback, and -1 means neither is
     * set.
     */
    public final int slotValue(int index)
    {
        if (slots[rows[index].selected].extra != -1)
            return slots[rows[index].selected].extra;

        if (rows[index].fallbackValue != -1)
            return rows[index].fallbackValue;
        
        return -1;
    }
    
    public final int rowValue(int index)
    {
        if (rows[index].value != -1)
            return rows[index].value;
        
        return -1;
    }
    
    /**
     * Null checks let the constructor call this before initialize has allocated anything. Fonts,
     * colours, layoutMode and icons are left as they are, and the view goes back to the full
     * screen.
     */
    public final void reset()
    {
        holdMillis = 0L;
        if (headerPoint != null)
            headerPoint.clear();
        if (scrollPoint != null)
            scrollPoint.clear();
        if (viewRect != null)
            viewRect.set(Display.fullScreen);
        if (visibleIndices != null)
            clearVisible();
        visibleCount = 0;
        if (slots != null)
            for (int i = slotCount - 1; i >= 0; i--)
                slots[i].reset();
        if (rows != null)
            for (int i = rowCount - 1; i >= 0; i--)
                rows[i].reset();
        scrollStep = -1;
    }
    
    /**
     * Needs visibleIndices and visiblePoints to be allocated.
     */
    private void clearVisible()
    {
        for (int i = maxVisible - 1; i >= 0; i--)
        {
            visibleIndices[i] = -1;
            visiblePoints[i].set(-1, -1);
        }
        visibleCount = 0;
    }
    
    /**
     * Window position i shows slot i, up to the smaller of maxVisible and slotCount; positions
     * beyond that keep their old values.
     */
    public final void fillVisible()
    {
        for (int i = 0; i < maxVisible && i < slotCount; i++)
            visibleIndices[i] = i;
    }
    
    public final int getRowSelection(int index)
    {
        return rows[index].selected;
    }
    
    /**
     * Returns the ids of the leading entries up to the first -1, with text entries included as -2,
     * or null when the first slot is already -1.
     */
    public final int[] collectSlotValues()
    {
        int[] params = (int[])null;
        int validSlots = 0;
        if (slots != null)
        {
            for (int i = 0; i < slots.length; i++)
            {
                if (slots[i].itemId == -1)
                    break;
                validSlots++;
            }
            if (validSlots > 0)
            {
                params = new int[validSlots];
                for (int i = 0; i < validSlots; i++)
                    params[i] = slots[i].itemId;
            }
        }

        return params;
    }
    
    /**
     * Returns text only for an index inside both the row's count and the slot array; otherwise it
     * returns null.
     */
    public final byte[] getSlotBytes(int rowIndex, int subIndex)
    {
        if (slots != null)
            if (subIndex < rows[rowIndex].count && subIndex < slotCount && slots[subIndex] != null)
                if (slots[subIndex].data != null)
                    return slots[subIndex].data;
        
        return null;
    }
    
    /**
     * Slides the pair between x 0 and screenWidth minus twice b1's width, reversing at each end.
     * With screen 240, b1 width 150 and step -1 from setHeaderSize, the first call turns the step
     * to +1 and holds x at 0. After that, x runs down to -60 and back up.
     */
    public final void drawFrame(Bitmap b1, Bitmap b2)
    {
        int scrollAmount;
        
        if ((scrollAmount = (int)FloatMath.abs((float)(scrollPoint.x + 2 * b1.width - Display.screenWidth))) <= 0)
            scrollStep = -scrollStep;
        else if (scrollPoint.x >= 0)
            scrollStep = -scrollStep;
        
        scrollPoint.x += scrollStep;
        
        if (scrollPoint.x > 0)
            scrollPoint.x = 0;
        
        // b2 is drawn twice across the top and b1 twice under it, the second copy each time one b1
        // width to the right with transform 1.
        Display.graphics.drawRegion(b2, scrollPoint.x, scrollPoint.y,
                0, 0, b2.width, b2.height, 0, 0);
        Display.graphics.drawRegion(b2, scrollPoint.x + b1.width, scrollPoint.y,
                0, 0, b2.width, b2.height, 1, 0);
        Display.graphics.drawRegion(b1, scrollPoint.x, scrollPoint.y + b2.height,
                0, 0, b1.width, b1.height, 0, 0);
        Display.graphics.drawRegion(b1, scrollPoint.x + b1.width, scrollPoint.y + b2.height,
                0, 0, b1.width, b1.height, 1, 0);
    }
    
    /**
     * Draws row rowIndex with its entries, title, icon text and soft keys; -1 draws nothing. With
     * custView the background is cleared instead of copying Display.background behind the view.
     */
    public final void drawRows(int rowIndex, long timeDelta, boolean custView)
    {
        if (rowIndex == -1)
            return;
        
        int height = 0;
        
        Display.setFont(Display.font, fontSmall);
        
        if (custView)
          Display.clearBackground();

        Display.setClip(Display.font, Display.fullScreen);
        byte[] data = null;
        
        height = Display.font.getHeight(fontSmall);
        Rect bounds = new Rect();
        
        int nValidItems = visibleCount;
        Display.selectedItem = rows[rowIndex].selected;
        
        Display.setFont(Display.font, fontSmall);
        // A first slot with no content, or an end marker that holds text, means nothing is drawn
        // in the list.
        if (slots[0].itemId == -2 && slots[0].data == null)
            nValidItems = 0;
        else if (slots[0].itemId == -1 && slots[0].data != null)
            nValidItems = 0;
        
        Rect squareHeight = new Rect();
        squareHeight.y = 0;
        squareHeight.x = 0;
        squareHeight.width = Display.screenWidth;
        squareHeight.height = height + 2;
        
        int morpherFlag = 0;
        // While holding, the timer grows by each frame's timeDelta.
        if (holdActive)
            holdMillis += timeDelta;
        else
            holdMillis = 0L;

        if (!custView)
            Display.graphics.drawRegion(Display.background, viewRect.x, viewRect.y - height - 2,
                    0, 0, viewRect.width, viewRect.height + height + 2, 0, 0);
        
        for (int i = 0; i < nValidItems; i++)
        {
            if (visibleIndices[i] == -1)
                break;
            if (slots[visibleIndices[i]].itemId == -1)
                break;

            int currIndex = visibleIndices[i];
            morpherFlag = 0;
            if (rows[rowIndex].selected == currIndex)
            {    
                Display.setFontAndColor(Display.font, fontSmall, focusColor);
                // The selected entry's text is hidden from 500 to 999 ms and shown again after the
                // timer wraps at 1000 ms, so it blinks once a second.
                if (holdActive)
                {
                    if (holdMillis > 500L)
                        morpherFlag = 1;
                    else
                        morpherFlag = 0;
                    if (holdMillis >= 1000L)
                        holdMillis = 0L;
                }
            }
            else
            {
                Display.setFontAndColor(Display.font, fontSmall, focusColor);
            }
            squareHeight.height = height + 2;
            // Each bar fills the screen in two halves: the left half of the bitmap at x 0 and its
            // right edge at mid-screen, so bitmaps of any width cover the full width.
            if (visiblePoints[i].y != -1)
                if (slots[currIndex].data != null || slots[currIndex].itemId != -1)
                {
                    squareHeight.y = visiblePoints[i].y - (squareHeight.height - height >> 1);
                    if (rows[rowIndex].selected == currIndex)
                    {
                        squareHeight.height = height;
                        squareHeight.y = visiblePoints[i].y;
                        if (rowIndex == 10)
                        {
                            if (Renderer.listLocked)
                            {
                                Display.graphics.drawRegion(iconC, 0, visiblePoints[i].y,
                                        0, 0, Display.screenWidth >> 1, iconC.height, 0, 1);
                                Display.graphics.drawRegion(iconC, Display.screenWidth >> 1, visiblePoints[i].y,
                                        iconC.width - (Display.screenWidth >> 1), 0, Display.screenWidth >> 1, iconC.height, 0, 1);
                            }
                            else
                            {
                                Display.graphics.drawRegion(iconB, 0, visiblePoints[i].y,
                                        0, 0, Display.screenWidth >> 1, iconB.height, 0, 1);
                                Display.graphics.drawRegion(iconB, Display.screenWidth >> 1, visiblePoints[i].y,
                                        iconB.width - (Display.screenWidth >> 1), 0, Display.screenWidth >> 1, iconB.height, 0, 1);
                            }
                        }
                        else
                        {
                            Display.graphics.drawRegion(iconB, 0, visiblePoints[i].y,
                                    0, 0, Display.screenWidth >> 1, iconB.height, 0, 1);
                            Display.graphics.drawRegion(iconB, Display.screenWidth >> 1, visiblePoints[i].y,
                                    iconB.width - (Display.screenWidth >> 1), 0, Display.screenWidth >> 1, iconB.height, 0, 1);
                        }
                    }
                    else
                    {
                        Display.graphics.drawRegion(iconC, 0, visiblePoints[i].y,
                                0, 0, Display.screenWidth >> 1, iconB.height, 0, 1);
                        Display.graphics.drawRegion(iconC, Display.screenWidth >> 1, visiblePoints[i].y,
                                iconB.width - (Display.screenWidth >> 1), 0, Display.screenWidth >> 1, iconB.height, 0, 1);
                    }
                }
            if (morpherFlag == 0)
            {
                // The width of "CHALLENGE 44" fixes where the markers go, so they line up in one
                // column whatever each entry's text width.
                int diff = Display.font.substringWidth(
                        "CHALLENGE 44".getBytes(), 0,
                        TextBytes.length(
                        "CHALLENGE 44".getBytes()));
                
                if (slots[currIndex].itemId == -2 && slots[currIndex].data != null) {
                    byte[] data2 = slots[currIndex].data;
                    
                    // Row 10 replaces the text's last character with a space and its 1-based
                    // position: window index 3 ends in " 4".
                    if (rowIndex == 10) {
                        String str = Display.bytesToString(data2);
                        str = str.substring(0, str.length() - 1);
                        str = str + " " + (visibleIndices[i] + 1);
                        
                        data2 = str.getBytes();
                        
                        // iconD holds two frames side by side. The left half is drawn for entries
                        // after Renderer.unlockedLevel, in colour -5066062. The right half is
                        // drawn for earlier entries, and for the current one once currentDone is
                        // set. The current, unfinished entry gets no marker.
                        if (visibleIndices[i] > Renderer.unlockedLevel)
                        {
                            Display.setFontAndColor(Display.font, fontSmall, -5066062);
                            Display.graphics.drawRegion(iconD, visiblePoints[i].x + diff + (iconD.width >> 1),
                                    visiblePoints[i].y + (iconC.height - iconD.height >> 1), 0, 0,
                                    iconD.width >> 1, iconD.height, 0, 1);
                        }
                        else if (visibleIndices[i] != Renderer.unlockedLevel || Renderer.currentDone)
                        {
                            Display.graphics.drawRegion(iconD, visiblePoints[i].x + diff + (iconD.width >> 1),
                                    visiblePoints[i].y + (iconC.height - iconD.height >> 1), iconD.width >> 1, 0,
                                    iconD.width >> 1, iconD.height, 0, 1);
                        }
                    }
                    // Row 6 prefixes string 44 when the text matches string 48 or 49, ignoring
                    // case.
                    if (rowIndex == 6) {
                        String str = Display.bytesToString(data2);
                        if (str.equalsIgnoreCase(Display.strings[48]) ||
                                str.equalsIgnoreCase(Display.strings[49]))
                        {
                            str = Display.strings[44] + " " + str;

                            data2 = str.getBytes();
                        }
                    }
                    Display.font.drawString(Display.graphics, visiblePoints[i].x,
                            visiblePoints[i].y + (iconB.height - Display.font.getLineHeight() >> 1) + 1, data2, 0, 8);
                } else if (slots[currIndex].itemId != -1 && slots[currIndex].itemId != -2)
                {    
                    byte[] data2 = Display.strings[slots[currIndex].itemId].getBytes();
                    if (rowIndex == 10) {
                        String str = Display.bytesToString(data2);
                        str = str.substring(0, str.length() - 1);
                        str = str + " " + (visibleIndices[i] + 1);
                        
                        data2 = str.getBytes();
                        
                        if (visibleIndices[i] > Renderer.unlockedLevel)
                        {
                            Display.setFontAndColor(Display.font, fontSmall, -5066062);
                            Display.graphics.drawRegion(iconD, visiblePoints[i].x + diff + (iconD.width >> 1),
                                    visiblePoints[i].y + (iconC.height - iconD.height >> 1), 0, 0,
                                    iconD.width >> 1, iconD.height, 0, 1);
                        }
                        else if (visibleIndices[i] != Renderer.unlockedLevel || Renderer.currentDone)
                        {
                            Display.graphics.drawRegion(iconD, visiblePoints[i].x + diff + (iconD.width >> 1),
                                  visiblePoints[i].y + (iconC.height - iconD.height >> 1), iconD.width >> 1, 0,
                                  iconD.width >> 1, iconD.height, 0, 1);
                        }
                    }
                    if (rowIndex == 6) {
                        String str = Display.bytesToString(data2);
                        if (str.equalsIgnoreCase(Display.strings[48]) || str.equalsIgnoreCase(Display.strings[49]))
                        {
                            str = Display.strings[44] + " " + str;
                            
                            data2 = str.getBytes();
                        }
                    }
                    // Row 13 indents its entries to an eighth of the screen and has drawLabel draw
                    // each entry's value to the right.
                    if (rowIndex == 13)
                        visiblePoints[i].x = Display.screenWidth >> 3;
                    
                    Display.font.drawString(Display.graphics, visiblePoints[i].x,
                            visiblePoints[i].y + (iconB.height - Display.font.getLineHeight() >> 1) + 1,
                            data2, 0, 8);
                }
                if (rowIndex == 13)
                {
                    drawLabel(visiblePoints[i].x, visiblePoints[i].y +
                            (iconB.height - Display.font.getLineHeight() >> 1) + 1,
                            currIndex, rows[rowIndex].selected);
                }
            }
        }

        // Row 10's header line is drawn in the bar that setItems left free under the title. It
        // shows string 44 and a label centred on the marker column, and page arrows appear under
        // the view once the list is unlocked past level 0.
        if (rowIndex == 10)
        {
          int yVal = titleY + iconA.height;
            
          if (!Renderer.listLocked && Renderer.unlockedLevel > 0)
          {
              drawArrowPair(cloneViewBounds().y + cloneViewBounds().height + (height << 1), true, true);
          }

            Display.setFontAndColor(Display.font, fontSmall, 0xFFFFFFFF);

          int textY = yVal + (iconB.height - height >> 1) + 1;

          String label = Display.strings[49];
              
          if (GameScreen.isAlternate)
          {
                label = Display.strings[48];
          }

          int diff = Display.font.substringWidth(
                    "CHALLENGE 44".getBytes(), 0,
                    TextBytes.length(
                    "CHALLENGE 44".getBytes()));
          
          byte[] data2 = label.getBytes();
          int labelWidth = Display.font.substringWidth(data2, 0, TextBytes.length(data2));

          int xVal = visiblePoints[0].x + diff + (iconD.width >> 1) - (labelWidth >> 1);
            
          // A locked list draws the header line as a selected bar with arrows around the label,
          // and an unlocked one draws it as a plain bar.
          if (Renderer.listLocked)
          {
            Display.graphics.drawRegion(iconB, 0, yVal,
                0, 0, Display.screenWidth >> 1, iconB.height, 0, 1);
            Display.graphics.drawRegion(iconB, Display.screenWidth >> 1, yVal,
                iconB.width - (Display.screenWidth >> 1), 0, Display.screenWidth >> 1, iconB.height, 0, 1);
              drawSeparator(textY, xVal, xVal + labelWidth - Display.font.substringWidth(
                      new byte[] { -77}, 0, TextBytes.length(
                      new byte[]{ -77}
                      )));            }
          else
          {
            Display.graphics.drawRegion(iconC, 0, yVal,
                0, 0, Display.screenWidth >> 1, iconC.height, 0, 1);
            Display.graphics.drawRegion(iconC, Display.screenWidth >> 1, yVal,
                iconC.width - (Display.screenWidth >> 1), 0, Display.screenWidth >> 1, iconC.height, 0, 1);
          }
            Display.font.drawString(Display.graphics, visiblePoints[0].x,
                    textY,
                    Display.strings[44].getBytes(),
                    0, 8);
            
            Display.font.drawString(Display.graphics, xVal, textY, label.getBytes(), 0, 8);
        }
        
        if (nValidItems > 0)
        {
            squareHeight.height = height + 2;
            
            int commondDiff = visiblePoints[0].y;
            bounds.height = commondDiff - (squareHeight.height - height >> 1) - viewRect.y;
            
            bounds.x = viewRect.x;
            bounds.y = commondDiff - (squareHeight.height - height >> 1);
            bounds.height -= 1;
            
            bounds.y -= bounds.height + 1;

            bounds.width = viewRect.width;

            int bY = visiblePoints[(nValidItems - 1)].y;
            int bDiff = (squareHeight.height - height >> 1);
            
            int bounds2 = bY - bDiff;

            int cDiff2 = bounds2 + squareHeight.height;
            
            int diff2 = viewRect.y + viewRect.height - cDiff2;
            
            bounds.y = cDiff2 + 1;
            bounds.height = diff2;
        }
        
        // The title is drawn at titleY with custView, otherwise in the header icon drawn directly
        // above the view and centred vertically in it.
        if (rows[rowIndex].labelId != -1)
        {
            Display.setFontAndColor(Display.font, fontMain, focusColor);
            
            if (rows[rowIndex].labelId == -2)
            {
                if (rows[rowIndex].data != null)
                    Display.font.drawString(Display.graphics, textAnchor,
                            headerPoint.y + height - iconA.height + (iconA.height - height >> 1),
                            rows[rowIndex].data, 0, 8);
            }
            else
            {
                int selectionHeight;
                byte[] data2;
                int diff;
                if (titleY == 0)
                  titleY = headerPoint.y + Display.font.getHeight(fontMain) - iconA.height - 5;
                
                selectionHeight = titleY + (iconA.height - Display.font.getHeight(fontMain) >> 1);
                data2 = Display.strings[rows[rowIndex].labelId].getBytes();

                diff = selectionHeight;
                if (!custView)
                {
                    diff = cloneViewBounds().y - iconA.height + (iconA.height - Display.font.getHeight(fontMain) >> 1);
                    Display.graphics.drawRegion(iconA, 0, cloneViewBounds().y - iconA.height,
                            0, 0, iconA.width, iconA.height, 0, 1);
                }
                
                Display.font.drawString(Display.graphics, textAnchor, diff,
                        data2, 0, 8);
            }
        }
        
        // Icon id -2 draws the scroll indicator, and any other id draws that string at (50, 0).
        if (rows[rowIndex].iconId != -1)
        {    
            if (rows[rowIndex].iconId == -2)
            {
                Display.scrollIndicator.draw(Display.graphics);
            }
            else
            {
                Display.setFontAndColor(Display.font, fontHighlight, focusColor);
                data = Display.strings[rows[rowIndex].iconId].getBytes();
                Display.font.drawString(Display.graphics, 50, 0, data, 0, 8);
            }
        }
        // Soft keys are drawn last so that they sit over everything else.
        Display.drawSoftKeys(rows[rowIndex].softKeyLeft, rows[rowIndex].softKeyRight, Display.graphics);
    }
    
    /**
     * Draws the single-byte glyphs -77 and -76 two glyph widths outside startX and endX, and
     * records where they went for touch handling.
     */
    private static void drawSeparator(int y, int startX, int endX)
    {
        Display.setColor(Display.font, -1);
        
        int spaceWidth = Display.font.substringWidth(new byte[] { -77 },
                0, TextBytes.length(
                new byte[] { -77 }));
        int diffX = 2 * spaceWidth;
        leftArrowX = startX - diffX;
        rightArrowX = endX + diffX;
        arrowY = y;
        
        Display.font.drawString(Display.graphics, startX - diffX, y,
                new byte[] { -77 }, 0, 8);
        Display.font.drawString(Display.graphics, endX + diffX, y,
                new byte[] { -76 }, 0, 8);
    }
    
    /**
     * Centres the glyph pair on the screen with a quarter-glyph gap each side: screen 240 and
     * glyph width 12 give x 111 and 129.
     */
    private static void drawArrowPair(int y, boolean caTop, boolean caBot)
    {
        Display.setColor(Display.font, -1);
        int arrowWidth = Display.font.substringWidth(new byte[] { -79 },
                0, TextBytes.length(
                new byte[] { -79 }));
        int arrowSpacing = arrowWidth >> 2;
        pageArrowY = y;
        int leftX = (Display.screenWidth - arrowWidth >> 1) - arrowSpacing;
        
        if (caTop)
            Display.font.drawString(Display.graphics, leftX, y, new byte[] { -79 }, 0, 8);
        int rightX = (Display.screenWidth + arrowWidth >> 1) + arrowSpacing;
        if (caBot)
            Display.font.drawString(Display.graphics, rightX, y, new byte[] { -78 }, 0, 8);
    }
    
    /**
     * Centres the value for entry baseX on a column at screenWidth minus twice offset: 240 - 60 =
     * 180 for offset 30. Entry 0 shows Display.totalOvers, entry 1 string 48 or 49, and entry 2 a
     * string chosen by game mode. Arrows are drawn around it when baseX equals slot.
     */
    private void drawLabel(int offset, int y, int baseX, int slot) {
        int id = Display.screenWidth - 4 * offset / 2;
        String str = "";
        
        switch (baseX)
        {
            case 0:
                str = Display.totalOvers + ""; 
                break;
            case 1:
                if (GameScreen.isAlternate)
                    str = Display.strings[48];
                else str = Display.strings[49];
                break;
            case 2:
                switch (GameScreen.gameMode)
                {
                    case 0:
                        str = Display.strings[228];
                        break;
                    case 1:
                        str = Display.strings[230];
                        break;
                }
                break;
        }
        
        byte[] data = str.getBytes();
        int diff = Display.font.substringWidth(
          data, 0,
          TextBytes.length(
          data));
        int x = id - (diff >> 1);
        
        Display.font.drawString(Display.graphics, x, y, data, 0, 8);
        if (baseX == slot)
            drawSeparator(y, x, x + diff - Display.font.substringWidth(
                    new byte[] { -77}, 0, TextBytes.length(
                    new byte[]{ -77}
                    )));
    }
    
    /**
     * After this, only initialize makes the instance usable again. Because the icons are static,
     * dropping them affects every instance until the next initIcons.
     */
    public final void dispose()
    {
        if (headerRect != null)
            headerRect = null;
        if (viewRect != null)
            viewRect = null;
        if (visibleIndices != null)
            visibleIndices = null;
        if (visiblePoints != null)
        {
            for (int i = maxVisible - 1; i >= 0; i--)
                visiblePoints[i] = null;
            visiblePoints = null;
        }
        if (slots != null)
        {
            for (int i = slotCount - 1; i >= 0; i--)
                if (slots[i] != null)
                    slots[i] = null;
            slots = null;
        }
        if (rows != null)
        {
            for (int i = rowCount - 1; i >= 0; i--)
                if (rows[i] != null)
                    rows[i] = null;
            rows = null;
        }
        releaseIcons();
        if (headerPoint != null)
            headerPoint = null;
        if (scrollPoint != null)
            scrollPoint = null;
        shareFields();
    }
    
    // The calls the match screen makes under its own names.
    public static void configure(byte fnt1, byte fnt2, byte fnt3) { setFonts(fnt1, fnt2, fnt3); }
    
    public final void setMargins(int slotCount, int rowCount) { initialize(slotCount, rowCount); }
    
    public final void clear() { reset(); }
    
    /**
     * setStyle and setFont both set drawFrame's step.
     */
    public final void setStyle(int step) { setScrollStep(step); }
    
    public final void setFont(int step) { setScrollStep(step); }
    
    /**
     * setAlign and setAlignment both take only modes 0 and 1.
     */
    public final void setAlign(int mode) { setLayoutMode(mode); }
    
    public final void setAlignment(int mode) { setLayoutMode(mode); }
    
    public final void setLineCount(int count) { setMaxVisible(count); }
    
    public final void moveBy(int x, int y) { setHeaderSize(x, y); }
    
    public final void layoutItems() { fillVisible(); }
    
    /** The picture drawRows puts behind the list (Display.background). */
    public final void setBackground(Bitmap picture) { Display.background = picture; }
    
    public final void setVisibleRows(int count, boolean hasIcon) { layoutRows(count, hasIcon); }
    
    public final void setBounds(Rect rect) { setHeaderBounds(rect); }
    
    public final void setText(byte[] data, int textWidth) { setItemText(data, textWidth); }
    
    public final void setLines(byte[][] data) { setSlotTexts(data); }
    
    public final void setFooter(byte[] data, int row) { setRowText(data, row); }
    
    /**
     * Maps to setRow as title to the title id, icon to the icon id, count to the number of items
     * read, next to the values, fallbackNext to the fallback, back to the back value, and leftKey
     * and rightKey to the soft keys.
     */
    public final void open(int row, int[] items, int[] next, int title, int icon, int count, int fallbackNext, int back, int leftKey, int rightKey) { setRow(row, items, next, title, icon, count, fallbackNext, back, leftKey, rightKey); }
    
    public final Rect bounds() { return cloneViewBounds(); }
    
    public final Rect getHeaderBounds() { return cloneHeaderBounds(); }
    
    public final void draw(int row, long millis, boolean custView) { drawRows(row, millis, custView); }
    
    public final void selectPrevious(int row) { moveUpInRow(row); }
    
    public final void selectNext(int row) { moveDownInRow(row); }
    
    /**
     * selectLeft and selectRight move only in layout mode 1, wrapping at either end.
     */
    public final void selectLeft(int row) { scrollUp(row); }
    
    public final void selectRight(int row) { scrollDown(row); }
    
    /**
     * hasNext and nextScreen come from the selected slot, falling back to the row; hasBack and
     * backScreen come only from the row's value.
     */
    public final boolean hasNext(int row) { return hasSlotValue(row); }
    
    public final int nextScreen(int row) { return slotValue(row); }
    
    public final boolean hasBack(int row) { return hasRowValue(row); }
    
    public final int backScreen(int row) { return rowValue(row); }
}
