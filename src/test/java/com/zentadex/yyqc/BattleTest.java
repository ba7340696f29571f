package com.zentadex.yyqc;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** Battle: 村长's duel (monster 3), 师父 (man 20, map 0 tile 22,21: 学艺 / 挑战 monster 21) and the roaming 野狼 of map 2. */
public class BattleTest extends GameTest {
	GameCanvas gc;
	/** Every hint and in-battle message shown so far (they last less than a second). */
	final java.util.Set<Object> seen = java.util.concurrent.ConcurrentHashMap.newKeySet();
	/**
	 * Cleared after each test so the watcher thread stops.
	 */
	volatile boolean watching;

	/** Talks to the NPC at hand and picks answer n of its question. */
	void answer(int n) {
		key(KEYCODE_DPAD_CENTER);
		// Up to ten OKs through the dialog until the question (state 12) shows.
		for (int i = 0; i < 10 && GameCanvas.currentState != 12; i++)
			key(KEYCODE_DPAD_CENTER);
		for (int i = 0; i < n; i++)
			key(KEYCODE_DPAD_DOWN);
		key(KEYCODE_DPAD_CENTER);
	}

	void start() {
		newGame();
		gc = GameCanvas.gameCanvas;
		watching = true;
		new Thread(() -> {
			while (watching) {
				try {
					// The game thread changes these lists while they are read here, so a failed
					// read is just retried.
					if (GameCanvas.hintStr != null)
						seen.add(GameCanvas.hintStr);
					if (GameCanvas.hintStrVec != null)
						seen.addAll(GameCanvas.hintStrVec);
					if (gc.movestring != null)
						seen.addAll(gc.movestring);
				} catch (RuntimeException e) {
					// a list changed while read: read it again
				}
				sleep(1);
			}
		}).start();
	}

	@After
	public void stopWatching() {
		watching = false;
	}

	/** New game, then 村长 → 切磋. */
	void duel() {
		start();
		// The hint appears once the hero reaches 村长.
		hold(KEYCODE_DPAD_RIGHT, () -> gc.ishintdrawing);
		answer(1);
		ourTurn();
	}

	/** Walks to 师父 and picks answer n (0 学艺, 1 挑战). */
	void master(int n) {
		hold(KEYCODE_DPAD_DOWN, () -> gc.mainMan.currentY >= 336);
		hold(KEYCODE_DPAD_RIGHT, () -> gc.ishintdrawing);
		answer(n);
	}

	/** Presses OK through dialogs and hints until the map is back. */
	void finishTalk() {
		for (int i = 0; i < 20; i++) {
			// A dialog may follow state 2 at once, so the map must still show 10 frames later.
			waitFor(() -> GameCanvas.currentState != 15, 20000);
			if (GameCanvas.currentState == 2) {
				frames(10);
				if (GameCanvas.currentState == 2)
					return;
			}
			key(KEYCODE_DPAD_CENTER);
		}
	}

	/** 学艺 (skill 天雷破, item 1 大还丹, 200 silver), then 挑战 (monster 21). */
	void challenge() {
		start();
		master(0);
		finishTalk();
		answer(1);
		ourTurn();
	}

	/** Attacks each turn until the battle ends; returns the state it ends in (31 won, 32 lost). */
	int fightToTheEnd(boolean keepAlive) {
		for (int i = 0; i < 30; i++) {
			// Ready when the battle ended (31 won, 32 lost) or an ally can be chosen.
			waitFor(() -> GameCanvas.currentState == 31 || GameCanvas.currentState == 32 || GameCanvas.currentState == 16 && gc.isCanAttackSel == 1
					&& !gc.isAttackMenuStr && gc.getGameAttack().getCurrentCanSelManID(gc.ourMonsterArray) >= 0, 30000);
			if (GameCanvas.currentState != 16)
				return GameCanvas.currentState;
			if (keepAlive)
				healHero();
			command(0);
			key(KEYCODE_DPAD_CENTER);
		}
		return GameCanvas.currentState;
	}

	/** Waits until an ally can be chosen. */
	void ourTurn() {
		waitFor(this::canChoose, 20000);
	}

	boolean canChoose() {
		return GameCanvas.currentState == 16 && gc.isCanAttackSel == 1 && !gc.isAttackMenuStr
				&& gc.getGameAttack().getCurrentCanSelManID(gc.ourMonsterArray) >= 0;
	}

	/** Chooses the ally and the entry i of {"攻击","技能","物品","逃跑","商城","必杀"}. */
	void command(int i) {
		key(KEYCODE_DPAD_CENTER);
		assertTrue(gc.isAttackMenuStr);
		// 技能 is left, 物品 right; any other entry is reached by stepping down.
		while (gc.attackMenuSel != i)
			key(i == 1 ? KEYCODE_DPAD_LEFT : i == 2 ? KEYCODE_DPAD_RIGHT : KEYCODE_DPAD_DOWN);
		key(KEYCODE_DPAD_CENTER);
	}

	/** OK on a yes/no question, once it has faded in. */
	void confirm() {
		// The OK is only pressed once the question has faded in.
		waitFor(GameCanvas::isColorChangeOver, 5000);
		key(KEYCODE_DPAD_CENTER);
	}

	/** Full life again: enemies that hit for less than it per round can't win by chance. */
	void healHero() {
		hero().currentLife = hero().maxLife;
	}

	monster hero() {
		// The hero is party member 0; in battle it sits in slot 1 of ourMonsterArray.
		return (monster) gc.allMonsterVec.elementAt(0);
	}

	monster enemy() {
		// The first enemy sits in slot 1, as the hero does.
		return gc.enemyMonsterArray[1];
	}

	boolean said(String s) {
		return seen.contains(s);
	}

	@Test
	public void theDuelOpensTheBattleWithThePartyAndTheEnemy() {
		duel();
		assertTrue(gc.isNpcFight);
		assertSame(hero(), gc.ourMonsterArray[1]);
		assertNull(gc.ourMonsterArray[0]);
		assertEquals(100, hero().currentLife);
		assertTrue(hero().currentMag > 0 && hero().maxMag >= hero().currentMag);
		assertEquals(3, enemy().monsterID);
		assertEquals(60, enemy().currentLife);
		assertEquals(60, enemy().maxLife);
		assertTrue(enemy().maxMag > 0);
	}

	/** New game, through the portal of map 0 (tile 25,25) to map 2, where 野狼 catches the hero. */
	void roaming() {
		start();
		hold(KEYCODE_DPAD_DOWN, () -> gc.mainMan.currentY >= 408);
		hold(KEYCODE_DPAD_RIGHT, () -> gc.currentSceneID == 2);
		waitFor(() -> GameCanvas.currentState == 16, 20000);
		ourTurn();
	}

	@Test
	public void aRoamingMonsterCatchesTheHeroOnMap2() {
		roaming();
		assertTrue(gc.yudi);
		assertFalse(gc.isNpcFight);
		assertEquals(2, gc.enemyMonsterVec.size());
		for (Object o : gc.enemyMonsterVec)
			assertEquals(20, ((monster) o).monsterID);
		assertSame(hero(), gc.ourMonsterArray[1]);
	}

	@Test
	public void attackHitsTheTargetAndTheEnemyStrikesBack() {
		duel();
		command(0);
		assertEquals(88, GameCanvas.currentState);
		key(KEYCODE_DPAD_CENTER);
		waitFor(() -> enemy().currentLife < 60, 20000);
		waitFor(() -> !gc.isOurAction || GameCanvas.currentState == 31, 20000);
		if (GameCanvas.currentState == 31)
			return; // a critical blow (luck 1 %) ended the duel at once
		waitFor(() -> hero().currentLife < 100 || hero().isshan > 0, 20000); // hit, or dodged
		ourTurn();
	}

	@Test
	public void aSkillCostsMpAndHitsItsTarget() {
		duel();
		int mp = hero().currentMag;
		command(1);
		assertEquals(19, GameCanvas.currentState);
		assertEquals(1, gc.getMagicCount(hero()));
		assertEquals(0, hero().magicArray[gc.cs][0]); // 剑气, cost 5
		key(KEYCODE_DPAD_CENTER);
		assertEquals(88, GameCanvas.currentState);
		key(KEYCODE_DPAD_CENTER);
		assertEquals(mp - 5, hero().currentMag);
		waitFor(() -> enemy().currentLife < 60, 20000);
	}

	@Test
	public void aSkillBeyondTheMpIsRefused() {
		challenge();
		int mp = hero().currentMag;
		command(1);
		key(KEYCODE_DPAD_DOWN);
		assertEquals(4, hero().magicArray[gc.cs][0]); // 天雷破, cost 99
		keys(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER);
		assertTrue(said("内力不足"));
		assertEquals(mp, hero().currentMag);
		assertEquals(500, enemy().currentLife);
	}

	@Test
	public void anItemHealsTheAllyAndLeavesTheBag() {
		challenge();
		assertEquals(1, gc.Get_Item_Count(1));
		command(0);
		key(KEYCODE_DPAD_CENTER);
		ourTurn();
		assertTrue(hero().currentLife < hero().maxLife);
		command(2);
		assertEquals(74, GameCanvas.currentState);
		keys(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER); // 药品 → 大还丹
		assertEquals("给予使用", gc.sc.itemSelStr[gc.sc.sel]);
		key(KEYCODE_DPAD_CENTER);
		assertEquals(88, GameCanvas.currentState);
		key(KEYCODE_DPAD_CENTER); // on the hero
		assertEquals(0, gc.Get_Item_Count(1));
		waitFor(() -> hero().currentLife == hero().maxLife, 20000); // +250
	}

	@Test
	public void fleeingFromARoamingMonsterEndsTheBattleOrLosesTheTurn() {
		roaming();
		for (int i = 0; i < 25; i++) {
			waitFor(() -> GameCanvas.currentState != 16 || canChoose(), 20000);
			if (GameCanvas.currentState != 16)
				break;
			seen.clear();
			healHero(); // two wolves hit for at most 2 × 29 a round
			command(3);
			shows("是否确定逃跑？");
			confirm();
			waitFor(() -> GameCanvas.currentState != 16 || !gc.isOurAction, 20000);
			if (GameCanvas.currentState == 16)
				assertTrue(said("逃跑失败!")); // and the turn passed to the enemy
		}
		// State 2 is the map, reached after any message.
		waitState(2); // back on the map, after any message
		assertTrue(said("逃跑成功"));
		assertEquals(2, gc.currentSceneID);
		assertEquals(0, gc.enemyMonsterVec.size());
	}

	@Test
	public void aScriptedFightCannotBeFled() {
		duel();
		command(3);
		confirm();
		assertTrue(said("固定战斗中不能逃脱！"));
		assertEquals(16, GameCanvas.currentState);
		assertFalse(gc.isOurAction);
	}

	@Test
	public void winningGivesExpSilverDropsALevelAndRunsTheWinBlock() {
		duel();
		assertEquals(1, gc.allMonsterVec.size()); // one member fights
		assertEquals(0, gc.Get_Item_Count(0));
		assertEquals(31, fightToTheEnd(true));
		waitFor(() -> mainMenu.itemIntroArray != null, 5000);
		String panel = String.join("", mainMenu.itemIntroArray);
		assertTrue(panel, panel.contains("各获得经验18"));
		// The game began with no silver, so all of it is the win.
		assertTrue(gc.money >= 30 && gc.money <= 99);
		assertTrue(panel, panel.contains("获得银两" + gc.money));
		int drop = panel.contains("获得物品 [金创药]") ? 1 : 0; // 山贼 drops 金创药 at 50 %
		assertEquals(drop, gc.Get_Item_Count(0));
		assertEquals(2, hero().level);
		waitFor(() -> said("主角升级了"), 5000);
		assertEquals(1, hero().friend[0]); // affinity goes to the hero
		finishTalk();
		assertEquals(drop + 1, gc.Get_Item_Count(0)); // win block 103 gives one more
	}

	@Test
	public void losingCostsTenPercentAndRunsTheLoseBlockAt1Hp() {
		challenge();
		assertEquals(200, gc.money);
		assertEquals(32, fightToTheEnd(false));
		// 10 % of the 200 silver: 180 left.
		waitFor(() -> said("损失20银两"), 5000);
		assertEquals(180, gc.money);
		// OK is pressed until the lose block speaks (state 3).
		waitFor(() -> {
			if (GameCanvas.currentState != 3)
				key(KEYCODE_DPAD_CENTER);
			return GameCanvas.currentState == 3;
		}, 20000);
		assertEquals("再练练吧。", ((SpeakEvent) GameCanvas.currentEvent).speakStr);
		// The loser is left alive at 1 life.
		assertEquals(1, hero().currentLife);
		assertTrue(hero().isAlive);
	}
}
