// Writes the placeholder hit maps that GameEnemy.initHitData loads: src/main/resources/<hitName[type]>
// for types 0-3, 7, 8, 11 and 14-27, each w*h/4 bytes (w x h = large image enemyImgId[type]-1, or
// 160x112 for type 0 and 228x316 for type 24). One 4-bit code per 2x2 pixel cell, w/2 cells a row,
// high nibble first. Every frame of enemyClip[type] (bossclip for 24) that a live target shows gets
// plain zones: 1 head, 2 body, 3 left hand, 4 right hand, 5 left leg, 6 right leg; frames shown only
// while dying or dead, and everything else, stay 0 (miss).
// Run from the project root: mvn -q compile && java -cp target/classes tools/HitMaps.java
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

public class HitMaps {

	// Frames GameEnemy.run shows only while dying (Status 3, 8, 11) or dead, by type. All other
	// frames count as live, also those a level row can only start on.
	static int[][] dead = new int[28][];
	static {
		dead[0] = new int[] { 3, 4, 7 };
		dead[14] = dead[15] = dead[17] = dead[27] = new int[] { 2, 3, 4 };
		dead[16] = new int[] { 1, 2, 3, 4 };
		dead[18] = dead[19] = new int[] { 1, 2, 3 };
		dead[20] = new int[] { 3, 4, 5 };
		dead[21] = dead[22] = new int[] { 5, 6, 7 };
		dead[23] = new int[] { 3, 4 };
		dead[25] = new int[] { 3, 4, 6, 7 };
		dead[26] = new int[] { 8, 9, 10 };
	}

	static boolean isDead(int t, int i) {
		for (int j = 0; dead[t] != null && j < dead[t].length; j++)
			if (dead[t][j] == i)
				return true;
		return false;
	}

	static boolean inLive(int t, short[][] clip, int px, int py) {
		for (int i = 0; i < clip.length; i++)
			if (!isDead(t, i) && px >= clip[i][0] && px < clip[i][0] + clip[i][2] && py >= clip[i][1]
					&& py < clip[i][1] + clip[i][3])
				return true;
		return false;
	}

	// Code of pixel (x, y) of a w x h frame.
	static int zone(int x, int y, int w, int h) {
		int side = w * 3 / 10;
		if (y < h / 5)
			return x >= side && x < w - side ? 1 : 0;
		if (y < h * 11 / 20)
			return x < side ? 3 : x >= w - side ? 4 : 2;
		return x < w / 2 ? 5 : 6;
	}

	public static void main(String[] args) throws Exception {
		// hitName is package-private, and this class runs in another class loader.
		java.lang.reflect.Field f = GameEnemy.class.getDeclaredField("hitName");
		f.setAccessible(true);
		String[] hitName = (String[]) f.get(null);
		for (int t = 0; t < 28; t++) {
			if (!(t < 4 || t == 7 || t == 8 || t == 11 || t > 13))
				continue;
			int w = 160, h = 112;
			if (t == 24) {
				w = 228;
				h = 316;
			} else if (t != 0) {
				java.awt.image.BufferedImage img = ImageIO.read(new File(
						"src/main/resources/images/" + (GameEnemy.enemyImgId[t] - 1) + ".png"));
				w = img.getWidth();
				h = img.getHeight();
			}
			byte[] map = new byte[w * h / 4];
			short[][] clip = t == 24 ? GameEnemy.bossclip : GameEnemy.enemyClip[t];
			// Live frames first; then the cells of dying or dead frames are cleared, except under a live frame.
			for (int pass = 0; pass < 2; pass++)
				for (int i = 0; i < clip.length; i++) {
					if (isDead(t, i) != (pass == 1))
						continue;
					short[] c = clip[i];
					for (int y = 0; y < c[3]; y++)
						for (int x = 0; x < c[2]; x++) {
							int v = pass == 0 ? zone(x, y, c[2], c[3]) : 0;
							if (pass == 0 ? v == 0 : inLive(t, clip, c[0] + x, c[1] + y))
								continue;
							int cell = (c[0] + x) / 2 + (c[1] + y) / 2 * (w / 2);
							map[cell / 2] = (byte) (cell % 2 == 0 ? map[cell / 2] & 0x0f | v << 4
									: map[cell / 2] & 0xf0 | v);
						}
				}
			FileOutputStream out = new FileOutputStream("src/main/resources/" + hitName[t]);
			out.write(map);
			out.close();
		}
	}
}
