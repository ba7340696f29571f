/*
 * Loads a binary sprite-animation file into lookup tables and draws its frames. The file lists
 * image names, modules cut from those images, frames and actions. Each frame places modules and
 * carries a collision box and an attack box, and each action is a sequence of frame ids. draw
 * resolves an action and frame index to a frame, then each placed module to an image region and
 * transform. Images are loaded lazily in draw and cached in image, except in loadW, which loads
 * and recolours them all at once.
 */
package com.zentadex.yyqc;

import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Ani
{
  /**
   * Column indexes: FRM_MOD_* into frames_mod rows, FRM_INFO_* into frames_info rows, MOD_* into
   * modules rows; the code below uses the matching literals.
   */
  private static final int FRM_MOD_X = 1;
  private static final int FRM_MOD_ID = 0;
  private static final int FRM_MOD_Y = 2;
  private static final int FRM_MOD_ROT = 3;
  private static final int FRM_MOD_COUNT = 4;
  private static final int FRM_INFO_CX = 0;
  private static final int FRM_INFO_CY = 1;
  private static final int FRM_INFO_CW = 2;
  private static final int FRM_INFO_CH = 3;
  private static final int FRM_INFO_AX = 4;
  private static final int FRM_INFO_AY = 5;
  private static final int FRM_INFO_AW = 6;
  private static final int FRM_INFO_AH = 7;
  private static final int FRM_INFO_COUNT = 8;
  private static final int MOD_X = 0;
  private static final int MOD_Y = 1;
  private static final int MOD_W = 2;
  private static final int MOD_H = 3;
  private static final int MOD_IMGID = 4;
  private static final int MOD_COUNT = 5;
  public Image[] image = null;
  
  int count = 1;
  public String[] imgFile = null;
  
  /**
   * modules[i] = {x, y, w, h, image index}; frames_mod[f][k] = {module id, x, y, rotation code}.
   */
  public short[][] modules = null;
  /**
   * Per frame, columns 0-3 hold the collision box and 4-7 the attack box, each as left, top,
   * right, bottom, since the getters subtract to get width and height.
   */
  public short[][] frames_info = null;
  public short[][][] frames_mod = null;
  
  /**
   * actions_frm[a][k] is the frame id of the k-th frame of action a.
   */
  public short[][] actions_frm = null;
  /**
   * [frame id] = {width, height} of the frame's module bounding box, filled by
   * setActionFrameWidthHeight.
   */
  public int[][] allfrm_widthheight = null;
  
  /**
   * Drops the table and image references; allfrm_widthheight and count are left as they are.
   */
  static void release(Ani ani)
  {
    if (ani != null)
    {
      ani.image = null;
      ani.imgFile = null;
      ani.modules = null;
      ani.frames_info = null;
      ani.frames_mod = null;
      ani.actions_frm = null;
    }
  }
  
  static int getActionCounts(Ani ani)
  {
    return ani == null ? 0 : ani.actions_frm.length;
  }
  
  static int getActionFrames(Ani ani, int aIndex)
  {
    return ani == null ? 0 : ani.actions_frm[aIndex].length;
  }
  
  public static void draw(Ani ani, Graphics g, int x, int y, int aIndex, int fIndex, boolean isMirror)
  {
    if (ani == null) return;
    int ii = 0;
    // An action index past the end falls back to action 0, and a frame index past that action's
    // last frame falls back to frame 0.
    if (aIndex >= ani.actions_frm.length) ii = 0; else
      ii = aIndex;
    int jj;
    if (fIndex > ani.actions_frm[ii].length - 1) jj = 0;
    else
      jj = fIndex;
    int frm_id = ani.actions_frm[ii][jj];
    
    for (int i = 0; i < ani.frames_mod[frm_id].length; i++)
    {
      int offx = 0;int offy = 0;
      short[] frm_mod = ani.frames_mod[frm_id][i];
      short[] mod = ani.modules[frm_mod[0]];
      int arch = 0;
      // The rotation code selects the transform passed to drawRegion and an offset of minus the
      // module's width or height. Codes that swap axes use mod[3] for the x shift and mod[2] for
      // the y shift. A code outside 0-7 leaves transform and offsets at 0.
      switch (frm_mod[3])
      {
      case 0: 
        arch = 0;
        break;
      case 1: 
        arch = 5;
        offx = -mod[3];
        break;
      case 4: 
        arch = 2;
        offx = -mod[2];
        break;
      case 3: 
        arch = 6;
        offy = -mod[2];
        break;
      case 6: 
        arch = 1;
        offy = -mod[3];
        break;
      case 5: 
        arch = 7;
        offx = -mod[3];
        offy = -mod[2];
        break;
      case 7: 
        arch = 4;
        break;
      case 2: 
        arch = 3;
        offx = -mod[2];
        offy = -mod[3];
      }
      
      

      // Images load on first use and are cached back into the array, so later draws reuse them.
      Image imgTemp = ani.image[mod[4]];
      if (imgTemp == null)
      {
        ani.image[mod[4]] = Tool.createImage(ani.image[mod[4]], ani.imgFile[mod[4]]);
        imgTemp = ani.image[mod[4]];
      }
      
      // Mirroring swaps each transform for a paired one, negates the module x and subtracts offx
      // instead of adding it; 24 and 20 are the MIDP Graphics TOP|RIGHT and TOP|LEFT anchor
      // values.
      if (isMirror)
      {
        switch (arch)
        {
        case 0: 
          arch = 2;
          break;case 1: 
          arch = 3;
          break;case 5: 
          arch = 4;
          break;case 6: 
          arch = 7;
          break;case 7: 
          arch = 6;
          break;case 4: 
          arch = 5;
          break;case 3: 
          arch = 1;
          break;case 2: 
          arch = 0;
        }

        Tool.drawRegion(g, imgTemp, mod[0], mod[1], mod[2], mod[3], arch, -frm_mod[1] + x - offx, frm_mod[2] + y + offy, 24);
      }
      else
      {
        Tool.drawRegion(g, imgTemp, mod[0], mod[1], mod[2], mod[3], arch, frm_mod[1] + x + offx, frm_mod[2] + y + offy, 20);
      }
    }
    
    // Debug overlay: collision box in green, attack box in red, both shifted by the draw position.
    if (Game.isDebug)
    {
      Rect r = getCollision(ani, ii, jj);
      g.setColor(0, 255, 0);
      if (r != null) g.drawRect(r.startX + x, r.startY + y, r.width, r.height);
      r = getACollision(ani, ii, jj);
      g.setColor(255, 0, 0);
      if (r != null) { g.drawRect(r.startX + x, r.startY + y, r.width, r.height);
      }
    }
  }
  
  public static boolean load(Ani ani, String filename)
  {
    try
    {
      filename = Game.returnpath(filename);
      InputStream is = Game.assetmanager.open(filename);
      DataInputStream dis = new DataInputStream(is);
      String filepath = Tool.getFatherPath(filename);
      
      boolean ck = true;
      byte[] fileid = { 74, 65, 67, 75 };
      byte[] verid = { 48, 49, 48 };
      byte[] headinfo = new byte[7];
      // The first four header bytes must match fileid and the next three verid; on a mismatch it
      // logs and returns false before any table is touched.
      dis.read(headinfo);
      
      int i;
      for (i = 0; i < fileid.length; i++)
      {
        if (fileid[i] != headinfo[i]) ck = false;
      }
      for (i = 0; i < verid.length; i++)
      {
        if (verid[i] != headinfo[(i + 4)]) ck = false;
      }
      if (!ck)
      {
        System.out.println("not this ani type");
        return false;
      }
      
      // The image count is a signed byte.
      ani.count = dis.readByte();
      ani.image = new Image[ani.count];
      ani.imgFile = new String[ani.count];
      for (i = 0; i < ani.count; i++)
      {
        String tempstr = dis.readUTF();
        // Image names in the file are relative to the animation file's folder.
        ani.imgFile[i] = (filepath + tempstr);
      }
      
      // read() returns the next byte unsigned, so the module, frame-module, action and per-action
      // frame counts range 0-255, while the frame count is a short.
      ani.modules = new short[dis.read()][5];
      for (i = 0; i < ani.modules.length; i++)
      {
        // The image index comes first in the file but is stored in column 4.
        ani.modules[i][4] = dis.readByte();
        ani.modules[i][0] = dis.readShort();
        ani.modules[i][1] = dis.readShort();
        ani.modules[i][2] = dis.readShort();
        ani.modules[i][3] = dis.readShort();
      }
      
      ani.frames_info = new short[dis.readShort()][8];
      ani.frames_mod = new short[ani.frames_info.length][][];
      for (i = 0; i < ani.frames_info.length; i++)
      {
        // The four collision values are read as single bytes, the four attack values as shorts.
        ani.frames_info[i][0] = dis.readByte();
        ani.frames_info[i][1] = dis.readByte();
        ani.frames_info[i][2] = dis.readByte();
        ani.frames_info[i][3] = dis.readByte();
        ani.frames_info[i][4] = dis.readShort();
        ani.frames_info[i][5] = dis.readShort();
        ani.frames_info[i][6] = dis.readShort();
        ani.frames_info[i][7] = dis.readShort();
        
        ani.frames_mod[i] = new short[dis.read()][4];
        for (int j = 0; j < ani.frames_mod[i].length; j++)
        {
          ani.frames_mod[i][j][0] = dis.readShort();
          ani.frames_mod[i][j][1] = dis.readShort();
          ani.frames_mod[i][j][2] = dis.readShort();
          ani.frames_mod[i][j][3] = dis.readByte();
        }
      }
      
      ani.actions_frm = new short[dis.read()][];
      for (i = 0; i < ani.actions_frm.length; i++)
      {
        ani.actions_frm[i] = new short[dis.read()];
        for (int j = 0; j < ani.actions_frm[i].length; j++)
        {
          ani.actions_frm[i][j] = dis.readShort();
        }
      }
      
      // Bounding sizes need modules and frames_mod, so this must run after both are read.
      setActionFrameWidthHeight(ani);
      
      dis.close();
      is.close();
      System.gc();
      return true;
    }
    catch (Exception e)
    {
      // A read error is logged and reported as false; any tables set before the failure stay
      // partly filled.
      System.out.println("ani load error " + filename);
    }return false;
  }
  
  public Ani(String filename)
  {
    load(this, filename);
  }
  

  public Ani(String filename, int w)
  {
    loadW(this, filename, w);
  }
  
  /**
   * Reads the same format as load, then loads every image at once and recolours it into a
   * silhouette.
   */
  public static boolean loadW(Ani ani, String filename, int w)
  {
    try
    {
      filename = Game.returnpath(filename);
      InputStream is = Game.assetmanager.open(filename);
      DataInputStream dis = new DataInputStream(is);
      String filepath = Tool.getFatherPath(filename);
      
      boolean ck = true;
      byte[] fileid = { 74, 65, 67, 75 };
      byte[] verid = { 48, 49, 48 };
      byte[] headinfo = new byte[7];
      dis.read(headinfo);
      
      int i;
      for (i = 0; i < fileid.length; i++)
      {
        if (fileid[i] != headinfo[i]) ck = false;
      }
      for (i = 0; i < verid.length; i++)
      {
        if (verid[i] != headinfo[(i + 4)]) ck = false;
      }
      if (!ck)
      {
        System.out.println("not this ani type");
        return false;
      }
      
      ani.count = dis.readByte();
      ani.image = new Image[ani.count];
      ani.imgFile = new String[ani.count];
      for (i = 0; i < ani.count; i++)
      {
        String tempstr = dis.readUTF();
        ani.imgFile[i] = (filepath + tempstr);
      }
      
      ani.modules = new short[dis.read()][5];
      for (i = 0; i < ani.modules.length; i++)
      {
        ani.modules[i][4] = dis.readByte();
        ani.modules[i][0] = dis.readShort();
        ani.modules[i][1] = dis.readShort();
        ani.modules[i][2] = dis.readShort();
        ani.modules[i][3] = dis.readShort();
      }
      
      ani.frames_info = new short[dis.readShort()][8];
      ani.frames_mod = new short[ani.frames_info.length][][];
      for (i = 0; i < ani.frames_info.length; i++)
      {
        ani.frames_info[i][0] = dis.readByte();
        ani.frames_info[i][1] = dis.readByte();
        ani.frames_info[i][2] = dis.readByte();
        ani.frames_info[i][3] = dis.readByte();
        ani.frames_info[i][4] = dis.readShort();
        ani.frames_info[i][5] = dis.readShort();
        ani.frames_info[i][6] = dis.readShort();
        ani.frames_info[i][7] = dis.readShort();
        
        ani.frames_mod[i] = new short[dis.read()][4];
        for (int j = 0; j < ani.frames_mod[i].length; j++)
        {
          ani.frames_mod[i][j][0] = dis.readShort();
          ani.frames_mod[i][j][1] = dis.readShort();
          ani.frames_mod[i][j][2] = dis.readShort();
          ani.frames_mod[i][j][3] = dis.readByte();
        }
      }
      
      ani.actions_frm = new short[dis.read()][];
      for (i = 0; i < ani.actions_frm.length; i++)
      {
        ani.actions_frm[i] = new short[dis.read()];
        for (int j = 0; j < ani.actions_frm[i].length; j++)
        {
          ani.actions_frm[i][j] = dis.readShort();
        }
      }
      
      setActionFrameWidthHeight(ani);
      
      dis.close();
      is.close();
      System.gc();
      
      // Invert the images: non-white pixels become white, white pixels keep only their alpha-less color
      for (byte i1 = 0; i1 < ani.image.length; 
          i1 = (byte)(i1 + 1)) {
        // Only null slots are loaded, and right after parsing every slot is null.
        if (ani.image[i1] == null) {
        	ani.image[i1]=Tool.createImage(ani.image[i1], ani.imgFile[i1]);
          int tileWidth = ani.image[i1].getWidth();
          int w1 = tileWidth;
          int tileHeight = ani.image[i1].getHeight();
          int h = tileHeight;
          
          int[] rgb;

          rgb = new int[w1 * h];

          ani.image[i1].getRGB(rgb, 0, tileWidth, 0, 0, tileWidth, tileHeight);
          
          // Example: opaque red 0xFFFF0000 becomes opaque white 0xFFFFFFFF, and opaque white
          // 0xFFFFFFFF becomes 0x00FFFFFF, fully transparent; non-white pixels keep their own
          // alpha.
          for (int pi = 0; pi < rgb.length; pi++)
          {
            if ((rgb[pi] & 0xFFFFFF) != 16777215) {
              rgb[pi] |= 0xFFFFFF;
            } else if ((rgb[pi] & 0xFFFFFF) == 16777215) {
              rgb[pi] &= 0xFFFFFF;
            }
          }
          // processAlpha is true, so the alpha bits set above are kept in the new image.
          ani.image[i1] = Image.createRGBImage(rgb, w1, h, true);
        }
      }
      
      return true;
    }
    catch (Exception e)
    {
      System.out.println("ani load error " + filename);
    }return false;
  }
  


  /**
   * For each frame, computes the width and height of the box around all its placed modules, e.g.
   * modules at x=0 (w=10) and x=5 (w=20) give xmin 0, xmax 25, width 25.
   */
  static void setActionFrameWidthHeight(Ani ani)
  {
    ani.allfrm_widthheight = new int[ani.frames_mod.length][2];
    for (int j = 0; j < ani.allfrm_widthheight.length; j++)
    {
      // A frame with no modules keeps these starting values and gets -1998 for both width and
      // height.
      int xmin = 999;int ymin = 999;int xmax = -999;int ymax = -999;
      for (int i = 0; i < ani.frames_mod[j].length; i++)
      {
        short[] frm_mod = ani.frames_mod[j][i];
        int offx = 0;int offy = 0;
        short[] mod = ani.modules[frm_mod[0]];
        
        // Uses the same rotation-code offsets as draw; codes 0 and 7 add none.
        switch (frm_mod[3])
        {
        case 1: 
          offx = -mod[3];
          break;
        case 4: 
          offx = -mod[2];
          break;
        case 3: 
          offy = -mod[2];
          break;
        case 6: 
          offy = -mod[3];
          break;case 5: 
          offx = -mod[3];
          offy = -mod[2];
          break;
        case 2: 
          offx = -mod[2];
          offy = -mod[3];
        }
        
        // Minimums use the placement point alone, while maximums add the module's width or height
        // plus the rotation offset.
        if (frm_mod[1] < xmin)
          xmin = frm_mod[1];
        if (frm_mod[2] < ymin)
          ymin = frm_mod[2];
        if (frm_mod[1] + mod[2] + offx > xmax)
          xmax = frm_mod[1] + mod[2] + offx;
        if (frm_mod[2] + mod[3] + offy > ymax)
          ymax = frm_mod[2] + mod[3] + offy;
      }
      ani.allfrm_widthheight[j][0] = (xmax - xmin);
      ani.allfrm_widthheight[j][1] = (ymax - ymin);
    }
  }
  
  /**
   * Clamps indexes as draw does, and returns null for a null ani or when the lookup throws.
   */
  static int[] getFrameWidthHeight(Ani ani, int aIndex, int fIndex)
  {
    if (ani == null) { return null;
    }
    if (aIndex >= ani.actions_frm.length) aIndex = 0;
    if (fIndex >= ani.actions_frm[aIndex].length) fIndex = 0;
    int[] wh = null;
    try { wh = ani.allfrm_widthheight[ani.actions_frm[aIndex][fIndex]];
    }
    catch (Exception e) {}
    return wh;
  }
  
  /**
   * Attack box of the resolved frame, relative to the draw point: columns 4 and 5 give x and y,
   * and width and height are columns 6 and 7 minus them, e.g. stored (-10,-40,10,0) gives a 20 by
   * 40 box at (-10,-40).
   */
  static Rect getACollision(Ani ani, int aIndex, int fIndex)
  {
    if (ani == null) return null;
    if (aIndex >= ani.actions_frm.length) aIndex = 0;
    int ii;
    if (fIndex >= ani.actions_frm[aIndex].length) ii = 0; else {
      ii = fIndex;
    }
    int frm_id = ani.actions_frm[aIndex][ii];
    
    int x = ani.frames_info[frm_id][4];
    int y = ani.frames_info[frm_id][5];
    int w = ani.frames_info[frm_id][6] - ani.frames_info[frm_id][4];
    int h = ani.frames_info[frm_id][7] - ani.frames_info[frm_id][5];
    Rect rCollsition = new Rect(x, y, w, h);
    rCollsition.startX = x;
    rCollsition.startY = y;
    rCollsition.width = w;
    rCollsition.height = h;
    
    return rCollsition;
  }
  
  /**
   * Same lookup as getACollision on columns 0-3; AStar places this box on a tile to test
   * walkability.
   */
  public static Rect getCollision(Ani ani, int aIndex, int fIndex) {
    if (aIndex >= ani.actions_frm.length) aIndex = 0;
    int ii;
    if (fIndex >= ani.actions_frm[aIndex].length) ii = 0; else {
      ii = fIndex;
    }
    int frm_id = ani.actions_frm[aIndex][ii];
    
    int x = ani.frames_info[frm_id][0];
    int y = ani.frames_info[frm_id][1];
    int w = ani.frames_info[frm_id][2] - ani.frames_info[frm_id][0];
    int h = ani.frames_info[frm_id][3] - ani.frames_info[frm_id][1];
    Rect rCollsition = new Rect(x, y, w, h);
    rCollsition.startX = x;
    rCollsition.startY = y;
    rCollsition.width = w;
    rCollsition.height = h;
    return rCollsition;
  }
}
