package com.zentadex.yyqc;
import java.util.Calendar;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public class GameCanvas implements GameUnit{

    static int[] packageInOut = new int[] { -1, -1, -1, -1, -1 };//礼包领取标记

    /* 当前主游戏 */
    static GameCanvas gameCanvas = null;

    /* 游戏 */
    static Game game = null;

    int FontY;

    /* 当前游戏状态*/
    static int currentState = 0;

    static Vector backVec = new Vector();//层次记录

    static GameEvent currentEvent = null;// 标记当前事件

    /* 光效标志**/
    static int effectFrame = 0;

    static short[][][] LittleGame = null;
    
    monster tempMonster;
    
    int tianfu;
    
    int curPackageSel = -1;
        
    int Fonti=0;//Poet_str的数组下标
    int Fontj=0;//Poet_str中第Fonti个String的下标
    int FontHangnow=0;
    static String[] Poet_str=null;
    
    public int ef;
    
    static boolean isOk=false;
    
    static int shengwang=0;//目前英雄的声望值
    
    /*--------------------成就系统-------------------*/
    static Achiev[] achiev=null;
    
    /*--------------------底层动画播放-----------------*/
    Ani aniPlay = null;    

    int aniPlayActID;//播放动画用的动作ID

    int aniPlayFrameID;//播放到第几帧
    
    static int savesel=0;

    static String[] savestr = {"", "", ""};

    Vector allMonsterVec;

    static String[] yuanArray = null;//充值金额
    
    static String[] shopPackage = null;//商店礼包菜单
   
    static String[] hintStrArray = null;
   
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
  
    // 当前提示选择
    static int hintSel = 0;

    static int cW = 0;

    static Random rnd = new Random();

    static long money=0;//玩家目前所有的钱
    
    static long allmoney=0;//玩家总共赚的钱

    int cs1;

    int cs2;

    int cs;

    Image lan = null;

    fallx[] f = null;

    Image topimg;

    Image imgPoet;

    Image imgHead;

    Vector backManVec;

    shopScreen sc;

    String[] menuStr2;

    String currentSceneName;

    Vector bigTaskID;

    String[] introArray;
    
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
}
