/*
 * Drives the hero's status, skill, catalogue and system pages with key presses after stockUp, then
 * checks hero fields and GameCanvas statics. Each test opens a page with menu(n) and waits for its
 * state: 129 status, 133 skills, 138 catalogue, 128 system. The upgrade tests follow count(400),
 * the wuhun item, as each raise spends it.
 */
package com.zentadex.yyqc;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class CharacterTest extends ShopWorld {
	@Test
	public void statusChangesAndUnequipsGear() {
		stockUp();
		monster hero = hero();
		// power includes the 木剑's +5, so the 铁剑 is worth +10: power + 5 while it is worn, power -
		// 5 once the slot is empty.
		int power = hero.currentPower; // with the 木剑 (+5)
		menu(0);
		waitState(129);
		keys(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER); // weapon slot: 更换装备 / 卸下装备
		keys(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER); // 更换装备 → 铁剑 → 替换装备
		yes();
		assertEquals(101, hero.dfdItem[0].itemID);
		assertEquals(power + 5, hero.currentPower);
		// The replaced 木剑, ID 100, goes back to the bag; after unequipping, the 铁剑 (101) does too.
		assertEquals(1, count(100));
		key(KEYCODE_SOFT_RIGHT); // back to the slots
		keys(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER); // 卸下装备
		yes();
		assertNull(hero.dfdItem[0]);
		assertEquals(power - 5, hero.currentPower);
		assertEquals(1, count(101));
	}

	@Test
	public void treasureUpgradeTakesFifteenThenTwentyFiveWuhun() {
		stockUp();
		monster hero = hero();
		menu(0);
		waitState(129);
		keys(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN); // slot 4: 宝物丙 (502)
		keys(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER); // 升级宝物
		yes();
		// The first upgrade adds one dVec entry and leaves 5 wuhun, so 20 less 15. The second
		// needs 25 and is refused, so dVec stays at one entry.
		assertEquals(1, hero.dfdItem[4].dVec.size());
		assertEquals(5, count(400));
		okUntil(129);
		keys(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
		shows("升级此宝物需要25个武魂");
		assertEquals(1, hero.dfdItem[4].dVec.size());
	}

	@Test
	public void skillTreeRaisesANodeForWuhunAndRefusesWithTooFew() {
		stockUp();
		monster hero = hero();
		int power = hero.currentPower;
		menu(1);
		waitState(133);
		keys(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER); // node 0, level 0 → 1 for 5
		shows("铁布衫提升一级成功");
		assertEquals(1, GameCanvas.mtree[0][0].curlev);
		// 20 wuhun less 5 leaves 15 here. The next level costs 10, leaving 5, which is below the
		// 15 that level 3 asks for.
		assertEquals(15, count(400));
		assertEquals(power + 5, hero.currentPower);
		okUntil(133);
		key(KEYCODE_DPAD_CENTER); // 1 → 2 for 10
		okUntil(133);
		key(KEYCODE_DPAD_CENTER); // 2 → 3 needs 15, 5 left
		shows("武魂不足,需要15个");
		assertEquals(2, GameCanvas.mtree[0][0].curlev);
		assertEquals(5, count(400));
	}

	@Test
	public void catalogueBrowsesPicturesAndTexts() {
		stockUp();
		menu(4);
		waitState(138);
		frames(5);
		assertNotNull(gc().baowu_tujian);
		keys(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT); // 宝物, 护身符 (503)
		frames(5);
		// cs1 is the category, 宝物 at 1, and cs2 the entry, moved right three times.
		assertEquals(1, gc().cs1);
		assertEquals(3, gc().cs2);
		assertNotNull(gc().baowu_tujian);
		assertTrue(String.join("", mainMenu.itemIntroArray).contains("气血+20"));
		keys(KEYCODE_SOFT_RIGHT, KEYCODE_SOFT_RIGHT);
		waitState(99);
	}

	@Test
	public void systemMenuSavesSetsVolumeShowsHelpAndExits() {
		stockUp();
		menu(6);
		waitState(128);
		key(KEYCODE_DPAD_CENTER); // 储存 → slot 1
		waitState(122);
		key(KEYCODE_DPAD_CENTER);
		yes();
		waitFor(() -> GameCanvas.savestr[0].startsWith("存档一:/&#新手村"), 10000);
		okUntil(122);
		key(KEYCODE_SOFT_RIGHT);
		waitState(128);
		int volume = GameCanvas.isMusic;
		keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER); // 音量
		waitState(80);
		keys(KEYCODE_DPAD_LEFT, KEYCODE_SOFT_RIGHT);
		waitState(128);
		// Each LEFT lowers the volume by 20, with 0 as the floor.
		assertEquals(Math.max(0, volume - 20), GameCanvas.isMusic);
		keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER); // 帮助
		waitState(78);
		key(KEYCODE_SOFT_RIGHT);
		waitState(128);
		keys(KEYCODE_DPAD_UP, KEYCODE_DPAD_CENTER); // 退出
		yes();
		// Exiting ends on the same main-menu condition that launch waits for.
		waitFor(() -> GameCanvas.currentState == 21 && mainMenu.mMenu.state == 2, 20000);
	}
}
