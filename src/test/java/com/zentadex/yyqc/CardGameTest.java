package com.zentadex.yyqc;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class CardGameTest extends ShopWorld {
	@Test
	public void playingTakesTheStakeAndGivesOneReward() {
		stockUp();
		int exp = hero().currentExp, lev = hero().level;
		choose(1); // 翻牌
		waitState(136);
		keys(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
		okUntil(3); // the 好运气 block
		boolean item = count(11) == 2, silver = GameCanvas.money == 1000 - 50 + 200, exp5 = hero().currentExp > exp || hero().level > lev;
		assertTrue(item || silver || exp5);
		if (!silver)
			assertEquals(950, GameCanvas.money);
	}

	@Test
	public void decliningRunsTheDeclineBlock() {
		stockUp();
		choose(1);
		waitState(136);
		key(KEYCODE_SOFT_RIGHT);
		okUntil(2);
		assertEquals(1001, GameCanvas.money);
	}

	@Test
	public void achievementShowsOnceAndGivesItsRewards() {
		stockUp();
		int yin = gc().tianfu;
		choose(2); // 20000 silver: 富甲一方
		waitFor(() -> gc().inachiev == 17, 20000);
		waitState(7);
		assertEquals("获得阅历【富甲一方】", GameCanvas.hintStr);
		assertEquals(1000 + 20000 + 500, GameCanvas.money);
		assertEquals(yin + 4, gc().tianfu);
		assertEquals(3, count(300));
		okUntil(2);
		frames(40);
		assertEquals(-1, gc().inachiev);
		assertEquals(21500, GameCanvas.money);
		assertTrue(GameCanvas.achiev[17].isget);
	}
}
