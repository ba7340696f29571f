package com.zentadex.yyqc;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class CardGameTest extends ShopWorld {
	@Test
	public void playingTakesTheStakeAndGivesOneReward() {
		stockUp();
		gc().movestring = null;
		choose(1); // 翻牌
		waitState(136);
		keys(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
		waitFor(() -> GameCanvas.currentState != 136, 5000); // on to the 好运气 block
		// 复活丹 is a limited item the hero owns: drawn again; so 200 silver or a level for all
		String won = (String) gc().movestring.lastElement();
		if (won.equals("恭喜您获得200银两"))
			assertEquals(1150, GameCanvas.money);
		else {
			assertEquals("恭喜您所有战斗成员提升一级", won);
			assertEquals(950, GameCanvas.money);
		}
		assertEquals(1, count(11));
	}

	@Test
	public void decliningRunsTheDeclineBlock() {
		stockUp();
		choose(1);
		waitState(136);
		key(KEYCODE_SOFT_RIGHT);
		okUntil(2);
		// The decline block gives 1 silver.
		assertEquals(1001, GameCanvas.money);
	}
}
