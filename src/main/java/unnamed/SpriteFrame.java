package unnamed;

import javax.microedition.lcdui.Image;

public final class SpriteFrame
{
	int y;
	int x;
	int step;
	Image image;
	long lastStepTime;
	boolean bigParticle;
	/**
	 * Starts active; step and lastStepTime begin at zero.
	 */
	boolean active = true;

	public SpriteFrame(int x, int y, Image image, boolean isBigParticle)
	{
		this.image = image;
		//大粒子效果
		this.bigParticle = isBigParticle;
		this.x = x;
		this.y = y;
	}
}
