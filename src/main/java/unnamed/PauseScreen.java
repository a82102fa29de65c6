/*
 * Pause menu drawn over the running GameScene, offering the cover menu or the exit confirmation.
 * Keys 2/11 and 8/12 move the selection, which is clamped to 0 and 1. Keys 5, 17 and 20 act on the
 * choice, and key 18 pops the menu.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.ExitConfirmScreen;

final class PauseScreen extends Scene {
   private Image frameImage;
   private GameScene playScreen;
   private byte selection;
   
   public PauseScreen(GameScene playScreen) {
      this.playScreen = playScreen;
      
      try {
         // If the image fails to load, the error is printed and frameImage stays null.
         this.frameImage = Image.createImage("/res/image/cover/frame.png");
      } catch (IOException e) {
         e.printStackTrace();
      }
      
   }
   
   /**
    * The marker drawn last reuses the play screen's bannerImage, so that field must be loaded
    * before this menu paints.
    */
   public final void paint(Graphics g) {
      g.drawImage(this.frameImage, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
      // The two lines sit just above and below the screen centre.
      g.drawString("返回主菜单", (GameCanvas.screenWidth >> 1) - GameCanvas.fontWidth * 3, (GameCanvas.screenHeight >> 1) - 1, Graphics.BOTTOM | Graphics.HCENTER);
      g.drawString("退出游戏", (GameCanvas.screenWidth >> 1) - GameCanvas.fontWidth * 3, (GameCanvas.screenHeight >> 1) + 2, Graphics.TOP | Graphics.HCENTER);
      // The marker moves down one fontHeight per selection.
      g.drawImage(this.playScreen.bannerImage, (GameCanvas.screenWidth >> 1) + (GameCanvas.fontWidth << 1), (GameCanvas.screenHeight >> 1) - (GameCanvas.fontHeight >> 1) + GameCanvas.fontHeight * this.selection, Graphics.BOTTOM | Graphics.LEFT);
   }
   
   public final void keyPressed(int key) {
      switch(key) {
      case 2:   //键盘上键
      case 11:   //数字键上键
         --this.selection;
         if (this.selection < 0) {
            this.selection = 0;
         }
         break;
      case 5:
      case 17:
      case 20:
         if (this.selection == 0) {
            // resetTo discards every stacked scene, the paused game included.
            SceneManager.resetTo(new CoverMenu());
         } else if (this.selection == 1) {
            // Pushed on top, so this menu stays beneath the confirmation.
            SceneManager.pushOrPop(new ExitConfirmScreen(1, 1));
         }
         break;
      case 8:
      case 12:
         ++this.selection;
         if (this.selection > 1) {
            this.selection = 1;
         }
         break;
      case 18:
         SceneManager.pushOrPop(null);
      }

   }
}
