/*
 * Wraps an Android Bitmap as a MIDP image made from an asset path, a decoded stream, a blank white
 * size or an ARGB array. getGraphics draws onto the bitmap through a new Canvas. Set_assetmanager
 * must run before any load by path.
 */
package javax.microedition.lcdui;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.IOException;
import java.io.InputStream;

public class Image {
	private static AssetManager assets;

	public final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** Port: images named by path are read from these Android assets. */
	public static void Set_assetmanager(AssetManager am) {
		assets = am;
	}

	public static Image createImage(String name) throws IOException {
		// Asset paths are relative, so /a.png opens asset a.png.
		try (InputStream in = assets.open(name.startsWith("/") ? name.substring(1) : name)) {
			return createImage(in);
		}
	}

	public static Image createImage(InputStream stream) throws IOException {
		Bitmap b = BitmapFactory.decodeStream(stream);
		// decodeStream returns null for data it cannot decode, reported here as an IOException.
		if (b == null) {
			throw new IOException("not an image");
		}
		return new Image(b);
	}

	public static Image createImage(int width, int height) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.WHITE);
		return new Image(b);
	}

	public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
		if (!processAlpha) {
			// The copy is made opaque, so the caller's array stays unchanged: 0x00112233 becomes
			// 0xff112233.
			rgb = rgb.clone();
			for (int i = 0; i < width * height; i++) {
				rgb[i] |= 0xff000000;
			}
		}
		return new Image(Bitmap.createBitmap(rgb, width, height, Bitmap.Config.ARGB_8888));
	}

	public Graphics getGraphics() {
		return new Graphics(new Canvas(bitmap));
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height) {
		bitmap.getPixels(rgbData, offset, scanlength, x, y, width, height);
	}
}
