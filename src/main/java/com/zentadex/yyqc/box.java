/*
 * Plain record whose constructor copies every argument into a field: position, type, items with
 * the int array ge, money, life, mag, exp, frame and boxID.
 */
package com.zentadex.yyqc;

public class box {
	int x;
	int y;
	int type;
	item[] item;
	int[] ge;
	int money;
	int life;
	int frame = -1;
	int boxID = -1;
	GameCanvas gameCanvas;
	
	int exp;
	int mag;
	
	box(GameCanvas _gameCanvas,int _x,int _y,int _type,item[] _item,int[] geshu,int _frame,int _boxID,int money,int life,int mag,int exp){
		gameCanvas = _gameCanvas;
		x=_x;
		y=_y;
		type=_type;
		item=_item;
		frame=_frame;
		boxID=_boxID;
		ge = geshu;
		this.money = money;
		this.life = life;
		this.exp = exp;
		this.mag = mag;
	}
}
