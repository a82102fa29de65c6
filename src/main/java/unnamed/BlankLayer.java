/*
 * EnemyDog subclass whose constructor ignores the given image and whose paint draws nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BlankLayer extends EnemyDog {

    public BlankLayer(Image img) {
    }

    @Override
    public final void paint(Graphics g) {
    }
}
