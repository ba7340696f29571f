/*
 * Image type entry: id, source path and two animations that monsterApp creates lazily.
 */
package com.zentadex.yyqc;

public class monsterImgType {
	Ani  aniObj ;
	Ani  aniObj1;
	byte id;
	String srcPath;
}
