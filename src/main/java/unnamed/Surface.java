package unnamed;

import javax.microedition.lcdui.Graphics;

/** The holder's drawing surface: PixelCanvas under the names its callers use. */
public class Surface extends PixelCanvas {
    public Surface(int width, int height) {
        super(width, height);
    }

    public final void clear(int c) {
        fill(c);
    }

    public final void fill(Rect r, int c, boolean f) {
        fillRect(r, c, f);
    }

    public final void drawRect(Rect r, int c, boolean f) {
        fillRect(r, c, f);
    }

    public final void fillRect(int x, int y, int w, int h, int c, boolean f) {
        blendRect(x, y, w, h, c, f);
    }

    public final void drawRegion(Bitmap i, int x, int y, int x2, int y2, int w, int h, int t, int m) {
        drawImage(i, x, y, x2, y2, w, h, t, m);
    }

    public final void drawStrip(int x1, int x2, int y, int c) {
        drawHLine(x1, x2, y, c);
    }

    public final void draw(Graphics g) {
        paint(g);
    }

    /**
     * Asks the device canvas to show this surface again, and restarts the frame timer: the match
     * screen calls this as each of its states begins and as it is loaded, so that each counts its
     * own seconds, as the menu screen resets the timer when it is entered (CricketScreen).
     */
    public final void repaint() {
        CricketGame.frameTimer.reset();
        GameCanvas.getInstance().repaint();
    }
}
