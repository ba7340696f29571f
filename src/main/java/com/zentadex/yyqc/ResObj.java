/*
 * Plain record of one placed resource: image id, position, size and flip flags.
 */
package com.zentadex.yyqc;

public final class ResObj {

    public short id;

    public short picId;

    public short x;

    public short y;

    public short width;

    public short height;

    public short flipV;

    public short flipH;
}
