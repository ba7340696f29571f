package com.zentadex.yyqc;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// This is one part of a larger GameCanvas class. It holds the game-event handlers, screen
// transitions, map and path helpers, and lookups for NPCs, items and heads. The members it relies on
// but does not declare here are:
//   static int acculateY(int y)
//   static int acculateX(int x)
//   void initScene(int mapID, int cx, int cy, int dir)
//   void doaddpos(int id, int x, int y, int mapid)
//   boolean updateNextEventVec()
//   void setEventEnd(GameEvent _currentEvent)
//   static void goBack()
//   void reInitBuffer1()
//   static void updateLoadingBar(boolean isLast)
public class GameCanvas implements GameUnit {
   static mapManType[] mapManT = null;
   static manAtt[] man = null;
   Vector bgVec;
   int baoZhongFrame;
   weatherObj[] baozhongObj;
   int baozhongActionID;
   int baozhongFrameID;
   byte wType = -1;
   Ani aniBaoZhong;
   Ani daoguangAni;
   int daoguangFrame;
   static int effectFrame = 0;
   static int effectType = 0;
   static Vector backVec = new Vector<>();
   Ani[] headani;
   Image[] showend;
   Ani showendani;
   String allDelEventStr;
   Vector eventAreaVector;
   byte currentHeadId;
   static int mapInScreenX = 8;
   static int mapInScreenY = 9;
   int focusMoveSpeed;
   int currentX;
   int currentY;
   int currentScreenXPix;
   int currentScreenYPix;
   boolean isQuake;
   int quakeX;
   int quakeY;
   Vector allMonsterVec;
	Vector ourTempMonster;

   int t;
   int moveSpeed;
   static GameCanvas gameCanvas = null;
   Vector followNpc;
   NPC mainMan;
   mapMaster mapM;
   int currentSceneID;
   baseObj[] npcArray;
   static GameEvent currentEvent = null;
   boolean isMovieing;
   int movieFrame;
   static int currentState = 0;
   String allDelRoll;
   String allDelMapRole;
   static byte showId = 0;
   static Image imgMapBuffer1;
   static Game game = null;
   static int isFaster = 1;
   static int isnight = 0;
   static Random rnd = new Random();
   static int loadingcase = 0;
   Vector movestring;
   int strframe;
   int Strstate;
   Image img;
   int[] savedstage;
   Image imgHead;
   int flashFrame;

    void doRemoveMonsterEvent(GameEvent e) {
        int monsterId = ((DelEvent)e).eventID;
        int size = this.allMonsterVec.size();

        monster found;
        if (size > 0) {
           found = null;

           for(int i = 0; i < size; ++i) {
              monster candidate = (monster)this.allMonsterVec.elementAt(i);
              if (candidate.monsterID == monsterId) {
                 found = candidate;
                 break;
              }
           }

           if (found != null) {
              this.allMonsterVec.removeElement(found);
              this.ourTempMonster.addElement(found);
           }
        }

        this.setEventEnd(e);
        this.updateNextEventVec();
     }

     void doRecoverMapRoleEvent(GameEvent e) {
        int roleId = ((DelEvent)e).x;
        int mapID = ((DelEvent)e).y;
        String key = "*" + roleId + "&" + mapID + "&";
        int index = this.allDelMapRole.indexOf(key, 0);
        String left;
        String right;
        if (index != -1) {
           left = this.allDelMapRole.substring(0, index);
           index = this.allDelMapRole.indexOf("*", index + 1);
           if (index == -1) {
              index = this.allDelMapRole.length();
           }

           right = this.allDelMapRole.substring(index, this.allDelMapRole.length());
           this.allDelMapRole = new StringBuilder(String.valueOf(left)).append(right).toString();
        }

        for(int i = 0; i < this.npcArray.length; ++i) {
           if (this.npcArray[i].objID == roleId && this.currentSceneID == mapID) {
              this.npcArray[i].isMapDel = false;
              break;
           }
        }

        this.setEventEnd(e);
        this.updateNextEventVec();
     }

     void doRecoverRollEvent(GameEvent e) {
        int roleId = ((DelEvent)e).eventID;
        String key = "*" + roleId + "&";
        int index = this.allDelRoll.indexOf(key, 0);
        String left;
        String right;
        if (index != -1) {
           left = this.allDelRoll.substring(0, index);
           index = this.allDelRoll.indexOf("&", index);
           right = this.allDelRoll.substring(index + 1, this.allDelRoll.length());
           this.allDelRoll = new StringBuilder(String.valueOf(left)).append(right).toString();
        }

        for(int i = 0; i < this.npcArray.length; ++i) {
           if (this.npcArray[i].objID == roleId) {
              this.npcArray[i].isDel = false;
              break;
           }
        }

        this.setEventEnd(e);
        this.updateNextEventVec();
     }

     void doDelMapRoleEvent(GameEvent e) {
        int roleId = ((DelEvent)e).x;
        int mapID = ((DelEvent)e).y;
        String key = "*" + roleId + "&" + mapID + "&";
        if (this.allDelMapRole.indexOf(key, 0) == -1) {
           String previous = this.allDelMapRole;
           this.allDelMapRole = new StringBuilder(String.valueOf(previous)).append(key).toString();
        }

        for(int i = 0; i < this.npcArray.length; ++i) {
           if (this.npcArray[i].objID == roleId && this.currentSceneID == mapID) {
              this.npcArray[i].isMapDel = true;
              break;
           }
        }

        this.doaddpos(roleId, -1, -1, mapID);
        this.setEventEnd(e);
        this.updateNextEventVec();
     }

     void doDelRollEvent(GameEvent e) {
        int roleId = ((DelEvent)e).eventID;
        String key = "*" + roleId + "&";
        if (this.allDelRoll.indexOf(key) == -1) {
           String previous = this.allDelRoll;
           this.allDelRoll = new StringBuilder(String.valueOf(previous)).append("*").append(roleId).append("&").toString();
        }

        for(int i = 0; i < this.npcArray.length; ++i) {
           if (this.npcArray[i].objID == roleId) {
              this.npcArray[i].isDel = true;
              break;
           }
        }

        this.setEventEnd(e);
        this.updateNextEventVec();
     }

     void doDelEventEvent(GameEvent e) {
        int eventId = ((DelEvent)e).eventID;
        String key = "*" + eventId + "&";
        if (this.allDelEventStr.indexOf(key) == -1) {
           String previous = this.allDelEventStr;
           this.allDelEventStr = new StringBuilder(String.valueOf(previous)).append("*").append(eventId).append("&").toString();
        }

        int size = this.eventAreaVector.size();

        int i;
        baseObj area;
        for(i = 0; i < size; ++i) {
           area = (baseObj)this.eventAreaVector.elementAt(i);
           if (area != null) {
              area.gameEventVec = null;
           }
        }

        if (this.npcArray != null) {
           for(i = 0; i < this.npcArray.length; ++i) {
              if (this.npcArray[i] != null) {
                 this.npcArray[i].gameEventVec = null;
              }
           }
        }

        this.setEventEnd(e);
        this.updateNextEventVec();
     }

     void doStageChangeEvent(StageChangeEvent e) {
        String backState;
        if (this.movestring != null) {
           this.movestring.removeAllElements();
           this.strframe = 0;
           this.Strstate = 0;
        }

        showId = (byte)Tool.GetRndNum(rnd, 4);
        backState = new StringBuilder(String.valueOf(currentState)).append("@0").toString();
        this.backVec.addElement(backState);
        this.updateLoadingBar(false);
        loadingcase = 6;
        int mapID = e.nextStage;
        int dir = e.direction;
        int x = e.x;
        int y = e.y;
        if (mapID == 30) {
         this.savedstage[0] = this.currentSceneID;
         this.savedstage[1] = acculateX(this.currentX);
         this.savedstage[2] = acculateY(this.currentY);
         this.savedstage[3] = this.mainMan.currentDirection;
        }

        this.wType = -1;
        if (this.currentSceneID == 30) {
           this.initScene(this.savedstage[0], this.savedstage[1], this.savedstage[2], this.savedstage[3]);
        } else {
           this.initScene(mapID, x, y, dir);
        }

        this.mainMan.currentX = this.currentX;
        this.mainMan.currentY = this.currentY;
        currentEvent = e;
     }

     void doManIsCanSeeEvent(DelEvent e) {
        baseObj target = e.man;
        boolean isCanSee;
        if (e.eventID == 1) {
           isCanSee = true;
        } else {
           isCanSee = false;
        }

        target.isCanSee = isCanSee;
        if (target == this.mainMan) {
           int size = this.followNpc.size();

           for(int i = 0; i < size; ++i) {
              NPC follower = (NPC)this.followNpc.elementAt(i);
              follower.isCanSee = isCanSee;
           }
        }

        this.setEventEnd(e);
        this.updateNextEventVec();
     }

     void doShineEvent(DelEvent e) {
        baseObj target = e.man;
        NPC.setAppear((NPC)target, e);
        currentState = 94;
     }

     void doTELEPORTEVENT(DelEvent e) {
        baseObj target = e.man;
        NPC.setdisAppear((NPC)target, e);
        currentState = 109;
     }

     void doTrillEvent(DelEvent e) {
        baseObj target = e.man;
        NPC.setTrill((NPC)target, e);
        currentState = 110;
     }

    void doshowendEvent(GameEvent e) {
        currentEvent = e;
        this.setEventEnd(e);
        String backState = String.valueOf(currentState) + "@0";
        this.backVec.addElement(backState);
        currentState = 124;
        this.showend = new Image[2];
        this.showend[0] = Tool.createImage(this.showend[0], "/mainmenu/main.png");
        this.showend[1] = Tool.createImage(this.showend[1], "/mainmenu/end.png");
        this.showendani = new Ani("/mainmenu/guijiang.ani");
     }

     void dospeedEvent(DelEvent e) {
        isFaster = e.eventID / 4;
        this.setEventEnd(e);
        this.updateNextEventVec();
     }

     void donightEvent(DelEvent e) {
        isnight = e.eventID;
        this.setEventEnd(e);
        this.updateNextEventVec();
     }

     void doNpcMoveEvent(NPCMoveEvent e) {
        currentState = 1;
        NPC npc = (NPC)e.npc;
        npc.isnpcFly = e.isnpcfly;
        int stopX;
        int stopY;
        if (!e.isMainTarget) {
           stopX = e.stopX;
           stopY = e.stopY;
        } else {
           stopX = this.currentX;
           stopY = this.currentY;
        }

        AStar astar = new AStar(this, npc);
        int[][] path = null;
        if (npc.isnpcFly) {
           path = this.findload(acculateX(npc.currentX) / mapMaster.mapTileWidth, acculateY(npc.currentY) / mapMaster.mapTileHeight, acculateX(stopX) / mapMaster.mapTileWidth, acculateY(stopY) / mapMaster.mapTileHeight);
        } else {
           path = astar.findPath(acculateX(npc.currentX) / mapMaster.mapTileWidth, acculateY(npc.currentY) / mapMaster.mapTileHeight, acculateX(stopX) / mapMaster.mapTileWidth, acculateY(stopY) / mapMaster.mapTileHeight);
        }

        NPC.setCurrentPathVec(npc, path, npc.isnpcFly);
        if (npc.currentPathVec != null && npc.currentPathVec.size() > 0) {
           String step = (String)npc.currentPathVec.elementAt(0);
           npc.currentPathVec.removeElementAt(0);
           int index = step.indexOf("&");
           String xstr = step.substring(0, index);
           String ystr = step.substring(index + 1, step.length());
           int targetX = Integer.parseInt(xstr) * mapMaster.mapTileWidth;
           int targetY = Integer.parseInt(ystr) * mapMaster.mapTileHeight;
           boolean isFocusMove = e.isFocusMove;
           int md = e.Md;
           int speed = this.moveSpeed;
           NPC.gotoEventWalk(npc, targetX, targetY, e, isFocusMove, md, isFaster * speed);
        } else {
           npc.isnpcFly = false;
           this.doaddpos(npc.objID, npc.currentX, npc.currentY, this.currentSceneID);
           this.setEventEnd(e);
           this.updateNextEventVec();
        }

     }

     // Straight-line tile path for flying NPCs: first along x, then along y.
     int[][] findload(int sx, int sy, int dx, int dy) {
        int[][] path = new int[Math.abs(sx - dx) + Math.abs(sy - dy) + 2][2];
        byte i;
        if (dx > sx) {
           for(i = 0; i <= dx - sx; ++i) {
              path[i][0] = sx + i;
              path[i][1] = sy;
           }
        } else {
           for(i = 0; i <= sx - dx; ++i) {
              path[i][0] = sx - i;
              path[i][1] = sy;
           }
        }

        byte step;
        if (dy > sy) {
           for(step = 0; step <= dy - sy; ++i) {
              path[i][0] = dx;
              path[i][1] = sy + step;
              ++step;
           }
        } else {
           for(step = 0; step <= sy - dy; ++i) {
              path[i][0] = dx;
              path[i][1] = sy - step;
              ++step;
           }
        }

        return path;
     }

     void acculateCurrentScreenXYPix() {
        this.currentScreenXPix = this.currentX - this.mapInScreenX * mapMaster.mapTileWidth / 2;
        if (this.currentScreenXPix < mapMaster.mapTileWidth) {
           this.currentScreenXPix = mapMaster.mapTileWidth;
        } else if (this.currentScreenXPix > this.mapM.mapMaxX * mapMaster.mapTileWidth - this.mapInScreenX * mapMaster.mapTileWidth - mapMaster.mapTileWidth) {
           this.currentScreenXPix = this.mapM.mapMaxX * mapMaster.mapTileWidth - this.mapInScreenX * mapMaster.mapTileWidth - mapMaster.mapTileWidth;
        }

        this.currentScreenYPix = this.currentY - this.mapInScreenY * mapMaster.mapTileHeight / 2;
        if (this.currentScreenYPix < mapMaster.mapTileHeight) {
           this.currentScreenYPix = mapMaster.mapTileHeight;
        } else if (this.currentScreenYPix > this.mapM.mapMaxY * mapMaster.mapTileHeight - this.mapInScreenY * mapMaster.mapTileHeight - mapMaster.mapTileHeight) {
           this.currentScreenYPix = this.mapM.mapMaxY * mapMaster.mapTileHeight - this.mapInScreenY * mapMaster.mapTileHeight - mapMaster.mapTileHeight;
        }

     }

     void gotoMovieState(boolean isBack, GameEvent e) {
        if (isBack) {
           String backState = String.valueOf(currentState) + "@0";
           this.backVec.addElement(backState);
        }

        currentEvent = e;
        this.movieFrame = 0;
        currentState = 5;
        this.isMovieing = true;
     }

     void endMovieState(GameEvent e) {
        currentEvent = e;
        currentState = 6;
     }

     public void startQuake(GameEvent e) {
        if (e != null) {
           this.setEventEnd(e);
           this.updateNextEventVec();
        }

        this.quakeX = 0;
        this.quakeY = 0;
        this.isQuake = true;
     }

     public void stopQuake(GameEvent e) {
        if (e != null) {
           this.setEventEnd(e);
           this.updateNextEventVec();
        }

        this.quakeX = 0;
        this.quakeY = 0;
        this.isQuake = false;
     }

     void exitEffectScreen() {
        this.img = null;
        this.effectFrame = 0;
        if (currentEvent != null) {
           this.setEventEnd(currentEvent);
           this.updateNextEventVec();
        } else {
           goBack();
        }

     }

     void exitDaoGuangScreen() {
        if (this.daoguangAni != null) {
           Ani.release(this.daoguangAni);
        }

        this.daoguangAni = null;
        if (currentEvent != null) {
           this.setEventEnd(currentEvent);
           this.updateNextEventVec();
        } else {
           goBack();
        }

     }

     void gotoBaozhongScreen(GameEvent e, String path) {
        this.baozhongObj = null;
        if (e == null) {
           String backState = String.valueOf(currentState) + "@0";
           this.backVec.addElement(backState);
        } else {
           currentEvent = e;
        }

        if (this.aniBaoZhong == null) {
           this.aniBaoZhong = new Ani(path);
        }

        this.baozhongActionID = 0;
        this.baozhongFrameID = 0;
        int height = Ani.getFrameWidthHeight(this.aniBaoZhong, this.baozhongActionID, this.baozhongFrameID)[1];
        int width = Ani.getFrameWidthHeight(this.aniBaoZhong, this.baozhongActionID, this.baozhongFrameID)[0];
        this.baoZhongFrame = width * -1 + height;
        int count = height / 5;
        int startY = (Game.screenh - height) / 2;
        this.baozhongObj = new weatherObj[count];

        for(int i = 0; i < count; ++i) {
           this.baozhongObj[i] = new weatherObj(game, 2);
           this.baozhongObj[i].x = Tool.GetRndNum(rnd, width);
           this.baozhongObj[i].y = i * 5 + startY + Tool.GetRndNum(rnd, 5);
           this.baozhongObj[i].length = Tool.GetRndNum(rnd, 10) + 30;
           this.baozhongObj[i].speed = Tool.GetRndNum(rnd, 10) + 15;
        }

        currentState = 97;
     }

     void gotoEffectScreen(GameEvent e, int type) {
        if (e == null) {
           String backState = String.valueOf(currentState) + "@0";
           this.backVec.addElement(backState);
        } else {
           currentEvent = e;
        }

        this.effectType = type;
        this.effectFrame = 0;
        if (this.effectType == 4) {
           this.reInitBuffer1();
        } else if (this.effectType == 5) {
           this.reInitBuffer1();
           this.effectFrame = 100;
        }

        currentState = 96;
     }

     void gotoDaoGuangScreen(GameEvent e) {
        if (e == null) {
           String backState = String.valueOf(currentState) + "@0";
           this.backVec.addElement(backState);
        } else {
           currentEvent = e;
        }

        this.daoguangAni = new Ani("/" + ((DelEvent)e).aniPath);
        this.daoguangFrame = 0;
        currentState = 95;
     }

     void gotoFlashScreen(GameEvent e) {
        if (e == null) {
           String backState = String.valueOf(currentState) + "@0";
           this.backVec.addElement(backState);
           this.focusMoveSpeed = this.moveSpeed * isFaster;
        } else {
           currentEvent = e;
        }

        this.flashFrame = 15;
        currentState = 10;
     }

     item createItem(int itemID, int usecount) {
        item it = new item(this, itemID, usecount);
        return it;
     }

     boolean isAllReadyDelMapRole(int manID, int mapID) {
        String key = "*" + manID + "&" + mapID + "&";
        return this.allDelMapRole.indexOf(key) != -1;
     }

     boolean isAllReadyDelRoll(int manID) {
        String key = "*" + manID + "&";
        return this.allDelRoll.indexOf(key) != -1;
     }

     Vector getEvent(int eventID) {
        int i;
        if (this.npcArray != null && this.npcArray.length > 0) {
           for(i = 0; i < this.npcArray.length; ++i) {
              NPC npc = (NPC)this.npcArray[i];
              if (npc.allVec != null) {
                 int count = npc.allVec.size();

                 for(int k = 0; k < count; ++k) {
                    Vector npcEvent = (Vector)npc.allVec.elementAt(k);
                    String idStr = (String)npcEvent.elementAt(0);
                    if (Integer.parseInt(idStr) == eventID) {
                       return npcEvent;
                    }
                 }
              }
           }
        }

        if (this.eventAreaVector != null && this.eventAreaVector.size() > 0) {
           int size = this.eventAreaVector.size();

           for(i = 0; i < size; ++i) {
              EventArea area = (EventArea)this.eventAreaVector.elementAt(i);
              if (area.allVec != null) {
                 int count = area.allVec.size();

                 for(int k = 0; k < count; ++k) {
                    Vector areaEvent = (Vector)area.allVec.elementAt(k);
                    String idStr = (String)areaEvent.elementAt(0);
                    if (Integer.parseInt(idStr) == eventID) {
                       return areaEvent;
                    }
                 }
              }
           }
        }

        return null;
     }

     boolean isAllReadyDelEvent(int eID) {
        String key = "*" + eID + "&";
        return this.allDelEventStr.indexOf(key) != -1;
     }

     Vector getNextEvent(Vector vec) {
        if (vec != null && vec.size() > 0) {
           int size = vec.size();

           for(int i = 0; i < size; ++i) {
              Vector candidate = (Vector)vec.elementAt(i);
              if (candidate == null || candidate.size() <= 0) {
                 return null;
              }

              String idStr = (String)candidate.elementAt(0);
              if (!this.isAllReadyDelEvent(Integer.parseInt(idStr))) {
                 return candidate;
              }
           }

           return null;
        } else {
           return null;
        }
     }

     baseObj[] addObjToArray(baseObj[] objs, baseObj obj, boolean ck) {
        if (ck && objs != null && objs.length > 0) {
           for(int i = 0; i < objs.length; ++i) {
              if (objs[i].id2 == obj.id2) {
                 return objs;
              }
           }
        }

        baseObj[] tempObjs;
        int length;
        if (objs != null && objs.length > 0) {
           length = objs.length + 1;
           tempObjs = new baseObj[length];
           tempObjs[length - 1] = obj;

           for(int j = 0; j < length - 1; ++j) {
              tempObjs[j] = objs[j];
           }
        } else {
           length = 1;
           tempObjs = new baseObj[length];
           tempObjs[0] = obj;
        }

        return tempObjs;
     }

     void setMotion(NPC npc, int motionID) {
        NPC.setMotion(npc, motionID);
     }

     boolean isCollision(int x1, int y1, int width1, int height1, int x2, int y2, int width2, int height2) {
        return (x1 + width1 > x2 && x1 + width1 < x2 + width2 || x2 + width2 > x1 && x2 + width2 < x1 + width1 || x1 >= x2 && x1 + width1 <= x2 + width2 || x2 >= x1 && x2 + width2 <= x1 + width1) && (y1 + height1 > y2 && y1 + height1 < y2 + height2 || y2 + height2 > y1 && y2 + height2 < y1 + height1 || y1 >= y2 && y1 + height1 <= y2 + height2 || y2 >= y1 && y2 + height2 <= y1 + height1);
     }

     int getManArrayID(int id) {
        int arrayID = 0;

        for(int i = 1; i < man.length; ++i) {
           if (man[i].id == id) {
              return i;
           }
        }

        return arrayID;
     }

     int getManNameToManID(int id) {
        return man[this.getManArrayID(id)].mapManID;
     }

     mapManType getMapManTypeByID(int id) {
        if (mapManT[id].aniObj == null) {
           mapManT[id].aniObj = new Ani(mapManT[id].srcPath);
        }

        return mapManT[id];
     }

     Image getManHead(int manID) {
        manAtt m = man[this.getManArrayID(manID)];
        Image head;
        if (m != null && m.headSrc != null && !m.headSrc.equals("")) {
           int index = m.headSrc.indexOf("ani");
           if (index != -1) {
              this.currentHeadId = this.getHeadId(m.headSrc);
              if (this.currentHeadId != -1 && this.headani[this.currentHeadId] == null) {
                 this.headani[this.currentHeadId] = new Ani(m.headSrc);
              }
           } else {
              this.imgHead = Tool.createImage(this.imgHead, m.headSrc);
           }

           head = this.imgHead;
        } else {
           head = null;
        }

        return head;
     }

     byte getHeadId(String str) {
        String[] names = new String[]{"nan", "nv1", "nv2"};
        for(byte i = 0; i < names.length; ++i) {
           if (str.indexOf(names[i]) != -1) {
              return (byte)(i > 2 ? 3 : i);
           }
        }

        return -1;
     }

     static void drawShopBg(Graphics g) {
        if (imgMapBuffer1 != null) {
           gameCanvas.drawMapScreen(g);
           if (currentState != 31 && gameCanvas.aAni == null) {
              gameCanvas.drawtop(g, 4, 4, 0, 0);
              gameCanvas.drawtop(g, 4, 19, 1, 0);
           }
        }

     }

     void initBgVec(int startX, int startY, int width, int height) {
        this.bgVec = new Vector();
        int count = height / 10;

        for(int i = 1; i < count; ++i) {
           int[] entry = new int[]{Tool.GetRndNum(rnd, width) + startX, i * 10 + startY, Tool.GetRndNum(rnd, 20) + 10, Tool.GetRndNum(rnd, 2) + 2, Tool.GetRndNum(rnd, 10) + 10, Tool.GetRndNum(rnd, 2)};
           this.bgVec.addElement(entry);
        }

     }

}
