package com.zentadex.yyqc;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas implements GameUnit {
	static GameCanvas gameCanvas = null;
	static Game game = null;
	Image clouds;
	Ani shadowScreen;
	int t;
	mapMaster mapM;		/*地图对象*/
	Vector mapTopVec;	/*地图遮挡对象*/
	baseObj[] npcArray;		/*地图上全部NPC对象*/
	Vector followNpc;		
	int currentScreenXPix,currentScreenYPix;	/*当前在屏幕上显示的像素坐标*/
	static int mapInScreenX = 8;	/*屏幕显示下地图宽度*/
	static int mapInScreenY = 9;	/*屏幕显示下地图高度*/
	static Random rnd = new Random();
	static Image[] word;
	Image lan = null;		/*屏幕特效专用*/
	fallx[] f = null;/*屏幕特效专用*/
	static byte xiaoguo;		/*屏幕特效类型*/
	Image texiao;				/*屏幕特效图片*/
	Ani feng;					/*风效果动画*/
	Ani[] headani;				/*对话人物头像*/
	int[] yueliframe;			/*获得阅历动画帧*/
	Vector fengvec;				/*风粒子*/
	int tianfu;				/*天赋*/
	byte inachiev;		/*获得成就ID*/
	int textcount;				/*头像动画帧*/
	byte currentHeadId;
	int currentHeadX;
	String currentSceneName ;
	String txtRollTxt ;
	static Image[] imgui = null;
	fall fall;
	static manAtt[] man = null;
	boolean isblack,ishintdrawing;
	baseObj currentNPC ;
	static long money = 0 ;
	static long allmoney = 0;
	static int updateFrame = 0;
	boolean isBlackScreen ,isHint;
	static int currentState = 0;
	static String[] txtArray = null;
	static int currentTxtSelected = 0;
	int currentTextIndex;
	int currentSceneID;
	static GameEvent currentEvent = null;	
	Image imgHead;
	Ani imgKeyPress;
	Ani aAni ;
	NPC mainMan;
	boolean isMovieing;					//是否是电影模式
	static Achiev[] achiev;
	int quakeX;				//屏幕震动相对横坐标
	int quakeY;				//屏幕震动相对纵坐标
	boolean isShadowScreen;			//微光画面
	boolean isCanMove(int xPix,int yPix) {
		if (xPix < 0 || xPix > mapMaster.mapTileWidth * mapM.mapMaxX || yPix < 0 || yPix > mapMaster.mapTileHeight * mapM.mapMaxY) {
			return false;
		}
		boolean result = true;
		int x0 = xPix / mapMaster.mapTileWidth;
		int y0 = yPix / mapMaster.mapTileHeight;
		int x1 = -999;
		int y1 = -999;
		int x2 = -999;
		int y2 = -999;
		int x3 = -999;
		int y3 = -999;
		if (xPix % mapMaster.mapTileWidth > 0) {
			x1 = x0 + 1;
			y1 = y0;
		}
		if (yPix % mapMaster.mapTileHeight > 0) {
			x2 = x0;
			y2 = y0 + 1;
			x3 = x0 + 1;
			y3 = y0 + 1;
		}
		if (!(x0 == -999 && y0 == -999)) {
			if (x0 < 0 || x0 >= mapM.mapMaxX || y0 < 0 || y0 >= mapM.mapMaxY) {
				result = false;
			}
		}
		if (!(x1 == -999 && y1 == -999)) {
			if (x1 < 0 || x1 >= mapM.mapMaxX || y1 < 0 || y1 >= mapM.mapMaxY) {
				result = false;
			}
		}
		if (!(x2 == -999 && y2 == -999)) {
			if (x2 < 0 || x2 >= mapM.mapMaxX || y2 < 0 || y2 >= mapM.mapMaxY) {
				result = false;
			}
		}
		if (!(x3 == -999 && y3 == -999)) {
			if (x3 < 0 || x3 >= mapM.mapMaxX || y3 < 0 || y3 >= mapM.mapMaxY) {
				result = false;
			}
		}
		return result;
	}
	int[][] getCurrentXYOnMap(int xPix,int yPix,int width,int height) {
		int x1 = xPix / mapMaster.mapTileWidth;
		int x2 = 0;
		if (xPix % mapMaster.mapTileWidth == 0) {
			x2 = x1;
			if(width>mapMaster.mapTileWidth)x2+=width/mapMaster.mapTileWidth;
		} else {
			x2 = (xPix + width) / mapMaster.mapTileWidth;
		}
		int y1 = yPix / mapMaster.mapTileHeight;
		int y2 = 0;
		if (yPix % mapMaster.mapTileHeight == 0) {
			y2 = y1;
			if(height>mapMaster.mapTileHeight)y2+=height/mapMaster.mapTileHeight;
		} else {
			y2 = (yPix + height) / mapMaster.mapTileHeight;
		}
		int[][] result = new int[(x2 - x1 + 1) * (y2 - y1 + 1)][2];
		int index = 0;
		for (int i = x1; i <= x2; i++) {
			for (int k = y1; k <= y2; k++) {
				result[index][0] = i;
				result[index++][1] = k;
			}
		}
		return result;
	}
	String getName(int manID){
		return man[getManArrayID(manID)].name;
	}
	
	
	
	void  drawTxtRoll(Graphics g) {
		Game.NowKeyCt = 10 ;
		int w = Game.screenw;
		int strh = Game.font.getHeight();
		int thei = strh * 2 + 22;	/*对话框高度*/
		int pian = 0 ;
		boolean isturn = true;
		int[] turn = {0xc9};
		for(byte i=0;i<turn.length;i++){//some NPC must turn
			if(currentNPC!=null&&currentNPC.objID==turn[i]){
				isturn = false;
				break;
			}
		}
		if (currentNPC != null) {
			if(headani!=null){
				if (currentHeadId != -1 && headani[currentHeadId] != null) {
					int[] temp = Ani.getFrameWidthHeight(headani[currentHeadId],0, 0);
					int ww = temp[0];
					if(isturn)
						Ani.draw(headani[currentHeadId], g, Game.screenw - ww / 2 + 5-currentHeadX, Game.screenh - thei+pian, textcount, 0, false);
					else
						Ani.draw(headani[currentHeadId], g, ww / 2+currentHeadX, Game.screenh - thei+pian, textcount, 0, false);
				}else if(imgHead!=null){
					if(isturn)Tool.drawRegion(g, imgHead, 0, 0, imgHead.getWidth(), imgHead.getHeight(), 0, w - imgHead.getWidth() + 5-currentHeadX, Game.screenh - thei - imgHead.getHeight(), 0);
					else Tool.drawRegion(g, imgHead, 0, 0, imgHead.getWidth(), imgHead.getHeight(), 0, currentHeadX - 5, Game.screenh - thei - imgHead.getHeight(), 0);
				}
			}else if(imgHead!=null){
				if(isturn)Tool.drawRegion(g, imgHead, 0, 0, imgHead.getWidth(), imgHead.getHeight(), 0, w - imgHead.getWidth() + 5-currentHeadX, Game.screenh - thei - imgHead.getHeight(), 0);
				else Tool.drawRegion(g, imgHead, 0, 0, imgHead.getWidth(), imgHead.getHeight(), 0, currentHeadX - 5, Game.screenh - thei - imgHead.getHeight(), 0);
			}
		}
		if (currentNPC != null) {
			String name = null;
			if(currentEvent!=null){
				name = ((SpeakEvent)currentEvent).spename;
			}
			if(name==null)
				name = getName(currentNPC.id2);
			int wid = Game.font.stringWidth(name)+26;
			int x1 = Game.screenw - wid;
			if(isturn)x1=0;
			int y1 = Game.screenh - thei-20;
			drawmenubg(g, imgui[17], wid, x1, y1,9);
			g.setColor(0x503F11);
			g.drawString(name, x1+13, ((20 - strh) >> 1) + y1,0);
		}
		if(currentHeadX<5){
			drawBookRect5(g, Game.screenw-Game.screenw/10*(currentHeadX+5), Game.screenh - thei/10*(currentHeadX+5), Game.screenw/10*(currentHeadX+5), thei/10*(currentHeadX+5));
		}else
			drawBookRect5(g, 0, Game.screenh - thei, Game.screenw, thei);
		int oneWidth = Game.screenw-26;
		if(txtArray==null){
			String str = txtRollTxt;
			txtArray = Tool.getStringArray(str, oneWidth * 2 - Game.font.stringWidth("一"), game, Game.font.stringWidth("一"));
			currentTxtSelected = 0;
			currentTextIndex = 0;
			txtRollTxt = null;
		}
		if(txtArray!=null&&txtArray.length>0){
			if(currentTextIndex>0){
				String[] Debugtxt = Tool.getStringArray(txtArray[currentTxtSelected].substring(0, currentTextIndex) , oneWidth, game,Game.font.stringWidth("一"));
				int y = Game.screenh - thei+11;
				if(Debugtxt!=null){
					g.setColor(0x503F11);
					for (int i = 0; i < Debugtxt.length; i++) {
						Tool.drawCustomStr1(game, g, Debugtxt[i], 13, y, 0, Game.font);
						y += Game.font.getHeight()+2;
					}
				}
			}
			Ani.draw(imgKeyPress, g, Game.screenw-9, Game.screenh, 0, updateFrame/3%5, false);
		}
	}
	void  drawmenubg(Graphics g,Image imgUIBox,int width ,int x,int y,int wedt) {
		int ww= 0 ;
		if(width<imgUIBox.getWidth())ww = width-wedt;
		else ww= imgUIBox.getWidth()-wedt;
		Tool.drawRegion(g, imgUIBox, 0, 0, ww, imgUIBox.getHeight(), 0, x, y, 0);
		Tool.drawRegion(g, imgUIBox, imgUIBox.getWidth()-ww, 0, ww, imgUIBox.getHeight(),  0, x+width-ww, y, 0);
		int copyCount = (width-imgUIBox.getWidth())/(ww-wedt);
		for(byte i=0;i<copyCount;i++){
			Tool.drawRegion(g, imgUIBox, wedt, 0, ww-wedt,imgUIBox.getHeight(),0, x+imgUIBox.getWidth()-wedt+(ww-wedt)*i, y, 0);
		}
		Tool.drawRegion(g, imgUIBox, wedt, 0, (width-imgUIBox.getWidth())%(ww-wedt),imgUIBox.getHeight(),0,  x+imgUIBox.getWidth()-wedt+copyCount*(ww-wedt), y, 0);
	}
	void  setManNewHead(int manID,String head) {
		if(man==null)return;
		man[getManArrayID(manID)].headSrc = head;
	}
	void  setManNewAni(int id1,int id2) {
		if(man==null)return;
		man[getManArrayID(id1)].mapManID = (short) id2;
	}
	void  drawMapScreen(Graphics g) {/*绘制地图*/
		int w1=Game.screenw;
		int h1=Game.screenh;
		
		{
			int c = g.getColor();
			g.setColor(0x000000);
			g.fillRect(0, 0, w1, h1);
			g.setColor(c);
		}
		if(!isblack)drawBufferMap(g);/*绘制缓冲层*/
		else {
			g.setColor(0);
			g.fillRect(0, 0, w1, h1);
		}
		if(currentState==3)Game.NowKeyCt = 10;
		else if(currentState==2){
			Game.NowKeyCt = 7;
			drawEventPressHint(g);
		}
		if (!isblack) {
			if(aAni==null)drawObjs2(g);
			drawTopMapScreen(g);/*遮挡层*/
			drawmotion(g);/*NPC层*/			
			if (currentState==2&&inachiev >= 0) {
				if(yueliframe[1]!=30){
					g.drawImage(imgui[10], w1-70-yueliframe[0]-22, h1/2-16, 0);
					Tool.drawRegion(g, word[3], 0, achiev[inachiev].imgid*18, 69, 18, 0, yueliframe[0], h1/2-7, 0);
				}
				if (yueliframe[0] < (w1/2-50+14) ) {
					yueliframe[0] += 20;
					if(yueliframe[0]>=(w1/2-50+14))yueliframe[0]=w1/2-50+14;
				} else if(yueliframe[0] == (w1/2-50+14)) {
					if(yueliframe[1]<15){
						if(yueliframe[1]%8<=2){
							g.setColor(0xffffff);
							g.fillRect(0, 0, w1, h1);
						}
					}
					yueliframe[1]++;
					if (yueliframe[1] == 30) {
						gotoAutoHint("获得阅历【"+achiev[inachiev].name+"】",null);
						yueliframe = null;
						achiev[inachiev].isget = true;
						String str = "";
						if(achiev[inachiev].addmoney>0){
							money+=achiev[inachiev].addmoney;
							allmoney+=achiev[inachiev].addmoney;
							str+="获得银两"+":"+achiev[inachiev].addmoney;
						}
						if(achiev[inachiev].addyin>0){
							tianfu+=achiev[inachiev].addyin;
							str+="获得"+"英雄之印"+":"+achiev[inachiev].addyin;
						}
						if(achiev[inachiev].additem!=null){
							for(byte i=0;i<achiev[inachiev].additem.length;i++){
								item it = new item(this,achiev[inachiev].additem[i][0], item.getItemUseCount(achiev[inachiev].additem[i][0], this));
								for(byte j=0;j<achiev[inachiev].additem[i][1];j++)
									addItemToBag(it);
								str+=",获得"+item.getItemName(null, achiev[inachiev].additem[i][0],gameCanvas)+"X"+achiev[inachiev].additem[i][1];
							}
						}
						addmovestring(str);
						inachiev =-1;
					}
				}
			}
		} else {
			g.setColor(0);
			g.fillRect(0,0,w1,h1);
		}
		int txtW = Game.font.stringWidth(currentSceneName) + 6;
		if(txtW>6){
			g.setColor(0xffffff);
			drawWords1(g, currentSceneName, w1-txtW+3, 3, 0xffffff,0);
		}
		if (isMovieing) {
			drawMovieBar(g);
		}
		if(isShadowScreen){
			int offsetX = mapInScreenX * mapMaster.mapTileWidth - Game.screenw;
			int offsetY = mapInScreenY * mapMaster.mapTileHeight - Game.screenh;
			if(shadowScreen ==null)shadowScreen = new Ani("/shadow.ani");
			int tempX = mainMan.currentX-currentScreenXPix-offsetX/2;
			int tempY = mainMan.currentY-currentScreenYPix-offsetY/2-20;
			Ani.draw(shadowScreen, g, tempX,tempY, 0, 0, false);
			g.setColor(0x101010);
			g.fillRect(0, 0, w1, tempY-52);
			g.fillRect(0,0,tempX-52,h1);
			g.fillRect(0, tempY+52, w1, h1-(tempY+52));
			g.fillRect(tempX+52, 0, w1-(tempX+52),h1);
		}
		if (currentState==3) {
			if(isBlackScreen){
				g.setColor(0,0,0);
				g.fillRect(0, 0, w1, h1);				
			}
			drawTxtRoll(g);
		}else if(isHint){
			g.drawImage(imgui[34], (w1-51)>>1, Game.screenh - 60, 0);
			ishintdrawing = true;
		}else 
			ishintdrawing = false;
		if(aAni==null)
			drawWeather(g);
		if(currentState==2){
			if(gameCanvas.currentSceneID==30)drawButton(g, false, false);
			else drawButton(g, true, true);
		}
		isHint = false;
	}
	void drawmotion(Graphics g) {
		int offsetX = (mapInScreenX * mapMaster.mapTileWidth - Game.screenw) / 2;
		int offsetY = (mapInScreenY * mapMaster.mapTileHeight - Game.screenh) / 2;
		if (npcArray == null)
			return;
		else {
			baseObj[] tempor = null;
			int sizen = followNpc.size();
			if(sizen>0){
				baseObj[] followBase = new baseObj[sizen];
				followNpc.copyInto(followBase);
				tempor = twoBaseObjToOne(tempor, followBase);
			}
			tempor = twoBaseObjToOne(tempor, npcArray);
			tempor = sortObjArray(tempor);
			for (int i = 0; i < tempor.length; i++) {
				baseObj npc = tempor[i];
				if(isAllReadyDelRoll(npc.objID)||isAllReadyDelMapRole(npc.objID, currentSceneID))continue;
				int oXPix = npc.currentX;
				int oYPix = npc.currentY;
				Ani ani = getMapManAni(npc);
				if (ani == null)
					continue;
				int[] frameWidth = Ani.getFrameWidthHeight(ani, npc.actionID, npc.frameID);
				// skip NPCs outside the visible area
				if (oXPix + frameWidth[0] <= currentScreenXPix + offsetX || oXPix - frameWidth[0] >= currentScreenXPix + offsetX + Game.screenw || oYPix + frameWidth[1] <= currentScreenYPix + offsetY || oYPix - frameWidth[1] >= currentScreenYPix + offsetY + Game.screenh) {
					continue;
				}
				int oX = 0;
				int oY = 0;
				if(npc.isCanSee)drawNPCMotion(g, (NPC) npc, oXPix - currentScreenXPix - offsetX + oX, oYPix - currentScreenYPix - offsetY + oY - Ani.getFrameWidthHeight(ani, npc.actionID, npc.frameID)[1]);
			}
		}
	}
	void drawTopMapScreen(Graphics g) {
		int offsetX = (mapInScreenX * mapMaster.mapTileWidth - Game.screenw) / 2;
		int offsetY = (mapInScreenY * mapMaster.mapTileHeight - Game.screenh) / 2;
		for (int i = 0; i < mapTopVec.size(); i++) {
			ResObj tempR = ((MapTopObj) mapTopVec.elementAt(i)).tempR;
			PicObj tempP = mapM.getPicObj(tempR.picId);
			int transform = Tool.getTransformByFlip(tempR.flipH, tempR.flipV);
			if (tempP.img == null) {
				tempP.img = Tool.createImage(tempP.img, tempP.path);
			}
			int tempX = ((MapTopObj) mapTopVec.elementAt(i)).i * mapMaster.mapTileWidth - offsetX - currentScreenXPix;
			int tempY = ((MapTopObj) mapTopVec.elementAt(i)).j * mapMaster.mapTileHeight - offsetY - currentScreenYPix;
			if (tempR.width + tempX < 0 || tempX > Game.screenw || tempR.height + tempY < 0 || tempY > Game.screenh) {
				continue;
			}
			Tool.drawRegion(g, tempP.img, tempR.x, tempR.y, tempR.width, tempR.height, transform, tempX+quakeX, tempY+quakeY, 0);
		}
		if(aAni==null){
			if(xiaoguo==1){
				int x = updateFrame/4%30;
				if(x>15)x=30-x;
				g.drawImage(texiao, -50+x+35, -x*2, 0);
			}
			if(clouds!=null){
				fall.update();
				int h = Game.screenh;
				if (fall.x > (mapM.mapMaxX) * mapMaster.mapTileWidth || fall.y > (mapM.mapMaxY) * mapMaster.mapTileWidth) {
					fall.x = -60-Tool.GetRndNum(rnd, 20);
					fall.y = Tool.GetRndNum(rnd, (mapM.mapMaxY) * mapMaster.mapTileWidth);
				}
				if (fall.x - offsetX - currentScreenXPix > -10-clouds.getWidth() && fall.x - offsetX - currentScreenXPix < h + 10+clouds.getWidth() && fall.y - offsetY - currentScreenYPix > -10-clouds.getWidth() && fall.y - offsetY - currentScreenYPix < h + 10+clouds.getHeight()) {
					g.drawImage(clouds, fall.x - offsetX - currentScreenXPix, fall.y - offsetY - currentScreenYPix, 0);
				}
			}
			if(feng!=null){
				int h = Game.screenh;
				for(byte i =0;i<fengvec.size();i++){
					fall f1 = (fall) fengvec.elementAt(i);
					f1.update1();
					if (f1.x > (mapM.mapMaxX) * mapMaster.mapTileWidth || f1.y > (mapM.mapMaxY) * mapMaster.mapTileWidth) {
						if(Tool.GetRndNum(rnd, 2)==0){
							f1.x = Tool.GetRndNum(rnd, (mapM.mapMaxX) * mapMaster.mapTileWidth-10)+5;
							f1.y = -10;
						}else{
							f1.x = (mapM.mapMaxX) * mapMaster.mapTileWidth-5;
							f1.y = Tool.GetRndNum(rnd, (mapM.mapMaxY) * mapMaster.mapTileWidth-10)+5;
						}
					}
					if (f1.x - offsetX - currentScreenXPix > -10 && f1.x - offsetX - currentScreenXPix < h + 10 && f1.y - offsetY - currentScreenYPix > -10 && f1.y - offsetY - currentScreenYPix < h + 10) {
						Ani.draw(feng, g, f1.x - offsetX - currentScreenXPix, f1.y - offsetY - currentScreenYPix, 0, f1.frame, false);
					}
				}
			}
			if(xiaoguo==5){
				for(byte i =0;i<f.length;i++){
					g.drawImage(lan, f[i].x, f[i].y, 0);
					f[i].update1();
				}
			}
		}
	}
	boolean isAutoEvent(Vector vec) {
		return ((String)vec.elementAt(1)).equals("1");
	}
}
