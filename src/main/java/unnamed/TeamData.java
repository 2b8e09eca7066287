package unnamed;

/**
 * An innings scorecard as the save record stores it: one entry of six values per batter, one
 * detail of eight values per bowler, one value per bowler in bowling order, and seven totals.
 * InningsStats, the live scorecard, extends it and packs itself into these fields.
 */
public class TeamData
{
	public static final class Entry
	{
		public int value1, value2, value3, value5, value6, value7;
	}

	public static final class Detail
	{
		public int value1, value2, value3, value4, value5, value6, value7, value8;
	}

	public int entryCount, detailCount;

	public Entry entries[] = new Entry[0];

	public Detail details[] = new Detail[0];

	public int detailValues[] = new int[0];

	public int value4, value5, value6, value7, value10, value11, value12;

	/** Bytes this block takes in the save record. */
	public int size;

	public void clear()
	{
		entryCount = detailCount = 0;
		allocate(0, 0);
	}

	public void reset()
	{
		value4 = value5 = value6 = value7 = value10 = value11 = value12 = 0;
		size = 8 + 24 * entryCount + 36 * detailCount + 28;
	}

	public void allocate(int entryCount, int detailCount)
	{
		allocateRecord(entryCount, detailCount);
	}

	final void allocateRecord(int entryCount, int detailCount)
	{
		entries = new Entry[entryCount];
		for (int i = 0; i < entryCount; i++)
			entries[i] = new Entry();
		details = new Detail[detailCount];
		for (int i = 0; i < detailCount; i++)
			details[i] = new Detail();
		detailValues = new int[detailCount];
	}

	public final void copyFrom(TeamData from)
	{
		entryCount = from.entryCount;
		detailCount = from.detailCount;
		allocateRecord(entryCount, detailCount);
		for (int i = 0; i < entryCount; i++)
		{
			Entry a = entries[i], b = from.entries[i];
			a.value1 = b.value1; a.value2 = b.value2; a.value3 = b.value3;
			a.value5 = b.value5; a.value6 = b.value6; a.value7 = b.value7;
		}
		for (int i = 0; i < detailCount; i++)
		{
			Detail a = details[i], b = from.details[i];
			a.value1 = b.value1; a.value2 = b.value2; a.value3 = b.value3; a.value4 = b.value4;
			a.value5 = b.value5; a.value6 = b.value6; a.value7 = b.value7; a.value8 = b.value8;
			detailValues[i] = from.detailValues[i];
		}
		value4 = from.value4; value5 = from.value5; value6 = from.value6; value7 = from.value7;
		value10 = from.value10; value11 = from.value11; value12 = from.value12;
		size = 8 + 24 * entryCount + 36 * detailCount + 28;
	}

	public final void copyTo(TeamData to)
	{
		to.copyFrom(this);
	}

	/** Brings the record's fields up to date before it is saved; a plain record already is. */
	public void pack()
	{
	}

	/** Takes the live values back from the record's fields after a load. */
	public void unpack()
	{
	}
}
