/*
 * Shows a fixed contact text in a scrolling text box over a centred panel image, with a title, a
 * back label and two icons. load() must run before paint() or keyPressed(), since it loads the
 * images and builds the text box from the background's size. The background and the box are built
 * only once and kept across later loads, while the icons and the title are reloaded on each call.
 * Every key goes first to the text box for scrolling, and key 18 also pops this scene. A pointer
 * press on the right half acts as key 18.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AboutScreen
		extends Scene
{
	private String text;
	private Image background;
	private TextBox textBox;
	private Image leftIcon;
	private Image rightIcon;

	private Image titleImage;

	public AboutScreen()
	{
		this.text = "运营商：$示例网络独家发行$客服电话：$00000000$客服信箱：$service@publisher.example$发行商：$示例软件开发部";
	}

	/**
	 * 处理
	 * <p>
	 * 加载项目;
	 */
	public final boolean load()
	{
		this.leftIcon = AnimatedSprite.loadImage("/res/image/cover/js");
		this.rightIcon = AnimatedSprite.loadImage("/res/image/cover/jx");
		this.titleImage = AnimatedSprite.loadImage("/res/image/volumn/about");
		// The background has to be loaded before the text box, because the box's position and size
		// are derived from its dimensions.
		if (this.background == null)
		{
			this.background = AnimatedSprite.loadImage("/res/image/volumn/bg");
		}
		if (this.textBox == null)
		{
			// The box is inset 30 px from the panel's left and 46 px from its top, and is 55 px
			// narrower and 105 px shorter. Example: a 200x250 panel on a 240x320 screen gives x
			// 120-100+30 = 50, y 160-125+46 = 81, and a 145x145 box.
			this.textBox = new TextBox(this.text,
					GameCanvas.screenWidth / 2 - this.background.getWidth() / 2 + 30,
					GameCanvas.screenHeight / 2 - this.background.getHeight() / 2 + 46,
					this.background.getWidth() - 55, this.background.getHeight() - 105);
		}
		return false;
	}

	/**
	 * 绘制关于屏幕
	 * 
	 * @param g
	 */
	public final void paint(Graphics g)
	{
		// The panel is drawn 5 px above the screen centre, while load() laid out the text box
		// around the true centre.
		g.drawImage(this.background, GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 1) - 5, Graphics.VCENTER | Graphics.HCENTER);
		g.setColor(0x000000);
		TextRenderer.drawText(g, "返回", GameCanvas.screenWidth / 2 + this.background.getWidth() / 2 - 18,
				GameCanvas.screenHeight / 2 + this.background.getHeight() / 2 - 27, Graphics.TOP | Graphics.RIGHT, 16333439, 16777215);
		g.drawImage(this.titleImage,
				(GameCanvas.screenWidth >> 1) - this.titleImage.getWidth() / 2,
				GameCanvas.screenHeight / 2 - this.background.getHeight() / 2 + 22, 0);
		g.setColor(14425689);
		this.textBox.draw(g);
		g.drawImage(this.leftIcon, (GameCanvas.screenWidth >> 1) - 3,
				GameCanvas.screenHeight / 2 + this.background.getHeight() / 2 - 25, Graphics.TOP | Graphics.RIGHT);
		g.drawImage(this.rightIcon, (GameCanvas.screenWidth >> 1) + 3,
				GameCanvas.screenHeight / 2 + this.background.getHeight() / 2 - 25, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * 按下
	 * 
	 * @param keyCode
	 */
	public final void keyPressed(int keyCode)
	{
		// scroll() sees every key, so key 18 also reaches the text box before the scene is popped.
		this.textBox.scroll(keyCode);
		switch (keyCode)
		{
			case 18:
				// A null argument pops the current scene, which returns to whatever screen lies
				// beneath it.
				SceneManager.pushOrPop(null);
				break;
			case 5:
			case 8:
			case 12:
			case 17:
			case 20:
			case 2:
			case 11:
			default:
		}
	}

	/**
	 * 滑动屏幕
	 * 
	 * @param x0
	 * @param y0
	 */
	public final void pointerPressed(int x0, int y0)
	{
		// Only presses right of the centre column react. A press on the centre column itself, or
		// anywhere on the left half, is ignored.
		if (x0 > GameCanvas.screenWidth >> 1)
		{
			this.keyPressed(18);
		}
	}
}
