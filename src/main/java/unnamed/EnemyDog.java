/*
 * Runs one roaming enemy on a tile map. update moves it one step per tick along its facing. It
 * turns the enemy on a timer, at the map limits and on box, door, gate, wall or tile contact, and
 * hits the player when its attack rectangle meets the player's push box. paint draws the current
 * facing, but it also advances the fade counter and the post-stun spark, so update and paint must
 * both run every frame for those sequences to finish. Positions are kept in map pixels, while
 * every collision rectangle is built view-relative by subtracting level.viewX and level.viewY. The
 * player's coordinates are used as they are.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameData;

/**
 * An enemy that walks in one of four facings (state 1 up, 2 down, 3 left, 4 right) and turns at
 * map edges, boxes, doors, gates, walls and blocking tiles. Mode 7 stuns it. Stepping onto a
 * type-36 tile makes it fade out, reappear at a random spawn point and fade back in.
 */
public class EnemyDog extends Actor implements Drawable {
    /**
     * Fade images, one per facing. paint loads each one on first use in fade modes 1 and 2, and
     * update sets all four back to null when the fade-in ends, so every fade cycle loads them
     * again.
     */
    private Image gggImage;
    private Image ggImage;
    private Image fgImage;
    private Image gImage;
    /**
     * Indexed by facing minus one: 0 up, 1 down, 2 left, 3 right. The constructor and paint expect
     * at least four entries, and sprites[3] also draws the spark after a stun.
     */
    private AnimatedSprite[] sprites;
    /**
     * The player the dog moves against. update and updateAttack dereference it on every
     * fade-mode-0 tick, so it must be set before the first update.
     */
    GameScreen player;
    /**
     * Milliseconds that must pass after lastBonusTime before a stunned dog can start recovering.
     */
    private long idleDelay;
    /**
     * Turn wait in milliseconds while randomMode is 0. waitTimeB is the same wait for randomMode
     * 1.
     */
    private long waitTimeA;
    private long waitTimeB;
    /**
     * Three two-value rows passed to paintWithOffsets: offsetsA for the left facing and offsetsB
     * for the right facing and the spark.
     */
    private byte[][] offsetsA = {{-10, -5}, {-10, -5}, {-10, -5}};
    private byte[][] offsetsB = {{2, -5}, {2, -5}, {2, -6}};
    /**
     * Attack rectangles, one per facing at index facing minus one. update rebuilds the current one
     * each non-invincible tick, in view-relative coordinates, just before updateAttack reads it.
     */
    private int[][] frameRects;
    /**
     * A 64 by 64 proximity area starting 18 pixels up and left of the dog. It is tested against
     * the player's body box to move hitState between 1, 2 and 3.
     */
    private int hitOffsetX = -18;
    private int hitOffsetY = -18;
    private int hitWidth = 64;
    private int hitHeight = 64;
    /**
     * Starts true and is set true again when the stun bonus is awarded. While stunned, the
     * blinking sprite is drawn only when it is false, and recovery requires it to be true.
     */
    private boolean idle = true;
    /**
     * Attack rectangle relative to the dog, 22 by 16 at (8, 12). update widens it by 10 for the
     * left and right facings.
     */
    private int attackOffsetX = 8;
    private int attackOffsetY = 12;
    private int attackWidth = 22;
    private int attackHeight = 16;
    private int extraOffset = 0;
    /**
     * Size used to place the dog at a spawn point, with x centred on spawnX and the bottom on
     * spawnY. hitBoxH also feeds getBottom.
     */
    private int hitBoxW = 38;
    private int hitBoxH = 38;
    /**
     * Floating score text. It shows "+2" at the stun bonus and is drawn on every fade-mode-0
     * paint.
     */
    private ScoreDisplay popups;
    /**
     * While true, running into a door, gate, wall, blocking tile or the selected box sets mode 7
     * and clears this flag, so the dog is stunned on the next tick.
     */
    public boolean chasing;
    /**
     * Fade progress from 0 to 50. paint counts it down in fade mode 1 and up in fade mode 2, and
     * update waits on those end values.
     */
    private int fade;
    /**
     * Collision box moved one step ahead, in view-relative coordinates. It is rebuilt each tick
     * and tested against every box's hit box.
     */
    private int[] box;
    /**
     * Stun sequence flags. bonusActive is set while the spark plays during recovery, and
     * sparkPlaying while its blinks run. flashCount counts finished blinks up to 4, and bonusTimer
     * counts stunned ticks to 25. bonusDone marks the spark as finished so the next recovery pass
     * clears the stun.
     */
    private boolean bonusActive;
    private boolean sparkPlaying;
    private byte flashCount;
    private int bonusTimer;
    private boolean bonusDone;
    /**
     * Set once mode 7 is seen. While true, update skips walking and collisions and runs only the
     * stun countdown and recovery.
     */
    private boolean stunned;
    /**
     * One step along the current facing, used to test doors, gates, walls and tiles at the
     * position the dog is about to reach.
     */
    private int velX;
    private int velY;
    private boolean inSight;
    /**
     * Time of the stun bonus award. It is also reset when the dog hits the player in randomMode 1,
     * and idleDelay counts from it.
     */
    private long lastBonusTime;
    // 0 = normal, 1 = fading out, 2 = fading back in
    private byte fadeMode;
    /**
     * Ticks spent hidden at fade 0 during fade mode 1.
     */
    private byte fadeTicks;
    private int flashTimer;
    private int lastFacing;
    /**
     * Set by the turn timer. It is acted on at the start of the next mode-10 pass and cleared by
     * every call to chooseDirection.
     */
    private boolean turnDue;
    /**
     * Selects which turn wait applies: 0 uses waitTimeA and 1 uses waitTimeB. lastSwitchTime
     * records when that timer last restarted.
     */
    private int randomMode;
    private long lastSwitchTime;
    private int hitCount;
    private int spriteOffsetX;
    private int spriteOffsetY;
    private boolean touchingBox;
    /**
     * Counts picks of randomMode 1 in a row and forces mode 0 once it exceeds 1.
     */
    private byte repeatCount;
    /**
     * True on a tick where the dog was pushed back inside the map limits.
     */
    private boolean hitWall;
    /**
     * Proximity state, starting at 1. State 1 means the player is outside the area, and 2 means
     * the player is inside and the dog may steer toward them. State 3 follows a collision turn and
     * lasts until the player leaves the area.
     */
    private short hitState;
    /**
     * flashing runs the mark above the dog. flashFrame is the mark frame drawn (0 to 2), -1 when
     * off, and briefly 5 as the end signal.
     */
    private boolean flashing;
    private int flashFrame;
    /**
     * Allows steering in hitState 2. It is set when the player enters the area and cleared by a
     * box hit.
     */
    private boolean shouldRetarget;
    /**
     * Spawn point last chosen by placeAtSpawn. Recovery reads its direction code again to face the
     * dog.
     */
    private int spawnIndex;
    /**
     * Four flags set by markPending, one for each spawn-direction code.
     */
    private boolean[] pending;
    /**
     * Drives both blink patterns in paint. While stunned, update and paint both advance it, so its
     * value can step by more than one between paints.
     */
    private int blinkCounter;
    private int tickCounter;
    private int frameCounter;

    /**
     * Draws by fade mode. Paint also advances state: the fade counter in fade modes 1 and 2 and
     * the post-stun spark sequence. The dog leaves fade modes 1 and 2, or recovers from a stun,
     * only while paint keeps being called.
     */
    public void paint(Graphics graphics) {
        // Fade modes 1 and 2 draw only the wave image for the current facing and return, skipping
        // the popups and the mark.
        switch (this.fadeMode) {
            case 0: {
                // Screen position is the map position minus the view origin.
                int viewX = this.level.viewX;
                int viewY = this.level.viewY;
                if (!this.stunned) {
                    // state: 1 = up, 2 = down, 3 = left, 4 = right
                    switch (this.state) {
                        case 1:
                            this.sprites[0].paint(graphics, this.x - viewX, this.y - viewY, 0);
                            // Remembered so the stunned branch can redraw the last facing. It must
                            // be 1..4 before a stunned paint, because that branch indexes
                            // sprites[lastFacing - 1].
                            this.lastFacing = 1;
                            break;
                        case 2:
                            this.sprites[1].paint(graphics, this.x - viewX, this.y - viewY, 0);
                            this.lastFacing = 2;
                            break;
                        case 3:
                            this.sprites[2].paintWithOffsets(graphics, this.x - viewX, this.y - viewY, 0, this.offsetsA);
                            this.lastFacing = 3;
                            break;
                        case 4:
                            this.sprites[3].paintWithOffsets(graphics, this.x - viewX, this.y - viewY, 0, this.offsetsB);
                            this.lastFacing = 4;
                            break;
                        default:
                            break;
                    }
                } else {
                    // Blink while idle is false. Counter values 0 to 2 draw the last facing, 3 and
                    // 4 draw nothing, and at 5 the counter wraps to 0.
                    if (!this.idle) {
                        if (this.blinkCounter % 6 < 3) {
                            this.sprites[this.lastFacing - 1].paint(graphics, this.x - this.level.viewX, this.y - this.level.viewY, 0);
                        } else if (this.blinkCounter >= 5) {
                            this.blinkCounter = 0;
                        }
                    }

                    // Spark during recovery. Counter values 0 to 4 draw the right-facing sprite
                    // and 5 and 6 draw nothing. At 7 or more the counter wraps to 0 and counts one
                    // blink, and four blinks end the spark.
                    if (this.bonusActive) {
                        this.blinkCounter++;
                        this.tickCounter++;
                        if (this.sparkPlaying) {
                            if (this.blinkCounter % 10 < 5) {
                                this.sprites[3].paintWithOffsets(graphics, this.x - viewX, this.y - viewY, 0, this.offsetsB);
                            } else if (this.blinkCounter >= 7) {
                                this.blinkCounter = 0;
                                this.flashCount++;
                            }
                        }

                        if (this.flashCount == 4) {
                            this.sparkPlaying = false;
                            this.flashCount = 0;
                        }

                        // Whether the spark has just finished or was already off on entry,
                        // bonusActive ends in this same paint, and bonusDone tells update to clear
                        // the stun on its next recovery pass.
                        if (!this.sparkPlaying) {
                            this.bonusActive = false;
                            this.bonusDone = true;
                        }
                    }
                }

                // The 0xFFFF00 (yellow) colour is set just before the popups draw.
                graphics.setColor(16776960);
                this.popups.paint(graphics);
                // Clips to one third of the mark image just above the dog, then shifts the image
                // left by flashFrame thirds so that only frame flashFrame shows. For a
                // 90-pixel-wide image, frame 2 draws from 60 pixels left of the dog.
                if (this.flashing) {
                    // the mark image holds three frames side by side
                    graphics.setClip(this.x - this.level.viewX, this.y - this.level.viewY - this.level.markImage.getHeight(),
                            this.level.markImage.getWidth() / 3, this.level.markImage.getHeight());
                    graphics.drawImage(this.level.markImage, this.x - this.level.viewX - this.flashFrame * this.level.markImage.getWidth() / 3,
                            this.y - this.level.viewY - this.level.markImage.getHeight(), 0);
                    // Restores the full-screen clip so later drawing is not cut to the mark frame.
                    graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                }
                return;
            }
            // Fade out: fade drops by one per paint from 50 to 0. update then keeps the dog hidden
            // for a while before respawning it.
            case 1:
                if (this.fade > 0) {
                    this.fade--;
                }

                if (this.state == 1) {
                    if (this.gggImage == null) {
                        this.gggImage = AnimatedSprite.loadImage("/res/image/dog/GGG2");
                    }

                    WaveImageDrawer.drawWaveImage(graphics, this.fade, 50, 0, this.gggImage, this.x - this.level.viewX, this.y - this.level.viewY, 5);
                } else if (this.state == 2) {
                    if (this.ggImage == null) {
                        this.ggImage = AnimatedSprite.loadImage("/res/image/dog/GG2");
                    }

                    WaveImageDrawer.drawWaveImage(graphics, this.fade, 50, 0, this.ggImage, this.x - this.level.viewX, this.y - this.level.viewY, 5);
                } else if (this.state == 3) {
                    if (this.fgImage == null) {
                        this.fgImage = AnimatedSprite.loadImage("/res/image/dog/fg2");
                    }

                    // The left-facing fade-out image is drawn 3 pixels up and left. The fade-in
                    // draws the same image without that shift.
                    WaveImageDrawer.drawWaveImage(graphics, this.fade, 50, 0, this.fgImage, this.x - this.level.viewX - 3, this.y - this.level.viewY - 3, 5);
                } else if (this.state == 4) {
                    if (this.gImage == null) {
                        this.gImage = AnimatedSprite.loadImage("/res/image/dog/G2");
                    }

                    WaveImageDrawer.drawWaveImage(graphics, this.fade, 50, 0, this.gImage, this.x - this.level.viewX, this.y - this.level.viewY, 5);
                }

                // Restores the full-screen clip for later drawing.
                graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                return;
            case 2:
                // Fade in: fade counts up by one per paint to 50, where update returns to fade
                // mode 0.
                if (this.fade < 50) {
                    this.fade++;
                }

                if (this.state == 1) {
                    if (this.gggImage == null) {
                        this.gggImage = AnimatedSprite.loadImage("/res/image/dog/GGG2");
                    }

                    WaveImageDrawer.drawWaveImage(graphics, this.fade, 50, 0, this.gggImage, this.x - this.level.viewX, this.y - this.level.viewY, 5);
                } else if (this.state == 2) {
                    if (this.ggImage == null) {
                        this.ggImage = AnimatedSprite.loadImage("/res/image/dog/GG2");
                    }

                    WaveImageDrawer.drawWaveImage(graphics, this.fade, 50, 0, this.ggImage, this.x - this.level.viewX, this.y - this.level.viewY, 5);
                } else if (this.state == 3) {
                    if (this.fgImage == null) {
                        this.fgImage = AnimatedSprite.loadImage("/res/image/dog/fg2");
                    }

                    WaveImageDrawer.drawWaveImage(graphics, this.fade, 50, 0, this.fgImage, this.x - this.level.viewX, this.y - this.level.viewY, 5);
                } else if (this.state == 4) {
                    if (this.gImage == null) {
                        this.gImage = AnimatedSprite.loadImage("/res/image/dog/G2");
                    }

                    WaveImageDrawer.drawWaveImage(graphics, this.fade, 50, 0, this.gImage, this.x - this.level.viewX, this.y - this.level.viewY, 5);
                }

                graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                break;
            default:
                break;
        }
    }

    /**
     * Sets up a dog whose speed, recovery delay and wait time scale with GameData.levelNumber. It
     * also resets GameData.combo.
     */
    public EnemyDog(AnimatedSprite[] sprites) {
        // Defaults shared with the no-argument constructor. fade 50 matches the value a fade-out
        // starts from, hitState 1 means the player is away, and flashFrame -1 means no mark.
        this.fade = 50;
        this.spriteOffsetX = 0;
        this.spriteOffsetY = 0;
        this.hitState = 1;
        this.flashFrame = -1;
        this.pending = new boolean[4];
        this.sprites = sprites;

        // Every sprite animates with the same frame delay of 100.
        for (int i = 0; i < this.sprites.length; ++i) {
            this.sprites[i].setFrameDelay(100);
        }

        // Creating a dog restarts the combo, which each stun bonus then increases.
        GameData.combo = 0;
        // Speed by levelNumber % 4: 0 gives 2, 1 gives 1, 2 gives 1 (integer 1 / 2 is 0), and 3
        // gives 2.
        if (GameData.levelNumber % 4 == 0) {
            this.speed = 2;
        } else {
            this.speed = (GameData.levelNumber % 4 - 1) / 2 + 1;
        }

        // Any levelNumber above 12 forces speed 2.
        if (GameData.levelNumber > 12) {
            this.speed = 2;
        }

        // Starts facing right with mode 10, the normal moving state.
        this.state = 4;
        this.mode = 10;
        // Collision box of 19 by 10 at offset (8, 24) from the dog's position, used for boxes,
        // doors, gates, walls and tiles.
        this.offsetX = 8;
        this.offsetY = 24;
        this.width = 19;
        this.height = 10;
        // Attack rectangles start as all zeros until the first non-invincible tick fills the
        // current facing.
        this.frameRects = new int[4][4];
        // 40 ms per step of (90 - levelNumber / 3), floored at 1200 ms. levelNumber 0 gives 3600
        // ms, and the floor is reached from levelNumber 180.
        this.idleDelay = (90 - GameData.levelNumber / 3) * 40;
        if (this.idleDelay < 1200L) {
            this.idleDelay = 1200L;
        }

        // Above levelNumber 22 the wait is 8000 ms; otherwise it is (30 - levelNumber % 20)
        // seconds. For example, 5 gives 25000 ms, 20 gives 30000 ms and 22 gives 28000 ms.
        if (30 - GameData.levelNumber < 8) {
            this.waitTimeA = 8000L;
        } else {
            this.waitTimeA = (30 - GameData.levelNumber % 20) * 1000;
        }

        // The randomMode 1 wait is 8000 ms at every level.
        this.waitTimeB = 8000L;
        this.popups = new ScoreDisplay();
    }

    /**
     * Stores a fresh array at index 0 to 3 (facings 1 to 4), so an array returned earlier by
     * getFrameRect is left unchanged.
     */
    public final void setFrameRect(int x, int y, int width, int height, int index) {
        int[] rect = new int[]{x, y, width, height};
        this.frameRects[index] = rect;
    }

    /**
     * direction is a facing from 1 to 4. A value of 0 or above 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    public final int[] getFrameRect(int direction) {
        return this.frameRects[direction - 1];
    }

    /**
     * Each call stores a new array. getBox returns that stored array itself, and it is null until
     * the first setBox.
     */
    public final void setBox(int x, int y, int width, int height) {
        this.box = new int[]{x, y, width, height};
    }

    public final int[] getBox() {
        return this.box;
    }

    /**
     * Tests the attack rectangle for direction against the player's box. A hit sets
     * player.mode to 7 and, if randomMode was 1, switches it to 0 and restarts both timers.
     * inSight is cleared again before returning, so it is true only inside this call.
     */
    private void updateAttack(int direction) {
        // The player's push box is refreshed from their current position before the test, so the
        // attack uses this tick's player position.
        this.player.setPushBox(this.player.x + this.player.boxOffsetX, this.player.y + this.player.boxOffsetY, this.player.boxWidth, this.player.boxHeight);
        // direction selects frameRects[direction - 1], which update has just rebuilt for the same
        // facing.
        this.inSight = MathUtil.rectsIntersect(this.getFrameRect(direction), this.player.pushBox);
        // While pushing, with player state 1 or 2, a hit is dropped when the two getBottom values
        // are more than 5 apart in that direction.
        if (this.player.state == 1 && GameScene.pushing && this.getBottom() + 5 < this.player.getBottom()) {
            this.inSight = false;
        }

        if (this.player.state == 2 && GameScene.pushing && this.getBottom() - 5 > this.player.getBottom()) {
            this.inSight = false;
        }

        if (this.inSight) {
            this.player.mode = 7;
            if (this.randomMode == 1) {
                this.randomMode = 0;
                this.lastSwitchTime = System.currentTimeMillis();
                this.lastBonusTime = System.currentTimeMillis();
            }

            this.inSight = false;
        }
    }

    /**
     * One tick. Fade mode 0 moves the dog, handles collisions and checks the player. Fade modes 1
     * and 2 only wait on the fade counter that paint advances.
     */
    public final void update() {
        // Each tick runs exactly one fade-mode branch. A fade-mode change made during a branch
        // takes effect from the next tick.
        switch (this.fadeMode) {
            case 0: {
                // The dog freezes only when the player is both in state 12 and dead. The mark
                // flash and the type-36 check below still run while it is frozen.
                if (this.player.state != 12 || !this.player.dead) {
                    if (!this.stunned) {
                        // Mode 7 stuns the dog. Once stunned, it stays so until the recovery
                        // branch below clears it.
                        switch (this.mode) {
                            case 7:
                                this.stunned = true;
                                break;
                            case 10:
                                break;
                            default:
                                break;
                        }

                        // On the tick that mode 7 is first seen, the dog makes zero-size moves
                        // instead of a step, yet still runs the turn, box, proximity, collision
                        // and attack checks for that tick.
                        if (!this.bonusActive) {
                            if (!this.stunned) {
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
                                    default:
                                        break;
                                }
                            } else {
                                this.moveX(0);
                                this.moveY(0);
                            }
                        }

                        // With mode 10, turnDue means the wait has run out, so the timer
                        // restarts and the dog turns.
                        if (this.mode == 10) {
                            if (this.turnDue) {
                                // A pick of randomMode 0 resets repeatCount, while a second
                                // randomMode 1 pick in a row is forced back to 0.
                                if (MathUtil.randomInt(10) + 1 > 0) {
                                    this.randomMode = 0;
                                    this.repeatCount = 0;
                                } else {
                                    this.randomMode = 1;
                                    this.repeatCount++;
                                    if (this.repeatCount > 1) {
                                        this.repeatCount = 0;
                                        this.randomMode = 0;
                                    }
                                }

                                // The timer restarts before the turn. With waitTimeA at 25000, the
                                // next timed turn comes more than 25 s later, unless a collision
                                // turns the dog sooner.
                                this.lastSwitchTime = System.currentTimeMillis();
                                this.chooseDirection();
                            }

                            // This check runs after the turn, so a turnDue set here is acted on
                            // only at the next tick.
                            switch (this.randomMode) {
                                case 0:
                                    if (System.currentTimeMillis() - this.lastSwitchTime > this.waitTimeA) {
                                        this.turnDue = true;
                                    }
                                    break;
                                case 1:
                                    if (System.currentTimeMillis() - this.lastSwitchTime > this.waitTimeB) {
                                        this.turnDue = true;
                                    }
                                    break;
                                default:
                                    break;
                            }

                            // keep the dog inside the map
                            if (this.y < -20) {
                                this.y = -20;
                                this.hitWall = true;
                            } else if (this.y + 35 > this.level.mapPixelHeight - 50) {
                                this.y = this.level.mapPixelHeight - 85;
                                this.hitWall = true;
                            } else if (this.x - 10 < -30) {
                                this.x = -20;
                                this.hitWall = true;
                            } else if (this.x + 2 + 38 > this.level.mapPixelWidth + 30) {
                                this.x = this.level.mapPixelWidth - 40 + 30;
                                this.hitWall = true;
                            } else {
                                this.hitWall = false;
                            }

                            // After being pushed back, the dog applies its velocity and picks a
                            // facing different from the one that took it out.
                            if (this.hitWall) {
                                this.applyVelocity();
                                this.chooseDirection();
                            }

                            // Box collisions apply only when levelNumber is non-zero.
                            if (GameData.levelNumber != 0) {
                                // The box is shifted one step ahead in the facing, so it is tested
                                // where the dog is about to be. Facing left at speed 2 shifts it 2
                                // pixels left.
                                if (this.state == 1) {
                                    this.spriteOffsetY = -this.speed;
                                    this.spriteOffsetX = 0;
                                } else if (this.state == 2) {
                                    this.spriteOffsetY = this.speed;
                                    this.spriteOffsetX = 0;
                                } else if (this.state == 3) {
                                    this.spriteOffsetX = -this.speed;
                                    this.spriteOffsetY = 0;
                                } else if (this.state == 4) {
                                    this.spriteOffsetX = this.speed;
                                    this.spriteOffsetY = 0;
                                }

                                // The box is view-relative. Each box's hit box below also
                                // subtracts the view origin, so both sides of the test use the
                                // same coordinates.
                                this.setBox(this.x + this.offsetX - this.level.viewX + this.spriteOffsetX, this.y + this.offsetY - this.level.viewY + this.spriteOffsetY, this.width, this.height);
                                this.hitCount = 0;

                                // Only the first overlapping box counts. touchingBox keeps that box
                                // result and hitState 2 below reads it, so this loop must run
                                // before the hitState switch.
                                for (int i = 0; i < this.level.boxes.length; ++i) {
                                    // Each box's hit box is rebuilt here, 20 pixels below the
                                    // box's position, before it is tested. With no boxes, or on
                                    // level 0, touchingBox keeps its value from an earlier tick.
                                    this.level.boxes[i].setHitBox(this.level.boxes[i].x - this.level.viewX, this.level.boxes[i].y - this.level.viewY + 20, 12);
                                    this.touchingBox = MathUtil.rectsIntersect(this.box, this.level.boxes[i].getHitBox());
                                    if (this.touchingBox) {
                                        this.hitState = 3;
                                        this.shouldRetarget = false;
                                        // Chasing into the box whose index equals
                                        // Level.selectedBox stuns the dog on the next tick. Every
                                        // other box only turns it.
                                        if (this.chasing && i == Level.selectedBox) {
                                            this.mode = 7;
                                            this.chasing = false;
                                        }

                                        this.chooseDirection();
                                        break;
                                    }
                                }
                            }
                        }

                        // While the player is invincible, hitState does not change and the attack
                        // check below is skipped.
                        if (!this.player.invincible) {
                            switch (this.hitState) {
                                case 1:
                                    // When the dog's 64 by 64 area overlaps the player's body box,
                                    // the mark flash starts and steering is allowed.
                                    if (MathUtil.boxesOverlap(this.x + this.hitOffsetX - this.level.viewX, this.y + this.hitOffsetY - this.level.viewY, this.hitWidth, this.hitHeight,
                                            this.player.x + this.player.bodyOffsetX, this.player.y + this.player.bodyOffsetY, this.player.bodyWidth, this.player.bodyHeight)) {
                                        this.hitState = 2;
                                        this.shouldRetarget = true;
                                        this.flashing = true;
                                    }
                                    break;
                                case 2:
                                    if (MathUtil.boxesOverlap(this.x + this.hitOffsetX - this.level.viewX, this.y + this.hitOffsetY - this.level.viewY, this.hitWidth, this.hitHeight,
                                            this.player.x + this.player.bodyOffsetX, this.player.y + this.player.bodyOffsetY, this.player.bodyWidth, this.player.bodyHeight)) {
                                        if (!this.touchingBox && this.shouldRetarget) {
                                            // turn toward the player along the axis with the larger distance
                                            int horizontal = this.player.x + 30 > this.x + 20 - this.level.viewX ? 0 : 1;
                                            int vertical = this.player.y + 25 > this.y + 20 - this.level.viewY ? 0 : 1;
                                            int axis = MathUtil.abs(this.player.x + 30 - (this.x + 20 - this.level.viewX))
                                                    > MathUtil.abs(this.player.y + 25 - (this.y + 20 - this.level.viewY)) ? 0 : 1;
                                            if (axis == 0) {
                                                if (horizontal == 0) {
                                                    this.state = 4;
                                                    if (vertical == 0) {
                                                        this.moveY(1);
                                                    } else if (vertical == 1) {
                                                        this.moveY(-1);
                                                    }
                                                } else if (horizontal == 1) {
                                                    this.state = 3;
                                                    if (vertical == 0) {
                                                        this.moveY(1);
                                                    } else if (vertical == 1) {
                                                        this.moveY(-1);
                                                    }
                                                }
                                            } else if (vertical == 0) {
                                                this.state = 2;
                                                if (horizontal == 0) {
                                                    this.moveX(1);
                                                } else if (horizontal == 1) {
                                                    this.moveX(-1);
                                                }
                                            } else if (vertical == 1) {
                                                this.state = 1;
                                                if (horizontal == 0) {
                                                    this.moveX(1);
                                                } else if (horizontal == 1) {
                                                    this.moveX(-1);
                                                }
                                            }
                                        }
                                        break;
                                    }

                                    // When the player leaves the area, the state drops back to 1,
                                    // so the next entry flashes the mark again.
                                    this.hitState = 1;
                                    break;
                                // After a collision turn, state 3 ignores the player until they
                                // leave the area, so steering stays off until the player has left
                                // and come back in.
                                case 3:
                                    if (!MathUtil.boxesOverlap(this.x + this.hitOffsetX - this.level.viewX, this.y + this.hitOffsetY - this.level.viewY, this.hitWidth, this.hitHeight,
                                            this.player.x + this.player.bodyOffsetX, this.player.y + this.player.bodyOffsetY, this.player.bodyWidth, this.player.bodyHeight)) {
                                        this.hitState = 1;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }

                        // One step along the facing. A state outside 1 to 4 gives no step.
                        if (this.state == 1) {
                            this.velY = -this.speed;
                            this.velX = 0;
                        } else if (this.state == 2) {
                            this.velY = this.speed;
                            this.velX = 0;
                        } else if (this.state == 3) {
                            this.velX = -this.speed;
                            this.velY = 0;
                        } else if (this.state == 4) {
                            this.velX = this.speed;
                            this.velY = 0;
                        } else {
                            this.velX = 0;
                            this.velY = 0;
                        }

                        // bounce off doors, gates, walls and blocking tiles
                        collision:
                        {
                            // Doors and gates use a 32 by 8 strip 16 pixels below their position,
                            // and walls use a 10 by 32 strip, each tested against the collision
                            // box one step ahead. The first hit applies velocity, turns the dog,
                            // sets hitState 3 and, when chasing, sets up a stun. The labeled break
                            // then skips all the remaining tests.
                            for (int i = 0; i < this.level.doorCount; ++i) {
                                if (MathUtil.boxesOverlap(this.level.doors[i].x - this.level.viewX, this.level.doors[i].y - this.level.viewY + 16, 32, 8,
                                        this.x - this.level.viewX + this.offsetX + this.velX, this.y - this.level.viewY + this.offsetY + this.velY, this.width, this.height)) {
                                    this.applyVelocity();
                                    this.chooseDirection();
                                    this.hitState = 3;
                                    if (this.chasing) {
                                        this.mode = 7;
                                        this.chasing = false;
                                    }
                                    break collision;
                                }
                            }

                            // The gate loop runs only when the gates array exists.
                            if (this.level.gates != null) {
                                for (int i = 0; i < this.level.gateCount; ++i) {
                                    if (MathUtil.boxesOverlap(this.level.gates[i].x - this.level.viewX, this.level.gates[i].y - this.level.viewY + 16, 32, 8,
                                            this.x - this.level.viewX + this.offsetX + this.velX, this.y - this.level.viewY + this.offsetY + this.velY, this.width, this.height)) {
                                        this.applyVelocity();
                                        this.chooseDirection();
                                        this.hitState = 3;
                                        if (this.chasing) {
                                            this.mode = 7;
                                            this.chasing = false;
                                        }
                                        break collision;
                                    }
                                }
                            }

                            for (int i = 0; i < this.level.wallCount; ++i) {
                                if (MathUtil.boxesOverlap(this.level.walls[i].x - this.level.viewX, this.level.walls[i].y - this.level.viewY, 10, 32,
                                        this.x - this.level.viewX + this.offsetX + this.velX, this.y - this.level.viewY + this.offsetY + this.velY, this.width, this.height)) {
                                    this.applyVelocity();
                                    this.chooseDirection();
                                    this.hitState = 3;
                                    if (this.chasing) {
                                        this.mode = 7;
                                        this.chasing = false;
                                    }
                                    break collision;
                                }
                            }

                            // Reads tile layer 3, where >> 4 divides by 16 to give 16-pixel tiles,
                            // and values above 38 block. Up tests the top-centre point of the next
                            // collision box and down tests the bottom-centre. Right and left test
                            // both corners of their leading edge. At x 100, offsetX 8, width 19
                            // and velX 2 facing right, the column is (100 + 8 + 19 + 2) >> 4 = 8.
                            if (this.state == 1 && this.level.tileMap[3][this.y + this.offsetY + this.velY >> 4][this.x + this.offsetX + (this.width >> 1) + this.velX >> 4] > 38) {
                                this.applyVelocity();
                                this.chooseDirection();
                                this.hitState = 3;
                                if (this.chasing) {
                                    this.mode = 7;
                                    this.chasing = false;
                                }
                            } else if (this.state == 2 && this.level.tileMap[3][this.y + this.offsetY + this.velY + this.height >> 4][this.x + this.offsetX + (this.width >> 1) + this.velX >> 4] > 38) {
                                this.applyVelocity();
                                this.chooseDirection();
                                this.hitState = 3;
                                if (this.chasing) {
                                    this.mode = 7;
                                    this.chasing = false;
                                }
                            } else if (this.state == 4 && (this.level.tileMap[3][this.y + this.offsetY + this.velY >> 4][this.x + this.offsetX + this.width + this.velX >> 4] > 38
                                    || this.level.tileMap[3][this.y + this.offsetY + this.velY + this.height >> 4][this.x + this.offsetX + this.width + this.velX >> 4] > 38)) {
                                this.applyVelocity();
                                this.chooseDirection();
                                this.hitState = 3;
                                if (this.chasing) {
                                    this.mode = 7;
                                    this.chasing = false;
                                }
                            } else if (this.state == 3 && (this.level.tileMap[3][this.y + this.offsetY + this.velY >> 4][this.x + this.offsetX + this.velX >> 4] > 38
                                    || this.level.tileMap[3][this.y + this.offsetY + this.velY + this.height >> 4][this.x + this.offsetX + this.velX >> 4] > 38)) {
                                this.applyVelocity();
                                this.chooseDirection();
                                this.hitState = 3;
                                if (this.chasing) {
                                    this.mode = 7;
                                    this.chasing = false;
                                }
                            }
                        }

                        if (!this.player.invincible) {
                            int viewX = this.level.viewX;
                            int viewY = this.level.viewY;
                            // The rectangle index is the facing minus one. The left and right
                            // rectangles are 10 wider, and the left one also starts 10 further
                            // left. At a dog screen x of 100, up and down span 108 to 130, left
                            // spans 98 to 130 and right spans 108 to 140.
                            switch (this.state) {
                                case 1:
                                    this.setFrameRect(this.x - viewX + this.attackOffsetX, this.y - viewY + this.attackOffsetY, this.attackWidth, this.attackHeight, 0);
                                    break;
                                case 2:
                                    this.setFrameRect(this.x - viewX + this.attackOffsetX, this.y - viewY + this.attackOffsetY, this.attackWidth, this.attackHeight, 1);
                                    break;
                                case 3:
                                    this.setFrameRect(this.x - viewX + this.attackOffsetX - 10, this.y - viewY + this.attackOffsetY, this.attackWidth + 10, this.attackHeight, 2);
                                    break;
                                case 4:
                                    this.setFrameRect(this.x - viewX + this.attackOffsetX, this.y - viewY + this.attackOffsetY, this.attackWidth + 10, this.attackHeight, 3);
                                    break;
                                default:
                                    break;
                            }

                            // This must follow the rectangle switch, because updateAttack reads
                            // the rectangle just written for the same facing.
                            switch (this.state) {
                                case 1:
                                    this.updateAttack(1);
                                    break;
                                case 2:
                                    this.updateAttack(2);
                                    break;
                                case 3:
                                    this.updateAttack(3);
                                    break;
                                case 4:
                                    this.updateAttack(4);
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else {
                        // Stunned: after 25 ticks the dog awards 2 points and a combo, shows
                        // "+2", respawns and starts the spark.
                        this.blinkCounter++;
                        this.bonusTimer++;
                        // The test is exactly 25, so the award happens once per stun until
                        // recovery sets bonusTimer back to 0.
                        if (this.bonusTimer == 25) {
                            this.lastBonusTime = System.currentTimeMillis();
                            this.idle = true;
                            GameData.totalScore += 2;
                            ++GameData.combo;
                            int color = MathUtil.randomInt(3);
                            this.popups.show("+2", this.x + 20 - this.level.viewX, this.y + 5 - this.level.viewY, color, -7);
                            // The respawn takes both position and facing from a randomly chosen
                            // spawn point.
                            this.placeAtSpawn();
                            this.blinkCounter = 0;
                            this.sparkPlaying = true;
                        }

                        // Recovery needs idle to be set and idleDelay to have passed since
                        // lastBonusTime. The first pass with bonusDone false starts the spark and
                        // faces the spawn direction. Once paint finishes the spark and sets
                        // bonusDone, the next pass clears the stun and idle. At levelNumber 30,
                        // idleDelay is (90 - 10) * 40 = 3200 ms.
                        if (System.currentTimeMillis() - this.lastBonusTime > this.idleDelay && this.idle) {
                            this.mode = 10;
                            if (!this.bonusDone) {
                                this.bonusActive = true;
                            }

                            if (this.bonusActive) {
                                // Uses the same spawn-direction codes as placeAtSpawn: 14 right,
                                // 16 left, 13 down and 15 up.
                                if (this.level.spawnDirs[this.spawnIndex] == 14) {
                                    this.state = 4;
                                } else if (this.level.spawnDirs[this.spawnIndex] == 16) {
                                    this.state = 3;
                                } else if (this.level.spawnDirs[this.spawnIndex] == 13) {
                                    this.state = 2;
                                } else if (this.level.spawnDirs[this.spawnIndex] == 15) {
                                    this.state = 1;
                                }
                            } else {
                                // Every stun counter is reset, so the next mode 7 starts a fresh
                                // 25-tick countdown.
                                this.bonusTimer = 0;
                                this.blinkCounter = 0;
                                this.tickCounter = 0;
                                this.frameCounter = 0;
                                this.stunned = false;
                                this.idle = false;
                                this.bonusDone = false;
                            }
                        }
                    }
                }

                // The mark flash runs in fade mode 0 whether the dog is frozen, stunned or
                // walking. Starting from -1, flashFrame cycles 0, 1, 2 for 17 ticks. On the 18th
                // tick it becomes 5, which ends the flash and sets it back to -1.
                if (this.flashing) {
                    this.flashTimer++;
                    if (this.flashTimer < 18) {
                        if (this.flashFrame < 2) {
                            this.flashFrame++;
                        } else {
                            this.flashFrame = 0;
                        }
                    } else {
                        this.flashFrame = 5;
                    }

                    if (this.flashFrame == 5) {
                        this.flashing = false;
                        this.flashTimer = 0;
                        this.flashFrame = -1;
                    }
                }

                // The same one-step offset as velX and velY, recomputed because a collision may
                // have turned the dog since they were set.
                int stepY;
                int stepX;
                if (this.state == 1) {
                    stepY = -this.speed;
                    stepX = 0;
                } else if (this.state == 2) {
                    stepY = this.speed;
                    stepX = 0;
                } else if (this.state == 3) {
                    stepX = -this.speed;
                    stepY = 0;
                } else if (this.state == 4) {
                    stepX = this.speed;
                    stepY = 0;
                } else {
                    stepX = 0;
                    stepY = 0;
                }

                // stepping onto a tile of type 36 starts the fade-out
                if ((this.state != 1 || this.level.tileMap[3][this.y + this.offsetY + stepY >> 4][this.x + this.offsetX + (this.width >> 1) + stepX >> 4] != 36)
                        && (this.state != 2 || this.level.tileMap[3][this.y + this.offsetY + stepY + this.height >> 4][this.x + this.offsetX + (this.width >> 1) + stepX >> 4] != 36)) {
                    // Tests both right-edge corners, and a hit starts the fade-out at once.
                    if (this.state == 4 && (this.level.tileMap[3][this.y + this.offsetY + stepY >> 4][this.x + this.offsetX + this.width + stepX >> 4] == 36
                            || this.level.tileMap[3][this.y + this.offsetY + stepY + this.height >> 4][this.x + this.offsetX + this.width + stepX >> 4] == 36)) {
                        this.fadeMode = 1;
                        this.fade = 50;
                        return;
                    }

                    // A left-facing miss returns. Only a left hit falls through to the fade-out.
                    // This check runs on every fade-mode-0 tick, stunned or not.
                    if (this.state != 3 || this.level.tileMap[3][this.y + this.offsetY + stepY >> 4][this.x + this.offsetX + stepX >> 4] != 36
                            && this.level.tileMap[3][this.y + this.offsetY + stepY + this.height >> 4][this.x + this.offsetX + stepX >> 4] != 36) {
                        return;
                    }
                }

                // Reached by an up or down hit, which makes the first condition false, or by a
                // left hit. fade restarts at 50 for paint to count down.
                this.fadeMode = 1;
                this.fade = 50;
                return;
            }
            case 1:
                // fadeTicks counts only once fade is 0. The respawn comes on the 101st such tick,
                // while the dog is hidden.
                if (this.fade == 0 && this.fadeTicks++ >= 100) {
                    // The dog is moved while fully hidden at fade 0, and fade mode 2 then lets
                    // paint raise fade back toward 50.
                    this.placeAtSpawn();
                    this.fadeMode = 2;
                    this.fadeTicks = 0;
                }
                return;
            case 2:
                // Once paint has raised fade to 50, the images are released and the dog returns to
                // walking. fade is set to 50 again when the next fade-out starts.
                if (this.fade >= 50) {
                    this.gggImage = null;
                    this.ggImage = null;
                    this.fgImage = null;
                    this.gImage = null;
                    this.fadeMode = 0;
                    this.fade = 0;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Picks a random new facing 1..4 different from the current one. It clears turnDue, so the
     * wait must run out again before the next timed turn.
     */
    private void chooseDirection() {
        // The candidate facing comes from randomInt(4) + 1, giving a value from 1 to 4.
        byte current = this.state;
        int next = MathUtil.randomInt(4) + 1;
        // When inSight is set, facing 1 or 2 starts from the opposite vertical facing. The other
        // facings keep the random draw.
        if (this.inSight) {
            switch (current) {
                case 1:
                    next = 2;
                    break;
                case 2:
                    next = 1;
                    break;
                default:
                    break;
            }
        }

        // Draws again until the result differs from the current facing. When state is outside 1 to
        // 4, the first draw is kept.
        while (current == next) {
            next = MathUtil.randomInt(4) + 1;
        }

        this.state = (byte) next;
        this.turnDue = false;
    }

    public final void placeAtSpawn() {
        // Spawn direction codes map 14 to right, 16 to left, 13 to down and 15 to up. Any other
        // code leaves the facing unchanged.
        this.spawnIndex = MathUtil.randomInt(this.level.spawnCount);
        if (this.level.spawnDirs[this.spawnIndex] == 14) {
            this.state = 4;
        } else if (this.level.spawnDirs[this.spawnIndex] == 16) {
            this.state = 3;
        } else if (this.level.spawnDirs[this.spawnIndex] == 13) {
            this.state = 2;
        } else if (this.level.spawnDirs[this.spawnIndex] == 15) {
            this.state = 1;
        }

        // Only indexes 0 to 3 move the dog, centring it horizontally and placing its bottom on the
        // spawn point. A spawn at (100, 200) gives position (81, 162). Higher indexes change only
        // the facing.
        switch (this.spawnIndex) {
            case 0:
                this.setPosition(this.level.spawnX[0] - (this.hitBoxW >> 1), this.level.spawnY[0] - this.hitBoxH);
                return;
            case 1:
                this.setPosition(this.level.spawnX[1] - (this.hitBoxW >> 1), this.level.spawnY[1] - this.hitBoxH);
                return;
            case 2:
                this.setPosition(this.level.spawnX[2] - (this.hitBoxW >> 1), this.level.spawnY[2] - this.hitBoxH);
                return;
            case 3:
                this.setPosition(this.level.spawnX[3] - (this.hitBoxW >> 1), this.level.spawnY[3] - this.hitBoxH);
                break;
            default:
                break;
        }
    }

    /**
     * View-relative bottom of the 38-pixel spawn box. updateAttack compares it with the player's
     * bottom.
     */
    public final int getBottom() {
        return this.y + this.hitBoxH - this.level.viewY;
    }

    /**
     * Maps code 14 to flag 0, 16 to 1, 13 to 2 and 15 to 3. x and y are not used, and any other
     * type sets no flag.
     */
    public final void markPending(int x, int y, int type) {
        if (type == 13) {
            this.pending[2] = true;
        } else if (type == 15) {
            this.pending[3] = true;
        } else if (type == 14) {
            this.pending[0] = true;
        } else if (type == 16) {
            this.pending[1] = true;
        }
    }

    /**
     * Sets the same defaults as the other constructor but leaves sprites, frameRects and popups
     * null, and paint and update dereference them.
     */
    public EnemyDog() {
        this.fade = 50;
        this.spriteOffsetX = 0;
        this.spriteOffsetY = 0;
        this.hitState = 1;
        this.flashFrame = -1;
        this.pending = new boolean[4];
    }
}
