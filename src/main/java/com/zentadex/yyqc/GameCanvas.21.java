package com.zentadex.yyqc;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas implements GameUnit{
	static Image load=null;
	static String loadStr="";
	static boolean ishide=false;
	static GameCanvas gameCanvas=null;
	static Game game=null;
	static String hintStr=null;
	static int hintOldState=-1;
	static String []hintStrArray=null;
	static Vector hintStrInGameVec=null;
	static String hintInGameStr=null;
	static String []hintStrInGameArray=null;
	static int hintSel=0;
	static  Random rnd=new Random();
	static int updateFrame=0;
	static  int currentState=0;
	static String []txtArray=null;
	static int currentTxtSelected=0;
	static Image []imgui=null;
	static Vector backVec=new Vector();
	static GameEvent currentEvent=null;

	static boolean isOk=false;
	static String []hintTxt=null;
	static int stroffset=0;
	static int stroffsetin=0;
	static int strstate=0;
	static String []hintTxtArray=null;
	static int rollStep=1;
	static int rollStep1=1;

	int attackOldState;// 上一次状态
	
	String attamenu;
	int currentTextIndex;
	int key;
	baseObj[] npcArray;
	baseObj[] spriteArray;
	monster tempMonster;
	int t;
	boolean isteach;
	boolean isteaching;
	Vector battleevent;
	GameEvent currentbattleevent;
	boolean endload;
	boolean rejectkey;//是否可以按键
	Vector keyStateVec;
	String txtRollTxt;
	int waitFrame;
	baseObj currentNPC;
	Vector enemyMonsterVec;
	Vector appearMonsterVec;
	int monsterMaxLevel;
	int monsterMinLevel;
	int appearEnemyMaxCount;
	shopScreen sc;
	Vector eventAreaVector;
	Vector doingEventVec;
	NPC mainMan;
	Vector bigTaskID;
	Vector mapBoxVec;
	Vector bgVec;
	
	//背景元素左移，移出屏幕后从右侧随机重置
	void updateBgVec(){
		int size=this.bgVec.size();
		for(int i=0;i<size;i++){
			int []a=(int[])this.bgVec.elementAt(i);
			a[0]=a[0]-a[4];
			if(a[0]+a[2]<0){
				a[0]=Game.screenw;
				a[2]=Tool.GetRndNum(rnd, 20)+10;
				a[3]=Tool.GetRndNum(rnd, 2)+2;
				a[4]=Tool.GetRndNum(rnd, 10)+10;
				a[5]=Tool.GetRndNum(rnd, 2);
			}
		}
	}
	
	static void drawButton(Graphics g,boolean isOk,boolean isNot){
		if(currentState!=9){
			if(currentState!=2&&ishide){
				ishide=false;
			}
			if(!(ishide)){
				if(currentState==2){
					g.drawImage(imgui[30],0,game.screenh-58,0);
				}else if(isOk){
					g.drawImage(imgui[35],0,game.screenh-22,0);
				}
				if(currentState==2){
					g.drawImage(imgui[31],game.screenw-56,game.screenh-58,0);
				}else if(isNot){
					g.drawImage(imgui[36],game.screenw-51,game.screenh-22,0);
				}
				if(currentState==2){
					g.drawImage(imgui[29],game.screenw-57,game.screenh-116,0);
					g.drawImage(imgui[32],game.screenw-56,game.screenh-174,0);
					g.drawImage(imgui[33],game.screenw-112,game.screenh-58,0);
				}
			}else{
				g.drawImage(imgui[37],0,game.screenh-26,0);
			}
		}
	}
	
	GameAttack gameAttack;
	boolean isAutoHintInGame;
	int hintStrInGameFrame;
	void drawLoadingBar(Graphics g){
		int oldColor=g.getColor();
		g.setColor(0x000000);
		g.fillRect(0,0,game.screenw, game.screenh);
		int stringWidth=Game.font.stringWidth("装载中");
		int sY=game.screenh/2-20-Game.font.getHeight()*3-10;
		GameCanvas.drawWords(g,"装载中",(game.screenw-stringWidth)>>1,sY-Game.font.getHeight()-5,0xffffff,0x000000);
		int t=166;
		if(GameCanvas.load!=null){//进度条
			int x_=(game.screenw-165)>>1;
			int y_=(game.screenh>>1)-10;
			Tool.drawRegion(g, GameCanvas.load, 0, 3, 165, 15, 0, x_, y_, 0);
			Tool.drawRegion(g, GameCanvas.load, 12, 0, game.moveStep>141?141:game.moveStep, 3, 0, x_+12, y_+6, 0);
		}
		game.moveStep+=2;
		if(game.moveStep>t){
		updateLoadingBar(true);
		switch(GameCanvas.loadingcase){
			case 1:
				gotoNormalState();
				doend();
				break;
			case 5:
				GameCanvas.currentState=21;	
				break;
			case 6:
				GameCanvas.goBack();
				setEventEnd(GameCanvas.currentEvent);	
				updateNextEventVec();	
				GameCanvas.currentEvent=null;
				doend();
		}
			GameCanvas.loadingcase=0;
			game.moveStep=0;
		}
		if(GameCanvas.hintTxt!=null){
			for(int i=0;i<GameCanvas.hintTxt.length;i++){
				int width=Game.font.stringWidth(GameCanvas.hintTxt[i]);
				GameCanvas.drawWords(g,GameCanvas.hintTxt[i],(game.screenw-width)>>1,sY,0xffffff,0x000000);
				sY+=Game.font.getHeight();
				}
		}
			
		g.drawString(GameCanvas.loadStr, 10, 20, 0);
		g.setColor(oldColor);	
	}
	
	void doend(){
		this.keyStateVec.removeAllElements();
		if(this.mainMan.allVec!=null&&this.mainMan.allVec.size()>0){
				if(this.mainMan.gameEventVec==null){
					this.mainMan.setNPCEventVec(getNextEvent( this.mainMan.allVec));
				}
			if(this.mainMan.gameEventVec!=null && this.mainMan.gameEventVec.size()>0){//-------------判定后面是否还有事件私有队列
				this.doingEventVec=this.mainMan.gameEventVec;
				this.mainMan.gameEventVec=null;
				startEvent();
			}			
		}
	}
	static int loadingcase=0;//default为0
	static void updateLoadingBar(boolean isLast){
		if(isLast==false && GameCanvas.load==null){
			GameCanvas.load=Tool.createImage(GameCanvas.load, "/loading.png");
		}else if(isLast==true){
			GameCanvas.load=null;
		}
		if(currentState!=15){
			GameCanvas.currentState=15;
			if(GameCanvas.hintTxtArray!=null){
				String t=GameCanvas.hintTxtArray[Tool.GetRndNum(rnd, GameCanvas.hintTxtArray.length)];
				GameCanvas.hintTxt=Tool.getStringArray(t, game.screenw-10, game,Game.font.stringWidth("一"));
			}
		}
		game.moveStep=0;
	}


	int getDistanceX(int srcX,int srcY,int targetX,int targetY){
		int distance=0;
		if(srcX<targetX||srcX>targetX){
			distance+=Math.abs(srcX-targetX);
		}
		return distance;
	}
	int getDistanceY(int srcX,int srcY,int targetX,int targetY){
		int distance=0;
		if(srcY<targetY||srcY>targetY){
			distance+=Math.abs(srcY-targetY);
		}
		return distance;
	}
	boolean isAround(int distance,int srcX,int srcY,int targetX,int targetY){
		if(getDistanceX(srcX, srcY, targetX, targetY)<=distance&&getDistanceY(srcX, srcY, targetX, targetY)<=distance){
			return true;
		}
		return false;
	}
	static void gotoHint(String str){
		hintStrArray=null;
		hintSel=0;
		initChangeColor(200,0x000000,0x000000);
		hintOldState=currentState;
		currentState=8;
		hintStrArray=null;
		isOk=false;
		hintStr=str;
		rollStep=1;
		rollStep1=1;
	}
	void reInitNPCArea(int mapID){
		if(hintStrInGameVec!=null){
			hintStrInGameVec.removeAllElements();
			hintInGameStr=null;
			hintStrInGameVec=null;
			hintInGameStr=null;
			hintStrInGameArray=null;
			isAutoHintInGame=false;
			hintStrInGameFrame=999;
		}
		if(this.mapBoxVec==null){
			this.mapBoxVec=new Vector();
		}else{
			this.mapBoxVec.removeAllElements();
		}
		this.npcArray=null;
		this.npcArray=addObjToArray(this.npcArray, this.mainMan, true);
		this.spriteArray=null;
		this.eventAreaVector.removeAllElements();
		GameCanvas.backVec.removeAllElements();
		getSpriteDo().initNPC(mapID);
		getSpriteDo().initSprite(mapID);
		getSpriteDo().initEventArea(mapID);
		releaseDataInputStream();
	}
	
	task getTask(int taskID){
		int size=this.bigTaskID.size();
		for(int i=0;i<size;i++){
			task t=(task)this.bigTaskID.elementAt(i);
			if(t.taskID==taskID){
				return t;
			}
		}
		return null;
	}	
	boolean minusItem(item it){//返回TRUE表示用完了，FALSE说明还有在使用
		boolean b=false;
		it.useCount--;
		int type=item.getItemType(it.itemID, this);
		if(!item.isItemCanUse(it.itemID, this)&&!item.isStone(it.itemID,gameCanvas)
		&&(item.getItemTypeName(type).indexOf("草药")==-1)&&(item.getItemTypeName(type).indexOf("任务物品")==-1))
		{
			if(it.useCount<=0){
				b=true;
			}
		}else{
			if(it.useCount<=0){
				Vector v=getItemVec(type);
				v.removeElement(it);
				b=true;
			}
		}
		return b;
	}
		
	/*底层构造框方法*/
	int drawSelectRect(Graphics g,String[]str,int sX,int sY,int allWidth,int allHeight,int cs){
		int oldColor=g.getColor();
		allHeight=allHeight+34;
		int strHeigth=Game.font.getHeight();
		int onePageCount=allHeight/strHeigth;
		int maxSize=str.length;
		int startCount=0;
		int stopCount=0; 
		if(cs<onePageCount){
			startCount=0;
			if(startCount+onePageCount>=maxSize){
				stopCount=maxSize;
			}else{
				stopCount=startCount+onePageCount;
			}
		}else{
			startCount=cs-(onePageCount-1);
			if(startCount+onePageCount>=maxSize){
				stopCount=maxSize;
			}else{
				stopCount=startCount+onePageCount;
			}
		}
		int currentY=sY+15;
		drawBookRect5(g,sX+(allWidth-allWidth*rollStep1/5)/2,sY+(allHeight-allHeight*rollStep1/5)/2,allWidth*rollStep1/5,allHeight*rollStep1/5);
		if(rollStep1<5){
			rollStep1++;
		}
		if(rollStep1>=5){
			for(int i=startCount;i<stopCount;i++){
				if(i==cs){
					g.setColor(0x323442);
					g.fillRect(sX+10,currentY,allWidth-20, strHeigth);
					g.setColor(0xf4fcac);
				}else{
					g.setColor(0x864404);
				}
				/*指针事件*/
				if(Game.PointerX>sX&&Game.PointerX<sX+allWidth&&Game.PointerY>currentY&&Game.PointerY<currentY+strHeigth+4&&sc!=null){
					if(sc.currentState!=11){
						sc.sel=i;
						if(cs!=i){
							cs=i;
						}else{
							keyPressed2(-5);
						}
						Game.PointerX=Game.PointerY=0;
					}
				}
				if(str[i].equals("给予装备")){
					if(this.tempMonster!=null){
						if(sc!=null&&sc.currentSelItem!=null){
							if(!isMonsterCanEquip(this.tempMonster,sc.currentSelItem)){
								g.setColor(255, 0, 0);
							}
						}
					}
				}
				g.drawString(str[i], (allWidth-Game.font.stringWidth(str[i]))/2+sX, currentY, 0);
				currentY+=strHeigth+4;
			}
			if(startCount>0){
				Tool.drawRegion(g, imgui[21], 0,0,6, 10, 5, (game.screenw-10)>>1,sY-6-(updateFrame/6%2)*2,0);
			}
			if(stopCount<maxSize){
				Tool.drawRegion(g, imgui[21], 0, 0, 6, 10, 6, (game.screenw-10)>>1,sY+allHeight-(updateFrame/6%2)*2,0);
			}
		}		
		g.setColor(oldColor);	
		return cs;
	}
		
	public static void drawWords(Graphics g,String str, int x, int y, int color, int color1) {
		int o = g.getColor();
		g.setColor(color);
		g.drawString(str, x, y, 0);
		g.setColor(o);
	}
	public static void drawWords1(Graphics g,String str,int x,int y,int color,int color1){
		int o=g.getColor();
		g.setColor(color1);
		g.drawString(str,x-1,y,0);
		g.drawString(str,x+1,y,0);
		g.drawString(str,x,y-1,0);
		g.drawString(str,x,y+1,0);
		g.setColor(color);
		g.drawString(str, x, y, 0);
		g.setColor(o);
	}	
/*文字滚动*/
	public static void drawshortWords(Graphics g,String str,int x,int y,int color,int w,boolean b){
		int col=g.getColor();
		stroffsetin=Game.font.stringWidth(str)-w;
		int sy=g.getClipY();
		int sh=g.getClipHeight();
		if(stroffsetin>=0&&b)
		{
			if(strstate==0){
				strstate=1;
				stroffsetin=w-Game.font.stringWidth(str);
				stroffset=0;
			}
			if(strstate==1)
			{stroffset++;
				if(stroffset>stroffsetin){
					stroffset=stroffsetin;
					strstate=2;
				}
			}else if(strstate==2)
			{stroffset--;
				if(stroffset<0){stroffset=0;strstate=1;}
			}
			g.setClip(x,sy,w,sh);
			int i=x-stroffset;
			g.setColor(color);
			g.drawString(str, i,y, 0);
			g.setClip(0,0,game.screenw,game.screenh);
			g.setColor(col);
		}else{
			g.setClip(x,sy,w,sh);
			g.setColor(color);
			g.drawString(str, x,y, 0);
			g.setClip(0,0,game.screenw,game.screenh);
			g.setColor(col);
		}		
	}
	public static void drawshortWords1(Graphics g,String str,int x,int y,int color,int w,boolean b){
		int col=g.getColor();
		stroffsetin=Game.font.stringWidth(str)-w;
		int sy=g.getClipY();
		int sh=g.getClipHeight();
		if(stroffsetin>=0&&b)
		{
			if(strstate==0){
				strstate=1;
				stroffsetin=w-Game.font.stringWidth(str);
				stroffset=0;
			}
			if(strstate==1)
			{stroffset++;
				if(stroffset>stroffsetin){
					stroffset=stroffsetin;
					strstate=2;
				}
			}else if(strstate==2)
			{stroffset--;
				if(stroffset<0){stroffset=0;strstate=1;}
			}
			g.setClip(x,sy,w,sh);
			int i=x-stroffset;
			g.setColor(color);
			Tool.drawCustomStr1(game, g,str, i,y,  0, Game.font);
			g.setClip(0,0,game.screenw,game.screenh);
			g.setColor(col);
		}else{
			g.setClip(x,sy,w,sh);
			g.setColor(color);
			Tool.drawCustomStr1(game, g,str, x,y, 0, Game.font);
			g.setClip(0,0,game.screenw,game.screenh);
			g.setColor(col);
		}		
	}
	String getMonsterName(monster m,boolean isName){
		if(m.monsterName==null||m.monsterName.equals("")){
			if(isName){
				return monster.getMonsterName(m.monsterID, this);
			}	
			return "";
		}
		if(isName){
			return m.monsterName+"("+monster.getMonsterName(m.monsterID, this)+")";
		}
		return m.monsterName;
	}
	
	int getAttackBgColor(int mapState){
		int colorAttack=mapState;
		if(attackOldState==72){
			colorAttack=0;
		}
		int attackImgID=0;
		switch(colorAttack){
			case 0:
				attackImgID=0x473838;
					break;
			case 1:
				attackImgID=0x084088;
					break;
			case 2:
				attackImgID=0x34771E;
					break;
			case 3:
				attackImgID=0x4B1410;
					break;
			case 4:
				attackImgID=0x030A29;
					break;
			case 5:
				attackImgID=0x482858;
					break;
			case 6:
				attackImgID=0x384F60;
					break;
		}
		return attackImgID;
	}
	
	monster getOnAttackMonster(Vector _mv,monster[]cmArray,Vector attackObjVec){
		int size=_mv.size();
		for(int i=0;i<size;i++){
			monster m=(monster)_mv.elementAt(i);
			boolean is=true;
			if(m.isAlive){	
				for(int j=0;j<cmArray.length;j++){
					if(cmArray[j]==m){
						is=false;
						break;
					}
				}
				if(attackObjVec!=null){
					int ss=attackObjVec.size();
					for(int k=0;k<ss;k++){
						monster tempM=((attackObj)attackObjVec.elementAt(k)).changeMonster;
						if(tempM==m){
							is=false;
							break;
						}
					}
				}
				
				if(is){
					return m;
				}
			}
		}
		return null;
	}

	monsterAppearAtt getRandomInitEnemyID(int rndValue){
			monsterAppearAtt aaa=new monsterAppearAtt();
			appearMonsterVec.addElement(aaa);
		int size=appearMonsterVec.size();
		int a=0;
		monsterAppearAtt b;
		//按出现概率累加选取
		for(int i=0;i<size;i++){
			b=(monsterAppearAtt)appearMonsterVec.elementAt(i);
			a+=b.rate;
			if(rndValue<a){
				return b;
			}
		}
		b=(monsterAppearAtt)appearMonsterVec.elementAt(0);
		return b;
	}
	
	boolean isHaveThisMan(Vector vec,int manID){
		int size=vec.size();
		boolean ck=false;
		for(int i=0;i<size;i++){
			monster m=(monster)vec.elementAt(i);
			if(manID==m.monsterID){
				ck=true;
				break;
			}
		}
		return ck;
	}

	void initEnemyVec(){
		int a = Tool.GetRndNum(rnd,appearEnemyMaxCount - 1) + 2;
		for(int i=0;i< a;i++){
			int level=Tool.GetRndNum(rnd, monsterMaxLevel -  monsterMinLevel) +  monsterMinLevel;
			int ran=Tool.GetRndNum(rnd, 101);
		monsterAppearAtt maa=getRandomInitEnemyID(ran);
		monster t=getOneMonster(maa.monsterID,level,maa.magicArray,maa.attackID);		
			this.enemyMonsterVec.addElement(t);
		}
	}
	
	void dobattleevent(GameEvent e)
	{
		switch(e.eventType)
		{
		case 0:
			dobattlespeak((SpeakEvent)e);
			break;
		case 1:
			dobattletip((SpeakEvent)e);
			break;
		case 2:
			dobattlemove((DelEvent)e);
			break;
		case 3:
			dobattlereject((SpeakEvent)e);	
			break;
		case 4:
			dobattlepoint((SpeakEvent)e);	
			break;
		case 5:
			dobattleround((DelEvent)e);
			break;
		case 6:
		doinbattle(e);
		}	
	}
	private void doinbattle(GameEvent e)
	{
		isteach=false;
	}
	private void dobattleround(DelEvent e)
	{
		 gameAttack.currentround=Integer.parseInt(e.aniPath);
		 isteach=false;
	}
	private void dobattlepoint(SpeakEvent e)
	{
		gameAttack.teachpoint=e.point;
		gameAttack.teachpointstate=5;
		isteach=true;
	}
	private void dobattlereject(SpeakEvent e)
	{
		rejectkey=e.rejectkey;
		gameAttack.seteventend();
	}
	private void dobattlemove(DelEvent e)
	{
		attamenu=e.aniPath;
	}
	private void dobattletip(SpeakEvent e) {
		txtRollTxt=e.speakStr;
		key=e.key;
		isteach=true;
	}
	private void dobattlespeak(SpeakEvent e) {
		currentNPC=e.npc;
		getManHead(e.npc.objID);
		isteach=true;
		String txt=e.speakStr;
			txtRollTxt=txt;			
			waitFrame=0;
			currentTextIndex=0;
			currentTxtSelected=0;
			txtArray=null;
			int oneWidth=game.screenw-26;
			if(GameCanvas.txtArray==null){
				String str=txtRollTxt;	
				GameCanvas.txtArray=Tool.getStringArray(str,oneWidth*2-Game.font.stringWidth("一"), game,Game.font.stringWidth("一"));
				currentTxtSelected=0;
				currentTextIndex=0;
				txtRollTxt=null;
			}
	}
	//开始战斗剧情
	void loadteach()
	{
		endload=true;
		isteaching=true;
		SpriteDo spd=new SpriteDo(this);
		spd.initbattle(0);
		currentbattleevent=null;
		if(battleevent!=null&&battleevent.size()>0)
		{
			currentbattleevent=(GameEvent)battleevent.elementAt(0);
			battleevent.removeElementAt(0);
			dobattleevent(currentbattleevent);
		}
	}
}
