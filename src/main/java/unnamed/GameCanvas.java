/*
 * Full-screen canvas that turns key, soft-key and pointer events into calls on a SceneManager and
 * drives its frame loop. showNotify starts a RepaintThread that keeps passing this object to
 * Display.callSerially, so run executes on the event thread: it repeats held keys, calls
 * game.update and asks for a repaint. Key codes are mapped to small game codes before they are
 * passed on. Showing or hiding the canvas blocks key input until the next paint ends, and hiding
 * stops the thread.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends Canvas implements Runnable, CommandListener {

   /**
    * Target milliseconds between frames; RepaintThread reads it on every pass.
    */
   public short frameDelay = 40;
   public static short screenWidth;
   public static short screenHeight;
   private SceneManager game;
   private RepaintThread repaintThread;
   private static Display display;
   private static Font font;
   public static byte fontWidth;
   public static byte fontHeight;


   private static boolean inputBlocked;// ignores key input until the next paint

    static
    {
        screenWidth = 176;
        screenHeight = 208;

        // TextBox assumes every character is fontWidth wide, measured here on a single character.
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        fontHeight = (byte) font.getHeight();
        fontWidth = (byte) font.charWidth((char) 19968);
    }


    public GameCanvas(MIDlet midlet, SceneManager game)
    {
        GameCanvas.display = Display.getDisplay(midlet);
        GameCanvas.display.setCurrent(this);
        this.game = game;
    }


    /**
     * A null command is handled as the left soft key, any other as the right soft key.
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == null)
            keyPressed(leftSoftKey);
        else if (c != null)
            keyPressed(rightSoftKey);
    }


    private final void resetInput()
    {
        GameCanvas.inputBlocked = true;
        heldKeys = pressedKeys = 0;
    }

    /**
     * Soft keys are tested first, then digit, star and pound characters, then game actions, and a
     * key matching none gives 19. Digit 0 becomes 10 and the arrows 11 to 14, so these codes
     * overlap once they are ORed into a mask.
     */
    private final int mapKeyCode(int keyCode)
    {
        if (keyCode == leftSoftKey) {
            return 17;
        } else if (keyCode == rightSoftKey) {
            return 18;
        } else {
            switch (keyCode)
            {
                case '0': // KEY_NUM0
                    return 10;
                case '1': // KEY_NUM1
                    return 1;
                case '2': // KEY_NUM2
                    return 2;
                case '3': // KEY_NUM3
                    return 3;
                case '4': // KEY_NUM4
                    return 4;
                case '5': // KEY_NUM5
                    return 5;
                case '6': // KEY_NUM6
                    return 6;
                case '7': // KEY_NUM7
                    return 7;
                case '8': // KEY_NUM8
                    return 8;
                case '9': // KEY_NUM9
                    return 9;
                case '*': // KEY_STAR
                    return 15;
                case '#': // KEY_POUND
                    return 16;
            }
            switch (getGameAction(keyCode))
            {
                case LEFT:
                    return 13;
                case FIRE:
                    return 20;
                case RIGHT:
                    return 14;
                case DOWN:
                    return 12;
                case UP:
                    return 11;
            }
            return 19;
        }
    }

    public final void hideNotify()
    {
        // A Thread can't be started twice, so it is stopped and dropped here and showNotify
        // creates a new one.
        if (repaintThread != null)
        {
            repaintThread.stopRunning();
            repaintThread = null;
        }
        resetInput();
        if (game != null) game.hideNotify();
    }

    public final void keyPressed(int keyCode)
    {
        if (GameCanvas.inputBlocked)
        {
            return;
        }

        keyCode = mapKeyCode(keyCode);
        // Pressing 1 and then 2 leaves 3 in pressedKeys, the same as pressing 3 alone.
        pressedKeys = pressedKeys | keyCode;
        game.keyPressed(keyCode);
        // Starts the delay that run waits out before the first repeat.
        keyHoldTime = System.currentTimeMillis();
    }

	public static final void addHeldKey(int keyMask)
	{
		heldKeys |= keyMask;
	}

    public final void keyReleased(int keyCode)
    {
        if (GameCanvas.inputBlocked)
        {
            return;
        }

        keyCode = mapKeyCode(keyCode);
        // XOR flips the code's bits, so they are cleared only if the matching press set them.
        pressedKeys = pressedKeys ^ keyCode;
        if ((heldKeys & keyCode) != 0)
        {
            // Codes share bits, so one code can't be taken out of the mask: a release of any held
            // key ends the repeat.
            heldKeys = 0;
        }
        game.keyReleased(keyCode);
    }


    public final void paint(Graphics g)
    {
        g.setFont(font);
        if (game != null)
        {
            game.paint(g);
        }
        // Input is unblocked only after a full paint, so keys pressed while the canvas was being
        // shown or hidden are dropped.
        GameCanvas.inputBlocked = false;
    }


    public final void pointerDragged(int x, int y)
    {
        if (game != null)
        {
            game.pointerDragged(x, y);
        }
    }

    public final void pointerPressed(int x, int y)
    {
        if (game != null)
        {
            game.pointerPressed(x, y);
        }
    }

    public final void pointerReleased(int x, int y)
    {
        if (game != null)
        {
            game.pointerReleased(x, y);
        }
    }

    public final void run()
    {
        if (!GameCanvas.inputBlocked)
        {
            // heldKeys is filled only through addHeldKey, so only keys a scene registers repeat.
            // Example: with holdDelay 100 and about 40 ms per frame, a key pressed at 1000 first
            // repeats near 1120 and then about every third frame.
            if ((heldKeys != 0) && ((keyHoldTime + holdDelay) < System.currentTimeMillis()))
            {
                game.keyPressed(heldKeys);
                keyHoldTime = System.currentTimeMillis();
            }
        }
        if (game != null)
        {
            game.update();
        }
        repaint();
    }


    public final void showNotify()
    {
        if (repaintThread == null)
        {
            repaintThread = new RepaintThread(GameCanvas.display, this);
            repaintThread.start();
        }
        resetInput();
        if (game != null) game.showNotify();
    }

	private short holdDelay = 100;
	private long keyHoldTime;

    // Soft key codes
    private byte leftSoftKey = -6;
    private byte rightSoftKey = -7;

    private int pressedKeys;
    private static int heldKeys;
}
