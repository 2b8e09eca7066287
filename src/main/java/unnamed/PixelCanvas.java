package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A class used for pixel manipulation.
 */
public class PixelCanvas {
    /** Width and height of the canvas. */
    private int width, height;
    /** Clipping area rect. */
    private ClipRect clip = new ClipRect();
    /** Canvas data. */
    private int[] pixels = null;

    /**
     * Creates a new <code>PixelCanvas</code> with the given size.
     * @param width The canvas width.
     * @param height The canvas height.
     */
    public PixelCanvas(int width, int height) {
        // The pixel buffer is row-major, so pixel (x, y) sits at index y * width + x.
        this.width = width;
        this.height = height;
        // The clip starts as the whole canvas.
        clip.y = clip.x = 0;
        clip.w = this.width;
        clip.h = this.height;
        pixels = new int[this.width * this.height];
    }

    /**
     * Gets the canvas clipping area.
     * @param r An output to put the clipping area in.
     */
    public final void getClip(Rect r) { r.set(clip.x, clip.y, clip.w, clip.h); }

    /**
     * Sets the canvas clipping area.
     * @param r The new clipping area.
     */
    public final void setClip(Rect r) { setClipRect(r.x, r.y, r.width, r.height); }

    /**
     * Sets the canvas clipping area.
     */
    private void setClipRect(int x, int y, int w, int h) {
        // Anchor point.
        clip.x = (x < 0) ? 0 : (x > this.width) ? this.width : x;
        clip.y = (y < 0) ? 0 : (y > this.height) ? this.height : y;
        // Dimensions.
        clip.w = (w < 0) ? 0 : w;
        // Trims the width to the canvas edge. For example, width 100, x 90 and w 30 give w 10.
        if((clip.x + clip.w) > this.width) {
            clip.w = this.width - clip.x;
        }
        clip.h = (h < 0) ? 0 : h;
        if((clip.y + clip.h) > this.height) {
            clip.h = this.height - clip.y;
        }
    }

    /**
     * Fills the whole canvas.
     * @param c The color to fill the canvas with.
     */
    public final void fill(int c) {
        // Fills from the last index down to 0.
        int i = pixels.length;
        while(i > 0) {
            pixels[--i] = c;
        }
    }

    /**
     * Draws a rectangle with the canvas.
     * @param r The rectangle to draw.
     * @param c The color of the rectangle.
     * @param f Fill or outline?
     */
    public final void fillRect(Rect r, int c, boolean f) {
        // A color whose alpha byte is zero draws nothing.
        if((c & 0xFF000000) == 0) { return; }
        // The rect.
        ClipRect dest = new ClipRect();
        dest.set(r);
        // Check clipping.
        if(dest.x < clip.x) {
            dest.w -= (clip.x - dest.x);
            dest.x = clip.x;
        }
        if(dest.y < clip.y) {
            dest.h -= (clip.y - dest.y);
            dest.y = clip.y;
        }
        if((dest.x + dest.w) > (clip.x + clip.w)) {
            dest.w = (clip.x + clip.w - dest.x);
        }
        if((dest.y + dest.h) > (clip.y + clip.h)) {
            dest.h = (clip.y + clip.h - dest.y);
        }
        if(dest.w <= 0 || dest.h <= 0) { return; }
        // Actual Y index.
        int oy = ((dest.y + dest.h - 1) * this.width) + dest.x;
        // Fill.
        if(f) {
            for(int py = (dest.h - 1); py >= 0; py--) {
                for(int px = (dest.w - 1); px >= 0; px--) {
                    pixels[oy + px] = c;
                }
                oy -= this.width;
            }
        } else {
            // The lines clip themselves, so the outline keeps to the rect's own edges.
            dest.set(r);
            drawHLine(dest.x, dest.x + dest.w, dest.y, c);
            drawHLine(dest.x, dest.x + dest.w, dest.y + dest.h, c);
            drawVLine(dest.x, dest.y, dest.y + dest.h, c);
            drawVLine(dest.x + dest.w, dest.y, dest.y + dest.h, c);
        }
    }

    /**
     * Blends pixels within a given rectangle.
     * @param x Anchor X.
     * @param y Anchor Y.
     * @param w Width of the rectangle.
     * @param h Height of the rectangle.
     * @param c New pixel color.
     * @param f Fill or outline?
     */
    public final void blendRect(int x, int y, int w, int h, int c, boolean f) {
        ClipRect r = new ClipRect(); r.x = x; r.y = y; r.w = w; r.h = h;
        // Check clipping.
        if(r.x < clip.x) {
            r.w -= (clip.x - r.x);
            r.x = clip.x;
        }
        if(r.y < clip.y) {
            r.h -= (clip.y - r.y);
            r.y = clip.y;
        }
        if((r.x + r.w) > (clip.x + clip.w)) {
            r.w = (clip.x + clip.w - r.x);
        }
        if((r.y + r.h) > (clip.y + clip.h)) {
            r.h = (clip.y + clip.h - r.y);
        }
        if(r.w <= 0 || r.h <= 0) { return; }
        // Actual Y index.
        int oy = ((r.y + r.h - 1) * this.width) + r.x;
        // Fill.
        if(f) {
            for(int py = (r.h - 1); py >= 0; py--) {
                for(int px = (r.w - 1); px >= 0; px--) {
                    // Any nonzero alpha below 0xFF is blended, and alpha 0 leaves the pixel
                    // unchanged.
                    int alpha = c >> 24 & 0xFF;
                    if(alpha == 0xFF) {
                        pixels[oy + px] = c;
                    } else {
                        // Blend pixels.
                        if(alpha > 0x00 && alpha != 0xFF) {
                            int source = c, dest = pixels[oy + px];
                            // Adding 1 maps alpha 0xFF to 256, so the weights alpha and 256 -
                            // alpha always sum to 256 and the >> 8 scale is exact. For example,
                            // alpha 0x7F gives 128: red 200 over 100 gives (200*128 + 100*128) >>
                            // 8 = 150.
                            alpha += 1;
                            // Set red.
                            pixels[oy + px] = ((((((source >> 16) & 0xFF) * alpha) + (((dest >> 16) & 0xFF) * (256 - alpha))) << 8) & 0x00FF0000);
                            // Set green.
                            pixels[oy + px] |= ((((((source >> 8) & 0xFF) * alpha) + (((dest >> 8) & 0xFF) * (256 - alpha)))) & 0x0000FF00);
                            // Set blue.
                            pixels[oy + px] |= (((((source & 0xFF) * alpha) + ((dest & 0xFF) * (256 - alpha))) >> 8) & 0x000000FF);
                        }
                    }
                }
                oy -= this.width;
            }
        } else {
            drawHLine(r.x, r.x + r.w, r.y, c);
            drawHLine(r.x, r.x + r.w, r.y + r.h, c);
            drawVLine(r.x, r.y, r.y + r.h, c);
            drawVLine(r.x + r.w, r.y, r.y + r.h, c);
        }
    }

    /**
     * Draws a horizontal line.
     * @param x1 First endpoint.
     * @param x2 Second endpoint.
     * @param y Y-position of the line.
     * @param c Color of the line.
     */
    public final void drawHLine(int x1, int x2, int y, int c) {
        // A row outside the clip draws nothing.
        if(y < clip.y || y >= clip.y + clip.h) { return; }
        // Make x1 the smaller endpoint.
        if(x1 > x2) {
            int w = x1;
            x1 = x2;
            x2 = w;
        }
        if(x1 < clip.x) { x1 = clip.x; }
        // Both endpoints are inclusive. If clamping leaves x2 < x1, the loop below does not run.
        if(x2 >= clip.x + clip.w) { x2 = clip.x + clip.w - 1; }
        int oy = this.width * y;
        // Fill.
        int x = x2;
        while(x >= x1) {
            pixels[(oy) + (x--)] = c;
        }
    }

    /**
     * Draws a vertical line.
     * @param x X-position.
     * @param y1 First Y endpoint.
     * @param y2 Second Y endpoint.
     * @param c Color of the line.
     */
    private void drawVLine(int x, int y1, int y2, int c) {
        if(x < clip.x || x >= clip.x + clip.w) { return; }
        // Make y1 the smaller endpoint.
        if(y1 > y2) {
            int r = y1;
            y1 = y2;
            y2 = r;
        }
        if(y1 < clip.y) { y1 = clip.y; }
        // The endpoints are inclusive, and the line is drawn from y2 upward.
        if(y2 >= clip.y + clip.h) { y2 = clip.y + clip.h - 1; }
        int oy = this.width * y2;
        // Fill.
        int y = y2;
        while(y >= y1) {
            pixels[oy + x] = c;
            oy -= this.width;
            y--;
        }
    }

    /**
     * Draws an image (with transformations)
     * onto this canvas.
     * @param i The image to be drawn.
     * @param x Destination x-position.
     * @param y Destination y-position.
     * @param x2 Source x-position.
     * @param y2 Source y-position.
     * @param w Width to be copied.
     * @param h Height to be copied.
     * @param t Transformation mode (bit 1 flips X, bit 2 flips Y).
     * @param m Blending operation (0 copy, 1 skip transparent, 2 alpha blend).
     */
    public final void drawImage(Bitmap i, int x, int y, int x2, int y2, int w, int h, int t, int m) {
        // The source will not be drawn outside this canvas' clipping area.
        int diff;
        // Clip out-of-bounds areas.
        if((diff = (clip.x - x)) > 0) { // Left
            // The source offset moves only when unflipped. When X is flipped, the left destination
            // edge maps to the far end of the source, so x2 stays put.
            x += diff; w -= diff;
            if((t & 1) == 0) { x2 += diff; }
        }
        if((diff = (clip.y - y)) > 0) { // Top
            y += diff; h -= diff;
            if((t & 2) == 0) { y2 += diff; }
        }
        if((diff = (clip.x + clip.w - (x + w))) < 0) { // Right
            w += diff;
            // When X is flipped, trimming the right destination edge removes columns from the
            // start of the source.
            if((t & 1) == 1) { x2 -= diff; }
        }
        if((diff = (clip.y + clip.h - (y + h))) < 0) { // Bottom
            h += diff;
            if((t & 2) != 0) { y2 -= diff; }
        }
        // Clip source drawing area.
        if((diff = -x2) > 0) { x2 = 0; x += diff; w -= diff; }
        if((diff = -y2) > 0) { y2 = 0; y += diff; h -= diff; }
        if((diff = (i.width - (x2 + w))) < 0) { w += diff; }
        if((diff = (i.height - (y2 + h))) < 0) { h += diff; }
        // Out-of-bound check.
        if(x > (clip.x + clip.w) || y > (clip.y + clip.h)) { return; }
        if(w <= 0 || h <= 0) { return; }
        // Starting destination index.
        int oy = ((y + h - 1) * this.width) + x;
        // Scanline start and advancement directions.
        int sx = ((t & 1) == 0) ? (x2 + (w - 1)) : (x2), dx = ((t & 1) == 0) ? -1 : 1;
        int sy = ((t & 2) == 0) ? (y2 + (h - 1)) : (y2), dy = ((t & 2) == 0) ? -1 : 1;
        // Draw pixel data.
        int xc; xc = sx;
        byte[][] g = i.data;
        // Color map.
        int[] p = i.getPalette();
        switch(m) {
            case 0:
                for(int py = h - 1; py >= 0; py--) {
                    byte[] r = g[sy]; xc = sx;
                    for(int px = w - 1; px >= 0; px--) {
                        // The & 0xFF turns the signed byte into a palette index from 0 to 255.
                        pixels[oy + px] = p[r[xc] & 0xFF];
                        xc += dx;
                    }
                    sy += dy;
                    oy -= this.width;
                }
                return;
            case 1:
                for(int py = h - 1; py >= 0; py--) {
                    byte[] r = g[sy]; xc = sx;
                    for(int px = w - 1; px >= 0; px--) {
                        // The arithmetic shift is nonzero whenever the alpha byte is nonzero, so
                        // only fully transparent entries are skipped.
                        if((p[r[xc] & 0xFF] >> 24) != 0) {
                            pixels[oy + px] = p[r[xc] & 0xFF];
                        }
                        xc += dx;
                    }
                    sy += dy;
                    oy -= this.width;
                }
                return;
            case 2:
                for(int py = h - 1; py >= 0; py--) {
                    byte[] r = g[sy]; xc = sx;
                    for(int px = w - 1; px >= 0; px--) {
                        int alpha = (p[r[xc] & 0xFF] >> 24) & 0xFF;
                        if(alpha > 0) {
                            // Blend pixels.
                            int source = p[r[xc] & 0xFF], dest = pixels[oy + px];
                            // Alpha 0xFF becomes 256, which copies the source color exactly.
                            alpha += 1;
                            // Set red.
                            pixels[oy + px] = ((((((source >> 16) & 0xFF) * alpha) + (((dest >> 16) & 0xFF) * (256 - alpha))) << 8) & 0x00FF0000);
                            // Set green.
                            pixels[oy + px] |= ((((((source >> 8) & 0xFF) * alpha) + (((dest >> 8) & 0xFF) * (256 - alpha)))) & 0x0000FF00);
                            // Set blue.
                            pixels[oy + px] |= (((((source & 0xFF) * alpha) + ((dest & 0xFF) * (256 - alpha))) >> 8) & 0x000000FF);
                        }
                        xc += dx;
                    }
                    sy += dy;
                    oy -= this.width;
                }
                break;
            default: break;
        }
    }

    /**
     * Draws this canvas' pixel data onto
     * the given {@link javax.microedition.lcdui.Graphics}.
     * @param g The graphics to draw onto.
     */
    public final void paint(Graphics g) {
        // The clip covers the whole canvas, so drawRgb writes the entire buffer.
        g.setClip(0, 0, this.width, this.height);
        BaseCanvas.drawRgb(g, pixels, 0, this.width, 0, 0, this.width, this.height, false);
    }

    /** A rectangle as this canvas keeps it, in w and h. */
    private static final class ClipRect {
        int x, y, w, h;

        void set(Rect r) { x = r.x; y = r.y; w = r.width; h = r.height; }
    }
}
