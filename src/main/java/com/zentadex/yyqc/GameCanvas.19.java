package com.zentadex.yyqc;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public class GameCanvas implements GameUnit {
	static Game game = null;
	static SoundPlay soundPlay = null;
	Vector allMonsterVec;
	int currentcgy;
	boolean addcor;
	int aniPlayFrameID;
	Image niaocg;
	boolean rightopen;
	Image zhang;
	boolean yudi;
	static boolean isCannotouch;
	boolean isblack;
	boolean ismoveing;
	int  type;
	int []needkeycode;
	String  tasktip;
	byte  attcount;
	boolean []isfunopen;
	String  teachstr;
	Image gameBG;
	boolean isQuake;
	int quakeX;
	int quakeY;
	Ani daguang;
	int tianfu;
	static int needpointid=-1;

	int cs;
	static byte isMusic = 0;
	static int currentState = 0;

	static Vector backVec = new Vector();
	Image lan = null;
	int[] cor = null;
	int[] corold = null;
	fallx[] f = null;
	int[] speed = null;
	static GameEvent currentEvent = null;
	static int effectFrame = 0;

	int cs1;

	Ani aniPlay;

	Vector ourTempMonster;
	Vector doingEventVec;
	
	NPC mainMan;
	static boolean ishide = false;
	int isFly;
	int gotoattstate;
	int t;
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
	
	
	
	
	Image imgHead;
	
}
