/*
 * Runs a key-driven shop and inventory screen whose current mode is held in currentState.
 * shopScreenKeyState sends each key to a handler for that mode, and drawShopScreen picks the
 * matching renderer. The goto* methods reset the cursors, rebuild stateItems (the category ids on
 * the tab bar) from flags in item.itemType, and then switch modes. Inside a mode, isW tells
 * whether keys move along the tab bar (0) or the item grid (1). Buying, selling, healing, forging
 * and discarding each take two passes through the same handler, gated by the static
 * GameCanvas.isOk flag. Money, inventory vectors and cursor memory in habitssaved live in
 * GameCanvas and are changed in place.
 */
package com.zentadex.yyqc;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class shopScreen {
    /**
     * Shared cursor for the six-entry shop menu and for the itemSelStr pop-up menu. gotoItemView
     * and gotoItemShop seed it from habitssaved when gameCanvas.aAni is non-null.
     */
    int sel = 0;
    int currentShopType = 0;
    /**
     * Category ids in tab-bar order, indexed by weaponBarSel. drawEquipState uses each value as an
     * index into its six-entry label array and into GameCanvas.itemVectors, so every entry must
     * lie in 0..5 whenever the grid is drawn.
     */
    int[] stateItems = null;
    /**
     * Index into stateItems of the highlighted category tab.
     */
    int weaponBarSel;
    /**
     * Navigation depth: 0 means keys move across the category tabs, 1 means they move inside the
     * item grid. Some back-key paths also handle 2, which they step back to 1.
     */
    int isW;
    /**
     * Linear index of the highlighted grid cell, equal to row * onecount + column. For example, 8
     * with six columns is row 1, column 2.
     */
    int detailSel;
    /**
     * Set to 0 on every key press by shopScreenKeyState, and again on grid moves in the item view.
     */
    int effectframe = 0;
    int menuSelected;
    /**
     * Values of currentState, which both shopScreenKeyState and drawShopScreen switch on. The
     * value 3 is not assigned to any of them.
     */
    final int SHOP_SEL = 0;
    final int EQUIP_SHOP = 1;
    final int SWEQUIP_SHOP = 10;
    final int ITEM_SHOP = 2;
    final int SELL_SHOP = 4;
    final int ITEM_VIEW = 5;
    final int ITEM_SEL = 6;
    final int MONSTER_SEL = 7;
    final int DUAN_SEL = 8;
    final int DUAN_MENU_SEL = 9;
    final int ITEM_COUNTD_SEL = 11;
    /**
     * Labels of the pop-up menu built by gotoItemSel or gotoItemDuan. doItemSel compares the
     * chosen label text to pick its action, so each label is also the command key and must match
     * those string comparisons exactly.
     */
    String[] itemSelStr = null;
    /**
     * oldScreen and the old* fields below it are a snapshot taken by gotoDuanScreen before it
     * resets the cursors. Backing out of DUAN_SEL restores them, and during forging oldItem is the
     * item whose menu entry opened the forge list.
     */
    int oldScreen;
    item currentSelItem = null;
    item oldItem;
    int oldDetailSel;
    int oldisW;
    int oldBarSel;
    String[] olditemSelStr;
    /**
     * Cached wrapped lines of the highlighted item's description. Every selection change sets it
     * to null so that drawEquipState rebuilds it on the next frame; a stale array would show the
     * wrong text.
     */
    String[] itemIntroArray = null;
    int currentItemIntroSelected = 0;
    /**
     * Number of grid columns. Row moves step detailSel by this value, and the renderer splits
     * detailSel into row and column with it.
     */
    byte onecount = 6;
    /**
     * Three decimal digits of the sale quantity in ITEM_COUNTD_SEL: count[0] is hundreds, count[1]
     * tens and count[2] ones.
     */
    byte[] count = new byte[3];
    /**
     * Index (0..2) into count of the digit being edited. The cursor arrows in drawitemcountsel are
     * placed by it.
     */
    byte cs;
    GameCanvas gameCanvas;
    Game game;
    int currentState;

    /**
     * Starts on the shop menu with the first entry highlighted; no item list is built until a
     * goto* method runs.
     */
    public shopScreen(GameCanvas _gameCanvas, Game _game, int shopType) {
        this.gameCanvas = _gameCanvas;
        this.game = _game;
        this.currentShopType = shopType;
        this.currentState = SHOP_SEL;
        sel = 0;
    }

    /**
     * Closes the pop-up menu. Leaving the forge confirmation goes back to the candidate grid and
     * keeps currentSelItem; any other case goes back to the inventory view and clears the
     * selection.
     */
    void exitItemSel() {
        itemSelStr = null;
        if (currentState == DUAN_MENU_SEL) {
            currentState = DUAN_SEL;
        } else {
            currentState = ITEM_VIEW;
            currentSelItem = null;
        }
    }

    /**
     * Builds the forge confirmation menu for the target item `it`, which becomes currentSelItem.
     * The menu has two entries when the item passes isItemCanEquip and only the cancel entry
     * otherwise.
     */
    void gotoItemDuan(item it) {
        itemSelStr = null;
        currentSelItem = it;
        Vector v = new Vector();
        if (item.isItemCanEquip(it.itemID, gameCanvas)) {
            v.addElement("开始锻造");
        }
        v.addElement("取消");
        // The Vector only collects the entries; they are copied into a fixed array sized to match,
        // because the key and draw code index itemSelStr directly.
        itemSelStr = new String[v.size()];
        v.copyInto(itemSelStr);
        v.removeAllElements();
        sel = 0;
        currentState = DUAN_MENU_SEL;
        itemIntroArray = null;
    }

    /**
     * Builds the action menu for an inventory item. A stone gets only the forge entry and never
     * the use entry, a sellable item gets the sell entry, and cancel is always last. For example,
     * a sellable stone yields three entries: forge, sell, cancel.
     */
    void gotoItemSel(item it) {
        itemSelStr = null;
        currentSelItem = it;
        Vector v = new Vector();
        if (item.isStone(it.itemID, gameCanvas)) {
            v.addElement("锻造装备");
        } else if (item.isItemCanUse(it.itemID, gameCanvas)) {
            v.addElement("给予使用");
        }
        if (item.isitemcansel(it.itemID, gameCanvas)) {
            v.addElement("卖出");
        }
        v.addElement("取消");
        itemSelStr = new String[v.size()];
        v.copyInto(itemSelStr);
        v.removeAllElements();
        sel = 0;
        // Preselects the first entry of allMonsterVec as tempMonster, but only when that list is
        // non-empty, so elementAt(0) cannot fail.
        if (gameCanvas.allMonsterVec.size() > 0) {
            gameCanvas.tempMonster = (monster) gameCanvas.allMonsterVec.elementAt(0);
        }
        currentState = ITEM_SEL;
        itemIntroArray = null;
    }

    /**
     * Opens the inventory view on every category in item.itemType order, starting on the tab bar.
     * The sel restored here is the value itemViewKeyPressed stores in habitssaved[...][2] when an
     * item is confirmed.
     */
    void gotoItemView() {
        if (gameCanvas.aAni != null) {
            sel = gameCanvas.habitssaved[gameCanvas.ourMonster.monsterID][2];
        } else {
            sel = 0;
        }
        weaponBarSel = 0;
        isW = 0;
        detailSel = 0;
        menuSelected = 0;
        // Unlike the shop variants, no flag filter is applied here: stateItems gets one entry per
        // itemType, in order.
        stateItems = new int[item.itemType.length];
        for (int i = 0; i < stateItems.length; i++) {
            stateItems[i] = item.itemType[i].id;
        }
        itemIntroArray = null;
        currentState = ITEM_VIEW;
    }

    /**
     * Opens the sell view on the categories whose isE flag is set. Each id is stored as a decimal
     * string in the Vector and parsed back, so an id of 1 becomes "1" and then 1 again.
     */
    void gotoSellShop() {
        sel = 0;
        weaponBarSel = 0;
        isW = 0;
        detailSel = 0;
        menuSelected = 0;
        Vector vec = new Vector();
        for (int i = 0; i < item.itemType.length; i++) {
            if (item.itemType[i].isE) {
                vec.addElement("" + (int) item.itemType[i].id);
            }
        }
        int size = vec.size();
        stateItems = new int[size];
        for (int i = 0; i < size; i++) {
            stateItems[i] = Integer.parseInt((String) vec.elementAt(i));
        }
        itemIntroArray = null;
        currentState = SELL_SHOP;
    }

    /**
     * Turns an item-info type into the category index passed to gettypeitem by subtracting 4; for
     * example, type 5 gives 1. Type 6 never goes through here, because its callers use
     * GameCanvas.itemVectors[1] instead.
     */
    int gettype(int type) {
        return type - 4;
    }

    /**
     * Opens the forge candidate list for the item currently selected in the pop-up menu. If
     * nothing can receive it, a hint is shown and the mode stays unchanged. Otherwise the view
     * state is saved in the old* fields and the grid opens directly at depth 1.
     */
    void gotoDuanScreen() {
        int type = item.itemType[item.getItemType(currentSelItem.itemID, gameCanvas)].getItemInfo(currentSelItem.itemID).type;
      // Uses the same rule as duanSelKeyPressed and drawEquipState to pick the candidate list:
      // type 6 looks in itemVectors[1], any other type in gettypeitem(type - 4). The check and the
      // later navigation must stay in step, or an empty list would be indexed.
      if ((type == 6 && (GameCanvas.itemVectors[1].size() == 0)) || ((type != 6) && gameCanvas.gettypeitem(gettype(type)).size() == 0)) {
			GameCanvas.gotoAutoHint("没有可以锻造的物品", null);
			return;
		}
        // The tab bar for forging lists the categories whose isW flag is set.
        Vector vec = new Vector();
        for (int i = 0; i < item.itemType.length; i++) {
            if (item.itemType[i].isW) {
                vec.addElement("" + (int) item.itemType[i].id);
            }
        }
        int size = vec.size();
        stateItems = new int[size];
        for (int i = 0; i < size; i++) {
            stateItems[i] = Integer.parseInt((String) vec.elementAt(i));
        }
        // The snapshot has to be taken before the cursor fields are reset below, otherwise the
        // back key would restore the reset values instead of the menu state.
        oldScreen = currentState;
        oldItem = currentSelItem;
        oldDetailSel = detailSel;
        oldisW = isW;
        oldBarSel = weaponBarSel;
        olditemSelStr = itemSelStr;
        sel = 0;
        weaponBarSel = 0;
        // The grid is entered at depth 1 straight away, so the cursor starts on the first
        // candidate rather than on the tab bar.
        isW = 1;
        detailSel = 0;
        menuSelected = 0;
        itemIntroArray = null;
        currentState = DUAN_SEL;
    }

    /**
     * Opens the buy view on categories that have both isE and isShopShow set; each tab's contents
     * come from item.getAllShopTypeItems.
     */
    void gotoEquipShop() {
        sel = 0;
        weaponBarSel = 0;
        isW = 0;
        detailSel = 0;
        menuSelected = 0;
        Vector vec = new Vector();
        for (int i = 0; i < item.itemType.length; i++) {
            if (item.itemType[i].isE && item.itemType[i].isShopShow) {
                vec.addElement("" + (int) item.itemType[i].id);
            }
        }
        int size = vec.size();
        stateItems = new int[size];
        for (int i = 0; i < size; i++) {
            stateItems[i] = Integer.parseInt((String) vec.elementAt(i));
        }
        itemIntroArray = null;
        currentState = EQUIP_SHOP;
    }

    /**
     * Builds the same category list as gotoEquipShop. Only the SWEQUIP_SHOP state differs, and
     * that state makes the handlers and renderer take item ids from item.getSWItems instead.
     */
    void gotoSWEquipShop() {
        sel = 0;
        weaponBarSel = 0;
        isW = 0;
        detailSel = 0;
        menuSelected = 0;
        Vector vec = new Vector();
        for (int i = 0; i < item.itemType.length; i++) {
            if (item.itemType[i].isE && item.itemType[i].isShopShow) {
                vec.addElement("" + (int) item.itemType[i].id);
            }
        }
        int size = vec.size();
        stateItems = new int[size];
        for (int i = 0; i < size; i++) {
            stateItems[i] = Integer.parseInt((String) vec.elementAt(i));
        }
        itemIntroArray = null;
        currentState = SWEQUIP_SHOP;
    }

    /**
     * Opens the shop on categories with isU and isShopShow set. The starting sel comes from
     * habitssaved[...][3], which equipStateKeyPressed writes after a purchase when aAni is
     * non-null.
     */
    void gotoItemShop() {
        if (gameCanvas.aAni != null) {
            sel = (int) gameCanvas.habitssaved[gameCanvas.ourMonster.monsterID][3];
        } else {
            sel = 0;
        }
        weaponBarSel = 0;
        isW = 0;
        detailSel = 0;
        menuSelected = 0;
        Vector vec = new Vector();
        for (int i = 0; i < item.itemType.length; i++) {
            // 显示自己使用型的物品
            if (item.itemType[i].isU && item.itemType[i].isShopShow) {
                vec.addElement("" + (int) item.itemType[i].id);
            }
        }
        int size = vec.size();
        stateItems = new int[size];
        for (int i = 0; i < size; i++) {
            stateItems[i] = Integer.parseInt((String) vec.elementAt(i));
        }
        itemIntroArray = null;
        currentState = ITEM_SHOP;
    }

    /**
     * Lists every category with isShopShow set, whatever its other flags, and uses the same
     * ITEM_SHOP state and handlers as gotoItemShop.
     */
    void gotofolShop() {
        sel = 0;
        weaponBarSel = 0;
        isW = 0;
        detailSel = 0;
        menuSelected = 0;
        Vector vec = new Vector();
        for (int i = 0; i < item.itemType.length; i++) {
            if (item.itemType[i].isShopShow) {
                vec.addElement("" + (int) item.itemType[i].id);
            }
        }
        int size = vec.size();
        stateItems = new int[size];
        for (int i = 0; i < size; i++) {
            stateItems[i] = Integer.parseInt((String) vec.elementAt(i));
        }
        itemIntroArray = null;
        currentState = ITEM_SHOP;
    }

    /**
     * Draws the six-entry shop menu on a centred 176x208 panel, highlighting the row at index sel.
     */
    void drawShopSelectScreen(Graphics g) {
        GameCanvas.drawShopBg(g);
        int w = Game.screenw;
        int h = Game.screenh;
        int allWidth = 176;
        int allHeight = 208;
        // The right shift halves the margin; on a 240-pixel-wide screen, for example, sx = (240 -
        // 176) >> 1 = 32.
        int sx = (w - allWidth) >> 1;
        int sy = (h - allHeight) >> 1;
        GameCanvas.drawBookRect(g, sx, sy, allWidth, allHeight);
        // The title banner is imgui[3] drawn at full width with a 48x19 mirrored copy (transform
        // 2, Sprite.TRANS_MIRROR) starting at the centre line. The caption from word[7] row 0 goes
        // on top.
        g.drawImage(GameCanvas.imgui[3], (w - 96) / 2, sy + 9, 0);
        Tool.drawRegion(g, GameCanvas.imgui[3], 0, 0, 48, 19, 2, w / 2, sy + 9, 0);
        Tool.drawRegion(g, GameCanvas.word[7], 0, 0, 63, 16, Sprite.TRANS_NONE, (w - 63) / 2, sy + 10, 0);

        // Rows are 25 pixels apart, starting 38 below the panel top. Each button is a 61x23 left
        // half at sx+27 plus its mirrored copy at sx+88 (27+61), so together they form one
        // 122-pixel bar.
        for (byte i = 0; i < 6; i++) {
            int y = sy + 38 + i * 25;
            // The selected row uses the upper 23-pixel strip of imgui[4] and the others use the
            // strip at y 23.
            if (i == sel) {
                Tool.drawRegion(g, GameCanvas.imgui[4], 0, 0, 61, 23, Sprite.TRANS_NONE, sx + 27, y, 0);
                Tool.drawRegion(g, GameCanvas.imgui[4], 0, 0, 61, 23, 2, sx + 88, y, 0);
            } else {
                Tool.drawRegion(g, GameCanvas.imgui[4], 0, 23, 61, 23, Sprite.TRANS_NONE, sx + 27, y, 0);
                Tool.drawRegion(g, GameCanvas.imgui[4], 0, 23, 61, 23, 2, sx + 88, y, 0);
            }
            // Labels come from word[7] at source y (i+1)*16 because row 0 holds the title; entry
            // 2, for instance, reads from y 48.
            Tool.drawRegion(g, GameCanvas.word[7], 0, (i + 1) * 16, 63, 16, Sprite.TRANS_NONE, (w - 63) >> 1, y + 3, 0);
        }
        GameCanvas.drawButton(g, true, true);
    }

    /**
     * Key handler for the shop menu. The back key leaves the shop, and the vertical keys move sel
     * with wrap-around over 0..5. The confirm keys act on sel: entries 0 to 3 open a sub-view, 4
     * is a paid heal and 5 leaves.
     */
    void normalKeyState(int keyCode) {
        switch (keyCode) {
            case -7:
                exitShop();
                break;
            case -5:
            case -6:
            case 5: {
                // Each case index must match the label row drawn for it by drawShopSelectScreen,
                // since both run over the same six positions.
                switch (sel) {
                    case 0: {
                        gotoEquipShop();
                        break;
                    }
                    case 1: {
                        // 兑换
                        gotoSWEquipShop();
                        break;
                    }
                    case 2: {
                        // 商店
                        gotoItemShop();
                        break;
                    }
                    case 3: {
                        // 出售
                        gotoSellShop();
                        break;
                    }
                    case 4: {
                    	// First pass: with isOk false, only the prompt is requested. The heal runs
                    	// when this handler is reached again with isOk true.
                    	if(!GameCanvas.isOk)
                		{
                    		GameCanvas.gotoHint("队伍生命全部恢复，收费200银两，是否确定" );
                		}
                        else{
                        	
                        // Clearing the flag before acting makes the next paid action ask again
                        // instead of running at once.
                        GameCanvas.isOk = false;
                        // The balance is checked with a long subtraction before any change. For
                        // example, money 150 gives t = -50 and only the hint is shown, while money
                        // 500 becomes 300 and allAlive runs.
                        long t = GameCanvas.money - 200;
                        if (t < 0) {
                            GameCanvas.gotoAutoHint("金钱不足", null);
                            GameCanvas.nback = true;
                        }else
                        {
                 		GameCanvas.money = t;
                 		gameCanvas.allAlive();
             			GameCanvas.gotoAutoHint("队伍已经恢复到最佳状态", null);
            			GameCanvas.nback = true;
                        }	
                        
                }
                        break;	}
                    case 5: {
                        // 离开
                        exitShop();
                        break;
                    }
                }
                break;
            }
            
            // Moving forward past the last entry wraps to 0; moving back below 0 wraps to 5.
            case -2:
            case 8: {
                sel++;
                if (sel >= 6) {
                    sel = 0;
                }
                break;
            }
            case -1:
            case 2: {
                sel--;
                if (sel < 0) {
                    sel = 5;
                }
                break;
            }
        }
    }

    /**
     * Key handler for the buy views (EQUIP_SHOP, SWEQUIP_SHOP and ITEM_SHOP). At depth 0 the keys
     * move along the category tabs; at depth 1 they move through the item ids of the highlighted
     * tab and buy with a two-step confirmation.
     */
    void equipStateKeyPressed(int keyCode) {
    	   // Runs on every key, before the key itself is handled.
    	   gameCanvas.exitdrawstring();
        switch (keyCode) {
            case -7: {
                // 退出到上一个界面
                if (isW == 0) {
                    // At tab level the back key has three outcomes. In DUAN_SEL it restores the
                    // snapshot from gotoDuanScreen; gotoItemView runs first so that stateItems is
                    // rebuilt for the inventory. If a current event exists and aAni is null, it
                    // returns to the shop menu; otherwise it calls GameCanvas.goBack.
                    if (currentState == DUAN_SEL) {
                        gotoItemView();
                        currentState = oldScreen;
                        detailSel = oldDetailSel;
                        weaponBarSel = oldBarSel;
                        isW = oldisW;
                        currentSelItem = oldItem;
                    } else if (GameCanvas.currentEvent != null && gameCanvas.aAni == null) {
                        // 商店事件中：回到商店菜单
                        currentState = SHOP_SEL;
                        sel = 0;
                    } else {
                        GameCanvas.goBack();
                        sel = 0;
                    }
                } else if (isW == 1) {
                    //跳回武器类型
                    isW = 0;
                    // Leaving the grid resets the cell and the cached description, so that
                    // re-entering starts on the first item.
                    detailSel = 0;
                    itemIntroArray = null;
                }
                break;
            }
            case -5:
            case -6:
            case 5: {
                // 确认
                if (isW == 0) {
                    // 去下一个界面
                    int[] array;
                    // Every branch of this handler and drawEquipState choose the id list the same
                    // way, so the cursor and the drawn grid refer to the same ids. Shop
                    // SWEQUIP_SHOP uses getSWItems, and the other states use getAllShopTypeItems.
                    if (currentState == SWEQUIP_SHOP) {
                    	  array = item.getSWItems(stateItems[weaponBarSel]);
                    }else{
                    	  array = item.getAllShopTypeItems(stateItems[weaponBarSel]);
                    }
                    // The grid is entered only when the category has at least one id, so
                    // array[detailSel] later has an element to read.
                    if (array.length != 0) {
                        isW = 1;
                        detailSel = 0;
                    }
                } else if (isW == 1) {   
                    int[] array;
                    if (currentState == SWEQUIP_SHOP) {
                    	  array = item.getSWItems(stateItems[weaponBarSel]);
                    }else{
                    	  array = item.getAllShopTypeItems(stateItems[weaponBarSel]);
                    }
                    if (array != null) {
                        // The cursor is saved in habitssaved[monsterID][3] only when aAni is
                        // non-null; gotoItemShop reads it back from there.
                        if (gameCanvas.aAni != null) {
                            gameCanvas.habitssaved[gameCanvas.ourMonster.monsterID][3] = (byte) detailSel;
                        }
                        int itemID = array[detailSel];
                        // First pass: only the prompt is requested, and the purchase completes on
                        // a later call made with isOk true.
                        if (!GameCanvas.isOk)
                        {
                            // A positive getItemSWPrice means the item is paid for with tianfu.
                            // Otherwise the money price from getItemPrice is shown and charged.
                            if (item.getItemSWPrice(itemID,gameCanvas)>0) {
                        	GameCanvas.gotoHint("是否确定兑换 " + item.getItemName(null, itemID, gameCanvas) + " ? 需要 " + item.getItemSWPrice(itemID, gameCanvas) + " 枚英雄之印");
                            }else{
                                GameCanvas.gotoHint("是否确定购买 " + item.getItemName(null, itemID, gameCanvas) + " ? 价格 " + item.getItemPrice(itemID, gameCanvas) + " 银两");
                            }
                        } else {
                            GameCanvas.isOk = false;
                            int price;
                            // The price is read again on the confirming pass. If the balance is
                            // too low, break exits with nothing deducted; for example, tianfu 3
                            // against a price of 5 gives 3 - 5 < 0 and only the hint is shown.
                            if (item.getItemSWPrice(itemID, gameCanvas)>0) {
                            price = item.getItemSWPrice(itemID, gameCanvas);
                            if (gameCanvas.tianfu - price < 0) {
                            gameCanvas.gotoAutoHintNeedBack("英雄之印不足", null);
                            break;
                            }
                            gameCanvas.tianfu -= price;
                            }else{
                             price = item.getItemPrice(itemID, gameCanvas);
                            if (GameCanvas.money - price < 0) {
                                gameCanvas.gotoAutoHintNeedBack("金钱不足", null);
                                break;
                            }
                            GameCanvas.money -= price;
                            }
                            // The bought item is created with the default use count for its id and
                            // then added to the bag.
                            item it = gameCanvas.createItem(itemID, item.getItemUseCount(itemID, gameCanvas));
                            gameCanvas.addItemToBag(it);
                            gameCanvas.gotoAutoHintNeedBack("购买成功！已经放入行囊", null);
                        }
                    }

                }
                break;
            }
            case 6:
            case -4: {
                // 态势移动
                if (isW == 0) {
                    // At tab level this key moves the tab cursor forward and stops at the last
                    // tab, without wrapping.
                    weaponBarSel++;
                    if (weaponBarSel >= stateItems.length) {
                        weaponBarSel = stateItems.length - 1;
                    }
                } else if (isW == 1) {
                    itemIntroArray = null;
                    int[] array;
                    if (currentState == SWEQUIP_SHOP) {
                    	  array = item.getSWItems(stateItems[weaponBarSel]);
                    }else{
                    	  array = item.getAllShopTypeItems(stateItems[weaponBarSel]);
                    }
                    if (array != null) {
                        // In the grid it steps one cell forward, wrapping from the last id back to
                        // 0.
                        detailSel++;
                        if (detailSel >= array.length) {
                            detailSel = 0;
                        }
                    }
                }
                break;
            }
            case 4:
            case -3: {
                // 态势移动
                if (isW == 0) {
                    // This key moves back one tab, stopping at 0; in the grid it steps back one
                    // cell, also stopping at 0.
                    weaponBarSel--;
                    if (weaponBarSel < 0) {
                        weaponBarSel = 0;
                    }
                } else if (isW == 1) {
                    itemIntroArray = null;
                    int[] array;
                    if (currentState == SWEQUIP_SHOP) {
                    	  array = item.getSWItems(stateItems[weaponBarSel]);
                    }else{
                    	  array = item.getAllShopTypeItems(stateItems[weaponBarSel]);
                    }
                    if (array != null) {
                        detailSel--;
                        if (detailSel < 0) {
                            detailSel = 0;
                        }
                    }
                }
                break;
            }

            case 8:
            case -2: {
                // 态势移动
                if (isW == 0) {
                    // At tab level this key enters the grid in the same way as confirm. In the
                    // grid it jumps forward one row.
                    int[] array;
                    if (currentState == SWEQUIP_SHOP) {
                    	  array = item.getSWItems(stateItems[weaponBarSel]);
                    }else{
                    	  array = item.getAllShopTypeItems(stateItems[weaponBarSel]);
                    }
                    if (array.length != 0) {
                        isW = 1;
                        detailSel = 0;
                    }
                } else if (isW == 1) {
                    itemIntroArray = null;
                    int[] array;
                    if (currentState == SWEQUIP_SHOP) {
                    	  array = item.getSWItems(stateItems[weaponBarSel]);
                    }else{
                    	  array = item.getAllShopTypeItems(stateItems[weaponBarSel]);
                    }
                    if (array != null) {
                        // Jumping a row adds onecount and clamps to the last id; with 14 ids, for
                        // example, 10 + 6 = 16 is clamped to 13.
                        detailSel += onecount;
                        if (detailSel >= array.length) {
                            detailSel = array.length - 1;
                        }
                    }
                }
                break;
            }
            case 2:
            case -1: {
                // 态势移动
                if (isW == 0) {
                    // Unlike the other tab key, moving back here wraps from the first tab to the
                    // last.
                    weaponBarSel--;
                    if (weaponBarSel < 0) {
                        weaponBarSel = stateItems.length - 1;
                    }
                } else if (isW == 1) {
                    itemIntroArray = null;
                    int[] array;
                    if (currentState == SWEQUIP_SHOP) {
                    	  array = item.getSWItems(stateItems[weaponBarSel]);
                    }else{
                    	  array = item.getAllShopTypeItems(stateItems[weaponBarSel]);
                    }
                    if (array != null) {
                        // Moving up a row clamps at 0; for example, from detailSel 4, 4 - 6 = -2
                        // becomes 0.
                        detailSel -= onecount;
                        if (detailSel < 0) {
                            detailSel = 0;
                        }
                    }
                }
                break;
            }
        }

    }

    int getSellPrice(item it) {
        int itemid = it.itemID;
        int price = item.getItemPrice(itemid, gameCanvas);
        // 售价为原价的三分之一，最低 10
        int nowPrice = price / 3;
        if (nowPrice < 10) {
            nowPrice = 10;
        }
        return nowPrice;
    }

    /**
     * Key handler for the inventory view. It moves between the category tabs and each category's
     * item vector from gameCanvas.getItemVec, and confirming an item opens its action menu through
     * gotoItemSel.
     */
    void itemViewKeyPressed(int keyCode) {
        switch (keyCode) {
            case -7: {
                // 退出到上一个界面
                if (gameCanvas.currentbattleevent == null) {
                    // The back key does nothing while gameCanvas.currentbattleevent is non-null.
                    // Otherwise, at tab level, the whole shop is closed through exitShop.
                    if (isW == 0) {
                        exitShop();
                        sel = 0;
                    } else if (isW == 1) {
                        //跳回武器类型
                        isW = 0;
                        detailSel = 0;
                        itemIntroArray = null;
                    } else if (isW == 2) {
                        // 跳回所选道具
                        isW = 1;
                    }
                }
                break;
            }
            case -6:
            case -5:
            case 5: {
                // 确认
                if (isW == 0) {
                    // 去下一个界面
                    int type = stateItems[weaponBarSel];
                    // The grid is entered only if the category vector exists and holds at least
                    // one item.
                    Vector vec = gameCanvas.getItemVec(type);
               
                    if (vec != null && vec.size() > 0) {
                        // 有物品可以选择
                        isW = 1;
                        detailSel = 0;
                    }
                } else if (isW == 1) {
                    // 去下一个界面
                    int type = stateItems[weaponBarSel];
                    Vector vec = gameCanvas.getItemVec(type);
                    // detailSel must be a valid index here. drawEquipState clamps it to size - 1
                    // on every frame, and the move keys clamp or wrap it against the current
                    // vector size.
                    item it = (item) vec.elementAt(detailSel);
                    // The cursor is saved in habitssaved[monsterID][2] only when aAni is non-null;
                    // gotoItemView restores sel from that slot.
                    if (gameCanvas.aAni != null) {
                        gameCanvas.habitssaved[gameCanvas.ourMonster.monsterID][2] = (byte) detailSel;
                    }
                    // 下一个界面应该去显示物品的介绍
                    // 和给予使用界面
                    gotoItemSel(it);
                }
                break;
            }
            case 6:
            case -4: {
                // 武器类型选择
                if (isW == 0) {
                    // 战斗状态中不能切换
                    if (gameCanvas.aAni == null) {
                        // Tabs change only when aAni is null, and the cursor stops at both ends.
                        weaponBarSel++;
                        if (weaponBarSel >= stateItems.length) {
                            weaponBarSel = stateItems.length - 1;
                        }
                        // Item images are released on every tab change.
                        item.releaseItemImg();
                    }
                } else if (isW == 1) {
                    effectframe = 0;
                    itemIntroArray = null;
                    Vector vec = gameCanvas.getItemVec(stateItems[weaponBarSel]);
                    if (vec != null) {
                        int size = vec.size();
                        if (size > 0) {
                            // In the item view, horizontal steps wrap both ways: forward from the
                            // last item to 0, and back from 0 to size - 1.
                            detailSel++;
                            if (detailSel >= size) {
                                detailSel = 0;
                            }
                        }
                    }
                }
                break;
            }
            case 4:
            case -3: {
                // 武器类型选择
                if (isW == 0) {
                    // 战斗状态中不能切换
                    if (gameCanvas.aAni == null) {
                        weaponBarSel--;
                        if (weaponBarSel < 0) {
                            weaponBarSel = 0;
                        }
                        item.releaseItemImg();
                    }
                } else if (isW == 1) {
                    effectframe = 0;
                    itemIntroArray = null;
                    Vector vec = gameCanvas.getItemVec(stateItems[weaponBarSel]);
                    if (vec != null) {
                        int size = vec.size();
                        if (size > 0) {
                            detailSel--;
                            if (detailSel < 0) {
                                detailSel = size - 1;
                            }
                        }
                    }
                }
                break;
            }
            case 8:
            case -2: {
                // 武器类型换一行选择
                if (isW == 0) {
                    int type = stateItems[weaponBarSel];
                    Vector vec = gameCanvas.getItemVec(type);
                    if (vec != null && vec.size() > 0) {
                        isW = 1;
                        detailSel = 0;
                    }
                } else if (isW == 1) {
                    effectframe = 0;
                    itemIntroArray = null;
                    Vector vec = gameCanvas.getItemVec(stateItems[weaponBarSel]);
                    if (vec != null) {
                        int size = vec.size();
                        if (size > 0) {
                            // A row jump clamps to the last item instead of wrapping, so a partial
                            // last row is reached at its final cell.
                            detailSel += onecount;
                            if (detailSel >= size) {
                                detailSel = size - 1;
                            }
                        }
                    }
                }
                break;
            }
            case 2:
            case -1: {
                // 物品选择
                if (isW == 1) {
                    effectframe = 0;
                    itemIntroArray = null;
                    Vector vec = gameCanvas.getItemVec(stateItems[weaponBarSel]);
                    if (vec != null) {
                        int size = vec.size();
                        if (size > 0) {
                            // This key acts only inside the grid; at tab level it does nothing in
                            // this view.
                            detailSel -= onecount;
                            if (detailSel < 0) {
                                detailSel = 0;
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Key handler shared by ITEM_SEL and DUAN_MENU_SEL: the vertical keys cycle sel over the
     * itemSelStr entries, and confirm passes the entry on to doItemSel.
     */
    void itemSelKeyPressed(int keyCode) {
        switch (keyCode) {
            case -7: {
                // 退出到上一个界面
                exitItemSel();
                break;
            }
            case -6:
            case -5:
            case 5: {
                // 确认
                doItemSel();
                break;
            }
            case 8:
            case -2: {
                // 态势移动
                sel++;
                // Wraps at both ends; with three entries, for example, moving forward from 2 gives
                // 0.
                if (sel >= itemSelStr.length) {
                    sel = 0;
                }
                break;
            }
            case 2:
            case -1: {
                // 态势移动
                sel--;
                if (sel < 0) {
                    sel = itemSelStr.length - 1;
                }
                break;
            }
        }
    }

    /**
     * Removes one unit of the item and returns how many entries remain in its category vector.
     */
    int abandonItem(item it) {
        int type = item.getItemType(it.itemID, gameCanvas);
        Vector vec = gameCanvas.getItemVec(type);
        // Usable items and categories whose name contains the quest-item or gem marker are
        // stacked. A stack loses one from useCount and keeps its entry while the count stays above
        // 0; for example, 3 becomes 2 and the entry is kept.
        if (item.isItemCanUse(it.itemID, gameCanvas) || item.getItemTypeName(type).indexOf("任务物品") != -1 || item.getItemTypeName(type).indexOf("宝石") != -1) {
            it.useCount--;
            if (it.useCount > 0) {
                return vec.size();
            }
        }
        // Non-stacked items, and stacks that have dropped to 0 or below, are removed from the
        // vector entirely.
        vec.removeElement(it);
        return vec.size();
    }

    /**
     * Runs the action of the highlighted pop-up entry, chosen by comparing its label text. Forge,
     * sell and discard use the two-pass isOk confirmation; the other entries switch screens at
     * once.
     */
    void doItemSel() {
    	   
        // sel must be within itemSelStr, which itemSelKeyPressed ensures by wrapping.
        String str = itemSelStr[sel];
        if (str.equals("开始锻造")) {
            // Forge confirm: oldItem is the item whose forge entry was chosen earlier, saved by
            // gotoDuanScreen, and currentSelItem is the target picked in DUAN_SEL.
            if (!GameCanvas.isOk) {  
            	GameCanvas.gotoHint("是否确定用 " + item.getItemName(oldItem, oldItem.itemID, gameCanvas) + " 对 " + item.getItemName(currentSelItem, currentSelItem.itemID, gameCanvas) + " 进行锻造?");
       
            } else {
            	 GameCanvas.isOk = false;
                 // If the target's getAllReadyCount has reached getDuanCount for its id, the forge
                 // is refused and nothing is changed.
                 int dCount = currentSelItem.getAllReadyCount();
                 int maxCount = item.getDuanCount(currentSelItem.itemID, gameCanvas);
                   if (dCount >= maxCount) {
                      GameCanvas.gotoAutoHint("此装备已经达到锻造次数上限，无法继续锻造！", null);
                 } else {
                // 成功！
                 currentSelItem.dVec.addElement(oldItem);
                 abandonItem(oldItem);
                 // gotoItemView resets weaponBarSel, so the saved tab is restored afterwards and
                 // the cursor returns to the tab level.
                 gotoItemView();
                 weaponBarSel = oldBarSel;
                 isW = 0;
                 oldItem = null;
                 GameCanvas.gotoAutoHint("已经锻造完成！", null);
                   }
            }
        } else if (str.equals("卖出")) {
        	  // Selling is refused when aAni is non-null and isteaching is set.
        	  if (gameCanvas.aAni != null&&gameCanvas.isteaching) {
              GameCanvas.gotoAutoHint("战斗教学不可卖出", null);
        	  }else{
            int type = item.getItemType(currentSelItem.itemID, gameCanvas);
            // A single-step sale happens only for items that are neither usable nor quest items
            // and are not a gem stack larger than one. Usable items, quest items and gem stacks of
            // two or more go to the quantity picker instead.
            if (!item.isItemCanUse(currentSelItem.itemID, gameCanvas) && item.getItemTypeName(type).indexOf("任务物品") == -1 && !(item.getItemTypeName(type).indexOf("宝石") != -1 && currentSelItem.useCount > 1)) {
                int p = getSellPrice(currentSelItem);
                // First pass requests the prompt with the sell price of one unit; the sale itself
                // runs on the call made with isOk true.
                if (!GameCanvas.isOk) {
                    GameCanvas.gotoHint("是否确定出售 " + item.getItemName(currentSelItem, currentSelItem.itemID, gameCanvas) + "，可获得" + p + "银两?");
                } else {
                    GameCanvas.isOk = false;
                    GameCanvas.money += p;
                    GameCanvas.allmoney += p;
                    abandonItem(currentSelItem);
                    // True when the sold entry left its vector. In that case the cursor steps back
                    // one cell, and falling below 0 sends the cursor back to the tab level.
                    if ((item.isItemCanUse(currentSelItem.itemID, gameCanvas) || item.getItemTypeName(item.getItemType(currentSelItem.itemID, gameCanvas)).indexOf("任务物品") != -1) && currentSelItem.useCount <= 0 || !item.isItemCanUse(currentSelItem.itemID, gameCanvas) && item.getItemTypeName(item.getItemType(currentSelItem.itemID, gameCanvas)).indexOf("任务物品") == -1) {
                        detailSel--;
                        if (detailSel < 0) {
                            detailSel = 0;
                            isW = 0;
                        }
                    }
                    // The menu closes before the gain hint is requested, so the hint appears over
                    // the inventory view.
                    exitItemSel();
                    gameCanvas.gotoAutoHintNeedBack("银两增加 " + p, null);
                    itemIntroArray = null;
                }
            } else {
           	 // Switches to the quantity picker with all three digits at 0.
           	 currentState=ITEM_COUNTD_SEL;
           	 gameCanvas.DoImage(14, true,true);
            count[0]=0;
          		  count[1]=0;
          		   count[2]=0;
          		// Editing starts on the ones digit (index 2).
          		cs = 2;
          		gameCanvas.addmovestring("最多可出售" +currentSelItem.useCount+"个");
            }
            }
        } else if (str.equals("丢弃")) {
        	 // Discarding is refused when aAni is non-null and isteaching is set.
        	 if(gameCanvas.aAni!=null&&gameCanvas.isteaching)
     		{
     			GameCanvas.gotoAutoHint("战斗教学不可丢弃", null);
     		}else{
            if (!GameCanvas.isOk) {
             GameCanvas.gotoHint("是否确定丢弃 " + item.getItemName(currentSelItem, currentSelItem.itemID, gameCanvas) + " ?");
           
            } else {
                GameCanvas.isOk = false;
                // Only one unit of a stack is removed. When the returned size is 0 the category is
                // empty, so the cursor returns to the tab level.
                int size = abandonItem(currentSelItem);
                itemIntroArray = null;
                if (size <= 0) {
                    exitItemSel();
                    isW = 0;
                    detailSel = 0;
                } else {
                    detailSel--;
                    if (detailSel < 0) {
                        detailSel = 0;
                    }
                    exitItemSel();
                }
                GameCanvas.gotoAutoHint("已经丢弃", null);
            }
        }
        } else if (str.equals("取消")) {
            exitItemSel();
        } else if (str.equals("给予装备")) {
            gameCanvas.gotoMonsterGiveEquipItem();
        } else if (str.equals("召唤伙伴")) {
            gameCanvas.gotoMonsterCall();
        } else if (str.equals("锻造装备")) {
            gotoDuanScreen();
        } else if (str.equals("给予使用")) {

            // When aAni is null, ids above 10 are rejected, id 10 only shows a hint, and lower ids
            // go to gameCanvas.gotoMonsterGiveUseItem.
            if (gameCanvas.aAni == null) {
            	if (currentSelItem.itemID > 10) {
				GameCanvas.gotoAutoHint("只能在战斗中使用", null);
            	}else  if (currentSelItem.itemID == 10) {
                GameCanvas.gotoAutoHint("开启宝箱时会自动使用", null);
            } else {
                gameCanvas.gotoMonsterGiveUseItem();
                }
            } else {
                // When aAni is non-null, goBack runs first. Every id except 10 then starts target
                // selection, and id 10 shows the same hint as outside.
                GameCanvas.goBack();
                // 标记选择使用这个物品
                if(currentSelItem.itemID<10||currentSelItem.itemID>10)
				{
                gameCanvas.gameAttack.gotoTargetSel(3,false);
                }else{
                	if (currentSelItem.itemID == 10){
                	  GameCanvas.gotoAutoHint("开启宝箱时会自动使用", null);	
                	}
                }
            }
        }
    }

    /**
     * Key handler for the forge candidate grid. Every key acts only at depth 1, and the candidate
     * vector is picked from the forged item's info type, using the same rule as gotoDuanScreen.
     */
    void duanSelKeyPressed(int keyCode) {
        switch (keyCode) {
            case -7: {
                // 退出到上一个界面
                if (isW == 1) {
                    //跳回武器类型
                    isW = 0;
                    detailSel = 0;
                    itemIntroArray = null;
                    // gotoItemView rebuilds stateItems for the inventory before the snapshot
                    // fields overwrite its cursor resets, so the pop-up menu reappears as it was
                    // left.
                    gotoItemView();
                    currentState = oldScreen;
                    detailSel = oldDetailSel;
                    weaponBarSel = oldBarSel;
                    isW = oldisW;
                    currentSelItem = oldItem;
                    itemSelStr = olditemSelStr;
                }
                break;
            }
            case -5:
            case -6:
            case 5: {

                if (isW == 1) {

                    // 去下一个界面
                    int type = item.itemType[item.getItemType(currentSelItem.itemID, gameCanvas)].getItemInfo(currentSelItem.itemID).type;
                    // Type 6 uses itemVectors[1] and other types use gettypeitem(type - 4),
                    // matching the emptiness check in gotoDuanScreen.
                    Vector vector;
                    if (type == 6) {
                        vector = GameCanvas.itemVectors[1];
                    } else {
                        vector = gameCanvas.gettypeitem(gettype(type));
                    }
                    if (vector != null) {
                        if (vector != null && vector.size() > 0) {
                            // The chosen candidate becomes the target in the forge confirmation
                            // menu; currentSelItem is replaced by it there.
                            item it = (item) vector.elementAt(detailSel);
                            gotoItemDuan(it);

                        }
                    }
                }
                break;
            }
            case -4:
            case 6: {
                if (isW == 1) {
                    itemIntroArray = null;
                    int type = item.itemType[item.getItemType(currentSelItem.itemID, gameCanvas)].getItemInfo(currentSelItem.itemID).type;
                    Vector vec;
                    if (type == 6) {
                        vec = GameCanvas.itemVectors[1];
                    } else {
                        vec = gameCanvas.gettypeitem(gettype(type));
                    }
                    if (vec != null) {
                        int size = vec.size();
                        if (size > 0) {
                            // Forward steps wrap to 0; backward steps clamp at 0 instead of
                            // wrapping.
                            detailSel++;
                            if (detailSel >= size) {
                                detailSel = 0;
                            }
                        }
                    }
                }
                break;
            }
            case -3:
            case 4: {
                // 态势移动
                if (isW == 1) {
                    itemIntroArray = null;
                    int type = item.itemType[item.getItemType(currentSelItem.itemID, gameCanvas)].getItemInfo(currentSelItem.itemID).type;
                    Vector vec;
                    if (type == 6) {
                        vec = GameCanvas.itemVectors[1];
                    } else {
                        vec = gameCanvas.gettypeitem(gettype(type));
                    }
                    if (vec != null) {
                        int size = vec.size();
                        if (size > 0) {
                            detailSel--;
                            if (detailSel < 0) {
                                detailSel = 0;
                            }
                        }
                    }
                }
                break;
            }
            case -2:
            case 8: {
                if (isW == 1) {
                    itemIntroArray = null;
                    int type = item.itemType[item.getItemType(currentSelItem.itemID, gameCanvas)].getItemInfo(currentSelItem.itemID).type;
                    Vector vec;
                    if (type == 6) {
                        vec = GameCanvas.itemVectors[1];
                    } else {
                        vec = gameCanvas.gettypeitem(gettype(type));
                    }
                    if (vec != null) {
                        int size = vec.size();
                        if (size > 0) {
                            // Row jumps in this grid move by 5 cells, whereas drawEquipState lays
                            // out onecount columns per row. They clamp at both ends.
                            detailSel += 5;
                            if (detailSel >= size) {
                                detailSel = size - 1;
                            }
                        }
                    }
                }
                break;
            }
            case 2:
            case -1: {
                if (isW == 1) {
                    itemIntroArray = null;
                    int type = item.itemType[item.getItemType(currentSelItem.itemID, gameCanvas)].getItemInfo(currentSelItem.itemID).type;
                    Vector vec;
                    if (type == 6) {
                        vec = GameCanvas.itemVectors[1];
                    } else {
                        vec = gameCanvas.gettypeitem(gettype(type));
                    }
                    if (vec != null) {
                        int size = vec.size();
                        if (size > 0) {
                            detailSel -= 5;
                            if (detailSel < 0) {
                                detailSel = 0;
                            }
                        }
                    }

                }
                break;
            }
        }
    }

    /**
     * Single entry point for keys: it routes by currentState, and a state absent from the switch
     * ignores keys.
     */
    void shopScreenKeyState(int keyCode) {
        // Reset on every key before any handler runs.
        effectframe = 0;
        switch (currentState) {
            case SHOP_SEL:
                normalKeyState(keyCode);
                break;
            case EQUIP_SHOP:
            case SWEQUIP_SHOP:
                equipStateKeyPressed(keyCode);
                break;
            case ITEM_SHOP:
                // 道具商店
                equipStateKeyPressed(keyCode);
                break;
            case SELL_SHOP:
            	sellStateKeyPressed(keyCode);
            	break;
            case ITEM_VIEW:
                itemViewKeyPressed(keyCode);
                break;
            case ITEM_SEL:
                itemSelKeyPressed(keyCode);
                break;
            case DUAN_SEL:
                duanSelKeyPressed(keyCode);
                break;
            // The forge confirmation reuses the pop-up handler, so its confirm key reaches
            // doItemSel and the start-forging branch there.
            case DUAN_MENU_SEL:
                itemSelKeyPressed(keyCode);
                break;
            case ITEM_COUNTD_SEL:	  
            	itemcountselkeypressed(keyCode);
            	break;
           
        }
    }

    /**
     * Handles the three-digit quantity picker for selling part of a stack. Digit limits are
     * derived from useCount, and confirm sells the composed quantity at the per-unit sell price.
     */
    private void itemcountselkeypressed(int keyCode) {
    	// t: 最高位下标, t1: 最高位上限, t3: 其余位上限
    	byte t = 0;
    	byte t1 = 0;
    	byte t3=0;
    	// t is the position of the highest digit of useCount (0 ones, 1 tens, 2 hundreds), t1 is
    	// that digit's limit and t3 the limit for lower digits. A useCount of 1000 or more matches
    	// no branch and leaves all three at 0.
    	short t2 = (short)currentSelItem.useCount;
	     // Example: useCount 47 gives t=1, t1=4 and t3=7, so the tens digit cycles 0..4 and the
	     // ones digit 0..7. A useCount of 230 gives t=2, t1=2 and t3=9.
	     if(currentSelItem.useCount<10){
	    	 t=0;
	    	 t1=(byte)(t2);
	    	 t3=(byte)(t2);
	     }else if(currentSelItem.useCount<100){
	    	 t=1;
	    	 t1=(byte)(t2/10);
	    	 t3=(byte)(t2%10);
	     }else if(currentSelItem.useCount<1000){
	    	 t=2;
	    	 t1=(byte)(t2/100);
	    	 t3=9;
	     }
      
   switch (keyCode) {
           // Back returns to the pop-up menu and clears the digits and digit cursor.
           case -7:
   			 currentState = ITEM_SEL;
   		     cs=0;
   		  count[0]=0;
   		  count[1]=0;
   		   count[2]=0;
   		   gameCanvas.DoImage(14, true, false);
   		  break; 
   		    case -6:
   			case -5:
   			case 5:
   				// Digits are composed as hundreds*100 + tens*10 + ones; for example, digits 0,1,2
   				// give 12.
   				short ge = (short)(count[0]*100+count[1]*10+count[2]);
   				// Zero is rejected, and so is any quantity above useCount; both cases only show a
   				// hint.
   				if(ge==0){
   					GameCanvas.gotoAutoHint("您选择了0个物品", null);
   					break;
   				}
   				if(ge>currentSelItem.useCount){
   					GameCanvas.gotoAutoHint("最多可出售" +currentSelItem.useCount+"个", null);
   					break;
   				}
   				 // Proceeds are the per-unit sell price times the quantity; 12 units at 10 each
   				 // give 120.
   				 int p = getSellPrice(currentSelItem)*ge;
   				    if (!GameCanvas.isOk) {
   				           GameCanvas.gotoHint("是否确定出售 " + item.getItemName(currentSelItem, currentSelItem.itemID, gameCanvas) +(int)ge+"个"+ "，可获得" + p + "银两?");
   				     
   				       } 
   				    else {
   				           GameCanvas.isOk = false;
   				           GameCanvas.money += p;
   		                  GameCanvas.allmoney += p;
   				   // The two-argument abandonItem subtracts the whole quantity at once.
   				   abandonItem(currentSelItem,(int)ge);
   		            // Same test as in the single-step sale: if the entry left its vector, the grid
   		            // cursor steps back one, and at 0 the cursor returns to the tab level.
   		            if ((item.isItemCanUse(currentSelItem.itemID, gameCanvas) || item.getItemTypeName(item.getItemType(currentSelItem.itemID, gameCanvas)).indexOf("任务物品") != -1) && currentSelItem.useCount <= 0 || !item.isItemCanUse(currentSelItem.itemID, gameCanvas) && item.getItemTypeName(item.getItemType(currentSelItem.itemID, gameCanvas)).indexOf("任务物品") == -1) {
   			           detailSel--;
   			            if (detailSel < 0) {
   			                   detailSel = 0;
   			                  isW = 0;
   		                   }
   		             }
   				      // The picker is closed and the view goes straight to ITEM_VIEW, clearing the
   				      // menu and the selection in the same way exitItemSel does.
   				      cs=0;
   				      count[0]=0;
   		  			  count[1]=0;
   		 			  count[2]=0;
   		 			  gameCanvas.DoImage(14, true, false);
   		 			  itemSelStr = null;
   		                  currentState = ITEM_VIEW;
   		                  currentSelItem = null;
   		                gameCanvas.gotoAutoHintNeedBack("银两增加 " + p, null);
   				           itemIntroArray = null;
   				                                                   
   				       }   					
   				break;
   			case -4:
   			case 6:
   				// The digit cursor wraps across the three positions in both directions.
   				cs++;
   				if(cs>2){
   					cs=0;
   				}
   				
   	   			break;
   			case -3:
   			case 4:
   				cs--;
   				if(cs<0){
   					cs=2;
   				}
   				break;
   			case -2:
   			case 8:
   				   // Only digits at or below the highest position of useCount can change, since cs
   				   // maps to power 2 - cs. For example, with t=1 only cs 1 and 2 are editable and
   				   // the hundreds digit stays 0.
   				   if(2-cs<=t){
   					 if(2-cs==t){
   					      // The highest digit decrements and wraps to t1; lower digits wrap to t3.
   					      count[cs]--;
   				           if(count[cs]<0){
   					          count[cs]=t1;
   				         }
   					 }else{
   					     count[cs]--;
   					 if(count[cs]<0){
   					 count[cs]=t3;
   					 }
   				 }
   			  }	
                 
   				break;
   			case -1:
   			case 2:
   				// Increments wrap back to 0 once the digit passes its limit (t1 for the highest
   				// digit, t3 for the others).
   				if(2-cs<=t){
   				  if(2-cs==t){
   				  count[cs]++;
   				  if(count[cs]>t1){
   					count[cs]=0;
   					  }
   				   }else{
   					count[cs]++;
   				    if(count[cs]>t3){
   				   count[cs]=0;	
   					 } 
   			    }	
   				}
   	   			break;
   		}
		
	}

	/**
	 * Removes `count` units from the item in one call. Stacked items keep their entry while
	 * useCount stays positive; for example, 5 minus 5 leaves 0 and the entry is removed. The
	 * return value is the category's remaining size.
	 */
	int abandonItem(item it, int count) {
        int type = item.getItemType(it.itemID, gameCanvas);
        Vector vec = gameCanvas.getItemVec(type);
        if (item.isItemCanUse(it.itemID, gameCanvas) || item.getItemTypeName(type).indexOf("任务物品") != -1 || item.getItemTypeName(type).indexOf("宝石") != -1) {
            it.useCount -= count;
            if (it.useCount > 0) {
                return vec.size();
            }
        }
        vec.removeElement(it);
        return vec.size();
    }
    /**
     * Outside an event, leaves through GameCanvas.goBack; inside one, marks the current event
     * ended and moves on to the next event.
     */
    void exitShop()
	{
		if (GameCanvas.currentEvent==null)
		{
			GameCanvas.goBack();
		}
		else
		{
			gameCanvas.setEventEnd(GameCanvas.currentEvent);
			gameCanvas.updateNextEventVec();
		}
		// In both cases gameCanvas.sc is released and then cleared.
		gameCanvas.sc.release();
		gameCanvas.sc = null;
	}
    /**
     * Frees the item images through item.releaseItemImg.
     */
    void release() {
        item.releaseItemImg();
    }

    void drawItemShopScreen(Graphics g) {
        drawEquipState(g);
    }

    void drawEquipShopScreen(Graphics g) {
        drawEquipState(g);
    }

    /**
     * Shared renderer for the tab bar, the 6x4 item grid, the description strip and the scroll
     * arrows. Both the grid contents and the cursor clamp depend on currentState and isW.
     */
    void drawEquipState(Graphics g) {
        // The incoming colour is saved here and restored at the end, so callers keep their own
        // drawing colour.
        int color = g.getColor();
        int strHeight = Game.font.getHeight();
        int w = Game.screenw;
        int h = Game.screenh;
        int allw = 176;
        int allh = 208;
        int x = (w - allw) >> 1;
        int y = (h - allh) >> 1;
        GameCanvas.drawBookRect(g, x, y, allw, allh);
        GameCanvas.drawTaitou(g, x + 34, y + 15, currentState == ITEM_SHOP ? "随身商店" : "道具物品");
        GameCanvas.drawBookRect3(g, x + 18, y + 54, 141, 97);
        GameCanvas.drawBookRect3(g, x + 18, y + 156, 141, 39);

        // Labels are indexed by category id, so every stateItems value must be 0..5, or the lookup
        // below overruns.
        String[] top = {
                "草药", "武器", "防具", "宝石", "任务", "宝物"
        };
        String[] top1 = new String[stateItems.length];

        // 先画武器类型选择条
        for (byte i = 0; i < stateItems.length; i++) {
            top1[i] = top[stateItems[i]];
        }
        gameCanvas.drawtop(g, x + 18, y + 40, weaponBarSel, top1);
        // 画物品选择框
        int offx = x + 24;
        int offy = y + 61;
        int[] array = null;
        Vector vec = null;
        // Grid source by mode: SWEQUIP_SHOP uses the getSWItems id array, DUAN_SEL the forge
        // candidate vector, and the equip and item shops the getAllShopTypeItems array. In any
        // other mode both stay null and the category vector in GameCanvas.itemVectors is used.
        if (currentState == SWEQUIP_SHOP) {
        	array = item.getSWItems(stateItems[weaponBarSel]);
        }else
        if (currentState == DUAN_SEL) {
            int type = item.itemType[item.getItemType(currentSelItem.itemID, gameCanvas)].getItemInfo(currentSelItem.itemID).type;
            if (type == 6) {
                vec = GameCanvas.itemVectors[1];
            } else {
                vec = gameCanvas.gettypeitem(gettype(type));
            }
        } else if (currentState == DUAN_MENU_SEL) {
            // This mode calls gettypeitem with the raw type, without the gettype offset used for
            // DUAN_SEL.
            int type = item.itemType[item.getItemType(currentSelItem.itemID, gameCanvas)].getItemInfo(currentSelItem.itemID).type;
            vec = gameCanvas.gettypeitem(type);
        } else if (currentState == EQUIP_SHOP || currentState == ITEM_SHOP) {
            array = item.getAllShopTypeItems(stateItems[weaponBarSel]);
        }
        // Size comes from whichever source was chosen, with the array checked first and the
        // itemVectors entry as the fallback.
        int size;
        if (array != null) {
            size = array.length;
        } else
        if (vec != null) {
            size = vec.size();
        } else {
            size = GameCanvas.itemVectors[stateItems[weaponBarSel]].size();
        }
        // Clamps the cursor after the list shrinks; if the list is empty, this sets detailSel to
        // -1.
        if (detailSel >= size) {
            detailSel = size - 1;
        }
        // Four rows are visible. The first visible row is the cursor's row minus 3 (never below
        // 0), so from row 3 on the cursor stays on the bottom row; for example, detailSel 27 is
        // row 4, so rows 1 to 4 are shown.
        int can = detailSel / onecount - 3;
        if (can < 0) {
            can = 0;
        }
        // Cells sit 21 pixels apart, and the highlight frame is drawn only while the cursor is in
        // the grid.
        for (byte i = 0; i < onecount; i++) {
            for (byte j = 0; j < 4; j++) {
                if (i == detailSel % onecount && j == detailSel / onecount - can && isW == 1) {
                    gameCanvas.drawbg(g, i * 21 + offx, j * 21 + offy, true);
                } else {
                    gameCanvas.drawbg(g, i * 21 + offx, j * 21 + offy, false);
                }
                // The literal 6 here and in the index below must equal onecount, since the vector
                // path indexes with onecount and the others with 6.
                if ((can + j) * 6 + i < size) {
                    if (array == null) {
                        if (vec != null) {
                            item it = (item) vec.elementAt((can + j) * onecount + i);
                            Tool.cutImage(game, g, item.getItemImage(it.itemID, gameCanvas), i * 21 + offx + 1, j * 21 + offy + 1, 16, 16, item.getItemImageID(it.itemID, gameCanvas));
                            // Stack counts are drawn only for categories 0, 3, 4 and 5. Two-digit
                            // counts start 5 pixels further left so they stay inside the cell.
                            if (stateItems[weaponBarSel] == 0 || stateItems[weaponBarSel] == 3 || stateItems[weaponBarSel] == 4 || stateItems[weaponBarSel] == 5) {
                                // 画出数量信息
                                if (it.useCount < 10) {
                                    GameCanvas.drawNumberL(g, it.useCount, i * 21 + offx + 12, j * 21 + offy + 10, (byte) 1);
                                } else {
                                    GameCanvas.drawNumberL(g, it.useCount, i * 21 + offx + 7, j * 21 + offy + 10, (byte) 1);
                                }
                            }
                        } else {
                            item it = (item) GameCanvas.itemVectors[stateItems[weaponBarSel]].elementAt((can + j) * 6 + i);
                            Tool.cutImage(game, g, item.getItemImage(it.itemID, gameCanvas), i * 21 + offx + 1, j * 21 + offy + 1, 16, 16, item.getItemImageID(it.itemID, gameCanvas));
                            if (stateItems[weaponBarSel] == 0 || stateItems[weaponBarSel] == 3 || stateItems[weaponBarSel] == 4 || stateItems[weaponBarSel] == 5) {
                                // 画出数量信息
                                if (it.useCount < 10) {
                                    GameCanvas.drawNumberL(g, it.useCount, i * 21 + offx + 12, j * 21 + offy + 10, (byte) 1);
                                } else {
                                    GameCanvas.drawNumberL(g, it.useCount, i * 21 + offx + 7, j * 21 + offy + 10, (byte) 1);
                                }
                            }
                        }
                    } else {
                        Tool.cutImage(game, g, item.getItemImage(array[(can + j) * 6 + i], gameCanvas), i * 21 + offx + 1, j * 21 + offy + 1, 16, 16, item.getItemImageID(array[(can + j) * 6 + i], gameCanvas));
                    }
                }
            }
        }
        // 画物品名、介绍


        if (isW == 0) {
            // At tab level the strip shows a verb for the mode followed by the category name,
            // centred in the 39-pixel strip.
            String str;
            if (currentState == DUAN_SEL) {
                str = "锻造 ";
            } else if (currentState == SWEQUIP_SHOP) {
            	 str = "兑换";	
            } else if (currentState == SELL_SHOP) {
                str = "卖 ";			
            } else if (currentState == ITEM_VIEW) {
                str = "";
            } else {
                str = "买 ";
            }
            str += item.getItemTypeName(stateItems[weaponBarSel]);
            g.setColor(0xf4fcac);
            g.drawString(str, ((allw - Game.font.stringWidth(str)) >> 1) + x, y + 156 + ((39 - strHeight) >> 1), 0);
        } else {
            if (itemIntroArray == null) {
                // 译出物品介绍
                String intro;
                if (array == null) {
                    // 显示介绍>>>>>>>>>>>>>>>
                    item it;
                    if (vec != null) {
                        it = (item) vec.elementAt(detailSel);
                    } else {
                        it = (item) gameCanvas.getItemVec(stateItems[weaponBarSel]).elementAt(detailSel);
                    }
                    // The description is built only when the cache is empty. In ITEM_SHOP the text
                    // also includes the tianfu or money price, chosen by the sign of
                    // getItemSWPrice in the same way as at purchase.
                    intro = "*" + item.getItemName(it, it.itemID, gameCanvas) + "/&" + (currentState == ITEM_SHOP ? (item.getItemSWPrice(it.itemID, gameCanvas) > 0 ? "英雄之印:#" : "价格:#") + (item.getItemSWPrice(it.itemID, gameCanvas) > 0 ? item.getItemSWPrice(it.itemID, gameCanvas) : item.getItemPrice(it.itemID, gameCanvas)) + "/&" : "") + item.getItemIntro(it, it.itemID, gameCanvas);
                } else {
                    // 显示商店武器装备介绍>>>>>>
                    intro = "*" + item.getItemName(null, array[detailSel], gameCanvas) + "/&" + (currentState == ITEM_SHOP ? (item.getItemSWPrice(array[detailSel],gameCanvas)>0 ? "武魂:#" : "价格:#") + (item.getItemSWPrice(array[detailSel],gameCanvas)>0 ? item.getItemSWPrice(array[detailSel],gameCanvas) : item.getItemPrice(array[detailSel], gameCanvas)) + "/&" : "") + item.getItemIntro(null, array[detailSel], gameCanvas);
                }

                // Wraps the text to 131 pixels, passing the width of one full-width character as
                // the unit.
                int oneWidth = 131;
                itemIntroArray = Tool.getStringArray(intro, oneWidth, game, Game.font.stringWidth("一"));
            }
            // The cached lines are drawn into the 150x39 strip below the grid.
            gameCanvas.drawrollintro(g, itemIntroArray, x + 18, y + 156, 150, 39);
        }
        int tem;
        // Total rows is the ceiling of size / onecount; for example, 13 items give 3 rows. That
        // count and the cursor's row go to the navigation bar.
        if (size % onecount == 0) {
            tem = size / onecount;
        } else {
            tem = size / onecount + 1;
        }
        gameCanvas.drawnavigation(g, x + 152, y + 55, detailSel / onecount, tem, 95);

        // The up and down arrows at the top and bottom of the panel are drawn here. The arrow on
        // the side given by isup shows imgui[39] while pressframe1 is above 0.
        if (gameCanvas.isup) {
            Tool.drawRegion(g, gameCanvas.pressframe1 == 0 ? GameCanvas.imgui[38] : GameCanvas.imgui[39], 0, 0, 28, 39, 5, (Game.screenw - 39) >> 1, y + 10, 0);
            Tool.drawRegion(g, GameCanvas.imgui[38], 0, 0, 28, 39, 6, (w - 39) >> 1, y + 145, 0);
        } else {
            Tool.drawRegion(g, GameCanvas.imgui[38], 0, 0, 28, 39, 5, (w - 39) >> 1, y + 10, 0);
            Tool.drawRegion(g, gameCanvas.pressframe1 == 0 ? GameCanvas.imgui[38] : GameCanvas.imgui[39], 0, 0, 28, 39, 6, (w - 39) >> 1, y + 145, 0);
        }
        // pressframe1 counts down once per drawn frame, so the pressed look lasts that many
        // frames.
        if (gameCanvas.pressframe1 > 0) {
            gameCanvas.pressframe1--;
        }
        GameCanvas.drawButton(g, true, true);
        g.setColor(color);
    }

    /**
     * Draws the current grid, then the pop-up menu centred over it.
     */
    void drawItemSelScreen(Graphics g) {
        drawEquipState(g);
        String str = "一二三四";
        int strHeight = Game.font.getHeight();
        // The menu is four characters wide plus 40 pixels of padding, and each entry is one font
        // line tall plus 10 pixels overall.
        int allWidth = Game.font.stringWidth(str) + 40;
        int allHeight = itemSelStr.length * strHeight + 10;
        int sx = (Game.screenw - allWidth) >> 1;
        int sy = (Game.screenh - allHeight) >> 1;
        gameCanvas.drawSelectRect(g, itemSelStr, sx, sy, allWidth, allHeight, sel);

    }

    /**
     * Draws the screen for currentState and sets Game.NowKeyCt for it: 15 by default, 17 for the
     * pop-up menus and 29 for the quantity picker.
     */
    void drawShopScreen(Graphics g) {
    	  Game.NowKeyCt=15;
        switch (currentState) {
            // 商店类型选择
            case SHOP_SEL:
                drawShopSelectScreen(g);
                break;
            case EQUIP_SHOP:
            case DUAN_SEL:
            case SWEQUIP_SHOP:
                // 装备商店
                drawEquipShopScreen(g);
                break;
            case ITEM_SHOP:
                // 道具商店
                drawItemShopScreen(g);
                break;
            case SELL_SHOP:
            case ITEM_VIEW:
                drawEquipState(g);
                break;
            case ITEM_SEL:
            case DUAN_MENU_SEL:
                Game.NowKeyCt=17;
                drawItemSelScreen(g);
                break;
            case ITEM_COUNTD_SEL:
            	 // The quantity picker is drawn on top of the pop-up menu and the grid behind it.
            	 Game.NowKeyCt=29;
            	 drawItemSelScreen(g);
            	 drawitemcountsel(g);
            	 break;
        }
    }

    /**
     * Draws the 50x40 quantity box: three digit images from imgui[14] plus arrows above and below
     * the digit chosen by cs.
     */
    private void drawitemcountsel(Graphics g) {
    	 int w = Game.screenw;
	     int h = Game.screenh;
	     int allw = 50;
	     int allh = 40;
	     int x = (w - allw) >> 1;
         int y = (h - allh) >> 1;
    	 GameCanvas.drawBookRect5(g,x, y,allw,allh);
    	  // Each digit is 0..9, so the string is always exactly three characters and each
    	  // character can be parsed back as a frame index.
    	  String numberStr ="" + count[0] +(int)(count[1])+(int)(count[2]);
    	  int length=numberStr.length();
    	  for(int i=0;i<length;i++){
    		  String t =numberStr.substring(i,i+1);
    		  Tool.cutImage(game,g,GameCanvas.imgui[14],12+i*10+x,y+16,6,7,Integer.parseInt(t));
    	 	 }
    		  // The arrows move 10 pixels per digit, the same step the digits use, so they line up
    		  // with digit cs.
    		  Tool.drawRegion(g,  GameCanvas.imgui[21], 0,  0,  6, 10,5,x+10+cs*10, y+5, 0);
              Tool.drawRegion(g,  GameCanvas.imgui[21], 0,  0,  6, 10,6,x+10+cs*10, y+29, 0);
        	
	}

	/**
	 * Draws the icon of the selected category tab only, in its slot within a scrolling page of
	 * tabs.
	 */
	void drawShopWeaponBar(Graphics g, int sX, int allWidth, int middleStart, int middleHeight) {
        // A tab is 16 pixels wide; the leftover width is halved to centre the row. With allWidth
        // 100, for example, 6 tabs fit and offset is 4.
        int onePageCount = allWidth / 16;
        int offset = allWidth % 16;
        int maxSize = stateItems.length;
        int startCount, stopCount;
        // Once the selection passes the first page, the window shifts so the selection is the last
        // visible slot; with 6 per page, selection 8 gives start 3.
        if (weaponBarSel < onePageCount) {
            // 在第一页中
            startCount = 0;
            if (startCount + onePageCount < maxSize) {
                stopCount = startCount + onePageCount;
            } else {
                stopCount = maxSize;
            }
        } else {
            startCount = weaponBarSel - (onePageCount - 1);
            if (startCount + onePageCount < maxSize) {
                stopCount = startCount + onePageCount;
            } else {
                stopCount = maxSize;
            }

        }
        int count = 0;
        for (int i = startCount; i < stopCount; i++) {
            int tt = stateItems[i];

            tt = item.getTypeImageID(tt, gameCanvas);
            // count is the slot within the page, so the icon lands at the selection's on-screen
            // position even though the other tabs are skipped.
            if (i == weaponBarSel) {
                Tool.cutImage(GameCanvas.game, g, gameCanvas.imgWeaponIcon, count * 16 + sX + offset / 2 + 4, middleStart + 3, 16, 16, tt);
            }

            count++;
        }
    }

	/**
	 * Key handler for the sell view. Confirming sells the whole highlighted entry at the one-unit
	 * sell price, in two passes.
	 */
	void sellStateKeyPressed(int keyCode) {
		gameCanvas.exitdrawstring();
        switch (keyCode) {
            case -7: {
                // 退出到上一个界面
                if (isW == 0) {
                	 // At tab level, back returns to the shop menu instead of leaving the shop.
                	 currentState = SHOP_SEL;
                     sel = 0;
                } else if (isW == 1) {
                    isW = 0;
                    detailSel = 0;
                    itemIntroArray = null;
                } else if (isW == 2) {
                    isW = 1;
                }
                break;
            }
            case -5:
            case -6:
            case 5: {
                // 确认
                if (isW == 0) {
                    int type = stateItems[weaponBarSel];
                    Vector vec = gameCanvas.getItemVec(type);
                    if (vec != null && vec.size() > 0) {
                        isW = 1;
                        detailSel = 0;
                    }
                } else if (isW == 1) {
                    // 去下一个界面                   
                    int type = stateItems[weaponBarSel];
                    // Categories 8, 9 and 10 are refused with a hint.
                    if(type==10||type==9||type==8){
                      GameCanvas.gotoAutoHint("此道具不能出售", null);	
                    }else{
                    Vector vec = gameCanvas.getItemVec(type);
                    item it = (item) vec.elementAt(detailSel);
                    int p = getSellPrice(it);
                    if (!GameCanvas.isOk) {
                           GameCanvas.gotoHint("是否确定出售 " + item.getItemName(it, it.itemID, gameCanvas) + " " + p + "?");
                    } else {
                        GameCanvas.isOk = false;
                        GameCanvas.money += p;
                        GameCanvas.allmoney += p;
                        // removeElement drops the whole entry, whatever its useCount.
                        vec.removeElement(it);

                        // The cursor steps back one cell after a sale. The gain hint is requested
                        // only when that moves it below 0, which also returns the cursor to the
                        // tab level.
                        detailSel--;
                        if (detailSel < 0) {
                            isW = 0;
                            detailSel = 0;
                            gameCanvas.gotoAutoHintNeedBack("银两增加 " + p, null);
                        }
                        itemIntroArray = null;
                    }
                }
                }
                break;
            }
            case 6:
            case -4: {
                // 态势移动
                if (isW == 0) {
                    weaponBarSel++;
                    if (weaponBarSel >= stateItems.length) {
                        weaponBarSel = stateItems.length - 1;
                    }
                } else if (isW == 1) {
                    itemIntroArray = null;
                    Vector vec = gameCanvas.getItemVec(stateItems[weaponBarSel]);
                    if (vec != null) {
                        int size = vec.size();
                        if (size > 0) {
                            // In the grid, this key jumps forward one row and clamps to the last
                            // item, exactly as the row-down key below does.
                            detailSel += onecount;
                            if (detailSel >= size) {
                                detailSel = size - 1;
                            }
                        }
                    }
                }
                break;
            }
            case 4:
            case -3:
            case 2:
            case -1: {

                // 态势移动
                if (isW == 0) {
                    weaponBarSel--;
                    if (weaponBarSel < 0) {
                        weaponBarSel = 0;
                    }
                } else if (isW == 1) {
                    itemIntroArray = null;
                    Vector vec = gameCanvas.getItemVec(stateItems[weaponBarSel]);
                    if (vec != null) {
                        int size = vec.size();
                        if (size > 0) {
                            // The four backward keys share this case: at tab level they clamp the
                            // tab cursor at 0, and in the grid they move up a row and stop at 0.
                            detailSel -= onecount;
                            if (detailSel < 0) {
                                detailSel = 0;
                            }
                        }
                    }
                }
                break;
            }
            case 8:
            case -2: {
                // 态势移动
                if (isW == 0) {
                    // At tab level this key enters the grid in the same way as confirm, but only
                    // when the category vector has items.
                    int type = stateItems[weaponBarSel];
                    Vector vec = gameCanvas.getItemVec(type);
                    if (vec != null && vec.size() > 0) {
                        isW = 1;
                        detailSel = 0;
                    }
                } else if (isW == 1) {
                    itemIntroArray = null;
                    Vector vec = gameCanvas.getItemVec(stateItems[weaponBarSel]);
                    if (vec != null) {
                        int size = vec.size();
                        if (size > 0) {
                            detailSel += onecount;
                            if (detailSel >= size) {
                                detailSel = size - 1;
                            }
                        }
                    }
                }
                break;
            }
        }
	}

}
