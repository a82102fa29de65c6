package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract interface Drawable
{
	/**
	 * The screen y that GameScene sorts by before painting, for most kinds the bottom edge.
	 */
	public abstract int getBottom();

	public abstract void paint(Graphics paramGraphics);
}
