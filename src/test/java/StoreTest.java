/*
 * Store, weapon screen and save, played as one game in name order over a file record store cleared
 * before it starts. Each test builds on the state the earlier ones left: guns 1 and 2 are bought
 * in b_ and c_, gun 2 is equipped with 4321 money in d_, e_ reads the record byte by byte, and f_
 * starts the game again on the same store to see it loaded. Money is set directly before each
 * screen, so prices are checked against known sums.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Store, weapon screen and the save in a file record store: one game, in name order, then a restart. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StoreTest extends MenusHarness {

	@BeforeClass
	public static void start() throws Exception {
		clearSave();
		startGame("--rms", "file");
		fast();
		toHeadMenu(RS);
	}

	static byte[] bytes(String name) {
		return (byte[]) get("MyGameCanvas", name);
	}

	/** The save record as the game wrote it. */
	static byte[] record() throws Exception {
		// false means the store is opened only if it exists; record 1 holds the save.
		RecordStore rs = RecordStore.openRecordStore("save", false);
		byte[] rec = rs.getRecord(1);
		rs.closeRecordStore();
		return rec;
	}

	static int money() {
		return num("MyGameCanvas", "money");
	}

	/** From the head menu or the main menu, with the given money, into main menu entry n. */
	static void open(int entry, int money, int state) {
		if (status() == ST_HEADMENU) {
			press(OK);
		}
		assertEquals(ST_MENU, status());
		set("MyGameCanvas", "money", money);
		for (int i = 0; i < entry; i++) {
			press(DOWN);
		}
		press(OK);
		assertEquals(state, status());
	}

	@Test
	public void a_withoutASaveTheGameStartsFromItsDefaults() {
		assertEquals(2000, money());
		assertArrayEquals(new byte[] { 1, 0, 0, 0, 0, 0, 0 }, bytes("isBuy"));
		assertArrayEquals(new byte[] { 1, 0, 0, 0, 0, 0, 0 }, bytes("isEquip"));
		assertEquals(0, num("MyGameCanvas", "gunindex"));
		assertEquals(0, ((int[]) get("GameData", "gameRank"))[1]);
	}

	@Test
	public void b_theStoreSellsAGunOnlyWhenMoneyCoversItsPrice() throws Exception {
		// With 6000, buying gun 1 leaves 1000, so gun 1 costs 5000.
		open(0, 6000, ST_STORE);
		press(RIGHT);
		press(OK);
		assertEquals(1, bytes("isBuy")[1]);
		assertEquals(1000, money());
		// 40 ints take 160 bytes, rank and money 8 more, gunindex 1 and isBuy[0] 1, which puts
		// isBuy[1] at offset 170.
		assertEquals(1, record()[170]); // saved at once: isBuy[1], after 40 ints, rank, money, gunindex, isBuy[0]
		press(RIGHT);
		press(OK);
		// Gun 2 is not sold when only 1000 is left.
		assertEquals(0, bytes("isBuy")[2]);
		assertEquals(1000, money());
		press(RS);
		assertEquals(ST_MENU, status());
	}

	@Test
	public void c_storeCursorWrapsPriceEqualToMoneyBuysAndAnOwnedGunIsNotSoldAgain() {
		open(0, 18000, ST_STORE);
		// LEFT from entry 0 wraps to the last gun, 6, and RIGHT from 6 wraps back to 0.
		press(LEFT);
		assertEquals(6, index());
		press(RIGHT);
		assertEquals(0, index());
		press(RIGHT);
		// Gun 1 is already owned, so OK leaves the 18000 untouched.
		press(OK);
		assertEquals(18000, money());
		press(RIGHT);
		press(OK);
		assertEquals(1, bytes("isBuy")[2]);
		// Gun 2 costs exactly the 18000 held: the sale goes through and money drops to 0.
		assertEquals(0, money());
		assertArrayEquals(new byte[] { 1, 1, 1, 0, 0, 0, 0 }, bytes("isBuy"));
		press(RS);
	}

	@Test
	public void d_theWeaponScreenEquipsOneOwnedGunAndRefusesAnUnownedOne() {
		// 4321 is set so that e_ and f_ can find this sum in the record and after the restart.
		open(1, 4321, ST_WEAPON);
		press(RIGHT);
		press(OK);
		assertArrayEquals(new byte[] { 0, 1, 0, 0, 0, 0, 0 }, bytes("isEquip"));
		assertEquals(1, num("MyGameCanvas", "gunindex"));
		press(RIGHT);
		press(RIGHT);
		// Gun 3 is not owned, so the equipped gun stays 1.
		press(OK);
		assertArrayEquals(new byte[] { 0, 1, 0, 0, 0, 0, 0 }, bytes("isEquip"));
		assertEquals(1, num("MyGameCanvas", "gunindex"));
		press(LEFT);
		press(OK);
		assertArrayEquals(new byte[] { 0, 0, 1, 0, 0, 0, 0 }, bytes("isEquip"));
		assertEquals(2, num("MyGameCanvas", "gunindex"));
		press(RS);
		assertEquals(ST_MENU, status());
	}

	@Test
	public void e_theSaveRecordHoldsTrainingRankMoneyGunAndFlagsInOrder() throws Exception {
		// The record must read as the goldNum_XL ints row by row, then rank, money, the gunindex
		// byte and 14 flag bytes: isBuy for guns 0 to 6 then isEquip for guns 0 to 6.
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(record()));
		for (int[] row : (int[][]) get("GameData", "goldNum_XL")) {
			for (int v : row) {
				assertEquals(v, in.readInt());
			}
		}
		assertEquals(0, in.readInt());
		assertEquals(4321, in.readInt());
		assertEquals(2, in.readByte());
		byte[] flags = new byte[14];
		in.readFully(flags);
		assertArrayEquals(new byte[] { 1, 1, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0 }, flags);
		// read() returns -1 only when no byte follows, so the record holds nothing past the flags.
		assertEquals(-1, in.read());
	}

	@Test
	public void f_aRestartLoadsTheSavedMoneyGunsAndEquippedGun() throws Exception {
		// A fresh start on the same file store must take money, owned guns and the equipped gun
		// from the save rather than the defaults.
		startGame("--rms", "file");
		assertEquals(4321, money());
		assertArrayEquals(new byte[] { 1, 1, 1, 0, 0, 0, 0 }, bytes("isBuy"));
		assertArrayEquals(new byte[] { 0, 0, 1, 0, 0, 0, 0 }, bytes("isEquip"));
		assertEquals(2, num("MyGameCanvas", "gunindex"));
	}
}
