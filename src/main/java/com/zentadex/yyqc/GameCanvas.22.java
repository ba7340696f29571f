package com.zentadex.yyqc;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas implements GameUnit{
	public static int attackMaxMan=3;//上场出战数量3
	public static int allAttackMaxMan=5;//随从数量5
	static GameCanvas gameCanvas = null;
	static Game game=null;
	static SoundPlay soundPlay= null;//声音播放
	static byte isMusic=0;//是否开启音乐音效
	static int skyRed=-1,skyGreen=-1,skyBlue=-1;//场景屏幕红绿蓝
	static Random rnd=new Random();
	static int updateFrame=0;
	static int currentState =0;//当前场景状态
	static Image[] imgui = null;
	static Vector backVec= new Vector();//前进上一层状态
	static GameEvent currentEvent=null;//当前触发的事件
	static int effectFrame=0;
	static String[] Poet_str=null;
	Image[] state1;
	Image[] imgNumber1;//掉落值
	
	byte isHaveJuBao;
	int attackSelectX;

	int Fontj,Fonti,FontHangnow;
	int FontX,FontY,FontSpeed;//每个字间隔时间
	
	Image[] bottom;
	
	Vector convertVec;
	Image topimg;
	int currentcgy;
	monster[] magicAttackMonster;
	int fightState;
	byte[] attrate;
	Ani jian,mu;
	Ani[] state;//得到的状态
	
	Ani attend;

	int aniPlayActID;//剧情动画ID
	int aniPlayFrameID;//剧情动画帧数
	Ani aAni, bAni;//攻击动画
	Ani beAttackAni;//被击中动画
	Ani defend;//防御动画
	Ani                  aniPlay;//动画
	Ani mie, xiaoshi;//界面各种效果动画
	Ani shu;
	Ani[] headani;
	Image imgPoet;//背景
	Image imgHead;
	Image imgAttackBg;
	boolean normalcg;
	boolean isspike;
	
	boolean isNpcFight;//是否npc战斗

	int isCanAttackSel;
	boolean isOurAction;//判断是否是玩家的行动  
	int attackWait;//攻击等待时间
	
	int[] ourInitXArray;
	
	int[] ourXoffsetArray;
	int[] enemyInitXArray;
	int[] enemyXoffsetArray;
	int attackOffsetX;
	boolean isAttackMenuStr;
	int count;
	int t;
	monster[] ourMonsterArray;
	monster[] enemyMonsterArray;
	monster tempMonsterLeft;
	monster tempMonsterRight;
	monster deadChangeMonsterLeft;
	monster deadChangeMonsterRight;
	
	Vector allMonsterVec;
	Vector attackMonsterVec;
	Vector enemyMonsterVec;
	Vector attackVec;
	Vector backManVec;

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
								mg.state=43;
								monster.addstate(ourMonsterArray[i], mg);
								break;
							case 501:
								mg.state=44;
								monster.addstate(ourMonsterArray[i], mg);
								break;
							case 502:
								mg.state=45;
								monster.addstate(ourMonsterArray[i], mg);
								break;
							case 503:
								mg.state=46;
								monster.addstate(ourMonsterArray[i], mg);
								break;
							case 505:
								mg.state=25;
								monster.addstate(ourMonsterArray[i], mg);
								break;
							case 507:
								mg.state=47;
								monster.addstate(ourMonsterArray[i], mg);
								break;
							case 508:
								mg.state=48;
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
					Tool.drawRegion(g, bottom[1], 0, type*14, 30, 14, 0, x, y, 0);
					Tool.drawRegion(g, bottom[0], 0, 24, 63, 12, 0, x+33, y, 0);
					Tool.drawRegion(g, bottom[0], 0, type*12, current*63/i, 12, 0, x+33, y, 0);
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
}
