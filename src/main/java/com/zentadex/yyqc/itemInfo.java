package com.zentadex.yyqc;

/**
 * 物品的基本数值
 */
public class itemInfo {
	
	byte type;
	short id;
	byte imgID;// 对应装备显示的类别图像
	String name; // 装备名称
	short useCount;
	short price;
	boolean isShopShow; //  是否显示在商店里面
	String intro = "";
	/**
	 * Rates [6] and [7] hold tenths of a percent; 15 shows as 1.5%.
	 */
	short[] attribute = null; // [0]气血 [1]内力 [2]攻击 [3]内攻 [4]防御 [5]内防 [6]躲闪率 [7]暴击率
	byte duanCount;
	boolean isStone;
	boolean iscansel;
	short lev = 0;
	short swprice = 0;

	
}
