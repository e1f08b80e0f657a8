import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Training mode played through the real GM: level 1 shot zone by zone to its report, level 2
 * lost by time, level 1 won again, and the save read back after a restart. The methods run in
 * name order, each going on from where the one before left the game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TrainingTest extends GameHarness {

	static final int HEAD = 1, BODY = 2, HAND = 3, LEG = 5;

	@BeforeClass
	public static void start() throws Exception {
		clearSave();
		startGame("--rms", "file");
		fast();
		toHeadMenu(RS);
	}

	/** Head menu -> New game -> Start -> training card: the level list. */
	static void toLevelList() {
		toModeSelection();
		press(OK);
		waitFor("level list", () -> status() == ST_CHOOSEGK);
	}

	/** From loading through the prompts (level 1 adds the key help) to play. */
	static void toPlay() {
		waitFor("stage prompt", () -> status() == ST_PROMPT);
		press(OK);
		if (num("GameData", "stage") == 0) {
			waitFor("key help", () -> status() == ST_PROMPT2);
			press(OK);
		}
		waitFor("play", () -> status() == ST_PLAY);
		// No sway, so the scope centre stays where it is put (initGame sets the gun's value back).
		set("GameData", "getJZ", 99);
	}

	static int enemy(int i, String field) {
		return of(((Object[]) get("GameData", "enemy"))[i], field);
	}

	/**
	 * Shoots target i of the round in a zone. paintBig draws the w x h frame 4 times magnified with
	 * its bottom-left at the target's (x, y), so frame pixel (px, py) lies on field point
	 * (x + px / 4, y - (h - py) / 4). The hit maps put the head in the top fifth between 0.3 w and
	 * 0.7 w, body and hands down to 0.55 h (hands in the outer 0.3 w), the legs below.
	 */
	static void shoot(int i, int zone) {
		int type = enemy(i, "type");
		int w = type < 6 ? 60 : type < 10 ? 44 : 36;
		int h = w * 4 / 3;
		int px = zone == HAND ? w / 8 : zone == LEG ? w / 4 : w / 2;
		int py = zone == HEAD ? h / 10 : zone == LEG ? h * 4 / 5 : h * 2 / 5;
		fire(enemy(i, "x") + px / 4, enemy(i, "y") - (h - py) / 4);
	}

	/** Waits until the gun can fire (shot cycle over, not reloading), then fires at (fx, fy). */
	static void fire(int fx, int fy) {
		waitFor("gun ready", () -> num("GameData", "shotTime") == 5 && num("GameData", "getBuTime") == 0);
		int shots = num("GameData", "shotnum");
		shootAt(fx, fy);
		waitFor("shot", () -> num("GameData", "shotnum") == shots + 1);
	}

	/** Waits for the round, and one frame more, by which its targets are built. */
	static void waitRound(int round) {
		waitFor("round " + round, () -> num("GameData", "round") == round);
		frames(1);
	}

	@Test
	public void a_hitZonesScoreAsTheCodeSays() {
		toLevelList();
		// Level 2 is locked until level 1 is won.
		press(DOWN);
		press(OK);
		frames(3);
		assertEquals(ST_CHOOSEGK, status());
		press(UP);
		press(OK);
		toPlay();
		assertEquals(0, num("GameData", "stage"));
		shoot(0, HEAD);
		assertEquals("Headshot. +30 pts.", get("MyGameCanvas", "warnDis"));
		assertEquals(30, num("GameData", "score_XL"));
		assertEquals(1, num("GameData", "btNum"));
		shoot(1, BODY);
		assertEquals(50, num("GameData", "score_XL"));
		assertEquals(1, num("GameData", "btNum"));
		waitRound(1);
		// Round 1: a target and a hostage (type 4, no hit map: any hit is code 7).
		int time = num("GameData", "ranktime");
		shoot(1, BODY);
		int lost = time - num("GameData", "ranktime");
		assertTrue("a hostage hit takes 200: " + lost, lost >= 200 && lost < 260);
		assertEquals(1, num("GameData", "skillnum"));
		assertEquals(50, num("GameData", "score_XL"));
		// The hostage was hit before its vanishing time ran out: it is not counted again then.
		frames(110);
		assertEquals("round 1 ended with its target up", 1, num("GameData", "round"));
		fire(250, 250);
		assertEquals(3, num("GameData", "shotingnum"));
		shoot(0, HAND);
		assertEquals(60, num("GameData", "score_XL"));
		assertEquals(4, num("GameData", "shotingnum"));
		assertEquals(1, num("GameData", "btNum"));
	}

	@Test
	public void b_theReportShowsTheNumbers() {
		waitFor("report", () -> status() == ST_TRAINING_END);
		int total = ((int[]) get("GameData", "gameStageTime_XL"))[0];
		int used = (total - num("GameData", "ranktime")) / 100;
		assertTrue(used >= 2);
		// Score, shots, hits, hit rate, headshots and rate, hostages hit and rate, total time, time
		// used, completion (counted in stages 13-15 only).
		assertArrayEquals(new int[] { 60, 5, 4, 80, 1, 25, 1, 25, total / 100, used, 0 },
				(int[]) get("MyGameCanvas", "trainingEnd_Data"));
		for (int i = 0; i < 10; i++) {
			press(DOWN);
		}
		frames(3);
		assertFalse("paint threw", paintThrew());
		// Level 1 always passes: its award is paid, it is marked, and the next level follows.
		assertEquals(2100, num("MyGameCanvas", "money"));
		assertEquals(1, ((int[][]) get("GameData", "goldNum_XL"))[0][1]);
		assertEquals(1, num("GameData", "stage"));
	}

	@Test
	public void c_aTimeOutRestartsTheLevelAndTheKeysComeBack() {
		press(OK);
		waitFor("level 2 prompt", () -> status() == ST_PROMPT && num("GameData", "stage") == 1);
		toPlay();
		shoot(0, BODY);
		waitFor("a target cleared", () -> num("GameData", "deadNum") == 1);
		set("GameData", "ranktime", 3);
		waitFor("time up", () -> num("GameData", "pauseTime") > 0);
		// The frame that set the pause also rebuilds round 0: read it once that frame is over.
		frames(1);
		assertEquals(0, num("GameData", "round"));
		assertTrue(num("GameData", "ranktime") > ((int[]) get("GameData", "gameStageTime_XL"))[1] - 30);
		assertEquals(0, enemy(0, "Status"));
		assertEquals(0, enemy(1, "Status"));
		waitFor("pause over", () -> num("GameData", "pauseTime") == 0);
		int shots = num("GameData", "shotnum");
		fire(250, 250);
		assertEquals(shots + 1, num("GameData", "shotnum"));
		// The restarted round 0 ends only when both of its targets are down.
		shoot(0, BODY);
		frames(8);
		assertEquals("round 0 ended with a target up", 0, num("GameData", "round"));
		shoot(1, BODY);
		waitRound(1);
	}

	@Test
	public void d_aWonLevelPaysOnceAndIsSaved() throws Exception {
		press(LS);
		waitFor("in-game menu", () -> status() == ST_MIDMENU);
		press(UP);
		press(OK);
		waitFor("head menu", () -> status() == ST_HEADMENU);
		toLevelList();
		press(OK);
		toPlay();
		shoot(0, BODY);
		shoot(1, BODY);
		waitRound(1);
		// Only the target is shot: the hostage vanishes by itself and the round ends.
		shoot(0, LEG);
		waitFor("report", () -> status() == ST_TRAINING_END);
		assertEquals(2100, num("MyGameCanvas", "money"));
		startGame("--rms", "file");
		assertEquals(2100, num("MyGameCanvas", "money"));
		assertEquals(1, ((int[][]) get("GameData", "goldNum_XL"))[0][1]);
		fast();
		toHeadMenu(RS);
		toLevelList();
		press(DOWN);
		press(OK);
		waitFor("level 2 loading", () -> status() == ST_LOAD);
		assertEquals(1, num("GameData", "stage"));
	}

	/**
	 * The level table as the game loaded it keeps the rules play rests on: rows on the drawn
	 * lanes, hostages that vanish by themselves (so shooting the real targets ends a round), and
	 * the targets stages 13-15 score completion against.
	 */
	@Test
	public void e_theLevelTableKeepsThePlayRules() {
		waitFor("level 2 prompt", () -> status() == ST_PROMPT);
		int[][][][] table = (int[][][][]) get("GameData", "enemyPos_XL");
		assertEquals(20, table.length);
		int[] real = new int[20];
		for (int s = 0; s < 20; s++) {
			for (int r = 0; r < table[s].length; r++) {
				assertTrue(s + "/" + r, table[s][r].length > 0 || s == 13 && r > 5);
				for (int[] row : table[s][r]) {
					String at = s + "/" + r + " " + java.util.Arrays.toString(row);
					assertTrue(at, row.length == 12 && row[0] >= 2 && row[0] <= 12 && row[4] == 0);
					assertTrue(at, row[2] == 109 || row[2] == 121 || row[2] == 139);
					boolean hostage = java.util.Arrays.asList(4, 5, 6, 9, 10, 12).contains(row[0]);
					assertTrue(at, !hostage || row[6] == 1 && row[8] > row[9]);
					real[s] += hostage ? 0 : 1;
				}
			}
		}
		assertEquals(8, table[13].length);
		assertEquals(7, real[13]);
		assertTrue(table[14].length >= 9 && table[15].length >= 9);
		assertEquals(20, real[14]);
		assertEquals(20, real[15]);
	}
}
