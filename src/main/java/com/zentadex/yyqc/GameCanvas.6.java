package com.zentadex.yyqc;
import java.util.Vector;

public class GameCanvas implements GameUnit {
	static Game game = null;
	
	//静态变量
	static boolean isKey = false;
	static int isFaster = 1;//默认是1
	static long money = 0;
	static long allmoney = 0;
	static int mapInScreenY = 9;

	//所有的游戏状态值
	static int currentState = 0;

	//按键状态
	Vector keyStateVec;

	//返回树值
	static Vector backVec = new Vector();

	//检测是否按下了确定键
	static boolean isOk = false;
	int moveSpeed;

	/** 把地图的所有事件 装到一个对象里。有可能有多种。 */
	Vector doingEventVec;

	/** 当前正在进行的事件 */ 
	int currentEventID;
	/** 当前正在进行的事件内容 */
	Vector currentEventVec;

	boolean isstagechange = false;

	//开始的xy值
	int startX;
	int startY;

	//用来记录边界值
	int currentMapBufferY;
	int bufferMaxY;

	int mapY;

	//游戏控制变量
	static int savesel = 0;

	//玩家和所有怪物的对象
	NPC mainMan;

	Vector allMonsterVec;
	int t;

	//所有的地图NPC
	baseObj[] spriteArray;

	static int loadingcase = 0;
	int attackWaitFrame;

	static String[] savestr = {"","",""};

	//任务跟踪要求的字符串
	String tasktip;
	//关卡名
	String currentSceneName;
	int currentSceneID;
	byte inachiev;
	int isFly;
	//任务
	Vector bigTaskID;
	boolean rightopen;
	boolean[] isfunopen;

	//关卡切换记录
	int[] savedstage;
	//已经被删除的box
	String allReadyDelBox;

	int currentX;
	int currentY;
	static String[] shopPackage;
	//地图变量
	mapMaster mapM;
	/**当前正在开的宝箱*/
	box currentBox;
	Vector mapBoxVec;

	int textcount;

	void moveDown(int speed) {
		currentY += speed;
		if (currentY > mapM.mapMaxY * mapMaster.mapTileHeight - mapMaster.mapTileHeight) {
			currentY -= speed;
		}else if(currentY > mapM.mapMaxY * mapMaster.mapTileHeight - mapMaster.mapTileHeight - (mapInScreenY * mapMaster.mapTileHeight - Game.screenh>>1)){
			currentY -= speed;
		} else {
			acculateCurrentScreenXYPix();
			int t = currentY- mapInScreenY*mapMaster.mapTileHeight/2;
			if ( t> mapMaster.mapTileHeight && t<=mapM.mapMaxY*mapMaster.mapTileHeight - mapInScreenY*mapMaster.mapTileHeight - mapMaster.mapTileHeight) {
				int mapTemp = mapY - speed;
				if(bufferMaxY * mapMaster.mapTileHeight + mapTemp < Game.screenh - (Game.screenh - mapInScreenY*mapMaster.mapTileHeight)/2){
					int tempY = currentMapBufferY+1;
					if(bufferMaxY + tempY <= mapM.mapMaxY){
						reMapBufferDown(tempY);
						mapY = mapTemp + mapMaster.mapTileHeight;
					}
				} else {
					mapY -= speed;
				}
			}
		}
	}

	int getItemCount(int itemID, Vector vec) {
		int count = 0;
		for (int i = 0, size = vec.size(); i < size; i++) {
			item it = (item) vec.elementAt(i);
			if (it.itemID == itemID) {
				count++;
			}
		}
		return count;
	}

	/** 指定任务编号下的   是否完成任务或完成所有任务 */
	boolean isTaskFinish(int taskID, boolean finish, boolean allFinish) {
		boolean b = false;
		for (int i = 0, size = bigTaskID.size(); i < size; i++) {
			task ts = (task) bigTaskID.elementAt(i);
			if (ts.taskID == taskID) {
				if (ts.isFinish == finish&&ts.isAllFinish == allFinish) {
					b = true;
				}
				break;
			}
		}
		return b;
	}

	/** 指定任务编号下的   是否完成任务 */
	boolean isTaskFinish(int taskID, boolean finish) {
		boolean b = false;
		for (int i = 0, size = bigTaskID.size(); i < size; i++) {
			task ts = (task) bigTaskID.elementAt(i);
			if (ts.taskID == taskID) {
				if (ts.isFinish == finish) {
					b = true;
				}
				break;
			}
		}
		return b;
	}

	int currenttask() {
		int id=0;
		int size = bigTaskID.size();
		for (byte e = 0; e < size; e++) {
			if (isTaskFinish(e, true) && isTaskFinish(e + 1, true)) {
				id = e;
				break;
			}
		}
		return id;
	}

	/*
	 * npc移动条件检测方法
	 * 参数 x y width height是新的角色的规定像素的形象
	 */
	int ckManMove2(int x, int y, int width, int height, baseObj npc) {
		int[][] array = getCurrentXYOnMap(x, y, width, height);
		for (int i = 0; i < array.length; i++) {
			if (array[i][0] < 1 || array[i][0] >= mapM.mapMaxX - 1) {
				return 1;
			}
			if (array[i][1] < 1 || array[i][1] >= mapM.mapMaxY - 1) {
				return 1;
			}
			for (int k = 0, len = mapM.map.length - 1; k < len; k++) {
				int rID = mapM.map[k][array[i][0]][array[i][1]];
				//是障碍物
				if (mapM.getMapValue(rID) != 0) {
					//除开主角
					//不是主角或 主角到时不是飞
					if (npc != mainMan || isFly != 2) {
						return 1;
					} else if (mapM.getMapValue(rID) != 1) {
						//飞行时只能越过值为1的地块
						return 1; 
					}
				}
			}
		}
		array = null;
		return 0;
	}

	/**
	 * 立体物体移动检测
	 */
	int ckManMove(int direction, int speed, int _x, int _y, NPC npc) {
		if ( npc.isnpcFly) {
			return 0;
		}

		int x = _x;
		int y = _y;
		switch(direction) {
		//向左
		case -1:
			x -= speed;
			break;
			//向上
		case 0:
			y -= speed;
			break;
			//向右
		case 1:
			x += speed;
			break;
			//向下
		case 2:
			y += speed;
			break;
		}
		Ani ani = getMapManAni(npc);
		Rect r = Ani.getCollision(ani, npc.actionID, npc.frameID);
		int tempX = x + r.startX;
		int tempY = y + r.startY;

		//精灵与精灵
		if (spriteArray != null) {
			for (int j = 0; j < spriteArray.length; j++) {
				Ani ani2 = getMapManAni(spriteArray[j]);
				Rect r2 = Ani.getCollision(ani2, spriteArray[j].actionID, spriteArray[j].frameID);
				if (isCollision(tempX, tempY, r.width, r.height, r2.startX + spriteArray[j].currentX, r2.startY + spriteArray[j].currentY, r2.width, r2.height)) {
					return 1;
				}
			}
		}
		//盒子和精灵
		for (int k = 0, size = mapBoxVec.size(); k < size; k++) {
			box b = (box) mapBoxVec.elementAt(k);
			if (isCollision(tempX, tempY, r.width, r.height, b.x - 11, b.y - 15, 22, 30)) {
				return 1;
			}
		}
		//与地图的检测
		return ckManMove2(tempX, tempY, r.width, r.height, npc);
	}

	/**
	 * 进入超级攻略界面
	 */
	public static void gotoShopPackage() {
		String str = currentState + "@" + 0;
		backVec.addElement(str);

		shopPackage = new String[2];

		shopPackage[0] = "超级攻略";
		shopPackage[1] = "礼包派送";
		currentState = 200;
	}

	private void gotostagechange() {
		isstagechange = false;
		if (isfunopen[3] == false) {
			gotoAutoHint("命运之门还未开启", null);
		} else {
			updateLoadingBar(false);
			loadingcase = 6;
			savedstage[0] = currentSceneID;
			savedstage[1] = acculateX(currentX);
			savedstage[2] = acculateY(currentY);
			savedstage[3] = mainMan.currentDirection; 
			initScene(30, 112, 184, 0);
			mainMan.currentX=currentX;
			mainMan.currentY =currentY; 
		}
	}

	void normalStateKeyCode(int keyCode, NPC mainMan) {   
		if (inachiev >= 0) {
			keyreleased(keyCode);
		} else {
			switch(keyCode) {
			case 1:
				if (currentSceneID == 30) {
					keyreleased(keyCode);
					keyStateVec.removeAllElements();
					return;
				}
				isstagechange = true;
				break;
			case 10:
				if (currentSceneID == 30) {
					this.keyreleased(keyCode);
					this.keyStateVec.removeAllElements();
					return;
				} 
				//存储游戏
				if (isOk == false) {
					String strstr = "存储游戏,将存储于第三个存档，是否确定？";
					gotoHint(strstr);
				} else {
					GameCanvas.savesel = 2;
					isOk = false; 
					int temp1 = this.currentState;
					String str = "";
					if (savesel == 0) {
						str = str + "存档一:/";
					} else if (savesel == 1) {
						str = str + "存档二:/";
					} else if (savesel == 2) {
						str = str + "自动存档:/";
					}
					str += "&#" + currentSceneName + "/&" + "  " + currentDate() + "  " + currentTime();
					GameCanvas.savestr[savesel] = str;
					saveAndLoad ssave=new saveAndLoad(this, game);
					ssave.saveGame(true);
					currentState = temp1;
					gotoAutoHint("存储完毕!", null);
					savesel = 0;
				}
				keyreleased(keyCode);
				break;
			case 3:
				if(rightopen==true){
					msgApp.gotoOpennotouch(this);
				}
				break;
			case -6:
				if (currentSceneID == 30) {
					keyreleased(keyCode);
					keyStateVec.removeAllElements();
					return;
				}
				gotoMainMenu();
				keyreleased(keyCode);
				keyStateVec.removeAllElements();
				break;
			case -7:
				if (currentSceneID == 30) {
					keyreleased(keyCode);
					keyStateVec.removeAllElements();
					return;
				}

				if (rightopen == false) {
					addmovestring("右键功能尚未开启");
					keyreleased(keyCode);
					return;
				} else {
					msgApp.gotoSMSShop(this);
					keyreleased(keyCode);
					keyStateVec.removeAllElements();
				}
				break; 
			case 0: 
				textcount = 0;
				gotoTxtRoll(tasktip, mainMan, true);
				keyreleased(keyCode); 
				break;
				//此两键时方向键
			case 2:
			case -1:
				//向前
				attackWaitFrame++;
				mainMan.currentDirection = 0;
				NPC.setMove(mainMan);
				NPC.updateFrame(mainMan);
				int temp = ckManMove(0,moveSpeed*isFaster, mainMan.currentX, mainMan.currentY, mainMan);
				if (temp == 99) {
					break;
				} else if (temp != 0) {
					Ani ani = getMapManAni(mainMan);
					Rect r = Ani.getCollision(ani, mainMan.actionID, mainMan.frameID);
					if(ckManMove(0,moveSpeed*isFaster, (mainMan.currentX + r.startX) / mapMaster.mapTileWidth * mapMaster.mapTileWidth - r.startX,
							mainMan.currentY,mainMan)==0){
						int oldX=currentX;
						int oldY=currentY;
						moveLeft(moveSpeed*isFaster);
						mainMan.currentX -= oldX-currentX;
						mainMan.currentY += currentY-oldY;
					}else if(ckManMove(0,moveSpeed*isFaster, (mainMan.currentX + r.startX + r.width) / mapMaster.mapTileWidth * mapMaster.mapTileWidth - r.startX,
							mainMan.currentY,mainMan)==0){
						int oldX=currentX;
						int oldY=currentY;
						moveRight(moveSpeed*isFaster);
						mainMan.currentX += currentX-oldX;
						mainMan.currentY += currentY-oldY;
					}         
					break;
				}
				int oldX=currentX;
				int oldY=currentY;
				moveUp(moveSpeed*isFaster);
				mainMan.currentX += oldX-currentX;
				mainMan.currentY -= oldY-currentY;
				break;
			case -2:
			case 8:
				//向后
				attackWaitFrame++;
				mainMan.currentDirection = 2;
				NPC.setMove(mainMan);
				NPC.updateFrame(mainMan); 
				temp = ckManMove(2,moveSpeed*isFaster, mainMan.currentX, mainMan.currentY, mainMan);
				if (temp == 99) {
					break;
				} else if (temp != 0) {
					Ani ani = getMapManAni(mainMan);
					Rect r = Ani.getCollision(ani, mainMan.actionID, mainMan.frameID);
					if(ckManMove(2,moveSpeed*isFaster, (mainMan.currentX + r.startX) / mapMaster.mapTileWidth * mapMaster.mapTileWidth - r.startX,
							mainMan.currentY,mainMan)==0){
						oldX=currentX;
						oldY=currentY;
						moveLeft(moveSpeed*isFaster);
						mainMan.currentX -= oldX-currentX;
						mainMan.currentY += currentY-oldY;
					}else if(ckManMove(2,moveSpeed*isFaster, (mainMan.currentX + r.startX + r.width) / mapMaster.mapTileWidth * mapMaster.mapTileWidth - r.startX,
							mainMan.currentY,mainMan)==0){
						oldX=currentX;
						oldY=currentY;
						moveRight(moveSpeed*isFaster);
						mainMan.currentX += currentX-oldX;
						mainMan.currentY += currentY-oldY;
					}
					break;
				}
				oldX=currentX;
				oldY=currentY;
				moveDown(moveSpeed*isFaster);
				mainMan.currentX += oldX-currentX;
				mainMan.currentY += currentY-oldY;
				break;
			case -3:
			case 4:
				//向左
				attackWaitFrame++;
				mainMan.currentDirection = -1;
				NPC.setMove(mainMan);
				NPC.updateFrame(mainMan);
				temp = ckManMove(-1,moveSpeed*isFaster, mainMan.currentX, mainMan.currentY, mainMan);
				if (temp == 0) {
					oldX=currentX;
					oldY=currentY;
					moveLeft(moveSpeed*isFaster);
					mainMan.currentX -= oldX-currentX;
					mainMan.currentY += currentY-oldY;
				}else if (temp != 99){
					Ani ani = getMapManAni(mainMan);
					Rect r = Ani.getCollision(ani, mainMan.actionID, mainMan.frameID); 
					if(ckManMove(-1,moveSpeed*isFaster, mainMan.currentX,
							(mainMan.currentY + r.startY) / mapMaster.mapTileHeight * mapMaster.mapTileHeight - r.startY,mainMan)==0){
						oldX=currentX;
						oldY=currentY;
						moveUp(moveSpeed*isFaster);
						mainMan.currentX += oldX-currentX;
						mainMan.currentY -= oldY-currentY;
					}else if(ckManMove(-1,moveSpeed*isFaster, mainMan.currentX,
							(mainMan.currentY + r.startY + r.height) / mapMaster.mapTileHeight * mapMaster.mapTileHeight - r.startY,mainMan)==0){
						oldX=currentX;
						oldY=currentY;
						moveDown(moveSpeed*isFaster);
						mainMan.currentX += oldX-currentX;
						mainMan.currentY += currentY-oldY;
					}
				}   
				break;
			case -4:
			case 6:
				//再右
				attackWaitFrame++;
				mainMan.currentDirection = 1; 
				NPC.setMove(mainMan);
				NPC.updateFrame(mainMan);
				temp = ckManMove(1,moveSpeed*isFaster, mainMan.currentX, mainMan.currentY, mainMan);
				if (temp == 99){
					break;
				} else if (temp == 0) {
					oldX=currentX;
					oldY=currentY;
					moveRight(moveSpeed*isFaster);
					mainMan.currentX += currentX-oldX;
					mainMan.currentY += currentY-oldY;
					break;
				} 
				Ani ani = getMapManAni(mainMan);
				Rect r = Ani.getCollision(ani, mainMan.actionID, mainMan.frameID);
				if(ckManMove(1,moveSpeed*isFaster, mainMan.currentX,
						(mainMan.currentY + r.startY) / mapMaster.mapTileHeight * mapMaster.mapTileHeight - r.startY,mainMan)==0){
					oldX=currentX;
					oldY=currentY;
					moveUp(moveSpeed*isFaster);
					mainMan.currentX += oldX-currentX;
					mainMan.currentY -= oldY-currentY; 
				}else if(ckManMove(1,moveSpeed*isFaster, mainMan.currentX,
						(mainMan.currentY + r.startY + r.height) / mapMaster.mapTileHeight * mapMaster.mapTileHeight - r.startY,mainMan)==0){
					oldX=currentX;
					oldY=currentY;
					moveDown(moveSpeed*isFaster);
					mainMan.currentX += oldX-currentX;
					mainMan.currentY += currentY-oldY;
				} 
				break; 
			case -5:
			case 5:
				//触发事件或打开宝箱
				if (doingEventVec != null) {
					startEvent();
					keyreleased(keyCode);
				}else if(currentBox != null) {
					openBox(currentBox);
					keyreleased(keyCode);
				}
				break;
			default:
				break;
			}
		}
	}

	void openBox(box openedBox) {
		String str = "";
		for(;;){
			if (isKey == true) {
				break;
			}
			Vector vec = getItemVec(0);
			item keyitem = null;
			for (int i = 0, size = vec.size(); i < size; i++) {
				item tt = (item) vec.elementAt(i);
				if (tt.itemID == 10) {
					keyitem = tt; 
					break;
				}
			}
			if (keyitem == null) { 
				msgApp.gotoKey(this); 
				return;
			}
			keyitem.useCount--;
			if (keyitem.useCount <= 0) {
				vec.removeElement(keyitem);
			}
			break;
		}
		// 填充道具和钱（或负数）并更新角色状态
		item[] it = openedBox.item;
		int[] ge = openedBox.ge;
		int mm = openedBox.money;
		int life = openedBox.life;
		int exp = openedBox.exp;
		int mag = openedBox.mag;

		// 道具
		if (it == null && mm == 0 && life == 0 && exp == 0) {
			str = "什么都没有";
			addAutoHintInGame(str);
		} else {
			for (byte i = 0; i < it.length; i++) {
				str = new StringBuilder("得到 ").append(item.getItemName(it[i], it[i].itemID, this)).append("X").append(ge[i]).
				toString();
				for (byte j = 0; j < ge[i]; j++) {
					addItemToBag(it[i]);
				}
				addAutoHintInGame(str);
			}
		}
		// 金钱
		if (mm > 0) {
			money += mm;
			allmoney += mm;
			if (mm < 0) {
				mm *= -1;
				str = new StringBuilder("失去").append(mm).append("银两").toString();
			} else if(mm > 0){
				str = new StringBuilder("得到").append(mm).append("银两").toString();
			}
			addAutoHintInGame(str);
		}

		// 血恢复
		if (life > 0) {
			//现在是恢复所有怪物
			addlife(life,true);
			str = new StringBuilder("全员体力恢复").append(life).append("%").toString();
			addAutoHintInGame(str);
		}
		if (mag > 0) { 
			addlife(mag,false);
			str = new StringBuilder("全员内力恢复").append(mag).append("%").toString();
			addAutoHintInGame(str);
		}
		// 经验增加
		if (exp > 0) {
			str = new StringBuilder("全员经验增加").append(exp).toString();
			addAutoHintInGame(str);
			str = "";

			for (byte i = 0; i < allMonsterVec.size(); i++) {
				monster m = (monster) allMonsterVec.elementAt(i);
				if (m.level >= monster.maxLevel) {
					continue;
				}
				boolean b = addExp(m, exp, false);
				if (b) {
					str = str
					+ monster.getMonsterName(m.monsterID, this) + " ";
				}
			}
			if (!str.equals("")) {
				str = str + "升级了";
				addAutoHintInGame(str);
			}
		}
		mapBoxVec.removeElement(currentBox);
		openedBox.type = 1;
		if (currentBox.boxID != -1) {
			allReadyDelBox = allReadyDelBox + "*"+ currentBox.boxID + "&";
		}
		currentBox = null;
		return;
	}

	private void addlife(int value,boolean islife) {
		for (byte i = 0; i < allMonsterVec.size(); i++) {
			monster m = (monster) allMonsterVec.elementAt(i);
			if (islife) {
				m.currentLife += m.maxLife * value / 100;
				if (m.currentLife <= 0) {
					m.currentLife = 1;
					continue;
				} else if (m.currentLife > m.maxLife) {
					m.currentLife = m.maxLife;
					continue;
				}
			}else {
				m.currentMag += m.maxMag * value / 100;
				if (m.currentMag <= 0) {
					m.currentMag = 1;
					continue;
				} else if (m.currentMag > m.maxMag) {
					m.currentMag = m.maxMag;
					continue;
				}
			} 
		}
	}

	void startEvent() {
		if (doingEventVec != null && doingEventVec.size() > 0) {
			doingEventVec.removeElementAt(2);
			doingEventVec.insertElementAt("0", 2);
			currentEventID = 4;
			currentEventVec = getCurrentEventVec();
			if (currentEventVec != null) {
				String str = currentState + "@" + 0;

				//状态2下不记录返回值
				if (currentState != 2) {
					backVec.addElement(str);
				}
				doEventVec(currentEventVec);
			}
		}
	}

	Vector getCurrentEventVec() {
		Vector vec = null;
		if (doingEventVec != null) {
			int size = doingEventVec.size();
			if (currentEventID < size) {
				vec = (Vector) doingEventVec.elementAt(currentEventID);
				currentEventID++;
			}
		}
		return vec;
	}
}
