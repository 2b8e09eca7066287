package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A match on the match screen (GameScreen in slot 2 of the loaded program), started from the
 * menus and played by keys and frames as the canvas runs them; a challenge is one too.
 */
public class MatchPlayTest
{
	private static Sequencer sequencer;

	private static Graphics graphics;

	@BeforeClass
	public static void load() throws Exception
	{
		sequencer = Emulator.program().sequencer;
		graphics = Image.createImage(240, 320).getGraphics();
	}

	/** A quick match set up on the menus (teams, then overs) up to the toss. */
	@Before
	public void startAMatch()
	{
		CricketGame.phase = CricketGame.subPhase = 0;
		Game.testMode = false;
		SaveManager.enabledSlot0 = SaveManager.enabledSlot1 = false;
		BaseScreen.switchTo(1, true);
		sequencer.update();
		keys(8, 8, 8, 8);
		assertTrue(until(15, -2));
	}

	private static void keys(int... keys)
	{
		for (int key : keys)
			sequencer.pressKey(key);
	}

	/** Runs frames until the match screen shows screen (or is in state, when not -2); false after 20 s. */
	private static boolean until(int screen, int state)
	{
		long end = System.currentTimeMillis() + 20000L;
		while (System.currentTimeMillis() < end)
		{
			if (sequencer.currentIndex() == 2 && GameScreen.currentScreen == screen && (state == -2 || GameScreen.currentState == state))
				return true;
			frame();
		}
		return false;
	}

	/** A frame as the canvas runs it: the screens' timers, then the paint that updates the screen. */
	private static void frame()
	{
		sequencer.update();
		BaseScreen.paintCurrent(graphics);
		try
		{
			Thread.sleep(10L);
		}
		catch (InterruptedException e)
		{
		}
	}

	private static int item()
	{
		return GameScreen.menu.slots[GameScreen.menu.rows[GameScreen.currentScreen].selected].itemId;
	}

	/** Down the open menu to the item, then confirm it. */
	private static void choose(int item)
	{
		for (int i = 0; i < 12 && item() != item; i++)
			keys(6);
		assertEquals(item, item());
		keys(8);
	}

	/** Toss, intro and the how-to-play skipped: the first ball is next. */
	private static void toPlay()
	{
		keys(8);
		assertTrue(until(16, -2));
		keys(8);
		keys(8);
		keys(29);
		assertTrue(until(-1, 1));
	}

	/** As toPlay, with the game's Random seeded so the toss gives the bat to the team batting. */
	private static MatchState toPlay(int seed, int batting)
	{
		CricketGame.random = new Random(seed);
		toPlay();
		assertEquals(batting, GameScreen.game.match.battingTeam);
		return GameScreen.game.match;
	}

	/** The pause menu, opened as soon as play lets it. */
	private static void pause()
	{
		for (int i = 0; i < 2000 && GameScreen.currentScreen != 0; i++)
		{
			keys(27);
			frame();
		}
		assertEquals(0, GameScreen.currentScreen);
	}

	/**
	 * Each innings simulated from the pause menu, then NEXT on every screen until the menus: the
	 * screens shown, in order.
	 */
	private static String simulateToTheMenus()
	{
		String seen = simulateWhile(() -> sequencer.currentIndex() == 2);
		assertEquals("back on the menus", 1, sequencer.currentIndex());
		return seen;
	}

	/** As simulateToTheMenus, for as long as going holds. */
	private static String simulateWhile(BooleanSupplier going)
	{
		List<Integer> seen = new ArrayList<Integer>();
		long end = System.currentTimeMillis() + 60000L;
		while (going.getAsBoolean() && System.currentTimeMillis() < end)
		{
			int screen = GameScreen.currentScreen;
			if (screen != -1 && (seen.isEmpty() || seen.get(seen.size() - 1) != screen))
				seen.add(screen);
			if (screen == -1 && GameScreen.currentState == 1)
				pause();
			else if (screen == 0)
				choose(92);
			else if (screen == 26)
				choose(140);
			else if (screen == 20)
			{
				keys(27);
				assertTrue("the end of the innings saves the match", Game.selectedIndex == 1 ? SaveManager.enabledSlot1 : SaveManager.enabledSlot0);
			}
			else if (screen == -1 && GameScreen.currentState == 10)
				keys(29);
			else if (screen != -1 || GameScreen.currentState == 8)
				keys(21);
			frame();
		}
		return seen.toString();
	}

	@Test
	public void theTossDecidesWhoBatsAndTheIntroLeadsToPlay()
	{
		keys(8);
		assertTrue("the coin lands", until(16, -2));
		keys(8);
		assertEquals(17, GameScreen.currentScreen);
		MatchState m = GameScreen.game.match;
		assertTrue(m.battingTeam == Game.playerTeam && m.bowlingTeam == Game.opponentTeam
				|| m.battingTeam == Game.opponentTeam && m.bowlingTeam == Game.playerTeam);
		keys(8);
		assertEquals("a new match opens with how to play", 10, GameScreen.currentState);
		keys(29);
		assertEquals(1, GameScreen.currentState);
		assertEquals(-1, GameScreen.currentScreen);
	}

	@Test
	public void howToPlayShowsItsStepsAndLeadsToTheFirstBall()
	{
		keys(8);
		assertTrue(until(16, -2));
		keys(8, 8);
		assertEquals(10, GameScreen.currentState);
		long end = System.currentTimeMillis() + 60000L;
		while (GameScreen.currentState == 10 && System.currentTimeMillis() < end)
			frame();
		assertEquals(1, GameScreen.currentState);
	}

	@Test
	public void aBallIsBowledPlayedAndScored()
	{
		// A toss the player wins, and bats.
		MatchState m = toPlay(1, Game.playerTeam);
		Controller game = GameScreen.game;
		boolean played = false;
		long end = System.currentTimeMillis() + 20000L;
		while (m.balls == 0 && m.runs == 0 && m.wickets == 0 && System.currentTimeMillis() < end)
		{
			int state = GameScreen.currentState;
			if (state == 6 && game.ballPhase == 3 && game.flight >= game.arrival - 60L)
			{
				keys(21);
				played = game.shotKey == 21;
			}
			frame();
		}
		assertTrue("the ball is scored", m.balls + m.runs + m.wickets > 0);
		assertTrue("the player's batter plays his shot when the ball arrives", played);
	}

	@Test
	public void thePlayerBowlsThroughThePowerAndLineMeters()
	{
		// A toss the player loses: the opponent bats.
		MatchState m = toPlay(0, Game.opponentTeam);
		Controller game = GameScreen.game;
		boolean power = false, line = false;
		long start = System.currentTimeMillis(), end = start + 30000L, entered = start;
		int last = -1;
		while (m.balls == 0 && m.runs == 0 && m.wickets == 0 && System.currentTimeMillis() < end)
		{
			int state = GameScreen.currentState;
			long now = System.currentTimeMillis();
			if (state != last)
				entered = now;
			last = state;
			// The player aims for six seconds, then stops each meter after it has run a second.
			power |= state == 3 && now - entered >= 1000L;
			line |= state == 4 && now - entered >= 1000L;
			if (state == 1 && now - start >= 6000L || (state == 3 || state == 4) && now - entered >= 1000L)
				keys(21);
			frame();
		}
		assertTrue("the power meter, then the line meter, each waiting for its key", power && line);
		assertTrue("the ball is scored", m.balls + m.runs + m.wickets > 0);
		assertTrue("the delivery takes its pace from the power meter", game.meter.power > 0.0F);
	}

	@Test
	public void afterTheCodeOnAboutTheMatchPlaysTheBallsOfThePlayersSideToo()
	{
		// About, the code, back, and up to a new quick match.
		BaseScreen.switchTo(1, true);
		sequencer.update();
		keys(6, 6, 6, 6, 6, 8, 17, 20, 24, 17, 29, 1, 1, 1, 1, 1, 8, 8, 8, 8);
		assertTrue(until(15, -2));
		// The player's side bowls, with no key pressed.
		MatchState m = toPlay(0, Game.opponentTeam);
		assertTrue("the program plays the player's side", GameScreen.game.autoPlay);
		long end = System.currentTimeMillis() + 30000L;
		while (m.balls == 0 && m.runs == 0 && m.wickets == 0 && System.currentTimeMillis() < end)
			frame();
		m.option = 0;
		assertTrue("the ball is bowled and scored", m.balls + m.runs + m.wickets > 0);
	}

	@Test
	public void aMatchHiddenAndShownDuringADeliveryGoesOnAfterThePause()
	{
		MatchState m = toPlay(0, Game.opponentTeam);
		keys(21);
		assertTrue("the bowler runs in", until(-1, 2));
		// Hidden and shown as the canvas does it: the match screen is suspended, then resumed.
		sequencer.pauseSlot();
		sequencer.resumeSlot();
		pause();
		choose(23);
		long end = System.currentTimeMillis() + 20000L;
		while (m.balls == 0 && m.runs == 0 && m.wickets == 0 && System.currentTimeMillis() < end)
		{
			if (GameScreen.currentState == 3 || GameScreen.currentState == 4)
				keys(21);
			frame();
		}
		assertTrue("the delivery goes on to its result", m.balls + m.runs + m.wickets > 0);
	}

	@Test
	public void thePauseMenuOpensEachScreenAndResumes()
	{
		toPlay();
		pause();
		int items[] = { 26, 15, 16, 46 };
		int screens[] = { 8, 6, 11, 7 };
		for (int i = 0; i < items.length; i++)
		{
			choose(items[i]);
			assertEquals(screens[i], GameScreen.currentScreen);
			if (screens[i] == 8)
			{
				keys(8);
				assertEquals("the batting card", 2, GameScreen.currentScreen);
				keys(29);
			}
			keys(29);
			assertEquals(0, GameScreen.currentScreen);
		}
		choose(23);
		assertEquals(-1, GameScreen.currentScreen);
	}

	@Test
	public void aCardScrolledDownLeavesTheNextCardAtItsFirstRow() throws Exception
	{
		toPlay();
		pause();
		choose(26);
		Field screens = Sequencer.class.getDeclaredField("screens");
		screens.setAccessible(true);
		GameScreen screen = (GameScreen) ((BaseScreen[]) screens.get(sequencer))[2];
		choose(28);
		frame();
		keys(6, 6, 6, 6, 6, 6);
		assertTrue("fours and sixes scrolled down", screen.ballsRemaining > 0);
		keys(29);
		choose(29);
		assertEquals("the bowling card", 4, GameScreen.currentScreen);
		assertEquals("opens at its first bowler", 0, screen.ballsRemaining);
	}

	@Test
	public void aMatchSavedFromThePauseMenuMidOverGoesOnWithTheSameBallAndBowler()
	{
		// The player bowls a ball, then saves at the next one.
		MatchState m = toPlay(0, Game.opponentTeam);
		long end = System.currentTimeMillis() + 20000L;
		while (!(GameScreen.currentScreen == -1 && GameScreen.currentState == 1 && m.balls > 0) && System.currentTimeMillis() < end)
		{
			int state = GameScreen.currentState;
			if (GameScreen.currentScreen != -1 || state == 1 || state == 3 || state == 4 || state == 8)
				keys(21);
			frame();
		}
		int balls = m.balls, bowler = m.bowler;
		assertTrue(balls > 0);
		pause();
		choose(89);
		assertEquals(20, GameScreen.currentScreen);
		for (int i = 0; i < 250; i++)
			frame();
		keys(27);
		assertTrue("saved", SaveManager.enabledSlot0);
		for (int i = 0; i < 50; i++)
			frame();
		assertEquals("\"Match saved.\" shows", 20, GameScreen.currentScreen);
		assertTrue("then the pause menu again", until(0, -2));
		choose(23);
		assertEquals(-1, GameScreen.currentScreen);
		assertEquals("the same ball", 1, GameScreen.currentState);
		assertEquals(balls, m.balls);
		assertEquals("the same bowler", bowler, m.bowler);
		// Quit, then continue it from the main menu: the over goes on there too.
		pause();
		choose(46);
		keys(27);
		for (int i = 0; i < 200 && sequencer.currentIndex() == 2; i++)
			frame();
		keys(8, 6, 8);
		assertTrue("no bowler to choose", until(-1, 1));
		assertEquals(balls, GameScreen.game.match.balls);
		assertEquals(bowler, GameScreen.game.match.bowler);
	}

	@Test
	public void aMatchContinuedAfterARestartGoesThroughHowToPlayIntoTheSecondInnings() throws Exception
	{
		toPlay(0, Game.opponentTeam);
		pause();
		choose(89);
		keys(27);
		assertTrue(until(0, -2));
		choose(46);
		keys(27);
		for (int i = 0; i < 200 && sequencer.currentIndex() == 2; i++)
			frame();
		// The program started again: its new match screen has shown no how to play yet.
		sequencer = Emulator.restart().sequencer;
		BaseScreen.switchTo(1, true);
		sequencer.update();
		keys(8, 6, 8);
		assertTrue("the next bowler to choose", until(1, -2));
		keys(21);
		assertTrue(until(-1, 1));
		simulateWhile(() -> GameScreen.currentState != 10);
		assertEquals("how to play opens the second innings", 10, GameScreen.currentState);
		long end = System.currentTimeMillis() + 40000L;
		while (GameScreen.currentState == 10 && System.currentTimeMillis() < end)
			frame();
		assertEquals("and plays through to its first ball", 1, GameScreen.currentState);
	}

	@Test
	public void simulatedInningsEndInTheResultScreens()
	{
		// A toss the player loses and the opponent bats: how to play (bowling) opens the first
		// innings and is queued again between the innings.
		MatchState m = toPlay(0, Game.opponentTeam);
		String order = simulateToTheMenus();
		assertTrue(m.hasFlag(MatchState.MATCH));
		assertTrue(m.result != 0);
		assertFalse("the finished match is no longer offered to continue", SaveManager.enabledSlot0);
		assertTrue(order, order.matches(".*26, 20, .*26, .*2, 3, 4, 12, 10\\]"));
	}

	@Test
	public void aWonChallengeOpensTheNextAndALostOneIsRetried()
	{
		BaseScreen.switchTo(1, true);
		sequencer.update();
		Renderer.unlockedLevel = 0;
		// Both sides left the same by the quick match's team choice.
		Game.opponentTeam = Game.playerTeam;
		// Challenges on the main menu, the list, its first entry.
		keys(6, 6, 8, 8, 8);
		assertTrue(until(17, -2));
		MatchState m = GameScreen.game.match;
		assertTrue("the challenge's own two sides", Game.playerTeam != Game.opponentTeam);
		assertEquals(Game.opponentTeam, m.battingTeam);
		assertEquals("the first chase of table 40962: 15 runs in 2 overs", 2, Game.totalOvers);
		keys(8);
		assertTrue(until(-1, 1));
		assertTrue(m.chasing);
		assertEquals(Game.playerTeam, m.battingTeam);
		assertEquals(14, m.target);
		m.flags = MatchState.INNINGS | MatchState.MATCH;
		m.result = MatchState.TEAM_TWO;
		GameScreen.currentState = 8;
		keys(21);
		assertEquals("won", 32, GameScreen.currentScreen);
		assertEquals(1, Renderer.unlockedLevel);
		keys(27);
		assertEquals(17, GameScreen.currentScreen);
		assertEquals(1, Renderer.selectedLevel);
		assertEquals("the next chase: 20 runs", 19, m.runs);
		keys(8);
		assertTrue(until(-1, 1));
		m.flags = MatchState.INNINGS | MatchState.MATCH;
		m.result = MatchState.TEAM_ONE;
		GameScreen.currentState = 8;
		keys(21);
		assertEquals("lost", 30, GameScreen.currentScreen);
		keys(27);
		assertEquals(17, GameScreen.currentScreen);
		assertEquals("the same challenge again", 1, Renderer.selectedLevel);
		assertEquals(19, m.runs);
		assertEquals(0, m.result);
		// Lost again and left for the menus: a quick match started there still pauses.
		keys(8);
		assertTrue(until(-1, 1));
		m.flags = MatchState.INNINGS | MatchState.MATCH;
		m.result = MatchState.TEAM_ONE;
		GameScreen.currentState = 8;
		keys(21, 29);
		for (int i = 0; i < 200 && sequencer.currentIndex() == 2; i++)
			frame();
		startAMatch();
		toPlay();
		pause();
	}

	@Test
	public void aSideOutInTheGroupsSeesTheKnockoutsToTheChampion()
	{
		// The group matches before the player's last one, lost: whatever the last one, he is out.
		Progress league = startATournament();
		recordUntil(league, 1, false);
		toPlay();
		String order = simulateWhile(() -> GameScreen.currentScreen != 19);
		assertEquals(2, league.stage);
		assertTrue("the second semi-final's names are drawn on the plate", textOnRow(195));
		// The semi-finals, simulated as they open: both group leaders, the home sides, beaten.
		league.firstValues[league.entryCount - 2] = league.firstValues[league.entryCount - 1] = 1;
		order += simulateWhile(() -> GameScreen.currentScreen != 14);
		// The final, simulated as it opens: its award and the champion are its winner.
		Fixture fin = league.entries[league.entryCount - 1];
		int winner = league.firstValues[league.entryCount - 1] == 1 ? fin.away : fin.home;
		assertEquals("the champion", winner, GameScreen.overlay.awardTeam);
		order += simulateToTheMenus();
		// The points table, the semi-finals and the final watched, the final's award, the player
		// of the tournament and the champion.
		assertTrue(order, order.matches(".*4, 12, 18\\]\\[19, 12, 13\\]\\[14, 10\\]"));
		assertFalse("the finished tournament is no longer offered to continue", SaveManager.enabledSlot1);
	}

	@Test
	public void theFinalThePlayerBatsFirstInCrownsItsWinnerAndAwardsItsSide() throws Exception
	{
		// Each of the player's matches before the final won.
		recordUntil(startATournament(), 3, true);
		MatchState m = toPlay(1, Game.playerTeam);
		simulateWhile(() -> GameScreen.currentScreen != 12);
		int winner = m.hasResult((short) MatchState.TEAM_TWO) ? Game.fieldingTeam : Game.battingTeam;
		assertEquals("the man of the match's side", winner, GameScreen.overlay.awardTeam);
		simulateWhile(() -> GameScreen.currentScreen != 14);
		Field screens = Sequencer.class.getDeclaredField("screens");
		screens.setAccessible(true);
		assertEquals("the champion", Game.strings[152 + winner], ((GameScreen) ((BaseScreen[]) screens.get(sequencer))[2]).shotTextBuf);
		simulateToTheMenus();
	}

	@Test
	public void theGroupsBeforeThePlayersLastGroupMatchShowBothGroupsOfFive()
	{
		// Two of the three group matches before the player's last one, lost; the third is played.
		Progress league = startATournament();
		for (int i = 0, opponent; i < 2; i++)
		{
			Game.battingTeam = opponent = league.nextOpponent();
			league.record(Game.playerTeam, opponent, 0);
		}
		Game.opponentTeam = league.nextOpponent();
		toPlay();
		simulateWhile(() -> GameScreen.currentScreen != 19);
		assertEquals(1, league.stage);
		// The fifth row of each group: its flag (30721).
		Image image = screen();
		int rgb[] = new int[2];
		image.getRGB(rgb, 0, 1, 14, 196, 1, 1);
		image.getRGB(rgb, 1, 1, 132, 196, 1, 1);
		assertEquals("group A's fifth team", 0xFF3060C0, rgb[0]);
		assertEquals("group B's fifth team", 0xFF3060C0, rgb[1]);
	}

	/** A tournament set up on the menus (its intro, the home team, the groups, the overs) to its first toss. */
	private static Progress startATournament()
	{
		BaseScreen.switchTo(1, true);
		sequencer.update();
		keys(6, 8, 8, 8, 8, 8);
		assertTrue(until(15, -2));
		return Game.league;
	}

	/** The player's matches recorded, won or lost, until the league is at the stage; the next opponent set. */
	private static void recordUntil(Progress league, int stage, boolean won)
	{
		for (int opponent; league.stage < stage; )
			if ((opponent = league.nextOpponent()) == -1)
				league.setStage(league.stage + 1);
			else
			{
				Game.battingTeam = won ? Game.playerTeam : opponent;
				league.record(Game.playerTeam, opponent, 0);
			}
		Game.opponentTeam = league.nextOpponent();
	}

	/** The match screen as drawn once its timer (30 ms) has run again. */
	private static Image screen()
	{
		for (int i = 0; i < 10; i++)
			frame();
		Image image = Image.createImage(240, 320);
		CricketGame.screen.paint(image.getGraphics());
		return image;
	}

	/** Whether the text's white is on row y of the screen. */
	private static boolean textOnRow(int y)
	{
		int rgb[] = new int[240];
		screen().getRGB(rgb, 0, 240, 0, y, 240, 1);
		for (int i = 0; i < 240; i++)
			if (rgb[i] == 0xFFFFFFFF)
				return true;
		return false;
	}
}
