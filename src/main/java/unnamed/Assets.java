package unnamed;

/** The menu widget (Layouts) under CricketScreen's name, with the calls it makes more than once under its own names. */
public final class Assets extends Layouts
{
    public final void destroy() { dispose(); }

    public final void setPageSize(int count) { setMaxVisible(count); }

    public final void setVisibleRows(int count) { layoutRows(count, false); }

    public final void setTextBounds(Rect rect) { setItemBounds(rect); }

    public final void setupMenu(int row, int[] items, int[] next, int title, int icon, int count, int fallbackNext, int back, int leftKey, int rightKey) { setRow(row, items, next, title, icon, count, fallbackNext, back, leftKey, rightKey); }

    public final Rect getListRect() { return cloneViewBounds(); }

    public final void moveLeft(int row) { scrollUp(row); }

    public final void moveRight(int row) { scrollDown(row); }

    /** The items the last setItems laid out; 0 on the text screens. */
    public final int getItemCount() { return visibleCount; }
}
