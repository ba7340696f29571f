/*
 * Draws MIDP lines, rectangles, triangles, text and image regions onto an Android Canvas through
 * one shared Paint. Clip and translation are kept in fields rather than in the canvas state, with
 * the clip already in untranslated canvas coordinates. Every drawing call first goes through
 * begin, which sets the style, saves the canvas, clips and translates. The caller then draws and
 * restores, so nothing leaks into the canvas's own matrix or clip.
 */
package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import javax.microedition.lcdui.game.Sprite;

/**
 * MIDP Graphics drawing on an Android Canvas. Every operation saves the canvas, applies this
 * object's clip and translation and restores it again, so setClip replaces the clip and the
 * canvas keeps whatever matrix its owner set.
 */
public class Graphics {
	/**
	 * Anchor bits are ORed together; with no horizontal bit the point is the left edge, and with
	 * no vertical bit it is the top.
	 */
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	/** MIDP transform code -> (a, b, d, e) of x' = a*u + b*v, y' = d*u + e*v. */
	private static final int[] TRANSFORMS = {
			1, 0, 0, 1, 1, 0, 0, -1, -1, 0, 0, 1, -1, 0, 0, -1,
			0, 1, 1, 0, 0, -1, 1, 0, 0, 1, -1, 0, 0, -1, -1, 0 };

	/**
	 * Shared by all operations, so colour and text size persist between calls while each call sets
	 * its own style.
	 */
	public Paint mPaint = new Paint();
	private Canvas canvas;
	private Font font;
	/**
	 * Clip rectangle in canvas coordinates, with the translation in force when it was set already
	 * added.
	 */
	private int clipX, clipY, clipW, clipH;
	private int transX, transY;

	/**
	 * Starts with a 1-pixel square-capped stroke, the default font and opaque black.
	 */
	public Graphics(Canvas canvas) {
		mPaint.setStrokeWidth(1);
		mPaint.setStrokeCap(Paint.Cap.SQUARE);
		setFont(Font.getDefaultFont());
		setColor(0);
		setCanvas(canvas);
	}

	/** Port: draws on this canvas from now on, with the clip reset to the whole of it and no translation. */
	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
		// The canvas's current clip bounds become the starting clip, so a canvas that is already
		// clipped stays limited to that area.
		Rect r = canvas.getClipBounds();
		clipX = r.left;
		clipY = r.top;
		clipW = r.width();
		clipH = r.height();
		transX = transY = 0;
	}

	private void begin(Paint.Style style) {
		mPaint.setStyle(style);
		canvas.save();
		// The clip comes before the translate because clipX and clipY already include the
		// translation; the other order would shift the clip twice.
		canvas.clipRect(clipX, clipY, clipX + clipW, clipY + clipH);
		canvas.translate(transX, transY);
	}

	/** Port: colour with alpha. */
	public void setARGBColor(int argb) {
		mPaint.setColor(argb);
	}

	public void setColor(int rgb) {
		// Forcing alpha to 0xff makes every MIDP colour opaque, so 0x336699 becomes 0xff336699.
		mPaint.setColor(0xff000000 | rgb);
	}

	public void setColor(int red, int green, int blue) {
		setColor((red & 0xff) << 16 | (green & 0xff) << 8 | blue & 0xff);
	}

	public int getColor() {
		// Masks the alpha off, so the result matches what setColor took, even after setARGBColor.
		return mPaint.getColor() & 0xffffff;
	}

	public void setFont(Font font) {
		this.font = font;
		// Only the text size is copied from the font's Paint.
		mPaint.setTextSize(font.paint.getTextSize());
	}

	public Font getFont() {
		return font;
	}

	public void translate(int x, int y) {
		transX += x;
		transY += y;
	}

	public int getTranslateX() {
		return transX;
	}

	public int getTranslateY() {
		return transY;
	}

	public void setClip(int x, int y, int width, int height) {
		// Adding the current translation pins the clip to the canvas: after translate(10,0),
		// setClip(5,…) stores 15, and a later translate(5,0) makes getClipX report 0.
		clipX = x + transX;
		clipY = y + transY;
		clipW = width;
		clipH = height;
	}

	public int getClipX() {
		return clipX - transX;
	}

	public int getClipY() {
		return clipY - transY;
	}

	public int getClipWidth() {
		return clipW;
	}

	public int getClipHeight() {
		return clipH;
	}

	// Outlines run through pixel centres and cover the end points, as in MIDP.
	public void drawLine(int x1, int y1, int x2, int y2) {
		begin(Paint.Style.STROKE);
		canvas.drawLine(x1 + .5f, y1 + .5f, x2 + .5f, y2 + .5f, mPaint);
		canvas.restore();
	}

	public void drawRect(int x, int y, int width, int height) {
		begin(Paint.Style.STROKE);
		// The half-pixel offset on both corners makes the outline cover x through x + width, which
		// is width + 1 pixels.
		canvas.drawRect(x + .5f, y + .5f, x + width + .5f, y + height + .5f, mPaint);
		canvas.restore();
	}

	public void fillRect(int x, int y, int width, int height) {
		begin(Paint.Style.FILL);
		// There is no half-pixel offset here, so the fill covers exactly width × height pixels.
		canvas.drawRect(x, y, x + width, y + height, mPaint);
		canvas.restore();
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		begin(Paint.Style.STROKE);
		// MIDP arc sizes are diameters while Android takes radii, hence the halving.
		canvas.drawRoundRect(new RectF(x + .5f, y + .5f, x + width + .5f, y + height + .5f),
				arcWidth / 2f, arcHeight / 2f, mPaint);
		canvas.restore();
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		begin(Paint.Style.FILL);
		canvas.drawRoundRect(new RectF(x, y, x + width, y + height), arcWidth / 2f, arcHeight / 2f, mPaint);
		canvas.restore();
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		Path p = new Path();
		p.moveTo(x1, y1);
		p.lineTo(x2, y2);
		p.lineTo(x3, y3);
		p.close();
		begin(Paint.Style.FILL);
		canvas.drawPath(p, mPaint);
		canvas.restore();
	}

	public void drawString(String str, int x, int y, int anchor) {
		float left = x;
		if ((anchor & HCENTER) != 0) {
			left -= mPaint.measureText(str) / 2;
		} else if ((anchor & RIGHT) != 0) {
			left -= mPaint.measureText(str);
		}
		float baseline = y;
		if ((anchor & BOTTOM) != 0) {
			baseline -= mPaint.descent();
		} else if ((anchor & VCENTER) != 0) {
			// ascent is negative, so with ascent -15 and descent 4 the baseline lands 5.5 below y
			// and the text band is centred on it.
			baseline -= (mPaint.ascent() + mPaint.descent()) / 2;
		} else if ((anchor & BASELINE) == 0) {
			// TOP, or no vertical bit, puts the ascent line at y: with ascent -15 the baseline is
			// 15 below y, while BASELINE leaves y as it is.
			baseline -= mPaint.ascent();
		}
		begin(Paint.Style.FILL);
		canvas.drawText(str, left, baseline, mPaint);
		canvas.restore();
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_NONE, x, y, anchor);
	}

	public void drawRegion(Image src, int xSrc, int ySrc, int width, int height, int transform,
			int xDest, int yDest, int anchor) {
		// transform selects one row of four values in TRANSFORMS, so it must be 0 to 7.
		int t = transform * 4;
		int a = TRANSFORMS[t], b = TRANSFORMS[t + 1], d = TRANSFORMS[t + 2], e = TRANSFORMS[t + 3];
		// A non-zero a means no quarter turn, so the box keeps width × height; otherwise the sides
		// swap.
		int w = a != 0 ? width : height;
		int h = a != 0 ? height : width;
		// The anchor is resolved against the transformed box, and BASELINE has no effect here.
		if ((anchor & HCENTER) != 0) {
			xDest -= w / 2;
		} else if ((anchor & RIGHT) != 0) {
			xDest -= w;
		}
		if ((anchor & VCENTER) != 0) {
			yDest -= h / 2;
		} else if ((anchor & BOTTOM) != 0) {
			yDest -= h;
		}
		Matrix m = new Matrix();
		// When a row's coefficients sum negative, that axis runs backwards, so w or h is added to
		// keep the result inside xDest..xDest+w. For transform 1 with h = 10 and yDest = 50, y' =
		// 60 - v runs from 60 down to 50.
		m.setValues(new float[] { a, b, xDest + (a + b < 0 ? w : 0), d, e, yDest + (d + e < 0 ? h : 0), 0, 0, 1 });
		begin(Paint.Style.FILL);
		canvas.concat(m);
		// The region is drawn at the matrix origin, so all placement comes from m.
		canvas.drawBitmap(src.bitmap, new Rect(xSrc, ySrc, xSrc + width, ySrc + height),
				new Rect(0, 0, width, height), mPaint);
		canvas.restore();
	}
}
