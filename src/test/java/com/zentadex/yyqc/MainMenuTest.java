/*
 * Checks the main menu by what it draws and what it changes. The selection is read from
 * currentSelect and from the strip colour in posted frames, and each entry is judged by the
 * currentState it leads to. One test saves, ends the run with quit, clears the statics a new
 * process would lack and relaunches, so the restored values must come from storage. The music test
 * installs Robolectric's media hooks before launch.
 */
package com.zentadex.yyqc;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Main menu jobs: its keys and touch areas, new game, continue, settings, help and about. */
public class MainMenuTest extends GameTest {
	/**
	 * These are exact ARGB values, compared with getPixel, so they must match the image's pixels
	 * bit for bit.
	 */
	static final int GREEN = 0xff00ff00, RED = 0xffff0000, BLUE = 0xff0000ff, PURPLE = 0xff8000ff;
	static final int UP = KeyEvent.KEYCODE_DPAD_UP, DOWN = KeyEvent.KEYCODE_DPAD_DOWN, LEFT = KeyEvent.KEYCODE_DPAD_LEFT,
			RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT, OK = KeyEvent.KEYCODE_DPAD_CENTER;

	/** Colour of the menu strip beside its word: row (sel==0?1: sel==1?0: sel) of the 7-row placeholder m1.png. */
	int strip() {
		// shown() waits for a fresh frame, so the colour follows the latest key.
		return shown().getPixel(30, Game.trueh - 42);
	}

	int sel() {
		return mainMenu.mMenu.currentSelect;
	}

	/** Lets the music play: every asset is a 60 s track; the players made are kept. */
	static List<MediaPlayer> music() {
		// This is a thread-safe list because players may be created on the game's thread while the
		// test reads them.
		List<MediaPlayer> players = new CopyOnWriteArrayList<>();
		// Every data source reports a 60000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((p, s) -> players.add(p));
		return players;
	}

	static int mediaVolume() {
		AudioManager am = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		return am.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	@Test
	public void mainMenuKeysAndTouchAreasMoveAndChoose() {
		launch();
		assertEquals(7, mainMenu.mMenu.maxMenuCount); // @url= is set: "more games" is entry 6
		assertEquals(GREEN, strip());
		// DOWN and RIGHT each add one, while LEFT and UP each take one away. The selection goes 0
		// → 1 (red) → 2 (blue) → 1 → 0, and then UP wraps it to 6 (purple).
		key(DOWN);
		assertEquals(RED, strip());
		key(KeyEvent.KEYCODE_A); // no mapping: nothing happens
		assertEquals(RED, strip());
		key(RIGHT);
		assertEquals(BLUE, strip());
		keys(LEFT, UP);
		assertEquals(0, sel());
		key(UP);
		assertEquals(PURPLE, strip());
		// The arrows wrap as well: right from 6 gives 0, and left from 0 gives 6.
		tapArea(2, 1); // right arrow
		assertEquals(0, sel());
		tapArea(2, 0); // left arrow
		assertEquals(6, sel());
		// From 6, three DOWNs wrap through 0 and 1 to 2, so the strip tap opens the settings.
		keys(DOWN, DOWN, DOWN);
		tapArea(2, 2); // the strip chooses entry 2, the settings
		assertEquals(80, GameCanvas.currentState);
	}

	@Test
	public void newGameShowsTheLoadingBarThenTheFirstMap() {
		launch();
		key(DOWN);
		// OK stays pressed through the loading screen and is released only after its frame has
		// been checked.
		controller.get().onKeyDown(OK, new KeyEvent(KeyEvent.ACTION_DOWN, OK));
		waitState(15);
		Bitmap b = shown();
		assertEquals(0xff000000, b.getPixel(5, 5));
		assertNotEquals(0xff000000, b.getPixel(120, 156)); // the bar (loading.png)
		controller.get().onKeyUp(OK, new KeyEvent(KeyEvent.ACTION_UP, OK));
		waitState(2);
		GameCanvas gc = GameCanvas.gameCanvas;
		assertEquals(1, gc.allMonsterVec.size());
		monster hero = (monster) gc.allMonsterVec.elementAt(0);
		assertEquals(1, hero.level);
		assertEquals(100, hero.dfdItem[0].itemID);
		assertEquals(502, hero.dfdItem[4].itemID);
		assertEquals(0, GameCanvas.money);
		assertEquals(0, gc.currentSceneID);
		assertEquals(160, gc.mainMan.currentX);
		assertEquals(160, gc.mainMan.currentY);
	}

	@Test
	public void continueLoadsTheSlotSavedInAnEarlierRun() throws Exception {
		newGame();
		GameCanvas gc = GameCanvas.gameCanvas;
		// Holding LEFT for 12 frames moves the hero off x 160, so the x restored later shows the
		// saved position, not the start tile.
		controller.get().onKeyDown(LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, LEFT));
		frames(12);
		controller.get().onKeyUp(LEFT, new KeyEvent(KeyEvent.ACTION_UP, LEFT));
		frames(20);
		int x = gc.mainMan.currentX;
		assertTrue(x < 160);
		GameCanvas.money = 1234;
		((monster) gc.allMonsterVec.elementAt(0)).level = 7;
		gc.addItemToBag(gc.createItem(0));
		gc.bigTaskID.addElement(new task(gc, 0));
		key(KeyEvent.KEYCODE_STAR); // quick save to slot 3
		frames(30);
		key(OK);
		assertTrue(GameCanvas.savestr[2].startsWith("自动存档"));

		// Once quit ends the run, the statics are cleared, so anything seen after launch was read
		// back from the save file.
		quit();
		// a new process: none of this is in memory any more
		GameCanvas.money = 0;
		GameCanvas.savestr[2] = "";
		for (Vector<?> v : GameCanvas.itemVectors)
			v.clear();
		launch();
		key(OK); // entry 0, continue
		// Continue opens the slot list. Slot 1 was never saved, and slot 3, index 2, holds the
		// quick save.
		assertEquals(122, GameCanvas.currentState);
		assertEquals("", GameCanvas.savestr[0]);
		assertTrue(GameCanvas.savestr[2].contains("新手村"));
		keys(UP, OK); // slot 3
		waitState(2);
		gc = GameCanvas.gameCanvas;
		assertEquals(1234, GameCanvas.money);
		assertEquals(1, gc.allMonsterVec.size());
		assertEquals(7, ((monster) gc.allMonsterVec.elementAt(0)).level);
		assertEquals(0, ((item) GameCanvas.itemVectors[0].elementAt(0)).itemID);
		assertEquals(0, ((task) gc.bigTaskID.elementAt(0)).taskID);
		assertEquals(0, gc.currentSceneID);
		assertEquals(x, gc.mainMan.currentX);
		assertEquals(160, gc.mainMan.currentY);
	}

	@Test
	public void anEmptySlotOffersANewGame() {
		launch();
		keys(OK, OK); // continue, slot 1
		// An empty slot asks a question in state 8. OK answers yes and starts a level 1 hero.
		assertEquals(8, GameCanvas.currentState);
		shows("没有记录，是否开始新游戏？");
		key(OK);
		waitState(2);
		assertEquals(1, ((monster) GameCanvas.gameCanvas.allMonsterVec.elementAt(0)).level);
	}

	@Test
	public void settingsChangeTheMusicVolumeAndTheDevicesMediaVolume() {
		List<MediaPlayer> players = music();
		launch();
		// The default volume of 40 gives a media volume of 40 * 15 / 100 = 6.
		assertEquals(40, GameCanvas.isMusic);
		assertEquals(6, mediaVolume());
		keys(DOWN, DOWN, OK);
		assertEquals(80, GameCanvas.currentState);
		int bars = pixels(shown(), 0xffff4564, 0, Game.trueh);
		// Each step is 20: 40 + 20 + 20 - 20 = 60. More bars in 0xffff4564 are drawn.
		keys(RIGHT, RIGHT, LEFT);
		assertEquals(60, GameCanvas.isMusic);
		assertTrue(pixels(shown(), 0xffff4564, 0, Game.trueh) > bars);
		keys(DOWN, RIGHT); // on 返回 left/right do nothing
		assertEquals(60, GameCanvas.isMusic);
		key(OK);
		// Leaving the settings applies the volume to the device and leaves sound 3 playing on the
		// newest player.
		assertEquals(21, GameCanvas.currentState);
		assertEquals(9, mediaVolume()); // 60 * 15 / 100
		assertEquals(3, GameCanvas.soundPlay.currentSoundID);
		assertTrue(players.get(players.size() - 1).isPlaying());
	}

	@Test
	public void helpAndAboutScrollAndClose() {
		launch();
		keys(DOWN, DOWN, DOWN, OK);
		assertEquals(78, GameCanvas.currentState);
		frames(3);
		String[] lines = mainMenu.itemIntroArray;
		assertTrue(lines.length > 1);
		assertTrue(String.join("", lines).startsWith("方向键或2/4/6/8键移动")); // the help asset
		key(DOWN);
		assertEquals(1, mainMenu.currentItemIntroSelected);
		keys(UP, UP);
		assertEquals(lines.length - 1, mainMenu.currentItemIntroSelected);
		key(OK);
		assertEquals(21, GameCanvas.currentState);
		// One DOWN from the help entry leads to about, state 79.
		keys(DOWN, OK);
		assertEquals(79, GameCanvas.currentState);
		frames(3);
		assertTrue(String.join("", mainMenu.itemIntroArray).startsWith("测试版")); // @about= of tt, its first character dropped
		key(KeyEvent.KEYCODE_SOFT_RIGHT);
		assertEquals(21, GameCanvas.currentState);
	}
}
