import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest extends GameHarness {

	@BeforeClass
	public static void start() throws Exception {
		startGame();
	}

	@Test
	public void startsThroughTheTitleToTheHeadMenu() {
		assertEquals(ST_CHOOSESOUND, status());
		toHeadMenu(RS);
		assertFalse((Boolean) get("MyGameCanvas", "music"));
		int painted = num("MyGameCanvas", "gameTime");
		frames(5);
		assertEquals(ST_HEADMENU, status());
		assertFalse("paint threw", paintThrew());
		assertEquals(true, num("MyGameCanvas", "gameTime") > painted);
	}
}
