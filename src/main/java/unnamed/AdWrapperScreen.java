/*
 * A canvas that shows an ad either before the game loads (first run) or when the app exits. start
 * creates an AdLoader and a 500 ms FrameTickTask timer; until a result arrives, paint shows
 * creditText and the loading sprite. adsReceived adds Click and Option commands, and Option swaps
 * in Skip (which goes to the loading screen) or Exit (which stops the midlet). A missing ad or an
 * error goes straight to that next step. The timer is stopped once any result comes in.
 */
package unnamed;

import Midlet.ApplicationMidlet;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class AdWrapperScreen extends Canvas implements AdsListener, CommandListener {

    /**
     * Static and replaced on every start, so only the most recent loader is kept.
     */
    private static AdLoader adLoader;
    private Image adImage = null;
    private Command clickCommand;
    private Command exitCommand;
    private Command skipCommand;
    private Command optionCommand;
    private Command secondOptionCommand;
    private String adUrl;
    private String creditText = "Sample Studio believes in rapid, iterative customer driven development. "
            + "Please download and try our products! As we are continually updating our products "
            + "we welcome your suggestions. Send feedback to support@samplestudio.example";
    /**
     * True for the ad before loading, false for the ad at exit; it picks the commands and where a
     * missing ad leads.
     */
    boolean isFirstRun = true;
    ApplicationMidlet midlet;
    int width = getWidth();
    private int height = getHeight();
    private Timer timer;
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    int elapsed = 0;
    /**
     * Left x of creditText, starting three quarters of the way across.
     */
    public int textX = (width) * 3 / 4;
    private Image loadingImage;
    public Sprite loadingSprite;
    /**
     * Twelve frames, matching the twelve cells the loading strip is cut into.
     */
    private int[] frameSequence = {
        0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11,
    };

    public AdWrapperScreen(ApplicationMidlet midlet) {
        this.midlet = midlet;

        try {
            // The strip is scaled to twelve square cells whose side is a fraction of screen width:
            // on a 240 px screen each cell is 35 px and the strip is 420 x 35.
            int scaledWidth = (int) ((0.14583333333333334) * width) * 12;
            int scaledHeight = (int) ((0.14583333333333334) * width);


            loadingImage = ProgressCanvas.scaleImage(Image.createImage("/res/common/loading.png"), scaledWidth, scaledHeight);
            this.loadingSprite = new Sprite(this.loadingImage, loadingImage.getWidth() / 12, loadingImage.getHeight());
            this.loadingSprite.setFrameSequence(this.frameSequence);

        } catch (Exception ex) {
        }
    }

    public final void sizeChanged(int w, int h) {
        height = h;
        width = w;

    }

    /**
     * The loader is new on every call, but a timer is only created when none is running, so repeat
     * calls never stack timers.
     */
    public final void start(boolean isFirstRun) {
        elapsed = 0;
        width = getWidth();
        height = getHeight();
        this.isFirstRun = isFirstRun;
        adLoader = new AdLoader(midlet, AppLinks.appId, width, height, this, AppLinks.storeUrl, "true");
        adLoader.fetchAds();

        if (timer == null) {
            timer = new Timer();
            timer.schedule(new FrameTickTask(this), 500, 500);
        }

    }

    protected final void paint(Graphics graphics) {
        // One storeUrl value gives a white background with black text; any other value gives the
        // reverse.
        if (AppLinks.storeUrl.equals("nokia1")) {
            graphics.setColor(255, 255, 255);
        } else {
            graphics.setColor(0, 0, 0);
        }
        graphics.fillRect(0, 0, width, height);
        graphics.setFont(font);
        if (AppLinks.storeUrl.equals("nokia1")) {
            graphics.setColor(0, 0, 0);
        } else {
            graphics.setColor(255, 255, 255);
        }
        if (adImage != null) {
            // Once an ad has arrived it is the only thing drawn, centred.
            graphics.drawImage(adImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);

        } else {
            graphics.drawString(creditText, textX, height / 3, Graphics.TOP | Graphics.LEFT);
            // Dividing the strip width by 24 gives half a cell, so one frame is centred on the
            // screen.
            this.loadingSprite.setPosition(width / 2 - loadingImage.getWidth() / 24, height / 2 - loadingImage.getHeight() / 2);
            this.loadingSprite.paint(graphics);
        }

    }

    final void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Element 0 is the image and element 1 the link. The repaint is flushed before the commands
     * are added, so the ad is already on screen when they appear.
     */
    public final void adsReceived(Vector fetchResult) {
        adImage = (Image) fetchResult.elementAt(0);
        adUrl = (String) fetchResult.elementAt(1);
        if (adImage != null) {
            if (isFirstRun) {
                repaint();
                serviceRepaints();
                clickCommand = new Command("Click", Command.OK, 1);
                optionCommand = new Command("Option", Command.OK, 2);
                this.addCommand(clickCommand);
                this.addCommand(optionCommand);
                this.setCommandListener(this);
            } else {
                repaint();
                serviceRepaints();
                try {
                    // Removing skipCommand is wrapped in try because it exists only if Option was
                    // chosen earlier.
                    this.removeCommand(this.skipCommand);
                } catch (Exception e) {
                    System.out.println("Exception in showEndAd " + e);
                }
                clickCommand = new Command("Click", Command.OK, 1);
                secondOptionCommand = new Command("Option", Command.OK, 2);
                this.addCommand(clickCommand);
                this.addCommand(secondOptionCommand);
                this.setCommandListener(this);
            }

            stopTimer();
        } else {
            if (isFirstRun) {
                midlet.StartLoadingScreen();
            } else {
                midlet.midpStop();
            }
            stopTimer();
        }
    }

    /**
     * Skips the ad: the first run goes on to the loading screen, a later run stops the midlet.
     */
    public final void adsReceivedError(int errorCode) {

        if (isFirstRun) {
            midlet.StartLoadingScreen();
        } else {
            midlet.midpStop();
        }
        stopTimer();

    }

    /**
     * Click opens the link and leaves this screen up. The first Option swaps Click/Option for
     * Skip, and the second Option swaps them for Exit. Skip and Exit then leave the screen.
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == clickCommand) {
            try {
                midlet.platformRequest(adUrl);
            } catch (ConnectionNotFoundException ex) {
                System.out.println("Exception commandAction : " + ex);
            }
        }
        if (c == optionCommand) {
            repaint();
            serviceRepaints();
            try {
                this.removeCommand(clickCommand);
                this.removeCommand(optionCommand);
            } catch (Exception e) {
                System.out.println("Exception in showOptionMenu " + e);
            }
            skipCommand = new Command("Skip", Command.CANCEL, 2);
            this.addCommand(skipCommand);
            this.setCommandListener(this);
        }
        if (c == secondOptionCommand) {
            repaint();
            serviceRepaints();
            try {
                this.removeCommand(clickCommand);
                this.removeCommand(secondOptionCommand);
            } catch (Exception e) {
                System.out.println("Exception in showOptionMenu " + e);
            }
            exitCommand = new Command("Exit", Command.CANCEL, 2);
            this.addCommand(exitCommand);
            this.setCommandListener(this);
        }
        if (c == skipCommand) {
            midlet.StartLoadingScreen();

        }
        if (c == exitCommand) {
            midlet.midpStop();
        }
    }
}
