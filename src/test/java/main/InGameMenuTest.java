/*
 * Exercises each in-game menu entry in the order restart, resume, help, settings, save and quit,
 * and the pause dialog. Resume is checked both by menu and by a tap that reopens the menu. Help
 * and settings must return to the same GameScene object. The "game" and "score" stores are read
 * after saving to check level, lives and the ranked score.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InGameMenuTest {
    /**
     * Opens the in-game menu with the left soft key, unless it is still open after a screen picked
     * from it, and picks the entry with fire.
     */
    private static void menu(Object game, int entry) throws Exception {
        // Phase 0 is play and phase 1 is the menu.
        if (Phone.getInt("unnamed.GameScene", game, "phase") == 0) {
            Phone.key(Phone.LEFT_SOFT);
        }
        assertEquals(1, Phone.getInt("unnamed.GameScene", game, "phase"));
        // At most seven down steps, so an entry that never comes up fails on the assert of a later
        // check instead of looping forever.
        for (int i = 0; i < 7 && Phone.getInt("unnamed.GameScene", game, "menuIndex") != entry; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
    }

    private static int saved(int record) throws Exception {
        // Reads one record of the "game" store, with -1 as the default when it is missing.
        return (Integer) Phone.call("unnamed.RecordStoreHelper", null, "readInt", "game", -1, record);
    }

    @Test
    public void restartResumeHelpSettingsSaveAndQuitAndThePauseDialog() throws Exception {
        Object game = Phone.play(2);
        menu(game, 0);
        // Restart builds a new GameScene, so the wait is for a different object of that class that
        // has finished loading.
        Phone.waitFor(() -> Phone.scene() != game && "unnamed.GameScene".equals(Phone.sceneName()) && !Phone.loading(), 20000);
        Object restarted = Phone.scene();
        assertEquals(2, Phone.getInt("main.GameData", null, "levelNumber"));

        // Entry 1 resumes play, phase 0, and a tap in the bottom left corner opens the menu again.
        menu(restarted, 1);
        assertEquals(0, Phone.getInt("unnamed.GameScene", restarted, "phase"));
        Phone.tap(10, 300);
        assertEquals(1, Phone.getInt("unnamed.GameScene", restarted, "phase"));
        menu(restarted, 2);
        Phone.waitForScene("unnamed.HelpScreen", 3000);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitFor(() -> Phone.scene() == restarted, 3000);
        menu(restarted, 3);
        Phone.waitForScene("unnamed.VolumeScreen", 3000);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitFor(() -> Phone.scene() == restarted, 3000);

        // Score and lives are set just before saving so the stored values can be told apart from
        // the defaults.
        Phone.set("main.GameData", null, "totalScore", 42);
        Phone.set("main.GameData", null, "lives", 2);
        menu(restarted, 5);
        Phone.waitForScene("unnamed.CoverMenu", 5000);
        // The "score" store holds a five-int ranking in record 1, best first, so 42 lands at the
        // top.
        int[] ranked = (int[]) Phone.call("unnamed.RecordStoreHelper", null, "readIntArray", "score", new int[5], 1);
        assertEquals(42, ranked[0]);
        // Record 1 keeps level 2 and record 2 keeps 2 lives.
        assertEquals(2, saved(1));
        assertEquals(2, saved(2));

        Phone.pickCoverEntry(1);
        Phone.waitForScene("unnamed.GameScene", 20000);
        Object continued = Phone.scene();
        // Continue builds a fresh scene rather than reusing the one that was saved.
        assertNotSame(restarted, continued);
        menu(continued, 6);
        Phone.waitForScene("unnamed.PauseScreen", 3000);
        // In the pause dialog, right soft returns to the same scene and fire leaves for the cover.
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitFor(() -> Phone.scene() == continued, 3000);
        menu(continued, 6);
        Phone.waitForScene("unnamed.PauseScreen", 3000);
        Phone.key(Phone.FIRE);
        Phone.waitForScene("unnamed.CoverMenu", 5000);

        Phone.pickCoverEntry(1);
        Phone.waitForScene("unnamed.GameScene", 20000);
        Object again = Phone.scene();
        Phone.set("main.GameData", null, "lives", 1);
        menu(again, 6);
        Phone.waitForScene("unnamed.PauseScreen", 3000);
        // Down then fire in the pause dialog leads to the exit confirm, and leaving that way
        // stores lives 1 while the level stays 2.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitForScene("main.ExitConfirmScreen", 3000);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitForScene("main.PromoScreen", 3000);
        assertEquals(1, saved(2));
        assertTrue(saved(1) == 2);
    }
}
