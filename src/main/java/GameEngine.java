/*
 * Drives a scope-shooting game in three modes chosen by mode, each with its own position, time and
 * reward tables. initGame resets a stage and calls initEnemy and initProp to build enemy,
 * carEnemy, npc, car, prop and prop_Item. After that, runGame advances the logic once per tick,
 * drawGame queues the scene, magnified scope and status bar, and ctrl and ctrlReleased turn keys
 * into movement flags, shots, gun switching and auto-aim. State is shared through inherited fields
 * and MyGameCanvas statics. setPause starts a countdown in pauseTime that drawGame lowers and
 * turns into a canvas state change when it ends; until then ctrl ignores keys and runGame does
 * nothing in modes 1 and 2.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class GameEngine extends GameData {

	Random rnd;

	public GameEngine() {
		rnd = new Random();
	}

	/**
	 * Restarts the short counter that drawGame steps: btTime counts down from 10 and, while it
	 * stays positive, btIndex rises by one per frame up to 5. ctrl calls it on every headshot.
	 */
	public void initBT() {
		this.btTime = 10;
		this.btIndex = 0;
	}

	/**
	 * Restarts wsTime at 10, which drawGame only counts down. ctrl calls it when a hostage or an
	 * npc is hit.
	 */
	public void initWS() {
		this.wsTime = 10;
	}

	// INICIALIZAR NPC
	public void initEnemy() {
		// Clears enemy and carEnemy on every call but npc only on round 0. npc built in round 0
		// therefore stay, with their Status, through later rounds of stages that do not rebuild
		// them. Table rows are indexed [stage][round][i], and each entry goes to the GameEnemy
		// constructor.
		enemy = null;
		carEnemy = null;
		if (round == 0) {
			npc = null;
		}
		switch (mode) {
		case 0:

			enemy = new GameEnemy[enemyPos_XL[stage][round].length];
			for (int i = 0; i < enemy.length; i++) {
				enemy[i] = new GameEnemy(enemyPos_XL[stage][round][i]);
			}
			break;
		case 1:
			// Mode 1 stages 0, 3 and 9 take no enemies from the table: 0 and 9 use cars with
			// riders, and 3 uses a fixed two-part target.
			if (stage != 0 && stage != 3 && stage != 9) {
				enemy = new GameEnemy[enemyPos_RW[stage][round].length];
				for (int i = 0; i < enemy.length; i++) {
					enemy[i] = new GameEnemy(enemyPos_RW[stage][round][i]);
					// Modes 1 and 2 add (60, 20) to table positions here, and initProp adds the
					// same offset to props. Mode 0 instead gets +32 on x after the switch.
					enemy[i].x += 60;
					enemy[i].y += 20;
				}
			}
			switch (stage) {
			case 0:
			case 9:
				// Three riders of types 14, 15 and 17. runGame overwrites their positions every
				// tick so they sit on car[0] and car[2].
				carEnemy = new GameEnemy[3];
				carEnemy[0] = new GameEnemy(14);
				carEnemy[1] = new GameEnemy(15);
				carEnemy[2] = new GameEnemy(17);
				break;
			case 1:
			case 6:
			case 7:
			case 8:
				// Stages 1, 6, 7 and 8 build npc on round 0 only, and later rounds reuse them
				// because npc is cleared only on round 0.
				if (round == 0) {
					npc = new GameEnemy[npcPos_RW[stage][round].length];
					for (int i = 0; i < npc.length; i++) {
						npc[i] = new GameEnemy(npcPos_RW[stage][round][i]);
						npc[i].x += 60;
						npc[i].y += 20;
					}
				}
				break;
			case 2:
				// Stage 2 rebuilds npc every round. This keeps runGame's pairing of enemy[k] with
				// npc[k] in step with the current round's tables.
				npc = null;
				npc = new GameEnemy[npcPos_RW[stage][round].length];
				for (int i = 0; i < npc.length; i++) {
					npc[i] = new GameEnemy(npcPos_RW[stage][round][i]);
					npc[i].x += 60;
					npc[i].y += 20;
				}
				break;
			case 3:
				// Two-part target: enemy[0] (type 13) and enemy[1] (type 16) both start at y 128.
				// runGame keeps enemy[0] within y 128 to 150 and carries enemy[1] with it while
				// enemy[1] is ENEMY_STOP.
				enemy = new GameEnemy[2];
				enemy[0] = new GameEnemy(13);
				enemy[0].isLeft = true;
				enemy[1] = new GameEnemy(16);
				enemy[1].isLeft = true;
				enemy[0].y = enemy[1].y = 128;
				break;
			default:
				break;
			}
			break;
		case 2:

			switch (stage) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 12:
			case 13:
			case 14:
			case 16:
				// Table stages of mode 2. npc come from npcPos_SZ on round 0 only. Stage 16 never
				// builds them, so npc stays null there after round 0 clears it.
				enemy = new GameEnemy[enemyPos_SZ[stage][round].length];
				for (int i = 0; i < enemy.length; i++) {
					enemy[i] = new GameEnemy(enemyPos_SZ[stage][round][i]);
					enemy[i].x += 60;
					enemy[i].y += 20;
				}
				if (stage != 16 && round == 0) {
					npc = new GameEnemy[npcPos_SZ[stage][round].length];
					for (int i = 0; i < npc.length; i++) {
						npc[i] = new GameEnemy(npcPos_SZ[stage][round][i]);
						npc[i].x += 60;
						npc[i].y += 20;
					}
				}
				break;
			case 9:
				// Same two-part target as mode 1 stage 3; runGame moves it at speeds chosen by
				// sz_Hard.
				enemy = new GameEnemy[2];
				enemy[0] = new GameEnemy(13);
				enemy[0].isLeft = true;
				enemy[1] = new GameEnemy(16);
				enemy[1].isLeft = true;
				enemy[0].y = enemy[1].y = 128;
				break;
			case 10:
			case 11:
			case 15:
				// Car stages of mode 2 use the same three riders as mode 1 stages 0 and 9, and
				// initProp builds their cars.
				carEnemy = new GameEnemy[3];
				carEnemy[0] = new GameEnemy(14);
				carEnemy[1] = new GameEnemy(15);
				carEnemy[2] = new GameEnemy(17);
				break;
			default:
				break;
			}
			break;
		}

		// runGame's patrol bounds for mode 0, such as 41 to 183 on row 139, are compared against
		// these shifted x values.
		if (mode == 0 && enemy != null) {
			for (int i = 0; i < enemy.length; i++) {
				enemy[i].x += 32;
			}
		}
		// Enemies that start outside 30..330 vertically (except mode 1 stage 10) or right of 330
		// get ENEMY_DEAD at once. runGame then counts them as cleared on its next pass.
		if ((mode == 1 || mode == 2) && enemy != null) {
			for (int i = 0; i < enemy.length; i++) {
				if ((mode != 1 || stage != 10) && (enemy[i].y > 330 || enemy[i].y < 30)
						&& enemy[i].Status != GameEnemy.ENEMY_DEAD && enemy[i].Status != GameEnemy.ENEMY_DEAD2) {// 上下出屏走
					enemy[i].life--;
					enemy[i].Status = GameEnemy.ENEMY_DEAD;
				}

				if (enemy[i].x > 330 && enemy[i].Status != GameEnemy.ENEMY_DEAD
						&& enemy[i].Status != GameEnemy.ENEMY_DEAD2) {// 左右出屏走
					enemy[i].life--;
					enemy[i].Status = GameEnemy.ENEMY_DEAD;
				}
			}
		}
	}
	
	/**
	 * Builds the current stage's props after clearing car, prop and prop_Item. In mode 1, runGame
	 * calls it again on each new round, so prop is rebuilt from its stage-only table and prop_Item
	 * from the round's row, each with the (60, 20) offset.
	 */
	public void initProp()
	{
		car = null;
		prop = null;
		prop_Item = null;
		switch(mode)
		{
		case 1:
			switch (stage) {
			case 0:
			case 9:
				// initCar runs for the same stages in which initEnemy creates carEnemy: mode 1
				// stages 0 and 9, and mode 2 stages 10, 11 and 15.
				initCar();
				break;
			case 1:
			case 2:
				prop = new GameProp[PropPos_RW[stage].length];
				for (int i = 0; i < prop.length; i++) {
					prop[i] = new GameProp(PropPos_RW[stage][i]);
					prop[i].x += 60;
					prop[i].y += 20;
				}
				prop_Item = new GameProp[PropPos_RW_Item[stage][round].length];
				for (int i = 0; i < prop_Item.length; i++) {
					prop_Item[i] = new GameProp(PropPos_RW_Item[stage][round][i]);
					prop_Item[i].x += 60;
					prop_Item[i].y += 20;
				}
				break;
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 10:
				prop_Item = new GameProp[PropPos_RW_Item[stage][round].length];
				for (int i = 0; i < prop_Item.length; i++) {
					prop_Item[i] = new GameProp(PropPos_RW_Item[stage][round][i]);
					prop_Item[i].x += 60;
					prop_Item[i].y += 20;
				}
				break;
			}
			break;
		case 2:
			switch (stage) {
			case 0:
				prop = new GameProp[PropPos_SZ[stage].length];
				for (int i = 0; i < prop.length; i++) {
					prop[i] = new GameProp(PropPos_SZ[stage][i]);
					prop[i].x += 60;
					prop[i].y += 20;
				}
				break;

			case 10:
			case 11:
			case 15:
				initCar();
				break;
			}
			break;

		default:
			break;
		}
		
		// Items placed outside y 30 to 330, or right of x 330, get isShoot = 1. A pickup sets the
		// same flag, so ctrl's isShoot != 1 test never awards these items.
		if(mode == 1 && prop_Item != null)
		{
			for (int i = 0; i < prop_Item.length; i++) {
				
				// 上下出屏走
				if ((prop_Item[i].y > 330 || prop_Item[i].y < 30) && prop_Item[i].isShoot != 1) {
					prop_Item[i].isShoot = 1;
				}
				
				// 左右出屏走
				if (prop_Item[i].x > 330 && prop_Item[i].isShoot != 1) {
					prop_Item[i].isShoot = 1;
				}
			}
		}
	}

	/**
	 * Creates the five cars from carpos. drawGame moves them, ctrl sets Status 1 on a hit, and
	 * runGame ends the stage once every one of the five has x of 410 or more.
	 */
	public void initCar()
	{
		car = new GameProp[5];
		for(int i = 0;i<car.length;i++)
		{
			car[i] = new GameProp(carpos[i]);
		}
	}

	// 每把枪的弹药状态：0 当前弹夹子弹数，1 弹夹数，2 自动瞄准次数，3 弹药耗尽标记
	public static int gunAttr2[][] = { { 4, 3, 1 ,0}, { 4, 4, 2 ,0}, { 4, 5, 3 ,0}, { 4, 5, 4 ,0}, { 6, 6, 4 ,0},
			{ 6, 7, 6 ,0}, { 6, 9, 9 ,0}, };
	/**
	 * Counts owned guns while initGame fills gun. It is then set back to 0 and reused by runGame
	 * in mode 1 as the number of owned guns found empty.
	 */
	byte gunNum;
	/**
	 * Owned gun indices in ascending order; runGame's gun switch and its empty-gun check both walk
	 * this array.
	 */
	byte[] gun;
	/**
	 * Next free slot while initGame fills gun.
	 */
	byte index;

	/**
	 * Resets one stage attempt: counters, the ammunition table, lives, time and the XL2 flags,
	 * then builds enemies and props. It must run before runGame and drawGame for a stage, since
	 * several stages read enemy, car and gun without null checks.
	 */
	public void initGame() {
		// Rebuilding the table refills every gun and clears column 3, the empty flag runGame sets
		// once per gun in mode 1, so each attempt starts with full ammunition.
		gunAttr2 = new int[][] { { 4, 3, 1,0 }, { 4, 4, 2 ,0}, { 4, 5, 3 ,0}, { 4, 5, 4 ,0}, { 6, 6, 4 ,0},
			{ 6, 7, 6 ,0}, { 6, 9, 9 ,0}, };
		beShotTime = 0;
		round = 0;
		deadNum = 0;//死亡计数
		lm = rm = um = dm = false;
		if (life != 3) {
			life = 3;
		}
		isShot = false;
		if (mode == 0) {
			// Modes 0 and 1 reload their enemy tables here; the offsets of initEnemy and
			// initProp go to the built objects, so every table keeps its own positions.
			enemyPos_XL = readData("enemyPos_XL.dat");
			bgW = 360;
		} else if (mode == 1) {
			enemyPos_RW = readData("enemyPos_RW.dat");
			bgW = 360;
		} else {
			bgW = 360;
		}
		score_XL = 0;
		hit_P = 0;
		btNum = 0;
		btNum_P = 0;
		shotnum = 0;
		shotingnum = 0;
		skillnum = 0;
		dwnum_T = dwnum_X = dwnum_SZ = 0;
		// Row sizes match runGame's use: stages 13 and 14 use two flags each, stage 15 uses three,
		// and stages 16 to 19 share one flag in row 3.
		XL2 = new byte[][] { { 0, 0 }, { 0, 0 }, { 0, 0, 0 }, { 0 }, { 0 }, { 0 }, { 0 } };
		Tools.setBuffer(buffer2);
		initEnemy();
		initProp();
		// 初始化生命值以及时间
		if (mode == 0) {
			// ranktime is the stage countdown, shown as ranktime / 100 and ranktime % 100. In mode
			// 2, sz_Hard 0, 1 or 2 gives 5, 3 or 2 lives and picks its own time table; any other
			// value leaves life at 3 and ranktime unchanged.
			ranktime = gameStageTime_XL[stage];
		} else if (mode == 1) {
			ranktime = gameStageTime_RW[stage];
		} else {
			switch (sz_Hard) {
			case 0:
				life = 5;
				ranktime = gameStageTime_SZ[stage];
				break;
			case 1:
				life = 3;
				ranktime = gameStageTime_SZ2[stage];
				break;
			case 2:
				life = 2;
				ranktime = gameStageTime_SZ3[stage];
				break;
			}
		}
		// 武器数据初始化
		if (MyGameCanvas.gameStatus == MyGameCanvas.ST_LOAD || mode == 0) {
			if (mode != 2) {
				getJZ = MyGameCanvas.gunAttr[MyGameCanvas.gunindex][3];
				getLQ = MyGameCanvas.gunAttr[MyGameCanvas.gunindex][4];
				getBuTime = 0;
			}
		}
		if (MyGameCanvas.gameStatus == MyGameCanvas.ST_LOAD && mode == 2) {
			// On ST_LOAD in mode 2, the stage's bullet budget buNum_SZ is split into magazines of
			// size gunAttr[g][1]. Example: 20 bullets of size 6 give 20 % 6 = 2, so column 0
			// becomes 2 and column 1 becomes 20 / 6 + 1 = 4; drawInterFace's total is then 2 + 3 *
			// 6 = 20. With 18 bullets, only column 1 is set, to 3, and column 0 keeps its value
			// from the rebuilt table.
			if (buNum_SZ[sz_Hard][stage] % MyGameCanvas.gunAttr[MyGameCanvas.gunindex][1] == 0) {
				gunAttr2[MyGameCanvas.gunindex][1] = buNum_SZ[sz_Hard][stage] / MyGameCanvas.gunAttr[MyGameCanvas.gunindex][1];
			} else {
				gunAttr2[MyGameCanvas.gunindex][0] = buNum_SZ[sz_Hard][stage] % MyGameCanvas.gunAttr[MyGameCanvas.gunindex][1];
				gunAttr2[MyGameCanvas.gunindex][1] = buNum_SZ[sz_Hard][stage] / MyGameCanvas.gunAttr[MyGameCanvas.gunindex][1] + 1;
			}
			getJZ = MyGameCanvas.gunAttr[MyGameCanvas.gunindex][3];
			getLQ = MyGameCanvas.gunAttr[MyGameCanvas.gunindex][4];
			getBuTime = 0;
		}
		//枪支相关处理
		gun = null;
		gunNum = 0;
		index = 0;
		// Two passes over isBuy, counting then filling, keep gun in ascending order. Example:
		// isBuy {1, 0, 1, 1} gives gunNum 3 and gun {0, 2, 3}.
		for(byte i = 0;i<MyGameCanvas.isBuy.length;i++)
		{
			if(MyGameCanvas.isBuy[i] == 1)
			{
				gunNum++;
			}
		}
		gun = new byte[gunNum];
		for(byte i = 0;i<MyGameCanvas.isBuy.length;i++)
		{
			if(MyGameCanvas.isBuy[i] == 1)
			{
				gun[index] = i;
				index ++ ;
			}
		}
		// Cleared because runGame reuses gunNum as its count of emptied guns.
		gunNum = 0;
	}

	// 界面绘制
	public void drawInterFace() {
		// 时间的绘制
		Tools.addObject(174, MyGameCanvas.setOffX, MyGameCanvas.setOffY, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 10);
		// AllTime is split into three two-digit fields by /3600, %3600/60 and %60, with separator
		// image 147 between them; 3725 shows 1, 2 and 5. runGame raises AllTime once every ten
		// ticks of ranktime.
		Tools.drawnum(150, AllTime / 3600, MyGameCanvas.setOffX + 36, MyGameCanvas.setOffY + 15, num_1_4, 1, 8, 2, 10);
		Tools.addObject(147, MyGameCanvas.setOffX + 42, MyGameCanvas.setOffY + 6, 0, 0, 8, 10, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 10);
		Tools.drawnum(150, AllTime % 3600 / 60, MyGameCanvas.setOffX + 60, MyGameCanvas.setOffY + 15, num_1_4, 1, 8, 2, 10);
		Tools.addObject(147, MyGameCanvas.setOffX + 66, MyGameCanvas.setOffY + 6, 0, 0, 8, 10, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 10);
		Tools.drawnum(150, AllTime % 60, MyGameCanvas.setOffX + 84, MyGameCanvas.setOffY + 15, num_1_4, 1, 8, 2, 10);
		// 得分绘制
		Tools.drawnum(149, score, MyGameCanvas.setOffX + 165, MyGameCanvas.setOffY + 15, num_1_4, 1, 8, 6, 10);
		// Hit-part marker: shotPos 1 to 6 selects a post1clip entry. ctrl sets shotPosTime to 12
		// per shot, and it is lowered before the test, so the part shows only when the remainder
		// by 4 is 2 or 3, which makes it blink. shotPos 0 (nothing hit), 7 (an item) or a sum
		// above 6 draws none of it.
		if (shotPosTime > 0 && shotPos > 0 && shotPos < 7) {
			shotPosTime--;
			Tools.addObject(169, MyGameCanvas.setOffX + 30, MyGameCanvas.setOffY + 17, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 10);
			if (shotPosTime % 4 > 1) {
				Tools.addObject(172, MyGameCanvas.setOffX + 30 + 3 + post1clip[shotPos - 1][0],
						MyGameCanvas.setOffY + 17 + 1 + post1clip[shotPos - 1][1], post1clip[shotPos - 1], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 11);
			}
		}

		// 时间绘制
		Tools.drawnum(148, ranktime / 100, MyGameCanvas.setOffX + 87 + 37, MyGameCanvas.setOffY + 42, num_0, 1, 16, 3, 10);
		Tools.addObject(148, MyGameCanvas.setOffX + 104 + 37, MyGameCanvas.setOffY + 37, num_0[10], Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 10);
		Tools.drawnum(152, ranktime % 100, MyGameCanvas.setOffX + 120 + 37, MyGameCanvas.setOffY + 42, num_1_4, 1, 8, 2, 10);
		// 子弹数量的绘制
		Tools.addObject(127, MyGameCanvas.setOffX + MyGameCanvas.SCREEN_DX, MyGameCanvas.setOffY + MyGameCanvas.SCREEN_HEIGHT, Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE, 11);
		// Rounds left = column 0 + (column 1 - 1) * magazine size gunAttr[g][1], since column 1
		// includes the loaded magazine. Example: 3 loaded and 4 magazines of 6 give 3 + 3 * 6 =
		// 21. One cartridge is drawn per loaded round after the first, minus getBuTime; while
		// reloading, the stack sits 6 px lower per remaining getBuTime tick.
		if (gunAttr2[MyGameCanvas.gunindex][0] + (gunAttr2[MyGameCanvas.gunindex][1] - 1) * MyGameCanvas.gunAttr[MyGameCanvas.gunindex][1] > 0) {
			for (int i = 0; i < gunAttr2[MyGameCanvas.gunindex][0] - 1 - getBuTime; i++) {
				Tools.addObject(45, MyGameCanvas.setOffX + 3, MyGameCanvas.setOffY + getBuTime * 6 + MyGameCanvas.SCREEN_HEIGHT - 25 + i * 6, bu[1], Tools.ANCHOR_BOTTOM_LEFT,
						Tools.TRANSFORM_NONE, 11);
			}
		}

		// The chambered round follows shotTime. At 5 (ready) it is bu[1] at the base position;
		// each step down to 0 moves it 3 px left and up and advances the frame up to bu[6]. It is
		// hidden while getBuTime runs.
		if (getBuTime == 0 && gunAttr2[MyGameCanvas.gunindex][0] + (gunAttr2[MyGameCanvas.gunindex][1] - 1) * MyGameCanvas.gunAttr[MyGameCanvas.gunindex][1] > 0) {
			Tools.addObject(45, MyGameCanvas.setOffX + 9 - (5 - shotTime) * 3, MyGameCanvas.setOffY + MyGameCanvas.SCREEN_HEIGHT - 32 - (5 - shotTime) * 3,
					bu[6 - shotTime], Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE, 11);
		}
		// 弹夹的绘制
		if (mode == 1 && stage != 0 && stage != 3 && stage!=9) {
			if (stage == 1 || stage == 4 || stage == 5 || stage == 6
					|| stage == 7 || (stage == 2 && round != 7)
					|| (stage == 8 && round != 8)|| (stage == 10 && round != 4)) {
				// Magazines left = rounds left / size, rounded down: 21 / 6 shows 3.
				Tools.drawnum(149, (gunAttr2[MyGameCanvas.gunindex][0] + (gunAttr2[MyGameCanvas.gunindex][1] - 1) * MyGameCanvas.gunAttr[MyGameCanvas.gunindex][1])
						/ MyGameCanvas.gunAttr[MyGameCanvas.gunindex][1], MyGameCanvas.setOffX + 60, MyGameCanvas.setOffY + MyGameCanvas.SCREEN_HEIGHT - 6, num_1_4, 1, 8, 0, 11);
			} else {
				Tools.addObject(177, MyGameCanvas.setOffX + 60, MyGameCanvas.setOffY + MyGameCanvas.SCREEN_HEIGHT - 6, Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE, 11);
			}
		} else if (mode == 2 && stage!=9 && stage!=10 && stage!=11 && stage!=15) {
			if (stage == 0 || stage == 1 || stage == 3 || stage == 4 || stage == 6
					|| stage == 7 || stage == 12 || stage==13 || stage == 14
					|| (stage == 2 && round != 6) || (stage == 5 && round != 6)
					|| (stage == 8 && round != 4) || (stage == 16 && round!=5)) {
				Tools.drawnum(149, (gunAttr2[MyGameCanvas.gunindex][0] + (gunAttr2[MyGameCanvas.gunindex][1] - 1) * MyGameCanvas.gunAttr[MyGameCanvas.gunindex][1])
						/ MyGameCanvas.gunAttr[MyGameCanvas.gunindex][1], MyGameCanvas.setOffX + 60, MyGameCanvas.setOffY + MyGameCanvas.SCREEN_HEIGHT - 6, num_1_4, 1, 8, 0, 11);
			} else {
				Tools.addObject(177, MyGameCanvas.setOffX + 60, MyGameCanvas.setOffY + MyGameCanvas.SCREEN_HEIGHT - 6, Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE, 11);
			}
		} else {
			Tools.addObject(177, MyGameCanvas.setOffX + 60, MyGameCanvas.setOffY + MyGameCanvas.SCREEN_HEIGHT - 6, Tools.ANCHOR_BOTTOM_LEFT, Tools.TRANSFORM_NONE, 11);
		}
		// Column 2 holds the auto-aim charges that the # key spends.
		Tools.drawnum(149, gunAttr2[MyGameCanvas.gunindex][2], MyGameCanvas.setOffX + 109, MyGameCanvas.setOffY + MyGameCanvas.SCREEN_HEIGHT - 6, num_1_4, 1, 8, 0, 11);
		// 生命值的绘制
		Tools.drawnum(149, life, MyGameCanvas.setOffX + 159, MyGameCanvas.setOffY + MyGameCanvas.SCREEN_HEIGHT - 6, num_1_4, 1, 8, 0, 11);
		// Move mode shows a framed box with the gun's name; gunname is indexed gunindex + 1.
		if (isMove) {
			Tools.addObject(Tools.DRAW_RECT, MyGameCanvas.setOffX + MyGameCanvas.SCREEN_WIDTH - 100, MyGameCanvas.setOffY + MyGameCanvas.SCREEN_HEIGHT - 22 - 15, 100, 14, true, Tools.ANCHOR_TOP_LEFT, 0, 11);
			Tools.addObject(Tools.DRAW_RECT, MyGameCanvas.setOffX + MyGameCanvas.SCREEN_WIDTH - 100, MyGameCanvas.setOffY + MyGameCanvas.SCREEN_HEIGHT - 22 - 15, 100, 14, false, Tools.ANCHOR_TOP_LEFT, 0xffff00, 11);
			Tools.addObject(123, MyGameCanvas.setOffX + MyGameCanvas.SCREEN_WIDTH - 50, MyGameCanvas.setOffY + MyGameCanvas.SCREEN_HEIGHT - 22 - 7, MyGameCanvas.gunname[MyGameCanvas.gunindex + 1],
					Tools.ANCHOR_CENTER, Tools.TRANSFORM_NONE, 11);
		}
	}

	// 暂停界面的绘制
	public void drawPause() {
		// Type -1, used for the short pause between rounds, draws no text.
		if (pauseStr >= 0) {
			Tools.addObject(160, MyGameCanvas.setOffX + 180, MyGameCanvas.setOffY + 180, pauseClip[pauseStr], Tools.ANCHOR_TOP_CENTER, Tools.TRANSFORM_NONE, 1);
		}
	}

	/**
	 * Scrolling scene for the car stages, mode 1 stage 3 and mode 2 stage 9. It is drawn through
	 * bg, and bufferbg is then copied to the screen at the canvas offset.
	 */
	public void drawmap(Graphics g) {
		// Blanks a 360 x 360 area at x 140 of bg before the layers are drawn.
		bg.setColor(0x000000);
		bg.fillRect(140, 0, 360, 360);
		// The 380-wide strip is drawn twice, at gameTime * 2 % 380 and 380 further left, so the
		// two copies cover the band at every offset; gameTime 100 puts them at 200 and -180.
		Tools.drawClipImage(bg, Tools.getImage(21), (MyGameCanvas.gameTime * 2) % 380, 0, 0, 0, 380, 360, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE);
		Tools.drawClipImage(bg, Tools.getImage(21), (MyGameCanvas.gameTime * 2) % 380 - 380, 0, 0, 0, 380, 360, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE);
		// Six 88-wide tiles start one tile left of an offset that moves 6 px per frame, three
		// times the strip's speed. The parts drawn in the same loop share that offset.
		for (int i = 0; i < 6; i++) {
			Tools.drawClipImage(bg, Tools.getImage(23), MyGameCanvas.gameTime * 6 % 88 - 88 + i * 88 + 36, 67, 0, 0,
					10, 53, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE);
			Tools.drawClipImage(bg, Tools.getImage(22), MyGameCanvas.gameTime * 6 % 88 - 88 + i * 88, 116, 0, 0, 88, 245,
					Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE);
			Tools.drawClipImage(bg, Tools.getImage(26), MyGameCanvas.gameTime * 6 % 88 - 88 + i * 88 + 11, 143, 0, 0, 14,
					13, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE);
		}
		// Uses a period of 264, three tiles, so this part comes back once every three tiles.
		Tools.drawClipImage(bg, Tools.getImage(24), MyGameCanvas.gameTime * 6 % 264 - 88 + 53 + 140, 76, 0, 0, 12, 52,
				Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE);
		Tools.drawClipImage(g, bufferbg, MyGameCanvas.setOffX + MyGameCanvas.SCREEN_DX+140, MyGameCanvas.setOffY + MyGameCanvas.SCREEN_DY, MyGameCanvas.setOffX, MyGameCanvas.setOffY, 360, 360, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE);
	}

	// 准星后面的场景的绘制
	public void drawZoom(int x, int y, int r, int zoom) {
		// Magnifies the scene under the scope when not in move mode. The first pass copies
		// one-pixel columns into gg1: column i reads source x + r - (r - i) / zoom, shifted by
		// SCREEN_DX. With r 30 and zoom 2, column 0 reads x + 15 and column 60 reads x + 45, so 30
		// source columns are stretched to 60 around the centre x + r.
		if (isMove == false) {
			if (mode == 1) {
				switch (stage) {
				case 0:
				case 3:
				case 9:
					for (int i = 0; i < r * 2; i++) {
						Tools.drawClipImage(gg1, bufferbg, i, 0, x + (r - (r - i) / zoom) - MyGameCanvas.SCREEN_DX, y - MyGameCanvas.SCREEN_DY, 1, r * 2, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE);
					}
					break;
				case 1:
				case 2:
					// Same images that drawGame draws for stages 1 and 2, indexed by stage - 1.
					int[] imgName = { 10, 28 };
					for (int i = 0; i < r * 2; i++) {
						Tools.drawClipImage(gg1, Tools.getImage(imgName[stage-1]), i, 0, x + (r - (r - i) / zoom) - MyGameCanvas.SCREEN_DX,
								y - MyGameCanvas.SCREEN_DY, 1, r * 2, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE);
					}
					break;
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 10:
					// Indexed by stage - 4, so stage 10 reads 19. The -1 slot belongs to stage 9,
					// which this case list excludes.
					int[] imgName2 = { 29, 30, 13, 14, 15, -1, 19 };
					for (int i = 0; i < r * 2; i++) {
						Tools.drawClipImage(gg1, Tools.getImage(imgName2[stage - 4]), i, 0,
								x + (r - (r - i) / zoom) - MyGameCanvas.SCREEN_DX, y - MyGameCanvas.SCREEN_DY, 1, r * 2, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE);
					}
					break;
				}
			} else if (mode != 2) {
				for (int i = 0; i < r * 2; i++) {
					Tools.drawClipImage(gg1, bufferbg, i, 0, x + (r - (r - i) / zoom) - MyGameCanvas.SCREEN_DX, y - MyGameCanvas.SCREEN_DY, 1, r * 2, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE);
				}
			} else {
				// Mode 2 uses the same stage-to-image tables as drawGame, so the magnified view
				// matches the background behind it; scrolling stages read bufferbg.
				int[] imgIds;// 图片ID
				switch (stage) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					imgIds = new int[] { 10, 11, 12, 13, 14, 15, 16, 17, 18 };
					for (int i = 0; i < r * 2; i++) {
						Tools.drawClipImage(gg1, Tools.getImage(imgIds[stage]), i, 0, x + (r - (r - i) / zoom) - MyGameCanvas.SCREEN_DX,
								y - MyGameCanvas.SCREEN_DY, 1, r * 2, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE);
					}
					break;
				case 9:
				case 10:
				case 11:
				case 15:
					for (int i = 0; i < r * 2; i++) {
						Tools.drawClipImage(gg1, bufferbg, i, 0, x + (r - (r - i) / zoom) - MyGameCanvas.SCREEN_DX, y - MyGameCanvas.SCREEN_DY, 1, r * 2, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE);
					}
					break;
				case 12:
				case 13:
				case 14:
					imgIds = new int[] { 27, 28, 29 };
					for (int i = 0; i < r * 2; i++) {
						Tools.drawClipImage(gg1, Tools.getImage(imgIds[stage - 12]), i, 0,
								x + (r - (r - i) / zoom) - MyGameCanvas.SCREEN_DX, y - MyGameCanvas.SCREEN_DY, 1, r * 2, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE);
					}
					break;
				case 16:
					imgIds = new int[] {19};
					for (int i = 0; i < r * 2; i++) {
						Tools.drawClipImage(gg1, Tools.getImage(imgIds[stage - 16]), i, 0,
								x + (r - (r - i) / zoom) - MyGameCanvas.SCREEN_DX, y - MyGameCanvas.SCREEN_DY, 1, r * 2, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE);
					}
					break;
				}
			}
			
			// The second pass stretches rows the same way: row i of gg2 reads row r - (r - i) /
			// zoom of buffer1, which magnifies along y.
			for (int i = 0; i < r * 2; i++) {
				Tools.drawClipImage(gg2, buffer1, 0, i, 0, r - (r - i) / zoom, r * 2, 1, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE);
			}
			// Queues the lens as a disk, one row at a time, with half-width w = sqrt(r * r - (r -
			// i) * (r - i)). Row 0 is empty and row r is 2r wide. Example: r 30 and i 12 give w =
			// sqrt(900 - 324) = 24, a 48 px slice starting at x + 6.
			for (int i = 0; i < r * 2; i++) {
				int w = Tools.sqrt(r * r - (r - i) * (r - i));
				Tools.addObject(Tools.IMG_BUFFER, x + r - w, y + i, r - w, i, w * 2, 1, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 1);
			}
		}

		// Clip 164 shows while the fire key is held, because ctrlReleased clears isShot.
		if (isShot && isMove == false) {

			Tools.addObject(164, x, y, 0, 0, isMove ? 34 : 61, isMove ? 34 : 61, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 4);
		}
		// A filled arc is drawn on odd shaktime; ctrl sets shaktime to 6 when a car is hit.
		if (isMove == false && MyGameCanvas.shaktime % 2 == 1) {
			Tools.addObject(Tools.DRAW_ARC, x, y, 60, 60, 0, 360, true, Tools.ANCHOR_TOP_LEFT, 0xFFFF96,4);
		}
		// 中心准星和红点的绘制
		Tools.addObject(isMove ? 166 : 163,
				x + (isMove ? MyGameCanvas.gameTime % 8 > 3 ? 20 : 17 : -6),
				y + (isMove ? MyGameCanvas.gameTime % 8 > 3 ? 20 : 17 : -6),
				MyGameCanvas.gameTime % 8 > 3 && isMove ? 26 : 0,
				MyGameCanvas.gameTime % 8 > 3 && isMove ? 3 : 0,
				isMove ? MyGameCanvas.gameTime % 8 > 3 ? 20 : 26 : 73,
				isMove ? MyGameCanvas.gameTime % 8 > 3 ? 20 : 26 : 73, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 4);

	}

	/**
	 * Queues three tiles of image 25 in front of the scene, moving 6 px per frame with an 88 px
	 * period, the same motion as drawmap's tile row.
	 */
	public void drawFront(Graphics g) {
		for (int i = 0; i < 3; i++) {
			Tools.addObject(25, (MyGameCanvas.gameTime * 6) % 88 - 88 + i * 88 + 2, 101, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 0);
		}
	}

	/**
	 * Queues one frame: health bars first, then the mode's scene, scope, status bar and objects.
	 * In modes 1 and 2, a positive pauseTime is lowered here, only the pause text is shown, and
	 * the method returns early. When pauseTime reaches 0, pauseStr decides the next canvas state.
	 */
	public void drawGame(Graphics g) {
		// btTime and btIndex advance once per frame after initBT, while wsTime only counts down.
		if (--btTime > 0) {
			if (btIndex <= 4) {
				btIndex++;
			}
		}
		if (--wsTime > 0) {
		}

		// Types 21 to 24 get a health bar with clip height life * 5 taken from y 100 - life * 5,
		// so life 20 fills 100 px and life 8 shows 40. The portrait clip starts at (type - 21) *
		// 30.
		if (enemy != null) {
			for (int i = 0; i < enemy.length; i++) {
				switch (enemy[i].type) {
				case 21:
				case 22:
				case 23:
				case 24:
					Tools.addObject(40, MyGameCanvas.setOffX + MyGameCanvas.SCREEN_WIDTH, MyGameCanvas.setOffY + 22, Tools.ANCHOR_TOP_RIGHT, Tools.TRANSFORM_MIRROR, 0);
					Tools.addObject(41, MyGameCanvas.setOffX + MyGameCanvas.SCREEN_WIDTH - 3, MyGameCanvas.setOffY + 22 + 104, 0, 100 - enemy[i].life * 5, 6,
							enemy[i].life * 5, Tools.ANCHOR_BOTTOM_RIGHT, Tools.TRANSFORM_MIRROR, 0);
					Tools.addObject(42, MyGameCanvas.setOffX + MyGameCanvas.SCREEN_WIDTH - 11, MyGameCanvas.setOffY + 22 + 3, (enemy[i].type - 21) * 30, 0,
							30, 30, Tools.ANCHOR_TOP_RIGHT, Tools.TRANSFORM_MIRROR, 0);
					break;

				}
			}

		}
		if (mode == 0) {
			// The time-up pause of runGame counts down here, so the keys come back after it.
			if (pauseTime > 0) {
				pauseTime--;
				drawPause();
			}
			// Mode 0 draws the fixed image 20 through bg every frame and then copies bufferbg,
			// which drawZoom also reads.
			Tools.drawClipImage(bg, Tools.getImage(20), 0,  0, 0, 0, 360, 360, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE);// 背景图片
			Tools.drawClipImage(g, bufferbg, MyGameCanvas.setOffX + MyGameCanvas.SCREEN_DX+140, MyGameCanvas.setOffY + MyGameCanvas.SCREEN_DY, MyGameCanvas.setOffX, MyGameCanvas.setOffY, 360, 360, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE);
			// No scope is drawn during the two prompt states.
			if (MyGameCanvas.gameStatus != MyGameCanvas.ST_PROMPT && MyGameCanvas.gameStatus != MyGameCanvas.ST_PROMPT2)
				drawZoom(x + MyGameCanvas.SCREEN_DX, y + MyGameCanvas.SCREEN_DY, r, zoom);
			
			// Only enemies on rows y 109, 121 and 139 are painted; runGame's patrol bounds use the
			// same rows.
			for (int i = 0; i < enemy.length; i++) {
				switch (enemy[i].y) {

				case 109:
					enemy[i].paint();
					enemy[i].paintBig(gg2);
					break;
				case 121:
					enemy[i].paint();
					enemy[i].paintBig(gg2);
					break;
				case 139:
					enemy[i].paint();
					enemy[i].paintBig(gg2);
					break;

				}
			}

			drawInterFace();

		} else if (mode == 1) {
			// runGame starts this sequence at 18. On that frame, image 131 is drawn at the scope
			// with the first imgHurt frame, and beShotTime then drops to 17, which takes one life,
			// so the life goes on the first frame. Image 131 shows at 18 and 17, and the overlay
			// steps through motion 0, 0, 1, 1, 2, 2, repeating every six frames.
			if (beShotTime > 0) {
				if (beShotTime <= 18) {
					if (beShotTime == 18 || beShotTime == 17) {
						Tools.addObject(131, x, y, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 100);
					}
					byte[] motion = new byte[] { 0, 0, 1, 1, 2, 2 };
					Tools.addObject(126, MyGameCanvas.setOffX, MyGameCanvas.setOffY, imgHurt[motion[(18 - beShotTime) % 6]], Tools.ANCHOR_TOP_LEFT,
							Tools.TRANSFORM_NONE, 100);
					Tools.addObject(126, MyGameCanvas.setOffX + 180, MyGameCanvas.setOffY, imgHurt[motion[(18 - beShotTime) % 6]], Tools.ANCHOR_TOP_LEFT,
							Tools.TRANSFORM_MIRROR, 100);
				}
				beShotTime--;
				if (beShotTime == 17) {
					life--;
				}

			}
			switch (stage) {
			case 0:
			case 9:
				// While paused, only the pause text is drawn. When the count reaches 0, type 4 leads
				// to the next stage's briefing (ST_PROMPT) and type 5 to ST_LOAD.
				if (pauseTime > 0) {
					pauseTime--;
					drawPause();
					if(pauseTime == 0)
					{
						if(pauseStr == 4 || pauseStr == 5)
							MyGameCanvas.setST(pauseStr == 4 ? MyGameCanvas.ST_PROMPT : MyGameCanvas.ST_LOAD);
					}
					return;
				}
				Tools.drawCleanScreen(g, 0x000000);
				drawmap(g);
				if(MyGameCanvas.gameStatus != MyGameCanvas.ST_PROMPT2)
					drawZoom(x + MyGameCanvas.SCREEN_DX, y + MyGameCanvas.SCREEN_DY, r, zoom);
				drawInterFace();
				// Every 40 frames each car gets a new random speed, then moves; beyond -20 or 350
				// it is turned at 2 px. The Status 1 test comes last, so a hit car keeps speed 4
				// and is not turned back past 350. That lets it reach 410, where runGame ends the
				// stage.
				for(int i=0;i<car.length;i++)
				{
					if(MyGameCanvas.gameTime%40==0){
	            		car[i].speed = Tools.nextInt(2)-1;
	            	}
	            	car[i].x +=car[i].speed;
	 	            
	            	if(car[i].x<-20) car[i].speed = 2;
	            	else if(car[i].x>350)car[i].speed = -2;
	            	if(car[i].Status == 1)
	            		car[i].speed = 4;
	            	car[i].paint();
					car[i].paintBig(gg2);
				}
				// Riders are painted after the cars, at the positions runGame set.
				for(int i=0;i<carEnemy.length;i++)
				{
					carEnemy[i].paint();
					carEnemy[i].paintBig(gg2);
				}

				break;
			case 1:
			case 2:
				
				if (pauseTime > 0) {
					pauseTime--;
					drawPause();
					if(pauseTime == 0)
					{
						if(pauseStr == 4 || pauseStr == 5)
							MyGameCanvas.setST(pauseStr == 4 ? MyGameCanvas.ST_PROMPT : MyGameCanvas.ST_LOAD);
					}
					return;
				}
				Tools.drawCleanScreen(g, 0x000000);
				if(stage == 1)
					Tools.drawClipImage(g, Tools.getImage(10), 140, 0,MyGameCanvas.setOffX,MyGameCanvas.setOffY,360,360,Tools.ANCHOR_TOP_LEFT,Tools.TRANSFORM_NONE);
				else if(stage == 2)
					Tools.drawClipImage(g, Tools.getImage(28), 140, 0,MyGameCanvas.setOffX,MyGameCanvas.setOffY,360,360,Tools.ANCHOR_TOP_LEFT,Tools.TRANSFORM_NONE);
				drawZoom(x + MyGameCanvas.SCREEN_DX, y + MyGameCanvas.SCREEN_DY, r, zoom);
				drawInterFace();
				if(enemy!=null)
				{
					for (int i = 0; i < enemy.length; i++) {
						enemy[i].paint();
						enemy[i].paintBig(gg2);
					}
					
					// npc and prop are read without null checks. In stages 1 and 2, initEnemy
					// keeps npc from round 0 or rebuilds it, and initProp builds prop.
					for(int i = 0;i<npc.length;i++)
					{
						npc[i].paint();
						npc[i].paintBig(gg2);
					}
					for(int i = 0;i<prop.length;i++)
					{
						prop[i].paint();
						prop[i].paintBig(gg2);
					}
				}
				
				break;
			case 3:
				if (pauseTime > 0) {
					pauseTime--;
					drawPause();
					if(pauseTime == 0)
					{
						if(pauseStr == 4 || pauseStr == 5)
							MyGameCanvas.setST(pauseStr == 4 ? MyGameCanvas.ST_PROMPT : MyGameCanvas.ST_LOAD);
					}
					return;
				}
				Tools.drawCleanScreen(g, 0x000000);
				drawmap(g);
				drawZoom(x + MyGameCanvas.SCREEN_DX, y + MyGameCanvas.SCREEN_DY, r, zoom);
				drawInterFace();
				// Both parts of the two-part target are painted, and drawFront then draws over
				// them.
				enemy[0].paint();
				enemy[0].paintBig(gg2);
				enemy[1].paint();
				enemy[1].paintBig(gg2);
				drawFront(g);
				break;
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 10:
				
				if (pauseTime > 0) {
					pauseTime--;
					drawPause();
					if(pauseTime == 0)
					{
						if(pauseStr == 4 || pauseStr == 5)
							MyGameCanvas.setST(pauseStr == 4 ? MyGameCanvas.ST_PROMPT : MyGameCanvas.ST_LOAD);
					}
					return;
				}
				Tools.drawCleanScreen(g, 0x000000);
				// Same stage - 4 image table as drawZoom.
				int[] imgName2 = { 29, 30, 13, 14, 15, -1, 19 };
				Tools.drawClipImage(g, Tools.getImage(imgName2[stage - 4]), 140, 0,MyGameCanvas.setOffX,MyGameCanvas.setOffY,360,360,Tools.ANCHOR_TOP_LEFT,Tools.TRANSFORM_NONE);
				drawZoom(x + MyGameCanvas.SCREEN_DX, y + MyGameCanvas.SCREEN_DY, r, zoom);
				drawInterFace();
				if(enemy!=null)
				{
					for (int i = 0; i < enemy.length; i++) {
						enemy[i].paint();
						enemy[i].paintBig(gg2);
					}
				}
				
				// Within this group, npc exist only in stages 6 to 8.
				if((stage == 6||stage == 7||stage == 8)&&npc!=null)
				{
					for(int i = 0;i<npc.length;i++)
					{
						npc[i].paint();
						npc[i].paintBig(gg2);
					}
				}
				break;
			// Reached only after the last stage; the pause ends in ST_MENU and nothing else is
			// drawn.
			case 11:
				if (pauseTime > 0) {
					pauseTime--;
					drawPause();
					if(pauseTime == 0)
					{
						MyGameCanvas.setST(MyGameCanvas.ST_MENU);
					}
				}
				break;

			}
			// Items are drawn after every mode 1 stage branch, but the pause branches return
			// before reaching this point.
			if(prop_Item!=null)
			{
				for (int i = 0; i < prop_Item.length; i++) {
					prop_Item[i].paint();
					prop_Item[i].paintBig(gg2);
					
				}
			}
			
		} else {
			// Mode 2 handles its pause here for every stage, before anything else is drawn; type
			// -1 leads to no state change.
			if (pauseTime > 0) {
				pauseTime--;
				drawPause();
				if(pauseTime == 0)
				{
					// In mode 2, types 0, 1, 2 and 5 end in ST_LOAD and type 3 in ST_CHOOSECJ.
					if(pauseStr == 0||pauseStr == 1||pauseStr == 2 || pauseStr == 5)
						MyGameCanvas.setST(MyGameCanvas.ST_LOAD);
				}
				if(pauseTime == 0)
				{
					if(pauseStr == 3 )
						MyGameCanvas.setST(MyGameCanvas.ST_CHOOSECJ);
				}
				return;
			}
			Tools.drawCleanScreen(g, 0x000000);
			drawInterFace();
			int[] imgIds;// 图片ID
			switch (stage) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				imgIds = new int[] { 10, 11, 12, 13, 14, 15, 16, 17, 18 };
				Tools.drawClipImage(g, Tools.getImage(imgIds[stage]), 140, 0,MyGameCanvas.setOffX,MyGameCanvas.setOffY,360,360,Tools.ANCHOR_TOP_LEFT,Tools.TRANSFORM_NONE);
				if(MyGameCanvas.gameStatus != MyGameCanvas.ST_PROMPT2)
					drawZoom(x + MyGameCanvas.SCREEN_DX, y + MyGameCanvas.SCREEN_DY, r, zoom);
				break;
			case 9:
			case 10:
			case 11:
			case 15:
				if(stage == 9){
					drawmap(g);
					if(MyGameCanvas.gameStatus != MyGameCanvas.ST_PROMPT2)
						drawZoom(x + MyGameCanvas.SCREEN_DX, y + MyGameCanvas.SCREEN_DY, r, zoom);
					drawFront(g);
				}else {
					drawmap(g);
					if(MyGameCanvas.gameStatus != MyGameCanvas.ST_PROMPT2)
						drawZoom(x + MyGameCanvas.SCREEN_DX, y + MyGameCanvas.SCREEN_DY, r, zoom);

					//车的绘制
					for(int i=0;i<car.length;i++)
					{
						// Mode 2 rerolls car speeds every 70, 40 or 30 frames depending on
						// sz_Hard, and stage 11 uses Tools.nextInt(4) - 2 instead of
						// Tools.nextInt(2) - 1. Moving and turning then work as in mode 1.
						switch(sz_Hard)
						{
						case 0:
							if(MyGameCanvas.gameTime%70==0){
								if(stage == 11)
									car[i].speed = Tools.nextInt(4)-2;
								else
									car[i].speed = Tools.nextInt(2)-1;
			            	}
							break;
						case 1:
							if(MyGameCanvas.gameTime%40==0){
			            		if(stage == 11)
			            			car[i].speed = Tools.nextInt(4)-2;
			            		else
			            			car[i].speed = Tools.nextInt(2)-1;
			            	}
							break;
						case 2:
							if(MyGameCanvas.gameTime%30==0){
			            		if(stage == 11)
			            			car[i].speed = Tools.nextInt(4)-2;
			            		else
			            			car[i].speed = Tools.nextInt(2)-1;
			            	}
							break;
						}
						
		            	car[i].x +=car[i].speed;
		 	            
		            	if(car[i].x<-20) car[i].speed = 2;
		            	else if(car[i].x>350)car[i].speed = -2;
		            	if(car[i].Status == 1)
		            		car[i].speed = 4;
		            	car[i].paint();
						car[i].paintBig(gg2);
					}
					for(int i=0;i<carEnemy.length;i++)
					{
						carEnemy[i].paint();
						carEnemy[i].paintBig(gg2);
					}
				}
				break;
			case 12:
			case 13:
			case 14:
				imgIds = new int[] { 27, 28, 29 };
				Tools.drawClipImage(g, Tools.getImage(imgIds[stage-12]), 140, 0,MyGameCanvas.setOffX,MyGameCanvas.setOffY,360,360,Tools.ANCHOR_TOP_LEFT,Tools.TRANSFORM_NONE);
				if(MyGameCanvas.gameStatus != MyGameCanvas.ST_PROMPT2)
					drawZoom(x + MyGameCanvas.SCREEN_DX, y + MyGameCanvas.SCREEN_DY, r, zoom);
				break;
			case 16:
				imgIds = new int[] {19};
				Tools.drawClipImage(g, Tools.getImage(imgIds[stage-16]), 140, 0,MyGameCanvas.setOffX,MyGameCanvas.setOffY,360,360,Tools.ANCHOR_TOP_LEFT,Tools.TRANSFORM_NONE);
				if(MyGameCanvas.gameStatus != MyGameCanvas.ST_PROMPT2)
					drawZoom(x + MyGameCanvas.SCREEN_DX, y + MyGameCanvas.SCREEN_DY, r, zoom);
				break;
			}
			if(enemy!=null)
			{
				for (int i = 0; i < enemy.length; i++) {
					enemy[i].paint();
					enemy[i].paintBig(gg2);
				}
			}
			if(prop!=null)
			{
				for (int i = 0; i < prop.length; i++) {
					prop[i].paint();
					prop[i].paintBig(gg2);
					
				}
			}
			if(npc!=null)
			{
				for(int i = 0;i<npc.length;i++)
				{
					npc[i].paint();
					npc[i].paintBig(gg2);
				}
			}
			// Same imgHurt sequence as in mode 1, drawn here after the scene and objects.
			if (beShotTime > 0) {
				if (beShotTime <= 18) {
					if (beShotTime == 18 || beShotTime == 17) {
						Tools.addObject(131, x, y, Tools.ANCHOR_TOP_LEFT, Tools.TRANSFORM_NONE, 100);
					}
					byte[] motion = new byte[] { 0, 0, 1, 1, 2, 2 };
					Tools.addObject(126, MyGameCanvas.setOffX, MyGameCanvas.setOffY, imgHurt[motion[(18 - beShotTime) % 6]], Tools.ANCHOR_TOP_LEFT,
							Tools.TRANSFORM_NONE, 100);
					Tools.addObject(126, MyGameCanvas.setOffX + 180, MyGameCanvas.setOffY, imgHurt[motion[(18 - beShotTime) % 6]], Tools.ANCHOR_TOP_LEFT,
							Tools.TRANSFORM_MIRROR, 100);
				}
				beShotTime--;
				if (beShotTime == 17) {
					life--;
				}
				

			}
		}
	}

	/**
	 * One logic tick, in this order: a possible incoming hit after missed shots, scope sway, and
	 * the mode's progress checks, which may return early on pauses, time-up or lost lives. Then
	 * come AllTime, the shot and reload cycle, a pending gun switch, the reload timer, key-driven
	 * movement, and finally the clamp in inScreen.
	 */
	public void runGame() {
		
		// Mode 0 keeps running while drawGame counts pauseTime down; modes 1 and 2 freeze until
		// the pause ends.
		if (mode != 0 && pauseTime > 0) {
			return;
		}
		// noShot counts consecutive shots that hit no enemy, as set in ctrl. From two on, each
		// tick starts the 18-frame imgHurt sequence and resets noShot when Tools.nextInt(20)
		// returns 0.
		if(noShot>1)
		{
			if(Tools.nextInt(20)==0)
			{
				beShotTime = 18;
				noShot = 0;
			}
		}
		
		if (isMove == false) {// 非移动状态下
			if (mode == 0 || mode == 2
					|| (mode == 1 && stage != 0 && stage != 3&&stage!=9 )) {
				// The sway bucket comes from getJZ: getJZ 75 gives (99 - 75) / 10 = 2, a nudge
				// every GM.sleepTime / 15 ticks. Only buckets 1 to 3 sway, so 90 or more (bucket
				// 0) and 59 or less (4 or more) do not. Bucket 1 nudges every sleepTime / 20 ticks
				// and bucket 3 every sleepTime / 10. Each divisor must be nonzero.
				switch ((99 - getJZ) / 10) {
				case 1:
					if (MyGameCanvas.gameTime % (GM.sleepTime / 20) == 0) {
						x += Tools.nextInt(2) - 1;
						y += Tools.nextInt(2) - 1;
					}
					break;
				case 2:
					if (MyGameCanvas.gameTime % (GM.sleepTime / 15) == 0) {
						x += Tools.nextInt(2) - 1;
						y += Tools.nextInt(2) - 1;
					}
					break;
				case 3:
					if (MyGameCanvas.gameTime % (GM.sleepTime / 10) == 0) {
						x += Tools.nextInt(2) - 1;
						y += Tools.nextInt(2) - 1;
					}
					break;
				}
			}
		}

		if (mode == 2) {

			// Counts down a pause that ends in ST_PROMPT2, and nothing else runs meanwhile.
			if (pauseTime_RW > 0) {
				pauseTime_RW--;
				if (pauseTime_RW == 0) {
					MyGameCanvas.setST(MyGameCanvas.ST_PROMPT2);
				}
				return;
			}

			switch (stage) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 12:
			case 13:
			case 14:
			case 16:
				// ENEMY_DEAD or ENEMY_HIDE counts an enemy as cleared. Moving it to ENEMY_DEAD2 keeps it
				// from being counted again on later frames.
				if (enemy != null) {
					for (int i = 0; i < enemy.length; i++) {
						if (enemy[i].Status == GameEnemy.ENEMY_DEAD || enemy[i].Status == GameEnemy.ENEMY_HIDE) {
							deadNum++;
							enemy[i].Status = GameEnemy.ENEMY_DEAD2;
						}
					}
				}
				// enemy must be non-null here in these stages, since its length is read without a
				// check. deadNum grows once per enemy because counted ones move to ENEMY_DEAD2.
				if (deadNum == enemy.length) {
					deadNum = 0;
					// enemyPos_SZ[stage].length is the number of rounds; clearing the last one
					// pays the difficulty's gold for the stage.
					if (++round >= enemyPos_SZ[stage].length) {
						switch (sz_Hard) {
						case 0:
							MyGameCanvas.money += gold_SZ[stage];
							break;
						case 1:
							MyGameCanvas.money += gold_SZ2[stage];
							break;
						case 2:
							MyGameCanvas.money += gold_SZ3[stage];
							break;
						}

						score = 0;
						stage++;
						// Reaching stage 3, 6, 9 or 17 completes a group. cj[(stage - 1) / 3] is
						// set, so 6 sets cj[1], and 17 sets cj[4]; play returns to stage 0, and
						// type 3 leads to ST_CHOOSECJ. Other stages get type 2, which leads to
						// ST_LOAD.
						if (stage == 3 || stage == 6 || stage == 9 || stage == 17) {

							if(stage == 17)
							{
								MyGameCanvas.cj[4] = 1;
							}
							else
							{
								MyGameCanvas.cj[(stage-1)/3] = 1;
							}
							stage = 0;
							round = 0;
							setPause(20, 3);
						}else {
							setPause(20, 2);
						}

					} else {
						// Type -1 is a 2-frame pause with no text and no state change at its end.
						setPause(2, -1);
						initEnemy();
					}
				} else if (gunAttr2[MyGameCanvas.gunindex][0] + (gunAttr2[MyGameCanvas.gunindex][1] - 1) * MyGameCanvas.gunAttr[MyGameCanvas.gunindex][1] <= 0) {
					setPause(20, 5);
				}
				break;
			case 9:
				// sz_Hard sets how often enemy[0] changes speed, and on 2 also a wider range of
				// speeds.
				switch (sz_Hard) {
				case 0:
					if(MyGameCanvas.gameTime%40==0){
						enemy[0].speedX = Tools.nextInt(2)-1;
	            	}
	            	if(MyGameCanvas.gameTime%70==0){
	            		enemy[0].speedY  = Tools.nextInt(2)-1;
	            	}
					break;
				case 1:
					if(MyGameCanvas.gameTime%40==0){
						enemy[0].speedX = Tools.nextInt(2)-1;
	            	}
	            	if(MyGameCanvas.gameTime%40==0){
	            		enemy[0].speedY = Tools.nextInt(2)-1;
	            	}
					break;
				case 2:
					if(MyGameCanvas.gameTime%40==0){
	            		enemy[0].speedX = Tools.nextInt(4)-2;
	            	}
	            	if(MyGameCanvas.gameTime%40==0){
	            		enemy[0].speedY  = Tools.nextInt(4)-2;
	            	}
					break;
				}
				
            	// enemy[0] is turned at 2 px beyond x -20 or 350, and outside y 128 to 150.
            	enemy[0].x +=enemy[0].speedX;
            	if(enemy[0].x<-20) enemy[0].speedX = 2;
            	else if(enemy[0].x>350)enemy[0].speedX = -2;
            	
            	enemy[0].y +=enemy[0].speedY;
            	if(enemy[0].y<128) enemy[0].speedY = 2;
            	else if(enemy[0].y>150)enemy[0].speedY = -2;
            
            	//头颅需要找到身体
            	if(enemy[1].Status == GameEnemy.ENEMY_STOP)
            	{
            		enemy[1].x = enemy[0].x+12;
            		enemy[1].y = enemy[0].y-2;
            	}
            	else
            	{
            		enemy[1].x += enemy[1].speedX;
            		enemy[1].y += enemy[1].speedY;
            	}
            	
            	//头颅被打后怎么处理，默认过
            	if(enemy[1].life<=0)
            	{
            		switch(sz_Hard)
    				{
    				case 0:
    					MyGameCanvas.money += gold_SZ[stage];
    					break;
    				case 1:
    					MyGameCanvas.money += gold_SZ2[stage];
    					break;
    				case 2:
    					MyGameCanvas.money += gold_SZ3[stage];
    					break;
    				}

    				score = 0;
    				stage++;
					setPause(20, 2);
            	}
            	break;
			
			case 10:
			case 11:
			case 15:
				// When car[0] is within 66 px of car[1] and not yet hit, the two are pushed apart,
				// car[0] left and car[1] right; drawGame applies the speeds.
				if(car[0].x+66>car[1].x)
				{
					if(car[0].Status == 0)
					{
						car[0].speed = -1;
						car[1].speed = 1;
					}
				}
            	// The riders are pinned to their cars every frame: [0] and [1] sit on car[0] at
            	// +32 and +43, and [2] sits on car[2] at +28. ENEMY_DEAD drops [2] by 4 px.
            	carEnemy[0].x = car[0].x+32;
            	carEnemy[0].y = car[0].y -11;
            	carEnemy[1].x = car[0].x+43;
            	carEnemy[1].y = car[0].y -11;
            	carEnemy[2].x = car[2].x+28;
            	carEnemy[2].y = car[2].y -10;
            	if(carEnemy[2].Status == GameEnemy.ENEMY_DEAD)
            		carEnemy[2].y = car[2].y -6;
            	boolean end = true;
            	// The stage ends only when all five cars have x of 410 or more. drawGame turns an
            	// unhit car back on the same frame it passes 350.
            	for(int i=0;i<car.length;i++)
            	{
            		if(car[i].x<410)
            		{
            			end = false;
            		}
            	}
            	if(end == true)
            	{
            		switch(sz_Hard)
    				{
    				case 0:
    					MyGameCanvas.money += gold_SZ[stage];
    					break;
    				case 1:
    					MyGameCanvas.money += gold_SZ2[stage];
    					break;
    				case 2:
    					MyGameCanvas.money += gold_SZ3[stage];
    					break;
    				}

    				score = 0;
    				stage++;
    				// Clearing stage 11 sets cj[3], since (12 - 1) / 3 = 3, and returns to stage 0
    				// with type 3.
    				if(stage == 12)
    				{
    					MyGameCanvas.cj[(stage-1)/3] = 1;
    					stage = 0;
    					round = 0;
    					setPause(20, 3);
    				}
    				else
    					setPause(20, 2);
            	}
            	break;
			
			}
			// Time-up (type 0) and no lives (type 1) both lead to ST_LOAD when drawGame ends the
			// pause.
			if (--ranktime < 0) {
				setPause(20, 0);
				return;
			}
			if (life <= 0) {
				setPause(20, 1);
				return;
			}
		} else if (mode == 1) {
			if (pauseTime_RW > 0) {
				pauseTime_RW--;
				if (pauseTime_RW == 0) {
					MyGameCanvas.setST(MyGameCanvas.ST_PROMPT2);
				}
				return;
			}
			switch (stage) {
			case 0:
			case 9:
				// Same car separation and rider placement as mode 2's car stages.
				if(car[0].x+66>car[1].x)
				{
					if(car[0].Status == 0)
					{
						car[0].speed = -1;
						car[1].speed = 1;
					}
				}
            	carEnemy[0].x = car[0].x+32;
            	carEnemy[0].y = car[0].y -11;
            	carEnemy[1].x = car[0].x+43;
            	carEnemy[1].y = car[0].y -11;
            	carEnemy[2].x = car[2].x+28;
            	carEnemy[2].y = car[2].y -10;
            	if(carEnemy[2].Status == GameEnemy.ENEMY_DEAD)
            		carEnemy[2].y = car[2].y -6;
            	boolean end = true;
            	for(int i=0;i<car.length;i++)
            	{
            		if(car[i].x<410)
            		{
            			end = false;
            		}
            	}
            	if(end == true)
            	{

    				// Mode 1 adds the stage score to money when the stage is cleared, on top of
    				// the money ctrl adds per hit; score then restarts at 0.
    				MyGameCanvas.money += score;

    				score = 0;
    				stage++;
    				// gameRank[mode] records the next stage and writeDB saves it, and a failed
    				// save is ignored. Type 4 leads to ST_PROMPT.
    				gameRank[mode] = stage;
    				try{
            			MyGameCanvas.writeDB();
    				}catch(Exception e){}
    				setPause(20, 4);
            	}
            	// This test runs after the end test, so a tick that both clears the stage and runs
            	// out of time ends with type 5.
            	if (--ranktime < 0 ||life<=0) {
    				setPause(20, 5);
    				return;
    			}
            	break;
			case 1:
			case 2:
				
				
				if (enemy != null) {
					for (int i = 0; i < enemy.length; i++) {
						if (enemy[i].Status == GameEnemy.ENEMY_DEAD || enemy[i].Status == GameEnemy.ENEMY_HIDE) {
							deadNum++;
							enemy[i].Status = GameEnemy.ENEMY_DEAD2;
						}
					}
				}
				// In stage 2, a cleared enemy (ENEMY_DEAD2) moves its paired npc to ENEMY_STOP1
				// unless that npc is ENEMY_DEAD. Round 1 has no pairing, and round 6 pairs three.
				if(stage == 2 && npc!=null)
				{
					switch(round)
					{
					case 0:
					case 2:
					case 3:
					case 4:
					case 5:
						if(enemy[0].Status == GameEnemy.ENEMY_DEAD2 && npc[0].Status != GameEnemy.ENEMY_DEAD)
						{
							npc[0].Status = GameEnemy.ENEMY_STOP1;
						}
						break;
					case 6:
						if(enemy[0].Status == GameEnemy.ENEMY_DEAD2 && npc[0].Status != GameEnemy.ENEMY_DEAD){
							npc[0].Status = GameEnemy.ENEMY_STOP1;
						}
						if(enemy[1].Status == GameEnemy.ENEMY_DEAD2 && npc[1].Status != GameEnemy.ENEMY_DEAD){
							npc[1].Status = GameEnemy.ENEMY_STOP1;
						}
						if(enemy[2].Status == GameEnemy.ENEMY_DEAD2 && npc[2].Status != GameEnemy.ENEMY_DEAD){
							npc[2].Status = GameEnemy.ENEMY_STOP1;
						}
						break;
					}
				}
				
				// enemy must be non-null in these stages. On a cleared round, either the stage
				// ends after its last round, or a 2-frame pause starts while initEnemy and
				// initProp build the next round.
				if (deadNum == enemy.length) {
					deadNum = 0;
					if (++round >= enemyPos_RW[stage].length) {

						MyGameCanvas.money += score;

						score = 0;
						stage++;
						gameRank[mode] = stage;
						try{
	            			MyGameCanvas.writeDB();
						}catch(Exception e){}
						setPause(20, 4);
					} else {
						setPause(2, -1);
						initEnemy();
						initProp();
						// Stage 2 round 7 restores 3 lives, as stage 8 round 8 and stage 10 round
						// 4 do below. These are the rounds where drawInterFace and runGame leave
						// magazines uncounted.
						if(stage == 2 && round == 7)
						{
							life = 3;
						}
					}
				} else {
					// Each owned gun with 0 or fewer rounds left is counted once and flagged in
					// column 3. When every owned gun has been counted, type 5 ends the attempt.
					for(int i = 0;i<gun.length;i++)
					{
						if (gunAttr2[gun[i]][0] + (gunAttr2[gun[i]][1] - 1) * MyGameCanvas.gunAttr[gun[i]][1] <= 0&&gunAttr2[gun[i]][3] == 0) {
							gunNum++;
							gunAttr2[gun[i]][3] = 1;
						}	
					}
					if(gunNum == gun.length)
					{
						setPause(20, 5);
					}
				}
				if (--ranktime < 0 ||life<=0) {
					setPause(20, 5);
					return;
				}
				break;
			case 3:
				
				if(MyGameCanvas.gameTime%40==0){
					enemy[0].speedX = Tools.nextInt(2)-1;
            	}
            	if(MyGameCanvas.gameTime%70==0){
            		enemy[0].speedY  = Tools.nextInt(2)-1;
            	}
            	enemy[0].x +=enemy[0].speedX;
            	if(enemy[0].x<-20) enemy[0].speedX = 2;
            	else if(enemy[0].x>350)enemy[0].speedX = -2;
            	
            	enemy[0].y +=enemy[0].speedY;
            	if(enemy[0].y<128) enemy[0].speedY = 2;
            	else if(enemy[0].y>150)enemy[0].speedY = -2;
            
            	//头颅需要找到身体
            	if(enemy[1].Status == GameEnemy.ENEMY_STOP)
            	{
            		enemy[1].x = enemy[0].x+12;
            		enemy[1].y = enemy[0].y-2;
            	}
            	else
            	{
            		enemy[1].x += enemy[1].speedX;
            		enemy[1].y += enemy[1].speedY;
            	}
            	
            	//头颅被打后怎么处理，默认过
            	if(enemy[1].life<=0)
            	{
            		MyGameCanvas.money += score;

    				score = 0;
    				stage++;
    				gameRank[mode] = stage;
    				try{
            			MyGameCanvas.writeDB();
    				}catch(Exception e){}
    				// initGame resets ammunition, lives, time and round for the new stage and
    				// rebuilds its enemies before the pause starts.
    				initGame();
					setPause(20, 4);
            	}
            	if (--ranktime < 0||life<=0) {
    				setPause(20, 5);
    				return;
    			}
            	break;
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 10:
				
				if (enemy != null) {
					for (int i = 0; i < enemy.length; i++) {
						if (enemy[i].Status == GameEnemy.ENEMY_DEAD || enemy[i].Status == GameEnemy.ENEMY_HIDE) {
							deadNum++;
							enemy[i].Status = GameEnemy.ENEMY_DEAD2;
						}
					}
				}
				if (deadNum == enemy.length) {
					deadNum = 0;
					if (++round >= enemyPos_RW[stage].length) {

						MyGameCanvas.money += score;

						score = 0;
						stage++;
						// After the last stage, a 40-frame type 3 pause runs. drawGame's stage 11
						// case then moves to ST_MENU.
						if (stage >= 11) {

							setPause(40, 3);
							round = 0;
						} else {
							gameRank[mode] = stage;
							try{
		            			MyGameCanvas.writeDB();
							}catch(Exception e){}
							setPause(20, 4);
						}
						
					} else {
						setPause(2, -1);
						initEnemy();
						initProp();
						if(stage == 8&&round==8)
						{
							life = 3;
						}
						if(stage == 10 && round==4)
						{
							life = 3;
						}
					}
				} else {
					for(int i = 0;i<gun.length;i++)
					{
						if (gunAttr2[gun[i]][0] + (gunAttr2[gun[i]][1] - 1) * MyGameCanvas.gunAttr[gun[i]][1] <= 0&&gunAttr2[gun[i]][3] == 0) {
							gunNum++;
							gunAttr2[gun[i]][3] = 1;
						}	
					}
					if(gunNum == gun.length)
					{
						setPause(20, 5);
					}
				}
				if (--ranktime < 0 ||life<=0) {
					setPause(20, 5);
					return;
				}
				break;
			
			}

		} else {
			// Mode 0 has two pause counters, ending in ST_PROMPT and ST_PROMPT2.
			if (pauseTime_XL > 0) {
				pauseTime_XL--;
				if (pauseTime_XL == 0) {
					MyGameCanvas.setST(MyGameCanvas.ST_PROMPT);
				}
				return;
			}
			if (pauseTime_RW > 0) {
				pauseTime_RW--;
				if (pauseTime_RW == 0) {
					MyGameCanvas.setST(MyGameCanvas.ST_PROMPT2);
				}
				return;
			}
			// In mode 0 only ENEMY_DEAD counts as cleared, not ENEMY_HIDE.
			for (int i = 0; i < enemy.length; i++) {
				if (enemy[i].Status == GameEnemy.ENEMY_DEAD) {
					deadNum++;
					enemy[i].Status = GameEnemy.ENEMY_DEAD2;
				}
				// Patrolling enemies (isMove 1) walk between bounds set by their row: 41 to 183 on
				// y 139, 68 to 161 on y 121, and 82 to 149 otherwise. lr 0 walks left and lr 1
				// walks right, and reaching a bound flips lr.
				if (enemy[i].isMove == 1) {
					if (enemy[i].lr == 0) {
						if (enemy[i].y == 139) {
							if (enemy[i].x > 41) {
								enemy[i].x -= enemy[i].speed;
							} else {
								enemy[i].lr = 1;
							}
						} else if (enemy[i].y == 121) {
							if (enemy[i].x > 68) {
								enemy[i].x -= enemy[i].speed;
							} else {
								enemy[i].lr = 1;
							}
						} else {
							if (enemy[i].x > 82) {
								enemy[i].x -= enemy[i].speed;
							} else {
								enemy[i].lr = 1;
							}
						}
					} else {
						if (enemy[i].y == 139) {
							if (enemy[i].x < 183) {
								enemy[i].x += enemy[i].speed;
							} else {
								enemy[i].lr = 0;
							}
						} else if (enemy[i].y == 121) {
							if (enemy[i].x < 161) {
								enemy[i].x += enemy[i].speed;
							} else {
								enemy[i].lr = 0;
							}
						} else {
							if (enemy[i].x < 149) {
								enemy[i].x += enemy[i].speed;
							} else {
								enemy[i].lr = 0;
							}
						}
					}
				}
				// appTime counts down how long a target stays; at 0 it switches to
				// ENEMY_DEAD_FLASH1. A target with isDis switches to ENEMY_DEAD_FLASH2 once
				// disTime drops below 0.
				if (--enemy[i].appTime == 0) {
					enemy[i].setST(GameEnemy.ENEMY_DEAD_FLASH1);
				}
				if (enemy[i].isDis == 1) {
					if (--enemy[i].disTime < 0) {
						enemy[i].setST(GameEnemy.ENEMY_DEAD_FLASH2);
						enemy[i].isDis = 0;
					}
				}
			}

			// Each XL2 flag shows a 2-frame pause, leading to ST_PROMPT2, once per game. initGame
			// resets XL2.
			switch (stage) {
			case 13:
				if (round == 0 && XL2[0][0] == 0) {
					pauseTime_RW = 2;
					XL2[0][0] = 1;
				}
				if (round == 8 && XL2[0][1] == 0) {
					pauseTime_RW = 2;
					XL2[0][1] = 1;
				}
				break;
			case 14:
				if (round == 0 && XL2[1][0] == 0) {
					pauseTime_RW = 2;
					XL2[1][0] = 1;
				}
				if (round == 8 && XL2[1][1] == 0) {
					pauseTime_RW = 2;
					XL2[1][1] = 1;
				}
				break;
			case 15:
				if (round == 0 && XL2[2][0] == 0) {
					pauseTime_RW = 2;
					XL2[2][0] = 1;
				}
				if (round == 5 && XL2[2][1] == 0) {
					pauseTime_RW = 2;
					XL2[2][1] = 1;
				}
				if (round == 8 && XL2[2][2] == 0) {
					pauseTime_RW = 2;
					XL2[2][2] = 1;
				}
				break;
			case 16:
			case 17:
			case 18:
			case 19:
				if (round == 0 && XL2[3][0] == 0) {
					pauseTime_RW = 2;
					XL2[3][0] = 1;
				}
				break;
			}
			// 这个是判断全部消灭敌人
			if (deadNum == enemy.length) {
				deadNum = 0;
				if (++round >= enemyPos_XL[stage].length) {

					// On the last round, the end-screen data are filled from the stage's counters,
					// and the stage advances only if its rule is met.
					MyGameCanvas.trainingEnd_Data[0] = score_XL;
					MyGameCanvas.trainingEnd_Data[1] = shotnum;
					MyGameCanvas.trainingEnd_Data[2] = shotingnum;
					// Percentages round down, and Math.max keeps each divisor at least 1: 15 hits
					// in 20 shots gives 75, and no shots gives 0. Slots 5 and 7 are headshots and
					// hostage hits as shares of hits.
					MyGameCanvas.trainingEnd_Data[3] = shotingnum * 100 / Math.max(1, shotnum);
					MyGameCanvas.trainingEnd_Data[4] = btNum;
					MyGameCanvas.trainingEnd_Data[5] = btNum * 100 / Math.max(1, shotingnum);
					MyGameCanvas.trainingEnd_Data[6] = skillnum;
					MyGameCanvas.trainingEnd_Data[7] = skillnum * 100 / Math.max(1, shotingnum);
					// Slot 8 is the stage time and slot 9 the time used, both in ranktime / 100
					// units.
					MyGameCanvas.trainingEnd_Data[8] = gameStageTime_XL[stage] / 100;
					MyGameCanvas.trainingEnd_Data[9] = (gameStageTime_XL[stage] - ranktime) / 100;
					if (stage == 13) {
						// The dwnum counters count hits within stage-specific part and round
						// windows; stage 13 scales by 7 and others by 20, so 5 counted hits in
						// stage 13 give 500 / 7 = 71.
						MyGameCanvas.trainingEnd_Data[10] = (dwnum_T + dwnum_X + dwnum_SZ) * 100 / 7;
					} else {
						MyGameCanvas.trainingEnd_Data[10] = (dwnum_T + dwnum_X + dwnum_SZ) * 100 / 20;
					}

					switch (stage) {
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
						// Stages 0 to 9 always advance. goldNum_XL[stage][1] marks the reward as
						// paid, so each stage pays its gold once, and the save runs either way.
						if (goldNum_XL[stage][1] != 1) {

							MyGameCanvas.money += goldNum_XL[stage][0];
							goldNum_XL[stage][1] = 1;
						}
						try
						{
							MyGameCanvas.writeDB();
						}catch(Exception e){
							
						}
						stage++;

						break;
					case 10:
						// Stages 10 to 12 need accuracy slot 3 of 60, 70 or 80, and stages 13 to
						// 15 need slot 10 of 60, 70 or 80. Stages 16 to 18 need headshot share
						// slot 5 of 40, 50 or 60, and stage 19 needs both slot 5 at 40 and slot 3
						// at 60.
						if (MyGameCanvas.trainingEnd_Data[3] >= 60) {

							if (goldNum_XL[stage][1] != 1) {

								MyGameCanvas.money += goldNum_XL[stage][0];
								goldNum_XL[stage][1] = 1;
							}
							try
							{
								MyGameCanvas.writeDB();
							}catch(Exception e){
								
							}
							stage++;
						}
						break;
					case 11:
						if (MyGameCanvas.trainingEnd_Data[3] >= 70) {

							if (goldNum_XL[stage][1] != 1) {
								MyGameCanvas.money += goldNum_XL[stage][0];
								goldNum_XL[stage][1] = 1;
							}
							try
							{
								MyGameCanvas.writeDB();
							}catch(Exception e){
								
							}
							stage++;
						}
						break;
					case 12:
						if (MyGameCanvas.trainingEnd_Data[3] >= 80) {

							if (goldNum_XL[stage][1] != 1) {
								MyGameCanvas.money += goldNum_XL[stage][0];
								goldNum_XL[stage][1] = 1;
							}
							try
							{
								MyGameCanvas.writeDB();
							}catch(Exception e){
								
							}
							stage++;
						}
						break;
					case 13:
						if (MyGameCanvas.trainingEnd_Data[10] >= 60) {

							if (goldNum_XL[stage][1] != 1) {
								MyGameCanvas.money += goldNum_XL[stage][0];
								goldNum_XL[stage][1] = 1;
							}
							try
							{
								MyGameCanvas.writeDB();
							}catch(Exception e){
								
							}
							stage++;
						}
						break;
					case 14:
						if (MyGameCanvas.trainingEnd_Data[10] >= 70) {

							if (goldNum_XL[stage][1] != 1) {
								MyGameCanvas.money += goldNum_XL[stage][0];
								goldNum_XL[stage][1] = 1;
							}
							try
							{
								MyGameCanvas.writeDB();
							}catch(Exception e){
								
							}
							stage++;
						}
						break;
					case 15:
						if (MyGameCanvas.trainingEnd_Data[10] >= 80) {

							if (goldNum_XL[stage][1] != 1) {
								MyGameCanvas.money += goldNum_XL[stage][0];
								goldNum_XL[stage][1] = 1;
							}
							try
							{
								MyGameCanvas.writeDB();
							}catch(Exception e){
								
							}
							stage++;
						}
						break;
					case 16:
						if (MyGameCanvas.trainingEnd_Data[5] >= 40) {

							if (goldNum_XL[stage][1] != 1) {

								MyGameCanvas.money += goldNum_XL[stage][0];
								goldNum_XL[stage][1] = 1;
							}
							try
							{
								MyGameCanvas.writeDB();
							}catch(Exception e){
								
							}
							stage++;
						}
						break;
					case 17:
						if (MyGameCanvas.trainingEnd_Data[5] >= 50) {

							if (goldNum_XL[stage][1] != 1) {
								MyGameCanvas.money += goldNum_XL[stage][0];
								goldNum_XL[stage][1] = 1;
							}
							try
							{
								MyGameCanvas.writeDB();
							}catch(Exception e){
								
							}
							stage++;
						}
						break;
					case 18:
						if (MyGameCanvas.trainingEnd_Data[5] >= 60) {

							if (goldNum_XL[stage][1] != 1) {
								MyGameCanvas.money += goldNum_XL[stage][0];
								goldNum_XL[stage][1] = 1;
							}
							try
							{
								MyGameCanvas.writeDB();
							}catch(Exception e){
								
							}
							stage++;
						}
						break;
					case 19:
						if (MyGameCanvas.trainingEnd_Data[5] >= 40 && MyGameCanvas.trainingEnd_Data[3] >= 60) {

							if (goldNum_XL[stage][1] != 1) {
								MyGameCanvas.money += goldNum_XL[stage][0];
								goldNum_XL[stage][1] = 1;
							}
							try
							{
								MyGameCanvas.writeDB();
							}catch(Exception e){
								
							}
							stage++;
						}
						break;
					}
					// ST_TRAINING_END is entered whether or not the stage advanced.
					MyGameCanvas.setST(MyGameCanvas.ST_TRAINING_END);
				} else {
					initEnemy();
					// Stage 13 ends after round 5: round is set to the table's length, so clearing
					// this round makes ++round pass the end test.
					if (stage == 13 && round == 5) {

						round = enemyPos_XL[stage].length;

					}
				}
			}
			// In mode 0, time-up restarts the stage at round 0 with full time rather than ending
			// the game.
			if (--ranktime < 0) {
				ranktime = gameStageTime_XL[stage];
				setPause(20, 0);// setPause(int 时间,int 类型)
				round = 0;
				deadNum = 0;
				initEnemy();
				return;
			}
			// The status bar shows score, so mode 0 copies its own counter into it every tick.
			score = score_XL;

		}
		// AllTime rises once every ten ticks of ranktime.
		if (ranktime % 10 == 0) {
			AllTime++;
		}
		// ctrl sets shotTime to 4, and each tick lowers it. On the tick it drops below 0, it
		// returns to 5 and one round leaves column 0, so a shot takes five ticks and the next shot
		// waits for 5.
		if (shotTime < 5) {
			if (--shotTime < 0) {
				shotTime = 5;
				// When column 0 reaches 0 and magazines remain, it refills to the magazine size
				// and getBuTime starts at gunAttr[g][5]. Column 1 drops only in the stages and
				// rounds where drawInterFace shows the magazine count, so refills elsewhere cost
				// nothing.
				if (--gunAttr2[MyGameCanvas.gunindex][0] - 1 < 0 && gunAttr2[MyGameCanvas.gunindex][1] > 0) {
					if(mode == 1 && stage!=0&&stage!=3&&stage!=9 && (stage == 1||stage == 4||stage == 5||stage==6||stage==7||(stage == 2&&round != 7)||(stage == 8&&round != 8)||(stage == 10&&round != 4)))
						gunAttr2[MyGameCanvas.gunindex][1]--;
					if(mode == 2 && stage!=9&&stage!=10&&stage!=11&&stage!=15 && (stage == 0||stage == 1||stage == 3||stage == 4||stage == 6||stage == 7||stage == 12||stage==13|| stage == 14||(stage == 2&&round != 6)||(stage == 5&&round != 6)||(stage == 8&&round != 4) || (stage == 16 && round!=5)))
						gunAttr2[MyGameCanvas.gunindex][1]--;
					gunAttr2[MyGameCanvas.gunindex][0] = MyGameCanvas.gunAttr[MyGameCanvas.gunindex][1];
					getBuTime = MyGameCanvas.gunAttr[MyGameCanvas.gunindex][5];
				}
			}
		}
		
		// Moves to the next owned gun above the current index, or back to index 0 after the last
		// owned gun. Example: with gun {0, 2, 5}, gunindex 2 picks 5 and gunindex 5 goes to 0. The
		// new gun's getJZ and getLQ are loaded, and any reload delay is cleared.
		if(chooseGun == true)
		{
			for(byte i =0;i<gun.length;i++)
			{
				if(gun[i] != MyGameCanvas.gunindex)
				{
					if(MyGameCanvas.gunindex == gun[gun.length-1])
					{
						MyGameCanvas.gunindex = 0;
						chooseGun = false;
						getJZ = MyGameCanvas.gunAttr[MyGameCanvas.gunindex][3];
						getLQ = MyGameCanvas.gunAttr[MyGameCanvas.gunindex][4];
						getBuTime = 0;
						break;
					}
					if(gun[i]>MyGameCanvas.gunindex)
					{
						MyGameCanvas.gunindex = gun[i];
						chooseGun = false;
						getJZ = MyGameCanvas.gunAttr[MyGameCanvas.gunindex][3];
						getLQ = MyGameCanvas.gunAttr[MyGameCanvas.gunindex][4];
						getBuTime = 0;
						break;
					}
				}
			}
		}

		// Firing and the '*' key both wait for getBuTime to reach 0.
		if (getBuTime > 0) {
			getBuTime--;
		}
		// 移动的时候
		if (lm || rm || um || dm) {
			press_Num++;
			if (isMove) {
				if (press_Num < 5) {
					speed = 4;
				} else if (press_Num >= 5 && press_Num < 10) {
					speed = 6;
				} else if (press_Num >= 10 && press_Num < 15) {
					speed = 10;
				} else
					speed = 16;
			} else {
				if (getLQ < 5) {
					if (press_Num < 10) {
						speed = 1;
					} else if (press_Num >= 10 && press_Num < 15) {
						speed = 2;
					} else
						speed = 4;
				} else if (getLQ >= 5 && getLQ < 10) {
					if (press_Num < 8) {
						speed = 1;
					} else if (press_Num >= 8 && press_Num < 13) {
						speed = 2;
					} else if (press_Num >= 13 && press_Num < 18) {
						speed = 5;
					} else
						speed = 7;
				} else {
					if (press_Num < 5) {
						speed = 1;
					} else if (press_Num >= 5 && press_Num < 10) {
						speed = 2;
					} else if (press_Num >= 10 && press_Num < 15) {
						speed = 6;
					} else
						speed = 8;
				}
			}
		}
		if (lm == true) {

			x -= speed;
		}
		if (rm == true) {

			x += speed;
		}
		if (um == true) {

			y -= speed;
		}
		if (dm == true) {

			y += speed;
		}
		// Clamping runs after every move, so a position set by ctrl's auto-aim is clamped on the
		// next tick.
		inScreen();
	}

	/**
	 * pauseTime is a frame count, and pauseStr is the type that drawGame turns into a state
	 * change. Types: 0 after time-up, 1 after losing all lives, 2 or 3 when a mode 2 stage ends, 4
	 * after a mode 1 stage, 5 after failure, and -1 between rounds.
	 */
	public void setPause(int pTime, int type) {
		pauseTime = pTime;
		pauseStr = type;
	}

	// 把准星限制在画面范围内
	public void inScreen() {
		// Keeps the scope box inside the scene. With bgW 360 and r 30, x stays within 30 to 270,
		// so the centre x + r stays within 60 to 300; y stays within 0 to bgH - 2r.
		if (x < 60 - r) {
			x = 60 - r;
		}
		if (bgW - 60 - x < r) {
			x = bgW - 60 - r;
		}
		if (y < 0) {
			y = 0;
		}
		if (bgH - y < 2 * r) {
			y = bgH - 2 * r;
		}
	}

	/**
	 * Set by the '*' key and handled on the next runGame.
	 */
	boolean chooseGun = false;
	/**
	 * Handles a key press, and every key is ignored while a pause runs. Direction keys only set
	 * flags that runGame turns into movement. Fire tests every object with runhit and applies
	 * damage and score at once, while runGame's shot cycle spends the round itself.
	 */
	public void ctrl(int keyCode) {
		if (pauseTime > 0) {
			return;
		}

		switch (keyCode) {
		case MyGameCanvas.KEY_UP:
		case '2':
			um = true;
			break;
		case MyGameCanvas.KEY_DOWN:
		case '8':
			dm = true;
			break;
		case MyGameCanvas.KEY_LEFT:
		case '4':
			lm = true;
			break;
		case MyGameCanvas.KEY_RIGHT:
		case '6':
			rm = true;
			break;
		case MyGameCanvas.KEY_OK:
		case '5':
			if (gunAttr2[MyGameCanvas.gunindex][0] + (gunAttr2[MyGameCanvas.gunindex][1] - 1) * MyGameCanvas.gunAttr[MyGameCanvas.gunindex][1]  <= 0) {
				return;
			}
			// Fires only when the shot cycle is idle, no reload runs and the scope is up; setting
			// shotTime to 4 starts the cycle.
			if (shotTime == 5 && getBuTime == 0 && !isMove) {

				shotTime = 4;
				shotPosTime = 12;
				isShot = true;
				if (mode == 0) {
					shotnum++;
					for (int i = 0; i < enemy.length; i++) {
						int hitType = enemy[i].runhit();
						if (hitType > 0) {

							// Only enemies still in ENEMY_STOP count as hits and score.
							if (enemy[i].Status == GameEnemy.ENEMY_STOP) {
								shotingnum++;
								// Types 21 to 23 have life and lose 5, 2 or 1 depending on the
								// part hit; other types end at once with ENEMY_DEAD_FLASH2.
								if (enemy[i].type != 21 && enemy[i].type != 22 && enemy[i].type != 23) {

									enemy[i].Status = GameEnemy.ENEMY_DEAD_FLASH2;
									// A hit target no longer vanishes, or runGame would count it twice.
									enemy[i].isDis = 0;

								} else {
									
									if(enemy[i].life<=0) {
										enemy[i].Status = GameEnemy.ENEMY_DEAD_FLASH;
									}else{
										switch (hitType) {
										case 1:

											enemy[i].life -= 5;

											break;
										case 2:

											enemy[i].life -= 2;

											break;
										case 3:
										case 4:
										case 5:
										case 6:

											enemy[i].life -= 1;

											break;
										case 7:
											MyGameCanvas.showWarn("Hostage hit. - 30 secs.");
											initWS();
											break;

										
										}
										enemy[i].Status = GameEnemy.ENEMY_INJURE;
									}

								}
								// Mode 0 scoring goes to score_XL: 30, 20 or 10 by part. Headshots
								// also count btNum, and hostage hits cost 200 of ranktime and
								// count skillnum. The dwnum counters count hits inside the stage
								// and round windows used by the stage's end rule.
								switch (hitType) {
								case 1:
									MyGameCanvas.showWarn("Headshot. +30 pts.");
									score_XL += 30;
									initBT();
									btNum++;
									if (stage == 15 && round >= 8) {
										dwnum_T++;
									}

									break;
								case 2:
									MyGameCanvas.showWarn("Body hit. +20 pts.");
									score_XL += 20;
									if ((stage == 13 || stage == 14) && round < 8) {

										dwnum_X++;
									}
									if (stage == 15 && round < 5) {

										dwnum_X++;
									}
									break;
								case 3:
									MyGameCanvas.showWarn("Left hand hit. +10 pts.");
									score_XL += 10;
									break;
								case 4:
									MyGameCanvas.showWarn("Right hand hit. +10 pts.");
									score_XL += 10;
									break;
								case 5:
									MyGameCanvas.showWarn("Left leg hit. +10 pts.");
									score_XL += 10;
									break;
								case 6:
									MyGameCanvas.showWarn("Right leg hit. +10 pts.");
									score_XL += 10;
									break;
								case 7:
									MyGameCanvas.showWarn("Hostage hit. - 2 secs.");
									ranktime -= 200;
									skillnum++;
									initWS();
									break;
								}
								if (hitType == 3 || hitType == 4 || hitType == 5 || hitType == 6) {

									if ((stage == 13 || stage == 14) && round >= 8) {

										dwnum_SZ++;
									}
									if (stage==15 && round > 4 && round < 8) {

										dwnum_SZ++;
									}
								}
							}
						}
					}
				} else if (mode == 1) {
					// A hit on an item not yet taken sets shotPos to 7 and applies the item by
					// index: 0 adds a life up to 3, 4 adds a magazine, and 8 adds 500 to ranktime.
					// Each item works once.
					if(prop_Item != null){
						int len_P = prop_Item.length;
						int hit_P[] = new int[len_P];
						for (int i = 0; i < hit_P.length; i++) {
							hit_P[i] = prop_Item[i].runhitP();
							if (hit_P[i] > 0 && prop_Item[i].isShoot !=1) {
								shotPos = 7;
								switch(prop_Item[i].index)
								{
								case 0:
									if(life<3)
										life++;
									prop_Item[i].isShoot = 1;
									break;
								case 4:
									gunAttr2[MyGameCanvas.gunindex][1]++;
									prop_Item[i].isShoot = 1;
									break;
								case 8:
									ranktime+=500;
									prop_Item[i].isShoot = 1;
									break;
								}
								
							}
						}
					}
					switch(stage)
					{
					case 0:
					case 9:
						
						for(int i=0;i<car.length;i++)
						{
							// A hit car drives off; its riders still in ENEMY_STOP are knocked out
							// with it.
							if(car[i].Status == 0&&car[i].runhit()>0)
							{
								car[i].Status = 1;
								MyGameCanvas.shaktime = 6;
								MyGameCanvas.showWarn("The enemy head not found.");
								if(i==0)
								{
									if(carEnemy[0].Status == GameEnemy.ENEMY_STOP)
										carEnemy[0].Status = GameEnemy.ENEMY_DEAD_FLASH2;
									if(carEnemy[1].Status == GameEnemy.ENEMY_STOP)
										carEnemy[1].Status = GameEnemy.ENEMY_DEAD_FLASH2;
								}
								if(i==2)
								{
									if(carEnemy[2].Status == GameEnemy.ENEMY_STOP)
										carEnemy[2].Status = GameEnemy.ENEMY_DEAD_FLASH2;
								}
							}
						}
						for(int i = 0; i<carEnemy.length;i++)
						{
							// Riders not in ENEMY_DEAD are tested. A hit ends them with
							// ENEMY_DEAD_FLASH2 and pays score and money of 300, 200 or 100 by
							// part, with initBT on a headshot.
							if(carEnemy[i].Status != GameEnemy.ENEMY_DEAD)
							{
								int carHit = carEnemy[i].runhit();
								if(carHit>0)
								{
									carEnemy[i].Status = GameEnemy.ENEMY_DEAD_FLASH2;
									switch (carHit) {
									case 1:
										MyGameCanvas.showWarn("Headshot. + 300 pts.");
										score += 300;
										MyGameCanvas.money += 300;
										initBT();
										break;
									case 2:
										MyGameCanvas.showWarn("Body hit. +200 pts.");
										score += 200;
										MyGameCanvas.money += 200;
										break;
									case 3:
										MyGameCanvas.showWarn("Left hand hit. +100 pts.");
										score += 100;
										MyGameCanvas.money += 100;
										break;
									case 4:
										MyGameCanvas.showWarn("Right hand hit. +100 pts.");
										score += 100;
										MyGameCanvas.money += 100;
										break;
									case 5:
										MyGameCanvas.showWarn("Left leg hit. +100 pts.");
										score += 100;
										MyGameCanvas.money += 100;
										break;
									case 6:
										MyGameCanvas.showWarn("Right leg hit. +100 pts.");
										score += 100;
										MyGameCanvas.money += 100;
										break;
									}
								}
							}
						}
						break;
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 10:
						// shotPos sums every enemy's hit part for the status marker and the miss
						// counter; a single hit gives its part, 1 to 6.
						shotPos = 0;
						int[] hit = new int[enemy.length];
						for (int i = 0; i < hit.length; i++) {
							hit[i] = enemy[i].runhit();
							if (hit[i] > 0 ) {
								// Types 21 to 23 take damage under the rule below, type 24 is
								// handled after scoring, and other types lose one life and end
								// with ENEMY_DEAD_FLASH2.
								if(enemy[i].type == 21||enemy[i].type == 22||enemy[i].type == 23||enemy[i].type == 24){
									if(enemy[i].type != 24){
										// Life is checked before damage is taken off. ENEMY_DEAD_FLASH is
										// set only by a hit landing when life is already 0 or
										// less, so one more hit is needed after life runs out.
										if(enemy[i].life<=0) {
											enemy[i].Status = GameEnemy.ENEMY_DEAD_FLASH;
										}else{
											switch (hit[i]) {
												case 1:
													enemy[i].life -= 5;
													break;
												case 2:
													enemy[i].life -= 2;
													break;
												case 3:
												case 4:
												case 5:
												case 6:
													enemy[i].life -= 1;
													break;
											}
											enemy[i].Status = GameEnemy.ENEMY_INJURE;
										}
									}
								}else{
									enemy[i].life--;
									enemy[i].Status = GameEnemy.ENEMY_DEAD_FLASH2;
								}
								
								
							}
							// Points and money are paid for any part hit, types 21 to 24 included.
							switch (hit[i]) {
							case 1:
								MyGameCanvas.showWarn("Headshot. + 300 pts.");
								score += 300;
								MyGameCanvas.money += 300;
								initBT();
								break;
							case 2:
								MyGameCanvas.showWarn("Body hit. +200 pts.");
								score += 200;
								MyGameCanvas.money += 200;
								break;
							case 3:
								MyGameCanvas.showWarn("Left hand hit. +100 pts.");
								score += 100;
								MyGameCanvas.money += 100;
								break;
							case 4:
								MyGameCanvas.showWarn("Right hand hit. +100 pts.");
								score += 100;
								MyGameCanvas.money += 100;
								break;
							case 5:
								MyGameCanvas.showWarn("Left leg hit. +100 pts.");
								score += 100;
								MyGameCanvas.money += 100;
								break;
							case 6:
								MyGameCanvas.showWarn("Right leg hit. +100 pts.");
								score += 100;
								MyGameCanvas.money += 100;
								break;
							}
							// Type 24 also counts hand hits in boss3_Lr and may switch side.
							// ENEMY_RUN restarts its animation from frame 0.
							if(hit[i] > 0 && enemy[i].type == 24){
								switch(hit[i]){
									case 3:
										GameEnemy.boss3_Lr[0]++;
										break;
									case 4:
										GameEnemy.boss3_Lr[1]++;
										break;
								}
								if(enemy[i].life<=0) {
									enemy[i].Status = GameEnemy.ENEMY_DEAD_FLASH;
								}else{
									switch (hit[i]) {
										case 1:
											enemy[i].life -= 5;
											break;
										case 2:
											enemy[i].life -= 2;
											break;
										case 3:
										case 4:
										case 5:
										case 6:
											enemy[i].life -= 1;
											break;
									}
									enemy[i].Status = GameEnemy.ENEMY_RUN;
									if(Tools.nextInt(2)==0){
										enemy[i].isLeft = !enemy[i].isLeft;
									}
									enemy[i].curIndex = 0;
								}
							}
							shotPos += hit[i];
						}
						// A shot that hits no enemy raises noShot, which runGame uses to start the
						// imgHurt sequence.
						if(shotPos == 0)
						{
							noShot++;
						}
						else
							noShot = 0;
						// Hitting an npc costs 300 points, floored at 0, and sets the npc to
						// ENEMY_DEAD_FLASH.
						if (npc != null) {
							
							int npcLen = npc.length;
							int npcHit[] = new int[npcLen];
							
							for (int j = 0; j < npcHit.length; j++) {
								npcHit[j] = npc[j].runhit();
								if (npcHit[j] > 0) {
									MyGameCanvas.showWarn("Accidental injury. -300 pts.");
									score -= 300;
									if(score<0)
									{
										score = 0;
									}
									initWS();
									npc[j].Status = GameEnemy.ENEMY_DEAD_FLASH;
								}
							}
						}
						break;
					}	
				} else {
					// In mode 2, npc hits are tested first and cost no points; enemies then follow
					// the same damage, scoring and type 24 rules as in mode 1.
					shotPos = 0;
					if (npc != null) {
						int npcLen = npc.length;
						int npcHit[] = new int[npcLen];
						for (int j = 0; j < npcHit.length; j++) {
							npcHit[j] = npc[j].runhit();
							if (npcHit[j] > 0) {
								MyGameCanvas.showWarn("Accidental injury.");
								initWS();
								npc[j].Status = GameEnemy.ENEMY_DEAD_FLASH;
							}
						}
					}
					switch (stage) {
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 12:
					case 13:
					case 14:
					case 16:
						int[] hit = new int[enemy.length];
						for (int i = 0; i < hit.length; i++) {
							hit[i] = enemy[i].runhit();
							if (hit[i] > 0) {
								if(enemy[i].type == 21||enemy[i].type==22||enemy[i].type == 23||enemy[i].type == 24){
									if(enemy[i].type != 24){
										if(enemy[i].life<=0) {
											enemy[i].Status = GameEnemy.ENEMY_DEAD_FLASH;
										}else{
											switch (hit[i]) {
												case 1:
													enemy[i].life -= 5;
													break;
												case 2:
													enemy[i].life -= 2;
													break;
												case 3:
												case 4:
												case 5:
												case 6:
													enemy[i].life -= 1;
													break;
											}
											enemy[i].Status = GameEnemy.ENEMY_INJURE;
										}
									}
								}else{
									enemy[i].life--;
									enemy[i].Status = GameEnemy.ENEMY_DEAD_FLASH2;
								}
							}
							
							switch (hit[i]) {
							case 1:
								MyGameCanvas.showWarn("Headshot. + 300 pts.");
								score += 300;
								MyGameCanvas.money += 300;
								initBT();
								break;
							case 2:
								MyGameCanvas.showWarn("Body hit. +200 pts.");
								score += 200;
								MyGameCanvas.money += 200;
								break;
							case 3:
								MyGameCanvas.showWarn("Left hand hit. +100 pts.");
								score += 100;
								MyGameCanvas.money += 100;
								break;
							case 4:
								MyGameCanvas.showWarn("Right hand hit. +100 pts.");
								score += 100;
								MyGameCanvas.money += 100;
								break;
							case 5:
								MyGameCanvas.showWarn("Left leg hit. +100 pts.");
								score += 100;
								MyGameCanvas.money += 100;
								break;
							case 6:
								MyGameCanvas.showWarn("Right leg hit. +100 pts.");
								score += 100;
								MyGameCanvas.money += 100;
								break;
							}
							if(hit[i] > 0 && enemy[i].type == 24){
								switch(hit[i]){
									case 3:
										GameEnemy.boss3_Lr[0]++;
										break;
									case 4:
										GameEnemy.boss3_Lr[1]++;
										break;
								}
								if(enemy[i].life<=0) {
									enemy[i].Status = GameEnemy.ENEMY_DEAD_FLASH;
								}else{
									switch (hit[i]) {
										case 1:
											enemy[i].life -= 5;
											break;
										case 2:
											enemy[i].life -= 2;
											break;
										case 3:
										case 4:
										case 5:
										case 6:
											enemy[i].life -= 1;
											break;
									}
									enemy[i].Status = GameEnemy.ENEMY_RUN;
									if(Tools.nextInt(2)==0){
										enemy[i].isLeft = !enemy[i].isLeft;
									}
									enemy[i].curIndex = 0;
								}
							}
							shotPos += hit[i];
						}
						if(shotPos == 0)
						{
							noShot++;
						}
						else
							noShot = 0;
						break;
					case 10:
					case 11:
					case 15:
						

						// Car stages of mode 2 work like those of mode 1, but show no warning text
						// on a car hit.
						for(int i=0;i<car.length;i++)
						{
							if(car[i].Status == 0&&car[i].runhit()>0)
							{
								car[i].Status = 1;
								MyGameCanvas.shaktime = 6;
								if(i==0)
								{
									if(carEnemy[0].Status == GameEnemy.ENEMY_STOP)
										carEnemy[0].Status = GameEnemy.ENEMY_DEAD_FLASH2;
									if(carEnemy[1].Status == GameEnemy.ENEMY_STOP)
										carEnemy[1].Status = GameEnemy.ENEMY_DEAD_FLASH2;
								}
								if(i==2)
								{
									if(carEnemy[2].Status == GameEnemy.ENEMY_STOP)
										carEnemy[2].Status = GameEnemy.ENEMY_DEAD_FLASH2;
								}
							}
						}
						for(int i = 0; i<carEnemy.length;i++)
						{
							if(carEnemy[i].Status != GameEnemy.ENEMY_DEAD)
							{
								int carHit = carEnemy[i].runhit();
								if(carHit>0)
								{
									carEnemy[i].Status = GameEnemy.ENEMY_DEAD_FLASH2;
									switch (carHit) {
									case 1:
										MyGameCanvas.showWarn("Headshot. + 300 pts.");
										score += 300;
										MyGameCanvas.money += 300;
										initBT();
										break;
									case 2:
										MyGameCanvas.showWarn("Body hit. +200 pts.");
										score += 200;
										MyGameCanvas.money += 200;
										break;
									case 3:
										MyGameCanvas.showWarn("Left hand hit. +100 pts.");
										score += 100;
										MyGameCanvas.money += 100;
										break;
									case 4:
										MyGameCanvas.showWarn("Right hand hit. +100 pts.");
										score += 100;
										MyGameCanvas.money += 100;
										break;
									case 5:
										MyGameCanvas.showWarn("Left leg hit. +100 pts.");
										score += 100;
										MyGameCanvas.money += 100;
										break;
									case 6:
										MyGameCanvas.showWarn("Right leg hit. +100 pts.");
										score += 100;
										MyGameCanvas.money += 100;
										break;
									}
								}
							}
						}
						break;
					}
				}
			}
			break;
		// The '*' key requests a gun switch in modes 0 and 1, only when the shot cycle is idle and
		// no reload runs.
		case '*':
			if (mode != 0 && mode != 1)
				break;
			if (shotTime != 5 || getBuTime != 0)
				break;
			chooseGun = true;
			break;
		case MyGameCanvas.KEY_SHARP:
			if(mode != 1&&mode != 2)
				break;
			if (enemy == null) {
				return;
			}
			// Each auto-aim uses one charge. The scope jumps to the last enemy in the array still
			// in ENEMY_STOP.
			if (gunAttr2[MyGameCanvas.gunindex][2] <= 0) {
				break;
			}
			// Move mode blocks auto-aim before any charge is spent.
			if(isMove)
				break;
			gunAttr2[MyGameCanvas.gunindex][2]--;
			for (int i = 0; i < enemy.length; i++) {
				if (enemy[i].Status == GameEnemy.ENEMY_STOP) {
					// The scope box is placed so that its centre lands at the enemy's x + 3 and y
					// - 5.
					x = enemy[i].x - r + 3;
					y = enemy[i].y - r - 5;
				}
			}
			break;
		case '0':
			// The '0' key switches between scope mode and move mode. Move mode hides the lens,
			// blocks firing and auto-aim, and uses the faster speed ramp.
			isMove = !isMove;
			break;
		}

	}

	/**
	 * Runs on key release: it stops all movement, restarts the speed ramp and clears isShot, which
	 * hides clip 164.
	 */
	public void ctrlReleased() {
		press_Num = 0;
		lm = rm = um = dm = false;
		isShot = false;
	}
}
