/*
 * Holds only the transform code for drawing a region untransformed.
 */
package javax.microedition.lcdui.game;

public class Sprite {
	public static final int TRANS_NONE = 0;
}
