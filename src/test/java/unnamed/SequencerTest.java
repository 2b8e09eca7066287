/*
 * Drives a Sequencer through a switch to one screen, a pause and resume, and a switch to another,
 * using screens that log each lifecycle call so the order can be checked. Switches from queueSlot
 * or BaseScreen.switchTo take effect only at the next update, and key presses reach the current
 * screen.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class SequencerTest
{
	/** A screen that logs the lifecycle calls it gets. */
	static final class LoggingScreen extends BaseScreen
	{
		final StringBuffer log = new StringBuffer();

		public void onKey(int key) { log.append("key" + key + " "); }

		public void onTimer() { log.append("timer "); }

		public void pause(boolean suspend) { log.append(suspend ? "suspend " : "leave "); }

		public void resume(boolean resume) { log.append(resume ? "wake " : "enter "); }

		public void dispose() { log.append("dispose "); }
	}

	@Test
	public void switchesScreensThroughTheirLifecycle() throws Exception
	{
		Sequencer sequencer = new Sequencer();
		Object game = new Object();
		sequencer.init(3, game);
		assertSame(game, BaseScreen.getGame());

		LoggingScreen intro = new LoggingScreen(), menu = new LoggingScreen();
		SlotConfig once = new SlotConfig();
		once.disposeOnLeave = true;
		// The 10 ms interval is shorter than the 20 ms sleep below, so that update fires onTimer.
		once.interval = 10L;
		sequencer.setSlot(0, intro, once);
		sequencer.setSlot(1, menu, null);

		sequencer.queueSlot(0, true);
		sequencer.pressKey(21);
		assertEquals("keys wait for the switch", "", intro.log.toString());
		sequencer.update();
		assertEquals(0, sequencer.currentIndex());

		sequencer.pressKey(21);
		// Key 21 sets bit 5 of the key state: 1 << 5 = 32.
		assertEquals(1 << 5, intro.keyState);
		Thread.sleep(20L);
		sequencer.update();

		sequencer.pauseSlot();
		sequencer.resumeSlot();
		// Only the second press is logged, since the first came before the switch took effect.
		assertEquals("enter key21 timer suspend wake ", intro.log.toString());
		assertEquals("keys are cleared on resume", 0, intro.keyState);

		BaseScreen.switchTo(1, true);
		sequencer.update();
		assertEquals(1, sequencer.currentIndex());
		// disposeOnLeave on the intro's config makes dispose follow leave.
		assertTrue(intro.log.toString().endsWith("leave dispose "));
		assertEquals("enter ", menu.log.toString());
	}
}
