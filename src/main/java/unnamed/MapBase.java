package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/** Base of TileMap: reads its map data (big-endian) and copies pixels when it cuts frames into cells. */
public class MapBase {
    /** The pixel copies of TileMap's cell cutting (lcdui images). */
    static final Pixels canvas = new Pixels();

    /** A resource as a stream; like ByteReader, the archive chunk is dropped after the read. */
    static DataInputStream openStream(int id) {
        byte[] data = ResourceReader.read(id);
        ResourceReader.cleanup();
        return ResourceReader.open(data, 0, data.length);
    }

    /** The next byte; past the end it reads 0, as ByteReader does. */
    static byte readByte(DataInputStream in) {
        try {
            return in.readByte();
        } catch (IOException e) {
            return 0;
        }
    }

    static short readShort(DataInputStream in) {
        try {
            return in.readShort();
        } catch (IOException e) {
            return 0;
        }
    }

    static final class Pixels {
        void copyImagePixels(Image src, int[] px, int scan, int x, int y, int w, int h) {
            src.getRGB(px, 0, scan, x, y, w, h);
        }

        Image imageFromPixels(int[] px, int w, int h) {
            return Image.createRGBImage(px, w, h, true);
        }
    }
}
