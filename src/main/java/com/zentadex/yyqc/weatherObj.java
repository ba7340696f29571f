/*
 * Moves and draws one weather particle: a slanted rain streak, a swaying snowflake, or a yellow
 * bar that slides left. update and draw take the camera position and pick their per-type routine
 * by type. update returns true once the particle has moved out of view. Position, sx/sy, length
 * and speed have no setters here, and length and speed start at 0.
 */
package com.zentadex.yyqc;

import javax.microedition.lcdui.Graphics;

public class weatherObj {
    static final int RAIN = 0; // 雨滴
    static final int SNOW = 1; // 雪花
    static final int BAOZHONG = 2; // 爆肿
    static final int YEZI = 3; // 落叶

    int type; // 0:雨滴 1:雪花 2:爆肿
    int sx;
    int sy;
    int x;
    int y;
    int length = 0; // 线长度 或 雪花 大小
    int speed; // 速度 正值
    Game game;
    int temp = 0;// 临时变量 主要用在雪花移动，有防抖效果
    int key = 1; // 正为雪花向右飘 负为左
    int full = 3; // 雪花 横向飘动的full值

    public weatherObj(Game _game, int _type) {
        game = _game;
        type = _type;
    }

    /**
     * Any type other than 0, 1 or 2, YEZI included, falls to default and returns false.
     */
    boolean update(int cx, int cy) { // 屏幕坐标 cx,cy

        boolean dead = false;
        switch (type) {
            case 0:
                dead = updateRain(cx, cy);
                break;
            case 1:
                dead = updateSnow(cx, cy);
                break;
            case 2:
                dead = updateBaoZhong();
                break;
            default:

                break;
        }
        return dead;
    }

    void draw(Graphics g, int cx, int cy) {
        switch (type) {
            case 0:
                drawRain(g, cx, cy);
                break;
            case 1:
                drawSnow(g, cx, cy);
                break;
            case 2:
                drawBaoZong(g);
                break;
            default:
                break;
        }

    }

    void drawBaoZong(Graphics g) {
        int c = g.getColor();
        // Each draw routine saves the caller's colour and restores it afterwards.
        g.setColor(255, 255, 0);// 被爆的辐射肿
        g.fillRect(x, y, length, 1);
        g.setColor(c);
    }

    void drawSnow(Graphics g, int cx, int cy) {
        int c = g.getColor();
        g.setColor(255, 255, 255);// 绘制雪花
        // Snow is shifted by how far the camera has moved since sx,sy. If cx is 10 past sx, the
        // flake is drawn 10 pixels further left.
        g.fillRoundRect(x - (cx - sx), y - (cy - sy), length, length, 5, 5);
        g.setColor(c);
    }

    void drawRain(Graphics g, int cx, int cy) {
        int c = g.getColor();
        g.setColor(255, 255, 255);// 画雨
        // The streak runs down-left by length on each axis, the same way updateRain moves it.
        g.drawLine(x, y, x - length, y + length);
        g.setColor(c);

    }

    boolean updateBaoZhong() {
        x -= speed;
        // The bar is dead once its right end passes 0; with length 20 that is when x drops below
        // -20.
        if (x < length * -1) {
            return true;
        }
        return false;
    }

    boolean updateSnow(int cx, int cy) {
        boolean dead = true;
        // The sway adds temp before changing it. From temp 0 and key 1, x moves by 0, 2, 4, 2, 0,
        // -2, -4, then repeats.
        x += temp;
        temp += key * 2;
        if (temp >= full) {
            key = -1;
        } else if (temp <= full * -1) {
            key = 1;
        }

        y += speed;

        // The flake stays alive while its screen y, adjusted for camera drift, is at or above the
        // bottom of the screen.
        if (y - (cy - sy) <= Game.screenh) {
            dead = false;
        }
        return dead;

    }

    boolean isNeedHMirror(int dir) {// 通过传入玩家面向 计算是否需要横向镜像
        return dir == -1;
    }

    boolean updateRain(int cx, int cy) { // 传入相机坐标

        x -= speed;
        y += speed;

        // Rain dies only when it is both left of x 0 and below the screen. Camera coordinates are
        // not used here.
        if (x < 0 && y > Game.screenh) {
            return true;
        }
        return false;
    }
}
