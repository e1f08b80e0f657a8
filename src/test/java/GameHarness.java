import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real GM in MicroEmulator headless and drives it as a player does: key and pointer
 * events go through the emulator's event queue, and the game's state is read back from the
 * running classes, which live in the MIDlet's own class loader.
 */
public abstract class GameHarness {

	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, OK = -5, LS = -6, RS = -7;
	public static final int ST_LOAD = 1, ST_MENU = 2, ST_MIDMENU = 3, ST_SETUP = 4, ST_HELP = 5, ST_ABOUT = 6,
			ST_PLAY = 7, ST_PAUSE = 9, ST_CHOOSEMODE = 11, ST_PROMPT = 12, ST_CHOOSESOUND = 14, ST_TRAINING_END = 15,
			ST_OPEN = 17, ST_STORE = 18, ST_WEAPON = 19, ST_HEADMENU = 21, ST_CHOOSECJ = 22, ST_CHOOSEGK = 23,
			ST_PROMPT2 = 24, ST_CHOOSEHARD = 25, ST_PHONE = 26;

	protected static MIDlet midlet;
	protected static DisplayAccess da;
	static {
		// The file record store (--rms file) and the emulator's settings stay inside target/.
		System.setProperty("user.home", new File("target/emu-home").getAbsolutePath());
	}

	/** What the emulator printed to System.err since the start, where paint's exceptions go. */
	protected static final ByteArrayOutputStream err = new ByteArrayOutputStream();

	/** Starts GM (again, if it runs: a restart keeps the record store of --rms file). */
	protected static void startGame(String... extra) throws Exception {
		if (err.size() == 0) {
			System.setErr(new PrintStream(new TeeStream(System.err, err), true));
		}
		String[] args = new String[extra.length + 4];
		System.arraycopy(extra, 0, args, 0, extra.length);
		System.arraycopy(new String[] { "--resizableDevice", "640", "360", "GM" }, 0, args, extra.length, 4);
		Headless.main(args);
		midlet = MIDletBridge.getCurrentMIDlet();
		if (!"GM".equals(midlet.getClass().getName())) {
			throw new IllegalStateException("GM did not start: " + midlet.getClass().getName());
		}
		da = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		waitFor("first frames", () -> num("MyGameCanvas", "gameTime") > 2);
	}

	/** Deletes the file record store, so the next start has no save. */
	protected static void clearSave() {
		File store = new File(System.getProperty("user.home"), ".microemulator/suite-null/save.rs");
		store.delete();
	}

	/** Frames of 20 ms in place of 70, for long plays. */
	protected static void fast() {
		set("GM", "sleepTime", (short) 20);
	}

	/**
	 * Puts the centre of the scope on the field point (fx, fy), lets paint place the sprites
	 * under it, and fires.
	 */
	protected static void shootAt(int fx, int fy) {
		set("GameData", "x", fx - 30);
		set("GameData", "y", fy - 30);
		frames(2);
		press(OK);
	}

	/** Answers the music question (LS yes, RS no) and passes the title screen to the head menu. */
	protected static void toHeadMenu(int musicKey) {
		waitFor("music question", () -> status() == ST_CHOOSESOUND);
		press(musicKey);
		waitFor("title screen", () -> status() == ST_OPEN);
		waitFor("title ready", () -> num("MyGameCanvas", "index") >= 10);
		press(OK);
		waitFor("head menu", () -> status() == ST_HEADMENU);
	}

	/** Head menu -> New game -> Start: the mode selection. */
	protected static void toModeSelection() {
		press(OK);
		waitFor("main menu", () -> status() == ST_MENU);
		press(DOWN);
		press(DOWN);
		press(OK);
		waitFor("mode selection", () -> status() == ST_CHOOSEMODE);
	}

	protected static void press(int key) {
		da.keyPressed(key);
		da.keyReleased(key);
		frames(2);
	}

	protected static void tap(int x, int y) {
		da.pointerPressed(x, y);
		da.pointerReleased(x, y);
		frames(2);
	}

	protected static int status() {
		return num("MyGameCanvas", "gameStatus");
	}

	/** Waits until the game has painted n more frames. */
	protected static void frames(int n) {
		int start = num("MyGameCanvas", "gameTime");
		waitFor(n + " frames", () -> num("MyGameCanvas", "gameTime") >= start + n);
	}

	protected static void waitFor(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + " (gameStatus " + status() + ")");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private static Field field(String cls, String name) {
		try {
			Class<?> c = midlet.getClass().getClassLoader().loadClass(cls);
			while (true) {
				try {
					Field f = c.getDeclaredField(name);
					f.setAccessible(true);
					return f;
				} catch (NoSuchFieldException e) {
					c = c.getSuperclass();
					if (c == null) {
						throw e;
					}
				}
			}
		} catch (Exception e) {
			throw new AssertionError(cls + "." + name, e);
		}
	}

	/** A static field of the running game. */
	protected static Object get(String cls, String name) {
		try {
			return field(cls, name).get(null);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	/** A field of one of the game's objects, such as an enemy. */
	protected static Object val(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (Exception e) {
			throw new AssertionError(name, e);
		}
	}

	protected static int of(Object o, String name) {
		return ((Number) val(o, name)).intValue();
	}

	protected static int num(String cls, String name) {
		return ((Number) get(cls, name)).intValue();
	}

	protected static void set(String cls, String name, Object value) {
		try {
			field(cls, name).set(null, value);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	/** True when paint threw since the start. */
	protected static boolean paintThrew() {
		return err.toString().contains("at MyGameCanvas.paint(");
	}

	private static final class TeeStream extends java.io.OutputStream {
		private final java.io.OutputStream a, b;

		TeeStream(java.io.OutputStream a, java.io.OutputStream b) {
			this.a = a;
			this.b = b;
		}

		@Override
		public synchronized void write(int c) throws java.io.IOException {
			a.write(c);
			b.write(c);
		}

		@Override
		public synchronized void write(byte[] buf, int off, int len) throws java.io.IOException {
			a.write(buf, off, len);
			b.write(buf, off, len);
		}
	}
}
