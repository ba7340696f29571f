package com.zentadex.yyqc;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas implements GameUnit {
	static int updateFrame = 0;
	Ani aniBox;
	int currentScreenXPix;
	int currentScreenYPix;
	static GameCanvas gameCanvas = null;
	static Game game = null;
	static int mapInScreenX = 8;
	static int mapInScreenY = 9;
	NPC mainMan;
	Image imgEmotion;

	int currentX;
	int currentY;
	int movieFrame;
	boolean isHint;
	baseObj[] spriteArray;
	Vector eventAreaVector;
	baseObj[] npcArray;
	Vector doingEventVec;
	Vector mapBoxVec;
	baseObj[] twoBaseObjToOne(baseObj[] objArray, baseObj[] objArray2) {
		if (objArray == null && objArray2 == null) {
			return null;
		}
		baseObj[] returnObj = null;
		if (objArray == null) {
			return objArray2;
		}
		if (objArray2 == null) {
			return objArray;
		}
		returnObj = new baseObj[(objArray.length + objArray2.length)];
		for (int i = 0; i < objArray.length; i++) {
			returnObj[i] = objArray[i];
		}
		for (int i = objArray.length; i < objArray2.length + objArray.length; i++) {
			returnObj[i] = objArray2[i - objArray.length];
		}
		return returnObj;
	}
	void drawObjs2(Graphics g) {
		int offsetX = (GameCanvas.mapInScreenX * mapMaster.mapTileWidth - Game.screenw) / 2 + this.quakeX;
		int offsetY = (GameCanvas.mapInScreenY * mapMaster.mapTileHeight - Game.screenh) / 2 + this.quakeY;
		int size;
		if (mapBoxVec != null) {
			size = mapBoxVec.size();
			int oXPix;
			int oYPix;
			for (int i = 0; i < size; i++) {
				box b = (box) mapBoxVec.elementAt(i);
				oXPix = b.x;
				oYPix = b.y;
				if (oXPix + 16 > gameCanvas.currentScreenXPix + offsetX && oXPix - 16 < gameCanvas.currentScreenXPix + offsetX + Game.screenw && oYPix > gameCanvas.currentScreenYPix + offsetY
						&& oYPix - 32 < gameCanvas.currentScreenYPix + offsetY + Game.screenh) {
					if (b.type == 0) {
						Ani.draw(aniBox, g, oXPix - gameCanvas.currentScreenXPix - offsetX, oYPix - gameCanvas.currentScreenYPix - offsetY + 16, b.type,
								updateFrame % Ani.getActionFrames(aniBox, 0), false);
					}
				}
			}
		}
		if (Game.isDebug) {
			EventArea ea;
			size = eventAreaVector.size();
			for (int i = 0; i < size; i++) {
				ea = (EventArea) eventAreaVector.elementAt(i);
				g.setColor(0, 0, 255);
				g.drawRect(ea.currentX - currentScreenXPix - offsetX, ea.currentY - currentScreenYPix - offsetY, ea.width, ea.height);
			}
		}
		if (npcArray != null) {
			baseObj[] twoToOne = twoBaseObjToOne(npcArray, spriteArray);
			twoToOne = sortObjArray(twoToOne);
			for (int i = 0; i < twoToOne.length; i++) {
				baseObj npc = twoToOne[i];
				if ((npc.objID == 274 || npc.objID == 275) && currentState != 2) {
					continue;
				} else {
					int drawX = npc.currentX - offsetX - currentScreenXPix;
					int drawY = npc.currentY - offsetY - currentScreenYPix;
					drawnpc(g, npc, drawX, drawY);
				}
			}
		}
		if (currentState == 2 && ismoveing) {
			Ani.draw(des, g, stopx - offsetX - currentScreenXPix, stopy - offsetY - currentScreenYPix, 0, updateFrame / 4 % Ani.getActionFrames(des, 0), false);
		}
	}
	Ani des;
	private void drawnpc(Graphics g, baseObj npc, int sx, int sy) {
		if ((npc.currentX < 0) && (npc.currentY < 0)) {
			return;
		}
		if (npc.isDel) {
			return;
		}
		if (npc.isMapDel) {
			return;
		}
		Ani ani = getMapManAni(npc);
		if (ani == null) {
			return;
		}
		int widthHeight[] = Ani.getFrameWidthHeight(ani, npc.actionID, npc.frameID);
		if ((sx + widthHeight[0]) <= 0 || (sx - widthHeight[0] >= Game.screenw) || (sy + widthHeight[1] <= 0) || (sy - widthHeight[1] >= Game.screenh)) {
			return;
		}
		if (npc.currentState == 10) {
			if (npc.shanGuangFrame == -1) {
				npc.shanGuangFrame = 0;
			}
			Ani.draw(getShanGuangAni(npc.currentState), g, sx, sy, 0, npc.shanGuangFrame, false);
		} else if (npc.currentState == 12) {
			if (npc.shanGuangFrame == -1) {
				npc.shanGuangFrame = 0;
			}
			Ani.draw(getShanGuangAni(npc.currentState), g, sx, sy, 0, npc.shanGuangFrame, false);
		} else if (npc.currentState == 13) {
			Ani.draw(ani, g, GameCanvas.updateFrame % 2 * 4 + sx - 2, sy, npc.actionID, npc.frameID, Tool.isHMirror(npc.currentDirection));
		} else {
			if (npc.isCanSee) {
				boolean isShadow = true;
				int m[] = new int[4];
				m[0] = 212;
				m[1] = 213;
				m[2] = 214;
				m[3] = 215;
				for (byte i = 0; i < m.length; i++) {
					if (npc.objID == m[i]) {
						isShadow = false;
						break;
					}
				}
				if (isShadow) {
					g.drawImage(imgShandow, sx - imgShandow.getWidth() / 2, sy - imgShandow.getHeight() / 2 - 3, 0);
				}
				if (npc.objID == 1 && !yudi && currentState == 2) {
					if (guanghuan == null) {
						guanghuan = new Ani("/ui/huan.ani");
					}
					Ani.draw(guanghuan, g, sx - 1, sy, 0, updateFrame / 2 % 5, false);
				}
				int frame = 0;
				switch (npc.md) {
				case 0:
					Ani.draw(ani, g, sx, sy, npc.actionID, npc.frameID, Tool.isHMirror(npc.currentDirection));
					break;
				case 1:
					if (npc.actionID == 0) {
						frame = 1;
					} else if (npc.actionID == 1) {
						frame = 0;
					} else if (npc.actionID == 2) {
						frame = 3;
					} else if (npc.actionID == 3) {
						frame = 2;
					} else if (npc.actionID == 4) {
						frame = 5;
					} else if (npc.actionID == 5) {
						frame = 4;
					} else if (npc.actionID == 6) {
						frame = 7;
					} else if (npc.actionID == 7) {
						frame = 6;
					}
					Ani.draw(ani, g, sx, sy, frame, npc.frameID, Tool.isHMirror(npc.currentDirection));
					break;
				case 2:
					if (npc.actionID == 0) {
						frame = 5;
					} else if (npc.actionID == 1) {
						frame = 4;
					} else if (npc.actionID == 2) {
						frame = 7;
					} else if (npc.actionID == 3) {
						frame = 6;
					}
					Ani.draw(ani, g, sx, sy, frame, npc.frameID, Tool.isHMirror(npc.currentDirection));
					break;
				case 3:
					if (npc.actionID == 0) {
						frame = 4;
					} else if (npc.actionID == 1) {
						frame = 5;
					} else if (npc.actionID == 2) {
						frame = 6;
					} else if (npc.actionID == 3) {
						frame = 7;
					}
					Ani.draw(ani, g, sx, sy, frame, npc.frameID, Tool.isHMirror(npc.currentDirection));
					break;
				default:
					break;
				}
			}
		}
		Vector gameEventVec;
		if (npc.isCanSee) {
			if (npc.gameEventVec == null) {
				gameEventVec = getNextEvent(npc.allVec);
				npc.setNPCEventVec(gameEventVec);
			} else {
				gameEventVec = npc.gameEventVec;
			}
			if (gameEventVec != null) {
				String str;
				str = (String) gameEventVec.elementAt(3);
				int imgHint = 0;
				imgHint = Integer.parseInt(str);
				if (imgHint > 0) {
					int w[] = Ani.getFrameWidthHeight(ani, npc.actionID, npc.frameID);
					if (((npc.currentX + w[0] + 10) > gameCanvas.currentScreenXPix + sx) && ((npc.currentX - w[0] - 10) < gameCanvas.currentScreenXPix + sx + Game.screenw) && ((npc.currentY + w[1] + 16) > gameCanvas.currentScreenYPix + sy)
							&& ((npc.currentY - w[1] - 16) < gameCanvas.currentScreenYPix + sy + Game.screenh)) {
						int tempGongNengID = 0;
						if (imgHint == 5 || imgHint == 6 || imgHint == 10 || imgHint == 11) {
							if (imgHint == 5 || imgHint == 10) {
								tempGongNengID = 0;
							} else if (imgHint == 6 || imgHint == 11) {
								tempGongNengID = 1;
							}
							Tool.cutImage(game, g, imgFuhao, sx - 6, sy - 27 - (w[1] <= 40 ? w[1] : 40) - updateFrame / 3 % 2, 12, 20, tempGongNengID);
						}
					}
				}
			}
		}
		if (isyanwu && npc.objID == mainMan.objID) {
			Ani.draw(yanwu, g, sx, sy, 0, currentcgy, false);
			if (updateFrame % 2 == 0) {
				currentcgy++;
			}
			if (currentcgy >= Ani.getActionFrames(yanwu, 0)) {
				currentcgy = 0;
				Ani.release(yanwu);
				yanwu = null;
				isyanwu = false;
			}
		}
	}
	Ani chuansong;
	Ani yanwu;
	int currentcgy;
	Image imgFuhao;
	boolean isyanwu;
	boolean ismoveing;
	String teachstr;
	static int currentState = 0;
	int t;
	int quakeX;
	int quakeY;
	box currentBox;
	Image imgShandow;
	int stopx;
	int stopy;
	boolean yudi;
	Ani guanghuan = null;
	Ani getMapManAni(baseObj obj) {
		int id = getManNameToManID(obj.objID);
		mapManType temp = getMapManTypeByID(id);
		return temp.aniObj;
	}

	/* 对对象的遮挡排序，本应后面物体对象遮挡前面物体对象。 */
	baseObj[] sortObjArray(baseObj[] objArray) {
		if (objArray == null) {
			return objArray;
		}
		Vector v = new Vector();
		baseObj obj = null;
		int size;
		for (int i = 0; i < objArray.length; i++) {
			obj = objArray[i];
			size = v.size();
			boolean isadd = false;
			for (int k = 0; k < size; k++) {
				baseObj temp = (baseObj) v.elementAt(k);
				if (obj.currentY <= temp.currentY) {
					v.insertElementAt(obj, k);
					isadd = true;
					break;
				}
			}
			if (!isadd) {
				v.addElement(obj);
			}
		}
		baseObj[] temp2 = new baseObj[v.size()];
		v.copyInto(temp2);
		return temp2;
	}

	void drawEventPressHint(Graphics g) {
		if (teachstr != null) {
			return;
		}
		int offsetX = (GameCanvas.mapInScreenX * mapMaster.mapTileWidth - Game.screenw) / 2;
		int offsetY = (GameCanvas.mapInScreenY * mapMaster.mapTileHeight - Game.screenh) / 2;
		Vector gameEventVec;
		if (mainMan.allVec != null && mainMan.allVec.size() > 0) {
			if (mainMan.gameEventVec == null) {
				mainMan.setNPCEventVec(getNextEvent(mainMan.allVec));
			}
			if (mainMan.gameEventVec != null && mainMan.gameEventVec.size() > 0) {
				doingEventVec = mainMan.gameEventVec;
				mainMan.gameEventVec = null;
				startEvent();
				return;
			}
		}

		int size = eventAreaVector.size();
		Ani ani = getMapManAni(mainMan);
		Rect r = Ani.getCollision(ani, mainMan.actionID, mainMan.frameID);
		for (int i = 0; i < size; i++) {
			EventArea ea;
			ea = (EventArea) eventAreaVector.elementAt(i);
			if (ea.gameEventVec == null) {
				gameEventVec = getNextEvent(ea.allVec);
				ea.setNPCEventVec(gameEventVec);
			} else {
				gameEventVec = ea.gameEventVec;
			}
			if (gameEventVec != null) {
				if (gameEventVec.size() > 4) {
					int imgHint = Integer.parseInt((String) gameEventVec.elementAt(3));
					if (imgHint == 1) {
						int frame = GameCanvas.updateFrame / 4 % Ani.getActionFrames(chuansong, 0);
						Ani.draw(chuansong, g, (ea.currentX - currentScreenXPix - offsetX + ea.width / 2), (ea.currentY - currentScreenYPix - offsetY + ea.height), 0, frame, false);
					} else if (imgHint == 2) {
						int frame = GameCanvas.updateFrame / 4 % Ani.getActionFrames(chuansong, 1);
						Ani.draw(chuansong, g, (ea.currentX - currentScreenXPix - offsetX + ea.width / 2), (ea.currentY - currentScreenYPix - offsetY), 1, frame, false);
					} else if (imgHint == 3) {
						int frame = GameCanvas.updateFrame / 4 % Ani.getActionFrames(chuansong, 2);
						Ani.draw(chuansong, g, (ea.currentX - currentScreenXPix - offsetX + ea.width), (ea.currentY - currentScreenYPix - offsetY + ea.height / 2), 2, frame, false);
					} else if (imgHint == 4) {
						int frame = GameCanvas.updateFrame / 4 % Ani.getActionFrames(chuansong, 3);
						Ani.draw(chuansong, g, (ea.currentX - currentScreenXPix - offsetX), (ea.currentY - currentScreenYPix - offsetY + ea.height / 2), 3, frame, false);
					}
				}
			}
			if (ea.direction.equals("all") || ea.direction.equals("" + mainMan.currentDirection)) {
				if (ea.gameEventVec == null) {
					gameEventVec = getNextEvent(ea.allVec);
					ea.setNPCEventVec(gameEventVec);
				} else {
					gameEventVec = ea.gameEventVec;
				}
				if (isCollision(currentX + r.startX, currentY + r.startY, r.width, r.height, ea.currentX, ea.currentY, ea.width, ea.height)) {
					if (ea.gameEventVec != null && ea.gameEventVec.size() > 0) {
						doingEventVec = ea.gameEventVec;
						ea.gameEventVec = null;
						if (isAutoEvent(doingEventVec)) {
							startEvent();
							return;
						}
						isHint = true;
						return;
					}
				}
			}
		}
		if (npcArray != null && npcArray.length > 0) {
			for (int i = 0; i < npcArray.length; i++) {
				Vector vec;
				NPC n = (NPC) npcArray[i];
				if (n.currentX < 0 && n.currentY < 0) {
					continue;
				}
				if (n.isDel) {
					continue;
				}
				if (n.isMapDel) {
					continue;
				}
				if (n == mainMan) {
					continue;
				}
				if (!n.isCanSee) {
					continue;
				}
				if (n.gameEventVec == null) {
					vec = getNextEvent(n.allVec);
					n.setNPCEventVec(vec);
				} else {
					vec = n.gameEventVec;
				}
				ani = getMapManAni(n);
				Rect r2 = Ani.getCollision(ani, n.actionID, n.frameID);
				n.setNPCEventVec(vec);

				if (vec != null) {
					if (vec.size() > 4) {
						String str = (String) vec.elementAt(2);
						if (str.equals("1")) {
							int domain = 20;
							int dx = 0;
							int dy = 0;
							int direction = n.currentDirection;
							switch (direction) {
							case -1:
								dx = domain * -1;
								break;
							case 0:
								dy = domain * -1;
								break;
							case 1:
								dx = domain;
								break;
							case 2:
								dy = domain;
								break;
							}
							if (isCollision(currentX + r.startX, currentY + r.startY, r.width, r.height, n.currentX + dx + r2.startX, n.currentY + dy + r2.startY, r2.width + dx, r2.height + dy)) {
								if (n.gameEventVec != null && n.gameEventVec.size() > 0) {
									doingEventVec = n.gameEventVec;
									n.gameEventVec = null;
									startEvent();
									return;
								}
							}
						}
					}
				}

				// the main man's box is widened by 8 px on each side
				int margin = 8;
				if (isCollision(currentX + r.startX - margin, currentY + r.startY - margin, r.width + 16, r.height + 16, n.currentX + r2.startX, n.currentY + r2.startY, r2.width, r2.height)) {
					getNeedDirection(mainMan, n);
					if (n.gameEventVec != null && n.gameEventVec.size() > 0) {
						doingEventVec = n.gameEventVec;
						if (isAutoEvent(doingEventVec)) {
							if ((n.objID == 274) || (n.objID == 275)) {
								if (!yudi) {
									doingEventVec = null;
									return;
								} else {
									n.gameEventVec = null;
									startEvent();
									return;
								}
							} else {
								n.gameEventVec = null;
								startEvent();
								return;
							}
						} else {
							n.gameEventVec = null;
							isHint = true;
							return;
						}
					}
				}

			}
		}
		doingEventVec = null;
		size = this.mapBoxVec.size();
		for (int i = 0; i < size; i++) {
			box b = (box) mapBoxVec.elementAt(i);
			if (isCollision(currentX + r.startX, currentY + r.startY, r.width, r.height, b.x - 20, b.y - 20, 40, 40)) {
				currentBox = b;
				isHint = true;
				return;
			}
		}
		currentBox = null;
	}
	// 显示Video bar
	void drawMovieBar(Graphics g) {
		int oldColor = g.getColor();
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, Game.screenw, movieFrame);
		g.fillRect(0, Game.screenh - movieFrame, Game.screenw, movieFrame);
		// 把原来的颜色还原
		g.setColor(oldColor);
	}

	void drawNPCMotion(Graphics g, NPC npc, int x, int y) {
		if (npc.currentMotion >= 0) {
			Tool.cutImage(game, g, imgEmotion, x, y - updateFrame / 3 % 2, 24, 15, npc.currentMotion);
			if (npc.motionFrame > 20) {
				npc.currentMotion = -1;
			}
		}
	}

}
