package main;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.microemu.MIDletBridge;

/**
 * Test helper: runs the MIDlet in MicroEmulator's headless host, presses its keys and reads the
 * game's state by reflection through the MIDlet's class loader. One MIDlet per JVM, so surefire
 * forks a fresh JVM for every test class.
 */
final class Phone {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    private static boolean started;

    /** Starts the MIDlet, answers the sound prompt with the left soft key and waits for the cover. */
    static void toCover() throws Exception {
        start();
        waitFor(() -> "main.SplashScreen".equals(sceneName()), 10000);
        key(LEFT_SOFT);
        waitFor(() -> ((Number) get("main.SplashScreen", scene(), "phase")).intValue() == 1, 5000);
        key(LEFT_SOFT);
        waitForScene("unnamed.CoverMenu", 20000);
    }

    static void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        Thread host = new Thread(() -> org.microemu.app.Headless.main(new String[] {
            "--resizableDevice", "240", "320", "--appclasspath", "target/classes", "main.MainMidlet" }));
        host.setDaemon(true);
        host.start();
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != null && MIDletBridge.getMIDletAccess().getDisplayAccess() != null
            && loaded() && get("unnamed.SceneManager", null, "scenes") != null, 20000);
    }

    /** Opens the cover's menu, moves to the entry and picks it with the fire key. */
    static void pickCoverEntry(int entry) throws Exception {
        Object cover = scene();
        if (((Number) get("unnamed.CoverMenu", cover, "state")).intValue() == 0) {
            key('5');
        }
        waitFor(() -> ((Number) get("unnamed.CoverMenu", cover, "inputDelay")).intValue() <= 0, 5000);
        while (((Number) get("unnamed.CoverMenu", cover, "selectedIndex")).intValue() != entry) {
            key(DOWN);
        }
        key(FIRE);
    }

    /**
     * Starts level n as a new game does, with fresh progress and a new GameScene, at that
     * GameData.levelNumber. Level 1 shows the picture help first, closed here with the right soft
     * key. All of it runs on the game thread, so the scene playing until then sees no new level.
     */
    static Object play(int level) throws Exception {
        if (!started) {
            toCover();
        }
        Object[] made = new Object[1];
        onGameThread(() -> {
            call("main.GameData", null, "resetProgress");
            set("main.GameData", null, "levelNumber", level);
            made[0] = type("unnamed.GameScene").getConstructor().newInstance();
            return call("unnamed.SceneManager", null, "resetTo", made[0]);
        });
        Object scene = made[0];
        waitFor(() -> scene() == scene && !loading() || "unnamed.HelpScreen2".equals(sceneName()), 20000);
        if (level == 1) {
            waitForScene("unnamed.HelpScreen2", 5000);
            for (int page = 0; page < 4; page++) {
                key(RIGHT_SOFT);
            }
        }
        waitFor(() -> scene() == scene && !loading(), 5000);
        return scene;
    }

    /** Runs the call on the game's own thread, between two frames. */
    static void onGameThread(Callable<Object> work) throws Exception {
        Exception[] failure = new Exception[1];
        boolean[] done = new boolean[1];
        MIDletBridge.getMIDletAccess().getDisplayAccess().getDisplay().callSerially(() -> {
            try {
                work.call();
            } catch (Exception e) {
                failure[0] = e;
            }
            done[0] = true;
        });
        waitFor(() -> done[0], 5000);
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    static int getInt(String className, Object object, String name) throws Exception {
        return ((Number) get(className, object, name)).intValue();
    }

    static void key(int code) throws Exception {
        waitFor(() -> !loading(), 20000);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(code);
        handled();
        Thread.sleep(60);
    }

    /** Waits until the events queued so far are handled; an event that ends the MIDlet ends the queue too. */
    private static void handled() throws Exception {
        Object midlet = MIDletBridge.getCurrentMIDlet();
        boolean[] done = new boolean[1];
        MIDletBridge.getMIDletAccess().getDisplayAccess().getDisplay().callSerially(() -> done[0] = true);
        waitFor(() -> done[0] || MIDletBridge.getCurrentMIDlet() != midlet, 5000);
    }

    /** Holds a key down until the condition holds, then lets it go. */
    static void holdUntil(int code, Callable<Boolean> condition, long millis) throws Exception {
        waitFor(() -> !loading(), 20000);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
        try {
            waitFor(condition, millis);
        } finally {
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(code);
        }
    }

    static void tap(int x, int y) throws Exception {
        waitFor(() -> !loading(), 20000);
        MIDletBridge.getMIDletAccess().getDisplayAccess().pointerPressed(x, y);
        MIDletBridge.getMIDletAccess().getDisplayAccess().pointerReleased(x, y);
        handled();
        Thread.sleep(60);
    }

    static Class<?> type(String name) throws Exception {
        return Class.forName(name, true, MIDletBridge.getCurrentMIDlet().getClass().getClassLoader());
    }

    private static boolean loaded() {
        try {
            type("unnamed.SceneManager");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** A field of the object, or the static field when the object is null. */
    static Object get(String className, Object object, String name) throws Exception {
        Field f = field(type(className), name);
        return f.get(object);
    }

    static void set(String className, Object object, String name, Object value) throws Exception {
        Field f = field(type(className), name);
        f.set(object, value);
    }

    private static Field field(Class<?> c, String name) throws Exception {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    static Object call(String className, Object object, String name, Object... args) throws Exception {
        for (Method m : type(className).getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(object, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    static Object scene() throws Exception {
        Vector<?> scenes = (Vector<?>) get("unnamed.SceneManager", null, "scenes");
        return scenes.isEmpty() ? null : scenes.lastElement();
    }

    static String sceneName() throws Exception {
        Object scene = scene();
        return scene == null ? null : scene.getClass().getName();
    }

    static boolean loading() throws Exception {
        return (Boolean) get("unnamed.SceneManager", null, "running");
    }

    static void waitForScene(String name, long millis) throws Exception {
        waitFor(() -> name.equals(sceneName()) && !loading(), millis);
    }

    static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            try {
                if (condition.call()) {
                    return;
                }
            } catch (RuntimeException | InvocationTargetException e) {
                // the state may be half built while the game thread works on it, in a called method too
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
