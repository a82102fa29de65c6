/*
 * Holds a text with its position, spacing and offset; the constructor overrides offset's -20
 * default.
 */
package unnamed;

final class TextBubble {
   String text;
   int x;
   int y;
   int spacing;
   int offset = -20;
   
   public TextBubble(String text, int x, int y, int spacing, int offset) {
      this.text = text;
      this.x = x;
      this.y = y;
      this.spacing = spacing;
      this.offset = offset;
   }
}
