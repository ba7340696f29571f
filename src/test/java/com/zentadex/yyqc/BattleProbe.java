package com.zentadex.yyqc;

import android.view.KeyEvent;
import org.junit.Test;

public class BattleProbe extends GameTest {
	void hold(int code, int n) {
		controller.get().onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		frames(n);
		controller.get().onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
		frames(3);
	}
	void q(String s) {
		GameCanvas gc = GameCanvas.gameCanvas;
		System.out.println("PROBE " + s + " state=" + GameCanvas.currentState + " sel=" + gc.isCanAttackSel + " vec=" + gc.attackVec.size()
			+ " our=" + (gc.ourMonster == null ? "-" : gc.ourMonster.state + "/" + gc.ourMonster.currentLife + "/" + gc.ourMonster.isAction)
			+ " en=" + (gc.enemyMonster == null ? "-" : gc.enemyMonster.state + "/" + gc.enemyMonster.currentLife + "/" + gc.enemyMonster.isAction)
			+ " ourAct=" + gc.isOurAction + " fs=" + gc.fightState + " wait=" + gc.attackWait + " teach=" + gc.isteach + " ev=" + gc.currentbattleevent);
	}
	void p(String s) {
		GameCanvas gc = GameCanvas.gameCanvas;
		System.out.println("PROBE " + s + " state=" + GameCanvas.currentState + " hero=" + gc.mainMan.currentX + "," + gc.mainMan.currentY
			+ " sel=" + gc.isCanAttackSel + " menu=" + gc.isAttackMenuStr + " money=" + gc.money);
	}
	@Test
	public void probe() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		newGame();
		GameCanvas gc = GameCanvas.gameCanvas;
		p("start");
		hold(KeyEvent.KEYCODE_DPAD_RIGHT, 20);
		p("walked");
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		frames(20);
		p("talk");
		for (int i = 0; i < 6 && GameCanvas.currentState != 12; i++) { key(KeyEvent.KEYCODE_DPAD_CENTER); frames(10); p("k"); }
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		for (int i = 0; i < 40; i++) { frames(10); p("f"); if (GameCanvas.currentState == 16 && gc.isCanAttackSel == 1) break; }
		p("battle our=" + java.util.Arrays.toString(gc.ourMonsterArray) + " en=" + java.util.Arrays.toString(gc.enemyMonsterArray));
		for (monster m : gc.ourMonsterArray) if (m != null) System.out.println("PROBE our " + m.monsterID + " life " + m.currentLife + "/" + m.maxLife + " mag " + m.currentMag + " lev " + m.level + " exp " + m.currentExp + "/" + m.nextExp);
		for (monster m : gc.enemyMonsterArray) if (m != null) System.out.println("PROBE en " + m.monsterID + " life " + m.currentLife + "/" + m.maxLife + " mag " + m.currentMag);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream("/tmp/battle-probe.png")) {
			shown().compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		// attack repeatedly
		for (int r = 0; r < 15 && GameCanvas.currentState == 16; r++) {
			waitFor(() -> GameCanvas.currentState != 16 || (gc.isCanAttackSel == 1 && gc.getGameAttack().getCurrentCanSelManID(gc.ourMonsterArray) >= 0), 20000);
			if (GameCanvas.currentState != 16) break;
			p("round " + r + " curSel=" + gc.currentAttackSel);
			key(KeyEvent.KEYCODE_DPAD_CENTER);
			p("menu sel=" + gc.attackMenuSel);
			key(KeyEvent.KEYCODE_DPAD_CENTER);
			p("target");
			key(KeyEvent.KEYCODE_DPAD_CENTER);
			for (monster m : gc.enemyMonsterArray) if (m != null) System.out.println("PROBE en " + m.monsterID + " life " + m.currentLife + "/" + m.maxLife);
			for (int i = 0; i < 40 && !(gc.isCanAttackSel == 1 && !gc.isAttackMenuStr); i++) { frames(5); q("t" + i); }
		}
		for (int i = 0; i < 30; i++) { frames(10); p("end"); if (GameCanvas.currentState == 31 || GameCanvas.currentState == 32) break; }
		if (mainMenu.itemIntroArray != null) for (String s : mainMenu.itemIntroArray) System.out.println("PROBE win " + s);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		for (int i = 0; i < 10; i++) { frames(10); p("after"); }
	}
}
