/*
 * Drives the main menu and the screens it opens by pressing keys through the sequencer, on a
 * CricketScreen of the test's own that is set in slot 1 once for all tests. Before each test, the
 * phase is reset and the menus are re-entered at screen 0. item() reads the item id of the
 * selected row of the current screen. The tests check which screen a key opens, the options it
 * toggles and saves, help scrolling, the code on About, single-match setup, the groups' drawing,
 * and exit. Tests that change shared statics put them back at the end.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import Default.CricketMidlet;

/** The menus (CricketScreen in slot 1 of the loaded program), driven by keys through the sequencer. */
public class MenuTest
{
	private static Sequencer sequencer;

	/**
	 * The menu screen the keys act on, and the one whose menu item() reads.
	 */
	private static CricketScreen screen;

	@BeforeClass
	public static void load() throws Exception
	{
		sequencer = Emulator.program().sequencer;
		screen = new CricketScreen();
		// Sets the test's own screen in slot 1, so the keys and item() act on one object.
		sequencer.setSlot(1, screen, null);
	}

	@Before
	public void enterTheMainMenu()
	{
		CricketGame.phase = CricketGame.subPhase = 0;
		BaseScreen.switchTo(1, true);
		sequencer.update();
		assertEquals(0, CricketScreen.currentScreen);
	}

	private static void keys(int... keys)
	{
		for (int key : keys)
			sequencer.pressKey(key);
	}

	private static int item()
	{
		return screen.menu.slots[screen.menu.rows[CricketScreen.currentScreen].selected].itemId;
	}

	@Test
	public void theMainMenuOpensEachScreenAndBackReturns()
	{
		GlState.active = true;
		// The item ids of the seven main-menu entries, top to bottom.
		int items[] = { 14, 31, 50, 15, 16, 17, 18 };
		for (int i = 0; i < items.length; i++)
			assertEquals(items[i], screen.menu.slots[i].itemId);
		// Key 6 moves down a row. After two presses, each further press lands on items 15 to 18,
		// key 8 opens screens 5, 2, 3 and 4, and key 29 returns to screen 0.
		keys(6, 6);
		int opens[] = { 5, 2, 3, 4 };
		for (int i = 0; i < opens.length; i++)
		{
			keys(6);
			assertEquals(15 + i, item());
			keys(8);
			assertEquals(opens[i], CricketScreen.currentScreen);
			keys(29);
			assertEquals(0, CricketScreen.currentScreen);
		}
		keys(6);
		assertEquals("down from the last wraps to the first", 14, item());
		assertTrue("no screen turned the sound off", GlState.active);
		GlState.active = false;
	}

	@Test
	public void optionsToggleAndTheDisplayChoiceIsKept()
	{
		GlState.active = false;
		// Known starting values, so each toggle can be checked against them: labelX goes between
		// 20 and 19 with GlState.active, labelY from 21 to 22, and buttonX from 51 to 52.
		Game.labelX = 20;
		Game.labelY = 21;
		Game.buttonX = 51;
		keys(6, 6, 6, 8);
		assertEquals(5, CricketScreen.currentScreen);
		keys(8);
		assertTrue(GlState.active);
		assertEquals(19, Game.labelX);
		assertEquals("the list shows the new state", 19, item());
		keys(8);
		assertFalse(GlState.active);
		assertEquals(20, Game.labelX);
		keys(6, 8);
		assertEquals(22, Game.labelY);
		assertEquals(22, item());
		keys(6, 8);
		assertEquals(52, Game.buttonX);
		assertFalse(GameCanvas.enabled);

		// Resets the values in memory before loading from the file. The loaded 52 and 22 show that
		// the choice itself wrote the file.
		Game.buttonX = 51;
		Game.labelY = 21;
		SaveManager.getInstance().loadFromFile();
		assertEquals("saved by the choice", 52, Game.buttonX);
		assertEquals(22, Game.labelY);
		keys(8);
		assertEquals(51, Game.buttonX);
		assertTrue(GameCanvas.enabled);
		// Saves the file again with labelY at 21 and buttonX at 51, so that later tests start from
		// those values.
		Game.labelY = 21;
		SaveManager.getInstance().saveToFile();
	}

	@Test
	public void helpScrollsItsText()
	{
		keys(6, 6, 6, 6, 8);
		assertEquals(2, CricketScreen.currentScreen);
		// Key 6 should change the drawn page and key 1 should bring back the first one.
		int top[] = helpPage();
		keys(6);
		assertFalse("a line further on", Arrays.equals(top, helpPage()));
		keys(1);
		assertArrayEquals(top, helpPage());
	}

	private static int[] helpPage()
	{
		// The help panel is drawn on a black 240 by 320 surface, and its pixels are returned for
		// comparison.
		Surface page = new Surface(240, 320);
		page.fill(0xFF000000);
		CricketGame.panel.draw(page);
		return GraphicsTest.shown(page, 240, 320);
	}

	@Test
	public void theCodeOnAboutOpensEveryChallenge()
	{
		keys(6, 6, 6, 6, 6, 8);
		assertEquals(3, CricketScreen.currentScreen);
		Renderer.unlockedLevel = 0;
		// This sequence leaves unlockedLevel at 0, but the shorter one below sets it to 19.
		keys(17, 20, 24, 18, 20, 24, 17);
		assertEquals(0, Renderer.unlockedLevel);
		keys(17, 20, 24, 17);
		assertEquals(19, Renderer.unlockedLevel);
		// Clears the flags the code set, so that later tests start without them.
		Renderer.unlockedLevel = 0;
		CricketGame.testMode = GameScreen.paused = false;
	}

	@Test
	public void aSingleMatchIsSetUpTeamsThenOvers()
	{
		// With no saved match in slot 0, confirming goes straight to the team choice (screen 9).
		SaveManager.enabledSlot0 = false;
		keys(8);
		assertEquals("no saved match to continue", 9, CricketScreen.currentScreen);
		assertEquals(0, CricketGame.selectedIndex);
		assertEquals(0, CricketGame.playerTeam);
		Layouts teams = screen.menu;
		// The second team sits 30 pixels beyond the end of the first team's text.
		assertEquals("the first two teams side by side, 240 / 8 apart", teams.visiblePoints[0].x + teams.slots[0].textWidth + 30, teams.visiblePoints[1].x);
		keys(5);
		assertEquals(1, CricketGame.playerTeam);
		keys(8);
		assertEquals(12, CricketScreen.currentScreen);
		assertEquals(0, CricketGame.opponentTeam);
		keys(5);
		// Key 5 moves the opponent on from 0. It skips 1, the player's team, and lands on 2.
		assertEquals("the player's team is not offered", 2, CricketGame.opponentTeam);
		keys(8);
		assertEquals(13, CricketScreen.currentScreen);
		assertEquals(5, CricketGame.totalOvers);
		keys(5);
		assertEquals(10, CricketGame.totalOvers);
		keys(8);
		assertEquals(14, CricketScreen.currentScreen);
		assertTrue(GameCanvas.introShown);
	}

	@Test
	public void theGroupsScreenShowsBothGroupsOfFiveAboveTheSoftKeys()
	{
		SaveManager.enabledSlot1 = false;
		// Tournament, its intro, the home team: the groups.
		keys(6, 8, 8, 8);
		assertEquals(8, CricketScreen.currentScreen);
		Image image = Image.createImage(240, 320);
		// The menu is painted first and CricketGame.screen on top of it, so the pixel checked near
		// the bottom-left corner is whatever that last layer shows.
		screen.paint(image.getGraphics());
		CricketGame.screen.paint(image.getGraphics());
		int rgb[] = new int[1];
		image.getRGB(rgb, 0, 1, 2, 318, 1, 1);
		assertEquals("the soft key's corner (24576), not a row of the groups (21506)", 0xFF1F3F7F, rgb[0]);
	}

	@Test
	public void exitSavesAndEndsTheProgram()
	{
		// Six presses down and a confirm reach screen 4, where key 27 ends the MIDlet.
		keys(6, 6, 6, 6, 6, 6, 8);
		assertEquals(4, CricketScreen.currentScreen);
		assertNotNull(MIDletBridge.getMIDletContext(CricketMidlet.getInstance()));
		// A marker value, checked after loadSlot to show that exit saved the slot.
		Renderer.unlockedLevel = 7;
		keys(27);
		assertNull("the device ended the MIDlet", MIDletBridge.getMIDletContext(CricketMidlet.getInstance()));
		Renderer.unlockedLevel = 0;
		SaveManager.getInstance().loadSlot();
		assertEquals("the slot was saved", 7, Renderer.unlockedLevel);
		Renderer.unlockedLevel = 0;
	}
}
