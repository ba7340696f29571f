/*
 * JUnit tests that play scripted events, the menu, saving and loading, pathfinding and the ending
 * by simulated keys on a fresh game, using MapPlay's helpers. They check dialogue text, the choice
 * list, items, money, task lists and the saved slot strings and record stores. One test quits and
 * relaunches to show that a save outlasts the session.
 */
package com.zentadex.yyqc;

import static org.junit.Assert.*;

import android.view.KeyEvent;

import org.junit.Test;

public class StoryTest extends MapPlay {
	@Test
	public void anNpcSpeaksOffersAChoiceAndItsAnswerGivesThings() {
		newGame();
		long money = GameCanvas.money;
		// Walks until doingEventVec is set, which means an event is in reach.
		walk(112, () -> gc().doingEventVec != null);
		key(OK);
		waitState(3);
		// The dialogue lines are joined and trimmed, so padding or line splits do not affect the
		// match.
		assertEquals("道友请留步。", String.join("", gc().txtArray).trim());
		press(OK, () -> GameCanvas.currentState == 12);
		assertArrayEquals(new String[] { "领取钥匙", "自动存档", "世界地图", "开命运之门" }, gc().selectStrArray);
		// OK takes the first option, 领取钥匙.
		key(OK);
		press(OK, () -> GameCanvas.currentState == 2);
		assertTrue(gc().isHaveItem(10, 1));
		assertEquals(money + 50, GameCanvas.money);
		assertEquals("去打开北边的宝箱。", gc().tasktip);
	}

	@Test
	public void keyZeroShowsTheObjectiveAndTheMenuListsTheTasks() {
		newGame();
		key(KeyEvent.KEYCODE_0); // the opening block's tip
		waitState(3);
		assertEquals("去西边找道友。", String.join("", gc().txtArray).trim());
		press(OK, () -> GameCanvas.currentState == 2);
		choose(112, 0);
		press(OK, () -> GameCanvas.currentState == 2);
		key(KeyEvent.KEYCODE_0);
		waitState(3);
		assertEquals("去打开北边的宝箱。", String.join("", gc().txtArray).trim());
		press(OK, () -> GameCanvas.currentState == 2);
		key(KeyEvent.KEYCODE_SOFT_LEFT);
		waitState(99);
		// Three DOWNs move from the first menu entry to the fourth, 任务, which opens state 38.
		keys(DOWN, DOWN, DOWN, OK);
		waitState(38);
		assertEquals(1, gc().bigTaskID.size());
		assertEquals(0, ((task) gc().bigTaskID.elementAt(0)).taskID);
	}

	@Test
	public void theMenuOpensEachScreenOrSaysItIsNotOpenYet() {
		newGame();
		key(KeyEvent.KEYCODE_SOFT_LEFT);
		waitState(99);
		// A 0 marks an entry that only shows the not-yet-open message and leaves the state at 99.
		int[] screens = { 129, 0, 74, 38, 0, 0, 128 }; // 状态 内功 物品 任务 见闻 商店 系统
		for (int i = 0; i < screens.length; i++) {
			int entry = i;
			// The loop presses DOWN until the cursor equals the entry, because counting presses
			// would fail after the cursor reset.
			press(DOWN, () -> gc().cs == entry); // (the task list resets the menu's cursor)
			// Waits for the previous message to clear, so the check below sees only the one from
			// this entry.
			waitFor(() -> gc().movestring == null || gc().movestring.isEmpty(), 10000);
			key(OK);
			if (screens[i] == 0) {
				assertEquals("[此功能将稍后开启]", String.valueOf(gc().movestring));
				assertEquals(99, GameCanvas.currentState);
			} else {
				waitState(screens[i]);
				press(KeyEvent.KEYCODE_SOFT_RIGHT, () -> GameCanvas.currentState == 99);
			}
		}
		key(KeyEvent.KEYCODE_SOFT_RIGHT);
		waitState(2);
	}

	@Test
	public void theStarKeySavesToSlotThree() throws Exception {
		newGame();
		key(KeyEvent.KEYCODE_STAR);
		shows("存储游戏,将存储于第三个存档，是否确定？");
		press(KeyEvent.KEYCODE_SOFT_RIGHT, () -> GameCanvas.currentState != 8); // 否: back on the map, the hero walks
		waitState(2);
		hold(UP, () -> hero().currentY < 160);
		key(KeyEvent.KEYCODE_STAR);
		shows("存储游戏,将存储于第三个存档，是否确定？");
		press(OK, () -> GameCanvas.currentState != 8);
		shows("存储完毕!");
		// Slot three is index 2; the pattern allows any date and time after the scene name.
		assertTrue(GameCanvas.savestr[2], GameCanvas.savestr[2].matches("自动存档:/&#新手村/&  \\d+-\\d+  \\d+:\\d+:\\d+"));
		// Store Game2 belongs to slot three and holds exactly one record after the save.
		assertEquals(1, javax.microedition.rms.RecordStore.openRecordStore(Game.gameName + "Game2", false).getNumRecords());
	}

	@Test
	public void theSystemMenuSavesToAChosenSlotAndContinueLoadsIt() {
		newGame();
		// Two steps left move the hero from 160 to 144, the x that the reload checks.
		keys(KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_4);
		key(KeyEvent.KEYCODE_SOFT_LEFT);
		waitState(99);
		// UP from the first entry wraps to the last one, 系统.
		keys(UP, OK); // 系统
		waitState(128);
		key(OK); // 储存
		waitState(122);
		// DOWN picks the second slot, whose string is savestr[1].
		key(DOWN);
		key(OK);
		shows("存储游戏将会覆盖之前的进度，是否确定？");
		press(OK, () -> GameCanvas.currentState != 8);
		shows("存储完毕!");
		// Quitting and relaunching shows that the slot is read back from storage, not from memory.
		quit();
		launch();
		key(OK); // 继续游戏
		waitState(122);
		assertTrue(GameCanvas.savestr[1], GameCanvas.savestr[1].matches("存档二:/&#新手村/&  \\d+-\\d+  \\d+:\\d+:\\d+"));
		keys(DOWN, OK);
		waitState(2);
		assertEquals(0, gc().currentSceneID);
		assertEquals(144, hero().currentX);
		assertEquals(160, hero().currentY);
	}

	@Test
	public void theScriptsSaveEventSavesToSlotThree() throws Exception {
		newGame();
		choose(112, 1);
		shows("自动保存进度完毕！");
		assertTrue(GameCanvas.savestr[2], GameCanvas.savestr[2].startsWith("自动存档:&#新手村/&"));
		assertEquals(1, javax.microedition.rms.RecordStore.openRecordStore(Game.gameName + "Game2", false).getNumRecords());
		press(OK, () -> GameCanvas.currentState == 2);
	}

	@Test
	public void aScriptedWalkOfTenTilesTakesTenSteps() {
		newGame();
		// From (10,10) to (10,20) a straight path of 10 tiles gives 10 steps.
		assertEquals(10, new AStar(gc(), hero()).findPath(10, 10, 10, 20).length);
	}

	@Test
	public void theWinEventReturnsToTheMainMenu() {
		newGame();
		choose(64, 0);
		waitFor(() -> GameCanvas.currentState == 21 && mainMenu.mMenu.state == 2, 20000);
	}

	@Test
	public void theEndingPictureShowsAndANewRoundKeepsTheHero() {
		newGame();
		choose(112, 0); // task 0
		press(OK, () -> GameCanvas.currentState == 2);
		hold(RIGHT, () -> hero().currentX >= 88);
		choose(64, 2);
		waitState(124);
		assertNotNull(gc().showend[1]); // mainmenu/end.png
		key(KeyEvent.KEYCODE_9); // any key continues
		waitState(2);
		// Keeps the hero object so the test can check that the new round reuses the same instance.
		monster hero = (monster) gc().allMonsterVec.elementAt(0);
		choose(64, 3);
		waitFor(() -> GameCanvas.gameTime == 1, 5000);
		// The new round clears the task list but leaves the one monster, the hero.
		assertEquals(0, gc().bigTaskID.size());
		assertEquals(1, gc().allMonsterVec.size());
		assertSame(hero, gc().allMonsterVec.elementAt(0));
	}
}
