/*
 * Closing screen that shows a logo, three white text lines and two corner images on black. Its
 * keys only end the MIDlet, in some cases together with a platformRequest for the channel URL.
 */
package main;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameCanvas;
import unnamed.Scene;

public final class PromoScreen extends Scene
{
    private Image logo;
    private Image fontLarge;
    private Image fontSmallLogo;
    private String channelUrl;
    private String[] menuLabels;

    public PromoScreen()
    {
        this.channelUrl = "http://gamechannel.example/gamecms/go/jpgd";
        this.menuLabels = new String[] { "更多精彩游戏", "尽在游戏频道", "wap.gamechannel.example" };
        // Any IOException is swallowed, and images not yet loaded stay null.
        try
        {
            this.logo = Image.createImage("/res/logo/last.png");

            this.fontLarge = Image.createImage("/res/rfont/24.png");

            this.fontSmallLogo = Image.createImage("/res/rfont/8.png");
        }
        catch (IOException localIOException)
        {
        }
    }

    public final void paint(Graphics g)
    {
        g.setColor(0);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.drawImage(this.logo, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);

        g.setColor(16777215);

        for (byte i = 0; i < this.menuLabels.length; i++)
        {
            // Labels are top-anchored 24 pixels apart, starting 36 above centre; at height 320
            // they sit at y 124, 148 and 172.
            g.drawString(this.menuLabels[i], GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 1) - 36 + i * 24, Graphics.TOP | Graphics.HCENTER);
        }

        drawButton(g, this.fontLarge, 0);
        drawButton(g, this.fontSmallLogo, 1);
    }

    public final void keyPressed(int key)
    {
        switch (key)
        {
        // Key 18 ends the MIDlet with no platform request; keys 17, 20 and 5 also request the
        // channel URL, and any other key does nothing.
        case 18:
            MainMidlet.midlet.notifyDestroyed();
            break;
        case 17:
        case 20:
        case 5:
            try
            {
                MainMidlet.midlet.notifyDestroyed();
                MainMidlet.midlet.platformRequest(this.channelUrl);
            }
            catch (ConnectionNotFoundException localConnectionNotFoundException)
            {
            }
        }
    }

    private static void drawButton(Graphics g, Image image, int index)
    {
        if (index == 0)
        {
            // Index 0 anchors the image 2 pixels in from the bottom-left corner and index 1 from
            // the bottom-right; any other index draws nothing.
            g.drawImage(image, 2, GameCanvas.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
        }
        else if (index == 1)
        {
            g.drawImage(image, GameCanvas.screenWidth - 2, GameCanvas.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }
}
