package com.zentadex.yyqc;

import static org.junit.Assert.*;

import android.view.KeyEvent;

import cn.cmgame.billing.api.GameInterface;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** SMS purchases: XLFDActivity.sendSMS → billing stand-in → payCallback → msgApp's listener. */
public class PurchaseTest extends GameTest {
	static final int UP = KeyEvent.KEYCODE_DPAD_UP, DOWN = KeyEvent.KEYCODE_DPAD_DOWN, OK = KeyEvent.KEYCODE_DPAD_CENTER;

	@After
	public void unpaid() {
		// Runs after each test. 2 makes the billing answer "unpaid", and isKey is static, so it
		// would carry into the next test.
		GameInterface.testResult = 2;
		GameCanvas.isKey = false; // a new process starts without the skill
	}

	/** Holds a key down for n frames, through the harness's hold. */
	void hold(int code, int n) {
		// The condition runs n frames before it holds, so the key stays down through exactly those
		// frames.
		hold(code, () -> {
			frames(n);
			return true;
		});
	}

	/** Presses the keys, then waits for the billing answer's Toast and the message that follows it. */
	String pay(int... codes) {
		// The count is taken before the keys, so only a new Toast counts as the answer.
		int n = ShadowToast.shownToastCount();
		keys(codes);
		waitFor(() -> ShadowToast.shownToastCount() > n, 10000);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Buys entry i of the SMS shop (right soft key on the map). */
	String buy(int i) {
		key(KeyEvent.KEYCODE_SOFT_RIGHT);
		// State 84 is the SMS shop.
		assertEquals(84, GameCanvas.currentState);
		for (; i > 0; i--)
			key(DOWN);
		return pay(OK);
	}

	/** The messages shown after the answer, closed one by one back to the map. */
	String hints() {
		// Collects each distinct message once, joined by "|". If the shop comes back (84), the
		// right soft key leaves it.
		waitFor(() -> GameCanvas.hintStr != null, 5000);
		String all = "", last = null;
		while (GameCanvas.currentState != 2) {
			String h = GameCanvas.hintStr;
			if (h != null && !h.equals(last))
				all += (last = h) + "|";
			if (GameCanvas.currentState == 84) {
				key(KeyEvent.KEYCODE_SOFT_RIGHT);
				waitFor(() -> GameCanvas.currentState != 84, 5000);
			} else
				key(OK);
		}
		return all;
	}

	/** OK next to an NPC, through its speech, up to its choice. */
	void talk() {
		// At most 5 OKs through the speech.
		for (int i = 0; i < 5 && GameCanvas.currentState != 12; i++)
			key(OK);
		assertEquals(12, GameCanvas.currentState);
	}

	/** Walks to the 说书人 (NPC 40, map 0 tile (9,20)) and opens its choice. */
	void storyteller() {
		// Frame counts from the start tile: 40 frames down, then 1 frame left, faces the NPC.
		hold(DOWN, 40);
		hold(KeyEvent.KEYCODE_DPAD_LEFT, 1);
		talk();
	}

	String record(String name) {
		return Tool.loadRecord(Game.gameName + name);
	}

	boolean autosaved() {
		// Slot 3 counts as autosaved only when both its file on disk and its label show it.
		return new File(controller.get().getFilesDir(), Game.gameName + "Game2.rms").exists()
				&& GameCanvas.savestr[2].startsWith("自动存档");
	}

	@Test
	public void shopOpensOnTheRightKeyWithFiveEntries() {
		newGame();
		key(KeyEvent.KEYCODE_SOFT_RIGHT);
		assertEquals(84, GameCanvas.currentState);
		// There are five entries: the cursor runs 0..4 and wraps to 0 on the sixth DOWN. One UP
		// from 1 then returns to 0.
		int[] sel = new int[7];
		for (int i = 0; i < 6; i++) {
			sel[i] = msgApp.cCount;
			key(DOWN);
		}
		key(UP);
		sel[6] = msgApp.cCount;
		assertArrayEquals(new int[] { 0, 1, 2, 3, 4, 0, 0 }, sel);
		key(KeyEvent.KEYCODE_SOFT_RIGHT);
		waitState(2);
	}

	@Test
	public void rightKeyClosedByTheScriptRefusesTheShop() {
		newGame();
		storyteller();
		keys(DOWN, OK); // 关闭右键 (RIGHTOPEN)
		waitFor(() -> !GameCanvas.gameCanvas.rightopen, 5000);
		waitState(2);
		// KEYCODE_3 is the map's direct purchase. Both it and the shop key are refused.
		keys(KeyEvent.KEYCODE_SOFT_RIGHT, KeyEvent.KEYCODE_3);
		assertEquals(2, GameCanvas.currentState);
		assertTrue(GameCanvas.gameCanvas.movestring.contains("右键功能尚未开启"));
		// No Toast means the billing was never reached.
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void unpaidAnswerGrantsNothing() {
		newGame();
		assertEquals("购买道具失败！", buy(0));
		assertTrue(hints().contains("信息发送失败，请重新发送。"));
		// isDouble stays at 1; 3 is the value after a paid purchase.
		assertEquals(1, GameCanvas.isDouble);
		assertNull(record("jyfb"));
		assertFalse(autosaved());
	}

	@Test
	public void rewardDouble001() {
		newGame();
		GameInterface.testResult = 1;
		assertEquals("购买道具成功！", buy(0));
		assertTrue(hints().contains("已经开启战斗胜利后获得的奖励翻倍！自动保存完毕"));
		assertEquals(1, XLFDActivity.payIndex);
		assertEquals(3, GameCanvas.isDouble);
		// The doubled reward is kept in record jyfb, which a new run reads back.
		assertEquals("3", record("jyfb"));
		assertTrue(autosaved());
		int n = ShadowToast.shownToastCount();
		keys(KeyEvent.KEYCODE_SOFT_RIGHT, OK); // already doubled: no billing
		assertTrue(hints().contains("已开通过奖励翻倍，无需开通"));
		assertEquals(n, ShadowToast.shownToastCount());
	}

	@Test
	public void wuhun002() {
		newGame();
		GameInterface.testResult = 1;
		assertEquals("购买道具成功！", buy(1));
		assertTrue(hints().contains("获得武魂200个，谢谢！自动保存完毕"));
		GameCanvas gc = GameCanvas.gameCanvas;
		// Exactly 200 of item 400, not more.
		assertTrue(gc.isHaveItem(400, 200) && !gc.isHaveItem(400, 201));
		assertEquals(1, GameCanvas.achiev[13].havepay);
		assertTrue(autosaved());
	}

	@Test
	public void tenLevels003() {
		newGame();
		GameInterface.testResult = 1;
		assertEquals("购买道具成功！", buy(2));
		assertTrue(hints().contains("购买等级提升10级成功，自动保存完毕"));
		// Level 1 plus 10.
		assertEquals(11, ((monster) GameCanvas.gameCanvas.allMonsterVec.elementAt(0)).level);
		assertEquals(1, GameCanvas.achiev[14].havepay);
		assertTrue(autosaved());
	}

	@Test
	public void keySkill004() {
		newGame();
		GameInterface.testResult = 1;
		assertEquals("购买道具成功！", buy(3));
		assertTrue(hints().contains("您成功学习到妙手空空技能"));
		assertTrue(GameCanvas.isKey);
		assertEquals("1", record("key"));
		assertTrue(autosaved());
	}

	@Test
	public void noEncounter005FromMapKey3() {
		newGame();
		GameInterface.testResult = 1;
		int n = ShadowToast.shownToastCount();
		hold(KeyEvent.KEYCODE_3, 6); // held for several frames: billed once
		waitFor(() -> ShadowToast.shownToastCount() > n, 10000);
		assertTrue(hints().contains("已经成功开启不遇敌功能，自动保存完毕"));
		// Exactly one Toast more: the held key billed only once.
		assertEquals(n + 1, ShadowToast.shownToastCount());
		assertEquals("购买道具成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(GameCanvas.isCannotouch);
		assertEquals("开启", record("jynt"));
		assertTrue(autosaved());
	}

	@Test
	public void mie006InBattleWins() {
		newGame();
		GameCanvas gc = GameCanvas.gameCanvas;
		// 20 frames to the right reach the 村长.
		hold(KeyEvent.KEYCODE_DPAD_RIGHT, 20);
		talk();
		keys(DOWN, OK); // 村长: 切磋
		// State 16 is battle. The wait lasts until the hero may pick an action.
		waitFor(() -> GameCanvas.currentState == 16 && gc.isCanAttackSel == 1, 20000);
		keys(OK, DOWN, DOWN); // the hero, then 必杀
		assertEquals("必杀", gc.attackMenuStr[gc.attackMenuSel]);
		GameInterface.testResult = 1;
		assertEquals("购买道具成功！", pay(OK));
		assertEquals(1, GameCanvas.achiev[16].havepay);
		waitFor(() -> GameCanvas.money > 0, 20000); // won at once: 30..99 silver
	}

	@Test
	public void storyUnlockRunsItsNoBlockThenItsYesBlock() {
		newGame();
		storyteller();
		assertEquals("购买道具失败！", pay(OK)); // 剧情激活
		// The money tells which block ran: 4011 after the refusal, then 4011 + 4010 after the
		// payment.
		waitFor(() -> GameCanvas.money == 4011, 5000); // block 4011
		assertNull(record("jqid0"));
		hints();
		GameInterface.testResult = 1;
		talk();
		assertEquals("购买道具成功！", pay(OK));
		waitFor(() -> GameCanvas.money == 4011 + 4010, 5000); // block 4010
		assertEquals("true", record("jqid0"));
		assertEquals(1, GameCanvas.achiev[12].havepay);
		assertTrue(autosaved());
	}

	@Test
	public void purchasesComeBackInANewRun() {
		newGame();
		GameInterface.testResult = 1;
		buy(0);
		hints();
		buy(3);
		hints();
		pay(KeyEvent.KEYCODE_3);
		hints();
		storyteller();
		pay(OK);
		// Only the yes block ran (money 4010) because the unlock was paid at once.
		waitFor(() -> GameCanvas.money == 4010, 5000);
		GameInterface.testResult = 2;
		quit(); // the first run ends (pause, stop, destroy)
		GameCanvas.isKey = false; // a new process
		newGame();
		assertEquals(3, GameCanvas.isDouble);
		assertTrue(GameCanvas.isKey);
		assertTrue(GameCanvas.isCannotouch);
		int n = ShadowToast.shownToastCount();
		storyteller();
		key(OK);
		waitFor(() -> GameCanvas.money == 4014, 5000); // already bought: block yes+4, no billing
		assertEquals(n, ShadowToast.shownToastCount());
	}
}
