/*
 * Runs one level of play. load() is called repeatedly, and each call fills one missing image group
 * or game object and returns true. Once the player (GameScreen), the enemies (EnemyDog) and the
 * Level are wired together, it returns false. After that, update() advances the player, scrolling,
 * the clock, the tile slowdown, the enemies, the death fall and the leaf bursts. paint() draws
 * clouds, the level, a depth-sorted sprite layer, the HUD, the result slide and the pause menu.
 * Input depends on phase: 0 forwards keys to the player, 1 drives a seven-entry menu. The static
 * fields timeLeft, helpState and pushing, plus GameData fields, share state with other classes.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import main.AppController;
import main.GameData;

public final class GameScene extends Scene {
    /**
     * Scratch string rebuilt by each paintNumber call; it holds the decimal digits of the value
     * being drawn.
     */
    private String numberText;
    private Image topFrame;
    private Image cdIcon;
    private Image qtIcon;
    private Image qIcon;
    /**
     * Package-visible rather than private; it is drawn in the HUD strip and is also reused as the
     * cursor of the pause menu.
     */
    Image bannerImage;
    /**
     * Drawn first among the HUD images, anchored at the bottom-left corner, so the later HUD
     * images lie over it.
     */
    private Image kkIcon;
    private Image scoreIcon;
    private Image fireImage;
    private Image sttImage;
    /**
     * Loaded only when the pause menu opens, in keyPressed, and dropped again by paint once phase
     * leaves 1.
     */
    private Image[] menuImages;
    private Image[] conyTImages;
    private Image[] conyTTImages;
    private Image[] conyTTTImages;
    private Image[] conyYImages;
    private Image[] conyDdImages;
    private Image[] conyCImages;
    private Image[] dogGGGImages;
    private Image[] dogGGImages;
    private Image[] dogFgImages;
    private Image[] dogGImages;
    /**
     * Four three-frame sprites built in load() from the four dog image arrays; every EnemyDog
     * receives this same array.
     */
    private AnimatedSprite[] dogAnims;
    /**
     * Six sprites in the order TT, TTT, T, dd, Y, c; GameScreen receives the array in exactly this
     * order.
     */
    private AnimatedSprite[] conyAnims;
    /**
     * Ten-frame digit strip; paintNumber passes each character's code plus 2 as the frame argument
     * of paintAt.
     */
    private AnimatedSprite digitSprite;
    private Image chaImage;
    /**
     * Frame counter for the fire trail drawn while the player is powered. paint keeps it cycling
     * from 2 to 6 above energy 4 and between 7 and 8 otherwise.
     */
    private int playerFrame;
    /**
     * Minutes and seconds of timeLeft, recomputed on each one-second tick in update. Both stay 0
     * until the first tick.
     */
    private int minutesLeft;
    private int secondsLeft;
    /**
     * Seconds left on the level clock, static so other classes can read it. The constructor sets
     * 240, and update counts it down to 0 and stops there.
     */
    public static int timeLeft;
    /**
     * Number of EnemyDog objects, 0 to 3, set in load(); update uses it as the loop bound for
     * enemy updates.
     */
    private int enemyCount;
    /**
     * Time of the last clock tick. It starts at 0, so the first game update ticks at once.
     */
    private long lastTickMillis;
    private Image fbImage;
    private GameScreen player;
    /**
     * Length equals enemyCount; each element shares dogAnims and the player object.
     */
    private EnemyDog[] enemies;
    /**
     * Level built last in load(). paint, update and paintSpriteLayer dereference it without
     * checks, so they need load() to have finished.
     */
    private Level stage;
    /**
     * Background tile repeated in a grid of cloudCols by cloudRows and scrolled left.
     */
    private Image yunImage;
    /**
     * Horizontal offset per cloud column, allocated lazily in paint; each offset shrinks by one
     * pixel every third frame.
     */
    private int[] cloudX;
    /**
     * Vertical offset per cloud row. Nothing in this class writes it, so rows stay at multiples of
     * the tile height.
     */
    private int[] cloudY;
    /**
     * Counts of cloud tiles across and down, computed in load() from the screen size and the yun
     * image size.
     */
    private int cloudCols;
    private int cloudRows;
    /**
     * This is static. This class sets it to 1 only for levelNumber 1 and otherwise leaves its
     * earlier value.
     */
    public static byte helpState;
    /**
     * Frame counter for the cloud drift. As a byte it wraps from 127 to -128, and the % 3 test
     * still matches each multiple of 3, negatives included.
     */
    private byte animTickA;
    private byte animTickB;
    /**
     * Starts at the right screen edge, so the win or lost image slides in from off screen.
     */
    private int slideX = GameCanvas.screenWidth;
    /**
     * Pixels the result image moves per frame. It starts at 0 and grows by one per frame up to 20.
     */
    private int slideSpeed;
    /**
     * Extra x shift for the score digits. It rises at 100, 1000 and 10000 points and is never
     * lowered.
     */
    private int scoreOffset;
    /**
     * Flash flag for the centred clock. update toggles it once timeLeft falls below 31.
     */
    private boolean showTimer;
    /**
     * Start of the current 1000 ms flash cycle of the low-time clock.
     */
    private long lastFlashMillis;
    /**
     * Whether the last desert probe found a slow tile. The speed pairs in update read it; it
     * starts false.
     */
    private boolean onSand = false;
    /**
     * Static. It is set true while the player is in mode 6 or 10 with Hero.boxMoved set, and false
     * in those modes otherwise.
     */
    public static boolean pushing;
    /**
     * 0 during play and 1 while the pause menu is open; update, paint, keyPressed, keyReleased and
     * pointerPressed all switch on it.
     */
    private int phase;
    /**
     * Pause menu cursor, 0 to 6, wrapping at both ends; touch selection also writes it.
     */
    private int menuIndex;

    /**
     * The clock restarts at 240 seconds (4:00), and LevelIntroScreen stays as overlay until load()
     * finishes. GameData.totalScore, shown beside the score icon and saved as a score, starts from
     * GameData.carriedScore.
     */
    public GameScene() {
        super(22);
        timeLeft = 240;
        SceneManager.setOverlay(new LevelIntroScreen());
        GameData.totalScore = GameData.carriedScore;
        if (GameData.levelNumber == 1) {
            helpState = 1;
        }
    }

    // Loads one resource group per call; returns false once everything is loaded.
    public final boolean load() {
        int idx;
        // Each guard tests the field that its own step fills, so the steps run in this order, one
        // per call.
        if (fbImage == null) {
            fbImage = AnimatedSprite.loadImage("/res/image/item/fb");
            new BlankLayer(fbImage);
            return true;
        }
        if (yunImage == null) {
            yunImage = AnimatedSprite.loadImage("/res/image/item/yun");
            // Columns cover one and a half screen widths, plus one when the width is not a whole
            // number of tiles. A 240-pixel screen with a 40-pixel tile gives 120 * 3 / 40 = 9, and
            // 240 % 40 = 0 adds none.
            cloudCols = (GameCanvas.screenWidth >> 1) * 3 / yunImage.getWidth();
            if (GameCanvas.screenWidth % yunImage.getWidth() != 0) {
                ++cloudCols;
            }
            // Rows always get one spare tile, plus another when the height is not a whole number
            // of tiles. For a 320-pixel screen with a 40-pixel tile, this gives 320 / 40 + 1 = 9.
            cloudRows = GameCanvas.screenHeight / yunImage.getHeight() + 1;
            if (GameCanvas.screenHeight % yunImage.getHeight() != 0) {
                ++cloudRows;
            }
            return true;
        }
        // chaImage is loaded in this step too, because only fireImage is tested.
        if (fireImage == null) {
            chaImage = AnimatedSprite.loadImage("/res/image/game/cha");
            fireImage = AnimatedSprite.loadImage("/res/image/game/fire");
            return true;
        }
        if (sttImage == null) {
            sttImage = AnimatedSprite.loadImage("/res/image/game/stt");
            return true;
        }
        int idx5;
        if (dogGGGImages == null) {
            dogGGGImages = new Image[3];
            // File suffixes run from 1 to 3, while array slots run from 0 to 2; the same shift is
            // used for the other dog groups.
            for (idx5 = 1; idx5 < 4; ++idx5) {
                dogGGGImages[idx5 - 1] = AnimatedSprite.loadImage(new StringBuffer().append("/res/image/dog/GGG").append(idx5).toString());
            }
            return true;
        }
        if (dogGGImages == null) {
            dogGGImages = new Image[3];
            for (idx5 = 1; idx5 < 4; ++idx5) {
                dogGGImages[idx5 - 1] = AnimatedSprite.loadImage(new StringBuffer().append("/res/image/dog/GG").append(idx5).toString());
            }
            return true;
        }
        if (dogFgImages == null) {
            dogFgImages = new Image[3];
            for (idx5 = 1; idx5 < 4; ++idx5) {
                dogFgImages[idx5 - 1] = AnimatedSprite.loadImage(new StringBuffer().append("/res/image/dog/fg").append(idx5).toString());
            }
            return true;
        }
        if (dogGImages == null) {
            dogGImages = new Image[3];
            for (idx5 = 1; idx5 < 4; ++idx5) {
                dogGImages[idx5 - 1] = AnimatedSprite.loadImage(new StringBuffer().append("/res/image/dog/G").append(idx5).toString());
            }
            return true;
        }
        // Built only after the four dog arrays above, which the earlier calls have filled.
        if (dogAnims == null) {
            dogAnims = new AnimatedSprite[4];
            dogAnims[0] = new AnimatedSprite(dogGGGImages, 3, 1);
            dogAnims[1] = new AnimatedSprite(dogGGImages, 3, 1);
            dogAnims[2] = new AnimatedSprite(dogFgImages, 3, 1);
            dogAnims[3] = new AnimatedSprite(dogGImages, 3, 1);
            return true;
        }
        if (scoreIcon == null) {
            scoreIcon = AnimatedSprite.loadImage("/res/image/game/defen");
            return true;
        }
        if (digitSprite == null) {
            digitSprite = new AnimatedSprite(AnimatedSprite.loadImage("/res/image/game/shuzi"), 10, 1);
            return true;
        }
        if (topFrame == null) {
            topFrame = AnimatedSprite.loadImage("/res/image/game/tf");
            return true;
        }
        if (cdIcon == null) {
            cdIcon = AnimatedSprite.loadImage("/res/image/game/cd");
            return true;
        }
        if (qtIcon == null) {
            qtIcon = AnimatedSprite.loadImage("/res/image/game/QT");
            return true;
        }
        if (qIcon == null) {
            qIcon = AnimatedSprite.loadImage("/res/image/game/Q");
            return true;
        }
        if (bannerImage == null) {
            bannerImage = AnimatedSprite.loadImage("/res/image/cover/lb");
            return true;
        }
        if (kkIcon == null) {
            kkIcon = AnimatedSprite.loadImage("/res/image/game/kk");
            return true;
        }
        int idx1;
        if (conyTImages == null) {
            conyTImages = new Image[5];
            for (idx1 = 1; idx1 < 6; ++idx1) {
                conyTImages[idx1 - 1] = AnimatedSprite.loadImage(new StringBuffer().append("/res/image/cony/T").append(idx1).toString());
            }
            return true;
        }
        if (conyYImages == null) {
            conyYImages = new Image[5];
            // Unlike the other groups, the Y files are numbered from 0, so the slot equals the
            // suffix.
            for (idx1 = 0; idx1 < 5; ++idx1) {
                conyYImages[idx1] = AnimatedSprite.loadImage(new StringBuffer().append("/res/image/cony/Y").append(idx1).toString());
            }
            return true;
        }
        if (conyTTImages == null) {
            conyTTImages = new Image[3];
            for (idx1 = 1; idx1 < 4; ++idx1) {
                conyTTImages[idx1 - 1] = AnimatedSprite.loadImage(new StringBuffer().append("/res/image/cony/TT").append(idx1).toString());
            }
            return true;
        }
        if (conyTTTImages == null) {
            conyTTTImages = new Image[3];
            for (idx1 = 1; idx1 < 4; ++idx1) {
                conyTTTImages[idx1 - 1] = AnimatedSprite.loadImage(new StringBuffer().append("/res/image/cony/TTT").append(idx1).toString());
            }
            return true;
        }
        if (conyDdImages == null) {
            conyDdImages = new Image[3];
            for (idx1 = 1; idx1 < 4; ++idx1) {
                conyDdImages[idx1 - 1] = AnimatedSprite.loadImage(new StringBuffer().append("/res/image/cony/dd").append(idx1).toString());
            }
            return true;
        }
        if (conyCImages == null) {
            conyCImages = new Image[4];
            for (idx1 = 1; idx1 < 5; ++idx1) {
                conyCImages[idx1 - 1] = AnimatedSprite.loadImage(new StringBuffer().append("/res/image/cony/c").append(idx1).toString());
            }
            return true;
        }
        if (conyAnims == null) {
            conyAnims = new AnimatedSprite[6];
            // GameScreen sees this index order. Each frame count matches the length of the array
            // loaded above.
            conyAnims[0] = new AnimatedSprite(conyTTImages, 3, 1);
            conyAnims[1] = new AnimatedSprite(conyTTTImages, 3, 1);
            conyAnims[2] = new AnimatedSprite(conyTImages, 5, 1);
            conyAnims[3] = new AnimatedSprite(conyDdImages, 3, 1);
            conyAnims[4] = new AnimatedSprite(conyYImages, 5, 1);
            conyAnims[5] = new AnimatedSprite(conyCImages, 4, 1);
            return true;
        }
        if (player == null) {
            // Needs conyAnims from the previous step.
            player = new GameScreen(conyAnims);
            return true;
        }
        if (enemies == null) {
            int idx2;
            // enemyCount is levelNumber divided by 6, rounded up and capped at 3. levelNumber 7
            // gives 2, 12 gives 2, 13 gives 3, and anything above 18 gives 3. levelNumber 0 gives
            // an empty array.
            if (GameData.levelNumber % 6 != 0) {
                enemyCount = GameData.levelNumber / 6 + 1;
            } else {
                enemyCount = GameData.levelNumber / 6;
            }
            if (enemyCount > 3) {
                enemyCount = 3;
            }
            if (GameData.levelNumber > 18) {
                enemyCount = 3;
            }
            enemies = new EnemyDog[enemyCount];
            for (idx2 = 0; idx2 < enemyCount; ++idx2) {
                enemies[idx2] = new EnemyDog(dogAnims);
                // Every enemy holds the same player object, set here before the Level exists.
                enemies[idx2].player = player;
            }
            return true;
        }
        // Each enemy gets the level before placeAtSpawn() runs.
        if (stage == null) {
            stage = new Level(player, enemies);
            player.level = stage;
            for (idx = 0; idx < enemyCount; ++idx) {
                enemies[idx].level = stage;
                enemies[idx].placeAtSpawn();
            }
            return true;
        }
        // Removes the LevelIntroScreen overlay set in the constructor, so the intro stays up
        // through every earlier call.
        SceneManager.setOverlay(null);
        System.gc();
        if (WaveImageDrawer.musicOn) {
            MusicPlayer.play(WaveImageDrawer.musicPath, -1);
        }
        // Only this path returns false, which marks loading as done; every earlier step returns
        // true.
        return false;
    }

    public final void paint(Graphics g) {
        int idx;
        int idx1;
        g.setColor(0);
        // Clears a fixed 240 by 320 area, whatever GameCanvas.screenWidth and screenHeight are.
        g.fillRect(0, 0, 240, 320);
        // The cloud arrays wait for cloudCols and cloudRows, which exist only after load() has run
        // its cloud step.
        if (this.cloudX == null) {
            this.cloudX = new int[this.cloudCols];
        }
        if (this.cloudY == null) {
            this.cloudY = new int[this.cloudRows];
        }
        ++this.animTickA;
        ++this.animTickB;
        for (idx = 0; idx < this.cloudCols; ++idx) {
            // The wrap test means the column's drawn x, idx * width + cloudX, has dropped below
            // minus one tile width, so the column is fully off the left edge. It then jumps right
            // by the width of all columns. With 40-pixel tiles, column 0 wraps when cloudX reaches
            // -41.
            if (this.animTickA % 3 == 0) {
                --this.cloudX[idx];
                if (this.cloudX[idx] < -(idx + 1) * this.yunImage.getWidth()) {
                    this.cloudX[idx] += this.cloudCols * this.yunImage.getWidth();
                }
            }
            for (idx1 = 0; idx1 < this.cloudRows; ++idx1) {
                g.drawImage(this.yunImage, idx * this.yunImage.getWidth() + this.cloudX[idx], idx1 * this.yunImage.getHeight() + this.cloudY[idx1], 0);
            }
        }
        // The map is drawn first, then the sprites on top of it, then the HUD over both.
        this.stage.paint(g);
        this.paintSpriteLayer(g);
        // The HUD positions below are offsets built from the cdIcon and qtIcon widths, so the
        // bottom strip lays out around those two images.
        g.drawImage(this.kkIcon, 0, GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(this.cdIcon, 5, GameCanvas.screenHeight - 3 - 3, Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(this.qtIcon, 15 + this.cdIcon.getWidth(), GameCanvas.screenHeight - 3 - 3, Graphics.BOTTOM | Graphics.LEFT);
        // The clip width comes from MathUtil.scaleValue(energy, maxEnergy, bar width), so only the
        // left part of qIcon inside the clip is drawn as the energy bar.
        g.setClip(18 + this.cdIcon.getWidth(), GameCanvas.screenHeight - 3 - this.qtIcon.getHeight() - 1, MathUtil.scaleValue(this.player.energy, this.player.maxEnergy, this.qIcon.getWidth()), this.qIcon.getHeight());
        g.drawImage(this.qIcon, 18 + this.cdIcon.getWidth(), GameCanvas.screenHeight - 6 - 3, Graphics.BOTTOM | Graphics.LEFT);
        // Each clipped draw is followed by a full-screen clip reset, so later drawing is not cut
        // off.
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.drawImage(this.bannerImage, 63 + this.cdIcon.getWidth() + this.qtIcon.getWidth(), GameCanvas.screenHeight - 6, Graphics.BOTTOM | Graphics.RIGHT);
        g.drawImage(this.chaImage, 85 + this.cdIcon.getWidth() + this.qtIcon.getWidth(), GameCanvas.screenHeight - 10, Graphics.BOTTOM | Graphics.RIGHT);
        // Lives are drawn as at least two digits, with the right-most digit at the given x.
        this.paintNumber(g, this.digitSprite, GameData.lives, 110 + this.cdIcon.getWidth() + this.qtIcon.getWidth(), GameCanvas.screenHeight - 27, 19, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // sttImage is centred horizontally over qtIcon.
        g.drawImage(this.sttImage, 16 + this.cdIcon.getWidth() + (this.qtIcon.getWidth() >> 1), GameCanvas.screenHeight - 13 - 2, Graphics.BOTTOM | Graphics.HCENTER);
        if (this.player.powered) {
            ++this.playerFrame;
            // Starting from 0, the counter climbs until it passes the threshold. It then cycles 2
            // to 6 above energy 4, or 7 and 8 at energy 4 or below.
            if (this.player.energy > 4) {
                if (this.playerFrame > 6) {
                    this.playerFrame = 2;
                }
            } else if (this.playerFrame > 8) {
                this.playerFrame = 7;
            }
            // Two trails, 22 pixels apart, share the same frame.
            this.paintFireTrail(g, 17 + this.cdIcon.getWidth(), GameCanvas.screenHeight - 58, this.playerFrame);
            this.paintFireTrail(g, 39 + this.cdIcon.getWidth(), GameCanvas.screenHeight - 58, this.playerFrame);
        }
        // The player is also in the sprite layer; when dead, it is drawn a second time here, above
        // the HUD.
        if (this.player.dead) {
            this.player.paint(g);
        }
        // The win or lost image slides in from the right, speeding up one pixel per frame to at
        // most 20. It holds centred while player.stateTimer counts to 50, then continues left.
        // Once fully off screen, stateTimer is set to 60. slideX and slideSpeed are never reset
        // here.
        if (this.player.mode == 9) {
            g.drawImage(this.player.winImage, this.slideX, (GameCanvas.screenHeight >> 1) - (this.player.winImage.getHeight() >> 1), 0);
            this.slideX -= this.slideSpeed;
            ++this.slideSpeed;
            if (this.slideSpeed > 20) {
                this.slideSpeed = 20;
            }
            // Centre x for the image: on a 240-pixel screen with a 100-pixel image, it is 120 - 50
            // = 70. slideSpeed keeps rising to 20 while the image is pinned, so it leaves at full
            // speed.
            if (this.slideX <= GameCanvas.screenWidth / 2 - (this.player.winImage.getWidth() >> 1) && this.player.stateTimer < 50) {
                this.slideX = GameCanvas.screenWidth / 2 - (this.player.winImage.getWidth() >> 1);
                ++this.player.stateTimer;
            }
            if (this.slideX + this.player.winImage.getWidth() < 0) {
                this.player.stateTimer = 60;
            }
        } else if (this.player.mode == 8) {
            g.drawImage(this.player.lostImage, this.slideX, (GameCanvas.screenHeight >> 1) - (this.player.lostImage.getHeight() >> 1), 0);
            this.slideX -= this.slideSpeed;
            ++this.slideSpeed;
            if (this.slideSpeed > 20) {
                this.slideSpeed = 20;
            }
            if (this.slideX <= GameCanvas.screenWidth / 2 - (this.player.lostImage.getWidth() >> 1) && this.player.stateTimer < 50) {
                this.slideX = GameCanvas.screenWidth / 2 - (this.player.lostImage.getWidth() >> 1);
                ++this.player.stateTimer;
            }
            if (this.slideX + this.player.lostImage.getWidth() < 0) {
                this.player.stateTimer = 60;
            }
        }
        // Leaves are drawn above the sprites and the result image, but below the score and the
        // clock.
        this.paintLeaves(g);
        g.drawImage(this.topFrame, GameCanvas.screenWidth - 50, 9, Graphics.TOP | Graphics.LEFT);
        // For example, 1500 points gives 36, so the right-most digit sits at 36 + icon width + 26
        // and the other digits extend to the left.
        if (GameData.totalScore > 99) {
            this.scoreOffset = 18;
        }
        if (GameData.totalScore > 999) {
            this.scoreOffset = 36;
        }
        if (GameData.totalScore > 9999) {
            this.scoreOffset = 54;
        }
        this.paintNumber(g, this.digitSprite, GameData.totalScore, this.scoreOffset + this.scoreIcon.getWidth() + 26, 7, 19, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.drawImage(this.scoreIcon, 5, 7, 0);
        // Above 30 seconds, the clock sits at the top right. From 30 down, it appears only while
        // showTimer is on, and then both in the centre and at the top.
        if (timeLeft > 30) {
            this.paintTimer(g);
        }
        // The flashing centre clock is hidden during the win (9) and lost (8) slides.
        if (this.showTimer && timeLeft > 0 && this.player.mode != 9 && this.player.mode != 8) {
            g.drawImage(this.topFrame, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
            this.paintNumber(g, this.digitSprite, this.minutesLeft, (GameCanvas.screenWidth >> 1) - 13, GameCanvas.screenHeight >> 1, 19, Graphics.VCENTER | Graphics.HCENTER);
            this.paintNumber(g, this.digitSprite, this.secondsLeft, (GameCanvas.screenWidth >> 1) + 35, GameCanvas.screenHeight >> 1, 19, Graphics.VCENTER | Graphics.HCENTER);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            this.paintTimer(g);
        }
        if (this.phase == 1) {
            for (idx1 = 0; idx1 < 7; ++idx1) {
                // Seven images are stacked from three image heights above the centre, so row 3
                // starts at the centre. bannerImage marks the current row, moving 21 pixels per
                // menuIndex step.
                g.drawImage(this.menuImages[idx1], (GameCanvas.screenWidth >> 1) - (this.menuImages[0].getWidth() >> 1), (GameCanvas.screenHeight >> 1) - this.menuImages[0].getHeight() * 3 + this.menuImages[0].getHeight() * idx1, Graphics.TOP | Graphics.LEFT);
            }
            g.drawImage(this.bannerImage, (GameCanvas.screenWidth >> 1) + (this.menuImages[0].getWidth() >> 1) - 17, (GameCanvas.screenHeight >> 1) - this.menuImages[0].getHeight() * 3 + this.menuIndex * 21 - 17, 0);
        } else if (this.menuImages != null) {
            this.menuImages = null;
        }
    }

    private void paintTimer(Graphics g) {
        // Minutes are right-aligned 50 pixels from the right edge and seconds 5 pixels from it,
        // each padded to two digits.
        this.paintNumber(g, this.digitSprite, this.minutesLeft, GameCanvas.screenWidth - 50, 7, 19, Graphics.TOP | Graphics.RIGHT);
        this.paintNumber(g, this.digitSprite, this.secondsLeft, GameCanvas.screenWidth - 5, 7, 19, Graphics.TOP | Graphics.RIGHT);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    private void paintFireTrail(Graphics g, int x, int y, int frame) {
        // fireImage is a strip of nine equal frames. The clip shows one frame, and the image is
        // shifted left by that many frame widths. A 180-pixel strip gives 20-pixel frames, so
        // frame 3 is drawn at x - 60.
        g.setClip(x, y, this.fireImage.getWidth() / 9, this.fireImage.getHeight());
        g.drawImage(this.fireImage, x - this.fireImage.getWidth() / 9 * frame, y, 0);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    // Collects the visible sprites, ordered by depth, and paints them.
    private void paintSpriteLayer(Graphics g) {
        Vector drawables = new Vector();
        // The player is added first and is never culled, so every other element is sorted around
        // it.
        drawables.addElement(this.player);
        for (int idx = 0; idx < this.enemies.length; ++idx) {
            // getBottom is the depth key and is culled against screenHeight plus a margin;
            // getDrawX or getLeft is culled against screenWidth. The margins differ per kind.
            if (this.enemies[idx].getBottom() <= 0 || this.enemies[idx].getBottom() >= GameCanvas.screenHeight + 40) continue;
            GameScene.insertSorted(drawables, this.enemies[idx]);
        }
        for (int idx = 0; idx < this.stage.boxes.length; ++idx) {
            if (this.stage.boxes[idx].getDrawX() <= -35 || this.stage.boxes[idx].getDrawX() >= GameCanvas.screenWidth || this.stage.boxes[idx].getBottom() <= 0 || this.stage.boxes[idx].getBottom() >= GameCanvas.screenHeight + 35) continue;
            GameScene.insertSorted(drawables, this.stage.boxes[idx]);
        }
        // carrots may hold null slots, and only the first carrotCount are checked.
        for (int idx = 0; idx < this.stage.carrotCount; ++idx) {
            if (this.stage.carrots[idx] == null || this.stage.carrots[idx].getLeft() <= -18 || this.stage.carrots[idx].getLeft() >= GameCanvas.screenWidth || this.stage.carrots[idx].getBottom() <= 0 || this.stage.carrots[idx].getBottom() >= GameCanvas.screenHeight + 35) continue;
            GameScene.insertSorted(drawables, this.stage.carrots[idx]);
        }
        for (int idx = 0; idx < this.stage.doorCount; ++idx) {
            if (this.stage.doors[idx].getDrawX() <= -35 || this.stage.doors[idx].getDrawX() >= GameCanvas.screenWidth || this.stage.doors[idx].getBottom() <= -5 || this.stage.doors[idx].getBottom() >= GameCanvas.screenHeight + 35) continue;
            GameScene.insertSorted(drawables, this.stage.doors[idx]);
        }
        for (int idx = 0; idx < this.stage.wallCount; ++idx) {
            if (this.stage.walls[idx].getDrawX() <= -40 || this.stage.walls[idx].getDrawX() >= GameCanvas.screenWidth || this.stage.walls[idx].getBottom() <= -10 || this.stage.walls[idx].getBottom() >= GameCanvas.screenHeight + 35) continue;
            GameScene.insertSorted(drawables, this.stage.walls[idx]);
        }
        if (this.stage.gateCount > 0) {
            for (int idx = 0; idx < this.stage.gateCount; ++idx) {
                if (this.stage.gates[idx].getDrawX() <= -35 || this.stage.gates[idx].getDrawX() >= GameCanvas.screenWidth || this.stage.gates[idx].getBottom() <= -5 || this.stage.gates[idx].getBottom() >= GameCanvas.screenHeight + 35) continue;
                GameScene.insertSorted(drawables, this.stage.gates[idx]);
            }
        }
        // The runner is always added, without culling.
        if (this.stage.runner != null) {
            GameScene.insertSorted(drawables, this.stage.runner);
        }
        // Elements are painted in vector order, from the smallest getBottom to the largest, so
        // items lower on screen overlap higher ones.
        GameScene.paintSorted(g, drawables);
    }

    public final void update() {
        // A set AppController.wasHidden is consumed here: it is cleared, releases of 11 to 14
        // go through keyReleased, and the rest of this update is skipped.
        if (AppController.wasHidden) {
            AppController.wasHidden = false;
            this.keyReleased(12);
            this.keyReleased(11);
            this.keyReleased(13);
            this.keyReleased(14);
            return;
        }
        // For levelNumber 1 the constructor sets helpState to 1, so the first update raises it to
        // 2 and the second raises it to 3, which opens HelpScreen2 once. While helpState is 3, the
        // check below returns from every update; this class never lowers it again.
        if (GameData.levelNumber == 1 && helpState < 3 && ++helpState == 3) {
            SceneManager.pushOrPop(new HelpScreen2());
        }
        if (helpState == 3) {
            return;
        }
        // Only phase 0 does game work. In phase 1 the menu is open, and update only copies the
        // clock at the end.
        switch (this.phase) {
            case 0: {
                int idx;
                // paint shows the lost image in mode 8 and the win image in mode 9. While either
                // runs, player movement, scrolling, the clock and the enemies stop.
                if (this.player.mode != 8 && this.player.mode != 9 && this.phase != 1) {
                    // player.update() runs before the move or scroll below, so a state it sets
                    // this frame takes effect at once.
                    this.player.update();
                    switch (this.player.state) {
                        // States 1 to 4 move along -y, +y, -x and +x, as the deltas in the desert
                        // check show. While the sprite centre is within 20 pixels past the screen
                        // centre in the direction of movement, stage.scroll() runs instead of
                        // player.move(). On a 320-pixel screen, state 1 scrolls while the
                        // centre y is 141 to 159.
                        case 1: {
                            if (this.player.y + (this.conyTTImages[0].getHeight() >> 1) < GameCanvas.screenHeight >> 1 && this.player.y + (this.conyTTImages[0].getHeight() >> 1) > (GameCanvas.screenHeight >> 1) - 20) {
                                this.stage.scroll();
                                break;
                            }
                            this.player.move();
                            break;
                        }
                        case 2: {
                            if (this.player.y + (this.conyTTImages[0].getHeight() >> 1) > GameCanvas.screenHeight >> 1 && this.player.y + (this.conyTTImages[0].getHeight() >> 1) < (GameCanvas.screenHeight >> 1) + 20) {
                                this.stage.scroll();
                                break;
                            }
                            this.player.move();
                            break;
                        }
                        case 3: {
                            if (this.player.x + (this.conyTImages[0].getWidth() >> 1) < GameCanvas.screenWidth >> 1 && this.player.x + (this.conyTImages[0].getWidth() >> 1) > (GameCanvas.screenWidth >> 1) - 20) {
                                this.stage.scroll();
                                break;
                            }
                            this.player.move();
                            break;
                        }
                        case 4: {
                            if (this.player.x + (this.conyYImages[0].getWidth() >> 1) > GameCanvas.screenWidth >> 1 && this.player.x + (this.conyYImages[0].getWidth() >> 1) < (GameCanvas.screenWidth >> 1) + 20) {
                                this.stage.scroll();
                                break;
                            }
                            this.player.move();
                        }
                    }
                    // An idle player (state 0) stops the scroll. Otherwise the level scrolls at
                    // the player's current speed, which the checks below may change for the next
                    // frame.
                    if (this.player.state == 0) {
                        this.stage.setScrollSpeed(0);
                    } else {
                        this.stage.setScrollSpeed(this.player.speed);
                    }
                    this.stage.update();
                    // Ticks are at least 1000 ms apart, and a late frame does not make up lost
                    // seconds. The first tick turns 240 into 239, so minutes become 239 / 60 = 3
                    // and seconds 239 % 60 = 59. At 0 the player enters state 12 and phase 2, and
                    // keyPressed then stops forwarding keys other than 17.
                    if (System.currentTimeMillis() - this.lastTickMillis >= 1000L && GameScene.timeLeft > 0) {
                        if (--GameScene.timeLeft == 0) {
                            this.player.state = 12;
                            this.player.phase = 2;
                        }
                        this.minutesLeft = GameScene.timeLeft / 60;
                        this.secondsLeft = GameScene.timeLeft % 60;
                        this.lastTickMillis = System.currentTimeMillis();
                    }
                    // Tiles 10, 18 and 50 in base layer 1 slow the player down.
                    if (this.stage.desertLevel) {
                        int stepY;
                        int stepX;
                        if (this.player.state == 1) {
                            stepY = -this.player.speed;
                            stepX = 0;
                        } else if (this.player.state == 2) {
                            stepY = this.player.speed;
                            stepX = 0;
                        } else if (this.player.state == 3) {
                            stepX = -this.player.speed;
                            stepY = 0;
                        } else if (this.player.state == 4) {
                            stepX = this.player.speed;
                            stepY = 0;
                        } else {
                            stepY = 0;
                            stepX = 0;
                        }
                        // Map cells are 16 pixels wide (>> 4), and all probes read layer 1. Down,
                        // left and right probe one step of speed ahead at the leading edge; left
                        // and right check both corners. Up probes the top at mid-width using
                        // stepY. A pixel sum of 95 falls in cell 5. An index outside the
                        // map throws ArrayIndexOutOfBoundsException.
                        if (this.player.state == 1) {
                            int tile = this.stage.tileMap[1][this.player.y + this.player.offsetY + this.player.stepY + this.stage.viewY >> 4][this.player.x + this.player.offsetX + (this.player.width >> 1) + stepX + this.stage.viewX >> 4];
                            // On a slow tile, mode 10 drops to speed 1 and any other mode to 2.
                            // The mode block below may overwrite this.
                            if (tile == 10 || tile == 18 || tile == 50) {
                                if (this.player.mode == 10) {
                                    this.player.speed = 1;
                                } else {
                                    this.player.speed = 2;
                                }
                                this.onSand = true;
                            } else {
                                this.onSand = false;
                            }
                        } else if (this.player.state == 2) {
                            int tile = this.stage.tileMap[1][this.player.y + this.player.offsetY + stepY + this.player.height + this.stage.viewY >> 4][this.player.x + this.player.offsetX + (this.player.width >> 1) + stepX + this.stage.viewX >> 4];
                            if (tile == 10 || tile == 18 || tile == 50) {
                                if (this.player.mode == 10) {
                                    this.player.speed = 1;
                                } else {
                                    this.player.speed = 2;
                                }
                                this.onSand = true;
                            } else {
                                this.onSand = false;
                            }
                        } else if (this.player.state == 4) {
                            int lowerTile = this.stage.tileMap[1][this.player.y + this.player.offsetY + stepY + this.player.height + this.stage.viewY >> 4][this.player.x + this.player.offsetX + this.player.width + stepX + this.stage.viewX >> 4];
                            int upperTile = this.stage.tileMap[1][this.player.y + this.player.offsetY + stepY + this.stage.viewY >> 4][this.player.x + this.player.offsetX + this.player.width + stepX + this.stage.viewX >> 4];
                            if (lowerTile == 10 || lowerTile == 18 || lowerTile == 50 || upperTile == 10 || upperTile == 18 || upperTile == 50) {
                                if (this.player.mode == 10) {
                                    this.player.speed = 1;
                                } else {
                                    this.player.speed = 2;
                                }
                                this.onSand = true;
                            } else {
                                this.onSand = false;
                            }
                        } else if (this.player.state == 3) {
                            int upperTile = this.stage.tileMap[1][this.player.y + this.player.offsetY + stepY + this.stage.viewY >> 4][this.player.x + this.player.offsetX + stepX + this.stage.viewX >> 4];
                            int lowerTile = this.stage.tileMap[1][this.player.y + this.player.offsetY + stepY + this.player.height + this.stage.viewY >> 4][this.player.x + this.player.offsetX + stepX + this.stage.viewX >> 4];
                            if (upperTile == 10 || upperTile == 18 || upperTile == 50 || lowerTile == 10 || lowerTile == 18 || lowerTile == 50) {
                                if (this.player.mode == 10) {
                                    this.player.speed = 1;
                                } else {
                                    this.player.speed = 2;
                                }
                                this.onSand = true;
                            } else {
                                this.onSand = false;
                            }
                        }
                    }
                    // The speed pairs are given as on a slow tile / elsewhere. With Hero.boxMoved
                    // off, mode 10 gives 1/3 and mode 6 gives 2/5. With it on, they give
                    // 1/2 and 1/3, and pushing is set. Any other mode keeps the speed from
                    // the desert check. onSand changes only on desert levels and starts
                    // false.
                    if (this.player.mode == 10 && !Hero.boxMoved) {
                        if (this.onSand) {
                            this.player.speed = 1;
                        } else {
                            this.player.speed = 3;
                        }
                        pushing = false;
                    } else if (this.player.mode == 6 && !Hero.boxMoved) {
                        if (this.onSand) {
                            this.player.speed = 2;
                        } else {
                            this.player.speed = 5;
                        }
                        pushing = false;
                    } else if (this.player.mode == 10 && Hero.boxMoved) {
                        if (this.onSand) {
                            this.player.speed = 1;
                        } else {
                            this.player.speed = 2;
                        }
                        pushing = true;
                    } else if (this.player.mode == 6 && Hero.boxMoved) {
                        if (this.onSand) {
                            this.player.speed = 1;
                        } else {
                            this.player.speed = 3;
                        }
                        pushing = true;
                    }
                    // Enemies stay frozen while the player is dead.
                    if (!this.player.dead) {
                        for (idx = 0; idx < this.enemyCount; ++idx) {
                            this.enemies[idx].update();
                        }
                    }
                    if (this.player.dead && this.player.phase == 0) {
                        // fallSpeed rises by one per frame to 15, then returns to 10 on the next
                        // frame, so the fall rate cycles from 10 to 15. Once deathY is more than 8
                        // pixels below the screen, phase 1 is chosen if lives remain and phase 2
                        // if not; lives are not changed here.
                        this.player.deathY += this.player.fallSpeed;
                        if (this.player.fallSpeed < 15) {
                            ++this.player.fallSpeed;
                        } else {
                            this.player.fallSpeed = 10;
                        }
                        if (this.player.deathY - 8 > GameCanvas.screenHeight) {
                            if (GameData.lives > 0) {
                                this.player.phase = 1;
                            } else {
                                this.player.phase = 2;
                            }
                        }
                    }
                    if (GameScene.timeLeft < 31) {
                        // The centre clock shows for 800 ms and hides until 1000 ms, then the
                        // cycle restarts. lastFlashMillis starts at 0, so the first check only
                        // resets it. At exactly 1000 ms no branch matches, and the next frame
                        // restarts the cycle.
                        if (System.currentTimeMillis() - this.lastFlashMillis < 800L) {
                            this.showTimer = true;
                        } else if (System.currentTimeMillis() - this.lastFlashMillis < 1000L) {
                            this.showTimer = false;
                        } else if (System.currentTimeMillis() - this.lastFlashMillis > 1000L) {
                            this.lastFlashMillis = System.currentTimeMillis();
                        }
                    }
                }
                // This runs in phase 0 even during the win or lost slide and while the player is
                // dead. Every 100 ms each sequence frame advances, wrapping 3 to 0, and count
                // grows by 5. Once lengths plus count exceeds 40, that entry's steps value becomes
                // its own index, which hides it in paintLeaves. With lengths 10 this takes 7 ticks
                // (count 35). When all three steps values are below 3 the burst stops; otherwise
                // index is reset.
                for (idx = 0; idx < this.stage.leaves.length; ++idx) {
                    int idx1;
                    if (!this.stage.leaves[idx].playing) continue;
                    AnimationData animator = this.stage.leaves[idx];
                    if (System.currentTimeMillis() - animator.timestamp > 100L) {
                        for (idx1 = 0; idx1 < animator.sequence.length; ++idx1) {
                            animator.sequence[idx1]++;
                            if (animator.sequence[idx1] > 3) {
                                animator.sequence[idx1] = 0;
                            }
                        }
                        animator.count += 5;
                        animator.timestamp = System.currentTimeMillis();
                    }
                    for (idx1 = 0; idx1 < 3; ++idx1) {
                        if (40 < animator.lengths[idx1] + animator.count) {
                            animator.steps[idx1] = idx1;
                        }
                        if (animator.steps[idx1] < 3) {
                            ++animator.index;
                        }
                    }
                    if (animator.index == 3) {
                        animator.playing = false;
                        continue;
                    }
                    animator.index = 0;
                }
                break;
            }
            default:
                break;
        }
        // The clock is copied into GameData.minutesLeft and GameData.secondsLeft on every update
        // that gets this far, phase 1 included.
        GameData.minutesLeft = this.minutesLeft;
        GameData.secondsLeft = this.secondsLeft;
    }

    private void paintLeaves(Graphics g) {
        // Each playing burst draws three leaves from yeziImage, a strip of four frames; the clip
        // selects frame sequence[i]. Leaves are placed relative to player.x and player.y, so they
        // move with the player, and they fall by count, 5 pixels per 100 ms tick.
        for (int idx = 0; idx < this.stage.leaves.length; ++idx) {
            if (!this.stage.leaves[idx].playing) continue;
            AnimationData animator = this.stage.leaves[idx];
            for (int idx3 = 0; idx3 < 3; ++idx3) {
                if (animator.steps[idx3] == idx3) continue;
                g.setClip(animator.startPositions[idx3] + this.player.x, animator.lengths[idx3] + animator.count + this.player.y, Level.yeziImage.getWidth() / 4, Level.yeziImage.getHeight());
                g.drawImage(Level.yeziImage, this.player.x + animator.startPositions[idx3] - animator.sequence[idx3] * Level.yeziImage.getWidth() / 4, animator.lengths[idx3] + animator.count + this.player.y, 0);
            }
        }
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    private void paintNumber(Graphics g, AnimatedSprite sprite, int value, int x, int y, int width, int align) {
        // Values below 10 get a leading 0, so 7 shows as 07 and 42 as 42. Digits are drawn right
        // to left, the last one at x and each earlier one 19 pixels further left, so 42 puts the 2
        // at x and the 4 at x - 19.
        if (value < 10) {
            this.numberText = new StringBuffer().append("0").append(String.valueOf(value)).toString();
        } else {
            this.numberText = String.valueOf(value);
        }
        for (int idx = this.numberText.length() - 1; idx >= 0; --idx) {
            sprite.paintAt(g, x - (this.numberText.length() - 1 - idx) * 19, y, align, this.numberText.charAt(idx) + 2, 1);
        }
    }

    public final void keyPressed(int keyCode) {
        switch (this.phase) {
            case 0: {
                // Key 17 opens the pause menu, except during the lost (8) or win (9) slide.
                if (keyCode == 17) {
                    if (this.player.mode == 8) break;
                    if (this.player.mode == 9) break;
                    this.phase = 1;
                    if (this.menuImages != null) break;
                    // The array order matches menuIndex 0 to 6 as handled in handleMenuKey.
                    String[] names = new String[]{"/res/image/cover/menu9.png", "/res/image/cover/menu1.png", "/res/image/cover/menu5.png", "/res/image/cover/menu4.png", "/res/image/cover/menu3.png", "/res/image/cover/menu8.png", "/res/image/cover/menu7.png"};
                    this.menuImages = new Image[names.length];
                    for (int idx = 0; idx < 7; ++idx) {
                        try {
                            this.menuImages[idx] = Image.createImage(names[idx]);
                        }
                        catch (IOException exception) {
                            System.out.println("no picture");
                        }
                    }
                    break;
                }
                // In state 12, which the clock sets when it runs out, all other keys are ignored.
                if (this.player.state == 12) break;
                this.player.handleAction(keyCode);
                break;
            }
            case 1: {
                this.handleMenuKey(keyCode);
                break;
            }
        }
    }

    private void handleMenuKey(int keyCode) {
        // Codes 2 and 11 move the cursor up and 8 and 12 move it down, each wrapping between 0 and
        // 6. Codes 5, 17 and 20 pick the entry, so pressing 17 again in the menu selects instead
        // of closing.
        switch (keyCode) {
            case 2: 
            case 11: {
                --this.menuIndex;
                if (this.menuIndex < 0) {
                    this.menuIndex = 6;
                }
                break;
            }
            case 5: 
            case 17: 
            case 20: {
                switch (this.menuIndex) {
                    case 0: {
                        // releaseAssets runs before the fresh GameScene is built. Its constructor
                        // resets timeLeft to 240 and totalScore to carriedScore.
                        this.releaseAssets();
                        SceneManager.resetTo(new GameScene());
                        break;
                    }
                    case 1: {
                        this.phase = 0;
                        break;
                    }
                    case 2: {
                        // pushOrPop(null) is called before each of the three sub-screens is
                        // pushed.
                        SceneManager.pushOrPop(null);
                        SceneManager.pushOrPop(new HelpScreen());
                        break;
                    }
                    case 3: {
                        SceneManager.pushOrPop(null);
                        SceneManager.pushOrPop(new VolumeScreen(WaveImageDrawer.musicOn));
                        break;
                    }
                    case 4: {
                        SceneManager.pushOrPop(null);
                        SceneManager.pushOrPop(new RankScreen());
                        break;
                    }
                    // Scores are saved before assets are released. Then levelNumber goes to record
                    // 1 and lives to record 2 of "game".
                    case 5: {
                        GameScene.saveScore();
                        this.releaseAssets();
                        RecordStoreHelper.writeInt("game", GameData.levelNumber, 1);
                        RecordStoreHelper.writeInt("game", GameData.lives, 2);
                        SceneManager.resetTo(new CoverMenu());
                        break;
                    }
                    case 6: {
                        // PauseScreen receives this scene object itself.
                        SceneManager.pushOrPop(new PauseScreen(this));
                        break;
                    }
                }
                break;
            }
            case 8: 
            case 12: {
                ++this.menuIndex;
                if (this.menuIndex <= 6) break;
                this.menuIndex = 0;
                break;
            }
        }
    }

    /**
     * Static, so it can run without a GameScene instance.
     */
    public static void saveScore() {
        // scores is re-read from the "score" store before sorting. Entry 4 is then replaced when
        // GameData.totalScore is higher, so at least five entries are needed.
        GameData.scores = MathUtil.sortDescending(GameData.scores = RecordStoreHelper.readIntArray("score", GameData.scores, 1));
        // For example, sorted scores 900, 500, 300, 200, 100 with a totalScore of 250 put 250 in
        // slot 4. A totalScore of 100 or less leaves the array as read before GameData.saveScore()
        // stores it.
        if (GameData.scores[4] < GameData.totalScore) {
            GameData.scores[4] = GameData.totalScore;
        }
        GameData.saveScore();
    }

    public final void keyReleased(int keyCode) {
        switch (this.phase) {
            case 0: {
                // Releases act only on keys other than 17 and outside state 12. In mode 6 or
                // 10 they clear Hero.boxMoved, and codes 2, 4, 6, 8 and 11 to 14 set state 0. In
                // mode 7 any such release sets state 0; other modes ignore releases.
                if (keyCode != 17 && this.player.state != 12) {
                    if (this.player.mode != 10 && this.player.mode != 6) {
                        if (this.player.mode == 7) {
                            this.player.state = 0;
                        }
                        break;
                    }
                    // boxMoved is cleared on any release that gets here, even for a code not
                    // listed below, while state drops to 0 only for the listed codes. Phase 1
                    // ignores releases.
                    Hero.boxMoved = false;
                    switch (keyCode) {
                        case 2: 
                        case 11: {
                            this.player.state = 0;
                            break;
                        }
                        case 8: 
                        case 12: {
                            this.player.state = 0;
                            break;
                        }
                        case 4: 
                        case 13: {
                            this.player.state = 0;
                            break;
                        }
                        case 6: 
                        case 14: {
                            this.player.state = 0;
                        }
                    }
                    break;
                }
            }
        }
    }

    public final void pointerPressed(int x, int y) {
        switch (this.phase) {
            case 0: {
                // During play, a tap below y 270 and left of x 70 acts as key 17 and opens the
                // menu.
                if (y <= 270 || x >= 70) break;
                this.keyPressed(17);
                break;
            }
            case 1: {
                if (x <= 60 || x >= 180) break;
                // Menu taps need an x strictly between 60 and 180. y is split into six bands of
                // cdIcon height / 6, starting half a cdIcon height above the screen middle, with
                // exclusive bounds. With a 320-pixel screen and a 120-pixel icon, the top is 100
                // and the gap is 20. So y 105 resumes, y 125 selects entry 1, y 145 selects entry
                // 2, and y 120 exactly hits nothing.
                int idx = (GameCanvas.screenHeight >> 1) - (this.cdIcon.getHeight() >> 1);
                int gap = this.cdIcon.getHeight() / 6;
                // The first band resumes directly, as entry 1 does. Touch never selects entries 0
                // or 6.
                if (y > idx && y < idx + gap) {
                    this.phase = 0;
                    break;
                }
                if (y > idx + gap && y < idx + (gap << 1)) {
                    this.menuIndex = 1;
                    this.handleMenuKey(20);
                    break;
                }
                if (y > idx + (gap << 1) && y < idx + gap * 3) {
                    this.menuIndex = 2;
                    this.handleMenuKey(20);
                    break;
                }
                if (y > idx + gap * 3 && y < idx + (gap << 2)) {
                    this.menuIndex = 3;
                    this.handleMenuKey(20);
                    break;
                }
                if (y > idx + (gap << 2) && y < idx + gap * 5) {
                    this.menuIndex = 4;
                    this.handleMenuKey(20);
                    break;
                }
                if (y <= idx + gap * 5 || y >= idx + gap * 6) break;
                this.menuIndex = 5;
                this.handleMenuKey(20);
            }
        }
    }

    // Inserts the element before the first one that is at the same depth or deeper.
    private static void insertSorted(Vector drawables, Drawable element) {
        int idx = 0;
        boolean inserted = false;
        Enumeration elements = drawables.elements();
        while (elements.hasMoreElements()) {
            Drawable candidate = (Drawable)elements.nextElement();
            // For example, with bottoms 50 and 120, a new 80 goes in at index 1. A new 50 goes
            // before the existing 50, so among equal depths the element added later is painted
            // first.
            if (element.getBottom() <= candidate.getBottom()) {
                inserted = true;
                break;
            }
            ++idx;
        }
        if (inserted) {
            drawables.insertElementAt(element, idx);
        } else {
            drawables.addElement(element);
        }
    }

    private static void paintSorted(Graphics g, Vector drawables) {
        Enumeration en = drawables.elements();
        while (en.hasMoreElements()) {
            ((Drawable)en.nextElement()).paint(g);
        }
    }

    private void releaseAssets() {
        int idx;
        // Breaks the links between the enemies, the player and the Level, clears stage.monsters at
        // each enemy index, and empties the dog and cony image arrays. stage becomes null, so
        // paint and update must not run on this scene afterwards; both callers then pass a new
        // scene to SceneManager.resetTo.
        for (idx = 0; idx < this.enemies.length; ++idx) {
            this.enemies[idx].player = null;
            this.enemies[idx].level = null;
            this.stage.monsters[idx] = null;
        }
        this.stage.boxes = null;
        this.player.level = null;
        this.stage.player = null;
        this.stage = null;
        for (idx = 0; idx < 3; ++idx) {
            this.dogGGGImages[idx] = null;
            this.dogGGImages[idx] = null;
            this.dogFgImages[idx] = null;
            this.dogGImages[idx] = null;
        }
        this.dogGGGImages = null;
        this.dogGGImages = null;
        this.dogFgImages = null;
        this.dogGImages = null;
        for (idx = 0; idx < this.conyTTImages.length; ++idx) {
            this.conyTTImages[idx] = null;
        }
        for (idx = 0; idx < this.conyTTTImages.length; ++idx) {
            this.conyTTTImages[idx] = null;
        }
        for (idx = 0; idx < this.conyTImages.length; ++idx) {
            this.conyTImages[idx] = null;
        }
        for (idx = 0; idx < this.conyYImages.length; ++idx) {
            this.conyYImages[idx] = null;
        }
        for (idx = 0; idx < this.conyCImages.length; ++idx) {
            this.conyCImages[idx] = null;
        }
        for (idx = 0; idx < this.conyDdImages.length; ++idx) {
            this.conyDdImages[idx] = null;
        }
        this.conyTTImages = null;
        this.conyTTTImages = null;
        this.conyTImages = null;
        this.conyYImages = null;
        this.conyCImages = null;
        this.conyDdImages = null;
    }
}
