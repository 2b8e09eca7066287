package unnamed;

public final class GameScreen extends BaseScreen {

    public Game display;
    public boolean active;
    public static boolean enabled;
    public static boolean isAlternate;
    public static int mode;
    public boolean loaded = false;
    public int cursorX = 0;
    public int cursorY = 0;
    public int scrollX = 0;
    public int scrollY = 0;
    public short currentShot = -1;
    public short focusItem = -1;
    public static Overlay overlay;
    public Rect ballMeter;
    public Rect ballMeterBg;
    public static Controller game;
    public SpriteSheet batterSprite;
    public SpriteSheet bowlerSprite;
    public int[] deliverySequence;
    public int gridWidth;
    public int highlightCell;
    public int phase;
    public int animFrame;
    public BowlerAnimation bowlerAnim;
    public byte[] messageBytes;
    public byte[] pendingBytes;
    public Rect messageBox;
    public long messageTimer;
    public Point2 position;
    public Animation batterMenu;
    public int currentBatter;
    public Point2 batterSlot;
    public Point2 bowlerSlot;
    public Animation hudLayer;
    public Point2 anchor;
    public int labelCount;
    public static int currentState;
    public int keyCountB;
    public static int currentScreen;
    public Lighting lighting;
    public float alpha;
    public boolean altInput;
    public boolean overActive;
    public boolean messageShown;
    public boolean messageAnimating;
    public int ballsBowled;
    public int ballsRemaining;
    public int messageX = 0;
    public int messageX2 = 0;

    /** Clear the message text and its box. */
    private void resetState() {
        if (messageBytes != null) {
            messageBytes = null;
        }
        messageBox.clear();
        messageShown = false;
        messageAnimating = false;
        messageTimer = 0L;
        pendingBytes = null;
    }

    /** Build the result or score text for the current session state,
     *  or null when there is nothing to show.
     */
    private static byte[] buildScoreText() {
        String suffix = "";
        String indent = "          ";
        if (game.session.hasFlag(1024)) {
            // Ordinal suffix; 11 to 13 always take the last one.
            if (game.session.ordinal < 11 || game.session.ordinal > 13) {
                switch (game.session.ordinal % 10) {
                    case 1:
                        suffix = Game.strings[134];
                        break;
                    case 2:
                        suffix = Game.strings[135];
                        break;
                    case 3:
                        suffix = Game.strings[136];
                        break;
                    default:
                        suffix = Game.strings[137];
                        break;
                }
            } else {
                suffix = Game.strings[137];
            }
        }
        String text;
        if (game.session.hasFlag(4096)) {
            int wicketsLeft = 10 - game.session.wickets;
            int runsShort = game.session.target - game.session.runs;
            String margin = "";
            text = new StringBuffer("\f").append('\u0001').append("=").append(Game.strings[120]).toString();
            String runsWord = " Runs";
            String wicketsWord = " Wickets";
            if (wicketsLeft == 1) {
                wicketsWord = " Wicket";
            }
            if (runsShort == 1) {
                runsWord = " Run";
            }
            if (game.session.hasResult((short) 4)) {
                if (game.firstBatting == 0) {
                    margin = new StringBuffer("by \f").append('\u0001').append("=").append(runsShort).append(runsWord).toString();
                } else if (game.firstBatting == 1) {
                    margin = new StringBuffer("by \f").append('\u0001').append("=").append(wicketsLeft).append(wicketsWord).toString();
                }
                text = new StringBuffer(String.valueOf(text)).append("\f").append('\u0001').append("=").append('\n')
                        .append(indent).append(Game.strings[168 + Game.teamOne]).append("\f").append('\0').append("=").append(" Won ")
                        .append(margin).toString();
            } else if (game.session.hasResult((short) 2)) {
                if (game.firstBatting == 1) {
                    margin = new StringBuffer("by \f").append('\u0001').append("=").append(runsShort).append(runsWord).toString();
                } else if (game.firstBatting == 0) {
                    margin = new StringBuffer("by \f").append('\u0001').append("=").append(wicketsLeft).append(wicketsWord).toString();
                }
                text = new StringBuffer(String.valueOf(text)).append("\f").append('\u0001').append("=").append('\n')
                        .append(indent).append(Game.strings[168 + Game.teamTwo]).append("\f").append('\0').append("=").append(" Won ")
                        .append(margin).toString();
            } else if (game.session.hasResult((short) 1)) {
                text = new StringBuffer("\f").append('\u0001').append("=").append(Game.strings[124]).toString();
            }
        } else if (game.session.hasFlag(2048)) {
            String wicketsText = new StringBuffer("/").append(game.session.wickets).toString();
            if (game.session.wickets == 10) {
                wicketsText = "";
            }
            String title = new StringBuffer("\f").append('\u0001').append("=").append(Game.strings[119]).toString();
            text = new StringBuffer(String.valueOf(title)).append("\f").append('\u0001').append("=").append('\n').append(indent)
                    .append(Game.strings[168 + game.session.battingTeam]).append("\f").append('\0').append("=").append(" ")
                    .append(game.session.runs).append(wicketsText).toString();
        } else {
            if (!game.session.hasFlag(1024)) {
                return null;
            }
            String wicketsText = new StringBuffer("/").append(game.session.wickets).toString();
            if (game.session.wickets == 10) {
                wicketsText = "";
            }
            String title = new StringBuffer("\f").append('\0').append("=").append(Game.strings[128]).append(" ")
                    .append(game.session.ordinal).append(suffix).append(" ").append(Game.strings[129]).toString();
            text = new StringBuffer(String.valueOf(title)).append("\f").append('\u0001').append("=").append('\n').append(indent)
                    .append(Game.strings[168 + game.session.battingTeam]).append("\f").append('\0').append("=").append(" ")
                    .append(Game.strings[130]).append(" ").append(game.session.runs).append(wicketsText).toString();
        }
        return text.getBytes();
    }

    /** Build the score text and start scrolling its box in. */
    private void showResult(boolean s) {
        resetState();

        game.statusText = "";
        messageShown = s;
        
        byte[] ball = null;
        int blen = 0;
        if ((ball = buildScoreText()) != null)
            blen -= 0 - (ball.length + 1);
        
        if (blen > 0) {
            // Both scroll positions start at the right edge.
            messageX = messageX2 = Game.screenWidth;

            messageBytes = new byte[blen];
            Game.clearText(messageBytes);

            if (ball != null) Game.copyText(messageBytes, ball, 0); // The score text.
            
            if ((game.session.hasFlag(1024)) 
            || (game.session.hasFlag(2048))
            || (game.session.hasFlag(4096)))
                currentShot = 2;
            else
                currentShot = 7;
            
            focusItem = -1;
            centerMessageBox();
        }
    }

    /** Center the message box vertically on the screen.
     */
    private void centerMessageBox() {
        
        if ((messageBytes == null) 
        || (messageBytes.length == 0)) return;
        
        Game.setTextBounds(Game.font, Game.screenBounds);
        Game.setTextStyle(Game.font, 0, -1);
        
        messageBox.x = 0;
        messageBox.width = Game.screenWidth;
        messageBox.height = display.messageBackground.height / 2;
        
        messageBox.y = (Game.screenHeight - messageBox.height) >> 1;
    }

    /** Draw the message box with its text. The text either blinks
     *  in place or scrolls in from the right with the team flag.
     */
    private void drawMessage() {
        
        if ((messageBytes == null) 
        || (messageBytes.length == 0)) return;

        Rect box = new Rect();
        game.dirty = true;
        Game.setTextBounds(Game.font, messageBox);
        Game.setTextStyle(Game.font, 0, -1);

        Game.graphics.drawRegion(display.messageBackground, (Game.screenWidth 
                - display.messageBackground.width) >> 1, messageBox.y 
                - ((display.messageBackground.height - messageBox.height) >> 1), 
                     0, 0, display.messageBackground.width, display.messageBackground.height, 0, 1);

        Game.setTextStyle(Game.font, 0, -1);

        // Text shows for the first half of each second.
        if (messageAnimating) {
            if (messageTimer <= 500L) {
                Game.font.drawText(Game.graphics, 0, 0, messageBytes, 0, 98);
            } else 
            if (messageTimer >= 1000L) {
                messageTimer = 0L;
            }
        } else {
            if (messageX > (Game.screenWidth >> 3)) 
                messageX -= (Game.screenWidth >> 3);
            else 
            if (messageX2 > (Game.screenWidth >> 3)) {
                messageX2 -= (Game.screenWidth >> 3);
            }

            Game.font.drawText(Game.graphics, messageX, 0, messageBytes, 0, 66);

            if (!game.session.hasResult((short) 1)) {

                // The flag image holds ten flags side by side.
                int w1 = Game.flagsImage.width / 10;
                int h1 = Game.flagsImage.height;
                int team = game.session.battingTeam;
                if (game.session.hasFlag(4096)) {
                    if (game.session.hasResult((short) 2)) {
                        team = Game.teamTwo;
                    } else {
                        team = Game.teamOne;
                    }
                }
                Game.graphics.drawRegion(Game.flagsImage, messageX, messageBox.y + (messageBox.height >> 1),
                        w1 * team, 0, w1, h1, 0, 0);
            }
        }
        // Draw a border above and below the box.
        box.set(messageBox.x, messageBox.y - 2, Game.screenWidth - messageX2, 2);
        Game.graphics.fillRect(box, -10944503, true);
        box.set(messageX2, messageBox.y + messageBox.height, Game.screenWidth - messageX2, 2);
        Game.graphics.fillRect(box, -10944503, true);
    }
    
    private void layoutBatters() {

        currentBatter = 0;
        int dw = batterMenu.getSequenceBounds(currentBatter).width;
        int dh = batterMenu.getSequenceBounds(currentBatter).height;
        batterSlot.set((Game.screenWidth >> 1) + ((dw - (Game.screenWidth >> 1)) >> 1), 
                (Game.screenHeight - dh) >> 1);

        bowlerSlot.set(batterSprite.width - (Game.screenWidth >> 1), 0);

        if (batterMenu.needsLayout()) {
            batterMenu.place(0, 0, (Game.screenWidth >> 1) + (dw >> 1), (Game.screenHeight - dh) >> 1);
            batterMenu.running = false;
        }
    }

    /** Select a batter and place its sprite right of the screen center.
     */
    private void selectBatter(int s) {

        currentBatter = s;
        int dw = batterMenu.getSequenceBounds(currentBatter).width;
        int dh = batterMenu.getSequenceBounds(currentBatter).height;

        batterMenu.place(currentBatter, 0, (Game.screenWidth >> 1) 
                + (dw >> 1), (Game.screenHeight - dh) >> 1);
        batterMenu.running = false;
    }

///////////////////////////////////////////////////
///////////////// Run-time Methods ////////////////
///////////////////////////////////////////////////

    /** Slide the ball meter in, then out again, and switch state
     *  when each slide ends.
     */
    private void tickPlayerInput() {

        if (!overActive) return;

        if (!altInput) {
            // Move by a quarter of the remaining distance, at least 10.
            int resistance = (ballMeter.x >> 2);
            if (resistance < 10) resistance = 10;
            if (ballMeter.x >= resistance) {
                ballMeter.x -= resistance;
            } else {
                ballMeter.set(Game.screenBounds);
                altInput = true;
                if (keyCountB != -1) {
                    setState(keyCountB);
                }
                currentState = 0;
            }
                
        } else {
            int resistance = (ballMeter.x + ballMeter.width) >> 2;
            if (resistance < 10) resistance = 10;

            if (ballMeter.x + ballMeter.width >= resistance) {
                ballMeter.x -= resistance;

            } else {
                currentState = keyCountB;
                resetInput2();
                Game.input.clear();
            }
        }
    }

    /** Reset the meter and remember the state to enter once it has
     *  slid in.
     */
    private void setPendingState(Rect paint, int nextState) {
        resetInput2();

        if (paint != null) ballMeterBg.set(paint);
        keyCountB = nextState;
    }
    
    /** Move the ball meter off the right edge and clear its flags.
     */
    private void resetInput2() {
        ballMeter.set(Game.screenWidth, 0, Game.screenWidth, Game.screenHeight);
        ballMeterBg.set(Game.screenBounds);

        overActive  = false;
        altInput = false;
        keyCountB = -1;
    }

    /** Draw the bowling grid and footer and advance the current phase.
     */
    private void updateFrame(float speed, long elapsed) {

        Rect ball = new Rect();
        int state = -1;

        // One frame of the bowler sheet; the grid is 3 by 3 frames.
        int fw = bowlerSprite.width / 10;
        int fh = bowlerSprite.height;
        int footerDrawn = 0;

        ball.set(fw * 3 + 5, 0, 0, fh * 3);
        ball.y = Game.screenHeight - Game.softKeyHeight() - ball.height;
        ball.width = Game.screenWidth - ball.x;

        animFrame = (int) (animFrame + elapsed);

//////////////////////////////////////////////////////
//////////////////// Title Text //////////////////////
//////////////////////////////////////////////////////

        Rect area = new Rect();
        area.set(0, 0, Game.screenWidth, Game.font.getHeight() + 3);
        
        game.scene.refresh();
        game.hud.select(0);
        byte[] name = null;

        if (phase <= 3) {
            name = (new StringBuffer().append(Game.strings[90])
                    .append(" ")
                    .append(Game.strings[65])
                    .toString()).getBytes();
    
        } else {
            name = (new StringBuffer().append(Game.strings[91])
                    .append(" ")
                    .append(Game.strings[65])
                    .toString()).getBytes();
        }

        Game.setTextStyle(Game.font, 1, -1);
        Game.graphics.fillRect(area, -16777216, true);

        Game.font.drawText(Game.graphics, 0, 
               ((area.height - Game.font.getHeight()) >> 1) + 1, name, 
               0, 32);

        switch (phase) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
                bowlerAnim.step();
                break;
            default:
                break;
        }

//////////////////////////////////////////////////////
/////////////////// Bowling Grid /////////////////////
//////////////////////////////////////////////////////

        area.set(0, 0, Game.screenWidth, fh * 3);
        area.y = Game.screenHeight - Game.softKeyHeight() - area.height;
        Game.graphics.fillRect(area, -10944503, true);

        area.width = fw * 3;
        int frameX = 0;
        int moveX = 0;
        int moveY = 0;

        // Top left corners of the nine grid cells.
        int[] dx = {area.x,         area.x + fw,          area.x + fw + fw,
                    area.x,         area.x + fw,          area.x + fw + fw,
                    area.x,         area.x + fw,          area.x + fw + fw};

        int[] dy = {area.y,         area.y,               area.y,
                    area.y + fh,    area.y + fh,          area.y + fh,
                    area.y + fh + fh,    area.y + fh + fh,     area.y + fh + fh};

        bowlerSprite.setMode(1);

        // Draw every cell.
        for (int i = 8; i >= 0; i--) {
            int cell = 8 - i;
            Game.graphics.drawRegion(bowlerSprite, dx[cell], dy[cell], frameX, 0, 
                     fw, fh, 0, 1);
            frameX += fw;
        }

        currentShot = -1;
        focusItem = 7;

        // Hide the cells that are not in use in this phase.
        switch (phase) {

            case 0:
                for (int i = 8; i >= 0; i--) {
                    int cell = 8 - i;
                    int used = 0;
                    if (isAlternate) {
                        switch (cell) {
                            case 4:
                                used = 1;
                                break;
                            default:
                                break;
                        }
                    } else {
                        switch (cell) {
                            case 3:
                            case 5:
                                used = 1;
                                break;
                            default:
                                break;
                        }
                    }
                    if (used == 0) {
                        dx[cell] = -1;
                        dy[cell] = -1;
                    }
                }
                break;

            case 1:
            case 2:
            case 3:
                for (int i = 8; i >= 0; i--) {
                    int cell = 8 - i;
                    int used = 0;
                    if (isAlternate) {
                        switch (cell) {
                            case 4:
                                used = 1;
                                break;
                            default:
                                break;
                        }
                    } else {
                        switch (cell) {
                            case 1:
                            case 3:
                            case 5:
                            case 7:
                                used = 1;
                                break;
                            default:
                                break;
                        }
                    }
                    if (used == 0) {
                        dx[cell] = -1;
                        dy[cell] = -1;
                    }
                }
                break;

            case 4:
                for (int i = 8; i >= 0; i--) {
                    int cell = 8 - i;
                    int used = 0;
                    switch (cell) {
                        case 1:
                        case 3:
                        case 4:
                        case 5:
                        case 7:
                            used = 1;
                            break;
                        default:
                            break;
                    }
                    if (used == 0) {
                        dx[cell] = -1;
                        dy[cell] = -1;
                    }
                }
                break;

            case 5:
            case 6:
                for (int i = 8; i >= 0; i--) {
                    int cell = 8 - i;
                    int used = 0;
                    switch (cell) {
                        case 4:
                            used = 1;
                            break;
                        default:
                            break;
                    }
                    if (used == 0) {
                        dx[cell] = -1;
                        dy[cell] = -1;
                    }
                }
                break;

            case 7:
                for (int i = 8; i >= 0; i--) {
                    dx[i] = -1;
                    dy[i] = -1;
                }
                break;

            default:
                break;
        }

        bowlerSprite.setMode(0);
        int drawX = 0;

        // Draw the cells still in use.
        for (int i = 8; i >= 0; i--) {
            int cell = 8 - i;
            if (dx[cell] != -1 
            &&  dy[cell] != -1) {
                Game.graphics.drawRegion(bowlerSprite, dx[cell], dy[cell], drawX, 0, 
                         fw, fh, 0, 1);
            }
            drawX += fw;
        }

///////////////////////////////////////////////////
//////////////// Highlighted Cell /////////////////
///////////////////////////////////////////////////

        switch (phase) {
            
            case 0:
            case 1:
            case 2:
            case 3:
                switch (deliverySequence[gridWidth]) {
                    case 0:
                        highlightCell = -1;
                        break;
                    case 1:
                    case 5:
                    case 8:
                    case 11:
                        highlightCell = 5;
                        break;
                    case 2:
                    case 4:
                    case 9:
                    case 10:
                        highlightCell = 3;
                        break;
                    case 3:
                    case 6:
                        highlightCell = 7;
                        break;
                    case 7:
                        highlightCell = 1;
                        break;
                    default:
                        break;
                }

                if (isAlternate 
                && (deliverySequence[gridWidth] != 0)) {
                    highlightCell = 4;
                }
            break;

            case 4:
                // The step also gives the direction the replay offset moves in.
                switch (deliverySequence[gridWidth]) {
                    case -1:
                        highlightCell = -1;
                        break;
                    case 1:
                        highlightCell = 1;
                        moveY = -5;
                        break;
                    case 2:
                        highlightCell = 3;
                        moveX = -5;
                        break;
                    case 5:
                        highlightCell = 5;
                        moveX = 5;
                        break;
                    case 6:
                        highlightCell = 7;
                        moveY = 5;
                        break;
                    case 8:
                        if (!game.replay.started) {
                            game.replay.started = true;
                            Rect bounds = game.replay.animation.getFrameBounds(1, 0);
                            game.replay.animation.place(1, 0,
                                    game.scene.strikerPos.x + game.replay.offset.x - (bounds.width >> 1),
                                    game.scene.strikerPos.y + game.replay.offset.y - (bounds.height >> 1));
                        }
                        highlightCell = 4;
                        break;
                    default:
                        break;
                }
            break;

            case 5:
                highlightCell = -1;
                if (animFrame >= 3000) {
                    hudLayer.running = false;
                    highlightCell = 4;
                    if (animFrame >= 5000) {
                        gridWidth = 0;
                        phase = 6;
                        hudLayer.place(2, 0, anchor.x, anchor.y);
                        state = 10;
                    }
                }
            break;

            case 6:
                highlightCell = -1;
                if (animFrame >= 3000) {
                    hudLayer.running = false;
                    highlightCell = 4;
                    if (animFrame >= 5000) {
                        highlightCell = -1;
                        gridWidth = 0;
                        phase = 7;
                        state = 10;
                    }
                }
            break;

            case 7:
                if (bowlerAnim.cameraB.progress.count < bowlerAnim.targetCount) {
                    state = 1;
                }
            break;

            default:
            break;
        }

        // Redraw the highlighted cell every quarter second.
        alpha += speed;
        if ((highlightCell < 9) 
        && (alpha >= 0.25F)) {

            alpha = 0.0F;

            if (highlightCell != -1
            && (dx[highlightCell] != -1) 
            && (dy[highlightCell] != -1)) {
                Game.graphics.drawRegion(bowlerSprite, dx[highlightCell], dy[highlightCell], drawX, 0, 
                         fw, fh, 0, 1);
            }
        }

//////////////////////////////////////////////////////
///////////////////// Animation /////////////////////
/////////////////////////////////////////////////////

        switch (phase) {
            
            case 0:

                game.delivery.animation.update(elapsed, deliverySequence[gridWidth]);
                game.delivery.animation.draw(deliverySequence[gridWidth]);

                if (game.delivery.animation.isFinished(deliverySequence[gridWidth])) {

                    Point2 v;
                    if ((deliverySequence[gridWidth] != 11) && (deliverySequence[gridWidth] != 10)) {
                        v = new Point2();
                        v.setOrigin(Controller.startPoint);
                        v.setTarget(game.scene.ballTarget);
                    } else {
                        v = game.delivery.nextTarget();
                    }

                    gridWidth++;
                    if (gridWidth >= deliverySequence.length) {

                        gridWidth = deliverySequence.length - 1;

                        // Move on to the next phase.
                        if (phase < 1) {
                            gridWidth = 0;
                            animFrame = 0;
                            alpha = 0.0F;
                            phase++;
                            state = 10;
                        }
                    }

                    game.delivery.launch(0, v, 2, deliverySequence[gridWidth], 0);
                }
                break;

            case 1:
            case 2:
            case 3:

                game.delivery.animation.update(elapsed, deliverySequence[gridWidth]);
                game.delivery.animation.draw(deliverySequence[gridWidth]);

                if (game.delivery.animation.isFinished(deliverySequence[gridWidth])) {

                    Point2 v;
                    if ((deliverySequence[gridWidth] != 11) && (deliverySequence[gridWidth] != 10)) {
                        v = new Point2();
                        v.setOrigin(Controller.startPoint);
                        v.setTarget(game.scene.ballTarget);
                    } else {
                        v = game.delivery.nextTarget();
                    }

                    gridWidth++;
                    if (gridWidth >= deliverySequence.length) {

                        gridWidth = deliverySequence.length - 1;

                        // Move on to the next phase after the last delivery.
                        if (phase < 3) {
                            gridWidth = 0;
                            animFrame = 0;
                            alpha = 0.0F;
                            phase++;
                            state = 10;
                        } else {
                            state = 1;
                        }
                    }

                    game.delivery.launch(0, v, 2, deliverySequence[gridWidth], 0);
                }

                game.replay.animation.update(elapsed, 1);
                game.replay.animation.draw(1);

                if (labelCount < lighting.loops) {
                    hudLayer.update(elapsed, 1);
                    if (hudLayer.isFinished(1)) {
                        labelCount++;
                        if (labelCount > 4) {
                            labelCount = 0;
                        }
                    }
                } else {
                    hudLayer.place(2, hudLayer.getFrame(2), anchor.x, anchor.y);

                    if (hudLayer.getFrame(2) < lighting.frames) {
                        hudLayer.update(elapsed, 2);
                    } else {
                        hudLayer.running = false;
                    }
                    hudLayer.draw(2);
                    drawSpeedUnit();
                }

                // Show the text for the current delivery beside the grid.
                if (deliverySequence[gridWidth] != 0) {
                    Game.softKeys.select(0);
                    footerDrawn = 1;
                    byte[] data = Game.strings[215 + deliverySequence[gridWidth]].getBytes();

                    Game.setTextBounds(Game.font, ball);
                    Game.setTextStyle(Game.font, Layouts.textColor, -1);
                    Game.font.drawText(Game.graphics, 0, 0, data, 0, 34);
                }
                break;
                
            case 4:

                if (highlightCell < 9) {

                    // Step the replay offset every 300 ms.
                    if (animFrame >= 300) {
                        game.replay.offset.x += moveX;
                        game.replay.offset.y += moveY;

                        animFrame = 0;
                        gridWidth++;
                    }
                        
                    if (!game.replay.started) {
                        Rect bounds = game.replay.animation.getFrameBounds(0, game.replay.animation.getFrame(0));
                        game.replay.animation.setPosition(0,
                                game.scene.keeperPos.x + game.replay.offset.x - (bounds.width >> 1),
                                game.scene.keeperPos.y + game.replay.offset.y - (bounds.height >> 1));
                        game.replay.animation.update(elapsed, 0);
                    } else {
                        game.replay.animation.update(elapsed, 1);
                    }

                    if (gridWidth >= deliverySequence.length) {
                        gridWidth = 0;
                        phase = 5;
                        hudLayer.place(1, 0, anchor.x, anchor.y);
                        state = 10;
                    }
                }
                game.replay.refresh();
            break;

            case 5:

                hudLayer.update(elapsed, 1);

                if (hudLayer.isFinished(1)) {
                    labelCount++;
                    if (labelCount > 4) {
                        labelCount = 0;
                    }

                    hudLayer.place(1, 0, anchor.x, anchor.y);
                }
            break;

            case 6:

                hudLayer.update(elapsed, 2);
                hudLayer.draw(2);

                drawSpeedUnit();

                // Restart the sequence once it has finished.
                if (hudLayer.isFinished(2)) {
                    hudLayer.place(2, 0, anchor.x, anchor.y);
                }
            break;

            case 7:

                bowlerAnim.cameraB.update(speed);
                bowlerAnim.cameraB.draw(Game.graphics);
            break;

            default:
            break;
        }

        if (footerDrawn == 0) Game.softKeys.draw(Game.graphics);

        if (state != -1) {
            setState(state);
        }
    }

//////////////////////////////////////////////////////
//////////////// Job Queued Methods /////////////////
////////////////////////////////////////////////////

    /** Count down the remaining balls while balls are left below the
     *  limit (11, or the overlay's limit on screen 4).
     */
    private void resetScreenSpeed() {

        int delta = 11;
        if (currentScreen == 4) {
            delta = overlay.settings.ballLimit;
        }

        if (((delta -= ballsBowled) > 0)
        && (ballsRemaining > 0)) {
            ballsRemaining--;
        }
    }
}
