package unnamed;

public final class GameScreen extends BaseScreen
{
    public GameCanvas canvas;
    public boolean runPromptVisible;
    public static boolean settingEnabled;
    public boolean initialized = false;
    public static boolean featureEnabled;
    public int selection;
    public static boolean hintsEnabled;
    public static boolean showBoundaryHint;
    public static int sharedCount;
    public int pendingIndex = 0;
    public int selectedIndex = 0;
    public int currentCelebration;
    public int nextCelebration;
    public int followUpAction;
    public boolean decisionShown = false;
    public boolean autoAdvance;
    public boolean successOutcome;
    public boolean retryPending;
    public boolean confirmEnabled;
    public short currentOverlayIndex = -1;
    public short currentCreditsEntry = -1;
    public static Menu menu;
    public static BallTrail ballTrail;
    public Rect area;
    public static Match match;
    public Sprite backdrop;
    public static boolean resetRequested = false;
    public static Sprite sharedSprite;
    public Sprite scoreboardSprite;
    public Sprite integrityRect;
    public Sprite decisionLabels;
    public Indicator indicator;
    public IntroAnimation introEffect;
    public byte[] replayData;
    public long waitTimer = 0L;
    public long blinkTime;
    public Position position;
    public AnimationSet outcomeAnimations;
    public int outcomeInAnim = 2;
    public int outcomeAltInAnim = 3;
    public int outcomeSuccessAnim = 4;
    public int outcomeFailAnim = 5;
    public boolean outcomePlaying = false;
    public AnimationSet decisionAnimations;
    public AnimationSet celebrationAnimations;
    public int decisionAnim;
    public Position decisionPosition;
    public AnimationSet introAnimations;
    public Position introStart;
    public int introLoopCount;
    public static int state;
    public int isRelease;
    public int currentInput;
    public static int currentScreen;
    public int selectedItem;
    public IntroConfig introConfig;
    public float stateEndTime;
    public boolean modeChanged;
    public boolean playerBatting;
    public boolean resultReady;
    public static boolean frozen;
    public Rect reviewArea;
    public Dialog dialog;
    public long blinkTimer = 0L;
    public boolean internetGame = false;
    public String shotTextBuf;
    public int scrollTextWidth;
    public Rect plateRect;

    /**
     * This runs once per frame. It advances the timer, runs the play state machine, then draws and
     * handles any open screen on top.
     */
    public final void update() {
        float deltaSeconds = 0.0F;
        float stateSeconds = 0.0F;
        long deltaMillis = 0L;
        int ticked = 0;
        // The timer ticks once per frame while the game runs. When frozen, the delta values stay 0
        // here, so the states below do not advance time.
        if (!frozen) {
            GameCanvas.timer.tick();
            stateSeconds = GameCanvas.timer.stateSeconds;
            deltaSeconds = GameCanvas.timer.deltaSeconds;
            deltaMillis = GameCanvas.timer.deltaMillis;
            ticked = 1;
        }
        if (playerBatting && currentScreen == 8) {
            // The marker is drawn twice at 10 px above the bowler position. The second copy starts
            // at half the screen width and uses transform 1.
            int markerY = match.bowler.animations.getPosition(match.bowler.animIndex).y - 10;
            GameCanvas.graphics.drawRegion(match.bowler.animations.sprites[0], 0, markerY, 0, 0, match.bowler.animations.sprites[0].width, match.bowler.animations.sprites[0].height, 0, 0);
            GameCanvas.graphics.drawRegion(match.bowler.animations.sprites[0], GameCanvas.screenWidth >> 1, markerY, 0, 0, match.bowler.animations.sprites[0].width, match.bowler.animations.sprites[0].height, 1, 0);
        }
        switch (state) {
            case 0:
                runPromptVisible = false;
                currentOverlayIndex = -1;
                currentCreditsEntry = -1;
                // Practice runs for code 10 taken from isRelease, or from currentInput once the
                // mode has changed.
                if (!modeChanged && isRelease == 10 || modeChanged && currentInput == 10) {
                    updatePractice(deltaSeconds, deltaMillis);
                } else {
                    if (playerBatting) {
                        drawField(0);
                    } else {
                        drawField(1);
                        drawDecisionLabel();
                    }
                    drawHud(deltaMillis);
                }
                // Without a mode change, the start prompt waits until the state has run for 0.5 s.
                if (!modeChanged && !(stateSeconds >= 0.5F)) {
                    break;
                }
                drawStartPrompt();
                break;
            case 1:
                runPromptVisible = false;
                if (!GameCanvas.paused) {
                    match.update(0, deltaSeconds, deltaMillis);
                    if (match.play.phase == 5) {
                        if (match.play.animations.getFrame(5) == 1) {
                            match.play.animations.active = false;
                        }
                    } else if (match.play.phase == 1 && match.play.animations.getFrame(1) == 1) {
                        match.play.animations.active = false;
                    }
                    // The run-up advances only under control mode 0 or auto play, and never while
                    // frozen.
                    if ((match.controlMode == 0 || match.autoPlay) && !frozen) {
                        match.runUp.update();
                    }
                }
                match.bowler.update();
                match.drawPlayers(0);
                drawHud(deltaMillis);
                if (match.runUp.complete) {
                    setState(2);
                }
                break;
            case 2:
                match.update(0, deltaSeconds, deltaMillis);
                match.bowler.update();
                match.drawPlayers(0);
                if (!GameCanvas.paused) {
                    if (!frozen) {
                        introAnimations.update(deltaMillis, 0);
                    }
                    introAnimations.draw(0);
                    introEffect.update();
                    if (introAnimations.isFinished(0)) {
                        setState(3);
                    }
                }
                drawHud(deltaMillis);
                break;
            case 3:
                match.update(0, deltaSeconds, deltaMillis);
                match.bowler.update();
                match.drawPlayers(0);
                if (!GameCanvas.paused) {
                    if (!frozen) {
                        introAnimations.update(deltaMillis, 1);
                    }
                    introAnimations.draw(1);
                    if (!frozen) {
                        if (introAnimations.isFinished(1)) {
                            introLoopCount++;
                            // better players need fewer loops before the intro moves on
                            int skill = GameCanvas.squads.teams[GameCanvas.teamIndex(1, state)].players[Match.battingOrder.slots[Match.battingOrder.current].playerIndex].skill;
                            // The count runs 1, 2, … and drops to 0 once it exceeds 4 - skill, so
                            // it stays within 0..4-skill. With skill 2 it cycles 1, 2, 0, 1, 2, 0.
                            // introConfig.loops is only matched when it lies in that range.
                            if (introLoopCount > 4 - skill) {
                                introLoopCount = 0;
                            }
                            introAnimations.restart(1, 0, introStart.x, introStart.y);
                        }
                        // By Java precedence, autoPlay alone passes the first part. Otherwise the
                        // animation must still be active and control mode must be 0. Clearing
                        // active below means the user-controlled path sets the deadline once, 0.5
                        // s after the matching loop.
                        if ((introAnimations.active && match.controlMode == 0 || match.autoPlay) && introLoopCount == introConfig.loops) {
                            stateEndTime = stateSeconds + 0.5F;
                            introAnimations.active = false;
                        }
                        if (stateSeconds >= stateEndTime) {
                            setState(4);
                        }
                    }
                    introEffect.update();
                }
                drawHud(deltaMillis);
                break;
            case 4:
                match.update(0, deltaSeconds, deltaMillis);
                match.bowler.update();
                match.drawPlayers(0);
                if (!GameCanvas.paused) {
                    introAnimations.update(deltaMillis, 2);
                    introAnimations.draw(2);
                    drawBowlerMarker();
                    if (!frozen) {
                        if (introAnimations.isFinished(2)) {
                            introAnimations.restart(2, 0, introStart.x, introStart.y);
                        }
                        // The same precedence rule as in state 3 applies. Here the trigger is the
                        // animation reaching introConfig.finalFrame instead of a loop count.
                        if ((introAnimations.active && match.controlMode == 0 || match.autoPlay) && introAnimations.getFrame(2) == introConfig.finalFrame) {
                            stateEndTime = stateSeconds + 0.5F;
                            introAnimations.active = false;
                        }
                        if (stateSeconds >= stateEndTime) {
                            setState(5);
                        }
                    }
                    introEffect.update();
                }
                drawHud(deltaMillis);
                break;
            case 5:
                match.update(0, deltaSeconds, deltaMillis);
                match.bowler.update();
                match.drawPlayers(0);
                if (!GameCanvas.paused) {
                    introAnimations.draw(2);
                    drawBowlerMarker();
                    // The play resumes only after every umpire signal has finished. It then moves
                    // on once settled.
                    if (match.umpire.signalsPending == 0) {
                        match.play.animations.active = true;
                        if (match.play.isSettled()) {
                            setState(6);
                        }
                    }
                }
                drawHud(deltaMillis);
                break;
            case 6:
                {
                    int nextState = -1;
                    if (playerBatting) {
                        if (match.reviewAvailable && match.getResult() != 7) {
                            if (match.reviewTouchEnabled && (Match.isTouched(reviewArea) || indicator.confirmed)) {
                                prepareReview();
                                indicator.configure(2, 2, 1, 1);
                                playerBatting = false;
                                resetReviewView();
                                match.hidePanel(3);
                                match.hidePanel(4);
                                match.beginReview();
                                match.reviewStarted = true;
                            }
                        } else if ((Match.autoReview || match.getResult() == 7) && indicator.confirmed || match.skipEnabled && match.skipKey.isPressed()) {
                            if (!match.play.ballLive) {
                                match.play.start(0);
                            } else if (match.play.isSettled()) {
                                // Time only builds up while the ball is settled. After 2000 ms it
                                // resets to 0, so the next wait starts fresh, and the move to
                                // state 11 is queued.
                                waitTimer += deltaMillis;
                                if (waitTimer >= 2000L) {
                                    waitTimer = 0L;
                                    nextState = 11;
                                }
                            }
                        }
                    }
                    if (!GameCanvas.paused && !frozen) {
                        indicator.update(deltaSeconds);
                    }
                    if (playerBatting) {
                        if (hintsEnabled && match.controlMode == 0 && match.umpire.signalsPending == 0 && match.play.ballHit) {
                            // slower balls must come closer to the boundary before the hint shows
                            float nearDistance = 2.0F;
                            // Under 5 the threshold is 0.5, under 8 it is 1.0, and otherwise it
                            // stays 2.0.
                            if (Match.ball.speed < 5.0F) {
                                nearDistance = 0.5F;
                            } else if (Match.ball.speed < 8.0F) {
                                nearDistance = 1.0F;
                            }
                            float remaining;
                            if ((remaining = match.boundary.radius - Match.ball.distance) <= nearDistance) {
                                showBoundaryHint = true;
                            }
                            float farDistance = 2.0F;
                            int total = 0;
                            for (int row = Tables.paceRatings[GameCanvas.difficulty].length - 1; row >= 0; row--) {
                                total += Tables.paceRatings[GameCanvas.difficulty][row];
                            }
                            int average;
                            // The average uses integer division. For {8, 9, 10}, 27 / 3 = 9 gives
                            // 3.0. For {7, 7, 8}, 22 / 3 = 7 gives 2.5. An empty rating row would
                            // divide by zero.
                            if ((average = total / Tables.paceRatings[GameCanvas.difficulty].length) >= 9) {
                                farDistance = 3.0F;
                            } else if (average >= 7) {
                                farDistance = 2.5F;
                            }
                            // This gives hysteresis. The hint appears within nearDistance inside
                            // the boundary. It clears only once the ball is farDistance beyond it,
                            // so the hint does not flicker at the edge.
                            if (remaining <= -farDistance) {
                                showBoundaryHint = false;
                            }
                        }
                        if (!GameCanvas.paused) {
                            match.update(0, deltaSeconds, deltaMillis);
                        }
                        if (!frozen) {
                            // Before the hit, the sprite is kept aligned with the bowler offset
                            // every frame.
                            if (!match.play.ballHit) {
                                Position ballPosition;
                                (ballPosition = introAnimations.getPosition(2)).alignTo(match.bowler.offset);
                                introAnimations.setPosition(2, ballPosition);
                            } else {
                                Rect frame = introAnimations.getFrameBounds(2, introAnimations.getFrame(2));
                                Position ballPosition;
                                // After the hit, the sprite moves 4 px left each frame until its
                                // right edge passes x = 0. It then stays just off-screen.
                                if ((ballPosition = introAnimations.getPosition(2)).x + frame.width >= 0) {
                                    ballPosition.x -= 4;
                                    introAnimations.setPosition(2, ballPosition);
                                }
                            }
                        }
                        drawField(0);
                        if (showBoundaryHint) {
                            GameCanvas.setFont(GameCanvas.font, Menu.hintFont, -16777216);
                            GameCanvas.font.drawString(GameCanvas.graphics, 0, (GameCanvas.screenHeight >> 1) - 15, GameCanvas.texts[97].getBytes(), 0, 32);
                        }
                    } else {
                        showBoundaryHint = false;
                        if (!GameCanvas.paused) {
                            updateFielding();
                            match.update(1, deltaSeconds, deltaMillis);
                        }
                        drawField(1);
                        if (match.play.ballLive) {
                            nextState = 7;
                        }
                    }
                    drawHud(deltaMillis);
                    if (match.play.ballLive) {
                        // The trail is started at the current point, the play is advanced, and the
                        // new point is appended. This order gives the trail both ends of this
                        // frame's step.
                        ballTrail.start(match.play.trailMode, match.play.x, match.play.y, match.play.z);
                        match.play.advance();
                        ballTrail.append(match.play.x, match.play.y, match.play.z);
                    }
                    if (match.play.ballHit) {
                        updateRunning();
                    }
                    // The state change waits until this frame's field, HUD, trail and running are
                    // drawn. setState then runs at most once per frame.
                    if (nextState != -1) {
                        setState(nextState);
                    }
                    // The prompt block runs only for the run prompt or a no-ball, bye or wide
                    // call. In every other case the frame ends here.
                    if (!runPromptVisible && !match.play.noBallCalled && !match.play.byeCalled && !match.play.wideCalled) {
                        break;
                    }
                    blinkTime += deltaMillis;
                    String prompt = "Press 5 to run";
                    int margin;
                    // The width of "W" serves as the default top margin and as the left margin for
                    // call texts.
                    int promptY = margin = GameCanvas.font.stringWidth("W".getBytes(), Menu.promptFont);
                    int promptWidth = GameCanvas.font.stringWidth(prompt.getBytes(), Menu.promptFont);
                    // Precedence: the subtraction happens before the shift. A 240 px screen with a
                    // 100 px prompt gives x = 70.
                    int promptX = GameCanvas.screenWidth - promptWidth >> 1;
                    if (match.play.battingTeam == GameCanvas.userTeam) {
                        promptY = scoreboardSprite.height;
                    }
                    if (!playerBatting) {
                        promptY = 5;
                    }
                    if (!runPromptVisible) {
                        if (match.play.noBallCalled) {
                            prompt = GameCanvas.texts[123];
                        } else if (match.play.wideCalled) {
                            prompt = GameCanvas.texts[114];
                        } else if (match.play.byeCalled) {
                            prompt = GameCanvas.texts[115];
                        }
                    }
                    // Only the run prompt is centred. Call texts are left-aligned at the margin
                    // and measured again.
                    if (!prompt.equalsIgnoreCase("Press 5 to run")) {
                        promptX = margin;
                        promptWidth = GameCanvas.font.stringWidth(prompt.getBytes(), Menu.promptFont);
                    }
                    // blink: shown for 300 ms of every 500 ms
                    if (blinkTime <= 300L) {
                        if (!playerBatting && !runPromptVisible) {
                            break;
                        }
                        GameCanvas.setFont(GameCanvas.font, Menu.promptFont, -1);
                        GameCanvas.graphics.fillRect(promptX - 2, promptY - 2, promptWidth + 4, GameCanvas.font.getHeight() + 4, -16777216, true);
                        GameCanvas.font.drawString(GameCanvas.graphics, promptX, promptY, prompt.getBytes(), 0, 8);
                        break;
                    }
                    // The reset check is reached only after 300 ms. blinkTime then counts on
                    // through the hidden span until it passes 500.
                    if (blinkTime >= 500L) {
                        blinkTime = 0L;
                    }
                    break;
                }
            case 7:
                runPromptVisible = false;
                if (!playerBatting) {
                    // The active flag guards set-up, so the camera follow and positioning happen
                    // once per decision.
                    if (!decisionAnimations.active) {
                        decisionAnimations.active = true;
                        Match.camera.follow(decisionPosition);
                        decisionAnimations.getPosition(decisionAnim).copyFrom(decisionPosition);
                        int frameWidth = decisionAnimations.getBounds(decisionAnim).width;
                        int frameHeight = decisionAnimations.getBounds(decisionAnim).height;
                        // The x places the frame's left edge half a frame right of centre. A 240
                        // px screen with a 60 px frame gives 150. The y centres the frame
                        // vertically.
                        decisionAnimations.moveTo(decisionAnim, (GameCanvas.screenWidth >> 1) + (frameWidth >> 1), GameCanvas.screenHeight - frameHeight >> 1);
                    }
                    match.update(1, deltaSeconds, deltaMillis);
                    drawBowlingView();
                    match.drawPlayers(1);
                    if (!frozen) {
                        drawHud(deltaMillis);
                    }
                    if (decisionAnimations.active) {
                        if (!frozen) {
                            decisionAnimations.update(deltaMillis, decisionAnim);
                        }
                        // decisionShown is set together with the move to state 11.
                        // drawDecisionLabel draws nothing until it is true.
                        if (decisionAnimations.isFinished(decisionAnim)) {
                            decisionAnimations.active = false;
                            decisionAnimations.visible = false;
                            setState(11);
                            decisionShown = true;
                        }
                        decisionAnimations.draw(decisionAnim);
                        if (!match.play.hasFlag(256)) {}
                    }
                }
                break;
            case 8:
                runPromptVisible = false;
                blinkTime += deltaMillis;
                if (playerBatting) {
                    match.bowler.update();
                    match.drawPlayers(0);
                } else {
                    drawBowlingView();
                    match.drawPlayers(1);
                }
                drawHud(deltaMillis);
                drawResult();
                drawDecisionLabel();
                // The result stays on screen for at least 1 s of this state. Flag 4096 is checked
                // first and wins over 1024 and 2048.
                if (resultReady && stateSeconds >= 1.0F) {
                    clearResult();
                    if (match.play.hasFlag(4096)) {
                        retryPending = false;
                        showScreen(2, true);
                        break;
                    }
                    if (match.play.hasFlag(1024) || match.play.hasFlag(2048)) {
                        // In game mode 2 the innings is finished in place and play returns to
                        // state 0. Other modes open screen 20 with auto advance off.
                        if (GameCanvas.gameMode != 2) {
                            autoAdvance = false;
                            showScreen(20, true);
                            break;
                        }
                        finishInnings();
                    }
                    setState(0);
                }
                break;
            case 10:
                GameCanvas.setFont(GameCanvas.font, 1, -1);
                updatePractice(deltaSeconds, deltaMillis);
                break;
            case 11:
                if (playerBatting) {
                    drawField(0);
                } else {
                    drawField(1);
                    drawDecisionLabel();
                }
                drawHud(deltaMillis);
                // Game mode 2 skips celebrations entirely.
                if (GameCanvas.gameMode == 2) {
                    if (!frozen) {
                        if (followUpAction == -1 && !match.play.isReplayPending()) {
                            setState(8);
                            break;
                        }
                        showScreen(21, true);
                    }
                    break;
                }
                // Only one celebration can be queued behind the current one. After the last, play
                // goes to state 8, or to screen 21 if a follow-up action or replay is pending.
                if (currentCelebration != -1) {
                    if (!frozen) {
                        celebrationAnimations.update(deltaMillis, currentCelebration);
                    }
                    celebrationAnimations.draw(currentCelebration);
                    celebrationAnimations.visible = true;
                    celebrationAnimations.active = true;
                    int finished = 0;
                    if (celebrationAnimations.isFinished(currentCelebration)) {
                        if (nextCelebration != -1) {
                            currentCelebration = nextCelebration;
                            nextCelebration = -1;
                            startCelebration(currentCelebration);
                        } else {
                            finished = 1;
                        }
                    }
                    if (!frozen && finished != 0) {
                        if (followUpAction == -1 && !match.play.isReplayPending()) {
                            setState(8);
                            break;
                        }
                        showScreen(21, true);
                    }
                }
                break;
            default:
                break;
        }
        // When frozen with a screen open, the timer ticks here instead. The overlay screens below
        // still animate while the match stays still. The ticked flag prevents a second tick in one
        // frame.
        if (ticked == 0 && frozen && currentScreen != -1) {
            GameCanvas.timer.tick();
            deltaSeconds = GameCanvas.timer.deltaSeconds;
            deltaMillis = GameCanvas.timer.deltaMillis;
        }
        if (currentScreen != -1) {
            if (currentScreen != 15 && currentScreen != 16) {
                if (currentScreen == 17) {
                    updateSummary(deltaSeconds, deltaMillis);
                    if (GameCanvas.gameMode == 2) {
                        GameCanvas.session.update();
                    }
                } else if (currentScreen == 18) {
                    GameCanvas.clearScreen();
                    GameCanvas.setFont(GameCanvas.font, Menu.titleFont, -1);
                    GameCanvas.font.drawString(GameCanvas.graphics, Menu.titleX, GameCanvas.headerSprite.height + (Menu.titleBar.height - GameCanvas.font.getHeight(Menu.titleFont) >> 1), GameCanvas.texts[77].getBytes(), 0, 8);
                    GameCanvas.drawSoftKeys(2, -1, GameCanvas.graphics);
                    handleExitPrompt();
                } else if (currentScreen == 19) {
                    drawSettingsScreen();
                } else if (currentScreen == 14) {
                    drawBowlingView();
                    drawScrollingMessage(deltaMillis);
                } else if (currentScreen == 10) {
                    // currentScreen is cleared before switching. The game screen then stops
                    // handling this screen on later frames.
                    Transition.active = true;
                    if (GameCanvas.timer.stateSeconds >= 0.5F) {
                        currentScreen = -1;
                        selectedItem = -1;
                        BaseScreen.switchTo(1, true);
                    }
                } else if (currentScreen == 2) {
                    drawHelpScreen();
                } else if (currentScreen == 3) {
                    drawAboutScreen();
                } else if (currentScreen == 4) {
                    drawCreditsScreen();
                } else {
                    if ((currentScreen == 12 || currentScreen == 13) && GameCanvas.showBackdrop) {
                        drawBowlingView();
                    }
                    // The banner sits above the menu header by the title bar height plus one title
                    // line and 2 px.
                    int bannerY = menu.getHeaderBounds().y - Menu.titleBar.height - GameCanvas.font.getHeight(Menu.titleFont) - 2;
                    if (currentScreen == 21) {
                        GameCanvas.graphics.drawRegion(Menu.titleBar, 0, bannerY, 0, 0, GameCanvas.headerSprite.width, GameCanvas.headerSprite.height, 0, 1);
                    }
                    menu.draw(currentScreen, deltaMillis, false);
                    if (currentScreen == 5) {
                        Rect header = menu.getHeaderBounds();
                        // The field-set sprite is centred horizontally. It sits vertically centred
                        // in a menu row below the header, one pixel lower.
                        drawFieldSetInfo(GameCanvas.screenWidth - match.fieldSetSprite.width >> 1, header.y + (menu.rowBounds.height - match.fieldSetSprite.height >> 1) + 1);
                    } else if (currentScreen == 21) {
                        updateUpload(deltaMillis);
                    }
                }
            } else {
                if (outcomePlaying) {
                    outcomeAnimations.update(deltaMillis, outcomeInAnim);
                    outcomeAnimations.update(deltaMillis, outcomeAltInAnim);
                }
                if (outcomeAnimations.isFinished(outcomeInAnim)) {
                    if (successOutcome) {
                        outcomeAnimations.update(deltaMillis, outcomeSuccessAnim);
                    } else {
                        outcomeAnimations.update(deltaMillis, outcomeFailAnim);
                    }
                }
                drawOutcome(deltaMillis);
            }
        } else if (state != 0) {
            // While paused, the right soft key becomes entry 6. Otherwise it is cleared.
            if (currentOverlayIndex == -1 && state != 10) {
                Rect softKeyArea = new Rect();
                byte[] arrow;
                (arrow = new byte[1])[0] = -78;
                softKeyArea.set(0, GameCanvas.screenHeight - GameCanvas.softKeyHeight() + 2, GameCanvas.font.stringWidth(arrow, 0) + GameCanvas.font.getHeight(), GameCanvas.softKeyHeight());
                GameCanvas.applyStyle(GameCanvas.font, GameCanvas.softKeyStyle);
                GameCanvas.setFont(GameCanvas.font, 0, -1);
                GameCanvas.font.drawString(GameCanvas.graphics, GameCanvas.font.getHeight() >> 1, GameCanvas.screenHeight - GameCanvas.font.getHeight(), arrow, 0, 8);
                if (GameCanvas.paused) {
                    currentCreditsEntry = 6;
                } else {
                    currentCreditsEntry = -1;
                }
            }
            if (currentScreen == 3 || currentScreen == 2 || currentScreen == 4) {
                currentOverlayIndex = -1;
                currentCreditsEntry = 6;
            }
            GameCanvas.drawSoftKeys(currentOverlayIndex, currentCreditsEntry, GameCanvas.graphics);
        }
        // Screen 20 moves on by itself after 2 s, but only with auto advance on. The changed flag
        // is true only when the next screen differs.
        if (currentScreen == 20 && autoAdvance) {
            if (GameCanvas.timer.stateSeconds >= 2.0F && menu.hasNext(currentScreen)) {
                int next;
                boolean changed;
                if ((next = menu.nextScreen(currentScreen)) != currentScreen) {
                    changed = true;
                } else {
                    changed = false;
                }
                showScreen(next, changed);
            }
        } else if (currentScreen == 15 && (outcomeAnimations.isFinished(outcomeInAnim) || outcomeAnimations.isFinished(outcomeAltInAnim)) && menu.hasNext(currentScreen)) {
            int next;
            boolean changed;
            if ((next = menu.nextScreen(currentScreen)) != currentScreen) {
                changed = true;
            } else {
                changed = false;
            }
            showScreen(next, changed);
        }
        // The dialog is drawn last so it covers everything else. With confirm disabled, only entry
        // 6 is offered and the method returns.
        if (currentScreen == 23) {
            dialog.draw();
            if (!confirmEnabled) {
                GameCanvas.drawSoftKeys(-1, 6, GameCanvas.graphics);
                return;
            }
            GameCanvas.drawSoftKeys(2, -1, GameCanvas.graphics);
        }
    }

    private void drawDecisionLabel() {
        // The label is shown only after the decision animation has played, and only while bowling.
        // It is hidden in practice, and in state 8 while replay data exists.
        if (decisionShown && (state != 8 || replayData == null) && state != 10 && !playerBatting && !match.play.hasFlag(2048) && !match.play.hasFlag(4096)) {
            // source regions in the label sheet: x, y, width, height
            int[] outRegion = {211, 66, 73, 12};
            int[] notOutRegion = {142, 56, 42, 12};
            int[] fourRegion = {79, 56, 63, 12};
            int[] sixRegion = {284, 66, 67, 12};
            // label positions on the field
            int[] outPosition = {313, 98};
            int[] notOutPosition = {328, 98};
            int[] fourPosition = {319, 98};
            int[] sixPosition = {316, 97};
            // The flags are checked in the order 256, 512, 4, 8, and only the first match is
            // drawn. Subtracting the camera offset turns field coordinates into screen
            // coordinates.
            if (match.play.hasFlag(256)) {
                GameCanvas.graphics.drawRegion(decisionLabels, outPosition[0] - Match.camera.x, outPosition[1] - Match.camera.y, outRegion[0], outRegion[1], outRegion[2], outRegion[3], 0, 1);
                return;
            }
            if (match.play.hasFlag(512)) {
                GameCanvas.graphics.drawRegion(decisionLabels, notOutPosition[0] - Match.camera.x, notOutPosition[1] - Match.camera.y, notOutRegion[0], notOutRegion[1], notOutRegion[2], notOutRegion[3], 0, 1);
                return;
            }
            if (match.play.hasFlag(4)) {
                GameCanvas.graphics.drawRegion(decisionLabels, fourPosition[0] - Match.camera.x, fourPosition[1] - Match.camera.y, fourRegion[0], fourRegion[1], fourRegion[2], fourRegion[3], 0, 1);
                return;
            }
            if (match.play.hasFlag(8)) {
                GameCanvas.graphics.drawRegion(decisionLabels, sixPosition[0] - Match.camera.x, sixPosition[1] - Match.camera.y, sixRegion[0], sixRegion[1], sixRegion[2], sixRegion[3], 0, 1);
            }
            return;
        }
    }

    /**
     * The message slides until it reaches the centred x and then blinks there. The internetGame
     * flag is set then and never cleared here, so the soft keys stay visible afterwards.
     */
    private void drawScrollingMessage(long elapsed) {
        if (!frozen) {
            blinkTimer += elapsed;
            scrollMessage();
        }
        GameCanvas.graphics.drawRegion(integrityRect, 0, 0, 0, 0, integrityRect.width, integrityRect.height, 0, 1);
        int margin = GameCanvas.font.getHeight() / 3;
        // Precedence: (screenWidth - scrollTextWidth) >> 1. For 240 and 100 the target x is 70.
        if (plateRect.x < GameCanvas.screenWidth - scrollTextWidth >> 1) {
            GameCanvas.graphics.fillRect(plateRect.x - margin, plateRect.y - (margin >> 1), plateRect.width + (margin << 1), plateRect.height + margin, -16777216, true);
            GameCanvas.setFont(GameCanvas.font, Menu.titleFont, -16777216);
            // The -16777216 copy is drawn one pixel down and right, then the -1 copy over it,
            // which gives a drop shadow.
            GameCanvas.font.drawString(GameCanvas.graphics, plateRect.x + 1, plateRect.y + 2, shotTextBuf.getBytes(), 0, 8);
            GameCanvas.setFont(GameCanvas.font, Menu.titleFont, -1);
            GameCanvas.font.drawString(GameCanvas.graphics, plateRect.x, plateRect.y + 1, shotTextBuf.getBytes(), 0, 8);
        } else {
            // message has reached the centre: blink it and show the soft keys
            internetGame = true;
            // Visible for 500 ms, hidden until 1000 ms, then the cycle restarts.
            if (blinkTimer <= 500L) {
                GameCanvas.graphics.fillRect(plateRect.x - margin, plateRect.y - (margin >> 1), plateRect.width + (margin << 1), plateRect.height + margin, -16777216, true);
                GameCanvas.setFont(GameCanvas.font, Menu.titleFont, -16777216);
                GameCanvas.font.drawString(GameCanvas.graphics, plateRect.x + 1, plateRect.y + 2, shotTextBuf.getBytes(), 0, 8);
                GameCanvas.setFont(GameCanvas.font, Menu.titleFont, -1);
                GameCanvas.font.drawString(GameCanvas.graphics, plateRect.x, plateRect.y + 1, shotTextBuf.getBytes(), 0, 8);
            } else if (blinkTimer >= 1000L) {
                blinkTimer = 0L;
            }
        }
        if (internetGame) {
            GameCanvas.drawSoftKeys(menu.screens[currentScreen].leftSoftKey, menu.screens[currentScreen].rightSoftKey, GameCanvas.graphics);
        }
    }

    /**
     * This draws the header label, the field-set picture at (x, y) and the caption bar directly
     * under the picture.
     */
    private void drawFieldSetInfo(int x, int y) {
        GameCanvas.setFont(GameCanvas.font, 0, -1);
        int lineHeight = GameCanvas.font.charHeight((byte) 0);
        byte[] prefix;
        (prefix = new byte[2])[0] = -77;
        prefix[1] = 32;
        byte[] suffix;
        (suffix = new byte[2])[0] = 32;
        suffix[1] = -76;
        byte[] title = GameCanvas.texts[menu.entries[menu.screens[currentScreen].entryIndex].textId].getBytes();
        byte[] label;
        // The label is prefix, title and suffix packed into one buffer. A 10-byte title gives 2 +
        // 10 + 2 = 14 bytes.
        GameCanvas.copyBytes(label = new byte[prefix.length + title.length + suffix.length], prefix, 0);
        int offset = 0 + prefix.length;
        GameCanvas.copyBytes(label, title, offset);
        GameCanvas.copyBytes(label, suffix, offset + title.length);
        // The bar is drawn as two halves. The left half uses the sprite's left end, and the right
        // half uses its last screenWidth/2 columns. This fits any screen up to twice the sprite
        // width.
        GameCanvas.graphics.drawRegion(Menu.headerBar, 0, menu.getHeaderBounds().y, 0, 0, GameCanvas.screenWidth >> 1, Menu.headerBar.height, 0, 1);
        GameCanvas.graphics.drawRegion(Menu.headerBar, GameCanvas.screenWidth >> 1, menu.getHeaderBounds().y, Menu.headerBar.width - (GameCanvas.screenWidth >> 1), 0, GameCanvas.screenWidth >> 1, Menu.headerBar.height, 0, 1);
        GameCanvas.font.drawString(GameCanvas.graphics, 0, menu.getHeaderBounds().y + (Menu.headerBar.height - lineHeight >> 1) + 1, label, 0, 32);
        match.drawFieldSet(x, y);
        // Caption texts for field sets start at index 190, one per Match.fieldSet value.
        String caption = new StringBuffer("CURRENT FIELD SET: ").append(GameCanvas.texts[190 + Match.fieldSet]).toString();
        GameCanvas.graphics.drawRegion(Menu.footerBar, 0, y + match.fieldSetSprite.height, 0, 0, GameCanvas.screenWidth >> 1, Menu.footerBar.height, 0, 1);
        GameCanvas.graphics.drawRegion(Menu.footerBar, GameCanvas.screenWidth >> 1, y + match.fieldSetSprite.height, Menu.footerBar.width - (GameCanvas.screenWidth >> 1), 0, GameCanvas.screenWidth >> 1, Menu.footerBar.height, 0, 1);
        GameCanvas.font.drawString(GameCanvas.graphics, 0, y + match.fieldSetSprite.height + (Menu.footerBar.height - lineHeight >> 1), caption.getBytes(), 0, 32);
    }
}
