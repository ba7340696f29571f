/*
 * Plain data holder pairing a monster id with attack, rate and magic values.
 */
package com.zentadex.yyqc;

public class monsterAppearAtt {
	int magicArray[];
	int monsterID;
	int attackID;
	int rate;
}
