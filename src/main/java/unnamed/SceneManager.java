/*
 * Runs a stack of Scene objects held in static state shared by all callers. While running is set,
 * update calls load on current until it returns false, and only the overlay paints. After that,
 * every stacked scene updates and paints bottom to top, and input goes to the top one. toggleStack
 * parks the whole stack in savedScenes, which keeps painting underneath, and later restores it.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class SceneManager {
   private static Vector scenes;   //场景序列
   private static Vector savedScenes;   //保存的场景序列
   private static Scene overlay;   //覆盖场景
   /**
    * True while current is still being loaded.
    */
   private static boolean running;   //正在加载
   private static Scene current;   //当前加载的场景
   
   public SceneManager(Scene initialScene) {
      scenes = new Vector();
      scenes.addElement(initialScene);
      current = initialScene;
      running = true;
   }
   
   public static final void resetTo(Scene newScene) {
      Scene old;
      for(Enumeration enumeration = scenes.elements(); enumeration.hasMoreElements(); scenes.removeElement(old)) {
         old = (Scene)enumeration.nextElement();
      }
      // Dropping both vectors and calling System.gc lets the old scenes be reclaimed before the
      // new scene loads.
      scenes = null;
      savedScenes = null;
      System.gc();
      scenes = new Vector();
      scenes.addElement(newScene);
      current = newScene;
      running = true;
   }
   
   public static final void toggleStack(Scene scene) {
      // null with a saved stack restores that stack; a scene with no saved stack starts a fresh
      // stack holding just that scene and loads it. Any other combination does nothing.
      if (scene == null && savedScenes != null) {
         Scene old;
         for(Enumeration enumeration = scenes.elements(); enumeration.hasMoreElements(); scenes.removeElement(old)) {
            old = (Scene)enumeration.nextElement();
         }
         scenes = savedScenes;
         savedScenes = null;
         System.gc();
      } else if (scene != null && savedScenes == null) {
         savedScenes = scenes;
         scenes = new Vector();
         scenes.addElement(scene);
         current = scene;
         running = true;
      }
   }
   
   public abstract void hideNotify();  
   public final void keyPressed(int key) {
      if (!running) {
         ((Scene)scenes.lastElement()).keyPressed(key);
      }
   }
   
   public final void keyReleased(int key) {
      if (!running) {
         ((Scene)scenes.lastElement()).keyReleased(key);
      }
   }
   
   public final void paint(Graphics g) {
      Scene scene;
      Enumeration enumeration;
      if (running) {  //加载期间只绘制覆盖场景
         if (overlay != null && current.progress != 0) {
            overlay.paint(g);
         }
      } else {
         if (savedScenes != null) {
            for(enumeration = savedScenes.elements(); enumeration.hasMoreElements(); scene.paint(g)) {
               scene = (Scene)enumeration.nextElement();
            }
         }
         for(enumeration = scenes.elements(); enumeration.hasMoreElements(); scene.paint(g)) {
            scene = (Scene)enumeration.nextElement();
         }
      }
   }
   
   public final void pointerPressed(int x, int y) {
      if (!running) {
         scenes.lastElement();
      }
   }
   
   /**
    * Taps reach the top scene's pointerPressed on release, not on press.
    */
   public final void pointerReleased(int x, int y) {
      if (!running) {
         ((Scene)scenes.lastElement()).pointerPressed(x, y);
      }
   }
   
   public final void pointerDragged(int x, int y) {
      if (!running) {
         scenes.lastElement();
      }
   }
   
   public abstract void showNotify();
   public final void update() {
      Scene scene;
      Enumeration enumeration;
      if (running) {
         running = current.load();
         if (overlay != null && current.progress != 0) {
            overlay.update();
            // Each load call advances the overlay by 100 / progress, capped at 100. A progress of
            // 5 adds 20 per call and reaches 100 after five calls. The zero check above keeps this
            // from dividing by zero.
            overlay.progress = (byte) Math.min(overlay.progress + 100 / current.progress, 100);
            if (overlay.progress > 100) {
               overlay.progress = 100;
            }
         }
         
         if (!running) {
            if (overlay != null) {
               overlay.progress = 0;   //加载完毕后重置
            }
            // current is only read while loading, so it is cleared once load reports done.
            current = null;
         }
      } else {
         for(enumeration = scenes.elements(); enumeration.hasMoreElements(); scene.update()) {
            scene = (Scene)enumeration.nextElement();
         }
      }
   }
   
   public static final void setOverlay(Scene newOverlay) {
      overlay = newOverlay;
      System.gc();
   }
   
   public static final void pushOrPop(Scene scene) {
      // A non-null scene is pushed; null pops the top scene, but only while more than one scene
      // remains.
      if (scene != null) {
         scenes.addElement(scene);
         if (!running) {
            current = scene;
            running = true;   //加载场景
         } else {
            // While another scene is already loading, the pushed scene is loaded at once by
            // polling load until it returns false.
            while(scene.load()) {
            }
         }
      } else if (scenes.size() > 1) {
         //移除一个场景
         scenes.removeElementAt(scenes.lastIndexOf(scenes.lastElement()));
         System.gc();
      }
   }
}
