/*
 * Ranking screen. Construction reads the saved scores into GameData.scores and sorts them highest
 * first; load() fetches the panel, bar and back-button images; paint draws the panel, the two
 * headers and five rank rows beside the top five scores. Key 18, or any tap on the screen's right
 * half, leaves the screen through SceneManager.pushOrPop(null).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameData;

public final class RankScreen extends Scene {

    private String rankHeader = "排名";
    private String scoreHeader = "分数";
    private Image panelImage;
    private Image barImage;
    private Image backButtonImage;

    public RankScreen() {
        // The stored "score" record is read with the current array and 1 as further arguments, and
        // the result replaces GameData.scores, so after sorting index 0 holds the highest score.
        GameData.scores = RecordStoreHelper.readIntArray("score", GameData.scores, 1);
        GameData.scores = MathUtil.sortDescending(GameData.scores);
    }

    @Override
    public final boolean load() {
        if (panelImage == null) {
            panelImage = AnimatedSprite.loadImage("/res/image/volumn/bg");
        }
        barImage = AnimatedSprite.loadImage("/res/image/volumn/s");
        if (backButtonImage == null) {
            backButtonImage = AnimatedSprite.loadImage("/res/image/game/return");
        }
        return false;
    }

    @Override
    public final void paint(Graphics graphics) {
        graphics.drawImage(panelImage, GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 1) - 5, Graphics.VCENTER | Graphics.HCENTER);
        graphics.setColor(0);
        graphics.drawImage(barImage, (GameCanvas.screenWidth >> 1) - barImage.getWidth() / 2, GameCanvas.screenHeight / 2 - panelImage.getHeight() / 2 + 30, 0);
        graphics.drawString(rankHeader, GameCanvas.screenWidth / 2 - panelImage.getWidth() / 2 + 40, GameCanvas.screenHeight / 2 - panelImage.getHeight() / 2 + 20 + (GameCanvas.fontHeight + 7) + 18, 0);
        // The header is right-aligned, and the scores below align under it.
        graphics.drawString(scoreHeader, GameCanvas.screenWidth / 2 + panelImage.getWidth() / 2 - 50, GameCanvas.screenHeight / 2 - panelImage.getHeight() / 2 + 20 + (GameCanvas.fontHeight + 7) + 18, Graphics.TOP | Graphics.RIGHT);
        // Rows 1 to 5 read scores[0] to scores[4], so the array needs at least five entries; the
        // first row sits 20 px below the headers and each further row fontHeight + 7 px lower.
        for (int i = 1; i < 6; i++) {
            graphics.drawString(new StringBuffer().append("第").append(i).append("名").toString(), GameCanvas.screenWidth / 2 - panelImage.getWidth() / 2 + 40, GameCanvas.screenHeight / 2 - panelImage.getHeight() / 2 + 40 + i * (GameCanvas.fontHeight + 7) + 18, 0);
            graphics.drawString(String.valueOf(GameData.scores[i - 1]), GameCanvas.screenWidth / 2 + panelImage.getWidth() / 2 - 50, GameCanvas.screenHeight / 2 - panelImage.getHeight() / 2 + 40 + i * (GameCanvas.fontHeight + 7) + 18, Graphics.TOP | Graphics.RIGHT);
        }
        TextRenderer.drawText(graphics, "返回", GameCanvas.screenWidth / 2 + panelImage.getWidth() / 2 - 18, GameCanvas.screenHeight / 2 + panelImage.getHeight() / 2 - 27, Graphics.TOP | Graphics.RIGHT, 16333439, 0xffffff);
    }

    @Override
    public final void keyPressed(int key) {
        // Any other key is ignored.
        switch (key) {
            case 18:
                SceneManager.pushOrPop(null);
                break;
        }
    }

    @Override
    public final void pointerPressed(int x, int y) {
        // Only x is checked, so a tap anywhere on the right half acts as key 18.
        if (x > GameCanvas.screenWidth >> 1) {
            keyPressed(18);
        }
    }
}
