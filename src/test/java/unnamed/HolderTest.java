/*
 * Checks on the fully loaded program: the text table against its source file, sound triggers gated
 * by GlState.active, settings that survive a restart, and a saved match slot that reads back field
 * for field. The fill and dump helpers walk public instance fields by reflection. A new public
 * field in TeamData or SaveState is therefore filled and compared in aSavedMatchReadsBackEqual
 * without changing the test.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class HolderTest
{
	@BeforeClass
	public static void load() throws Exception
	{
		Emulator.program();
	}

	@Test
	public void theLoadedTextTableHoldsTheSourceLines() throws Exception
	{
		// The file's last line is a lone '#', not a table entry; each other line, with '~' turned
		// into a newline, must equal Game.texts at the same index.
		List<String> lines = Files.readAllLines(Paths.get("src/rp/39938.txt"));
		assertEquals("#", lines.get(lines.size() - 1));
		for (int i = 0; i < lines.size() - 1; i++)
			assertEquals("entry " + i, lines.get(i).replace('~', '\n'), Game.texts[i]);
		assertEquals("the rotation notice", "Please rotate your phone", Game.texts[102]);
		assertEquals("back to portrait mode.", Game.texts[103]);
	}

	@Test
	public void theBallsSoundsPlayOnlyWithTheSoundOn()
	{
		InputState audio = new InputState();
		GlState.active = false;
		GlState.currentMode = -1;
		// With the sound off, trigger leaves currentMode at -1; with it on, trigger(2) sets
		// currentMode to 2.
		audio.trigger((byte) 1);
		assertEquals("silent while the sound is off", -1, GlState.currentMode);
		GlState.active = true;
		audio.trigger((byte) 2);
		assertEquals(2, GlState.currentMode);
		GlState.active = false;
		// Leaves the sound off and stopped for later tests.
		audio.stop();
	}

	@Test
	public void settingsComeBackAfterARestart()
	{
		// Values that differ from the defaults (51 and 21, restored at the end), so a successful
		// load is visible.
		Game.buttonX = 52;
		Game.labelY = 22;
		Renderer.unlockedLevel = 5;
		SaveManager.getInstance().saveToFile();

		// A restart: a new holder starts from its defaults, then reads the records as the canvas does.
		new Game().initialize();
		// A fresh initialize puts buttonX back at its default before the records are read.
		assertEquals(51, Game.buttonX);
		SaveManager.getInstance().loadSlot();
		SaveManager.getInstance().loadFromFile();
		assertEquals(52, Game.buttonX);
		assertEquals(22, Game.labelY);
		assertEquals(5, Renderer.unlockedLevel);
		// Restores the defaults and saves them, so the records carry no test values into later
		// runs.
		Game.buttonX = 51;
		Game.labelY = 21;
		SaveManager.getInstance().saveToFile();
	}

	@Test
	public void aSavedMatchReadsBackEqual() throws Exception
	{
		// Two batter entries and one bowler detail; the counts are set by hand because fill skips
		// fields ending in Count.
		TeamData team = new TeamData();
		team.entryCount = 2;
		team.detailCount = 1;
		team.allocate(2, 1);
		// Team fields count up from 100 and state fields from 300, so every field differs and a
		// swapped field shows in the comparison.
		fill(team, 100);
		SaveState state = new SaveState();
		fill(state, 300);
		Game.selectedIndex = 0;
		GameScreen.isAlternate = false;
		for (int i = 0; i < 14; i++)
			Game.order[i] = 13 - i;
		Game.playerTeam = 3;
		Game.opponentTeam = 8;
		Game.totalOvers = 10;
		Game.battingTeam = 8;
		Game.fieldingTeam = 3;
		Game.fieldSetting = 4;
		SaveManager saves = SaveManager.getInstance();
		saves.apply(team, state);
		saves.saveSlot();

		// Overwrites the saved data and the holder fields with other values, so the checks after
		// loadSlot pass only if the slot restores them.
		saves.apply(new TeamData(), new SaveState());
		Game.order[0] = Game.playerTeam = Game.totalOvers = Game.battingTeam = Game.fieldSetting = 0;
		GameScreen.isAlternate = true;
		saves.loadSlot();
		TeamData team2 = new TeamData();
		SaveState state2 = new SaveState();
		saves.extract(team2, state2);
		assertEquals(dump(team), dump(team2));
		// The record keeps the holder's field setting as v11 (SaveRecord.extract).
		state.v11 = 4;
		assertEquals(dump(state), dump(state2));
		assertEquals(13, Game.order[0]);
		assertEquals(3, Game.playerTeam);
		assertEquals(10, Game.totalOvers);
		assertEquals(8, Game.battingTeam);
		assertFalse("the mode's alternate setting", GameScreen.isAlternate);
	}

	/** Gives every public int field of o (its counts and size aside) its own value, and the booleans a mixed pattern. */
	private static int fill(Object o, int n) throws Exception
	{
		// Numbers int and byte fields in order from n and recurses into arrays and nested objects,
		// returning the next unused number so the sequence continues; a boolean is set true where
		// its name's hash is divisible by 3.
		if (o instanceof int[])
			for (int i = 0; i < ((int[]) o).length; i++)
				((int[]) o)[i] = n++;
		else if (o instanceof Object[])
			for (Object e : (Object[]) o)
				n = fill(e, n);
		else
			for (Field f : o.getClass().getFields())
				if (Modifier.isStatic(f.getModifiers()) || f.getName().endsWith("Count") || f.getName().equals("size"))
					continue;
				else if (f.getType() == int.class)
					f.setInt(o, n++);
				else if (f.getType() == byte.class)
					f.setByte(o, (byte) n++);
				else if (f.getType() == boolean.class)
					f.setBoolean(o, f.getName().hashCode() % 3 == 0);
				else
					n = fill(f.get(o), n);
		return n;
	}

	/**
	 * Renders o's public instance fields, except size, as name=value text, recursing into arrays
	 * and nested objects, so that two records can be compared as strings.
	 */
	private static String dump(Object o) throws Exception
	{
		if (o instanceof int[])
			return java.util.Arrays.toString((int[]) o);
		StringBuilder b = new StringBuilder("{");
		if (o instanceof Object[])
			for (Object e : (Object[]) o)
				b.append(dump(e));
		else
			for (Field f : o.getClass().getFields())
				if (!Modifier.isStatic(f.getModifiers()) && !f.getName().equals("size"))
				{
					Object v = f.get(o);
					b.append(f.getName()).append('=').append(v instanceof Number || v instanceof Boolean ? v : dump(v)).append(' ');
				}
		return b.append('}').toString();
	}
}
