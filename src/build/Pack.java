import java.io.*;
import java.nio.file.*;
import java.util.*;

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

    /** The bytes of one entry: text tables are stored as they are. */
    static byte[] entry(Path p, String ext) throws IOException {
        return Files.readAllBytes(p);
    }
}
