/*
 * Checks that ResourceReader returns each text table byte for byte as in its source file, and that
 * unfilled or unknown entries read as empty or null.
 */
package unnamed;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class ResourceArchiveTest
{
	@Test
	public void textTablesReadBackFromThePackedChunk() throws Exception
	{
		int ids[] = { 39940, 39936, 39939, 39938 };
		for (int i = 0; i < ids.length; i++)
		{
			byte source[] = Files.readAllBytes(Paths.get("src/rp/" + ids[i] + ".txt"));
			assertArrayEquals("entry " + ids[i], source, ResourceReader.read(ids[i]));
			// ISO-8859-1 maps each byte to one char, so this check works whatever bytes the table
			// holds.
			assertTrue("the table ends with #", new String(source, "ISO-8859-1").trim().endsWith("\n#"));
		}
		// An entry with no source gives an empty array rather than null.
		assertEquals("an entry no source fills", 0, ResourceReader.read(39937).length);
	}

	@Test
	public void aMissingResourceReadsAsNull()
	{
		ResourceReader.cleanup();
		assertNull(ResourceReader.read(1023 << 10));
		assertNull("chunk 0 holds nothing", ResourceReader.read(5));
	}
}
