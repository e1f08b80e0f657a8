import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The state and tables GameEngine plays on. What other classes read as GameData.X is static;
 * there is only one GameEngine, so the rest is static too. The scope draws through the buffers
 * made here: the field goes into bufferbg through bg, the magnified columns into buffer1 through
 * gg1, and the magnified rows plus every sprite into buffer2 through gg2, which Tools shows as
 * image 44.
 */
public abstract class GameData {

	// 0 training, 1 mission, 2 chapters with difficulty sz_Hard 0 easy, 1 normal, 2 hard
	public static int mode = 0;
	public static int stage = 0;
	public static int round = 0;
	public static int sz_Hard = 0;
	// Next mission stage to resume, saved in the record store; indexed by mode.
	public static int[] gameRank = { 0, 0, 0 };
	// One row per training level: {award, 1 once completed and paid}. The rows are the start of
	// the save record.
	public static int[][] goldNum_XL = { { 100, 0 }, { 150, 0 }, { 250, 0 }, { 300, 0 }, { 550, 0 },
			{ 600, 0 }, { 700, 0 }, { 800, 0 }, { 1000, 0 }, { 2000, 0 }, { 2000, 0 }, { 2200, 0 },
			{ 2400, 0 }, { 3000, 0 }, { 3200, 0 }, { 3400, 0 }, { 4000, 0 }, { 4200, 0 }, { 4400, 0 },
			{ 6000, 0 } };

	public static int pauseTime = 0;
	public static int pauseTime_RW = 0;
	public static int pauseTime_XL = 0;
	public static int pauseStr = -1;
	public static boolean isMove = false;
	// Top-left of the 2r square of the scope on the 360 x 360 field; the aim is its centre.
	public static int x = 150;
	public static int y = 150;
	public static final int r = 30;
	// paint draws sprites at a quarter of their size and paintBig at full size, so the scope
	// magnifies 4 times.
	public static final int zoom = 4;
	public static int life = 3;
	public static int beShotTime = 0;

	static int ranktime;
	static int AllTime;
	static int score;
	static int score_XL;
	static int deadNum;
	static int shotnum, shotingnum, btNum, skillnum;
	static int dwnum_T, dwnum_X, dwnum_SZ;
	static int btNum_P, hit_P;
	static int btTime, btIndex, wsTime;
	static int getJZ, getLQ, getBuTime;
	static int shotTime = 5;
	static int shotPos, shotPosTime;
	static int noShot;
	static boolean isShot;
	static boolean lm, rm, um, dm;
	static int speed, press_Num;
	static int bgW = 360;
	static int bgH = 360;
	static byte[][] XL2;

	static GameEnemy[] enemy, npc, carEnemy;
	static GameProp[] car, prop, prop_Item;

	static Image bufferbg = Image.createImage(360, 360);
	static Graphics bg = bufferbg.getGraphics();
	static Image buffer1 = Image.createImage(2 * r, 2 * r);
	static Graphics gg1 = buffer1.getGraphics();
	static Image buffer2 = Image.createImage(2 * r, 2 * r);
	static Graphics gg2 = buffer2.getGraphics();

	// Clips {x, y, w, h}: digits 0-9 of images 149, 150 and 152; of image 148, with the
	// separator as row 10.
	static byte[][] num_1_4 = { { 0, 0, 8, 10 }, { 8, 0, 8, 10 }, { 16, 0, 8, 10 }, { 24, 0, 8, 10 },
			{ 32, 0, 8, 10 }, { 40, 0, 8, 10 }, { 48, 0, 8, 10 }, { 56, 0, 8, 10 }, { 64, 0, 8, 10 },
			{ 72, 0, 8, 10 } };
	static byte[][] num_0 = { { 0, 0, 12, 16 }, { 12, 0, 12, 16 }, { 24, 0, 12, 16 }, { 36, 0, 12, 16 },
			{ 48, 0, 12, 16 }, { 60, 0, 12, 16 }, { 72, 0, 12, 16 }, { 84, 0, 12, 16 }, { 96, 0, 12, 16 },
			{ 108, 0, 12, 16 }, { 120, 0, 12, 16 } };
	// Image 45: row 1 a round in the clip, rows 1-6 the chambered round as shotTime runs 5..0.
	static short[][] bu = { { 0, 0, 0, 0 }, { 0, 0, 6, 5 }, { 6, 0, 6, 5 }, { 12, 0, 6, 5 }, { 18, 0, 6, 5 },
			{ 24, 0, 6, 5 }, { 30, 0, 6, 5 } };
	// Image 160, by pauseStr: time up, lives gone, stage clear, chapter or missions done, mission
	// stage clear, failed.
	static short[][] pauseClip = { { 0, 0, 200, 20 }, { 0, 20, 200, 20 }, { 0, 40, 200, 20 }, { 0, 60, 200, 20 },
			{ 0, 80, 200, 20 }, { 0, 100, 200, 20 } };
	// Image 172 over the figure 169, by hit code - 1: head, body, left hand, right hand, left leg,
	// right leg.
	static short[][] post1clip = { { 6, 0, 8, 8 }, { 4, 8, 12, 12 }, { 0, 8, 4, 12 }, { 16, 8, 4, 12 },
			{ 4, 20, 6, 12 }, { 10, 20, 6, 12 } };
	// Image 126: three frames of the hurt overlay, each the left half of the field.
	static short[][] imgHurt = { { 0, 0, 180, 360 }, { 180, 0, 180, 360 }, { 360, 0, 180, 360 } };

	// Rows {type, x, y, Status, index} (types 2-12 add isMove, isDis, speed, disTime, appTime,
	// distance, lr), by [stage][round][i]; props and items {type, x, y, index, isShoot}. Times are
	// in frames, shown as ranktime / 100.

	// Training: the targets come from enemyPos_XL.dat.
	static int[][][][] enemyPos_XL;
	static int[] gameStageTime_XL = { 800, 1100, 1100, 1200, 900, 1200, 1200, 1200, 1300, 1200, 1100, 1100, 1100,
			1200, 2200, 2200, 1000, 1100, 1100, 1300 };

	// Mission: the enemies come from enemyPos_RW.dat; cars also serve the third mode.
	static int[][][][] enemyPos_RW;
	// Bystanders of stages 1, 6, 7 and 8 (round 0, kept for the stage) and the hostages of stage
	// 2, one list per round, npc k held by enemy k.
	static int[][][][] npcPos_RW = { {},
			{ { { 18, 40, 70, 0, 0 }, { 20, 160, 60, 0, 0 } } },
			{ { { 20, 84, 150, 0, 0 } }, { { 20, 174, 200, 0, 0 } }, { { 20, 64, 230, 0, 0 } },
					{ { 20, 204, 130, 0, 0 } }, { { 20, 114, 180, 0, 0 } }, { { 20, 144, 250, 0, 0 } },
					{ { 20, 54, 140, 0, 0 }, { 20, 134, 200, 0, 0 }, { 20, 214, 160, 0, 0 } },
					{ { 20, 40, 110, 0, 0 } } },
			{}, {}, {},
			{ { { 18, 30, 60, 0, 0 }, { 19, 200, 70, 0, 0 } } },
			{ { { 19, 100, 60, 0, 0 }, { 20, 220, 80, 0, 0 } } },
			{ { { 18, 60, 60, 0, 0 }, { 20, 160, 70, 0, 0 } } }, {}, {} };
	// Scenery of stages 1 and 2.
	static int[][][] PropPos_RW = { {}, { { 0, 200, 60, 3, 0 } }, { { 0, 0, 60, 0, 0 } } };
	// One item a round: index 0 medikit, 4 clip, 8 time.
	static int[][][][] PropPos_RW_Item = { {},
			{ { { 6, 100, 280, 8, 0 } }, { { 6, 30, 280, 4, 0 } }, { { 6, 170, 280, 0, 0 } },
					{ { 6, 60, 280, 8, 0 } }, { { 6, 210, 280, 4, 0 } }, { { 6, 130, 280, 0, 0 } },
					{ { 6, 20, 280, 8, 0 } }, { { 6, 180, 280, 4, 0 } } },
			{ { { 6, 200, 280, 4, 0 } }, { { 6, 40, 280, 8, 0 } }, { { 6, 120, 280, 0, 0 } },
					{ { 6, 220, 280, 4, 0 } }, { { 6, 60, 280, 8, 0 } }, { { 6, 180, 280, 0, 0 } },
					{ { 6, 90, 280, 4, 0 } }, { { 6, 30, 280, 8, 0 } } },
			{},
			{ { { 6, 150, 280, 8, 0 } }, { { 6, 40, 280, 4, 0 } }, { { 6, 200, 280, 0, 0 } },
					{ { 6, 90, 280, 8, 0 } } },
			{ { { 6, 120, 280, 4, 0 } }, { { 6, 210, 280, 8, 0 } }, { { 6, 50, 280, 0, 0 } },
					{ { 6, 160, 280, 4, 0 } } },
			{ { { 6, 90, 280, 8, 0 } }, { { 6, 180, 280, 0, 0 } }, { { 6, 30, 280, 4, 0 } },
					{ { 6, 140, 280, 8, 0 } }, { { 6, 200, 280, 0, 0 } } },
			{ { { 6, 60, 280, 4, 0 } }, { { 6, 150, 280, 8, 0 } }, { { 6, 220, 280, 0, 0 } },
					{ { 6, 100, 280, 4, 0 } }, { { 6, 30, 280, 8, 0 } } },
			{ { { 6, 130, 280, 8, 0 } }, { { 6, 60, 280, 4, 0 } }, { { 6, 200, 280, 0, 0 } },
					{ { 6, 20, 280, 8, 0 } }, { { 6, 170, 280, 4, 0 } }, { { 6, 110, 280, 0, 0 } },
					{ { 6, 220, 280, 8, 0 } }, { { 6, 80, 280, 4, 0 } }, { { 6, 150, 280, 0, 0 } } },
			{},
			{ { { 6, 40, 280, 4, 0 } }, { { 6, 190, 280, 8, 0 } }, { { 6, 100, 280, 0, 0 } },
					{ { 6, 220, 280, 4, 0 } }, { { 6, 150, 280, 8, 0 } } } };
	// Cars {type, x, y, index, isShoot} on field positions: car 0 carries two riders, car 2 one.
	static int[][] carpos = { { 3, 40, 200, 0, 0 }, { 1, 110, 250, 0, 0 }, { 2, 180, 290, 0, 0 },
			{ 4, 240, 170, 0, 0 }, { 5, 140, 330, 0, 0 } };
	static int[] gameStageTime_RW = { 3000, 4500, 4500, 3000, 3000, 3000, 3500, 3500, 5000, 3000, 4000 };

	// Third mode: times, rewards and ammo by difficulty.
	static int[][][][] enemyPos_SZ = new int[17][1][0][];
	static int[][][][] npcPos_SZ = new int[17][1][0][];
	static int[][][] PropPos_SZ = new int[1][0][];
	static int[] gameStageTime_SZ = new int[17];
	static int[] gameStageTime_SZ2 = new int[17];
	static int[] gameStageTime_SZ3 = new int[17];
	static int[] gold_SZ = new int[17];
	static int[] gold_SZ2 = new int[17];
	static int[] gold_SZ3 = new int[17];
	static int[][] buNum_SZ = new int[3][17];

	// End of the level tables.

	/**
	 * Reads a level table: whitespace- or comma-separated ints nested four deep in braces, as a
	 * Java array literal is, { stage { round { row { ... } } } }. Every call builds a fresh array.
	 */
	static int[][][][] readData(String name) {
		int[][][][] data = new int[0][][][];
		try {
			InputStream in = GameData.class.getResourceAsStream("/" + name);
			StringBuffer text = new StringBuffer();
			int c;
			while ((c = in.read()) != -1) {
				text.append((char) c);
			}
			in.close();
			int[] pos = { text.toString().indexOf('{') };
			data = (int[][][][]) readList(text.toString(), pos, 4);
		} catch (IOException e) {
			System.out.println("data:" + name);
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Reads the list that opens at pos[0] and leaves pos[0] after its closing brace.
	 */
	private static Object readList(String text, int[] pos, int depth) {
		Vector items = new Vector();
		pos[0]++;
		while (true) {
			char c = text.charAt(pos[0]);
			if (c == '}') {
				pos[0]++;
				break;
			} else if (c == '{') {
				items.addElement(readList(text, pos, depth - 1));
			} else if (c == '-' || (c >= '0' && c <= '9')) {
				int end = pos[0] + 1;
				while (text.charAt(end) >= '0' && text.charAt(end) <= '9') {
					end++;
				}
				items.addElement(Integer.valueOf(text.substring(pos[0], end)));
				pos[0] = end;
			} else {
				pos[0]++;
			}
		}
		int n = items.size();
		switch (depth) {
		case 1:
			int[] row = new int[n];
			for (int i = 0; i < n; i++) {
				row[i] = ((Integer) items.elementAt(i)).intValue();
			}
			return row;
		case 2:
			int[][] rows = new int[n][];
			items.copyInto(rows);
			return rows;
		case 3:
			int[][][] rounds = new int[n][][];
			items.copyInto(rounds);
			return rounds;
		default:
			int[][][][] stages = new int[n][][][];
			items.copyInto(stages);
			return stages;
		}
	}
}
