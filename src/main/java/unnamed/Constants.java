/*
 * Draws a full-screen start menu with five entries and an optional ad strip above and below them,
 * and routes input to three sub-screens through an integer state. The constructor reads the screen
 * size, derives the layout sizes, builds the sub-screens and the ad loader, and loads scaled
 * images. firstItem, lastItem, the ad defaults and the repaint timer are only set once initMenu
 * runs, which sizeChanged also calls. Key and pointer handlers move selectedItem, where 0 and
 * itemCount + 1 are the two ads and 1 to itemCount are the menu rows; a select key acts on it, and
 * every handler ends with refresh. paint picks a rotation from orientationMode and the screen
 * shape, then draws the menu or the sub-screen for the current state.
 */
package unnamed;

import Midlet.ApplicationMidlet;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Acts as the AdsListener handed to AdLoader, so ad results are delivered to adsReceived or
 * adsReceivedError.
 */
public final class Constants extends Canvas implements AdsListener {

    // Display size variable
    private int height;
    /**
     * Together with height, this is the raw canvas size in pixels, refreshed by sizeChanged and
     * used by all drawing and hit tests.
     */
    private int width;
    /**
     * Screen size as seen in the chosen orientation, set by updateLayout; in auto mode the canvas
     * sides are swapped, so layoutWidth holds the canvas height.
     */
    private int layoutWidth;
    private int layoutHeight;
    //Menu Attributes
    private String menuItems[][] = {{"Play", "Disclaimer", "Help", "About", "Exit"}};
    /**
     * State codes for the menu and its three sub-screens; state holds one of them, and every
     * handler and paint path branches on it.
     */
    int stateMenu = 1;
    private int stateHelp = 2;
    private int stateAbout = 3;
    private int stateDisclaimer = 4;
    private static Font menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
            Font.SIZE_MEDIUM);
    /**
     * Number of menu rows; the selection value itemCount + 1 (6) stands for the bottom ad, so Exit
     * is itemCount.
     */
    private static int itemCount = 5;
    private int itemHeight = 30;
    private static int itemSpacing = 10;    // itemCount - 1 spaces in between them
    /**
     * Field initializers run before the constructor assigns height, so this evaluates with height
     * 0: 0 - (5*30 + 10*4)/2 = -95. initMenu replaces it with a value based on layoutWidth and the
     * font metrics.
     */
    private int menuTop = (height / 2) - (itemCount * itemHeight + (itemSpacing * (itemCount - 1))) / 2;
    /**
     * Inclusive wrap limits for keyboard selection: 0 or 1 and itemCount or itemCount + 1,
     * depending on which ads show. Both stay 0 until initMenu sets them.
     */
    private int firstItem;
    private int lastItem;

    // Screen Resources
    private static Image menuAnimImage;
    /**
     * One highlight frame per menu row, scaled in loadImages to that row's label length.
     */
    private static Image frameImages[] = new Image[itemCount];
    //Orientation variables
    private int orientationPortrait = 1;
    private int orientationLandscape = 2;
    private int orientationAuto = 3;
    /**
     * Controls how paint rotates the menu and how updateLayout maps the canvas sides; starts in
     * auto.
     */
    private int orientationMode = orientationAuto;
    public static int padding = 5;
    public static int sideMargin = 0;
    // Menu variables
    private int selectedItem = 1;
    /**
     * Index 0 is the top ad and index 1 the bottom ad; initMenu clears both when ads are off.
     */
    public boolean[] sideAdVisible = {true, true};
    public static String adLink = "";
    public static Image adImage = null;
    public static Sprite adSprite = null;
    private static Sprite cursorSprite;
    /**
     * Frame count of the cursor strip; loadImages scales the strip to this many square frames, so
     * animFrame must stay within 0 to animFrameCount - 1.
     */
    public static int animFrameCount = 8;
    public static int animFrame = 0;
    /**
     * Created in initMenu only while null, so repeated initMenu calls schedule no further task.
     */
    private Timer animationTimer;
    // Other variables
    ApplicationMidlet midlet;
    /**
     * Only built when ads are on; showAdBanner uses the same isAdOn test before calling it.
     */
    private AdLoader adBanner = null;
    // Sub screens 
    private final TextWrapper helpScreen;
    private final HelpScreen aboutScreen;
    private final DisclaimerScreen disclaimerScreen;

    // to identify the current state of menu 
    int state;

    public Constants(ApplicationMidlet midlet) {
        state = stateMenu;
        // Full-screen mode is set before the size is read, so the dimensions below reflect
        // full-screen mode.
        setFullScreenMode(true);
        this.midlet = midlet;
        this.height = getHeight();
        this.width = getWidth();
        // Layout sizes must exist before loadImages runs, because it scales the background to
        // them.
        updateLayout();
        helpScreen = new TextWrapper(this);
        aboutScreen = new HelpScreen(this);
        disclaimerScreen = new DisclaimerScreen(this);
        // isAdOn is compared with the string "true"; any other value leaves adBanner null, and
        // initMenu then hides both ad strips.
        if (ApplicationMidlet.isAdOn.equals("true")) {
            adBanner = new AdLoader(midlet, AppLinks.appId,
                    layoutHeight, layoutWidth, this, AppLinks.storeUrl, "false");
        }
        showAdBanner();
        loadImages();
    }

    /**
     * Takes the image from element 0 and the link from element 1. A null image falls back to the
     * bundled ProgressCanvas image and a link built from AppLinks.siteUrl. A new sprite is then
     * built and the screen is repainted at once.
     */
    public final void adsReceived(Vector ad) {
        adImage = (Image) ad.elementAt(0);
        adLink = (String) ad.elementAt(1);
        if (adImage == null) {
            adImage = ProgressCanvas.addImage;
            adLink = "http://" + AppLinks.siteUrl;
        }
        adSprite = new Sprite(adImage);
        refresh();
    }

    /**
     * Errors are ignored, so whichever ad image and link were last assigned stay on screen.
     */
    public final void adsReceivedError(int errorCode) {
    }

    /**
     * In menu state, -2 and -3 step selectedItem up and -1 and -4 step it down, wrapping between
     * firstItem and lastItem; -5 acts on the selection. In other states the key goes to the active
     * sub-screen. Example with both ads shown: the limits are 0 to 6, so -2 on 6 gives 7 and wraps
     * to 0.
     */
    protected final void keyPressed(int code) {
        if (state == stateMenu) {
            switch (code) {
                case -2:
                    selectedItem++;
                    if (selectedItem > lastItem) {
                        selectedItem = firstItem;
                    }
                    break;
                case -1:
                    selectedItem--;
                    if (selectedItem < firstItem) {
                        selectedItem = lastItem;
                    }
                    break;
                case -3:
                    selectedItem++;
                    if (selectedItem > lastItem) {
                        selectedItem = firstItem;
                    }
                    break;
                case -4:
                    selectedItem--;
                    if (selectedItem < firstItem) {
                        selectedItem = lastItem;
                    }
                    break;
                // Selection codes: 0 and 6 open the ad link, 1 starts the game, 2 to 4 switch to
                // the disclaimer, help and about states in the row order Disclaimer, Help, About,
                // and 5 exits.
                case -5:
                    if (selectedItem == 0) {
                        openAdUrl();
                    } else if (selectedItem == 1) {
                        midlet.StartGameScreen();
                    } else if (selectedItem == 2) {
                        state = stateDisclaimer;
                    } else if (selectedItem == 3) {
                        state = stateHelp;
                    } else if (selectedItem == 4) {
                        state = stateAbout;
                    } else if (selectedItem == 5) {
                        // With ads on, exit shows the midlet's wrapper screen after starting it
                        // with false; otherwise the midlet is stopped directly.
                        if (ApplicationMidlet.isAdOn.equals("true")) {
                            midlet.wrapper.start(false);
                            Display.getDisplay(midlet).setCurrent(midlet.wrapper);
                        } else {
                            midlet.midpStop();
                        }
                    } else if (selectedItem == 6) {
                        openAdUrl();
                    }
                    break;
                default:
                    break;
            }
        } else if (state == stateHelp) {// If current state is Help screen 
            helpScreen.handleKey(code);
        } else if (state == stateAbout) {
            aboutScreen.handleKey(code);
        } else if (state == stateDisclaimer) {
            disclaimerScreen.handleKeyCode(code);
        }
        // Repaints synchronously, so the new selection or state is drawn before the handler
        // returns.
        refresh();
    }

    /**
     * Only the about and disclaimer states react to a press; the menu and help states act on
     * pointerReleased.
     */
    protected final void pointerPressed(int x, int y) {

        if (state != stateMenu && state != stateHelp) {
            if (state == stateAbout) {
                // 0: top ad, 2: bottom ad, 1: button area just above the bottom ad
                if (y < sideMargin) {
                    aboutScreen.selectedIndex = 0;
                } else if (y >= aboutScreen.height - sideMargin) {
                    aboutScreen.selectedIndex = 2;
                } else if (y >= aboutScreen.height - sideMargin - (aboutScreen.font.getHeight() + 5)
                        && y < aboutScreen.height - sideMargin) {
                    // Reached only when y lies in the band of font height plus 5 just above the
                    // bottom margin. For example, height 320, sideMargin 50 and font height 16
                    // give 249 <= y < 270. Taps in the middle area leave selectedIndex unchanged.
                    aboutScreen.selectedIndex = 1;
                }
            } else if (state == stateDisclaimer) {
                // Taps on the disclaimer's ad margins are only logged to the console.
                if (y < sideMargin) {
                    System.out.println("Top ADS");
                } else if (y >= disclaimerScreen.height - sideMargin) {
                    System.out.println("Bottum ADS");
                }
            }
        }
        refresh();
    }

    /**
     * Menu taps select an ad or a row and reuse keyPressed(-5) to act on it; other states pass the
     * point to the active sub-screen.
     */
    protected final void pointerReleased(int x, int y) {

        if (state == stateMenu) {
            if (y < sideMargin && sideAdVisible[0]) {
                selectedItem = 0;
                keyPressed(-5);
            } else if (y >= (height - sideMargin) && sideAdVisible[1]) {
                // itemCount + 1 is the bottom-ad code that keyPressed maps to openAdUrl.
                selectedItem = itemCount + 1;
                keyPressed(-5);
            } else if (x > (width - menuItems[0][1].length() * midlet.customFont.largeFrameWidth) / 2
                    && x < (width + menuItems[0][1].length() * midlet.customFont.largeFrameWidth) / 2
                    && y >= menuTop && y < menuTop + itemCount * (itemHeight + itemSpacing)) {
                // Every row is hit-tested with the width of "Disclaimer", the longest label,
                // centred on the screen. The row pitch is itemHeight + itemSpacing, so with both
                // at 16 and menuTop at 88, a tap at y = 130 gives 42 / 32 + 1 = 2, the Disclaimer
                // row.
                selectedItem = (y - menuTop) / (itemHeight + itemSpacing) + 1;
                keyPressed(-5);
            }
        } else if (state == stateHelp) {
            helpScreen.handlePointer(x, y);
        } else if (state == stateAbout) {
            aboutScreen.handlePointer(x, y);
        } else if (state == stateDisclaimer) {
            disclaimerScreen.handlePointer(x, y);
        }
        refresh();
    }

    /**
     * Dragging only repaints; it changes no state.
     */
    protected final void pointerDragged(int x, int y) {

        refresh();
    }

    public final void showAdBanner() {
        if (ApplicationMidlet.isAdOn.equals("true")) {
            adBanner.fetchAds();
        }
    }

    /**
     * Portrait makes layoutWidth the shorter canvas side and layoutHeight the longer one, and
     * landscape does the reverse. Auto always swaps the sides, so a 240x320 canvas gives
     * layoutWidth 320 and layoutHeight 240. initMenu then centres the menu vertically using
     * layoutWidth.
     */
    private void updateLayout() {

        if (orientationMode == orientationPortrait) {
            if (height >= width) {
                layoutWidth = width;
                layoutHeight = height;
            } else {
                layoutWidth = height;
                layoutHeight = width;
            }
        } else if (orientationMode == orientationLandscape) {
            if (height >= width) {
                layoutWidth = height;
                layoutHeight = width;
            } else {
                layoutWidth = width;
                layoutHeight = height;
            }
        } else if (orientationMode == orientationAuto) {
            layoutWidth = height;
            layoutHeight = width;
        }
    }

    /**
     * Recomputes size-dependent layout and selection limits; sizeChanged calls it after every
     * resize.
     */
    public final void initMenu() {
        // The ad margin depends on layoutWidth: 35 pixels at 240 or less, otherwise 50. The ad
        // strips are placed inside this margin.
        if (layoutWidth <= 240) {
            sideMargin = 35;
        } else {
            sideMargin = 50;
        }
        // Each call, including the one from sizeChanged, resets the ad to the bundled image and
        // site link until adsReceived replaces them.
        adImage = ProgressCanvas.addImage;

        adLink = "http://" + AppLinks.siteUrl;
        adSprite = new Sprite(adImage);
        itemSpacing = midlet.customFont.largeFrameHeight;
        itemHeight = midlet.customFont.largeFrameHeight;
        // Centres a block of five rows and four gaps in layoutWidth. With a frame height of 16 and
        // layoutWidth 320, the block is 5*16 + 4*16 = 144, so menuTop = 160 - 72 = 88.
        menuTop = (layoutWidth / 2) - (itemCount * itemHeight + (itemSpacing * (itemCount - 1))) / 2;
        if (!ApplicationMidlet.isAdOn.equals("true")) {
            sideAdVisible[0] = sideAdVisible[1] = false;
        }

        // Hidden ads drop out of the keyboard range: both hidden gives 1 to 5, and both shown
        // gives 0 to 6.
        if (sideAdVisible[0]) {
            firstItem = 0;
        } else {
            firstItem = 1;
        }

        if (sideAdVisible[1]) {
            lastItem = itemCount + 1;
        } else {
            lastItem = itemCount;
        }
        // The same rule applies to the about screen, using its own enabledItems flags and
        // lastItem.
        if (aboutScreen.enabledItems[0]) {
            aboutScreen.firstIndex = 0;
        } else {
            aboutScreen.firstIndex = 1;
        }

        if (aboutScreen.enabledItems[1]) {
            aboutScreen.lastIndex = aboutScreen.lastItem + 1;
        } else {
            aboutScreen.lastIndex = aboutScreen.lastItem;
        }

        if (animationTimer == null) {
            animationTimer = new Timer();
            RepaintTask task = new RepaintTask(this);
            // Scheduled with a 200 ms delay and a 200 ms period.
            animationTimer.schedule(task, 200, 200);
        }

    }

    private void loadImages() {
        // Any failure ends loading quietly; images assigned before the failing step are kept.
        try {
            // The strip becomes animFrameCount square frames of largeFrameHeight, for example 8 *
            // 16 = 128 by 16, which cursorSprite slices into 8 frames.
            menuAnimImage = ProgressCanvas.scaleImage(Image.createImage("/res/menu/anim.png"),
                    (animFrameCount * midlet.customFont.largeFrameHeight), (midlet.customFont.largeFrameHeight));
            cursorSprite = new Sprite(menuAnimImage, midlet.customFont.largeFrameHeight, midlet.customFont.largeFrameHeight);
            // Scaled to layoutHeight wide and layoutWidth tall, which in auto mode equals the
            // canvas width and height.
            ProgressCanvas.backgroundImage = ProgressCanvas.scaleImage(
                    Image.createImage("/res/common/background.png"), layoutHeight, layoutWidth);
            ProgressCanvas.backgroundSprite = new Sprite(ProgressCanvas.backgroundImage);
            for (int i = 0; i < itemCount; i++) {
                // Each frame is as wide as the label length plus two glyph widths, and as tall as
                // one glyph plus padding above and below. For example, "Help" with 12-pixel glyphs
                // gives 6 * 12 = 72 pixels.
                frameImages[i] = ProgressCanvas.scaleImage(Image.createImage("/res/menu/frame.png"), (menuItems[0][i].length() + 2) * midlet.customFont.largeSprite.getWidth(),
                        (midlet.customFont.largeSprite.getHeight() + 2 * padding));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Ignores w and h and rereads the canvas size, pushing it to all three sub-screens before the
     * layout is recomputed.
     */
    public final void sizeChanged(int w, int h) {
        height = getHeight();
        aboutScreen.height = height;
        disclaimerScreen.height = height;
        helpScreen.height = height;
        width = getWidth();
        aboutScreen.width = width;
        disclaimerScreen.width = width;
        helpScreen.width = width;
        updateLayout();
        // Only auto mode rescales the images; initMenu then recomputes margins, row metrics and
        // limits for the new size.
        if (orientationMode == orientationAuto) {
            loadImages();
        }
        initMenu();
        refresh();
    }

    /**
     * Clears to white, then picks a drawing path. Portrait mode on a tall canvas draws everything
     * rotated 90 degrees, and landscape mode on a wide canvas rotates it 270 degrees. The other
     * cases, and auto mode, use the unrotated paintMenu.
     */
    public final void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, width, height);
        g.setClip(0, 0, width, height);
        g.setColor(0xffffff);
        if (orientationMode == orientationPortrait) {
            if (height < width) {
                paintMenu(g);
            } else {
                paintBackground(g, Sprite.TRANS_ROT90);
                paintSideAdsNormal(g);
                if (state == stateMenu) {
                    //paint menu
                    int y = menuTop;
                    for (int i = 0; i < itemCount; i++) {
                        if (selectedItem == i + 1) {
                            midlet.customFont.drawText(g, menuItems[0][i], width - y, height / 2, 3, 6,
                                    Sprite.TRANS_ROT90, 2);
                            cursorSprite.setFrame(animFrame);
                            cursorSprite.setTransform(Sprite.TRANS_ROT90);
                            // Places the cursor one glyph width left of the row, just past the
                            // label's far end plus padding.
                            cursorSprite.setPosition(width - y - midlet.customFont.largeFrameWidth,
                                    (height + menuItems[0][i].length() * midlet.customFont.largeFrameWidth) / 2 + padding);
                            cursorSprite.paint(g);
                        } else {
                            midlet.customFont.drawText(g, menuItems[0][i], width - y, height / 2, 3, 6,
                                    Sprite.TRANS_ROT90, 3);
                        }
                        // set default font
                        g.setFont(menuFont);
                        g.setColor(0xffffff);
                        y += itemSpacing + midlet.customFont.largeFrameHeight;
                    }
                } else if (state == stateHelp) {
                    helpScreen.paint(g);
                } else if (state == stateAbout) {
                    aboutScreen.paint(g);
                } else if (state == stateDisclaimer) {
                    disclaimerScreen.drawDisclaimer(g);
                }
            }
        } else if (orientationMode == orientationLandscape) {
            if (height < width) {
                paintBackground(g, Sprite.TRANS_ROT270);
                paintSideAdsRotated(g);
                if (state == stateMenu) {
                    //paint menu
                    int x = menuTop;
                    for (int i = 0; i < itemCount; i++) {
                        if (selectedItem == i + 1) {
                            midlet.customFont.drawText(g, menuItems[0][i], x, height / 2, 3, 6,
                                    Sprite.TRANS_ROT270, 2);
                            cursorSprite.setFrame(animFrame);
                            cursorSprite.setTransform(Sprite.TRANS_ROT270);
                            cursorSprite.setPosition(x,
                                    (height - menuItems[0][i].length() * midlet.customFont.largeFrameWidth) / 2 - padding - midlet.customFont.largeFrameWidth);
                            cursorSprite.paint(g);
                        } else {
                            midlet.customFont.drawText(g, menuItems[0][i], x, height / 2, 3, 6,
                                    Sprite.TRANS_ROT270, 3);
                        }
                        // set default font
                        g.setFont(menuFont);
                        g.setColor(0xffffff);
                        x += itemSpacing + midlet.customFont.largeFrameHeight;
                    }
                } else if (state == stateHelp) {
                    helpScreen.paint(g);
                } else if (state == stateAbout) {
                    aboutScreen.paint(g);
                } else if (state == stateDisclaimer) {
                    disclaimerScreen.drawDisclaimer(g);
                }
            } else {
                paintMenu(g);
            }
        } else if (orientationMode == orientationAuto) {
            paintMenu(g);
        }
    }

    /**
     * Draws the unrotated view: background, ad strips, then the menu rows or the active
     * sub-screen.
     */
    private void paintMenu(Graphics g) {
        paintBackground(g, Sprite.TRANS_NONE);
        //paint top and bottom side ads
        try {
            // A 2-pixel yellow bar the width of the ad marks a selected ad, just under the top
            // strip or just above the bottom one.
            if (selectedItem == 0 && sideAdVisible[0]) {
                g.setColor(0xffff00);
                g.fillRect(((width - adImage.getWidth()) / 2), sideMargin, adImage.getWidth(), 2);
            }
            if (selectedItem == (itemCount + 1) && sideAdVisible[1]) {
                g.setColor(0xffff00);
                g.fillRect(((width - adImage.getWidth()) / 2), (height - (sideMargin + 2)), adImage.getWidth(), 2);
            }
            if (sideAdVisible[0]) {
                //top ads
                adSprite.setFrame(0);
                // The top ad ends at sideMargin and the bottom ad starts at height - sideMargin,
                // so each fits its margin when the image is no taller than sideMargin.
                adSprite.setPosition((width - adSprite.getWidth()) / 2, sideMargin - adSprite.getHeight());
                adSprite.paint(g);
            }
            if (sideAdVisible[1]) {
                //bottom ads
                adSprite.setFrame(0);
                adSprite.setPosition((width - adSprite.getWidth()) / 2, (height - sideMargin));
                adSprite.paint(g);
            }
        } catch (Exception e) {
        }
        if (state == stateMenu) {
            //paint menu
            int y = menuTop;
            for (int i = 0; i < itemCount; i++) {
                if (selectedItem == i + 1) {
                    // The frame starts padding pixels above the row so the text sits inside it,
                    // since the frame height is the glyph height plus 2 * padding.
                    g.drawImage(frameImages[i], width / 2, y - padding, Graphics.TOP | Graphics.HCENTER);
                    midlet.customFont.drawText(g, menuItems[0][i], width / 2, y, 5, 1,
                            Sprite.TRANS_NONE, 3);
                    cursorSprite.setFrame(animFrame);
                    cursorSprite.setTransform(Sprite.TRANS_NONE);
                    // The cursor sits padding pixels to the right of the label; for example, width
                    // 240 and "Help" with 12-pixel glyphs give (240 + 48) / 2 + 5 = 149.
                    cursorSprite.setPosition((width + menuItems[0][i].length() * midlet.customFont.largeFrameWidth) / 2 + padding, y);
                    cursorSprite.paint(g);
                } else {
                    midlet.customFont.drawText(g, menuItems[0][i], width / 2, y, 5, 1,
                            Sprite.TRANS_NONE, 2);
                }
                // set default font
                g.setFont(menuFont);
                g.setColor(0xffffff);
                // After initMenu this pitch equals itemHeight + itemSpacing, the same row spacing
                // pointerReleased uses for hit-testing.
                y += itemSpacing + midlet.customFont.largeFrameHeight;
            }
        } else if (state == stateHelp) {
            //paint Help screen
            helpScreen.paint(g);
        } else if (state == stateAbout) {
            //paint About screen
            aboutScreen.paint(g);
        } else if (state == stateDisclaimer) {
            //paint Disclaimer screen
            disclaimerScreen.drawDisclaimer(g);
        }
    }

    /**
     * Draws the shared ProgressCanvas background at the origin with the given Sprite transform.
     */
    static void paintBackground(Graphics g, int flip) {
        ProgressCanvas.backgroundSprite.setFrame(0);
        ProgressCanvas.backgroundSprite.setTransform(flip);
        ProgressCanvas.backgroundSprite.setPosition(0, 0);
        ProgressCanvas.backgroundSprite.paint(g);
    }

    /**
     * For the 90-degree view, both ads are vertically centred at the left and right margins. The
     * selection bar is a 2-pixel vertical line inside the margin: on the right for the top ad and
     * on the left for the bottom ad.
     */
    private void paintSideAdsNormal(Graphics g) {
        try {
            if (selectedItem == 0 && sideAdVisible[0]) {
                //draw line 
                g.setColor(0xffff00);
                g.fillRect(width - (sideMargin + 2), ((height - adImage.getWidth()) / 2), 2, adImage.getWidth());
            }
            if (selectedItem == (itemCount + 1) && sideAdVisible[1]) {
                //draw line 
                g.setColor(0xffff00);
                g.fillRect(sideMargin, ((height - adImage.getWidth()) / 2), 2, adImage.getWidth());
            }

            if (sideAdVisible[0]) {
                //right ads
                adSprite.setFrame(0);
                adSprite.setTransform(Sprite.TRANS_ROT90);
                adSprite.setPosition(width - sideMargin, (height - adSprite.getHeight()) / 2);
                adSprite.paint(g);
            }
            if (sideAdVisible[0]) {
                //left ads
                adSprite.setFrame(0);
                adSprite.setTransform(Sprite.TRANS_ROT90);
                adSprite.setPosition(sideMargin - adSprite.getWidth(), (height - adSprite.getHeight()) / 2);
                adSprite.paint(g);
            }
        } catch (Exception e) {
        }
    }

    /**
     * For the 270-degree view the sides swap: the top ad is on the left and the bottom ad on the
     * right, with the selection bars placed to match.
     */
    private void paintSideAdsRotated(Graphics g) {
        try {
            if (selectedItem == (itemCount + 1) && sideAdVisible[1]) {
                //draw line 
                g.setColor(0xffff00);
                g.fillRect(width - (sideMargin + 2), ((height - adImage.getWidth()) / 2), 2, adImage.getWidth());
            }
            if (selectedItem == 0 && sideAdVisible[0]) {
                //draw line
                g.setColor(0xffff00);
                g.fillRect(sideMargin, ((height - adImage.getWidth()) / 2), 2, adImage.getWidth());
            }
            if (sideAdVisible[0]) {
                //left ads
                adSprite.setFrame(0);
                adSprite.setTransform(Sprite.TRANS_ROT270);
                adSprite.setPosition(sideMargin - adSprite.getWidth(), (height - adSprite.getHeight()) / 2);
                adSprite.paint(g);
            }
            if (sideAdVisible[1]) {
                //right ads
                adSprite.setFrame(0);
                adSprite.setTransform(Sprite.TRANS_ROT270);
                adSprite.setPosition(width - sideMargin, (height - adSprite.getHeight()) / 2);
                adSprite.paint(g);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Passes adLink to the platform only when ads are on; any exception from platformRequest is
     * dropped.
     */
    public final void openAdUrl() {
        if (ApplicationMidlet.isAdOn.equals("true")) {
            try {
                midlet.platformRequest(adLink);
            } catch (Exception e) {
            }
        }
    }

    /**
     * serviceRepaints blocks until the queued repaint has been painted, so callers see the
     * finished frame on return.
     */
    public final void refresh() {
        repaint();
        serviceRepaints();
    }
}
