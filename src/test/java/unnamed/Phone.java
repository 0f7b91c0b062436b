/*
 * Launches, at most once per JVM, a local ad server as a child Java process and then the MIDlet in
 * MicroEmulator's headless device. It also gives tests helpers to wait on a condition, read the
 * server's log and the URLs passed to platformRequest, paint a canvas offscreen, and reach hidden
 * members through reflection. start must run before any helper that uses midlet. The log and the
 * URL list are filled on other threads and only ever appended to, so tests see everything recorded
 * since launch by any test class.
 */
package unnamed;

import Midlet.ApplicationMidlet;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Starts, once per JVM, the ad server stand-in and the real MIDlet in MicroEmulator's headless
 * device with the shipped JAD, the proxy setting pointing the code's ad URLs at the stand-in.
 */
final class Phone {

    static ApplicationMidlet midlet;
    /** The stand-in's log, one line a request. */
    static final Vector adServerLog = new Vector();
    /** The URLs the MIDlet asked the host to open with platformRequest. */
    static final Vector platformRequests = new Vector();

    /**
     * Synchronized, with an early return, so both test classes share one server, one device and
     * one MIDlet whatever order they run in.
     */
    static synchronized ApplicationMidlet start() throws Exception {
        if (midlet != null) {
            return midlet;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        final Process server = new ProcessBuilder(java, "stubs/AdServer.java", "0").redirectErrorStream(true).start();
        // The hook ends the server process when the test JVM exits; nothing else stops it.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                server.destroy();
            }
        });
        final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String first = out.readLine();
        // Skips output until the ready line, then takes the port from the text after its last
        // colon: a line ending ":5123" gives 5123. If the server exits first, readLine returns
        // null and startsWith throws.
        while (!first.startsWith("AdServer listening")) {
            first = out.readLine();
        }
        // Set before the MIDlet starts, so that its HTTP requests go through the local server as a
        // proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", first.substring(first.lastIndexOf(':') + 1));
        // Keeps draining the server's output into adServerLog; an unread pipe can fill up and
        // block the server process.
        new Thread() {
            public void run() {
                try {
                    for (String line; (line = out.readLine()) != null;) {
                        adServerLog.addElement(line);
                    }
                } catch (Exception e) {
                }
            }
        }.start();
        // Records every message the emulator shows as the text after its first ": ". For a
        // platformRequest this is the URL that awaitRequest looks for.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                platformRequests.addElement(text.substring(text.indexOf(": ") + 2));
            }
        });
        System.setProperty("java.awt.headless", "true");
        // RMS kept in memory means preferences start empty on each run. The system class loader
        // makes the MIDlet's classes the same ones the tests use, so both see the same static
        // fields.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
            "--propertiesjad", "ApplicationMidlet.jad", "Midlet.ApplicationMidlet"});
        midlet = ApplicationMidlet.Midlet;
        return midlet;
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Checks the condition before each 50 ms sleep, so a condition that already holds returns at
     * once. After 20 seconds it fails, naming what it waited for.
     */
    static void await(String what, Condition condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !condition.holds();) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    static void awaitCurrent(final Displayable screen) throws Exception {
        await("screen " + screen, new Condition() {
            public boolean holds() {
                return current() == screen;
            }
        });
    }

    /**
     * Compares the comma-joined labels exactly, so the order of the commands matters.
     */
    static void awaitCommands(final Displayable screen, final String labels) throws Exception {
        await("commands " + labels, new Condition() {
            public boolean holds() throws Exception {
                return commands(screen).equals(labels);
            }
        });
    }

    /**
     * Vector.contains uses equals, so the URL must match a recorded one exactly.
     */
    static void awaitRequest(final String url) throws Exception {
        await("platformRequest " + url, new Condition() {
            public boolean holds() {
                return platformRequests.contains(url);
            }
        });
    }

    /**
     * Counts lines that contain the text anywhere, not whole-line matches.
     */
    static int countLog(String part) {
        int n = 0;
        for (int i = 0; i < adServerLog.size(); i++) {
            if (((String) adServerLog.elementAt(i)).indexOf(part) >= 0) {
                n++;
            }
        }
        return n;
    }

    /** The screen as its own paint draws it, into an offscreen image. */
    static Image paint(Canvas canvas) throws Exception {
        Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
        // Canvas.paint is protected, so it is called by reflection with an offscreen image's
        // Graphics. This gives the frame the canvas would draw, without waiting on the display.
        Method paint = Canvas.class.getDeclaredMethod("paint", new Class[] {javax.microedition.lcdui.Graphics.class});
        paint.setAccessible(true);
        paint.invoke(canvas, new Object[] {image.getGraphics()});
        return image;
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops the alpha byte, so pixels compare as 0xRRGGBB and transparency is ignored.
        return rgb[0] & 0xffffff;
    }

    static Vector commandList(Displayable screen) throws Exception {
        // getCommands is reached by reflection on the emulator's Displayable; it is not public
        // MIDP API.
        Method get = Displayable.class.getDeclaredMethod("getCommands", new Class[0]);
        get.setAccessible(true);
        return (Vector) get.invoke(screen, new Object[0]);
    }

    /** The labels of the screen's commands, joined with commas. */
    static String commands(Displayable screen) throws Exception {
        Vector commands = commandList(screen);
        StringBuffer labels = new StringBuffer();
        for (int i = 0; i < commands.size(); i++) {
            labels.append(labels.length() > 0 ? "," : "").append(((Command) commands.elementAt(i)).getLabel());
        }
        return labels.toString();
    }

    static Command command(Displayable screen, String label) throws Exception {
        Vector commands = commandList(screen);
        for (int i = 0; i < commands.size(); i++) {
            if (((Command) commands.elementAt(i)).getLabel().equals(label)) {
                return (Command) commands.elementAt(i);
            }
        }
        // Throws AssertionError so that JUnit reports the missing command as a failure.
        throw new AssertionError("no command " + label + " on " + screen);
    }

    static int selected(Constants menu) throws Exception {
        return ((Integer) get(menu, "selectedItem")).intValue();
    }

    /** Moves the menu's selection up to the item and selects it, as a user does. */
    static void open(Constants menu, int item) throws Exception {
        // Sets the menu state first so the keys act on the item list even when a page is open.
        // After at most ten presses of -1 it selects whatever item is then current.
        menu.state = menu.stateMenu;
        for (int i = 0; i < 10 && selected(menu) != item; i++) {
            menu.keyPressed(-1);
        }
        menu.keyPressed(-5);
    }

    static Object get(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on the object's own class, not inherited
        // ones.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
