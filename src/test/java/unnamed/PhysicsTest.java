/*
 * Checks the ball's flight and the meter's shot rules against hand-worked numbers. The first test
 * launches a Trajectory, checks its flight time and landing spot, then steps it in 0.01 slices
 * until it rests and compares the peak of each arc. The second feeds Meter's rule outputs into a
 * Lighting and checks that a Background takes them on at launch and applies them at its first
 * bounce.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class PhysicsTest
{
	@BeforeClass
	public static void load() throws Exception
	{
		// The meter draws the computer's stops from the holder's random numbers.
		Emulator.program();
	}

	@Test
	public void aBallFliesLandsAndBouncesLowerUntilItStops()
	{
		Trajectory ball = new Trajectory();
		ball.setDragPoint(0.0F, 0.0F);
		ball.launch(20.0F, 60.0F, 0.0F, 0.0F);
		// vz = 20 cos 60 = 10 lands after 10 / 5 = 2; the ground speed 17.32 carries it 34.64 along y.
		assertEquals(2.0F, ball.getFlightTime(), 0.01F);
		Vec3 landing = new Vec3();
		landing.y = 34.64F;
		Vec2 expected = Trajectory.projectToScreen(landing);
		assertEquals(Math.round(expected.x), ball.getLandingScreenPos().x, 0.0F);
		assertEquals(Math.round(expected.y), ball.getLandingScreenPos().y, 0.0F);
		// A landing 34.64 along y projects to screen x 24, so the spot is pinned to a fixed pixel
		// as well as to projectToScreen.
		assertEquals(24.0F, ball.getLandingScreenPos().x, 0.0F);

		ball.setMeterEnabled(true);
		ball.setActive(true);
		float peaks[] = new float[20];
		for (int i = 0; i < 10000 && !ball.isLanded(); i++)
		{
			ball.update(0.01F);
			int arc = ball.getBounceCount();
			// Each step keeps the highest point of the current arc, indexed by how many bounces
			// have happened so far.
			peaks[arc] = Math.max(peaks[arc], ball.getHeight());
		}
		assertTrue("it comes to rest", ball.isLanded());
		assertTrue(ball.getBounceCount() >= 3);
		// The first peak is vz² / 2g = 100 / 20 = 5, using the gravity of 10 that the two-second
		// flight implies.
		assertEquals(5.0F, peaks[0], 0.05F);
		// Each later peak must be 0.4 of the one before, within a tenth of it: after a peak of 5
		// the next must be 2 ± 0.5.
		for (int arc = 1; arc < ball.getBounceCount(); arc++)
			assertEquals("damping 0.4, arc " + arc, peaks[arc - 1] * 0.4F, peaks[arc], peaks[arc - 1] * 0.1F);
	}

	@Test
	public void aStoppedMeterGivesTheShotItsRuleSays()
	{
		// The length rule: a ball pitched at mid-screen keeps its speed, fuller is faster, shorter slower.
		assertEquals(6.0F, Meter.lengthFor(6.0F, 160, 0), 0.001F);
		assertEquals(9.0F, Meter.lengthFor(6.0F, 0, 0), 0.001F);
		// angleFor scales by 9 in both checks: 81 / 9 = 67.5 / 7.5.
		assertEquals(81.0F, Meter.angleFor(9.0F), 0.001F);
		assertEquals(-6.0F, Meter.lineFor(6, 1), 0.0F);
		assertEquals(6.0F, Meter.lineFor(6, 0), 0.0F);

		Lighting meter = new Lighting();
		meter.power = Meter.powerFor(2, 1);
		meter.yaw = Meter.lineFor(6, 1);
		meter.timeScale = Meter.lengthFor(6.0F, 80, 1);
		meter.pitch = Meter.angleFor(meter.timeScale);
		meter.ready = true;
		Vec2 from = new Vec2(), to = new Vec2();
		from.set(120.0F, 240.0F);
		to.set(150.0F, 200.0F);
		Background path = new Background();
		path.launch(from, to, 45.0F, 0.0F, meter);
		path.active = true;
		path.update(true);
		assertEquals("the meter's time scale", 7.5F, path.getTimeScale(), 0.001F);
		assertEquals(150.0F, path.getLandingScreenPos().x, 1.0F);
		assertEquals(200.0F, path.getLandingScreenPos().y, 1.0F);
		float yaw = path.getYaw();
		for (int i = 0; i < 10000 && path.getBounceCount() == 0; i++)
			path.update(0.01F);
		assertEquals(1, path.getBounceCount());
		// At the pitch the ball takes the meter's shot: its pitch, and its line turned by pitch * 0.0085.
		assertEquals(150.0F, path.getDragPos().x, 1.0F);
		assertEquals(200.0F, path.getDragPos().y, 1.0F);
		assertEquals(67.5F, path.getPitch(), 0.001F);
		// 6 × 45 × 0.0085 = 2.295 is taken off the yaw the path had before the bounce.
		assertEquals(yaw - 6.0F * 45.0F * 0.0085F, path.getYaw(), 0.001F);
		assertFalse(path.isLanded());
	}
}
