/*
 * Draws an image one pixel row at a time, each row shifted sideways by a cosine wave and clipped
 * to a centred band whose width grows with percent; at 50 the band spans the full width and the
 * wave amplitude is zero. Also holds static music settings.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class WaveImageDrawer {

    public static boolean musicOn;
    public static int musicVolume = 80;
    public static String musicPath;

    public static void drawWaveImage(Graphics g, int percent, int x, int y, Image img, int screenX, int screenY, int clipX) {
        int w = img.getWidth();
        int h = img.getHeight();
        int centerX = w / 2;
        int rowCount = h;
        int visibleWidth = w * percent / 50;
        int waveAmplitude = w * (50 - percent) / (50 * 4);
        int waveAngle = percent * 360 / 50;
        // The phase advances 1800/h degrees per row, about five cycles over the height, e.g. h 60
        // gives 30° per row.
        int waveAngleStep = 1800 / rowCount;
        for (int row = 0; row < rowCount; row++) {
            int offsetX = (waveAmplitude * MathUtil.cos(waveAngle)) >> 10;
            g.setClip(screenX + centerX - visibleWidth / 2 + offsetX, screenY + row, visibleWidth, 1);
            g.drawImage(img, screenX + offsetX, screenY, Graphics.TOP | Graphics.LEFT);
            waveAngle += waveAngleStep;
        }
    }
}
