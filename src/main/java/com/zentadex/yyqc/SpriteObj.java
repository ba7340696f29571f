/*
 * Holds a sprite id together with its list of parameter objects.
 */
package com.zentadex.yyqc;

public class SpriteObj {
	public short id;

	ParamObj[] params;
}
