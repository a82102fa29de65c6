/*
 * Exit goes through a confirm screen. Its left soft key goes back to the cover. Its right soft key
 * shows the promo screen, and the promo screen's right soft key ends the MIDlet.
 */
package main;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void exitConfirmsShowsThePromoScreenAndEnds() throws Exception {
        Phone.toCover();
        Phone.pickCoverEntry(7);
        Phone.waitForScene("main.ExitConfirmScreen", 3000);
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitForScene("unnamed.CoverMenu", 3000);
        Phone.pickCoverEntry(7);
        Phone.waitForScene("main.ExitConfirmScreen", 3000);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitForScene("main.PromoScreen", 3000);
        Object midlet = MIDletBridge.getCurrentMIDlet();
        Phone.key(Phone.RIGHT_SOFT);
        // The host replaces the current MIDlet once it ends, so a changed reference shows the exit
        // took place.
        Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet, 5000);
    }
}
