/*
 * Plain data record for one attack: side and state, the monsters involved, magic settings, damage
 * values and flags.
 */
package com.zentadex.yyqc;

public class attackObj {
	int side, state;
	monster m;
	int magicID;
	int magicLevel;
	monster beattmon;
	monster appearMonster;
	monster changeMonster;
	int attackValue;
	boolean fanji = false;
	magicState magicStateArray[];
	int count = 0, attackValueArray[];
	boolean isBomb = false;
	String str = "";
	monster magicbehit[];
}
