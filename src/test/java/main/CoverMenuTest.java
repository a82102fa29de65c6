/*
 * Drives the cover menu by key and touch. Any key opens the menu. Up and down, or 2, 4, 6 and 8,
 * step through eight entries that wrap at both ends. A tap both selects an entry and opens it.
 */
package main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CoverMenuTest {
    /**
     * The cover menu's index field, read by reflection.
     */
    private static int selected(Object cover) throws Exception {
        return Phone.getInt("unnamed.CoverMenu", cover, "selectedIndex");
    }

    @Test
    public void anyKeyOpensTheMenuWhoseEightEntriesWrapAndATapPicksOne() throws Exception {
        Phone.toCover();
        Object cover = Phone.scene();
        Phone.key('3');
        // State 1 is the open menu; this key only opens it and moves nothing.
        assertEquals(1, Phone.getInt("unnamed.CoverMenu", cover, "state"));
        // Keys are ignored until the opening delay has counted down to zero.
        Phone.waitFor(() -> Phone.getInt("unnamed.CoverMenu", cover, "inputDelay") <= 0, 5000);
        Phone.key(Phone.UP);
        // Up from entry 0 wraps to the last entry, 7, and 8 steps down from 7 back to 0.
        assertEquals(7, selected(cover));
        Phone.key('8');
        assertEquals(0, selected(cover));
        Phone.key('6');
        Phone.key(Phone.DOWN);
        // 6 and down each move one step, 0 to 2; then 4 and 2 each move one step up, back to 0.
        assertEquals(2, selected(cover));
        Phone.key('4');
        Phone.key('2');
        assertEquals(0, selected(cover));

        // A tap at 230 down on the right selects entry 3 and opens the rank screen.
        Phone.tap(200, 230);
        assertEquals(3, selected(cover));
        Phone.waitForScene("unnamed.RankScreen", 3000);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitForScene("unnamed.CoverMenu", 3000);
        // A tap at 60 across, on the same row, leaves the cover showing, while the left soft key
        // opens the still selected entry 3.
        Phone.tap(60, 230);
        assertEquals("unnamed.CoverMenu", Phone.sceneName());
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitForScene("unnamed.RankScreen", 3000);
    }
}
