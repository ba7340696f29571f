package com.zentadex.yyqc;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public class GameCanvas implements GameUnit{
	static Game game=null;
	static SoundPlay soundPlay=null;
	static byte isMusic= 0;
	static int isFaster=1;
	static int[] stage=new int[4];
	static int gameTime=0;
	static Vector hintStrInGameVec = null;
	static String hintInGameStr=null;
	static String[] hintStrInGameArray=null;
	Ani aniBox;
	mapMaster mapM;
	Vector convertVec;
	Vector backManVec;
	Vector followNpc;
	Vector kaiNeedHintVec;
	baseObj[] spriteArray;
	Ani chuansong;
	Ani shadowScreen;
	Ani shanGuangAni;
	public Ani getShanGuangAni(int type){
		if(type==12){
			if(shanGuangAni==null){
				shanGuangAni = new Ani("/yanwu.ani");
			}
		}
		else if(type==10){
			if(shanGuangAni==null){
				shanGuangAni = new Ani("/ying.ani");
			}
		}
		return shanGuangAni;
		
	}
	@Override
	public void hideNotify() {
	}
	
	static boolean[] city=new boolean[5];
	NPC mainMan;
	baseObj[] npcArray;
	static Vector[] itemVectors=new Vector[0];
	Vector bigTaskID;
	Vector eventAreaVector;
	byte wType=-1;
	int currentPlace;
	String[] introArray;
	Ani des;
	int currentX;
	int currentY;
	byte[] attrate;
	Vector allSetMonsterItem;
	Vector keyStateVec;
	int keyState;
	int currentSceneID;
	Image imgFuhao;
	Image imgShandow;
	Image imgShine;
	static Image imgMapBuffer1;
	Image imgWeaponIcon;
	shopScreen sc;
	int isFly;
	boolean isCanFly;
	static boolean isCannotouch;
	static boolean[] isOpen;
	weatherObj[] wObj;
	Vector mapBoxVec;
	int aW;
	static byte xiaoguo;
	static int[] saveoffset=new int[2];
	boolean isCanRelive;
	int moveSpeed;
	String allDelEventStr;
	String allReadyDelBox;
	String allDelRoll;
	String allDelMapRole;
	public static int attackMaxMan=3;
	public static int allAttackMaxMan=5;
	int attackWaitFrame;
	SpriteDo sdo;
	int count;
	static int getMoney=1;
	static int getShengwang=1;
	Vector allMonsterVec;
	boolean isShadowScreen;
	Vector ourTempMonster;
	static int isDouble=1;
	int cs;
	int cs1;
	int cs2;
	int cs3;
	static int cW=0;
	boolean noAttack;
	Ani imgKeyPress;
	Image imgEmotion;
	static Vector backVec=new Vector();
	static Random rnd=new Random();
	static GameEvent currentEvent=null;
	boolean rightopen;
	static int currentState=0;
	boolean isload;
	int currentman;
	int[] itemAll;
	boolean isAutoHintInGame;
	int hintStrInGameFrame;

	Image imgHead;
	item getNewItemRnd(int itemType,int level){
		item item=null;
		int[] array=item.getItemLevelArray(itemType,level,this);
		if(array!=null){
			int itemID=array[Tool.GetRndNum(rnd,array.length)];
			array=null;
			item=new item(this,itemID,item.getItemUseCount(itemID,this));
		}
		return item;
	}
	static int USEDSW;
	static int loadingcase=0;
	
	void initImage(){
		imgFuhao = Tool.createImage(imgFuhao,"/fuhao.png");
		imgShine = Tool.createImage(imgShine,"/shine.png");
		imgKeyPress=new Ani("/anniu.ani");
		imgEmotion = Tool.createImage(imgEmotion,"/emotion.png");
		
		aniBox=new Ani("/box.ani");
		
		imgWeaponIcon=Tool.createImage(imgWeaponIcon,"/ui/weaponicon.png");
		imgShandow=Tool.createImage(imgShandow,"/attack/shandow.png");
		chuansong=new Ani("/chuansong.ani");
		des=new Ani("/des.ani");
	}
	static int rollStep=1,rollStep1=1;
	
	void gotoBackManScreen() {
		backVec.addElement(currentState+"@0");
		imgHead=null;
		introArray=null;
		currentState=102;
		cW=0;
		rollStep = 1;
		rollStep1 = 1;
		
	}
	void gotoSelTaskType() {
		backVec.addElement(currentState+"@0");
		currentState=38;
		cs=0;
		cs1=0;
		cs2=0;
		cs3=0;
		cW=0;
		rollStep = 1;
		rollStep1 = 1;
	}
	void gotosys() {
		backVec.addElement(currentState+"@0");
		currentState=128;
		cs=0;
		cs1=0;
		cs2=0;
		cs3=0;
		cW=0;
		rollStep = 1;
		rollStep1 = 1;
	}
	void gotoItemView(){
		backVec.addElement(currentState+"@0");
		sc=new shopScreen(this,game, 74);
		currentState=74;
		sc.gotoItemView();
		rollStep = 1;
		rollStep1 = 1;
	}
	void gotoItemshopView(){
		backVec.addElement(currentState+"@0");
		sc=new shopScreen(this,game, 74);
		currentState=74;
		sc.gotoItemShop();
		rollStep = 1;
		rollStep1 = 1;
	}
	void gotofolshopView(){
		backVec.addElement(currentState+"@0");
		sc=new shopScreen(this,game, 74);
		currentState=74;
		sc.gotofolShop();
		rollStep = 1;
		rollStep1 = 1;
	}
	void gotoShopScreen(GameEvent e,int sType) {
		if(e!=null)
			currentEvent=e;
		else{
			if(e==null){
				if(currentState!=74&&currentState!=75){
					backVec.addElement(currentState+"@0");
				}
			}
		}
		sc=new shopScreen(this,game,sType);
		currentState=sType;
		
	}
	void refresh(){
	}
	void refresh2(){
		game.repaint();
		game.serviceRepaints();
	}
	void refresh1(){
		
		while(game.moveStep<159){
			refresh();
		}
	}
	void refresh3(){
		while(game.moveStep<159){
			refresh2();
			if(game.c==null)
			break;
		}
	}
	void loadInit(){
		isFaster=1;
		updateLoadingBar(false);
		loadingcase = 0;
		setManNewAni(1,0);
		
		refresh();
		String str=game.getTextByUTF("/option/init.txt");
		refresh();
		Game.isDebug=isDebug(str);
		moveSpeed=getDefaultMoveSpeed(str);
		
		refresh();
		isFly=0;
		refresh();
		followNpc.removeAllElements();
		bigTaskID.removeAllElements();
		refresh();
		allDelEventStr="";
		backManVec.removeAllElements();
		refresh();
		allReadyDelBox="";
		allSetMonsterItem.removeAllElements();
		refresh();
		allDelRoll="";
		allDelMapRole="";
		refresh();
		mainMan=new NPC(this,0,0,0,moveSpeed*isFaster,1,1,2);
		refresh();
		itemAll=new int[13];
		saveAndLoad sl=new saveAndLoad(this,game);
		refresh();
		sl.loadGame();
		refresh();
		initSound();
		keyStateVec.removeAllElements();
		initImage();
		refresh();
		initScene(currentSceneID, currentX, currentY,mainMan.currentDirection);
		isload=false;
		mainMan.currentX=currentX;
		mainMan.currentY=currentY;
		refresh();
		if(wType!=-1){
			gotoWeather(wType,null);
		}
		gotoNormalState();
		doend();
	}
	void addMonsterView(item item){
		
	}
	void initGameStart(){
		for(int i=0;i<itemVectors.length;i++){
			itemVectors[i].removeAllElements();
		}
		
		mainMan.allVec=null;
		mainMan.gameEventVec=null;
		
		keyState=-99;
		keyStateVec.removeAllElements();
		noAttack=false;
		initMoney();
		itemAll=null;
		itemAll=new int[13];
		allMonsterVec.removeAllElements();
		ourTempMonster.removeAllElements();
		monster newMonster=new monster(this,0);
		
		monster.initMonsterAttribute(newMonster,2,false);
		monster.addMagic(newMonster,0,1);
		allMonsterVec.addElement(newMonster);
		
	}
	int getInitDir(String str){
		int temp=0;
		temp=str.indexOf("initDir=",temp);
		int temp1=str.indexOf("\r\n",temp);
		temp=str.indexOf("=",temp);
		String initDaoju=str.substring(temp+1,temp1);
	
		int cangdai=0;
		if(initDaoju.equals("up"))
			cangdai=0;
		else if(initDaoju.equals("down"))
			cangdai=2;
		else if(initDaoju.equals("left"))
			cangdai=-1;
		else if(initDaoju.equals("right"))
			cangdai=1;
		return cangdai;
	}
	int[] getInitXY(String str){
		int temp=0;
		temp=str.indexOf("initX=",temp);
		int temp1=str.indexOf("\r\n",temp);
		temp=str.indexOf("=",temp);
		int[] num=new int[2];
		String temp3=str.substring(temp+1,temp1);
		num[0]=Integer.parseInt(temp3);
		
 		temp=str.indexOf("initY=",0);
 		temp1=str.indexOf("\r\n",temp);
		temp=str.indexOf("=",temp);
		temp3=str.substring(temp+1,temp1);
		int y=Integer.parseInt(temp3);
 
		num[1]=y;
		return num;
	}
	int getAllAttackMaxMan(String str){
		int temp=0;
		temp=str.indexOf("@allAttackMaxMan=",temp);
		temp=str.indexOf("=",temp);
		int temp1=str.indexOf("\r\n",temp);
		String temp3=str.substring(temp+1,temp1);
		int allAttackMaxMan=Integer.parseInt(temp3);
		return allAttackMaxMan;
	}
	byte[] getattrate(String str){
		byte[] temp=new byte[3];
		int index=str.indexOf("@spikerate=",0);
		index=str.indexOf("=",index);
		int temp1=str.indexOf("\r\n",index);
		String temp3=str.substring(index+1,temp1);
		temp[0]=(byte)Integer.parseInt(temp3);
		
		index=str.indexOf("@runaway_life=",0);
		index=str.indexOf("=",index);
		 temp1=str.indexOf("\r\n",index);
		temp3=str.substring(index+1,temp1);
		temp[1]=(byte)Integer.parseInt(temp3);
		
		index=str.indexOf("@runawayrate=",0);
		index=str.indexOf("=",index);
		 temp1=str.indexOf("\r\n",index);
		temp3=str.substring(index+1,temp1);
		temp[2]=(byte)Integer.parseInt(temp3);
		
		
		return temp;
		
		
	}
	int getAttackMaxMan(String str){
		int temp=0;
		temp=str.indexOf("@attackMaxMan=",temp);
		temp=str.indexOf("=",temp);
		int temp1=str.indexOf("\r\n",temp);
		String temp3=str.substring(temp+1,temp1);
		attackMaxMan=Integer.parseInt(temp3);
		return attackMaxMan;
		
	}
	int getMaxLevel(String str){
		int temp=0;
		temp=str.indexOf("@maxLevel=",temp);
		temp=str.indexOf("=",temp);
		int temp1=str.indexOf("\r\n",temp);
		String temp3=str.substring(temp+1,temp1);
		return Integer.parseInt(temp3);
		
	}
	int getInitPlace(String str){
		int temp=0;
		temp=str.indexOf("initPlace=",temp);
		temp=str.indexOf("=",temp);
		int temp1=str.indexOf("\r\n",temp);
		String temp3=str.substring(temp+1,temp1);
		return Integer.parseInt(temp3);
	}
	int getDefaultMoveSpeed(String str){
		int temp=0;
		temp=str.indexOf("@moveSpeed=",temp);
		temp=str.indexOf("=",temp);
		int temp1=str.indexOf("\r\n",temp);
		String temp3=str.substring(temp+1,temp1);
		int speed=Integer.parseInt(temp3);
		return speed;
	}
	int getInitScence(String str){
		int temp=0;
		temp=str.indexOf("@initScence=",temp);
		temp=str.indexOf("=",temp);
		int temp1=str.indexOf("\r\n",temp);
		String temp3=str.substring(temp+1,temp1);
		return Integer.parseInt(temp3);
	}
	static int acculateY(int y){
		int temp=y/mapMaster.mapTileHeight*mapMaster.mapTileHeight;
		int temp1=y-temp;
		if(temp1>0){
			if(temp1>mapMaster.mapTileHeight/2)
				temp+=mapMaster.mapTileHeight;
		}
		else
			temp=y;
		return temp;
	}
	static int acculateX(int x){
		int temp=x/mapMaster.mapTileWidth*mapMaster.mapTileWidth;
		int temp1=x-temp;
		if(temp1>0){
			if(temp1>mapMaster.mapTileWidth/2)
				temp+=mapMaster.mapTileWidth;
		}
		else
			temp=x;
		return temp;
	}
	boolean isDebug(String str){
		int index=0;
		index=str.indexOf("isDebug=",index);
		index=str.indexOf("=",index);
		int temp1=str.indexOf("\r\n",index);
		String temp3=str.substring(index+1,temp1);
		boolean is=false;
		if(temp3.equals("true"))
			is=true;
		else
			is=false;
		return is;
	}
	@Override
	public void init(){
		updateLoadingBar(false);
		loadingcase = 1;
		setManNewAni(1,0);
		refresh2();
		isOpen=new boolean[bigMapWorld.mapAtt.length];
		for(int i=0;i<isOpen.length;i++){
			isOpen[i]=false;
		}
		refresh2();
		isOpen[0]=true;
		String str=game.getTextByUTF("/option/init.txt");
		Game.isDebug=isDebug(str);
		isFly=0;isFaster=1;rightopen=true;currentman=0;
		refresh2();
		isCanFly=false;isCannotouch=false;
		moveSpeed=getDefaultMoveSpeed(str);
		
		for(int i=0;i<city.length;i++){
			city[i]=false;
		}
		refresh2();
		city[0]=true;
		
		keyState=-99;
		keyStateVec.removeAllElements();
		gameTime=0;
		for(int i=0;i<stage.length;i++){
			stage[i]=0;
		}
		refresh2();
		
		isDouble=1;USEDSW=0;getMoney=1;getShengwang=1;
		
		initMoney();
		itemAll=new int[13];
		mainMan=new NPC(this, this.currentX, this.currentY,0,moveSpeed*isFaster,1,1,2);
		followNpc.removeAllElements();
		bigTaskID.removeAllElements();
		monster newMonster=new monster(this,0);
		
		item newItem=new item(this,100,item.getItemUseCount(100,this));
		newMonster.dfdItem[0]=newItem;
		//加入一件装备
		
		newItem=new item(this,502,item.getItemUseCount(502,this));
		newMonster.dfdItem[4]=newItem;
		
		refresh2();
		monster.initMonsterAttribute(newMonster,1,false);
		monster.addMagic(newMonster,0,1);//启动魔法1
		
		newMonster.currentMag=newMonster.maxMag/2;
		allMonsterVec.addElement(newMonster);
		refresh2();
		allReadyDelBox="";
		this.currentSceneID=getInitScence(str);
		this.currentPlace=getInitPlace(str);
		monster.maxLevel=getMaxLevel(str);
		this.attackMaxMan=getAttackMaxMan(str);
		allAttackMaxMan=getAllAttackMaxMan(str);
		attrate=getattrate(str);
		refresh2();
		int[] name=getInitXY(str);
		int cx=acculateX(name[0]);
		int cy=acculateY(name[1]);
		name=null;
		int cangdai=getInitDir(str);
		refresh2();
		initScene(this.currentSceneID, cx, cy,cangdai);
		mainMan.currentX=this.currentX;
		mainMan.currentY=this.currentY;
		refresh2();
		initImage();
		refresh2();
		msgApp.loadAllReadyBuy();
		refresh2();
	}
	void initSound(){
		if(isMusic>0){
			soundPlay.startSound(0);
			soundPlay.setVolume(isMusic);
			soundPlay.playAgain();
		}
		else{
			soundPlay.stopSound();
		}
		
	}
	void reInitScene(int id){
		if(mapBoxVec==null){
			mapBoxVec=new Vector();
		}
		else{
			mapBoxVec.removeAllElements();
		}
		
		if(npcArray!=null){
			for(int i=0;i<npcArray.length;i++){
				npcArray[i]=null;
			}
		}
		npcArray=null;
		npcArray=addObjToArray(npcArray,mainMan,true);
		spriteArray=null;
		eventAreaVector=new Vector();
		mainMan.allVec=null;
		mainMan.currentEvent=null;
		
		
		
		getSpriteDo().initNPC(id);
		
		getSpriteDo().initSprite(id);
		
		getSpriteDo().initEventArea(id);
		
		if(!game.isreadall){
			sdo=null;
		}
		initattmonster();
		System.gc();
	}
	void releaseMap(boolean isReleaseBuffer){

		if(isReleaseBuffer){
			imgMapBuffer1=null;
		}
		
		if(mapM!=null)
		mapM.releaseImg();
		System.gc();
	}
	
	
	void releaseDataInputStream(){
		sdo=null;
		

		System.gc();
	}
	void initScene(int name,int cx,int cy,int cangdai) {
		attackWaitFrame=0;
		if(shadowScreen!=null)
		Ani.release(shadowScreen);
		keyState=-99;
		xiaoguo=0;
		refresh2();
		keyStateVec.removeAllElements();
		shadowScreen=null;
		isShadowScreen=false;
		aW=120;
		wObj=null;
		noAttack=false;
		refresh2();
		initEnemyMonsterInfo();
		releaseMap(false);
		releaseNPC();
		
		isCanRelive=true;
		currentSceneID=name;
		if(hintStrInGameVec!=null){
			hintStrInGameVec.removeAllElements();
			hintInGameStr=null;
			hintStrInGameVec=null;
			hintInGameStr=null;
			hintStrInGameArray=null;
			isAutoHintInGame=false;
			hintStrInGameFrame=999;
		}
		System.gc();
		if(mapBoxVec==null){
			mapBoxVec=new Vector();
		}
		else{
			mapBoxVec.removeAllElements();
		}
		kaiNeedHintVec.removeAllElements();

		convertVec.removeAllElements();
		
		mainMan.allVec=null;
		mainMan.currentEvent=null;
		if(npcArray!=null){
			for(int i=0;i<npcArray.length;i++){
				npcArray[i]=null;
			}
		}
		npcArray=null;
		System.gc();
		npcArray=addObjToArray(npcArray,mainMan,true);
		spriteArray=null;
		eventAreaVector.removeAllElements();
		System.gc();
		sdo=null;
		SpriteDo sdo=getSpriteDo();
		sdo.initNPC(name);
		
		sdo.initSprite(name);
		
		sdo.initEventArea(name);
		
		if(!game.isreadall){
			
		}
		mainMan.isDel=false;
		mainMan.isMapDel=false;
		System.gc();
		System.gc();
		initMap("/maps/"+name+".map", name,cx, cy,true);
		refresh2();
		initattmonster();
		refresh2();
		releaseDataInputStream();
		System.gc();
		backVec.removeAllElements();
		System.gc();
		mainMan.currentDirection = cangdai;
		NPC.setStand(mainMan);
		refresh2();
		initSound();
		refresh2();
		
		if(isload){
			if(saveoffset[0]>0){
				moveRight(saveoffset[0]);
			}
			else if(saveoffset[0]<0){
				moveLeft(saveoffset[0]*-1);
			}
			if(saveoffset[1]>0){
				moveDown(saveoffset[1]);
			}
			else if(saveoffset[1]<0){
				moveUp(saveoffset[1]*-1);
			}
			acculateCurrentScreenXYPix();
		}
		else if(cx!=-1&&cy!=-1){
			boolean ck=false;
			int count=0;
			while(!ck){
				while(true){
					if(count>1){
						moveDown(moveSpeed*isFaster);
						moveDown(moveSpeed*isFaster);
						moveDown(moveSpeed*isFaster);
						break;
					}
					if(ckManMove(1,moveSpeed*isFaster,currentX,currentY,mainMan)==0){
						break;
					}
					moveRight(moveSpeed*isFaster);
					ckManMove(1,moveSpeed*isFaster,currentX,currentY,mainMan);
					if(ckManMove(0,moveSpeed*isFaster,currentX,currentY,mainMan)==0){
						break;
					}
					moveUp(moveSpeed*isFaster);
					ckManMove(0,moveSpeed*isFaster,currentX,currentY,mainMan);
					count++;
				}
				ck=true;
			}
		}
		mainMan.oldTrace.removeAllElements();
		int size=followNpc.size();
		refresh2();
		for(int i=0;i<size;i++){
			NPC newNPC=(NPC) followNpc.elementAt(i);
			newNPC.oldTrace.removeAllElements();
			newNPC.currentX=currentX;
			newNPC.currentY=currentY;
			newNPC.currentDirection=mainMan.currentDirection;
			NPC.setStand(newNPC);
			
		}
		refresh2();
		doclouds();
		refresh2();
	}
}
