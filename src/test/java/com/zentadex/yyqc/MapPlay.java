package com.zentadex.yyqc;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.function.BooleanSupplier;

/** Helpers for the map jobs: walking by held keys, talking, choosing. */
public abstract class MapPlay extends GameTest {
	static final int UP = KeyEvent.KEYCODE_DPAD_UP, DOWN = KeyEvent.KEYCODE_DPAD_DOWN, LEFT = KeyEvent.KEYCODE_DPAD_LEFT,
			RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT, OK = KeyEvent.KEYCODE_DPAD_CENTER;

	GameCanvas gc() {
		return GameCanvas.gameCanvas;
	}

	NPC hero() {
		return gc().mainMan;
	}

	/** From the start tile, walks up to row y, then left until the condition holds. */
	void walk(int y, BooleanSupplier until) {
		// The route is up first, then left, from the start tile.
		hold(UP, () -> hero().currentY <= y);
		hold(LEFT, until);
	}

	/** Presses a key until the condition holds. */
	void press(int code, BooleanSupplier until) {
		// At most 20 presses, so a condition that never holds fails the assertion instead of
		// looping forever.
		for (int i = 0; i < 20 && !until.getAsBoolean(); i++)
			key(code);
		assertTrue("state " + GameCanvas.currentState, until.getAsBoolean());
	}

	/** Walks to the NPC on row y, talks to it and picks answer n of its choice list. */
	void choose(int y, int n) {
		walk(y, () -> gc().doingEventVec != null);
		// OK repeats through the speech until the choice list (state 12) is up.
		press(OK, () -> GameCanvas.currentState == 12);
		for (int i = 0; i < n; i++)
			key(DOWN);
		key(OK);
	}
}
