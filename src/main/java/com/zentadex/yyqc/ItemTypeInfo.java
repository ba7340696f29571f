/*
 * Describes one kind of item, with its image, flags and the items belonging to it.
 */
package com.zentadex.yyqc;

import javax.microedition.lcdui.Image;

public class ItemTypeInfo {
  byte id;
  String name;
  String imgPath = null;
  Image img = null;
  byte imgID;
  boolean isE,isW,isU,isDrop,isShopShow;
  itemInfo[] items;
  
  /**
   * Linear scan that returns the first item with a matching id, or null if none matches.
   */
  itemInfo getItemInfo(int itemID)
  {
    for(int i=0;i<items.length;i++)
    {
      if(items[i].id==itemID)return items[i];
    }
    return null;
  }
}
