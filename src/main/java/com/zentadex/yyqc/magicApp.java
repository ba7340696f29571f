/*
 * Reads single fields of a skill entry from the shared static magicArray, found through
 * magic.getMagicAtt. Every getter except getMagicUseType reads the entry without a null check, so
 * the id must exist in magicArray or a NullPointerException follows.
 */
package com.zentadex.yyqc;

public class magicApp {
    /**
     * Shared by every instance; getMagicAtt scans it in index order.
     */
    static magicAtt [] magicArray =null;
    GameCanvas gameCanvas;
    public magicApp(GameCanvas _gameCanvas) {
        gameCanvas=_gameCanvas;
    }
    int getMagicApp(int magicID){
        magicAtt ma= magic.getMagicAtt(magicID);
        return ma.mApp;
    }
    int getMagicMag(int magicID){
        magicAtt ma= magic.getMagicAtt(magicID);
        int v=ma.magicCost;
        return v;
    }
    int getMagicLevUpAdd(int magicID){
        //每升级增加值
        magicAtt ma= magic.getMagicAtt(magicID);
        int v=ma.levupadd;
        return v;
    }
    int getMagicLevUpCount(int magicID){
        //每升级增加的攻击次数
        magicAtt ma= magic.getMagicAtt(magicID);
        int v=ma.levupcount;
        return v;
    }
    int getMagicAttackUseCount(int id){
        magicAtt ma= magic.getMagicAtt(id);
        return ma.magicCount;
    }
    int getMagicRate(int id){ //概率
        magicAtt ma= magic.getMagicAtt(id);
        return ma.rate;
    }
    int getAV(int id){ //命中
        magicAtt ma= magic.getMagicAtt(id);
        return ma.aV;
    }
    int getMagicAttack(int id){ //攻击值
        magicAtt ma= magic.getMagicAtt(id);
        return ma.magicAttackValue;
    }
    String getMagicScript(int id){
        magicAtt ma= magic.getMagicAtt(id);
        String a=ma.magicScript;
        return a;
    }
    int getMagicUseType(int id){ //使用类型
        magicAtt ma= magic.getMagicAtt(id);
        return ma==null?0:ma.useType;
    }
    /**
     * Builds the intro, then "&消耗内力#", the cost and "/": intro "X" with cost 20 gives
     * "X&消耗内力#20/".
     */
    String getMagicIntro(int id){
        magicAtt ma= magic.getMagicAtt(id);
        String str=ma.magicIntro;
        str+="&";
        int mc=getMagicMag(id);
        String t11="消耗内力#";
        str+=t11+mc+"/";
        magicState mg=new magicState();
        mg.attackCount=ma.magicCount;
        mg.attackValue= ma.magicAttackValue;
        mg.state=ma.mApp;
        mg.rate=ma.rate;
        mg.aV=ma.aV;

        return str;
    }

    String getMagicName(int id){
        magicAtt ma= magic.getMagicAtt(id);
        return ma.magicName;
    }
}
