/*
 * Saves a whole game to the device's record store and loads it back, covering map progress, player
 * state, tasks, bags and two monster lists. Each save step encodes one section into its own byte
 * block and appends it to saveVec. saveGame then writes every block as an int length followed by
 * its bytes, all into record 1 of a per-slot store. loadGame opens that record once in dosMain,
 * and each load method reads its next length-prefixed block from there. So the load order must
 * match the save order: info, tasks, each bag, allMonsterVec, then ourTempMonster.
 */
package com.zentadex.yyqc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

public class saveAndLoad {
	/**
	 * Number of bag vectors that loadGame should read, taken from the info block where
	 * saveGameInfo wrote GameCanvas.itemVectors.length.
	 */
	int count = 0;
	/**
	 * Input stream over the whole loaded record; dosMain wraps it. Every load method reads its
	 * next block from dosMain, so they must run in loadGame's fixed order.
	 */
	ByteArrayInputStream bisMain = null;
	DataInputStream dosMain = null;
	/**
	 * Byte blocks collected in order during a save. It is created fresh in saveGame before any
	 * save method runs; those methods append to it without a null check.
	 */
	Vector saveVec = null;
	/**
	 * Decides whether refresh actually repaints. loadGame sets it to true, and saveGame sets it
	 * from its argument.
	 */
	boolean is = false;
	GameCanvas gameCanvas;
	Game game;
	public saveAndLoad(GameCanvas _gameCanvas,Game _game){
		this.gameCanvas = _gameCanvas;
		this.game = _game;
	}
	// 读取系统信息.......................................................................
	void loadGameInfo() {
		try {
			// The block starts with a 4-byte length. The info fields are then decoded from a
			// private stream over exactly those bytes, so reading stops at the block's end.
			int size = this.dosMain.readInt();
			byte[] data = new byte[size];
			this.dosMain.read(data);
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bis);
			
			// Always reads 4 stage ints, while saveGameInfo writes GameCanvas.stage.length of
			// them; the two sides stay aligned only when that length is 4.
			GameCanvas.stage = new int[4];
			for (int i = 0; i < 4; i++) {
				GameCanvas.stage[i] = dis.readInt();
			}
			// The array size comes from the current map data, not from the file, so the count
			// written at save time must equal bigMapWorld.mapAtt.length.
			GameCanvas.isOpen = new boolean[bigMapWorld.mapAtt.length];

			for (int i = 0; i < GameCanvas.isOpen.length; i++) {
				GameCanvas.isOpen[i] = dis.readBoolean();
			}
			GameCanvas.packageInOut[0] = dis.readInt();
			GameCanvas.packageInOut[1] = dis.readInt();
			GameCanvas.packageInOut[2] = dis.readInt();
			GameCanvas.packageInOut[3] = dis.readInt();
			GameCanvas.packageInOut[4] = dis.readInt();
			GameCanvas.gameTime = dis.readInt();
			this.gameCanvas.rightopen = dis.readBoolean();
			this.gameCanvas.islight = dis.readBoolean();
			this.gameCanvas.lightCount = dis.readShort();
			this.gameCanvas.lightColor = dis.readByte();
			this.gameCanvas.lightframe = dis.readShort();
			this.gameCanvas.wType = dis.readByte();
			monster.maxLevel = dis.readInt();
			GameCanvas.USEDSW = dis.readInt();
            this.gameCanvas.allkill = dis.readInt();
           this.gameCanvas.attcount = dis.readByte();
           this.gameCanvas.type = dis.readInt();
           this.gameCanvas.allcostyun = dis.readInt();
           GameCanvas.isDouble = dis.readInt();
           msgApp.sendCount = dis.readInt();
           GameCanvas.getMoney = dis.readInt();
           GameCanvas.getShengwang = dis.readInt();
           this.gameCanvas.yudi = dis.readBoolean();
           GameCanvas.isFaster = dis.readInt();
           GameCanvas.money = dis.readLong();
           GameCanvas.allmoney = dis.readLong();
           this.gameCanvas.tianfu = dis.readInt();
           GameCanvas.shengwang = dis.readInt();
           this.gameCanvas.istwo = dis.readBoolean();//副人物的开放
           this.gameCanvas.isCanFly = dis.readBoolean();//飞行所的开放
           this.gameCanvas.isMovieing = dis.readBoolean();//判断是否是过场动画用
           // Reads and discards the boolean that saveGameInfo always writes as false, which keeps
           // the following fields aligned.
           dis.readBoolean();
           GameCanvas.isnight = dis.readInt();
           this.gameCanvas.currentman = dis.readInt();//当前主将
           this.gameCanvas.isFly = dis.readInt();//飞行到达的阵营
           this.gameCanvas.savedstage = new int[4];
           for(byte i = 0;i<this.gameCanvas.savedstage.length;i++){
           	this.gameCanvas.savedstage[i] = dis.readInt();
           }
           this.gameCanvas.attrate = new byte[3];
           for (byte i = 0; i < this.gameCanvas.attrate.length; i++) {
				this.gameCanvas.attrate[i] = dis.readByte();
           }
           for(byte i = 0;i<GameCanvas.mtree.length;i++){
        	   for(byte j =0;j<GameCanvas.mtree[i].length;j++){
        		   magictree mt = GameCanvas.mtree[i][j];
        		   mt.curlev = dis.readByte();
        	   }
           }
           for(int i = 0;i<GameCanvas.city.length;i++){
        	   GameCanvas.city[i] =  dis.readBoolean();
           }
           // Only column 1 of each callid row is stored and restored; the other columns keep
           // whatever values they already had.
           for(byte i = 0;i<this.gameCanvas.callid.length;i++){
        	   this.gameCanvas.callid[i][1] = dis.readByte();
           }
           msgApp.currentJQID = dis.readInt();// 当前剧情ID
           GameCanvas.isCannotouch = dis.readBoolean();// 当前是否允许触发事件
           
           GameCanvas.isKey = dis.readBoolean();// 按键
          this.gameCanvas.currentSceneID = dis.readInt();// 当前场景ID
           // Taken from the itemVectors.length that saveGameInfo wrote here. loadGame uses it as
           // the loop bound for reading bag blocks.
           count = dis.readInt();
          this.gameCanvas.currentPlace = dis.readInt();

          this.gameCanvas.currentX = dis.readInt();// 主角人物位置X坐标

          this.gameCanvas.currentY = dis.readInt();// 主角Y坐标

           // The stored coordinates are the values produced by acculateX/Y, and the remainders are
           // kept separately in saveoffset. Both are read back as stored, with no arithmetic done
           // here.
           GameCanvas.saveoffset[0] = dis.readInt();
          GameCanvas.saveoffset[1] = dis.readInt();
          gameCanvas.mainMan.currentDirection = dis.readInt();// 当前主角面对的方向

           for(byte i =0;i<GameCanvas.achiev.length;i++){
        	   GameCanvas.achiev[i].isopen = dis.readBoolean();
        	   GameCanvas.achiev[i].isget = dis.readBoolean();
           }
          // Each stored follow-NPC id is re-added through addFollowNpc at the restored player
          // position and facing, not at its own old position.
          int sss = dis.readInt(); // 当前跟随NPC的长度
           for (int i = 0; i < sss; i++) {
				int id = dis.readInt();
				gameCanvas.addFollowNpc(id,this.gameCanvas.currentX, this.gameCanvas.currentY,gameCanvas.mainMan.currentDirection,0);
           }
           sss = dis.readInt();
           for(int i = 0;i<sss;i++){
        	   String id = dis.readUTF();
        	   this.gameCanvas.changedmanpos.addElement(id);
           }
          for(int i = 0;i<this.gameCanvas.itemAll.length;i++){
        	   this.gameCanvas.itemAll[i] = dis.readInt();
           }
          
          this.gameCanvas.allDelEventStr = dis.readUTF();
          this.gameCanvas.allDelRoll = dis.readUTF();
          this.gameCanvas.tasktip = dis.readUTF();
        int ss = dis.readInt();
      
       for(int i = 0;i<ss;i++){
    	   String id = dis.readUTF();
    	   this.gameCanvas.backManVec.addElement(id);
       }
       ss = dis.readInt();
       // Each entry has the form "<monster id>*<rest>" and is split at the first "*". For example,
       // "7*rest" gives id 7 and "rest", which go to doMonsterItemArray2. An entry with no "*"
       // makes substring throw, and the catch below then ends the info load.
       for(int i = 0;i<ss;i++){
    	   String str = dis.readUTF();
    	   this.gameCanvas.allSetMonsterItem.addElement(str);
    	   int index = str.indexOf("*", 0);
    	   String mIDStr = str.substring(0,index);
    	   String itemArrayStr = str.substring(index+1,str.length());
    	   this.gameCanvas.doMonsterItemArray2(Integer.parseInt(mIDStr),itemArrayStr);
       }
     
      this.gameCanvas.allDelMapRole = dis.readUTF();
      this.gameCanvas.allReadyDelBox = dis.readUTF();
      for(byte i = 0;i<this.gameCanvas.habitssaved.length;i++){
    	  for(byte j= 0;j<this.gameCanvas.habitssaved[i].length;j++){
    		  this.gameCanvas.habitssaved[i][j] = dis.readByte();
    	  }
      }
      
      for(byte i = 0;i<this.gameCanvas.isfunopen.length;i++){
    	  this.gameCanvas.isfunopen[i] =  dis.readBoolean();
      }
     
			bis.close();
			dis.close();
		} catch (Exception e) {
			System.out.println(e.toString() + "loadgameinfo");
		}
		

	}

	Vector loadMonsterVec() {
		
		Vector vc = new Vector();
		try {
			// The first block holds only the element count. Each monster then follows as its own
			// length-prefixed block, matching the layout that saveMonsterVec writes.
			int size = this.dosMain.readInt();
			byte[] data = new byte[size];
			this.dosMain.read(data);
			ByteArrayInputStream bb = new ByteArrayInputStream(data);
			DataInputStream dd = new DataInputStream(bb);
			int itemCount = dd.readInt();
			bb.close();
			dd.close();
			// If loadMonster fails on one block, it returns null, and that null is added to the
			// vector as it is.
			for (int j = 0; j < itemCount; j++) {
				byte[] itemData = new byte[this.dosMain.readInt()];
				this.dosMain.read(itemData);
				monster tt = loadMonster(itemData);
				vc.addElement(tt);
			}

			return vc;
		} catch (Exception e) {
			System.out.println(e.toString() + "loadmonster");
		}
		return vc;
	}

	monster loadMonster(byte[] data) {
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bis);
			// Fields are read in the exact order that saveMonster writes them; changing either
			// side means changing the other.
			monster monster = new monster(gameCanvas,dis.readInt());
			monster.monsterName = dis.readUTF();
			monster.isOpenMagicCount = dis.readBoolean();
			monster.level = dis.readInt();
			monster.isKai = dis.readBoolean();

			monster.iswar = dis.readBoolean();
			monster.currentLife = dis.readInt();
			monster.baseLife = dis.readInt();
			monster.maxLife = dis.readInt();
			monster.currentPower = dis.readInt();
			monster.basePower = dis.readInt();
			monster.currentLuck = dis.readInt();
			monster.baseLuck = dis.readInt();
			monster.currentDefend = dis.readInt();
			monster.baseDefend = dis.readInt();
			monster.currentSpeed = dis.readInt();
			monster.baseSpeed = dis.readInt();
			monster.currentTec = dis.readInt();
			monster.baseTec = dis.readInt();
			monster.currentMag = dis.readInt();
			monster.maxMag = dis.readInt();
			monster.baseMag = dis.readInt();
			monster.currentExp = dis.readInt();
			monster.nextExp = dis.readInt();
		
			monster.isAlive = dis.readBoolean();
			monster.isCanJin = dis.readInt();
			monster.currentMagicCount = dis.readInt();
			monster.isZhuanCount = dis.readInt();
			monster.currentMagicDefend = dis.readInt();
			monster.baseMagicDefend = dis.readInt();
			
			// Rows are fixed at 30 by 4, but only monster.magiclen ints are read per row, so
			// magiclen must be at most 4 and must match the value used when saving.
			int[][] magicArray = new int[30][4];
			for (int i = 0; i < 30; i++) {
				for (int j = 0; j < monster.magiclen; j++) {
					magicArray[i][j] = dis.readInt();
				}

			}
			monster.magicArray = magicArray;
			// Reads exactly 2 booleans, so a saved mA array of any other length would shift every
			// field after it.
			boolean[] magicSlotBusy = new boolean[2];
			for (int i = 0; i < magicSlotBusy.length; i++) {
				magicSlotBusy[i] = dis.readBoolean();
			}
			monster.mA = magicSlotBusy;

			// A label of -1 marks an empty equipment slot. Any other value means an item ID, a use
			// count, a nested count and the nested IDs follow.
			for (int i = 0; i < monster.dfdItem.length; i++) {
				int label = dis.readInt();
				if (label != -1) {
					int itemID = dis.readInt();
					int useCount = dis.readInt();
					int size = dis.readInt();
					item it = new item(gameCanvas,itemID, useCount);
					for (int j = 0; j < size; j++) {

						int iD = dis.readInt();
						// Nested items are created with the use count of the parent item ID, not
						// their own, just as loadItem does.
						item itit = gameCanvas.createItem(iD, item.getItemUseCount(itemID,gameCanvas));
						it.dVec.addElement(itit);
					}
					monster.dfdItem[i] = it;
				}
			}
			bis.close();
			dis.close();
			return monster;
		} catch (Exception e) {
			// Returns null on any read error, so callers can receive null entries.
			return null;
		}
		
	}

	void loadGame() {
		try {
		
			is = true;
			refresh();
			// The store name ends with the slot number in GameCanvas.savesel; passing true creates
			// an empty store if none exists.
			RecordStore pRecord = RecordStore.openRecordStore(Game.gameName+ "Game" + GameCanvas.savesel, true);
			refresh();
		
			pRecord.getNumRecords();
			
			refresh();
			// saveGame deletes and recreates the store before its single addRecord, so the whole
			// save sits in record 1.
			byte[] bytes = pRecord.getRecord(1);
			refresh();
			bisMain = new ByteArrayInputStream(bytes);
			dosMain = new DataInputStream(bisMain);
			refresh();
			// Must run first because it also sets count, which decides how many bag blocks come
			// next.
			loadGameInfo();
			
			refresh();
			
			loadTaskVec(true);
			refresh();
			// One bag vector is read for each bag count stored in the info block; for example,
			// count 3 fills itemVectors[0] to [2].
			for (int i = 0; i < count; i++) {
				GameCanvas.itemVectors[i] = loadItemVec();
				refresh();
			}

			
			refresh();
			// These two calls must stay in this order because saveGame writes allMonsterVec before
			// ourTempMonster.
			this.gameCanvas.allMonsterVec = loadMonsterVec();
			this.gameCanvas.ourTempMonster = loadMonsterVec();
			refresh();
		
		
			pRecord.closeRecordStore();
		} catch (Exception e) {
			System.out.println(e.toString() + "loadmain");
		}

	}

	item loadItem(byte[] data) {
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bis);
			int itemID = dis.readInt();
			int useCount = dis.readInt();
			// maxCount is saved but not passed to the constructor, so it is assigned after
			// construction below.
			int maxCount = dis.readInt();
			int duanCount = dis.readInt();

			item item = new item(gameCanvas,itemID, useCount);
			item.dVec = new Vector();
			for (int i = 0; i < duanCount; i++) {
				int iiid = dis.readInt();
				item iiit = gameCanvas.createItem(iiid, item.getItemUseCount(itemID,gameCanvas));
				item.dVec.addElement(iiit);

			}
			// useCount is assigned again after the nested items are built, so the saved value is
			// what remains, whatever the constructor set.
			item.useCount = useCount;
			item.maxCount = maxCount;
			bis.close();
			dis.close();
			return item;
		} catch (Exception e) {
			return null;
		}
	}

	Vector loadItemVec() {
		
		Vector vc = new Vector();
		try {
			int size = this.dosMain.readInt();
			byte[] data = new byte[size];
			this.dosMain.read(data);
			ByteArrayInputStream bb = new ByteArrayInputStream(data);
			DataInputStream dd = new DataInputStream(bb);
			// The header block holds only the item count, and each item follows as its own
			// length-prefixed block; a null bag was saved as count 0.
			int itemCount = dd.readInt();
			bb.close();
			dd.close();
			for (int j = 0; j < itemCount; j++) {
				byte[] itemData = new byte[this.dosMain.readInt()];
				this.dosMain.read(itemData);
				item it = loadItem(itemData);
				vc.addElement(it);
			}

			return vc;
		} catch (Exception e) {
			System.out.println(e.toString() + "loaditem");
		}
		return vc;
	}

	// 读取任务信息
	void loadTaskVec(boolean isBig) {
		
		// Reads the count block and then one block per task. Tasks are appended to bigTaskID
		// without clearing it first.
		try {
			int size = this.dosMain.readInt();
			byte[] data = new byte[size];
			this.dosMain.read(data);
			ByteArrayInputStream bb = new ByteArrayInputStream(data);

			DataInputStream dd = new DataInputStream(bb);
			int taskCount = dd.readInt();
			bb.close();
			dd.close();
			for (int j = 0; j < taskCount; j++) {
	
				byte[] taskData = new byte[this.dosMain.readInt()];
				this.dosMain.read(taskData);

				task it = loadTask(taskData);
				this.gameCanvas.bigTaskID.addElement(it);
			}

		} catch (Exception e) {
			System.out.println(e.toString() + "loadtask");
		}

	}

	task loadTask(byte[] data) {
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(data);

			DataInputStream dis = new DataInputStream(bis);

			int taskID = dis.readInt();
			boolean isFinish = dis.readBoolean();
			boolean isAllFinish = dis.readBoolean();

			// Each task is rebuilt from its ID, and then only the two finish flags are restored
			// from the 6-byte block (an int plus two booleans).
			task t = new task(this.gameCanvas,taskID);
			t.isFinish = isFinish;
			t.isAllFinish = isAllFinish;
			bis.close();

			dis.close();

			return t;
		} catch (Exception e) {
			return null;
		}

	}

	// 保存物品
	void saveItem(item it) {
		try {
			// Encodes one item as its ID, use count, max count, nested count and nested IDs, which
			// is the order loadItem reads.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.writeInt(it.itemID);// 物品ID
			dos.writeInt(it.useCount);// 当前使用数量
			dos.writeInt(it.maxCount);// 最大使用数量
			// Only the IDs of nested items are stored; loadItem rebuilds each one through
			// createItem.
			int duanCount = it.dVec.size(); // 镶嵌ID个数
			dos.writeInt(duanCount);
			for (int i = 0; i < duanCount; i++) {
				item ii = (item) it.dVec.elementAt(i);
				int id = ii.itemID;
				dos.writeInt(id);// 每一个镶嵌ID

			}

			dos.flush();
			byte[] bb = bos.toByteArray();
			bos.close();
			dos.close();
			// Failures are ignored silently, so a failed item adds no block and the count written
			// in the header would no longer match.
			saveVec.addElement(bb);

		} catch (Exception e) {

		}
	}

	/**
	 * The count goes in its own small block ahead of the monster blocks. For example, 2 monsters
	 * give 3 blocks: the 4-byte count block, then one block for each monster.
	 */
	void saveMonsterVec(Vector monsterVec) {
		try {
			ByteArrayOutputStream bb = new ByteArrayOutputStream();
			DataOutputStream dd = new DataOutputStream(bb);
			// A null vector is stored as count 0, so it loads back as an empty Vector rather than
			// null.
			if (monsterVec == null) {
				dd.writeInt(0);
				byte[] a = bb.toByteArray();
				this.saveVec.addElement(a);
				bb.close();
				dd.close();
			} else {
				int size = monsterVec.size();
				dd.writeInt(size);
				byte[] s = bb.toByteArray();
				this.saveVec.addElement(s);
				bb.close();
				dd.close();

				for (int i = 0; i < size; i++) {
					monster t = (monster) monsterVec.elementAt(i);
					saveMonster(t);
				}

			}

		} catch (Exception e) {

		}
	}

	void saveMonster(monster m) {

		try {

			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			DataOutputStream dos = new DataOutputStream(bos);

			dos.writeInt(m.monsterID);

			dos.writeUTF(m.monsterName);
			dos.writeBoolean(m.isOpenMagicCount);
			dos.writeInt(m.level);
			dos.writeBoolean(monster.isKai);

			dos.writeBoolean(m.iswar);
			dos.writeInt(m.currentLife);
			dos.writeInt(m.baseLife);
			dos.writeInt(m.maxLife);
			dos.writeInt(m.currentPower);
			dos.writeInt(m.basePower);
			dos.writeInt(m.currentLuck);
			dos.writeInt(m.baseLuck);
			dos.writeInt(m.currentDefend);
			dos.writeInt(m.baseDefend);
			dos.writeInt(m.currentSpeed);
			dos.writeInt(m.baseSpeed);
			dos.writeInt(m.currentTec);
			dos.writeInt(m.baseTec);
			dos.writeInt(m.currentMag);
			dos.writeInt(m.maxMag);
			dos.writeInt(m.baseMag);
			dos.writeInt(m.currentExp);
			dos.writeInt(m.nextExp);
			dos.writeBoolean(m.isAlive);
			dos.writeInt(m.isCanJin);
			dos.writeInt(m.currentMagicCount);
			dos.writeInt(m.isZhuanCount);

			dos.writeInt(m.currentMagicDefend);
			dos.writeInt(m.baseMagicDefend);

			// Writes 30 rows of magiclen ints each, the same shape loadMonster reads.
			for (int i = 0; i < 30; i++) {
				for (int j = 0; j < monster.magiclen; j++) {
					dos.writeInt(m.magicArray[i][j]);
				}

			}
			for (int i = 0; i < m.mA.length; i++) {
				dos.writeBoolean(m.mA[i]);
			}
			// Each equipment slot is written as 1 plus its item data when it holds an item, or -1
			// when it is empty. loadMonster checks only for -1.
			for (int i = 0; i < m.dfdItem.length; i++) {

				if (m.dfdItem[i] != null) {
					dos.writeInt(1);// 是否当前单元有物品
					dos.writeInt(m.dfdItem[i].itemID);
					dos.writeInt(m.dfdItem[i].useCount);
					int size = m.dfdItem[i].dVec.size();
					dos.writeInt(size);
					for (int j = 0; j < size; j++) {
						item it = (item) m.dfdItem[i].dVec.elementAt(j);
						dos.writeInt(it.itemID);
					}
				} else {
					dos.writeInt(-1);
				}
			}

			dos.flush();

			byte[] bb = bos.toByteArray();

			bos.close();

			dos.close();
			// The block is added only if every write above succeeded; on an exception it is
			// skipped and a message is printed.
			saveVec.addElement(bb);

		} catch (Exception e) {
			System.out.println(e.toString() + "savemonster");
		}
	}

	// 保存背包
	void saveItemVec(Vector itemVec) {
		// Uses the same count-block-then-element-blocks layout as saveMonsterVec, with items in
		// place of monsters.
		try {
			ByteArrayOutputStream bb = new ByteArrayOutputStream();

			DataOutputStream dd = new DataOutputStream(bb);
			if (itemVec == null) {
				dd.writeInt(0);
				byte[] a = bb.toByteArray();
				saveVec.addElement(a);
				bb.close();
				dd.close();
			} else {
				int size = itemVec.size();
				dd.writeInt(size);
				byte[] s = bb.toByteArray();
				saveVec.addElement(s);
				bb.close();
				dd.close();

				for (int i = 0; i < size; i++) {
					item t = (item) itemVec.elementAt(i);
					saveItem(t);
				}

			}

		} catch (Exception e) {

		}

	}

	/**
	 * Repaints game and services the repaint right away, so the screen can update between the
	 * blocking save and load steps. It does nothing when is is false.
	 */
	void refresh() {
		if (is) {
			game.repaint();
			game.serviceRepaints();
		}
	}

	void refresh1() {
		if (is) {
			do {
				// Stops once game.moveStep reaches 159, even if game.c is still set.
				if (game.moveStep >= 159) {
					return;
				}
				// Keeps repainting until game.c becomes null. The loop depends on painting or
				// other code clearing it or advancing moveStep.
				refresh();
			} while (game.c != null);
		}
	}

	// 存储游戏
	void saveGame(boolean is) {
		// true means the save was started by the player and shows the loading bar; false means an
		// autosave into slot 2.
		this.is = is;
		if (gameCanvas != null) {
			// No save is made while an enemy monster or a non-empty enemy list is present.
			if (gameCanvas.enemyMonsterVec!=null&&gameCanvas.enemyMonsterVec.size()>0||gameCanvas.enemyMonster!=null) {
				return;
			}
		}
		try {
			// Remembered so the state can be restored at the end of a successful save, whatever
			// the repaints in between changed.
			int currentstate = GameCanvas.currentState;

			// The four level fields are cleared here. saveScore later writes whatever values they
			// hold at that point.
			game.level0 = 0;
			game.level1 = 0;
			game.level2 = 0;
			game.level3 = 0;
			if(is){
				GameCanvas.updateLoadingBar(false);
			}else{
				// An autosave always overwrites slot 2 and its label in savestr, which savemessage
				// then stores.
				GameCanvas.savesel = 2;
				GameCanvas.savestr[2] = "自动存档:&#"
					+ gameCanvas.currentSceneName + "/&  "
					+ gameCanvas.currentDate() + "  "
					+ gameCanvas.currentTime();
			}
		
			// The slot's store is deleted and recreated, so it ends up holding only the one record
			// added below.
			RecordStore.deleteRecordStore(Game.gameName + "Game"
					+GameCanvas.savesel);
			RecordStore pRecord = RecordStore.openRecordStore(Game.gameName + "Game"
					+GameCanvas.savesel, true);
			refresh();
			 // A fresh block list for this save; every later save method appends to it.
			 saveVec = new Vector();
			saveGameInfo();

	
			refresh();

			saveTasksVec(true);
			refresh();

			// Every bag is written, including null ones as count 0. This matches the
			// itemVectors.length written into the info block.
			for (int i = 0; i < GameCanvas.itemVectors.length; i++) {

				saveItemVec( GameCanvas.itemVectors[i]);
			}

			refresh();
			
			saveMonsterVec(this.gameCanvas.allMonsterVec);
			saveMonsterVec(this.gameCanvas.ourTempMonster);
			int size = saveVec.size();
			refresh();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			DataOutputStream dos = new DataOutputStream(bos);
			// Each block is written as a 4-byte length and then its bytes. For example, a 6-byte
			// task block takes 10 bytes in the record.
			for (int i = 0; i < size; i++) {
				byte[] b = (byte[]) saveVec.elementAt(i);
				dos.writeInt(b.length);
				dos.write(b);
				refresh();
			}
			saveVec.removeAllElements();
			refresh();
			byte[] bb = bos.toByteArray();
			// The whole save becomes a single record, which loadGame reads back as record 1.
			pRecord.addRecord(bb, 0, bb.length);
			dos.close();
			bos.close();
			refresh();
			pRecord.closeRecordStore();
			// The score store and the slot-label store are rewritten only after the main record is
			// in place.
			saveScore();
			savemessage();
			refresh1();
			GameCanvas.currentState = currentstate;
		} catch (Exception e) {
			System.out.println(e.toString());
		}

	}

	private void savemessage() {
		try {

			// The labels of all slots are rewritten together as one record of UTF strings, one for
			// each savestr entry, in array order.
			RecordStore.deleteRecordStore(Game.gameName + "save");
			RecordStore pRecord = RecordStore.openRecordStore(Game.gameName + "save", true);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			DataOutputStream dos = new DataOutputStream(bos);
			for (byte i = 0; i < GameCanvas.savestr.length; i++) {
				dos.writeUTF(GameCanvas.savestr[i]);
			}

			byte[] bb = bos.toByteArray();
			pRecord.addRecord(bb, 0, bb.length);
			dos.close();
			bos.close();
			pRecord.closeRecordStore();

		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	// 存储玩家拥有的任务
	void saveTasksVec(boolean isBig) {
		try {
			
			// isBig plays no part in the result; the tasks always come from bigTaskID.
			Vector taskVec = this.gameCanvas.bigTaskID;
			
				ByteArrayOutputStream bb = new ByteArrayOutputStream();

				DataOutputStream dd = new DataOutputStream(bb);
				// A null task list is saved as count 0, which loadTaskVec reads back as no tasks.
				if (taskVec == null) {
					dd.writeInt(0);
					byte[] a = bb.toByteArray();
					saveVec.addElement(a);
					bb.close();
					dd.close();
				} else {
					int size = taskVec.size();
					dd.writeInt(size);
					byte[] s = bb.toByteArray();
					saveVec.addElement(s);
					bb.close();
					dd.close();

					for (int i = 0; i < size; i++) {
						task t = (task) taskVec.elementAt(i);
						saveTask(t);
					}

				}

		} catch (Exception e) {

		}

	}

	void saveTask(task t) {

		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			// Six bytes: the task ID and two flags, in the order loadTask reads them.
			dos.writeInt(t.taskID);
			dos.writeBoolean(t.isFinish);
			dos.writeBoolean(t.isAllFinish);
			dos.flush();
			byte[] bb = bos.toByteArray();
			bos.close();
			dos.close();
			saveVec.addElement(bb);

		} catch (Exception e) {

		}
	}

	// 存储游戏内的各种系统信息
	void saveGameInfo() {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			// Every field below must mirror loadGameInfo exactly in order and type (int, short,
			// byte, long, boolean or UTF), or all later fields load shifted.
			for (int i = 0; i < GameCanvas.stage.length; i++) {
				dos.writeInt(GameCanvas.stage[i]);
			}

			for (int i = 0; i < GameCanvas.isOpen.length; i++) {
				dos.writeBoolean(GameCanvas.isOpen[i]);
			}
			dos.writeInt(GameCanvas.packageInOut[0]);
			dos.writeInt(GameCanvas.packageInOut[1]);
			dos.writeInt(GameCanvas.packageInOut[2]);
			dos.writeInt(GameCanvas.packageInOut[3]);
			dos.writeInt(GameCanvas.packageInOut[4]);
			dos.writeInt(GameCanvas.gameTime);
			dos.writeBoolean(this.gameCanvas.rightopen);
			dos.writeBoolean(this.gameCanvas.islight);
			dos.writeShort(this.gameCanvas.lightCount);
			dos.writeByte(this.gameCanvas.lightColor);
			dos.writeShort(this.gameCanvas.lightframe);
			dos.writeByte(this.gameCanvas.wType);
			dos.writeInt(monster.maxLevel);
			dos.writeInt(GameCanvas.USEDSW);
        	dos.writeInt(this.gameCanvas.allkill);
        	dos.writeByte(this.gameCanvas.attcount);
        	dos.writeInt(this.gameCanvas.type);
        	dos.writeInt(this.gameCanvas.allcostyun);
        	dos.writeInt(GameCanvas.isDouble);
        	dos.writeInt(msgApp.sendCount);
        	dos.writeInt(GameCanvas.getMoney);
        	dos.writeInt(GameCanvas.getShengwang);
        	dos.writeBoolean(this.gameCanvas.yudi);
        	dos.writeInt(GameCanvas.isFaster);
        	dos.writeLong(GameCanvas.money);
        	dos.writeLong(GameCanvas.allmoney);
        	dos.writeInt(this.gameCanvas.tianfu);
        	dos.writeInt(GameCanvas.shengwang);
        	dos.writeBoolean(this.gameCanvas.istwo);
        	dos.writeBoolean(this.gameCanvas.isCanFly);
        	dos.writeBoolean(this.gameCanvas.isMovieing);
        	// A fixed placeholder boolean that loadGameInfo reads and throws away.
        	dos.writeBoolean(false);
        	dos.writeInt(GameCanvas.isnight);
        	dos.writeInt(this.gameCanvas.currentman);
        	dos.writeInt(this.gameCanvas.isFly);
        	for(byte i = 0;i<this.gameCanvas.savedstage.length;i++){
            	dos.writeInt(this.gameCanvas.savedstage[i]);
            }
            for (byte i = 0; i < this.gameCanvas.attrate.length; i++) {
				dos.writeByte(this.gameCanvas.attrate[i]);
            }
            for(byte i = 0;i<GameCanvas.mtree.length;i++){
         	  for(byte j =0;j<GameCanvas.mtree[i].length;j++){
        		   magictree mt = GameCanvas.mtree[i][j];
        		   dos.writeByte(mt.curlev);
        	   }
           }
            for(int i = 0;i<GameCanvas.city.length;i++){
         	   dos.writeBoolean(GameCanvas.city[i]);
            }
            for(byte i = 0;i<this.gameCanvas.callid.length;i++){
        		   dos.writeByte(this.gameCanvas.callid[i][1]);
     	   }
            dos.writeInt(msgApp.currentJQID);
        	dos.writeBoolean(GameCanvas.isCannotouch);
        	dos.writeBoolean(GameCanvas.isKey);
        	dos.writeInt(this.gameCanvas.currentSceneID);
        	//此处需要存储玩家的背包件数
        	dos.writeInt(GameCanvas.itemVectors.length);
        	dos.writeInt(this.gameCanvas.currentPlace);
            // The stored position is the result of acculateX/Y, and the difference is kept in
            // saveoffset. For example, if acculateX(130) gave 128, the offset stored would be 2.
            int x = GameCanvas.acculateX(this.gameCanvas.currentX);
			int y = GameCanvas.acculateY(this.gameCanvas.currentY);
			dos.writeInt(x);//主角x
    		dos.writeInt(y);
			GameCanvas.saveoffset[0] = this.gameCanvas.currentX - x;
			GameCanvas.saveoffset[1] = this.gameCanvas.currentY - y;
    		dos.writeInt(GameCanvas.saveoffset[0]);
			dos.writeInt(GameCanvas.saveoffset[1]);
        	dos.writeInt(this.gameCanvas.mainMan.currentDirection);
        	int ss = GameCanvas.achiev.length;
            for(byte i =0;i<ss;i++){
         	   dos.writeBoolean(GameCanvas.achiev[i].isopen);
         	  dos.writeBoolean(GameCanvas.achiev[i].isget);
            }
            // Only each follow-NPC's id2 is stored; the NPCs are recreated from these IDs at load
            // time.
            ss = this.gameCanvas.followNpc.size();
            dos.writeInt(ss);
            for(int i = 0;i<ss;i++){
         	   NPC n = (NPC)this.gameCanvas.followNpc.elementAt(i);
         	   dos.writeInt(n.id2);
            }
            ss = this.gameCanvas.changedmanpos.size();
            dos.writeInt(ss);
            for(int i= 0;i<ss;i++){
         	   String s = (String)this.gameCanvas.changedmanpos.elementAt(i);
         	   dos.writeUTF(s);
            }
           
           for(int i = 0;i<this.gameCanvas.itemAll.length;i++){
         	  dos.writeInt(this.gameCanvas.itemAll[i]);
           }
           dos.writeUTF(this.gameCanvas.allDelEventStr);
           dos.writeUTF(this.gameCanvas.allDelRoll);
           dos.writeUTF(this.gameCanvas.tasktip);
           int size = this.gameCanvas.backManVec.size();
           dos.writeInt(size);
           for(int i = 0;i<size;i++){
        	   String b =(String)this.gameCanvas.backManVec.elementAt(i);
        	   dos.writeUTF(b);
           }
           size = this.gameCanvas.allSetMonsterItem.size();
           dos.writeInt(size);
           for(int i = 0;i<size;i++){
        	   String s = (String)this.gameCanvas.allSetMonsterItem.elementAt(i);
        	   dos.writeUTF(s);
           }
          
           dos.writeUTF(this.gameCanvas.allDelMapRole);
           dos.writeUTF(this.gameCanvas.allReadyDelBox);
           for(byte i = 0;i<this.gameCanvas.habitssaved.length;i++){
         	  for(byte j= 0;j<this.gameCanvas.habitssaved[i].length;j++){
         		  dos.writeByte(this.gameCanvas.habitssaved[i][j]);
         	  }
           }
           for(byte i = 0;i<this.gameCanvas.isfunopen.length;i++){
         	  dos.writeBoolean(this.gameCanvas.isfunopen[i]);
           }
		


			// Appended only after every field was written; any exception drops the whole info
			// block silently.
			byte[] data = bos.toByteArray();

			bos.close();
			dos.close();
			saveVec.addElement(data);

		} catch (Exception e) {

		}
	}

	/**
	 * Reads four bytes from record 1 if the score store has any records; otherwise the level
	 * fields stay as they are.
	 */
	void loadScore() {
		try {
			RecordStore pRecord = RecordStore.openRecordStore("score"
					+ Game.gameName, true);


			int allCount = pRecord.getNumRecords();

			if (allCount > 0) {
				byte[] bytes = pRecord.getRecord(1);

				ByteArrayInputStream bis = new ByteArrayInputStream(bytes);

				DataInputStream dos = new DataInputStream(bis);
				// read() returns each byte unsigned, so every level comes back in the range 0 to
				// 255.
				game.level0 = dos.read();
				game.level1 = dos.read();
				game.level2 = dos.read();
				game.level3 = dos.read();
				bis.close();
				dos.close();
			}
			pRecord.closeRecordStore();
		} catch (Exception e) {

		}

	}

	/**
	 * Rewrites the score store as a single 4-byte record, one byte for each level.
	 */
	void saveScore() {
		try {
			RecordStore.deleteRecordStore("score" + Game.gameName);
			RecordStore pRecord = RecordStore.openRecordStore("score"
					+ Game.gameName, true);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			DataOutputStream dos = new DataOutputStream(bos);
			// write(int) keeps only the low 8 bits. For example, a level of 300 would be stored,
			// and then loaded, as 44.
			dos.write(game.level0);
			dos.write(game.level1);
			dos.write(game.level2);
			dos.write(game.level3);
			byte[] bb = bos.toByteArray();
			pRecord.addRecord(bb, 0, bb.length);
			dos.close();
			bos.close();
			pRecord.closeRecordStore();
		} catch (Exception e) {

		}

	}

}
