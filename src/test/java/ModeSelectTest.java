import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Mode cards, difficulty, chapters and training levels; ends on the loading screen (no play). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ModeSelectTest extends MenusHarness {

	@BeforeClass
	public static void start() throws Exception {
		startGame();
		fast();
		toHeadMenu(RS);
		toModeSelection();
	}

	/** Confirms the card under the cursor: the screen waits for its animation, keys ignored. */
	static void confirmCard(int card, int next) {
		assertEquals(ST_CHOOSEMODE, status());
		assertEquals(card, index());
		press(OK);
		press(LEFT);
		assertEquals(card, index());
		frames(10);
		assertEquals(ST_CHOOSEMODE, status());
		waitFor("card " + card, () -> status() == next);
		assertEquals(card, num("GameData", "mode"));
	}

	@Test
	public void a_theThirdCardOpensDifficultyAndThenTheChapters() {
		press(LEFT);
		press(LEFT);
		press(LEFT);
		assertEquals(0, index());
		press(RIGHT);
		confirmCard(2, ST_CHOOSEHARD);
		press(DOWN);
		press(OK);
		assertEquals(ST_CHOOSECJ, status());
		assertEquals(1, num("GameData", "sz_Hard"));
		assertEquals(3, num("MyGameCanvas", "gunindex"));
		press(RS);
		assertEquals(ST_CHOOSEHARD, status());
		// A second pass keeps the player's own gun for training (b_).
		press(OK);
		assertEquals(ST_CHOOSECJ, status());
		press(RS);
		press(RS);
		assertEquals(ST_CHOOSEMODE, status());
	}

	@Test
	public void b_theTrainingCardListsLevelsWhereLevelOneStartsAndALockedOneDoesNot() {
		confirmCard(0, ST_CHOOSEGK);
		assertEquals(0, num("MyGameCanvas", "gunindex"));
		press(UP);
		assertEquals(0, index());
		press(DOWN);
		press(OK);
		assertEquals(ST_CHOOSEGK, status());
		press(UP);
		press(OK);
		assertEquals(ST_LOAD, status());
		assertEquals(0, num("GameData", "stage"));
	}
}
