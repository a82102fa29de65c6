package main;

import unnamed.MusicPlayer;
import unnamed.Scene;
import unnamed.SceneManager;

public final class AppController extends SceneManager
{
    public static boolean soundEnabled;

    private Scene currentScreen;

    public AppController()
    {
        super(new SplashScreen());
    }

    /**
     * Turns sound on, stops music and pushes one pause screen; tick clears the reference so a
     * later init can push another.
     */
    public final void init()
    {
    	soundEnabled = true;
    	MusicPlayer.stop();

        if (this.currentScreen == null)
        {
            this.currentScreen = new PauseScreen();
            SceneManager.toggleStack(this.currentScreen);
        }
    }

    public final void tick()
    {
        this.currentScreen = null;
    }
}
