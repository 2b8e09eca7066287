package unnamed;

import Default.CricketMidlet;

/**
 * Opens the more-games page (the suite's MIDlet-Info-URL) with platformRequest, off the key
 * thread, when the MIDlet enables the link; ends the MIDlet if the device must close it first.
 */
public final class MenuWorker implements Runnable
{
	// The menu (screen 16) has already gone back to the main menu when this runs.
	public MenuWorker(CricketScreen screen)
	{
	}

	public void run()
	{
		CricketMidlet midlet = CricketMidlet.getInstance();
		String url = midlet.getAppProperty("MIDlet-Info-URL");
		if (!CricketMidlet.moreGamesEnabled || url == null)
			return;
		try
		{
			if (midlet.platformRequest(url))
				midlet.destroyApp(false);
		}
		catch (Exception _ex)
		{
		}
	}
}
