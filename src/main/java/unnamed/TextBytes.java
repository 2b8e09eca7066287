package unnamed;

/** Lengths of byte texts, which may sit in zero-filled buffers (CricketGame.clearBytes, copyBytes). */
public final class TextBytes
{
    /** The bytes before the first 0, or all of them. */
    public static int length(byte[] text)
    {
        int n = 0;
        while (n < text.length && text[n] != 0)
            n++;
        return n;
    }
}
