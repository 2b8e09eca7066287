import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.*;
import java.util.*;
import javax.imageio.ImageIO;

/**
 * Build step: packs the readable resource sources into the /RP<n>.rp archives that
 * ResourceArchive reads. A source is named by its resource id, e.g. src/rp/39938.txt is
 * entry 2 of chunk 39 (id >> 10 is the chunk, id & 0x3FF the entry). Entries no source
 * fills are left empty.
 *
 * Archive layout (big-endian): u8 flags (bit 0: sizes are u32, else u16), u16 count,
 * count sizes, count type bytes, s32 data length, the entries back to back.
 *
 * Usage: java Pack.java SOURCE_DIR OUTPUT_DIR
 */
public class Pack {
    public static void main(String[] args) throws IOException {
        Map<Integer, TreeMap<Integer, byte[]>> chunks = new TreeMap<>();
        try (DirectoryStream<Path> dir = Files.newDirectoryStream(Paths.get(args[0]))) {
            for (Path p : dir) {
                String name = p.getFileName().toString();
                int dot = name.indexOf('.');
                if (dot <= 0 || !name.substring(0, dot).matches("\\d+"))
                    continue;
                int id = Integer.parseInt(name.substring(0, dot));
                chunks.computeIfAbsent(id >> 10, k -> new TreeMap<>())
                      .put(id & 0x3FF, entry(p, name.substring(dot + 1)));
            }
        }
        Files.createDirectories(Paths.get(args[1]));
        for (Map.Entry<Integer, TreeMap<Integer, byte[]>> chunk : chunks.entrySet()) {
            int count = chunk.getValue().lastKey() + 1;
            byte[][] entries = new byte[count][];
            int total = 0;
            for (int i = 0; i < count; i++) {
                entries[i] = chunk.getValue().getOrDefault(i, new byte[0]);
                total += entries[i].length;
            }
            boolean wide = total > 0xFFFF;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(wide ? 1 : 0);
            out.writeChar(count);
            for (byte[] e : entries) {
                if (wide) out.writeInt(e.length); else out.writeChar(e.length);
            }
            out.write(new byte[count]);
            out.writeInt(total);
            for (byte[] e : entries)
                out.write(e);
            Files.write(Paths.get(args[1], "RP" + chunk.getKey() + ".rp"), bytes.toByteArray());
        }
    }

    /**
     * The bytes of one entry. An image (.img) is one line "WIDTH HEIGHT AARRGGBB [AARRGGBB]":
     * a Bitmap of one colour (the second one is its alternate palette), little-endian. An
     * animation map (.map) is what TileMap.loadMap reads, big-endian, written from lines
     * "cell SECTION X Y W H" (the cells of each sheet, in order) and "anim FRAMES W H DURATION
     * CELL SECTION [DX DY]" (one animation: FRAMES frames of W x H shown DURATION 1/100 s each,
     * drawing CELL of SECTION at 0, 0; frame i is offset by i * DX, i * DY). '#' starts a
     * comment. Other sources, such as the text tables, are stored as they are.
     */
    static byte[] entry(Path p, String ext) throws IOException {
        String text = new String(Files.readAllBytes(p), "ISO-8859-1").trim();
        if (ext.equals("bytes")) {
            // Decimal byte values, such as a font's face, style and size.
            String[] words = text.split("\\s+");
            byte[] b = new byte[words.length];
            for (int i = 0; i < words.length; i++)
                b[i] = (byte) Integer.parseInt(words[i]);
            return b;
        }
        if (ext.equals("silence")) {
            // A silent clip of this many milliseconds: WAV, 8 kHz, 8-bit mono.
            int n = Integer.parseInt(text) * 8;
            ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
            b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
             .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
             .put("data".getBytes()).putInt(n);
            while (b.hasRemaining())
                b.put((byte) 0x80);
            return b.array();
        }
        if (ext.equals("pngblank")) {
            // "WIDTH HEIGHT AARRGGBB": a PNG of one colour.
            String[] words = text.split("\\s+");
            BufferedImage image = new BufferedImage(Integer.parseInt(words[0]), Integer.parseInt(words[1]), BufferedImage.TYPE_INT_ARGB);
            for (int y = 0; y < image.getHeight(); y++)
                for (int x = 0; x < image.getWidth(); x++)
                    image.setRGB(x, y, (int) Long.parseLong(words[2], 16));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        }
        if (!ext.equals("img") && !ext.equals("map"))
            return Files.readAllBytes(p);
        List<int[]> lines = new ArrayList<>();
        List<List<int[]>> sections = new ArrayList<>();
        for (String line : Files.readAllLines(p)) {
            String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
            if (words[0].isEmpty())
                continue;
            int[] values = new int[words.length + 2];
            for (int i = words[0].matches("[a-z]+") ? 1 : 0; i < words.length; i++)
                values[i] = (int) Long.parseLong(words[i], ext.equals("img") && i > 1 ? 16 : 10);
            if (words[0].equals("cell")) {
                while (sections.size() <= values[1]) sections.add(new ArrayList<>());
                sections.get(values[1]).add(values);
            } else
                lines.add(values);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        if (ext.equals("img")) {
            int[] values = lines.get(0);
            out.writeShort(Short.reverseBytes((short) values[0]));
            out.writeShort(Short.reverseBytes((short) values[1]));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(values[2]));
            out.write(new byte[values[0] * values[1]]);
            if (values[3] != 0) {
                out.writeShort(Short.reverseBytes((short) 1));
                out.writeInt(Integer.reverseBytes(values[3]));
            }
            return bytes.toByteArray();
        }
        out.writeByte(sections.size());
        for (List<int[]> cells : sections) {
            out.writeShort(cells.size() * 8);
            for (int[] cell : cells)
                for (int i = 2; i < 6; i++)
                    out.writeShort(cell[i]);
        }
        out.writeShort(lines.size());
        for (int[] anim : lines) {
            out.writeShort(anim[1]);
            out.writeShort(anim[2]);
            out.writeShort(anim[3]);
            for (int f = 0; f < anim[1]; f++) {
                for (int x : new int[] {1, anim[2], anim[3], anim[4], f * anim[7], f * anim[8], 0, 0, anim[5]})
                    out.writeShort(x);
                out.writeByte(0);
                out.writeByte(anim[6]);
            }
        }
        return bytes.toByteArray();
    }
}
