/*
 * Drives a 176×220 MIDP canvas game as a scene machine. currentScene picks which draw method
 * paint() calls each frame and which branch of keyPressed() handles a key. setScene() switches
 * scenes and resets the per-scene counters that both sides share: sceneTimer, menuIndex,
 * menuConfirmed and scrollIndex. Most other state is static and carries across scenes, including
 * the menu cursor animation, the view offset screenX/screenY, gold and the weapon flags, so one
 * scene starts with what the previous one left. Gameplay goes to GameWorld while the playing scene
 * is active, and progress, gold and weapons persist in a one-record RecordStore written after shop
 * and depot actions and read once at construction.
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

// GameCanvas for the CS Sniper MIDP game

public final class GameCanvas extends Canvas {
  /**
   * Set by the constructor to the newest canvas, giving static code a handle on the live instance.
   */
  static GameCanvas instance;

  /**
   * Logical screen size; the draw methods and fillScreen() lay out against these fixed values
   * rather than the size the canvas reports.
   */
  public static final int SCREEN_WIDTH = 176;
  public static final int SCREEN_HEIGHT = 220;
  public static final int ZERO_OFFSET = 0;
  public static final int ZERO_OFFSET_Y = 0;

  /**
   * View offset added to overlay coordinates drawn during play. setScene() zeroes it when entering
   * the menu, loading, map, level, difficulty and briefing-type scenes, so those draw from the
   * origin, while pause, settings, help and about keep it and draw relative to it.
   */
  public static int screenX = 0, screenY = 0;

  /**
   * System-face, plain-style fonts in the small, medium and large sizes defined by
   * javax.microedition.lcdui.Font.
   */
  protected static final Font smallFont = Font.getFont(0, 0, 8),
          mediumFont = Font.getFont(0, 0, 0),
          largeFont = Font.getFont(0, 0, 16);

	/**
	 * Device key codes for direction, fire and soft keys as this game expects them. Number keys
	 * are matched in keyPressed() by character literals such as '5', because MIDP reports a digit
	 * key as the character code of that digit.
	 */
	public final static int KEY_UP = -1;
	public final static int KEY_DOWN = -2;
	public final static int KEY_LEFT = -3;
	public final static int KEY_RIGHT = -4;
	public final static int KEY_SOFT_LEFT = -6;
	public final static int KEY_SOFT_RIGHT = -7;
	public final static int KEY_FIRE = -5;
	public final static int KEY_SOFT_MIDDLE = -11;
	public final static int KEY_BACK = -8;

	public final static byte MAGIC_BYTE = 35;

	// scene IDs, used to pick what paint() draws and how keyPressed() reacts
	protected final static byte //
	SCENE_LOGO = -1,
	SCENE_LOADING = 1,
	SCENE_GAME_MENU = 2,
	SCENE_IN_GAME_MENU = 3,
	SCENE_SETTINGS = 4,
	SCENE_HELP = 5,
	SCENE_ABOUT = 6,
	SCENE_PLAYING = 7,
	SCENE_CONTINUE = 8,
	SCENE_PAUSE = 9,
	SCENE_SAVE = 10,
	SCENE_MODE_SELECT = 11,
	SCENE_BRIEFING = 12,
	SCENE_MUSIC_PROMPT = 14,
	SCENE_ACHIEVEMENTS = 15,
	SCENE_STORE = 16,
	SCENE_PRESS_KEY = 17,
	SCENE_SHOP = 18,
	SCENE_DEPOT = 19,
	SCENE_INTRO = 20,
	SCENE_MAIN_MENU = 21,
	SCENE_MAP_SELECT = 22,
	SCENE_LEVEL_SELECT = 23,
	SCENE_MISSION_INFO = 24,
	SCENE_DIFFICULTY = 25,
	SCENE_INTERRUPTED = 26;

	// current/previous scene ID.
	static byte currentScene = SCENE_MUSIC_PROMPT, previousScene = SCENE_MUSIC_PROMPT;
	// timer dedicated to the currentScene
	static int sceneTimer = 0;
	// current selected menu item
	static int menuIndex = 0;
	static int tickCounter = 0;
	// absolute frame counter
	public static int frameCount = 0;
	public static int flashTimer = 0;
	public static int idleCounter = 0;
        /**
         * When true, keyPressed() drops every key in the playing scene before GameWorld sees it.
         */
        public static boolean inputLocked = false;
        /**
         * Owns gameplay: the playing scene calls its update() and draw() each frame and forwards
         * key presses and releases to it.
         */
        GameWorld gameWorld;

	/**
	 * Shared background-music player. Several scenes replace it with a new MusicPlayer for another
	 * track instead of reusing it, and playBgm()/stopBgm() do nothing while it is null.
	 */
	static MusicPlayer musicPlayer;

        int menuFlag = 0;

  // bought and equipped weapons
  static byte[] weaponUnlocked = {1,0,0,0,0,0,0};
  /**
   * Ownership and equip flags, one per weaponTable row, with 1 meaning set. Weapon 0 is owned and
   * equipped by default. Each depot equip sets one flag and clears the other six, and both arrays
   * are written by saveGame() and read back by loadGame() in index order.
   */
  static byte[] weaponEquipped = {1,0,0,0,0,0,0};
  byte[] saveBuffer;

  // one row per weapon, column 0 is the price in gold
 public static int[][] weaponTable =
          {{0,4,3,68,2,40,1},{5000,4,4,72,2,30,2},
          {18000,4,5,78,4,30,3},{40000,4,5,82,6,30,4},
          {85000,6,6,85,8,20,4},{150000,6,7,89,8,10,6},
          {500000,6,9,99,10,10,9}};
  /**
   * Player money, starting at 2000 until loadGame() replaces it with the saved value. The shop
   * subtracts weaponTable[w][0] only when gold covers it, so a purchase cannot take it below zero.
   */
  public static int gold = 2000;
  int[] hitRateTable = {4,4,5,6,4,6 };

  /**
   * Colour table; the intro's Loading text passes entries 6 and 5 to drawOutlinedString().
   */
  protected static final int[] palette = {3809798, 11708813, 4722688, 15128960, 4722688, 16774839, 1644825, 8355711};

  /**
   * Used only by drawLoading() to pick a tip; shuffleIndices() draws from gameWorld.random
   * instead.
   */
  Random random;
  /**
   * Animation frame of the selected menu row, shared by every menu drawer. Each paint raises it by
   * one until it sticks at 5, the last index of the six-entry frameOffsets arrays. Key handlers
   * set it to 0 when the selection changes so the slide-in plays again.
   */
  static int cursorFrame = 0;

  /**
   * Four values per entry, passed to Renderer.drawImageClip with image 27 for this table and image
   * 28 for buyEquipMoneyRects. The shop and depot pick an entry by whether the shown weapon is
   * owned or equipped, and entry 2 of this table is drawn at the bottom right of both screens.
   */
  byte[][] buyEquipBackRects =
  {
   {40,0,20,16},
   {20,17,61,16},
   {32,34,38,14}
  };
  byte[][] buyEquipMoneyRects =
  {
   {34,0,37,16},
   {27,16,50,16},
   {0,33,98,16}
  };
  /**
   * Eight clip entries for image 73. The shop and depot use entry menuIndex + 1, so weapons 0 to 6
   * map to entries 1 to 7.
   */
  static byte[][] bannerRects =
  {{33,0,41,12},{12,14,83,12},{6,29,95,12},{20,42,65,12},
   {23,55,59,12},{17,68,77,12},{31,81,47,12},{0,94,107,14}}
   ;

  /**
   * One clip entry of image 74 per weaponTable column, seven in all, so row k labels column k. The
   * shop and depot index it with scrollOffset plus the visible row, which stays at most 3 + 3 = 6.
   */
  byte[][] gunTextRects =
  {
   {42,0,29,12},
   {28,13,60,14},
   {42,28,29,14},
   {32,43,54,12},
   {35,57,48,14},
   {31,72,60,14},
   {0,86,113,14}
  };

 /**
  * Shared label pool. Each menu drawer maps its rows to entries through its own id array; the main
  * menu uses entries 1 to 6, the game menu 8 to 10, the mode menu 11 to 13 and the map menu 14 to
  * 16.
  */
 String[] menuLabels = {"Return to Menu","New Game","Load Game","Settings","Help","About",
                        "Exit","Resume","Enter Shop","Weapon Depot","Start Game","Training",
                        "Mission","Combat","City","High Building","Travelling Ship"};

 /**
  * Mission briefing texts, chosen by mission level in the briefing scene: level 1 shows entry 0,
  * level 4 entry 2, level 6 entry 3 and level 10 entry 4.
  */
 String[] missionBriefings = {"正午12点25分，市中心遭到一群武装恐怖分子的袭击,"
                    + "恐怖分子绑架了包括市长在内的很多政府要员,警方已派出了人手和恐怖分子进行了激烈交火,"
                    + "由于恐怖分子火力强劲.警方请求派出狙击手支援.",
                    "下午3点05分，武装恐怖分子小头目于市政府大楼房被击杀,其余绑匪见状挟持市长逃散,据线报称他们已快速进入B区高速公路，在他们逃脱之前必须营救市长。",
                    "晚间8点13分，经过数小时的追踪并未发现市长踪迹，市民们也因此一度进入恐慌状态，但据可靠消息，警方已搜寻到这群武装恐怖分子的巢穴，请使用夜视镜在基地中小心进行潜入。",
                    "目前已是凌晨2点27分，看来狡猾的对手总比我们快一步,在他们的基地中并没有发现市长，但却从基地中得了那帮绑匪的头目已经逃到豪华客轮上的信息，警方调出了数架直升机前往，务必在客轮驶远前到达。",
                    "第二日早晨9点整，在警方的夹击下客轮终被攻陷，绑匪头目在激战中架机逃脱,但此时警方以布下了严密的防线，他们以无路可逃,犯罪分子定会在狙击手手中得到制裁。"

 };

 /**
  * Training briefings indexed directly by GameData.level 0 to 19; drawScrollingText() cuts each
  * one into rows of 30 characters.
  */
 String[] trainingDescriptions = {"Training 1: Award: 100G","Training 2: Award: 150G",
                                  "Training 3: Award: 250G","Training 4: Award: 300G",
                                  "Training 5: Award: 550G","Training 6: Award: 600G",
                                  "Training 7: Award: 700G","Training 8: Award: 800G",
                                  "Training 9: Award: 1000G","Training 10: Award: 2000G",
                                  "Training 11: Condition: 1.Done within a limited time. 2. Hit rate > 60%. Award: 2000G","Training 12: Condition: 1.Done within a limited time. 2. Hit rate > 70%. Award: 2200G",
                                  "Training 13: Condition: 1.Done within a limited time. 2. Hit rate > 80%. Award: 2400G","Training 14: Condition: 1.Done within a limited time. 2. Completion rate > 60%. Award: 3000G",
                                  "Training 15: Condition: 1.Done within a limited time. 2. Completion rate > 70%. Award: 3200G","Training 16: Condition: 1.Done within a limited time. 2. Completion rate > 80%. Award: 3400G",
                                  "Training 17: Condition: 1.Done within a limited time. 2. Headshot rate > 40%. Award: 4000G","Training 18: Condition: 1.Done within a limited time. 2. Headshot rate > 50%. Award: 4200G",
                                  "Training 19: Condition: 1.Done within a limited time. 2. Headshot rate > 60%. Award: 4400G","Training 20: Condition: 1.Done within a limited time. 2. Headshot rate > 40%. 3. Hit rate > 60%. Award: 6000G"};


 /**
  * Hints for the mission info screen. Training levels 13, 14 and 15 use rows 0, 1 and 2, and
  * levels 16 to 19 share row 3; the entry within a row is chosen by GameData.step.
  */
 String[][] hintTexts = {{"Please hit the enemy's breast.","Please hit the enemy's arms and legs."},
                         {"Please hit the enemy's breast.","Please hit the enemy's arms and legs."},
                         {"Please hit the enemy's breast.","Please hit the enemy's arms and legs.",
                          "Please hit the enemy's head."},{"Please hit the enemy's head."},
                         {"Please hit the enemy's head."},{"Please hit the enemy's head."},
                         {"Please hit the enemy's head."}};

  /**
   * Top row of drawScrollingText()'s five-row window. It starts at -5 so the text enters from
   * below, and setScene() puts it back to -5.
   */
  static int scrollIndex = -5;

  /**
   * Frames of screen shake left; paint() lowers it by one per frame and shifts the picture on odd
   * values.
   */
  static int shakeTimer = 0;

  static int selectedLevel = 0;

  byte[][] digitRects =
  {
    {0,0,9,9},
    {9,0,9,9},
    {18,0,9,9},
    {27,0,9,9},
    {36,0,10,9},
    {46,0,9,9},
    {55,0,9,9},
    {64,0,9,9},
    {73,0,9,9},
    {82,0,9,9},
  };

  byte[][] titleRects =
  {
    {0,0,35,19},
    {0,20,59,18},
    {0,38,60,24},
    {0,62,55,28}
  };
  /**
   * Full-screen ARGB overlay drawn with drawRGB over the training briefing. Every pixel gets the
   * same value, and paint() passes processAlpha true, so the alpha byte lets the scene below show
   * through.
   */
  int[] screenBuffer = new int[SCREEN_WIDTH * SCREEN_HEIGHT];
  /**
   * Source regions in image 80 of the seven logo parts that drawLoading() slides into place, in
   * the order they appear.
   */
  int[][] loadingRects =
  {
    {0,0,89,19},   {0,19,113,18},  {90,0,21,15},
    {0,37,39,12},  {40,37,13,17},  {54,37,59,4},
    {114,0,7,26}

  };

  /**
   * Eight loading tips. drawLoading() picks one with Math.abs(nextInt() % 8), which is always 0 to
   * 7.
   */
  String[] tips =
  {
    "Tip: 0 Key: Scope on/off.",
    "Tip: # Key: The times of use of Instant Scope is limited.",
    "Tip: Please notice the supplies marked with '!'.",
    "Tip: Please notice the time limit.",
    "Tip: That hit hostage by mistake will be punished.",
    "Tip: Don't care for your bullets when encountering a Boss.",
    "Tip: A moving thing is hard to hit. Pay attention to its track.",
    "Tip: Only mission mode can be archived.",
  };
  int tipIndex;

  /**
   * Nine lines, so drawAbout() shows them on (9 - 1) / 6 + 1 = 2 pages.
   */
  private static final String[] aboutLines = {"CS Sniper", "v1.0.0", "2012 Example Studio",				"All rights reserved.", "Developed by:", "Sample Games",				"Help and support:", "support@studio.example",				"www.studio.example"};

  /**
   * Thirteen lines, so drawHelp() needs (13 - 1) / 6 + 1 = 3 pages of six.
   */
  public static final String[] helpLines =
  {
      "Controls",
      "Directional pad/Num 2/4/6/8 key:",
      "Move aim.",
      "Num 5 key/OK key:",
      "Fire.",
      "Num 0 key:",
      "Change aiming/fast move mode.",
      "# key: ",
      "Use Instant Scope when scope open.",
      "Left soft key:",
      "In-game Menu/OK.",
      "Right soft key:",
      "Pause/resume.",
  };
  /**
   * Page count worked out by drawAbout() or drawHelp() on each paint. The key handlers for those
   * scenes read it, so paging keys use the value from the last frame drawn.
   */
  private int pageCount;

  static boolean soundOnFlag = true;
  static boolean soundEnabledFlag = true;
  /**
   * Whether background music may play. It is set by the music prompt and the sound setting, and
   * checked by playBgm() and by showNotify()/hideNotify() before they stop the music.
   */
  static boolean soundEnabled = true;
  static boolean musicEnabled = true;
  static boolean debugFlag = false;

  public static byte[] difficultyParams = {0,4,4};

  public static int playerScore;
  public static byte[] tempData;

  /**
   * Handshake for the mode menu: keyPressed() only sets it, drawModeSelect() acts on it during the
   * next paint, and setScene() clears it.
   */
  static boolean menuConfirmed = false;

  /**
   * Handle shared by openSaveRecord(), saveGame() and loadGame(); each save or load opens it and
   * closes it again before returning.
   */
  static RecordStore saveStore;

  // scene that was active when the canvas got hidden
  byte interruptedScene;
  int waitCounter = 0;
  int[][] frameRects = {{0, 0, 66, 50}, {66, 0, 114, 65}, {0, 65, 132, 112}, {25, 65, 11, 9}, {22, 85, 9, 9}};
  /**
   * Clip regions for the small digit strip used for weapon stats; largeDigitRects below serves the
   * gold total in the shop.
   */
  byte[][] smallDigitRects = {{0, 0, 6, 8}, {7, 0, 5, 8}, {12, 0, 6, 8}, {18, 0, 6, 8}, {24, 0, 6, 8}, {30, 0, 6, 8},
            {36, 0, 6, 8}, {42, 0, 6, 8}, {48, 0, 6, 8}, {54, 0, 6, 8}};
  byte[][] largeDigitRects = {{0, 0, 7, 9}, {9, 0, 5, 9}, {14, 0, 7, 9}, {21, 0, 7, 9}, {28, 0, 7, 9}, {35, 0, 7, 9},
            {42, 0, 7, 9}, {49, 0, 7, 9}, {56, 0, 7, 9}, {63, 0, 7, 9}};
  /**
   * First weaponTable column shown in the shop and depot lists, kept between 0 and 3 by the key
   * handlers. setScene() does not reset it, so the shop and depot each open at the offset the
   * other one left.
   */
  int scrollOffset = 0;
  /**
   * Per-map flags read by the map menu. An entry of 0 lets that map start, and 1 draws image 78 on
   * its row; the three-row menu reaches only entries 0 to 2.
   */
  public static byte[] levelCompleted = {0, 0, 0, 0, 0};
  int[] iconIds = {29, 30, 31};
  /**
   * Ten labels for the achievements list; the list cursor is clamped to 0 to 9 through
   * statLabels.length - 1.
   */
  String[] statLabels = {"Total score", "Total shots", "Hits", "Hit rate", "Shotheads", "Shothead rate",
            "Hostages killed by mistake", "Rate of kills by mistake", "Total time", "Time"};
  /**
   * Values shown beside statLabels at the same index.
   */
  static int[] statValues = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
  /**
   * Rows a list drawer shows at once; drawAchievements() sets it to 8 and drawLevelList() to 7 on
   * each paint.
   */
  int visibleRows = 0;

                    /**
                     * Notice bar state: showNotice() sets the text and restarts the timer, and
                     * drawNotice() animates the bar and then hides it.
                     */
                    public static int noticeTimer = 0;
                    public static boolean noticeVisible;
                    static String noticeText;

                    /**
                     * Weapon index the game uses. The combat difficulty menu overwrites it.
                     * pendingWeapon keeps the player's own choice until the training or mission
                     * path puts it back or the depot recomputes it from the equip flags; -1 in
                     * pendingWeapon means nothing is parked.
                     */
                    public static byte equippedWeapon = 0;
         public static byte pendingWeapon = -1;

          /**
           * Starts the shared player only when music is enabled and a player exists; otherwise
           * nothing happens.
           */
          public static void playBgm() {
          if (soundEnabled && musicPlayer != null) {
        		musicPlayer.play();
                }
          }
          /**
           * Stops the current player if there is one, whatever soundEnabled says.
           */
          public static void stopBgm() {
        	  if (musicPlayer != null) {
                  musicPlayer.stop();
        	  }
  }

  /**
   * loadGame() runs after GameWorld exists and before the music player is made, so saved gold,
   * progress and weapon flags replace the field defaults. The background player is created here
   * but not started.
   */
  public GameCanvas() {
          instance = this;
          // Full-screen mode lets the fixed 176×220 layout use the display without the title and
          // command areas.
          this.setFullScreenMode(true);
          gameWorld = new GameWorld();

                    for (int i = 0; i < screenBuffer.length; i++) {
			screenBuffer[i] = 0x44000000;
                    }
	  // A missing or unreadable record leaves the defaults in place and sets mission progress to
	  // 1; see loadGame().
	  loadGame();
	  random = new Random();
          musicPlayer = new MusicPlayer("bg.mid", -1);
	  }

	// Switches to the given scene and resets the per-scene state.
	public static void setScene(byte scene) {
		// The order matters: previousScene takes the old scene before currentScene changes, so
		// setScene(previousScene) from settings, help or about returns to the screen that opened
		// them. Because menuIndex is zeroed here, callers that want another starting row, such as
		// the settings entry, set it after this call.
		sceneTimer = 0;
		previousScene = currentScene;

		currentScene = scene;
		menuIndex = 0;
                menuConfirmed = false;
                scrollIndex = -5;

                // These scenes draw at fixed coordinates, so any view offset left over from play
                // is cleared for them.
                if(currentScene == SCENE_GAME_MENU || currentScene == SCENE_BRIEFING
                   || currentScene == SCENE_MISSION_INFO || currentScene == SCENE_LOADING
                   || currentScene == SCENE_MAIN_MENU || currentScene == SCENE_MODE_SELECT
                   || currentScene == SCENE_MAP_SELECT || currentScene == SCENE_DIFFICULTY
                   || currentScene == SCENE_LEVEL_SELECT)
                {
                    screenX = 0;
                    screenY = 0;
                }
        }

        /**
         * Draws the six main-menu rows 26 px apart over background image 100. The selected row
         * slides right by 2 px per frame while its cursor sprite steps through frameOffsets:
         * cursorFrame 0 to 5 gives source y 0, 80, 100, 60, 20 and 40 in image 84. At frame 5 the
         * row sits 10 px to the right of the others and stays there.
         */
        private void drawMainMenu(int w, int h) {
	Renderer.drawImage(100,0,0, 20,(byte)0,0);

        int[] menuIds = {1, 2, 3, 4, 5,6};
        byte[] frameOffsets = {0, 4, 5, 3, 1, 2};
        for (int i = 0; i < menuIds.length; i++) {
          if (menuIndex == i) {
                  Renderer.drawString((byte)4, menuLabels[menuIds[i]], 44 + cursorFrame * 2, 48 + i * 26,
                                  33, 16777215, 5);
                  Renderer.drawImageRegion(84,
                                  -10 + cursorFrame * 2, 50 + i * 26, 0, frameOffsets[cursorFrame] * 20, 98, 20, 36, (byte)0, 3);
                  cursorFrame++;
                  // Clamping to 5 instead of wrapping holds the last frame until a key handler
                  // resets cursorFrame.
                  if (cursorFrame >= frameOffsets.length)
                          cursorFrame = 5;
          } else {
                  Renderer.drawString((byte)4, menuLabels[menuIds[i]], 44, 48 + i * 26,
                                  33, 16777215, 5);
                  Renderer.drawImageRegion(84, -10, 50 + i * 26, 0, 0, 98, 20, 36, (byte)0, 3);
          }
          }
  }

  /**
   * Same row animation as drawMainMenu(), for the shop, depot and start rows (labels 8, 9 and 10);
   * its three rows match the 0 to 2 range that keyPressed() wraps through.
   */
  private void drawGameMenu() {
  	Renderer.drawImage(100,0,0, 20,(byte)0,0);
	drawSoftKeys("OK", "Return");

	int[] menuIds = {0,1,2};
        byte[] frameOffsets = {0, 4, 5, 3, 1, 2};
        byte[] labelIds = {8,9,10};
        for (int i = 0; i < menuIds.length; i++) {
		if (menuIndex == i) {
			Renderer.drawString((byte)4, menuLabels[labelIds[i]], 44 + cursorFrame * 2, 48 + i * 26,
					33, 16777215, 5);
			Renderer.drawImageRegion(84, -10 + cursorFrame * 2, 50 + i * 26, 0, frameOffsets[cursorFrame] * 20, 98, 20, 36, (byte)0, 3);
			cursorFrame++;
			if (cursorFrame >= frameOffsets.length)
				cursorFrame = 5;
		} else {
			Renderer.drawString((byte)4, menuLabels[labelIds[i]], 44, 48 + i * 26,
					33, 16777215, 5);
			Renderer.drawImageRegion(84, -10, 50 + i * 26, 0, 0, 98, 20, 36, (byte)0, 3);
		}
	}
  }


  /**
   * The five-row menu opened from play (resume, settings, help, about, return to menu). It is
   * drawn relative to screenX/screenY and 18 px lower than the other menus.
   */
  private void drawInGameMenu(int w, int h) {
    Renderer.drawImage(100,screenX, screenY, 20,(byte)0,0);

    int[] menuIds = {7, 3, 4, 5,0};
    byte[] frameOffsets = {0, 4, 5, 3, 1, 2};
    for (int i = 0; i < menuIds.length; i++) {
      if (menuIndex == i) {
              Renderer.drawString((byte)4, menuLabels[menuIds[i]], screenX + 44 + cursorFrame * 2, screenY + 66 + i * 26,
                              33, 16777215, 5);
              Renderer.drawImageRegion(84,
                              screenX - 10 + cursorFrame * 2, screenY + 68 + i * 26, 0, frameOffsets[cursorFrame] * 20, 98, 20, 36, (byte)0, 3);
              cursorFrame++;
              if (cursorFrame >= frameOffsets.length)
                      cursorFrame = 5;
      } else {
              Renderer.drawString((byte)4, menuLabels[menuIds[i]], screenX + 44, screenY + 66 + i * 26,
                              33, 16777215, 5);
              Renderer.drawImageRegion(84, screenX - 10, screenY + 68 + i * 26, 0, 0, 98, 20, 36, (byte)0, 3);
      }
  }
  drawSoftKeys("OK", "");
  }

 	/**
 	 * Advances sceneTimer once every second frame while it is below 59, so each step lasts two
 	 * frames. Steps 0 to 8 show image 87 and steps 9 to 17 image 115 on a cleared screen. The
 	 * first paint with the timer at 18 or more creates a new background player and moves to the
 	 * music prompt. The later branches release the logo images, show a Loading line and go to the
 	 * press-key screen.
 	 */
 	private void drawIntro(Graphics g) {

  // logo frames on a white screen
  if (sceneTimer < 18) {
  	 Renderer.clear(g, 16777215);
  if(sceneTimer <9){
  Renderer.drawImage(87,88,110,3,(byte)0,1);
	  }else if(sceneTimer <18){
     Renderer.drawImage(115,88,110,3,(byte)0,1);
    }

  } else {
    if (sceneTimer < 35) {
     musicPlayer = new MusicPlayer("bg.mid", -1);
  	  setScene(SCENE_MUSIC_PROMPT);
    }	else if(sceneTimer<42) {
    	Renderer.releaseImage(115);
    	Renderer.releaseImage(87);
    } else if(sceneTimer<51){
			 Renderer.clear(g, 0);
			  Renderer.drawOutlinedString((byte)4, "Loading", 88,110, 17, palette[6], palette[5], 4);
			      if (sceneTimer == 52) {
			      	Renderer.loadImage(100);
			        Renderer.loadImage(101);
			      	Renderer.loadImage(102);
			      	Renderer.loadImage(103);
			        Renderer.loadImage(104);
			      }
    } else if(sceneTimer<60){
    	sceneTimer=0;
    	setScene(SCENE_PRESS_KEY);
    }
   }
   if (sceneTimer < 59) {
    if (frameCount % 2 == 0) {
      sceneTimer++;
    }
   }
 }



	/**
	 * menuIndex, zeroed by setScene(), counts paints here. The prompt stays hidden for the first
	 * 10 frames and then shows on two frames out of three, hidden whenever menuIndex % 3 is 0.
	 * keyPressed() accepts a key only once menuIndex reaches 10, so a key pressed earlier is
	 * ignored.
	 */
	public void drawPressAnyKey() {
		Renderer.drawImage(100,0,0, 20,(byte)0,0);
		// blink the prompt once the screen has been shown for a while
		if (menuIndex < 10) {
		} else if (menuIndex % 3 != 0)
			Renderer.drawOutlinedString((byte)4, "Press any key to continue.", 88, 200, 17, 0, 16777215, 1);
		menuIndex++;
	}


        /**
         * Cuts s into rows of 30 characters and shows at most five of them, 20 px apart, starting
         * at row scrollIndex and shifted up by scrollIndex rows, so the text creeps upward one row
         * every 10 frames. Once scrollIndex passes the row count it returns to -5 and the scroll
         * repeats. A 95-character string gives rows = 95 / 30 + 1 = 4, holding characters 0-29,
         * 30-59, 60-89 and 90-94. A length that is a multiple of 30 gives an empty last row.
         */
        public void drawScrollingText(int x, int y, int w, String s) {
          int colWidth = 30;
          int length = s.length();
          byte rows = (byte)((length / colWidth) + 1);

          if (frameCount % 10 == 0) {
            if (++scrollIndex > rows)
              scrollIndex = -5;
          }
          // Negative indices are the blank rows before the text arrives; they are skipped instead
          // of drawn.
          for (int i = scrollIndex; i < Math.min(scrollIndex + 5, rows); i++) {
            if (i >= 0) {
              Renderer.drawString((byte)4, s.substring(i * colWidth, i * colWidth + colWidth < length ? i * colWidth + colWidth : length), x, y + i * 20 - scrollIndex * 20, 17, 15658734, 100);
            }
          }

  }


	/**
	 * Runs once per repaint, and frameCount counts these calls for the animations that test it
	 * with % 2, % 3, % 4 or % 10. The switch draws the current scene, the training briefing then
	 * gets the overlay, and the sprites queued in Renderer during the frame are sorted and drawn
	 * last.
	 */
	protected void paint(Graphics g) {
		frameCount++;
		// With shakeTimer at 4, the next four frames run with 4, 3, 2 and 1, and only the frames
		// at 3 and 1 are drawn 10 px lower, so the picture jumps.
		if (shakeTimer > 0) {
			if (shakeTimer % 2 == 1) {
				// odd frame, shift image a few pixels down
				g.translate(0, 10);
			}
			shakeTimer--;
		}
	    // render by scene ID.
		switch (currentScene) {
		case SCENE_LOGO:
			drawIntro(g);
			break;
		case SCENE_LOADING:
			drawLoading();
			break;
		case SCENE_GAME_MENU:
			drawGameMenu();
			break;
		case SCENE_IN_GAME_MENU:
			drawInGameMenu(0, 40);
			break;
		case SCENE_SETTINGS:
			drawSoundSetting();
			break;
		case SCENE_HELP:
			drawHelp();
			break;
		case SCENE_ABOUT:
			drawAbout(g);
			break;
		// The world is updated before it is drawn, so each frame shows the state after this
		// frame's step. drawNotice() is what advances the notice timer, and it runs only while
		// GameData.lockTimer is not positive, so a notice waits while the lock lasts.
		case SCENE_PLAYING:
			gameWorld.update();
			gameWorld.draw(g);
			if (GameData.lockTimer <= 0) {
				drawNotice(screenX, screenY + SCREEN_HEIGHT - 21);
			}
			break;
                // Pause and interrupted share one screen: a full-view rectangle, a Pause line
                // whose colour alternates every frame, and the OK label. Only their key handling
                // differs.
                case SCENE_PAUSE:
                case SCENE_INTERRUPTED:
                     Renderer.drawRect((byte)1,screenX,screenY,SCREEN_WIDTH,SCREEN_HEIGHT,true, 20,0,0);
                     Renderer.drawString((byte)4, "Pause.", screenX+ 88+1, screenY+110, 17,
                                          (frameCount % 2 == 0 ? 0xFF0000 : 0xFFFF00), 1);
                     drawSoftKeys("OK", "");
                     break;
                case SCENE_MODE_SELECT:
                        Renderer.clear(g, 0);
                        drawModeSelect();
                        break;
                // A training briefing draws the world behind the text, and the overlay is added
                // after the switch. A mission briefing clears the screen instead, and any other
                // mode gets neither.
                case SCENE_BRIEFING:
                        if(GameData.mode == 0) gameWorld.draw(g);
                        else if(GameData.mode == 1) {
                            Renderer.clear(g, 0);
                        }
                        drawSoftKeys("OK", "");
                      Renderer.drawImage(88,88,46, 17,(byte)0,1);
                      switch(GameData.mode){
                        case 0:
                            // Each case passes trainingDescriptions[level], so levels 0 to 19 each
                            // have text and any other level shows none.
                            switch(GameData.level)
                            {
                                case 0:
                                  drawScrollingText(screenX+ 88, screenY+110 - 50, 5, trainingDescriptions[0]);
                                  break;
                                case 1:
                                  drawScrollingText(screenX+ 88, screenY+110 - 50, 5, trainingDescriptions[1]);
                                  break;
                                case 2:
                                  drawScrollingText(screenX+ 88, screenY+110 - 50, 5, trainingDescriptions[2]);
                                  break;
                                case 3:
                                  drawScrollingText(screenX+ 88, screenY+110 - 50, 5, trainingDescriptions[3]);
                                  break;
                                case 4:
                                  drawScrollingText(screenX+ 88, screenY+110 - 50, 5, trainingDescriptions[4]);
                                  break;
                                case 5:
                                  drawScrollingText(screenX+ 88, screenY+110 - 50, 5, trainingDescriptions[5]);
                                  break;
                                case 6:
                                  drawScrollingText(screenX+ 88, screenY+110 - 50, 5, trainingDescriptions[6]);
                                  break;
                                case 7:
                                  drawScrollingText(screenX+ 88, screenY+110 - 50, 5, trainingDescriptions[7]);
                                  break;
                                case 8:
                                  drawScrollingText(screenX+ 88, screenY+110 - 50, 5, trainingDescriptions[8]);
                                  break;
                                case 9:
                                  drawScrollingText(screenX+ 88, screenY+110 - 50, 5, trainingDescriptions[9]);
                                  break;
                                case 10:
                                  drawScrollingText(screenX+ 88, screenY+110 - 50, 5, trainingDescriptions[10]);
                                  break;
                                case 11:
                                  drawScrollingText(screenX+ 88, screenY+110 - 50, 5, trainingDescriptions[11]);
                                  break;
                                case 12:
                                  drawScrollingText(screenX+ 88, screenY+110 - 50, 5, trainingDescriptions[12]);
                                  break;
                                case 13:
                                  drawScrollingText(screenX+ 88, screenY+110 - 50, 5, trainingDescriptions[13]);
                                  break;
                                case 14:
                                  drawScrollingText(screenX+ 88, screenY+110 - 50, 5, trainingDescriptions[14]);
                                  break;
                                case 15:
                                  drawScrollingText(screenX+ 88, screenY+110 - 50, 5, trainingDescriptions[15]);
                                  break;
                                case 16:
                                  drawScrollingText(screenX+ 88, screenY+110 - 50, 5, trainingDescriptions[16]);
                                  break;
                                case 17:
                                  drawScrollingText(screenX+ 88, screenY+110 - 50, 5, trainingDescriptions[17]);
                                  break;
                                case 18:
                                  drawScrollingText(screenX+ 88, screenY+110 - 50, 5, trainingDescriptions[18]);
                                  break;
                                case 19:
                                  drawScrollingText(screenX+ 88, screenY+110 - 50, 5, trainingDescriptions[19]);
                                break;
                                default:
                                break;
                            }
                            break;
                           case 1:
                                 switch(GameData.level)
                                 {
                                     case 1:
                                          drawScrollingText(screenX+ 88, screenY+110 - 50,
                                                             5, missionBriefings[0]);
                                     break;
                                     case 4:
                                         drawScrollingText(screenX+ 88, screenY+110 - 50,
                                                             5, missionBriefings[2]);
                                     break;
                                      case 6:
                                           drawScrollingText(screenX+ 88, screenY+110 - 50,
                                                             5, missionBriefings[3]);
                                           break;
                                      case 10:
                                          drawScrollingText(screenX+ 88, screenY+110 - 50,
                                                                         5, missionBriefings[4]);
                                          break;
                                      default:
                                          break;
                                 }
                           break;
                           default:
                           break;
                      }
                      break;
                // Static question screen; keyPressed() treats the left soft, fire and 5 keys as
                // yes and the right soft key as no.
                case SCENE_MUSIC_PROMPT:
                      Renderer.clear(g, 0);
                      Renderer.drawString((byte)4, "Do you want to open music?", 88,90,	17, 16777215, 1);
                      Renderer.drawString((byte)4,"Yes.",			    4,200, 20, 16777215, 1);
                      Renderer.drawString((byte)4,"No.",		 156,200, 20, 16777215, 1);
                      break;
                case SCENE_ACHIEVEMENTS:
                      drawAchievements();
                      break;
                case SCENE_PRESS_KEY:
                      drawPressAnyKey();
                      break;
                case SCENE_SHOP:
                      Renderer.clear(g, 0);
                      drawWeaponShop();
                      break;
                case SCENE_DEPOT:
                      Renderer.clear(g, 0);
                      drawInventory();
                      break;
                case SCENE_MAIN_MENU:
                      drawMainMenu(0,0);
                      break;
                case SCENE_MAP_SELECT:
                      drawMapSelect();
                      break;
                case SCENE_LEVEL_SELECT:
                      drawLevelList();
                      break;
                // Draws the world, a panel 127 px high starting at y 46 and the title image.
                // Mission mode shows counters from Hud.counters[6] with control hints, training
                // shows per-level hints chosen by GameData.step, and any other mode reaches the
                // combat hint lines at the end. Each branch ends with a break that leaves the
                // scene switch, so control never runs into the difficulty case below.
                case SCENE_MISSION_INFO:
                {
                      int hudOffset = 0;
                      gameWorld.draw(g);

                      drawSoftKeys("OK", "");
                      Renderer.drawRect((byte)1,ZERO_OFFSET + hudOffset, 46, SCREEN_WIDTH, 127, true, 20,0,1);
                      Renderer.drawImage(88,88,46, 17,(byte)0,1);

                      if(GameData.mode == 1)
                      {
                        Renderer.drawFrame(76, 5 + hudOffset, 76, Hud.counters[6][0], 36, (byte)0, 11);
                        Renderer.drawFrame(76, 88, 76, Hud.counters[6][4], 36, (byte)0, 11);
                        Renderer.drawFrame(76, 5 + hudOffset, 98, Hud.counters[6][8], 36, (byte)0, 11);
                        Renderer.drawOutlinedString((byte)4, "Medikit", 28 + hudOffset,76, 36,4538112,16578304,11);
                        Renderer.drawOutlinedString((byte)4, "Clips", 113,76, 36,4538112,16578304,11);
                        Renderer.drawOutlinedString((byte)4, "Time", 28 + hudOffset,98, 36,4538112,16578304,11);

                        Renderer.drawOutlinedString((byte)4, "*:Change weapon", 88,98, 36,4538112,16578304,11);
                        Renderer.drawOutlinedString((byte)4, "0:Scope on/off", 5 + hudOffset,120, 36,4538112,16578304,11);
                        Renderer.drawOutlinedString((byte)4, "#:Instant scope", 88,120, 36,4538112,16578304,11);
                        Renderer.drawOutlinedString((byte)4, "Times limited.", 5 + hudOffset,142, 36,4538112,16578304,11);
                        Renderer.drawOutlinedString((byte)4, "Scope on first.", 88,142, 36,4538112,16578304,11);
                        break;
                      }
                      if(GameData.mode == 0)
                      {
                       switch(GameData.level)
                       {
                           case 0:
                               Renderer.drawOutlinedString((byte)4, "0:Scope on/off", 5 + hudOffset,98, 36,4538112,16578304,11);
                               Renderer.drawOutlinedString((byte)4, "*:Change weapon", 5 + hudOffset,76, 36,4538112,16578304,11);
                               Renderer.drawOutlinedString((byte)4, "Can't use instant scope in training.", 5 + hudOffset,120, 36,4538112,16578304,11);
                               break;
                           case 13:
                               switch(GameData.step)
                               {
                                   case 0:
                                    Renderer.drawString((byte)4, hintTexts[0][0], screenX+ 88, screenY+110, 17, 15658734, 100);
                                    break;
                                   case 5:
                                    Renderer.drawString((byte)4, hintTexts[0][1], screenX+ 88, screenY+110, 17, 15658734, 100);
                                    break;
                                   case 8:
                                    Renderer.drawString((byte)4, hintTexts[0][1], screenX+ 88, screenY+110, 17, 15658734, 100);
                                    break;
                                   default:
                                    break;
                               }
                             break;
                           case 14:
                               switch(GameData.step)
                               {
                                   case 0:
                                    Renderer.drawString((byte)4, hintTexts[1][0], screenX+ 88, screenY+110, 17, 15658734, 100);
                                    break;
                                   case 5:
                                    Renderer.drawString((byte)4, hintTexts[1][1], screenX+ 88, screenY+110, 17, 15658734, 100);
                                    break;
                                   case 8:
                                    Renderer.drawString((byte)4, hintTexts[1][1], screenX+ 88, screenY+110, 17, 15658734, 100);
                                    break;
                                   default:
                                    break;
                               }
                             break;
                           case 15:
                               switch(GameData.step)
                               {
                                   case 0:
                                    Renderer.drawString((byte)4, hintTexts[2][0], screenX+ 88, screenY+110, 17, 15658734, 100);
                                    break;
                                   case 5:
                                    Renderer.drawString((byte)4, hintTexts[2][1], screenX+ 88, screenY+110, 17, 15658734, 100);
                                    break;
                                   case 8:
                                    Renderer.drawString((byte)4, hintTexts[2][2], screenX+ 88, screenY+110, 17, 15658734, 100);
                                    break;
                                   default:
                                    break;
                               }
                             break;
                           case 16:
                           case 17:
                           case 18:
                           case 19:
                               switch(GameData.step)
                               {
                                   case 0:
                                    Renderer.drawString((byte)4, hintTexts[3][0], screenX+ 88, screenY+110, 17, 15658734, 100);
                                    break;
                                   default:
                                    break;
                               }
                               break;
                           default:
                               break;
                       }
                       break;
                      }
                        Renderer.drawOutlinedString((byte)4, "0:Scope on/off", 88,98, 36,4538112,16578304,11);
                        Renderer.drawOutlinedString((byte)4, "#:Instant scope", 5 + hudOffset,76, 36,4538112,16578304,11);
                        Renderer.drawOutlinedString((byte)4, "Times limited.", 88,76, 36,4538112,16578304,11);
                        Renderer.drawOutlinedString((byte)4, "Scope on first.", 5 + hudOffset,98, 36,4538112,16578304,11);
                        Renderer.drawOutlinedString((byte)4, "Can't change weapon in combat.", 5 + hudOffset,120, 36,4538112,16578304,11);
                      break;
                }
                case SCENE_DIFFICULTY:
                        drawDifficulty();
                        break;
                default:
                        break;
                }

                    // Only the training briefing gets the overlay. It is drawn after the scene
                    // switch and before the Renderer sprites are flushed.
                    if(currentScene == SCENE_BRIEFING && GameData.mode == 0)
                           g.drawRGB(screenBuffer, 0, SCREEN_WIDTH, screenX, screenY,
                                           SCREEN_WIDTH, SCREEN_HEIGHT, true);
		flushSprites(g);
	}

        /**
         * sceneTimer rises by 2 per paint from 0 to 88, so loading takes 44 frames. The first
         * paint picks a tip. Progress reads sceneTimer * 100 / 88 percent, so 44 shows 50, and the
         * bar is sceneTimer * 2 px wide, reaching the full 176 px at 88. At 88 the music switches
         * to the shot track, the world is initialised and play begins.
         */
        private void drawLoading() {

	if (sceneTimer == 0) {
		 tipIndex = Math.abs(random.nextInt() % 8);
                System.out.println("num_Load : " + tipIndex);
           }
	sceneTimer += 2;
	Renderer.drawRect((byte)1, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT,
			true, 20, 0, 0);

	Renderer.drawRect((byte)1, 0, 80, SCREEN_WIDTH, 60,
			true, 20, 1712130, 0);
	Renderer.drawRect((byte)1, 0, 80, (sceneTimer * 2), 60,
			true, 20, 2567947, 1);


	String progressText = "loading" + (sceneTimer * 100 / 88) + "%";
	// Adds 0 to 3 trailing dots from frameCount % 4, so the text ticks.
	for (int i = 0; i < frameCount % 4; i++) {
		progressText += ".";
	}
	Renderer.drawString((byte)4, progressText, 20, 160, 20, 16777215, 111);
	// Parts after the first start at fixed thresholds (14, 26, 38, 50, 62, 74) and move by min(12,
	// sceneTimer - threshold) * 2 px. With the timer stepping by 2, a part slides 4 px per frame
	// and stops 24 px from where it started, six frames after it appears.
	if (sceneTimer > 6) {
		// the logo parts slide into place one after another
		Renderer.drawImageRect(80, 28, 105, loadingRects[0], 20, (byte)0, 4);
		if (sceneTimer > 14)
			Renderer.drawImageRect(80, 4, 79 + Math.min(12, sceneTimer - 14) * 2, loadingRects[1], 20, (byte)0, 4);
		if (sceneTimer > 26) {
			Renderer.drawClippedRect((byte)1, 53, 138 - Math.min(12, sceneTimer - 26) * 2, 0, 19, 113, 18, false, 16711680, 0, 4);
			Renderer.drawImageRect(80, 53, 138 - Math.min(12, sceneTimer - 26) * 2, loadingRects[2], 20, (byte)0, 4);
		}
		if (sceneTimer > 38)
			Renderer.drawImageRect(80, 35, 67 + Math.min(12, sceneTimer - 38) * 2, loadingRects[3], 20, (byte)0, 4);
		if (sceneTimer > 50)
			Renderer.drawImageRect(80, 96 - Math.min(12, sceneTimer - 50) * 2, 86, loadingRects[4], 20, (byte)0, 4);
		if (sceneTimer > 62)
			Renderer.drawImageRect(80, 141 - Math.min(12, sceneTimer - 62) * 2, 105, loadingRects[5], 20, (byte)0, 4);
		if (sceneTimer > 74)
			Renderer.drawImageRect(80, 99, 134 - Math.min(12, sceneTimer - 74) * 2, loadingRects[6], 20, (byte)0, 4);
	}

        // The timer hits 6 exactly once (2, 4, 6, ...), so the cache is cleared a single time
        // early in loading.
        switch (sceneTimer) {
	   case 6:
		Renderer.clearCache();
		break;
	   default:
		break;
	}

        // The tip is cut into 30-character rows drawn 20 px apart from y 20. Math.min(colWidth,
        // rows) equals rows for any tip under 900 characters.
        int length = tips[tipIndex].length();
        int colWidth = 30;
        byte rows = (byte)((length / colWidth) + 1);
        for (int i = 0; i < Math.min(colWidth, rows); i++) {
               Renderer.drawString((byte)4, tips[tipIndex].substring(i * colWidth, i * colWidth + colWidth < length ? i * colWidth + colWidth : length), 0, 20 + i * 20, 20, 16777215, 5);
        }

	// The old player is stopped and a new shot-track player made before setScene(), so play starts
	// with that track loaded. Training then sets trainingState to 2, and mission level 1 sets
	// state to 2.
	if (sceneTimer >= 88) {
	    stopBgm();
            musicPlayer = null;
            musicPlayer = new MusicPlayer("shoot.mid", 1);
	    sceneTimer = 0;
	    gameWorld.init();
	    setScene(SCENE_PLAYING);
            if(GameData.mode == 0) GameData.trainingState = 2;
            if(GameData.mode == 1 && GameData.level == 1)
                  GameData.state = 2;
	}
        }

        private void drawAbout(Graphics g) {
	Renderer.drawRect((byte)1, screenX, screenY, SCREEN_WIDTH, SCREEN_HEIGHT,
			true, 20, 0, 0);
	int linesPerPage = 6;
	pageCount = (aboutLines.length - 1) / linesPerPage + 1;
	if (sceneTimer >= pageCount || sceneTimer < 0)
		sceneTimer = (sceneTimer + pageCount) % pageCount;
	int firstLine = sceneTimer * linesPerPage;
	Renderer.drawString((byte)4, "About", screenX+ 88+1, screenY+10, 17,
			16711680, 111);
	Renderer.drawRect((byte)1, screenX-1, screenY+30, SCREEN_WIDTH + 2, 1, false,
			20, 16777215, 1);
	for (int i = 0; i < linesPerPage && firstLine + i < aboutLines.length; i++) {
			Renderer.drawString((byte)4, aboutLines[firstLine + i], screenX+88, screenY+55 + i * 20,
					17, 16777215, 111);
            }

            if (sceneTimer != 0) {
                    Renderer.drawString((byte)4, "<<", screenX+88-1, screenY+SCREEN_HEIGHT,
                                    40, 16777215, 111);
            }
            if (sceneTimer != pageCount - 1) {
                    Renderer.drawString((byte)4, ">>", screenX+88+1, screenY+SCREEN_HEIGHT,
                                    36, 16777215, 111);
            }
            drawSoftKeys("", "Return");
    }

        private void drawHelp() {
        Renderer.drawRect((byte)1, screenX, screenY, SCREEN_WIDTH, SCREEN_HEIGHT,
                 true, 20, 0, 0);
         int linesPerPage = 6;
        pageCount = (helpLines.length - 1) / linesPerPage + 1;
        if (sceneTimer >= pageCount || sceneTimer < 0)
              sceneTimer = (sceneTimer + pageCount) % pageCount;
        int firstLine = sceneTimer * linesPerPage;
        Renderer.drawString((byte)4, "Help", screenX+88+1, screenY+10, 17,
                          16711680, 111);
        Renderer.drawRect((byte)1, screenX-1, screenY+30, SCREEN_WIDTH + 2, 1, false,
                         20, 16777215, 1);
        for (int i = 0; i < linesPerPage && firstLine + i < helpLines.length; i++) {
                Renderer.drawString((byte)4, helpLines[firstLine + i], screenX+88, screenY+55 + i * 20,
                                 17, 16777215, 111);
          }

         if (sceneTimer != 0) {
              Renderer.drawString((byte)4, "<<", screenX+88-1, screenY+SCREEN_HEIGHT,
                                 40, 16777215, 111);
         }
         if (sceneTimer != pageCount - 1) {
                Renderer.drawString((byte)4, ">>", screenX+88+1, screenY+SCREEN_HEIGHT,
                                  36, 16777215, 111);
           }
           drawSoftKeys("", "Return");
       }



	/**
	 * Two options, Open and Close. The marker image 85 sits at y 80 + 30 * menuIndex, so it moves
	 * 30 px between rows, the same spacing as the labels.
	 */
	private void drawSoundSetting() {
		Renderer.drawRect((byte)1, screenX, screenY, SCREEN_WIDTH, SCREEN_HEIGHT,
				true, 20, 0, 0);
		Renderer.drawString((byte)4, "Sound Setting", screenX+88+1, screenY+10, 17,
				16711680, 1);
		Renderer.drawRect((byte)1, screenX-1, screenY+30, SCREEN_WIDTH + 2, 1, false,
				20, 16777215, 1);
		Renderer.drawString((byte)4, "Open", screenX+88+1, screenY+60, 17, 15790335, 1);
		Renderer.drawString((byte)4, "Close", screenX+88+1, screenY+90, 17, 15790335, 1);
		Renderer.drawImage(85, screenX+30, screenY+80 + 30 * menuIndex, 36, (byte)0, 10);
		drawSoftKeys("OK", "Return");
	}

        /**
         * Dispatches on currentScene, so the same key does different things on each screen. Menus
         * share one pattern: up and down, or 2 and 8, move menuIndex with wrap-around or clamping
         * and reset cursorFrame; left soft, fire or 5 confirm; right soft goes back. Scenes
         * without a case ignore keys.
         */
        public void keyPressed(int keyCode) {
          switch (currentScene) {
                case SCENE_LOGO:
                      if (sceneTimer >= 59){
                            sceneTimer = 60;
                      }
                     break;
                case SCENE_GAME_MENU:
                      switch (keyCode) {
                          case KEY_SOFT_RIGHT:
                                  setScene(SCENE_MAIN_MENU);
                                  break;
                         case KEY_SOFT_LEFT:
                         case KEY_FIRE:
                         case '5':
                                  // cursorFrame is reset so the menu opened next starts its
                                  // slide-in from frame 0.
                                  cursorFrame = 0;
                                  switch (menuIndex) {
                                          case 0:
                                          setScene(SCENE_SHOP);
                                          break;
                                          case 1:
                                          setScene(SCENE_DEPOT);
                                          break;
                                          case 2:
                                          // Starting a game clears level, step and Score.counts
                                          // before mode selection, so each start begins at the
                                          // first step.
                                          GameData.level = 0;
                                          GameData.step = 0;
                                          Score.counts = new byte[] { 0,0 };
                                          setScene(SCENE_MODE_SELECT);
                                                break;
                                          default:
                                                break;
                                  }
                                  break;
                          case KEY_DOWN:
                          case '8':
                            // Three rows: down goes from 2 to 0 and up from 0 to 2.
                            menuIndex = (menuIndex > 1 ? 0 : (menuIndex + 1));
                            cursorFrame = 0;
                            break;
                          case KEY_UP:
                          case '2':
                            menuIndex = (menuIndex < 1 ? 2 : (menuIndex - 1));
                            cursorFrame = 0;
                            break;
                          default:
                                  break;
                        }
                        break;
                case SCENE_IN_GAME_MENU:
                        // The world receives the key before the menu handles it, whichever row is
                        // chosen.
                        gameWorld.keyPressed(keyCode);
                        switch (keyCode) {
                          case KEY_SOFT_LEFT:
                          case KEY_FIRE:
                                cursorFrame = 0;
                                switch (menuIndex) {
                                        case 0:
                                          // Resume swaps the background player for a new
                                          // shot-track player; the old one is stopped first, and
                                          // the new one is not started here.
                                          setScene(SCENE_PLAYING);
                                          stopBgm();
                                          musicPlayer = null;
                                          musicPlayer = new MusicPlayer("shoot.mid", 1);
                                          break;
                                        case 1:
                                          setScene(SCENE_SETTINGS);
                                          // setScene() has just zeroed menuIndex, so the settings
                                          // cursor is set afterwards, on Close when music is off.
                                          if (!soundEnabled) {
                                                  menuIndex = 1;
                                          }
                                          else menuIndex = 0;
                                          break;
                                        case 2:
                                          setScene(SCENE_HELP);
                                                break;
                                        case 3:
                                          setScene(SCENE_ABOUT);
                                                break;
                                        case 4:
                                          screenX = 0; screenY = 0;
                                          setScene(SCENE_MAIN_MENU);
                                                break;
                                        default:
                                                break;
                                }
                                break;
                          case KEY_DOWN:
                                  // Five rows, wrapping from 4 to 0 and from 0 to 4.
                                  menuIndex = (menuIndex > 3 ? 0 : (menuIndex + 1));
                                  cursorFrame = 0;
                                  break;
                          case KEY_UP:
                                  menuIndex = (menuIndex < 1 ? 4 : (menuIndex - 1));
                                  cursorFrame = 0;
                                  break;
                          default:
                                  break;
                        }
                        break;
                case SCENE_SETTINGS:
                        switch (keyCode) {
                          case KEY_SOFT_MIDDLE:
                          case KEY_SOFT_LEFT:
                          case KEY_FIRE:
                            // Row 0 turns music on and starts it; row 1 stops it and turns it off.
                            // Either way the scene returns to the one that opened settings.
                            if (menuIndex == 0) {
                              soundEnabled = true;
                              playBgm();
                            }
                            else {
                              stopBgm();
                              soundEnabled = false;
                            }
                            setScene(previousScene);
                            break;
                          case KEY_SOFT_RIGHT:
                            setScene(previousScene);
                            break;
                          case KEY_DOWN:
                          case '8':
                            menuIndex = 1;
                            break;
                          case KEY_UP:
                          case '2':
                            menuIndex = 0;
                            break;
                          default:
                            break;
                        }
                        break;
                case SCENE_HELP:
                        switch (keyCode) {
                          case KEY_SOFT_RIGHT:
                            sceneTimer = 0;
                            setScene(previousScene);
                            break;
                          case KEY_FIRE:
                          case '5':
                            // Fire toggles menuIndex between 0 and 4 and goes back to page 0. With
                            // menuIndex 4 the left and right keys cycle sceneTimer through 0 to
                            // 14, which drawHelp() folds into its page range; otherwise they stop
                            // at the first and last page.
                            menuIndex = (menuIndex == 0 ? 4 : 0);
                            sceneTimer = 0;
                            break;
                          case KEY_RIGHT:
                          case '6':
                            if (menuIndex == 4){
                              if (++sceneTimer > 14){
                                sceneTimer = 0;
                              }
                            } else {
                              if (sceneTimer < pageCount - 1){
                                sceneTimer++;
                              }
                            }
                            break;
                          case KEY_LEFT:
                          case '4':
                            if (menuIndex == 4){
                              if (--sceneTimer < 0){
                                sceneTimer = 14;
                              }
                            } else {
                              if (sceneTimer > 0){
                                sceneTimer = sceneTimer - 1;
                              }
                            }
                            break;
                          default:
                            break;
                        }
                        break;
                // About pages the same way but has no fire toggle. menuIndex stays at the 0 that
                // setScene() left, so the keys stop at the first and last page.
                case SCENE_ABOUT:
                        switch (keyCode) {
                          case KEY_SOFT_RIGHT:
                            sceneTimer = 0;
                            setScene(previousScene);
                            break;
                          case KEY_RIGHT:
                          case '6':
                            if (menuIndex == 4){
                              if (++sceneTimer > 14){
                                sceneTimer = 0;
                              }
                            } else {
                              if (sceneTimer < pageCount - 1){
                                sceneTimer++;
                              }
                            }
                            break;
                          case KEY_LEFT:
                          case '4':
                            if (menuIndex == 4){
                              if (--sceneTimer < 0){
                                sceneTimer = 14;
                              }
                            } else {
                              if (sceneTimer > 0){
                                sceneTimer = sceneTimer - 1;
                              }
                            }
                            break;
                          default:
                            break;
                        }
                        break;
                case SCENE_PLAYING:
                        // inputLocked blocks the world and the menus alike, while
                        // GameData.lockTimer blocks only the soft keys, after the world has
                        // already had the key.
                        if (inputLocked) {
                            return;
                        }
                        gameWorld.keyPressed(keyCode);
                        if (GameData.lockTimer > 0) {
                            return;
                        }
                        // Right soft opens the menu with the background track playing; left soft
                        // opens the pause screen and stops the music.
                        if (keyCode == KEY_SOFT_RIGHT) {
                            setScene(SCENE_IN_GAME_MENU);
                            musicPlayer = null;
                            musicPlayer = new MusicPlayer("bg.mid", -1);
                            playBgm();
                        }
                        if (keyCode == KEY_SOFT_LEFT) {
                            setScene(SCENE_PAUSE);
                            stopBgm();
                        }
                        break;
                case SCENE_CONTINUE:
                        // Any key on the continue screen goes to the game menu.
                        setScene(SCENE_GAME_MENU);
                        break;
                case SCENE_PAUSE:
                        switch (keyCode) {
                            case KEY_SOFT_LEFT:
                                // Only left soft leaves the pause screen, and music is not
                                // restarted here.
                                setScene(SCENE_PLAYING);
                                break;
                            default:
                                break;
                    }
                    break;
                case SCENE_MODE_SELECT:
                  // Only sets the flag. The actual scene change happens in drawModeSelect() on
                  // the next paint.
                  if(!menuConfirmed)
                    {
                      switch (keyCode) {
                            case KEY_SOFT_RIGHT:
                                    setScene(SCENE_GAME_MENU);
                                  break;
                            case KEY_SOFT_LEFT:
                            case KEY_FIRE:
                            case '5':
                                      menuConfirmed = true;
                                    break;
                            case KEY_DOWN:
                            case '8':
                                      // Three rows (training, mission, combat), wrapping at both
                                      // ends.
                                      menuIndex = menuIndex > 1 ? 0 : menuIndex + 1;
                                      cursorFrame = 0;
                                      break;
                            case KEY_UP:
                            case '2':
                                      menuIndex = menuIndex < 1 ? 2 : menuIndex - 1;
                                      cursorFrame = 0;
                                      break;
                            default:
                                    break;
                      }
                    }
                  break;
                case SCENE_BRIEFING:
                      switch (keyCode) {
                          case KEY_SOFT_LEFT:
                          case KEY_FIRE:
                          case '5':
                          // Training goes straight to play. Missions go through the loading
                          // screen, which runs gameWorld.init() before play starts.
                          if(GameData.mode == 0)
                                setScene(SCENE_PLAYING);
                          else setScene(SCENE_LOADING);
                                  break;
                          default:
                                  break;
                }
                break;
                case SCENE_MUSIC_PROMPT:
                  switch (keyCode) {
                      case KEY_SOFT_RIGHT:
                                  // No turns music off; yes turns it on and starts the background
                                  // track. Both answers lead to the press-key screen.
                                  soundEnabled = false;
                                  setScene(SCENE_PRESS_KEY);
                                  break;
                      case KEY_SOFT_LEFT:
                      case KEY_FIRE:
                      case '5':
                          soundEnabled = true;
                          playBgm();
                          menuFlag = 1;
                                  setScene(SCENE_PRESS_KEY);
                                  break;
                      default:
                                  break;
        }
        break;
                case SCENE_ACHIEVEMENTS:
                      switch (keyCode) {
                          case KEY_SOFT_LEFT:
                          case KEY_FIRE:
                          case '5':
                              // Confirming continues while GameData.level is still a valid index
                              // into levels: step is reset, the world is re-initialised and the
                              // briefing opens. Otherwise the player goes back to mode selection.
                              if (GameData.level < GameData.levels.length)
                              {
                                GameData.step = 0;
                                gameWorld.init();
                                setScene(SCENE_BRIEFING);
                              }
                              else
                              {
                                   setScene(SCENE_MODE_SELECT);
                               }
                                      break;
                           case KEY_DOWN:
                           case '8':
                                     // Clamped instead of wrapped, to 0 to 9, so
                                     // drawAchievements() can keep the selected row on the last
                                     // line of its window.
                                     if (menuIndex < statLabels.length - 1)
                                          {
                                          menuIndex += 1;
                                         }
                                     else menuIndex = statLabels.length -1;
                                       break;
                           case KEY_UP:
                           case '2':
                                   if (menuIndex > 0)
                                     {
                                         menuIndex -= 1;
                                   }
                                     else menuIndex = 0;
                                   break;
                           default:
                              break;
                        }
                break;
                case SCENE_PRESS_KEY:
                        // Keys in the first 10 frames of this screen are ignored, since menuIndex
                        // counts frames here.
                        if (menuIndex >= 10) {
                            setScene(SCENE_MAIN_MENU);
                            Renderer.clearCache();
                        }
                        break;
                case SCENE_SHOP:
                switch (keyCode) {
                  case KEY_SOFT_RIGHT:
                        setScene(SCENE_GAME_MENU);
                        break;
                  case KEY_SOFT_LEFT:
                  case KEY_FIRE:
                  case '5':
                        switch(menuIndex){
                        case 0:
                          // Buying needs the weapon unowned and gold at least its price in column
                          // 0; with 20000 gold, buying weapon 2 at 18000 leaves 2000. Weapon 0
                          // costs 0 and is owned by default. Confirming it while owned re-enters
                          // the shop scene, which also makes the shop the previousScene.
                          if (weaponUnlocked[0] == 0 && gold >= weaponTable[0][0]) {
                              weaponUnlocked[0] = 1;
                              gold = gold - weaponTable[0][0];
                              break;
                          }
                          setScene(SCENE_SHOP);
                          break;
                        case 1:
                          if (weaponUnlocked[1] == 0 && gold >= weaponTable[1][0]) {
                              weaponUnlocked[1] = 1;
                              gold = gold - weaponTable[1][0];
                          }
                          break;
                        case 2:
                          if (weaponUnlocked[2] == 0 && gold >= weaponTable[2][0]) {
                              weaponUnlocked[2] = 1;
                              gold = gold - weaponTable[2][0];
                          }
                          break;
                        case 3:
                          if (weaponUnlocked[3] == 0 && gold >= weaponTable[3][0]) {
                              weaponUnlocked[3] = 1;
                              gold = gold - weaponTable[3][0];
                          }
                          break;
                        case 4:
                          if (weaponUnlocked[4] == 0 && gold >= weaponTable[4][0]) {
                              weaponUnlocked[4] = 1;
                              gold = gold - weaponTable[4][0];
                          }
                          break;
                        case 5:
                          if (weaponUnlocked[5] == 0 && gold >= weaponTable[5][0]) {
                              weaponUnlocked[5] = 1;
                              gold = gold - weaponTable[5][0];
                          }
                          break;
                        case 6:
                          if (weaponUnlocked[6] == 0 && gold >= weaponTable[6][0]) {
                              weaponUnlocked[6] = 1;
                              gold = gold - weaponTable[6][0];
                          }
                          break;
                        default:
                          break;
                        }
                        // The record is rewritten after every confirm, bought or not. Save errors
                        // are dropped, so a purchase stays in memory even when the write fails.
                        try {
                          saveGame();
                        } catch (Exception e) {
                        }
                        break;
                  case KEY_LEFT:
                  case '4':
                          // Seven weapons, wrapping between 0 and 6 in both directions.
                          menuIndex = (menuIndex > 0 ? (menuIndex - 1) : 6);
                          break;
                  case KEY_RIGHT:
                  case '6':
                          menuIndex = (menuIndex < 6 ? (menuIndex + 1) : 0);
                          break;
                  case KEY_UP:
                  case '2':
                          // scrollOffset stops at 0 going up.
                          if (scrollOffset > 0)
                            scrollOffset--;
                          break;
                  case KEY_DOWN:
                  case '8':
                          // scrollOffset stops at 3, so scrollOffset + 3 never goes past the last
                          // of the seven weaponTable columns or gunTextRects rows.
                          if (scrollOffset < 3)
                            scrollOffset++;
                          break;
                  default:
                          break;
                  }
                break;
                case SCENE_DEPOT:
                        switch (keyCode) {
                          case KEY_SOFT_RIGHT:
                                setScene(SCENE_GAME_MENU);
                                          break;
                                  case KEY_SOFT_LEFT:
                                  case KEY_FIRE:
                                  case '5':
                                    // Equipping needs the weapon owned and not already equipped.
                                    // It sets that flag and clears the other six, so afterwards
                                    // exactly one weapon is equipped.
                                    switch(menuIndex)
                                    {
                                      case 0:
                                        if ( ((weaponEquipped[0] == 0) && (weaponUnlocked[0] == 1)))
                                        {
                                          weaponEquipped[0] = 1;
                                          weaponEquipped[1] = 0;
                                          weaponEquipped[2] = 0;
                                          weaponEquipped[3] = 0;
                                          weaponEquipped[4] = 0;
                                          weaponEquipped[5] = 0;
                                          weaponEquipped[6] = 0;
                                        }
                                        break;
                                      case 1:
                                        if ( ((weaponEquipped[1] == 0) && (weaponUnlocked[1] == 1)))
                                        {
                                          weaponEquipped[1] = 1;
                                          weaponEquipped[0] = 0;
                                          weaponEquipped[2] = 0;
                                          weaponEquipped[3] = 0;
                                          weaponEquipped[4] = 0;
                                          weaponEquipped[5] = 0;
                                          weaponEquipped[6] = 0;
                                        }
                                        break;
                                      case 2:
                                              if ( ((weaponEquipped[2] == 0) && (weaponUnlocked[2] == 1)))
                                              {
                                                weaponEquipped[2] = 1;
                                                weaponEquipped[0] = 0;
                                                weaponEquipped[1] = 0;
                                                weaponEquipped[3] = 0;
                                                weaponEquipped[4] = 0;
                                                weaponEquipped[5] = 0;
                                                weaponEquipped[6] = 0;
                                              }
                                              break;
                                      case 3:
                                              if ( ((weaponEquipped[3] == 0) && (weaponUnlocked[3] == 1)))
                                              {
                                                weaponEquipped[3] = 1;
                                                weaponEquipped[0] = 0;
                                                weaponEquipped[1] = 0;
                                                weaponEquipped[2] = 0;
                                                weaponEquipped[4] = 0;
                                                weaponEquipped[5] = 0;
                                                weaponEquipped[6] = 0;
                                              }
                                              break;
                                    case 4:
                                              if ( ((weaponEquipped[4] == 0) && (weaponUnlocked[4] == 1)))
                                              {
                                                weaponEquipped[4] = 1;
                                                weaponEquipped[0] = 0;
                                                weaponEquipped[1] = 0;
                                                weaponEquipped[2] = 0;
                                                weaponEquipped[3] = 0;
                                                weaponEquipped[5] = 0;
                                                weaponEquipped[6] = 0;
                                              }
                                              break;
                                    case 5:
                                              if ( ((weaponEquipped[5] == 0) && (weaponUnlocked[5] == 1)))
                                              {
                                                weaponEquipped[5] = 1;
                                                weaponEquipped[0] = 0;
                                                weaponEquipped[1] = 0;
                                                weaponEquipped[2] = 0;
                                                weaponEquipped[3] = 0;
                                                weaponEquipped[4] = 0;
                                                weaponEquipped[6] = 0;
                                              }
                                              break;
                                    case 6:
                                              if ( ((weaponEquipped[6] == 0) && (weaponUnlocked[6] == 1)))
                                              {
                                                weaponEquipped[6] = 1;
                                                weaponEquipped[0] = 0;
                                                weaponEquipped[1] = 0;
                                                weaponEquipped[2] = 0;
                                                weaponEquipped[3] = 0;
                                                weaponEquipped[4] = 0;
                                                weaponEquipped[5] = 0;
                                              }
                                              break;
                                    default:
                                              break;
                                      }
                                      // The index is taken again from the flags, so equippedWeapon
                                      // follows the depot choice and is written by saveGame(); no
                                      // weapon parked by the difficulty choice is put back over it.
                                      equippedWeapon = getEquippedWeapon();
                                      pendingWeapon = -1;
                                      try {
                                        saveGame();
                                      } catch (Exception e) {
                                      }
                                      break;
                                    case KEY_LEFT:
                                    case '4':
                                            menuIndex = (menuIndex > 0 ? (menuIndex - 1) : 6);
                                            break;
                                    case KEY_RIGHT:
                                    case '6':
                                            menuIndex = (menuIndex < 6 ? (menuIndex + 1) : 0);
                                            break;
                                    case KEY_UP:
                                    case '2':
                                            if (scrollOffset > 0)
                                              scrollOffset--;
                                            break;
                                    case KEY_DOWN:
                                    case '8':
                                            if (scrollOffset < 3)
                                              scrollOffset++;
                                            break;

                                  default:
                                          break;
                                }
                        break;
                case SCENE_MAIN_MENU:
                        switch (keyCode) {
                                case KEY_SOFT_LEFT:
                                case KEY_FIRE:
                                case '5':
                                     {
                                         cursorFrame = 0;
                                         switch (menuIndex) {
                                           case 0:
                                             // New Game resets only level, step and difficulty;
                                             // gold, weapons and saved progress are kept.
                                             GameData.level = 0; GameData.step = 0; GameData.difficulty = 0;
                                             setScene(SCENE_GAME_MENU);
                                             break;
                                           case 1:
                                             // continue the saved mission progress
                                             GameData.mode = 1;
                                             // The saved mission level comes from loadGame(),
                                             // which set it to 1 when no save was found.
                                             GameData.level = GameData.progress[1];
                                             setScene(SCENE_LOADING);
                                             break;
                                           case 2:
                                             setScene(SCENE_SETTINGS);
                                             if (!soundEnabled) {
                                                     menuIndex = 1;
                                             }
                                             else menuIndex = 0;
                                             break;
                                           case 3:
                                             setScene(SCENE_HELP);
                                             break;
                                           case 4:
                                             setScene(SCENE_ABOUT);
                                             break;
                                           case 5:
                                                   // Exit hands over to GameMIDlet.quit().
                                                   GameMIDlet.quit();
                                                   break;
                                           default:
                                             break;
                                         }
                                     }
                                        break;
                                  case KEY_DOWN:
                                  case '8':
                                                      // Six rows, wrapping from 5 to 0 and from 0 to 5.
                                                      menuIndex = menuIndex > 4 ? 0 : menuIndex + 1;
                                                      cursorFrame = 0;
                                                      break;
                                              case KEY_UP:
                                              case '2':
                                                      menuIndex = menuIndex < 1 ? 5 : menuIndex - 1;
                                                      cursorFrame = 0;
                                                      break;

                                        default:
                                                break;
                                  }
                                break;
                case SCENE_MAP_SELECT:
                      switch (keyCode) {
                          case KEY_SOFT_RIGHT:
                                  // Going back from the map menu leads to difficulty. Choosing a
                                  // difficulty again does not overwrite pendingWeapon while a
                                  // weapon is still parked there.
                                  setScene(SCENE_DIFFICULTY);
                                break;
                          case KEY_SOFT_LEFT:
                          case KEY_FIRE:
                          case '5':
                                // A map starts only while its levelCompleted entry is 0. Map rows
                                // 0, 1 and 2 start at levels 0, 3 and 6. GameData.state is set to
                                // 2 after setScene(), which does not touch it.
                                if(levelCompleted[menuIndex] == 0)
                                {
                                Renderer.clearCache();
                                GameData.level = menuIndex * 3;
                                setScene(SCENE_LOADING);
                                GameData.state = 2;
                                }
                            break;
                          case KEY_DOWN:
                          case '8':
                                    menuIndex = menuIndex > 1 ? 0 : menuIndex + 1;
                                   cursorFrame = 0;
                                    break;
                          case KEY_UP:
                          case '2':
                                    menuIndex = menuIndex < 1 ? 2 : menuIndex - 1;
                                   cursorFrame = 0;
                                    break;
                          default:
                                  break;
                }
                break;
                case SCENE_LEVEL_SELECT:
                      switch (keyCode) {
                          case KEY_SOFT_RIGHT:
                                setScene(SCENE_MODE_SELECT);
                                break;
                          case KEY_SOFT_LEFT:
                          case KEY_FIRE:
                          case '5':
                                // Level 0 is always open. Any other level needs the previous
                                // level's completion flag in column 1 to be 1, the same rule
                                // drawLevelList() uses for its Unactivated label.
                                if(menuIndex == 0)
                                {
                                        Renderer.clearCache();
                                        GameData.level = menuIndex;
                                        setScene(SCENE_LOADING);
                                        GameData.state = 2;
                                        break;
                                }
                                // a level opens once the one before it is completed
                                if(GameData.levels[menuIndex - 1][1] == 1 )
                                {
                                        Renderer.clearCache();
                                        GameData.level = menuIndex;
                                        setScene(SCENE_LOADING);
                                }
                                break;
                          case KEY_DOWN:
                          case '8':
                                    // Clamped to the levels table, like the achievements list, so
                                    // the drawer can keep the cursor on its last visible row.
                                    if (menuIndex < GameData.levels.length -1)
                                    {
                                            menuIndex += 1;
                                    }
                                    else menuIndex = GameData.levels.length -1;
                                    break;
                          case KEY_UP:
                          case '2':
                                    if (menuIndex > 0)
                                    {
                                            menuIndex -= 1;
                                    }
                                    else menuIndex = 0;
                                    break;
                          default:
                                break;
                    }
                    break;
                case SCENE_MISSION_INFO:
                        switch (keyCode) {
                          case KEY_SOFT_LEFT:
                          case KEY_FIRE:
                          case '5':
                               // Confirming the mission info starts play directly.
                               setScene(SCENE_PLAYING);
                                  break;
                          default:
                                  break;
                        }
                  break;
                case SCENE_DIFFICULTY:
                        switch (keyCode) {
                          case KEY_SOFT_RIGHT:
                                setScene(SCENE_MODE_SELECT);
                                  break;
                          case KEY_SOFT_LEFT:
                          case KEY_FIRE:
                          case '5':
                            GameData.difficulty = menuIndex;
                            // The player's own weapon is parked in pendingWeapon because combat
                            // difficulty overrides equippedWeapon. Easy gets weapon 6, normal
                            // weapon 3 and hard weapon 0. A weapon already parked is the player's,
                            // so a second pass keeps it.
                            if (pendingWeapon == -1)
                              pendingWeapon = equippedWeapon;
                            switch(GameData.difficulty){
                              case 0:
                                  equippedWeapon = 6;
                                break;
                              case 1:
                                  equippedWeapon = 3;
                                break;
                              case 2:
                                  equippedWeapon = 0;
                                break;
                              default:
                                break;
                            }
                          // Map selection follows, with the difficulty's weapon already in
                          // equippedWeapon.
                          setScene(SCENE_MAP_SELECT);
                          break;
                          case KEY_DOWN:
                          case '8':
                                    // There is no cursorFrame reset here, since drawDifficulty()
                                    // has no slide-in.
                                    menuIndex = menuIndex > 1 ? 0 : menuIndex + 1;
                                    break;
                          case KEY_UP:
                          case '2':
                                    menuIndex = menuIndex < 1 ? 2 : menuIndex - 1;
                                    break;
                          default:
                                  break;
                }
                break;
                case SCENE_INTERRUPTED:
                        switch (keyCode) {
                            case KEY_SOFT_LEFT:
                                // The saved scene is restored directly instead of through
                                // setScene(), so its timers, menuIndex and view offset are as they
                                // were when the canvas was hidden. Every scene except play gets a
                                // fresh background player that starts at once; play resumes
                                // without music.
                                currentScene = interruptedScene;
                                if(currentScene != SCENE_PLAYING) {
                                musicPlayer = null;
                                musicPlayer = new MusicPlayer("bg.mid", -1);
                                playBgm();
                            }
                                break;
                                default:
                                          break;
                            }
                break;
                default:
                        break;
            }
      }



        /**
         * Only play reacts to releases, and the world gets the event without the key code.
         */
        public void keyReleased(int keyCode) {
          if(currentScene == SCENE_PLAYING){
            gameWorld.keyReleased();
          }
        }

      /**
       * Draws every sprite queued in Renderer this frame, lowest depth first after sorting.
       * Zeroing spriteCount then empties the queue, so the next frame starts fresh.
       */
      private void flushSprites(Graphics g) {
		// sort sprites for Z order rendering.
		sortSprites();
		for (int i = 0; i < Renderer.spriteCount; i++) {
			Renderer.drawSprite(g, Renderer.spriteOrder[i]);
		}
		Renderer.spriteCount = 0;
	}



	/**
	 * Draws the two soft-key labels at the bottom corners of the current view; an empty string
	 * leaves that side blank.
	 */
	public void drawSoftKeys(String leftKey, String rightKey) {
		Renderer.drawOutlinedString((byte)4, leftKey, screenX, screenY+SCREEN_HEIGHT, 36, 4538112, 16578304, 100);
	        Renderer.drawOutlinedString((byte)4, rightKey, screenX+SCREEN_WIDTH, screenY+SCREEN_HEIGHT, 40, 4538112, 16578304, 100);
	}

	// insertion sort of the sprite order by depth
	private void sortSprites() {
		// Insertion sort on spriteOrder by spriteDepth, in ascending order, so deeper sprites are
		// drawn later and end up on top. The strict < keeps sprites of equal depth in queue order.
		// Worked case: order a, b, c with depths 3, 1, 2 becomes b, a, c after i = 1 and b, c, a
		// after i = 2.
		int key;
		int j;
		for (int i = 1; i < Renderer.spriteCount; i++) {
			// A sprite already at least as deep as the one before it needs no work, so a queue
			// that is already in order costs one comparison per entry.
			if (Renderer.spriteDepth[Renderer.spriteOrder[i]] < Renderer.spriteDepth[Renderer.spriteOrder[i - 1]]) {
				key = Renderer.spriteOrder[i];
				j = i - 1;
				do {
					Renderer.spriteOrder[j + 1] = Renderer.spriteOrder[j];
				} while (--j >= 0 && Renderer.spriteDepth[key] < Renderer.spriteDepth[Renderer.spriteOrder[j]]);
				// j has stopped one below the insertion point, either at -1 or at the first entry
				// that is not deeper than key.
				Renderer.spriteOrder[j + 1] = key;
			}
		}
	}

        /**
         * Removes the whole store so the next open starts empty. MIDP refuses to delete a store
         * that is open or does not exist; either error is only printed.
         */
        private static void deleteSaveRecord() {
		try {
			RecordStore.deleteRecordStore("save");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
        /**
         * Opens the store, creating it if needed. Failures are swallowed and leave saveStore as it
         * was.
         */
        private static void openSaveRecord() {
		try {
			saveStore = RecordStore.openRecordStore("save", true);
		} catch (Exception ex) {
		}
	}

	/**
	 * Writes one record: every GameData.levels int row by row, progress[1], gold, equippedWeapon
	 * as a byte, then the seven ownership flags and the seven equip flags. Deleting the store
	 * first makes the new record the store's first, so it gets record ID 1, the ID that loadGame()
	 * reads. For R rows of C ints the record is 4·R·C + 4 + 4 + 1 + 7 + 7 bytes. This order must
	 * stay in step with loadGame().
	 */
	public static void saveGame() throws Exception {
                   deleteSaveRecord();
	openSaveRecord();

	ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        // level data, progress, gold, equipped weapon, then the weapon flags
        for(int a = 0; a < GameData.levels.length; a++)
                for(int b = 0; b < GameData.levels[a].length; b++)
                        dos.writeInt(GameData.levels[a][b]);
        dos.writeInt(GameData.progress[1]);
        dos.writeInt(gold);
        dos.writeByte(equippedWeapon);
        for(int i = 0; i < weaponUnlocked.length; i++) {
                dos.writeByte(weaponUnlocked[i]);
        }
        for(int i = 0; i < weaponEquipped.length; i++) {
                dos.writeByte(weaponEquipped[i]);
        }
        byte[] bytes = baos.toByteArray();
	// Failures from addRecord or closeRecordStore leave this method as exceptions. The shop and
	// depot callers catch and ignore them, so a failed save leaves no trace on screen. The store
	// is closed even when addRecord fails, so the next save can delete it.
	try {
	saveStore.addRecord(bytes, 0, bytes.length);

	baos.close();
	dos.close();
	} finally {
	saveStore.closeRecordStore();
	}

	}

        /**
         * Reads record 1 field by field in saveGame()'s order and returns true when all of it was
         * read. Any failure, such as an empty store or a short record, sets mission progress to 1,
         * closes the store and returns false. Fields read before the failure keep their new
         * values.
         */
        public boolean loadGame() {
	openSaveRecord();

        try {
                ByteArrayInputStream bais = new ByteArrayInputStream(saveStore.getRecord(1));
                DataInputStream dis = new DataInputStream(bais);

                for(int a = 0; a < GameData.levels.length; a++)
                        for(int b = 0; b < GameData.levels[a].length; b++) {
                                // The levels table is read with its current shape, so a record
                                // written with a different number of rows or columns would shift
                                // every later field.
                                GameData.levels[a][b] = dis.readInt();
                        }
                GameData.progress[1] = dis.readInt();
                gold = dis.readInt();
                equippedWeapon = dis.readByte();
                for(int c = 0; c < weaponUnlocked.length; c++) {
                	weaponUnlocked[c] = dis.readByte();
                }
                for(int c = 0; c < weaponEquipped.length; c++) {
                	weaponEquipped[c] = dis.readByte();
                }

                bais.close();
                dis.close();
                // The success path closes the store itself; the catch below closes it on failure.
                saveStore.closeRecordStore();
                return true;
        } catch (Exception ex) {
          // no usable save yet
          GameData.progress[1] = 1;
          // The close can fail too, for example when the open failed; that error is ignored.
          try {
        	  saveStore.closeRecordStore();
          } catch (RecordStoreException e){

          }

        ex.printStackTrace();
                }
                return false;
        }

        /**
         * The platform calls this when the canvas is shown again. In the logo scene, the only
         * scene with an ID at or below 0, it just repaints; elsewhere it also stops the music when
         * sound is enabled. It does not leave the interrupted scene; that waits for the left soft
         * key.
         */
        public void showNotify()
        {
                if (currentScene <= 0 && currentScene != SCENE_INTERRUPTED) {
                        repaint();
                        return;
                }
                if (soundEnabled && musicPlayer != null) {
                        musicPlayer.stop();
                }
                repaint();
        }

        // stops the music and switches to the interrupted screen
        public void hideNotify()
        {
          // Only the logo scene is left as it is. The check against SCENE_INTERRUPTED keeps a
          // second hide from storing the interrupted screen itself in interruptedScene, which
          // would make the resume key return to it.
          if (currentScene <= 0 && currentScene != SCENE_INTERRUPTED) {
                  repaint();
                  return;
          }
          if (soundEnabled && musicPlayer != null) {
                  musicPlayer.stop();
          }
          if(currentScene != SCENE_INTERRUPTED) {
                  interruptedScene = currentScene;
                  currentScene = SCENE_INTERRUPTED;
          }
          repaint();
        }

	/**
	 * Shows a one-line quitting message on a filled screen and counts calls in menuIndex. Starting
	 * from the 0 that setScene() leaves, the 11th call exits through GameMIDlet.quit().
	 */
	private void drawQuit(Graphics g) {

		g.setFont(smallFont);
		fillScreen(g, 0x000000);
		String[] quitLines = {				"Quitting the game."		};
		g.setFont(smallFont);
		for (int i = 0; i < quitLines.length; i++) {
			Renderer.drawString((byte)4, quitLines[i], 88,60 + i * 20, 17, 16777215, 1);
		}

		menuIndex++;
		if (menuIndex > 10) {
			GameMIDlet.quit();
		}
	}

	/**
	 * Fills the fixed 176×220 area from the origin, ignoring screenX and screenY.
	 */
	public static void fillScreen(Graphics g, int color) {
		g.setColor(color);
		g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
	}

        /**
         * Shows weapon menuIndex: its picture in a frame (image 66 + index, so 66 to 72), its name
         * banner, and four rows from weaponTable starting at column scrollOffset, each labelled
         * from gunTextRects. Below them come the scroll marker, a button graphic chosen by
         * ownership and the gold total. At scrollOffset 0 the rows are the price and stats 1 to 3;
         * at 3 they are stats 3 to 6.
         */
        private void drawWeaponShop() {

          Renderer.drawRect((byte)1, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT,
                  true, 20, 3092268, 0);

          Renderer.drawImageRegion(117, 88, 15, 0, 0, 59, 12, 3, (byte)0, 1);

          Renderer.drawImage(66 + menuIndex, 88, 56, 3, (byte)0, 1);
          // frame around the weapon picture
          Renderer.drawRect((byte)1, screenX+88-45, screenY+56-26, 90, 52,
                  false, 20, 16776960, 1);
          Renderer.drawImageClip(73, 88, 97, bannerRects[menuIndex+1], 3, (byte)0, 1);

          Renderer.drawImage(32, 3, 50, 20, (byte)0, 0);
          Renderer.drawImage(32, 153, 50, 20, (byte)1, 0);

          int shopOffset = 0;
          Renderer.drawImage(25, ZERO_OFFSET + shopOffset, 115, 20, (byte)0, 0);
          // The marker moves 10 px per scroll step, from y 137 to y 167.
          Renderer.drawImage(26, 153 + shopOffset, 137 + scrollOffset*10, 20, (byte)0, 1);

          // draw item rows with their values
          for (int i = 0; i < 4; i++) {
                  Renderer.drawImageClip(74,
                                  10 + shopOffset, 125 + i * 16, gunTextRects[scrollOffset+i], 20, (byte)0, 1);
                  // The cases differ only in the weapon row, which always equals menuIndex. An
                  // unowned weapon gets image 27 entry 0 and an owned one image 28 entry 0, and
                  // the button is drawn once per visible row at the same place.
                  switch(menuIndex){
                  case 0:
                    Renderer.drawNumber(99, weaponTable[0][scrollOffset+i], 145 + shopOffset, 125 +
                                  i * 16 + 12, smallDigitRects, 1, 6, 0, 1);
                    if(weaponUnlocked[0] == 0){
                            Renderer.drawImageClip(27, 8 + shopOffset, 190, buyEquipBackRects[0], 20, (byte)0, 1);
                            break;
                    }
                    Renderer.drawImageClip(28, 8 + shopOffset, 192, buyEquipMoneyRects[0], 20, (byte)0, 1);
                    break;
                  case 1:
                    Renderer.drawNumber(99, weaponTable[1][scrollOffset+i], 145 + shopOffset, 125 +
                                  i * 16 + 12, smallDigitRects, 1, 6, 0, 1);
                    if(weaponUnlocked[1] == 0){
                            Renderer.drawImageClip(27, 8 + shopOffset, 190, buyEquipBackRects[0], 20, (byte)0, 1);
                            break;
                    }
                    Renderer.drawImageClip(28, 8 + shopOffset, 192, buyEquipMoneyRects[0], 20, (byte)0, 1);
                    break;
                  case 2:
                    Renderer.drawNumber(99, weaponTable[2][scrollOffset+i], 145 + shopOffset, 125 +
                                  i * 16 + 12, smallDigitRects, 1, 6, 0, 1);
                    if(weaponUnlocked[2] == 0){
                            Renderer.drawImageClip(27, 8 + shopOffset, 190, buyEquipBackRects[0], 20, (byte)0, 1);
                            break;
                    }
                    Renderer.drawImageClip(28, 8 + shopOffset, 192, buyEquipMoneyRects[0], 20, (byte)0, 1);
                    break;
                  case 3:
                    Renderer.drawNumber(99, weaponTable[3][scrollOffset+i], 145 + shopOffset, 125 +
                                  i * 16 + 12, smallDigitRects, 1, 6, 0, 1);
                    if(weaponUnlocked[3] == 0){
                            Renderer.drawImageClip(27, 8 + shopOffset, 190, buyEquipBackRects[0], 20, (byte)0, 1);
                            break;
                    }
                    Renderer.drawImageClip(28, 8 + shopOffset, 192, buyEquipMoneyRects[0], 20, (byte)0, 1);
                    break;
                  case 4:
                    Renderer.drawNumber(99, weaponTable[4][scrollOffset+i], 145 + shopOffset, 125 +
                                  i * 16 + 12, smallDigitRects, 1, 6, 0, 1);
                    if(weaponUnlocked[4] == 0){
                            Renderer.drawImageClip(27, 8 + shopOffset, 190, buyEquipBackRects[0], 20, (byte)0, 1);
                            break;
                    }
                    Renderer.drawImageClip(28, 8 + shopOffset, 192, buyEquipMoneyRects[0], 20, (byte)0, 1);
                    break;
                  case 5:
                    Renderer.drawNumber(99, weaponTable[5][scrollOffset+i], 145 + shopOffset, 125 +
                                  i * 16 + 12, smallDigitRects, 1, 6, 0, 1);
                    if(weaponUnlocked[5] == 0){
                            Renderer.drawImageClip(27, 8 + shopOffset, 190, buyEquipBackRects[0], 20, (byte)0, 1);
                            break;
                    }
                    Renderer.drawImageClip(28, 8 + shopOffset, 192, buyEquipMoneyRects[0], 20, (byte)0, 1);
                    break;
                  case 6:
                    Renderer.drawNumber(99, weaponTable[6][scrollOffset+i], 145 + shopOffset, 125 +
                                  i * 16 + 12, smallDigitRects, 1, 6, 0, 1);
                    if(weaponUnlocked[6] == 0){
                            Renderer.drawImageClip(27, 8 + shopOffset, 190, buyEquipBackRects[0], 20, (byte)0, 1);
                            break;
                    }
                    Renderer.drawImageClip(28, 8 + shopOffset, 192, buyEquipMoneyRects[0], 20, (byte)0, 1);
                    break;
                  default:
                    break;
                  }
   }

        Renderer.drawImageClip(27,
                        136, 190, buyEquipBackRects[2], 20, (byte)0, 1);
        Renderer.drawImage(86, 48 + shopOffset, 192, 20, (byte)0, 1);
        // show gold
        Renderer.drawNumber(98, gold,
                        124 + shopOffset, 203, largeDigitRects, 0, 7, 0, 1);
    }

        /**
         * Same layout as the shop, but the rows run from 1 to 3, so three stats from column
         * scrollOffset + 1 are listed and the price column never appears. Owned but not equipped
         * draws image 28 entry 0 and image 27 entry 1, equipped draws image 28 entry 1, and an
         * unowned weapon gets neither.
         */
        private void drawInventory() {

          Renderer.drawRect((byte)1, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT,
                  true, 20, 3092268, 0);

          Renderer.drawImageRegion(117, 88, 15, 0, 12, 59, 12, 3, (byte)0, 1);

          Renderer.drawImage(66 + menuIndex, 88, 56, 3, (byte)0, 1);
          // frame around the weapon picture
          Renderer.drawRect((byte)1, 43, screenY+56-26, 90, 52,
                false, 20, 16776960, 1);
          Renderer.drawImageClip(73, 88, 97, bannerRects[menuIndex+1], 3, (byte)0, 1);

          Renderer.drawImage(32, 3, 50, 20, (byte)0, 0);
          Renderer.drawImage(32, 153, 50, 20, (byte)1, 0);

          int shopOffset = 0;
          Renderer.drawImage(25, ZERO_OFFSET + shopOffset, 115, 20, (byte)0, 0);

          Renderer.drawImage(26, 153 + shopOffset, 137 + scrollOffset*10, 20, (byte)0, 1);

          // draw item rows with their values
          for (int i = 1; i < 4; i++) {
                  Renderer.drawImageClip(74,
                                  10 + shopOffset, 110 + i * 19, gunTextRects[scrollOffset+i], 20, (byte)0, 1);
                  switch(menuIndex){
                  case 0:
                    Renderer.drawNumber(99, weaponTable[0][scrollOffset+i], 145 + shopOffset, 110 +
                                  i * 18 + 12, smallDigitRects, 1, 6, 0, 1);
                    if(weaponUnlocked[0] == 1 && weaponEquipped[0] == 0){
                            Renderer.drawImageClip(28, 69 + shopOffset, 192, buyEquipMoneyRects[0], 20, (byte)0, 1);
                    }
                    if(weaponEquipped[0] == 1){
                            Renderer.drawImageClip(28, 69 + shopOffset, 192, buyEquipMoneyRects[1], 20, (byte)0, 1);
                    }
                    if(weaponEquipped[0] == 0 && weaponUnlocked[0] == 1){
                            Renderer.drawImageClip(27, 8 + shopOffset, 190, buyEquipBackRects[1], 20, (byte)0, 1);
                    }
                    break;
                  case 1:
                    Renderer.drawNumber(99, weaponTable[1][scrollOffset+i], 145 + shopOffset, 110 +
                                  i * 18 + 12, smallDigitRects, 1, 6, 0, 1);
                    if(weaponUnlocked[1] == 1 && weaponEquipped[1] == 0){
                            Renderer.drawImageClip(28, 69 + shopOffset, 192, buyEquipMoneyRects[0], 20, (byte)0, 1);
                    }
                    if(weaponEquipped[1] == 1){
                            Renderer.drawImageClip(28, 69 + shopOffset, 192, buyEquipMoneyRects[1], 20, (byte)0, 1);
                    }
                    if(weaponEquipped[1] == 0 && weaponUnlocked[1] == 1){
                            Renderer.drawImageClip(27, 8 + shopOffset, 190, buyEquipBackRects[1], 20, (byte)0, 1);
                    }
                    break;
                  case 2:
                    Renderer.drawNumber(99, weaponTable[2][scrollOffset+i], 145 + shopOffset, 110 +
                                  i * 18 + 12, smallDigitRects, 1, 6, 0, 1);
                    if(weaponUnlocked[2] == 1 && weaponEquipped[2] == 0){
                            Renderer.drawImageClip(28, 69 + shopOffset, 192, buyEquipMoneyRects[0], 20, (byte)0, 1);
                    }
                    if(weaponEquipped[2] == 1){
                            Renderer.drawImageClip(28, 69 + shopOffset, 192, buyEquipMoneyRects[1], 20, (byte)0, 1);
                    }
                    if(weaponEquipped[2] == 0 && weaponUnlocked[2] == 1){
                            Renderer.drawImageClip(27, 8 + shopOffset, 190, buyEquipBackRects[1], 20, (byte)0, 1);
                    }
                    break;
                  case 3:
                    Renderer.drawNumber(99, weaponTable[3][scrollOffset+i], 145 + shopOffset, 110 +
                                  i * 18 + 12, smallDigitRects, 1, 6, 0, 1);
                    if(weaponUnlocked[3] == 1 && weaponEquipped[3] == 0){
                            Renderer.drawImageClip(28, 69 + shopOffset, 192, buyEquipMoneyRects[0], 20, (byte)0, 1);
                    }
                    if(weaponEquipped[3] == 1){
                            Renderer.drawImageClip(28, 69 + shopOffset, 192, buyEquipMoneyRects[1], 20, (byte)0, 1);
                    }
                    if(weaponEquipped[3] == 0 && weaponUnlocked[3] == 1){
                            Renderer.drawImageClip(27, 8 + shopOffset, 190, buyEquipBackRects[1], 20, (byte)0, 1);
                    }
                    break;
                  case 4:
                    Renderer.drawNumber(99, weaponTable[4][scrollOffset+i], 145 + shopOffset, 110 +
                                  i * 18 + 12, smallDigitRects, 1, 6, 0, 1);
                    if(weaponUnlocked[4] == 1 && weaponEquipped[4] == 0){
                            Renderer.drawImageClip(28, 69 + shopOffset, 192, buyEquipMoneyRects[0], 20, (byte)0, 1);
                    }
                    if(weaponEquipped[4] == 1){
                            Renderer.drawImageClip(28, 69 + shopOffset, 192, buyEquipMoneyRects[1], 20, (byte)0, 1);
                    }
                    if(weaponEquipped[4] == 0 && weaponUnlocked[4] == 1){
                            Renderer.drawImageClip(27, 8 + shopOffset, 190, buyEquipBackRects[1], 20, (byte)0, 1);
                    }
                    break;
                  case 5:
                    Renderer.drawNumber(99, weaponTable[5][scrollOffset+i], 145 + shopOffset, 110 +
                                  i * 18 + 12, smallDigitRects, 1, 6, 0, 1);
                    if(weaponUnlocked[5] == 1 && weaponEquipped[5] == 0){
                            Renderer.drawImageClip(28, 69 + shopOffset, 192, buyEquipMoneyRects[0], 20, (byte)0, 1);
                    }
                    if(weaponEquipped[5] == 1){
                            Renderer.drawImageClip(28, 69 + shopOffset, 192, buyEquipMoneyRects[1], 20, (byte)0, 1);
                    }
                    if(weaponEquipped[5] == 0 && weaponUnlocked[5] == 1){
                            Renderer.drawImageClip(27, 8 + shopOffset, 190, buyEquipBackRects[1], 20, (byte)0, 1);
                    }
                    break;
                    case 6:
                    Renderer.drawNumber(99, weaponTable[6][scrollOffset+i], 145 + shopOffset, 110 +
                                  i * 18 + 12, smallDigitRects, 1, 6, 0, 1);
                    if(weaponUnlocked[6] == 1 && weaponEquipped[6] == 0){
                            Renderer.drawImageClip(28, 69 + shopOffset, 192, buyEquipMoneyRects[0], 20, (byte)0, 1);
                    }
                    if(weaponEquipped[6] == 1){
                            Renderer.drawImageClip(28, 69 + shopOffset, 192, buyEquipMoneyRects[1], 20, (byte)0, 1);
                    }
                    if(weaponEquipped[6] == 0 && weaponUnlocked[6] == 1){
                            Renderer.drawImageClip(27, 8 + shopOffset, 190, buyEquipBackRects[1], 20, (byte)0, 1);
                    }
                    break;
                  default:
                    break;
                  }
   }

        Renderer.drawImageClip(27,
                        136, 190, buyEquipBackRects[2], 20, (byte)0, 1);
    }

/**
 * Lists statLabels with statValues, eight rows 22 px apart from y 22. While menuIndex is under 8,
 * the first eight rows show and the selected one is coloured. Past that the window ends at
 * menuIndex, so menuIndex 9 shows rows 2 to 9 with row 9 on the last line. A v hint shows while
 * rows remain below the cursor.
 */
void drawAchievements() {
  visibleRows = 8;
  Renderer.drawRect((byte)1, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT,
                  true, 20, 0, 0);
  int x1 = 0;
  int x2 = 136;
  int y = 22;
   Renderer.drawString((byte)4, "Achievements", 88, 0,
                   17, 16777215,1);

  if (menuIndex < statLabels.length - 1)
         Renderer.drawString((byte)4, "v", 88, SCREEN_HEIGHT,
                         33, 16777215,1);
  for (int i = 0; i < visibleRows; i++) {
          // The branch depends only on menuIndex, so every row in a frame takes the same one.
          if(menuIndex < visibleRows){
          Renderer.drawString((byte)4, statLabels[i], x1, y + i * 22,
                          20, menuIndex == i ? 3797953 : 16777215, 1);
          Renderer.drawString((byte)4, "" + statValues[i], x2, y + i *
                          22, 17, menuIndex == i ? 3797953 : 16777215, 1);
          }
          else {
                                  // list scrolled: the selected row stays at the bottom
                                  Renderer.drawString((byte)4, statLabels[i + menuIndex - (visibleRows - 1)], x1, y + i * 22,
                                                  20, i == visibleRows - 1 ? 3797953 : 16777215, 1);
                                  if(GameData.level == 13 || GameData.level == 14 || GameData.level == 15)
                                          Renderer.drawString((byte)4, "" + statValues[i + menuIndex - (visibleRows - 1)], x2,
                                                  y + i * 22, 17, i == visibleRows - 1 ? 3797953 : 16777215, 1);
                                  else if(i + menuIndex - (visibleRows - 1) == 10)
                                   Renderer.drawString((byte)4, "-", x2,
                                                   y + i * 22, 17, i == visibleRows - 1 ? 3797953 : 16777215, 1);
                                  else
                                          Renderer.drawString((byte)4, "" + statValues[i + menuIndex - (visibleRows - 1)], x2,
                                                          y + i * 22, 17, i == visibleRows - 1 ? 3797953 : 16777215, 1);

          }
  }
}

/**
 * Lists levels with their status and GameData.levels[i][0] in the Award column, seven rows 22 px
 * apart from y 44. Level 1 is Completed or Activated by its own flag in column 1. A later level is
 * Unactivated while the one before is not completed, and otherwise Completed or Activated by its
 * own flag. From menuIndex 7 on, row i shows level i + menuIndex - 6, so the selection sits on the
 * last line.
 */
private void drawLevelList() {
        visibleRows = 7;
        Renderer.drawRect((byte)1, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT,
                        true, 20, 3092268, 0);
          int x1 = 0;
          int x2 = 136;
          int y = 44;
           Renderer.drawString((byte)4, "Select a level", 88, 0,
                           17, 16777215,1);
           Renderer.drawString((byte)4, "Level", 40, 22,
                           17, 16777215,1);
           Renderer.drawString((byte)4, "Award", 136, 22,
                           17, 16777215,1);

          for (int i = 0; i < visibleRows; i++) {
        	  // The unscrolled view reads rows 0 to 6, so levels needs at least seven rows.
        	  if(menuIndex < visibleRows) {
	        	  if(i == 0) {
	        		  if(GameData.levels[i][1] == 1)
	     Renderer.drawString((byte)4, "Level" + (i + 1) + "(Completed)", x1, y + i * 22,
	                     20, menuIndex == i ? 3797953 : 16777215, 1);
	        		  else
	        			  	  Renderer.drawString((byte)4, "Level" + (i + 1) + "(Activated)", x1, y + i * 22,
	        					    			 20, menuIndex == i ? 3797953 : 16777215, 1);
	        	  }
	        	  else {
	        		  	  if(GameData.levels[i-1][1] == 0)
	        		  		Renderer.drawString((byte)4, "Level" + (i + 1) + "(Unactivated)", x1, y + i * 22,
	        		            20, menuIndex == i ? 3797953 : 16777215, 1);
	        		  	  else if(GameData.levels[i][1] == 1)
	        		  		Renderer.drawString((byte)4, "Level" + (i + 1) + "(Completed)", x1, y + i * 22,
	        		            20, menuIndex == i ? 3797953 : 16777215, 1);
	        		  	  else
		        			  Renderer.drawString((byte)4, "Level" + (i + 1) + "(Activated)", x1, y + i * 22,
		        					  			 20, menuIndex == i ? 3797953 : 16777215, 1);
	        	  }
	              Renderer.drawString((byte)4, "" + GameData.levels[i][0], x2, y + i * 22,
	                              17, menuIndex == i ? 3797953 : 16777215, 1);
        	  }
        	  else {
        		// The status test reads the row before the shown level. With menuIndex at least 7,
        		// row 0 looks at index menuIndex - 7, so the index never drops below 0.
        		if(GameData.levels[i + menuIndex - (visibleRows - 1) - 1][1] == 0)
      			Renderer.drawString((byte)4, "Level" + (i + 1 + menuIndex - (visibleRows - 1)) + "(Unactivated)", x1, y + i * 22,
                                20, i == visibleRows - 1 ? 3797953 : 16777215, 1);
        		else  if(GameData.levels[i + menuIndex - (visibleRows - 1)][1] == 1)
        			Renderer.drawString((byte)4, "Level" + (i + 1 + menuIndex - (visibleRows - 1)) + "(Completed)", x1, y + i * 22,
                            20, i == visibleRows - 1 ? 3797953 : 16777215, 1);
        		else
        			Renderer.drawString((byte)4, "Level" + (i + 1 + menuIndex - (visibleRows - 1)) + "(Activated)", x1, y + i * 22,
                                20, i == visibleRows - 1 ? 3797953 : 16777215, 1);
                Renderer.drawString((byte)4, "" + GameData.levels[i + menuIndex - (visibleRows - 1)][0], x2,
                                y + i * 22, 17, i == visibleRows - 1 ? 3797953 : 16777215, 1);
        	  }
          }

          // The v hint shows while the cursor is above the last level.
          if(menuIndex < GameData.levels.length - 1)
           Renderer.drawString((byte)4, "v", 88, SCREEN_HEIGHT,
                           33, 16777215,1);
          drawSoftKeys("OK", "Return");

}

/**
 * Three difficulty rows 30 px apart, with the marker image placed at 80 + 30 * menuIndex as in the
 * sound setting.
 */
private void drawDifficulty() {
  Renderer.drawImage(100,0,0, 20,(byte)0,0);
  Renderer.drawString((byte)4, "Easy", 89, screenY+60, 17, 15790335, 1);
  Renderer.drawString((byte)4, "Normal", 89, screenY+90, 17, 15790335, 1);
  Renderer.drawString((byte)4, "Hard", 89, screenY+120, 17, 15790335, 1);
  Renderer.drawImage(85, 30, screenY+80 + 30 * menuIndex, 36, (byte)0, 10);

  drawSoftKeys("OK", "Return");
}

/**
 * Three map rows (labels 14, 16 and 15), animated like the other menus. When the selected map is
 * marked completed, image 78 is drawn on its line and moves with the cursor slide; keyPressed()
 * will not start that map.
 */
private void drawMapSelect() {
	Renderer.drawImage(100,0,0, 20,(byte)0,0);
	if(levelCompleted[menuIndex] == 1)
		Renderer.drawImage(78, 13+cursorFrame * 2 + 20,48 + menuIndex * 26, 36, (byte)0, 6);

	int[] menuIds = {0,1,2};
        byte[] frameOffsets = {0, 4, 5, 3, 1, 2};
        byte[] labelIds = {14,16,15};
        for (int i = 0; i < menuIds.length; i++) {
		if (menuIndex == i) {
			Renderer.drawString((byte)4, menuLabels[labelIds[i]], 44 + cursorFrame * 2, 48 + i * 26,
					33, 16777215, 5);
			Renderer.drawImageRegion(84, -10 + cursorFrame * 2, 50 + i * 26, 0, frameOffsets[cursorFrame] * 20, 98, 20, 36, (byte)0, 3);
			cursorFrame++;
			if (cursorFrame >= frameOffsets.length)
				cursorFrame = 5;
		} else {
			Renderer.drawString((byte)4, menuLabels[labelIds[i]], 44, 48 + i * 26,
					33, 16777215, 5);
			Renderer.drawImageRegion(84, -10, 50 + i * 26, 0, 0, 98, 20, 36, (byte)0, 3);
		}
	}

  drawSoftKeys("OK", "Return");
}


private void drawModeSelect() {
	Renderer.drawImage(100,0,0, 20,(byte)0,0);

	drawSoftKeys("OK", "Return");

	int[] menuIds = {0,1,2};
        byte[] frameOffsets = {0, 4, 5, 3, 1, 2};
        byte[] labelIds = {11,12,13};
        for (int i = 0; i < menuIds.length; i++) {
		if (menuIndex == i) {
			Renderer.drawString((byte)4, menuLabels[labelIds[i]], 44 + cursorFrame * 2, 48 + i * 26,
					33, 16777215, 5);
			Renderer.drawImageRegion(84, -10 + cursorFrame * 2, 50 + i * 26, 0, frameOffsets[cursorFrame] * 20, 98, 20, 36, (byte)0, 3);
			cursorFrame++;
			if (cursorFrame >= frameOffsets.length)
				cursorFrame = 5;
		} else {
			Renderer.drawString((byte)4, menuLabels[labelIds[i]], 44, 48 + i * 26,
					33, 16777215, 5);
			Renderer.drawImageRegion(84, -10, 50 + i * 26, 0, 0, 98, 20, 36, (byte)0, 3);
		}
	}

  // the choice made in keyPressed() is applied here
  if(menuConfirmed) {
    // The switch below reads menuIndex once before setScene() zeroes it, so the branch still
    // follows the row that was chosen.
    GameData.mode = menuIndex;
    GameData.level = 0;
    switch(menuIndex){
      case 0:
        // Training and mission put back any weapon parked by the difficulty menu, so only combat
        // plays with the difficulty's weapon.
        setScene(SCENE_LEVEL_SELECT);
        if(pendingWeapon != -1) {
          equippedWeapon = pendingWeapon;
          pendingWeapon = -1;
        }
        break;
      case 1:
        Renderer.clearCache();
        setScene(SCENE_LOADING);
        // Missions begin at level 1. setScene() leaves GameData.level alone, so setting it after
        // the call works.
        GameData.level = 1;
	    if(pendingWeapon != -1) {
    		equippedWeapon = pendingWeapon;
    		pendingWeapon = -1;
	    }
        break;
      case 2:
        setScene(SCENE_DIFFICULTY);
        break;
      default:
        break;
    }
  }
}

        /**
         * Draws str in fixed chunks of colWidth characters, 18 px apart, with no regard for word
         * boundaries. The do-while draws one empty line for an empty string, and colWidth must be
         * positive or col never advances. With 65 characters and colWidth 30, the lines hold
         * characters 0-29, 30-59 and 60-64.
         */
        public void drawWrappedText(String str, int x, int y, int color, int margin, int colWidth) {
          int col = 0; // starting column.
          int line = 0;
          int length = str.length();
          int colMax;
          do {
            colMax = Math.min(col + colWidth, length);

            Renderer.drawString((byte)4, str.substring(col, colMax), x, y + line * 18, 20, color, 100);
            col = colMax;
            line++;
          } while (colMax < length);
        }

        /**
         * Returns length distinct values from 0 to maxIndex - 1, with firstI in slot 1 and random
         * values elsewhere. firstI is moved to slot 0, the other entries are swapped at random
         * among slots 1 to maxIndex - 1, and after the first length entries are copied, slots 0
         * and 1 are exchanged. It needs maxIndex of at least 2 and length from 2 to maxIndex.
         * Example: firstI 3, maxIndex 5, length 3 might shuffle to [3, 4, 0, 1, 2], be cut to [3,
         * 4, 0] and be returned as [4, 3, 0].
         */
        public byte[] shuffleIndices(int firstI, int maxIndex, int length) {
		// init all indices.
		byte[] indices = new byte[maxIndex];
		for (int i = 0; i < maxIndex; i++)
			indices[i] = (byte) i;

		byte temp;
		int tempIndex;
		// make sure firstI is at indices[0]
		for (int i = 0; i < indices.length; i++)
			if (indices[i] == firstI) {
				indices[i] = indices[0];
				indices[0] = (byte)firstI;
			}
		// shuffle everything after the first entry
		for (int i = 1; i < indices.length; i++) {
			// The >>> 1 clears the sign bit, so the remainder is never negative and the target
			// lies in 1 to maxIndex - 1; slot 0 is never moved.
			tempIndex = ((gameWorld.random.nextInt() >>> 1) % (maxIndex - 1)) + 1;
			temp = indices[i];
			indices[i] = indices[tempIndex];
			indices[tempIndex] = temp;
		}
		// return the first entries, with the first two swapped
		byte[] result = new byte[length];
		for (int i = 0; i < length; i++) {
			result[i] = indices[i];
		}
		temp = result[0];
		result[0] = result[1];
		result[1] = temp;
		return result;
	}

	/**
	 * Restarting at timer 0 replays the grow-in even when a notice is already showing.
	 */
	public static void showNotice(String s) {
		noticeTimer = 0;
		noticeVisible = true;
		noticeText = s;
	}

	/**
	 * noticeTimer advances every second frame and sets the bar height to 7 times 0, 1 and 2, then
	 * 3 for timers 3 to 7, then 2, 1 and 0 for timers 8 to 10. At 11 the bar hides and the timer
	 * resets. The bar is centred on y, and the text appears only while the bar is at its full 21
	 * px.
	 */
	public void drawNotice(int x, int y) {
		if (!noticeVisible) return;

		// the bar grows, holds, then shrinks again
		int noticeHeight = 7 * (noticeTimer < 3 ? noticeTimer : noticeTimer < 8 ? 3 : 10 - noticeTimer);
		Renderer.drawRect((byte)1, x, y - noticeHeight / 2, SCREEN_WIDTH, noticeHeight, true, 20, 1653322, 150);
		Renderer.drawRect((byte)1, x - 1, y - noticeHeight / 2, SCREEN_WIDTH + 1, noticeHeight - 1, false, 20, 4887717, 150);


		if (noticeTimer >= 3 && noticeTimer < 8)
			Renderer.drawString((byte)4, noticeText, x + 88, y - 8, 17, 16777215, 150);

          if (frameCount % 2 == 0)
          if (++noticeTimer >= 11) {
            noticeVisible = false;
            noticeTimer = 0;
          }
	 }

/**
 * Returns the lowest index whose equip flag is 1, or 0 when none is set, so cleared flags fall
 * back to the first weapon.
 */
public byte getEquippedWeapon(){
  if(weaponEquipped[0] == 1)
    return 0;
  if(weaponEquipped[1] == 1)
    return 1;
  if(weaponEquipped[2] == 1)
    return 2;
  if(weaponEquipped[3] == 1)
    return 3;
  if(weaponEquipped[4] == 1)
    return 4;
  if(weaponEquipped[5] == 1)
    return 5;
  if(weaponEquipped[6] == 1)
    return 6;
    return 0;
}
}
