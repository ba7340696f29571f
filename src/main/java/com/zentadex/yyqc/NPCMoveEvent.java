/*
 * Carries an NPC move request: the target stopX/stopY, the object to move, main-target and focus
 * flags, an Md value and a fly flag.
 */
package com.zentadex.yyqc;

public class NPCMoveEvent extends GameEvent{
    baseObj npc=null;
    boolean isMainTarget=false;
    int stopX,stopY,Md;
    boolean isFocusMove=false;
    boolean isnpcfly=false;

    NPCMoveEvent(int _eventType, int x, int y, baseObj _npc, boolean _isT, boolean _isF,int _Md,boolean t)
    {
        super(_eventType);
        stopX=x;stopY=y;
        isMainTarget=_isT;
        isFocusMove=_isF;
        npc=_npc;
        Md=_Md;
        isnpcfly=t;
    }
}
