/*
 * Runs a map character's per-tick behaviour as a state machine keyed by the integer currentState.
 * The states cover pacing back and forth, walking to a target or along a queued path, standing for
 * a timed interval, fade and flash effects, spinning in place, and chasing the main character and
 * then walking back. Helpers that change state save the previous one in oldState, so that
 * exitAppear, updateWaitingStand and destMove can restore it and end any attached event through
 * the shared canvas. updateNPC is the per-tick entry. Movement goes through destMove and
 * normalMove, which end by choosing the walk animation with setMove.
 */
package com.zentadex.yyqc;

import java.util.Vector;

public class NPC extends baseObj {
    /**
     * Action indexes into the animation's actions_frm; left and right facing share one moving and
     * one standing action.
     */
    static final int UP_MOVE_ACT=0;
    static final int DOWN_MOVE_ACT=1;
    static final int LEFTRIGHT_MOVE_ACT=3;
    static final int DOWN_STAND_ACT=5;
    static final int UP_STAND_ACT=4;
    static final int LEFTRIGHT_STAND_ACT=7;
    /**
     * Tick counter for the pacing state 1; it wraps to 0 at 1000.
     */
    int currentWalkFrame;
    /**
     * Sets the action directly without changing currentState. oldState is saved only when not
     * already in waiting state 4, so a wait in progress keeps the state it will return to.
     */
    static void gotoManAct(NPC n, int actid, GameEvent _gameEvent){
        if (n.currentState!=4) n.oldState=n.currentState;
        n.actionID=actid;
        if (_gameEvent!=null) n.currentEvent=_gameEvent;
    }
    int attackFrame;
    /**
     * Enters fade state 10. shanGuangFrame starts at -1 so the first increment in updateNPC makes
     * it 0, and exitAppear ends the event once the effect has played.
     */
    static void setAppear(NPC n, GameEvent _gameEvent){
        n.shanGuangFrame=-1;
        n.oldState=n.currentState;
        n.currentState=10;
        if (_gameEvent!=null) n.currentEvent=_gameEvent;
    }
    /**
     * State 11 only rotates the facing, and it stays there until another helper sets currentState.
     */
    static void gotoRoll(NPC n) {
        n.oldState=n.currentState;
        n.currentState=11;
    }
    /**
     * State 12 shares its tick handling with state 10; the state number itself is passed to
     * getShanGuangAni to pick the effect.
     */
    static void setdisAppear(NPC n, GameEvent _gameEvent){
        n.shanGuangFrame=-1;
        n.oldState=n.currentState;
        n.currentState=12;
        if (_gameEvent!=null) n.currentEvent=_gameEvent;
    }
    /**
     * State 13 lasts a fixed count: shanGuangFrame rises from -1 and exitAppear runs when it
     * reaches 11, on the twelfth tick.
     */
    static void setTrill(NPC n, GameEvent _gameEvent){
        n.shanGuangFrame=-1;
        n.oldState=n.currentState;
        n.currentState=13;
        if (_gameEvent!=null) n.currentEvent=_gameEvent;
    }

    /**
     * Pixels per step. It is overwritten by the constructor and gotoEventWalk, and
     * gotoDestineyWalk forces it to 2.
     */
    int moveSpeed = 2;
    int currentMotion;  // 图标
    /**
     * Resetting motionFrame makes updateNPC count this motion from 0; a negative motionID stops
     * the counting.
     */
    static void setMotion(NPC n, int motionID){
        n.currentMotion=motionID;
        n.motionFrame=0;
    }
    /**
     * Counts ticks while currentMotion is 0 or more. Past 1000 it drops back to 4, so once it has
     * passed 3 it stays above 3 and never overflows.
     */
    int motionFrame;
    /**
     * Ticks left in waiting state 4.
     */
    int waitingFrame;
    /**
     * Half-period of the pacing cycle in ticks. State 1 divides by it, so it must be non-zero
     * before that state runs.
     */
    int walkFrame;
    Vector oldTrace=new Vector<>();
    boolean isnpcFly=false;

    // 方向：-1左 0上 1右 2下
    static void setMove(NPC n){
        // A direction outside -1, 0, 1, 2 leaves actionID unchanged.
        switch (n.currentDirection) {
            case 0:
                n.setActionID(UP_MOVE_ACT, n.gameCanvas.getMapManAni(n));
                break;
            case 2:
                n.setActionID(DOWN_MOVE_ACT, n.gameCanvas.getMapManAni(n));
                break;
            case 1:case -1:
                n.setActionID(LEFTRIGHT_MOVE_ACT, n.gameCanvas.getMapManAni(n));
                break;
        }
    }
    static void setStand(NPC n){
        switch (n.currentDirection) {
            case 0:
                n.setActionID(UP_STAND_ACT, n.gameCanvas.getMapManAni(n));
                break;
            case 2:
                n.setActionID(DOWN_STAND_ACT, n.gameCanvas.getMapManAni(n));
                break;
            case 1:case -1:
                n.setActionID(LEFTRIGHT_STAND_ACT, n.gameCanvas.getMapManAni(n));
                break;
        }
    }
    /**
     * The frame comes from the global tick counter, so every character advances one frame per 4
     * ticks in step. Example: updateFrame 37 with a 6-frame action gives 37/4=9 and 9%6=3. An
     * actionID past the table falls back to action 0, frame 0.
     */
    static void updateFrame(NPC n){
        if (n.actionID<n.gameCanvas.getMapManAni(n).actions_frm.length)
            n.frameID=GameCanvas.updateFrame/4 %n.gameCanvas.getMapManAni(n).actions_frm[n.actionID].length;
        else {
            n.actionID=0;
            n.frameID=0;
        }
    }

    /**
     * Queue of "x&y" waypoints consumed from the front by destMove; null or empty means the
     * current stop point is the last.
     */
    Vector currentPathVec=null;

    /**
     * Restores oldState and frees the canvas's shared effect animation. setEventEnd runs before
     * currentEvent is cleared and updateNextEventVec advances the event queue.
     */
    static void exitAppear(NPC n){
        n.currentState=n.oldState;
        if(n.gameCanvas.shanGuangAni!=null)Ani.release(n.gameCanvas.shanGuangAni);
        n.gameCanvas.shanGuangAni=null;
        if(n.currentEvent!=null)
        {
            n.gameCanvas.setEventEnd(n.currentEvent);
            n.currentEvent=null;
            n.gameCanvas.updateNextEventVec();
        }
    }
    /**
     * Per-tick update. The animation frame is refreshed before the state logic, so an action set
     * below is first drawn on the next tick.
     */
    static void updateNPC(NPC n){
        updateFrame(n);
        if (n.currentMotion>=0){
            n.motionFrame++;
            if (n.motionFrame>3){
                if (n.motionFrame>1000){
                    n.motionFrame=4;
                }
            }
        }

        switch (n.currentState){
            case 1:
                // Pacing freezes while the canvas-wide state is 3 or 12.
                if (GameCanvas.currentState==3 ||
                        GameCanvas.currentState==12) return;

                //判断是否追人攻击
                if (n.gameCanvas.yudi && n.zhui){
                    // Within 40 pixels on both axes, the character switches to chase state 14.
                    // oldState is saved so that state 15 can return to it after walking back to
                    // oldxy.
                    if (n.isinside(n.currentX,n.currentY,n.gameCanvas.mainMan.currentX,n.gameCanvas.mainMan.currentY,40)){
                        n.oldState=n.currentState;
                        n.currentState=14;
                        break;
                    }
                }

                //移动
                n.currentWalkFrame++;     //步行帧
                if (n.currentWalkFrame==1000) n.currentWalkFrame=0;
                // With walkFrame 30, ticks 1-29 stand (quotient 0, even) and ticks 30-59 walk
                // (quotient 1). At tick 30 the remainder is 0, so the facing flips at the start of
                // each walking half and the character paces back and forth.
                if (n.currentWalkFrame/n.walkFrame%2==0) {
                    setStand(n);
                    break;
                }else {
                    if (n.currentWalkFrame%n.walkFrame==0){
                        if (n.currentDirection==-1) n.currentDirection=1;
                        else if (n.currentDirection==1) n.currentDirection=-1;
                        else if (n.currentDirection==0) n.currentDirection=2;
                        else if (n.currentDirection==2) n.currentDirection=0;
                    }
                    setMove(n);
                }
                // Pacing always steps 1 pixel regardless of moveSpeed.
                normalMove(n,1);
                break;
            // States 2 and 3 share destMove; they differ only in how destMove finishes on arrival.
            case 2:
                //目标地移动
            case 3:
                //移动到指定位置脚本
                destMove(n);
                break;
            case 4:
                updateWaitingStand(n);
                break;
            case 10:
            case 12:    // 渐渐显现，淡化
                // Fades advance every other tick and end once shanGuangFrame passes the frame
                // count of action 0 of the effect for this state.
                if (GameCanvas.updateFrame %2==0){
                    n.shanGuangFrame++;
                    Ani shanguangAni=n.gameCanvas.getShanGuangAni(n.currentState);
                    if (n.shanGuangFrame>Ani.getActionFrames(shanguangAni,0)){
                        exitAppear(n);
                    }
                }
                break;
            case 11:
                // Every 5 ticks the facing turns left, then up, right, down, and back to left.
                if (GameCanvas.updateFrame %5==0){
                    switch (n.currentDirection) {
                        case -1: n.currentDirection=0; setStand(n); break;
                        case 1: n.currentDirection=2; setStand(n); break;
                        case 0: n.currentDirection=1; setStand(n); break;
                        case 2: n.currentDirection=-1; setStand(n); break;
                    }
                }
                break;
            case 13:
                n.shanGuangFrame++;
                if (n.shanGuangFrame>10){
                    exitAppear(n);
                }
                break;
            case 14:
                // The chase steps moveSpeed on each axis independently, so it moves diagonally. It
                // makes no collision checks and keeps going while the main character stays inside
                // a 60-pixel box; outside that box it switches to return state 15.
                int moveto_x=n.gameCanvas.mainMan.currentX;
                int moveto_y=n.gameCanvas.mainMan.currentY;
                // A coordinate of -1 suspends the chase for this tick.
                if (n.currentX==-1 || n.currentY==-1) break;
                if (n.isinside(n.currentX, n.currentY, moveto_x, moveto_y, 60)) {
                    if (n.currentX < moveto_x) {
                        n.currentX += n.moveSpeed;
                    } else if (n.currentX > moveto_x) {
                        n.currentX -= n.moveSpeed;
                    }
                    if (n.currentY < moveto_y) {
                        n.currentY += n.moveSpeed;
                    } else if (n.currentY > moveto_y) {
                        n.currentY -= n.moveSpeed;
                    }
                    // The facing follows the axis with the larger remaining gap, and ties go
                    // horizontal. Example: dx 3, dy 10 faces down or up.
                    if (Math.abs(n.currentX-moveto_x)<Math.abs(n.currentY-moveto_y)) {
                        if (moveto_y>n.currentY) {
                            n.currentDirection = 2;
                        } else {
                            n.currentDirection = 0;
                        }
                    } else {
                        if (moveto_x>n.currentX) {
                            n.currentDirection = 1;
                        } else {
                            n.currentDirection = -1;
                        }
                    }
                    setMove(n);
                } else {
                    n.currentState = 15;
                }
                break;
            case 15:
                // Walks back to the saved point oldxy, clamping each axis so it lands exactly.
                // With dis 1, isinside holds only when both gaps are 0, and then oldState and
                // olddir are restored.
                int moveto_x_f=n.oldxy[0];
                int moveto_y_f=n.oldxy[1];
                if (n.currentX==-1 || n.currentY==-1) break;
                if (!n.isinside(n.currentX,n.currentY,moveto_x_f,moveto_y_f,1)){
                    if (n.currentX < moveto_x_f) {
                        n.currentX += n.moveSpeed;
                        if(n.currentX>moveto_x_f){n.currentX =moveto_x_f;}
                    } else if (n.currentX > moveto_x_f) {
                        n.currentX -= n.moveSpeed;
                        if(n.currentX<moveto_x_f){n.currentX =moveto_x_f;}
                    }
                    if (n.currentY < moveto_y_f) {
                        n.currentY += n.moveSpeed;
                        if(n.currentY>moveto_y_f){n.currentY =moveto_y_f;}
                    } else if (n.currentY > moveto_y_f) {
                        n.currentY -= n.moveSpeed;
                        if(n.currentY<moveto_y_f){n.currentY =moveto_y_f;}
                    }
                    if (Math.abs(n.currentX-moveto_x_f)<Math.abs(n.currentY-moveto_y_f)) {
                        if (moveto_y_f>n.currentY) {
                            n.currentDirection = 2;
                        } else {
                            n.currentDirection = 0;
                        }
                    } else {
                        if (moveto_x_f>n.currentX) {
                            n.currentDirection = 1;
                        } else {
                            n.currentDirection = -1;
                        }
                    }
                    setMove(n);
                } else {
                    n.currentState=n.oldState;
                    n.currentDirection=n.olddir;
                    setMove(n);
                }
                break;
        }
    }

    /**
     * Square-box test with strict bounds: both axis gaps must be below dis.
     */
    boolean isinside(int cur_x, int cur_y, int moveto_x, int moveto_y, int dis)
    {
        int xx=Math.abs(cur_x-moveto_x);
        int yy=Math.abs(cur_y-moveto_y);
        if (xx<dis && yy<dis) return true;
        return false;
    }

    int stopX;
    int stopY;
    boolean needFocus=false;
    static void setStopXY(NPC n, int x, int y){
        n.stopX=x;n.stopY=y;
    }
    // 路径点以“x&y”字符串保存
    public static void setCurrentPathVec(NPC n, int[][] path, boolean normal){
        if (path==null) return;
        if (n.currentPathVec==null) n.currentPathVec=new Vector<>();
        else n.currentPathVec.removeAllElements();
        if (normal){
            for (int i=0;i<=path.length-1;i++)
                n.currentPathVec.addElement(path[i][0]+"&"+path[i][1]);
        }else {
            for (int i=path.length-1;i>=0;i--)
                n.currentPathVec.addElement(path[i][0]+"&"+path[i][1]);
        }
    }

    /**
     * Enters state 3. oldState is not overwritten when already walking, so chained walks still
     * return to the state held before the first walk. md is kept until destMove finishes the event
     * and sets it to 0.
     */
    static void gotoEventWalk(NPC n, int x,int y, GameEvent _gameEvent, boolean isF, int md,int speed){
        if (n.currentState!=3 && n.currentState!=2) n.oldState=n.currentState;
        n.needFocus=isF;
        setStopXY(n,x,y);
        n.currentState=3;
        n.moveSpeed=speed;
        n.currentEvent=_gameEvent;
        n.md=md;
    }   // 移动到该坐标，并发起一个事件
    /**
     * Plain walk in state 2 with no event; speed is fixed at 2 and needFocus is left as it was.
     */
    static void gotoDestineyWalk(NPC n, int x,int y) {
        if (n.currentState!=3 && n.currentState!=2) n.oldState=n.currentState;
        setStopXY(n,x,y);
        n.moveSpeed=2;
        n.currentState=2;
    }   // 移动到该坐标
    /**
     * Counts down and then restores the state. With waitingFrame 3, the restore and event end
     * happen on the fourth tick.
     */
    static void updateWaitingStand(NPC n){
        if (n.waitingFrame>0) n.waitingFrame--;
        else {
            n.currentState=n.oldState;
            if (n.currentEvent!=null){
                n.gameCanvas.setEventEnd(n.currentEvent);
                n.currentEvent=null;
                n.gameCanvas.updateNextEventVec();
            }
        }
    }
    static void gotoWaitingStand(NPC n, int _waitFrame, GameEvent _gameEvent){
        if (n.currentState!=4) n.oldState=n.currentState;
        n.waitingFrame=_waitFrame;
        n.currentState=4;       // 站立
        if (_gameEvent!=null) n.currentEvent=_gameEvent;
    }   // 站立一会
    /**
     * On reaching the stop point, the next waypoint is popped. It is used as pixels while the
     * canvas ismoveing flag is set, and otherwise as tile indices: with 16-pixel tiles "3&4"
     * becomes (48,64).
     */
    static void destMove(NPC n){
        if (n.currentX==n.stopX && n.currentY==n.stopY){
            if (n.currentPathVec!=null && n.currentPathVec.size()>0){
                String point=(String)n.currentPathVec.elementAt(0);
                n.currentPathVec.removeElementAt(0);
                int index=point.indexOf("&");
                String xstr=point.substring(0,index);
                String ystr=point.substring(index+1);
                if (n.gameCanvas.ismoveing) {
                    setStopXY(n,Integer.parseInt(xstr),Integer.parseInt(ystr));
                }else{
                    setStopXY(n,Integer.parseInt(xstr)*mapMaster.mapTileWidth,
                            Integer.parseInt(ystr)*mapMaster.mapTileHeight);
                }
            }else{
                // With no waypoint left, the walk ends: the canvas flag and Game's pointer are
                // cleared and the character stands.
                n.gameCanvas.ismoveing =false;
                Game.PointerX =0;Game.PointerY =0;
                n.needFocus=false;
                setStand(n);

                // Only state 3 ends its event, reporting the final position through doaddpos
                // before advancing the event queue. Without an event it sets the canvas state to
                // 2. State 2 just restores oldState.
                if (n.currentState==3) {
                    n.isnpcFly = false;
                    n.currentState = n.oldState;
                    if (n.currentEvent != null) {
                        n.gameCanvas.setEventEnd(n.currentEvent);
                        n.currentEvent = null;
                        n.md = 0;
                        n.gameCanvas.doaddpos(n.objID, n.currentX, n.currentY, n.gameCanvas.currentSceneID);
                        n.gameCanvas.updateNextEventVec();
                    } else {
                        GameCanvas.currentState = 2;
                    }
                }else{
                    n.currentState=n.oldState;
                }
                return;
            }
        }else {
            // With ismoveing set, the facing follows the larger gap. Otherwise x is closed before
            // y, so walks between tile waypoints go in L-shapes.
            if (n.gameCanvas.ismoveing){
                if (Math.abs(n.currentX-n.stopX)<Math.abs(n.currentY-n.stopY)) {
                    if (n.stopY>n.currentY) {
                        n.currentDirection = 2;
                    } else {
                        n.currentDirection = 0;
                    }
                } else {
                    if (n.stopX>n.currentX) {
                        n.currentDirection = 1;
                    } else {
                        n.currentDirection = -1;
                    }
                }
            }else {
                if (n.currentX < n.stopX) {
                    n.currentDirection = 1;
                } else if (n.currentX > n.stopX) {
                    n.currentDirection = -1;
                } else if (n.currentY < n.stopY) {
                    n.currentDirection = 2;
                } else if (n.currentY > n.stopY) {
                    n.currentDirection = 0;
                }
            }
            // A blocked step abandons the walk and restores oldState; any attached event stays in
            // currentEvent here.
            if (!normalMove(n, n.moveSpeed)) {
                n.gameCanvas.ismoveing =false;
                Game.PointerX =0;Game.PointerY =0;
                n.needFocus=false;
                setStand(n);
                n.isnpcFly = false;
                n.currentState = n.oldState;
            }
            // Snapping within one step lets the equality test at the top succeed. Example: speed
            // 2, stop 48, position 45 moves to 47; the gap 1 is below 2, so the position becomes
            // 48.
            if (Math.abs(n.stopX-n.currentX)<n.moveSpeed) n.currentX = n.stopX;
            if (Math.abs(n.stopY-n.currentY)<n.moveSpeed) n.currentY = n.stopY;
            return;
        }
    }
    /**
     * If this character is the canvas's currentNPC, it stands and reports success without moving.
     * Otherwise a step needs both ckManMove to return 0 and isCanMove to pass. Returns false when
     * blocked with nothing to slide around.
     */
    static boolean normalMove(NPC n, int moveSpeed){
        if (n.gameCanvas.currentNPC== n){
            setStand(n);
            return true;
        }
        boolean moved=true;
        Ani ani;
        Rect collision;
        switch (n.currentDirection) {
            case -1:
                if (n.gameCanvas.ckManMove(-1,moveSpeed,n.currentX,n.currentY, n)==0 &&
                        n.gameCanvas.isCanMove(n.currentX - moveSpeed, n.currentY)){
                    n.currentDirection=-1;
                    n.currentX-=moveSpeed;
                    // With needFocus set, the view scrolls by the same amount as the step.
                    if (n.needFocus) n.gameCanvas.moveLeft(moveSpeed);
                }else {
                    // Sliding around obstacles is tried only while the canvas ismoveing flag is
                    // set.
                    if (!n.gameCanvas.ismoveing) { moved=false; break; }
                    ani=n.gameCanvas.getMapManAni(n);
                    collision=Ani.getCollision(ani, n.actionID, n.frameID);
                    // Tests with the collision box top snapped to its tile row. Example: 16-pixel
                    // tiles, currentY 20, startY 6 gives 26/16*16-6=10. If that position is clear,
                    // the character slides up, otherwise it tries the row of the box bottom and
                    // slides down.
                    if (n.gameCanvas.ckManMove(-1,moveSpeed,n.currentX,(n.currentY+collision.startY)/mapMaster.mapTileHeight*mapMaster.mapTileHeight-collision.startY, n)==0){
                        n.currentY-=moveSpeed;
                        if (n.needFocus) n.gameCanvas.moveUp(moveSpeed);
                    }else
                    if (n.gameCanvas.ckManMove(-1,moveSpeed,n.currentX,(n.currentY+collision.startY+collision.height)/mapMaster.mapTileHeight*mapMaster.mapTileHeight-collision.startY, n)==0){
                        n.currentY+=moveSpeed;
                        if (n.needFocus) n.gameCanvas.moveDown(moveSpeed);
                    }else moved=false;
                }
                break;
            case 1:
                if (n.gameCanvas.ckManMove(1,moveSpeed,n.currentX,n.currentY, n)==0 &&
                        n.gameCanvas.isCanMove(n.currentX + moveSpeed, n.currentY)){
                    n.currentDirection=1;
                    n.currentX+=moveSpeed;
                    if (n.needFocus) n.gameCanvas.moveRight(moveSpeed);
                }else {
                    if (!n.gameCanvas.ismoveing) { moved=false; break; }
                    ani=n.gameCanvas.getMapManAni(n);
                    collision=Ani.getCollision(ani, n.actionID, n.frameID);
                    if (n.gameCanvas.ckManMove(1,moveSpeed,n.currentX,(n.currentY+collision.startY)/mapMaster.mapTileHeight*mapMaster.mapTileHeight-collision.startY, n)==0){
                        n.currentY-=moveSpeed;
                        if (n.needFocus) n.gameCanvas.moveUp(moveSpeed);
                    }else
                    if (n.gameCanvas.ckManMove(1,moveSpeed,n.currentX,(n.currentY+collision.startY+collision.height)/mapMaster.mapTileHeight*mapMaster.mapTileHeight-collision.startY, n)==0){
                        n.currentY+=moveSpeed;
                        if (n.needFocus) n.gameCanvas.moveDown(moveSpeed);
                    }else moved=false;

                }
                break;
            case 0:
                if (n.gameCanvas.ckManMove(0,moveSpeed,n.currentX,n.currentY, n)==0 &&
                        n.gameCanvas.isCanMove(n.currentX, n.currentY - moveSpeed)){
                    n.currentDirection=0;
                    n.currentY-=moveSpeed;
                    if (n.needFocus) n.gameCanvas.moveUp(moveSpeed);
                }else {
                    if (!n.gameCanvas.ismoveing) { moved=false; break; }
                    ani=n.gameCanvas.getMapManAni(n);
                    collision=Ani.getCollision(ani, n.actionID, n.frameID);
                    // Same slide for vertical steps, on the x axis: first with the box's left edge
                    // snapped to its tile column, then with its right edge.
                    if (n.gameCanvas.ckManMove(0,moveSpeed,(n.currentX+collision.startX)/mapMaster.mapTileWidth*mapMaster.mapTileWidth-collision.startX,n.currentY, n)==0){
                        n.currentX-=moveSpeed;
                        if (n.needFocus) n.gameCanvas.moveLeft(moveSpeed);
                    }else
                    if (n.gameCanvas.ckManMove(0,moveSpeed,(n.currentX+collision.startX+collision.width)/mapMaster.mapTileWidth*mapMaster.mapTileWidth-collision.startX,n.currentY, n)==0){
                        n.currentX+=moveSpeed;
                        if (n.needFocus) n.gameCanvas.moveRight(moveSpeed);
                    }else moved=false;
                }
                break;
            case 2:
                if (n.gameCanvas.ckManMove(2,moveSpeed,n.currentX,n.currentY, n)==0 &&
                        n.gameCanvas.isCanMove(n.currentX, n.currentY + moveSpeed)){
                    n.currentDirection=2;
                    n.currentY+=moveSpeed;
                    if (n.needFocus) n.gameCanvas.moveDown(moveSpeed);
                }else {
                    if (!n.gameCanvas.ismoveing) { moved=false; break; }
                    ani=n.gameCanvas.getMapManAni(n);
                    collision=Ani.getCollision(ani, n.actionID, n.frameID);
                    if (n.gameCanvas.ckManMove(2,moveSpeed,(n.currentX+collision.startX)/mapMaster.mapTileWidth*mapMaster.mapTileWidth-collision.startX,n.currentY, n)==0){
                        n.currentX-=moveSpeed;
                        if (n.needFocus) n.gameCanvas.moveLeft(moveSpeed);
                    }else
                    if (n.gameCanvas.ckManMove(2,moveSpeed,(n.currentX+collision.startX+collision.width)/mapMaster.mapTileWidth*mapMaster.mapTileWidth-collision.startX,n.currentY, n)==0){
                        n.currentX+=moveSpeed;
                        if (n.needFocus) n.gameCanvas.moveRight(moveSpeed);
                    }else moved=false;
                }
                break;
        }
        // The walk animation is set even when the step failed.
        setMove(n);
        return moved;
    }


    /**
     * currentMotion -1 turns off the motion counter, zhui false disables chasing, and walkFrame 0
     * must be changed before pacing state 1 runs.
     */
    public NPC(GameCanvas _gameCanvas, int _standX, int _standY, int _npcState, int _moveSpeed, int _objID, int _id2, int _objType){
        super(_gameCanvas,_standX, _standY,_objID,_id2,null,_objType);
        moveSpeed=_moveSpeed;
        currentMotion=-1;
        currentState=_npcState;
        currentDirection=0;
        waitingFrame=0;
        needFocus=false;
        walkFrame =0;
        attackFrame=0;
        currentWalkFrame=0;
        zhui=false;
    }
}
