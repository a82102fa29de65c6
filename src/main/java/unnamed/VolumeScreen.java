package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Music on/off and a six-step volume. The level is kept in WaveImageDrawer.musicVolume as level
 * times 16.
 */
public final class VolumeScreen
		extends Scene
{
	private Image leftArrow;
	private Image rightArrow;

	private Image titleImage;
	private Image[] icons;
	private Image[] volumeBars;
	private Image[] volumeBarsDim;

	private int iconX;
	private Image[] toggleLabels;

	private int level;
	private int cursorY;

	private int musicRowY;
	private int volumeRowY;
	private int onIconX;
	private int offIconX;
	private Image background;

	public VolumeScreen(boolean musicOn)
	{
		// cursorY holds a row's y, so it is compared to musicRowY and volumeRowY by value.
		this.cursorY = 110;
		this.iconX = 65;
		this.musicRowY = 110;
		this.volumeRowY = 175;
		this.onIconX = 65;
		this.offIconX = 123;
		// Levels 0..6 map to volumes 0..96 in steps of 16. Example: musicVolume 48 gives level 3,
		// and the division truncates.
		this.level = WaveImageDrawer.musicVolume / 16;
		// The icon starts under "on" when music is on, otherwise under "off".
		if (musicOn)
		{
			this.iconX = this.onIconX;
		}
		else
		{
			this.iconX = this.offIconX;
		}
	}

	/**
	 * 处理
	 * <p>
	 * 加载元素;
	 */
	public final boolean load()
	{
		this.background = AnimatedSprite.loadImage("/res/image/volumn/bg");
		this.titleImage = AnimatedSprite.loadImage("/res/image/volumn/title");
		this.leftArrow = AnimatedSprite.loadImage("/res/image/volumn/arrow0");
		this.rightArrow = AnimatedSprite.loadImage("/res/image/volumn/arrow1");
		this.volumeBars = AnimatedSprite.loadImages("/res/image/volumn/v", 6);
		this.volumeBarsDim = AnimatedSprite.loadImages("/res/image/volumn/vc", 6);
		this.icons = AnimatedSprite.loadImages("/res/image/volumn/icon", 2);
		this.toggleLabels = AnimatedSprite.loadImages("/res/image/volumn/tc", 2);
		return false;
	}

	/**
	 * 绘制
	 * 
	 * @param g
	 */
	public final void paint(Graphics g)
	{
		g.drawImage(this.background, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
		g.drawImage(this.titleImage,
				(GameCanvas.screenWidth >> 1) - this.titleImage.getWidth() / 2,
				GameCanvas.screenHeight / 2 - this.background.getHeight() / 2 + 32, 0);
		
		// The arrows and bars use fixed pixel positions, not screen-relative ones.
		g.drawImage(this.leftArrow, 52, this.cursorY, Graphics.TOP | Graphics.LEFT);
		g.drawImage(this.rightArrow, 183, this.cursorY, Graphics.TOP | Graphics.LEFT);
		
		for (byte i = 0; i < 2; i++)// 绘制开启关闭
		{
			g.drawImage(this.toggleLabels[i], 87 + i * 60, 121, Graphics.TOP | Graphics.LEFT);
		}
		
		g.drawImage(this.icons[0], this.iconX, 141, Graphics.BOTTOM | Graphics.LEFT);
		
		// Bars from level to 5 are drawn dim and bars 0 to level-1 bright, 13 px apart.
		for (byte i = 5; i > this.level - 1; i--)// 绘制音量变暗
		{
			g.drawImage(this.volumeBarsDim[i], 84 + i * 13, 208, Graphics.BOTTOM | Graphics.LEFT);
		}
		for (byte i = 0; i < this.level; i++)// 绘制音量
		{
			g.drawImage(this.volumeBars[i], 84 + i * 13, 208, Graphics.BOTTOM | Graphics.LEFT);
		}
		
		TextRenderer.drawText(g, "返回", GameCanvas.screenWidth / 2 + this.background.getWidth() / 2 - 18,
				GameCanvas.screenHeight / 2 + this.background.getHeight() / 2 - 27, Graphics.TOP | Graphics.RIGHT, 16333439, 16777215);
	}

	/**
	 * 按下键盘
	 * 
	 * @param keyCode
	 */
	public final void keyPressed(int keyCode)
	{
		switch (keyCode)
		{
			case 18:
				SceneManager.pushOrPop(null);
				System.gc();
			break;
			case 4:
			case 13:
				if (this.cursorY == this.musicRowY)
				{
					this.iconX = this.onIconX;
					WaveImageDrawer.musicOn = true;
					// Loops endlessly (-1) and reapplies the saved level. If that level is 0,
					// playback stops again.
					MusicPlayer.play(WaveImageDrawer.musicPath, -1);
					MusicPlayer.setVolume(WaveImageDrawer.musicVolume);
				}
				else if (this.cursorY == this.volumeRowY && this.level > 0)
				{
					this.level--;
					// Reaching level 0 through setVolume mutes and stops playback.
					WaveImageDrawer.musicVolume = this.level << 4;// 左移4位为乘以16
					MusicPlayer.setVolume(WaveImageDrawer.musicVolume);
				}
			break;
			case 17:
			break;
			case 6:
			case 14:
				if (this.cursorY == this.musicRowY)
				{
					this.iconX = this.offIconX;
					WaveImageDrawer.musicOn = false;
					// This also stores 0 as the saved volume, while musicVolume is left unchanged.
					MusicPlayer.setVolume(0);
					MusicPlayer.close();
				}
				else if (this.cursorY == this.volumeRowY && this.level < 6)
				{
					this.level++;
					WaveImageDrawer.musicVolume = this.level << 4;
					MusicPlayer.setVolume(WaveImageDrawer.musicVolume);
				}
			break;
			case 11:
				this.cursorY = this.musicRowY;// 选择"开启","关闭"
			break;
			case 12:
				this.cursorY = this.volumeRowY;// 选择音量大小
			break;
			default:
		}
	}

	/**
	 * 滑动屏幕
	 * 
	 * @param x
	 * @param y
	 */
	public final void pointerPressed(int x, int y)
	{
		if (x > GameCanvas.screenWidth >> 1)
		{
			this.keyPressed(18);
		}
	}
}
