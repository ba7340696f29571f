/*
 * Data holder pairing an id and source path with an Ani object.
 */
package com.zentadex.yyqc;

public class mapManType{
    Ani aniObj;
    byte id;
    String srcPath;
}
