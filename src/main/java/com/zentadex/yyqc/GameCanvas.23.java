package com.zentadex.yyqc;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GameCanvas implements GameUnit {
	static boolean isadd = false;

    static GameCanvas gameCanvas = null;
    static Game game = null;

    static int isFaster = 1;

    /**银两**/
    static long money = 0;

    /**累计收集的银两**/
    static long allmoney = 0;

    static int cT = 0;
    static int cW = 0;

    static Random rnd = new Random();

    static int mapInScreenX = 8;
    static int mapInScreenY = 9;

    /**当前游戏状态**/
    static int currentState = 0;

    static Vector backVec = new Vector();
    static int isDouble = 1;

    static int rollStep = 1; //显示菜单中的部分的滚动步长

    static int rollStep1 = 1;

    /**累计杀敌数**/
    int allkill;

    //地图在屏幕上的像素偏移
    int currentScreenXPix;
    int currentScreenYPix;

    Vector mapTopVec;

    byte isHaveJuBao;
    int t;
    boolean isteaching; //指导示范时

    Vector battleevent;

    GameEvent currentbattleevent;

    SpriteDo sdo;

    GameAttack gameAttack;

    int moveSpeed;

    mapMaster mapM;

    int cs;

    /**本队队员数组**/
    monster[] ourMonsterArray;

    /**队友**/
    Vector allMonsterVec;

    /**当前对手队员**/
    Vector enemyMonsterVec;

    /**当前战场中所有的妖兽**/
    Vector appearMonsterVec;

    int monsterMaxLevel;
    int monsterMinLevel;
    int appearEnemyMaxCount;

    String[] menuStr;
    String[] menuStr2;

    NPC mainMan;

    int count;

    Vector followNpc;
    Vector kaiNeedHintVec;

    void gotoMainMenu() {
        backVec.addElement(currentState + "@0");
        Vector vec = new Vector();
        vec.addElement("状态");
        vec.addElement("内功");
        vec.addElement("物品");
        vec.addElement("任务");
        vec.addElement("见闻");
        vec.addElement("商店");
        vec.addElement("系统");

        int vecsize = vec.size();
        menuStr = new String[vecsize];
        for (int i = 0; i < vecsize; i++) {
            menuStr[i] = (String) vec.elementAt(i);
        }
        vec.removeAllElements();
        currentState = 99;
        cs = 0;
        rollStep = 1; //显示菜单中的部分的滚动步长初始化
        isadd = true;
        rollStep1 = 1; //显示菜单时的滚动步长初始化
    }

    void addItemToBag(item it) {
        // 1、得到物品类型
        int itemType = item.getItemType(it.itemID
                                        , this);
        // 2、得到该类的物品列表
        Vector vec = getItemVec(itemType);
        // 3、如果物品是可以使用、药品或其它情况，则叠加数量
        if (item.isItemCanUse(it.itemID, gameCanvas) ||
            item.isStone(it.itemID, gameCanvas) ||
            item.getItemTypeName(itemType).indexOf("任务物品") != -1 ||
            item.getItemTypeName(itemType).indexOf("草药") != -1) {
            int size = vec.size();
            for (int i = 0; i < size; i++) {
                item temp = (item) vec.elementAt(i);
                if (temp.itemID == it.itemID) {
                    temp.useCount += item.getItemUseCount(it.itemID, this);
                    return;
                }
            }
        }
        // 4、加入物品到该列表
        vec.addElement(it);
    }

    /**
     * 返回指定物品编号的物品数量
     * @param itemId int
     * @return int
     */
    int Get_Item_Count(int itemId) {
        // 1、得到物品类型
        int itemType = item.getItemType(itemId
                                        , this);
        // 2、得到该类的物品列表
        Vector vec = getItemVec(itemType);
        // 3、如果物品是可以使用、药品或其它情况
        if (item.isItemCanUse(itemId, gameCanvas) ||
            item.isStone(itemId, gameCanvas) ||
            item.getItemTypeName(itemType).indexOf("任务物品") != -1 ||
            item.getItemTypeName(itemType).indexOf("草药") != -1) {
            int size = vec.size();
            for (int i = 0; i < size; i++) {
                item temp = (item) vec.elementAt(i);
                if (temp.itemID == itemId) {
                    return temp.useCount;
                }
            }
        }

        return 0;
    }

    item createItem(int itemID) {
        item it = new item(this, itemID, item.getItemUseCount(itemID, this));
        return it;
    }

    void gotoFightWin() {
        isteaching = false;
        battleevent.removeAllElements();
        currentbattleevent = null;

        ourMonsterArray[1].friend[0]++;
        ourMonsterArray[1].friend[1]++;
        currentState = 31;
        String fight = "";

        // 1、累计敌方血量作为经验基数
        int xueliang = 0;
        int i;
        for (i = 0; i < enemyMonsterVec.size(); i++) {
            monster enemy = (monster) enemyMonsterVec.elementAt(i);
            if (enemy != null) {
                xueliang += enemy.maxLife;
            }
            // 2、随机获得物品
            int itemID[] = getMonsterItem(enemy.monsterID);
            byte j;
            for (j = 0; j < itemID.length; j++) {
                if (itemID[j] != -1) {
                    item it = createItem(itemID[j]);
                    addItemToBag(it);
                    fight += "获得物品 [" + item.getItemName(it, it.itemID, this) + "]&";
                }

            }
        }

        int allExp = xueliang * isDouble * 3 / 10;
        // 3、计算给我方队员的经验
        int size = allMonsterVec.size();
        int addExp = allExp / getallwar().size();
        int addExp_exp = 0;

        int conSet = 10;
        if (isHaveJuBao >= 0) {
            addExp_exp = isHaveJuBao * addExp / conSet;
        }

        for (i = 0; i < size; i++) {
            monster m = (monster) allMonsterVec.elementAt(i);
            m.actionID = 0;
            m.hitvalue.removeAllElements();
            if (m.level < monster.maxLevel) { //未达最大级别才增加经验
                fight += getMonsterName(m, true) + (i == (size - 1) ? "" : ",");
                addExp(m, addExp + addExp_exp, true);
            }
        }

        fight += "各获得经验" + addExp +
                (addExp_exp > 0 ? ("#+" + addExp_exp + "/") : "") +
                "&";

        // 4、给玩家增加战斗杀敌的数量
        size = enemyMonsterVec.size();
        allkill += size;

        int mm = Tool.GetRndNum(rnd, 70) + 30;
        if (isHaveJuBao >= 0) {
            addExp_exp = isHaveJuBao * mm / conSet;
        }
        else {
            addExp_exp = 0;
        }
        money += mm + addExp_exp;
        allmoney += mm + addExp_exp;
        fight += "获得银两" + mm +
                (addExp_exp > 0 ? "#+" + addExp_exp + "/" : "") +
                "";

        // 5、小概率获得武魂
        int rnd_value = Tool.GetRndNum(rnd, 100);
        if (rnd_value < 5) {
            byte scrollCount = (byte) (Tool.GetRndNum(rnd, 3) + 1);
            item temp_it = new item(this, 400, item.getItemUseCount(400, this));
            for (byte k = 0; k < scrollCount; k++) {
                addItemToBag(temp_it);
            }
            fight += "&#幸运获得武魂" + scrollCount + "个/";
        }

        mainMenu.itemIntroArray = Tool.getStringArray( (fight), 156, game,
                Game.font.stringWidth("一"));
    }

    void drawbackword1(Graphics g, int x, int y, int w, int h, int effectframe) {
        if (effectframe < h) {

            g.fillRect(x, (h - effectframe) / 2 + y,
                       w, effectframe);
        }
        else {
            g.fillRect(x, y, w, h);
        }
    }

    void drawbackword2(Graphics g, int x, int y, int w, int h, int effectframe) {
        if (effectframe < w) {
            g.fillRect( (w - effectframe) / 2 + x, y,
                       effectframe,
                       h);
        }
        else {
            g.fillRect(x, y, w, h);
        }
    }

    boolean addExp(monster m, int exp, boolean isNeed) {
        boolean isLevelUp = false;
        m.currentExp += exp;
        while (m.currentExp > m.nextExp) {
            if (m.level < monster.maxLevel || monster.isKai) {
                monster.levelUp(m, true);
                m.currentLife = m.maxLife;
                m.currentMag = m.maxMag;
                if (isNeed) { //只提示一次
                    gotoAutoHint( (getMonsterName(m, true)) + "升级了", null);
                    isNeed = false;
                }
                isLevelUp = true;
            }
            else { //已达最高级别，记录待提示
                if (kaiNeedHintVec.indexOf(m) == -1) {
                    kaiNeedHintVec.addElement(m);
                }
                break;
            }
        }
        return isLevelUp;
    }

    void gotoFightLose() {
        isteaching = false;
        battleevent.removeAllElements();
        currentbattleevent = null;
        currentState = 32;
        long loss = money / 10;
        money -= loss;
        if (money < 0) {
            money = 0;
        }
        gotoAutoHint("损失" + loss + "银两", null);
    }

    void gotoChangeMagic() {
        backVec.addElement(currentState + "@0");
        cW = 0;
        currentState = 13;
    }

    void gotoMonsterSelectHintMainMenu() {
        backVec.addElement(currentState + "@0");
        cW = 0;
        cT = 0;

        Vector tempVec = new Vector();
        tempVec.addElement("取消");

        menuStr2 = new String[tempVec.size()];
        tempVec.copyInto(menuStr2);
        currentState = 23;
        rollStep1 = 1;
    }

    void gotoMonsterGiveUseItem() {
        backVec.addElement(currentState + "@0");
        cs = 0;
        currentState = 28;
    }

    void gotoMonsterGiveEquipItem() {
        backVec.addElement(currentState + "@0");
        cs = 0;
        currentState = 27;
    }

    void gotoMonsterCall() {
        backVec.addElement(currentState + "@0");
        cs = 0;
        currentState = 24;

        mainMenu.itemIntroArray = new String[4];
        mainMenu.itemIntroArray[0] = "高血防，防御并保护队友，建议后期加入";
        mainMenu.itemIntroArray[1] = "治疗并复活同伴，可怕的攻击手段，建议中期加入";
        mainMenu.itemIntroArray[2] = "高内攻以及高暴击，威力惊人，建议初期加入";
        mainMenu.itemIntroArray[3] = "超高的外攻，不可或缺的辅助技能，建议初期加入";

        resetmovestring();
        addmovestring(mainMenu.itemIntroArray[cs]);
        DoImage(26, true, true);
        DoImage(27, true, true);
    }

    void initMoney() {
        money = 0;
    }

    void initEnemyMonsterInfo() {
        if (appearMonsterVec != null) {
            appearMonsterVec.removeAllElements();
        }
        else {
            appearMonsterVec = new Vector();
        }

        monsterMaxLevel = 0;
        monsterMinLevel = 0;
        appearEnemyMaxCount = 0;
    }

    void allLevelUp() { //升级我方队员
        int size = allMonsterVec.size();
        for (int i = 0; i < size; i++) {
            monster m = (monster) allMonsterVec.elementAt(i);
            m.isAlive = true;
            addExp(m, m.nextExp - m.currentExp + 1, false);
        }
    }

    /**
     * 获得随机捡取物品
     * value[i][0] 代表物品id
     * value[i][1] 代表该物品编号的概率
     */
    int[] getMonsterItem(int monsterID) {
        int[] result = {
                -1};

        int[][] value = monster.getMonsterItemArray(monsterID, this);
        if (value == null) {
            return result;
        }
        else {
            if (value.length == 0) {
                return result;
            }
        }

        int new_value = Tool.GetRndNum(rnd, 100);
        int old_value = 0;

        Vector vec = new Vector();
        for (int i = 0; i < value.length; i++) {
            if ( (value[i][1] + old_value) > new_value) {
                vec.addElement("" + value[i][0]);
            }
        }

        if (vec.size() == 0) {
            return result;
        }

        int[] newresult = new int[vec.size()];
        for (byte i = 0; i < newresult.length; i++) {
            newresult[i] = Integer.parseInt( (vec.elementAt(i)).toString());
        }
        return newresult;
    }

    /**
     * 判断是否在地图范围内
     */
    boolean isGoodValue(int x, int y) {
        if (x < 0 || x > mapM.mapWidth) {
            return false;
        }
        if (y < 0 || y > mapM.mapHeight) {
            return false;
        }
        return true;
    }

    /**
     * 跟随主角移动系统
     */
    void updateFollowNpc() {

        if (mainMan != null && isGoodValue(mainMan.currentX, mainMan.currentY)) {
            // 1、更新主角坐标
            int xishu = 5;
            int size = mainMan.oldTrace.size();
            if (size <= 0) { //第一次运行，加入坐标和方向
                int[] tt = new int[] {
                        mainMan.currentX, mainMan.currentY, mainMan.currentDirection};
                mainMan.oldTrace.addElement(tt);
            }
            else { //检查是否有移动，没有是不走
                int[] newTT = (int[]) mainMan.oldTrace.elementAt(mainMan.oldTrace.
                        size() - 1);
                if (newTT[0] == mainMan.currentX && newTT[1] == mainMan.currentY) {
                    //不运动
                    size = followNpc.size();
                    for (int i = 0; i < size; i++) {
                        NPC n = (NPC) followNpc.elementAt(i);
                        NPC.setStand(n);
                    }
                    return;
                }
                else {
                    int tt[] = new int[] {
                            mainMan.currentX, mainMan.currentY, mainMan.currentDirection};
                    mainMan.oldTrace.addElement(tt);
                }
            }

            if (mainMan.oldTrace.size() < xishu) {
                return;
            }

            // 2、更新主角坐标组
            int tt[] = (int[]) mainMan.oldTrace.elementAt(0);
            mainMan.oldTrace.removeElementAt(0);

            // 3、更新跟随者坐标

            size = followNpc.size();
            for (int i = 0; i < size; i++) {
                NPC n = (NPC) followNpc.elementAt(i);
                int currenttt[] = new int[] {
                        n.currentX, n.currentY, n.currentDirection};

                n.currentX = tt[0];
                n.currentY = tt[1];
                n.currentDirection = tt[2];
                NPC.setMove(n);
                NPC.updateFrame(n);
                n.oldTrace.addElement(currenttt);

                if (n.oldTrace.size() < xishu) {
                    break;
                }
                tt = (int[]) n.oldTrace.elementAt(0);
                n.oldTrace.removeElementAt(0);
            }
        }
    }

    boolean isFollowNpc(baseObj n) {
        if (followNpc.indexOf(n) == -1) {
            return false;
        }
        return true;
    }

    void addFollowNpc(int resID, int x, int y, int direction, int actionID) {
        NPC n = new NPC(this, x, y, actionID, moveSpeed * isFaster, resID,
                        resID, 1);
        n.currentDirection = direction;
        NPC.setStand(n);
        followNpc.addElement(n);
    }

    SpriteDo getSpriteDo() {
        if (sdo == null) {
            sdo = new SpriteDo(this);
        }
        return sdo;
    }

    GameAttack getGameAttack() {
        if (gameAttack == null) {
            gameAttack = new GameAttack(this, game);
        }
        return gameAttack;
    }

    /**
     * 处理妖兽捕捉
     */
    public boolean doMonsterCatch(item it, monster m) {
        int rate = 30;
        switch (it.itemID) {
            case 1001:
                rate += 15;
                break;
            case 1002:
                rate += 30;
                break;
            default:
                break;
        }
        rate += 30;
        int lifeTier = m.currentLife * 100 / m.maxLife / 10; //体力越多，转换率越低
        rate -= lifeTier * 3;

        if (rate <= 0) {
            rate = 2;
        }
        else if (rate >= 90) {
            rate = 90;
        }
        int num = Tool.GetRndNum(rnd, 100);
        boolean isSuccessCatch = false;
        if (num <= rate) {
            isSuccessCatch = true;
        }
        return isSuccessCatch;
    }

    void updateMapTop() {
        mapTopVec.removeAllElements();
        int bewteenxP = (mapInScreenX * mapMaster.mapTileWidth - Game.screenw) / 2;
        int bewteenyP = (mapInScreenY * mapMaster.mapTileHeight -
                         Game.screenh) / 2;
        for (int j = 0; j < mapM.mapMaxY; j++) {
            for (int i = 0; i < mapM.mapMaxX; i++) {
                int resID = mapM.map[mapM.map.length - 1][i][j];
                ResObj tempR = mapM.getResObj(resID);
                if (tempR != null) {
                    if (resID == 0) {
                        continue;
                    }
                    int x = i * mapMaster.mapTileWidth - bewteenxP -
                            currentScreenXPix;
                    int y = j * mapMaster.mapTileHeight - bewteenyP -
                            currentScreenYPix;

                    MapTopObj mto = new MapTopObj();
                    mto.tempR = tempR;
                    mto.x = x;
                    mto.y = y;
                    mto.i = i;
                    mto.j = j;
                    mapTopVec.addElement(mto);
                }
            }
        }
    }
}
