/*
 * Looks up item data by ID and derives names, images, descriptions, prices and item effects from
 * it. An ID is divided by item.one to pick an entry in the static item.itemType table, and that
 * entry's getItemInfo returns the per-item itemInfo record. For equipment, attributes start from
 * that record and add those of every item in the equipment's dVec list; these sums feed the
 * description text and the weapon price. doItemUse2 applies consumable effects to an array of
 * monsters and posts hints through the shared GameCanvas. Whether gameCanvas.aAni is null switches
 * several behaviours: prices, whether effects are applied, and which messages appear.
 */
package com.zentadex.yyqc;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class itemApp{

   /**
    * Shared canvas, used here for its aAni state, its weapon icon image, monster names and in-game
    * hints.
    */
   GameCanvas gameCanvas;
  
   public itemApp(GameCanvas _gameCanvas){
	 gameCanvas = _gameCanvas;     
   }     
   /**
    * 获取物品是否为宝石
    * @param itemID
    * @return
    */
   boolean isStone(int itemID){
	   int type = getItemType(itemID);
	   ItemTypeInfo itType = item.itemType[type];
	   itemInfo info = itType.getItemInfo(itemID);
	   return info.isStone;
	}
   
   /**
    * 获取物品是否可以装备
    * @param itemID
    * @return
    */
	 boolean isItemCanEquip(int itemID){
		int type = getItemType(itemID);
		return item.itemType[type].isE;
	}
	
	 /**
	  * 获取物品是否可以使用
	  * @param itemID
	  * @return
	  */
	 boolean isItemCanUse(int itemID){
		int type = getItemType(itemID);
		return item.itemType[type].isU;
	}
	 
	 
	 /**
	  * 获取装备的大类别
	  * @param itemID
	  * @return
	  */
	 int getItemType(int itemID){
		 // Integer division, so every ID from type*item.one up to (type+1)*item.one-1 maps to the
		 // same type; for example ID 3*item.one+7 gives type 3.
		 int type = itemID/item.one;
		 return type;
	 }
	 
	
		 /**
		  * 获取装备的属性值 装备
		  * @param equip
		  * @param itemID
		  */
	 int[] getEquipAttribute(item equip,int itemID){	
		 int[] attribute;
		 int itemType = getItemType(itemID);
		 // Copies the base attributes into a new array so that adding the parts below leaves the
		 // itemInfo record unchanged.
		 attribute = new int[item.itemType[itemType].getItemInfo(itemID).attribute.length];
		 for(int i=0;i<attribute.length;i++){
			 attribute[i] = item.itemType[itemType].getItemInfo(itemID).attribute[i];
		 }
		
		 if(equip!=null){
			 int count = equip.dVec.size();
			 for(int i=0;i<count;i++){
			item part = (item)equip.dVec.elementAt(i);
			// Each part's attributes are added index by index over the length of the part's own
			// array.
			int[] a = item.getItemAttribute(part,part.itemID,gameCanvas);
			 for(int k=0;k<a.length;k++){
				 attribute[k] += a[k];
			 }
			 }
		
		 }
	
		 return attribute;
	}
	 
	
	 /**
	  * 获取装备的图像编号
	  * @param itemID
	  */
	 int getItemImgID(int itemID){
		 int itemType = getItemType(itemID);
		 return item.itemType[itemType].getItemInfo(itemID).imgID;
		 
	}
	 
	 /**
	  * Maps an attribute index 0 to 7 to its label, in the same order as itemInfo.attribute; any
	  * other index yields an empty string.
	  */
	 String getAttributeName(int type){
		 String name="";
		 switch(type){
		 case 0:
			 name="气血";
			 break;
		 case 1:
			 name="内力";
			 break;
		 case 2:
			 name="攻击";
			 break;
		 case 3:
			 name="内攻";
			 break;
		 case 4:
			 name="防御";
			 break;
		 case 5:
			 name="内防";
			 break;
		 case 6:
			 name = "躲闪率";
		    break;
		 case 7:
			 name="暴击率";
			 break;	 
		 }
		 return name;
	 }
	 
	 int getItemDuanCount(int itemID){
		 int type = item.getItemType(itemID,gameCanvas);
		 int count = item.itemType[type].getItemInfo(itemID).duanCount;
		 return count;
     
	 }
	 
	 /**
	  * Builds a formatted description in which '&', '*', '$', '#' and '/' act as layout markers.
	  * Only equipment or stones get the level line and attribute list; anything else gets just its
	  * intro text.
	  */
	 String getItemIntro(item equip,int _itemID ){
		 String cont = "";
		 int type = getItemType(_itemID);
		 itemInfo itemI = item.itemType[type].getItemInfo(_itemID);
		 if(item.itemType[type].isE||itemI.isStone){
			

			 int[] a = getEquipAttribute(equip,_itemID);
		
			
			 int level = item.getItemslev(_itemID,gameCanvas);
			 String l;
			 // A level of zero or below is shown as the no-limit label instead of a number.
			 if(level<=0){
				 l ="无限制";
			 }
			 else{
				 l = level+"";
			 }
			 cont +="装备等级：#"+l+"/&";
			 // g counts the attributes listed so far; after the second, fourth and so on an '&' is
			 // appended, otherwise a space, giving two entries per row. Only indices 0, 1, 2, 4, 6
			 // and 7 are listed.
			 int g = 0; 
			 if(a[0]!=0){
				 g++;
			 int x = a[0];
			 cont +="*"+getAttributeName(0)+"/$"+(x>0?"+":"-")+Math.abs(x)+"/";
			 cont+=" ";
			 }
			 if(a[1]!=0){
				 g++;
			 int x = a[1];
			 cont +="*"+getAttributeName(1)+"/$"+(x>0?"+":"-")+Math.abs(x)+"/";
			 if(g%2==0){
				 cont+="&";
			 }
			 else{
				 cont+=" ";
			 }
			 }
			 if(a[2]!=0){
				 g++;
			 int x = a[2];
			 cont +="*"+getAttributeName(2)+"/$"+(x>0?"+":"-")+Math.abs(x)+"/";
			 if(g%2==0){
				 cont+="&";
			 }
			 else{
				 cont+=" ";
			 }
			 }

			 if(a[4]!=0){
				 g++;
			 int x = a[4];
			 cont +="*"+getAttributeName(4)+"/$"+(x>0?"+":"-")+Math.abs(x)+"/";
			 if(g%2==0){
				 cont+="&";
			 }
			 else{
				 cont+=" ";
			 }
			 }
			 if(a[6]!=0){
				 g++;
			 int x = a[6];
			 String y; 
			 // Dodge and crit rates are stored in tenths of a percent: 5 prints as 0.5 and 23 as
			 // 2.3, so 23 becomes "+2.3%".
			 if(x<10){
				 y="0."+Math.abs(x);
			 }
			 else{
				 y=Math.abs(x)/10+"."+Math.abs(x)%10;
			 }
			 cont +="*"+getAttributeName(6)+"/$"+(x>0?"+":"-")+y+"%/";
			 if(g%2==0){
				 cont+="&";
			 }
			 else{
				 cont+=" ";
			 }
			 }
			 if(a[7]!=0){
				 g++;
			 int x = a[7];
			 String y; 
			 if(x<10){
				 y="0."+Math.abs(x);
			 }
			 else{
				 y=Math.abs(x)/10+"."+Math.abs(x)%10;
			 }
			 cont +="*"+getAttributeName(7)+"/$"+(x>0?"+":"-")+y+"%/";
			 if(g%2==0){
				 cont+="&";
			 }
			 else{
				 cont+=" ";
			 }
			 }
			 
			 
			 if(g%2 ==0){
				 cont+="&"+this.getItemIntro2(_itemID);
			 }
			 else{
				 cont+="&"+this.getItemIntro2(_itemID);
			 }
		 }
		 else{
			 cont += getItemIntro2(_itemID);
		 }
		 
		 // Falls back to the item name when no text was produced, for example for a non-equipment
		 // item whose intro is empty.
		 if(cont==null || cont.equals("")){
			 cont = item.getItemName(equip,_itemID,gameCanvas);
		 }
		 
		 return cont;
	 }
	 
	
	 
	 /**
	  * Splits the price range of all items of a type into five equal bands and returns the IDs in
	  * the band chosen by rank.
	  */
	 int[] getEquipItemLevelArray(int itemType,int rank){
		
		 int[] itemIDArray = item.getAllTypeItems(itemType);
		 int max = 0; 
		 int min = 9999;
		 for(int i=0;i<itemIDArray.length;i++){
			 int k = getItemPrice(itemIDArray[i]);
			 if(k<min){
				 min = k;
			 }
			 if(k>=max){
				 max = k;
			 }
		 }
		 int co = max-min;
		 
		 // Example: prices from 100 to 600 give co2 = 100, so rank 2 keeps prices 300 to 400. The
		 // bounds are inclusive, so a price of 400 also appears in rank 3. A range under 5 gives
		 // co2 = 0 and keeps only items at the minimum price.
		 int co2 = co/5;
		 int start = min + rank*co2;
		 int stop = min + (rank+1)*co2;
		 Vector vec = new Vector(); 
		 for(int i=0;i<itemIDArray.length;i++){
			 int k = getItemPrice(itemIDArray[i]);
			 if(k>=start && k<=stop){
				 vec.addElement(itemIDArray[i]+"");
			 }
		 }
		 int[] array = new int[vec.size()];
		 for(int i=0;i<array.length;i++){
			 array[i] = Integer.parseInt((String)vec.elementAt(i));
		 }
		 vec.removeAllElements();
		
		 return array;
		
		 
	 }
	 
	 /**
	  * 根据商店的等级按价格区间取得装备
	  * @param itemType
	  * @param rank
	  * @return
	  */
	 int[] getItemLevelArray(int itemType,int rank){
		 int[] itemIDArray;
		 // Type 1 ignores rank and returns every item of that type.
		 switch(itemType){
		 case 1:
			 itemIDArray = item.getAllTypeItems(1);
			 break;
		default:
			 itemIDArray = getEquipItemLevelArray(itemType,rank);
			 break;
		 }
		 return itemIDArray;
	 }
	 
	 
	 /**
	  * 获取装备的文字说明
	  * @param itemID
	  */
	 String getItemIntro2(int itemID){
		 int type = getItemType(itemID);
		 return item.itemType[type].getItemInfo(itemID).intro;	
	 }
	 
	 
	 
	 /**
	  * 获取物品的使用次数
	  * @param itemID
	  */
	 int getItemUseCount(int itemID){
		 int itemType = getItemType(itemID);
		 return item.itemType[itemType].getItemInfo(itemID).useCount;	 
	}
	 
	 /**
	  * 获取需要显示的图像
	  * @param itemID
	  * @return
	  */
	 Image getItemImg(int itemID){
		 int itemType = getItemType(itemID);
		 Image img = item.itemType[itemType].img;
		 // Types without their own image fall back to the weapon icon sheet, which is loaded into
		 // gameCanvas.imgWeaponIcon and kept there.
		 if(img==null){

			 gameCanvas.imgWeaponIcon = Tool.createImage( gameCanvas.imgWeaponIcon , "/ui/weaponicon.png");
			
			img = gameCanvas.imgWeaponIcon;
		 }
		 return img;
	 }
	 
	 /**
	  * Applies the effect chosen by useItem.itemID to each monster and returns, per slot, the life
	  * or power actually restored; empty slots stay 0. Paired IDs fall through to shared code and
	  * index their tables by ID offset.
	  */
	 int[] doItemUse2(item useItem, GameCanvas gamecanvas, monster[] monsters) {
		 int[] intoValue = new int[monsters.length];
		 String k = "";
		 int[] fixedLifeValue = { 100, 250};
		 int[] fixedMagicValue = { 80,  200};
		 int[] percentLifeValue = {50, 80};
		 int[] percentMagicValue = {50, 80};
		 int[][] percentAllValue = {
				 { 60, 30 }, 
				 { 100, 70}};
		 
		 for (byte i = 0; i < monsters.length; i++) {
			monster m = monsters[i];
			if (m != null && m.isAlive) {
				switch (useItem.itemID) {
				case 0:

				case 1:
					intoValue[i] = m.currentLife;
					// Example with ID 1: currentLife 900 and maxLife 1000 give 900+250 = 1150,
					// clamped to 1000, so 100 is restored. The stats change only when aAni is
					// null; otherwise only the amount is computed.
					intoValue[i] += fixedLifeValue[useItem.itemID];
					if (intoValue[i] > m.maxLife) {
						intoValue[i] = m.maxLife;
					}
					intoValue[i] -= m.currentLife;
					if(gameCanvas.aAni == null){
					m.currentLife += intoValue[i];
					k = gameCanvas.getMonsterName(m, true) +"体力恢复了"+intoValue[i];
					}
					break;
				case 2:
					
				case 3:

					intoValue[i] = m.currentLife;
					// Percent restore: maxLife 1000 with ID 3 adds 1000*80/100 = 800 before
					// clamping.
					intoValue[i] += m.maxLife
							* percentLifeValue[useItem.itemID - 2]/100;
					if (intoValue[i] > m.maxLife) {
						intoValue[i] = m.maxLife;
					}
					intoValue[i] -= m.currentLife;
					if(gameCanvas.aAni == null){
					m.currentLife += intoValue[i];
					k = gameCanvas.getMonsterName(m, true) +"体力恢复了"+intoValue[i];
					}
					break;
				case 4:
					
				case 5:

					intoValue[i] = m.currentMag;
					intoValue[i] += fixedMagicValue[useItem.itemID - 4];
					if (intoValue[i] > m.maxMag) {
						intoValue[i] = m.maxMag;
					}
					intoValue[i] -= m.currentMag;
					
					if(gameCanvas.aAni == null){
						m.currentMag += intoValue[i];
						k = gameCanvas.getMonsterName(m, true) +"内力恢复了"+intoValue[i];
						}
					break;
				case 6:
					
				case 7:

					intoValue[i] = m.currentMag;
					intoValue[i] += m.maxMag
							*percentMagicValue[useItem.itemID - 6]/100;
					if (intoValue[i] > m.maxMag) {
						intoValue[i] = m.maxMag;
					}
					intoValue[i] -= m.currentMag;
					
					
					if(gameCanvas.aAni == null){
					m.currentMag += intoValue[i];
					k = gameCanvas.getMonsterName(m, true) +"内力恢复了"+intoValue[i];
					}
					break;
				case 8:
			
				case 9:
					intoValue[i] = m.currentLife;
					intoValue[i] += m.maxLife * percentAllValue[useItem.itemID-8][0]/100;
					if (intoValue[i] > m.maxLife) {
						intoValue[i] = m.maxLife;
					}
					intoValue[i] -= m.currentLife;
					
					
					if(gameCanvas.aAni == null){
					m.currentLife+= intoValue[i];
					k = gameCanvas.getMonsterName(m, true) +"体力恢复了"+intoValue[i];
					}			

					// Power restored by IDs 8 and 9 is applied whether or not aAni is null; only
					// the message depends on it. intoValue holds only the life gain.
					int before2 = m.currentMag;
					m.currentMag += m.maxMag * percentAllValue[useItem.itemID-8][1] / 100;
					if (m.currentMag > m.maxMag) {
						m.currentMag = m.maxMag;
					}
					
					
					if(gameCanvas.aAni == null){
					int afterMagic = m.currentMag-before2;
					k += "内力恢复了" + afterMagic;
					}
					break;
				case 10:
					
					if(gameCanvas.aAni!=null){
						k="战斗中不可使用";
					}
					
					break;
				case 11:
					m.isAlive = true;
					// Revival restores half of maxLife, but at least 1, so a monster with a tiny
					// maxLife still comes back with life.
					intoValue[i] = m.maxLife*50/100;
					if(intoValue[i]==0){
						intoValue[i] = 1;
					}
					
					
					if(gameCanvas.aAni == null){
						m.currentLife += intoValue[i];
						m.currentMag += m.maxMag/2;
						if(m.currentMag>m.maxMag){
							m.currentMag = m.maxMag;
						}
			
					k = gameCanvas.getMonsterName(m, true) +"复活了";
					}
			
					
					
					break;
				case 12:
					if(gameCanvas.aAni == null){
						k="只能在战斗中使用";
					}
					else{
						if(monster.havestate(m, magicState.POISON_STATE)){
							monster.removestate(m, magicState.POISON_STATE);
						}
					}
		
					
					break;
				}
			}
			else if(m!=null&&!m.isAlive){
				
				// A dead monster reacts only to ID 11 (revive) and ID 12 (remove poison); other
				// IDs leave it untouched.
				if (useItem.itemID == 11) {
					m.isAlive = true;
					intoValue[i] = m.maxLife*50/100;
					if(intoValue[i]==0){
						intoValue[i] = 1;
					}		
	
					m.currentLife += intoValue[i];
					m.currentMag += m.maxMag/2;
					if(m.currentMag>m.maxMag){
						m.currentMag = m.maxMag;
					}
		
					
					
					if(gameCanvas.aAni == null){
						k = gameCanvas.getMonsterName(m, true) +"复活了";
					}
				}
				else if(useItem.itemID == 12){
					if(gameCanvas.aAni == null){
						k="只能在战斗中使用";
					}
					else{
						if(monster.havestate(m, magicState.POISON_STATE)){
							monster.removestate(m, magicState.POISON_STATE);
						}
					}
	
				}
			}
			
			// Hints are posted only while aAni is null.
			if(!k.equals("")){
				if(gameCanvas.aAni == null){
					gameCanvas.addAutoHintInGame(k);
				}
			}
			
		}
	
	
		return intoValue;
	}
	 
	 /**
	  * 获取技能道具名称
	  * @param itemID
	  * @return
	  */
	  String getSkillItemName(int itemID){
		 int itemType = getItemType(itemID);
		 // Removes the type offset to get the index within the type, for example type*item.one+4
		 // gives 4, and uses that index as the magic ID.
		 int id = itemID-item.one*itemType;
		String name = magic.getMagicName(id, gameCanvas);
		return name;
	 }

	 /**
	  * 获取装备的名称
	  * @param itemID
	  * @return
	  */
	 String getItemName(item equip,int itemID){
		 int itemType = getItemType(itemID);
		 String name = item.itemType[itemType].getItemInfo(itemID).name;
		 if(equip!=null){
		
		 if(equip.dVec.size()>0){
			 // Each part attached in dVec is counted in the suffix, so two parts display as the
			 // name followed by "+2".
			 name+="+"+equip.dVec.size();
		 }}
		
		 return name;
	}
	 
	 int getTypeImageID(int type){
		 return item.itemType[type].imgID;
	 }
	 
	 /**
	  * 计算武器的价格
	  * @param equip
	  * @param weaponID
	  * @return
	  */
	 int getWeaponPrice(item equip,int weaponID){
		 int[] a =getEquipAttribute(equip,weaponID);
		
		 // Life counts one tenth and every other attribute counts in full. Example: life 50,
		 // attack 12 and defence 3 give 5+12+3 = 20, times item.onePrice.
		 int price = a[0]/10;
		 for(int i=0;i<a.length;i++){
			 if(i!=0){
				 price +=a[i];
			 }
		 }
		 return price*item.onePrice;
	 }
	 
	 /**
	  * 计算装备的价格
	  * @param itemID
	  * @return
	  */
	 int getEquipItemPrice(int itemID){
		 int[] a = getEquipAttribute(null, itemID);
		 int price=0;
		 
		 // Life and power are worth one fifth of onePrice per point; attack, internal attack,
		 // defence and internal defence are worth a full onePrice. Dodge and crit add nothing,
		 // while each duanCount adds 2*onePrice. Multiplication happens before division, so
		 // partial fifths are only truncated at the end.
		 price +=a[0]*item.onePrice/5;
		 price += a[1]*item.onePrice/5;
		 price += a[2]*item.onePrice;
	
		 price += a[4]*item.onePrice;
		 price += a[5]*item.onePrice;
		 price +=a[3]*item.onePrice;
	
		 int d = getItemDuanCount(itemID);
		 price += d*2*item.onePrice;
		 
		 return price;
	 }
	 
	 /**
	  * 计算物品的价格
	  * @param itemID
	  * @return
	  */
	 int getItemPrice(int itemID){
		 int price;
		 int itemType = getItemType(itemID);
		 if(item.itemType[itemType].isE){
			 price = item.itemType[itemType].getItemInfo(itemID).price;
		 }
		 else{
			 price = item.itemType[itemType].getItemInfo(itemID).price;
		 }
		 // While aAni is not null the price is raised by half with integer division; for example
		 // 15 becomes 22.
		 if(gameCanvas.aAni!=null){
			 price = price*3/2;
		 }
		 return price;
	 }
	 
	 /**
	  * Returns the record's swprice field with no adjustment for aAni.
	  */
	 int getItemswPrice(int itemID){
		 int price;
		 int itemType = getItemType(itemID);
		 if(item.itemType[itemType].isE){
			 price = item.itemType[itemType].getItemInfo(itemID).swprice;
		 }
		 else{
			 price = item.itemType[itemType].getItemInfo(itemID).swprice;
		 }
		 return price;
	 }
	 /**
	  * Returns the record's lev field; the local named price holds that level.
	  */
	 int getItemlev(int itemID){
		 int price;
		 int itemType = getItemType(itemID);
		 if(item.itemType[itemType].isE){
			 price = item.itemType[itemType].getItemInfo(itemID).lev;
		 }
		 else{
			 price = item.itemType[itemType].getItemInfo(itemID).lev;
		 }
		 return price;
	 }

}
