/*
 * One reel of the splash animation: it shows the spinning sprite until delay milliseconds have
 * passed since startTime, then draws its fixed image bouncing down, up and back to rest. The owner
 * must set startTime and call update and draw each frame; state 4 means settled.
 */
package main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AnimatedSprite;
import unnamed.GameCanvas;

public final class ReelSpinner
{
    public AnimatedSprite sprite;
    private Image image;
    public byte state;
    private int slot;
    private int offsetY;
    public long startTime;
    private long delay;

    public ReelSpinner(int slot, Image[] images, Image image, long delay)
    {
        this.slot = slot;
        this.sprite = new AnimatedSprite(images, images.length, 1);
        this.image = image;
        this.delay = delay;
    }

    public final void draw(Graphics g)
    {
        switch (this.state)
        {
        case 0:
            // Slots 0, 1 and 2 centre at x 67, 119 and 171.
            this.sprite.paint(g, 67 + this.slot * 52, GameCanvas.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
            break;
        case 1:
        case 2:
        case 3:
        case 4:
            // The clip hides the image below y 190 and is left set on g for later drawing.
            g.setClip(0, 0, GameCanvas.screenWidth, 190);
            g.drawImage(this.image, 67 + this.slot * 52, (GameCanvas.screenHeight >> 1) + this.offsetY, Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    public final void update()
    {
        switch (this.state)
        {
        case 0:
            if (System.currentTimeMillis() - this.startTime > this.delay)
            {
                this.state = 1;
            }
            break;
        case 1:
            // Steps of 2 from 0 pass 14 and stop at 16; state 2 then climbs to -10, and state 3
            // returns to 0, where the clamp marks rest.
            if (this.offsetY < 15)
            {
                this.offsetY += 2;
            }
            else {
                this.state = 2;
            }
            break;
        case 2:
            if (this.offsetY > -10)
            {
                this.offsetY -= 2;
            }
            else {
                this.state = 3;
            }
            break;
        case 3:
            if (this.offsetY < 0)
            {
                this.offsetY += 2;
            }
            else
            {
                this.offsetY = 0;
                this.state = 4;
            }
            break;
        }
    }
}
