/*
 * Chooses and installs a field layout. onEvent maps events 1 to 4 to a random pick among three
 * layouts. loadLevel then builds that layout's 11-row spawn table, hands the table to the host
 * screen and records the layout number in GameScreen.fieldLayout.
 */
package unnamed;

public final class LevelLoader {
    /**
     * Screen whose spawnTable loadLevel replaces.
     */
    private GameScreen host;

    public LevelLoader(GameScreen host) {
        this.host = host;
    }

    // Picks one of three layouts at random: 0-2 for event 4, 3-5 for events 1 to 3.
    public final void onEvent(int event) {
        if (event == 4) {
            // The draw's remainder mod 9 picks a layout by its remainder mod 3: a draw of 40 gives
            // 4, which loads layout 1 here and layout 4 in the branch below. A remainder outside 0
            // to 8 matches no case and changes nothing.
            switch (CricketGame.randomBelow(79) % 9) {
                case 0:
                case 3:
                case 6:
                    this.loadLevel(0);
                    GameScreen.fieldLayout = 0;
                    break;
                case 1:
                case 4:
                case 7:
                    this.loadLevel(1);
                    GameScreen.fieldLayout = 1;
                    break;
                case 2:
                case 5:
                case 8:
                    this.loadLevel(2);
                    GameScreen.fieldLayout = 2;
                    break;
            }
        } else if (event == 1 || event == 2 || event == 3) {
            switch (CricketGame.randomBelow(79) % 9) {
                case 0:
                case 3:
                case 6:
                    this.loadLevel(3);
                    GameScreen.fieldLayout = 3;
                    break;
                case 1:
                case 4:
                case 7:
                    this.loadLevel(4);
                    GameScreen.fieldLayout = 4;
                    break;
                case 2:
                case 5:
                case 8:
                    this.loadLevel(5);
                    GameScreen.fieldLayout = 5;
                    break;
            }
        }
    }

    // Builds the 11-row spawn table {x, y - 91, z} for the given layout.
    public final void loadLevel(int level) {
        int[][] rows;
        // Each call builds new arrays, so the in-place y shift below never stacks on a table from
        // an earlier call.
        switch (level) {
            case 0: rows = new int[][]{{273,268,80},{315,315,360},{444,303,80},{416,267,180},{341,232,80},{208,290,360},{147,365,360},{566,389,180},{609,236,360},{395,186,300},{120,236,360}}; break;
            case 1: rows = new int[][]{{273,268,80},{203,292,80},{454,300,80},{409,267,80},{373,238,180},{268,240,180},{147,365,360},{393,420,180},{649,336,180},{537,208,180},{146,222,180}}; break;
            case 2: rows = new int[][]{{273,268,80},{308,314,80},{473,296,80},{409,267,180},{317,236,80},{198,277,360},{206,384,80},{472,413,180},{612,239,360},{436,187,300},{90,326,360}}; break;
            case 3: rows = new int[][]{{273,268,80},{220,253,360},{222,298,80},{312,319,180},{351,291,80},{477,299,360},{413,266,80},{448,242,180},{327,233,360},{100,341,300},{549,224,180}}; break;
            case 4: rows = new int[][]{{273,268,80},{203,284,360},{265,308,360},{336,318,180},{408,310,80},{482,292,360},{413,267,80},{426,239,360},{311,233,180},{491,414,300},{147,211,360}}; break;
            case 5: rows = new int[][]{{273,268,80},{220,253,360},{222,298,360},{312,319,180},{351,291,80},{477,299,360},{413,266,80},{448,242,180},{327,233,360},{446,418,300},{587,227,360}}; break;
            case 8: rows = new int[][]{{330,193,80},{337,197,360},{345,199,80},{356,197,180},{363,193,80},{366,188,360},{358,182,80},{350,180,180},{342,180,360},{333,182,80},{327,187,180}}; break;
            // Layouts without a table (6, 7 or any other value) only set fieldLayout;
            // host.spawnTable keeps its previous rows.
            default: GameScreen.fieldLayout = level; return;
        }
        // Moves every y up by 91, so {273,268,80} becomes {273,177,80}; the loop expects exactly
        // 11 rows, and every table has them.
        for (int i = 0; i < 11; i++) {
            rows[i][1] = rows[i][1] - 91;
        }
        // The host gets these arrays by reference.
        this.host.spawnTable = rows;
        GameScreen.fieldLayout = level;
    }
}
