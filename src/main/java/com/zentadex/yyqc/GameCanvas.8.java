package com.zentadex.yyqc;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas implements GameUnit{

	static GameCanvas gameCanvas = null;
	static Game game = null;
	static long money = 0L;
	static int updateFrame = 0;
	static int currentState = 0;// 游戏当前状态

	static Image[] imgui = null;
	static Vector backVec = new Vector();
	static GameEvent currentEvent = null;
	
	static int effectFrame = 0;
	static int effectType = 0;
	
	static Vector [] itemVectors = new Vector[0];
	
	int cs1,cs2,cs3,cs4;
	
	monster curmontor;
	Ani curmontorani;
	
	int showMonsterID;
	Image img;
	int t;
	byte pressframe1;
	boolean isup;
	
	int cs, currentY;
	Vector allMonsterVec;
	
	String [] menuStr;
	
	Vector bigTaskID;
	
	Ani daoguangAni;
	int daoguangFrame;
	int bsFrame;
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
				Tool.drawRegion(g, img, 0, i, w, 1, 0, (int)(6*Math.sin(i * effectFrame / 200.0)), i, 0);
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
			 Tool.drawRegion(g, imgui[0x13], 0, 0, 0x0f, 0x0e, 0, x, y, 0);
			 drawNumberL(g,money,x+20, y + 5, (byte) 1);
		 }
		 else if(type==1)//item
		 {
			 Tool.drawRegion(g, imgui[0x13], 0x0f, 0, 0x0f, 0x0d, 0, x, y, 0);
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
			                            0, 0x12, 0x0e, 0,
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
	
}
