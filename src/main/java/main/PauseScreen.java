/*
 * Pause overlay pushed by AppController.hideNotify: it draws a centred frame with two text lines.
 * On any key, it restarts the star music when music is on, then hands null to
 * SceneManager.toggleStack.
 */
package main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AnimatedSprite;
import unnamed.GameCanvas;
import unnamed.MusicPlayer;
import unnamed.Scene;
import unnamed.SceneManager;
import unnamed.WaveImageDrawer;

public final class PauseScreen extends Scene
{
    private Image frame;

    public final boolean load()
    {
        this.frame = AnimatedSprite.loadImage("/res/image/cover/frame");
        return false;
    }

    public final void paint(Graphics g)
    {
        g.drawImage(this.frame, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);

        g.setColor(0);

        // The top text sits two font heights inside the top edge of the frame; the bottom text
        // ends one font height above its bottom edge.
        g.drawString("暂停中...", GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 1) - this.frame.getHeight() / 2 + (GameCanvas.fontHeight << 1), Graphics.TOP | Graphics.HCENTER);
        g.drawString("按任意键继续", GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 1) + this.frame.getHeight() / 2 - GameCanvas.fontHeight, Graphics.BOTTOM | Graphics.HCENTER);
    }

    public final void keyPressed(int key)
    {
    	if (WaveImageDrawer.musicOn)
    	{
    		// Closing first releases whatever was playing before the star track starts with -1 as
    		// its second argument, and musicPath records the new track.
    		MusicPlayer.close();
			WaveImageDrawer.musicPath = "/res/music/star.mid";

	        MusicPlayer.play("/res/music/star.mid", -1);
    	}

        SceneManager.toggleStack(null);
    }
}
