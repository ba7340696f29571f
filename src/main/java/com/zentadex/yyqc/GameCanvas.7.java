package com.zentadex.yyqc;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas implements GameUnit {
    static boolean isadd = false;
    static Game game = null;
    static int skyRed = -1;
    static int skyGreen = -1;
    static int skyBlue = -1;
    static int cT = 0;
    static int hintSel = 0;
    static int updateFrame = 0;
    static Image[] imgui = null;
    static Vector backVec = new Vector();
    static int effectFrame = 0;
    int cs2;
    Ani daguang;
    int gotoattstate;
    int t;
    Vector changedmanpos;
    int cs;
    int startX;
    int startY;
    static int currentState = 0;
    Vector keyStateVec;
    int keyState;
    monster[] ourMonsterArray;
    String[] menuStr;
    String[] menuStr2;
    int[] itemAll;
    NPC mainMan;
    static Image autoimg;
    Vector bigTaskID;
    Vector bgVec;
    String[] selectStrArray;
    int selected;

    int getNeedDirection(baseObj p1, baseObj p2) {
        int xDistanse = Math.abs(p1.currentX - p2.currentX);
        int yDistanse = Math.abs(p1.currentY - p2.currentY);
        if (xDistanse < yDistanse) {
            if ((p2.currentY - p1.currentY) >= 0) {
                return 0;
            } else {
                return 2;
            }
        } else { 
            if ((p2.currentX - p1.currentX) >= 0) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    void setDirectionToMain(NPC npc) { 
        if (npc == mainMan) {
            return;
        }
        int dir = getNeedDirection(mainMan, npc);
        npc.currentDirection = dir;
        NPC.setStand(npc);
    }

    void doEventVec(Vector vec) {
        if (vec == null) {
            return;
        }
        int size = vec.size();
        for (int i = 0; i < size; i++) {
            if (game.currentCanvasID == 1) { 
                return;
            }
            GameEvent e = (GameEvent) vec.elementAt(i);
            e.isAlive = true;
            doEvent(e);
        }
    }

    @Override
    public void keyreleased(int KeyCode) {
        int size = keyStateVec.size();
        for (int i = size - 1; i >= 0; i--) {
            int[] keyState = (int[]) keyStateVec.elementAt(i);
            if (keyState[0] == KeyCode) {
                keyState[1] = 1;
                break;
            }
        }
        if (mainMan == null) {
            return;
        }
        if (currentState == 2) {
            NPC.setStand(mainMan);
        }
    }

    static String hintStr = null;
    static String[] hintStrArray = null;
    static void drawSMSTextButton(Graphics g) {
        String left = "点播";
        String right = "返回";
        g.setClip(0, 0, Game.screenw, Game.screenh);
        final int w = game.font.stringWidth(left);
        final int h = game.font.getHeight();
        final int rW = w + 6;
        final int rH = h + 6;
        final int sy = Game.screenh - rH;
        g.setColor(0x000000);
        g.fillRect(0, sy, Game.screenw, rH);
        g.setColor(0xff0000);
        g.drawString(left, 3, sy + 3, 0);
        final int sx = Game.screenw - rW;
        g.setColor(0xffffff);
        g.drawString(right, sx + 3, sy + 3, 0);
        return;
    }

    static void drawHint(Graphics g) {
        if (currentState == 8) {
            game.NowKeyCt = 22;
        } else {
            game.NowKeyCt = 12;
        }
        if (hintStr == null) {
            return;
        }
        int oldColor = g.getColor();
        int allWidth = Game.screenw;
        int strHeight = game.font.getHeight();
        if (hintStrArray == null) {
            hintStrArray = Tool.getStringArray(hintStr, allWidth - 30,
                    game, game.font.stringWidth("一"));
        }
        int allHeight = hintStrArray.length * strHeight + 10;
        if (autoimg != null) {
            allHeight += autoimg.getHeight();
        }
        int frameHeight = Game.screenh - 25;

        if (allHeight > frameHeight) {
            int frameWidth = Game.screenw - 2;
            int sX = (Game.screenw - frameWidth) >> 1;
            int sY = 25 - 25;
            if (currentState == 78) {
                drawBookRect5(g, sX, sY,
                        frameWidth, frameHeight);
            } else {
                drawBookRect5(g, sX, sY,
                        frameWidth, frameHeight);
            }

            if (hintStrArray == null) {
                hintStrArray = Tool.getStringArray(hintStr, frameWidth - 30,
                        game, game.font.stringWidth("一"));
                hintSel = 0;
            }
            if (hintSel > 0) {
                Tool.drawRegion(g, imgui[21], 0, 0, 6, 10, 5, sX + ((frameWidth - 10) >> 1), sY + (updateFrame / 6) % 2, 0);
            }
            if (hintSel < hintStrArray.length - 1) {
                Tool.drawRegion(g, imgui[21], 0, 0, 6, 10, 6, sX + ((frameWidth - 10) >> 1), sY + frameHeight - 8-(updateFrame / 6) % 2, 0);
            }
            
            int introSize = ((frameHeight - 10) / strHeight);
            if (autoimg != null) {
                introSize = (frameHeight - 10 - autoimg.getHeight()) / strHeight;
            }
            int offset = (frameHeight - 10) - introSize * strHeight;
            if (autoimg != null) {
                offset = (frameHeight - 10 - autoimg.getHeight()) - introSize * strHeight;
            }
            if (autoimg != null) {
                g.drawImage(autoimg, (Game.screenw - autoimg.getWidth()) >> 1, 3 + offset / 2, 0);
            }
            g.setColor(0x503F11);
            for (int i = 0; i < introSize; i++) {
                if (hintSel + i < hintStrArray.length) {
                    Tool.drawCustomStr1(game, g, hintStrArray[hintSel + i],
                            sX + 11, sY + (autoimg != null ? autoimg.getHeight() : 0) + i * strHeight + offset / 2, 0, game.font);
                }
            }
            if (msgApp.isSMSCk) {
                drawSMSTextButton(g);
            } else if (currentState == 8) {
                drawButton(g, true, true);
            }
            return;
        }
        int startY = (Game.screenh - (allHeight + 10)) >> 1;
        int s = startY + 5;
        if (currentState == 8) {
            drawBookRect5(g, (allWidth - rollStep * allWidth / 5) / 2,
                    (allHeight - rollStep * allHeight / 5) / 2 + startY,
                    rollStep * allWidth / 5,
                    rollStep * allHeight / 5);
        } else {
            drawBookRect5(g, (allWidth - rollStep * allWidth / 5) / 2,
                    (allHeight - rollStep * allHeight / 5) / 2 + startY,
                    rollStep * allWidth / 5,
                    rollStep * allHeight / 5);
        }
        if (rollStep < 5) {
            rollStep++;
        }
        int i = startY + allHeight;

        if (rollStep >= 5) {
            if (autoimg != null) {
                g.drawImage(autoimg, (Game.screenw - autoimg.getWidth()) >> 1, s, 0);
            }

            for (i = 0; i < hintStrArray.length; i++) {
                int xx = 15;
                if (hintStrArray.length == 1) {
                    xx = (Game.screenw - game.font.stringWidth(hintStrArray[i])) >> 1;
                }
                g.setColor(0x503F11);
                if (autoimg != null) {
                    g.drawString(hintStrArray[i], xx, s + autoimg.getHeight(), 0);
                } else {
                    g.drawString(hintStrArray[i], xx, s, 0);
                }
                s += strHeight;
            }
        }
        if (msgApp.isSMSCk) {
            drawSMSTextButton(g);
        } else if (currentState == 8) {
            drawButton(g, true, true);
        }

        g.setColor(oldColor);
    }

    static Random rnd = new Random();

    void drawFlashScreen(Graphics g) {
        int oldColor = g.getColor();
        if (Tool.GetRndNum(rnd, 2) == 0) {
            g.setColor(0x0);

        } else {
            g.setColor(0xffffff);

        }
        int width = Game.screenw;
        int height = Game.screenh;
        g.fillRect((Game.screenw - width) >> 1, (Game.screenh - height) >> 1, width, height);
        g.setColor(oldColor);
    }

    void drawSelectScreen(Graphics g) {
        game.NowKeyCt = 28;
        int allWidth = Game.screenw;
        int strHeight = game.font.getHeight();
        if (selectStrArray == null) {
            return;
        }
        if (hintStrArray == null) {
            if (hintStr == null) {
                return;
            }
            hintStrArray = Tool.getStringArray(hintStr, allWidth - 40, game, game.font.stringWidth("一"));
        }
        int allHeight = hintStrArray.length * strHeight + 60;

        allHeight += 11;
        allHeight += selectStrArray.length * strHeight;
        int startX = (Game.screenw - allWidth) >> 1;
        int startY = (Game.screenh - allHeight) >> 1;
        drawBookRect5(g, startX, startY, allWidth, allHeight);
        drawBookRect3(g, startX + 15, startY + 36, allWidth - 30, allHeight - 51);
        int oldColor = g.getColor();
        g.setColor(skyRed, skyGreen, skyBlue);
        startY += 41;
        int i;
        for (i = 0; i < hintStrArray.length; i++) {
            drawWords(g,
                    hintStrArray[i],
                    (Game.screenw - game.font.stringWidth(hintStrArray[i])) >> 1, startY,
                    0x864404, 0x085965);
            startY += strHeight;
        }
        startY += 5;
        for (i = 0; i < selectStrArray.length; i++) {
            int startX1 = (Game.screenw - game.font.stringWidth(selectStrArray[i])) >> 1;
            drawWords(
                    g,
                    selectStrArray[i],
                    startX1, startY,
                    0x864404, 0x085965);

            if (i == selected) {
                g.drawImage(imgHand, startX1 - 20, startY, 0);
            }
            if (Game.PointerX > ((Game.screenw - allWidth) >> 1) && Game.PointerX < ((Game.screenw - allWidth) >> 1) + allWidth && Game.PointerY > startY && Game.PointerY < startY + strHeight + 4) {
                if (i != selected) {
                    selected = i;
                } else {
                    keypressed(-5);
                }
                Game.PointerX = 0;
                Game.PointerY = 0;
            }

            startY += strHeight;
        }
        g.setColor(oldColor);

    }

    void drawBgVec(Graphics g) {
        int size = bgVec.size();
        for (int i = 0; i < size; i++) {
            int[] a = (int[]) bgVec.elementAt(i);
            if (a[5] == 0) {
                g.setColor(0x0000ff);

            } else {
                g.setColor(0xffff00);

            }
            g.fillRect(a[0], a[1], a[2], a[3]);

        }
    }

    boolean isCanChange(monster m) {
        if (m == null) {
            return false;
        }
        int size = ourMonsterArray.length;
        for (int i = 0; i < size; i++) {
            monster mm = ourMonsterArray[i];
            if (m == mm) {
                return false;
            }
        }
        return true;
    }

    int getMagicCount(monster m) {
        int count = 0;
        for (int i = 0; i < m.magicArray.length; i++) {
            if (m.magicArray[i][0] != -1) {
                count++;
            }
        }
        return count;
    }

    void gotoAssTaskView(int State) {

        String str = currentState + "@0";

  
            backVec.addElement(str);
       

        currentState = State;
        cT = 0;
        rollStep = 1;
        rollStep1 = 1;
    }
    
    void gotoMonsterAttribute(monster m){
       
    }
    void exitMonsterAttribute(){
        goBack();
    }

    static int rollStep = 1;
    static int rollStep1 = 1; 

    static boolean drawbegin(Graphics g, int w, int h) {
        boolean ret = false;
        if (isadd && rollStep >= 5) {
            ret = true;
        } else {
            drawBookRectCG(g, (Game.screenw - rollStep * w / 5) >> 1,
                    (Game.screenh - rollStep * h / 5) >> 1,
                    rollStep * w / 5, rollStep * h / 5);
            if (isadd) {
                rollStep++;
            } else {
                rollStep--;
            }
        }
        return ret;
    }

    static Image imgHand = null;

    void drawMainMenu(Graphics g) {
        game.NowKeyCt = 8;
        if (menuStr == null) {
            return;
        }
        if (menuStr.length == 2) {
            Vector vec = new Vector();
            vec.addElement("状态");
            vec.addElement("内功");
            vec.addElement("物品");
            vec.addElement("任务");
            vec.addElement("见闻");
            vec.addElement("商店");
            vec.addElement("系统");
            int size = vec.size();
            menuStr = new String[size];
            for (int i = 0; i < size; i++) {
                menuStr[i] = (String) vec.elementAt(i);
            }
        }
        int co = g.getColor();
        if (currentState == 99) {
            drawShopBg(g);
        }
        final int allWidth = 176, strHeight = 20, allHeight = 208;
        final int sx = (Game.screenw - allWidth) >> 1;
        final int sy = (Game.screenh - allHeight) >> 1;
        if (drawbegin(g, allWidth, allHeight)) {
            rollStep = 5;
            drawBookRect(g, sx, sy, allWidth, allHeight);
            drawTaitou(g, sx + 34, sy + 15, "菜单栏");
            for (byte i = 0; i < menuStr.length; i++) {
                final int y = sy + 47 + i * strHeight;
                Tool.drawRegion(g, imgui[0], 10, (i == cs) ? 16 : 0, 44, 16, 0, (Game.screenw - 88) >> 1, y, 0);
                Tool.drawRegion(g, imgui[0], 10, (i == cs) ? 16 : 0, 44, 16, 2, (Game.screenw) >> 1, y, 0);
                Tool.drawRegion(g, word[0], (i == cs) ? 0 : 53, (i + 1) * 13, 53, 13, 0, (Game.screenw - 53) >> 1, y + 2, 0);
            }
        }
        drawButton(g, true, true);
        g.setColor(co);
        if (!isadd) {
            if (rollStep == 1) {
                goBack();
                rollStep = 1;
                menuStr = null;
            }
        }
    }

    /*
     * 绘制对应的标题 x,y是左上角的坐标 标题 0 菜单栏 1 人物状态 2 内功修炼 3 道具物品 4 任务提示 5 宝物图鉴
     * 6 随身商店 7 系统设置 8 商店 9 游戏储存 10 游戏音量 11 游戏帮助 12 人物技能 13 关于游戏
     */
    static Image[] word;

    static void drawTaitou(Graphics g, int x, int y, String str) {
        Tool.drawRegion(g, imgui[0], 0, 32, 54, 19, 0, x, y, 0);
        Tool.drawRegion(g, imgui[0], 0, 32, 54, 19, 2, x + 54, y,
                0);
        byte t = -1;
        String s[] = {"菜单栏", "人物状态", "内功修炼", "道具物品", "任务提示", "宝物图鉴",
            "随身商店", "系统设置", "商店", "游戏储存", "游戏音量", "游戏帮助", "人物技能", "关于游戏"};
        for (byte i = 0; i < s.length; i++) {
            if (s[i].equals(str)) {
                t = i;
                break;
            }
        }
        if (t < 8 && t > -1) {
            Tool.drawRegion(g, word[0], 0, t * 13, 53, 13, 0, x + 27, y + 3,
                    0);
        } else if (t == 8) {
            Tool.drawRegion(g, word[0], 27, 78, 26, 13, 0, x + 41, y + 3, 0);
        } else if (t < 12) {
            Tool.drawRegion(g, word[6], 51, (t == 11 ? 3 : (t - 9)) * 13, 51, 13, 0, x + 27,
                    y + 3, 0);
        } else if (t < 14) {
            Tool.drawRegion(g, word[1], 0, (t - 12) * 15, 62, 15, 0, x + 23, y + 1, 0);
        }
    }

    void drawintro(Graphics g, int x, int y, int w, int h, boolean t) {
        if (t) {
            fillRect(g, x + 2, y + 2, w - 3, h - 3, 0x991E182C);
        }
        g.setColor(0x000000);
        g.drawRect(x + 1, y + 1, w - 3, h - 3);
        g.drawImage(imgui[11], x, y, 0);
        Tool.drawRegion(g, imgui[11], 0, 0, 9, 9, 2, x + w - 9, y, 0);
        Tool.drawRegion(g, imgui[11], 0, 0, 9, 9, 3, x + w - 9, y + h - 9, 0);
        Tool.drawRegion(g, imgui[11], 0, 0, 9, 9, 1, x, y + h - 9, 0);
    }

    void drawnavigation(Graphics g, int x, int y, int current, int all, int len) {
        if (all <= 1) {
            all = 2;
        }
        g.setColor(0xF4E7C1);
        g.fillRect(x, y + 5, 5, len - 10);
        g.drawImage(imgui[16], x, y, 0);
        Tool.drawRegion(g, imgui[16], 0, 0, 5, 5, 3, x, y + len - 5, 0);
        t = ((len - 17) * current) / (all - 1);
        g.setColor(0x82481B);
        g.drawRect(x, y + 4 + t, 4, 7);
        g.setColor(0xF4E7C1);
        g.fillRect(x + 1, y + 5 + t, 3, 6);
    }

    boolean putOnItem(monster m, item it) {

        if (!item.isItemCanEquip(it.itemID, this)) {
            return false;
        }
        int itemType = item.getItemType(it.itemID, this);
        int id = monster.getItemArrayID(it, itemType);
        if (id == -2) {
            id = cs2;
        }
        item currentItem = m.dfdItem[id];
        m.dfdItem[id] = it;
        monster.acculateCurrentAttribute(m);
        Vector vec = getItemVec(itemType);
        vec.removeElement(it);
        if (currentItem != null) {
            vec.addElement(currentItem);
        }
        return true;
    }

    void drawMonsterSelectHintMainMenu(Graphics g) {
        drawmonsterselView(g);
        int allWidth = game.font.stringWidth("一二三四") + 50;
        int strHeight = game.font.getHeight();
        int allHeight = menuStr2.length * strHeight + 10;
        cT = drawSelectRect(g, menuStr2, (Game.screenw - allWidth) >> 1,
                (Game.screenh - allHeight) >> 1,
                allWidth, allHeight, cT);
        drawButton(g, true, true);

    }

    int getAllReadyFindMonster() {
        int count = 0;
        for (int i = 0; i < itemAll.length; i++) {
            if (itemAll[i] == 1) {
                count++;
            }
        }
        return count;
    }

    // Records a changed NPC position per map; x == -1 and y == -1 drop an existing record.
    void doaddpos(int id, int x, int y, int mapid) {
        if (id < 6 || (id >= 191 && id <= 215)) {
            return;
        }
        String str = "&" + id + "&"
                + mapid + "," + x + "," + y;
        boolean t = false;
        for (int i = 0; i < changedmanpos.size(); i++) {
            String str1 = (String) changedmanpos.elementAt(i);
            if (str1.indexOf("&" + id + "&" + mapid
                    + ",") == -1) {
                continue;
            }
            changedmanpos.removeElementAt(i);
            if (x != -1 || y != -1) {
                changedmanpos.addElement(str);
            }
            t = true;
            break;
        }
        if (!t) {
            changedmanpos.addElement(str);
        }
    }

    void drawGotoAttack(Graphics g) {
        int oldColor = g.getColor();
        g.setColor(0x0);
        g.fillRect(0, 0, Game.screenw, Game.screenh);
        switch (gotoattstate) {
            case 0: {
                g.setColor(0x000000);
                g.fillRect(0, 0, Game.screenw, Game.screenh);
                g.setColor(0xffffff);
                g.drawString("装载中...", Game.screenw - game.font.stringWidth("装载中...") - 5,
                        Game.screenh - game.font.getHeight() - 5, 0);
            }
            break;
            case 2: {
                g.setColor(0x000000);
                g.fillRect(0, 0, Game.screenw, Game.screenh);

                Ani.draw(daguang, g, 120, Game.screenh / 2 - 10, 0, effectFrame, false);
                g.setColor(0xffffff);
                g.drawString("装载中...", Game.screenw - game.font.stringWidth("装载中...") - 5,
                        Game.screenh - game.font.getHeight() - 5, 0);
            }
            break;
            case 3: {
                drawShopBg(g);
                getGameAttack().drawAttackScreen(g);
                g.setColor(0x000000);
                g.fillRect(0, 0, Game.screenw, Game.screenh / 2 - effectFrame);
                g.fillRect(0, Game.screenh / 2 + effectFrame,
                        Game.screenw, Game.screenh / 2 - effectFrame);


            }
            break;
        }
        g.setColor(oldColor);
    }

    int acculateNextExp(monster m, int level) {
        int c;
        if (level < 10) {
            c = (int) ((level * 60) * level * 15 / 100);
        } else {
            c = (int) ((level * 30) * level * 2 / 10);
        }
        return c;
    }

    int getFinishedTaskCount() {
        int size = bigTaskID.size();
        int allReadyFinish = 0;
        for (int i = 0; i < size; i++) {
            task t = (task) bigTaskID.elementAt(i);
            if (t.isAllFinish) {
                allReadyFinish++;
            }
        }
        return allReadyFinish;
    }

    void drawsys(Graphics g) {
        game.NowKeyCt = 18;
        int w = Game.screenw;
        int h = Game.screenh;
        drawShopBg(g);
        int co = g.getColor();
        final int allWidth = 176, allHeight = 208;
        final int sx = (w - allWidth) >> 1;
        final int sy = (h - allHeight) >> 1;
        drawBookRect(g, sx, sy, allWidth, allHeight);
        drawTaitou(g, sx + 34, sy + 15, "系统设置");
        for (byte i = 0; i < 4; i++) {
            final int y = sy + 50 + i * 25;
            Tool.drawRegion(g, imgui[0], 10, (i == cs) ? 16 : 0, 44, 16, 0, (Game.screenw - 88) >> 1, y, 0);
            Tool.drawRegion(g, imgui[0], 10, (i == cs) ? 16 : 0, 44, 16, 2, (Game.screenw) >> 1, y, 0);
            Tool.drawRegion(g, word[6], (i == cs) ? 51 : 0, (i) * 13, 51, 13, 0, (Game.screenw - 51) >> 1, y + 2, 0);
        }
        drawButton(g, true, true);
        g.setColor(co);
    }
}
