package com.zentadex.yyqc;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas implements GameUnit
{
  static Image imgMapBuffer1;
  static GameCanvas gameCanvas = null;
  static Game game = null;
  static Random rnd = new Random();
  static int mapInScreenX = 8;
  static int mapInScreenY = 9;
  static int currentState = 0;
  static String[] txtArray = null;
  static int currentTxtSelected = 0;
  static Image[] imgui = null;
  static Vector backVec = new Vector();

  int currentTextIndex;
  int firstX;
  int firstY;
  Image img;
  byte currentHeadId;
  int t;
  byte pressframe;
  boolean isleft;
  mapMaster mapM;
  int bufferMaxX;
  int bufferMaxY;
  int currentMapBufferX;
  int currentMapBufferY;
  int mapX;
  int mapY;
  int currentX;
  int currentY;
  String txtRollTxt;
  int currentHeadX;
  int waitFrame;
  baseObj currentNPC;
  Image imgHead;

  void initMap(String mapName, int taskID, int cx, int cy, boolean isNeed)
  {
    try
    {
      this.mapM.setDataFile(mapName);
      int tilesAcross = Game.screenw / mapMaster.mapTileWidth;
      if (Game.screenw % mapMaster.mapTileWidth > 0) {
        tilesAcross++;
      }
      int tilesDown = Game.screenh / mapMaster.mapTileHeight;
      if (Game.screenh % mapMaster.mapTileHeight > 0) {
        tilesDown++;
      }
      if (tilesAcross > this.mapM.mapMaxX - 2)
      {
        mapInScreenX = this.mapM.mapMaxX - 2;
        this.bufferMaxX = this.mapM.mapMaxX;
      }
      else
      {
        mapInScreenX = tilesAcross;
        this.bufferMaxX = (mapInScreenX + 2);
      }
      if (tilesDown > this.mapM.mapMaxY - 2)
      {
        mapInScreenY = this.mapM.mapMaxY - 2;
        this.bufferMaxY = this.mapM.mapMaxY;
      }
      else
      {
        mapInScreenY = tilesDown;
        this.bufferMaxY = (mapInScreenY + 2);
      }
      this.bufferMaxX = (mapInScreenX + 1);
      this.bufferMaxY = (mapInScreenY + 1);
      imgMapBuffer1 = Image.createImage(mapMaster.mapTileWidth * this.bufferMaxX, mapMaster.mapTileHeight * this.bufferMaxY);
      // -99 places the position at the centre of the map
      if (cx == -99)
      {
        this.currentX = (this.mapM.mapMaxX * mapMaster.mapTileWidth / 2 + mapMaster.mapTileWidth);
        if (this.mapM.mapMaxX % 2 != 0) {
          this.currentX += mapMaster.mapTileWidth / 2;
        }
      }
      else
      {
        this.currentX = cx;
      }
      if (cy == -99)
      {
        this.currentY = (this.mapM.mapMaxY * mapMaster.mapTileHeight / 2);
        if (this.mapM.mapMaxY % 2 != 0) {
          this.currentY += mapMaster.mapTileHeight / 2;
        }
      }
      else
      {
        this.currentY = cy;
      }
      acculateCurrentScreenXYPix();
      this.currentMapBufferX = (this.currentX / mapMaster.mapTileWidth - this.bufferMaxX / 2);
      this.currentMapBufferY = (this.currentY / mapMaster.mapTileHeight - this.bufferMaxY / 2);
      if (this.bufferMaxX < this.mapM.mapMaxX) {
        if (this.currentMapBufferX < 1) {
          this.currentMapBufferX = 1;
        } else if (this.currentMapBufferX > this.mapM.mapMaxX - this.bufferMaxX - 1) {
          this.currentMapBufferX = (this.mapM.mapMaxX - this.bufferMaxX - 1);
        }
      }
      else
        if (this.currentMapBufferX < 0) {
          this.currentMapBufferX = 0;
        } else if (this.currentMapBufferX > this.mapM.mapMaxX - this.bufferMaxX) {
          this.currentMapBufferX = (this.mapM.mapMaxX - this.bufferMaxX);
        }
      if (this.bufferMaxY < this.mapM.mapMaxY) {
        if (this.currentMapBufferY < 1) {
          this.currentMapBufferY = 1;
        } else if (this.currentMapBufferY > this.mapM.mapMaxY - this.bufferMaxY - 1) {
          this.currentMapBufferY = (this.mapM.mapMaxY - this.bufferMaxY - 1);
        }
      }
      else
        if (this.currentMapBufferY < 0) {
          this.currentMapBufferY = 0;
        } else if (this.currentMapBufferY > this.mapM.mapMaxY - this.bufferMaxY) {
          this.currentMapBufferY = (this.mapM.mapMaxY - this.bufferMaxY);
        }
      reInitBuffer();
      int offsetX = this.currentX - mapInScreenX * mapMaster.mapTileWidth / 2;
      int offsetY = this.currentY - mapInScreenY * mapMaster.mapTileHeight / 2;
      if (offsetX <= mapMaster.mapTileWidth) {
        if (this.currentMapBufferX == 0) {
          this.mapX = (Game.screenw - this.mapM.mapMaxX * mapMaster.mapTileWidth >> 1);
        } else
          this.mapX = ((mapInScreenX * mapMaster.mapTileWidth - Game.screenw) * -1 / 2);
      } else if (offsetX >= this.mapM.mapMaxX * mapMaster.mapTileWidth - mapInScreenX * mapMaster.mapTileWidth - mapMaster.mapTileWidth)
      {
        this.mapX = (-1 * (this.bufferMaxX * mapMaster.mapTileWidth - Game.screenw - (mapInScreenX * mapMaster.mapTileWidth - Game.screenw) / 2));
      }
      else
      {
        this.mapX = (-1 * (this.bufferMaxX * mapMaster.mapTileWidth - Game.screenw >> 1));
        if (this.bufferMaxX % 2 != 0) {
          this.mapX += mapMaster.mapTileWidth / 2;
        }
      }
      if (offsetY <= mapMaster.mapTileHeight) {
        if (this.currentMapBufferY == 0) {
          this.mapY = (Game.screenh - this.mapM.mapMaxY * mapMaster.mapTileHeight >> 1);
        } else
          this.mapY = ((mapInScreenY * mapMaster.mapTileHeight - Game.screenh) * -1 / 2);
      } else if (offsetY >= this.mapM.mapMaxY * mapMaster.mapTileHeight - mapInScreenY * mapMaster.mapTileHeight - mapMaster.mapTileHeight)
      {
        this.mapY = (-1 * (this.bufferMaxY * mapMaster.mapTileHeight - Game.screenh - (mapInScreenY * mapMaster.mapTileHeight - Game.screenh) / 2));
      }
      else
      {
        this.mapY = (-1 * (this.bufferMaxY * mapMaster.mapTileHeight - Game.screenh >> 1));
        if (this.bufferMaxY % 2 != 0) {
          this.mapY += mapMaster.mapTileHeight / 2;
        }
      }
    } catch (Exception e) {
      System.out.println(e.toString());
    }
  }

  void reInitBuffer()
  {
    if (imgMapBuffer1 == null) {
      imgMapBuffer1 = Image.createImage(mapMaster.mapTileWidth * this.bufferMaxX, mapMaster.mapTileHeight * this.bufferMaxY);
    }
    Graphics g = imgMapBuffer1.getGraphics();
    for (int col = 0; col < this.bufferMaxX; col++)
      for (int row = 0; (row < this.bufferMaxY) && 
        (this.currentMapBufferX + col < this.mapM.mapMaxX) && (this.currentMapBufferY + row < this.mapM.mapMaxY); row++)
        this.mapM.drawMap(g, col * mapMaster.mapTileWidth, row * mapMaster.mapTileHeight, this.currentMapBufferX + col, this.currentMapBufferY + row);
    updateMapTop();
    this.firstX = 0;
    this.firstY = 0;
  }

  void reInitBuffer1() {
    if (this.img == null) {
      this.img = Image.createImage(Game.screenw, Game.screenh);
    }
    Graphics g = this.img.getGraphics();
    drawMapScreen(g);
  }

  // The map buffer is a wrap-around tile buffer; firstX/firstY mark the column/row where it starts.
  void reMapBufferRight(int tempX)
  {
    this.currentMapBufferX = tempX;
    Graphics g = imgMapBuffer1.getGraphics();
    int col;
    for (col = 0; col < 1; col++)
      for (int row = 0; row < this.firstY; row++)
        this.mapM.drawMap(g, this.firstX * mapMaster.mapTileWidth, row * mapMaster.mapTileHeight, (this.bufferMaxX - 1) + this.currentMapBufferX, this.currentMapBufferY + row + this.bufferMaxY - this.firstY);
    for (col = 0; col < 1; col++)
      for (int row = this.firstY; row < this.bufferMaxY; row++)
        this.mapM.drawMap(g, this.firstX * mapMaster.mapTileWidth, row * mapMaster.mapTileHeight, (this.bufferMaxX - 1) + this.currentMapBufferX, row - this.firstY + this.currentMapBufferY);
    this.firstX += 1;
    if (this.firstX % this.bufferMaxX == 0) {
      this.firstX = 0;
    }
  }

  void reMapBufferDown(int tempY) {
    this.currentMapBufferY = tempY;
    Graphics g = imgMapBuffer1.getGraphics();
    int col;
    for (col = 0; col < this.firstX; col++)
      for (int row = 0; row < 1; row++)
        this.mapM.drawMap(g, col * mapMaster.mapTileWidth, this.firstY * mapMaster.mapTileHeight, this.currentMapBufferX + col + (this.bufferMaxX - this.firstX), (this.bufferMaxY - 1) + this.currentMapBufferY);
    for (col = this.firstX; col < this.bufferMaxX; col++)
      for (int row = 0; row < 1; row++)
        this.mapM.drawMap(g, col * mapMaster.mapTileWidth, this.firstY * mapMaster.mapTileHeight, col - this.firstX + this.currentMapBufferX, (this.bufferMaxY - 1) + this.currentMapBufferY);
    this.firstY += 1;
    if (this.firstY % this.bufferMaxY == 0) {
      this.firstY = 0;
    }
  }

  void reMapBufferLeft(int tempX) {
    this.currentMapBufferX = tempX;
    this.firstX -= 1;
    if (this.firstX < 0) {
      this.firstX = (this.bufferMaxX - 1);
    }
    Graphics g = imgMapBuffer1.getGraphics();
    int col;
    for (col = 0; col < 1; col++)
      for (int row = 0; row < this.firstY; row++)
        this.mapM.drawMap(g, this.firstX * mapMaster.mapTileWidth, row * mapMaster.mapTileHeight, this.currentMapBufferX, this.currentMapBufferY + row + this.bufferMaxY - this.firstY);
    for (col = 0; col < 1; col++)
      for (int row = this.firstY; row < this.bufferMaxY; row++)
        this.mapM.drawMap(g, this.firstX * mapMaster.mapTileWidth, row * mapMaster.mapTileHeight, this.currentMapBufferX, row - this.firstY + this.currentMapBufferY);
  }

  void reMapBufferUP(int tempY) {
    this.currentMapBufferY = tempY;
    this.firstY -= 1;
    if (this.firstY < 0) {
      this.firstY = (this.bufferMaxY - 1);
    }
    Graphics g = imgMapBuffer1.getGraphics();
    int col;
    for (col = 0; col < this.firstX; col++)
      for (int row = 0; row < 1; row++)
        this.mapM.drawMap(g, col * mapMaster.mapTileWidth, this.firstY * mapMaster.mapTileHeight, this.currentMapBufferX + col + (this.bufferMaxX - this.firstX), this.currentMapBufferY);
    for (col = this.firstX; col < this.bufferMaxX; col++)
      for (int row = 0; row < 1; row++)
        this.mapM.drawMap(g, col * mapMaster.mapTileWidth, this.firstY * mapMaster.mapTileHeight, col - this.firstX + this.currentMapBufferX, this.currentMapBufferY);
  }

  static void gotoNormalState()
  {
    Game.PointerX = 0;
    Game.PointerY = 0;
    gameCanvas.ismoveing = false;
    if (gameCanvas.mainMan.currentPathVec != null) {
      gameCanvas.mainMan.currentPathVec.removeAllElements();
    }
    currentState = 2;
  }

  void gotoTxtRoll(String txt, baseObj npc, boolean isBack)
  {
    this.imgHead = null;
    this.currentNPC = npc;
    this.currentHeadId = -1;
    getManHead(npc.objID);
    this.currentHeadX = -10;
    if ((txt != null) && 
      (txt.indexOf("\u968F\u673A\u5BF9\u767D") != -1)) {
      int rndIndex = Tool.GetRndNum(rnd, 5);
      switch (rndIndex) {
      case 0:
        txt = "让我来看看你到底多厉害！";
        break;
      case 1:
        txt = "你想从我这里过吗？那是在做梦";
        break;
      case 2:
        txt = "遇到我算你倒霉！";
        break;
      case 3:
        txt = "我今天心情不好，找人打架！";
        break;
      case 4:
        txt = "要想过此路，留下买路财！";
      }
    }
    if (this.currentNPC != null) {
      NPC.setMotion((NPC)npc, 3);
    }
    this.txtRollTxt = txt;
    if (isBack) {
      String str = currentState + "@" + 0;
      backVec.addElement(str);
    }
    this.waitFrame = 0;
    currentTextIndex = 0;
    txtArray = null;
    int oneWidth = Game.screenw - 26;
    if (txtArray == null) {
      String str = this.txtRollTxt;
      txtArray = Tool.getStringArray(str, oneWidth * 2 - Game.font.stringWidth("一"), game, 
        Game.font.stringWidth("一"));
      currentTxtSelected = 0;
      currentTextIndex = 0;
      this.txtRollTxt = null;
    }
    currentState = 3;
  }

  static void drawTop(Graphics g, int x, int y, int w)
  {
    byte i;
    if (w > 80) {
      Tool.drawRegion(g, imgui[0], 0, 51, 54, 8, 0, x - 14, y, 0);
      Tool.drawRegion(g, imgui[0], 0, 51, 54, 8, 2, x + w - 40, y, 0);
      int count = (w - 80) / 40 + 1;
      for (i = 0; i < count; i = (byte)(i + 1))
        Tool.drawRegion(g, imgui[0], 14, 51, 40, 8, 0, x + (i + 1) * 40, y, 0);
    }
    else
    {
      Tool.drawRegion(g, imgui[0], 0, 51, (w >> 1) + 1, 8, 0, x - 14, y, 0);
      Tool.drawRegion(g, imgui[0], 0, 51, (w >> 1) + 1, 8, 0, (w >> 1) + (x - 1), y, 0);
    }
  }

  static void drawBookRect(Graphics g, int x, int y, int w, int h) {
    int oldColor = g.getColor();
    drawTop(g, x, y, w);
    drawTop(g, x, y + h - 8, w);

    g.setColor(13811068);
    g.fillRect(x, y + 8, w, 2);
    g.setColor(14929821);
    g.drawLine(x, y + 10, x + w, y + 10);
    g.setColor(14540247);
    g.fillRect(x, y + 11, w, h - 18);

    if (w == 176) {
      g.drawImage(imgui[1], x + 7, y + 37, 0);
    }
    g.setColor(oldColor);
  }

  static void drawBookRectCG(Graphics g, int x, int y, int w, int h) {
    int oldColor = g.getColor();

    g.setColor(12490585);
    g.fillRect(x, y, w, 8);
    g.fillRect(x, y + h - 8, w, 8);

    g.setColor(14540247);
    g.fillRect(x, y + 8, w, h - 16);

    g.setColor(14667940);
    int innerW = imgui[1].getWidth() * w / 208;
    int innerTop = h * 40 / 208;
    g.fillRect((w - innerW >> 1) + x, y + innerTop, innerW, h - innerTop - 10);
    g.setColor(oldColor);
  }

  static void drawBookRect3(Graphics g, int x, int y, int w, int h) {
    int oldColor = g.getColor();
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipW = g.getClipWidth();
    int clipH = g.getClipHeight();
    if (w % 2 == 1)
      w++;
    if (h % 2 == 1)
      h++;
    int cornerW;
    if (w / 2 > 30)
      cornerW = 30;
    else
      cornerW = w / 2;
    int cornerH;
    if (h / 2 > 30)
      cornerH = 30;
    else
      cornerH = h / 2;
    Tool.drawRegion(g, imgui[3], 0, 0, cornerW, cornerH, 0, x, y, 0);
    Tool.drawRegion(g, imgui[3], 0, 0, cornerW, cornerH, 1, x, y + h - cornerH, 0);
    Tool.drawRegion(g, imgui[3], 0, 0, cornerW, cornerH, 2, x + w - cornerW, y, 0);
    Tool.drawRegion(g, imgui[3], 0, 0, cornerW, cornerH, 3, x + w - cornerW, y + h - cornerH, 0);
    int count = (w - 60) / 27 + 1;
    if (count > 0)
      g.setClip(x + 30, y, w - 60, h);
    byte i;
    if (w > 60)
      for (i = 0; i < count; i++) {
        Tool.drawRegion(g, imgui[3], 3, 0, 27, cornerH, 0, x + 30 + i * 27, y, 0);
        Tool.drawRegion(g, imgui[3], 3, 0, 27, cornerH, 3, x + 30 + i * 27, y + h - cornerH, 0);
      }
    count = (h - 60) / 27 + 1;
    if (count > 0)
      g.setClip(x, y + 30, w, h - 60);
    if (h > 60)
      for (i = 0; i < count; i++) {
        Tool.drawRegion(g, imgui[3], 0, 3, cornerW, 27, 0, x, y + 30 + i * 27, 0);
        Tool.drawRegion(g, imgui[3], 0, 3, cornerW, 27, 2, x + w - cornerW, y + 30 + i * 27, 0);
      }
    if ((w > 60) && (h > 60)) {
      g.setClip(x + 30, y + 30, w - 60, h - 60);
      for (i = 0; i < (w - 60) / 27 + 1; i++)
        for (byte j = 0; j < (h - 60) / 27 + 1; j++)
          Tool.drawRegion(g, imgui[3], 3, 3, 27, 27, 0, x + 30 + i * 27, y + 30 + j * 27, 0);
    }
    g.setClip(clipX, clipY, clipW, clipH);
    g.setColor(oldColor);
  }

  static void drawBookRect5(Graphics g, int x, int y, int w, int h) {
    int oldColor = g.getColor();
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipW = g.getClipWidth();
    int clipH = g.getClipHeight();
    g.setClip(x, y, w, h);

    g.setColor(16050367);
    if ((w > 40) && (h > 40))
      g.fillRect(x + 20, y + 20, w - 40, h - 40);
    Tool.drawRegion(g, imgui[13], 0, 0, 20, 20, 0, x, y, 0);
    Tool.drawRegion(g, imgui[13], 0, 0, 20, 20, 1, x, y + h - 20, 0);
    Tool.drawRegion(g, imgui[13], 0, 0, 20, 20, 2, x + w - 20, y, 0);
    Tool.drawRegion(g, imgui[13], 0, 0, 20, 20, 3, x + w - 20, y + h - 20, 0);

    int count = (w - 40) / 20;
    byte i;
    for (i = 0; i < count; i++) {
      Tool.drawRegion(g, imgui[12], 0, 0, 20, 20, 0, i * 20 + (x + 20), y, 0);
      Tool.drawRegion(g, imgui[12], 0, 0, 20, 20, 3, i * 20 + (x + 20), y + h - 20, 0);
    }
    Tool.drawRegion(g, imgui[12], 0, 0, (w - 40) % 20, 20, 0, count * 20 + (x + 20), y, 0);
    Tool.drawRegion(g, imgui[12], 0, 0, (w - 40) % 20, 20, 3, count * 20 + (x + 20), y + h - 20, 0);
    count = (h - 40) / 20;
    for (i = 0; i < count; i++) {
      Tool.drawRegion(g, imgui[12], 0, 0, 20, 20, 6, x, y + 20 + i * 20, 0);
      Tool.drawRegion(g, imgui[12], 0, 0, 20, 20, 5, x + w - 20, i * 20 + (y + 20), 0);
    }
    if (h > 40) {
      Tool.drawRegion(g, imgui[12], 0, 0, (h - 40) % 20, 20, 6, x, y + 20 + count * 20, 0);
      Tool.drawRegion(g, imgui[12], 0, 0, (h - 40) % 20, 20, 5, x + w - 20, count * 20 + (y + 20), 0);
    }
    g.setClip(clipX, clipY, clipW, clipH);
    g.setColor(oldColor);
  }

  void drawtop(Graphics g, int x, int y, int cs, String[] s) {
    byte onePageCount = 3;
    byte maxSize = (byte)s.length;
    byte startCount;
    byte stopCount;
    if (cs < onePageCount) {
      startCount = 0;
      stopCount = (byte)(3 >= maxSize ? maxSize : 3);
    } else {
      startCount = (byte)(cs - 2);
      stopCount = (byte)(startCount + onePageCount >= maxSize ? maxSize : startCount + onePageCount);
    }
    int oneW = 47;
    byte oneBgW = 40;
    int currentx = x;
    for (byte i = startCount; i < stopCount; i++)
    {
      if (i == cs) {
        drawtopbg(g, currentx, y - 4, oneBgW, true);
        drawword1(g, s[i], currentx, y, false);
      } else {
        drawtopbg(g, currentx, y - 4, oneBgW, false);

        drawword1(g, s[i], currentx, y, true);
      }
      currentx += oneW;
    }
    if (startCount > 0)
      Tool.drawRegion(g, imgui[0], 0, 0, 8, 10, 0, x - 8, y, 0);
    if (stopCount < maxSize)
      Tool.drawRegion(g, imgui[0], 0, 0, 8, 10, 2, x + 143, y, 0);
    if (this.isleft) {
      g.drawImage(this.pressframe == 0 ? imgui[38] : imgui[39], x - 28 - 18 - 5, y - 14, 0);
      Tool.drawRegion(g, imgui[38], 0, 0, 28, 39, 2, x + 141 + 18 + 5, y - 14, 0);
    } else {
      g.drawImage(imgui[38], x - 28 - 18 - 5, y - 14, 0);
      Tool.drawRegion(g, this.pressframe == 0 ? imgui[38] : imgui[39], 0, 0, 28, 39, 2, x + 141 + 18 + 5, y - 14, 0);
    }
    if (this.pressframe > 0)
      this.pressframe = (byte)(this.pressframe - 1);
  }

  private void drawtopbg(Graphics g, int x, int y, byte onew, boolean issel)
  {
    Tool.drawRegion(g, imgui[0], 10, issel ? 16 : 0, onew >> 1, 16, 0, x, y, 0);
    Tool.drawRegion(g, imgui[0], 10, issel ? 16 : 0, onew >> 1, 16, 2, x + (onew >> 1), y, 0);
  }
}
