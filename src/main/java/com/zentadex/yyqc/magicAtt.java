package com.zentadex.yyqc;

/**
 * Static skill record. The byte fields cap rate, count and per-level values to -128..127; the
 * level helpers do their sums in int.
 */
public class magicAtt {
    byte mApp;//生效者
    short magicCost;//消耗内力

    String magicScript;//技能动画等信息
    byte magicID;
    String magicName;
    byte useType;//使用类型
    short aV;//命中
    short magicAttackValue;//攻击值
    byte magicCount;//攻击次数
    byte rate;//概率
    String magicIntro;//介绍

    byte levupadd;//每升一级增加值
    byte levupcount;//每升一级增加的攻击次数
}
