/*
 * Draws a string as fixed-width wrapped lines, one character at a time, and scrolls it line by
 * line. The constructor counts the lines the text needs to set maxScroll. draw skips lines above
 * scrollOffset, and scroll keeps scrollOffset between 0 and maxScroll.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextBox {

    private int originX;
    private int originY;
    private int visibleLines;
    private int charsPerLine;
    private String text;
    private int scrollOffset;
    private int maxScroll;


    public TextBox(String text, int x, int y, int width, int height)
    {
        int column = 0;
        this.text = text;
        originX = x;
        originY = y;
        charsPerLine = width / GameCanvas.fontWidth;
        visibleLines = height / GameCanvas.fontHeight;

        // Example: width 100 and fontWidth 10 give 10 characters per line. 25 characters with no
        // '$' reach column 10 twice, so maxScroll is 2. With height 36 and fontHeight 12 it then
        // drops to -1, and scrolling down does nothing.
        for (int i = 0; i < text.length(); i++)
        {
            column++;
            if (column >= width / GameCanvas.fontWidth)
            {
                column = 0;
                maxScroll++;
            }

            if (text.charAt(i) == '$')
            {
                column = 0;
                maxScroll++;
                i++;
            }
        }
        maxScroll -= height / GameCanvas.fontHeight;
    }


    public final void draw(Graphics g) {
        int x = 0;
        int y = 0;
        int offset = scrollOffset;

        for (int i = 0; i < text.length(); i++)
        {
            if (x >= charsPerLine)
            {
                x = 0;
                y++;
            }

            if (text.charAt(i) == '$')
            {
                // A '$' at the start of a line adds no extra break. The character after it is
                // drawn in place of the '$'; a final '$' draws nothing.
                if (x == 0)
                {
                    i++;
                }
                else
                {
                    x = 0;
                    y++;
                    i++;
                }
            }

            if (y >= offset && i < text.length())
            {
                // Lines offset through offset + visibleLines are drawn, so up to visibleLines + 1
                // lines appear.
                if (y - offset <= visibleLines)
                {
                    // Line pitch is fontHeight + 3.
                    g.drawChar(text.charAt(i), originX + (x * GameCanvas.fontWidth), originY + ((y - offset) * (GameCanvas.fontHeight + 3)), Graphics.TOP | Graphics.LEFT);
                }
            }
            x++;
        }
    }

    public final void scroll(int keyCode) {

        switch (keyCode)
        {
            case 2: // UP
            case 11: // UP
                // Registering the key lets GameCanvas.run repeat the scroll while it is held. 2
                // and 8 are the digit keys; 11 and 12 are the mapped arrows.
                GameCanvas.addHeldKey(keyCode);
                if (scrollOffset > 0)
                {
                    scrollOffset--;
                }
                break;
            case 8: // DOWN
            case 12: // DOWN
                GameCanvas.addHeldKey(keyCode);
                if (scrollOffset < maxScroll)
                {
                    scrollOffset++;
                }
                break;
        }
    }
}
