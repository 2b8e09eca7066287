package unnamed;

/** The text settings of a font: read with ByteUtil.loadStyle, changed, written back with applyStyle. */
public final class TextStyle
{
	public int mode, anchor, outline, color, fontStyle;

	public Rect clip = new Rect();

	public TextStyle(ByteUtil font)
	{
		font.loadStyle(this);
	}
}
