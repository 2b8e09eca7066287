/*
 * Holds a panel's settings: keys, display flags, colours and padding; copy moves every field from
 * one instance to another.
 */
package unnamed;

/** The settings of a Panel: read with Panel.readStyle, changed, written back with writeStyle. */
public final class PanelStyle
{
	public int prevKey, nextKey, selectKey, backKey;

	public boolean showBorder, showScrollbar, wrap;

	public int highlightColor, textColor, padding, itemHeight, alignment;

	public int background, borderColor, fillColor;

	public PanelStyle(Panel panel)
	{
		// Starts from the panel's settings; while the Panel constructor builds its own style,
		// readStyle finds none yet, so every field stays zero.
		panel.readStyle(this);
	}

	final void copy(PanelStyle from)
	{
		prevKey = from.prevKey;
		nextKey = from.nextKey;
		selectKey = from.selectKey;
		backKey = from.backKey;
		showBorder = from.showBorder;
		showScrollbar = from.showScrollbar;
		wrap = from.wrap;
		highlightColor = from.highlightColor;
		textColor = from.textColor;
		padding = from.padding;
		itemHeight = from.itemHeight;
		alignment = from.alignment;
		background = from.background;
		borderColor = from.borderColor;
		fillColor = from.fillColor;
	}
}
