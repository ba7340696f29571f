/*
 * Plain data record for one background tile, with public short fields and no behaviour.
 */
package com.zentadex.yyqc;

public final class BgTileObj {
	public short resId;// 图片id
	public short x;// 对应图片文件的x
	public short y;// 对应图片文件的y

	public BgTileObj() {
	}
}
