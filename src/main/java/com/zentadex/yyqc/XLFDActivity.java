/*
 * Runs the game as a full-screen activity that hosts the Game view and passes key and lifecycle
 * events to it. In-game purchases go through the GameInterface billing SDK. sendSMS stores the
 * caller's listener in a static field, and the SDK later calls payCallback, which reports the
 * outcome to that listener. The static methods reach the activity through intanse, so onCreate
 * must run before any of them. The volume keys change the game's own music level instead of the
 * system volume.
 */
package com.zentadex.yyqc;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import javax.microedition.rms.MidpUtil;

public class XLFDActivity extends Activity {

	Game game;
	private static byte isSendOk = (byte) 0;
	/**
	 * Set in onCreate and used by the static billing, drawing and screenshot methods.
	 */
	static XLFDActivity intanse;
	public static int payIndex;
	public static SMSListener smsLisner = null;

	/**
	 * Starts a purchase and returns 1 right away. The outcome arrives later through payCallback,
	 * which calls back smsDaml.
	 */
	public static byte sendSMS(int i, String s, String 短代提示语, String 成功提示语,
			SMSListener smsDaml) {
		smsLisner = smsDaml;
		payIndex = i;
		GameInterface.doBilling(intanse, true, true, getBillingIndex(i), null,
				intanse.payCallback);
		return 1;
	}

	/**
	 * Pads the index into the billing code string, so 5 gives "005" and 12 gives "012".
	 */
	private static String getBillingIndex(int i) {
		String ret = null;
		if (i < 9) {
			ret = "00" + i;
		} else {
			ret = "0" + i;
		}
		return ret;
	}

	final GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
		@Override
		public void onResult(int resultCode, String billingIndex, Object obj) {
			String result;
			switch (resultCode) {
			case 1:
				result = "购买道具成功！";
				smsLisner.smsOK(null);
				break;
			case 2:
				result = "购买道具失败！";
				smsLisner.smsFail(null, 0);
				break;
			default:
				result = "购买道具取消！";
				smsLisner.smsCancel(null, 0);
				break;
			}

			Toast.makeText(XLFDActivity.this, result, Toast.LENGTH_SHORT)
					.show();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MidpUtil.register(this);
		game = new Game(this);
		intanse = this;

		GameInterface.initializeApp(this);
		setContentView(game);

	}

	protected void dialog() {
		// Shows the billing SDK's exit prompt. Confirming ends the whole process, and cancelling
		// does nothing.
		GameInterface.exit(this, new GameInterface.GameExitCallback() {

			@Override
			public void onConfirmExit() {
				System.exit(0);
			}

			@Override
			public void onCancelExit() {
			}
		});

	}

	static Bitmap canvasBmp = null;
	static Canvas bmpCanvas = null;
	static boolean isscale = false;

	/**
	 * Draws the game into one shared off-screen bitmap and returns it. The bitmap is created on
	 * first use with the Game scale applied.
	 */
	static Bitmap getCanvasBmp() {
		if (canvasBmp == null) {
			canvasBmp = Bitmap.createBitmap(Game.truew, Game.trueh,
					Bitmap.Config.ARGB_8888);
			bmpCanvas = new Canvas(canvasBmp);
			bmpCanvas.scale(Game.ScaleX, Game.ScaleY);
		}
		// In state 21 the scale is undone so drawing is unscaled: with ScaleX 2, the extra 0.5
		// brings it back to 1. isscale makes sure each change of state applies only one inverse.
		if (GameCanvas.currentState == 21
				&& isscale == false) {
			bmpCanvas.scale(1 / Game.ScaleX, 1 / Game.ScaleY);
			isscale = true;
		}
		if (GameCanvas.currentState != 21
				&& isscale == true) {
			bmpCanvas.scale(Game.ScaleX, Game.ScaleY);
			isscale = false;
		}

		intanse.game.onDraw(bmpCanvas);
		return canvasBmp;
	}

	public static Bitmap takeScreenShot() {
		// View是你需要截图的View
		View view = intanse.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		Bitmap b1 = view.getDrawingCache();

		// 获取状态栏高度
		Rect frame = new Rect();
		intanse.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		// frame.top is the status bar height. With top 48 on a 1280-pixel display, the crop keeps
		// 1232 rows starting at row 48.
		int statusBarHeight = frame.top;

		// 获取屏幕长和高
		int width = intanse.getWindowManager().getDefaultDisplay()
				.getWidth();
		int height = intanse.getWindowManager().getDefaultDisplay()
				.getHeight();
		// 去掉状态栏
		Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height
				- statusBarHeight);
		view.destroyDrawingCache();
		return b;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (GameCanvas.isMusic > 0) {
			GameCanvas.soundPlay.startSound(-1);
			GameCanvas.soundPlay.playAgain();
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (game != null) {
			game.gotoPauseScreen();
		}
	}

	void platformRequest(String gotoUrl) {
		GameInterface.viewMoreGames(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (game != null) {
			game.stopthread();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Back opens the exit prompt, and the check further down then consumes it, so the game
		// never receives it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog();
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// Raises the level in steps of 20 up to 100, so 90 becomes 110 and is clamped to 100.
			// Sound 3 plays when imgMapBuffer1 is null; otherwise startSound(-1) is called.
			GameCanvas.isMusic += 20;
			if (GameCanvas.isMusic > 100) {
				GameCanvas.isMusic = 100;
			}
			if (GameCanvas.isMusic > 0) {
				if (GameCanvas.imgMapBuffer1 != null) {
					GameCanvas.soundPlay.startSound(-1);
				} else {
					GameCanvas.soundPlay.startSound(3); // 播放音效
				}
				GameCanvas.soundPlay.setVolume(GameCanvas.isMusic);
				GameCanvas.soundPlay.playAgain();
			} else {
				GameCanvas.soundPlay.stopSound();
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// Lowers the level by 20 down to 0. At 10 it becomes 0, and the sound is stopped
			// instead of re-volumed.
			GameCanvas.isMusic -= 20;
			if (GameCanvas.isMusic < 0) {
				GameCanvas.isMusic = 0;
			}
			if (GameCanvas.isMusic > 0) {
				if (GameCanvas.imgMapBuffer1 != null) {
					GameCanvas.soundPlay.startSound(-1);
				} else {
					GameCanvas.soundPlay.startSound(3); // 播放音效
				}
				GameCanvas.soundPlay.setVolume(GameCanvas.isMusic);
				GameCanvas.soundPlay.playAgain();
			} else {
				GameCanvas.soundPlay.stopSound();
			}
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		// Every other key goes to the game. If there is no game, the key is reported as handled.
		if (game != null) {
			boolean isUse = game.onKeyDown(keyCode, msg);
			return isUse;
		} else {
			return true;
		}
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return game.onKeyMultiple(keyCode, repeatCount, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		return game != null ? game.onKeyUp(keyCode, msg) : true;
	}

}
