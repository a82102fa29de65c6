/*
 * Loading screen shown before a level. The constructor randomly picks one of two cony animations
 * and one of five tips, builds the title from GameData.levelNumber, then loads the images and
 * derives the layout. paint tiles the background, draws the chosen animation, a progress frame
 * whose inner fill is clipped to the width given by getProgress(), then the tip and the title.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameData;

public final class LevelIntroScreen extends Scene {

    private Image backgroundImage;
    private Image titleFrame;
    private Image titleFrameShadow;
    private Image titleLoadImage;
    private Image[] conyFrames;
    private Image[] conyDdFrames;
    private AnimatedSprite conyDdAnim;
    private AnimatedSprite conyAnim;

    private int tileCountX;
    private int tileCountY;

    private int centerX;
    private int centerY;
    private int titleOffsetY;

    // 0: "c" cony frames, otherwise "dd" cony frames
    private int mode;
    private int tipIndex;
    private String levelTitle = "";

    /**
     * Five entries, matching the randomInt(5) bound the constructor uses for tipIndex.
     */
    private String[] tips = new String[]{
        "不能被狗抓住哦~",
        "底部的萝卜代表生命，萝卜都消耗完了游戏就失败了~",
        "怒气条满了后按5兔子会进入暴走状态哦~",
        "吃完地图上的萝卜你就胜利咯~",
        "小心不要踩到陷进，同时多吸引狗狗踩陷阱吧~"
    };

    private TextRenderer textRenderer;
    private int textColor = 0xff0000;
    private int highlightColor = 0xffff00;

    public LevelIntroScreen() {
        // randomInt(2) gives 0 or 1; loadAssets loads only the frame set for this mode, so paint
        // must branch on the same value.
        mode = MathUtil.randomInt(2);
        tipIndex = MathUtil.randomInt(5);
        // levelNumber 0 gets the training title; any other value is shown as the level number.
        if (GameData.levelNumber == 0) {
            levelTitle = "训  练  关";
        } else {
            levelTitle = new StringBuffer().append("第   ").append(String.valueOf(GameData.levelNumber)).append("  关").toString();
        }
        loadAssets();
    }

    /**
     * Each image is loaded only while still null, so repeated calls reuse what is loaded; the
     * layout values below are recomputed every call and need backgroundImage, titleFrame and
     * titleFrameShadow present.
     */
    private void loadAssets() {
        if (textRenderer == null) {
            textRenderer = new TextRenderer();
        }
        if (backgroundImage == null) {
            backgroundImage = AnimatedSprite.loadImage("/res/load/bk");
        }
        if (titleFrame == null) {
            titleFrame = AnimatedSprite.loadImage("/res/load/ld");
        }
        if (titleFrameShadow == null) {
            titleFrameShadow = AnimatedSprite.loadImage("/res/load/ld2");
        }
        if (titleLoadImage == null) {
            titleLoadImage = AnimatedSprite.loadImage("/res/load/load");
        }
        int i;
        if (mode == 0) {
            if (conyFrames == null) {
                conyFrames = new Image[4];
                for (i = 1; i < 5; i++) {
                    conyFrames[i - 1] = AnimatedSprite.loadImage(new StringBuffer().append("/res/image/cony/c").append(i).toString());
                }
                conyAnim = new AnimatedSprite(conyFrames, 4, 1);
                conyAnim.setFrameDelay(100);
            }
        } else if (conyDdFrames == null) {
            conyDdFrames = new Image[3];
            for (i = 1; i < 4; i++) {
                conyDdFrames[i - 1] = AnimatedSprite.loadImage(new StringBuffer().append("/res/image/cony/dd").append(i).toString());
            }
            conyDdAnim = new AnimatedSprite(conyDdFrames, 3, 1);
            conyDdAnim.setFrameDelay(100);
        }
        // The +1 covers a partial tile at the far edge, e.g. a 240-px screen with 100-px tiles
        // gives 240/100+1 = 3 columns covering 300 px.
        tileCountX = GameCanvas.screenWidth / backgroundImage.getWidth() + 1;
        tileCountY = GameCanvas.screenHeight / backgroundImage.getHeight() + 1;
        centerX = GameCanvas.screenWidth >> 1;
        // The frame is drawn top-centred at this point, two frame heights above the bottom, with
        // the load label bottom-centred just above it.
        centerY = GameCanvas.screenHeight - (titleFrame.getHeight() << 1);
        // Subtraction binds tighter than the shift, so this is (frame height - fill height) / 2,
        // centring the fill vertically inside the frame, e.g. 30 and 20 give 5.
        titleOffsetY = titleFrame.getHeight() - titleFrameShadow.getHeight() >> 1;
    }

    @Override
    public final void paint(Graphics graphics) {
        // Background tiled
        for (int col = 0; col < tileCountX; col++) {
            for (int row = 0; row < tileCountY; row++) {
                graphics.drawImage(backgroundImage, backgroundImage.getWidth() * col, backgroundImage.getHeight() * row, 0);
            }
        }
        // Cony animation left side
        if (mode == 0) {
            // Both animations sit at x 40, 100 px above the bottom edge.
            conyAnim.paint(graphics, 40, GameCanvas.screenHeight - 100, 0);
        } else {
            conyDdAnim.paint(graphics, 40, GameCanvas.screenHeight - 100, 0);
        }
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // Progress bar frame
        graphics.drawImage(titleFrame, centerX, centerY, Graphics.TOP | Graphics.HCENTER);
        // Load label
        graphics.drawImage(titleLoadImage, centerX, centerY, Graphics.BOTTOM | Graphics.HCENTER);
        // Progress fill, clipped to the current progress
        graphics.setClip(centerX - (titleFrameShadow.getWidth() >> 1), centerY + titleOffsetY, MathUtil.scaleValue(getProgress(), 100, titleFrameShadow.getWidth()), titleFrame.getHeight());
        // scaleValue(progress, 100, fillWidth) gives the visible width, e.g. progress 40 with a
        // 150-px fill gives 60 px; progress 0 or below yields a zero-width clip, so no fill shows.
        // The clip's left edge equals the left edge of the centred fill image, so the fill grows
        // from the left.
        graphics.drawImage(titleFrameShadow, centerX, centerY + titleOffsetY, Graphics.TOP | Graphics.HCENTER);
        // Restore clip
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // Tip text
        graphics.setColor(0);
        // The tip is wrapped into a box half the screen wide, starting a quarter across plus 20 px
        // and two font heights below the title row.
        textRenderer.drawWrapped(graphics, (GameCanvas.screenWidth >> 2) + 20, (GameCanvas.screenHeight >> 2) + (GameCanvas.fontHeight << 1), GameCanvas.screenWidth >> 1, 100, tips[tipIndex]);
        // Level title
        graphics.setColor(0xffff00);
        // The title sits centred a quarter down the screen, drawn with the two colour fields.
        TextRenderer.drawText(graphics, levelTitle, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 2, Graphics.TOP | Graphics.HCENTER, textColor, highlightColor);
    }
}
