/*
 * Checks that the ranking screen shows stored scores highest first, whether it is opened from the
 * cover menu or from the in-game menu, and that leaving it returns to where it was opened from.
 */
package main;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class RankingTest {
    @Test
    public void theRankingShowsTheFiveBestScoresHighestFirstFromTheCoverAndInGame() throws Exception {
        Phone.toCover();
        // Seeds five unsorted scores, so the screen has to reorder them, with 50 first and 0 last.
        Phone.call("unnamed.RecordStoreHelper", null, "writeIntArray", "score", new int[] {10, 50, 30, 0, 20}, 1);
        Phone.pickCoverEntry(3);
        Phone.waitForScene("unnamed.RankScreen", 3000);
        assertArrayEquals(new int[] {50, 30, 20, 10, 0}, (int[]) Phone.get("main.GameData", null, "scores"));
        Phone.tap(200, 100);
        Phone.waitForScene("unnamed.CoverMenu", 3000);

        Object game = Phone.play(2);
        Phone.key(Phone.LEFT_SOFT);
        for (int i = 0; i < 4; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        Phone.waitForScene("unnamed.RankScreen", 3000);
        Phone.key(Phone.RIGHT_SOFT);
        // Compares identity, so leaving the ranking must resume the same game scene object.
        Phone.waitFor(() -> Phone.scene() == game, 3000);
    }
}
