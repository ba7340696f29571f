/*
 * Holds one skill-tree entry; gettreeintro formats the given entry's name, current and maximum
 * level and intro into a "/" and "&" marked string.
 */
package com.zentadex.yyqc;

public class magictree
{
    int id = 0;
    int maxlev = 0;
    String name = "";
    String intro = "";
    byte curlev = 0;
    byte addmagic = -1;//记录将要加上的magic
    byte levupadd = 0;

    int imgid;
    int base;
    byte addneng;

    String gettreeintro(magictree mt,int cs)
    {
        String str = "*" + mt.name + "/&";
        str += "当前等级#" + mt.curlev + "/最大等级#" + mt.maxlev + "/&";
        str += mt.intro;
        return str;
    }
}
