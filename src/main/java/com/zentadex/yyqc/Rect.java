/*
 * Holds a rectangle as its start corner, width and height.
 */
package com.zentadex.yyqc;

public class Rect {
	int startX;
	int startY;
	int width;
	int height;

	public Rect() {
	}

	public Rect(int x, int y, int w, int h) {
		startX = x;
		startY = y;
		width = w;
		height = h;
	}
}
