package unnamed;

/**
 * In-match screen. It draws the score strip and sliding messages, picks bowlers, and draws the
 * match-up and group screens. Much of its state is static and shared across instances.
 */
public final class GameScreen extends BaseScreen {
    public Display display;
    public static boolean paused;
    public boolean nextRequested = false;
    public int ballMeter;
    public boolean pickRandomly = false;
    public byte paletteLabels;
    public boolean tmpV2;
    public boolean disabled;
    public boolean active;
    public boolean tmpV3;
    public static Union menuLayout;
    public static LevelSelect scoreboardLayer;
    public Rect ballMeterBg;
    public Rect menuBg;
    public static Game game;
    public Bitmap batterSprite;
    public static Bitmap iconPlayer;
    public static boolean tailCached = false;
    public Bitmap bowlerSprite;
    public static Bitmap speedMeterBadge;
    public int meterValue;
    public byte[] imageData;
    public static Rect overlayRect;
    public Point slidePos;
    public int imageSize;
    public long visibleTime;
    public long slideTime;
    public Point anchorPoint;
    public Gauge statGauge;
    public static int screenState;
    public static int menuIndex;
    public static boolean suspended;
    public int[] matchTeams;
    public int[] groupTeams;
    public String currentLabel;
    public int listX;
    public int listY;
    public int labelWidth;
    public Rect ballPreviewBounds;

    /**
     * Picks the next bowler, either randomly or from the current menu selection. It then moves
     * that bowler forward in the bowling order and passes the pick to the commentary.
     */
    private void selectNextBowler() {
        int chosen = 0;
        // Ceiling on a bowler's balls / slotsCount, e.g. maxBalls 120 gives 24. Integer division
        // means a maxBalls below 5 gives 0, and no bowler passes the check.
        int limit = Display.maxBalls * 2 / 10;
        int attempts = 0;
        boolean found = false;
        while (!found) {
            attempts++;
            if (pickRandomly) {
                int candidate;
                // Early in the innings the first two bowlers alternate.
                if (Display.maxBalls >> 2 > game.innings.overs) {
                    if (scoreboardLayer.sheet.currentBowler == 0) {
                        candidate = 1;
                    } else {
                        candidate = 0;
                    }
                } else {
                    candidate = Display.randomInRange(0, scoreboardLayer.sheet.bowlerCount - 1);
                }
                // A random pick must be a filled slot (id not -1), not the current bowler, and
                // under the limit; otherwise the loop draws again.
                if (scoreboardLayer.sheet.bowlers[candidate].id != -1 && candidate != scoreboardLayer.sheet.currentBowler
                        && scoreboardLayer.sheet.bowlers[candidate].balls / game.innings.slotsCount < limit) {
                    chosen = candidate;
                    found = true;
                }
                continue;
            }
            int eligibleIndex = 0;
            // Visits bowlers from 0 upward and numbers only the eligible ones, so the menu's index
            // picks among eligible bowlers, not among all slots.
            for (int i = scoreboardLayer.sheet.bowlerCount - 1; i >= 0; i--) {
                int bowler = scoreboardLayer.sheet.bowlerCount - 1 - i;
                if (scoreboardLayer.sheet.bowlers[bowler].id != -1 && bowler != scoreboardLayer.sheet.currentBowler
                        && scoreboardLayer.sheet.bowlers[bowler].balls / game.innings.slotsCount < limit) {
                    if (eligibleIndex == menuLayout.menuItems[menuIndex].index) {
                        chosen = bowler;
                        found = true;
                    }
                    eligibleIndex++;
                }
            }
            // In this branch the search ends after bowlerCount passes. If no eligible bowler
            // matched the menu index, chosen stays 0.
            if (attempts >= scoreboardLayer.sheet.bowlerCount) {
                found = true;
            }
        }
        pickRandomly = false;
        int swapToIndex = -1;
        int fromIndex = -1;
        // Walk the bowling order from the front. swapToIndex becomes the first slot whose bowler
        // is unused or is the chosen one, is not bowling now and is under the limit. fromIndex is
        // the chosen bowler's slot. The swap moves the chosen bowler forward to that slot, ahead
        // of unused bowlers.
        for (int i = scoreboardLayer.bowlingOrderLength() - 1; i >= 0; i--) {
            int index = scoreboardLayer.bowlingOrderLength() - 1 - i;
            int bowler = scoreboardLayer.sheet.bowlingOrder[index];
            if (swapToIndex == -1 && (scoreboardLayer.sheet.bowlers[bowler].balls == 0 || bowler == chosen)
                    && bowler != scoreboardLayer.sheet.currentBowler
                    && scoreboardLayer.sheet.bowlers[bowler].balls / game.innings.slotsCount < limit) {
                swapToIndex = index;
            }
            if (fromIndex == -1 && bowler == chosen) {
                fromIndex = index;
            }
            if (swapToIndex != -1 && fromIndex != -1) {
                break;
            }
        }
        Display.swap(scoreboardLayer.sheet.bowlingOrder, swapToIndex, fromIndex);
        game.innings.storyContext = chosen;
        // nextRequested is consumed once: the game advances a step, nonStrike is set, and the flag
        // clears.
        if (nextRequested) {
            game.nextStep(1);
            game.innings.nonStrike = true;
            nextRequested = false;
        }
        scoreboardLayer.applyTriple(game.innings.triCommentaryStart, game.innings.triCommentaryLength, game.innings.storyContext);
    }

    /**
     * Random pick with no menu input. The do-while keeps drawing until the candidate differs from
     * the current bowler.
     */
    private static void selectRandomBowler() {
        boolean found = false;
        int chosen = scoreboardLayer.sheet.currentBowler + 1;
        int limit = Display.maxBalls * 2 / 10;
        int attempts = 0;
        while (!found) {
            attempts++;
            int candidate;
            do {
                if (Display.maxBalls >> 2 > game.innings.overs) {
                    if (scoreboardLayer.sheet.currentBowler == 0) {
                        candidate = 1;
                    } else {
                        candidate = 0;
                    }
                } else {
                    candidate = Display.randomInRange(0, scoreboardLayer.sheet.bowlerCount - 1);
                }
            } while (candidate == scoreboardLayer.sheet.currentBowler);
            chosen = candidate;
            // An out-of-range or empty slot (id -1) falls back to bowler 0.
            if (candidate >= scoreboardLayer.sheet.bowlerCount || scoreboardLayer.sheet.bowlers[chosen].id == -1) {
                chosen = 0;
            }
            if (scoreboardLayer.sheet.bowlers[chosen].balls / game.innings.slotsCount < limit) {
                found = true;
            }
            // After bowlerCount tries the last candidate is kept, even if it is over the limit.
            if (attempts >= scoreboardLayer.sheet.bowlerCount) {
                found = true;
            }
        }
        game.innings.storyContext = chosen;
        scoreboardLayer.applyTriple(game.innings.triCommentaryStart, game.innings.triCommentaryLength, game.innings.storyContext);
    }

    private void handleMenuItem(int menuAction) {
        // -1 means no selection; returning here keeps menuItems from being indexed with -1.
        if (menuAction == -1) {
            return;
        }
        int chosenId = menuLayout.itemTypes[menuLayout.menuItems[menuAction].index].iconId;
        switch (menuAction) {
            case 0:
                switch (chosenId) {
                    case 15:
                        return;
                    case 16:
                        return;
                    case 23:
                        return;
                    case 26:
                        return;
                    case 38:
                        return;
                    case 46:
                        return;
                    case 92:
                        return;
                    default:
                        return;
                }
            case 1:
                return;
            case 2:
                return;
            case 3:
                return;
            case 4:
                return;
            case 5:
                return;
            case 6:
                switch (chosenId) {
                    case 19:
                    case 20:
                        return;
                    case 21:
                    case 22:
                        return;
                    case 48:
                    case 49:
                        return;
                    default:
                        return;
                }
            case 7:
                return;
            case 8:
                return;
            case 10:
                return;
            case 11:
                return;
            case 12:
                return;
            case 13:
                return;
            case 14:
                return;
            case 15:
                if (!Display.muted) {
                    return;
                }
                break;
            case 16:
                if (disabled) {
                    return;
                }
                if (Display.selected == Display.teamB) {
                    return;
                }
                break;
            case 17:
                return;
            case 18:
                return;
            case 20:
                return;
            case 21:
                if (game.innings.hasOption(2)) {
                    Display.randomInRange(0, 2);
                } else if (game.innings.hasOption(4)) {
                    Display.randomInRange(0, 2);
                } else if (game.innings.hasOption(8)) {
                    Display.randomInRange(0, 2);
                }
                if (game.innings.hasOption(32)) {
                    Display.randomInRange(0, 2);
                }
                break;
            case 26:
                switch (chosenId) {
                    case 138:
                        return;
                    case 139:
                        return;
                    default:
                        return;
                }
            default:
                break;
        }
    }

    /**
     * The batter, the bowler and the bowlers array follow bowlerSpeed; the ball, the scoreboard
     * and the fielders follow batterSpeed. fielders must hold at least 2 entries and bowlers at
     * least 11.
     */
    public static void setScrollSpeeds(int batterSpeed, int bowlerSpeed) {
        game.batter.animation.setMode(bowlerSpeed);
        game.bowler.animation.setMode(bowlerSpeed);
        game.ballSprite.animation.setMode(batterSpeed);
        game.scoreboard.setSpeed(batterSpeed);
        for (int i = 1; i >= 0; i--) {
            game.fielders[i].animation.setMode(batterSpeed);
        }
        for (int i = 10; i >= 0; i--) {
            game.bowlers[i].animation.setMode(bowlerSpeed);
        }
    }

    /**
     * Keeps the static flag, which drawOverlay reads, in step with the game's own flag.
     */
    private static void setSuspended(boolean suspended) {
        GameScreen.suspended = suspended;
        game.suspended = suspended;
    }

    /**
     * Resetting slideTime to 0 is what lets loadImageIfNeeded fetch the next message.
     */
    private void clearImageData() {
        if (this.imageData != null) {
            this.imageData = null;
        }
        this.imageSize = 0;
        this.visibleTime = 0L;
        this.slideTime = 0L;
    }

    private void setImageData(byte[] data) {
        // A null message is ignored, and whatever was showing keeps running.
        if (data != null) {
            this.imageData = data;
            this.imageSize = Display.font.measure(this.imageData, this.paletteLabels);
            // Starts the message fully off the right edge: a width of 240 and a message 80 wide
            // put it at 320.
            this.slidePos.x = Display.width + this.imageSize;
            this.visibleTime = 0L;
            this.slideTime = 0L;
        }
    }

    private void loadImageIfNeeded() {
        // Loads only when nothing is showing and the timers are at zero. A finished message leaves
        // slideTime nonzero, which blocks reloading until clearImageData runs.
        if (this.imageData == null && this.slideTime == 0L) {
            if (this.imageData == null) {
                // loadData(64) is tried first; loadData(128) is tried only when that returns null.
                this.imageData = game.innings.loadData(64);
            }
            if (this.imageData == null) {
                this.imageData = game.innings.loadData(128);
            }
            this.setImageData(this.imageData);
        }
    }

    private void drawOverlay(long delta) {
        if (screenState != 8 && screenState != 11 && !suspended) {
            if (screenState == 8) {
                overlayRect.y = Display.height - Display.fontHeight() - speedMeterBadge.height;
            } else {
                overlayRect.y = Display.height - speedMeterBadge.height;
            }
            Display.beginFrame();
            this.drawHud();
            if (this.active && !Display.hideOverlay) {
                Display.applyStyle(Display.font, this.paletteLabels, -1);
                int textHeight = Display.font.height(this.paletteLabels);
                // Centres the badge, since the shift binds after the minus. A width of 240 and a
                // badge of 200 give 20, which puts the overs at 108 and the target at 158.
                int badgeX = Display.width - speedMeterBadge.width >> 1;
                int oversX = 88 + badgeX;
                int targetX = 138 + badgeX;
                Display.canvas.drawImage(speedMeterBadge, badgeX, overlayRect.y, 0, 0, speedMeterBadge.width, speedMeterBadge.height, 0, 1);
                int textX = overlayRect.x + 5;
                int textY = overlayRect.y + (overlayRect.height - textHeight >> 1);
                // The sample strings reserve the width of the widest expected value: a
                // three-letter name, three-digit runs, two-digit wickets.
                int teamWidth = Display.font.measure("AUS".getBytes(), this.paletteLabels);
                int runsWidth = Display.font.measure("999".getBytes(), this.paletteLabels);
                int wicketsWidth = Display.font.measure("10".getBytes(), this.paletteLabels);
                "OVER: 99.9".getBytes();
                this.slidePos.y = textY;
                byte[] teamText = Display.labels[game.innings.battingTeam + 168].getBytes();
                Display.font.drawText(Display.canvas, textX + teamWidth - 2, textY, teamText, 0, 8);
                Display.applyStyle(Display.font, this.paletteLabels, -1);
                byte[] runsText = new StringBuffer().append(game.innings.runs).toString().getBytes();
                int runsX = textX + (teamWidth + 10 + 5);
                Rect runsClip = new Rect();
                runsClip.set(runsX, textY, runsWidth, textHeight);
                // Runs are drawn inside a clip one "999" wide, so a wider score is cut off rather
                // than running into the wickets.
                Display.applyClip(Display.font, runsClip);
                Display.font.drawText(Display.canvas, 0, 0, runsText, 0, 16);
                Display.applyClip(Display.font, Display.fullClip);
                String wicketsLabel;
                // At ten wickets the "/10" is dropped and only the runs show.
                if (game.innings.wickets < 10) {
                    wicketsLabel = new StringBuffer("/").append(game.innings.wickets).toString();
                } else {
                    wicketsLabel = "";
                }
                byte[] wicketsText = wicketsLabel.getBytes();
                Display.font.drawText(Display.canvas, runsX + (wicketsWidth + 5 + 1), textY, wicketsText, 0, 8);
                Display.applyStyle(Display.font, this.paletteLabels, -1);
                String oversLabel;
                // Whole overs are shown without ".0", e.g. "OVERS:12" and then "OVERS:12.3".
                if (game.innings.balls > 0) {
                    oversLabel = new StringBuffer("OVERS:").append(game.innings.overs).append(".").append(game.innings.balls).toString();
                } else {
                    oversLabel = new StringBuffer("OVERS:").append(game.innings.overs).toString();
                }
                byte[] oversText = oversLabel.getBytes();
                Display.font.drawText(Display.canvas, oversX, textY, oversText, 0, 8);
                // The target and a sliding message share targetX, so the target shows only while
                // no message is active.
                if (game.innings.chasing && this.imageData == null) {
                    Display.applyStyle(Display.font, this.paletteLabels, -16777216);
                    // Shown as target + 1, one run more than target.
                    byte[] targetText = new StringBuffer("TAR: ").append(game.innings.target + 1).toString().getBytes();
                    Display.font.drawText(Display.canvas, targetX, textY, targetText, 0, 8);
                }
                if (this.imageData != null) {
                    // The message moves an eighth of its own width per frame, e.g. 10 px for an 80
                    // px message.
                    int step = this.imageSize >> 3;
                    Display.applyStyle(Display.font, this.paletteLabels, -16777216);
                    // slideTime counts from the first frame of the slide-in, so the 6000 ms covers
                    // sliding in and blinking together.
                    this.slideTime += delta;
                    // Slide the message in, blink it for six seconds, then slide it out.
                    if (this.slideTime <= 6000L) {
                        if (this.slidePos.x > targetX) {
                            this.slidePos.x -= step;
                            if (this.slidePos.x < targetX) {
                                this.slidePos.x = targetX;
                            }
                            Display.font.drawText(Display.canvas, this.slidePos.x, this.slidePos.y, this.imageData, 0, 8);
                            return;
                        }
                        this.slidePos.x = targetX;
                        this.visibleTime += delta;
                        // Blink cycle of one second: drawn for the first 500 ms, hidden until 1000
                        // ms, then the counter restarts.
                        if (this.visibleTime <= 500L) {
                            Display.font.drawText(Display.canvas, this.slidePos.x, this.slidePos.y, this.imageData, 0, 8);
                            return;
                        }
                        if (this.visibleTime >= 1000L) {
                            this.visibleTime = 0L;
                            return;
                        }
                    } else {
                        if (this.slidePos.x <= Display.width) {
                            this.slidePos.x += step;
                            Display.font.drawText(Display.canvas, this.slidePos.x, this.slidePos.y, this.imageData, 0, 8);
                            return;
                        }
                        // slideTime is left above 6000 here, so loadImageIfNeeded fetches no new
                        // message until clearImageData resets it.
                        this.imageData = null;
                    }
                }
            }
        }
    }

    private void drawSpeedUnit() {
        Rect r = new Rect();
        int statPadding;
        if (game.bowler.priority == 0) {
            statPadding = 80;
        } else {
            statPadding = 50;
        }
        Rect gaugeRect = this.statGauge.getRect(2, 0);
        Point gaugePoint = this.statGauge.getPoint(2);
        // A 42 x 10 clip that starts 7 px left of the gauge point and ends at the gauge's bottom
        // edge.
        r.set(gaugePoint.x - 7, gaugePoint.y + gaugeRect.height - 10, 42, 10);
        Display.applyStyle(Display.font, this.paletteLabels, -1);
        Display.applyClip(Display.font, r);
        // E.g. priority 0 with scale 4 gives "100KPH"; any other priority starts from 50.
        Display.font.drawText(Display.canvas, 0, 0, new StringBuffer().append(statPadding + 5 * this.statGauge.getScale(2)).append("KPH").toString().getBytes(), 0, 34);
        Display.applyClip(Display.font, Display.fullClip);
    }

    /**
     * Picks the standout player of an innings: the top wicket-taker if they took five or more,
     * otherwise the top run-scorer. The first call stores the first innings pick. The second call
     * stores the second pick, decides the award, then clears everything for the next match.
     */
    private static void resolveSelection() {
        int bestRuns = 0;
        int bestWickets = 0;
        int topBatsman = -1;
        int topBowler = -1;
        int battingTeam = game.innings.battingTeam;
        for (int i = scoreboardLayer.sheet.batsmanCount - 1; i >= 0; i--) {
            // The loop runs from the last entry down and >= replaces on ties, so the lowest index
            // wins a tie. Because bestRuns starts at 0, any batsman qualifies, and topBatsman
            // stays -1 only when there are none.
            if (scoreboardLayer.sheet.batsmen[i].runs >= bestRuns) {
                bestRuns = scoreboardLayer.sheet.batsmen[i].runs;
                topBatsman = scoreboardLayer.sheet.batsmen[i].id;
            }
        }
        int bowlingTeam = game.innings.bowlingTeam;
        for (int i = scoreboardLayer.sheet.bowlerCount - 1; i >= 0; i--) {
            if (scoreboardLayer.sheet.bowlers[i].wickets >= bestWickets) {
                bestWickets = scoreboardLayer.sheet.bowlers[i].wickets;
                topBowler = scoreboardLayer.sheet.bowlers[i].id;
            }
        }
        // firstTeam == -1 marks that no first-innings pick is stored yet.
        if (scoreboardLayer.firstTeam == -1) {
            if (bestWickets >= 5) {
                scoreboardLayer.firstTeam = bowlingTeam;
                scoreboardLayer.firstPlayer = topBowler;
            } else {
                scoreboardLayer.firstTeam = battingTeam;
                scoreboardLayer.firstPlayer = topBatsman;
            }
            Display.selectedA = scoreboardLayer.firstTeam;
            Display.selectedB = scoreboardLayer.firstPlayer;
            return;
        }
        if (bestWickets >= 5) {
            scoreboardLayer.secondTeam = bowlingTeam;
            scoreboardLayer.secondPlayer = topBowler;
        } else {
            scoreboardLayer.secondTeam = battingTeam;
            scoreboardLayer.secondPlayer = topBatsman;
        }
        if (scoreboardLayer.firstTeam != -1 && scoreboardLayer.secondTeam != -1) {
            if (!game.innings.hasWicket((short) 1) && !game.innings.hasWicket((short) 2)) {
                scoreboardLayer.awardTeam = Display.teamA;
                if (scoreboardLayer.firstTeam == Display.teamA) {
                    scoreboardLayer.awardPlayer = scoreboardLayer.firstPlayer;
                } else {
                    scoreboardLayer.awardPlayer = scoreboardLayer.secondPlayer;
                }
            } else {
                scoreboardLayer.awardTeam = Display.teamB;
                if (scoreboardLayer.firstTeam == Display.teamB) {
                    scoreboardLayer.awardPlayer = scoreboardLayer.firstPlayer;
                } else {
                    scoreboardLayer.awardPlayer = scoreboardLayer.secondPlayer;
                }
            }
        }
        // Reset to -1 so the next call starts a new pair.
        Display.selectedA = -1;
        Display.selectedB = -1;
        scoreboardLayer.firstTeam = -1;
        scoreboardLayer.secondTeam = -1;
        scoreboardLayer.firstPlayer = -1;
        scoreboardLayer.secondPlayer = -1;
    }

    private void drawResultScreen() {
        this.drawBackground();
        if (Display.state.phase == 2 || Display.state.phase == 3) {
            Rect panel = new Rect();
            int fontHeight = Display.font.height((byte) 0);
            int padding = Display.font.height((byte) 1);
            // The sprite sheet is a strip of ten equal frames; team n is the frame at n *
            // imageWidth.
            int imageWidth = Display.sprites.width / 10;
            int imageHeight = Display.sprites.height;
            int modalHeight = this.display.resultPanel.height;
            boolean singleMatch;
            // Item kind 34 selects the two-match layout; anything else shows a single match
            // centred in the panel.
            if (menuLayout.menuItems[menuIndex].kind == 34) {
                singleMatch = false;
            } else {
                singleMatch = true;
            }
            // The panel is centred vertically, and the title strip sits directly above it,
            // iconA.height tall.
            panel.set(0, Display.height - modalHeight >> 1, Display.width, modalHeight);
            int panelY = panel.y;
            int modalY = panelY - Union.iconA.height;
            Display.canvas.drawImage(Union.iconA, 0, modalY, 0, 0, Union.iconA.width, Union.iconA.height, 0, 1);
            Display.canvas.drawImage(this.display.resultPanel, Display.width - this.display.resultPanel.width >> 1, modalY + Union.iconA.height, 0, 0, this.display.resultPanel.width, this.display.resultPanel.height, 0, 1);
            Display.applyStyle(Display.font, Union.fontMain, -1);
            if (!singleMatch) {
                Display.font.drawText(Display.canvas, Union.textAnchor, modalY + (Union.iconA.height - fontHeight >> 1), Display.labels[34].getBytes(), 0, 8);
            } else {
                Display.font.drawText(Display.canvas, Union.textAnchor, modalY + (Union.iconA.height - fontHeight >> 1), Display.labels[35].getBytes(), 0, 8);
            }
            Rect headerA = new Rect();
            Rect headerB = new Rect();
            Display.applyStyle(Display.font, 1, -1);
            headerA.set(panel.x, panelY, panel.width >> 1, modalHeight);
            headerB.set(panel.width >> 1, panelY, panel.width >> 1, modalHeight);
            Display.applyStyle(Display.font, 0, -1);
            int titleLineHeight = Display.font.measureHeight();
            Display.applyClip(Display.font, headerA);
            int index = titleLineHeight >> 1;
            Display.applyStyle(Display.font, 1, -1);
            int leftOffset = Display.font.measureHeight();
            int j = 0;
            for (int row = 0; row < 2; row++) {
                if (!singleMatch) {
                    if (row == 1) {
                        index += imageHeight << 1;
                        j = 1;
                    }
                } else {
                    index = headerA.height - (padding + imageHeight + 4) >> 1;
                    if (row == 1) {
                        break;
                    }
                }
                // The post-increment here and the decrement on the next line pair adjacent
                // entries. Row 0 shows matchTeams[0] against [1]; row 1, after j is set to 1,
                // shows [2] against [3]. The two-match layout therefore reads four entries and the
                // single layout two.
                Display.canvas.drawImage(Display.sprites, headerA.x + (headerA.width - imageWidth >> 1), headerA.y + index, imageWidth * this.matchTeams[row + j++], 0, imageWidth, imageHeight, 0, 1);
                Display.canvas.drawImage(Display.sprites, headerB.x + (headerB.width - imageWidth >> 1), headerA.y + index, imageWidth * this.matchTeams[row + j--], 0, imageWidth, imageHeight, 0, 1);
                Display.applyClip(Display.font, panel);
                Display.font.drawText(Display.canvas, 0, headerA.y - panel.y + index + (padding >> 1), "Vs".getBytes(), 0, 32);
                index = index + leftOffset + 6;
                Display.applyClip(Display.font, headerA);
                // Same pairing for the names: the left one uses row + j and bumps j, the right one
                // uses the bumped j, so each name sits under its own image.
                Display.font.drawText(Display.canvas, 0, index, Display.labels[152 + this.matchTeams[row + j++]].getBytes(), 0, 32);
                Display.applyClip(Display.font, headerB);
                Display.font.drawText(Display.canvas, 0, index, Display.labels[152 + this.matchTeams[row + j]].getBytes(), 0, 32);
            }
        } else if (Display.state.phase == 1) {
            Display.clearScreen();
            this.drawPlayerList();
            Display.applyStyle(Display.font, Union.fontMain, -1);
            Display.font.drawText(Display.canvas, Union.textAnchor, Union.titleY + (Union.iconA.height - Display.font.height(Union.fontMain) >> 1), Display.labels[141].getBytes(), 0, 8);
        }
        // Blitted in every phase, including one where neither branch drew anything beyond the
        // background.
        Display.blit(menuLayout.menuItems[menuIndex].x, menuLayout.menuItems[menuIndex].y, Display.canvas);
    }

    /**
     * Two columns of four teams: groupTeams[0..3] on the left and [4..7] on the right, so
     * groupTeams needs eight entries. Rows are iconC.height apart.
     */
    private void drawPlayerList() {
        Rect w = menuLayout.cloneViewBounds();
        Rect u = menuLayout.cloneHeaderBounds();
        int fontHeight = Display.font.height(Union.fontHighlight);
        this.listY = 75;
        w.y = 80;
        int imageWidth = Display.sprites.width / 10;
        int imageHeight = Display.sprites.height;
        int spotX = w.x + 2;
        this.listX = w.x + 5 + imageWidth + 1;
        w.y -= 15;
        w.height += 30;
        Rect headerRect = new Rect();
        Rect rowRect = new Rect();
        for (int group = 0; group < 1; group++) {
            Display.applyStyle(Display.font, Union.fontHighlight, -1);
            headerRect.set(0, this.listY, Display.width, fontHeight);
            Display.canvas.fillRect(headerRect, -16777216, true);
            Display.font.drawText(Display.canvas, this.listX, this.listY, Display.labels[184].getBytes(), 0, 8);
            this.listY += Union.iconC.height;
            int i = 0;
            Display.applyStyle(Display.font, Union.fontHighlight, -1);
            for (; i < 4; i++) {
                Display.canvas.drawImage(Union.iconC, 0, this.listY, 0, 0, Display.width >> 1, Union.iconC.height, 0, 1);
                Display.canvas.drawImage(Union.iconC, Display.width >> 1, this.listY, Union.iconC.width - (Display.width >> 1), 0, Display.width >> 1, Union.iconC.height, 0, 1);
                // The teamB entry is marked with "*" unless muted.
                if (this.groupTeams[i] == Display.teamB && !Display.muted) {
                    Display.font.drawText(Display.canvas, this.listX, this.listY,
                            new StringBuffer(String.valueOf(Display.labels[168 + this.groupTeams[i]])).append("*").toString().getBytes(), 0,
                            8);
                } else {
                    Display.font.drawText(Display.canvas, this.listX, this.listY, Display.labels[168 + this.groupTeams[i]].getBytes(), 0, 8);
                }
                Display.canvas.drawImage(Display.sprites, spotX, this.listY + (Union.iconC.height - Display.sprites.height >> 1), this.groupTeams[i] * imageWidth, 0, imageWidth, imageHeight, 0, 0);
                this.listY += Union.iconC.height;
            }
        }
        int rightSpotX = Display.width >> 1;
        this.listX = (Display.width >> 1) + 5 + imageWidth - 1;
        this.listY = 75;
        for (int group = 1; group < 2; group++) {
            Display.applyStyle(Display.font, Union.fontHighlight, -1);
            headerRect.set(0, this.listY, Display.width, fontHeight);
            Display.font.drawText(Display.canvas, this.listX, this.listY, Display.labels[185].getBytes(), 0, 8);
            this.listY += Union.iconC.height;
            int i = 4;
            Display.applyStyle(Display.font, Union.fontHighlight, -1);
            for (; i < 8; i++) {
                rowRect.set(u.x, this.listY, Display.width, fontHeight);
                if (this.groupTeams[i] == Display.teamB && !Display.muted) {
                    Display.font.drawText(Display.canvas, this.listX, this.listY,
                            new StringBuffer(String.valueOf(Display.labels[168 + this.groupTeams[i]])).append("*").toString().getBytes(), 0,
                            8);
                } else {
                    Display.font.drawText(Display.canvas, this.listX, this.listY, Display.labels[168 + this.groupTeams[i]].getBytes(), 0, 8);
                }
                Display.canvas.drawImage(Display.sprites, rightSpotX, this.listY + (Union.iconC.height - Display.sprites.height >> 1), this.groupTeams[i] * imageWidth, 0, imageWidth, imageHeight, 0, 0);
                this.listY += Union.iconC.height;
            }
        }
    }

    private void drawStatusText() {
        this.ballPreviewBounds.width = Display.font.measure(this.currentLabel.getBytes(), Union.fontMain);
        // Slides the label right 10 px per call until it reaches the centre computed from
        // labelWidth, then holds it there.
        if (this.ballPreviewBounds.x < Display.width - this.labelWidth >> 1) {
            this.ballPreviewBounds.x += 10;
        } else {
            this.ballPreviewBounds.x = Display.width - this.labelWidth >> 1;
        }
        int lineHeight = Display.font.measureHeight();
        this.ballPreviewBounds.height = lineHeight;
        // Shift binds looser than plus, so this is (iconA.height + Display.height - lineHeight) /
        // 2; with 20, 320 and 16 it gives 162, not 20 + 152.
        this.ballPreviewBounds.y = Union.iconA.height + (Display.height - lineHeight) >> 1;
        Display.gauge.renderer.begin(Display.textState);
        Display.textState.textBox.setBounds(this.ballPreviewBounds);
        Display.textState.color = -16777216;
        Display.gauge.renderer.end(Display.textState);
    }
}
