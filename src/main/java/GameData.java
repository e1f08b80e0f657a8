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
	// Stages 0-16 in chapters 0-2, 3-5, 6-8, 9-11 and 12-16. Stage 9 (the vehicle) and the car
	// stages 10, 11 and 15 are built in code; their slots stay empty. Types 21-24 are the bosses of
	// the rounds without clip counting (stage 2 and 5 round 6, stage 8 round 4, stage 16 round 5).
	static int[][][][] enemyPos_SZ = {
			{ { { 0, 50, 130, 0, 0 }, { 0, 170, 100, 0, 1 } },
					{ { 0, 110, 190, 0, 0 }, { 0, 200, 150, 0, 1 } } },
			{ { { 25, 40, 120, 0, 0 }, { 0, 180, 160, 0, 0 } },
					{ { 27, 90, 90, 0, 0 }, { 0, 200, 200, 0, 1 } },
					{ { 0, 30, 210, 0, 2 }, { 25, 150, 140, 0, 0 } } },
			{ { { 0, 60, 100, 0, 0 } }, { { 27, 160, 130, 0, 0 } },
					{ { 0, 40, 200, 0, 1 }, { 25, 190, 90, 0, 0 } }, { { 0, 120, 160, 0, 0 } },
					{ { 27, 30, 130, 0, 1 }, { 0, 200, 180, 0, 2 } }, { { 25, 110, 210, 0, 0 } },
					{ { 21, 110, 170, 0, 2 } } },
			{ { { 0, 70, 140, 0, 0 }, { 27, 170, 110, 0, 0 } } },
			{ { { 26, 60, 120, 0, 1 }, { 0, 190, 170, 0, 0 } },
					{ { 25, 120, 90, 0, 0 }, { 26, 30, 200, 0, 1 } },
					{ { 0, 100, 180, 0, 1 }, { 27, 200, 120, 0, 0 } } },
			{ { { 27, 50, 110, 0, 0 } }, { { 0, 180, 150, 0, 0 }, { 25, 80, 200, 0, 0 } },
					{ { 26, 140, 100, 0, 1 } }, { { 0, 40, 170, 0, 2 } },
					{ { 25, 200, 130, 0, 0 }, { 0, 110, 210, 0, 1 } },
					{ { 27, 150, 180, 0, 1 }, { 26, 50, 90, 0, 1 } }, { { 22, 110, 160, 0, 2 } } },
			{ { { 0, 90, 150, 0, 0 } }, { { 27, 170, 120, 0, 0 } } },
			{ { { 26, 40, 100, 0, 1 }, { 25, 170, 170, 0, 0 } },
					{ { 0, 110, 130, 0, 0 }, { 27, 210, 80, 0, 1 } },
					{ { 26, 150, 200, 0, 1 }, { 0, 30, 180, 0, 1 } } },
			{ { { 0, 70, 110, 0, 0 }, { 27, 190, 160, 0, 0 } }, { { 25, 120, 200, 0, 0 } },
					{ { 26, 40, 150, 0, 1 }, { 0, 200, 100, 0, 2 } }, { { 27, 100, 120, 0, 1 } },
					{ { 23, 110, 170, 0, 0 } } },
			{ {} },
			{ {} },
			{ {} },
			{ { { 0, 60, 130, 0, 0 }, { 25, 180, 100, 0, 0 } },
					{ { 27, 120, 180, 0, 0 }, { 0, 30, 90, 0, 1 } } },
			{ { { 26, 100, 110, 0, 1 } }, { { 0, 40, 160, 0, 0 }, { 27, 190, 140, 0, 0 } },
					{ { 25, 130, 200, 0, 0 }, { 0, 210, 90, 0, 2 }, { 26, 30, 120, 0, 1 } } },
			{ { { 27, 50, 150, 0, 0 }, { 0, 180, 110, 0, 1 } },
					{ { 26, 120, 190, 0, 1 }, { 25, 30, 100, 0, 0 } },
					{ { 0, 200, 200, 0, 0 }, { 27, 110, 120, 0, 1 } } },
			{ {} },
			{ { { 0, 60, 120, 0, 0 }, { 27, 190, 170, 0, 0 } }, { { 26, 120, 100, 0, 1 } },
					{ { 25, 40, 190, 0, 0 }, { 0, 200, 130, 0, 1 } }, { { 27, 110, 150, 0, 1 } },
					{ { 26, 180, 200, 0, 1 }, { 0, 30, 110, 0, 2 } }, { { 24, 110, 200, 0, 0 } } } };
	// Built on round 0 and kept for the whole stage; a hit one dies and costs a life.
	static int[][][][] npcPos_SZ = { { { { 20, 130, 270, 0, 0 } } }, { { { 20, 100, 270, 0, 0 } } },
			{ { { 20, 20, 270, 0, 0 } } }, { { { 19, 210, 260, 0, 0 } } }, { { { 18, 120, 270, 0, 0 } } },
			{ { { 20, 210, 270, 0, 0 } } }, { { { 20, 30, 260, 0, 0 }, { 20, 200, 260, 0, 0 } } },
			{ { { 19, 110, 270, 0, 0 } } }, { { { 18, 20, 270, 0, 0 } } }, { {} }, { {} }, { {} },
			{ { { 20, 200, 260, 0, 0 } } }, { { { 19, 100, 270, 0, 0 } } },
			{ { { 18, 20, 270, 0, 0 }, { 20, 200, 270, 0, 0 } } }, { {} }, { {} } };
	static int[][][] PropPos_SZ = { { { 0, 0, 300, 0, 0 }, { 0, 200, 300, 3, 0 } } };
	static int[] gameStageTime_SZ = { 1400, 1800, 3700, 1000, 1800, 3900, 1000, 1800, 3300, 2000, 4000, 4000, 1400,
			1800, 1800, 4000, 3700 };
	static int[] gameStageTime_SZ2 = { 1100, 1400, 2900, 800, 1400, 3050, 800, 1400, 2600, 1600, 3400, 3400, 1100,
			1400, 1400, 3400, 2900 };
	static int[] gameStageTime_SZ3 = { 880, 1120, 2360, 640, 1120, 2480, 640, 1120, 2120, 1200, 3000, 3000, 880, 1120,
			1120, 3000, 2360 };
	static int[] gold_SZ = { 400, 500, 1000, 600, 700, 1500, 800, 900, 2000, 2500, 1200, 1400, 1000, 1100, 1200, 1600,
			3000 };
	static int[] gold_SZ2 = { 800, 1000, 2000, 1200, 1400, 3000, 1600, 1800, 4000, 5000, 2400, 2800, 2000, 2200, 2400,
			3200, 6000 };
	static int[] gold_SZ3 = { 1200, 1500, 3000, 1800, 2100, 4500, 2400, 2700, 6000, 7500, 3600, 4200, 3000, 3300, 3600,
			4800, 9000 };
	// Rounds for the whole stage by [sz_Hard][stage]: the shots the stage needs with room to miss.
	// A boss round and stages 9, 10, 11 and 15 use no clips, but need one round left.
	static int[][] buNum_SZ = { { 12, 16, 20, 8, 16, 22, 7, 16, 16, 12, 12, 12, 12, 16, 16, 12, 20 },
			{ 9, 12, 15, 6, 12, 16, 6, 12, 12, 10, 10, 10, 9, 12, 12, 10, 15 },
			{ 7, 9, 11, 5, 9, 12, 5, 9, 9, 8, 8, 8, 7, 9, 9, 8, 11 } };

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
