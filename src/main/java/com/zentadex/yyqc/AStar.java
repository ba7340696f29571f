/*
 * Finds a tile path for one game object with A* search over a grid of MapNode objects built once
 * in the constructor. findPath repeatedly takes the open node with the lowest sF through getMinF
 * and closes it. It then opens each orthogonal neighbour that lies inside the map's inner border
 * and passes the canvas collision check for the object's current frame. Node fields persist
 * between calls, and both lists are cleared at the start of each search.
 */
package com.zentadex.yyqc;

import java.lang.reflect.Array;
import java.util.Vector;

public class AStar
{
  GameCanvas gameCanvas;
  baseObj currentObj;
  MapNode[][] AllNode;
  /**
   * Membership is tested with contains, so each grid cell appears at most once in each list.
   */
  Vector<MapNode> srcOpenList = new Vector();
  Vector<MapNode> srcCloseList = new Vector();
  
  public AStar(GameCanvas paramGameCanvas, baseObj param)
  {
    this.gameCanvas = paramGameCanvas;
    this.currentObj = param;
    
    this.AllNode = ((MapNode[][])Array.newInstance(MapNode.class, new int[] {this.gameCanvas.mapM.mapMaxX, this.gameCanvas.mapM.mapMaxY }));
    for (byte i = 0; i < this.gameCanvas.mapM.mapMaxX; i = (byte)(i + 1)) {
      for (byte j = 0; j < this.gameCanvas.mapM.mapMaxY; j = (byte)(j + 1)) {
        this.AllNode[i][j] = new MapNode(i, j);
      }
    }
  }
  
  public int[][] findPath(int srcX, int srcY, int destX, int destY)
  {
    this.srcOpenList.removeAllElements();
    this.srcCloseList.removeAllElements();
    
    // Only the source node is reset here; its sFather points to itself, which stops path
    // reconstruction.
    MapNode currSrcNode = this.AllNode[srcX][srcY];
    currSrcNode.sG = 0;
    // Manhattan distance in tiles; source (2,2) with destination (5,6) gives sH 7.
    currSrcNode.sH = Math.abs(currSrcNode.X - destX) + Math.abs(currSrcNode.Y - destY);
    
    currSrcNode.sF = currSrcNode.sG + currSrcNode.sH;
    currSrcNode.sFather = currSrcNode;
    
    this.srcOpenList.addElement(currSrcNode);
    
    int[][] Path = null;
    int[][] adjacentNode = { { 0, -1 }, { -1, 0 }, { 1, 0 }, { 0, 1 } };
    
    try
    {
      do
      {
        currSrcNode = getMinF(this.srcOpenList);
        this.srcOpenList.removeElement(currSrcNode);
        this.srcCloseList.addElement(currSrcNode);
        int i; for (i = 0; i < adjacentNode.length; i++) {
          // Neighbours must stay between 1 and max minus 2 on both axes, so the outer ring is
          // never entered; with mapMaxX 20, X stays in 1..18.
          if ((currSrcNode.Y + adjacentNode[i][1] >= 1) && (currSrcNode.Y + adjacentNode[i][1] <= this.gameCanvas.mapM.mapMaxY - 2) && (currSrcNode.X + adjacentNode[i][0] >= 1) && (currSrcNode.X + adjacentNode[i][0] <= this.gameCanvas.mapM.mapMaxX - 2))
          {
            MapNode adjacentBlock = this.AllNode[(currSrcNode.X + adjacentNode[i][0])][(currSrcNode.Y + adjacentNode[i][1])];
            if (!this.srcCloseList.contains(adjacentBlock))
            {
              int xx = 0;int yy = 0;int w = 0;int h = 0;
              Ani ani = this.gameCanvas.getMapManAni(this.currentObj);
              Rect rect = Ani.getCollision(ani, this.currentObj.actionID, this.currentObj.frameID);
              // Places the collision box of the object's current action and frame at the neighbour
              // tile's pixel origin; only a return of 0 from ckManMove2 accepts the tile.
              xx = adjacentBlock.X * mapMaster.mapTileWidth + rect.startX;
              yy = adjacentBlock.Y * mapMaster.mapTileHeight + rect.startY;
              w = rect.width;
              h = rect.height;
              if (this.gameCanvas.ckManMove2(xx, yy, w, h, this.currentObj) == 0)
              {
                int tempG = currSrcNode.sG;
                if ((adjacentNode[i][0] != 0) && (adjacentNode[i][1] != 0))
                {
                  tempG += 32;
                }
                else
                {
                  // Each step adds 16 while sH counts tiles, so a node two steps out and three
                  // tiles from the goal gets sF 32+3=35.
                  tempG += 16;
                }
                if (!this.srcOpenList.contains(adjacentBlock))
                {
                  this.srcOpenList.addElement(adjacentBlock);
                  adjacentBlock.sFather = currSrcNode;
                  adjacentBlock.sG = tempG;
                  adjacentBlock.sH = Math.abs(adjacentBlock.X - destX) + Math.abs(adjacentBlock.Y - destY);
                  adjacentBlock.sF = adjacentBlock.sG + adjacentBlock.sH;

                }
                else if (tempG < currSrcNode.sG)
                {
                  adjacentBlock.sFather = currSrcNode;
                  adjacentBlock.sG = tempG;
                  adjacentBlock.sH = Math.abs(adjacentBlock.X - destX) + Math.abs(adjacentBlock.Y - destY);
                  adjacentBlock.sF = adjacentBlock.sG + adjacentBlock.sH;
                }
              }
            }
          }
        }
        // The goal is checked after its neighbours have been expanded.
        if ((currSrcNode.X == destX) && (currSrcNode.Y == destY))
        {
          Vector vx = new Vector();
          Vector vy = new Vector();
          // The collected path runs from the destination back toward the source and excludes the
          // source; source (2,2) to goal (4,2) gives {{4,2},{3,2}}.
          while ((currSrcNode.X != srcX) || (currSrcNode.Y != srcY))
          {
            if (currSrcNode.sFather != currSrcNode) {
              vx.addElement(new Integer(currSrcNode.X));
              vy.addElement(new Integer(currSrcNode.Y));
              currSrcNode = currSrcNode.sFather;
            }
            else {
              break;
            }
          }
          int pathLength = vx.size();
          Path = (int[][])Array.newInstance(Integer.TYPE, new int[] { pathLength, 2 });
          for (i = 0; i < vx.size(); i++) {
            Path[i][0] = ((Integer)vx.elementAt(i)).intValue();
            Path[i][1] = ((Integer)vy.elementAt(i)).intValue();
          }
          break; }
      } while (!this.srcOpenList.isEmpty());
    }
    catch (Exception err)
    {
      err.printStackTrace();
    }
    
    // Null when the open list empties before the goal is reached, or after a caught exception.
    return Path;
  }
  
  /**
   * The strict comparison keeps the earliest of equal-sF nodes; an empty list yields null.
   */
  public MapNode getMinF(Vector list) { int MinF = Integer.MAX_VALUE;
    MapNode minFNode = null;
    for (int i = 0; i < list.size(); i++)
    {
      int tempF = ((MapNode)list.elementAt(i)).sF;
      if (MinF > tempF) {
		minFNode = (MapNode)list.elementAt(i);
		MinF = tempF;
      }
    }
    return minFNode; }
  
  public void putMinF(Vector list) {
    int minF = Integer.MAX_VALUE;
    for (int i = 0; i < list.size(); i++) {
      int tempF = ((MapNode)list.elementAt(i)).sF;
      if (minF > tempF) {
		minF = tempF;
      }
    }
  }
  
  /**
   * Grid cell holding tile coordinates, cost from the source (sG), estimate to the goal (sH),
   * their sum (sF) and the parent link.
   */
  class MapNode
  {
    public int X;
    public int Y;
    public int sG = 0;
    public int sH = 0;
    public int sF = 0;
    public MapNode sFather;
    

    public MapNode(int X,int Y)
    {
      this.X = X;
      this.Y = Y;
    }
  }
}
