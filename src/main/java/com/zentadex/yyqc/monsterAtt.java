/*
 * Plain data record for one monster's id, name, image type, weapon, attributes and items.
 */
package com.zentadex.yyqc;

public class monsterAtt {
	 short monsterID;
	 String monsterName;
	 byte monsterImgID;
	 byte useWeaponID; 
	 int baseAtt[] = null;  
	 int itemArray[][] = null;
}
