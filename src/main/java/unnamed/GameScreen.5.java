package unnamed;

/**
 * Routes keys either to the menu screen in currentScreen or to the play state in currentState,
 * draws the press meters, and saves or restores single and league matches.
 */
public final class GameScreen extends BaseScreen {

    public Display display;
    public static Inventory overlay;
    public Bitmap bodyBuffer;
    public int phase;
    public int animFrame;
    public Scroller camera;
    public Vector2 bottomSprite;
    public Vector2 endPoint;
    public Vector2 centerSprite;
    public byte[] messageBytes;
    public static Rect mainRect;
    public Point position;
    public Gauge buttonAnimator;
    public Gauge hudLayer;
    public float gravity;
    public float power;
    public static int currentState;
    public int keyCountA;
    public int frameDelay;
    public boolean inGame;
    public static boolean gameOver;
    public int ballsBowled;
    public int ballsRemaining;
    public Rect ballMeter;
    public static Game game;
    public static boolean paused;
    public static boolean fastMode;
    public int frame;
    public int pendingFrames;
    public static float gameSpeed;
    public static boolean isAlternate;
    public static int frameCounter;
    public boolean flipped = false;
    public int selectedIndex = 0;
    public boolean batting;
    public boolean awaitingInput = false;
    public int panelWidth;
    public int elapsedTime2;
    public int currentLevel;
    public boolean active2 = false;
    public boolean animating2 = false;
    public byte direction;
    public boolean dirty;
    public boolean inBattle;
    public boolean boosting;
    public boolean disabled;
    public boolean dialogOpen;
    public boolean active;
    public boolean animating;
    public static Layouts menu;
    public boolean flushPending = false;
    public boolean finished = false;
    public static Bitmap colorBuffer;
    /**
     * -1 while playing; any other value is the menu screen that receives keys.
     */
    public static int currentScreen;

    private void advanceTimer() {
        // The limit is 11, except on screen 4, where it comes from the overlay cache.
        int i = 11;
        if (currentScreen == 4) {
            i = overlay.cache.limit;
        }
        // n is the room left under the limit. With a limit of 11 and 7 bowled, ballsRemaining
        // climbs one per call up to 4. An n of 0 or less leaves it unchanged.
        final int n = i - this.ballsBowled;
        if (n > 0 && this.ballsRemaining < n) {
            ++this.ballsRemaining;
        }
    }

    public final void keyPressed(final int n) {
        // While the popup is open, keys 21 and 8 are swallowed. Key 29 closes the popup and still
        // runs the handling below, so on a menu screen it also acts as back.
        if (Display.popupOpen) {

            if (n == 21 || n == 8) {
                return;
            }

            if (n == 29) {
                Display.popupOpen = false;
            }
        }

        // Any value other than -1 means a menu screen owns the keys; -1 means play.
        if (currentScreen != -1) {

            switch (n) {

                case 1:
                case 18: {
                    boolean b = false;

                    GameScreen.menu.selectPrevious(currentScreen);

                    // Screens 1, 8, 15 and 16 only move the selection. Other screens run
                    // handleMenuItem when the menu has scroll items.
                    switch (currentScreen) {

                        case 1:
                        case 8:
                        case 15:
                        case 16: {
                            b = true;
                            break;
                        }

                        case 2:
                        case 3:
                        case 4: {
                            decayBallCounter();
                            break;
                        }
                    }

                    if (!b && GameScreen.menu.scrollCount > 0) {
                        this.handleMenuItem(currentScreen);
                        return;
                    }
                    return;
                }

                case 2:
                case 20: {
                    boolean b2 = false;

                    // Once a confirm on screen 15 has locked the choice, left and right no longer
                    // change it.
                    if (currentScreen == 15 && buttonAnimator.confirmed) {
                        b2 = true;
                    }

                    if (!b2) {

                        GameScreen.menu.selectLeft(currentScreen);

                        if (currentScreen == 5) {
                            // Item ids from 190 up map to option indexes, so id 192 previews
                            // option 2. Only the panel changes here. Game.selectedOption is
                            // committed on confirm and restored on back.
                            int n2 = GameScreen.menu.items[GameScreen.menu.menus[currentScreen].selected].id - 190;
                            GameScreen.game.panel.setOption(n2);
                            GameScreen.game.refresh();
                        }
                    }
                    return;
                }

                case 6:
                case 24: {
                    boolean b3 = false;

                    GameScreen.menu.selectNext(currentScreen);

                    switch (currentScreen) {

                        case 1:
                        case 8:
                        case 15:
                        case 16: {
                            b3 = true;
                            break;
                        }

                        case 2:
                        case 3:
                        case 4: {
                            advanceTimer();
                            break;
                        }
                    }

                    if (!b3 && GameScreen.menu.scrollCount > 0) {
                        this.handleMenuItem(currentScreen);
                        return;
                    }
                    return;
                }

                case 5:
                case 22: {
                    boolean b4 = false;

                    if (currentScreen == 15 && buttonAnimator.confirmed) {
                        b4 = true;
                    }

                    if (!b4) {

                        GameScreen.menu.selectRight(currentScreen);

                        if (currentScreen == 5) {
                            int n3 = GameScreen.menu.items[GameScreen.menu.menus[currentScreen].selected].id - 190;
                            GameScreen.game.panel.setOption(n3);
                            GameScreen.game.refresh();
                        }
                    }
                    return;
                }

                case 21:
                case 8:
                case 27: {
                    boolean b5 = false;

                    if (currentScreen == 0) {

                        switch (GameScreen.menu.items[GameScreen.menu.menus[currentScreen].selected].id) {

                            case 24: {
                                // Only 0 and 1 toggle. Any other viewMode is left as it is, but
                                // play still resumes.
                                switch (GameScreen.game.viewMode) {

                                    case 0: {
                                        GameScreen.game.viewMode = 1;
                                        break;
                                    }

                                    case 1: {
                                        GameScreen.game.viewMode = 0;
                                        break;
                                    }
                                }

                                // b5 keeps the menu navigation below from running once play has
                                // resumed.
                                b5 = true;
                                setSuspended(false);
                                Display.keyState.clear();
                                this.frameDelay = -1;
                                GameScreen.currentScreen = -1;
                                GameScreen.game.match.running = true;
                                this.setState(1);

                                break;
                            }
                        }
                    } else if (currentScreen == 6) {

                        int n4 = 0;

                        switch (GameScreen.menu.items[GameScreen.menu.menus[currentScreen].selected].id) {

                            // Each choice stores the opposite id, so the item next offers the
                            // other setting: 19 and 20, 21 and 22, 48 and 49, 51 and 52.
                            case 19: {
                                Display.soundOption = 20;
                                Input.soundOn = false;
                                this.display.player.stop();
                                break;
                            }

                            case 20: {
                                Display.soundOption = 19;
                                Input.soundOn = true;
                                this.display.player.play((byte) 3);
                                break;
                            }

                            case 21: {
                                Display.toggleOption = 22;
                                n4 = 1;
                                break;
                            }

                            case 22: {
                                Display.toggleOption = 21;
                                n4 = 1;
                                break;
                            }

                            case 48: {
                                GameScreen.isAlternate = false;
                                Display.controlOption = 49;
                                n4 = 1;
                                break;
                            }

                            case 49: {
                                GameScreen.isAlternate = true;
                                Display.controlOption = 48;
                                n4 = 1;
                                break;
                            }

                            case 51: {
                                Session.enabled = false;
                                Display.sessionOption = 52;
                                break;
                            }

                            case 52: {
                                Session.enabled = true;
                                Display.sessionOption = 51;
                                Session.get().start();
                                break;
                            }
                        }

                        // Only the display toggle and the control choice are saved here; sound and
                        // session changes are not.
                        if (n4 != 0) {
                            Display.storage.save();
                        }
                    } else if (currentScreen == 16 && this.disabled) {

                        // Selection 0 puts the player's team first and selection 1 puts the
                        // opponent first. The match sides are then set in that order.
                        switch (GameScreen.menu.menus[currentScreen].selected) {

                            case 0: {
                                Display.firstTeam = Display.playerTeam;
                                Display.secondTeam = Display.opponentTeam;
                                break;
                            }

                            case 1: {
                                Display.firstTeam = Display.opponentTeam;
                                Display.secondTeam = Display.playerTeam;
                                break;
                            }
                        }

                        GameScreen.game.match.firstSide = Display.firstTeam;
                        GameScreen.game.match.secondSide = Display.secondTeam;

                    } else if (currentScreen == 20) {

                        // Keys 21 and 8, or a repeat confirm, stop here. Only key 27 on the first
                        // pass marks the battle started, saves once, and moves on.
                        if (this.inBattle) {
                            b5 = true;
                        }

                        if (n == 21 || n == 8) {
                            b5 = true;
                        }

                        if (!this.inBattle && !b5) {
                            this.inBattle = true;
                            persistState();
                        }
                    } else if (currentScreen == 1) {
                        this.selectRandomPage();
                    } else if (currentScreen == 15) {
                        // Screen 15 locks its choice and stays put, and left and right are blocked
                        // from then on.
                        this.awaitingInput = true;
                        b5 = true;
                        buttonAnimator.confirmed = true;
                        buttonAnimator.locked = true;
                    } else if (currentScreen != 7 && currentScreen != 30 && currentScreen != 32) {

                        if (currentScreen == 5) {
                            Game.selectedOption = GameScreen.menu.items[GameScreen.menu.menus[currentScreen].selected].id - 190;
                            GameScreen.game.panel.setOption(Game.selectedOption);
                            GameScreen.game.refresh();
                        } else if (currentScreen == 14) {
                            // Screen 14 moves on only while flushPending is set.
                            if (this.flushPending) {
                                b5 = false;
                            } else if (!this.flushPending) {
                                b5 = true;
                            }
                        } else if (this.animating) {
                            this.animating = false;
                            this.changeScreen(20, true);
                            return;
                        }
                    } else if (n == 21 || n == 8) {
                        b5 = true;
                    }

                    if (!b5 && GameScreen.menu.hasNext(currentScreen)) {
                        int n5 = GameScreen.menu.nextScreen(currentScreen);
                        boolean b6 = false;
                        // The flag passed to changeScreen is true only when the target differs
                        // from the current screen.
                        if (n5 != currentScreen) {
                            b6 = true;
                        }
                        this.changeScreen(n5, b6);
                        return;
                    }
                    return;
                }

                case 29: {

                    boolean b7 = false;
                    boolean b8 = false;

                    if (currentScreen == 20) {
                        // Backing out of screen 20 passes true only before the battle has been
                        // marked started.
                        if (!this.inBattle) {
                            b8 = true;
                        }
                    } else if (currentScreen == 5) {
                        // Puts the committed option back on the panel, undoing any preview.
                        GameScreen.game.panel.setOption(Game.selectedOption);
                        GameScreen.game.refresh();
                    }

                    if (GameScreen.menu.hasBack(currentScreen)) {
                        b7 = true;
                    }

                    if (b7) {
                        this.changeScreen(GameScreen.menu.backScreen(currentScreen), b8);
                        return;
                    }

                    return;
                }
            }
        } else {

            if (currentScreen == -1) {

                if (!Session.locked) {
                    // Key 27 opens screen 0 during play, except in states 0 and 10. It never does
                    // so while a message is pending or the session is locked.
                    if (this.messageBytes == null && n == 27) {

                        switch (GameScreen.currentState) {

                            case 0:
                            case 10:
                                break;

                            default: {
                                this.changeScreen(0, true);
                                break;
                            }
                        }
                    }
                }
            }

            // changeScreen above may have left the play state
            if (currentScreen == -1) {

                switch (GameScreen.currentState) {

                    case 1: {

                        // Under the alternate controls, movement keys are ignored. Otherwise every
                        // key except 8, 21 and 27 moves, leaving those three to confirm.
                        if (game.inputMode == 0 && !game.busy && !isAlternate && n != 8 && n != 21 && n != 27) {
                            game.handleMoveKey(n);
                        }

                        if (game.inputMode == 1 && !game.busy && !Display.popupOpen) {
                            game.cursor.handleKey(n);
                        }

                        // Key 10 toggles the popup only when the match allows pausing.
                        if (n == 10 && game.match.pauseAllowed) {
                            Display.popupOpen = !Display.popupOpen;
                        }
                        break;
                    }

                    case 3: {

                        if (game.inputMode == 0 && !game.busy && !isAlternate && n != 8 && n != 21 && n != 27) {
                            game.handleMoveKey(n);
                        }

                        switch (n) {

                            case 8:
                            case 21:
                            case 27:
                                // In cursor mode a confirm moves state 3 on to state 4.
                                if (game.inputMode == 1 && !game.busy && !Display.popupOpen) {
                                    this.setState(4);
                                }
                                break;

                        }

                        if (n == 10 && game.match.pauseAllowed) {
                            Display.popupOpen = !Display.popupOpen;
                        }
                        break;
                    }

                    case 4: {

                        if (game.inputMode == 0 && !game.busy && !isAlternate && n != 8 && n != 21 && n != 27) {
                            game.handleMoveKey(n);
                        }

                        switch (n) {
                            case 8:
                            case 21:
                            case 27:
                                // The same confirm moves state 4 on to state 5, and batting is
                                // cleared for any confirm key.
                                if (game.inputMode == 1 && !game.busy && !Display.popupOpen) {
                                    this.setState(5);
                                }
                                if (this.batting) {
                                    this.batting = false;
                                }
                                break;
                        }

                        if (n == 10 && game.match.pauseAllowed) {
                            Display.popupOpen = !Display.popupOpen;
                        }
                        break;
                    }

                    case 5: {

                        // State 5 forwards every key, confirm keys included.
                        if (game.inputMode == 0 && !game.busy && !isAlternate) {
                            game.handleMoveKey(n);
                        }

                        if (n == 10 && game.match.pauseAllowed) {
                            Display.popupOpen = !Display.popupOpen;
                        }
                        break;
                    }

                    case 6: {

                        if (!this.inGame) {
                            switch (n) {
                                case 8:
                                case 21:
                                    if (game.inputMode == 0 && !this.inGame && !Display.popupOpen) {
                                        game.confirm();
                                        this.batting = false;
                                    }
                            }
                        }

                        // Under the alternate controls, only 21 and 8 reach the shot handler.
                        // Otherwise every key does while no popup is open.
                        if (isAlternate && (n == 21 || n == 8)) {
                            if (!Display.popupOpen) {
                                game.handleShotKey(n);
                            }
                        } else if (!isAlternate && !Display.popupOpen) {
                            game.handleShotKey(n);
                        }

                        if (n == 10 && game.match.pauseAllowed) {
                            Display.popupOpen = !Display.popupOpen;
                        }
                        break;
                    }

                    case 8: {

                        switch (n) {

                            case 8:
                            case 21:
                            case 27:
                                this.resetState();
                                // Flag 4096 ends the match. In mode 2, a win at turn 19 marks the
                                // run completed. An earlier win raises unlocked only when the
                                // current turn has reached it, so unlocked never goes down, and
                                // advances the turn, which stays at most 19. The save runs before
                                // the screen change.
                                if (game.match.hasFlag(4096)) {
                                    this.active = false;
                                    if (Display.mode == 2) {
                                        Session.locked = true;
                                        if (game.match.outcome == 2) {
                                            if (Turn.current == 19) {
                                                Turn.completed = true;
                                                Display.storage.save();
                                                this.changeScreen(33, true);
                                            } else {
                                                if (Turn.current >= Turn.unlocked) {
                                                    Turn.unlocked = (byte) (Turn.current + 1);
                                                }
                                                if (Turn.current < 19) {
                                                    ++Turn.current;
                                                }
                                                Display.storage.save();
                                                this.changeScreen(32, true);
                                            }
                                        } else {
                                            this.changeScreen(30, true);
                                        }
                                    } else {
                                        this.changeScreen(2, true);
                                    }
                                } else if (game.match.hasFlag(1024) || game.match.hasFlag(2048)) {

                                    // Flags 1024 or 2048 lead outside mode 2 to screen 20 or 23.
                                    // frameDelay 27 to 29, or a flipped view, goes straight to 20,
                                    // and cursor mode goes to 23.
                                    if (Display.mode != 2) {
                                        this.inBattle = false;
                                        this.animating = true;
                                        if (this.frameDelay == 27 || this.frameDelay == 28 || this.frameDelay == 29) {
                                            this.animating = false;
                                            this.changeScreen(20, true);
                                        } else if (this.flipped) {
                                            this.flipped = false;
                                            this.animating = false;
                                            this.changeScreen(20, true);
                                        } else if (game.inputMode == 1) {
                                            this.changeScreen(23, true);
                                        } else {
                                            this.changeScreen(20, true);
                                        }
                                    } else {
                                        endChallenge();
                                        this.setState(0);
                                    }
                                } else {
                                    this.setState(0);
                                }
                                // Runs on every confirm in this state, whichever branch was taken.
                                this.resetInput();
                        }

                        break;
                    }

                    case 10: {
                        switch (n) {
                            case 1:
                            case 18:
                                // 1 scrolls one way and 2 the other; 29 returns to play state 1.
                                Display.scrollPanel.scroll(1);
                                break;
                            case 6:
                            case 24:
                                Display.scrollPanel.scroll(2);
                                break;
                            case 29:
                                this.setState(1);
                                break;
                        }
                        break;
                    }
                }

                // Test-mode pause keys act only in states up to 6, and key 17 returns before
                // anything else runs.
                if (currentState <= 6 && Display.testMode) {
                    if (n == 17) {
                        paused = true;
                        return;
                    }
                    if (n == 19) {
                        paused = false;
                    }
                }
            }
        }
    }

    /**
     * Same segment setup as the end of resetGame: reset all three, set them up for the current
     * stage, then start the first and show its phase.
     */
    private static void startLevel() {
        game.firstSegment.reset();
        game.secondSegment.reset();
        game.thirdSegment.reset();
        game.firstSegment.setup(Display.stage);
        game.secondSegment.setup(Display.stage);
        game.thirdSegment.setup(Display.stage);
        Config.setPhase(game.firstSegment.phase);
        game.firstSegment.started = true;
        game.panel.showPhase(game.firstSegment.phase);
        game.refresh();
    }

    private static void advanceProgress() {
        // Phases 1 to 3 each pick a segment; any other phase, such as 4, counts nothing. finished
        // is set only on the call where count equals length.
        switch (Config.phase) {
            case 1: {
                final Segment segment = game.firstSegment;
                ++segment.count;
                if (game.firstSegment.length == game.firstSegment.count) {
                    game.firstSegment.finished = true;
                    game.refresh();
                    return;
                }
                return;
            }
            case 2: {
                final Segment segment = game.secondSegment;
                ++segment.count;
                if (game.secondSegment.length == game.secondSegment.count) {
                    game.secondSegment.finished = true;

                    game.refresh();
                }
                return;
            }
            case 3: {
                final Segment segment = game.thirdSegment;
                ++segment.count;
                if (game.thirdSegment.length == game.thirdSegment.count) {
                    game.thirdSegment.finished = true;
                    game.refresh();
                    return;
                }
            }
        }
    }

    private void handleTouchSelection() {
        // Branches are tried in order, so if two segments share a start the earlier one wins. The
        // third segment starts only once, guarded by its own flags. dirty is set only when a
        // segment starts.
        if (GameScreen.game.match.ballCount == GameScreen.game.firstSegment.start) {
            Config.setPhase(GameScreen.game.firstSegment.phase);
            GameScreen.game.firstSegment.started = true;
            if (GameScreen.game.inputMode == 0) {
                GameScreen.game.panel.showPhase(GameScreen.game.firstSegment.phase);
            }
            GameScreen.game.refresh();
            this.dirty = true;
        }
        else if (GameScreen.game.match.ballCount == GameScreen.game.secondSegment.start) {
            Config.setPhase(GameScreen.game.secondSegment.phase);
            GameScreen.game.secondSegment.started = true;
            if (GameScreen.game.inputMode == 0) {
                GameScreen.game.panel.showPhase(GameScreen.game.secondSegment.phase);
            }
            GameScreen.game.refresh();
            this.dirty = true;
        }
        else if (GameScreen.game.match.ballCount == GameScreen.game.thirdSegment.start) {
            if (!GameScreen.game.thirdSegment.started && !GameScreen.game.thirdSegment.finished) {
                Config.setPhase(GameScreen.game.thirdSegment.phase);
                GameScreen.game.thirdSegment.started = true;
                if (GameScreen.game.inputMode == 0) {
                    GameScreen.game.panel.showPhase(GameScreen.game.thirdSegment.phase);
                }
                GameScreen.game.refresh();
                this.dirty = true;
            }
        }
        else if (GameScreen.game.match.ballCount >= GameScreen.game.thirdSegment.start + GameScreen.game.thirdSegment.length) {
            Config.setPhase(4);
            if (GameScreen.game.inputMode == 0) {
                GameScreen.game.panel.showPhase(4);
            }
            GameScreen.game.refresh();
        }
    }

    /**
     * Returns null in phase 4, so callers must handle null. Otherwise it returns text 127, a space
     * and the phase number, in the platform's default charset.
     */
    private static byte[] formatStatus() {
        byte[] bytes = null;
        if (Config.phase != 4) {
            final String string = String.valueOf(Display.texts[127]) + " " + Config.phase;
            bytes = string.getBytes();
        }
        return bytes;
    }

    /**
     * Puts the game at the start of a match: no menu, state -1, viewMode -1, and the first segment
     * running.
     */
    private void resetGame() {
        Display.popupOpen = false;
        this.finished = false;
        this.batting = false;
        this.dirty = false;
        this.inBattle = false;
        this.disabled = false;
        this.dialogOpen = false;
        this.active = true;
        GameScreen.game.match.running = false;
        GameScreen.gameOver = false;
        GameScreen.currentScreen = -1;
        this.frameDelay = -1;
        this.inGame = true;
        this.gravity = 35.0f;
        this.power = 0.0f;
        this.centerSprite.moveTo(Display.width >> 1, Display.height >> 1);
        this.bottomSprite.set(121.0f, 223.0f);
        this.endPoint.set(121.0f, 67.0f);
        this.camera.reset();
        overlay.clear();
        // Bound after the camera reset and the overlay clear, so the game works on the cleared
        // cache.
        game.bind(this.camera, overlay.cache);
        game.busy = false;
        this.layoutBatters();
        this.resetInput2();
        this.resetState();
        this.placeOverlay();
        this.position.set(Display.width >> 1, Display.height >> 1);
        this.direction = 3;
        game.firstSegment.reset();
        game.secondSegment.reset();
        game.thirdSegment.reset();
        game.firstSegment.setup(Display.stage);
        game.secondSegment.setup(Display.stage);
        game.thirdSegment.setup(Display.stage);
        Config.setPhase(game.firstSegment.phase);
        game.firstSegment.started = true;
        game.panel.showPhase(game.firstSegment.phase);
        game.refresh();
        Display.resetPanel(Display.statsPanel);
        Display.resetPanel(Display.scrollPanel);
        GameScreen.menu.setFont(1);
        GameScreen.menu.setAlignment(0);
        Layouts.configure((byte) 1, (byte) 0, (byte) 0);
        GameScreen.menu.setColors(-2241903, -1, -10944503, -1, -16777216);
        GameScreen.currentState = -1;
        this.keyCountA = -1;
        GameScreen.game.viewMode = -1;
        // A full-width strip along the bottom, as tall as colorBuffer. A height of 320 with a
        // 40-row buffer gives y 280.
        GameScreen.mainRect.set(0, Display.height - GameScreen.colorBuffer.height, Display.width, GameScreen.colorBuffer.height);
        this.phase = 0;
        this.animFrame = 0;
        Display.spectating = false;
        Scoreboard.reset();
    }

    /**
     * Restores the saved match in modes 0 and 1. Other modes load nothing, but the lineup, overlay
     * bounds and option are still reset.
     */
    private void saveProgress() {
        Scoreboard.entries.removeAllElements();
        this.display.resuming = false;
        switch (Display.mode) {

            case 0: {
                Display.storage.loadSingle(overlay.cache, GameScreen.game.match);
                break;
            }

            case 1: {
                Display.storage.loadLeague(overlay.cache, GameScreen.game.match, Display.league);
                break;
            }

        }
        Display.lineup.setTeam(0, Display.playerTeam);
        Display.lineup.setTeam(1, Display.opponentTeam);
        overlay.head = Display.savedHead;
        overlay.tail = Display.savedTail;
        // Mirrors persistState, which stored Game.selectedOption into savedOption.
        GameScreen.game.panel.setOption(Display.savedOption);
        Game.selectedOption = Display.savedOption;
    }

    /**
     * finish runs before clear, and storage is flushed before the league round is set back to 0.
     */
    public static void cleanup() {
        GameScreen.game.match.finish();
        GameScreen.game.match.clear();
        Display.keyState.clear();
        Display.storage.flush();
        Display.league.setRound(0);
    }

    /**
     * The saved flag for the mode is raised before writing. Other modes write nothing, but key
     * state is still cleared and storage flushed.
     */
    private static void persistState() {
        Display.savedOption = Game.selectedOption;
        switch (Display.mode) {

            case 0: {
                Device.singleSaved = true;
                break;
            }

            case 1: {
                Device.leagueSaved = true;
                break;
            }
        }

        switch (Display.mode) {

            case 0: {
                Display.storage.saveSingle(GameScreen.overlay.cache, GameScreen.game.match);
                break;
            }

            case 1: {
                Display.storage.saveLeague(GameScreen.overlay.cache, GameScreen.game.match, Display.league);
                break;
            }
        }

        Display.keyState.clear();
        Display.storage.flush();
    }

    private void resetInput() {
        fastMode = false;
        this.pendingFrames = 0;
        this.frame = 0;
        gameSpeed = 1.0F;
    }

    public final void trackDrag(final int n, final boolean b) {
        // On screens 27, 28 and 29 nothing is counted and fast mode is cleared.
        if (currentScreen == 29 || currentScreen == 27 || currentScreen == 28) {
            resetInput();
            return;
        }

        if (game.match.firstSide == Display.playerTeam) {
            // A zero, or a one while flag 64 is set, counts as a press. Any other positive value
            // clears the count unless flag 128 is set. Three counted calls turn fastMode on, and
            // it stays on until resetInput.
            if (n == 0 || (n == 1 && game.match.hasFlag(64))) {
                ++this.pendingFrames;
            }
            else if (n > 0 && !game.match.hasFlag(128)) {
                this.pendingFrames = 0;
            }
            if (this.pendingFrames >= 3) {
                fastMode = true;
            }
        } else if (game.match.secondSide == Display.playerTeam) {
            // With fastMode on, a zero clears fastMode and both counters at once.
            if (fastMode && n == 0) {
                this.resetInput();
                return;
            }
            // The threshold grows with skill: skill 0 needs 12 and skill 2 needs 20. frame sums
            // every n passed in, and b starts the count over.
            final int n2 = (3 + game.settings.skill) * 4;
            this.frame += n;
            if (b) {
                this.frame = 0;
            }
            if (this.frame >= n2) {
                fastMode = true;
            }
        }
    }

    private void drawHud() {
        if (this.inGame) {
            if (game.match.firstSide == Display.playerTeam && GameScreen.currentState < 8 && GameScreen.currentState > 0) {
                final int[] array = new int[3];
                final int[] array2 = new int[3];
                array2[0] = 21;
                array2[2] = 11;
                final int[] array3 = array2;
                final int[] array4 = {23, 26, 26};
                final int[] array5 = {24, 10, 10};
                Display.graphics.drawRegion(this.bodyBuffer, array5[1] + array5[0], array5[1] >> 1, array[0], array3[0], array4[0], array5[0], 0, 1);
                Display.graphics.drawRegion(this.bodyBuffer, array5[1] >> 1, array5[1], array[2], array3[2], array4[2], array5[2], 0, 1);
                if (fastMode) {
                    Display.graphics.drawRegion(this.bodyBuffer, array5[1] >> 1, array5[1], array[1], array3[1], array4[1], array5[1], 0, 1);
                    return;
                }
                // fill width grows with each press, full after three
                final int n = (array4[1] + 2) / 3;
                // Each press adds (26 + 2) / 3 = 9 columns, giving 9 and then 18. The third press
                // sets fastMode, so the full 26-column strip above is drawn instead of 27.
                final int n2 = n * this.pendingFrames;
                Display.graphics.drawRegion(this.bodyBuffer, array5[1] >> 1, array5[1], array[1], array3[1], n2, array5[1], 0, 1);
            } else if (GameScreen.currentState < 8 && GameScreen.currentState > 1 && !Display.popupOpen) {
                final int[] array6 = {26, 50};
                final int[] array7 = new int[2];
                final int n3 = 0;
                final int n4 = 0;
                final int n5 = 0;
                // The division runs before the multiply, so the step per frame is a whole number.
                // Skill 0 gives 49 / 12 = 4 rows per frame, so 48 rows at frame 12. Skill 2 gives
                // 49 / 20 = 2 rows, so 40 rows at frame 20. Once (3 + skill) * 4 exceeds 49 the
                // step is 0.
                final int n6 = 49 / ((3 + game.settings.skill) * 4) * this.frame;
                int b = this.hudLayer.slot(2).x - n3 - 13;
                int b2 = this.hudLayer.slot(2).y + n4;
                if (GameScreen.currentState == 2) {
                    b = this.hudLayer.slot(0).x - n3 - 13;
                    b2 = this.hudLayer.slot(0).y + n4;
                }
                if (GameScreen.currentState == 3) {
                    b = this.hudLayer.slot(1).x - n3 - 13;
                    b2 = this.hudLayer.slot(1).y + n4;
                }
                // The meter fills upward. The strip starts 49 - n6 rows below the slot top, is n6
                // rows tall, and is read from the same offset in the source.
                final int n7 = b2 + 49 - n6;
                if (b2 > 0) {
                    Display.graphics.drawRegion(this.bodyBuffer, b, b2, array6[1], array7[1], 24, 49, 0, 1);
                    if (fastMode) {
                        Display.graphics.drawRegion(this.bodyBuffer, b, b2, array6[0], array7[0], 24, 49, 0, 1);
                    } else {
                        Display.graphics.drawRegion(this.bodyBuffer, b, n7, array6[0], array7[0] + 49 - n6, 24, n6, 0, 1);
                    }
                }
            }
        }
    }

    private void startNextPhase() {
        this.resetInput();
        GameScreen.menu.setMargins(19, 34);

        if (this.display.resuming) {
            // Stage is read from the save slot before resetGame, because resetGame sets up all
            // three segments from Display.stage.
            Display.stage = Display.storage.header.slots[Display.mode].stage;
        }

        this.resetGame();

        if (Display.testMode) {
            markDone();
        }

        if (this.display.resuming) {
            this.saveProgress();
            // Flag 2048 resumes into state 10, with phase 4 when the player's team is the first
            // side and 0 otherwise.
            if (GameScreen.game.match.hasFlag(2048)) {
                if (GameScreen.game.match.firstSide == Display.playerTeam) {
                    this.phase = 4;
                }
                else {
                    this.phase = 0;
                }
                this.animFrame = 0;
                this.setState(10);
            }
            else {
                this.setState(1);
                // If the player's team is the second side, the resumed game opens screen 1 at
                // once.
                if (GameScreen.game.match.secondSide == Display.playerTeam) {
                    this.finished = true;
                    this.changeScreen(1, true);
                    return;
                }
            }
        }
        else {
            if (Display.mode == 1) {
                Display.opponentTeam = Display.league.nextOpponent();
                Fixture fixture;
                // In league mode, a fixture without the player's team is only watched.
                if ((fixture = Display.league.currentMatch()).home != Display.playerTeam && fixture.away != Display.playerTeam) {
                    Display.spectating = true;
                }
                Display.lineup.setTeam(1, Display.opponentTeam);
            }
            // Mode 2 resets the turns and opens screen 17; other new games open screen 15.
            if (Display.mode == 2) {
                Turn.reset();
                Display.challenge.start();
                this.changeScreen(17, true);
                return;
            }
            this.changeScreen(15, true);
        }
    }

    private static void markDone() {
        GameScreen.game.match.option = 1;
    }

}
