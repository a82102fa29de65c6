/*
 * Full-screen confirmation shown in one of two modes: mode 0 asks before leaving for the game
 * channel, and mode 1 confirms quitting. paint draws the lines for the mode in white on black,
 * with two soft-key images in the bottom corners. keyPressed either hands null to
 * SceneManager.pushOrPop or carries out the exit. In mode 1 with confirmed set, it saves the level
 * and lives before PromoScreen replaces the scene stack.
 */
package main;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameCanvas;
import unnamed.GameScene;
import unnamed.RecordStoreHelper;
import unnamed.Scene;
import unnamed.SceneManager;

public final class ExitConfirmScreen extends Scene
{
    private Image fontLarge;
    private Image fontSmall;
    private int mode;

    private String[] lines;
    private String[] confirmLines = { "你确定访问游戏频道", "并退出游戏吗？" };
    private String[] closeLines = { "确认退出" };

    private String channelUrl = "http://gamechannel.example/gamecms/go/jpgd";

    private byte confirmed;

    public ExitConfirmScreen(int mode)
    {
        setMode(mode);
    }

    /**
     * Both arguments are ignored: this form always builds a mode 1 screen with confirmed set, so
     * key 18 also saves progress.
     */
    public ExitConfirmScreen(int mode, int temp)
    {
        setMode(1);
        this.confirmed = 1;
    }

    private void setMode(int mode)
    {
        this.mode = mode;
        // Only modes 0 and 1 assign lines, and paint reads lines.length, so no other mode may be
        // passed in.
        if (mode == 0)
            lines = confirmLines;
        else if (mode == 1)
            lines = closeLines;

        // A failed load is swallowed and leaves that font image null.
        try
        {
            this.fontLarge = Image.createImage("/res/rfont/24.png");

            this.fontSmall = Image.createImage("/res/rfont/7.png");
        }
        catch (IOException e)
        {
        }
    }

    public final void paint(Graphics g)
    {
        g.setColor(0);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        g.setColor(16777215);
        for (byte i = 0; i < lines.length; i++)
        {
            // Lines are bottom-anchored 24 pixels apart, starting 24 above centre; at height 320
            // they end at y 136 and 160.
            g.drawString(lines[i], GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 1) - 24 + i * 24, Graphics.BOTTOM | Graphics.HCENTER);
        }

        drawButton(g, this.fontSmall, 0);
        drawButton(g, this.fontLarge, 1);
    }

    public final void keyPressed(int key)
    {
        if (this.mode == 0)
        {
            switch (key)
            {
            case 17:
                SceneManager.pushOrPop(null);
                break;
            case 18:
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
        else if (this.mode == 1)
        {
            switch (key)
            {
            case 17:
                SceneManager.pushOrPop(null);
                break;
            case 18:
                // Only the two-argument constructor sets confirmed, so a mode 1 screen built
                // through the other constructor skips saving.
                if (this.confirmed == 1)
                {
                    GameScene.saveScore();

                    // Level goes to record 1 and lives to record 2 of the game store.
                    RecordStoreHelper.writeInt("game", GameData.levelNumber, 1);
                    RecordStoreHelper.writeInt("game", GameData.lives, 2);
                }

                SceneManager.resetTo(new PromoScreen());
            }
        }
    }

    private static void drawButton(Graphics g, Image image, int index)
    {
        if (index == 0)
        {
            g.drawImage(image, 2, GameCanvas.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
        }
        else if (index == 1)
        {
            g.drawImage(image, GameCanvas.screenWidth - 2, GameCanvas.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }
}
