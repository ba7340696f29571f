package com.zentadex.yyqc;

import java.util.Calendar;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public class GameCanvas implements GameUnit {

	static magictree[][] mtree;

	static GameCanvas gameCanvas = null;

	static Vector hintStrInGameVec = null;

	static String hintInGameStr = null;

	static String[] hintStrInGameArray = null;

	static int mapInScreenX = 8;

	static int mapInScreenY = 9;

	static int currentState = 0;

	static String[] txtArray = null;

	static int currentTxtSelected = 0;

	static Vector backVec = new Vector();

	static GameEvent currentEvent = null;

	static boolean isOk = false;

	int cs1;

	int cs2;

	monster curmontor;

	int currentTextIndex;

	int currentcgy;

	Ani daguang;

	int[] needkeycode;

	Image niaocg;

	Image[] showend;

	Ani showendani;

	String teachstr;

	short[][] BaoWu_Id = { {110, 111, 122, 133, 210, 211, 212, 223, 224, 225, 236, 237, 238},{500,501,502,503,504,505,506,507,508}};

	int[][] callid;

	Image baowu_tujian;

	int t;

	boolean rejectkey;

	mapMaster mapM;

	int cs;

	int bufferMaxX;

	int currentMapBufferX;

	int currentMapBufferY;

	int mapX;

	int mapY;

	int currentX;

	int currentY;

	Vector keyStateVec;

	int keyState;

	int currentHeadX;

	int waitFrame;

	Image imgHead;

	Vector allMonsterVec;

	boolean isNpcFight;

	shopScreen sc;

	NPC mainMan;

	int daoguangFrame;

	int bsFrame;

	public String currentTime() {
		Calendar currentTime = Calendar.getInstance();
		int hour = currentTime.get(Calendar.HOUR);
		int m = currentTime.get(Calendar.MINUTE);
		int s = currentTime.get(Calendar.SECOND);
		if (currentTime.get(Calendar.AM_PM) == Calendar.PM) {
			hour += 12;
		}

		StringBuffer buf = new StringBuffer();
		buf.append((hour < 10 ? "0" : "")).append(hour).append(":");
		buf.append((m < 10 ? "0" : "")).append(m).append(":");
		buf.append((s < 10 ? "0" : "")).append(s);

		return buf.toString();

	}

	// 按当前状态分发按键
	void keyPressed2(int KeyCode) {

		if (rejectkey)
			return;
		if (teachstr != null) {
			// 教学提示时只接受指定的按键
			boolean isend = true;
			for (byte i = 0; i < needkeycode.length; i++) {
				if (needkeycode[i] == KeyCode) {
					isend = false;
					needkeycode = null;
					break;
				}
			}
			if (isend) {
				return;
			}
			exitdrawstring();
			teachstr = null;
			setEventEnd(currentEvent);
			updateNextEventVec();
		}

		switch (currentState) {
		case 2:
			normalStateKeyCode(KeyCode, mainMan);
			break;
		case 3:
			rollTxtKeyCode(KeyCode);
			keyreleased(KeyCode);
			break;
		case 7:
			autoHintKeyPressed(KeyCode);
			keyreleased(KeyCode);
			break;
		case 8:
			manualHintStateKey(KeyCode);
			keyreleased(KeyCode);
			break;
		case 12:
			selectScreenKeyCode(KeyCode);
			keyreleased(KeyCode);
			break;
		case 13:
			changeMagicKeyPressed(KeyCode);
			keyreleased(KeyCode);
			break;
		case 15:
			keyStateVec.removeAllElements();
			break;
		case 16: {
			getGameAttack().attackScreenKeyCode(KeyCode);
			keyreleased(KeyCode);
		}
			break;
		case 17:
			getGameAttack().changeMonsterKeyPressed(KeyCode);
			keyreleased(KeyCode);
			break;
		case 18:
			getGameAttack().changeMonsterHintKeyPressed(KeyCode);
			keyreleased(KeyCode);
			break;
		case 19:
			getGameAttack().attackMagicSelKeyPressed(KeyCode);
			keyreleased(KeyCode);
			break;
		case 20:
			keyreleased(KeyCode);
			break;
		case 21:
		case 99:
			mainMenuKeyPressed(KeyCode);
			keyreleased(KeyCode);
			break;
		case 23: {

			monsterSelectMainMenuHintKeyPressed(KeyCode);
			keyreleased(KeyCode);
		}

			break;
		case 24: {

			keyPressemonstercall(KeyCode);
			keyreleased(KeyCode);

		}
			break;
		case 27:
		case 28:

			giveEquipItemKeyPressed(KeyCode);
			keyreleased(KeyCode);
			break;
		case 29:
		case 30:

			giveEquipItemSelKeyPressed(KeyCode);
			keyreleased(KeyCode);

			break;
		case 31:
		case 32: {
			// 退出战斗：32 时全员复活，否则只复活阵亡的
			boolean isback = false;
			if (currentState == 32) {
				isback = true;
			}
			if (currentState == 31) {
				hintInGameStr = null;
				hintStrInGameVec = null;
				hintStrInGameArray = null;
			}

			exitAttackScreen();

			if (isback) {
				for (byte i = 0; i < allMonsterVec.size(); i++) {
					monster temp_m = (monster) allMonsterVec.elementAt(i);
					if (temp_m.currentMag == 0) {
						temp_m.currentMag = 1;
					}
					if (i == 0) {
						temp_m.isAlive = true;
						temp_m.currentLife = 1;

					} else {
						temp_m.isAlive = true;
						temp_m.currentLife = 1;
					}
				}
				isNpcFight = false;
			} else {
				isNpcFight = false;
				for (byte i = 0; i < allMonsterVec.size(); i++) {
					monster temp_m = (monster) allMonsterVec.elementAt(i);
					if (temp_m.currentMag == 0) {
						temp_m.currentMag = 1;
					}
					if (!temp_m.isAlive) {
						temp_m.isAlive = true;
						temp_m.currentLife = 1;
					}
				}
			}

			mainMenu.itemIntroArray = null;

			keyreleased(keyState);
		}
			break;
		case 38:

			selTaskTypeKeyPressed(KeyCode);
			keyreleased(KeyCode);
			break;
		case 72: {

			bigMapWorld.bigWorld.keyPressed(KeyCode);

		}
			break;
		case 74:
		case 75: {

			sc.shopScreenKeyState(KeyCode);
			keyreleased(KeyCode);

		}
			break;
		case 78:
		case 79:
			mainMenu.helpAboutKeyCode(KeyCode);
			keyreleased(KeyCode);

			break;
		case 80: {

			mainMenu.gameOptionKeyCode(KeyCode);
			keyreleased(KeyCode);

			break;

		}
		case 84: {

			msgApp.keyPressed(KeyCode, this);
			keyreleased(KeyCode);
		}
			break;
		case 88:
			getGameAttack().targetSelKeyPressed(KeyCode);
			keyreleased(KeyCode);
			break;
		case 91:
			if (bsFrame > 10) {
				bsFrame = 8;
			} else if (bsFrame < 10) {
				exitBlackScreen();
			}

			keyreleased(KeyCode);
			break;
		case 98:
			effectPoetKeyPressed(KeyCode);
			break;
		case 102:
			backManScreenKeyPressed(KeyCode);
			keyreleased(KeyCode);
			break;
		case 104:

			keyreleased(KeyCode);
			break;
		case 113: {

			if (currentcgy > 250) {
				currentcgy = 0;
				niaocg = null;
				if (currentEvent != null) {
					setEventEnd(currentEvent);
					updateNextEventVec();
				} else {

					goBack();
				}

			}
			keyreleased(KeyCode);
		}
			break;

		case 114: {

			if (currentcgy > 90) {
				currentcgy = 0;
				imgHead = null;
				daoguangFrame = 0;
				Ani.release(daguang);
				daguang = null;
				if (currentEvent != null) {
					setEventEnd(currentEvent);
					updateNextEventVec();
				} else {

					goBack();
				}

			}
			keyreleased(KeyCode);
		}
			break;
		case 121:

			keyPressedtaozhuang(KeyCode);
			keyreleased(KeyCode);

			break;
		case 122:
			keyPressedsave(KeyCode);
			keyreleased(KeyCode);
			break;
		case 123:
			keyPressedmantao(KeyCode);
			keyreleased(KeyCode);
			break;
		case 124:

			goBack();

			showend = null;
			Ani.release(showendani);
			showendani = null;
			updateNextEventVec();

			break;
		case 128:
			sysKeyPressed(KeyCode);
			keyreleased(KeyCode);
			break;
		case 129:
			stateKeyPressed(KeyCode);
			keyreleased(KeyCode);
			break;
		case 132:
			keyPressedachiev(KeyCode);
			keyreleased(KeyCode);
			break;
		case 133:

			magictreeKeyPressed(KeyCode);
			keyreleased(KeyCode);
			break;
		case 136:
			keyPressedgameview(KeyCode);
			keyreleased(KeyCode);
			break;
		case 138: {
			BaoWuKeyPressed(KeyCode);
			keyreleased(KeyCode);

		}
			break;
		case 200:
			keyPressedShopPackage(KeyCode);
			keyreleased(KeyCode);
			break;
		case 201:
			keyPressedPackage(KeyCode);
			keyreleased(KeyCode);
			break;
		case 202:
			keyPressedPackageInOut(KeyCode);
			keyreleased(KeyCode);
			break;
		default:
			break;
		}

	}

	private void keyPressemonstercall(int KeyCode) {
		switch (KeyCode) {
		case -7:
			DoImage(26, true, false);
			DoImage(27, true, false);
			goBack();
			mainMenu.itemIntroArray = null;
			break;

		case -6:
		case -5:
		case 5: {
			String[] temp = { "骆伯涵", "花太乙", "林小云", "风羽" };
			if (callid[cs][1] == 1) {
				addmovestring(temp[cs] + "已经被召唤");
				break;
			}

			if (!isHaveItem(403, 1)) {
				addmovestring("您还没有获得妖王令");
				break;
			}

			if (!isOk) {
				String strstr = "";

				strstr = "即将召唤"+temp[cs]+",将消耗一枚妖王令，是否确定？";

				gotoHint(strstr);

			}

			else {
				isOk=false;

				callid[cs][1] = 1;
				monster temp_m = new monster(this, callid[cs][0]);

				monster temp_mon = (monster) allMonsterVec.elementAt(0);
				monster.initMonsterAttribute(temp_m, temp_mon.level, false);
					for (byte i = 0; i < 4; i++) {
						monster.addMagic(temp_m,
								(temp_m.monsterID * 4) + i, 1);
					}

				if(getallwar().size()>=3){
					temp_m.iswar=false;
				}
				allMonsterVec.addElement(temp_m);

				item temp_item = sc.currentSelItem;
				if (gameCanvas.minusItem(temp_item)) {
					Vector tempVec = gameCanvas
							.getItemVec(item.getItemType(
									temp_item.itemID, gameCanvas));
					if (tempVec.size() <= 0) {
						sc.exitItemSel();
						sc.isW=0;
						sc.detailSel = 0;
						sc.itemIntroArray = null;
					} else {
						sc.detailSel--;
						if (sc.detailSel < 0) {
							sc.detailSel = 0;
						}

						sc.exitItemSel();
					}
				}

				gotoAutoHint("召唤完毕，"+temp[cs]+"加入队伍", null);

			}

		}
			break;
		case -1:
		case 2:
		case -3:
		case 4: {

			cs--;
			if (cs < 0) {
				cs = 0;

			}
			resetmovestring();
			addmovestring(mainMenu.itemIntroArray[cs]);
		}
			break;

		case 8:
		case -2:
		case 6:
		case -4: {
			cs++;
			if (cs == 4) {
				cs--;
			}

			resetmovestring();
			addmovestring(mainMenu.itemIntroArray[cs]);

		}
			break;

		default:

			break;
		}
	}

	private void BaoWuKeyPressed(int KeyCode) {
		mainMenu.itemIntroArray = null;
		mainMenu.currentItemIntroSelected = 0;
		baowu_tujian = null;
		switch (KeyCode) {

		case -7:

			if (cs == 0) {
				goBack();
				cs1 = 0;
				cs2 = 0;
			} else if (cs == 1) {
				cs = 0;
				cs2 = 0;
			}

			break;

		case -5:
		case -6:
		case 5: {

			if (cs == 0) {
				cs=1;
				cs2=0;
			}

		}
			break;

		case -3:
		case 4: {

			if (cs == 0) {
				cs1--;
				if (cs1 < 0) {
					cs1 = 0;
				}

				cs2 = 0;
			} else if (cs == 1) {
				cs2--;
				if (cs2 < 0) {
					cs2 = 0;
				}
			}

		}
			break;

		case -4:
		case 6: {
			if (cs == 0) {
				cs1++;
				if (cs1 >= 2) {
					cs1 = 1;
				}
				cs2 = 0;
			} else if (cs == 1) {
				cs2++;
				if (cs2 >= BaoWu_Id[cs1].length) {
					cs2 = BaoWu_Id[cs1].length - 1;
				}
			}

		}
			break;

		case -1:
		case 2:{

			if (cs == 0) {
				cs1--;
				if (cs1 < 0) {
					cs1 = 0;
				}

				cs2 = 0;
			} else if (cs == 1) {
				cs2--;
				if (cs2 < 0) {
					cs2 = 0;
				}
			}
		}
			break;
		case 8:
		case -2: {
			if (cs == 0) {
				cs = 1;
			} else if (cs == 1) {
				cs2++;
				if (cs2 >= BaoWu_Id[cs1].length) {
					cs2 = BaoWu_Id[cs1].length - 1;
				}
			}
		}
			break;

		default:
			break;
		}

	}

	private void magictreeKeyPressed(int KeyCode) {
		mainMenu.itemIntroArray = null;
		mainMenu.currentItemIntroSelected = 0;
		switch (KeyCode) {

		case -7:

			if (cs == 0) {
				goBack();
				cs1 = 0;
				curmontor = null;
				DoImage(24, true, false);
				DoImage(25, true, false);
			} else if (cs == 1) {
				cs = 0;
				cs2 = 0;
			}

			break;

		case -5:
		case -6:
		case 5: {

			if (cs == 0) {
				cs = 1;
				cs2 = 0;
			} else if (cs == 1) {
				if (curmontor.mtreeid >= mtree.length) {
					gameCanvas.addmovestring("此角色无法使用技能树功能");
					return;
				}
				magictree temp_ma = mtree[curmontor.mtreeid][cs2];
				if (!monster.isHaveMagic(curmontor, temp_ma.addmagic)) {
					gotoAutoHint("尚未获得技能"
							+ magic.getMagicName(temp_ma.addmagic,
									this),
							null);
					return;
				}
				// 每升一级需要 (当前等级+1)*5 个武魂
				int neednum = (temp_ma.curlev + 1) * 5;
				if (isHaveItem(400, neednum)) {
					if (temp_ma.curlev < temp_ma.maxlev) {
						temp_ma.curlev++;
						Vector temp_ve = getItemVec(4);
						item temp_item = getItem(
								temp_ve, 400);
						for (short i = 0; i < neednum; i++) {
							minusItem(temp_item);
						}
						if (temp_ma.addmagic != -1) {
							monster.addMagiclev(curmontor,
									temp_ma.addmagic);
						}
						gotoAutoHint(temp_ma.name+"提升一级成功", null);
						mainMenu.itemIntroArray = null;
						monster.acculateCurrentAttribute(curmontor);
					}
				} else {
					gotoAutoHint("武魂不足,需要" + neednum
							+ "个", null);
					return;
				}

				return;
			}

		}
			break;
		case 4:
		case -3:

			if (cs == 0) {
				cs1--;
				if (cs1 < 0) {
					cs1 = 0;
				}
				curmontor = (monster) allMonsterVec
						.elementAt(cs1);
			} else if (cs == 1) {
				cs2--;
				if (cs2 < 0) {
					cs2 = 0;
				}
			}

			break;

		case 6:
		case -4:
			if (cs == 0) {
				cs1++;
				if (cs1 >= allMonsterVec.size()) {
					cs1 = allMonsterVec.size() - 1;
				}
				curmontor = (monster) allMonsterVec
						.elementAt(cs1);
			} else if (cs == 1) {
				cs2++;
				if (cs2 >= mtree[curmontor.mtreeid].length) {
					cs2 = mtree[curmontor.mtreeid].length - 1;
				}
			}

			break;
		case 2:
		case -1:
			if (cs == 0) {
				cs1--;
				if (cs1 < 0) {
					cs1 = 0;
				}
				curmontor = (monster) allMonsterVec
						.elementAt(cs1);
			} else if (cs == 1) {
				cs2 -= 3;
				if (cs2 < 0) {
					cs2 = 0;
				}
			}

			break;
		case 8:
		case -2: {
			if (cs == 0) {
				cs1++;
				if (cs1 >= allMonsterVec.size()) {
					cs1 = allMonsterVec.size() - 1;
				}
				curmontor = (monster) allMonsterVec
						.elementAt(cs1);
			} else if (cs == 1) {
				cs2 += 3;
				if (cs2 >= mtree[curmontor.mtreeid].length) {
					cs2 = mtree[curmontor.mtreeid].length - 1;
				}
			}
		}
			break;

		default:
			break;
		}

	}

	private void keyPressedtaozhuang(int KeyCode) {
		switch (KeyCode) {
		case -7: {

			goBack();

		}
			break;

		case -5:
		case -6:
		case 5: {

			msgApp.gototaozhuang(this);

		}
			break;

		case -1:
		case 2:
			mainMenu.currentItemIntroSelected--;
			if (mainMenu.currentItemIntroSelected < 0) {
				mainMenu.currentItemIntroSelected = 0;
			}

			break;

		case 8:
		case -2:
			mainMenu.currentItemIntroSelected++;
			break;

		default:
			break;
		}

	}

	private void keyPressedmantao(int KeyCode) {
		switch (KeyCode) {
		case -7: {

			goBack();

		}
			break;

		case -5:
		case -6:
		case 5: {

			String str = currentState + "@" + 0;
			backVec.addElement(str);
			currentState = 121;
		}
			break;

		case -1:
		case 2:
		case 4:
		case -3:
			cs--;
			if (cs < 0) {
				cs = 2;

			}

			break;

		case 8:
		case -2:
		case 6:
		case -4:
			cs++;
			if (cs > 2) {
				cs = 0;

			}

			break;

		default:
			break;
		}

	}

	void rollTxtKeyCode(int KeyCode) {
		if (currentHeadX < 5) {
			currentHeadX = 5;

		} else {
			String str = txtArray[currentTxtSelected];
			int length = str.length();
			if (currentTextIndex != length) {
				waitFrame = 75;
			} else {
				waitFrame = 99;
			}
		}
	}

	// 主角左移，必要时向左滚动地图缓冲
	void moveLeft(int step) {
		int mtw = mapMaster.mapTileWidth;
		currentX = currentX - step;
		if (currentX < 0) {
			currentX = currentX + step;
		} else {
			Ani tempAni = getMapManAni(mainMan);
			Rect collision = Ani.getCollision(tempAni, mainMan.actionID,
					mainMan.frameID);
			int collisionSX = collision.startX;
			if (currentX + collisionSX < ((mapInScreenX * mtw - Game.screenw) >> 1)
					+ mtw) {
				currentX = currentX + step;

			} else {

				acculateCurrentScreenXYPix();
				int currentX2 = (currentX - (mapInScreenX * mtw) / 2);

				if (currentX2 >= mtw && currentX2 < ((mapM.mapMaxX * mtw)
						- (mapInScreenX * mtw) - mtw)) {
					int tempMapX = mapX + step;
					if (mapX + step > (Game.screenw - (mapInScreenX * mtw)) / 2) {

						if (currentMapBufferX - 1 >= 0) {
							reMapBufferLeft(currentMapBufferX - 1);
							mapX = tempMapX - mtw;
						}
					} else {
						mapX = tempMapX;
					}
				}
			}
		}
	}

	void moveUp(int step) {
		currentY = currentY - step;
		if (currentY < 0) {
			currentY = currentY + step;
		} else {
			Ani tempAni = getMapManAni(mainMan);
			Rect collision = Ani.getCollision(tempAni, mainMan.actionID,
					mainMan.frameID);
			int collisionSY = collision.startY;
			if (currentY + collisionSY < ((mapInScreenY * mapMaster.mapTileHeight - Game.screenh) >> 1)
					+ mapMaster.mapTileHeight) {
				currentY = currentY + step;
			} else {

				acculateCurrentScreenXYPix();
				int currentY2 = (currentY - (mapInScreenY * mapMaster.mapTileHeight) / 2);

				if (currentY2 >= mapMaster.mapTileHeight
						&& currentY2 < ((mapM.mapMaxY * mapMaster.mapTileHeight)
								- (mapInScreenY * mapMaster.mapTileHeight) - mapMaster.mapTileHeight)) {
					int tempMapY = mapY + step;
					if (mapY + step > (Game.screenh - (mapInScreenY * mapMaster.mapTileHeight)) / 2) {

						if (currentMapBufferY - 1 >= 0) {
							reMapBufferUP(currentMapBufferY - 1);
							mapY = tempMapY - mapMaster.mapTileHeight;
						}
					} else {
						mapY = tempMapY;

					}
				}
			}
		}

	}

	void moveRight(int step) {
		int mtw = mapMaster.mapTileWidth;
		currentX = currentX + step;
		if (currentX > (mapM.mapMaxX * mtw) - mtw) {
			currentX = currentX - step;
		} else {
			Ani tempAni = getMapManAni(mainMan);
			Rect collision = Ani.getCollision(tempAni, mainMan.actionID,
					mainMan.frameID);
			int collisionSX = collision.startX;
			int currentCX = collision.width;
			if (currentX + collisionSX + currentCX > (mapM.mapMaxX * mtw) - mtw
					- ((mapInScreenX * mtw - Game.screenw) >> 1)) {
				currentX = currentX - step;
			} else {

				acculateCurrentScreenXYPix();

				int currentX1 = currentX - (mapInScreenX * mtw) / 2;

				if (currentX1 > mtw
						&& currentX1 <= ((mapM.mapMaxX * mtw)
								- (mapInScreenX * mtw) - mtw)) {
					int tempMapX = mapX - step;
					if ((tempMapX + (bufferMaxX * mtw)) < ((Game.screenw - (Game.screenw - (mapInScreenX * mtw)) / 2))) {

						if (currentMapBufferX + 1 + bufferMaxX <= mapM.mapMaxX) {
							reMapBufferRight(currentMapBufferX + 1);
							mapX = tempMapX + mtw;
						}
					} else {
						mapX = tempMapX;
					}
				}
			}
		}

	}

}
