/*
 * Saves and loads game progress through GameCanvas's record helpers, using one shared instance. A
 * short record in slot 1 (save and load) holds only the header and the last level. Record 0
 * (saveFull and loadOrReset) adds the game-over flag, the music and sfx switches, a dump of both
 * squad players and the squad's SaveData. Each reader or writer first rewinds GameCanvas's static
 * read or write position, and the writers replace its buffer, so one stream operation must finish
 * before the next begins; the synchronized methods serialise against each other. The apply and
 * update methods move state between the squad and outside Input, RenderState and SaveData objects.
 */
package unnamed;

public final class GameSave {
    /**
     * Created lazily by getInstance; the constructor is private, so getInstance is the only way to
     * get one.
     */
    private static GameSave instance = null;
    /**
     * Last string read from the start of a record; only an exact match with the header text makes
     * a load take effect.
     */
    private String header;
    /**
     * Stays true until a record with a matching header is read; loadOrReset uses it to reset the
     * squad when no valid record exists.
     */
    private boolean needsReset;
    /**
     * Record number used by load and save, fixed at 1 by the constructor; loadOrReset and saveFull
     * use record 0 instead.
     */
    private int slot;
    /**
     * Copy of GameRunner.menuLimit: taken from it when saving and pushed back to it when loading.
     */
    private int lastLevel;
    /**
     * Copy of GameRunner.gameOver; it is stored only in record 0.
     */
    private boolean optionFlag;
    public Squad squad;
    /**
     * Read by isOptionOn, and stored in record 0 right after optionFlag, followed by sfxOn.
     */
    public static boolean musicOn = false;
    public static boolean sfxOn = false;
    /**
     * Running byte count of the record layout, rebuilt from zero by each load or save; only
     * saveFull uses it to size the buffer.
     */
    private int offset;
    /**
     * Header string length plus two bytes, set in the constructor.
     */
    private int headerSize;

    // Returns the flag of the selected entry (0 = music, 1 = sfx); false for any other entry.
    public static boolean isOptionOn() {
        boolean on = false;
        if (GameRunner.selectedLevel == 0) {
            on = musicOn;
        } else if (GameRunner.selectedLevel == 1) {
            on = sfxOn;
        }
        return on;
    }

    /**
     * The class lock makes the null check and the creation one step, so two threads can't build
     * two instances.
     */
    public static synchronized GameSave getInstance() {
        if (instance == null) {
            instance = new GameSave();
        }
        return instance;
    }

    private GameSave() {
        // Sums the initial layout: 12 header bytes, 4 for lastLevel, 1 for optionFlag and the
        // squad's size, so offset ends at 17 plus squad.getSize().
        this.slot = 1;
        this.header = "";
        this.needsReset = true;
        this.offset = 0;
        this.headerSize = 2 + "BLUE ORBIT".length();   // = 12
        this.offset += this.headerSize;
        this.lastLevel = -1;
        this.offset += 4; // lastLevel int32
        this.optionFlag = false;
        this.offset += 1; // optionFlag bool
        this.squad = new Squad();
        this.offset += this.squad.getSize();
    }

    public final synchronized void load() {
        // Rewinds the shared read position before opening the record; a null stream (no record)
        // leaves every field as it was.
        GameCanvas.readPos = 0;
        GameCanvas.stream = GameCanvas.openRecord(this.slot);
        if (GameCanvas.stream != null) {
            this.offset = 0;
            this.header = GameCanvas.readString();
            // Only a matching header pushes the stored level into GameRunner.menuLimit and clears
            // needsReset; a mismatch keeps the current values.
            if (this.header.compareTo("BLUE ORBIT") == 0) {
                this.offset += this.headerSize;
                this.lastLevel = GameCanvas.readInt();
                GameRunner.menuLimit = this.lastLevel;
                this.offset += 4;
                this.needsReset = false;
                this.offset += this.squad.getSize();
            }
        }
    }

    public final synchronized void save() {
        // offset is recounted but not used to size the buffer here: the buffer is a fixed 40
        // bytes, and only the header string and lastLevel are written, in the order load reads
        // them.
        this.offset = 0;
        this.offset += this.headerSize;
        this.offset += 4; // lastLevel int32
        this.offset += 1; // optionFlag bool
        this.offset += this.squad.getSize();
        GameCanvas.writePos = 0;
        GameCanvas.buffer = new byte[40];
        GameCanvas.writeString("BLUE ORBIT");
        // lastLevel is refreshed from GameRunner.menuLimit just before it is written.
        this.lastLevel = GameRunner.menuLimit;
        GameCanvas.writeInt(this.lastLevel);
        GameCanvas.writeRecord(this.slot, GameCanvas.buffer);
    }

    public final synchronized void loadOrReset() {
        // Reads record 0 in the order saveFull writes it: header, lastLevel, game-over flag,
        // music, sfx.
        GameCanvas.readPos = 0;
        GameCanvas.stream = GameCanvas.openRecord(0);
        if (GameCanvas.stream != null) {
            this.offset = 0;
            this.header = GameCanvas.readString();
            if (this.header.compareTo("BLUE ORBIT") == 0) {
                this.offset += this.headerSize;
                this.lastLevel = GameCanvas.readInt();
                GameRunner.menuLimit = this.lastLevel;
                this.offset += 4; // lastLevel int32
                // optionFlag becomes GameRunner.gameOver, and the next two flags fill the static
                // audio switches, so a valid record replaces all three globals.
                this.optionFlag = GameCanvas.readFlag();
                GameRunner.gameOver = this.optionFlag;
                this.offset += 1; // optionFlag bool
                musicOn = GameCanvas.readFlag();
                this.offset += 1; // music flag
                sfxOn = GameCanvas.readFlag();
                this.offset += 1; // sfx flag
                this.needsReset = false;
                // normalize runs only after a header match; when the read fails, the squad is
                // reset below instead.
                this.squad.normalize();
                this.offset += this.squad.getSize();
            } else {
                // A wrong header and a missing record both mark the save as needing a reset.
                this.needsReset = true;
            }
        } else {
            this.needsReset = true;
        }
        // Reset path: clears the squad and recounts offset without optionFlag's byte; musicOn,
        // sfxOn and menuLimit keep their current values.
        if (this.needsReset) {
            this.offset = 0;
            this.offset += this.headerSize;
            this.offset += 4; // lastLevel int32
            this.squad.reset();
            this.offset += this.squad.getSize();
        }
    }

    public final synchronized void saveFull() {
        // The buffer holds at least 2616 bytes.
        int bufferSize = 2616;
        // offset comes to 12 + 4 + 3 + the squad's size, counting the three flags as one byte
        // each.
        this.offset = 0;
        this.offset += this.headerSize;
        this.offset += 4; // lastLevel int32
        this.offset += 3; // optionFlag, music and sfx flags
        this.offset += this.squad.getSize();
        // A layout larger than the minimum grows the buffer to exactly its counted size: an offset
        // of 3000 allocates 3000 bytes, while 500 still allocates 2616.
        if (this.offset > 2616) {
            bufferSize = this.offset;
        }
        GameCanvas.writePos = 0;
        GameCanvas.buffer = new byte[bufferSize];
        // The header fields go first, in the order loadOrReset reads them back.
        GameCanvas.writeString("BLUE ORBIT");
        this.lastLevel = GameRunner.menuLimit;
        GameCanvas.writeInt(this.lastLevel);
        this.optionFlag = GameRunner.gameOver;
        GameCanvas.writeFlag(this.optionFlag);
        GameCanvas.writeFlag(musicOn);
        GameCanvas.writeFlag(sfxOn);

        Squad squad = this.squad;
        // p runs from 1 down to 0, so 1 - p visits player 0 and then player 1.
        for (int p = 1; p >= 0; p--) {
            PlayerData player = squad.players[1 - p];
            // Both counts are written before the records, even when an array is null and no
            // records follow it.
            GameCanvas.writeInt(player.profile.entryCount);
            GameCanvas.writeInt(player.profile.itemCount);
            if (player.profile.entries != null) {
                // e counts down, so entryCount - 1 - e walks the entries in ascending index order;
                // each entry takes six ints.
                for (int e = player.profile.entryCount - 1; e >= 0; e--) {
                    GameCanvas.writeInt(player.profile.entries[player.profile.entryCount - 1 - e].id);
                    GameCanvas.writeInt(player.profile.entries[player.profile.entryCount - 1 - e].x);
                    GameCanvas.writeInt(player.profile.entries[player.profile.entryCount - 1 - e].y);
                    GameCanvas.writeInt(player.profile.entries[player.profile.entryCount - 1 - e].width);
                    GameCanvas.writeInt(player.profile.entries[player.profile.entryCount - 1 - e].height);
                    GameCanvas.writeInt(player.profile.entries[player.profile.entryCount - 1 - e].flags);
                }
            }
            if (player.profile.items != null) {
                // Each item takes eight ints, written in ascending index order like the entries.
                for (int e = player.profile.itemCount - 1; e >= 0; e--) {
                    GameCanvas.writeInt(player.profile.items[player.profile.itemCount - 1 - e].id);
                    GameCanvas.writeInt(player.profile.items[player.profile.itemCount - 1 - e].x);
                    GameCanvas.writeInt(player.profile.items[player.profile.itemCount - 1 - e].y);
                    GameCanvas.writeInt(player.profile.items[player.profile.itemCount - 1 - e].angle);
                    GameCanvas.writeInt(player.profile.items[player.profile.itemCount - 1 - e].speed);
                    GameCanvas.writeInt(player.profile.items[player.profile.itemCount - 1 - e].hp);
                    GameCanvas.writeInt(player.profile.items[player.profile.itemCount - 1 - e].ammo);
                    GameCanvas.writeInt(player.profile.items[player.profile.itemCount - 1 - e].reload);
                }
            }
            // One value per item, with no null check on values, so values must exist and hold at
            // least itemCount elements whenever itemCount is positive.
            for (int e = player.profile.itemCount - 1; e >= 0; e--) {
                GameCanvas.writeInt(player.profile.values[player.profile.itemCount - 1 - e]);
            }
            GameCanvas.writeInt(player.profile.score);
            GameCanvas.writeInt(player.profile.level);
            GameCanvas.writeInt(player.profile.bonus);
            GameCanvas.writeInt(player.profile.coins);
            GameCanvas.writeInt(player.profile.time);
            GameCanvas.writeInt(player.profile.rank);
            GameCanvas.writeInt(player.profile.streak);

            // Unlike the loops above, this one writes counters[13] first and counters[0] last, so
            // the 14 counters are stored in descending index order; counters needs at least 14
            // elements.
            for (int slotIdx = 13; slotIdx >= 0; slotIdx--) {
                GameCanvas.writeInt(player.counters[slotIdx]);
            }
            // 24 ints of player state follow, then 10 one-flag fields.
            GameCanvas.writeInt(player.stage);
            GameCanvas.writeInt(player.slot);
            GameCanvas.writeInt(player.maxSlots);
            GameCanvas.writeInt(player.slotOffset);
            GameCanvas.writeInt(player.health);
            GameCanvas.writeInt(player.ammo);
            GameCanvas.writeInt(player.bombs);
            GameCanvas.writeInt(player.keys);
            GameCanvas.writeInt(player.timer);
            GameCanvas.writeInt(player.shots);
            GameCanvas.writeInt(player.hits);
            GameCanvas.writeInt(player.misses);
            GameCanvas.writeInt(player.combo);
            GameCanvas.writeInt(player.frameX);
            GameCanvas.writeInt(player.frameY);
            GameCanvas.writeInt(player.speed);
            GameCanvas.writeInt(player.angle);
            GameCanvas.writeInt(player.power);
            GameCanvas.writeInt(player.gold);
            GameCanvas.writeInt(player.xp);
            GameCanvas.writeInt(player.kills);
            GameCanvas.writeInt(player.deaths);
            GameCanvas.writeInt(player.checkpoint);
            GameCanvas.writeInt(player.spriteX);

            GameCanvas.writeFlag(player.spriteY);
            GameCanvas.writeFlag(player.muted);
            GameCanvas.writeFlag(player.hintsOn);
            GameCanvas.writeFlag(player.tutorialDone);
            GameCanvas.writeFlag(player.night);
            GameCanvas.writeFlag(player.rainy);
            GameCanvas.writeFlag(player.vip);
            GameCanvas.writeFlag(player.ghost);
            GameCanvas.writeFlag(player.mirror);
            GameCanvas.writeFlag(player.locked);
        }

        // After both players comes the squad's SaveData: four ints, then every bestTimes element
        // and every bestScores element in ascending order.
        SaveData d = squad.data;
        GameCanvas.writeInt(d.seasonNo);
        GameCanvas.writeInt(d.entryCount);
        GameCanvas.writeInt(d.teamCount);
        GameCanvas.writeInt(d.unlockFlags);
        for (int slot = d.bestTimes.length - 1; slot >= 0; slot--) {
            GameCanvas.writeInt(d.bestTimes[d.bestTimes.length - 1 - slot]);
        }
        for (int slot = d.bestScores.length - 1; slot >= 0; slot--) {
            GameCanvas.writeInt(d.bestScores[d.bestScores.length - 1 - slot]);
        }
        // Group records go out as id/rank pairs, one pair per array element, and only when the
        // array exists and entryCount is positive.
        if (d.groupRecords != null && d.entryCount > 0) {
            for (int i = d.groupRecords.length - 1; i >= 0; i--) {
                GameCanvas.writeInt(d.groupRecords[d.groupRecords.length - 1 - i].id);
                GameCanvas.writeInt(d.groupRecords[d.groupRecords.length - 1 - i].rank);
            }
        }
        // Team records take eight ints each, under the same kind of condition on teamCount; the
        // count is also printed to standard output.
        if (d.teamRecords != null && d.teamCount > 0) {
            System.out.println(new StringBuffer("tournament.noOfTeams : ").append(d.teamCount).toString());
            for (int i = d.teamRecords.length - 1; i >= 0; i--) {
                int idx = d.teamRecords.length - 1 - i;
                GameCanvas.writeInt(d.teamRecords[idx].id);
                GameCanvas.writeInt(d.teamRecords[idx].rank);
                GameCanvas.writeInt(d.teamRecords[idx].wins);
                GameCanvas.writeInt(d.teamRecords[idx].losses);
                GameCanvas.writeInt(d.teamRecords[idx].draws);
                GameCanvas.writeInt(d.teamRecords[idx].goalsFor);
                GameCanvas.writeInt(d.teamRecords[idx].goalsAgainst);
                GameCanvas.writeInt(d.teamRecords[idx].points);
            }
        }
        GameCanvas.writeRecord(0, GameCanvas.buffer);
    }

    /**
     * Copies the chosen player's stage and slot values into GameRunner's statics, and its frame
     * and sprite values into target; slot indexes squad.players, which saveFull treats as holding
     * two players.
     */
    public final void applySlot(int slot, RenderState target) {
        GameRunner.currentStage = this.squad.players[slot].stage;
        GameRunner.currentSlot = this.squad.players[slot].slot;
        GameRunner.maxSlots = this.squad.players[slot].maxSlots;
        GameRunner.slotOffset = this.squad.players[slot].slotOffset;
        target.frameX = this.squad.players[slot].frameX;
        target.frameY = this.squad.players[slot].frameY;
        target.spriteX = this.squad.players[slot].spriteX;
        target.spriteY = this.squad.players[slot].spriteY;
    }

    final void applyPrimary(Input source, RenderState target) {
        // Player 0 is handled here; applySecondary and updateSecondary handle player 1.
        this.squad.players[0].apply(source, target);
    }

    final void updatePrimary(Input source, RenderState target) {
        this.squad.players[0].update(source, target);
    }

    // Copies the given data into the squad's data, counting its byte size.
    final void applySecondary(Input source, RenderState target, SaveData data) {
        this.squad.players[1].apply(source, target);
        SaveData dst = this.squad.data;
        SaveData src = data;

        // byteSize is rebuilt from zero: 20 for the five scalar steps before the loops, each
        // copied record's own byteSize, 4 per bestTimes and bestScores element, and 4 for
        // unlockFlags. For example, no groups, 3 teams of 32 bytes, five times and five scores
        // give 20 + 96 + 20 + 20 + 4 = 160.
        dst.byteSize = 0;
        dst.setSeason(src.seasonNo);
        dst.byteSize += 4;
        dst.seasonNo = src.seasonNo;
        dst.byteSize += 4;
        dst.entryCount = src.entryCount;
        dst.byteSize += 4;
        dst.teamCount = src.teamCount;
        dst.byteSize += 4;
        dst.lastTime = src.lastTime;
        dst.byteSize += 4;

        // Only the first entryCount group records and teamCount team records are copied, so dst's
        // arrays must be at least that long.
        for (int i = src.entryCount - 1; i >= 0; i--) {
            dst.groupRecords[src.entryCount - 1 - i].copyFrom(src.groupRecords[src.entryCount - 1 - i]);
            dst.byteSize += dst.groupRecords[src.entryCount - 1 - i].byteSize;
        }
        for (int i = src.teamCount - 1; i >= 0; i--) {
            dst.teamRecords[src.teamCount - 1 - i].copyFrom(src.teamRecords[src.teamCount - 1 - i]);
            dst.byteSize += dst.teamRecords[src.teamCount - 1 - i].byteSize;
        }
        // The arrays are copied by src's length, so dst's bestTimes and bestScores must be at
        // least as long.
        for (int i = src.bestTimes.length - 1; i >= 0; i--) {
            dst.bestTimes[src.bestTimes.length - 1 - i] = src.bestTimes[src.bestTimes.length - 1 - i];
            dst.byteSize += 4;
        }
        for (int i = src.bestScores.length - 1; i >= 0; i--) {
            dst.bestScores[src.bestScores.length - 1 - i] = src.bestScores[src.bestScores.length - 1 - i];
            dst.byteSize += 4;
        }
        dst.unlockFlags = src.unlockFlags;
        dst.byteSize += 4;
    }

    // Copies the squad's data into the given data.
    final void updateSecondary(Input source, RenderState target, SaveData data) {
        // Runs the same copy in the other direction, except that byteSize is taken from the
        // squad's data rather than recounted.
        this.squad.players[1].update(source, target);
        SaveData src = this.squad.data;
        SaveData dst = data;

        dst.setSeason(src.seasonNo);
        dst.seasonNo = src.seasonNo;
        dst.entryCount = src.entryCount;
        dst.teamCount = src.teamCount;

        for (int i = src.entryCount - 1; i >= 0; i--) {
            dst.groupRecords[src.entryCount - 1 - i].copyFrom(src.groupRecords[src.entryCount - 1 - i]);
        }
        for (int i = src.teamCount - 1; i >= 0; i--) {
            dst.teamRecords[src.teamCount - 1 - i].copyFrom(src.teamRecords[src.teamCount - 1 - i]);
        }
        for (int i = src.bestTimes.length - 1; i >= 0; i--) {
            dst.bestTimes[src.bestTimes.length - 1 - i] = src.bestTimes[src.bestTimes.length - 1 - i];
        }
        for (int i = src.bestScores.length - 1; i >= 0; i--) {
            dst.bestScores[src.bestScores.length - 1 - i] = src.bestScores[src.bestScores.length - 1 - i];
        }
        dst.unlockFlags = src.unlockFlags;
        dst.lastTime = src.lastTime;
        dst.byteSize = src.byteSize;
    }
}
