/*
 * Drives the exit path with ads on: the startup ad is dismissed through Option and Skip, the menu
 * opens, and Phone.open on the menu brings the wrapper back with Click and Option.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import Midlet.ApplicationMidlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Exit with ads on, in a JVM of its own: the exit ad, Option, then Exit ends the MIDlet.
 */
public class ExitTest {

    @Test
    public void exitShowsTheExitAdThenOptionAndExitEndTheMidlet() throws Exception {
        final ApplicationMidlet midlet = Phone.start();
        AdWrapperScreen wrapper = midlet.wrapper;
        Phone.awaitCommands(wrapper, "Click,Option");
        wrapper.commandAction(Phone.command(wrapper, "Option"), wrapper);
        wrapper.commandAction(Phone.command(wrapper, "Skip"), wrapper);
        midlet.StartMenuScreen();

        Phone.open(midlet.MC, 5);
        Phone.awaitCurrent(wrapper);
        Phone.awaitCommands(wrapper, "Click,Option");
        wrapper.commandAction(Phone.command(wrapper, "Option"), wrapper);
        // After Option the wrapper offers Exit alone.
        assertEquals("Exit", Phone.commands(wrapper));
        wrapper.commandAction(Phone.command(wrapper, "Exit"), wrapper);
        // The MIDlet counts as ended once the bridge no longer reports it as current.
        Phone.await("the MIDlet destroyed", new Phone.Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != midlet;
            }
        });
    }
}
