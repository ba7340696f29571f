package com.zentadex.yyqc;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas implements GameUnit {

    // 游戏对象实例
    static GameCanvas gameCanvas = null;
    static Game game = null;

    // 参战数量
    public static int allAttackMaxMan = 5;

    // 轮回次数
    static int gameTime = 0;

    // 屏幕内的地图格数
    static int mapInScreenX = 8;
    static int mapInScreenY = 9;

    // 主角
    NPC mainMan;

    static boolean[] isOpen;    // 场景开启情况

    int t;

    //frame number
    static int updateFrame = 0;

    // 状态
    static int currentState = 0;

    // 状态切换容器
    static Vector backVec = new Vector();

    // 已经被删除的地图事件
    String allDelEventStr;

    Vector backManVec;
    String allDelMapRole;

    // 已经被删除的箱子
    String allReadyDelBox;

    Vector allMonsterVec;    // 当前队员
    String allDelRoll;
    Vector allSetMonsterItem;        // 设置怪物默认的掉落物品

    Vector bigTaskID;        // 全部的任务事件

    Vector followNpc;        // 现在跟随在后面的NPC

    static Image[] word;        // 文字图片

    // 当前场景
    int currentPlace;

    // 黑屏文字的滚动位置
    int bsFrame;

    int bsOneWidth;
    String bsHintArray[];

    static GameEvent currentEvent = null;    // 当前事件

    // 动画位置
    int aniPlayX;
    int aniPlayY;

    // 脚本动画播放
    Ani aniPlay;
    int aniPlayActID;
    int aniPlayFrameID;

    Image xiao;

    int currentScreenXPix;
    int currentScreenYPix;

    // 震屏偏移
    int quakeX;
    int quakeY;

    // 遮罩动画
    Ani shadowScreen;
    boolean isShadowScreen;

    // 光源效果
    boolean islight;
    short lightframe;

    short lightCount;
    byte lightColor;

    Ani aniBaoZhong;
    weatherObj[] baozhongObj;

    void doLoseItem(DelEvent currentEvent) {
        int monsterID = currentEvent.eventID;
        loseItem(monsterID);
        setEventEnd(currentEvent);
        SpeakEvent se = new SpeakEvent(5, "\u5931\u53bb " + item.getItemName(null, monsterID, this), null);
        gotoAutoHint(se.speakStr, se);
    }

    void doAddExpEvent(DelEvent currentEvent) {
        int exp = currentEvent.eventID;
        doAddExpEvent(exp, true);
        setEventEnd(currentEvent);
        SpeakEvent se = new SpeakEvent(5, "\u53c2\u6218\u961f\u5458\u5404\u589e\u52a0\u7ecf\u9a8c\uff01" + exp, null);
        gotoAutoHint(se.speakStr, se);
    }

    // isMultiExp 为 false 时 exp 按升级所需经验的百分比计算
    void doAddExpEvent(int exp, boolean isMultiExp) {
        int count = 0;
        int allSize = allMonsterVec.size();
        for (int i = 0; i < allAttackMaxMan && count < allSize; i++) {
            monster temp = (monster) allMonsterVec.elementAt(count);
            temp.currentMagicState = null;
            if (isCanChange(temp)) {
                if (isMultiExp) {
                    temp.currentExp += exp;
                } else {
                    temp.currentExp += temp.nextExp * exp / 100;
                }
                count++;
            } else {
                // 不能参战的队员不占参战名额
                i--;
                count++;
            }
        }
    }

    void doLoseMonster(DelEvent currentEvent) {
        int monsterID = currentEvent.eventID;
        int ID = loseMonster(monsterID);
        if (monsterID == -1) {
            monsterID = ID;
        }
        setEventEnd(currentEvent);
        SpeakEvent se = new SpeakEvent(5, monster.getMonsterName(monsterID, this) + "\u79bb\u5f00\u961f\u4f0d", null);
        gotoAutoHint(se.speakStr, se);
    }

    void doFinishTaskEvent(DelEvent ed) {
        int taskID = ed.eventID;
        task t = getTask(taskID);
        t.isFinish = true;
        setEventEnd(ed);
        updateNextEventVec();
    }

    void delTask(int taskID) {
        int size = bigTaskID.size();
        for (int j = 0; j < size; j++) {
            task thisObj = (task) bigTaskID.elementAt(j);
            if (thisObj.taskID == taskID) {
                bigTaskID.removeElement(thisObj);
                break;
            }
        }
    }

    void doDelTaskEvent(DelEvent ed) {
        int taskID = ed.eventID;
        delTask(taskID);
        setEventEnd(ed);
        updateNextEventVec();
    }

    void doDelAllMonster(GameEvent event) {
        allMonsterVec.removeAllElements(); // 清场
        setEventEnd(event);
        updateNextEventVec();
    }

    void doGameStart(GameEvent event) {
        initGameStart();
        setEventEnd(event);
        updateNextEventVec();
    }

    void gotoBlackScreen(String hintStr) {
        String str = currentState + "@0";
        backVec.addElement(str);
        currentState = 91;
        bsHintArray = Tool.getStringArray(hintStr, bsOneWidth, game, Game.font.stringWidth("\u4e00"));
        bsFrame = Game.screenh;
    }

    void exitBaozhongScreen() {
        if (currentEvent != null) {
            setEventEnd(currentEvent);
            updateNextEventVec();
        } else {
            goBack();
        }
        if (aniBaoZhong != null) {
            Ani.release(aniBaoZhong);
        }
        aniBaoZhong = null;
        baozhongObj = null;
    }

    void exitBlackScreen() {
        goBack();
        bsHintArray = null;
        if (currentEvent != null) {
            setEventEnd(currentEvent);
            updateNextEventVec();
        }
    }

    void doBlackScreenEvent(SpeakEvent se) {
        String str = se.speakStr;
        currentEvent = se;
        gotoBlackScreen(str);
    }

    void doRegameInitData(GameEvent event) {
        bigTaskID.removeAllElements(); // 任务记录

        allDelEventStr = "";    // 地图移除事件
        allDelRoll = "";
        allReadyDelBox = "";
        allDelMapRole = "";
        monster thisMonster = null;
        for (byte i = 0; i < allMonsterVec.size(); i++) {
            thisMonster = (monster) allMonsterVec.elementAt(i);
            if (thisMonster.monsterID == 0) {
                break;
            }
        }
        allMonsterVec.removeAllElements(); // 清场
        allMonsterVec.addElement(thisMonster);
        allSetMonsterItem.removeAllElements();
        backManVec.removeAllElements();
        gameTime++;
        setEventEnd(event);
        updateNextEventVec();
    }

    // 解析怪物掉落物品，格式：物品ID&掉落率,物品ID&掉落率
    void doMonsterItemArray2(int mID, String midStrs) {
        int[][] itemArray = null;
        if (midStrs != null && !midStrs.equals("")) {
            Vector vec = new Vector();
            int indexID = 0;
            int index = midStrs.indexOf(",", indexID);
            while (index != -1) {
                String str = midStrs.substring(indexID, index);
                int[] array = new int[2];
                int i = str.indexOf("&", 0);
                array[0] = Integer.parseInt(str.substring(0, i));
                array[1] = Integer.parseInt(str.substring(i + 1, str.length()));
                vec.addElement(array);
                array = null;
                str = null;
                indexID = index + 1;
                index = midStrs.indexOf(",", indexID);
            }
            if (index == -1) {
                String str = midStrs.substring(indexID, midStrs.length());
                int[] array = new int[2];
                int i = str.indexOf("&", 0);
                array[0] = Integer.parseInt(str.substring(0, i));
                array[1] = Integer.parseInt(str.substring(i + 1, str.length()));
                vec.addElement(array);
            }
            int size = vec.size();
            if (size > 0) {
                int[][] array = new int[size][2];
                for (int i = 0; i < size; i++) {
                    int[] temp = (int[]) vec.elementAt(i);
                    array[i] = temp;
                }
                itemArray = array;
            }
        }
        monster.monsters[mID].itemArray = itemArray;
    }

    void doSetMonsterItemArray(SpeakEvent se) {
        int mID = se.mID;
        String midStrs = se.speakStr;
        String str = mID + "*" + midStrs;
        allSetMonsterItem.addElement(str);
        doMonsterItemArray2(mID, midStrs);
        setEventEnd(se);
        updateNextEventVec();
    }

    void doChangeHeadEvent(SpeakEvent se) {
        baseObj npc = se.npc;
        String path = se.speakStr;
        setManNewHead(npc.objID, path);
        setEventEnd(se);
        updateNextEventVec();
    }

    void doChangeMapManEvent(DelEvent ddstr) {
        int newMapManID = ddstr.eventID;
        baseObj man = ddstr.man;
        setManNewAni(man.objID, newMapManID);
        setEventEnd(ddstr);
        updateNextEventVec();
    }

    // 绘制文字图片，返回所占宽度
static int drawword1(Graphics g, String str, int x, int y, boolean isdead) {
        int w = 0;
        if (str.equals("\u79e6\u5777")) {
            Tool.drawRegion(g, word[4], ((isdead) ? 0 : 23), 0, 23, 11, 0, x + 8, y, 0);
            w = 23;
        } else if (str.equals("\u6676\u6676")) {
            Tool.drawRegion(g, word[4], isdead ? 0 : 23, 11, 23, 11, 0, x + 8, y, 0);
            w = 23;
        } else if (str.equals("\u82cf\u8c6b")) {
            Tool.drawRegion(g, word[4], isdead ? 0 : 23, 22, 23, 11, 0, x + 8, y, 0);
            w = 23;
        } else if (str.equals("\u8349\u836f")) {
            Tool.drawRegion(g, word[2], isdead ? 0 : 28, 0, 28, 10, 0, x + 9, y, 0);
            w = 28;
        } else if (str.equals("\u6b66\u5668")) {
            Tool.drawRegion(g, word[2], isdead ? 0 : 28, 10, 28, 10, 0, x + 9, y, 0);
            w = 28;
        } else if (str.equals("\u9632\u5177")) {
            Tool.drawRegion(g, word[2], isdead ? 0 : 28, 20, 28, 10, 0, x + 9, y, 0);
            w = 28;
        } else if (str.equals("\u5b9d\u7269")) {
            Tool.drawRegion(g, word[2], isdead ? 0 : 28, 30, 28, 10, 0, x + 9, y, 0);
            w = 28;
        } else if (str.equals("\u4efb\u52a1")) {
            Tool.drawRegion(g, word[2], isdead ? 0 : 28, 40, 28, 10, 0, x + 9, y, 0);
            w = 28;
        } else if (str.equals("\u5b9d\u77f3")) {
            Tool.drawRegion(g, word[2], isdead ? 0 : 28, 50, 28, 10, 0, x + 9, y, 0);
            w = 28;
        } else if (str.equals("\u5957\u88c5")) {
            Tool.drawRegion(g, word[7], isdead ? 0 : 23, 0, 23, 11, 0, x + 8, y, 0);
            w = 23;
        } else if (str.equals("\u5b9d\u7269")) {
            Tool.drawRegion(g, word[7], isdead ? 0 : 23, 11, 23, 11, 0, x + 8, y, 0);
            w = 23;
        }
        return w;
    }

    static int drawword(Graphics g, String str, int x, int y) {
        int w = 0;
        if (str.equals("\u7b49\u7ea7")) {
            Tool.drawRegion(g, word[5], 0, 0, 23, 11, 0, x, y, 0);
            w = 28;
        } else if (str.equals("\u6c14\u8840")) {
            Tool.drawRegion(g, word[5], 0, 11, 23, 11, 0, x, y, 0);
            w = 28;
        } else if (str.equals("\u5185\u529b")) {
            Tool.drawRegion(g, word[5], 0, 22, 23, 11, 0, x, y, 0);
            w = 28;
        } else if (str.equals("\u7ecf\u9a8c")) {
            Tool.drawRegion(g, word[5], 0, 33, 23, 11, 0, x, y, 0);
            w = 28;
        } else if (str.equals("\u5916\u653b")) {
            Tool.drawRegion(g, word[5], 0, 44, 23, 11, 0, x, y, 0);
            w = 28;
        } else if (str.equals("\u9632\u5fa1")) {
            Tool.drawRegion(g, word[5], 0, 55, 23, 11, 0, x, y, 0);
            w = 28;
        } else if (str.equals("\u8eb2\u95ea")) {
            Tool.drawRegion(g, word[5], 0, 66, 23, 11, 0, x, y, 0);
            w = 28;
        } else if (str.equals("\u66b4\u51fb")) {
            Tool.drawRegion(g, word[5], 0, 77, 23, 11, 0, x, y, 0);
            w = 28;
        } else if (str.equals("\u5b9d\u7269")) {
            Tool.drawRegion(g, word[5], 0, 88, 23, 11, 0, x, y, 0);
            w = 28;
        } else if (str.equals("\u6b66\u5668")) {
            Tool.drawRegion(g, word[8], 0, 0, 11, 22, 0, x, y, 0);
            w = 11;
        } else if (str.equals("\u5b9d\u72691")) {
            Tool.drawRegion(g, word[8], 11, 0, 11, 22, 0, x, y, 0);
            w = 11;
        } else if (str.equals("\u8863\u7532")) {
            Tool.drawRegion(g, word[8], 22, 0, 11, 22, 0, x, y, 0);
            w = 11;
        } else if (str.equals("\u9774\u5b50")) {
            Tool.drawRegion(g, word[8], 33, 0, 11, 22, 0, x, y, 0);
            w = 11;
        } else if (str.equals("\u5934\u76d4")) {
            Tool.drawRegion(g, word[8], 44, 0, 11, 22, 0, x, y, 0);
            w = 11;
        }
        return w;
    }

    void doEffectPoetEvent(SpeakEvent event) {
        String content = event.speakStr;
        String path = event.path;
        int speed = event.mID;
        gotoEffectPoet(content, path, speed, event);
    }

    void doDelFollowNpcEvent(DelEvent ddstr) {
        int id = ddstr.eventID;
        int count = followNpc.size();
        NPC ndelnpc = null;
        for (int i = 0; i < count; i++) {
            NPC npc = (NPC) followNpc.elementAt(i);
            if (npc.objID == id) {
                ndelnpc = npc;
                break;
            }
        }
        if (ndelnpc != null) {
            followNpc.removeElement(ndelnpc);
        }
        setEventEnd(ddstr);
        updateNextEventVec();
    }

    void doAddFollowNPCEvent(DelEvent ddstr) {
        int id = ddstr.eventID;
        addFollowNpc(id, mainMan.currentX, mainMan.currentY, 0, 0);
        setEventEnd(ddstr);
        updateNextEventVec();
    }

    void drawAniPlay(Graphics g) {
        boolean isQuake = false;
        if (aniPlay != null) {
            if (aniPlay.imgFile.equals("/magic/66.png") || aniPlay.imgFile.equals("/zha.png")) {
                Rect rect = Ani.getACollision(aniPlay, aniPlayActID, aniPlayFrameID);
                if (rect != null && rect.width > 0 && rect.height > 0) {
                    quakeX = -4;
                    quakeY = -4;
                    isQuake = true;
                }
            }
            drawMapScreen(g);
            int drawMapX = (mapInScreenX * mapMaster.mapTileWidth - Game.screenw) / 2;
            int drawMapY = (mapInScreenY * mapMaster.mapTileHeight - Game.screenh) / 2;
            if (aniPlayX != -1 && aniPlayY != -1) {
                Ani.draw(aniPlay, g, aniPlayX - currentScreenXPix - drawMapX, aniPlayY - currentScreenYPix - drawMapY, aniPlayActID, aniPlayFrameID, false);
            } else {
                Ani.draw(aniPlay, g, Game.screenw / 2, Game.screenh / 2, aniPlayActID, aniPlayFrameID, false);
            }

            if (isQuake && xiao != null) {
                quakeX = 0;
                quakeY = 0;
                g.drawImage(xiao, 0, 0, 0);
                int imgw = xiao.getWidth();
                int imgh = xiao.getHeight();
                Tool.drawRegion(g, xiao, 0, 0, imgw, imgh, 2, Game.screenw - imgw, 0, 0);
                Tool.drawRegion(g, xiao, 0, 0, imgw, imgh, 3, Game.screenw - imgw, Game.screenh - imgh, 0);
                Tool.drawRegion(g, xiao, 0, 0, imgw, imgh, 1, 0, Game.screenh - imgh, 0);
            }
            if (isQuake && xiao == null) {
                quakeX = 0;
                quakeY = 0;
            }
        }
    }

    void drawcg(Graphics canvas) {
        if (aniPlay != null) {
            int sw = Game.screenw;
            int sh = Game.screenh;
            int y = (((sh - 122) * 3) / 7);
            Ani.draw(aniPlay, canvas, sw / 2, y + 122, 0, aniPlayFrameID, false);
            canvas.setColor(0x000000);
            canvas.fillRect(0, 0, sw, y);
            canvas.fillRect(0, y + 122, sw, sh - y - 122);
            if (sw > 224) {
                canvas.fillRect(0, ((sh - 122) * 3) / 7, ((sw - 224) >> 1), 122);
                canvas.fillRect(sw - ((sw - (224 + 20)) >> 1), ((sh - 122) * 3) / 7, ((sw - 224) >> 1), 122);
            }
        }
    }

    void updateAniPlay() {
        if (updateFrame % 2 == 0) {
            aniPlayFrameID++;
            if (aniPlayFrameID >= Ani.getActionFrames(aniPlay, aniPlayActID)) {
                exitAniPlay();
            }
        }
    }

    void updatecg() {
        if (updateFrame % 2 == 0) {
            aniPlayFrameID++;
            if (aniPlayFrameID >= Ani.getActionFrames(aniPlay, 0)) {
                if (aniPlay != null) {
                    Ani.release(aniPlay);
                }
                aniPlay = null;
                if (currentEvent != null) {
                    setEventEnd(currentEvent);
                    updateNextEventVec();
                } else {
                    goBack();
                }
            }
        }
    }

    void exitAniPlay() {
        if (aniPlay != null) {
            Ani.release(aniPlay);
        }
        aniPlay = null;
        if (currentEvent != null) {
            setEventEnd(currentEvent);
            updateNextEventVec();
        } else {
            goBack();
        }
    }

    void gotoAniPlay(GameEvent event, String aniPath, int actID, int x, int y) {
        if (event != null) {
            currentEvent = event;
        } else {
            String str = currentState + "@0";
            backVec.addElement(str);
        }
        aniPlay = new Ani(aniPath);
        if (aniPath.equals("/magic/66.ani")) {
            xiao = Tool.createImage(xiao, "/xiao.png");
        } else {
            xiao = null;
        }
        aniPlayActID = actID;
        aniPlayFrameID = 0;
        aniPlayX = x;
        aniPlayY = y;
        currentState = 101;
    }

    void doSetAniPlay(DelEvent dstr) {
        int actionID = dstr.eventID;
        String aniPath = dstr.aniPath;
        int x = dstr.x;
        int y = dstr.y;
        gotoAniPlay(dstr, aniPath, actionID, x, y);
    }

    void doSetShadowScreenEvent(DelEvent ename) {
        int mID = ename.eventID;
        if (mID == 0) {        // 开启
            isShadowScreen = true;
        } else {
            isShadowScreen = false;
            if (shadowScreen != null) {
                Ani.release(shadowScreen);
            }
            shadowScreen = null;
        }
        setEventEnd(ename);
        updateNextEventVec();
    }

    void doSaveGameEvent(GameEvent dd) {
        saveAndLoad sal = new saveAndLoad(gameCanvas, game);
        sal.saveGame(false);
        setEventEnd(dd);
        SpeakEvent se = new SpeakEvent(5, "\u81ea\u52a8\u4fdd\u5b58\u8fdb\u5ea6\u5b8c\u6bd5\uff01", null);
        gotoAutoHint(se.speakStr, se);
    }

    void doShowMonsterEvent(DelEvent ddstr) {
        int id = ddstr.eventID;
        currentEvent = ddstr;
        gotoShowMonsterScreen(id, ddstr);
    }

    void doOpenMapPointEvent(DelEvent ddstr) {
        int id = ddstr.eventID;
        isOpen[id] = true;
        setEventEnd(ddstr);
        updateNextEventVec();
    }

    void setcurplace(DelEvent ddstr) {
        currentPlace = ddstr.eventID;
        setEventEnd(ddstr);
        updateNextEventVec();
    }

    void dolightevent(DelEvent ddstr) {
        if (ddstr.eventID == 0) {
            islight = false;
        } else {
            islight = true;
        }
        lightframe = 0;
        lightCount = (short) ddstr.x;
        lightColor = (byte) ddstr.y;
        setEventEnd(ddstr);
        updateNextEventVec();
    }

    void doManActEvent(GameEvent event) {
        DelEvent ddstr = (DelEvent) event;
        NPC npc = (NPC) ddstr.man;
        int frame = ddstr.eventID;
        NPC.gotoManAct(npc, frame, event);
        setEventEnd(event);
        updateNextEventVec();
    }
}
