package unnamed;

/**
 * The settings of resource 18432, one byte each: 1 when menu lists are centred vertically; the
 * launch mode of the ball (LaunchMode).
 */
public final class Settings extends ByteReader
{
	public static final class Value
	{
		private int value;

		public final int getValue()
		{
			return value;
		}
	}

	private static Settings instance;

	public final Value menuAlign = new Value();

	public int launchMode;

	public Settings()
	{
		instance = this;
	}

	public static Settings getInstance()
	{
		return instance;
	}

	public final boolean load(int id, Object unused)
	{
		return openResource(id, unused);
	}

	public boolean onOpened(Object unused)
	{
		menuAlign.value = readByte();
		launchMode = readByte();
		close2();
		return true;
	}
}
