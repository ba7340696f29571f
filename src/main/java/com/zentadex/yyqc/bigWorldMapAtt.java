/*
 * One map place: map point, label position, image column, name and entry scene data.
 */
package com.zentadex.yyqc;

public class bigWorldMapAtt {

	byte id;
	short x;
	short y;
	
	short imgx;
	short imgy;
	
	String name;
	
	//通往本地点的信息
	byte sID;
	
	short dx;
	
	short dy;
	
	byte sdir;
	
	
}
