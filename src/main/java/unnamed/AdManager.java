/*
 * Shows a full-screen ad with blinking click and close icons, and handles clicks on it. When ads
 * are switched on, the constructor creates an AdLoader and starts an AdRefreshThread; ads come
 * back through adsReceived, which stages each one in pendingImage and moves it into adImage once
 * the shown ad is cleared. loadIcons must run before drawAd or handleTap, because it stores the
 * screen size and scales the icons those methods read. frameIndex switches between two icon pairs
 * and also picks what updateFrame does. Clicking or closing clears adImage and sets
 * GameCanvas.state to STATE_PLAY, or to STATE_GAME_OVER once the game is over.
 */
package unnamed;

import Midlet.ApplicationMidlet;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AdManager implements AdsListener {

    /**
     * Loader that reports back through this object's AdsListener methods; it is only created when
     * ads are on, so it stays null otherwise.
     */
    AdLoader adLoader;
    /**
     * Ad on screen now; null means none is shown, which is what lets adsReceived move the pending
     * ad in.
     */
    public Image adImage = null;
    /**
     * Ad that arrived while another was on screen, held until adImage is cleared.
     */
    public Image pendingImage = null;
    private Image clickIcon;
    private Image closeIcon;
    private Image clickIconAlt;
    private Image closeIconAlt;
    /**
     * Link paired with pendingImage; reset to empty once it is moved into clickUrl.
     */
    private String pendingUrl = "";
    private String clickUrl = "";
    private ApplicationMidlet midlet;
    /**
     * Always 1 or 2 after a toggle; picks which icon pair drawAd uses and whether updateFrame
     * clicks or closes.
     */
    private int frameIndex = 1;
    private int screenWidth;
    private int screenHeight;

    public AdManager(ApplicationMidlet midlet) {
        this.midlet = midlet;
        if (ApplicationMidlet.isAdOn.equals("true")) {
            adLoader = new AdLoader(this.midlet, AppLinks.appId, ProgressCanvas.screenWidth, ProgressCanvas.screenHeight, this, AppLinks.storeUrl, "false");
            new Thread(new AdRefreshThread(this)).start();
        }
    }

    public final void loadIcons(int screenW, int screenH) {
        screenHeight = screenH;
        screenWidth = screenW;
        try {
            if (ApplicationMidlet.isAdOn.equals("true")) {
                // Every icon is scaled to a square whose side is the same fraction of screen
                // width, so a 240 px wide screen gives 50 px icons.
                clickIcon = ProgressCanvas.scaleImage(Image.createImage("/res/fullAdIcon/click.png"), (int) (0.20833333333333337 * screenWidth), (int) (0.20833333333333337 * screenWidth));
                closeIcon = ProgressCanvas.scaleImage(Image.createImage("/res/fullAdIcon/close.png"), (int) (0.20833333333333337 * screenWidth), (int) (0.20833333333333337 * screenWidth));
                clickIconAlt = ProgressCanvas.scaleImage(Image.createImage("/res/fullAdIcon/click1.png"), (int) (0.20833333333333337 * screenWidth), (int) (0.20833333333333337 * screenWidth));
                closeIconAlt = ProgressCanvas.scaleImage(Image.createImage("/res/fullAdIcon/close1.png"), (int) (0.20833333333333337 * screenWidth), (int) (0.20833333333333337 * screenWidth));
            }

        } catch (Exception ex) {
            // One catch covers all four loads, so a failure part way leaves the later icons unset.
            System.out.println("Full Screen Ad Image Load Error");
        }
    }

    public final void drawAd(Graphics g) {
        if (ApplicationMidlet.isAdOn.equals("true")) {
            System.out.println("IN AD DRAW");
            g.drawImage(adImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            // Frame 1 pairs the plain click icon with the alternate close icon, and frame 2 swaps
            // both, which makes the pair blink as the frame flips.
            if (frameIndex == 1) {
                // y is the ad's bottom edge minus half an icon, so the icon is centred on that
                // edge: screen 320, ad 200, icon 50 gives ad bottom 260 and icon top 235.
                g.drawImage(clickIcon, screenWidth, (screenHeight + adImage.getHeight() - clickIcon.getHeight()) / 2, Graphics.RIGHT | Graphics.TOP);
                // With a BOTTOM anchor this y puts the icon's bottom half an icon below the ad's
                // top; the same numbers give ad top 60 and icon bottom 85. clickIcon's height is
                // used because all icons share one size.
                g.drawImage(closeIconAlt, 0, (screenHeight - adImage.getHeight() + clickIcon.getHeight()) / 2, Graphics.LEFT | Graphics.BOTTOM);
            } else {
                g.drawImage(clickIconAlt, screenWidth, (screenHeight + adImage.getHeight() - clickIcon.getHeight()) / 2, Graphics.RIGHT | Graphics.TOP);
                g.drawImage(closeIcon, 0, (screenHeight - adImage.getHeight() + clickIcon.getHeight()) / 2, Graphics.LEFT | Graphics.BOTTOM);
            }
        }
    }

    /**
     * Any value other than 1 becomes 1, so the index always settles back into the 1/2 cycle.
     */
    public final void toggleFrame() {
        if (frameIndex == 1) {
            frameIndex = 2;
        } else {
            frameIndex = 1;
        }
    }

    /**
     * Same alternation as toggleFrame.
     */
    public final void flipFrame() {
        if (frameIndex == 1) {
            frameIndex = 2;
        } else {
            frameIndex = 1;
        }
    }

    /**
     * The result depends on when the frame last changed: frame 1 opens the link, any other frame
     * closes the ad.
     */
    public final void updateFrame() {
        if (frameIndex == 1) {
            openClickUrl();
        } else {
            closeAd();
        }
    }

    /**
     * The click box is the right-hand icon column from the icon's top to the ad's bottom edge (235
     * to 260 in the drawAd example). The close box is the left-hand column from half an icon above
     * the ad's top to a full icon below it (35 to 110). Taps anywhere else do nothing.
     */
    public final void handleTap(int x, int y) {
        if ((x < screenWidth && x > screenWidth - clickIcon.getWidth() && y > (screenHeight + adImage.getHeight() - clickIcon.getHeight()) / 2)
                && (y < (screenHeight + adImage.getHeight()) / 2)) {
            openClickUrl();
        } else if ((x < closeIconAlt.getWidth() && x > 0 && y > (screenHeight - adImage.getHeight() - clickIcon.getHeight()) / 2)
                && (y < (screenHeight - adImage.getHeight()) / 2 + clickIcon.getHeight())) {
            closeAd();
        }
    }

    private void openClickUrl() {
        try {
            // The ad is cleared and the state changed only when this call succeeds, so a
            // ConnectionNotFoundException leaves the ad on screen.
            midlet.platformRequest(clickUrl);
            adImage = null;
            if (!GameCanvas.gameOver) {
                GameCanvas.state = GameCanvas.STATE_PLAY;
            } else {
                GameCanvas.state = GameCanvas.STATE_GAME_OVER;
            }
        } catch (ConnectionNotFoundException ex) {
            System.out.println("ERROR OPENING AD");
        }
    }

    private void closeAd() {
        if (!GameCanvas.gameOver) {
            GameCanvas.state = GameCanvas.STATE_PLAY;
        } else {
            GameCanvas.state = GameCanvas.STATE_GAME_OVER;
        }
        adImage = null;
    }

    /**
     * Only element 0 (image) and element 1 (link) are read. A new ad is staged only when the
     * pending slot is empty, so later arrivals are dropped until it is used. It is moved to the
     * screen as soon as adImage is null, which may be on the next callback after a close.
     */
    public final void adsReceived(Vector ad) {
        if (pendingImage == null) {
            pendingImage = (Image) ad.elementAt(0);
            pendingUrl = (String) ad.elementAt(1);
        }
        if (pendingImage != null && adImage == null) {
            adImage = pendingImage;
            clickUrl = pendingUrl;
            pendingImage = null;
            pendingUrl = "";
        }
        System.out.println("addImg :" + adImage);
        System.out.println("addImg1 :" + pendingImage);
    }

    /**
     * Errors leave both the shown and the pending ad unchanged.
     */
    public final void adsReceivedError(int errorCode) {
    }
}
