/*
 * Runs the game's front-end menus: showScreen turns a screen id into a layout of the shared Assets
 * menu, its item ids, the text panel and the touch areas, and paint redraws that screen each
 * frame, with extra drawing for the team, versus and groups screens. Input reaches onMenuKey,
 * which moves the selection, cycles match options, or hands off to activateItem and
 * handleBackAction; those two run side effects and then move to the next screen id stored in the
 * menu's slot and row tables. The static currentScreen indexes menu.rows and menu.slots, so
 * showScreen must configure a screen before its keys or painting are handled. enterScreen loads
 * the sprite sheets and arrow images that leaveScreen releases, and choices such as teams, overs
 * and modes are written into static fields of CricketGame, GameScreen and Renderer.
 */
package unnamed;

import Default.CricketMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Uses the inherited config, touch-area helpers and switchTo; the protected methods paint,
 * onMenuKey, setMenuPointer, enterScreen and leaveScreen have no callers in this class, so they
 * are driven from outside it.
 */
public class CricketScreen extends BaseScreen {

    /**
     * Game object from getGame, cast to CricketGame; used for sound through keys, string resource
     * loading, computeLayout and the ready flag, which item 40 on screen 6 sets and which makes
     * screens 7 and 9 jump straight to screen 14.
     */
    CricketGame state;

    /**
     * Id of the screen on show, -1 after reset; static, and the index for every selection read and
     * write in menu.rows and menu.slots.
     */
    public static int currentScreen;
    /**
     * Set by showScreen to the screen that was current before the switch.
     */
    int previousScreen;
    /**
     * Mode value derived from the highlighted item by updateModeFromMenu on screens 5 and 13;
     * other screens leave it unchanged.
     */
    int modeIndex;

    /**
     * Menu engine shared by all screens; per-screen selection lives in menu.rows[screenId] and
     * item ids in menu.slots.
     */
    Assets menu;
    /**
     * Sprite holders created empty here, loaded from resources in enterScreen and destroyed in
     * leaveScreen, so they hold image data between those two calls; drawVersusScreen draws with
     * all five.
     */
    Bitmap tileSprites;
    Bitmap rowSprites;
    /**
     * Treated as a strip of ten equal frames: drawVersusScreen uses width / 10 as the frame stride
     * and picks frame label - 152.
     */
    Bitmap numberSprites;

    Bitmap headerSprites;
    Bitmap cursorSprites;


    /**
     * Copies of the versus screen's selection state, rewritten by drawVersusScreen on every frame
     * it paints.
     */
    int prevSelected = -1;
    int lastRow = -1;
    int selectedItem = -1;
    int itemCount = -1;



    /**
     * After drawVersusScreen runs it refers to the same array as menuLabels.
     */
    int[] previousLabels;
    /**
     * Item ids of the current screen's slots, taken by refreshMenuLabels; drawVersusScreen indexes
     * it directly, so it must be filled before screen 9 or 12 paints, which showScreen does for
     * both.
     */
    int[] menuLabels;

    /**
     * Set when sound is switched on from the settings list; the next showing of screen 5 or 13
     * plays sound 3 once and clears it, and going back from screen 5 clears it without playing.
     */
    boolean pendingSound;

    /**
     * Label id of the more-games entry and of screen 16's header, picked once in the constructor
     * from CricketMidlet.moreGamesLabel: 234 or 235 for the two recognised texts, 233 for any
     * other; activateItem clears selectedIndex when this id is chosen.
     */
    public static int moreGamesId;

    /**
     * Fetched by resource id in enterScreen; the team screens draw the arrows and size their tap
     * areas from them, and screen 13 draws the two player images.
     */
    public Image leftArrowImage;
    public Image rightArrowImage;
    public Image leftPlayerImage;
    public Image rightPlayerImage;

    /**
     * Last four key codes received on screen 3, oldest first, compared against the code in
     * checkSecretCode.
     */
    int[] codeHistory=new int[4];
    /**
     * Fourteen rows of five ratings, indexed by team index (itemId - 152) in drawVersusScreen; the
     * loop length comes from row 0, so every row must keep five values. Each value becomes a bar
     * of value * (flagWidth / 10) pixels, so 10 fills the bar: with flagWidth 40, rating 9 draws
     * 36 of the 38 inner pixels.
     */
    public static int[][] statRatings = {
        {9, 8, 9, 8, 9},
        {7, 6, 5, 7, 7},
        {6, 6, 7, 5, 8},
        {8, 8, 7, 8, 8},
        {4, 5, 4, 5, 5},
        {6, 5, 4, 6, 6},
        {3, 2, 2, 3, 5},
        {8, 7, 7, 9, 7},
        {7, 8, 9, 7, 9},
        {7, 7, 8, 8, 8},
        {5, 5, 6, 6, 7},
        {5, 6, 5, 6, 6},
        {4, 5, 5, 4, 7},
        {3, 3, 4, 3, 7}
    };

    /**
     * Blink state for the versus screen: showScreen clears all three, and drawVersusScreen
     * advances the timer and decides which team name blinks.
     */
    boolean highlightLeft = false;
    boolean highlightRight = false;
    int blinkTimer = 0;

    /**
     * Configures the base screen, fetches the game, creates the menu and empty sprite holders and
     * picks moreGamesId; nothing is read from resources until enterScreen.
     */
    public CricketScreen() {
        config.interval = 30L;
        config.repeat = true;
        state = (CricketGame) getGame();

        menu = new Assets();
        
        // Reset to 0 because enterScreen writes subPhase into the selected row of the screen it
        // opens, so a fresh screen starts on its first item.
        CricketGame.subPhase = 0;
        tileSprites = new Bitmap();
        headerSprites = new Bitmap();
        cursorSprites = new Bitmap();
        rowSprites = new Bitmap();
        
        numberSprites = new Bitmap();
        
        menuLabels = null;
        previousLabels = null;
        
        modeIndex = 0;
        pendingSound = false;

        // The label is matched only against exact upper-case and title-case spellings; any other
        // text, including a lower-case one, falls through to 233.
        if (CricketMidlet.moreGamesLabel.equals("MORE NORTHWIND GAMES") || CricketMidlet.moreGamesLabel.equals("More Northwind Games")) {
            moreGamesId = 234;
        } else if (CricketMidlet.moreGamesLabel.equals("MORE GAMES") || CricketMidlet.moreGamesLabel.equals("More Games")) {
            moreGamesId = 235;
        } else {
            moreGamesId = 233;
        } 
        config.softkeyMask = 20;
    }

    public void destroy() {
        menu.destroy();
    }

      /**
       * Replaces menuLabels with a fresh snapshot from collectSlotValues; the team screens call it
       * right after setItems so the carousel and the selected button frame read the ids just
       * installed.
       */
      public void refreshMenuLabels() {
        if (menuLabels != null)
            menuLabels = null;
        menuLabels = menu.collectSlotValues();
    }

    /**
     * Formats the shared panel for a page of text: small font in the menu's page text colour with
     * its border colour as outline, the given background style, no scroll bar and no wrapping,
     * then loads the bytes. With useBorder the panel gets padding 6 and border colour -1;
     * otherwise padding and border are 0.
     */
    void loadPage(byte[] data, boolean useBorder, int backgroundStyle) {

        // Read, modify, write back: the current style is fetched into the shared
        // CricketGame.textStyle, a few fields are changed and setStyle applies it, so fields not
        // touched here keep their earlier values; the panel style below is handled the same way.
        CricketGame.panel.font.getStyle(CricketGame.textStyle);
        CricketGame.textStyle.fontStyle = Assets.smallFont;
        CricketGame.textStyle.color = menu.pageTextColor;
        CricketGame.textStyle.outline = menu.borderColor;
        CricketGame.panel.font.setStyle(CricketGame.textStyle);
        CricketGame.panel.getStyle(CricketGame.panelStyle);
        CricketGame.panelStyle.background = backgroundStyle;
        if (useBorder) {
            CricketGame.panelStyle.padding = 6;
            CricketGame.panelStyle.borderColor = -1;
            CricketGame.panelStyle.fillColor = 0;
        } else {
            CricketGame.panelStyle.borderColor = 0;
            CricketGame.panelStyle.fillColor = 0;
            CricketGame.panelStyle.padding = 0;
        }
        CricketGame.panelStyle.showScrollbar = false;
        CricketGame.panelStyle.wrap = false;
        CricketGame.panel.setStyle(CricketGame.panelStyle);
        // Callers on screens 2, 3 and 7 call setText again with the same bytes after this returns.
        CricketGame.panel.setText(data, null);

    }

    /**
     * Switches to screenId: records the previous and current ids, restores shared menu defaults,
     * optionally resets the screen's selection, then a per-screen case builds the items, text and
     * touch areas. Cases 6, 7 and 9 can call showScreen again for another screen, so after the
     * switch currentScreen may differ from screenId.
     */
    public void showScreen(int screenId, boolean resetMenu) {
        // -1, as left by reset, is treated as the main menu with a forced reset; previousScreen is
        // then overwritten below with currentScreen, which is 0 by then.
        if (screenId == -1) {
            previousScreen = 0;
            screenId = 0;
            currentScreen = 0;
            resetMenu = true;
        }
        previousScreen = currentScreen;
        currentScreen = screenId;

        CricketGame.setupFont(CricketGame.font);
        CricketGame.setupPanel(CricketGame.panel);

        // Defaults every screen starts from; cases 0, 8, 9, 10 and 12 then override visible rows,
        // page size or layout mode.
        menu.setPageSize(8);
        menu.setLayoutMode(0);
        menu.setFonts((byte) 1, (byte) 0, (byte) 0);
        menu.setColors(-2241903, -1, -10944503, -1, -16777216);
        menu.setHoldActive(false);
        // With false the screen keeps its last selection, which is how handleBackAction returns to
        // a list on the item it left.
        if (resetMenu) {
            menu.rows[screenId].reset();
        }

        // Local count that shadows the itemCount field; it only sizes the visible rows of screens
        // that are not text pages.
        int itemCount = 8;

        // Screens 2, 3 and 7 show a text page, so their menu area is the fixed viewRect instead of
        // a row count.
        if (screenId == 2 || screenId == 3 || screenId == 7) {
            menu.setHeaderBounds(CricketGame.viewRect);
        } else {
            menu.setVisibleRows(itemCount);
        }
        
        highlightLeft = false;
        highlightRight = false;
        blinkTimer = 0;
        

        // Any screen other than the main menu stops all sound; the main menu instead restarts
        // sound 0 when GlState.active is set.
        if (screenId != 0) {
            state.keys.stopAll();
            GlState.currentMode = -1;
        }

        switch (screenId) {
            case 0: {

                if (GlState.active) {
                    state.keys.stopAll();
                    state.keys.play((byte) 0);
                }
                // Parallel arrays of item label ids and icon indexes, which must stay the same
                // length; when moreGamesEnabled is false the shorter pair drops moreGamesId and
                // its icon 16, leaving seven entries.
                int[] itemIds = {14, 31, 50, moreGamesId, 15, 16, 17, 18};
                int[] itemIcons = {6, 6, 10, 16, 5, 2, 3, 4};

                if (!CricketMidlet.moreGamesEnabled) {
                    
                    int[] shortenedIds = {14, 31, 50, 15, 16, 17, 18};
                    int[] shortenedIcons = {6, 6, 10, 5, 2, 3, 4};
                    itemIds = shortenedIds;
                    itemIcons = shortenedIcons;
                } 
                
                int itemCount2 = itemIds.length;
                menu.setVisibleRows(itemCount2);
                // -1 means no mode chosen yet; activateItem sets 0, 1 or 2 for items 14, 31 and
                // 50.
                CricketGame.selectedIndex = -1;
                menu.setupMenu(screenId, itemIds, itemIcons, 54,
                        -1, itemCount2, -1, -1, -1, -1);
                menu.setItems(screenId, itemIds, itemCount2);

                menu.scrollOffset = menu.getListRect().height;
                
                lastRow = -1;
                
                // titleY is static and set only while it is still 0, so the title image height is
                // taken once and kept by later calls.
                if (Assets.titleY == 0) {
                    Assets.titleY = CricketGame.titleImage.height;
                } 
                
                // One tap strip per row, at the row's y from menu.visiblePoints and as large as
                // the item bar, with code 27; onMenuKey activates on 27 and setMenuPointer turns
                // 27 into selecting row v. touchAreaCount is then set past these rows.
                clearTouchAreas();
                for (int i = 0; i < itemCount2; i++) {
                    setTouchArea(i, 0, menu.visiblePoints[i].y, Assets.itemBar.width, Assets.itemBar.height, 27);
                }

                touchAreaCount = itemCount2;
                
                // Bottom band 50 pixels tall split in halves: the right half has code 29, which
                // onMenuKey sends to handleBackAction, the left half code 21, which it sends to
                // activateItem.
                setTouchArea(touchAreaCount, CricketGame.screenWidth >> 1, CricketGame.screenHeight - 50,
                        CricketGame.screenWidth >> 1, 50, 29);
                touchAreaCount++;
                setTouchArea(touchAreaCount, 0, CricketGame.screenHeight - 50, CricketGame.screenWidth >> 1, 50, 21);
                touchAreaCount++;
                break;
            }
                
            // helpTexts is read here without loading; case 7 loads it from resource 39939 when it
            // is null.
            case 2: {
                byte[] textData = (byte[]) null;
                byte[] finalText = CricketGame.helpTexts[1].getBytes();
               
                loadPage(finalText, true, 0x88);
                CricketGame.panel.setText(finalText, null);

                // Text screens pass no items and a zero count, with 57 as the header label.
                menu.setupMenu(screenId, null, null, 57,
                        -2, 0, -1, 0, -1, 6);
                textData = (byte[]) null;
               
                // Three areas: a 60 by 30 back corner at bottom right, and two half-width strips
                // in the band between 52 and 26 pixels above the bottom with codes 1 and 6, which
                // onMenuKey turns into moving up and down.
                clearTouchAreas();
                touchAreaCount = 0;
                setTouchArea(touchAreaCount, CricketGame.screenWidth - 60, CricketGame.screenHeight - 30, 60, 30, 29);
                touchAreaCount++;
                setTouchArea(touchAreaCount, 0, CricketGame.screenHeight - 52, CricketGame.screenWidth >> 1, 26, 1);
                touchAreaCount++;
                setTouchArea(touchAreaCount, CricketGame.screenWidth >> 1, CricketGame.screenHeight - 52, CricketGame.screenWidth >> 1, 26, 6);
                touchAreaCount++;
                break;
            }
            case 3: {
                byte[] textData = (byte[]) null;
                // CricketGame.menuLabels is a static String array, distinct from this class's int
                // array of the same name; it is loaded from resource 39936 on demand and set back
                // to null after use, so every visit reads it again.
                if (CricketGame.menuLabels == null) {
                    
                    CricketGame.menuLabels = new String[state.countLines(39936)];
                    state.readStrings(39936, CricketGame.menuLabels);
                }
                
                // Page text is menuLabels[1], then state.version, then menuLabels[2], joined with
                // no separators.
                String finalStr = new StringBuffer(String.valueOf(CricketGame.menuLabels[1])).append(state.version).append(CricketGame.menuLabels[2]).toString();

                byte[] finalText = finalStr.getBytes();
               
                loadPage(finalText, true, 0x88);
                CricketGame.panel.setText(finalText, null);

                menu.setupMenu(screenId, null, null, 58,
                        -2, 0, -1, 0, -1, 6);
                CricketGame.menuLabels = null;
                textData = (byte[]) null;
                
                clearTouchAreas();
                touchAreaCount = 0;
                setTouchArea(touchAreaCount, CricketGame.screenWidth - 60, CricketGame.screenHeight - 30, 60, 30, 29);
                touchAreaCount++;
                setTouchArea(touchAreaCount, 0, CricketGame.screenHeight - 52, CricketGame.screenWidth >> 1, 26, 1);
                touchAreaCount++;
                setTouchArea(touchAreaCount, CricketGame.screenWidth >> 1, CricketGame.screenHeight - 52, CricketGame.screenWidth >> 1, 26, 6);
                touchAreaCount++;
                break;
            }

            // Prompt page showing headerLabels[96] below the title; activating this screen saves
            // the slot and ends the app (see activateItem case 4).
            case 4: {

                // Area from the bottom of the title image and title bar down to the footer; e.g.
                // screen height 320, title 60, bar 30 and footer 40 give y 90 and height 190.
                Rect displayRect = new Rect();
                displayRect.x = 0;
                displayRect.y = CricketGame.titleImage.height
                        + Assets.titleBar.height;
                displayRect.width = CricketGame.screenWidth;
                displayRect.height = CricketGame.screenHeight - displayRect.y
                        - CricketGame.getFooterHeight();
                menu.setTextBounds(displayRect);
                CricketGame.setClipRect(CricketGame.panel.font, displayRect);
               
                String prompt = null;

                byte[] promptStr = (byte[]) null;
                    promptStr = CricketGame.headerLabels[96].getBytes();

                // No border and background style 0xa2, unlike the bordered 0x88 help pages.
                loadPage(promptStr, false, 0xa2);
                menu.setupMenu(screenId, null, null, 59,
                        -2, 0, -1, 0, 3, 4);
                
                // Two corner buttons: 27 on the left activates, 29 on the right goes back.
                clearTouchAreas();
                addTouchArea(0, CricketGame.screenHeight - 30, 60, 30, 27);
                addTouchArea(CricketGame.screenWidth - 60, CricketGame.screenHeight - 30, 60, 30, 29);
                promptStr = (byte[]) null;
                break;
            }
                
            // Settings list. Each item id is the label of the opposite state: activating 19 stores
            // 20 in labelX and the reverse, likewise 21/22 in labelY and 51/52 in buttonX, so
            // showing the screen again lists the new labels.
            case 5: {

                // Sound is stopped before the pending sound 3 plays, so stopAll cannot cut it off.
                state.keys.stopAll();
                GlState.currentMode = -1;

                if (pendingSound) {
                    state.keys.play((byte) 3);
                    pendingSound = false;
                }
                int[] items = {CricketGame.labelX, CricketGame.labelY, CricketGame.buttonX};
                int itemCount3 = items.length;
                
                // Without GameCanvas.loaded the third entry is dropped by shortening the count to
                // 2 and blanking items[2] to -1.
                if (!GameCanvas.loaded) {
                    itemCount3--;
                    items[2] = -1;
                } 
                
                menu.setupMenu(screenId, items, null, 56,
                        -1, itemCount3, 5, 0, -1, 6);
                menu.setItems(screenId, items, itemCount3);
                clearTouchAreas();
                for (int i = 0; i < itemCount3; i++) {
                    setTouchArea(i, 0, menu.visiblePoints[i].y, Assets.itemBar.width, Assets.itemBar.height, 27);
                }
                
                touchAreaCount = itemCount3;
                addTouchArea(CricketGame.screenWidth - 60, CricketGame.screenHeight - 30, 60, 30, 29);
                break;
            }
            // With saves disabled there is no continue choice: mode 0 goes straight to the home
            // team list (screen 9), mode 1 prepares sound player 0 and opens screen 7, and any
            // other mode sets nothing up here.
            case 6: {
                if (!SaveManager.isEnabled()) {
                    state.ready = false;

                    if (CricketGame.selectedIndex == 0) {
                        showScreen(9, true);
                    } else if (CricketGame.selectedIndex == 1) {
                        CricketGame.soundPlayer.prepare(0);
                        showScreen(7, true);
                    }
                    break;
                }

                // Item 39 starts afresh through screen 15 and item 40 continues through screen 14
                // (see activateItem).
                int[] continueOptions = {39, 40};

                int itemCount3 = continueOptions.length;
                if (!SaveManager.isEnabled()) {
                    continueOptions[1] = -1;

                }
                int optionHeader = -1;
                int optionSound = -1;

                // ready is cleared on every showing and set again only by item 40. The header and
                // the seventh setupMenu argument depend on the mode: 55 and 9 for mode 0, 75 and 7
                // for mode 1, -1 for both otherwise.
                state.ready = false;
                if (CricketGame.selectedIndex == 0) {
                    optionSound = 9;
                    optionHeader = 55;
                } else if (CricketGame.selectedIndex == 1) {
                    optionSound = 7;
                    optionHeader = 75;
                }
                menu.setupMenu(screenId, continueOptions, null, optionHeader, -1,
                        itemCount3, optionSound, 0, -1, 6);
                menu.setItems(screenId, continueOptions, itemCount3);
                clearTouchAreas();
                for (int li = 0; li < itemCount3; li++) {
                    setTouchArea(li, 0, menu.visiblePoints[li].y, Assets.itemBar.width, Assets.itemBar.height, 27);
                }
                touchAreaCount = itemCount3;
                addTouchArea(CricketGame.screenWidth - 60, CricketGame.screenHeight - 30, 60, 30, 29);
                break;
            }
            // Page showing helpTexts[3], loading the help strings from resource 39939 the first
            // time they are needed.
            case 7: {
                byte[] aboutText = (byte[]) null;
                if (CricketGame.helpTexts == null) {
                    CricketGame.helpTexts = new String[state.countLines(39939)];
                    state.readStrings(39939, CricketGame.helpTexts);
                }
                byte[] finalText = CricketGame.helpTexts[3].getBytes();
                
                loadPage(finalText, true, 0x88);
                CricketGame.panel.setText(finalText, null);
              
                
                aboutText = (byte[]) null;
                // With ready set the page is skipped for screen 14; after that call returns the
                // two corner areas below are still added.
                if (!state.ready) {

                    // The eighth setupMenu argument is 6 normally and 0 when saves are disabled.
                    int soundId = 6;

                    if (!SaveManager.isEnabled()) {

                        soundId = 0;
                    }

                    menu.setupMenu(screenId, null, null, 88, -2,
                            -1, 9, soundId, 2, 6);
                } else {
                    showScreen(14, false);
                }
                
                clearTouchAreas();
                addTouchArea(CricketGame.screenWidth - 60, CricketGame.screenHeight - 30, 60, 30, 29);
                addTouchArea(0, CricketGame.screenHeight - 30, 60, 30, 27);

                break;
            }
            

            // Resets cellValues to the identity 0 to 13 and shows five rows per page; paint draws
            // this screen's content with drawGroups.
            case 8: {

                for (int i = 13; i >= 0; i--) {
                    CricketGame.cellValues[i] = i;
                }
               
                menu.setPageSize(5);
                
                menu.setVisibleRows(5);
                menu.setupMenu(screenId, null, null, 76,
                        -2, 0, 13, 9, 2, 6);
                break;
            }
            
            // Home team choice, shown only when ready is clear; with ready set it forwards to
            // screen 14.
            case 9: {
                if (!state.ready) {

                    for (int i = 13; i >= 0; i--) {
                        CricketGame.cellValues[i] = i;
                    }

                    
                    // Team items are label ids 152 to 161, and everywhere in this class a team
                    // index is itemId - 152, so 152 is team 0 and 161 is team 9; the same index
                    // selects the statRatings row and the banner, button and digit frames.
                    int[] playerIds = {152, 153, 154, 155, 156, 157, 158, 159, 160, 161};
                    int itemCount3 = playerIds.length;
                    int soundId = -1;

                    int selectedSound = -1;

                    // The seventh and eighth setupMenu arguments depend on saves and mode: mode 0
                    // gives 12 with 6 when saves are on or 0 when off, mode 1 gives 8 with 7
                    // either way, other modes -1 and -1.
                    if (!SaveManager.isEnabled()) {
                        if (CricketGame.selectedIndex == 0) {
                            soundId = 12;
                            selectedSound = 0;
                        } else if (CricketGame.selectedIndex == 1) {
                            soundId = 8;
                            selectedSound = 7;
                        }

                    } else if (CricketGame.selectedIndex == 0) {
                        soundId = 12;
                        selectedSound = 6;
                    } else if (CricketGame.selectedIndex == 1) {
                        soundId = 8;
                        selectedSound = 7;
                    }
                    
                    menu.setLayoutMode(1);

                    menu.setupMenu(screenId, playerIds, null, 60,
                            -1, itemCount3, soundId, selectedSound, 2, 6);
                    menu.setItems(screenId, playerIds, itemCount3);
                    
                    // menuLabels is refreshed before painting needs it, and the team under the
                    // current selection becomes playerTeam at once, so the listener hears side 0's
                    // team before any key is pressed.
                    refreshMenuLabels();
                    CricketGame.playerTeam =
                            menu.slots[menu.rows[currentScreen].selected].itemId
                            - 152;
                    
                    CricketGame.listener.onTeamSelected(0, CricketGame.playerTeam);
                    clearTouchAreas();
                    addTouchArea(CricketGame.screenWidth - 60, CricketGame.screenHeight - 30, 60, 30, 29);
                    addTouchArea(0, CricketGame.screenHeight - 30, 60, 30, 27);
                    // Left arrow tap area with code 2 (moveLeft): x is half the arrow width and y
                    // is measured up from the bottom using the arrow width; e.g. a 40-pixel arrow
                    // on a 320-pixel screen gives x 20 and y 320 - 10 - 40 = 270.
                    addTouchArea(
                            leftArrowImage.getWidth() >> 1,
                            CricketGame.screenHeight
                            - (leftArrowImage.getWidth() >> 2)
                            - leftArrowImage.getWidth(),
                            leftArrowImage.getWidth(),
                            leftArrowImage.getHeight(),
                            2);
                    // Right arrow tap area with code 5 (moveRight), mirrored: x is the screen
                    // width minus one and a half arrow widths, so a 40-pixel arrow on a 240-pixel
                    // screen starts at 180, and y uses the arrow height.
                    addTouchArea(CricketGame.screenWidth
                            - (rightArrowImage.getWidth() + (rightArrowImage.getWidth() >> 1)),
                            CricketGame.screenHeight - (rightArrowImage.getHeight() >> 2)
                            - rightArrowImage.getHeight(),
                            rightArrowImage.getWidth(),
                            rightArrowImage.getHeight(),
                            5);
                    break;
                }

                showScreen(14, false);
                break;
            }
            // Level list of twenty entries all labelled 50. It opens locked: while
            // Renderer.listLocked is set, up and down are ignored and left or right toggle
            // GameScreen.isAlternate, and the first activation unlocks it.
            case 10: {

                state.ready = false;
                Renderer.listLocked = true;

                int[] playerNames = new int[20];
                for (int i = 0; i < playerNames.length; i++) {
                    playerNames[i] = 50;
                }
               
                int itemCount3 = playerNames.length;
                int soundId = 14;
                int soundPhase = 50;

                menu.setVisibleRows(itemCount3);
                
                menu.setupMenu(screenId, playerNames, null, soundPhase,
                        -1, itemCount3, soundId, 0, -1, 6);
                menu.setItems(screenId, playerNames, itemCount3);
                
                clearTouchAreas();
                
                // Only unlocked levels get row tap areas, at most seven: unlockedLevel 3 gives
                // rows 0 to 3, and 6 or more gives rows 0 to 6.
                int limit = Renderer.unlockedLevel;
                if (limit >= 6) {
                    limit = 6;
                }
                
                for (int i = 0; i <= limit; i++) {
                    setTouchArea(i, 0, menu.visiblePoints[i].y, Assets.itemBar.width, Assets.itemBar.height, 27);
                }

                // After the back corner, four zero-size areas with codes 1, 6, 2 and 5 are
                // appended; paint resizes them each frame by counting back from touchAreaCount, so
                // they must stay last and in this order.
                touchAreaCount = limit + 1;
                addTouchArea(CricketGame.screenWidth - 60, CricketGame.screenHeight - 30, 60, 30, 29);
                addTouchArea(0, 0, 0, 0, 1);
                addTouchArea(0, 0, 0, 0, 6);
                
                addTouchArea(0, 0, 0, 0, 2);
                addTouchArea(0, 0, 0, 0, 5);
                int j = menu.rows[currentScreen].selected;

                // Scroll the visible window so the selected entry is shown
                if (j >= menu.visibleCount) {
                    // e.g. visibleCount 8 and selection 10 give k 3, so the window shows entries 3
                    // to 10 with the selection on the last visible row.
                    int k = 0;
                    k = j - (menu.visibleCount - 1);
                    for (int i = 0; i < menu.visibleCount; i++) {
                        menu.visibleIndices[i] = k++;
                    }
                }
                break;
            }

            // Opponent choice: the same team list as screen 9, but the home team's entry is
            // blanked to -1, and left and right step past it.
            case 12: {

                for (int i = 13; i >= 0; i--) {
                    CricketGame.cellValues[i] = i;
                }

                int[] playerIds = {152, 153, 154, 155, 156, 157, 158, 159, 160, 161};

                // playerTeam can index the array directly because entry i holds id 152 + i.
                playerIds[CricketGame.playerTeam] = -1;
                
                int itemCount3 = playerIds.length;
                int soundId = -1;

                int selectedSound = -1;

                // Only mode 0 sets the seventh and eighth setupMenu arguments, to 13 and 9; other
                // modes pass -1 for both.
                if (CricketGame.selectedIndex == 0) {

                    soundId = 13;
                    selectedSound = 9;
                } 
                menu.setLayoutMode(1);
                menu.setupMenu(screenId, playerIds, null, 60,
                        -1, itemCount3, soundId, selectedSound, 2, 6);
                
                menu.setItems(screenId, playerIds, itemCount3);
                
                refreshMenuLabels();
                // The opponent under the current selection is taken at once and reported to the
                // listener as side 1.
                CricketGame.opponentTeam =
                        menu.slots[menu.rows[currentScreen].selected].itemId
                        - 152;

                CricketGame.listener.onTeamSelected(1, CricketGame.opponentTeam);
                
                clearTouchAreas();
               
                addTouchArea(CricketGame.screenWidth - 60, CricketGame.screenHeight - 30, 60, 30, 29);
                addTouchArea(0, CricketGame.screenHeight - 30, 60, 30, 27);
                addTouchArea(
                        leftArrowImage.getWidth() >> 1,
                        CricketGame.screenHeight
                        - (leftArrowImage.getWidth() >> 2)
                        - leftArrowImage.getWidth(),
                        leftArrowImage.getWidth(),
                        leftArrowImage.getHeight(),
                        2);
                addTouchArea(CricketGame.screenWidth
                        - (rightArrowImage.getWidth() + (rightArrowImage.getWidth() >> 1)),
                        CricketGame.screenHeight - (rightArrowImage.getHeight() >> 2)
                        - rightArrowImage.getHeight(),
                        rightArrowImage.getWidth(),
                        rightArrowImage.getHeight(),
                        5);
                break;
            }
            // Match options. Every showing resets GameScreen.isAlternate to true, gameMode to 0
            // and totalOvers to 5; with left and right keys, item 41 cycles totalOvers, 47 flips
            // isAlternate and 227 cycles gameMode.
            case 13: {
                
                state.keys.stopAll();
                GlState.currentMode = -1;


                GameScreen.isAlternate = true;
                GameScreen.gameMode = 0;

                CricketGame.totalOvers = 5;
                if (CricketGame.selectedIndex == 1) {
                    CricketGame.totalOvers = 5;
                }
                if (pendingSound) {
                    state.keys.play((byte) 3);
                    pendingSound = false;
                }

                int soundId = 14;
                int selectedSound = 12;

                // The seventh setupMenu argument is 14 and the eighth 12, or 8 in mode 1.
                if (CricketGame.selectedIndex == 1) {
                    selectedSound = 8;
                }
                int[] items = {41, 47, 227};
                int itemCount3 = items.length;

                menu.setupMenu(screenId, items, null, 15,
                        -1, itemCount3, soundId, selectedSound, 2, 6);
                menu.setItems(screenId, items, itemCount3);
                clearTouchAreas();
                // Here the arrow images carry codes 1 and 6, so tapping them moves the selection
                // up and down, while the two trailing zero-size areas with codes 2 and 5 are
                // placed over the menu's own arrows by paint.
                addTouchArea(0, CricketGame.screenHeight - 30, 60, 30, 27);
                addTouchArea(CricketGame.screenWidth - 60, CricketGame.screenHeight - 30, 60, 30, 29);
                addTouchArea(
                        leftArrowImage.getWidth() >> 1,
                        CricketGame.screenHeight
                        - (leftArrowImage.getWidth() >> 2)
                        - leftArrowImage.getWidth(),
                        leftArrowImage.getWidth(),
                        leftArrowImage.getHeight(),
                        1);
                addTouchArea(CricketGame.screenWidth
                        - (rightArrowImage.getWidth() + (rightArrowImage.getWidth() >> 1)),
                        CricketGame.screenHeight - (rightArrowImage.getHeight() >> 2)
                        - rightArrowImage.getHeight(),
                        rightArrowImage.getWidth(),
                        rightArrowImage.getHeight(),
                        6);
                addTouchArea(0, 0, 0, 0, 2);
                addTouchArea(0, 0, 0, 0, 5);

                break;
            }
            // Transition screen: marks the intro shown, sets GameCanvas.stage to 1, stops sound
            // and restarts the frame timer; paint then calls switchTo(2, true) once
            // frameTimer.totalSec reaches 0.5.
            case 14: {
                GameCanvas.introShown = true;
                GameCanvas.stage = 1;
                state.keys.stopAll();
                CricketGame.frameTimer.reset(); 
                break;
            }
            // Confirmation before a fresh start: header 14 in mode 0 and 31 otherwise, body text
            // headerLabels[237] drawn in the menu's focus colour.
            case 15: {
                int startGameLabel = -1;
                if (CricketGame.selectedIndex == 0) {
                    startGameLabel = 14;
                } else {
                    startGameLabel = 31;
                }

                Rect displayRect = new Rect();
                displayRect.x = 0;
                displayRect.y = CricketGame.titleImage.height + Assets.titleBar.height;
                displayRect.width = CricketGame.screenWidth;
                displayRect.height = CricketGame.screenHeight - displayRect.y - CricketGame.getFooterHeight();
                menu.setTextBounds(displayRect);
                CricketGame.setClipRect(CricketGame.panel.font, displayRect);

                String promptStr = null;
                byte[] promptBytes = (byte[]) null;
                promptBytes = CricketGame.headerLabels[237].getBytes();
                loadPage(promptBytes, false, 0xa2);
                CricketGame.setForegroundColor(CricketGame.panel.font, menu.focusColor);
                
                menu.setupMenu(screenId, null, null, startGameLabel, -2, 0, -1, 0, 3, 4);
               
                clearTouchAreas();
                addTouchArea(0, CricketGame.screenHeight - 30, 60, 30, 27);
                addTouchArea(CricketGame.screenWidth - 60, CricketGame.screenHeight - 30, 60, 30, 29);
                promptBytes = (byte[]) null;
                break;
            }
            // Same layout as screen 15 with body text headerLabels[236] and moreGamesId as header;
            // activating it starts a MenuWorker thread.
            case 16: {
                byte[] promptBytes = (byte[]) null;
                promptBytes = CricketGame.headerLabels[236].getBytes();
                Rect displayRect = new Rect();
                displayRect.x = 0;
                displayRect.y = CricketGame.titleImage.height + Assets.titleBar.height;
                displayRect.width = CricketGame.screenWidth;
                displayRect.height = CricketGame.screenHeight - displayRect.y - CricketGame.getFooterHeight();
                menu.setTextBounds(displayRect);
                CricketGame.setClipRect(CricketGame.panel.font, displayRect);
                String promptStr = null;
                loadPage(promptBytes, false, 0xa2);
                CricketGame.setForegroundColor(CricketGame.panel.font, menu.focusColor);
                menu.setupMenu(screenId, null, null, moreGamesId, -2, 0, 0, 0, 3, 4);
                clearTouchAreas();
                addTouchArea(0, CricketGame.screenHeight - 30, 60, 30, 27);
                addTouchArea(CricketGame.screenWidth - 60, CricketGame.screenHeight - 30, 60, 30, 29);
                promptBytes = (byte[]) null;
                promptStr = null;
                break;
            }
            
            default: {
                break;
            }
        }

        
        // Runs on currentScreen, not screenId, because a forwarding case may already have switched
        // screens.
        updateModeFromMenu(currentScreen);

    }

    /**
     * Maps the highlighted item of a screen to modeIndex. The slot is read before the switch, so
     * the screen must have a valid selection; screens 0 and 6 read it but change nothing.
     */
    void updateModeFromMenu(int screenID) {
        if (screenID == -1) {
            return;
        }
        int label = menu.slots[menu.rows[screenID].selected].itemId;
        switch (screenID) {
            case 0: {
                switch (label) {
                    default: {
                        break;
                    }
                }
                break;
            }
            // Each toggle pair maps to one index: 19 and 20 give 0, 21 and 22 give 1, 51 and 52
            // give 2.
            case 5: {
                switch (label) {
                    case 19:
                    case 20:
                        modeIndex = 0;
                        break;
                    case 21:
                    case 22:
                        modeIndex = 1;
                        break;
                    case 51:
                    case 52:
                        modeIndex = 2;
                        break;
                    default: {
                        break;
                    }
                }
                break;
            }

            case 6: {
                switch (label) {
                    default: {
                        break;
                    }
                }
                break;
            }
            // Items 41 and 227 give 1, item 47 gives 0.
            case 13: {
                switch (label) {
                    case 41:
                        modeIndex = 1;
                        break;
                    case 47:
                        modeIndex = 0;
                        break;
                    case 227:
                        modeIndex = 1;
                        break;
                    default:
                        break;
                }
                break;

            }
            default: {
                break;
            }
        }

    }

    /**
     * Clears both screen ids to -1 and resets the menu; the next showScreen(-1) then opens the
     * main menu with a reset.
     */
    void reset() {
        previousScreen = -1;
        currentScreen = -1;
        menu.reset();
    }

    /**
     * Touch selection: code 27 sets the selected row to v, and other codes are ignored. On the
     * level list v counts from the top of the scrolled window, so the first visible index is
     * added; e.g. a window starting at 4 and a tap on row 2 select entry 6.
     */
    protected void setMenuPointer(int id, int v) {
        
        switch (id) {
            case 27: {
                if (currentScreen == 10) {
                    menu.rows[currentScreen].selected = v
                            + menu.visibleIndices[0];
                    
                    System.out.println("menuStruct.menus[current_menu].menu_label_pointer" + menu.rows[currentScreen].selected);
                } else {

                    menu.rows[currentScreen].selected = v;
                }
                break;
            }
            default: {
                break;
            }
        }

    }

    /**
     * Handles a key or touch code on the current screen: 1 or 18 move up, 2 or 20 left, 5 or 22
     * right, 6 or 24 down, 8, 21 or 27 activate and 29 goes back. id is the touched row, and a
     * negative id means the current selection.
     */
    protected void onMenuKey(int key, int id) {
        // On screen 3 every code is also fed into the secret-code history before the normal
        // handling.
        if (currentScreen == 3) {
            checkSecretCode(key);
        } 
        switch (key) {
            case 1:
            case 18: {
               
                boolean isBlockedTouch = false;

                // While the level list is locked, up does nothing.
                if (currentScreen == 10) {
                    if (Renderer.listLocked) {
                        return;
                    }
                }
               
                // At the top of the level list, up wraps to the last unlocked level and scrolls
                // the window so it is the last visible row; e.g. unlockedLevel 12 with eight
                // visible rows shows entries 5 to 12.
                if (currentScreen == 10 && menu.rows[currentScreen].selected == 0) {
                    menu.rows[currentScreen].selected = Renderer.unlockedLevel;
                    int jj = menu.rows[currentScreen].selected;

                    if (jj >= menu.visibleCount) {
                        int k = 0;
                        k = jj - (menu.visibleCount - 1);
                        for (int i = 0; i < menu.visibleCount; i++) {
                            menu.visibleIndices[i] = k++;
                        }
                    }
                } else {
                    menu.moveUpInRow(currentScreen);
                }
                
                // On the team screens up and down skip updateModeFromMenu; isBlockedTouch only
                // suppresses that call.
                switch (currentScreen) {
                    case 9: 
                    case 12: 
                        isBlockedTouch = true;
                        break;
                    default: {
                        break;
                    }

                }
                // The item-count check keeps updateModeFromMenu from reading a slot on screens
                // with no items.
                if (!isBlockedTouch && menu.getItemCount() > 0) {
                    updateModeFromMenu(currentScreen);
                }
                break;
            }
            case 2:
            case 20: {

                menu.moveLeft(currentScreen);
               
                switch (currentScreen) {
                    case 9: {

                        CricketGame.playerTeam =
                                menu.slots[menu.rows[currentScreen].selected].itemId
                                - 152;
                        CricketGame.listener.onTeamSelected(0, CricketGame.playerTeam);
                        break;
                    }
                    

                    case 12: {
                        // If the step landed on the blanked home team, one more step passes over
                        // it before opponentTeam is read.
                        if (menu.slots[menu.rows[currentScreen].selected].itemId == -1) {
                            menu.moveLeft(currentScreen);
                        }
                        
                        CricketGame.opponentTeam =
                                menu.slots[menu.rows[currentScreen].selected].itemId
                                - 152;
                        CricketGame.listener.onTeamSelected(1, CricketGame.opponentTeam);

                        break;
                    }
                    // While the level list is locked, left and right toggle isAlternate instead of
                    // choosing.
                    case 10: {
                        if (Renderer.listLocked) {
                            
                            GameScreen.isAlternate = !GameScreen.isAlternate;
                        }
                        break;

                    }
                    // On screen 13 left changes the value of the option now highlighted, and the
                    // selection read here is written back after the change.
                    case 13: {
                        int selectedItem = 0;
                        selectedItem = menu.rows[currentScreen].selected;

                        switch (menu.slots[selectedItem].itemId) {
                            // Overs step down by 5 and wrap below 5 to 20, so repeated presses
                            // give 20, 15, 10, 5, 20.
                            case 41: {
                                if (CricketGame.selectedIndex == 1) {
                                    CricketGame.totalOvers -= 5;
                                    if (CricketGame.totalOvers < 5) {
                                        CricketGame.totalOvers = 20;
                                    }
                                } else
                                {
                                    System.out.println("in else of CDefines.GameModes.TOURNAMENT_MODE");
                                    CricketGame.totalOvers -= 5;
                                    if (CricketGame.totalOvers < 5) {
                                        CricketGame.totalOvers = 20; 
                                    }
                                }
                                break;
                            }
                            case 47: {
                                GameScreen.isAlternate = !GameScreen.isAlternate;
                                break;

                            }

                            case 227: {
                                // gameMode steps down through 1 and 0, wrapping from 0 to 1.
                                GameScreen.gameMode--;
                                if (GameScreen.gameMode < 0) {

                                    GameScreen.gameMode = 1;
                                }
                                break;
                            }
                        }
                        menu.rows[currentScreen].selected = selectedItem;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                // After any left key buttonY follows isAlternate: 48 while true, 49 while false,
                // the same pairing as items 48 and 49 in activateItem's settings case.
                CricketGame.buttonY = 48;
                if (!GameScreen.isAlternate) {
                    CricketGame.buttonY = 49;
                }
                break;
            }
            case 5:
            case 22: {

                // Mirror of the left handling, using moveRight and stepping values upward.
                menu.moveRight(currentScreen);
               
                switch (currentScreen) {
                    case 9: {

                        CricketGame.playerTeam =
                                menu.slots[menu.rows[currentScreen].selected].itemId
                                - 152;
                        CricketGame.listener.onTeamSelected(0, CricketGame.playerTeam);
                        break;
                    }
                    case 12: {
                        if (menu.slots[menu.rows[currentScreen].selected].itemId == -1) {
                            menu.moveRight(currentScreen);
                        }
                        
                        CricketGame.opponentTeam =
                                menu.slots[menu.rows[currentScreen].selected].itemId
                                - 152;
                      
                        CricketGame.listener.onTeamSelected(1, CricketGame.opponentTeam);
                        break;
                    }

                    

                    case 10: {
                        if (Renderer.listLocked) {
                            
                            GameScreen.isAlternate = !GameScreen.isAlternate;
                        }
                        break;
                    }
                    case 13: {

                        int selectedItem = 0;

                        selectedItem = menu.rows[currentScreen].selected;

                        switch (menu.slots[selectedItem].itemId) {
                            case 41: {

                                if (CricketGame.selectedIndex == 1) {
                                    // Overs step up by 5 and wrap above 20 back to 5: 5, 10, 15,
                                    // 20, 5.
                                    CricketGame.totalOvers = CricketGame.totalOvers + 5;
                                    if (CricketGame.totalOvers > 20) {
                                        CricketGame.totalOvers = 5;
                                    }
                                } else {
                                    System.out.println("else of CDefines.GameModes.TOURNAMENT_MODE");
                                    CricketGame.totalOvers = CricketGame.totalOvers + 5;
                                    if (CricketGame.totalOvers > 20) {
                                        CricketGame.totalOvers = 5;
                                    }
                                }
                                break;
                            }
                            case 47: {
                                GameScreen.isAlternate = !GameScreen.isAlternate;
                                break;

                            }

                            case 227: {
                                // gameMode steps up and wraps at 2, so it alternates between 0 and
                                // 1.
                                GameScreen.gameMode++;
                                if (GameScreen.gameMode >= 2) {
                                    GameScreen.gameMode = 0;
                                }
                                break;
                            }
                        }
                        menu.rows[currentScreen].selected = selectedItem;
                        break;
                    }

                    default: {
                        break;
                    }
                }
                CricketGame.buttonY = 48;
                if (!GameScreen.isAlternate) {
                    CricketGame.buttonY = 49;
                }
                break;
            }
            case 6:
            case 24: {
                boolean isBlockedTouch = false;

                
                if (currentScreen == 10) {
                    
                    if (Renderer.listLocked) {

                        return;
                    }
                }

                // At or past the last unlocked level, down wraps to the first entry and the window
                // scrolls back to the top. Otherwise the selection moves down and, if it falls
                // below the window, the window shifts so it is the last visible row; e.g. window 0
                // to 7 and selection 8 give k 1 and window 1 to 8.
                if (currentScreen == 10 && menu.rows[currentScreen].selected >= Renderer.unlockedLevel) {
                    menu.rows[currentScreen].selected = 0;
                    menu.resetScroll();
                } else {
                    menu.moveDownInRow(currentScreen);
                    if (currentScreen == 10) {
                        int jj = menu.rows[currentScreen].selected;
                        if (jj >= (menu.visibleCount + menu.visibleIndices[0])) {
                            int k = 0;
                            k = jj - (menu.visibleCount - 1);
                            for (int i = 0; i < menu.visibleCount; i++) {
                                menu.visibleIndices[i] = k++;
                            }
                            
                        }
                    }

                }
                
                switch (currentScreen) {
                   
                    case 9:
                    case 12: {
                        isBlockedTouch = true;
                        break;
                    }
                    

                    default: {
                        break;
                    }
                }
                if (!isBlockedTouch && menu.getItemCount() > 0) {
                    updateModeFromMenu(currentScreen);

                }
                break;
            }
            case 8:
            case 21:
            case 27: {

                // A negative id activates the highlighted row; otherwise the id is the touched
                // row.
                activateItem(id < 0 ? menu.rows[currentScreen].selected : id);
                break;
            }
            

            case 29: {


                handleBackAction(key);
                break;
                
            }
            
            
            

            
            default: {
                
                break;
            }

        }
    }

    // Unlocks every level once the last four keys pressed match the code
    public void checkSecretCode(int key)
    {
        // The history shifts one place toward the front, dropping the oldest key, and the new key
        // goes last; a match needs all four positions equal. A match sets testMode and paused and
        // raises unlockedLevel to 19, the last index of screen 10's twenty-entry list.
        final int[]BLOCK_TOUCH={17,20,24,17};
       for (int i = 0; i < BLOCK_TOUCH.length - 1; i++)
           codeHistory[i] = codeHistory[i + 1];
       codeHistory[BLOCK_TOUCH.length - 1] = key;
       boolean match = true;
       for (int jj = 0; jj < BLOCK_TOUCH.length; ++jj)
           match &= BLOCK_TOUCH[jj] == codeHistory[jj];
       if (match)
       {
           CricketGame.testMode=true;
           GameScreen.paused = true;
           Renderer.unlockedLevel = 19;
       }
    } 

    /**
     * Advances the frame timer and, until introShown is set, clears the screen and draws the
     * current rows with elapsedMs; screen 13 also draws the player images and screens 13 and 10
     * realign their trailing touch areas. The team, groups and transition screens get their own
     * drawing whatever introShown holds.
     */
    protected void paint(Graphics g) {
        
        long time = 0;
        CricketGame.frameTimer.update();
        time = CricketGame.frameTimer.elapsedMs;
        if (!GameCanvas.introShown) {
            CricketGame.screen.clear(0);
            
            menu.drawRows(currentScreen, time, true);
            if (currentScreen == 13) {
                
                int tempW1 = leftPlayerImage.getWidth() >> 1;
                // Anchors 36 and 40 are Graphics.BOTTOM|LEFT and BOTTOM|RIGHT, so each image's
                // bottom edge sits a quarter of its height above the screen bottom, inset by half
                // the left image's width from its side.
                g.drawImage(leftPlayerImage, tempW1, CricketGame.screenHeight - (leftPlayerImage.getHeight() >> 2), 36);
                g.drawImage(rightPlayerImage, CricketGame.screenWidth - tempW1, CricketGame.screenHeight - (rightPlayerImage.getHeight() >> 2), 40);
                // The last two areas follow the menu's arrows; the shift binds after the
                // subtraction, so the width is (rightArrowX - (leftArrowX - 25)) / 2, e.g.
                // leftArrowX 40 and rightArrowX 200 give x 15 and width 92.
                updateTouchArea(touchAreaCount - 2, menu.leftArrowX - 25, menu.arrowY, menu.rightArrowX - (menu.leftArrowX - 25) >> 1, Assets.itemBar.getHeight(), 2);
                updateTouchArea(touchAreaCount - 1, menu.rightArrowX - 25, menu.arrowY, CricketGame.screenWidth - (menu.rightArrowX - 25), Assets.itemBar.getHeight(), 5);
            } else if (currentScreen == 10) {
               
                // On the level list the fourth- and third-last areas become the up and down halves
                // at pageArrowY, and the last two follow the arrows as on screen 13;
                // touchAreaCount must still match what showScreen built.
                updateTouchArea(touchAreaCount - 4, 0, menu.pageArrowY, CricketGame.screenWidth >> 1, Assets.itemBar.getHeight(), 1);
                updateTouchArea(touchAreaCount - 3, CricketGame.screenWidth >> 1, menu.pageArrowY, CricketGame.screenWidth >> 1, Assets.itemBar.getHeight(), 6);
                updateTouchArea(touchAreaCount - 2, menu.leftArrowX - 25, menu.arrowY, menu.rightArrowX - (menu.leftArrowX - 25) >> 1, Assets.itemBar.getHeight(), 2);
                updateTouchArea(touchAreaCount - 1, menu.rightArrowX - 25, menu.arrowY, CricketGame.screenWidth - (menu.rightArrowX - 25), Assets.itemBar.getHeight(), 5);
            }

        }

        if (currentScreen == 9 || currentScreen == 12) {
            
            CricketGame.drawHeader();
            drawVersusScreen(g);

        } else if (currentScreen == 8) {
            drawGroups();
        } else if (currentScreen == 14) {
            
            GameCanvas.introShown = true;
            if (CricketGame.frameTimer.totalSec >= 0.5f) {
                switchTo(2, true);
            }
        }

    }

    /**
     * Draws the two groups of five teams side by side: teams 0 to 4 on the left half and teams 5
     * to 9 on the right, each under header headerLabels[184 + group], with the home team's name
     * suffixed "*" and a banner frame per team.
     */
    public void drawGroups() {
       
        Rect tempRect = menu.getListRect();
        Rect tempRect2 = menu.cloneHeaderBounds();
        int menuHeight = CricketGame.font.getHeight(Assets.smallFont);
        int menuCount = 2;
        int xOffset = 10;
        int yAdjust = 4 + 1;
        // Height of eight rows of font height plus 5, less the last gap, used to centre the block
        // in the list rect: font height 12 gives 17 * 8 - 5 = 131, and a rect at y 40 with height
        // 200 starts the block at 100 - 66 + 40 = 74.
        int menuAvailableHeight = (((menuHeight + yAdjust) * (xOffset - menuCount)) - yAdjust);
        int menuYOffset = (tempRect.height >> 1) + (-menuAvailableHeight >> 1);
        menuYOffset += tempRect.y;
        // The banner image is a strip of ten equal frames, and frame idx belongs to team idx.
        int buttonWidth = CricketGame.bannerImage.getWidth() / 10;
        int buttonHeight = CricketGame.bannerImage.getHeight();
        int buttonXOffset = tempRect.x + (xOffset >> 1);
        int menuXOffset = tempRect.x + xOffset + buttonWidth;
        Rect drawRect = new Rect();
        Rect drawRect2 = new Rect();
        int tempMenuCount = menuCount;
       
        // tempMenuCount >> 1 is 1, so this loop draws group 0 only and the second loop draws group
        // 1.
        for (int tempValue = 0; tempValue < (tempMenuCount >> 1); tempValue++) {
            
            CricketGame.setTextColors(CricketGame.font, Assets.smallFont, -1);
            drawRect.set(0, menuYOffset, CricketGame.screenWidth, menuHeight);
            // The header band is filled across the full screen width, so it also lies behind the
            // right column's header row.
            CricketGame.screen.fillRect(drawRect, -16777216, true);
            CricketGame.font.drawText(CricketGame.screen, menuXOffset + 2, menuYOffset, CricketGame.headerLabels[184 + tempValue].getBytes(), 0, 8);
            menuYOffset += Assets.rowBar.height;
            int idx = tempValue * 5;
            int idxEnd = idx + 5;
            CricketGame.setTextColors(CricketGame.font, Assets.smallFont, -1);
            
            for (; idx < idxEnd; idx++) {
                // The shift applies to the whole difference, giving (screenWidth - rowBar.width) /
                // 2, which centres the row bar.
                CricketGame.screen.drawRegion(Assets.rowBar, CricketGame.screenWidth - Assets.rowBar.width >> 1, menuYOffset, 0, 0, Assets.rowBar.width, Assets.rowBar.height, 0, 1);

                if (idx == CricketGame.playerTeam) {
                   CricketGame.font.drawText(CricketGame.screen, menuXOffset + 2,
                    menuYOffset + ((Assets.rowBar.height - menuHeight) >> 1),
                    new StringBuffer(String.valueOf(CricketGame.headerLabels[152 + idx])).append("*").toString().getBytes(), 0, 8);
                } else {
                    CricketGame.font.drawText(CricketGame.screen, menuXOffset + 2,
                     menuYOffset + ((Assets.rowBar.height - menuHeight) >> 1),
                     CricketGame.headerLabels[152 + idx].getBytes(), 0, 8);
                }

                CricketGame.screen.drawRegion(CricketGame.bannerImage, buttonXOffset,
                        menuYOffset + ((Assets.rowBar.height - CricketGame.bannerImage.height) >> 1),
                        idx * buttonWidth, 0, buttonWidth, buttonHeight, 0, 0);

                menuYOffset += Assets.rowBar.height;
            }
        }
        // The right column starts at mid-screen and recomputes the same top offset, so the rows of
        // both columns line up.
        buttonXOffset = CricketGame.screenWidth >> 1;
        menuXOffset = (CricketGame.screenWidth >> 1) + xOffset + buttonWidth;
        menuAvailableHeight = (((menuHeight + yAdjust) * (xOffset - menuCount)) - yAdjust);
        menuYOffset = (tempRect.height >> 1) + (-menuAvailableHeight >> 1);
        menuYOffset += tempRect.y;
        tempMenuCount = menuCount;
        for (int tempValue = (tempMenuCount >> 1); tempValue < tempMenuCount; tempValue++) {
            CricketGame.setTextColors(CricketGame.font, Assets.smallFont, -1);
            drawRect.set(0, menuYOffset, CricketGame.screenWidth, menuHeight);

            CricketGame.font.drawText(CricketGame.screen, menuXOffset + 2, menuYOffset, CricketGame.headerLabels[184 + tempValue].getBytes(), 0, 8);
            menuYOffset += Assets.rowBar.height;
            int idx = tempValue * 5;
            int idxEnd = idx + 5;
            CricketGame.setTextColors(CricketGame.font, Assets.smallFont, -1);
            for (; idx < idxEnd; idx++) {

                drawRect2.set(tempRect2.x, menuYOffset, CricketGame.screenWidth, menuHeight);
                if (idx == CricketGame.playerTeam) {

                    CricketGame.font.drawText(CricketGame.screen, menuXOffset + 2,
                        menuYOffset + ((Assets.rowBar.height - menuHeight) >> 1),
                        new StringBuffer(String.valueOf(CricketGame.headerLabels[152 + idx])).append("*").toString().getBytes(), 0, 8);
                } else {
                    CricketGame.font.drawText(CricketGame.screen, menuXOffset + 2,
                            menuYOffset + ((Assets.rowBar.height - menuHeight) >> 1),
                            CricketGame.headerLabels[152 + idx].getBytes(), 0, 8);
                }

                CricketGame.screen.drawRegion(CricketGame.bannerImage, buttonXOffset,
                        menuYOffset + ((Assets.rowBar.height - CricketGame.bannerImage.height) >> 1),
                        idx * buttonWidth, 0, buttonWidth, buttonHeight, 0, 0);

                menuYOffset += Assets.rowBar.height;
            }
        }
    }

    

   /**
    * Draws the team choice for screens 9 and 12: title, both team names on a bar with the one
    * being chosen blinking, five stat bars for that team beside its button and cursor, and a
    * carousel of team banners and digits starting from the selection. Needs menuLabels filled and
    * the sprites loaded by enterScreen.
    */
   public  void drawVersusScreen(Graphics g) {
        
        // buttonImage, bannerImage and numberSprites are each strips of ten frames, so each stride
        // is width / 10 and frame n starts at n * stride.
        int buttonStride = CricketGame.buttonImage.width / 10; 
        int buttonHeight = CricketGame.buttonImage.height;

       CricketGame.setTextColors(CricketGame.font, Assets.titleFont, menu.focusColor);
        int teamY = 0;
        teamY = Assets.titleY;
        teamY += ((Assets.titleBar.height - CricketGame.font.getHeight(Assets.titleFont)) >> 1);
        String vsString = "";
        // Screen 9 prefixes the title with "HOME" and screen 12 with "OPPONENT".
        if (currentScreen == 9) {
            vsString = "HOME";
        } else if (currentScreen == 12) {
            vsString = "OPPONENT";
        }
       
        CricketGame.font.drawText(CricketGame.screen, Assets.textAnchor, teamY, new StringBuffer(String.valueOf(vsString)).append(" ").append(CricketGame.headerLabels[60]).toString().getBytes(), 0, 8);
        int bannerStride = CricketGame.bannerImage.width / 10;
        int bannerHeight = CricketGame.bannerImage.height;


        int digitStride = numberSprites.width / 10;
        int digitHeight = numberSprites.height;
        int vsWidth = CricketGame.font.getTextWidth("vs".getBytes(), Assets.itemFont);
        int vsY = Assets.titleY + Assets.titleBar.height;
        int barCenterY = vsY + (CricketGame.font.getHeight(Assets.itemFont) >> 1);
        int barHeight = Assets.itemBar.height;
        int barY = barCenterY - (barHeight >> 1);
        int nameY = barY + ((barHeight - CricketGame.font.getHeight(Assets.itemFont)) >> 1);
        CricketGame.screen.fillRect(0, barY, CricketGame.screenWidth, barHeight, -16777216, true);

        // The "vs" text between the names is left out in mode 1, but its width still shapes the
        // name positions.
        if (CricketGame.selectedIndex != 1) {

            CricketGame.font.drawText(CricketGame.screen, (CricketGame.screenWidth - vsWidth) >> 1, vsY, "vs".getBytes(), 0, 8);
        }
        String home = CricketGame.headerLabels[152 + CricketGame.playerTeam];
        
        String opp = CricketGame.headerLabels[152 + CricketGame.opponentTeam];
        
        int homeWidth = CricketGame.font.getTextWidth(home.getBytes(), Assets.itemFont);
        int oppWidth = CricketGame.font.getTextWidth(opp.getBytes(), Assets.itemFont);

        // The home name is centred in the part left of the "vs" gap and the opponent in the part
        // right of it; e.g. screen 240, vs 20, both names 60 wide give homeX 25 and oppX 155,
        // centring them within 0 to 110 and 130 to 240.
        int homeX = (((CricketGame.screenWidth - vsWidth) >> 1) - homeWidth) >> 1;
        int oppX = ((CricketGame.screenWidth + vsWidth + ((CricketGame.screenWidth - vsWidth) >> 1) - oppWidth) >> 1);

        int homeColor = -1;
        int oppColor = -16777216;
        
        highlightLeft = true;
        highlightRight = false;

        // blinkTimer counts up to 50 and wraps to 0; a blinking name is drawn only while timer %
        // 10 < 5, so it shows for five frames and hides for five.
        if (blinkTimer++ >= 50) {
            blinkTimer = 0;
        }

        // On the opponent screen the colours swap and the opponent blinks while the home name
        // stays steady.
        if (currentScreen == 12) {
            
            homeColor = -5066062;
            oppColor = -1;
            highlightLeft = false;
            highlightRight = true;
        }
        CricketGame.setTextColors(CricketGame.font, Assets.itemFont, homeColor);

        // The team being chosen blinks
        if (highlightLeft) {
            if (blinkTimer % 10 < 5) {
                CricketGame.font.drawText(CricketGame.screen, homeX, nameY, home.getBytes(), 0, 8);
            }
        } else {
            CricketGame.font.drawText(CricketGame.screen, homeX, nameY, home.getBytes(), 0, 8);
        }

        CricketGame.setTextColors(CricketGame.font, Assets.itemFont, oppColor);
        
        if (highlightRight) {
            if (blinkTimer % 10 < 5) {
                CricketGame.font.drawText(CricketGame.screen, oppX, nameY, opp.getBytes(), 0, 8);
            }
        } else {
            CricketGame.font.drawText(CricketGame.screen, oppX, nameY, opp.getBytes(), 0, 8);
        }
        
        // Stat bars are half the tile width and sit right of the tile at rightX; gap is a sixth of
        // the width left after the button, tile and bar.
        int flagWidth = tileSprites.width >> 1;

        int availWidth = CricketGame.screenWidth - buttonStride - tileSprites.width - flagWidth;

        int gap = availWidth / 6;

        // Centres the button against the five stat rows; the shift binds last, so e.g. 20-pixel
        // rows and a 40-pixel button give (100 - 40) / 2 = 30 below the bar.
        int flagY = barY + barHeight + 1 + ((statRatings[0].length * Assets.itemBar.height) - CricketGame.buttonImage.height >> 1);

        int leftX = gap;

        int tileX = leftX + buttonStride + (barHeight >> 1);

        int rowY = nameY + barHeight;

        int rightX = gap + buttonStride + (barHeight >> 1) + tileSprites.width + (barHeight >> 1);

        int rowH = statRatings[0].length;

        int unitW = Assets.rowBar.height / 3;
        
        int teamIndex = CricketGame.playerTeam;
        
        if (currentScreen == 12) {
            
            teamIndex = CricketGame.opponentTeam;
        }

        // Each stat row draws a row bar, an outline box, an inner box two pixels narrower and
        // shorter, then a fill of rating * (flagWidth / 10); e.g. flagWidth 50 and rating 7 fill
        // 35 pixels. The division is integer, so a bar under 10 pixels wide fills nothing.
        for (int mm = 0; mm < rowH; mm++) {

            CricketGame.screen.drawRegion(Assets.rowBar, CricketGame.screenWidth - Assets.rowBar.width >> 1, rowY + mm * Assets.rowBar.height, 0, 0, Assets.rowBar.width, Assets.rowBar.height, 0, 1);

            CricketGame.screen.fillRect(rightX, rowY + (mm * Assets.itemBar.height) + ((Assets.itemBar.height - unitW) >> 1),
            flagWidth, unitW, -16777216, true);

            CricketGame.screen.fillRect(rightX + 1, rowY + (mm * Assets.itemBar.height) + ((Assets.itemBar.height - unitW) >> 1),
            flagWidth - 2, unitW - 2, -1, true);

            CricketGame.screen.fillRect(rightX + 1, rowY + (mm * Assets.itemBar.height) + ((Assets.itemBar.height - unitW) >> 1),
            statRatings[teamIndex][mm] * (flagWidth / 10), unitW - 2, -1275389, true);
        }

        // The button frame is the selected team's, read from menuLabels at the selection less 152,
        // and the cursor sprite below is centred on it.
        CricketGame.screen.drawRegion(CricketGame.buttonImage, leftX, flagY, (menuLabels[menu.rows[currentScreen].selected]
                - 152) * buttonStride, 0, buttonStride, buttonHeight, 0, 1);


        int curX = leftX - (cursorSprites.width - buttonStride >> 1);
        int curY = flagY - (cursorSprites.height - buttonHeight >> 1);

        CricketGame.screen.drawRegion(cursorSprites, curX, curY, 0, 0, cursorSprites.width, cursorSprites.height, 0, 1);


        CricketGame.screen.drawRegion(tileSprites, tileX, rowY, 0, 0, tileSprites.width, tileSprites.height, 0, 1);

        //Row drawing
        int p1FrameX = 0;

        // The carousel strip starts just below the stat block: four stacked fills make its
        // background bands, then the header sprite and the row sprite twice, the second drawn with
        // transform 1 instead of 0.
        int frameY = barY + barHeight + 1 + (statRatings[0].length * Assets.itemBar.height);

        int rowHeight = rowSprites.height;

        int rowWidth = rowSprites.width;

        int xRight = p1FrameX + headerSprites.width;

        int rowV = frameY + (headerSprites.height - rowSprites.height >> 1);

        int xMid = xRight + rowSprites.width;

        int xRight2 = xRight + rowSprites.width + bannerStride;

        int textHeight = bannerHeight + barHeight;
        
        // yno tops a block of banner height plus bar height centred in the row sprite, yno2 lies
        // half a digit below the banners, and ynoNew lies halfway between the banner bottom and
        // yno2, where the last fill begins.
        int yno = rowV + (rowHeight - textHeight >> 1);
        
        int xtest = xMid + (bannerStride - digitStride >> 1);

        int yno2 = yno + bannerHeight + (digitHeight >> 1);
        
        int yno3 = yno + (CricketGame.bannerImage.height >> 1);

        int ynoNew = yno + bannerHeight + (yno2 - (yno + bannerHeight) >> 1);

        int ynoRect = frameY + headerSprites.height - ynoNew;

        CricketGame.screen.fillRect(0, frameY, CricketGame.screenWidth, headerSprites.height, -25088, true);
        CricketGame.screen.fillRect(0, frameY + 2, CricketGame.screenWidth, headerSprites.height - 2, -15436801, true);
        
        CricketGame.screen.fillRect(0, yno3, CricketGame.screenWidth, headerSprites.height - (yno3 - yno), -15118444, true);

        CricketGame.screen.fillRect(0, ynoNew, CricketGame.screenWidth, ynoRect, -16777216, true);
        
        CricketGame.screen.drawRegion(headerSprites, p1FrameX, frameY, 0, 0, headerSprites.width, headerSprites.height, 0, 1);

        CricketGame.screen.drawRegion(rowSprites, xRight, rowV, 0, 0, rowWidth, rowHeight, 0, 1);

        CricketGame.screen.drawRegion(rowSprites, xRight2, rowV, 0, 0, rowWidth, rowHeight, 1, 1);

    
        // Selection bookkeeping fields are overwritten from the menu on every frame.
        selectedItem = menu.rows[currentScreen].selected;
        prevSelected = selectedItem;
        itemCount = menuLabels.length;

        previousLabels = menuLabels;
        
        
        int currentSelected = selectedItem;

        int rowHalfWidth = (rowWidth >> 1);

        int screenWidth = CricketGame.screenWidth;

        // Teams after the selected one follow it; the ones before it wrap round behind them
        for (int z = 0; z < menuLabels.length; z++) {
             
            if ((z > currentSelected)) {  
               
               // Each step away from the selection moves an entry one banner plus half a row
               // sprite to the right; e.g. xRight2 100, banner 30, row sprite 40, selection 2 and
               // z 4 give 100 - 30 + 40 + 60 + 40 = 210. An entry whose banner would reach the
               // right edge is skipped, not clipped.
               int finalPos = xRight2 - bannerStride + rowWidth + ((z - currentSelected) * bannerStride) + ((z - currentSelected) * rowHalfWidth);

                if (finalPos + bannerStride < screenWidth) {

                     CricketGame.screen.drawRegion(CricketGame.bannerImage, finalPos, yno, bannerStride * (menuLabels[z] - 152), 0, bannerStride, bannerHeight, 0, 1);

                     CricketGame.screen.drawRegion(numberSprites, xtest + rowWidth + ((z - currentSelected) * bannerStride) + ((z - currentSelected) * rowHalfWidth), yno2, digitStride * (menuLabels[z] - 152), 0, digitStride, digitHeight, 0, 1);
                }

            } else if ((z < currentSelected)) { 
                
                // Entries before the selection continue after the last one, at step (length -
                // selection + z); e.g. ten teams, selection 2 and z 0 place team 0 eight steps
                // along.
                int finalPos = xRight2 - bannerStride + rowWidth + (((menuLabels.length - currentSelected) + z) * bannerStride) + (((menuLabels.length - currentSelected) + z) * rowHalfWidth);
                
                if (finalPos + bannerStride < screenWidth) {

                    CricketGame.screen.drawRegion(CricketGame.bannerImage, finalPos, yno, bannerStride * (menuLabels[z] - 152), 0, bannerStride, bannerHeight, 0, 1);

                    CricketGame.screen.drawRegion(numberSprites, xtest + rowWidth + (((menuLabels.length - currentSelected) + z) * bannerStride) + (((menuLabels.length - currentSelected) + z) * rowHalfWidth), yno2, digitStride * (menuLabels[z] - 152), 0, digitStride, digitHeight, 0, 1);
                }

            } else { 
              
                // The selected entry itself starts at xMid, right after the first row sprite and
                // one banner before the second.
                int finalPos = xMid + ((z - currentSelected) * bannerStride) + ((z - currentSelected) * rowHalfWidth);

                if (finalPos + bannerStride < screenWidth) {
                  
                    CricketGame.screen.drawRegion(CricketGame.bannerImage, finalPos, yno, bannerStride * (menuLabels[z] - 152), 0, bannerStride, bannerHeight, 0, 1);
                    CricketGame.screen.drawRegion(numberSprites, xtest + ((z - currentSelected) * digitStride) + ((z - currentSelected) * rowHalfWidth), yno2, digitStride * (menuLabels[z] - 152), 0, digitStride, digitHeight, 0, 1);

                }
            }
          
        }
        int drawWidth = leftArrowImage.getWidth() >> 1;
        // Both arrows take their y from the right arrow's height and their inset from half the
        // left arrow's width, anchored bottom-left and bottom-right.
        g.drawImage(leftArrowImage, drawWidth, CricketGame.screenHeight - (rightArrowImage.getHeight() >> 2), 36);
        g.drawImage(rightArrowImage, CricketGame.screenWidth - drawWidth, CricketGame.screenHeight - (rightArrowImage.getHeight() >> 2), 40);
        CricketGame.drawTeamLabels(1, 6, true, CricketGame.screen);
    }

    /**
     * Activates row index on the current screen: stores it as the selection, runs the screen's
     * action, and unless that action set skip or returned, moves to the screen's stored slot
     * value, resetting that screen's selection only when it differs from the current one.
     */
    void activateItem(int index) {
       
        boolean skip = false;
        menu.rows[currentScreen].selected = index;
        switch (currentScreen) {
            case 0: {
               
                // Items 14, 31 and 50 set selectedIndex to 0, 1 and 2.
                switch (menu.slots[menu.rows[currentScreen].selected].itemId) {
                    case 14: {
                     
                        CricketGame.selectedIndex = 0;
                        break;
                    }
                    case 31: {
                        CricketGame.selectedIndex = 1;
                        break;
                    }
                    case 50: {
                        CricketGame.selectedIndex = 2;
                        break;
                    }
                    

                    default: {
                        // The other known main-menu ids clear selectedIndex to -1. Any remaining
                        // id toggles GlState.active: when on it is switched off, labelX becomes 20
                        // and sound stops; when off and the id is -1 it is switched on, labelX
                        // becomes 19 and sound 3 plays at once.
                        if (menu.slots[index].itemId == 18 || menu.slots[index].itemId == 15
                                || menu.slots[index].itemId == moreGamesId || menu.slots[index].itemId == 17
                                || menu.slots[index].itemId == 16) {
                            CricketGame.selectedIndex = -1;
                        } else if (GlState.active) {

                            CricketGame.labelX = 20;

                            GlState.active = false;

                            state.keys.stopAll();

                            pendingSound = false;
                        
                        } else if (!GlState.active && menu.slots[index].itemId == -1) {

                            CricketGame.labelX = 19;

                            GlState.active = true;
                            pendingSound = true;
                        
                            if (pendingSound) {

                                state.keys.play((byte) 3);
                                pendingSound = false;
                            }
                        }
                    }
                }

                break;
            }
            
            

            // Saves the slot, then ends the app through destroyApp(false); skip stops any
            // navigation afterwards.
            case 4: {
                skip = true;
                
                CricketGame.gameTable.saveSlot();
              
                CricketMidlet.getInstance().destroyApp(false);
                
                break;
            }

            case 5: {
               
                // Each toggle stores the opposite label id so the list shows the new state next
                // time; only the 51/52 and 48/49 toggles set saveSettings and write the table to
                // file.
                boolean saveSettings = false;
                switch (menu.slots[menu.rows[currentScreen].selected].itemId) {
                    case 19: {
                        CricketGame.labelX = 20;
                        GlState.active = false;
                        state.keys.stopAll();
                        pendingSound = false;
                        break;
                    }
                    case 20: {

                        CricketGame.labelX = 19;
                        GlState.active = true;
                        pendingSound = true;
                        break;

                    }

                    case 21: {

                        CricketGame.labelY = 22;
                        break;
                    }
                    case 22: {

                        CricketGame.labelY = 21;
                        break;
                    }
                    



                    case 51: {
                        
                        // Item 51 disables GameCanvas and item 52 enables it and calls onStart.
                        GameCanvas.enabled = false;
                        CricketGame.buttonX = 52;
                        saveSettings = true;
                        break;
                    }
                    case 52: {
                        
                        GameCanvas.enabled = true;
                        CricketGame.buttonX = 51;
                        
                        GameCanvas.getInstance().onStart();

                        saveSettings = true;

                        break;
                    }

                    

                    case 48: {

                        GameScreen.isAlternate = false;
                        CricketGame.buttonY = 49;
                        saveSettings = true;
                        break;
                    }

                    case 49: {

                        GameScreen.isAlternate = true;
                        CricketGame.buttonY = 48;
                        saveSettings = true;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                if (saveSettings) {
                   
                    CricketGame.gameTable.saveToFile();
                }

                break;
            }

            // skip stays false here, so after the nested showScreen the slot-value navigation at
            // the end still runs.
            case 6: {

                switch (menu.slots[menu.rows[currentScreen].selected].itemId) {
                    case 39: {

                        state.ready = false;
                        switch (CricketGame.selectedIndex) {

                            case 0:

                                showScreen(15, true);
                                break;

                            case 1:
                                showScreen(15, true);
                                break;
                            default:
                                break;
                        }
                        break;

                    }
                    case 40: {

                        // ready marks a continued game; with saves disabled it is cleared again
                        // after showScreen returns.
                        state.ready = true;

                        int selectedMenu = 14;
                        switch (CricketGame.selectedIndex) {

                            case 0:

                                selectedMenu = 14;
                                showScreen(selectedMenu, true);
                                break;

                            case 1:

                                selectedMenu = 14;

                                showScreen(selectedMenu, true);
                                break;
                            default:
                                break;
                        }

                        if (!SaveManager.isEnabled()) {
                                state.ready = false;
                            

                        }
                       
                        break;

                    }
                    default: {
                        break;
                    }
                }
                break;

            }
            case 10: {
                // The selection is stored as the chosen level; the first activation only unlocks
                // the list and returns, and the next one falls through to navigation.
                Renderer.selectedLevel = (byte) menu.rows[currentScreen].selected;
                if (Renderer.listLocked) {

                    Renderer.listLocked = false;
                    return;
                }
                break;
            }
            case 15: {
                // An index of 21 or 8 returns with no effect; any other clears the current mode's
                // save flag, resets game data and opens screen 9 for mode 0 keeping its selection,
                // or screen 7 for mode 1 with a reset.
                if (!(index == 21 || index == 8)) {

                    skip = true;
                    {
                        switch (CricketGame.selectedIndex) {
                            case 0:
                                SaveManager.enabledSlot0 = false;
                               
                                break;
                            case 1:
                                SaveManager.enabledSlot1 = false;
                                
                                break;
                            default:
                                break;
                        }
                        GameScreen.resetGameData();

                        int selectedMenu = -1;
                        switch (CricketGame.selectedIndex) {
                            case 0:
                                selectedMenu = 9;
                                showScreen(selectedMenu, false);
                                break;
                            case 1:
                                selectedMenu = 7;
                                showScreen(selectedMenu, true);
                                break;
                            default:
                                break;
                        }
                    } 

                } else {
                    return;
                }
                break;
            }
            
            case 16: {

                if (!(index == 21 || index == 8)) {

                    // Hands off to a MenuWorker started on a new thread with this screen; skip
                    // stays false, so slot navigation follows at once.
                    Thread xtt = new Thread(new MenuWorker(this));
                    xtt.start();

                } else {
                    return;

                }
                break;

            }
            default: {
                break;

            } 

        }
        // A screen with a stored slot value moves there; re-showing the same screen keeps its
        // selection.
        if (!skip) {
            if (menu.hasSlotValue(currentScreen)) {
                int nextScreen = menu.slotValue(currentScreen);
                {

                   boolean newScreen = false;
                    if (nextScreen != currentScreen)
                        newScreen = true;
                    showScreen(nextScreen, newScreen);
                }
            }
        }
    }

    /**
     * Back handling: per-screen side effects, then a move to the screen's stored row value without
     * resetting that screen's selection.
     */
    void handleBackAction(int index) {
        int nextScreen = 0;

        boolean skip = false;

        switch (currentScreen) {

            // Leaving screens 4 and 16 restarts sound 0 when GlState.active is set, as the main
            // menu does on entry.
            case 4: {
                if (GlState.active) {
                    state.keys.stopAll();
                    state.keys.play((byte) 0);
                }

                break;
            }
            case 5: {

                pendingSound = false;

                break;
            }

                

            // On an unlocked level list, back only relocks it and stays; a back while locked
            // leaves.
            case 10: {

                if (!Renderer.listLocked) {
                    Renderer.listLocked = true;
                    return;
                }

                break;

            }
            

            // Screen 15 returns to screen 6 without a reset and skips the row value.
            case 15: {
                
                skip = true;
                showScreen(6, false);
                break;
            }


            case 16: {
                if (GlState.active) {
                    state.keys.stopAll();
                    state.keys.play((byte) 0);
                }
                break;
            }


            default: {
                break;
            }
        }
        if (!skip) {
            if (menu.hasRowValue(currentScreen)) {

                nextScreen = menu.rowValue(currentScreen);
                
                // false keeps the target screen's previous selection.
                showScreen(nextScreen, false);
            }
        }
        
    }
    
   

    /**
     * When GameCanvas is waiting and hasFocus is false, only the frame timer restarts. Otherwise,
     * with hasFocus false the menu is rebuilt for CricketGame.phase and its selection set to
     * subPhase; then layout is recomputed, sprites and arrow images are loaded, keys are cleared
     * and introShown is cleared so paint draws rows again.
     */
    protected void enterScreen(boolean hasFocus) {
        if (GameCanvas.isWaiting() && !hasFocus) {
            CricketGame.frameTimer.reset();
            return;
        }

        if (!hasFocus) {
            // menu.initialize(20, 17) comes before showScreen, which reads menu.rows and
            // menu.slots; the selection is set afterwards, replacing whatever showScreen left.
            menu.initialize(20, 17);
            showScreen(CricketGame.phase, false);
            menu.rows[CricketGame.phase].selected = CricketGame.subPhase;
        }
        state.computeLayout();
        // Resource ids of the five sprite sheets; leaveScreen destroys the same five.
        numberSprites.load(30722, null);
        rowSprites.load(30723, null);

        headerSprites.load(30725, null);

        cursorSprites.load(30726, null);

        tileSprites.load(30724, null);
      
        leftArrowImage = ResourceReader.getImage(51201);
        rightArrowImage = ResourceReader.getImage(51202);
        leftPlayerImage = ResourceReader.getImage(51205);
        rightPlayerImage = ResourceReader.getImage(51200);
       
        CricketGame.frameTimer.reset();
        GameCanvas.getInstance().clearKeys();
        GameCanvas.introShown = false;
    }


    /**
     * Mirror of enterScreen: the same waiting guard, then the five sprite sheets are destroyed;
     * with hasFocus false the screen ids are reset and the menu destroyed, and sound is stopped
     * whenever the guard did not return early.
     */
    protected void leaveScreen(boolean hasFocus) {
        if (GameCanvas.isWaiting() && !hasFocus) {
            CricketGame.frameTimer.reset();
            
            return;
        }

        
        numberSprites.destroy();
        rowSprites.destroy();
        headerSprites.destroy();
        cursorSprites.destroy();
        tileSprites.destroy();
        
        if (!hasFocus) {

            reset();
            menu.destroy();
        }
        
        state.keys.stopAll();
    }
}
