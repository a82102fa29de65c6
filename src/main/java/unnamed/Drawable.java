package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract interface Drawable
{
	/**
	 * Implementations here return a vertical position, not an x coordinate.
	 */
	public abstract int tileCenterX();

	public abstract void paint(Graphics paramGraphics);
}
