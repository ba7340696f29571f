package com.zentadex.yyqc;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas implements GameUnit {
	static Achiev[] achiev;
	static GameCanvas gameCanvas = null;
	static Game game = null;
	//更新帧
	static int updateFrame = 0;
	//公用图片
	static Image[] imgui = null;

	static GameEvent currentEvent = null;
	static int effectFrame = 0;

	Image zhang;
	int gotoattstate;

	private void drawachiev(Graphics g) {
		drawShopBg(g);
		int oldColor = g.getColor();
		int w = Game.screenw;
		int h = Game.screenh;
		int allw = 176;
		int allh = 208;
		int sx = (w - allw) / 2;
		int sy = (h - allh) / 2;
		drawBookRect(g, sx, sy, allw, allh);
		drawTaitou(g, sx + 34, sy + 15, "江湖阅历");
		drawBookRect3(g, sx + 18, sy + 40, 140, 85);
		drawBookRect3(g, sx + 18, sy + 129, 140, 25);
		drawBookRect3(g, sx + 18, sy + 158, 140, 38);
		int strHeight = Game.font.getHeight();
		int onePageCount = 80 / strHeight;
		int maxSize = achiev.length;
		int startCount;
		int stopCount;
		if (this.cs < onePageCount) {
			startCount = 0;
			if (startCount + onePageCount >= maxSize) {
				stopCount = maxSize;
			} else {
				stopCount = startCount + onePageCount;
			}
		} else {
			startCount = this.cs - (onePageCount - 1);
			if (startCount + onePageCount >= maxSize) {
				stopCount = maxSize;
			} else {
				stopCount = startCount + onePageCount;
			}
		}

		int currentY = sy + 42;
		for (int i = startCount; i < stopCount; i++) {
			if (i == this.cs) {
				g.setColor(0x864404);
				g.fillRect(sx + 19, currentY, 133, strHeight);
				g.setColor(0xf4fcac);
			} else {
				g.setColor(0x864404);
			}
			g.drawString(achiev[i].name, sx + 20, currentY, 0);
			currentY += strHeight;
		}
		if (startCount > 0) {
			Tool.drawRegion(g, imgui[21], 0, 0, 6, 10, 5, Game.screenw - 10 >> 1, sy + 34 - (updateFrame / 6 % 2 * 2), 0);
		}
		if (stopCount < maxSize) {
			Tool.drawRegion(g, imgui[21], 0, 0, 6, 10, 6, Game.screenw - 10 >> 1, sy + 125 - (updateFrame / 6 % 2 * 2), 0);
		}

		byte tt = 0;
		if (achiev[this.cs].addmoney > 0) {
			drawbg(g, sx + 22, sy + 132, false);
			g.drawImage(imgui[21], sx + 22, sy + 134, 0);
			tt = 0;
			if (achiev[this.cs].addmoney < 10) {
				tt = 1;
			} else if (achiev[this.cs].addmoney < 100) {
				tt = 2;
			} else if (achiev[this.cs].addmoney < 1000) {
				tt = 3;
			} else if (achiev[this.cs].addmoney < 10000) {
				tt = 4;
			}
			drawNumberL(g, achiev[this.cs].addmoney, sx + 22 + 17 - tt * 5, sy + 133 + 10, (byte) 1);
		}
		if (achiev[this.cs].addyin > 0) {
			drawbg(g, sx + 43, sy + 132, false);
			g.drawImage(imgui[29], sx + 44, sy + 133, 0);
			tt = 0;
			if (achiev[this.cs].addyin < 10) {
				tt = 1;
			} else if (achiev[this.cs].addyin < 100) {
				tt = 2;
			}
			drawNumberL(g, achiev[this.cs].addyin, sx + 43 + 17 - tt * 5, sy + 133 + 10, (byte) 1);
		}
		if (achiev[this.cs].additem != null) {
			int startx = sx + 22 + 42;
			for (byte i = 0; i < achiev[this.cs].additem.length; i++) {
				drawbg(g, i * 21 + startx, sy + 132, false);
				Tool.cutImage(game, g, item.getItemImage(achiev[this.cs].additem[i][0], gameCanvas), i * 21 + (startx + 1), sy + 133, 16, 16,
						item.getItemImageID(achiev[this.cs].additem[i][0], gameCanvas));
				if (achiev[this.cs].additem[i][1] < 10) {
					drawNumberL(g, achiev[this.cs].additem[i][1], startx + 1 + i * 21 + 12, sy + 133 + 10, (byte) 1);
				} else {
					drawNumberL(g, achiev[this.cs].additem[i][1], startx + 1 + i * 21 + 7, sy + 133 + 10, (byte) 1);
				}
			}
		}
		tt = 1;

		if (achiev[this.cs].isget) {
			tt = 2;
		} else if (achiev[this.cs].isopen) {
			tt = 0;
		}
		Tool.cutImage(game, g, imgui[22], sx + 110 + (tt < 2 ? 13 : 0), sy + 134, 48, 16, tt);
		if (mainMenu.itemIntroArray == null) {
			String str = Achiev.getachintro(achiev[this.cs], gameCanvas);
			mainMenu.itemIntroArray = Tool.getStringArray(str, 130, game, Game.font.stringWidth("一"));
		}
		drawrollintro(g, mainMenu.itemIntroArray, sx + 18, sy + 158, 150, 39);
		drawnavigation(g, sx + 151, sy + 41, this.cs, maxSize, 83);
		g.setColor(oldColor);
	}

	public void drawrollintro(Graphics g, String[] str, int x, int y, int w, int h) {
		int strHeight = Game.font.getHeight();
		int all = str.length;
		int yy = y - ef;
		g.setClip(x, y + 1, w, h - 2);
		for (int i = 0; i < all; i++) {
			g.setColor(0x864404);
			Tool.drawCustomStr1(game, g, str[i], x + 5, yy + i * strHeight + 5, 0, Game.font);
		}
		if (ef1 != 20) {
			ef1++;
		} else {
			ef++;
			if (ef > all * strHeight) {
				ef = h * -1;
			}
		}
		g.setClip(0, 0, Game.screenw, Game.screenh);
	}
	public int ef1;
	public int ef;
	int Strstate;

	private void drawgameword(Graphics g) {
		drawShopBg(g);
		int w = Game.screenw;
		int h = Game.screenh;
		int strh = Game.font.getHeight();
		int col = g.getColor();
		int temp = mainMenu.itemIntroArray.length;
		int x = w - 176 >> 1;
		int y = (h - temp * strh >> 1);
		boolean isend = false;
		switch (gotoattstate) {

		case 0:
			col = (effectFrame + 0) << 24;
			fillRect(g, 0, 0, Game.screenw, Game.screenh, col);
			effectFrame += 10;
			if (effectFrame > 180) {
				effectFrame = 0;
				gotoattstate = 1;
			}
			break;
		case 1:
			fillRect(g, 0, 0, Game.screenw, Game.screenh, 0xb4000000);
			g.setColor(0xffffff);
			for (byte i = 0; i < temp; i++) {
				if (i < effectFrame / 176) {
					Tool.drawCustomStr1(game, g, mainMenu.itemIntroArray[i], x, y + i * strh, 0, Game.font);
				} else if (i == effectFrame / 176) {
					g.setClip(x, i * strh + y, effectFrame % 176, strh);
					Tool.drawCustomStr1(game, g, mainMenu.itemIntroArray[i], x, y + i * strh, 0, Game.font);
					g.setClip(0, 0, w, h);
				}
			}
			effectFrame += 6;
			if (effectFrame >= temp * 176) {
				effectFrame = 0;
				gotoattstate = 2;
			}
			break;
		case 2:
			fillRect(g, 0, 0, Game.screenw, Game.screenh, 0xb4000000);
			g.setColor(0xffffff);
			for (byte i = 0; i < temp; i++) {
				Tool.drawCustomStr1(game, g, mainMenu.itemIntroArray[i], x, y + i * strh, 0, Game.font);
			}
			effectFrame++;
			if (effectFrame > 30) {
				effectFrame = 180;
				gotoattstate = 3;
			}
			break;
		case 3:
			col = (effectFrame + 0) << 24;
			fillRect(g, 0, 0, Game.screenw, Game.screenh, col);
			effectFrame -= 10;
			if (effectFrame < 0) {
				effectFrame = 0;
				gotoattstate = 0;
				isend = true;
			}
		}
		g.setColor(col);
		if (isend) {
			mainMenu.itemIntroArray = null;
			goBack();
			setEventEnd(currentEvent);
			updateNextEventVec();
		}
	}

	private void drawgamefocus(Graphics g) {
		drawShopBg(g);
		int w = Game.screenw;
		int h = Game.screenh;
		int strh = Game.font.getHeight();
		int col = g.getColor();
		int temp = mainMenu.itemIntroArray.length;
		int all = 20;
		int[] canshu = ((DelEvent) currentEvent).itemIDArray;
		int[] canshu1 = { canshu[0] * effectFrame / all, canshu[1] * effectFrame / all, canshu[2] + (w - canshu[2]) * (all - effectFrame) / all,
				canshu[3] + (h - canshu[3]) * (all - effectFrame) / all };
		int x = w - 176 >> 1;
		int y = canshu[1] + canshu[3] + 10;
		switch (gotoattstate) {
		case 0:
			g.setColor(0);
			drawfocus(g, canshu[0], canshu[1], canshu[2], canshu[3]);
			g.setColor(0xffffff);
			for (byte i = 0; i < temp; i++) {
				if (i < effectFrame / 176) {
					Tool.drawCustomStr1(game, g, mainMenu.itemIntroArray[i], x, y + i * strh, 0, Game.font);
				} else if (i == effectFrame / 176) {
					g.setClip(x, i * strh + y, effectFrame % 176, strh);
					Tool.drawCustomStr1(game, g, mainMenu.itemIntroArray[i], x, y + i * strh, 0, Game.font);
					g.setClip(0, 0, w, h);
				}
			}
			effectFrame += Game.font.stringWidth("一");
			if (effectFrame >= temp * 176) {
				effectFrame = 0;
				gotoattstate = 1;
			}
			break;
		case 1:
			g.setColor(0);
			drawfocus(g, canshu[0], canshu[1], canshu[2], canshu[3]);
			g.setColor(0xffffff);
			for (byte i = 0; i < temp; i++) {
				Tool.drawCustomStr1(game, g, mainMenu.itemIntroArray[i], x, y + i * strh, 0, Game.font);
			}
			effectFrame++;
			if (effectFrame > 30) {
				effectFrame = all;
				gotoattstate = 2;
			}
			break;
		case 2:
			g.setColor(0);
			drawfocus(g, canshu1[0], canshu1[1], canshu1[2], canshu1[3]);
			effectFrame--;
			if (effectFrame == -1) {
				effectFrame = 0;
				gotoattstate = 0;
				mainMenu.itemIntroArray = null;
				goBack();
				setEventEnd(currentEvent);
				updateNextEventVec();
			}
		}
		g.setColor(col);
	}

	// 填充焦点矩形以外的四周区域
	private void drawfocus(Graphics g, int x, int y, int w1, int h1) {
		int w = Game.screenw;
		int h = Game.screenh;
		g.fillRect(0, 0, w, y);
		g.fillRect(0, y, x, h - y);
		g.fillRect(x + w1, y, w - x - w1, h - y);
		g.fillRect(x, y + h1, w1, h - y - h1);
	}

	int sety;

	void setmovestry(int y) {
		sety = y;
	}

	int strframe;
	Vector movestring;

	private void drawmovestr(Graphics g, String str) {
		int w = Game.screenw;
		int y = 27;
		if (sety != 0) {
			y = sety;
		}
		int strh = Game.font.getHeight();

		switch (Strstate) {
		case 0:
			g.setColor(0xffffff);
			g.drawLine(0, y - 1 + (strh / 2 - strframe), w, y - 1 + (strh / 2 - strframe));
			g.drawLine(0, y + strh - (strh / 2 - strframe), w, y + strh - (strh / 2 - strframe));
			fillRect(g, 0, y + (strh / 2 - strframe), w, strframe * 2, -2013265920);
			strframe++;
			if (strframe > strh / 2) {
				strframe = w;
				Strstate = 1;
			}
			break;
		case 1:
			g.setColor(0xffffff);
			g.drawLine(0, y - 1, w, y - 1);
			g.drawLine(0, y + strh, w, y + strh);
			fillRect(g, 0, y, w, strh, -2013265920);
			Tool.drawCustomStr1(game, g, str, strframe, y, 0, Game.font);
			strframe -= 3;
			if (movestring.size() > 1) {
				if (strframe + Game.font.stringWidth(str) < w - 20) {
					if (movestring.size() == 1) {
						Strstate = 2;
						strframe = strh / 2;
					} else {
						movestring.removeElementAt(0);
						strframe = w;
					}
				}
			} else {
				if (strframe + Game.font.stringWidth(str) < 0) {
					if (movestring.size() == 1) {
						Strstate = 2;
						strframe = strh / 2;
					} else {
						movestring.removeElementAt(0);
						strframe = w;
					}
				}
			}
			break;
		case 2:
			g.setColor(0xffffff);
			g.drawLine(0, y - 1 + (strh / 2 - strframe), w, y - 1 + (strh / 2 - strframe));
			g.drawLine(0, y + strh - (strh / 2 - strframe), w, y + strh - (strh / 2 - strframe));
			fillRect(g, 0, y + (strh / 2 - strframe), w, strframe * 2, -2013265920);
			strframe--;
			if (strframe < 0) {
				strframe = 0;
				Strstate = 0;
				movestring.removeElementAt(0);
			}
			if (movestring.size() > 1) {
				Strstate = 0;
				movestring.removeElementAt(0);
			}
			break;

		}
		sety = 0;
	}

	void resetmovestring() {
		Strstate = 0;
		strframe = 0;
		movestring = null;
	}

	void addmovestring(String str) {
		if (movestring == null) {
			movestring = new Vector();
		}
		movestring.addElement(str);
	}

	private void drawzhangview(Graphics g) {
		int col1 = g.getColor();
		g.setColor(0);
		int w = Game.screenw;
		int h = Game.screenh;
		g.fillRect(0, 0, w, h);
		switch (gotoattstate) {
		case 0:
			g.drawImage(zhang, w - zhang.getWidth() >> 1, h - zhang.getHeight() >> 1, 0);
			int col = (effectFrame + 0) << 24;
			fillRect(g, 0, 0, Game.screenw, Game.screenh, col);
			effectFrame -= 5;
			if (effectFrame < 0) {
				effectFrame = 20;
				gotoattstate = 1;
			}
			break;
		case 1:
			g.drawImage(zhang, w - zhang.getWidth() >> 1, h - zhang.getHeight() >> 1, 0);
			effectFrame--;
			if (effectFrame < 0) {
				effectFrame = 0;
				gotoattstate = 2;
			}
			break;
		case 2:
			g.drawImage(zhang, w - zhang.getWidth() >> 1, h - zhang.getHeight() >> 1, 0);
			col = (effectFrame + 0) << 24;
			fillRect(g, 0, 0, Game.screenw, Game.screenh, col);
			effectFrame += 5;
			if (effectFrame > 240) {
				effectFrame = 0;
				gotoattstate = 0;
				zhang = null;
				goBack();
				setEventEnd(currentEvent);
				updateNextEventVec();
			}
			break;
		}
		g.setColor(col1);
	}

	private void drawfightwin(Graphics g) {
		 Game.NowKeyCt=25;
		drawShopBg(g);
		int oldColor = g.getColor();
		int w = Game.screenw;
		int h = Game.screenh;
		int strh = Game.font.getHeight();
		int allw = 176;
		int allh = mainMenu.itemIntroArray.length * strh + 40;
		int sx = (w - allw) / 2;
		int sy = (h - allh) / 2;
		drawBookRect5(g, sx, sy, allw, allh);
		g.setColor(0x503f11);
		for (byte i = 0; i < mainMenu.itemIntroArray.length; i++) {
			Tool.drawCustomStr1(game, g, mainMenu.itemIntroArray[i], sx + (allw - Game.font.stringWidth(mainMenu.itemIntroArray[i]) >> 1), i * strh + (sy + 20), 0, Game.font);
		}

		g.setColor(oldColor);
	}

	short[][] BaoWu_Id = { { 110, 111, 122, 133, 210, 211, 212, 223, 224, 225, 236, 237, 238 }, { 500, 501, 502, 503, 504, 505, 506, 507, 508 } };
	Image baowu_tujian;

	private void drawBaoWu(Graphics g) {
		 Game.NowKeyCt=30;
		drawShopBg(g);
		int oldColor = g.getColor();
		int w = Game.screenw;
		int h = Game.screenh;
		int allw = 176;
		int allh = 208;
		int sx = (w - allw) / 2;
		int sy = (h - allh) / 2;
		drawBookRect(g, sx, sy, allw, allh);
		drawTaitou(g, sx + 34, sy + 15, "宝物图鉴");
		drawBookRect3(g, sx + 18, sy + 54, 68, 97);
		drawBookRect3(g, sx + 90, sy + 54, 68, 97);
		drawBookRect3(g, sx + 18, sy + 156, 141, 39);
		String[] s = { "套装", "宝物" };
		drawtop(g, sx + 18, sy + 40, cs1, s);
		String[][] Tujian = new String[2][];
		// 套装
		Tujian[0] = new String[] { "longyinjian", "jinshejian", "bianzi", "shanzi", "maozi", "maozi", "maozi", "kaijia", "kaijia", "kaijia", "xuezi1",
				"xuezi1", "xuezi1" };
		// 宝物
		Tujian[1] = new String[] { "shixue", "ta", "jingang", "wugu", "guiqi", "hunyuan", "jubao", "jinjia", "qingxin" };
		if (baowu_tujian == null) {
			baowu_tujian = Tool.createImage(baowu_tujian, "/mans/" + Tujian[cs1][cs2] + ".png");
		}
		g.drawImage(baowu_tujian, sx + 90 + (68 - baowu_tujian.getWidth() >> 1), sy + 54 + (97 - baowu_tujian.getHeight() >> 1), 0);
		int strh = Game.font.getHeight();
		int allSize = Tujian[cs1].length;
		int onePageCount = 97 / strh;
		int maxSize = allSize;
		int startCount;
		int stopCount;
		if (cs2 < onePageCount) {
			startCount = 0;
			if (startCount + onePageCount < maxSize) {
				stopCount = startCount + onePageCount;
			} else {
				stopCount = maxSize;
			}
		} else {
			startCount = cs2 - (onePageCount - 1);
			if (startCount + onePageCount < maxSize) {
				stopCount = startCount + onePageCount;
			} else {
				stopCount = maxSize;
			}
		}
		int currentY = sy + 54;
		for (int i = startCount; i < stopCount; i++) {
			String str = item.getItemName(null, BaoWu_Id[cs1][i], this);
			if (Game.PointerX > sx + 19 && Game.PointerX < sx + 86 && Game.PointerY > currentY && Game.PointerY < currentY + strh) {
				keyPressed2(-5);
				cs2 = i;
				Game.PointerX=0;
				Game.PointerY=0;
			}

			if (cs2 == i) {
				g.setColor(0x864404);
				if (cs == 1) {
					g.fillRect(sx + 19, currentY, 66, strh);
				}
				g.setColor(0xf4fcac);
				drawshortWords(g, str, sx + 19, currentY, 0xf4fcac, 66, true);
				currentY += strh;
			} else {
				g.setColor(0x864404);
				drawshortWords(g, str, sx + 19, currentY, 0x864404, 66, false);
				currentY += strh;
			}
		}
		if (mainMenu.itemIntroArray == null) {
			String intro = item.getItemIntro(null, BaoWu_Id[cs1][cs2], this);
			mainMenu.itemIntroArray = Tool.getStringArray(intro, 131, game, Game.font.stringWidth("一"));
		}
		drawrollintro(g, mainMenu.itemIntroArray, sx + 18, sy + 156, 150, 39);
		g.setColor(oldColor);
		drawButton(g,true,true);
		if (this.isup) {
			Tool.drawRegion(g, pressframe1 == 0 ? imgui[38] : imgui[39], 0, 0, 28, 39, 5, Game.screenw - 39 >> 1, sy + 12, 0);
			Tool.drawRegion(g, imgui[38], 0, 0, 28, 39, 6, w - 39 >> 1, sy + 154, 0);
		} else {
			Tool.drawRegion(g, imgui[38], 0, 0, 28, 39, 5, w - 39 >> 1, sy + 12, 0);
			Tool.drawRegion(g, pressframe1 == 0 ? imgui[38] : imgui[39], 0, 0, 28, 39, 6, w - 39 >> 1, sy + 154, 0);
		}
		if (pressframe1 > 0)
			pressframe1--;
	}

	byte pressframe1;

	int cs1;
	boolean isup;
	int cs2;
	int cs;
}
