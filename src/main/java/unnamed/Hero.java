/*
 * Draws Level.boxImage at a screen position set by place, which is kept apart from the world
 * position in x and y that the Actor movement methods change.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Hero extends Actor implements Drawable {

    // Public
    public static boolean boxMoved = false, clearOfCarrots = true, clearOfBoxes = true, clearOfTiles = true, clearOfWalls = true, clearOfDoors = true, clearOfGates = true, insideMargins = true;


    // Private
    private int[] bounds;
    private int drawX, drawY;

    // Instantiation
    public Hero()
    {
        offsetX = 0;
        offsetY = 0;
        width = 32;
        height = 32;
    }


    // Display position
    public final void place(int x, int y)
    {
        drawX = x;
        drawY = y;
    }


    // Draw
    public final void paint(Graphics g)
    {
        g.drawImage(Level.boxImage, drawX, drawY, 0);
    }


    // Increase X co-ordinate
    public final void shiftX(int amount)
    {
        x += amount;
    }


    // Increase Y co-ordinate
    public final void shiftY(int amount)
    {
        y += amount;
    }


    // Set X and Y co-ordinates
    public final void moveTo(int x, int y)
    {
        this.x = x;
        this.y = y;
    }


    // Set bounds
    public final void setHitBox(int x, int y, int width)
    {
        // The third entry is always 27 and the width argument goes in the fourth slot. getHitBox
        // returns this same array.
        bounds = new int[] { x, y, 27, width };
    }


    // Return bounds
    public final int[] getHitBox()
    {
        return bounds;
    }

    public final int getBottom()
    {
        // Uses the same fixed 27 as setHitBox, measured from the drawn position.
        return drawY + 27;
    }

    public final int getDrawX()
    {
        return drawX;
    }
}
