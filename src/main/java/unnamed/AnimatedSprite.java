/*
 * Draws a frame-by-frame animation, either from one horizontal strip image cut into equal cells by
 * clipping, or from an array holding one image per frame. The public paint methods choose the
 * strip path (drawFrames) or the array path (paintFrame) from singleImage. Both paths size a clip
 * to one frame through setClipForAnchor before drawing. paint and paintWithOffsets draw the
 * current frame and then call advanceFrame, which moves frameIndex on once frameDelay milliseconds
 * have passed; paintAt draws a chosen frame and leaves the timing alone. The static loaders build
 * resource paths by appending ".png".
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedSprite {
	private boolean rotated = true;
	private byte startFrame = 0;
	private int frameDelay = 0;
	private int frameHeight;
	/**
	 * Either a one-element array holding the strip, or one image per frame; the array path reads
	 * the element for the current frame.
	 */
	private Image[] frames;
	private byte hideCount;
	/**
	 * Time of the last frame step; advanceFrame compares the clock against it and reset restarts
	 * it.
	 */
	private long lastFrameTime;
	private boolean drawEnabled = true;
	private boolean singleImage;
	private boolean useFrameIndex = true;
	private int frameWidth;
	/**
	 * Current frame, kept in 0..frameCount-1 by advanceFrame's wrap and by the remainder in
	 * setFrame.
	 */
	private byte frameIndex;
	private byte frameCount;
	private byte rowIndex;
	private byte rowCount;

	public AnimatedSprite(Image img, int width, int height) {
		this.frames = new Image[1];
		this.frames[0] = img;
		this.singleImage = true;
		this.frameCount = 10;
		this.rowCount = 1;
		// The strip is treated as ten equal cells side by side, so a 300-pixel-wide strip gives
		// 30-pixel cells.
		this.frameWidth = img.getWidth() / 10;
		this.frameHeight = img.getHeight();
		this.lastFrameTime = System.currentTimeMillis();
	}

	/**
	 * Frame sizes stay at zero here; paintFrame reads them from the current image on every draw.
	 * With frameCount zero or less the constructor returns before storing the images or starting
	 * the timer.
	 */
	public AnimatedSprite(Image[] imgs, int frameCount, int frameHeight) {
		if (frameCount <= 0) {
			return;
		}
		this.frames = imgs;
		this.singleImage = false;
		this.frameCount = (byte) frameCount;
		this.rowCount = 1;
		this.lastFrameTime = System.currentTimeMillis();
	}

	private void advanceFrame() {
		// Steps only when strictly more than frameDelay ms have passed, so with the default delay
		// of 0 any paint at least 1 ms after the last step advances. With frameCount 10,
		// frameIndex 9 becomes 10 and wraps to 0. The timer restarts from the current time, not
		// from the due time, so late paints never cause catch-up steps.
		if (System.currentTimeMillis() - this.lastFrameTime > this.frameDelay) {
			if (this.useFrameIndex) {
				this.frameIndex++;
				if (this.frameIndex >= this.frameCount) {
					this.frameIndex = 0;
				}
			} else {
				this.rowIndex++;
				if (this.rowIndex >= this.rowCount) {
					this.rowIndex = 0;
				}
			}
			this.lastFrameTime = System.currentTimeMillis();
		}
	}

	/**
	 * offsets holds one {dx, dy} pair per frame, read for the current frame before advancing, so
	 * each frame is drawn shifted by its own pair; the table needs a row for every frame index.
	 * With rowIndex 0 the lookup index is just frameIndex.
	 */
	public final void paintWithOffsets(Graphics g, int x, int y, int anchor,
			byte offsets[][]) {
		if (this.singleImage) {
			drawFrames(g, this.frames, x
					+ offsets[this.frameIndex + this.frameIndex * this.rowIndex][0], y
					+ offsets[this.frameIndex + this.frameIndex * this.rowIndex][1],
					anchor);
			advanceFrame();
		} else {
			paintFrame(
					g,
					this.frames,
					x
					+ offsets[this.frameIndex + this.frameIndex * this.rowIndex][0],
					y
					+ offsets[this.frameIndex + this.frameIndex * this.rowIndex][1],
					anchor);
			advanceFrame();
		}
	}

	/**
	 * Draws the current frame at the anchor point and then steps the animation, so calling it once
	 * per screen refresh drives playback.
	 */
	public final void paint(Graphics g, int x, int y, int anchor) {
		if (this.singleImage) {
			drawFrames(g, this.frames, x, y, anchor);
			advanceFrame();
		} else {
			paintFrame(g, this.frames, x, y, anchor);
			advanceFrame();
		}
	}

	public final void setFrame(int frame) {
		// Java's remainder keeps the sign: frame 12 with 10 frames gives 2, but -1 gives -1.
		this.frameIndex = (byte) (frame % this.frameCount);
	}

	/**
	 * Shows a fixed frame: frameIndex is set, but the timer is untouched and no step is taken.
	 */
	public final void paintAt(Graphics g, int x, int y, int anchor, int frame,
			int row) {
		setFrame(frame);
		this.rowIndex = (byte) (1 % this.rowCount);
		if (this.singleImage) {
			drawFrames(g, this.frames, x, y, anchor);
		} else {
			paintFrame(g, this.frames, x, y, anchor);
		}
	}

	/**
	 * Anchors are sums of Graphics constants. Any other value leaves the clip as it was. setClip
	 * replaces the caller's clip, and nothing restores it.
	 */
	private static void setClipForAnchor(Graphics g, int x, int y, int anchor,
			int width, int height) {
		switch (anchor) {
		case Graphics.VCENTER | Graphics.HCENTER:
			// Centre anchor: a 30x20 frame at (100, 50) gets the clip x 85..114 and y 40..59.
			g.setClip(x - width / 2, y - height / 2, width, height);
			return;
		case Graphics.VCENTER | Graphics.LEFT:
			g.setClip(x, y - height / 2, width, height);
			return;
		case Graphics.VCENTER | Graphics.RIGHT:
			g.setClip(x - width, y - height / 2, width, height);
			return;
		case Graphics.TOP | Graphics.HCENTER:
			g.setClip(x - width / 2, y, width, height);
			return;
		case Graphics.TOP | Graphics.LEFT:
			g.setClip(x, y, width, height);
			return;
		case Graphics.TOP | Graphics.RIGHT:
			g.setClip(x - width, y, width, height);
			return;
		case Graphics.BOTTOM | Graphics.HCENTER:
			g.setClip(x - width / 2, y - height, width, height);
			return;
		case Graphics.BOTTOM | Graphics.LEFT:
			g.setClip(x, y - height, width, height);
			return;
		case Graphics.BOTTOM | Graphics.RIGHT:
			g.setClip(x - width, y - height, width, height);
			return;
		}
	}

	/**
	 * Appends ".png" to the name and returns null if createImage throws for any reason, such as a
	 * missing resource, so callers receive null instead of an exception.
	 */
	public static final Image loadImage(String resourceName) {
		Image image = null;
		try {
			image = Image.createImage(new StringBuffer().append(resourceName)
					.append(".png").toString());
		} catch (Exception e) {
		}
		return image;
	}

	/**
	 * Names are built by appending the index: "/a/b" with count 3 gives /a/b0.png, /a/b1.png and
	 * /a/b2.png. Entries that fail to load are null, and count 0 gives an empty array.
	 */
	public static final Image[] loadImages(String resourceName, int count) {
		Image[] array = new Image[count];
		for (int i = 0; i < array.length; i++) {
			array[i] = loadImage(new StringBuffer().append(resourceName)
					.append(i).toString());
		}
		return array;
	}

	// Draws one cell of a horizontal strip image by shifting it under the clip.
	private void drawFrames(Graphics g, Image[] frames, int x, int y, int anchor) {
		// A positive hideCount skips the drawing and also leaves the clip unchanged.
		if (this.hideCount > 0) {
			return;
		}
		// When rotated is false, width and height are swapped for the clip only; the drawing
		// offsets below still use them unswapped.
		if (this.rotated) {
			setClipForAnchor(g, x, y, anchor, this.frameWidth, this.frameHeight);
		} else {
			setClipForAnchor(g, x, y, anchor, this.frameHeight, this.frameWidth);
		}
		// The strip is shifted so cell frameIndex lands at the anchor. For a TOP|LEFT anchor with
		// 30 px cells and frameIndex 2, the strip is drawn at x - 60 and the clip shows x .. x + 29.
		// Centre anchors add half the strip width minus half a cell. Right anchors add frameWidth
		// * (frameCount - 1), and bottom anchors add frameHeight * (rowCount - 1).
		switch (anchor) {
		case Graphics.VCENTER | Graphics.HCENTER:
			// With drawEnabled false the clip above is still set and only the drawImage is
			// skipped.
			if (this.drawEnabled) {
				g.drawImage(frames[0], x - this.frameIndex * this.frameWidth
						+ (frames[0].getWidth() >> 1) - (this.frameWidth >> 1), y
						- this.rowIndex * this.frameHeight
						+ (frames[0].getHeight() >> 1)
						- (this.frameHeight >> 1), anchor);
			}
			break;
		case Graphics.VCENTER | Graphics.LEFT:
			if (this.drawEnabled) {
				g.drawImage(frames[0], x - this.frameIndex * this.frameWidth, y
						- this.rowIndex * this.frameHeight
						+ (frames[0].getHeight() >> 1)
						- (this.frameHeight >> 1), anchor);
			}
			break;
		case Graphics.VCENTER | Graphics.RIGHT:
			if (this.drawEnabled) {
				g.drawImage(frames[0], x - this.frameIndex * this.frameWidth
						+ this.frameWidth * (this.frameCount - 1), y
						- this.rowIndex * this.frameHeight
						+ (frames[0].getHeight() >> 1)
						- (this.frameHeight >> 1), anchor);
			}
			break;
		case Graphics.TOP | Graphics.HCENTER:
			if (this.drawEnabled) {
				g.drawImage(frames[0], x - this.frameIndex * this.frameWidth
						+ (frames[0].getWidth() >> 1) - (this.frameWidth >> 1), y
						- this.rowIndex * this.frameHeight, anchor);
			}
			break;
		case Graphics.TOP | Graphics.LEFT:
			if (this.drawEnabled) {
				g.drawImage(frames[0], x - this.frameIndex * this.frameWidth, y
						- this.rowIndex * this.frameHeight, anchor);
			}
			break;
		case Graphics.TOP | Graphics.RIGHT:
			if (this.drawEnabled) {
				g.drawImage(frames[0], x - this.frameIndex * this.frameWidth
						+ this.frameWidth * (this.frameCount - 1), y
						- this.rowIndex * this.frameHeight, anchor);
			}
			break;
		case Graphics.BOTTOM | Graphics.HCENTER:
			if (this.drawEnabled) {
				g.drawImage(frames[0], x - this.frameIndex * this.frameWidth
						+ (frames[0].getWidth() >> 1) - (this.frameWidth >> 1), y
						- this.rowIndex * this.frameHeight + this.frameHeight
						* (this.rowCount - 1), anchor);
			}
			break;
		case Graphics.BOTTOM | Graphics.LEFT:
			if (this.drawEnabled) {
				g.drawImage(frames[0], x - this.frameIndex * this.frameWidth, y
						- this.rowIndex * this.frameHeight + this.frameHeight
						* (this.rowCount - 1), anchor);
			}
			break;
		case Graphics.BOTTOM | Graphics.RIGHT:
			if (this.drawEnabled) {
				g.drawImage(frames[0], x - this.frameIndex * this.frameWidth
						+ this.frameWidth * (this.frameCount - 1), y
						- this.rowIndex * this.frameHeight + this.frameHeight
						* (this.rowCount - 1), anchor);
			}
			break;
		}
	}

	private void paintFrame(Graphics g, Image[] frames, int x, int y, int anchor) {
		if (this.hideCount > 0) {
			return;
		}
		// The sizes are re-read from the current frame's image on each draw, so frames of
		// different sizes each get a clip that matches their own image. The fields end up holding
		// the size of the last drawn frame.
		this.frameWidth = frames[this.frameIndex + this.frameIndex
		                         * this.rowIndex].getWidth();
		this.frameHeight = frames[this.frameIndex + this.frameIndex
		                          * this.rowIndex].getHeight();
		if (this.rotated) {
			setClipForAnchor(g, x, y, anchor, this.frameWidth, this.frameHeight);
		} else {
			setClipForAnchor(g, x, y, anchor, this.frameHeight, this.frameWidth);
		}
		if (this.drawEnabled) {
			// The whole image is one frame, so it is drawn at the anchor point without any shift.
			g.drawImage(frames[this.frameIndex + this.frameIndex
			                   * this.rowIndex], x, y, anchor);
		}
	}

	public final void reset() {
		// Clearing hideCount and restarting the timer gives frame 0 the full delay before the next
		// step.
		this.hideCount = 0;
		this.lastFrameTime = System.currentTimeMillis();
		this.frameIndex = 0;
		this.rowIndex = 0;
	}

	/**
	 * Milliseconds between steps, compared against differences of System.currentTimeMillis.
	 */
	public final void setFrameDelay(int i) {
		this.frameDelay = i;
	}

}
