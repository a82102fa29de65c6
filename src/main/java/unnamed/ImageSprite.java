package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ImageSprite
		extends Actor
		implements Drawable
{
	int[] bounds;
	int posX;
	int posY;
	private Level level;

	ImageSprite(Level level)
	{
		this.level = level;
	}

	/**
	 * 设置边界
	 * 
	 * @param x
	 * @param y
	 */
	public final void setBounds(int x, int y)
	{
		// The box is 32x6 and starts 16 px below the given y.
		this.bounds = new int[]
		{x, y + 16, 32, 6};
	}

	/**
	 * 获取边界
	 * 
	 * @return
	 */
	public final int[] getHitBox()
	{
		return this.bounds;
	}

	/**
	 * 获取横坐标
	 * 
	 * @return
	 */
	public final int getDrawX()
	{
		return this.posX;
	}

	/**
	 * 获取纵坐标加22
	 * 
	 * @return
	 */
	public final int getBottom()
	{
		// Bottom of that 6 px strip, which is 16 + 6 below posY.
		return this.posY + 16 + 6;
	}

	/**
	 * 绘制图片
	 * 
	 * @param g
	 */
	public final void paint(Graphics g)
	{
		g.drawImage(this.level.zlImage, this.posX, this.posY, 0);
	}
}
