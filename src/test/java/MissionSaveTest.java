/*
 * A new player's first mission and its save, in name order over one file record store cleared
 * once. a_ goes from the mode selection into mode 1, stage 0, shoots every rider and then each
 * car's weak point, and checks the rank and money that result. b_ restarts on the same store and
 * relies on a_ having saved rank 1; Continue must then open stage 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A new player's first mission, the car chase, and its saved rank resumed after a restart. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MissionSaveTest extends MissionHarness {

	@BeforeClass
	public static void start() throws Exception {
		clearSave();
		restart("--rms", "file");
	}

	@Test
	public void a_carChaseIsWonByShootingTheRidersAndEachWeakPoint() {
		toModeSelection();
		press(LEFT);
		press(OK);
		briefingToPlay();
		assertEquals(1, num("GameData", "mode"));
		assertEquals(0, num("GameData", "stage"));
		// Money before the chase; the riders' pay is added to it as it is to the score.
		int money = num("MyGameCanvas", "money");
		for (Object rider : list("carEnemy")) {
			hit(rider, 0);
		}
		int score = num("GameData", "score");
		assertTrue("riders pay by zone", score >= 300);
		assertEquals(money + score, num("MyGameCanvas", "money"));
		for (int k = 0; k < 5; k++) {
			hitCar(k);
		}
		waitFor("cars gone", () -> num("GameData", "stage") == 1);
		assertEquals(1, ((int[]) get("GameData", "gameRank"))[1]);
		// By the end money has gained the riders' score twice over, once after the riders and once
		// more when the stage is won.
		assertEquals(money + 2 * score, num("MyGameCanvas", "money"));
		waitFor("next briefing", () -> status() == ST_PROMPT);
		assertFalse("paint threw", paintThrew());
	}

	@Test
	public void b_continueAfterARestartResumesTheSavedStage() throws Exception {
		restart("--rms", "file");
		assertEquals(1, ((int[]) get("GameData", "gameRank"))[1]);
		// -1 leaves gameRank untouched, so the stage comes from what was loaded from the file.
		continueMission(-1);
		assertEquals(1, num("GameData", "stage"));
		assertEquals(3, list("enemy").length);
		assertFalse("paint threw", paintThrew());
	}
}
