/*
 * Checks that reaching 20000 silver shows achievement 17 once, pays its rewards (500 silver, 4
 * tianfu and three of item 300) and marks it as got.
 */
package com.zentadex.yyqc;

import static org.junit.Assert.*;

import org.junit.Test;

public class AchievementTest extends ShopWorld {
	@Test
	public void achievementShowsOnceAndGivesItsRewards() {
		stockUp();
		int yin = gc().tianfu;
		choose(2); // 20000 silver: 富甲一方
		waitFor(() -> gc().inachiev == 17, 20000);
		shows("获得阅历【富甲一方】");
		frames(5); // the rewards follow the banner in the same frame
		assertEquals(1000 + 20000 + 500, GameCanvas.money);
		assertEquals(yin + 4, gc().tianfu);
		assertEquals(3, count(300));
		okUntil(2);
		frames(40);
		// -1 means no achievement is showing.
		assertEquals(-1, gc().inachiev);
		assertEquals(21500, GameCanvas.money);
		assertTrue(GameCanvas.achiev[17].isget);
	}
}
