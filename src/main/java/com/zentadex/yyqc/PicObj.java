/*
 * Holds a picture's id, its path and the loaded Image, all empty at construction.
 */
package com.zentadex.yyqc;

import javax.microedition.lcdui.Image;

public final class PicObj {
	public short id;
	public String path;
	public Image img;

	public PicObj() {
		id = 0;
		path = null;
		img = null;
	}
}
