/*
 * Loads a binary scene file into tables of pictures, picture regions, tile layers, sprites and
 * special tiles, then draws map cells from those tables. readSceneData fills the shared arrays
 * that getResObj, getPicObj, drawMap, drawMapTop, drawMapTile and getMapValue read, so a file must
 * be loaded through the constructor or setDataFile before any drawing. Each picture's image is
 * loaded lazily on first use and, when GameCanvas.isnight is 2, converted to grayscale before it
 * is cached. Tile sizes are static, so each load changes them for every instance. releaseImg drops
 * only cached images, while releaseAllData drops every table.
 */
package com.zentadex.yyqc;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class mapMaster {
    /**
     * Parallel static tables: mapValue[i] is a per-tile byte table for the picture whose path
     * matches mapName[i]; while mapName is null, getMapValue returns 0.
     */
    static String[] mapName = null ;
    static byte[][] mapValue= null ;
    /**
     * Tile size in pixels; static, so each readSceneData call overwrites it for all instances.
     */
    public static int mapTileWidth = 16;
    public static int mapTileHeight = 16;

    public BgTileObj[][] bgArr;
    public SpriteObj[] spriteArr;
    public PicObj[] picArr;
    public ResObj[] resArr;
    public SpTileObj[][] spTileArr;
    /**
     * Region ids indexed as [layer][column][row], where 0 means an empty cell; the last layer is
     * drawn only by drawMapTop.
     */
    public short[][][] map;
    
    public int mapWidth;
    public int mapHeight;
    
    /**
     * Number of tile columns and rows, pixel size divided by tile size, e.g. 320 / 16 = 20
     * columns.
     */
    public int mapMaxX;
    public int mapMaxY;
    /**
     * Picture resolved by the most recent drawMapTile call.
     */
    PicObj tempP = null ;

    /**
     * Scratch pixel buffer for the grayscale conversion, set back to null after each use.
     */
    int[] imgrgb ;
int gray ;

    public mapMaster() {
    }

    public mapMaster(String menuFile) {
        readSceneData(menuFile);
    }
 
 
 /**
  * Returns the byte stored for the tile a region occupies within its picture's value table. It
  * returns 0 for id 0, when no tables are set, or when no name matches. A name matches when either
  * the picture path or the mapName entry contains the other, and the first match wins. The index
  * is row * tilesPerRow + column, e.g. region x=48, y=32 in a 128-px-wide picture with 16-px tiles
  * gives wCount=8, cX=3, cY=2, tID=19.
  */
 int getMapValue(int ResID){      
 
  if (ResID==0)  return(0) ;
		
		
		if((mapName == null ))  return(0) ;	
		
		ResObj rObj = getResObj(ResID);
		PicObj pObj = getPicObj(rObj.picId);
		
		int id = -1;
		for(int i=0 ; i<mapName.length; ++i){
			if( pObj.path.indexOf( mapName[i] ) != -1 || mapName[i].indexOf(pObj.path) != -1 ){			
				id = i;
				break;
			}
		}
		
		if(id == -1)	return(0) ;	
		
		byte[] mapV = mapValue[id];
		
		// The image is loaded here too because its width is needed to count tiles per row.
		if (pObj.img == null){  
		pObj.img = Tool.createImage(pObj.img,pObj.path);
			
		// night mode: convert the image to grayscale
		if(GameCanvas.isnight == 2){
	 imgrgb = new int[pObj.img.getWidth()*pObj.img.getHeight()];
		pObj.img.getRGB(imgrgb, 0,pObj.img.getWidth(),0,0, pObj.img.getWidth(), pObj.img.getHeight());
		for(int i=0; i<imgrgb.length; i++){
			int alpha = imgrgb[i]>>>24;
			int red = (imgrgb[i]>>>16)&0xFF;
			int green = (imgrgb[i]>>>8)&0xFF;
			int blue = imgrgb[i]&0xFF;
			 // Luminance weighting 0.3/0.59/0.11 with +0.5 to round to nearest, e.g. white
			 // (255,255,255) gives 255.
			 gray = (int)(red*0.3 + green*0.59 + blue*0.11 + 0.5);
			// Alpha is kept and the gray value is copied into all three colour channels.
			imgrgb[i] = (alpha&0xFF) << 24 |(gray&0xFF) << 16 | (gray&0xFF) << 8 | gray&0xFF;
		}
		// processAlpha true keeps the original transparency in the new image.
		pObj.img = Image.createRGBImage(imgrgb, pObj.img.getWidth(), pObj.img.getHeight(),true);
		imgrgb = null;
		System.gc();
	} 
		}
		
		int width = pObj.img.getWidth();
		int wCount = width / mapTileWidth;
		int cX = rObj.x/mapTileWidth;
		int cY = rObj.y/mapTileHeight;
		int tID = cY*wCount + cX;		
		return( mapV[tID] );
		
	
	}
 
   

    /**
     * Drops cached images but keeps every table, so the next draw reloads each image from its path
     * and regrays it if night mode is on.
     */
    void releaseImg() {
        if (picArr != null) {
            for (int i = 0; i < picArr.length; ++i) {
                picArr[i].img = null;
            }
        }
    }

    /**
     * Clears cached images and then every scene table; a new readSceneData call is needed before
     * drawing again.
     */
    void releaseAllData() {
        if (picArr != null) {
            for (int i = 0; i < picArr.length; ++i) {
                picArr[i].img = null;
            }
            picArr = null;
        }
        resArr = null;
        bgArr = null;
        map = null;
        spriteArr = null;
        spTileArr = null;
    }

    /**
     * Linear search by id that returns the first match, or null when no picture has that id.
     */
    PicObj getPicObj(int picID) {
        for (int i = 0; i < picArr.length; ++i) {
            if (picArr[i].id == picID) {
                return picArr[i];
            }
        }
        return null;
    }

    /**
     * Linear search by id that returns the first match, or null when no region has that id.
     */
    ResObj getResObj(int resID) {
        for (int i = 0; i < resArr.length; ++i) {
            if (resArr[i].id == resID) {
                return resArr[i];
            }
        }
        return null;
    }

    /**
     * Draws only the last layer at one cell, the layer drawMap skips.
     */
    public void drawMapTop(Graphics g, int x, int y, int mapX, int mapY) {
        this.drawMapTile(g, x, y, map[map.length - 1][mapX][mapY]);
    }

    /**
     * Draws every layer except the last at one cell, bottom layer first. When the bottom layer is
     * empty there, the cell is filled black first, and the previous colour is restored afterwards.
     */
    public void drawMap(Graphics g, int x, int y, int mapX, int mapY) {
        for (int i = 0; i < map.length - 1; ++i) {
        	if ( i == 0  && map[i][mapX][mapY] == 0   ) {
        		int oldColor = g.getColor();
        		g.setColor(0, 0, 0);
        		g.fillRect(x, y, mapTileWidth, mapTileHeight);
        		g.setColor(oldColor);
        	}
            this.drawMapTile(g, x, y, map[i][mapX][mapY]);
        }
    }

    /**
     * Resolves the region, then its picture, loads the image if needed and draws the region's
     * rectangle at (x, y) with its flip transform. It draws nothing for id 0 or an unknown region
     * id.
     */
    public void drawMapTile(Graphics g, int x, int y, int resID) {
        if (resID == 0)
        {
            return;
        }
		
        ResObj tempR = getResObj(resID);

        if (tempR != null) {
            tempP = getPicObj(tempR.picId);
            // The two flip flags are turned into one drawRegion transform.
            int t = Tool.getTransformByFlip(tempR.flipH, tempR.flipV);
            if (tempP.img == null) {
                tempP.img = Tool.createImage(tempP.img,tempP.path);
				
		// night mode: convert the image to grayscale
		if(GameCanvas.isnight == 2){
	 imgrgb = new int[tempP.img.getWidth()*tempP.img.getHeight()];
		tempP.img.getRGB(imgrgb, 0,tempP.img.getWidth(),0,0, tempP.img.getWidth(), tempP.img.getHeight());
		for(int i=0; i<imgrgb.length; i++){
			int alpha = imgrgb[i]>>>24;
			int red = (imgrgb[i]>>>16)&0xFF;
			int green = (imgrgb[i]>>>8)&0xFF;
			int blue = imgrgb[i]&0xFF;
			 gray = (int)(red*0.3 + green*0.59 + blue*0.11 + 0.5);
			imgrgb[i] = (alpha&0xFF) << 24 |(gray&0xFF) << 16 | (gray&0xFF) << 8 | gray&0xFF;
		}
		tempP.img = Image.createRGBImage(imgrgb, tempP.img.getWidth(), tempP.img.getHeight(),true);
		imgrgb = null;
		System.gc();
	} 
            }
            Tool.drawRegion(g, tempP.img, 
                    tempR.x, tempR.y, tempR.width, tempR.height, t, x, y, 0);

        }
    }

    public void setDataFile(String menuFile) {
        readSceneData(menuFile);
    }

    /**
     * Reads the scene stream in fixed order. First come four ints (pixel width, pixel height, tile
     * width, tile height). Next is a picture count, then byte id and UTF path for each picture.
     * Then a region count, then a short id, byte picture id, four shorts x/y/width/height and two
     * flip bytes for each region. Then the layer count and each layer's shorts. Last come an
     * optional sprite block and an optional special-tile block, each present only when its flag
     * byte is 1. There are no markers, so reads must stay in this order. An exception is printed
     * and ends the load with the arrays partly filled; the method always returns true.
     */
    private boolean readSceneData(String filePath) {

        try {
        	// The file name is mapped through Game.returnpath and opened from Game.assetmanager.
        	String path =Game.returnpath(filePath);
        	InputStream is = Game.assetmanager.open(path) ;
            DataInputStream dis = new DataInputStream( is);
           
            int i, j, k;
            mapWidth = dis.readInt();
            mapHeight = dis.readInt();
            mapTileWidth = (int) dis.readInt();
            mapTileHeight = (int) dis.readInt();

            mapMaxX = mapWidth / mapTileWidth;
            mapMaxY = mapHeight / mapTileHeight;

            byte picID;
            String path1;
            PicObj temp;
            int picCount = dis.readInt();
            picArr = new PicObj[picCount];
            for (i = 0; i < picCount; ++i) {
                picID = (byte) dis.readByte();
                path1 = (String) dis.readUTF();
                temp = new PicObj();
                temp.id = picID;
                temp.path = path1;
                picArr[i] = temp;
            }

            short id, x, y, width, height;
            byte flipH, flipVal,id1;
            
            int resCount = dis.readInt();
            resArr = new ResObj[resCount] ;
            for (i = 0; i < resArr.length; ++i) {
                id = (short) dis.readShort();
                id1 = (byte) dis.readByte();
                x = (short) dis.readShort();
                y = (short) dis.readShort();
                width= (short) dis.readShort();
                height = (short) dis.readShort() ;
                flipH=  (byte) dis.readByte();
                flipVal = (byte) dis.readByte();
 
                ResObj obj = new ResObj();
                obj.id = id;
                obj.picId = id1;
                obj.x = x;
                obj.y = y;
                obj.width= width; 
                obj.height = height;
                obj.flipH = flipH;
                obj.flipV = flipVal;

                resArr[i] = obj;
            }

            int mapCount = dis.readInt();
            // Creates the [layers][columns][rows] array; the loops below read all rows of one
            // column before the next, so the file stores each layer column by column.
            map = (short[][][]) Array.newInstance(short.class, new int[] {mapCount, mapMaxX, mapMaxY});
            for (i = 0; i < mapCount; ++i) {
                for (j = 0; j < mapMaxX; ++j) {
                    for (k = 0; k < mapMaxY; ++k) {
                        map[i][j][k] = (short) dis.readShort();
                    }
                }
            }
            int spriteAmount;
            int paramAmount;
            // Flag 1 means a sprite block follows; otherwise spriteArr keeps whatever it held
            // before.
            byte flag = (byte)dis.readByte();
            if (flag == 1){
            	spriteAmount = (int)dis.readShort();
            	// With a count of 0 the array is not allocated, and the loop below runs zero
            	// times.
            	if (spriteAmount > 0){
            		spriteArr = new SpriteObj[spriteAmount];
            	}
            	
	            for (i = 0; i < spriteAmount; ++i) {
	                spriteArr[i] = new SpriteObj();
	                spriteArr[i].id = dis.readShort();
	                flag = (byte) dis.readByte();
	                // Each sprite has its own flag byte saying whether a parameter list follows.
	                if (flag == 1){
	                	paramAmount = dis.readShort();
	                	if (paramAmount>0){
	                		spriteArr[i].params = new ParamObj[paramAmount];
	                		
	                		for (j=0;j<paramAmount;++j){
	                			spriteArr[i].params[j] = new ParamObj();
	                			spriteArr[i].params[j].id = dis.readUTF();
	                			// Sprite parameter types are read as a short, unlike special-tile
	                			// parameters, which use one byte.
	                			spriteArr[i].params[j].type = dis.readShort();
	                			readParamValue(spriteArr[i].params[j], dis);
	                		}
	                	}
	                }
	            }
            }
            
            
            int spLayerCount = 0;
            int spAmount;
            // Flag 1 means a block of special-tile layers follows, each with its own count of
            // tiles.
            flag = (byte)dis.readByte();
            if (flag == 1){
            	spLayerCount = (int)dis.readShort();
            	spTileArr = new SpTileObj[spLayerCount][];
	            for (i = 0; i < spLayerCount; ++i) {
	            	spAmount = (int)dis.readShort();
	            	spTileArr[i] = new SpTileObj[spAmount];
	            	
	            	for (j=0;j<spAmount;++j){
	            		spTileArr[i][j] = new SpTileObj();
	            		spTileArr[i][j].x = dis.readShort();
	            		spTileArr[i][j].y = dis.readShort();
	            		spTileArr[i][j].spId = dis.readShort();
	            		
		                flag = (byte) dis.readByte();
		                if (flag == 1){
		                	paramAmount = dis.readShort();
		                	if (paramAmount>0){
		                		spTileArr[i][j].params = new ParamObj[paramAmount];
		                		
		                		for (k=0;k<paramAmount;++k){
		                			spTileArr[i][j].params[k] = new ParamObj();
		                			spTileArr[i][j].params[k].id = dis.readUTF();
		                			// The type here is a single byte.
		                			spTileArr[i][j].params[k].type = dis.readByte();
		                			readParamValue(spTileArr[i][j].params[k], dis);
		                		}
		                	}
		                }	            		
	            	}
	            }
            }	            
            
            

            dis.close();
        } catch (Exception e) {
            System.out.println( e.toString() );
        }
        System.gc();
        return true;
      
    }
    
    /**
     * Reads one value in the format given by param.type and stores it as text. Type 1 is an
     * unsigned byte (byte -1 becomes "255"), type 2 a short, type 3 an int and type 4 a UTF
     * string. Any other type reads nothing and leaves the value unchanged.
     */
    private void readParamValue(ParamObj param, DataInputStream dis) throws IOException {
    	switch(param.type){
    	case 1:
    		param.value = String.valueOf((int)(((int)dis.readByte()) & 255));
    		break;
    	case 2:  
    		param.value = String.valueOf((int)dis.readShort());
    		break;
    	case 3:  
    		param.value = String.valueOf((int)dis.readInt());
    		break;
    	case 4:  
    		param.value = String.valueOf((String)dis.readUTF());
    		break;
    	default:
    		break;
    	}
    }

  
}
