package com.zentadex.yyqc;
import java.util.Vector;

public class GameCanvas implements GameUnit {
    static KeyControl[] keycontrol;
    static int savesel;
    static int needpointid = -1;
    static boolean ishide = false;
    static GameCanvas gameCanvas = null;
    static Game game = null;
    public static int attackMaxMan = 3;
    static int isFaster = 1;
    static int mapInScreenX = 8;
    static int mapInScreenY = 9;
    static int currentState = 0;
    static GameEvent currentEvent = null;
    static Vector[] itemVectors = new Vector[0];
    int cs1;
    int cs2;
    int cs3;
    int cs4;
    monster curmontor;
    int currentScreenXPix;
    int currentScreenYPix;
    int stopx;
    int stopy;
    String teachstr;
    boolean ishintdrawing;
    int type;
    int key;
    byte pressframe;
    boolean isleft;
    byte pressframe1;
    boolean isup;
    boolean ismoveing;
    int topsel;
    int moveSpeed;
    int quakeX;
    int quakeY;
    int cs;
    boolean isAttackMenuStr;
    int targetSel;
    int attackMenuSel;
    monster[] ourMonsterArray;
    monster[] enemyMonsterArray;
    Vector allMonsterVec;
    int currentAttackSel;
    shopScreen sc;
    String[] menuStr;
    NPC mainMan;
    int currentSceneID;
    boolean isAttack;

    @Override
    public void KeyPresscontrol(int id, int value) {
        if (teachstr != null && needpointid != -1) {
            if (id != needpointid) {
                return;
            }
            exitdrawstring();
            teachstr = null;
            needpointid = -2;
            setEventEnd(currentEvent);
            updateNextEventVec();
        } else {
            needpointid = -1;
        }

        switch (Game.NowKeyCt) {

            case 6:
                if (id == 0) {
                    keyPressed2(-6);
                } else if (id == 1) {
                    keyPressed2(-7);
                } else {
                    if (savesel != id - 2) {
                        savesel = id - 2;
                    } else {
                        keyPressed2(-5);
                    }
                }
                break;

            case 7:
                if (ishide) {
                    if (Game.PointerX < 49 &&
                        Game.PointerY > (Game.screenh - 26)) {
                        ishide = false;
                    } else if(id == 2&&ishintdrawing) {
                        keyPressed2( keycontrol[Game.NowKeyCt].key[id]);
                    }else{
                        doNpcMove();
                    }
                } else {
                    if (id == keycontrol[Game.NowKeyCt].key.length - 1) {
                        doNpcMove();
                    } else if (id == 2 && !ishintdrawing) {
                        doNpcMove();
                    } else {
                        keyPressed2(keycontrol[Game.NowKeyCt].key[id]);
                    }
                }
                break;

            case 8:
            case 18:
                if (id > 1) {
                    if (cs != id - 2) {
                        cs = id - 2;
                    } else {
                        keyPressed2( keycontrol[Game.NowKeyCt].key[id]);
                    }
                } else {
                    keyPressed2( keycontrol[Game.NowKeyCt].key[id]);
                }
                break;
            case 9:
            case 23:
                if (cs == 0) {
                    if (id <= 1) {
                        keyPressed2(keycontrol[Game.NowKeyCt].key[id]);
                    } else if (id <= 4) {
                        if (id - 2 > topsel) {
                            topsel++;
                            if (topsel > 2) {
                                topsel = 2;
                            }
                            keypressed( -4);
                        } else if (id - 2 < topsel) {
                            if (cs1 > 3) {
                                for (byte i = 0; i < topsel - (id - 2); i++) {
                                    keypressed( -3);
                                }
                            } else if (cs1 == 3) {
                                keypressed( -3);
                            } else {
                                topsel--;
                                keypressed( -3);
                            }
                        }

                    } else if (id <= 6) {
                        pressframe = 5;
                        if (cs1 < allMonsterVec.size() - 1 && id == 6) {
                            topsel++;
                            if (topsel > 2) {
                                topsel = 2;
                            }
                            cs = 0;
                            cs2 = 0;
                            keyPressed2( -4);
                        } else if (cs1 > 0 && id == 5) {
                            if (cs1 < 3) {
                                topsel--;
                            }
                            if (topsel < 0) {
                                topsel = 0;
                            }
                            cs = 0;
                            cs2 = 0;
                            keyPressed2( -3);
                        }
                        if (id == 5) {
                            isleft = true;
                        } else if (id == 6) {
                            isleft = false;
                        }
                    } else {
                        cs = 1;
                        cs2 = id - 7;
                        mainMenu.itemIntroArray = null;
                    }
                }

                else if (cs == 1) {
                    if (id <= 1) {
                        keyPressed2(keycontrol[Game.NowKeyCt].key[id]);
                    } else if (id <= 4) {
                        if (id - 2 > topsel) {
                            topsel++;
                            if (topsel > 2) {
                                topsel = 2;
                            }
                            keypressed( -4);
                        } else if (id - 2 < topsel) {
                            if (cs1 > 3) {
                                for (byte i = 0; i < topsel - (id - 2); i++) {
                                    keypressed( -3);
                                }
                            } else if (cs1 == 3) {
                                keypressed( -3);
                            } else {
                                topsel--;
                                keypressed( -3);
                            }
                        }

                    } else if (id <= 6) {
                        pressframe = 5;
                        if (cs1 < allMonsterVec.size() - 1 && id == 6) {
                            topsel++;
                            if (topsel > 2) {
                                topsel = 2;
                            }
                            cs = 0;
                            cs2 = 0;
                            keyPressed2( -4);
                        } else if (cs1 > 0 && id == 5) {
                            if (cs1 < 3) {
                                topsel--;
                            }
                            if (topsel < 0) {
                                topsel = 0;
                            }
                            cs = 0;
                            cs2 = 0;
                            keyPressed2( -3);
                        }
                        if (id == 5) {
                            isleft = true;
                        } else if (id == 6) {
                            isleft = false;
                        }
                    } else {
                        if (cs2 == id - 7) {
                            keyPressed2( keycontrol[Game.NowKeyCt].key[id]);
                        } else {
                            cs2 = id - 7;
                            mainMenu.itemIntroArray = null;
                        }
                    }
                }

                break;

            case 13:
                if (id > 1) {
                    if (cs3 != id - 2) {
                        cs3 = id - 2;
                        if(cs3>=menuStr.length){
                            cs3=menuStr.length-1;
                        }
                    } else {
                        keyPressed2( keycontrol[Game.NowKeyCt].key[id]);
                    }
                } else {
                    keyPressed2( keycontrol[Game.NowKeyCt].key[id]);
                }
                break;
            case 14:
                mainMenu.itemIntroArray = null;
                if (id < 2) {
                    keyPressed2( keycontrol[Game.NowKeyCt].key[id]);
                } else if (id < 7) {
                    if (cs4 % 5 != id - 2) {
                        cs4 = cs4 / 5 * 5 + id - 2;
                        Vector vec = gettypeitem(curmontor.dfdItemTypeID[cs2]);
                        if (cs4 >= vec.size()) {
                            cs4 = vec.size() - 1;
                        }
                    } else {
                        keyPressed2( keycontrol[Game.NowKeyCt].key[id]);
                    }
                } else {
                    pressframe1 = 5;
                    if (id == 7) {
                        isup = false;
                    } else {
                        isup = true;
                    }
                    keyPressed2( keycontrol[Game.NowKeyCt].key[id]);
                }
                break;
            case 15:
                if (sc != null) {
                    sc.itemIntroArray = null;

                }
                int[] array = null;
                Vector vec = null;

                if (sc.currentState == 10) {
                    array = item.getSWItems(sc.
                            stateItems[sc.weaponBarSel]);
                } else if (sc.currentState == 8) {
                    int type = item.itemType[item.getItemType(sc.
                            currentSelItem.itemID, gameCanvas)].getItemInfo(sc.
                            currentSelItem.itemID).type;
                    vec = gameCanvas.gettypeitem(type % 3);
                } else if (sc.currentState == 9) {
                    int type = item.itemType[item.getItemType(sc.
                            currentSelItem.itemID, gameCanvas)].getItemInfo(sc.
                            currentSelItem.itemID).type;
                    vec = gameCanvas.gettypeitem(type % 3);
                } else if (sc.currentState == 1 ||
                           sc.currentState == 2) {
                    array = item.getAllShopTypeItems(sc.
                            stateItems[sc.weaponBarSel]);
                }

                int selCount;
                if (array != null) {
                    selCount = array.length;
                } else {
                    if (vec != null) {
                        selCount = vec.size();
                    } else {
                        selCount = itemVectors[sc.
                                stateItems[sc.weaponBarSel]].size();
                    }

                }

                if (sc.isW == 0) {
                    if (id < 2) {
                        keyPressed2( keycontrol[Game.NowKeyCt].key[id]);
                    } else if (id < 5) { //选择武器栏
                        while (topsel != id - 2 &&
                               topsel < sc.stateItems.length - 1) {
                            if (id - 2 > topsel) {
                                topsel++;
                                if (topsel > 2) {
                                    topsel = 2;
                                }
                                keypressed( -4);
                            } else if (id - 2 < topsel) {
                                if (sc.weaponBarSel > 3) {
                                    for (byte i = 0;
                                                 i < topsel - (id - 2); i++) {
                                        keypressed( -3);
                                    }
                                    break;
                                } else if (sc.weaponBarSel == 3) {
                                    keypressed( -3);
                                    break;
                                } else {
                                    topsel--;
                                    keypressed( -3);
                                }
                            }

                        }

                    } else if (id < 7) {
                        pressframe = 5;
                        if (sc.weaponBarSel <
                            sc.stateItems.length - 1 && id == 6) {
                            topsel++;
                            if (topsel > 2) {
                                topsel = 2;
                            }
                            sc.isW = 0;
                            sc.detailSel = 0;
                            keyPressed2( -4);
                        } else if (sc.weaponBarSel > 0 && id == 5) {
                            if (sc.weaponBarSel < 3) {
                                topsel--;
                            }
                            if (topsel < 0) {
                                topsel = 0;
                            }
                            sc.isW = 0;
                            sc.detailSel = 0;
                            keyPressed2( -3);
                        }
                        if (id == 5) {
                            isleft = true;
                        } else if (id == 6) {
                            isleft = false;
                        }

                    } else if (id < 31) { //选择item
                        if (selCount != 0 && sc.detailSel <= selCount) {

                            sc.detailSel = id - 7;
                            if (sc.detailSel >= selCount) {
                                sc.detailSel = selCount - 1;
                            }

                            sc.isW = 1;
                            mainMenu.itemIntroArray = null;

                        }
                    } else { //其他
                        pressframe1 = 5;
                        if (id == 31) {
                            isup = false;
                        } else if (id == 32) {
                            isup = true;
                        }
                        if (selCount > 0) {

                            sc.isW = 1;
                            keyPressed2( keycontrol[Game.NowKeyCt].key[id]);
                        }

                    }
                } else if (sc.isW == 1) {
                    if (id <= 1) {
                        keyPressed2( keycontrol[Game.NowKeyCt].key[id]);
                    } else if (id < 5) { //选择武器栏
                        while (topsel != id - 2 &&
                               topsel < sc.stateItems.length - 1) {
                            if (id - 2 > topsel) {
                                topsel++;
                                if (topsel > 2) {
                                    topsel = 2;
                                }
                                sc.isW = 0;
                                sc.detailSel = 0;
                                keypressed( -4);
                            } else if (id - 2 < topsel) {
                                sc.isW = 0;
                                sc.detailSel = 0;
                                if (sc.weaponBarSel > 3) {
                                    for (byte i = 0;
                                            i < topsel - (id - 2); i++) {
                                        keypressed( -3);
                                    }
                                    break;
                                } else if (sc.weaponBarSel == 3) {
                                    keypressed( -3);
                                    break;
                                } else {
                                    topsel--;
                                    keypressed( -3);
                                }

                            }
                        }

                    } else if (id < 7) {
                        pressframe = 5;
                        if (sc.weaponBarSel <
                            sc.stateItems.length - 1 && id == 6) {
                            topsel++;
                            if (topsel > 2) {
                                topsel = 2;
                            }
                            sc.isW = 0;
                            sc.detailSel = 0;
                            keyPressed2( -4);
                        } else if (sc.weaponBarSel > 0 && id == 5) {
                            if (sc.weaponBarSel < 3) {
                                topsel--;
                            }
                            if (topsel < 0) {
                                topsel = 0;
                            }
                            sc.isW = 0;
                            sc.detailSel = 0;
                            keyPressed2( -3);
                        }
                        if (id == 5) {
                            isleft = true;
                        } else if (id == 6) {
                            isleft = false;
                        }

                    } else if (id < 31) { //选择item
                        if (sc.detailSel == id - 7) {
                            keyPressed2( keycontrol[Game.NowKeyCt].key[id]);
                        } else {

                            sc.detailSel = id - 7;
                            if (sc.detailSel >= selCount) {
                                sc.detailSel = selCount - 1;
                            }
                            mainMenu.itemIntroArray = null;
                        }
                    } else { //其他
                        pressframe1 = 5;
                        if (id == 31) {
                            isup = false;
                        } else if (id == 32) {
                            isup = true;
                        }
                        if (selCount > 0) {
                            sc.isW = 1;
                            keyPressed2( keycontrol[Game.NowKeyCt].key[id]);
                        }

                    }
                }

                break;

            case 16:
                if (id == 2 && cs2 != -1) {
                    mainMenu.itemIntroArray = null;

                } else {
                    if (id == 4) {
                        pressframe1 = 5;
                        isup = false;
                    } else if (id == 3) {
                        pressframe1 = 5;
                        isup = true;
                    }
                    keyPressed2( keycontrol[Game.NowKeyCt].key[id]);
                }

                break;
            case 17:
                if (id < 2) {
                    keyPressed2( keycontrol[Game.NowKeyCt].key[id]);
                }
                break;
            case 19:
                if (id == 2) {
                    int allWidth = 88 * 2;
                    int strHeight = Game.font.getHeight();
                    int allHeight = (4 + strHeight) *
                                    msgApp.smsShopMenu.length +
                                    40 +
                                    20;
                    //menu 竖排版
                    int oneh = strHeight + 4;
                    if (allHeight < 208) {
                        allHeight = 208;
                        oneh = 148 / msgApp.smsShopMenu.length;
                    }
                    int sx = (Game.screenw - allWidth) >> 1;
                    int sy = (Game.screenh - allHeight) >> 1;

                    //SMSShop
                    for (byte i = 0; i < msgApp.smsShopMenu.length; i++) {
                        int y = (sy + 50) + i * oneh;
                        if (Game.PointerX > sx + 25 && Game.PointerX < (sx + allWidth) - 25 &&
                            Game.PointerY > y && Game.PointerY < y + strHeight + 4) {
                            if (msgApp.cCount == i) {
                                keyPressed2( -5); //select
                            } else {
                                msgApp.cCount = i;
                            }
                            break;
                        }
                    }

                } else {
                    keyPressed2( keycontrol[Game.NowKeyCt].key[id]);
                }

                break;
            case 20:
                if (currentState != 88) {
                    if (id <= 2 && !isAttackMenuStr &&
                        (currentAttackSel < attackMaxMan &&
                         gameCanvas.ourMonsterArray[id] != null)) {
                        if(  currentAttackSel==id){
                            keyPressed2( keycontrol[Game.NowKeyCt].key[id]);
                        }else{
                         currentAttackSel = id;
                        }
                    } else if (id >= 6) {
                        keyPressed2( keycontrol[Game.NowKeyCt].key[id]);
                    }
                } else {
                    if (!gameCanvas.isAttack && id <= 2 &&
                        gameCanvas.ourMonsterArray[id] != null) {
                        if(targetSel==id){
                            keyPressed2( keycontrol[Game.NowKeyCt].key[id]);
                        }else{
                        targetSel = id;
                        }
                    } else if (gameCanvas.isAttack && id > 2 && id <= 5 &&
                               (gameCanvas.enemyMonsterArray[id - 3] != null) &&
                               gameCanvas.enemyMonsterArray[id - 3].isAlive) {
                        if(targetSel==id - 3){
                           keyPressed2( keycontrol[Game.NowKeyCt].key[id]);
                       }else{ targetSel = id - 3;  }
                    } else if (id >= 6) {
                        keyPressed2( keycontrol[Game.NowKeyCt].key[id]);
                    }
                }
                break;

            case 21:
                if (attackMenuSel != id) {
                    if (id < 6) {
                        attackMenuSel = id;
                    } else {
                        keyPressed2( keycontrol[Game.NowKeyCt].key[id]);
                    }
                } else {
                    keyPressed2( keycontrol[Game.NowKeyCt].key[id]);
                }
                break;

            case 24:
                if (id == 6 || id == 7) {
                    pressframe = 5;
                    if (id == 7) {
                        isleft = true;
                    } else if (id == 6) {
                        isleft = false;
                    }
                }
                if (id != 2) {
                    keyPressed2(keycontrol[Game.NowKeyCt].key[id]);
                }
                break;

            case 26:
                if (id == 0) {
                    keyPressed2( -6);
                } else if (id == 1) {
                    keyPressed2( -7);
                } else {
                    if (cs != id - 2) {
                        cs = id - 2;
                    } else {
                        keyPressed2( -5);
                    }
                }

                break;

            case 27:
                // a tap on the last control steps toward it from the screen centre
                if (id == keycontrol[Game.NowKeyCt].key.length - 1) {
                    int Npcx = Game.screenw >> 1;
                    int Npcy = Game.screenh >> 1;
                    if (Npcx > Game.PointerX && Math.abs(Game.PointerY - Npcy) <= Math.abs(Npcx -
                            Game.PointerX)) {
                        keypressed( -3);
                        game.lastekey = -3;
                    } else if (Npcx < Game.PointerX && Math.abs(Game.PointerY - Npcy) <= Math.abs(Npcx -
                            Game.PointerX)) {
                        keypressed( -4);
                        game.lastekey = -4;
                    } else if (Npcy > Game.PointerY && Math.abs(Game.PointerX - Npcx) <= Math.abs(Npcy -
                            Game.PointerY)) {
                        keypressed( -1);
                        game.lastekey = -1;
                    } else if (Npcy < Game.PointerY && Math.abs(Game.PointerX - Npcx) <= Math.abs(Npcy -
                            Game.PointerY)) {
                        keypressed( -2);
                        game.lastekey = -2;
                    }

                } else {
                    keyPressed2( keycontrol[Game.NowKeyCt].key[id]);
                }
                break;
            case 28:
                break;

            case 29: {
                if (id < 2) {
                    keyPressed2( keycontrol[Game.NowKeyCt].key[id]);
                } else {
                    if (sc.cs != (id - 2) % 3) {
                        sc.cs = (byte) ((id - 2) % 3);
                    } else {
                        keyPressed2( keycontrol[Game.NowKeyCt].key[id]);
                    }
                }
            }
                break;
            case 30:
                if (id <= 1) {
                    keyPressed2( keycontrol[Game.NowKeyCt].key[id]);
                } else if (id <= 3) {
                    cs1 = id - 2;
                    keypressed( -5);
                } else if (id <= 5) {
                    pressframe = 5;
                    if (cs1 == 0 && id == 5) {
                        cs = 0;
                        cs2 = 0;
                        keyPressed2( -4);
                    } else if (cs1 == 1 && id == 4) {
                        cs = 0;
                        cs2 = 0;
                        keyPressed2( -3);
                    }
                    if (id == 4) {
                        isleft = true;
                    } else if (id == 5) {
                        isleft = false;
                    }
                } else {
                    if (id == 7) {
                        isup = true;
                        pressframe1 = 5;
                        keyPressed2( -1);
                    } else if (id == 8) {
                        isup = false;
                        pressframe1 = 5;
                        keyPressed2( -2);
                    } else {
                        if (cs2 != -1) {
                            cs = 1;
                            mainMenu.itemIntroArray = null;
                        }
                    }
                }
                break;
            case 31:
                if (id == 0) {
                    keyPressed2( keycontrol[Game.NowKeyCt].key[id]);
                } else if (id == cs + 1) {
                    keyPressed2( keycontrol[Game.NowKeyCt].key[id]);
                } else {
                    cs = id - 1;

                }
                break;
                case 32:
                  if (id < 2) {
                        keyPressed2( keycontrol[Game.NowKeyCt].key[id]);
                    }
                    break;
            default:
                keypressed(keycontrol[Game.NowKeyCt].key[id]);
                break;
        }

    }

    // walks the main NPC toward the tapped map point, snapped to the move grid
    private void doNpcMove() {
        ishide = true;
        ismoveing = true;
        if (mainMan.currentPathVec != null) {
            mainMan.currentPathVec.removeAllElements();
        }
        int offsetX = (GameCanvas.mapInScreenX * mapMaster.mapTileWidth -
                       Game.screenw) / 2;
        offsetX += quakeX;
        int offsetY = (GameCanvas.mapInScreenY * mapMaster.mapTileHeight -
                       Game.screenh) / 2;
        offsetY += quakeY;
        int x = Game.PointerX + offsetX + currentScreenXPix;
        int y = Game.PointerY + offsetY + currentScreenYPix;
        stopx = x;
        stopy = y;

        stopx = (stopx % moveSpeed < moveSpeed / 2) ?
                ( (stopx / moveSpeed) * moveSpeed) :
                ( (stopx / moveSpeed + 1) * moveSpeed);
        stopy = stopy % moveSpeed < moveSpeed / 2 ?
                ( (stopy / moveSpeed) * moveSpeed) :
                ( (stopy / moveSpeed + 1) * moveSpeed);
        int[][] path = {
                {stopx, stopy},
                {
                mainMan.currentX, stopy}
        };
        if (Math.abs(stopx - mainMan.currentX) >
            Math.abs(stopy - mainMan.currentY)) {
            path[1][0] = stopx;
            path[1][1] = mainMan.currentY;
        }
        NPC.setCurrentPathVec(mainMan, path, false);

        if (mainMan.currentPathVec != null &&
            mainMan.currentPathVec.size() > 0) {
            String str = (String) mainMan.currentPathVec.elementAt(0);
            mainMan.currentPathVec.removeElementAt(0);
            int index = str.indexOf("&");
            String xstr = str.substring(0, index);
            String ystr = str.substring(index + 1, str.length());
            x = Integer.parseInt(xstr);
            y = Integer.parseInt(ystr);
            NPC.gotoEventWalk(mainMan, x, y, null, true, 0, moveSpeed * isFaster);
        } else {
            ismoveing = false;
            Game.PointerX = 0;
            Game.PointerY = 0;
            mainMan.isnpcFly = false;
            doaddpos(mainMan.objID, mainMan.currentX, mainMan.currentY, currentSceneID);
        }
    }

    @Override
    public void KeyReleasecontrol(int id) {

    }
}
