/*
 * Static helpers for the game: path trimming, storing one UTF string per RMS record store, random
 * numbers, mapping flips to transforms, string replacement, and drawing clipped sprite frames and
 * outlined text. getStringArray and drawCustomStr share one text markup. In it, '#', '$' and '*'
 * switch to red, purple and yellow-green, and '/' restores the earlier color. getStringArray also
 * treats '&' as a forced line break and wraps text by pixel width using Game.font. drawCustomStr
 * draws each character on its own and calls setCustomColor to apply the tags. All image region
 * drawing goes through drawRegion, which clamps the source rectangle to the image.
 */
package com.zentadex.yyqc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class Tool {
	// 得到父文件夹
	static String getFatherPath(String url) {
		// Scans back from the last character to the last '/' and returns everything before it. For
		// example, "a/b/c.png" stops at index 3 and gives "a/b". If there is no '/', or the only
		// one is at index 0, the result is empty. url must be non-empty, or the first substring
		// throws.
		int a = url.length() - 1;
		int b = url.length();
		String s = url.substring(a, b);
		while (!s.equals("/")) {
			a--;
			if (a < 0) {
				break;
			}
			b--;
			s = url.substring(a, b);
		}
		String c = "";
		if (a > 0) {
			c = url.substring(0, a);
		} else {
			c = "";
		}
		return c;
	}

	/**
	 * Reads record 1 as a single writeUTF string. It returns null when the store has no records or
	 * when any step throws. Opening with create set to true means a store that does not exist is
	 * created empty.
	 */
	static String loadRecord(String recordName) {

		RecordStore pRecord = null;
		try {
			pRecord = RecordStore.openRecordStore(recordName, true);
			String TestStr = null;
			// 取得记录数
			int allCount = pRecord.getNumRecords();
			if (allCount > 0) {
				// 获得Record的byte[]
				byte[] mh = pRecord.getRecord(1);
				ByteArrayInputStream bisMain = new ByteArrayInputStream(mh);

				// 封装到DataInputStream中
				DataInputStream dosMain = new DataInputStream(bisMain);

				// 读出String
				TestStr = dosMain.readUTF();

				// 关闭流
				bisMain.close();
				bisMain = null;
				dosMain.close();
				dosMain = null;

				pRecord.closeRecordStore();
				return TestStr;
			} else {

				pRecord.closeRecordStore();
			}

		} catch (Exception e) {
			if (pRecord != null) {
				pRecord.closeRecordStore();
			}
		}
		return null;

	}

	/**
	 * Keeps the store at a single record, so loadRecord reads it back. It overwrites record 1 if
	 * any record exists and otherwise adds one. Any failure is swallowed after the store is
	 * closed.
	 */
	static void saveRecord(String recordName, String strr) {
		RecordStore pRecord = null;
		try {
			pRecord = RecordStore.openRecordStore(recordName, true);
			pRecord.getNumRecords();

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.writeUTF(strr);

			byte[] mh = bos.toByteArray();
			dos.close();
			dos = null;
			bos.close();
			bos = null;
			if (pRecord.getNumRecords() > 0) {
				pRecord.setRecord(1, mh, 0, mh.length);
			} else {
				pRecord.addRecord(mh, 0, mh.length);
			}
			pRecord.closeRecordStore();
		} catch (Exception e) {
			if (pRecord != null) {
				pRecord.closeRecordStore();
			}
		}

	}

	/**
	 * Draws the text at the four diagonal one-pixel offsets in the shadow color, then on top in
	 * the center color. It restores the earlier font but leaves the center color set.
	 */
	public static void drawFontWithShadow(Graphics graphics, String caption,
			int x, int y, int centerR, int centerG, int centerB, int shadowR,
			int shadowG, int shadowB, Font f, int anchor) {
		Font oldf;
		oldf = graphics.getFont();
		graphics.setFont(f);
		graphics.setColor(shadowR, shadowG, shadowB);
		graphics.drawString(caption, x - 1, y - 1, anchor);
		graphics.drawString(caption, x - 1, y + 1, anchor);
		graphics.drawString(caption, x + 1, y - 1, anchor);
		graphics.drawString(caption, x + 1, y + 1, anchor);
		graphics.setColor(centerR, centerG, centerB);
		graphics.drawString(caption, x, y, anchor);
		graphics.setFont(oldf);
	}

	/**
	 * Loads from dir only when img is null, so a caller can pass a cached field and get it back
	 * unchanged. On failure it prints the path and returns null.
	 */
	public static Image createImage(Image img, String dir) {
		if (img == null) {
			try {
				img = Image.createImage(dir);
			} catch (Exception e) {
				System.out.println(dir);
			}
		}
		return img;
	}

	/**
	 * Frames lie in row-major order in the sheet, and each frame is w by h.
	 */
	public static void cutImage(Game game, Graphics g, Image img, int x, int y,
			int w, int h, int frameNo) {
		// 计算每行的帧数
		int num = img.getWidth() / w;
		// 调用Graphics的setClip()方法设定一个矩形的显示区域
		g.setClip(x, y, w, h);
		// Shifts the sheet so the chosen cell lands under the clip. For example, with a sheet 96
		// wide, w of 32 and frame 4, num is 3, giving column 1 and row 1, so the sheet is drawn at
		// x-32, y-h.
		g.drawImage(img, x - frameNo % num * w, y - frameNo / num * h, 0);
		// The clip is reset to the full screen, so any clip the caller set beforehand does not
		// survive this call.
		g.setClip(0, 0, Game.screenw, Game.screenh);
	}

	/**
	 * Clearing the sign bit puts the result in 0 to random-1, and -1 comes back when rnd is null.
	 * random must be positive, because zero makes the modulo throw.
	 */
	public static int GetRndNum(Random rnd, int random) {
		int randomNum = -1;
		if (rnd != null) {
			randomNum = (rnd.nextInt() & 0x7FFFFFFF) % random;
		}
		return randomNum;
	}

	/**
	 * Maps flag pairs to the Sprite transform constants named in each branch. Any value other than
	 * 0 or 1 falls through to 0.
	 */
	public static byte getTransformByFlip(int flipH, int flipV) {
		byte transform = 0;
		if (flipH == 0 && flipV == 0) {
			// TRANS_NONE
			transform = 0;
		} else if (flipH == 1 && flipV == 0) {
			// TRANS_MIRROR
			transform = 2;
		} else if (flipH == 0 && flipV == 1) {
			// TRANS_MIRROR_ROT180
			transform = 1;
		} else if (flipH == 1 && flipV == 1) {
			// TRANS_ROT180
			transform = 3;
		}

		return transform;
	}

	/***************************************************************************
	 * 字符处理函数
	 * 
	 * @param string原字符串
	 * @param oldChar替换的字符
	 * @param newChar替换后的字符
	 * @return替换后的字符串
	 **************************************************************************/

	static String replaceString(String string, String oldChar, String newChar) {
		// Replaces occurrences from left to right, and index skips past newChar so the inserted
		// text is not scanned again. For example, replacing "a" with "aa" in "ab" gives "aab". An
		// empty oldChar returns the string unchanged.
		int index = 0;
		while (index != -1 && oldChar.length() > 0) {
			index = string.indexOf(oldChar, index);
			if (index != -1) {
				int oldCharLength = oldChar.length();
				string = string.substring(0, index) + newChar
						+ string.substring(index + oldCharLength,
								string.length());
				index += newChar.length();
			}
		}
		return string;
	}

	/***********************************************************************
	 * 裁切图片
	 * 
	 * @param g
	 *            Graphics 用于画图的图像句柄
	 * @param trans
	 *            int 图像的变换方式
	 * @param img
	 *            Image 所裁切的图片
	 * @param targetX
	 *            int 所画图像的XY位置
	 * @param targetY
	 *            int
	 * @param sx
	 *            int 裁切区域在图片中的XY位置
	 * @param sy
	 *            int
	 * @param oneWidth
	 *            int 裁切的宽度
	 * @param oneHeight
	 *            int 裁切的高度
	 * @param anchor
	 *            int 所画图像的参照系
	 */
	public static void cutImageDirect(Graphics g, int trans, Image img,
			int targetX, int targetY, int sx, int sy, int oneWidth,
			int oneHeight, int anchor) {
		// Reorders the arguments from target-then-source into drawRegion's source, transform,
		// target order.
		drawRegion(g, img, sx, sy, oneWidth, oneHeight, trans, targetX, targetY,
				anchor);
	}

	/**
	 * Wraps text into lines whose character width stays below _viewLength. Color tags add no width
	 * but stay in the line. group does not change the measurement, since both switch branches add
	 * the same width.
	 */
	static String[] getStringArray(String _fullLengthStr, int _viewLength,
			Game _game, int group) {
		String str1 = null;
		String str = null;
		Vector tempVec = new Vector();
		String color = null;
		String first = null;

		if (_fullLengthStr.length() > 0) {
			first = _fullLengthStr.substring(0, 1);
			// 标记首字符是否为颜色标记
			if (first.equals("#") || first.equals("$") || first.equals("*")) {
				;
			} else {
				first = null;
			}
		}

		do {
			str = "";
			int length1 = 0;
			// 延续上一行的字体颜色
			if (color != null && first == null) {
				// Carries the last tag into the next wrapped line so each line draws with the
				// right color on its own. For example, "#abcdef" with a width that fits three
				// characters gives "#abc" and "#def".
				str = color + str;
			}
			// 此行从0开始算起长度为零
			while (true) {
				if (_fullLengthStr.length() <= 0) {
					break;
				} else {

					str1 = str;

					String ch = _fullLengthStr.substring(0, 1);
					boolean isTag = false; // 标识其是否是特殊标记，如颜色表示
					// 如果是颜色标记
					if (ch.equals("#")) {
						color = "#";
						isTag = true;
					} else if (ch.equals("$")) {
						color = "$";
						isTag = true;
					} else if (ch.equals("*")) {
						color = "*";
						isTag = true;
					} else if (ch.equals("/")) {
						color = null;
						isTag = true;
					} else if (ch.equals("&")) {

						// The '&' is consumed without being stored and closes the current line.
						// Because the loop continues in place, the line after it gets no color
						// prefix, and two '&' in a row add no empty line.
						_fullLengthStr = _fullLengthStr.substring(1,
								_fullLengthStr.length());

						if (!str.equals("")) {
							tempVec.addElement(str);
							str = "";
							length1 = 0;
						}
						continue;
					}
					ch = _fullLengthStr.substring(0, 1);
					str = str + ch;
					if (!isTag) {
						switch (group) {
						case 11:
							length1 += Game.font.stringWidth(ch);
							break;
						default:
							length1 += Game.font.stringWidth(ch);
						}
					}

					// A character that brings the width up to _viewLength is not consumed. str1
					// rolls the line back so that character starts the next line. _viewLength must
					// exceed the widest character, or the same character is tried again without
					// end.
					if (length1 < _viewLength) {
						_fullLengthStr = _fullLengthStr.substring(1,
								_fullLengthStr.length());
					} else {
						// 超出宽度，此字符移到下一行
						str = str1;
						first = null;
						break;
					}
				}
			}

			if (!str.equals("")) {
				tempVec.addElement(str);
			}
			if (_fullLengthStr.length() <= 0) {
				break;
			}
		} while (true);

		int tempVecSize = tempVec.size();
		String[] retasdasda = null;
		// Empty input produces no lines, so null is returned rather than an empty array.
		if (tempVecSize > 0) {
			retasdasda = new String[tempVecSize];
			tempVec.copyInto(retasdasda);
		}
		return retasdasda;
	}

	/**
	 * Same diagonal shadow as the RGB overload, but with packed colors and the current font, and
	 * nothing is restored afterwards.
	 */
	public static void drawFontWithShadow(Graphics g, String str, int x, int y,
			int color, int bcolor, int arch) {
		g.setColor(bcolor);
		g.drawString(str, x - 1, y - 1, arch);
		g.drawString(str, x - 1, y + 1, arch);
		g.drawString(str, x + 1, y - 1, arch);
		g.drawString(str, x + 1, y + 1, arch);
		g.setColor(color);
		g.drawString(str, x, y, arch);
	}

	/**
	 * Outlines using the four straight one-pixel neighbors instead of the diagonals, always
	 * anchors at the top left, and restores the earlier color.
	 */
	static void drawWords(Graphics g, String str, int x, int y, int color,
			int bcolor) {
		int oldColor = g.getColor();
		g.setColor(bcolor);
		g.drawString(str, x - 1, y, 0);
		g.drawString(str, x + 1, y, 0);
		g.drawString(str, x, y - 1, 0);
		g.drawString(str, x, y + 1, 0);
		g.setColor(color);
		g.drawString(str, x, y, 0);
		g.setColor(oldColor);

	}

	static void drawCustomStr(Game game, Graphics g, String str, int x, int y,
			int anchor, Font f) {
		// White is set before oldColor is read, so both '/' and the final restore go back to
		// white, not to the caller's color.
		int color = 16777215;
		g.setColor(color);
		int oldColor = g.getColor();
		// 设置文字颜色：
		if (str.indexOf("#") != -1 || str.indexOf("$") != -1
				|| str.indexOf("*") != -1 || str.indexOf("/") != -1
				|| str.indexOf("^") != -1) {
			int len = str.length();
			int nowX = x;
			for (int i = 0; i < len; i++) {
				// 取得1个字符
				String temp = str.substring(i, i + 1);
				// Tag characters only change the color and do not move x. Any other character is
				// drawn and advances x by its width, with '^' shown as '/'.
				if (Tool.setCustomColor(g, temp, oldColor) != true) {
					if (temp.equals("^")) {
						g.drawString("/", nowX, y, anchor);

					} else {
						g.drawString(temp, nowX, y, anchor);
					}

					nowX += f.stringWidth(temp);
				}
			}

		} else {
			g.drawString(str, x + 1, y + 1, anchor);
		}
		g.setColor(oldColor);
	}

	/**
	 * Same as drawCustomStr, except the caller's current color stays as the base that '/' and the
	 * final restore return to.
	 */
	static void drawCustomStr1(Game game, Graphics g, String str, int x, int y,
			int anchor, Font f) {

		int oldColor = g.getColor();
		// 设置文字颜色：
		if (str.indexOf("#") != -1 || str.indexOf("$") != -1
				|| str.indexOf("*") != -1 || str.indexOf("/") != -1
				|| str.indexOf("^") != -1) {
			int len = str.length();
			int nowX = x;
			for (int i = 0; i < len; i++) {
				// 取得1个字符
				String temp = str.substring(i, i + 1);
				if (Tool.setCustomColor(g, temp, oldColor) != true) {
					if (temp.equals("^")) {
						g.drawString("/", nowX, y, anchor);

					} else {
						g.drawString(temp, nowX, y, anchor);
					}

					nowX += f.stringWidth(temp);
				}
			}

		} else {
			g.drawString(str, x + 1, y + 1, anchor);
		}
		g.setColor(oldColor);
	}

	static boolean setCustomColor(Graphics g, String text, int oldColor) {
		boolean b = true;
		// Returns true only for the four tag characters after setting the color, and false for any
		// other string, which the callers then draw.
		if (text.equals("#")) {
			// 设置当前文字颜色：红色
			g.setColor(0XF83609);
		} else if (text.equals("$")) {
			// 设置当前文字颜色：紫色
			g.setColor(0XD909F8);
		} else if (text.equals("*")) {
			// 设置当前文字颜色：黄绿色
			g.setColor(0XCEF809);
		} else if (text.equals("/")) {

			// 恢复原来的文字颜色
			g.setColor(oldColor);
		} else {
			b = false;
		}
		return b;
	}

	// 是否水平镜像
	public static final boolean isHMirror(int dir) {
		// Only -1 counts as mirrored; every other value, including 1, gives false.
		boolean b;
		if (dir == -1) {
			b = true;
		} else {
			b = false;
		}
		return b;
	}

	// 是否水平镜像
	public static final boolean isHMirror1(int dir) {
		// Mirrored unless dir is one of the listed values. For example, 9 gives false and 8 gives
		// true.
		boolean b = true;
		int bb[] = {9, 10, 11, 12, 13, 16, 23, 24, 29, 34, 25, 30, 35, 44, 48, 49};
		for (byte i = 0; i < bb.length; i++) {
			if (dir == bb[i]) {
				return false;
			}
		}
		return b;
	}

	public static void drawRegion(Graphics g, Image image, int sx, int sy,
			int width, int height, int transform, int dx, int dy, int anchor) {
		// Clamps the source rectangle to the image, because Graphics.drawRegion throws on a region
		// outside it, and zero or negative sizes draw nothing. For example, a 100-wide image with
		// sx 80 and width 40 is drawn 20 wide.
		if (width <= 0 || height <= 0) {

			return;
		}
		if (width > image.getWidth()) {
			width = image.getWidth();
		}
		if (height > image.getHeight()) {
			height = image.getHeight();
		}
		if (sx + width > image.getWidth()) {

			width = image.getWidth() - sx;
		}
		if (sy + height > image.getHeight()) {

			height = image.getHeight() - sy;
		}
		g.drawRegion(image, sx, sy, width, height, transform, dx, dy, anchor);

	}

}
