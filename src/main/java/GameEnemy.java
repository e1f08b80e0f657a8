/*
 * Holds one hittable, animated figure whose kind is set by its type. Static per-type tables give
 * the sprite ids, frame clips, draw offsets and hit-mask file names, and each instance keeps its
 * position, status and current frame. Each paint call first advances the per-type state machine in
 * run() and then queues a quarter-scale sprite, with an optional shadow, through Tools.addObject.
 * paintBig instead draws the full-size frame straight to a Graphics, after mapping world
 * coordinates through GameData's scroll position, zoom and r. Both drawing methods leave the
 * screen anchor in dx and dy, which runhit then reads to test the point (GameData.r, GameData.r)
 * against the frame box and the 4-bit mask read by initHitData and loadData. run() turns flash,
 * attack, walk and injure states into timed frame sequences that end in ENEMY_DEAD or back in
 * ENEMY_STOP, and some of them write GameData.life or GameData.beShotTime.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * @Fun : 敌人
 */
public final class GameEnemy {

	/**
	 * Index into every per-type table (enemyImgId, hitName, enemyClip, enemyAdjust), each of which
	 * has 28 entries. It also picks the branch of run() and the draw path in both paint methods.
	 */
	int type;
	/**
	 * One of the ENEMY_* constants. run() reads and rewrites it on every tick; paint and paintBig
	 * draw nothing for ENEMY_HIDE, and in mode 0 nothing for ENEMY_DEAD or ENEMY_DEAD2.
	 */
	int Status = 0;
	/**
	 * Current frame: the row used in enemyClip[type] and enemyAdjust[type], and for type 24 in
	 * boss3_sClip, bossclip and frame_Boss3. For types 2..12 in mode 0, values 1..3 select a
	 * death-effect strip instead.
	 */
	int index = 0;
	/**
	 * y is the bottom edge of the figure, since every draw call here anchors at the bottom left.
	 */
	int x;
	int y;
	/**
	 * Screen anchor written by whichever of paint or paintBig ran last; runhit reads these values
	 * and compares them with full-size frame sizes, as paintBig uses.
	 */
	int dx;
	int dy;
	/**
	 * Size of the full-size sheet, or the fixed size set for types 0 and 24. w / 2 is the row
	 * stride of the hit mask.
	 */
	int w;
	int h;
	int speedX = 0;
	int speedY = 0;
	/**
	 * Set to 20 for types 21 to 24 by the array constructor and by reset, and to 1 for all other
	 * types; the int constructor leaves the default of 1.
	 */
	int life = 1;
	/**
	 * When true, frames are drawn untransformed and walks move x by -2; when false, frames are
	 * mirrored and x moves by +2.
	 */
	boolean isLeft;
	/**
	 * These fields and those below up to lr are filled from data[5] to data[11], and only for
	 * types 2 to 12.
	 */
	int isMove = 0;
	int isDis = 0;
	int speed = 0;
	int disTime = 0;
	int appTime = 0;
	int distance = 0;
	int lr;

	// 状态
	public static final byte ENEMY_STOP = 0;
	public static final byte ENEMY_DOWN = 1;
	public static final byte ENEMY_DEAD = 2;
	public static final byte ENEMY_DEAD_FLASH = 3;
	public static final byte ENEMY_HIDE = 4;
	public static final byte ENEMY_SHOT = 5;

	public static final byte ENEMY_STOP1 = 6;
	public static final byte ENEMY_DOWN1 = 7;
	public static final byte ENEMY_DEAD_FLASH1 = 8;

	public static final byte ENEMY_STOP2 = 9;
	public static final byte ENEMY_DOWN2 = 10;
	public static final byte ENEMY_DEAD_FLASH2 = 11;

	/**
	 * The run, attack and injure states drive the counted cycles in run() for the types that have
	 * them; ENEMY_DEAD2 is only checked by the draw code.
	 */
	public static final byte ENEMY_RUN = 12;
	public static final byte ENEMY_ATTACK = 13;
	public static final byte ENEMY_INJURE = 14;
	public static final byte ENEMY_DEAD2 = 15;

	/**
	 * Hit mask holding two 4-bit cells per byte, with the even cell in the high nibble; each cell
	 * covers a 2x2 pixel block of the sheet. initHitData allocates it with w * h / 4 bytes.
	 */
	byte[] hitData;

	// 敌人图片资源,按类型排列
	public static int[] enemyImgId = { 77, 79, 83, 85, 87, 89, 91, 93, 95,
			97, 99, 101, 103, 105, 107, 109, 111, 113, 142, 144, 146, 33, 35,
			37, 39, 81, 77, 168 };
	// 死亡效果资源
	public static int[] deadImgId = { 71, 72, 73 };

	// xywh
	public static byte[][][] deadImgClip = {
			{ { 0, 0, 60, 44 }, { 0, 44, 60, 20 }, { 0, 64, 60, 8 } },
			{ { 0, 0, 44, 32 }, { 0, 32, 44, 16 }, { 0, 48, 44, 4 } },
			{ { 0, 0, 36, 28 }, { 0, 28, 36, 12 }, { 0, 40, 36, 4 } } };

	/**
	 * Reads type, position, status and frame from data[0] to data[4]. data needs at least 12
	 * entries for types 2 to 12 and at least 5 for the rest. initHitData runs after type is set,
	 * because it sizes and loads the mask by type.
	 */
	public GameEnemy(int[] data) {
		type = data[0];
		x = data[1];
		y = data[2];
		Status = data[3];
		index = data[4];
		if (type > 1 && type < 13) {
			isMove = data[5];
			isDis = data[6];
			speed = data[7];
			disTime = data[8];
			appTime = data[9];
			distance = data[10];
			lr = data[11];
		}
		initHitData();
		if (type == 21 || type == 22 || type == 23)
			life = 20;
		else if (type == 24)
			life = 20;
		else
			life = 1;
	}

	/**
	 * Builds a figure at the origin with status 0 and frame 0. life keeps its default of 1 and the
	 * fields read from data[5] to data[11] stay 0.
	 */
	public GameEnemy(int type) {
		this.type = type;
		x = y = 0;
		Status = index = 0;
		initHitData();
	}

	/**
	 * Reuses the instance for new values from data[0] to data[4] and resets life. It neither calls
	 * initHitData nor reads data[5] to data[11], so w, h and hitData keep the values of the type
	 * the instance was built or last changed with.
	 */
	public void reset(int[] data) {
		type = data[0];
		x = data[1];
		y = data[2];
		Status = data[3];
		index = data[4];
		if (type == 21 || type == 22 || type == 23)
			life = 20;
		else if (type == 24)
			life = 20;
		else
			life = 1;
	}

	/**
	 * run() acts on the new state at the next paint call.
	 */
	public void setST(byte ST) {
		Status = ST;
	}

	/**
	 * Twelve unscaled clips, one for each boss frame index 0..11. paint uses them for type 24 and
	 * for types 2..12, which in mode 0 reach this point only with index 0.
	 */
	public static short[][] boss3_sClip = { { 0, 0, 18, 19 }, { 19, 0, 18, 19 },
			{ 38, 0, 18, 19 }, { 0, 20, 18, 19 }, { 19, 20, 16, 19 },
			{ 40, 20, 16, 19 }, { 2, 39, 14, 20 }, { 19, 39, 16, 20 },
			{ 40, 39, 16, 20 }, { 2, 59, 14, 19 }, { 19, 59, 16, 19 },
			{ 40, 59, 16, 19 } }; // 小图绘制用的clip

	/**
	 * Each call is one animation tick, because run() executes before drawing; a figure that is
	 * only drawn with paintBig does not animate.
	 */
	public void paint() {
		run();
		// In mode 0 a nonzero index on types 2..12 means a death-effect frame, which only paintBig
		// draws.
		if (index > 0 && GameData.mode == 0 && type > 1 && type < 13)
			return;
		if ((Status == ENEMY_DEAD2 || Status == ENEMY_DEAD) // 死亡状态不绘制
				&& GameData.mode == 0) {
			return;
		}
		if (Status == ENEMY_HIDE)
			return;

		// 阴影
		if ((Status != ENEMY_DEAD2 && Status != ENEMY_DEAD)
				&& GameData.isMove && type != 18 && type != 19 && type != 20
				&& type != 24 && (GameData.mode == 2 || GameData.mode == 1)) {
			// Object 133 is placed a quarter of the frame height above y and bobs down by gameTime
			// % 3. For a 48-pixel frame with zero offsets at y = 100 and gameTime = 7, its anchor
			// y is 100 - 12 - 1 = 87.
			Tools.addObject(133, x - 2
					+ enemyAdjust[type][index][2] / 4, y
					- enemyClip[type][index][3] / 4
					+ enemyAdjust[type][index][3] / 4
					- MyGameCanvas.gameTime % 3, Tools.ANCHOR_BOTTOM_LEFT,
					Tools.TRANSFORM_NONE, 1);
		}

		// index1 cycles 1, 2, 3, 0, and the strip height is
		// index1/4 of the quarter-size frame. For a 48-pixel frame, index1=2 gives 2*48/16 = 6 of
		// the 12 pixels.
		if (GameData.mode == 0 && Status == ENEMY_DEAD_FLASH1) { // 闪烁显示
			if (++index1 > 3)
				index1 = 0;
			// The strip starts at the frame's top row, and its bottom is raised by (index1 - 5)
			// sixteenths of the frame height. For a 48-pixel frame and index1 = 2, that is (2 - 5)
			// * 12 / 4 = -9 pixels.
			Tools.addObject(GameEnemy.enemyImgId[type], x
					+ enemyAdjust[type][index][2] / 4, y
					+ enemyAdjust[type][index][3] / 4
					+ (index1 - 5) * (enemyClip[type][index][3] / 4)
					/ 4, enemyClip[type][index][0] / 4,
					enemyClip[type][index][1] / 4,
					enemyClip[type][index][2] / 4,
					index1 * enemyClip[type][index][3] / 16, Tools.ANCHOR_BOTTOM_LEFT,
					isLeft ? Tools.TRANSFORM_NONE : Tools.TRANSFORM_MIRROR, 0);
		} else {

			// 坐标增量
			if (type >= 18) {
				// 判断方向
				if (isLeft) {
					// For types 18 and above, enemyAdjust column 0 (facing left) or column 1
					// (facing right) is subtracted from x and column 3 from y, all quartered.
					dx = x - enemyAdjust[type][index][0] / 4;
					dy = y - enemyAdjust[type][index][3] / 4;
				}

				else {
					dx = x - enemyAdjust[type][index][1] / 4;
					dy = y - enemyAdjust[type][index][3] / 4;
				}
			} else {
				// Below type 18, columns 2 and 3 are added as offsets. Columns 0 and 1 repeat the
				// frame width and height from enemyClip.
				dx = x + enemyAdjust[type][index][2] / 4;
				dy = y + enemyAdjust[type][index][3] / 4;

			}

			// These types are never mirrored here. The other types use enemyClip divided by 4, so
			// a 20x48 frame at (0,0) becomes a 5x12 clip.
			if (type == 24 || (type > 1 && type < 13)) // boss3与合并绘制的敌人用小图clip
				Tools.addObject(GameEnemy.enemyImgId[type], dx, dy,
						boss3_sClip[index][0], boss3_sClip[index][1],
						boss3_sClip[index][2], boss3_sClip[index][3], Tools.ANCHOR_BOTTOM_LEFT,
						Tools.TRANSFORM_NONE, 0);
			else { //原始精灵绘制
				Tools.addObject(GameEnemy.enemyImgId[type], dx, dy,
						enemyClip[type][index][0] / 4,
						enemyClip[type][index][1] / 4,
						enemyClip[type][index][2] / 4,
						enemyClip[type][index][3] / 4, Tools.ANCHOR_BOTTOM_LEFT,
						(isLeft ? Tools.TRANSFORM_NONE : Tools.TRANSFORM_MIRROR), 0);

			}

		}
	}

	/**
	 * Step counter for the mode-0 flash strip in paint; only that branch changes it.
	 */
	int index1 = 0;

	// boss3 各帧的拼装数据
	byte[][] frame_Boss3 = {
			{
					0,
					15,
					-23,
					37,
					0,
					0,
					37,
					-23,
					15,
					1,
					8,
					0,
					-52,
					59,
					0,
					8,
					59,
					-52,
					0,
					1,
					2,
					4,
					-46,
					60,
					0,
					3,
					60,
					-46,
					4,
					0,
					1,
					10,
					0,
					37,
					0,
					1,
					37,
					0,
					10,
					1,
					4,
					1,
					-19,
					60,
					0,
					5,
					60,
					-21,
					1,
					0

			},

			{
					0,
					15,
					-23,
					37,
					0,
					0,
					37,
					-23,
					15,
					1,
					8,
					0,
					-52,
					59,
					0,
					8,
					59,
					-52,
					0,
					1,
					3,
					60,
					-46,
					4,
					0,
					1,
					10,
					0,
					37,
					0,
					1,
					37,
					0,
					10,
					1,
					5,
					60,
					-21,
					1,
					0,
					6,
					2,
					-41,
					60,
					0 },

			{
					0,
					15,
					-23,
					37,
					0,
					0,
					37,
					-23,
					15,
					1,
					8,
					0,
					-52,
					59,
					0,
					8,
					59,
					-52,
					0,
					1,
					2,
					4,
					-46,
					60,
					0,
					1,
					10,
					0,
					37,
					0,
					1,
					37,
					0,
					10,
					1,
					4,
					1,
					-19,
					60,
					0,
					7,
					60,
					-41,
					2,
					0 },

			{
					0,
					15,
					-23,
					37,
					0,
					0,
					37,
					-23,
					15,
					1,
					8,
					0,
					-52,
					59,
					0,
					8,
					59,
					-52,
					0,
					1,
					2,
					4,
					-46,
					60,
					0,
					3,
					60,
					-46,
					4,
					0,
					4,
					1,
					-19,
					60,
					0,
					5,
					60,
					-21,
					1,
					0,
					10,
					8,
					0,
					38,
					0,
					10,
					38,
					0,
					8,
					0 },
			{ 0, 15, -23, 29, 0, 0, 37, -23, 7, 1, 8, 0, -52, 51, 0, 1, 10, 0,
					29, 0, 1, 37, 0, 2, 1, 6, 2, -41, 52, 0, 9, 59, -51, 0, 1 },

			{ 0, 7, -23, 37, 0, 0, 29, -23, 15, 1, 8, 51, -52, 0, 1, 1, 2, 0,
					37, 0, 1, 29, 0, 10, 1, 7, 52, -41, 2, 0, 9, 0, -51, 59, 0 },

			{ 0, 7, -23, 29, 0, 0, 29, -23, 7, 1, 1, 2, 0, 29, 0, 1, 29, 0, 2,
					1, 9, 51, -51, 0, 1, 9, 0, -51, 51, 0 },

			{ 0, 15, -23, 29, 0, 0, 37, -23, 7, 1, 8, 0, -52, 51, 0, 2, 4, -46,
					52, 0, 1, 10, 0, 29, 0, 1, 37, 0, 2, 1, 4, 1, -19, 52, 0, 9,
					59, -51, 0, 1 },

			{ 0, 7, -23, 37, 0, 0, 29, -23, 15, 1, 8, 51, -52, 0, 1, 3, 52, -46,
					4, 0, 1, 2, 0, 37, 0, 1, 29, 0, 10, 1, 5, 52, -21, 1, 0, 9,
					0, -51, 59, 0 },

			{ 0, 7, -23, 29, 0, 0, 29, -23, 7, 1, 9, 51, -51, 0, 1, 9, 0, -51,
					51, 0, 10, 0, 0, 30, 0, 10, 30, 0, 0, 0 },

			{ 0, 15, -23, 29, 0, 0, 37, -23, 7, 1, 8, 0, -52, 51, 0, 2, 4, -46,
					52, 0, 4, 1, -19, 52, 0, 9, 59, -51, 0, 1, 10, 8, 0, 30, 0,
					10, 38, 0, 0, 0 },

			{ 0, 7, -23, 37, 0, 0, 29, -23, 15, 1, 8, 51, -52, 0, 1, 3, 52, -46,
					4, 0, 5, 52, -21, 1, 0, 9, 0, -51, 59, 0, 10, 0, 0, 38, 0,
					10, 30, 0, 8, 0 } };

	int enemyLevel;

	/**
	 * @Fun : 大地图状态人物绘制方法
	 */
	public void paintBig(Graphics g) {

		// Draws at full size with the world-to-screen map (v - GameData.x or y - r) * zoom + r,
		// which keeps world point GameData.x + r at screen r. With x = 150, GameData.x = 20, r =
		// 100 and zoom = 2, dx = (150 - 20 - 100) * 2 + 100 = 160 before offsets. Unlike paint,
		// this method does not call run().
		if (Status == ENEMY_HIDE)
			return;
		if ((Status == ENEMY_DEAD2 || Status == ENEMY_DEAD) // 死亡状态不绘制
				&& GameData.mode == 0) {

			return;
		}

		// (type - 2) / 4 maps types 2..5, 6..9 and 10..12 onto deadImgId and deadImgClip rows 0, 1
		// and 2. The strip widths 60, 44 and 36 match those groups' frame widths in enemyClip.
		// Type 7 at index 2, for example, uses deadImgClip[1][1], which is 44x16.
		if (index > 0 && GameData.mode == 0 && type > 1 && type < 13) {
			dx = (x - GameData.x - GameData.r) * GameData.zoom + GameData.r;
			dy = (y - GameData.y - GameData.r) * GameData.zoom + GameData.r;
			Tools.drawClipImage(g, Tools.getImage(
					GameEnemy.deadImgId[(type - 2) / 4]), dx, dy,
					GameEnemy.deadImgClip[(type - 2) / 4][index - 1][0],
					GameEnemy.deadImgClip[(type - 2) / 4][index - 1][1],
					GameEnemy.deadImgClip[(type - 2) / 4][index - 1][2],
					GameEnemy.deadImgClip[(type - 2) / 4][index - 1][3], Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE);

		} else {
			// 坐标增量
			if (type >= 18) {
				// These are the same offsets as in paint, but unscaled because the frame is drawn
				// at full size.
				if (isLeft) {
					dx = (x - GameData.x - GameData.r) * GameData.zoom
							+ GameData.r - enemyAdjust[type][index][0];
					dy = (y - GameData.y - GameData.r) * GameData.zoom
							+ GameData.r - enemyAdjust[type][index][3];
				}

				else {
					dx = (x - GameData.x - GameData.r) * GameData.zoom
							+ GameData.r - enemyAdjust[type][index][1];
					dy = (y - GameData.y - GameData.r) * GameData.zoom
							+ GameData.r - enemyAdjust[type][index][3];
				}
			} else {
				dx = (x - GameData.x - GameData.r) * GameData.zoom
						+ GameData.r + enemyAdjust[type][index][2];
				dy = (y - GameData.y - GameData.r) * GameData.zoom
						+ GameData.r + enemyAdjust[type][index][3];

			}

			// The boss is built by Tools.drawFrame from the part table enemyClip[24] and
			// frame_Boss3[index]. frame_Boss3 holds one row of five-byte groups for each frame
			// index 0..11, so a new boss frame also needs a row there and entries in boss3_sClip
			// and bossclip.
			if (type == 24) // boss3
				Tools.drawFrame(g, (byte) 38, dx, dy, false,
						enemyClip[type], frame_Boss3[index]);

			else if (type > 1 && type < 13) { // 敌人合并绘制
				// The full-size sheet is enemyImgId[type] - 1, while paint uses enemyImgId[type]
				// with quartered clips. These types are drawn unmirrored whatever isLeft holds.
				Tools
						.drawClipImage(g, Tools.getImage(
								GameEnemy.enemyImgId[type] - 1), dx, dy,
								enemyClip[type][index][0],
								enemyClip[type][index][1],
								enemyClip[type][index][2],
								enemyClip[type][index][3], Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE);
			} else { // 左右镜像
				Tools
						.drawClipImage(g, Tools.getImage(
								GameEnemy.enemyImgId[type] - 1), dx, dy,
								enemyClip[type][index][0],
								enemyClip[type][index][1],
								enemyClip[type][index][2],
								enemyClip[type][index][3], Tools.ANCHOR_BOTTOM_LEFT,
								(isLeft ? Tools.TRANSFORM_NONE : Tools.TRANSFORM_MIRROR));
			}
		}
	}

	/**
	 * Hold counter shared by every death sequence in run(). It counts while the last death frame
	 * is shown and goes back to 0 when Status becomes ENEMY_DEAD.
	 */
	int deadtime = 0;
	int stoptime = 0;

	/**
	 * Frame table of the current counted cycle, with curIndex as the position in it. curIndex is
	 * incremented before each lookup, so once it is set to 0 the next frame read is motion[1].
	 */
	byte[] motion;
	int curIndex;

	// 游戏内角色动画
	public void run() {
		// One tick chosen by type and then by Status. Random choices come from Tools.nextInt, and
		// pacing comes from MyGameCanvas.gameTime modulo a period, so timing follows how often
		// paint is called.
		switch (type) {
		/* 初级敌人 */
		case 0: {
			switch (Status) {
			case ENEMY_STOP:// 随机站立

				// Only when Tools.nextInt(10) returns 0 on a tick where gameTime is a multiple of
				// 5: frame 1 moves to 0 or 2, chosen by Tools.nextInt(1), and any other frame
				// returns to 1.
				if (Tools.nextInt(10) == 0) {
					if (MyGameCanvas.gameTime % 5 == 0)
						index = (index == 1) ? (Tools.nextInt(1) == 0 ? 0 : 2)
								: 1;
				}

				break;
			/* 被攻击-暴跳 */
			case ENEMY_DEAD_FLASH: {
				// From a frame other than 3 or 4, the calls go: index 3, index 4, then deadtime 1,
				// 2, 3 and 4. The sixth call therefore sets ENEMY_DEAD.
				if (index == 3 || index == 4) {
					if (index == 3) {
						index = 4;
					} else if (index == 4) {
						if (++deadtime > 3) {
							deadtime = 0;
							Status = ENEMY_DEAD;
						}
					}
				} else
					index = 3;
			}
				break;

			case ENEMY_STOP1: 
				if (MyGameCanvas.gameTime % 5 == 0) {
					if (Tools.nextInt(10) == 0) {
						// This is the same idle toggle around frame 9, using 8 or 10, with the
						// gameTime test made before the roll.
						index = (index == 9) ? (Tools.nextInt(1) == 0 ? 8 : 10)
								: 9;
					}
				}
				break;
			case ENEMY_DEAD_FLASH1: 
			case ENEMY_DEAD_FLASH2: {
				// Both flash variants share the sequence 7 then 4, followed by the same four-call
				// hold on frame 4.
				if (index == 7 || index == 4) {
					if (index == 7) {
						index = 4;
					} else if (index == 4) {
						if (++deadtime > 3) {
							deadtime = 0;
							Status = ENEMY_DEAD;
						}
					}
				} else
					index = 7;
			}
				break;

			case ENEMY_DEAD:
				break;
			case ENEMY_STOP2:
				if (Tools.nextInt(10) == 0) {
					if (MyGameCanvas.gameTime % 5 == 0) {
						// Idle toggle around frame 6, using 5 or 13.
						index = index == 6 ? (Tools.nextInt(1) == 0 ? 5 : 13)
								: 6;
					}
				}
				break;

			default:
				break;
			}
		}
			break;

		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
			switch (Status) {
			// This kind of flash ends at once, back in ENEMY_STOP.
			case ENEMY_DEAD_FLASH1: // 击破状态
				Status = ENEMY_STOP;
				break;
			case ENEMY_DEAD_FLASH2:
				// index climbs 1, 2, 3 over three calls, and the fourth call sets index to 0 and
				// Status to ENEMY_DEAD. paintBig therefore shows each death-effect strip for one
				// tick.
				if (++index <=3) {
					Status = ENEMY_DEAD_FLASH2;
				} else {
					index = 0;
					Status = ENEMY_DEAD;
				}
				break;
			}
			break;

		case 14: {
			switch (Status) {
			case ENEMY_STOP:
				// Every 30th tick the frame is reset to Tools.nextInt(1).
				if (MyGameCanvas.gameTime % 30 == 0)
					index = Tools.nextInt(1);
				break;
			case ENEMY_STOP1:
				break;
			case ENEMY_DEAD_FLASH2:
				// The frame steps 2, 3, 4 over three calls, with ENEMY_DEAD set on the move to 4;
				// the sequence must start below frame 4 to advance.
				if (index < 2) {
					index = 2;
				} else if (index == 2) {
					index = 3; // 控制速度
				} else if (index == 3) { // 控制速度
					index = 4;
					Status = ENEMY_DEAD;
				}
			}

		}

			break;

		case 15: {
			switch (Status) {
			case ENEMY_STOP:
				if (MyGameCanvas.gameTime % 30 == 0)
					index = Tools.nextInt(1);
				break;
			case ENEMY_STOP1:
				break;
			case ENEMY_DEAD_FLASH2:
				if (index < 2) {
					index = 2;
				} else if (index == 2) {
					index = 3; // 控制速度
				} else if (index == 3) { // 控制速度

					index = 4;
					Status = ENEMY_DEAD;
				}
			}

		}
			break;

		case 16: {
			switch (Status) {
			// While dead the speeds are held at 6 and 2; during the flash they are 8 and -2 as
			// index runs up to 4.
			case ENEMY_DEAD:
				speedX = 6;
				speedY = 2;
				break;
			case ENEMY_DEAD_FLASH2:
				// index is clamped at 4, so ENEMY_DEAD is set on the same call that reaches 4.
				if (++index >= 4) {
					index = 4;
					Status = ENEMY_DEAD;
				}
				speedX = 8;
				speedY = -2;
				break;
			case ENEMY_DEAD2:
				break;
			}

		}

			break;

		case 17: {
			switch (Status) {
			case ENEMY_DEAD_FLASH: {
				// Both flash states of this type use the same 2, 3, 4 sequence.
				if (index < 2) {
					index = 2;
				} else if (index == 2) {
					index = 3; // 控制速度
				} else if (index == 3) { // 控制速度

					index = 4;
					Status = ENEMY_DEAD;
				}
			}
				break;
			case ENEMY_DEAD:
				break;
			case ENEMY_DEAD_FLASH2:
				if (index < 2) {
					index = 2;
				} else if (index == 2) {
					index = 3; // 控制速度
				} else if (index == 3) { // 控制速度

					index = 4;
					Status = ENEMY_DEAD;
				}
			}
		}

			break;

		case 18:
		{
			switch (Status) {
			case ENEMY_STOP:

				// A walk starts only when gameTime % 5 == 0 and Tools.nextInt(10) == 0 on the same
				// tick. Each walk reverses facing, so successive walks go back and forth.
				if (MyGameCanvas.gameTime % 5 == 0 && Tools.nextInt(10) == 0) {
					Status = ENEMY_RUN;
					isLeft = !isLeft;
				} else {
					index = 0;
				}
				break;
			case ENEMY_DEAD_FLASH:
				// The hit sequence is 1, 3, 2, then frame 2 is held. The fifth call after reaching
				// frame 2 sets ENEMY_DEAD and lowers GameData.life by one.
				if (index == 1 || index == 2 || index == 3) {
					if (index == 1) {
						index = 3;
					} else if (index == 3) {
						index = 2;
					} else if (index == 2) {

						if (++deadtime > 4) {
							deadtime = 0;
							Status = ENEMY_DEAD;
							GameData.life--;
						}
					}
				} else
					index = 1;

				break;
			case ENEMY_RUN:

				// Frames 4 to 9 each move x two pixels toward the facing side, and frame 9 then
				// returns to ENEMY_STOP without moving. One walk shifts x by 12, for example from
				// 100 to 88 when isLeft is true.
				if (index == 4 || index == 5 || index == 6 || index == 7
						|| index == 8 || index == 9) {
					if (index == 4) {
						index = 5;
						x = x + (isLeft ? -2 : 2);
					} else if (index == 5) {
						index = 6;
						x = x + (isLeft ? -2 : 2);
					} else if (index == 6) {
						index = 7;
						x = x + (isLeft ? -2 : 2);
					} else if (index == 7) {
						index = 8;
						x = x + (isLeft ? -2 : 2);
					} else if (index == 8) {
						index = 9;
						x = x + (isLeft ? -2 : 2);
					} else if (index == 9) {
						Status = ENEMY_STOP;
					}
				} else {
					index = 4;
					x = x + (isLeft ? -2 : 2);
				}

				break;
			}
		}
			break;

		case 19:
		{
			switch (Status) {
			case ENEMY_STOP:

				if (MyGameCanvas.gameTime % 5 == 0 && Tools.nextInt(10) == 0) {
					Status = ENEMY_RUN;
					isLeft = !isLeft;
				} else {
					index = 0;
				}
				break;
			case ENEMY_DEAD_FLASH:
				// Same as type 18, with the order 2, 3, 1 and the hold on frame 1 before
				// GameData.life drops.
				if (index == 1 || index == 2 || index == 3) {
					if (index == 2) {
						index = 3;
					} else if (index == 3) {
						index = 1;
					} else if (index == 1) {

						if (++deadtime > 4) {
							deadtime = 0;
							Status = ENEMY_DEAD;
							GameData.life--;
						}
					}
				} else
					index = 2;

				break;
			case ENEMY_RUN:

				// This is the same six-frame, 12-pixel walk as type 18.
				if (index == 4 || index == 5 || index == 6 || index == 7
						|| index == 8 || index == 9) {
					if (index == 4) {
						index = 5;
						x = x + (isLeft ? -2 : 2);
					} else if (index == 5) {
						index = 6;
						x = x + (isLeft ? -2 : 2);
					} else if (index == 6) {
						index = 7;
						x = x + (isLeft ? -2 : 2);
					} else if (index == 7) {
						index = 8;
						x = x + (isLeft ? -2 : 2);
					} else if (index == 8) {
						index = 9;
						x = x + (isLeft ? -2 : 2);
					} else if (index == 9) {
						Status = ENEMY_STOP;
					}
				} else {
					index = 4;
					x = x + (isLeft ? -2 : 2);
				}

				break;
			}
		}
			break;

		case 20:
		{
			switch (Status) {
			case ENEMY_STOP:
				index = 0;
				break;
			case ENEMY_DEAD_FLASH:
				// Hit order is 3, 5, 4; after five hold calls on frame 4, the figure becomes
				// ENEMY_DEAD and GameData.life drops by one.
				if (index == 3 || index == 4 || index == 5) {
					if (index == 3) {
						index = 5;
					} else if (index == 5) {
						index = 4;
					} else if (index == 4) {

						if (++deadtime > 4) {
							deadtime = 0;
							Status = ENEMY_DEAD;
							GameData.life--;
						}
					}
				} else
					index = 3;
				break;

			case ENEMY_STOP1: {
				// With curIndex starting at 0, the calls give frames 1, 1, 2, 2, 2, then one call
				// that only resets curIndex and keeps frame 2.
				motion = new byte[] { 1, 1, 1, 2, 2, 2 };

				if (++curIndex >= motion.length) {
					curIndex = 0;
					break;
				}
				index = motion[curIndex];

			}

				break;
			}

		}
			break;

		/* 攻击类敌人 */
		case 21:
		case 22: {

			switch (Status) {
			case ENEMY_STOP:
				// On every 50th tick, Tools.nextInt(10) values 0 to 2 start an attack and all
				// other values start a walk with reversed facing.
				if (MyGameCanvas.gameTime % 50 == 0) {
					switch (Tools.nextInt(10)) {
					case 0:
					case 1:
					case 2:

						Status = ENEMY_ATTACK;
						curIndex = 0;

						break;
					default:

						Status = ENEMY_RUN;
						curIndex = 0;
						isLeft = !isLeft;

						break;

					}

				} else {

					// Off that tick, Tools.nextInt(20) == 0 starts an attack, but the idle cycle
					// below still runs in the same call. That moves curIndex to 1 and index to 2,
					// so the attack then shows one frame fewer.
					switch (Tools.nextInt(20)) {
					case 0:
						Status = ENEMY_ATTACK;
						curIndex = 0;

						break;
					default:
						break;
					}
					motion = new byte[] { 2, 2, 2, 3, 3, 3 };

					if (++curIndex >= motion.length) {
						curIndex = 0;
						break;
					}
					index = motion[curIndex];
				}

				break;
			case ENEMY_DEAD_FLASH:
				// Hit frames go 4, 5, 6, 7, then frame 7 is held until deadtime passes 5, which
				// takes six calls.
				if (index == 4 || index == 5 || index == 6 || index == 7) {
					if (index == 4) {
						index = 5;
					} else if (index == 5) {
						index = 6;
					} else if (index == 6) {
						index = 7;
					} else if (index == 7) {

						if (++deadtime > 5) {
							deadtime = 0;
							Status = ENEMY_DEAD;
						}
					}
				} else
					index = 4;

				break;

			case ENEMY_RUN:

				// Walk frames 8 to 13 move x by 2 each, 12 pixels in all, before the return to
				// ENEMY_STOP.
				if (index == 8 || index == 9 || index == 10 || index == 11
						|| index == 12 || index == 13) {
					if (index == 8) {
						index = 9;
						x = x + (isLeft ? -2 : 2);
					} else if (index == 9) {
						index = 10;
						x = x + (isLeft ? -2 : 2);
					} else if (index == 10) {
						index = 11;
						x = x + (isLeft ? -2 : 2);
					} else if (index == 11) {
						index = 12;
						x = x + (isLeft ? -2 : 2);
					} else if (index == 12) {
						index = 13;
						x = x + (isLeft ? -2 : 2);
					} else if (index == 13) {
						Status = ENEMY_STOP;
					}
				} else {
					index = 8;
					x = x + (isLeft ? -2 : 2);
				}

				break;

			case ENEMY_ATTACK:
				// With curIndex starting at 0, the attack shows 0, 0, 0, 0, 1, 1. The seventh call
				// ends it and, when Tools.nextInt(20) is below 2, sets GameData.beShotTime to 18.
				motion = new byte[] { 0, 0, 0, 0, 0, 1, 1 };

				if (++curIndex >= motion.length) {
					curIndex = 0;
					if (Tools.nextInt(20) < 2) {
						GameData.beShotTime = 18;

					}
					Status = ENEMY_STOP;
					break;
				}
				index = motion[curIndex];
				break;

			case ENEMY_INJURE:

				// With curIndex starting at 0, the hurt frame 4 shows for four calls and the fifth
				// returns to ENEMY_STOP. curIndex is not reset on entry here, so the count
				// continues from its current value.
				motion = new byte[] { 4, 4, 4, 4, 4 };

				if (++curIndex >= motion.length) {
					curIndex = 0;
					Status = ENEMY_STOP;
					break;
				}
				index = motion[curIndex];

				break;
			}
		}
			break;

		case 23: {

			// This follows the same scheme as types 21 and 22, but with idle frame 0, hit frames 2
			// to 4, walk frames 5 to 10 and hurt frame 2.
			switch (Status) {
			case ENEMY_STOP:
				if (MyGameCanvas.gameTime % 50 == 0) {
					switch (Tools.nextInt(10)) {

					case 0:
					case 1:
					case 2:
						Status = ENEMY_ATTACK;
						curIndex = 0;

						break;
					default:
						Status = ENEMY_RUN;
						isLeft = !isLeft;
						curIndex = 0;

						break;

					}
				} else {

					switch (Tools.nextInt(20)) {
					case 0:
						Status = ENEMY_ATTACK;
						curIndex = 0;

						break;
					default:
						break;
					}
					motion = new byte[] { 0, 0, 0, 0, 0, 0 };

					if (++curIndex >= motion.length) {
						curIndex = 0;
						break;
					}
					index = motion[curIndex];
				}
				break;

			case ENEMY_DEAD_FLASH:
				if (index == 2 || index == 3 || index == 4) {
					if (index == 2) {
						index = 3;
					} else if (index == 3) {
						index = 4;
					} else if (index == 4) {

						if (++deadtime > 4) {
							deadtime = 0;
							Status = ENEMY_DEAD;
						}
					}
				} else
					index = 2;
				break;

			case ENEMY_RUN:

				if (index == 5 || index == 6 || index == 7 || index == 8
						|| index == 9 || index == 10) {
					if (index == 5) {
						index = 6;
						x = x + (isLeft ? -2 : 2);
					} else if (index == 6) {
						index = 7;
						x = x + (isLeft ? -2 : 2);
					} else if (index == 7) {
						index = 8;
						x = x + (isLeft ? -2 : 2);
					} else if (index == 8) {
						index = 9;
						x = x + (isLeft ? -2 : 2);
					} else if (index == 9) {
						index = 10;
						x = x + (isLeft ? -2 : 2);
					} else if (index == 10) {
						Status = ENEMY_STOP;
					}
				} else {
					index = 5;
					x = x + (isLeft ? -2 : 2);
				}

				break;
			case ENEMY_ATTACK:
				motion = new byte[] { 0, 0, 0, 0, 0, 1, 1 };

				if (++curIndex >= motion.length) {
					curIndex = 0;
					if (Tools.nextInt(20) < 2) {
						GameData.beShotTime = 18;

					}
					Status = ENEMY_STOP;
					break;
				}
				index = motion[curIndex];

				break;

			case ENEMY_INJURE:

				motion = new byte[] { 2, 2, 2, 2, 2 };

				if (++curIndex >= motion.length) {
					curIndex = 0;
					Status = ENEMY_STOP;
					break;
				}
				index = motion[curIndex];

				break;

			}
		}
			break;

		case 24:

		{

			switch (Status) {
			case ENEMY_STOP:

				if (MyGameCanvas.gameTime % 50 == 0) {
					// On every 50th tick, Tools.nextInt(20) values 7 to 9 attack when both
					// counters are below 10 and walk otherwise. All other values walk, reversing
					// facing when Tools.nextInt(2) returns 0.
					switch (Tools.nextInt(20)) {
					case 7:
					case 8:
					case 9:

						// boss3_Lr is static, so every boss instance reads the same two counters;
						// 10 is the threshold throughout this branch.
						if (boss3_Lr[0] >= 10 || boss3_Lr[1] >= 10) {

							Status = ENEMY_RUN;
							if (Tools.nextInt(2) == 0) {
								isLeft = !isLeft;
							}
							curIndex = 0;

						} else {
							Status = ENEMY_ATTACK;
							curIndex = 0;

						}
						break;
					default:

						Status = ENEMY_RUN;
						if (Tools.nextInt(2) == 0) {
							isLeft = !isLeft;
						}
						curIndex = 0;

						break;

					}

				} else {

					// Idle frame: 6 when both counters are at 10 or more, 7 when only the second
					// is, 8 when only the first is, and 0 when neither is.
					if (boss3_Lr[0] >= 10 || boss3_Lr[1] >= 10) {
						if (boss3_Lr[0] < 10 && boss3_Lr[1] >= 10) {
							index = 7;

						} else if (boss3_Lr[0] >= 10 && boss3_Lr[1] < 10) {
							index = 8;

						} else {
							index = 6;
						}

					} else {
						index = 0;
					}
				}

				break;
			case ENEMY_DEAD_FLASH:
				// The boss's flash state becomes ENEMY_DEAD on its first tick.
				Status = ENEMY_DEAD;
				break;

			case ENEMY_RUN:

				// A walk lasts 19 moving calls, and the twentieth call resets curIndex and returns
				// to ENEMY_STOP.
				if (++curIndex >= 20) {

					curIndex = 0;
					Status = ENEMY_STOP;

					break;

				} else {
					if (boss3_Lr[0] >= 10 || boss3_Lr[1] >= 10) {
						if (boss3_Lr[0] >= 10 && boss3_Lr[1] < 10) {
							index = 11;

							// x moves 2 toward the facing side but stops at 80 on the left and 280
							// on the right; facing flips once x is at or past a limit. For
							// example, x = 80 with isLeft stays at 80 and turns right, and the
							// next call gives 82.
							x = x + (isLeft ? (x > 80 ? -2 : 0) : (x < 280 ? 2
									: 0));

							if (x > 80 && x < 280) {
							} else {
								isLeft = !isLeft;
							}

						} else if (boss3_Lr[0] < 10 && boss3_Lr[1] >= 10) {
							index = 10;

							x = x + (isLeft ? (x > 80 ? -2 : 0) : (x < 280 ? 2
									: 0));

							if (x > 80 && x < 280) {
							} else {
								isLeft = !isLeft;
							}

						} else {
							index = 9;
							x = x + (isLeft ? (x > 80 ? -2 : 0) : (x < 280 ? 2
									: 0));

							if (x > 80 && x < 280) {
							} else {
								isLeft = !isLeft;
							}
						}

					} else {

						// With both counters below 10, the walk uses frame 3 and never flips
						// facing, so the boss stays at a limit until the walk ends.
						index = 3;
						x = x + (isLeft ? (x > 80 ? -2 : 0) : (x < 280 ? 2 : 0));
					}

				}

				break;

			case ENEMY_ATTACK:
				// Four calls show attack frames, and the fifth ends the attack and, when
				// Tools.nextInt(20) is below 5, sets GameData.beShotTime to 18. The frame is 5
				// when only the first counter is at 10 or more and 4 when only the second is. It
				// is left unchanged when both are, and alternates between 1 and 2 when neither is.
				if (++curIndex >= 5) {
					curIndex = 0;
					if (Tools.nextInt(20) < 5) {
						GameData.beShotTime = 18;

					}
					Status = ENEMY_STOP;
					break;
				} else {
					if (boss3_Lr[0] >= 10 || boss3_Lr[1] >= 10) {
						if (boss3_Lr[0] >= 10 && boss3_Lr[1] < 10) {
							index = 5;
						} else if (boss3_Lr[0] < 10 && boss3_Lr[1] >= 10) {
							index = 4;
						}

					} else {

						if (index == 1) {
							if (Tools.nextInt(1) == 1) {
								index = 2;
							}
						} else {
							index = 1;
						}
					}

				}

				break;
			}
		}
			break;
		case 25:
			switch (Status) {
			case ENEMY_STOP:
				// Frame 0 stays 0 or becomes 2, chosen by Tools.nextInt(1), and any other frame
				// returns to 0.
				if (Tools.nextInt(10) == 0) {
					if (MyGameCanvas.gameTime % 5 == 0)
						index = index == 0 ? (Tools.nextInt(1) == 0 ? 0 : 2)
								: 0;
				}
				break;

			/* 被攻击 */
			case ENEMY_DEAD_FLASH2: {
				// Hit frames are 3, 4, 6, 7, then frame 7 is held for six calls before ENEMY_DEAD.
				if (index == 3 || index == 4 || index == 6 || index == 7) {
					if (index == 3) {
						index = 4;
					} else if (index == 4) {
						index = 6;
					} else if (index == 6) {
						index = 7;
					} else if (index == 7) {
						if (++deadtime > 5) {
							deadtime = 0;
							Status = ENEMY_DEAD;
						}
					}
				} else
					index = 3;
			}
				break;
			}
			break;
		case 26:
			switch (Status) {
			case ENEMY_STOP:
				// On every 20th tick, Tools.nextInt(10) values 0 to 2 start a walk with reversed
				// facing. Otherwise the frame is 0 only when a 0 roll and a gameTime multiple of 5
				// coincide, and 1 in every other case.
				if (MyGameCanvas.gameTime % 20 == 0) {
					switch (Tools.nextInt(10)) {
					case 0:
					case 1:
					case 2:
						Status = ENEMY_RUN;
						isLeft = !isLeft;
						break;
					default:
						if (Tools.nextInt(10) == 0
								&& MyGameCanvas.gameTime % 5 == 0)
							index = 0;
						else
							index = 1;
						break;
					}
				} else {
					if (Tools.nextInt(10) == 0
							&& MyGameCanvas.gameTime % 5 == 0)
						index = 0;
					else
						index = 1;
				}
				break;

			/* 被攻击 */
			case ENEMY_DEAD_FLASH2: {
				// Hit frames go 10, 8, 9, then frame 9 is held for five calls before ENEMY_DEAD.
				if (index == 9 || index == 8 || index == 10) {
					if (index == 10) {
						index = 8;
					} else if (index == 8) {
						index = 9;
					} else if (index == 9) {
						if (++deadtime > 4) {
							deadtime = 0;
							Status = ENEMY_DEAD;
						}
					}
				} else
					index = 10;
			}
				break;
			case ENEMY_RUN: {
				// Walk frames 2 to 7 shift x by 12 pixels toward the facing side.
				if (index == 2 || index == 3 || index == 4 || index == 5
						|| index == 6 || index == 7) {
					if (index == 2) {
						index = 3;
						x = x + (isLeft ? -2 : 2);
					} else if (index == 3) {
						index = 4;
						x = x + (isLeft ? -2 : 2);
					} else if (index == 4) {
						index = 5;
						x = x + (isLeft ? -2 : 2);
					} else if (index == 5) {
						index = 6;
						x = x + (isLeft ? -2 : 2);
					} else if (index == 6) {
						index = 7;
						x = x + (isLeft ? -2 : 2);
					} else if (index == 7) {
						Status = ENEMY_STOP;
					}
				} else {
					index = 2;
					x = x + (isLeft ? -2 : 2);
				}
				break;
			}
			}
			break;
		case 27:// police
			switch (Status) {
			case ENEMY_STOP:

				// Frame 1 becomes 0 or stays 1, chosen by Tools.nextInt(1), and any other frame
				// returns to 1.
				if (Tools.nextInt(10) == 0) {
					if (MyGameCanvas.gameTime % 5 == 0)
						index = index == 1 ? (Tools.nextInt(1) == 0 ? 0 : 1)
								: 1;
				}
				break;

			case ENEMY_DEAD_FLASH2: {
				// Hit frames are 2, 3, 4, then frame 4 is held for five calls before ENEMY_DEAD.
				if (index == 2 || index == 3 || index == 4) {
					if (index == 2) {
						index = 3;
					} else if (index == 3) {
						index = 4;
					} else if (index == 4) {
						if (++deadtime > 4) {
							deadtime = 0;
							Status = ENEMY_DEAD;
						}
					}
				} else
					index = 2;
			}
				break;
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Two counters shared by all instances and read by the type 24 branch of run(); a value of 10
	 * or more switches the boss to its other frame sets.
	 */
	static byte[] boss3_Lr = { 0, 0 };

	/**
	 * Mask resource for each type, opened by loadData relative to this class. Every empty name
	 * belongs to a type that initHitData does not load.
	 */
	static String[] hitName = { "enemy1.dat", "enemy2.dat", "enemyg01.dat",
			"enemyg02.dat", "", "", "", "enemyg06.dat", "enemyg07.dat", "",
			"", "enemyg10.dat", "", "enemyg12.dat", "enemyg30.dat",
			"enemyg31.dat", "enemyg32.dat", "enemyg33.dat", "npc0.dat",
			"npc1.dat", "npc2.dat", "boss0.dat", "boss1.dat", "boss2.dat",
			"boss3.dat", "enemy34.dat", "enemy11.dat", "police.dat" };

	/*
	 * 数据初始化
	 */
	public void initHitData() {
		// The mask size comes from the full-size sheet enemyImgId[type] - 1. Type 24's 228x316
		// covers every bossclip rectangle, whose rows start at 0, 79, 158 and 237 and are 77 high.
		// Type 0's 160x112 covers all of its enemyClip frames, the rightmost ending at 159 and the
		// lowest at 111.
		w = Tools.getImage(GameEnemy.enemyImgId[type] - 1).getWidth();
		h = Tools.getImage(GameEnemy.enemyImgId[type] - 1).getHeight();
		if (type == 24) {
			w = 228;
			h = 316;
		}
		if (type == 0) {
			w = 160;
			h = 112;
		}

		hitData = null;
		// Types 4, 5, 6, 9, 10, 12 and 13 load no file, and runhit returns 7 for exactly those
		// types before it reads the array.
		hitData = new byte[w * h / 4]; // 碰撞数据,每像素4位

		// 读取碰撞数据
		if (type < 4 || type == 7 || type == 8 || type == 11 || type > 13)
			loadData(hitName[type]);
	}

	/*
	 * 数据修改
	 */
	public void changeType(int type) {
		// Switches the type and rebuilds w, h and the mask. Status, index and position are kept,
		// so index must also be valid in the new type's frame table.
		this.type = type;
		initHitData();
	}

	/**
	 * Returns the 4-bit mask value under the point (GameData.r, GameData.r) for the frame last
	 * placed in dx and dy, or 0 when the point is outside the frame. dx is taken as the left edge
	 * and dy as the bottom edge.
	 */
	public int runhit() {
		// Training's death effect (index 1..3) has no frame in enemyClip and cannot be hit.
		if (index > 0 && GameData.mode == 0 && type > 1 && type < 13)
			return 0;
		// boss3 按帧区域检测
		if (type == 24 && dx < GameData.r && dx + bossclip[index][2] > GameData.r
				&& dy > GameData.r && dy - bossclip[index][3] < GameData.r) {
			// 114 is half of the 228-pixel boss width, the mask's row stride in cells. With dx =
			// 90, dy = 150, r = 100 and index 0, the column is 10 and the row is 100 - 150 + 77 =
			// 27. That gives id = 5 + 13 * 114 = 1487, the low nibble of hitData[743].
			int id = (GameData.r - dx + bossclip[index][0]) / 2
					+ (GameData.r - dy + bossclip[index][3] + bossclip[index][1])
					/ 2 * (114);

			// The byte is sign-extended to int before >>>, so & 0x0f is what keeps only the 4
			// wanted bits.
			return (id % 2 == 0 ? hitData[id / 2] >>> 4 : hitData[id / 2]) & 0x0f;
		}
		// dx is taken as the left edge and dy as the bottom edge, so the frame spans dx..dx+w
		// horizontally and dy-h..dy vertically. The boss is tested only against its frame box.
		if (type != 24 && dx < GameData.r && dx + enemyClip[type][index][2] > GameData.r
				&& dy > GameData.r
				&& dy - enemyClip[type][index][3] < GameData.r) {
			if (type >= 4 && type != 7 && type != 8 && type != 11 && type <= 13) {
				// 无碰撞数据的类型,整个区域都算击中
				return 7;
			}

			// r - dx + left offset is the sheet column, and r - dy + height + top offset is the
			// sheet row, each halved into cells. For a 60x80 frame at (0,0) with w = 60, dx = 80,
			// dy = 150 and r = 100, this gives id = 10 + 15 * 30 = 460, the high nibble of
			// hitData[230].
			int id = (GameData.r - dx + enemyClip[type][index][0])
					/ 2
					+ (GameData.r - dy + enemyClip[type][index][3] + enemyClip[type][index][1])
					/ 2 * (w / 2);
			return (id % 2 == 0 ? hitData[id / 2] >>> 4 : hitData[id / 2]) & 0x0f;
		}

		// 未击中
		return 0;
	}

	/*
	 * 读取碰撞数据
	 */
	public void loadData(String file) {
		// Fills hitData from the resource. A file shorter than the array makes readFully throw
		// EOFException, which is printed and leaves the unread rest of the array as it was. The
		// stream is closed in the finally block.
		DataInputStream in = new DataInputStream(getClass()
				.getResourceAsStream(file));
		try {
			in.readFully(hitData);
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException ex) {
			}
		}
	}

	// xywh
	public static short[][][] enemyClip = {
			{
					{ 0, 0, 20, 48 }, { 20, 0, 27, 42 }, { 47, 0, 27, 30 },
					{ 47, 30, 32, 39 }, { 74, 0, 38, 21 }, { 79, 21, 30, 41 },
					{ 112, 0, 19, 39 }, { 109, 39, 20, 45 }, { 131, 0, 21, 42 },
					{ 129, 42, 23, 34 }, { 128, 76, 31, 32 },
					{ 0, 48, 34, 52 }, { 34, 69, 17, 42 }, { 51, 69, 32, 30 },
					{ 83, 62, 22, 49 }

			},
			{

			},
			{ { 0, 0, 60, 80 } },
			{ { 0, 0, 60, 80 } },
			{ { 0, 0, 60, 80 } },
			{ { 0, 0, 60, 80 } },
			{ { 0, 0, 44, 60 } },
			{ { 0, 0, 44, 60 } },
			{ { 0, 0, 44, 60 } },
			{ { 0, 0, 44, 60 } },
			{ { 0, 0, 36, 48 } },
			{ { 0, 0, 36, 48 } },
			{ { 0, 0, 36, 48 } },
			{ { 0, 0, 77, 48 } },
			{ { 0, 0, 35, 52 }, { 0, 52, 26, 44 }, { 35, 0, 32, 33 },
					{ 26, 53, 33, 25 }, { 35, 33, 37, 19 } },

			{ { 0, 0, 35, 53 }, { 78, 0, 26, 45 }, { 35, 0, 43, 42 },
					{ 66, 45, 38, 51 }, { 0, 53, 42, 22 } },

			{ { 0, 0, 20, 50 }, { 20, 0, 33, 38 }, { 53, 0, 27, 33 },
					{ 45, 38, 35, 26 }, { 0, 50, 38, 12 } },
			{ { 0, 40, 24, 24 }, { 25, 40, 24, 24 }, { 0, 0, 28, 31 },
					{ 54, 0, 30, 31 }, { 28, 0, 25, 39 } },
			{ { 0, 0, 24, 49 }, { 31, 13, 33, 36 }, { 67, 0, 35, 15 },
					{ 67, 21, 36, 28 }, { 104, 0, 32, 47 }, { 0, 51, 28, 45 },
					{ 33, 50, 31, 46 }, { 64, 49, 33, 47 },
					{ 97, 51, 28, 45 }, { 125, 50, 30, 46 } },
			{ { 0, 0, 21, 48 }, { 26, 1, 30, 12 }, { 21, 18, 37, 30 },
					{ 58, 25, 34, 23 }, { 94, 4, 31, 44 }, { 0, 50, 26, 42 },
					{ 26, 49, 28, 43 }, { 54, 48, 30, 44 },
					{ 84, 50, 27, 42 }, { 111, 49, 29, 43 } },
			{ { 0, 6, 17, 41 }, { 19, 1, 17, 46 }, { 38, 0, 17, 47 },
					{ 57, 17, 17, 30 }, { 72, 2, 20, 15 }, { 76, 20, 17, 27 },
					{ 94, 5, 30, 42 }, { 0, 52, 19, 40 }, { 19, 51, 24, 41 },
					{ 43, 50, 30, 42 }, { 73, 52, 19, 40 }, { 92, 51, 23, 41 } },
			{ { 0, 2, 18, 43 }, { 18, 0, 18, 45 }, { 36, 0, 25, 45 },
					{ 61, 6, 24, 39 }, { 85, 4, 33, 41 }, { 118, 8, 36, 37 },
					{ 154, 14, 38, 31 }, { 192, 30, 37, 15 },// boss
					{ 0, 47, 31, 40 }, { 31, 46, 34, 41 }, { 65, 45, 36, 42 },
					{ 101, 47, 31, 40 }, { 132, 46, 33, 41 },
					{ 165, 45, 35, 42 } },

			{ { 0, 1, 17, 43 }, { 17, 1, 17, 43 }, { 34, 0, 25, 44 },
					{ 60, 5, 22, 39 }, { 82, 4, 33, 40 }, { 116, 5, 35, 39 },
					{ 152, 11, 38, 33 }, { 190, 29, 37, 15 },
					{ 0, 47, 33, 43 }, { 33, 46, 36, 44 }, { 69, 45, 38, 45 },
					{ 107, 47, 33, 43 }, { 140, 46, 35, 44 },
					{ 175, 45, 37, 45 } },
			{ { 0, 2, 29, 45 }, { 30, 0, 29, 47 }, { 59, 5, 46, 42 },
					{ 105, 18, 48, 29 }, { 153, 32, 39, 15 },
					{ 0, 49, 31, 42 }, { 31, 48, 33, 43 }, { 64, 47, 36, 44 },
					{ 100, 49, 31, 42 }, { 131, 48, 32, 43 },
					{ 163, 47, 35, 44 } },
			{ { 0, 0, 22, 54 }, { 22, 0, 27, 23 }, { 25, 23, 10, 6 },
					{ 36, 23, 10, 6 }, { 22, 29, 13, 27 }, { 36, 29, 13, 25 },
					{ 50, 24, 12, 12 }, { 63, 24, 12, 12 }, { 50, 37, 15, 17 },
					{ 66, 37, 7, 14 }, { 49, 0, 28, 23 } },

			{ { 0, 0, 21, 51 }, { 21, 0, 13, 51 }, { 34, 0, 18, 51 },
					{ 52, 0, 24, 51 }, { 0, 51, 23, 41 }, { 23, 57, 21, 35 },
					{ 45, 53, 27, 23 }, { 48, 83, 26, 8 } },

			{ { 131, 0, 21, 42 }, { 129, 42, 23, 34 }, { 0, 113, 33, 43 },
					{ 33, 112, 36, 44 }, { 69, 111, 38, 45 },
					{ 107, 113, 33, 43 }, { 140, 112, 34, 44 },
					{ 152, 0, 37, 45 }, { 47, 30, 32, 39 }, { 74, 0, 38, 21 },
					{ 0, 48, 34, 52 } },

			{ { 0, 2, 23, 55 }, { 23, 0, 23, 57 }, { 47, 10, 23, 47 },
					{ 71, 23, 23, 34 }, { 95, 38, 24, 19 } },

	};

	/*
	 * 绘制坐标修正
	 */
	static byte[][][] enemyAdjust = {
			{
					{ 20, 48, 6, 0 }, { 27, 42, 2, 0 }, { 27, 30, 3, 0 },
					{ 32, 39, 0, -5 }, { 38, 21, -4, -8 }, { 30, 41, -4, 0 },
					{ 19, 39, 7, 0 }, { 20, 45, 11, 0 }, { 21, 42, 7, 0 },
					{ 23, 34, 6, 0 }, { 31, 32, 7, 0 }, { 34, 52, 2, 0 },
					{ 17, 42, 8, 0 }, { 32, 30, -5, 0 }, { 22, 49, 5, 0 } },
			{ },
			{ { 60, 80, 0, 0 } },
			{ { 60, 80, 0, 0 } },
			{ { 60, 80, 0, 0 } },
			{ { 60, 80, 0, 0 } },
			{ { 44, 60, 0, 0 } },
			{ { 44, 60, 0, 0 } },
			{ { 44, 60, 0, 0 } },
			{ { 44, 60, 0, 0 } },
			{ { 36, 48, 0, 0 } },
			{ { 36, 48, 0, 0 } },
			{ { 36, 48, 0, 0 } },
			{ { 77, 48, 0, 0 } },
			{ { 35, 52, 0, 0 }, { 26, 44, 0, 0 }, { 32, 33, 0, 0 },
					{ 33, 25, 0, 0 }, { 37, 19, 0, 0 } },
			{ { 35, 53, 0, 0 }, { 26, 45, 0, 0 }, { 43, 42, 0, 0 },
					{ 38, 51, 0, 0 }, { 42, 22, 0, 0 } },

			{ { 20, 50, 0, 0 }, { 33, 38, 0, 0 }, { 27, 33, 0, 0 },
					{ 35, 26, 0, 0 }, { 38, 12, 0, 0 } },
			{ { 24, 24, 0, 0 }, { 24, 24, 0, 0 }, { 28, 31, 0, 0 },
					{ 30, 31, 0, 0 }, { 25, 39, 0, 0 } },
			{ { 1, 1, 7, 1 }, { 3, 8, -6, 1 }, { 5, 9, -14, 1 },
					{ 4, 9, -26, 0 }, { 3, 7, 5, 1 }, { 3, 3, 3, 1 },
					{ 3, 6, 4, 1 }, { 3, 8, 5, 1 }, { 3, 3, 3, 1 },
					{ 3, 5, 4, 1 } },
			{
					{ 5, 5, 6, 1 }, { 13, 13, -12, 1 }, { 10, 13, -19, 1 },
					{ 8, 11, -30, 1 }, { 8, 12, 2, 1 }, { 8, 7, 0, 1 },
					{ 8, 9, 1, 1 }, { 8, 11, 2, 1 }, { 8, 8, 0, 1 },
					{ 8, 10, 1, 1 } },
			{ { 1, 0, 7, 1 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 3, 7, -6, 1 },
					{ 5, 8, -14, 1 }, { 4, 8, -26, 0 }, { 3, 6, 5, 1 },
					{ 3, 2, 3, 1 }, { 3, 5, 4, 1 }, { 3, 7, 5, 1 },
					{ 3, 2, 3, 1 }, { 3, 4, 4, 1 } },
			{ { 0, 0, -1, 1 }, { 0, 0, 1, 1 }, { 3, 4, 1, 1 }, { 3, 3, -5, 1 },
					{ 4, 11, -3, 1 }, { 7, 11, -7, 1 }, { 8, 12, -13, 1 },
					{ 8, 11, -29, 1 }, { 7, 6, -4, 1 }, { 7, 9, -3, 1 },
					{ 7, 11, -2, 1 }, { 7, 6, -4, 1 }, { 7, 8, -3, 1 },
					{ 7, 10, -2, 1 } },

			{ { 1, 0, -1, 1 }, { 1, 0, -1, 1 }, { 4, 5, 0, 1 }, { 2, 4, -5, 1 },
					{ 6, 11, -4, 1 }, { 9, 10, -5, 1 }, { 10, 12, -11, 1 },
					{ 10, 11, -29, 1 }, { 10, 7, -1, 1 }, { 10, 10, 0, 1 },
					{ 10, 12, 1, 1 }, { 10, 7, -1, 1 }, { 10, 9, 0, 1 },
					{ 10, 11, 1, 1 } },
			{ { 0, 0, -1, 1 }, { 0, 0, 1, 1 }, { 11, 6, -4, 1 },
					{ 7, 12, -17, 1 }, { 1, 9, -31, 1 }, { 2, 0, -4, 1 },
					{ 2, 2, -3, 1 },
					{ 2, 5, -2, 1 }, { 2, 0, -4, 1 }, { 2, 1, -3, 1 },
					{ 2, 4, -2, 1 } },

			{ { 9, 0, -1, 1 }, { 9, 0, -1, 1 }, { 9, 0, -1, 1 },
					{ 9, 0, -1, 1 }, { 9, -8, -1, 1 }, { 1, 0, -1, 1 },
					{ 1, -8, -1, 1 }, { 9, -8, -1, 1 }, { 0, 1, -1, 1 },
					{ 1, -8, -1, 1 }, { 9, -8, -1, 1 }, { 0, 1, -1, 1 } },
			{ { 0, 0, -1, 1 }, { 0, -8, -1, 1 }, { 0, -3, -1, 1 },
					{ 2, 1, -1, 1 }, { 2, 0, -11, 1 }, { -1, 1, -17, 1 },
					{ 2, 4, -29, 1 }, { 0, 5, -44, 1 } },
			{ { 0, 0, -1, 1 }, { 0, 2, -9, 1 }, { 12, 0, 0, 1 },
					{ 12, 3, 1, 1 }, { 14, 3, 2, 1 }, { 13, -1, 0, 1 },
					{ 14, -1, 1, 1 }, { 15, 1, 2, 1 }, { 7, 4, -5, 2 },
					{ 8, 9, -22, 1 }, { 0, 0, 0, 0 } },
			{ { 0, 0, -1, 1 }, { 0, 0, 1, 1 }, { 0, 0, -9, 1 },
					{ 0, 0, -22, 1 }, { 0, 1, -37, 1 } },

	};
	/**
	 * Full-size sheet rectangles of the 12 boss frames. runhit uses them for the boss's hit box
	 * and mask offsets, while boss3_sClip serves the small view and enemyClip[24] the part table.
	 */
	public static short[][] bossclip = { { 0, 0, 73, 77 }, { 76, 0, 73, 77 },
			{ 152, 0, 74, 77 }, { 0, 79, 74, 77 }, { 76, 79, 66, 77 },
			{ 160, 79, 66, 77 }, { 7, 158, 59, 77 }, { 76, 158, 66, 77 },
			{ 160, 158, 66, 77 }, { 8, 237, 58, 77 }, { 76, 237, 66, 77 },
			{ 160, 237, 66, 77 } };   // boss动画坐标

}
