/*
 * Keeps the game's save data in memory and moves it to and from the record store through
 * BaseCanvas's shared read and write buffers and offsets. Record 1 holds a header string and a few
 * settings (loadFromFile, saveToFile). The record at slotIndex holds those settings plus slot
 * flags and a SaveBlock of two SaveRecords and a Progress (loadSlot, saveSlot). apply and extract
 * copy between the live session (TeamData, SaveState, Game statics) and a record, while write and
 * read serialise it in one fixed order each must mirror. Size fields total the bytes and set the
 * write buffer's length, never below 2616.
 */
package unnamed;

// Handles game save data
public final class SaveManager {
  public GameCanvas context;
  /**
   * Created on the first getInstance call and handed back by every later one.
   */
  public static SaveManager instance;
  
  // Save data components
  public String header;
  /**
   * Set true by the constructor and by loadSlot when the slot record is absent or its header
   * string does not match; loadSlot then calls reset.
   */
  public boolean needsReset;
  /**
   * Record number used by loadSlot and saveSlot; it starts at 0, while loadFromFile and saveToFile
   * always use record 1.
   */
  public int slotIndex = 0;
  /**
   * Holds Game.buttonX as last loaded or saved.
   */
  public int valueA;
  /**
   * Holds Game.labelY as last loaded or saved.
   */
  public int valueB;
  /**
   * Holds GlState.active; only the slot record stores it.
   */
  public boolean flagA;
  /**
   * The block of two match records and progress, carried by the slot record only.
   */
  public SaveBlock state;
  /**
   * Renderer.unlockedLevel is cast to a byte before writing, so only its low eight bits are kept.
   */
  public byte mode;
  /**
   * Holds Renderer.currentDone as last loaded or saved.
   */
  public boolean challengeDone;
  
  // Slot flags
  public static boolean enabledSlot0 = false;
  /**
   * isEnabled returns one of these for the selected slot; loadSlot and saveSlot store both.
   */
  public static boolean enabledSlot1 = false;
  /**
   * Two entries, both true after construction; each SaveRecord.write first copies
   * GameScreen.isAlternate into the entry for Game.selectedIndex, and read copies it back.
   */
  public static boolean[] slotFlags;
  /**
   * Running byte count from the last load, save, reset or construction; saveToFile and saveSlot
   * use it to decide whether the write buffer must grow past 2616 bytes.
   */
  public int size;
  /**
   * Set by the constructor to 2 plus the header length, so 12 for the ten-character header.
   */
  public int headerSize;
  
  // Save record data class
  public static class SaveRecord {
    // Data members
    public int size = 0;
    /**
     * Created once in the constructor; apply fills it through copyFrom and extract empties it
     * through copyTo, and refTeam is never assigned to this field.
     */
    public TeamData team;
    
    /**
     * Fourteen entries mirroring Game.order; reset fills them with 0 to 13.
     */
    public int[] order = null;
    /**
     * v1 to v7 and v11 mirror Game statics as apply and extract pair them; the rest mirror the
     * SaveState fields of the same name.
     */
    public int v1;
    public int v2;
    public int v3;
    public int v4;
    public int v5;
    public int v6;
    public int v7;
    public int v8;
    public int v9;
    public int v10;
    public int v11;
    public int v12;
    public int v13;
    public int v14;
    public int v15;
    public int v16;
    public int v17;
    public int v18;
    public int v19;
    public int v20;
    public int v21;
    public int v22;
    public int v23;
    public int v24;
    
    /**
     * Stored as a single byte by write and read.
     */
    public byte kind;
    
    public boolean flag1;
    public boolean flag2;
    public boolean flag3;
    public boolean flag4;
    public boolean flag5;
    public boolean flag6;
    public boolean flag7;
    public boolean flag8;
    public boolean flag9;
    
    // Constructor
    public SaveRecord() {
      // NOTE: Data members set here
      order = new int[14];
      team = null;
      
      // Set up team record
      team = new TeamData();
      
      // Set up other data
      reset();
    }
    
    // Clears save data
    // NOTE: 'size' updated here
    public final void reset() {
      // size is rebuilt from zero: 4 per int and 1 per byte or boolean. The total is team.size +
      // 6 (the slot flags and game mode that write puts after the team's counts) + 14*4 + 24*4 + 10,
      // which is team.size + 168.
      size = 0;
      
      // Set up team record
      team.reset(); size += team.size + 6;
      
      // Counting i down from 13 gives each entry its own index, so a fresh record holds 0 to 13,
      // adding 14 × 4 = 56 bytes.
      for (int i = 13; i >= 0; --i) {
        order[i] = i; size += 4;
      }
      
      v1 = -1; size += 4;
      v2 = -1; size += 4;
      v3 = -1; size += 4;
      v4 = -1; size += 4;
      // v5 keeps its current value
      size += 4;
      v6 = -1; size += 4;
      v7 = -1; size += 4;
      v8 = 0; size += 4;
      v9 = 0; size += 4;
      v10 = 0; size += 4;
      v11 = 0; size += 4;
      v12 = 0; size += 4;
      v13 = 0; size += 4;
      v14 = -1; size += 4;
      v15 = -1; size += 4;
      v16 = 0; size += 4;
      v17 = 0; size += 4;
      v18 = 0; size += 4;
      v19 = 0; size += 4;
      v20 = 0; size += 4;
      v21 = 0; size += 4;
      v22 = 0; size += 4;
      v23 = 0; size += 4;
      v24 = 0; size += 4;
      
      // kind and the nine flags each count one byte, 10 bytes in all.
      kind = 0; size += 1;
      flag1 = false; size += 1;
      flag2 = false; size += 1;
      flag3 = false; size += 1;
      flag4 = false; size += 1;
      flag5 = false; size += 1;
      flag6 = false; size += 1;
      flag7 = false; size += 1;
      flag8 = false; size += 1;
      flag9 = false; size += 1;
    }
    
    /**
     * Copies the live session in. The team comes from refTeam; order, v1 to v7 and v11 come from
     * Game; the rest come from state. size ends at team.size + 168, the same as after reset.
     */
    public final void apply(TeamData refTeam, SaveState state) {
      // NOTE: 'size' incremented as individual data members are set
      size = 0;
      
      // Get team data
      team.copyFrom(refTeam); size += team.size + 6;
      
      // Copies Game.order entry by entry into this record's own array.
      for (int i = 13; i >= 0; --i) {
        order[i] = Game.order[i]; size += 4;
      }
      
      v1 = Game.playerTeam; size += 4;
      v2 = Game.opponentTeam; size += 4;
      v3 = Game.firstPickTeam; size += 4;
      v4 = Game.firstPickPlayer; size += 4;
      // v5 is the one field reset leaves alone, and read also pushes it straight into
      // Game.totalOvers.
      v5 = Game.totalOvers; size += 4;
      v6 = Game.battingTeam; size += 4;
      v7 = Game.fieldingTeam; size += 4;
      
      v8 = state.v8; size += 4;
      v9 = state.v9; size += 4;
      v10 = state.v10; size += 4;
      // v11 is taken from Game.fieldSetting rather than state.v11; extract writes it back to both.
      v11 = Game.fieldSetting; size += 4;
      v12 = state.v12; size += 4;
      v13 = state.v13; size += 4;
      v14 = state.v14; size += 4;
      v15 = state.v15; size += 4;
      v16 = state.v16; size += 4;
      v17 = state.v17; size += 4;
      v18 = state.v18; size += 4;
      v19 = state.v19; size += 4;
      v20 = state.v20; size += 4;
      v21 = state.v21; size += 4;
      v22 = state.v22; size += 4;
      v23 = state.v23; size += 4;
      v24 = state.v24; size += 4;
      
      kind = state.kind; size += 1;
      flag1 = state.flag1; size += 1;
      flag2 = state.flag2; size += 1;
      flag3 = state.flag3; size += 1;
      flag4 = state.flag4; size += 1;
      flag5 = state.flag5; size += 1;
      flag6 = state.flag6; size += 1;
      flag7 = state.flag7; size += 1;
      flag8 = state.flag8; size += 1;
      flag9 = state.flag9; size += 1;
    }
    
    /**
     * Reverse of apply: copies the team into refTeam, pushes order, v1 to v7 and v11 to Game and
     * the rest to state. It only reads the record, so size stays as it was.
     */
    public final void extract(TeamData refTeam, SaveState state) {
      // Restore team data
      team.copyTo(refTeam);
      
      for (int i = 13; i >= 0; --i)
        Game.order[i] = order[i];
      
      Game.playerTeam = v1;
      Game.opponentTeam = v2;
      Game.firstPickTeam = v3;
      Game.firstPickPlayer = v4;
      Game.totalOvers = v5;
      Game.battingTeam = v6;
      Game.fieldingTeam = v7;
      
      Game.fieldSetting = v11;
      
      state.v8 = v8;
      state.v9 = v9;
      state.v10 = v10;
      state.v11 = v11;
      state.v12 = v12;
      state.v13 = v13;
      state.v14 = v14;
      state.v15 = v15;
      state.v16 = v16;
      state.v17 = v17;
      state.v18 = v18;
      state.v19 = v19;
      state.v20 = v20;
      state.v21 = v21;
      state.v22 = v22;
      state.v23 = v23;
      state.v24 = v24;
      
      state.kind = kind;
      state.flag1 = flag1;
      state.flag2 = flag2;
      state.flag3 = flag3;
      state.flag4 = flag4;
      state.flag5 = flag5;
      state.flag6 = flag6;
      state.flag7 = flag7;
      state.flag8 = flag8;
      state.flag9 = flag9;
    }
    
    /**
     * Appends the record to BaseCanvas's write buffer at its current offset. read consumes the
     * same sequence: the two team counts, slot flags, game mode, entries, details, detailValues,
     * seven team values, order, v1 to v24, kind and the nine flags. Any change here must be
     * matched in read, or every later field is misread.
     */
    public final void write() {
      BaseCanvas.writeInt(team.entryCount);
      BaseCanvas.writeInt(team.detailCount);
      
      // The selected slot's flag takes GameScreen.isAlternate before the array is written; any
      // other selectedIndex writes both flags unchanged.
      if (Game.selectedIndex == 0) {
        SaveManager.slotFlags[0] = GameScreen.isAlternate;
      }
      else if (Game.selectedIndex == 1) {
        SaveManager.slotFlags[1] = GameScreen.isAlternate;
      }
      
      for (int i = 0; i < SaveManager.slotFlags.length; ++i)
        BaseCanvas.writeBoolean(SaveManager.slotFlags[i]);
      
      BaseCanvas.writeInt(GameScreen.gameMode);
      
      // i counts down while entryCount - 1 - i counts up, so with entryCount 3 the loop writes
      // entries 0, 1 and 2 in that order. Each entry stores six values, leaving out value4.
      if (team.entries != null) for (int i = team.entryCount - 1; i >= 0; --i) {
        BaseCanvas.writeInt(team.entries[team.entryCount - 1 - i].value1);
        BaseCanvas.writeInt(team.entries[team.entryCount - 1 - i].value2);
        BaseCanvas.writeInt(team.entries[team.entryCount - 1 - i].value3);
        BaseCanvas.writeInt(team.entries[team.entryCount - 1 - i].value5);
        BaseCanvas.writeInt(team.entries[team.entryCount - 1 - i].value6);
        BaseCanvas.writeInt(team.entries[team.entryCount - 1 - i].value7);
      }
      
      // Each detail stores all eight values, value1 to value8, in order.
      if (team.details != null) for (int i = team.detailCount - 1; i >= 0; --i) {
        BaseCanvas.writeInt(team.details[team.detailCount - 1 - i].value1);
        BaseCanvas.writeInt(team.details[team.detailCount - 1 - i].value2);
        BaseCanvas.writeInt(team.details[team.detailCount - 1 - i].value3);
        BaseCanvas.writeInt(team.details[team.detailCount - 1 - i].value4);
        BaseCanvas.writeInt(team.details[team.detailCount - 1 - i].value5);
        BaseCanvas.writeInt(team.details[team.detailCount - 1 - i].value6);
        BaseCanvas.writeInt(team.details[team.detailCount - 1 - i].value7);
        BaseCanvas.writeInt(team.details[team.detailCount - 1 - i].value8);
      }
      
      for (int i = team.detailCount - 1; i >= 0; --i)
        BaseCanvas.writeInt(team.detailValues[team.detailCount - 1 - i]);
      
      // Only value4 to value7 and value10 to value12 of the team's own values are stored.
      BaseCanvas.writeInt(team.value4);
      BaseCanvas.writeInt(team.value5);
      BaseCanvas.writeInt(team.value6);
      BaseCanvas.writeInt(team.value7);
      BaseCanvas.writeInt(team.value10);
      BaseCanvas.writeInt(team.value11);
      BaseCanvas.writeInt(team.value12);
      
      // order goes out from index 13 down to 0, and read fills it in the same direction, so
      // positions line up.
      for (int i = 13; i >= 0; --i)
        BaseCanvas.writeInt(order[i]);
      
      BaseCanvas.writeInt(v1);
      BaseCanvas.writeInt(v2);
      BaseCanvas.writeInt(v3);
      BaseCanvas.writeInt(v4);
      BaseCanvas.writeInt(v5);
      BaseCanvas.writeInt(v6);
      BaseCanvas.writeInt(v7);
      BaseCanvas.writeInt(v8);
      BaseCanvas.writeInt(v9);
      BaseCanvas.writeInt(v10);
      BaseCanvas.writeInt(v11);
      BaseCanvas.writeInt(v12);
      BaseCanvas.writeInt(v13);
      BaseCanvas.writeInt(v14);
      BaseCanvas.writeInt(v15);
      BaseCanvas.writeInt(v16);
      BaseCanvas.writeInt(v17);
      BaseCanvas.writeInt(v18);
      BaseCanvas.writeInt(v19);
      BaseCanvas.writeInt(v20);
      BaseCanvas.writeInt(v21);
      BaseCanvas.writeInt(v22);
      BaseCanvas.writeInt(v23);
      BaseCanvas.writeInt(v24);
      
      BaseCanvas.writeByte(kind);
      BaseCanvas.writeBoolean(flag1);
      BaseCanvas.writeBoolean(flag2);
      BaseCanvas.writeBoolean(flag3);
      BaseCanvas.writeBoolean(flag4);
      BaseCanvas.writeBoolean(flag5);
      BaseCanvas.writeBoolean(flag6);
      BaseCanvas.writeBoolean(flag7);
      BaseCanvas.writeBoolean(flag8);
      BaseCanvas.writeBoolean(flag9);
    }
    
    // NOTE: 'size' updated here
    public final void read() {
      // size is rebuilt from zero as each field is read, so afterwards it equals the bytes this
      // record consumed.
      size = 0;
      
      // The team is emptied before the counts are read so allocate can size it for exactly those
      // counts.
      team.clear();
      team.reset();
      
      team.entryCount = BaseCanvas.readInt(); size += 4;
      team.detailCount = BaseCanvas.readInt(); size += 4;
      
      for (int i = 0; i < SaveManager.slotFlags.length; ++i) {
        SaveManager.slotFlags[i] = BaseCanvas.readBoolean(); size += 1;
      }
      
      // The stored flag of the selected slot becomes GameScreen.isAlternate; if selectedIndex is
      // neither 0 nor 1 it is set true.
      if (Game.selectedIndex == 0)
        GameScreen.isAlternate = SaveManager.slotFlags[0];
      else if (Game.selectedIndex == 1)
        GameScreen.isAlternate = SaveManager.slotFlags[1];
      // No active slot
      else
        GameScreen.isAlternate = true;
      
      GameScreen.gameMode = BaseCanvas.readInt(); size += 4;
      
      // Must come after both count reads and before the loops below, which index entries, details
      // and detailValues up to those counts.
      team.allocate(team.entryCount, team.detailCount);
      
      for (int i = team.entryCount - 1; i >= 0; --i) {
        team.entries[team.entryCount - 1 - i].value1 = BaseCanvas.readInt(); size += 4;
        team.entries[team.entryCount - 1 - i].value2 = BaseCanvas.readInt(); size += 4;
        team.entries[team.entryCount - 1 - i].value3 = BaseCanvas.readInt(); size += 4;
        team.entries[team.entryCount - 1 - i].value5 = BaseCanvas.readInt(); size += 4;
        team.entries[team.entryCount - 1 - i].value6 = BaseCanvas.readInt(); size += 4;
        team.entries[team.entryCount - 1 - i].value7 = BaseCanvas.readInt(); size += 4;
      }
      
      for (int i = team.detailCount - 1; i >= 0; --i) {
        team.details[team.detailCount - 1 - i].value1 = BaseCanvas.readInt(); size += 4;
        team.details[team.detailCount - 1 - i].value2 = BaseCanvas.readInt(); size += 4;
        team.details[team.detailCount - 1 - i].value3 = BaseCanvas.readInt(); size += 4;
        team.details[team.detailCount - 1 - i].value4 = BaseCanvas.readInt(); size += 4;
        team.details[team.detailCount - 1 - i].value5 = BaseCanvas.readInt(); size += 4;
        team.details[team.detailCount - 1 - i].value6 = BaseCanvas.readInt(); size += 4;
        team.details[team.detailCount - 1 - i].value7 = BaseCanvas.readInt(); size += 4;
        team.details[team.detailCount - 1 - i].value8 = BaseCanvas.readInt(); size += 4;
      }
      
      for (int i = team.detailCount - 1; i >= 0; --i) {
        team.detailValues[team.detailCount - 1 - i] = BaseCanvas.readInt(); size += 4;
      }
      
      team.value4 = BaseCanvas.readInt(); size += 4;
      team.value5 = BaseCanvas.readInt(); size += 4;
      team.value6 = BaseCanvas.readInt(); size += 4;
      team.value7 = BaseCanvas.readInt(); size += 4;
      team.value10 = BaseCanvas.readInt(); size += 4;
      team.value11 = BaseCanvas.readInt(); size += 4;
      team.value12 = BaseCanvas.readInt(); size += 4;
      
      for (int i = 13; i >= 0; --i) {
        order[i] = BaseCanvas.readInt(); size += 4;
      }
      
      v1 = BaseCanvas.readInt(); size += 4;
      v2 = BaseCanvas.readInt(); size += 4;
      v3 = BaseCanvas.readInt(); size += 4;
      v4 = BaseCanvas.readInt(); size += 4;
      v5 = BaseCanvas.readInt(); size += 4;
      
      // Only v5 is pushed into Game on read; the other mirrored values reach Game and SaveState
      // through extract.
      Game.totalOvers = v5;
      
      v6 = BaseCanvas.readInt(); size += 4;
      v7 = BaseCanvas.readInt(); size += 4;
      v8 = BaseCanvas.readInt(); size += 4;
      v9 = BaseCanvas.readInt(); size += 4;
      v10 = BaseCanvas.readInt(); size += 4;
      v11 = BaseCanvas.readInt(); size += 4;
      v12 = BaseCanvas.readInt(); size += 4;
      v13 = BaseCanvas.readInt(); size += 4;
      v14 = BaseCanvas.readInt(); size += 4;
      v15 = BaseCanvas.readInt(); size += 4;
      v16 = BaseCanvas.readInt(); size += 4;
      v17 = BaseCanvas.readInt(); size += 4;
      v18 = BaseCanvas.readInt(); size += 4;
      v19 = BaseCanvas.readInt(); size += 4;
      v20 = BaseCanvas.readInt(); size += 4;
      v21 = BaseCanvas.readInt(); size += 4;
      v22 = BaseCanvas.readInt(); size += 4;
      v23 = BaseCanvas.readInt(); size += 4;
      v24 = BaseCanvas.readInt(); size += 4;
      
      kind = BaseCanvas.readByte(); size += 1;
      flag1 = BaseCanvas.readBoolean(); size += 1;
      flag2 = BaseCanvas.readBoolean(); size += 1;
      flag3 = BaseCanvas.readBoolean(); size += 1;
      flag4 = BaseCanvas.readBoolean(); size += 1;
      flag5 = BaseCanvas.readBoolean(); size += 1;
      flag6 = BaseCanvas.readBoolean(); size += 1;
      flag7 = BaseCanvas.readBoolean(); size += 1;
      flag8 = BaseCanvas.readBoolean(); size += 1;
      flag9 = BaseCanvas.readBoolean(); size += 1;
    }
  }
  
  // Save data class
  public static class SaveBlock {
    // Data members
    public int recordCount = 2;
    /**
     * Byte sum of both records and the progress block, recomputed by reset, size and read.
     */
    public int total = 0;
    /**
     * Index 0 holds a single match (apply, extract) and index 1 a league (applyExtended,
     * extractExtended).
     */
    public SaveRecord[] records = null;
    public Progress progress;
    
    // Constructor
    public SaveBlock() {
      // NOTE: Data members set here
      records = new SaveRecord[recordCount];
      // Fills slots 0 up to recordCount - 1 with new records, each reset by its own constructor.
      for (int i = recordCount - 1; i >= 0; --i)
        records[recordCount - 1 - i] = new SaveRecord();
      
      progress = null;
      progress = new Progress();
      
      // Set up other data
      reset();
    }
    
    // Clears save data
    // NOTE: 'total' updated here
    public final void reset() {
      total = 0;
      
      if (records != null) for (int i = recordCount - 1; i >= 0; --i) {
        if (records[recordCount - 1 - i] != null) {
          records[recordCount - 1 - i].reset();
          total += records[recordCount - 1 - i].size;
        }
      }
      
      if (progress != null) {
        progress.reset();
        total += progress.size;
      }
    }
    
    // Computes total size of save data
    public final int size() {
      // Adds up the sizes each part last recorded without re-reading any data, so the result is
      // only as current as those cached sizes.
      total = 0;
      
      for (int i = recordCount - 1; i >= 0; --i)
        total += records[recordCount - 1 - i].size;
      total += progress.size;
      
      return total;
    }
    
    // Writes block data to the output buffer
    public final void write() {
      // Records go out first, index 0 then 1, followed by the progress block; read takes them in
      // this order.
      for (int i = recordCount - 1; i >= 0; --i)
        records[recordCount - 1 - i].write();
      
      // The progress layout is capacity, entryCount, teamCount, stage, both value arrays, then
      // entries and details. read expects the same order.
      BaseCanvas.writeInt(progress.capacity);
      BaseCanvas.writeInt(progress.entryCount);
      BaseCanvas.writeInt(progress.teamCount);
      BaseCanvas.writeInt(progress.stage);
      
      // No array length is written, so read relies on allocate(capacity) producing arrays of the
      // lengths written here.
      for (int i = progress.firstValues.length - 1; i >= 0; --i)
        BaseCanvas.writeInt(progress.firstValues[progress.firstValues.length - 1 - i]);
      
      for (int i = progress.secondValues.length - 1; i >= 0; --i)
        BaseCanvas.writeInt(progress.secondValues[progress.secondValues.length - 1 - i]);
      
      // Entries are written only when entryCount is above 0, and then every slot of the array, not
      // just entryCount of them; read applies the same test.
      if (progress.entries != null && progress.entryCount > 0) {
        for (int i = progress.entries.length - 1; i >= 0; --i) {
          BaseCanvas.writeInt(progress.entries[progress.entries.length - 1 - i].home);
          BaseCanvas.writeInt(progress.entries[progress.entries.length - 1 - i].away);
        }
      }
      
      // Details follow the same rule, keyed on teamCount.
      if (progress.details != null && progress.teamCount > 0) {
        for (int i = progress.details.length - 1; i >= 0; --i) {
          BaseCanvas.writeInt(progress.details[progress.details.length - 1 - i].id);
          BaseCanvas.writeInt(progress.details[progress.details.length - 1 - i].rank);
          BaseCanvas.writeInt(progress.details[progress.details.length - 1 - i].wins);
          BaseCanvas.writeInt(progress.details[progress.details.length - 1 - i].losses);
          BaseCanvas.writeInt(progress.details[progress.details.length - 1 - i].draws);
          BaseCanvas.writeInt(progress.details[progress.details.length - 1 - i].goalsFor);
          BaseCanvas.writeInt(progress.details[progress.details.length - 1 - i].goalsAgainst);
          BaseCanvas.writeInt(progress.details[progress.details.length - 1 - i].points);
        }
      }
    }
    
    // Reads block data from the input buffer
    // NOTE: 'total' updated here
    public final void read() {
      total = 0;
      
      // Each record's read rebuilds its own size, which is added to total.
      for (int i = recordCount - 1; i >= 0; --i) {
        records[recordCount - 1 - i].read();
        total += records[recordCount - 1 - i].size;
      }
      
      // progressSize counts only the progress bytes so progress.size can be set at the end, while
      // total keeps the whole block.
      progress.clear(); progress.reset();
      int progressSize = 0;
      
      progress.capacity = BaseCanvas.readInt();
      total += 4; progressSize += 4;
      // The arrays are sized from capacity before entryCount and teamCount are known; those counts
      // only decide whether the loops below run.
      progress.allocate(progress.capacity);
      
      progress.entryCount = BaseCanvas.readInt();
      total += 4; progressSize += 4;
      
      progress.teamCount = BaseCanvas.readInt();
      total += 4; progressSize += 4;
      
      progress.stage = BaseCanvas.readInt();
      total += 4; progressSize += 4;
      
      // Loop bounds come from the arrays allocate just built.
      for (int i = progress.firstValues.length - 1; i >= 0; --i) {
        progress.firstValues[progress.firstValues.length - 1 - i] = BaseCanvas.readInt();
        total += 4; progressSize += 4;
      }
      for (int i = progress.secondValues.length - 1; i >= 0; --i) {
        progress.secondValues[progress.secondValues.length - 1 - i] = BaseCanvas.readInt();
        total += 4; progressSize += 4;
      }
      
      if (progress.entries != null && progress.entryCount > 0) {
        for (int i = progress.entries.length - 1; i >= 0; --i) {
          progress.entries[progress.entries.length - 1 - i].home = BaseCanvas.readInt();
          total += 4; progressSize += 4;
          progress.entries[progress.entries.length - 1 - i].away = BaseCanvas.readInt();
          total += 4; progressSize += 4;
        }
      }
      
      if (progress.details != null && progress.teamCount > 0) {
        for (int i = progress.details.length - 1; i >= 0; --i) {
          progress.details[progress.details.length - 1 - i].id = BaseCanvas.readInt();
          total += 4; progressSize += 4;
          progress.details[progress.details.length - 1 - i].rank = BaseCanvas.readInt();
          total += 4; progressSize += 4;
          progress.details[progress.details.length - 1 - i].wins = BaseCanvas.readInt();
          total += 4; progressSize += 4;
          progress.details[progress.details.length - 1 - i].losses = BaseCanvas.readInt();
          total += 4; progressSize += 4;
          progress.details[progress.details.length - 1 - i].draws = BaseCanvas.readInt();
          total += 4; progressSize += 4;
          progress.details[progress.details.length - 1 - i].goalsFor = BaseCanvas.readInt();
          total += 4; progressSize += 4;
          progress.details[progress.details.length - 1 - i].goalsAgainst = BaseCanvas.readInt();
          total += 4; progressSize += 4;
          progress.details[progress.details.length - 1 - i].points = BaseCanvas.readInt();
          total += 4; progressSize += 4;
        }
      }
      
      // Update progress block size
      progress.size = progressSize;
    }
  }
  
  // Gets instance of save data object
  public synchronized static SaveManager getInstance() {
    // Check for existing instance
    if (instance != null)
      return instance;
    
    // Built lazily from GameCanvas's instance; the method is synchronized so concurrent first
    // calls still create only one.
    instance = new SaveManager(GameCanvas.getInstance());
    return instance;
  }
  
  // Returns the enabled flag of the active save slot
  public static boolean isEnabled() {
    // Stays false when selectedIndex is neither 0 nor 1.
    boolean value = false;
    
    if (Game.selectedIndex == 0) {
      value = SaveManager.enabledSlot0;
    }
    else if (Game.selectedIndex == 1) {
      value = SaveManager.enabledSlot1;
    }
    
    return value;
  }
  
  // Reads the header data from record 1
  public final synchronized void loadFromFile() {
    // The offset is cleared first so reading starts at the record's first byte.
    BaseCanvas.readOffset = 0;
    
    // Retrieve save data stream
    BaseCanvas.readBuffer = BaseCanvas.loadRecord(1);
    
    // With no record, every field and Game value keeps its current value.
    if (BaseCanvas.readBuffer != null) {
      // Begin reading data
      size = 0;
      
      // Validate header
      header = BaseCanvas.readString();
      // A header other than the expected string stops reading here; unlike loadSlot, nothing is
      // reset.
      if (header.compareTo("BLUE PIXEL") == 0) {
        // Valid header
        size += headerSize;
        
        valueA = BaseCanvas.readInt();
        Game.buttonX = valueA;
        size += 4;
        
        valueB = BaseCanvas.readInt();
        Game.labelY = valueB;
        size += 4;
        
        mode = BaseCanvas.readByte();
        Renderer.unlockedLevel = mode;
        size++;
        
        challengeDone = BaseCanvas.readBoolean();
        Renderer.currentDone = challengeDone;
        size++;
        
        needsReset = false;
        
        // Add size of save data
        size += state.size();
      }
    }
  }
  
  // Writes the header data to record 1
  public final synchronized void saveToFile() {
    // 2616 bytes is the smallest buffer; a larger size replaces it. If size sums to 3000 the
    // buffer is 3000 bytes; if 1500, it stays 2616.
    int bufferSize = 2616;
    
    size = 0;
    
    size += headerSize;
    size += 4;
    size++;
    size += state.size();
    
    if (size > 2616)
      bufferSize = size;
    
    // Initialize save data
    BaseCanvas.writeOffset = 0;
    // A new buffer is allocated on every save, with the offset set to 0 just before.
    BaseCanvas.writeBuffer = new byte[bufferSize];
    
    // Only the header string, valueA, valueB, mode and challengeDone are written here, and the
    // block is not.
    BaseCanvas.writeString("BLUE PIXEL");
    
    valueA = Game.buttonX;
    BaseCanvas.writeInt(valueA);
    
    valueB = Game.labelY;
    BaseCanvas.writeInt(valueB);
    
    mode = (byte) Renderer.unlockedLevel;
    BaseCanvas.writeByte(mode);
    
    challengeDone = Renderer.currentDone;
    BaseCanvas.writeBoolean(challengeDone);
    
    // Store buffer in record 1
    BaseCanvas.saveRecord(1, BaseCanvas.writeBuffer);
  }
  
  // Loads the save slot record; resets the data if it is missing or invalid
  public final synchronized void loadSlot() {
    BaseCanvas.readOffset = 0;
    
    // Retrieve save data stream
    BaseCanvas.readBuffer = BaseCanvas.loadRecord(slotIndex);
    
    if (BaseCanvas.readBuffer != null) {
      // Begin reading data
      size = 0;
      
      // Validate header
      header = BaseCanvas.readString();
      // Fields are read in the order saveSlot writes them: header, valueA, valueB, flagA, mode,
      // challengeDone, both slot-enabled flags, then the block.
      if (header.compareTo("BLUE PIXEL") == 0) {
        // Valid header
        size += headerSize;
        
        valueA = BaseCanvas.readInt();
        Game.buttonX = valueA;
        size += 4;
        
        valueB = BaseCanvas.readInt();
        Game.labelY = valueB;
        size += 4;
        
        flagA = BaseCanvas.readBoolean();
        GlState.active = flagA;
        // labelX follows flagA: true gives 19, false gives 20.
        Game.labelX = flagA ? 19 : 20;
        size++;
        
        mode = BaseCanvas.readByte();
        Renderer.unlockedLevel = mode;
        size++;
        
        challengeDone = BaseCanvas.readBoolean();
        Renderer.currentDone = challengeDone;
        size++;
        
        SaveManager.enabledSlot0 = BaseCanvas.readBoolean();
        size++;
        
        SaveManager.enabledSlot1 = BaseCanvas.readBoolean();
        size++;
        
        // Cleared before the block is read, so a matching header alone marks the record as good.
        needsReset = false;
        
        // Activate state
        state.read(); size += state.size();
      }
      else {
        // A wrong header, like a missing record below, leads to reset at the end.
        needsReset = true;
      }
    }
    else {
      needsReset = true;
    }
    
    // reset restores block defaults and size but leaves valueA, valueB and the Game and Renderer
    // values as they were.
    if (needsReset)
      reset();
  }
  
  // Saves the save slot record
  public final synchronized void saveSlot() {
    // Same 2616-byte minimum as saveToFile.
    int bufferSize = 2616;
    
    size = 0;
    
    size += headerSize;
    size += 4;
    size += 4;
    size += 5; // flagA, mode, challengeDone and the two slot flags
    size += state.size();
    
    if (size > 2616)
      bufferSize = size;
    
    // Initialize save data
    BaseCanvas.writeOffset = 0;
    BaseCanvas.writeBuffer = new byte[bufferSize];
    
    // Fields go out in the order loadSlot reads them.
    BaseCanvas.writeString("BLUE PIXEL");
    
    valueA = Game.buttonX;
    BaseCanvas.writeInt(valueA);
    
    valueB = Game.labelY;
    BaseCanvas.writeInt(valueB);
    
    flagA = GlState.active;
    BaseCanvas.writeBoolean(flagA);
    
    mode = (byte) Renderer.unlockedLevel;
    BaseCanvas.writeByte(mode);
    
    challengeDone = Renderer.currentDone;
    BaseCanvas.writeBoolean(challengeDone);
    
    BaseCanvas.writeBoolean(SaveManager.enabledSlot0);
    BaseCanvas.writeBoolean(SaveManager.enabledSlot1);
    
    // The block is written last, after both slot-enabled flags.
    state.write();
    
    // Stored under slotIndex, the record loadSlot reads.
    BaseCanvas.saveRecord(slotIndex, BaseCanvas.writeBuffer);
  }
  
  // Constructor
  private SaveManager(GameCanvas refContext) {
    context = refContext;
    
    header = "";
    needsReset = true;
    
    // Compile identifying data
    size = 0;
    
    // Computed before the block is built, since reset and both save methods add it to size.
    headerSize = 2 + "BLUE PIXEL".length();
    size += headerSize;
    
    valueA = -1;
    size += 4;
    
    valueB = -1;
    size += 4;
    
    flagA = false;
    size++;
    
    // slotFlags is static, so each construction replaces the array shared by every SaveRecord;
    // getInstance builds only one.
    SaveManager.slotFlags = new boolean[2];
    SaveManager.slotFlags[0] = true;
    SaveManager.slotFlags[1] = true;
    
    // Initialize main data block
    state = new SaveBlock();
    // Building the block resets both records and the progress, so size starts as header, valueA,
    // valueB, flagA and the block's default total.
    size += state.size();
  }
  
  // Clears save data
  private void reset() {
    // Counts the header and one int plus the freshly reset block; flagA and the other single bytes
    // are not counted here.
    size = 0;
    
    size += headerSize;
    size += 4;
    
    state.reset();
    size += state.size();
  }
  
  // Stores current game session data in the first save record
  public final void apply(TeamData refTeam, SaveState refState) {
    // Record 0 serves single matches and record 1 leagues; only record 1 is paired with progress.
    state.records[0].apply(refTeam, refState);
  }
  
  // Restores game session data from the first save record
  public final void extract(TeamData refTeam, SaveState refState) {
    state.records[0].extract(refTeam, refState);
  }
  
  // Writes current data to extended save slot
  public final void applyExtended(TeamData refTeam, SaveState refState, Progress refProgress) {
    state.records[1].apply(refTeam, refState);
    // The league record also copies the progress into the block.
    state.progress.copyFrom(refProgress);
  }
  
  // Restores game session with data from extended save slot
  public final void extractExtended(TeamData refTeam, SaveState refState, Progress refProgress) {
    state.records[1].extract(refTeam, refState);
    state.progress.copyTo(refProgress);
  }
  
  // The same operations under the names the match screen uses
  public final void saveSingle(TeamData refTeam, SaveState refState) {
    // pack runs before the copy, so the record stores the packed form; loadSingle calls unpack
    // only after extract has refilled refTeam and refState.
    refTeam.pack();
    refState.pack();
    apply(refTeam, refState);
  }
  
  public final void loadSingle(TeamData refTeam, SaveState refState) {
    extract(refTeam, refState);
    refTeam.unpack();
    refState.unpack();
  }
  
  /**
   * League version of saveSingle, using record 1 and the progress block.
   */
  public final void saveLeague(TeamData refTeam, SaveState refState, Progress refProgress) {
    refTeam.pack();
    refState.pack();
    applyExtended(refTeam, refState, refProgress);
  }
  
  public final void loadLeague(TeamData refTeam, SaveState refState, Progress refProgress) {
    extractExtended(refTeam, refState, refProgress);
    refTeam.unpack();
    refState.unpack();
  }
  
  // Writes the save slot record after a match is stored
  public final void flush() {
    // Writes the whole slot record, block included, to storage.
    saveSlot();
  }
  
  // Writes the settings record after an option changes
  public final void save() {
    // Writes only record 1, the header and settings.
    saveToFile();
  }
}
