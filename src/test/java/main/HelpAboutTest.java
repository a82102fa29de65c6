/*
 * Walks through help and about. Down and up scroll the help text one step at a time. Holding one
 * direction while tapping the other leaves no drift. 5 opens the picture pages, whose left and
 * right keys wrap. The right soft key goes back out to the cover.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HelpAboutTest {
    @Test
    public void helpScrollsAndOpensThePicturePagesAndAboutGoesBack() throws Exception {
        Phone.toCover();
        Phone.pickCoverEntry(5);
        Phone.waitForScene("unnamed.HelpScreen", 3000);
        Object box = Phone.get("unnamed.HelpScreen", Phone.scene(), "textBox");
        Phone.key(Phone.DOWN);
        Phone.key('8');
        // Down and 8 each scroll one step, from 0 to 2.
        assertEquals(2, Phone.getInt("unnamed.TextBox", box, "scrollOffset"));
        Phone.key(Phone.UP);
        assertEquals(1, Phone.getInt("unnamed.TextBox", box, "scrollOffset"));
        // Up tapped while down is held: once both are let go, the text stays put.
        Phone.holdUntil(Phone.DOWN, () -> {
            Phone.key(Phone.UP);
            return true;
        }, 1000);
        // The offset is sampled after both keys are up; an unchanged value half a second later
        // means no scroll is still running.
        int offset = Phone.getInt("unnamed.TextBox", box, "scrollOffset");
        Thread.sleep(500);
        assertEquals(offset, Phone.getInt("unnamed.TextBox", box, "scrollOffset"));

        Phone.key('5');
        Phone.waitForScene("unnamed.HelpScreen2", 3000);
        Object pages = Phone.scene();
        Phone.key(Phone.LEFT);
        // Left from the first page wraps to the last page, index 3.
        assertEquals(3, Phone.getInt("unnamed.HelpScreen2", pages, "pageIndex"));
        Phone.key(Phone.RIGHT);
        Phone.key('6');
        // Right wraps from 3 to 0, and 6 then steps to 1.
        assertEquals(1, Phone.getInt("unnamed.HelpScreen2", pages, "pageIndex"));
        // With levelNumber at 2, three right soft presses from page 1 pass pages 2 and 3 and end
        // on the help text rather than in play.
        Phone.set("main.GameData", null, "levelNumber", 2);
        for (int i = 0; i < 3; i++) {
            Phone.key(Phone.RIGHT_SOFT);
        }
        Phone.waitForScene("unnamed.HelpScreen", 3000);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitForScene("unnamed.CoverMenu", 3000);

        Phone.pickCoverEntry(6);
        Phone.waitForScene("unnamed.AboutScreen", 3000);
        // The about screen must have some text to show.
        assertTrue(((String) Phone.get("unnamed.AboutScreen", Phone.scene(), "text")).length() > 0);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitForScene("unnamed.CoverMenu", 3000);
    }
}
