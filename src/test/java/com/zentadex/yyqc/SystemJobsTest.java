/*
 * Checks the activity-level jobs around the game loop: the back key's exit dialog, the main menu's
 * exit and more-games entries, pausing and resuming, and volume keys. running() detects whether
 * the logic thread is advancing by watching game.moveStep, so pause checks depend on it. Music
 * players come from MainMenuTest.music(), whose last element is the menu's music.
 */
package com.zentadex.yyqc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import java.util.List;

import cn.cmgame.billing.api.GameInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** System jobs: exit, more games, pause/resume, volume keys. */
public class SystemJobsTest extends GameTest {
	/**
	 * These are key codes shared by the tests below.
	 */
	static final int UP = KeyEvent.KEYCODE_DPAD_UP, DOWN = KeyEvent.KEYCODE_DPAD_DOWN, OK = KeyEvent.KEYCODE_DPAD_CENTER;

	/** True while the logic runs: the game's frame counter moves. */
	boolean running() {
		// The 200 ms sleep is long enough for a running loop to advance moveStep. An unchanged
		// value means the logic is frozen.
		int m = game.moveStep;
		sleep(200);
		return game.moveStep != m;
	}

	@Test
	public void backKeyAsksBeforeExitingAndCancelKeepsTheGame() {
		launch();
		key(KeyEvent.KEYCODE_BACK);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals("确定退出游戏吗？", shadowOf(d).getMessage().toString());
		// Cancelling closes the dialog and leaves the game on the main menu.
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 取消 (确定 would System.exit)
		ShadowLooper.idleMainLooper();
		assertFalse(d.isShowing());
		assertTrue(running());
		assertEquals(21, GameCanvas.currentState);
	}

	@Test
	public void exitEntryShowsTheRecommendScreenOfExiturl() {
		launch();
		// Up from entry 0 wraps to entry 6, and a second up reaches entry 5.
		keys(UP, UP, OK); // entry 5; exiturl.txt has one entry
		assertEquals(93, GameCanvas.currentState);
		assertEquals("http://g.10086.cn", mainMenu.mMenu.gotoUrl);
		assertTrue(String.join("", mainMenu.mMenu.txtArray).contains("更多精彩游戏"));
		Bitmap b = shown();
		assertEquals(0xff000000, b.getPixel(120, 30));
		// Counts white pixels in the bottom band one font height tall, where the two button words
		// are drawn.
		assertTrue(pixels(b, 0xffffffff, Game.screenh - Game.font.getHeight(), Game.screenh) > 0); // 去看看 / 退出
		// any key here stops the game's thread, whose end is System.exit(0): not pressed
	}

	@Test
	public void moreGamesEntryOpensTheBillingMoreGames() {
		launch();
		// Records the counter first, so exactly one call is checked regardless of earlier tests.
		int views = GameInterface.moreGamesViews;
		key(UP); // entry 6, shown because @url= is set
		// The colour at this row shows entry 6 is the highlighted one.
		assertEquals(0xff8000ff, shown().getPixel(30, Game.trueh - 42));
		key(OK);
		assertEquals(views + 1, GameInterface.moreGamesViews);
		assertEquals(21, GameCanvas.currentState);
	}

	@Test
	public void pauseFreezesTheGameUntilAKeyOrTouch() {
		List<MediaPlayer> players = MainMenuTest.music();
		launch();
		MediaPlayer menuMusic = players.get(players.size() - 1);
		assertTrue(menuMusic.isPlaying());
		controller.pause();
		assertFalse(menuMusic.isPlaying());
		assertFalse(running());
		Bitmap b = shown();
		assertEquals(0xff000000, b.getPixel(5, 5));
		assertTrue(pixels(b, 0xffffffff, 140, 180) > 0); // 任意键继续游戏
		controller.resume();
		// Resuming the activity alone keeps the pause screen up. Only a key or a touch unfreezes
		// the game.
		assertFalse(running()); // still the pause screen
		key(KeyEvent.KEYCODE_5);
		assertTrue(running());
		assertTrue(menuMusic.isPlaying());
		// The key that ended the pause is not passed on to the menu, so the cursor stays on entry
		// 0.
		assertEquals(0, mainMenu.mMenu.currentSelect); // the key only resumed
		controller.pause();
		assertFalse(running());
		// A touch ends the pause just as a key does.
		tap(120, 160);
		assertTrue(running());
		controller.resume();
	}

	@Test
	public void volumeKeysSetTheMusicAndDoNotReachTheGame() {
		List<MediaPlayer> players = MainMenuTest.music();
		launch();
		key(DOWN);
		// The down key also moves the menu cursor to 1, and the assertion at the end of the test
		// shows it stays there.
		assertEquals(40, GameCanvas.isMusic);
		keys(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_UP);
		// Each volume-up adds 20, and 40 + 4 × 20 would be 120, so the level stops at 100.
		assertEquals(100, GameCanvas.isMusic);
		// The media volume follows the level in proportion: 15 at level 100 and 3 at level 20.
		assertEquals(15, MainMenuTest.mediaVolume());
		assertEquals(1, mainMenu.mMenu.currentSelect);
		for (int i = 0; i < 6; i++)
			key(KeyEvent.KEYCODE_VOLUME_DOWN);
		// Six downs from 100 would reach -20, so the level stops at 0 and the music stops.
		assertEquals(0, GameCanvas.isMusic);
		assertFalse(players.get(players.size() - 1).isPlaying());
		key(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(20, GameCanvas.isMusic);
		assertTrue(players.get(players.size() - 1).isPlaying());
		assertEquals(3, MainMenuTest.mediaVolume());
		assertEquals(1, mainMenu.mMenu.currentSelect);
	}
}
