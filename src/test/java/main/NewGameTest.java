/*
 * Checks that a new game resets progress even after lives and level were changed. The loading
 * overlay shows level 1's title and progress. The picture help comes once, and after four pages
 * play starts with the rabbit moving.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewGameTest {
    @Test
    public void newGameResetsProgressShowsTheLoadingOverlayAndTheHelpPagesOnce() throws Exception {
        Phone.toCover();
        Phone.set("main.GameData", null, "lives", 1);
        Phone.set("main.GameData", null, "levelNumber", 5);
        Phone.pickCoverEntry(0);
        // The overlay's default toString is class name, @ and a hash, so the hash is cut off
        // before comparing names.
        Phone.waitFor(() -> "unnamed.LevelIntroScreen".equals(String.valueOf(Phone.get("unnamed.SceneManager", null, "overlay")).replaceAll("@.*", "")), 5000);
        Object intro = Phone.get("unnamed.SceneManager", null, "overlay");
        Phone.waitFor(() -> ((Number) Phone.get("unnamed.Scene", intro, "progress")).intValue() > 0, 5000);
        assertTrue(((String) Phone.get("unnamed.LevelIntroScreen", intro, "levelTitle")).contains("1"));
        // New game restores 3 lives, overriding the 1 set above.
        assertEquals(3, Phone.get("main.GameData", null, "lives"));

        Phone.waitForScene("unnamed.HelpScreen2", 20000);
        // The overlay is cleared once loading is done.
        assertEquals(null, Phone.get("unnamed.SceneManager", null, "overlay"));
        for (int page = 0; page < 4; page++) {
            Phone.key(Phone.RIGHT_SOFT);
        }
        Phone.waitForScene("unnamed.GameScene", 2000);
        // helpState reads 4 once the pages have been shown.
        assertEquals((byte) 4, Phone.get("unnamed.GameScene", null, "helpState"));
        // Play has started: down moves the rabbit (or the camera) down the map.
        Object scene = Phone.scene();
        Object player = Phone.get("unnamed.GameScene", scene, "player");
        Object level = Phone.get("unnamed.GameScene", scene, "stage");
        int y = Phone.getInt("unnamed.Actor", player, "y") + Phone.getInt("unnamed.Level", level, "viewY");
        Phone.holdUntil(Phone.DOWN, () -> Phone.getInt("unnamed.Actor", player, "y") + Phone.getInt("unnamed.Level", level, "viewY") > y, 3000);
    }
}
