/*
 * Leaving play and coming back during a mission, all in one game started once: the in-game menu on
 * the left soft key, the pause on the right soft key, and a phone call made by showing another
 * Displayable over the canvas. Each test must begin in play, so the @Before continues the mission
 * when a test left the game on the head menu. Play counts as running when ranktime falls over a
 * few frames and as frozen when it stays put.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Leaving play for a while during a mission: the in-game menu, the pause and a phone call. */
public class MissionMenuTest extends MissionHarness {

	@BeforeClass
	public static void start() throws Exception {
		restart();
		// All seven guns owned, gun 6 in hand.
		java.util.Arrays.fill((byte[]) get("MyGameCanvas", "isBuy"), (byte) 1);
	}

	@Before
	public void inPlay() {
		// The quit test ends on the head menu; test order is not fixed here, so any later test is
		// brought back into play this way.
		if (status() == ST_HEADMENU) {
			continueMission(1);
		}
		assertEquals(ST_PLAY, status());
	}

	private static int time() {
		return num("GameData", "ranktime");
	}

	@Test
	public void inGameMenuResumesPlayOrQuitsToTheHeadMenu() {
		press(LS);
		assertEquals(ST_MIDMENU, status());
		press(OK);
		assertEquals(ST_PLAY, status());
		int time = time();
		frames(3);
		assertTrue(time() < time);
		press(LS);
		// From the in-game menu, UP then OK takes the entry that leads to the head menu.
		press(UP);
		press(OK);
		assertEquals(ST_HEADMENU, status());
		continueMission(3);
		// Continuing at stage 3 must not carry over the item list built for stage 1.
		assertNull("no items left from stage 1", get("GameData", "prop_Item"));
		assertFalse("paint threw", paintThrew());
	}

	@Test
	public void fastMoveShowsTheNameOfTheGunInHand() {
		// The '0' key turns the fast move on, and it is pressed again at the end so later tests
		// play without it.
		press('0');
		assertTrue((Boolean) get("GameData", "isMove"));
		frames(3);
		assertFalse("paint threw", paintThrew());
		short[] image = (short[]) get("Tools", "imageId"), srcY = (short[]) get("Tools", "srcY");
		byte[] name = ((byte[][]) get("MyGameCanvas", "gunname"))[7];
		int shown = 0;
		// imageId and srcY are read in step, one entry per recorded draw; each draw of image 123
		// must take its source row from the name entry, and at least one must occur.
		for (int i = 0; i < image.length; i++) {
			if (image[i] == 123) {
				assertEquals("gun 6's name", name[1], srcY[i]);
				shown++;
			}
		}
		assertTrue(shown > 0);
		press('0');
	}

	@Test
	public void pauseFreezesPlayUntilTheRightSoftKey() {
		press(RS);
		assertEquals(ST_PAUSE, status());
		int time = time();
		frames(10);
		assertEquals(time, time());
		press(RS);
		assertEquals(ST_PLAY, status());
		frames(3);
		assertTrue(time() < time);
	}

	@Test
	public void phoneCallHoldsPlayUntilTheRightSoftKey() throws Exception {
		Displayable game = da.getCurrent();
		// Putting a Form in front of the canvas hides it, which the game takes as an incoming
		// call.
		da.setCurrent(new Form("Incoming call"));
		waitFor("call", () -> status() == ST_PHONE);
		int time = time();
		da.setCurrent(game);
		// The canvas must be current again before the frames run, so the hold is tested while the
		// game is visible.
		waitFor("shown", () -> da.getCurrent() == game);
		frames(10);
		assertEquals(ST_PHONE, status());
		assertEquals(time, time());
		press(RS);
		assertEquals(ST_PLAY, status());
		frames(3);
		assertTrue(time() < time);
	}
}
