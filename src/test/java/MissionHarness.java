import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Mission play as a player does it: reaching a stage through the menus and aiming at what is on
 * the field. A shot lands where the game's own hit test reads it: the scope centre over a frame
 * of a sprite, with the hit maps deciding the zone.
 */
public abstract class MissionHarness extends GameHarness {

	/**
	 * Starts the game afresh, owning and holding gun 6 (steady aim, many clips), at the head menu.
	 * What the previous run's last paint printed while it was being shut down is dropped.
	 */
	protected static void restart(String... args) throws Exception {
		startGame(args);
		err.reset();
		fast();
		toHeadMenu(RS);
		((byte[]) get("MyGameCanvas", "isBuy"))[6] = 1;
		set("MyGameCanvas", "gunindex", (byte) 6);
	}

	/** Head menu Continue, with the saved rank set to stage first when stage >= 0. */
	protected static void continueMission(int stage) {
		if (stage >= 0) {
			((int[]) get("GameData", "gameRank"))[1] = stage;
		}
		press(DOWN);
		press(OK);
		briefingToPlay();
	}

	/** From the briefing: OK, the loading screen and, on stage 0, the key help. */
	protected static void briefingToPlay() {
		waitFor("briefing", () -> status() == ST_PROMPT);
		press(OK);
		waitFor("play", () -> status() == ST_PROMPT2 || status() == ST_PLAY && num("GameData", "pauseTime_RW") == 0);
		if (status() == ST_PROMPT2) {
			press(OK);
		}
		waitFor("play", () -> status() == ST_PLAY && num("GameData", "pauseTime") == 0);
	}

	protected static Object[] list(String name) {
		return (Object[]) get("GameData", name);
	}

	/**
	 * A field point where the hit map of enemy e's current frame holds code v (0 for any zone),
	 * worked out as GameEnemy.paintBig and runhit place the frame around the scope centre.
	 */
	protected static int[] spot(Object e, int v) {
		int t = of(e, "type"), i = of(e, "index"), x = of(e, "x"), y = of(e, "y");
		short[] c = t == 24 ? ((short[][]) get("GameEnemy", "bossclip"))[i]
				: ((short[][][]) get("GameEnemy", "enemyClip"))[t][i];
		byte[] a = ((byte[][][]) get("GameEnemy", "enemyAdjust"))[t][i];
		byte[] map = (byte[]) val(e, "hitData");
		int ax = t >= 18 ? -a[(Boolean) val(e, "isLeft") ? 0 : 1] : a[2], ay = t >= 18 ? -a[3] : a[3];
		int stride = t == 24 ? 114 : of(e, "w") / 2;
		List<int[]> hits = new ArrayList<>();
		for (int fy = y - 30; fy <= y + 5; fy++) {
			for (int fx = x - 10; fx <= x + 25; fx++) {
				int px = 4 * (fx - x) - ax, py = 4 * (fy - y) - ay + c[3];
				if (px > 0 && px < c[2] && py > 0 && py < c[3]) {
					int id = (px + c[0]) / 2 + (py + c[1]) / 2 * stride;
					int code = (id % 2 == 0 ? map[id / 2] >>> 4 : map[id / 2]) & 15;
					if (code == v || v == 0 && code > 0 && code < 7) {
						hits.add(new int[] { fx, fy });
					}
				}
			}
		}
		return hits.isEmpty() ? null : hits.get(hits.size() / 2);
	}

	/** Waits until a shot can go off: no shot cycle, reload or pause is running. */
	protected static void ready() {
		waitFor("gun ready", () -> num("GameData", "shotTime") == 5 && num("GameData", "getBuTime") == 0
				&& num("GameData", "pauseTime") == 0);
	}

	/**
	 * Fires at zone v (0 any) of enemy e, unless e shows no such zone within reach or changes
	 * frame while the scope is put on it.
	 */
	protected static void shoot(Object e, int v) {
		int[] p = spot(e, v);
		if (p != null && p[0] >= 60 && p[0] <= 300) {
			ready();
			set("GameData", "x", p[0] - 30);
			set("GameData", "y", p[1] - 30);
			frames(1);
			if (Arrays.equals(p, spot(e, v))) {
				press(OK);
			}
		}
	}

	/** Shoots e in zone v (0 any) until it is hit or, for a boss, until it goes down. */
	protected static void hit(Object e, int v) {
		boolean boss = of(e, "type") >= 21 && of(e, "type") <= 24;
		for (int n = 0; n < 300; n++) {
			int s = of(e, "Status");
			if (boss ? s == 2 || s == 3 || s == 15 : s != 0 && s != 12) {
				return;
			}
			shoot(e, v);
			frames(1);
		}
		throw new AssertionError("not hit: type " + of(e, "type"));
	}

	/** Clears the current round, body shots on every enemy. */
	protected static void clearRound() {
		int round = num("GameData", "round"), stage = num("GameData", "stage");
		for (Object e : list("enemy")) {
			hit(e, 2);
		}
		waitFor("next round", () -> num("GameData", "round") != round || num("GameData", "stage") != stage);
		// The frame that counted the round builds the next one.
		frames(1);
	}

	/** Fires at car k's blinking weak point until the car burns. */
	protected static void hitCar(int k) {
		Object car = list("car")[k];
		int[][] oile = (int[][]) get("GameProp", "oileClip");
		int t = of(car, "type"), h = ((short[][][]) get("GameProp", "enemyClip"))[t][0][3];
		for (int n = 0; n < 2000 && of(car, "Status") == 0; n++) {
			ready();
			// The car moves by speed on each of the two frames shootAt waits.
			int x = of(car, "x") + 2 * of(car, "speed") + Math.round(oile[t - 1][0] / 4f);
			if (x >= 60 && x <= 300) {
				shootAt(x, of(car, "y") + Math.round((oile[t - 1][1] - h) / 4f));
			}
			frames(1);
		}
	}
}
