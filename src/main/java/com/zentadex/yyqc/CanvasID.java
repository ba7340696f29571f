/*
 * Byte codes for game screens and the transitions between them; every constant is distinct, and no
 * constant uses 8 or 9.
 */
package com.zentadex.yyqc;

public interface CanvasID {

	 byte GAME_CANVAS = 0;		//游戏画布
	 byte GAME_MENU = 1;		//游戏主菜单
	 byte SHOP_CANVAS = 2;		//商店画布
	 byte RUN_AWAY = 3;
	 byte GAME_OPTION = 4;
	 byte GAME_WIN = 5;
	 byte GAME_LOSE = 6;
	 byte GAME_INTRO_CANVAS = 7;       //游戏介绍画面
	 byte LOAD_GAME = 10;
	 byte BATTLE_TO_SHOP = 11;
	 byte BATTLE_TO_DEPORT = 12;
	 byte SHOP_TO_BATTLE = 13;
	 byte DEPORT_TO_BATTLE = 14;
}
