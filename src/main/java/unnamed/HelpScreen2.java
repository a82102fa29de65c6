/*
 * Pages through four centred help images, with a button in the bottom-right corner whose label
 * changes on the last page. Keys 4/13 and 6/14 step back and forward with wrap-around. Key 18,
 * also sent by tapping the bottom-right quarter, steps forward and, past the last page, closes the
 * screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameData;

public final class HelpScreen2 extends Scene {
   private Image helpImage1;
   private Image helpImage2;
   private Image helpImage3;
   private Image helpImage4;
   private Image buttonImage;
   /**
    * Ranges from 0 to 3 and picks which help image paint draws.
    */
   private int pageIndex;
   
   public final boolean load() {
      this.helpImage1 = AnimatedSprite.loadImage("/res/image/imghelp/h1");
      this.helpImage2 = AnimatedSprite.loadImage("/res/image/imghelp/h2");
      this.helpImage3 = AnimatedSprite.loadImage("/res/image/imghelp/h3");
      this.helpImage4 = AnimatedSprite.loadImage("/res/image/imghelp/h4");
      this.buttonImage = AnimatedSprite.loadImage("/res/image/volumn/bu");
      return false;
   }
   
   public final void paint(Graphics g) {
      switch (this.pageIndex) {
         case 0:
            // Each page is centred on the screen.
            g.drawImage(this.helpImage1, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
            break;
         case 1:
            g.drawImage(this.helpImage2, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
            
            break;
         case 2:
            g.drawImage(this.helpImage3, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
            
            break;
         case 3:
            g.drawImage(this.helpImage4, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
      }





      
      // The button sits 10 px in from the bottom right corner.
      g.drawImage(this.buttonImage, GameCanvas.screenWidth - 10, GameCanvas.screenHeight - 10, Graphics.BOTTOM | Graphics.RIGHT);
      if (this.pageIndex < 3) {
         // The right-aligned label is moved left by half the button's spare width, which centres
         // it. With a 60-pixel button and a 12-pixel font, (60 - 36) / 2 = 12, so the
         // three-character label ends 22 pixels from the screen edge. The two-character label on
         // the last page uses fontWidth << 1.
         TextRenderer.drawText(g, "下一页", GameCanvas.screenWidth - 10 - (this.buttonImage.getWidth() - GameCanvas.fontWidth * 3) / 2, GameCanvas.screenHeight - 13, Graphics.BOTTOM | Graphics.RIGHT, 16333439, 16777215);
      } else {
         TextRenderer.drawText(g, "完成", GameCanvas.screenWidth - 10 - (this.buttonImage.getWidth() - (GameCanvas.fontWidth << 1)) / 2, GameCanvas.screenHeight - 13, Graphics.BOTTOM | Graphics.RIGHT, 16333439, 16777215);
      }
   }
   
   public final void keyPressed(int key) {
      switch (key) {
         case 4:
         case 13:
            --this.pageIndex;
            if (this.pageIndex < 0) {
               this.pageIndex = 3;   //回到最后一页
            }
            break;
         case 6:
         case 14:
            ++this.pageIndex;
            if (this.pageIndex > 3) {
               this.pageIndex = 0;   //回到第一页
            }
            break;
         case 17:
         default:
            break;
         case 18:
            ++this.pageIndex;
            if (this.pageIndex > 3) {
               // pushOrPop(null) first removes the top scene from the stack. Levels other than 1
               // then push HelpScreen, while level 1 sets GameScene.helpState to 4 instead.
               SceneManager.pushOrPop(null);
               if (GameData.levelNumber != 1) {
                  SceneManager.pushOrPop(new HelpScreen());
               } else {
                  GameScene.helpState = 4;
               }
            }
      }
   }
   
   public final void pointerPressed(int x, int y) {
      if (x > GameCanvas.screenWidth >> 1 && y > GameCanvas.screenHeight >> 1) {
         this.keyPressed(18);
      } else if (x < GameCanvas.screenWidth >> 1 && y > GameCanvas.screenHeight >> 1) {
         // Key 17 falls into the empty case, so bottom-left taps leave the page unchanged.
         this.keyPressed(17);
      }

   }
}
