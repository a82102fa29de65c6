/*
 * Base for every screen. Subclasses override the no-op input, paint and update hooks, and load,
 * which returns true while loading must continue. progress sets the loading overlay's step size.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Scene {
   byte progress;
   
   public Scene() {
   }
   
   public Scene(int progress) {
      this.progress = (byte)progress;
   }
   
   public boolean load() {
      return false;
   }
   
   public final byte getProgress() {
      return this.progress;
   }
   
   public void keyPressed(int key) {
   }
   
   public void keyReleased(int key) {
   }
   
   public void paint(Graphics g) {
   }
   
   public void pointerPressed(int x, int y) {
   }
   
   public void update() {
   }
}
