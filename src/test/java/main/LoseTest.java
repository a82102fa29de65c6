/*
 * Checks both ways of losing: the clock running out and the last life going. Each ends on the
 * result scene with won false. Fire finishes that scene. The total score is then in the ranking,
 * and a further fire goes back to the cover.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoseTest {
    /**
     * Phase 2 is the point where the result screen takes fire; finished turns true only after that
     * key.
     */
    private static void loseToTheResultScreen() throws Exception {
        Phone.waitForScene("unnamed.GameScreen2", 25000);
        Object result = Phone.scene();
        assertEquals(Boolean.FALSE, Phone.get("unnamed.GameScreen2", result, "won"));
        Phone.waitFor(() -> Phone.getInt("unnamed.GameScreen2", result, "phase") == 2, 10000);
        Phone.key(Phone.FIRE);
        Phone.waitFor(() -> Boolean.TRUE.equals(Phone.get("unnamed.GameScreen2", result, "finished")), 3000);
    }

    @Test
    public void theClockRunningOutLosesRanksTheScoreAndGoesBackToTheCover() throws Exception {
        // With the clock set to 2, the rabbit switches to mode 8 within seconds, the same mode the
        // last-life case ends in.
        Object scene = Phone.play(1);
        Object player = Phone.get("unnamed.GameScene", scene, "player");
        Phone.set("main.GameData", null, "score", 7);
        Phone.set("unnamed.GameScene", null, "timeLeft", 2);
        Phone.waitFor(() -> Phone.getInt("unnamed.Actor", player, "mode") == 8, 5000);
        loseToTheResultScreen();
        int stage = Phone.getInt("main.GameData", null, "totalScore");
        assertEquals(7, stage);
        // The ranking is only checked to contain the score, since earlier entries can rank above
        // it.
        int[] ranked = (int[]) Phone.call("unnamed.RecordStoreHelper", null, "readIntArray", "score", new int[5], 1);
        assertTrue(java.util.Arrays.stream(ranked).anyMatch(v -> v == stage));

        Phone.key(Phone.FIRE);
        Phone.waitForScene("unnamed.CoverMenu", 10000);
    }

    @Test
    public void losingTheLastLifeLoses() throws Exception {
        Object scene = Phone.play(1);
        Object player = Phone.get("unnamed.GameScene", scene, "player");
        // Mode 7 with no lives left must take the rabbit's screen to phase 4 and the rabbit into
        // mode 8.
        Phone.set("main.GameData", null, "lives", 0);
        Phone.set("unnamed.Actor", player, "mode", (byte) 7);
        Phone.waitFor(() -> Phone.getInt("unnamed.GameScreen", player, "phase") == 4, 10000);
        assertEquals(8, Phone.getInt("unnamed.Actor", player, "mode"));
        loseToTheResultScreen();
    }
}
