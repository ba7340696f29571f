/*
 * Holds one battle monster's stats, learned magic, active status effects and animation state, with
 * static helpers that build stats, resolve physical and magic hits, advance each battle state per
 * tick and draw it. Stats are rebuilt in a fixed order: base table plus level growth, then
 * skill-tree bonuses, equipment and status-effect percentages. `update` dispatches on `state`, and
 * the matching draw method renders it; each `goto*` method sets the state and resets the counters
 * it relies on. Damage flows from the attack or magic updaters through gotoBeHitState and
 * gotoNumberGo into minusLife, queuing a popup on `hitvalue` each time. The phase counters
 * `attackState` and `fID` are static, so every monster in an attack, magic, win or runaway
 * sequence advances and reads the same pair.
 */
package com.zentadex.yyqc;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class monster {
	
	/**
	 * State numbers for `state`. The values 10 (defend) and 11 (use item) have no constant here
	 * and appear as literals in update, drawMonsterAttack, gotodefState and gotouseitemstate.
	 */
	public static final int NORMAL_STATE = 0;
	public static final int ATTACK_STATE = 1;
	public static final int BEHIT_STATE = 2;
	public static final int DEAD_STATE = 3;
	public static final int APPEAR_STATE = 4;
	public static final int MAGIC_BEHIT_STATE = 5;
	public static final int MAGIC_ATTACK_STATE = 6;
	public static final int DISAPPEAR_STATE = 7;
	public static final int DISAPPEAR_OVER_STATE = 8;
	public static final int MAGIC_OVER_UNHIT_STATE = 9;
	public static final int WIN_STATE = 12;
	public static final int RUNAWAY_STATE = 13;
	public static final int MAX_HEAD=187;
	public static final int MAX_BODY=145;
	public static final int MAX_DEAD_FRAME = 8;
	/**
	 * Row count of magicArray and the cap on currentMagicCount checked by addMagic and
	 * addMagiclev.
	 */
	public static final int MAX_MAGIC_COUNT = 30;
	public static final int ONE_MAGIC_LEVEL = 100;
	
	/**
	 * Static table indexed by monsterID. It must be filled before any monster is constructed,
	 * because the constructor calls initItem, which reads monsters[monsterID].useWeaponID.
	 */
	static monsterAtt[] monsters = null;
	/**
	 * A player monster (ID 0-2) at this level stops levelling; levelUp then only subtracts nextExp
	 * from currentExp.
	 */
	public static int maxLevel = 100;
	/**
	 * Column count of each magicArray row: column 0 holds the magic ID, or -1 for an empty slot,
	 * and column 1 holds that magic's level.
	 */
	static byte magiclen=2;
	static boolean isKai = false;
	/**
	 * Phase number of the running attack, magic, win or runaway sequence, shared by all monsters.
	 * fID is the tick counter inside a phase, and the draw methods also use it as a pixel offset
	 * and a frame index. gotoAttackState, gotoMagicAttackState, gotowinState and gotorunawaystate
	 * reset both to 0.
	 */
	static int attackState = 0;
	static int fID = 0;
	/**
	 * One-shot flags for dobaowu_magicstate: [0] guards the DING roll, [1] the MAG_LOSE roll and
	 * [2] the XILAN mana gain. Callers assign a fresh all-false array before each resolution so
	 * each effect fires at most once per resolution.
	 */
	static boolean[] state_du_ding =new boolean[3];
	/**
	 * Written by drawMonsterAttackBeHit during a bomb hit: [0] is set to 1, and [1] and [2] hold
	 * the screen point at mid-height of the struck monster.
	 */
	static int[] isb = new int[3];

	int basePower;// 攻击力
	int baseTec;// 精灵控制力
	int baseDefend;// 防御力
	int baseMagicDefend;// 法术防御力
	int baseSpeed;// 速度
	int baseLuck;
	int maxLife;// 生命值
	int maxMag;// 魔法值
	int currentPower;// 攻击力
	int currentTec;// 精灵控制力
	int currentDefend;// 防御力
	int currentMagicDefend;// 法术防御力
	int currentSpeed;// 速度
	int currentLuck;
	int currentLife;// 生命值
	int currentMag; // 魔法值
	int currentx;
	int currenty=0;
	int baseLife;
	int baseMag;//法力
	int aF = 0;
	String monsterName="";
	boolean isBaoWu=false;
	boolean isAction=false;
	boolean isPay=false;
	
	int[] friend=new int[2];

	int level = 0;//等级
	int currentExp = 0;
	int nextExp = 0;
	/**
	 * Learned magic, one row per slot. Filled slots are kept at the front: delMagic shifts later
	 * rows up after clearing one.
	 */
	int[][] magicArray;
	/**
	 * Seven equipment slots. Slot types are set by initItem, and acculateEquipItem adds each
	 * non-null item's bonuses during a stat rebuild.
	 */
	item[] dfdItem;
	int[] dfdItemTypeID;
	boolean isAlive;
	int mianyi;
	int shibai;
	int isshan;
	int state;
	int startX;//startX为魔法攻击目标的X 坐标
	int startY;//startY为魔法攻击目标的Y 坐标
	/**
	 * Counts down from 20 in updateBeHitState; the draw code switches knockback, flash and effect
	 * overlays on thresholds of this value.
	 */
	int beHitFrame = 0;//被攻击的帧数
	int deadAttackFrame = 0;
	int tempDeadAttackFrame = 0;
	int monsterID;
	int mtreeid;
	int beHitValue = 0;
	int attackValue = 0;
	/**
	 * magicWaitFrame starts at 20 and drops while the magic waits. magicBeHitFrame starts at 10
	 * and counts down once per tick of effect resolution; branches that test for 10 run only on
	 * the first resolution tick.
	 */
	int magicWaitFrame = 0;
	int magicBeHitFrame = 0;
	int magicLevel;
	magicState[] mgArray;
	magicState[] magicStateArray;
	magic mg = null;
	/**
	 * Set to -1 on every state entry; update lowers it by 2 per tick only while it is 0 or more.
	 */
	int numberPos;
	int width, height;
	boolean iswar=true;
	int currentMagicCount;
	int proTime;
	int isZhuanCount;
	/**
	 * -1 marks a monster on our side: appear/disappear slides then use ourInitXArray, and
	 * gotoBeHitState applies its damage reductions.
	 */
	int side;
	int isCanJin;
	boolean isProduction;
	String proName;
	boolean isBeginPractice;
	boolean isFollow;
	
	GameCanvas gameCanvas;
	int actionID;
	int frame;
	int frameID;
	boolean end;
	boolean fanji;
	boolean[] mA;
	boolean isOpenMagicCount;
	
	int aT;
	int atFrame;
	int nowAtFrame;
	boolean isBomb;
	
	/**
	 * Queue of diaoxue popup entries (value, blue flag, bomb flag), appended by gotoNumberGo and
	 * by the mana-restore paths.
	 */
	Vector hitvalue;
	boolean isdefend;
	boolean ismie;
	/**
	 * Active magicState entries. gotoDeadState can set this to null; after that havestate returns
	 * false and addstate adds nothing.
	 */
	Vector currentMagicState;
	
	/**
	 * Only sets the non-stat fields; initMonsterAttribute must run afterwards to fill the base and
	 * current stats. nextExp is computed last because acculateNextExp receives this partly built
	 * monster.
	 */
	public monster(GameCanvas _gameCanvas, int _monsterID) {
		magicArray = new int[MAX_MAGIC_COUNT][magiclen];
		isAlive = true;
		numberPos = -1;
		
		currentMagicCount = 0;
		isZhuanCount = 0;
		side=0;
		isCanJin=0;
		isProduction=false;
		proName=null;
		isBeginPractice=false;
		isFollow=false;
		actionID=0;
		frame=0;
		frameID=0;
		end=false;
		fanji=false;
		mA = new boolean[2];
		isOpenMagicCount = false;
		aT = 0;
		atFrame = 0;
		nowAtFrame=0;
		isBomb = false;
		hitvalue = new Vector();
		
		isdefend=false;
		isOpenMagicCount = false;
		isCanJin=0;
		ismie=false;
		currentMagicCount = 0;
		isZhuanCount = 0;
		for(int i=0;i<mA.length;i++)
			mA[i] = false;
		monsterID = _monsterID;
		mtreeid = monsterID;

		initItem(this);
		gameCanvas = _gameCanvas;
		isPay = false;
		level = 1;

		// 初始化法术信息
		
		for (int i = 0; i < magicArray.length; i++) {
			// -1 marks a free slot; isHaveMagic, addMagic, addMagiclev and getmagic all rely on
			// this marker.
			magicArray[i][0] = -1;
		}
		currentMagicState = new Vector();

		isAlive = true;
		currentExp = 0;
		nextExp = gameCanvas.acculateNextExp(this, level);
	}

	/**
	 * Computes stats for the current level in closed form rather than by repeated levelUp calls.
	 * Player monsters (ID 0-2) use their own growth row in GameCanvas.levupadd. Other monsters use
	 * row 3 plus a quadratic bonus: at level 5, life gets +25, tec gets +125 and defend gets +12.
	 */
	static void initourMonster(monster m) {
		m.nextExp = m.gameCanvas.acculateNextExp(m, m.level);
		int[] array = getMonsterBaseAttribute(m.monsterID,
				m.gameCanvas);
		int[] levupadd=null;
		int[] temp=new int[6];
		// Array index layout used throughout: 0 life, 1 magic, 2 power, 3 tec, 4 defend, 5 magic
		// defend, 6 speed, 7 luck. Speed and luck get no quadratic bonus.
		if(m.monsterID<3)
			levupadd=GameCanvas.levupadd[m.monsterID];
		else {
			levupadd=GameCanvas.levupadd[3];
			temp[0]=m.level*5*m.level;
			temp[1]=m.level*m.level;
			temp[2]=m.level*m.level;
			temp[3]=m.level*m.level;
			temp[4]=m.level*m.level/2;
			temp[5]=m.level*m.level/2;
		}
		// Example: base life 100, growth 20 and level 5 give 100+20*4=180 for a player monster, or
		// 180+25=205 for any other monster.
		m.baseLife = array[0] + levupadd[0]
				* (m.level - 1)+temp[1];// 生命值
		m.baseMag = array[1] + levupadd[1]
				* (m.level - 1)+temp[2];// 魔法值
		m.basePower = array[2] + levupadd[2] * (m.level - 1)+temp[3];// 攻击力
		m.baseTec = array[3] + levupadd[3] * (m.level - 1)+temp[0];// 精灵控制力
		m.baseDefend = array[4] + levupadd[4]* (m.level - 1)+temp[4];// 防御力
		m.baseSpeed = array[6] + levupadd[6] * (m.level - 1);// 速度
		m.baseLuck = array[7] + levupadd[7] * (m.level - 1);// 幸运
		m.baseMagicDefend = array[5] + levupadd[5]* (m.level - 1)+temp[5];// 法术防御力

		// The false flag keeps damage already taken: current life becomes the new base minus the
		// old deficit. Equipment and skill-tree bonuses are then added to the current values, and
		// the pools are clamped at 0.
		initCurrentAttributeToBase(m, false);
		for (int i = 0; i < m.dfdItem.length; i++) {
			acculateEquipItem(m, m.dfdItem[i]);
		}
		if(m.monsterID<3) acculatetf(m);//计算天技能加的属性
		if (m.currentLife < 0)
			m.currentLife = 0;
		if (m.currentMag < 0)
		{
			m.currentMag = 0;
		}

	}

	/**
	 * Builds a new monsterApp on every call and asks it for the animation. The updaters and draw
	 * code call this several times per tick.
	 */
	public static Ani getMonsterAni(int monsterID,GameCanvas _gameCanvas) {
			monsterApp map = new monsterApp(_gameCanvas);
		return map.getMonsterAni(monsterID);
	}

	/**
	 * Advances one tick of a magic attack. Phases: 0 approach, 1 flash, 2 arrive, 5 hit flash, 3
	 * cast and apply hits, 6 pause before phase 5 when fanji is set, and any other value finishes
	 * the animation. In normal mode (isteshu false), phase 0 sets phase 3 and fID to 10 on the
	 * first tick, so casting starts on the next tick. mg, mgArray and magicBeHitFrame must already
	 * be set by gotoMagicAttackState.
	 */
	static void updateMagicAttack(monster m) {
		if (attackState == 0) {
			if (!GameCanvas.isteshu) {
				attackState = 3;
				// Non-player monsters with only one action replay action 0; all others use action
				// 1 as the casting action.
				if(m.monsterID>=3&&Ani.getActionCounts(getMonsterAni(m.monsterID, m.gameCanvas))<=1)
					m.actionID = 0;
				else m.actionID = 1;
			}
			fID += 10;
			if (fID >= 20) {
				fID = 0;
				attackState = 1;
			}
		} else if (attackState == 1) {
			// In isteshu mode, phase 1 lasts 7 ticks (fID 0..6) and phase 2 lasts 6 ticks; phase 2
			// then moves to phase 5 instead of 3.
			fID += 1;
			if (fID > 6) {
				fID = 0;
				 attackState = 2;
			}
		} else if (attackState == 2) {
			fID += 1;
			if (fID > 5) {
				fID = 0;
				if(!GameCanvas.isteshu)
				{
					fID = 0;
					attackState = 3;
				}
				else{
					attackState=5;
				}
			}
		} else if(attackState==5){
			// Steps the beAttackAni action 1 once every two update frames into m.frame, then
			// restarts casting in phase 3 with action 1.
			if (GameCanvas.updateFrame % 2== 0) {
				fID += 1;
			}
			m.frame = fID % Ani.getActionFrames(m.gameCanvas.beAttackAni, 1);
			if(fID >= Ani.getActionFrames(m.gameCanvas.beAttackAni, 1)){
				fID = 0;
				attackState = 3;
				m.actionID = 1;
				m.frame = 0;
			}
		}else if (attackState == 3) {
			boolean ttt = false;
			boolean tttt=false;
			// While the magic is in ATTACK_WAIT and the first action is playing, advance frames
			// slowly. A single-frame animation steps every 15 update frames and others every 3,
			// and ttt records that a frame changed this tick.
			if(m.mg.currentState==magic.ATTACK_WAIT&&m.actionID==0&&!tttt){
				m.magicWaitFrame--;
				if (m.magicWaitFrame < 0)
					m.magicWaitFrame = -1;
				if(Ani.getActionFrames(getMonsterAni(m.monsterID, m.gameCanvas), m.actionID)<=1)
				{
					if (GameCanvas.updateFrame % 15 == 0) {
						m.frameID += 1;
						ttt=true;
					}
				}
				else if (GameCanvas.updateFrame % 3 == 0) {
					m.frameID += 1;
					ttt=true;
				}
				
				if(m.frameID>=Ani.getActionFrames(getMonsterAni(m.monsterID, m.gameCanvas), m.actionID))
				{
					// When the opening action ends, a player monster switches to action 1 and
					// continues in the else branch below. Any other monster ends its animation
					// here.
					if(m.monsterID<3)
					m.actionID=1;
					else
					{
						m.actionID=0;
						ttt=true;
						m.frameID=0;
						m.end=true;
						// A monster with a single action has no later collision frame to apply its
						// hits, so every target is resolved immediately.
						if(Ani.getActionCounts(getMonsterAni(m.monsterID, m.gameCanvas))<=1)
						{
							m.gameCanvas.ishit=10;
							// mgArray is read in parallel with magicAttackMonster, one entry per
							// target slot. States 8 and 6 cause no hit.
							for(int i=0;i<m.gameCanvas.magicAttackMonster.length;i++)
							{
								if(m.mg.currentState==magic.ATTACK_WAIT)
									m.mg.gotoMaigcAttackNow();
								if(m.mgArray[i].state!=8 && m.mgArray[i].state!=6){
									// For states 3, 26 and 27, target IDs 10-33 and 48-50 are
									// immune: mianyi=10 shows the immune marker for 10 draws. A
									// failed roll (isAttack false) sets shibai=10 for the failure
									// marker instead.
									if(m.mgArray[i].state==3 || m.mgArray[i].state==26 || m.mgArray[i].state==27){
										// 这些精灵免疫此类状态
										int idd=m.gameCanvas.magicAttackMonster[i].monsterID;
										if(idd<=33&&idd>=10||idd==48||idd==49||idd==50){
											m.gameCanvas.magicAttackMonster[i].mianyi=10;
											continue;
										}
										if(!m.mgArray[i].isAttack){
											m.gameCanvas.magicAttackMonster[i].shibai=10;
											continue;
										}
									}
									// The listed states cause no be-hit or damage popup here;
									// their effects are applied later in the resolution switch.
									if(m.mgArray[i].state!=25 && m.mgArray[i].state!=13 && m.mgArray[i].state!=24
											&& m.mgArray[i].state!=19 && m.mgArray[i].state!=26
											&& m.mgArray[i].state!=28 && m.mgArray[i].state!=31
											&& m.mgArray[i].state!=32 && m.mgArray[i].state!=34
											&& m.mgArray[i].state!=35 && m.mgArray[i].state!=36
											&& m.mgArray[i].state!=38)
										gotoBeHitState(m.gameCanvas.magicAttackMonster[i],
												m.mgArray[i].aV, null, 	m.isBomb,m.mgArray[i].islan);
								}
							}
						}
						
					}
					m.frameID=0;
					m.magicWaitFrame=-1;
				}
			} else {
				if(!m.end)
				{
					if (GameCanvas.updateFrame % 3 == 0) {
						m.frameID += 1;
						ttt=true;
					}
					if (m.frameID >= Ani.getActionFrames(
							getMonsterAni(m.monsterID, m.gameCanvas),
							m.actionID)) {
							ttt=true;
							m.frameID = 0;
							m.end=true;
		
					}
				}
			}
			// Once the cast animation has ended, the monster is held on frame 0 of action 0 while
			// the magic finishes.
			if(m.end) {
				m.frameID=0;
				m.actionID=0;
			}
			
			Rect r = Ani.getACollision(getMonsterAni(m.monsterID, m.gameCanvas),m.actionID,m.frameID);
			// Hits apply only on a tick where the frame advanced and that frame has a non-empty
			// collision rect, so one collision frame applies hits once instead of on every tick it
			// stays on screen.
			if (ttt && !m.end) { 
				if(r!=null&&r.width>0&&r.height>0 )
				{
					m.gameCanvas.ishit=10;
				}
				for(int i=0;i<m.gameCanvas.magicAttackMonster.length;i++)
				{
					if (r != null && r.width>0 && r.height>0 ) {
						// The first landing hit releases the magic from its wait state.
						if(m.mg.currentState==magic.ATTACK_WAIT)
							m.mg.gotoMaigcAttackNow();
						if(m.mgArray[i].state!=8 && m.mgArray[i].state!=6){
							if(m.mgArray[i].state==3 || m.mgArray[i].state==26 || m.mgArray[i].state==27){
								// 这些精灵免疫此类状态
								int idd=m.gameCanvas.magicAttackMonster[i].monsterID;
								if(idd<=33&&idd>=10||idd==48||idd==49||idd==50){
									m.gameCanvas.magicAttackMonster[i].mianyi=10;
									continue;
								}
								if(!m.mgArray[i].isAttack){
									m.gameCanvas.magicAttackMonster[i].shibai=10;
									continue;
								}
							}
							if(m.mgArray[i].state!=25 && m.mgArray[i].state!=13 && m.mgArray[i].state!=24
									&& m.mgArray[i].state!=19 && m.mgArray[i].state!=26 && m.mgArray[i].state!=28
									&& m.mgArray[i].state!=31 && m.mgArray[i].state!=32 && m.mgArray[i].state!=34
									&& m.mgArray[i].state!=35 && m.mgArray[i].state!=36 && m.mgArray[i].state!=38)
								gotoBeHitState(m.gameCanvas.magicAttackMonster[i],
										m.mgArray[i].aV, null, 	m.isBomb,m.mgArray[i].islan);
						}
					}
					
				}
					
			}
			// The magic effect advances each tick. Effects are resolved once it reports
			// ATTACK_OVER and the caster animation has ended; this block then repeats each tick
			// until magicBeHitFrame falls from 10 to 0.
			m.mg.update();
			if (m.mg.currentState==magic.ATTACK_OVER&&m.end) {
				state_du_ding = new boolean[3];
				for(int i=0;i<m.gameCanvas.magicAttackMonster.length;i++)
				{
					
				monster mm=m.gameCanvas.magicAttackMonster[i];
				// Attack-bound side effects (DING, MAG_LOSE, reflect and similar) run only on the
				// first resolution tick.
				if(m.magicBeHitFrame==10&&m.mgArray[i]!=null) dobaowu_magicstate(m,mm);
				switch(m.mgArray[i].state)
				{
				case 1: 
				case 2:
				case 7:	
				case 8:	
				case 18:	
				case 19:
				case 22:
				case 35:	
				case 38:
					// havestate with a magicState compares object identity, so this is true once
					// this same entry was added to the target, including on an earlier tick of
					// this resolution.
					if (!havestate(mm, m.mgArray[i])) {
						// WD_STATE also changes the caster: life becomes 1 at level 1, otherwise
						// maxLife*attackValue/100 (400 max life with attackValue 30 gives 120).
						// Mana is set to 1.
						if (m.mgArray[i].state == magicState.WD_STATE) {
							if (m.mgArray[i].lev == 1) {
								m.currentLife = 1;
							} else {
								m.currentLife = m.maxLife* m.mgArray[i].attackValue / 100;
							}
							m.currentMag = 1;
						}
						addstate(mm, m.mgArray[i]);
						acculateCurrentAttribute(mm);
					}
					break;
				case 3:	
				case 4:		
				case 5:
				case 11:
				case 12:		
				case 26:		
				case 27:		
				case 29:
				case 30:
				case 31:
				case 32: 
				case 34: 
				case 41:
				case 42:
					// These states need a successful roll, and the target must be showing neither
					// the immune nor the failed marker (isAddMagicState).
					if (m.mgArray[i].isAttack
							&& isAddMagicState(m, mm, m.mgArray[i])){
						boolean t = false;
						if((m.mgArray[i].state == 3 || m.mgArray[i].state == 26 || m.mgArray[i].state == 27)&& (mm.monsterID>=10&&mm.monsterID<=33||mm.monsterID==48||mm.monsterID==49||mm.monsterID==50)){
		 					t = true;
		 				}
						if (!havestate(mm, m.mgArray[i])&&!t) {addstate(mm, m.mgArray[i]);
						// State 34 also restores aV mana to the target, clamped to maxMag. It is
						// queued as a blue popup, which gotoNumberGo does not apply to life.
						if(m.mgArray[i].state==34){
							gotoNumberGo(mm, m.mgArray[i].aV, true, false);
							mm.currentMag += m.mgArray[i].aV;
							if(mm.currentMag >= mm.maxMag){
								mm.currentMag = mm.maxMag;
							}
						}
						acculateCurrentAttribute(m.gameCanvas.magicAttackMonster[i]);
						}
					}
				break;
				case 6: 
				case 36: 
					// Revive-type states act only on the first resolution tick: the target is
					// marked alive and healed by attackValue through gotoNumberGo, which caps at
					// maxLife. Only state 6 stays on the target.
					if (m.magicBeHitFrame == 10) {
						mm.isAlive = true;
						gotoNumberGo(mm, m.mgArray[i].attackValue, false, false);
						if(m.mgArray[i].state==6){
							addstate(mm,m.mgArray[i]);
						}
					}
					break;
				case 9: {
					// Same identity test as above. If the target already holds this entry, the
					// caster dies when it is its own target; otherwise the target is refilled to
					// max life. The entry is added on every pass.
					if (havestate(mm, m.mgArray[i]) && m == mm) {
						m.currentLife = 0;
						m.isAlive=false;
					} else	if (havestate(mm, m.mgArray[i])) {
						mm.currentLife = mm.maxLife;
					}
					addstate(mm, m.mgArray[i]);
				}break;		
				case 13: {
					if(havestate(mm, magicState.POISON_STATE)){
						removestate(mm, magicState.POISON_STATE);
						acculateCurrentAttribute(mm);
					}
				}break;
				case 14:
				{
					if(havestate(mm, magicState.DING_STATE)){
						removestate(mm, magicState.DING_STATE);
						acculateCurrentAttribute(mm);
					}	
				}					
				break;
				// Heals attackValue and restores 35% of max mana: 200 max mana gives 70, clamped
				// to maxMag. The mana is shown as a blue popup entry.
				case 24: 
					if (!havestate(mm, m.mgArray[i])) {
						addstate(mm, m.mgArray[i]);
						gotoNumberGo(mm, m.mgArray[i].attackValue, false,	false);
						// 同时恢复35%的魔法
						mm.currentMag +=mm.maxMag*35/100;
						if(mm.currentMag>mm.maxMag)mm.currentMag=mm.maxMag;
						diaoxue mm1 =new diaoxue();
						mm1.m=mm;
						mm1.isbomb=mm.isBomb;
						mm1.diaoxue=mm.maxMag*35/100;
						mm1.islan=true;
						mm.hitvalue.addElement(mm1);
					}
				break;
				 case 25:
				 case 28:
					 	if (!havestate(mm, m.mgArray[i])) {
							addstate(mm, m.mgArray[i]);
						}
				break;
				// Sets the caster's own life to the magic's attack value as a percent of maxLife
				// (level 1 gives 1 life), with a floor of 1 life. Mana is set to 1.
				case 39: 
					int lev=m.mgArray[i].lev;
					if(lev==1) m.currentLife=1;
					else m.currentLife=magic.getMagicAttack(m.mgArray[i].magicid, m.gameCanvas, lev)*m.maxLife/100;
					if(m.currentLife<1)	m.currentLife=1;
					m.currentMag=1;
					break;
				}
				}
				// When the countdown reaches 0 the magic object is released. The sequence moves to
				// phase 6 (fanji) or to the closing phase 4.
				m.magicBeHitFrame -= 1;
				if (m.magicBeHitFrame <= 0) {
					m.magicBeHitFrame = 0;
				}
				if (m.magicBeHitFrame == 0) {
					
					m.end=false;
					if(m.fanji)attackState=6;
					else attackState = 4;
					m.actionID=0;
					m.mg.release();
					m.mg=null;
				}
			}
		}else if (attackState == 6) {
			// Phase 6 waits 12 ticks, then plays the phase 5 hit flash.
			fID += 1;
			if (fID >= 12) {
				fID = 0;
				attackState = 5;
			}
		}else {
			// Closing phase: plays the rest of the current action (single-frame animations step
			// every 20 update frames, others on two of every three). It then marks the action done
			// and returns to normal.
			if(Ani.getActionFrames(getMonsterAni(m.monsterID, m.gameCanvas),m.actionID)<=1)
			{
				if(GameCanvas.updateFrame%20==0)
					m.frameID+=1;
			}
			else
			if (GameCanvas.updateFrame % 3> 0)
				m.frameID += 1;
			if (m.frameID >= Ani.getActionFrames(
					getMonsterAni(m.monsterID, m.gameCanvas), m.actionID)) {
				m.isAction = true;
				gotoNormalState(m);
			}
		}
	}
	/**
	 * Same lookup as getMonsterAni, but returns the alternate animation set when game.isying is
	 * set. The be-hit drawing uses this alternate set.
	 */
	public static Ani getMonsterAni1(int monsterID,
			GameCanvas _gameCanvas) {
			monsterApp map;
			map = new monsterApp(_gameCanvas);
			Ani ani=null;
			if(GameCanvas.game.isying)
				ani=map.getMonsterAni1(monsterID);
			else ani=map.getMonsterAni(monsterID);
			return ani;
	}
	/**
	 * Maps an item's type to an equipment group: types 0-2 give 0, 3-5 give 1-3, 6-9 give 3, 10
	 * gives -2, and higher types come back unchanged. Example: type 4 gives 2. The item's entry is
	 * found at itemID % 100 in its type table.
	 */
	static int getItemArrayID(item it, int itemType) {
		int id = item.itemType[itemType].items[it.itemID % 100].type;
		if (id < 3)
			id = 0;
		else if (id < 6)
			id -= 2;
		else if (id < 10) {
			id = 3;
		} else if (id == 10) {
			 id= -2;
		}
		return id;
	}
	/**
	 * True for any type of 3 or above. For types 0-2, type%3 is the type itself, so it is true
	 * only when the type equals idd.
	 */
	static boolean getItemArrayID1(item it, int itemType,int idd) {
		int id = item.itemType[itemType].items[it.itemID % 100].type;
		if(id>=3) return true;
		if(id%3==idd) return true;
		return false;
	}

	/**
	 * Player monsters get closed-form stats at cLevel. Other monsters start at level 1 from the
	 * raw base table and reach cLevel through repeated levelUp calls, so their growth is the
	 * per-level increments, doubled when istwo is set. ww is passed on only on the non-player
	 * path.
	 */
	static void initMonsterAttribute(monster m, int cLevel,boolean ww) {
		if (m.monsterID < 3) {
			m.level = cLevel;
			initourMonster(m);
		} else {
			m.level = 1;
			int[] array = getMonsterBaseAttribute(m.monsterID,
					m.gameCanvas);
			m.baseLife = array[0];
			m.baseMag = array[1];
			m.basePower = array[2];
			m.baseTec = array[3];
			m.baseDefend = array[4];
			m.baseSpeed = array[6];
			m.baseLuck = array[7];
			m.baseMagicDefend = array[5];

			initCurrentAttributeToBase(m, ww);

			while (m.level < cLevel) {
				levelUp(m, false);
			}
		}
	}

	/**
	 * Slot 0 takes the monster's weapon type from the table, slots 1-3 get types 3, 4 and 5, and
	 * slots 4-6 all get type 10. The loop bound of length-3 stops at slot 3.
	 */
	static void initItem(monster m) {
		m.dfdItemTypeID = new int[7];
		m.dfdItem = new item[7];
		m.dfdItemTypeID[0] = monsters[m.monsterID].useWeaponID;
		for (int i = 1; i < m.dfdItemTypeID.length - 3; i++) {
			m.dfdItemTypeID[i] = (i + 2);
		}
		m.dfdItemTypeID[4] = 10;
		m.dfdItemTypeID[5] = 10;
		m.dfdItemTypeID[6] = 10;
	}

	/*
	 * 统一弹出伤害逻辑处理 方法
	 */
static void gotoNumberGo(monster m,int v,boolean islan,boolean isbomb){
 // Every value is queued for display. Life changes only for non-blue values on a monster whose
 // isPay is false. Negative values are damage and positive values heal; blue (mana) entries are
 // display only, so callers change currentMag themselves.
 diaoxue mm=new diaoxue();
 mm.m=m;
 mm.islan=islan;
 mm.isbomb=isbomb;
 mm.diaoxue=v;
 m.hitvalue.addElement(mm);
 if(!m.isPay&&!islan) minusLife(m, v);
	}
/*
 * 返回值为 是否有法术
 */
static int getmagic(monster m){
	// Returns 1 if any slot holds a magic, else 0. The scan stops at the first filled slot.
	int a=0;
	for (int i = 0; i < m.magicArray.length; i++) {
		if(m.magicArray[i][0]!=-1){
			a=1;
			break;
		}
	}
	return a;
}
 	static boolean isbaowu(int id) {
		return id == 100 || id == 101;
	}


	/**
	 * A player monster at maxLevel only consumes nextExp. Otherwise the level rises, the monster
	 * is marked alive, new magic is checked, leftover exp carries over (clamped at 0) and nextExp
	 * is recomputed for the new level.
	 */
	static void levelUp(monster m,boolean is) {
		if(m.monsterID<3&&m.level==maxLevel)
		{
			m.currentExp-=m.nextExp;
			if(m.currentExp<0){
				m.currentExp = 0;
			}
			return ;
		}
		
		m.level += 1;
		m.isAlive=true;
		addmagic(m);
		m.currentExp-=m.nextExp;
		if(m.currentExp<0){
			m.currentExp = 0;
		}
		m.nextExp = m.gameCanvas.acculateNextExp(m, m.level);
		int[] e1=null;
		if(m.monsterID<3) e1=GameCanvas.levupadd[m.monsterID];
		else e1=GameCanvas.levupadd[3];
		// Adds one growth row to current, base and (for life and mana) max values, doubled when
		// istwo is set. Example: a life growth of 20 with istwo adds 40 to currentLife, maxLife
		// and baseLife.
		for (int i = 0; i < e1.length; i++) {
			int b = e1[i];

			if(m.gameCanvas.istwo) b*=2;
			switch (i) {
			case 0:
				m.currentLife += b;
				m.maxLife+=b;
				m.baseLife+=b;
				break;
			case 1:
				m.currentMag += b;
				m.maxMag+=b;
				m.baseMag+=b;
				break;
			case 2:
				m.currentPower += b;
				m.basePower+=b;
				break;
			case 3:
				m.currentTec += b;
				m.baseTec+=b;
				break;
			case 4:
				m.currentDefend += b;
				m.baseDefend+=b;
				break;
			case 5:
				m.currentMagicDefend += b;
				m.baseMagicDefend+=b;
				break;
			case 6:
				m.currentSpeed += b;
				m.baseSpeed+=b;
				break;
			case 7:
				m.currentLuck += b;
				m.baseLuck+=b;
				break;
			}
		}
	}
	
	
	/**
	 * Player monsters learn a magic at levels 10, 20 and 30. The ID is level/10 + monsterID*4:
	 * monster 2 at level 20 learns magic 10. A hint is shown, and the magic is added at level 1
	 * unless already known.
	 */
	static void addmagic(monster m){ 
		if(m.level%10==0&&m.level<=30&&m.monsterID<=2){
			int magicid=m.level/10 + m.monsterID*4;
			if(!isHaveMagic(m, magicid))
			{
				GameCanvas.gotoAutoHint(getMonsterName(m.monsterID,m.gameCanvas) + "获得技能" + magic.getMagicName(magicid,m.gameCanvas),null);
				addMagic(m, magicid, 1);
			}
		}
	}

	/*
	 * 获得怪物主类型
	 */
	static int getMonsterType(int monsterID,GameCanvas _gameCanvas) {		
		// Returns the monster's useWeaponID, the same value getManCanUseWeaponType returns.
		return monsters[monsterID].useWeaponID;
	}

	static boolean isHaveMagic(monster m, int magicID) {
		boolean z = false;
		for (int i = 0; i < m.magicArray.length; i++) {
			if (magicID == m.magicArray[i][0]) {
				z = true;
				break;
			}
		}
		return z;
	}
	/**
	 * Clears every slot holding magicID and lowers the count once per cleared slot. The last
	 * cleared row is moved to the end and later rows shift up, keeping filled slots contiguous:
	 * [5,7,9,-1,...] minus 7 becomes [5,9,-1,...].
	 */
	static void delMagic(monster m, int magicID,int level) {
		byte t = -1;
		for (byte i = 0; i < m.magicArray.length; i++) {
			if (magicID == m.magicArray[i][0]) {
				m.magicArray[i][0] = -1;
				m.magicArray[i][1] = 0;
				m.currentMagicCount--;
				t = i;
			}
		}
		if(t!=-1){
			int[] temp=m.magicArray[t];
			for(byte i=t;i<m.magicArray.length-1;i++){
				m.magicArray[i]=m.magicArray[i+1];
			}
			m.magicArray[m.magicArray.length-1]=temp;
		}
	}

	/**
	 * Rejects a known magic or a full count. Otherwise it fills the first empty slot with the
	 * given level; it returns false if no slot is free.
	 */
	static boolean addMagic(monster m, int magicID,int level) {
		boolean z = false;
		if (m.currentMagicCount < MAX_MAGIC_COUNT && !isHaveMagic(m, magicID)) {
			for (int i = 0; i < m.magicArray.length; i++) {
				if (m.magicArray[i][0] == -1) {
					m.magicArray[i][0] = magicID;
					m.magicArray[i][1] = level;
					z = true;
					if (m.currentMagicCount <= MAX_MAGIC_COUNT)
						m.currentMagicCount++;
					break;
				}
			}

		}
		return z;
	}

	/**
	 * If magicID is known, t matches its slot and that slot's level rises by one. If not, t stays
	 * -1, so the first empty slot is claimed. Its level column, 0 for a slot that was never used
	 * or was cleared by delMagic, rises to 1, and the count grows.
	 */
	static boolean addMagiclev(monster m, int magicID) {
		boolean z = false;
		if (m.currentMagicCount < MAX_MAGIC_COUNT) {
			int t=-1;
			if (isHaveMagic(m, magicID))
				t= magicID;
			
			for (int i = 0; i < m.magicArray.length; i++) {
					if (m.magicArray[i][0] == t) {
					m.magicArray[i][0] = magicID;
					m.magicArray[i][1] +=1;
					z = true;
				if (t == -1 && m.currentMagicCount <= MAX_MAGIC_COUNT)
					m.currentMagicCount++;
					break;
				}
			}

		}
		return z;
	}

	static void gotoMagicAttackState(monster m, int magicID, magicState[] _mgArray,
			int magicLevel, monster[] monsterArray, int _side, boolean _isBomb
			, boolean fanji) {
		m.actionID = 0;

		// In isteshu mode the target point is set here. For our monster the row comes from the
		// first target's ID (0 gives row 1, 1 gives row 0, 2 gives row 2), and y is row*50+132, so
		// ID 0 gives 182. The enemy aims at the right-hand monster position.
		if (GameCanvas.isteshu) {
			int ttt = 0;
			if (m == m.gameCanvas.ourMonster) {
				if(monsterArray[0].monsterID==0) ttt=1;
				else if(monsterArray[0].monsterID==1) ttt=0;
				else if(monsterArray[0].monsterID==2) ttt=2;
				m.startX = m.gameCanvas.leftMonsterX;
				m.startY = ttt*50+82+50;
			} else {
				m.startX = m.gameCanvas.rightMonsterX;
				m.startY = m.gameCanvas.rightMonsterY;
			}
		} else {
			m.actionID = 0;
		}
		m.isBomb = _isBomb;
		m.mg = null;
		// The magic's direction is 1 when cast by ourMonster and -1 otherwise. The counters below
		// set the wait (20) and resolution (10) lengths used by updateMagicAttack.
		m.mg = new magic(m.gameCanvas, magicID,magicLevel);
		m.mg.init(m == m.gameCanvas.ourMonster ? 1 : -1,
				monsterArray,m);	
		m.state = MAGIC_ATTACK_STATE;
		m.magicWaitFrame = 20;
		m.magicBeHitFrame = 10;
		m.mgArray = _mgArray;
		m.beHitValue = 0;
		m.frameID = 0;
		attackState = 0;
		fID = 0;
		m.numberPos = -1;
		m.fanji=fanji;
		m.side = _side;
	}

	static void gotoAppearState(monster m, int _s) {
		m.side = _s;
		m.numberPos = -1;
		m.state = APPEAR_STATE;
	}
	

	/**
	 * Resets the shared phase counters and puts every non-null member into the win loop at frame
	 * 0.
	 */
	static void gotowinState(monster[] m) {
		attackState=0;
		fID=0;
		for (byte i = 0; i < m.length; i++) {
			if(m[i]!=null)
			{
				m[i].state = WIN_STATE;
				m[i].actionID=0;
				m[i].frameID=0;
			}
		}
	
	}

	static void gotoDisAppearState(monster m, int _side) {
		m.side = _side;
		m.numberPos = -1;
		m.state = DISAPPEAR_STATE;
	}

	/**
	 * Common exit of every sequence: clears the wait counter, the counter-attack flag and the bomb
	 * flag, and restarts action 0.
	 */
	static void gotoNormalState(monster m) {
		m.numberPos = -1;
		m.magicWaitFrame = 0;
		m.state = NORMAL_STATE;
		m.actionID = 0;
		m.frameID = 0;
		m.fanji = false;
		m.isBomb = false;
	}
	
	static void gotoAttackState(monster m, int _attackValue, boolean _isBomb,
			int _side, boolean fanji) {
		attackState = 0;
		fID = 0;
		m.isBomb = _isBomb;
		m.numberPos = -1;
		m.state = ATTACK_STATE;

		m.side = _side;
		m.fanji = fanji;
		// Monster 1 holding state 33 (kept only while at full life, see drawMonsterAttack) deals
		// 1.5 times damage. SL_STATE then cuts the result to a tenth with integer division: 40
		// becomes 60, then 6.
		if(m.monsterID == 1 && havestate(m, 33)){
			_attackValue = _attackValue*3/2;
		}
		m.attackValue = (m.currentMagicState!=null&&havestate(m, magicState.SL_STATE)) ? (_attackValue/10) : _attackValue;
		m.actionID = 0;
		m.frameID = 0;
	}
	/*
	 * 判断怪物是否有此特殊状态
	 */
static boolean havestate(monster m,int state){
	boolean z=false;
	if(m.currentMagicState!=null){
		for(byte i=0;i<m.currentMagicState.size();i++){
			magicState mg=(magicState)m.currentMagicState.elementAt(i);
			if(mg.state==state) {
				z=true;
				return z;
			}
		}
          }
	return z;
}
/**
 * Returns the level of the first entry with this number, or 1 when the state is absent or the list
 * is null. Callers use it as the level argument for magic lookups.
 */
static int getstatelev(monster m,int state){
	if(m.currentMagicState!=null){
		for(byte i=0;i<m.currentMagicState.size();i++){
			magicState mg=(magicState)m.currentMagicState.elementAt(i);
			if(mg.state==state) return mg.lev;
		}
       
          }
	 return 1;
}
/**
 * Matches by object identity, not by state number.
 */
static boolean havestate(monster m,magicState mgg){
	boolean z=false;
	if(m.currentMagicState!=null){
		for(byte i=0;i<m.currentMagicState.size();i++){
			magicState mg=(magicState)m.currentMagicState.elementAt(i);
			if(mg==mgg) {
				z=true;
				return z;
			}
		}
       
          }
	
	return z;
}

/**
 * Keeps at most one entry per state number among entries added here: an existing entry with the
 * same number is replaced, the new one going to the end. It returns false only when the list is
 * null.
 */
static boolean addstate(monster m,magicState mgg){
	boolean z=false;
	if(m.currentMagicState!=null){
		boolean t=false;
		for(byte i=0;i<m.currentMagicState.size();i++){
			magicState mg=(magicState)m.currentMagicState.elementAt(i);
			if(mg.state==mgg.state) {
				m.currentMagicState.addElement(mgg);
				m.currentMagicState.removeElement(mg);
				 return true;
			}
		}
		if(!t) {
			m.currentMagicState.addElement(mgg);
			z=true;
		}
          }
	
	return z;
}
/**
 * Returns null when the state is absent; the callers in dobaowu_magicstate test with havestate
 * before dereferencing.
 */
static magicState getstate(monster m,int state){
	if(m.currentMagicState!=null){
		for(byte i=0;i<m.currentMagicState.size();i++){
			magicState mg=(magicState)m.currentMagicState.elementAt(i);
			if(mg.state==state)  return mg;
		}
			return null;
          }
		return null;
}
/**
 * Removes only the first entry with this number.
 */
static void removestate(monster m,int state){
	if(m.currentMagicState!=null){
		for(byte i=0;i<m.currentMagicState.size();i++){
			magicState mg=(magicState)m.currentMagicState.elementAt(i);
			if(mg.state==state)  {
				m.currentMagicState.removeElementAt(i);
				return;
			}
		}
			return ;
          }
		return ;
}
	/**
	 * The state changes only when ourMonster and enemyMonster are different objects; beHitFrame is
	 * reset in both cases.
	 */
	static void gotoMagicOverState(monster m) {
		m.numberPos = -1;
		m.beHitFrame = 20;
		if(m.gameCanvas.ourMonster != m.gameCanvas.enemyMonster)m.state = MAGIC_OVER_UNHIT_STATE;
	}

	static void gotoMagicBeHitState(monster m) {
		removestate(m, magicState.SLEEP_STATE);
		removestate(m, magicState.DING_STATE);
		m.numberPos = -1;
		m.state = MAGIC_BEHIT_STATE;
		m.beHitFrame = 20;
	}
	/**
	 * True only while the target shows neither the immune nor the failed marker.
	 */
	static boolean isAddMagicState(monster fm,monster m,magicState _mg){
		return m.mianyi <= 0 && m.shibai <= 0;
	}
	
	/**
	 * A hit clears sleep, DING and state 32 from the target, and an optional magicState is
	 * attached if the markers allow it. The reductions below apply only to damage (a negative
	 * value) on our side that is not a blue popup.
	 */
	static void gotoBeHitState(monster m, int _beHitValue,magicState mg,
			boolean isBomb,boolean islan) {
		m.gameCanvas.isBomb = isBomb;
		m.isBomb = isBomb;
		removestate(m, magicState.SLEEP_STATE);
		removestate(m, magicState.DING_STATE);
		removestate(m, 32);	
		if(mg!=null&&isAddMagicState(m,m,mg)) {
		addstate(m,mg);
		acculateCurrentAttribute(m);
		}
		if(_beHitValue < 0 && m.side == -1 && !islan){
			// If an ally holds state 31 and has a different monster ID, it takes a share of the
			// damage and the target keeps the rest. Example: with both percentages 40, -100 puts
			// -40 on the ally and leaves -60.
			monster ttt= m.gethymonster(m.gameCanvas.ourMonsterArray,31);
			if(ttt!=null&&ttt.monsterID!=m.monsterID)
			{
				gotoNumberGo(ttt, magic.getMagicAV(9, m.gameCanvas,getstatelev(ttt, magicState.HY_STATE))*_beHitValue/100,	false, ttt.isBomb);
				_beHitValue=(100-magic.getMagicAV(5, m.gameCanvas,getstatelev(ttt, magicState.HY_STATE)))*_beHitValue/100;
			}
			
			// WD_STATE cancels the damage entirely. Otherwise JINJIA_STATE reduces it by its
			// percent: 25 turns -60 into -45.
			if(havestate(m,magicState.WD_STATE))  _beHitValue=0;
			else if(havestate(m,magicState.JINJIA_STATE))
			{
				_beHitValue = (100 - magic.getMagicAV(21,m.gameCanvas,getstatelev(m, magicState.JINJIA_STATE)))*_beHitValue/100;
			}
		}
		m.state = BEHIT_STATE;
		m.beHitFrame = 20;
		m.beHitValue = _beHitValue;
		gotoNumberGo(m, m.beHitValue, islan, m.isBomb);
	}
	static boolean isCanAddMagicState(monster m,int state){
		return true;
	}
	
	/**
	 * When our-side monster dies, the ally holding state 32 loses its whole status list.
	 */
	static void gotoDeadState(monster m) {
		m.numberPos = -1;
		m.state = DEAD_STATE;
		m.deadAttackFrame = 0;
		if(m.side==-1)
		{
     monster mm=	m.gethymonster(m.gameCanvas.ourMonsterArray, 32);
			if(mm!=null)
				mm.currentMagicState=null;
		}
	}
	
	/**
	 * Returns the first non-null array member holding the state, or null.
	 */
	monster gethymonster(monster[] mon,int state){
		for(byte i=0;i<mon.length;i++){
			if(mon[i]!=null&&havestate(mon[i],state)) {
			    return mon[i];
			}
		}
		return null;
	}

	/**
	 * Slides the monster's slot offset outward by 15 per tick until it passes the current frame
	 * width plus 30, then marks the exit complete.
	 */
	static void updateDisappearState(monster m) {
		if (m.side == -1) {
			int id = m.gameCanvas.getMonsterID(m, true);
			m.gameCanvas.ourInitXArray[id] += 15;
			if (m.gameCanvas.ourInitXArray[id] >= Ani
					.getFrameWidthHeight(getMonsterAni(
							m.monsterID,m.gameCanvas),m.gameCanvas.ourMonsterArray[id].actionID ,
							m.gameCanvas.ourMonsterArray[id].frameID )[0]
							+ 30) {
				m.state = DISAPPEAR_OVER_STATE;
			}
		} else {
			int id = m.gameCanvas.getMonsterID(m, false);
			m.gameCanvas.enemyInitXArray[id] += 15;
			if (m.gameCanvas.enemyInitXArray[id] >= Ani
					.getFrameWidthHeight(getMonsterAni(
							m.gameCanvas.enemyMonsterArray[id].monsterID, m.gameCanvas), 
							m.gameCanvas.enemyMonsterArray[id].actionID,
							m.gameCanvas.enemyMonsterArray[id].frameID)[0] +30) {
				m.state = DISAPPEAR_OVER_STATE;
			}
		}
	}

	/**
	 * Slides the slot offset in by 10 per tick; once it drops below 0 it is clamped to 0 and the
	 * monster becomes idle.
	 */
	static void updateAppearState(monster m) {
		int a=10;
		if (m.side == -1) 
		{
			int id = m.gameCanvas.getMonsterID(m, true);
			m.gameCanvas.ourInitXArray[id] -= a;
			if (m.gameCanvas.ourInitXArray[id] < 0) {
				m.gameCanvas.ourInitXArray[id] = 0;
				m.isAction = false;
				gotoNormalState(m);
			}
		}else{
			int id = m.gameCanvas.getMonsterID(m, false);
			m.gameCanvas.enemyInitXArray[id] -= a;
			if (m.gameCanvas.enemyInitXArray[id] < 0) {
				m.gameCanvas.enemyInitXArray[id] = 0;
				m.isAction = false;
				gotoNormalState(m);
			}
		}
	}
	/**
	 * Runs the separate appear monster, only for side -1: it slides in by 10 per tick, and on exit
	 * it slides out by 15 until past frame width plus 80. It then frees its animations and clears
	 * GameAttack.appearMonster.
	 */
	public static void updateAppearMonster(monster m){
		int a = 10;
		switch (m.state) {
		case APPEAR_STATE:
			if (m.side == -1) {
				m.gameCanvas.appearMonsterInitX -= a;
				if (m.gameCanvas.appearMonsterInitX < 0) {
					m.gameCanvas.appearMonsterInitX = 0;
					gotoNormalState(m);
				}
			}
			break;
		case DISAPPEAR_STATE:
			if (m.side == -1) {
				m.gameCanvas.appearMonsterInitX += 15;
				if (m.gameCanvas.appearMonsterInitX >=Ani	.getFrameWidthHeight(getMonsterAni(
						m.monsterID, m.gameCanvas)
						, m.actionID, m.frameID)[0]+80) {
					releaseMonsterAni(m.monsterID);// 释放超出显示区域的怪物资源
					GameAttack.appearMonster=null;
					m.gameCanvas.appearMonsterInitX = 0;
					m.state = DISAPPEAR_OVER_STATE;
				}
			}
			break;
		default:
			break;

		}
	}
	
	/**
	 * Called once per tick. Each state gets its updater, then the numberPos countdown advances.
	 */
	public static void update(monster m) {
		
		switch (m.state) {
			case ATTACK_STATE:updateAttackState(m); break;
			case BEHIT_STATE:
			case MAGIC_BEHIT_STATE: 
			case MAGIC_OVER_UNHIT_STATE:updateBeHitState(m); break;
			case DEAD_STATE:updateDeadState(m); break;
			case APPEAR_STATE:updateAppearState(m); break;
			case MAGIC_ATTACK_STATE:updateMagicAttack(m); break;
			case DISAPPEAR_STATE:updateDisappearState(m); break;	
			case 10:updatedefstate(m);break;//防御
			case 11:updateuseitemstate(m);break;//物品
			case WIN_STATE:updatewinstate(m);break;
			case RUNAWAY_STATE:updaterunaway(m);break;
		}
		if (m.numberPos >= 0) {
			m.numberPos -= 2;
		}
	}
	/**
	 * Runaway timeline, phases 0-4 lasting 6, 10, 2, 4 and 3 ticks; draw_runaway renders each
	 * phase. At the end the monster is marked not alive and action done, and returns to normal.
	 */
	private static void updaterunaway(monster m) {
		if(attackState==0)
		{ fID+=1;
		if(fID>5)
		{
			attackState=1;
			fID=0;
		}
		}
		else if (attackState==1){
			fID+=1;
			if(fID==10)
			{
				fID=0;
				attackState=2;
			}
		}
		else if (attackState==2){
			fID+=10;
			if(fID>=20)
			{
				fID=0;
				attackState=3;
			}
			}
		else if (attackState==3)
		{
			fID+=1;
			if(fID>3)
			{
				fID=0;
				attackState=4;
				}
		}	
		else if (attackState==4){
			fID+=1;
			if(fID==3){
				attackState=0;
				fID=0;
				m.isAction=true;
				m.isAlive=false;
				gotoNormalState(m);
			}
		}
	}

/*
 * 防御效果
 */
	private static void updatedefstate(monster m) {
		// Defend shows for 10 ticks of the shared fID counter.
		fID+=1;
		if(fID>9)
		{
			fID=0;
			gotoNormalState(m);
		}
	}
	/**
	 * The item acts on the fourth tick: with fanji (set from isxue) the value heals life;
	 * otherwise it restores mana, clamped and shown as a blue popup. The state ends after the
	 * twelfth tick. Both steps run only while the monster is alive.
	 */
	private static void updateuseitemstate(monster m) {
		m.frame+=1;
		
		if(m!=null&&m.isAlive){
		if(m.frame==4&&m.attackValue!=0)
		{
			if(m.fanji) gotoNumberGo(m, m.attackValue, false, false);
			else{
			 diaoxue mm=new diaoxue();
			 mm.m=m;
			 mm.isbomb=m.isBomb;
			 mm.diaoxue=m.attackValue;
			 mm.islan=true;
			 m.hitvalue.addElement(mm);
			m.currentMag += m.attackValue;
			if(m.currentMag > m.maxMag){
				m.currentMag = m.maxMag;
			}
			}
		}
		if(m.frame>11)
		{
			m.frame=0;
			m.attackValue=0;
			gotoNormalState(m);
		}
	}
	}

	/**
	 * frameID advances on two of every three update frames. Phase 0 moves to 1 when the action
	 * ends without resetting frameID, so phase 1 restarts at frame 0 on the next tick. Phase 2
	 * plays the action once more and then returns to phase 0, so the win animation loops.
	 */
	private static void updatewinstate(monster m) {
		if (GameCanvas.updateFrame % 3> 0)
				m.frameID += 1;
			if (attackState == 0) {
				if (m.frameID >= Ani.getActionFrames( getMonsterAni(
						m.monsterID, m.gameCanvas), m.actionID)) {
					attackState = 1;
				}
			} else if (attackState == 1) {
				if (m.frameID >= Ani.getActionFrames( getMonsterAni(
						m.monsterID, m.gameCanvas), m.actionID)) {
					m.frameID = 0;
					attackState = 2;
				}
			}else if (attackState == 2) {
				if (m.frameID >= Ani.getActionFrames( getMonsterAni(
						m.monsterID, m.gameCanvas), m.actionID)) {
					attackState=0;
					m.frameID = 0;
					m.actionID=0;
				}
			}
		}
	

	/**
	 * Steps through the xiaoshi animation's action 0, then returns to normal; isAlive is unchanged
	 * here.
	 */
	static void updateDeadState(monster m) {
		if (m.deadAttackFrame < Ani.getActionFrames(
				m.gameCanvas.xiaoshi, 0)) {
			m.deadAttackFrame += 1;
		} else {
			m.deadAttackFrame = 0;
			gotoNormalState(m);
		}

	}

	/**
	 * Physical attack per tick: phase 0 (2 ticks), 1 (7), 2 (6), then 3 strikes and a final phase
	 * runs the side effects. Phase 2 picks action 1 unless a non-player monster has only one
	 * action.
	 */
	static void updateAttackState(monster m) {
		if (attackState == 0) {
			fID += 10;
			if (fID >= 20) {
				fID = 0;
				attackState = 1;
			}
		} else if (attackState == 1) {
			fID += 1;
			if (fID > 6) {
				fID = 0;
				attackState = 2;
			}
		} else if (attackState == 2) {
			fID += 1;
			if (fID > 5) {
				fID = 0;
				m.frameID = 0;
				attackState = 3;
				if(m.monsterID>=3&&Ani.getActionCounts(getMonsterAni(m.monsterID, m.gameCanvas))<=1)
					m.actionID = 0;
				else m.actionID = 1;
			}
		} else if (attackState == 3) {
			fID += 1;
			m.frameID += 1;
			boolean t = true;		
			// Every frame whose collision rect is non-empty hits the opponent again: ourMonster
			// strikes enemyMonster and the reverse.
			Rect r=Ani.getACollision(getMonsterAni(m.monsterID, m.gameCanvas),m.actionID,m.frameID);
			if(r!=null&&r.width>0&&r.height>0)
			{
				if (t) {
					m.gameCanvas.ishit=5;
			
					if (m == m.gameCanvas.ourMonster) {
						gotoBeHitState(m.gameCanvas.enemyMonster,
								m.attackValue, null, m.isBomb,false);
					} else if (m == m.gameCanvas.enemyMonster) {
						gotoBeHitState(m.gameCanvas.ourMonster,
								m.attackValue, null, m.isBomb,false);
					}
				}
			}
			if (m.frameID >= Ani.getActionFrames( getMonsterAni(
					m.monsterID, m.gameCanvas), m.actionID)) {
				// A single-action animation has no separate strike frame, so the hit is applied
				// when it ends.
				if(Ani.getActionCounts(getMonsterAni(m.monsterID, m.gameCanvas))<=1)
				{
					m.gameCanvas.ishit=5;
					if (m == m.gameCanvas.ourMonster) {
						gotoBeHitState(m.gameCanvas.enemyMonster,
								m.attackValue, null, m.isBomb,false);
					} else if (m == m.gameCanvas.enemyMonster) {
						gotoBeHitState(m.gameCanvas.ourMonster,
								m.attackValue, null, m.isBomb,false);
					}
				}
				m.frameID = 0;
				attackState = 4;
				m.actionID = 0;
			}
		}else if(attackState==5)
		{
			// Plays the current action at half speed into m.frame, then restarts phase 3 with
			// action 1.
			if (GameCanvas.updateFrame % 2== 0) {
				fID += 1;
			}
			m.frame = fID % Ani.getActionFrames( getMonsterAni(
					m.monsterID, m.gameCanvas), m.actionID);
			if(fID >= Ani.getActionFrames(getMonsterAni(
					m.monsterID, m.gameCanvas), m.actionID)){
				fID = 0;
				attackState = 3;
				m.actionID = 1;
				m.frame = 0;
			}
		} else {
			monster mm=null;
			if (m == m.gameCanvas.ourMonster) {
				mm = m.gameCanvas.enemyMonster;
			} else if (m == m.gameCanvas.enemyMonster) {
				mm = m.gameCanvas.ourMonster;
			}
			// Fresh one-shot flags, then on-hit side effects against the opponent before returning
			// to normal.
			state_du_ding =new boolean[3];
			dobaowu_magicstate(m,mm);
			m.isAction = true;
			gotoNormalState(m);
		}
	}
/**
 * Applies after-attack effects of attacker m on target mm. Rolls compare GetRndNum(rnd,100)
 * against the magic's rate and succeed when the roll is at most the rate. The DING and MAG_LOSE
 * rolls copy the source level and use count onto the new entry.
 */
static void dobaowu_magicstate(monster m,monster mm){
	
	if(havestate(m,magicState.CAN_DING)&&!state_du_ding[0]){
		magicState mss=new magicState();
		magicState mss1=getstate(m, magicState.CAN_DING);
		int rate=magic.getMagicRate(mss1.magicid, m.gameCanvas,mss1.lev);
		if(Tool.GetRndNum(GameCanvas.rnd, 100)<=rate){
			mss.isAttack=true;
			mss.lev=mss1.lev;
			mss.attackCount=magic.getMagicAttackUseCount(mss1.magicid, m.gameCanvas,mss.lev);
			mss.state=magicState.DING_STATE;
			addstate(mm,mss);
			state_du_ding[0]=true;
		}else mss.isAttack=false;
	}
	// A target holding 25 or 28 hits back. With JG_STATE the hit is its power times magic 20's
	// percent; otherwise its tec times state 28's attackValue percent. Tec 80 at 25 gives -20 to
	// the attacker.
	if(havestate(mm,25)||havestate(mm,28)){
		int t;
		if(havestate(mm,magicState.JG_STATE)) t=mm.currentPower*magic.getMagicAV(20, m.gameCanvas,getstatelev(mm, magicState.JG_STATE))/100;
		else{
			int xx = getstate(mm, 28).attackValue;
			t=mm.currentTec*xx/100;
		}
		t=-1*t;
		gotoNumberGo(m, t, false, false);
	}
	if(havestate(m,magicState.EXP_HIT)){
		magicState mss1=getstate(m, magicState.EXP_HIT);
		// Extra damage of power*(attackValue-5+roll)/100: power 100, attackValue 20 and roll 3
		// give -18.
		int t=m.currentPower*-1*(mss1.attackValue -5+Tool.GetRndNum(GameCanvas.rnd,10))/100;
		gotoNumberGo(mm, t, false, false);
	}
	if(havestate(m,magicState.ADD_LIFE_STATE)){
		// Heals the attacker by the same formula, with at least 1: power 50, attackValue 10 and
		// roll 0 give 2.
		int vv=m.currentPower*(getstate(m, magicState.ADD_LIFE_STATE).attackValue -5+Tool.GetRndNum(GameCanvas.rnd,10))/100;
		if(vv==0)vv=1;	
		gotoNumberGo(m, vv, false, false);
	}
	if(havestate(m,magicState.XILAN)&&!state_du_ding[2]){
		state_du_ding[2]=true;
		int getstatelev=getstatelev(m, magicState.XILAN);
		// The table is indexed directly by the state level, so level 1 gives 30 mana.
		int v[] ={20,30,40,50};
		int vv=v[getstatelev];
		m.currentMag+=vv;
		if(m.currentMag>m.maxMag) m.currentMag=m.maxMag;
		gotoNumberGo(m, vv, true, false);
	}
	if(havestate(m,magicState.CAN_DU)&&!state_du_ding[1]){
		magicState mss=new magicState();
		magicState mss1=getstate(m, magicState.CAN_DU);
		int rate=magic.getMagicRate(mss1.magicid, m.gameCanvas,mss1.lev);
		if(Tool.GetRndNum(GameCanvas.rnd, 100)<=rate){
			mss.isAttack=true;
			mss.lev=mss1.lev;
			mss.attackCount=magic.getMagicAttackUseCount(mss1.magicid, m.gameCanvas,mss.lev);
			mss.state=magicState.MAG_LOSE_STATE;
			int i=mss.lev-1;
			// Levels 1-3 set the mana drain to -50, -100 or -150.
			int[] s={50,100,150};
			mss.attackValue=s[i]*-1;
			mss.aV=mss.attackValue;
			addstate(mm,mss);
			state_du_ding[1]=true;
		}else mss.isAttack=false;
		
	}
}
	/**
	 * Adds value to life, so a negative value is damage, and caps at maxLife. It returns true when
	 * life reaches 0 or below: life becomes 0 and the monster is marked dead. Example: life 30
	 * with -50 returns true at 0.
	 */
	static boolean minusLife(monster m, int value) {
		boolean z = false;
		m.currentLife += value;
		if (m.currentLife > m.maxLife) {
			m.currentLife = m.maxLife;
		}
		if (m.currentLife <= 0) {
			m.currentLife = 0;
			m.isAlive = false;
			if (m.monsterID < 3) {
				m.frameID = 0;
			}
			z = true;

		}
		return z;
	}
	/**
	 * Loops the current action for the 20-tick hit. A survivor then returns to normal. A dead
	 * monster listed in allMonsterVec enters the dead state only when currentState is not 8,
	 * needAliveHint is set and no side-true monster is alive; otherwise it stays normal while not
	 * alive. A dead monster not in the list always enters the dead state.
	 */
	static void updateBeHitState(monster m) {
		if (GameCanvas.updateFrame % 3> 0) {
			m.frameID += 1;
			if (m.frameID >= Ani.getActionFrames( getMonsterAni(
					m.monsterID, m.gameCanvas), m.actionID)) {
				m.frameID = 0;
			}
		}
		m.beHitFrame -= 1;
		if (m.beHitFrame <= 0) {
			m.gameCanvas.isBomb = false;
			
			m.beHitValue = 0;
			if (m.isAlive) 
			{
				gotoNormalState(m);
			} 
			else {
				if (m.gameCanvas.allMonsterVec.indexOf(m) != -1) {
					if (GameCanvas.currentState != 8
							&& m.gameCanvas.needAliveHint
							&& !m.gameCanvas.isHaveAlive(true)) {
						gotoDeadState(m);
					} else {
						gotoNormalState(m);
					}
				} else 
				{
					gotoDeadState(m);
				}
			}
		}
	}
	
	/**
	 * offx widens the gap to the target for player monsters 0, 1 and 2 (23, 30 and 10 px). Other
	 * monsters stand 40 px from the target, on the side given by `side`.
	 */
	static void drawMonsterMagicAttack(monster m, Graphics g, Ani ani,
			int sx, int sy, int side) {
		int sxx = 0, syy = 0;
		int offx = 0;
		if(m.monsterID == 0 ){
			offx = 23;
		}else if(m.monsterID == 1){
			offx = 30;
		}else if(m.monsterID == 2){
			offx = 10;
		}
		int x =0, y = 0;
		switch (attackState) {
		case 0:
			// Phase 0 shifts by fID (0, then 10): side -1 moves left and the other side moves
			// right.
			x = sx + (side !=  -1? fID*-1 : fID);
			y = sy;
	 
					g.drawImage(m.gameCanvas.imgShandow, x
							- m.gameCanvas.imgShandow
									.getWidth()
							/ 2,
							y
									- m.gameCanvas.imgShandow.getHeight()
									/ 2,
							0);

					Ani.draw(ani, g, x, y, m.actionID, m.frameID, Tool.isHMirror1(m.monsterID));
			break;
		case 1:
			x = sx ;
			y = sy;
			 
			if (fID < 2) {
				Ani.draw(m.gameCanvas.bAni,g, x, y, 0,fID,  Tool.isHMirror(side*-1));
			}
			if (fID < 3) {
				Ani.draw(m.gameCanvas.aAni,g, x, y, 0, fID,  Tool.isHMirror(side*-1));
			}
			break;
		case 2:
			if (m == m.gameCanvas.ourMonster) {
				sxx = m.gameCanvas.rightMonsterX;
				syy = m.gameCanvas.rightMonsterY;
			} else {
				sxx = m.gameCanvas.leftMonsterX;
				syy = m.gameCanvas.leftMonsterY;
			}
		 
			// For side other than -1, x = target x + 40 + offx; for side -1, x = target x - 40 -
			// offx. With offx 30 and target x 100 these give 170 and 30.
			x = sxx - (side != -1 ? -40-offx : offx+40);
			y = syy;
			if (fID < 3) {
				Ani.draw(m.gameCanvas.aAni, g, x, y, 0,fID,  Tool.isHMirror(side));
			} else {
				x = sxx - (side != -1 ? -40-offx :offx+ 40);
				y = syy;
				
				g.drawImage(m.gameCanvas.imgShandow,x- m.gameCanvas.imgShandow.getWidth()/ 2,y- m.gameCanvas.imgShandow .getHeight() / 2,0);

				Ani.draw(ani, g, x, y, m.actionID, m.frameID, Tool.isHMirror1(m.monsterID));

			}
			break;
		case 3:
		case 5:
			
			if (m == m.gameCanvas.ourMonster) {
				sxx = m.gameCanvas.rightMonsterX;
				syy = m.gameCanvas.rightMonsterY;
			} else 
			{
				sxx = m.gameCanvas.leftMonsterX;
				syy = m.gameCanvas.leftMonsterY;
			}
			x = sxx - (side != -1 ? -40-offx :offx+ 40);
			y = syy;
			// In normal mode the caster stays at its own position. startX and startY record the
			// drawn point on every frame.
			if(!GameCanvas.isteshu)//相对位置
			{
				if (m == m.gameCanvas.ourMonster) {
					x = m.gameCanvas.leftMonsterX;
					y = m.gameCanvas.leftMonsterY;
				} else {
					x = m.gameCanvas.rightMonsterX;
					y = m.gameCanvas.rightMonsterY;
				}
			}
			m.startX = x;
			m.startY = y;
			 
 			// During the phase 5 flash, after its third step the caster switches to the alternate
 			// animation.
 			if(attackState == 5 && fID >= 3){
 			ani = getMonsterAni1(m.monsterID, m.gameCanvas);
 			}
			Ani.draw(ani, g, x, y, m.actionID, m.frameID, Tool.isHMirror1(m.monsterID));

			if(attackState == 5){
				Ani.draw(m.gameCanvas.beAttackAni,g, x, y - (Ani.getFrameWidthHeight(ani, m.actionID, m.frameID)[1]/2), 1, fID, false);
			}
			
			g.drawImage(m.gameCanvas.imgShandow,x- m.gameCanvas.imgShandow.getWidth()/ 2,y- m.gameCanvas.imgShandow.getHeight() / 2,0);
			
			break;
			
		default:
			
			if (m == m.gameCanvas.ourMonster) {
				sxx = m.gameCanvas.rightMonsterX;
				syy = m.gameCanvas.rightMonsterY;
			} else 
			{
				syy = m.gameCanvas.leftMonsterY;
				sxx = m.gameCanvas.leftMonsterX;
			}
			x = sxx - (side != -1 ? -40-offx :offx+ 40);
			y = syy;
			if(!GameCanvas.isteshu)//相对位置
			{
				if (m == m.gameCanvas.ourMonster) {
					y = m.gameCanvas.leftMonsterY;
					x = m.gameCanvas.leftMonsterX;
					
				} else {
					x = m.gameCanvas.rightMonsterX;
					y = m.gameCanvas.rightMonsterY;
				}
			}
		 
			
			g.drawImage(m.gameCanvas.imgShandow,x- m.gameCanvas.imgShandow.getWidth()/ 2,y- m.gameCanvas.imgShandow.getHeight() / 2,0);
			
			Ani.draw(ani, g, x, y, m.actionID, m.frameID, Tool.isHMirror1(m.monsterID));
			break;
		}
		// The four monster coordinates are zeroed after each draw, so they must be set again
		// before the next call.
		m.gameCanvas.rightMonsterX=m.gameCanvas.leftMonsterX=m.gameCanvas.leftMonsterY=m.gameCanvas.rightMonsterY = 0;	//恢复初始位置
	}
	
	/**
	 * The ground shadow is drawn only for a living monster in states that draw no shadow of their
	 * own.
	 */
	public static void drawMonsterAttack(monster m, Graphics g, Ani ani,
			int sx, int sy, int side) {
		if (m.state != DEAD_STATE&&m.state != DISAPPEAR_STATE&&m.isAlive&&m.state != ATTACK_STATE&&m.state != MAGIC_ATTACK_STATE) {
			g.drawImage(m.gameCanvas.imgShandow,
					sx
							- m.gameCanvas.imgShandow
									.getWidth()
							/ 2,
					sy
							- m.gameCanvas.imgShandow.getHeight()
							/ 2,
					0);
		}
		// Monster 1 that knows magic 14 holds state 33 (count 2) while at full life and loses it
		// otherwise. gotoAttackState reads this for its 1.5x bonus. The check runs on every draw.
		if(m.monsterID==1&&isHaveMagic(m, 14)){
			magicState mgg=new magicState();
			mgg.state=33;
			mgg.attackCount=2;
			if(m.currentLife==m.maxLife){
				addstate(m,mgg);
			}else if(havestate(m,33)){
				removestate(m,33);
			}
		}
		switch (m.state) {
		case NORMAL_STATE:
		case APPEAR_STATE:
		case DISAPPEAR_STATE:
			drawMonsterNormalState(m, g, ani, sx, sy, side);
			break;
		case ATTACK_STATE:
			drawMonsterAttackState(m, g, ani, sx, sy, side);
			break;
		case BEHIT_STATE:
			drawMonsterAttackBeHit(m, g, ani, sx, sy, side);
			break;
		case DEAD_STATE:
			drawMonsterDead(m, g, ani, sx, sy, side);
			break;
		case MAGIC_BEHIT_STATE:
		case MAGIC_OVER_UNHIT_STATE:
			drawMonsterMagicAttackBeHit(m, g, ani, sx, sy, side);
			break;
		case MAGIC_ATTACK_STATE:
			drawMonsterMagicAttack(m, g, ani, sx, sy, side);
			break;
		case 10:
			drawMonsterdef(m, g, ani, sx, sy, side);
			break;
		case 11:
			drawMonsteruseitem(m, g, ani, sx, sy, side);
			break;
		case WIN_STATE:
			drawMonsterwin(m, g, ani, sx, sy, side);
			break;
		case RUNAWAY_STATE:
			draw_runaway(m,g,ani,sx,sy,side);
			break;
		}
		int anih=Ani.getFrameWidthHeight(ani, m.actionID, m.frameID)[1];
		// The immune and failed markers are drawn above the head and count down once per draw, so
		// a value of 10 shows for 10 draws.
		if (m.mianyi > 0) {
			 Tool.drawRegion(g, m.gameCanvas.state1[1], 0, 0, 43,
			 22, Sprite.TRANS_NONE, sx - 21, sy - 22-anih, 0);
			 m.mianyi--;
		 } 
		if (m.shibai > 0) {
			 Tool.drawRegion(g, m.gameCanvas.state1[1], 86, 0, 43,
			 22, Sprite.TRANS_NONE, sx - 21, sy - 22-anih, 0);
			 m.shibai--;
		 }
		int yy=sy-anih;
		if (m.state != DEAD_STATE&&m.state != DISAPPEAR_STATE&&m.state != ATTACK_STATE&&m.state != MAGIC_ATTACK_STATE&&m.isAlive) {
			 if(m.currentMagicState!=null&&m.currentMagicState.size()>0){
			  for(byte i=0;i<m.currentMagicState.size();i++){
				  magicState mg=(magicState)m.currentMagicState.elementAt(i);
				  // Icons for the listed states are drawn in a row above the head at 15 px per
				  // list index. Every other state is drawn at mid-body.
				  if(mg.state!=magicState.JG_STATE&&mg.state!=magicState.HY_STATE&&mg.state!=magicState.WD_STATE&&mg.state!=magicState.SL_STATE&&mg.state!=magicState.DEF_UP_STATE
						  &&mg.state!=magicState.POWER_UP_STATE&&mg.state!=magicState.ADD_LIFE_STATE&&mg.state!=magicState.CAN_DING&&mg.state!=magicState.EXP_HIT&&mg.state!=magicState.CAN_DU
						  &&mg.state!=magicState.CAN_DING&&mg.state!=magicState.JINJIA_STATE&&mg.state!=magicState.XILAN){
				  magicState.draw(g, m.gameCanvas,mg.state, sx, sy-anih/2, mg.attackCount);
				  }
			  else magicState.draw(g, m.gameCanvas,mg.state, i*15+(sx-30), yy-15, mg.attackCount);
			  }
			
			 }
		}
	}
//逃跑
 private static void draw_runaway(monster m, Graphics g, Ani ani, int sx,
			int sy, int side) {
	// Phase 0 slides the marker from the head to screen centre: x = sx-21 - fID*(sx-screenw/2)/5.
	// With sx 200 and screenw 240, fID 0 gives 179 and fID 5 gives 99.
	if(attackState==0)
	{
		int anih=Ani.getFrameWidthHeight(ani, m.actionID, m.frameID)[1];
		Ani.draw(ani, g, sx, sy, m.actionID, m.frameID, Tool.isHMirror1(m.monsterID));
		Tool.drawRegion(g, m.gameCanvas.state1[1], 129, 0, 43, 22, Sprite.TRANS_NONE,
				sx - 21-fID*(sx-Game.screenw/2)/5, sy-22-anih/2, 0);
	}
	else if(attackState==1)
	{
		int anih=Ani.getFrameWidthHeight(ani, m.actionID, m.frameID)[1];
		// Phase 1 draws the monster mirrored, facing away, with the marker fixed at screen centre.
		Ani.draw(ani, g, sx, sy, m.actionID, m.frameID, !Tool.isHMirror1(m.monsterID));
		Tool.drawRegion(g, m.gameCanvas.state1[1], 129, 0, 43, 22, Sprite.TRANS_NONE,
				Game.screenw/2 - 21, sy-22-anih/2, 0);
	}
	else if(attackState==2)
	{
		int x =sx + (fID);
		int y = sy;
		g.drawImage(m.gameCanvas.imgShandow,x- m.gameCanvas.imgShandow.getWidth()/ 2,y- m.gameCanvas.imgShandow.getHeight() / 2,0);
		Ani.draw(ani, g, x, y, m.actionID, m.frameID, !Tool.isHMirror1(m.monsterID));
	}
	else if(attackState==3)
	{
		if (fID < 2) {
		Ani.draw(m.gameCanvas.bAni,g, sx,sy, 0,fID,  Tool.isHMirror(side * -1));
		}
		if (fID < 3) {
			Ani.draw(m.gameCanvas.aAni,g, sx,sy, 0, fID,  Tool.isHMirror(side * -1));
		}
	}
}

 private static void drawMonsterwin(monster m, Graphics g, Ani ani,	int sx, int sy, int side) {
		if(m.isAlive)
		{
		 g.drawImage(m.gameCanvas.imgShandow,
		 sx- m.gameCanvas.imgShandow.getWidth()/ 2,
		 sy- m.gameCanvas.imgShandow
		 .getHeight()/ 2,
		 0);
		 Ani.draw(ani, g, sx, sy, m.actionID, m.frameID, Tool.isHMirror1(m.monsterID));
		}
	}
private static void drawMonsteruseitem(monster m, Graphics g, Ani ani,int sx, int sy, int side) {
	 g.drawImage(m.gameCanvas.imgShandow,
	 sx- m.gameCanvas.imgShandow.getWidth()/ 2,
	 sy- m.gameCanvas.imgShandow
	 .getHeight()/ 2,
	 0);
	 Ani.draw(ani, g, sx, sy, m.actionID, m.frameID, Tool.isHMirror1(m.monsterID));
	// The overlay runs at half the state's tick rate: ticks 0-11 show frames 0-5.
	Ani.draw(m.gameCanvas.shu, g, sx,
	sy, 0, m.frame/2, false);
 }
 
private static void drawMonsterdef(monster m, Graphics g, Ani ani,	int sx, int sy, int side) {
	g.drawImage(m.gameCanvas.imgShandow,
			 sx- m.gameCanvas.imgShandow.getWidth()/ 2,
			 sy- m.gameCanvas.imgShandow
			 .getHeight()/ 2,
			 0);
			 Ani.draw(ani, g, sx, sy, m.actionID, m.frameID, Tool.isHMirror1(m.monsterID));
	if(fID==0){
	}
	}
	static void drawMonsterDead(monster m, Graphics g, Ani ani,
			int x, int y, int side) {
 
			Ani.draw(m.gameCanvas.xiaoshi, g, x, y, 0,
					m.deadAttackFrame, false);
		 
	}
	static void drawMonsterMagicAttackBeHit(monster m, Graphics g,Ani ani, int sx, int sy, int side) {
		int x[] = new int[2];
		int y[] = new int[2];
		// Random shake whose sign comes from a separate roll. The MAGIC_OVER_UNHIT state draws
		// without shake.
		if(Tool.GetRndNum(GameCanvas.rnd, 2)==0) 
		x[0] = Tool.GetRndNum(GameCanvas.rnd, 3);
		else x[0]=-1*Tool.GetRndNum(GameCanvas.rnd, 3);
		if(Tool.GetRndNum(GameCanvas.rnd, 2)==0) 
		y[0] = Tool.GetRndNum(GameCanvas.rnd, 3);
		else  y[0]=-1*Tool.GetRndNum(GameCanvas.rnd, 3);
		if(m.state == MAGIC_OVER_UNHIT_STATE){
			x[0] =0;
			y[0] =0;
		}
	
		Ani.draw(getMonsterAni1(m.monsterID, m.gameCanvas)
				, g, sx+ x[0], sy + y[0], m.actionID,m.frameID, Tool.isHMirror1(m.monsterID));
		
	}

	static void drawMonsterAttackBeHit(monster m, Graphics g, Ani ani,
			int sx, int sy, int side) {

		int offsetX = 0, offsetY = 0;
		int fID=0;
		// Our side (-1) is knocked left and the other side right. While beHitFrame is above 16 the
		// push is 8 px with the alternate animation. After that it eases back by beHitFrame/2: 16
		// gives 8 and 2 gives 1. The local fID shadows the static counter.
		if (side == -1) {
			if (m.beHitFrame > 16) {
				offsetX = -8;
				ani = getMonsterAni1(m.monsterID, m.gameCanvas);
				Ani.draw(ani, g, sx + offsetX, sy + offsetY,
						m.actionID, m.frameID, Tool.isHMirror1(m.monsterID));
				fID=m.beHitFrame/2%Ani.getActionFrames(m.gameCanvas.beAttackAni, 0);
				if(m.gameCanvas.isBomb)
				{
					isb[0]=1;
					isb[1]=sx + offsetX;
					isb[2]=sy-Ani.getFrameWidthHeight(ani, m.actionID, m.frameID)[1]/2;
				}
			} else if (m.beHitFrame > 0) {
				offsetX = -1*m.beHitFrame/2;
				Ani.draw(ani, g, sx + offsetX, sy,
						m.actionID, m.frameID, Tool.isHMirror1(m.monsterID));
				fID=m.beHitFrame/2%Ani.getActionFrames(m.gameCanvas.beAttackAni, 0);
			}
			if (m.isshan>0) {
						 Tool.drawRegion(g,m.gameCanvas.state1[1], 43, 0, 43,
						 22, Sprite.TRANS_NONE, sx +offsetX - 21,sy - 22-16-Ani.getFrameWidthHeight(ani, m.actionID, m.frameID)[1], 0);
				   m.isshan--;
				 }
			
				// The jian effect plays frame 17-beHitFrame, only while that index is within its
				// frame count.
				if (17- m.beHitFrame < Ani.getActionFrames(m.gameCanvas.jian, 0)&&17-m.beHitFrame>=0) {
					Ani.draw(m.gameCanvas.jian, g, sx+ offsetX - Ani.getFrameWidthHeight(
							ani, m.actionID, m.frameID)[0] / 2, sy - Ani.getFrameWidthHeight(
									ani, m.actionID, m.frameID)[1] / 2, 1,17-m.beHitFrame,true);
				}
				if(m.beHitFrame>=10){
				Ani.draw(m.gameCanvas.beAttackAni,g, sx + offsetX, sy - Ani.getFrameWidthHeight(ani, m.actionID, m.frameID)[1] / 2, 1, fID, false);
				}
			// The JINJIA shield shows while beHitFrame is above 11, at frame (beHitFrame-15)>>2:
			// 20 gives 1 and 16 gives 0.
			if(m.beHitFrame>11&&havestate(m,magicState.JINJIA_STATE))  {
				Ani.draw(m.gameCanvas.defend, g,sx + offsetX, sy - Ani.getFrameWidthHeight(ani, m.actionID, m.frameID)[1] / 3,0, (m.beHitFrame-15)>>2,false);
 			}
			} else {
				if (m.beHitFrame> 16) {
				
					offsetX = 8;
					ani = getMonsterAni1(m.monsterID, m.gameCanvas);
					Ani.draw(ani, g, sx + offsetX, sy, m.actionID, m.frameID, Tool.isHMirror1(m.monsterID));
					fID=m.beHitFrame/2%Ani.getActionFrames(m.gameCanvas.beAttackAni, 0);
					if(m.gameCanvas.isBomb)
					{
						isb[0]=1;
						isb[1]=sx + offsetX;
						isb[2]=sy-Ani.getFrameWidthHeight(ani, m.actionID, m.frameID)[1]/2;
					}
				} else if (m.beHitFrame > 0) {
					offsetX =m.beHitFrame/2;
					Ani.draw(ani, g, sx + offsetX, sy, m.actionID, m.frameID, Tool.isHMirror1(m.monsterID));
					fID=m.beHitFrame/2%Ani.getActionFrames(m.gameCanvas.beAttackAni, 0);
				}
				if (m.isshan>0) {
					Tool.drawRegion(g,m.gameCanvas.state1[1], 144, 0, 32,
							16, Sprite.TRANS_NONE, sx +offsetX - 16,sy - 16-16-Ani.getFrameWidthHeight(ani, m.actionID, m.frameID)[1], 0);
					m.isshan--;
				}
				
				if(17- m.beHitFrame<Ani.getActionFrames(m.gameCanvas.jian, 0)&&17-m.beHitFrame>=0){
					Ani.draw(m.gameCanvas.jian, g, Ani.getFrameWidthHeight(
							ani, m.actionID, m.frameID)[0] / 2 +(sx+ offsetX) , sy - Ani.getFrameWidthHeight(
									ani, m.actionID, m.frameID)[1] / 2, 1,17- m.beHitFrame,false);
				}
			if(m.beHitFrame>=10){
					Ani.draw(m.gameCanvas.beAttackAni,g, sx + offsetX, sy - Ani.getFrameWidthHeight(ani, m.actionID, m.frameID)[1] / 2, 1, fID, false);
					}
			}
		 
		// The life bar follows the knockback offset, 12 px left of the monster and at head height.
		m.gameCanvas.drawattlife(g, m, sx+offsetX-12, sy-Ani.getFrameWidthHeight(ani, m.actionID, m.frameID)[1]);
	}

	static void drawMonsterAttackState(monster m, Graphics g, Ani ani,
			int sx, int sy, int side) {
		int sxx = 0, syy = 0;
		int offx = 0;
		if(m.monsterID == 0 ){
			offx = 23;
		}else if(m.monsterID == 1){
			offx = 30;
		}else if(m.monsterID == 2){
			offx = 10;
		}
		int x, y;
		
		switch (attackState) {
	
		case 1:
			// Phase 1 shows the flash at the shifted position, with bAni for two steps and aAni
			// for three.
			x =   sx + (side ==-1 ? fID :fID*-1);
			y = sy;
			 
			if (fID < 2) {
				Ani.draw(m.gameCanvas.bAni,g, x - (side ==-1 ?  5 : -5), y, 0,fID,  Tool.isHMirror1(m.monsterID));
			}
			if (fID < 3) {
				Ani.draw(m.gameCanvas.aAni,g, x, y, 0, fID,  Tool.isHMirror1(m.monsterID));
			}
			break;
		case 0:
			x = sx + (side ==  -1 ? fID : fID * -1);
			y = sy;
		 
					g.drawImage(m.gameCanvas.imgShandow, x
							- m.gameCanvas.imgShandow
									.getWidth()
							/ 2,
							y
									- m.gameCanvas.imgShandow.getHeight()
									/ 2,
							0);

					Ani.draw(ani,
							g, x, y, m.actionID,
							m.frameID, Tool.isHMirror1(m.monsterID));				 
			break;
		case 2:
			if (m == m.gameCanvas.ourMonster) {
				sxx = m.gameCanvas.rightMonsterX;
				syy = m.gameCanvas.rightMonsterY;
			} else {
				sxx = m.gameCanvas.leftMonsterX;
				syy = m.gameCanvas.leftMonsterY;
			}
		 
			x = sxx - (side != -1 ? -40-offx :offx+ 40);
			y = syy;
			if (fID < 3) {
				Ani.draw(m.gameCanvas.aAni, g, x, y, 0,fID,  Tool.isHMirror1(side));
			} else {
				x = sxx - (side != -1 ? -40-offx :offx+ 40);
				y = syy;
				 
				g.drawImage(m.gameCanvas.imgShandow,x- m.gameCanvas.imgShandow.getWidth()/ 2,y- m.gameCanvas.imgShandow .getHeight() / 2,0);

				Ani.draw(ani, g, x, y, m.actionID, m.frameID, Tool.isHMirror1(m.monsterID));
			}
			break;
		case 3:
		case 5:
			if (m == m.gameCanvas.ourMonster) {
				sxx = m.gameCanvas.rightMonsterX;
				syy = m.gameCanvas.rightMonsterY;
			} else 
			{
				sxx = m.gameCanvas.leftMonsterX;
				syy = m.gameCanvas.leftMonsterY;
			}
			// The strike phases stand 35 + offx px from the target, 5 px closer than the arrival
			// and closing phases.
			x = sxx - (side != -1 ? -35-offx :offx+ 35);
			y = syy;
			g.drawImage(m.gameCanvas.imgShandow,x- m.gameCanvas.imgShandow.getWidth()/ 2,y- m.gameCanvas.imgShandow.getHeight() / 2,0);
 
				Ani.draw(ani, g, x, y, m.actionID, m.frameID, Tool.isHMirror1(m.monsterID));

			break;
		default:
			if (m == m.gameCanvas.ourMonster) {
				sxx = m.gameCanvas.rightMonsterX;
				syy = m.gameCanvas.rightMonsterY;
			} else 
			{
				sxx = m.gameCanvas.leftMonsterX;
				syy = m.gameCanvas.leftMonsterY;
			}
			x = sxx - (side != -1 ? -40-offx :offx+ 40);
			y = syy;
			g.drawImage(m.gameCanvas.imgShandow,x- m.gameCanvas.imgShandow.getWidth()/ 2,y- m.gameCanvas.imgShandow.getHeight() / 2,0);
			
				Ani.draw(ani, g, x, y, m.actionID, m.frameID, Tool.isHMirror1(m.monsterID));

			break;
		}
	}
	
	static void drawMonsterNormalState(monster m, Graphics g, Ani ani,
			int sx, int sy, int side) {
		
			// Dead monsters with side 1 are not drawn. Dead monsters on side -1, or monsters
			// holding state 32, are drawn with the mu animation instead.
			if(!m.isAlive && m.side == 1)return;
			m.actionID = 0;
			
			// During ismie the daoguangAni plays over the monster at half speed, and the monster
			// is hidden on the frame two before the last.
			if(!m.ismie || m.frame != Ani.getActionFrames(m.gameCanvas.gameAttack.daoguangAni, 0)-2) {
				if ( side == -1 && (!m.isAlive || havestate(m,32)))
				Ani.draw(m.gameCanvas.mu, g, sx,
						sy, 0, m.frameID, Tool.isHMirror(side));
			else
				Ani.draw(ani, g, sx, sy, m.actionID, m.frameID, 
				Tool.isHMirror1(m.monsterID));
			}
			if(m.ismie && m.frame < Ani.getActionFrames(m.gameCanvas.gameAttack.daoguangAni, 0)){
				Ani.draw(m.gameCanvas.gameAttack.daoguangAni, g, sx, sy, 0, m.frame, false);

				if(GameCanvas.updateFrame % 2 == 0){
					m.frame ++;
				}
				// On the last frame this monster revives and every enemy is marked dead. The
				// effect is freed, our side enters the win loop, and an isend of -1 becomes 0.
				if(m.frame == Ani.getActionFrames(m.gameCanvas.gameAttack.daoguangAni, 0)-1){
					m.isAlive = true;
					m.ismie = false;
					m.frame = 0;
					for(byte i = 0; i < m.gameCanvas.enemyMonsterArray.length; i ++){
						if(m.gameCanvas.enemyMonsterArray[i] != null){
							m.gameCanvas.enemyMonsterArray[i].ismie = false;
							m.gameCanvas.enemyMonsterArray[i].frame = 0;
							m.gameCanvas.enemyMonsterArray[i].isAlive = false;
						}
					}
					Ani.release(m.gameCanvas.gameAttack.daoguangAni);
					m.gameCanvas.gameAttack.daoguangAni = null;
					m.gameCanvas.refresh();	
					
					gotowinState(m.gameCanvas.ourMonsterArray);
					m.gameCanvas.isCanAttackSel = 10;
					if(m.gameCanvas.gameAttack.isend == -1)m.gameCanvas.gameAttack.isend = 0;
				}
			}
}

	/**
	 * The returned array uses the stat index layout noted in initourMonster.
	 */
	static int[] getMonsterBaseAttribute(int monsterID, 
			GameCanvas _gameCanvas) {
		monsterApp ma = new monsterApp(_gameCanvas);
		int t = monsterID;
		return ma.getMonsterBaseAttribute(t);
	}

	static int getMonsterLevel(int monsterID, GameCanvas _gameCanvas) {
		monsterApp ma = new monsterApp(_gameCanvas);
		return ma.getMonsterLevel(monsterID);
	}

	static String getMonsterName(int monsterID, 
			GameCanvas _gameCanvas) {
		return monsters[monsterID].monsterName;
	}

	/**
	 * With ww, max pools reset to base and current values are clamped down. Otherwise a current of
	 * 0 refills to base, and any other value keeps its deficit: base 200, old max 180 and current
	 * 150 give 170. The result can be negative; callers clamp it. The other stats are copied from
	 * base.
	 */
	static void initCurrentAttributeToBase(monster m, boolean ww) {
		if(ww){
			
			m.maxLife = m.baseLife;
			if(m.currentLife>m.maxLife) m.currentLife=m.maxLife;
			m.maxMag = m.baseMag;
			if(m.currentMag>m.maxMag) m.currentMag=m.baseMag;
		}else{
			if(m.currentLife==0) 
			{
				m.currentLife = m.baseLife;
				m.maxLife = m.baseLife;
			}else{
				m.currentLife = m.baseLife-(m.maxLife-m.currentLife);
			}
			m.maxLife = m.baseLife;
			if(m.currentMag==0) 
			{
				m.currentMag = m.baseMag;
				m.maxMag = m.baseMag;
			}else{
				m.currentMag = m.baseMag-(m.maxMag-m.currentMag);
			}
			m.maxMag = m.baseMag;
		}
		m.currentPower = m.basePower;
		m.currentTec = m.baseTec;
		m.currentLuck = m.baseLuck;
		m.currentSpeed = m.baseSpeed;
		m.currentDefend = m.baseDefend;
		m.currentMagicDefend = m.baseMagicDefend;
	}

	/**
	 * Item bonuses use the base stat index layout. Life and mana raise both max and current. Other
	 * stats change only the current value, so the next rebuild from base does not count them
	 * twice.
	 */
	static void acculateEquipItem(monster m, item it) {
		if (it != null) {
			int[] i = item.getItemAttribute(it, it.itemID,
					m.gameCanvas);

			if (i[0] != 0) {
				m.currentLife += i[0];
				m.maxLife += i[0];
			}
			if (i[1] != 0) {
				m.currentMag += i[1];
				m.maxMag +=i[1];
			}

			if (i[2] != 0) {
				m.currentPower += i[2];
			}
			if (i[3] != 0) {
				m.currentTec += i[3];
			}
			if (i[4] != 0) {
				m.currentDefend += i[4];
			}
			if (i[6] != 0) {
				m.currentSpeed += i[6];
			}
			if (i[7] != 0) {
				m.currentLuck += i[7];
			}
			if(i[5]!=0){
				m.currentMagicDefend+=i[5];
			}
		}
	}
	/**
	 *  计算怪物属性
	 * @param m
	 */
	public static void acculateCurrentAttribute(monster m) {
		initCurrentAttributeToBase(m, false);
		if(m.monsterID<3)
		acculatetf(m);//计算天技能加的属性
		for (int i = 0; i < m.dfdItem.length; i++) {
			acculateEquipItem(m, m.dfdItem[i]);
		}
		acculateCurrentMagicState(m);
		if (m.currentLife < 0)
			m.currentLife = 0;
		if (m.currentMag < 0)
			m.currentMag = 0;
		if (!m.isAlive)
			m.currentLife = 1;

	}
	private static void acculatetf(monster m) {
		// Returns early when mtreeid is beyond the tree table.
		if(GameCanvas.mtree!=null&&m.mtreeid>=GameCanvas.mtree.length) return;
		for(byte i=0;i<GameCanvas.mtree[m.mtreeid].length;i++){
			magictree mt=GameCanvas.mtree[m.mtreeid][i];
			// Each learned node adds curlev*levupadd to the stat addneng names, in the base index
			// layout. For life and mana, current grows by the same amount as max.
			if(mt.addneng>=0&&mt.curlev>0){
				int t;
				switch(mt.addneng){
					case 0:
						t=m.maxLife;
						m.maxLife+=mt.curlev*mt.levupadd;
						t=m.maxLife-t;
						m.currentLife+=t;
						break;
					case 1:
						t=m.maxMag;
						m.maxMag+=mt.curlev*mt.levupadd;
						t=m.maxMag-t;
						m.currentMag+=t;
						break;
					case 2:
						m.currentPower+=mt.curlev*mt.levupadd;break;
					case 3:
						m.currentTec+=mt.curlev*mt.levupadd;break;
					case 4:
						m.currentDefend+=mt.curlev*mt.levupadd;break;
					case 5:
						m.currentMagicDefend+=mt.curlev*mt.levupadd;break;				
					case 6:
						m.currentSpeed+=mt.curlev*mt.levupadd;break;
					case 7:
						m.currentLuck+=mt.curlev*mt.levupadd;break;	
				}
			}
		}
		
	}

	/*
	 * 计算怪物魔法影响属性
	 */
	static void acculateCurrentMagicState(monster m) {
		if (m.currentMagicState != null && m.currentMagicState.size() > 0) {
			for (byte i = 0; i < m.currentMagicState.size(); i++) {
				magicState mg = (magicState) m.currentMagicState.elementAt(i);
				if (mg != null) {
					switch (mg.state) {
					case 1:
						// Integer division by 10 happens first: power 95 with attackValue 20 gives
						// 95/10*20/10 = 18, for 113.
						m.currentPower +=m.currentPower/10*mg.attackValue/10;
						break;
					case 2:
						m.currentSpeed +=m.currentSpeed/10*mg.attackValue/10;
						break;
					case 7:
						m.currentDefend +=m.currentDefend/10*mg.attackValue/10;
						break;
					case 18:
						m.currentPower -=m.currentPower/10*mg.attackValue/10;
						break;
					case 19:
						// Unlike the other cases, this is an exact percent: defend 95 at 20 loses
						// 19.
						m.currentDefend -=m.currentDefend*mg.attackValue/100;
						break;
					case 22:
						m.currentSpeed -=m.currentSpeed/10*mg.attackValue/10;
						break;
					}
				}
			}
		}
	}

	static int getManXiangRate(int manID, GameCanvas g) {
		// Returns 50 for every manID.
		return 50;
	}


static int[][] getMonsterItemArray(int monsterID, 
	GameCanvas _gameCanvas){
		return monsters[monsterID].itemArray;
}

static int getManCanUseWeaponType(int monsterID, 
	GameCanvas g){
		return monsters[monsterID].useWeaponID;
}

/**
 * Collects the image IDs of every monster in the battle, plus appear monsters when ispremonster is
 * set. It then frees both animation objects of every loaded image slot whose ID is not in that
 * set.
 */
static void releaseAllMonsterAni(GameCanvas gameCanvas) {
		Vector vec = gameCanvas.getallwar();
		Vector idvec=new Vector();
		byte i=0;
		for (i = 0; i < vec.size(); i++) {
			monster mm = (monster) vec.elementAt(i);
			monsterAtt ma = monsters[mm.monsterID];					
			idvec.addElement(""+(int)ma.monsterImgID);
					
		}
		if (GameCanvas.game.ispremonster) {
			for (i = 0; i < gameCanvas.appearMonsterVec.size(); i++) {
				monsterAppearAtt  b = (monsterAppearAtt )gameCanvas.appearMonsterVec.elementAt(i);
				monsterAtt ma = monsters[b.monsterID];				
				idvec.addElement(""+(int)ma.monsterImgID);
			}
		}
		int[] id=new int[idvec.size()];
		for(i=0;i<id.length;i++) 
			id[i]=Integer.parseInt((String)idvec.elementAt(i));
		boolean have=false;
		for(int i1=0;i1<monsterApp.monsterImgArray.length;i1++){
		for (byte j = 0; j < id.length; j++) {
			
			if(monsterApp.monsterImgArray[i1]!=null&&monsterApp.monsterImgArray[i1].aniObj!=null&&monsterApp.monsterImgArray[i1].id==id[j]){
				have=true;
				break;				
			}
		}
		if(!have)	{
			if (monsterApp.monsterImgArray[i1]!=null&&monsterApp.monsterImgArray[i1].aniObj != null) {
				Ani.release(monsterApp.monsterImgArray[i1].aniObj);
				monsterApp.monsterImgArray[i1].aniObj = null;
				Ani.release(monsterApp.monsterImgArray[i1].aniObj1);
				monsterApp.monsterImgArray[i1].aniObj1 = null;
			}
		}
		// Cleared after each image slot so the next slot starts unmatched.
		have=false;
		}
	}

/**
 * Frees both animation objects for this monster's image type and nulls them.
 */
static void releaseMonsterAni(int monsterID) {
		monsterAtt ma = monsters[monsterID];
		monsterImgType mt = monsterApp
				.getMonsterImgType(ma.monsterImgID);
		if (mt.aniObj != null) {
			Ani.release(mt.aniObj);
			mt.aniObj = null;
		}
		if (mt.aniObj1 != null) {
			Ani.release(mt.aniObj1);
			mt.aniObj1 = null;
		}
	}
/**
 * Enters defend (state 10) with no pending value; updatedefstate returns it to normal after 10
 * ticks.
 */
static void gotodefState(monster m,int side) {
		m.numberPos = -1;
		m.state = 10;
		m.side = side;
		m.attackValue = 0;
		m.actionID = 0;
		m.frameID = 0;
	}
/**
 * Each living target in magicAttackMonster enters use-item state 11 with its own attackValue[i].
 * isxue becomes fanji, which makes updateuseitemstate heal life instead of restoring mana. The
 * loop runs over attackValue.length, so that array must not be longer than magicAttackMonster.
 */
static void gotouseitemstate(monster m, int[] attackValue, boolean isBomb,
		int _side, boolean isxue) {
		m.isBomb = isBomb;
		m.numberPos = -1;
		m.side = _side;
		m.fanji = isxue;
		for (byte i = 0; i < attackValue.length; i++) {
			if (m.gameCanvas.magicAttackMonster[i] != null
					&& m.gameCanvas.magicAttackMonster[i].isAlive) {
				m.gameCanvas.magicAttackMonster[i].attackValue = attackValue[i];
				m.gameCanvas.magicAttackMonster[i].state = 11;
				m.gameCanvas.magicAttackMonster[i].actionID =	0;
				m.gameCanvas.magicAttackMonster[i].frameID = 0;
				m.gameCanvas.magicAttackMonster[i].numberPos = -1;
				m.gameCanvas.magicAttackMonster[i].frame =0;
				m.gameCanvas.magicAttackMonster[i].fanji =isxue;
			}
		}
		m.actionID = 0;
		m.frameID = 0;
	}

/**
 * Forces side 1 and resets the shared phase counters for the runaway timeline.
 */
static void gotorunawaystate(monster m) {
	m.numberPos = -1;
	m.side = 1;
	m.actionID = 0;
	m.frameID = 0;
	m.state=monster.RUNAWAY_STATE;
	attackState=0;
	fID=0;
}
}
