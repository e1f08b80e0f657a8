/*
 * Represents one prop or enemy and draws it two ways. paint queues quarter-size sprites through
 * Tools.addObject in screen space offset by MyGameCanvas.SCREEN_DX/DY. paintBig draws full-size
 * clips relative to the GameData view and stores the resulting dx/dy, which runhit and runhitP
 * read afterwards, so those checks use the position from the last paintBig call. type selects the
 * image id and the enemyClip row, and types 0 and 6 take separate paths in several methods.
 */
import javax.microedition.lcdui.Graphics;

public final class GameProp {
	/**
	 * Indexed by type; paintBig subtracts 1 from the id before Tools.getImage, while paint passes
	 * it unchanged.
	 */
	int[] propImgId = { 171, 52, 54, 56, 58, 60, 129 };
	int type;

	/**
	 * Read only for types 1 to 5 with Status 1; both paint methods exclude type 6 from that
	 * branch.
	 */
	int badcarImgId[] = { 171, 1, 3, 5, 7, 9 };
	int Status = 0;
	int index = 0;
	int isShoot = 0;
	int x,y;
	int dx,dy;
	int w, h;
	int speed = 0;
	byte hitData[];

	/**
	 * Layout here is type, x, y, index, isShoot, and Status stays 0.
	 */
	public GameProp(int[] data) {
		type = data[0];
		x = data[1];
		y = data[2];
		index = data[3];
		isShoot = data[4];
	}

	/**
	 * Layout differs from the constructor: data[3] is Status and data[4] is index, and isShoot
	 * keeps its old value.
	 */
	public void reset(int data[]) {
		type = data[0];
		x = data[1];
		y = data[2];
		Status = data[3];
		index = data[4];
	}

	public void setST(byte ST) {
		Status = ST;
	}

	// clip rectangles per prop type, indexed by frame
	public static short[][][] enemyClip = { 
		{ { 0, 0, 125, 54 }, { 125, 11, 100, 35 }, { 0, 55, 73, 115 },
				{ 74, 54, 42, 60 }, { 130, 54, 41, 60 }, { 177, 54, 22, 42 },
				{ 77, 114, 120, 85 }, }, 

		{ { 0, 0, 152, 64 }, { 0, 0, 156, 60 }, }, 

		{ { 0, 0, 136, 52 }, { 0, 0, 140, 56 }, },

		{ { 0, 0, 216, 52 }, { 0, 0, 224, 60 }, }, 

		{ { 0, 0, 136, 52 }, { 0, 0, 140, 56 }, }, 

		{ { 0, 0, 264, 128 }, { 0, 0, 260, 96 },},

		{ { 1, 1, 20, 20 }, { 23, 1, 20, 20 }, { 45, 1, 20, 20 },
				{ 67, 1, 20, 20 }, { 1, 23, 20, 20 }, { 23, 23, 20, 20 },
				{ 45, 23, 20, 20 }, { 67, 23, 20, 20 }, { 1, 45, 20, 20 },
				{ 23, 45, 20, 20 }, { 45, 45, 20, 20 }, { 67, 45, 20, 20 } } };

	// hit point offsets for types 1..5
	static int[][] oileClip = { { 137, 31 }, { 89, 33 }, { 184, 28 }, { 89, 33 },
			{ 83, 107 } };
	/**
	 * With Status 1 and type 1 to 5, draws clip frame 1 and then effect image 75 shifted right by
	 * adjust[type]. isShoot 1 draws nothing; otherwise frame index is drawn. Every clip value is
	 * divided by 4 for the small view.
	 */
	public void paint() {
		if (type > 0 && Status == 1 && type != 6) {
			Tools.addObject(badcarImgId[type], MyGameCanvas.SCREEN_DX + x, MyGameCanvas.SCREEN_DY + y,
					enemyClip[type][1][0] / 4, enemyClip[type][1][1] / 4,
					enemyClip[type][1][2] / 4, enemyClip[type][1][3] / 4, Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE,0);
			Tools.addObject(
					75,
					MyGameCanvas.SCREEN_DX + x+ adjust[type],
					MyGameCanvas.SCREEN_DY + y - 2,
					efclip[MyGameCanvas.gameTime % 4][0] / 4,
					efclip[MyGameCanvas.gameTime % 4][1] / 4,
					efclip[MyGameCanvas.gameTime % 4][2] / 4,
					efclip[MyGameCanvas.gameTime % 4][3] / 4, Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE,0);
		} else if (isShoot == 1) {
		} else {
			if (type == 6 && GameData.isMove) {
				// The overlay bobs up by gameTime % 3, so 0 to 2 pixels.
				Tools.addObject(115, MyGameCanvas.SCREEN_DX + x - 2,
						MyGameCanvas.SCREEN_DY + y - 2 - MyGameCanvas.gameTime % 3, Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE,1);
			}
			Tools.addObject(propImgId[type],  MyGameCanvas.SCREEN_DX + x,  MyGameCanvas.SCREEN_DY + y,
					enemyClip[type][index][0] / 4,
					enemyClip[type][index][1] / 4,
					enemyClip[type][index][2] / 4,
					enemyClip[type][index][3] / 4, Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE,0);
		}
	}
	/**
	 * Four effect frames, cycled by gameTime % 4.
	 */
	static int efclip[][] = {{ 0, 0, 221, 179 },
		{ 220, 4, 241, 175 },
		{ 1, 181, 220, 178 },
		{ 221, 190, 251, 170 },};
/**
 * x offset of the effect per type; entry 0 is never read, since type 0 does not reach that branch.
 */
static int adjust[]={0,26,20,40,22,13};
	// checks whether the view centre lies within 6 pixels of the hit point
	public int runhit() {
		if(type==0||type==6){
			return 0;
		}
		// The top edge is dy minus the clip height because the sprite is anchored bottom-left. The
		// test is a radius of 6: ax=3, ay=5 gives 34 and hits, while ax=4, ay=5 gives 41 and
		// misses.
		int ax = dx + oileClip[type - 1][0] - GameData.r;
		int ay = dy - enemyClip[type][index][3] + oileClip[type - 1][1] - GameData.r;
		if (ax * ax + ay * ay <= 36) {
			return 1;
		}
		return 0;
	}

	/**
	 * Tests whether the point (r, r) lies in the frame-1 rectangle whose top-left is (dx, dy -
	 * height), whatever index is.
	 */
	public int runhitP() {
		if (isShoot == 1) {
			return 0;
		}
		if(Tools.hitPoint(GameData.r, GameData.r, dx, dy - enemyClip[type][1][3], enemyClip[type][1][2], enemyClip[type][1][3])){
			return 1;
		}
		return 0;
	}

	public void paintBig(Graphics g) {
		// Scales around (r, r): x=100, GameData.x=40, r=50, zoom=2 gives (100-40-50)*2+50 = 70.
		dx = ((x - GameData.x - GameData.r) * GameData.zoom + GameData.r);
		dy = ((y - GameData.y - GameData.r) * GameData.zoom + GameData.r);
		if (type > 0 && Status == 1 && type != 6) {
			Tools.drawClipImage(
					g,
					Tools.getImage(badcarImgId[type] - 1),
					dx,
					dy ,enemyClip[type][1][0],
					enemyClip[type][1][1],
					enemyClip[type][1][2],
					enemyClip[type][1][3], Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE);
		} else if (isShoot == 1) {
		} else {
			Tools.drawClipImage(
					g,
					Tools.getImage(propImgId[type] - 1),
					dx,
					dy,
					enemyClip[type][index][0],
					enemyClip[type][index][1],
					enemyClip[type][index][2],
					enemyClip[type][index][3], Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE);
			if (type > 0 && type != 6) {
				g.setColor(0x00ff00);
				// Blinks on one tick in four, as a 10x10 circle centred on the hit point.
				if (MyGameCanvas.gameTime % 4 == 0) {
					g.fillArc(dx + oileClip[type - 1][0] - 5, dy
							- enemyClip[type][index][3] + oileClip[type - 1][1]
							- 5, 10, 10, 0, 360);
				}
			}

			// On even ticks each case copies two small regions of the sprite image, swapping
			// source x and destination offset between the pair; type 5 draws a third copy at
			// offset 204.
			switch (type) {
			case 1:
				if (MyGameCanvas.gameTime % 2 == 0) {
					Tools.drawClipImage(g,
							Tools.getImage(propImgId[type] - 1), dx + 114,
							dy - 6, 12, 42, 16, 16, Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE);
					Tools.drawClipImage(g,
							Tools.getImage(propImgId[type] - 1), dx + 12,
							dy - 6, 114, 42, 16, 16, Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE);
				}
				break;
			case 2:
				if (MyGameCanvas.gameTime % 2 == 0) {
					Tools.drawClipImage(g,
							Tools.getImage(propImgId[type] - 1), dx + 100,
							dy - 4, 18, 33, 15, 15, Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE);
					Tools.drawClipImage(g,
							Tools.getImage(propImgId[type] - 1), dx + 18,
							dy - 4, 100, 33, 15, 15, Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE);
				}
				break;
			case 3:
				if (MyGameCanvas.gameTime % 2 == 0) {
					Tools.drawClipImage(g,
							Tools.getImage(propImgId[type] - 1), dx + 165,
							dy - 3, 19, 33, 16, 16, Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE);
					Tools.drawClipImage(g,
							Tools.getImage(propImgId[type] - 1), dx + 19,
							dy - 3, 165, 33, 16, 16, Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE);
				}
				break;
			case 4:
				if (MyGameCanvas.gameTime % 2 == 0) {
					Tools.drawClipImage(g,
							Tools.getImage(propImgId[type] - 1), dx + 99,
							dy - 3, 17, 30, 17, 19, Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE);
					Tools.drawClipImage(g,
							Tools.getImage(propImgId[type] - 1), dx + 17,
							dy - 3, 99, 30, 17, 19, Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE);
				}
				break;
			case 5:
				if (MyGameCanvas.gameTime % 2 == 0) {
					Tools.drawClipImage(g,
							Tools.getImage(propImgId[type] - 1), dx + 167,
							dy - 6, 27, 105, 19, 18, Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE);
					Tools.drawClipImage(g,
							Tools.getImage(propImgId[type] - 1), dx + 27,
							dy - 6, 167, 105, 19, 18, Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE);
					Tools.drawClipImage(g,
							Tools.getImage(propImgId[type] - 1), dx + 204,
							dy - 6, 167, 105, 19, 18, Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE);
				}
				break;
			}
		}
	}
}
