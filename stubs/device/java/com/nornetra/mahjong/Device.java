// Stand-in for the device (test class path only): hosts AndroidLauncher under Robolectric on a
// 1920 x 1080 landscape screen and runs libGDX's frame loop by hand, because Robolectric's
// GLSurfaceView never calls its renderer. Used by the tests and by the start command (Play).
package com.nornetra.mahjong;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshots;
import com.nornetra.mahjong.util.IabHelper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;

public class Device {
    /** The screen: landscape, 1920 x 1080 px at mdpi, the same every run. */
    public static final String QUALIFIERS = "w1920dp-h1080dp-land-mdpi";
    public static final int WIDTH = 1920, HEIGHT = 1080;
    /** Every music file "plays" this long (Robolectric's MediaPlayer plays nothing). */
    public static final int MUSIC_MS = 3000;
    private static final long FRAME_NS = 33_333_333L; // about 30 frames a second
    private static final long START_TIMEOUT_NS = 120_000_000_000L;

    public AndroidLauncher activity;
    private ActivityController<AndroidLauncher> controller;
    private AndroidGraphics graphics;
    private View view;
    private GL10 gl10;
    private long clockNs; // real time up to which the emulated clock has been advanced
    private final Map<Texture, BufferedImage> pages = new IdentityHashMap<>();

    private Device() {
    }

    /** Starts AndroidLauncher and runs frames until the splash has loaded and the first screen shows. */
    public static Device start() {
        // A new player: the stand-ins' servers (bought items, scores, achievements, saved games) start empty.
        IabHelper.store.clear();
        Leaderboards.scores.clear();
        Achievements.unlocked.clear();
        Snapshots.saved.clear();
        Device d = new Device();
        d.launch();
        return d;
    }

    /** The game's MasterClass. */
    public MasterClass game() {
        return mahjong().MainLoop;
    }

    private Mahjong mahjong() {
        return (Mahjong) activity.getApplicationListener();
    }

    // ------------------------------------------------------------------ start and frames

    private void launch() {
        System.setProperty("java.awt.headless", "true");
        ShadowLog.stream = System.out;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(MUSIC_MS, 0));
        RuntimeEnvironment.setQualifiers(QUALIFIERS);
        pages.clear();

        installBrowser();
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        view = graphics.getView();
        stopGlSurfaceThread();
        gl10 = gl10();
        clockNs = System.nanoTime();

        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLConfig[] configs = new EGLConfig[1];
        egl.eglChooseConfig(egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY), new int[] {EGL10.EGL_NONE}, configs, 1, new int[1]);
        graphics.onSurfaceCreated(gl10, configs[0]);
        graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT); // the first one runs create()

        long until = System.nanoTime() + START_TIMEOUT_NS;
        while (!(mahjong().inSplash >= 2 && Gdx.input.getInputProcessor() instanceof Stage)) {
            if (System.nanoTime() > until) {
                throw new IllegalStateException("the game did not leave its splash within "
                        + TimeUnit.NANOSECONDS.toSeconds(START_TIMEOUT_NS) + " s");
            }
            if (activity.isFinishing()) throw new IllegalStateException("the game finished while starting");
            frame();
        }
        frames(5);
    }

    /** The device has a browser that opens web links (ACTION_VIEW on http and https). */
    private static void installBrowser() {
        ComponentName browser = new ComponentName("device.browser", "device.browser.Browser");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, filter);
    }

    /**
     * GLSurfaceView's own GL thread never gets a surface here, but it would still run queued events
     * (AndroidGraphics.pause queues onDrawFrame) at a moment of its choosing; it is stopped so that
     * only this harness runs the game's frames.
     */
    private void stopGlSurfaceThread() {
        try {
            Field f = android.opengl.GLSurfaceView.class.getDeclaredField("mGLThread");
            f.setAccessible(true);
            Object thread = f.get(view);
            if (thread == null) return;
            java.lang.reflect.Method exit = thread.getClass().getDeclaredMethod("requestExitAndWait");
            exit.setAccessible(true);
            exit.invoke(thread);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot stop GLSurfaceView's thread", e);
        }
    }

    /** A GL10 for AndroidGraphics' own calls: glGetString answers, everything else answers 0 or null. */
    private static GL10 gl10() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "glGetString":
                            return ((Integer) args[0]) == GL10.GL_VERSION ? "OpenGL ES 2.0 stand-in" : "";
                        case "toString": return "GL10 stand-in";
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        default: break;
                    }
                    Class<?> r = method.getReturnType();
                    if (r == boolean.class) return false;
                    if (r == int.class) return 0;
                    if (r == long.class) return 0L;
                    if (r == float.class) return 0f;
                    if (r == double.class) return 0d;
                    if (r == short.class) return (short) 0;
                    if (r == byte.class) return (byte) 0;
                    if (r == char.class) return (char) 0;
                    return null;
                });
    }

    /** One frame: onDrawFrame, then the main looper runs what is due (its clock follows real time), then the rest of ~33 ms is slept. */
    private void frame() {
        long begin = System.nanoTime();
        graphics.onDrawFrame(gl10);
        idleLooper();
        long rest = FRAME_NS - (System.nanoTime() - begin);
        if (rest > 0) {
            try {
                Thread.sleep(rest / 1_000_000L, (int) (rest % 1_000_000L));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void idleLooper() {
        long ms = (System.nanoTime() - clockNs) / 1_000_000L;
        clockNs += ms * 1_000_000L;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs n frames in real time. */
    public void frames(int n) {
        for (int i = 0; i < n; i++) frame();
    }

    /** Runs frames for s seconds of real time. */
    public void waitSeconds(float s) {
        long until = System.nanoTime() + (long) (s * 1e9);
        do {
            frame();
        } while (System.nanoTime() < until);
    }

    // ------------------------------------------------------------------ input

    /** A touch in screen pixels, origin top left: down, 2 frames, up, 2 frames. */
    public void tap(float x, float y) {
        long down = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
        frames(2);
        e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
        frames(2);
    }

    /** A key press (android.view.KeyEvent.KEYCODE_...): down, 2 frames, up, 2 frames. */
    public void key(int androidKeyCode) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, androidKeyCode));
        frames(2);
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, androidKeyCode));
        frames(2);
    }

    /** Taps the centre of an actor of the screen's stage. */
    public void tapActor(Actor actor) {
        Vector2 p = screen(stage(), actor, actor.getWidth() / 2, actor.getHeight() / 2);
        tap(p.x, p.y);
    }

    /** Taps the centre of the first actor show() lists under this name; false if none is shown. */
    public boolean tapOn(String name) {
        for (Shown s : walk(stage(), false)) {
            if (s.name.equals(name)) {
                tap(s.x + s.w / 2, s.y + s.h / 2);
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ a game pad

    /** The game pad's device id, and its motion ranges: axis index i is Android's PAD_AXES[i]. */
    public static final int PAD_ID = 11;
    private static final int[] PAD_AXES = {MotionEvent.AXIS_X, MotionEvent.AXIS_Y, MotionEvent.AXIS_Z, MotionEvent.AXIS_RZ,
            MotionEvent.AXIS_LTRIGGER, MotionEvent.AXIS_RTRIGGER, MotionEvent.AXIS_HAT_X, MotionEvent.AXIS_HAT_Y};
    private final float[] padValues = new float[PAD_AXES.length];

    /** Plugs a game pad of this name into Android's input devices (before start(), the game finds it at once). */
    public static void plugPad(String name) {
        InputDeviceBuilder b = InputDeviceBuilder.newBuilder().setId(PAD_ID).setName(name)
                .setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK);
        for (int axis : PAD_AXES) b.addMotionRange(axis, InputDevice.SOURCE_JOYSTICK, -1, 1, 0, 0, 0);
        InputManager manager = RuntimeEnvironment.getApplication().getSystemService(InputManager.class);
        if (manager.getInputDevice(PAD_ID) == null) shadowOf(manager).addInputDevice(b.build());
    }

    /** A press of a game pad button (android.view.KeyEvent.KEYCODE_BUTTON_...): down, 2 frames, up, 2 frames. */
    public void pad(int keyCode) {
        plugPad("Game pad");
        long t = SystemClock.uptimeMillis();
        view.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, keyCode, 0, 0, PAD_ID, 0, 0, InputDevice.SOURCE_GAMEPAD));
        frames(2);
        view.dispatchKeyEvent(new KeyEvent(t, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, keyCode, 0, 0, PAD_ID, 0, 0, InputDevice.SOURCE_GAMEPAD));
        frames(2);
    }

    /** Moves the pad's axis with this index among its motion ranges to value, then 2 frames. */
    public void axis(int index, float value) {
        plugPad("Game pad");
        padValues[index] = value;
        MotionEvent.PointerProperties props = new MotionEvent.PointerProperties();
        props.id = 0;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        for (int i = 0; i < PAD_AXES.length; i++) coords.setAxisValue(PAD_AXES[i], padValues[i]);
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] {props},
                new MotionEvent.PointerCoords[] {coords}, 0, 0, 1, 1, PAD_ID, 0, InputDevice.SOURCE_JOYSTICK, 0);
        view.dispatchGenericMotionEvent(e);
        e.recycle();
        frames(2);
    }

    // ------------------------------------------------------------------ leaving and starting again

    /**
     * Leaves the app (pause, stop, destroy the activity) and starts a new AndroidLauncher. While
     * onPause waits for the GL thread, a helper thread plays that thread so the game's pause() runs.
     * Returns this Device, now holding the new activity.
     */
    public Device restart() {
        return restart(false);
    }

    /** Like restart(), but the app is installed anew in between: its own data (preferences) are gone. */
    public Device reinstall() {
        return restart(true);
    }

    /** Sends the app to the background (pause, stop) and brings the same activity back (restart, start, resume). */
    public Device background() {
        pauseAndStop();
        controller.restart().start().resume();
        frames(5);
        return this;
    }

    private Device restart(boolean wipe) {
        pauseAndStop();
        withGlThread(() -> controller.destroy());
        idleLooper();
        if (wipe) {
            for (String name : new String[] {"mahjong", "videopokerads"})
                RuntimeEnvironment.getApplication().getSharedPreferences(name, 0).edit().clear().commit();
        }
        launch();
        return this;
    }

    private void pauseAndStop() {
        withGlThread(() -> controller.pause());
        idleLooper(); // what the pause posted runs before the activity stops
        controller.stop();
    }

    /** Runs action on this thread while a helper thread answers AndroidGraphics' pause/destroy waits with onDrawFrame. */
    private void withGlThread(Runnable action) {
        final Field pause, destroy;
        try {
            pause = AndroidGraphics.class.getDeclaredField("pause");
            destroy = AndroidGraphics.class.getDeclaredField("destroy");
            pause.setAccessible(true);
            destroy.setAccessible(true);
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
        final AndroidGraphics g = graphics;
        final GL10 gl = gl10;
        final boolean[] done = {false};
        final Throwable[] failure = {null};
        Thread glThread = new Thread(() -> {
            try {
                while (true) {
                    synchronized (done) {
                        if (done[0]) return;
                    }
                    if (pause.getBoolean(g) || destroy.getBoolean(g)) g.onDrawFrame(gl);
                    else Thread.sleep(1);
                }
            } catch (Throwable t) {
                failure[0] = t;
            }
        }, "GLThread stand-in");
        glThread.setDaemon(true);
        glThread.start();
        try {
            action.run();
        } finally {
            synchronized (done) {
                done[0] = true;
            }
            try {
                glThread.join(10_000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (failure[0] != null) throw new IllegalStateException("onDrawFrame failed on the GL thread", failure[0]);
    }

    // ------------------------------------------------------------------ what the screen shows

    /** One visible actor: its name as show() prints it, its screen bounds, and what snap() needs. */
    private static final class Shown {
        final Actor actor;
        final String name;
        final float parentAlpha;
        final float x, y, w, h;

        Shown(Actor actor, String name, float parentAlpha, float[] b) {
            this.actor = actor;
            this.name = name;
            this.parentAlpha = parentAlpha;
            x = b[0];
            y = b[1];
            w = b[2] - b[0];
            h = b[3] - b[1];
        }

        @Override
        public String toString() {
            return name + " " + Math.round(x) + " " + Math.round(y) + " " + Math.round(w) + " " + Math.round(h);
        }
    }

    /** The stage on screen: the splash's while it loads, then the game's. */
    private Stage stage() {
        Mahjong m = mahjong();
        if (m.inSplash < 2 && m.splashStage != null) return m.splashStage;
        InputProcessor p = Gdx.input.getInputProcessor();
        if (p instanceof Stage) return (Stage) p;
        return game().var.gamestage;
    }

    /**
     * What the screen shows: one line per visible actor in draw order (atlas region name or a label's
     * "text", then x y width height in screen pixels from the top left), then "mode n".
     */
    public String show() {
        StringBuilder out = new StringBuilder();
        Stage stage = stage();
        if (stage != null) {
            for (Shown s : walk(stage, false)) out.append(s).append('\n');
        }
        out.append("mode ").append(game().var.gamemode);
        return out.toString();
    }

    private List<Shown> walk(Stage stage, boolean intoLabels) {
        List<Shown> out = new ArrayList<>();
        Group root = stage.getRoot();
        if (root.isVisible() && root.getColor().a > 0) walk(stage, root, root.getColor().a, intoLabels, out);
        return out;
    }

    private void walk(Stage stage, Group group, float alpha, boolean intoLabels, List<Shown> out) {
        for (Actor child : group.getChildren().toArray(Actor.class)) {
            if (!child.isVisible()) continue;
            float a = alpha * child.getColor().a;
            if (a <= 0) continue;
            if (child instanceof Group) {
                Group g = (Group) child;
                if (g.getName() != null && !intoLabels) {
                    float[] b = union(stage, g, a);
                    if (b != null && onScreen(b)) out.add(new Shown(g, "\"" + g.getName() + "\"", alpha, b));
                } else {
                    walk(stage, g, a, intoLabels, out);
                }
                continue;
            }
            float[] b = bounds(stage, child);
            if (onScreen(b)) out.add(new Shown(child, name(child), alpha, b));
        }
    }

    /** Union of the screen bounds of a group's visible, not transparent leaves; null if there are none. */
    private float[] union(Stage stage, Group group, float alpha) {
        float[] u = null;
        for (Actor child : group.getChildren().toArray(Actor.class)) {
            if (!child.isVisible()) continue;
            float a = alpha * child.getColor().a;
            if (a <= 0) continue;
            float[] b = child instanceof Group ? union(stage, (Group) child, a) : bounds(stage, child);
            if (b == null) continue;
            if (u == null) u = b;
            else u = new float[] {Math.min(u[0], b[0]), Math.min(u[1], b[1]), Math.max(u[2], b[2]), Math.max(u[3], b[3])};
        }
        return u;
    }

    private static String name(Actor actor) {
        if (actor instanceof Image) {
            Drawable d = ((Image) actor).getDrawable();
            if (d instanceof TextureRegionDrawable) {
                TextureRegion r = ((TextureRegionDrawable) d).getRegion();
                return r instanceof TextureAtlas.AtlasRegion ? ((TextureAtlas.AtlasRegion) r).name : "region";
            }
            return d == null ? "image" : "image(" + simpleName(d.getClass()) + ")";
        }
        return "actor(" + simpleName(actor.getClass()) + ")";
    }

    private static String simpleName(Class<?> c) {
        String n = c.getName();
        return n.substring(n.lastIndexOf('.') + 1);
    }

    /** Screen bounds {left, top, right, bottom} of an actor's four corners. */
    private static float[] bounds(Stage stage, Actor actor) {
        float w = actor.getWidth(), h = actor.getHeight();
        float[][] corners = {{0, 0}, {w, 0}, {0, h}, {w, h}};
        float[] b = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (float[] c : corners) {
            Vector2 p = screen(stage, actor, c[0], c[1]);
            b[0] = Math.min(b[0], p.x);
            b[1] = Math.min(b[1], p.y);
            b[2] = Math.max(b[2], p.x);
            b[3] = Math.max(b[3], p.y);
        }
        return b;
    }

    /** A point in an actor's own coordinates to screen pixels (origin top left). */
    private static Vector2 screen(Stage stage, Actor actor, float x, float y) {
        return stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x, y)));
    }

    private static boolean onScreen(float[] b) {
        return b[2] > 0 && b[0] < WIDTH && b[3] > 0 && b[1] < HEIGHT;
    }

    // ------------------------------------------------------------------ picture

    /** Writes a PNG of the screen (1920 x 1080, black background) drawn from the atlas pages. */
    public void snap(File png) throws IOException {
        BufferedImage picture = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, WIDTH, HEIGHT);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        Stage stage = stage();
        if (stage != null) {
            for (Shown s : walk(stage, true)) draw(g, stage, s);
        }
        g.dispose();
        File dir = png.getAbsoluteFile().getParentFile();
        if (dir != null) dir.mkdirs();
        ImageIO.write(picture, "png", png);
    }

    private void draw(Graphics2D g, Stage stage, Shown s) throws IOException {
        if (!(s.actor instanceof Image)) return;
        Image image = (Image) s.actor;
        if (!(image.getDrawable() instanceof TextureRegionDrawable)) return;
        TextureRegion region = ((TextureRegionDrawable) image.getDrawable()).getRegion();
        if (region == null || region.getTexture() == null) return;
        BufferedImage page = page(region.getTexture());
        if (page == null) return;

        int tw = page.getWidth(), th = page.getHeight();
        int x0 = Math.round(Math.min(region.getU(), region.getU2()) * tw);
        int x1 = Math.round(Math.max(region.getU(), region.getU2()) * tw);
        int y0 = Math.round(Math.min(region.getV(), region.getV2()) * th);
        int y1 = Math.round(Math.max(region.getV(), region.getV2()) * th);
        x0 = clamp(x0, 0, tw); x1 = clamp(x1, 0, tw); y0 = clamp(y0, 0, th); y1 = clamp(y1, 0, th);
        int rw = x1 - x0, rh = y1 - y0;
        if (rw <= 0 || rh <= 0) return;
        boolean flipX = region.getU() > region.getU2(), flipY = region.getV() > region.getV2();

        image.validate();
        float ix = image.getImageX(), iy = image.getImageY(), iw = image.getImageWidth(), ih = image.getImageHeight();
        // The region's top-left pixel, top-right and bottom-left corners in screen pixels.
        Vector2 p00 = screen(stage, image, ix + (flipX ? iw : 0), iy + (flipY ? 0 : ih));
        Vector2 p10 = screen(stage, image, ix + (flipX ? 0 : iw), iy + (flipY ? 0 : ih));
        Vector2 p01 = screen(stage, image, ix + (flipX ? iw : 0), iy + (flipY ? ih : 0));
        AffineTransform t = new AffineTransform(
                (p10.x - p00.x) / rw, (p10.y - p00.y) / rw,
                (p01.x - p00.x) / rh, (p01.y - p00.y) / rh,
                p00.x, p00.y);

        BufferedImage sub = page.getSubimage(x0, y0, rw, rh);
        com.badlogic.gdx.graphics.Color c = image.getColor();
        float a = c.a * s.parentAlpha;
        if (c.r != 1 || c.g != 1 || c.b != 1 || a != 1) {
            BufferedImage copy = new BufferedImage(rw, rh, BufferedImage.TYPE_INT_ARGB);
            Graphics2D cg = copy.createGraphics();
            cg.drawImage(sub, 0, 0, null);
            cg.dispose();
            sub = new RescaleOp(new float[] {c.r, c.g, c.b, a}, new float[4], null).filter(copy, null);
        }
        g.drawImage(sub, t, null);
    }

    private static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    /** A texture's page image, read from its file (cached); null for textures not made from a file. */
    private BufferedImage page(Texture texture) throws IOException {
        if (pages.containsKey(texture)) return pages.get(texture);
        BufferedImage argb = null;
        TextureData data = texture.getTextureData();
        if (data instanceof FileTextureData && ((FileTextureData) data).getFileHandle() != null) {
            BufferedImage read;
            try (InputStream in = ((FileTextureData) data).getFileHandle().read()) {
                read = ImageIO.read(in);
            }
            if (read != null) {
                argb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = argb.createGraphics();
                g.drawImage(read, 0, 0, null);
                g.dispose();
            }
        }
        pages.put(texture, argb);
        return argb;
    }
}
