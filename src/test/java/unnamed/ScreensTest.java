/*
 * Walks the running MIDlet's screens in the order a user meets them. Each test starts where the
 * previous one left the display, which is why methods run in name order and carry a t-number
 * prefix. Screens are driven by calling their command, key and pointer handlers directly. They are
 * checked by painting them offscreen, reading which screen is current, and waiting for entries in
 * the server log or the platformRequest list. t8 destroys the MIDlet, so any test that needs it
 * must sort before t8.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Midlet.ApplicationMidlet;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * The MIDlet's screens in the order a user meets them: opening ad, loading screen, menu and its
 * pages, then Exit with ads off.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScreensTest {

    static ApplicationMidlet midlet;
    static Constants menu;

    @BeforeClass
    public static void launch() throws Exception {
        midlet = Phone.start();
        menu = midlet.MC;
    }

    static int selected() throws Exception {
        return Phone.selected(menu);
    }

    static void open(int item) throws Exception {
        Phone.open(menu, item);
    }

    /** Counts the near-white pixels that the pages' text is drawn in. */
    static int textPixels(Image shot) {
        int count = 0;
        for (int y = 0; y < shot.getHeight(); y++) {
            for (int x = 0; x < shot.getWidth(); x++) {
                int rgb = Phone.pixel(shot, x, y);
                // Counts a pixel when its red, green and blue bytes are each at least 0xc0:
                // 0xd0e0c8 counts and 0xb0ffff does not.
                count += (rgb & 0xc0c0c0) == 0xc0c0c0 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void t1_launchReadsTheJadAndShowsTheOpeningAd() throws Exception {
        // These values come from the JAD that Phone passes to the emulator at launch.
        assertEquals("true", ApplicationMidlet.isAdOn);
        assertEquals("true", ApplicationMidlet.isSoundOn);
        assertEquals("1001", AppLinks.appId);
        assertEquals("other", AppLinks.storeUrl);
        assertEquals("www.northwind.example", AppLinks.siteUrl);
        assertEquals("http://www.northwind.example/privacy-policy.html", AppLinks.privacyUrl);
        Phone.awaitCurrent(midlet.wrapper);
    }

    @Test
    public void t2_openingAdThenOptionAndSkipOpenTheLoadingScreen() throws Exception {
        AdWrapperScreen wrapper = midlet.wrapper;
        Phone.awaitCommands(wrapper, "Click,Option");
        Image shot = Phone.paint(wrapper);
        // A non-black centre pixel shows the painted wrapper drew something there.
        assertTrue(Phone.pixel(shot, wrapper.getWidth() / 2, wrapper.getHeight() / 2) != 0);
        // Option swaps the wrapper's commands for a single Skip, and Skip moves on to the loading
        // screen.
        wrapper.commandAction(Phone.command(wrapper, "Option"), wrapper);
        assertEquals("Skip", Phone.commands(wrapper));
        wrapper.commandAction(Phone.command(wrapper, "Skip"), wrapper);
        Phone.awaitCurrent(midlet.LC);
    }

    @Test
    public void t2_withNoAdOrAnErrorTheLoadingScreenFollows() throws Exception {
        AdWrapperScreen wrapper = midlet.wrapper;
        Display.getDisplay(midlet).setCurrent(wrapper);
        // Any error code, here -1, sends the wrapper on to the loading screen.
        wrapper.adsReceivedError(-1);
        Phone.awaitCurrent(midlet.LC);

        Display.getDisplay(midlet).setCurrent(wrapper);
        // With an empty app id the wrapper still requests ads, logged with nothing after "aid=".
        // The id is put back at once for the tests that follow.
        AppLinks.appId = "";
        wrapper.start(true);
        AppLinks.appId = "1001";
        Phone.await("GetAds without an ad id", new Phone.Condition() {
            public boolean holds() {
                return Phone.countLog("[aid=&") > 0;
            }
        });
        // The screen's own frame ticks lead on when no ad comes.
        for (int i = 0; i < 30; i++) {
            // Runs the wrapper's frame ticks directly on the test thread instead of waiting for
            // its timer.
            new FrameTickTask(wrapper).run();
        }
        Phone.awaitCurrent(midlet.LC);
    }

    @Test
    public void t3_loadingScreenFramesThenSelectOrTapOpenTheMenu() throws Exception {
        final ProgressCanvas loading = midlet.LC;
        Phone.await("the progress frames", new Phone.Condition() {
            public boolean holds() throws Exception {
                // A frameCount above 5 shows that the loading screen's frames are advancing.
                return ((Integer) Phone.get(loading, "frameCount")).intValue() > 5;
            }
        });
        assertEquals(0x145a28, Phone.pixel(Phone.paint(loading), 5, 5));
        // Both the -5 key and a pointer release lead to the menu. StartLoadingScreen shows the
        // loading screen again between the two checks.
        loading.keyPressed(-5);
        Phone.awaitCurrent(menu);
        midlet.StartLoadingScreen();
        loading.pointerReleased(5, 5);
        Phone.awaitCurrent(menu);
    }

    @Test
    public void t4_menuMovesWrapsSelectsAndShowsTheStandInsBanners() throws Exception {
        menu.keyPressed(-2);
        assertEquals(2, selected());
        // -1 lowers the selection and -2 raises it. Below 0 it wraps to 6 and above 6 back to 0,
        // so the indexes run from 0 to 6.
        menu.keyPressed(-1);
        menu.keyPressed(-1);
        assertEquals(0, selected());
        menu.keyPressed(-1);
        assertEquals(6, selected());
        menu.keyPressed(-2);
        assertEquals(0, selected());

        // Pairs of a menu item and the page state it opens. Phone.open puts the menu state back
        // first, so no back key is needed between pages.
        int[][] pages = {{2, 4}, {3, 2}, {4, 3}};
        for (int i = 0; i < pages.length; i++) {
            open(pages[i][0]);
            assertEquals(pages[i][1], menu.state);
        }
        // -7 leaves the last page; item 1 then shows the game, and StartMenuScreen brings the menu
        // back for the tap checks.
        menu.keyPressed(-7);
        open(1);
        Phone.awaitCurrent(midlet.GC);
        midlet.StartMenuScreen();

        // A tap on an item selects it.
        int top = ((Integer) Phone.get(menu, "menuTop")).intValue();
        // One row is an item's height plus its spacing. The row at menuTop is item 1, so a tap one
        // row lower selects item 2 and opens its page.
        int step = ((Integer) Phone.get(menu, "itemHeight")).intValue() + ((Integer) Phone.get(menu, "itemSpacing")).intValue();
        menu.pointerReleased(menu.getWidth() / 2, top + step + 1);
        assertEquals(2, selected());
        assertEquals(4, menu.state);
        menu.keyPressed(-7);
        // Taps just above the first item and just below the last select nothing.
        menu.pointerReleased(menu.getWidth() / 2, top - 1);
        menu.pointerReleased(menu.getWidth() / 2, top + 5 * step);
        assertEquals(2, selected());
        assertEquals(menu.stateMenu, menu.state);

        // The banner arrives from the ad server on another thread. The test waits until the menu's
        // ad link is the click URL for app id 1001.
        Phone.await("the stand-in's banner", new Phone.Condition() {
            public boolean holds() {
                return Constants.adLink.indexOf("/ads/click?aid=1001") > 0;
            }
        });
        Image shot = Phone.paint(menu);
        int banner = Phone.pixel(Constants.adImage, 0, 0);
        // The banner covers both margins: one pixel above the top margin and one below the bottom
        // margin both match the ad image's corner colour.
        assertEquals(banner, Phone.pixel(shot, menu.getWidth() / 2, Constants.sideMargin - 1));
        assertEquals(banner, Phone.pixel(shot, menu.getWidth() / 2, menu.getHeight() - Constants.sideMargin + 1));
        // Item 0 passes the banner's link to platformRequest.
        open(0);
        Phone.awaitRequest(Constants.adLink);

        // An ad whose image could not be loaded leaves the site's own banner and link.
        menu.adsReceived(PartsTest.ad(null, "http://lost.example/"));
        assertEquals(ProgressCanvas.addImage, Constants.adImage);
        assertEquals("http://" + AppLinks.siteUrl, Constants.adLink);
    }

    /** The page of the menu item draws its text; back, and a tap on the back image, return. */
    static void pageDrawsTextAndGoesBack(int item) throws Exception {
        open(item);
        // Painting the page must yield some text pixels.
        assertTrue(textPixels(Phone.paint(menu)) > 0);
        menu.keyPressed(-7);
        assertEquals(menu.stateMenu, menu.state);
        open(item);
        // The bottom-right corner pixel is where this tap on the back image lands.
        menu.pointerReleased(menu.getWidth() - 1, menu.getHeight() - 1);
        assertEquals(menu.stateMenu, menu.state);
    }

    @Test
    public void t5_disclaimerPageDrawsItsTextAndGoesBack() throws Exception {
        pageDrawsTextAndGoesBack(2);
    }

    @Test
    public void t6_helpPageWrapsItsTextAndGoesBack() throws Exception {
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // Lines break at spaces to fit the width. A "!" before a word starts a new line and is
        // itself dropped.
        assertArrayEquals(new String[] {"aa bb", "cc"}, TextWrapper.wrapText("aa bb cc", font, font.stringWidth("aa bb")));
        assertArrayEquals(new String[] {"one", "two three four"}, TextWrapper.wrapText("one !two three four", font, 1000));
        // A word wider than the line still gets a line of its own; empty text gives no line.
        assertArrayEquals(new String[] {"abcdefgh", "ij"}, TextWrapper.wrapText("abcdefgh ij", font, font.stringWidth("abc")));
        assertEquals(0, TextWrapper.wrapText("", font, 100).length);
        pageDrawsTextAndGoesBack(3);
    }

    @Test
    public void t7_aboutPageSelectionWrapsAndOpensThePrivacyPolicy() throws Exception {
        HelpScreen about = (HelpScreen) Phone.get(menu, "aboutScreen");
        open(4);
        // The about page opens on entry 1. -2 moves down and -1 up, both wrapping over entries 0
        // to 2.
        assertEquals(1, about.selectedIndex);
        int[] keys = {-2, -2, -1, -1};
        int[] expected = {2, 0, 2, 1};
        for (int i = 0; i < keys.length; i++) {
            menu.keyPressed(keys[i]);
            assertEquals(expected[i], about.selectedIndex);
        }
        // With entry 1 selected, -5 opens the privacy policy URL.
        menu.keyPressed(-5);
        Phone.awaitRequest(AppLinks.privacyUrl);
        // A press on the top or bottom banner selects it.
        menu.pointerPressed(5, Constants.sideMargin - 1);
        assertEquals(0, about.selectedIndex);
        menu.pointerPressed(5, menu.getHeight() - 1);
        assertEquals(2, about.selectedIndex);
        menu.keyPressed(-7);
        assertEquals(menu.stateMenu, menu.state);
    }

    @Test
    public void t8_exitWithAdsOffEndsTheMidletAtOnce() throws Exception {
        // With ads off, Exit ends the MIDlet without an ad first.
        ApplicationMidlet.isAdOn = "false";
        // After the MIDlet is gone the menu's repaint waits for a display that no longer paints.
        Thread press = new Thread() {
            public void run() {
                try {
                    open(5);
                } catch (Exception e) {
                }
            }
        };
        // The press runs on a daemon thread because its call may never return once the MIDlet is
        // gone, and a daemon thread does not keep the JVM alive.
        press.setDaemon(true);
        press.start();
        // The test is done once the emulator's current MIDlet is no longer this one.
        Phone.await("the MIDlet destroyed", new Phone.Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != midlet;
            }
        });
    }
}
