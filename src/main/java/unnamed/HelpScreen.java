/*
 * Shows the story and controls text in a scrolling box, using the same panel layout as the about
 * screen, with a label at each bottom corner. load() loads the images and builds the text box
 * once, sized from the background. Key 18 leaves the screen and sets GameScene.helpState to 4.
 * Keys 5, 17 and 20 replace this screen with a new HelpScreen2. A pointer press on the right half
 * acts as key 18 and one on the left half as key 17.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HelpScreen
		extends Scene
{
	private String text;
	private TextBox textBox;
	private Image background;
	
	private Image titleImage;
	private Image rightIcon;
	private Image leftIcon;
	
	public HelpScreen()
	{
		this.text = "故事简介：$  又到了兔子最爱的胡萝卜成熟的季节。不过，这次农场的主人早有了准备。不光在田地里圈养了凶恶的猎狗。还设置了危险的陷阱。企图阻止兔子的破坏。但只是这样又怎么能阻止疯兔对胡萝卜大快朵颐的执着呢？前进吧，兔子。为了把胡萝卜吃到饱的光荣梦想而努力吧。$游戏操作：$移动兔子：$上：数字键2/方向键上。$下：数字键8/方向键下。$左：数字键4/方向键左。$右：数字键6/方向键右。$吃萝卜:$靠近萝卜就开吃.当出现红心时，表示兔子处于好心情，所得分数为原来的3倍。$爆发：$  吃掉一定数量的数量的萝卜后,按数字键5/中间键,会处于爆发状态。此时兔子的移动速度会上升。合理运用可以使兔子更加轻松的过关。$推动箱子:$  靠近箱子就可以将其推往边上的空地。也可以通过箱子攻击猎狗。$奖命：$每获得50分可以奖励一条命。$过关条件：$吃光所有萝卜。$兔子死亡条件：$被猎狗抓到。被陷阱攻击。$失败条件:$兔子生命数为0。时间耗尽。$自动保存:$  当游戏结束或退出以及过关时，系统都会保存游戏，下次选择继续游戏则可以继承上一次游戏的关卡。";
	}

	/**
	 * 处理
	 * <p>
	 * 加载元素;
	 */
	public final boolean load()
	{
		this.leftIcon = AnimatedSprite.loadImage("/res/image/cover/js");
		this.rightIcon = AnimatedSprite.loadImage("/res/image/cover/jx");
		this.titleImage = AnimatedSprite.loadImage("/res/image/volumn/help");
		// The background is loaded only on the first call and kept afterwards, and the text box's
		// geometry below depends on it.
		if (this.background == null)
		{
			this.background = AnimatedSprite.loadImage("/res/image/volumn/bg");
		}
		if (this.textBox == null)
		{
			// This uses the same layout as the about screen: the box is inset 30 px left and 46 px
			// top, and is 55 px narrower and 105 px shorter than the panel.
			this.textBox = new TextBox(this.text,
					GameCanvas.screenWidth / 2 - this.background.getWidth() / 2 + 30,
					GameCanvas.screenHeight / 2 - this.background.getHeight() / 2 + 46,
					this.background.getWidth() - 55, this.background.getHeight() - 105);
		}
		return false;
	}

	/**
	 * 绘制
	 * 
	 * @param g
	 */
	public final void paint(Graphics g)
	{
		g.setColor(0x000000);
		// The panel is centred 5 px above the screen centre, while the text box uses the true
		// centre.
		g.drawImage(this.background, GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 1) - 5, Graphics.VCENTER | Graphics.HCENTER);
		g.drawImage(this.titleImage,
				(GameCanvas.screenWidth >> 1) - this.titleImage.getWidth() / 2,
				GameCanvas.screenHeight / 2 - this.background.getHeight() / 2 + 17, 0);
		
		// This label sits at the panel's lower left, the side whose pointer press leads to
		// HelpScreen2.
		TextRenderer.drawText(g, "图示", GameCanvas.screenWidth / 2 - this.background.getWidth() / 2 + 17,
				GameCanvas.screenHeight / 2 + this.background.getHeight() / 2 - 27, Graphics.TOP | Graphics.LEFT, 16333439, 16777215);
		TextRenderer.drawText(g, "返回", GameCanvas.screenWidth / 2 + this.background.getWidth() / 2 - 18,
				GameCanvas.screenHeight / 2 + this.background.getHeight() / 2 - 27, Graphics.TOP | Graphics.RIGHT, 16333439, 16777215);
		
		g.setColor(14425689);
		this.textBox.draw(g);
		// The icons sit 3 px either side of the centre, on the same row as the two labels, 27 px
		// above the panel bottom.
		g.drawImage(this.leftIcon, (GameCanvas.screenWidth >> 1) - 3,
				GameCanvas.screenHeight / 2 + this.background.getHeight() / 2 - 27, Graphics.TOP | Graphics.RIGHT);
		g.drawImage(this.rightIcon, (GameCanvas.screenWidth >> 1) + 3,
				GameCanvas.screenHeight / 2 + this.background.getHeight() / 2 - 27, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * 按下键盘
	 * 
	 * @param keyCode
	 */
	public final void keyPressed(int keyCode)
	{
		// Every key is passed to the text box first, including the keys that then leave or replace
		// this screen.
		this.textBox.scroll(keyCode);
		switch (keyCode)
		{
			case 18:
				// Pops this screen, then sets GameScene.helpState to 4.
				SceneManager.pushOrPop(null);
				GameScene.helpState = 4;
				break;
			case 5:
			case 17:
			case 20:
				// The pop comes before the push, so HelpScreen2 takes this screen's place instead
				// of sitting above it. A fresh HelpScreen2 is built on each press.
				SceneManager.pushOrPop(null);
				SceneManager.pushOrPop(new HelpScreen2());
				break;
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
		// A press exactly on the centre column matches neither branch and is ignored.
		if (x0 > GameCanvas.screenWidth >> 1)
		{
			this.keyPressed(18);
		}
		else if (x0 < GameCanvas.screenWidth >> 1)
		{
			// Key 17 takes the same branch as keys 5 and 20, opening HelpScreen2.
			this.keyPressed(17);
		}
	}
}
