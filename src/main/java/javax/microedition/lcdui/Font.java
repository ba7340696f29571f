package javax.microedition.lcdui;

import android.graphics.Paint;

public class Font {
	/** Text size in pixels of the logical screen (240x320 and the like). */
	private static final float SIZE = 16;
	private static final Font DEFAULT = new Font();

	final Paint paint = new Paint();

	private Font() {
		paint.setTextSize(SIZE);
	}

	public static Font getDefaultFont() {
		return DEFAULT;
	}

	public int getHeight() {
		return (int) Math.ceil(paint.descent() - paint.ascent());
	}

	public int stringWidth(String s) {
		return (int) Math.ceil(paint.measureText(s));
	}
}
