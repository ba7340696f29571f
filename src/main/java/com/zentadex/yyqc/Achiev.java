/*
 * Holds one achievement's requirements, rewards and status flags; getachintro turns them into one
 * markup string with a title and status label, the intro text, then a line for each reward that is
 * set.
 */
package com.zentadex.yyqc;

public class Achiev
{
  int id = 0;
  
  int needmoney = 0;
  int needlev = 0;
  int needguai = 0;
  int needpay = -1;
  int havepay = -1;
  
  int addmoney = 0;
  byte addyin = 0;
  /**
   * Each row is {item id, count}, as read by getachintro.
   */
  int[][] additem = null;
  
  String name = "";
  String intro = "";
  boolean isopen = false;
  boolean isget = false;
  boolean isjuqing = false;
  int imgid;
  
  static String getachintro(Achiev ach, GameCanvas gc) {
    // Label: not open gives "not obtained", open but not collected gives "claimable", open and
    // collected gives "claimed".
    String intro = "#" + ach.name + (
      ach.isopen ? ach.isget ? 
      "（已领取）" : "（可领取）" : "（未获得）") + "/&";
    intro = intro + ach.intro + "&";
    intro = intro + "$奖励:/&";
    if (ach.addmoney > 0) intro = intro + "银两:*" + ach.addmoney + "/&";
    if (ach.addyin > 0) intro = intro + "三界之魂:*" + ach.addyin + "/&";
    if (ach.additem != null) {
      intro = intro + "*";
      for (byte i = 0; i < ach.additem.length; i = (byte)(i + 1)) {
        intro = intro + item.getItemName(null, ach.additem[i][0], gc) + "/#X" + ach.additem[i][1] + "/*";
      }
      intro = intro + "/";
    }
    return intro;
  }
}
