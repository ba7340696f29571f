/*
 * Data holder: id, name, head image source and map man ID.
 */
package com.zentadex.yyqc;

public class manAtt {
    short id;
    String name="";
    String headSrc="";
    short mapManID;
}
