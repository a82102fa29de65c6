package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws labels with a one pixel edge in a second colour, and tips wrapped inside a box.
 */
public final class TextRenderer {

    /**
     * The text is drawn four times in color, one pixel off in each direction, then once in
     * highlightColor on top.
     */
    public static final void drawText(Graphics g, String text, int x, int y, int anchor, int color, int highlightColor) {
        g.setColor(color);
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x, y - 1, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.setColor(highlightColor);
        g.drawString(text, x, y, anchor);
    }

    /**
     * Breaks the text into lines no wider than width, in the current colour, and stops at the
     * first line that would pass the bottom of the box.
     */
    public final void drawWrapped(Graphics g, int x, int y, int width, int height, String text) {
        Font font = g.getFont();
        int lineX = 0;
        int lineY = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (lineX + font.charWidth(c) > width) {
                lineX = 0;
                lineY += font.getHeight();
            }
            if (lineY + font.getHeight() > height) {
                return;
            }
            g.drawChar(c, x + lineX, y + lineY, Graphics.TOP | Graphics.LEFT);
            lineX += font.charWidth(c);
        }
    }
}
