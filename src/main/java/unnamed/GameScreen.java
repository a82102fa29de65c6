/*
 * Runs the player character of a level. handleAction turns keys into a pose, move and update
 * advance it against the level's tiles, doors, walls and gates, and paint draws it and runs the
 * timed parts of collecting, defeat, respawn and winning. Two codes steer everything. mode gates
 * input and movement: 10 normal, 6 powered, 5 collect pending, 7 defeat start, and 8 and 9, which
 * ignore keys. state picks what is drawn: 0 idle, 1 to 4 directions, 11 collect, 12 defeat. update
 * turns a finished action into mode 5 and then state 11, and paint hands control back by restoring
 * mode, so both must run every frame.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameData;

public final class GameScreen extends Actor implements Drawable {

	/**
	 * Indexed by pose: 0 up, 1 down, 2 left, 3 idle and respawn blink, 4 right, 5 collect, so at
	 * least six entries are required.
	 */
	private AnimatedSprite[] sprites;
	/**
	 * Two frames from /res/image/game/0 and /1, animated by fullBarSprite while energy is full.
	 */
	private Image[] fullBarFrames;
	private Image fullBarImage;
	Image lostImage;
	private AnimatedSprite fullBarSprite;
	private Image dieImage;
	Image winImage;

	private Image smokeImage;

	/**
	 * Reset to 15 when powered mode runs out; set to 100 while powered.
	 */
	public int maxEnergy = 15;

	/**
	 * Rises by one per finished collect and may pass maxEnergy until the power key clamps it.
	 */
	public int energy = 7;

	/**
	 * Paints the collect state lasts: 12 normally, 6 while powered, and doubled back to 12 when
	 * power runs out.
	 */
	private long collectTicks = 12L;

	/**
	 * Per-frame offset pairs passed to paintWithOffsets; idlePose has four equal pairs.
	 */
	private byte[][] idlePose = { { 10, -6 }, { 10, -6 }, { 10, -6 },
			{ 10, -6 } };

	private byte[][] chargePose = { { 0, 0 }, { 0, 6 } };

	private byte[][] leftPose = { { -6, 0 }, { -5, 2 }, { 0, 4 }, { 0, 7 },
			{ 0, 4 } };

	private byte[][] rightPose = { { -6, 0 }, { -5, 2 }, { 0, 4 }, { 0, 7 },
			{ 0, 4 } };

	/** Ticks elapsed in the collect animation (state 11) */
	private int collectTick;

	/** Time of the last energy drain while powered */
	private long lastDrainTime;

	// Time the defeat delay started
	private long stateStart;

	/**
	 * Sub-step of defeat state 12, advanced in paint: 1 slides the view and goes to 5, 5 blinks
	 * and goes to 3, 3 respawns and returns to 0, 2 locks input and goes to 4, which ends the
	 * scene.
	 */
	public int phase;

	/**
	 * True between entering mode 6 and energy draining to 0.
	 */
	public boolean powered;

	/** Push box offset X in pixels */
	public int boxOffsetX = 16;

	/** Push box offset Y in pixels */
	public int boxOffsetY = 18;

	/**
	 * Size of the push box that paint stores in states 0 to 4.
	 */
	public int boxWidth = 24;
	public int boxHeight = 22;

	/**
	 * Used only by getBottom.
	 */
	private int bottomInset = 6;

	/**
	 * collideHeight feeds getBottom.
	 */
	public int collideWidth = 40;

	public int collideHeight = 40;

	public int bodyOffsetX = 12;

	public int bodyOffsetY = 12;

	public int bodyWidth = 34;

	public int bodyHeight = 27;

	/**
	 * Counts paints after the last carrot is collected; the result screen needs more than 40.
	 */
	private int winTimer;

	/**
	 * Smoke puffs held as SpriteFrame objects in map coordinates; update adds, ages and removes
	 * them, and paintEffects draws them relative to the view.
	 */
	private Vector effects;

	/**
	 * Floating score text, painted last in paint so it sits above the character.
	 */
	private ScoreDisplay popups;

	/**
	 * Its timer, frame and result drive the meter drawn during the collect state.
	 */
	private PowerMeter powerMeter;
	public Image ganImage;

	private Image handLeftImage;
	private Image handRightImage;
	private Image handUpImage;
	private Image handDownImage;
	/**
	 * Drives the full-bar indicator's show and hide cycle.
	 */
	private int fullBarTick;

	/**
	 * Screen rectangle {x, y, w, h}, refreshed only while state is 0 to 4.
	 */
	int[] pushBox;

	/**
	 * Foot box shifted one step ahead, rebuilt by hitsObject before its overlap tests.
	 */
	private int[] hitBox;

	private long lastEffectTime;

	/**
	 * Minimum milliseconds between smoke puffs; update replaces 480 with 300 in mode 10 or 200 in
	 * mode 6.
	 */
	private int effectInterval = 480;

	/**
	 * Chosen on the first collect tick and shown on the last.
	 */
	private String popupText;

	/**
	 * 1 while the lost jingle may still play, 0 once the level music has been restarted.
	 */
	private int lostMusicState;

	/**
	 * 0 before the win jingle, 1 while it plays, 2 after level music is back.
	 */
	private int winMusicState;

	/** Hand animation sub-frame counter */
	private int frameSub;

	/** Hand animation current frame */
	private int frameIndex;

	/**
	 * True on the visible ticks of the invincibility blink.
	 */
	private boolean flicker;

	/**
	 * Updates since invincibility began; 70 are allowed.
	 */
	private int invincibleTicks;

	private int flickerTick;

	/**
	 * Cleared on every defeat paint so update starts no action; set again in phase 3.
	 */
	private boolean active = true;

	/**
	 * Set when defeat starts; cleared after four blink cycles, which moves phase 5 on to 3.
	 */
	private boolean respawnBlink;

	/** Blink cycles completed in the respawn animation */
	private byte blinkCycles;

	/**
	 * Both the game-over and the win transition wait for this to equal 60.
	 */
	int stateTimer;

	/** Whether currently invincible after respawning */
	public boolean invincible;

	/**
	 * 0 in either deathX or deathY means the death spot is not yet captured; phase 3 resets both
	 * to 0.
	 */
	private int deathX;

	/** Screen Y position of defeat animation */
	int deathY;

	/**
	 * Reset to -4 on construction and on respawn.
	 */
	int fallSpeed;

	/**
	 * Per-paint camera step of the defeat slide, at least 1.
	 */
	private int slideStepX;

	private int slideStepY;

	/**
	 * -1 means not yet captured; phase 3 resets it.
	 */
	private int startX = -1;

	/** Starting Y position for defeat slide animation */
	private int startY = -1;

	/**
	 * Starts true so the first tick runs checkNearEdge.
	 */
	private boolean nearEdge = true;

	private int stepX;

	/** Vertical displacement this frame */
	int stepY;

	/**
	 * Set when defeat starts and cleared when invincibility ends.
	 */
	public boolean strike;

	/**
	 * True while the die image is shown; it hides the full-bar indicator.
	 */
	public boolean dead;

	/**
	 * Mode to return to after a collect or a respawn, written by update as 10 or 6.
	 */
	private byte resumeMode;

	/**
	 * @param sprites
	 *            animation sprites for each pose
	 */
	public GameScreen(AnimatedSprite[] sprites) {
		fallSpeed = -4;

		this.sprites = sprites;
		effects = new Vector();
		popups = new ScoreDisplay();
		powerMeter = new PowerMeter();

		this.loadImages();

		// Each new screen starts the level score at zero; GameData.totalScore keeps its value.
		GameData.score = 0;
	}

	private void loadImages() {
		// smokeImage guards the group: the four hand strips load only together with it.
		if (smokeImage == null) {
			smokeImage = AnimatedSprite.loadImage("/res/image/cony/yanwu");

			handUpImage = AnimatedSprite.loadImage("/res/image/cony/hanup");
			handDownImage = AnimatedSprite.loadImage("/res/image/cony/hando");
			handLeftImage = AnimatedSprite.loadImage("/res/image/cony/hanle");
			handRightImage = AnimatedSprite.loadImage("/res/image/cony/hanri");
		}

		if (ganImage == null) {
			ganImage = AnimatedSprite.loadImage("/res/image/cony/gan");
		}

		// dieImage and the full-bar sprite, at 150 ms per frame, are built in the same guarded
		// block.
		if (fullBarFrames == null) {
			fullBarFrames = new Image[2];

			for (int idx = 0; idx < 2; ++idx) {
				fullBarFrames[idx] = AnimatedSprite.loadImage("/res/image/game/" + idx);
			}

			dieImage = AnimatedSprite.loadImage("/res/image/cony/die");
			fullBarSprite = new AnimatedSprite(fullBarFrames, 2, 1);
			fullBarSprite.setFrameDelay(150);
		}

		// Lazily load the full-bar image
		if (fullBarImage == null) {
			fullBarImage = AnimatedSprite.loadImage("/res/image/game/2");
		}

		// Lazily load lost-state image
		if (lostImage == null) {
			lostImage = AnimatedSprite.loadImage("/res/image/game/lost");
		}

		if (winImage == null) {
			winImage = AnimatedSprite.loadImage("/res/image/game/win");
		}

		// Apply animation frame delays
		for (int idx = 0; idx < sprites.length - 1; ++idx) {
			sprites[idx].setFrameDelay(40);
		}

		// After 40 ms for all but the last sprite, the idle and collect sprites are slowed to 200
		// ms; powered mode later sets the collect sprite to 100.
		sprites[3].setFrameDelay(200);
		sprites[5].setFrameDelay(200);

		// Starts in normal mode and idle. The 25x7 box at offset (18, 38) is the foot box that the
		// tile and object checks test.
		mode = 10;
		state = 0;
		offsetX = 18;
		offsetY = 38;
		width = 25;
		height = 7;
	}

	public final void setPushBox(int x, int y, int w, int h) {
		pushBox = new int[] { x, y, w, h };
	}

	public final void setHitBox(int x, int y, int w, int h) {
		hitBox = new int[] { x, y, w, h };
	}

	public final int[] getHitBox() {
		return hitBox;
	}

	public final void paint(Graphics g) {
		g.setColor(0xff0000);
		// While invincible, paintEffects runs only on flicker ticks. It also draws the body and
		// advances the collect, defeat and win logic, so these pause on hidden ticks too.
		if (!invincible || flicker) {
			paintEffects(g);
		}

		// Indicator shown while energy is full
		if (dead || energy < maxEnergy) {
			// Dead or energy not full, skip indicator
		} else {
			// Shown while the tick is 1 to 49, hidden until it passes 150, then restarted at 0: 49
			// of every 151 paints.
			fullBarTick++;
			if (fullBarTick < 50) {
				fullBarSprite.paintWithOffsets(g, x + 30, y + 10, Graphics.BOTTOM
						| Graphics.HCENTER, chargePose);
				g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				g.drawImage(fullBarImage, x + 30, y - 23, Graphics.TOP
						| Graphics.HCENTER);
			} else if (fullBarTick > 150) {
				fullBarTick = 0;
			}
		}

		popups.paint(g);
	}

	/**
	 * @param g
	 *            graphics context
	 */
	private void paintEffects(Graphics g) {
		// Each step shifts the strip left by an eighth of its width inside a fixed clip window.
		// Example: step 3 on a 64 px wide strip shifts it 24 px.
		for (int idx = 0; idx < this.effects.size(); ++idx) {
			SpriteFrame effect = (SpriteFrame) this.effects.elementAt(idx);
			int drawX = effect.x
					- this.level.viewX;
			int drawY = effect.y
					- this.level.viewY;
			g.setClip(drawX, drawY, effect.image.getHeight(),
					effect.image.getHeight());
			g.drawImage(
					effect.image,
					drawX - effect.step * effect.image.getWidth()
							/ 8, drawY, 0);
		}

		// The full clip is restored before the body is drawn.
		g.setClip(0, 0, GameCanvas.screenWidth,
				GameCanvas.screenHeight);
		// The state picks the body sprite and, while GameScene.pushing, the hand. States 0 to 4
		// also store the push box at (x+16, y+18), 24x22.
		switch (state) {
		case 0:
			sprites[3].paintWithOffsets(g, x, y, 0, idlePose);
			setPushBox(x + boxOffsetX, y + boxOffsetY, boxWidth,
					boxHeight);
			break;

		case 1:
			sprites[0].paint(g, x, y, 0);
			setPushBox(x + boxOffsetX, y + boxOffsetY, boxWidth,
					boxHeight);
			if (GameScene.pushing) {
				paintHand(g, (byte) 1);
			}
			break;

		case 2:
			sprites[1].paint(g, x, y, 0);
			setPushBox(x + boxOffsetX, y + boxOffsetY, boxWidth,
					boxHeight);
			if (GameScene.pushing) {
				paintHand(g, (byte) 2);
			}
			break;

		case 3:
			sprites[2].paintWithOffsets(g, x, y, 0, rightPose);
			setPushBox(x + boxOffsetX, y + boxOffsetY, boxWidth,
					boxHeight);
			if (GameScene.pushing) {
				paintHand(g, (byte) 3);
			}
			break;

		case 4:
			sprites[4].paintWithOffsets(g, x, y, 0, leftPose);
			setPushBox(x + boxOffsetX, y + boxOffsetY, boxWidth,
					boxHeight);
			if (GameScene.pushing) {
				paintHand(g, (byte) 4);
			}
			break;

		case 11: {
			sprites[5].paint(g, x + 10, y - 6, 0);
			++collectTick;
			// The first tick of the collect animation does the one-off work: one fewer carrot
			// remains, and a roll below 6 awards 3 instead of 1.
			if (collectTick == 1) {
				--level.carrotsLeft;
				int roll = MathUtil.randomInt(10);
				this.powerMeter.timer = 0;
				this.powerMeter.result = roll;
				if (roll < 6) {
					GameData.totalScore += 3;
					GameData.score += 3;
					popupText = "+3";
				} else {
					++GameData.totalScore;
					++GameData.score;
					popupText = "+1";
				}
			}

			// roll < 6 and result <= 5 agree for ints, so the meter shows exactly when +3 is
			// awarded. Example: roll 4 draws the first third of the meter image above the
			// character; roll 7 draws none.
			if (this.powerMeter.result <= 5) {
				g.setClip(x, y - this.powerMeter.image.getHeight(),
						this.powerMeter.image.getWidth() / 3, this.powerMeter.image.getHeight());
				g.drawImage(this.powerMeter.image, x,
						y - this.powerMeter.image.getHeight(), 0);
				g.setClip(0, 0, GameCanvas.screenWidth,
						GameCanvas.screenHeight);
			}

			// The animation ends after collectTicks ticks (12, or 6 while powered). Control then
			// returns to the mode saved in resumeMode, and energy rises by one, which may
			// exceed maxEnergy.
			if (collectTick == collectTicks) {
				this.mode = this.resumeMode;
				this.state = 0;
				++energy;
				// The popup rises at a random horizontal offset from randomInt(3).
				int rnd = MathUtil.randomInt(3);
				this.popups.show(this.popupText, x + 20, y + 5, rnd, -7);
			}
			break;
		}

		// The lost jingle starts once per defeat; lostMusicState stays 1 until the level music
		// resumes.
		case 12:
			if (lostMusicState == 0) {
				MusicPlayer.play("/res/music/lost.mid", 1);
				lostMusicState = 1;
			}

			// Cleared on every defeat paint so update starts no new action until phase 3 respawns.
			active = false;
			switch (phase) {
			case 0: {
				dead = true;
				// The death spot is captured once and stays fixed while the die image is drawn.
				if (this.deathX == 0 || this.deathY == 0) {
					this.deathX = this.x;
					this.deathY = this.y;
				}
				g.drawImage(this.dieImage,
						this.deathX + 4, this.deathY - 8, 0);
				break;
			}

			case 1: {
				// Captured once per defeat and used to size the slide steps.
				if (startX == -1 || this.startY == -1) {
					this.startX = this.x;
					this.startY = this.y;
				}

				// Each axis moves toward camOffset by max(1, start >> 4) per paint and is clamped
				// so it never overshoots. Example: startX 100 gives 6 px steps, startX 10 gives 1
				// px steps. Moving back is also floored at 0.
				if (this.level.viewX > this.level.camOffsetX) {
					this.slideStepX = Math.max(1, this.startX >> 4);
					this.level.viewX -= this.slideStepX;
					if (this.level.viewX < this.level.camOffsetX) {
						this.level.viewX = this.level.camOffsetX;
					}
					if (this.level.viewX < 0) {
						this.level.viewX = 0;
					}
				}

				if (this.level.viewX < this.level.camOffsetX) {
					this.slideStepX = Math.max(1, this.startX >> 4);
					this.level.viewX += this.slideStepX;
					if (this.level.viewX > this.level.camOffsetX) {
						this.level.viewX = this.level.camOffsetX;
					}
					System.out.println(this.level.viewX + "  "
							+ (this.level.mapPixelWidth - GameCanvas.screenWidth));
				}

				if (this.level.viewY > this.level.camOffsetY) {
					this.slideStepY = Math.max(1, this.startY >> 4);
					this.level.viewY -= this.slideStepY;
					if (this.level.viewY < this.level.camOffsetY) {
						this.level.viewY = this.level.camOffsetY;
					}
					if (this.level.viewY < 0) {
						this.level.viewY = 0;
					}
				}

				if (this.level.viewY < this.level.camOffsetY) {
					this.slideStepY = Math.max(1, this.startY >> 4);
					this.level.viewY += this.slideStepY;
					if (this.level.viewY > this.level.camOffsetY) {
						this.level.viewY = this.level.camOffsetY;
					}
				}

				// Once both axes match, the blink phase starts with the character at the level's
				// spawn point.
				if (this.level.viewX == this.level.camOffsetX
						&& this.level.viewY == this.level.camOffsetY) {
					this.phase = 5;
					this.setPosition(this.level.playerX, this.level.playerY);
				}
				break;
			}

			case 2: {
				// Mode 8 blocks keys and movement while phase 4 waits; its start time is taken
				// here.
				this.mode = 8;
				this.stateStart = System.currentTimeMillis();
				this.phase = 4;
				break;
			}

			case 3: {
				// Respawn costs one life, restores the saved mode, puts every defeat field back to
				// its starting value and begins 70 ticks of invincibility.
				dead = false;
				this.nearEdge = true;
				--GameData.lives;
				this.mode = this.resumeMode;
				this.state = 0;
				this.blinkTick = 0;
				this.respawnTicks = 0;
				this.tileCode = 0;
				this.blinkCycles = 0;
				this.active = true;
				this.phase = 0;
				this.fallSpeed = -4;
				this.deathX = 0;
				this.deathY = 0;
				this.startX = -1;
				this.startY = -1;
				this.invincible = true;
				this.invincibleTicks = 0;
				this.flickerTick = 0;
				break;
			}

			case 4:
				// The game-over screen waits at least 3 s and for stateTimer 60; if the jingle has
				// ended, level music restarts first. false marks a loss, where the win path passes
				// true.
				if (System.currentTimeMillis() - this.stateStart > 3000L
						&& this.stateTimer == 60) {
					if (lostMusicState == 1 && !MusicPlayer.isPlaying()) {
						MusicPlayer.play(
								WaveImageDrawer.musicPath, -1);
						lostMusicState = 0;
					}

					dead = false;
					SceneManager.resetTo(new GameScreen2(false));
				}
				break;

			case 5: {
				// respawnTicks rises with blinkTick but is only reset here, in phase 3.
				this.blinkTick++;
				this.respawnTicks++;
				if (this.respawnBlink) {
					// blinkTick counts frames: the sprite is shown for 3 of every 6 frames, and 4
					// such cycles lead to respawn.
					if (this.blinkTick % 6 < 3) {
						this.sprites[3].paintWithOffsets(g, this.x,
								this.y, 0, this.idlePose);
					}
					if (this.blinkTick >= 6) {
						this.blinkTick = 0;
						this.blinkCycles++;
					}
				}
				if (this.blinkCycles == 4) {
					this.respawnBlink = false;
					this.blinkCycles = 0;
				}
				if (!this.respawnBlink) {
					this.phase = 3;
				}
				break;
			}
			}
		}

		// With no carrots left, mode 9 is forced on every paint so input stays blocked. The
		// result screen waits for the jingle to end and for 40 more paints.
		if (level.carrotsLeft == 0) {
			if (winMusicState == 0) {
				MusicPlayer.play("/res/music/win.mid", 1);
				winMusicState = 1;
			}

			this.mode = 9;
			this.winTimer++;
			if (this.winMusicState == 1 && !MusicPlayer.isPlaying()
					&& this.stateTimer == 60) {
				MusicPlayer.play(
						WaveImageDrawer.musicPath, -1);
				this.winMusicState = 2;
			}

			if (this.winTimer > 40 && this.stateTimer == 60
					&& this.winMusicState == 2) {
				SceneManager.resetTo(new GameScreen2(true));
			}
		}

		// Outside defeat, the level music returns once the lost jingle has finished.
		if (state != 12 && lostMusicState == 1 && !MusicPlayer.isPlaying()) {
			MusicPlayer.play(WaveImageDrawer.musicPath,
					-1);
			lostMusicState = 0;
		}
	}

	/**
	 * @param direction Direction index (1=up, 2=down, 3=left, 4=right)
	 */
	private void paintHand(Graphics g, byte direction) {
		// All directions share frameSub and frameIndex: the frame advances every 3 calls and
		// cycles 0, 1, 2. Each hand image is a strip of three frames. The clip window moves 6 px
		// per frame, and the image is drawn shifted by frameIndex thirds so the matching third
		// falls in the window.
		switch (direction) {
		case 1:
			++frameSub;
			if (frameSub >= 3) {
				++frameIndex;
				if (frameIndex >= 3) {
					frameIndex = 0;
				}
				frameSub = 0;
			}

			int offset = 0;
			if (frameIndex == 2) {
				offset = -3;
			}

			// The up strip is split by height; frame 2 also moves 3 px left.
			g.setClip(x + 15 + offset, y + 20 + frameIndex * 6,
					handUpImage.getWidth(), handUpImage.getHeight() / 3);
			g.drawImage(handUpImage, x + 15 + offset, y + 20 + frameIndex
					* 6 - frameIndex * handUpImage.getHeight() / 3, 0);
			break;

		case 2:
			++frameSub;
			if (frameSub >= 3) {
				++frameIndex;
				if (frameIndex >= 3) {
					frameIndex = 0;
				}
				frameSub = 0;
			}

			offset = 0;
			if (frameIndex == 2) {
				offset = 3;
			}

			// Example: height 30, frameIndex 1. The clip top is y+20-10-6 = y+4 and the image top
			// is y+20-30-6+10 = y-6, so rows 10 to 19, the second frame, show.
			g.setClip(x + offset, y + 20 - handDownImage.getHeight() / 3
					- frameIndex * 6, handDownImage.getWidth(),
					handDownImage.getHeight() / 3);
			g.drawImage(handDownImage, x + offset, y + 20
					- handDownImage.getHeight() - frameIndex * 6 + frameIndex
					* handDownImage.getHeight() / 3, 0);
			break;

		case 3:
			++frameSub;
			if (frameSub >= 3) {
				++frameIndex;
				if (frameIndex >= 3) {
					frameIndex = 0;
				}
				frameSub = 0;
			}

			// Example: width 30, frameIndex 2. The clip is at x+37 and the image at x+37-20 =
			// x+17, so columns 20 to 29, the third frame, show.
			g.setClip(x + 25 + frameIndex * 6, y - 3,
					handLeftImage.getWidth() / 3, handLeftImage.getHeight());
			g.drawImage(handLeftImage, x + 25 + frameIndex * 6 - frameIndex
					* handLeftImage.getWidth() / 3, y - 3, 0);
			break;

		case 4:
			++frameSub;
			if (frameSub >= 3) {
				++frameIndex;
				if (frameIndex >= 3) {
					frameIndex = 0;
				}
				frameSub = 0;
			}

			// The right hand's window moves 6 px left per frame.
			g.setClip(x - 30 - frameIndex * 6 + handRightImage.getWidth()
					/ 3, y + 5 - 3, handRightImage.getWidth() / 3,
					handRightImage.getHeight());
			g.drawImage(handRightImage, x - 30 - frameIndex * 6 + frameIndex
					* handRightImage.getWidth() / 3, y + 5 - 3, 0);
			break;
		}

		// Callers rely on the full clip being restored afterwards.
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}

	/**
	 * @param direction Character facing direction (1=up, 2=down, 3=left, 4=right)
	 */
	private void setPose(byte direction) {
		// A pending action forces idle, so a direction key cannot start movement until the action
		// is done.
		if (this.actionPending) {
			this.state = 0;
			return;
		}

		this.state = direction;
	}

	/**
	 * @param key
	 *            key code from input handler
	 */
	public final void handleAction(int key) {
		// Modes 10 and 6 accept keys, 9 and 8 ignore them, and 7 forces idle.
		if (this.mode != 10 && this.mode != 6) {
			if (this.mode != 9 && this.mode != 8) {
				if (this.mode == 7) {
					this.state = 0;
				}
			} else {
				return;
			}
		} else {
			// Two codes per action: 4 or 13 gives state 3 (move moves left), 8 or 12 state 2
			// (down), 2 or 11 state 1 (up), 6 or 14 state 4 (right), and 5 or 20 tries powered
			// mode.
			switch (key) {
			case 4:
			case 13:
				this.setPose((byte) 3);
				break;

			case 8:
			case 12:
				this.setPose((byte) 2);
				break;

			case 2:
			case 11:
				this.setPose((byte) 1);
				break;

			case 6:
			case 14:
				this.setPose((byte) 4);
				break;

			case 5:
			case 20:
				// Collecting can push energy past maxEnergy; clamping first lets an overfull bar
				// count as full.
				if (this.energy > this.maxEnergy) {
					this.energy = this.maxEnergy;
				}
				// A full bar enters powered mode: energy 100, half the collect time, mode 6.
				// update drains one point per 80 ms or more, so powered mode lasts at least 8 s.
				if (this.energy == this.maxEnergy) {
					this.energy = 100;
					this.maxEnergy = 100;
					this.collectTicks = 6L;
					this.sprites[5].setFrameDelay(100);
					this.mode = 6;
					this.lastDrainTime = System.currentTimeMillis();
					this.powered = true;
				}
				break;
			}
		}
	}

	public final void move() {
		// Only modes 10 (normal) and 6 (powered) allow movement.
		if (mode == 10 || mode == 6) {
			switch (this.state) {
			case 1:
				this.moveY(-this.speed);
				break;

			case 2:
				this.moveY(this.speed);
				break;

			case 3:
				this.moveX(-this.speed);
				break;

			case 4:
				this.moveX(this.speed);
				break;
			}
		}

		// The edge check and the step computation alternate as in update.
		if (this.nearEdge) {
			this.checkNearEdge();
		} else {
			this.computeStep();
		}

		// Collision is tested one step ahead in the current direction. On a hit, applyVelocity is
		// called and the pose drops to idle, so movement stops until the next key.
		if (this.hitsObject() || this.hitsWall()) {
			this.applyVelocity();
			this.state = 0;
		}
	}

	public final void update() {
		switch (this.mode) {
		// Mode 5 stays until paint finishes the collect and restores resumeMode. collectTick is
		// not reset in mode 5, so paint's count carries across ticks.
		case 5: {
			this.state = 11;
			break;
		}

		case 6: {
			this.effectInterval = 200;
			this.resumeMode = 6;
			this.collectTick = 0;
			// Example: after 80 ms energy goes from 100 to 99. At 0 the bar reverts to 15 and
			// collectTicks goes from 6 to 12.
			if (System.currentTimeMillis() - this.lastDrainTime > 80L) {
				--this.energy;
				if (this.energy == 0) {
					this.maxEnergy = 15;
					this.mode = 10;
					this.collectTicks <<= 1;
					this.sprites[5].setFrameDelay(200);
					this.powered = false;
				}
				this.lastDrainTime = System.currentTimeMillis();
			}
			break;
		}

		// Mode 7 starts the defeat sequence and arms the respawn blink.
		case 7: {
			// Defeat clears invincibility and switches the drawing to state 12, where paint runs
			// the phases.
			this.invincible = false;
			this.state = 12;
			this.respawnBlink = true;
			this.strike = true;
			break;
		}

		case 10: {
			this.effectInterval = 300;
			this.resumeMode = 10;
			this.collectTick = 0;
			break;
		}
		}

		if (mode != 7) {
			if (this.invincible) {
				// Post-increment: counts 0 to 69 keep invincibility, so the 71st update ends it
				// and clears strike.
				if (this.invincibleTicks++ < 70) {
					this.invincible = true;
				} else {
					this.invincible = false;
					this.strike = false;
				}

				// flickerTick % 5 of 0, 1 or 2 shows the body and 3 or 4 hides it, a five-tick
				// blink.
				++this.flickerTick;
				if (this.flickerTick % 5 <= 2) {
					this.flicker = true;
				} else if (this.flickerTick > 2) {
					this.flicker = false;
				} else if (this.flickerTick > 5) {
					this.flickerTick = 0;
				}
			}

			if (this.nearEdge) {
				this.checkNearEdge();
			} else {
				this.computeStep();
			}

			if (this.active) {
				// When updateAction returns true, applyVelocity is called.
				if (this.updateAction()) {
					this.applyVelocity();
				}

				switch (this.action) {
				// Any completed action sets mode 5, and the next tick turns that into the
				// collect state 11.
				case 1: {
					// Resetting the collect sprite starts its animation from the first frame for
					// state 11.
					this.mode = 5;
					this.sprites[5].reset();
					this.action = 0;
					break;
				}

				case 2: {
					this.mode = 5;
					this.sprites[5].reset();
					this.action = 0;
					break;
				}

				case 3: {
					this.mode = 5;
					this.sprites[5].reset();
					this.action = 0;
					break;
				}
				}
			}

			if (this.hitsObject() || this.hitsWall()) {
				this.state = 0;
			}
		}

		// The meter timer restarts at 0 on each collect and counts up to 41; meanwhile frame
		// cycles 0, 1, 2 every 4 ticks.
		if (this.powerMeter.timer <= 40) {
			this.powerMeter.timer++;
			if (this.powerMeter.timer % 4 == 0) {
				this.powerMeter.frame++;
				if (this.powerMeter.frame == 3) {
					this.powerMeter.frame = 0;
				}
			}
		}

		// A puff spawns once effectInterval ms have passed. Up and down add one near the feet;
		// sideways moves add two, one flagged true. View offsets are added so puffs keep their
		// place on the map as the view scrolls.
		switch (this.state) {
		case 1:
			if (System.currentTimeMillis() - this.lastEffectTime
					> this.effectInterval) {
				this.effects.addElement(new SpriteFrame(this.x + this.level.viewX + 20, this.y + 50 + this.level.viewY - 10,
						this.smokeImage, false));
				this.lastEffectTime = System.currentTimeMillis();
			}
			break;

		case 2:
			if (System.currentTimeMillis() - this.lastEffectTime
					> this.effectInterval) {
				this.effects.addElement(new SpriteFrame(this.x + this.level.viewX + 20, this.y + this.level.viewY + 10,
						this.smokeImage, false));
				this.lastEffectTime = System.currentTimeMillis();
			}
			break;

		case 3:
			if (System.currentTimeMillis() - this.lastEffectTime
					> this.effectInterval) {
				this.effects.addElement(new SpriteFrame(this.x + 40 + this.level.viewX, this.y + this.level.viewY + 37,
						this.smokeImage, false));
				this.effects.addElement(new SpriteFrame(this.x + 10 + this.level.viewX, this.y + this.level.viewY + 37,
						this.smokeImage, true));
				this.lastEffectTime = System.currentTimeMillis();
			}
			break;

		case 4:
			if (System.currentTimeMillis() - this.lastEffectTime
					> this.effectInterval) {
				this.effects.addElement(new SpriteFrame(this.x + this.level.viewX + 3, this.y + this.level.viewY + 36,
						this.smokeImage, false));
				this.effects.addElement(new SpriteFrame(this.x + this.level.viewX + 30, this.y + this.level.viewY + 36,
						this.smokeImage, true));
				this.lastEffectTime = System.currentTimeMillis();
			}
			break;
		}

		for (int idx = 0; idx < this.effects.size(); ++idx) {
			SpriteFrame effect = (SpriteFrame) this.effects.elementAt(idx);
			// Each puff steps after more than 100 ms; unflagged puffs end after step 7 and
			// bigParticle puffs after step 3.
			if (System.currentTimeMillis() - effect.lastStepTime > 100L) {
				effect.step++;
				if (!effect.bigParticle) {
					if (effect.step > 7) {
						effect.active = false;
					}
				} else if (effect.step > 3) {
					effect.active = false;
				}
				effect.lastStepTime = System.currentTimeMillis();
			}
		}

		// Inactive puffs are dropped here, after ageing, so paintEffects sees only live ones.
		for (int idx = 0; idx < this.effects.size(); ++idx) {
			if (!((SpriteFrame) this.effects.elementAt(idx)).active) {
				this.effects.removeElementAt(idx);
			}
		}
	}

	/**
	 * nearEdge is true while the foot box is within 26 px of the map's left or right edge, above y
	 * 38, or below 332 minus viewY. That choice decides between checkNearEdge and computeStep on
	 * the next tick.
	 */
	private void checkNearEdge() {
		this.nearEdge = false;
		// Example: x 5 plus offsetX 18 gives 23, below 26, so nearEdge is set.
		if (x + offsetX < 26) {
			this.nearEdge = true;
		} else if (x + offsetX + width > this.level.mapPixelWidth - 26
				- this.level.viewX) {
			this.nearEdge = true;
		} else if (y + offsetY + height < 38) {
			this.nearEdge = true;
		} else if (y + offsetY > 332 - this.level.viewY) {
			this.nearEdge = true;
		}
	}

	/**
	 * States 1/2 write stepY and states 3/4 write stepX, as hitsWall does. The return value is
	 * always false.
	 */
	private boolean computeStep() {
		if (state == 1) {
			stepY = -speed;
		} else if (state == 2) {
			stepY = speed;
		} else if (state == 3) {
			stepX = -speed;
		} else if (state == 4) {
			stepX = speed;
		} else {
			stepX = 0;
			stepY = 0;
		}

		return false;
	}

	private boolean hitsWall() {
		// The step follows the state, as in hitsObject, so the probe looks one step ahead.
		byte wallCheck = 0;
		if (this.state == 1) {
			stepY = -speed;
			stepX = 0;
		} else if (this.state == 2) {
			stepY = speed;
			stepX = 0;
		} else if (this.state == 3) {
			stepX = -speed;
			stepY = 0;
		} else if (this.state == 4) {
			stepX = speed;
			stepY = 0;
		} else {
			stepX = 0;
			stepY = 0;
		}

		// Tiles are 16 px (>> 4) and layer 3 of tileMap holds collision; a value above 1 blocks.
		// Example: y+offsetY+stepY+viewY = 100 gives row 6.
		if (this.state == 1
				&& this.level.tileMap[3][(this.y + this.offsetY + this.stepY + this.level.viewY) >> 4][(this.x
						+ this.offsetX + (this.width >> 1) + this.stepX + this.level.viewX) >> 4] > 1
				|| this.state == 2
				&& this.level.tileMap[3][(this.y + this.offsetY + this.stepY + this.height + this.level.viewY) >> 4][(this.x
						+ this.offsetX + (this.width >> 1) + this.stepX + this.level.viewX) >> 4] > 1) {
			// Up and down probe one point, the middle of the foot box's top or bottom edge. Left
			// and right probe the top and bottom corners on the leading side, and either one
			// blocks.
			wallCheck = 1;
		} else if (this.state == 4
				&& (this.level.tileMap[3][(this.y + this.offsetY + this.stepY + this.level.viewY) >> 4][(this.x
						+ this.offsetX + this.width + this.stepX + this.level.viewX) >> 4] > 1 || this.level.tileMap[3][(this.y
						+ this.offsetY + this.stepY + this.height + this.level.viewY) >> 4][(this.x + this.offsetX
						+ this.width + this.stepX + this.level.viewX) >> 4] > 1)) {
			wallCheck = 1;
		} else if (this.state == 3
				&& (this.level.tileMap[3][(this.y + this.offsetY + this.stepY + this.level.viewY) >> 4][(this.x
						+ this.offsetX + this.stepX + this.level.viewX) >> 4] > 1 || this.level.tileMap[3][(this.y
						+ this.offsetY + this.stepY + this.height + this.level.viewY) >> 4][(this.x + this.offsetX
						+ this.stepX + this.level.viewX) >> 4] > 1)) {
			wallCheck = 1;
		}

		return wallCheck != 0;
	}

	private boolean hitsObject() {
		if (state == 1) {
			stepY = -speed;
			stepX = 0;
		} else if (state == 2) {
			stepY = speed;
			stepX = 0;
		} else if (state == 3) {
			stepX = -speed;
			stepY = 0;
		} else if (state == 4) {
			stepX = speed;
			stepY = 0;
		} else {
			stepX = 0;
			stepY = 0;
		}

		// The foot box moved one step ahead, in screen coordinates.
		this.setHitBox(this.x + this.offsetX + this.stepX, this.y + this.offsetY + this.stepY,
				this.width, this.height);

		for (int idx = 0; idx < this.level.doors.length; ++idx) {
			// Each object box is refreshed from its map position minus the view before the test;
			// the first overlap with a door, wall or gate returns true.
			this.level.doors[idx].setBounds(this.level.doors[idx].x - this.level.viewX,
					this.level.doors[idx].y - this.level.viewY);
			int[] objectBox = this.level.doors[idx].getHitBox();
			if (MathUtil.rectsIntersect(objectBox, hitBox)) {
				return true;
			}
		}

		for (int idx = 0; idx < this.level.walls.length; ++idx) {
			this.level.walls[idx].setHitBox(this.level.walls[idx].x - this.level.viewX,
					this.level.walls[idx].y - this.level.viewY);
			int[] objectBox = this.level.walls[idx].getHitBox();
			if (MathUtil.rectsIntersect(objectBox, hitBox)) {
				return true;
			}
		}

		// gates may be null for a level, in which case only doors and walls block.
		if (this.level.gates != null) {
			for (int idx = 0; idx < this.level.gates.length; ++idx) {
				this.level.gates[idx].setHitBox(this.level.gates[idx].x - this.level.viewX,
						this.level.gates[idx].y - this.level.viewY);

				int[] objectBox = this.level.gates[idx].getHitBox();
				if (MathUtil.rectsIntersect(objectBox, hitBox)) {
					return true;
				}
			}

			return false;
		} else {
			return false;
		}
	}

	public final int getBottom() {
		// Example: y 100 gives 100 + 6 + 40 = 146.
		return this.y + this.bottomInset + this.collideHeight;
	}
}
