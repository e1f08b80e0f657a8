/*
 * Mission stages played through real shots, each test starting the game afresh with restart() so
 * nothing carries over between tests, then continuing at the stage it needs. The tests aim through
 * the harness helpers (hit, clearRound, shootAt) and read the game's own fields to check items,
 * hostages and npcs, score and money by zone, the vehicle and boss stages and the retry after a
 * loss. The @After checks that painting never threw during the test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Mission stages played through shots, each from a fresh start and Continue at a given rank. */
public class MissionPlayTest extends MissionHarness {

	@Before
	public void start() throws Exception {
		restart();
	}

	@After
	public void paintKeptRunning() {
		assertFalse("paint threw", paintThrew());
	}

	private static int score() {
		return num("GameData", "score");
	}

	private static int money() {
		return num("MyGameCanvas", "money");
	}

	private static int[] clips() {
		// Row 6 is gun 6, the one restart puts in hand; element 1 is the clip count compared
		// before and after an item or a boss round.
		return ((int[][]) get("GameEngine", "gunAttr2"))[6];
	}

	/** Where each object of a GameData list stands on the field. */
	private static String where(String name) {
		// Builds "x,y " for each object in list order, so two strings compare equal only if every
		// object stands where it did.
		StringBuilder s = new StringBuilder();
		for (Object o : list(name)) {
			s.append(of(o, "x")).append(',').append(of(o, "y")).append(' ');
		}
		return s.toString();
	}

	/** Shoots an item in the middle of its 5 x 5 field square. */
	private static void collect(Object item) {
		// Waiting for the gun first keeps the shot from being dropped during a shot cycle or
		// reload.
		ready();
		// An item's x is its left edge and y its bottom edge, so x + 2, y - 2 is the middle of the
		// square spanning x to x + 4 and y - 4 to y.
		shootAt(of(item, "x") + 2, of(item, "y") - 2);
	}

	@Test
	public void roundsStageHasItemsAndNpcsAndGoesOnRoundByRound() {
		continueMission(1);
		Object item = list("prop_Item")[0];
		assertEquals(8, of(item, "index"));
		int time = num("GameData", "ranktime");
		collect(item);
		assertEquals(1, of(item, "isShoot"));
		// The check allows 400 rather than 500 because the clock keeps falling between reading
		// ranktime and the shot.
		assertTrue("time item adds 500", num("GameData", "ranktime") > time + 400);
		time = num("GameData", "ranktime");
		collect(item);
		// A lower ranktime after the second shot shows the clock ran on and the item added
		// nothing.
		assertTrue("a used item gives nothing", num("GameData", "ranktime") < time);

		String props = where("prop");
		Object[] enemy = list("enemy");
		hit(enemy[0], 2);
		hit(enemy[1], 2);
		int score = score();
		// Two kills leave at least 300 points, enough for the npc's 300 penalty to show in full.
		assertTrue(score >= 300);
		Object npc = list("npc")[1];
		hit(npc, 0);
		assertEquals(score - 300, score());
		// The life is lost some frames after the score changes, hence the wait.
		waitFor("the npc's death costs a life", () -> num("GameData", "life") == 2);

		clearRound();
		assertEquals(1, num("GameData", "round"));
		assertEquals(2, list("enemy").length);
		// assertSame checks identity: round 1 reuses the same npc object rather than building a
		// new one.
		assertSame("npcs stay for the stage", npc, list("npc")[1]);
		assertEquals("props keep their places", props, where("prop"));
		Object clip = list("prop_Item")[0];
		assertEquals(4, of(clip, "index"));
		int clipsLeft = clips()[1];
		collect(clip);
		assertEquals(clipsLeft + 1, clips()[1]);
	}

	@Test
	public void headBodyAndLimbShotsPayTheirPointsAsScoreAndMoney() {
		continueMission(1);
		Object[] enemy = list("enemy");
		// Each row pairs a zone code with its pay; enemy k is shot in zone k + 1, so enemy 0 in
		// zone 1 must add 300 to both score and money.
		int[][] zonePay = { { 1, 300 }, { 2, 200 }, { 3, 100 } };
		for (int k = 0; k < 3; k++) {
			int score = score(), money = money();
			hit(enemy[k], zonePay[k][0]);
			assertEquals("zone " + zonePay[k][0], score + zonePay[k][1], score());
			assertEquals("zone " + zonePay[k][0], money + zonePay[k][1], money());
		}
	}

	@Test
	public void vehicleStageIsWonByHittingItsRider() {
		continueMission(3);
		Object vehicle = list("enemy")[0], rider = list("enemy")[1];
		// Bounded at 5000 frames; the aim leads by two frames of the vehicle's speedX, the frames
		// shootAt waits before the shot lands.
		for (int n = 0; n < 5000 && of(rider, "life") > 0; n++) {
			ready();
			int[] p = spot(rider, 0);
			if (p != null && p[0] > 62 && p[0] < 298) {
				shootAt(p[0] + 2 * of(vehicle, "speedX"), p[1]);
			}
			frames(1);
		}
		waitFor("stage won", () -> num("GameData", "stage") == 4);
		// Winning raises the saved rank to the next stage as well.
		assertEquals(4, ((int[]) get("GameData", "gameRank"))[1]);
		waitFor("next briefing", () -> status() == ST_PROMPT);
	}

	@Test
	public void lastStageEndsWithTheBossAndLeadsToTheMainMenu() {
		continueMission(10);
		for (int r = 0; r < 4; r++) {
			clearRound();
		}
		Object boss = list("enemy")[0];
		assertEquals(24, of(boss, "type"));
		assertEquals(4, num("GameData", "round"));
		// Setup: the left hand hit ten times, so the boss runs on frame 11.
		((byte[]) get("GameEnemy", "boss3_Lr"))[0] = 10;
		// The shot must land while the boss runs on its early frames, before curIndex reaches 8.
		waitFor("boss running", () -> of(boss, "Status") == 12 && of(boss, "curIndex") < 8);
		int life = of(boss, "life");
		ready();
		// This point lies above the boss: the frame must still change to 11 and the hit test must
		// neither throw nor take a life.
		shootAt(of(boss, "x") + 6, of(boss, "y") - 40);
		frames(1);
		assertEquals(11, of(boss, "index"));
		assertFalse("a shot above the boss threw", err.toString().contains("GameEnemy.runhit"));
		assertEquals(life, of(boss, "life"));
		// Clips are read just before the boss so the boss round alone is measured.
		int clipsLeft = clips()[1];
		hit(boss, 2);
		waitFor("missions done", () -> num("GameData", "stage") == 11);
		assertEquals("boss round counts no clips", clipsLeft, clips()[1]);
		// After stage 10 the rank stays at 10 even though stage reaches 11.
		assertEquals("no rank past the last stage", 10, ((int[]) get("GameData", "gameRank"))[1]);
		waitFor("main menu", () -> status() == ST_MENU);
	}

	@Test
	public void killingACaptorFreesItsHostage() {
		continueMission(2);
		Object captor = list("enemy")[0], hostage = list("npc")[0];
		assertEquals(20, of(hostage, "type"));
		int score = score();
		// A body shot on the captor pays 200 and must free the hostage without costing a life.
		hit(captor, 2);
		waitFor("hostage freed", () -> of(hostage, "Status") == 6);
		assertEquals(score + 200, score());
		assertEquals(3, num("GameData", "life"));
		clearRound();
		assertEquals(1, num("GameData", "round"));
		assertEquals(0, of(list("npc")[0], "Status"));
	}

	@Test
	public void aLostStageIsPlayedAgainWithFullTimeAndLives() {
		continueMission(1);
		// Positions at the stage start, compared with those after the retry.
		String start = where("npc") + where("prop") + where("prop_Item");
		set("GameData", "ranktime", 3);
		waitFor("time up", () -> status() == ST_LOAD);
		waitFor("retry", () -> status() == ST_PLAY);
		assertEquals(1, num("GameData", "stage"));
		// The retry must restore close to the full stage time; the 100 margin covers frames
		// already played.
		assertTrue(num("GameData", "ranktime") > ((int[]) get("GameData", "gameStageTime_RW"))[1] - 100);
		assertEquals("the retry starts where the stage did", start, where("npc") + where("prop") + where("prop_Item"));

		set("GameData", "life", 1);
		hit(list("npc")[1], 0);
		waitFor("lives gone", () -> status() == ST_LOAD);
		waitFor("retry", () -> status() == ST_PLAY);
		assertEquals(1, num("GameData", "stage"));
		assertEquals(3, num("GameData", "life"));
		assertEquals(0, num("GameData", "round"));
	}
}
