/*
 * Holds one team's standings as eight ints, which saveFull writes in declaration order; byteSize
 * counts their stored size.
 */
package unnamed;

public final class TeamRecord {
    public int byteSize;
    public int id;
    public int rank;
    public int wins;
    public int losses;
    public int draws;
    public int goalsFor;
    public int goalsAgainst;
    public int points;

    public TeamRecord() {
        // Each int adds 4, so a new record reports 32 bytes; applySecondary adds this figure to
        // SaveData's byteSize.
        this.byteSize = 0;
        this.id = -1;
        this.byteSize += 4;
        this.rank = -1;
        this.byteSize += 4;
        this.wins = 0;
        this.byteSize += 4;
        this.losses = 0;
        this.byteSize += 4;
        this.draws = 0;
        this.byteSize += 4;
        this.goalsFor = 0;
        this.byteSize += 4;
        this.goalsAgainst = 0;
        this.byteSize += 4;
        this.points = 0;
        this.byteSize += 4;
    }

    /**
     * Copies byteSize as well, rather than recounting it.
     */
    public final void copyFrom(TeamRecord source) {
        this.id = source.id;
        this.rank = source.rank;
        this.wins = source.wins;
        this.losses = source.losses;
        this.draws = source.draws;
        this.goalsFor = source.goalsFor;
        this.goalsAgainst = source.goalsAgainst;
        this.points = source.points;
        this.byteSize = source.byteSize;
    }
}
