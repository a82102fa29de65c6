/*
 * Draws short-lived floating numbers using a one-row digit strip image. show() queues a
 * TextBubble. Each paint() moves every bubble, draws its characters from the strip, and removes it
 * once its offset passes 10. The image's cells must follow the order of the digits array, because
 * a character's index there picks its cell. The image is loaded in the constructor, and paint()
 * needs it as soon as bubbles exist.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScoreDisplay
		extends Scene
{
	private int count;
	private Image digitsImage;
	/**
	 * There are 11 cells, so a cell is the image width / 11. '0' is the tenth cell and '+' the
	 * eleventh.
	 */
	private char[] digits= new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '+'};
	private Vector bubbles;
	
	public ScoreDisplay()
	{
		this.count = 0;
		if (this.digitsImage == null)
		{
			try
			{
				this.digitsImage = Image.createImage("/res/image/game/shuzi1.png");
			}
			catch (IOException ioe)
			{
				System.out.println("伤害图没找到");
			}
		}
	}

	/**
	 * 添加一个飘动的数字
	 * <p>
	 * 
	 * @param text
	 * @param x
	 * @param y
	 * @param direction
	 * @param num
	 */
	public final void show(String text, int x, int y, int direction, int num)
	{
		if (this.bubbles == null)
		{
			this.bubbles = new Vector();
		}
		// The vertical offset starts at -7, so a bubble first rises.
		TextBubble bubble = new TextBubble(text, x, y, direction, -7);
		this.bubbles.addElement(bubble);
	}

	/**
	 * 绘制
	 * 
	 * @param g
	 */
	public final void paint(Graphics g)
	{
		if (this.bubbles != null)
		{
			// A copy is walked, so removing a bubble below skips none of the others.
			Vector snapshot = new Vector();
			for (int i = 0; i < this.bubbles.size(); i++)
			{
				snapshot.addElement(this.bubbles.elementAt(i));
			}
			Enumeration elements = snapshot.elements();
			while (elements.hasMoreElements())
			{
				TextBubble bubble = (TextBubble) elements.nextElement();
				// spacing 0 drifts left 2 px per paint, 1 keeps x, and any other value drifts
				// right.
				if (bubble.spacing == 0)
				{
					bubble.x -= 2;
				}
				else if (bubble.spacing == 1)
				{
					// 横坐标不变
				}
				else
				{
					bubble.x += 2;
				}
				// The offset runs from -7 to 10 over 18 paints: the bubble rises, slows, then
				// falls. Its net move is 27 px down before removal.
				bubble.y += bubble.offset;
				int x = bubble.x;
				int y = bubble.y;
				int w = this.digitsImage.getWidth() / this.digits.length;
				int h = this.digitsImage.getHeight();

				String str = String.valueOf(bubble.text);

				// 数字图只有一行
				int row = 0;
				for (int i = 0; i < str.length(); i++)
				{
					for (int k = 0; k < this.digits.length; k++)
					{
						if (str.charAt(i) == this.digits[k])
						{
							// Cell k is shifted left by k*w into the clip at character slot i.
							// Example: w 10, '3' (k 2) at i 1 clips x+10 and draws at x-10.
							// Characters missing from the array are skipped but still take a slot.
							g.setClip(x + i * w, y, w, h);
							g.drawImage(this.digitsImage, x + i * w - k * w, y - row * h, Graphics.TOP | Graphics.LEFT);
							break;
						}
					}
				}

				bubble.offset++;
				if (bubble.offset > 10)
				{
					this.bubbles.removeElementAt(this.bubbles.indexOf(bubble));
				}
			}
		}
		// The clip is reset on every paint, even when there are no bubbles.
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}
}
