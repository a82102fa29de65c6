/*
 * Checks that the cover's continue entry starts from saved progress. In a fresh run it opens the
 * picture help at level 1. Once level 5 and 2 lives are written to the "game" store and the cover
 * is rebuilt, it starts level 5 on map 5 with 2 lives.
 */
package main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ContinueTest {
    @Test
    public void continueReadsTheSavedLevelAndLivesOrStartsANewGame() throws Exception {
        Phone.toCover();
        Phone.pickCoverEntry(1);
        Phone.waitForScene("unnamed.HelpScreen2", 20000);
        assertEquals(1, Phone.getInt("main.GameData", null, "levelNumber"));

        // Arguments are store, value and record id, so record 1 gets level 5 and record 2 gets 2
        // lives, the layout InGameMenuTest reads back after save and quit.
        Phone.call("unnamed.RecordStoreHelper", null, "writeInt", "game", 5, 1);
        Phone.call("unnamed.RecordStoreHelper", null, "writeInt", "game", 2, 2);
        // The new cover is installed on the game thread so that no frame runs while the scene
        // stack changes.
        Phone.onGameThread(() -> Phone.call("unnamed.SceneManager", null, "resetTo", Phone.type("unnamed.CoverMenu").getConstructor().newInstance()));
        Phone.waitForScene("unnamed.CoverMenu", 10000);
        Phone.pickCoverEntry(1);
        Phone.waitForScene("unnamed.GameScene", 20000);
        assertEquals(5, Phone.getInt("main.GameData", null, "levelNumber"));
        assertEquals(2, Phone.getInt("main.GameData", null, "lives"));
        assertEquals(5, Phone.getInt("main.GameData", null, "mapNumber"));
    }
}
