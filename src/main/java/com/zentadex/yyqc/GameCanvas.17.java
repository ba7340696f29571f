package com.zentadex.yyqc;

import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public class GameCanvas implements GameUnit {

	static Ani press;

	static Image[] word;

	static boolean isCanMie = true;

	static GameCanvas gameCanvas = null;

	int loseEventID;
	int noID;
	int textcount;
	int winEventID;
	int yesID;
	int type;
	boolean isskip;
	int t;
	int endno;
	boolean endload;
	boolean yudi;
	boolean needAliveHint;
	int currentPlace;// 当前地点

	baseObj currentNPC;

	Vector allMonsterVec;
	Vector enemyMonsterVec;
	boolean isNpcFight;
	Vector doingEventVec;
	Vector currentEventVec;
	NPC mainMan;
	int currentSceneID;
	Vector bigTaskID;
	int count;
	boolean isBlackScreen;
	Vector followNpc;

	static Game game = null;
	static long money = 0;
	static long allmoney = 0;
	static Random rnd = new Random();
	static int currentState = 0;// 当前状态

	static Image imgHand = null;
	static Image[] imgui = null;

	static GameEvent currentEvent = null;// 当前的事件
	static int shengwang = 0;

	static void initMustFirstImg() {
		imgHand = Tool.createImage(imgHand, "/finger.png");
		imgui = new Image[40];
		byte[] temp = { 24, 25, 26, 27, 28 };
		for (byte i = 0; i < imgui.length; i++) {
			boolean t = false;
			for (byte j = 0; j < temp.length; j++) {
				if (i == temp[j]) {
					t = true;
					break;
				}
			}

			if (t == false) {
				imgui[i] = Tool.createImage(imgui[i], "/ui/u" + i + ".png");
			}
		}

		word = new Image[9];
		byte[] temp1 = {};
		for (byte i = 0; i < word.length; i++) {
			boolean t = false;
			for (byte j = 0; j < temp1.length; j++) {
				if (i == temp1[j]) {
					t = true;
					break;
				}
			}
			if (t == false) {
				word[i] = Tool.createImage(word[i], "/ui/w" + i + ".png");
			}
		}

		press = new Ani("/ui/sel.ani");
	}


	void DoImage(int i, boolean tt, boolean ttt) {
	}

	// ===========说话事件=========================================================================================
	void doSpeakEvent(SpeakEvent e, baseObj npc) {
		currentEvent = e;
		currentNPC = npc;// 记录下当前说话的角色信息

		String str = e.speakStr + "  ";

		if (e.isTurn) {
			setDirectionToMain((NPC) npc);
		}
		isBlackScreen = e.isBlack;
		isskip = e.isskip;
		textcount = e.key;
		gotoTxtRoll(str, npc, false);// 进入到对话状态
	}

	/**
	 * 事件转换
	 */
	void doEventChangeEvent(EventChangeEvent e) {
		baseObj n = e.bObj;
		Vector vec = e.changeEventVec;
		n.gameEventVec = vec;
		this.setEventEnd(e);
		updateNextEventVec();
	}

	// ===========选择事件=========================================================================================
	void doSelectEvent(GameEvent e) {
		gotoSelectScreen(((SelectEvent) e).hintStr,
				((SelectEvent) e).selectArray, e);
	}

	// ===========人物动作事件=========================================================================================
	void doMotionEvent(GameEvent e) {
		int motionID = ((DelEvent) e).eventID;
		baseObj o = ((DelEvent) e).man;
		NPC.setMotion(((NPC) o), motionID);
		setEventEnd(e);
		DelEvent eee = new DelEvent(15, 30, (NPC) o);
		doManWaitingEvent(eee);
	}

	// ==========修改人物朝向事件========================================================================================
	void doManTurnEvent(GameEvent e) {
		NPC npc = (NPC) ((DelEvent) e).man;
		int direction = ((DelEvent) e).eventID;
		npc.currentDirection = direction;
		NPC.setStand(npc);
		setEventEnd(e);
		updateNextEventVec();
	}

	// ==========人物站立事件========================================================================================
	void doManWaitingEvent(GameEvent e) {
		NPC npc = (NPC) ((DelEvent) e).man;
		int frame = ((DelEvent) e).eventID;
		NPC.gotoWaitingStand(npc, frame, e);
		currentState = 86;
	}

	// ==========游戏中提示事件========================================================================================
	void doAutoHintInGameEvent(GameEvent e) {
		String str = ((SpeakEvent) e).speakStr;
		addAutoHintInGame(str);
		setEventEnd(e);
		updateNextEventVec();
	}

	// ==========ADDMOVE事件========================================================================================
	void doADDmovestringEvent(GameEvent e) {
		String str = ((SpeakEvent) e).speakStr;
		this.addmovestring(str);
		setEventEnd(e);
		this.updateNextEventVec();
	}

	// =========获地图事件============================================
	void doMapEvent(DelEvent e) {
		int id = e.eventID;
		gotoWorldBigMapView(e, id);
	}

	// =========获得怪物事件============================================
	void doGetMonsterEvent(DelEvent e) {
		monster t = e.m;
		allMonsterVec.addElement(t);
		SpeakEvent ee = new SpeakEvent(7, getMonsterName(
				t, true)
				+ "加入队伍!", null);
		gotoAutoHint(ee.speakStr, ee);
		setEventEnd(e);
	}

	// =========增加声望事件============================================
	void doAddSwEvent(DelEvent e) {
		int mm = e.eventID;
		shengwang += mm;
		if (shengwang < 0) {
			shengwang = 0;
		}
		setEventEnd(e);
		SpeakEvent ee = null;
		if (mm >= 0) {
			ee = new SpeakEvent(7, "增加 " + mm
					+ "声望!当前为 " + shengwang + "!", null);
		} else {
			ee = new SpeakEvent(7, "减少 " + (-mm)
					+ "声望!当前为 " + shengwang + "!", null);
		}
		gotoAutoHint(ee.speakStr, ee);
	}

	// =========获得钱事件============================================
	void doGetMoenyEvent(DelEvent e) {
		int mm = e.eventID;
		money += mm;
		allmoney += mm;
		setEventEnd(e);
		String str = null;
		if (mm < 0) {
			mm = -mm;
			str = "失去" + mm + "银两!";
			
		} else if (mm > 0) {
			str = "得到" + mm + "银两!";
		}
		SpeakEvent ee = new SpeakEvent(7, str, null);
		gotoAutoHint(ee.speakStr, ee);
	}

	// =========获得道具事件============================================
	void doGetItemEvent(DelEvent e) {
		int itemID = e.x;
		item it = new item(this, itemID, item.getItemUseCount(itemID, this));
		if (e.y != 0) {
			for (byte i = 0; i < e.y; i++)
				addItemToBag(it);
		} else {
			addItemToBag(it);
		}
		setEventEnd(e);
		String ss = "得到 " + item.getItemName(null, itemID, this);
		if (e.y != 0) {
			ss = "得到 " + item.getItemName(null, itemID, this) + " X" + e.y;
		}
		SpeakEvent ee = new SpeakEvent(7,
				ss, null);
		gotoAutoHint(ee.speakStr, ee);
	}

	// =========获得任务事件============================================
	void doGetTaskEvent(DelEvent e) {
		int taskID = e.eventID;
		task t = new task(this, taskID);
		bigTaskID.addElement(t);
		setEventEnd(e);
		updateNextEventVec();
	}

	/**
	 * 设置角色位置事件
	 */
	void doManPosEvent(DelEvent e) {
		int dir = e.eventID;
		int x = e.x;
		int y = e.y;
		NPC obj = (NPC) e.man;
		obj.currentDirection = dir;
		NPC.setStand(obj);
		obj.currentX = x;
		obj.currentY = y;
		if (obj == mainMan) {
			mainMan.oldTrace.removeAllElements();
			int s = followNpc.size();
			for (int i = 0; i < s; i++) {
				NPC n = (NPC) followNpc.elementAt(i);
				n.oldTrace.removeAllElements();
				n.currentDirection = dir;
				NPC.setStand(n);
				n.currentX = x;
				n.currentY = y;
			}
		}
		doaddpos(obj.objID, x, y, currentSceneID);
		setEventEnd(e);
		updateNextEventVec();
	}

	// 通过ID获得地点中文名;
	String getPlaceName(int _placeID) {
		return "";
	}

	// ==========进入世界事件=================================================================
	void doMapGotoEvent(GameEvent e) {
		setEventEnd(e);
		updateNextEventVec();
		gotoWorldBigMapGoto(null, currentPlace);
	}

	/**
	 * 删除指定物品事件
	 * 
	 * @param e
	 */
	void doLostItemEvent(DelEvent e) {
		int itemid = e.eventID;
		Vector vec = getItemVec(item.getItemType(itemid, this));
		delItem(vec, itemid);
		setEventEnd(e);
		SpeakEvent ee = new SpeakEvent(5, "失去 " + item.getItemName(null, itemid, this) + " !", null);
		gotoAutoHint(ee.speakStr, ee);
	}
	
	/**
	 * 删除所有指定物品事件
	 * 
	 * @param e
	 */
	void doLostAllItemEvent(DelEvent e) {
		int itemid = e.eventID;
		Vector vec = getItemVec(item.getItemType(itemid, this));
		delAllItem(vec, itemid);
		setEventEnd(e);
		SpeakEvent ee = new SpeakEvent(5, "失去 " + item.getItemName(null, itemid, this) + " !", null);
		gotoAutoHint(ee.speakStr, ee);
	}

	/**
	 * 从指定向量中删除所有某种物品
	 * 
	 * @param vec
	 * @param itemID
	 */
	void delAllItem(Vector vec, int itemID) {
		if (vec == null)return;
		for (int i = 0; i < vec.size(); i++) {
			item it = (item) vec.elementAt(i);
			if (it.itemID == itemID) {
				vec.removeElementAt(i);
				i = -1;
			}
		}
	}
	
	item getItem(Vector vec, int itemID){
		int size = vec.size();
		item it;
		for (int i = 0; i < size; i++) {
			it = (item) vec.elementAt(i);
			if (it.itemID == itemID) {
				
				return it;
			}
		}
		return null;
	}

	/**
	 * 从指定向量中删除某种物品
	 * 
	 * @param vec
	 * @param itemID
	 */
	void delItem(Vector vec, int itemID) {
		if (vec == null)
			return;

		int size = vec.size();
		int count = -1;
		for (int i = 0; i < size; i++) {
			item it = (item) vec.elementAt(i);
			if (it.itemID == itemID) {
				count = i;
				break;
			}
		}

		if (count != -1) {
			vec.removeElementAt(count);

		}
	}

	/**
	 * 完成某个任务事件
	 * 
	 * @param e
	 */
	void doAllFinishTaskEvent(DelEvent e) {
		int taskID = e.eventID;
		setTaskAllFinish(taskID);
		setEventEnd(e);
		shengwang += task.getTaskSW(taskID, this);
		updateNextEventVec();
	}

	/**
	 * 设置指定任务为全结束状态
	 * 
	 * @param taskID
	 */
	void setTaskAllFinish(int taskID) {
		int size = bigTaskID.size();
		for (int i = 0; i < size; i++) {
			task t = (task) bigTaskID.elementAt(i);
			if (t.taskID == taskID) {
				t.isFinish = true;
				t.isAllFinish = true;
				break;
			}
		}
	}

	/**
	 * 游戏完成事件
	 */
	void doGameWinOver(GameEvent e) {
		int id = e.eventType;
		Game.nextCanvasID = 1;
		switch (id) {
		case 33:
			game.state = 21;
			break;
		case 34:
			game.state = 21;
			break;
		}
		game.gameupdate();
	}

	/**
	 * 进入剧情
	 */
	void doGotoEvent(DelEvent e) {
		int eid = e.eventID;

		Vector vec = getEvent(eid);
		doingEventVec = vec;
		startEvent();
	}

	/**
	 * 战斗事件
	 * 
	 * @param e
	 */
	void doGoToFightEvent(DelEvent e) {
		Vector vec = e.monsterVec;
		int size = vec.size();

		for (int i = 0; i < size; i++) {
			monster t = (monster) vec.elementAt(i);
			if (t.level > 50) {
				int aa = t.maxLife / 2;
				t.maxLife += aa;
				t.currentLife += aa;
			}
			t.currentLife = t.maxLife;
			t.currentMag = t.maxMag;
			t.isAlive = true;
			enemyMonsterVec.addElement(t);
		}

		winEventID = e.x;
		loseEventID = e.y;
		isNpcFight = true;
		needAliveHint = e.is;
		endload = e.isshow;
		isCanMie =e.isCanMie;

		setEventEnd(e);
		gotoGotoAttack();
	}

	// 打开战斗状态;
	void doGoTonormalFightEvent(GameEvent e) {
		if (yudi) {
			gotoGotoAttack();
			setEventEnd(e);
		}
	}

	/**
	 * 获得本队最大等级
	 * 
	 * @return
	 */
	int getCurrentMaxLevel() {
		int size = allMonsterVec.size();
		int l = 0;
		for (int i = 0; i < size; i++) {
			monster m = (monster) allMonsterVec.elementAt(i);
			if (m.level > l) {
				l = m.level;
			}
		}
		return l;
	}

	/**
	 * 根据传过来的ID参数初始化一个怪物
	 * 
	 * @param mID
	 *            : 怪物ID
	 * @param level
	 *            :等级，-1为按本队最高等级
	 * @param magicArray
	 *            添加的武功
	 * @return
	 */
	monster getOneMonster(int mID, int level, int[] magicArray, int attackID) {
		monster t = new monster(this, mID);
		if (level == -1) {
			int l = getCurrentMaxLevel();
			l += Tool.GetRndNum(rnd, 5);
			level = l;
		}
		monster.initMonsterAttribute(t, level, false);
		if (attackID != -1) {
			item it = new item(this, attackID, item.getItemUseCount(attackID,
					this));
			if (it != null)
				putOnItem(t, it);
		}
		if (magicArray != null) {
			for (int i = 0; i < magicArray.length; i++) {
				monster.addMagic(t, magicArray[i], 1);
			}
			return t;
		} else
			return t;
	}

	// 全部复活;
	void allAlive() {
		int size = allMonsterVec.size();
		for (int i = 0; i < size; i++) {
			monster m = (monster) allMonsterVec.elementAt(i);
			m.isAlive = true;
			m.currentLife = m.maxLife;
			m.currentMag = m.maxMag;
		}
	}

	// 全部复活:事件;
	void doAllAliveEvent(GameEvent e) {
		allAlive();
		setEventEnd(e);
		updateNextEventVec();
	}

	/**
	 * 更改系统状态:跳到指定状态
	 */
	void doGoToStateEvent(DelEvent e) {
		int state = e.eventID;
		setEventEnd(e);
		updateNextEventVec();
		currentState = state;
	}

	/**
	 * 重置场景
	 * 
	 * @param e
	 */
	void doReinitSenceEvent(DelEvent e) {
		int nextEventID = e.eventID;
		setEventEnd(e);
		currentEventVec.removeAllElements();
		currentEventVec = null;
		reInitScene(currentSceneID);
		if (nextEventID >= 0) {
			DelEvent de = new DelEvent(
					37, nextEventID);
			doGotoEvent(de);
		} else {
			gotoNormalState();
		}

	}
	/**
	 * 重置到结束场景
	 * 
	 * @param e
	 */
	void doReinitendEvent(DelEvent e) {
		int nextEventID = e.eventID;
		setEventEnd(e);
		currentEventVec.removeAllElements();
		currentEventVec = null;
		reInitScene(endno);
		if (nextEventID >= 0) {
			DelEvent de = new DelEvent(
					37, nextEventID);
			doGotoEvent(de);
		} else {
			gotoNormalState();
		}

	}

	/**
	 * 打开道具商店
	 * 
	 * @param e
	 */
	void doGotoItemShopEvent(GameEvent e) {
		gotoShopScreen(e, 74);
	}

	/**
	 * 是否拥有某级以上的角色
	 * 
	 * @param level
	 * @return
	 */
	boolean isHaveLevelMonster(int level) {
		int size = allMonsterVec.size();
		for (int i = 0; i < size; i++) {
			monster t = (monster) allMonsterVec.elementAt(i);
			if (t.level >= level) {
				return true;
			}
		}
		return false;
	}

	boolean isHaveMonster(int mid) {
		int size = allMonsterVec.size();
		for (int i = 0; i < size; i++) {
			monster t = (monster) allMonsterVec.elementAt(i);
			if (t.monsterID == mid) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 检测声望是否足够事件
	 */
	void doIsHaveEnoughSW(DelEvent e) {
		int mid = e.eventID;
		int yesid = e.x;
		int noid = e.y;
		DelEvent e2 = null;

		if (shengwang >= mid) {
			e2 = new DelEvent(
					37, yesid);
		} else {
			e2 = new DelEvent(
					37, noid);
		}

		setEventEnd(e);
		doGotoEvent(e2);
	}

	void doIsHaveEnoughMoney(DelEvent e) {
		int mid = e.eventID;
		int yesid = e.x;
		int noid = e.y;
		DelEvent e2 = null;

		if (money >= mid) {
			e2 = new DelEvent(
					37, yesid);
		} else {
			e2 = new DelEvent(
					37, noid);
		}

		setEventEnd(e);
		doGotoEvent(e2);
	}

	/**
	 * 检测某一等级的人物是否存在事件
	 */
	void doIsHaveLevelMonsterEvent(DelEvent e) {
		int mid = e.eventID;
		int yesid = e.x;
		int noid = e.y;
		DelEvent e2 = null;

		if (isHaveLevelMonster(mid)) {
			e2 = new DelEvent(
					37, yesid);
		} else {
			e2 = new DelEvent(
					37, noid);
		}

		setEventEnd(e);
		doGotoEvent(e2);
	}

	/**
	 * 是否拥有多种物品
	 * 
	 * @param itemIDArray
	 * @return
	 */
	boolean isHaveItem(int[] itemIDArray, int[] needCount) {
		boolean[] ck = new boolean[itemIDArray.length];

		for (int i = 0; i < ck.length; i++) {
			ck[i] = false;
		}

		for (int c = 0; c < itemIDArray.length; c++) {
			int itemID = itemIDArray[c];
			int type = item.getItemType(itemID, this);
			Vector vec = getItemVec(type);
			int size = vec.size();

			int count = 0;

			for (int i = 0; i < size; i++) {
				item it = (item) vec.elementAt(i);
				if (it.itemID == itemID) {
					if (item.isItemCanUse(it.itemID, gameCanvas)
							||item.getItemTypeName(item.getItemType(itemID,
									this)).indexOf("任务道具") != -1) {
						if (it.useCount >= needCount[c]) {
							ck[c] = true;
						}
					} else {
						count++;
						if (count >= needCount[c]) {
							ck[c] = true;
						}
						continue;
					}
					break;
				}
			}
		}

		for (int i = 0; i < ck.length; i++) {
			if (ck[i] == false) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 是否拥有指定数量的某种物品
	 * 
	 * @param itemID
	 * @param needCount
	 * @return
	 */
	boolean isHaveItem(int itemID, int needCount) {
		int type = item.getItemType(itemID, this);
		Vector vec = getItemVec(type);
		int size = vec.size();
		int count = 0;

		for (int i = 0; i < size; i++) {
			item it = (item) vec.elementAt(i);
			if (it.itemID == itemID) {
				if (item.isItemCanUse(it.itemID, gameCanvas)
						||item.getItemTypeName(item.getItemType(itemID, this))
								.indexOf("任务物品") != -1) {
					if (it.useCount >= needCount) {
						return true;
					}
					return false;
				}
				count++;
				if (count >= needCount) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 短信启动事件
	 * 
	 * @param e
	 */
	void doSmsSendEvent(DelEvent e) {
		int yesid = e.x;
		int noid = e.y;
		yesID = yesid;
		noID = noid;
		currentEvent = e;
		msgApp.gotoSmsEvent(this, e.smsPrice, e.smsHints);
	}

	void eventChange(int yesID, int noID, GameEvent event, boolean is) {
		DelEvent e2 = null;
		if (is) {
			e2 = new DelEvent(
					37, yesID);
		} else {
			e2 = new DelEvent(
					37, noID);
		}
		setEventEnd(event);
		doGotoEvent(e2);
	}

	/**
	 * 检测全队等级之和是否足够
	 * 
	 * @param e
	 */
	void doIsAllLevelFine(DelEvent e) {
		int mid = e.eventID;
		int yesid = e.x;
		int noid = e.y;

		int currentCount = allMonsterVec.size();
		int currentLevel = 0;

		for (int i = 0; i < currentCount; i++) {
			monster tmpM = (monster) allMonsterVec.elementAt(i);
			currentLevel += tmpM.level;
		}
		DelEvent e2 = null;

		if (currentLevel >= mid) {
			e2 = new DelEvent(
					37, yesid);
		} else {
			e2 = new DelEvent(
					37, noid);
		}
		setEventEnd(e);
		doGotoEvent(e2);
	}

	/**
	 * 检测角色是否够指定数量事件
	 * 
	 * @param e
	 */
	void doIsHaveEnoughMonsterCount(DelEvent e) {
		int mid = e.eventID;
		int yesid = e.x;
		int noid = e.y;

		int currentCount = allMonsterVec.size();
		DelEvent e2 = null;

		if (currentCount >= mid) {
			e2 = new DelEvent(
					37, yesid);
		} else {
			e2 = new DelEvent(
					37, noid);
		}

		setEventEnd(e);
		doGotoEvent(e2);
	}

	/**
	 * 从背包中删除多种物品
	 * 
	 * @param e
	 */
	void doDelDifItem(DelEvent e) {
		int[] itemArray = e.itemIDArray;
		int[] itemCountArray = e.countArray;
		for (int i = 0; i < itemArray.length; i++) {
			int itemID = itemArray[i];
			Vector vec = getItemVec(item.getItemType(itemID, this));
			int itemType = item.getItemType(itemID, this);
			if (item.isItemCanUse(itemID, gameCanvas)
                    ||item.getItemTypeName(itemType).indexOf("任务物品") != -1) {
				item it=getItem(getItemVec(itemType), itemID);
				if (it!=null) {
					it.useCount-=itemCountArray[i];
					if (it.useCount<=0) {
						getItemVec(itemType).removeElement(it);
					}
				}
			} else {
				for (int j = 0; j < itemCountArray[i]; j++) {
					delItem(vec, itemID);

				}
			}
		}
		setEventEnd(e);
		updateNextEventVec();

	}

	/**
	 * 是否拥有多种物品事件
	 */
	void doIsHaveDifItem(DelEvent e) {
		int itemArray[] = e.itemIDArray;
		int[] itemCountArray = e.countArray;
		int yesID = e.x;
		int noID = e.y;

		DelEvent e2 = null;
		if (isHaveItem(itemArray, itemCountArray)) {
			e2 = new DelEvent(
					37, yesID);
		} else {
			e2 = new DelEvent(
					37, noID);
		}

		setEventEnd(e);
		doGotoEvent(e2);
	}

	/**
	 * 是否拥有指定数量某种物品事件
	 */
	void doIsHaveCountItem(DelEvent e) {
		int mID = e.x;
		int count = e.y;
		int yesID = e.tcount;
		int noID = e.tlevel;

		DelEvent e2 = null;
		if (isHaveItem(mID, count)) {
			e2 = new DelEvent(
					37, yesID);
		} else {
			e2 = new DelEvent(
					37, noID);
		}

		setEventEnd(e);
		doGotoEvent(e2);
	}

	/**
	 * 是否拥有某种物品事件;
	 */
	void doIsHaveItem(DelEvent e) {
		int mid = e.eventID;
		int yesid = e.x;
		int noid = e.y;
		DelEvent e2 = null;
		if (isHaveItem(mid, 1)) {
			e2 = new DelEvent(
					37, yesid);
		} else {
			e2 = new DelEvent(
					37, noid);
		}
		setEventEnd(e);
		doGotoEvent(e2);
	}

	/**
	 * 是否拥有某怪物事件;
	 */
	void doIsHaveMonster(DelEvent e) {
		int mid = e.eventID;
		int yesid = e.x;
		int noid = e.y;
		DelEvent e2 = null;
		if (isHaveMonster(mid)) {
			e2 = new DelEvent(
					37, yesid);
		} else {
			e2 = new DelEvent(
					37, noid);
		}
		setEventEnd(e);
		doGotoEvent(e2);
	}

	/**
	 * 删除指定怪物
	 * 
	 * @param mid
	 *            :-1为随机
	 */
	int loseMonster(int mid) {
		int size = allMonsterVec.size();
		if (size > 1) {

			if (mid != -1) {
				int i;
				for (i = 0; i < size; i++) {
					monster t = (monster) allMonsterVec.elementAt(i);
					if (t.monsterID == mid)
						break;
				}
				allMonsterVec.removeElementAt(i);
				return 0;
			} else {
				int id = Tool.GetRndNum(rnd, size);
				monster m = (monster) allMonsterVec.elementAt(id);
				allMonsterVec.removeElementAt(id);
				return m.monsterID;

			}
		}
		return 0;
	}

	/**
	 * 扣人物金钱
	 */
	void doLoseMoney(DelEvent e) {
		int mid = e.eventID;
		money -= mid;
		if (money < 0) {
			money = 0;
		}
		setEventEnd(e);
		SpeakEvent ee = new SpeakEvent(5, "失去" + mid
				+ "银两！", null);
		gotoAutoHint(ee.speakStr, ee);
	}

	/**
	 * 失去某件物品
	 * 
	 * @param itemID
	 */
	void loseItem(int itemID) {
		int type = item.getItemType(itemID, this);
		Vector vec = getItemVec(type);
		int i;
		int size = vec.size();
		for (i = 0; i < size; i++) {
			item it = (item) vec.elementAt(i);
			if (it.itemID == itemID) {
				break;
			}
		}
		vec.removeElementAt(i);
	}

}
