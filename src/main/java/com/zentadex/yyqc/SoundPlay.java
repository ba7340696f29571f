/*
 * Drives one background-music player through a lazily created shared instance. startSound closes
 * any current player and builds a new looping one for a numbered MIDI resource, and does nothing
 * while GameCanvas.isMusic is 0. initSound prepares a player without starting it, and it reuses
 * gameSound if one is already set. dosound starts the shared player again when it is in the
 * prefetched state. Every method shares gameSound and currentSoundID, so a track change goes
 * through startSound to keep the two in step.
 */
package com.zentadex.yyqc;

import javax.microedition.media.BasicPlayer;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class SoundPlay {

	static SoundPlay soundPlay = null;

	BasicPlayer gameSound = null;

	int currentSoundID = -1;

	Game game;

	/**
	 * Once the instance exists, the Game passed on later calls is ignored.
	 */
	public static SoundPlay getClassInstance(Game _game) {
		if (soundPlay == null) {
			soundPlay = new SoundPlay(_game);
		}
		return soundPlay;
	}

	public static void dosound() {
		if (soundPlay != null && soundPlay.gameSound != null) {
			// A stopped player goes back to PREFETCHED, so this resumes paused music.
			if (soundPlay.gameSound.getState() == Player.PREFETCHED) {
				soundPlay.resumeSound();
			}
		}
	}

	public void initSound(int soundID) {
		String soundName = "";
		switch (soundID) {
		case 0:
			soundName = "/mainmenu.mid";
			break;
		case 1:
			soundName = "/fight.mid";
			break;
		case 2:
			soundName = "/mainmenu.mid";
			break;
		}
		gameSound = (BasicPlayer) createSound(soundName);
		if (gameSound != null) {
			gameSound.setLoopCount(-1); // 设置无限循环播放
			gameSound.realize(); // 播放前一些必要方法的调用
			gameSound.prefetch(); // 它同时调用了realize()方法
		}
	}

	Player createSound(String soundName) {
		Player player = null;
		if (gameSound == null) {
			try {
				player = Manager.createPlayer(null, soundName, Game.context);
			} catch (Exception e) {
				
			}
		} else {
			player = gameSound;
		}
		return player;
	}

	public SoundPlay(Game _game) {
		game = _game;
	}

	public void setVolume(int level) {
		if (gameSound != null) {

			// The level is handed straight to VolumeControl, whose range is 0 to 100.
			VolumeControl control = (VolumeControl) gameSound
					.getControl("VolumeControl");
			control.setLevel(level);
		}
	}

	public void resumeSound() {
		if (gameSound != null) {

			gameSound.start();
		}

	}

		public void stopSound() {
		if (gameSound != null) {
			gameSound.stop();
		}
	}

	public void startSound(int soundID) {
		if (GameCanvas.isMusic == 0) {
			return;
		}
		try {

			// 同一首或未指定曲目时，继续播放当前音乐
			if (soundID == -1 || soundID == currentSoundID) {
				// Before any track has played, currentSoundID is -1, so control falls through and
				// a player is created.
				if (currentSoundID != -1) {
					gameSound.start();
					return;
				}
			}

			if (gameSound != null) {
				gameSound.stop(); // 停止声音
				gameSound.close();
			}

			if (soundID != -1) {
				currentSoundID = soundID;
			} else {
				// A -1 request with no earlier track defaults to track 1.
				soundID = currentSoundID = 1;
			}

			String soundName = "";
			// Ids 0 and 1 map to the same file, and any id that is not listed leaves soundName
			// empty.
			switch (soundID) {

			case 0:
				soundName = "/01.mid";
				break;

			case 1:
				soundName = "/01.mid";
				break;
			case 2:
				soundName = "/02.mid";
				break;
			case 3:
				soundName = "/03.mid";
				break;
			case 4:
				soundName = "/04.mid";
				break;
			case 5:
				soundName = "/05.mid";
				break;
			case 6:
				soundName = "/06.mid";
				break;

			}
			gameSound = (BasicPlayer) Manager.createPlayer(null, soundName,Game.context); // 创建音乐
			if (gameSound != null) {
				gameSound.setLoopCount(-1); // 设置无限循环播放
				gameSound.realize(); // 播放前一些必要方法的调用
				gameSound.prefetch(); // 它同时调用了realize()方法
			}
			gameSound.start(); // 播放音乐
		} catch (Exception e) {
			System.out.println(e.toString());
		}

	}

	void playAgain() {

		if (gameSound != null) {
			gameSound.stop();
			gameSound.start();
		}
	}

}
