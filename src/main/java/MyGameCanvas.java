/*
 * Runs every screen of the game as one state machine: gameStatus picks what paint draws each frame
 * and how keyPressed reacts, and setST moves between states while resetting the per-screen
 * counters tempTime, index, menuend and notestart. Drawing is deferred: the draw methods queue
 * objects through Tools.addObject, and paint ends by calling drawAll, which orders the queue by
 * draw level, renders it and empties it. While in ST_PLAY the canvas hands each frame and each key
 * to GameEngine. Money, gun ownership and training progress are stored in the record store "save"
 * by writeDB and loaded by readDB, which must keep the same field order. Touches are turned into
 * key codes through the playPos rectangles.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Almost all state is static, so every screen, GameEngine and the static helpers share one set of
 * cursors and counters; the constructor stores this instance in me.
 */
public final class MyGameCanvas extends Canvas {

	public static final int SCREEN_WIDTH = 360;
	public static final int SCREEN_HEIGHT = 360;
	public static final int SCREEN_DY = 0;
	public static final int SCREEN_DX = 0;

	/**
	 * Offset added to most on-screen coordinates; setST puts it back to zero when entering the
	 * main menu, either prompt or the loading screen.
	 */
	public static int setOffX = 0;
	public static int setOffY = 0;

	/**
	 * getFont(face, style, size) with 0 for the system face and plain style; sizes 8, 0 and 16 are
	 * MIDP's small, medium and large.
	 */
	protected static final Font FONT_SMALL = Font.getFont(0, 0, 8);
	protected static final Font FONT_MEDIUM = Font.getFont(0, 0, 0);
	protected static final Font FONT_LARGE = Font.getFont(0, 0, 16);

	/**
	 * Negative codes are the device codes for the direction and soft keys, while number keys
	 * arrive as their character codes, so handlers test both, for example KEY_DOWN and '8'.
	 */
	public static final int KEY_UP = -1;
	public static final int KEY_DOWN = -2;
	public static final int KEY_LEFT = -3;
	public static final int KEY_RIGHT = -4;
	public static final int KEY_LS = -6;
	public static final int KEY_RS = -7;
	public static final int KEY_OK = -5;
	public static final int KEY_BACK = -11;
	public static final int KEY_C = -8;
	public static final byte KEY_SHARP = '#';

	/**
	 * State codes stored in gameStatus; ST_LOGO is the only value that is not positive, which
	 * showNotify and hideNotify test with gameStatus <= 0.
	 */
	protected static final byte ST_LOGO = -1;
	protected static final byte ST_LOAD = 1;
	protected static final byte ST_MENU = 2;
	protected static final byte ST_MIDMENU = 3;
	protected static final byte ST_SETUP = 4;
	protected static final byte ST_HELP = 5;
	protected static final byte ST_ABOUT = 6;
	protected static final byte ST_PLAY = 7;
	protected static final byte ST_OVER = 8;
	protected static final byte ST_PAUSE = 9;
	protected static final byte ST_SAVE = 10;
	protected static final byte ST_CHOOSEMODE = 11;
	protected static final byte ST_PROMPT = 12;
	protected static final byte ST_CHOOSESOUND = 14;
	protected static final byte ST_TRAINING_END = 15;
	protected static final byte ST_LOADOPEN = 16;
	protected static final byte ST_OPEN = 17;
	protected static final byte ST_STORE = 18;
	protected static final byte ST_WEAPON = 19;
	protected static final byte ST_EQUIP = 20;
	protected static final byte ST_HEADMENU = 21;
	protected static final byte ST_CHOOSECJ = 22;
	protected static final byte ST_CHOOSEGK = 23;
	protected static final byte ST_PROMPT2 = 24;
	protected static final byte ST_CHOOSEHARD = 25;
	protected static final byte ST_PHONE = 26;
	/**
	 * The first state is the music question, so the logo sequence runs only if something sets
	 * ST_LOGO.
	 */
	static byte gameStatus = ST_CHOOSESOUND;
	/**
	 * Previous state, recorded by setST; the setup, help and about screens return to it on the
	 * right soft key.
	 */
	static byte lastStatus = ST_CHOOSESOUND;
	/**
	 * Per-state counter: a frame timer on the logo, loading and mode screens, and a page number on
	 * help and about. setST sets it to 0.
	 */
	static int tempTime = 0;
	/**
	 * Menu cursor shared by every screen; because setST zeroes it, each new screen opens with its
	 * first entry selected.
	 */
	static int index = 0;
	static int gameType = 0;
	/**
	 * Incremented once per paint; its parity drives blinking text and makes several animations
	 * advance only every other frame.
	 */
	public static int gameTime = 0;
	public static int soundIsOpen = 0;
	public static int dialogIsOpen = 0;
	/**
	 * When true, keys pressed in ST_PLAY are dropped before the engine sees them.
	 */
	public static boolean noCtrl = false;
	GameEngine engine;
	/**
	 * Shared background-music player, created in the constructor and created again by drawLogo.
	 */
	static SoundPlayerUtil ymid;
	int musicid = 0;

	/**
	 * Starts the music only while the music flag is on, so resuming from pause or a phone event
	 * stays silent if the player chose no music.
	 */
	public static void playSound() {
		if (music && ymid != null) {
			ymid.start();
		}
	}

	/**
	 * Stops the player whatever the music flag says.
	 */
	public static void stopSound() {
		if (ymid != null) {
			ymid.stop();
		}
	}

	/**
	 * Packed 0xRRGGBB colours picked by position; drawLogo uses entries 5 and 6 for its loading
	 * text.
	 */
	protected static final int[] FONT_COLOR = { 3809798, 11708813, 4722688, 15128960, 4722688, 16774839, 1644825,
			8355711 };

	Random rnd;

	/**
	 * Sets me first so static code can reach the canvas, then fills the overlay buffer, loads the
	 * save and creates the music player.
	 */
	public MyGameCanvas() {
		me = this;
		super.setFullScreenMode(true);
		engine = new GameEngine();
		// 0x44000000 is black with alpha 0x44; paint blends this buffer over the training prompt
		// to dim the game behind it.
		for (int i = 0; i < imgrgb.length; i++) {
			imgrgb[i] = 0x44000000;
		}
		// Loads the save before any screen runs, so money, ownership and level progress are in
		// place for the menus.
		readDB();
		rnd = new Random();
		ymid = new SoundPlayerUtil("bg.mid",-1);
	}

	/**
	 * Every change of state goes through here except the return from ST_PHONE, which sets
	 * gameStatus directly.
	 */
	public static void setST(byte Status) {
		tempTime = 0;
		lastStatus = gameStatus;
		gameStatus = Status;
		index = 0;
		menuend = false;
		// -5 makes drawNote wait five scroll steps before the first line of a note scrolls into
		// view.
		notestart = -5;
		if (gameStatus == ST_MENU || gameStatus == ST_PROMPT || gameStatus == ST_PROMPT2 || gameStatus == ST_LOAD) {
			setOffX = 0;
			setOffY = 0;
		}
	}

	/**
	 * Head menu with six rows; m picks each row's label region in menuchar. The x and y parameters
	 * are not read: positions come from setOffX and setOffY.
	 */
	private void drawHeadMenu(int x, int y) {
		Tools.addObject(155, setOffX, setOffY, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 0);
		int[] m = { 1, 2, 3, 4, 5, 6 };
		byte[] mbg = { 0, 4, 5, 3, 1, 2 };
		for (int i = 0; i < m.length; i++) {
			// The selected row slides right 2 px per frame while its backdrop steps through the
			// mbg frames; mbgIndex goes 0,1,2,3,4,5 and then stays at 5, so after six frames the
			// row rests 10 px right on frame mbg[5]=2. Moving the cursor resets mbgIndex so the
			// slide replays.
			if (index == i) {
				Tools.addObject(135, setOffX + 45 + mbgIndex * 2, setOffY + 48 + i * 26, menuchar[m[i]], Tools.ANCHOR_BOTTOM_CENTER, Tools.TRANSFORM_NONE,
						5);
				Tools.addObject(136, setOffX - 10 + mbgIndex * 2, setOffY + 50 + i * 26, 0, mbg[mbgIndex] * 20, 98, 20,
						Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE, 3);
				mbgIndex++;
				if (mbgIndex >= mbg.length) {
					mbgIndex = 5;
				}
			} else {
				Tools.addObject(135, setOffX + 45, setOffY + 48 + i * 26, menuchar[m[i]], Tools.ANCHOR_BOTTOM_CENTER, Tools.TRANSFORM_NONE, 5);
				Tools.addObject(136, setOffX - 10, setOffY + 50 + i * 26, 0, 0, 98, 20, Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE, 3);
			}
		}
	}

	/**
	 * Each four-number row is passed whole to Tools.addObject as the region of an image to draw
	 * for a button or label.
	 */
	byte[][] buy_equip_back = { { 40, 0, 20, 16 }, { 20, 17, 61, 16 }, { 32, 34, 38, 14 } };
	byte[][] buy_equip_money = { { 34, 0, 37, 16 }, { 27, 16, 50, 16 }, { 0, 33, 98, 16 } };
	/**
	 * One row per gun plus an extra first row; the store and weapon screens show gunname[index +
	 * 1] for gun index.
	 */
	static byte[][] gunname = { { 33, 0, 41, 12 }, { 12, 14, 83, 12 }, { 6, 29, 95, 12 }, { 20, 42, 65, 12 },
			{ 23, 55, 59, 12 }, { 17, 68, 77, 12 }, { 31, 81, 47, 12 }, { 0, 94, 107, 14 } };
	/**
	 * Seven stat labels; the store shows four of them starting at contextindex, and since
	 * contextindex stops at 3 the last row read is 6.
	 */
	byte[][] guntext = { { 42, 0, 29, 12 }, { 28, 13, 60, 14 }, { 42, 28, 29, 14 }, { 32, 43, 54, 12 },
			{ 35, 57, 48, 14 }, { 31, 72, 60, 14 }, { 0, 86, 113, 14 } };

	/**
	 * Label regions for menu rows: the head menu uses 1 to 6, the in-game menu 7, 3, 4, 5, 0 and
	 * the main menu 8, 9, 10.
	 */
	short[][] menuchar = { { 0, 0, 84, 12 }, { 0, 14, 84, 12 }, { 0, 28, 84, 12 }, { 0, 43, 84, 14 }, { 0, 59, 84, 14 },
			{ 0, 75, 84, 12 }, { 0, 89, 84, 12 }, { 0, 103, 84, 12 }, { 0, 117, 84, 14 }, { 0, 131, 84, 14 },
			{ 0, 147, 84, 12 }
	};
	/**
	 * Frame counter of the selected-row slide, shared by all three list menus and zeroed by their
	 * key handlers.
	 */
	static int mbgIndex = 0;

	/**
	 * Main menu with three rows whose key handler opens the store, the weapon screen and mode
	 * selection; the highlight slide works as in drawHeadMenu.
	 */
	private void drawMenu(int x, int y) {
		Tools.addObject(155, x, y, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 0);
		Tools.addObject(49, x + SCREEN_WIDTH - 40, y + SCREEN_HEIGHT - 30, buy_equip_back[2], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
		int[] cs = { 0, 1, 2 };
		byte[] mbg = { 0, 4, 5, 3, 1, 2 };
		byte[] mc = { 8, 9, 10 };
		for (int i = 0; i < cs.length; i++) {
			if (index == i) {
				Tools.addObject(135, setOffX + 45 + mbgIndex * 2, setOffY + 48 + i * 26, menuchar[mc[i]], Tools.ANCHOR_BOTTOM_CENTER, Tools.TRANSFORM_NONE,
						5);
				Tools.addObject(136, setOffX - 10 + mbgIndex * 2, setOffY + 50 + i * 26, 0, mbg[mbgIndex] * 20, 98, 20,
						Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE, 3);
				mbgIndex++;
				if (mbgIndex >= mbg.length) {
					mbgIndex = 5;
				}
			} else {
				Tools.addObject(135, setOffX + 45, setOffY + 48 + i * 26, menuchar[mc[i]], Tools.ANCHOR_BOTTOM_CENTER, Tools.TRANSFORM_NONE, 5);
				Tools.addObject(136, setOffX - 10, setOffY + 50 + i * 26, 0, 0, 98, 20, Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE, 3);
			}
		}

	}

	/**
	 * In-game menu with five rows starting 18 px lower than the head menu; its key handler resumes
	 * play, opens setup, help or about, or returns to the head menu.
	 */
	private void drawMidMenu(int x, int y) {
		Tools.addObject(155, setOffX, setOffY, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 0);
		int[] mid = { 7, 3, 4, 5, 0 };
		byte[] mbg = { 0, 4, 5, 3, 1, 2 };
		for (int i = 0; i < mid.length; i++) {
			if (index == i) {
				Tools.addObject(135, setOffX + 45 + mbgIndex * 2, setOffY + 66 + i * 26, menuchar[mid[i]], Tools.ANCHOR_BOTTOM_CENTER, Tools.TRANSFORM_NONE,
						5);
				Tools.addObject(136, setOffX - 10 + mbgIndex * 2, setOffY + 68 + i * 26, 0, mbg[mbgIndex] * 20, 98, 20,
						Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE, 3);
				mbgIndex++;
				if (mbgIndex >= mbg.length) {
					mbgIndex = 5;
				}
			} else {
				Tools.addObject(135, setOffX + 45, setOffY + 66 + i * 26, menuchar[mid[i]], Tools.ANCHOR_BOTTOM_CENTER, Tools.TRANSFORM_NONE, 5);
				Tools.addObject(136, setOffX - 10, setOffY + 68 + i * 26, 0, 0, 98, 20, Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE, 3);
			}
		}
		drawKeyInfo("OK", "");
	}

	/**
	 * Timeline driven by tempTime, which rises every other frame up to 59: two logo images on
	 * white for 9 steps each, then at step 18 a new music player and the switch to the music
	 * question. setST zeroes tempTime and changes state, so this method stops being called at that
	 * point.
	 */
	private void drawLogo(Graphics g) {
		if (tempTime < 18) {
			Tools.drawCleanScreen(g, 0xffffff);
			if (tempTime < 9) {
				Tools.addObject(139, 180, 180, Tools.ANCHOR_CENTER, Tools.TRANSFORM_NONE, 1);
			} else if (tempTime < 18) {
				Tools.addObject(173, 180, 180, Tools.ANCHOR_CENTER, Tools.TRANSFORM_NONE, 1);
			}
		} else if (tempTime < 35) {
			ymid = new SoundPlayerUtil("bg.mid",-1);
			setST(ST_CHOOSESOUND);
		}
		else if (tempTime < 42) {
			Tools.removeImage(173);
			Tools.removeImage(139);
		} else if (tempTime < 51) {
			Tools.drawCleanScreen(g, 0);
			Tools.addObject(Tools.DRAW_TEXT, "Loading", 180, 180, Tools.ANCHOR_TOP_CENTER, FONT_COLOR[6], FONT_COLOR[5], 4);
			if (tempTime == 52) {
				Tools.getImage(155);
				Tools.getImage(156);
				Tools.getImage(157);
				Tools.getImage(158);
				Tools.getImage(159);

			}
		} else if (tempTime < 60) {
			tempTime = 0;
			setST(ST_OPEN);
		}

		// The gameTime parity test halves the speed, so each step of the timeline lasts two
		// frames.
		if (tempTime < 59 && gameTime % 2 == 0)
			tempTime++;
	}

	/**
	 * Title screen: index counts frames, and from frame 10 the prompt shows on two frames out of
	 * every three; keyPressed ignores keys until index reaches 10, so an early press cannot skip
	 * it.
	 */
	public void drawOpen() {
		Tools.addObject(155, 0, 0, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 0);
		if (index >= 10 && index % 3 != 0)
			Tools.addObject(Tools.DRAW_TEXT, "Press any key to continue.", 180, 340, Tools.ANCHOR_TOP_CENTER, 0, 16777215, 1);
		index++;
	}

	/**
	 * Mission briefings, chosen by paint in ST_PROMPT from the mission stage: stages 0, 2, 4, 6
	 * and 9 take entries 0 to 4.
	 */
	String[] str_RW = new String[] {
			"\u6b63\u534812\u70b925\u5206\uff0c\u5e02\u4e2d\u5fc3\u906d\u5230\u4e00\u7fa4\u6b66\u88c5\u6050\u6016\u5206\u5b50\u7684\u88ad\u51fb,\u6050\u6016\u5206\u5b50\u7ed1\u67b6\u4e86\u5305\u62ec\u5e02\u957f\u5728\u5185\u7684\u5f88\u591a\u653f\u5e9c\u8981\u5458,\u8b66\u65b9\u5df2\u6d3e\u51fa\u4e86\u4eba\u624b\u548c\u6050\u6016\u5206\u5b50\u8fdb\u884c\u4e86\u6fc0\u70c8\u4ea4\u706b,\u7531\u4e8e\u6050\u6016\u5206\u5b50\u706b\u529b\u5f3a\u52b2.\u8b66\u65b9\u8bf7\u6c42\u6d3e\u51fa\u72d9\u51fb\u624b\u652f\u63f4.",
			"\u4e0b\u53483\u70b905\u5206\uff0c\u6b66\u88c5\u6050\u6016\u5206\u5b50\u5c0f\u5934\u76ee\u4e8e\u5e02\u653f\u5e9c\u5927\u697c\u623f\u88ab\u51fb\u6740,\u5176\u4f59\u7ed1\u532a\u89c1\u72b6\u631f\u6301\u5e02\u957f\u9003\u6563,\u636e\u7ebf\u62a5\u79f0\u4ed6\u4eec\u5df2\u5feb\u901f\u8fdb\u5165B\u533a\u9ad8\u901f\u516c\u8def\uff0c\u5728\u4ed6\u4eec\u9003\u8131\u4e4b\u524d\u5fc5\u987b\u8425\u6551\u5e02\u957f\u3002",
			"\u665a\u95f48\u70b913\u5206\uff0c\u7ecf\u8fc7\u6570\u5c0f\u65f6\u7684\u8ffd\u8e2a\u5e76\u672a\u53d1\u73b0\u5e02\u957f\u8e2a\u8ff9\uff0c\u5e02\u6c11\u4eec\u4e5f\u56e0\u6b64\u4e00\u5ea6\u8fdb\u5165\u6050\u614c\u72b6\u6001\uff0c\u4f46\u636e\u53ef\u9760\u6d88\u606f\uff0c\u8b66\u65b9\u5df2\u641c\u5bfb\u5230\u8fd9\u7fa4\u6b66\u88c5\u6050\u6016\u5206\u5b50\u7684\u5de2\u7a74\uff0c\u8bf7\u4f7f\u7528\u591c\u89c6\u955c\u5728\u57fa\u5730\u4e2d\u5c0f\u5fc3\u8fdb\u884c\u6f5c\u5165\u3002",
			"\u76ee\u524d\u5df2\u662f\u51cc\u66682\u70b927\u5206\uff0c\u770b\u6765\u72e1\u733e\u7684\u5bf9\u624b\u603b\u6bd4\u6211\u4eec\u5feb\u4e00\u6b65,\u5728\u4ed6\u4eec\u7684\u57fa\u5730\u4e2d\u5e76\u6ca1\u6709\u53d1\u73b0\u5e02\u957f\uff0c\u4f46\u5374\u4ece\u57fa\u5730\u4e2d\u5f97\u4e86\u90a3\u5e2e\u7ed1\u532a\u7684\u5934\u76ee\u5df2\u7ecf\u9003\u5230\u8c6a\u534e\u5ba2\u8f6e\u4e0a\u7684\u4fe1\u606f\uff0c\u8b66\u65b9\u8c03\u51fa\u4e86\u6570\u67b6\u76f4\u5347\u673a\u524d\u5f80\uff0c\u52a1\u5fc5\u5728\u5ba2\u8f6e\u9a76\u8fdc\u524d\u5230\u8fbe\u3002",
			"\u7b2c\u4e8c\u65e5\u65e9\u66689\u70b9\u6574\uff0c\u5728\u8b66\u65b9\u7684\u5939\u51fb\u4e0b\u5ba2\u8f6e\u7ec8\u88ab\u653b\u9677\uff0c\u7ed1\u532a\u5934\u76ee\u5728\u6fc0\u6218\u4e2d\u67b6\u673a\u9003\u8131,\u4f46\u6b64\u65f6\u8b66\u65b9\u4ee5\u5e03\u4e0b\u4e86\u4e25\u5bc6\u7684\u9632\u7ebf\uff0c\u4ed6\u4eec\u4ee5\u65e0\u8def\u53ef\u9003,\u72af\u7f6a\u5206\u5b50\u5b9a\u4f1a\u5728\u72d9\u51fb\u624b\u624b\u4e2d\u5f97\u5230\u5236\u88c1\u3002" };
	/**
	 * Training descriptions; training stage n shows entry n in ST_PROMPT.
	 */
	String[] str_XL = new String[] { "Training 1: Award: 100G", "Training 2: Award: 150G", "Training 3: Award: 250G",
			"Training 4: Award: 300G", "Training 5: Award: 550G", "Training 6: Award: 600G", "Training 7: Award: 700G",
			"Training 8: Award: 800G", "Training 9: Award: 1000G", "Training 10: Award: 2000G",
			"Training 11: Condition: 1.Done within a limited time. 2. Hit rate > 60%. Award: 2000G",
			"Training 12: Condition: 1.Done within a limited time. 2. Hit rate > 70%. Award: 2200G",
			"Training 13: Condition: 1.Done within a limited time. 2. Hit rate > 80%. Award: 2400G",
			"Training 14: Condition: 1.Done within a limited time. 2. Completion rate > 60%. Award: 3000G",
			"Training 15: Condition: 1.Done within a limited time. 2. Completion rate > 70%. Award: 3200G",
			"Training 16: Condition: 1.Done within a limited time. 2. Completion rate > 80%. Award: 3400G",
			"Training 17: Condition: 1.Done within a limited time. 2. Headshot rate > 40%. Award: 4000G",
			"Training 18: Condition: 1.Done within a limited time. 2. Headshot rate > 50%. Award: 4200G",
			"Training 19: Condition: 1.Done within a limited time. 2. Headshot rate > 60%. Award: 4400G",
			"Training 20: Condition: 1.Done within a limited time. 2. Headshot rate > 40%. 3. Hit rate > 60%. Award: 6000G", };
	/**
	 * Hint lines shown in ST_PROMPT2 for training stages 13 to 19, picked by round.
	 */
	String[][] str_XL2 = new String[][] {
			{ "Please hit the enemy's breast.", "Please hit the enemy's arms and legs." },
			{ "Please hit the enemy's breast.", "Please hit the enemy's arms and legs." },
			{ "Please hit the enemy's breast.", "Please hit the enemy's arms and legs.", "Please hit the enemy's head." },
			{ "Please hit the enemy's head." }, { "Please hit the enemy's head." }, { "Please hit the enemy's head." },
			{ "Please hit the enemy's head." }, };

	/**
	 * First visible line of the scrolling note; it climbs every 10 frames and a negative value
	 * means the note has not started scrolling yet.
	 */
	static int notestart = -5;

	public void drawNote(int x, int y, int shengCiW, String s) {
		shengCiW = 60;

		int shengCiLen = s.length();
		byte shengCiHang = (byte) (shengCiLen / shengCiW + 1);
		// Once notestart passes the line count it restarts at -5, so the note scrolls off, waits
		// and repeats.
		if (gameTime % 10 == 0)
			if (++notestart > shengCiHang)
				notestart = -5;
		for (int i = notestart; i < Math.min(notestart + 5, shengCiHang); i++) {
			if (i < 0)
				continue;
			// The end index is clamped to the string length so the last, shorter line does not run
			// past the end.
			Tools.addObject(Tools.DRAW_TEXT, s.substring(shengCiW * i, (shengCiW * i + shengCiW) < shengCiLen ? shengCiW * i
					+ shengCiW : shengCiLen), x, y + i * 20 - notestart * 20, Tools.ANCHOR_TOP_CENTER, 0xeeeeee, 100);
		}
	}

	/**
	 * Shake frames left: on odd values paint shifts the frame down 10 px. Mode selection sets it
	 * to 2, which yields one shifted frame after one plain frame.
	 */
	static int shaktime = 0;
	static int promptid = 0;
	byte[][] ph2clip = { { 0, 0, 9, 9 }, { 9, 0, 9, 9 }, { 18, 0, 9, 9 }, { 27, 0, 9, 9 }, { 36, 0, 10, 9 },
			{ 46, 0, 9, 9 }, { 55, 0, 9, 9 }, { 64, 0, 9, 9 }, { 73, 0, 9, 9 }, { 82, 0, 9, 9 } };

	byte[][] ph1clip = { { 0, 0, 35, 19 }, { 0, 20, 59, 18 }, { 0, 38, 60, 24 }, { 0, 62, 55, 28 } };

	/**
	 * Overlay of 360 by 360 ARGB pixels, filled by the constructor and blended by paint over the
	 * training prompt.
	 */
	int[] imgrgb = new int[SCREEN_WIDTH * SCREEN_HEIGHT];

	/**
	 * Each call is one frame: it advances gameTime, applies any shake, queues the current state's
	 * objects, blends the overlay if needed, flushes the queue with drawAll and finally paints
	 * images 178 and 179 straight onto the Graphics, above everything else.
	 */
	protected void paint(Graphics g) {
		gameTime++;
		if (shaktime > 0) {
			if (shaktime % 2 == 1)
				g.translate(0, 10);
			shaktime--;
		}
		switch (gameStatus) {
		case ST_LOGO:
			drawLogo(g);
			break;
		case ST_LOAD:
			drawCleanScreen(g, 0);
			drawLoad();
			break;
		case ST_MENU:
			drawMenu(setOffX, setOffY);
			break;
		case ST_MIDMENU:
			drawMidMenu(0, 40);
			break;
		case ST_SETUP:
			drawOption();
			break;
		case ST_HELP:
			drawHelp();
			break;
		case ST_ABOUT:
			drawAbout(g);
			break;
		// The engine updates before it draws, so each frame shows the state after this frame's
		// step; the warning bar is drawn only while GameData.pauseTime is not positive.
		case ST_PLAY:
			engine.runGame();
			engine.drawGame(g);
			if (GameData.pauseTime <= 0)
				drawWarn(setOffX, setOffY + SCREEN_HEIGHT - 21);
			break;
		case ST_OVER:

			break;
		// Pause and phone interruption share this screen: a full-screen rectangle with "Pause."
		// switching between red and yellow every frame.
		case ST_PAUSE:
		case ST_PHONE:
			Tools.addObject(Tools.DRAW_RECT, setOffX, setOffY, SCREEN_WIDTH, SCREEN_HEIGHT, true, Tools.ANCHOR_TOP_LEFT, 0, 0);
			Tools.addObject(Tools.DRAW_TEXT, "Pause.", setOffX + SCREEN_WIDTH / 2 + 1, setOffY + SCREEN_HEIGHT / 2, Tools.ANCHOR_TOP_CENTER,
					(gameTime % 2 == 0 ? 0xff0000 : 0xffff00), 1);
			drawKeyInfo("", "OK");
			break;
		case ST_CHOOSEMODE:
			Tools.drawCleanScreen(g, 0);
			drawChoose();
			break;
		// Training (mode 0) shows the game behind the note and is dimmed later by the overlay,
		// while a mission (mode 1) clears the screen to black.
		case ST_PROMPT:
			if (GameData.mode == 0)
				this.engine.drawGame(g);
			else if (GameData.mode == 1)
				Tools.drawCleanScreen(g, 0);
			drawKeyInfo("OK", "");
			Tools.addObject(140, 180, 116, Tools.ANCHOR_TOP_CENTER, Tools.TRANSFORM_NONE, 1);
			switch (GameData.mode) {
			case 0:
				// Training stage n maps to str_XL[n]; a stage outside 0 to 19 draws no note.
				switch (GameData.stage) {
				case 0:
					drawNote(setOffX + 180, setOffY + 180 - 50, 5, str_XL[0]);
					break;
				case 1:
					drawNote(setOffX + 180, setOffY + 180 - 50, 5, str_XL[1]);
					break;
				case 2:
					drawNote(setOffX + 180, setOffY + 180 - 50, 5, str_XL[2]);
					break;
				case 3:
					drawNote(setOffX + 180, setOffY + 180 - 50, 5, str_XL[3]);
					break;
				case 4:
					drawNote(setOffX + 180, setOffY + 180 - 50, 5, str_XL[4]);
					break;
				case 5:
					drawNote(setOffX + 180, setOffY + 180 - 50, 5, str_XL[5]);
					break;
				case 6:
					drawNote(setOffX + 180, setOffY + 180 - 50, 5, str_XL[6]);
					break;
				case 7:
					drawNote(setOffX + 180, setOffY + 180 - 50, 5, str_XL[7]);
					break;
				case 8:
					drawNote(setOffX + 180, setOffY + 180 - 50, 5, str_XL[8]);
					break;
				case 9:
					drawNote(setOffX + 180, setOffY + 180 - 50, 5, str_XL[9]);
					break;
				case 10:
					drawNote(setOffX + 180, setOffY + 180 - 50, 5, str_XL[10]);
					break;
				case 11:
					drawNote(setOffX + 180, setOffY + 180 - 50, 5, str_XL[11]);
					break;
				case 12:
					drawNote(setOffX + 180, setOffY + 180 - 50, 5, str_XL[12]);
					break;
				case 13:
					drawNote(setOffX + 180, setOffY + 180 - 50, 5, str_XL[13]);
					break;
				case 14:
					drawNote(setOffX + 180, setOffY + 180 - 50, 5, str_XL[14]);
					break;
				case 15:
					drawNote(setOffX + 180, setOffY + 180 - 50, 5, str_XL[15]);
					break;
				case 16:
					drawNote(setOffX + 180, setOffY + 180 - 50, 5, str_XL[16]);
					break;
				case 17:
					drawNote(setOffX + 180, setOffY + 180 - 50, 5, str_XL[17]);
					break;
				case 18:
					drawNote(setOffX + 180, setOffY + 180 - 50, 5, str_XL[18]);
					break;
				case 19:
					drawNote(setOffX + 180, setOffY + 180 - 50, 5, str_XL[19]);
					break;
				}
				break;
			case 1:
				// Only stages 0, 2, 4, 6 and 9 have a briefing; other mission stages show the
				// frame and key labels with no text.
				switch (GameData.stage) {
				case 0:
					drawNote(setOffX + 180, setOffY + 180 - 50, 5, str_RW[0]);
					break;
				case 2:
					drawNote(setOffX + 180, setOffY + 180 - 50, 5, str_RW[1]);
					break;
				case 4:
					drawNote(setOffX + 180, setOffY + 180 - 50, 5, str_RW[2]);
					break;
				case 6:
					drawNote(setOffX + 180, setOffY + 180 - 50, 5, str_RW[3]);
					break;
				case 9:
					drawNote(setOffX + 180, setOffY + 180 - 50, 5, str_RW[4]);
					break;
				}
				break;
			}
			break;
		case ST_STORE:
			Tools.drawCleanScreen(g, 0);
			drawStore();
			break;
		case ST_WEAPON:
			Tools.drawCleanScreen(g, 0);
			drawWeapon();
			break;
		case ST_HEADMENU:
			drawHeadMenu(0, 0);
			break;
		case ST_CHOOSECJ:
			drawChooseCJ();
			break;
		case ST_CHOOSEGK:
			drawChooseGK();
			break;
		case ST_CHOOSESOUND:
			Tools.drawCleanScreen(g, 0);
			Tools.addObject(Tools.DRAW_TEXT, "Do you want to open music?", 180, 160, Tools.ANCHOR_TOP_CENTER, 0xffffff, 1);
			Tools.addObject(Tools.DRAW_TEXT, "Yes.", 4, 340, Tools.ANCHOR_TOP_LEFT, 0xffffff, 1);
			Tools.addObject(Tools.DRAW_TEXT, "No.", 340, 340, Tools.ANCHOR_TOP_LEFT, 0xffffff, 1);
			break;
		// Controls help drawn over the game. The break inside the mode 1 and mode 0 branches
		// leaves the whole state switch, so the lines after this if only run when GameData.mode is
		// neither 0 nor 1.
		case ST_PROMPT2:
			int yz_X = 32;
			this.engine.drawGame(g);
			drawKeyInfo("OK", "");
			Tools.addObject(Tools.DRAW_RECT, 0, 116, SCREEN_WIDTH, 116 + 11, true, Tools.ANCHOR_TOP_LEFT, 0, 1);
			Tools.addObject(140, 180, 116, Tools.ANCHOR_TOP_CENTER, Tools.TRANSFORM_NONE, 1);
			if (GameData.mode == 1) {
				// Icons come from row 6 of GameProp.enemyClip and sit beside the Medikit, Clips
				// and Time labels.
				Tools.addObject(128, SCREEN_DX + 2 + yz_X, 116 + 30, GameProp.enemyClip[6][0], Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE, 11);
				Tools.addObject(128, SCREEN_WIDTH / 2, 116 + 30, GameProp.enemyClip[6][4], Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE, 11);
				Tools.addObject(128, SCREEN_DX + 2 + yz_X, 116 + 52, GameProp.enemyClip[6][8], Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE, 11);
				Tools.addObject(Tools.DRAW_TEXT, "Medikit", SCREEN_DX + 25 + yz_X, 116 + 30, Tools.ANCHOR_BOTTOM_LEFT, 0x453f00, 0xfcf700, 11);
				Tools.addObject(Tools.DRAW_TEXT, "Clips", SCREEN_DX + 25 + 180, 116 + 30, Tools.ANCHOR_BOTTOM_LEFT, 0x453f00, 0xfcf700, 11);
				Tools.addObject(Tools.DRAW_TEXT, "Time", SCREEN_DX + 25 + yz_X, 116 + 52, Tools.ANCHOR_BOTTOM_LEFT, 0x453f00, 0xfcf700, 11);

				Tools.addObject(Tools.DRAW_TEXT, "*:Change weapon", SCREEN_WIDTH / 2, 116 + 52, Tools.ANCHOR_BOTTOM_LEFT, 0x453f00, 0xfcf700, 11);
				Tools.addObject(Tools.DRAW_TEXT, "0:Scope on/off", SCREEN_DX + 2 + yz_X, 116 + 74, Tools.ANCHOR_BOTTOM_LEFT, 0x453f00, 0xfcf700, 11);
				Tools.addObject(Tools.DRAW_TEXT, "#:Instant scope", SCREEN_WIDTH / 2, 116 + 74, Tools.ANCHOR_BOTTOM_LEFT, 0x453f00, 0xfcf700, 11);

				Tools.addObject(Tools.DRAW_TEXT, "Times limited.", SCREEN_DX + 2 + yz_X, 116 + 96, Tools.ANCHOR_BOTTOM_LEFT, 0x453f00, 0xfcf700, 11);
				Tools.addObject(Tools.DRAW_TEXT, "Scope on first.", SCREEN_WIDTH / 2, 116 + 96, Tools.ANCHOR_BOTTOM_LEFT, 0x453f00, 0xfcf700, 11);
				break;
			} else if (GameData.mode == 0) {
				// Training stage 0 shows the key help; stages 13 to 15 show a hint at rounds 0, 5
				// and 8; stages 16 to 19 only at round 0.
				switch (GameData.stage) {
				case 0:
					Tools.addObject(Tools.DRAW_TEXT, "0:Scope on/off", SCREEN_DX + 2 + yz_X, 116 + 52, Tools.ANCHOR_BOTTOM_LEFT, 0x453f00, 0xfcf700, 11);
					Tools.addObject(Tools.DRAW_TEXT, "*:Change weapon", SCREEN_DX + 2 + yz_X, 116 + 30, Tools.ANCHOR_BOTTOM_LEFT, 0x453f00, 0xfcf700, 11);
					Tools.addObject(Tools.DRAW_TEXT, "Can't use instant scope in training.", SCREEN_DX + 2 + yz_X, 116 + 74, Tools.ANCHOR_BOTTOM_LEFT,
							0x453f00, 0xfcf700, 11);
					break;
				case 13:
					switch (GameData.round) {
					case 0:
						Tools.addObject(Tools.DRAW_TEXT, str_XL2[0][0], setOffX + 180, setOffY + 180, Tools.ANCHOR_TOP_CENTER, 0xeeeeee, 100);
						break;
					case 5:
						Tools.addObject(Tools.DRAW_TEXT, str_XL2[0][1], setOffX + 180, setOffY + 180, Tools.ANCHOR_TOP_CENTER, 0xeeeeee, 100);
						break;
					case 8:
						Tools.addObject(Tools.DRAW_TEXT, str_XL2[0][1], setOffX + 180, setOffY + 180, Tools.ANCHOR_TOP_CENTER, 0xeeeeee, 100);
						break;
					}
					break;
				case 14:
					switch (GameData.round) {
					case 0:
						Tools.addObject(Tools.DRAW_TEXT, str_XL2[1][0], setOffX + 180, setOffY + 180, Tools.ANCHOR_TOP_CENTER, 0xeeeeee, 100);
						break;
					case 5:
						Tools.addObject(Tools.DRAW_TEXT, str_XL2[1][1], setOffX + 180, setOffY + 180, Tools.ANCHOR_TOP_CENTER, 0xeeeeee, 100);
						break;
					case 8:
						Tools.addObject(Tools.DRAW_TEXT, str_XL2[1][1], setOffX + 180, setOffY + 180, Tools.ANCHOR_TOP_CENTER, 0xeeeeee, 100);
						break;
					}
					break;
				case 15:
					switch (GameData.round) {
					case 0:
						Tools.addObject(Tools.DRAW_TEXT, str_XL2[2][0], setOffX + 180, setOffY + 180, Tools.ANCHOR_TOP_CENTER, 0xeeeeee, 100);
						break;
					case 5:
						Tools.addObject(Tools.DRAW_TEXT, str_XL2[2][1], setOffX + 180, setOffY + 180, Tools.ANCHOR_TOP_CENTER, 0xeeeeee, 100);
						break;
					case 8:
						Tools.addObject(Tools.DRAW_TEXT, str_XL2[2][2], setOffX + 180, setOffY + 180, Tools.ANCHOR_TOP_CENTER, 0xeeeeee, 100);
						break;
					}
					break;
				case 16:
				case 17:
				case 18:
				case 19:
					switch (GameData.round) {
					case 0:
						Tools.addObject(Tools.DRAW_TEXT, str_XL2[3][0], setOffX + 180, setOffY + 180, Tools.ANCHOR_TOP_CENTER, 0xeeeeee, 100);
						break;
					}
					break;
				}
				break;
			}
			// Reached only for a GameData.mode other than 0 and 1, since both of those branches
			// break out of the switch.
			Tools.addObject(Tools.DRAW_TEXT, "0:Scope on/off", SCREEN_WIDTH / 2, 116 + 52, Tools.ANCHOR_BOTTOM_LEFT, 0x453f00, 0xfcf700, 11);
			Tools.addObject(Tools.DRAW_TEXT, "#:Instant scope", SCREEN_DX + 2 + yz_X, 116 + 30, Tools.ANCHOR_BOTTOM_LEFT, 0x453f00, 0xfcf700, 11);
			Tools.addObject(Tools.DRAW_TEXT, "Times limited.", SCREEN_WIDTH / 2, 116 + 30, Tools.ANCHOR_BOTTOM_LEFT, 0x453f00, 0xfcf700, 11);
			Tools.addObject(Tools.DRAW_TEXT, "Scope on first.", SCREEN_DX + 2 + yz_X, 116 + 52, Tools.ANCHOR_BOTTOM_LEFT, 0x453f00, 0xfcf700, 11);
			Tools.addObject(Tools.DRAW_TEXT, "Can't change weapon in combat.", SCREEN_DX + 2 + yz_X, 116 + 74, Tools.ANCHOR_BOTTOM_LEFT, 0x453f00, 0xfcf700,
					11);
			break;
		case ST_TRAINING_END:
			drawTrainingEnd();
			break;
		case ST_OPEN:
			drawOpen();
			break;
		case ST_CHOOSEHARD:
			drawChooseHard();
			break;
		default:
			break;
		}
		// drawRGB paints the dimming right away with alpha processing, before drawAll, so
		// everything in the queue this frame lands on top of it.
		if (gameStatus == ST_PROMPT && GameData.mode == 0)
			g.drawRGB(imgrgb, 0, SCREEN_WIDTH, setOffX + 140, setOffY, SCREEN_WIDTH, SCREEN_HEIGHT, true);
		// Must come after all state drawing: it sorts and renders this frame's queue and then
		// empties it.
		drawAll(g);

		g.drawImage(Tools.getImage(178), setOffX, setOffY, Tools.ANCHOR_TOP_LEFT);
		g.drawImage(Tools.getImage(179), setOffX + 640 - 140, setOffY, Tools.ANCHOR_TOP_LEFT);
	}

	/**
	 * Regions of image 132 for the seven parts of the gun that drawLoad assembles.
	 */
	int[][] gunclip = { { 0, 0, 89, 19 }, { 0, 19, 113, 18 }, { 90, 0, 21, 15 }, { 0, 37, 39, 12 }, { 40, 37, 13, 17 },
			{ 54, 37, 59, 4 }, { 114, 0, 7, 26 } };

	/**
	 * Loading tips; one is chosen at random when a load starts.
	 */
	String[] str_Load = new String[] { "Tip: 0 Key: Scope on/off.",
			"Tip: # Key: The times of use of Instant Scope is limited.",
			"Tip: Please notice the supplies marked with '!'.", "Tip: Please notice the time limit.",
			"Tip: That hit hostage by mistake will be punished.",
			"Tip: Don't care for your bullets when encountering a Boss.",
			"Tip: A moving thing is hard to hit. Pay attention to its track.",
			"Tip: Only mission mode can be archived.", };
	/**
	 * Tip chosen for the current load.
	 */
	int num_Load;

	/**
	 * Loading screen driven by tempTime, which rises by 2 per frame from 0 to 180, so it lasts 90
	 * frames. The bar is tempTime*2 px wide and fills all 360 px at 180; the percentage is
	 * tempTime*100/180, e.g. 50% at 90. Gun parts appear at 20, 40, ... 120, and images are freed
	 * and preloaded at fixed steps along the way.
	 */
	private void drawLoad() {
		// nextInt()%8 lies between -7 and 7, so taking the absolute value gives a tip index from 0
		// to 7.
		if (tempTime == 0)
			num_Load = Math.abs(rnd.nextInt() % 8);
		tempTime += 2;

		Tools.addObject(Tools.DRAW_RECT, 0, 150, SCREEN_WIDTH, 60, true, Tools.ANCHOR_TOP_LEFT, 0x1a2002, 0);
		Tools.addObject(Tools.DRAW_RECT, 0, 150, tempTime * 2, 60, true, Tools.ANCHOR_TOP_LEFT, 0x272f0b, 1);
		String temp = "loading" + tempTime * 100 / 180 + "%";
		// Adds 0 to 3 dots in turn as gameTime goes round modulo 4.
		for (int i = 0; i < gameTime % 4; i++)
			temp += ".";
		Tools.addObject(Tools.DRAW_TEXT, temp, 20, 230, Tools.ANCHOR_TOP_LEFT, 0xffffff, 111);
		// (360 - 180 + 4) >> 1 = 92 centres the 180 px wide gun on the 360 px screen.
		int yz_X = (SCREEN_WIDTH - 180 + 2 + 2) >> 1;
		if (tempTime > 0) {
			Tools.addObject(132, setOffX + 2 + 26 + yz_X, setOffY + SCREEN_HEIGHT / 2 - 30 + 25, gunclip[0], Tools.ANCHOR_TOP_LEFT,
					Tools.TRANSFORM_NONE, 4);
			if (tempTime > 20) {
				// Each later part slides 24 px into place over 12 steps: min(12, tempTime - 20) *
				// 2 grows from 0 to 24 and then stays there.
				Tools.addObject(132, setOffX + 2 + 2 + yz_X, setOffY + SCREEN_HEIGHT / 2 - 30 + 23 - 24
						+ Math.min(12, tempTime - 20) * 2, gunclip[1], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 4);
			}
			if (tempTime > 40) {

				Tools.addObject(Tools.DRAW_RECT, setOffX + 2 + 51 + yz_X, setOffY + SCREEN_HEIGHT / 2 - 30 + 34 + 24
						- Math.min(12, tempTime - 40) * 2, 0, 19, 113, 18, false, 0xff0000, 0, 4);
				Tools.addObject(132, setOffX + 2 + 51 + yz_X, setOffY + SCREEN_HEIGHT / 2 - 30 + 34 + 24
						- Math.min(12, tempTime - 40) * 2, gunclip[2], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 4);
			}
			if (tempTime > 60) {
				Tools.addObject(132, setOffX + 2 + 33 + yz_X, setOffY + SCREEN_HEIGHT / 2 - 30 + 11 - 24
						+ Math.min(12, tempTime - 60) * 2, gunclip[3], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 4);
			}
			if (tempTime > 80) {
				Tools.addObject(132, setOffX + 2 + 70 + 24 - Math.min(12, tempTime - 80) * 2 + yz_X, setOffY
						+ SCREEN_HEIGHT / 2 - 30 + 6, gunclip[4], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 4);
			}
			if (tempTime > 100) {
				Tools.addObject(132, setOffX + 2 + 115 + 24 - Math.min(12, tempTime - 100) * 2 + yz_X, setOffY
						+ SCREEN_HEIGHT / 2 - 30 + 25, gunclip[5], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 4);
			}
			if (tempTime > 120) {
				Tools.addObject(132, setOffX + 2 + 97 + yz_X, setOffY + SCREEN_HEIGHT / 2 - 30 + 30 + 24
						- Math.min(12, tempTime - 120) * 2, gunclip[6], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 4);
			}

		}
		// tempTime is always even, so the steps 6, 40 and 80 are each hit exactly once during a
		// load.
		switch (tempTime) {
		case 6:
			// Frees every cached image early in the load so the image sets for the coming stage
			// can be loaded.
			Tools.removeAllImage();
			break;
		case 40:
			// For missions, the image set preloaded depends on the saved rank: images 51 to 60 for
			// rank 2 at step 40, images 0 to 9 for rank 0 at step 80.
			if (GameData.mode == 1) {
				if (GameData.gameRank[1] == 2) {
					for (int i = 51; i < 61; i++) {
						Tools.getImage(i);
					}
				}
			}
			break;
		case 80:
			if (GameData.mode == 1) {
				if (GameData.gameRank[1] == 0) {
					for (int i = 0; i < 10; i++) {
						Tools.getImage(i);
					}
				}
			}
			break;
		}

		// The tip is wrapped into 60-character lines, 20 px apart, at most 14 lines.
		int shengCiLen = str_Load[num_Load].length();
		byte shengCiW = 60;
		byte shengCiHang = (byte) (shengCiLen / shengCiW + 1);

		for (int i = 0; i < Math.min(14, shengCiHang); i++) {
			Tools.addObject(Tools.DRAW_TEXT, str_Load[num_Load].substring(shengCiW * i, (shengCiW * i + shengCiW) < shengCiLen
					? shengCiW * i + shengCiW : shengCiLen), 0, 20 + i * 20, Tools.ANCHOR_TOP_LEFT, 0xffffff, 5);
		}
		// At the end the engine is initialised before entering ST_PLAY; training and the first
		// mission stage also get pause counters of 2.
		if (tempTime >= 180) {
			tempTime = 0;
			engine.initGame();
			setST(ST_PLAY);
			if (GameData.mode == 0)
				GameData.pauseTime_XL = 2;
			if (GameData.mode == 1 && GameData.stage == 0)
				GameData.pauseTime_RW = 2;
		}

	}


	/**
	 * Lines of the About screen, shown six per page by drawAbout.
	 */
	private static final String[] strAbout = { "CS Sniper", "v1.0.0", "2012 Example Studio", "All rights reserved.",
			"Developed by:", "Example Developer", "Help and support:", "support@examplestudio.example",
			"www.examplestudio.example" };

	private void drawAbout(Graphics g) {
		Tools.addObject(Tools.DRAW_RECT, setOffX, setOffY, SCREEN_WIDTH, SCREEN_HEIGHT, true, Tools.ANCHOR_TOP_LEFT, 0, 0);
		int ROW_NUMBER = 6;
		pages = (strAbout.length - 1) / ROW_NUMBER + 1;
		// Wraps a page number that is out of range by one page: -1 becomes 1 and 2 becomes 0 when
		// pages is 2.
		if (tempTime >= pages || tempTime < 0)
			tempTime = (tempTime + pages) % pages;
		int start = tempTime * ROW_NUMBER;
		Tools.addObject(Tools.DRAW_TEXT, "About", setOffX + SCREEN_WIDTH / 2 + 1, setOffY + 10, Tools.ANCHOR_TOP_CENTER, 0xff0000, 111);
		Tools.addObject(Tools.DRAW_RECT, setOffX - 1, setOffY + 30, SCREEN_WIDTH + 2, 1, false, Tools.ANCHOR_TOP_LEFT, 0xffffff, 1);
		for (int i = 0; i < ROW_NUMBER && start + i < strAbout.length; i++) {
			Tools.addObject(Tools.DRAW_TEXT, strAbout[start + i], setOffX + SCREEN_WIDTH / 2, setOffY + 55 + i * 20, Tools.ANCHOR_TOP_CENTER,
					0xffffff, 111);
		}
		// The arrows appear only where another page exists in that direction.
		if (tempTime != 0) {
			Tools.addObject(Tools.DRAW_TEXT, "<<", setOffX + SCREEN_WIDTH / 2 - 1, setOffY + SCREEN_HEIGHT, Tools.ANCHOR_BOTTOM_RIGHT, 0xffffff, 111);
		}
		if (tempTime != pages - 1) {
			Tools.addObject(Tools.DRAW_TEXT, ">>", setOffX + SCREEN_WIDTH / 2 + 1, setOffY + SCREEN_HEIGHT, Tools.ANCHOR_BOTTOM_LEFT, 0xffffff, 111);
		}
		drawKeyInfo("", "Return ");
	}

	/**
	 * Help text, six lines per page; its 13 lines make (13-1)/6+1 = 3 pages.
	 */
	public static final String[] helpInfo = { "Controls", "Directional pad/Num 2/4/6/8 key:", "Move aim.",
			"Num 5 key/OK key:", "Fire.", "Num 0 key:", "Change aiming/fast move mode.", "# key: ",
			"Use Instant Scope when scope open.", "Left soft key:", "In-game Menu/OK.", "Right soft key:",
			"Pause/resume.",
	};
	/**
	 * Page count, written by whichever of drawHelp and drawAbout ran last and read by their key
	 * handlers to stop at the last page.
	 */
	private int pages;

	/**
	 * Same paging as drawAbout, applied to helpInfo.
	 */
	private void drawHelp() {
		Tools.addObject(Tools.DRAW_RECT, setOffX, setOffY, SCREEN_WIDTH, SCREEN_HEIGHT, true, Tools.ANCHOR_TOP_LEFT, 0, 0);
		int ROW_NUMBER = 6;
		pages = (helpInfo.length - 1) / ROW_NUMBER + 1;
		if (tempTime >= pages || tempTime < 0)
			tempTime = (tempTime + pages) % pages;
		int start = tempTime * ROW_NUMBER;
		Tools.addObject(Tools.DRAW_TEXT, "Help", setOffX + SCREEN_WIDTH / 2 + 1, setOffY + 10, Tools.ANCHOR_TOP_CENTER, 0xff0000, 111);
		Tools.addObject(Tools.DRAW_RECT, setOffX - 1, setOffY + 30, SCREEN_WIDTH + 2, 1, false, Tools.ANCHOR_TOP_LEFT, 0xffffff, 1);
		for (int i = 0; i < ROW_NUMBER && start + i < helpInfo.length; i++) {
			Tools.addObject(Tools.DRAW_TEXT, helpInfo[start + i], setOffX + SCREEN_WIDTH / 2, setOffY + 55 + i * 20, Tools.ANCHOR_TOP_CENTER,
					0xffffff, 111);
		}
		if (tempTime != 0) {
			Tools.addObject(Tools.DRAW_TEXT, "<<", setOffX + SCREEN_WIDTH / 2 - 1, setOffY + SCREEN_HEIGHT, Tools.ANCHOR_BOTTOM_RIGHT, 0xffffff, 111);
		}
		if (tempTime != pages - 1) {
			Tools.addObject(Tools.DRAW_TEXT, ">>", setOffX + SCREEN_WIDTH / 2 + 1, setOffY + SCREEN_HEIGHT, Tools.ANCHOR_BOTTOM_LEFT, 0xffffff, 111);
		}
		drawKeyInfo("", "Return ");
	}

	static boolean chooseL = true;
	static boolean falsh = true;
	/**
	 * Music on or off; set by the opening question and the setup screen, and checked by playSound,
	 * showNotify and hideNotify.
	 */
	static boolean music = true;
	static boolean back = true;
	static boolean difficulty = false;

	/**
	 * Two choices, open and close; the cursor image moves 30 px per entry, so index 0 marks Open
	 * and index 1 marks Close.
	 */
	private void drawOption() {
		Tools.addObject(Tools.DRAW_RECT, setOffX, setOffY, SCREEN_WIDTH, SCREEN_HEIGHT, true, Tools.ANCHOR_TOP_LEFT, 0, 0);
		Tools.addObject(Tools.DRAW_TEXT, "Sound Setting", setOffX + SCREEN_WIDTH / 2 + 1, setOffY + 10, Tools.ANCHOR_TOP_CENTER, 0xff0000, 1);
		Tools.addObject(Tools.DRAW_RECT, setOffX - 1, setOffY + 30, SCREEN_WIDTH + 2, 1, false, Tools.ANCHOR_TOP_LEFT, 0xffffff, 1);
		Tools.addObject(Tools.DRAW_TEXT, "Open", setOffX + SCREEN_WIDTH / 2 + 1, setOffY + 60, Tools.ANCHOR_TOP_CENTER, 0xf0f0ff, 1);
		Tools.addObject(Tools.DRAW_TEXT, "Close", setOffX + SCREEN_WIDTH / 2 + 1, setOffY + 90, Tools.ANCHOR_TOP_CENTER, 0xf0f0ff, 1);

		Tools.addObject(137, setOffX + 30, setOffY + 80 + 30 * index, Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE, 10);
		drawKeyInfo("OK", "Return ");
	}

	public static byte[] openIndex = new byte[] { 0, 4, 4, };

	public static int storyMode;
	public static byte[] players;
	/**
	 * Set when a mode is confirmed in ST_CHOOSEMODE; while it is true keys on that screen are
	 * ignored and drawChoose plays the transition. setST clears it.
	 */
	static boolean menuend = false;
	/**
	 * Shared record-store handle: opened by openDB and closed at the end of writeDB or readDB.
	 */
	static RecordStore db;
	/**
	 * State to resume after a ST_PHONE interruption, saved by hideNotify.
	 */
	byte lasttele;


	/**
	 * Dispatches on gameStatus, so the same key has a different meaning on each screen; touches
	 * reach here too through pointerPressed.
	 */
	public void keyPressed(int keyCode) {
		switch (gameStatus) {
		case ST_LOGO:
			// Skips the rest of the logo only once the timeline has reached its last step.
			if (tempTime >= 59)
				tempTime = 60;
			break;
		case ST_MENU:
			switch (keyCode) {
			case KEY_RS:
				setST(ST_HEADMENU);
				break;
			case KEY_LS:
			case KEY_OK:
			case '5':
				// Resetting mbgIndex replays the highlight slide on whatever screen opens next.
				mbgIndex = 0;
				switch (index) {
				case 0:
					setST(ST_STORE);
					break;
				case 1:
					setST(ST_WEAPON);
					break;
				case 2:
					// Starting a game resets the stage, the round and GameEnemy.boss3_Lr before
					// mode selection.
					GameData.stage = 0;
					GameData.round = 0;
					GameEnemy.boss3_Lr = new byte[] { 0, 0 };
					setST(ST_CHOOSEMODE);
					break;
				}
				break;
			case KEY_DOWN:
			case '8':
				// Three entries wrapping at both ends: down from 2 goes to 0 and up from 0 goes to
				// 2.
				index = (index > 1 ? 0 : index + 1);
				mbgIndex = 0;
				break;

			case KEY_UP:
			case '2':
				index = (index < 1 ? 2 : index - 1);
				mbgIndex = 0;
				break;

			}
			break;
		case ST_MIDMENU:
			// The engine sees every key even while this menu is open, before the menu handles it.
			engine.ctrl(keyCode);
			switch (keyCode) {
			case KEY_LS:
			case KEY_OK:
				mbgIndex = 0;
				switch (index) {
				case 0:
					setST(ST_PLAY);
					break;
				case 1:
					setST(ST_SETUP);
					// Opens setup with the cursor already on the current choice: Close when music
					// is off, Open when it is on.
					if (!music) {
						index = 1;
					} else {
						index = 0;
					}
					break;

				case 2:
					setST(ST_HELP);
					break;
				case 3:
					setST(ST_ABOUT);
					break;
				case 4:
					setOffX = 0;
					setOffY = 0;
					setST(ST_HEADMENU);
					break;

				}
				break;
			case KEY_DOWN:
				// Five entries: down from 4 wraps to 0 and up from 0 wraps to 4.
				index = (index > 3 ? 0 : index + 1);
				mbgIndex = 0;
				break;

			case KEY_UP:
				index = (index < 1 ? 4 : index - 1);
				mbgIndex = 0;
				break;
			default:
				break;

			}
			break;

		case ST_SETUP:
			switch (keyCode) {
			// The right soft key leaves without changing the music setting.
			case KEY_RS:
				setST(lastStatus);
				break;
			case KEY_LS:
			case KEY_OK:
			case KEY_BACK:
				// Index 0 turns the music on and starts it; index 1 stops it first and then clears
				// the flag.
				if (index == 0) {
					music = true;
					playSound();
				} else {
					stopSound();
					music = false;
				}
				setST(lastStatus);
				break;

			case KEY_DOWN:
			case '8':
				index = 1;
				break;

			case KEY_UP:
			case '2':
				index = 0;
				break;
			}
			break;
		case ST_HELP:
			switch (keyCode) {
			case KEY_RS:
				tempTime = 0;
				setST(lastStatus);
				break;
			case KEY_OK:
			case '5':
				// OK toggles index between 0 and 4; with index 4 left and right cycle tempTime
				// through 0 to 14, and drawHelp wraps that value back into the page range.
				index = index == 0 ? 4 : 0;
				tempTime = 0;
				break;
			case KEY_RIGHT:
			case '6':
				if (index == 4) {
					tempTime++;
					if (tempTime > 14)
						tempTime = 0;
				} else
					tempTime = tempTime < pages - 1 ? tempTime + 1 : tempTime;
				break;

			case KEY_LEFT:
			case '4':
				if (index == 4) {
					tempTime--;
					if (tempTime < 0)
						tempTime = 14;
				} else
					tempTime = (tempTime > 0) ? tempTime - 1 : tempTime;
				break;
			}
			break;
		case ST_ABOUT:
			switch (keyCode) {
			case KEY_RS:
				tempTime = 0;
				setST(lastStatus);
				break;
			// Same paging rules as help; index stays 0 here, so the clamped paging applies.
			case KEY_RIGHT:
			case '6':
				if (index == 4) {
					tempTime++;
					if (tempTime > 14)
						tempTime = 0;
				} else
					tempTime = tempTime < pages - 1 ? tempTime + 1 : tempTime;
				break;
			case KEY_LEFT:
			case '4':
				if (index == 4) {
					tempTime--;
					if (tempTime < 0)
						tempTime = 14;
				} else
					tempTime = (tempTime > 0) ? tempTime - 1 : tempTime;
				break;
			}
			break;
		case ST_PLAY:
			if (noCtrl)
				break;
			engine.ctrl(keyCode);
			// While the engine's pause counter runs, only the engine handles keys and the soft
			// keys do nothing.
			if (GameData.pauseTime > 0)
				break;
			if (keyCode == KEY_LS) {
				setST(ST_MIDMENU);
			}
			// Pausing also stops the music; the right soft key in ST_PAUSE resumes both.
			if (keyCode == KEY_RS) {
				setST(ST_PAUSE);
				stopSound();
			}
			break;
		case ST_OVER:
			setST(ST_MENU);
			break;
		case ST_PAUSE:
			switch (keyCode) {
			case KEY_RS:
				setST(ST_PLAY);
				playSound();
			}
			break;
		case ST_PHONE:
			switch (keyCode) {
			case KEY_RS:
				playSound();
				// Sets gameStatus directly instead of calling setST, so index, tempTime and
				// lastStatus keep the values they had before the interruption.
				gameStatus = lasttele;
			}
			break;


		case ST_CHOOSEMODE:
			// Right moves the cursor down with wrap (0 to 2) and left moves it up (2 to 0).
			if (!menuend) {
				switch (keyCode) {
				case KEY_RS:
					setST(ST_MENU);
					break;
				case KEY_LS:
				case KEY_OK:
				case '5':
					// Confirming only starts the transition and one shaken frame; drawChoose
					// applies the chosen mode when the animation ends.
					menuend = true;
					shaktime = 2;
					break;
				case KEY_RIGHT:
				case '6':
					index = (index < 1 ? 2 : index - 1);
					break;
				case KEY_LEFT:
				case '4':
					index = (index > 1 ? 0 : index + 1);
					break;
				}
			}
			break;
		case ST_PROMPT:
			switch (keyCode) {
			case KEY_LS:
			case KEY_OK:
			case '5':
				// Training goes straight back to play, since the engine was initialised before the
				// prompt; a mission goes through the loading screen, which initialises the engine.
				if (GameData.mode == 0)
					setST(ST_PLAY);
				else
					setST(ST_LOAD);
				break;
			}
			break;
		case ST_CHOOSESOUND:
			switch (keyCode) {
			case KEY_RS:
				music = false;
				setST(ST_OPEN);
				break;
			case KEY_LS:
			case KEY_OK:
			case '5':
				music = true;
				playSound();
				// Starts the music right away and moves on to the title screen.
				musicid = 1;
				setST(ST_OPEN);
				break;
			default:
				break;
			}
			break;
		case ST_TRAINING_END:
			switch (keyCode) {
			case KEY_LS:
			case KEY_OK:
			case '5':

				// While GameData.stage is still a valid training index, the engine is restarted at
				// round 0 and the prompt shown; otherwise play returns to mode selection.
				if (GameData.stage < GameData.goldNum_XL.length) {
					GameData.round = 0;
					engine.initGame();
					setST(ST_PROMPT);
				} else {
					setST(ST_CHOOSEMODE);
				}
				break;
			case KEY_DOWN:
			case '8':
				// Scrolls the result list, stopping at the last label rather than wrapping.
				if (index < trainingEnd.length - 1)
					index++;
				else
					index = trainingEnd.length - 1;
				break;
			case KEY_UP:
			case '2':
				if (index > 0)
					index--;
				else
					index = 0;
				break;
			}
			break;
		case ST_OPEN:
			// Keys are ignored until the title has shown for 10 frames; leaving frees every image
			// the title used.
			if (index >= 10) {
				setST(ST_HEADMENU);
				Tools.removeAllImage();
			}

			break;
		case ST_STORE:
			switch (keyCode) {
			case KEY_RS:
				setST(ST_MENU);
				break;
			case KEY_LS:
			case KEY_OK:
			case '5':
				// Buys gun index only if it is not owned and money covers its price in gunAttr
				// column 0; e.g. with 2000 money, gun 1 at 5000 stays unbought and money is
				// unchanged.
				switch (index) {
				case 0:
					if (isBuy[0] == 0 && money >= gunAttr[0][0]) {
						isBuy[0] = 1;
						money -= gunAttr[0][0];
					} else
						setST(ST_STORE);
					break;
				case 1:
					if (isBuy[1] == 0 && money >= gunAttr[1][0]) {
						isBuy[1] = 1;
						money -= gunAttr[1][0];
					}

					break;
				case 2:
					if (isBuy[2] == 0 && money >= gunAttr[2][0]) {
						isBuy[2] = 1;
						money -= gunAttr[2][0];
					}

					break;
				case 3:
					if (isBuy[3] == 0 && money >= gunAttr[3][0]) {
						isBuy[3] = 1;
						money -= gunAttr[3][0];
					}
					break;
				case 4:
					if (isBuy[4] == 0 && money >= gunAttr[4][0]) {
						isBuy[4] = 1;
						money -= gunAttr[4][0];
					}
					break;
				case 5:
					if (isBuy[5] == 0 && money >= gunAttr[5][0]) {
						isBuy[5] = 1;
						money -= gunAttr[5][0];
					}
					break;
				case 6:
					if (isBuy[6] == 0 && money >= gunAttr[6][0]) {
						isBuy[6] = 1;
						money -= gunAttr[6][0];
					}
					break;
				}
				// Saves after every confirm, whether or not anything was bought; a failed save is
				// dropped and the game carries on.
				try {
					writeDB();
				} catch (Exception ex) {
				}
				break;
			case KEY_RIGHT:
			case '6':
				// Seven guns, wrapping at both ends.
				index = (index < 6 ? index + 1 : 0);
				break;
			case KEY_LEFT:
			case '4':
				index = (index > 0 ? index - 1 : 6);
				break;
			case KEY_DOWN:
			case '8':
				// Scrolls the stat rows; contextindex stays within 0 to 3 so four rows from
				// guntext never pass entry 6.
				if (contextindex < 3)
					contextindex++;
				break;
			case KEY_UP:
			case '2':
				if (contextindex > 0)
					contextindex--;
				break;
			}
			break;
		case ST_WEAPON:
			switch (keyCode) {
			case KEY_RS:
				setST(ST_MENU);
				break;
			case KEY_LS:
			case KEY_OK:
			case '5':
				switch (index) {
				case 0:
					// Equips only an owned gun that is not already equipped, and clears every
					// other flag so exactly one gun is equipped.
					if (isEquip[0] == 0 && isBuy[0] == 1) {
						isEquip[0] = 1;
						isEquip[1] = isEquip[2] = isEquip[3] = 0;
						isEquip[4] = isEquip[5] = isEquip[6] = 0;
					}
					break;
				case 1:
					if (isEquip[1] == 0 && isBuy[1] == 1) {
						isEquip[1] = 1;
						isEquip[0] = isEquip[2] = isEquip[3] = 0;
						isEquip[4] = isEquip[5] = isEquip[6] = 0;
					}
					break;
				case 2:
					if (isEquip[2] == 0 && isBuy[2] == 1) {
						isEquip[2] = 1;
						isEquip[0] = isEquip[1] = isEquip[3] = 0;
						isEquip[4] = isEquip[5] = isEquip[6] = 0;
					}
					break;
				case 3:
					if (isEquip[3] == 0 && isBuy[3] == 1) {
						isEquip[3] = 1;
						isEquip[0] = isEquip[1] = isEquip[2] = 0;
						isEquip[4] = isEquip[5] = isEquip[6] = 0;
					}
					break;
				case 4:
					if (isEquip[4] == 0 && isBuy[4] == 1) {
						isEquip[4] = 1;
						isEquip[0] = isEquip[1] = isEquip[2] = 0;
						isEquip[3] = isEquip[5] = isEquip[6] = 0;
					}
					break;
				case 5:
					if (isEquip[5] == 0 && isBuy[5] == 1) {
						isEquip[5] = 1;
						isEquip[0] = isEquip[1] = isEquip[2] = 0;
						isEquip[3] = isEquip[4] = isEquip[6] = 0;
					}
					break;
				case 6:
					if (isEquip[6] == 0 && isBuy[6] == 1) {
						isEquip[6] = 1;
						isEquip[0] = isEquip[1] = isEquip[2] = 0;
						isEquip[3] = isEquip[4] = isEquip[5] = 0;
					}
					break;
				}
				// gunindex follows the equipped gun and is saved with it; no gun saved by the
				// difficulty screen is put back over it.
				gunindex = getZindex();
				gunindex_tmp = -1;
				try {
					writeDB();
				} catch (Exception ex) {
				}
				break;
			case KEY_RIGHT:
			case '6':
				index = (index < 6 ? index + 1 : 0);
				break;
			case KEY_LEFT:
			case '4':
				index = (index > 0 ? index - 1 : 6);
				break;
			case KEY_DOWN:
			case '8':
				if (contextindex < 3)
					contextindex++;
				break;
			case KEY_UP:
			case '2':
				if (contextindex > 0)
					contextindex--;
				break;
			}
			break;
		case ST_HEADMENU:
			switch (keyCode) {
			case KEY_LS:
			case KEY_OK:
			case '5':
				mbgIndex = 0;
				switch (index) {
				// New game: stage, round and difficulty are reset before the main menu, where the
				// store and weapon screens can be reached.
				case 0:
					GameData.stage = 0;
					GameData.round = 0;
					GameData.sz_Hard = 0;
					setST(ST_MENU);
					break;
				case 1:
					// Mission mode resumes at the saved rank, which readDB loads and writeDB saves
					// as gameRank[1].
					GameData.mode = 1;
					GameData.stage = GameData.gameRank[GameData.mode];

					setST(ST_PROMPT);
					break;
				case 2:
					setST(ST_SETUP);
					if (!music) {
						index = 1;
					} else {
						index = 0;
					}
					break;
				case 3:
					setST(ST_HELP);
					break;
				case 4:
					setST(ST_ABOUT);
					break;

				case 5:
					GM.quitApp();
					break;
				}
				break;
			case KEY_DOWN:
			case '8':
				// Six entries: down from 5 wraps to 0 and up from 0 wraps to 5.
				index = (index > 4 ? 0 : index + 1);
				mbgIndex = 0;
				break;

			case KEY_UP:
			case '2':
				index = (index < 1 ? 5 : index - 1);
				mbgIndex = 0;
				break;
			}
			break;
		case ST_CHOOSECJ:
			switch (keyCode) {
			case KEY_RS:
				setST(ST_CHOOSEHARD);
				break;
			case KEY_LS:
			case KEY_OK:
			case '5':
				// Only chapters whose cj flag is 0 can be started; chapter index begins at stage
				// index*3, e.g. chapter 2 starts at stage 6.
				if (cj[index] == 0) {
					Tools.removeAllImage();
					GameData.stage = index * 3;
					setST(ST_LOAD);
					GameData.pauseTime_RW = 2;
				}
				break;
			case KEY_RIGHT:
			case '6':
				// Five chapters, wrapping at both ends.
				index = (index > 3 ? 0 : index + 1);
				break;
			case KEY_LEFT:
			case '4':
				index = (index < 1 ? 4 : index - 1);
				break;
			}
			break;
		case ST_CHOOSEGK:
			switch (keyCode) {
			case KEY_RS:
				setST(ST_CHOOSEMODE);
				break;
			case KEY_LS:
			case KEY_OK:
			case '5':
				// The first level is always open; level n needs goldNum_XL[n-1][1] == 1, the
				// completed flag of the level before it.
				if (index == 0) {
					Tools.removeAllImage();
					GameData.stage = index;
					setST(ST_LOAD);
					GameData.pauseTime_RW = 2;
					break;
				}
				if (GameData.goldNum_XL[index - 1][1] == 1) {
					Tools.removeAllImage();
					GameData.stage = index;
					setST(ST_LOAD);
				}
				break;
			case KEY_DOWN:
			case '8':
				// Moves over every training level, stopping at both ends.
				if (index < GameData.goldNum_XL.length - 1)
					index++;
				else
					index = GameData.goldNum_XL.length - 1;
				break;

			case KEY_UP:
			case '2':
				if (index > 0)
					index--;
				else
					index = 0;
				break;
			}
			break;
		case ST_PROMPT2:
			switch (keyCode) {
			case KEY_LS:
			case KEY_OK:
			case '5':
				setST(ST_PLAY);
				break;
			}
			break;
		case ST_CHOOSEHARD:
			switch (keyCode) {
			case KEY_RS:
				setST(ST_CHOOSEMODE);
				break;
			case KEY_LS:
			case KEY_OK:
			case '5':
				// Saves the player's gun and forces a preset one per difficulty (6, 3 or 0);
				// drawChoose puts the saved gun back the next time training or a mission is
				// picked. A gun already saved is the player's, so a second pass keeps it.
				if (gunindex_tmp == -1)
					gunindex_tmp = gunindex;
				GameData.sz_Hard = index;
				switch (GameData.sz_Hard) {
				case 0:
					gunindex = 6;
					break;
				case 1:
					gunindex = 3;
					break;
				case 2:
					gunindex = 0;
					break;
				}
				setST(ST_CHOOSECJ);
				break;
			case KEY_DOWN:
			case '8':
				index = (index > 1 ? 0 : index + 1);
				break;

			case KEY_UP:
			case '2':
				index = (index < 1 ? 2 : index - 1);
				break;
			}
			break;
		}
	}

	/**
	 * The key code is not used; during play any release just tells the engine that keys were let
	 * go.
	 */
	public void keyReleased(int keyCode) {
		if (gameStatus == ST_PLAY)
			engine.ctrlReleased();
	}



	/**
	 * Sorts the frame's queue, draws each entry in order, then resets the count so the next frame
	 * starts empty.
	 */
	private void drawAll(Graphics g) {
		sort();
		for (int i = 0; i < Tools.max_obj; i++) {
			Tools.drawMe(g, Tools.drawObj[i]);
		}
		Tools.max_obj = 0;

	}

	/**
	 * Queues both soft-key labels at the bottom corners on draw level 100; an empty string keeps a
	 * side blank.
	 */
	public void drawKeyInfo(String leftWord, String rightWord) {
		Tools.addObject(Tools.DRAW_TEXT, leftWord, setOffX, setOffY + SCREEN_HEIGHT ,
Tools.ANCHOR_BOTTOM_LEFT, 0x453f00, 0xfcf700, 100);
		Tools.addObject(Tools.DRAW_TEXT, rightWord, setOffX + SCREEN_WIDTH, setOffY + SCREEN_HEIGHT ,
Tools.ANCHOR_BOTTOM_RIGHT,
				0x453f00, 0xfcf700, 100);
	}

	// insertion sort of the queued objects by draw level
	private void sort() {
		// Moves an entry back only while its level is strictly lower, so entries of equal level
		// keep their queue order and the one queued later draws on top.
		for (int i = 1; i < Tools.max_obj; i++) {
			if (Tools.drawLevel[Tools.drawObj[i]] < Tools.drawLevel[Tools.drawObj[i - 1]]) {
				int temp = Tools.drawObj[i];
				int j = i - 1;
				do {
					Tools.drawObj[j + 1] = Tools.drawObj[j];
				} while (--j >= 0 && Tools.drawLevel[temp] < Tools.drawLevel[Tools.drawObj[j]]);
				Tools.drawObj[j + 1] = temp;

			}
		}
	}


	/**
	 * Drops the whole store so writeDB always writes onto an empty one; if it cannot be deleted,
	 * for instance because none exists yet, the error is printed and ignored.
	 */
	private static void delDB() {
		try {
			RecordStore.deleteRecordStore("save");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the store if it is missing; a failure is ignored and db keeps its previous value.
	 */
	private static void openDB() {
		try {
			db = RecordStore.openRecordStore("save", true);
		} catch (Exception e) {
		}
	}

	/**
	 * Record layout: every goldNum_XL int row by row, the mission rank, money, gunindex as a byte,
	 * then one byte per isBuy and isEquip entry. Because the store was just recreated, addRecord
	 * produces record ID 1, which is the one readDB fetches. Errors reach the caller.
	 */
	public static void writeDB() throws Exception {
		delDB();
		openDB();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		for (int i = 0; i < GameData.goldNum_XL.length; i++) {
			for (int j = 0; j < GameData.goldNum_XL[i].length; j++) {
				dos.writeInt(GameData.goldNum_XL[i][j]);
			}
		}
		dos.writeInt(GameData.gameRank[1]);
		dos.writeInt(money);
		dos.writeByte(gunindex);
		for (int i = 0; i < isBuy.length; i++)
			dos.writeByte(isBuy[i]);
		for (int i = 0; i < isEquip.length; i++)
			dos.writeByte(isEquip[i]);

		byte[] data = baos.toByteArray();

		// The store is closed even when addRecord fails, so the next writeDB can delete it.
		try {
			db.addRecord(data, 0, data.length);
			baos.close();
			dos.close();
		} finally {
			db.closeRecordStore();
		}
	}

	/**
	 * Reads the fields back in exactly the order writeDB wrote them. On any failure, such as no
	 * record yet or a record that is too short, the mission rank goes to 0 and false is returned;
	 * fields read before the failure keep their new values.
	 */
	public boolean readDB() {
		openDB();
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(db.getRecord(1));
			DataInputStream dis = new DataInputStream(bais);
			for (int i = 0; i < GameData.goldNum_XL.length; i++) {
				for (int j = 0; j < GameData.goldNum_XL[i].length; j++) {
					GameData.goldNum_XL[i][j] = dis.readInt();
				}
			}
			GameData.gameRank[1] = dis.readInt();
			money = dis.readInt();
			gunindex = dis.readByte();
			for (int i = 0; i < isBuy.length; i++)
				isBuy[i] = dis.readByte();
			for (int i = 0; i < isEquip.length; i++)
				isEquip[i] = dis.readByte();
			bais.close();
			dis.close();
			db.closeRecordStore();
			return true;
		} catch (Exception e) {
			GameData.gameRank[1] = 0;
			try {
				db.closeRecordStore();
			} catch (RecordStoreException ex) {
			}
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Runs when the canvas becomes visible; the music stays stopped here and starts again when the
	 * right soft key is pressed in ST_PHONE.
	 */
	public void showNotify() {
		if (gameStatus <= 0 && gameStatus != ST_PHONE) {
			repaint();
			return;
		}
		if (music && ymid != null) {
			ymid.stop();
		}
		repaint();

	}

	/**
	 * Runs when the canvas is hidden: music stops and the current state is saved in lasttele once,
	 * so a second hide while already in ST_PHONE does not overwrite the state to return to.
	 */
	public void hideNotify() {
		if (gameStatus <= 0 && gameStatus != ST_PHONE) {
			repaint();
			return;
		}
		if (music && ymid != null)
			ymid.stop();
		if (gameStatus != ST_PHONE) {
			lasttele = gameStatus;
			gameStatus = ST_PHONE;
		}
		repaint();
	}

	/**
	 * Draws the closing message each frame and counts frames in index; on the eleventh call it
	 * calls GM.quitApp().
	 */
	private void drawQuit(Graphics g) {
		g.setFont(FONT_SMALL);
		drawCleanScreen(g, 0);
		String[] strQuit = new String[] { "Quitting the game." };
		g.setFont(FONT_SMALL);
		for (int i = 0; i < strQuit.length; i++) {
			Tools.addObject(Tools.DRAW_TEXT, strQuit[i], 180, 60 + i * 20, Tools.ANCHOR_TOP_CENTER, 0xffffff, 1);
		}
		if (++index > 10) {
			GM.quitApp();
		}
	}

	/**
	 * Fills a SCREEN_WIDTH by SCREEN_HEIGHT rectangle whose left edge is at x = 140 with colour c.
	 */
	public static void drawCleanScreen(Graphics g, int c) {
		g.setColor(c);
		g.fillRect(140, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
	}

	int charIndex = 0;
	/**
	 * Regions of image 69 for the mode-change animation: rows 0 to 2 grow frame by frame, rows 3
	 * and 4 alternate.
	 */
	int[][] modeclip = new int[][] { { 0, 0, 66, 50 }, { 66, 0, 114, 65 }, { 0, 65, 132, 112 }, { 25, 65, 11, 9 },
			{ 22, 85, 9, 9 }, };

	/**
	 * One region per digit 0 to 9, handed to Tools.drawnum for prices and money.
	 */
	byte[][] numpriceclip = new byte[][] { { 0, 0, 6, 8 }, { 7, 0, 5, 8 }, { 12, 0, 6, 8 }, { 18, 0, 6, 8 },
			{ 24, 0, 6, 8 }, { 30, 0, 6, 8 }, { 36, 0, 6, 8 }, { 42, 0, 6, 8 }, { 48, 0, 6, 8 }, { 54, 0, 6, 8 }, };
	byte[][] nummoneyclip = new byte[][] { { 0, 0, 7, 9 }, { 9, 0, 5, 9 }, { 14, 0, 7, 9 }, { 21, 0, 7, 9 },
			{ 28, 0, 7, 9 }, { 35, 0, 7, 9 }, { 42, 0, 7, 9 }, { 49, 0, 7, 9 }, { 56, 0, 7, 9 }, { 63, 0, 7, 9 }, };


	/**
	 * First stat row shown on the store and weapon screens, from 0 to 3.
	 */
	int contextindex = 0;

	/**
	 * Shows the selected gun's picture and name, four stat rows starting at contextindex with
	 * values from gunAttr[index][contextindex + i], a buy button or owned tag, and the money.
	 */
	private void drawStore() {

		Tools.addObject(66, 0, 0, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 0);
		Tools.addObject(175, 180, 15, 0, 0, 59, 12, Tools.ANCHOR_CENTER, Tools.TRANSFORM_NONE, 1);
		Tools.addObject(46, 180, 5, Tools.ANCHOR_TOP_CENTER, Tools.TRANSFORM_NONE, 0);

		Tools.addObject(116 + index, 180, 56, Tools.ANCHOR_CENTER, Tools.TRANSFORM_NONE, 1);
		Tools.addObject(123, 180, 97, gunname[index + 1], Tools.ANCHOR_CENTER, Tools.TRANSFORM_NONE, 1);
		Tools.addObject(70, 3, 50, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 0);
		Tools.addObject(70, 337, 50, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_MIRROR, 0);
		int yz_X = (SCREEN_WIDTH - 180 + 2 + 2) >> 1;
		Tools.addObject(47, SCREEN_DX + yz_X, 115, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 0);
		Tools.addObject(48, 153 + yz_X, 137 + contextindex * 10, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);

		// Column 0 of gunAttr is the price, so at contextindex 0 the first row shows the price and
		// at 3 the rows show columns 3 to 6.
		for (int i = 0; i < 4; i++) {
			Tools.addObject(124, 10 + yz_X, 125 + i * 16, guntext[contextindex + i], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);

			switch (index) {
			case 0:
				Tools.drawnum(154, gunAttr[0][contextindex + i], 145 + yz_X, 125 + i * 16 + 12, numpriceclip, 1, 6, 0,
						1);
				if (isBuy[0] == 0) {
					Tools.addObject(49, 8 + yz_X, 190, buy_equip_back[0], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
				} else
					Tools.addObject(50, 8 + yz_X, 192, buy_equip_money[0], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
				break;
			case 1:
				Tools.drawnum(154, gunAttr[1][contextindex + i], 145 + yz_X, 125 + i * 16 + 12, numpriceclip, 1, 6, 0,
						1);
				if (isBuy[1] == 0) {
					Tools.addObject(49, 8 + yz_X, 190, buy_equip_back[0], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
				} else
					Tools.addObject(50, 8 + yz_X, 192, buy_equip_money[0], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
				break;
			case 2:
				Tools.drawnum(154, gunAttr[2][contextindex + i], 145 + yz_X, 125 + i * 16 + 12, numpriceclip, 1, 6, 0,
						1);
				if (isBuy[2] == 0) {
					Tools.addObject(49, 8 + yz_X, 190, buy_equip_back[0], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
				} else
					Tools.addObject(50, 8 + yz_X, 192, buy_equip_money[0], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
				break;
			case 3:
				Tools.drawnum(154, gunAttr[3][contextindex + i], 145 + yz_X, 125 + i * 16 + 12, numpriceclip, 1, 6, 0,
						1);
				if (isBuy[3] == 0) {
					Tools.addObject(49, 8 + yz_X, 190, buy_equip_back[0], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
				} else
					Tools.addObject(50, 8 + yz_X, 192, buy_equip_money[0], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
				break;
			case 4:
				Tools.drawnum(154, gunAttr[4][contextindex + i], 145 + yz_X, 125 + i * 16 + 12, numpriceclip, 1, 6, 0,
						1);
				if (isBuy[4] == 0) {
					Tools.addObject(49, 8 + yz_X, 190, buy_equip_back[0], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
				} else
					Tools.addObject(50, 8 + yz_X, 192, buy_equip_money[0], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
				break;
			case 5:
				Tools.drawnum(154, gunAttr[5][contextindex + i], 145 + yz_X, 125 + i * 16 + 12, numpriceclip, 1, 6, 0,
						1);
				if (isBuy[5] == 0) {
					Tools.addObject(49, 8 + yz_X, 190, buy_equip_back[0], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
				} else
					Tools.addObject(50, 8 + yz_X, 192, buy_equip_money[0], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
				break;
			case 6:
				Tools.drawnum(154, gunAttr[6][contextindex + i], 145 + yz_X, 125 + i * 16 + 12, numpriceclip, 1, 6, 0,
						1);
				if (isBuy[6] == 0) {
					Tools.addObject(49, 8 + yz_X, 190, buy_equip_back[0], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
				} else
					Tools.addObject(50, 8 + yz_X, 192, buy_equip_money[0], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
				break;
			}
		}


		Tools.addObject(49, 320, 330, buy_equip_back[2], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
		Tools.addObject(138, 140 + yz_X, 192, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
		Tools.drawnum(153, money, 180 + 8, 200 + 3, nummoneyclip, 0, 7, 0, 1);

	}

	/**
	 * Same layout as the store, but rows start at i = 1, so column contextindex itself is not
	 * shown; the equip button appears for a gun that is owned but not equipped.
	 */
	private void drawWeapon() {

		Tools.addObject(66, 0, 0, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 0);
		Tools.addObject(175, 180, 15, 0, 12, 59, 12, Tools.ANCHOR_CENTER, Tools.TRANSFORM_NONE, 1);
		Tools.addObject(46, 180, 5, Tools.ANCHOR_TOP_CENTER, Tools.TRANSFORM_NONE, 0);
		Tools.addObject(116 + index, 180, 56, Tools.ANCHOR_CENTER, Tools.TRANSFORM_NONE, 1);
		Tools.addObject(123, 180, 97, gunname[index + 1], Tools.ANCHOR_CENTER, Tools.TRANSFORM_NONE, 1);
		Tools.addObject(70, 3, 50, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 0);
		Tools.addObject(70, 337, 50, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_MIRROR, 0);
		int yz_X = (SCREEN_WIDTH - 180 + 2 + 2) >> 1;
		Tools.addObject(47, SCREEN_DX + yz_X, 115, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 0);
		Tools.addObject(48, 153 + yz_X, 137 + contextindex * 10, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);

		for (int i = 1; i < 4; i++) {
			Tools.addObject(124, 10 + yz_X, 110 + i * 19, guntext[contextindex + i], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);

			switch (index) {
			case 0:
				Tools.drawnum(154, gunAttr[0][contextindex + i], 145 + yz_X, 110 + i * 18 + 12, numpriceclip, 1, 6, 0,
						1);
				if (isBuy[0] == 1 && isEquip[0] == 0) {
					Tools.addObject(50, 161, 192, 0 , 0, 37, 13, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE,
							1);
				}
				if (isEquip[0] == 1) {
					Tools.addObject(50, 161, 192, 0 , 13, 37, 13, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE,
							1);
				}
				if (isEquip[0] == 0 && isBuy[0] == 1) {
					Tools.addObject(49, 8 + yz_X, 190, buy_equip_back[1], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
				}
				break;
			case 1:
				Tools.drawnum(154, gunAttr[1][contextindex + i], 145 + yz_X, 110 + i * 18 + 12, numpriceclip, 1, 6, 0,
						1);
				if (isBuy[1] == 1 && isEquip[1] == 0) {
					Tools.addObject(50, 161, 192, buy_equip_money[0], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
				}
				if (isEquip[1] == 1) {
					Tools.addObject(50, 161, 192, buy_equip_money[1], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
				}
				if (isEquip[1] == 0 && isBuy[1] == 1) {
					Tools.addObject(49, 8 + yz_X, 190, buy_equip_back[1], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
				}
				break;
			case 2:
				Tools.drawnum(154, gunAttr[2][contextindex + i], 145 + yz_X, 110 + i * 18 + 12, numpriceclip, 1, 6, 0,
						1);
				if (isBuy[2] == 1 && isEquip[2] == 0) {
					Tools.addObject(50, 161, 192, buy_equip_money[0], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
				}
				if (isEquip[2] == 1) {
					Tools.addObject(50, 161, 192, buy_equip_money[1], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
				}
				if (isEquip[2] == 0 && isBuy[2] == 1) {
					Tools.addObject(49, 8 + yz_X, 190, buy_equip_back[1], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
				}
				break;
			case 3:
				Tools.drawnum(154, gunAttr[3][contextindex + i], 145 + yz_X, 110 + i * 18 + 12, numpriceclip, 1, 6, 0,
						1);
				if (isBuy[3] == 1 && isEquip[3] == 0) {
					Tools.addObject(50, 161, 192, buy_equip_money[0], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
				}
				if (isEquip[3] == 1) {
					Tools.addObject(50, 161, 192, buy_equip_money[1], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
				}
				if (isEquip[3] == 0 && isBuy[3] == 1) {
					Tools.addObject(49, 8 + yz_X, 190, buy_equip_back[1], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
				}
				break;
			case 4:
				Tools.drawnum(154, gunAttr[4][contextindex + i], 145 + yz_X, 110 + i * 18 + 12, numpriceclip, 1, 6, 0,
						1);
				if (isBuy[4] == 1 && isEquip[4] == 0) {
					Tools.addObject(50, 161, 192, buy_equip_money[0], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
				}
				if (isEquip[4] == 1) {
					Tools.addObject(50, 161, 192, buy_equip_money[1], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
				}
				if (isEquip[4] == 0 && isBuy[4] == 1) {
					Tools.addObject(49, 8 + yz_X, 190, buy_equip_back[1], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
				}
				break;
			case 5:
				Tools.drawnum(154, gunAttr[5][contextindex + i], 145 + yz_X, 110 + i * 18 + 12, numpriceclip, 1, 6, 0,
						1);
				if (isBuy[5] == 1 && isEquip[5] == 0) {
					Tools.addObject(50, 161, 192, buy_equip_money[0], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
				}
				if (isEquip[5] == 1) {
					Tools.addObject(50, 161, 192, buy_equip_money[1], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
				}
				if (isEquip[5] == 0 && isBuy[5] == 1) {
					Tools.addObject(49, 8 + yz_X, 190, buy_equip_back[1], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
				}
				break;
			case 6:
				Tools.drawnum(154, gunAttr[6][contextindex + i], 145 + yz_X, 110 + i * 18 + 12, numpriceclip, 1, 6, 0,
						1);
				if (isBuy[6] == 1 && isEquip[6] == 0) {
					Tools.addObject(50, 161, 192, buy_equip_money[0], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
				}
				if (isEquip[6] == 1) {
					Tools.addObject(50, 161, 192, buy_equip_money[1], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
				}
				if (isEquip[6] == 0 && isBuy[6] == 1) {
					Tools.addObject(49, 8 + yz_X, 190, buy_equip_back[1], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
				}
				break;
			}
		}
		Tools.addObject(49, 320, 330, buy_equip_back[2], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
	}

	/**
	 * Chapter flags: a chapter set to 1 gets the marker image and cannot be started from
	 * ST_CHOOSECJ.
	 */
	public static byte[] cj = new byte[] { 0, 0, 0, 0, 0 };

	int[] imgName = new int[] { 61, 62, 63 };
	/**
	 * Result labels shown by drawTrainingEnd beside the matching trainingEnd_Data values.
	 */
	String[] trainingEnd = new String[] { "Total score", "Total shots", "Hits", "Hit rate", "Shotheads", "Shothead rate",
			"Hostages killed by mistake", "Rate of kills by mistake", "Total time", "Time", "Completion rate", };
	static int[] trainingEnd_Data = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, };
	int nums = 0;

	/**
	 * Rows are 22 px apart from y = 22, with the row equal to index in the highlight colour. When
	 * index reaches nums the list scrolls so the selected entry sits on the last row; in that view
	 * entry 10 shows "-" except on stages 13 to 15.
	 */
	private void drawTrainingEnd() {
		nums = 11;
		Tools.addObject(66, 0, 0, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 0);
		Tools.addObject(Tools.DRAW_TEXT, "Achievements", SCREEN_WIDTH / 2, 0, Tools.ANCHOR_TOP_CENTER, 0xffffff, 1);
		if (index < trainingEnd.length - 1)
			Tools.addObject(Tools.DRAW_TEXT, "v", SCREEN_WIDTH / 2, SCREEN_HEIGHT, Tools.ANCHOR_BOTTOM_CENTER, 0xffffff, 1);

		for (int i = 0; i < nums; i++) {
			if (index < nums) {
				Tools.addObject(Tools.DRAW_TEXT, trainingEnd[i], 0, 22 + i * 22, Tools.ANCHOR_TOP_LEFT, index == i
						? 0x39f3c1 : 0xffffff, 1);
				Tools.addObject(Tools.DRAW_TEXT, "" + trainingEnd_Data[i], 320, 22 + i * 22, Tools.ANCHOR_TOP_CENTER,
						index == i ? 0x39f3c1 : 0xffffff, 1);
			} else {
				Tools.addObject(Tools.DRAW_TEXT, trainingEnd[i + index - (nums - 1)], 0, 22 + i * 22, Tools.ANCHOR_TOP_LEFT,
						i == nums - 1 ? 0x39f3c1 : 0xffffff, 1);
				if (GameData.stage == 13 || GameData.stage == 14 || GameData.stage == 15)
					Tools.addObject(Tools.DRAW_TEXT, "" + trainingEnd_Data[i + index - (nums - 1)], 320, 22
							+ i * 22, Tools.ANCHOR_TOP_CENTER, i == nums - 1 ? 0x39f3c1 : 0xffffff, 1);
				else {
					if (i + index - (nums - 1) == 10)
						Tools.addObject(Tools.DRAW_TEXT, "-", 320, 22 + i * 22, Tools.ANCHOR_TOP_CENTER, i == nums - 1
								? 0x39f3c1 : 0xffffff, 1);
					else
						Tools.addObject(Tools.DRAW_TEXT, "" + trainingEnd_Data[i + index - (nums - 1)], 320,
								22 + i * 22, Tools.ANCHOR_TOP_CENTER, i == nums - 1 ? 0x39f3c1 : 0xffffff, 1);
				}
			}
		}
	}

	/**
	 * Shows 13 levels at a time with status and award. When index reaches 13 the window scrolls so
	 * row i shows entry i + index - 12: at index 15 rows 0 to 12 show entries 3 to 15, with the
	 * selection on the last row.
	 */
	private void drawChooseGK() {

		nums = 13;
		Tools.addObject(66, 0, 0, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 0);
		Tools.addObject(Tools.DRAW_TEXT, "Select a level", SCREEN_WIDTH / 2, 0, Tools.ANCHOR_TOP_CENTER, 0xffffff, 1);

		Tools.addObject(Tools.DRAW_TEXT, "Level", 40, 22, Tools.ANCHOR_TOP_CENTER, 0xffffff, 1);
		Tools.addObject(Tools.DRAW_TEXT, "Award", 320, 22, Tools.ANCHOR_TOP_CENTER, 0xffffff, 1);

		for (int i = 0; i < nums; i++) {
			if (index < nums) {
				if (i == 0) {
					if (GameData.goldNum_XL[i][1] == 1) {
						Tools.addObject(Tools.DRAW_TEXT, "Level" + (i + 1) + "(Completed)", 0, 44 + i * 22,
								Tools.ANCHOR_TOP_LEFT, index == i ? 0x39f3c1 : 0xffffff, 1);
					} else
						Tools.addObject(Tools.DRAW_TEXT, "Level" + (i + 1) + "(Activated)", 0, 44 + i * 22,
								Tools.ANCHOR_TOP_LEFT, index == i ? 0x39f3c1 : 0xffffff, 1);
				} else {
					// A level is locked until the one before it is completed; otherwise its own
					// flag chooses Completed or Activated.
					if (GameData.goldNum_XL[i - 1][1] == 0) {
						Tools.addObject(Tools.DRAW_TEXT, "Level" + (i + 1) + "(Unactivated)", 0, 44 + i
								* 22, Tools.ANCHOR_TOP_LEFT, index == i ? 0x39f3c1 : 0xffffff, 1);
					} else if (GameData.goldNum_XL[i][1] == 1) {
						Tools.addObject(Tools.DRAW_TEXT, "Level" + (i + 1) + "(Completed)", 0, 44 + i * 22,
								Tools.ANCHOR_TOP_LEFT, index == i ? 0x39f3c1 : 0xffffff, 1);
					} else
						Tools.addObject(Tools.DRAW_TEXT, "Level" + (i + 1) + "(Activated)", 0, 44 + i * 22,
								Tools.ANCHOR_TOP_LEFT, index == i ? 0x39f3c1 : 0xffffff, 1);
				}
				Tools.addObject(Tools.DRAW_TEXT, "" + GameData.goldNum_XL[i][0], 320, 44 + i * 22,
						Tools.ANCHOR_TOP_CENTER, index == i ? 0x39f3c1 : 0xffffff, 1);

			} else {
				if (GameData.goldNum_XL[i + index - (nums - 1) - 1][1] == 0) {
					Tools.addObject(Tools.DRAW_TEXT, "Level" + (i + 1 + index - (nums - 1)) + "(Unactivated)", 0,
							44 + i * 22, Tools.ANCHOR_TOP_LEFT, i == nums - 1 ? 0x39f3c1 : 0xffffff, 1);
				} else if (GameData.goldNum_XL[i + index - (nums - 1)][1] == 1) {
					Tools.addObject(Tools.DRAW_TEXT, "Level" + (i + 1 + index - (nums - 1)) + "(Completed)", 0,
							44 + i * 22, Tools.ANCHOR_TOP_LEFT, i == nums - 1 ? 0x39f3c1 : 0xffffff, 1);
				} else
					Tools.addObject(Tools.DRAW_TEXT, "Level" + (i + 1 + index - (nums - 1)) + "(Activated)", 0,
							44 + i * 22, Tools.ANCHOR_TOP_LEFT, i == nums - 1 ? 0x39f3c1 : 0xffffff, 1);
				Tools.addObject(Tools.DRAW_TEXT, "" + GameData.goldNum_XL[i + index - (nums - 1)][0], 320,
						44 + i * 22, Tools.ANCHOR_TOP_CENTER, i == nums - 1 ? 0x39f3c1 : 0xffffff, 1);
			}
		}
		if (index < GameData.goldNum_XL.length - 1)
			Tools.addObject(Tools.DRAW_TEXT, "v", SCREEN_WIDTH / 2, SCREEN_HEIGHT, Tools.ANCHOR_BOTTOM_CENTER, 0xffffff, 1);
		drawKeyInfo("OK", "Return ");

	}

	/**
	 * Three difficulties; the cursor image moves 30 px per entry, as on the setup screen.
	 */
	private void drawChooseHard() {
		Tools.addObject(66, 0, 0, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 0);
		Tools.addObject(Tools.DRAW_TEXT, "Easy", SCREEN_WIDTH / 2 + 1, 60, Tools.ANCHOR_TOP_CENTER, 0xf0f0ff, 1);
		Tools.addObject(Tools.DRAW_TEXT, "Normal", SCREEN_WIDTH / 2 + 1, 90, Tools.ANCHOR_TOP_CENTER, 0xf0f0ff, 1);
		Tools.addObject(Tools.DRAW_TEXT, "Hard", SCREEN_WIDTH / 2 + 1, 120, Tools.ANCHOR_TOP_CENTER, 0xf0f0ff, 1);

		Tools.addObject(137, 30, 80 + 30 * index, Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE, 10);
		drawKeyInfo("OK", "Return ");
	}

	/**
	 * Shows the picture of chapter index (images 61 onward) in a yellow frame with arrows on both
	 * sides.
	 */
	private void drawChooseCJ() {
		Tools.addObject(66, setOffX, setOffY, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 0);
		Tools.addObject(Tools.DRAW_RECT, setOffX + 136, setOffY + 149, 88, 62, false, Tools.ANCHOR_TOP_LEFT, 0xffff00, 2);
		Tools.addObject(61 + index, setOffX + 180, setOffY + 180, Tools.ANCHOR_CENTER, Tools.TRANSFORM_NONE, 1);
		Tools.addObject(70, setOffX + 22, setOffY + 180, Tools.ANCHOR_CENTER, Tools.TRANSFORM_NONE, 0);
		Tools.addObject(70, setOffX + SCREEN_WIDTH - 22, setOffY + 180, Tools.ANCHOR_CENTER, Tools.TRANSFORM_MIRROR, 0);

		if (cj[index] == 1) {
			Tools.addObject(130, setOffX + 180, setOffY + 180, Tools.ANCHOR_CENTER, Tools.TRANSFORM_NONE, 3);
		}
		drawKeyInfo("OK", "Return ");

	}

	/**
	 * Before confirming, the selected card cycles three frames, gameTime%3*64 across, in row
	 * index*93. After confirming, tempTime advances every other frame, and once it passes 10 the
	 * mode is stored in GameData.mode and the matching screen opens.
	 */
	private void drawChoose() {
		Tools.addObject(66, 0, 0, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 0);
		Tools.addObject(67, 180, 180, Tools.ANCHOR_CENTER, Tools.TRANSFORM_NONE, 0);
		Tools.addObject(70, 22, 180, Tools.ANCHOR_CENTER, Tools.TRANSFORM_NONE, 0);
		Tools.addObject(70, 338, 180, Tools.ANCHOR_CENTER, Tools.TRANSFORM_MIRROR, 0);

		if (menuend) {
			Tools.addObject(68, 180, 190, 192, index * 93, 64, 93, Tools.ANCHOR_CENTER, Tools.TRANSFORM_NONE, 1);
			int yz_Y = 60;
			int yz_X = 32;
			// Steps 0 to 2 show the growing frames; from step 6 the marker drops 15 px per step
			// from y = 145 + 2*15 = 175 to 235 at step 10, alternating frames 3 and 4.
			if (tempTime < 3) {
				Tools.addObject(69, 180, 85 + yz_Y, modeclip[tempTime], Tools.ANCHOR_CENTER, Tools.TRANSFORM_NONE, 2);
			} else if (tempTime > 5) {
				Tools.addObject(69, 90 + yz_X, 85 + yz_Y + (tempTime - 4) * 15, modeclip[3 + gameTime / 2 % 2], Tools.ANCHOR_CENTER,
						Tools.TRANSFORM_NONE, 2);
			}

			// The && makes tempTime advance only on even frames, so the whole transition takes
			// about 22 frames.
			if (gameTime % 2 == 0 && ++tempTime > 10) {
				tempTime = 0;
				GameData.mode = index;
				GameData.stage = 0;
				switch (index) {
				case 0:
					setST(ST_CHOOSEGK);
					// For training and missions the gun saved by the difficulty screen is put back
					// and the slot emptied (-1).
					if (gunindex_tmp != -1) {
						gunindex = gunindex_tmp;
						gunindex_tmp = -1;
					}
					break;
				case 1:
					Tools.removeAllImage();
					setST(ST_PROMPT);
					GameData.stage = 0;
					if (gunindex_tmp != -1) {
						gunindex = gunindex_tmp;
						gunindex_tmp = -1;
					}
					break;
				case 2:
					setST(ST_CHOOSEHARD);
					break;
				}
			}
		} else {
			if (index == 0) {
				Tools.addObject(68, 180, 190, gameTime % 3 * 64, 0, 64, 93, Tools.ANCHOR_CENTER, Tools.TRANSFORM_NONE, 1);
			}
			if (index == 1) {
				Tools.addObject(68, 180, 190, gameTime % 3 * 64, 93, 64, 93, Tools.ANCHOR_CENTER, Tools.TRANSFORM_NONE, 1);
			}
			if (index == 2) {
				Tools.addObject(68, 180, 190, gameTime % 3 * 64, 186, 64, 93, Tools.ANCHOR_CENTER, Tools.TRANSFORM_NONE, 1);
			}
		}
	}

	// draws str in lines of at most maxNum characters
	public void drawString(String str, int x, int y, int col, int lev, int maxNum) {
		// Lines are 18 px apart; an empty string still queues one empty line, and maxNum must be
		// positive or start never advances.
		int start = 0;
		int count = 0;
		int len = str.length();
		int end;
		do {
			end = Math.min(start + maxNum, len);
			String content = str.substring(start, end);
			Tools.addObject(Tools.DRAW_TEXT, content, x, y + count * 18, Tools.ANCHOR_TOP_LEFT, col, 100);
			start = end;
			count++;
		} while (end < len);
	}

	// shuffled indices 0..max-1 with 'selected' kept among the first two
	public byte[] getRandArray(int selected, int max, int num) {
		// selected is first swapped into slot 0, and each later slot is swapped with a random slot
		// from 1 to max-1, so slot 0 is never shuffled. The first num entries are copied and the
		// first two swapped, leaving selected at result[1]. E.g. selected 3, max 5: temp becomes
		// 3,1,2,0,4 before shuffling. num must be at least 2, and max at least 2 or the modulus
		// divides by zero.
		byte[] temp = new byte[max];
		for (int i = 0; i < max; i++)
			temp[i] = (byte) i;
		for (int i = 0; i < temp.length; i++) {
			if (temp[i] == selected) {
				temp[i] = temp[0];
				temp[0] = (byte) selected;
			}
		}
		for (int i = 1; i < temp.length; i++) {
			// >>> 1 clears the sign bit so the remainder is never negative.
			int random = (engine.rnd.nextInt() >>> 1) % (max - 1) + 1;
			byte tmpNum = temp[i];
			temp[i] = temp[random];
			temp[random] = tmpNum;
		}
		byte[] result = new byte[num];
		for (int i = 0; i < num; i++)
			result[i] = temp[i];
		byte tmp = result[0];
		result[0] = result[1];
		result[1] = tmp;
		return result;
	}

	/**
	 * Animation step of the warning bar; showWarn restarts it at 0 with the new text.
	 */
	public static int warnIndex = 0;
	public static boolean showWarn;
	static String warnDis;

	public static void showWarn(String dis) {
		warnIndex = 0;
		showWarn = true;
		warnDis = dis;
	}

	public void drawWarn(int x, int y) {
		if (!showWarn)
			return;
		// bar grows, holds, then shrinks
		int h = 7 * (warnIndex < 3 ? warnIndex : warnIndex < 8 ? 3 : 10 - warnIndex);
		Tools.addObject(Tools.DRAW_RECT, x, y - h / 2, SCREEN_WIDTH, h, true, Tools.ANCHOR_TOP_LEFT, 0x193a4a, 150);
		Tools.addObject(Tools.DRAW_RECT, x - 1, y - h / 2, SCREEN_WIDTH + 1, h - 1, false, Tools.ANCHOR_TOP_LEFT, 0x4a94a5, 150);
		// The text appears only while the bar is at full height.
		if (warnIndex >= 3 && warnIndex < 8)
			Tools.addObject(Tools.DRAW_TEXT, warnDis, x + SCREEN_WIDTH / 2, y - 8, Tools.ANCHOR_TOP_CENTER, 0xffffff, 150);
		// The step advances every other frame, and after step 10 the bar is switched off, so a
		// warning lasts about 22 frames.
		if (gameTime % 2 == 0 && ++warnIndex >= 11) {
			showWarn = false;
			warnIndex = 0;
		}
	}

	/**
	 * Gun used in play; saved, set from the equipped gun, and replaced by a preset on the
	 * difficulty screen.
	 */
	public static byte gunindex = 0;
	/**
	 * Gun saved while a difficulty preset is active; -1 means nothing is saved.
	 */
	public static byte gunindex_tmp = -1;

	/**
	 * Returns the lowest equipped index, or 0 when nothing is equipped.
	 */
	public byte getZindex() {
		if (isEquip[0] == 1)
			return 0;
		if (isEquip[1] == 1)
			return 1;
		if (isEquip[2] == 1)
			return 2;
		if (isEquip[3] == 1)
			return 3;
		if (isEquip[4] == 1)
			return 4;
		if (isEquip[5] == 1)
			return 5;
		if (isEquip[6] == 1)
			return 6;
		return 0;
	}

	/**
	 * Touch rectangles {x, y, width, height}; a row's position is the button number that
	 * pointerPressed turns into a key.
	 */
	static short[][] playPos = { { 50, 135, 37, 31 }, { 50, 195, 37, 32 }, { 5, 165, 46, 33 }, { 86, 165, 48, 33 },
			{ 543, 114, 52, 53 }, { 0, 114, 43, 27 }, { 96, 114, 43, 25 }, { 549, 210, 42, 25 }, { 596, 210, 42, 25 },
			{ 502, 210, 42, 25 }, { 501, 170, 43, 25 }, { 595, 170, 43, 25 }, { 501, 86, 43, 25 },
			{ 595, 86, 43, 25 } };

	/**
	 * Returns the first rectangle that contains the point, so where rectangles overlap the earlier
	 * row wins; -1 if none does.
	 */
	public static int getButton(int x, int y, short[][] buttons) {
		for (int i = 0; i < buttons.length; i++) {
			if (hitButton(x, y, buttons[i][0], buttons[i][1], buttons[i][2], buttons[i][3]))
				return i;
		}
		return -1;
	}

	/**
	 * Edges count as inside: rectangle {50, 135, 37, 31} takes x from 50 to 87 and y from 135 to
	 * 166.
	 */
	public static boolean hitButton(int x1, int y1, int x2, int y2, int w2, int h2) {
		return x1 <= x2 + w2 && x1 >= x2 && y1 <= y2 + h2 && y1 >= y2;
	}

	// on-screen touch areas mapped to key codes
	public void pointerPressed(int x, int y) {
		// A tap goes through keyPressed, so it follows the current state's rules exactly as a key
		// would; a tap outside every area does nothing.
		int button = getButton(x, y, playPos);
		switch (button) {
		case 0:
			keyPressed(KEY_UP);
			break;
		case 1:
			keyPressed(KEY_DOWN);
			break;
		case 2:
			keyPressed(KEY_LEFT);
			break;
		case 3:
			keyPressed(KEY_RIGHT);
			break;
		case 4:
			keyPressed(KEY_OK);
			break;
		case 5:
			keyPressed(KEY_LS);
			break;
		case 6:
			keyPressed(KEY_RS);
			break;
		case 7:
			keyPressed('#');
			break;
		case 8:
			keyPressed('*');
			break;
		case 9:
			keyPressed('0');
			break;
		case 10:
			keyPressed('7');
			break;
		case 11:
			keyPressed('9');
			break;
		case 12:
			keyPressed('1');
			break;
		case 13:
			keyPressed('3');
			break;
		}
	}

	/**
	 * Releases every key a tap can produce; keyReleased ignores the code, so during play the
	 * engine gets ctrlReleased fourteen times per release.
	 */
	public void pointerReleased(int x, int y) {
		keyReleased(KEY_UP);
		keyReleased(KEY_DOWN);
		keyReleased(KEY_LEFT);
		keyReleased(KEY_RIGHT);
		keyReleased(KEY_OK);
		keyReleased(KEY_LS);
		keyReleased(KEY_RS);
		keyReleased('#');
		keyReleased('*');
		keyReleased('0');
		keyReleased('7');
		keyReleased('9');
		keyReleased('1');
		keyReleased('3');
	}

	/**
	 * Ownership and equip flags per gun, parallel to the gunAttr rows; gun 0 starts owned and
	 * equipped, and both arrays are saved.
	 */
	static byte[] isBuy = { 1, 0, 0, 0, 0, 0, 0 };
	static byte[] isEquip = { 1, 0, 0, 0, 0, 0, 0 };
	byte[] canUse;

	/**
	 * Column 0 is the price taken from money on purchase; the store shows the other columns as
	 * stats, e.g. gun 2 costs 18000.
	 */
	public static int[][] gunAttr = { { 0, 4, 3, 68, 2, 40, 1 },
			{ 5000, 4, 4, 72, 2, 30, 2 },
			{ 18000, 4, 5, 78, 4, 30, 3 },
			{ 40000, 4, 5, 82, 6, 30, 4 },
			{ 85000, 6, 6, 85, 8, 20, 4 },
			{ 150000, 6, 7, 89, 8, 10, 6 },
			{ 500000, 6, 9, 99, 10, 10, 9 }, };

	/**
	 * Starting money, replaced by the saved value when readDB succeeds.
	 */
	public static int money = 2000;
	int[] xinAttr = new int[] { 4, 4, 5, 6, 4, 6 };

	/**
	 * The canvas instance, set by the constructor.
	 */
	static MyGameCanvas me;

}
