/*
 * When the host pauses and restarts the MIDlet, the game moves to a pause screen with the old
 * scenes kept aside and the clock stopped. Any key returns to the same game, with the clock
 * running and music playing.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PauseTest {
    @Test
    public void theHostPausingTheMidletShowsThePauseScreenAndAKeyBringsTheGameBack() throws Exception {
        Object game = Phone.play(2);
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        Phone.waitForScene("main.PauseScreen", 5000);
        // savedScenes being set shows the game scenes were put aside rather than dropped.
        assertNotNull(Phone.get("unnamed.SceneManager", null, "savedScenes"));
        int clock = Phone.getInt("unnamed.GameScene", null, "timeLeft");
        Thread.sleep(1500);
        // timeLeft unchanged after 1.5 seconds shows the clock is stopped.
        assertEquals(clock, Phone.getInt("unnamed.GameScene", null, "timeLeft"));

        // 7 is not a menu key here, so any key resumes.
        Phone.key('7');
        Phone.waitFor(() -> Phone.scene() == game, 3000);
        Phone.waitFor(() -> Phone.getInt("unnamed.GameScene", null, "timeLeft") < clock, 3000);
        Phone.waitFor(() -> (Boolean) Phone.call("unnamed.MusicPlayer", null, "isPlaying"), 3000);
    }
}
