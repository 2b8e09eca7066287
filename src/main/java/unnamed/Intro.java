package unnamed;

/**
 * Slot 0, opened after loading: the title picture, one phase a second, then from phase 3 the
 * title waits for 5 or fire and opens the menu in slot 1.
 */
public final class Intro extends BaseScreen
{
	private static int phase;

	public static int getPhase()
	{
		return phase;
	}

	public void loadBuffers(boolean resume)
	{
		if (!resume)
		{
			phase = 0;
			CricketGame.frameTimer.reset();
		}
	}

	public void update()
	{
		CricketGame.frameTimer.update();
		if (phase < 3 && CricketGame.frameTimer.totalSec >= 1.0f)
		{
			phase++;
			CricketGame.frameTimer.reset();
		}

		CricketGame.screen.fill(0xFF000000);
		CricketGame.drawHeader();
		if (phase >= 3)
		{
			CricketGame.setupFont(CricketGame.font);
			CricketGame.setTextColors(CricketGame.font, 0, -1);
			CricketGame.font.drawText(CricketGame.screen, 0, 0, CricketGame.messages[13].getBytes(), 0, 32 | 2);
		}
	}

	public void keyPressed(int key)
	{
		if (phase >= 3 && (key == 8 || key == 21))
			switchTo(1, true);
	}
}
