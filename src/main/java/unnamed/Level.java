/*
 * Builds a 16-pixel tile level from LevelData layers and then, call by call, draws it and resolves
 * box pushing. The constructor picks the map, loads the layers and the themed images, and sizes
 * the view. It then runs two passes over layer 0: countTiles sizes the entity arrays and
 * spawnEntities fills them in the same row-major order. update and paint work in screen
 * coordinates, got by subtracting viewX/viewY from map positions, and scroll moves that camera.
 * Push results are passed between blocker tests through static flags on Hero, so the tests for one
 * box must finish before the next box starts.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameData;

public final class Level {

	// Camera position in map pixels
	public int					viewX;
	public int					viewY;

	/**
	 * Tile columns needed to cover the screen width, rounded up so a partly visible column counts
	 * and capped at mapCols; paint uses it to bound its column loop.
	 */
	private int					visibleCols;
	private int					visibleRows;
	/**
	 * Copied from GameCanvas's screen size in the constructor; paint restores the clip to this
	 * size before drawing traps.
	 */
	private int					viewHeight;
	private int					viewWidth;
	/**
	 * Taken from layer 0 only; every other layer is indexed with the same row and column ranges.
	 */
	private int					mapCols;
	private int					mapRows;
	public int					tileWidth;
	public int					tileHeight;
	/**
	 * Pixels the camera moves per scroll call.
	 */
	private int					scrollSpeed;
	/**
	 * mapRows * 16; update's margin test measures box positions against it.
	 */
	public int					mapPixelHeight;

	public int					mapPixelWidth;

	/**
	 * Pixels by which visibleCols whole tiles overshoot the screen width, e.g. width 250 gives 16
	 * columns and 256 - 250 = 6; paint adds an extra column when the camera's in-tile offset
	 * exceeds it.
	 */
	private byte				edgeOffsetX;

	private byte				edgeOffsetY;

	private Image				itemImage;

	/**
	 * Static, and reloaded by every constructor so it follows the current theme; update uses its
	 * size for the on-screen test of each box.
	 */
	public static Image			boxImage;

	/**
	 * Indexed [layer][row][col]: layer 0 holds entity and marker codes, layers 1 and 2 hold drawn
	 * tile ids, and layer 3 holds cells that block boxes.
	 */
	public short[][][]			tileMap;

	private Image[]				carrotFrames;

	/**
	 * Built in loadImages from the five carrotFrames with a 400 delay.
	 */
	AnimatedSprite				carrotSprite;

	/**
	 * Four slots: frames 0, 1 and 2, with slot 3 reusing frame 1.
	 */
	private Image[]				trapFrames;

	/**
	 * Toggles between 0 and 1 every 4 update ticks; paint shifts markImage left by 32 * animFrame,
	 * which changes the part of the strip that falls inside each marker's 32x32 clip.
	 */
	private int					animFrame;
	/**
	 * Both carrot fields end equal to the number of carrot tiles after countTiles; update loops up
	 * to carrotCount.
	 */
	public int					carrotsLeft;
	public int					carrotCount;

	public GameScreen			player;
	public EnemyDog[]			monsters;

	/**
	 * One per trap tile (code 42), built with trapFrames and holding its tile cell.
	 */
	public Animation[]			traps;

	private Image				tileSheet;
	private Image				holeImage;

	// PUBLIC STATIC VARIABLES

	public static Image			yeziImage;

	/**
	 * The door, wall, gate and carrot arrays are sized exactly by countTiles and filled by
	 * spawnEntities.
	 */
	public ImageSprite[]		doors;
	public ItemSprite[]			walls;
	public TrapSprite[]			gates;
	public Marker[]				carrots;

	/**
	 * Parallel to carrots: index i belongs to carrot i.
	 */
	public AnimationData[]		leaves;

	public Image				zlImage;

	public Image				zl2Image;

	public Image				liImage;

	/**
	 * Marker strip drawn at the start point, at each spawn point and over layer-0 tiles with code
	 * 8.
	 */
	Image						markImage;

	/**
	 * Only its height is read, in placeSpawn, to raise each spawn's hitBoxes entry.
	 */
	Image						fbImage;

	public RabbitSprite			runner;

	/**
	 * One cycle of tile ids; paint replaces any layer-1 tile found in it with
	 * animSeq[animSeqIndex], so all such tiles show the same frame.
	 */
	private byte[]				animSeq;

	/**
	 * Rows whose first entry names the tile to animate; paint draws column animSeqIndex2 of the
	 * matching row and wraps that index at row 0's length.
	 */
	private byte[][]			animSeqs;

	private byte				animSeqIndex;

	private byte				animSeqIndex2;
	/**
	 * Set for map types 7, 8 and 9; it selects the snow images and the code remapping in
	 * countTiles.
	 */
	private boolean				snowLevel;
	/**
	 * Set for map types 6, 10 and 11; it only picks the tile sheet when snowLevel is false.
	 */
	public boolean				desertLevel;

	// PUBLIC VARIABLES

	public int					playerX;
	/**
	 * playerX/playerY first hold the start point in map pixels from placeStart, and the
	 * constructor then rewrites them as the player's screen position.
	 */
	public int					playerY;

	/**
	 * camOffsetX/camOffsetY hold the starting camera shift that centres the player, and stay 0
	 * when the player starts within half a screen of the origin.
	 */
	public int					camOffsetX;

	public int					camOffsetY;

	/**
	 * Records the spawn tile code, 13 to 16, of each spawn in found order.
	 */
	public int[]				spawnDirs						= new int[4];

	/**
	 * spawnMarkX/Y and spawnX/Y share one index per spawn and are grown by placeSpawn before each
	 * write.
	 */
	public int[]				spawnMarkX				= new int[1];

	public int[]				spawnMarkY				= new int[1];

	/**
	 * Number of spawn tiles found; paint draws this many spawn markers.
	 */
	public int					spawnCount;

	public int[]				spawnX						= new int[1];

	public int[]				spawnY						= new int[1];

	public int					doorCount;
	public int					wallCount;

	public int					gateCount;
	/**
	 * One Hero per pushable box tile (code 39 after remapping), kept in map coordinates.
	 */
	public Hero[]				boxes;
	/**
	 * While true, update drops the runner and clears the flag at random.
	 */
	boolean						runnerOut;

	/**
	 * Static; set to -1 at the start of each update and then to the index of the last box the
	 * player touched.
	 */
	public static int			selectedBox;

	/**
	 * One entry per spawn code: 13 in slot 0 through 16 in slot 3; a later spawn of the same code
	 * overwrites its slot.
	 */
	private int[][]				hitBoxes					= new int[4][2];
	private int					startMarkX;
	private int					startMarkY;

	/**
	 * Code of the start tile, 9 to 12; it picks the offsets the constructor applies to the player.
	 */
	private short				startKind;

	private int					trapCount;

	/**
	 * boxCount counts box tiles in countTiles, and spawnEntities reuses it as its fill index;
	 * boxTotal keeps the total that update loops over.
	 */
	private int					boxCount;
	private int					boxTotal;

	/**
	 * frameTick1/frameTick2 count paint calls, so animSeq advances every 4th call and animSeqs
	 * every 3rd.
	 */
	private byte				frameTick1;

	private byte				frameTick2;

	/**
	 * Three colours for the guide lines in drawCross, each chosen through colorIndex.
	 */
	private int[]				colors						= new int[] { 0x00f58969, 0x0efcf7c2, 0x00f5cb9c };

	private int[]				colorIndex					= new int[] { 0, 1, 2 };

	/**
	 * Vertical offset of each of the three guide lines; update moves each offset up every tick and
	 * re-seeds it once it reaches -50.
	 */
	private int[]				guideOffsets				= new int[] { 0, -8, -3 };

	/**
	 * Random extra pixels each guide line rises per tick, re-rolled on reset.
	 */
	private int[]				guideSpeeds					= new int[3];

	private int					tickCount;

	/**
	 * Direction, 1 to 4, of the last successful push; it is cleared to 0 when a push is blocked.
	 */
	private int					lastPushDir;
	private int					pushStepY;
	private int					pushStepX;

	/**
	 * Boxes the player touched in this update; when it is 0, every monster stops chasing.
	 */
	private int					touchedBoxes;

	/**
	 * Screen-space rectangle of the trap being tested, rebuilt for each trap tile.
	 */
	private int[]				trapRect;

	/**
	 * The setup order matters. Images load before countTiles because placeSpawn reads fbImage's
	 * height. Counts and arrays exist before spawnEntities fills them. The camera is set before
	 * the start position is turned into screen coordinates.
	 */
	public Level(GameScreen player, EnemyDog[] monsters) {
		int sum;
		this.player = player;
		this.monsters = monsters;

		// Keeps mapNumber in 1..11: a remainder of 0 becomes 11 instead.
		sum = GameData.levelNumber % 11;

		GameData.mapNumber = sum;
		if (GameData.mapNumber == 0) {
			GameData.mapNumber = 11;
		}
		// Initialise Level
		sum = new LevelData().getMapType();
		// snowLevel and desertLevel must be set here, before loadImages, which picks images by
		// them, and before countTiles, which remaps codes on snow maps.
		if (sum == 7 || sum == 8 || sum == 9) {
			this.snowLevel = true;
		}

		if (sum == 6 || sum == 10 || sum == 11) {
			this.desertLevel = true;
		}
		this.tileMap = new LevelData().loadTiles();
		this.animSeq = new LevelData().getAnimatedTiles();
		this.animSeqs = new LevelData().getAnimatedTileRows();
		// The map size comes from layer 0, so every other layer is assumed to have the same
		// dimensions.
		this.mapCols = this.tileMap[0][0].length;
		this.mapRows = this.tileMap[0].length;
		// The fixed 16 also appears in paint's trap placement, in update's >> 4 cell lookups and
		// in drawTile's sheet offsets.
		this.tileWidth = 16;
		this.tileHeight = 16;
		this.mapPixelHeight = this.tileHeight * this.mapRows;
		this.mapPixelWidth = this.tileWidth * this.mapCols;

		// Must run before countTiles, because placeSpawn reads fbImage's height.
		loadImages();

		this.viewWidth = GameCanvas.screenWidth;
		this.viewHeight = GameCanvas.screenHeight;
		// Rounds the column count up, e.g. 240 / 16 = 15 exactly, while 250 gives 15 with
		// remainder 10 and so 16.
		this.visibleCols = this.viewWidth / this.tileWidth;
		if (this.viewWidth % this.tileWidth != 0) {
			this.visibleCols++;
		}
		if (this.visibleCols > this.mapCols) {
			this.visibleCols = this.mapCols;
		}
		this.visibleRows = this.viewHeight / this.tileHeight;
		if (this.viewHeight % this.tileHeight != 0) {
			this.visibleRows++;
		}
		if (this.visibleRows > this.mapRows) {
			this.visibleRows = this.mapRows;
		}
		// Same overshoot for rows; both values are compared against the camera's in-tile offset in
		// paint.
		this.edgeOffsetX = (byte) (this.tileWidth * this.visibleCols - this.viewWidth);
		this.edgeOffsetY = (byte) (this.tileHeight * this.visibleRows - this.viewHeight);

		// Initialize all Level Elements
		countTiles();
		// spawnEntities fills the arrays that countTiles just sized, scanning in the same
		// row-major order.
		spawnEntities();
		// Centres the camera on the start point only once the point lies past half the screen,
		// e.g. screen 240 and playerX 200 give viewX 80; no clamp keeps the view inside the map's
		// right or bottom edge.
		if (this.playerX > GameCanvas.screenWidth >> 1) {
			this.camOffsetX = this.playerX - (GameCanvas.screenWidth >> 1);
			this.viewX = this.camOffsetX;
		}
		if (this.playerY > GameCanvas.screenHeight >> 1) {
			this.camOffsetY = this.playerY - (GameCanvas.screenHeight >> 1);
			this.viewY = this.camOffsetY;
		}

		/* Start position depends on the kind of start tile */
		if (this.startKind == 9) {
			// Turns the map point into a screen position by subtracting the camera. It centres the
			// player on the point by half its collide width and puts its bottom on the point. Each
			// kind adds its own constant, e.g. kind 9 with playerX 200, viewX 80 and collideWidth
			// 20 gives 200 - 10 - 80 - 10 = 100.
			this.playerX = this.playerX - 10 - this.viewX - (this.player.collideWidth >> 1);
			this.playerY = this.playerY - this.viewY - this.player.collideHeight;
			this.player.setPosition(this.playerX, this.playerY);
		} else if (this.startKind == 10) {
			this.playerX = this.playerX - 10 - this.viewX - (this.player.collideWidth >> 1);
			this.playerY = this.playerY - 3 - this.viewY - this.player.collideHeight;
			this.player.setPosition(this.playerX, this.playerY);
		} else if (this.startKind == 11) {
			this.playerX = this.playerX - this.viewX - (this.player.collideWidth >> 1) - 5;
			this.playerY = this.playerY - this.viewY - this.player.collideHeight;
			this.player.setPosition(this.playerX, this.playerY);
		} else if (this.startKind == 12) {
			this.playerX = this.playerX - this.viewX - (this.player.collideWidth >> 1) - 8;
			this.playerY = this.playerY - this.viewY - this.player.collideHeight - 3;
			this.player.setPosition(this.playerX, this.playerY);
		}
	}

	private void placeStart(int col, int row) {
		// Called for every nonzero layer-0 cell, so a later start tile in scan order overwrites an
		// earlier one. On snow maps countTiles turns code 9 into 41 first, so a snow map never
		// starts with kind 9. Each kind shifts the player point and the marker point differently.
		if (this.tileMap[0][row][col] == 9) {
			this.startKind = 9;
			this.playerX = this.tileWidth * col;
			this.playerY = this.tileHeight * row + 5;
			this.startMarkX = this.playerX;
			this.startMarkY = this.playerY;
		} else if (this.tileMap[0][row][col] == 10) {
			this.startKind = 10;
			this.playerX = this.tileWidth * col;
			this.playerY = this.tileHeight * row;
			this.startMarkX = this.playerX - 5;
			this.startMarkY = this.playerY - 10;
		} else if (this.tileMap[0][row][col] == 11) {
			this.startKind = 11;
			this.playerX = this.tileWidth * col - 3;
			this.playerY = this.tileHeight * row;
			this.startMarkX = this.playerX;
			this.startMarkY = this.playerY;
		} else if (this.tileMap[0][row][col] == 12) {
			this.startKind = 12;
			this.playerX = this.tileWidth * col;
			this.playerY = this.tileHeight * row;
			this.startMarkX = this.playerX + 3;
			this.startMarkY = this.playerY - 3;
		}
	}

	/**
	 * Place Spawn Points
	 * 
	 * @param col
	 * @param row
	 */

	private void placeSpawn(int col, int row) {
		if (this.tileMap[0][row][col] == 13) {
			// Each spawn code writes its map position and marker position, fills its own hitBoxes
			// slot and tells every monster a point and the code through markPending. The arrays
			// are grown before the write when spawnCount has reached their length.
			if (this.spawnCount >= this.spawnMarkX.length) {
				this.spawnMarkX = MathUtil.extendArray(this.spawnMarkX, 1);
				this.spawnMarkY = MathUtil.extendArray(this.spawnMarkY, 1);
			}
			if (this.spawnCount >= this.spawnX.length) {
				this.spawnX = MathUtil.extendArray(this.spawnX, 1);
				this.spawnY = MathUtil.extendArray(this.spawnY, 1);
			}
			this.spawnX[this.spawnCount] = this.tileWidth * col;
			this.spawnY[this.spawnCount] = this.tileHeight * row;
			this.spawnMarkX[this.spawnCount] = this.tileWidth * col;
			this.spawnMarkY[this.spawnCount] = this.tileHeight * row;
			this.spawnDirs[this.spawnCount] = 13;

			// Code 13's box starts 8 pixels left of the tile and is raised by fbImage's height.
			this.hitBoxes[0][0] = this.tileWidth * col - 8;
			this.hitBoxes[0][1] = this.tileHeight * row - this.fbImage.getHeight();
			for (int i = 0; i < this.monsters.length; i++) {
				this.monsters[i].markPending(this.tileWidth * col - 1, this.tileHeight * row - 16, 13);
			}
			this.spawnCount++;
		} else if (this.tileMap[0][row][col] == 14) {
			if (this.spawnCount >= this.spawnMarkX.length) {
				this.spawnMarkX = MathUtil.extendArray(this.spawnMarkX, 1);
				this.spawnMarkY = MathUtil.extendArray(this.spawnMarkY, 1);
			}
			if (this.spawnCount >= this.spawnX.length) {
				this.spawnX = MathUtil.extendArray(this.spawnX, 1);
				this.spawnY = MathUtil.extendArray(this.spawnY, 1);
			}
			this.spawnX[this.spawnCount] = this.tileWidth * col - 8;
			this.spawnY[this.spawnCount] = this.tileHeight * row;

			this.hitBoxes[1][0] = this.spawnX[this.spawnCount] - 8;
			this.hitBoxes[1][1] = this.spawnY[this.spawnCount] - this.fbImage.getHeight();

			this.spawnMarkX[this.spawnCount] = this.tileWidth * col - 3;
			this.spawnMarkY[this.spawnCount] = this.tileHeight * row + 2;
			for (int i = 0; i < this.monsters.length; i++) {
				this.monsters[i].markPending(this.tileWidth * col - 16, this.tileHeight * row + 2, 14);
			}
			this.spawnDirs[this.spawnCount] = 14;
			this.spawnCount++;
		} else if (this.tileMap[0][row][col] == 15) {
			if (this.spawnCount >= this.spawnMarkX.length) {
				this.spawnMarkX = MathUtil.extendArray(this.spawnMarkX, 1);
				this.spawnMarkY = MathUtil.extendArray(this.spawnMarkY, 1);
			}
			if (this.spawnCount >= this.spawnX.length) {
				this.spawnX = MathUtil.extendArray(this.spawnX, 1);
				this.spawnY = MathUtil.extendArray(this.spawnY, 1);
			}
			this.spawnX[this.spawnCount] = this.tileWidth * col;
			this.spawnY[this.spawnCount] = this.tileHeight * row;

			this.hitBoxes[2][0] = this.spawnX[this.spawnCount] - 8;
			this.hitBoxes[2][1] = this.spawnY[this.spawnCount] - this.fbImage.getHeight();

			this.spawnMarkX[this.spawnCount] = this.tileWidth * col;
			this.spawnMarkY[this.spawnCount] = this.tileHeight * row - 5;
			this.spawnDirs[this.spawnCount] = 15;
			for (int i = 0; i < this.monsters.length; i++) {
				this.monsters[i].markPending(this.tileWidth * col - 1, this.tileHeight * row - 16, 15);
			}
			this.spawnCount++;
		} else if (this.tileMap[0][row][col] == 16) {
			if (this.spawnCount >= this.spawnMarkX.length) {
				this.spawnMarkX = MathUtil.extendArray(this.spawnMarkX, 1);
				this.spawnMarkY = MathUtil.extendArray(this.spawnMarkY, 1);
			}
			if (this.spawnCount >= this.spawnX.length) {
				this.spawnX = MathUtil.extendArray(this.spawnX, 1);
				this.spawnY = MathUtil.extendArray(this.spawnY, 1);
			}
			this.spawnX[this.spawnCount] = this.tileWidth * col;
			this.spawnY[this.spawnCount] = this.tileHeight * row;

			// Code 16 takes its x from the map's right edge minus 16 rather than from its tile
			// column.
			this.hitBoxes[3][0] = this.mapPixelWidth - 16;
			this.hitBoxes[3][1] = this.spawnY[this.spawnCount] - this.fbImage.getHeight();

			this.spawnMarkX[this.spawnCount] = this.tileWidth * col + 10;
			this.spawnMarkY[this.spawnCount] = this.tileHeight * row;
			for (int i = 0; i < this.monsters.length; i++) {
				this.monsters[i].markPending(this.tileWidth * col, this.tileHeight * row - 2, 16);
			}
			this.spawnDirs[this.spawnCount] = 16;
			this.spawnCount++;
		}
	}

	/**
	 * Count Tiles IF not 0
	 */

	private void countTiles() {
		// First pass over layer 0. On snow maps the codes are rewritten to the ordinary ones (39
		// to 58 carrot, 9 to 41 wall, 31 to 39 box, 40 to 42 trap), so later passes see a single
		// code set. Each cell is visited once, so the new 39 made from 31 is counted as a box here
		// and is not reread as a carrot.
		for (int y = 0; y < this.mapRows; y++) {
			for (int x = 0; x < this.mapCols; x++) {
				if (this.snowLevel) {
					if (this.tileMap[0][y][x] != 0) {
						// On snow maps the remap runs before placeStart/placeSpawn, which then see
						// the rewritten code; on other maps they run before counting, which gives
						// the same result because codes 9 to 16 are not rewritten there.
						if (this.tileMap[0][y][x] == 39) {
							this.tileMap[0][y][x] = 58;
							this.carrotsLeft++;
							this.carrotCount = this.carrotsLeft;
						} else if (this.tileMap[0][y][x] == 33) {
							this.gateCount++;
						} else if (this.tileMap[0][y][x] == 34) {
							this.doorCount++;
						} else if (this.tileMap[0][y][x] == 9) {
							this.tileMap[0][y][x] = 41;
							this.wallCount++;
						} else if (this.tileMap[0][y][x] == 31) {
							this.tileMap[0][y][x] = 39;
							this.boxCount++;
						} else if (this.tileMap[0][y][x] == 40) {
							this.tileMap[0][y][x] = 42;
							this.trapCount++;
						}
						placeStart(x, y);
						placeSpawn(x, y);
					}
				} else {
					if (this.tileMap[0][y][x] != 0) {
						placeStart(x, y);
						placeSpawn(x, y);
						if (this.tileMap[0][y][x] == 58) {
							this.carrotsLeft++;
							this.carrotCount = this.carrotsLeft;
						} else if (this.tileMap[0][y][x] == 33) {
							this.gateCount++;
						} else if (this.tileMap[0][y][x] == 34) {
							this.doorCount++;
						} else if (this.tileMap[0][y][x] == 41) {
							this.wallCount++;
						} else if (this.tileMap[0][y][x] == 39) {
							this.boxCount++;
						} else if (this.tileMap[0][y][x] == 42) {
							this.trapCount++;
						}
					}
				}
			}
		}
		// Arrays are sized exactly by the counts and may be empty; gates stays null when there are
		// no gate tiles, which is why update checks it for null.
		this.carrots = new Marker[this.carrotsLeft];
		this.leaves = new AnimationData[this.carrotsLeft];
		this.doors = new ImageSprite[this.doorCount];
		this.walls = new ItemSprite[this.wallCount];
		if (this.gateCount > 0) {
			this.gates = new TrapSprite[this.gateCount];
		}
		this.boxes = new Hero[this.boxCount];
		this.boxTotal = this.boxCount;
		this.traps = new Animation[this.trapCount];
	}

	/**
	 * Spawn Entities
	 */

	private void spawnEntities() {
		// Second pass in the same row-major order as countTiles, so every fill index ends equal to
		// its count. boxCount is reset here to serve as the box fill index and ends equal to
		// boxTotal.
		int ai = 0;
		int doorIndex = 0;
		int gatePositions = 0;
		int wallIndex = 0;
		int jj = 0;
		this.boxCount = 0;
		for (int i = 0; i < this.mapRows; i++) {
			for (int j = 0; j < this.mapCols; j++) {
				if (this.tileMap[0][i][j] != 0) {
					if (this.tileMap[0][i][j] == 58) {
						// Each carrot keeps its tile position as originX/originY in map pixels;
						// update derives its screen position from that every frame.
						this.carrots[ai] = new Marker(this);
						this.leaves[ai] = new AnimationData();
						this.carrots[ai].originX = this.tileWidth * j;
						this.carrots[ai].originY = this.tileHeight * i;
						this.carrots[ai].place(this.tileWidth * j, this.tileHeight * i);
						ai++;
					} else if (this.tileMap[0][i][j] == 33) {
						this.gates[gatePositions] = new TrapSprite(this);
						this.gates[gatePositions].setPosition(this.tileWidth * j, this.tileHeight * i);
						gatePositions++;
					} else if (this.tileMap[0][i][j] == 34) {
						this.doors[doorIndex] = new ImageSprite(this);
						this.doors[doorIndex].setPosition(this.tileWidth * j, this.tileHeight * i);
						doorIndex++;
					} else if (this.tileMap[0][i][j] == 41) {
						this.walls[wallIndex] = new ItemSprite(this);
						this.walls[wallIndex].setPosition(this.tileWidth * j, this.tileHeight * i);
						wallIndex++;
					} else if (this.tileMap[0][i][j] == 39) {
						if (this.boxes[this.boxCount] == null) {
							this.boxes[this.boxCount] = new Hero();
						}
						this.boxes[this.boxCount].moveTo(this.tileWidth * j, this.tileHeight * i);
						this.boxCount++;
					} else if (this.tileMap[0][i][j] == 42) {
						// Traps remember only their cell; paint turns column and row into pixels.
						this.traps[jj] = new Animation(this.trapFrames);
						this.traps[jj].column = j;
						this.traps[jj].row = i;
						jj++;
					}
				}
			}
		}
	}

	/**
	 * Load Level Images
	 */

	private void loadImages() {
		// The null guards load each instance image once per Level. boxImage is reloaded for every
		// level so it matches the theme, while yeziImage, being static, is loaded once and kept.
		if (this.markImage == null) {
			this.markImage = AnimatedSprite.loadImage("/res/image/game/hh");
		}
		if (this.fbImage == null) {
			this.fbImage = AnimatedSprite.loadImage("/res/image/item/fb");
		}
		if (this.zlImage == null) {
			if (this.snowLevel) {
				this.zlImage = AnimatedSprite.loadImage("/res/image/item/szl");
			} else {
				this.zlImage = AnimatedSprite.loadImage("/res/image/item/zl");
			}
		}
		// liImage is loaded only inside this check, so it is loaded together with zl2Image.
		if (this.zl2Image == null) {
			if (this.snowLevel) {
				this.zl2Image = AnimatedSprite.loadImage("/res/image/item/szl2");
				this.liImage = AnimatedSprite.loadImage("/res/image/item/sli");
			} else {
				this.zl2Image = AnimatedSprite.loadImage("/res/image/item/zl2");
				this.liImage = AnimatedSprite.loadImage("/res/image/item/li");
			}
		}
		if (this.snowLevel) {
			Level.boxImage = AnimatedSprite.loadImage("/res/image/item/sbox");
		} else {
			Level.boxImage = AnimatedSprite.loadImage("/res/image/item/box");
		}
		if (Level.yeziImage == null) {
			Level.yeziImage = AnimatedSprite.loadImage("/res/image/item/yezi");
		}
		if (this.tileSheet == null) {
			// One of three sheets, picked by snowLevel first and then desertLevel.
			try {
				if (this.snowLevel) {
					this.tileSheet = Image.createImage("/res/image/item/xuedi.png");
				} else if (this.desertLevel) {
					this.tileSheet = Image.createImage("/res/image/item/shamo.png");
				} else {
					this.tileSheet = Image.createImage("/res/image/item/caodi.png");
				}
			} catch (IOException ioe) {
			}
		}
		if (this.holeImage == null) {
			if (this.snowLevel) {
				this.holeImage = AnimatedSprite.loadImage("/res/image/item/sken");
			} else {
				this.holeImage = AnimatedSprite.loadImage("/res/image/item/ken");
			}
		}
		if (this.itemImage == null) {
			this.itemImage = AnimatedSprite.loadImage("/res/image/item/item");
		}
		if (this.carrotFrames == null) {
			// Five frames loaded by index 1 to 5, with an "s" prefix on snow maps.
			this.carrotFrames = new Image[5];
			for (int i = 1; i <= this.carrotFrames.length; i++) {
				if (this.snowLevel) {
					this.carrotFrames[i - 1] = AnimatedSprite.loadImage("/res/image/item/s" + i);
				} else {
					this.carrotFrames[i - 1] = AnimatedSprite.loadImage("/res/image/item/" + i);
				}
			}
		}
		if (this.carrotSprite == null) {
			// Needs carrotFrames loaded first.
			this.carrotSprite = new AnimatedSprite(this.carrotFrames, 5, 1);
			this.carrotSprite.setFrameDelay(400);
		}
		if (this.trapFrames == null) {
			this.trapFrames = new Image[4];
			// Loads frames 0 to 2; slot 3 then reuses frame 1.
			for (int i = 0; i < 3; i++) {
				this.trapFrames[i] = AnimatedSprite.loadImage("/res/image/item/dici" + i);
			}
			this.trapFrames[3] = this.trapFrames[1];
		}
	}

	/**
	 * Tile column under the camera's left edge, e.g. viewX 37 gives 37 / 16 = 2; getTileY does the
	 * same for rows.
	 */
	public final int getTileX() {
		return this.viewX / this.tileWidth;
	}

	public final int getTileY() {
		return this.viewY / this.tileHeight;
	}

	/**
	 * Draws the visible tiles, the traps and the start and spawn markers.
	 * 
	 * @param g
	 */

	public final void paint(Graphics g) {
		// Starts one column left of the camera's tile and ends visibleCols + 1 later, plus one
		// more when the camera's in-tile offset exceeds edgeOffsetX. For example, viewX 40 with 15
		// visible columns gives start 1 and end 17, and since 40 % 16 = 8 > 0 the end becomes 18,
		// capped at mapCols; rows work the same way.
		int startCol = this.viewX / this.tileWidth - 1;
		if (startCol < 0) {
			startCol = 0;
		}
		int endCol = startCol + this.visibleCols + 1;
		if (this.viewX % this.tileWidth > this.edgeOffsetX) {
			endCol++;
		}
		if (endCol > this.mapCols) {
			endCol = this.mapCols;
		}
		int startRow = this.viewY / this.tileHeight - 1;
		if (startRow < 0) {
			startRow = 0;
		}
		int endRow = startRow + this.visibleRows + 1;
		if (this.viewY % this.tileHeight > this.edgeOffsetY) {
			endRow++;
		}
		if (endRow > this.mapRows) {
			endRow = this.mapRows;
		}
		for (int col = startCol; col < endCol; col++) {
			for (int row = startRow; row < endRow; row++) {
				// Layer 1 is the base tile, swapped for its current animation frame when it is
				// listed; layer 2 is then drawn over it in the same cell.
				short s = this.tileMap[1][row][col];
				if (this.animSeq != null) {
					for (int i = 0; i < this.animSeq.length; i++) {
						if (s == this.animSeq[i]) {
							s = this.animSeq[this.animSeqIndex];
							break;
						}
					}
				}
				if (this.animSeqs != null) {
					for (int i = 0; i < this.animSeqs.length; i++) {
						if (s == this.animSeqs[i][0]) {
							s = this.animSeqs[i][this.animSeqIndex2];
							break;
						}
					}
				}
				drawTile(g, s, col, row);
				drawTile(g, this.tileMap[2][row][col], col, row);
				short id;
				// Layer-0 codes -5 and 8 are overlays: -5 draws holeImage 1 pixel left and 3
				// pixels down of the cell, and 8 draws markImage clipped to a 32x32 square
				// starting one tile up and left.
				if ((id = this.tileMap[0][row][col]) == -5 || id == 8) {
					if (id == -5) {
						g.drawImage(this.holeImage, this.tileWidth * col - this.viewX - 1, this.tileHeight * row - this.viewY + 3, 0);
					}
					if (id == 8) {
						g.setClip(this.tileWidth * (col - 1) - this.viewX, this.tileHeight * (row - 1) - this.viewY, 32, 32);
						g.drawImage(this.markImage, this.tileWidth * (col - 1) - this.viewX, this.tileHeight * (row - 1) - this.viewY, 0);
						g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
					}
				}
			}
		}
		if (this.animSeq != null) {
			// The post-increment makes the very first paint advance the frame, and then every 4th
			// paint after it.
			if (this.frameTick1++ % 4 == 0) {
				this.animSeqIndex++;
				if (this.animSeqIndex >= this.animSeq.length) {
					this.animSeqIndex = 0;
				}
			}
		}
		if (this.animSeqs != null) {
			if (this.frameTick2++ % 3 == 0) {
				this.animSeqIndex2++;
				if (this.animSeqIndex2 >= this.animSeqs[0].length) {
					this.animSeqIndex2 = 0;
				}
			}
		}
		g.setClip(0, 0, this.viewWidth, this.viewHeight);
		// Traps are skipped entirely while player.mode is 9 or levelNumber is 0. drawn ends
		// true only for traps that passed the position test and were drawn this frame.
		if (this.player.mode != 9 && GameData.levelNumber != 0) {
			for (int i = 0; i < this.traps.length; i++) {
				this.traps[i].drawn = false;
				// Only the column's lower bound and the row's upper bound are tested against the
				// drawn range.
				if (startCol <= this.traps[i].column && endRow > this.traps[i].row) {
					Animation trap = this.traps[i];
					// The image's right edge sits at the right side of the next column, and its
					// bottom sits at the trap cell's bottom.
					g.drawImage(trap.frames[trap.frame], 16 * (trap.column + 2) - this.viewX, 16 * (trap.row + 1)
							- this.viewY, Graphics.BOTTOM | Graphics.RIGHT);
					// Step back through the frames every 6 ticks, then rest for a while
					if (!trap.resting) {
						// Starting from frame 2 and counting down, the frame steps every 6 drawn
						// frames (2, 1, 0), and when it passes below 0 it goes back to 2 and
						// rests, so one cycle takes 18 drawn frames. Counting advances only while
						// the trap passes the draw test.
						trap.frameTick++;
						if (trap.frameTick == 6) {
							trap.frame--;
							trap.frameTick = 0;
						}
						if (trap.frame < 0) {
							trap.frame = 2;
							trap.resting = true;
							trap.restStart = System.currentTimeMillis();
						}
					}
					// The rest ends only when elapsed time exceeds restDuration and the trap is
					// being drawn, because this check sits inside the draw test.
					if (trap.resting && System.currentTimeMillis() - trap.restStart > trap.restDuration) {
						trap.resting = false;
					}
					this.traps[i].drawn = true;
				}
			}
		}

		// Each spawn marker is clipped to 32x32 around its screen point, and the 32 * animFrame
		// shift changes which part of the strip shows; the guide lines are drawn over it.
		for (int i = 0; i < this.spawnCount; i++) {
			g.setClip(this.spawnMarkX[i] - this.viewX - 16, this.spawnMarkY[i] - this.viewY - 16, 32, 32);
			g.drawImage(this.markImage, this.spawnMarkX[i] - this.viewX - (this.animFrame << 5), this.spawnMarkY[i] - this.viewY, Graphics.VCENTER | Graphics.HCENTER);
			drawCross(g, this.spawnMarkX[i] - this.viewX, this.spawnMarkY[i] - this.viewY);

		}

		// The start marker is drawn last and on every call, using startMarkX/Y from placeStart.
		g.setClip(this.startMarkX - this.viewX - 16, this.startMarkY - this.viewY - 16, 32, 32);
		g.drawImage(this.markImage, this.startMarkX - this.viewX - (this.animFrame << 5), this.startMarkY - this.viewY, Graphics.VCENTER | Graphics.HCENTER);
		drawCross(g, this.startMarkX - this.viewX, this.startMarkY - this.viewY);
	}

	private void drawCross(Graphics g, int x, int y) {
		// Draws three vertical lines, 1 pixel wide and 15 tall, at x - 10, x - 1 and x + 9. They
		// start guideOffsets below y inside a 40x30 clip that ends at y, so a line shows only
		// after it has risen above the marker point. The clip is reset to the full screen
		// afterwards.
		g.setClip(x - 15, y - 30, 40, 30);
		g.setColor(this.colors[this.colorIndex[0]]);
		g.fillRect(x - 10, y + this.guideOffsets[0], 1, 15);
		g.setColor(this.colors[this.colorIndex[1]]);
		g.fillRect(x - 1, y + this.guideOffsets[1], 1, 15);
		g.setColor(this.colors[this.colorIndex[2]]);
		g.fillRect(x + 9, y + this.guideOffsets[2], 1, 15);
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}

	/**
	 * Runs once per frame. In order it handles: trap damage, box pushing, screen positions for
	 * doors, gates, walls and carrots, the runner, and the cross animation.
	 */
	public final void update() {
		// animFrame flips every 4 ticks, so each marker frame lasts 4 updates.
		this.tickCount++;
		if (this.tickCount % 4 == 0) {
			this.animFrame++;
			if (this.animFrame > 1) {
				this.animFrame = 0;
			}
		}

		// Scans the whole map for trap tiles each call. trapRect is 22x26 in screen space,
		// starting 5 pixels right of and 12 pixels above the tile. The player's x/y are already
		// screen positions set by the constructor, so only the monsters subtract the camera; on
		// level 0 monsters are not tested.
		for (int col = 0; col < this.mapCols; col++) {
			for (int row = 0; row < this.mapRows; row++) {
				short s;
				if ((s = this.tileMap[0][row][col]) == 42) {
					if (s == 42) {
						this.trapRect = new int[] { this.tileWidth * col - this.viewX + 5, this.tileHeight * row - this.viewY - 12,
								22, 26 };
						this.player.setHitBox(this.player.x + this.player.offsetX, this.player.y + this.player.offsetY,
								this.player.width, this.player.height);
						if (MathUtil.rectsIntersect(this.player.getHitBox(), this.trapRect)) {
							this.player.checkAttackers();
						}
						if (GameData.levelNumber != 0) {
							for (int i = 0; i < this.monsters.length; i++) {
								this.monsters[i].setBox(this.monsters[i].x - this.viewX + this.monsters[i].offsetX,
										this.monsters[i].y - this.viewY + this.monsters[i].offsetY, this.monsters[i].width,
										this.monsters[i].height);
								if (MathUtil.rectsIntersect(this.monsters[i].getBox(), this.trapRect)) {
									this.monsters[i].checkAttackers();
								}
							}
						}
					}
				}
			}
		}
		// pushStepY holds the vertical step (states 1 and 2) and pushStepX the horizontal step
		// (states 3 and 4).
		if (this.player.state == 1) {
			// The step matches the player's direction, so the player and the box are tested where
			// they would be next tick.
			this.pushStepY = -this.player.speed;
		} else if (this.player.state == 2) {
			this.pushStepY = this.player.speed;
		} else if (this.player.state == 3) {
			this.pushStepX = -this.player.speed;
		} else if (this.player.state == 4) {
			this.pushStepX = this.player.speed;
		} else {
			this.pushStepX = this.pushStepY = 0;
		}
		// Reset before the loop, so both values describe only this update.
		selectedBox = -1;
		this.touchedBoxes = 0;
		for (int hi = 0; hi < this.boxTotal; hi++) {
			// The box's drawn position is its map position minus the camera; its hit box sits 18
			// pixels lower, so only the box's lower part collides.
			this.boxes[hi].place(this.boxes[hi].x - this.viewX, this.boxes[hi].y - this.viewY);
			this.boxes[hi].setHitBox(this.boxes[hi].x - this.viewX, this.boxes[hi].y - this.viewY + 18, 14);
			this.player.setHitBox(this.player.x + this.player.offsetX + this.pushStepX, this.player.y + this.player.offsetY
					+ this.pushStepY, this.player.width, this.player.height);
			boolean touched;
			// Only boxes at least partly on screen are tested. touched is assigned only when that
			// test passes and is read only inside this branch.
			if ((this.boxes[hi].x - this.viewX + boxImage.getWidth() >= 0
					&& this.boxes[hi].x - this.viewX <= GameCanvas.screenWidth
					&& this.boxes[hi].y - this.viewY + boxImage.getHeight() >= 0 && this.boxes[hi].y - this.viewY <= GameCanvas.screenHeight)
					&& (touched = MathUtil.rectsIntersect(this.player.getHitBox(), this.boxes[hi].getHitBox()))) {
				selectedBox = hi;
				this.touchedBoxes++;
				// Moves the box's hit box to where the push would put it, so each blocker test
				// below checks the box's next position.
				this.boxes[hi].setHitBox(this.boxes[hi].x - this.viewX + this.pushStepX, this.boxes[hi].y - this.viewY
						+ this.pushStepY + 18, 14);
				this.boxes[hi].setHitBox(this.boxes[hi].x - this.viewX + this.pushStepX, this.boxes[hi].y - this.viewY
						+ this.pushStepY + 12, 20);
				// The flags start true for this box, and a blocker loop clears its flag when a
				// candidate passes its test and overlaps.
				Hero.clearOfCarrots = Hero.clearOfBoxes = Hero.clearOfWalls = Hero.clearOfDoors = Hero.clearOfGates = true;
				// Carrots are also moved to screen coordinates here. Only on-screen carrots are
				// tested, and the first overlap clears the flag and stops the loop.
				for (int i = 0; i < this.carrotCount; i++) {
					if (this.carrots[i] != null) {
						this.carrots[i].moveTo(this.carrots[i].originX - this.viewX, this.carrots[i].originY - this.viewY);
						this.carrots[i].place(this.carrots[i].originX - this.viewX, this.carrots[i].originY - this.viewY);
						if (this.carrots[i].originX - this.viewX <= GameCanvas.screenWidth
								&& this.carrots[i].originX + 16 - this.viewX >= 0
								&& this.carrots[i].originY - this.viewY + 16 >= 0
								&& this.carrots[i].originY - this.viewY <= GameCanvas.screenHeight) {
							if (MathUtil.rectsIntersect(this.boxes[hi].getHitBox(), this.carrots[i].bounds)) {
								Hero.clearOfCarrots = false;
								break;
							}
							Hero.clearOfCarrots = true;
						}
					}
				}
				// A hit box with a 16-pixel offset is used for the box-against-box test. Other
				// boxes are tested unshifted and only while on screen.
				this.boxes[hi].setHitBox(this.boxes[hi].x - this.viewX + this.pushStepX, this.boxes[hi].y - this.viewY
						+ this.pushStepY + 16, 16);
				for (int j = 0; j < this.boxTotal; j++) {
					if (j != hi) {
						if ((this.boxes[j].x - this.viewX + boxImage.getWidth() >= 0
								&& this.boxes[j].x - this.viewX <= GameCanvas.screenWidth
								&& this.boxes[j].y - this.viewY + boxImage.getHeight() >= 0 && this.boxes[j].y - this.viewY <= GameCanvas.screenHeight)) {
							this.boxes[j].setHitBox(this.boxes[j].x - this.viewX, this.boxes[j].y - this.viewY + 16, 16);
							if (MathUtil.rectsIntersect(this.boxes[j].getHitBox(), this.boxes[hi].getHitBox())) {
								Hero.clearOfBoxes = false;
								break;
							}
							Hero.clearOfBoxes = true;
						}
					}
				}
				// Back to the unshifted hit box for the monster test.
				this.boxes[hi].setHitBox(this.boxes[hi].x - this.viewX, this.boxes[hi].y - this.viewY + 18, 14);
				if (GameData.levelNumber != 0) {
					// A monster overlapping a touched box is marked chasing and moved by the same
					// push step. Any other monster is unmarked, so a later box in the loop can
					// overwrite an earlier box's result.
					for (int i = 0; i < this.monsters.length; i++) {
						this.monsters[i].setFrameRect(this.monsters[i].x + this.monsters[i].offsetX - this.viewX,
								this.monsters[i].y + this.monsters[i].offsetY - this.viewY, this.monsters[i].width,
								this.monsters[i].height, 1);
						if (MathUtil.rectsIntersect(this.monsters[i].getFrameRect(this.monsters[i].state), this.boxes[hi].getHitBox())
								&& touched) {
							this.monsters[i].chasing = true;
							if (this.player.state == 1) {
								this.monsters[i].y += this.pushStepY;
							} else if (this.player.state == 2) {
								this.monsters[i].y += this.pushStepY;
							} else if (this.player.state == 3) {
								this.monsters[i].x += this.pushStepX;
							} else if (this.player.state == 4) {
								this.monsters[i].x += this.pushStepX;
							}
						} else {
							this.monsters[i].chasing = false;
						}
					}
				}
				this.boxes[hi].setHitBox(this.boxes[hi].x - this.viewX + this.pushStepX, this.boxes[hi].y - this.viewY
						+ 18 + this.pushStepY, 14);
				// viewX and viewY cancel on both sides, so this checks the pushed map position
				// against fixed margins: x >= 26, x + 27 <= mapPixelWidth - 26, y + 18 >= 33 and y
				// + 32 <= mapPixelHeight - 80. For example, with a map 320 wide, a box at x 266
				// pushed right by 2 reaches 268 + 27 = 295 > 294 and is blocked.
				if (this.boxes[hi].x - this.viewX + this.pushStepX < 26 - this.viewX) {
					Hero.insideMargins = false;
				} else if (this.boxes[hi].x - this.viewX + this.pushStepX + 27 > this.mapPixelWidth - 26 - this.viewX) {
					Hero.insideMargins = false;
				} else if (this.boxes[hi].y - this.viewY + this.pushStepY + 18 < 33 - this.viewY) {
					Hero.insideMargins = false;
				} else if (this.boxes[hi].y - this.viewY + this.pushStepY + 32 > this.mapPixelHeight - 80 - this.viewY) {
					Hero.insideMargins = false;
				} else {
					Hero.insideMargins = true;
				}
				// Layer 3 is read in map coordinates; >> 4 divides by 16 after the additions,
				// since + binds tighter than >>. Up tests the cell at y + 16 and down the cell at
				// y + 32. Right tests x + 32 and left tests x, each on both rows. For example, a
				// box at (100, 50) pushed up by 2 checks row 64 >> 4 = 4, column 116 >> 4 = 7.
				if (this.player.state == 1
						&& this.tileMap[3][this.boxes[hi].y + this.pushStepY + 16 >> 4][this.boxes[hi].x + this.pushStepX + 16 >> 4] > 0) {
					Hero.clearOfTiles = false;
				} else if (this.player.state == 2
						&& this.tileMap[3][this.boxes[hi].y + this.pushStepY + 16 + 16 >> 4][this.boxes[hi].x + this.pushStepX
								+ 16 >> 4] > 0) {
					Hero.clearOfTiles = false;
				} else if (this.player.state == 4
						&& (this.tileMap[3][this.boxes[hi].y + this.pushStepY + 16 >> 4][this.boxes[hi].x + this.pushStepX + 32 >> 4] > 0 || this.tileMap[3][this.boxes[hi].y + this.pushStepY
								+ 16 + 16 >> 4][this.boxes[hi].x + this.pushStepX + 32 >> 4] > 0)) {
					Hero.clearOfTiles = false;
				} else if (this.player.state == 3
						&& (this.tileMap[3][this.boxes[hi].y + this.pushStepY + 16 >> 4][this.boxes[hi].x + this.pushStepX >> 4] > 0 || this.tileMap[3][this.boxes[hi].y
								+ this.pushStepY + 16 + 16 >> 4][this.boxes[hi].x + this.pushStepX >> 4] > 0)) {
					Hero.clearOfTiles = false;
				} else {
					Hero.clearOfTiles = true;
				}
				// Only walls ahead of the box in the push direction are tested, e.g. pushing up
				// tests walls with a smaller y. Pushing right needs a 20-pixel lead. With no wall
				// ahead, the flag keeps the true set before the carrot loop.
				for (int fx = 0; fx < this.walls.length; fx++) {
					if (this.player.state == 1) {
						if (this.boxes[hi].y > this.walls[fx].y) {
							this.walls[fx].setHitBox(this.walls[fx].x - this.viewX, this.walls[fx].y - this.viewY);
							if (MathUtil.rectsIntersect(this.walls[fx].hitBox, this.boxes[hi].getHitBox())) {
								Hero.clearOfWalls = false;
								break;
							}
							Hero.clearOfWalls = true;
						}
					} else if (this.player.state == 2) {
						if (this.boxes[hi].y < this.walls[fx].y) {
							this.walls[fx].setHitBox(this.walls[fx].x - this.viewX, this.walls[fx].y - this.viewY + 3);
							if (MathUtil.rectsIntersect(this.walls[fx].hitBox, this.boxes[hi].getHitBox())) {
								Hero.clearOfWalls = false;
								break;
							}
							Hero.clearOfWalls = true;
						}
					} else if (this.player.state == 3) {
						if (this.boxes[hi].x > this.walls[fx].x) {
							this.walls[fx].setHitBox(this.walls[fx].x - this.viewX, this.walls[fx].y - this.viewY);
							if (MathUtil.rectsIntersect(this.walls[fx].hitBox, this.boxes[hi].getHitBox())) {
								Hero.clearOfWalls = false;
								break;
							}
							Hero.clearOfWalls = true;
						}
					} else if (this.player.state == 4) {
						if (this.boxes[hi].x + 20 < this.walls[fx].x) {
							this.walls[fx].setHitBox(this.walls[fx].x - this.viewX, this.walls[fx].y - this.viewY);
							if (MathUtil.rectsIntersect(this.walls[fx].hitBox, this.boxes[hi].getHitBox())) {
								Hero.clearOfWalls = false;
								break;
							}
							Hero.clearOfWalls = true;
						}
					}
				}
				// Doors follow the same ahead-only rule, with a 16-pixel margin when pushing left.
				for (int ii = 0; ii < this.doors.length; ii++) {
					if (this.player.state == 1) {
						if (this.boxes[hi].y > this.doors[ii].y) {
							this.doors[ii].setBounds(this.doors[ii].x - this.viewX, this.doors[ii].y - this.viewY);
							if (MathUtil.rectsIntersect(this.doors[ii].bounds, this.boxes[hi].getHitBox())) {
								Hero.clearOfDoors = false;
								break;
							}
							Hero.clearOfDoors = true;
						}
					} else if (this.player.state == 2) {
						if (this.boxes[hi].y < this.doors[ii].y) {
							this.doors[ii].setBounds(this.doors[ii].x - this.viewX, this.doors[ii].y - this.viewY);
							if (MathUtil.rectsIntersect(this.doors[ii].bounds, this.boxes[hi].getHitBox())) {
								Hero.clearOfDoors = false;
								break;
							}
							Hero.clearOfDoors = true;
						}
					} else if (this.player.state == 3) {
						if (this.boxes[hi].x > this.doors[ii].x + 16) {
							this.doors[ii].setBounds(this.doors[ii].x - this.viewX, this.doors[ii].y - this.viewY);
							if (MathUtil.rectsIntersect(this.doors[ii].bounds, this.boxes[hi].getHitBox())) {
								Hero.clearOfDoors = false;
								break;
							}
							Hero.clearOfDoors = true;
						}
					} else if (this.player.state == 4) {
						if (this.boxes[hi].x + 20 < this.doors[ii].x) {
							this.doors[ii].setBounds(this.doors[ii].x - this.viewX, this.doors[ii].y - this.viewY);
							if (MathUtil.rectsIntersect(this.doors[ii].bounds, this.boxes[hi].getHitBox())) {
								Hero.clearOfDoors = false;
								break;
							}
							Hero.clearOfDoors = true;
						}
					}
				}
				// Skipped when the map has no gates, since gates is then null.
				if (this.gates != null) {
					for (int gt = 0; gt < this.gates.length; gt++) {
						if (this.player.state == 1) {
							if (this.boxes[hi].y > this.gates[gt].y) {
								this.gates[gt].setHitBox(this.gates[gt].x - this.viewX, this.gates[gt].y - this.viewY);
								if (MathUtil.rectsIntersect(this.gates[gt].hitBox, this.boxes[hi].getHitBox())) {
									Hero.clearOfGates = false;
									break;
								}
								Hero.clearOfGates = true;
							}
						} else if (this.player.state == 2) {
							if (this.boxes[hi].y < this.gates[gt].y) {
								this.gates[gt].setHitBox(this.gates[gt].x - this.viewX, this.gates[gt].y - this.viewY);
								if (MathUtil.rectsIntersect(this.gates[gt].hitBox, this.boxes[hi].getHitBox())) {
									Hero.clearOfGates = false;
									break;
								}
								Hero.clearOfGates = true;
							}
						} else if (this.player.state == 3) {
							if (this.boxes[hi].x > this.gates[gt].x + 16) {
								this.gates[gt].setHitBox(this.gates[gt].x - this.viewX, this.gates[gt].y - this.viewY);
								if (MathUtil.rectsIntersect(this.gates[gt].hitBox, this.boxes[hi].getHitBox())) {
									Hero.clearOfGates = false;
									break;
								}
								Hero.clearOfGates = true;
							}
						} else if (this.player.state == 4) {
							if (this.boxes[hi].x + 20 < this.gates[gt].x) {
								this.gates[gt].setHitBox(this.gates[gt].x - this.viewX, this.gates[gt].y - this.viewY);
								if (MathUtil.rectsIntersect(this.gates[gt].hitBox, this.boxes[hi].getHitBox())) {
									Hero.clearOfGates = false;
									break;
								}
								Hero.clearOfGates = true;
							}
						}
					}
				}
				// The box moves only when all seven flags are true; it moves by player.speed in
				// the player's direction, and lastPushDir records that direction.
				if (touched && Hero.clearOfBoxes && Hero.clearOfCarrots && Hero.insideMargins && Hero.clearOfTiles && Hero.clearOfWalls
						&& Hero.clearOfDoors && Hero.clearOfGates) {
					if (this.player.state == 1) {
						Hero.boxMoved = true;
						this.boxes[hi].shiftY(-this.player.speed);
						this.lastPushDir = 1;
					} else if (this.player.state == 2) {
						Hero.boxMoved = true;
						this.boxes[hi].shiftY(this.player.speed);
						this.lastPushDir = 2;
					} else if (this.player.state == 3) {
						Hero.boxMoved = true;
						this.boxes[hi].shiftX(-this.player.speed);
						this.lastPushDir = 3;
					}
					if (this.player.state == 4) {
						Hero.boxMoved = true;
						this.boxes[hi].shiftX(this.player.speed);
						this.lastPushDir = 4;
					}
				}
				if (touched
						&& (Hero.clearOfBoxes == false || Hero.clearOfCarrots == false || Hero.insideMargins == false || Hero.clearOfTiles == false
								|| Hero.clearOfWalls == false || Hero.clearOfDoors == false || Hero.clearOfGates == false)) {
					// A blocked push calls applyVelocity twice when lastPushDir is 1 to 4 and once
					// otherwise, then clears lastPushDir and sets player state 0.
					switch (this.lastPushDir) {
					case 1:
						this.player.applyVelocity();
						break;
					case 2:
						this.player.applyVelocity();
						break;
					case 3:
						this.player.applyVelocity();
						break;
					case 4:
						this.player.applyVelocity();
						break;
					}
					this.player.applyVelocity();

					this.lastPushDir = 0;
					this.player.state = 0;
				}
			}
		}
		// No box was touched, so no monster keeps chasing.
		if (this.touchedBoxes == 0) {
			for (int i = 0; i < this.monsters.length; i++) {
				this.monsters[i].chasing = false;
			}
		}
		for (int j = 0; j < this.carrotCount; j++) {
			if (this.carrots[j] != null) {
				this.carrots[j].place(0, 0);
			}
		}
		// Doors, gates and walls keep their map x/y; only posX/posY and the collision rectangles
		// are moved to screen space each call.
		for (int k = 0; k < this.doors.length; k++) {
			this.doors[k].posX = this.doors[k].x - this.viewX;
			this.doors[k].posY = this.doors[k].y - this.viewY;
			this.doors[k].setBounds(this.doors[k].x - this.viewX, this.doors[k].y - this.viewY);
		}
		if (this.gates != null) {
			for (int k = 0; k < this.gates.length; k++) {
				this.gates[k].posX = this.gates[k].x - this.viewX;
				this.gates[k].posY = this.gates[k].y - this.viewY;
				this.gates[k].setHitBox(this.gates[k].x - this.viewX, this.gates[k].y - this.viewY);
			}
		}
		for (int k = 0; k < this.walls.length; k++) {
			this.walls[k].posX = this.walls[k].x - this.viewX;
			this.walls[k].posY = this.walls[k].y - this.viewY;
			this.walls[k].setHitBox(this.walls[k].x - this.viewX, this.walls[k].y - this.viewY);
		}

		// The carrots placed at 0, 0 just above end each update at their screen position, derived
		// from originX/originY.
		for (int j = 0; j < this.carrotCount; j++) {
			if (this.carrots[j] != null) {
				this.carrots[j].moveTo(this.carrots[j].originX - this.viewX, this.carrots[j].originY - this.viewY);
				this.carrots[j].place(this.carrots[j].originX - this.viewX, this.carrots[j].originY - this.viewY);
			}
		}
		// The runner is created on first use and updated every call while runnerOut is false.
		if (!this.runnerOut) {
			if (this.runner == null) {
				this.runner = new RabbitSprite(this);
			}
			if (this.runner != null) {
				this.runner.update();
			}
		} else {
			if (this.runner != null) {
				this.runner = null;
			}
			// While runnerOut is set, the runner is dropped, and it ends on any update where
			// randomInt(1000) returns more than 5.
			if (MathUtil.randomInt(1000) > 5) {
				this.runnerOut = false;
			}
		}
		for (int i = 0; i < 3; i++) {
			// Each line rises 1 pixel plus its speed per tick. At -50 it restarts from a random
			// offset with a new speed and colour; for example, speed 0 from offset 0 takes 50
			// ticks.
			this.guideOffsets[i]--;
			this.guideOffsets[i] -= this.guideSpeeds[i];
			if (this.guideOffsets[i] <= -50) {
				this.guideOffsets[i] = MathUtil.randomInt(15);
				this.guideSpeeds[i] = MathUtil.randomInt(2);
				this.colorIndex[i] = MathUtil.randomInt(3);
			}
		}
	}

	private void drawTile(Graphics g, int tileIndex, int col, int row) {
		// Clips to one cell, then draws the whole sheet shifted so the wanted tile lands in the
		// cell.
		g.setClip(this.tileWidth * col - this.viewX, this.tileHeight * row - this.viewY, this.tileWidth, this.tileHeight);

		// Tile ids are 1-based and the sheet is 8 tiles wide. For example, id 11 gives index 10,
		// sheet column 2 and row 1, so the sheet is drawn 32 pixels left and 16 up. Id 0 gives
		// index -1, which puts the sheet one tile to the right and leaves the cell empty.
		tileIndex--;

		g.drawImage(this.tileSheet, this.tileWidth * col - this.viewX - this.tileWidth * (tileIndex % 8), this.tileHeight
				* row - this.viewY - this.tileHeight * (tileIndex / 8), Graphics.TOP | Graphics.LEFT);
	}

	public final void setScrollSpeed(int speed) {
		this.scrollSpeed = speed;
	}

	public final void scroll() {
		// Moves the camera by scrollSpeed in the player's direction (1 up, 2 down, 3 left, 4
		// right) with no clamp to the map; any other state leaves it still.
		switch (this.player.state) {
		case 1:
			this.viewY -= this.scrollSpeed;
			break;
		case 2:
			this.viewY += this.scrollSpeed;
			break;
		case 3:
			this.viewX -= this.scrollSpeed;
			break;
		case 4:
			this.viewX += this.scrollSpeed;
			break;
		}
	}

	public final short tileAt(int layer, int row, int col) {
		// Reads tileMap[layer][row][col] directly, with no range check.
		return this.tileMap[layer][row][col];
	}

}
