/*
 * A level trap that keeps its own draw position and hit box and paints the level's shared liImage
 * at that position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TrapSprite extends Actor implements Drawable {

    int posX;
    int posY;
    int[] hitBox;
    private Level world;

    TrapSprite(Level world) {
        this.world = world;
    }

    public final void setHitBox(int x, int y) {
        // The box covers only the lower half of a 32-px-square area: {x, y + 16, width 32, height
        // 16}.
        hitBox = new int[]{x, y + 16, 32, 16};
    }

    public final int[] getHitBox() {
        return hitBox;
    }

    public final int getDrawX() {
        return posX;
    }

    public final int getBottom() {
        return posY + 30;
    }

    @Override
    public final void paint(Graphics graphics) {
        graphics.drawImage(world.liImage, posX, posY, 0);
    }
}
