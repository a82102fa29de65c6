/*
 * A level pickup that keeps its own draw position and hit box and paints the level's shared
 * zl2Image at that position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ItemSprite extends Actor implements Drawable {

    int posX;
    int posY;
    int[] hitBox;
    private Level world;

    ItemSprite(Level world) {
        this.world = world;
    }

    /**
     * The box is {x, y, width 10, height 32}, the x, y, width, height order that
     * MathUtil.rectsIntersect reads.
     */
    public final void setHitBox(int x, int y) {
        hitBox = new int[]{x, y, 10, 32};
    }

    public final int[] getHitBox() {
        return hitBox;
    }

    public final int getDrawX() {
        return posX;
    }

    public final int getBottom() {
        return posY + 32;
    }

    @Override
    public final void paint(Graphics graphics) {
        graphics.drawImage(world.zl2Image, posX, posY, 0);
    }
}
