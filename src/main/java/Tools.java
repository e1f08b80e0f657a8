/*
 * Static helpers for a MIDP game: a numbered image cache, a fixed-size draw queue, and drawing,
 * math and sorting utilities, all kept in shared static state. getImage loads
 * "/images/<number>.png" into imageCache on first use. loadDatImage instead rebuilds a PNG from
 * the index file /images/0.dat and a per-image chunk file, and splitImage cuts a cached image into
 * one of two imagePages. The addObject overloads and addRect write one entry into slot
 * spriteCursor of the parallel slot arrays, and queueSprite appends that slot to drawObj, counting
 * entries in max_obj. drawMe renders a single slot by its kind, shifted 140 px right, and reaches
 * images through drawSpriteRegion, which loads them via getImage.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Tools {
	
	/**
	 * Shared generator behind nextInt.
	 */
	public static Random random = new Random();
	/**
	 * Slots per page in getPagedImage, so index 85 maps to page 1, slot 5.
	 */
	final public static int IMAGES_PER_PAGE = 80;
	final public static String[] IMAGE_NAMES = {
		"bg00", "bg02", "bg03", "bg05", "bg06", "bg08", "bg09", "bg10", "bg18", "bg19", "bg20", "buffer", 
		"buy_equip1", "buy_equip2", "choosemode4", "ef1", "ef2", "ef3", "enemy1", "enemy1_s", "enemy34", "enemy34_s", "enemyg01", "enemyg01_s", 
		"enemyg02", "enemyg02_s", "enemyg03", "enemyg03_s", "enemyg04", "enemyg04_s", "enemyg05", "enemyg05_s", "enemyg06", "enemyg06_s", "enemyg07", "enemyg07_s", 
		"enemyg08", "enemyg08_s", "enemyg09", "enemyg09_s", "enemyg10", "enemyg10_s", "enemyg11", "enemyg11_s", "enemyg33", "enemyg33_s", "gt", "gun1", 
		"gun2", "gun3", "gun4", "gun5", "gun6", "gun7", "gunname", "guntext", "interface", "item", "item_s", "kill", 
		"lode", "mark", "menuchar", "menuchar_bg", "menurim", "monternet", "num", "num0", "num1", "nummoney", "numprice", "openbg", 
		"openword1", "openword2", "pointmove", "sp", "wx"};
	
	/**
	 * Slot numbers into imageCache for getImage, which loads by number, so IMG_GUN1 (47) reads
	 * /images/47.png.
	 */
	public final static byte IMG_BG00 = (byte) 0;
	public final static byte IMG_BG02 = (byte) 1;
	public final static byte IMG_BG03 = (byte) 2;
	public final static byte IMG_BG05 = (byte) 3;
	public final static byte IMG_BG06 = (byte) 4;
	public final static byte IMG_BG08 = (byte) 5;
	public final static byte IMG_BG09 = (byte) 6;
	public final static byte IMG_BG10 = (byte) 7;
	public final static byte IMG_BG18 = (byte) 8;
	public final static byte IMG_BG19 = (byte) 9;
	public final static byte IMG_BG20 = (byte) 10;
	public final static byte IMG_BUFFER = (byte) 44;
	public final static byte IMG_BUY_EQUIP1 = (byte) 12;
	public final static byte IMG_BUY_EQUIP2 = (byte) 13;
	public final static byte IMG_CHOOSEMODE4 = (byte) 14;
	public final static byte IMG_EF1 = (byte) 15;
	public final static byte IMG_EF2 = (byte) 16;
	public final static byte IMG_EF3 = (byte) 17;
	public final static byte IMG_ENEMY1 = (byte) 18;
	public final static byte IMG_ENEMY1_S = (byte) 19;
	public final static byte IMG_ENEMY34 = (byte) 20;
	public final static byte IMG_ENEMY34_S = (byte) 21;
	public final static byte IMG_ENEMYG01 = (byte) 22;
	public final static byte IMG_ENEMYG01_S = (byte) 23;
	public final static byte IMG_ENEMYG02 = (byte) 24;
	public final static byte IMG_ENEMYG02_S = (byte) 25;
	public final static byte IMG_ENEMYG03 = (byte) 26;
	public final static byte IMG_ENEMYG03_S = (byte) 27;
	public final static byte IMG_ENEMYG04 = (byte) 28;
	public final static byte IMG_ENEMYG04_S = (byte) 29;
	public final static byte IMG_ENEMYG05 = (byte) 30;
	public final static byte IMG_ENEMYG05_S = (byte) 31;
	public final static byte IMG_ENEMYG06 = (byte) 32;
	public final static byte IMG_ENEMYG06_S = (byte) 33;
	public final static byte IMG_ENEMYG07 = (byte) 34;
	public final static byte IMG_ENEMYG07_S = (byte) 35;
	public final static byte IMG_ENEMYG08 = (byte) 36;
	public final static byte IMG_ENEMYG08_S = (byte) 37;
	public final static byte IMG_ENEMYG09 = (byte) 38;
	public final static byte IMG_ENEMYG09_S = (byte) 39;
	public final static byte IMG_ENEMYG10 = (byte) 40;
	public final static byte IMG_ENEMYG10_S = (byte) 41;
	public final static byte IMG_ENEMYG11 = (byte) 42;
	public final static byte IMG_ENEMYG11_S = (byte) 43;
	public final static byte IMG_ENEMYG33 = (byte) 44;
	public final static byte IMG_ENEMYG33_S = (byte) 45;
	public final static byte IMG_GT = (byte) 46;
	public final static byte IMG_GUN1 = (byte) 47;
	public final static byte IMG_GUN2 = (byte) 48;
	public final static byte IMG_GUN3 = (byte) 49;
	public final static byte IMG_GUN4 = (byte) 50;
	public final static byte IMG_GUN5 = (byte) 51;
	public final static byte IMG_GUN6 = (byte) 52;
	public final static byte IMG_GUN7 = (byte) 53;
	public final static byte IMG_GUNNAME = (byte) 54;
	public final static byte IMG_GUNTEXT = (byte) 55;
	public final static byte IMG_INTERFACE = (byte) 56;
	public final static byte IMG_ITEM = (byte) 57;
	public final static byte IMG_ITEM_S = (byte) 58;
	public final static byte IMG_KILL = (byte) 59;
	public final static byte IMG_LODE = (byte) 60;
	public final static byte IMG_MARK = (byte) 61;
	public final static byte IMG_MENUCHAR = (byte) 62;
	public final static byte IMG_MENUCHAR_BG = (byte) 63;
	public final static byte IMG_MENURIM = (byte) 64;
	public final static byte IMG_MONTERNET = (byte) 65;
	public final static byte IMG_NUM = (byte) 66;
	public final static byte IMG_NUM0 = (byte) 67;
	public final static byte IMG_NUM1 = (byte) 68;
	public final static byte IMG_NUMMONEY = (byte) 69;
	public final static byte IMG_NUMPRICE = (byte) 70;
	public final static byte IMG_OPENBG = (byte) 71;
	public final static byte IMG_OPENWORD1 = (byte) 72;
	public final static byte IMG_OPENWORD2 = (byte) 73;
	public final static byte IMG_POINTMOVE = (byte) 74;
	public final static byte IMG_SP = (byte) 75;
	public final static byte IMG_WX = (byte) 76;
	
	
	
	
	
	
	/**
	 * Combined Graphics anchor flags. For queued rectangles, round rectangles and arcs, drawMe
	 * only tells ANCHOR_TOP_LEFT apart from all others.
	 */
	public final static int ANCHOR_TOP_LEFT = Graphics.TOP|Graphics.LEFT;
	public final static int ANCHOR_TOP_RIGHT = Graphics.TOP|Graphics.RIGHT;
	public final static int ANCHOR_BOTTOM_RIGHT = Graphics.BOTTOM|Graphics.RIGHT;
	public final static int ANCHOR_BOTTOM_LEFT = Graphics.BOTTOM|Graphics.LEFT;
	public final static int ANCHOR_TOP_CENTER = Graphics.TOP|Graphics.HCENTER;
	public final static int ANCHOR_BOTTOM_CENTER = Graphics.BOTTOM|Graphics.HCENTER;
	public final static int ANCHOR_CENTER = Graphics.VCENTER|Graphics.HCENTER;
	
	/**
	 * Distinct single bits (1, 2, 4, 8), so they can be OR-ed into one byte and tested with &.
	 */
	public final static byte FLAG_1 = (byte) 1;
	public final static byte FLAG_2 = (byte) 2;
	public final static byte FLAG_4 = (byte) 4;
	public final static byte FLAG_8 = (byte) 8;

	/**
	 * Puts an image made elsewhere into slot IMG_BUFFER, so getImage(IMG_BUFFER) returns it
	 * without reading a file; removeImage, clearImagesExcept, removeAllImage and resetCache drop
	 * it like any loaded image.
	 */
	public static void setBuffer(Image buffer) {
		Tools.imageCache[IMG_BUFFER] = buffer;
	}
	
	/**
	 * 180 lazily filled slots indexed by image number; an index of 180 or more throws
	 * ArrayIndexOutOfBoundsException in getImage.
	 */
	private static Image[] imageCache = new Image[180];
	/**
	 * Two pages of sub-images built by splitImage; each page is null until splitImage fills it.
	 */
	private static Image[][] imagePages = new Image[2][];
	
	/**
	 * Loads lazily by number, not through IMAGE_NAMES: index 47 reads /images/47.png. A failed
	 * load leaves the slot null, so each later call tries the file again and returns null again if
	 * it still fails.
	 */
	public static Image getImage(int index) {
		Image image = imageCache[index];
		if (image == null) {
			imageCache[index] = Tools.loadImage(String.valueOf(index));
			image = imageCache[index];
		}
		return image;
	}

	/**
	 * Splits a flat index into page and slot: with 80 per page, index 85 is page 1, slot 5. The
	 * page must already be built by splitImage, or the lookup throws NullPointerException.
	 */
	public static Image getPagedImage(int index) {
		int page = index / IMAGES_PER_PAGE;
		int image = index % IMAGES_PER_PAGE;
		return Tools.imagePages[page][image];
	}

	/*
	 * Rebuilds a PNG: the signature, then the five chunk headers stored for this image in /images/0.dat,
	 * each followed by its data (plus CRC) from the image's own .dat file. Empty chunks other than IEND get no data.
	 */
	public static Image loadDatImage(int index) {
		// The image's chunk bodies live in a file numbered one above index, so image 0 reads
		// /images/1.dat.
		byte[] chunkData = Tools.readResource("/images/" + Integer.toString(index + 1) + ".dat");
		
		DataInputStream indexStream = new DataInputStream("".getClass().getResourceAsStream("/images/0.dat"));
		// Each image owns 40 bytes in the index file: five 8-byte chunk headers, each a 4-byte
		// big-endian data length followed by a 4-byte chunk type.
		byte[] indexData = new byte[8 * 5];
		try {
			// Skipping index * 40 bytes lands on this image's headers; image 3 starts at byte 120.
			indexStream.skip(index * 8 * 5);
			for (int i = 0; i < 8 * 5; i++) {
				indexData[i] = indexStream.readByte();
			}
			indexStream.close();
		} catch (IOException ioex) {
			ioex.printStackTrace();
		}
		
		// Output size is the chunk file plus 8 signature bytes and 40 header bytes, which fits
		// only when the chunk file holds exactly the data and CRC bytes the copied chunks take.
		byte[] buffer = new byte[chunkData.length + 8 + 8 * 5];
		for (int i = 0; i < 8; i++) {
			buffer[i] = Tools.PNG_SIGNATURE[i];
		}
		int outPos = 8;
		int dataPos = 0;
		for (int i = 0; i < 5; i++) {
			for (int k = 0; k < 8; k++) {
				buffer[outPos + k] = indexData[i * 8 + k];
			}
			outPos += 8;
			// Adding 4 covers the CRC stored after each chunk's data, so a header declaring 13
			// data bytes copies 17 bytes from the chunk file.
			int chunkSize = Tools.readBigEndian(indexData, i * 8, 4) + 4;
			int chunkType = Tools.readBigEndian(indexData, i * 8 + 4, 4);
			// 1229278788 is the chunk type "IEND"
			if (chunkSize != 4 || chunkType == 1229278788) {
				for (int k = 0; k < chunkSize; k++) {
					buffer[k + outPos] = chunkData[k + dataPos];
				}
				// dataPos and outPos advance together, so chunk bodies are read back to back in
				// the order of the five headers.
				dataPos += chunkSize;
				outPos += chunkSize;
			}
		}
		// Image.createImage throws IllegalArgumentException if the rebuilt bytes do not decode as
		// an image.
		return Image.createImage(buffer, 0, buffer.length);
	}
	
	/*
	 * Returns the number that begins at index in the array of bytes and is bytesToRead bytes long.
	 * For example: if 
	 * - the byte array contains [1, 2, 0, 6]
	 * - the beginning index is 1
	 * - the number of bytes to read is 2
	 * then returns 2 * 256 + 0 = 512
	 */
	public static int readBigEndian(byte[] byteArray, int beginningIndex, int bytesToRead) {
		int number = 0;
		for (int i = bytesToRead - 1; i >= 0; i--) {
			// Masking with 0xFF keeps a byte of 128 or more from sign-extending: byte -1
			// contributes 255, not -1.
			number |= ((byteArray[i + beginningIndex] & 0xFF) << 8 * (bytesToRead - 1 - i));
		}
		return number;
	}
	
	/**
	 * Reads a whole classpath resource into memory in 2048-byte blocks until read reports no more
	 * bytes; an IOException raised while reading is printed and the method returns null.
	 */
	public static byte[] readResource(String path) {
		byte[] buffer = null;
		try {
			DataInputStream stream = new DataInputStream("".getClass().getResourceAsStream(path));
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buffArray = new byte[2048];
			int read;
			while ((read = stream.read(buffArray)) > 0) {
				output.write(buffArray, 0, read);
			}
			buffer = output.toByteArray();
			output.flush();
			output.close();
			stream.close();
		} catch (IOException ioex) {
			ioex.printStackTrace();
		}
		return buffer;
	}

	/**
	 * Any exception, such as a missing file, is printed with the name and yields null, so callers
	 * get null for an image that cannot be loaded.
	 */
	public static Image loadImage(String imgName) {
		Image image = null;
		try {
			image = Image.createImage("/images/" + imgName + ".png");
			return image;
		} catch (Exception exception) {
			System.out.println("imgName:" + imgName);
			exception.printStackTrace();
			return image;
		}
	}

	/**
	 * Only drops the reference; the next getImage for this index reloads it from
	 * /images/<index>.png, including the slot setBuffer fills.
	 */
	public static void removeImage(int index) {
		Tools.imageCache[index] = null;
	}

	/**
	 * Fills from x = 140, the offset drawMe adds, across SCREEN_WIDTH by SCREEN_HEIGHT from the
	 * top, and leaves the color set on g.
	 */
	public static void drawCleanScreen(Graphics g, int color) {
		g.setColor(color);
		g.fillRect(140, 0, MyGameCanvas.SCREEN_WIDTH, MyGameCanvas.SCREEN_HEIGHT);
	}
	
	/**
	 * Builds page index2 from the cached image index: each region row is x, y, width, height as
	 * bytes, copied out with Image.createImage and no transform. The source is then removed from
	 * imageCache, so only the pieces stay in memory and a later getImage(index) reloads it. An
	 * existing page at index2 is replaced.
	 */
	public static void splitImage(int index, byte[][] regions, int index2) {
		Tools.imagePages[index2] = new Image[regions.length];
		for (int i = 0; i < regions.length; i++) {
			Tools.imagePages[index2][i] = Image.createImage(Tools.getImage(index), regions[i][0], regions[i][1], regions[i][2], regions[i][3], Sprite.TRANS_NONE);
		}
		Tools.removeImage(index);
	}
	
	/**
	 * Swaps in empty arrays of the same sizes, dropping every cached image (including one set by
	 * setBuffer) and both pages, then asks the VM to collect garbage.
	 */
	public static void resetCache() {
		Tools.imageCache = null;
		Tools.imagePages = null;
		Tools.imageCache = new Image[180];
		Tools.imagePages = new Image[2][];
		System.gc();
	}

	/**
	 * Nulls every imageCache slot whose index is not in indices; duplicates and out-of-range
	 * values in the list are harmless, and an empty list clears all 180 slots. Each slot scans the
	 * whole list, so the cost is 180 times the list length.
	 */
	public static void clearImagesExcept(int[] indices) {
	for (int i = 0; i < Tools.imageCache.length; i++) {
		boolean shouldClear = true;
			for (int k = 0; k < indices.length; k++) {
				if (indices[k] == i) {
					shouldClear = false;
					break;
				}
			}
			if (shouldClear) {
				Tools.removeImage(i);
			}
		}
	}
	
	/**
	 * Same effect on imageCache as clearImagesExcept with an empty list; imagePages is left as it
	 * is.
	 */
	public static void removeAllImage() {
		for (int i = 0; i < Tools.imageCache.length; i++) {
			Tools.removeImage(i);
		}
	}

	/**
	 * Same keep-list rule as clearImagesExcept, applied to the two imagePages:
	 * clearPagesExcept(new int[] {1}) drops page 0 and keeps page 1.
	 */
	public static void clearPagesExcept(int[] indices) {
		for (int i = 0; i < Tools.imagePages.length; i++) {
			boolean shouldClear = true;
			for (int j = 0; j < indices.length; j++) {
				if (indices[j] == i) {
					shouldClear = false;
					break;
				}
			}
			if (shouldClear) {
				Tools.imagePages[i] = null;
			}
		}
	}
	
	/**
	 * Game-side transform codes, translated to Sprite constants in drawSpriteRegion and
	 * drawClipImage. TRANSFORM_ROT180 and TRANSFORM_ROT180_ALT both become Sprite.TRANS_ROT180,
	 * and any unlisted code draws untransformed.
	 */
	public final static byte TRANSFORM_NONE = (byte) 0;
	public final static byte TRANSFORM_MIRROR = (byte) 1;
	public final static byte TRANSFORM_MIRROR_ROT180 = (byte) 2;
	public final static byte TRANSFORM_ROT180 = (byte) 3;
	public final static byte TRANSFORM_ROT90 = (byte) 4;
	public final static byte TRANSFORM_ROT180_ALT = (byte) 5;
	public final static byte TRANSFORM_ROT270 = (byte) 6;
	
	/**
	 * The eight bytes loadDatImage writes at the start of every rebuilt image, ahead of the copied
	 * chunk headers.
	 */
	private static final byte[] PNG_SIGNATURE = {-119, 80, 78, 71, 13, 10, 26, 10};
	/**
	 * Slots per page in getLargePagedImage, so index 205 maps to page 1, slot 5.
	 */
	public final static int LARGE_PAGE_SIZE = 200;
	
	/**
	 * Values of kind for each queued slot, chosen by the switch in drawMe. The image overloads of
	 * addObject set DRAW_IMAGE themselves, while the other overloads store the caller's type.
	 */
	public final static byte DRAW_ROUND_RECT = (byte) 0;
	public final static byte DRAW_RECT = (byte) 1;
	public final static byte DRAW_ARC = (byte) 2;
	public final static byte DRAW_LINE = (byte) 3;
	public final static byte DRAW_TEXT = (byte) 4;
	public final static byte DRAW_IMAGE = (byte) 5;
	
	/**
	 * Queues a text entry without calling isVisible. Slot fields this overload does not write,
	 * such as width or filled, keep whatever an earlier entry in the same slot wrote.
	 */
	public static void addObject(byte type, String text, int x, int y, int anchor, int color, int layer) {
		Tools.text[Tools.spriteCursor] = text;
		Tools.kind[Tools.spriteCursor] = type;
		Tools.posX[Tools.spriteCursor] = (short) x;
		Tools.posY[Tools.spriteCursor] = (short) y;
		Tools.anchor[Tools.spriteCursor] = anchor;
		Tools.color[Tools.spriteCursor] = color;
		Tools.drawLevel[Tools.spriteCursor] = (short) layer;
		Tools.queueSprite();
	}
	
	/**
	 * arcWidth and arcHeight become the corner arc sizes for DRAW_ROUND_RECT, or the start angle
	 * and arc angle for DRAW_ARC, because drawMe passes them on to Graphics in that position.
	 */
	public static void addObject(byte type, int x, int y, int width, int height, int arcWidth, int arcHeight, boolean filled, int anchor, int color, int layer) {
		if (Tools.isVisible(x, y, width, height, anchor)) {
			Tools.kind[Tools.spriteCursor] = type;
			Tools.posX[Tools.spriteCursor] = (short) x;
			Tools.posY[Tools.spriteCursor] = (short) y;
			Tools.width[Tools.spriteCursor] = (short) width;
			Tools.height[Tools.spriteCursor] = (short) height;
			Tools.arcWidth[Tools.spriteCursor] = (short) arcWidth;
			Tools.arcHeight[Tools.spriteCursor] = (short) arcHeight;
			Tools.filled[Tools.spriteCursor] = filled;
			Tools.anchor[Tools.spriteCursor] = anchor;
			Tools.color[Tools.spriteCursor] = color;
			Tools.drawLevel[Tools.spriteCursor] = (short) layer;
			Tools.queueSprite();
		}
	}
	
	/**
	 * Also serves DRAW_LINE, where width and height carry the end point rather than a size.
	 */
	public static void addRect(byte type, int x, int y, int width, int height, int anchor, int color, int layer) {
		if (Tools.isVisible(x, y, width, height, anchor)) {
			Tools.kind[Tools.spriteCursor] = type;
			Tools.posX[Tools.spriteCursor] = (short) x;
			Tools.posY[Tools.spriteCursor] = (short) y;
			Tools.width[Tools.spriteCursor] = (short) width;
			Tools.height[Tools.spriteCursor] = (short) height;
			Tools.anchor[Tools.spriteCursor] = anchor;
			Tools.color[Tools.spriteCursor] = color;
			Tools.drawLevel[Tools.spriteCursor] = (short) layer;
			Tools.queueSprite();
		}
	}
	
	/**
	 * Suits DRAW_RECT, which reads no arc values in drawMe; with filled true drawMe calls
	 * fillRect, otherwise drawRect.
	 */
	public static void addObject(byte type, int x, int y, int width, int height, boolean filled, int anchor, int color, int layer) {
		if (Tools.isVisible(x, y, width, height, anchor)) {
			Tools.kind[Tools.spriteCursor] = type;
			Tools.posX[Tools.spriteCursor] = (short) x;
			Tools.posY[Tools.spriteCursor] = (short) y;
			Tools.width[Tools.spriteCursor] = (short) width;
			Tools.height[Tools.spriteCursor] = (short) height;
			Tools.anchor[Tools.spriteCursor] = anchor;
			Tools.color[Tools.spriteCursor] = color;
			Tools.filled[Tools.spriteCursor] = filled;
			Tools.drawLevel[Tools.spriteCursor] = (short) layer;
			Tools.queueSprite();
		}
	}
	
	/**
	 * The source rectangle is the whole image. A negative imageID -n is measured as image n - 1,
	 * so -3 takes its size from image 2, while the raw -3 is stored for drawSpriteRegion to
	 * resolve again. getImage runs here, so queuing an image loads it if it is not cached.
	 */
	public static void addObject(int imageID, int x, int y, int anchor, byte transform, int layer) {
		if (Tools.isVisible(x, y, Tools.getImage(imageID < 0 ? imageID * -1 - 1 : imageID).getWidth(), Tools.getImage(imageID < 0 ? imageID * -1 - 1 : imageID).getHeight(), anchor)) {
			Tools.imageId[Tools.spriteCursor] = (short) imageID;
			Tools.posX[Tools.spriteCursor] = (short) x;
			Tools.posY[Tools.spriteCursor] = (short) y;
			Tools.srcX[Tools.spriteCursor] = 0;
			Tools.srcY[Tools.spriteCursor] = 0;
			Tools.srcWidth[Tools.spriteCursor] = (short) Tools.getImage(imageID < 0 ? imageID * -1 - 1 : imageID).getWidth();
			Tools.srcHeight[Tools.spriteCursor] = (short) Tools.getImage(imageID < 0 ? imageID * -1 - 1 : imageID).getHeight();
			Tools.anchor[Tools.spriteCursor] = anchor;
			Tools.transform[Tools.spriteCursor] = transform;
			Tools.drawLevel[Tools.spriteCursor] = (short) layer;
			Tools.kind[Tools.spriteCursor] = DRAW_IMAGE;
			Tools.queueSprite();
		}
	}
	
	/**
	 * Queues a sub-rectangle of the image. The size check uses the source size, and
	 * drawSpriteRegion later trims a region that runs past the image edge.
	 */
	public static void addObject(int imageID, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight, int anchor, byte transform, int layer) {
		if (Tools.isVisible(x, y, srcWidth, srcHeight, anchor)) {
			Tools.imageId[Tools.spriteCursor] = (short) imageID;
			Tools.posX[Tools.spriteCursor] = (short) x;
			Tools.posY[Tools.spriteCursor] = (short) y;
			Tools.srcX[Tools.spriteCursor] = (short) srcX;
			Tools.srcY[Tools.spriteCursor] = (short) srcY;
			Tools.srcWidth[Tools.spriteCursor] = (short) srcWidth;
			Tools.srcHeight[Tools.spriteCursor] = (short) srcHeight;
			Tools.anchor[Tools.spriteCursor] = anchor;
			Tools.transform[Tools.spriteCursor] = transform;
			Tools.drawLevel[Tools.spriteCursor] = (short) layer;
			Tools.kind[Tools.spriteCursor] = DRAW_IMAGE;
			Tools.queueSprite();
		}
	}
	
	/**
	 * region holds x, y, width, height; as bytes, each value is limited to -128..127.
	 */
	public static void addObject(int imageID, int x, int y, byte[] region, int anchor, byte transform, int layer) {
		if (Tools.isVisible(x, y, region[2], region[3], anchor)) {
			Tools.imageId[Tools.spriteCursor] = (short) imageID;
			Tools.posX[Tools.spriteCursor] = (short) x;
			Tools.posY[Tools.spriteCursor] = (short) y;
			Tools.srcX[Tools.spriteCursor] = region[0];
			Tools.srcY[Tools.spriteCursor] = region[1];
			Tools.srcWidth[Tools.spriteCursor] = region[2];
			Tools.srcHeight[Tools.spriteCursor] = region[3];
			Tools.anchor[Tools.spriteCursor] = anchor;
			Tools.transform[Tools.spriteCursor] = transform;
			Tools.drawLevel[Tools.spriteCursor] = (short) layer;
			Tools.kind[Tools.spriteCursor] = DRAW_IMAGE;
			Tools.queueSprite();
		}
	}
	
	/**
	 * Same layout as the byte[] form; the values go into the short slot arrays unchanged.
	 */
	public static void addObject(int imageID, int x, int y, short[] region, int anchor, byte transform, int layer) {
		if (Tools.isVisible(x, y, region[2], region[3], anchor)) {
			Tools.imageId[Tools.spriteCursor] = (short) imageID;
			Tools.posX[Tools.spriteCursor] = (short) x;
			Tools.posY[Tools.spriteCursor] = (short) y;
			Tools.srcX[Tools.spriteCursor] = region[0];
			Tools.srcY[Tools.spriteCursor] = region[1];
			Tools.srcWidth[Tools.spriteCursor] = region[2];
			Tools.srcHeight[Tools.spriteCursor] = region[3];
			Tools.anchor[Tools.spriteCursor] = anchor;
			Tools.transform[Tools.spriteCursor] = transform;
			Tools.drawLevel[Tools.spriteCursor] = (short) layer;
			Tools.kind[Tools.spriteCursor] = DRAW_IMAGE;
			Tools.queueSprite();
		}
	}
	
	/**
	 * Same layout; each value is cast to short, so values outside -32768..32767 wrap.
	 */
	public static void addObject(int imageID, int x, int y, int[] region, int anchor, byte transform, int layer) {
		if (Tools.isVisible(x, y, region[2], region[3], anchor)) {
			Tools.imageId[Tools.spriteCursor] = (short) imageID;
			Tools.posX[Tools.spriteCursor] = (short) x;
			Tools.posY[Tools.spriteCursor] = (short) y;
			Tools.srcX[Tools.spriteCursor] = (short) region[0];
			Tools.srcY[Tools.spriteCursor] = (short) region[1];
			Tools.srcWidth[Tools.spriteCursor] = (short) region[2];
			Tools.srcHeight[Tools.spriteCursor] = (short) region[3];
			Tools.anchor[Tools.spriteCursor] = anchor;
			Tools.transform[Tools.spriteCursor] = transform;
			Tools.drawLevel[Tools.spriteCursor] = (short) layer;
			Tools.kind[Tools.spriteCursor] = DRAW_IMAGE;
			Tools.queueSprite();
		}
	}
	
	/**
	 * Queues three text entries in one call: two in color at (x + 1, y) and (x + 1, y + 1), then
	 * one at (x, y) in outlineColor, queued last. Each entry takes its own slot, so a call uses
	 * three of the 800 slots.
	 */
	public static void addObject(byte type, String text, int x, int y, int anchor, int color, int outlineColor, int layer) {
		Tools.text[Tools.spriteCursor] = text;
		Tools.kind[Tools.spriteCursor] = type;
		Tools.posX[Tools.spriteCursor] = (short) (x + 1);
		Tools.posY[Tools.spriteCursor] = (short) y;
		Tools.anchor[Tools.spriteCursor] = anchor;
		Tools.color[Tools.spriteCursor] = color;
		Tools.drawLevel[Tools.spriteCursor] = (short) layer;
		Tools.queueSprite();
		
		Tools.text[Tools.spriteCursor] = text;
		Tools.kind[Tools.spriteCursor] = type;
		Tools.posX[Tools.spriteCursor] = (short) (x + 1);
		Tools.posY[Tools.spriteCursor] = (short) (y + 1);
		Tools.anchor[Tools.spriteCursor] = anchor;
		Tools.color[Tools.spriteCursor] = color;
		Tools.drawLevel[Tools.spriteCursor] = (short) layer;
		Tools.queueSprite();
		
		Tools.text[Tools.spriteCursor] = text;
		Tools.kind[Tools.spriteCursor] = type;
		Tools.posX[Tools.spriteCursor] = (short) x;
		Tools.posY[Tools.spriteCursor] = (short) y;
		Tools.anchor[Tools.spriteCursor] = anchor;
		Tools.color[Tools.spriteCursor] = outlineColor;
		Tools.drawLevel[Tools.spriteCursor] = (short) layer;
		Tools.queueSprite();
	}
	
	/**
	 * getImage runs before anything else, so rendering can trigger a file load for an uncached
	 * image.
	 */
	public static void drawSpriteRegion(Graphics g, int imageIndex, int dstX, int dstY, int srcX, int srcY, int srcWidth, int srcHeight, int anchor, int transform) {
		// A negative imageIndex -n stands for image n - 1, as in addObject.
		Image image = Tools.getImage(imageIndex < 0 ? imageIndex * -1 - 1 : imageIndex);
		if (Tools.isVisible(dstX, dstY, srcWidth, srcHeight, anchor)) {
			// 0 equals Sprite.TRANS_NONE and is used for TRANSFORM_NONE and for any code the
			// switch does not list.
			int actualTransform = 0;
			switch (transform) {
				case TRANSFORM_MIRROR:
					actualTransform = Sprite.TRANS_MIRROR;
					break;
				case TRANSFORM_MIRROR_ROT180:
					actualTransform = Sprite.TRANS_MIRROR_ROT180;
					break;
				case TRANSFORM_ROT180:
					actualTransform = Sprite.TRANS_ROT180;
					break;
				case TRANSFORM_ROT90:
					actualTransform = Sprite.TRANS_ROT90;
					break;
				case TRANSFORM_ROT180_ALT:
					actualTransform = Sprite.TRANS_ROT180;
					break;
				case TRANSFORM_ROT270:
					actualTransform = Sprite.TRANS_ROT270;
					break;
			}
			// Zero or negative sizes, or a negative source origin, draw nothing. A region running
			// past the image is trimmed: an image 50 wide with srcX 40 and srcWidth 20 gives
			// srcWidth 10, which keeps drawRegion from rejecting the region.
			if (srcWidth > 0 && srcHeight > 0 && srcX >= 0 && srcY >= 0) {
				if (srcX + srcWidth > image.getWidth()) {
					srcWidth = image.getWidth() - srcX;
				}
				if (srcY + srcHeight> image.getHeight()) {
					srcHeight = image.getHeight() - srcY;
				}
				g.drawRegion(image, srcX, srcY, srcWidth, srcHeight, actualTransform, dstX, dstY, anchor);	
			}
		}
	}

	/**
	 * Same transform mapping and trimming as drawSpriteRegion, but takes the Image directly
	 * instead of a cache index.
	 */
	public static void drawClipImage(Graphics g, Image image, int dstX, int dstY, int srcX, int srcY, int srcWidth, int srcHeight, int anchor, int transform) {
		if (Tools.isVisible(dstX, dstY, srcWidth, srcHeight, anchor)) {
			int actualTransform = 0;
			switch (transform) {
				case TRANSFORM_MIRROR:
					actualTransform = Sprite.TRANS_MIRROR;
					break;
				case TRANSFORM_MIRROR_ROT180:
					actualTransform = Sprite.TRANS_MIRROR_ROT180;
					break;
				case TRANSFORM_ROT180:
					actualTransform = Sprite.TRANS_ROT180;
					break;
				case TRANSFORM_ROT90:
					actualTransform = Sprite.TRANS_ROT90;
					break;
				case TRANSFORM_ROT180_ALT:
					actualTransform = Sprite.TRANS_ROT180;
					break;
				case TRANSFORM_ROT270:
					actualTransform = Sprite.TRANS_ROT270;
					break;
			}
			if (srcWidth > 0 && srcHeight > 0 && srcX >= 0 && srcY >= 0) {
				if (srcX + srcWidth > image.getWidth()) {
					srcWidth = image.getWidth() - srcX;
				}
				if (srcY + srcHeight> image.getHeight()) {
					srcHeight = image.getHeight() - srcY;
				}
				g.drawRegion(image, srcX, srcY, srcWidth, srcHeight, actualTransform, dstX, dstY, anchor);
			}
		}
	}
	
	/**
	 * Adds 256 to a negative value, turning a signed byte back into 0..255: -56 becomes 200 and -1
	 * becomes 255, while 0 to 127 pass through. Only inputs from -128 to 127 land in 0..255.
	 */
	public static int toUnsigned(short input) {
		int correctedInput = input;
		if (input < 0) {
			correctedInput += 256;
		}
		return correctedInput;
	}
	
	/**
	 * Draws a frame made of pieces of image index straight to g, without queuing. s is a flat list
	 * of 5-byte records: piece number into frames, x offset, y offset, x offset used when flipped,
	 * and transform code, so s.length must be a multiple of 5. Each frames row holds the piece's
	 * x, y, width and height, read through toUnsigned, and every piece is anchored bottom-left at
	 * (x, y) plus its offsets.
	 */
	public static void drawFrame(Graphics g, byte index, int x, int y, boolean flip, short[][] frames, byte[] s) {
		for (int i = 0; i < s.length; i += 5) {
			int headIndex = toUnsigned(s[i]);
			// Flipping picks the fourth record byte as the x offset and XORs the transform with 1,
			// so 0 and 1 swap, as do 2 and 3. Record {3, 10, -20, -15, 0} with flip draws piece 3
			// at (x - 15, y - 20) with code 1.
			Tools.drawClipImage(g, Tools.getImage(index), x + s[i + (flip ? 3 : 1)], y + s[i + 2], toUnsigned(frames[headIndex][0]), toUnsigned(frames[headIndex][1]), toUnsigned(frames[headIndex][2]), toUnsigned(frames[headIndex][3]), ANCHOR_BOTTOM_LEFT, flip ? (s[i + 4] ^ 1) : s[i + 4]);
		}
	}
	
	/**
	 * Same split with 200 slots per page. imagePages has two pages, so index must stay below 400,
	 * and the slot must exist in the page splitImage built.
	 */
	public static Image getLargePagedImage(int index, int pageIndex) {
		int pageNum = index / LARGE_PAGE_SIZE;
		int imageNum = index % LARGE_PAGE_SIZE;
		return Tools.imagePages[pageNum][imageNum];
	}
	
	public static final boolean isVisible(int x, int y, int width, int height, int anchor) {
		return true;
	}

	/**
	 * Horizontal overlap counts touching edges: a spanning 0..10 and b starting at 10 intersect.
	 * The vertical terms reduce to aY - aHeight <= bY and bY - bHeight <= aY, treating each y as a
	 * bottom edge with the box reaching up by its height.
	 */
	public static boolean intersects(int aX, int aY, int aWidth, int aHeight, int bX, int bY, int bWidth, int bHeight) {
		return aX <= bX + bWidth && bX <= aX + aWidth && aY - aHeight <= bY - bHeight + bHeight && bY - bHeight <= aY - aHeight + aHeight;
	}
	
	/**
	 * Edges are excluded: with rect (0, 0, 10, 10), point (5, 5) hits, but (0, 5) and (10, 5) do
	 * not.
	 */
	public static boolean hitPoint(int x, int y, int rectX, int rectY, int rectWidth, int rectHeight) {
		return x > rectX && x < rectX + rectWidth && y > rectY && y < rectY + rectHeight;
	}
	
	/**
	 * Sets the font and color on g on every call, and both stay set on g afterwards.
	 */
	public static void drawText(Graphics g, String text, int x, int y, int anchor, int color) {
		g.setFont(MyGameCanvas.FONT_SMALL);
		g.setColor(color);
		g.drawString(text, x, y, anchor);
	}
	
	/**
	 * Appends the current slot to the queue and moves to the next slot, reusing slots from 0 after
	 * 800 entries; max_obj is not wrapped, so more than 800 entries before it is reset overflow
	 * the queue.
	 */
	private static void queueSprite() {
		Tools.drawObj[Tools.max_obj++] = Tools.spriteCursor;
		if (++Tools.spriteCursor == Tools.MAX_SPRITES) {
			Tools.spriteCursor = 0;
		}
	}
	
	// * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
	// RENDERING
	// * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
	
	public final static int MAX_SPRITES = 800;
	/**
	 * Next slot of the parallel arrays below to write; queueSprite advances it and wraps it to 0
	 * at MAX_SPRITES.
	 */
	static int spriteCursor = 0;
	/**
	 * Slot numbers in the order entries were queued; positions 0 to max_obj - 1 are valid.
	 */
	public static int[] drawObj = new int[MAX_SPRITES];
	/**
	 * Entry count of drawObj; queueSprite increments it, and no method in Tools resets it.
	 */
	public static short max_obj = 0;
	// Note: for lines, width and height hold the end point.
	static short[] srcX = new short[MAX_SPRITES];
	static short[] srcY = new short[MAX_SPRITES];
	static short[] srcWidth = new short[MAX_SPRITES];
	static short[] srcHeight = new short[MAX_SPRITES];
	static short[] posX = new short[MAX_SPRITES];
	static short[] posY = new short[MAX_SPRITES];
	static short[] width = new short[MAX_SPRITES];
	static short[] height = new short[MAX_SPRITES];
	static short[] arcWidth = new short[MAX_SPRITES];
	static short[] arcHeight = new short[MAX_SPRITES];
	static short[] drawLevel = new short[MAX_SPRITES];
	static short[] imageId = new short[MAX_SPRITES];
	static int[] anchor = new int[MAX_SPRITES];
	static byte[] transform = new byte[MAX_SPRITES];
	static boolean[] filled = new boolean[MAX_SPRITES];
	static int[] color = new int[MAX_SPRITES];
	static String[] text = new String[MAX_SPRITES];
	static byte[] kind = new byte[MAX_SPRITES];
	
	/**
	 * Draws one queued entry, shifting it 140 px right onto the play area.
	 */
	public static void drawMe(Graphics g, int spriteIndex) {
		int posX = Tools.posX[spriteIndex] + 140;
		int posY = Tools.posY[spriteIndex];
		switch (Tools.kind[spriteIndex]) {
			case DRAW_ROUND_RECT:
				// Shapes first reset the clip to a 640 x 360 area; lines, text and images draw
				// with whatever clip g already has.
				g.setClip(0, 0, 640, 360);
				int correctedY = posY;
				// Every anchor except exactly TOP|LEFT makes posY the bottom edge: y 300 and
				// height 20 draw from y 280. Horizontal anchor bits are not read, so x is always
				// the left edge.
				if (Tools.anchor[spriteIndex] != (Graphics.TOP|Graphics.LEFT)) {
					correctedY = posY - Tools.height[spriteIndex];
				}
				g.setColor(Tools.color[spriteIndex]);
				if (Tools.filled[spriteIndex]) {
					g.fillRoundRect(posX, correctedY, Tools.width[spriteIndex], Tools.height[spriteIndex], Tools.arcWidth[spriteIndex], Tools.arcHeight[spriteIndex]);
					break;
				}
				g.drawRoundRect(posX, correctedY, Tools.width[spriteIndex], Tools.height[spriteIndex], Tools.arcWidth[spriteIndex], Tools.arcHeight[spriteIndex]);
				break;
			case DRAW_RECT:
				g.setClip(0, 0, 640, 360);
				int correctedY2 = posY;
				if (Tools.anchor[spriteIndex] != (Graphics.TOP|Graphics.LEFT)) {
					correctedY2 = posY - Tools.height[spriteIndex];
				}
				g.setColor(Tools.color[spriteIndex]);
				if (Tools.filled[spriteIndex]) {
					g.fillRect(posX, correctedY2, Tools.width[spriteIndex], Tools.height[spriteIndex]);
					break;
				}
				g.drawRect(posX, correctedY2, Tools.width[spriteIndex], Tools.height[spriteIndex]);
				break;
			case DRAW_ARC:
				g.setClip(0, 0, 640, 360);
				int correctedY3 = posY;
				if (Tools.anchor[spriteIndex] != (Graphics.TOP|Graphics.LEFT)) {
					correctedY3 = posY - Tools.height[spriteIndex];
				}
				g.setColor(Tools.color[spriteIndex]);
				if (Tools.filled[spriteIndex]) {
					g.fillArc(posX, correctedY3, Tools.width[spriteIndex], Tools.height[spriteIndex], Tools.arcWidth[spriteIndex], Tools.arcHeight[spriteIndex]);
					break;
				}
				g.drawArc(posX, correctedY3, Tools.width[spriteIndex], Tools.height[spriteIndex], Tools.arcWidth[spriteIndex], Tools.arcHeight[spriteIndex]);
				break;
			case DRAW_LINE:
				g.setColor(Tools.color[spriteIndex]);
				// For lines, width and height hold the end point, so they are shifted as
				// well.
				g.drawLine(Tools.posX[spriteIndex] + 140, Tools.posY[spriteIndex], Tools.width[spriteIndex] + 140, Tools.height[spriteIndex]);
				break;
			case DRAW_TEXT:
				Tools.drawText(g, Tools.text[spriteIndex], posX, posY, Tools.anchor[spriteIndex], Tools.color[spriteIndex]);
				// Drops the slot's reference to the string once it has been drawn.
				Tools.text[spriteIndex] = null;
				break;
			case DRAW_IMAGE:
				// Passes the stored source rectangle; drawSpriteRegion resolves a negative id and
				// trims the rectangle.
				Tools.drawSpriteRegion(g, Tools.imageId[spriteIndex], posX, posY, Tools.srcX[spriteIndex], Tools.srcY[spriteIndex], Tools.srcWidth[spriteIndex], Tools.srcHeight[spriteIndex], Tools.anchor[spriteIndex], Tools.transform[spriteIndex]);
				break;
			default:
				break;
		}
	}
	

	/**
	 * Nearest-neighbour resize in two passes: columns first into a w x origH image, then rows into
	 * the final w x h image. Each pass copies one destination column or row at a time by clipping
	 * to it and drawing the whole source shifted so the chosen source column or row falls under
	 * the clip.
	 */
	public static Image scaleImage(Image original, int w, int h) {
		int origW = original.getWidth();
		int origH = original.getHeight();
		Image tInst = Image.createImage(w, origH);
		Graphics tGr = tInst.getGraphics();
		// Step in 16.16 fixed point, starting at half a step so samples fall mid-interval. origW
		// 100 and w 50 give fpW 131072 and tX 65536, so column 0 copies source column 1 and column
		// 1 copies column 3.
		int fpW = (origW << 16) / w;
		int tX = fpW / 2;
		for(int i = 0; i < w; ++i) {
			tGr.setClip(i, 0, 1, origH);
			// Drawing the whole image shifted left by the source column lets the one-pixel clip
			// keep just that column.
			tGr.drawImage(original, i - (tX >> 16), 0, ANCHOR_TOP_LEFT);
			tX += fpW;
		}
		
		// The second pass reads from tInst, which already has the target width.
		Image fInst = Image.createImage(w, h);
		Graphics fGr = fInst.getGraphics();
		
		// Same 16.16 stepping for rows: origH 40 and h 80 give fpH 32768, so rows 0 and 1 both
		// copy source row 0.
		int fpH = (origH << 16) / h;
		int fY = fpH / 2;
		for(int i = 0; i < h; ++i) {
			fGr.setClip(0, i, w, 1);
			fGr.drawImage(tInst, 0, i - (fY >> 16), ANCHOR_TOP_LEFT);
			fY += fpH;
		}
		return fInst;
	}
	
	// * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
	// UTIL
	// * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
	
	public static void bubbleSwapRows(int a, boolean increasing, int[][] array) {
		// A forward pass that sinks each out-of-order row backward; called with a = 0 and true, it
		// sorts rows ascending by column 0. Keys [3, 1, 2]: a swap at 0 gives [1, 3, 2], a swap at
		// 1 gives [1, 2, 3]. Each step is a recursive call, so recursion depth grows with array
		// length and the number of swaps.
		if (increasing) {
			if (a + 1 < array.length) {
				if (array[a][0] > array[a + 1][0]) {
					// swapInts moves row contents rather than references, so code holding a row
					// sees the new values; row a + 1 needs at least array[a].length entries.
					swapInts(array[a], array[a + 1]);
					// The smaller row, now at a, sinks backward while the row before it has a
					// larger key.
					bubbleSwapRows(a, false, array);
				}
				bubbleSwapRows(a + 1, true, array);
			}
		} else if (a - 1 >= 0 && array[a][0] < array[a - 1][0]) {
			swapInts(array[a], array[a - 1]);
			bubbleSwapRows(a - 1, false, array);
		}
	}
	
	/**
	 * Same forward-then-sink sort on a plain int array: [2, 3, 1] from 0 swaps 3 and 1 to get [2,
	 * 1, 3], then sinks 1 past 2 to give [1, 2, 3].
	 */
	public static void bubbleSwap(int a, boolean increasing, int[] arr) {
		int temp;
		if (increasing) {
			if (a + 1 < arr.length) {
				if (arr[a] > arr[a + 1]) {
					temp = arr[a];
					arr[a] = arr[a + 1];
					arr[a + 1] = temp;
					bubbleSwap(a, false, arr);
				}
				bubbleSwap(a + 1, true, arr);
			}
		} else if (a - 1 >= 0 && arr[a] < arr[a - 1]) {
			temp = arr[a];
			arr[a] = arr[a - 1];
			arr[a - 1] = temp;
			bubbleSwap(a - 1, false, arr);
		}
	}
	
	/**
	 * Copies b into a for a.length elements; a is the destination, and b must be at least as long.
	 */
	public static void copyBytes(byte[] a, byte[] b) {
		for (int i = 0; i < a.length; i++) {
			a[i] = b[i];
		}
		return;
	}
	
	/**
	 * Exchanges the first x.length elements of the two arrays in place; y must be at least as long
	 * as x.
	 */
	public static void swapInts(int[] x, int[] y) {
		for (int i = 0; i < x.length; i++) {
			int t = y[i];
			y[i] = x[i];
			x[i] = t;
		}
	}
	
	private final static int[] SIN_TABLE = new int[] { // sine of 0 to 90 degrees in 1 degree steps, fixed point with 65536 as 1
		0, 1143, 2287, 3429, 4571, 5711, 6850, 7986, 9120, 10252, 11380, 12504, 13625,
		14742, 15854, 16961, 18064, 19160, 20251, 21336, 22414, 23486, 24550, 25606, 26655, 27696, 28729, 29752,
		30767, 31772, 32767, 33753, 34728, 35693, 36647, 37589, 38521, 39440, 40347, 41243, 42125, 42995, 43852,
		44695, 45525, 46340, 47142, 47929, 48702, 49460, 50203, 50931, 51643, 52339, 53019, 53683, 54331, 54963,
		55577, 56175, 56755, 57319, 57864, 58393, 58903, 59395, 59870, 60326, 60763, 61183, 61583, 61965, 62328,
		62672, 62997, 63302, 63589, 63856, 64103, 64331, 64540, 64729, 64898, 65047, 65176, 65286, 65376, 65446,
		65496, 65526, 65536
	};
	
	/**
	 * Returns the sine in the table's 65536-as-1 scale. The angle is folded into 0..359 for inputs
	 * from -3600 up, then mirrored into the 0..90 table: 200 gives -SIN_TABLE[20] = -22414, and
	 * -30 folds to 330 and gives -SIN_TABLE[30] = -32767, about -0.5.
	 */
	public static int sin(int angleDeg) {
		int anglePositive = (angleDeg + 3600) % 360;
		if (anglePositive <= 90)        return SIN_TABLE[anglePositive];
		else if (anglePositive <= 180)  return SIN_TABLE[180 - anglePositive];
		else if (anglePositive <= 270)  return -SIN_TABLE[anglePositive - 180];
		else                            return -SIN_TABLE[360 - anglePositive];
	}
	
	/**
	 * Queues digits right to left: the last digit is anchored bottom-left at x, and each higher
	 * digit sits further left by its own region width (or zeroWidth when that is nonzero) plus
	 * spacing. Negative numbers are drawn as 0. numRegions[d] holds the x, y, width and height of
	 * digit d in the image.
	 */
	public static void drawnum(int imgIndex, int num, int x, int y, byte[][] numRegions, int spacing, int zeroWidth, int zeroCount, int layer) {
		if (num < 0) {
			num = 0;
		}
		Tools.addObject(imgIndex, x, y, numRegions[num % 10], ANCHOR_BOTTOM_LEFT, TRANSFORM_NONE, layer);
		// zeroCount is a minimum digit count: num 7 with zeroCount 3 recurses on 0 twice and draws
		// 007. With zeroCount 1 or less, only the digits of num are drawn, and 0 still draws one
		// digit.
		if (--zeroCount > 0 || num / 10 > 0) {
			// The step subtracts the width of the digit about to be drawn, because it is anchored
			// at its left edge: zeroWidth 8, spacing 1 and x 100 put the next digit at 91.
			Tools.drawnum(imgIndex, num / 10, x - (zeroWidth == 0 ? numRegions[num / 10 % 10][2] : zeroWidth) - spacing, y, numRegions, spacing, zeroWidth, zeroCount, layer);
		}
	}
	
   /**
    * Integer square root by Newton's method, run on num scaled by 10000 so the result has two
    * extra decimal digits before the final division by 100; for example sqrt(16) scales 16 to
    * 160000, converges on 400 and returns 4.
    */
   public static  final int sqrt(int num) {
        int room = 10000;
        if (num <= 0) return 0;
        // The scaled value must fit in an int, so inputs above 214748 overflow when multiplied by
        // 10000.
        int y = num * room;
        int oldy;
        num = num * room;
        do {
            oldy = y;
            // Each Newton step averages y with num / y. Starting from num itself, which is never
            // below the root, y shrinks on every step until it reaches the root; the loop stops as
            // soon as y no longer shrinks, and oldy holds the last value that still fell.
            y = (num / y + y) >> 1;
        } while (y < oldy);
        // oldy is the root times 100, and dividing drops the fraction: sqrt(2) converges on 141
        // and returns 1.
        return oldy/100;
}
	
	/**
	 * Takes the remainder modulo max + 1, so max itself is a possible result: nextInt(5) gives 0
	 * to 5 for any non-negative draw.
	 */
	public static int nextInt(int max) {
		return Math.abs(random.nextInt()) % (max + 1);
	}

}
