/*
 * Drives the shop screen (state 74) with simulated key presses and checks money, item counts and
 * the hero's life after each deal. Each test sets up its world through the ShopWorld helpers.
 * stockUp gives 1000 silver, and pedlarToChief, menu or the battle menu then opens a shop. After
 * each deal, okUntil goes back to state 74, and soft-right keys step back to the shop's own menu
 * before the next shopMenu call.
 */
package com.zentadex.yyqc;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class ShopTest extends ShopWorld {
	/**
	 * Waits up to 5000 for the shop controller to exist and sit in its selection state. It then
	 * presses down until sel equals entry and confirms that entry.
	 */
	void shopMenu(int entry) {
		waitFor(() -> gc().sc != null && gc().sc.currentState == gc().sc.SHOP_SEL, 5000);
		while (gc().sc.sel != entry)
			key(KEYCODE_DPAD_DOWN);
		key(KEYCODE_DPAD_CENTER);
	}

	@Test
	public void npcShopBuysExchangesSellsHealsAndLeaves() {
		stockUp();
		pedlarToChief(0);
		waitState(74);
		shopMenu(0); // 装备商店: 木剑, 铁剑, 英雄剑
		keys(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
		yes();
		// 1000 silver minus the sword's price of 100 leaves 900. stockUp already gave one item
		// 101, so the count becomes 2.
		assertEquals(900, GameCanvas.money);
		assertEquals(2, count(101));
		okUntil(74);
		keys(KEYCODE_SOFT_RIGHT, KEYCODE_SOFT_RIGHT);
		shopMenu(1); // 兑换
		keys(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER);
		yes();
		assertEquals(7, gc().tianfu);
		assertEquals(1, count(102));
		okUntil(74);
		keys(KEYCODE_SOFT_RIGHT, KEYCODE_SOFT_RIGHT);
		shopMenu(3); // 出售 the 铁剑 (price 100): 100/3
		keys(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER);
		yes();
		// Selling pays back a third of the price by integer division, so 900 + 100/3 = 933.
		assertEquals(933, GameCanvas.money);
		assertEquals(1, count(101));
		okUntil(74);
		key(KEYCODE_SOFT_RIGHT);
		hero().currentLife = 1;
		shopMenu(4); // heal for 200
		yes();
		// Healing costs 200, so 933 - 200 = 733, and life is refilled to its maximum.
		assertEquals(733, GameCanvas.money);
		assertEquals(hero().maxLife, hero().currentLife);
		okUntil(74);
		shopMenu(5); // 离开
		waitState(2);
		assertNull(gc().sc);
		assertNull(GameCanvas.currentEvent);
	}

	@Test
	public void healingAndBuyingWithoutMoneyAreRefused() {
		newGame();
		// Without stockUp the hero has no money. This walk brings the chief into reach from the
		// start point, and answer 0 opens his shop.
		walk(KEYCODE_DPAD_RIGHT, () -> gc().currentX, 208);
		choose(0);
		waitState(74);
		hero().currentLife = 1;
		shopMenu(4);
		yes();
		shows("金钱不足");
		assertEquals(1, hero().currentLife);
		assertEquals(0, GameCanvas.money);
		okUntil(74);
		shopMenu(2); // 商店: 金创药
		keys(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER);
		yes();
		shows("金钱不足");
		okUntil(74);
		keys(KEYCODE_SOFT_RIGHT, KEYCODE_SOFT_RIGHT); // back to the shop's menu, the shop goes on
		assertEquals(74, GameCanvas.currentState);
		assertEquals(gc().sc.SHOP_SEL, gc().sc.currentState);
		// The refused purchase added no item 0.
		assertEquals(0, count(0));
	}

	@Test
	public void menuShopBuysAnItem() {
		stockUp();
		menu(5);
		waitState(74);
		keys(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER); // 药品 → 金创药
		yes();
		// The menu shop charges 10 for this item, so 1000 - 10 = 990.
		assertEquals(990, GameCanvas.money);
		assertEquals(1, count(0));
	}

	@Test
	public void battleShopBuysAnItem() {
		stockUp();
		pedlarToChief(1);
		waitState(16);
		// Waits up to 20000 for the battle to accept a selection before any keys are sent.
		waitFor(() -> gc().isCanAttackSel == 1, 20000);
		keys(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_UP, KEYCODE_DPAD_CENTER); // the hero, 商城
		waitState(74);
		keys(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER);
		yes();
		// 10 × 1.5 = 15 against the menu shop's price, so 1000 - 15 = 985.
		assertEquals(985, GameCanvas.money); // half as dear again in battle
		assertEquals(1, count(0));
	}
}
