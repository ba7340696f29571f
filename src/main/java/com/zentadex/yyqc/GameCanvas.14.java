package com.zentadex.yyqc;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas implements GameUnit
{
	static Game game=null;
	static GameCanvas gameCanvas = null;
	
	int gotoattstate,gotoAttackFrame, attackWaitFrame;
	int attackOldState;
	Ani daguang;
	int isFly;
	int t;
	int aW;
	
	
	boolean yudi;
	
	int firstX;
	int firstY;
	
	static Image imgMapBuffer1;
	
	static int currentState=0;
	
	static mapManType[] mapManT = null;
			
	Ani aniBaoZhong;

	mapMaster mapM;
	
	boolean isQuake;
	int quakeX;
	int quakeY;
	static Random rnd=new Random();
	
	static Vector backVec = new Vector();
	
	int bufferMaxX;
	int bufferMaxY;
	int mapX;
	int mapY;
	
	static String[] hintStrArray = null;
	static Vector hintStrInGameVec=null;
	static String hintInGameStr=null;
	static String[] hintStrInGameArray=null;

	//存储按键操作
	Vector keyStateVec;
	
	Ani imgKeyPress;
	Image imgHead;
	Image imgEmotion;
	Image[] imgNumber1;
	//NPC集合
	baseObj[] npcArray;
	baseObj[] spriteArray;
	//事件集合
	Vector eventAreaVector;
	//当前正在执行的事件集合
	Vector doingEventVec;
	//当前执行的事件集合
	Vector currentEventVec;
	static GameEvent currentEvent = null;
	//跟随主人物移动的对象
	Vector followVector;
	int currentEventID;
	NPC mainMan;
	
	Vector ourTempMonster;
	Vector allMonsterVec;
	monster ourMonster;
	Vector enemyMonsterVec;
	Vector appearMonsterVec;
	
	Ani aniBox;
	
	boolean isHintConvet;

	
	int[][] elementArray;
	
	String currentSceneName;
	Vector bigTaskID;
	
	Vector openMapVec;
	
	String allDelRoll;
	String allReadyDelBox;
	String allDelEventStr;
	
	Vector allSetMonsterItem;
	Vector changedmanpos;
	
	String allDelMapRole;
	Vector mapBoxVec;
	
	Vector bgVec;
	Vector beesVec;
	
	String[] selectStrArray;
	
	static Vector[] itemVectors = new Vector[0];
	
	Vector kaiNeedHintVec;
	//可以进化的精灵
	Vector convertVec;

	void drawBufferMap(Graphics g)
	{
		int offsetX=0, offsetY=0;
		//这个抖动会影响画图但不影响其他 
		if(isQuake)
		{
			quakeX = (Tool.GetRndNum(rnd,2) != 0? -1: 1)*Tool.GetRndNum(rnd,3);
			quakeY = (Tool.GetRndNum(rnd,2) != 0? -1: 1)*Tool.GetRndNum(rnd,3);
			offsetX=quakeX;
			offsetY=quakeY;
		}
		if(firstX==0&&firstY==0){
			g.drawImage(imgMapBuffer1,mapX+offsetX,mapY+offsetY,0);
		}else if(firstX!=0&&firstY==0){
			cutImage(g, imgMapBuffer1, mapX+offsetX,mapY+offsetY, firstX*mapMaster.mapTileWidth,0,(bufferMaxX-firstX)*mapMaster.mapTileWidth,bufferMaxY*mapMaster.mapTileHeight);
			cutImage(g, imgMapBuffer1, mapX+offsetX+(bufferMaxX-firstX)*mapMaster.mapTileWidth,mapY+offsetY,0, 0,firstX*mapMaster.mapTileWidth,bufferMaxY*mapMaster.mapTileHeight);
		}else if(firstX==0&&firstY!=0){
			cutImage(g, imgMapBuffer1, mapX+offsetX,mapY+offsetY, 0,firstY*mapMaster.mapTileHeight,bufferMaxX*mapMaster.mapTileWidth,(bufferMaxY-firstY)*mapMaster.mapTileHeight);
			cutImage(g, imgMapBuffer1, mapX+offsetX,mapY+offsetY+(bufferMaxY-firstY)*mapMaster.mapTileHeight, 0,0,bufferMaxX*mapMaster.mapTileWidth,firstY*mapMaster.mapTileHeight);
		}else{
			//横竖都有偏移，分四块拼接缓冲图
			cutImage(g, imgMapBuffer1, mapX+offsetX,mapY+offsetY, firstX*mapMaster.mapTileWidth,firstY*mapMaster.mapTileHeight,(bufferMaxX-firstX)*mapMaster.mapTileWidth,(bufferMaxY-firstY)*mapMaster.mapTileHeight);
			cutImage(g, imgMapBuffer1, mapX+offsetX,mapY+offsetY+(bufferMaxY-firstY)*mapMaster.mapTileHeight, firstX*mapMaster.mapTileWidth,0,(bufferMaxX-firstX)*mapMaster.mapTileWidth,firstY*mapMaster.mapTileHeight);
			cutImage(g, imgMapBuffer1, mapX+offsetX+(bufferMaxX-firstX)*mapMaster.mapTileWidth,mapY+offsetY+(bufferMaxY-firstY)*mapMaster.mapTileHeight, 0,0,firstX*mapMaster.mapTileWidth,firstY*mapMaster.mapTileHeight);
			cutImage(g, imgMapBuffer1, mapX+offsetX+(bufferMaxX-firstX)*mapMaster.mapTileWidth,mapY+offsetY, 0,firstY*mapMaster.mapTileHeight,firstX*mapMaster.mapTileWidth,(bufferMaxY-firstY)*mapMaster.mapTileHeight);
		}
	}
	public static void cutImage(Graphics g,Image img,int x,int y,int sX,int sY,int oneWidth,int oneHeight)
	{
		//设置剪裁的范围，传四个值，前两个开始绘制的X,Y，后两个绘制的宽度和高度
		g.setClip(x, y, oneWidth, oneHeight);
		//看得到图片的部分，然后换算到全图的范围坐标后用来画图
		g.drawImage(img, x-sX,y-sY, 0);
		g.setClip(0, 0,Game.screenw, Game.screenh);
	}
	/**
	 * 释放地图数据和提示字符串
	 */
	public void releaseInGame()
	{
		mapM.releaseAllData();
		imgMapBuffer1 = null;
		
		hintStrArray = null;
		hintStrInGameVec=null;
		hintInGameStr=null;
		hintStrInGameArray=null;
	}
	void releaseNPC()
	{
		for(int i=0;i< mapManT.length;i++)
		{
			if(mapManT[i].aniObj!=null)
			{
				Ani.release(mapManT[i].aniObj);
			}
			mapManT[i].aniObj=null;
		}
		System.gc();
	}


	@Override
	public void release() {
		if(bigMapWorld.bigWorld!=null)
		{
			bigMapWorld.bigWorld.release();
			
		}
		changedmanpos.removeAllElements();
		bigMapWorld.bigWorld=null;
		mapM.releaseAllData();
		imgMapBuffer1 = null;
		
		
		hintStrArray = null;
		hintStrInGameVec=null;
		hintInGameStr=null;
		hintStrInGameArray=null;
		
		Ani.release(imgKeyPress);
		imgKeyPress=null;		
		
		imgHead=null;
		if(aniBox!=null)
		{
			Ani.release(aniBox);	
		}
		aniBox=null;
		imgEmotion = null;
		imgNumber1 = null;
		//清理所用到的图片
		
		backVec.removeAllElements();
		npcArray=null;
		spriteArray=null;
		if(eventAreaVector!=null)
		{
			eventAreaVector.removeAllElements();
			
		}
		if(doingEventVec!=null)
		{
			doingEventVec.removeAllElements();
			
		}
		
		currentEventVec=null;
		currentEvent=null;
		followVector=null;
		allMonsterVec.removeAllElements();
		ourTempMonster.removeAllElements();
		enemyMonsterVec.removeAllElements();
		
		mainMan=null;
		if(mapBoxVec!=null)
		{
			mapBoxVec.removeAllElements();
			
		}
		
		releaseNPC();

		elementArray=null;
		currentSceneName="";
		if(bigTaskID!=null)
		{
			bigTaskID.removeAllElements();			
		}
		if(openMapVec!=null)
		{
			openMapVec.removeAllElements();
		}
		
		
		if(allDelRoll!=null)
		{
			allDelRoll="";
		}
		if(allSetMonsterItem!=null)
		{
			allSetMonsterItem.removeAllElements();
		}
		
		if(allDelMapRole!=null)
		{
			allDelMapRole="";			
		}
		if(allReadyDelBox!=null)
		{
			allReadyDelBox="";
		}
		allDelEventStr="";
		//重置要删除的东西
		
		bgVec=null;
		beesVec=null;
		
		selectStrArray=null;
		for(int i=0;i<itemVectors.length;i++)
		{
			itemVectors[i].removeAllElements();
		}
		releaseother();
		gameCanvas=null;		
	}
	private void releaseother()
	{
		jx j=new jx(game);
		if(game.isreadtxt){
			j.initMapManType();
			j.initManInfo();
			j.initmagictree(game);
			j.initTaskInfo(game);
			j.initItemTypeInfo(game);
			j.initMonsterAtt(game);
			j.Init_Little_Game(game);
			j.initMonsterImg(game);
			j.initMapValue(game);
			j.initExitUrl(game);
			j.initHintTxt(game);
			j.initchengjiu(game);
			j.initMagicAtt(game);
			}else{
				try {
					InputStream in = Game.assetmanager.open("option/all");
					DataInputStream is = new DataInputStream(in);    
					j.initMapManType1(is);
					j.initManInfo1(is);
			 		j.initmagictree1(is);
					j.initTaskInfo1(is);
					j.initItemTypeInfo1(is);
					j.initMonsterAtt1(is);
					j.initBigWorldMap1(is);
					j.initMonsterImg1(is);
					j.initMapValue1(is);
					j.initExitUrl(game);
					j.initHintTxt1(is);
					j.initchengjiu1(is);
					j.initMagicAtt1(is);
					j.Init_Little_Game1(is);
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
	}

	@Override
	public void showNotify() {
	}
    void gotoGotoAttack(){
    	daguang=new Ani("/attack/daguang.ani");
	    	attackOldState=currentState;
	    	gotoAttackFrame=0;
	    	attackWaitFrame=0;
	    	gotoattstate=0;
	    	effectFrame=0;
	  		currentState=33;
    }
	void updateKeyPress() {
		int size= keyStateVec.size();
		if(size>0)
		{
			for(int i=0;i<size;i++)
			{
				int[] keyState=(int[])keyStateVec.elementAt(i);
				if(keyState[1]==1)
				{
					keyStateVec.removeElementAt(i);
					i--;
					size--;
				}
			}
			if(size>0)
			{
				keyPressed2( ((int[])keyStateVec.elementAt(size-1))[0]);
			}
		}
	}
	void updateGameEvent() {
	
	}
	boolean updateNextEventVec()
	{
		if(currentEventVec==null)
		{
			currentEventVec= getCurrentEventVec();
		}
		else if(isEventOff(currentEventVec))
		{
			if(doingEventVec!=null&&currentEventID<doingEventVec.size())
			{
				currentEventVec=null;
				currentEventVec=getCurrentEventVec();
				doEventVec(currentEventVec);
				
			}
			else
			{
				doingEventVec=null;
				currentEventVec=null;
				
				goBack();
			}
		}
		else 
		{
			return false;
		}
		return true;
	}
	boolean isEventOff(Vector vec)
	{
		if(vec==null)
		{
			return false;
		}
		int size=vec.size();
		boolean isoff=true;
		for(int i=0;i<size;i++)
		{
			GameEvent e=(GameEvent)vec.elementAt(i);
			if(e.isAlive)
			{
				isoff=false;
			}
			
		}
		return isoff;
	}
	void updateTTtext(Game game)
	{		
		Game.ttsx--;
		if(Game.ttsx<-1*Game.font.stringWidth(Game.tttext))
		{
			Game.ttsx=Game.screenw;
		}
	}
	void drawTttext(Graphics g) {
		int oldColor=g.getColor();
		g.setColor(255, 255, 255);
		drawWords(g, Game.tttext, Game.ttsx, 4, 0x7E553A, 0x085965);
		g.setColor(oldColor);
	}
	void touchBomb()
	{
		if(appearMonsterVec!=null){
			int size=appearMonsterVec.size();
			if(size>0)
			{
				if(attackWaitFrame>=aW)
				{
					int t=26;
					if(isFly>0)
					{
						t=52;
					}
					if(Tool.GetRndNum(rnd, t)==0)
					{
						if(yudi)
						{
							gotoGotoAttack();			
						}
					}
				}
				
			}
		}
	}
	boolean updateConvertVec()
	{
		if(currentState==2)
		{
			int size=convertVec.size();
			ourMonster=null;
			if(size>0)
			{
				monster m=(monster)convertVec.elementAt(0);
				convertVec.removeElementAt(0);
	    		int cMID=m.monsterID;
	    		int nextMID=cMID+1;
				isHintConvet=true;
				ourMonster=m;
	  			gotoHint("《"+getMonsterName(m,true)+"》 已经可以进化为 《"+ monster.getMonsterName(nextMID, this) +"》 是否现在进化？如果选择否，系统会在下次升级时再进行进化提示！");
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 等级上限提示
	 */
	void updateKaiNeedHint()
	{
		if(currentState==2)
		{
			int size=kaiNeedHintVec.size();
			if(size>0)
			{
				monster m=(monster)kaiNeedHintVec.elementAt(0);
				gotoAutoHint(monster.getMonsterName(m.monsterID, this) + "已经达到等级上限，无法继续升级",null);
				kaiNeedHintVec.removeElementAt(0);
			}
		}
		
	}

	int bsFrame;
	void updateBlackScreen()
	{
		bsFrame-=2;
		if(bsFrame<10)
		{
			bsFrame=8;
		}
	}
	void updateSprite()
	{
		if(spriteArray!=null)
		{
			for(int i=0;i<spriteArray.length;i++)
			{
				Ani anim=getMapManAni(spriteArray[i]);
				
				spriteArray[i].frameID++;
				if(spriteArray[i].frameID>=Ani.getActionFrames(anim,spriteArray[i].actionID))
				{
					spriteArray[i].frameID=0;
					spriteArray[i].actionID++;
					if( spriteArray[i].actionID>= Ani.getActionCounts(anim))
					{
						spriteArray[i].actionID=0;
					}
				}	
			}
			
		}	
	}

	static int effectFrame=0;
	static int effectType=0;

	void updateEffect0()
	{
		effectFrame+=2;
		if(effectFrame>30)
		{
			exitEffectScreen();
		}
	}
	void updateEffect3()
	{
		effectFrame+=10;
		if(effectFrame>Game.screenw/2)
		{
			effectFrame=Game.screenw/2;
			exitEffectScreen();
		}
	}
	void updateEffect2()
	{
		effectFrame+=2;
		if(effectFrame>20)
		{
			exitEffectScreen();
		}
	}
	void updateEffectScreen()
	{
		switch (effectType)
		{
		case 0:
		case 1:
			updateEffect0();
			break;
		case 2:
			updateEffect2();
			break;
		case 3:
			updateEffect3();
			break;
		case 4:
			updateEffect4();
			break;
		case 5:
			updateEffect5();
			break;
		default:
			
			break;
		}
	}
	private void updateEffect4()
	{
		effectFrame++;
		if(effectFrame>100)
		{
			exitEffectScreen();
		}
	}
	private void updateEffect5()
	{
		effectFrame--;
		if(effectFrame<0)
		{
			exitEffectScreen();
		}
	}
	int baoZhongFrame;
	void updateBaoZhongScreen()
	{
		int speed=Game.screenw/20;
		baozhongFrameID++;
		if(baozhongFrameID>=Ani.getActionFrames(aniBaoZhong,0))
		{
			baozhongFrameID=0;
		}
		if(baoZhongFrame<Ani.getFrameWidthHeight(aniBaoZhong, baozhongActionID,baozhongFrameID)[0]*-1)
		{
			baoZhongFrame+=7;
		}
		else
		{
			baoZhongFrame+=speed;
			if(baoZhongFrame>Game.screenw)
			{
				exitBaozhongScreen();
			}
			else if(baozhongObj!=null)
			{
				for(int i=0;i<baozhongObj.length;i++)
				{
					if(baozhongObj[i].updateBaoZhong())
					{
						baozhongObj[i].x=Game.screenw;
						baozhongObj[i].length=Tool.GetRndNum(rnd, 10)+30;
						baozhongObj[i].speed=Tool.GetRndNum(rnd, 10)+15;
					}
				}
			}
		}
	}
	int baozhongActionID;
	int baozhongFrameID;
	
	weatherObj [] baozhongObj;

	static int stroffset=0;
	static int stroffsetin=0;
	static int strstate=0;
	
	void exitdrawstring(){
		stroffsetin=0;
		stroffset=0;
		strstate=0;

	}
}
