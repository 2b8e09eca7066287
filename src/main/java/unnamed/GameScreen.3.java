package unnamed;

/**
 * Draws the live match scene, the batting and bowling scorecards and the two-column menu. The
 * scorecards share row state. drawSummary sets itemCount, iconSize and ballsBowled. ballsRemaining
 * is the first entry shown, so each card shows entries ballsRemaining to ballsRemaining +
 * ballsBowled - 1.
 */
public final class GameScreen extends BaseScreen {
    public Game display;
    public boolean batting;

    public static boolean paused;
    public static boolean cursorLocked;
    public boolean disabled;
    public static ItemListScreen menu;
    public static Inventory overlay;
    public static Controller game;

    public Sprite2 batterSprite;
    public static Sprite2 messenger;
    public Point2 position;
    public AnimationSet buttonAnimator;

    public int cursorIndex = 0;
    public int optionIndex1 = 1;
    public int fireButtonIndex = 2;
    public int jumpButtonIndex = 3;
    public int guardButtonIndex = 4;
    public int cancelButtonIndex = 5;

    public boolean awaitingInput = false;

    /**
     * Index into menu.rows and the key for row and slot lookups. It also picks the option pair in
     * drawScoreButtons and the row limit in drawSummary.
     */
    public static int currentScreen;

    public boolean hitTarget;

	/**
	 * Holds a y coordinate, not a count: the top of the first scorecard row, set by drawSummary.
	 */
	public int itemCount;

	/**
	 * Used as the x position of the player name column and as the left start when measuring names
	 * in truncateText.
	 */
	public int maxRows = 19;

	/**
	 * Distance of the rightmost scorecard column from the right edge.
	 */
	public int indexX = 10;

	/**
	 * Horizontal offset of the scroll arrows and a small downward nudge for them.
	 */
	public int gap = 2;

	/**
	 * Height in pixels between the team bar and the footer, set by drawSummary.
	 */
	public int iconSize;

	/**
	 * Number of scorecard rows shown. It is set by drawSummary and is also the length of the
	 * bowler order array.
	 */
	public int ballsBowled;

	/**
	 * First scorecard entry shown; the scroll arrows in drawSummary depend on it.
	 */
	public int ballsRemaining;

	/**
	 * Shared pen position, overwritten by drawScoreButtons and drawTwoColumnMenu on every call.
	 */
	public int textX;

	public int textY;

    /**
     * Per-frame update and draw. The header scroll is read and applied to the camera before the
     * scene is ticked and rendered. The splash, gauge and soft keys come last so they sit on top
     * of the scene.
     */
    private void updateAndDraw(
            float ticks,
            long time) {

        // -- menu management
        menu.drawFrame(batterSprite, messenger);
        Point2 scrollPosition = menu.createHeaderRegion();
        // The camera moves opposite to the header offset, so a header at x = -40 scrolls the
        // camera to 40.
        game.camera.scrollTo(
                -scrollPosition.x,
                -scrollPosition.y);

        // -- render game scene
        if (display.state != 2) {
            // Latches once the header has moved left by half the batter sprite width, e.g. 24 px
            // for a 48 px sprite. The frame that sets the flag does not advance the game; advance
            // runs from the next frame on. Nothing here clears the flag.
            if (!hitTarget &&
                    -scrollPosition.x >= (batterSprite.width >> 1)) {
                hitTarget = true;
            } else if (hitTarget) {
                game.advance(ticks);
            }

            game.tick(ticks, time);
            game.render(ticks, time);
            game.prepare();
            game.finish();
        }

        // Centred: a 200 px splash on a 240 px screen is drawn at x = 20.
        display.canvas.drawRegion(
                display.splash,
                ((display.width - display.splash.width) >> 1),
                ((display.height - display.splash.height) >> 1),
                0, 0, display.splash.width, display.splash.height,
                0, 1);

        // -- draw GUI
        display.gauge.draw(display.canvas);
        // currentScreen must be a valid index into menu.rows.
        display.drawSoftKeys(
                menu.rows[currentScreen].leftSoftKey,
                menu.rows[currentScreen].rightSoftKey,
                display.canvas);
    }

    /**
     * Sets the button frames and draws the header image directly above the menu band. It then
     * draws the menu rows and, on most screens, a two-option strip split at mid-screen.
     */
    private void drawScoreButtons(
            long time) {
        game.batter.update();

        // While awaiting input the jump and fire frames are set; otherwise optionIndex1 and
        // cursorIndex.
        if (!awaitingInput) {
            buttonAnimator.setMode(display.labels);
            buttonAnimator.setFrame(optionIndex1);
            buttonAnimator.setMode(display.buttons);
            buttonAnimator.setFrame(cursorIndex);
        } else {
            buttonAnimator.setMode(display.labels);
            buttonAnimator.setFrame(jumpButtonIndex);
            buttonAnimator.setMode(display.buttons);
            buttonAnimator.setFrame(fireButtonIndex);
        }

        game.scoreBoard.panel.setSize(0);
        game.messagePanel.reset(0);

        // A fire frame is not left showing here. It becomes the guard frame when disabled and the
        // cancel frame otherwise.
        if (buttonAnimator.isFrameSet(fireButtonIndex)) {
            if (disabled) {
                buttonAnimator.setFrame(guardButtonIndex);
            } else {
                buttonAnimator.setFrame(cancelButtonIndex);
            }
        }

        Rect menuRegion = menu.cloneViewBounds();

        // -- backdrop
        display.canvas.drawRegion(
                menu.headerImage, 0,
                menuRegion.y - menu.headerImage.height,
                0, 0, menu.headerImage.width, menu.headerImage.height,
                0, 1);

        // -- render menu
        menu.drawRows(currentScreen, time, false);

        Rect clip = new Rect();
        int indexStart = -1;
        int indexEnd = -1;
        int singleBatter = -1;

        // -- screens that show a pair of options
        if (currentScreen == 15) {
            // Screen 15 always offers strings 42 and 43. Screen 16 offers 44 and 45 only when
            // disabled, and otherwise skips the whole strip. Any other screen still gets the
            // filled band and divider but no option text.
            indexStart = 42;
            indexEnd = 43;
        } else if (currentScreen == 16) {
            if (disabled) {
                indexStart = 44;
                indexEnd = 45;
            } else {
                singleBatter = -2;
            }
        }

        if (singleBatter == -1) {
            int fontHeight =
                    display.font.height(menu.fontSmall);
            // Centres small text in the band: y 280, height 20 and font height 12 give 284.
            textY = menuRegion.y + (
                    (menuRegion.height - fontHeight) >> 1);
            textX = menuRegion.x;

            // A quarter-screen gap straddles the centre. On a 240 px screen option 1 ends at x 90
            // and option 2 starts at x 150. The 2 px divider sits at x 119.
            int indexWidth = (display.width >> 2);

            display.canvas.fillRect(
                    menuRegion,
                    menu.backColor,
                    true);

            // -- option 1
            if (indexStart != -1) {
                byte[] optionBytes =
                        display.strings[indexStart].getBytes();
                int optionWidth = display.font.width(
                        optionBytes,
                        menu.fontSmall);
                textX =
                        ((display.width - indexWidth) >> 1) - optionWidth;
                // Row selection 0 fills the left half and 1 the right half. The font colour is set
                // before each drawBytes because the selected option draws white and the other
                // black.
                if (menu.getRowSelection(currentScreen) == 0) {
                    // -- highlight button region
                    clip.setBounds(
                            0,
                            menuRegion.y,
                            (display.width >> 1),
                            menuRegion.height);
                    display.canvas.fillRect(
                            clip,
                            0xffd3a222,
                            true);

                    // -- highlight text
                    display.setColor(
                            display.font,
                            0xffffffff);
                } else {
                    display.setColor(
                            display.font,
                            0xff000000);
                }

                display.font.drawBytes(
                        display.canvas,
                        textX,
                        textY,
                        optionBytes,
                        0, 8);
            }

            // -- option 2
            if (indexEnd != -1) {
                byte[] optionBytes =
                        display.strings[indexEnd].getBytes();
                textX =
                        ((display.width + indexWidth) >> 1);
                if (menu.getRowSelection(currentScreen) == 1) {
                    // -- highlight button region
                    clip.setBounds(
                            (display.width >> 1),
                            menuRegion.y,
                            (display.width >> 1),
                            menuRegion.height);
                    display.canvas.fillRect(
                            clip,
                            0xffd3a222,
                            true);

                    // -- highlight text
                    display.setColor(
                            display.font,
                            0xffffffff);
                } else {
                    display.setColor(
                            display.font,
                            0xff000000);
                }

                display.font.drawBytes(
                        display.canvas,
                        textX,
                        textY,
                        optionBytes,
                        0, 8);
            }

            // -- mid index rule
            display.canvas.fillRect(
                    ((display.width - 2) >> 1), menuRegion.y,
                    2, menuRegion.height,
                    0xffb60600,
                    true);
        }
    }

	/*
	 * draw title, team bar, score footer and scroll arrows
	 */

    private void drawSummary(
            int teamIndex,
            String title) {
        // Draws the frame shared by every scorecard: title, team bar, score footer and soft keys.
        // It also sets iconSize, ballsBowled and itemCount, which the row loops rely on. Team
        // names start at string 168 and are offset by teamIndex.
        String teamName = display.strings[168 + teamIndex];

        // -- content region
        Rect midContentRegion = new Rect();
        midContentRegion.x = 0;
        midContentRegion.width = display.width;
        // Multiplying before dividing keeps the half pixel, so a 31 px header gives 46, not 45.
        // The height leaves one and a half line heights free at the bottom.
        midContentRegion.y =
                menu.titleY +
                        3 * menu.headerImage.height / 2;
        midContentRegion.height = display.height -
                midContentRegion.y -
                (display.lineHeight() +
                        (display.lineHeight() >> 1));

        // -- title
        display.setFont(
                display.font,
                menu.fontMain,
                0xffffffff);
        display.font.drawBytes(
                display.canvas,
                menu.textAnchor,
                menu.titleY +
                        ((menu.headerImage.height - display.font.height(menu.fontMain)) >> 1),
                title.getBytes(),
                0, 8);

        display.setFont(
                display.font,
                menu.fontSmall,
                0xffffffff);

        // -- team bar
        int iconWidth = display.sheet.width / 10;
        // The sheet holds ten equal icons side by side and teamIndex picks one, so it must be 0 to
        // 9. A 200 px sheet gives 20 px icons, and team 3 starts at source x 60.
        int iconHeight = display.sheet.height;
        Rect teamRegion = new Rect();
        teamRegion.x = midContentRegion.x;
        // The bar starts 5 px above the content region and is 2 px taller than an icon. The icon
        // is drawn 1 px down and 3 px in.
        teamRegion.y = midContentRegion.y - 5;
        teamRegion.width = midContentRegion.width;
        teamRegion.height = iconHeight + 2;
        display.canvas.fillRect(
                teamRegion,
                0xff000000,
                true);
        int teamNameX = iconWidth + 9;
        int teamNameY = teamRegion.y + ((teamRegion.height -
                display.font.height(menu.fontSmall)) >> 1);
        display.canvas.drawRegion(
                display.sheet,
                3,
                teamRegion.y + 1,
                iconWidth * teamIndex,
                0,
                iconWidth,
                iconHeight,
                0,
                1);
        display.font.drawBytes(
                display.canvas,
                teamNameX,
                teamNameY,
                teamName.getBytes(),
                0, 8);

        // -- score footer
        display.setFont(
                display.font,
                menu.fontFooter,
                0xffffffff);
        Rect footer = new Rect();
        footer.x = 0;
        // Two footer-font lines plus 6 px, bottom-aligned with the content region.
        footer.height = 2 * display.font.height(menu.fontFooter) + 6;
        footer.width = display.width;
        footer.y = midContentRegion.y + midContentRegion.height - footer.height;
        display.canvas.fillRect(
                footer,
                0xff000000,
                true);

        // -- write overs
        String oversText;
        // 12 overs and 3 balls show "OVERS: 12.3"; with no spare balls only "OVERS: 12".
        if (game.scoreBoard.balls > 0) {
            oversText = "OVERS: " + game.scoreBoard.overs + "." + game.scoreBoard.balls;
        } else {
            oversText = "OVERS: " + game.scoreBoard.overs;
        }
        display.font.drawBytes(
                display.canvas,
                iconWidth >> 1,
                footer.y + 2,
                oversText.getBytes(),
                0, 8);

        // -- write extras
        int extrasY = footer.y + 4 + display.font.height(menu.fontSmall);
        String extrasText =
                "EXTRAS: " + overlay.cache.extras;
        display.font.drawBytes(
                display.canvas,
                iconWidth >> 1,
                extrasY,
                extrasText.getBytes(),
                0, 8);

        // -- write total
        String totalText =
                "TOTAL: " + game.scoreBoard.runs;
        // A target of 10 shows runs alone; any other value is appended as "runs/target".
        if (game.scoreBoard.target != 10) {
            totalText += "/" + game.scoreBoard.target;
        }
        int totalY = footer.y + ((footer.height -
                display.font.height(menu.fontSmall)) >> 1);
        // Negative x with anchor 16 is the form used for every right-hand column in this file.
        display.font.drawBytes(
                display.canvas,
                -iconWidth >> 1,
                totalY,
                totalText.getBytes(),
                0, 16);

        // With neither flag 2048 nor 4096, only right soft key 6 is shown; with either, only left
        // key 2. The same flags turn off the bowler highlight in drawBowlingScorecard.
        if (!game.scoreBoard.hasFlag(2048)
                && !game.scoreBoard.hasFlag(4096)) {
            display.drawSoftKeys(
                    -1,
                    6,
                    display.canvas);
        } else {
            display.drawSoftKeys(
                    2,
                    -1,
                    display.canvas);
        }

        // -- visible rows between team bar and footer
        int rowLimit = 11;
        // Eleven rows at most, except screen 4, which allows one row per bowler.
        if (currentScreen == 4) {
            rowLimit = overlay.cache.bowlerCount;
        }
        // Rows are fitted at a stride of iconB.height + 2, and leftover space is split above and
        // below. 180 px with 14 px rows gives 11 rows and 2 px of top padding.
        iconSize = footer.y - teamRegion.y - teamRegion.height;
        ballsBowled =
                iconSize / (menu.iconB.height + 2);
        if (ballsBowled > rowLimit) {
            ballsBowled =
                    rowLimit;
        }
        int rowPadding = (iconSize - (ballsBowled * (menu.iconB.height + 2))) >> 1;
        itemCount = teamRegion.y + teamRegion.height + rowPadding;

        // -- draw scroll arrows
        byte[] leftArrow = { (byte) -79, 32 };
        byte[] rightArrow = { 32, (byte) -78 };

        display.setFont(
                display.font,
                menu.fontFooter,
                0xffffffff);
        // The left arrow shows once scrolled past the first entry. The right arrow shows while
        // more rows remain under rowLimit.
        if (ballsRemaining > 0) {
            display.font.drawBytes(
                    display.canvas,
                    -gap,
                    footer.y - display.font.height(menu.fontFooter) + gap,
                    leftArrow, 0,
                    32);
        }

        if (ballsRemaining + ballsBowled < rowLimit) {
            display.font.drawBytes(
                    display.canvas,
                    gap,
                    footer.y - display.font.height(menu.fontFooter) + gap,
                    rightArrow,
                    0, 32);
        }
    }

    /**
     * Batting card titled by strings[27]. Rows are batters from ballsRemaining on, so
     * overlay.cache.batters must hold at least ballsRemaining + ballsBowled entries.
     */
    private void drawBattingScorecard() {
        display.clearCanvas();
        String summaryTitle = display.strings[27];
        drawSummary(game.scoreBoard.battingTeam, summaryTitle);

        int stringHeight = menu.iconB.height + 1;

        // -- column positions
        display.setFont(
                display.font,
                menu.fontHighlight,
                0xffffffff);
        // Sample strings size the columns for the widest expected figures.
        int indexWidth = display.font.width(
                "(444)".getBytes(),
                menu.fontHighlight);
        int ballsX = display.width - indexX - indexWidth;
        // Equals indexX + indexWidth + 2 and is drawn negated, so runs end just left of the balls
        // column. A 240 px screen with indexX 10 and indexWidth 30 gives ballsX 200 and runsX 42.
        int runsX = display.width - ballsX + 2;
        int statusX = display.width - indexX -
                display.font.width(
                        "NOTOUT 444(444)".getBytes(),
                        menu.fontHighlight);

        // -- draw batters in order
        for (int row = ballsRemaining;
             row < ballsRemaining + ballsBowled; row++) {
            int index = row;
            int rowY = itemCount + (row - ballsRemaining) * stringHeight;
            int promptIndexY = rowY +
                    ((menu.iconB.height - display.font.height(
                            menu.fontHighlight)) >> 1);
            byte[] nameBytes = display.sheets.teams[display.sheetFor(2, game.teamIndex)].players[overlay.cache.batters[index].nameIndex].name;
            // Balls are shown in brackets, e.g. "[23]".
            byte[] ballsBytes = new StringBuffer("[").append(overlay.cache.batters[index].balls).append("]").toString().getBytes();
            byte[] runsBytes = new StringBuffer(String.valueOf(overlay.cache.batters[index].runs)).toString().getBytes();
            // dismissal is a string index. 108 is the same entry used as the not-out text, so
            // dismissal == 108 means not out.
            byte[] dismissalBytes = display.strings[overlay.cache.batters[index].dismissal].getBytes();
            byte[] notOutBytes = display.strings[108].getBytes();

            // -- row background, highlighted for a batter at the crease
            if (index != overlay.cache.strikerIndex &&
                    index != overlay.cache.nonStrikerIndex) {
                // Crease batters still not out get the iconB background; everyone else gets iconC.
                // Each row is drawn as two half-screen slices, the right one taken from the
                // image's far end so both ends of the artwork show.
                display.canvas.drawRegion(
                        menu.iconC,
                        0,
                        rowY,
                        0, 0, (display.width >> 1), menu.iconB.height,
                        0, 1);
                display.canvas.drawRegion(
                        menu.iconC,
                        (display.width >> 1),
                        rowY,
                        menu.iconB.width - (display.width >> 1),
                        0,
                        (display.width >> 1),
                        menu.iconB.height,
                        0, 1);
            } else if (overlay.cache.batters[index].dismissal == 108) {
                display.canvas.drawRegion(
                        menu.iconB,
                        0,
                        rowY,
                        0, 0, (display.width >> 1), menu.iconB.height,
                        0, 1);
                display.canvas.drawRegion(
                        menu.iconB,
                        (display.width >> 1),
                        rowY,
                        menu.iconB.width - (display.width >> 1),
                        0,
                        (display.width >> 1),
                        menu.iconB.height,
                        0, 1);
            } else {
                display.canvas.drawRegion(
                        menu.iconC,
                        0,
                        rowY,
                        0, 0, (display.width >> 1), menu.iconB.height,
                        0, 1);
                display.canvas.drawRegion(
                        menu.iconC,
                        (display.width >> 1),
                        rowY,
                        menu.iconB.width - (display.width >> 1),
                        0,
                        (display.width >> 1),
                        menu.iconB.height,
                        0, 1);
            }

            // -- name, shortened when it runs into the status column
            String name = display.toText(nameBytes);
            // The name is shortened once its right end passes half an indexWidth before the status
            // column.
            if (maxRows + display.font.width(nameBytes, menu.fontHighlight) -
                    statusX + (indexWidth >> 1) > 0) {
                if (index == overlay.cache.strikerIndex) {
                    name = truncateText(
                            name,
                            statusX - (indexWidth >> 1), true);
                } else {
                    name = truncateText(
                            name,
                            statusX - (indexWidth >> 1), false);
                }
            }
            // Only a striker who is still not out gets the "*".
            if (index == overlay.cache.strikerIndex &&
                    overlay.cache.batters[index].dismissal == 108) {
                name += "*";
            }
            display.font.drawBytes(
                    display.canvas,
                    maxRows,
                    promptIndexY,
                    name.getBytes(),
                    0, 8);

            // -- not out batters who have not batted show no figures
            if (overlay.cache.batters[index].dismissal == 108) {
                // Not-out batters away from the crease show their name only.
                if (index != overlay.cache.strikerIndex &&
                        index != overlay.cache.nonStrikerIndex) {
                    continue;
                }
            }

            // -- balls
            display.font.drawBytes(
                    display.canvas,
                    ballsX,
                    promptIndexY,
                    ballsBytes,
                    0, 8);

            // -- runs
            display.font.drawBytes(
                    display.canvas,
                    -runsX,
                    promptIndexY,
                    runsBytes,
                    0, 16);

            // -- not out or out
            if (overlay.cache.batters[index].dismissal != 108) {
                display.font.drawBytes(
                        display.canvas,
                        statusX,
                        promptIndexY,
                        dismissalBytes,
                        0, 8);
            } else {
                display.font.drawBytes(
                        display.canvas,
                        statusX,
                        promptIndexY,
                        notOutBytes,
                        0, 8);
            }
        }
    }

    /**
     * Returns the longest leading part of text whose width, drawn from x = maxRows, stays under
     * maxWidth - 1. It then drops margin more characters: 2, or 3 for the striker. If the
     * 10-character prefix is the first to reach the limit, 8 characters come back (7 for the
     * striker). Text of one character or none gives "". If no prefix reaches the limit, the text
     * comes back without its last character.
     */
    private String truncateText(
            String text,
            int maxWidth,
            boolean striker) {
        String prefix = "";
        int margin = 2;
        // one more character of room for the striker's "*"
        if (striker) {
            margin++;
        }
        for (int key = 0;
             key < text.length(); key++) {
            if (key > 0) {
                prefix = text.substring(0, key);
                if (maxRows + display.font.width(prefix.getBytes(), menu.fontHighlight) >= maxWidth - 1) {
                    // Math.max keeps a short prefix from giving a negative end index.
                    prefix = prefix.substring(0, Math.max(0, key - margin));
                    return prefix;
                }
            }
        }
        return prefix;
    }

    /**
     * Batting details card under strings[28]: runs, balls, fours and sixes per batter, with the
     * same row rules as drawBattingScorecard.
     */
    private void drawBattingDetails() {
        display.clearCanvas();
        String summaryTitle = display.strings[28];
        drawSummary(game.scoreBoard.battingTeam, summaryTitle);

        int stringHeight = menu.iconB.height + 1;

        // -- column positions, measured from the right edge
        display.setFont(
                display.font,
                menu.fontHighlight,
                0xffffffff);
        int indexWidth = display.font.width(
                "(444)".getBytes(),
                menu.fontHighlight);
        int boundaryWidth = display.font.width(
                "(4's)".getBytes(),
                menu.fontHighlight);
        // Columns step leftward from the right edge. indexX 10, boundaryWidth 28 and indexWidth 30
        // put sixes at 10, fours at 40, balls at 70 and runs at 102.
        int sixesX = indexX;
        int foursX = sixesX + boundaryWidth + 2;
        int ballsX = foursX + boundaryWidth + 2;
        int runsX = ballsX + indexWidth + 2;

        // -- draw header titles
        int statHeight = menu.titleY +
                3 * menu.headerImage.height / 2 +
                (display.sheet.height - display.font.height(menu.fontHighlight)) / 2 - 4;
        // The headers sit in the team bar row: content top, plus half the spare icon height,
        // raised 4 px.
        display.font.drawBytes(
                display.canvas,
                -ballsX,
                statHeight,
                "B'S".getBytes(),
                0, 16);
        display.font.drawBytes(
                display.canvas,
                -runsX,
                statHeight,
                "R'S".getBytes(),
                0, 16);
        display.font.drawBytes(
                display.canvas,
                -foursX,
                statHeight,
                "4'S".getBytes(),
                0, 16);
        display.font.drawBytes(
                display.canvas,
                -sixesX,
                statHeight,
                "6'S".getBytes(),
                0, 16);

        // -- draw batters in order
        for (int row = ballsRemaining;
             row < ballsRemaining + ballsBowled; row++) {
            int index = row;
            int rowY = itemCount + (row - ballsRemaining) * stringHeight;
            // One pixel higher than the same text in drawBattingScorecard.
            int promptIndexY = rowY +
                    ((menu.iconB.height -
                            display.font.height(
                                    menu.fontHighlight)) >>
                            1) - 1;
            byte[] nameBytes = display.sheets.teams[display.sheetFor(2, game.teamIndex)].players[overlay.cache.batters[index].nameIndex].name;
            byte[] ballsBytes = new StringBuffer(String.valueOf(overlay.cache.batters[index].balls)).toString().getBytes();
            byte[] runsBytes = new StringBuffer(String.valueOf(overlay.cache.batters[index].runs)).toString().getBytes();
            byte[] foursBytes = new StringBuffer(String.valueOf(overlay.cache.batters[index].fours)).toString().getBytes();
            byte[] sixesBytes = new StringBuffer(String.valueOf(overlay.cache.batters[index].sixes)).toString().getBytes();

            // -- row background, highlighted for a batter at the crease
            if (index != overlay.cache.strikerIndex &&
                    index != overlay.cache.nonStrikerIndex) {
                display.canvas.drawRegion(
                        menu.iconC,
                        0,
                        rowY,
                        0, 0, (display.width >> 1), menu.iconB.height,
                        0, 1);
                display.canvas.drawRegion(
                        menu.iconC,
                        (display.width >> 1),
                        rowY,
                        menu.iconB.width - (display.width >> 1),
                        0,
                        (display.width >> 1),
                        menu.iconB.height,
                        0, 1);
            } else if (overlay.cache.batters[index].dismissal == 108) {
                display.canvas.drawRegion(
                        menu.iconB,
                        0,
                        rowY,
                        0, 0, (display.width >> 1),
                        menu.iconB.height,
                        0, 1);
                display.canvas.drawRegion(
                        menu.iconB,
                        (display.width >> 1),
                        rowY,
                        menu.iconB.width - (display.width >> 1),
                        0,
                        (display.width >> 1),
                        menu.iconB.height,
                        0, 1);
            } else {
                display.canvas.drawRegion(
                        menu.iconC,
                        0,
                        rowY,
                        0, 0, (display.width >> 1),
                        menu.iconB.height,
                        0, 1);
                display.canvas.drawRegion(
                        menu.iconC,
                        (display.width >> 1),
                        rowY,
                        menu.iconB.width - (display.width >> 1),
                        0,
                        (display.width >> 1),
                        menu.iconB.height,
                        0, 1);
            }

            // -- name, shortened when it runs into the runs column
            String name = display.toText(nameBytes);
            if (maxRows + display.font.width(nameBytes, menu.fontHighlight) -
                    runsX > 0) {
                if (index == overlay.cache.strikerIndex) {
                    name = truncateText(
                            name,
                            runsX,
                            true);
                } else {
                    name = truncateText(
                            name,
                            runsX,
                            false);
                }
            }
            if (index == overlay.cache.strikerIndex &&
                    overlay.cache.batters[index].dismissal == 108) {
                name += "*";
            }
            display.font.drawBytes(
                    display.canvas,
                    maxRows,
                    promptIndexY,
                    name.getBytes(),
                    0, 8);

            // -- not out batters who have not batted show no figures
            if (overlay.cache.batters[index].dismissal == 108) {
                if (index != overlay.cache.strikerIndex &&
                        index != overlay.cache.nonStrikerIndex) {
                    continue;
                }
            }

            // -- balls
            display.font.drawBytes(
                    display.canvas,
                    -ballsX,
                    promptIndexY,
                    ballsBytes,
                    0, 16);

            // -- runs
            display.font.drawBytes(
                    display.canvas,
                    -runsX,
                    promptIndexY,
                    runsBytes,
                    0, 16);

            // -- fours
            display.font.drawBytes(
                    display.canvas,
                    -foursX,
                    promptIndexY,
                    foursBytes,
                    0, 16);

            // -- sixes
            display.font.drawBytes(
                    display.canvas,
                    -sixesX,
                    promptIndexY,
                    sixesBytes,
                    0, 16);
        }
    }

    /**
     * Fills order with up to ballsBowled bowler indices, scanning from ballsRemaining. Bowlers
     * with any balls, fours or sixes, plus the current bowler, come first; the rest follow, each
     * group in index order. If bowlers 0 and 3 have figures and 2 is bowling now, four slots give
     * 0, 2, 3, 1. Unfilled slots keep what order held; drawBowlingScorecard passes a new array, so
     * they read bowler 0.
     */
    private int[] sortIndices(int[] order) {
        int count = 0;

        // bowlers with figures, and the current bowler, come first
        for (int index = ballsRemaining;
             index < overlay.cache.bowlerCount && count < ballsBowled; index++) {
            if (overlay.cache.bowlers[index].balls +
                    overlay.cache.bowlers[index].fours +
                    overlay.cache.bowlers[index].sixes > 0) {
                order[count++] = index;
            } else if (index == game.match.bowlerIndex) {
                order[count++] = index;
            }
        }

        // other bowlers
        for (int index = ballsRemaining;
             index < overlay.cache.bowlerCount && count < ballsBowled; index++) {
            if (overlay.cache.bowlers[index].balls +
                    overlay.cache.bowlers[index].fours +
                    overlay.cache.bowlers[index].sixes <= 0
                    && index != game.match.bowlerIndex) {
                order[count++] = index;
            }
        }
        return order;
    }

    /**
     * Bowling card under strings[29]. Overs are derived from balls, so
     * game.scoreBoard.ballsPerOver must be non-zero.
     */
    private void drawBowlingScorecard() {
        display.clearCanvas();
        String summaryTitle =
                display.strings[29];
        drawSummary(game.scoreBoard.bowlingTeam, summaryTitle);

        int stringHeight = menu.iconB.height + 1;

        // -- column positions, measured from the right edge
        display.setFont(
                display.font,
                menu.fontHighlight,
                0xffffffff);
        int headerY = menu.titleY +
                3 * menu.headerImage.height / 2 +
                (display.sheet.height - display.font.height(
                        menu.fontHighlight)) / 2 - 4;
        int indexWidth = display.font.width(
                "(444)".getBytes(),
                menu.fontHighlight);
        int runsWidth = display.font.width(
                "(44)".getBytes(),
                menu.fontHighlight);
        // W sits at indexX, with R and O stepping left from it, sized by "(44)" and "(444)".
        int wicketsX = indexX;
        int runsX = wicketsX + runsWidth + 2;
        int oversX = runsX + indexWidth + 2;

        // -- draw header titles
        display.font.drawBytes(
                display.canvas,
                -oversX, headerY,
                "O".getBytes(),
                0, 16);
        display.font.drawBytes(
                display.canvas,
                -runsX,
                headerY,
                "R".getBytes(),
                0, 16);
        display.font.drawBytes(
                display.canvas,
                -wicketsX,
                headerY,
                "W".getBytes(),
                0, 16);

        int[] order = sortIndices(new int[ballsBowled]);

        // -- draw bowlers in order
        for (int row = ballsRemaining;
             row < ballsRemaining + ballsBowled; row++) {
            int index = order[row - ballsRemaining];
            int rowY = itemCount + (row - ballsRemaining) * stringHeight;
            int promptIndexY = rowY +
                    ((menu.iconB.height -
                            display.font.height(
                                    menu.fontHighlight)) >> 1);

            // highlights the bowler of the current over
            int highlighted = 0;

            // overs
            int spareBalls = overlay.cache.bowlers[index].balls % game.scoreBoard.ballsPerOver;
            // With six balls an over, 20 balls show "3.2" and 18 show "3".
            int completedOvers = overlay.cache.bowlers[index].balls / game.scoreBoard.ballsPerOver;
            String oversText;
            if (spareBalls > 0) {
                oversText = completedOvers + "." + spareBalls;
            } else {
                oversText = String.valueOf(completedOvers);
            }

            if (index == game.match.bowlerIndex) {
                highlighted = 1;
            }
            // The highlight is dropped whenever flag 2048 or 4096 is set, matching the soft-key
            // choice in drawSummary.
            if (game.scoreBoard.hasFlag(2048)
                    || game.scoreBoard.hasFlag(4096)) {
                highlighted = 0;
            }
            // Bowlers' names come from sheetFor(1, ...), batters' from sheetFor(2, ...).
            byte[] nameBytes = display.sheets.teams[display.sheetFor(1,
                    game.teamIndex)].players[overlay.cache.bowlers[index].nameIndex].name;
            byte[] oversBytes = oversText.getBytes();
            byte[] runsBytes = new StringBuffer(String.valueOf(overlay.cache.bowlers[index].runs)).toString().getBytes();
            byte[] wicketsBytes = new StringBuffer(String.valueOf(overlay.cache.bowlers[index].wickets)).toString().getBytes();

            // -- row background
            if (highlighted != 0) {
                display.canvas.drawRegion(
                        menu.iconB,
                        0,
                        rowY,
                        0, 0, (display.width >> 1),
                        menu.iconB.height,
                        0, 1);
                display.canvas.drawRegion(
                        menu.iconB,
                        (display.width >> 1),
                        rowY,
                        menu.iconB.width - (display.width >> 1),
                        0,
                        (display.width >> 1),
                        menu.iconB.height,
                        0, 1);
            } else {
                display.canvas.drawRegion(
                        menu.iconC,
                        0,
                        rowY,
                        0, 0, (display.width >> 1),
                        menu.iconB.height,
                        0, 1);
                display.canvas.drawRegion(
                        menu.iconC,
                        (display.width >> 1),
                        rowY,
                        menu.iconB.width - (display.width >> 1),
                        0,
                        (display.width >> 1),
                        menu.iconB.height,
                        0, 1);
            }

            // -- name
            String name = display.toText(nameBytes);
            display.font.drawBytes(
                    display.canvas,
                    maxRows,
                    promptIndexY,
                    name.getBytes(),
                    0, 8);

            // -- bowlers without figures show none, unless bowling now
            if (overlay.cache.bowlers[index].balls +
                    overlay.cache.bowlers[index].fours +
                    overlay.cache.bowlers[index].sixes <= 0) {
                // A bowler with no balls, fours or sixes shows figures only while highlighted.
                if (highlighted == 0) {
                    continue;
                }
            }

            // -- overs
            display.font.drawBytes(
                    display.canvas,
                    -oversX,
                    promptIndexY,
                    oversBytes,
                    0, 16);

            // -- runs
            display.font.drawBytes(
                    display.canvas,
                    -runsX,
                    promptIndexY,
                    runsBytes,
                    0, 16);

            // -- wickets
            display.font.drawBytes(
                    display.canvas,
                    -wicketsX,
                    promptIndexY,
                    wicketsBytes,
                    0, 16);
        }
    }

    /**
     * Draws two columns of slot text for currentScreen. lastItem = logo.height + 2 splits the
     * keys. The left column shows 0 to lastItem/2 - 1 and the right lastItem/2 to lastItem
     * inclusive, so a logo height of 8 gives 0 to 4 and 5 to 10.
     */
    private void drawTwoColumnMenu() {
        Rect view = menu.cloneViewBounds();
        display.setTint(
                display.font,
                display.backImage);
        int fontHeight =
                display.font.height(menu.fontSmall);
        int fontWidth =
                display.font.width(" ".getBytes(), menu.fontSmall);

        // -- left column
        textX = view.x +
                fontWidth;
        // Centres a block of eight rows of fontHeight + 3, without the last gap. View height 200
        // and font height 12 give 100 + (-117 >> 1) = 41, because the shift rounds down.
        textY =
                (view.height >> 1) +
                        (-(
                                ((fontHeight + 3) * 8) -
                                        3) >> 1);
        textY += view.y;
        Rect rectangle = new Rect();
        // The strip starts 2 px above the first row.
        display.canvas.drawStrip(
                0,
                display.width,
                textY - 1 - 1, menu.stripColor);
        int lastItem =
                display.logo.height + 2;
        for (int key = 0;
             key <= (lastItem >> 1) - 1; key++) {
            display.setFont(
                    display.font,
                    menu.fontSmall,
                    0xffffffff);
            // Key 0 gets a plain black band; other left rows get the iconC background.
            if (key == 0) {
                display.setFont(
                        display.font,
                        menu.fontSmall,
                        0xffffffff);
                rectangle.setBounds(
                        0,
                        textY, display.width,
                        fontHeight);
                display.canvas.fillRect(
                        rectangle,
                        0xff000000,
                        true);
            } else {
                display.canvas.drawRegion(
                        menu.iconC,
                        0,
                        textY,
                        0, 0, (display.width >> 1),
                        menu.iconC.height,
                        0, 1);
                display.canvas.drawRegion(
                        menu.iconC,
                        (display.width >> 1),
                        textY,
                        menu.iconC.width -
                                (display.width >> 1),
                        0,
                        (display.width >> 1),
                        menu.iconC.height,
                        0, 1);
            }
            display.font.drawBytes(
                    display.canvas,
                    textX,
                    textY,
                    menu.getSlotBytes(currentScreen, key),
                    0, 8);
            // Rows step by iconC.height, not by the fontHeight + 3 used for centring.
            textY += menu.iconC.height;
        }

        // -- right column
        int columnOffset = (display.width >> 1) + 2;
        textX = view.x + columnOffset;
        // The right column starts at the same top as the left.
        textY =
                (view.height >> 1) +
                        (-(
                                ((fontHeight + 3) * 8) -
                                        3) >> 1);
        textY += view.y;
        for (int key = lastItem >> 1;
             key <= lastItem; key++) {
            display.setFont(
                    display.font,
                    menu.fontSmall,
                    0xffffffff);
            boolean flag1 = false;
            if (display.logo.height > 8) {
                if (key == 6) {
                    flag1 = true;
                }
            } else if (display.logo.height <= 8 && key == 4) {
                flag1 = true;
            }
            if (flag1 || key == 0) {
                display.setFont(
                        display.font,
                        menu.fontSmall,
                        0xffffffff);
                rectangle.setBounds(
                        0,
                        textY, display.width,
                        fontHeight);
            }
            display.font.drawBytes(
                    display.canvas,
                    textX,
                    textY,
                    menu.getSlotBytes(currentScreen, key),
                    0, 8);
            textY += menu.iconC.height;
        }
    }
}
