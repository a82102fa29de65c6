package unnamed;

import javax.microedition.lcdui.Image;

/**
 * One falling star. Every instance loads the star image when it is constructed.
 */
public final class StarItem {
   Image star = AnimatedSprite.loadImage("/res/image/cony/star");
   int speed;
   int posY;
   int posX;
}
