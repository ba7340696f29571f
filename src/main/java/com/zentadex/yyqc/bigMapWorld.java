/*
 * Runs the world-map screen, a scrolling map of places. The player moves a cursor over it either
 * just to view it or to pick a destination and enter that place's scene. gotoBigMap builds one
 * shared instance in the static bigWorld, and its constructor and init put the cursor on a
 * starting place and compute the scroll. keyPressed then moves the cursor, updateFrame steps any
 * automatic walk toward nextX/nextY, and paint draws the background, place markers, labels, info
 * bar and hero. The screen is left through exitWorldBigMap, which returns the canvas to nextState,
 * or through gotoNowPlace, which loads the scene of mapAtt[currentPlace]; mapAtt and
 * GameCanvas.isOpen must be filled index for index before any of this runs.
 */
package com.zentadex.yyqc;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class bigMapWorld {
    /**
     * Places on the map; currentPlace, firstPlace and GameCanvas.isOpen all index into this array.
     */
    static bigWorldMapAtt[] mapAtt;

    static GameCanvas gameCanvas;

    /**
     * Index into mapAtt of the place under the cursor, or -1 when setCurrentPlace finds none; it
     * is static, so it outlives an instance.
     */
    static int currentPlace = 0;

    /**
     * Visible map size, capped at 240 by 320 in init; on larger screens paint centres this area.
     */
    static int maxBGWidth;

    static int maxBGHeight;

    /**
     * Hero facing saved by gotoBigMap and restored by both exit paths.
     */
    static int oldDirection;

    static int oldState;

    /**
     * NORMAL_STATE shows the map with the hero fixed at its start point; MAP_GOTO_STATE moves the
     * hero with the cursor and lets the confirm key enter a place.
     */
    static int currentState = 0;

    public static final int NORMAL_STATE = 0;

    public static final int MAP_GOTO_STATE = 1;

    /**
     * Canvas state that exitWorldBigMap switches back to.
     */
    static int nextState = -1;

    /**
     * Map size used by accualte for scroll clamping and by keyPressed as the right-hand cursor
     * limit.
     */
    static int widthBg = 240;

    static int heightBg = 320;

    /**
     * Cursor position in map coordinates.
     */
    int currentX;

    int currentY;

    /**
     * Viewport centre, the screen point accualte tries to keep the cursor on.
     */
    int focusX;

    int focusY;

    int firstPlace = 0;// 地图上启点

    Image imgBigMap;

    Image imgMapPoint;

    Image imgbm;

    int id = 0;

    boolean isGoing = false;// 是否正在前往新地点

    /**
     * Route as {x, y} pairs walked in order while isGoing is set; id indexes the current pair.
     */
    int[][] going = null;

    /**
     * Scroll offsets, zero or negative after accualte, added to map coordinates to get screen
     * positions.
     */
    int sx = 0;

    int sy = 0;

    int placeID = 0;

    boolean needMiddle = false;

    /**
     * Countdown that updateFrame lowers and that closes the map at zero; -1 disables it, and while
     * it is not -1 keyPressed ignores every key.
     */
    int frame = -1;

    /**
     * Target of the automatic walk; -1 on an axis means that axis has no target.
     */
    int nextX = -1;

    int nextY = -1;

    /**
     * Pixels moved per key press or per walk step.
     */
    int speed = 4;

    /**
     * Picks the first place whose 10 by 10 box at its map point overlaps a 16 by 16 box starting 8
     * pixels left of the given point, else -1; when boxes overlap each other the lowest index
     * wins.
     */
    void setCurrentPlace(int x, int y) {
        currentPlace = -1;
        for (int i = 0; i < mapAtt.length; i++) {
            if (gameCanvas.isCollision(x - 8, y, 16, 16, mapAtt[i].x, mapAtt[i].y, 10, 10)) {
                currentPlace = i;
                break;
            }
        }
    }

    /**
     * Puts the cursor, scroll and fixed hero marker on mapAtt[_currentPlace]; it must compute
     * maxBGWidth/Height and the focus before accualte uses them.
     */
    public void init(int _currentPlace, int senceID) {
        this.id = 0;
        speed = 6;
        // Picking a destination moves in steps of 4 instead of 6.
        if (currentState == MAP_GOTO_STATE) {
            speed = 4;
        }
        // A 176-wide screen keeps 176, and a 360-wide one is capped to 240.
        if (Game.screenw > 240) {
            maxBGWidth = 240;
        } else {
            maxBGWidth = Game.screenw;
        }
        if (Game.screenh > 320) {
            maxBGHeight = 320;
        } else {
            maxBGHeight = Game.screenh;
        }
        currentPlace = _currentPlace;
        firstPlace = currentPlace;
        focusX = maxBGWidth / 2;
        focusY = maxBGHeight / 2;
        int id = currentPlace;
        currentX = mapAtt[id].x;
        currentY = mapAtt[id].y;
        accualte(currentX, currentY);// 初始位置
        // In NORMAL_STATE the hero is drawn here while only the cursor moves.
        manx = currentX;
        many = currentY;
        isGoing = false;
        // Recomputes currentPlace from the cursor through the same hit test that key moves use.
        setCurrentPlace(currentX, currentY);

    }

    /**
     * Returns the index of the first place whose name occurs anywhere inside name, or -1; a name
     * containing two place names matches the lower index.
     */
    static int getCurrentPlace(String name) {
        for (int i = 0; i < mapAtt.length; i++) {
            if (name.indexOf(mapAtt[i].name) != -1) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Stores the shared canvas and state and loads the marker and label images, then hands over to
     * init; init resets speed, sx and sy, so the values computed here are replaced.
     */
    public bigMapWorld(GameCanvas _gameCanvas, int _currentPlace, int senceID, int _state, int _frame, int _nextState) {
        nextState = _nextState;
        gameCanvas = _gameCanvas;
        imgMapPoint = Tool.createImage(imgMapPoint, "/bigworld/mappoint.png");
        imgbm = Tool.createImage(imgbm, "/bigworld/bm.png");
        currentState = _state;
        if (currentState == NORMAL_STATE) {
            speed = 6;
        } else {
            speed = 6;
        }

        frame = _frame;
        sx = (maxBGWidth - widthBg) >> 1;
        sy = (maxBGHeight - heightBg) >> 1;
        currentPlace = _currentPlace;
        init(_currentPlace, senceID);
    }

    /**
     * Scrolls so the point lands on focusX, focusY, clamped so the map edge never enters the
     * viewport, and stores the offset negated. With maxBGWidth 176 and focusX 88: x 100 gives 12,
     * stored -12; x 200 gives 112, past 240-176=64, so -64; x 50 gives -38, clamped to 0.
     */
    void accualte(int x, int y) {
        int w = maxBGWidth;
        int h = maxBGHeight;

        sx = x - focusX;
        if (sx <= 0) {
            sx = 0;
        } else if (sx >= (widthBg - w)) {
            sx = (widthBg - w) * -1;
        } else {
            sx *= -1;
        }

        sy = y - focusY;
        if (sy <= 0) {
            sy = 0;
        } else if (sy >= (heightBg - h)) {
            sy = (heightBg - h) * -1;
        } else {
            sy *= -1;
        }
    }

    /**
     * Draws three concentric rounded squares whose side counts down from 20 to 1 over each 20
     * frames; the +15 and +25 shifts put the red and green rings 15 and 5 frames further along the
     * cycle than the blue. Restores the previous colour afterwards.
     */
    void drawRect(Graphics g, int x, int y) {
        int oldColor = g.getColor();
        int width = 0;
        g.setColor(0, 0, 255);
        width = GameCanvas.updateFrame % 20;
        width = 20 - width;
        g.drawRoundRect(x - width / 2, y - width / 2, width, width, 20, 20);

        g.setColor(255, 0, 0);
        width = (GameCanvas.updateFrame + 15) % 20;
        width = 20 - width;
        g.drawRoundRect(x - width / 2, y - width / 2, width, width, 20, 20);

        g.setColor(0, 255, 0);
        width = (GameCanvas.updateFrame + 25) % 20;
        width = 20 - width;
        g.drawRoundRect(x - width / 2, y - width / 2, width, width, 20, 20);
        g.setColor(oldColor);
    }

    int manx = 0;

    int many = 0;

    /**
     * Draws the hero's map animation at screen point sx, sy, mirrored by its facing; the
     * parameters shadow the scroll fields.
     */
    void drawMainMan(Graphics g, int sx, int sy) {

        Ani ani = gameCanvas.getMapManAni(gameCanvas.mainMan);
        Ani.draw(ani, g, sx, sy, gameCanvas.mainMan.actionID, gameCanvas.mainMan.frameID, Tool.isHMirror(gameCanvas.mainMan.currentDirection));
    }

    /**
     * Loads the map image on first use and keeps it until release.
     */
    Image getBgImg() {
        if (imgBigMap == null) {
            imgBigMap = Tool.createImage(imgBigMap, "/bigworld/bigmap.png");
        }
        return imgBigMap;
    }

    /**
     * Clears the screen, then draws the map, the places within the viewport plus a 10-pixel
     * margin, the info bar, the hero and, in MAP_GOTO_STATE, the key hint.
     */
    void paint(Graphics g) {
        Game.NowKeyCt = 27;
        int offsetX = 0;
        int offsetY = 0;

        g.setColor(0x000000);
        g.fillRect(0, 0, Game.screenw, Game.screenh);
        // Centres the capped viewport on larger screens: a 320-wide screen gives (320-240)/2 = 40.
        if (Game.screenw > 240) {
            offsetX = (Game.screenw - maxBGWidth) / 2;
        }
        if (Game.screenh > 320) {
            offsetY = (Game.screenh - maxBGHeight) / 2;
        }
        int oldColor = g.getColor();
        g.drawImage(getBgImg(), sx + offsetX, sy + offsetY, 0);
        for (int i = 0; i < mapAtt.length; i++) {

            int nowX = mapAtt[i].x;
            int nowY = mapAtt[i].y;
            // As sx and sy are not positive after accualte, subtracting their absolute values adds
            // the scroll.
            int nowWidth = nowX - Math.abs(sx);
            int nowHeight = nowY - Math.abs(sy);
            int imgx = mapAtt[i].imgx - Math.abs(sx);
            int imgy = mapAtt[i].imgy - Math.abs(sy);
            if (nowWidth >= 0 && nowWidth < maxBGWidth + 10) {

                if (nowHeight >= 0 && nowHeight < maxBGHeight + 10) {
                    // Opened places get a marker and the label from the top row of imgbm; closed
                    // ones get only the label from the row 44 pixels down, in column mapAtt id
                    // times 20.
                    if (GameCanvas.isOpen[i]) {
                        if (currentPlace == i) {// 当前地点
                            // The current place's marker blinks, three frames shown and three
                            // hidden.
                            if ((gameCanvas.updateFrame / 3) % 2 == 0) {
                                g.drawImage(imgMapPoint, nowWidth + offsetX, nowHeight + offsetY, 0);
                            }
                        } else {
                            g.drawImage(imgMapPoint, nowWidth + offsetX, nowHeight + offsetY, 0);
                        }
                        Tool.drawRegion(g, imgbm, mapAtt[i].id * 20, 0, 20, 44, Sprite.TRANS_NONE, imgx + offsetX, imgy + offsetY, 0);
                    } else {
                        Tool.drawRegion(g, imgbm, mapAtt[i].id * 20, 44, 20, 44, Sprite.TRANS_NONE, imgx + offsetX, imgy + offsetY, 0);
                    }
                }
            }
        }
        if (currentPlace >= 0) {
            int w = Game.screenw;
            int h = Game.screenh;
            int x = 0;

            int strh = Game.font.getHeight();

            int y = 0;
            // The bar goes to the bottom when the hero marker lies in the top 50 map pixels,
            // otherwise to the top.
            if (many < 50) {
                y = h - strh;
            } else {
                y = 0;
            }

            gameCanvas.fillRect(g, x, y, w, strh, 0x88000000);
            String intro = "按5键进入" + "   " + mapAtt[currentPlace].name;
            // Closed places show only the name, without the enter prompt.
            if (!GameCanvas.isOpen[currentPlace]) {
                intro = mapAtt[currentPlace].name;
            }

            g.setColor(0xffffff);
            // Shift binds looser than minus, so this is (w - text width) / 2, which centres the
            // text.
            g.drawString(intro, w - Game.font.stringWidth(intro) >> 1, y, 0);
        }

        // NORMAL_STATE draws the hero at its fixed start plus the pulsing mark at the cursor;
        // MAP_GOTO_STATE draws the hero at the cursor.
        if (currentState == NORMAL_STATE) {
            drawMainMan(g, manx - Math.abs(sx) + 5 + offsetX, many - Math.abs(sy) + 10 + offsetY);
            drawRect(g, currentX - Math.abs(sx) + 6 + offsetX, currentY - Math.abs(sy) + 6 + offsetY);
        } else {
            drawMainMan(g, currentX - Math.abs(sx) + offsetX, currentY - Math.abs(sy) + 10 + offsetY);
        }
        if (currentState == MAP_GOTO_STATE) {
            if (currentPlace != -1) {
                Ani.draw(gameCanvas.imgKeyPress, g, (Game.screenw >> 1), (Game.screenh), 0, (gameCanvas.updateFrame / 3) % 5, false);
            }
        }
        g.setColor(oldColor);
    }

    /**
     * updateFrame walks the cursor there by speed per frame, clearing each axis on arrival.
     */
    void gotoNextXY(int x, int y) {// 设定将往哪个地点
        nextX = x;
        nextY = y;
    }

    /**
     * Draws the label for one of ten fixed names, each 20 pixels further right in imgbm, top row
     * if open and bottom row if not; any other name draws nothing.
     */
    void drawname(Graphics g, int x, int y, String name, boolean isopen) {
        if (name.equals("鬼啸崖")) {
            Tool.drawRegion(g, imgbm, 0, isopen ? 0 : 44, 20, 44, Sprite.TRANS_NONE, x, y, 0);
        } else if (name.equals("藏剑山")) {
            Tool.drawRegion(g, imgbm, 20, isopen ? 0 : 44, 20, 44, Sprite.TRANS_NONE, x, y, 0);
        } else if (name.equals("长安城")) {
            Tool.drawRegion(g, imgbm, 40, isopen ? 0 : 44, 20, 44, Sprite.TRANS_NONE, x, y, 0);
        } else if (name.equals("怒龙洞")) {
            Tool.drawRegion(g, imgbm, 60, isopen ? 0 : 44, 20, 44, Sprite.TRANS_NONE, x, y, 0);
        } else if (name.equals("碧苔山")) {
            Tool.drawRegion(g, imgbm, 80, isopen ? 0 : 44, 20, 44, Sprite.TRANS_NONE, x, y, 0);
        } else if (name.equals("帝释洞")) {
            Tool.drawRegion(g, imgbm, 100, isopen ? 0 : 44, 20, 44, Sprite.TRANS_NONE, x, y, 0);
        } else if (name.equals("化蝶山")) {
            Tool.drawRegion(g, imgbm, 120, isopen ? 0 : 44, 20, 44, Sprite.TRANS_NONE, x, y, 0);
        } else if (name.equals("凝香山")) {
            Tool.drawRegion(g, imgbm, 140, isopen ? 0 : 44, 20, 44, Sprite.TRANS_NONE, x, y, 0);
        } else if (name.equals("镇龙山")) {
            Tool.drawRegion(g, imgbm, 160, isopen ? 0 : 44, 20, 44, Sprite.TRANS_NONE, x, y, 0);
        } else if (name.equals("翔鸾坡")) {
            Tool.drawRegion(g, imgbm, 180, isopen ? 0 : 44, 20, 44, Sprite.TRANS_NONE, x, y, 0);
        }
    }

    /**
     * Enters the scene of mapAtt[currentPlace]: drops the map instance, restores the hero's
     * facing, converts the place's dx, dy through acculateX/Y and starts scene sID facing sdir. It
     * then copies the canvas position onto the hero and returns the canvas to normal with the key
     * queue cleared.
     */
    void gotoNowPlace2() {
        GameCanvas.updateLoadingBar(false);
        gameCanvas.loadingcase = 0;
        bigWorld.release();
        gameCanvas.refresh2();
        bigWorld = null;
        gameCanvas.refresh2();
        gameCanvas.mainMan.currentDirection = oldDirection;
        gameCanvas.refresh2();
        NPC.setMove(gameCanvas.mainMan);
        gameCanvas.refresh2();
        gameCanvas.noAttack = false;
        gameCanvas.refresh2();
        gameCanvas.currentPlace = currentPlace;
        gameCanvas.refresh2();
        int x = gameCanvas.acculateX(mapAtt[currentPlace].dx);
        int y = gameCanvas.acculateY(mapAtt[currentPlace].dy);
        gameCanvas.refresh2();
        gameCanvas.initScene(mapAtt[currentPlace].sID, x, y, mapAtt[currentPlace].sdir);// 新地点的初始
        gameCanvas.refresh2();
        gameCanvas.mainMan.currentX = gameCanvas.currentX;
        gameCanvas.mainMan.currentY = gameCanvas.currentY;
        gameCanvas.refresh3();

        gameCanvas.gotoNormalState();
        gameCanvas.keyStateVec.removeAllElements();
        gameCanvas.keyreleased(-2);

    }

    void gotoNowPlace() {
        gameCanvas.currentPlace = currentPlace;
        gotoNowPlace2();
    }

    /**
     * Ignores keys while the automatic walk has a target (except -6) and while the frame countdown
     * runs. Each direction has two codes, 8/-2 down, 2/-1 up, 4/-3 left and 6/-4 right; they move
     * the cursor by speed, clamp it, rescroll and re-detect the place, and in MAP_GOTO_STATE also
     * turn and animate the hero.
     */
    void keyPressed(int keyCode) {
        boolean keyChecked = false;
        if (keyCode == -6 || (nextX == -1 && nextY == -1)) {
            if (frame != -1) {
                return;
            }
            switch (keyCode) {
                case 8:
                case -2:
                    keyChecked = true;
                    if (currentState == MAP_GOTO_STATE) {
                        gameCanvas.mainMan.currentDirection = 2;
                        NPC.setMove(gameCanvas.mainMan);
                        gameCanvas.attackWaitFrame++;
                    }
                    currentY += speed;
                    // The lower limit keeps the cursor 15 pixels above the image's bottom edge;
                    // the right limit below uses widthBg, not the image width.
                    if (currentY > (getBgImg().getHeight() - 15)) {
                        currentY = (getBgImg().getHeight() - 15);
                    }
                    accualte(currentX, currentY);
                    setCurrentPlace(currentX, currentY);
                    break;
                case 2:
                case -1:
                    keyChecked = true;
                    if (currentState == MAP_GOTO_STATE) {
                        gameCanvas.mainMan.currentDirection = 0;
                        NPC.setMove(gameCanvas.mainMan);
                        gameCanvas.attackWaitFrame++;
                    }
                    currentY -= speed;
                    if (currentY < 0) {
                        currentY = 0;
                    }
                    accualte(currentX, currentY);
                    setCurrentPlace(currentX, currentY);
                    break;
                case 4:
                case -3:
                    keyChecked = true;
                    if (currentState == MAP_GOTO_STATE) {
                        gameCanvas.mainMan.currentDirection = -1;
                        NPC.setMove(gameCanvas.mainMan);
                        gameCanvas.attackWaitFrame++;
                    }
                    currentX -= speed;
                    if (currentX < 0) {
                        currentX = 0;
                    }
                    accualte(currentX, currentY);
                    setCurrentPlace(currentX, currentY);
                    break;
                case 6:
                case -4:
                    keyChecked = true;
                    if (currentState == MAP_GOTO_STATE) {
                        gameCanvas.mainMan.currentDirection = 1;
                        NPC.setMove(gameCanvas.mainMan);
                        gameCanvas.attackWaitFrame++;
                    }
                    currentX += speed;
                    if (currentX > widthBg) {
                        currentX = widthBg;
                    }
                    accualte(currentX, currentY);
                    setCurrentPlace(currentX, currentY);
                    break;
            }
            // 5, -5 and -6 confirm and 0 opens task type selection; -7, and in NORMAL_STATE any
            // unlisted key, closes the map.
            if (!keyChecked)
                switch (keyCode) {
                    case 5:
                    case -5:
                    case -6:
                        if (currentState == MAP_GOTO_STATE) {
                            if (currentPlace != -1) {
                                // A closed place only shows a hint and returns early.
                                if (!GameCanvas.isOpen[currentPlace]) {
                                    GameCanvas.gotoAutoHint(mapAtt[currentPlace].name + "暂时不能进入！", null);
                                    gameCanvas.keyreleased(keyCode);
                                    return;
                                }
                                // A confirm while GameCanvas.isOk is false asks through gotoHint;
                                // once it is true, the next confirm clears it and travels.
                                if (!GameCanvas.isOk) {
                                    GameCanvas.gotoHint("是否前往 " + mapAtt[currentPlace].name + " ?");
                                } else {
                                    GameCanvas.isOk = false;
                                    gotoNowPlace();
                                }
                            }
                        } else {
                            exitWorldBigMap();
                        }
                        gameCanvas.keyreleased(keyCode);
                        break;
                    case 0:
                        gameCanvas.gotoSelTaskType();
                        gameCanvas.keyreleased(keyCode);
                        break;
                    case -7:
                        if (currentState == NORMAL_STATE) {
                            exitWorldBigMap();
                        }
                        gameCanvas.keyreleased(keyCode);
                        break;
                    // Unlike the other cases, this one does not call keyreleased.
                    default:
                        if (currentState == NORMAL_STATE) {
                            exitWorldBigMap();
                        }

                        break;
                }
        }
    }

    /**
     * Each tick animates the hero, runs the closing countdown and steps the automatic walk, then
     * calls updateConvertVec and, when that returns false, updateKaiNeedHint.
     */
    void updateFrame() {
        NPC.updateFrame(gameCanvas.mainMan);
        if (frame != -1) {
            frame--;
            if (frame == 0) {
                exitWorldBigMap();
            }
        }
        // Each axis moves by speed toward its target and snaps to it once reached or passed,
        // clearing that axis. With currentX 100, nextX 110 and speed 4 it goes 104, 108, then 112
        // snaps to 110. An equal start steps back and snaps at once. Both axes can move in one
        // frame, and the Y step sets the final facing.
        if (nextX != -1 || nextY != -1) {
            NPC.setMove(gameCanvas.mainMan);
            if (nextX != -1) {
                if (currentX < nextX) {
                    currentX += speed;
                    gameCanvas.mainMan.currentDirection = 1;

                    if (currentX >= nextX) {
                        currentX = nextX;
                        nextX = -1;
                    }
                } else if (currentX >= nextX) {
                    currentX -= speed;
                    gameCanvas.mainMan.currentDirection = -1;
                    if (currentX <= nextX) {
                        currentX = nextX;
                        nextX = -1;
                    }
                }
            }

            if (nextY != -1) {
                if (currentY < nextY) {
                    currentY += speed;
                    gameCanvas.mainMan.currentDirection = 2;
                    if (currentY >= nextY) {
                        currentY = nextY;
                        nextY = -1;
                    }
                } else if (currentY >= nextY) {
                    currentY -= speed;
                    gameCanvas.mainMan.currentDirection = 0;
                    if (currentY <= nextY) {
                        currentY = nextY;
                        nextY = -1;
                    }
                }
            }
            gameCanvas.attackWaitFrame++;
            accualte(currentX, currentY);

            // When both axes arrive during a route, the next waypoint is loaded; after the last
            // one the player enters the place.
            if (nextY == -1 && nextX == -1 && isGoing) {
                id++;
                if (id >= going.length) {
                    gotoNowPlace();
                } else {
                    nextX = going[id][0];
                    nextY = going[id][1];
                }
            }

        }
        if (!gameCanvas.updateConvertVec()) {
            gameCanvas.updateKaiNeedHint();
        }
    }

    /**
     * Closes the map without entering a place: drops the instance, rebuilds the canvas buffer,
     * restores the hero's facing and hands control to nextState.
     */
    static void exitWorldBigMap() {
        bigWorld.release();
        bigWorld = null;
        gameCanvas.reInitBuffer();
        gameCanvas.mainMan.currentDirection = oldDirection;
        NPC.setMove(gameCanvas.mainMan);
        GameCanvas.currentState = nextState;
    }

    /**
     * Drops the images and the static reference, so the next gotoBigMap builds a fresh instance.
     */
    void release() {
        imgMapPoint = null;
        imgBigMap = null;

        imgbm = null;
        bigWorld = null;
    }

    /**
     * The single live map screen, or null when closed.
     */
    static bigMapWorld bigWorld;

    /**
     * Opens the map: frees the scene map and NPCs, builds the instance only if none exists (frame
     * countdown disabled with -1), saves oldState and the hero's facing, and switches the canvas
     * to state 72.
     */
    static void gotoBigMap(GameCanvas _gameCanvas, int _currentPlace, int senceID, int mapState, int _oldState, int _nextState) {
        _gameCanvas.releaseMap(true);
        _gameCanvas.releaseNPC();
        if (bigWorld == null) {
            bigWorld = new bigMapWorld(_gameCanvas, _currentPlace, senceID, mapState, -1, _nextState);
        }
        oldState = _oldState;

        // Reads the static gameCanvas, which the constructor sets when an instance is built above.
        oldDirection = gameCanvas.mainMan.currentDirection;
        GameCanvas.currentState = 72;
        gameCanvas.keyStateVec.removeAllElements();
        gameCanvas.keyreleased(-2);
    }
}
