/*
 * Plays levels 1 and 3 through their mechanics, each test starting a fresh new game. Walking eats
 * a carrot and pushes a box. Energy and 5 give power mode. A gate stops a pushed box. Dogs and
 * traps cost lives, and a trap stuns a dog. Sand slows the rabbit. Positions are set on the game
 * thread, mixing the screen coordinates the rabbit uses with the map coordinates boxes and dogs
 * use.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 1 (map type 1): the rabbit starts on the row of a carrot, with a box up and to its right. */
public class PlayTest {
    private static int lives() throws Exception {
        return Phone.getInt("main.GameData", null, "lives");
    }

    @Test
    public void walkingScrollsPushesABoxEatsACarrotAndTheClockRuns() throws Exception {
        Object scene = Phone.play(1);
        Object player = Phone.get("unnamed.GameScene", scene, "player");
        Object level = Phone.get("unnamed.GameScene", scene, "stage");
        // Box 1 is the one in the rabbit's path to the right on this level.
        Object box = ((Object[]) Phone.get("unnamed.Level", level, "boxes"))[1];
        int boxX = Phone.getInt("unnamed.Actor", box, "x");
        int carrots = Phone.getInt("unnamed.Level", level, "carrotsLeft");
        int energy = Phone.getInt("unnamed.GameScreen", player, "energy");

        // Rising energy shows a carrot was eaten, so holding right stops right then.
        Phone.holdUntil(Phone.RIGHT, () -> Phone.getInt("unnamed.GameScreen", player, "energy") > energy, 10000);
        assertEquals(carrots - 1, Phone.getInt("unnamed.Level", level, "carrotsLeft"));
        int stage = Phone.getInt("main.GameData", null, "totalScore");
        // The carrot may be a normal one worth 1 or a +3 one.
        assertTrue("carrot gives 1 or 3: " + stage, stage == 1 || stage == 3);
        // A positive viewX shows the view scrolled, and a larger box x shows it was pushed.
        assertTrue(Phone.getInt("unnamed.Level", level, "viewX") > 0);
        assertTrue(Phone.getInt("unnamed.Actor", box, "x") > boxX);
        // The clock counts down from 240 or less, so any tick lands below it.
        assertTrue(Phone.getInt("unnamed.GameScene", null, "timeLeft") < 240);
    }

    @Test
    public void aFullEnergyBarAndFiveEnterPowerMode() throws Exception {
        Object scene = Phone.play(1);
        Object player = Phone.get("unnamed.GameScene", scene, "player");
        Phone.key('5');
        // 5 on an empty bar does nothing, while energy 15 is enough for power mode.
        assertEquals(Boolean.FALSE, Phone.get("unnamed.GameScreen", player, "powered"));
        Phone.set("unnamed.GameScreen", player, "energy", 15);
        Phone.key('5');
        assertEquals(Boolean.TRUE, Phone.get("unnamed.GameScreen", player, "powered"));
        // Five again on a full (overshot) bar keeps the powered collect time at 6 ticks.
        Phone.set("unnamed.GameScreen", player, "energy", 110);
        Phone.key('5');
        // collectTicks is a long, hence 6L.
        assertEquals(6L, Phone.get("unnamed.GameScreen", player, "collectTicks"));
        // In power mode holding down reaches speed 5.
        Phone.holdUntil(Phone.DOWN, () -> Phone.getInt("unnamed.Actor", player, "speed") == 5, 3000);
    }

    @Test
    public void aBoxPushedRightStopsAtTheGate() throws Exception {
        Object scene = Phone.play(3);
        Object player = Phone.get("unnamed.GameScene", scene, "player");
        Object level = Phone.get("unnamed.GameScene", scene, "stage");
        Object box = ((Object[]) Phone.get("unnamed.Level", level, "boxes"))[0];
        Object gate = ((Object[]) Phone.get("unnamed.Level", level, "gates"))[0];
        int gateX = Phone.getInt("unnamed.Actor", gate, "x");
        int gateY = Phone.getInt("unnamed.Actor", gate, "y");
        // On screen: the box 40 pixels left of the gate, on its row, 100 from the screen's left
        // edge, and the rabbit's feet (18 in from its x, 25 wide) against the box.
        Phone.onGameThread(() -> {
            // viewX gateX - 140 puts the gate at 140 on screen and the box at 100; viewY stays
            // non-negative for gates near the top.
            Phone.set("unnamed.Level", level, "viewX", gateX - 140);
            Phone.set("unnamed.Level", level, "viewY", Math.max(0, gateY - 160));
            Phone.call("unnamed.Hero", box, "moveTo", gateX - 40, gateY);
            // Rabbit x 57 puts its feet at 57 + 18 = 75 through 100, against the box's left side
            // at 100.
            return Phone.call("unnamed.Actor", player, "setPosition", 57, gateY - 16 - Phone.getInt("unnamed.Level", level, "viewY"));
        });
        // The wait ends once the box has moved past gateX - 35 and the hero class reports it is no
        // longer clear of gates.
        Phone.holdUntil(Phone.RIGHT, () -> Phone.getInt("unnamed.Actor", box, "x") > gateX - 35
            && Boolean.FALSE.equals(Phone.get("unnamed.Hero", null, "clearOfGates")), 5000);
        // The box is 27 wide, so its right edge may reach at most one pixel past the gate's x.
        assertTrue(Phone.getInt("unnamed.Actor", box, "x") + 27 <= gateX + 1);
        // Stopped there, the box still goes down, off the gate's row, with the rabbit's feet
        // above it.
        Phone.onGameThread(() -> Phone.call("unnamed.Actor", player, "setPosition", Phone.getInt("unnamed.Actor", box, "x") - gateX + 123,
            gateY - 30 - Phone.getInt("unnamed.Level", level, "viewY")));
        Phone.holdUntil(Phone.DOWN, () -> Phone.getInt("unnamed.Actor", box, "y") > gateY + 4, 3000);
    }

    @Test
    public void aDogThatTouchesTheRabbitCostsALife() throws Exception {
        Object scene = Phone.play(1);
        Object player = Phone.get("unnamed.GameScene", scene, "player");
        Object level = Phone.get("unnamed.GameScene", scene, "stage");
        Object dog = ((Object[]) Phone.get("unnamed.GameScene", scene, "enemies"))[0];
        // A dog that walked out through a gate off screen waits there, faded, until it is painted:
        // bring it back on screen, beside the rabbit.
        Phone.onGameThread(() -> {
            // fadeMode 0 brings the dog back on screen, and its map position is the rabbit's
            // screen position plus the view offset.
            Phone.set("unnamed.EnemyDog", dog, "fadeMode", (byte) 0);
            Phone.call("unnamed.Actor", dog, "setPosition", Phone.getInt("unnamed.Actor", player, "x") + Phone.getInt("unnamed.Level", level, "viewX"),
                Phone.getInt("unnamed.Actor", player, "y") + Phone.getInt("unnamed.Level", level, "viewY"));
            return null;
        });
        // First the rabbit dies, then the respawn takes a life, 3 to 2, and leaves it alive and
        // invincible.
        Phone.waitFor(() -> Boolean.TRUE.equals(Phone.get("unnamed.GameScreen", player, "dead")), 3000);
        Phone.waitFor(() -> lives() == 2, 15000);
        assertEquals(Boolean.FALSE, Phone.get("unnamed.GameScreen", player, "dead"));
        assertEquals(Boolean.TRUE, Phone.get("unnamed.GameScreen", player, "invincible"));
    }

    @Test
    public void aTrapCostsALifeAndStunsADogForTwoPoints() throws Exception {
        Object scene = Phone.play(1);
        Object player = Phone.get("unnamed.GameScene", scene, "player");
        Object level = Phone.get("unnamed.GameScene", scene, "stage");
        Object dog = ((Object[]) Phone.get("unnamed.GameScene", scene, "enemies"))[0];
        Object trap = ((Object[]) Phone.get("unnamed.Level", level, "traps"))[0];
        // The trap's hit rectangle, in map pixels: 22 x 26 from 5 right of and 12 above its cell.
        int trapX = 16 * Phone.getInt("unnamed.Animation", trap, "column") + 5;
        int trapY = 16 * Phone.getInt("unnamed.Animation", trap, "row") - 12;

        // The dog is moved in only once the trap's frame is not 2.
        Phone.waitFor(() -> Phone.getInt("unnamed.Animation", trap, "frame") != 2, 8000);
        Phone.onGameThread(() -> {
            Phone.set("unnamed.EnemyDog", dog, "fadeMode", (byte) 0);
            return Phone.call("unnamed.Actor", dog, "setPosition", trapX - 8, trapY - 20);
        });
        // The stunned dog gives 2 points and a combo of 1.
        Phone.waitFor(() -> Phone.getInt("main.GameData", null, "totalScore") == 2, 5000);
        assertEquals(1, Phone.getInt("main.GameData", null, "combo"));

        // Screen x trapX - 18 - viewX puts the feet at trapX; y trapY - 36 puts them at trapY + 2,
        // inside the 26-pixel height.
        Phone.onGameThread(() -> Phone.call("unnamed.Actor", player, "setPosition", trapX - 18 - Phone.getInt("unnamed.Level", level, "viewX"),
            trapY - 36 - Phone.getInt("unnamed.Level", level, "viewY")));
        Phone.waitFor(() -> lives() == 2, 20000);
    }

    @Test
    public void sandSlowsTheRabbitOnTheDesert() throws Exception {
        Object scene = Phone.play(3);
        Object player = Phone.get("unnamed.GameScene", scene, "player");
        // Level 3 is a desert level.
        assertEquals(Boolean.TRUE, Phone.get("unnamed.Level", Phone.get("unnamed.GameScene", scene, "stage"), "desertLevel"));
        // Holding up, the speed first shows 3 and later falls to 1 on sand.
        Phone.holdUntil(Phone.UP, () -> Phone.getInt("unnamed.Actor", player, "speed") == 3, 3000);
        Phone.holdUntil(Phone.UP, () -> Phone.getInt("unnamed.Actor", player, "speed") == 1, 5000);
    }
}
