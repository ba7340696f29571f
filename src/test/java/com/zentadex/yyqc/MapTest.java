/*
 * JUnit tests that drive a fresh game through simulated key presses and taps using the helpers
 * inherited from MapPlay, then check the hero's position, the map scroll, the scene, the game
 * state, items and money. The lambdas given to hold, press, walk and waitFor are the conditions
 * each test waits on before it checks anything. Every test starts with newGame, so none depends on
 * another.
 */
package com.zentadex.yyqc;

import static org.junit.Assert.*;

import android.view.KeyEvent;

import org.junit.Test;

public class MapTest extends MapPlay {
	@Test
	public void keysWalkAndScrollHeldKeysRepeatWallsBlock() {
		newGame();
		int x = hero().currentX, screenX = gc().currentScreenXPix;
		key(KeyEvent.KEYCODE_4);
		assertTrue(hero().currentX < x);
		assertTrue(gc().currentScreenXPix < screenX); // the map scrolled
		assertEquals(NPC.LEFTRIGHT_STAND_ACT, hero().actionID); // stands once the key is up
		// The first hold only has to reach the walking action, which shows that one held key gives
		// several steps.
		hold(UP, () -> hero().currentY <= 96 && hero().actionID == NPC.UP_MOVE_ACT); // one press, many steps, walking
		int f = screen.frames;
		// Keeps UP held for 60 more frames so the hero reaches the wall; the y then stays at 24
		// instead of going on down.
		hold(UP, () -> screen.frames > f + 60);
		assertEquals(24, hero().currentY); // the wall row 0 stops the hero's feet box
	}

	@Test
	public void aTapOnTheMapWalksThere() {
		newGame();
		// The offset of a centred map is its width in pixels (16 per tile) minus the screen width,
		// halved; the same holds for the height.
		int ox = (GameCanvas.mapInScreenX * 16 - Game.screenw) / 2, oy = (GameCanvas.mapInScreenY * 16 - Game.screenh) / 2;
		// Turns map pixel (160, 112) into a screen point by taking off the scroll and the centring
		// offset.
		tap(160 - gc().currentScreenXPix - ox, 112 - gc().currentScreenYPix - oy);
		waitFor(() -> hero().currentY == 112 && !gc().ismoveing, 5000);
		assertEquals(160, hero().currentX);
	}

	@Test
	public void aPortalLoadsTheOtherMap() {
		newGame();
		// Walks until the state leaves 2, the map state, which shows the portal has fired.
		walk(40, () -> GameCanvas.currentState != 2);
		waitFor(() -> GameCanvas.currentState == 2 && gc().currentSceneID == 1, 10000);
		assertEquals("青石镇", gc().currentSceneName);
		assertEquals(160, hero().currentX);
		assertEquals(160, hero().currentY);
	}

	@Test
	public void theKeyOpensABoxOnce() {
		newGame();
		choose(112, 0); // the NPC gives key item 10
		press(OK, () -> GameCanvas.currentState == 2);
		long money = GameCanvas.money;
		// Goes up to row 88 and then right until a box is in reach.
		hold(UP, () -> hero().currentY <= 88);
		hold(RIGHT, () -> gc().currentBox != null);
		key(OK);
		press(OK, () -> GameCanvas.currentState == 2);
		// Opening the box uses up key item 10, adds two of item 0 and 30 money, and removes the
		// only box.
		assertFalse(gc().isHaveItem(10, 1));
		assertTrue(gc().isHaveItem(0, 2));
		assertEquals(money + 30, GameCanvas.money);
		assertEquals(0, gc().mapBoxVec.size());
		frames(5);
		assertNull(gc().currentBox);
	}

	@Test
	public void withoutTheKeyTheBoxOffersTheBilling() {
		newGame();
		walk(88, () -> gc().currentBox != null);
		key(OK);
		shows("信息发送失败，请重新发送。"); // the billing stand-in answers "unpaid"
		assertEquals(4, XLFDActivity.payIndex); // the offer of 妙手空空
		press(OK, () -> GameCanvas.currentState == 2);
		assertFalse(GameCanvas.isKey);
		assertEquals(1, gc().mapBoxVec.size());
	}

	@Test
	public void theFateGateOpensWhenTheStorySaysSo() {
		newGame();
		// Key 1 tries the gate, which is refused until choice 3 has been made.
		key(KeyEvent.KEYCODE_1);
		shows("命运之门还未开启");
		press(OK, () -> GameCanvas.currentState == 2);
		choose(112, 3);
		press(OK, () -> GameCanvas.currentState == 2);
		key(KeyEvent.KEYCODE_1);
		waitFor(() -> GameCanvas.currentState == 2 && gc().currentSceneID == 30, 10000);
		key(KeyEvent.KEYCODE_STAR); // no quick save behind the gate
		assertEquals(2, GameCanvas.currentState);
	}

	@Test
	public void theWorldMapTakesTheHeroToAnOpenPlace() {
		newGame();
		choose(112, 2);
		waitState(72);
		hold(UP, () -> bigMapWorld.currentPlace == 1);
		key(OK);
		shows("是否前往 青石镇 ?");
		press(OK, () -> GameCanvas.currentState != 8);
		waitFor(() -> GameCanvas.currentState == 2 && gc().currentSceneID == 1, 10000);
		key(KeyEvent.KEYCODE_4); // and walks on there
		// The hero arrives at x 160, so one step of key 4 gives 160 - 8 = 152.
		assertEquals(152, hero().currentX);
	}
}
