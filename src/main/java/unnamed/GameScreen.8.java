package unnamed;

public final class GameScreen extends BaseScreen {
    public Engine engine;
    public boolean running;
    public static boolean sideSwapped;
    public boolean visible = false;
    public static boolean loaded;
    public int frameCount;
    public static boolean optionEnabled;
    public static boolean initialized;
    public static int tossMode;
    public boolean simulating = false;
    public int runLimit = 0;
    public int inningCount = 0;
    public int inningOffset = 0;
    public int extraInnings = 0;
    public boolean autoPlay = false;
    public int offsetX;
    public int offsetY;
    public int selectedResult;
    public boolean waiting = false;
    public byte mode;
    public boolean paused;
    public boolean muted;
    public boolean confirmed;
    public boolean tossWon;
    public boolean battingFirst;
    public boolean saved;
    public boolean returnToGame;
    public short selectedItem = -1;
    public short previousItem = -1;
    public static Menu menu;
    public static Match match;
    public static Play play;
    public static Clip music;
    public static boolean tossStarted = false;
    public Clip hitClip;
    public static Clip menuClip;
    public Clip cheerClip;
    public Clip outClip;
    public Clip endClip;
    public int[] scores;
    public int scoreIndex;
    public int startPhase;
    public int phaseStep;
    public Popup popup;
    public Sprite tossSprites;
    public int leftHand = 0;
    public int rightHand = 1;
    public int leftHandAlt = 2;
    public int rightHandAlt = 3;
    public int coin = 4;
    public int coinAlt = 5;
    public boolean tossAnimating = false;
    public Sprite summarySprite;
    public Sprite resultSprite;
    public Position origin;
    public static int gameState;
    public int previousGameState;
    public static int currentScreen;
    public int previousScreen;
    public boolean resumeAvailable;
    public static boolean overlayVisible;
    public boolean fieldSet;
    public int[] fixtureTeams;
    public int[] groupTeams;
    public Banner banner;
    public boolean summaryDone = false;
    public String teamLabel;
    public int scrollOffset;
    public int labelWidth;
    public Rect labelRect;

    /**
     * Switches to the given menu screen and builds its content; an out of range
     * screen closes the current one.
     */
    private void showScreen(int screen, boolean reset) {
        int skipEnter = 0;
        if (screen != -1 && screen >= 0 && screen < menu.screenCount) {
            if (screen == 0 && (gameState == 0 || gameState == 10)) {
                return;
            }
            if (screen != GameScreen.currentScreen) {
                previousScreen = GameScreen.currentScreen;
            }
            Highlight.index = -1;
            GameScreen.currentScreen = screen;
            Engine.resetFont(Engine.font);
            Engine.resetTextBox(Engine.textBox);
            menu.setStyle(1);
            menu.setAlign(0);
            Menu.configure((byte) 1, (byte) 0, (byte) 0);
            menu.setColors(-2241903, -1, -10944503, -1, -16777216);
            if (reset) {
                menu.pages[screen].reset();
            }
            showOverlay(true);
            menu.setVisibleRows(5, false);
            switch (screen) {
                case 0:
                    Engine.inGame = false;
                    this.engine.view.refresh();
                    showOverlay(true);
                    if (play.controlMode == 1) {
                        int[] items = {};
                        int[] actions = {};
                        int hidden = 0;
                        switch (gameState) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                break;
                            default:
                                if (items[1] != -1) {
                                    items[1] = -1;
                                    actions[1] = -1;
                                    hidden++;
                                }
                                if (items[2] != -1) {
                                    items[2] = -1;
                                    actions[2] = -1;
                                    hidden++;
                                }
                                if (!resumeAvailable && items[4] != -1) {
                                    items[4] = -1;
                                    actions[4] = -1;
                                    hidden++;
                                }
                                if (gameState == 7 && (play.inning.hasFlag(2048) || play.inning.hasFlag(4096)) && items[3] != -1) {
                                    items[3] = -1;
                                    actions[3] = -1;
                                    hidden++;
                                }
                                break;
                        }
                        if (Engine.gameMode == 2) {
                            if (items[3] != -1) {
                                items[3] = -1;
                                actions[3] = -1;
                                hidden++;
                            }
                            if (items[4] != -1) {
                                items[4] = -1;
                                actions[4] = -1;
                                hidden++;
                            }
                        }
                        if (play.inning.lastOut && (match.selectedPlayer == -1 || match.selectedPlayer == match.roster.captain) && items[2] != -1) {
                            items[2] = -1;
                            actions[2] = -1;
                            hidden++;
                        }
                        int length = items.length;
                        menu.clear();
                        menu.setVisibleRows(length - hidden, false);
                        menu.open(screen, items, actions, 66, -1, length, -1, -1, 1, -1);
                        menu.setItems(screen, items, length);
                        menu.bottom = menu.bounds().height;
                    } else {
                        int[] items = {};
                        int[] actions = {};
                        int hidden = 0;
                        if (!resumeAvailable && items[2] != -1) {
                            items[2] = -1;
                            actions[2] = -1;
                            hidden++;
                        }
                        if (gameState == 7 && (play.inning.hasFlag(2048) || play.inning.hasFlag(4096)) && items[1] != -1) {
                            items[1] = -1;
                            actions[1] = -1;
                            hidden++;
                        }
                        if (Engine.gameMode == 2) {
                            if (items[1] != -1) {
                                items[1] = -1;
                                actions[1] = -1;
                                hidden++;
                            }
                            if (items[2] != -1) {
                                items[2] = -1;
                                actions[2] = -1;
                                hidden++;
                            }
                        }
                        int length = items.length;
                        menu.setVisibleRows(length - hidden, false);
                        menu.open(screen, items, actions, 66, -1, length, -1, -1, 1, -1);
                        menu.setItems(screen, items, length);
                        menu.bottom = menu.bounds().height;
                    }
                    banner.hide();
                    break;
                case 1:
                    {
                        returnToGame = false;
                        Object buffer = null;
                        byte[][] lines = new byte[match.roster.size - 1][];
                        int limit = Engine.innings * 2 / 10;
                        int count = 0;
                        for (int remaining = match.roster.size - 1; remaining >= 0; remaining--) {
                            int index = match.roster.size - 1 - remaining;
                            if (match.roster.players[index].nameIndex != -1 && index != match.roster.current && match.roster.players[index].score / play.inning.scale < limit) {
                                String suffix;
                                if (Engine.rosters.teams[0].players[match.roster.players[index].nameIndex].hasTrait(16)) {
                                    suffix = "";
                                } else {
                                    suffix = "";
                                }
                                if (Engine.rosters.teams[0].players[match.roster.players[index].nameIndex].hasTrait(256)) {
                                    suffix = new StringBuffer(String.valueOf(suffix)).append("").toString();
                                } else if (Engine.rosters.teams[0].players[match.roster.players[index].nameIndex].hasTrait(128)) {
                                    suffix = new StringBuffer(String.valueOf(suffix)).append("").toString();
                                } else if (Engine.rosters.teams[0].players[match.roster.players[index].nameIndex].hasTrait(512)) {
                                    suffix = new StringBuffer(String.valueOf(suffix)).append("").toString();
                                } else if (Engine.rosters.teams[0].players[match.roster.players[index].nameIndex].hasTrait(1024)) {
                                    suffix = new StringBuffer(String.valueOf(suffix)).append("").toString();
                                }
                                byte[] bytes = suffix.getBytes();
                                lines[count] = new byte[Engine.rosters.teams[0].players[match.roster.players[index].nameIndex].name.length + bytes.length];
                                Engine.copyBytes(lines[count], Engine.rosters.teams[0].players[match.roster.players[index].nameIndex].name, 0);
                                int offset = 0 + Engine.rosters.teams[0].players[match.roster.players[index].nameIndex].name.length;
                                Engine.copyBytes(lines[count++], bytes, offset);
                            }
                        }
                        int lineCount = count;
                        menu.setVisibleRows(lineCount, false);
                        menu.open(screen, null, null, 73, -1, lineCount, 9, -1, 1, -1);
                        menu.setItems(screen, null, lineCount);
                        menu.setLines(lines);
                        break;
                    }
                case 2:
                    {
                        returnToGame = false;
                        Menu.configure((byte) 1, (byte) 0, (byte) 3);
                        int nextScreen = -1;
                        int backScreen = -1;
                        int nextLabel = -1;
                        int backLabel = -1;
                        if (returnToGame) {
                            nextScreen = 20;
                            nextLabel = 2;
                        } else if (previousScreen == 8) {
                            backScreen = 8;
                            backLabel = 6;
                        } else {
                            Banner.messages.removeAllElements();
                            nextScreen = 3;
                            nextLabel = 2;
                        }
                        scrollOffset = 0;
                        menu.open(screen, null, null, 68, -2, 0, nextScreen, backScreen, nextLabel, backLabel);
                        break;
                    }
                case 3:
                    {
                        returnToGame = false;
                        if (previousGameState == 8) {
                            returnToGame = false;
                        }
                        Menu.configure((byte) 1, (byte) 0, (byte) 3);
                        int nextScreen = -1;
                        int backScreen = -1;
                        int nextLabel = -1;
                        int backLabel = -1;
                        if (returnToGame) {
                            nextScreen = 20;
                            nextLabel = 2;
                        } else if (previousScreen == 8) {
                            backScreen = 8;
                            backLabel = 6;
                        } else if (previousScreen == 2) {
                            nextScreen = 4;
                            nextLabel = 2;
                        }
                        scrollOffset = 0;
                        menu.open(screen, null, null, 69, -2, 0, nextScreen, backScreen, nextLabel, backLabel);
                        break;
                    }
                case 4:
                    {
                        returnToGame = false;
                        Menu.configure((byte) 1, (byte) 0, (byte) 3);
                        if (previousGameState == 8) {
                            returnToGame = false;
                        }
                        int nextScreen = -1;
                        int backScreen = -1;
                        int nextLabel = -1;
                        int backLabel = -1;
                        if (returnToGame) {
                            nextScreen = 20;
                            nextLabel = 2;
                        } else if (previousScreen == 8) {
                            backScreen = 8;
                            backLabel = 6;
                        } else if (previousScreen == 3) {
                            if (play.inning.hasFlag(4096)) {
                                nextScreen = 12;
                            } else {
                                nextScreen = 9;
                            }
                            nextLabel = 2;
                        }
                        scrollOffset = 0;
                        menu.open(screen, null, null, 70, -2, 0, nextScreen, backScreen, nextLabel, backLabel);
                        break;
                    }
                case 5:
                    {
                        int[] items;
                        int length = (items = new int[]{190, 191, 192, 193, 194, 195}).length;
                        if (Engine.gameMode != 2 && Device.model != 4) {
                            items[0] = -1;
                            items[1] = -1;
                            items[2] = -1;
                        }
                        if (Engine.gameMode == 2) {
                            Rect bounds = menu.bounds();
                            Rect area = bounds;
                            bounds.y -= Engine.margin();
                            area.height += Engine.margin();
                            menu.setBounds(area);
                            menu.setItems(screen, items, length);
                            menu.bottom = menu.bounds().height;
                        }
                        menu.setAlign(1);
                        menu.open(screen, items, null, 71, -1, length, 0, 0, 1, 6);
                        int selected = menu.items[menu.pages[GameScreen.currentScreen].selected].id - 190;
                        play.preview.select(selected);
                        play.refresh();
                        break;
                    }
                case 6:
                    {
                        if (optionEnabled) {
                            Engine.switchItem = 48;
                        } else {
                            Engine.switchItem = 49;
                        }
                        int lastIndex = 3;
                        int[] items;
                        int length = (items = new int[]{Engine.resumeItem, Engine.helpItem, Engine.soundItem, Engine.switchItem}).length;
                        if (!Audio.supported) {
                            items[2] = -1;
                            lastIndex--;
                        }
                        if (play.inning.fieldingTeam == Engine.playerTeam) {
                            items[lastIndex] = -1;
                            length--;
                        }
                        int start = 0;
                        menu.setVisibleRows(length, false);
                        menu.open(screen, items, null, 56, -1, length, 6, 0, 1, 6);
                        menu.setItems(screen, items, length);
                        break;
                    }
                case 7:
                    {
                        int backScreen = 0;
                        if (previousScreen != -1) {
                            backScreen = previousScreen;
                        }
                        Object buffer = null;
                        byte[] bytes;
                        showMessage(bytes = Engine.strings[98].getBytes(), false, 162);
                        menu.clear();
                        int start = 0;
                        menu.setText(bytes, 5);
                        menu.open(screen, null, null, 72, -2, 0, 10, backScreen, 3, 4);
                        break;
                    }
                case 8:
                    {
                        returnToGame = false;
                        int[] items = {27, 28, 29, 197};
                        int[] actions = {2, 3, 4, 23};
                        int length = items.length;
                        menu.clear();
                        menu.setVisibleRows(length, false);
                        banner.show();
                        menu.open(screen, items, actions, 67, -1, length, -1, 0, 1, 6);
                        menu.setItems(screen, items, length);
                        menu.bottom = menu.bounds().height;
                        break;
                    }
                case 9:
                    menu.open(screen, null, null, -1, -1, 0, -1, -1, -1, -1);
                    showOverlay(false);
                    Engine.input.flush();
                    skipEnter = 1;
                    if (previousScreen == 0) {
                        previousScreen = -1;
                        GameScreen.currentScreen = -1;
                        break;
                    }
                    if (previousScreen == 17) {
                        previousScreen = -1;
                        GameScreen.currentScreen = -1;
                        resetRound();
                        if (play.inning.inning == 0 && play.inning.outs == 0 && play.inning.runs == 0) {
                            if (play.inning.battingTeam == Engine.playerTeam) {
                                startPhase = 0;
                            } else {
                                startPhase = 4;
                            }
                            phaseStep = 0;
                            setGameState(10);
                            startMatch(play.inning.battingTeam, play.inning.fieldingTeam);
                            break;
                        }
                        setGameState(1);
                        break;
                    }
                    if (previousScreen == 21) {
                        previousScreen = -1;
                        GameScreen.currentScreen = -1;
                        setGameState(8);
                        break;
                    }
                    if (previousScreen != 29 && previousScreen != 27 && previousScreen != 28) {
                        previousScreen = -1;
                        GameScreen.currentScreen = -1;
                        setGameState(0);
                        break;
                    }
                    previousScreen = -1;
                    GameScreen.currentScreen = -1;
                    setGameState(8);
                    break;
                case 10:
                    previousScreen = -1;
                    GameScreen.currentScreen = -1;
                    menu.open(screen, null, null, -1, -1, 0, -1, -1, -1, -1);
                    Engine.input.flush();
                    Engine.scoreHome = 0;
                    Engine.scoreAway = 0;
                    resetRound();
                    Engine.league.reset();
                    Audio.playing = true;
                    Audio.track = 2;
                    this.engine.view.refresh();
                    GameScreen.currentScreen = 10;
                    break;
                case 11:
                    {
                        Object buffer = null;
                        if (Engine.extraStrings == null) {
                            Engine.extraStrings = new String[Engine.countStrings(39939)];
                            Engine.loadStrings(39939, Engine.extraStrings);
                        }
                        byte[] bytes;
                        showMessage(bytes = Engine.extraStrings[1].getBytes(), true, 136);
                        menu.setVisibleRows(6, false);
                        menu.frame.y -= Engine.font.lineHeight(Menu.bodyFont) >> 1;
                        menu.frame.height += Engine.font.lineHeight(Menu.bodyFont) >> 1;
                        menu.open(screen, null, null, 57, -2, 0, -1, 0, -1, 6);
                        Engine.extraStrings = null;
                        break;
                    }
                case 12:
                    {
                        play.scoreBoard.reset();
                        play.pitchBar.reset();
                        play.hide(2);
                        play.hide(1);
                        play.hide(0);
                        play.hide(4);
                        int nextScreen = -1;
                        if (Engine.gameMode == 0) {
                            nextScreen = 10;
                        } else if (Engine.gameMode == 1) {
                            if (Engine.league.stage != 3 && Engine.league.stage != 4) {
                                if (Engine.league.stage <= 1 && !Engine.tournament) {
                                    nextScreen = 18;
                                } else {
                                    nextScreen = 15;
                                }
                                Engine.opponentTeam = Engine.league.nextOpponent();
                                if (nextScreen == 15 && Engine.league.running) {
                                    nextScreen = 19;
                                }
                            } else {
                                Engine.league.setStage(4);
                                nextScreen = 13;
                            }
                        }
                        Object buffer = null;
                        int start = 0;
                        int teamIndex;
                        if (match.starTeam == Engine.playerTeam) {
                            teamIndex = 0;
                        } else {
                            teamIndex = 1;
                        }
                        int first = 0;
                        int second = 0;
                        byte[] text;
                        Engine.clearBytes(text = new byte[5 + Engine.strings[152 + match.starTeam].length() + Engine.rosters.teams[teamIndex].players[match.starPlayer].name.length]);
                        Engine.copyBytes(text, Engine.rosters.teams[teamIndex].players[match.starPlayer].name, 0);
                        int offset = 0 + Engine.rosters.teams[teamIndex].players[match.starPlayer].name.length;
                        text[offset++] = 32;
                        text[offset++] = 40;
                        text[offset++] = 32;
                        Engine.copyBytes(text, Engine.strings[152 + match.starTeam].getBytes(), offset);
                        int end = offset + Engine.strings[152 + match.starTeam].length();
                        text[end++] = 32;
                        text[end] = 41;
                        menu.clear();
                        showMessage(text, false, 162);
                        menu.setText(text, Engine.font.lineHeight(Menu.bodyFont));
                        menu.open(screen, null, null, 74, -2, 0, nextScreen, -1, 2, -1);
                        if (Engine.opponentTeam != -1) {
                            Engine.rosters.load(1, Engine.opponentTeam);
                        }
                        if (Engine.tournament && Engine.league.stage == 2) {
                            showScreen(nextScreen, true);
                        }
                        break;
                    }
                case 13:
                    {
                        play.scoreBoard.reset();
                        play.pitchBar.reset();
                        play.hide(2);
                        play.hide(1);
                        play.hide(0);
                        play.hide(4);
                        if (reset) {
                            match.featuredTeam = Engine.opponentTeam;
                            match.featuredPlayer = Engine.randomInt(11);
                        }
                        Object buffer = null;
                        int start = 0;
                        int teamIndex;
                        if (match.featuredTeam == Engine.playerTeam) {
                            teamIndex = 0;
                        } else {
                            teamIndex = 1;
                        }
                        int first = 0;
                        int second = 0;
                        byte[] text;
                        Engine.clearBytes(text = new byte[5 + Engine.strings[152 + match.featuredTeam].length() + Engine.rosters.teams[teamIndex].players[match.featuredPlayer].name.length]);
                        Engine.copyBytes(text, Engine.rosters.teams[teamIndex].players[match.featuredPlayer].name, 0);
                        int offset = 0 + Engine.rosters.teams[teamIndex].players[match.featuredPlayer].name.length;
                        text[offset++] = 32;
                        text[offset++] = 40;
                        text[offset++] = 32;
                        Engine.copyBytes(text, Engine.strings[152 + match.featuredTeam].getBytes(), offset);
                        int end = offset + Engine.strings[152 + match.featuredTeam].length();
                        text[end++] = 32;
                        text[end] = 41;
                        menu.clear();
                        showMessage(text, false, 162);
                        menu.setText(text, Engine.font.lineHeight(Menu.bodyFont));
                        menu.open(screen, null, null, 78, -2, 0, 14, -1, 2, -1);
                        break;
                    }
                case 14:
                    {
                        summaryDone = false;
                        overlayVisible = false;
                        int frameWidth = summarySprite.frameAt(0).width;
                        summarySprite.setPosition(0, 0, Engine.screenWidth - frameWidth >> 1, -30, (byte) 1);
                        Play.camera.moveTo(origin);
                        Play.camera.y = 30;
                        int start = 0;
                        int team;
                        if (!Engine.tournament) {
                            if (!play.inning.hasStatus((short) 1) && !play.inning.hasStatus((short) 2)) {
                                team = Engine.opponentTeam;
                            } else {
                                team = Engine.playerTeam;
                            }
                        } else {
                            team = match.starTeam;
                        }
                        teamLabel = new StringBuffer(String.valueOf(Engine.strings[152 + team])).append("").toString();
                        int offset = 0;
                        Object buffer = null;
                        byte[] text;
                        Engine.clearBytes(text = new byte[new StringBuffer(String.valueOf(Engine.strings[152 + team])).append("").toString()
                                .length()]);
                        Engine.copyBytes(text, new StringBuffer(String.valueOf(Engine.strings[152 + team])).append("").toString().getBytes(),
                                0);
                        labelWidth = Engine.font.stringWidth(text, Menu.titleFont);
                        int lineHeight = Engine.font.lineHeight(Menu.titleFont);
                        labelRect = new Rect();
                        labelRect.x = 0 - (labelWidth << 1);
                        labelRect.height = 38;
                        labelRect.y = Engine.screenHeight - (labelRect.height + lineHeight >> 1) * 4;
                        labelRect.width = labelWidth;
                        Engine.textBox.layout.addStyle(Engine.textStyle);
                        Engine.textStyle.font = Menu.titleFont;
                        Engine.textStyle.color = -16777216;
                        Engine.textStyle.padding = 0;
                        Engine.textStyle.bounds.set(labelRect);
                        Engine.textBox.layout.commitStyle(Engine.textStyle);
                        Engine.textBox.beginFlow(Engine.textFlow);
                        Engine.textFlow.speed = 8;
                        Engine.textFlow.offsetX = 0;
                        Engine.textFlow.offsetY = 0;
                        Engine.textFlow.pause = 0;
                        Engine.textFlow.wrap = false;
                        Engine.textFlow.loop = false;
                        Engine.textBox.endFlow(Engine.textFlow);
                        Engine.textBox.setText(text, null);
                        menu.open(screen, null, null, 79, -2, 0, 10, -1, 2, -1);
                        summarySprite.visible = true;
                        summarySprite.animating = true;
                        break;
                    }
                case 15:
                    {
                        tossStarted = false;
                        Banner.messages.removeAllElements();
                        play.scoreBoard.reset();
                        play.pitchBar.reset();
                        if (tossMode != 1 && tossMode != 0) {
                            music.play(27650, null);
                        } else {
                            music.play(27649, null);
                        }
                        if (Engine.gameMode == 1 && Engine.tournament) {
                            showScreen(12, true);
                            break;
                        }
                        int[] items;
                        int length = (items = new int[]{42, 43}).length;
                        menu.clear();
                        menu.setVisibleRows(1, true);
                        menu.setAlign(1);
                        menu.open(screen, null, null, 62, -1, length, 16, -1, 1, -1);
                        menu.setItems(screen, null, length);
                        Engine.applyFont(Engine.font, menu.textArea, Menu.itemFont);
                        int coinWidth = play.inning.coinSprite.frame(0, 0).width;
                        int coinHeight = play.inning.coinSprite.frame(0, 0).height;
                        int coinX = Engine.screenWidth - coinWidth >> 1;
                        int coinY = play.pitchBar.frame.y - play.pitchBar.frame.height - coinHeight;
                        play.inning.coinSprite.moveFrame(0, coinX, coinY);
                        int handHeight = tossSprites.frame(leftHand, 0).height;
                        int leftX = coinX - tossSprites.frame(leftHand, 0).width - Engine.randomInt(10);
                        int leftY = coinY - (handHeight >> 1) - Engine.randomInt(10);
                        int rightX = coinX + coinWidth + Engine.randomBetween(-10, 10);
                        int rightY = leftY - Engine.randomBetween(-10, 10);
                        int centerX = Engine.screenWidth - tossSprites.frame(coin, 0).width >> 1;
                        int centerY = (Engine.screenHeight - tossSprites.frame(coin, 0).height - menu.bounds().height >> 1) - Engine.font.lineSpacing();
                        if (Engine.screenHeight > 300) {
                            centerY -= 15;
                        }
                        tossSprites.moveTo(leftHand, 0, leftX, leftY);
                        tossSprites.moveTo(rightHand, 0, rightX, rightY);
                        tossSprites.moveTo(leftHandAlt, 0, leftX, leftY);
                        tossSprites.moveTo(rightHandAlt, 0, rightX, rightY);
                        tossSprites.moveTo(coin, 0, centerX, centerY);
                        tossSprites.moveTo(coinAlt, 0, centerX, centerY);
                        tossSprites.visible = false;
                        tossSprites.animating = true;
                        tossAnimating = false;
                        break;
                    }
                case 16:
                    {
                        tossAnimating = false;
                        if (reset) {
                            Engine.battingTeam = -1;
                            Engine.fieldingTeam = -1;
                            tossWon = false;
                            switch (Engine.randomInt(79) % 8) {
                                case 0:
                                case 2:
                                case 4:
                                case 6:
                                    tossWon = true;
                                    if (Audio.enabled) {
                                        Audio.getInstance().playEffect();
                                    }
                                    break;
                                default:
                                    tossWon = false;
                                    break;
                            }
                        }
                        int[] items;
                        int length = (items = new int[]{44, 45}).length;
                        if (tossWon) {
                            menu.clear();
                            menu.setVisibleRows(1, true);
                            menu.setAlign(1);
                            menu.open(screen, null, null, 63, -1, length, 17, -1, 1, -1);
                            menu.setItems(screen, null, length);
                            Engine.applyFont(Engine.font, menu.textArea, Menu.itemFont);
                            break;
                        }
                        int start = 0;
                        if (reset) {
                            battingFirst = false;
                            switch (Engine.randomInt(79) % 8) {
                                case 0:
                                case 2:
                                case 4:
                                case 6:
                                    battingFirst = true;
                                    break;
                                default:
                                    battingFirst = false;
                                    break;
                            }
                        }
                        int choice;
                        if (battingFirst) {
                            choice = 132;
                            Engine.battingTeam = Engine.opponentTeam;
                            Engine.fieldingTeam = Engine.playerTeam;
                        } else {
                            choice = 133;
                            Engine.battingTeam = Engine.playerTeam;
                            Engine.fieldingTeam = Engine.opponentTeam;
                        }
                        play.inning.battingTeam = Engine.battingTeam;
                        play.inning.fieldingTeam = Engine.fieldingTeam;
                        Object buffer = null;
                        byte[] bytes = new StringBuffer(String.valueOf(Engine.strings[152 + Engine.opponentTeam])).append(" ").append(Engine.strings[choice])
                                .toString().getBytes();
                        menu.clear();
                        menu.setVisibleRows(1, true);
                        showMessage(bytes, false, 162);
                        Engine.applyFont(Engine.font, menu.textArea, Menu.bodyFont);
                        menu.open(screen, null, null, 64, -2, 0, 17, -1, 2, -1);
                        break;
                    }
                case 17:
                    {
                        int homeName = Engine.playerTeam + 152;
                        int awayName = Engine.opponentTeam + 152;
                        int start = 0;
                        Object buffer = null;
                        byte[] bytes = new StringBuffer(String.valueOf(Engine.strings[homeName])).append("").append(Engine.strings[awayName])
                                .toString().getBytes();
                        menu.setBackground(Engine.background);
                        Menu.configure((byte) 1, (byte) 0, (byte) 2);
                        showMessage(bytes, false, 162);
                        int nextScreen = 9;
                        if (Engine.gameMode == 1 && Engine.tournament) {
                            nextScreen = 12;
                        }
                        menu.open(screen, null, null, -1, -2, 0, nextScreen, -1, 2, -1);
                        menu.layoutItems();
                        Play.camera.moveTo(origin);
                        Play.camera.y = 118;
                        menu.moveBy(-Play.camera.x, -Play.camera.y);
                        menu.setStyle(2);
                        Engine.setLayout(Engine.textBox.layout, 2, -1, (byte) 2);
                        Engine.attachBackground(Engine.textBox.layout, Engine.background);
                        fieldSet = false;
                        play.resetField();
                        play.placeFielder(play.fielders[0], 7);
                        startMatch(Engine.battingTeam, Engine.fieldingTeam);
                        break;
                    }
                case 18:
                    {
                        Menu.configure((byte) 1, (byte) 0, (byte) 0);
                        int start = 0;
                        int teamCount;
                        int lineCount = (teamCount = Engine.league.teamCount) + 4;
                        Object buffer = null;
                        byte[][] lines = new byte[lineCount][];
                        char baseWidth;
                        char spacing = (char) ((baseWidth = (char) Engine.font.stringWidth("".getBytes(), Menu.itemFont)) - Engine.font.stringWidth("".getBytes(), Menu.itemFont));
                        Object buffer2 = null;
                        String header = new StringBuffer("").append(spacing).append("").append("").append(spacing)
                                .append("").toString();
                        String[] pointLabels = new String[teamCount];
                        for (int remaining = teamCount - 1; remaining >= 0; remaining--) {
                            int index = teamCount - 1 - remaining;
                            if (Engine.league.standings[index].team != -1) {
                                char width;
                                char padding = (char) ((width = (char) Engine.font.stringWidth("".getBytes(), Menu.itemFont))
                                        - Engine.font.stringWidth(new StringBuffer().append(Engine.league.standings[index].points).toString().getBytes(), Menu.itemFont));
                                pointLabels[index] = new StringBuffer("").append(padding).append("").append(Engine.league.standings[index].points)
                                        .append("").append(padding).append("").toString();
                            }
                        }
                        int line = 0;
                        Object buffer3 = null;
                        byte[] bytes = new StringBuffer(String.valueOf(Engine.strings[184])).append(header).toString().getBytes();
                        lines[0] = new byte[bytes.length];
                        line++;
                        Engine.copyBytes(lines[0], bytes, 0);
                        int group = 0;
                        for (int remaining = teamCount - 1; remaining >= 0; remaining--) {
                            int index = teamCount - 1 - remaining;
                            int newGroup = 0;
                            if (teamCount > 8) {
                                if (index == 5) {
                                    group = 1;
                                    newGroup = 1;
                                }
                            } else if (teamCount <= 8 && index == 4) {
                                group = 1;
                                newGroup = 1;
                            }
                            if (newGroup != 0) {
                                byte[] groupBytes = new StringBuffer(String.valueOf(Engine.strings[184 + group])).append(header).toString()
                                        .getBytes();
                                lines[line] = new byte[groupBytes.length];
                                Engine.copyBytes(lines[line++], groupBytes, 0);
                            }
                            if (Engine.league.standings[index].team != -1) {
                                byte[] rowBytes;
                                if (Engine.league.standings[index].team == Engine.playerTeam) {
                                    rowBytes = new StringBuffer(String.valueOf(Engine.strings[168 + Engine.league.standings[index].team])).append("")
                                            .append(pointLabels[index]).toString().getBytes();
                                } else {
                                    rowBytes = new StringBuffer(String.valueOf(Engine.strings[168 + Engine.league.standings[index].team])).append(pointLabels[index])
                                            .toString().getBytes();
                                }
                                lines[line] = new byte[rowBytes.length];
                                Engine.copyBytes(lines[line++], rowBytes, 0);
                            }
                        }
                        for (int index = teamCount - 1; index >= 0; index--) {
                            pointLabels[index] = null;
                        }
                        int nextScreen;
                        if (Engine.league.running) {
                            nextScreen = 19;
                        } else {
                            nextScreen = 15;
                        }
                        menu.setLineCount(lineCount);
                        if (teamCount > 8) {
                            menu.setVisibleRows(lineCount - 8, true);
                        } else if (teamCount <= 8) {
                            menu.setVisibleRows(lineCount - 4, true);
                        }
                        menu.frame.y = 70;
                        menu.open(screen, null, null, 77, -1, lineCount, nextScreen, -1, 2, -1);
                        menu.setItems(screen, null, lineCount);
                        menu.setLines(lines);
                        break;
                    }
                case 19:
                    {
                        if (Engine.league.running && Engine.league.stage != 4) {
                            Engine.league.setStage(Engine.league.stage + 1);
                            Engine.opponentTeam = Engine.league.nextOpponent();
                            Object buffer = null;
                            Fixture fixture = Engine.league.currentFixture();
                            if (!Engine.tournament && fixture.home != Engine.playerTeam && fixture.away != Engine.playerTeam) {
                                Engine.tournament = true;
                            }
                            Object buffer2 = null;
                            Fixture[] fixtures = Engine.league.fixtures();
                            int slot = 0;
                            if (Engine.league.stage == 1) {
                                Engine.league.draw(2);
                                groupTeams = new int[Engine.league.teamCount];
                                for (int index = 0; index < Engine.league.teamCount; index++) {
                                    groupTeams[slot++] = Engine.league.standings[index].team;
                                }
                            } else if (Engine.league.stage >= 2) {
                                for (int index = 0; index < Engine.league.fixtureCount; index++) {
                                    fixtureTeams[slot++] = fixtures[index].home;
                                    fixtureTeams[slot++] = fixtures[index].away;
                                }
                            }
                            if (Engine.tournament) {
                                Engine.battingTeam = fixture.home;
                                Engine.fieldingTeam = fixture.away;
                                Engine.playerTeam = Engine.battingTeam;
                                Engine.opponentTeam = Engine.fieldingTeam;
                                match.setTeams(Engine.battingTeam, Engine.fieldingTeam);
                                Engine.rosters.load(0, Engine.playerTeam);
                                Object buffer3 = null;
                                Standing[] ranking;
                                int leader;
                                if ((ranking = Engine.league.ranking())[0].points >= ranking[Engine.league.teamCount >> 1].points) {
                                    leader = ranking[0].team;
                                } else {
                                    leader = ranking[Engine.league.teamCount >> 1].team;
                                }
                                if (leader != -1) {
                                    match.starTeam = leader;
                                } else {
                                    match.starTeam = Engine.opponentTeam;
                                }
                                match.starPlayer = Engine.randomInt(11);
                            }
                        }
                        Engine.rosters.load(1, Engine.opponentTeam);
                        int start = 0;
                        int nextScreen = 15;
                        if (Engine.tournament && Engine.league.stage == 1) {
                            nextScreen = 19;
                        }
                        int title;
                        if ((title = Engine.league.stage) == 4) {
                            title = 3;
                        }
                        title += 32;
                        menu.open(screen, null, null, title, -1, 0, nextScreen, -1, 2, -1);
                        break;
                    }
                case 20:
                    {
                        play.scoreBoard.reset();
                        play.pitchBar.reset();
                        play.hide(2);
                        play.hide(1);
                        play.hide(0);
                        play.hide(4);
                        int nextLabel = 3;
                        int backLabel = 4;
                        int message = 99;
                        int nextScreen = 20;
                        int start = 0;
                        int backScreen;
                        if (!confirmed) {
                            if (play.inning.hasFlag(2048)) {
                                backScreen = 2;
                            } else if (play.controlMode == 1) {
                                backScreen = 1;
                            } else {
                                backScreen = 9;
                            }
                        } else {
                            message = 100;
                            nextLabel = -1;
                            backLabel = -1;
                            backScreen = -1;
                            if (play.inning.hasFlag(2048)) {
                                nextScreen = 2;
                            } else if (play.controlMode == 1) {
                                nextScreen = 1;
                            } else {
                                nextScreen = 9;
                            }
                        }
                        Object buffer = null;
                        byte[] bytes;
                        showMessage(bytes = Engine.strings[message].getBytes(), false, 162);
                        menu.clear();
                        int offset = 0;
                        menu.setText(bytes, 5);
                        menu.open(screen, null, null, 89, -2, 0, nextScreen, backScreen, nextLabel, backLabel);
                        break;
                    }
                case 21:
                    {
                        prepareResults();
                        byte[] title = (byte[]) null;
                        byte[] name = (byte[]) null;
                        Object buffer = null;
                        int start = 0;
                        int offset0 = 0;
                        int player = -1;
                        int extra = 0;
                        int result;
                        if ((result = play.inning.record) == -1) {
                            result = selectedResult;
                        }
                        if (result != -1) {
                            if (match.roster.results[result].hits == 0) {
                                resultSprite.visible = true;
                                resultSprite.animating = true;
                            }
                            player = match.roster.results[result].player;
                        }
                        int teamIndex;
                        if (play.inning.battingTeam == Engine.playerTeam) {
                            teamIndex = 0;
                        } else {
                            teamIndex = 1;
                        }
                        if (player != -1) {
                            Engine.clearBytes(title = new StringBuffer(String.valueOf(Engine.strings[match.roster.results[result].label])).append("").toString()
                                    .getBytes());
                            Engine.copyBytes(title, new StringBuffer(String.valueOf(Engine.strings[match.roster.results[result].label])).append("").toString()
                                    .getBytes(), 0);
                            int length;
                            Engine.clearBytes(name = new byte[length = Engine.rosters.teams[teamIndex].players[player].name.length]);
                            Engine.copyBytes(name, Engine.rosters.teams[teamIndex].players[player].name, 0);
                        }
                        char base;
                        char gap1 = (char) ((base = (char) Engine.font.stringWidth("".getBytes(), Menu.bodyFont)) - Engine.font.stringWidth("".getBytes(), Menu.bodyFont));
                        char gap2 = (char) (base - Engine.font.stringWidth("".getBytes(), Menu.bodyFont));
                        char gap3 = (char) (base - Engine.font.stringWidth("".getBytes(), Menu.bodyFont));
                        char gap4 = (char) (base - Engine.font.stringWidth("".getBytes(), Menu.bodyFont));
                        Object buffer2 = null;
                        byte[] header = new StringBuffer("").append(gap1).append("").append("")
                                .append(gap2).append("").append("").append(gap3).append("").append("")
                                .append(gap4).append("").append("").append('\n').toString().getBytes();
                        byte[] values = (byte[]) null;
                        if (result != -1) {
                            char pad1 = (char) (base
                                    - Engine.font.stringWidth(new StringBuffer().append(match.roster.results[result].hits).toString().getBytes(), Menu.itemFont));
                            char pad2 = (char) (base
                                    - Engine.font.stringWidth(new StringBuffer().append(match.roster.results[result].atBats).toString().getBytes(), Menu.itemFont));
                            char pad3 = (char) (base
                                    - Engine.font.stringWidth(new StringBuffer().append(match.roster.results[result].runs).toString().getBytes(), Menu.itemFont));
                            char pad4 = (char) (base
                                    - Engine.font.stringWidth(new StringBuffer().append(match.roster.results[result].errors).toString().getBytes(), Menu.itemFont));
                            values = new StringBuffer(String.valueOf(match.roster.results[result].hits)).append("").append(pad1).append("")
                                    .append(match.roster.results[result].atBats).append("").append(pad2).append("").append(match.roster.results[result].runs)
                                    .append("").append(pad3).append("").append(match.roster.results[result].errors).append("")
                                    .append(pad4).append("").toString().getBytes();
                        }
                        byte[] text;
                        Engine.clearBytes(text = new byte[title.length + header.length + values.length + 1]);
                        Engine.copyBytes(text, header, 0);
                        int offset = 0 + header.length;
                        Engine.copyBytes(text, title, offset);
                        Engine.copyBytes(text, values, offset + title.length);
                        menu.clear();
                        Engine.textStyle.spacing = 0;
                        menu.setText(text, 2);
                        showMessage(text, false, 8);
                        menu.open(screen, null, null, -2, -2, 0, 9, -1, 2, -1);
                        menu.setFooter(name, screen);
                        break;
                    }
                case 23:
                    {
                        if (previousGameState == 8) {
                            returnToGame = false;
                        }
                        int backScreen = 8;
                        int nextScreen = -1;
                        if (returnToGame) {
                            backScreen = -1;
                            nextScreen = 20;
                            banner.show();
                        }
                        menu.open(screen, null, null, 197, -2, 0, nextScreen, backScreen, -1, 6);
                        break;
                    }
                case 26:
                    {
                        int[] items = {138, 139, 140};
                        int[] actions = {27, 28, 29};
                        int length = items.length;
                        menu.clear();
                        menu.setVisibleRows(length, false);
                        menu.open(screen, items, actions, 92, -1, length, -1, 0, 1, 6);
                        menu.setItems(screen, items, length);
                        int[] limits = {};
                        int pick = Engine.randomBetween(0, 9);
                        extraInnings = 0;
                        this.inningOffset = 0;
                        if (play.inning.round > 5) {
                            inningCount = Engine.randomBetween(play.inning.round, 13);
                        } else {
                            inningCount = Engine.randomBetween(6, 13);
                        }
                        if (inningCount > 10) {
                            inningCount = 10;
                        }
                        runLimit = limits[pick];
                        if (Engine.gameMode == 1) {
                            runLimit += 2;
                            break;
                        }
                        if (Engine.gameMode == 0) {
                            runLimit += 2;
                        }
                        break;
                    }
                case 27:
                case 28:
                case 29:
                    {
                        // Simulates plays until the chosen skip mode ends
                        int start = 0;
                        simulating = true;
                        int[] outcomes = {1, 2, 4, 8, 32, 64, 128};
                        int looping = 1;
                        int bonusCount = 0;
                        int spare = 0;
                        int plainCount = 0;
                        int maxPlays = 0;
                        int total = 0;
                        int bonusLimit = Engine.innings + this.inningOffset >> 1;
                        if (screen == 28) {
                            maxPlays = Engine.randomBetween(1, 10);
                        }
                        while (looping != 0) {
                            play.inning.resetPitch();
                            play.inning.flags = 0;
                            play.inning.fouled = false;
                            play.inning.caught = false;
                            match.replay = false;
                            play.inning.simulated = true;
                            play.inning.skipAnimation = true;
                            play.animating = false;
                            play.inning.outcome = Engine.randomBetween(0, 300) % 18;
                            if (Engine.practice) {
                                if (play.inning.battingTeam == Engine.playerTeam) {
                                    if (!sideSwapped) {
                                        play.inning.outcome = 0;
                                    } else {
                                        play.inning.outcome = 6;
                                    }
                                } else if (play.inning.fieldingTeam == Engine.playerTeam) {
                                    if (sideSwapped) {
                                        play.inning.outcome = 0;
                                    } else {
                                        play.inning.outcome = 6;
                                    }
                                }
                            }
                            if (play.inning.outcome != 5 && play.inning.outcome != 16 && play.inning.outcome != 15) {
                                if (play.inning.outcome != 7 && play.inning.outcome != 9 && play.inning.outcome != 10 && play.inning.outcome != 14 && play.inning.outcome < 17) {
                                    if (play.inning.outcome != 8 && play.inning.outcome != 11) {
                                        if (play.inning.outcome == 12) {
                                            play.inning.outcome = 3;
                                        } else if (play.inning.outcome != 4 && play.inning.outcome != 13) {
                                            if (play.inning.outcome == 6) {
                                                play.inning.flags |= 0x200;
                                                play.inning.outcome = 6;
                                            }
                                        } else {
                                            play.inning.flags |= 0x100;
                                            play.inning.outcome = 4;
                                        }
                                    } else {
                                        play.inning.outcome = 2;
                                    }
                                } else {
                                    play.inning.outcome = 1;
                                }
                            } else {
                                play.inning.outcome = 0;
                            }
                            if (screen == 28 && total > maxPlays) {
                                play.inning.flags = 0;
                                play.inning.outcome = 0;
                            }
                            int withinLimit = 1;
                            if (screen != 28) {
                                int limit = (play.inning.inning + 1) * runLimit;
                                if (play.inning.runs > limit) {
                                    withinLimit = 0;
                                    play.inning.outcome = 0;
                                }
                            }
                            if (play.inning.outcome < 4) {
                                play.inning.flags = 0;
                                play.inning.flags |= outcomes[Engine.randomInt(outcomes.length - 1)];
                                if ((play.inning.flags & 0x40) == 64) {
                                    if (bonusCount < bonusLimit) {
                                        play.inning.specialHit = true;
                                    } else {
                                        play.inning.flags = 0;
                                        play.inning.flags |= 1;
                                    }
                                    bonusCount++;
                                } else if ((play.inning.flags & 0x80) == 128 && bonusCount < bonusLimit) {
                                    if (bonusCount < bonusLimit) {
                                        play.inning.specialCatch = true;
                                    } else {
                                        play.inning.flags = 0;
                                        play.inning.flags |= 1;
                                    }
                                    bonusCount++;
                                } else if ((play.inning.flags & 1) != 1 && ((play.inning.flags & 2) == 2 || (play.inning.flags & 8) == 8 || (play.inning.flags & 4) == 4
                                        || (play.inning.flags & 0x20) == 32 || (play.inning.flags & 0x10) == 16)) {
                                    if (screen != 28) {
                                        int pace;
                                        if (play.inning.inning * 6 + play.inning.outs < (pace = (Engine.innings + this.inningOffset) * 6 / (inningCount + extraInnings)) * play.inning.round || withinLimit != 0
                                                || play.inning.round >= inningCount + extraInnings) {
                                            play.inning.flags = 0;
                                            play.inning.flags |= 1;
                                        }
                                    } else {
                                        play.inning.flags = 0;
                                        play.inning.flags |= 1;
                                    }
                                }
                            }
                            if (screen == 28) {
                                if (!play.inning.hasFlag(64) && !play.inning.hasFlag(128)) {
                                    plainCount++;
                                }
                                if (plainCount >= maxPlays && (!play.inning.specialHit || !play.inning.specialCatch || !play.inning.lastOut)) {
                                    looping = 0;
                                    play.inning.flags = 0;
                                    play.inning.flags |= outcomes[Engine.randomBetween(1, 4)];
                                }
                                total += play.inning.outcome;
                                advanceRunners();
                                updateScore();
                            }
                            play.inning.update(0L);
                            if (screen == 29 || screen == 28) {
                                autoPlay = true;
                            }
                            match.recordPlay(play.inning.outcome, play.inning.targetX, play.inning.targetY, play.inning.targetZ);
                            play.inning.apply();
                            match.trackBall(play.inning.targetX, play.inning.targetY, play.inning.targetZ);
                            if (play.inning.hasFlag(1024) && (!play.inning.hasFlag(2048) || !play.inning.hasFlag(4096))) {
                                if (screen == 27) {
                                    looping = 0;
                                    if (play.controlMode == 1) {
                                        autoPlay = false;
                                    }
                                } else if (play.controlMode == 1) {
                                    switchSides();
                                }
                            }
                            if ((play.inning.flags & 0x800) != 2048 && (play.inning.flags & 0x1000) != 4096) {
                                continue;
                            }
                            finishGame();
                            looping = 0;
                        }
                        showScreen(9, true);
                        break;
                    }
                case 30:
                    {
                        Audio.playing = false;
                        int start = 0;
                        int backScreen = 10;
                        if (previousScreen != -1) {
                            backScreen = previousScreen;
                        }
                        Object buffer = null;
                        byte[] bytes;
                        showMessage(bytes = Engine.strings[104].getBytes(), false, 162);
                        menu.clear();
                        int offset = 0;
                        menu.setText(bytes, 5);
                        menu.setVisibleRows(2, true);
                        menu.open(screen, null, null, 10, -2, 0, 31, backScreen, 3, 4);
                        break;
                    }
                case 31:
                    GameScreen.currentScreen = -1;
                    previousScreen = -1;
                    Progress.reset();
                    Engine.history.reset();
                    showScreen(17, true);
                    break;
                case 32:
                    {
                        Audio.playing = false;
                        int start = 0;
                        int backScreen = 10;
                        if (previousScreen != -1) {
                            backScreen = previousScreen;
                        }
                        Object buffer = null;
                        byte[] bytes;
                        showMessage(bytes = Engine.strings[105].getBytes(), false, 162);
                        menu.clear();
                        int offset = 0;
                        menu.setText(bytes, 5);
                        menu.open(screen, null, null, 63, -2, 0, 31, backScreen, 3, 4);
                        break;
                    }
                case 33:
                    {
                        Audio.playing = false;
                        int start = 0;
                        int backScreen = -1;
                        if (previousScreen != -1) {
                            backScreen = previousScreen;
                        }
                        Object buffer = null;
                        byte[] bytes;
                        showMessage(bytes = Engine.strings[106].getBytes(), false, 162);
                        menu.clear();
                        int offset = 0;
                        menu.setText(bytes, 5);
                        menu.setVisibleRows(2, true);
                        menu.open(screen, null, null, 142, -2, 0, 10, backScreen, 2, -1);
                        break;
                    }
                default:
                    break;
            }
            if (skipEnter == 0) {
                enterScreen(screen);
            }
            return;
        }
        GameScreen.currentScreen = -1;
        previousScreen = -1;
    }
}
