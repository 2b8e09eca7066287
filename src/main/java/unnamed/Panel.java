package unnamed;

/**
 * A scrolling text box: the text is drawn word-wrapped inside the clip of its own font, with a
 * fill, a border and padding from its style, from the first visible line on.
 */
public final class Panel
{
	public ByteUtil font;

	/** The same font under the names other callers use. */
	public ByteUtil area, layer, layout, renderer, config;

	private final PanelStyle style;

	private byte text[];

	private int firstLine;

	private final TextStyle textStyle;

	public Panel(Rect bounds)
	{
		area = layer = layout = renderer = config = font = new ByteUtil(bounds);
		textStyle = new TextStyle(font);
		style = new PanelStyle(this);
	}

	public final void reset()
	{
		text = null;
		firstLine = 0;
	}

	public final void readStyle(PanelStyle to)
	{
		if (style != null)
			to.copy(style);
	}

	public final void writeStyle(PanelStyle from)
	{
		style.copy(from);
	}

	public final void getStyle(PanelStyle to)
	{
		readStyle(to);
	}

	public final void setStyle(PanelStyle from)
	{
		writeStyle(from);
	}

	public final void setText(byte data[], Object unused)
	{
		text = data;
		firstLine = 0;
	}

	public final void load(byte data[], Object unused)
	{
		setText(data, unused);
	}

	public final void readTextStyle(PanelStyle to)
	{
		readStyle(to);
	}

	public final void readOptions(PanelStyle to)
	{
		readStyle(to);
	}

	public final void beginFlow(PanelStyle to)
	{
		readStyle(to);
	}

	public final void writeTextStyle(PanelStyle from)
	{
		writeStyle(from);
	}

	public final void writeOptions(PanelStyle from)
	{
		writeStyle(from);
	}

	public final void endFlow(PanelStyle from)
	{
		writeStyle(from);
	}

	/** The height of the box. */
	public final int getHeight()
	{
		font.loadStyle(textStyle);
		return textStyle.clip.height;
	}

	/** Shows the text from line `line` on. */
	public final void select(int line)
	{
		firstLine = line;
	}

	private int lineCount()
	{
		int line = font.getFontHeight();
		font.loadStyle(textStyle);
		return line <= 0 || text == null ? 0 : font.wrappedHeight((byte) textStyle.fontStyle, text, style.padding) / line + 1;
	}

	private int visibleLines()
	{
		int line = font.getFontHeight();
		font.loadStyle(textStyle);
		return line <= 0 ? 0 : (textStyle.clip.height - 2 * style.padding) / line;
	}

	/** 1 scrolls up a line, 2 down a line, as far as the text goes. */
	public final void setDirection(int direction)
	{
		if (direction == 1 && firstLine > 0)
			firstLine--;
		else if (direction == 2 && firstLine + visibleLines() < lineCount())
			firstLine++;
	}

	public final void scroll(int direction)
	{
		setDirection(direction);
	}

	public final void draw(Surface target)
	{
		font.loadStyle(textStyle);
		Rect box = new Rect();
		box.set(textStyle.clip);
		if ((style.fillColor & 0xFF000000) != 0)
			target.fillRect(box, style.fillColor, true);
		if (style.borderColor != 0)
			target.fillRect(box, style.borderColor, false);
		if (text == null)
			return;
		Rect inner = new Rect();
		inner.set(box.x + style.padding, box.y + style.padding, box.width - 2 * style.padding, box.height - 2 * style.padding);
		textStyle.clip.set(inner);
		font.applyStyle(textStyle);
		font.drawText(target, 0, -firstLine * font.getFontHeight(), text, 0, 8 | 64);
		textStyle.clip.set(box);
		font.applyStyle(textStyle);
	}
}
