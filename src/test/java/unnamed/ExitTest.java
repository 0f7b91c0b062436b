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
        final AdWrapperScreen wrapper = midlet.wrapper;
        Phone.Condition clickAndOption = new Phone.Condition() {
            public boolean holds() throws Exception {
                return Phone.commands(wrapper).equals("Click,Option");
            }
        };
        Phone.await("the opening ad", clickAndOption);
        wrapper.commandAction(Phone.command(wrapper, "Option"), wrapper);
        wrapper.commandAction(Phone.command(wrapper, "Skip"), wrapper);
        midlet.StartMenuScreen();

        Phone.open(midlet.MC, 5);
        Phone.awaitCurrent(wrapper);
        Phone.await("the exit ad", clickAndOption);
        wrapper.commandAction(Phone.command(wrapper, "Option"), wrapper);
        assertEquals("Exit", Phone.commands(wrapper));
        wrapper.commandAction(Phone.command(wrapper, "Exit"), wrapper);
        Phone.await("the MIDlet destroyed", new Phone.Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != midlet;
            }
        });
    }
}
