/*
 * Holds a skill's attack numbers for one use, defines the status-effect codes, and draws the icon
 * for an active effect. The codes are plain ints that are not consecutive. draw's switch handles
 * only some of them, and any other code draws nothing. Nothing is drawn unless count is positive,
 * and most icons appear only while gameCanvas.isCanAttackSel is 1.
 */
package com.zentadex.yyqc;

import javax.microedition.lcdui.Graphics;

public class magicState {

    /**
     * Filled from the skill entry in magicApp.getMagicIntro.
     */
    int attackValue;
    int attackCount;
    int lev;
    int magicid;
    int state=0;
    int rate;
    int aV;

    boolean islan=false;
    boolean isAttack=false;
    /**
     * The values must stay distinct, because draw switches on them and Java rejects duplicate case
     * labels.
     */
    static final int
    ATTACK_SHANG =0, POWER_UP_STATE = 1, SPEED_UP_STATE = 2,
    SLEEP_STATE = 3, ICE_STATE = 4, POISON_STATE = 5, RECOVER_DING_STATE = 14,
    LIFE_RECOVER = 6, ADD_LIFE_STATE = 43, DEF_UP_STATE=7, TEC_UP_STATE=8, ALL_KILL_STATE= 39,

    RECOVER_POISON_STATE = 13,
    Z_STATE = 32, HY_STATE = 31, FENG_STATE = 30, SH_STATE = 29, LH_STATE = 28, CONTINUE_STATE = 27,
    DING_STATE = 26,  JINJIA_STATE =47,
    JG_STATE = 25, ZS_STATE = 24, ESC_STATE = 23, SPEED_DOWN_STATE = 22,//迟钝
    POWER_DOWN_STATE = 18, DEF_DOWN_STATE = 19,
    KILLSEL_STATE = 9, NORMALATT_STATE = 10, TEC_STATE = 12, POW_STATE = 11, MAG_LOSE_STATE = 41,
     NOTEC_STATE = 40,     LOSE_MAG=42,
     FH_STATE = 36,  XILAN=48,
     SX_STATE = 33,
     XY_STATE = 34,
     SL_STATE = 35,
     WD_STATE = 38, CAN_DING = 44,EXP_HIT=45,
     CAN_DU=46, NODEFEND_STATE = 37;



    /**
     * Fixed icons come from gameCanvas.state1[0] with a 15 by 15 size and a cell index, and some
     * codes share a cell: DEF_UP_STATE and HY_STATE both use 1, while CAN_DING and SL_STATE both
     * use 3. Animated effects draw from the gameCanvas.state Ani array instead.
     */
    static void draw(Graphics g, GameCanvas gameCanvas, int state, int x, int y, int count)
    {
        if (count > 0)
        {
            int tt = gameCanvas.isCanAttackSel;
            switch (state)
            {
                case POWER_UP_STATE:  //1
                    if (tt == 1) Tool.cutImage(GameCanvas.game, g, gameCanvas.state1[0], x, y, 15, 15, 0);
                    break;
                case SPEED_UP_STATE:  //2

                    break;
                case SLEEP_STATE:  //3

                    break;
                case ICE_STATE:  //4

                    break;
                case POISON_STATE:  //5
                    if (tt == 1)
                        Ani.draw(gameCanvas.state[1], g, x, y, 0, GameCanvas.updateFrame / 2 % 4, false);

                    break;
                case DEF_UP_STATE:  //7
                    if (tt == 1) Tool.cutImage(GameCanvas.game, g, gameCanvas.state1[0], x, y, 15, 15, 1);
                    break;
                case RECOVER_POISON_STATE:  //13

                    break;
                case JG_STATE:  //25
                    if (tt == 1) Tool.cutImage(GameCanvas.game, g, gameCanvas.state1[0], x, y, 15, 15, 7);
                    break;
                case DING_STATE:  //26
                    // DING_STATE is the only case drawn without checking isCanAttackSel.
                    Ani.draw(gameCanvas.state[0], g, x, y, 0, GameCanvas.updateFrame / 2 % 4, false);
                    break;
                case HY_STATE:  //31
                    if (tt == 1) Tool.cutImage(GameCanvas.game, g, gameCanvas.state1[0], x, y, 15, 15, 1);
                    break;
                case CAN_DING:
                    if (tt == 1) Tool.cutImage(GameCanvas.game, g, gameCanvas.state1[0], x, y, 15, 15, 3);
                    break;
                case CAN_DU:
                    if (tt == 1) Tool.cutImage(GameCanvas.game, g, gameCanvas.state1[0], x, y, 15, 15, 5);
                    break;
                case JINJIA_STATE:
                    if (tt == 1) Tool.cutImage(GameCanvas.game, g, gameCanvas.state1[0], x, y, 15, 15, 8);
                    break;
                case LOSE_MAG:  //42

                    break;
                case XILAN:
                    if (tt == 1) Tool.cutImage(GameCanvas.game, g, gameCanvas.state1[0], x, y, 15, 15, 9);
                    break;
                case ADD_LIFE_STATE:
                    if (tt == 1) Tool.cutImage(GameCanvas.game, g, gameCanvas.state1[0], x, y, 15, 15, 2);
                    break;
                case MAG_LOSE_STATE:
                    //影响内力
                    if (tt == 1) {
                        Ani.draw(gameCanvas.state[2], g, x, y, 0, GameCanvas.updateFrame / 2 % 4, false);
                    }
                    break;
                case NOTEC_STATE:
                    break;
                case DEF_DOWN_STATE:
                    break;
                case SL_STATE://同时显示剩余数值
                    if (tt == 1) {
                        Tool.cutImage(GameCanvas.game, g, gameCanvas.state1[0], x, y, 15, 15, 3);
                        // The remaining count is drawn beside the icon, 10 pixels right and 8
                        // down.
                        GameCanvas.drawNumberL(g, count, x + 10, y + 8, (byte) 2);
                    }
                    break;
                case WD_STATE:
                    if (tt == 1)
                        Tool.cutImage(GameCanvas.game, g, gameCanvas.state1[0], x, y, 15, 15, 2);
                    break;
                case EXP_HIT:
                    if (tt == 1)
                        Tool.cutImage(GameCanvas.game, g, gameCanvas.state1[0], x, y, 15, 15, 4);
                    break;


            }
        }
    }
}
