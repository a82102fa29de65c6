/*
 * MIDlet entry point: it fixes the canvas size at 240 by 320 before building the GameCanvas around
 * an AppController. It then forwards pause to hideNotify and every later start to showNotify.
 */
package main;

import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;

public class MainMidlet extends MIDlet
{
    private GameCanvas canvas;

    public static MIDlet midlet;
    private boolean firstStart = true;

    public MainMidlet()
    {
        GameCanvas.screenWidth = 240;
        GameCanvas.screenHeight = 320;

        this.canvas = new GameCanvas(this, new AppController());

        this.canvas.setFullScreenMode(true);
    }

    public void startApp()
    {
        if (this.firstStart)
        {
            this.firstStart = false;
            // Other classes reach the MIDlet through this static, which stays null until the first
            // startApp.
            midlet = this;
        }
        else
        {
            this.canvas.showNotify();
        }
    }

    public void pauseApp()
    {
        this.canvas.hideNotify();
    }

    public void destroyApp(boolean forced)
    {
    }
}
