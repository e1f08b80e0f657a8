/*
 * Checks the start of the game: from the sound choice screen through the title to the head menu,
 * with music off and the paint loop advancing gameTime. It also pauses and resumes the MIDlet and
 * counts threads running GM.run, which must be exactly one.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class StartTest extends GameHarness {

	@BeforeClass
	public static void start() throws Exception {
		startGame();
	}

	@Test
	public void startsThroughTheTitleToTheHeadMenu() {
		assertEquals(ST_CHOOSESOUND, status());
		toHeadMenu(RS);
		// Choosing with the right soft key on the sound screen leaves music off.
		assertFalse((Boolean) get("MyGameCanvas", "music"));
		int painted = num("MyGameCanvas", "gameTime");
		frames(5);
		assertEquals(ST_HEADMENU, status());
		assertFalse("paint threw", paintThrew());
		assertEquals(true, num("MyGameCanvas", "gameTime") > painted);
	}

	@Test
	public void aResumeAfterAPauseKeepsOneGameLoop() throws Exception {
		MIDletAccess access = MIDletBridge.getMIDletAccess(midlet);
		access.pauseApp();
		access.startApp();
		frames(3);
		// Counts live threads whose stack holds GM.run; a second loop started by startApp would
		// make it 2.
		long loops = Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
				.anyMatch(e -> e.getClassName().equals("GM") && e.getMethodName().equals("run"))).count();
		assertEquals(1, loops);
	}
}
