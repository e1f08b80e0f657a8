/*
 * Plays one game from the music question to exit, with each test starting where the previous one
 * left it, so the methods run in name order and each one ends back on the head menu with a known
 * cursor. Key presses and taps go through the harness, which waits two frames after each, and the
 * assertions then read the game's state back from its static fields. Renaming or reordering tests
 * breaks this chain.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Music question (Yes), title, head menu, settings, help, about, touch and exit: one game, in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest extends MenusHarness {

	@BeforeClass
	public static void start() throws Exception {
		// Starts at the music question with 20 ms frames; no test reaches the game itself.
		startGame();
		fast();
	}

	/** State of the music player that the game made (Player.STARTED while it plays). */
	static int playerState() throws Exception {
		// The player lives in the object held by MyGameCanvas.ymid and is read through reflection.
		return ((Player) val(get("MyGameCanvas", "ymid"), "player")).getState();
	}

	static boolean music() {
		return (Boolean) get("MyGameCanvas", "music");
	}

	@Test
	public void a_musicYesStartsThePlayerAndTheTitleIgnoresEarlyKeys() throws Exception {
		assertEquals(ST_CHOOSESOUND, status());
		assertTrue(playerState() != Player.STARTED);
		press(LS);
		assertEquals(ST_OPEN, status());
		assertTrue(music());
		assertEquals(Player.STARTED, playerState());
		press(OK);
		// This OK reaches the title before its index reaches 10, so it must be ignored; if the
		// press came too late, the check below would prove nothing.
		assertTrue("pressed too late for the test", index() < 10);
		assertEquals(ST_OPEN, status());
		waitFor("title ready", () -> index() >= 10);
		press(RS);
		assertEquals(ST_HEADMENU, status());
	}

	@Test
	public void b_headMenuWrapsOverSixEntriesAndNewGameOpensTheMainMenuOfThree() {
		assertEquals(0, index());
		press(UP);
		assertEquals(5, index());
		press(DOWN);
		assertEquals(0, index());
		for (int i = 1; i <= 5; i++) {
			press(DOWN);
			assertEquals(i, index());
		}
		press(UP);
		press(UP);
		assertEquals(3, index());
		press(DOWN);
		press(DOWN);
		press(DOWN);
		assertEquals(0, index());
		press(OK);
		assertEquals(ST_MENU, status());
		press(UP);
		assertEquals(2, index());
		press(DOWN);
		assertEquals(0, index());
		press(RS);
		assertEquals(ST_HEADMENU, status());
	}

	/** Opens settings from the head menu (entry 2); the cursor starts on the current music state. */
	static void openSettings(int cursor) {
		press(DOWN);
		press(DOWN);
		press(OK);
		assertEquals(ST_SETUP, status());
		assertEquals(cursor, index());
	}

	@Test
	public void c_settingsOpenAndCloseSetTheMusicAndRightSoftKeyChangesNothing() throws Exception {
		openSettings(0);
		press(DOWN);
		press(OK);
		assertEquals(ST_HEADMENU, status());
		assertFalse(music());
		assertTrue(playerState() != Player.STARTED);

		openSettings(1);
		press(UP);
		press(RS);
		assertEquals(ST_HEADMENU, status());
		assertFalse(music());
		assertTrue(playerState() != Player.STARTED);

		openSettings(1);
		press(UP);
		press(OK);
		assertEquals(ST_HEADMENU, status());
		assertTrue(music());
		assertEquals(Player.STARTED, playerState());

		openSettings(0);
		press(DOWN);
		press(RS);
		assertTrue(music());
		assertEquals(Player.STARTED, playerState());
	}

	/** Pages with Left/Right from the first page and back; page is tempTime. */
	static void pageThrough(int pages) {
		// With pages = 3, Left on the first page stays at 0, three Rights give 1, 2, 2 (held at
		// the last page), and the Lefts for i = 1, 0, -1 give 1, 0, 0 (held at the first).
		press(LEFT);
		assertEquals(0, num("MyGameCanvas", "tempTime"));
		for (int i = 1; i <= pages; i++) {
			press(RIGHT);
			assertEquals(Math.min(i, pages - 1), num("MyGameCanvas", "tempTime"));
		}
		for (int i = pages - 2; i >= -1; i--) {
			press(LEFT);
			assertEquals(Math.max(i, 0), num("MyGameCanvas", "tempTime"));
		}
		press(RS);
		assertEquals(ST_HEADMENU, status());
	}

	@Test
	public void d_helpAndAboutPageBetweenTheirFirstAndLastPage() {
		for (int i = 0; i < 3; i++) {
			press(DOWN);
		}
		press(OK);
		assertEquals(ST_HELP, status());
		pageThrough(3);
		press(UP);
		press(UP);
		press(OK);
		assertEquals(ST_ABOUT, status());
		pageThrough(2);
	}

	@Test
	public void e_tapsOnThePanelsActAsKeysAndElsewhereDoNothing() {
		assertEquals(0, index());
		tap(68, 211); // Down
		assertEquals(1, index());
		tap(68, 150); // Up
		assertEquals(0, index());
		tap(300, 180); // the game area
		assertEquals(0, index());
		assertEquals(ST_HEADMENU, status());
		tap(569, 140); // OK
		assertEquals(ST_MENU, status());
		tap(117, 126); // right soft key
		assertEquals(ST_HEADMENU, status());
	}

	@Test
	public void f_touchAreasIncludeTheirEdgesAndTheFirstAreaWins() {
		tap(87, 227); // bottom right corner of Down
		assertEquals(1, index());
		tap(50, 135); // top left corner of Up
		assertEquals(0, index());
		tap(88, 228); // just past Down's corner
		assertEquals(0, index());
		// This point lies in both the Down and the Left area; the cursor moves down, so the first
		// matching area handles the tap.
		tap(51, 198); // in both Down and Left: Down is first
		assertEquals(1, index());
	}

	@Test
	public void z_exitEndsTheMidlet() {
		// At most six presses, because the head menu wraps after entry 5.
		for (int i = 0; i < 6 && index() != 5; i++) {
			press(DOWN);
		}
		assertEquals(5, index());
		assertNotNull(MIDletBridge.getMIDletContext(midlet));
		// Raw events in place of press(), because press() waits for two more frames, which a
		// destroyed game may never paint.
		da.keyPressed(OK);
		da.keyReleased(OK);
		waitFor("destroyed", () -> MIDletBridge.getMIDletContext(midlet) == null);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
		assertNull(get("GM", "instance"));
	}
}
