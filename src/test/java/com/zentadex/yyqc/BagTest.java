package com.zentadex.yyqc;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class BagTest extends ShopWorld {
	/** 物品 on the in-game menu, then category c (0 药品 .. 5 宝物) and its item i. */
	void bagItem(int c, int i) {
		menu(2);
		waitState(74);
		// Right moves one category and centre opens it; right then walks its items.
		for (int k = 0; k < c; k++)
			key(KEYCODE_DPAD_RIGHT);
		key(KEYCODE_DPAD_CENTER);
		for (int k = 0; k < i; k++)
			key(KEYCODE_DPAD_RIGHT);
		key(KEYCODE_DPAD_CENTER); // its actions
	}

	@Test
	public void bagUsesForgesAndSells() {
		stockUp();
		monster hero = hero();
		int mag = hero.currentMag;
		bagItem(0, 0); // 清心丸 (id 4): 给予使用 → the hero
		keys(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER);
		yes();
		// 清心丸 gives 80 mana, capped at the maximum.
		assertEquals(Math.min(hero.maxMag, mag + 80), hero.currentMag);
		assertTrue(hero.currentMag > mag);
		assertEquals(0, count(4));
		okUntil(74);
		keys(KEYCODE_SOFT_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT); // to 宝石
		keys(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER); // 力量石
		keys(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER); // 锻造装备 → 铁剑 → 开始锻造
		yes();
		item sword = (item) GameCanvas.itemVectors[1].elementAt(0);
		assertEquals(101, sword.itemID);
		assertEquals(300, ((item) sword.dVec.elementAt(0)).itemID);
		assertEquals(0, count(300));
		okUntil(74);
		keys(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER); // 布衣 (price 60): 卖出
		yes();
		// 1000 plus 20 from selling 布衣.
		assertEquals(1020, GameCanvas.money);
		assertEquals(0, count(200));
	}

	@Test
	public void sellingPartOfAStackOfHundredsPaysForWhatIsChosen() {
		stockUp();
		((item) GameCanvas.itemVectors[0].elementAt(1)).useCount = 150; // 复活丹 (id 11, sells at 10)
		long money = GameCanvas.money;
		bagItem(0, 1);
		keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER); // 卖出: the count picker
		// Each digit goes down from 0 and wraps to 9, so 99 are sold: 150 − 99 leaves 51, and 99 ×
		// 10 pays 990.
		keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_DOWN); // units and tens each down from 0 to their top
		key(KEYCODE_DPAD_CENTER);
		yes();
		assertEquals(51, count(11));
		assertEquals(money + 990, GameCanvas.money);
	}

	@Test
	public void itemAboveTenIsRefusedOutsideBattle() {
		stockUp();
		bagItem(0, 1); // 复活丹 (id 11)
		key(KEYCODE_DPAD_CENTER);
		// Items with an id above 10 are only for battle; the count stays 1.
		shows("只能在战斗中使用");
		assertEquals(1, count(11));
	}
}
