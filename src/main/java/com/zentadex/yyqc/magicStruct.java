/*
 * Position, delay and frame progress of one animation instance, advanced by magic.update.
 */
package com.zentadex.yyqc;

public class magicStruct {
    int currentX;
    monster m;
    int waitFrame=0;//等待帧
    int currentY;
    boolean isOver = false;
    boolean isMyOwn=false;//特留字，用于自己或对手攻击
    int actionID = 0;
    int frameID = 0;
}
