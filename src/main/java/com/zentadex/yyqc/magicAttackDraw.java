/*
 * Loads a skill's animation segments from a comma-separated list of script files. The root
 * object's init fills magicd with one child per file. Each child is built by getInit and holds the
 * segment's Ani, start position name, repetition count and repetition spacing. magic reads these
 * children during playback, and release frees their animations.
 */
package com.zentadex.yyqc;

public class magicAttackDraw
{
    magicAttackDraw[] magicd;
    Ani magicAni = null;
    String initPosition = "middle";//初始位置
    int count = 0;//循环次数
    int frame = 0;//间隔帧
    boolean isMyOwn = false;//特留字，用于自己或对手攻击
        GameCanvas gameCanvas;

    public magicAttackDraw(GameCanvas _gameCanvas){
        gameCanvas=_gameCanvas;
    }
    public  int init(String patharray)//动画路径
    {
        int i=0;
        int index = 0;
        int t = 0;
        // magicd gets one slot more than the number of commas.
        for (int i1 = 0; i1 < patharray.length(); i1++) {
            if (patharray.substring(i1, i1+1).equals(","))
            {
                t++;
            }
        }
        magicd = new magicAttackDraw[t + 1];
        t = 0;
        int end;
        // For "a,b", the first pass reads "a" and finds the comma at 1, so the loop repeats. The
        // second pass reads "b" up to the end and finds no comma after it, so init returns 2.
        do
        {
            end = patharray.indexOf(",", index);//下一个逗号
            if (end == -1)//结尾最后一次
            {
                end = patharray.length();
            }
            String path = patharray.substring(index, end);//文件名部分

            index = end + 1;
            String str = GameCanvas.game.getTextByUTF(path);//得到初始化信息
            // An empty or missing file stops loading and returns the number of segments read
            // before it.
            if(str==null||str.equals("")){
                return i;
            }
            int i1 = str.indexOf("<init>", 0);
            int i2 = str.indexOf("</init>", i1);
            // The slice begins one character past the "<", so it still holds "init>" ahead of the
            // settings that getInit searches.
            String initStr = str.substring(i1 + 1, i2);
            magicd[t] = getInit(initStr);
            t = t + 1;
        }
        while (patharray.indexOf(",", end) != -1);
        i=t;
        return i;
    }

    magicAttackDraw getInit(String str)
    {
        magicAttackDraw temp = new magicAttackDraw(gameCanvas);
        int index = str.indexOf("@name:", 0);
        index = str.indexOf(":", index);
        // Each value runs to the next CRLF, so every setting line must end with \r\n or substring
        // throws.
        int end = str.indexOf("\r\n", index);
        String aniPath = str.substring(index + 1, end);
        temp.magicAni = new Ani(aniPath);
        if (str.indexOf("@middle", 0) != -1)
        {
            temp.initPosition = "middle";
        }
        // Position markers are checked in this order, and a later match overwrites an earlier one,
        // so @randomall wins over all the rest. The "!" keeps @randomtop! from matching inside
        // @randomtopleft!.
        if (str.indexOf("@randomtop!", 0) != -1)
        {
            temp.initPosition = "randomTop";
        }
        if (str.indexOf("@randombottom!", 0) != -1)
        {
            temp.initPosition = "randomBottom";
        }
        if (str.indexOf("@randommiddle!", 0) != -1)
        {
            temp.initPosition = "randomMiddle";
        }
        if (str.indexOf("@randomtopleft!", 0) != -1)
        {
            temp.initPosition = "randomTopLeft";
        }
        if (str.indexOf("@randomall", 0) != -1)
        {
            temp.initPosition = "randomall";
        }
        if (str.indexOf("@myOwn", 0) != -1)
        {
            temp.isMyOwn = true;
        }
        index = str.indexOf("@count", 0);
        index = str.indexOf(":", index);
        end = str.indexOf("\r\n", index);
        String countStr = str.substring(index + 1, end);
        // Integer.parseInt throws NumberFormatException if the value is not a number.
        temp.count = Integer.parseInt(countStr);//得到连续循环次数
        index = str.indexOf("@frame", 0);
        index = str.indexOf(":", index);
        end = str.indexOf("\r\n", index);
        String frameStr = str.substring(index + 1, end);
        temp.frame = Integer.parseInt(frameStr);//得到循环时间间隔


        return temp;
    }

    void release(){
        int t=magicd.length;
        for (byte i = 0; i < t; i++) {
            if(magicd[i]!=null&&magicd[i].magicAni!=null)
            Ani.release(magicd[i].magicAni);
        }

    }
}
