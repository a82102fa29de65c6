/*
 * Checks the more-games entry. Its confirm screen goes back to the cover on the left soft key. On
 * the right soft key it ends the MIDlet and asks the host, once, to open the channel page, which
 * the host reports as a message.
 */
package main;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

public class MoreGamesTest {
    @Test
    public void moreGamesConfirmsThenExitsAndAsksTheHostForTheChannelPage() throws Exception {
        List<String> messages = new ArrayList<>();
        // Collects the text of every message the host raises from here on.
        Message.addListener((level, title, text, error) -> messages.add(text));
        Phone.toCover();
        Phone.pickCoverEntry(2);
        Phone.waitForScene("main.ExitConfirmScreen", 3000);
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitForScene("unnamed.CoverMenu", 3000);

        Phone.pickCoverEntry(2);
        Phone.waitForScene("main.ExitConfirmScreen", 3000);
        Object midlet = MIDletBridge.getCurrentMIDlet();
        Phone.key(Phone.RIGHT_SOFT);
        // The page request is checked only after the MIDlet has ended, and must appear exactly
        // once.
        Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet, 5000);
        Phone.waitFor(() -> messages.stream().anyMatch(m -> m.contains("http://gamechannel.example/")), 5000);
        assertEquals(1, messages.stream().filter(m -> m.contains("gamechannel")).count());
    }
}
