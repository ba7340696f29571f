package com.zentadex.yyqc;

import java.util.Vector;
import javax.microedition.lcdui.Image;

public class GameCanvas implements GameUnit {
	static int currentState = 0;
	static Game game = null;
	baseObj[] npcArray;
	mapMaster mapM;
	static long allmoney = 0L;
	static int currentAutoHintFrame = 0;
	static Vector hintStrVec = null;
	static String hintStr = null;
	static int skyRed = -1;
	static int skyGreen = -1;
	static int skyBlue = -1;
	int focusMoveSpeed;
	static String[] txtArray = null;
	static int currentTxtSelected = 0;
	int currentTextIndex;
	static boolean nback = false;
	Ani[] headani;
	Image imgHead;
	static String[] hintStrArray = null;
	static Vector hintStrInGameVec = null;
	boolean isMovieing;
	static String hintInGameStr = null;
	int hintStrInGameFrame;
	static String[] hintStrInGameArray = null;
	static int updateFrame = 0;
	int allkill;
	boolean isstagechange = false;
	static Vector backVec = new Vector();
	static GameEvent currentEvent = null;
	int moveSpeed;
	int flashFrame;
	byte inachiev;
	int movieFrame;
	int currentHeadX;
	int waitFrame;
	baseObj currentNPC;
	Vector currentEventVec;
	static int effectFrame = 0;
	static int nextScreen = 0;
	boolean isskip;
	int t;
	static int rollStep = 1;
	static int rollStep1 = 1;
	Ani daoguangAni;
	int daoguangFrame;
	int currentSceneID;
	String currentSceneName;
	String[] selectStrArray;
	int selected;
	GameEvent currentbattleevent;
	static Image autoimg;
	int[] yueliframe;
	static Achiev[] achiev;
	Ani[] state;
	int gotoattstate;
	String teachstr;
	int currentX;
	int currentY;
	int endX;
	int endY;
	NPC mainMan;
	boolean isNpcFight;
	static int isFaster = 1;
	boolean isAutoHintInGame;
	GameAttack gameAttack;
	Vector allMonsterVec;
	boolean isBlackScreen;

	@Override
	public void updateFrame() {
		updateFrame++;
		if (updateFrame >= 1000) {
			updateFrame = 0;
		}
		if (currentState == 2) {
			isachiev();
		}
		updateKeyPress();
		updateWeather();

		switch (currentState) {
			case 1:
			case 86:
			case 94:
			case 109:
			case 110:
				updateCurrentNpc();
				break;
			case 2:
				updateTTtext(game);
				updateCurrentNpc();
				if (!updateConvertVec())
					updateKaiNeedHint();
				break;
			case 3:
				updateTextRoll();
				updateCurrentNpc();
				break;
			case 7:
				updateAutoHint();
				return;
			case 8:
				updateCChange();
				return;
			case 6:
			case 5:
				updateMovieBeginEnd();
				return;
			case 9:
				updateFocusAutoMove(focusMoveSpeed);
				break;
			case 10:
				flashFrame -= 1;
				if (flashFrame < 0)
					if (currentEvent != null) {
						setEventEnd(currentEvent);
						updateNextEventVec();
					} else {
						goBack();
					}
				break;
			case 11:
				effectFrame += 1;
				if (effectFrame > 5) {
					currentState = nextScreen;
				}
				return;
			case 12:
				if (!isColorChangeOver()) {
					updateChangeColor(30);
				}
				return;
			case 16:
				getGameAttack().updateAttackScreen();
				break;
			case 33:
				switch (gotoattstate) {
					case 0:
						if (effectFrame <= 2) {
							effectFrame += 1;
						} else {
							refresh();
							gotoAttackScreen();
							effectFrame = 0;
							gotoattstate = 2;
						}
						break;
					case 3:
						effectFrame += 10;
						if (effectFrame >= Game.screenh / 2) {
							effectFrame = 0;
							gotoattstate = 0;
							currentState = 16;
						}
						break;
					case 2:
						effectFrame += 1;
						if (effectFrame > 4) {
							effectFrame = 0;
							gotoattstate = 3;
						}
						break;
					default:
						break;
				}
				break;
			case 32:
				boolean needck = false;
				if (currentState == 32) {
					needck = true;
				}
				if (currentState == 31) {
					hintInGameStr = null;
					hintStrInGameVec = null;
					hintStrInGameArray = null;
				}
				exitAttackScreen();
				monster m;
				if (needck) {
					for (byte i = 0; i < allMonsterVec.size(); i = (byte) (i + 1)) {
						m = (monster)allMonsterVec.elementAt(i);
						if (m.iswar) {
							if (m.currentMag == 0) {
								m.currentMag = 1;
							}
							if (i == 0) {
								m.isAlive = true;
								m.currentLife = 1;
							} else {
								m.isAlive = true;
								m.currentLife = 1;
							}
						}

					}

					isNpcFight = false;
				} else {
					isNpcFight = false;
					for (byte i = 0; i < allMonsterVec.size(); i = (byte) (i + 1)) {
						m = (monster)allMonsterVec.elementAt(i);
						if (m.iswar) {
							if (m.currentMag == 0) {
								m.currentMag = 1;
							}
							if (!m.isAlive) {
								m.isAlive = true;
								m.currentLife = 1;
							}
						}

					}

				}

				mainMenu.itemIntroArray = null;
				break;
			case 35:
				getGameAttack().updateCatchOk();
				break;
			case 101:
				updateCurrentNpc();
				updateAniPlay();
				break;
			case 96:
				updateEffectScreen();
				break;
			case 97:
				updateBaoZhongScreen();
				break;
			case 72:
				bigMapWorld.bigWorld.updateFrame();
				break;
			case 95:
				if (updateFrame / 3 % 2 == 0) {
					daoguangFrame += 1;
					if (daoguangFrame > Ani.getActionFrames(daoguangAni, 0))
						exitDaoGuangScreen();
				}
				break;
			case 103:
				getGameAttack().updateMieScreen();
				break;
			case 105:
				updatecg();
				break;
			case 91:
				updateBlackScreen();
				return;
			default:
				break;
		}
		updateFollowNpc();
		GameEvent e = null;
		if ((currentEventVec != null) && (currentEventVec.size() > 0)) {
			e = (GameEvent) currentEventVec.elementAt(0);
		}
		if ((isNpcFight) || (currentEventVec == null) || (currentEventVec.size() <= 0) || ((e != null) && (e.eventType == 105))) {
			updateAutoHintInGame();
		}
		updateSprite();
		if (isstagechange) {
			gotostagechange();
		}
	}

	static boolean updateCChange() {
		if (!isColorChangeOver()) {
			updateChangeColor(30);
			return false;
		}
		return true;
	}

	void gotoWorldBigMapGoto(GameEvent e, int placeID) {
		if (e == null) {
			String str = new StringBuilder(String.valueOf(currentState)).append("@0").toString();
			backVec.addElement(str);
		} else {
			currentEvent = e;
		}
		mapM.releaseImg();
		currentState = 1;
		int temp = bigMapWorld.getCurrentPlace(currentSceneName);
		bigMapWorld.gotoBigMap(this, temp != -1 ? temp : placeID, currentSceneID, 1, -1, currentState);
	}

	void gotoWorldBigMapView(GameEvent e, int placeID) {
		int frame = -1;
		if (e == null) {
			String str = new StringBuilder(String.valueOf(currentState)).append("@0").toString();
			backVec.addElement(str);
		} else {
			currentEvent = e;
			frame = 60;
		}
		mapM.releaseImg();
		currentState = 1;
		bigMapWorld.gotoBigMap(this, placeID, currentSceneID, 0, frame, currentState);
	}

	void exitWorldBigMap() {
		if (currentEvent == null) {
			goBack();
		} else {
			setEventEnd(currentEvent);
			updateNextEventVec();
		}
	}

	void gotoAutoFocusMove(int _endX, int _endY, GameEvent e) {
		if (e == null) {
			String str = new StringBuilder(String.valueOf(currentState)).append("@0").toString();
			backVec.addElement(str);
			focusMoveSpeed = (moveSpeed * isFaster);
		} else {
			currentEvent = e;
			focusMoveSpeed = (((FocusMoveEvent) e).speed);
			if (focusMoveSpeed == 0) {
				focusMoveSpeed = (moveSpeed * isFaster);
			}
		}
		if ((e != null) && (((FocusMoveEvent) e).isMainTarget)) {
			endX = mainMan.currentX;
			endY = mainMan.currentY;
		} else {
			endX = _endX;
			endY = _endY;
		}
		currentState = 9;
	}

	void updateFocusAutoMove(int speed) {
		if ((currentX == endX) && (currentY == endY)) {
			if (currentEvent != null) {
				setEventEnd(currentEvent);

				currentState = 4;
				updateNextEventVec();
			} else {
				goBack();
			}
		} else {
			if ((Math.abs(endX - currentX) < speed) && (endX - currentX != 0)) {
				if (currentX < endX) {
					moveRight(Math.abs(endX - currentX));
				} else {
					moveLeft(Math.abs(endX - currentX));
				}
			}
			if ((Math.abs(endY - currentY) < speed) && (endY - currentY != 0)) {
				if (currentY < endY)
					moveDown(Math.abs(endY - currentY));
				else {
					moveUp(Math.abs(endY - currentY));
				}
			}
			if (currentX < endX) {
				moveRight(speed);
			} else if (currentX > endX) {
				moveLeft(speed);
			}
			if (currentY < endY) {
				moveDown(speed);
			} else if (currentY > endY)
				moveUp(speed);
		}
	}

	void addAutoHintInGame(String _hintStr) {
		addmovestring(_hintStr);
	}

	void gotoSelectScreen(String str, String[] selectStr, GameEvent e) {
		if (e != null) {
			currentEvent = e;
		} else if ((e == null) && (currentState != 12)) {
			String strstr = new StringBuilder(String.valueOf(currentState)).append("@0").toString();
			backVec.addElement(strstr);
		}

		hintStr = null;
		hintStrArray = null;
		selectStrArray = null;
		initChangeColor(0, 0, 200);
		hintStr = str;
		selectStrArray = selectStr;
		selected = 0;
		currentState = 12;
	}

	void gotoAutoHintNeedBack(String _hintStr, GameEvent e) {
		gotoAutoHint(_hintStr, e);
		nback = true;
	}

	static void gotoAutoHint(String _hintStr, GameEvent e) {
		if (e != null) {
			currentEvent = e;
			String ss = ((SpeakEvent) e).path;
			if (!ss.equals(""))
				autoimg = Tool.createImage(autoimg, ss);
		}
		nback = false;
		hintStr = null;
		initChangeColor(0, 0, 200);
		if (hintStrVec == null) {
			hintStrVec = new Vector();
			hintStrArray = null;
			if ((e == null) && (currentState != 7)) {
				String str = new StringBuilder(String.valueOf(currentState)).append("@0").toString();
				backVec.addElement(str);
			}
			currentAutoHintFrame = 0;
			hintStrVec.addElement(_hintStr);
		} else {
			hintStrVec.addElement(_hintStr);
		}
		currentState = 7;
		rollStep = 1;
		rollStep1 = 1;
	}

	void isachiev() {
		if (inachiev < 0) {
			int levelSum = 0;
			for (byte i = 0; i < allMonsterVec.size(); i = (byte) (i + 1)) {
				monster m = (monster)allMonsterVec.elementAt(i);
				levelSum += m.level;
			}
			for (byte i = 0; i < achiev.length; i = (byte) (i + 1)) {
				if ((!achiev[i].isopen) && (!achiev[i].isjuqing) && (achiev[i].needmoney <= allmoney) && (achiev[i].needlev <= levelSum) && (achiev[i].needguai <= allkill) && (achiev[i].needpay == achiev[i].havepay)) {
					doachiev(i);
				}
			}
		}
	}

	void doachiev(byte achievIndex) {
		DoImage(10, true, true);
		DoImage(1, false, true);
		inachiev = achievIndex;
		achiev[achievIndex].isopen = true;
		yueliframe = new int[2];
		yueliframe[0] = -96;
		yueliframe[1] = 0;
	}

	static void initChangeColor(int _red, int _green, int _blue) {
		skyRed = _red;
		skyGreen = _green;
		skyBlue = _blue;
	}

	static boolean isColorChangeOver() {
		return (skyRed == 255) && (skyGreen == 255) && (skyBlue == 255);
	}

	static void updateChangeColor(int add) {
		skyRed += add;
		if (skyRed > 255) {
			skyRed = 255;
		}
		skyGreen += add;
		if (skyGreen > 255) {
			skyGreen = 255;
		}
		skyBlue += add;
		if (skyBlue > 255)
			skyBlue = 255;
	}

	void updateAutoHintInGame() {
		if ((hintInGameStr != null) || (hintStrInGameVec != null)) {
			if (hintInGameStr == null) {
				if (hintStrInGameVec.size() > 0) {
					hintInGameStr = (String) hintStrInGameVec.elementAt(0);
					hintStrInGameFrame = 999;
					hintStrInGameVec.removeElementAt(0);
				} else {
					hintStrInGameVec = null;
					hintInGameStr = null;
					hintStrInGameArray = null;
					isAutoHintInGame = false;
					hintStrInGameFrame = 999;
				}
			} else if ((hintStrInGameFrame != 999) && (hintStrInGameFrame >= 25)) {
				hintInGameStr = null;
				hintStrInGameArray = null;
				hintStrInGameFrame = 999;
			} else {
				if (hintStrInGameFrame < 0) {
					hintStrInGameFrame += 2;
				} else
					hintStrInGameFrame += 1;
			}
		}
	}

	static void updateAutoHint2() {
		if (hintStr == null) {
			if ((hintStrVec == null) || (hintStrVec.size() <= 0)) {
				hintStrVec = null;
				hintStr = null;
				hintStrArray = null;
				goBack();
			} else {
				hintStr = (String) hintStrVec.elementAt(0);

				initChangeColor(0, 0, 200);
				hintStrVec.removeElementAt(0);
				hintStrArray = null;
			}
		} else {
			if (isColorChangeOver()) {
				currentAutoHintFrame += 1;
				if (currentAutoHintFrame >= 25) {
					hintStr = null;
					currentAutoHintFrame = 0;
				}
			} else {
				updateChangeColor(30);
			}
		}
	}

	void updateAutoHint() {
		if (hintStr == null) {
			if ((hintStrVec == null) || (hintStrVec.size() <= 0)) {
				autoimg = null;
				hintStrVec = null;
				hintStr = null;
				hintStrArray = null;
				if (!nback) {
					if (currentEvent != null) {
						setEventEnd(currentEvent);
						updateNextEventVec();
					} else {
						goBack();
					}
				} else {
					goBack();
				}
			} else {
				hintStr = (String) hintStrVec.elementAt(0);
				initChangeColor(0, 0, 200);
				hintStrVec.removeElementAt(0);
				hintStrArray = null;
			}
		} else if (isColorChangeOver()) {
			currentAutoHintFrame += 1;
			if (currentAutoHintFrame >= 200) {
				if ((teachstr == null) || (teachstr.equals(""))) {
					hintStr = null;
					currentAutoHintFrame = 0;
				}
			}
		} else {
			updateChangeColor(30);
		}
	}

	void updateCurrentNpc() {
		if ((npcArray != null) && (npcArray.length > 0)) {
			for (int i = 0; i < npcArray.length; i++) {
				NPC npc = (NPC) npcArray[i];
				if ((npc.objType < 3) || (currentState == 2))
					NPC.updateNPC(npc);
			}
		}
	}

	void setEventEnd(GameEvent _currentEvent) {
		if (_currentEvent != null) {
			_currentEvent.isAlive = false;
			if (_currentEvent == currentEvent)
				currentEvent = null;
		}
	}

	void updateMovieBeginEnd() {
		switch (currentState) {
			case 5:
				movieFrame += 3;
				if (movieFrame >= 63) {
					movieFrame = 63;

					setEventEnd(currentEvent);
					updateNextEventVec();
				}
				break;
			case 6:
				movieFrame -= 3;
				if (movieFrame < 0) {
					movieFrame = 0;
					isMovieing = false;

					setEventEnd(currentEvent);
					updateNextEventVec();
				}
				break;
			default:
				break;
		}
	}

	void updateTextRoll() {
		if (currentHeadX < 5) {
			currentHeadX += 3;
		} else {
			currentHeadX = 5;
			if ((txtArray != null) && (txtArray.length > 0)) {
				String str = txtArray[currentTxtSelected];
				int length = str.length();
				if ((currentTextIndex != length) || (waitFrame <= 99)) {
					if (waitFrame == 99) {
						currentTextIndex = length;
						waitFrame = 0;
						if (currentTextIndex >= length) {
							currentTxtSelected += 1;
							currentTextIndex = 0;
							if (currentTxtSelected >= txtArray.length) {
								txtArray = null;

								if (game.isreleasehead) {
									if (headani != null) {
										for (byte i = 0; i < headani.length; i = (byte) (i + 1)) {
											Ani.release(headani[i]);
											headani[i] = null;
										}
									}
									if (imgHead != null) {
										imgHead = null;
									}
								}
								if (currentNPC != null) {
									NPC.setMotion((NPC) currentNPC, -1);
								}
								if (currentbattleevent != null) {
									gameAttack.seteventend();
									return;
								}
								if (currentEvent != null) {
									goBack();
									setEventEnd(currentEvent);
									currentNPC = null;

									updateNextEventVec();
									return;
								}
								if (currentNPC != null) {
									currentNPC = null;
								}
								goBack();
								return;
							}
						}
						return;
					}
					if (waitFrame >= 75) {
						currentTextIndex = length;
						if (isskip) {
							waitFrame = 99;
							isskip = false;
						}
						return;
					}
				}
				waitFrame += 1;
				if (waitFrame >= 4) {
					waitFrame = 0;
					currentTextIndex += 1;
					if (currentTextIndex > length) {
						currentTextIndex -= 1;
						if (isskip) {
							waitFrame = 99;
							isskip = false;
						}
					}
				}
			} else {
				if (currentEvent != null) {
					goBack();
					setEventEnd(currentEvent);
					updateNextEventVec();
				}
				if (currentNPC != null) {
					NPC.setMotion((NPC) currentNPC, -1);
				}
				isBlackScreen = false;
			}
		}
	}

	// Pops the last "state@flag" entry from backVec and returns to that state
	static void goBack() {
		int size = backVec.size();
		if (size == 0) {
			gotoNormalState();
		} else {
			String str = (String) backVec.elementAt(backVec.size() - 1);
			backVec.removeElement(str);
			int index = str.indexOf("@", 0);
			String state = str.substring(0, index);
			String st = str.substring(index, str.length());
			if (!st.equals("1"))
				currentState = Integer.parseInt(state);
		}
	}
}
