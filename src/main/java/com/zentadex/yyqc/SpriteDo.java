/*
 * Turns the plain-text scene and battle scripts under /maps/ into objects on a GameCanvas: NPCs,
 * sprites, event areas, treasure boxes, monster spawn settings and step lists of GameEvent
 * objects. initNPC, initSprite and initEventArea each load one script file and pass it to
 * doSceneStr, which sets scene-wide flags and then applies the unconditional phase block plus the
 * phase blocks chosen by the player's task state. doPhaseStr splits each phase into role,
 * role-event, area, area-event, box and sprite blocks. Event blocks go from doRoleEventStr through
 * doBigEventStr and doEventStr to doDetailStr, where each "@eid=" record becomes one GameEvent and
 * the records are grouped into step vectors on the owning NPC or area; owners are looked up by
 * id2, so roles and areas must be parsed before their event blocks. Battle scripts take a shorter
 * path, with initbattle and dobattleStr appending analysisbattle's events to battleevent.
 */
package com.zentadex.yyqc;

import java.util.Vector;

/**
 * Every value is found by plain text search: locate a tag, then the next '=', then a terminator,
 * which is "\r\n" for block-level lines and '|' inside event records, and take the substring
 * between. A missing terminator makes substring throw StringIndexOutOfBoundsException, and a
 * non-numeric value makes Integer.parseInt throw NumberFormatException, so the script files must
 * follow the layout exactly.
 */
public class SpriteDo {
	/**
	 * Holds the text read from "/maps/<sceneID>rs". It is kept between calls only while
	 * Game.isreadall is true; null means the next initNPC call reads the resource again.
	 */
	String rs = null;
	/**
	 * Holds the text of "/maps/<sceneID>ss" for initSprite, with the same keep-or-drop rule as rs.
	 */
	String ss = null;
	/**
	 * Holds the text of "/maps/<mapID>es" for initEventArea, with the same keep-or-drop rule as
	 * rs.
	 */
	String es = null;
	/**
	 * Every parsed object and flag is written into this canvas. Its lists (npcArray,
	 * eventAreaVector, mapBoxVec, appearMonsterVec, battleevent and others) are only appended to
	 * here, never cleared.
	 */
	GameCanvas gameCanvas;
	public SpriteDo(GameCanvas _gameCanvas){
		gameCanvas = _gameCanvas;
	}
	
	//这个函数，读取当前场景的每个N剧本信息，并解析到内存中。
	void initNPC(int sceneID){
		// The resource is read only when no text is held yet, so a copy kept from an earlier call
		// is parsed again without another read.
		if(rs == null){
			rs = GameCanvas.game.getTextByUTF("/maps/"+sceneID+"rs");
		}
		// A null or empty result skips parsing. System.gc is requested on both branches, so memory
		// is released either way.
		if(rs != null && !rs.equals("")){
			doSceneStr(rs);
			// Dropping the text when Game.isreadall is false frees the whole script after parsing,
			// at the cost of reading it again on the next call.
			if(!Game.isreadall)
				  rs = null;
			System.gc();
		}else{
			System.gc();
		}
	}
	
	/**
	 * Reads the battle script and, when it is non-empty, passes it to dobattleStr; an empty or
	 * null result only requests garbage collection.
	 */
	void initbattle(int battleID){
		String test = GameCanvas.game.getTextByUTF("/maps/"+0+"bt");
		if(test != null && !test.equals("")){
			dobattleStr(test);
			System.gc();
		}else{
			System.gc();
		}
	}
	
	void dobattleStr(String str){
		int index = str.indexOf("@eid=",0);
		int end;
		while(index != -1){
			end = str.indexOf("\r\n",index);
			// index+5 skips the five characters of "@eid=", so analysisbattle receives only the
			// name and its fields, e.g. "TIP_EVENT|@key=2|@str=Go".
			String temstr = str.substring(index+5,end);
			// Whatever analysisbattle returns is appended, including null for a name it does not
			// recognise.
			gameCanvas.battleevent.addElement(analysisbattle(temstr));
			// The next search starts at the end of the current record, so the same "@eid=" is
			// never found twice.
			index = str.indexOf("@eid=",end);
		}
	}
	
	GameEvent analysisbattle(String str){
		GameEvent e = null;
		int index = 0;
		int end = str.indexOf("|");
		// A record with no '|' is a bare name, so the whole string is the name.
		if(end == -1){
			end = str.length();
		}
		String ename = str.substring(index,end);
	  if(ename.equals("SPEAK_EVENT")){
		  // "@mID=" must be followed by '|'; the digits between are parsed and resolved against
		  // npcArray, or mainMan when the value is 1.
		  index = str.indexOf("@mID=");
		  baseObj obj = null;
		  if(index != -1){
			  end = str.indexOf("|",index);
			  ename = str.substring(index+5,end);
			  int mid = Integer.parseInt(ename);
			  obj = getNPC(mid,16);
		  }
		  index = str.indexOf("@str=");
		  if(index != -1){
				 end = str.length();
				ename = str.substring(index+5,end);
		  }
		  e = new SpeakEvent(0,ename,obj);
	  }else if(ename.equals("REJECT_EVENT")){
		  // The flag is true only when the exact text "@isreject=true" appears; any other value,
		  // or no field, gives false.
		  index = str.indexOf("@isreject=true");
		  boolean bbb = false;
		  if(index != -1){
			  bbb = true;
		  }
		  e = new SpeakEvent(3,bbb);
	  }else if(ename.equals("TIP_EVENT")){
		  index = str.indexOf("@key=");
		  // key stays 0 when "@key=" is missing; when present it must be followed by '|'.
		  int key = 0;
		  if(index != -1){
			 end = str.indexOf("|",index);
			  ename = str.substring(index+5,end);
			 key = Integer.parseInt(ename);
		  }
		  index = str.indexOf("@str=");
		  if(index != -1){
			 end = str.length();
			ename = str.substring(index+5,end);
		  }
		  e = new SpeakEvent(1,ename,key);
	  }else if(ename.equals("POINT_EVENT")){
		  // "@point=" carries eight comma-separated integers running to the end of the record,
		  // e.g. "@point=1,2,3,4,5,6,7,8" fills att with 1 to 8.
		  index = str.indexOf("@point=");
		  int[] att = new int[8];
		  if(index != -1){
			 end = str.length();
			 ename = str.substring(index+7,end);
			 int s = 0;
			 // Each pass reads up to the next comma, or to the end when none is left, then moves s
			 // past that comma. With more than eight values the extras are ignored; with fewer, s
			 // passes the string length on the next pass and substring throws, so at least eight
			 // values are needed.
			 for(int o = 0; o < att.length; o++){
				 int ind = ename.indexOf(",",s);
				 if(ind == -1)
					 ind = ename.length();
				 String tt = ename.substring(s, ind);
				 ind++;
				 s = ind;
				 att[o] = Integer.parseInt(tt);
			 }
		  }
		  e = new SpeakEvent(4,att);
	  }else if(ename.equals("GETMENU_EVENT")){
		  index = str.indexOf("@str=");
		  if(index != -1){
			 end = str.length();
			ename = str.substring(index+5,end);
		  }
		  e = new DelEvent(2,ename);
	  }else if(ename.equals("GET_CURRENT_ROUND")){
		  index = str.indexOf("@str=");
		  if(index != -1){
			 end = str.length();
			ename = str.substring(index+5,end);
		  }
		  e = new DelEvent(5,ename);
	  }else if(ename.equals("INBATTLE_EVENT")){
		  // INBATTLE_EVENT has no fields; a name matching no branch leaves e null.
		  e = new GameEvent(6);
	  }
		return e;
		
	}
	
	 //这个函数，读取当前场景信息，并解析到内存中。
	void doSceneStr(String str){
		  // The scene name is the text after the first '=' following "@name" up to the line break.
		  int index = str.indexOf("@name",0);
		  int end;
		  if(index != -1){
			   index = str.indexOf("=",index);
			   end = str.indexOf("\r\n",index);
			   gameCanvas.currentSceneName = str.substring(index+1,end);
		  }
		  // Presence of the tag alone is enough; this method only ever sets noAttack to true.
		  if(str.indexOf("@noAttack",0) != -1){
			  gameCanvas.noAttack = true;
		  }
		  // The value after '=' selects GameCanvas.xiaoguo: guang 1, yun 2, duwu 3, fengye 4, dian
		  // 5, tao 6. Any other word leaves the static field unchanged, and since it is static the
		  // value is shared by every canvas.
		  index = str.indexOf("@xiaoguo",0);
		  if(index != -1){
			   index = str.indexOf("=",index);
			   end = str.indexOf("\r\n",index);
			   String temp = str.substring(index+1,end);
			   if(temp.equals("guang")){
				   GameCanvas.xiaoguo = 1;
			   }else if(temp.equals("yun")){
				   GameCanvas.xiaoguo = 2;
			   }else if(temp.equals("duwu")){
				   GameCanvas.xiaoguo = 3;
			   }else if(temp.equals("fengye")){
				   GameCanvas.xiaoguo = 4;
			   }else if(temp.equals("dian")){
				   GameCanvas.xiaoguo = 5;
			   }else if(temp.equals("tao")){
				   GameCanvas.xiaoguo = 6;
			   }
		  }
		  if(str.indexOf("@shadowScreen",0) != -1){
			  gameCanvas.isShadowScreen = true;
		  }
		  
		  // The weather number is parsed from the line and applied at once through
		  // gameCanvas.gotoWeather, with null as the second argument.
		  index = str.indexOf("@weather=",0);
		  if(index != -1){
			   index = str.indexOf("=",index);
			   end = str.indexOf("\r\n",index);
			   String tWeather = str.substring(index+1,end);
			   int w = Integer.parseInt(tWeather);
			   gameCanvas.gotoWeather(w,null);
			  
		  }
		  // The spawn line has the form "@appearEnemy|@maxCount=...|@mID=...|@level=...".
		  // Everything after the first '|' up to the line break is trimmed and handed to
		  // doGetMonsterInfo.
		  index = str.indexOf("@appearEnemy",0);
		  if(index != -1){
			   index = str.indexOf("|",index);
			   end = str.indexOf("\r\n",index);
			   String tt = str.substring(index+1,end).trim();
			   doGetMonsterInfo(tt);
		  }
		  index = str.indexOf("@attackPath=",0);
		  if(index != -1){
			   index = str.indexOf("=",index);
			   end = str.indexOf("\r\n",index);
			   gameCanvas.attackMapPath = str.substring(index+1,end);
		  }
		  // The "@phaseAllStart" block is applied for every player, before any task-dependent
		  // block. index lands on the '\r' of the line break, index+1 starts at the '\n', and trim
		  // removes it together with trailing blanks before "@phaseEnd".
		  index = str.indexOf("@phaseAllStart",0);
		  String tempStr;
		  if(index != -1){
			  index = str.indexOf("\r\n",index);
			  end = str.indexOf("@phaseEnd",index);
			  tempStr = str.substring(index+1,end).trim();
			  doPhaseStr(tempStr);
		  }
		  // For every task id that the player does not hold in bigTaskID, the block
		  // "@phase<id>UnGetStart" is applied if the script has one; with id 12 not held the
		  // search text is "@phase12UnGetStart". The fixed suffix keeps id 1 from matching id 12's
		  // block.
		  int[] array = task.getTaskArray();
		  for(int i = 0; i < array.length; i++){
			  if(array[i] == 223){
				  int count = 0;
				  int next = count+1;
			  }
			  if(!isHaveThisTask(array[i])){
				  index = str.indexOf("@phase"+array[i]+"UnGetStart",0);
				  if(index != -1){
					  index = str.indexOf("\r\n",index);
					  end = str.indexOf("@phaseEnd",index);
					  tempStr = str.substring(index+1,end).trim();
					  doPhaseStr(tempStr);
				  }
			  }
		  }
		  // Held tasks are walked from the last entry of bigTaskID to the first, so blocks for
		  // later entries are applied, and their objects added, before those of earlier entries.
		  int size = gameCanvas.bigTaskID.size();
		  String tt;
		  if(size > 0){//进入逆序
			  for(int i = size-1; i >= 0; i--){
				  task t = (task)gameCanvas.bigTaskID.elementAt(i);
				  // Each held task picks exactly one suffix: AllFinish needs both isFinish and
				  // isAllFinish, Finish needs only isFinish, anything else is UnFinish. A finished
				  // but not all-finished task 12 loads "@phase12FinishStart"; "Finish" and
				  // "AllFinish" blocks cannot match each other because the id sits directly before
				  // the suffix.
				  if(t.isFinish && t.isAllFinish){
					  tt = "AllFinish";
				  }else if(t.isFinish){
					  tt = "Finish";
				  }else{
					  tt = "UnFinish";
				  } 
				  index = str.indexOf("@phase"+t.taskID+tt+"Start",0);
				  if(index != -1){
					  index = str.indexOf("\r\n",index);
					  end = str.indexOf("@phaseEnd",index);
					  tempStr = str.substring(index+1,end).trim();
					  doPhaseStr(tempStr);
				  }	  
			  }
	      }
	}
	
	//这个函数，读取当前场景的SS剧本信息，并解析到内存中。
	void initSprite(int sceneID){
		// Same load-parse-release pattern as initNPC, applied to the ss cache; because all three
		// loaders call doSceneStr, any of the three files may hold any kind of block.
		if(ss == null){
			ss = GameCanvas.game.getTextByUTF("/maps/"+sceneID+"ss");
		}
		if(ss != null && !ss.equals("")){
			doSceneStr(ss);
			if(!Game.isreadall)
				ss = null;
			System.gc();
		}else{
			System.gc();
		}
	}
	
	//这个函数，读取当前场景的ES剧本信息，并解析到内存中。
	void initEventArea(int mapID){
		// Same pattern again for the es file, keyed by mapID rather than sceneID.
		if(es == null){
			es = GameCanvas.game.getTextByUTF("/maps/"+mapID+"es");
		}
		if(es != null && !es.equals("")){
			doSceneStr(es);
			if(!Game.isreadall)
				es = null;
			System.gc();
		}else{
			System.gc();
		}
	}
	
	//这个函数，读取当前场景的PS剧本信息，根据当前状态，读取不同信息，
	void doPhaseStr(String str){
		// "@unRelive" anywhere in the phase text, including inside its sub-blocks, clears
		// isCanRelive; this method never sets it back to true.
		if(str.indexOf("@unRelive",0) != -1)
			gameCanvas.isCanRelive = false;
		int index = 0;
		int end;
		String tempStr;
		  
		  index = 0;
		  // Roles are built first so that the role-event and area-event passes below can find
		  // their owners. substring(index+1, end) drops only the leading '@', so doRoleStr sees
		  // "roleStart..." followed by the block's lines.
		  index = str.indexOf("@roleStart",index);
		  while(index != -1){
			  // Each start tag needs its end tag; a missing "@roleEnd" gives end = -1 and
			  // substring throws.
			  end = str.indexOf("@roleEnd",index);
			  tempStr = str.substring(index+1, end);
			  doRoleStr(tempStr);
			  index = str.indexOf("@roleStart",end);
		  }
		  // Role events are parsed with owner type 16, which getNPC resolves against npcArray, so
		  // they can refer to NPCs created by this phase or by phases applied earlier.
		  index = str.indexOf("@roleEventStart",0);
		  while(index != -1){
			  end = str.indexOf("@roleEventEnd",index);
			  tempStr = str.substring(index+1, end);
			  doRoleEventStr(tempStr,16);
			  index = str.indexOf("@roleEventStart",end);
		  }
		  
		  index = 0;
		  // Areas are parsed after roles and before area events so that their event blocks can
		  // find them in eventAreaVector.
		  index = str.indexOf("@areaStart",index);
		  while(index != -1){
			  end = str.indexOf("@areaEnd",index);
			  tempStr = str.substring(index+1, end);
			  doAreaStr(tempStr);
			  index = str.indexOf("@areaStart",end);
		  }
		  index = str.indexOf("@areaEventStart",0);
		  while(index != -1){
			  end = str.indexOf("@areaEventEnd",index);
			  tempStr = str.substring(index+1, end);
			  // Type 50 makes getNPC search eventAreaVector instead of npcArray.
			  doRoleEventStr(tempStr,50);
			  index = str.indexOf("@areaEventStart",end);
		  }
		  index = 0;
		  // Box blocks are independent of the event passes; each one is parsed by doBoxStr and may
		  // be skipped there if already removed.
		  index = str.indexOf("@boxStart",index);
		  while(index != -1){
			  end = str.indexOf("@boxEnd",index);
			  tempStr = str.substring(index+1, end);
			  doBoxStr(tempStr);
			  index = str.indexOf("@boxStart",end);
		  }
		  index = 0;
		  // Sprites are built last and go to spriteArray, which getNPC never searches, so event
		  // records cannot target them.
		  index = str.indexOf("@spriteStart",index);
		  while(index != -1){
			  end = str.indexOf("@spriteEnd",index);
			  tempStr = str.substring(index+1, end);
			  doSpriteStr(tempStr);
			  index = str.indexOf("@spriteStart",end);
		  }
	}
	
	//这个函数，读取当前场景的N剧本信息，并解析到内存中。
	void doRoleStr(String str){
		  // objID, x and y default to 0 when their tags are absent.
		  int objID = 0,x = 0,y = 0;
		  int index = str.indexOf("@objID",0);
		  int end;
		  if(index != -1){
			   index = str.indexOf("=",index);
			   end = str.indexOf("\r\n",index);
			   objID = Integer.parseInt(str.substring(index+1,end));
		  }
		  
		  index = str.indexOf("@id",0);
		  // A role block without "@id" creates nothing; id becomes the NPC's second id, the value
		  // getNPC matches against id2.
		  if(index != -1){
			   index = str.indexOf("=",index);
			   end = str.indexOf("\r\n",index);
			   int id = Integer.parseInt(str.substring(index+1,end));
			  
			   index = str.indexOf("@x",0);
			   if(index != -1){
				   index = str.indexOf("=",index);
				   end = str.indexOf("\r\n",index);
				   x = Integer.parseInt(str.substring(index+1,end));
			   }
			   index = str.indexOf("@y",0);
			   if(index != -1){
				   index = str.indexOf("=",index);
				   end = str.indexOf("\r\n",index);
				   y = Integer.parseInt(str.substring(index+1,end));
			   }
			   // changedmanpos overrides the scripted position. Its entries contain
			   // "&<objID>&<sceneID>," then x and y, e.g. "&7&3,120,45" for objID 7 in scene 3
			   // gives x 120 and y 45. Only the first matching entry is used, and the first comma
			   // in the entry must be the one after the scene id. The local ss shadows the field
			   // of the same name, which stays untouched.
			   for(int i = 0; i < gameCanvas.changedmanpos.size(); i++){
				   String ss = (String)gameCanvas.changedmanpos.elementAt(i);
				   if(ss.indexOf("&"+objID+"&"+gameCanvas.currentSceneID+",") != -1){
					   int a = ss.indexOf(",");
					   int b = ss.indexOf(",",a+1);
					   String sss = ss.substring(a+1,b);
					   x = Integer.parseInt(sss);
					   a = b+1;
					   b = ss.length();
					   y = Integer.parseInt(ss.substring(a,b));
					   break;
				 }
			   }
			   // Script coordinates pass through GameCanvas.acculateX and acculateY before the NPC
			   // is built; the speed is the canvas moveSpeed times GameCanvas.isFaster.
			   NPC n = new NPC(gameCanvas,GameCanvas.acculateX(x),GameCanvas.acculateY(y),0,gameCanvas.moveSpeed*GameCanvas.isFaster,objID,id,1);
			   
			   // A walk line looks like "@walk|@speed=2|@frame=6": speed is read up to the '|',
			   // and the value after the next '=' up to the line break becomes walkFrame, here 2
			   // and 6. currentState is set to 1 only for walking roles.
			   index = str.indexOf("@walk",0);
			   if(index != -1){
				   index = str.indexOf("@speed",index);
				   index = str.indexOf("=",index);
				   end = str.indexOf("|",index);
				   int speed = Integer.parseInt(str.substring(index+1,end));
				   n.moveSpeed = speed;
				   
				   index = str.indexOf("=",end);
				   end = str.indexOf("\r\n",index);
				   int frame = Integer.parseInt(str.substring(index+1,end));
				   n.currentState = 1;
				   n.walkFrame = frame;
			   }
			   // Directions map up 0, down 2, left -1, right 1. An unknown word leaves the
			   // direction the constructor set, and a missing "@dir" line sets 0.
			   index = str.indexOf("@dir",0);
			   if(index != -1){
				   index = str.indexOf("=",index);
				   end = str.indexOf("\r\n",index);
				   String dir = str.substring(index+1,end);
				   if(dir.equals("up")){
					   n.currentDirection = 0;
				   }else if(dir.equals("down")){
					   n.currentDirection = 2;
				   }else if(dir.equals("left")){
					   n.currentDirection = -1;
				   }else if(dir.equals("right")){
					   n.currentDirection = 1;
				   }
			   }else{
				  n.currentDirection = 0;
			   }
			   
			   // Deletion flags are looked up by objID; the map-role check also uses the current
			   // scene id, so a role removed in one scene can still show in another.
			   if(gameCanvas.isAllReadyDelRoll(n.objID)){
				   n.isDel = true;
			   }
			   
			   if(gameCanvas.isAllReadyDelMapRole(n.objID,gameCanvas.currentSceneID) ){
				   n.isMapDel = true;
			   }
			  
			   // NPC.setStand runs after direction and flags are set. addObjToArray returns the
			   // array that replaces npcArray.
			   NPC.setStand(n);
			   gameCanvas.npcArray = gameCanvas.addObjToArray(gameCanvas.npcArray,n,true);
		  }
	}
	
	baseObj getNPC(int manID, int type){
		  baseObj e;
		// Type 16 means a role: id 1 always resolves to mainMan, other ids are matched against id2
		// in npcArray and the first match wins.
		if(type == 16){
		  if(manID == 1)
			  return gameCanvas.mainMan;
		  if(gameCanvas.npcArray != null && gameCanvas.npcArray.length > 0){
			  for(int i = 0; i < gameCanvas.npcArray.length; i++){
				  e = gameCanvas.npcArray[i];
				  if(e.id2 == manID){
					  return e;
				  }
			  }
			  return null;
		  }else{
			  return null;
		  }
		}else if(type == 50){
			int size = gameCanvas.eventAreaVector.size();
			for(int i = 0; i < size; i++){
				e = (baseObj)gameCanvas.eventAreaVector.elementAt(i);
				if(e.id2 == manID){
					return e;
				}
			}
		}
		  return null;
	}

	
	void doGetMonsterInfo(String str){
		  // Input has the form "@maxCount=4|@mID=<entries>|@level=2,5". maxCount and the mID list
		  // must each be followed by '|', while the level list may run to the end.
		  int index = str.indexOf("@maxCount=",0);
		  index = str.indexOf("=",index);
		  int end = str.indexOf("|",index);
		  String maxCount = str.substring(index+1,end);
		  gameCanvas.appearEnemyMaxCount = Integer.parseInt(maxCount);
		  index = str.indexOf("@mID=",0);
		  index = str.indexOf("=",index);
		  end = str.indexOf("|",index);
		  // The mID list holds comma-separated spawn entries in getMagicAppearAtt's format, e.g.
		  // "3&50#@magic=1&2#@attackID=4,6&20#@magic=#@attackID=" gives two entries.
		  String midStrs = str.substring(index+1,end);
		  int index2 = 0;
		  int end2 = midStrs.indexOf(",",index2);
		  while(end2 != -1){
			  String t = midStrs.substring(index2,end2);
			  monsterAppearAtt maa = getMagicAppearAtt(t);
				  gameCanvas.appearMonsterVec.addElement(maa);
			  index2 = end2+1;
			  end2 = midStrs.indexOf(",",index2);
		  }
		  // The loop stops only when no comma remains, so the text after the last comma is always
		  // added as the final entry.
		  if(end2 == -1){
			  String t = midStrs.substring(index2,midStrs.length());
			  monsterAppearAtt maa = getMagicAppearAtt(t);
				  gameCanvas.appearMonsterVec.addElement(maa);
		  }
		  index = str.indexOf("@level",0);
		  index = str.indexOf("=",index);
		  end = str.indexOf("|",index);
		  if(end == -1){
			  end = str.length();
		  }
		  String levelStr = str.substring(index+1,end);
		  index2 = 0;
		  end2 = levelStr.indexOf(",",index2);
		  // Every value before the last comma overwrites monsterMinLevel in turn and the last one
		  // sets monsterMaxLevel. "2,5" gives 2 and 5; "1,2,3" gives min 2, max 3; a single "4"
		  // sets only the maximum and leaves the minimum as it was.
		  while(end2 != -1){
			  String t = levelStr.substring(index2,end2);
			  index2 = end2+1;
			  end2 = levelStr.indexOf(",",index2);
			  gameCanvas.monsterMinLevel = Integer.parseInt(t);
		  }
		  if(end2 == -1){
			  String t = levelStr.substring(index2,levelStr.length());
			  gameCanvas.monsterMaxLevel = Integer.parseInt(t);
		  }
	}
	
	boolean isHaveThisTask(int taskID){
		// Linear scan of bigTaskID by taskID; true as soon as one entry matches.
		int size = gameCanvas.bigTaskID.size();
		for(int i = 0; i < size; i++){
			task tt = (task)gameCanvas.bigTaskID.elementAt(i);
			if(tt.taskID == taskID){
				return true;
			}
		}
		return false;
	}
	
	//这个函数，读取当前场景的N剧本信息，对地图上的点，对话角色有用。
	void doRoleEventStr(String str, int type){
		// The owner id comes first. An optional "noTaskID" line (written without '@') skips the
		// whole block when the player already holds that task.
		int index = str.indexOf("@id",0);
		if(index != -1){
		   index = str.indexOf("=",index);
		   int end = str.indexOf("\r\n",index);
		   int id = Integer.parseInt(str.substring(index+1,end));
		   index = str.indexOf("noTaskID",0);
		   if(index != -1){
			   index = str.indexOf("=",index);
			   end = str.indexOf("\r\n",index);
			   int taskid = Integer.parseInt(str.substring(index+1,end));
			   if(isHaveThisTask(taskid)){
				   return;
			   }
		   }
		   baseObj n;
			// The owner must already exist, as a role for type 16 or an area for type 50, because
			// n is dereferenced below.
			n = getNPC(id,type);

		   // Each big event spans "@beS" to "@beE" and must carry a "@beid=" line; tempStr keeps
		   // the "@beS" tag itself.
		   index = str.indexOf("@beS",0);
		   Vector vec = null;
		   while(index != -1){
			   
			   end = str.indexOf("@beE",index);
			   String tempStr = str.substring(index,end);
			   int sIndex = index;
			   sIndex = str.indexOf("@beid",sIndex);
			   sIndex = str.indexOf("=",sIndex);
			   int sEnd = str.indexOf("\r\n",sIndex);
			   int bId = Integer.parseInt(str.substring(sIndex+1,sEnd));
			   // A big event whose id isAllReadyDelEvent reports as deleted is not parsed, so vec
			   // stays null and nothing is added for it.
			   if(!gameCanvas.isAllReadyDelEvent(bId))
			      vec = doBigEventStr(tempStr,n,bId);
			   index = str.indexOf("@beS",end);
			   // doBigEventStr always puts four header entries in the vector, so every parsed
			   // block passes this check and is added to the owner.
			   if(vec != null && vec.size() > 0){
				   n.addNPCEvent(vec);
			   }
			   // Resetting vec keeps a skipped block that follows a parsed one from adding the
			   // previous block's vector a second time.
			   vec = null;
		   }
		   // Runs once after all big events, even when none was added, handing n.allVec to
		   // gameCanvas.getNextEvent and installing the result on the owner.
		   n.setNPCEventVec(gameCanvas.getNextEvent(n.allVec));
		}
	}
	
	//这个函数，读取当前场景的N剧本里的单独事件信息。
	GameEvent doDetailStr(String str, baseObj obj){
		// The record starts "@eid=NAME" and may go on with "|@field=value" pairs. For
		// "@eid=GET_MONEY_EVENT|@money=100" the name is GET_MONEY_EVENT, tempStr is
		// "GET_MONEY_EVENT|@money=100" and the result is DelEvent(31,100). obj is the default
		// target, and branches with "@mID" replace it.
		GameEvent e = null;
		int index = str.indexOf("@eid",0);
		index = str.indexOf("=",index);
		int end = str.indexOf("|",index);
		String tempStr = "";
		// Without a '|' the record is a bare name and tempStr stays empty, so only branches that
		// read no fields can be written this way.
		if(end == -1){
			end = str.length();
		}else{
			tempStr = str.substring(index+1,str.length());
		}
		String eName = str.substring(index+1,end);
		if(eName.equals("MOVIE_ON")){//电影模式开启事件
		   	  e = new GameEvent(1);
		   }else if(eName.equals("MOVIE_OFF")){//电影模式关闭事件
		   	  e = new GameEvent(2);  
		   }else if(eName.equals("MAN_ACTION_EVENT")){//角色做某个指定动作
		   		// An empty "@mID=" keeps the owner passed in as the target; the action id may be
		   		// the last field.
		   		index = tempStr.indexOf("@mID",0);
				index = tempStr.indexOf("=",index);
				end = tempStr.indexOf("|",index);
				String t = tempStr.substring(index+1,end);
				if(!t.trim().equals("")){
					int mID = Integer.parseInt(t);
					obj = getNPC(mID,16);
				}
		   		index = tempStr.indexOf("@ActId",0);
				index = tempStr.indexOf("=",index);
				end = tempStr.indexOf("|",index);
				if(end == -1){
					end = tempStr.length();
				}
				String frameStr = tempStr.substring(index+1,end);
		   		e = new DelEvent(132,Integer.parseInt(frameStr),obj);
		   }else if(eName.equals("POINTKEY_EVENT")){
		   	// The first '=' in tempStr is taken as the number, since the search starts from 0, so
		   	// "@num=" must be the first field; the text after "@str=" runs to the end.
		   	index = tempStr.indexOf("@num",0);
			index = tempStr.indexOf("=");
			end = tempStr.indexOf("|",index);
			int t = Integer.parseInt(tempStr.substring(index+1,end));
			index = tempStr.indexOf("@str=",index);
			end = tempStr.length();
			String tt = tempStr.substring(index+5,end);
		   	e = new SpeakEvent(133,tt,t);
		   }else if(eName.equals("AUTOHINT_EVENT")){
			    // "@path=" is optional and ends at '|'. The text is whatever follows the next '='
			    // after the path, or after the start when there is no path, so
			    // "AUTOHINT_EVENT|@str=hi" yields "hi" with an empty path.
			    String path = "";
				index = tempStr.indexOf("@path=",0);
				if(index != -1){
					end = tempStr.indexOf("|",index);
					path = tempStr.substring(index+6,end);
					index = end;
				}else{
					index = 0;
				}
				String aHintStr = tempStr.substring(tempStr.indexOf("=",index)+1, tempStr.length());
				e = new SpeakEvent(5,aHintStr,path,0);
		   }else if(eName.equals("EFFECT_POET_EVENT")){
		   		// Fields are read in order str, path, speed, each search starting where the
		   		// previous one ended, so they must appear in that order with speed last.
		   		index = tempStr.indexOf("@str=",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		String content = tempStr.substring(index+1,end);
		   		index = tempStr.indexOf("@path=",end);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
				String path = tempStr.substring(index+1, end);
				index = tempStr.indexOf("@speed=",index);
				String speedStr = tempStr.substring(tempStr.indexOf("=",index)+1, tempStr.length());
				int speed = Integer.parseInt(speedStr);
				e = new SpeakEvent(69,content,path,speed);
		   }else if(eName.equals("ADDFRIEND_EVENT")){
			    // "@a=" ends at '|' and "@count=" runs to the end; both are parsed as ints for
			    // DelEvent code 100.
			    index = tempStr.indexOf("@a=",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		String content = tempStr.substring(index+1,end);
		   		index = tempStr.indexOf("@count=",end);
		   		String path = tempStr.substring(tempStr.indexOf("=",index)+1, tempStr.length());
		   		e = new DelEvent(100,Integer.parseInt(content),Integer.parseInt(path));
		   }else if(eName.equals("RIGHTOPEN")){
			    // RIGHTOPEN, SETBLACK and TOUCHOPEN all turn one exact "=true" flag into 1 and
			    // anything else into 0.
			    index = tempStr.indexOf("@rightopen=true",0);
		   	    int t = 0;
		   	    if(index!=-1)
		   	    	t =1;
		   		e = new DelEvent(104,t);
		   }else if(eName.equals("SETBLACK")){
			   index = tempStr.indexOf("@black=true",0);
		   	    int t = 0;
		   	    if(index!=-1)
		   	    	t =1;
		        e = new DelEvent(112,t);	
		   }else if(eName.equals("TOUCHOPEN")){
			   index = tempStr.indexOf("@touchopen=true",0);
		   	    int t = 0;
		   	    if(index!=-1)
		   	    	t =1;
		   		e = new DelEvent(110,t);
		   }else if(eName.equals("DISCOVER_EVENT")){
			    // index+3 skips "@a=", and the value runs to the end of the record.
			    index = tempStr.indexOf("@a=",0);
		   		end = tempStr.length();
		   		String t = tempStr.substring(index+3,end);
		   		e = new DelEvent(108,Integer.parseInt(t));
		   }else if(eName.equals("SETMONTER_TYPE_EVENT")){
			    // "@mID=" must be followed by '|' and "@type=" runs to the end.
			    index = tempStr.indexOf("@mID=");
		   	    end = tempStr.indexOf("|",index);
		   	    String s = tempStr.substring(index+5,end);
		   	    index = tempStr.indexOf("@type=",0);
		        end = tempStr.length();
		   		String t = tempStr.substring(index+6,end);
		   		e = new DelEvent(109,Integer.parseInt(s),Integer.parseInt(t));
		   }else if(eName.equals("ADD_TIANFU")){
			    // ADD_TIANFU, MINUSLIFE and STARTSOUND all read the number after "@value=" up to
			    // the end of the record; index+7 skips the tag.
			    index = tempStr.indexOf("@value=",0);
		        end = tempStr.length();
		   		String t = tempStr.substring(index+7,end);
		   		e = new DelEvent(115,Integer.parseInt(t));
		   }else if(eName.equals("MINUSLIFE")){
			   index = tempStr.indexOf("@value=",0);
		       end = tempStr.length();
		   	   String t = tempStr.substring(index+7,end);
		   	   e = new DelEvent(118,Integer.parseInt(t));
		   }else if(eName.equals("STARTSOUND")){
			   index = tempStr.indexOf("@value=",0);
		       end = tempStr.length();
		   	   String t = tempStr.substring(index+7,end);
		   	   e = new DelEvent(120,Integer.parseInt(t));
		   }else if(eName.equals("DO_MAGIC")){
			    // mID, magicid and magiclev each end at '|', and "@canshu=" runs to the end,
			    // giving four ints in that order.
			    index = tempStr.indexOf("@mID=");
		   	    end = tempStr.indexOf("|",index);
		   	    String s = tempStr.substring(index+5,end);
		   	    
		   	    index = tempStr.indexOf("@magicid=",0);
		        end = tempStr.indexOf("|",index);
		   		String t = tempStr.substring(index+9,end);
		   		
		   		index = tempStr.indexOf("@magiclev=",0);
		        end = tempStr.indexOf("|",index);
		   		String tt = tempStr.substring(index+10,end);
		   		
		   		index = tempStr.indexOf("@canshu=",0);
		        end = tempStr.length();
		   		String ttt = tempStr.substring(index+8,end);
		   		e = new DelEvent(117, Integer.parseInt(s),Integer.parseInt(t),Integer.parseInt(tt),Integer.parseInt(ttt));
		   }else if(eName.equals("GETKEY_EVENT")){
		   		// Same layout as POINTKEY_EVENT: "@keycode=" must be the first field, since the
		   		// first '=' in tempStr is used.
		   		index = tempStr.indexOf("@keycode",0);
				index = tempStr.indexOf("=");
				end = tempStr.indexOf("|",index);
				int t = Integer.parseInt(tempStr.substring(index+1,end));
				index = tempStr.indexOf("@str=",index);
				end = tempStr.length();
				String tt = tempStr.substring(index+5,end);
		   	    e = new SpeakEvent(107,tt,t);
		   }else if(eName.equals("ADDTIANFU_EVENT")){
			    index = tempStr.indexOf("@a=",0);
		   		String path = tempStr.substring(tempStr.indexOf("=",index)+1, tempStr.length());
		   	    e = new DelEvent(101,Integer.parseInt(path));
		   }else if(eName.equals("IS_HAVE_TIANFU")){
		   	    // Three ints: the "@a=" value, then YesId, then NoId, which runs to the end of the
		   	    // record.
		   	    index = tempStr.indexOf("@a=",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		String path = tempStr.substring(index+1, end);
		   		index = tempStr.indexOf("@YesId=",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		String YesId = tempStr.substring(index+1,end);
		   		index = tempStr.indexOf("@NoId=",0);
		   		String NoId = tempStr.substring(tempStr.indexOf("=",index)+1, tempStr.length());
		   	    e = new DelEvent(130,Integer.parseInt(path),Integer.parseInt(YesId),Integer.parseInt(NoId));
		   }else if(eName.equals("NIAOCG_EVENT")){
		   		index = tempStr.indexOf("@a=",0);
		   		String path = tempStr.substring(tempStr.indexOf("=",index)+1, tempStr.length());
		   	    e = new DelEvent(102,Integer.parseInt(path));
		   }else if(eName.equals("SET_MONSTER_ITEM_ARRAY")){
		   		// The "@item=" text is passed on unparsed, together with the numeric mID.
		   		index = tempStr.indexOf("@mID=",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		String mIDStr = tempStr.substring(index+1, end);
		   		
		   		index = tempStr.indexOf("@item=",index);
		   		String path = tempStr.substring(tempStr.indexOf("=",index)+1, tempStr.length());
		   	    e = new SpeakEvent(68,Integer.parseInt(mIDStr),path);
		   }else if(eName.equals("PLAY_BOMB_CG")){
		   	    e = new GameEvent(99);
		   }else if(eName.equals("PLAY_BOMB_CG_END")){
		   	    e = new GameEvent(103);
		   }else if(eName.equals("CHANGEHEAD_EVENT")){
		   		index = tempStr.indexOf("@mID=",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		String mIDStr = tempStr.substring(index+1, end);
		   		
		   		index = tempStr.indexOf("@path=",index);
		   		String path = tempStr.substring(tempStr.indexOf("=",index)+1, tempStr.length());
		   	    // The target is resolved from "@mID=" here, not taken from obj.
		   	    e = new SpeakEvent(67,path,getNPC(Integer.parseInt(mIDStr),16));
		   }else if(eName.equals("CHANGEMAPMAN_EVENT")){
		   		index = tempStr.indexOf("@mID=",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		String mStr = tempStr.substring(index+1, end);
		   		int id = Integer.parseInt(mStr);
		   		
		   		// "|@mapManID=" is searched after the mID value and read to the end.
		   		index = tempStr.indexOf("|@mapManID=",index);
		   		String t = tempStr.substring(tempStr.indexOf("=",index)+1, tempStr.length());
		   	    e = new DelEvent(66,Integer.parseInt(t),getNPC(id,16));
		   }else if(eName.equals("BAOZHOGN_EVENT")){
		   		index = tempStr.indexOf("@path=",0);
		   		String path = tempStr.substring(tempStr.indexOf("=",index)+1, tempStr.length());
		   	    e = new SpeakEvent(65,path,null);
		   }else if(eName.equals("WEATHER_STOP_EVENT")){
		   	    e = new GameEvent(64);
		   }else if(eName.equals("WEATHER_START_EVENT")){
		   		index = tempStr.indexOf("@a=",0);
		   		String t = tempStr.substring(tempStr.indexOf("=",index)+1, tempStr.length());
		   		int a = Integer.parseInt(t);
		   	    e = new DelEvent(63,a);
		   }else if(eName.equals("FLASH_SCREEN_EVENT")){
		   	    e = new GameEvent(10);
		   }else if(eName.equals("SHINE_EVENT")){
		   		// SHINE, TELEPORT and THRILL read mID from the first '=' after "@mID" to the end
		   		// of the record, so it must be the last field.
		   		index = tempStr.indexOf("@mID",0);
			    String t = tempStr.substring(tempStr.indexOf("=",index)+1, tempStr.length());
			    int mID = Integer.parseInt(t);
			    obj = getNPC(mID,16);
		   	    e = new DelEvent(59,0,obj);
		   }else if(eName.equals("TELEPORT_EVENT")){
		   	    index = tempStr.indexOf("@mID",0);
			    String t = tempStr.substring(tempStr.indexOf("=",index)+1, tempStr.length());
			    int mID = Integer.parseInt(t);
			    obj = getNPC(mID,16);
		   	    e = new DelEvent(94,0,obj);
		   }else if(eName.equals("THRILL_EVENT")){
		       index = tempStr.indexOf("@mID",0);
			   String t = tempStr.substring(tempStr.indexOf("=",index)+1, tempStr.length());
			   int mID = Integer.parseInt(t);
			   obj = getNPC(mID,16);
		   	   e = new DelEvent(95,0,obj);
		   }else if(eName.equals("SHOWEND_EVENT")){
		   	    e = new GameEvent(106);
		   	}else if(eName.equals("SET_MANISCANSEE_EVENT")){
		   		index = tempStr.indexOf("@mID=",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		String t = tempStr.substring(index+1, end);
		   		int mID = Integer.parseInt(t);
		   		obj = getNPC(mID,16);
		   		
		   		// "|@is=T" gives 1; any other value gives 0.
		   		index = tempStr.indexOf("|@is=",index);
		   		String ttt = tempStr.substring(tempStr.indexOf("=",index)+1, tempStr.length());
		   		int a;
		   		if(ttt.equals("T"))
		   			a = 1;
		   		else
		   			a = 0;
		   	    e = new DelEvent(60,a,obj);
		   	}else if(eName.equals("DAOGUANG_EVENT")){
		   		String path;
		   		index = tempStr.indexOf("@aniPath=",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		path = tempStr.substring(index+1, end);
		   	    e = new DelEvent(61,path);
		   	}else if(eName.equals("EFFECT_EVENT")){
		   		index = tempStr.indexOf("@a=",0);
		   		String t = tempStr.substring(tempStr.indexOf("=",index)+1, tempStr.length());
		   		int a = Integer.parseInt(t);
		   	    e = new DelEvent(62,a);
		   	}else if(eName.equals("ISFASTER")){
		   		// The number is multiplied by 4 before storing, so "@str=2" gives DelEvent(96,8).
		   		index = tempStr.indexOf("@str=",0);
		   		String t = tempStr.substring(tempStr.indexOf("=",index)+1, tempStr.length());
		   		int a = Integer.parseInt(t)*4;
		   	    e = new DelEvent(96,a);
		   	}else if(eName.equals("ISNIGHT")){
		   		index = tempStr.indexOf("@ISnight=",0);
		   		String t = tempStr.substring(tempStr.indexOf("=",index)+1, tempStr.length());
		   		int a = Integer.parseInt(t);
		   	    e = new DelEvent(97,a);
		   	}else if(eName.equals("SPEAK_EVENT")){
		   		// Example "SPEAK_EVENT|@mID=|@count=2|@isskip=T|@str=Hello": the empty mID keeps
		   		// obj, count is 2, isskip is set, and the text is "Hello". "@str=" is searched
		   		// after the mID field and read to the end, so it must come last, and a "@count="
		   		// field must sit before it.
		   		index = tempStr.indexOf("@mID",0);
				index = tempStr.indexOf("=",index);
				end = tempStr.indexOf("|",index);
				String t = tempStr.substring(index+1,end);
				if(!t.trim().equals("")){
					  int mID = Integer.parseInt(t);
					obj = getNPC(mID,16);
				}
				
				end = tempStr.indexOf("@str=",end)+5;
				String speakStr = tempStr.substring(end,tempStr.length());
				index = tempStr.indexOf("@count=",0);
				int ttt = 0;
				if(index != -1){
		   			end = tempStr.indexOf("|",index);
		   			ttt = Integer.parseInt(tempStr.substring(index+7, end));
				}
		   	    e = new SpeakEvent(0,ttt,speakStr,obj);
		   	    // The flag tags are searched across the whole tempStr, the spoken text included.
		   	    if(tempStr.indexOf("@isTurn=F",0) != -1)
		   	    	((SpeakEvent)e).isTurn = false;
		   	    if(tempStr.indexOf("@blackScreen",0) != -1)
		   	    	((SpeakEvent)e).isBlack = true;
		   	    if(tempStr.indexOf("@isskip=T",0) != -1)
		   	    	((SpeakEvent)e).isskip = true;
		   	    // A speaker name must be followed by '|'.
		   	    index = tempStr.indexOf("@SpeName=",0);
		   	    if(index != -1){
		   	    	index = tempStr.indexOf("=",index)+1;
					end = tempStr.indexOf("|",index);
		   	    	((SpeakEvent)e).spename = tempStr.substring(index, end);
		   	    }
		   	}else if(eName.equals("NPCMOVE_EVENT")){
		   		// Each field search starts from 0, so x, y, mID, isT and isF may come in any
		   		// order, but all of them except isF need a following '|'. Coordinates go through
		   		// acculateX and acculateY.
		   		index = tempStr.indexOf("@x=",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		int x = Integer.parseInt(tempStr.substring(index+1,end));
		   		
		   		index = tempStr.indexOf("@y=",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		int y = Integer.parseInt(tempStr.substring(index+1,end));
		   		
		   		index = tempStr.indexOf("@mID=",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		String t = tempStr.substring(index+1,end);
		   		if(!t.trim().equals("")){
		   			int mID = Integer.parseInt(t);
		   			obj = getNPC(mID,16);
		   		}
		   		
		   		index = tempStr.indexOf("@isT=",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		t = tempStr.substring(index+1,end);
		   		// Only the exact value "T" gives true; "F" or anything else leaves false.
		   		boolean isT = false;
		   		if(t.equals("T"))
		   			isT = true;
		   		else if(t.equals("F"))
		   			isT = false;
		   		
		   		index = tempStr.indexOf("@isF=",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		t = tempStr.substring(index+1,end);
		   		boolean isF = false;
		   		if(t.equals("T"))
		   			isF = true;
		   		else if(t.equals("F"))
		   			isF = false;
		   		// "@Md=" is optional and defaults to 0; "@Isfly=true" must appear literally to set
		   		// the fly flag.
		   		int t1=0;
		   		index = tempStr.indexOf("@Md=",0);
		   		if(index!=-1){
		   			index = tempStr.indexOf("=",index);
			   		end = tempStr.indexOf("|",index);
			   		if(end == -1)
			   			end = tempStr.length();
			   		t1 = Integer.parseInt(tempStr.substring(index+1,end));
		   		}
		   		index = tempStr.indexOf("@Isfly=true",0);
		   		boolean b=false;
		   		if(index!=-1)
		   			b = true;
		   		e = new NPCMoveEvent(3,GameCanvas.acculateX(x),GameCanvas.acculateY(y),obj,isT,isF,t1,b);
		   	}else if(eName.equals("STARTQUAKE_EVENT")){
		   	    e = new GameEvent(8);
		   	}else if(eName.equals("FocusMoveEvent")){
			   	String t;
			   	int t1;
			   	// x, y and speed each need a following '|'; "@isT=" may be the last field.
			   	index = tempStr.indexOf("@x=",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		int x = Integer.parseInt(tempStr.substring(index+1,end));
		   		
		   		index = tempStr.indexOf("@y=",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		int y = Integer.parseInt(tempStr.substring(index+1,end));
		   		
		   		index = tempStr.indexOf("@speed=",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		 t1 = Integer.parseInt(tempStr.substring(index+1,end));
		   		
		   		index = tempStr.indexOf("@isT=",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		t = tempStr.substring(index+1,end);
		   		boolean isT = false;
		   		if(t.equals("T"))
		   			isT = true;
		   		else if(t.equals("F"))
		   			isT = false;
		   		e = new FocusMoveEvent(6,GameCanvas.acculateX(x),GameCanvas.acculateY(y),t1,isT);	
		   	}else if(eName.equals("STOPQUAKE_EVENT")){
		   	    e = new GameEvent(9);
		   	}else if(eName.equals("RECOVER_MONSTER_EVENT")){
			    // Most single-number branches from here on use the same steps: tag, next '=',
			    // value up to the next '|' or to the end when no '|' follows.
			    index = tempStr.indexOf("@a=",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		int id = Integer.parseInt(tempStr.substring(index+1, end));
		   		e = new DelEvent(74,id);
		   	}else if(eName.equals("REMOVE_MONSTER_EVENT")){
		   		index = tempStr.indexOf("@a=",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		int id = Integer.parseInt(tempStr.substring(index+1, end));
		   		e = new DelEvent(73,id);
		   	}else if(eName.equals("RECOVER_MAP_ROLE_EVENT")){
		   		// Two numbers: the "@a=" id and "@mapID=", each ending at '|' or at the end.
		   		index = tempStr.indexOf("@a=",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		int id = Integer.parseInt(tempStr.substring(index+1, end));
		   		index = tempStr.indexOf("@mapID=",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		int mapID = Integer.parseInt(tempStr.substring(index+1, end));
		   		e = new DelEvent(78,id,mapID);
		   	}else if(eName.equals("RECOVER_ROLL_EVENT")){
		   		index = tempStr.indexOf("@a=",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		int id = Integer.parseInt(tempStr.substring(index+1, end));
		   		e = new DelEvent(71,id);
		   	}else if(eName.equals("SET_FLY_EVENT")){
		   		// "0" gives 0, "1" gives 1, and any other text gives 2.
		   		index = tempStr.indexOf("@a=",0);
		   		String tOrf = tempStr.substring(tempStr.indexOf("=",index)+1, tempStr.length());
		   		int tf;
		   		if(tOrf.equals("0")){
		   			tf = 0;
		   		}else if(tOrf.equals("1")){
		   			tf = 1;
		   		}else{
		   			tf = 2;
		   		}
		   		e = new DelEvent(72,tf);
		   	}else if(eName.equals("DEL_MAP_ROLE_EVENT")){
		   		index = tempStr.indexOf("@a=",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		int id = Integer.parseInt(tempStr.substring(index+1, end));
		   		
		   		index = tempStr.indexOf("@mapID=",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		int mapID = Integer.parseInt(tempStr.substring(index+1, end));
		   		e = new DelEvent(77,id,mapID);
		   	}else if(eName.equals("DEL_ROLL_EVENT")){
		   		index = tempStr.indexOf("@a=",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		int id = Integer.parseInt(tempStr.substring(index+1, end));
		   		e = new DelEvent(70,id);
		   	}else if(eName.equals("DEL_EVENT_EVENT")){
		   		index = tempStr.indexOf("@a=",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		int id = Integer.parseInt(tempStr.substring(index+1, end));
		   		e = new DelEvent(11,id);
		   	}else if(eName.equals("MOTION_EVENT")){
		   		// An empty mID keeps obj as the target; "@motionID" may be the last field.
		   		index = tempStr.indexOf("@mID",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		String t = tempStr.substring(index+1,end);
		   		if(!t.trim().equals("")){
		   			int mID = Integer.parseInt(t);
		   			obj = getNPC(mID,16);
		   		}
		   		
		   		index = tempStr.indexOf("@motionID",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String motionIDStr = tempStr.substring(index+1, end);
		   		
		   		e = new DelEvent(13,Integer.parseInt(motionIDStr),obj);
		   	}else if(eName.equals("SET_SHADOW_SCREEN")){
		   		index = tempStr.indexOf("@a",0);
		   		String t = tempStr.substring(tempStr.indexOf("=",index)+1, tempStr.length());
		   		int id;
		   		// The mapping is inverted: "@a=true" gives DelEvent(90,0), any other value gives
		   		// 1.
		   		if(t.equals("true"))
		   			id = 0;
		   		else
		   			id = 1;
		   		e = new DelEvent(90,id);
		   	}else if(eName.equals("MAN_TURN_EVENT")){
		   		index = tempStr.indexOf("@mID",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		String t = tempStr.substring(index+1,end);
		   		if(!t.trim().equals("")){
		   			int mID = Integer.parseInt(t);
		   			obj = getNPC(mID,16);
		   		}
		   		
		   		// The words map as in doRoleStr, up 0, down 2, left -1, right 1, with -1 also the
		   		// starting value.
		   		index = tempStr.indexOf("@dir",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String directionStr = tempStr.substring(index+1, end);
		   		int dir = -1;
		   		if(directionStr.equals("up")){
		   			dir = 0;
		   		}else if(directionStr.equals("down")){
		   			dir = 2;
		   		}else if(directionStr.equals("left")){
		   			dir = -1;
		   		}else if(directionStr.equals("right")){
		   			dir = 1;
		   		}
		   		e = new DelEvent(14,dir,obj);
		   	}else if(eName.equals("DEL_BACKMAN_EVENT")){
		   		// DEL_BACKMAN, OPEN_MAPPOINT, SHOW_MONSTER, DEL_FOLLOW_NPC, ADD_FOLLOW_NPC,
		   		// ADD_EXP and ADD_BACKMAN all take the first "@a..." tag and read from the next
		   		// '=' to the end, so that tag must be the only or last field.
		   		index = tempStr.indexOf("@a",0);
		   		String t = tempStr.substring(tempStr.indexOf("=",index)+1, tempStr.length());
		   		int id = Integer.parseInt(t);
		   		e = new DelEvent(85,id);
		   	}else if(eName.equals("OPEN_MAPPOINT_EVENT")){
		   		index = tempStr.indexOf("@a",0);
		   		String t = tempStr.substring(tempStr.indexOf("=",index)+1, tempStr.length());
		   		int id = Integer.parseInt(t);
		   		e = new DelEvent(92,id);
		   	}else if(eName.equals("SHOW_MONSTER_EVENT")){
		   		index = tempStr.indexOf("@a",0);
		   		String t = tempStr.substring(tempStr.indexOf("=",index)+1, tempStr.length());
		   		int id = Integer.parseInt(t);
		   		e = new DelEvent(93,id);
		   	}else if(eName.equals("SAVE_GAME_EVENT")){
		   		e = new GameEvent(91);
		   	}else if(eName.equals("DEL_FOLLOW_NPC")){
		   		index = tempStr.indexOf("@a",0);
		   		String t = tempStr.substring(tempStr.indexOf("=",index)+1, tempStr.length());
		   		int id = Integer.parseInt(t);
		   		e = new DelEvent(88,id);
		   	}else if(eName.equals("SET_ANI_PLAY")){
		   		// ani, actID and x must each be followed by '|'; y runs to the end. The
		   		// coordinates are passed as written, without acculateX or acculateY.
		   		index = tempStr.indexOf("@ani",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		String aniPath = tempStr.substring(index+1,end);
		   		
		   		index = tempStr.indexOf("@actID",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		String actIDStr = tempStr.substring(index+1,end);
		   		
		   		index = tempStr.indexOf("@x=",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		String xStr = tempStr.substring(index+1,end);
		   		
		   		index = tempStr.indexOf("@y=",0);
		   		String yStr = tempStr.substring(tempStr.indexOf("=",index)+1, tempStr.length());
		   		e = new DelEvent(89,aniPath,Integer.parseInt(actIDStr),Integer.parseInt(xStr),Integer.parseInt(yStr));
		   	}else if(eName.equals("ADD_FOLLOW_NPC")){
		   		index = tempStr.indexOf("@a",0);
		   		String t = tempStr.substring(tempStr.indexOf("=",index)+1, tempStr.length());
		   		int id = Integer.parseInt(t);
		   		e = new DelEvent(87,id);
		   	}else if(eName.equals("ADD_EXP_EVENT")){
		   		index = tempStr.indexOf("@a",0);
		   		String t = tempStr.substring(tempStr.indexOf("=",index)+1, tempStr.length());
		   		int id = Integer.parseInt(t);
		   		e = new DelEvent(86,id);
		   	}else if(eName.equals("ADD_BACKMAN_EVENT")){
		   		index = tempStr.indexOf("@a",0);
		   		String t = tempStr.substring(tempStr.indexOf("=",index)+1, tempStr.length());
		   		int id = Integer.parseInt(t);
		   		e = new DelEvent(84,id);
		   	}else if(eName.equals("MAN_WAITING_EVENT")){
		   		index = tempStr.indexOf("@mID",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		String t = tempStr.substring(index+1,end);
		   		if(!t.trim().equals("")){
		   			int mID = Integer.parseInt(t);
		   			obj = getNPC(mID,16);
		   		}
		   		
		   		index = tempStr.indexOf("@frame",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String frameStr = tempStr.substring(index+1, end);
		   		
		   		e = new DelEvent(15,Integer.parseInt(frameStr),obj);
		   	}else if(eName.equals("AUTO_HINT_INGAME_EVENT")){
		   		index = tempStr.indexOf("@str",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String speakStr = tempStr.substring(index+1, end);
		   		
		   		// AUTO_HINT_INGAME_EVENT and ADDHINT_EVENT share the layout and differ only in
		   		// code, 16 or 123.
		   		e = new SpeakEvent(16,speakStr,null);
		   	}else if(eName.equals("ADDHINT_EVENT")){
		   		index = tempStr.indexOf("@str",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String speakStr = tempStr.substring(index+1, end);
		   		
		   		e = new SpeakEvent(123,speakStr,null);
		   	}else if(eName.equals("GOTO_ITEMSHOP_EVENT")){//道具商店事件
		   	    e = new GameEvent(28);
		   	}else if(eName.equals("GOTO_EQUIPSHOP_EVENT")){//装备商店事件
		   	    e = new GameEvent(27);
		   	}else if(eName.equals("GOTO_SCROLLSHOP_EVENT")){//卷轴商店事件
		   	    e = new GameEvent(29);
		   	}else if(eName.equals("STAGECHANGE_EVENT")){
		   		// stage may be the last field but "@dir" and "@x" need a following '|'. An unknown
		   		// direction falls back to 1, the same code as right.
		   		index = tempStr.indexOf("@stage",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String stage = tempStr.substring(index+1, end);
		   		
		   		index = tempStr.indexOf("@dir",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		String direction = tempStr.substring(index+1, end);
		   		int dir = 1;
		   		if(direction.equals("up")){
		   			dir = 0;
		   		}else if(direction.equals("down")){
		   			dir = 2;
		   		}else if(direction.equals("left")){
		   			dir = -1;
		   		}else if(direction.equals("right")){
		   			dir = 1;
		   		}
		   		
		   		index = tempStr.indexOf("@x",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		String xstr = tempStr.substring(index+1, end);
		   		int x = Integer.parseInt(xstr);
		   		
		   		index = tempStr.indexOf("@y",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String ystr = tempStr.substring(index+1, end);
		   		int y = Integer.parseInt(ystr);
		   		// x and y go through acculateX and acculateY before the StageChangeEvent is built.
		   		e = new StageChangeEvent(4,Integer.parseInt(stage),dir,GameCanvas.acculateX(x),GameCanvas.acculateY(y));
		   	}else if(eName.equals("MAGIC_EVENT")){
		   		index = tempStr.indexOf("@mID",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String id = tempStr.substring(index+1, end);
		   		e = new DelEvent(18,Integer.parseInt(id));
		   	}else if(eName.equals("MAP_EVENT")){
		   		index = tempStr.indexOf("@pID",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String id = tempStr.substring(index+1, end);
		   		e = new DelEvent(19,Integer.parseInt(id));
		   	}else if(eName.equals("GOTO_EVENT")){
		   		index = tempStr.indexOf("@a",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String id = tempStr.substring(index+1, end);
		   		e = new DelEvent(37,Integer.parseInt(id));
		   	}else if(eName.equals("GOTO_NORMALFIGHT_EVENT")){
		   	    e = new GameEvent(105);
		   	}else if(eName.equals("GOTO_FIGHT_EVENT")){
		   		// "@needHint" anywhere turns the hint flag off and "@noMie" clears isCanMie; both
		   		// are tested by presence only.
		   		boolean is = true;
		   		index = tempStr.indexOf("@needHint",0);
		   		if(index != -1)
		   			is = false;
		   		boolean isCanMie = true;
		   		index = tempStr.indexOf("@noMie",0);
		   		if(index != -1)
		   			isCanMie = false;
		   		index = tempStr.indexOf("@win",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String win = tempStr.substring(index+1, end);
		   		
		   		index = tempStr.indexOf("@lose",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String lose = tempStr.substring(index+1, end);
		   		
		   		// One monster is built per "@mID" occurrence, e.g.
		   		// "|@mID=5|@level=3|@magic=1&4|@attackID=|" yields getOneMonster(5,3,{1,4},-1).
		   		// level, magic and attackID are each searched after the previous value, so they
		   		// must follow their mID in that order.
		   		Vector monsterVec = new Vector();
		   		index = tempStr.indexOf("@mID",0);
		   		boolean teach = true;
		   		while(index != -1){
		   			index = tempStr.indexOf("=",index);
		   			end = tempStr.indexOf("|",index);
		   			if(end == -1)
		   				end = tempStr.length();
		   			String mID = tempStr.substring(index+1, end);
		   			
		   			index = tempStr.indexOf("@level",end);
		   			index = tempStr.indexOf("=",index);
			   		end = tempStr.indexOf("|",index);
			   		if(end == -1)
			   			end = tempStr.length();
			   		String level = tempStr.substring(index+1, end);
			   		
			   		// This search reuses index, but the next search starts from end, so the
			   		// monster's position is not lost. "@teach=true" anywhere in the record clears
			   		// teach for the whole fight.
			   		index = tempStr.indexOf("@teach=true");
			   		if(index != -1)
			   			teach = false;
			   		
			   		index = tempStr.indexOf("|@magic=",end);
			   		index = tempStr.indexOf("=",index);
	   				end = tempStr.indexOf("|",index);
			   		if(end == -1)
			   			end = tempStr.length();
			   		String magicStr = tempStr.substring(index+1, end);
			   		
			   		index = tempStr.indexOf("|@attackID=",end);
			   		index = tempStr.indexOf("=",index);
	   				end = tempStr.indexOf("|",index);
			   		if(end == -1)
			   			end = tempStr.length();
			   		
			   		int[] magicIDArray = null;
			   		// The magic list is split on '&', e.g. "1&4&9" gives {1,4,9}; an empty list
			   		// leaves magicIDArray null. The loop stops only when tEnd is -1, so the tail
			   		// is always added.
			   		if(magicStr != null && !magicStr.equals("")){
			   			int tIndex = 0;
			   			Vector vec = new Vector();
			   			int tEnd = magicStr.indexOf("&",tIndex);
			   			while(tEnd != -1){
			   				String mIDStr = magicStr.substring(tIndex, tEnd);
			   				vec.addElement(mIDStr);
			   				tIndex = tEnd;
			   				tIndex++;
			   				tEnd = magicStr.indexOf("&",tIndex);
			   			}
			   			if(tEnd == -1){
			   				String t = magicStr.substring(tIndex, magicStr.length());
				   			vec.addElement(t);
				   			int size = vec.size();
				   			magicIDArray = new int[size];
				   			for(int i = 0; i < size; i++){
				   				magicIDArray[i] = Integer.parseInt((String)vec.elementAt(i));
				   			}
			   			}
			   		}
			   		
			   		String attackIDStr = tempStr.substring(index+1, end);
			   		int attackID;
			   		// An empty attackID field becomes -1.
			   		if(attackIDStr != null && !attackIDStr.equals("")){
			   			attackID = Integer.parseInt(attackIDStr);
			   		}else{
			   			attackID = -1;
			   		}
			   		
			   		int levelInt = Integer.parseInt(level);
		   			monster m = gameCanvas.getOneMonster(Integer.parseInt(mID), levelInt,magicIDArray,attackID); 
		   			monsterVec.addElement(m);
		   			
		   			// The next monster search starts after this monster's attackID value.
		   			index = tempStr.indexOf("@mID",end);
		   		}
		   		e = new DelEvent(38,monsterVec,Integer.parseInt(win),Integer.parseInt(lose),is,teach);
		   		((DelEvent)e).isCanMie = isCanMie;
		   	}else if(eName.equals("IS_HAVE_ENOUGH_SW")){
		   		// IS_HAVE_ENOUGH_SW and the similar condition branches below read three ints,
		   		// "@a", "@yes" and "@no", each from position 0, so "@a" must come before any other
		   		// tag that starts with "@a" and likewise for "@no".
		   		index = tempStr.indexOf("@a",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String mID = tempStr.substring(index+1,end);
		   		
		   		index = tempStr.indexOf("@yes",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String yesEvent = tempStr.substring(index+1,end);
		   			
		   		index = tempStr.indexOf("@no",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String noEvent = tempStr.substring(index+1,end);
		   		
		   		e = new DelEvent(53,Integer.parseInt(mID),Integer.parseInt(yesEvent),Integer.parseInt(noEvent));
	   		}else if(eName.equals("IS_HAVE_LEVEL_MONSTER")){
		   		index = tempStr.indexOf("@a",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String mID = tempStr.substring(index+1,end);
		   		
		   		index = tempStr.indexOf("@yes",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String yesEvent = tempStr.substring(index+1,end);
		   			
		   		index = tempStr.indexOf("@no",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String noEvent = tempStr.substring(index+1,end);
		   		
		   		e = new DelEvent(46,Integer.parseInt(mID),Integer.parseInt(yesEvent),Integer.parseInt(noEvent));
		   	}else if(eName.equals("IS_HAVE_ENOUGH_MONEY")){
			    index = tempStr.indexOf("@a",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String mID = tempStr.substring(index+1,end);
		   		
		   		index = tempStr.indexOf("@yes",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String yesEvent = tempStr.substring(index+1,end);
		   			
		   		index = tempStr.indexOf("@no",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String noEvent = tempStr.substring(index+1,end);
		   		
		   		e = new DelEvent(47,Integer.parseInt(mID),Integer.parseInt(yesEvent),Integer.parseInt(noEvent));
		   	}else if(eName.equals("SEND_SMS_EVENT")){
		   		// yes, no, price and hints are each read from the start of tempStr; hints is kept
		   		// as text and the leading argument is fixed at 0.
		   		index = tempStr.indexOf("@yes",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String yesEvent = tempStr.substring(index+1,end);
		   			
		   		index = tempStr.indexOf("@no",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String noEvent = tempStr.substring(index+1,end);
		   		
		   		index = tempStr.indexOf("@price=",0);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		int smsPrice = Integer.parseInt(tempStr.substring(tempStr.indexOf("=",index)+1,end));
		   		
		   		index = tempStr.indexOf("@hints=",0);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String smsHints = tempStr.substring(tempStr.indexOf("=",index)+1,end);

		   		e = new DelEvent(35,0,Integer.parseInt(yesEvent),Integer.parseInt(noEvent),smsPrice,smsHints);
		   	}else if(eName.equals("ADD_LEVEL")){
		   		e = new GameEvent(119);
		   	}else if(eName.equals("IS_ALLLEVEL_FINE")){
		   		index = tempStr.indexOf("@a",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String mID = tempStr.substring(index+1,end);
		   		index = tempStr.indexOf("@yes",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String yesEvent = tempStr.substring(index+1,end);
		   			
		   		index = tempStr.indexOf("@no",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String noEvent = tempStr.substring(index+1,end);
		   		e = new DelEvent(75,Integer.parseInt(mID),Integer.parseInt(yesEvent),Integer.parseInt(noEvent));
		   	}else if(eName.equals("ADD_SW_EVENT")){
		   		index = tempStr.indexOf("@a",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String mID = tempStr.substring(index+1,end);
		   		e = new DelEvent(82,Integer.parseInt(mID));
		   	}else if(eName.equals("ADD_CHENGHAO")){
		   		index = tempStr.indexOf("@a",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String mID = tempStr.substring(index+1,end);
		   		e = new DelEvent(121,Integer.parseInt(mID));
		   	}else if(eName.equals("ADD_ACHIEV")){
		   		index = tempStr.indexOf("@a",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String mID = tempStr.substring(index+1,end);
		   		e = new DelEvent(127,Integer.parseInt(mID));
		   	}else if(eName.equals("ZHANG_EVENT")){
		   		index = tempStr.indexOf("@str=",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String mID = tempStr.substring(index+1,end);
		   		e = new DelEvent(122,mID);
		   	}else if(eName.equals("CG_EVENT")){
		   		index = tempStr.indexOf("@path=",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String mID = tempStr.substring(index+1,end);
		   		e = new DelEvent(111,mID);
		   	}else if(eName.equals("SHOWWORD")){
		   		// These values come from str, the full record, starting after the '=' of "@eid".
		   		// "@canshu=" holds ten comma-separated ints and must be followed by '|'; as with
		   		// POINT_EVENT, extra values are ignored and fewer than ten throw.
		   		index = str.indexOf("@canshu=",index);
		  		index = str.indexOf("=",index);
		  		end = str.indexOf("|",index);
		  		String temp = str.substring(index+1, end);
		  		int[] att = new int[10];
		  		int s = 0;
		  		for(int o = 0; o < att.length; o++){
		  			 int e1 = temp.indexOf(",",s);
		  			 if(e1 == -1)
		  				 e1 = temp.length();
		  			 String tt = temp.substring(s, e1);
		  			 e1++;
		  			 s = e1;
		  			 att[o] = Integer.parseInt(tt);
		  		}
		   		index = tempStr.indexOf("@str=",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String mID = tempStr.substring(index+1,end);
		   		e = new DelEvent(113,mID,att);
		   	}else if(eName.equals("LIFHT_EVENT")){
		   		// With no fields at all the result is DelEvent(131,1,200,0): count defaults to
		   		// 200, color to 0, and only "@close=T" turns the first value to 0.
		   		index = tempStr.indexOf("@count=",0);
		   		int count = 200;
		   		if(index!=-1){
		   			index = tempStr.indexOf("=",index);
		   			end = tempStr.indexOf("|",index);
		   		    count = Integer.parseInt(tempStr.substring(index+1, end));
		   		}
		   		
		   		index = tempStr.indexOf("@color=",0);
		   		int color = 0;
		   		if(index!=-1){
		   			index = tempStr.indexOf("=",index);
		   			end = tempStr.indexOf("|",index);
			   		color = Integer.parseInt(tempStr.substring(index+1, end));
		   		}
		   		
		   		index = tempStr.indexOf("@close=T",0);
		   		int isclose = 1;
		   		if(index!=-1)
		   			isclose = 0;
		   		e = new DelEvent(131,isclose,count,color);
		   	}else if(eName.equals("DO_WORD")){
		   		index = tempStr.indexOf("@str=",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String mID = tempStr.substring(index+1,end);
		   		e = new DelEvent(126,mID);
		   	}else if(eName.equals("DOFOCUS")){
		   		// "@canshu=" supplies four ints and runs to the end of the record, so it must be
		   		// the last field; "DOFOCUS|@str=abc|@canshu=1,2,3,4" gives text "abc" and
		   		// {1,2,3,4}.
		   		index = str.indexOf("@canshu=",index);
		  		index = str.indexOf("=",index);
		  		end = str.length();
		  		String temp = str.substring(index+1, end);
		  		int[] att = new int[4];
		  		int s = 0;
		  		for(int o = 0; o < att.length; o++){
		  			 int e1 = temp.indexOf(",",s);

		  			 if(e1 == -1)
		  				 e1 = temp.length();
		  			 String tt = temp.substring(s, e1);
		  			 e1++;
		  			 s = e1;
		  			 att[o] = Integer.parseInt(tt);
		  		}
		   		index = tempStr.indexOf("@str=",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String mID = tempStr.substring(index+1,end);
		   		e = new DelEvent(128,mID,att);
		   	}else if(eName.equals("DO_OPEN_CLOSE")){
		   		// control must be followed by '|' and open runs to the end; both are read from the
		   		// full record.
		   		index = str.indexOf("@control=",index);
		  		index = str.indexOf("=",index);
		  		end = str.indexOf("|",index);
		  		int control = Integer.parseInt(str.substring(index+1, end));
		  		
		  		index = str.indexOf("@open=",index);
		  		index = str.indexOf("=",index);
		  		end = str.length();
		  		int isopen = Integer.parseInt(str.substring(index+1, end));
		  		
		  		e = new DelEvent(129,control,isopen); 		
		   	}else if(eName.equals("DO_TASK_ATT")){
		   		// "@mID=" is read from the full record; an optional "@t" value, ending at "|@",
		   		// chooses the owner kind, 0 for a role and anything else for an event area.
		   		index = str.indexOf("@mID=",index);
		   		end = str.indexOf("|",index);
		   		int mid = Integer.parseInt(str.substring(index+5, end));
		   		
		   		index = tempStr.indexOf("@t",0);
		   		int t = 0;
		   		if(index != -1){
			   		index = tempStr.indexOf("=",index);
			   		end = tempStr.indexOf("|@",index);
			   		t = Integer.parseInt(tempStr.substring(index+1,end));
		   		}
		   		if(t == 0)
		   			obj = getNPC(mid,16);
		   		else
		   			obj = getNPC(mid,50);
		   		
		   		
				// The four "@canshu=" values run to the end of the record and follow the same rule
				// as DOFOCUS.
				index = str.indexOf("@canshu=",index);
		  		index = str.indexOf("=",index);
		  		end = str.length();
		  		String temp = str.substring(index+1, end);
		  		int[] att = new int[4];
		  		int s = 0;
		  		for(int o = 0; o < att.length; o++){
		  			 int e1 = temp.indexOf(",",s);

		  			 if(e1 == -1)
		  				 e1 = temp.length();
		  			 String tt = temp.substring(s, e1);
		  			 e1++;
		  			 s = e1;
		  			 att[o] = Integer.parseInt(tt);
		  		}
		  		e = new DelEvent(125,"",att,obj);
	  		}else if(eName.equals("PLAYGAME_EVENT")){
	  			// playId is read from the full record; "@yesId" ends at '|' and "@NoId=" runs to
	  			// the end.
	  			index = str.indexOf("@playId=",index);
		   		end = str.indexOf("|",index);
		   		int playId = Integer.parseInt(str.substring(index+8, end));
		   		index = tempStr.indexOf("@yesId",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		int yesId = Integer.parseInt(tempStr.substring(index+1,end));
		   			
		   		index = tempStr.indexOf("@NoId=",index);
		   		int NoId = Integer.parseInt(tempStr.substring(tempStr.indexOf("=",index)+1, tempStr.length()));
		   		
		   		e = new DelEvent(124,playId,yesId,NoId);
		   	}else if(eName.equals("IS_HAVE_ENOUGH_MONSTER_COUNT")){
		   		index = tempStr.indexOf("@a",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String mID = tempStr.substring(index+1,end);
		   		
		   		index = tempStr.indexOf("@yes",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String yesEvent = tempStr.substring(index+1,end);
		   			
		   		index = tempStr.indexOf("@no",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String noEvent = tempStr.substring(index+1,end);
		   		
		   		e = new DelEvent(57,Integer.parseInt(mID),Integer.parseInt(yesEvent),Integer.parseInt(noEvent));
		   	}else if(eName.equals("DEL_DIF_ITEM")){
		   		// "@a=" holds comma-separated "id&count" pairs, e.g. "3&2,7&1" gives ids {3,7} and
		   		// counts {2,1}. Every pair needs its '&', and the tail after the last comma is
		   		// always taken as the final pair.
		   		index = tempStr.indexOf("@a",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String mID = tempStr.substring(index+1,end);
		   		int itemStart = 0;
		   		Vector vec = new Vector();
		   		int e2 = mID.indexOf(",",itemStart);
		   		while(e2 != -1){
		   			String temp = mID.substring(itemStart,e2);
		   			int tempI = 0;
		   			int tempE = temp.indexOf("&",tempI);
		   			String itemIDStr = temp.substring(tempI,tempE);
		   			int itemID = Integer.parseInt(itemIDStr);
		   			tempI = tempE + 1;
		   			String itemCountStr = temp.substring(tempI,temp.length());
		   			int itemCount = Integer.parseInt(itemCountStr);
		   			int[] array = new int[2];
		   			array[0] = itemID;
		   			array[1] = itemCount;
		   			vec.addElement(array);
		   			itemStart = e2 + 1;
		   			e2 = mID.indexOf(",",itemStart);
		   		}
		   		if(e2 == -1){
		   			String temp = mID.substring(itemStart,mID.length());
		   			int tempI = 0;
		   			int tempE = temp.indexOf("&",tempI);
		   			int itemID = Integer.parseInt(temp.substring(tempI,tempE));
		   			tempI = tempE + 1;
		   			int itemCount = Integer.parseInt(temp.substring(tempI,temp.length()));
		   			int[] array = new int[2];
		   			array[0] = itemID;
		   			array[1] = itemCount;
		   			vec.addElement(array);
		   		}
		   		int size = vec.size();
		   		int[] itemIDArray = new int[size];
		   		int[] itemCountArray = new int[size]; 
		   		for(int i = 0; i < size; i++){
		   			int[] tArray = (int[])vec.elementAt(i);
		   			itemIDArray[i] = tArray[0];
		   			itemCountArray[i] = tArray[1];
		   		}
		   		// The two zeros fill the yes and no slots that IS_HAVE_DIF_ITEM uses.
		   		e = new DelEvent(80,itemIDArray,itemCountArray,0,0);
		   	}else if(eName.equals("IS_HAVE_DIF_ITEM")){
	   		    index = tempStr.indexOf("@a",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String mID = tempStr.substring(index+1,end);
		   		
		   		// Same pair list as DEL_DIF_ITEM, plus the yes and no ids for DelEvent code 79.
		   		index = tempStr.indexOf("@yes",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String yesEvent = tempStr.substring(index+1,end);
		   			
		   		index = tempStr.indexOf("@no",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String noEvent = tempStr.substring(index+1,end);
		   		
		   		
		   		int itemStart = 0;
		   		Vector vec = new Vector();
		   		int e2 = mID.indexOf(",",itemStart);
		   		while(e2 != -1){
		   			String temp = mID.substring(itemStart,e2);
		   			int tempI = 0;
		   			int tempE = temp.indexOf("&",tempI);
		   			int itemID = Integer.parseInt(temp.substring(tempI,tempE));
		   			tempI = tempE + 1;
		   			int itemCount = Integer.parseInt(temp.substring(tempI,temp.length()));
		   			int[] array = new int[2];
		   			array[0] = itemID;
		   			array[1] = itemCount;
		   			vec.addElement(array);
		   			itemStart = e2 + 1;
		   			e2 = mID.indexOf(",",itemStart);
		   		}
		   		if(e2 == -1){
		   			String temp = mID.substring(itemStart,mID.length());
		   			int tempI = 0;
		   			int tempE = temp.indexOf("&",tempI);
		   			int itemID = Integer.parseInt(temp.substring(tempI,tempE));
		   			tempI = tempE + 1;
		   			int itemCount = Integer.parseInt(temp.substring(tempI,temp.length()));
		   			int[] array = new int[2];
		   			array[0] = itemID;
		   			array[1] = itemCount;
		   			vec.addElement(array);
		   		}
		   		int size = vec.size();
		   		int[] itemIDArray = new int[size];
		   		int[] itemCountArray = new int[size]; 
		   		for(int i = 0; i < size; i++){
		   			int[] tArray = (int[])vec.elementAt(i);
		   			itemIDArray[i] = tArray[0];
		   			itemCountArray[i] = tArray[1];
		   		}
		   		
		   		e = new DelEvent(79,itemIDArray,itemCountArray,Integer.parseInt(yesEvent),Integer.parseInt(noEvent));
	   		}else if(eName.equals("IS_HAVE_COUNT_ITEM")){
	   			index = tempStr.indexOf("@a",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String mID = tempStr.substring(index+1,end);
		   		
		   		// The count must be followed by '|', unlike the yes and no values.
		   		index = tempStr.indexOf("@count",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		String countStr = tempStr.substring(index+1,end);
		   		
		   		index = tempStr.indexOf("@yes",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String yesEvent = tempStr.substring(index+1,end);
		   			
		   		index = tempStr.indexOf("@no",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String noEvent = tempStr.substring(index+1,end);
		   		
		   		e = new DelEvent(76,Integer.parseInt(mID),Integer.parseInt(countStr),Integer.parseInt(yesEvent),Integer.parseInt(noEvent));
	   		}else if(eName.equals("IS_HAVE_ITEM")){
	   		    index = tempStr.indexOf("@a",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String mID = tempStr.substring(index+1,end);
		   		
		   		index = tempStr.indexOf("@yes",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String yesEvent = tempStr.substring(index+1,end);
		   			
		   		index = tempStr.indexOf("@no",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String noEvent = tempStr.substring(index+1,end);
		   		
		   		e = new DelEvent(54,Integer.parseInt(mID),Integer.parseInt(yesEvent),Integer.parseInt(noEvent));
	   		}else if(eName.equals("IS_HAVE_MONSTER")){
	   		    index = tempStr.indexOf("@a",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String mID = tempStr.substring(index+1,end);
		   		
		   		index = tempStr.indexOf("@yes",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String yesEvent = tempStr.substring(index+1,end);
		   			
		   		index = tempStr.indexOf("@no",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String noEvent = tempStr.substring(index+1,end);
		   		
		   		e = new DelEvent(42,Integer.parseInt(mID),Integer.parseInt(yesEvent),Integer.parseInt(noEvent));
	   		}else if(eName.equals("LOSE_ITEM")){
	   			index = tempStr.indexOf("@a",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String mID = tempStr.substring(index+1,end);
		   		e = new DelEvent(55,Integer.parseInt(mID));
	   		}else if(eName.equals("LOSE_MONSTER")){
	   			index = tempStr.indexOf("@a",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String mID = tempStr.substring(index+1,end);
		   		e = new DelEvent(43,Integer.parseInt(mID));
	   		}else if(eName.equals("REINIT_SENCE_EVENT")){
		   		index = tempStr.indexOf("@a",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String mID = tempStr.substring(index+1,end);
		   		e = new DelEvent(41,Integer.parseInt(mID));
		   	}else if(eName.equals("END_EVENT")){
		   		index = tempStr.indexOf("@a",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String mID = tempStr.substring(index+1,end);
		   		e = new DelEvent(98,Integer.parseInt(mID));
		   	}else if(eName.equals("ALL_ALIVE_EVENT")){
		   		e = new GameEvent(40);
		   	}else if(eName.equals("FINISH_TASK_EVENT")){
		   		index = tempStr.indexOf("@a",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String mID = tempStr.substring(index+1,end);
		   		e = new DelEvent(44,Integer.parseInt(mID));
		   	}else if(eName.equals("LOSE_MONEY")){
		   		index = tempStr.indexOf("@a",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String mID = tempStr.substring(index+1,end);
		   		e = new DelEvent(48,Integer.parseInt(mID));
		   	}else if(eName.equals("DEL_ALL_MONSTER_EVENT")){
		   		e = new GameEvent(49);
		   	}else if(eName.equals("GAME_START")){
		   		e = new GameEvent(51);
		   	}else if(eName.equals("DEL_TASK_EVENT")){
		   		index = tempStr.indexOf("@a",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String mID = tempStr.substring(index+1,end);
		   		e = new DelEvent(45,Integer.parseInt(mID));
		   	}else if(eName.equals("GOTO_STATE_EVENT")){
		   		index = tempStr.indexOf("@a",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String mID = tempStr.substring(index+1,end);
		   		e = new DelEvent(39,Integer.parseInt(mID));
		   	}else if(eName.equals("GET_MONEY_EVENT")){
		   		index = tempStr.indexOf("@money",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String mID = tempStr.substring(index+1,end);
		   		e = new DelEvent(31,Integer.parseInt(mID));
		   	}else if(eName.equals("GET_MONSTER_EVENT")){
		   		// Same monster fields as GOTO_FIGHT_EVENT for a single monster: "|@magic=" is
		   		// searched after the mID value and "|@attackID=" after the magic value.
		   		index = tempStr.indexOf("@level",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String level = tempStr.substring(index+1,end);
		   		
		   		index = tempStr.indexOf("@mID",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String midStr = tempStr.substring(index+1,end);
		   		int mid = Integer.parseInt(midStr);
		   		
		   		index = tempStr.indexOf("|@magic=",end);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String magicStr = tempStr.substring(index+1, end);
		   		
		   		index = tempStr.indexOf("|@attackID=",end);
		   		index = tempStr.indexOf("=",index);
	   			end = tempStr.indexOf("|",index);
			    if(end == -1)
			    	end = tempStr.length();
		   		
		   		int[] magicIDArray = null;
		   		if(magicStr != null && !magicStr.equals("")){
		   			int tIndex = 0;
		   			Vector vec = new Vector();
		   			int tEnd = magicStr.indexOf("&",tIndex);
		   			while(tEnd != -1){
		   				String mIDStr = magicStr.substring(tIndex, tEnd);
		   				vec.addElement(mIDStr);
		   				tIndex = tEnd;
		   				tIndex++;
		   				tEnd = magicStr.indexOf("&",tIndex);
		   			}
		   			if(tEnd == -1){
		   				String t = magicStr.substring(tIndex, magicStr.length());
			   			vec.addElement(t);
			   			int size = vec.size();
			   			magicIDArray = new int[size];
			   			for(int i = 0; i < size; i++){
			   				magicIDArray[i] = Integer.parseInt((String)vec.elementAt(i));
			   			}
		   			}
		   		}
		   		
		   		String attackIDStr = tempStr.substring(index+1, end);
		   		int attackID;
		   		if(attackIDStr != null && !attackIDStr.equals("")){
		   			attackID = Integer.parseInt(attackIDStr);
		   		}else{
		   			attackID = -1;
		   		}
		   		
		   		int levelInt = Integer.parseInt(level);
	   			monster m = gameCanvas.getOneMonster(mid, levelInt,magicIDArray,attackID); 
		   		
		   		e = new DelEvent(36,m);
		   	}else if(eName.equals("GET_ITEM_EVENT")){
		   		// With "@type" an item id is drawn through item.getRandomItemID using the
		   		// "@level=" value and count stays "0". Otherwise
		   		// "GET_ITEM_EVENT|@itemID=12|@count=3" gives DelEvent(20,12,3); "@count=" is
		   		// searched after the id, runs to the end and is optional.
		   		index = tempStr.indexOf("@type", 0);
		   		String id,count = "0";
		   		if(index != -1){
		   			index = tempStr.indexOf("=", index);
		   			end = tempStr.indexOf("|",index);
				    if(end == -1)
				    	end = tempStr.length();
				    int type = Integer.parseInt(tempStr.substring(index+1, end));
					index = tempStr.indexOf("@level=", 0);
					index = tempStr.indexOf("=", index);
		   			end = tempStr.indexOf("|",index);
				    if(end == -1)
				    	end = tempStr.length();
				    int level = Integer.parseInt(tempStr.substring(index+1, end));
			    	id = item.getRandomItemID(type,level,GameCanvas.rnd,gameCanvas)+"";
		   		}else{
		   			index = tempStr.indexOf("@itemID", 0);
			   		index = tempStr.indexOf("=", index);
		   			end = tempStr.indexOf("|",index);
				    if(end == -1)
				    	end = tempStr.length();
				    id = tempStr.substring(index+1,end);
					index = tempStr.indexOf("@count=", index);
			   		if(index != -1){
			   			end = tempStr.length();
			   			count = tempStr.substring(index+7, end);
			   		}
		   		}
			    e = new DelEvent(20,Integer.parseInt(id),Integer.parseInt(count));
		   		  
		   	}else if(eName.equals("BLACKSCREEN_EVENT")){
		   		// The text is everything after the first '=' in tempStr.
		   		String aHintStr = tempStr.substring(tempStr.indexOf("=",0)+1, tempStr.length());
		   		e = new SpeakEvent(56,aHintStr,null);
		   	}else if(eName.equals("GET_TASK_EVENT")){
		   		// Only the exact text "@isshowtip=false" hides the tip; the task id may be the
		   		// last field.
		   		index = tempStr.indexOf("@isshowtip=false");
		   		boolean show = true;
		   		if(index != -1)
		   			show = false;
		   		index = tempStr.indexOf("@taskID",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String id = tempStr.substring(index+1, end);
		   		e = new DelEvent(21,Integer.parseInt(id),show);
		   	}else if(eName.equals("SET_TASK_TIP")){
		   		// index+5 skips "@str=", and the tip text runs to the end.
		   		index = tempStr.indexOf("@str=");
		   		end = tempStr.length();
		   		String id = tempStr.substring(index+5, end);
		   		e = new DelEvent(116,id);
		   	}else if(eName.equals("SET_MAN_POS_EVENT")){
		   		// x and y need a following '|' and are converted with acculateX and acculateY; the
		   		// direction maps as in doRoleStr, with -1 as the starting value.
		   		index = tempStr.indexOf("@mID",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String mid = tempStr.substring(index+1, end);
		   		obj = getNPC(Integer.parseInt(mid),16);
		   			
		   		index = tempStr.indexOf("@x",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		int x = Integer.parseInt(tempStr.substring(index+1, end));
		   		
		   		index = tempStr.indexOf("@y",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		int y = Integer.parseInt(tempStr.substring(index+1, end));
		   		
		   		index = tempStr.indexOf("@dir",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String dir = tempStr.substring(index+1, end);
		   		int direction = -1;
		   		if(dir.equals("up")){
		   			direction = 0;
		   		}else if(dir.equals("down")){
		   			direction = 2;
		   		}else if(dir.equals("left")){
		   			direction = -1;
		   		}else if(dir.equals("right")){
		   			direction = 1;
		   		}
		   		e = new DelEvent(22,direction,GameCanvas.acculateX(x),GameCanvas.acculateY(y),obj);
		   	}else if(eName.equals("MAP_GOTO_EVENT")){
		   		e = new GameEvent(24);
		   	}else if(eName.equals("LOST_ITEM_EVENT")){
		   		index = tempStr.indexOf("@itemID",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String id = tempStr.substring(index+1, end);
		   		e = new DelEvent(25,Integer.parseInt(id));
		   	}else if(eName.equals("LOST_ITEM_ALL_EVENT")){
		   		index = tempStr.indexOf("@itemID",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String id = tempStr.substring(index+1, end);
		   		e = new DelEvent(30,Integer.parseInt(id));
		   	}else if(eName.equals("ALL_FINISH_TASK_EVENT")){
		   		index = tempStr.indexOf("@a",0);
		   		index = tempStr.indexOf("=",index);
		   		end = tempStr.indexOf("|",index);
		   		if(end == -1)
		   			end = tempStr.length();
		   		String id = tempStr.substring(index+1, end);
		   		e = new DelEvent(26,Integer.parseInt(id));
		   	}else if(eName.equals("LIFE_COME_EVENT")){
		   		e = new GameEvent(32);
		   	}else if(eName.equals("GAME_WIN_EVENT")){
		   		e = new GameEvent(33);
		   	}else if(eName.equals("REGAME_INIT_DATA")){
		   		e = new GameEvent(58);
		   	}else if(eName.equals("GAME_OVER_EVENT")){
		   		e = new GameEvent(34);
		   	}else if(eName.equals("SETCURPLACE")){
		   		// index+7 skips "@value=", and the number runs to the end.
		   		index = tempStr.indexOf("@value=");
		   		end = tempStr.length();
		   		String s = tempStr.substring(index+7, end);
		   		e = new DelEvent(114,Integer.parseInt(s));
		   	}else if(eName.equals("SEL_EVENT")){
		   		// Example "SEL_EVENT|@mid=4|@hint=Go?|@sel=Yes|@sel=No|@ans=10|@ans=11" gives hint
		   		// "Go?", choices {"Yes","No"} and answers {10,11}. mid, endno and t end at "|@";
		   		// the hint must be followed by '|'.
		   		index = tempStr.indexOf("@mid", 0);
		   		index = tempStr.indexOf("=", index);
		   		end = tempStr.indexOf("|@", index);
		   		int mid = Integer.parseInt(tempStr.substring(index+1, end));
			   		
		   		index = tempStr.indexOf("@endno", 0);
		   		int endno = 0;
		   		if(index!=-1){
		   			index = tempStr.indexOf("=", index);
			   		end = tempStr.indexOf("|@", index);
			   		endno = Integer.parseInt(tempStr.substring(index+1, end));
		   		}
		   		
		   		// As in DO_TASK_ATT, t 0 resolves the owner in npcArray and any other value in
		   		// eventAreaVector.
		   		index = tempStr.indexOf("@t", 0);
		   		int t = 0;
		   		if(index != -1){
		   			index = tempStr.indexOf("=", index);
		   			end = tempStr.indexOf("|@", index);
		   			t = Integer.parseInt(tempStr.substring(index+1, end));
		   		}
		   		if(t == 0)
		   			obj = getNPC(mid, 16);
		   		else
		   			obj = getNPC(mid, 50);
		   		
		   		index = tempStr.indexOf("@hint", 0);
		   		index = tempStr.indexOf("=", index);
		   		end = tempStr.indexOf("|", index);
		   		String hint = tempStr.substring(index+1, end);
		   		
		   		index = tempStr.indexOf("@sel", 0);
		   		Vector selVec = new Vector();
		   		// Each "@sel" value ends at the next "|@" or at the end; the next search starts
		   		// from the current '=' so the choices are collected in order.
		   		while(index != -1){
		   			index = tempStr.indexOf("=", index);
		   			end = tempStr.indexOf("|@", index);
		   			if(end == -1)
		   				end = tempStr.length();
		   			String strstr = tempStr.substring(index+1, end);
		   			selVec.addElement(strstr);
		   			index = tempStr.indexOf("@sel", index);
		   		}
		   		String[] selArray = new String[selVec.size()];
		   		selVec.copyInto(selArray);
		   		
		   		index = tempStr.indexOf("@ans", 0);
		   		Vector ansVec = new Vector();
		   		while(index != -1){
		   			index = tempStr.indexOf("=", index);
		   			end = tempStr.indexOf("|@", index);
		   			if(end == -1)
		   				end = tempStr.length();
		   			String strstr = tempStr.substring(index+1, end);
		   			ansVec.addElement(strstr);
		   			index = tempStr.indexOf("@ans", index);
		   		}
		   		// The answers stay in the same order as the choices, and each must be an integer.
		   		int[] ansArray = new int[ansVec.size()];
		   		int size = ansVec.size();
		   		for(int i = 0; i < size; i++){
		   			int a = Integer.parseInt((String)ansVec.elementAt(i));
		   			ansArray[i] = a;
		   		}
		   		
		   		e = new SelectEvent(12,hint,selArray,obj,ansArray,endno);

		   }
		   // null is returned for any name not handled above, and doEventStr drops it.
		   return e;
	}
	
	//将ns的多步剧本，放入到大剧本中。
	void addEvent(GameEvent e, GameEvent[] eArray, Vector allVec){
		// Callers pass either a single event with a null array or an array of events; the step
		// becomes one inner Vector appended to allVec, so allVec is a list of steps, each a list
		// of events. When both are given the array is used.
		Vector oneGameEvent = new Vector();
		if(e != null && eArray == null){
			oneGameEvent.addElement(e);
		}else{
			for(int i = 0; i < eArray.length; i++){
				oneGameEvent.addElement(eArray[i]);
			}
		}
		allVec.addElement(oneGameEvent);
	}
	////当前角色有进入事件需要处理...
	void doEventStr(String str, Vector vec, baseObj obj){
		// Records are cut at each "@eid", so several records on one script line become a single
		// step whose events sit together in one inner Vector.
		int end = 0;
		int index = str.indexOf("@eid",end);
		Vector tVec = new Vector();
		while(index != -1){
			end = str.indexOf("@eid",index+1);
			String tempStr;
			if(end != -1){
				tempStr = str.substring(index, end);
			}else{
				tempStr = str.substring(index, str.length());
			}
			GameEvent e = doDetailStr(tempStr,obj);
			if(e != null)
				tVec.addElement(e);
			// Without this break the last record, which runs to the end of str, would make the
			// search below start at -1.
			if(end == -1)
				break;
			index = str.indexOf("@eid",end);
		}
		int size = tVec.size();
		boolean ck = false;
		GameEvent tempE;
		// If any parsed event has eventType 4 or 41, an extra one-event step, DelEvent(62,
		// Tool.GetRndNum(GameCanvas.rnd,4)), is added before the parsed step, so one call adds
		// zero, one or two steps.
		for(int i = 0; i < size; i++){
			tempE = (GameEvent)tVec.elementAt(i);
			if(tempE.eventType == 4 || tempE.eventType == 41){
				ck = true;
			}
		}
		if(ck){
			Vector tempVec = new Vector();
			DelEvent e = new DelEvent(62,Tool.GetRndNum(GameCanvas.rnd, 4));
			tempVec.addElement(e);
			addEvent((GameEvent)tempVec.elementAt(0),null,vec);

		}
		// One event is stored as a one-element step; two or more are copied into an array and
		// stored together; zero adds nothing.
		if(size == 1){
			addEvent((GameEvent)tVec.elementAt(0),null,vec);
		}else if(size > 1){
			GameEvent[] e = new GameEvent[size];
			tVec.copyInto(e);
			addEvent(null,e,vec);
		}
	}
	//将N需要的大剧本，放入到其某剧本中。
	Vector doBigEventStr(String str, baseObj obj, int beID){
		

		// The returned vector starts with four Strings: the big-event id, "1" or "0" for "@auto",
		// "1" or "0" for "@atattack", and the "@imgHint=" value or "0". The steps follow from
		// index 4 onwards.
		int bindex = str.indexOf("@auto",0);
		int index = str.indexOf("@eid",0);
		Vector vec = new Vector();
		vec.addElement(""+beID);
		if(bindex != -1){
			vec.addElement("1");
		}else{
			vec.addElement("0");
		}
		int aindex = str.indexOf("@atattack",0);
		if(aindex != -1){
			vec.addElement("1");
		}else{
			vec.addElement("0");
		}
		aindex = str.indexOf("@imgHint=",0);
		if(aindex != -1){
			// The image hint is the text after its '=' up to the line break, so that line must end
			// with "\r\n".
			int endTemp = str.indexOf("\r\n",aindex);
			String ttt = str.substring(str.indexOf("=",aindex)+1, endTemp);
			vec.addElement(ttt);
		}else{
			vec.addElement("0");
		}
		// Each "@eid" line, up to its "\r\n", is one call to doEventStr.
		// "@beS\r\n@beid=7\r\n@auto\r\n@eid=MOVIE_ON\r\n" gives ["7","1","0","0",[GameEvent(1)]].
		while(index != -1){
			int end = str.indexOf("\r\n",index);
			String tempStr = str.substring(index, end);
			doEventStr(tempStr, vec, obj);
			index = str.indexOf("@eid",end);
		}
		return vec;
	}
	
	monsterAppearAtt getMagicAppearAtt(String t){
		monsterAppearAtt maa = new monsterAppearAtt();
		int index3 = t.indexOf("&",0);
		// The monster id ends at the first '&'; the later '&' characters inside the magic list are
		// not reached by this search.
		int monsterID = Integer.parseInt(t.substring(0,index3));
		index3++;
		int end3 = t.indexOf("#",index3);
		
		int rate = Integer.parseInt(t.substring(index3,end3));
		index3 = t.indexOf("@magic=",index3);
		index3 = t.indexOf("=",index3);
   		end3 = t.indexOf("#",index3);
   		String magicStr = t.substring(index3+1, end3);
   		int[] magicIDArray = null;
   		if(magicStr != null && !magicStr.equals("")){
   			int tIndex = 0;
   			Vector vec = new Vector();
   			int tEnd = magicStr.indexOf("&",tIndex);
   			while(tEnd != -1){
   				String mIDStr = magicStr.substring(tIndex, tEnd);
   				vec.addElement(mIDStr);
   				tIndex = tEnd;
   				tIndex++;
   				tEnd = magicStr.indexOf("&",tIndex);
   			}
   			if(tEnd == -1){
   				String tt = magicStr.substring(tIndex, magicStr.length());
   				vec.addElement(tt);
	   			int size = vec.size();
	   			magicIDArray = new int[size];
	   			for(int i = 0; i < size; i++){
	   				magicIDArray[i] = Integer.parseInt((String)vec.elementAt(i));
	   			}
   			}
   		}
   		// Moving past the '#' that ends the magic list makes the next '=' the one of "@attackID=",
   		// and its value runs to the end of the entry.
   		index3 = end3+1;
   		
   		String attackIDStr = t.substring(t.indexOf("=", index3)+1, t.length());
   		int attackID;
   		if(attackIDStr != null && !attackIDStr.equals("")){
   			attackID = Integer.parseInt(attackIDStr);
   		}else{
   			attackID = -1;
   		}
   		
   		maa.monsterID = monsterID;
   		maa.magicArray = magicIDArray;
   		maa.attackID = attackID;
   		maa.rate = rate;
   		return maa;
	}
	void doAreaStr(String str){
		  // Builds one event area from a block like a role block: objID, id, an optional
		  // "noTaskID" skip, then x, y, width, height and dir, each on its own line ended by
		  // "\r\n". Missing numbers default to 0.
		  int objID = 0,x = 0,y = 0,width = 0,height = 0;
		  int index = str.indexOf("@objID",0);
		  int end;
		  if(index != -1){
			   index = str.indexOf("=",index);
			   end = str.indexOf("\r\n",index);
			   objID = Integer.parseInt(str.substring(index+1,end));
		  }
		  index = str.indexOf("@id",0);
		  if(index != -1){
			   index = str.indexOf("=",index);
			   end = str.indexOf("\r\n",index);
			   int id = Integer.parseInt(str.substring(index+1,end));
			   index = str.indexOf("noTaskID",0);
			   if(index != -1){
					   index = str.indexOf("=",index);
					   end = str.indexOf("\r\n",index);
					   int taskid = Integer.parseInt(str.substring(index+1,end));
					   if(isHaveThisTask(taskid)){
						   return;
					   }
			   }
			   index = str.indexOf("@x",0);
			   if(index != -1){
				   index = str.indexOf("=",index);
				   end = str.indexOf("\r\n",index);
				   x = Integer.parseInt(str.substring(index+1,end));
			   }
			   index = str.indexOf("@y",0);
			   if(index != -1){
				   index = str.indexOf("=",index);
				   end = str.indexOf("\r\n",index);
				   y = Integer.parseInt(str.substring(index+1,end));
			   }
			   index = str.indexOf("@width",0);
			   if(index != -1){
				   index = str.indexOf("=",index);
				   end = str.indexOf("\r\n",index);
				   width = Integer.parseInt(str.substring(index+1,end));
			   }
			   index = str.indexOf("@height",0);
			   if(index != -1){
				   index = str.indexOf("=",index);
				   end = str.indexOf("\r\n",index);
				   height = Integer.parseInt(str.substring(index+1,end));
			   }
			   // The direction is stored as text: up, down, left and right become "0", "2", "-1"
			   // and "1"; any other word is kept as written, and with no "@dir" line the value is
			   // "".
			   index = str.indexOf("@dir",0);
			   String dir = "";
			   if(index != -1){
				   index = str.indexOf("=",index);
				   end = str.indexOf("\r\n",index);
				   dir = str.substring(index+1,end);
				   if(dir.equals("up")){
					   dir = "0";
				   }else if(dir.equals("down")){
					   dir = "2";
				   }else if(dir.equals("left")){
					   dir = "-1";
				   }else if(dir.equals("right")){
					   dir = "1";
				   }
			   }

			   // x and y go through acculateX and acculateY, while width and height are counted in
			   // tiles, so width 3 becomes 3 * mapMaster.mapTileWidth. Type 50 is the kind getNPC
			   // looks up in eventAreaVector.
			   EventArea ea = new EventArea(gameCanvas,GameCanvas.acculateX(x),GameCanvas.acculateY(y),mapMaster.mapTileWidth*width,mapMaster.mapTileHeight*height,objID,id,50,dir);
			   gameCanvas.eventAreaVector.addElement(ea);
		  }
	}
		void doSpriteStr(String str){
			  // A sprite is a plain NPC: it gets id, x and y but none of a role's walk, direction,
			  // position-override or deletion handling.
			  int objID = 0,x = 0,y = 0;
			  int index = str.indexOf("@objID",0);
			  int end;
			  if(index != -1){
				   index = str.indexOf("=",index);
				   end = str.indexOf("\r\n",index);
				   objID = Integer.parseInt(str.substring(index+1,end));
			  }
			  index = str.indexOf("@id",0);
			  if(index != -1){
				   index = str.indexOf("=",index);
				   end = str.indexOf("\r\n",index);
				   int id = Integer.parseInt(str.substring(index+1,end));
				   index = str.indexOf("@x",0);
				   if(index != -1){
					   index = str.indexOf("=",index);
					   end = str.indexOf("\r\n",index);
					   x = Integer.parseInt(str.substring(index+1,end));
				   }
				   index = str.indexOf("@y",0);
				   if(index != -1){
					   index = str.indexOf("=",index);
					   end = str.indexOf("\r\n",index);
					   y = Integer.parseInt(str.substring(index+1,end));
				   }
				   NPC n = new NPC(gameCanvas,GameCanvas.acculateX(x),GameCanvas.acculateY(y),0,gameCanvas.moveSpeed*GameCanvas.isFaster,objID,id,1);
				   // Sprites always face direction 0; the false flag to addObjToArray differs from
				   // the true used for roles.
				   n.currentDirection = 0;
				   gameCanvas.spriteArray = gameCanvas.addObjToArray(gameCanvas.spriteArray,n,false);
			  }
		}
	/**
	 * 返回是否已删除箱子
	 */
	boolean isHaveDelBox(int boxID){
		  // allReadyDelBox holds ids wrapped as "*<id>&", e.g. "*4&*9&". Searching for "*9&" finds
		  // box 9 but not box 19, because of the leading '*'.
		  return gameCanvas.allReadyDelBox.indexOf("*"+boxID+"&") != -1;
	}
	void doBoxStr(String str){
		  // "@boxID" is read first so that a removed box is skipped before any other field is
		  // parsed.
		  int index = str.indexOf("@boxID",0);
		  index = str.indexOf("=",index);
		  int end = str.indexOf("\r\n",index);
		  int id = Integer.parseInt(str.substring(index+1,end));
		  if(isHaveDelBox(id)){
			  return;
		  }
		  index = str.indexOf("@item",0);
		  index = str.indexOf("=",index);
		  end = str.indexOf("\r\n",index);
		  // The item line holds "id&count" pairs, and each pair is read only when a comma follows
		  // it: "5&1,8&2," yields {5,1} and {8,2}.
		  String midStrs = str.substring(index+1,end);
		  Vector vec = new Vector();
		  index = 0;
		  end = midStrs.indexOf(",",index);
		  while(end != -1){
			  String t = midStrs.substring(index,end);
			  int[] a = new int[2];
		      int index3 = t.indexOf("&",0);
			  a[0] = Integer.parseInt(t.substring(0,index3));
			  a[1] = Integer.parseInt(t.substring(index3+1,t.length()));
			  vec.addElement(a);
			  a = null;
			  index = end+1;
			  end = midStrs.indexOf(",",index);
		  }
		  // The vector's elements are int[2] rows, so copyInto fills the outer array with them;
		  // with no pairs the array is empty.
		  int[][] a = new int[vec.size()][2];
		  vec.copyInto(a);
		  // money, addlife, addmag, addexp, type, x and y are all required, and each must sit on
		  // its own line ending in "\r\n".
		  index = str.indexOf("@money",0);
		  index = str.indexOf("=",index);
		  end = str.indexOf("\r\n",index);
		  int money = Integer.parseInt(str.substring(index+1,end));
		  
		  index = str.indexOf("@addlife",0);
		  index = str.indexOf("=",index);
		  end = str.indexOf("\r\n",index);
		  int addlife = Integer.parseInt(str.substring(index+1,end));
		  
		  index = str.indexOf("@addmag",0);
		  index = str.indexOf("=",index);
		  end = str.indexOf("\r\n",index);
		  int addmag = Integer.parseInt(str.substring(index+1,end));
		  
		  index = str.indexOf("@addexp",0);
		  index = str.indexOf("=",index);
		  end = str.indexOf("\r\n",index);
		  int addexp = Integer.parseInt(str.substring(index+1,end));
		  
		  index = str.indexOf("@type",0);
		  index = str.indexOf("=",index);
		  end = str.indexOf("\r\n",index);
		  int type = Integer.parseInt(str.substring(index+1,end));
		  
		  
		  index = str.indexOf("@x",0);
		  index = str.indexOf("=",index);
		  end = str.indexOf("\r\n",index);
		  int x = Integer.parseInt(str.substring(index+1,end));
		  index = str.indexOf("@y",0);
		  index = str.indexOf("=",index);
		  end = str.indexOf("\r\n",index);
		  int y = Integer.parseInt(str.substring(index+1,end));
		    
	      str.indexOf("@level",0);
		  // The box gets frame -1 and coordinates converted with acculateX and acculateY.
		  box bb = createBox(a,id,GameCanvas.acculateX(x),GameCanvas.acculateY(y),-1,type,money,addlife,addmag,addexp);
		  gameCanvas.mapBoxVec.addElement(bb);
	}
	box createBox(int[][] itemID, int boxID, int x, int y, int
			 frame, int type, int money,int life,int mag,int exp){
		// it and tt are parallel to itemID: a negative id leaves a null item and a count of 0, so
		// {{5,1},{-1,0}} gives {item 5, null} and {1, 0}.
		item[] it = new item[itemID.length];
		int[] tt = new int[itemID.length];
		for(byte i = 0; i < itemID.length; i++){
			if(itemID[i][0] >= 0){
				it[i] = gameCanvas.createItem(itemID[i][0]);
				tt[i] = itemID[i][1];
			}
		}
        // The box constructor takes the position, type and item arrays before frame and boxID, an
        // order different from createBox's own parameters.
        box box1 = new box(gameCanvas,x,y,type,it,tt, frame,boxID,money,life,mag,exp);
        return box1;
	}
	
}
