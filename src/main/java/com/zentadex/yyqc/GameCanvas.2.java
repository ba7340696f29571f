package com.zentadex.yyqc;

import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public class GameCanvas implements GameUnit {
	static Game game = null;
	static SoundPlay soundPlay = null;
	static byte isMusic = 0;
	static int hintOldState = -1;
	static String[] hintStrArray = null;
	static int cT = 0;
	static int cW = 0;
	static int hintSel = 0;
	static Random rnd = new Random();
	static int currentState = 0;
	static Vector backVec = new Vector();
	static GameEvent currentEvent = null;
	static boolean isOk = false;
	int attackOldState;
	Ani attend;
	Image[] bottom;
	int cs1;
	int cs2;
	monster curmontor;
	Ani curmontorani;
	Ani daguang;
	public int ef1;
	monster enemyMonster;
	Image[] imgNumber1;
	Ani jian;
	int loseEventID;
	Ani mie;
	Ani mu;
	int noID;
	baseObj[] npcArray;
	monster ourMonster;
	Ani shu;
	Ani[] state;
	Image[] state1;
	int winEventID;
	Ani xiaoshi;
	int yesID;
	boolean[] isfunopen;
	int type;
	boolean isspike;
	Ani[] headani;
	int t;
	int key;
	boolean isteaching;
	Vector battleevent;
	GameEvent currentbattleevent;
	GameAttack gameAttack;
	boolean needAliveHint;
	mapMaster mapM;
	int cs;
	Vector keyStateVec;
	int keyState;
	monster[] magicAttackMonster;
	Image imgHead;
	Image imgAttackBg;
	Ani beAttackAni;
	Ani defend;
	Ani aAni;
	Ani bAni;
	monster[] ourMonsterArray;
	monster[] enemyMonsterArray;
	Vector allMonsterVec;
	Vector attackMonsterVec;
	Vector enemyMonsterVec;
	int fightState;
	boolean isNpcFight;
	Vector attackVec;
	Vector attackVec1;
	shopScreen sc;
	String[] menuStr;
	String[] menuStr2;
	Vector doingEventVec;
	NPC mainMan;
	int currentSceneID;
	String[] selectStrArray;
	int selected;
	int autoServeState;
	boolean isHintConvet;
	public int ef;

	// Builds the roaming monster NPCs from the map's sprite tiles.
	private void initattmonster() {
		SpriteObj spt = null;
		int tt = 0;
		for (byte i = 0; i < mapM.spTileArr.length; i++) {
			int t = mapM.spTileArr[i].length;
			for (int j = 0; j < t; j++) {

				SpTileObj stil = mapM.spTileArr[i][j];
				for (byte k = 0; k < mapM.spriteArr.length; k++) {
					if (mapM.spriteArr[k].id == stil.spId) {
						spt = mapM.spriteArr[k];
						break;
					}
				}

				// param value is "type,walkFrame"
				String str = spt.params[0].value;
				int type = Integer.parseInt(str.substring(0, str.indexOf(",",
						0)))
						+ tt;
				NPC n = new NPC(this, acculateX(stil.x), acculateY(stil.y), 0,
						4, type, j + 500, 1);
				n.oldxy = new int[2];
				n.oldxy[0] = acculateX(stil.x);
				n.oldxy[1] = acculateY(stil.y);
				n.currentState = 1;
				n.walkFrame = Integer.parseInt(str.substring(str
						.indexOf(",", 0) + 1, str.length()));
				n.moveSpeed = 2;
				n.currentWalkFrame = Tool.GetRndNum(rnd, 100);
				String dir = spt.params[0].id;
				if (dir.equals("up")) {
					n.currentDirection = 0;
				} else if (dir.equals("down")) {
					n.currentDirection = 2;
				} else if (dir.equals("left")) {
					n.currentDirection = -1;
				} else if (dir.equals("right")) {
					n.currentDirection = 1;
				} else {
					n.currentDirection = 0;
				}
				n.olddir = n.currentDirection;
				NPC.setStand(n);
				if (n.walkFrame != 0) {
					Vector vec = new Vector();
					vec.addElement("1000");
					vec.addElement("1");
					vec.addElement(String.valueOf(0));
					vec.addElement(String.valueOf(0));
					DelEvent e = new DelEvent(22, 2, acculateX(-1),
							acculateY(-1), n);
					Vector vec1 = new Vector();
					vec1.addElement(e);
					GameEvent ee = new GameEvent(105);
					vec1.addElement(ee);
					vec.addElement(vec1);
					n.addNPCEvent(vec);
					n.setNPCEventVec(getNextEvent(n.allVec));
				}
				n.zhui = true;
				if (n.walkFrame == 0) {
					n.zhui = false;
					n.currentState = 0;
					n.moveSpeed = 0;
				}
				npcArray = addObjToArray(npcArray, (baseObj) n, true);
			}
		}

	}

	@Override
	public void keypressed(int KeyCode) {

		ef = 1;
		ef1 = 0;
		keyState = KeyCode;
		int[] key = new int[] { KeyCode, 0 };
		keyStateVec.addElement(key);

	}

	void selectScreenKeyCode(int KeyCode) {
		switch (KeyCode) {
		case -1:
		case 2:
			selected--;
			if (selected < 0) {
				selected = selectStrArray.length - 1;
			}
			break;

		case -2:
		case 8:
			selected++;
			if (selected >= selectStrArray.length) {
				selected = 0;
			}
			break;

		case -5:
		case -6:
		case 5:
			if (currentEvent != null) {
				baseObj obj = ((SelectEvent) currentEvent).obj;
				int eventID = ((SelectEvent) currentEvent).select[selected];
				Vector vec = obj.getEvent(eventID);
				setEventEnd(currentEvent);
				updateNextEventVec();
				doingEventVec = vec;
				startEvent();
			}
			break;
		}
		keyreleased(KeyCode);
	}

	void manualHintStateKey(int keyCode) {
		if (isColorChangeOver()) {
			switch (keyCode) {
			case -1:
			case 2:
				if (hintStrArray != null) {
					hintSel--;
					if (hintSel < 0) {
						hintSel = hintStrArray.length - 1;
					}
				}
				break;

			case -2:
			case 8:
				if (hintStrArray != null) {
					hintSel++;
					if (hintSel > hintStrArray.length - 1) {
						hintSel = 0;
					}
				}
				break;

			case -6:
			case -5:
			case 5:
				msgApp.isSMSCk = false;
				if (isHintConvet) {
					isHintConvet = false;
					keyreleased(keyCode);
					break;
				}

				currentState = hintOldState;
				isOk = true;
				if (msgApp.isEvent) {
					msgApp.isEvent = false;
					keyreleased(keyCode);
					break;
				}
				// pass the confirm key on to the screen that raised the hint
				switch (hintOldState) {
				case 2:
					normalStateKeyCode(10, mainMan);
					keyreleased(keyCode);
					break;

				case 24:
					keyPressemonstercall(keyCode);
					keyreleased(keyCode);
					break;

				case 13:
					changeMagicKeyPressed(keyCode);
					keyreleased(keyCode);
					break;

				case 21:
				case 99:
					mainMenuKeyPressed(keyCode);
					break;

				case 16:
					getGameAttack().attackScreenKeyCode(keyCode);
					break;

				case 23:
					monsterSelectMainMenuHintKeyPressed(keyCode);
					break;

				case 29:
				case 30:
					giveEquipItemSelKeyPressed(keyCode);
					break;

				case 72:
					bigMapWorld.bigWorld.keyPressed(keyCode);
					break;

				case 35:
					getGameAttack().doCatchOk(keyCode);
					break;

				case 84:

					if (autoServeState != -1) {
						currentState = autoServeState;
						autoServeState = -1;
					}
					msgApp.keyPressed(keyCode, this);
					keyreleased(keyCode);
					break;

				case 74:
				case 75:
					sc.shopScreenKeyState(keyCode);
					break;
				case 128:
					sysKeyPressed(keyCode);
					keyreleased(keyCode);
					break;
				case 122:
					keyPressedsave(keyCode);
					keyreleased(keyCode);
					break;
				case 129:
					stateKeyPressed(keyCode);
					keyreleased(keyCode);
					break;
				case 136:
					keyPressedgameview(-7);
					keyreleased(keyCode);
					break;
				}
				break;

			case -7:
				isHintConvet = false;
				msgApp.isSMSCk = false;
				currentState = hintOldState;
				msgApp.isFly = false;
				msgApp.buydian = false;
				msgApp.istouch = false;
				msgApp.buyGold = false;
				if (msgApp.isEvent) {
					msgApp.isEvent = false;
					eventChange(yesID, noID, currentEvent, false);
				}
				if (msgApp.deadObj != null) {
					monster.gotoDeadState(msgApp.deadObj);
					if (!isHaveAlive(true)) {
						fightState = -1;
					}
				}
				msgApp.isMie = false;
				msgApp.deadObj = null;
				if (msgApp.stage != -1) {
					bigMapWorld.bigWorld.init(msgApp.stage, currentSceneID);
				}
				msgApp.stage = -1;

				msgApp.key = false;
				if (autoServeState != -1) {
					currentState = autoServeState;
					autoServeState = -1;
				}
				break;
			}
		}
	}

	static boolean isadd = false;

	void mainMenuKeyPressed(int KeyCode) {
		switch (KeyCode) {
		case -1:
		case 2:
			cs--;
			if (cs < 0) {
				cs = menuStr.length - 1;
			}
			break;

		case -2:
		case 8:
			cs++;
			if (cs >= menuStr.length) {
				cs = 0;
			}
			break;

		case -5:
		case -6:
		case 5:
			doMainMenu(menuStr[cs]);
			break;

		case -7:
			isadd = false;
			break;
		}
	}

	void doMainMenu(String str) {
		if (str.equals("状态")) {
			gotostate();
		} else if (str.equals("物品")) {
			gotoItemView();
		} else if (str.equals("内功")) {
			if (!isfunopen[0]) {
				addmovestring("此功能将稍后开启");
			} else {
				gotomagictree();
			}
		} else if (str.equals("见闻")) {
			if (!isfunopen[1]) {
				addmovestring("此功能将稍后开启");
			} else {
				gotoTuJian();
			}
		} else if (str.equals("商店")) {
			if (!isfunopen[2]) {
				addmovestring("此功能将稍后开启");
			} else {

				gotofolshopView();
			}
		} else if (str.equals("任务")) {
			gotoSelTaskType();
		} else if (str.equals("系统")) {
			gotosys();
		}
	}

	private void gotoTuJian() {
		String str = String.valueOf(currentState) + "@" + 0;
		backVec.addElement(str);
		cs = 0;
		cs1 = 0;
		cs2 = 0;
		mainMenu.itemIntroArray = null;
		mainMenu.currentItemIntroSelected = 0;
		curmontor = (monster) allMonsterVec.elementAt(cs1);
		currentState = 138;

	}

	private void gotomagictree() {
		String str = String.valueOf(currentState) + "@" + 0;
		backVec.addElement(str);
		cs = 0;
		cs1 = 0;
		mainMenu.itemIntroArray = null;
		mainMenu.currentItemIntroSelected = 0;
		curmontor = (monster) allMonsterVec.elementAt(cs1);
		currentState = 133;
		DoImage(24, true, true);
		DoImage(25, true, true);
	}

	private void gotoachiev() {
		String str = String.valueOf(currentState) + "@" + 0;
		backVec.addElement(str);
		cs = 0;
		cs1 = 0;
		mainMenu.itemIntroArray = null;
		mainMenu.currentItemIntroSelected = 0;
		currentState = 132;
		DoImage(22, true, true);

	}

	private void gotostate() {
		String str = String.valueOf(currentState) + "@" + 0;
		backVec.addElement(str);
		cs = 0;
		cs1 = 0;
		curmontor = (monster) allMonsterVec.elementAt(cs);
		mainMenu.itemIntroArray = null;
		mainMenu.currentItemIntroSelected = 0;
		curmontorani = monster.getMonsterAni(
				((monster) allMonsterVec.elementAt(0)).monsterID, this);
		currentState = 129;
		DoImage(6, true, true);
		DoImage(7, true, true);
		DoImage(8, true, true);
		DoImage(14, true, true);
		DoImage(15, true, true);
		DoImage(5, false, true);
		DoImage(7, false, true);
		DoImage(8, false, true);
		DoImage(9, false, true);

	}

	// Fills menuStr with the equipment actions for the selected slot.
	private void doAttribute(int a) {
		Vector vec = new Vector();
		if (a == 0) {
			vec.addElement("\u66f4\u6362\u88c5\u5907");
			vec.addElement("\u5378\u4e0b\u88c5\u5907");
		}
		if (a == 1) {
			vec.addElement("\u66ff\u6362\u88c5\u5907");
			vec.addElement("\u4e22\u5f03\u88c5\u5907");
		}
		if (cs2 > 3 && (curmontor.dfdItem[cs2] != null && curmontor.dfdItem[cs2].dVec.size() < 2 || a == 1)) {
			vec.addElement("\u5347\u7ea7\u5b9d\u7269");
		}
		menuStr = new String[vec.size()];
		vec.copyInto(menuStr);
		vec.removeAllElements();
	}

	void monsterSelectMainMenuHintKeyPressed(int keyCode) {
		switch (keyCode) {
		case -7:
			cW = 0;
			cT = 0;
			menuStr2 = null;
			goBack();
			break;
		case -6:
		case -5:
		case 5:
			doMonsterSelectMainMenuHint();
			break;
		case -2:
		case 8:
			cT++;
			if (cT >= menuStr2.length) {
				cT = 0;
			}
			break;
		case -1:
		case 2:
			cT--;
			if (cT < 0) {
				cT = menuStr2.length - 1;
			}
			break;
		}
	}

	void doMonsterSelectMainMenuHint() {
		String str = menuStr2[cT];
		if (str.equals("\u72b6\u6001\u5c5e\u6027")) {
			monster temp = (monster) allMonsterVec.elementAt(cs);
			gotoMonsterAttribute(temp);
		} else if (str.equals("\u53d6\u6d88")) {
			cT = 0;
			cW = 0;
			menuStr2 = null;
			goBack();
		}
	}

	static int isDouble = 1;

	int getExp(monster our, int attackValue, monster target) {
		int a;
		if (Math.abs(attackValue) > target.currentLife) {
			a = target.currentLife;
		} else {
			a = Math.abs(attackValue);
		}
		int t = target.level - our.level;
		int k;
		if (t / 10 <= 0) {
			k = 1;
		} else {
			k = t / 10;
		}
		a *= k;
		if (a < 10) {
			a = 10;
		}
		a *= isDouble;
		if (isDouble > 2) {
			a = a / 10 * 7;
		}

		return a;
	}

	int getMonsterID(monster m, boolean isOur) {
		int id = -1;
		if (isOur) {
			for (int i = 0; i < ourMonsterArray.length; i++) {
				if (ourMonsterArray[i] == m) {
					id = i;
					break;
				}
			}
		} else {
			for (int i = 0; i < enemyMonsterArray.length; i++) {
				if (enemyMonsterArray[i] == m) {
					id = i;
					break;
				}
			}
		}
		return id;
	}

	static boolean isCanMie = true;

	void exitAttackScreen() {
		isspike = false;
		isteaching = false;
		isCanMie = true;
		battleevent.removeAllElements();
		currentbattleevent = null;
		attackVec.removeAllElements();
		attackVec1.removeAllElements();
		gameAttack = null;
		imgNumber1 = null;
		byte i;
		if ((game.isreleasehead)) {
			if (headani != null)
				for (i = 0; i < headani.length; i++) {
					Ani.release(headani[i]);
					headani[i] = null;
				}

			if (imgHead != null) {
				imgHead = null;
			}
		}
		Ani.release(mie);
		mie = null;
		bottom = null;
		if (state != null)
			for (i = 0; i < state.length; i++) {

				Ani.release(state[i]);
			}
		state = null;

		Ani.release(attend);
		attend = null;
		Ani.release(jian);
		jian = null;
		Ani.release(mu);
		mu = null;
		state1 = null;
		System.gc();
		xiaoshi = null;
		if (xiaoshi != null) {
			Ani.release(xiaoshi);
		}
		xiaoshi = null;
		if (daguang != null) {
			Ani.release(daguang);
		}
		daguang = null;

		if (aAni != null) {
			Ani.release(aAni);
		}
		aAni = null;

		if (bAni != null) {
			Ani.release(bAni);
		}
		bAni = null;
		System.gc();
		if (isMusic > 0) {
			soundPlay.startSound(1);
			soundPlay.setVolume(isMusic);
			soundPlay.playAgain();
		}
		needAliveHint = true;
		int i1;
		if (magicAttackMonster != null)
			for (i1 = 0; i1 < magicAttackMonster.length; i1++) {
				magicAttackMonster[i1] = null;
			}

		magicAttackMonster = null;
		System.gc();

		attackMonsterVec.removeAllElements();
		enemyMonsterVec.removeAllElements();
		System.gc();
		if (!game.isreadattack) {
			imgAttackBg = null;
		}
		if (shu != null) {
			Ani.release(shu);
		}
		shu = null;
		System.gc();
		item.releaseItemImg();
		System.gc();
		monster.releaseAllMonsterAni(this);
		System.gc();

		int size = attackMonsterVec.size();
		for (i1 = 0; i1 < size; i1++) {
			monster m = (monster) attackMonsterVec.elementAt(i1);
			if (m != null && m.currentMagicState != null) {
				m.currentMagicState = null;
				m.mianyi = 0;
				m.shibai = 0;
				if (m.currentMag == 0) {
					m.currentMag = 1;
				}
				monster.acculateCurrentAttribute(m);
			}
		}
		for (i1 = 0; i1 < ourMonsterArray.length; i1++) {
			if (ourMonsterArray[i1] != null) {
				if (ourMonsterArray[i1].currentMag == 0) {
					ourMonsterArray[i1].currentMag = 1;
				}
				ourMonsterArray[i1].actionID = 0;
				ourMonsterArray[i1].isPay = false;
				ourMonsterArray[i1].mianyi = 0;
				ourMonsterArray[i1].shibai = 0;
				ourMonsterArray[i1].currentMagicState = null;
				monster.acculateCurrentAttribute(ourMonsterArray[i1]);
				ourMonsterArray[i1] = null;
			}
		}
		for (i1 = 0; i1 < enemyMonsterArray.length; i1++) {
			enemyMonsterArray[i1] = null;
		}
		System.gc();
		if (beAttackAni != null)
			Ani.release(beAttackAni);
		beAttackAni = null;
		Ani.release(defend);

		defend = null;
		System.gc();

		System.gc();
		if (ourMonster != null && ourMonster.mg != null) {
			ourMonster.mg.release();
			ourMonster.mg = null;
		}
		ourMonster = null;
		System.gc();
		if (enemyMonster != null && enemyMonster.mg != null) {
			enemyMonster.mg.release();
			enemyMonster.mg = null;
		}
		enemyMonster = null;
		System.gc();
		NPC.setStand(mainMan);
		if (isNpcFight) {
			DelEvent e = null;
			if (currentState == 31) {
				e = new DelEvent(37, winEventID);
			} else if (currentState == 32) {
				e = new DelEvent(37, loseEventID);
			}
			doEvent(e);
		} else {
			currentState = attackOldState;
			updateNextEventVec();
		}

	}

	boolean isHaveAlive(boolean isOur) {
		boolean isHave = false;
		int size;
		if (isOur) {
			size = attackMonsterVec.size();
			for (int i = 0; i < size; i++) {
				monster m = (monster) attackMonsterVec.elementAt(i);
				if (m.isAlive) {
					return true;
				}
			}
			return isHave;
		}
		size = enemyMonsterVec.size();
		for (int i = 0; i < size; i++) {
			monster m = (monster) enemyMonsterVec.elementAt(i);
			if (m.isAlive) {
				isHave = true;
				break;
			}
		}
		return isHave;
	}

	// Index of magicID in m.magicArray, or -1.
	int getMagicArrayID(monster m, int magicID) {
		int i;
		for (i = 0; i < m.magicArray.length; i++) {
			if (magicID == m.magicArray[i][0]) {
				return i;
			}
		}
		i = -1;
		return i;
	}
}
