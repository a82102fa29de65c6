/*
 * Steps one sprite through three phases in update(). Phase 0 picks a random spawn slot from the
 * Level on each tick and blinks there. Phase 1 lasts a single tick. Phase 2 tests the sprite
 * against the player and watches for it leaving the map. The move at the top of update() runs in
 * every phase for states 1 to 4, using the inherited speed, with a sine or cosine wobble across
 * the direction of travel. getBottom() returns the depth key computed at the end of the last
 * update(), so the paint order follows that update.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Blinks at a random spawn point, then runs straight in one direction and sets player action 7 on
 * contact.
 */
public final class RabbitSprite
		extends Actor
		implements Drawable
{
	private Level game;
	private int sortY;
	
	private int phase;
	
	private int tick;
	private int cycles;
	private int frame;
	private int frameTick;
	
	private boolean visible;
	
	private int offsetX;
	private int offsetY;
	private int width;
	private int height;
	private int speedX;
	private int speedY;
	
	private int angle;
	private int amplitude;
	private int spawnIndex;

	public RabbitSprite(Level level)
	{
		this.game = level;
		this.width = 16;
		this.height = 16;
		this.amplitude = 5;
		// speed is inherited from Actor and sets both the per-tick move and the step used in the
		// look-ahead collision test.
		this.speed = 1;
	}

	/**
	 * 时间回合方法,run
	 */
	public final void update()
	{
		switch (this.state)
		{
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
		
		// The frame advances every 2 ticks and cycles through 0..3, so one loop takes 8 ticks.
		this.frameTick++;
		if (this.frameTick == 2)
		{
			if (this.frame < 3)
			{
				this.frame++;
			}
			else
			{
				this.frame = 0;
			}
			this.frameTick = 0;
		}
		
		// The angle grows by 30 per tick, with an amplitude of 5. Horizontal runs (states 3 and 4)
		// wobble in y, and all other states wobble in x.
		this.angle += 30;
		if (this.state == 3 || this.state == 4)
		{
			this.offsetY = TrigTable.scaledSin(this.angle, this.amplitude);
			this.offsetX = 0;
		}
		else
		{
			this.offsetX = TrigTable.scaledCos(this.angle, this.amplitude);
			this.offsetY = 0;
		}
		
		switch (this.phase)
		{
			case 0:
				// A new slot is drawn on every phase-0 tick, so the blink position can change from
				// tick to tick. Slots above 3 leave the position unchanged.
				this.spawnIndex = MathUtil.randomInt(this.game.spawnCount);
				switch (this.spawnIndex)
				{
					case 0:
						// Centres the 16 px sprite on the spawn point with its bottom on spawnY.
						this.setPosition(
								this.game.spawnX[0] - (this.width >> 1),
								this.game.spawnY[0] - this.height);
					break;
					case 1:
						this.setPosition(
								this.game.spawnX[1] - (this.width >> 1),
								this.game.spawnY[1] - this.height);
					break;
					case 2:
						this.setPosition(
								this.game.spawnX[2] - (this.width >> 1),
								this.game.spawnY[2] - this.height);
					break;
					case 3:
						this.setPosition(
								this.game.spawnX[3] - (this.width >> 1),
								this.game.spawnY[3] - this.height);
					break;
					default:
				}
				// Trace from tick 0: ticks 1 and 4 to 5 are visible, tick 3 is hidden, and tick 2
				// changes nothing. At tick 6 (6%4 == 2 and 6 > 4) the count resets and a cycle is
				// counted. Each cycle is 6 ticks, so 6 cycles take 36 ticks.
				this.tick++;
				if (this.tick % 4 < 2)
				{
					this.visible = true;
				}
				else if (this.tick % 4 > 2)
				{
					this.visible = false;
				}
				else if (this.tick > 4)
				{
					this.tick = 0;
					this.cycles++;
				}
				if (this.cycles == 6)
				{
					this.phase = 1;
					// spawnDirs values 13 to 16 select down, right, up and left. Any other value
					// keeps the current state.
					if (this.game.spawnDirs[this.spawnIndex] == 13)
					{
						this.state = 2;
					}
					else if (this.game.spawnDirs[this.spawnIndex] == 14)
					{
						this.state = 4;
					}
					else if (this.game.spawnDirs[this.spawnIndex] == 15)
					{
						this.state = 1;
					}
					else if (this.game.spawnDirs[this.spawnIndex] == 16)
					{
						this.state = 3;
					}
					// After the blinking the sprite is left visible, and the blink counters are
					// cleared.
					this.visible = true;
					this.cycles = 0;
					this.tick = 0;
				}
			break;
			case 1:
				// Phase 1 only moves on to phase 2, adding one tick of delay before collisions are
				// checked.
				this.phase = 2;
			break;
			case 2:
				// The per-axis step is rebuilt from state so that the collision box below is
				// tested one step ahead.
				switch (this.state)
				{
					case 1:
						this.speedY = -this.speed;
						this.speedX = 0;
					break;
					case 2:
						this.speedY = this.speed;
						this.speedX = 0;
					break;
					case 3:
						this.speedX = -this.speed;
						this.speedY = 0;
					break;
					case 4:
						this.speedX = this.speed;
						this.speedY = 0;
					break;
				}
				// The sprite's box is moved into view coordinates by subtracting viewX and viewY,
				// then shifted by the step and the wobble. It is compared with the player's body
				// box, and an invincible player is never hit.
				if (!this.game.player.invincible
						&& MathUtil.boxesOverlap(
								this.x - this.game.viewX + this.speedX + this.offsetX,
								this.y - this.game.viewY + this.speedY + this.offsetY,
								this.width, this.height,
								this.game.player.x + this.game.player.bodyOffsetX,
								this.game.player.y + this.game.player.bodyOffsetY,
								this.game.player.bodyWidth, this.game.player.bodyHeight))
				{
					this.game.player.action = 7;
				}
				// Leaving the map on any side sets runnerOut. x equal to 0 or to mapPixelWidth
				// still counts as inside.
				if (this.x < 0)
				{
					this.game.runnerOut = true;
				}
				else if (this.x > this.game.mapPixelWidth)
				{
					this.game.runnerOut = true;
				}
				else if (this.y > this.game.mapPixelHeight)
				{
					this.game.runnerOut = true;
				}
				else if (this.y < 0)
				{
					this.game.runnerOut = true;
				}
			// Phase 2 falls through into default, which does nothing.
			default:
		}
		// While the sprite's bottom, wobble included, is above map y 32, its depth is that bottom
		// in screen space. Otherwise it is fixed at mapPixelHeight - 64 - viewY, for example 256
		// for a map 320 px high at viewY 0.
		if (this.y + this.height + this.offsetY < 32)
		{
			this.sortY = this.y - this.game.viewY + this.offsetY + this.height;
		}
		else
		{
			this.sortY = this.game.mapPixelHeight - this.height * 4 - this.game.viewY;
		}
	}

	public final int getBottom()
	{
		return this.sortY;
	}

	/**
	 * 绘制
	 * 
	 * @param g
	 */
	public final void paint(Graphics g)
	{
		if (this.visible)
		{
			// The clip is one 16x16 cell, and the strip is shifted left by frame*16 so only the
			// current frame shows. Frame 2 draws the image 32 px left.
			g.setClip(this.x - this.game.viewX + this.offsetX,
					this.y - this.game.viewY + this.offsetY,
					this.width, this.height);
			
			g.drawImage(this.game.fbImage,
					this.x - this.game.viewX + this.offsetX - (this.frame << 4),
					this.y - this.game.viewY + this.offsetY, 0);
			
			// The full-screen clip is restored so later drawables are not cut to this cell.
			g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		}
	}
}
