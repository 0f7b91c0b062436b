/*
 * Tests the ad and helper classes against the one MIDlet that Phone.start launches, so every test
 * here shares its static state: the preference store, AdLoader's user agent,
 * ApplicationMidlet.isAdOn and GameCanvas's game state. Ads come from the local ad server that
 * Phone starts. Checks on requests read that server's log or the list of URLs the MIDlet handed to
 * platformRequest. Loaders report on their own threads, so tests poll a condition through
 * Phone.await instead of sleeping a fixed time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import Midlet.ApplicationMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.cldc.http.Connection;

/**
 * The parts the screens rest on: ad loading, the full-screen ad's slots, preferences, image
 * scaling and the bitmap font, in the running MIDlet.
 */
public class PartsTest {

    static ApplicationMidlet midlet;

    @BeforeClass
    public static void launch() throws Exception {
        // Phone.start hands back the MIDlet already running when ScreensTest launched it first, so
        // the order of test classes does not matter.
        midlet = Phone.start();
    }

    /**
     * Keeps the last ad passed to adsReceived and ignores errors. A failed request therefore
     * leaves ad null, and fetch fails only when Phone.await times out.
     */
    static final class Listener implements AdsListener {
        Vector ad;

        public void adsReceived(Vector received) {
            ad = received;
        }

        public void adsReceivedError(int errorCode) {
        }
    }

    /**
     * Requests one ad for the id with a 100 by 80 slot, store "store7" and wrapper flag "true",
     * then waits until the listener holds a vector. These values reappear in the request line that
     * the test looks for in the server log.
     */
    static Vector fetch(String adId) throws Exception {
        final Listener listener = new Listener();
        new AdLoader(midlet, adId, 100, 80, listener, "store7", "true").fetchAds();
        Phone.await("the ad for " + adId, new Phone.Condition() {
            public boolean holds() {
                return listener.ad != null;
            }
        });
        return listener.ad;
    }

    @Test
    public void adLoaderLooksUpTheUserAgentOnceAndHandsOnTheAd() throws Exception {
        // The user agent is looked up on a LoaderThread, not on the test thread, so the test waits
        // until a non-empty value is stored under "deviceuseragent".
        Phone.await("the stored user agent", new Phone.Condition() {
            public boolean holds() {
                return !PreferenceStore.readValue("deviceuseragent").equals("");
            }
        });
        String userAgent = PreferenceStore.readValue("deviceuseragent");
        // The stored value is URL-encoded, so the space, slash and hyphen of the profile and
        // configuration suffix appear as %20, %2F and %2D.
        assertTrue(userAgent.endsWith("%20Profile%2FMIDP%2D2.0%20Configuration%2FCLDC%2D1.1"));
        assertEquals(userAgent, AdLoader.userAgent);

        Vector ad = fetch("42");
        Image image = (Image) ad.elementAt(0);
        assertEquals(100, image.getWidth());
        assertEquals(50, image.getHeight());
        assertEquals("http://api.northwind.example/ads/click?aid=42", ad.elementAt(1));
        // The server log is shared by every test in the JVM. These counts of exactly one therefore
        // hold only if no earlier test requested aid 42 or looked up the user agent.
        assertEquals(1, Phone.countLog("[aid=42&width=100&height=80&ua=" + userAgent + "&AppStore=store7&wrapper=true]"));
        assertEquals(1, Phone.countLog("GET http://api.northwind.example/ads/beacon?aid=42"));
        assertEquals(1, Phone.countLog("/Advertisement/1.1/GetUserAgent?model="));

        // No ad found: the listener gets nothing to show.
        assertEquals(0, fetch("").size());

        // With no network the lookup ends as when the server has no answer: the model is sent to
        // SetUserAgent in the browser.
        PreferenceStore.writeValue("deviceuseragent", "");
        // Turning off network access makes the lookup fail. The finally block restores both the
        // network and the stored user agent, so later tests see the original value.
        Connection.setAllowNetworkConnection(false);
        try {
            AdLoader.fetchUserAgent(new AdLoader(midlet, "42", 100, 80, new Listener(), "store7", "true"));
        } finally {
            Connection.setAllowNetworkConnection(true);
            PreferenceStore.writeValue("deviceuseragent", userAgent);
        }
        // The expected model is the stored user agent cut before its encoded profile part; for
        // "X1%20Profile%2FMIDP%2D2.0%20Configuration%2FCLDC%2D1.1" the model sent is "X1".
        Phone.awaitRequest("http://api.northwind.example/Advertisement/1.1/SetUserAgent?model="
                + userAgent.substring(0, userAgent.indexOf("%20Profile%2FMIDP")));
    }

    /**
     * Builds a vector in the listener's layout, image first and link second; ScreensTest also uses
     * it, with a null image.
     */
    static Vector ad(Image image, String link) {
        Vector ad = new Vector();
        ad.addElement(image);
        ad.addElement(link);
        return ad;
    }

    @Test
    public void fullScreenAdHoldsOneAdInWaitingAndShowsItOnceTheFirstIsClosed() throws Exception {
        // With ads off it fetches nothing itself, so only the ads given here arrive.
        ApplicationMidlet.isAdOn = "false";
        // Built while isAdOn is "false" so that it fetches nothing itself. isAdOn is set back at
        // once because later tests read the same static field and expect ads on.
        AdManager manager = new AdManager(midlet);
        ApplicationMidlet.isAdOn = "true";
        Image first = Image.createImage(10, 10);
        Image second = Image.createImage(10, 10);
        manager.adsReceived(ad(first, "http://first.example/"));
        manager.adsReceived(ad(second, "http://second.example/"));
        manager.adsReceived(ad(Image.createImage(10, 10), "http://third.example/"));
        // Of three arrivals, the first is shown and the second waits; the third replaces neither
        // of them.
        assertSame(first, manager.adImage);
        assertSame(second, manager.pendingImage);

        GameCanvas.gameOver = false;
        // Closing the ad with gameOver false clears the shown image and puts GameCanvas.state back
        // to 0.
        manager.flipFrame();
        manager.updateFrame();
        assertEquals(null, manager.adImage);
        assertEquals(0, GameCanvas.state);
        // An ad arriving while none is shown does not show itself: the waiting second ad moves up
        // and the waiting slot is left empty.
        manager.adsReceived(ad(Image.createImage(10, 10), "http://fourth.example/"));
        assertSame(second, manager.adImage);
        assertEquals(null, manager.pendingImage);

        // With gameOver true, closing leads to STATE_GAME_OVER, and the shown ad's link is passed
        // to platformRequest.
        GameCanvas.gameOver = true;
        manager.flipFrame();
        manager.updateFrame();
        Phone.awaitRequest("http://second.example/");
        assertEquals(GameCanvas.STATE_GAME_OVER, GameCanvas.state);
    }

    @Test
    public void preferencesReadBackWhatWasWrittenAndRewritingReplaces() {
        // An unset key reads as the empty string, not null. This assumes no earlier test wrote
        // "colour".
        assertEquals("", PreferenceStore.readValue("colour"));
        PreferenceStore.writeValue("colour", "red");
        PreferenceStore.writeValue("size", "large");
        assertEquals("red", PreferenceStore.readValue("colour"));
        PreferenceStore.writeValue("colour", "blue");
        assertEquals("blue", PreferenceStore.readValue("colour"));
        assertEquals("large", PreferenceStore.readValue("size"));
    }

    @Test
    public void scaledImageHasTheSizeAskedKeepsColoursAndNoTransparentBleed() {
        // Opaque red beside fully transparent green.
        Image source = Image.createRGBImage(new int[] {0xffff0000, 0x0000ff00}, 2, 1, true);
        // Scales 2 by 1 up to 8 by 4, so each source pixel spans four columns and four rows.
        Image scaled = ProgressCanvas.scaleImage(source, 8, 4);
        assertEquals(8, scaled.getWidth());
        assertEquals(4, scaled.getHeight());
        int[] pixels = new int[32];
        scaled.getRGB(pixels, 0, 8, 0, 0, 8, 4);
        assertEquals(0xffff0000, pixels[0]);
        // pixels[7] is the right end of the first row, under the transparent source pixel.
        assertEquals(0, pixels[7] >>> 24);
        boolean blended = false;
        for (int i = 0; i < pixels.length; i++) {
            int alpha = pixels[i] >>> 24;
            if (alpha != 0) {
                // Every pixel with any alpha is still pure red, so the transparent pixel's green
                // never leaks into the blended colours.
                assertEquals(0xff0000, pixels[i] & 0xffffff);
            }
            blended |= alpha > 0 && alpha < 255;
        }
        // At least one pixel has partial alpha, which shows the scaler blends rather than copying
        // the nearest pixel.
        assertTrue(blended);
    }

    /** The box of the font's pixels: left, top, right, bottom. */
    static int[] textBox(int hAnchor, int vAnchor) {
        // A new mutable image starts white, so any pixel that is not white belongs to the text.
        Image image = Image.createImage(120, 80);
        midlet.customFont.drawText(image.getGraphics(), "AB", 60, 20, hAnchor, vAnchor, Sprite.TRANS_NONE, 2);
        // Starts inverted so that the first text pixel sets all four edges; an image with no text
        // pixels returns 120, 80, -1, -1.
        int[] box = {120, 80, -1, -1};
        for (int y = 0; y < 80; y++) {
            for (int x = 0; x < 120; x++) {
                if (Phone.pixel(image, x, y) != 0xffffff) {
                    box[0] = Math.min(box[0], x);
                    box[1] = Math.min(box[1], y);
                    box[2] = Math.max(box[2], x);
                    box[3] = Math.max(box[3], y);
                }
            }
        }
        return box;
    }

    @Test
    public void bitmapFontAnchorsPlaceTheText() {
        int w = midlet.customFont.largeFrameWidth;
        int h = midlet.customFont.largeFrameHeight;
        // With anchors 3 and 1 the text's top-left corner is at (60, 20), and the two characters
        // span 2*w columns and h rows.
        assertEquals(60, textBox(3, 1)[0]);
        assertEquals(20, textBox(3, 1)[1]);
        assertEquals(60 + 2 * w - 1, textBox(3, 1)[2]);
        assertEquals(20 + h - 1, textBox(3, 1)[3]);
        // Anchor 4 ends the text just left of x 60, and anchor 5 starts it w to the left, half of
        // the two-glyph width; if w were 8, the box would start at 52.
        assertEquals(60 - 1, textBox(4, 1)[2]);
        assertEquals(60 - w, textBox(5, 1)[0]);
        // Vertical anchor 2 puts the bottom edge at y 20, and anchor 6 centres the text on it.
        assertEquals(20 - h, textBox(3, 2)[1]);
        assertEquals(20 - h / 2, textBox(3, 6)[1]);
    }
}
