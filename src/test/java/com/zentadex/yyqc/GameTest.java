package com.zentadex.yyqc;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.function.BooleanSupplier;

import javax.microedition.MidpRunner;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

/** Runs XLFDActivity as the device does: the game's own thread paints into a screen surface and updates the game. */
@RunWith(MidpRunner.class)
@Config(qualifiers = "w240dp-h320dp")
public abstract class GameTest {
	ActivityController<XLFDActivity> controller;
	Game game;
	final Screen screen = new Screen();

	/** The device's surface: lockCanvas gives a canvas on a bitmap, each posted frame is kept. */
	static class Screen extends ShadowSurfaceView.FakeSurfaceHolder {
		Bitmap surface, shown;
		int frames;

		@Override
		public synchronized Canvas lockCanvas(android.graphics.Rect r) {
			// Created at the first lock, at the game's real screen size.
			if (surface == null)
				surface = Bitmap.createBitmap(Game.truew, Game.trueh, Bitmap.Config.ARGB_8888);
			return new Canvas(surface);
		}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas c) {
			// Copied so drawing the next frame does not change the kept one.
			shown = surface.copy(Bitmap.Config.ARGB_8888, false);
			frames++;
		}
	}

	/** Launches the app as from the launcher (a new process: the screen singletons are gone) and runs it to the main menu. */
	void launch() {
		// Cleared as a new process would find them; otherwise the old screens are reused.
		GameLogo.gameLogo = null;
		mainMenu.mMenu = null;
		GameCanvas.gameCanvas = null;
		GameCanvas.imgMapBuffer1 = null;
		Game.ispause = false;
		controller = Robolectric.buildActivity(XLFDActivity.class).setup();
		game = controller.get().game;
		// Set before surfaceCreated so the game thread paints into this surface.
		game.mSurfaceHolder = screen;
		game.surfaceCreated(screen);
		waitFor(() -> GameCanvas.currentState == 21 && mainMenu.mMenu != null && mainMenu.mMenu.state == 2, 30000);
	}

	/** Launches and starts a new game (main menu entry 1) up to the first map (state 2). */
	void newGame() {
		launch();
		keys(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		waitState(2);
	}

	/** Presses and releases an Android key, a few frames apart. */
	void key(int keyCode) {
		controller.get().onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		// Frames between press and release so the game loop sees the key held.
		frames(2);
		controller.get().onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frames(3);
	}

	/** Holds a key down (the game repeats it every frame) until the condition holds. */
	void hold(int code, BooleanSupplier until) {
		controller.get().onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		try {
			waitFor(until, 20000);
		} finally {
			// Released even on timeout so the key is not held into later steps.
			controller.get().onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
			frames(3);
		}
	}

	void keys(int... codes) {
		for (int k : codes)
			key(k);
	}

	/** Taps the screen at a point of the logical screen. */
	void tap(int x, int y) {
		long t = SystemClock.uptimeMillis();
		// Logical coordinates are scaled to device pixels.
		float sx = x * Game.ScaleX, sy = y * Game.ScaleY;
		game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, sx, sy, 0));
		frames(2);
		game.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, sx, sy, 0));
		frames(3);
	}

	/** Taps the middle of area i of touch layout ct. */
	void tapArea(int ct, int i) {
		Rect r = GameCanvas.keycontrol[ct].rect[i];
		tap(r.startX + r.width / 2, r.startY + r.height / 2);
	}

	/** Waits until the game's loop has run n more frames. */
	void frames(int n) {
		int end = game.moveStep + n;
		long stop = System.currentTimeMillis() + 10000;
		// Returns after 10 s even if the frames did not come.
		while (frameDiff(end) > 0 && System.currentTimeMillis() < stop)
			sleep(5);
	}

	private int frameDiff(int end) {
		int d = end - game.moveStep;
		// moveStep wraps over 1001 values, so gaps beyond 500 are taken across the wrap: moveStep
		// 998 plus 5 ends at 1003, and at moveStep 1 there is 1 frame left.
		return d > 500 ? d - 1001 : d < -500 ? d + 1001 : d;
	}

	void waitFor(BooleanSupplier c, long ms) {
		long stop = System.currentTimeMillis() + ms;
		while (!c.getAsBoolean()) {
			assertTrue("timed out in state " + GameCanvas.currentState, System.currentTimeMillis() < stop);
			// Runs work posted to the main thread while waiting.
			ShadowLooper.idleMainLooper();
			sleep(10);
		}
	}

	void waitState(int state) {
		waitFor(() -> GameCanvas.currentState == state, 20000);
	}

	/** Waits until a message with this text is shown (state 7 timed message or state 8 question). */
	void shows(String text) {
		waitFor(() -> text.equals(GameCanvas.hintStr) || GameCanvas.hintStrVec != null && GameCanvas.hintStrVec.contains(text), 5000);
	}

	/** The last frame the game posted to the screen, once the next one is shown. */
	Bitmap shown() {
		int f = screen.frames;
		// Two more posts, so the frame returned was drawn after this call.
		waitFor(() -> screen.frames > f + 1, 5000);
		return screen.shown;
	}

	/** How many pixels of rows y0..y1 of b have the colour. */
	static int pixels(Bitmap b, int color, int y0, int y1) {
		int n = 0;
		// Rows y0 up to but not including y1.
		for (int y = y0; y < y1; y++)
			for (int x = 0; x < b.getWidth(); x++)
				if (b.getPixel(x, y) == color)
					n++;
		return n;
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	@After
	public void quit() {
		if (controller != null) {
			controller.pause().stop().destroy();
			// The game thread must end before the next test clears the shared screens.
			if (game.thread != null) {
				try {
					game.thread.join(5000);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}
