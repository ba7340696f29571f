/*
 * Places a sprite id at an x, y position together with its parameter objects.
 */
package com.zentadex.yyqc;

public class SpTileObj {

	short spId;

	short x;

	short y;

	ParamObj[] params;
}
