/*
 * Holds a carrot's position: posX and posY place the sprite, drawn 12 pixels above posY, while
 * originX and originY are what Actor.handleAction compares with tile corners.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Marker implements Drawable {

    // Private
    private Level level;
	private int posX,posY;

    // Public
    public int originX, originY;
    int[] bounds;


    // Instantiation
    public Marker(Level level)
    {
        this.level = level;
    }


    // Set points
    public final void place(int x1, int y1)
    {
        // Bounds are always 10 by 10.
        bounds = new int[] { x1, y1, 10, 10 };
    }


    // Draw marker
    public final void paint(Graphics g)
    {
        level.carrotSprite.paint(g, posX, posY - 12, 0);
    }


    // Set co-ordinates
    public final void moveTo(int x, int y)
    {
        posX = x;
        posY = y;
    }


    public final int getBottom()
    {
        return posY + 16;
    }

    public final int getLeft()
    {
        return posX - 1;
    }
}
