package unnamed;

/**
 * The state of a match as the save record stores it. MatchState, the live match, extends it and
 * packs itself into these fields.
 */
public class SaveState
{
	public int v8, v9, v10, v11, v12, v13, v14, v15, v16, v17, v18, v19, v20, v21, v22, v23, v24;

	public byte kind;

	public boolean flag1, flag2, flag3, flag4, flag5, flag6, flag7, flag8, flag9;

	/** Brings the fields up to date before a save; a plain record already is. */
	public void pack()
	{
	}

	/** Takes the live values back from the fields after a load. */
	public void unpack()
	{
	}
}
