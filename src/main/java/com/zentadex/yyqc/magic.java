/*
 * Plays one skill's attack animation over a set of target monsters, and offers static lookups of
 * skill attributes. Each static getter creates a magicApp that searches the shared
 * magicApp.magicArray. The level-based getters add per-level growth to the base value. For
 * playback, init reads the skill script into a magicAttackDraw, then builds and places one
 * magicStruct per target and repetition. The caller then switches to ATTACK_NOW, calls update each
 * tick and draw each frame until the state becomes ATTACK_OVER, and finally calls release.
 */
package com.zentadex.yyqc;

import javax.microedition.lcdui.Graphics;

public class magic
{
    //动画列表
    magicAttackDraw mad;

    /**
     * Animation instances, grouped by target; isOver counts null entries as finished.
     */
    magicStruct[] msArray = null;
    /**
     * Facing used to mirror sprites in draw and to decide the randomTopLeft offset; init flips it
     * between -1 and 1 for segments marked myOwn.
     */
    int side;

    GameCanvas gameCanvas = null;

    int currentState;
    static final int ATTACK_OVER = 0;//攻击动画播放完毕
    static final int ATTACK_NOW = 1;//正在攻击
    static final int ATTACK_WAIT = 2;//等待攻击
    boolean tt = false;
    monster[] monsterArray = null;//需要攻击的势力

    /**
     * Tick counter for update; it wraps from 1001 back to 0 and limits frame advance to every
     * third tick.
     */
    int update = 0;

    //技能使用类型
    static final int ONEATTACK = 0;//单击
    static final int ALLATTACK = 1;//群攻
    static final int ONEOWN = 2;//自身施法指定单个目标
    static final int ALLOWN = 3;//自身施法群体
    /**
     * SEL and ONLYOWN have the same value, so a switch can use only one of them as a case label.
     */
    static final int SEL = 4;//仅对自己使用
    static final int ONLYOWN = 4;//仅对自己使用

    int magicID;

    //某武功所学级别
    public  magic(GameCanvas _gameCanvas,int _magicID,int _level)
    {
        gameCanvas = _gameCanvas;
        magicID = _magicID;
        //随后应该根据level得到级别对应的值用以初始化

    }
    /**
     * Unlike the other getters, an id missing from magicArray gives 0 here, which equals
     * ONEATTACK, instead of throwing.
     */
    static int getMagicUseType(int magicID,GameCanvas _gameCanvas){
        magicApp ma=new magicApp(_gameCanvas);
        int useType=ma.getMagicUseType(magicID);
        return  useType;
    }
    static int getMagicApp(int magicID,GameCanvas _gameCanvas){
        magicApp ma=new magicApp(_gameCanvas);
        return ma.getMagicApp(magicID);
    }
    static int getMagicMag(int magicID,GameCanvas _gameCanvas){
        magicApp m=new magicApp(_gameCanvas);
        return m.getMagicMag(magicID);
    }

    static int getMagicLevUpAdd(int magicID,GameCanvas _gameCanvas){
        magicApp m=new magicApp(_gameCanvas);
        return m.getMagicLevUpAdd(magicID);
    }

    static int getMagicLevUpCount(int magicID,GameCanvas _gameCanvas){
        magicApp m=new magicApp(_gameCanvas);
        return m.getMagicLevUpCount(magicID);
    }

    /**
     * The attack count grows by levupcount for each level above 1: base 2, levupcount 1 and level
     * 3 give 2 + 2*1 = 4; level 1 or lower uses the base.
     */
    static   int getMagicAttackUseCount(int magicID,GameCanvas _gameCanvas,int  magiclev){
        magicApp ma=new magicApp(_gameCanvas);
        int count=ma.getMagicAttackUseCount(magicID);
        int t=ma.getMagicLevUpCount(magicID);
        if (magiclev > 1)
        {
            count += (magiclev - 1) * t;
        }
        return count;
    }
    /**
     * The rate gains levupadd for each level above 1, and only a positive levupadd is added: rate
     * 30, levupadd 5 and level 4 give 30 + 3*5 = 45.
     */
    static int  getMagicRate(int id,GameCanvas _gameCanvas,int  lev){
        magicApp ma=new magicApp(_gameCanvas);
        int r=ma.getMagicRate(id);
             if(lev > 1){
                 int temp=ma.getMagicLevUpAdd(id);
                 if(temp>0){
                     r += (lev - 1) * temp;
                 }

             }
        return r;
    }

    static String getMagicIntro(int id,GameCanvas _gameCanvas){
        magicApp ma=new magicApp(_gameCanvas);
        String str= ma.getMagicIntro(id);
        return str;
    }

    static String getMagicName(int _id,GameCanvas _gameCanvas){
        magicApp ma=new magicApp(_gameCanvas);
        String str= ma.getMagicName(_id);
        return str;
    }

    /**
     * Uses the same levupadd as getMagicRate and getMagicAV, so one growth value raises rate,
     * attack and hit together.
     */
    static int getMagicAttack(int magicID,GameCanvas _gameCanvas,int  lev){
        magicApp ma=new magicApp(_gameCanvas);
        int a=ma.getMagicAttack(magicID);
        if(lev > 1){
            int temp=ma.getMagicLevUpAdd(magicID);
            if(temp>0){
                a += (lev - 1) * temp;
            }
        }
        return a;
    }
    static int getMagicAV(int magicID,GameCanvas _gameCanvas,int  lev){
        magicApp ma=new magicApp(_gameCanvas);
        int a=ma.getAV(magicID);
        if(lev > 1){
            int temp=ma.getMagicLevUpAdd(magicID);
            if(temp>0){
                a += (lev - 1) * temp;
            }
        }
       return a;
    }

    /**
     * Must run before update or draw, since both read msArray, msMagicID and mad. The script is a
     * comma-separated list of segment files. Every struct starts in segment 0 at frame 0 and waits
     * in ATTACK_WAIT until gotoMaigcAttackNow is called.
     */
    void init(int _side, monster[] _monsterArray, monster m)//药剂使用者
    {
        monsterArray = _monsterArray;
        mad = new magicAttackDraw(gameCanvas);
        int t= mad.init(magic.getMagicScript(magicID,gameCanvas));
        for (byte j=0; j < t; j++)
        {
            side = _side;
            currentState = ATTACK_WAIT;
            msArray = new magicStruct[mad.magicd[j].count*monsterArray.length];
            msMagicID = new int[msArray.length];
            // A myOwn segment swaps -1 and 1; any other side value stays as given.
            if (mad.magicd[j].isMyOwn)
            {
                if (side == -1)
                {
                    side = 1;
                }
                else if (side == 1)
                {
                    side = -1;
                }
            }
            for (int k=0; k < monsterArray.length; k++) {
                for (int i = 0; i < mad.magicd[j].count; i++) {
                    magicStruct ms = new magicStruct();
                    // Repetitions start staggered: count 3 with frame 4 gives waits of 0, 4 and 8
                    // ticks.
                    ms.waitFrame = mad.magicd[j].frame * i;
                    ms.isMyOwn = mad.magicd[j].isMyOwn;
                    ms.m = monsterArray[k];
                    // Entry count*k+i is repetition i on target k; with count 2, target 1's second
                    // repetition sits at index 3.
                    msArray[mad.magicd[j].count * k + i] = ms;
                    initCurrentXY(msArray[mad.magicd[j].count * k + i], monsterArray[k], mad.magicd[j]);
                }
            }
        }
    }

    /**
     * Starts from the monster's startX and startY; the name "middle", or any name not matched
     * below, keeps that point.
     */
    void initCurrentXY(magicStruct ms, monster m, magicAttackDraw magicd)
    {
        int sx = m.startX;
        int sy = m.startY;
        int width=m.width;
        int height=m.height;
        if(!magicd.initPosition.equals("middle")){//非居中时按类型偏移
            if(magicd.initPosition.equals("randomall")){
                sx+= Tool.GetRndNum(GameCanvas.rnd,width);
                // The integer division runs first, so height 90 gives a bound of 60 and height 10
                // gives 6.
                sy+= Tool.GetRndNum(GameCanvas.rnd,height/3*2);
            }else if(magicd.initPosition.equals("randomTop")){
                sx+= Tool.GetRndNum(GameCanvas.rnd,width);
                sy += 0;
            }else if(magicd.initPosition.equals("randomBottom")){
                sx+= Tool.GetRndNum(GameCanvas.rnd,width);
                sy += height/3*2;
            }else if(magicd.initPosition.equals("randomMiddle")){
                sx+= Tool.GetRndNum(GameCanvas.rnd,width);
                sy+=height/2;
            }else if(magicd.initPosition.equals("randomTopLeft")){
                // Only side -1 is shifted, by the full width.
                if(side==-1)
                    sx+=width;
            }
        }
        ms.currentX = sx;
        ms.currentY = sy;
    }

    void gotoMagicAttackOver()
    {
        currentState = ATTACK_OVER;
    }

    void gotoMaigcAttackNow()
    {
        currentState = ATTACK_NOW;
    }

    /**
     * In ATTACK_NOW, each tick a struct either spends one wait frame or plays. When its frames for
     * the action run out, it moves to the next segment; past the last segment it is marked over.
     */
    void update()
    {
        update++;
        if (update > 1000)
        {
            update = 0;
        }
        switch (currentState)
        {
            case ATTACK_WAIT:
                break;
            case ATTACK_NOW:
                for (int i = 0; i < msArray.length; i++) {
                    if (msArray[i] != null)
                    {
                        if (msArray[i].isOver == false)
                        {
                            // A struct that is still waiting neither advances nor draws this tick.
                            if(msArray[i].waitFrame>0) {
                                msArray[i].waitFrame--;
                                continue;
                            }

                            magicStruct ms = msArray[i];
                            if(ms.frameID < Ani.getActionFrames(mad.magicd[msMagicID[i]].magicAni,ms.actionID)) {
                                // Since update rises by one per call, each animation frame is held
                                // for three ticks.
                                if (update % 3 == 0){
                                    ms.frameID++;
                                    tt = true;
                                }
                                if (ms.frameID >= Ani.getActionFrames(mad.magicd[msMagicID[i]].magicAni,ms.actionID))
                                {
                                        msMagicID[i]++;//切换到下一段动画
                                        // Past the last segment the index goes back to 0 and
                                        // frameID is left unchanged; isOver stops the struct from
                                        // being played or drawn again.
                                        if(msMagicID[i]>=mad.magicd.length){
                                            ms.isOver=true;//攻击动画播放完毕
                                            msMagicID[i]=0;

                                        }else{
                                            ms.frameID=0;
                                        }

                                }
                            }
                        }
                    }
                }
                // The state changes only here, once every struct is null or over.
                if (isOver())
                {
                  gotoMagicAttackOver();
                }
                break;
        }
    }

    int[] msMagicID = null;//每个动画结构当前播放的段落
    /**
     * Counts the null or finished entries; an empty array gives true.
     */
    boolean isOver()
    {
         int c=0;
        for (int i = 0; i < msArray.length; i++) {
            if((msArray[i]==null)||msArray[i].isOver){
                c++;
            }
        }
        return (c==msArray.length)?true:false;
    }

    void draw(Graphics g)
    {
        switch (currentState)
        {
            case ATTACK_OVER:
                break;
            case ATTACK_WAIT:
                break;
            case ATTACK_NOW:
                for (int i = 0; i < msArray.length; i++) {
                    if (msArray[i] != null && msArray[i].isOver == false) {
                        if(msArray[i].waitFrame>0)
                            continue;
                        magicStruct ms = msArray[i];
                        // Each struct draws the Ani of its own current segment, mirrored by side
                        // through Tool.isHMirror.
                        Ani.draw(mad.magicd[msMagicID[i]].magicAni, g, ms.currentX, ms.currentY, ms.actionID, ms.frameID, Tool.isHMirror(side));
                    }
                }
                break;
        }
    }

    /**
     * A linear search of the shared table that returns the first entry with this id, or null if
     * none matches; magicApp.magicArray must be set before any call.
     */
    static magicAtt getMagicAtt(int magicID){
        magicAtt att;
        for(int i=0;i<magicApp.magicArray.length;i++){
            if(magicApp.magicArray[i].magicID==magicID){
                att=magicApp.magicArray[i];
                return att;
            }
        }
        return null;
    }

    /**
     * After this, update and draw would dereference null arrays, so the object must not be used
     * again.
     */
    void release()
    {
        msArray = null;
        mad.release();
        mad = null;
        msMagicID = null;
    }

    static String getMagicScript(int id,GameCanvas _gameCanvas){
        magicApp ma=new magicApp(_gameCanvas);
        String str= ma.getMagicScript(id);
        return str;
    }

    static   int  getItemID(int _id){
        // The product with zero is 0, so the result is always _id.
        int itemID=item.one*0+_id;
        return itemID;
    }
}
