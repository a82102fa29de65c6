/*
 * Intro sequence driven by phase: a logo for two seconds, a sound question, a short pause, three
 * logo images dropping in with growing speed, then three ReelSpinner reels that spin and settle.
 * After that, CoverMenu replaces the scene stack. update advances the timed phases, keyPressed
 * skips the logo and answers the sound question, and paint draws whatever the current phase needs.
 * stateStart is reset on entry to each timed phase, so each wait is measured from that point.
 */
package main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AnimatedSprite;
import unnamed.CoverMenu;
import unnamed.GameCanvas;
import unnamed.MusicPlayer;
import unnamed.Scene;
import unnamed.SceneManager;
import unnamed.WaveImageDrawer;

public final class SplashScreen extends Scene
{
    private long stateStart;
    private Image logoImage;
    private Image soundAskImage;
    private Image logoSmall;
    private Image background;

    private byte phase;

    private int dropOffset;
    private int dropSpeed;

    private Image[] logoFrames;
    private Image[] spinFrames;
    private ReelSpinner[] reels;

    public SplashScreen()
    {
        super();
        this.logoImage = AnimatedSprite.loadImage("/res/logo/gameLogo");

        this.background = AnimatedSprite.loadImage("/res/logo/bg1");

        this.logoSmall = AnimatedSprite.loadImage("/res/logo/logo0");

        this.soundAskImage = AnimatedSprite.loadImage("/res/logo/soundAsk");

        this.logoFrames = AnimatedSprite.loadImages("/res/logo/logo", 5);

        this.spinFrames = AnimatedSprite.loadImages("/res/logo/zhuan", 4);

        // Each reel spins with the shared spinFrames from a different starting frame and settles
        // on its own logo frame; reel 2 has the longest delay, 2000 ms.
        this.reels = new ReelSpinner[3];
        this.reels[0] = new ReelSpinner(0, this.spinFrames, this.logoFrames[3], 1500L);
        this.reels[0].sprite.setFrame(1);

        this.reels[1] = new ReelSpinner(1, this.spinFrames, this.logoFrames[0], 1000L);
        this.reels[1].sprite.setFrame(2);

        this.reels[2] = new ReelSpinner(2, this.spinFrames, this.logoFrames[4], 2000L);
        this.reels[2].sprite.setFrame(3);

        this.stateStart = System.currentTimeMillis();
    }

    public final void paint(Graphics g)
    {
        switch (this.phase)
        {
        case 0:
            g.setColor(0);
            g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            g.drawImage(this.logoImage, GameCanvas.screenWidth >> 1, 15, Graphics.TOP | Graphics.HCENTER);
            g.drawImage(this.logoSmall, GameCanvas.screenWidth >> 1, 150, Graphics.TOP | Graphics.HCENTER);
            break;
        case 1:
            g.setColor(0);
            g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            g.drawImage(this.logoImage, GameCanvas.screenWidth >> 1, 15, Graphics.TOP | Graphics.HCENTER);
            g.drawImage(this.logoSmall, GameCanvas.screenWidth >> 1, 150, Graphics.TOP | Graphics.HCENTER);
            g.drawImage(this.soundAskImage, 0, GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            break;
        case 2:
        case 3:
            g.setColor(0);
            g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            g.drawImage(this.background, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);

            // The clip keeps the dropping images above y 190.
            g.setClip(0, 0, GameCanvas.screenWidth, 190);

            for (byte i = 0; i < 3; i++)
            {
                // Logos sit at x 67, 119 and 171, matching the reel slots.
                g.drawImage(this.logoFrames[i], 67 + i * 52, (GameCanvas.screenHeight >> 1) + this.dropOffset, Graphics.VCENTER | Graphics.HCENTER);
            }

            break;
        case 4:
        case 5:
            g.setColor(0);
            g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

            g.drawImage(this.background, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);

            for (byte i = 0; i < this.reels.length; i++)
                this.reels[i].draw(g);
        }
    }

    public final void update()
    {
        switch (this.phase)
        {
        case 0:
            // Without a key press, the logo stays 2000 ms before the sound question appears.
            if (System.currentTimeMillis() - this.stateStart > 2000L)
            {
                this.phase = 1;
                this.stateStart = System.currentTimeMillis();
            }
            break;
        case 2:
            if (System.currentTimeMillis() - this.stateStart > 1000L)
                this.phase = 3;
            break;
        case 3:
            // dropSpeed starts at 0 and grows by one per update, so after n updates dropOffset is
            // n(n-1)/2: 13 updates give 78, the 14th reaches 91, and the next update starts the
            // reels.
            if (this.dropOffset < 90)
            {
                this.dropOffset += this.dropSpeed;

                this.dropSpeed += 1;
            }
            else
            {
                for (byte i = 0; i < this.reels.length; i++)
                {
                    // All reels share one start time, so their differing delays stagger when each
                    // stops spinning.
                    this.reels[i].startTime = System.currentTimeMillis();
                }
                this.phase = 4;
            }
            break;
        case 4:
            for (byte i = 0; i < this.reels.length; i++)
            {
                this.reels[i].update();

                // Reel 2 has the longest delay and every reel bounces the same distance, so it
                // settles last; its settling starts the final 1500 ms wait.
                if (this.reels[2].state == 4)
                {
                    this.stateStart = System.currentTimeMillis();
                    this.phase = 5;
                }
            }
            break;
        case 5:
            if (System.currentTimeMillis() - this.stateStart > 1500L) {
                SceneManager.resetTo(new CoverMenu());
            }
        // Phase 1 has no timed step: it waits in keyPressed for an answer.
        case 1:
        }
    }

    public final void keyPressed(int key)
    {
        switch (key)
        {
        // Key 18 in phase 1 turns music off and mutes the player; in any other phase it is
        // ignored.
        case 18:
            switch (this.phase)
            {
            case 1:
                WaveImageDrawer.musicOn = false;
                MusicPlayer.setVolume(0);
                this.stateStart = System.currentTimeMillis();
                this.phase = 2;
            }
            break;
        case 17:
        case 20:
        case 5:
            switch (this.phase)
            {
            // In phase 0 these keys skip the timed logo wait.
            case 0:
                this.phase = 1;
                break;
            case 1:
                // Choosing sound sets the music flag that PauseScreen checks, then plays the logo
                // track with 1 as its second argument at volume 80.
                WaveImageDrawer.musicOn = true;

                // 播放音乐。
                MusicPlayer.play("/res/music/logo.mid", 1);
                MusicPlayer.setVolume(80);

                this.stateStart = System.currentTimeMillis();
                this.phase = 2;
            }
        }
    }
}
