package com.zentadex.yyqc;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class GameCanvas implements GameUnit {
	static Game game = null;
	static GameEvent currentEvent = null;
	static int currentState = 0;
	static String hintInGameStr = null;
	int cs1;
	int cs2;
	mapMaster mapM;
	static byte xiaoguo;
	int t;
	static magictree[][] mtree;
	static String[] hintStrInGameArray = null;
	int hintStrInGameFrame;
	static Image[] imgui = null;
	Vector allMonsterVec;
	int daoguangFrame;

	static Random rnd = new Random();
	Image clouds;
	Vector fengvec;
	Ani feng, daguang;
	int currentY;
	Image lan = null;
	fallx[] f = null;

	private void drawmagictree(Graphics g) {
		Game.NowKeyCt = 23;
		drawShopBg(g);
		int oldColor = g.getColor();
		int w = Game.screenw;
		int h = Game.screenh;
		int allw = 176;
		int allh = 208;
		int sx = (w - allw) / 2;
		int sy = (h - allh) / 2;
		drawBookRect(g, sx, sy, allw, allh);
		drawTaitou(g, sx + 34, sy + 15, "\u5185\u529f\u4fee\u70bc");
		drawBookRect3(g, sx + 18, sy + 55, 140, 140);

		byte i;
		String[] s = new String[allMonsterVec.size()];
		for (i = 0; i < s.length; i++) {
			monster m = (monster) allMonsterVec.elementAt(i);
			s[i] = monster.getMonsterName(m.monsterID, this);
		}
		drawtop(g, sx + 18, sy + 40, cs1, s);
		int strh = Game.font.getHeight();
		int namex = sx + 32;
		int namey = sy + 80;
		int onew = 30;
		int offsetw = 30 + 12;
		if (mtree != null) {
			for (i = 0; i < mtree[curmontor.mtreeid].length; i++) {
				if (i == cs2 && cs == 1) {
					g.setColor(0x78FFCB);
				} else {
					g.setColor(0xFFFF90);
				}
				g.drawRect(i % 3 * offsetw + namex - 1, i / 3 * 45 + namey - 1, onew + 2, onew + 2);
				g.drawRect(i % 3 * offsetw + namex - 2, i / 3 * 45 + namey - 2, onew + 4, onew + 4);
				Tool.cutImage(game, g, imgui[23], namex + i % 3 * offsetw, namey + i / 3 * 45, onew, onew, mtree[curmontor.mtreeid][i].imgid);
				if (mtree[curmontor.mtreeid][i].curlev == mtree[curmontor.mtreeid][i].maxlev) {
					drawNumberL(g, mtree[curmontor.mtreeid][i].curlev, i % 3 * offsetw + namex + 25, namey + (i / 3 * 45 + 25), (byte) 2);
				} else {
					drawNumberL(g, mtree[curmontor.mtreeid][i].curlev, i % 3 * offsetw + namex + 25, namey + (i / 3 * 45 + 25), (byte) 1);
				}
			}
			if (cs == 1) {
				magictree mt = mtree[curmontor.mtreeid][cs2];
				int xx = sx + 18;
				int yy = cs2 / 3 * 45 + namey + onew + 2;
				if (mainMenu.itemIntroArray == null) {
					String intro = mt.gettreeintro(mt, cs2);
					mainMenu.itemIntroArray = Tool.getStringArray(intro, 130, game, Game.font.stringWidth("\u4e00"));
				} else {
					int introSize = mainMenu.itemIntroArray.length;
					if (yy + 10 + strh * introSize > h) {
						yy = h - 10 - strh * introSize;
					}
					drawintro(g, xx, yy, 130 + 10, strh * introSize + 10, true);
					g.setColor(0xFFFFFF);
					for (int i1 = 0; i1 < introSize; i1++) {
						Tool.drawCustomStr(game, g, mainMenu.itemIntroArray[i1], xx + 5, yy + 5 + i1 * strh, 0, Game.font);
					}
				}
			}
		}
		g.setColor(oldColor);
		drawButton(g, true, true);
	}

	private void drawmonsterselView(Graphics g) {
		if (currentState != 27 && currentState != 28) {
			Game.NowKeyCt = 17;
		} else {
			Game.NowKeyCt = 32;
		}
		byte i;
		if (bottom == null) {
			bottom = new Image[4];
			for (i = 0; i < bottom.length; i++) {
				bottom[i] = Tool.createImage(bottom[i], "/ui/b" + i + ".png");
			}
		}
		drawShopBg(g);
		int h = Game.screenh;
		int w = Game.screenw;
		int size = allMonsterVec.size();
		int allw = w;
		int onew = 75;
		int allh = size * onew;
		int y = (h - allh) >> 1;
		drawBookRect5(g, (w - allw) >> 1, y, allw, allh);
		for (i = 0; i < size; i++) {
			monster m = (monster) allMonsterVec.elementAt(i);
			drawmonster(g, 0, y, m);
			if (i > 0) {
				g.setColor(0xF4E8BF);
				g.fillRect(3, y + 3, 83, 9);
				g.fillRect(3, y + 4, 9, 16);
			}
			if (i == cs) {
				g.setColor(0xCA06E7);
				g.drawRect(4, y + 4, w - 8, 70);
				g.drawRect(5, y + 5, w - 10, 68);
			}
			if (Game.PointerY >= y && Game.PointerY <= y + 75 && Game.NowKeyCt == 32) {
				Game.PointerX = 0;
				Game.PointerY = 0;
				if (i != cs) {
					cs = i;
				} else {
					keyPressed2(-5);
				}
			}
			y += onew;
		}
		drawButton(g, true, true);
	}

	Image[] bottom;

	int cs;

	void drawtip(Graphics g) {
		int col = g.getColor();
		int w = Game.screenw;
		int x, y;
		x = 0;
		y = 27;
		int strh = Game.font.getHeight();
		g.setColor(0xffffff);
		g.drawLine(0, 26, w, 26);
		g.drawLine(0, y + strh, w, y + strh);
		fillRect(g, x, y, w, strh, 0x88000000);

		if (Game.font.stringWidth(teachstr) < w) {
			x = (w - Game.font.stringWidth(teachstr)) >> 1;
		}
		drawshortWords1(g, teachstr, x, y, 0xffffff, w, true);
		g.setColor(col);
	}

	private void drawtaozhuang(Graphics g) {
		drawBookRect(g, 0, 0, Game.screenw, Game.screenh);

		g.setColor(0xf9dc77);
		drawWords1(g, "\u5957\u88c5", (Game.screenw - Game.font.stringWidth("\u5957\u88c5")) / 2, 11, 16182166, 3291461);

		drawBookRect3(g, 14, 36, Game.screenw - 30, Game.screenh - 36 - 15);
		String[] str = { "#\u98de\u51f0\u5957\u88c5\uff08\u7b80\u5b81\uff09/&\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014&*\u65a9\u51f0\u5200 /&*\u51f0\u7eb1\u51a0/&*\u91d1\u51f0\u7532/&*\u51e4\u7fd4\u9774/",
				"#\u592a\u6781\u5957\u88c5\uff08\u73ed\u91c7\u513f\uff09/&\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014&*\u821e\u87d2\u5251/&*\u76d8\u9f99\u51a0/&*\u7ee3\u87d2\u7532/&*\u7ffb\u87d2\u9774/",
				"#\u821e\u87d2\u5957\u88c5\uff08\u9a86\u743c\uff09/&\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014&*\u9634\u9633\u9774 /&*\u65e5\u6708\u51a0/&*\u592a\u6781\u7532/&*\u9634\u9633\u9774/" };

		final String str1 = "&\u5168\u5957\u88c5\u5907\u540e\u4f5c\u7528\uff1a\u5c5e\u6027\u8d85\u5f3a\uff0c\u5e76\u4e14\u6bcf\u56de\u5408\u56de\u590d3%\u6c14\u8840\u30015%\u5185\u529b&\u6309\u5de6\u8f6f\u952e\u8d2d\u4e70\u9876\u7ea7\u5957\u88c5\uff0c\u53ef\u4f7f\u60a8\u5982\u864e\u6dfb\u7ffc\u3002";
		String[] ss = Tool.getStringArray(str[cs] + str1, Game.screenw - 40, game, Game.font.stringWidth("\u4e00"));
		g.setColor(0x7E553A);
		int strh = Game.font.getHeight();
		int y = 41;
		if (Game.screenw < 250) {
			g.setClip(15, 39, Game.screenw - 30, Game.screenh - 57);
			y = y - mainMenu.currentItemIntroSelected * strh;
		}
		for (byte i = 0; i < ss.length; i++) {
			Tool.drawCustomStr(game, g, ss[i], (Game.screenw - Game.font.stringWidth(ss[i])) / 2, y, 0, Game.font);
			y += strh;
		}
		if (y <= Game.screenh - 15 - Game.font.getHeight())
			mainMenu.currentItemIntroSelected = 0;

		g.setClip(0, 0, Game.screenw, Game.screenh);
		drawButton(g, true, true);
	}

	private void drawmantao(Graphics g) {
		int strh = Game.font.getHeight();
		int allw = Game.font.stringWidth("#\u58a8\u864e\u5957\u88c5\uff08\u5de6\u4f2f\u6843\uff09/&") + 15 * 2;
		int allh = (strh + 4) * 3 + 48 + 8;
		int w = Game.screenw;
		int h = Game.screenh;
		drawBookRect(g, (w - allw) / 2, (h - allh) / 2, allw, allh);
		String[] str = { "\u98de\u51f0\u5957\u88c5\uff08\u7b80\u5b81\uff09", "\u592a\u6781\u5957\u88c5\uff08\u73ed\u91c7\u513f\uff09", "\u821e\u87d2\u5957\u88c5\uff08\u9a86\u743c\uff09" };
		for (byte i = 0; i < str.length; i++) {
			int x = (Game.screenw - Game.font.stringWidth("\u7384\u5929\u5957\u88c5\uff08\u5939\u8c37\u7a7a\uff09")) / 2;
			int y = (strh + 4) * i + (h - allh) / 2 + 41;
			if (i == cs) {
				g.setColor(0x91B6AD);
				g.fillRect(x, y, Game.font.stringWidth("\u7384\u5929\u5957\u88c5\uff08\u5939\u8c37\u7a7a\uff09"), strh);
				g.setColor(0x8FFFAF);
			} else {
				g.setColor(0x62767F);
				g.fillRect(x, y, Game.font.stringWidth("\u7384\u5929\u5957\u88c5\uff08\u5939\u8c37\u7a7a\uff09"), strh);
				g.setColor(0xF6EB96);
			}
			g.drawString(str[i], x, y, 0);
		}

		drawButton(g, true, true);
	}

	void doclouds() {
		if (xiaoguo == 2 || xiaoguo == 3) {
			clouds = null;
			fall = null;
			fall = new fall();
			fall.x = -60 - Tool.GetRndNum(rnd, 40);
			fall.y = Tool.GetRndNum(rnd, mapM.mapMaxY * mapMaster.mapTileWidth);
			clouds = Tool.createImage(clouds, "/clouds.png");
		} else {
			clouds = null;
			fall = null;
		}
		if (xiaoguo == 4 || xiaoguo == 6) {
			fengvec = new Vector();
			if (xiaoguo == 4) {
				feng = new Ani("/feng.ani");
			} else {
				feng = new Ani("/tao.ani");
			}
			int fallCount = mapM.mapMaxX * mapMaster.mapTileWidth * mapM.mapMaxY * mapMaster.mapTileWidth / 5000;
			for (byte i = 0; i < fallCount; i++) {
				fall fallItem = new fall();
				fallItem.x = Tool.GetRndNum(rnd, mapM.mapMaxX * mapMaster.mapTileWidth - 10) + 5;
				fallItem.y = Tool.GetRndNum(rnd, mapM.mapMaxY * mapMaster.mapTileWidth - 10) + 5;
				fallItem.frame = Tool.GetRndNum(rnd, 10);
				fengvec.addElement(fallItem);
			}
		} else {
			if (fengvec != null) {
				fengvec.removeAllElements();
				fengvec = null;
			}
			if (feng != null)
				Ani.release(feng);
			feng = null;
		}
		if (xiaoguo == 1) {
			texiao = Tool.createImage(texiao, "/light.png");
		} else {
			texiao = null;
		}
		if (xiaoguo == 5) {
			if (lan == null) {
				lan = Tool.createImage(lan, "/ui/lan.png");
			}
			if (f == null) {
				f = new fallx[50];
				for (byte i = 0; i < f.length; i++) {
					f[i] = new fallx(false);
				}
			}
		} else {
			f = null;
			lan = null;
		}

	}

	monster ourMonster;
	fall fall;
	String teachstr;

	int currentcgy;
	Image imgHead;

	private void drawjingsicg(Graphics g) {
		int old = g.getColor();
		int x = 60;
		int y = 100;
		g.setColor(0);
		g.fillRect(0, 0, Game.screenw, Game.screenh);
		currentcgy++;
		if (currentcgy > 80)
			currentcgy--;
		if (currentcgy < 15) {
			Tool.drawRegion(g, imgHead, 0, 0, 97, 99, Sprite.TRANS_NONE, x, y, 0);
		} else if (currentcgy < 50) {
			Tool.drawRegion(g, imgHead, 0, 0, 97, 99, Sprite.TRANS_NONE, x, y, 0);
			Tool.drawRegion(g, imgHead, 97 + 34, 0, 34, 40, Sprite.TRANS_NONE, 99, 125, 0);
		} else if (currentcgy < 60) {
			// 刀光剑影
			daoguangFrame++;
			if (daoguangFrame >= Ani.getActionFrames(daguang, 0) - 1) {
				currentcgy = 60;
			}
			Ani.draw(daguang, g, 120, 125 + 8, 0, daoguangFrame, false);
			Tool.drawRegion(g, imgHead, 0, 0, 97, 99, Sprite.TRANS_NONE, x, y, 0);
			Tool.drawRegion(g, imgHead, 97 + 34, 0, 34, 40, Sprite.TRANS_NONE, 99, 125, 0);
		} else if (currentcgy < 70) {
			Tool.drawRegion(g, imgHead, 0, 0, 97, 99, Sprite.TRANS_NONE, x, y, 0);
		} else {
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
		g.setColor(old);
	}

	Image niaocg;

	private void drawniaocg(Graphics g) {
		currentcgy += 4;
		int y = 20;
		int oldclor = g.getColor();
		g.setColor(0);
		g.fillRect(0, 0, Game.screenw, Game.screenh);
		if (currentcgy < 56) {
			Tool.drawRegion(g, niaocg, 0, 2, 68, 49, Sprite.TRANS_NONE, currentcgy, y, 0);
		} else if (currentcgy < 106) {
			Tool.drawRegion(g, niaocg, 0, 2, 68, 49, Sprite.TRANS_NONE, 58, y, 0);
		} else if (currentcgy < 162) {
			Tool.drawRegion(g, niaocg, 0, 2, 68, 49, Sprite.TRANS_NONE, 58, y, 0);
			Tool.drawRegion(g, niaocg, 0, 53, 49, 47, Sprite.TRANS_NONE, currentcgy - 106, 73, 0);
		} else if (currentcgy < 212) {
			Tool.drawRegion(g, niaocg, 0, 2, 68, 49, Sprite.TRANS_NONE, 58, y, 0);
			Tool.drawRegion(g, niaocg, 0, 53, 49, 47, Sprite.TRANS_NONE, 58, 73, 0);
		} else if (currentcgy < 268) {
			Tool.drawRegion(g, niaocg, 0, 2, 68, 49, Sprite.TRANS_NONE, 58, y, 0);
			Tool.drawRegion(g, niaocg, 0, 53, 49, 47, Sprite.TRANS_NONE, 58, 73, 0);
			Tool.drawRegion(g, niaocg, 68, 0, 82, 100, Sprite.TRANS_NONE, 240 - currentcgy - 82 + 212, y, 0);
		} else {
			Tool.drawRegion(g, niaocg, 0, 2, 68, 49, Sprite.TRANS_NONE, 58, y, 0);
			Tool.drawRegion(g, niaocg, 0, 53, 49, 47, Sprite.TRANS_NONE, 58, 73, 0);
			Tool.drawRegion(g, niaocg, 68, 0, 82, 100, Sprite.TRANS_NONE, 98, y, 0);
		}
		if (currentcgy > 270) {
			currentcgy = 0;
			niaocg = null;
			if (currentEvent != null) {
				setEventEnd(currentEvent);
				updateNextEventVec();
			} else {
				goBack();
			}
		}
		g.setColor(oldclor);
	}

	Image texiao;
	monster curmontor;

	void drawAttackMagicSel(Graphics g, monster m, int sel) {
		Game.NowKeyCt = 16;
		int oldColor = g.getColor();
		int w = Game.screenw;
		int h = Game.screenh;

		int allw = 176;
		int allh = 208;
		int sx = (w - allw) / 2;
		int sy = (h - allh) / 2;
		drawBookRect(g, sx, sy, allw, allh);
		drawTaitou(g, (w - 108) / 2, sy + 15, "\u4eba\u7269\u6280\u80fd");
		drawBookRect3(g, sx + 12, sy + 36, 152, 94);
		drawBookRect3(g, sx + 12, sy + 140, 152, 54);
		int strh = Game.font.getHeight();
		int allSize = getMagicCount(m);
		if (allSize > 0) {
			int onePageCount = 90 / strh;
			int startCount;
			int stopCount;
			int maxSize = allSize;
			if (sel < onePageCount) {
				startCount = 0;
				if (startCount + onePageCount >= maxSize) {
					stopCount = maxSize;
				} else {
					stopCount = startCount + onePageCount;
				}
			} else {
				startCount = sel - (onePageCount - 1);
				if (startCount + onePageCount >= maxSize) {
					stopCount = maxSize;
				} else {
					stopCount = startCount + onePageCount;
				}
			}

			String str;
			int currentY = sy + 37;
			for (int i = startCount; i < stopCount; i++) {
				int mID = m.magicArray[i][0];
				if (sel == i) {
					g.setColor(0x864404);
					g.fillRect(sx + 20, currentY, 136, strh);
				}
				str = magic.getMagicName(mID, this);

				if (Game.PointerX > sx + 19 && Game.PointerX < sx + 132 && Game.PointerY > currentY && Game.PointerY < currentY + strh) {
					if (cs == i) {
						keypressed(-5);
					} else {
						cs = i;
					}
					Game.PointerX = 0;
					Game.PointerY = 0;
				}

				int color = 0x864404;
				if (i == cs)
					color = 0xF4FCAC;
				if (magic.getMagicMag(mID, this) > ourMonster.currentMag) {
					color = 0xFF4564;
				}
				g.setColor(color);
				g.drawString(str, sx + 30, currentY, 0);

				currentY += strh;
			}
			drawnavigation(g, sx + 157, sy + 36, cs, allSize, 92);

			if (mainMenu.itemIntroArray == null) {
				String intro = magic.getMagicIntro(m.magicArray[cs][0], this);
				int oneWidth = 150;
				mainMenu.itemIntroArray = Tool.getStringArray(intro, oneWidth, game, Game.font.stringWidth("\u4e00"));
				mainMenu.currentItemIntroSelected = 0;
			}
			drawrollintro(g, mainMenu.itemIntroArray, sx + 12, sy + 140, 150, 52);
		} else {
			String str = "\u89d2\u8272\u5c1a\u672a\u5b66\u5f97\u6280\u80fd";
			g.setColor(0x864404);
			g.drawString(str, (allw - Game.font.stringWidth(str) >> 1) + sx, sy + 156, 0);
		}
		g.setColor(oldColor);
		drawButton(g, true, true);
	}

	static int drawNumber1(Graphics g, long number, int x, int y) {
		int width = 0;
		String numberStr = "" + Math.abs(number);

		int length = numberStr.length();
		for (int i = 0; i < length; i++) {
			String digit = numberStr.substring(i, i + 1);
			Tool.cutImage(game, g, imgui[14], x, y, 6, 7, Integer.parseInt(digit));
			width += 6;
			x = x + 6;
		}
		return width;
	}

	static int drawNumber2(Graphics g, long number, int x, int y) {
		int width = 0;
		String numberStr = "";
		long abs = Math.abs(number);
		if (abs < 10) {
			numberStr = "0." + abs + "%";
		} else {
			numberStr = abs / 10 + "." + abs % 10 + "%";
		}
		int length = numberStr.length();
		for (int i = 0; i < length; i++) {
			String digit = numberStr.substring(i, i + 1);

			if (digit.equals(".")) {
				Tool.cutImage(game, g, imgui[14], x - 1, y, 6, 7, 12);
				width += 4;
				x = x + 4;
			} else if (digit.equals("%")) {
				Tool.cutImage(game, g, imgui[14], x, y, 6, 7, 11);
				width += 6;
				x = x + 6;
			} else {
				Tool.cutImage(game, g, imgui[14], x, y, 6, 7, Integer.parseInt(digit));
				width += 6;
				x = x + 6;
			}
		}
		return width;
	}

	void drawAutoHintInGame(Graphics g) {
		int allWidth = Game.screenw;
		int strHeight = Game.font.getHeight();
		if (hintStrInGameArray == null) {
			if (hintInGameStr == null)
				return;
			hintStrInGameArray = Tool.getStringArray(hintInGameStr, allWidth - 30, game, Game.font.stringWidth("\u4e00"));
			if (hintStrInGameArray == null)
				return;
			hintStrInGameFrame = -1 * (hintStrInGameArray.length * strHeight + 10);
		}
		int allHeight = hintStrInGameArray.length * strHeight + 10;
		int sY;
		if (currentY <= (mapM.mapMaxY * mapMaster.mapTileHeight) / 2) {
			sY = Game.screenh;
		} else
			sY = 0;

		if (hintStrInGameFrame < 0) {
			int nowHeight = allHeight - Math.abs(hintStrInGameFrame);
			if (sY != 0)
				sY = sY - nowHeight;

			drawBookRect5(g, 0, sY, Game.screenw, nowHeight);
		} else {
			if (hintStrInGameFrame == 999)
				return;
			drawBookRect5(g, 0, sY != 0 ? (sY - allHeight) : sY, Game.screenw, allHeight);
			int fontSize = strHeight * hintStrInGameArray.length;
			int fSY;
			if (sY != 0) {
				fSY = sY - allHeight;
			} else
				fSY = sY;
			int offset = allHeight - fontSize >> 1;
			int oldColor = g.getColor();
			g.setColor(0x7E553A);
			for (int i = 0; i < hintStrInGameArray.length; i++) {
				g.drawString(hintStrInGameArray[i], Game.screenw - Game.font.stringWidth(hintStrInGameArray[i]) >> 1, fSY + offset + i * strHeight, 0);
			}
			g.setColor(oldColor);
		}
	}
}
