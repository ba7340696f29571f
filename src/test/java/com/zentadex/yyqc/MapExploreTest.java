package com.zentadex.yyqc;

import android.view.KeyEvent;
import org.junit.Test;

public class MapExploreTest extends MapPlay {
	@Test
	public void explore() {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		newGame();
		System.out.println("EXPLORE tip " + gc().tasktip);
		key(KeyEvent.KEYCODE_0);
		frames(5);
		System.out.println("EXPLORE st " + GameCanvas.currentState + " " + java.util.Arrays.toString(gc().txtArray));
		press(OK, () -> GameCanvas.currentState == 2);
	}
}
