import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;


import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The third mode (mode 2) played through the real GM: difficulty and chapter screens, the stages
 * of GameData's third-mode tables won, lost and retried. Each test starts and ends on the head
 * menu.
 */
public class ThirdModeTest extends GameHarness {

	static final String[] TIME = { "gameStageTime_SZ", "gameStageTime_SZ2", "gameStageTime_SZ3" };
	static final String[] GOLD = { "gold_SZ", "gold_SZ2", "gold_SZ3" };

	/** Money the shots have paid since the last reset: 300 head, 200 body, 100 a limb. */
	static int earned;

	@BeforeClass
	public static void start() throws Exception {
		clearSave();
		startGame();
		fast();
		toHeadMenu(RS);
	}

	@Test
	public void aStageWonPaysTheRewardOfItsDifficulty() {
		int[] lives = { 5, 3, 2 }, guns = { 6, 3, 0 };
		for (int hard = 0; hard < 3; hard++) {
			begin(hard, 1);
			assertEquals(3, num("GameData", "stage"));
			assertEquals(lives[hard], num("GameData", "life"));
			assertEquals(guns[hard], num("MyGameCanvas", "gunindex"));
			assertEquals(table(TIME[hard])[3], num("GameData", "ranktime"));
			assertEquals(((int[][]) get("GameData", "buNum_SZ"))[hard][3], ammo());
			int money = num("MyGameCanvas", "money");
			earned = 0;
			press(OK);
			playStage();
			assertEquals("reward at difficulty " + hard, money + earned + table(GOLD[hard])[3],
					num("MyGameCanvas", "money"));
			playing(4, ((int[][]) get("GameData", "buNum_SZ"))[hard][4]);
			quit();
		}
	}

	@Test
	public void chapterFinishedIsMarkedAndCannotBeStartedAgain() {
		begin(0, 0);
		press(OK);
		for (int stage = 0; stage < 3; stage++) {
			waitFor("stage " + stage, () -> status() == ST_PLAY);
			assertEquals(stage, num("GameData", "stage"));
			assertEquals(0, ((byte[]) get("MyGameCanvas", "cj"))[0]);
			assertNull("chapter marker before the end", image(130));
			playStage();
		}
		waitFor("chapter screen", () -> status() == ST_CHOOSECJ);
		assertEquals(1, ((byte[]) get("MyGameCanvas", "cj"))[0]);
		assertEquals(0, num("MyGameCanvas", "index"));
		frames(2);
		assertNotNull("chapter marker drawn", image(130));
		press(OK);
		frames(5);
		assertEquals(ST_CHOOSECJ, status());
		press(RS);
		press(RS);
		press(RS);
		press(RS);
		waitFor("head menu", () -> status() == ST_HEADMENU);
	}

	@Test
	public void aLostStageIsRetried() {
		// Hard: the hostages shot. A shot that hits no enemy, a hostage's too, counts as a miss, and
		// after two misses in a row a random shot may take a life, so only the first death is
		// surely the hostage's; the two deaths end the 2 lives (pause 1).
		begin(2, 2);
		int rounds = ammo();
		press(OK);
		Object[] npc = (Object[]) get("GameData", "npc");
		kill(npc[0]);
		waitFor("a hostage's death costs a life", () -> num("GameData", "life") == 1);
		kill(npc[1]);
		waitFor("lives gone", () -> num("GameData", "pauseStr") == 1);
		retried(2, rounds);
		quit();
		// Easy: every round missed; the stage fails on ammo (pause 5), not on lives: each life lost
		// takes two misses, so 7 rounds and the 2 misses carried over cost at most 4 of the 5.
		begin(0, 2);
		rounds = ammo();
		press(OK);
		for (int i = 0; i < rounds; i++) {
			ready();
			shootAt(280, 60);
		}
		waitFor("out of ammo", () -> num("GameData", "pauseStr") == 5);
		retried(0, rounds);
		quit();
	}

	/** After a failure: the same stage from round 0 with its lives and ammo. */
	static void retried(int hard, int rounds) {
		playing(6, rounds);
		assertEquals(0, num("GameData", "round"));
		assertEquals(hard == 0 ? 5 : 2, num("GameData", "life"));
	}

	/** Waits until the stage has started (again) with its rounds of ammo and no pause. */
	static void playing(int stage, int rounds) {
		waitFor("stage " + stage + " playing", () -> status() == ST_PLAY && num("GameData", "pauseTime") == 0
				&& num("GameData", "stage") == stage && ammo() == rounds);
	}

	/** From the head menu to the stage prompt of a chapter at a difficulty, as the player goes. */
	static void begin(int hard, int chapter) {
		toModeSelection();
		press(RIGHT);
		press(OK);
		waitFor("difficulty", () -> status() == ST_CHOOSEHARD);
		for (int i = 0; i < hard; i++) {
			press(DOWN);
		}
		press(OK);
		waitFor("chapter screen", () -> status() == ST_CHOOSECJ);
		assertEquals(hard, num("GameData", "sz_Hard"));
		for (int i = 0; i < chapter; i++) {
			press(RIGHT);
		}
		press(OK);
		waitFor("stage prompt", () -> status() == ST_PROMPT2);
		assertEquals(2, num("GameData", "mode"));
	}

	/** From play (no pause) back to the head menu through the in-game menu. */
	static void quit() {
		press(LS);
		press(UP);
		// LS confirms like OK, but the engine, which sees the menu's keys too, takes OK as a shot.
		press(LS);
		waitFor("head menu", () -> status() == ST_HEADMENU);
	}

	/** Shoots the live enemies of each round until the stage is won; a failure pause fails. */
	static void playStage() {
		int stage = num("GameData", "stage");
		for (int n = 0; n < 500 && num("GameData", "stage") == stage; n++) {
			int pause = num("GameData", "pauseStr");
			if (num("GameData", "pauseTime") > 0 && (pause == 0 || pause == 1 || pause == 5)) {
				fail("stage " + stage + " lost, pause " + pause);
			}
			Object target = null;
			Object[] enemy = (Object[]) get("GameData", "enemy");
			for (int i = 0; enemy != null && i < enemy.length; i++) {
				if (target == null && enemy[i] != null && alive(enemy[i])) {
					target = enemy[i];
				}
			}
			if (target != null) {
				fire(target);
			} else {
				frames(1);
			}
		}
		assertTrue("stage " + stage + " won", num("GameData", "stage") != stage);
		assertFalse("paint threw", paintThrew());
	}

	static void kill(Object e) {
		for (int n = 0; n < 12 && alive(e); n++) {
			fire(e);
		}
	}

	/** Standing, running, attacking or hurt; not dying or dead. */
	static boolean alive(Object e) {
		int s = of(e, "Status");
		return s == 0 || s == 6 || s == 9 || s == 12 || s == 13 || s == 14;
	}

	/** Waits until a shot can go off, then aims at the middle of the target's live frame. */
	static void fire(Object e) {
		ready();
		if (!alive(e)) {
			return;
		}
		int t = of(e, "type"), i = of(e, "index");
		short[] clip = t == 24 ? ((short[][]) get("GameEnemy", "bossclip"))[i]
				: ((short[][][]) get("GameEnemy", "enemyClip"))[t][i];
		byte[] adj = ((byte[][][]) get("GameEnemy", "enemyAdjust"))[t][i];
		boolean left = (Boolean) val(e, "isLeft");
		int ox = t >= 18 ? -adj[left ? 0 : 1] : adj[2], oy = t >= 18 ? -adj[3] : adj[3];
		shootAt(of(e, "x") + (ox + clip[2] / 2) / 4, of(e, "y") + (oy - clip[3] * 6 / 10) / 4);
		int hit = num("GameData", "shotPos");
		earned += hit == 1 ? 300 : hit == 2 ? 200 : hit > 2 && hit < 7 ? 100 : 0;
	}

	static void ready() {
		waitFor("a shot ready", () -> status() == ST_PLAY && num("GameData", "pauseTime") == 0
				&& num("GameData", "shotTime") == 5 && num("GameData", "getBuTime") == 0);
	}

	/** Rounds left: those in the clip and the full clips after it. */
	static int ammo() {
		int g = num("MyGameCanvas", "gunindex");
		int[] a = ((int[][]) get("GameEngine", "gunAttr2"))[g];
		return a[0] + (a[1] - 1) * ((int[][]) get("MyGameCanvas", "gunAttr"))[g][1];
	}

	static int[] table(String name) {
		return (int[]) get("GameData", name);
	}

	static Object image(int id) {
		return ((Object[]) get("Tools", "imageCache"))[id];
	}
}
