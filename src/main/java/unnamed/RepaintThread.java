/*
 * Paces the game loop: each pass sleeps out the rest of canvas.frameDelay and then queues the
 * canvas with Display.callSerially, until stopRunning clears the volatile flag.
 */
package unnamed;

import javax.microedition.lcdui.Display;

public final class RepaintThread extends Thread
{
	private volatile boolean running;

	private long lastTime, now;

	private Display display;
   private GameCanvas canvas;


    public RepaintThread(Display display, GameCanvas canvas)
    {
        this.display = display;
        this.canvas = canvas;
        running = true;
    }


    public final void run()
    {
        while (running)
        {
            now = System.currentTimeMillis();
            // False only while lastTime is 0, so the first pass skips the sleep. A negative sleep
            // time throws, and the empty catch lets the loop carry on.
            if (now - lastTime < now)
            {
                try
                {
                    Thread.sleep(canvas.frameDelay - (now - lastTime));
                }
                catch (Exception e) {}
            }
            lastTime = System.currentTimeMillis();

            display.callSerially(canvas);
        }
    }

    public final void stopRunning()
    {
        running = false;
    }
}
