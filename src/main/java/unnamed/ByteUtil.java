package unnamed;

/**
 * The bitmap font: draws byte[] text into a Surface in one of the faces of ChannelManager,
 * with a colour, an optional shadow colour (outline) and a clip; x and y count from the clip's
 * corner. Anchors: 8 left at x, 16 right edge x from the clip's right side, 32 centred x from
 * the clip's centre, 2 centred on y from the clip's middle,
 * 64 word-wrapped to the clip's width. '\n' breaks a line.
 */
public final class ByteUtil
{
	private int mode, anchor, outline, color = 0xFF000000, fontStyle;

	private final Rect clip = new Rect();

	private final Rect saved = new Rect();

	public ByteUtil(Rect clip)
	{
		this.clip.set(clip);
	}

	public final void loadStyle(TextStyle s)
	{
		s.mode = mode;
		s.anchor = anchor;
		s.outline = outline;
		s.color = color;
		s.fontStyle = fontStyle;
		s.clip.set(clip);
	}

	public final void applyStyle(TextStyle s)
	{
		mode = s.mode;
		anchor = s.anchor;
		outline = s.outline;
		color = s.color;
		fontStyle = s.fontStyle;
		clip.set(s.clip);
	}

	public final void readStyle(TextStyle s)
	{
		loadStyle(s);
	}

	public final void addStyle(TextStyle s)
	{
		loadStyle(s);
	}

	public final void read(TextStyle s)
	{
		loadStyle(s);
	}

	public final void begin(TextStyle s)
	{
		loadStyle(s);
	}

	public final void writeStyle(TextStyle s)
	{
		applyStyle(s);
	}

	public final void commitStyle(TextStyle s)
	{
		applyStyle(s);
	}

	public final void write(TextStyle s)
	{
		applyStyle(s);
	}

	public final void end(TextStyle s)
	{
		applyStyle(s);
	}

	public final void getStyle(TextStyle s)
	{
		loadStyle(s);
	}

	public final void setStyle(TextStyle s)
	{
		applyStyle(s);
	}

	private static Channel face(int font)
	{
		return ChannelManager.getInstance().getChannel(font);
	}

	public final int lineHeight(byte font)
	{
		Channel c = face(font);
		return c == null ? 0 : c.height;
	}

	public final int getHeight(byte font)
	{
		return lineHeight(font);
	}

	public final int height(byte font)
	{
		return lineHeight(font);
	}

	public final int charHeight(byte font)
	{
		return lineHeight(font);
	}

	/** The line height of the current face. */
	public final int getFontHeight()
	{
		return lineHeight((byte) fontStyle);
	}

	public final int getHeight()
	{
		return getFontHeight();
	}

	public final int getLineHeight()
	{
		return getFontHeight();
	}

	public final int measureHeight()
	{
		return getFontHeight();
	}

	public final int lineSpacing()
	{
		return getFontHeight();
	}

	/** The face a change in the text at i, "\f", the face's number and '=', turns to; null when there is none there. */
	private static Channel faceAt(byte text[], int i)
	{
		return text[i] == '\f' && i + 2 < text.length ? face(text[i + 1]) : null;
	}

	private static int width(Channel c, byte text[], int start, int end)
	{
		int w = 0;
		for (int i = start; c != null && i < end && i < text.length; i++)
		{
			Channel f = faceAt(text, i);
			if (f != null)
			{
				c = f;
				i += 2;
				continue;
			}
			w += c.width(text[i] & 0xFF);
		}
		return w;
	}

	/** The width of the text's widest line in the given face. */
	public final int textWidth(byte text[], byte font)
	{
		int widest = 0, lineStart = 0;
		for (int i = 0; i <= text.length; i++)
			if (i == text.length || text[i] == '\n')
			{
				widest = Math.max(widest, width(face(font), text, lineStart, i));
				lineStart = i + 1;
			}
		return widest;
	}

	public final int stringWidth(byte text[], byte font)
	{
		return textWidth(text, font);
	}

	public final int stringWidth(byte text[], int font)
	{
		return textWidth(text, (byte) font);
	}

	public final int width(byte text[], byte font)
	{
		return textWidth(text, font);
	}

	public final int measure(byte text[], byte font)
	{
		return textWidth(text, font);
	}

	public final int getTextWidth(byte text[], byte font)
	{
		return textWidth(text, font);
	}

	public final int substringWidth(byte text[], int offset, int length)
	{
		return width(face(fontStyle), text, offset, offset + length);
	}

	/** Where each line of the text ends, wrapped to maxWidth (no wrapping when maxWidth <= 0). */
	private int[] lineEnds(Channel c, byte text[], int start, int maxWidth)
	{
		int ends[] = new int[text.length + 1];
		int count = 0, lineStart = start, lastSpace = -1, w = 0;
		for (int i = start; i < text.length; i++)
		{
			if (text[i] == '\n')
			{
				ends[count++] = i;
				lineStart = i + 1;
				lastSpace = -1;
				w = 0;
				continue;
			}
			if (text[i] == ' ')
				lastSpace = i;
			Channel f = faceAt(text, i);
			if (f != null)
			{
				c = f;
				i += 2;
				continue;
			}
			w += c.width(text[i] & 0xFF);
			if (maxWidth > 0 && w > maxWidth && i > lineStart)
			{
				int end = lastSpace > lineStart ? lastSpace : i;
				ends[count++] = end;
				lineStart = (end == lastSpace) ? end + 1 : end;
				lastSpace = -1;
				w = width(c, text, lineStart, i + 1);
			}
		}
		ends[count++] = text.length;
		int result[] = new int[count];
		System.arraycopy(ends, 0, result, 0, count);
		return result;
	}

	/** The height the text takes beyond its first line when wrapped to the clip, less the margin on each side. */
	public final int wrappedHeight(byte font, byte text[], int margin)
	{
		Channel c = face(font);
		if (c == null || text == null)
			return 0;
		return (lineEnds(c, text, 0, clip.width - 2 * margin).length - 1) * c.height;
	}

	public final void drawText(Surface target, int x, int y, byte text[], int start, int anchor)
	{
		Channel c = face(fontStyle);
		if (c == null || text == null || c.strip == null)
			return;
		int ends[] = lineEnds(c, text, start, (anchor & 64) != 0 ? clip.width : 0);
		y += clip.y;
		if ((anchor & 2) != 0)
			y += clip.height - ends.length * c.height >> 1;
		target.getClip(saved);
		target.setClip(clip);
		int lineStart = start;
		for (int line = 0; line < ends.length; line++)
		{
			while (lineStart < ends[line] && text[lineStart] == ' ' && line > 0 && text[ends[line - 1]] != '\n')
				lineStart++;
			int w = width(c, text, lineStart, ends[line]);
			int lx = clip.x + x;
			if ((anchor & 16) != 0)
				lx = clip.x + clip.width + x - w;
			else if ((anchor & 32) != 0)
				lx = clip.x + (clip.width - w >> 1) + x;
			if (outline != 0)
				drawLine(target, c, text, lineStart, ends[line], lx + 1, y + 1, outline);
			drawLine(target, c, text, lineStart, ends[line], lx, y, color);
			y += c.height;
			lineStart = ends[line] + 1;
		}
		target.setClip(saved);
	}

	private static void drawLine(Surface target, Channel c, byte text[], int start, int end, int x, int y, int argb)
	{
		c.strip.getPalette()[1] = argb;
		for (int i = start; i < end; i++)
		{
			Channel f = faceAt(text, i);
			if (f != null && f.strip != null)
			{
				c = f;
				c.strip.getPalette()[1] = argb;
				i += 2;
				continue;
			}
			int code = text[i] & 0xFF, w = c.width(code);
			target.drawImage(c.strip, x, y, c.offset(code), 0, w, c.height, 0, 1);
			x += w;
		}
	}

	public final void drawString(Surface target, int x, int y, byte text[], int start, int anchor)
	{
		drawText(target, x, y, text, start, anchor);
	}

	public final void drawBytes(Surface target, int x, int y, byte text[], int start, int anchor)
	{
		drawText(target, x, y, text, start, anchor);
	}
}
