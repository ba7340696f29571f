package com.zentadex.yyqc;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas implements GameUnit {

    static Game game = null;
    Image gameBG;
    static Image[] imgui = null;
    int gotoattstate;

    static Image imgMapBuffer1;
    static int[] packageInOut = { -1, -1, -1, -1, -1 };
    static int spSelect;
    int curPackageSel = -1;
    String[] outList;
    String[] packageIntroArray;
    String[] packageOut;

    static GameCanvas gameCanvas = null;

    static int cW = 0;

    static int isnight = 0;
    static int updateFrame = 0;
    static int currentState = 0;

    int t;
    GameAttack gameAttack;

    static GameEvent currentEvent = null;

    byte lightColor;
    short lightCount;
    short lightframe;
    boolean islight;

    monster tempMonster;

    monster ourMonster;

    static String[] shopPackage;

    shopScreen sc;

    String teachstr;
    boolean isAutoHintInGame;
    int cs;
    int currentX;
    int currentY;
    Ani imgKeyPress;
    Ani aAni;
    int[][] callid;

    String getintro(monster tem_mon, item wg1, item wg2) {
        String out = "";
        out += "*" + item.getItemName(wg1, wg1.itemID, this) + "/&";

        if (wg2 != null) {
            // Same item with the same inlay: only the plain intro is shown
            if (wg1.itemID == wg2.itemID && wg1.dVec.size() == wg2.dVec.size()) {
                if (wg1.dVec.size() <= 0) {
                    out += item.getItemIntro(wg1, wg1.itemID, this);
                    return out;
                }
                if (((item) wg1.dVec.elementAt(0)).itemID == ((item) wg2.dVec
                        .elementAt(0)).itemID) {
                    out += item.getItemIntro(wg1, wg1.itemID, this);
                    return out;
                }
            }
            int needLev = item.getItemslev(wg1.itemID, gameCanvas);
            String _t;
            if (needLev <= 0) {
                _t = "无限制";
            } else {
                _t = "" + needLev;
            }

            out += "装备等级：#" + _t + "/&";

            int[] thisArr = new int[8];
            if (wg2 != null) {
                thisArr = item.getItemAttribute(wg2, wg2.itemID, this);
            }

            int[] nowArr = item.getItemAttribute(wg1, wg1.itemID, gameCanvas);

            int[] zz = { tem_mon.maxLife, tem_mon.maxMag, tem_mon.currentPower,
                    tem_mon.currentTec, tem_mon.currentDefend,
                    tem_mon.currentMagicDefend, tem_mon.currentSpeed,
                    tem_mon.currentLuck };

            String[] zzs = { "气血", "内力", "攻击", "内攻", "防御", "内防",
                    "躲闪率", "暴击率" };

            for (byte ii = 0; ii < nowArr.length; ii++) {
                if (ii != 5) {
                    nowArr[ii] -= thisArr[ii];

                    String _add = "+";
                    int em = Math.abs(nowArr[ii]);

                    String _ad;
                    String _yuanad;
                    // Values past index 5 are rates stored in tenths of a percent
                    if (ii > 5) {
                        if (em < 10) {
                            _ad = "0." + em + "%";
                        } else {
                            _ad = em / 10 + "." + (em % 10) + "%";
                        }

                        if (zz[ii] < 10) {
                            _yuanad = "0." + zz[ii] + "%";
                        } else {
                            _yuanad = zz[ii] / 10 + "." + (zz[ii] % 10)
                                    + "%";
                        }
                    } else {
                        _ad = "" + em;
                        _yuanad = "" + zz[ii];
                    }

                    if (nowArr[ii] < 0) {
                        _add = "-";
                        out += "*" + zzs[ii] + "/" + _yuanad + " #" + _add
                                + _ad + "/&";
                    } else if (nowArr[ii] > 0) {
                        out += "*" + zzs[ii] + "/" + _yuanad + " $" + _add
                                + _ad + "/&";
                    }
                }
            }

            out += item.itemType[item.getItemType(wg1.itemID, this)]
                    .getItemInfo(wg1.itemID).intro;
        } else {
            out += item.getItemIntro(wg1, wg1.itemID, this);
        }
        return out;

    }

    void drawbg(Graphics g, int x, int y, boolean sels) {
        Tool.drawRegion(g, imgui[7], sels ? (20) : (0), 0, 20, 20, 0, x, y, 0);
    }

    void drawlifer(Graphics g, int x, int y, int _max, int n, int b) {
        Tool.drawRegion(g, imgui[2], 0, 24, 41, 12, 0, x, y, 0);
        Tool.drawRegion(g, imgui[2], 2, b * 8, n * (32) / _max, 8, 0, x + 2,
                y + 2, 0);
    }

    public static void drawShopPackage(Graphics g) {
        drawShopBg(g);
        int sh = Game.font.getHeight();
        int sw = Game.font.stringWidth(shopPackage[0]);
        int w = sw + 60;
        int h = shopPackage.length * sh + 20;
        if (h > Game.screenh / 3 * 2)
            h = Game.screenh / 3 * 2;
        int xx = (Game.screenw - w) >> 1;
        int yy = (Game.screenh - h) >> 1;

        gameCanvas.drawSelectRect(g, shopPackage, xx, yy, w, shopPackage.length
                * sh, spSelect);
        drawButton(g, true, true);
    }

    public void drawPackage(Graphics g) {
        int oldcolor = g.getColor();

        String[] ttStr = new String[packageInOut.length];
        for (byte i = 0; i < ttStr.length; i++) {
            if (packageInOut[i] != -1) {
                if (packageInOut[i] == 0) {
                    ttStr[i] = "（未领取）";
                } else {
                    ttStr[i] = "（已领取）";
                }
            }
        }

        drawSelectRect(g, packageOut, 0, 0, Game.screenw, Game.screenh - 20,
                spSelect);
        drawword(g, "礼包", (Game.screenw - 24) / 2, 12);

        g.setColor(0xff0000);
        g.drawString(
                "当前已消费" + (msgApp.sendCount * msgApp.onePrice),
                (Game.screenw - Game.font.stringWidth("当前已消费"
                        + (msgApp.sendCount * msgApp.onePrice))) / 2, ttStr.length
                        * Game.font.getHeight() + 20, 0);

        g.setColor(oldcolor);
        drawButton(g, true, true);
    }

    public void drawPackageInOut(Graphics g) {
        int oldcolor = g.getColor();
        drawBookRect(g, 0, 0, Game.screenw, Game.screenh);
        drawword(g, "礼包", (Game.screenw - 24) / 2, 12);
        g.setColor(0xefd188);
        g.fillRect(14, 39, Game.screenw - 28, Game.screenh - 51);

        String ppStr = packageOut[curPackageSel];
        int temp = packageInOut[curPackageSel];

        int sh = Game.font.getHeight();

        String tt = ppStr;
        if (temp == 0) {
            tt += "（未领取）";
        } else if (temp == 1) {
            tt += "（已领取）";
        }

        int yy = 41;
        g.setClip(15, 39, Game.screenw - 30, Game.screenh - 51);
        yy -= mainMenu.currentItemIntroSelected * Game.font.getHeight();

        g.setColor(0x7e553a);
        for (byte i = 0; i < packageIntroArray.length; i++) {
            g.drawString(packageIntroArray[i], 20, yy, 0);
            yy += sh;
        }

        g.setColor(0xff0000);
        String[] ss = Tool.getStringArray(outList[curPackageSel],
                Game.screenw - 40, game, Game.font.stringWidth("一"));
        for (byte i = 0; i < ss.length; i++) {
            Tool.drawCustomStr(game, g, ss[i], 20, yy, 0, Game.font);
            yy += sh;
        }

        g.setColor(0x000000);
        String tt1 = null;
        if (temp == 0) {
            tt1 = "请领取！";
        } else if (temp == 1) {
            tt1 = "已领取！";
        }

        if (tt1 != null) {
            g.drawString(tt1, (Game.screenw - Game.font.stringWidth(tt1)) >> 1,
                    yy, 0);
        }

        yy += sh;
        g.setColor(0x7e553a);

        // List the rewards contained in the selected package
        switch (curPackageSel) {
        case 0:
            for (byte i = 0; i < 12; i++) {
                item ss1 = new item(this, i + 900, 1);
                tt = (i + "【") + "*" + item.getItemName(ss1, i + 900, this)
                        + "/】属性：&"
                        + item.getItemIntro(ss1, i + 900, this)
                        + "&【技能效果】" + magic.getMagicIntro(i + 15, this);
                ss = Tool.getStringArray(tt, Game.screenw - 40, game,
                        Game.font.stringWidth("一"));
                for (byte j = 0; j < ss.length; j++) {
                    Tool.drawCustomStr(game, g, ss[j], 20, yy, 0, Game.font);
                    yy += sh;
                }
            }
            break;
        case 1:
            item ss1 = new item(this, 116, item.getItemUseCount(116, this));
            tt = "【弑天剑】属性：&" + item.getItemIntro(ss1, 116, this);
            ss = Tool.getStringArray(tt, Game.screenw - 40, game,
                    Game.font.stringWidth("一"));
            for (byte j = 0; j < ss.length; j++) {
                Tool.drawCustomStr(game, g, ss[j], 20, yy, 0, Game.font);
                yy += sh;
            }

            ss1 = new item(this, 215, item.getItemUseCount(215, this));
            tt = "【乾坤枪】属性：&" + item.getItemIntro(ss1, 215, this);
            ss = Tool.getStringArray(tt, Game.screenw - 40, game,
                    Game.font.stringWidth("一"));
            for (byte j = 0; j < ss.length; j++) {
                Tool.drawCustomStr(game, g, ss[j], 20, yy, 0, Game.font);
                yy += sh;
            }

            ss1 = new item(this, 316, item.getItemUseCount(316, this));
            tt = "【碧血双环】属性：&" + item.getItemIntro(ss1, 316, this);
            ss = Tool.getStringArray(tt, Game.screenw - 40, game,
                    Game.font.stringWidth("一"));
            for (byte j = 0; j < ss.length; j++) {
                Tool.drawCustomStr(game, g, ss[j], 20, yy, 0, Game.font);
                yy += sh;
            }
            break;
        case 2:
            ss1 = new item(this, 1000, 1);
            tt = "【20云光灵石】属性：&"
                    + item.getItemIntro(ss1, 1000, this)
                    + ",用来提高守护修为";
            ss = Tool.getStringArray(tt, Game.screenw - 40, game,
                    Game.font.stringWidth("一"));
            for (byte j = 0; j < ss.length; j++) {
                Tool.drawCustomStr(game, g, ss[j], 20, yy, 0, Game.font);
                yy += sh;
            }
            break;
        }

        if (yy <= Game.screenh - 15 - Game.font.getHeight()) {
            mainMenu.currentItemIntroSelected = 0;
        }

        Tool.drawRegion(g, imgui[21], 0, 0, 6, 10, 6,
                Game.screenw - 10 >> 1,
                (Game.screenh - 15 + (updateFrame / 6 % 2) * 2), 0);

        g.setClip(0, 0, Game.screenw, Game.screenh);
        g.setColor(oldcolor);
        drawButton(g, true, true);
    }

    void drawend(Graphics g) {
        int oldcolor = g.getColor();
        g.setColor(0x104);
        int w = Game.screenw;
        int h = Game.screenh;
        g.fillRect(0, 0, w, h);

        Ani.draw(showendani, g, w / 2, 100, 1,
                Ani.getActionFrames(showendani, 1) - 1, false);
        g.drawImage(showend[0], w - showend[0].getWidth() >> 2, 0, 0);
        int hh = (h - 135) - 30;
        int yy = hh / 2;
        for (byte i = 0; i < 3; i++) {
            Tool.drawRegion(g, showend[1], (showend[1].getWidth() * i) / 3, 0,
                    showend[1].getWidth() / 3, 45, 0,
                    (w - showend[1].getWidth() / 3) / 2, (yy) + i * 60, 0);
        }

        g.setColor(oldcolor);
    }

    Vector movestring;
    Image lan = null;
    int[] cor = null;
    boolean addcor;
    int[] corold = null;
    int[] speed = null;
    fallx[] f = null;

    Ani showendani;
    Image[] showend;

    // Fades the text color in, holds it, then fades it out and ends the event
    private void drawchangeword(Graphics g) {
        int oldColor = g.getColor();
        g.setColor(0x000000);
        int w = Game.screenw;
        int h = Game.screenh;
        g.fillRect(0, 0, w, h);
        if (addcor) {
            g.setColor(cor[0], cor[1], cor[2]);
        } else {
            g.setColor(cor[3], cor[4], cor[5]);
        }
        if (f != null) {
            for (byte i = 0; i < f.length; i++) {
                g.drawImage(lan, f[i].x, f[i].y, 0);
                f[i].update1();
            }
        }
        int strh = Game.font.getHeight();
        int hh = h - mainMenu.itemIntroArray.length * strh;
        hh = hh >> 1;

        for (byte i = 0; i < mainMenu.itemIntroArray.length; i++) {
            g.drawString(mainMenu.itemIntroArray[i],
                    w - Game.font.stringWidth(mainMenu.itemIntroArray[i]) >> 1,
                    i * strh + hh, 0);
        }
        byte ii = 0;
        for (byte i = 0; i < 3; i++) {
            if (addcor) {
                if (cor[i] < cor[i + 3]) {
                    cor[i] += speed[i];
                }
                if (cor[i] >= cor[i + 3]) {
                    cor[i] = cor[i + 3];
                    ii += 1;
                }
            } else {
                if (cor[i + 3] > corold[i]) {
                    cor[i + 3] -= speed[i];
                }
                if (cor[i + 3] <= corold[i]) {
                    cor[i + 3] = corold[i];
                    ii += 1;
                }
            }
        }
        g.setColor(oldColor);
        if (ii == 3) {
            if (addcor) {
                gotoattstate++;
                if (gotoattstate == cor[7]) {
                    addcor = false;
                }
            } else {
                if (cor[8] == 0) {
                    f = null;
                    lan = null;
                }
                corold = null;
                addcor = false;
                cor = null;
                speed = null;
                gotoattstate = 0;
                mainMenu.itemIntroArray = null;
                goBack();
                setEventEnd(currentEvent);
                updateNextEventVec();
            }
        }
    }

    private void drawgameview(Graphics g) {
        Game.NowKeyCt = 31;
        int oldColor = g.getColor();
        g.setColor(0x000000);
        int w = Game.screenw;
        int h = Game.screenh;
        g.fillRect(0, 0, w, h);
        for (byte i = 0; i < f.length; i++) {
            g.drawImage(lan, f[i].x, f[i].y, 0);
            f[i].update1();
        }
        int onew = 40;
        int x = (w - (onew * 3)) >> 1;
        int y = (h - (onew * 3)) >> 1;
        // 3x3 grid of cells
        for (byte i = 0; i < 9; i++) {
            g.setColor(0xffffff);
            g.fillRect((i % 3) * onew + x, (i / 3) * onew + y, onew, onew);
            g.drawImage(gameBG, (i % 3) * onew + x, (i / 3) * onew + y, 0);
            if (i == cs) {
                Ani.draw(imgKeyPress, g, (i % 3) * onew + x + 20, (i / 3)
                        * onew + y + 30, 0, (updateFrame / 3) % 5, false);
            }
        }
        g.setColor(0x3f1610);
        g.drawLine(x + onew, y, x + onew, y + (onew * 3));
        g.drawLine(x + (onew * 2), y, x + (onew * 2), y + (onew * 3));
        g.drawLine(x, y + onew, x + (onew * 3), y + onew);
        g.drawLine(x, y + (onew * 2), x + (onew * 3), y + (onew * 2));
        draw_game_back(g, x - 5, y - 5, 129, 129);
        g.setColor(0xffffff);
        g.drawString("放弃",
                w - Game.font.stringWidth("放弃") - 5,
                h - Game.font.getHeight(), 0);
        g.setColor(oldColor);
    }

    private void draw_game_back(Graphics g, int x, int y, int w, int h) {
        g.setColor(0xb7b1a5);
        g.drawRect(x, y, w, h);
        g.setColor(0x887557);
        g.drawRect(x + 1, y + 1, w - 2, h - 2);
        g.setColor(0x655637);
        g.drawRect(x + 2, y + 2, w - 4, h - 4);
        g.setColor(0x65604d);
        g.drawRect(x + 3, y + 3, w - 6, h - 6);
        g.drawRect(x + 4, y + 4, w - 8, h - 8);
    }

    @Override
    public void paint(Graphics g) {
        switch (currentState) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 6:
        case 9:
        case 11:
        case 14:
        case 25:
        case 26:
        case 32:
        case 34:
        case 35:
        case 36:
        case 37:
        case 39:
        case 40:
        case 41:
        case 42:
        case 43:
        case 44:
        case 45:
        case 46:
        case 47:
        case 48:
        case 49:
        case 50:
        case 51:
        case 52:
        case 53:
        case 54:
        case 55:
        case 56:
        case 57:
        case 58:
        case 59:
        case 60:
        case 61:
        case 62:
        case 63:
        case 64:
        case 65:
        case 66:
        case 67:
        case 68:
        case 69:
        case 70:
        case 71:
        case 73:
        case 76:
        case 77:
        case 82:
        case 83:
        case 85:
        case 86:
        case 87:
        case 89:
        case 90:
        case 92:
        case 93:
        case 94:
        case 100:
        case 102:
        case 106:
        case 107:
        case 108:
        case 109:
        case 110:
        case 111:
        case 112:
        case 115:
        case 116:
        case 117:
        case 118:
        case 119:
        case 120:
        case 125:
        case 126:
        case 127:
        case 130:
        case 139:
        case 140:
        case 141:
        case 142:
        case 143:
        case 144:
        case 145:
        case 146:
        case 147:
        case 148:
        case 149:
        case 150:
        case 151:
        case 152:
        case 153:
        case 154:
        case 155:
        case 156:
        case 157:
        case 158:
        case 159:
        case 160:
        case 161:
        case 162:
        case 163:
        case 164:
        case 165:
        case 166:
        case 167:
        case 168:
        case 169:
        case 170:
        case 171:
        case 172:
        case 173:
        case 174:
        case 175:
        case 176:
        case 177:
        case 178:
        case 179:
        case 180:
        case 181:
        case 182:
        case 183:
        case 184:
        case 185:
        case 186:
        case 187:
        case 188:
        case 189:
        case 190:
        case 191:
        case 192:
        case 193:
        case 194:
        case 195:
        case 196:
        case 197:
        case 198:
        case 199:
        default:
            drawMapScreen(g);
            if (currentState == 2) {
                this.drawTttext(g);
            }
            break;
        case 7:
        case 8:
            this.drawHint(g);
            if (teachstr != null && !teachstr.equals("")) {
                drawtip(g);
            }
            return;

        case 200:
            drawShopPackage(g);
            break;
        case 201:
            drawPackage(g);
            break;
        case 202:
            drawPackageInOut(g);
            break;
        case 10:
            this.drawFlashScreen(g);
            return;

        case 12:
            this.drawSelectScreen(g);
            return;
        case 13:
            gameAttack.drawAttackScreen(g);
            drawAttackMagicSel(g, tempMonster, cW);
            break;
        case 15:
            this.drawLoadingBar(g);
            return;

        case 16:
            drawShopBg(g);
            this.getGameAttack().drawAttackScreen(g);
            break;
        case 17:
            this.getGameAttack().drawChangeMonsterAttackScreen(g);
            break;
        case 18:
            this.getGameAttack().drawChangeMonsterAttackScreenHint(g);
            break;
        case 19:
            drawShopBg(g);
            gameAttack.drawAttackScreen(g);
            drawAttackMagicSel(g, ourMonster, cs);
            break;
        case 20:
            if (imgMapBuffer1 != null) {
                drawMapScreen(g);
            }
            break;

        case 21:
        case 99:
            this.drawMainMenu(g);
            break;

        case 23:
        case 29:
        case 30:
            this.drawMonsterSelectHintMainMenu(g);
            break;
        case 24:
            drawmonstercall(g);
            break;
        case 27:
        case 28:
            this.drawmonsterselView(g);
            break;
        case 31:
            drawfightwin(g);
            break;
        case 33:
            this.drawGotoAttack(g);
            break;
        case 38:
            drawTaskType(g);
            break;
        case 72:
            bigMapWorld.bigWorld.paint(g);
            break;
        case 74:
        case 75:
            if (aAni != null) {
                drawShopBg(g);
                gameAttack.drawAttackScreen(g);
            } else {
                drawShopBg(g);
            }
            sc.drawShopScreen(g);
            break;

        case 78:
        case 79:
            mainMenu.drawHelpAbout(g);
            break;
        case 80:
            mainMenu.drawGameOption(g);
            return;

        case 84:
            msgApp.drawSmsShop(g, this);
            break;

        case 88:
            drawShopBg(g);
            this.getGameAttack().drawTargetSel(g);
            break;
        case 91:
            this.drawBlackScreen(g);
            break;
        case 95:
            this.drawDaoGuangScreen(g);
            break;
        case 96:
            this.drawEffectScreen(g);
            break;
        case 97:
            this.drawBaoZhongScreen(g);
            break;
        case 98:
            this.drawPoetScreen(g);
            break;
        case 101:
            this.drawAniPlay(g);
            break;
        case 103:
            this.getGameAttack().drawMieScreen(g);
            break;
        case 104:
            break;
        case 105:
            this.drawcg(g);
            break;

        case 113:
            drawniaocg(g);
            break;
        case 114:
            drawjingsicg(g);
            break;

        case 121:
            drawtaozhuang(g);
            break;

        case 122:
            mainMenu.drawsave(g);
            break;
        case 123:
            drawShopBg(g);
            drawmantao(g);
            break;
        case 124:
            drawend(g);
            break;

        case 128:
            drawsys(g);
            break;
        case 129:
            drawstateView(g);
            break;
        case 131:
            drawgamefocus(g);
            break;
        case 132:
            drawachiev(g);
            break;
        case 133:
            drawmagictree(g);
            break;
        case 134:
            drawzhangview(g);
            break;

        case 135:
            drawchangeword(g);
            break;
        case 136:
            drawgameview(g);
            break;

        case 137:
            drawgameword(g);

            break;
        case 138:
            drawBaoWu(g);
            break;
        }
        if (isAutoHintInGame) {
            this.drawAutoHintInGame(g);
        }

        if (Game.isDebug) {
            g.setColor(0x000000);
            g.fillRect(0, 20, 60, 15);
            g.setColor(255, 255, 255);
            g.drawString("X:" + currentX + " Y:" + currentY, 0, 20, 0);
        }
        if (teachstr != null && !teachstr.equals("")) {
            drawtip(g);
        }

        // Screen flash: fills every third frame once the delay has passed
        if (islight && lightframe >= lightCount) {
            if (lightframe % 3 == 0) {
                if (lightColor == 0) {
                    g.setColor(0xFFFFFF);
                } else {
                    g.setColor(0xFF0000);
                }
                g.fillRect(0, 0, Game.screenw, Game.screenh);
            }

            if (lightframe > lightCount + 6) {
                lightframe = 0;
            }

        }
        if (islight) {
            lightframe++;
        }

        if (isnight == 1) {
            fillRect(g, 0, 0, Game.screenw, Game.screenh, 0x88000000);
        }
        if (movestring != null && movestring.size() > 0) {
            drawmovestr(g, (String) movestring.elementAt(0));
        }

    }

    private void drawmonstercall(Graphics g) {
        drawShopBg(g);
        int oldColor = g.getColor();
        int w = Game.screenw;
        int h = Game.screenh;
        int allw = 176;
        int allh = 208;
        int sx = (w - allw) / 2 + 0;
        int sy = (h - allh) / 2 + 0;
        setmovestry(sy + 12);
        drawBookRect(g, sx, sy, allw, allh);

        int oneh = 6;
        for (byte i = 0; i < 4; i++) {
            Tool.drawRegion(g, imgui[26], 0, i * 34, 131, 34, 0,
                    sx + 22, (i * 40) + (sy + 41), 0);
            if (callid[i][1] == 1) {
                g.drawImage(imgui[27], w - 54 >> 1, sy + 35 + i * 40 + oneh, 0);
            }
            if (i == cs) {
                drawintro(g, (sx + 21), (sy + 40 + i * 40), 134, 35, false);
            }
        }

        g.setColor(oldColor);
    }
}
