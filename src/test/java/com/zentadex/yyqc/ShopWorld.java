package com.zentadex.yyqc;

import static android.view.KeyEvent.*;
import static org.junit.Assert.assertTrue;

/** Ways to the shop helpers' places on map 0: the 杂货郎 (NPC 30, blocks 3000-3005) and the 村长. */
abstract class ShopWorld extends GameTest {
	GameCanvas gc() {
		return GameCanvas.gameCanvas;
	}

	/** Walks the hero along one axis until it reaches the given pixel position. */
	void walk(int code, java.util.function.IntSupplier pos, int target) {
		// d is the sign of the distance at the start. The hold stops once the hero reaches or
		// passes the target, so an overshoot still ends it. Equal positions give d = 0 and an
		// immediate stop.
		int d = Integer.signum(target - pos.getAsInt());
		hold(code, () -> (target - pos.getAsInt()) * d <= 0);
	}

	/** OK until the screen is the given state (speech, messages). */
	void okUntil(int state) {
		// At most 40 rounds of 8 frames. OK is sent only if the state is still not reached after
		// the wait, so no extra key lands on it.
		for (int i = 0; i < 40 && GameCanvas.currentState != state; i++) {
			frames(8);
			if (GameCanvas.currentState != state)
				key(KEYCODE_DPAD_CENTER);
		}
		waitState(state);
	}

	/** Answers the yes/no question that is up with yes. */
	void yes() {
		waitState(8);
		// The question only takes keys after its colour change is over.
		waitFor(GameCanvas::isColorChangeOver, 5000);
		key(KEYCODE_DPAD_CENTER);
	}

	/** Talks to the NPC in reach and picks answer n of its choice. */
	void choose(int n) {
		key(KEYCODE_DPAD_CENTER);
		okUntil(12);
		for (int i = 0; i < n; i++)
			key(KEYCODE_DPAD_DOWN);
		key(KEYCODE_DPAD_CENTER);
	}

	/** From the start point to the 杂货郎 at (272,128), then answer n: 0 stock up, 1 card game, 2 get rich. */
	void toPedlar(int n) {
		walk(KEYCODE_DPAD_UP, () -> gc().currentY, 128);
		// Stops at x 256, beside the pedlar at 272.
		walk(KEYCODE_DPAD_RIGHT, () -> gc().currentX, 256);
		choose(n);
	}

	/** New game, then the 杂货郎's stock: 1000 silver, 10 英雄之印, items 300, 101, 200, 503, 4, 11, 20×400, menus 内功/见闻/商店 open. */
	void stockUp() {
		newGame();
		toPedlar(0);
		okUntil(2);
		assertTrue(GameCanvas.money >= 1000);
	}

	/** From beside the 杂货郎 to the 村长 at (224,160), then answer n: 0 shop, 1 duel, 2 task. */
	void pedlarToChief(int n) {
		walk(KEYCODE_DPAD_DOWN, () -> gc().currentY, 160);
		// Stops at x 240, beside the chief at 224.
		walk(KEYCODE_DPAD_LEFT, () -> gc().currentX, 240);
		choose(n);
	}

	/** In-game menu entry: 0 状态 1 内功 2 物品 3 任务 4 见闻 5 商店 6 系统. */
	void menu(int entry) {
		key(KEYCODE_SOFT_LEFT);
		// State 99 is the in-game menu. 20 frames let it open before the cursor moves.
		waitState(99);
		frames(20);
		for (int i = 0; i < entry; i++)
			key(KEYCODE_DPAD_DOWN);
		key(KEYCODE_DPAD_CENTER);
	}

	int count(int itemID) {
		int n = 0;
		// Items are grouped by ID / 100, so 101 is in itemVectors[1]. The count sums useCount over
		// all its stacks.
		for (Object o : GameCanvas.itemVectors[itemID / 100])
			if (((item) o).itemID == itemID)
				n += ((item) o).useCount;
		return n;
	}

	monster hero() {
		return (monster) gc().allMonsterVec.elementAt(0);
	}
}
