package com.zentadex.yyqc;

import java.util.Vector;
import javax.microedition.lcdui.Image;

public class GameCanvas implements GameUnit {
	
	static GameCanvas gameCanvas = null;
	static int cT = 0; //命令提示 菜单数组索引
	static int currentState = 0;
	static Vector backVec = new Vector(); //菜单栈
	
	static Vector[] itemVectors = new Vector[0]; //背包里东西
	
	static boolean isOk = false;
	
	static String editManName =""; //自定义人物名
	
	Image[] bottom;
	int cs1; //人物索引
	int cs2; //身上的装备索引
	int cs3; //3级菜单cursor
	int cs4; //可替换装备索引
	monster curmontor; //为了显示ani而写 当前人物
	Ani curmontorani;
	monster tempMonster; //保存在属性的人物
	
	int type;
	int gotoattstate;
	int t;
	/** 0 人物  1 装备栏  2 装备操作菜单  3 可替换装备列表 */
	int cs; 
	Vector allMonsterVec;
	shopScreen sc; //商店实例
	String[] menuStr;
	String[] menuStr2;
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
			if( tempMonster.currentMagicCount == 30){ //魔法数量满的时候 ,选择替换还是放弃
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
						if(tempMonster.currentMagicCount < 30 && !tempMonster.isOpenMagicCount){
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
}
