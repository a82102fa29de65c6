/*
 * Drives the volume screen opened from the cover menu. On the volume row, left and right step the
 * level and store the matching volume. On the music row, they switch music off and on. Each step
 * is checked against both live fields and storage.
 */
package main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SettingsTest {
    /**
     * Reads the stored "musicVol" byte back as an int.
     */
    private static int saved() throws Exception {
        return ((Number) Phone.call("unnamed.RecordStoreHelper", null, "readByte", "musicVol", (byte) -1, 1)).intValue();
    }

    @Test
    public void musicTurnsOnAndOffAndTheVolumeStepsAreSavedForTheNextPlayer() throws Exception {
        Phone.toCover();
        Phone.pickCoverEntry(4);
        Phone.waitForScene("unnamed.VolumeScreen", 3000);
        Object settings = Phone.scene();
        assertEquals(5, Phone.getInt("unnamed.VolumeScreen", settings, "level"));

        Phone.key(Phone.DOWN);
        Phone.key(Phone.LEFT);
        assertEquals(64, Phone.getInt("unnamed.WaveImageDrawer", null, "musicVolume"));
        assertEquals(64, saved());
        // Stepping up three times from 4 would reach 7, yet the level reads 6. So the level stops
        // at 6, and the saved 96 is 6 × 16, just as 64 was 4 × 16.
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.RIGHT);
        assertEquals(6, Phone.getInt("unnamed.VolumeScreen", settings, "level"));
        assertEquals(96, saved());

        Phone.key(Phone.UP);
        Phone.key(Phone.RIGHT);
        // Right on the music row switches music off and clears the player.
        assertEquals(Boolean.FALSE, Phone.get("unnamed.WaveImageDrawer", null, "musicOn"));
        assertEquals(null, Phone.get("unnamed.MusicPlayer", null, "player"));
        Phone.key(Phone.LEFT);
        assertEquals(Boolean.TRUE, Phone.get("unnamed.WaveImageDrawer", null, "musicOn"));
        // Playback restarts some time after music is switched back on, hence the wait, and it
        // resumes at the saved 96.
        Phone.waitFor(() -> (Boolean) Phone.call("unnamed.MusicPlayer", null, "isPlaying"), 3000);
        assertEquals(96, Phone.getInt("unnamed.MusicPlayer", null, "volume"));

        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitForScene("unnamed.CoverMenu", 3000);
    }
}
