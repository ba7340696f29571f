/*
 * Holds one item's use counts, and offers static helpers for looking up item data. Most helpers
 * build a fresh itemApp around the given GameCanvas on every call and forward to it, so they share
 * no state between calls. The shop, listing, type-name and weapon helpers read the static itemType
 * table directly and need it filled first. releaseItemImg drops the images held in that table.
 */
package com.zentadex.yyqc;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class item {
  public static final int WEAK = 0;
  public static final int NORMAL = 1;
  public static final int STRONG = 2;
  public static final int STRONGER = 3;
  public static final int STRONGEST = 4;
  public static final int SKILLITEM=1;
  public static final int LIFE = 0;
  public static final int MAG = 1;
  public static final int POWER = 2;
  public static final int TEC = 3;
  public static final int DEFEND = 4;
  public static final int SKILLDEF = 5;
  public static final int SPEED = 6;
  public static final int LUCK = 7;
  /**
   * Upper bound fixed at construction as five times the starting useCount.
   */
  int maxCount;
  int useCount;
  Vector dVec = new Vector();
  int itemID;
  GameCanvas gameCanvas;

  public item(GameCanvas _gameCanvas, int _itemID, int _useCount) {
    gameCanvas = _gameCanvas;
    this.itemID = _itemID;
    this.useCount = _useCount;
    // For example, a useCount of 3 gives a maxCount of 15.
    this.maxCount = _useCount * 5;
  }

  static String itemTypeImgPath;
  /**
   * Stays null until it is set; the methods that index it directly throw NullPointerException if
   * they run before then.
   */
  static ItemTypeInfo[] itemType = null;
  static int onePrice = 40;
  static int one = 100;

  static Image getItemImage(int itemID, GameCanvas _g) {
    itemApp ip = new itemApp(_g);
    return ip.getItemImg(itemID);
  }

  static void releaseItemImg() {
    // The null check makes this a no-op before the table exists; clearing each img and then
    // calling System.gc asks the collector to reclaim the image memory.
    if (itemType != null) {
      for (int i = 0; i < itemType.length; i++) {
        itemType[i].img = null;
      }
      System.gc();
    }
  }

  static int[] getItemAttribute(item it, int itemID, GameCanvas _g) {
    itemApp ip = new itemApp(_g);
    return ip.getEquipAttribute(it, itemID);
  }

  static int getItemImageID(int itemID, GameCanvas _g) {
    itemApp ip = new itemApp(_g);
    return ip.getItemImgID(itemID);
  }

  static String getItemName(item it, int itemID, GameCanvas _g) {
    itemApp ip = new itemApp(_g);
   String str= ip.getItemName(it, itemID);
    return str;
  }

  static String getItemIntro(item it, int itemID, GameCanvas _gameCanvas) {
    itemApp ip = new itemApp(_gameCanvas);
    return ip.getItemIntro(it, itemID);
  }

  static int getRandomItemID(int itemType, int level, Random rnd,
                             GameCanvas gameCanvas) {
    int items[] = getItemLevelArray(itemType, level, gameCanvas);
    // Picks one entry of the level array, at the index Tool.GetRndNum returns for the array's
    // length.
    return items[Tool.GetRndNum(rnd, items.length)];
  }

  static boolean isStone(int itemID, GameCanvas _gameCanvas) {
    itemApp it = new itemApp(_gameCanvas);
    return it.isStone(itemID);
  }

  static boolean isItemCanEquip(int itemID, GameCanvas _gameCanvas) {
    itemApp it = new itemApp(_gameCanvas);
    return it.isItemCanEquip(itemID);
  }

  /**
   * Each id is also used as an index into itemType, and is kept only if that entry is marked
   * isShopShow; order is preserved, and the ids pass through the Vector as strings before being
   * parsed back.
   */
  static int[] getItemshopshow(int[] items) {
    Vector vec = new Vector();
    for (byte i = 0; i < items.length; i++) {
      if (itemType[items[i]].isShopShow) {
        vec.addElement(""+items[i]);
      }
    }
    int size=vec.size();
    int[] array=new int[size];
    for (int i = 0;i<size;i++){
      array[i]=Integer.parseInt((String)vec.elementAt(i));
    }
    return array;
  }

  static String getItemTypeName(int type) {
    // A type of -1 returns the fixed "all weapons" label; any other value indexes the table.
    return type == -1 ? "所有武器":itemType[type].name;
  }

  static int getItemType(int itemID, GameCanvas _gameCanvas) {
    itemApp it = new itemApp(_gameCanvas);
    int type= it.getItemType(itemID);
    return type;
  }

  static boolean isitemcansel(int itemid, GameCanvas _gameCanvas) {
    // Resolves the id's type through itemApp, then asks that type's entry for the id's own info.
    return itemType[getItemType(itemid,_gameCanvas)].getItemInfo(itemid).iscansel;
  }

  static int[] doItem2(item it, GameCanvas _gc, monster[] m) {
    itemApp itit = new itemApp(_gc);
    int[] t = itit.doItemUse2(it, _gc, m);
    return t;
  }

  /**
   * Runs the same use logic as doItem2 but discards the returned array.
   */
  static void doItem(item it, GameCanvas _gc, monster[] m) {
    itemApp itit = new itemApp(_gc);
    itit.doItemUse2(it, _gc, m);
  }

  static boolean isItemCanUse(int itemID, GameCanvas _gameCanvas) {
    itemApp it = new itemApp(_gameCanvas);
    return it.isItemCanUse(itemID);
  }

  static int getItemUseCount(int itemID, GameCanvas _gameCanvas) {
    itemApp it = new itemApp(_gameCanvas);
    return it.getItemUseCount(itemID);
  }

  static int getTypeImageID(int itemType, GameCanvas _gameCanvas) {
    itemApp it = new itemApp(_gameCanvas);
    return it.getTypeImageID(itemType);
  }

  static int getItemPrice(int itemID, GameCanvas _gameCanvas) {
    itemApp it = new itemApp(_gameCanvas);
    int price= it.getItemPrice(itemID);
    return price;
  }

  static int getItemSWPrice(int itemID, GameCanvas _gameCanvas) {
    itemApp it = new itemApp(_gameCanvas);
    int price= it.getItemswPrice(itemID);
    return price;
  }

  static int[] getShopTypeItems(int t) {
    Vector vec = new Vector();
    int i = 0;
    for (; i < itemType[t].items.length; i++) {
      // Keeps shown items that have no special price; for shown items with swprice 0, 5 and 0,
      // only the first and third ids are returned.
      if (itemType[t].items[i].isShopShow && itemType[t].items[i].swprice == 0) {

        vec.addElement(""+(int) itemType[t].items[i].id);

      }
    }

    int[] items = new int[vec.size()];

    for (i = 0; i < items.length; i++) {
      items[i] = Integer.parseInt((String) vec.elementAt(i));
    }

    return items;
  }

  static int[] getAllShopTypeItems(int t) {
    Vector vec = new Vector();
    int i = 0;
    for (; i < itemType[t].items.length; i++) {
      // Same as getShopTypeItems, but without the swprice filter.
      if (itemType[t].items[i].isShopShow) {

        vec.addElement(""+(int) itemType[t].items[i].id);

      }
    }

    int[] items = new int[vec.size()];

    for (i = 0; i < items.length; i++) {
      items[i] = Integer.parseInt((String) vec.elementAt(i));
    }

    return items;
  }

  static int[] getSWItems(int t) {
    Vector vec = new Vector();
    int i = 0;
    for (; i < itemType[t].items.length; i++) {
      // Selects by a positive swprice alone; the shop-show flag is ignored here.
      if (itemType[t].items[i].swprice > 0) {

        vec.addElement(""+(int) itemType[t].items[i].id);

      }
    }

    int[] items = new int[vec.size()];

    for (i = 0; i < items.length; i++) {
      items[i] = Integer.parseInt((String) vec.elementAt(i));
    }

    return items;
  }

  static int[] getAllTypeItems(int itemType) {

    // Returns every id of the type in table order, with no filtering.
    int[] items = new int[item.itemType[itemType].items.length];
    for (int i = 0; i < items.length; i++) {
      items[i] = item.itemType[itemType].items[i].id;
    }
    return items;
  }

  static int getItemslev(int itemID, GameCanvas _gameCanvas) {
    itemApp it = new itemApp(_gameCanvas);
    int lev= it.getItemlev(itemID);
    // A negative level from itemApp is clamped to zero, so -1 becomes 0.
    if(lev<0){
      lev=0;
    }
    return lev;
  }

  static boolean isWeapon(int itemID, GameCanvas g) {
    int type = item.getItemType(itemID,g);
    // The weapon flag belongs to the item's type entry, not to the item itself.
    return itemType[type].isW;
  }

  static int[] getItemLevelArray(int t, int level, GameCanvas g) {
    itemApp it = new itemApp(g);
    return it.getItemLevelArray(t, level);

  }

  static int getDuanCount(int itemID, GameCanvas g) {
    itemApp it = new itemApp(g);
    return it.getItemDuanCount(itemID);
  }

  /**
   * Reports how many elements dVec holds; nothing in this class adds to it.
   */
  int getAllReadyCount() {
    int size = dVec.size();
    return size;
  }


}
