/*
 * Checks that once the cover menu is reached, music is on and points at the star MIDI resource.
 */
package main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
    @Test
    public void splashAsksAboutSoundThenReachesTheCoverMenu() throws Exception {
        Phone.toCover();
        assertEquals(Boolean.TRUE, Phone.get("unnamed.WaveImageDrawer", null, "musicOn"));
        assertEquals("/res/music/star.mid", Phone.get("unnamed.WaveImageDrawer", null, "musicPath"));
    }
}
