/*
 * Plays level 1 through a win, checks the result screen's bonus tally and the move to level 2, and
 * separately checks that reaching fifty bonus points gives a life. The tests force states by
 * writing fields on the level and GameData directly.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WinTest {
    @Test
    public void eatingTheLastCarrotWinsTalliesTheBonusAndStartsTheNextLevel() throws Exception {
        Object scene = Phone.play(1);
        Object player = Phone.get("unnamed.GameScene", scene, "player");
        Object level = Phone.get("unnamed.GameScene", scene, "stage");
        // Every carrot but the one on the rabbit's row is taken as eaten.
        Phone.set("unnamed.Level", level, "carrotsLeft", 1);
        // Holds right, for up to ten seconds, until the remaining carrot is eaten.
        Phone.holdUntil(Phone.RIGHT, () -> Phone.getInt("unnamed.Level", level, "carrotsLeft") == 0, 10000);
        Phone.waitFor(() -> Phone.getInt("unnamed.Actor", player, "mode") == 9, 3000);
        Phone.waitFor(() -> Phone.getInt("unnamed.GameScreen", player, "stateTimer") == 60, 10000);

        Phone.waitForScene("unnamed.GameScreen2", 15000);
        Object result = Phone.scene();
        assertEquals(Boolean.TRUE, Phone.get("unnamed.GameScreen2", result, "won"));
        int score = Phone.getInt("main.GameData", null, "score");
        // Either 1 or 3 is accepted as the score for that final carrot.
        assertTrue(score == 1 || score == 3);
        Phone.waitFor(() -> Phone.getInt("unnamed.GameScreen2", result, "phase") == 2, 10000);
        // By phase 2 the tally has moved the whole score into the bonus.
        assertEquals(score, Phone.getInt("main.GameData", null, "bonus"));
        Phone.waitFor(() -> Phone.getInt("unnamed.GameScene", null, "timeLeft") < 200, 5000);
        int seconds = Phone.getInt("unnamed.GameScene", null, "timeLeft");
        int bonus = Phone.getInt("main.GameData", null, "bonus");
        Phone.key(Phone.FIRE);
        // Fire adds a tenth of the remaining time, rounded down. For example, 195 seconds left
        // adds 19.
        assertEquals(bonus + seconds / 10, Phone.getInt("main.GameData", null, "bonus"));
        Phone.waitFor(() -> Boolean.TRUE.equals(Phone.get("unnamed.GameScreen2", result, "finished")), 3000);

        Phone.key(Phone.FIRE);
        Phone.waitForScene("unnamed.GameScene", 20000);
        assertEquals(2, Phone.getInt("main.GameData", null, "levelNumber"));
        // The next level keeps the total score as its carried score and uses a snow stage.
        assertEquals(Phone.getInt("main.GameData", null, "totalScore"), Phone.getInt("main.GameData", null, "carriedScore"));
        Object next = Phone.get("unnamed.GameScene", Phone.scene(), "stage");
        assertEquals(Boolean.TRUE, Phone.get("unnamed.Level", next, "snowLevel"));
    }

    @Test
    public void everyFiftyBonusPointsGiveALife() throws Exception {
        Object scene = Phone.play(1);
        Object level = Phone.get("unnamed.GameScene", scene, "stage");
        // A score of 49 with no carrots left ends the level at once, so the tally reaches 50 bonus
        // and lives must then read 4.
        Phone.set("main.GameData", null, "score", 49);
        Phone.set("unnamed.Level", level, "carrotsLeft", 0);
        Phone.waitForScene("unnamed.GameScreen2", 25000);
        Phone.waitFor(() -> Phone.getInt("main.GameData", null, "bonus") >= 50, 10000);
        assertEquals(4, Phone.getInt("main.GameData", null, "lives"));
    }
}
