package unnamed;

public final class GameScreen extends BaseScreen {
    public Display display;
    public boolean batting;
    public static boolean optionEnabled;
    public static boolean fastMode;
    public static float gameSpeed;
    public static boolean isAlternate;
    public int cursorY = 0;
    public byte oppScoreMod;
    public boolean oppScoreVis;
    public boolean jumbotronLit;
    public boolean animating;
    public short scoreDiff = -1;
    public short lastJumbotron = -1;
    public static Layouts wot;
    public static Controller errors;
    public Sprite2 batterSprite;
    public static Sprite2 messenger;
    public Background camera;
    public Point bottomSprite;
    public Point endPoint;
    public Point centerSprite;
    public byte[] buffer;
    public Point2 position;
    public AnimationSet detailLayer;
    public int overlayIndex;
    public AnimationSet hudLayer;
    public Point2 anchor;
    public int labelCount;
    public float gravity;
    public float power;
    public static int currentState;
    public static int currentScreen;
    public boolean altInput;
    public boolean clamped;

    private void updateSequence(long elapsedMs) {
        detailLayer.update(elapsedMs, overlayIndex);

        // The first animation hands over to the label, which stays until it has scrolled off the left edge
        if (detailLayer.isFinished(0) && overlayIndex == 0) {
            Point2 pos0 = detailLayer.getPosition(0);
            overlayIndex = 1;
            // The label is bottom-aligned: its y is the screen height minus its own bounds height.
            pos0.y = Display.screenHeight - detailLayer.getBounds(overlayIndex).height;
            detailLayer.setPosition(overlayIndex, 0, pos0.x, pos0.y);
        } else if (detailLayer.isFinished(1) && overlayIndex == 1) {
            Point2 posLabel = detailLayer.getPosition(1);
            Rect labelRect = detailLayer.getFrameRect(1, detailLayer.getFrameIndex(1));
            // The label is kept while its right edge is still right of x = 0.
            if (posLabel.x + labelRect.width > 0) {
                detailLayer.setPosition(overlayIndex, 0, posLabel.x, posLabel.y);
            } else {
                detailLayer.visible = false;
                detailLayer.running = false;
            }
        }

        detailLayer.draw(overlayIndex);
    }

    private void layoutLabel() {
        animating = false;
        // All three HUD frames restart at 0 so the label starts fresh.
        hudLayer.setFrame(0, 0);
        hudLayer.setFrame(1, 0);
        hudLayer.setFrame(2, 0);
        labelCount = 0;
        Rect frame = hudLayer.getFrameRect(0, 0);

        // Horizontal anchor depends on the layout mode; vertically centred on the panel
        if (errors.layoutMode == 0)
            anchor.set(2,
                    errors.panel.origin.y + (errors.panel.bounds.height >> 1) - frame.height - 2);
        else
            anchor.set(15,
                    errors.panel.origin.y + (errors.panel.bounds.height >> 1) - frame.height - 2);
        hudLayer.setPosition(0, 0, anchor.x, anchor.y);
    }

    /**
     * Rotates point about centerSprite by direction, then flattens it: x is halved and y is scaled
     * by -0.05, which also flips it. Each call halves power, so launchShot's two calls leave power
     * at a quarter.
     */
    private void placeOnArc(Point point, float direction) {
        float x = 0;
        float y = 0;
        float angel = Background.angleBetween(centerSprite, point);
        float hyp = Background.distance(centerSprite, point);

        x = hyp * MathUtil.cos(angel + direction);
        y = hyp * MathUtil.sin(angel + direction);

        point.x = x;
        point.y = y;
        point.x = 0.5f * point.x + centerSprite.x;
        point.y = -0.05f * point.y + centerSprite.y;

        power = power * 0.5f;

    }


    private void handleAction(int fromR) {
        switch (fromR) {
            case 0:
                errors.menu.close();
                errors.render(0);

                if (!altInput && currentState != 0) {
                    hudLayer.draw(2);
                    drawSpeedUnit();
                }

                // The ticker is drawn only with no current screen, on device type 21, and in
                // layout mode 0 when not suspended.
                if (currentScreen == -1 && currentState != 8
                        && Display.deviceType == 21 &&
                        !errors.activeTeam.hasFlag(4096) &&
                        errors.layoutMode == 0 &&
                        !errors.suspended &&
                        errors.showTicker) {
                    Object ticker = null;
                    final String tickerString = errors.tickerText;
                    ticker = tickerString.getBytes();
                    Display.setFont(Display.font, Display.fontStyle);
                    Display.setFontColor(Display.font, 0, 0xFF << 24);
                    Display.font.drawText(Display.screen, 0, 0, (byte[]) ticker, 0,
                            34);
                    break;
                }
                break;
            case 1:

                drawBackground();
                errors.render(1);
                drawTeamStatus();

                break;
        }
    }

    private void clampCamera() {
        int xShift = 0;
        int yShift = 0;

        // && binds tighter than ||, so freeCamera only overrides the clamped and dead-zone tests.
        // A zero touch coordinate always returns. The dead zone 280..405 by 175..275 matches the
        // shift bounds below.
        if (camera.touch.x == 0 || camera.touch.y == 0 ||
                (clamped && !GameFlags.freeCamera) ||
                Controller.intersects(camera.touch.x, camera.touch.y, 2, 2, 280, 175, 125, 100)
                        && !GameFlags.freeCamera)
            return;


        if (camera.touch.x < 280) {
            xShift = camera.touch.x - 280;
        }
        if (camera.touch.x > 405) {
            xShift = camera.touch.x - 405;
        }
        if (camera.touch.y < 175) {
            yShift = camera.touch.y - 175;
        }
        if (camera.touch.y > 275) {
            yShift = camera.touch.y - 275;
        }

        // 250,121 is the same base view that resetCamera restores. A touch at x 250 gives xShift
        // -30 and view.x 220.
        Controller.view.x = 250 + xShift;
        Controller.view.y = 121 + yShift;

        if (Controller.view.x < 0) {
            Controller.view.x = 0;
            clamped = true;
        }
        if (Controller.view.y < 0) {
            Controller.view.y = 0;
            clamped = true;
        }
        // The field is two mirrored halves, so it is 2 * batterSprite.width wide and as tall as
        // the strip plus batterSprite together. Any clamp sets clamped, which freezes the camera
        // until resetCamera.
        final int mapHeight = batterSprite.height + messenger.height;
        if (Controller.view.x + Display.screenWidth > 2 * batterSprite.width) {
            Controller.view.x = 2 * batterSprite.width - Display.screenWidth;
            clamped = true;
        }
        if (Controller.view.y + Display.screenHeight > mapHeight) {
            Controller.view.y = mapHeight - Display.screenHeight;
            clamped = true;
        }
    }

    private void drawBackground() {
        // The messenger strip is drawn above batterSprite, and each is drawn twice. The second
        // copy uses transform 1 and is offset by batterSprite.width to form the right half.
        Display.screen.drawRegion(messenger, -Controller.view.x,
                -Controller.view.y, 0, 0, messenger.width, messenger.height, 0,
                0);
        Display.screen.drawRegion(messenger, batterSprite.width - Controller.view.x,
                -Controller.view.y, 0, 0, messenger.width, messenger.height, 1,
                0);
        Display.screen.drawRegion(batterSprite, -Controller.view.x,
                -Controller.view.y
                        + messenger.height, 0, 0, batterSprite.width,
                batterSprite.height, 0, 0);
        Display.screen.drawRegion(batterSprite, batterSprite.width - Controller.view.x,
                -Controller.view.y
                        + messenger.height, 0, 0, batterSprite.width,
                batterSprite.height, 1, 0);
        drawOutline(Controller.view.x, Controller.view.y);


    }


    private void drawOutline(int offsetX, int offsetY) {
        Rect outlineRect = null;
        outlineRect = new Rect();
        outlineRect.set((int) (Controller.center.x
                        - offsetX),
                (int) (Controller.center.y - offsetY),
                1, 9);
        display.screen.drawRect(outlineRect,
                0xFF660000, true);
        // Mirror the marker onto the other half of the field
        outlineRect.x += ((int) (batterSprite.width - Controller.center.x)
                << 1) + offsetX
                - offsetX;
        Display.screen.drawRect(outlineRect,
                0xFF660000, true);
    }

    private void drawTeamStatus() {
        if (batting) return;

        // The radar is skipped while batting and while the view lies in this range.
        if (Controller.view.x >= 161 && Controller.view.x <= 301
                && Controller.view.y <= 247) return;

        final int radarWidth = 63;
        final int radarHeight = 46;
        final int radarOffsetX = 287;
        final int radarOffsetY = 246;
        Rect radarRect = new Rect();

        // Copies a 63x46 patch of field around (287, 246) into the top-left corner, then a
        // mirrored copy beside it, so the framed box is 126 wide.
        Display.screen.drawRegion(batterSprite, 0, 0,
                radarOffsetX, radarOffsetY - messenger.height, radarWidth, radarHeight,
                0, 0);
        Display.screen.drawRegion(batterSprite, radarWidth, 0,
                radarOffsetX, radarOffsetY - messenger.height, radarWidth, radarHeight,
                1, 0);
        radarRect.set(0, 0, radarWidth << 1,
                radarHeight);
        Display.screen.drawRect(radarRect, 0xFFFFFFFF,
                false);
        drawOutline(radarOffsetX,
                radarOffsetY);

        // Only players 0 and 1 are drawn, so players needs at least two entries. Each is centred
        // on its position in radar coordinates.
        for (int i = 0; i < 2; ++i) {
            int screenX =
                    (int) (errors.players[i].position.x
                            - errors.players[i].width /
                            2.0F - radarOffsetX);
            int screenY =
                    (int) (errors.players[i].position.y
                            - errors.players[i].height /
                            2.0F - (radarOffsetY - 2));

            errors.players[i].sprite.draw(errors.players[i].frame,
                    screenX,
                    screenY);

            errors.players[i].drawMarker();
        }
    }

    private void launchShot() {
        batting = false;
        bottomSprite.set(camera.getStart());
        endPoint.set(camera.getEnd());
        placeOnArc(bottomSprite, 90);
        placeOnArc(endPoint, 90);
        copyAndScale(bottomSprite, endPoint);
        // An aim of 10 gives 7.
        gravity = camera.aim * 0.7f;
        System.out.println(" sX " + bottomSprite.x + " sY " +
                bottomSprite.y + " dX " + endPoint.x
                + " dY " + endPoint.y
                + " theta "
                + gravity);
        // The faster speed for the local player applies only during camera.launch and is then
        // reset to 1.
        gameSpeed = 1;
        if (errors.activeTeam.owner ==
                Display.localPlayer) {
            if (isAlternate) gameSpeed = 1.09F;
            if (fastMode) gameSpeed = 1.5F;
        }
        camera.launch(bottomSprite, endPoint, gravity, 0.0F);
        gameSpeed = 1;
        if (errors.activeTeam.owner ==
                Display.localPlayer) {
            if (fastMode) {
                this.resetInput();
            }

            // batting was cleared at the start, so it is set again only when the local player owns
            // the active team.
            if (!batting)
                batting = true;
        }
        // No point is recorded for screens 27 to 29.
        if (currentScreen != 27 &&
                currentScreen != 28 &&
                currentScreen != 29)


            Scoreboard.addPoint(gravity, camera.strength);


        camera.inFlight = true;
        camera.active = true;
    }

    /**
     * Keeps the vector from source to destination but moves its start onto Controller.center. For
     * example, source (3,4) and destination (5,9) become center and center + (2,5).
     */
    private static void copyAndScale(Point source, Point destination) {
        destination.subtract(source);
        source.set(Controller.center);
        destination.add(Controller.center);
    }

    /**
     * Clearing clamped lets clampCamera move the view again.
     */
    private void resetCamera() {

        Controller.view.x = 250;
        Controller.view.y = 121;

        clamped = false;
    }

    private static void loadImageSprite(byte[] imageBytes, boolean useFilter,
                                        int subtitleRes) {

        // Config and options are read first, edited, then written back, so untouched fields keep
        // their values. Both writes happen before load.
        Display.imageLoader.config.read(Display.imageParams);
        Display.imageParams.layout = Layouts.standard;
        Display.imageParams.tint = -1;

        Display.imageParams.style = wot.imageStyle;
        Display.imageLoader.config.write(Display.imageParams);
        Display.imageLoader.readOptions(Display.loadOptions);
        Display.loadOptions.subtitle = subtitleRes;

        if (useFilter) {

            Display.loadOptions.effect = 0x06;
            Display.loadOptions.color = -1;
            Display.loadOptions.shadowColor = -65478;

        } else {
            Display.loadOptions.color = 0;
            Display.loadOptions.shadowColor = 0;
            Display.loadOptions.effect = 0;
        }
        Display.loadOptions.scaled = false;
        Display.loadOptions.cropped = false;
        Display.imageLoader.writeOptions(Display.loadOptions);

        Display.imageLoader.load(imageBytes, null);
    }
}
