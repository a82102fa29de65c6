package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The meter shown over the rabbit after a +3 carrot. Every instance loads the star image when it
 * is constructed.
 */
public final class PowerMeter {
   Image image = AnimatedSprite.loadImage("/res/image/cony/star");
   int timer;
   int frame;
   int result;
}
