package com.zentadex.yyqc;

import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import java.util.Calendar;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GameCanvas implements GameUnit{
	/* 游戏 */
	static Game game=null;
	static SoundPlay soundPlay=null;
	static byte isMusic= 0;
	static int isFaster=1;
	static int[] stage=new int[4];
	// 轮回次数
	static int gameTime=0;
	static Vector hintStrInGameVec = null;
	static String hintInGameStr=null;
	static String[] hintStrInGameArray=null;
	Ani aniBox;
	//地图变量
	mapMaster mapM;
	//可以进化的精灵
	Vector convertVec;
	Vector backManVec;
	/*地图上全部NPC对象*/
	Vector followNpc;
	Vector kaiNeedHintVec;
	//所有的地图NPC
	baseObj[] spriteArray;
	Ani chuansong;
	// 遮罩动画
	Ani shadowScreen;
	Ani shanGuangAni;
	static int isNeedBackItem;
	static boolean isteshu;
	static int[][] levupadd;
	int allcostyun;
	int appearMonsterInitX;
	String attackMapPath;
	String[] attackMenuStr;
	int bottomHeight;
	String[] changeMonsterHintArray;
	int currentAA;
	byte[][] habitssaved;
	boolean isBomb;
	int ishit;
	int leftMonsterX, leftMonsterY, rightMonsterX, rightMonsterY;
	int nextAttackSel;
	int targetSelType;

	public GameCanvas(Game _game) {
		game = _game;
		mapM = new mapMaster();
		convertVec = new Vector();
		backManVec = new Vector();
		followNpc = new Vector();
		kaiNeedHintVec = new Vector();
		bigTaskID = new Vector();
		allSetMonsterItem = new Vector();
		keyStateVec = new Vector();
		allMonsterVec = new Vector();
		battleevent = new Vector();
		attackMonsterVec = new Vector();
		enemyMonsterVec = new Vector();
		attackVec = new Vector();
		attackVec1 = new Vector();
		changedmanpos = new Vector();
		mapTopVec = new Vector();
		openMapVec = new Vector();
		eventAreaVector = new Vector();
		ourTempMonster = new Vector();
		allDelEventStr = "";
		allDelRoll = "";
		allDelMapRole = "";
		ourMonsterArray = new monster[attackMaxMan];
		enemyMonsterArray = new monster[attackMaxMan];
		ourInitXArray = new int[attackMaxMan];
		ourXoffsetArray = new int[attackMaxMan];
		enemyInitXArray = new int[attackMaxMan];
		enemyXoffsetArray = new int[attackMaxMan];
		headani = new Ani[3];//nan nv1 nv2
		isfunopen = new boolean[4];//内功 见闻 商店 命运之门
		callid = new int[4][2];//召唤的4人: 怪物ID,是否已召唤
		habitssaved = new byte[10][4];
		savedstage = new int[4];//关卡切换记录
		tasktip = "";
		inachiev = -1;
		autoServeState = -1;
	}

	static GameCanvas getClassInstance(Game _game) {
		if (gameCanvas == null)
			gameCanvas = new GameCanvas(_game);
		return gameCanvas;
	}

	Vector getItemVec(int type) {
		return itemVectors[type];
	}

	void gotoWeather(int type, GameEvent e) {
		wType = (byte) type;
		wObj = new weatherObj[20];
		for (int i = 0; i < wObj.length; i++) {
			wObj[i] = new weatherObj(game, type);
			initWeatherObj(wObj[i], Tool.GetRndNum(rnd, Game.screenh));
		}
		setEventEnd(e);
	}

	void initWeatherObj(weatherObj w, int y) {
		w.sx = currentScreenXPix;
		w.sy = currentScreenYPix;
		w.x = Tool.GetRndNum(rnd, Game.screenw + Game.screenh);
		w.y = y;
		w.length = Tool.GetRndNum(rnd, 4) + 3;
		w.speed = Tool.GetRndNum(rnd, 4) + 3;
	}

	void stopWeather(GameEvent e) {
		wType = -1;
		wObj = null;
		setEventEnd(e);
	}

	void updateWeather() {
		if (wObj == null)
			return;
		for (int i = 0; i < wObj.length; i++) {
			if (wObj[i].update(currentScreenXPix, currentScreenYPix))
				initWeatherObj(wObj[i], -10);
		}
	}

	void drawWeather(Graphics g) {
		if (wObj == null)
			return;
		for (int i = 0; i < wObj.length; i++) {
			wObj[i].draw(g, currentScreenXPix, currentScreenYPix);
		}
	}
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
	// 主角
	//玩家和所有怪物的对象
	NPC mainMan;
	//NPC集合
	/*地图遮挡对象*/
	baseObj[] npcArray;
	static Vector[] itemVectors=new Vector[0];
	//任务
	Vector bigTaskID;
	//事件集合
	Vector eventAreaVector;
	byte wType=-1;
	// 当前场景
	int currentPlace;
	String[] introArray;
	Ani des;
	int currentX;
	int currentY;
	byte[] attrate;
	Vector allSetMonsterItem;
	//存储按键操作
	//按键状态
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
	/*屏幕特效专用*/
	static byte xiaoguo;
	static int[] saveoffset=new int[2];
	boolean isCanRelive;
	int moveSpeed;
	// 已经被删除的地图事件
	String allDelEventStr;
	// 已经被删除的箱子
	//已经被删除的box
	String allReadyDelBox;
	String allDelRoll;
	String allDelMapRole;
	public static int attackMaxMan=3;
	// 参战数量
	public static int allAttackMaxMan=5;
	int attackWaitFrame;
	SpriteDo sdo;
	int count;
	static int getMoney=1;
	static int getShengwang=1;
	/**队友**/
	Vector allMonsterVec;
	boolean isShadowScreen;
	Vector ourTempMonster;
	static int isDouble=1;
	/** 0 人物  1 装备栏  2 装备操作菜单  3 可替换装备列表 */
	int cs;
	int cs1;
	int cs2;
	int cs3;
	static int cW=0;
	boolean noAttack;
	Ani imgKeyPress;
	Image imgEmotion;
	// 状态切换容器
	//返回树值
	static Vector backVec=new Vector();
	/*屏幕显示下地图高度*/
	static Random rnd=new Random();
	static GameEvent currentEvent=null;
	boolean rightopen;
	/**当前游戏状态**/
	// 状态
	//所有的游戏状态值
	/* 当前游戏状态*/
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

	static int hintOldState = -1;
	static String[] hintStrArray = null;
	static int cT = 0;
	// 当前提示选择
	static int hintSel = 0;
	//检测是否按下了确定键
	static boolean isOk = false;
	int attackOldState;
	Ani attend;
	Image[] bottom;
	monster curmontor;
	Ani curmontorani;
	Ani daguang;
	public int ef1;
	monster enemyMonster;
	Image[] imgNumber1;
	Ani jian;
	int loseEventID;
	Ani mie;
	Ani mu;
	int noID;
	monster ourMonster;
	Ani shu;
	Ani[] state;
	Image[] state1;
	int winEventID;
	Ani xiaoshi;
	int yesID;
	boolean[] isfunopen;
	int type;
	boolean isspike;
	/*风效果动画*/
	Ani[] headani;
	int t;
	int key;
	boolean isteaching;
	Vector battleevent;
	GameEvent currentbattleevent;
	GameAttack gameAttack;
	boolean needAliveHint;
	monster[] magicAttackMonster;
	Image imgAttackBg;
	Ani beAttackAni;
	Ani defend;
	Ani aAni;
	Ani bAni;
	/**本队队员数组**/
	monster[] ourMonsterArray;
	monster[] enemyMonsterArray;
	Vector attackMonsterVec;
	/**当前对手队员**/
	Vector enemyMonsterVec;
	int fightState;
	boolean isNpcFight;
	Vector attackVec;
	Vector attackVec1;
	String[] menuStr;
	String[] menuStr2;
	//当前正在执行的事件集合
	/** 把地图的所有事件 装到一个对象里。有可能有多种。 */
	Vector doingEventVec;
	String[] selectStrArray;
	int selected;
	int autoServeState;
	boolean isHintConvet;
	public int ef;

	// Builds the roaming monster NPCs from the map's sprite tiles.
	private void initattmonster() {
		SpriteObj spt = null;
		int tt = 0;
		for (byte i = 0; i < mapM.spTileArr.length; i++) {
			int t = mapM.spTileArr[i].length;
			for (int j = 0; j < t; j++) {

				SpTileObj stil = mapM.spTileArr[i][j];
				for (byte k = 0; k < mapM.spriteArr.length; k++) {
					if (mapM.spriteArr[k].id == stil.spId) {
						spt = mapM.spriteArr[k];
						break;
					}
				}

				// param value is "type,walkFrame"
				String str = spt.params[0].value;
				int type = Integer.parseInt(str.substring(0, str.indexOf(",",
						0)))
						+ tt;
				NPC n = new NPC(this, acculateX(stil.x), acculateY(stil.y), 0,
						4, type, j + 500, 1);
				n.oldxy = new int[2];
				n.oldxy[0] = acculateX(stil.x);
				n.oldxy[1] = acculateY(stil.y);
				n.currentState = 1;
				n.walkFrame = Integer.parseInt(str.substring(str
						.indexOf(",", 0) + 1, str.length()));
				n.moveSpeed = 2;
				n.currentWalkFrame = Tool.GetRndNum(rnd, 100);
				String dir = spt.params[0].id;
				if (dir.equals("up")) {
					n.currentDirection = 0;
				} else if (dir.equals("down")) {
					n.currentDirection = 2;
				} else if (dir.equals("left")) {
					n.currentDirection = -1;
				} else if (dir.equals("right")) {
					n.currentDirection = 1;
				} else {
					n.currentDirection = 0;
				}
				n.olddir = n.currentDirection;
				NPC.setStand(n);
				if (n.walkFrame != 0) {
					Vector vec = new Vector();
					vec.addElement("1000");
					vec.addElement("1");
					vec.addElement(String.valueOf(0));
					vec.addElement(String.valueOf(0));
					DelEvent e = new DelEvent(22, 2, acculateX(-1),
							acculateY(-1), n);
					Vector vec1 = new Vector();
					vec1.addElement(e);
					GameEvent ee = new GameEvent(105);
					vec1.addElement(ee);
					vec.addElement(vec1);
					n.addNPCEvent(vec);
					n.setNPCEventVec(getNextEvent(n.allVec));
				}
				n.zhui = true;
				if (n.walkFrame == 0) {
					n.zhui = false;
					n.currentState = 0;
					n.moveSpeed = 0;
				}
				npcArray = addObjToArray(npcArray, (baseObj) n, true);
			}
		}

	}

	@Override
	public void keypressed(int KeyCode) {

		ef = 1;
		ef1 = 0;
		keyState = KeyCode;
		int[] key = new int[] { KeyCode, 0 };
		keyStateVec.addElement(key);

	}

	void selectScreenKeyCode(int KeyCode) {
		switch (KeyCode) {
		case -1:
		case 2:
			selected--;
			if (selected < 0) {
				selected = selectStrArray.length - 1;
			}
			break;

		case -2:
		case 8:
			selected++;
			if (selected >= selectStrArray.length) {
				selected = 0;
			}
			break;

		case -5:
		case -6:
		case 5:
			if (currentEvent != null) {
				baseObj obj = ((SelectEvent) currentEvent).obj;
				int eventID = ((SelectEvent) currentEvent).select[selected];
				Vector vec = obj.getEvent(eventID);
				setEventEnd(currentEvent);
				updateNextEventVec();
				doingEventVec = vec;
				startEvent();
			}
			break;
		}
		keyreleased(KeyCode);
	}

	void manualHintStateKey(int keyCode) {
		if (isColorChangeOver()) {
			switch (keyCode) {
			case -1:
			case 2:
				if (hintStrArray != null) {
					hintSel--;
					if (hintSel < 0) {
						hintSel = hintStrArray.length - 1;
					}
				}
				break;

			case -2:
			case 8:
				if (hintStrArray != null) {
					hintSel++;
					if (hintSel > hintStrArray.length - 1) {
						hintSel = 0;
					}
				}
				break;

			case -6:
			case -5:
			case 5:
				msgApp.isSMSCk = false;
				if (isHintConvet) {
					isHintConvet = false;
					keyreleased(keyCode);
					break;
				}

				currentState = hintOldState;
				isOk = true;
				if (msgApp.isEvent) {
					msgApp.isEvent = false;
					keyreleased(keyCode);
					break;
				}
				// pass the confirm key on to the screen that raised the hint
				switch (hintOldState) {
				case 2:
					normalStateKeyCode(10, mainMan);
					keyreleased(keyCode);
					break;

				case 24:
					keyPressemonstercall(keyCode);
					keyreleased(keyCode);
					break;

				case 13:
					changeMagicKeyPressed(keyCode);
					keyreleased(keyCode);
					break;

				case 21:
				case 99:
					mainMenuKeyPressed(keyCode);
					break;

				case 16:
					getGameAttack().attackScreenKeyCode(keyCode);
					break;

				case 23:
					monsterSelectMainMenuHintKeyPressed(keyCode);
					break;

				case 29:
				case 30:
					giveEquipItemSelKeyPressed(keyCode);
					break;

				case 72:
					bigMapWorld.bigWorld.keyPressed(keyCode);
					break;

				case 35:
					getGameAttack().doCatchOk(keyCode);
					break;

				case 84:

					if (autoServeState != -1) {
						currentState = autoServeState;
						autoServeState = -1;
					}
					msgApp.keyPressed(keyCode, this);
					keyreleased(keyCode);
					break;

				case 74:
				case 75:
					sc.shopScreenKeyState(keyCode);
					break;
				case 128:
					sysKeyPressed(keyCode);
					keyreleased(keyCode);
					break;
				case 122:
					keyPressedsave(keyCode);
					keyreleased(keyCode);
					break;
				case 129:
					stateKeyPressed(keyCode);
					keyreleased(keyCode);
					break;
				case 136:
					keyPressedgameview(-7);
					keyreleased(keyCode);
					break;
				}
				break;

			case -7:
				isHintConvet = false;
				msgApp.isSMSCk = false;
				currentState = hintOldState;
				msgApp.isFly = false;
				msgApp.buydian = false;
				msgApp.istouch = false;
				msgApp.buyGold = false;
				if (msgApp.isEvent) {
					msgApp.isEvent = false;
					eventChange(yesID, noID, currentEvent, false);
				}
				if (msgApp.deadObj != null) {
					monster.gotoDeadState(msgApp.deadObj);
					if (!isHaveAlive(true)) {
						fightState = -1;
					}
				}
				msgApp.isMie = false;
				msgApp.deadObj = null;
				if (msgApp.stage != -1) {
					bigMapWorld.bigWorld.init(msgApp.stage, currentSceneID);
				}
				msgApp.stage = -1;

				msgApp.key = false;
				if (autoServeState != -1) {
					currentState = autoServeState;
					autoServeState = -1;
				}
				break;
			}
		}
	}

	static boolean isadd = false;

	void mainMenuKeyPressed(int KeyCode) {
		switch (KeyCode) {
		case -1:
		case 2:
			cs--;
			if (cs < 0) {
				cs = menuStr.length - 1;
			}
			break;

		case -2:
		case 8:
			cs++;
			if (cs >= menuStr.length) {
				cs = 0;
			}
			break;

		case -5:
		case -6:
		case 5:
			doMainMenu(menuStr[cs]);
			break;

		case -7:
			isadd = false;
			break;
		}
	}

	void doMainMenu(String str) {
		if (str.equals("状态")) {
			gotostate();
		} else if (str.equals("物品")) {
			gotoItemView();
		} else if (str.equals("内功")) {
			if (!isfunopen[0]) {
				addmovestring("此功能将稍后开启");
			} else {
				gotomagictree();
			}
		} else if (str.equals("见闻")) {
			if (!isfunopen[1]) {
				addmovestring("此功能将稍后开启");
			} else {
				gotoTuJian();
			}
		} else if (str.equals("商店")) {
			if (!isfunopen[2]) {
				addmovestring("此功能将稍后开启");
			} else {

				gotofolshopView();
			}
		} else if (str.equals("任务")) {
			gotoSelTaskType();
		} else if (str.equals("系统")) {
			gotosys();
		}
	}

	private void gotoTuJian() {
		String str = String.valueOf(currentState) + "@" + 0;
		backVec.addElement(str);
		cs = 0;
		cs1 = 0;
		cs2 = 0;
		mainMenu.itemIntroArray = null;
		mainMenu.currentItemIntroSelected = 0;
		curmontor = (monster) allMonsterVec.elementAt(cs1);
		currentState = 138;

	}

	private void gotomagictree() {
		String str = String.valueOf(currentState) + "@" + 0;
		backVec.addElement(str);
		cs = 0;
		cs1 = 0;
		mainMenu.itemIntroArray = null;
		mainMenu.currentItemIntroSelected = 0;
		curmontor = (monster) allMonsterVec.elementAt(cs1);
		currentState = 133;
		DoImage(24, true, true);
		DoImage(25, true, true);
	}

	private void gotoachiev() {
		String str = String.valueOf(currentState) + "@" + 0;
		backVec.addElement(str);
		cs = 0;
		cs1 = 0;
		mainMenu.itemIntroArray = null;
		mainMenu.currentItemIntroSelected = 0;
		currentState = 132;
		DoImage(22, true, true);

	}

	private void gotostate() {
		String str = String.valueOf(currentState) + "@" + 0;
		backVec.addElement(str);
		cs = 0;
		cs1 = 0;
		curmontor = (monster) allMonsterVec.elementAt(cs);
		mainMenu.itemIntroArray = null;
		mainMenu.currentItemIntroSelected = 0;
		curmontorani = monster.getMonsterAni(
				((monster) allMonsterVec.elementAt(0)).monsterID, this);
		currentState = 129;
		DoImage(6, true, true);
		DoImage(7, true, true);
		DoImage(8, true, true);
		DoImage(14, true, true);
		DoImage(15, true, true);
		DoImage(5, false, true);
		DoImage(7, false, true);
		DoImage(8, false, true);
		DoImage(9, false, true);

	}

	// Fills menuStr with the equipment actions for the selected slot.
	private void doAttribute(int a) {
		Vector vec = new Vector();
		if (a == 0) {
			vec.addElement("\u66f4\u6362\u88c5\u5907");
			vec.addElement("\u5378\u4e0b\u88c5\u5907");
		}
		if (a == 1) {
			vec.addElement("\u66ff\u6362\u88c5\u5907");
			vec.addElement("\u4e22\u5f03\u88c5\u5907");
		}
		if (cs2 > 3 && (curmontor.dfdItem[cs2] != null && curmontor.dfdItem[cs2].dVec.size() < 2 || a == 1)) {
			vec.addElement("\u5347\u7ea7\u5b9d\u7269");
		}
		menuStr = new String[vec.size()];
		vec.copyInto(menuStr);
		vec.removeAllElements();
	}

	void monsterSelectMainMenuHintKeyPressed(int keyCode) {
		switch (keyCode) {
		case -7:
			cW = 0;
			cT = 0;
			menuStr2 = null;
			goBack();
			break;
		case -6:
		case -5:
		case 5:
			doMonsterSelectMainMenuHint();
			break;
		case -2:
		case 8:
			cT++;
			if (cT >= menuStr2.length) {
				cT = 0;
			}
			break;
		case -1:
		case 2:
			cT--;
			if (cT < 0) {
				cT = menuStr2.length - 1;
			}
			break;
		}
	}

	void doMonsterSelectMainMenuHint() {
		String str = menuStr2[cT];
		if (str.equals("\u72b6\u6001\u5c5e\u6027")) {
			monster temp = (monster) allMonsterVec.elementAt(cs);
			gotoMonsterAttribute(temp);
		} else if (str.equals("\u53d6\u6d88")) {
			cT = 0;
			cW = 0;
			menuStr2 = null;
			goBack();
		}
	}

	int getExp(monster our, int attackValue, monster target) {
		int a;
		if (Math.abs(attackValue) > target.currentLife) {
			a = target.currentLife;
		} else {
			a = Math.abs(attackValue);
		}
		int t = target.level - our.level;
		int k;
		if (t / 10 <= 0) {
			k = 1;
		} else {
			k = t / 10;
		}
		a *= k;
		if (a < 10) {
			a = 10;
		}
		a *= isDouble;
		if (isDouble > 2) {
			a = a / 10 * 7;
		}

		return a;
	}

	int getMonsterID(monster m, boolean isOur) {
		int id = -1;
		if (isOur) {
			for (int i = 0; i < ourMonsterArray.length; i++) {
				if (ourMonsterArray[i] == m) {
					id = i;
					break;
				}
			}
		} else {
			for (int i = 0; i < enemyMonsterArray.length; i++) {
				if (enemyMonsterArray[i] == m) {
					id = i;
					break;
				}
			}
		}
		return id;
	}

	static boolean isCanMie = true;

	void exitAttackScreen() {
		isspike = false;
		isteaching = false;
		isCanMie = true;
		battleevent.removeAllElements();
		currentbattleevent = null;
		attackVec.removeAllElements();
		attackVec1.removeAllElements();
		gameAttack = null;
		imgNumber1 = null;
		byte i;
		if ((game.isreleasehead)) {
			if (headani != null)
				for (i = 0; i < headani.length; i++) {
					Ani.release(headani[i]);
					headani[i] = null;
				}

			if (imgHead != null) {
				imgHead = null;
			}
		}
		Ani.release(mie);
		mie = null;
		bottom = null;
		if (state != null)
			for (i = 0; i < state.length; i++) {

				Ani.release(state[i]);
			}
		state = null;

		Ani.release(attend);
		attend = null;
		Ani.release(jian);
		jian = null;
		Ani.release(mu);
		mu = null;
		state1 = null;
		System.gc();
		xiaoshi = null;
		if (xiaoshi != null) {
			Ani.release(xiaoshi);
		}
		xiaoshi = null;
		if (daguang != null) {
			Ani.release(daguang);
		}
		daguang = null;

		if (aAni != null) {
			Ani.release(aAni);
		}
		aAni = null;

		if (bAni != null) {
			Ani.release(bAni);
		}
		bAni = null;
		System.gc();
		if (isMusic > 0) {
			soundPlay.startSound(1);
			soundPlay.setVolume(isMusic);
			soundPlay.playAgain();
		}
		needAliveHint = true;
		int i1;
		if (magicAttackMonster != null)
			for (i1 = 0; i1 < magicAttackMonster.length; i1++) {
				magicAttackMonster[i1] = null;
			}

		magicAttackMonster = null;
		System.gc();

		attackMonsterVec.removeAllElements();
		enemyMonsterVec.removeAllElements();
		System.gc();
		if (!game.isreadattack) {
			imgAttackBg = null;
		}
		if (shu != null) {
			Ani.release(shu);
		}
		shu = null;
		System.gc();
		item.releaseItemImg();
		System.gc();
		monster.releaseAllMonsterAni(this);
		System.gc();

		int size = attackMonsterVec.size();
		for (i1 = 0; i1 < size; i1++) {
			monster m = (monster) attackMonsterVec.elementAt(i1);
			if (m != null && m.currentMagicState != null) {
				m.currentMagicState = null;
				m.mianyi = 0;
				m.shibai = 0;
				if (m.currentMag == 0) {
					m.currentMag = 1;
				}
				monster.acculateCurrentAttribute(m);
			}
		}
		for (i1 = 0; i1 < ourMonsterArray.length; i1++) {
			if (ourMonsterArray[i1] != null) {
				if (ourMonsterArray[i1].currentMag == 0) {
					ourMonsterArray[i1].currentMag = 1;
				}
				ourMonsterArray[i1].actionID = 0;
				ourMonsterArray[i1].isPay = false;
				ourMonsterArray[i1].mianyi = 0;
				ourMonsterArray[i1].shibai = 0;
				ourMonsterArray[i1].currentMagicState = null;
				monster.acculateCurrentAttribute(ourMonsterArray[i1]);
				ourMonsterArray[i1] = null;
			}
		}
		for (i1 = 0; i1 < enemyMonsterArray.length; i1++) {
			enemyMonsterArray[i1] = null;
		}
		System.gc();
		if (beAttackAni != null)
			Ani.release(beAttackAni);
		beAttackAni = null;
		Ani.release(defend);

		defend = null;
		System.gc();

		System.gc();
		if (ourMonster != null && ourMonster.mg != null) {
			ourMonster.mg.release();
			ourMonster.mg = null;
		}
		ourMonster = null;
		System.gc();
		if (enemyMonster != null && enemyMonster.mg != null) {
			enemyMonster.mg.release();
			enemyMonster.mg = null;
		}
		enemyMonster = null;
		System.gc();
		NPC.setStand(mainMan);
		if (isNpcFight) {
			DelEvent e = null;
			if (currentState == 31) {
				e = new DelEvent(37, winEventID);
			} else if (currentState == 32) {
				e = new DelEvent(37, loseEventID);
			}
			doEvent(e);
		} else {
			currentState = attackOldState;
			updateNextEventVec();
		}

	}

	boolean isHaveAlive(boolean isOur) {
		boolean isHave = false;
		int size;
		if (isOur) {
			size = attackMonsterVec.size();
			for (int i = 0; i < size; i++) {
				monster m = (monster) attackMonsterVec.elementAt(i);
				if (m.isAlive) {
					return true;
				}
			}
			return isHave;
		}
		size = enemyMonsterVec.size();
		for (int i = 0; i < size; i++) {
			monster m = (monster) enemyMonsterVec.elementAt(i);
			if (m.isAlive) {
				isHave = true;
				break;
			}
		}
		return isHave;
	}

	// Index of magicID in m.magicArray, or -1.
	int getMagicArrayID(monster m, int magicID) {
		int i;
		for (i = 0; i < m.magicArray.length; i++) {
			if (magicID == m.magicArray[i][0]) {
				return i;
			}
		}
		i = -1;
		return i;
	}

	
	// 游戏对象实例
	/* 当前主游戏 */
	static GameCanvas gameCanvas = null;
	
	static String editManName =""; //自定义人物名
	int cs4; //可替换装备索引
	monster tempMonster; //保存在属性的人物
	int gotoattstate;
	Image[] imgEditMan;
	int[] editManAttribute;
	
	
	void stateKeyPressed(int keyCode) {//看人物状态摁键

		mainMenu.itemIntroArray = null;
		switch(keyCode){
	
		case -7:
			if(cs == 0){ //exit
				//系统 界面
				Vector vec = new Vector();
				vec.addElement("状态");
				vec.addElement("内功");
				vec.addElement("物品");
				vec.addElement("任务");
				vec.addElement("见闻");
				vec.addElement("商店");
				vec.addElement("系统");
				int size = vec.size();
				menuStr = new String[size];
				for(int i=0;i<size;i++){
					menuStr[i] = (String)vec.elementAt(i);
				}
				cs1 = 0;
				goBack();
				DoImage(6, true, false);
				DoImage(7, true, false);
				DoImage(8, true, false);
				DoImage(14, true, false);
				DoImage( 15, true, false);
				DoImage(5, false, false);
				DoImage(7, false, false);
				DoImage(8, false, false);
				DoImage(9, false, false);
				curmontor =null;
				monster.releaseAllMonsterAni(this);
			}else if(cs == 1){
				cs = 0;
				cs2 =0;
				mainMenu.itemIntroArray = null;
			}
			else if(cs == 2){ //选择对装备的操作
				if(menuStr[0].equals("更换装备")){
					cs =1;
				}else if(menuStr[0].equals("替换装备")){
					cs = 3;
				}
				cs3 = 0;
				menuStr = null;
			}else if(cs == 3){
				cs = 1;
				cs4 = 0;
				mainMenu.itemIntroArray = null;
			}
	
			break;
		
		case -5: //功能键
		case -6:
		case 5:
			if(cs == 0){
				cs =1;
				cs2 =0;
			} else if(cs == 1){
				
				mainMenu.itemIntroArray = null;
				if(curmontor.dfdItem[cs2] != null){ //有装备
					cs = 2;
					cs3 = 0;
				
					doAttribute(0);
					
				}else{ //空缺装备
					
					if(gettypeitem(curmontor.dfdItemTypeID[cs2]).size()>0){
						cs = 3;
						cs4 = 0;
					}
				}
				
			}else if(cs == 2){ //对装备的操作菜单
				if(menuStr[cs3].equals("更换装备")){
					if(gettypeitem(curmontor.dfdItemTypeID[cs2]).size()>0){
						cs = 3;
						cs4 = 0;
					}else{
						gotoAutoHint("没有装备可以替换",null);
					}
				}

				else if(menuStr[cs3].equals("卸下装备")){
					item currentItem = curmontor.dfdItem[cs2];
					if(isOk){//再次确定
						isOk = false;
						curmontor.dfdItem[cs2] = null;
						cs=1;
						cs4 = 0;
						monster.acculateCurrentAttribute(curmontor);
						Vector vec = getItemVec(item.getItemType(currentItem.itemID,gameCanvas));
						vec.addElement(currentItem);
						break;
					}
					String strstr = "是否确定卸下 " + item.getItemName(currentItem,currentItem.itemID,gameCanvas) +" ?";
					gotoHint(strstr);
				}
				else if(menuStr[cs3].equals("替换装备")) {
					item currentItem = (item)gettypeitem(curmontor.dfdItemTypeID[cs2]).elementAt(cs4); //躺在背包的incoming item;
					if(curmontor.level < item.getItemslev(currentItem.itemID,gameCanvas)){
						gotoAutoHint("角色等级"+ curmontor.level + "物品等级"+item.getItemslev(currentItem.itemID,gameCanvas)+",等级不足，无法装备", null);	
						break;
					}
					
					item allReadyItem = curmontor.dfdItem[cs2];
					String strstr = "是否确定 为 "+ getMonsterName(curmontor, true) + " 装备 " + item.getItemName(currentItem,currentItem.itemID,gameCanvas)+" ?";
					if(allReadyItem != null){
						strstr +=" 将替换原先已有装备";
					}
					if(isOk){
						isOk =false;
						putOnItem(curmontor,currentItem);
						if(gettypeitem(curmontor.dfdItemTypeID[cs2]).size() <=0){
							cs4=0;
							cs=1;
						}else {
							cs = 3;
							cs4=0;
						}

						break;
					}
					gotoHint(strstr);
				}
				
				
				else if(menuStr[cs3].equals("丢弃装备")){
					item  currentItem = (item)gettypeitem(curmontor.dfdItemTypeID[cs2]).elementAt(cs4); //躺在背包的incoming item;
					if(isOk){
						isOk = false;
						itemVectors[item.getItemType(currentItem.itemID,this)].removeElement(currentItem);
						if(gettypeitem(curmontor.dfdItemTypeID[cs2]).size()>0){
							cs4 = 0;
							cs = 3;
						}
						else{
							cs3 = 0;
							cs = 1;
						}
						monster.acculateCurrentAttribute(curmontor);
						break;
					}
					gotoHint("是否确定丢弃 "  + item.getItemName(currentItem,currentItem.itemID,gameCanvas) +" ?");
				}
				//宝物升级
				else if(menuStr[cs3].equals("升级宝物")){
					item currentItem = null;
					if(menuStr[0].equals("替换装备")){
						currentItem = (item)gettypeitem(curmontor.dfdItemTypeID[cs2]).elementAt(cs4); //躺在背包的incoming item;
					}else{
						currentItem = curmontor.dfdItem[cs2];
					}
					int lev = currentItem.dVec.size();
					if(lev >=2){
						gotoAutoHint("宝物已达到满级",null);
						break;
					}
					int[] temp = {15,25};
					if(!isHaveItem(400,temp[lev]) ){
						gotoAutoHint("升级此宝物需要"+ temp[lev] + "个武魂",null);
						break;
					}
					if(isOk){
						isOk = false;
						item wuhun = getItem(getItemVec(4),400);
						for(short i=0;i<temp[lev];i ++){
							minusItem(wuhun);
						}
						currentItem.dVec.addElement(wuhun);
						monster.acculateCurrentAttribute(curmontor);
						gotoAutoHint("升级宝物成功",null);						
						break;
					}
					gotoHint("是否升级宝物 "  + item.getItemName(currentItem,currentItem.itemID,gameCanvas) +" ?需要'武魂'"+ temp[lev] +"个。");
				}
				
				
			}else if(cs == 3){
				
				doAttribute(1);
				cs = 2;
				cs3 =0;
			}
			break;
		case -4:
		case 6:
			if(cs == 0){ //下一个人物
				cs1++;
				if (cs1 >=allMonsterVec.size()){

					cs1 = 0;
				}
				curmontor = (monster)allMonsterVec.elementAt(cs1);
				curmontorani = monster.getMonsterAni(curmontor.monsterID,this);
				
			}else if(cs ==1){
				if(cs2 == 0||cs2 == 2||cs2 == 4||cs2 == 5){
					cs2 ++;
				}
				else if(cs2 ==1||cs2 ==3 ){
					cs2 --;
				}
				else if(cs2 == 6){
					cs2 =0;
				}
				
				mainMenu.itemIntroArray = null;
			} else if(cs == 2){
				cs3++;
				if(cs3 >= menuStr.length) cs3 = 0;
			} else if(cs == 3){
				cs4 ++;
				if(cs4 >= gettypeitem(curmontor.dfdItemTypeID[cs2]).size()) cs4 = 0;
			}
			break;
		case -3:
		case 4: //上一个人物 
			if(cs == 0){
				cs1--;
				if (cs1 < 0){
					cs1 = allMonsterVec.size()-1;
				}
				curmontor = (monster)allMonsterVec.elementAt(cs1);
				curmontorani = monster.getMonsterAni(curmontor.monsterID,this);
			}else if(cs ==1){ //物品菜单左
				if(cs2 == 0||cs2 == 2){
					cs2 ++;
				}
				else if(cs2 ==1 || cs2 >=3){
					cs2 --;
				}
				
				mainMenu.itemIntroArray = null;
			}
			else if(cs == 2){
				cs3--;
				if(cs3 < 0) cs3 = menuStr.length - 1;
				
			} else if(cs == 3){
				cs4--;
				if(cs4 < 0) cs4 = gettypeitem(curmontor.dfdItemTypeID[cs2]).size()-1;
			}
			break;
		case -2:
		case 8:
			if(cs == 0){
				cs = 1;
				cs2 =0;
			}else if(cs ==1){
				if(cs2 == 0||cs2 == 1||cs2 == 2){
					cs2 +=2;
				}
				else if (cs2 == 3){
					cs2++;
				}
				else if(cs2 >= 4){
					cs2 = 0;
				}
				mainMenu.itemIntroArray = null;
				
			} else if(cs == 2){
				cs3++;
				if(cs3 >= menuStr.length) cs3 = 0;
			}  else if(cs == 3){
				cs4+=5;
				if(cs4 >=gettypeitem(curmontor.dfdItemTypeID[cs2]).size()) cs4 = gettypeitem(curmontor.dfdItemTypeID[cs2]).size()-1;
			}
			break;
		case -1:
		case 2:
			if(cs == 0){
				cs1--;
				if (cs1 < 0){
					cs1 = allMonsterVec.size()-1;
				}
				curmontor = (monster)allMonsterVec.elementAt(cs1);
				curmontorani = monster.getMonsterAni(curmontor.monsterID,this);
			}else if(cs ==1){
				if(cs2 == 0 ||cs2 == 1){
					cs2 = 6;
				}
				else if(cs2 == 2 ||cs2 == 3||cs2 == 5 ){
					cs2 -=2;
				}
				else if (cs2 == 6){
					cs2 -=3;
				}
				else if(cs2 == 4){
					cs2 --;
				}
				
				mainMenu.itemIntroArray = null;
			}else if(cs == 2){
				cs3--;
				if(cs3 < 0) cs3 = menuStr.length-1;
				
			}  else if(cs == 3){
				cs4-=5;
				if(cs4 < 0) cs4 = 0;
			}
			break;
		default:
			break;
		}
		
	}
	
Vector getallwar(){
	Vector vec = new Vector();
	for(byte i=0;i<allMonsterVec.size();i++){
		monster m = (monster)allMonsterVec.elementAt(i);
		if(m.iswar){
			vec.addElement(m);
		}
	}
	return vec;
}
	
	void giveEquipItemKeyPressed(int keyCode){
		int size = allMonsterVec.size();
		switch (keyCode) {
		case 5:
		case -5:
		case -6:
			if(size > 0) {
				if(currentState == 27){
					 gotoGiveEquipItemSel();
				}
				else if(currentState == 28){
					gotoGiveUseItemSel();
				}
			}
			break;
		case 6 :
		case 8 :
		case -4:
		case -2:
			if(size > 0) {
				cs++;
				if (cs >= size )cs = 0;
				tempMonster = (monster)allMonsterVec.elementAt(cs);
				gotoattstate = 0;
			}
			break;
		case 4 :
		case 2 :
		case -3 :
		case -1:
			if(size > 0){
				cs--;
				if (cs < 0) cs = size-1;
				tempMonster = (monster)allMonsterVec.elementAt(cs);
				gotoattstate = 0;
			}
			break;
		case -7:
			exitGiveEquipItem();
			break;
		default:
			break;
		}
	}
	
	
	void exitGiveEquipItem(){
		bottom = null;
		System.gc();
		cs = 0;
		goBack();
	}
	
	boolean isMonsterCanUse(monster cm, item it){
		if(it.itemID == 8) return true;
		if(cm == null || it ==null) return false;
		return item.isItemCanUse(it.itemID,this);
	}
	
	boolean isMonsterCanEquip(monster cm,item it){
		if(cm == null || it== null) return false;
		if(!item.isItemCanEquip(it.itemID,this)) return false;
		if(item.isWeapon(it.itemID,this) && 
				!monster.getItemArrayID1(it, item.getItemType(it.itemID,this), monster.getManCanUseWeaponType(cm.monsterID,this))
				) return false;
		if(monster.getItemArrayID1(it, item.getItemType(it.itemID,this),cm.monsterID))return true;
		return true;
	}
	
	void exitEditMan(){
		imgEditMan = null;
		editManName = "";
		editManAttribute = null;
		goBack();
	}
	

	void gotoGiveUseItemSel(){
		String str = currentState + "@" + 0;
		backVec.addElement(str);
		tempMonster = (monster)allMonsterVec.elementAt(cs);
		item it = sc.currentSelItem;
		Vector vec =new Vector();
		menuStr2 = null;
		cT = 0;
		if(item.isStone(it.itemID,this)){
			vec.addElement("锻造装备");
		}
		else if(isMonsterCanUse(tempMonster,it)){
			vec.addElement("给予使用");
		}
	
		vec.addElement("取消");

		menuStr2 = new String[vec.size()];
		vec.copyInto(menuStr2);
		vec.removeAllElements();
		currentState = 30;
	}
	
	void gotoGiveEquipItemSel(){
		String str = currentState + "@" + 0;
		backVec.addElement(str);
		tempMonster = (monster)allMonsterVec.elementAt(cs);
		Vector vec =new Vector();
		menuStr2 = null;
		cT = 0;
		vec.addElement("给予装备");
		vec.addElement("取消");
		menuStr2 = new String[vec.size()];
		vec.copyInto(menuStr2);
		vec.removeAllElements();
		currentState = 29;
	}
	
	void giveEquipItemSelKeyPressed(int keyCode){
		switch (keyCode) {
		case 5:
		case -5:
		case -6:
			
			doGiveItemSel();
			break;
		case 8 :
		case -2 :
			cT ++;
			if(cT>= menuStr2.length){
				cT = 0;
			}
			break;
		case 2 :
		case -1 :
			cT --;
			if(cT< 0 ){
				cT = menuStr2.length -1;
			}
			break;
		case -7:
			exitMonsterGiveEquipItemSel();
			break;
		default:
			break;
		}
	}
	
	
	
	void doUseSkillItem(int itemID){

		int magicID = itemID - 900 + 15;
		if(monster.isHaveMagic(tempMonster, magicID)){
			addAutoHintInGame("已有此技能！");
		}
		else{
			if( tempMonster.currentMagicCount == monster.MAX_MAGIC_COUNT){ //魔法数量满的时候 ,选择替换还是放弃
				gotoChangeMagic();
				gotoAutoHint("特技已满，请选择替换",null);	
			}else {
				String hint;
				if(monster.addMagic(tempMonster, magicID, 1)){
				hint = getMonsterName(tempMonster,true) +" 已经学会 " + magic.getMagicName(magicID,this);
				if(minusItem(sc.currentSelItem)){
					Vector vec = getItemVec(item.getItemType(sc.currentSelItem.itemID,this));
					if(vec.size() <= 0){
						sc.exitItemSel();
						sc.isW = 0;
						sc.detailSel = 0;
						sc.itemIntroArray = null;
					}
					else{
						sc.detailSel--;
						if(sc.detailSel<0)sc.detailSel = 0;
						sc.exitItemSel();	
					}
				}
				}else {
					hint = "已经拥有此特技";
				}
				exitMonsterGiveEquipItemSel();
				exitGiveEquipItem();
				addAutoHintInGame(hint);
			}
		}
		
	}
	
	
	void doGiveItemSel(){
		
		String str = menuStr2[cT];
		if(str.equals("状态属性")){
			int t = cs;
			gotostate(); //gotostate() 会重置索引，所以调用前先存起来，调用后再恢复
			cs1 = t;
		} else if(str.equals("取消")){
			exitMonsterGiveEquipItemSel();
		}
		else if(str.equals("给予使用")){
			if(!isOk){
				int itemID = sc.currentSelItem.itemID;
				if(item.getItemType(itemID,this) == 9){
					gotoHint("是否确定让 " + getMonsterName(tempMonster,true) +" 学习 " + item.getItemName(sc.currentSelItem,sc.currentSelItem.itemID,this)  + " ?");
				}else {
					gotoHint("是否确定对 " + getMonsterName(tempMonster,true) +" 使用 " + item.getItemName(sc.currentSelItem,sc.currentSelItem.itemID,this)  + " ?");
				}
			}else{
				isOk = false;
				
				if(sc.currentSelItem.itemID != 8 && !tempMonster.isAlive){ //物品8对死亡角色也可使用
					gotoAutoHint("死亡角色不能使用",null);
				}
				else if(sc.currentSelItem.itemID == 1000){
					gotoAutoHint("云光灵石只可用来升级守护，不可以使用",null);
				}
				else{
					if(item.getItemType(sc.currentSelItem.itemID,this) == 9){
						if(tempMonster.currentMagicCount < monster.MAX_MAGIC_COUNT && !tempMonster.isOpenMagicCount){
							doUseSkillItem(sc.currentSelItem.itemID);
						}
					}else{
						monster[] ms = new monster[] { tempMonster };
						item.doItem(sc.currentSelItem, this, ms);
						if(minusItem(sc.currentSelItem)){
							Vector vec = getItemVec(item.getItemType(sc.currentSelItem.itemID,this));
							int size = vec.size();
							sc.itemIntroArray = null;
							if(size <= 0){
								sc.exitItemSel();
								sc.isW = 0;
								sc.detailSel = 0;
							}
							else{
								sc.detailSel--;
								if(sc.detailSel<0)sc.detailSel=0;
								sc.exitItemSel();
							}
						}
					}
					exitMonsterGiveEquipItemSel();
					exitGiveEquipItem();
				}
			}

		}
		else if(str.equals("给予装备")){
			item it = sc.currentSelItem;
			if(isMonsterCanEquip(tempMonster,it)){
				int type = item.getItemType(it.itemID,this);
				int id = monster.getItemArrayID(it,type);
				if(id == -2){
					id = cs2;
				}
				item allReadyItem = tempMonster.dfdItem[id];
				String strstr = "是否确定 为 "+ getMonsterName(tempMonster,true) + " 装备 " + item.getItemName(it,it.itemID,this)+" ?";
				if(allReadyItem!= null){
					strstr += " 将替换原先已有装备"+item.getItemName(allReadyItem,allReadyItem.itemID,this);
				}
				if(!isOk ){
					if(item.getItemslev(it.itemID,this) > tempMonster.level ){
						gotoAutoHint("等级不足，无法使用此装备",null);
					}
					else{
						gotoHint(strstr);
					}
					
				}else {
					
					sc.itemIntroArray = null;
					isOk = false;
					putOnItem(tempMonster,sc.currentSelItem);
					Vector vec = getItemVec(item.getItemType(sc.currentSelItem.itemID,this));
					int size = vec.size();
					exitMonsterGiveEquipItemSel();
					exitGiveEquipItem();
					if(size <= 0  ){
						sc.exitItemSel();
						sc.isW = 0;
						sc.detailSel = 0;
						sc.itemIntroArray = null;
					}
					else{
						sc.detailSel--;
						if(sc.detailSel<0)sc.detailSel=0;
						sc.exitItemSel();
					}
				}
			}
			else{
				addAutoHintInGame("不可装备");
			}
			
		}
	}


    static int[] packageInOut = new int[] { -1, -1, -1, -1, -1 };//礼包领取标记

    int FontY;

    /* 光效标志**/
    static int effectFrame = 0;

    static short[][][] LittleGame = null;
    
    /*风粒子*/
    int tianfu;
    
    int curPackageSel = -1;
        
    int Fonti=0;//Poet_str的数组下标
    int Fontj=0;//Poet_str中第Fonti个String的下标
    int FontHangnow=0;
    static String[] Poet_str=null;
    
    static int shengwang=0;//目前英雄的声望值
    
    /*--------------------成就系统-------------------*/
    static Achiev[] achiev=null;
    
    // 脚本动画播放
    /*--------------------底层动画播放-----------------*/
    Ani aniPlay = null;    

    int aniPlayActID;//播放动画用的动作ID

    int aniPlayFrameID;//播放到第几帧
    
    //游戏控制变量
    static int savesel=0;

    static String[] savestr = {"", "", ""};

    static String[] yuanArray = null;//充值金额
    
    static String[] shopPackage = null;//商店礼包菜单
   
    static int spSelect = 0;

    String[] packageOut;//礼包选项

    String[] packageIntroArray;

    String[] outList;

    static int currentAutoHintFrame = 0;

    /**
     * 自动提示内容
     */
    static String hintStr = null;
    
    /**
     * 是否是返回事件
     */
    static boolean nback=false;

    /**银两**/
    static long money=0;//玩家目前所有的钱
    
    /**累计收集的银两**/
    static long allmoney=0;//玩家总共赚的钱

    Image lan = null;

    /*屏幕特效专用*/
    fallx[] f = null;

    Image topimg;

    Image imgPoet;

    //关卡名
    String currentSceneName;
    
    boolean istwo=false;

    public String currentDate() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        StringBuffer sb = new StringBuffer();
        sb.append(month).append("-").append(day);
        return sb.toString();
    }


    void sysKeyPressed(int keyCode) {
        switch (keyCode) {
            case -7://返回
            	cs=0;
                goBack();
                break;
            case -6:
            case -5:
            case 5:
                if(cs==0){
                	String str=currentState+"@"+0;
                	backVec.addElement(str);
                	currentState=122;
                	addmovestring("在普通状态下，可按※号键直接存储，存储于第三个存档");
                }else if(cs==1){
                	mainMenu.gotoGameOption(currentState);
                }else if(cs==2){
                	if(!isOk){
                		String strstr="是否确定退出游戏？";
                		gotoHint(strstr);
                	}else{
                		isOk=false;
                		release();
            			Game.nextCanvasID = 1;
            			game.state = 21;
                        currentState = 99;
                        game.gameupdate();
                	}
                }else if(cs==3){
                	mainMenu.gotoHelpMenu(game);
                }
                break;
            case -1:
            case 2:
                cs--;
                if (cs < 0) {
                    cs = 3;
                }
                break;
            case -2:
            case 8:
            	cs++;
                if (cs >=4) {
                    cs = 0;
                }
                break;
            default:
                break;
        }
    }


    void changeMagicKeyPressed(int keyCode) {
        switch (keyCode) {
            case -7:
                goBack();
                goBack();
                goBack();
                break;
            case -6:
            case -5:
            case 5:
                int cMagId = tempMonster.magicArray[cW][0];
                int itemID = sc.currentSelItem.itemID;
                int newmagID = itemID - 900 + 15;
                if(!isOk){
                	gotoHint("是否确定将 "+getMonsterName(tempMonster,true)+" 的特技 "+magic.getMagicName(cMagId,this)+" 替换成 "+magic.getMagicName(newmagID,this));
                }else{
                	isOk=false;
                	tempMonster.magicArray[cW][0] = newmagID;
                    tempMonster.magicArray[cW][1] = 1;
                    goBack();
                    goBack();
                    goBack();
                    if (minusItem(sc.currentSelItem)) {
                        Vector vec = getItemVec(item.getItemType(sc.currentSelItem.itemID, this));
                        if (vec.size() <= 0) {
                            sc.exitItemSel();
                            sc.isW = 0;
                            sc.detailSel = 0;
                            sc.itemIntroArray = null;
                        } else {
                            sc.detailSel--;
                            if (sc.detailSel < 0) {
                                sc.detailSel = 0;
                            }
                            sc.exitItemSel();
                        }
                    }
                    gotoAutoHint("替换完成", null);
                }
                
                break;
            case -2:
            case 8:
                cW++;
                if (cW >= tempMonster.currentMagicCount) {
                    cW = 0;
                }
                break;
            case -1:
            case 2:
                cW--;
                if (cW < 0) {
                    cW = tempMonster.currentMagicCount - 1;
                }
                break;
            default:
                break;
        }
    }
    
    void exitMonsterGiveEquipItemSel() {
        GameCanvas.goBack();
        menuStr2 = null;
    }


    void selTaskTypeKeyPressed(int keyCode) {
        ef = 0;
        int allSize = bigTaskID.size();
        switch (keyCode) {
            case -7://返回
                cs1 = 0;
                cs2 = 0;
                mainMenu.itemIntroArray = null;
                mainMenu.currentItemIntroSelected = 0;
                goBack();
                break;
            case -2:
            case 8:
                cs2++;
                if (cs2 >= allSize) {
                    cs2 = 0;
                }
                mainMenu.itemIntroArray = null;
                mainMenu.currentItemIntroSelected = 0;
                break;
            case -1:
            case 2:
                cs2--;
                if (cs2 < 0) {
                    cs2 = allSize - 1;
                }
                mainMenu.itemIntroArray = null;
                mainMenu.currentItemIntroSelected = 0;
                break;
            default:
                break;
        }
    }
	
    void effectPoetKeyPressed(int KeyCode) {
    	 if(imgPoet!=null && imgPoet.getWidth()==320){
    		 if(effectFrame == 330-Game.screenw) {
    			 exitEffectPoet();
    	     }
         } else if (imgPoet!=null && topimg != null) {
             if (effectFrame == 32) {
                 exitEffectPoet();
             }
         } else if (aniPlay != null) {
             if (aniPlayFrameID == Ani.getActionFrames(aniPlay, aniPlayActID) - 1) {
                 exitEffectPoet();
             }
         }else{
        	 if(Fonti==Poet_str.length-1  &&
        			 (Poet_str.length==1 ? Fontj==Poet_str[0].length()-1 :Fontj==Poet_str[Poet_str.length-1].length()-2)){
        		 exitEffectPoet();
        	 }else{
        		 //如果点击按钮使打字机显示到最后
        		 Fonti=Poet_str.length-1;
        		 Fontj=Poet_str[Poet_str.length-1].length()-2;
        		 int FontHigehtbew = Game.font.getHeight() + 5;
                 int FontHangshow = (Game.screenh-FontY)/FontHigehtbew;
                 if (Fonti > FontHangshow - 1) {
                     FontHangnow = Poet_str.length - FontHangshow;
                 }
        	 }
        	 
         }
        keyreleased(KeyCode);
	}

    void backManScreenKeyPressed(int KeyCode) {
        int size = backManVec.size();
        switch (KeyCode) {
            case -7:
                introArray = null;
                imgHead = null;
                System.gc();
                goBack();
                break;
            case -2:
            case 8:
                cW++;
                if (cW >= size) {
                    cW--;
                } else {
                    introArray = null;
                    imgHead = null;
                    System.gc();
                }
                break;
            case -1:
            case 2:
                cW--;
                if (cW < 0) {
                    cW++;
                } else {
                    introArray = null;
                    imgHead = null;
                    System.gc();
                }
                break;
            default:
                break;
        }
    }

    
    
    void autoHintKeyPressed(int KeyCode) {
        switch (KeyCode) {
            case -7://返回
            case -6:
            case -5:
            case 5:
                if (currentAutoHintFrame >= 6) {
                    hintStr = null;
                }
                break;
            case -2:
            case 8:
            	if(hintStrArray!=null){
            		hintSel++;
                    if(hintSel>hintStrArray.length-1){
                    	hintSel=0;
                    }
            	}
                break;
            case -1:
            case 2:
            	if(hintStrArray!=null){
            		hintSel--;
                    if(hintSel<0){
                    	hintSel=hintStrArray.length-1;
                    }
            	}
                break;
            default:
                break;
        }
    }
    
    public void keyPressedachiev(int KeyCode) {
    	mainMenu.itemIntroArray=null;
        switch (KeyCode) {
        case -3:
        case -1:
        case 2:
        case 4:
        	cs--;
        	if(cs<0){
        		cs=achiev.length-1;
        	}
            break;
        case -4:
        case -2:
        case 6:
        case 8:
        	cs++;
        	if(cs>=achiev.length){
        		cs=0;
        	}
            break;
        case -6:
        case -5:
        case 5:
        	if(!achiev[cs].isopen){
        		addmovestring("此阅历尚未获得,不能领取奖励");
        		break;
        	}else if(achiev[cs].isget){
        		addmovestring("此阅历奖励已经被领取，不能重复领取");
                break;
        	}else{
        		achiev[cs].isget=true;
        		String str1="";
        		if(achiev[cs].addmoney>0){
        			money+=achiev[cs].addmoney;
        			allmoney+=achiev[cs].addmoney;
        			str1=str1+"获得银两:"+achiev[cs].addmoney;
        		}
        		if(achiev[cs].addyin>0){
        			tianfu+=achiev[cs].addyin;
        			str1=str1+"获得英雄之印:"+achiev[cs].addyin;
        		}
        		if(achiev[cs].additem!=null){
        			for(byte i=0;i<achiev[cs].additem.length;i++){
        				item it=new item(this,achiev[cs].additem[i][0],item.getItemUseCount(achiev[cs].additem[i][0],this));
            			for(byte j=0;j<achiev[cs].additem[i][1];j++){
                			addItemToBag(it);
                		}
            			str1=str1+",获得"+item.getItemName(null,achiev[cs].additem[i][0],gameCanvas)+"X"+achiev[cs].additem[i][1];
            		}
        		}
        		addmovestring(str1);
        	}
            break;
        case -7:
        	cs=0;
            goBack();
            DoImage(22,true,false);
            break;
        default:
            break;
        }
    }
    
    //返回false表示需要重新抽取
    boolean dolittlegame() {
    	int tt= ((DelEvent)currentEvent).eventID;
    	byte t=(byte)Tool.GetRndNum(rnd,100);
    	short temp=GameCanvas.LittleGame[tt][0][2];
    	t=(byte)(t*temp/100);
		byte ttt=(byte)(LittleGame[tt][0][1]==0?0:1);
		if(t==0 &&  GameCanvas.LittleGame[tt][0][1]!=0){
			allAlive();
			addmovestring("恭喜您所有战斗成员状态全满");
		}else if(t<LittleGame[tt][1].length+ttt && LittleGame[tt][1].length>0){
			int item_id=LittleGame[tt][1][t-ttt];
			if(isHaveItem(item_id,1) && LittleGame[tt][4]!=null){
				for(byte i=0;i<LittleGame[tt][4].length;i++){
					if(item_id==LittleGame[tt][4][i])return false;
				}
			}
			item tem=new item(this,item_id,item.getItemUseCount(item_id,this));
			addItemToBag(tem);
			addmovestring("恭喜您获得"+item.getItemName(tem,item_id,this));
		}else if(t<LittleGame[tt][1].length+ttt+LittleGame[tt][2].length && LittleGame[tt][2].length>0){
			int  tem=LittleGame[tt][2][t-LittleGame[tt][1].length-ttt];
			money+=tem;
			addmovestring("恭喜您获得"+tem+"银两");
		}else if((t<LittleGame[tt][1].length+ttt+LittleGame[tt][2].length+LittleGame[tt][3].length 
				  && LittleGame[tt][3].length>0)){
			int addexp=LittleGame[tt][3][t-LittleGame[tt][2].length-LittleGame[tt][1].length-ttt];
			doAddExpEvent(addexp,false);
			
			if(addexp==100){
				addmovestring("恭喜您所有战斗成员提升一级");
			}else{
			    addmovestring("恭喜您获得"+addexp+"%的经验");
			}
			nback=true;
		}
		return true;
    }

    public void keyPressedShopPackage(int keyCode) {
    	int size=shopPackage.length;
    	switch (keyCode) {
        case -7:
            shopPackage=null;
            goBack();
            break;
        case -6:
        case -5:
        case 5:
        	if(shopPackage[spSelect].equals("超级攻略")){
        		msgApp.gotoSMSShop(gameCanvas);
        	}else if(shopPackage[spSelect].equals("礼包派送")){
        		gotoPackage();
        	}
            break;
        case -2:
        case 8:
        	spSelect++;
            if (spSelect >= size) {
            	spSelect = 0;
            }
            break;
        case -1:
        case 2:
        	spSelect--;
            if (spSelect < 0) {
            	spSelect = size - 1;
            }
            break;
        default:
            break;
    	}
    }

  public void gotoPackage() {
	  String str=currentState+"@"+0;
      backVec.addElement(str);
  	  yuanArray=new String[]{"6","12","18"};
  	  packageOut=new String[]{yuanArray[0]+"元派送",yuanArray[1]+"元派送",yuanArray[2]+"元派送"};
  	  spSelect=0;
      currentState = 201;
  }
     
    public void keyPressedPackage(int KeyCode) {
    	int size=packageOut.length;
    	switch (KeyCode) {
        case -7:
            spSelect=0;
            packageOut=null;
            yuanArray=null;
            goBack();
            break;
        case -6:
        case -5:
        case 5:
        	doPackage(spSelect);
            break;
        case -2:
        case 8:
        	spSelect++;
            if (spSelect >= size) {
            	spSelect = 0;
            }
            break;
        case -1:
        case 2:
        	spSelect--;
            if (spSelect < 0) {
            	spSelect = size - 1;
            }
            break;
        default:
            break;
    	}
    }
    public void doPackage(int sel) { 
    	curPackageSel=sel;
    	String str=currentState+"@"+0;
    	backVec.addElement(str);
       	String packageIntro="感谢您对本游戏的支持，在此将大礼包馈赠给您，消费达"+yuanArray[curPackageSel]+"元，赠送：";
    	outList=new String[]{"全套杂学技能书","极品神器：【弑天剑】【乾坤枪】【碧血双环】","20个云光灵石&2000声望&能力双倍成长"};
    	packageIntroArray = Tool.getStringArray(packageIntro, Game.screenw - 40, game, Game.font.stringWidth("一"));
    	currentState=202;
    }
    
     public void  doPackageInOut(int sel) {
    	 if(packageInOut[sel]==1){
    		  gotoAutoHint("抱歉！您已经领取了该奖励，谢谢！", null);
    	 }else{
    		 int money=(msgApp.sendCount*msgApp.onePrice);
    		 int needMoney=Integer.parseInt(yuanArray[sel]);
    		 if(money<needMoney){
    			 gotoAutoHint("抱歉！您的消费未达到该奖励，谢谢支持！", null);
    		 }else{
    			 packageInOut[sel]=1;
    			 switch (sel) {
				case 0:
					for (byte i = 0; i < 12; i++) {
						item it = new item(this,i+900,item.getItemUseCount(i+900,this));
						addItemToBag(it);
					}
					break;
				case 1:

					item it = new item(this,116,item.getItemUseCount(116,this));
					addItemToBag(it);
					item it1 = new item(this,215,item.getItemUseCount(215,this));
					addItemToBag(it1);
					item it2 = new item(this,316,item.getItemUseCount(316,this));
					addItemToBag(it2);
					break;
				case 2:
					
					item it3= new item(this,1000,20);
					addItemToBag(it3);
					shengwang+=2000;
					if(shengwang<0)shengwang=0;
					gotoAutoHint("增加2000声望!当前为 "+shengwang+"!", null);
					istwo=true;
					for(byte mm=0;mm<allMonsterVec.size();mm++){
	            		monster ourmonster=(monster)allMonsterVec.elementAt(mm);
	            		monster.initourMonster(ourmonster);
	            	}
					break;
				default:
					break;
				}
    			 new saveAndLoad(gameCanvas,game).saveGame(false);
    			 gotoAutoHint("该奖励领取成功，谢谢支持，已自动保存。", null);
    		 }
    	 }
     }
    
	public void keyPressedPackageInOut(int KeyCode) {
		switch (KeyCode) {
        case -7:
        	this.curPackageSel = -1;
        	this.packageIntroArray = null;
        	outList=null;
        	mainMenu.currentItemIntroSelected = 0;
            goBack();
            break;
        case -6:
        case -5:
        case 5:
            doPackageInOut(curPackageSel);
            break;
        case -2:
        case 8:
        	mainMenu.currentItemIntroSelected++;
            break;
        case -1:
        case 2:
        	mainMenu.currentItemIntroSelected--;
            if (mainMenu.currentItemIntroSelected < 0) {
                mainMenu.currentItemIntroSelected = 0;
            }
            break;
        default:
            break;
    }
		
	}
    
	public void keyPressedsave(int KeyCode) {
		int size=3;
		mainMenu.currentFrame = 0;
		switch (KeyCode) {
        case -7:
            savesel=0;
            goBack();
            break;
        case -6:
        case -5:
        case 5:
        	if(!isOk){
        		String strstr="存储游戏将会覆盖之前的进度，是否确定？";
    			gotoHint(strstr);
    		}else{
    			isOk=false;
    			int temp=currentState;
    			String str="";
    			if(savesel==0){
    				str=str+"存档一:/";
    			}else if(savesel==1){
    				str=str+"存档二:/";
    			}else if(savesel==2){
    				str=str+"自动存档:/";
    			}
    			str=str+"&#"+currentSceneName+"/&  "+currentDate()+"  "+currentTime();
    			savestr[savesel]=str;
    			saveAndLoad sl = new saveAndLoad(this, game);
                sl.saveGame(true);
                currentState=temp;
                gotoAutoHint("存储完毕!", null);
    		}
            break;
        case -2:
        case 8:
        case -4:
        case 6:
        	savesel++;
            if (savesel >= size) {
                savesel = 0;
            }
            break;
        case -1:
        case 2:
        case -3:
        case 4:
        	savesel--;
            if (savesel < 0 ) {
                savesel = size-1;
            }
            break;
        default:
            break;
    }
	}
    
	public void keyPressedgameview(int KeyCode) {
		switch (KeyCode) {
        case -7:
        	effectFrame = 0;
        	f = null;
        	lan = null;
        	goBack();
        	DelEvent e2= new DelEvent(37,((DelEvent)currentEvent).y);
    		setEventEnd(currentEvent);
    		doGotoEvent(e2);
            break;
        case -6:
        case -5:
        case 5:
        	money-=GameCanvas.LittleGame[((DelEvent)currentEvent).eventID][0][0];
        	goBack();
        	while (!dolittlegame()) {}
        	effectFrame = 0;
        	f = null;
        	lan = null;
        	DelEvent e=new DelEvent(37,((DelEvent)currentEvent).x);
    		setEventEnd(currentEvent);
    		doGotoEvent(e);
            break;
        case -3:
        case 4:
        	if (cs % 3 == 0) {
        		cs += 2;
        	} else {
        		cs--;
        	}
            break;
        case -4:
        case 6:
        	if (cs % 3 == 2) {
        		cs -= 2;
        	} else {
        		cs++;
        	}
            break;
        case -2:
        case 8:
        if (cs <= 5) {
            cs += 3;
        } else {
            cs = cs % 3;
        }
        break;
        case -1:
        case 2:
        	if (cs <= 2) {
                cs += 6;
            } else {
                cs -= 3;
            }
            break;
        default:
            break;
    }
	}


	static magictree[][] mtree;

	// 屏幕内的地图格数
	/*当前在屏幕上显示的像素坐标*/
	static int mapInScreenX = 8;

	/*屏幕显示下地图宽度*/
	static int mapInScreenY = 9;

	static String[] txtArray = null;

	static int currentTxtSelected = 0;

	int currentTextIndex;

	int currentcgy;

	int[] needkeycode;

	Image niaocg;

	Image[] showend;

	Ani showendani;

	String teachstr;

	short[][] BaoWu_Id = { {110, 111, 122, 133, 210, 211, 212, 223, 224, 225, 236, 237, 238},{500,501,502,503,504,505,506,507,508}};

	int[][] callid;

	Image baowu_tujian;

	boolean rejectkey;

	int bufferMaxX;

	int currentMapBufferX;

	//用来记录边界值
	int currentMapBufferY;

	int mapX;

	int mapY;

	int currentHeadX;

	int waitFrame;

	int daoguangFrame;

	// 黑屏文字的滚动位置
	int bsFrame;

	public String currentTime() {
		Calendar currentTime = Calendar.getInstance();
		int hour = currentTime.get(Calendar.HOUR);
		int m = currentTime.get(Calendar.MINUTE);
		int s = currentTime.get(Calendar.SECOND);
		if (currentTime.get(Calendar.AM_PM) == Calendar.PM) {
			hour += 12;
		}

		StringBuffer buf = new StringBuffer();
		buf.append((hour < 10 ? "0" : "")).append(hour).append(":");
		buf.append((m < 10 ? "0" : "")).append(m).append(":");
		buf.append((s < 10 ? "0" : "")).append(s);

		return buf.toString();

	}

	// 按当前状态分发按键
	void keyPressed2(int KeyCode) {

		if (rejectkey)
			return;
		if (teachstr != null) {
			// 教学提示时只接受指定的按键
			boolean isend = true;
			for (byte i = 0; i < needkeycode.length; i++) {
				if (needkeycode[i] == KeyCode) {
					isend = false;
					needkeycode = null;
					break;
				}
			}
			if (isend) {
				return;
			}
			exitdrawstring();
			teachstr = null;
			setEventEnd(currentEvent);
			updateNextEventVec();
		}

		switch (currentState) {
		case 2:
			normalStateKeyCode(KeyCode, mainMan);
			break;
		case 3:
			rollTxtKeyCode(KeyCode);
			keyreleased(KeyCode);
			break;
		case 7:
			autoHintKeyPressed(KeyCode);
			keyreleased(KeyCode);
			break;
		case 8:
			manualHintStateKey(KeyCode);
			keyreleased(KeyCode);
			break;
		case 12:
			selectScreenKeyCode(KeyCode);
			keyreleased(KeyCode);
			break;
		case 13:
			changeMagicKeyPressed(KeyCode);
			keyreleased(KeyCode);
			break;
		case 15:
			keyStateVec.removeAllElements();
			break;
		case 16: {
			getGameAttack().attackScreenKeyCode(KeyCode);
			keyreleased(KeyCode);
		}
			break;
		case 17:
			getGameAttack().changeMonsterKeyPressed(KeyCode);
			keyreleased(KeyCode);
			break;
		case 18:
			getGameAttack().changeMonsterHintKeyPressed(KeyCode);
			keyreleased(KeyCode);
			break;
		case 19:
			getGameAttack().attackMagicSelKeyPressed(KeyCode);
			keyreleased(KeyCode);
			break;
		case 20:
			keyreleased(KeyCode);
			break;
		case 21:
		case 99:
			mainMenuKeyPressed(KeyCode);
			keyreleased(KeyCode);
			break;
		case 23: {

			monsterSelectMainMenuHintKeyPressed(KeyCode);
			keyreleased(KeyCode);
		}

			break;
		case 24: {

			keyPressemonstercall(KeyCode);
			keyreleased(KeyCode);

		}
			break;
		case 27:
		case 28:

			giveEquipItemKeyPressed(KeyCode);
			keyreleased(KeyCode);
			break;
		case 29:
		case 30:

			giveEquipItemSelKeyPressed(KeyCode);
			keyreleased(KeyCode);

			break;
		case 31:
		case 32: {
			// 退出战斗：32 时全员复活，否则只复活阵亡的
			boolean isback = false;
			if (currentState == 32) {
				isback = true;
			}
			if (currentState == 31) {
				hintInGameStr = null;
				hintStrInGameVec = null;
				hintStrInGameArray = null;
			}

			exitAttackScreen();

			if (isback) {
				for (byte i = 0; i < allMonsterVec.size(); i++) {
					monster temp_m = (monster) allMonsterVec.elementAt(i);
					if (temp_m.currentMag == 0) {
						temp_m.currentMag = 1;
					}
					if (i == 0) {
						temp_m.isAlive = true;
						temp_m.currentLife = 1;

					} else {
						temp_m.isAlive = true;
						temp_m.currentLife = 1;
					}
				}
				isNpcFight = false;
			} else {
				isNpcFight = false;
				for (byte i = 0; i < allMonsterVec.size(); i++) {
					monster temp_m = (monster) allMonsterVec.elementAt(i);
					if (temp_m.currentMag == 0) {
						temp_m.currentMag = 1;
					}
					if (!temp_m.isAlive) {
						temp_m.isAlive = true;
						temp_m.currentLife = 1;
					}
				}
			}

			mainMenu.itemIntroArray = null;

			keyreleased(keyState);
		}
			break;
		case 38:

			selTaskTypeKeyPressed(KeyCode);
			keyreleased(KeyCode);
			break;
		case 72: {

			bigMapWorld.bigWorld.keyPressed(KeyCode);

		}
			break;
		case 74:
		case 75: {

			sc.shopScreenKeyState(KeyCode);
			keyreleased(KeyCode);

		}
			break;
		case 78:
		case 79:
			mainMenu.helpAboutKeyCode(KeyCode);
			keyreleased(KeyCode);

			break;
		case 80: {

			mainMenu.gameOptionKeyCode(KeyCode);
			keyreleased(KeyCode);

			break;

		}
		case 84: {

			msgApp.keyPressed(KeyCode, this);
			keyreleased(KeyCode);
		}
			break;
		case 88:
			getGameAttack().targetSelKeyPressed(KeyCode);
			keyreleased(KeyCode);
			break;
		case 91:
			if (bsFrame > 10) {
				bsFrame = 8;
			} else if (bsFrame < 10) {
				exitBlackScreen();
			}

			keyreleased(KeyCode);
			break;
		case 98:
			effectPoetKeyPressed(KeyCode);
			break;
		case 102:
			backManScreenKeyPressed(KeyCode);
			keyreleased(KeyCode);
			break;
		case 104:

			keyreleased(KeyCode);
			break;
		case 113: {

			if (currentcgy > 250) {
				currentcgy = 0;
				niaocg = null;
				if (currentEvent != null) {
					setEventEnd(currentEvent);
					updateNextEventVec();
				} else {

					goBack();
				}

			}
			keyreleased(KeyCode);
		}
			break;

		case 114: {

			if (currentcgy > 90) {
				currentcgy = 0;
				imgHead = null;
				daoguangFrame = 0;
				Ani.release(daguang);
				daguang = null;
				if (currentEvent != null) {
					setEventEnd(currentEvent);
					updateNextEventVec();
				} else {

					goBack();
				}

			}
			keyreleased(KeyCode);
		}
			break;
		case 121:

			keyPressedtaozhuang(KeyCode);
			keyreleased(KeyCode);

			break;
		case 122:
			keyPressedsave(KeyCode);
			keyreleased(KeyCode);
			break;
		case 123:
			keyPressedmantao(KeyCode);
			keyreleased(KeyCode);
			break;
		case 124:

			goBack();

			showend = null;
			Ani.release(showendani);
			showendani = null;
			updateNextEventVec();

			break;
		case 128:
			sysKeyPressed(KeyCode);
			keyreleased(KeyCode);
			break;
		case 129:
			stateKeyPressed(KeyCode);
			keyreleased(KeyCode);
			break;
		case 132:
			keyPressedachiev(KeyCode);
			keyreleased(KeyCode);
			break;
		case 133:

			magictreeKeyPressed(KeyCode);
			keyreleased(KeyCode);
			break;
		case 136:
			keyPressedgameview(KeyCode);
			keyreleased(KeyCode);
			break;
		case 138: {
			BaoWuKeyPressed(KeyCode);
			keyreleased(KeyCode);

		}
			break;
		case 200:
			keyPressedShopPackage(KeyCode);
			keyreleased(KeyCode);
			break;
		case 201:
			keyPressedPackage(KeyCode);
			keyreleased(KeyCode);
			break;
		case 202:
			keyPressedPackageInOut(KeyCode);
			keyreleased(KeyCode);
			break;
		default:
			break;
		}

	}

	private void keyPressemonstercall(int KeyCode) {
		switch (KeyCode) {
		case -7:
			DoImage(26, true, false);
			DoImage(27, true, false);
			goBack();
			mainMenu.itemIntroArray = null;
			break;

		case -6:
		case -5:
		case 5: {
			String[] temp = { "骆伯涵", "花太乙", "林小云", "风羽" };
			if (callid[cs][1] == 1) {
				addmovestring(temp[cs] + "已经被召唤");
				break;
			}

			if (!isHaveItem(403, 1)) {
				addmovestring("您还没有获得妖王令");
				break;
			}

			if (!isOk) {
				String strstr = "";

				strstr = "即将召唤"+temp[cs]+",将消耗一枚妖王令，是否确定？";

				gotoHint(strstr);

			}

			else {
				isOk=false;

				callid[cs][1] = 1;
				monster temp_m = new monster(this, callid[cs][0]);

				monster temp_mon = (monster) allMonsterVec.elementAt(0);
				monster.initMonsterAttribute(temp_m, temp_mon.level, false);
					for (byte i = 0; i < 4; i++) {
						monster.addMagic(temp_m,
								(temp_m.monsterID * 4) + i, 1);
					}

				if(getallwar().size()>=3){
					temp_m.iswar=false;
				}
				allMonsterVec.addElement(temp_m);

				item temp_item = sc.currentSelItem;
				if (gameCanvas.minusItem(temp_item)) {
					Vector tempVec = gameCanvas
							.getItemVec(item.getItemType(
									temp_item.itemID, gameCanvas));
					if (tempVec.size() <= 0) {
						sc.exitItemSel();
						sc.isW=0;
						sc.detailSel = 0;
						sc.itemIntroArray = null;
					} else {
						sc.detailSel--;
						if (sc.detailSel < 0) {
							sc.detailSel = 0;
						}

						sc.exitItemSel();
					}
				}

				gotoAutoHint("召唤完毕，"+temp[cs]+"加入队伍", null);

			}

		}
			break;
		case -1:
		case 2:
		case -3:
		case 4: {

			cs--;
			if (cs < 0) {
				cs = 0;

			}
			resetmovestring();
			addmovestring(mainMenu.itemIntroArray[cs]);
		}
			break;

		case 8:
		case -2:
		case 6:
		case -4: {
			cs++;
			if (cs == 4) {
				cs--;
			}

			resetmovestring();
			addmovestring(mainMenu.itemIntroArray[cs]);

		}
			break;

		default:

			break;
		}
	}

	private void BaoWuKeyPressed(int KeyCode) {
		mainMenu.itemIntroArray = null;
		mainMenu.currentItemIntroSelected = 0;
		baowu_tujian = null;
		switch (KeyCode) {

		case -7:

			if (cs == 0) {
				goBack();
				cs1 = 0;
				cs2 = 0;
			} else if (cs == 1) {
				cs = 0;
				cs2 = 0;
			}

			break;

		case -5:
		case -6:
		case 5: {

			if (cs == 0) {
				cs=1;
				cs2=0;
			}

		}
			break;

		case -3:
		case 4: {

			if (cs == 0) {
				cs1--;
				if (cs1 < 0) {
					cs1 = 0;
				}

				cs2 = 0;
			} else if (cs == 1) {
				cs2--;
				if (cs2 < 0) {
					cs2 = 0;
				}
			}

		}
			break;

		case -4:
		case 6: {
			if (cs == 0) {
				cs1++;
				if (cs1 >= 2) {
					cs1 = 1;
				}
				cs2 = 0;
			} else if (cs == 1) {
				cs2++;
				if (cs2 >= BaoWu_Id[cs1].length) {
					cs2 = BaoWu_Id[cs1].length - 1;
				}
			}

		}
			break;

		case -1:
		case 2:{

			if (cs == 0) {
				cs1--;
				if (cs1 < 0) {
					cs1 = 0;
				}

				cs2 = 0;
			} else if (cs == 1) {
				cs2--;
				if (cs2 < 0) {
					cs2 = 0;
				}
			}
		}
			break;
		case 8:
		case -2: {
			if (cs == 0) {
				cs = 1;
			} else if (cs == 1) {
				cs2++;
				if (cs2 >= BaoWu_Id[cs1].length) {
					cs2 = BaoWu_Id[cs1].length - 1;
				}
			}
		}
			break;

		default:
			break;
		}

	}

	private void magictreeKeyPressed(int KeyCode) {
		mainMenu.itemIntroArray = null;
		mainMenu.currentItemIntroSelected = 0;
		switch (KeyCode) {

		case -7:

			if (cs == 0) {
				goBack();
				cs1 = 0;
				curmontor = null;
				DoImage(24, true, false);
				DoImage(25, true, false);
			} else if (cs == 1) {
				cs = 0;
				cs2 = 0;
			}

			break;

		case -5:
		case -6:
		case 5: {

			if (cs == 0) {
				cs = 1;
				cs2 = 0;
			} else if (cs == 1) {
				if (curmontor.mtreeid >= mtree.length) {
					gameCanvas.addmovestring("此角色无法使用技能树功能");
					return;
				}
				magictree temp_ma = mtree[curmontor.mtreeid][cs2];
				if (!monster.isHaveMagic(curmontor, temp_ma.addmagic)) {
					gotoAutoHint("尚未获得技能"
							+ magic.getMagicName(temp_ma.addmagic,
									this),
							null);
					return;
				}
				// 每升一级需要 (当前等级+1)*5 个武魂
				int neednum = (temp_ma.curlev + 1) * 5;
				if (isHaveItem(400, neednum)) {
					if (temp_ma.curlev < temp_ma.maxlev) {
						temp_ma.curlev++;
						Vector temp_ve = getItemVec(4);
						item temp_item = getItem(
								temp_ve, 400);
						for (short i = 0; i < neednum; i++) {
							minusItem(temp_item);
						}
						if (temp_ma.addmagic != -1) {
							monster.addMagiclev(curmontor,
									temp_ma.addmagic);
						}
						gotoAutoHint(temp_ma.name+"提升一级成功", null);
						mainMenu.itemIntroArray = null;
						monster.acculateCurrentAttribute(curmontor);
					}
				} else {
					gotoAutoHint("武魂不足,需要" + neednum
							+ "个", null);
					return;
				}

				return;
			}

		}
			break;
		case 4:
		case -3:

			if (cs == 0) {
				cs1--;
				if (cs1 < 0) {
					cs1 = 0;
				}
				curmontor = (monster) allMonsterVec
						.elementAt(cs1);
			} else if (cs == 1) {
				cs2--;
				if (cs2 < 0) {
					cs2 = 0;
				}
			}

			break;

		case 6:
		case -4:
			if (cs == 0) {
				cs1++;
				if (cs1 >= allMonsterVec.size()) {
					cs1 = allMonsterVec.size() - 1;
				}
				curmontor = (monster) allMonsterVec
						.elementAt(cs1);
			} else if (cs == 1) {
				cs2++;
				if (cs2 >= mtree[curmontor.mtreeid].length) {
					cs2 = mtree[curmontor.mtreeid].length - 1;
				}
			}

			break;
		case 2:
		case -1:
			if (cs == 0) {
				cs1--;
				if (cs1 < 0) {
					cs1 = 0;
				}
				curmontor = (monster) allMonsterVec
						.elementAt(cs1);
			} else if (cs == 1) {
				cs2 -= 3;
				if (cs2 < 0) {
					cs2 = 0;
				}
			}

			break;
		case 8:
		case -2: {
			if (cs == 0) {
				cs1++;
				if (cs1 >= allMonsterVec.size()) {
					cs1 = allMonsterVec.size() - 1;
				}
				curmontor = (monster) allMonsterVec
						.elementAt(cs1);
			} else if (cs == 1) {
				cs2 += 3;
				if (cs2 >= mtree[curmontor.mtreeid].length) {
					cs2 = mtree[curmontor.mtreeid].length - 1;
				}
			}
		}
			break;

		default:
			break;
		}

	}

	private void keyPressedtaozhuang(int KeyCode) {
		switch (KeyCode) {
		case -7: {

			goBack();

		}
			break;

		case -5:
		case -6:
		case 5: {

			msgApp.gototaozhuang(this);

		}
			break;

		case -1:
		case 2:
			mainMenu.currentItemIntroSelected--;
			if (mainMenu.currentItemIntroSelected < 0) {
				mainMenu.currentItemIntroSelected = 0;
			}

			break;

		case 8:
		case -2:
			mainMenu.currentItemIntroSelected++;
			break;

		default:
			break;
		}

	}

	private void keyPressedmantao(int KeyCode) {
		switch (KeyCode) {
		case -7: {

			goBack();

		}
			break;

		case -5:
		case -6:
		case 5: {

			String str = currentState + "@" + 0;
			backVec.addElement(str);
			currentState = 121;
		}
			break;

		case -1:
		case 2:
		case 4:
		case -3:
			cs--;
			if (cs < 0) {
				cs = 2;

			}

			break;

		case 8:
		case -2:
		case 6:
		case -4:
			cs++;
			if (cs > 2) {
				cs = 0;

			}

			break;

		default:
			break;
		}

	}

	void rollTxtKeyCode(int KeyCode) {
		if (currentHeadX < 5) {
			currentHeadX = 5;

		} else {
			String str = txtArray[currentTxtSelected];
			int length = str.length();
			if (currentTextIndex != length) {
				waitFrame = 75;
			} else {
				waitFrame = 99;
			}
		}
	}

	// 主角左移，必要时向左滚动地图缓冲
	void moveLeft(int step) {
		int mtw = mapMaster.mapTileWidth;
		currentX = currentX - step;
		if (currentX < 0) {
			currentX = currentX + step;
		} else {
			Ani tempAni = getMapManAni(mainMan);
			Rect collision = Ani.getCollision(tempAni, mainMan.actionID,
					mainMan.frameID);
			int collisionSX = collision.startX;
			if (currentX + collisionSX < ((mapInScreenX * mtw - Game.screenw) >> 1)
					+ mtw) {
				currentX = currentX + step;

			} else {

				acculateCurrentScreenXYPix();
				int currentX2 = (currentX - (mapInScreenX * mtw) / 2);

				if (currentX2 >= mtw && currentX2 < ((mapM.mapMaxX * mtw)
						- (mapInScreenX * mtw) - mtw)) {
					int tempMapX = mapX + step;
					if (mapX + step > (Game.screenw - (mapInScreenX * mtw)) / 2) {

						if (currentMapBufferX - 1 >= 0) {
							reMapBufferLeft(currentMapBufferX - 1);
							mapX = tempMapX - mtw;
						}
					} else {
						mapX = tempMapX;
					}
				}
			}
		}
	}

	void moveUp(int step) {
		currentY = currentY - step;
		if (currentY < 0) {
			currentY = currentY + step;
		} else {
			Ani tempAni = getMapManAni(mainMan);
			Rect collision = Ani.getCollision(tempAni, mainMan.actionID,
					mainMan.frameID);
			int collisionSY = collision.startY;
			if (currentY + collisionSY < ((mapInScreenY * mapMaster.mapTileHeight - Game.screenh) >> 1)
					+ mapMaster.mapTileHeight) {
				currentY = currentY + step;
			} else {

				acculateCurrentScreenXYPix();
				int currentY2 = (currentY - (mapInScreenY * mapMaster.mapTileHeight) / 2);

				if (currentY2 >= mapMaster.mapTileHeight
						&& currentY2 < ((mapM.mapMaxY * mapMaster.mapTileHeight)
								- (mapInScreenY * mapMaster.mapTileHeight) - mapMaster.mapTileHeight)) {
					int tempMapY = mapY + step;
					if (mapY + step > (Game.screenh - (mapInScreenY * mapMaster.mapTileHeight)) / 2) {

						if (currentMapBufferY - 1 >= 0) {
							reMapBufferUP(currentMapBufferY - 1);
							mapY = tempMapY - mapMaster.mapTileHeight;
						}
					} else {
						mapY = tempMapY;

					}
				}
			}
		}

	}

	void moveRight(int step) {
		int mtw = mapMaster.mapTileWidth;
		currentX = currentX + step;
		if (currentX > (mapM.mapMaxX * mtw) - mtw) {
			currentX = currentX - step;
		} else {
			Ani tempAni = getMapManAni(mainMan);
			Rect collision = Ani.getCollision(tempAni, mainMan.actionID,
					mainMan.frameID);
			int collisionSX = collision.startX;
			int currentCX = collision.width;
			if (currentX + collisionSX + currentCX > (mapM.mapMaxX * mtw) - mtw
					- ((mapInScreenX * mtw - Game.screenw) >> 1)) {
				currentX = currentX - step;
			} else {

				acculateCurrentScreenXYPix();

				int currentX1 = currentX - (mapInScreenX * mtw) / 2;

				if (currentX1 > mtw
						&& currentX1 <= ((mapM.mapMaxX * mtw)
								- (mapInScreenX * mtw) - mtw)) {
					int tempMapX = mapX - step;
					if ((tempMapX + (bufferMaxX * mtw)) < ((Game.screenw - (Game.screenw - (mapInScreenX * mtw)) / 2))) {

						if (currentMapBufferX + 1 + bufferMaxX <= mapM.mapMaxX) {
							reMapBufferRight(currentMapBufferX + 1);
							mapX = tempMapX + mtw;
						}
					} else {
						mapX = tempMapX;
					}
				}
			}
		}

	}

	
	//静态变量
	static boolean isKey = false;

	/** 当前正在进行的事件 */ 
	int currentEventID;
	//当前执行的事件集合
	/** 当前正在进行的事件内容 */
	Vector currentEventVec;

	boolean isstagechange = false;

	//开始的xy值
	int startX;
	int startY;
	int bufferMaxY;

	//任务跟踪要求的字符串
	String tasktip;
	/*天赋*/
	byte inachiev;

	//关卡切换记录
	int[] savedstage;
	/**当前正在开的宝箱*/
	box currentBox;

	/*获得成就ID*/
	int textcount;

	void moveDown(int speed) {
		currentY += speed;
		if (currentY > mapM.mapMaxY * mapMaster.mapTileHeight - mapMaster.mapTileHeight) {
			currentY -= speed;
		}else if(currentY > mapM.mapMaxY * mapMaster.mapTileHeight - mapMaster.mapTileHeight - (mapInScreenY * mapMaster.mapTileHeight - Game.screenh>>1)){
			currentY -= speed;
		} else {
			acculateCurrentScreenXYPix();
			int t = currentY- mapInScreenY*mapMaster.mapTileHeight/2;
			if ( t> mapMaster.mapTileHeight && t<=mapM.mapMaxY*mapMaster.mapTileHeight - mapInScreenY*mapMaster.mapTileHeight - mapMaster.mapTileHeight) {
				int mapTemp = mapY - speed;
				if(bufferMaxY * mapMaster.mapTileHeight + mapTemp < Game.screenh - (Game.screenh - mapInScreenY*mapMaster.mapTileHeight)/2){
					int tempY = currentMapBufferY+1;
					if(bufferMaxY + tempY <= mapM.mapMaxY){
						reMapBufferDown(tempY);
						mapY = mapTemp + mapMaster.mapTileHeight;
					}
				} else {
					mapY -= speed;
				}
			}
		}
	}

	int getItemCount(int itemID, Vector vec) {
		int count = 0;
		for (int i = 0, size = vec.size(); i < size; i++) {
			item it = (item) vec.elementAt(i);
			if (it.itemID == itemID) {
				count++;
			}
		}
		return count;
	}

	/** 指定任务编号下的   是否完成任务或完成所有任务 */
	boolean isTaskFinish(int taskID, boolean finish, boolean allFinish) {
		boolean b = false;
		for (int i = 0, size = bigTaskID.size(); i < size; i++) {
			task ts = (task) bigTaskID.elementAt(i);
			if (ts.taskID == taskID) {
				if (ts.isFinish == finish&&ts.isAllFinish == allFinish) {
					b = true;
				}
				break;
			}
		}
		return b;
	}

	/** 指定任务编号下的   是否完成任务 */
	boolean isTaskFinish(int taskID, boolean finish) {
		boolean b = false;
		for (int i = 0, size = bigTaskID.size(); i < size; i++) {
			task ts = (task) bigTaskID.elementAt(i);
			if (ts.taskID == taskID) {
				if (ts.isFinish == finish) {
					b = true;
				}
				break;
			}
		}
		return b;
	}

	int currenttask() {
		int id=0;
		int size = bigTaskID.size();
		for (byte e = 0; e < size; e++) {
			if (isTaskFinish(e, true) && isTaskFinish(e + 1, true)) {
				id = e;
				break;
			}
		}
		return id;
	}

	/*
	 * npc移动条件检测方法
	 * 参数 x y width height是新的角色的规定像素的形象
	 */
	int ckManMove2(int x, int y, int width, int height, baseObj npc) {
		int[][] array = getCurrentXYOnMap(x, y, width, height);
		for (int i = 0; i < array.length; i++) {
			if (array[i][0] < 1 || array[i][0] >= mapM.mapMaxX - 1) {
				return 1;
			}
			if (array[i][1] < 1 || array[i][1] >= mapM.mapMaxY - 1) {
				return 1;
			}
			for (int k = 0, len = mapM.map.length - 1; k < len; k++) {
				int rID = mapM.map[k][array[i][0]][array[i][1]];
				//是障碍物
				if (mapM.getMapValue(rID) != 0) {
					//除开主角
					//不是主角或 主角到时不是飞
					if (npc != mainMan || isFly != 2) {
						return 1;
					} else if (mapM.getMapValue(rID) != 1) {
						//飞行时只能越过值为1的地块
						return 1; 
					}
				}
			}
		}
		array = null;
		return 0;
	}

	/**
	 * 立体物体移动检测
	 */
	int ckManMove(int direction, int speed, int _x, int _y, NPC npc) {
		if ( npc.isnpcFly) {
			return 0;
		}

		int x = _x;
		int y = _y;
		switch(direction) {
		//向左
		case -1:
			x -= speed;
			break;
			//向上
		case 0:
			y -= speed;
			break;
			//向右
		case 1:
			x += speed;
			break;
			//向下
		case 2:
			y += speed;
			break;
		}
		Ani ani = getMapManAni(npc);
		Rect r = Ani.getCollision(ani, npc.actionID, npc.frameID);
		int tempX = x + r.startX;
		int tempY = y + r.startY;

		//精灵与精灵
		if (spriteArray != null) {
			for (int j = 0; j < spriteArray.length; j++) {
				Ani ani2 = getMapManAni(spriteArray[j]);
				Rect r2 = Ani.getCollision(ani2, spriteArray[j].actionID, spriteArray[j].frameID);
				if (isCollision(tempX, tempY, r.width, r.height, r2.startX + spriteArray[j].currentX, r2.startY + spriteArray[j].currentY, r2.width, r2.height)) {
					return 1;
				}
			}
		}
		//盒子和精灵
		for (int k = 0, size = mapBoxVec.size(); k < size; k++) {
			box b = (box) mapBoxVec.elementAt(k);
			if (isCollision(tempX, tempY, r.width, r.height, b.x - 11, b.y - 15, 22, 30)) {
				return 1;
			}
		}
		//与地图的检测
		return ckManMove2(tempX, tempY, r.width, r.height, npc);
	}

	/**
	 * 进入超级攻略界面
	 */
	public static void gotoShopPackage() {
		String str = currentState + "@" + 0;
		backVec.addElement(str);

		shopPackage = new String[2];

		shopPackage[0] = "超级攻略";
		shopPackage[1] = "礼包派送";
		currentState = 200;
	}

	private void gotostagechange() {
		isstagechange = false;
		if (isfunopen[3] == false) {
			gotoAutoHint("命运之门还未开启", null);
		} else {
			updateLoadingBar(false);
			loadingcase = 6;
			savedstage[0] = currentSceneID;
			savedstage[1] = acculateX(currentX);
			savedstage[2] = acculateY(currentY);
			savedstage[3] = mainMan.currentDirection; 
			initScene(30, 112, 184, 0);
			mainMan.currentX=currentX;
			mainMan.currentY =currentY; 
		}
	}

	void normalStateKeyCode(int keyCode, NPC mainMan) {   
		if (inachiev >= 0) {
			keyreleased(keyCode);
		} else {
			switch(keyCode) {
			case 1:
				if (currentSceneID == 30) {
					keyreleased(keyCode);
					keyStateVec.removeAllElements();
					return;
				}
				isstagechange = true;
				break;
			case 10:
				if (currentSceneID == 30) {
					this.keyreleased(keyCode);
					this.keyStateVec.removeAllElements();
					return;
				} 
				//存储游戏
				if (isOk == false) {
					String strstr = "存储游戏,将存储于第三个存档，是否确定？";
					gotoHint(strstr);
				} else {
					GameCanvas.savesel = 2;
					isOk = false; 
					int temp1 = this.currentState;
					String str = "";
					if (savesel == 0) {
						str = str + "存档一:/";
					} else if (savesel == 1) {
						str = str + "存档二:/";
					} else if (savesel == 2) {
						str = str + "自动存档:/";
					}
					str += "&#" + currentSceneName + "/&" + "  " + currentDate() + "  " + currentTime();
					GameCanvas.savestr[savesel] = str;
					saveAndLoad ssave=new saveAndLoad(this, game);
					ssave.saveGame(true);
					currentState = temp1;
					gotoAutoHint("存储完毕!", null);
					savesel = 0;
				}
				keyreleased(keyCode);
				break;
			case 3:
				if(rightopen==true){
					msgApp.gotoOpennotouch(this);
					keyreleased(keyCode);
				}
				break;
			case -6:
				if (currentSceneID == 30) {
					keyreleased(keyCode);
					keyStateVec.removeAllElements();
					return;
				}
				gotoMainMenu();
				keyreleased(keyCode);
				keyStateVec.removeAllElements();
				break;
			case -7:
				if (currentSceneID == 30) {
					keyreleased(keyCode);
					keyStateVec.removeAllElements();
					return;
				}

				if (rightopen == false) {
					addmovestring("右键功能尚未开启");
					keyreleased(keyCode);
					return;
				} else {
					msgApp.gotoSMSShop(this);
					keyreleased(keyCode);
					keyStateVec.removeAllElements();
				}
				break; 
			case 0: 
				textcount = 0;
				gotoTxtRoll(tasktip, mainMan, true);
				keyreleased(keyCode); 
				break;
				//此两键时方向键
			case 2:
			case -1:
				//向前
				attackWaitFrame++;
				mainMan.currentDirection = 0;
				NPC.setMove(mainMan);
				NPC.updateFrame(mainMan);
				int temp = ckManMove(0,moveSpeed*isFaster, mainMan.currentX, mainMan.currentY, mainMan);
				if (temp == 99) {
					break;
				} else if (temp != 0) {
					Ani ani = getMapManAni(mainMan);
					Rect r = Ani.getCollision(ani, mainMan.actionID, mainMan.frameID);
					if(ckManMove(0,moveSpeed*isFaster, (mainMan.currentX + r.startX) / mapMaster.mapTileWidth * mapMaster.mapTileWidth - r.startX,
							mainMan.currentY,mainMan)==0){
						int oldX=currentX;
						int oldY=currentY;
						moveLeft(moveSpeed*isFaster);
						mainMan.currentX -= oldX-currentX;
						mainMan.currentY += currentY-oldY;
					}else if(ckManMove(0,moveSpeed*isFaster, (mainMan.currentX + r.startX + r.width) / mapMaster.mapTileWidth * mapMaster.mapTileWidth - r.startX,
							mainMan.currentY,mainMan)==0){
						int oldX=currentX;
						int oldY=currentY;
						moveRight(moveSpeed*isFaster);
						mainMan.currentX += currentX-oldX;
						mainMan.currentY += currentY-oldY;
					}         
					break;
				}
				int oldX=currentX;
				int oldY=currentY;
				moveUp(moveSpeed*isFaster);
				mainMan.currentX += oldX-currentX;
				mainMan.currentY -= oldY-currentY;
				break;
			case -2:
			case 8:
				//向后
				attackWaitFrame++;
				mainMan.currentDirection = 2;
				NPC.setMove(mainMan);
				NPC.updateFrame(mainMan); 
				temp = ckManMove(2,moveSpeed*isFaster, mainMan.currentX, mainMan.currentY, mainMan);
				if (temp == 99) {
					break;
				} else if (temp != 0) {
					Ani ani = getMapManAni(mainMan);
					Rect r = Ani.getCollision(ani, mainMan.actionID, mainMan.frameID);
					if(ckManMove(2,moveSpeed*isFaster, (mainMan.currentX + r.startX) / mapMaster.mapTileWidth * mapMaster.mapTileWidth - r.startX,
							mainMan.currentY,mainMan)==0){
						oldX=currentX;
						oldY=currentY;
						moveLeft(moveSpeed*isFaster);
						mainMan.currentX -= oldX-currentX;
						mainMan.currentY += currentY-oldY;
					}else if(ckManMove(2,moveSpeed*isFaster, (mainMan.currentX + r.startX + r.width) / mapMaster.mapTileWidth * mapMaster.mapTileWidth - r.startX,
							mainMan.currentY,mainMan)==0){
						oldX=currentX;
						oldY=currentY;
						moveRight(moveSpeed*isFaster);
						mainMan.currentX += currentX-oldX;
						mainMan.currentY += currentY-oldY;
					}
					break;
				}
				oldX=currentX;
				oldY=currentY;
				moveDown(moveSpeed*isFaster);
				mainMan.currentX += oldX-currentX;
				mainMan.currentY += currentY-oldY;
				break;
			case -3:
			case 4:
				//向左
				attackWaitFrame++;
				mainMan.currentDirection = -1;
				NPC.setMove(mainMan);
				NPC.updateFrame(mainMan);
				temp = ckManMove(-1,moveSpeed*isFaster, mainMan.currentX, mainMan.currentY, mainMan);
				if (temp == 0) {
					oldX=currentX;
					oldY=currentY;
					moveLeft(moveSpeed*isFaster);
					mainMan.currentX -= oldX-currentX;
					mainMan.currentY += currentY-oldY;
				}else if (temp != 99){
					Ani ani = getMapManAni(mainMan);
					Rect r = Ani.getCollision(ani, mainMan.actionID, mainMan.frameID); 
					if(ckManMove(-1,moveSpeed*isFaster, mainMan.currentX,
							(mainMan.currentY + r.startY) / mapMaster.mapTileHeight * mapMaster.mapTileHeight - r.startY,mainMan)==0){
						oldX=currentX;
						oldY=currentY;
						moveUp(moveSpeed*isFaster);
						mainMan.currentX += oldX-currentX;
						mainMan.currentY -= oldY-currentY;
					}else if(ckManMove(-1,moveSpeed*isFaster, mainMan.currentX,
							(mainMan.currentY + r.startY + r.height) / mapMaster.mapTileHeight * mapMaster.mapTileHeight - r.startY,mainMan)==0){
						oldX=currentX;
						oldY=currentY;
						moveDown(moveSpeed*isFaster);
						mainMan.currentX += oldX-currentX;
						mainMan.currentY += currentY-oldY;
					}
				}   
				break;
			case -4:
			case 6:
				//再右
				attackWaitFrame++;
				mainMan.currentDirection = 1; 
				NPC.setMove(mainMan);
				NPC.updateFrame(mainMan);
				temp = ckManMove(1,moveSpeed*isFaster, mainMan.currentX, mainMan.currentY, mainMan);
				if (temp == 99){
					break;
				} else if (temp == 0) {
					oldX=currentX;
					oldY=currentY;
					moveRight(moveSpeed*isFaster);
					mainMan.currentX += currentX-oldX;
					mainMan.currentY += currentY-oldY;
					break;
				} 
				Ani ani = getMapManAni(mainMan);
				Rect r = Ani.getCollision(ani, mainMan.actionID, mainMan.frameID);
				if(ckManMove(1,moveSpeed*isFaster, mainMan.currentX,
						(mainMan.currentY + r.startY) / mapMaster.mapTileHeight * mapMaster.mapTileHeight - r.startY,mainMan)==0){
					oldX=currentX;
					oldY=currentY;
					moveUp(moveSpeed*isFaster);
					mainMan.currentX += oldX-currentX;
					mainMan.currentY -= oldY-currentY; 
				}else if(ckManMove(1,moveSpeed*isFaster, mainMan.currentX,
						(mainMan.currentY + r.startY + r.height) / mapMaster.mapTileHeight * mapMaster.mapTileHeight - r.startY,mainMan)==0){
					oldX=currentX;
					oldY=currentY;
					moveDown(moveSpeed*isFaster);
					mainMan.currentX += oldX-currentX;
					mainMan.currentY += currentY-oldY;
				} 
				break; 
			case -5:
			case 5:
				//触发事件或打开宝箱
				if (doingEventVec != null) {
					startEvent();
					keyreleased(keyCode);
				}else if(currentBox != null) {
					openBox(currentBox);
					keyreleased(keyCode);
				}
				break;
			default:
				break;
			}
		}
	}

	void openBox(box openedBox) {
		String str = "";
		for(;;){
			if (isKey == true) {
				break;
			}
			Vector vec = getItemVec(0);
			item keyitem = null;
			for (int i = 0, size = vec.size(); i < size; i++) {
				item tt = (item) vec.elementAt(i);
				if (tt.itemID == 10) {
					keyitem = tt; 
					break;
				}
			}
			if (keyitem == null) { 
				msgApp.gotoKey(this); 
				return;
			}
			keyitem.useCount--;
			if (keyitem.useCount <= 0) {
				vec.removeElement(keyitem);
			}
			break;
		}
		// 填充道具和钱（或负数）并更新角色状态
		item[] it = openedBox.item;
		int[] ge = openedBox.ge;
		int mm = openedBox.money;
		int life = openedBox.life;
		int exp = openedBox.exp;
		int mag = openedBox.mag;

		// 道具
		if (it == null && mm == 0 && life == 0 && exp == 0) {
			str = "什么都没有";
			addAutoHintInGame(str);
		} else {
			for (byte i = 0; i < it.length; i++) {
				str = new StringBuilder("得到 ").append(item.getItemName(it[i], it[i].itemID, this)).append("X").append(ge[i]).
				toString();
				for (byte j = 0; j < ge[i]; j++) {
					addItemToBag(it[i]);
				}
				addAutoHintInGame(str);
			}
		}
		// 金钱
		if (mm > 0) {
			money += mm;
			allmoney += mm;
			if (mm < 0) {
				mm *= -1;
				str = new StringBuilder("失去").append(mm).append("银两").toString();
			} else if(mm > 0){
				str = new StringBuilder("得到").append(mm).append("银两").toString();
			}
			addAutoHintInGame(str);
		}

		// 血恢复
		if (life > 0) {
			//现在是恢复所有怪物
			addlife(life,true);
			str = new StringBuilder("全员体力恢复").append(life).append("%").toString();
			addAutoHintInGame(str);
		}
		if (mag > 0) { 
			addlife(mag,false);
			str = new StringBuilder("全员内力恢复").append(mag).append("%").toString();
			addAutoHintInGame(str);
		}
		// 经验增加
		if (exp > 0) {
			str = new StringBuilder("全员经验增加").append(exp).toString();
			addAutoHintInGame(str);
			str = "";

			for (byte i = 0; i < allMonsterVec.size(); i++) {
				monster m = (monster) allMonsterVec.elementAt(i);
				if (m.level >= monster.maxLevel) {
					continue;
				}
				boolean b = addExp(m, exp, false);
				if (b) {
					str = str
					+ monster.getMonsterName(m.monsterID, this) + " ";
				}
			}
			if (!str.equals("")) {
				str = str + "升级了";
				addAutoHintInGame(str);
			}
		}
		mapBoxVec.removeElement(currentBox);
		openedBox.type = 1;
		if (currentBox.boxID != -1) {
			allReadyDelBox = allReadyDelBox + "*"+ currentBox.boxID + "&";
		}
		currentBox = null;
		return;
	}

	private void addlife(int value,boolean islife) {
		for (byte i = 0; i < allMonsterVec.size(); i++) {
			monster m = (monster) allMonsterVec.elementAt(i);
			if (islife) {
				m.currentLife += m.maxLife * value / 100;
				if (m.currentLife <= 0) {
					m.currentLife = 1;
					continue;
				} else if (m.currentLife > m.maxLife) {
					m.currentLife = m.maxLife;
					continue;
				}
			}else {
				m.currentMag += m.maxMag * value / 100;
				if (m.currentMag <= 0) {
					m.currentMag = 1;
					continue;
				} else if (m.currentMag > m.maxMag) {
					m.currentMag = m.maxMag;
					continue;
				}
			} 
		}
	}

	void startEvent() {
		if (doingEventVec != null && doingEventVec.size() > 0) {
			doingEventVec.removeElementAt(2);
			doingEventVec.insertElementAt("0", 2);
			currentEventID = 4;
			currentEventVec = getCurrentEventVec();
			if (currentEventVec != null) {
				String str = currentState + "@" + 0;

				//状态2下不记录返回值
				if (currentState != 2) {
					backVec.addElement(str);
				}
				doEventVec(currentEventVec);
			}
		}
	}

	Vector getCurrentEventVec() {
		Vector vec = null;
		if (doingEventVec != null) {
			int size = doingEventVec.size();
			if (currentEventID < size) {
				vec = (Vector) doingEventVec.elementAt(currentEventID);
				currentEventID++;
			}
		}
		return vec;
	}

    static int skyRed = -1;
    static int skyGreen = -1;
    static int skyBlue = -1;
    //frame number
    //更新帧
    static int updateFrame = 0;
    //公用图片
    static Image[] imgui = null;
    Vector changedmanpos;
    static Image autoimg;
    Vector bgVec;

    int getNeedDirection(baseObj p1, baseObj p2) {
        int xDistanse = Math.abs(p1.currentX - p2.currentX);
        int yDistanse = Math.abs(p1.currentY - p2.currentY);
        if (xDistanse < yDistanse) {
            if ((p2.currentY - p1.currentY) >= 0) {
                return 0;
            } else {
                return 2;
            }
        } else { 
            if ((p2.currentX - p1.currentX) >= 0) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    void setDirectionToMain(NPC npc) { 
        if (npc == mainMan) {
            return;
        }
        int dir = getNeedDirection(mainMan, npc);
        npc.currentDirection = dir;
        NPC.setStand(npc);
    }

    void doEventVec(Vector vec) {
        if (vec == null) {
            return;
        }
        int size = vec.size();
        for (int i = 0; i < size; i++) {
            if (game.currentCanvasID == 1) { 
                return;
            }
            GameEvent e = (GameEvent) vec.elementAt(i);
            e.isAlive = true;
            doEvent(e);
        }
    }

    @Override
    public void keyreleased(int KeyCode) {
        int size = keyStateVec.size();
        for (int i = size - 1; i >= 0; i--) {
            int[] keyState = (int[]) keyStateVec.elementAt(i);
            if (keyState[0] == KeyCode) {
                keyState[1] = 1;
                break;
            }
        }
        if (mainMan == null) {
            return;
        }
        if (currentState == 2) {
            NPC.setStand(mainMan);
        }
    }
    static void drawSMSTextButton(Graphics g) {
        String left = "点播";
        String right = "返回";
        g.setClip(0, 0, Game.screenw, Game.screenh);
        final int w = game.font.stringWidth(left);
        final int h = game.font.getHeight();
        final int rW = w + 6;
        final int rH = h + 6;
        final int sy = Game.screenh - rH;
        g.setColor(0x000000);
        g.fillRect(0, sy, Game.screenw, rH);
        g.setColor(0xff0000);
        g.drawString(left, 3, sy + 3, 0);
        final int sx = Game.screenw - rW;
        g.setColor(0xffffff);
        g.drawString(right, sx + 3, sy + 3, 0);
        return;
    }

    static void drawHint(Graphics g) {
        if (currentState == 8) {
            game.NowKeyCt = 22;
        } else {
            game.NowKeyCt = 12;
        }
        if (hintStr == null) {
            return;
        }
        int oldColor = g.getColor();
        int allWidth = Game.screenw;
        int strHeight = game.font.getHeight();
        if (hintStrArray == null) {
            hintStrArray = Tool.getStringArray(hintStr, allWidth - 30,
                    game, game.font.stringWidth("一"));
        }
        int allHeight = hintStrArray.length * strHeight + 10;
        if (autoimg != null) {
            allHeight += autoimg.getHeight();
        }
        int frameHeight = Game.screenh - 25;

        if (allHeight > frameHeight) {
            int frameWidth = Game.screenw - 2;
            int sX = (Game.screenw - frameWidth) >> 1;
            int sY = 25 - 25;
            if (currentState == 78) {
                drawBookRect5(g, sX, sY,
                        frameWidth, frameHeight);
            } else {
                drawBookRect5(g, sX, sY,
                        frameWidth, frameHeight);
            }

            if (hintStrArray == null) {
                hintStrArray = Tool.getStringArray(hintStr, frameWidth - 30,
                        game, game.font.stringWidth("一"));
                hintSel = 0;
            }
            if (hintSel > 0) {
                Tool.drawRegion(g, imgui[21], 0, 0, 6, 10, 5, sX + ((frameWidth - 10) >> 1), sY + (updateFrame / 6) % 2, 0);
            }
            if (hintSel < hintStrArray.length - 1) {
                Tool.drawRegion(g, imgui[21], 0, 0, 6, 10, 6, sX + ((frameWidth - 10) >> 1), sY + frameHeight - 8-(updateFrame / 6) % 2, 0);
            }
            
            int introSize = ((frameHeight - 10) / strHeight);
            if (autoimg != null) {
                introSize = (frameHeight - 10 - autoimg.getHeight()) / strHeight;
            }
            int offset = (frameHeight - 10) - introSize * strHeight;
            if (autoimg != null) {
                offset = (frameHeight - 10 - autoimg.getHeight()) - introSize * strHeight;
            }
            if (autoimg != null) {
                g.drawImage(autoimg, (Game.screenw - autoimg.getWidth()) >> 1, 3 + offset / 2, 0);
            }
            g.setColor(0x503F11);
            for (int i = 0; i < introSize; i++) {
                if (hintSel + i < hintStrArray.length) {
                    Tool.drawCustomStr1(game, g, hintStrArray[hintSel + i],
                            sX + 11, sY + (autoimg != null ? autoimg.getHeight() : 0) + i * strHeight + offset / 2, 0, game.font);
                }
            }
            if (msgApp.isSMSCk) {
                drawSMSTextButton(g);
            } else if (currentState == 8) {
                drawButton(g, true, true);
            }
            return;
        }
        int startY = (Game.screenh - (allHeight + 10)) >> 1;
        int s = startY + 5;
        if (currentState == 8) {
            drawBookRect5(g, (allWidth - rollStep * allWidth / 5) / 2,
                    (allHeight - rollStep * allHeight / 5) / 2 + startY,
                    rollStep * allWidth / 5,
                    rollStep * allHeight / 5);
        } else {
            drawBookRect5(g, (allWidth - rollStep * allWidth / 5) / 2,
                    (allHeight - rollStep * allHeight / 5) / 2 + startY,
                    rollStep * allWidth / 5,
                    rollStep * allHeight / 5);
        }
        if (rollStep < 5) {
            rollStep++;
        }
        int i = startY + allHeight;

        if (rollStep >= 5) {
            if (autoimg != null) {
                g.drawImage(autoimg, (Game.screenw - autoimg.getWidth()) >> 1, s, 0);
            }

            for (i = 0; i < hintStrArray.length; i++) {
                int xx = 15;
                if (hintStrArray.length == 1) {
                    xx = (Game.screenw - game.font.stringWidth(hintStrArray[i])) >> 1;
                }
                g.setColor(0x503F11);
                if (autoimg != null) {
                    g.drawString(hintStrArray[i], xx, s + autoimg.getHeight(), 0);
                } else {
                    g.drawString(hintStrArray[i], xx, s, 0);
                }
                s += strHeight;
            }
        }
        if (msgApp.isSMSCk) {
            drawSMSTextButton(g);
        } else if (currentState == 8) {
            drawButton(g, true, true);
        }

        g.setColor(oldColor);
    }

    void drawFlashScreen(Graphics g) {
        int oldColor = g.getColor();
        if (Tool.GetRndNum(rnd, 2) == 0) {
            g.setColor(0x0);

        } else {
            g.setColor(0xffffff);

        }
        int width = Game.screenw;
        int height = Game.screenh;
        g.fillRect((Game.screenw - width) >> 1, (Game.screenh - height) >> 1, width, height);
        g.setColor(oldColor);
    }

    void drawSelectScreen(Graphics g) {
        game.NowKeyCt = 28;
        int allWidth = Game.screenw;
        int strHeight = game.font.getHeight();
        if (selectStrArray == null) {
            return;
        }
        if (hintStrArray == null) {
            if (hintStr == null) {
                return;
            }
            hintStrArray = Tool.getStringArray(hintStr, allWidth - 40, game, game.font.stringWidth("一"));
        }
        int allHeight = hintStrArray.length * strHeight + 60;

        allHeight += 11;
        allHeight += selectStrArray.length * strHeight;
        int startX = (Game.screenw - allWidth) >> 1;
        int startY = (Game.screenh - allHeight) >> 1;
        drawBookRect5(g, startX, startY, allWidth, allHeight);
        drawBookRect3(g, startX + 15, startY + 36, allWidth - 30, allHeight - 51);
        int oldColor = g.getColor();
        g.setColor(skyRed, skyGreen, skyBlue);
        startY += 41;
        int i;
        for (i = 0; i < hintStrArray.length; i++) {
            drawWords(g,
                    hintStrArray[i],
                    (Game.screenw - game.font.stringWidth(hintStrArray[i])) >> 1, startY,
                    0x864404, 0x085965);
            startY += strHeight;
        }
        startY += 5;
        for (i = 0; i < selectStrArray.length; i++) {
            int startX1 = (Game.screenw - game.font.stringWidth(selectStrArray[i])) >> 1;
            drawWords(
                    g,
                    selectStrArray[i],
                    startX1, startY,
                    0x864404, 0x085965);

            if (i == selected) {
                g.drawImage(imgHand, startX1 - 20, startY, 0);
            }
            if (Game.PointerX > ((Game.screenw - allWidth) >> 1) && Game.PointerX < ((Game.screenw - allWidth) >> 1) + allWidth && Game.PointerY > startY && Game.PointerY < startY + strHeight + 4) {
                if (i != selected) {
                    selected = i;
                } else {
                    keypressed(-5);
                }
                Game.PointerX = 0;
                Game.PointerY = 0;
            }

            startY += strHeight;
        }
        g.setColor(oldColor);

    }

    void drawBgVec(Graphics g) {
        int size = bgVec.size();
        for (int i = 0; i < size; i++) {
            int[] a = (int[]) bgVec.elementAt(i);
            if (a[5] == 0) {
                g.setColor(0x0000ff);

            } else {
                g.setColor(0xffff00);

            }
            g.fillRect(a[0], a[1], a[2], a[3]);

        }
    }

    boolean isCanChange(monster m) {
        if (m == null) {
            return false;
        }
        int size = ourMonsterArray.length;
        for (int i = 0; i < size; i++) {
            monster mm = ourMonsterArray[i];
            if (m == mm) {
                return false;
            }
        }
        return true;
    }

    int getMagicCount(monster m) {
        int count = 0;
        for (int i = 0; i < m.magicArray.length; i++) {
            if (m.magicArray[i][0] != -1) {
                count++;
            }
        }
        return count;
    }

    void gotoAssTaskView(int State) {

        String str = currentState + "@0";

  
            backVec.addElement(str);
       

        currentState = State;
        cT = 0;
        rollStep = 1;
        rollStep1 = 1;
    }
    
    void gotoMonsterAttribute(monster m){
       
    }
    void exitMonsterAttribute(){
        goBack();
    } 

    static boolean drawbegin(Graphics g, int w, int h) {
        boolean ret = false;
        if (isadd && rollStep >= 5) {
            ret = true;
        } else {
            drawBookRectCG(g, (Game.screenw - rollStep * w / 5) >> 1,
                    (Game.screenh - rollStep * h / 5) >> 1,
                    rollStep * w / 5, rollStep * h / 5);
            if (isadd) {
                rollStep++;
            } else {
                rollStep--;
            }
        }
        return ret;
    }

    static Image imgHand = null;

    void drawMainMenu(Graphics g) {
        game.NowKeyCt = 8;
        if (menuStr == null) {
            return;
        }
        if (menuStr.length == 2) {
            Vector vec = new Vector();
            vec.addElement("状态");
            vec.addElement("内功");
            vec.addElement("物品");
            vec.addElement("任务");
            vec.addElement("见闻");
            vec.addElement("商店");
            vec.addElement("系统");
            int size = vec.size();
            menuStr = new String[size];
            for (int i = 0; i < size; i++) {
                menuStr[i] = (String) vec.elementAt(i);
            }
        }
        int co = g.getColor();
        if (currentState == 99) {
            drawShopBg(g);
        }
        final int allWidth = 176, strHeight = 20, allHeight = 208;
        final int sx = (Game.screenw - allWidth) >> 1;
        final int sy = (Game.screenh - allHeight) >> 1;
        if (drawbegin(g, allWidth, allHeight)) {
            rollStep = 5;
            drawBookRect(g, sx, sy, allWidth, allHeight);
            drawTaitou(g, sx + 34, sy + 15, "菜单栏");
            for (byte i = 0; i < menuStr.length; i++) {
                final int y = sy + 47 + i * strHeight;
                Tool.drawRegion(g, imgui[0], 10, (i == cs) ? 16 : 0, 44, 16, Sprite.TRANS_NONE, (Game.screenw - 88) >> 1, y, 0);
                Tool.drawRegion(g, imgui[0], 10, (i == cs) ? 16 : 0, 44, 16, 2, (Game.screenw) >> 1, y, 0);
                Tool.drawRegion(g, word[0], (i == cs) ? 0 : 53, (i + 1) * 13, 53, 13, Sprite.TRANS_NONE, (Game.screenw - 53) >> 1, y + 2, 0);
            }
        }
        drawButton(g, true, true);
        g.setColor(co);
        if (!isadd) {
            if (rollStep == 1) {
                goBack();
                rollStep = 1;
                menuStr = null;
            }
        }
    }

    /*
     * 绘制对应的标题 x,y是左上角的坐标 标题 0 菜单栏 1 人物状态 2 内功修炼 3 道具物品 4 任务提示 5 宝物图鉴
     * 6 随身商店 7 系统设置 8 商店 9 游戏储存 10 游戏音量 11 游戏帮助 12 人物技能 13 关于游戏
     */
    static Image[] word;

    static void drawTaitou(Graphics g, int x, int y, String str) {
        Tool.drawRegion(g, imgui[0], 0, 32, 54, 19, Sprite.TRANS_NONE, x, y, 0);
        Tool.drawRegion(g, imgui[0], 0, 32, 54, 19, 2, x + 54, y,
                0);
        byte t = -1;
        String s[] = {"菜单栏", "人物状态", "内功修炼", "道具物品", "任务提示", "宝物图鉴",
            "随身商店", "系统设置", "商店", "游戏储存", "游戏音量", "游戏帮助", "人物技能", "关于游戏"};
        for (byte i = 0; i < s.length; i++) {
            if (s[i].equals(str)) {
                t = i;
                break;
            }
        }
        if (t < 8 && t > -1) {
            Tool.drawRegion(g, word[0], 0, t * 13, 53, 13, Sprite.TRANS_NONE, x + 27, y + 3,
                    0);
        } else if (t == 8) {
            Tool.drawRegion(g, word[0], 27, 78, 26, 13, Sprite.TRANS_NONE, x + 41, y + 3, 0);
        } else if (t < 12) {
            Tool.drawRegion(g, word[6], 51, (t == 11 ? 3 : (t - 9)) * 13, 51, 13, Sprite.TRANS_NONE, x + 27,
                    y + 3, 0);
        } else if (t < 14) {
            Tool.drawRegion(g, word[1], 0, (t - 12) * 15, 62, 15, Sprite.TRANS_NONE, x + 23, y + 1, 0);
        }
    }

    void drawintro(Graphics g, int x, int y, int w, int h, boolean t) {
        if (t) {
            fillRect(g, x + 2, y + 2, w - 3, h - 3, 0x991E182C);
        }
        g.setColor(0x000000);
        g.drawRect(x + 1, y + 1, w - 3, h - 3);
        g.drawImage(imgui[11], x, y, 0);
        Tool.drawRegion(g, imgui[11], 0, 0, 9, 9, 2, x + w - 9, y, 0);
        Tool.drawRegion(g, imgui[11], 0, 0, 9, 9, 3, x + w - 9, y + h - 9, 0);
        Tool.drawRegion(g, imgui[11], 0, 0, 9, 9, 1, x, y + h - 9, 0);
    }

    void drawnavigation(Graphics g, int x, int y, int current, int all, int len) {
        if (all <= 1) {
            all = 2;
        }
        g.setColor(0xF4E7C1);
        g.fillRect(x, y + 5, 5, len - 10);
        g.drawImage(imgui[16], x, y, 0);
        Tool.drawRegion(g, imgui[16], 0, 0, 5, 5, 3, x, y + len - 5, 0);
        t = ((len - 17) * current) / (all - 1);
        g.setColor(0x82481B);
        g.drawRect(x, y + 4 + t, 4, 7);
        g.setColor(0xF4E7C1);
        g.fillRect(x + 1, y + 5 + t, 3, 6);
    }

    boolean putOnItem(monster m, item it) {

        if (!item.isItemCanEquip(it.itemID, this)) {
            return false;
        }
        int itemType = item.getItemType(it.itemID, this);
        int id = monster.getItemArrayID(it, itemType);
        if (id == -2) {
            id = cs2;
        }
        item currentItem = m.dfdItem[id];
        m.dfdItem[id] = it;
        monster.acculateCurrentAttribute(m);
        Vector vec = getItemVec(itemType);
        vec.removeElement(it);
        if (currentItem != null) {
            vec.addElement(currentItem);
        }
        return true;
    }

    void drawMonsterSelectHintMainMenu(Graphics g) {
        drawmonsterselView(g);
        int allWidth = game.font.stringWidth("一二三四") + 50;
        int strHeight = game.font.getHeight();
        int allHeight = menuStr2.length * strHeight + 10;
        cT = drawSelectRect(g, menuStr2, (Game.screenw - allWidth) >> 1,
                (Game.screenh - allHeight) >> 1,
                allWidth, allHeight, cT);
        drawButton(g, true, true);

    }

    int getAllReadyFindMonster() {
        int count = 0;
        for (int i = 0; i < itemAll.length; i++) {
            if (itemAll[i] == 1) {
                count++;
            }
        }
        return count;
    }

    // Records a changed NPC position per map; x == -1 and y == -1 drop an existing record.
    void doaddpos(int id, int x, int y, int mapid) {
        if (id < 6 || (id >= 191 && id <= 215)) {
            return;
        }
        String str = "&" + id + "&"
                + mapid + "," + x + "," + y;
        boolean t = false;
        for (int i = 0; i < changedmanpos.size(); i++) {
            String str1 = (String) changedmanpos.elementAt(i);
            if (str1.indexOf("&" + id + "&" + mapid
                    + ",") == -1) {
                continue;
            }
            changedmanpos.removeElementAt(i);
            if (x != -1 || y != -1) {
                changedmanpos.addElement(str);
            }
            t = true;
            break;
        }
        if (!t) {
            changedmanpos.addElement(str);
        }
    }

    void drawGotoAttack(Graphics g) {
        int oldColor = g.getColor();
        g.setColor(0x0);
        g.fillRect(0, 0, Game.screenw, Game.screenh);
        switch (gotoattstate) {
            case 0: {
                g.setColor(0x000000);
                g.fillRect(0, 0, Game.screenw, Game.screenh);
                g.setColor(0xffffff);
                g.drawString("装载中...", Game.screenw - game.font.stringWidth("装载中...") - 5,
                        Game.screenh - game.font.getHeight() - 5, 0);
            }
            break;
            case 2: {
                g.setColor(0x000000);
                g.fillRect(0, 0, Game.screenw, Game.screenh);

                Ani.draw(daguang, g, 120, Game.screenh / 2 - 10, 0, effectFrame, false);
                g.setColor(0xffffff);
                g.drawString("装载中...", Game.screenw - game.font.stringWidth("装载中...") - 5,
                        Game.screenh - game.font.getHeight() - 5, 0);
            }
            break;
            case 3: {
                drawShopBg(g);
                getGameAttack().drawAttackScreen(g);
                g.setColor(0x000000);
                g.fillRect(0, 0, Game.screenw, Game.screenh / 2 - effectFrame);
                g.fillRect(0, Game.screenh / 2 + effectFrame,
                        Game.screenw, Game.screenh / 2 - effectFrame);


            }
            break;
        }
        g.setColor(oldColor);
    }

    int acculateNextExp(monster m, int level) {
        int c;
        if (level < 10) {
            c = (int) ((level * 60) * level * 15 / 100);
        } else {
            c = (int) ((level * 30) * level * 2 / 10);
        }
        return c;
    }

    int getFinishedTaskCount() {
        int size = bigTaskID.size();
        int allReadyFinish = 0;
        for (int i = 0; i < size; i++) {
            task t = (task) bigTaskID.elementAt(i);
            if (t.isAllFinish) {
                allReadyFinish++;
            }
        }
        return allReadyFinish;
    }

    void drawsys(Graphics g) {
        game.NowKeyCt = 18;
        int w = Game.screenw;
        int h = Game.screenh;
        drawShopBg(g);
        int co = g.getColor();
        final int allWidth = 176, allHeight = 208;
        final int sx = (w - allWidth) >> 1;
        final int sy = (h - allHeight) >> 1;
        drawBookRect(g, sx, sy, allWidth, allHeight);
        drawTaitou(g, sx + 34, sy + 15, "系统设置");
        for (byte i = 0; i < 4; i++) {
            final int y = sy + 50 + i * 25;
            Tool.drawRegion(g, imgui[0], 10, (i == cs) ? 16 : 0, 44, 16, Sprite.TRANS_NONE, (Game.screenw - 88) >> 1, y, 0);
            Tool.drawRegion(g, imgui[0], 10, (i == cs) ? 16 : 0, 44, 16, 2, (Game.screenw) >> 1, y, 0);
            Tool.drawRegion(g, word[6], (i == cs) ? 51 : 0, (i) * 13, 51, 13, Sprite.TRANS_NONE, (Game.screenw - 51) >> 1, y + 2, 0);
        }
        drawButton(g, true, true);
        g.setColor(co);
    }

	static int effectType = 0;
	
	int showMonsterID;
	Image img;
	byte pressframe1;
	boolean isup;
	
	Ani daoguangAni;
	String[] bsHintArray;
	
	 void drawTaskType(Graphics g) {
	        Game.NowKeyCt = 16;
	        drawShopBg(g);
	        //------------
	        int oldColor=g.getColor();
	        int w = Game.screenw;
	        int h = Game.screenh;
	        int allw = 176;
	        int allh = 208;
	        int sx = (w - allw) / 2;
	        int sy = (h - allh) / 2;
	        
	        drawBookRect(g, sx, sy, allw, allh);
	        drawTaitou(g, sx + 34, sy + 15, "任务提示");
	        drawBookRect3(g, sx + 18, sy + 40, 140, 90);
	        drawBookRect3(g, sx + 18, sy + 140, 140, 54);
	        
	        
	        int strh=Game.font.getHeight();
	        int startCount,stopCount;//显示的起止序号
	        int allSize=bigTaskID.size();
	        String str;
	        String intro;
	        task taskEntry;
	        if(allSize>0)
	        {
	        	int onePageCount=86/strh;
	        	int maxSize=allSize;
	        	if(cs2<onePageCount)
	        	{
	        		 startCount=0;
	        		 if(startCount+onePageCount<maxSize)
	        		 {
	        			 stopCount=startCount+onePageCount;	 
	        		 }
	        		 else
        			 {
	        			 stopCount=maxSize;
	        		 }
	        	}
	        	else
	        	{
	        		startCount=cs2-(onePageCount-1);
	        		if(startCount+onePageCount<maxSize)
	        		 {
	        			 stopCount=startCount+onePageCount;	 
	        		 }
	        		 else
     			 {
	        			 stopCount=maxSize;
	        		 }
	        		 
	        	}
	        	
	        	int currentY = sy + 40+2;
	        	for(int i=startCount;i<stopCount;i++)
	        	{
	        		taskEntry = (task) bigTaskID.elementAt(i);
	        		str = task.getTaskName(taskEntry.taskID, this);
	        		if ((Game.PointerX > sx + 19) && (Game.PointerX < (sx + 19 + 113)) &&
			      (Game.PointerY > currentY) && (Game.PointerY < (currentY + strh))) {
	        			if(cs2==i)
	        			{
	        				 keypressed(-5);	
	        			}
			        	else
			        		cs2=i;
			        		 
	        			Game.PointerX = 0;
			        	 Game.PointerY = 0;
	        		}		        		
	        		str =str+ (taskEntry.taskID > 25?" (支线)":" ");
	        		if (taskEntry.isAllFinish) str = str + "(完成)";
	        		if (cs2 == i) {
	  		          g.setColor(0x864404);
	  		          g.fillRect(sx+19, currentY, 132, strh);
	  		          g.setColor(0xf4fcac);
	  		          drawshortWords(g, str, sx + 19, currentY, 0xf4fcac, 132,true);
	  		        currentY += strh;
	        		} else {
	        			g.setColor(0x864404);
	  		            drawshortWords(g, str, sx + 19, currentY, 0x864404, 132,false);
	        			currentY += strh;
	        		}
	        	}
	        }
	        else
	        {
	        	str = "暂无任务";
	            
	            g.setColor(0x864404);
	            g.drawString(str, (Game.screenw - allw) / 2 +
	                                     (allw - Game.font.stringWidth(str) >> 1), sy+ 76, 0);
	        }
	        //--------------------
			if (mainMenu.itemIntroArray == null) {
	            if(bigTaskID.size()>0)
	            {
	            	   taskEntry = (task) bigTaskID.elementAt(cs2);
	            	   intro = game.getTextByUTF("/task/" + taskEntry.taskID);
	            }
	            else
	            {
	            	intro="  ";
	            }
	         
	          intro=intro.substring(1, intro.length());
	          int oneWidth=allw-40;
	          mainMenu.itemIntroArray = Tool.getStringArray(intro,
					                                         oneWidth, game, Game
					                                               .font.stringWidth("一"));
	          mainMenu.currentItemIntroSelected = 0;
			}
	        drawrollintro(g, mainMenu.itemIntroArray,  sx+20, sy+140, 136, 52);
	        drawnavigation(g, sx + 151, sy + 41, mainMenu.currentItemIntroSelected,
           		  mainMenu.itemIntroArray.length, 88);
	        g.setColor(oldColor);
	        if (isup) {
	            Tool.drawRegion(g, (pressframe1==0) ? imgui[38] : imgui[39], 0, 0, 28, 39,0x05,
	                            (Game.screenw - 39) >> 1,
	                            sy + 12, 0);

	            Tool.drawRegion(g, imgui[38], 0, 0, 28, 39,0x06,
	                            (w - 39) >> 1,
	                            sy + 130, 0);
	        } else {
	            Tool.drawRegion(g, imgui[38], 0, 0, 28, 39,0x05,
	                            (w - 39) >> 1,
	                            sy + 12, 0);

	            Tool.drawRegion(g, (pressframe1==0) ? imgui[38] : imgui[39], 0, 0, 28, 39,0x06,
	                            (Game.screenw - 39) >> 1,
	                            sy + 130, 0);
	        }
	        if(pressframe1>0)
	        	pressframe1--;
	        drawButton(g, true, true);
	    }
		void drawBlackScreen(Graphics g) {
			Game.NowKeyCt = 25;
			int oldColor=g.getColor();
			g.setColor(0);
			g.fillRect(0,0,Game.screenw,Game.screenh);
			int oneHeight = Game.font.getHeight();
			g.setColor(0xffffff);
			for(int i=0;i<bsHintArray.length;i++)
			{
				drawWords(g,bsHintArray[i],5,i*oneHeight+bsFrame,0x7e553a,0x291923);
			}
			g.setColor(oldColor);
			drawButton(g, true, true);
		}
		void drawDaoGuangScreen(Graphics g) {	
			int x = Game.screenw / 2;
	        int y = Game.screenh / 2;
	        int width = Game.screenw;
	        int height = Game.screenh;
	        int oldColor=g.getColor();
	        g.setColor(0,0,0);
	        g.fillRect(0, (Game.screenh-height)/2, width, height);
			Ani.draw(daoguangAni, g,x, y,0,daoguangFrame, false);
			
			g.setColor(oldColor);
		}
		void drawEffect3(Graphics g) {
			int oldColor=g.getColor();
			g.fillRect(0,0,effectFrame,Game.screenh);
			g.fillRect(Game.screenw-effectFrame,0,effectFrame,Game.screenh);
			g.setColor(oldColor);
		}
		void drawEffect2(Graphics g) {
			int oldColor=g.getColor();
			int oneWidth=20;
			int oneHeight=Game.screenh;
			g.setColor(0,0,0);
			int count=Game.screenw/oneWidth+1;
			for(int i=0;i<count;i++)
			{
				g.fillRect(i*oneWidth,0,effectFrame, oneHeight);
			}
			g.setColor(oldColor);
		}
		void drawEffect1(Graphics g) {
			int oldColor=g.getColor();
			int oneWidth=30;
			int oneHeight=30;
			int oneX=Game.screenw/oneWidth+1;
			int oneY=Game.screenh/oneHeight+1;
			for(int i=0;i<oneX;i++)
			{
				for(int j=0;j<oneY;j++)
				{
					g.fillRect(i*oneWidth+(oneWidth-effectFrame)/2,j*oneHeight+(oneHeight-effectFrame)/2,effectFrame, effectFrame);
				}
			}
			
			g.setColor(oldColor);
		}
		void drawEffect0(Graphics g) {
			int oldColor=g.getColor();
			int oneWidth=30;
			int oneHeight=30;
			int oneX=Game.screenw/oneWidth+1;
			int oneY=Game.screenh/oneHeight+1;
			for(int i=0;i<oneX;i++)
			{
				for(int j=0;j<oneY;j++)
				{
					g.fillRect(i*oneWidth,j*oneHeight,effectFrame,effectFrame);
				}
			}
			
			g.setColor(oldColor);
		}
		void drawEffectScreen(Graphics g) {
			int oldColor=g.getColor();
			switch(effectType)
			{
				case 0:
					drawEffect0(g);
				break;
				case 1:
					drawEffect1(g);
				break;
				case 2:
					drawEffect2(g);
				break;
				case 3:
					drawEffect3(g);
				break;
				case 4:
					drawEffect4(g);
					case 5:
					drawEffect4(g);
				break;
				default:
				break;
			}
			g.setColor(oldColor);
		}
		private void drawEffect4(Graphics g) {
			int w = img.getWidth();
			int h = img.getHeight();
			int gw = Game.screenw;
			int gh = Game.screenh;
			g.setColor(0x000000);
			g.fillRect(0, 0, gw, gh);
			// 逐行按正弦偏移绘制，形成波纹效果
			for (int i = 0; i < h; i++) {
				Tool.drawRegion(g, img, 0, i, w, 1, Sprite.TRANS_NONE, (int)(6*Math.sin(i * effectFrame / 200.0)), i, 0);
			}
		}
	 void drawBaoZhongScreen(Graphics g) {
		
	}
	 void gotoShowMonsterScreen(int css,GameEvent e) {
			showMonsterID=css;
			if(e!=null)
			{
				currentEvent=e;
			}
			else
			{
				String str=currentState+"@0";
				backVec.addElement(str);
			}
			currentState =104;
		}
	 // 商店旁边显示金钱，物品个数等
	 void drawtop(Graphics g, int x, int y, int type, int value)
	 {
		 if(type==0)//money
		 {
			 Tool.drawRegion(g, imgui[0x13], 0, 0, 0x0f, 0x0e, Sprite.TRANS_NONE, x, y, 0);
			 drawNumberL(g,money,x+20, y + 5, (byte) 1);
		 }
		 else if(type==1)//item
		 {
			 Tool.drawRegion(g, imgui[0x13], 0x0f, 0, 0x0f, 0x0d, Sprite.TRANS_NONE, x, y, 0);
			 drawNumberL(g,Get_Item_Count(400),x+20, y + 5, (byte) 1);
		 }
	 }
	 
	 
	 void drawstateView(Graphics g) {
		 Game.NowKeyCt = 9;
		 if(cs==2) Game.NowKeyCt = 13;
		 else if(cs==3) Game.NowKeyCt = 14;
	        drawShopBg(g);
	        //------------
	        int oldColor=g.getColor();
	        int w = Game.screenw;
	        int h = Game.screenh;
	        int allw = 176;
	        int allh = 208;
	        int sx = (w - allw) / 2;
	        int sy = (h - allh) / 2;
	        
	        drawBookRect(g, sx, sy, allw, allh);
	        drawTaitou(g, sx + 34, sy + 15, "人物状态");
	        drawBookRect3(g, sx+18, sy + 54, 141, 111);
	      	drawBookRect3(g, sx+18, sy + 169, 141, 26);
	      	String str;
            int namex;
            int namey;
	        //选人
	      	namex=sx+18;
			namey=sy+40;
			String[] s=new String[allMonsterVec.size()];
			monster m;
			for(byte i=0;i<s.length;i++)
			{
				m=(monster)allMonsterVec.elementAt(i);
				s[i]=monster.getMonsterName(m.monsterID,this);
			}
			
			drawtop(g,  namex, namey, cs1, s);
			//显示怪物动画
			int index = (updateFrame / 4) % Ani.getActionFrames(curmontorani, 0);
			boolean onestate=false;
			 Ani.draw(curmontorani, g, sx + 58, sy + 121, 0, index, onestate);
			//显示怪物装备
		    int[][] xy=new int[4][];
			xy[0]=new int[] {sx + 23,sy + 51 +5};
			xy[1]=new int[] {sx + 68,sy + 51 +5};
			xy[2]=new int[] {sx + 23,sy + 96 +5};
			xy[3]=new int[] {sx + 68,sy + 96 +5};
			for(byte i=0;i<xy.length;i++)
			{
				drawbg(g, xy[i][0], xy[i][1], cs==1&&i==cs2);//绘制底框
				if(curmontor.dfdItem[i]!=null)
				{
					Image itemImage = item.getItemImage(
					                                    curmontor.dfdItem[i].
					                                    itemID, gameCanvas);
				 //绘制图标
				 Tool.cutImage(game, g, itemImage, xy[i][0]+2, xy[i][1]+2, 16, 16,
	                          item.getItemImageID(curmontor.dfdItem[i].itemID,this));
				}
				else
				{
					int	col=0;
					if(i==0) col=1;
					else if(i==1)col=2;
					else if(i==2) col=0;
					else if(i==3) col=3;
							Tool.drawRegion(g,imgui[0x0f], col*0x12,
			                            0, 0x12, 0x0e, Sprite.TRANS_NONE,
			                            xy[i][0]+1, xy[i][1]+3, 0);
				}
				
			}
			//显示怪物各项属性
			namex=sx+96;
			namey=sy+58;
	        String [] str2=new String[4];
	        str2[0]="外攻";
	        str2[1]="防御";
	        str2[2]="躲闪";
	        str2[3]="暴击";
	        int [] ss=new int[4];
	        ss[0]=curmontor.currentPower;
	        ss[1]=curmontor.currentDefend;
	        ss[2]=curmontor.currentSpeed;
	        ss[3]=curmontor.currentLuck;
	        for(byte i=0;i<ss.length;i++)
	        {
	        	  g.drawImage(imgui[0x08], namex, namey + i * 14, 0);
	 	        drawword(g, str2[i], namex + 3, namey + i * 14+1);
	 	       
		       //加个数字标志
		       if(i<2)
		    	   drawNumber1(g,ss[i] , namex + 30,
		    			  namey + i * 14 + 3);
		        else
		        	  drawNumber2(g, ss[i], namex + 30,
		        			  namey + i * 14 + 3) ;	
	        }
	        //血条
	        namex=sx+22;
			namey=sy+129;
	         str2=new String[3];
	        str2[0]="气血";
	        str2[1]="内力";
	        str2[2]="经验";
	        int [][] ss1=new int[3][];
	        ss1[0]=new int[] { curmontor.currentLife,curmontor.maxLife};
	        ss1[1]=new int[] {curmontor.currentMag,curmontor.maxMag};
	        ss1[2]=new int[] {curmontor.currentExp,curmontor.nextExp};
	        for(byte i=0;i<str2.length;i++)
	        {
	        	//绘制文字
	        	drawword(g, str2[i], namex, namey );
	        	//绘制血条
	        	drawlifer(g, namex+27, namey-1,ss1[i][1],ss1[i][0],i );

		       //加个数字标志
		    	   drawnum( g, namex+70, namey,
		    			 ss1[i][0],ss1[i][1],true);
		        namey=namey+10;
	        }
	        //显示道具
	        
	        if(!(cs==0||cs==1||cs==4))
	        {
	        	namex=sx+21;
				namey=sy+169;
				
				//绘制标题文字
				String[] typestr=new String[7];
				typestr[0]="武器";
				typestr[1]="头盔";
				typestr[2]="衣甲";
				typestr[3]="鞋子";
				typestr[4]="宝物1";
				typestr[5]="宝物1";
				typestr[6]="宝物1";
				drawword(g, typestr[cs2], namex+2, namey+1);
					
				//绘制种物品
				Vector vec=gettypeitem(curmontor.dfdItemTypeID[cs2]);
				int allsize=vec.size()/5+1;
				for(byte i=0;i<5;i++)
				{
					//绘制底框
					drawbg(g, namex+19+i*21, namey + 3, i == cs4%5);
					//绘制物品
					if(cs4/5*5+i<vec.size())
					{
						item it=(item)vec.elementAt(cs4/5*5+i);
						 Image itemImage = item.getItemImage(
								 it.itemID, this);
				        Tool.cutImage(game, g, itemImage, namex+21+i*21, namey + 5,
				                                      16, 16,
				                           item.getItemImageID(it.itemID,gameCanvas));
					}
					if(cs == 2)
		            {
						if(menuStr!=null&&menuStr[0].equals("更换装备"))
						{
							
						}
		            }
			        
				}
				if(allsize>1)
				drawnavigation(g, sx+152, sy+170, cs4/5,allsize, 24);
				
	        }
	        else
	        {
	        	//显示等级
	        	namex=sx+22;
				namey=sy+177;
				drawword(g,"等级", namex, namey);
				drawNumber1(g,curmontor.level,namex+28, namey+2);
				 //显示三个宝物
				drawword(g,"宝物", namex+48, namey);
				for(byte i=0;i<3;i++)
				{
					drawbg(g, namex+75+i*22, namey-4, cs == 1&&i==cs2-4);//绘制底框
					if(curmontor.dfdItem[i+4]!=null)
					{
						Image itemImage = item.getItemImage(
						                                    curmontor.dfdItem[i+4].
						                                    itemID, gameCanvas);
					 //绘制图标
					 Tool.cutImage(game, g, itemImage, namex+75+i*22+1, namey-3, 16, 16,
		                          item.getItemImageID(curmontor.dfdItem[i+4].itemID,this));
					}
				}
	        }
	        
	        //绘制宝物物品详细描述
	        if(cs==1)
	        {
	        	if(curmontor.dfdItem[cs2]!=null)
		        {		
		        	int onew=146;//绘制宽度
		        	int strh=Game.font.getHeight();//每一行字符串高度
		         	if (mainMenu.itemIntroArray == null) {
		         		str=item.getItemIntro(curmontor.dfdItem[cs2], 
		         				curmontor.dfdItem[cs2].itemID, this);
		         		str="*"+item.getItemName(curmontor.dfdItem[cs2], 
		         				curmontor.dfdItem[cs2].itemID, this)+"/&"+str;
		         		mainMenu.itemIntroArray=Tool.getStringArray(str, 136, game, 0);
		         	}
		         	else
		         	{
		         		int size = mainMenu.itemIntroArray.length;//总行数
		         		int yy;
		         		if(cs2>=4)
		         		{
		         			yy=sy+167-(size*strh + 10);
		         			if(yy<0) yy=0;
		         		}
		         		else
		         		{	yy=xy[cs2][1]+12+5;
		         			if(yy+size*strh + 10>h)
		         				yy=h-size*strh - 10;
		         		}
		 	         	
		         		drawintro(g, sx+15, yy,
		         			onew,size*strh + 10, true);
		         		g.setColor(0xffffff);
		         		for (int i = 0; i < size; i++)
		                 {
		         			Tool.drawCustomStr(game, g, mainMenu.itemIntroArray[i], sx+20,yy+5+ i * strh, 0,Game.font);
		                 }
		         	}
		        		
		        }
	        }
	        else if(cs==2)
	        {
	        	int onew=Game.font.stringWidth("更换装备");
	        	int strh=Game.font.getHeight();
	        	int runsize=2;
	        	int recth=(strh) * runsize + 10;
	        	drawSelectRect(g, menuStr, (w - onew)/2,
				                   (h - recth)/2 ,
				                   onew + 20, recth, cs3);
	        }
	        else if(cs==3)
	        {
	        	int onew=146;//绘制宽度
	        	int strh=Game.font.getHeight();//每一行字符串高度
	        	
	        	item it=(item)gettypeitem(curmontor.dfdItemTypeID[cs2]).elementAt(cs4);
	        	 if (mainMenu.itemIntroArray == null) {
	        		 str=getintro(curmontor,it,curmontor.dfdItem[cs2]);
		         		mainMenu.itemIntroArray=Tool.getStringArray(str, 136, game, 0);
	                }
	        	 else
		        	{
		        		int size = mainMenu.itemIntroArray.length;//总行数
		        			int yy=sy+167-(size*strh + 10);
		        			if(yy<0) yy=0;
		 	         	
		         		drawintro(g, sx+15, yy,
		         			onew,size*strh + 10, true);
		         		for (int i = 0; i < size; i++)
		                 {
		         			Tool.drawCustomStr(game, g, mainMenu.itemIntroArray[i], sx+20,yy+5+ i * strh, 0,Game.font);
		                 }
		        	}
	        }
	        
	        //绘制提示符号
	        if (isup) {
	            Tool.drawRegion(g, (pressframe1==0) ? imgui[38] : imgui[39], 0, 0, 28, 39,0x05,
	                            (Game.screenw - 39) >> 1,
	                            sy + 48+96, 0);

	            Tool.drawRegion(g, imgui[38], 0, 0, 28, 39,0x06,
	                            (w - 39) >> 1,
	                            sy + 190, 0);
	        } else {
	            Tool.drawRegion(g, imgui[38], 0, 0, 28, 39,0x05,
	                            (w - 39) >> 1,
	                            sy + 48+96, 0);

	            Tool.drawRegion(g, (pressframe1==0) ? imgui[38] : imgui[39], 0, 0, 28, 39,0x06,
	                            (Game.screenw - 39) >> 1,
	                            sy + 190, 0);
	        }
	        if(pressframe1>0)
	        	pressframe1--;
	        g.setColor(oldColor);
	        drawButton(g, true, true);
			
		}
	// 按装备类型取出对应物品栏中该类型的物品
	Vector gettypeitem(int typeid)
	{
		 Vector vec = new Vector();
	        int id=0;
	    
	        if(typeid<3){
	        	id=1;
	        }
	        else if(typeid<6){
	        	id=2;
	        }
	        else if(typeid<10){
	        	id=3;
	        }else{
	        	id=5;
	        }
	    
	        item it;
	        for (int i = 0; i < itemVectors[id].size(); i++) {
	              it = (item) itemVectors[id].elementAt(i);
	        
	            if (item.itemType[id].getItemInfo(it.itemID).type ==typeid) {
	                vec.addElement(it);
	         
	            }
	        }
	        return vec;
		}

    Image gameBG;

    static int isnight = 0;

    byte lightColor;
    short lightCount;
    short lightframe;
    // 光源效果
    boolean islight;

    String getintro(monster tem_mon, item wg1, item wg2) {
        String out = "";
        out += "*" + item.getItemName(wg1, wg1.itemID, this) + "/&";

        if (wg2 != null) {
            // Same item with the same inlay: only the plain intro is shown
            if (wg1.itemID == wg2.itemID && wg1.dVec.size() == wg2.dVec.size()) {
                if (wg1.dVec.size() <= 0) {
                    out += item.getItemIntro(wg1, wg1.itemID, this);
                    return out;
                }
                if (((item) wg1.dVec.elementAt(0)).itemID == ((item) wg2.dVec
                        .elementAt(0)).itemID) {
                    out += item.getItemIntro(wg1, wg1.itemID, this);
                    return out;
                }
            }
            int needLev = item.getItemslev(wg1.itemID, gameCanvas);
            String _t;
            if (needLev <= 0) {
                _t = "无限制";
            } else {
                _t = "" + needLev;
            }

            out += "装备等级：#" + _t + "/&";

            int[] thisArr = new int[8];
            if (wg2 != null) {
                thisArr = item.getItemAttribute(wg2, wg2.itemID, this);
            }

            int[] nowArr = item.getItemAttribute(wg1, wg1.itemID, gameCanvas);

            int[] zz = { tem_mon.maxLife, tem_mon.maxMag, tem_mon.currentPower,
                    tem_mon.currentTec, tem_mon.currentDefend,
                    tem_mon.currentMagicDefend, tem_mon.currentSpeed,
                    tem_mon.currentLuck };

            String[] zzs = { "气血", "内力", "攻击", "内攻", "防御", "内防",
                    "躲闪率", "暴击率" };

            for (byte ii = 0; ii < nowArr.length; ii++) {
                if (ii != 5) {
                    nowArr[ii] -= thisArr[ii];

                    String _add = "+";
                    int em = Math.abs(nowArr[ii]);

                    String _ad;
                    String _yuanad;
                    // Values past index 5 are rates stored in tenths of a percent
                    if (ii > 5) {
                        if (em < 10) {
                            _ad = "0." + em + "%";
                        } else {
                            _ad = em / 10 + "." + (em % 10) + "%";
                        }

                        if (zz[ii] < 10) {
                            _yuanad = "0." + zz[ii] + "%";
                        } else {
                            _yuanad = zz[ii] / 10 + "." + (zz[ii] % 10)
                                    + "%";
                        }
                    } else {
                        _ad = "" + em;
                        _yuanad = "" + zz[ii];
                    }

                    if (nowArr[ii] < 0) {
                        _add = "-";
                        out += "*" + zzs[ii] + "/" + _yuanad + " #" + _add
                                + _ad + "/&";
                    } else if (nowArr[ii] > 0) {
                        out += "*" + zzs[ii] + "/" + _yuanad + " $" + _add
                                + _ad + "/&";
                    }
                }
            }

            out += item.itemType[item.getItemType(wg1.itemID, this)]
                    .getItemInfo(wg1.itemID).intro;
        } else {
            out += item.getItemIntro(wg1, wg1.itemID, this);
        }
        return out;

    }

    void drawbg(Graphics g, int x, int y, boolean sels) {
        Tool.drawRegion(g, imgui[7], sels ? (20) : (0), 0, 20, 20, Sprite.TRANS_NONE, x, y, 0);
    }

    void drawlifer(Graphics g, int x, int y, int _max, int n, int b) {
        Tool.drawRegion(g, imgui[2], 0, 24, 41, 12, Sprite.TRANS_NONE, x, y, 0);
        Tool.drawRegion(g, imgui[2], 2, b * 8, n * (32) / _max, 8, Sprite.TRANS_NONE, x + 2,
                y + 2, 0);
    }

    public static void drawShopPackage(Graphics g) {
        drawShopBg(g);
        int sh = Game.font.getHeight();
        int sw = Game.font.stringWidth(shopPackage[0]);
        int w = sw + 60;
        int h = shopPackage.length * sh + 20;
        if (h > Game.screenh / 3 * 2)
            h = Game.screenh / 3 * 2;
        int xx = (Game.screenw - w) >> 1;
        int yy = (Game.screenh - h) >> 1;

        gameCanvas.drawSelectRect(g, shopPackage, xx, yy, w, shopPackage.length
                * sh, spSelect);
        drawButton(g, true, true);
    }

    public void drawPackage(Graphics g) {
        int oldcolor = g.getColor();

        String[] ttStr = new String[packageInOut.length];
        for (byte i = 0; i < ttStr.length; i++) {
            if (packageInOut[i] != -1) {
                if (packageInOut[i] == 0) {
                    ttStr[i] = "（未领取）";
                } else {
                    ttStr[i] = "（已领取）";
                }
            }
        }

        drawSelectRect(g, packageOut, 0, 0, Game.screenw, Game.screenh - 20,
                spSelect);
        drawword(g, "礼包", (Game.screenw - 24) / 2, 12);

        g.setColor(0xff0000);
        g.drawString(
                "当前已消费" + (msgApp.sendCount * msgApp.onePrice),
                (Game.screenw - Game.font.stringWidth("当前已消费"
                        + (msgApp.sendCount * msgApp.onePrice))) / 2, ttStr.length
                        * Game.font.getHeight() + 20, 0);

        g.setColor(oldcolor);
        drawButton(g, true, true);
    }

    public void drawPackageInOut(Graphics g) {
        int oldcolor = g.getColor();
        drawBookRect(g, 0, 0, Game.screenw, Game.screenh);
        drawword(g, "礼包", (Game.screenw - 24) / 2, 12);
        g.setColor(0xefd188);
        g.fillRect(14, 39, Game.screenw - 28, Game.screenh - 51);

        String ppStr = packageOut[curPackageSel];
        int temp = packageInOut[curPackageSel];

        int sh = Game.font.getHeight();

        String tt = ppStr;
        if (temp == 0) {
            tt += "（未领取）";
        } else if (temp == 1) {
            tt += "（已领取）";
        }

        int yy = 41;
        g.setClip(15, 39, Game.screenw - 30, Game.screenh - 51);
        yy -= mainMenu.currentItemIntroSelected * Game.font.getHeight();

        g.setColor(0x7e553a);
        for (byte i = 0; i < packageIntroArray.length; i++) {
            g.drawString(packageIntroArray[i], 20, yy, 0);
            yy += sh;
        }

        g.setColor(0xff0000);
        String[] ss = Tool.getStringArray(outList[curPackageSel],
                Game.screenw - 40, game, Game.font.stringWidth("一"));
        for (byte i = 0; i < ss.length; i++) {
            Tool.drawCustomStr(game, g, ss[i], 20, yy, 0, Game.font);
            yy += sh;
        }

        g.setColor(0x000000);
        String tt1 = null;
        if (temp == 0) {
            tt1 = "请领取！";
        } else if (temp == 1) {
            tt1 = "已领取！";
        }

        if (tt1 != null) {
            g.drawString(tt1, (Game.screenw - Game.font.stringWidth(tt1)) >> 1,
                    yy, 0);
        }

        yy += sh;
        g.setColor(0x7e553a);

        // List the rewards contained in the selected package
        switch (curPackageSel) {
        case 0:
            for (byte i = 0; i < 12; i++) {
                item ss1 = new item(this, i + 900, 1);
                tt = (i + "【") + "*" + item.getItemName(ss1, i + 900, this)
                        + "/】属性：&"
                        + item.getItemIntro(ss1, i + 900, this)
                        + "&【技能效果】" + magic.getMagicIntro(i + 15, this);
                ss = Tool.getStringArray(tt, Game.screenw - 40, game,
                        Game.font.stringWidth("一"));
                for (byte j = 0; j < ss.length; j++) {
                    Tool.drawCustomStr(game, g, ss[j], 20, yy, 0, Game.font);
                    yy += sh;
                }
            }
            break;
        case 1:
            item ss1 = new item(this, 116, item.getItemUseCount(116, this));
            tt = "【弑天剑】属性：&" + item.getItemIntro(ss1, 116, this);
            ss = Tool.getStringArray(tt, Game.screenw - 40, game,
                    Game.font.stringWidth("一"));
            for (byte j = 0; j < ss.length; j++) {
                Tool.drawCustomStr(game, g, ss[j], 20, yy, 0, Game.font);
                yy += sh;
            }

            ss1 = new item(this, 215, item.getItemUseCount(215, this));
            tt = "【乾坤枪】属性：&" + item.getItemIntro(ss1, 215, this);
            ss = Tool.getStringArray(tt, Game.screenw - 40, game,
                    Game.font.stringWidth("一"));
            for (byte j = 0; j < ss.length; j++) {
                Tool.drawCustomStr(game, g, ss[j], 20, yy, 0, Game.font);
                yy += sh;
            }

            ss1 = new item(this, 316, item.getItemUseCount(316, this));
            tt = "【碧血双环】属性：&" + item.getItemIntro(ss1, 316, this);
            ss = Tool.getStringArray(tt, Game.screenw - 40, game,
                    Game.font.stringWidth("一"));
            for (byte j = 0; j < ss.length; j++) {
                Tool.drawCustomStr(game, g, ss[j], 20, yy, 0, Game.font);
                yy += sh;
            }
            break;
        case 2:
            ss1 = new item(this, 1000, 1);
            tt = "【20云光灵石】属性：&"
                    + item.getItemIntro(ss1, 1000, this)
                    + ",用来提高守护修为";
            ss = Tool.getStringArray(tt, Game.screenw - 40, game,
                    Game.font.stringWidth("一"));
            for (byte j = 0; j < ss.length; j++) {
                Tool.drawCustomStr(game, g, ss[j], 20, yy, 0, Game.font);
                yy += sh;
            }
            break;
        }

        if (yy <= Game.screenh - 15 - Game.font.getHeight()) {
            mainMenu.currentItemIntroSelected = 0;
        }

        Tool.drawRegion(g, imgui[21], 0, 0, 6, 10, 6,
                Game.screenw - 10 >> 1,
                (Game.screenh - 15 + (updateFrame / 6 % 2) * 2), 0);

        g.setClip(0, 0, Game.screenw, Game.screenh);
        g.setColor(oldcolor);
        drawButton(g, true, true);
    }

    void drawend(Graphics g) {
        int oldcolor = g.getColor();
        g.setColor(0x104);
        int w = Game.screenw;
        int h = Game.screenh;
        g.fillRect(0, 0, w, h);

        Ani.draw(showendani, g, w / 2, 100, 1,
                Ani.getActionFrames(showendani, 1) - 1, false);
        g.drawImage(showend[0], w - showend[0].getWidth() >> 2, 0, 0);
        int hh = (h - 135) - 30;
        int yy = hh / 2;
        for (byte i = 0; i < 3; i++) {
            Tool.drawRegion(g, showend[1], (showend[1].getWidth() * i) / 3, 0,
                    showend[1].getWidth() / 3, 45, Sprite.TRANS_NONE,
                    (w - showend[1].getWidth() / 3) / 2, (yy) + i * 60, 0);
        }

        g.setColor(oldcolor);
    }

    Vector movestring;
    int[] cor = null;
    boolean addcor;
    int[] corold = null;
    int[] speed = null;

    // Fades the text color in, holds it, then fades it out and ends the event
    private void drawchangeword(Graphics g) {
        int oldColor = g.getColor();
        g.setColor(0x000000);
        int w = Game.screenw;
        int h = Game.screenh;
        g.fillRect(0, 0, w, h);
        if (addcor) {
            g.setColor(cor[0], cor[1], cor[2]);
        } else {
            g.setColor(cor[3], cor[4], cor[5]);
        }
        if (f != null) {
            for (byte i = 0; i < f.length; i++) {
                g.drawImage(lan, f[i].x, f[i].y, 0);
                f[i].update1();
            }
        }
        int strh = Game.font.getHeight();
        int hh = h - mainMenu.itemIntroArray.length * strh;
        hh = hh >> 1;

        for (byte i = 0; i < mainMenu.itemIntroArray.length; i++) {
            g.drawString(mainMenu.itemIntroArray[i],
                    w - Game.font.stringWidth(mainMenu.itemIntroArray[i]) >> 1,
                    i * strh + hh, 0);
        }
        byte ii = 0;
        for (byte i = 0; i < 3; i++) {
            if (addcor) {
                if (cor[i] < cor[i + 3]) {
                    cor[i] += speed[i];
                }
                if (cor[i] >= cor[i + 3]) {
                    cor[i] = cor[i + 3];
                    ii += 1;
                }
            } else {
                if (cor[i + 3] > corold[i]) {
                    cor[i + 3] -= speed[i];
                }
                if (cor[i + 3] <= corold[i]) {
                    cor[i + 3] = corold[i];
                    ii += 1;
                }
            }
        }
        g.setColor(oldColor);
        if (ii == 3) {
            if (addcor) {
                gotoattstate++;
                if (gotoattstate == cor[7]) {
                    addcor = false;
                }
            } else {
                if (cor[8] == 0) {
                    f = null;
                    lan = null;
                }
                corold = null;
                addcor = false;
                cor = null;
                speed = null;
                gotoattstate = 0;
                mainMenu.itemIntroArray = null;
                goBack();
                setEventEnd(currentEvent);
                updateNextEventVec();
            }
        }
    }

    private void drawgameview(Graphics g) {
        Game.NowKeyCt = 31;
        int oldColor = g.getColor();
        g.setColor(0x000000);
        int w = Game.screenw;
        int h = Game.screenh;
        g.fillRect(0, 0, w, h);
        for (byte i = 0; i < f.length; i++) {
            g.drawImage(lan, f[i].x, f[i].y, 0);
            f[i].update1();
        }
        int onew = 40;
        int x = (w - (onew * 3)) >> 1;
        int y = (h - (onew * 3)) >> 1;
        // 3x3 grid of cells
        for (byte i = 0; i < 9; i++) {
            g.setColor(0xffffff);
            g.fillRect((i % 3) * onew + x, (i / 3) * onew + y, onew, onew);
            g.drawImage(gameBG, (i % 3) * onew + x, (i / 3) * onew + y, 0);
            if (i == cs) {
                Ani.draw(imgKeyPress, g, (i % 3) * onew + x + 20, (i / 3)
                        * onew + y + 30, 0, (updateFrame / 3) % 5, false);
            }
        }
        g.setColor(0x3f1610);
        g.drawLine(x + onew, y, x + onew, y + (onew * 3));
        g.drawLine(x + (onew * 2), y, x + (onew * 2), y + (onew * 3));
        g.drawLine(x, y + onew, x + (onew * 3), y + onew);
        g.drawLine(x, y + (onew * 2), x + (onew * 3), y + (onew * 2));
        draw_game_back(g, x - 5, y - 5, 129, 129);
        g.setColor(0xffffff);
        g.drawString("放弃",
                w - Game.font.stringWidth("放弃") - 5,
                h - Game.font.getHeight(), 0);
        g.setColor(oldColor);
    }

    private void draw_game_back(Graphics g, int x, int y, int w, int h) {
        g.setColor(0xb7b1a5);
        g.drawRect(x, y, w, h);
        g.setColor(0x887557);
        g.drawRect(x + 1, y + 1, w - 2, h - 2);
        g.setColor(0x655637);
        g.drawRect(x + 2, y + 2, w - 4, h - 4);
        g.setColor(0x65604d);
        g.drawRect(x + 3, y + 3, w - 6, h - 6);
        g.drawRect(x + 4, y + 4, w - 8, h - 8);
    }

    @Override
    public void paint(Graphics g) {
        switch (currentState) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 6:
        case 9:
        case 11:
        case 14:
        case 25:
        case 26:
        case 32:
        case 34:
        case 35:
        case 36:
        case 37:
        case 39:
        case 40:
        case 41:
        case 42:
        case 43:
        case 44:
        case 45:
        case 46:
        case 47:
        case 48:
        case 49:
        case 50:
        case 51:
        case 52:
        case 53:
        case 54:
        case 55:
        case 56:
        case 57:
        case 58:
        case 59:
        case 60:
        case 61:
        case 62:
        case 63:
        case 64:
        case 65:
        case 66:
        case 67:
        case 68:
        case 69:
        case 70:
        case 71:
        case 73:
        case 76:
        case 77:
        case 82:
        case 83:
        case 85:
        case 86:
        case 87:
        case 89:
        case 90:
        case 92:
        case 93:
        case 94:
        case 100:
        case 102:
        case 106:
        case 107:
        case 108:
        case 109:
        case 110:
        case 111:
        case 112:
        case 115:
        case 116:
        case 117:
        case 118:
        case 119:
        case 120:
        case 125:
        case 126:
        case 127:
        case 130:
        case 139:
        case 140:
        case 141:
        case 142:
        case 143:
        case 144:
        case 145:
        case 146:
        case 147:
        case 148:
        case 149:
        case 150:
        case 151:
        case 152:
        case 153:
        case 154:
        case 155:
        case 156:
        case 157:
        case 158:
        case 159:
        case 160:
        case 161:
        case 162:
        case 163:
        case 164:
        case 165:
        case 166:
        case 167:
        case 168:
        case 169:
        case 170:
        case 171:
        case 172:
        case 173:
        case 174:
        case 175:
        case 176:
        case 177:
        case 178:
        case 179:
        case 180:
        case 181:
        case 182:
        case 183:
        case 184:
        case 185:
        case 186:
        case 187:
        case 188:
        case 189:
        case 190:
        case 191:
        case 192:
        case 193:
        case 194:
        case 195:
        case 196:
        case 197:
        case 198:
        case 199:
        default:
            drawMapScreen(g);
            if (currentState == 2) {
                this.drawTttext(g);
            }
            break;
        case 7:
        case 8:
            this.drawHint(g);
            if (teachstr != null && !teachstr.equals("")) {
                drawtip(g);
            }
            return;

        case 200:
            drawShopPackage(g);
            break;
        case 201:
            drawPackage(g);
            break;
        case 202:
            drawPackageInOut(g);
            break;
        case 10:
            this.drawFlashScreen(g);
            return;

        case 12:
            this.drawSelectScreen(g);
            return;
        case 13:
            gameAttack.drawAttackScreen(g);
            drawAttackMagicSel(g, tempMonster, cW);
            break;
        case 15:
            this.drawLoadingBar(g);
            return;

        case 16:
            drawShopBg(g);
            this.getGameAttack().drawAttackScreen(g);
            break;
        case 17:
            this.getGameAttack().drawChangeMonsterAttackScreen(g);
            break;
        case 18:
            this.getGameAttack().drawChangeMonsterAttackScreenHint(g);
            break;
        case 19:
            drawShopBg(g);
            gameAttack.drawAttackScreen(g);
            drawAttackMagicSel(g, ourMonster, cs);
            break;
        case 20:
            if (imgMapBuffer1 != null) {
                drawMapScreen(g);
            }
            break;

        case 21:
        case 99:
            this.drawMainMenu(g);
            break;

        case 23:
        case 29:
        case 30:
            this.drawMonsterSelectHintMainMenu(g);
            break;
        case 24:
            drawmonstercall(g);
            break;
        case 27:
        case 28:
            this.drawmonsterselView(g);
            break;
        case 31:
            drawfightwin(g);
            break;
        case 33:
            this.drawGotoAttack(g);
            break;
        case 38:
            drawTaskType(g);
            break;
        case 72:
            bigMapWorld.bigWorld.paint(g);
            break;
        case 74:
        case 75:
            if (aAni != null) {
                drawShopBg(g);
                gameAttack.drawAttackScreen(g);
            } else {
                drawShopBg(g);
            }
            sc.drawShopScreen(g);
            break;

        case 78:
        case 79:
            mainMenu.drawHelpAbout(g);
            break;
        case 80:
            mainMenu.drawGameOption(g);
            return;

        case 84:
            msgApp.drawSmsShop(g, this);
            break;

        case 88:
            drawShopBg(g);
            this.getGameAttack().drawTargetSel(g);
            break;
        case 91:
            this.drawBlackScreen(g);
            break;
        case 95:
            this.drawDaoGuangScreen(g);
            break;
        case 96:
            this.drawEffectScreen(g);
            break;
        case 97:
            this.drawBaoZhongScreen(g);
            break;
        case 98:
            this.drawPoetScreen(g);
            break;
        case 101:
            this.drawAniPlay(g);
            break;
        case 103:
            this.getGameAttack().drawMieScreen(g);
            break;
        case 104:
            break;
        case 105:
            this.drawcg(g);
            break;

        case 113:
            drawniaocg(g);
            break;
        case 114:
            drawjingsicg(g);
            break;

        case 121:
            drawtaozhuang(g);
            break;

        case 122:
            mainMenu.drawsave(g);
            break;
        case 123:
            drawShopBg(g);
            drawmantao(g);
            break;
        case 124:
            drawend(g);
            break;

        case 128:
            drawsys(g);
            break;
        case 129:
            drawstateView(g);
            break;
        case 131:
            drawgamefocus(g);
            break;
        case 132:
            drawachiev(g);
            break;
        case 133:
            drawmagictree(g);
            break;
        case 134:
            drawzhangview(g);
            break;

        case 135:
            drawchangeword(g);
            break;
        case 136:
            drawgameview(g);
            break;

        case 137:
            drawgameword(g);

            break;
        case 138:
            drawBaoWu(g);
            break;
        }
        if (isAutoHintInGame) {
            this.drawAutoHintInGame(g);
        }

        if (Game.isDebug) {
            g.setColor(0x000000);
            g.fillRect(0, 20, 60, 15);
            g.setColor(255, 255, 255);
            g.drawString("X:" + currentX + " Y:" + currentY, 0, 20, 0);
        }
        if (teachstr != null && !teachstr.equals("")) {
            drawtip(g);
        }

        // Screen flash: fills every third frame once the delay has passed
        if (islight && lightframe >= lightCount) {
            if (lightframe % 3 == 0) {
                if (lightColor == 0) {
                    g.setColor(0xFFFFFF);
                } else {
                    g.setColor(0xFF0000);
                }
                g.fillRect(0, 0, Game.screenw, Game.screenh);
            }

            if (lightframe > lightCount + 6) {
                lightframe = 0;
            }

        }
        if (islight) {
            lightframe++;
        }

        if (isnight == 1) {
            fillRect(g, 0, 0, Game.screenw, Game.screenh, 0x88000000);
        }
        if (movestring != null && movestring.size() > 0) {
            drawmovestr(g, (String) movestring.elementAt(0));
        }

    }

    private void drawmonstercall(Graphics g) {
        drawShopBg(g);
        int oldColor = g.getColor();
        int w = Game.screenw;
        int h = Game.screenh;
        int allw = 176;
        int allh = 208;
        int sx = (w - allw) / 2 + 0;
        int sy = (h - allh) / 2 + 0;
        setmovestry(sy + 12);
        drawBookRect(g, sx, sy, allw, allh);

        int oneh = 6;
        for (byte i = 0; i < 4; i++) {
            Tool.drawRegion(g, imgui[26], 0, i * 34, 131, 34, Sprite.TRANS_NONE,
                    sx + 22, (i * 40) + (sy + 41), 0);
            if (callid[i][1] == 1) {
                g.drawImage(imgui[27], w - 54 >> 1, sy + 35 + i * 40 + oneh, 0);
            }
            if (i == cs) {
                drawintro(g, (sx + 21), (sy + 40 + i * 40), 134, 35, false);
            }
        }

        g.setColor(oldColor);
    }


	Image zhang;

	private void drawachiev(Graphics g) {
		drawShopBg(g);
		int oldColor = g.getColor();
		int w = Game.screenw;
		int h = Game.screenh;
		int allw = 176;
		int allh = 208;
		int sx = (w - allw) / 2;
		int sy = (h - allh) / 2;
		drawBookRect(g, sx, sy, allw, allh);
		drawTaitou(g, sx + 34, sy + 15, "江湖阅历");
		drawBookRect3(g, sx + 18, sy + 40, 140, 85);
		drawBookRect3(g, sx + 18, sy + 129, 140, 25);
		drawBookRect3(g, sx + 18, sy + 158, 140, 38);
		int strHeight = Game.font.getHeight();
		int onePageCount = 80 / strHeight;
		int maxSize = achiev.length;
		int startCount;
		int stopCount;
		if (this.cs < onePageCount) {
			startCount = 0;
			if (startCount + onePageCount >= maxSize) {
				stopCount = maxSize;
			} else {
				stopCount = startCount + onePageCount;
			}
		} else {
			startCount = this.cs - (onePageCount - 1);
			if (startCount + onePageCount >= maxSize) {
				stopCount = maxSize;
			} else {
				stopCount = startCount + onePageCount;
			}
		}

		int currentY = sy + 42;
		for (int i = startCount; i < stopCount; i++) {
			if (i == this.cs) {
				g.setColor(0x864404);
				g.fillRect(sx + 19, currentY, 133, strHeight);
				g.setColor(0xf4fcac);
			} else {
				g.setColor(0x864404);
			}
			g.drawString(achiev[i].name, sx + 20, currentY, 0);
			currentY += strHeight;
		}
		if (startCount > 0) {
			Tool.drawRegion(g, imgui[21], 0, 0, 6, 10, 5, Game.screenw - 10 >> 1, sy + 34 - (updateFrame / 6 % 2 * 2), 0);
		}
		if (stopCount < maxSize) {
			Tool.drawRegion(g, imgui[21], 0, 0, 6, 10, 6, Game.screenw - 10 >> 1, sy + 125 - (updateFrame / 6 % 2 * 2), 0);
		}

		byte tt = 0;
		if (achiev[this.cs].addmoney > 0) {
			drawbg(g, sx + 22, sy + 132, false);
			g.drawImage(imgui[21], sx + 22, sy + 134, 0);
			tt = 0;
			if (achiev[this.cs].addmoney < 10) {
				tt = 1;
			} else if (achiev[this.cs].addmoney < 100) {
				tt = 2;
			} else if (achiev[this.cs].addmoney < 1000) {
				tt = 3;
			} else if (achiev[this.cs].addmoney < 10000) {
				tt = 4;
			}
			drawNumberL(g, achiev[this.cs].addmoney, sx + 22 + 17 - tt * 5, sy + 133 + 10, (byte) 1);
		}
		if (achiev[this.cs].addyin > 0) {
			drawbg(g, sx + 43, sy + 132, false);
			g.drawImage(imgui[29], sx + 44, sy + 133, 0);
			tt = 0;
			if (achiev[this.cs].addyin < 10) {
				tt = 1;
			} else if (achiev[this.cs].addyin < 100) {
				tt = 2;
			}
			drawNumberL(g, achiev[this.cs].addyin, sx + 43 + 17 - tt * 5, sy + 133 + 10, (byte) 1);
		}
		if (achiev[this.cs].additem != null) {
			int startx = sx + 22 + 42;
			for (byte i = 0; i < achiev[this.cs].additem.length; i++) {
				drawbg(g, i * 21 + startx, sy + 132, false);
				Tool.cutImage(game, g, item.getItemImage(achiev[this.cs].additem[i][0], gameCanvas), i * 21 + (startx + 1), sy + 133, 16, 16,
						item.getItemImageID(achiev[this.cs].additem[i][0], gameCanvas));
				if (achiev[this.cs].additem[i][1] < 10) {
					drawNumberL(g, achiev[this.cs].additem[i][1], startx + 1 + i * 21 + 12, sy + 133 + 10, (byte) 1);
				} else {
					drawNumberL(g, achiev[this.cs].additem[i][1], startx + 1 + i * 21 + 7, sy + 133 + 10, (byte) 1);
				}
			}
		}
		tt = 1;

		if (achiev[this.cs].isget) {
			tt = 2;
		} else if (achiev[this.cs].isopen) {
			tt = 0;
		}
		Tool.cutImage(game, g, imgui[22], sx + 110 + (tt < 2 ? 13 : 0), sy + 134, 48, 16, tt);
		if (mainMenu.itemIntroArray == null) {
			String str = Achiev.getachintro(achiev[this.cs], gameCanvas);
			mainMenu.itemIntroArray = Tool.getStringArray(str, 130, game, Game.font.stringWidth("一"));
		}
		drawrollintro(g, mainMenu.itemIntroArray, sx + 18, sy + 158, 150, 39);
		drawnavigation(g, sx + 151, sy + 41, this.cs, maxSize, 83);
		g.setColor(oldColor);
	}

	public void drawrollintro(Graphics g, String[] str, int x, int y, int w, int h) {
		int strHeight = Game.font.getHeight();
		int all = str.length;
		int yy = y - ef;
		g.setClip(x, y + 1, w, h - 2);
		for (int i = 0; i < all; i++) {
			g.setColor(0x864404);
			Tool.drawCustomStr1(game, g, str[i], x + 5, yy + i * strHeight + 5, 0, Game.font);
		}
		if (ef1 != 20) {
			ef1++;
		} else {
			ef++;
			if (ef > all * strHeight) {
				ef = h * -1;
			}
		}
		g.setClip(0, 0, Game.screenw, Game.screenh);
	}
	int Strstate;

	private void drawgameword(Graphics g) {
		drawShopBg(g);
		int w = Game.screenw;
		int h = Game.screenh;
		int strh = Game.font.getHeight();
		int col = g.getColor();
		int temp = mainMenu.itemIntroArray.length;
		int x = w - 176 >> 1;
		int y = (h - temp * strh >> 1);
		boolean isend = false;
		switch (gotoattstate) {

		case 0:
			col = (effectFrame + 0) << 24;
			fillRect(g, 0, 0, Game.screenw, Game.screenh, col);
			effectFrame += 10;
			if (effectFrame > 180) {
				effectFrame = 0;
				gotoattstate = 1;
			}
			break;
		case 1:
			fillRect(g, 0, 0, Game.screenw, Game.screenh, 0xb4000000);
			g.setColor(0xffffff);
			for (byte i = 0; i < temp; i++) {
				if (i < effectFrame / 176) {
					Tool.drawCustomStr1(game, g, mainMenu.itemIntroArray[i], x, y + i * strh, 0, Game.font);
				} else if (i == effectFrame / 176) {
					g.setClip(x, i * strh + y, effectFrame % 176, strh);
					Tool.drawCustomStr1(game, g, mainMenu.itemIntroArray[i], x, y + i * strh, 0, Game.font);
					g.setClip(0, 0, w, h);
				}
			}
			effectFrame += 6;
			if (effectFrame >= temp * 176) {
				effectFrame = 0;
				gotoattstate = 2;
			}
			break;
		case 2:
			fillRect(g, 0, 0, Game.screenw, Game.screenh, 0xb4000000);
			g.setColor(0xffffff);
			for (byte i = 0; i < temp; i++) {
				Tool.drawCustomStr1(game, g, mainMenu.itemIntroArray[i], x, y + i * strh, 0, Game.font);
			}
			effectFrame++;
			if (effectFrame > 30) {
				effectFrame = 180;
				gotoattstate = 3;
			}
			break;
		case 3:
			col = (effectFrame + 0) << 24;
			fillRect(g, 0, 0, Game.screenw, Game.screenh, col);
			effectFrame -= 10;
			if (effectFrame < 0) {
				effectFrame = 0;
				gotoattstate = 0;
				isend = true;
			}
		}
		g.setColor(col);
		if (isend) {
			mainMenu.itemIntroArray = null;
			goBack();
			setEventEnd(currentEvent);
			updateNextEventVec();
		}
	}

	private void drawgamefocus(Graphics g) {
		drawShopBg(g);
		int w = Game.screenw;
		int h = Game.screenh;
		int strh = Game.font.getHeight();
		int col = g.getColor();
		int temp = mainMenu.itemIntroArray.length;
		int all = 20;
		int[] canshu = ((DelEvent) currentEvent).itemIDArray;
		int[] canshu1 = { canshu[0] * effectFrame / all, canshu[1] * effectFrame / all, canshu[2] + (w - canshu[2]) * (all - effectFrame) / all,
				canshu[3] + (h - canshu[3]) * (all - effectFrame) / all };
		int x = w - 176 >> 1;
		int y = canshu[1] + canshu[3] + 10;
		switch (gotoattstate) {
		case 0:
			g.setColor(0);
			drawfocus(g, canshu[0], canshu[1], canshu[2], canshu[3]);
			g.setColor(0xffffff);
			for (byte i = 0; i < temp; i++) {
				if (i < effectFrame / 176) {
					Tool.drawCustomStr1(game, g, mainMenu.itemIntroArray[i], x, y + i * strh, 0, Game.font);
				} else if (i == effectFrame / 176) {
					g.setClip(x, i * strh + y, effectFrame % 176, strh);
					Tool.drawCustomStr1(game, g, mainMenu.itemIntroArray[i], x, y + i * strh, 0, Game.font);
					g.setClip(0, 0, w, h);
				}
			}
			effectFrame += Game.font.stringWidth("一");
			if (effectFrame >= temp * 176) {
				effectFrame = 0;
				gotoattstate = 1;
			}
			break;
		case 1:
			g.setColor(0);
			drawfocus(g, canshu[0], canshu[1], canshu[2], canshu[3]);
			g.setColor(0xffffff);
			for (byte i = 0; i < temp; i++) {
				Tool.drawCustomStr1(game, g, mainMenu.itemIntroArray[i], x, y + i * strh, 0, Game.font);
			}
			effectFrame++;
			if (effectFrame > 30) {
				effectFrame = all;
				gotoattstate = 2;
			}
			break;
		case 2:
			g.setColor(0);
			drawfocus(g, canshu1[0], canshu1[1], canshu1[2], canshu1[3]);
			effectFrame--;
			if (effectFrame == -1) {
				effectFrame = 0;
				gotoattstate = 0;
				mainMenu.itemIntroArray = null;
				goBack();
				setEventEnd(currentEvent);
				updateNextEventVec();
			}
		}
		g.setColor(col);
	}

	// 填充焦点矩形以外的四周区域
	private void drawfocus(Graphics g, int x, int y, int w1, int h1) {
		int w = Game.screenw;
		int h = Game.screenh;
		g.fillRect(0, 0, w, y);
		g.fillRect(0, y, x, h - y);
		g.fillRect(x + w1, y, w - x - w1, h - y);
		g.fillRect(x, y + h1, w1, h - y - h1);
	}

	int sety;

	void setmovestry(int y) {
		sety = y;
	}

	int strframe;

	private void drawmovestr(Graphics g, String str) {
		int w = Game.screenw;
		int y = 27;
		if (sety != 0) {
			y = sety;
		}
		int strh = Game.font.getHeight();

		switch (Strstate) {
		case 0:
			g.setColor(0xffffff);
			g.drawLine(0, y - 1 + (strh / 2 - strframe), w, y - 1 + (strh / 2 - strframe));
			g.drawLine(0, y + strh - (strh / 2 - strframe), w, y + strh - (strh / 2 - strframe));
			fillRect(g, 0, y + (strh / 2 - strframe), w, strframe * 2, -2013265920);
			strframe++;
			if (strframe > strh / 2) {
				strframe = w;
				Strstate = 1;
			}
			break;
		case 1:
			g.setColor(0xffffff);
			g.drawLine(0, y - 1, w, y - 1);
			g.drawLine(0, y + strh, w, y + strh);
			fillRect(g, 0, y, w, strh, -2013265920);
			Tool.drawCustomStr1(game, g, str, strframe, y, 0, Game.font);
			strframe -= 3;
			if (movestring.size() > 1) {
				if (strframe + Game.font.stringWidth(str) < w - 20) {
					if (movestring.size() == 1) {
						Strstate = 2;
						strframe = strh / 2;
					} else {
						movestring.removeElementAt(0);
						strframe = w;
					}
				}
			} else {
				if (strframe + Game.font.stringWidth(str) < 0) {
					if (movestring.size() == 1) {
						Strstate = 2;
						strframe = strh / 2;
					} else {
						movestring.removeElementAt(0);
						strframe = w;
					}
				}
			}
			break;
		case 2:
			g.setColor(0xffffff);
			g.drawLine(0, y - 1 + (strh / 2 - strframe), w, y - 1 + (strh / 2 - strframe));
			g.drawLine(0, y + strh - (strh / 2 - strframe), w, y + strh - (strh / 2 - strframe));
			fillRect(g, 0, y + (strh / 2 - strframe), w, strframe * 2, -2013265920);
			strframe--;
			if (strframe < 0) {
				strframe = 0;
				Strstate = 0;
				movestring.removeElementAt(0);
			}
			if (movestring.size() > 1) {
				Strstate = 0;
				movestring.removeElementAt(0);
			}
			break;

		}
		sety = 0;
	}

	void resetmovestring() {
		Strstate = 0;
		strframe = 0;
		movestring = null;
	}

	void addmovestring(String str) {
		if (movestring == null) {
			movestring = new Vector();
		}
		movestring.addElement(str);
	}

	private void drawzhangview(Graphics g) {
		int col1 = g.getColor();
		g.setColor(0);
		int w = Game.screenw;
		int h = Game.screenh;
		g.fillRect(0, 0, w, h);
		switch (gotoattstate) {
		case 0:
			g.drawImage(zhang, w - zhang.getWidth() >> 1, h - zhang.getHeight() >> 1, 0);
			int col = (effectFrame + 0) << 24;
			fillRect(g, 0, 0, Game.screenw, Game.screenh, col);
			effectFrame -= 5;
			if (effectFrame < 0) {
				effectFrame = 20;
				gotoattstate = 1;
			}
			break;
		case 1:
			g.drawImage(zhang, w - zhang.getWidth() >> 1, h - zhang.getHeight() >> 1, 0);
			effectFrame--;
			if (effectFrame < 0) {
				effectFrame = 0;
				gotoattstate = 2;
			}
			break;
		case 2:
			g.drawImage(zhang, w - zhang.getWidth() >> 1, h - zhang.getHeight() >> 1, 0);
			col = (effectFrame + 0) << 24;
			fillRect(g, 0, 0, Game.screenw, Game.screenh, col);
			effectFrame += 5;
			if (effectFrame > 240) {
				effectFrame = 0;
				gotoattstate = 0;
				zhang = null;
				goBack();
				setEventEnd(currentEvent);
				updateNextEventVec();
			}
			break;
		}
		g.setColor(col1);
	}

	private void drawfightwin(Graphics g) {
		 Game.NowKeyCt=25;
		drawShopBg(g);
		int oldColor = g.getColor();
		int w = Game.screenw;
		int h = Game.screenh;
		int strh = Game.font.getHeight();
		int allw = 176;
		int allh = mainMenu.itemIntroArray.length * strh + 40;
		int sx = (w - allw) / 2;
		int sy = (h - allh) / 2;
		drawBookRect5(g, sx, sy, allw, allh);
		g.setColor(0x503f11);
		for (byte i = 0; i < mainMenu.itemIntroArray.length; i++) {
			Tool.drawCustomStr1(game, g, mainMenu.itemIntroArray[i], sx + (allw - Game.font.stringWidth(mainMenu.itemIntroArray[i]) >> 1), i * strh + (sy + 20), 0, Game.font);
		}

		g.setColor(oldColor);
	}

	private void drawBaoWu(Graphics g) {
		 Game.NowKeyCt=30;
		drawShopBg(g);
		int oldColor = g.getColor();
		int w = Game.screenw;
		int h = Game.screenh;
		int allw = 176;
		int allh = 208;
		int sx = (w - allw) / 2;
		int sy = (h - allh) / 2;
		drawBookRect(g, sx, sy, allw, allh);
		drawTaitou(g, sx + 34, sy + 15, "宝物图鉴");
		drawBookRect3(g, sx + 18, sy + 54, 68, 97);
		drawBookRect3(g, sx + 90, sy + 54, 68, 97);
		drawBookRect3(g, sx + 18, sy + 156, 141, 39);
		String[] s = { "套装", "宝物" };
		drawtop(g, sx + 18, sy + 40, cs1, s);
		String[][] Tujian = new String[2][];
		// 套装
		Tujian[0] = new String[] { "longyinjian", "jinshejian", "bianzi", "shanzi", "maozi", "maozi", "maozi", "kaijia", "kaijia", "kaijia", "xuezi1",
				"xuezi1", "xuezi1" };
		// 宝物
		Tujian[1] = new String[] { "shixue", "ta", "jingang", "wugu", "guiqi", "hunyuan", "jubao", "jinjia", "qingxin" };
		if (baowu_tujian == null) {
			baowu_tujian = Tool.createImage(baowu_tujian, "/mans/" + Tujian[cs1][cs2] + ".png");
		}
		g.drawImage(baowu_tujian, sx + 90 + (68 - baowu_tujian.getWidth() >> 1), sy + 54 + (97 - baowu_tujian.getHeight() >> 1), 0);
		int strh = Game.font.getHeight();
		int allSize = Tujian[cs1].length;
		int onePageCount = 97 / strh;
		int maxSize = allSize;
		int startCount;
		int stopCount;
		if (cs2 < onePageCount) {
			startCount = 0;
			if (startCount + onePageCount < maxSize) {
				stopCount = startCount + onePageCount;
			} else {
				stopCount = maxSize;
			}
		} else {
			startCount = cs2 - (onePageCount - 1);
			if (startCount + onePageCount < maxSize) {
				stopCount = startCount + onePageCount;
			} else {
				stopCount = maxSize;
			}
		}
		int currentY = sy + 54;
		for (int i = startCount; i < stopCount; i++) {
			String str = item.getItemName(null, BaoWu_Id[cs1][i], this);
			if (Game.PointerX > sx + 19 && Game.PointerX < sx + 86 && Game.PointerY > currentY && Game.PointerY < currentY + strh) {
				keyPressed2(-5);
				cs2 = i;
				Game.PointerX=0;
				Game.PointerY=0;
			}

			if (cs2 == i) {
				g.setColor(0x864404);
				if (cs == 1) {
					g.fillRect(sx + 19, currentY, 66, strh);
				}
				g.setColor(0xf4fcac);
				drawshortWords(g, str, sx + 19, currentY, 0xf4fcac, 66, true);
				currentY += strh;
			} else {
				g.setColor(0x864404);
				drawshortWords(g, str, sx + 19, currentY, 0x864404, 66, false);
				currentY += strh;
			}
		}
		if (mainMenu.itemIntroArray == null) {
			String intro = item.getItemIntro(null, BaoWu_Id[cs1][cs2], this);
			mainMenu.itemIntroArray = Tool.getStringArray(intro, 131, game, Game.font.stringWidth("一"));
		}
		drawrollintro(g, mainMenu.itemIntroArray, sx + 18, sy + 156, 150, 39);
		g.setColor(oldColor);
		drawButton(g,true,true);
		if (this.isup) {
			Tool.drawRegion(g, pressframe1 == 0 ? imgui[38] : imgui[39], 0, 0, 28, 39, 5, Game.screenw - 39 >> 1, sy + 12, 0);
			Tool.drawRegion(g, imgui[38], 0, 0, 28, 39, 6, w - 39 >> 1, sy + 154, 0);
		} else {
			Tool.drawRegion(g, imgui[38], 0, 0, 28, 39, 5, w - 39 >> 1, sy + 12, 0);
			Tool.drawRegion(g, pressframe1 == 0 ? imgui[38] : imgui[39], 0, 0, 28, 39, 6, w - 39 >> 1, sy + 154, 0);
		}
		if (pressframe1 > 0)
			pressframe1--;
	}

	Image clouds;
	/*获得阅历动画帧*/
	Vector fengvec;
	/*屏幕特效图片*/
	Ani feng;

	private void drawmagictree(Graphics g) {
		Game.NowKeyCt = 23;
		drawShopBg(g);
		int oldColor = g.getColor();
		int w = Game.screenw;
		int h = Game.screenh;
		int allw = 176;
		int allh = 208;
		int sx = (w - allw) / 2;
		int sy = (h - allh) / 2;
		drawBookRect(g, sx, sy, allw, allh);
		drawTaitou(g, sx + 34, sy + 15, "\u5185\u529f\u4fee\u70bc");
		drawBookRect3(g, sx + 18, sy + 55, 140, 140);

		byte i;
		String[] s = new String[allMonsterVec.size()];
		for (i = 0; i < s.length; i++) {
			monster m = (monster) allMonsterVec.elementAt(i);
			s[i] = monster.getMonsterName(m.monsterID, this);
		}
		drawtop(g, sx + 18, sy + 40, cs1, s);
		int strh = Game.font.getHeight();
		int namex = sx + 32;
		int namey = sy + 80;
		int onew = 30;
		int offsetw = 30 + 12;
		if (mtree != null) {
			for (i = 0; i < mtree[curmontor.mtreeid].length; i++) {
				if (i == cs2 && cs == 1) {
					g.setColor(0x78FFCB);
				} else {
					g.setColor(0xFFFF90);
				}
				g.drawRect(i % 3 * offsetw + namex - 1, i / 3 * 45 + namey - 1, onew + 2, onew + 2);
				g.drawRect(i % 3 * offsetw + namex - 2, i / 3 * 45 + namey - 2, onew + 4, onew + 4);
				Tool.cutImage(game, g, imgui[23], namex + i % 3 * offsetw, namey + i / 3 * 45, onew, onew, mtree[curmontor.mtreeid][i].imgid);
				if (mtree[curmontor.mtreeid][i].curlev == mtree[curmontor.mtreeid][i].maxlev) {
					drawNumberL(g, mtree[curmontor.mtreeid][i].curlev, i % 3 * offsetw + namex + 25, namey + (i / 3 * 45 + 25), (byte) 2);
				} else {
					drawNumberL(g, mtree[curmontor.mtreeid][i].curlev, i % 3 * offsetw + namex + 25, namey + (i / 3 * 45 + 25), (byte) 1);
				}
			}
			if (cs == 1) {
				magictree mt = mtree[curmontor.mtreeid][cs2];
				int xx = sx + 18;
				int yy = cs2 / 3 * 45 + namey + onew + 2;
				if (mainMenu.itemIntroArray == null) {
					String intro = mt.gettreeintro(mt, cs2);
					mainMenu.itemIntroArray = Tool.getStringArray(intro, 130, game, Game.font.stringWidth("\u4e00"));
				} else {
					int introSize = mainMenu.itemIntroArray.length;
					if (yy + 10 + strh * introSize > h) {
						yy = h - 10 - strh * introSize;
					}
					drawintro(g, xx, yy, 130 + 10, strh * introSize + 10, true);
					g.setColor(0xFFFFFF);
					for (int i1 = 0; i1 < introSize; i1++) {
						Tool.drawCustomStr(game, g, mainMenu.itemIntroArray[i1], xx + 5, yy + 5 + i1 * strh, 0, Game.font);
					}
				}
			}
		}
		g.setColor(oldColor);
		drawButton(g, true, true);
	}

	private void drawmonsterselView(Graphics g) {
		if (currentState != 27 && currentState != 28) {
			Game.NowKeyCt = 17;
		} else {
			Game.NowKeyCt = 32;
		}
		byte i;
		if (bottom == null) {
			bottom = new Image[4];
			for (i = 0; i < bottom.length; i++) {
				bottom[i] = Tool.createImage(bottom[i], "/ui/b" + i + ".png");
			}
		}
		drawShopBg(g);
		int h = Game.screenh;
		int w = Game.screenw;
		int size = allMonsterVec.size();
		int allw = w;
		int onew = 75;
		int allh = size * onew;
		int y = (h - allh) >> 1;
		drawBookRect5(g, (w - allw) >> 1, y, allw, allh);
		for (i = 0; i < size; i++) {
			monster m = (monster) allMonsterVec.elementAt(i);
			drawmonster(g, 0, y, m);
			if (i > 0) {
				g.setColor(0xF4E8BF);
				g.fillRect(3, y + 3, 83, 9);
				g.fillRect(3, y + 4, 9, 16);
			}
			if (i == cs) {
				g.setColor(0xCA06E7);
				g.drawRect(4, y + 4, w - 8, 70);
				g.drawRect(5, y + 5, w - 10, 68);
			}
			if (Game.PointerY >= y && Game.PointerY <= y + 75 && Game.NowKeyCt == 32) {
				Game.PointerX = 0;
				Game.PointerY = 0;
				if (i != cs) {
					cs = i;
				} else {
					keyPressed2(-5);
				}
			}
			y += onew;
		}
		drawButton(g, true, true);
	}

	void drawtip(Graphics g) {
		int col = g.getColor();
		int w = Game.screenw;
		int x, y;
		x = 0;
		y = 27;
		int strh = Game.font.getHeight();
		g.setColor(0xffffff);
		g.drawLine(0, 26, w, 26);
		g.drawLine(0, y + strh, w, y + strh);
		fillRect(g, x, y, w, strh, 0x88000000);

		if (Game.font.stringWidth(teachstr) < w) {
			x = (w - Game.font.stringWidth(teachstr)) >> 1;
		}
		drawshortWords1(g, teachstr, x, y, 0xffffff, w, true);
		g.setColor(col);
	}

	private void drawtaozhuang(Graphics g) {
		drawBookRect(g, 0, 0, Game.screenw, Game.screenh);

		g.setColor(0xf9dc77);
		drawWords1(g, "\u5957\u88c5", (Game.screenw - Game.font.stringWidth("\u5957\u88c5")) / 2, 11, 16182166, 3291461);

		drawBookRect3(g, 14, 36, Game.screenw - 30, Game.screenh - 36 - 15);
		String[] str = { "#\u98de\u51f0\u5957\u88c5\uff08\u7b80\u5b81\uff09/&\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014&*\u65a9\u51f0\u5200 /&*\u51f0\u7eb1\u51a0/&*\u91d1\u51f0\u7532/&*\u51e4\u7fd4\u9774/",
				"#\u592a\u6781\u5957\u88c5\uff08\u73ed\u91c7\u513f\uff09/&\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014&*\u821e\u87d2\u5251/&*\u76d8\u9f99\u51a0/&*\u7ee3\u87d2\u7532/&*\u7ffb\u87d2\u9774/",
				"#\u821e\u87d2\u5957\u88c5\uff08\u9a86\u743c\uff09/&\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014&*\u9634\u9633\u9774 /&*\u65e5\u6708\u51a0/&*\u592a\u6781\u7532/&*\u9634\u9633\u9774/" };

		final String str1 = "&\u5168\u5957\u88c5\u5907\u540e\u4f5c\u7528\uff1a\u5c5e\u6027\u8d85\u5f3a\uff0c\u5e76\u4e14\u6bcf\u56de\u5408\u56de\u590d3%\u6c14\u8840\u30015%\u5185\u529b&\u6309\u5de6\u8f6f\u952e\u8d2d\u4e70\u9876\u7ea7\u5957\u88c5\uff0c\u53ef\u4f7f\u60a8\u5982\u864e\u6dfb\u7ffc\u3002";
		String[] ss = Tool.getStringArray(str[cs] + str1, Game.screenw - 40, game, Game.font.stringWidth("\u4e00"));
		g.setColor(0x7E553A);
		int strh = Game.font.getHeight();
		int y = 41;
		if (Game.screenw < 250) {
			g.setClip(15, 39, Game.screenw - 30, Game.screenh - 57);
			y = y - mainMenu.currentItemIntroSelected * strh;
		}
		for (byte i = 0; i < ss.length; i++) {
			Tool.drawCustomStr(game, g, ss[i], (Game.screenw - Game.font.stringWidth(ss[i])) / 2, y, 0, Game.font);
			y += strh;
		}
		if (y <= Game.screenh - 15 - Game.font.getHeight())
			mainMenu.currentItemIntroSelected = 0;

		g.setClip(0, 0, Game.screenw, Game.screenh);
		drawButton(g, true, true);
	}

	private void drawmantao(Graphics g) {
		int strh = Game.font.getHeight();
		int allw = Game.font.stringWidth("#\u58a8\u864e\u5957\u88c5\uff08\u5de6\u4f2f\u6843\uff09/&") + 15 * 2;
		int allh = (strh + 4) * 3 + 48 + 8;
		int w = Game.screenw;
		int h = Game.screenh;
		drawBookRect(g, (w - allw) / 2, (h - allh) / 2, allw, allh);
		String[] str = { "\u98de\u51f0\u5957\u88c5\uff08\u7b80\u5b81\uff09", "\u592a\u6781\u5957\u88c5\uff08\u73ed\u91c7\u513f\uff09", "\u821e\u87d2\u5957\u88c5\uff08\u9a86\u743c\uff09" };
		for (byte i = 0; i < str.length; i++) {
			int x = (Game.screenw - Game.font.stringWidth("\u7384\u5929\u5957\u88c5\uff08\u5939\u8c37\u7a7a\uff09")) / 2;
			int y = (strh + 4) * i + (h - allh) / 2 + 41;
			if (i == cs) {
				g.setColor(0x91B6AD);
				g.fillRect(x, y, Game.font.stringWidth("\u7384\u5929\u5957\u88c5\uff08\u5939\u8c37\u7a7a\uff09"), strh);
				g.setColor(0x8FFFAF);
			} else {
				g.setColor(0x62767F);
				g.fillRect(x, y, Game.font.stringWidth("\u7384\u5929\u5957\u88c5\uff08\u5939\u8c37\u7a7a\uff09"), strh);
				g.setColor(0xF6EB96);
			}
			g.drawString(str[i], x, y, 0);
		}

		drawButton(g, true, true);
	}

	void doclouds() {
		if (xiaoguo == 2 || xiaoguo == 3) {
			clouds = null;
			fall = null;
			fall = new fall();
			fall.x = -60 - Tool.GetRndNum(rnd, 40);
			fall.y = Tool.GetRndNum(rnd, mapM.mapMaxY * mapMaster.mapTileWidth);
			clouds = Tool.createImage(clouds, "/clouds.png");
		} else {
			clouds = null;
			fall = null;
		}
		if (xiaoguo == 4 || xiaoguo == 6) {
			fengvec = new Vector();
			if (xiaoguo == 4) {
				feng = new Ani("/feng.ani");
			} else {
				feng = new Ani("/tao.ani");
			}
			int fallCount = mapM.mapMaxX * mapMaster.mapTileWidth * mapM.mapMaxY * mapMaster.mapTileWidth / 5000;
			for (byte i = 0; i < fallCount; i++) {
				fall fallItem = new fall();
				fallItem.x = Tool.GetRndNum(rnd, mapM.mapMaxX * mapMaster.mapTileWidth - 10) + 5;
				fallItem.y = Tool.GetRndNum(rnd, mapM.mapMaxY * mapMaster.mapTileWidth - 10) + 5;
				fallItem.frame = Tool.GetRndNum(rnd, 10);
				fengvec.addElement(fallItem);
			}
		} else {
			if (fengvec != null) {
				fengvec.removeAllElements();
				fengvec = null;
			}
			if (feng != null)
				Ani.release(feng);
			feng = null;
		}
		if (xiaoguo == 1) {
			texiao = Tool.createImage(texiao, "/light.png");
		} else {
			texiao = null;
		}
		if (xiaoguo == 5) {
			if (lan == null) {
				lan = Tool.createImage(lan, "/ui/lan.png");
			}
			if (f == null) {
				f = new fallx[50];
				for (byte i = 0; i < f.length; i++) {
					f[i] = new fallx(false);
				}
			}
		} else {
			f = null;
			lan = null;
		}

	}
	fall fall;

	private void drawjingsicg(Graphics g) {
		int old = g.getColor();
		int x = 60;
		int y = 100;
		g.setColor(0);
		g.fillRect(0, 0, Game.screenw, Game.screenh);
		currentcgy++;
		if (currentcgy > 80)
			currentcgy--;
		if (currentcgy < 15) {
			Tool.drawRegion(g, imgHead, 0, 0, 97, 99, Sprite.TRANS_NONE, x, y, 0);
		} else if (currentcgy < 50) {
			Tool.drawRegion(g, imgHead, 0, 0, 97, 99, Sprite.TRANS_NONE, x, y, 0);
			Tool.drawRegion(g, imgHead, 97 + 34, 0, 34, 40, Sprite.TRANS_NONE, 99, 125, 0);
		} else if (currentcgy < 60) {
			// 刀光剑影
			daoguangFrame++;
			if (daoguangFrame >= Ani.getActionFrames(daguang, 0) - 1) {
				currentcgy = 60;
			}
			Ani.draw(daguang, g, 120, 125 + 8, 0, daoguangFrame, false);
			Tool.drawRegion(g, imgHead, 0, 0, 97, 99, Sprite.TRANS_NONE, x, y, 0);
			Tool.drawRegion(g, imgHead, 97 + 34, 0, 34, 40, Sprite.TRANS_NONE, 99, 125, 0);
		} else if (currentcgy < 70) {
			Tool.drawRegion(g, imgHead, 0, 0, 97, 99, Sprite.TRANS_NONE, x, y, 0);
		} else {
			currentcgy = 0;
			imgHead = null;
			daoguangFrame = 0;
			Ani.release(daguang);
			daguang = null;
			if (currentEvent != null) {
				setEventEnd(currentEvent);
				updateNextEventVec();
			} else {
				goBack();
			}
		}
		g.setColor(old);
	}

	private void drawniaocg(Graphics g) {
		currentcgy += 4;
		int y = 20;
		int oldclor = g.getColor();
		g.setColor(0);
		g.fillRect(0, 0, Game.screenw, Game.screenh);
		if (currentcgy < 56) {
			Tool.drawRegion(g, niaocg, 0, 2, 68, 49, Sprite.TRANS_NONE, currentcgy, y, 0);
		} else if (currentcgy < 106) {
			Tool.drawRegion(g, niaocg, 0, 2, 68, 49, Sprite.TRANS_NONE, 58, y, 0);
		} else if (currentcgy < 162) {
			Tool.drawRegion(g, niaocg, 0, 2, 68, 49, Sprite.TRANS_NONE, 58, y, 0);
			Tool.drawRegion(g, niaocg, 0, 53, 49, 47, Sprite.TRANS_NONE, currentcgy - 106, 73, 0);
		} else if (currentcgy < 212) {
			Tool.drawRegion(g, niaocg, 0, 2, 68, 49, Sprite.TRANS_NONE, 58, y, 0);
			Tool.drawRegion(g, niaocg, 0, 53, 49, 47, Sprite.TRANS_NONE, 58, 73, 0);
		} else if (currentcgy < 268) {
			Tool.drawRegion(g, niaocg, 0, 2, 68, 49, Sprite.TRANS_NONE, 58, y, 0);
			Tool.drawRegion(g, niaocg, 0, 53, 49, 47, Sprite.TRANS_NONE, 58, 73, 0);
			Tool.drawRegion(g, niaocg, 68, 0, 82, 100, Sprite.TRANS_NONE, 240 - currentcgy - 82 + 212, y, 0);
		} else {
			Tool.drawRegion(g, niaocg, 0, 2, 68, 49, Sprite.TRANS_NONE, 58, y, 0);
			Tool.drawRegion(g, niaocg, 0, 53, 49, 47, Sprite.TRANS_NONE, 58, 73, 0);
			Tool.drawRegion(g, niaocg, 68, 0, 82, 100, Sprite.TRANS_NONE, 98, y, 0);
		}
		if (currentcgy > 270) {
			currentcgy = 0;
			niaocg = null;
			if (currentEvent != null) {
				setEventEnd(currentEvent);
				updateNextEventVec();
			} else {
				goBack();
			}
		}
		g.setColor(oldclor);
	}

	/*屏幕特效类型*/
	Image texiao;

	void drawAttackMagicSel(Graphics g, monster m, int sel) {
		Game.NowKeyCt = 16;
		int oldColor = g.getColor();
		int w = Game.screenw;
		int h = Game.screenh;

		int allw = 176;
		int allh = 208;
		int sx = (w - allw) / 2;
		int sy = (h - allh) / 2;
		drawBookRect(g, sx, sy, allw, allh);
		drawTaitou(g, (w - 108) / 2, sy + 15, "\u4eba\u7269\u6280\u80fd");
		drawBookRect3(g, sx + 12, sy + 36, 152, 94);
		drawBookRect3(g, sx + 12, sy + 140, 152, 54);
		int strh = Game.font.getHeight();
		int allSize = getMagicCount(m);
		if (allSize > 0) {
			int onePageCount = 90 / strh;
			int startCount;
			int stopCount;
			int maxSize = allSize;
			if (sel < onePageCount) {
				startCount = 0;
				if (startCount + onePageCount >= maxSize) {
					stopCount = maxSize;
				} else {
					stopCount = startCount + onePageCount;
				}
			} else {
				startCount = sel - (onePageCount - 1);
				if (startCount + onePageCount >= maxSize) {
					stopCount = maxSize;
				} else {
					stopCount = startCount + onePageCount;
				}
			}

			String str;
			int currentY = sy + 37;
			for (int i = startCount; i < stopCount; i++) {
				int mID = m.magicArray[i][0];
				if (sel == i) {
					g.setColor(0x864404);
					g.fillRect(sx + 20, currentY, 136, strh);
				}
				str = magic.getMagicName(mID, this);

				if (Game.PointerX > sx + 19 && Game.PointerX < sx + 132 && Game.PointerY > currentY && Game.PointerY < currentY + strh) {
					if (cs == i) {
						keypressed(-5);
					} else {
						cs = i;
					}
					Game.PointerX = 0;
					Game.PointerY = 0;
				}

				int color = 0x864404;
				if (i == cs)
					color = 0xF4FCAC;
				if (magic.getMagicMag(mID, this) > ourMonster.currentMag) {
					color = 0xFF4564;
				}
				g.setColor(color);
				g.drawString(str, sx + 30, currentY, 0);

				currentY += strh;
			}
			drawnavigation(g, sx + 157, sy + 36, cs, allSize, 92);

			if (mainMenu.itemIntroArray == null) {
				String intro = magic.getMagicIntro(m.magicArray[cs][0], this);
				int oneWidth = 150;
				mainMenu.itemIntroArray = Tool.getStringArray(intro, oneWidth, game, Game.font.stringWidth("\u4e00"));
				mainMenu.currentItemIntroSelected = 0;
			}
			drawrollintro(g, mainMenu.itemIntroArray, sx + 12, sy + 140, 150, 52);
		} else {
			String str = "\u89d2\u8272\u5c1a\u672a\u5b66\u5f97\u6280\u80fd";
			g.setColor(0x864404);
			g.drawString(str, (allw - Game.font.stringWidth(str) >> 1) + sx, sy + 156, 0);
		}
		g.setColor(oldColor);
		drawButton(g, true, true);
	}

	static int drawNumber1(Graphics g, long number, int x, int y) {
		int width = 0;
		String numberStr = "" + Math.abs(number);

		int length = numberStr.length();
		for (int i = 0; i < length; i++) {
			String digit = numberStr.substring(i, i + 1);
			Tool.cutImage(game, g, imgui[14], x, y, 6, 7, Integer.parseInt(digit));
			width += 6;
			x = x + 6;
		}
		return width;
	}

	static int drawNumber2(Graphics g, long number, int x, int y) {
		int width = 0;
		String numberStr = "";
		long abs = Math.abs(number);
		if (abs < 10) {
			numberStr = "0." + abs + "%";
		} else {
			numberStr = abs / 10 + "." + abs % 10 + "%";
		}
		int length = numberStr.length();
		for (int i = 0; i < length; i++) {
			String digit = numberStr.substring(i, i + 1);

			if (digit.equals(".")) {
				Tool.cutImage(game, g, imgui[14], x - 1, y, 6, 7, 12);
				width += 4;
				x = x + 4;
			} else if (digit.equals("%")) {
				Tool.cutImage(game, g, imgui[14], x, y, 6, 7, 11);
				width += 6;
				x = x + 6;
			} else {
				Tool.cutImage(game, g, imgui[14], x, y, 6, 7, Integer.parseInt(digit));
				width += 6;
				x = x + 6;
			}
		}
		return width;
	}

	void drawAutoHintInGame(Graphics g) {
		int allWidth = Game.screenw;
		int strHeight = Game.font.getHeight();
		if (hintStrInGameArray == null) {
			if (hintInGameStr == null)
				return;
			hintStrInGameArray = Tool.getStringArray(hintInGameStr, allWidth - 30, game, Game.font.stringWidth("\u4e00"));
			if (hintStrInGameArray == null)
				return;
			hintStrInGameFrame = -1 * (hintStrInGameArray.length * strHeight + 10);
		}
		int allHeight = hintStrInGameArray.length * strHeight + 10;
		int sY;
		if (currentY <= (mapM.mapMaxY * mapMaster.mapTileHeight) / 2) {
			sY = Game.screenh;
		} else
			sY = 0;

		if (hintStrInGameFrame < 0) {
			int nowHeight = allHeight - Math.abs(hintStrInGameFrame);
			if (sY != 0)
				sY = sY - nowHeight;

			drawBookRect5(g, 0, sY, Game.screenw, nowHeight);
		} else {
			if (hintStrInGameFrame == 999)
				return;
			drawBookRect5(g, 0, sY != 0 ? (sY - allHeight) : sY, Game.screenw, allHeight);
			int fontSize = strHeight * hintStrInGameArray.length;
			int fSY;
			if (sY != 0) {
				fSY = sY - allHeight;
			} else
				fSY = sY;
			int offset = allHeight - fontSize >> 1;
			int oldColor = g.getColor();
			g.setColor(0x7E553A);
			for (int i = 0; i < hintStrInGameArray.length; i++) {
				g.drawString(hintStrInGameArray[i], Game.screenw - Game.font.stringWidth(hintStrInGameArray[i]) >> 1, fSY + offset + i * strHeight, 0);
			}
			g.setColor(oldColor);
		}
	}
		/*地图对象*/
	Vector mapTopVec;		
	//地图在屏幕上的像素偏移
	int currentScreenXPix,currentScreenYPix;				/*对话人物头像*/
	int[] yueliframe;				/*头像动画帧*/
	byte currentHeadId;
	String txtRollTxt ;
	static manAtt[] man = null;
	boolean isblack,ishintdrawing;
	baseObj currentNPC ;
	boolean isBlackScreen ,isHint;
	boolean isMovieing;					//是否是电影模式
	// 震屏偏移
	int quakeX;				//屏幕震动相对横坐标
	int quakeY;				//屏幕震动相对纵坐标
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
					if(isturn)Tool.drawRegion(g, imgHead, 0, 0, imgHead.getWidth(), imgHead.getHeight(), Sprite.TRANS_NONE, w - imgHead.getWidth() + 5-currentHeadX, Game.screenh - thei - imgHead.getHeight(), 0);
					else Tool.drawRegion(g, imgHead, 0, 0, imgHead.getWidth(), imgHead.getHeight(), Sprite.TRANS_NONE, currentHeadX - 5, Game.screenh - thei - imgHead.getHeight(), 0);
				}
			}else if(imgHead!=null){
				if(isturn)Tool.drawRegion(g, imgHead, 0, 0, imgHead.getWidth(), imgHead.getHeight(), Sprite.TRANS_NONE, w - imgHead.getWidth() + 5-currentHeadX, Game.screenh - thei - imgHead.getHeight(), 0);
				else Tool.drawRegion(g, imgHead, 0, 0, imgHead.getWidth(), imgHead.getHeight(), Sprite.TRANS_NONE, currentHeadX - 5, Game.screenh - thei - imgHead.getHeight(), 0);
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
		Tool.drawRegion(g, imgUIBox, 0, 0, ww, imgUIBox.getHeight(), Sprite.TRANS_NONE, x, y, 0);
		Tool.drawRegion(g, imgUIBox, imgUIBox.getWidth()-ww, 0, ww, imgUIBox.getHeight(),  Sprite.TRANS_NONE, x+width-ww, y, 0);
		int copyCount = (width-imgUIBox.getWidth())/(ww-wedt);
		for(byte i=0;i<copyCount;i++){
			Tool.drawRegion(g, imgUIBox, wedt, 0, ww-wedt,imgUIBox.getHeight(),Sprite.TRANS_NONE, x+imgUIBox.getWidth()-wedt+(ww-wedt)*i, y, 0);
		}
		Tool.drawRegion(g, imgUIBox, wedt, 0, (width-imgUIBox.getWidth())%(ww-wedt),imgUIBox.getHeight(),Sprite.TRANS_NONE,  x+imgUIBox.getWidth()-wedt+copyCount*(ww-wedt), y, 0);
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
					Tool.drawRegion(g, word[3], 0, achiev[inachiev].imgid*18, 69, 18, Sprite.TRANS_NONE, yueliframe[0], h1/2-7, 0);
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

	int movieFrame;
	baseObj[] twoBaseObjToOne(baseObj[] objArray, baseObj[] objArray2) {
		if (objArray == null && objArray2 == null) {
			return null;
		}
		baseObj[] returnObj = null;
		if (objArray == null) {
			return objArray2;
		}
		if (objArray2 == null) {
			return objArray;
		}
		returnObj = new baseObj[(objArray.length + objArray2.length)];
		for (int i = 0; i < objArray.length; i++) {
			returnObj[i] = objArray[i];
		}
		for (int i = objArray.length; i < objArray2.length + objArray.length; i++) {
			returnObj[i] = objArray2[i - objArray.length];
		}
		return returnObj;
	}
	void drawObjs2(Graphics g) {
		int offsetX = (GameCanvas.mapInScreenX * mapMaster.mapTileWidth - Game.screenw) / 2 + this.quakeX;
		int offsetY = (GameCanvas.mapInScreenY * mapMaster.mapTileHeight - Game.screenh) / 2 + this.quakeY;
		int size;
		if (mapBoxVec != null) {
			size = mapBoxVec.size();
			int oXPix;
			int oYPix;
			for (int i = 0; i < size; i++) {
				box b = (box) mapBoxVec.elementAt(i);
				oXPix = b.x;
				oYPix = b.y;
				if (oXPix + 16 > gameCanvas.currentScreenXPix + offsetX && oXPix - 16 < gameCanvas.currentScreenXPix + offsetX + Game.screenw && oYPix > gameCanvas.currentScreenYPix + offsetY
						&& oYPix - 32 < gameCanvas.currentScreenYPix + offsetY + Game.screenh) {
					if (b.type == 0) {
						Ani.draw(aniBox, g, oXPix - gameCanvas.currentScreenXPix - offsetX, oYPix - gameCanvas.currentScreenYPix - offsetY + 16, b.type,
								updateFrame % Ani.getActionFrames(aniBox, 0), false);
					}
				}
			}
		}
		if (Game.isDebug) {
			EventArea ea;
			size = eventAreaVector.size();
			for (int i = 0; i < size; i++) {
				ea = (EventArea) eventAreaVector.elementAt(i);
				g.setColor(0, 0, 255);
				g.drawRect(ea.currentX - currentScreenXPix - offsetX, ea.currentY - currentScreenYPix - offsetY, ea.width, ea.height);
			}
		}
		if (npcArray != null) {
			baseObj[] twoToOne = twoBaseObjToOne(npcArray, spriteArray);
			twoToOne = sortObjArray(twoToOne);
			for (int i = 0; i < twoToOne.length; i++) {
				baseObj npc = twoToOne[i];
				if ((npc.objID == 274 || npc.objID == 275) && currentState != 2) {
					continue;
				} else {
					int drawX = npc.currentX - offsetX - currentScreenXPix;
					int drawY = npc.currentY - offsetY - currentScreenYPix;
					drawnpc(g, npc, drawX, drawY);
				}
			}
		}
		if (currentState == 2 && ismoveing) {
			Ani.draw(des, g, stopx - offsetX - currentScreenXPix, stopy - offsetY - currentScreenYPix, 0, updateFrame / 4 % Ani.getActionFrames(des, 0), false);
		}
	}
	private void drawnpc(Graphics g, baseObj npc, int sx, int sy) {
		if ((npc.currentX < 0) && (npc.currentY < 0)) {
			return;
		}
		if (npc.isDel) {
			return;
		}
		if (npc.isMapDel) {
			return;
		}
		Ani ani = getMapManAni(npc);
		if (ani == null) {
			return;
		}
		int widthHeight[] = Ani.getFrameWidthHeight(ani, npc.actionID, npc.frameID);
		if ((sx + widthHeight[0]) <= 0 || (sx - widthHeight[0] >= Game.screenw) || (sy + widthHeight[1] <= 0) || (sy - widthHeight[1] >= Game.screenh)) {
			return;
		}
		if (npc.currentState == 10) {
			if (npc.shanGuangFrame == -1) {
				npc.shanGuangFrame = 0;
			}
			Ani.draw(getShanGuangAni(npc.currentState), g, sx, sy, 0, npc.shanGuangFrame, false);
		} else if (npc.currentState == 12) {
			if (npc.shanGuangFrame == -1) {
				npc.shanGuangFrame = 0;
			}
			Ani.draw(getShanGuangAni(npc.currentState), g, sx, sy, 0, npc.shanGuangFrame, false);
		} else if (npc.currentState == 13) {
			Ani.draw(ani, g, GameCanvas.updateFrame % 2 * 4 + sx - 2, sy, npc.actionID, npc.frameID, Tool.isHMirror(npc.currentDirection));
		} else {
			if (npc.isCanSee) {
				boolean isShadow = true;
				int m[] = new int[4];
				m[0] = 212;
				m[1] = 213;
				m[2] = 214;
				m[3] = 215;
				for (byte i = 0; i < m.length; i++) {
					if (npc.objID == m[i]) {
						isShadow = false;
						break;
					}
				}
				if (isShadow) {
					g.drawImage(imgShandow, sx - imgShandow.getWidth() / 2, sy - imgShandow.getHeight() / 2 - 3, 0);
				}
				if (npc.objID == 1 && !yudi && currentState == 2) {
					if (guanghuan == null) {
						guanghuan = new Ani("/ui/huan.ani");
					}
					Ani.draw(guanghuan, g, sx - 1, sy, 0, updateFrame / 2 % 5, false);
				}
				int frame = 0;
				switch (npc.md) {
				case 0:
					Ani.draw(ani, g, sx, sy, npc.actionID, npc.frameID, Tool.isHMirror(npc.currentDirection));
					break;
				case 1:
					if (npc.actionID == 0) {
						frame = 1;
					} else if (npc.actionID == 1) {
						frame = 0;
					} else if (npc.actionID == 2) {
						frame = 3;
					} else if (npc.actionID == 3) {
						frame = 2;
					} else if (npc.actionID == 4) {
						frame = 5;
					} else if (npc.actionID == 5) {
						frame = 4;
					} else if (npc.actionID == 6) {
						frame = 7;
					} else if (npc.actionID == 7) {
						frame = 6;
					}
					Ani.draw(ani, g, sx, sy, frame, npc.frameID, Tool.isHMirror(npc.currentDirection));
					break;
				case 2:
					if (npc.actionID == 0) {
						frame = 5;
					} else if (npc.actionID == 1) {
						frame = 4;
					} else if (npc.actionID == 2) {
						frame = 7;
					} else if (npc.actionID == 3) {
						frame = 6;
					}
					Ani.draw(ani, g, sx, sy, frame, npc.frameID, Tool.isHMirror(npc.currentDirection));
					break;
				case 3:
					if (npc.actionID == 0) {
						frame = 4;
					} else if (npc.actionID == 1) {
						frame = 5;
					} else if (npc.actionID == 2) {
						frame = 6;
					} else if (npc.actionID == 3) {
						frame = 7;
					}
					Ani.draw(ani, g, sx, sy, frame, npc.frameID, Tool.isHMirror(npc.currentDirection));
					break;
				default:
					break;
				}
			}
		}
		Vector gameEventVec;
		if (npc.isCanSee) {
			if (npc.gameEventVec == null) {
				gameEventVec = getNextEvent(npc.allVec);
				npc.setNPCEventVec(gameEventVec);
			} else {
				gameEventVec = npc.gameEventVec;
			}
			if (gameEventVec != null) {
				String str;
				str = (String) gameEventVec.elementAt(3);
				int imgHint = 0;
				imgHint = Integer.parseInt(str);
				if (imgHint > 0) {
					int w[] = Ani.getFrameWidthHeight(ani, npc.actionID, npc.frameID);
					if (((npc.currentX + w[0] + 10) > gameCanvas.currentScreenXPix + sx) && ((npc.currentX - w[0] - 10) < gameCanvas.currentScreenXPix + sx + Game.screenw) && ((npc.currentY + w[1] + 16) > gameCanvas.currentScreenYPix + sy)
							&& ((npc.currentY - w[1] - 16) < gameCanvas.currentScreenYPix + sy + Game.screenh)) {
						int tempGongNengID = 0;
						if (imgHint == 5 || imgHint == 6 || imgHint == 10 || imgHint == 11) {
							if (imgHint == 5 || imgHint == 10) {
								tempGongNengID = 0;
							} else if (imgHint == 6 || imgHint == 11) {
								tempGongNengID = 1;
							}
							Tool.cutImage(game, g, imgFuhao, sx - 6, sy - 27 - (w[1] <= 40 ? w[1] : 40) - updateFrame / 3 % 2, 12, 20, tempGongNengID);
						}
					}
				}
			}
		}
		if (isyanwu && npc.objID == mainMan.objID) {
			Ani.draw(yanwu, g, sx, sy, 0, currentcgy, false);
			if (updateFrame % 2 == 0) {
				currentcgy++;
			}
			if (currentcgy >= Ani.getActionFrames(yanwu, 0)) {
				currentcgy = 0;
				Ani.release(yanwu);
				yanwu = null;
				isyanwu = false;
			}
		}
	}
	Ani yanwu;
	boolean isyanwu;
	boolean ismoveing;
	int stopx;
	int stopy;
	boolean yudi;
	Ani guanghuan = null;
	Ani getMapManAni(baseObj obj) {
		int id = getManNameToManID(obj.objID);
		mapManType temp = getMapManTypeByID(id);
		return temp.aniObj;
	}

	/* 对对象的遮挡排序，本应后面物体对象遮挡前面物体对象。 */
	baseObj[] sortObjArray(baseObj[] objArray) {
		if (objArray == null) {
			return objArray;
		}
		Vector v = new Vector();
		baseObj obj = null;
		int size;
		for (int i = 0; i < objArray.length; i++) {
			obj = objArray[i];
			size = v.size();
			boolean isadd = false;
			for (int k = 0; k < size; k++) {
				baseObj temp = (baseObj) v.elementAt(k);
				if (obj.currentY <= temp.currentY) {
					v.insertElementAt(obj, k);
					isadd = true;
					break;
				}
			}
			if (!isadd) {
				v.addElement(obj);
			}
		}
		baseObj[] temp2 = new baseObj[v.size()];
		v.copyInto(temp2);
		return temp2;
	}

	void drawEventPressHint(Graphics g) {
		if (teachstr != null) {
			return;
		}
		int offsetX = (GameCanvas.mapInScreenX * mapMaster.mapTileWidth - Game.screenw) / 2;
		int offsetY = (GameCanvas.mapInScreenY * mapMaster.mapTileHeight - Game.screenh) / 2;
		Vector gameEventVec;
		if (mainMan.allVec != null && mainMan.allVec.size() > 0) {
			if (mainMan.gameEventVec == null) {
				mainMan.setNPCEventVec(getNextEvent(mainMan.allVec));
			}
			if (mainMan.gameEventVec != null && mainMan.gameEventVec.size() > 0) {
				doingEventVec = mainMan.gameEventVec;
				mainMan.gameEventVec = null;
				startEvent();
				return;
			}
		}

		int size = eventAreaVector.size();
		Ani ani = getMapManAni(mainMan);
		Rect r = Ani.getCollision(ani, mainMan.actionID, mainMan.frameID);
		for (int i = 0; i < size; i++) {
			EventArea ea;
			ea = (EventArea) eventAreaVector.elementAt(i);
			if (ea.gameEventVec == null) {
				gameEventVec = getNextEvent(ea.allVec);
				ea.setNPCEventVec(gameEventVec);
			} else {
				gameEventVec = ea.gameEventVec;
			}
			if (gameEventVec != null) {
				if (gameEventVec.size() > 4) {
					int imgHint = Integer.parseInt((String) gameEventVec.elementAt(3));
					if (imgHint == 1) {
						int frame = GameCanvas.updateFrame / 4 % Ani.getActionFrames(chuansong, 0);
						Ani.draw(chuansong, g, (ea.currentX - currentScreenXPix - offsetX + ea.width / 2), (ea.currentY - currentScreenYPix - offsetY + ea.height), 0, frame, false);
					} else if (imgHint == 2) {
						int frame = GameCanvas.updateFrame / 4 % Ani.getActionFrames(chuansong, 1);
						Ani.draw(chuansong, g, (ea.currentX - currentScreenXPix - offsetX + ea.width / 2), (ea.currentY - currentScreenYPix - offsetY), 1, frame, false);
					} else if (imgHint == 3) {
						int frame = GameCanvas.updateFrame / 4 % Ani.getActionFrames(chuansong, 2);
						Ani.draw(chuansong, g, (ea.currentX - currentScreenXPix - offsetX + ea.width), (ea.currentY - currentScreenYPix - offsetY + ea.height / 2), 2, frame, false);
					} else if (imgHint == 4) {
						int frame = GameCanvas.updateFrame / 4 % Ani.getActionFrames(chuansong, 3);
						Ani.draw(chuansong, g, (ea.currentX - currentScreenXPix - offsetX), (ea.currentY - currentScreenYPix - offsetY + ea.height / 2), 3, frame, false);
					}
				}
			}
			if (ea.direction.equals("all") || ea.direction.equals("" + mainMan.currentDirection)) {
				if (ea.gameEventVec == null) {
					gameEventVec = getNextEvent(ea.allVec);
					ea.setNPCEventVec(gameEventVec);
				} else {
					gameEventVec = ea.gameEventVec;
				}
				if (isCollision(currentX + r.startX, currentY + r.startY, r.width, r.height, ea.currentX, ea.currentY, ea.width, ea.height)) {
					if (ea.gameEventVec != null && ea.gameEventVec.size() > 0) {
						doingEventVec = ea.gameEventVec;
						ea.gameEventVec = null;
						if (isAutoEvent(doingEventVec)) {
							startEvent();
							return;
						}
						isHint = true;
						return;
					}
				}
			}
		}
		if (npcArray != null && npcArray.length > 0) {
			for (int i = 0; i < npcArray.length; i++) {
				Vector vec;
				NPC n = (NPC) npcArray[i];
				if (n.currentX < 0 && n.currentY < 0) {
					continue;
				}
				if (n.isDel) {
					continue;
				}
				if (n.isMapDel) {
					continue;
				}
				if (n == mainMan) {
					continue;
				}
				if (!n.isCanSee) {
					continue;
				}
				if (n.gameEventVec == null) {
					vec = getNextEvent(n.allVec);
					n.setNPCEventVec(vec);
				} else {
					vec = n.gameEventVec;
				}
				ani = getMapManAni(n);
				Rect r2 = Ani.getCollision(ani, n.actionID, n.frameID);
				n.setNPCEventVec(vec);

				if (vec != null) {
					if (vec.size() > 4) {
						String str = (String) vec.elementAt(2);
						if (str.equals("1")) {
							int domain = 20;
							int dx = 0;
							int dy = 0;
							int direction = n.currentDirection;
							switch (direction) {
							case -1:
								dx = domain * -1;
								break;
							case 0:
								dy = domain * -1;
								break;
							case 1:
								dx = domain;
								break;
							case 2:
								dy = domain;
								break;
							}
							if (isCollision(currentX + r.startX, currentY + r.startY, r.width, r.height, n.currentX + dx + r2.startX, n.currentY + dy + r2.startY, r2.width + dx, r2.height + dy)) {
								if (n.gameEventVec != null && n.gameEventVec.size() > 0) {
									doingEventVec = n.gameEventVec;
									n.gameEventVec = null;
									startEvent();
									return;
								}
							}
						}
					}
				}

				// the main man's box is widened by 8 px on each side
				int margin = 8;
				if (isCollision(currentX + r.startX - margin, currentY + r.startY - margin, r.width + 16, r.height + 16, n.currentX + r2.startX, n.currentY + r2.startY, r2.width, r2.height)) {
					getNeedDirection(mainMan, n);
					if (n.gameEventVec != null && n.gameEventVec.size() > 0) {
						doingEventVec = n.gameEventVec;
						if (isAutoEvent(doingEventVec)) {
							if ((n.objID == 274) || (n.objID == 275)) {
								if (!yudi) {
									doingEventVec = null;
									return;
								} else {
									n.gameEventVec = null;
									startEvent();
									return;
								}
							} else {
								n.gameEventVec = null;
								startEvent();
								return;
							}
						} else {
							n.gameEventVec = null;
							isHint = true;
							return;
						}
					}
				}

			}
		}
		doingEventVec = null;
		size = this.mapBoxVec.size();
		for (int i = 0; i < size; i++) {
			box b = (box) mapBoxVec.elementAt(i);
			if (isCollision(currentX + r.startX, currentY + r.startY, r.width, r.height, b.x - 20, b.y - 20, 40, 40)) {
				currentBox = b;
				isHint = true;
				return;
			}
		}
		currentBox = null;
	}
	// 显示Video bar
	void drawMovieBar(Graphics g) {
		int oldColor = g.getColor();
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, Game.screenw, movieFrame);
		g.fillRect(0, Game.screenh - movieFrame, Game.screenw, movieFrame);
		// 把原来的颜色还原
		g.setColor(oldColor);
	}

	void drawNPCMotion(Graphics g, NPC npc, int x, int y) {
		if (npc.currentMotion >= 0) {
			Tool.cutImage(game, g, imgEmotion, x, y - updateFrame / 3 % 2, 24, 15, npc.currentMotion);
			if (npc.motionFrame > 20) {
				npc.currentMotion = -1;
			}
		}
	}

	
	int gotoAttackFrame;
	
	int firstX;
	int firstY;
	
	static mapManType[] mapManT = null;
			
	Ani aniBaoZhong;
	
	boolean isQuake;
	//跟随主人物移动的对象
	Vector followVector;
	/**当前战场中所有的妖兽**/
	Vector appearMonsterVec;

	
	int[][] elementArray;
	
	Vector openMapVec;
	Vector beesVec;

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
		GameDataLoader j=new GameDataLoader(game);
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

	static Vector hintStrVec = null;
	int focusMoveSpeed;
	/**累计杀敌数**/
	int allkill;
	int flashFrame;
	static int nextScreen = 0;
	boolean isskip;
	int endX;
	int endY;

	@Override
	public void updateFrame() {
		updateFrame++;
		if (updateFrame >= 1000) {
			updateFrame = 0;
		}
		if (currentState == 2) {
			isachiev();
		}
		updateKeyPress();
		updateWeather();

		switch (currentState) {
			case 1:
			case 86:
			case 94:
			case 109:
			case 110:
				updateCurrentNpc();
				break;
			case 2:
				updateTTtext(game);
				updateCurrentNpc();
				if (!updateConvertVec())
					updateKaiNeedHint();
				break;
			case 3:
				updateTextRoll();
				updateCurrentNpc();
				break;
			case 7:
				updateAutoHint();
				return;
			case 8:
				updateCChange();
				return;
			case 6:
			case 5:
				updateMovieBeginEnd();
				return;
			case 9:
				updateFocusAutoMove(focusMoveSpeed);
				break;
			case 10:
				flashFrame -= 1;
				if (flashFrame < 0)
					if (currentEvent != null) {
						setEventEnd(currentEvent);
						updateNextEventVec();
					} else {
						goBack();
					}
				break;
			case 11:
				effectFrame += 1;
				if (effectFrame > 5) {
					currentState = nextScreen;
				}
				return;
			case 12:
				if (!isColorChangeOver()) {
					updateChangeColor(30);
				}
				return;
			case 16:
				getGameAttack().updateAttackScreen();
				break;
			case 33:
				switch (gotoattstate) {
					case 0:
						if (effectFrame <= 2) {
							effectFrame += 1;
						} else {
							refresh();
							gotoAttackScreen();
							effectFrame = 0;
							gotoattstate = 2;
						}
						break;
					case 3:
						effectFrame += 10;
						if (effectFrame >= Game.screenh / 2) {
							effectFrame = 0;
							gotoattstate = 0;
							currentState = 16;
						}
						break;
					case 2:
						effectFrame += 1;
						if (effectFrame > 4) {
							effectFrame = 0;
							gotoattstate = 3;
						}
						break;
					default:
						break;
				}
				break;
			case 32:
				boolean needck = false;
				if (currentState == 32) {
					needck = true;
				}
				if (currentState == 31) {
					hintInGameStr = null;
					hintStrInGameVec = null;
					hintStrInGameArray = null;
				}
				exitAttackScreen();
				monster m;
				if (needck) {
					for (byte i = 0; i < allMonsterVec.size(); i = (byte) (i + 1)) {
						m = (monster)allMonsterVec.elementAt(i);
						if (m.iswar) {
							if (m.currentMag == 0) {
								m.currentMag = 1;
							}
							if (i == 0) {
								m.isAlive = true;
								m.currentLife = 1;
							} else {
								m.isAlive = true;
								m.currentLife = 1;
							}
						}

					}

					isNpcFight = false;
				} else {
					isNpcFight = false;
					for (byte i = 0; i < allMonsterVec.size(); i = (byte) (i + 1)) {
						m = (monster)allMonsterVec.elementAt(i);
						if (m.iswar) {
							if (m.currentMag == 0) {
								m.currentMag = 1;
							}
							if (!m.isAlive) {
								m.isAlive = true;
								m.currentLife = 1;
							}
						}

					}

				}

				mainMenu.itemIntroArray = null;
				break;
			case 35:
				getGameAttack().updateCatchOk();
				break;
			case 101:
				updateCurrentNpc();
				updateAniPlay();
				break;
			case 96:
				updateEffectScreen();
				break;
			case 97:
				updateBaoZhongScreen();
				break;
			case 72:
				bigMapWorld.bigWorld.updateFrame();
				break;
			case 95:
				if (updateFrame / 3 % 2 == 0) {
					daoguangFrame += 1;
					if (daoguangFrame > Ani.getActionFrames(daoguangAni, 0))
						exitDaoGuangScreen();
				}
				break;
			case 103:
				getGameAttack().updateMieScreen();
				break;
			case 105:
				updatecg();
				break;
			case 91:
				updateBlackScreen();
				return;
			default:
				break;
		}
		updateFollowNpc();
		GameEvent e = null;
		if ((currentEventVec != null) && (currentEventVec.size() > 0)) {
			e = (GameEvent) currentEventVec.elementAt(0);
		}
		if ((isNpcFight) || (currentEventVec == null) || (currentEventVec.size() <= 0) || ((e != null) && (e.eventType == 105))) {
			updateAutoHintInGame();
		}
		updateSprite();
		if (isstagechange) {
			gotostagechange();
		}
	}

	static boolean updateCChange() {
		if (!isColorChangeOver()) {
			updateChangeColor(30);
			return false;
		}
		return true;
	}

	void gotoWorldBigMapGoto(GameEvent e, int placeID) {
		if (e == null) {
			String str = new StringBuilder(String.valueOf(currentState)).append("@0").toString();
			backVec.addElement(str);
		} else {
			currentEvent = e;
		}
		mapM.releaseImg();
		currentState = 1;
		int temp = bigMapWorld.getCurrentPlace(currentSceneName);
		bigMapWorld.gotoBigMap(this, temp != -1 ? temp : placeID, currentSceneID, bigMapWorld.MAP_GOTO_STATE, -1, currentState);
	}

	void gotoWorldBigMapView(GameEvent e, int placeID) {
		int frame = -1;
		if (e == null) {
			String str = new StringBuilder(String.valueOf(currentState)).append("@0").toString();
			backVec.addElement(str);
		} else {
			currentEvent = e;
			frame = 60;
		}
		mapM.releaseImg();
		currentState = 1;
		bigMapWorld.gotoBigMap(this, placeID, currentSceneID, bigMapWorld.NORMAL_STATE, frame, currentState);
	}

	void exitWorldBigMap() {
		if (currentEvent == null) {
			goBack();
		} else {
			setEventEnd(currentEvent);
			updateNextEventVec();
		}
	}

	void gotoAutoFocusMove(int _endX, int _endY, GameEvent e) {
		if (e == null) {
			String str = new StringBuilder(String.valueOf(currentState)).append("@0").toString();
			backVec.addElement(str);
			focusMoveSpeed = (moveSpeed * isFaster);
		} else {
			currentEvent = e;
			focusMoveSpeed = (((FocusMoveEvent) e).speed);
			if (focusMoveSpeed == 0) {
				focusMoveSpeed = (moveSpeed * isFaster);
			}
		}
		if ((e != null) && (((FocusMoveEvent) e).isMainTarget)) {
			endX = mainMan.currentX;
			endY = mainMan.currentY;
		} else {
			endX = _endX;
			endY = _endY;
		}
		currentState = 9;
	}

	void updateFocusAutoMove(int speed) {
		if ((currentX == endX) && (currentY == endY)) {
			if (currentEvent != null) {
				setEventEnd(currentEvent);

				currentState = 4;
				updateNextEventVec();
			} else {
				goBack();
			}
		} else {
			if ((Math.abs(endX - currentX) < speed) && (endX - currentX != 0)) {
				if (currentX < endX) {
					moveRight(Math.abs(endX - currentX));
				} else {
					moveLeft(Math.abs(endX - currentX));
				}
			}
			if ((Math.abs(endY - currentY) < speed) && (endY - currentY != 0)) {
				if (currentY < endY)
					moveDown(Math.abs(endY - currentY));
				else {
					moveUp(Math.abs(endY - currentY));
				}
			}
			if (currentX < endX) {
				moveRight(speed);
			} else if (currentX > endX) {
				moveLeft(speed);
			}
			if (currentY < endY) {
				moveDown(speed);
			} else if (currentY > endY)
				moveUp(speed);
		}
	}

	void addAutoHintInGame(String _hintStr) {
		addmovestring(_hintStr);
	}

	void gotoSelectScreen(String str, String[] selectStr, GameEvent e) {
		if (e != null) {
			currentEvent = e;
		} else if ((e == null) && (currentState != 12)) {
			String strstr = new StringBuilder(String.valueOf(currentState)).append("@0").toString();
			backVec.addElement(strstr);
		}

		hintStr = null;
		hintStrArray = null;
		selectStrArray = null;
		initChangeColor(0, 0, 200);
		hintStr = str;
		selectStrArray = selectStr;
		selected = 0;
		currentState = 12;
	}

	void gotoAutoHintNeedBack(String _hintStr, GameEvent e) {
		gotoAutoHint(_hintStr, e);
		nback = true;
	}

	static void gotoAutoHint(String _hintStr, GameEvent e) {
		if (e != null) {
			currentEvent = e;
			String ss = ((SpeakEvent) e).path;
			if (!ss.equals(""))
				autoimg = Tool.createImage(autoimg, ss);
		}
		nback = false;
		hintStr = null;
		initChangeColor(0, 0, 200);
		if (hintStrVec == null) {
			hintStrVec = new Vector();
			hintStrArray = null;
			if ((e == null) && (currentState != 7)) {
				String str = new StringBuilder(String.valueOf(currentState)).append("@0").toString();
				backVec.addElement(str);
			}
			currentAutoHintFrame = 0;
			hintStrVec.addElement(_hintStr);
		} else {
			hintStrVec.addElement(_hintStr);
		}
		currentState = 7;
		rollStep = 1;
		rollStep1 = 1;
	}

	void isachiev() {
		if (inachiev < 0) {
			int levelSum = 0;
			for (byte i = 0; i < allMonsterVec.size(); i = (byte) (i + 1)) {
				monster m = (monster)allMonsterVec.elementAt(i);
				levelSum += m.level;
			}
			for (byte i = 0; i < achiev.length; i = (byte) (i + 1)) {
				if ((!achiev[i].isopen) && (!achiev[i].isjuqing) && (achiev[i].needmoney <= allmoney) && (achiev[i].needlev <= levelSum) && (achiev[i].needguai <= allkill) && (achiev[i].needpay == achiev[i].havepay)) {
					doachiev(i);
				}
			}
		}
	}

	void doachiev(byte achievIndex) {
		DoImage(10, true, true);
		DoImage(1, false, true);
		inachiev = achievIndex;
		achiev[achievIndex].isopen = true;
		yueliframe = new int[2];
		yueliframe[0] = -96;
		yueliframe[1] = 0;
	}

	static void initChangeColor(int _red, int _green, int _blue) {
		skyRed = _red;
		skyGreen = _green;
		skyBlue = _blue;
	}

	static boolean isColorChangeOver() {
		return (skyRed == 255) && (skyGreen == 255) && (skyBlue == 255);
	}

	static void updateChangeColor(int add) {
		skyRed += add;
		if (skyRed > 255) {
			skyRed = 255;
		}
		skyGreen += add;
		if (skyGreen > 255) {
			skyGreen = 255;
		}
		skyBlue += add;
		if (skyBlue > 255)
			skyBlue = 255;
	}

	void updateAutoHintInGame() {
		if ((hintInGameStr != null) || (hintStrInGameVec != null)) {
			if (hintInGameStr == null) {
				if (hintStrInGameVec.size() > 0) {
					hintInGameStr = (String) hintStrInGameVec.elementAt(0);
					hintStrInGameFrame = 999;
					hintStrInGameVec.removeElementAt(0);
				} else {
					hintStrInGameVec = null;
					hintInGameStr = null;
					hintStrInGameArray = null;
					isAutoHintInGame = false;
					hintStrInGameFrame = 999;
				}
			} else if ((hintStrInGameFrame != 999) && (hintStrInGameFrame >= 25)) {
				hintInGameStr = null;
				hintStrInGameArray = null;
				hintStrInGameFrame = 999;
			} else {
				if (hintStrInGameFrame < 0) {
					hintStrInGameFrame += 2;
				} else
					hintStrInGameFrame += 1;
			}
		}
	}

	static void updateAutoHint2() {
		if (hintStr == null) {
			if ((hintStrVec == null) || (hintStrVec.size() <= 0)) {
				hintStrVec = null;
				hintStr = null;
				hintStrArray = null;
				goBack();
			} else {
				hintStr = (String) hintStrVec.elementAt(0);

				initChangeColor(0, 0, 200);
				hintStrVec.removeElementAt(0);
				hintStrArray = null;
			}
		} else {
			if (isColorChangeOver()) {
				currentAutoHintFrame += 1;
				if (currentAutoHintFrame >= 25) {
					hintStr = null;
					currentAutoHintFrame = 0;
				}
			} else {
				updateChangeColor(30);
			}
		}
	}

	void updateAutoHint() {
		if (hintStr == null) {
			if ((hintStrVec == null) || (hintStrVec.size() <= 0)) {
				autoimg = null;
				hintStrVec = null;
				hintStr = null;
				hintStrArray = null;
				if (!nback) {
					if (currentEvent != null) {
						setEventEnd(currentEvent);
						updateNextEventVec();
					} else {
						goBack();
					}
				} else {
					goBack();
				}
			} else {
				hintStr = (String) hintStrVec.elementAt(0);
				initChangeColor(0, 0, 200);
				hintStrVec.removeElementAt(0);
				hintStrArray = null;
			}
		} else if (isColorChangeOver()) {
			currentAutoHintFrame += 1;
			if (currentAutoHintFrame >= 200) {
				if ((teachstr == null) || (teachstr.equals(""))) {
					hintStr = null;
					currentAutoHintFrame = 0;
				}
			}
		} else {
			updateChangeColor(30);
		}
	}

	void updateCurrentNpc() {
		if ((npcArray != null) && (npcArray.length > 0)) {
			for (int i = 0; i < npcArray.length; i++) {
				NPC npc = (NPC) npcArray[i];
				if ((npc.objType < 3) || (currentState == 2))
					NPC.updateNPC(npc);
			}
		}
	}

	void setEventEnd(GameEvent _currentEvent) {
		if (_currentEvent != null) {
			_currentEvent.isAlive = false;
			if (_currentEvent == currentEvent)
				currentEvent = null;
		}
	}

	void updateMovieBeginEnd() {
		switch (currentState) {
			case 5:
				movieFrame += 3;
				if (movieFrame >= 63) {
					movieFrame = 63;

					setEventEnd(currentEvent);
					updateNextEventVec();
				}
				break;
			case 6:
				movieFrame -= 3;
				if (movieFrame < 0) {
					movieFrame = 0;
					isMovieing = false;

					setEventEnd(currentEvent);
					updateNextEventVec();
				}
				break;
			default:
				break;
		}
	}

	void updateTextRoll() {
		if (currentHeadX < 5) {
			currentHeadX += 3;
		} else {
			currentHeadX = 5;
			if ((txtArray != null) && (txtArray.length > 0)) {
				String str = txtArray[currentTxtSelected];
				int length = str.length();
				if ((currentTextIndex != length) || (waitFrame <= 99)) {
					if (waitFrame == 99) {
						currentTextIndex = length;
						waitFrame = 0;
						if (currentTextIndex >= length) {
							currentTxtSelected += 1;
							currentTextIndex = 0;
							if (currentTxtSelected >= txtArray.length) {
								txtArray = null;

								if (game.isreleasehead) {
									if (headani != null) {
										for (byte i = 0; i < headani.length; i = (byte) (i + 1)) {
											Ani.release(headani[i]);
											headani[i] = null;
										}
									}
									if (imgHead != null) {
										imgHead = null;
									}
								}
								if (currentNPC != null) {
									NPC.setMotion((NPC) currentNPC, -1);
								}
								if (currentbattleevent != null) {
									gameAttack.seteventend();
									return;
								}
								if (currentEvent != null) {
									goBack();
									setEventEnd(currentEvent);
									currentNPC = null;

									updateNextEventVec();
									return;
								}
								if (currentNPC != null) {
									currentNPC = null;
								}
								goBack();
								return;
							}
						}
						return;
					}
					if (waitFrame >= 75) {
						currentTextIndex = length;
						if (isskip) {
							waitFrame = 99;
							isskip = false;
						}
						return;
					}
				}
				waitFrame += 1;
				if (waitFrame >= 4) {
					waitFrame = 0;
					currentTextIndex += 1;
					if (currentTextIndex > length) {
						currentTextIndex -= 1;
						if (isskip) {
							waitFrame = 99;
							isskip = false;
						}
					}
				}
			} else {
				if (currentEvent != null) {
					goBack();
					setEventEnd(currentEvent);
					updateNextEventVec();
				}
				if (currentNPC != null) {
					NPC.setMotion((NPC) currentNPC, -1);
				}
				isBlackScreen = false;
			}
		}
	}

	// Pops the last "state@flag" entry from backVec and returns to that state
	static void goBack() {
		int size = backVec.size();
		if (size == 0) {
			gotoNormalState();
		} else {
			String str = (String) backVec.elementAt(backVec.size() - 1);
			backVec.removeElement(str);
			int index = str.indexOf("@", 0);
			String state = str.substring(0, index);
			String st = str.substring(index, str.length());
			if (!st.equals("1"))
				currentState = Integer.parseInt(state);
		}
	}

  byte pressframe;
  boolean isleft;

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
      Tool.drawRegion(g, imgui[0], 0, 51, 54, 8, Sprite.TRANS_NONE, x - 14, y, 0);
      Tool.drawRegion(g, imgui[0], 0, 51, 54, 8, 2, x + w - 40, y, 0);
      int count = (w - 80) / 40 + 1;
      for (i = 0; i < count; i = (byte)(i + 1))
        Tool.drawRegion(g, imgui[0], 14, 51, 40, 8, Sprite.TRANS_NONE, x + (i + 1) * 40, y, 0);
    }
    else
    {
      Tool.drawRegion(g, imgui[0], 0, 51, (w >> 1) + 1, 8, Sprite.TRANS_NONE, x - 14, y, 0);
      Tool.drawRegion(g, imgui[0], 0, 51, (w >> 1) + 1, 8, Sprite.TRANS_NONE, (w >> 1) + (x - 1), y, 0);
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
    Tool.drawRegion(g, imgui[3], 0, 0, cornerW, cornerH, Sprite.TRANS_NONE, x, y, 0);
    Tool.drawRegion(g, imgui[3], 0, 0, cornerW, cornerH, 1, x, y + h - cornerH, 0);
    Tool.drawRegion(g, imgui[3], 0, 0, cornerW, cornerH, 2, x + w - cornerW, y, 0);
    Tool.drawRegion(g, imgui[3], 0, 0, cornerW, cornerH, 3, x + w - cornerW, y + h - cornerH, 0);
    int count = (w - 60) / 27 + 1;
    if (count > 0)
      g.setClip(x + 30, y, w - 60, h);
    byte i;
    if (w > 60)
      for (i = 0; i < count; i++) {
        Tool.drawRegion(g, imgui[3], 3, 0, 27, cornerH, Sprite.TRANS_NONE, x + 30 + i * 27, y, 0);
        Tool.drawRegion(g, imgui[3], 3, 0, 27, cornerH, 3, x + 30 + i * 27, y + h - cornerH, 0);
      }
    count = (h - 60) / 27 + 1;
    if (count > 0)
      g.setClip(x, y + 30, w, h - 60);
    if (h > 60)
      for (i = 0; i < count; i++) {
        Tool.drawRegion(g, imgui[3], 0, 3, cornerW, 27, Sprite.TRANS_NONE, x, y + 30 + i * 27, 0);
        Tool.drawRegion(g, imgui[3], 0, 3, cornerW, 27, 2, x + w - cornerW, y + 30 + i * 27, 0);
      }
    if ((w > 60) && (h > 60)) {
      g.setClip(x + 30, y + 30, w - 60, h - 60);
      for (i = 0; i < (w - 60) / 27 + 1; i++)
        for (byte j = 0; j < (h - 60) / 27 + 1; j++)
          Tool.drawRegion(g, imgui[3], 3, 3, 27, 27, Sprite.TRANS_NONE, x + 30 + i * 27, y + 30 + j * 27, 0);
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
    Tool.drawRegion(g, imgui[13], 0, 0, 20, 20, Sprite.TRANS_NONE, x, y, 0);
    Tool.drawRegion(g, imgui[13], 0, 0, 20, 20, 1, x, y + h - 20, 0);
    Tool.drawRegion(g, imgui[13], 0, 0, 20, 20, 2, x + w - 20, y, 0);
    Tool.drawRegion(g, imgui[13], 0, 0, 20, 20, 3, x + w - 20, y + h - 20, 0);

    int count = (w - 40) / 20;
    byte i;
    for (i = 0; i < count; i++) {
      Tool.drawRegion(g, imgui[12], 0, 0, 20, 20, Sprite.TRANS_NONE, i * 20 + (x + 20), y, 0);
      Tool.drawRegion(g, imgui[12], 0, 0, 20, 20, 3, i * 20 + (x + 20), y + h - 20, 0);
    }
    Tool.drawRegion(g, imgui[12], 0, 0, (w - 40) % 20, 20, Sprite.TRANS_NONE, count * 20 + (x + 20), y, 0);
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
      Tool.drawRegion(g, imgui[0], 0, 0, 8, 10, Sprite.TRANS_NONE, x - 8, y, 0);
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
    Tool.drawRegion(g, imgui[0], 10, issel ? 16 : 0, onew >> 1, 16, Sprite.TRANS_NONE, x, y, 0);
    Tool.drawRegion(g, imgui[0], 10, issel ? 16 : 0, onew >> 1, 16, 2, x + (onew >> 1), y, 0);
  }


	static Ani press;
	int endno;
	boolean endload;

	static void initMustFirstImg() {
		imgHand = Tool.createImage(imgHand, "/finger.png");
		imgui = new Image[40];
		byte[] temp = { 24, 25, 26, 27, 28 };
		for (byte i = 0; i < imgui.length; i++) {
			boolean t = false;
			for (byte j = 0; j < temp.length; j++) {
				if (i == temp[j]) {
					t = true;
					break;
				}
			}

			if (t == false) {
				imgui[i] = Tool.createImage(imgui[i], "/ui/u" + i + ".png");
			}
		}

		word = new Image[9];
		byte[] temp1 = {};
		for (byte i = 0; i < word.length; i++) {
			boolean t = false;
			for (byte j = 0; j < temp1.length; j++) {
				if (i == temp1[j]) {
					t = true;
					break;
				}
			}
			if (t == false) {
				word[i] = Tool.createImage(word[i], "/ui/w" + i + ".png");
			}
		}

		press = new Ani("/ui/sel.ani");
	}


	void DoImage(int i, boolean tt, boolean ttt) {
	}

	// ===========说话事件=========================================================================================
	void doSpeakEvent(SpeakEvent e, baseObj npc) {
		currentEvent = e;
		currentNPC = npc;// 记录下当前说话的角色信息

		String str = e.speakStr + "  ";

		if (e.isTurn) {
			setDirectionToMain((NPC) npc);
		}
		isBlackScreen = e.isBlack;
		isskip = e.isskip;
		textcount = e.key;
		gotoTxtRoll(str, npc, false);// 进入到对话状态
	}

	/**
	 * 事件转换
	 */
	void doEventChangeEvent(EventChangeEvent e) {
		baseObj n = e.bObj;
		Vector vec = e.changeEventVec;
		n.gameEventVec = vec;
		this.setEventEnd(e);
		updateNextEventVec();
	}

	// ===========选择事件=========================================================================================
	void doSelectEvent(GameEvent e) {
		gotoSelectScreen(((SelectEvent) e).hintStr,
				((SelectEvent) e).selectArray, e);
	}

	// ===========人物动作事件=========================================================================================
	void doMotionEvent(GameEvent e) {
		int motionID = ((DelEvent) e).eventID;
		baseObj o = ((DelEvent) e).man;
		NPC.setMotion(((NPC) o), motionID);
		setEventEnd(e);
		DelEvent eee = new DelEvent(15, 30, (NPC) o);
		doManWaitingEvent(eee);
	}

	// ==========修改人物朝向事件========================================================================================
	void doManTurnEvent(GameEvent e) {
		NPC npc = (NPC) ((DelEvent) e).man;
		int direction = ((DelEvent) e).eventID;
		npc.currentDirection = direction;
		NPC.setStand(npc);
		setEventEnd(e);
		updateNextEventVec();
	}

	// ==========人物站立事件========================================================================================
	void doManWaitingEvent(GameEvent e) {
		NPC npc = (NPC) ((DelEvent) e).man;
		int frame = ((DelEvent) e).eventID;
		NPC.gotoWaitingStand(npc, frame, e);
		currentState = 86;
	}

	// ==========游戏中提示事件========================================================================================
	void doAutoHintInGameEvent(GameEvent e) {
		String str = ((SpeakEvent) e).speakStr;
		addAutoHintInGame(str);
		setEventEnd(e);
		updateNextEventVec();
	}

	// ==========ADDMOVE事件========================================================================================
	void doADDmovestringEvent(GameEvent e) {
		String str = ((SpeakEvent) e).speakStr;
		this.addmovestring(str);
		setEventEnd(e);
		this.updateNextEventVec();
	}

	// =========获地图事件============================================
	void doMapEvent(DelEvent e) {
		int id = e.eventID;
		gotoWorldBigMapView(e, id);
	}

	// =========获得怪物事件============================================
	void doGetMonsterEvent(DelEvent e) {
		monster t = e.m;
		allMonsterVec.addElement(t);
		SpeakEvent ee = new SpeakEvent(7, getMonsterName(
				t, true)
				+ "加入队伍!", null);
		gotoAutoHint(ee.speakStr, ee);
		setEventEnd(e);
	}

	// =========增加声望事件============================================
	void doAddSwEvent(DelEvent e) {
		int mm = e.eventID;
		shengwang += mm;
		if (shengwang < 0) {
			shengwang = 0;
		}
		setEventEnd(e);
		SpeakEvent ee = null;
		if (mm >= 0) {
			ee = new SpeakEvent(7, "增加 " + mm
					+ "声望!当前为 " + shengwang + "!", null);
		} else {
			ee = new SpeakEvent(7, "减少 " + (-mm)
					+ "声望!当前为 " + shengwang + "!", null);
		}
		gotoAutoHint(ee.speakStr, ee);
	}

	// =========获得钱事件============================================
	void doGetMoenyEvent(DelEvent e) {
		int mm = e.eventID;
		money += mm;
		allmoney += mm;
		setEventEnd(e);
		String str = null;
		if (mm < 0) {
			mm = -mm;
			str = "失去" + mm + "银两!";
			
		} else if (mm > 0) {
			str = "得到" + mm + "银两!";
		}
		SpeakEvent ee = new SpeakEvent(7, str, null);
		gotoAutoHint(ee.speakStr, ee);
	}

	// =========获得道具事件============================================
	void doGetItemEvent(DelEvent e) {
		int itemID = e.x;
		item it = new item(this, itemID, item.getItemUseCount(itemID, this));
		if (e.y != 0) {
			for (byte i = 0; i < e.y; i++)
				addItemToBag(it);
		} else {
			addItemToBag(it);
		}
		setEventEnd(e);
		String ss = "得到 " + item.getItemName(null, itemID, this);
		if (e.y != 0) {
			ss = "得到 " + item.getItemName(null, itemID, this) + " X" + e.y;
		}
		SpeakEvent ee = new SpeakEvent(7,
				ss, null);
		gotoAutoHint(ee.speakStr, ee);
	}

	// =========获得任务事件============================================
	void doGetTaskEvent(DelEvent e) {
		int taskID = e.eventID;
		task t = new task(this, taskID);
		bigTaskID.addElement(t);
		setEventEnd(e);
		updateNextEventVec();
	}

	/**
	 * 设置角色位置事件
	 */
	void doManPosEvent(DelEvent e) {
		int dir = e.eventID;
		int x = e.x;
		int y = e.y;
		NPC obj = (NPC) e.man;
		obj.currentDirection = dir;
		NPC.setStand(obj);
		obj.currentX = x;
		obj.currentY = y;
		if (obj == mainMan) {
			mainMan.oldTrace.removeAllElements();
			int s = followNpc.size();
			for (int i = 0; i < s; i++) {
				NPC n = (NPC) followNpc.elementAt(i);
				n.oldTrace.removeAllElements();
				n.currentDirection = dir;
				NPC.setStand(n);
				n.currentX = x;
				n.currentY = y;
			}
		}
		doaddpos(obj.objID, x, y, currentSceneID);
		setEventEnd(e);
		updateNextEventVec();
	}

	// 通过ID获得地点中文名;
	String getPlaceName(int _placeID) {
		return "";
	}

	// ==========进入世界事件=================================================================
	void doMapGotoEvent(GameEvent e) {
		setEventEnd(e);
		updateNextEventVec();
		gotoWorldBigMapGoto(null, currentPlace);
	}

	/**
	 * 删除指定物品事件
	 * 
	 * @param e
	 */
	void doLostItemEvent(DelEvent e) {
		int itemid = e.eventID;
		Vector vec = getItemVec(item.getItemType(itemid, this));
		delItem(vec, itemid);
		setEventEnd(e);
		SpeakEvent ee = new SpeakEvent(5, "失去 " + item.getItemName(null, itemid, this) + " !", null);
		gotoAutoHint(ee.speakStr, ee);
	}
	
	/**
	 * 删除所有指定物品事件
	 * 
	 * @param e
	 */
	void doLostAllItemEvent(DelEvent e) {
		int itemid = e.eventID;
		Vector vec = getItemVec(item.getItemType(itemid, this));
		delAllItem(vec, itemid);
		setEventEnd(e);
		SpeakEvent ee = new SpeakEvent(5, "失去 " + item.getItemName(null, itemid, this) + " !", null);
		gotoAutoHint(ee.speakStr, ee);
	}

	/**
	 * 从指定向量中删除所有某种物品
	 * 
	 * @param vec
	 * @param itemID
	 */
	void delAllItem(Vector vec, int itemID) {
		if (vec == null)return;
		for (int i = 0; i < vec.size(); i++) {
			item it = (item) vec.elementAt(i);
			if (it.itemID == itemID) {
				vec.removeElementAt(i);
				i = -1;
			}
		}
	}
	
	item getItem(Vector vec, int itemID){
		int size = vec.size();
		item it;
		for (int i = 0; i < size; i++) {
			it = (item) vec.elementAt(i);
			if (it.itemID == itemID) {
				
				return it;
			}
		}
		return null;
	}

	/**
	 * 从指定向量中删除某种物品
	 * 
	 * @param vec
	 * @param itemID
	 */
	void delItem(Vector vec, int itemID) {
		if (vec == null)
			return;

		int size = vec.size();
		int count = -1;
		for (int i = 0; i < size; i++) {
			item it = (item) vec.elementAt(i);
			if (it.itemID == itemID) {
				count = i;
				break;
			}
		}

		if (count != -1) {
			vec.removeElementAt(count);

		}
	}

	/**
	 * 完成某个任务事件
	 * 
	 * @param e
	 */
	void doAllFinishTaskEvent(DelEvent e) {
		int taskID = e.eventID;
		setTaskAllFinish(taskID);
		setEventEnd(e);
		shengwang += task.getTaskSW(taskID, this);
		updateNextEventVec();
	}

	/**
	 * 设置指定任务为全结束状态
	 * 
	 * @param taskID
	 */
	void setTaskAllFinish(int taskID) {
		int size = bigTaskID.size();
		for (int i = 0; i < size; i++) {
			task t = (task) bigTaskID.elementAt(i);
			if (t.taskID == taskID) {
				t.isFinish = true;
				t.isAllFinish = true;
				break;
			}
		}
	}

	/**
	 * 游戏完成事件
	 */
	void doGameWinOver(GameEvent e) {
		int id = e.eventType;
		Game.nextCanvasID = 1;
		switch (id) {
		case 33:
			game.state = 21;
			break;
		case 34:
			game.state = 21;
			break;
		}
		game.gameupdate();
	}

	/**
	 * 进入剧情
	 */
	void doGotoEvent(DelEvent e) {
		int eid = e.eventID;

		Vector vec = getEvent(eid);
		doingEventVec = vec;
		startEvent();
	}

	/**
	 * 战斗事件
	 * 
	 * @param e
	 */
	void doGoToFightEvent(DelEvent e) {
		Vector vec = e.monsterVec;
		int size = vec.size();

		for (int i = 0; i < size; i++) {
			monster t = (monster) vec.elementAt(i);
			if (t.level > 50) {
				int aa = t.maxLife / 2;
				t.maxLife += aa;
				t.currentLife += aa;
			}
			t.currentLife = t.maxLife;
			t.currentMag = t.maxMag;
			t.isAlive = true;
			enemyMonsterVec.addElement(t);
		}

		winEventID = e.x;
		loseEventID = e.y;
		isNpcFight = true;
		needAliveHint = e.is;
		endload = e.isshow;
		isCanMie =e.isCanMie;

		setEventEnd(e);
		gotoGotoAttack();
	}

	// 打开战斗状态;
	void doGoTonormalFightEvent(GameEvent e) {
		if (yudi) {
			gotoGotoAttack();
			setEventEnd(e);
		}
	}

	/**
	 * 获得本队最大等级
	 * 
	 * @return
	 */
	int getCurrentMaxLevel() {
		int size = allMonsterVec.size();
		int l = 0;
		for (int i = 0; i < size; i++) {
			monster m = (monster) allMonsterVec.elementAt(i);
			if (m.level > l) {
				l = m.level;
			}
		}
		return l;
	}

	/**
	 * 根据传过来的ID参数初始化一个怪物
	 * 
	 * @param mID
	 *            : 怪物ID
	 * @param level
	 *            :等级，-1为按本队最高等级
	 * @param magicArray
	 *            添加的武功
	 * @return
	 */
	monster getOneMonster(int mID, int level, int[] magicArray, int attackID) {
		monster t = new monster(this, mID);
		if (level == -1) {
			int l = getCurrentMaxLevel();
			l += Tool.GetRndNum(rnd, 5);
			level = l;
		}
		monster.initMonsterAttribute(t, level, false);
		if (attackID != -1) {
			item it = new item(this, attackID, item.getItemUseCount(attackID,
					this));
			if (it != null)
				putOnItem(t, it);
		}
		if (magicArray != null) {
			for (int i = 0; i < magicArray.length; i++) {
				monster.addMagic(t, magicArray[i], 1);
			}
			return t;
		} else
			return t;
	}

	// 全部复活;
	void allAlive() {
		int size = allMonsterVec.size();
		for (int i = 0; i < size; i++) {
			monster m = (monster) allMonsterVec.elementAt(i);
			m.isAlive = true;
			m.currentLife = m.maxLife;
			m.currentMag = m.maxMag;
		}
	}

	// 全部复活:事件;
	void doAllAliveEvent(GameEvent e) {
		allAlive();
		setEventEnd(e);
		updateNextEventVec();
	}

	/**
	 * 更改系统状态:跳到指定状态
	 */
	void doGoToStateEvent(DelEvent e) {
		int state = e.eventID;
		setEventEnd(e);
		updateNextEventVec();
		currentState = state;
	}

	/**
	 * 重置场景
	 * 
	 * @param e
	 */
	void doReinitSenceEvent(DelEvent e) {
		int nextEventID = e.eventID;
		setEventEnd(e);
		currentEventVec.removeAllElements();
		currentEventVec = null;
		reInitScene(currentSceneID);
		if (nextEventID >= 0) {
			DelEvent de = new DelEvent(
					37, nextEventID);
			doGotoEvent(de);
		} else {
			gotoNormalState();
		}

	}
	/**
	 * 重置到结束场景
	 * 
	 * @param e
	 */
	void doReinitendEvent(DelEvent e) {
		int nextEventID = e.eventID;
		setEventEnd(e);
		currentEventVec.removeAllElements();
		currentEventVec = null;
		reInitScene(endno);
		if (nextEventID >= 0) {
			DelEvent de = new DelEvent(
					37, nextEventID);
			doGotoEvent(de);
		} else {
			gotoNormalState();
		}

	}

	/**
	 * 打开道具商店
	 * 
	 * @param e
	 */
	void doGotoItemShopEvent(GameEvent e) {
		gotoShopScreen(e, 74);
	}

	/**
	 * 是否拥有某级以上的角色
	 * 
	 * @param level
	 * @return
	 */
	boolean isHaveLevelMonster(int level) {
		int size = allMonsterVec.size();
		for (int i = 0; i < size; i++) {
			monster t = (monster) allMonsterVec.elementAt(i);
			if (t.level >= level) {
				return true;
			}
		}
		return false;
	}

	boolean isHaveMonster(int mid) {
		int size = allMonsterVec.size();
		for (int i = 0; i < size; i++) {
			monster t = (monster) allMonsterVec.elementAt(i);
			if (t.monsterID == mid) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 检测声望是否足够事件
	 */
	void doIsHaveEnoughSW(DelEvent e) {
		int mid = e.eventID;
		int yesid = e.x;
		int noid = e.y;
		DelEvent e2 = null;

		if (shengwang >= mid) {
			e2 = new DelEvent(
					37, yesid);
		} else {
			e2 = new DelEvent(
					37, noid);
		}

		setEventEnd(e);
		doGotoEvent(e2);
	}

	void doIsHaveEnoughMoney(DelEvent e) {
		int mid = e.eventID;
		int yesid = e.x;
		int noid = e.y;
		DelEvent e2 = null;

		if (money >= mid) {
			e2 = new DelEvent(
					37, yesid);
		} else {
			e2 = new DelEvent(
					37, noid);
		}

		setEventEnd(e);
		doGotoEvent(e2);
	}

	/**
	 * 检测某一等级的人物是否存在事件
	 */
	void doIsHaveLevelMonsterEvent(DelEvent e) {
		int mid = e.eventID;
		int yesid = e.x;
		int noid = e.y;
		DelEvent e2 = null;

		if (isHaveLevelMonster(mid)) {
			e2 = new DelEvent(
					37, yesid);
		} else {
			e2 = new DelEvent(
					37, noid);
		}

		setEventEnd(e);
		doGotoEvent(e2);
	}

	/**
	 * 是否拥有多种物品
	 * 
	 * @param itemIDArray
	 * @return
	 */
	boolean isHaveItem(int[] itemIDArray, int[] needCount) {
		boolean[] ck = new boolean[itemIDArray.length];

		for (int i = 0; i < ck.length; i++) {
			ck[i] = false;
		}

		for (int c = 0; c < itemIDArray.length; c++) {
			int itemID = itemIDArray[c];
			int type = item.getItemType(itemID, this);
			Vector vec = getItemVec(type);
			int size = vec.size();

			int count = 0;

			for (int i = 0; i < size; i++) {
				item it = (item) vec.elementAt(i);
				if (it.itemID == itemID) {
					if (item.isItemCanUse(it.itemID, gameCanvas)
							||item.getItemTypeName(item.getItemType(itemID,
									this)).indexOf("任务道具") != -1) {
						if (it.useCount >= needCount[c]) {
							ck[c] = true;
						}
					} else {
						count++;
						if (count >= needCount[c]) {
							ck[c] = true;
						}
						continue;
					}
					break;
				}
			}
		}

		for (int i = 0; i < ck.length; i++) {
			if (ck[i] == false) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 是否拥有指定数量的某种物品
	 * 
	 * @param itemID
	 * @param needCount
	 * @return
	 */
	boolean isHaveItem(int itemID, int needCount) {
		int type = item.getItemType(itemID, this);
		Vector vec = getItemVec(type);
		int size = vec.size();
		int count = 0;

		for (int i = 0; i < size; i++) {
			item it = (item) vec.elementAt(i);
			if (it.itemID == itemID) {
				if (item.isItemCanUse(it.itemID, gameCanvas)
						||item.getItemTypeName(item.getItemType(itemID, this))
								.indexOf("任务物品") != -1) {
					if (it.useCount >= needCount) {
						return true;
					}
					return false;
				}
				count++;
				if (count >= needCount) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 短信启动事件
	 * 
	 * @param e
	 */
	void doSmsSendEvent(DelEvent e) {
		int yesid = e.x;
		int noid = e.y;
		yesID = yesid;
		noID = noid;
		currentEvent = e;
		msgApp.gotoSmsEvent(this, e.smsPrice, e.smsHints);
	}

	void eventChange(int yesID, int noID, GameEvent event, boolean is) {
		DelEvent e2 = null;
		if (is) {
			e2 = new DelEvent(
					37, yesID);
		} else {
			e2 = new DelEvent(
					37, noID);
		}
		setEventEnd(event);
		doGotoEvent(e2);
	}

	/**
	 * 检测全队等级之和是否足够
	 * 
	 * @param e
	 */
	void doIsAllLevelFine(DelEvent e) {
		int mid = e.eventID;
		int yesid = e.x;
		int noid = e.y;

		int currentCount = allMonsterVec.size();
		int currentLevel = 0;

		for (int i = 0; i < currentCount; i++) {
			monster tmpM = (monster) allMonsterVec.elementAt(i);
			currentLevel += tmpM.level;
		}
		DelEvent e2 = null;

		if (currentLevel >= mid) {
			e2 = new DelEvent(
					37, yesid);
		} else {
			e2 = new DelEvent(
					37, noid);
		}
		setEventEnd(e);
		doGotoEvent(e2);
	}

	/**
	 * 检测角色是否够指定数量事件
	 * 
	 * @param e
	 */
	void doIsHaveEnoughMonsterCount(DelEvent e) {
		int mid = e.eventID;
		int yesid = e.x;
		int noid = e.y;

		int currentCount = allMonsterVec.size();
		DelEvent e2 = null;

		if (currentCount >= mid) {
			e2 = new DelEvent(
					37, yesid);
		} else {
			e2 = new DelEvent(
					37, noid);
		}

		setEventEnd(e);
		doGotoEvent(e2);
	}

	/**
	 * 从背包中删除多种物品
	 * 
	 * @param e
	 */
	void doDelDifItem(DelEvent e) {
		int[] itemArray = e.itemIDArray;
		int[] itemCountArray = e.countArray;
		for (int i = 0; i < itemArray.length; i++) {
			int itemID = itemArray[i];
			Vector vec = getItemVec(item.getItemType(itemID, this));
			int itemType = item.getItemType(itemID, this);
			if (item.isItemCanUse(itemID, gameCanvas)
                    ||item.getItemTypeName(itemType).indexOf("任务物品") != -1) {
				item it=getItem(getItemVec(itemType), itemID);
				if (it!=null) {
					it.useCount-=itemCountArray[i];
					if (it.useCount<=0) {
						getItemVec(itemType).removeElement(it);
					}
				}
			} else {
				for (int j = 0; j < itemCountArray[i]; j++) {
					delItem(vec, itemID);

				}
			}
		}
		setEventEnd(e);
		updateNextEventVec();

	}

	/**
	 * 是否拥有多种物品事件
	 */
	void doIsHaveDifItem(DelEvent e) {
		int itemArray[] = e.itemIDArray;
		int[] itemCountArray = e.countArray;
		int yesID = e.x;
		int noID = e.y;

		DelEvent e2 = null;
		if (isHaveItem(itemArray, itemCountArray)) {
			e2 = new DelEvent(
					37, yesID);
		} else {
			e2 = new DelEvent(
					37, noID);
		}

		setEventEnd(e);
		doGotoEvent(e2);
	}

	/**
	 * 是否拥有指定数量某种物品事件
	 */
	void doIsHaveCountItem(DelEvent e) {
		int mID = e.x;
		int count = e.y;
		int yesID = e.tcount;
		int noID = e.tlevel;

		DelEvent e2 = null;
		if (isHaveItem(mID, count)) {
			e2 = new DelEvent(
					37, yesID);
		} else {
			e2 = new DelEvent(
					37, noID);
		}

		setEventEnd(e);
		doGotoEvent(e2);
	}

	/**
	 * 是否拥有某种物品事件;
	 */
	void doIsHaveItem(DelEvent e) {
		int mid = e.eventID;
		int yesid = e.x;
		int noid = e.y;
		DelEvent e2 = null;
		if (isHaveItem(mid, 1)) {
			e2 = new DelEvent(
					37, yesid);
		} else {
			e2 = new DelEvent(
					37, noid);
		}
		setEventEnd(e);
		doGotoEvent(e2);
	}

	/**
	 * 是否拥有某怪物事件;
	 */
	void doIsHaveMonster(DelEvent e) {
		int mid = e.eventID;
		int yesid = e.x;
		int noid = e.y;
		DelEvent e2 = null;
		if (isHaveMonster(mid)) {
			e2 = new DelEvent(
					37, yesid);
		} else {
			e2 = new DelEvent(
					37, noid);
		}
		setEventEnd(e);
		doGotoEvent(e2);
	}

	/**
	 * 删除指定怪物
	 * 
	 * @param mid
	 *            :-1为随机
	 */
	int loseMonster(int mid) {
		int size = allMonsterVec.size();
		if (size > 1) {

			if (mid != -1) {
				int i;
				for (i = 0; i < size; i++) {
					monster t = (monster) allMonsterVec.elementAt(i);
					if (t.monsterID == mid)
						break;
				}
				allMonsterVec.removeElementAt(i);
				return 0;
			} else {
				int id = Tool.GetRndNum(rnd, size);
				monster m = (monster) allMonsterVec.elementAt(id);
				allMonsterVec.removeElementAt(id);
				return m.monsterID;

			}
		}
		return 0;
	}

	/**
	 * 扣人物金钱
	 */
	void doLoseMoney(DelEvent e) {
		int mid = e.eventID;
		money -= mid;
		if (money < 0) {
			money = 0;
		}
		setEventEnd(e);
		SpeakEvent ee = new SpeakEvent(5, "失去" + mid
				+ "银两！", null);
		gotoAutoHint(ee.speakStr, ee);
	}

	/**
	 * 失去某件物品
	 * 
	 * @param itemID
	 */
	void loseItem(int itemID) {
		int type = item.getItemType(itemID, this);
		Vector vec = getItemVec(type);
		int i;
		int size = vec.size();
		for (i = 0; i < size; i++) {
			item it = (item) vec.elementAt(i);
			if (it.itemID == itemID) {
				break;
			}
		}
		vec.removeElementAt(i);
	}


    int bsOneWidth;

    // 动画位置
    int aniPlayX;
    int aniPlayY;

    Image xiao;

    void doLoseItem(DelEvent currentEvent) {
        int monsterID = currentEvent.eventID;
        loseItem(monsterID);
        setEventEnd(currentEvent);
        SpeakEvent se = new SpeakEvent(5, "\u5931\u53bb " + item.getItemName(null, monsterID, this), null);
        gotoAutoHint(se.speakStr, se);
    }

    void doAddExpEvent(DelEvent currentEvent) {
        int exp = currentEvent.eventID;
        doAddExpEvent(exp, true);
        setEventEnd(currentEvent);
        SpeakEvent se = new SpeakEvent(5, "\u53c2\u6218\u961f\u5458\u5404\u589e\u52a0\u7ecf\u9a8c\uff01" + exp, null);
        gotoAutoHint(se.speakStr, se);
    }

    // isMultiExp 为 false 时 exp 按升级所需经验的百分比计算
    void doAddExpEvent(int exp, boolean isMultiExp) {
        int count = 0;
        int allSize = allMonsterVec.size();
        for (int i = 0; i < allAttackMaxMan && count < allSize; i++) {
            monster temp = (monster) allMonsterVec.elementAt(count);
            temp.currentMagicState = null;
            if (isCanChange(temp)) {
                if (isMultiExp) {
                    temp.currentExp += exp;
                } else {
                    temp.currentExp += temp.nextExp * exp / 100;
                }
                count++;
            } else {
                // 不能参战的队员不占参战名额
                i--;
                count++;
            }
        }
    }

    void doLoseMonster(DelEvent currentEvent) {
        int monsterID = currentEvent.eventID;
        int ID = loseMonster(monsterID);
        if (monsterID == -1) {
            monsterID = ID;
        }
        setEventEnd(currentEvent);
        SpeakEvent se = new SpeakEvent(5, monster.getMonsterName(monsterID, this) + "\u79bb\u5f00\u961f\u4f0d", null);
        gotoAutoHint(se.speakStr, se);
    }

    void doFinishTaskEvent(DelEvent ed) {
        int taskID = ed.eventID;
        task t = getTask(taskID);
        t.isFinish = true;
        setEventEnd(ed);
        updateNextEventVec();
    }

    void delTask(int taskID) {
        int size = bigTaskID.size();
        for (int j = 0; j < size; j++) {
            task thisObj = (task) bigTaskID.elementAt(j);
            if (thisObj.taskID == taskID) {
                bigTaskID.removeElement(thisObj);
                break;
            }
        }
    }

    void doDelTaskEvent(DelEvent ed) {
        int taskID = ed.eventID;
        delTask(taskID);
        setEventEnd(ed);
        updateNextEventVec();
    }

    void doDelAllMonster(GameEvent event) {
        allMonsterVec.removeAllElements(); // 清场
        setEventEnd(event);
        updateNextEventVec();
    }

    void doGameStart(GameEvent event) {
        initGameStart();
        setEventEnd(event);
        updateNextEventVec();
    }

    void gotoBlackScreen(String hintStr) {
        String str = currentState + "@0";
        backVec.addElement(str);
        currentState = 91;
        bsHintArray = Tool.getStringArray(hintStr, bsOneWidth, game, Game.font.stringWidth("\u4e00"));
        bsFrame = Game.screenh;
    }

    void exitBaozhongScreen() {
        if (currentEvent != null) {
            setEventEnd(currentEvent);
            updateNextEventVec();
        } else {
            goBack();
        }
        if (aniBaoZhong != null) {
            Ani.release(aniBaoZhong);
        }
        aniBaoZhong = null;
        baozhongObj = null;
    }

    void exitBlackScreen() {
        goBack();
        bsHintArray = null;
        if (currentEvent != null) {
            setEventEnd(currentEvent);
            updateNextEventVec();
        }
    }

    void doBlackScreenEvent(SpeakEvent se) {
        String str = se.speakStr;
        currentEvent = se;
        gotoBlackScreen(str);
    }

    void doRegameInitData(GameEvent event) {
        bigTaskID.removeAllElements(); // 任务记录

        allDelEventStr = "";    // 地图移除事件
        allDelRoll = "";
        allReadyDelBox = "";
        allDelMapRole = "";
        monster thisMonster = null;
        for (byte i = 0; i < allMonsterVec.size(); i++) {
            thisMonster = (monster) allMonsterVec.elementAt(i);
            if (thisMonster.monsterID == 0) {
                break;
            }
        }
        allMonsterVec.removeAllElements(); // 清场
        allMonsterVec.addElement(thisMonster);
        allSetMonsterItem.removeAllElements();
        backManVec.removeAllElements();
        gameTime++;
        setEventEnd(event);
        updateNextEventVec();
    }

    // 解析怪物掉落物品，格式：物品ID&掉落率,物品ID&掉落率
    void doMonsterItemArray2(int mID, String midStrs) {
        int[][] itemArray = null;
        if (midStrs != null && !midStrs.equals("")) {
            Vector vec = new Vector();
            int indexID = 0;
            int index = midStrs.indexOf(",", indexID);
            while (index != -1) {
                String str = midStrs.substring(indexID, index);
                int[] array = new int[2];
                int i = str.indexOf("&", 0);
                array[0] = Integer.parseInt(str.substring(0, i));
                array[1] = Integer.parseInt(str.substring(i + 1, str.length()));
                vec.addElement(array);
                array = null;
                str = null;
                indexID = index + 1;
                index = midStrs.indexOf(",", indexID);
            }
            if (index == -1) {
                String str = midStrs.substring(indexID, midStrs.length());
                int[] array = new int[2];
                int i = str.indexOf("&", 0);
                array[0] = Integer.parseInt(str.substring(0, i));
                array[1] = Integer.parseInt(str.substring(i + 1, str.length()));
                vec.addElement(array);
            }
            int size = vec.size();
            if (size > 0) {
                int[][] array = new int[size][2];
                for (int i = 0; i < size; i++) {
                    int[] temp = (int[]) vec.elementAt(i);
                    array[i] = temp;
                }
                itemArray = array;
            }
        }
        monster.monsters[mID].itemArray = itemArray;
    }

    void doSetMonsterItemArray(SpeakEvent se) {
        int mID = se.mID;
        String midStrs = se.speakStr;
        String str = mID + "*" + midStrs;
        allSetMonsterItem.addElement(str);
        doMonsterItemArray2(mID, midStrs);
        setEventEnd(se);
        updateNextEventVec();
    }

    void doChangeHeadEvent(SpeakEvent se) {
        baseObj npc = se.npc;
        String path = se.speakStr;
        setManNewHead(npc.objID, path);
        setEventEnd(se);
        updateNextEventVec();
    }

    void doChangeMapManEvent(DelEvent ddstr) {
        int newMapManID = ddstr.eventID;
        baseObj man = ddstr.man;
        setManNewAni(man.objID, newMapManID);
        setEventEnd(ddstr);
        updateNextEventVec();
    }

    // 绘制文字图片，返回所占宽度
static int drawword1(Graphics g, String str, int x, int y, boolean isdead) {
        int w = 0;
        if (str.equals("\u79e6\u5777")) {
            Tool.drawRegion(g, word[4], ((isdead) ? 0 : 23), 0, 23, 11, Sprite.TRANS_NONE, x + 8, y, 0);
            w = 23;
        } else if (str.equals("\u6676\u6676")) {
            Tool.drawRegion(g, word[4], isdead ? 0 : 23, 11, 23, 11, Sprite.TRANS_NONE, x + 8, y, 0);
            w = 23;
        } else if (str.equals("\u82cf\u8c6b")) {
            Tool.drawRegion(g, word[4], isdead ? 0 : 23, 22, 23, 11, Sprite.TRANS_NONE, x + 8, y, 0);
            w = 23;
        } else if (str.equals("\u8349\u836f")) {
            Tool.drawRegion(g, word[2], isdead ? 0 : 28, 0, 28, 10, Sprite.TRANS_NONE, x + 9, y, 0);
            w = 28;
        } else if (str.equals("\u6b66\u5668")) {
            Tool.drawRegion(g, word[2], isdead ? 0 : 28, 10, 28, 10, Sprite.TRANS_NONE, x + 9, y, 0);
            w = 28;
        } else if (str.equals("\u9632\u5177")) {
            Tool.drawRegion(g, word[2], isdead ? 0 : 28, 20, 28, 10, Sprite.TRANS_NONE, x + 9, y, 0);
            w = 28;
        } else if (str.equals("\u5b9d\u7269")) {
            Tool.drawRegion(g, word[2], isdead ? 0 : 28, 30, 28, 10, Sprite.TRANS_NONE, x + 9, y, 0);
            w = 28;
        } else if (str.equals("\u4efb\u52a1")) {
            Tool.drawRegion(g, word[2], isdead ? 0 : 28, 40, 28, 10, Sprite.TRANS_NONE, x + 9, y, 0);
            w = 28;
        } else if (str.equals("\u5b9d\u77f3")) {
            Tool.drawRegion(g, word[2], isdead ? 0 : 28, 50, 28, 10, Sprite.TRANS_NONE, x + 9, y, 0);
            w = 28;
        } else if (str.equals("\u5957\u88c5")) {
            Tool.drawRegion(g, word[7], isdead ? 0 : 23, 0, 23, 11, Sprite.TRANS_NONE, x + 8, y, 0);
            w = 23;
        } else if (str.equals("\u5b9d\u7269")) {
            Tool.drawRegion(g, word[7], isdead ? 0 : 23, 11, 23, 11, Sprite.TRANS_NONE, x + 8, y, 0);
            w = 23;
        }
        return w;
    }

    static int drawword(Graphics g, String str, int x, int y) {
        int w = 0;
        if (str.equals("\u7b49\u7ea7")) {
            Tool.drawRegion(g, word[5], 0, 0, 23, 11, Sprite.TRANS_NONE, x, y, 0);
            w = 28;
        } else if (str.equals("\u6c14\u8840")) {
            Tool.drawRegion(g, word[5], 0, 11, 23, 11, Sprite.TRANS_NONE, x, y, 0);
            w = 28;
        } else if (str.equals("\u5185\u529b")) {
            Tool.drawRegion(g, word[5], 0, 22, 23, 11, Sprite.TRANS_NONE, x, y, 0);
            w = 28;
        } else if (str.equals("\u7ecf\u9a8c")) {
            Tool.drawRegion(g, word[5], 0, 33, 23, 11, Sprite.TRANS_NONE, x, y, 0);
            w = 28;
        } else if (str.equals("\u5916\u653b")) {
            Tool.drawRegion(g, word[5], 0, 44, 23, 11, Sprite.TRANS_NONE, x, y, 0);
            w = 28;
        } else if (str.equals("\u9632\u5fa1")) {
            Tool.drawRegion(g, word[5], 0, 55, 23, 11, Sprite.TRANS_NONE, x, y, 0);
            w = 28;
        } else if (str.equals("\u8eb2\u95ea")) {
            Tool.drawRegion(g, word[5], 0, 66, 23, 11, Sprite.TRANS_NONE, x, y, 0);
            w = 28;
        } else if (str.equals("\u66b4\u51fb")) {
            Tool.drawRegion(g, word[5], 0, 77, 23, 11, Sprite.TRANS_NONE, x, y, 0);
            w = 28;
        } else if (str.equals("\u5b9d\u7269")) {
            Tool.drawRegion(g, word[5], 0, 88, 23, 11, Sprite.TRANS_NONE, x, y, 0);
            w = 28;
        } else if (str.equals("\u6b66\u5668")) {
            Tool.drawRegion(g, word[8], 0, 0, 11, 22, Sprite.TRANS_NONE, x, y, 0);
            w = 11;
        } else if (str.equals("\u5b9d\u72691")) {
            Tool.drawRegion(g, word[8], 11, 0, 11, 22, Sprite.TRANS_NONE, x, y, 0);
            w = 11;
        } else if (str.equals("\u8863\u7532")) {
            Tool.drawRegion(g, word[8], 22, 0, 11, 22, Sprite.TRANS_NONE, x, y, 0);
            w = 11;
        } else if (str.equals("\u9774\u5b50")) {
            Tool.drawRegion(g, word[8], 33, 0, 11, 22, Sprite.TRANS_NONE, x, y, 0);
            w = 11;
        } else if (str.equals("\u5934\u76d4")) {
            Tool.drawRegion(g, word[8], 44, 0, 11, 22, Sprite.TRANS_NONE, x, y, 0);
            w = 11;
        }
        return w;
    }

    void doEffectPoetEvent(SpeakEvent event) {
        String content = event.speakStr;
        String path = event.path;
        int speed = event.mID;
        gotoEffectPoet(content, path, speed, event);
    }

    void doDelFollowNpcEvent(DelEvent ddstr) {
        int id = ddstr.eventID;
        int count = followNpc.size();
        NPC ndelnpc = null;
        for (int i = 0; i < count; i++) {
            NPC npc = (NPC) followNpc.elementAt(i);
            if (npc.objID == id) {
                ndelnpc = npc;
                break;
            }
        }
        if (ndelnpc != null) {
            followNpc.removeElement(ndelnpc);
        }
        setEventEnd(ddstr);
        updateNextEventVec();
    }

    void doAddFollowNPCEvent(DelEvent ddstr) {
        int id = ddstr.eventID;
        addFollowNpc(id, mainMan.currentX, mainMan.currentY, 0, 0);
        setEventEnd(ddstr);
        updateNextEventVec();
    }

    void drawAniPlay(Graphics g) {
        boolean isQuake = false;
        if (aniPlay != null) {
            if (aniPlay.imgFile.equals("/magic/66.png") || aniPlay.imgFile.equals("/zha.png")) {
                Rect rect = Ani.getACollision(aniPlay, aniPlayActID, aniPlayFrameID);
                if (rect != null && rect.width > 0 && rect.height > 0) {
                    quakeX = -4;
                    quakeY = -4;
                    isQuake = true;
                }
            }
            drawMapScreen(g);
            int drawMapX = (mapInScreenX * mapMaster.mapTileWidth - Game.screenw) / 2;
            int drawMapY = (mapInScreenY * mapMaster.mapTileHeight - Game.screenh) / 2;
            if (aniPlayX != -1 && aniPlayY != -1) {
                Ani.draw(aniPlay, g, aniPlayX - currentScreenXPix - drawMapX, aniPlayY - currentScreenYPix - drawMapY, aniPlayActID, aniPlayFrameID, false);
            } else {
                Ani.draw(aniPlay, g, Game.screenw / 2, Game.screenh / 2, aniPlayActID, aniPlayFrameID, false);
            }

            if (isQuake && xiao != null) {
                quakeX = 0;
                quakeY = 0;
                g.drawImage(xiao, 0, 0, 0);
                int imgw = xiao.getWidth();
                int imgh = xiao.getHeight();
                Tool.drawRegion(g, xiao, 0, 0, imgw, imgh, 2, Game.screenw - imgw, 0, 0);
                Tool.drawRegion(g, xiao, 0, 0, imgw, imgh, 3, Game.screenw - imgw, Game.screenh - imgh, 0);
                Tool.drawRegion(g, xiao, 0, 0, imgw, imgh, 1, 0, Game.screenh - imgh, 0);
            }
            if (isQuake && xiao == null) {
                quakeX = 0;
                quakeY = 0;
            }
        }
    }

    void drawcg(Graphics canvas) {
        if (aniPlay != null) {
            int sw = Game.screenw;
            int sh = Game.screenh;
            int y = (((sh - 122) * 3) / 7);
            Ani.draw(aniPlay, canvas, sw / 2, y + 122, 0, aniPlayFrameID, false);
            canvas.setColor(0x000000);
            canvas.fillRect(0, 0, sw, y);
            canvas.fillRect(0, y + 122, sw, sh - y - 122);
            if (sw > 224) {
                canvas.fillRect(0, ((sh - 122) * 3) / 7, ((sw - 224) >> 1), 122);
                canvas.fillRect(sw - ((sw - (224 + 20)) >> 1), ((sh - 122) * 3) / 7, ((sw - 224) >> 1), 122);
            }
        }
    }

    void updateAniPlay() {
        if (updateFrame % 2 == 0) {
            aniPlayFrameID++;
            if (aniPlayFrameID >= Ani.getActionFrames(aniPlay, aniPlayActID)) {
                exitAniPlay();
            }
        }
    }

    void updatecg() {
        if (updateFrame % 2 == 0) {
            aniPlayFrameID++;
            if (aniPlayFrameID >= Ani.getActionFrames(aniPlay, 0)) {
                if (aniPlay != null) {
                    Ani.release(aniPlay);
                }
                aniPlay = null;
                if (currentEvent != null) {
                    setEventEnd(currentEvent);
                    updateNextEventVec();
                } else {
                    goBack();
                }
            }
        }
    }

    void exitAniPlay() {
        if (aniPlay != null) {
            Ani.release(aniPlay);
        }
        aniPlay = null;
        if (currentEvent != null) {
            setEventEnd(currentEvent);
            updateNextEventVec();
        } else {
            goBack();
        }
    }

    void gotoAniPlay(GameEvent event, String aniPath, int actID, int x, int y) {
        if (event != null) {
            currentEvent = event;
        } else {
            String str = currentState + "@0";
            backVec.addElement(str);
        }
        aniPlay = new Ani(aniPath);
        if (aniPath.equals("/magic/66.ani")) {
            xiao = Tool.createImage(xiao, "/xiao.png");
        } else {
            xiao = null;
        }
        aniPlayActID = actID;
        aniPlayFrameID = 0;
        aniPlayX = x;
        aniPlayY = y;
        currentState = 101;
    }

    void doSetAniPlay(DelEvent dstr) {
        int actionID = dstr.eventID;
        String aniPath = dstr.aniPath;
        int x = dstr.x;
        int y = dstr.y;
        gotoAniPlay(dstr, aniPath, actionID, x, y);
    }

    void doSetShadowScreenEvent(DelEvent ename) {
        int mID = ename.eventID;
        if (mID == 0) {        // 开启
            isShadowScreen = true;
        } else {
            isShadowScreen = false;
            if (shadowScreen != null) {
                Ani.release(shadowScreen);
            }
            shadowScreen = null;
        }
        setEventEnd(ename);
        updateNextEventVec();
    }

    void doSaveGameEvent(GameEvent dd) {
        saveAndLoad sal = new saveAndLoad(gameCanvas, game);
        sal.saveGame(false);
        setEventEnd(dd);
        SpeakEvent se = new SpeakEvent(5, "\u81ea\u52a8\u4fdd\u5b58\u8fdb\u5ea6\u5b8c\u6bd5\uff01", null);
        gotoAutoHint(se.speakStr, se);
    }

    void doShowMonsterEvent(DelEvent ddstr) {
        int id = ddstr.eventID;
        currentEvent = ddstr;
        gotoShowMonsterScreen(id, ddstr);
    }

    void doOpenMapPointEvent(DelEvent ddstr) {
        int id = ddstr.eventID;
        isOpen[id] = true;
        setEventEnd(ddstr);
        updateNextEventVec();
    }

    void setcurplace(DelEvent ddstr) {
        currentPlace = ddstr.eventID;
        setEventEnd(ddstr);
        updateNextEventVec();
    }

    void dolightevent(DelEvent ddstr) {
        if (ddstr.eventID == 0) {
            islight = false;
        } else {
            islight = true;
        }
        lightframe = 0;
        lightCount = (short) ddstr.x;
        lightColor = (byte) ddstr.y;
        setEventEnd(ddstr);
        updateNextEventVec();
    }

    void doManActEvent(GameEvent event) {
        DelEvent ddstr = (DelEvent) event;
        NPC npc = (NPC) ddstr.man;
        int frame = ddstr.eventID;
        NPC.gotoManAct(npc, frame, event);
        setEventEnd(event);
        updateNextEventVec();
    }

	byte  attcount;
	static int needpointid=-1;
	static boolean ishide = false;
	void doEvent(GameEvent e) {
		if (ismoveing) {
			mainMan.stopX = mainMan.currentX;
			mainMan.stopY = mainMan.currentY;
			ismoveing = false;
			mainMan.currentPathVec = null;
			mainMan.currentState = 0;
		}
		ishide = false;
		switch (e.eventType) {
		case 0:
			doSpeakEvent((SpeakEvent) e, ((SpeakEvent) e).npc);
			break;
		case 1:
			gotoMovieState(false, e);
			break;
		case 2:
			endMovieState(e);
			break;
		case 3:
			doNpcMoveEvent((NPCMoveEvent) e);
			break;
		case 4:
			doStageChangeEvent((StageChangeEvent) e);
			break;
		case 5:
			gotoAutoHint(((SpeakEvent) e).speakStr, e);
			break;
		case 6:
			gotoAutoFocusMove(((FocusMoveEvent) e).stopX,
					((FocusMoveEvent) e).stopY, e);
			break;
		case 7:
			doEventChangeEvent((EventChangeEvent) e);
			break;
		case 8:
			startQuake(e);
			break;
		case 9:
			stopQuake(e);
			break;
		case 10:
			gotoFlashScreen(e);
			break;
		case 11:
			doDelEventEvent(e);
			break;
		case 12:
			doSelectEvent(e);
			break;
		case 13:
			doMotionEvent(e);
			break;
		case 14:
			doManTurnEvent(e);
			break;
		case 15:
			doManWaitingEvent(e);
			break;
		case 16:
			doAutoHintInGameEvent(e);
			break;
		case 19:
			doMapEvent((DelEvent) e);
			break;

		case 20:
			doGetItemEvent((DelEvent) e);
			break;
		case 21:
			doGetTaskEvent((DelEvent) e);
			break;
		case 22:
			doManPosEvent((DelEvent) e);
			break;
		case 24:
			doMapGotoEvent(e);
			break;
		case 25:
			doLostItemEvent((DelEvent) e);
			break;
		case 26:
			doAllFinishTaskEvent((DelEvent) e);
			break;
		case 28:
			doGotoItemShopEvent(e);
			break;

		case 30:
			doLostAllItemEvent((DelEvent) e);
			break;

		case 31:
			doGetMoenyEvent((DelEvent) e);
			break;
		
		case 33:
		case 34:
			doGameWinOver(e);
			break;
		case 35:
			doSmsSendEvent((DelEvent) e);
			break;
		case 36:
			doGetMonsterEvent((DelEvent) e);
			break;

		case 37:
			doGotoEvent((DelEvent) e);
			break;
		case 38:
			doGoToFightEvent((DelEvent) e);
			break;
		case 39:
			doGoToStateEvent((DelEvent) e);
			break;
		case 40: /* 检测我方怪物是否全部存活 */
			doAllAliveEvent(e);
			break;
		case 41: /* 重新加载界面 */
			doReinitSenceEvent((DelEvent) e);
			break;
		case 42: /* 判断是否拥有某类指定怪物 */
			doIsHaveMonster((DelEvent) e);
			break;
		case 43:
			doLoseMonster((DelEvent) e);
			break;
		case 44: /* 完成任务 */
			doFinishTaskEvent((DelEvent) e);
			break;
		case 45: /* 取消任务 */
			doDelTaskEvent((DelEvent) e);
			break;
		case 46:
			doIsHaveLevelMonsterEvent((DelEvent) e);
			break;
		case 47: /* 是否有足够的金钱 */
			doIsHaveEnoughMoney((DelEvent) e);
			break;
		case 48:/* 删除金钱 */
			doLoseMoney((DelEvent) e);
			break;
		case 49: /* 删除我方所有怪物 */
			doDelAllMonster(e);
			break;
		case 51:
			doGameStart(e);
			break;
		case 53:
			doIsHaveEnoughSW((DelEvent) e);
			break;
		case 54:
			doIsHaveItem((DelEvent) e);
			break;
		case 55:
			doLoseItem((DelEvent) e);
			break;
		case 56:
			doBlackScreenEvent((SpeakEvent) e);
			break;
		case 57:
			doIsHaveEnoughMonsterCount((DelEvent) e);
			break;
		case 58:
			doRegameInitData(e);
			break;
		case 59:
			doShineEvent((DelEvent) e);
			break;
		case 60:
			doManIsCanSeeEvent((DelEvent) e);
			break;
		case 61:
			gotoDaoGuangScreen(e);
			break;
		case 62:
			gotoEffectScreen(e, ((DelEvent) e).eventID);
			break;

		case 63:
			gotoWeather(((DelEvent) e).eventID, e);
			break;
		case 64:
			stopWeather(e);
			break;
		case 65:
			gotoBaozhongScreen(e, ((SpeakEvent) e).speakStr);
			break;
		case 66:
			doChangeMapManEvent((DelEvent) e);
			break;
		case 67:
			doChangeHeadEvent((SpeakEvent) e);
			break;
		case 68:
			doSetMonsterItemArray((SpeakEvent) e);
			break;
		case 69:
			doEffectPoetEvent((SpeakEvent) e);
			break;
		case 70:

			doDelRollEvent(e);
			break;
		case 71:
			doRecoverRollEvent(e);
			break;
		
		case 72:
		
			doSetFlyEvent(e);
			break;
		case 73:
			doRemoveMonsterEvent(e);
		break;
		case 74:
			doRecoverMonsterEvent(e);
			break;
		case 75:
			doIsAllLevelFine((DelEvent) e);
			break;
		case 76:
			doIsHaveCountItem((DelEvent) e);
			break;
		case 77:
			doDelMapRoleEvent(e);
			break;
		case 78:
			doRecoverMapRoleEvent(e);
			break;
		case 79:
			doIsHaveDifItem((DelEvent) e);
			break;
		case 80:
			doDelDifItem((DelEvent) e);
			break;
		case 82:
			doAddSwEvent((DelEvent) e);
			break;
	
		case 86:
			doAddExpEvent((DelEvent) e);
			break;
		case 87:
			doAddFollowNPCEvent((DelEvent) e);
			break;
		case 88:
			doDelFollowNpcEvent((DelEvent) e);
			break;
		
		case 89:
			doSetAniPlay((DelEvent) e);
			break;
		case 90:
			doSetShadowScreenEvent((DelEvent) e);
			break;
		case 91:
			doSaveGameEvent(e);
			break;
		case 92:
			doOpenMapPointEvent((DelEvent) e);
			break;
		case 93:
			doShowMonsterEvent((DelEvent) e);
			break;
		case 94:
			doTELEPORTEVENT((DelEvent) e);
			break;
		case 95:
			doTrillEvent((DelEvent) e);
			break;
		case 96:
			dospeedEvent((DelEvent) e);
			break;
		 case 97:
			donightEvent((DelEvent) e); 
			break;
		 case 98:
				doReinitendEvent((DelEvent) e);
		 break;
		 case 99:
			 doplaycg(e);
			 break;
		 case 100:
			 doaddfriend((DelEvent) e);
			 break;
		 case 101:
			 doaddxiuwei((DelEvent) e);
			 break;
		 case 102:
			 doniaocg((DelEvent) e);
			 break;
		case 103:
			quakeX = 0;
			quakeY = 0;
			isQuake = false;
			setEventEnd(e);
			updateNextEventVec();
			
			break;
		case 104:
			dorightopen((DelEvent) e);
			break;
			
		case 105:
			doGoTonormalFightEvent(e);
		    break;
		    
		
		    
		case 106:
			doshowendEvent(e);
			break;
		    
		case 107:
			   dokeypress((SpeakEvent)e);
			break;
		
		    
		 case 109:
			 dosetmonstertype((DelEvent)e);
			   break;
		case 110:
			dotouchopen((DelEvent)e);
			break;
			
		 case 111:
			 docg((DelEvent)e);
			   break;
		 case 112:
			 doblack((DelEvent)e);
			   break;
		 case 113:
			 doshowword((DelEvent)e);
			   break;
		 case 114:
			 setcurplace((DelEvent)e);
			   break;
		 case 115:
			 addtianfu((DelEvent)e);
			   break;
		 case 116:
			 dosetTasktipEvent((DelEvent)e);
			   break;
		 case 117:
			 domagic((DelEvent)e);
			   break; 
		 case 118:
			 dominuslife((DelEvent)e);
			   break;
		 case 119:
			 doaddlevel(e);
			   break;
		 case 120:
			 dostartsound((DelEvent)e);
			   break;
		 case 121:
			 doaddchenghao((DelEvent)e);
			   break;
		 case 127:
			 doaddachiev((DelEvent)e);
			   break;
		 case 122:
			 dozhang((DelEvent)e);
			   break;
		case 123:
			 doADDmovestringEvent(e);
			   break;
		case 124:
			 doplaygame((DelEvent)e);
			   break;
			   
		case 125:
			 dotaskatt((DelEvent)e);
			   break;
		case 126:
			 doword((DelEvent)e);
			   break;
		case 128:
			 dofocus((DelEvent)e);
			   break;
		case 129:
			doopenclose((DelEvent)e);
			   break;
		case 130:
			doishavetian((DelEvent)e);
			   break;
		case 131:
			dolightevent((DelEvent)e);
			   break;
		case 132:
			doManActEvent(e);

			   break;
		case 133:
			dopointkeypress((SpeakEvent)e);

			break;

		
		
		}
	}

	
	private void doishavetian(DelEvent e) {
		int yesid=e.x;
		int noid=e.y;
		DelEvent 	    gee;
		if(tianfu>=e.eventID)
			gee=new DelEvent(37,yesid);
		else 
		 gee=new DelEvent(37,noid);
		setEventEnd(e);
		doGotoEvent(gee);
		
	}


	
	
	private void doopenclose(DelEvent e) {
		isfunopen[e.x]=e.y==1?true:false;
		setEventEnd(e);
		updateNextEventVec();	
	}


	private void dotaskatt(DelEvent e) {
		if(e.itemIDArray[0]==0){
			attcount=0;
		}else if(e.itemIDArray[0]==1){
			attcount++;
		}else if(e.itemIDArray[0]==2){
			if(attcount==e.itemIDArray[1]){
				baseObj obj2 = e.man;
				int eventID2 = e.itemIDArray[2];
 				Vector vec = obj2.getEvent(eventID2);
				setEventEnd(e);
				updateNextEventVec();
				doingEventVec = vec;
				startEvent();
				
			}else {
				baseObj obj2 = e.man;
				int eventID2 = e.itemIDArray[3];
 				Vector vec = obj2.getEvent(eventID2);
				setEventEnd(e);
				updateNextEventVec();
				doingEventVec = vec;
				startEvent();
			}
			return;
			
		}
		setEventEnd(e);
		updateNextEventVec();
	}


	private void doword(DelEvent e) {
		currentEvent = e;
		mainMenu.itemIntroArray = Tool.getStringArray(e.aniPath, 176,
				game, Game.font.stringWidth("一"));
		String str=currentState+"@0";
		backVec.addElement(str);
		currentState =137;
		gotoattstate=0;
		effectFrame = 0;
		
	}


	private void dofocus(DelEvent e) {
		currentEvent = e;
		mainMenu.itemIntroArray = Tool.getStringArray(e.aniPath, 176,
				game, Game.font.stringWidth("一"));
		String str=currentState+"@0";
		backVec.addElement(str);
		currentState =131;
		gotoattstate=0;
		effectFrame = 0;
		
	}


	private void doaddlevel(GameEvent e) {
		for(byte i=0;i<allMonsterVec.size();i++){
			monster.levelUp((monster)allMonsterVec.elementAt(i), true);
		}
		setEventEnd(e);
		updateNextEventVec();
		
	}
	private void dominuslife(DelEvent e) {
		for(byte i=0;i<allMonsterVec.size();i++){
			monster m=(monster)(allMonsterVec.elementAt(i));
			m.currentLife-=(m.maxLife*e.eventID/100);
			if( m.currentLife<=0){
				m.currentLife=1;
			}
		}
		setEventEnd(e);
		updateNextEventVec();
		
	}
	private void doaddchenghao(DelEvent e) {
		
		
		
		setEventEnd(e);
		updateNextEventVec();
		
	}
	private void doaddachiev(DelEvent e) {
		
		doachiev( (byte)e.eventID);
		setEventEnd(e);
		updateNextEventVec();
		
	}
	private void dozhang(DelEvent e) {
		if(e.aniPath.equals("龙之章")){
			zhang = Tool.createImage(zhang, "/ui/zhang0.png");
		}else if(e.aniPath.equals("天之章"))
			zhang = Tool.createImage(zhang, "/ui/zhang1.png");
		else if(e.aniPath.equals("莲之章"))
			zhang = Tool.createImage(zhang, "/ui/zhang2.png");
		else if(e.aniPath.equals("卧龙山庄"))
			zhang = Tool.createImage(zhang, "/ui/zhang3.png");
		currentEvent = e;
		String str=currentState+"@0";
		backVec.addElement(str);
		currentState =134;
		gotoattstate=0;
		effectFrame = 250;
		
	}
	private void docg(DelEvent e) {
		aniPlay = new Ani(e.aniPath);
		currentEvent = e;
		String str=currentState+"@0";
		backVec.addElement(str);
		currentState =105;
		aniPlayFrameID = 0;
	}


	private void doshowword(DelEvent e) {
		String str=e.aniPath;
		mainMenu.itemIntroArray = Tool.getStringArray(
				str,
				Game.screenw - 40, game, Game.font
						.stringWidth("一"));
		currentEvent = e;
		addcor=true;
		cor =e.itemIDArray;
		corold=new int[3];
		gotoattstate=0;
		int temp=0;
		byte i;
		for( i=0;i<corold.length;i++){
			corold[i]= cor[i];
			int t=Math.abs( cor[i+3]- cor[i]); 
			if(temp<=t){temp=t;}
		}
		temp=temp/ cor[6]+1;
		speed=new int[3];
		for(i=0;i<speed.length;i++){
			speed[i]=(cor[i+3]-cor[i])/temp;
		}
		if(cor[9]==1){
			if(lan == null) {
				lan = Tool.createImage(lan, "/ui/lan.png");
			}
			if(f == null) {
				f = new fallx[50];
				for(i = 0; i < f.length; i++) {
					f[i] = new fallx(false);
				}
			}
		}
		

		str=currentState+"@0";
		backVec.addElement(str);
		currentState =135;
	}
	private void doplaygame(DelEvent e) {
		currentEvent = e;
		cor = e.itemIDArray;

		lan = Tool.createImage(lan, "/ui/lan.png");
		if (f == null) {
			f = new fallx[50];
			for (byte i = 0; i < f.length; i++) {
				f[i] = new fallx(false);
			}
		}
		gameBG = Tool.createImage(gameBG, "/ui/di.png");
		cs = 4;
		cs1 = 0;
		effectFrame = 0;
		String str = currentState + "@0";
		backVec.addElement(str);
		currentState = 136;
		addmovestring( "触摸要选的牌，再次触摸翻牌");
	}

	
	private void dostartsound(DelEvent e) {
		if (isMusic>0) {
			soundPlay.startSound(e.eventID);
			soundPlay.setVolume(isMusic);
			soundPlay.playAgain();
		}
		setEventEnd(e);
		updateNextEventVec();
	}

	private void domagic(DelEvent e) {
		monster m=null;
		for(byte i=0;i<allMonsterVec.size();i++){
			monster candidate=(monster)allMonsterVec.elementAt(i);
			if(candidate.monsterID==e.x){
				m=candidate;
 				break;
			}
		}
		if(m!=null){
			if(e.tlevel==0)
				 monster.addMagic(m, e.y, e.tcount);
			else
				 monster.delMagic(m, e.y, e.tcount);
		}
		setEventEnd(e);
		updateNextEventVec();
	}


	private void dosetTasktipEvent(DelEvent e) {
		tasktip=new String();
		tasktip=e.aniPath;
		setEventEnd(e);
		updateNextEventVec();
	}

	private void addtianfu(DelEvent e) {
		int value=e.eventID;
		addtianfu(value) ;
		setEventEnd(e);
		updateNextEventVec();
	}


	void addtianfu(int value) {
		tianfu+=value;
	}


	private void doplaycg(GameEvent e) {
		setEventEnd(e);
		updateNextEventVec();
			
		
		
	}

	void dorightopen(DelEvent e) {
		int id=e.eventID;
		if(id==0)
		rightopen=false;
		else if(id==1)
		rightopen=true;
		setEventEnd(e);	
		updateNextEventVec();
	}

	void doblack(DelEvent e) {
		int id=e.eventID;
		if(id==0)
			isblack=false;
		else if(id==1)
			isblack=true;
		setEventEnd(e);	
		updateNextEventVec();
		
	}


	void dotouchopen(DelEvent e) {
		int id=e.eventID;
		if(id==0){
			isCannotouch=false;
			yudi=false;
		}
		 
		else if(id==1){
			isCannotouch=true;
			yudi=true;
		}
		setEventEnd(e);	
		updateNextEventVec();
	}
	void dosetmonstertype(DelEvent e) {
		type=e.y;
		setEventEnd(e);	
		updateNextEventVec();
		
	}
	void dokeypress (SpeakEvent e){
		teachstr=e.speakStr;
		switch(e.key){
		
		case '0':needkeycode = new int[1];needkeycode[0]=0;break;
		case '1':needkeycode = new int[1];needkeycode[0]=1;break;
		case -1:
		case '2':needkeycode = new int[2];needkeycode[0]=2;needkeycode[1]=-1;break;			
		
		case '3':needkeycode = new int[1];needkeycode[0]=3;break;
		case -3:
		case '4':needkeycode = new int[2];needkeycode[0]=4;needkeycode[1]=-3;break;
		case -5:
		case '5':needkeycode = new int[2];needkeycode[0]=5;needkeycode[1]=-5;break;
		case -4:
		case '6':needkeycode = new int[2];needkeycode[0]=6;needkeycode[1]=-4;break;
		case '7':needkeycode = new int[1];needkeycode[0]=7;break;
		case -2:
		case '8':needkeycode = new int[2];needkeycode[0]=8;needkeycode[1]=-2;break;
		case '9':needkeycode = new int[1];needkeycode[0]=9;break;
		case -6:needkeycode = new int[1];needkeycode[0]=-6;break;
		case -7:needkeycode = new int[1];needkeycode[0]=-7;break;
		case '*':needkeycode = new int[1];needkeycode[0]=10;break;
		case '#':needkeycode = new int[1];needkeycode[0]=11;break;
		
		}
		currentEvent =e;
		needpointid=-1;
	}
	void dopointkeypress (SpeakEvent e){
		teachstr=e.speakStr;
		needpointid=e.key;
		
		currentEvent =e;
	}
	private void doaddfriend(DelEvent e) {
		((monster)(allMonsterVec.elementAt(0))).friend[e.x]+=e.y;
		if(((monster)(allMonsterVec.elementAt(0))).friend[e.x]<0)
			((monster)(allMonsterVec.elementAt(0))).friend[e.x]=0;
		String t;
		if(e.x==0)
		 t="赫连卿";
		else t="百里香";
		String s;
		s=e.y>0?"增加":"减少";
		setEventEnd(e);
		SpeakEvent ee=new SpeakEvent(5,
				"东郭岳与"+t+"好感"+s+"，变为"+((monster)(allMonsterVec.elementAt(0))).friend[e.x]+"!",
				null);
		
		 gotoAutoHint(ee.speakStr,ee);	
		
	}
	private void doaddxiuwei(DelEvent e) {
		 tianfu+=e.eventID;
		 
			setEventEnd(e);
			SpeakEvent ee=new SpeakEvent(5,
					"英雄之印"+(e.eventID>0?"增加":"减少")+e.eventID+"，变为"+tianfu+"!",
					null);
			
			 gotoAutoHint(ee.speakStr,ee);	
		 
	}


	private void doniaocg(DelEvent e) {
		if (e == null) {
			String str = currentState + "@0";
			backVec.addElement(str);
		} else {
			currentEvent=e;
		}
		currentcgy=0;
		if(e.eventID==0){
		currentState=113;


		niaocg= Tool.createImage(niaocg,"/CG.png");
		}else if(e.eventID==1){
			imgHead = Tool.createImage(imgHead, "/head/yue.png");
			currentState =114 ;
 			daguang=new Ani("/attack/daguang.ani");
			
		}
		
		
		
	}
	
	
	void doSetFlyEvent(GameEvent e) {
		isFly = ((DelEvent) e).eventID;
		setEventEnd(e);
		updateNextEventVec();
	}
	
	
	void doRecoverMonsterEvent(GameEvent e) {
		int id = ((DelEvent) e).eventID;
		int size = ourTempMonster.size();
		if (size > 0) {
			monster tempM = null;
			int i;
			for (i = 0; i < size; i++) {
				monster t = (monster) ourTempMonster.elementAt(i);
				if (t.monsterID == id) {
					tempM = t;
					break;
				}
			}
			ourTempMonster.removeElementAt(i);
			allMonsterVec.addElement(tempM);
		}
		setEventEnd(e);
		updateNextEventVec();
	}

   static byte showId = 0;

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

	static Image load=null;
	static String loadStr="";
	static String []hintTxt=null;
	static String []hintTxtArray=null;
	
	String attamenu;
	boolean isteach;
	int monsterMaxLevel;
	int monsterMinLevel;
	int appearEnemyMaxCount;
	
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
			Tool.drawRegion(g, GameCanvas.load, 0, 3, 165, 15, Sprite.TRANS_NONE, x_, y_, 0);
			Tool.drawRegion(g, GameCanvas.load, 12, 0, game.moveStep>141?141:game.moveStep, 3, Sprite.TRANS_NONE, x_+12, y_+6, 0);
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
					if(sc.currentState!=sc.ITEM_COUNTD_SEL){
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

	
	byte isHaveJuBao;
	int attackSelectX;
	int FontX, FontSpeed;
	boolean normalcg;

	int isCanAttackSel;
	boolean isOurAction;//判断是否是玩家的行动  
	int attackWait;//攻击等待时间
	
	int[] ourInitXArray;
	
	int[] ourXoffsetArray;
	int[] enemyInitXArray;
	int[] enemyXoffsetArray;
	int attackOffsetX;
	boolean isAttackMenuStr;
	monster tempMonsterLeft;
	monster tempMonsterRight;
	monster deadChangeMonsterLeft;
	monster deadChangeMonsterRight;

	int currentAttackSel;

	void gotoAttackScreen() {
		ourMonsterArray=new monster[attackMaxMan];
		magicAttackMonster=null;
		
		convertVec.removeAllElements();
		
		isOurAction = true;
		attackMonsterVec.removeAllElements();
		int size=allMonsterVec.size();
		boolean isHave=false;
		for(int i=0;i<size;i++){
			monster m=(monster) allMonsterVec.elementAt(i);
			if(m.isAlive&&m.iswar==true){
				isHave=true;
				break;
			}
			
		}
		if(isHave==false){
			monster m=(monster) allMonsterVec.elementAt(0);
			m.isAlive=true;
			m.currentLife=1;
		}
		if(GameCanvas.isMusic>0){
			GameCanvas.soundPlay.startSound(2);
			GameCanvas.soundPlay.setVolume(GameCanvas.isMusic);
			GameCanvas.soundPlay.playAgain();
		}
		System.gc();
		System.gc();
		System.gc();
		fightState=0;
		int allSize=allMonsterVec.size();
		System.gc();
		int currentCount=0;
		for(int i=0;i<allAttackMaxMan&&currentCount<allSize;i++){
				monster temp = (monster) allMonsterVec.elementAt(currentCount);
				temp.currentMagicState=null;
				System.gc();
				if(isCanChange(temp)){
				if(temp.currentMagicState==null)temp.currentMagicState=new Vector();
				temp.currentMagicState.removeAllElements();
				if (temp.iswar) {
					attackMonsterVec.addElement(temp);
				}
				monster.acculateCurrentAttribute(temp);
				currentCount+=1;
				}else {
					i-=1;
					currentCount+=1;
				}
		}
		
		isAttackMenuStr=true;
		attackSelectX=0;
		currentAttackSel=0;
		skyRed=-1;
		skyGreen=-1;
		skyBlue=-1;
		attackWait=4;
		
		if (bottom==null) {
			bottom=new Image[4];
			for(byte i=0;i<bottom.length;i++)bottom[i]=Tool.createImage(bottom[i], "/ui/b"+i+".png");
		}
		
		mie = new Ani("/attack/mie.ani");
		
		
		attend=new Ani("/attack/attend.ani");
		getManHead(1);
		jian = new Ani("/attack/jian.ani");
		mu = new Ani("/attack/mu.ani");
		state = new Ani[3];
		state[0]=new Ani("/attack/d.ani");
		state[1]=new Ani("/attack/l.ani");
		state[2]=new Ani("/attack/z.ani");
		state1 = new Image[2];
		for(byte i=0;i<state1.length;i++){
			state1[i]=Tool.createImage(state1[i], "/attack/state"+i+".png");
		}
		imgNumber1=new Image[2];
		for(byte i=0;i<imgNumber1.length;i++){
			imgNumber1[i]=Tool.createImage(imgNumber1[i], "/attack/diao"+i+".png");
		}
		shu=new Ani("/attack/shu.ani");
		xiaoshi=new Ani("/attack/xiaoshi.ani");
		monster.releaseAllMonsterAni(this);
		if (!isNpcFight) {
			initEnemyVec();
		} else{
			int s=enemyMonsterVec.size();
			for(int i=0;i<s;i++){
				monster m=(monster) enemyMonsterVec.elementAt(i);
				if(m.currentMagicState==null)m.currentMagicState=new Vector();
				m.currentMagicState.removeAllElements();
			}
		}
		for(int i=0;i<ourMonsterArray.length;i++){
			ourMonsterArray[i]=null;
		}
		for(int i=0;i<enemyMonsterArray.length;i++){
			enemyMonsterArray[i] = null;
		}
		System.gc();
		
		for(int i=0;i<ourXoffsetArray.length;i++){
			ourXoffsetArray[i]=0;
		}
		for(int i=0;i<enemyXoffsetArray.length;i++){
			enemyXoffsetArray[i]=0;
		}
		for (int i=0;i<attackMaxMan;i++) {
			monster m=getOnAttackMonster(attackMonsterVec,ourMonsterArray,null);
			if (m!=null) {
				monster.gotoNormalState(m);
			}
			if(attackMaxMan>=3){
				switch(i){
				case 0:
					ourMonsterArray[1]=m;
					break;
				case 1:
					ourMonsterArray[0]=m;
					break;
				case 2:
					ourMonsterArray[2]=m;
					break;	
				default:
					ourMonsterArray[i]=m;	
					break;
				}
			}else{
				ourMonsterArray[i]=m;	
			}
		}
		for (int i=0;i<attackMaxMan;i++) {
			monster m=getOnAttackMonster(enemyMonsterVec,enemyMonsterArray, null);
			if (m!=null) monster.gotoNormalState(m);
			if (attackMaxMan>=3) {
				switch(i){
				case 0:
					enemyMonsterArray[1]=m;
					break;
				case 1:
					enemyMonsterArray[0]=m;
				break;
				case 2:
					enemyMonsterArray[2]=m;
				break;	

				}
			}else{
				enemyMonsterArray[i]=m;		
			}
		}
		getGameAttack().setAllUnAction(ourMonsterArray);
		getGameAttack().setAllUnAction( enemyMonsterArray);
		int w=Game.screenw;
		if(w<170)attackOffsetX=10;
		else if(w>170&&w<220)attackOffsetX=30;
		else attackOffsetX=45;
		for (int i=0;i<ourInitXArray.length;i++) {
			if(ourMonsterArray[i]!=null){
				monster.getMonsterAni(ourMonsterArray[i].monsterID,this);
				monster.getMonsterAni1(ourMonsterArray[i].monsterID, this);
			}
		}
		for (int i=0;i<enemyInitXArray.length;i++) {
			if(enemyMonsterArray[i]!=null){
				monster.getMonsterAni(enemyMonsterArray[i].monsterID,this);
				monster.getMonsterAni1(enemyMonsterArray[i].monsterID, this);
			}
		}
		
		isCanAttackSel = 0;
		tempMonsterLeft=null;
		tempMonsterRight=null;
		deadChangeMonsterLeft=null;
		deadChangeMonsterRight=null;
		aAni = new Ani("/attack/a.ani");
		bAni = new Ani("/attack/b.ani");
		beAttackAni = new Ani("/attack/daji.ani");
		defend = new Ani("/attack/defend.ani");
		attackVec.removeAllElements();
		backManVec.size();
		isHaveJuBao=-1;
		doBaowuMagic();
	}
	
	void doBaowuMagic(){
	
		for(byte i=0;i<ourMonsterArray.length;i++){
			if(ourMonsterArray[i]!=null){
				for(byte j=4;j<7;j++){
					if(ourMonsterArray[i].dfdItem[j]!=null){
						int id=ourMonsterArray[i].dfdItem[j].itemID;
						int lev=ourMonsterArray[i].dfdItem[j].dVec.size()+1;
						if (id==504) {
							if(!isNpcFight&&Tool.GetRndNum(rnd, 100)<attrate[0])isspike=true;
						}else {
							if (id==506) {
								isHaveJuBao=(byte) lev;
							}
							int[] magicid={16,17,18,19,20,0,21,0,22};
							magicState mg=new magicState();
							mg.magicid=magicid[id-500];
							mg.lev=lev;
							mg.attackCount=500;
							mg.attackValue=magic.getMagicAV(mg.magicid, gameCanvas, lev);
							
							switch(id){
							case 500:
								mg.state=magicState.ADD_LIFE_STATE;
								monster.addstate(ourMonsterArray[i], mg);
								break;
							case 501:
								mg.state=magicState.CAN_DING;
								monster.addstate(ourMonsterArray[i], mg);
								break;
							case 502:
								mg.state=magicState.EXP_HIT;
								monster.addstate(ourMonsterArray[i], mg);
								break;
							case 503:
								mg.state=magicState.CAN_DU;
								monster.addstate(ourMonsterArray[i], mg);
								break;
							case 505:
								mg.state=magicState.JG_STATE;
								monster.addstate(ourMonsterArray[i], mg);
								break;
							case 507:
								mg.state=magicState.JINJIA_STATE;
								monster.addstate(ourMonsterArray[i], mg);
								break;
							case 508:
								mg.state=magicState.XILAN;
								monster.addstate(ourMonsterArray[i], mg);
								break;
							default:break;}
						}
					}
				}
			}
			
		}
		
		
	}
	int getColorAttack(int mapType){
		int c=0;
		switch (mapType) {
		case 1:
		case 3:
			c = 0x98e068;
			break;
		case 2:
			c = 0xd8a828;
			break;
		case 4:
		case 6:
			c =0xf8c060;
			break;
		case 5:
			c = 0x0000235d;
			 break;
		}
		return c;
	}
	void exitEffectPoet(){
		imgPoet=null;
		Poet_str=null;
		imgHead=null;
		FontSpeed=0;
		normalcg=false;
		imgAttackBg=null;
		topimg=null;
		effectFrame=0;
		aniPlay=null;
		aniPlayActID=0;
		aniPlayFrameID=0;
		if(currentEvent!=null){
			setEventEnd(currentEvent);
			updateNextEventVec();
		}else {
			goBack();
		}
	}
	
	void gotoEffectPoet(String poetStr ,String imgPath,int speed,GameEvent event){
		if(event==null){
			String str=currentState+"@"+0;
			backVec.addElement(str);
		}
			else currentEvent=event;
					if(imgPath==null||imgPath.equals("")){
					}else {
						if(imgPath.indexOf("/ui/t0")!=-1){
							imgPoet=Tool.createImage(imgPoet,imgPath+".png");
						topimg=Tool.createImage(topimg, "/ui/t1.png");
						}
						else if(imgPath.indexOf("/ui/t3")!=-1){
							imgPoet=Tool.createImage(imgPoet,imgPath+".png");
						}
						else if(imgPath.indexOf("/ui/CG0")!=-1){
							aniPlay=new Ani("/ui/CG.ani");
							aniPlayActID=0;
							aniPlayFrameID=0;
						}
						else if(imgPath.indexOf("/ui/CG1")!=-1){
							aniPlay=new Ani("/ui/CG.ani");
							aniPlayActID=1;
							aniPlayFrameID=0;
						}
						else {
							normalcg=true;
							imgPoet=Tool.createImage(imgPoet,imgPath+".png");
						}
					}
					Poet_str=Tool.getStringArray(poetStr, 176, game, Game.font.stringWidth("一"));
					FontSpeed=speed;
					currentcgy=0;
					
					Fontj=0;
					Fonti=0;
					effectFrame=0;
					FontHangnow=0;
					updateFrame=0;
					currentState =98;
				}
	public void drawPoetScreen(Graphics g){
		Game.NowKeyCt=11;
		int oldColor = g.getColor();
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, Game.screenw, Game.screenh);
		int FontHigehtbew=Game.font.getHeight()+5;
		if(imgPoet==null&&aniPlay==null){//没有图则文字垂直居中
			int height=Game.font.getHeight();
			FontY=(Game.screenh-Poet_str.length*height)/2;
			if(FontY<10)FontY=10;
		}else {//画在上面一半的中间,之下为文字
			if(normalcg){
				g.drawImage(imgPoet,(Game.screenw-imgPoet.getWidth())/2, 5, 0);
				FontY=30+imgPoet.getHeight( );
			}else{
				int y=20;
				int w=Game.screenw;
				int oneh=121,onew=224;
				if(topimg!=null){
					int x=(w-224)>>1;
					if(x<0) {
						x=0;
						onew=w;
					}
					g.setClip(x, y, onew,oneh);
					g.drawImage(imgPoet,(w-224)>>1, y-effectFrame, 0);
					g.drawImage(topimg,(w-224)>>1, 61-effectFrame*2, 0);
					if(updateFrame%2==0)effectFrame++;
					g.setClip(0, 0, w, Game.screenh);
							if(effectFrame==33)effectFrame=32;
				}
				else  if(aniPlay!=null){
					g.setClip((w-224)>>1, y, 224, 121);
					Ani.draw(aniPlay, g, w>>1, 141, aniPlayActID, aniPlayFrameID, false);
					g.setClip(0, 0, w, Game.screenh);
					if(updateFrame%3==0)
						aniPlayFrameID++;
						if(aniPlayFrameID>=Ani.getActionFrames(aniPlay, aniPlayActID))aniPlayFrameID=Ani.getActionFrames(aniPlay, aniPlayActID)-1;//停在最后一帧
				}else {
					effectFrame++;
					
					int startx=(Game.screenw-onew)>>1;
					if(startx<0) {
						startx=0;
					}
					g.setClip(startx, y, onew,oneh);
					if(effectFrame<=9)g.drawImage(imgPoet, startx, y, 0);
					else g.drawImage(imgPoet, startx+10-effectFrame, y, 0);
					g.setClip(0, 0, Game.screenw, Game.screenh);
					if(effectFrame-10>=320-w)effectFrame=320-w+10;
				}
				FontY=146;
			}
		}
		int FontHangshow=(Game.screenh-FontY)/FontHigehtbew;
		int FontXwidth=0;
		int onew=(Game.screenw-176)/2;
				for (int i = 0; i <=Fonti-FontHangnow; i++) {
				int count=0;
				if(i==Fonti-FontHangnow&&Fonti!=Poet_str.length-1)count=Fontj;
				else if(Poet_str.length==1)count=Fontj;
				else {
					count=Poet_str[FontHangnow+i].length()-1;//现实所有的字
				}
				FontX=-1*Game.font.stringWidth("一")+onew;	
				for (int j = 0; j <= count; j++) {
					FontXwidth+= Game.font.stringWidth("一");
					g.setColor(0xffffff);
					g.drawString(Poet_str[FontHangnow+i].substring(j+0,j+1),
							FontX+ FontXwidth, FontY + i * FontHigehtbew,0 );
				}
				FontXwidth=0;
		}if (Poet_str.length==1&&Fontj==Poet_str[0].length()-1) {
			g.setColor(oldColor);
		}else {
			Fontj++;
			if(Fonti==Poet_str.length-1&&Poet_str.length!=1){//第二页为结束病并且达到末尾
				if(Fontj==Poet_str[Poet_str.length-1].length()-1)Fontj--;
			}
				if (Fontj==Poet_str[Fonti].length()) {
					Fontj =  0;
						if(Fonti!=Poet_str.length-1){
							Fonti++;
						}
						if(Fonti>FontHangshow-1){
							if (FontHangnow!=Poet_str.length-FontHangshow){
								FontHangnow++;
							}
						}
				}
				g.setColor(oldColor);
		}
	}
	
	void drawBottom(Graphics g,monster m,int side){
		if(m!=null){
			drawBottom1(g, m, side, Game.screenh-76, -1);
		}
	}
	
	//头像框及生命、法力条
	private void drawmonster(Graphics g,int x,int y,monster mm){
		int[][] xy={{x+70,y+144},{x+38,y+140},{x+46,y+133}};
		if(mm.monsterID<3){
			g.setClip(x+1, y+1, 86, 68);
			int headid;
			if(mm.monsterID==0)headid=1;
			else headid=mm.monsterID+200;
			if(headani[mm.monsterID]==null){
				getManHead(headid);
			}
			Ani.draw(headani[mm.monsterID], g, xy[mm.monsterID][0], xy[mm.monsterID][1], 0, 0, mm.monsterID==2);
			g.setClip(0, 0, Game.screenw, Game.screenh);
			g.drawImage(bottom[2], x+1, y+1, 0);
		}else {
			g.drawImage(bottom[3], x+1, y+1, 0);
		}
		int startx=93;
		if(Game.screenw<200)startx=71;
		int baseY=y+20;
		drawab(g, startx, baseY+16, mm.maxLife, mm.currentLife, 0);
		drawnum(g, mm.currentLife, mm.maxLife, startx+36, baseY+10);
		if(mm.monsterID<=2){
			drawab(g, startx, baseY+37, mm.maxMag, mm.currentMag, 1);
			drawnum(g, mm.currentMag, mm.maxMag, startx+36, baseY+30);
		}
	}
	
	void drawBottom1(Graphics g,monster m,int side,int y,int cs){
		if (bottom==null) {
			bottom=new Image[4];
			for(byte i=0;i<bottom.length;i++)bottom[i]=Tool.createImage(bottom[i], "/ui/b"+i+".png");
		}
		int w=Game.screenw;
		drawBookRect5(g, 0, y, w, 100);
		int oldColor=g.getColor();
		drawmonster(g, 0, y, m);
		g.setColor(oldColor);
	}

	static int drawNumberL(Graphics g, long number, int x, int y, byte tt){
		int width=0;
		String numberStr = "" +number;
		int length = numberStr.length();
		for (int i = 0; i < length; i++) {
			String t = numberStr.substring(i, i + 1);
			Tool.cutImage(game, g, imgui[18], x, y, 5, 7, Integer.parseInt(t)+tt*11);
			width+=5;
			x += 5;
		}	
		return width;
	}
	void drawattlife(Graphics g, monster m,int x,int y) {
		drawnum(g,m.currentLife,m.maxLife,x,y-15);
		drawab(g,x,y-6,m.maxLife,m.currentLife);
	}
	void drawnum(Graphics g,int current,int max,int x,int y) {
		x+=drawNumberL(g, current, x, y, (byte)1);
		Tool.cutImage(game, g, imgui[18], x, y, 5, 7,21);
		x+=5;
		drawNumberL(g, max, x, y, (byte)1);
		
	}
	void drawab(Graphics g,int x, int y, int max, int current) {
		g.setColor(0);
		g.drawRect(x, y, 32, 4);
		g.setColor(0xff0000);
		int lifebofw=current*31/max;
		g.fillRect(x+1, y+1, lifebofw, 3);
	}
	void drawab(Graphics g,int x, int y, int max, int current,int type) {
		        int i= max > 0 ? max:1 ;
					Tool.drawRegion(g, bottom[1], 0, type*14, 30, 14, Sprite.TRANS_NONE, x, y, 0);
					Tool.drawRegion(g, bottom[0], 0, 24, 63, 12, Sprite.TRANS_NONE, x+33, y, 0);
					Tool.drawRegion(g, bottom[0], 0, type*12, current*63/i, 12, Sprite.TRANS_NONE, x+33, y, 0);
	}
	int drawnum(Graphics g,int x,int y,int a,int b,boolean boo){

		int ww=x;
		ww+=drawNumber1(g, a, ww, y);
		if(boo){
			Tool.cutImage(game, g, imgui[14], ww, y, 6, 7, 10);
			ww+=6;
			ww+=drawNumber1(g, b, ww, y);
		}
		return ww;
	}
	public final static void fillRect(Graphics g, int RectX, int RectY, int RectWidth, int RectHeight, int ARGBColor) {
		int old=g.getColor();
		if(RectWidth>0&&RectHeight>0){
            g.setARGBColor(ARGBColor);
            g.fillRect(RectX, RectY, RectWidth, RectHeight);
            g.setColor(old);
		}
    }


    void gotoMainMenu() {
        backVec.addElement(currentState + "@0");
        Vector vec = new Vector();
        vec.addElement("状态");
        vec.addElement("内功");
        vec.addElement("物品");
        vec.addElement("任务");
        vec.addElement("见闻");
        vec.addElement("商店");
        vec.addElement("系统");

        int vecsize = vec.size();
        menuStr = new String[vecsize];
        for (int i = 0; i < vecsize; i++) {
            menuStr[i] = (String) vec.elementAt(i);
        }
        vec.removeAllElements();
        currentState = 99;
        cs = 0;
        rollStep = 1; //显示菜单中的部分的滚动步长初始化
        isadd = true;
        rollStep1 = 1; //显示菜单时的滚动步长初始化
    }

    void addItemToBag(item it) {
        // 1、得到物品类型
        int itemType = item.getItemType(it.itemID
                                        , this);
        // 2、得到该类的物品列表
        Vector vec = getItemVec(itemType);
        // 3、如果物品是可以使用、药品或其它情况，则叠加数量
        if (item.isItemCanUse(it.itemID, gameCanvas) ||
            item.isStone(it.itemID, gameCanvas) ||
            item.getItemTypeName(itemType).indexOf("任务物品") != -1 ||
            item.getItemTypeName(itemType).indexOf("草药") != -1) {
            int size = vec.size();
            for (int i = 0; i < size; i++) {
                item temp = (item) vec.elementAt(i);
                if (temp.itemID == it.itemID) {
                    temp.useCount += item.getItemUseCount(it.itemID, this);
                    return;
                }
            }
        }
        // 4、加入物品到该列表
        vec.addElement(it);
    }

    /**
     * 返回指定物品编号的物品数量
     * @param itemId int
     * @return int
     */
    int Get_Item_Count(int itemId) {
        // 1、得到物品类型
        int itemType = item.getItemType(itemId
                                        , this);
        // 2、得到该类的物品列表
        Vector vec = getItemVec(itemType);
        // 3、如果物品是可以使用、药品或其它情况
        if (item.isItemCanUse(itemId, gameCanvas) ||
            item.isStone(itemId, gameCanvas) ||
            item.getItemTypeName(itemType).indexOf("任务物品") != -1 ||
            item.getItemTypeName(itemType).indexOf("草药") != -1) {
            int size = vec.size();
            for (int i = 0; i < size; i++) {
                item temp = (item) vec.elementAt(i);
                if (temp.itemID == itemId) {
                    return temp.useCount;
                }
            }
        }

        return 0;
    }

    item createItem(int itemID) {
        item it = new item(this, itemID, item.getItemUseCount(itemID, this));
        return it;
    }

    void gotoFightWin() {
        isteaching = false;
        battleevent.removeAllElements();
        currentbattleevent = null;

        ((monster) allMonsterVec.elementAt(0)).friend[0]++;
        ((monster) allMonsterVec.elementAt(0)).friend[1]++;
        currentState = 31;
        String fight = "";

        // 1、累计敌方血量作为经验基数
        int xueliang = 0;
        int i;
        for (i = 0; i < enemyMonsterVec.size(); i++) {
            monster enemy = (monster) enemyMonsterVec.elementAt(i);
            if (enemy != null) {
                xueliang += enemy.maxLife;
            }
            // 2、随机获得物品
            int itemID[] = getMonsterItem(enemy.monsterID);
            byte j;
            for (j = 0; j < itemID.length; j++) {
                if (itemID[j] != -1) {
                    item it = createItem(itemID[j]);
                    addItemToBag(it);
                    fight += "获得物品 [" + item.getItemName(it, it.itemID, this) + "]&";
                }

            }
        }

        int allExp = xueliang * isDouble * 3 / 10;
        // 3、计算给我方队员的经验
        int size = allMonsterVec.size();
        int addExp = allExp / getallwar().size();
        int addExp_exp = 0;

        int conSet = 10;
        if (isHaveJuBao >= 0) {
            addExp_exp = isHaveJuBao * addExp / conSet;
        }

        for (i = 0; i < size; i++) {
            monster m = (monster) allMonsterVec.elementAt(i);
            m.actionID = 0;
            m.hitvalue.removeAllElements();
            if (m.level < monster.maxLevel) { //未达最大级别才增加经验
                fight += getMonsterName(m, true) + (i == (size - 1) ? "" : ",");
                addExp(m, addExp + addExp_exp, true);
            }
        }

        fight += "各获得经验" + addExp +
                (addExp_exp > 0 ? ("#+" + addExp_exp + "/") : "") +
                "&";

        // 4、给玩家增加战斗杀敌的数量
        size = enemyMonsterVec.size();
        allkill += size;

        int mm = Tool.GetRndNum(rnd, 70) + 30;
        if (isHaveJuBao >= 0) {
            addExp_exp = isHaveJuBao * mm / conSet;
        }
        else {
            addExp_exp = 0;
        }
        money += mm + addExp_exp;
        allmoney += mm + addExp_exp;
        fight += "获得银两" + mm +
                (addExp_exp > 0 ? "#+" + addExp_exp + "/" : "") +
                "";

        // 5、小概率获得武魂
        int rnd_value = Tool.GetRndNum(rnd, 100);
        if (rnd_value < 5) {
            byte scrollCount = (byte) (Tool.GetRndNum(rnd, 3) + 1);
            item temp_it = new item(this, 400, item.getItemUseCount(400, this));
            for (byte k = 0; k < scrollCount; k++) {
                addItemToBag(temp_it);
            }
            fight += "&#幸运获得武魂" + scrollCount + "个/";
        }

        mainMenu.itemIntroArray = Tool.getStringArray( (fight), 156, game,
                Game.font.stringWidth("一"));
    }

    void drawbackword1(Graphics g, int x, int y, int w, int h, int effectframe) {
        if (effectframe < h) {

            g.fillRect(x, (h - effectframe) / 2 + y,
                       w, effectframe);
        }
        else {
            g.fillRect(x, y, w, h);
        }
    }

    void drawbackword2(Graphics g, int x, int y, int w, int h, int effectframe) {
        if (effectframe < w) {
            g.fillRect( (w - effectframe) / 2 + x, y,
                       effectframe,
                       h);
        }
        else {
            g.fillRect(x, y, w, h);
        }
    }

    boolean addExp(monster m, int exp, boolean isNeed) {
        boolean isLevelUp = false;
        m.currentExp += exp;
        while (m.currentExp > m.nextExp) {
            if (m.level < monster.maxLevel || monster.isKai) {
                monster.levelUp(m, true);
                m.currentLife = m.maxLife;
                m.currentMag = m.maxMag;
                if (isNeed) { //只提示一次
                    gotoAutoHint( (getMonsterName(m, true)) + "升级了", null);
                    isNeed = false;
                }
                isLevelUp = true;
            }
            else { //已达最高级别，记录待提示
                if (kaiNeedHintVec.indexOf(m) == -1) {
                    kaiNeedHintVec.addElement(m);
                }
                break;
            }
        }
        return isLevelUp;
    }

    void gotoFightLose() {
        isteaching = false;
        battleevent.removeAllElements();
        currentbattleevent = null;
        currentState = 32;
        long loss = money / 10;
        money -= loss;
        if (money < 0) {
            money = 0;
        }
        gotoAutoHint("损失" + loss + "银两", null);
    }

    void gotoChangeMagic() {
        backVec.addElement(currentState + "@0");
        cW = 0;
        currentState = 13;
    }

    void gotoMonsterSelectHintMainMenu() {
        backVec.addElement(currentState + "@0");
        cW = 0;
        cT = 0;

        Vector tempVec = new Vector();
        tempVec.addElement("取消");

        menuStr2 = new String[tempVec.size()];
        tempVec.copyInto(menuStr2);
        currentState = 23;
        rollStep1 = 1;
    }

    void gotoMonsterGiveUseItem() {
        backVec.addElement(currentState + "@0");
        cs = 0;
        currentState = 28;
    }

    void gotoMonsterGiveEquipItem() {
        backVec.addElement(currentState + "@0");
        cs = 0;
        currentState = 27;
    }

    void gotoMonsterCall() {
        backVec.addElement(currentState + "@0");
        cs = 0;
        currentState = 24;

        mainMenu.itemIntroArray = new String[4];
        mainMenu.itemIntroArray[0] = "高血防，防御并保护队友，建议后期加入";
        mainMenu.itemIntroArray[1] = "治疗并复活同伴，可怕的攻击手段，建议中期加入";
        mainMenu.itemIntroArray[2] = "高内攻以及高暴击，威力惊人，建议初期加入";
        mainMenu.itemIntroArray[3] = "超高的外攻，不可或缺的辅助技能，建议初期加入";

        resetmovestring();
        addmovestring(mainMenu.itemIntroArray[cs]);
        DoImage(26, true, true);
        DoImage(27, true, true);
    }

    void initMoney() {
        money = 0;
    }

    void initEnemyMonsterInfo() {
        if (appearMonsterVec != null) {
            appearMonsterVec.removeAllElements();
        }
        else {
            appearMonsterVec = new Vector();
        }

        monsterMaxLevel = 0;
        monsterMinLevel = 0;
        appearEnemyMaxCount = 0;
    }

    void allLevelUp() { //升级我方队员
        int size = allMonsterVec.size();
        for (int i = 0; i < size; i++) {
            monster m = (monster) allMonsterVec.elementAt(i);
            m.isAlive = true;
            addExp(m, m.nextExp - m.currentExp + 1, false);
        }
    }

    /**
     * 获得随机捡取物品
     * value[i][0] 代表物品id
     * value[i][1] 代表该物品编号的概率
     */
    int[] getMonsterItem(int monsterID) {
        int[] result = {
                -1};

        int[][] value = monster.getMonsterItemArray(monsterID, this);
        if (value == null) {
            return result;
        }
        else {
            if (value.length == 0) {
                return result;
            }
        }

        int new_value = Tool.GetRndNum(rnd, 100);
        int old_value = 0;

        Vector vec = new Vector();
        for (int i = 0; i < value.length; i++) {
            if ( (value[i][1] + old_value) > new_value) {
                vec.addElement("" + value[i][0]);
            }
        }

        if (vec.size() == 0) {
            return result;
        }

        int[] newresult = new int[vec.size()];
        for (byte i = 0; i < newresult.length; i++) {
            newresult[i] = Integer.parseInt( (vec.elementAt(i)).toString());
        }
        return newresult;
    }

    /**
     * 判断是否在地图范围内
     */
    boolean isGoodValue(int x, int y) {
        if (x < 0 || x > mapM.mapWidth) {
            return false;
        }
        if (y < 0 || y > mapM.mapHeight) {
            return false;
        }
        return true;
    }

    /**
     * 跟随主角移动系统
     */
    void updateFollowNpc() {

        if (mainMan != null && isGoodValue(mainMan.currentX, mainMan.currentY)) {
            // 1、更新主角坐标
            int xishu = 5;
            int size = mainMan.oldTrace.size();
            if (size <= 0) { //第一次运行，加入坐标和方向
                int[] tt = new int[] {
                        mainMan.currentX, mainMan.currentY, mainMan.currentDirection};
                mainMan.oldTrace.addElement(tt);
            }
            else { //检查是否有移动，没有是不走
                int[] newTT = (int[]) mainMan.oldTrace.elementAt(mainMan.oldTrace.
                        size() - 1);
                if (newTT[0] == mainMan.currentX && newTT[1] == mainMan.currentY) {
                    //不运动
                    size = followNpc.size();
                    for (int i = 0; i < size; i++) {
                        NPC n = (NPC) followNpc.elementAt(i);
                        NPC.setStand(n);
                    }
                    return;
                }
                else {
                    int tt[] = new int[] {
                            mainMan.currentX, mainMan.currentY, mainMan.currentDirection};
                    mainMan.oldTrace.addElement(tt);
                }
            }

            if (mainMan.oldTrace.size() < xishu) {
                return;
            }

            // 2、更新主角坐标组
            int tt[] = (int[]) mainMan.oldTrace.elementAt(0);
            mainMan.oldTrace.removeElementAt(0);

            // 3、更新跟随者坐标

            size = followNpc.size();
            for (int i = 0; i < size; i++) {
                NPC n = (NPC) followNpc.elementAt(i);
                int currenttt[] = new int[] {
                        n.currentX, n.currentY, n.currentDirection};

                n.currentX = tt[0];
                n.currentY = tt[1];
                n.currentDirection = tt[2];
                NPC.setMove(n);
                NPC.updateFrame(n);
                n.oldTrace.addElement(currenttt);

                if (n.oldTrace.size() < xishu) {
                    break;
                }
                tt = (int[]) n.oldTrace.elementAt(0);
                n.oldTrace.removeElementAt(0);
            }
        }
    }

    boolean isFollowNpc(baseObj n) {
        if (followNpc.indexOf(n) == -1) {
            return false;
        }
        return true;
    }

    void addFollowNpc(int resID, int x, int y, int direction, int actionID) {
        NPC n = new NPC(this, x, y, actionID, moveSpeed * isFaster, resID,
                        resID, 1);
        n.currentDirection = direction;
        NPC.setStand(n);
        followNpc.addElement(n);
    }

    SpriteDo getSpriteDo() {
        if (sdo == null) {
            sdo = new SpriteDo(this);
        }
        return sdo;
    }

    GameAttack getGameAttack() {
        if (gameAttack == null) {
            gameAttack = new GameAttack(this, game);
        }
        return gameAttack;
    }

    /**
     * 处理妖兽捕捉
     */
    public boolean doMonsterCatch(item it, monster m) {
        int rate = 30;
        switch (it.itemID) {
            case 1001:
                rate += 15;
                break;
            case 1002:
                rate += 30;
                break;
            default:
                break;
        }
        rate += 30;
        int lifeTier = m.currentLife * 100 / m.maxLife / 10; //体力越多，转换率越低
        rate -= lifeTier * 3;

        if (rate <= 0) {
            rate = 2;
        }
        else if (rate >= 90) {
            rate = 90;
        }
        int num = Tool.GetRndNum(rnd, 100);
        boolean isSuccessCatch = false;
        if (num <= rate) {
            isSuccessCatch = true;
        }
        return isSuccessCatch;
    }

    void updateMapTop() {
        mapTopVec.removeAllElements();
        int bewteenxP = (mapInScreenX * mapMaster.mapTileWidth - Game.screenw) / 2;
        int bewteenyP = (mapInScreenY * mapMaster.mapTileHeight -
                         Game.screenh) / 2;
        for (int j = 0; j < mapM.mapMaxY; j++) {
            for (int i = 0; i < mapM.mapMaxX; i++) {
                int resID = mapM.map[mapM.map.length - 1][i][j];
                ResObj tempR = mapM.getResObj(resID);
                if (tempR != null) {
                    if (resID == 0) {
                        continue;
                    }
                    int x = i * mapMaster.mapTileWidth - bewteenxP -
                            currentScreenXPix;
                    int y = j * mapMaster.mapTileHeight - bewteenyP -
                            currentScreenYPix;

                    MapTopObj mto = new MapTopObj();
                    mto.tempR = tempR;
                    mto.x = x;
                    mto.y = y;
                    mto.i = i;
                    mto.j = j;
                    mapTopVec.addElement(mto);
                }
            }
        }
    }

    static KeyControl[] keycontrol;
    int topsel;
    int targetSel;
    int attackMenuSel;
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

                if (sc.currentState == sc.SWEQUIP_SHOP) {
                    array = item.getSWItems(sc.
                            stateItems[sc.weaponBarSel]);
                } else if (sc.currentState == sc.DUAN_SEL) {
                    int type = item.itemType[item.getItemType(sc.
                            currentSelItem.itemID, gameCanvas)].getItemInfo(sc.
                            currentSelItem.itemID).type;
                    vec = gameCanvas.gettypeitem(type % 3);
                } else if (sc.currentState == sc.DUAN_MENU_SEL) {
                    int type = item.itemType[item.getItemType(sc.
                            currentSelItem.itemID, gameCanvas)].getItemInfo(sc.
                            currentSelItem.itemID).type;
                    vec = gameCanvas.gettypeitem(type % 3);
                } else if (sc.currentState == sc.EQUIP_SHOP ||
                           sc.currentState == sc.ITEM_SHOP) {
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
