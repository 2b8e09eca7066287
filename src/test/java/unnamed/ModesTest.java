/*
 * Drives a Progress tournament the way the match screen does between matches, and saves and
 * reloads one mid-way. The first test repeats a loop: it takes the next opponent, records a win
 * for the player, and moves to the next stage while the other fixtures run. It checks the number
 * of matches played, the final, and the group points table. The second test records one match,
 * saves the league with the match state and card, and loads it into a fresh Progress to compare
 * the stage, points and next opponent.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The tournament (Progress) and the challenges (Renderer on the match screen), as the match screen drives them. */
public class ModesTest
{
	@Test
	public void aTournamentGoesFromTheGroupsToTheFinal() throws Exception
	{
		Emulator.program();
		Game.playerTeam = 2;
		Progress league = new Progress();
		league.setRound(0);
		int played = 0;
		// What screens 12, 18 and 19 do between matches: the next opponent, and the next stage once
		// every fixture of this one is played.
		while (league.stage < 4 && played < 10)
		{
			if (league.running)
			{
				league.setStage(league.stage + 1);
				continue;
			}
			int opponent = league.nextOpponent();
			// A -1 is only allowed once the other fixtures are running, and the next pass then
			// moves on to the next stage.
			if (opponent == -1)
			{
				assertTrue("the others' fixtures are simulated", league.running);
				continue;
			}
			if (league.stage < 2)
				assertTrue("a group match is in the player's group", opponent < 5);
			// The player's side batting is what the recorded matches here rely on to count as his
			// wins.
			Game.battingTeam = 2;
			league.record(2, opponent, 0);
			played++;
		}
		assertEquals("four group matches, a semi-final and the final", 6, played);
		Fixture last = league.entries[league.entries.length - 1];
		assertTrue("the player is in the final", last.home == 2 || last.away == 2);
		TeamRecord table[] = league.ranking();
		assertEquals("the player won all his group matches", 2, table[0].id);
		// Eight points from four group wins: two points for each.
		assertEquals(8, table[0].points);
		for (int i = 0; i < 5; i++)
			assertTrue(table[i].id < 5 && table[i + 5].id >= 5);
	}

	@Test
	public void aSavedTournamentContinuesWhereItStopped() throws Exception
	{
		Emulator.program();
		Game.playerTeam = 0;
		Progress league = new Progress();
		league.setRound(0);
		int opponent = league.nextOpponent();
		Game.battingTeam = 0;
		league.record(0, opponent, 2);
		new GameScreen();
		// Saves, then flushes, before a fresh Progress is read back from the slot.
		SaveManager.getInstance().saveLeague(GameScreen.overlay.cache, GameScreen.game.match, league);
		SaveManager.getInstance().flush();
		Progress restarted = new Progress();
		SaveManager.getInstance().loadSlot();
		SaveManager.getInstance().loadLeague(GameScreen.overlay.cache, GameScreen.game.match, restarted);
		assertEquals(league.stage, restarted.stage);
		for (int i = 0; i < 10; i++)
			assertEquals(league.standings[i].points, restarted.standings[i].points);
		// Neither side has recorded a match since the save, so both should offer the same next
		// opponent.
		assertEquals("the next match is the same", league.nextOpponent(), restarted.nextOpponent());
	}
}
