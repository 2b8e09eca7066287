package unnamed;

/** The surface under the other version's name; its static blit draws into the holder's screen. */
public class Painter extends Surface {
    public Painter(int width, int height) {
        super(width, height);
    }

    /**
     * Draws part of a TileMap frame, skipping transparent pixels. Transform 2 (lcdui's
     * TRANS_MIRROR, the only one TileMap passes) is the surface's flip X (1).
     */
    public static void drawFrame(Frame f, int x, int y, int sx, int sy, int w, int h, int t) {
        CricketGame.screen.drawImage(f, x, y, sx, sy, w, h, t >> 1, 1);
    }
}
