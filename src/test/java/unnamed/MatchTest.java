/*
 * Sets up a five-over match with side 0 batting against side 1, then feeds it one ball at a time
 * through ball(), which sets the ball's flags and runs, lets the match state update and apply
 * them, and passes the move to the overlay's scorecard. Each test checks the match state and the
 * card together: runs, legal balls, overs, wickets, extras, who is on strike or bowling, the
 * change of innings, the result, and a save and reload. newMatch runs before each test and can be
 * called again inside one to start afresh, and nextInnings must follow once the innings flag is
 * set.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Balls scored as the simulate screens (27-29) score them, through the match state and the scorecard. */
public class MatchTest
{
	/**
	 * The match under test, taken from the controller that newMatch creates.
	 */
	private MatchState m;

	/**
	 * The overlay's cached scorecard, bound to the controller so each ball updates it alongside m.
	 */
	private InningsStats card;

	/** The next ball is a bye, as the controller calls one when the keeper misses it. */
	private boolean bye;

	/**
	 * Rebuilds the match screen and its statics in this order: the teams, then a new GameScreen,
	 * then the toss sides, the card for that pair, and the first round. It leaves bye as it is.
	 */
	@Before
	public void newMatch() throws Exception
	{
		Emulator.program();
		// Five overs are thirty legal balls in an innings, which
		// theLastOverEndsTheInningsAndTheSidesChange counts on.
		Game.totalOvers = 5;
		Game.selectedIndex = 0;
		Game.testMode = false;
		Game.playerTeam = Game.battingTeam = 0;
		Game.opponentTeam = Game.fieldingTeam = 1;
		// Each batting position holds its own index.
		for (int i = 0; i < 14; i++)
			Game.battingOrder[i] = i;
		Game.listener.onTeamSelected(0, 0);
		Game.listener.onTeamSelected(1, 1);
		new GameScreen();
		m = GameScreen.game.match;
		// The toss (screen 16), then state 1 of the match screen.
		m.battingTeam = Game.battingTeam;
		m.bowlingTeam = Game.fieldingTeam;
		GameScreen.overlay.applyPair(m.battingTeam, m.bowlingTeam);
		card = GameScreen.overlay.cache;
		GameScreen.game.bind(new Background(), card);
		GameScreen.game.resetRound();
	}

	/**
	 * The overlay gets the move with the striker, non-striker and bowler from before apply, so a
	 * ball's runs go to the batter who faced it. After apply it gets them again, with the ends or
	 * bowler apply may have changed. resetPitch comes first so that nothing from the last ball
	 * carries over.
	 */
	private void ball(int flags, int runs)
	{
		m.resetPitch();
		m.byeCalled = bye;
		m.flags = flags;
		m.outcome = runs;
		m.simulated = true;
		GameScreen.overlay.dirty = false;
		m.update(0L);
		GameScreen.overlay.applyMove(m.outcome, m.striker, m.nonStriker, m.bowler);
		m.apply();
		GameScreen.overlay.applyTriple(m.striker, m.nonStriker, m.bowler);
	}

	/** State 1 after an innings: the card is made for the side coming in, then the new ball. */
	private void nextInnings()
	{
		// The pair is swapped, so the card is made for the side that bowled, which now bats.
		GameScreen.overlay.applyPair(m.bowlingTeam, m.battingTeam);
		GameScreen.game.resetRound();
	}

	@Test
	public void aLegalBallAddsItsRunsAndCountsInTheOver()
	{
		// Three runs is an odd number, so the striker moves from 0 to 1, but batter 0 is credited
		// with the runs.
		ball(0, 3);
		assertEquals(3, m.runs);
		assertEquals(1, m.balls);
		assertEquals(3, card.runs);
		assertEquals(3, card.batters[0].runs);
		assertEquals(1, card.batters[0].balls);
		assertEquals(3, card.bowlers[0].runs);
		assertEquals("three runs: the batters crossed", 1, m.striker);
		assertEquals(1, card.striker);
	}

	@Test
	public void sixLegalBallsEndTheOverAndBringOnTheNextBowler()
	{
		for (int i = 0; i < 5; i++)
			ball(0, 0);
		assertFalse(m.hasFlag(MatchState.OVER));
		ball(0, 0);
		assertTrue(m.hasFlag(MatchState.OVER));
		assertEquals(1, m.overs);
		assertEquals(0, m.balls);
		assertEquals(6, card.bowlers[0].balls);
		assertEquals(6, card.bowlers[0].dotBalls);
		assertEquals(1, m.bowler);
		assertEquals(1, card.bowler);
		assertEquals("ends changed", 1, m.striker);
	}

	@Test
	public void theLastOverEndsTheInningsAndTheSidesChange()
	{
		// Twenty-nine singles leave the innings one ball short. The thirtieth ends it with 30
		// runs, the target checked below.
		for (int i = 0; i < 29; i++)
			ball(0, 1);
		assertFalse(m.hasFlag(MatchState.INNINGS));
		ball(0, 1);
		assertTrue(m.hasFlag(MatchState.INNINGS));
		assertFalse(m.hasFlag(MatchState.MATCH));
		nextInnings();
		assertEquals(1, m.battingTeam);
		assertEquals(0, m.bowlingTeam);
		assertEquals(30, m.target);
		assertTrue(m.chasing);
		assertEquals(0, m.runs);
		assertEquals(0, m.overs);
		assertEquals(0, card.runs);
	}

	/** The first innings: runs off one ball, then ten wickets. */
	private void firstInnings(int runs)
	{
		// Scores one ball of runs, then nine bowled wickets that leave the innings open, then a
		// tenth that ends it.
		ball(0, runs);
		for (int i = 0; i < 9; i++)
			ball(MatchState.BOWLED, 0);
		assertFalse(m.hasFlag(MatchState.INNINGS));
		ball(MatchState.BOWLED, 0);
		assertTrue("the tenth wicket", m.hasFlag(MatchState.INNINGS));
		assertEquals(10, card.wickets);
		assertEquals(109, card.batters[9].dismissal);
		nextInnings();
	}

	@Test
	public void aChasePassingTheTargetWinsAndADefendedTotalLoses() throws Exception
	{
		// Batting first, the side scores 5. In the chase, 5 only draws level, and one more run
		// makes 6, which wins it for the side batting second.
		firstInnings(5);
		ball(0, 5);
		assertFalse("level is not past", m.hasFlag(MatchState.MATCH));
		ball(0, 1);
		assertTrue(m.hasFlag(MatchState.MATCH));
		assertEquals("the side batting second won", MatchState.TEAM_TWO, m.result);

		// Starts a fresh match, in which the chasing side is bowled out for 0 against 5.
		newMatch();
		firstInnings(5);
		for (int i = 0; i < 10; i++)
			ball(MatchState.BOWLED, 0);
		assertTrue(m.hasFlag(MatchState.MATCH));
		assertEquals("the side batting first won", MatchState.TEAM_ONE, m.result);
	}

	@Test
	public void aMatchSavedMidInningsResumesWhereItWas()
	{
		// Three runs put batter 1 on strike, and batter 1 is then bowled. The wide adds a run but
		// not a ball, so the totals are 4 runs, 1 wicket, 2 balls and 1 extra.
		ball(0, 3);
		ball(MatchState.BOWLED, 0);
		ball(MatchState.WIDE, 0);
		// What the match screen does on save (persistState), and on a restart (loading, restoreProgress).
		SaveManager.getInstance().saveSingle(card, m);
		SaveManager.getInstance().flush();
		new GameScreen();
		SaveManager.getInstance().loadSlot();
		SaveManager.getInstance().loadSingle(GameScreen.overlay.cache, GameScreen.game.match);
		MatchState resumed = GameScreen.game.match;
		InningsStats card2 = GameScreen.overlay.cache;
		assertEquals(0, resumed.battingTeam);
		assertEquals(1, resumed.bowlingTeam);
		assertEquals(4, resumed.runs);
		assertEquals(1, resumed.wickets);
		assertEquals(2, resumed.balls);
		assertEquals(m.striker, resumed.striker);
		assertEquals(4, card2.runs);
		assertEquals(1, card2.extras);
		assertEquals(109, card2.batters[1].dismissal);
		assertEquals(3, card2.batters[0].runs);
		assertEquals(4, card2.bowlers[0].runs);
	}

	@Test
	public void widesNoBallsAndByesAreExtras()
	{
		// A wide gives 1 run and 1 extra, counts no ball for the over, adds nothing to the batter,
		// and calls for the ball to be bowled again.
		ball(MatchState.WIDE, 0);
		assertEquals(1, m.runs);
		assertEquals(0, m.balls);
		assertEquals(1, card.extras);
		assertEquals(0, card.balls);
		assertEquals(1, card.bowlers[0].wides);
		assertEquals(0, card.batters[0].runs);
		assertEquals(0, card.batters[0].balls);
		GameScreen.game.resetRound();
		assertTrue("bowled again", m.restart);

		// A no-ball gives 1 run plus the 2 run, taking the total to 4, and its bowled wicket does
		// not count.
		ball(MatchState.NO_BALL | MatchState.BOWLED, 2);
		assertEquals(0, m.wickets);
		assertEquals(4, m.runs);
		assertEquals(0, m.balls);
		assertEquals(2, card.extras);
		assertEquals(1, card.bowlers[0].noBalls);
		assertEquals("the runs they ran", 2, card.batters[0].runs);

		ball(MatchState.WIDE | MatchState.STUMPED, 0);
		assertEquals("stumped off a wide stands", 1, m.wickets);
		assertEquals(5, m.runs);
		assertEquals(0, m.balls);

		// The bye counts as a legal ball and brings the extras to 4 (wide, no-ball, wide, bye).
		// The bowler is charged 5 of the 6 runs.
		bye = true;
		ball(0, 1);
		assertEquals("a bye is a legal ball", 1, m.balls);
		assertEquals(6, m.runs);
		assertEquals(6, card.runs);
		assertEquals(4, card.extras);
		assertEquals("the striker's runs", 2, card.batters[0].runs + card.batters[1].runs);
		assertEquals("not against the bowler", 5, card.bowlers[0].runs);
	}
}
