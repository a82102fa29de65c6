package main;

import unnamed.MusicPlayer;
import unnamed.Scene;
import unnamed.SceneManager;

public final class AppController extends SceneManager
{
    public static boolean wasHidden;

    private Scene pauseScreen;

    public AppController()
    {
        super(new SplashScreen());
    }

    /**
     * Marks the game as hidden, stops music and pushes one pause screen; showNotify clears the
     * reference so a later hideNotify can push another.
     */
    public final void hideNotify()
    {
    	wasHidden = true;
    	MusicPlayer.stop();

        if (this.pauseScreen == null)
        {
            this.pauseScreen = new PauseScreen();
            SceneManager.toggleStack(this.pauseScreen);
        }
    }

    public final void showNotify()
    {
        this.pauseScreen = null;
    }
}
