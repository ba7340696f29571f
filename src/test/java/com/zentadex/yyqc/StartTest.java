/*
 * Checks that a launch reaches the main menu with the expected screen width and pixels. It also
 * checks that a key pressed during the logo (state 92) ends the logo early.
 */
package com.zentadex.yyqc;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import java.io.FileOutputStream;

import org.junit.Test;

public class StartTest extends GameTest {
	@Test
	public void startsFromTheManifestToTheMainMenu() throws Exception {
		launch();
		assertSame(game, controller.get().game);
		assertEquals(240, Game.screenw);
		assertEquals(1, mainMenu.mMenu.currentSelect == 0 ? 1 : 0);
		Bitmap b = XLFDActivity.getCanvasBmp();
		assertEquals(0xff204080, b.getPixel(120, 100)); // title picture
		assertEquals(0xff00ff00, b.getPixel(30, Game.trueh - 42)); // entry 0 "continue" (row 1 of m1.png)
		assertTrue(pixels(b, 0xff000000, Game.trueh - 46, Game.trueh - 6) > 0); // its word
		assertEquals(0xffffffff, b.getPixel(Game.truew / 2 + 110, Game.trueh - 26)); // arrow
		// Writes the shown frame to target/main-menu.png so the menu can be inspected after the
		// run.
		try (FileOutputStream out = new FileOutputStream("target/main-menu.png")) {
			shown().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void aKeySkipsTheLogo() {
		GameLogo.gameLogo = null;
		// Builds the activity directly and hands it the test surface instead of calling launch, so
		// the test can wait for the logo state 92 itself.
		controller = org.robolectric.Robolectric.buildActivity(XLFDActivity.class).setup();
		game = controller.get().game;
		game.mSurfaceHolder = screen;
		game.surfaceCreated(screen);
		waitFor(() -> GameCanvas.currentState == 92, 5000);
		int start = game.moveStep;
		key(KeyEvent.KEYCODE_5);
		waitFor(() -> GameCanvas.currentState != 92, 5000);
		// moveStep counts frames. Leaving in fewer than 30 frames proves the key cut the 65-frame
		// logo short.
		assertTrue(game.moveStep - start < 30); // a logo shows for 65 frames
	}
}
