import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * The training prompts and the last level's pass rule: the dimmed note over the play area, the
 * hint of level 15 at round 8, and level 20 asking for headshots as well as hits.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TrainingPromptTest extends GameHarness {

	@BeforeClass
	public static void start() throws Exception {
		startGame();
		fast();
		toHeadMenu(RS);
		// Setup: levels 1 to 19 won, so every level can be started.
		int[][] gold = (int[][]) get("GameData", "goldNum_XL");
		for (int i = 0; i < 19; i++) {
			gold[i][1] = 1;
		}
	}

	/** Starts level n + 1 from the head menu's level list. */
	static void startLevel(int n) {
		TrainingTest.toLevelList();
		for (int i = 0; i < n; i++) {
			press(DOWN);
		}
		press(OK);
		waitFor("level " + (n + 1), () -> status() == ST_PROMPT && num("GameData", "stage") == n);
	}

	/** The screen as the emulator shows it, copied on the event thread that paints it. */
	static BufferedImage screen() throws InterruptedException {
		BufferedImage copy = new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB);
		CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(midlet).callSerially(() -> {
			J2SEDeviceDisplay display = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
			copy.getGraphics().drawImage(((J2SEMutableImage) display.getDisplayImage()).getImage(), 0, 0, null);
			done.countDown();
		});
		done.await();
		return copy;
	}

	@Test
	public void f_theNoteDimsTheWholePlayAreaAndLevel15HintsAtRound8() throws Exception {
		startLevel(14);
		frames(3);
		BufferedImage shot = screen();
		int background = ((BufferedImage) javax.imageio.ImageIO.read(getClass().getResource("/images/20.png"))).getRGB(0, 0);
		// The field's left and right edges, below the lanes and above the HUD, dimmed alike.
		assertEquals(shot.getRGB(150, 250), shot.getRGB(490, 250));
		assertTrue(shot.getRGB(490, 250) != background);
		press(OK);
		waitFor("round 0 hint", () -> status() == ST_PROMPT2);
		press(OK);
		waitFor("play", () -> status() == ST_PLAY);
		// Setup: rounds 0 to 7 done.
		set("GameData", "round", 8);
		waitFor("round 8 hint", () -> status() == ST_PROMPT2);
		frames(3);
		assertFalse("paint threw", paintThrew());
	}

	/**
	 * Shoots the body of every standing target until the round or the level ends. The list is
	 * read once a pass, as the game may be building the next round's list meanwhile.
	 */
	static void clearByBody() {
		int stage = num("GameData", "stage"), round = num("GameData", "round");
		while (status() == ST_PLAY && num("GameData", "round") == round && num("GameData", "stage") == stage) {
			for (Object e : (Object[]) get("GameData", "enemy")) {
				int type = e == null ? 4 : of(e, "type");
				boolean hostage = type == 4 || type == 5 || type == 6 || type == 9 || type == 10 || type == 12;
				if (!hostage && of(e, "Status") == 0 && status() == ST_PLAY) {
					int w = type < 6 ? 60 : type < 10 ? 44 : 36;
					// A patrolling target moves speed px a frame for about three frames of aiming.
					int lead = of(e, "isMove") == 1 ? 3 * of(e, "speed") * (of(e, "lr") == 1 ? 1 : -1) : 0;
					TrainingTest.fire(of(e, "x") + w / 8 + lead, of(e, "y") - w / 5);
				}
			}
			frames(1);
		}
	}

	@Test
	public void g_level20PassesOnlyWithHeadshotsAsWellAsHits() {
		press(OK);
		press(LS);
		waitFor("in-game menu", () -> status() == ST_MIDMENU);
		press(UP);
		press(OK);
		waitFor("head menu", () -> status() == ST_HEADMENU);
		int money = num("MyGameCanvas", "money");
		startLevel(19);
		TrainingTest.toPlay();
		waitFor("round 0 hint", () -> status() == ST_PROMPT2);
		press(OK);
		waitFor("play", () -> status() == ST_PLAY);
		while (status() == ST_PLAY) {
			clearByBody();
		}
		waitFor("report", () -> status() == ST_TRAINING_END);
		int[] report = (int[]) get("MyGameCanvas", "trainingEnd_Data");
		assertTrue("hit rate " + report[3], report[3] >= 60);
		assertEquals(0, report[5]);
		assertEquals("not passed", 19, num("GameData", "stage"));
		assertEquals(0, ((int[][]) get("GameData", "goldNum_XL"))[19][1]);
		assertEquals(money, num("MyGameCanvas", "money"));
	}
}
