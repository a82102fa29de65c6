/*
 * Runs the title scene in two states. State 0 is a cover with a blinking overlay and four images
 * bouncing on strings; after any key, state 1 adds a menu of eight entries with a cursor and two
 * sprites hopping along half-circle arcs. load is called repeatedly until it returns false: each
 * call loads one batch of images, and the last call starts the music. paint draws the current
 * state and drives the strings and the blink, while update moves the two arc sprites. keyPressed
 * moves the selection or opens another scene through SceneManager, and pointerPressed maps taps to
 * entries and then reuses keyPressed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.ExitConfirmScreen;
import main.GameData;

public final class CoverMenu extends Scene {
	private Image coverImage;
	private Image[] menuIcons;
	private Image lbButtonImage, flbButtonImage;
	/**
	 * Only this array's length is read: it sets the number of menu icons and entries and the wrap
	 * bounds of the selection (8 entries, indexes 0..7).
	 */
	private String[] menuLabels = { "\u5f00\u59cb\u6e38\u620f", "\u7ee7\u7eed\u6e38\u620f", "\u66f4\u591a\u6e38\u620f",
			"\u75af\u5154\u6392\u884c", "\u6e38\u620f\u8bbe\u7f6e", "\uff0c\u6e38\u620f\u5e2e\u52a9", "\u6e38\u620f\u5173\u4e8e",
			"\u6E38\u620F\u9000\u51FA" };
	private int selectedIndex;
	/**
	 * Counted down by paint in the menu state; keys are ignored until it reaches zero.
	 */
	private byte inputDelay = 10;
	private Image ftImage, ft1Image;
	private int sprite1X, sprite1Y, sprite2X, sprite2Y;
	private int baseX1, baseY1, baseX2, baseY2;
	/**
	 * Radius of the arc sprites' half circles in pixels; each hop moves a sprite by twice this, 60
	 * pixels.
	 */
	private int swingStep = 30;
	private int[] swingAngles = new int[2];
	private int[] swingDone = new int[2];
	/**
	 * Direction of the arc sprites: true moves them left and false moves them right. It also
	 * chooses the second sprite's image and whether the sprites are drawn under or over the menu.
	 */
	private boolean swingReturning;
	private Image[] coverSwingImages;
	private int ropeX;
	private int rope0Y, rope1Y, rope2Y, rope3Y;
	private int rope0Velocity, rope1Velocity, rope2Velocity, rope3Velocity;
	private boolean rope0Bottomed, rope1Bottomed, rope2Bottomed, rope3Bottomed;
	private byte frameTick;
	private Image overlayImage;
	/**
	 * 0 is the cover screen and 1 the menu.
	 */
	private byte state;
	private byte blinkCounter;
	private boolean blinkOn;

	public CoverMenu() {
		super(5);
		// The second sprite starts 60 degrees along its arc, and the string images start at
		// staggered heights, so neither pair moves in step.
		this.swingAngles[1] = 60;
		rope0Y = 20;
		rope1Y = 10;
		rope2Y = 0;
		rope3Y = -10;
		// With swingStep 30, the sprites' arc centres start 30 pixels inside the right edge and 90
		// pixels beyond it.
		baseX1 = GameCanvas.screenWidth - this.swingStep;
		baseY1 = GameCanvas.screenHeight - 80;
		baseX2 = GameCanvas.screenWidth + (this.swingStep * 3);
		baseY2 = GameCanvas.screenHeight - 80;
		// String columns sit at 1/8, 3/8, 5/8 and 7/8 of the width: on a 240-pixel screen, x = 30,
		// 90, 150 and 210.
		this.ropeX = GameCanvas.screenWidth >> 3;
	}

	// Loads resources one step per call; returns true while more remain.
	public final boolean load() {
		// Each stage is chosen by a null check, so a cover, lb or flb image that fails to load
		// (loadImage returns null) makes its stage run again on the next call. In order, the
		// stages load the cover with four string images /res/image/cover/1..4, the eight menu
		// icons menu0..menu7, lb, flb, and finally ft, ft1 and a.
		if (coverImage == null) {
			coverImage = AnimatedSprite.loadImage("/res/image/cover/cover");
			this.coverSwingImages = new Image[4];
			for (int i = 1; i <= 4; i++) {
				coverSwingImages[i - 1] = AnimatedSprite.loadImage(new StringBuffer().append("/res/image/cover/")
						.append(i).toString());
			}
			return true;
		} else if (this.menuIcons == null) {
			menuIcons = new Image[menuLabels.length];
			for (int i = 0; i < menuLabels.length; i++) {
				menuIcons[i] = AnimatedSprite.loadImage(new StringBuffer().append("/res/image/cover/menu").append(i)
						.toString());
			}
			return true;
		} else if (lbButtonImage == null) {
			lbButtonImage = AnimatedSprite.loadImage("/res/image/cover/lb");
			return true;
		} else if (this.flbButtonImage == null) {
			flbButtonImage = AnimatedSprite.loadImage("/res/image/cover/flb");
			return true;
		} else {
			if (this.ftImage == null) {
				this.ftImage = AnimatedSprite.loadImage("/res/image/cover/ft");
			}
			if (this.ft1Image == null) {
				this.ft1Image = AnimatedSprite.loadImage("/res/image/cover/ft1");
				this.overlayImage = AnimatedSprite.loadImage("/res/image/cover/a");
			}
			// The path is stored whether or not music is on; playback starts only when musicOn is
			// set.
			WaveImageDrawer.musicPath = "/res/music/star.mid";
			if (WaveImageDrawer.musicOn) {
				MusicPlayer.play(WaveImageDrawer.musicPath, -1);
			}
			return false;
		}
	}

	public final void paint(Graphics graphics) {
		graphics.drawImage(this.coverImage, GameCanvas.screenWidth >> 1,
				GameCanvas.screenHeight >> 1,
				Graphics.VCENTER | Graphics.HCENTER);
		switch (state) {
		case 0:
			// The overlay toggles on every fifth paint. The counter is a byte that wraps from 127
			// to -128, so the interval across the wrap is six paints (125 to -125).
			this.blinkCounter = (byte) (this.blinkCounter + 1);
			if ((this.blinkCounter % 5) == 0) {
				this.blinkOn = !this.blinkOn;
			}
			if (this.blinkOn) {
				graphics.drawImage(this.overlayImage, GameCanvas.screenWidth >> 1,
						GameCanvas.screenHeight - 70,
						Graphics.TOP | Graphics.HCENTER);
			}
			paintRopes(graphics);
			break;
		case 1:
			// This is a post-decrement. From 10 the value reaches 0 after ten menu paints, then
			// alternates between -1 and 0, and keyPressed accepts both.
			if (this.inputDelay-- < 0) {
				this.inputDelay = 0;
			}
			// This colour is used for the string lines drawn by paintRopes and paintSprites.
			graphics.setColor(143, 133, 137);
			// While moving left, the sprites are drawn before the menu with ftImage, so the icons
			// cover them; while moving right they are drawn after the menu with ft1Image.
			if (this.swingReturning) {
				this.paintSprites(graphics);
				graphics.drawImage(this.ftImage, this.sprite2X, this.sprite2Y,
						Graphics.VCENTER | Graphics.HCENTER);
			}
			this.paintRopes(graphics);
			for (int i = 0; i < this.menuLabels.length; i++) {
				graphics.drawImage(this.menuIcons[i], GameCanvas.screenWidth >> 1,
						(GameCanvas.screenHeight >> 1)
						+ (i * this.menuIcons[i].getHeight()) - 20,
						Graphics.TOP | Graphics.HCENTER);
			}
			// The cursor steps a fixed 21 pixels per entry, so it lines up with the icons only
			// when each icon is 21 pixels tall; its vertical centre sits on the top edge of its
			// icon.
			graphics.drawImage(this.lbButtonImage, GameCanvas.screenWidth - 80,
					(GameCanvas.screenHeight >> 1) + (this.selectedIndex * 21) - 20,
					Graphics.VCENTER | Graphics.LEFT);
			if (!this.swingReturning) {
				this.paintSprites(graphics);
				graphics.drawImage(this.ft1Image, this.sprite2X, this.sprite2Y,
						Graphics.VCENTER | Graphics.HCENTER);
			}
		}
	}

	// Bounces the four hanging cover images up and down every third frame.
	private void paintRopes(Graphics graphics) {
		// frameTick counts every call, so the positions change on every third paint while the
		// strings are drawn on every paint.
		if (frameTick++ % 3 == 0) {
			// Velocity grows by 2 per step while the image falls until it passes 45, then grows
			// again from 0 while it rises until it passes below 42. Rope 0 falls from 20 to 22,
			// 26, 32, 40 and 50, rises to 48, 44 and 38, then falls to 40, 44 and 50, so it
			// settles into a bounce between 38 and 50.
			if (!rope0Bottomed && rope0Y <= 45) {
				rope0Velocity += 2;
				rope0Y += rope0Velocity;
				if (rope0Y > 45) {
					rope0Bottomed = true;
					rope0Velocity = 0;
				}
			} else if (rope0Y >= 42) {
				rope0Velocity += 2;
				rope0Y -= rope0Velocity;
				if (rope0Y < 42) {
					rope0Bottomed = false;
					rope0Velocity = 0;
				}
			}
			if (!rope1Bottomed && rope1Y <= 45) {
				rope1Velocity += 2;
				rope1Y += rope1Velocity;
				if (rope1Y > 45) {
					rope1Bottomed = true;
					rope1Velocity = 0;
				}
			} else if (rope1Y >= 42) {
				rope1Velocity += 2;
				rope1Y -= rope1Velocity;
				if (rope1Y < 42) {
					rope1Bottomed = false;
					rope1Velocity = 0;
				}
			}
			if (!rope2Bottomed && rope2Y <= 45) {
				rope2Velocity += 2;
				rope2Y += rope2Velocity;
				if (rope2Y > 45) {
					rope2Bottomed = true;
					rope2Velocity = 0;
				}
			} else if (rope2Y >= 42) {
				rope2Velocity += 2;
				rope2Y -= rope2Velocity;
				if (rope2Y < 42) {
					rope2Bottomed = false;
					rope2Velocity = 0;
				}
			}
			// Rope 3 starts at -10, above the top edge, and needs seven steps (-8, -4, 2, 10, 20,
			// 32, 46) to pass 45, so it lands last.
			if (!rope3Bottomed && rope3Y <= 45) {
				rope3Velocity += 2;
				rope3Y += rope3Velocity;
				if (rope3Y > 45) {
					rope3Bottomed = true;
					rope3Velocity = 0;
				}
			} else if (rope3Y >= 42) {
				rope3Velocity += 2;
				rope3Y -= rope3Velocity;
				if (rope3Y < 42) {
					rope3Bottomed = false;
					rope3Velocity = 0;
				}
			}
		}
		graphics.drawLine(this.ropeX, 0, this.ropeX, rope0Y);
		graphics.drawImage(this.coverSwingImages[0], this.ropeX, rope0Y,
				Graphics.TOP | Graphics.HCENTER);
		graphics.drawLine(this.ropeX + (GameCanvas.screenWidth >> 2), 0, this.ropeX
				+ (GameCanvas.screenWidth >> 2), rope1Y);
		graphics.drawImage(this.coverSwingImages[1], this.ropeX
				+ (GameCanvas.screenWidth >> 2), rope1Y, Graphics.TOP
				| Graphics.HCENTER);
		graphics.drawLine(this.ropeX + (GameCanvas.screenWidth >> 1), 0, this.ropeX
				+ (GameCanvas.screenWidth >> 1), rope2Y);
		graphics.drawImage(this.coverSwingImages[2], this.ropeX
				+ (GameCanvas.screenWidth >> 1), rope2Y, Graphics.TOP
				| Graphics.HCENTER);
		graphics.drawLine(this.ropeX
				+ (GameCanvas.screenWidth - (GameCanvas.screenWidth >> 2)),
				0,
				this.ropeX
				+ (GameCanvas.screenWidth - (GameCanvas.screenWidth >> 2)),
				rope3Y);
		graphics.drawImage(this.coverSwingImages[3], this.ropeX
				+ (GameCanvas.screenWidth - (GameCanvas.screenWidth >> 2)), rope3Y,
				Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * Draws the strings of both arc sprites and the image of the first one; paint draws the second
	 * sprite's image, which it picks by direction.
	 */
	private void paintSprites(Graphics graphics) {
		graphics.drawLine(this.sprite1X, 0, this.sprite1X, this.sprite1Y);
		graphics.drawLine(this.sprite2X, 0, this.sprite2X, this.sprite2Y);
		graphics.drawImage(this.flbButtonImage, this.sprite1X, this.sprite1Y,
				Graphics.VCENTER | Graphics.HCENTER);
	}

	// Moves the two swinging sprites along half-circle arcs across the screen.
	public final void update() {
		// swingDone starts as {0, 0}, so the first call takes the right-moving branch, finds both
		// flags 0 and sets swingReturning; after that one step, the sprites begin moving left.
		if (this.swingReturning) {
			// Moving left, the angle climbs from 0 to 180 in steps of 10, taking x from base +
			// swingStep to base - swingStep along an arc above baseY. At 180 the base moves
			// 2*swingStep left, so the next arc starts where the last one ended.
			if (this.swingAngles[0] < 180) {
				this.swingAngles[0] += 10;
			} else {
				this.swingAngles[0] = 0;
				this.baseX1 -= 2 * this.swingStep;
			}
			// The edge test uses the position from the previous call, because the new position is
			// computed below. With angle 30 and swingStep 30, the restarted sprite sits at -60 +
			// 25 = -35.
			if (this.sprite1X < -60) {
				this.baseX1 = -2 * this.swingStep;
				this.swingDone[0] = 1;
				this.swingAngles[0] = 30;
			}
			this.sprite1X = this.baseX1
					+ TrigTable.scaledCos(this.swingAngles[0], this.swingStep);
			this.sprite1Y = this.baseY1
					- TrigTable.scaledSin(this.swingAngles[0], this.swingStep);
			if (this.swingAngles[1] < 180) {
				this.swingAngles[1] += 10;
			} else {
				this.swingAngles[1] = 0;
				this.baseX2 -= 2 * this.swingStep;
			}
			if (this.sprite2X < -60) {
				this.baseX2 = -6 * this.swingStep;
				this.swingDone[1] = 1;
				this.swingAngles[1] = 0;
			}
			this.sprite2X = this.baseX2
					+ TrigTable.scaledCos(this.swingAngles[1], this.swingStep);
			this.sprite2Y = this.baseY2
					- TrigTable.scaledSin(this.swingAngles[1], this.swingStep);
			// The direction flips only once both sprites have crossed the edge; the first sprite
			// to cross keeps hopping off screen until then.
			if (this.swingDone[0] == 1 && this.swingDone[1] == 1) {
				this.swingReturning = false;
			}
		} else {
			// Moving right mirrors the left case: the angle falls from 180 to 0, and the base
			// moves 2*swingStep right at each wrap.
			if (this.swingAngles[0] > 0) {
				this.swingAngles[0] -= 10;
			} else {
				this.swingAngles[0] = 180;
				this.baseX1 += 2 * this.swingStep;
			}
			if (this.sprite1X >= GameCanvas.screenWidth + 60) {
				this.baseX1 = GameCanvas.screenWidth + this.swingStep;
				this.swingDone[0] = 0;
				this.swingAngles[0] = 0;
			}
			this.sprite1X = this.baseX1
					+ TrigTable.scaledCos(this.swingAngles[0], this.swingStep);
			this.sprite1Y = this.baseY1
					- TrigTable.scaledSin(this.swingAngles[0], this.swingStep);
			if (this.swingAngles[1] > 0) {
				this.swingAngles[1] -= 10;
			} else {
				this.swingAngles[1] = 180;
				this.baseX2 += 2 * this.swingStep;
			}
			if (this.sprite2X >= GameCanvas.screenWidth + 60) {
				this.baseX2 = GameCanvas.screenWidth + 7 * this.swingStep;
				this.swingDone[1] = 0;
				// TrigTable folds -60 to 300, so sprite 2 is drawn 26 pixels below baseY2 for this
				// one call; the next call resets its angle to 180.
				this.swingAngles[1] = -60;
			}
			this.sprite2X = this.baseX2
					+ TrigTable.scaledCos(this.swingAngles[1], this.swingStep);
			this.sprite2Y = this.baseY2
					- TrigTable.scaledSin(this.swingAngles[1], this.swingStep);
			if (this.swingDone[0] == 0 && this.swingDone[1] == 0) {
				this.swingReturning = true;
			}
		}
	}

	/**
	 * State 0 ignores which key was pressed: any key opens the menu. In state 1 nothing happens
	 * until inputDelay has run down.
	 */
	public final void keyPressed(int key) {
		switch (state) {
		case 0:
			state = 1;
			return;

		case 1:
			if (this.inputDelay <= 0) {
				switch (key) {
				case 2:
				case 4:
				case 11:
				case 13:
					// Moving up from entry 0 wraps to the last entry, 7, and moving down from 7
					// wraps to 0.
					if (this.selectedIndex > 0) {
						this.selectedIndex--;
					} else {
						this.selectedIndex = this.menuLabels.length - 1;
					}
					break;
				case 6:
				case 8:
				case 12:
				case 14:
					if (this.selectedIndex < this.menuLabels.length - 1) {
						this.selectedIndex++;
					} else {
						this.selectedIndex = 0;
					}
					break;
				case 5:
				case 17:
				case 20:
					switch (this.selectedIndex) {
					case 0:
						// Entries 0 and 1 reset progress and start a game through resetTo; the
						// other entries open their screen through pushOrPop.
						GameData.resetProgress();
						SceneManager.resetTo(new GameScene());
						break;
					case 1:
						// With no "game" record this starts a new game. Otherwise progress is
						// reset first, so every field except levelNumber and lives keeps its
						// new-game value, and those two are read with indices 1 and 2.
						if (!RecordStoreHelper.hasRecords("game")) {
							GameData.resetProgress();
							SceneManager.resetTo(new GameScene());
						} else {
							GameData.resetProgress();
							GameData.levelNumber = RecordStoreHelper.readInt("game", GameData.levelNumber, 1);
							GameData.lives = RecordStoreHelper.readInt("game", GameData.lives, 2);
							SceneManager.resetTo(new GameScene());
						}
						break;
					case 2:
						SceneManager.pushOrPop(new ExitConfirmScreen(0));
						break;
					case 3:
						SceneManager.pushOrPop(new RankScreen());
						break;
					case 4:
						SceneManager.pushOrPop(new VolumeScreen(
								WaveImageDrawer.musicOn));
						break;
					case 5:
						SceneManager.pushOrPop(new HelpScreen());
						break;
					case 6:
						SceneManager.pushOrPop(new AboutScreen());
						break;
					case 7:
						SceneManager.pushOrPop(new ExitConfirmScreen(1));
						break;
					}
					break;
				}
			}
			break;
		}
	}

	public final void pointerPressed(int x, int y) {
		// Only taps on the right half count, each band is an open pixel range (163 and 173 both
		// miss entry 0), and only entries 0 to 5 have a band. The tap goes through keyPressed(20):
		// in the menu it activates the entry once inputDelay has run down, while on the cover it
		// only opens the menu and leaves the tapped entry selected.
		if (x > GameCanvas.screenWidth >> 1) {
			if (y > 163 && y < 173) {
				this.selectedIndex = 0;
				keyPressed(20);
				return;
			}
			if (y > 184 && y < 198) {
				this.selectedIndex = 1;
				keyPressed(20);
				return;
			}
			if (y > 205 && y < 220) {
				this.selectedIndex = 2;
				keyPressed(20);
				return;
			}
			if (y > 226 && y < 240) {
				this.selectedIndex = 3;
				keyPressed(20);
				return;
			}
			if (y > 247 && y < 262) {
				this.selectedIndex = 4;
				keyPressed(20);
				return;
			}
			if (y > 268 && y < 283) {
				this.selectedIndex = 5;
				keyPressed(20);
			}
		}
	}
}
