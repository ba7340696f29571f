/*
 * Runs the turn-based battle screen: it draws both sides' monsters, the selection hand, the
 * command menu, damage numbers and end animations, advances a phase machine on every update,
 * handles keys for slot, menu, target, skill and switch-out pickers, and computes damage and
 * status results. Player choices and enemyAI both turn into attackObj entries appended to
 * gameCanvas.attackVec. In phase 2, updateAttackScreen pops those entries one at a time, loads the
 * attacker and targets into ourMonster, enemyMonster and magicAttackMonster, and starts the
 * matching monster state. Almost all shared state lives on the GameCanvas instance (isCanAttackSel
 * phase, currentAttackSel, targetSel, the queue and both monster arrays), plus statics such as
 * GameCanvas.currentState and backVec. needCk hands the turn between sides and ticks lingering
 * status effects.
 */
package com.zentadex.yyqc;

import java.lang.reflect.Array;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class GameAttack {
	GameCanvas gameCanvas;
	Game game;
	/**
	 * Counts command-menu openings downward. gotoAttackMenuSelect decrements it only while it is
	 * above -10, so it bottoms out at -10. Event type 5 finishes once it is 0 or below, and
	 * doEnemyAction offers the run-away action only when it equals exactly -1.
	 */
	int currentround = 0;
	/**
	 * End-of-battle animation selector. It is -1 when nothing plays; otherwise it is the action
	 * index of gameCanvas.attend that drawend plays. It is set to 0 on a win, 1 on a loss and 2
	 * after the phase-11 sequence. drawend calls gotoFightLose only for 1 and gotoFightWin for
	 * every other value.
	 */
	byte isend = -1;
	/**
	 * Position and counter for the phase-11 sequence. In states 1 and 3 it is the x coordinate of
	 * headani[0], advanced 40 per update. In state 2 it counts hold updates from 0 to 10.
	 */
	int frame1;
	/**
	 * Sub-state of the phase-11 sequence: 1 moves in, 2 holds, 3 moves out, 0 is idle.
	 * drawAttackScreen also tiles the plain background only while this is 0.
	 */
	int state;
	int spike;
	/**
	 * Loaded by gotoMieState, drawn by drawMieScreen at frame fID, and released by updateMieScreen
	 * once fID passes the last frame of action 0.
	 */
	Ani daoguangAni;
	int fID = 0;
	int acumulatelife = 0;
	/**
	 * Eight ints read by event type 4. Entries 0 to 3 are the x, y, width and height of the red
	 * highlight box currently drawn. Entries 4 to 7 are the target box that updatecurrentevent
	 * eases toward.
	 */
	int[] teachpoint;
	/**
	 * Number of easing steps left for the type-4 highlight box. updatecurrentevent divides the
	 * remaining distance by this value and ends the event when it reaches 0.
	 */
	int teachpointstate = 5;
	static monster tempMonster;
	/**
	 * Monster shown while a catch is in progress. When non-null it is drawn on row 1 of our side
	 * and advanced by monster.updateAppearMonster on every update.
	 */
	static monster appearMonster;
	/**
	 * Background streaks for phase 11. Each row holds x, y, line length, colour and leftward speed
	 * in pixels per frame; create_Baowu_BG must fill it before paint_Baowu_BG runs.
	 */
	int[][] baowu;
	public GameAttack(GameCanvas _gameCanvas, Game _game) {
		gameCanvas = _gameCanvas;
		game = _game;
		frame1 = 0;
		spike = 0;
	}

	/**
	 * Array.newInstance(int.class, {n, 5}) builds the same n-by-5 matrix as new int[n][5]. The row
	 * count is 120 plus a GetRndNum draw with bound 20. Each streak starts at a random x inside
	 * screenw plus 70, so some begin off the right edge. Its length is 70 plus a draw bounded by
	 * 20, and its speed is 5 plus a draw bounded by 15.
	 */
	void create_Baowu_BG() {
		int[] is = { Tool.GetRndNum(GameCanvas.rnd, 20) + 120, 5 };
		baowu = (int[][]) Array.newInstance(int.class, is);
		int[] temp = { 14090240, 16750080, 16774400, 16741120 }; // temp中几种颜色
		for (int i = 0; i < baowu.length; i++) {
			baowu[i][0] = Tool.GetRndNum(GameCanvas.rnd, Game.screenw + 70);
			baowu[i][1] = Tool.GetRndNum(GameCanvas.rnd, Game.screenh);
			baowu[i][2] = Tool.GetRndNum(GameCanvas.rnd, 20) + 70;
			baowu[i][3] = temp[Tool.GetRndNum(GameCanvas.rnd, 4)];
			baowu[i][4] = Tool.GetRndNum(GameCanvas.rnd, 15) + 5;
		}
	}

	/*
	 * 绘制点强背景宝物
	 */
	void paint_Baowu_BG(Graphics g) {
		// Each call draws every streak once and then moves it left by its speed, so the streaks
		// scroll one step per painted frame. A streak whose right end (x + length) has passed x =
		// 0 respawns at screenw plus a random offset, on a new random row. Length and speed stay
		// fixed, so each streak keeps its look for the whole sequence.
		for (int i = 0; i < baowu.length; i++) {
			g.setColor(baowu[i][3]);
			g.drawLine(baowu[i][0], baowu[i][1], baowu[i][0] + baowu[i][2],
					baowu[i][1]);
			baowu[i][0] -= baowu[i][4];
			if (baowu[i][0] + baowu[i][2] < 0) {
				baowu[i][0] = Tool.GetRndNum(GameCanvas.rnd, 70) + Game.screenw;
				baowu[i][1] = Tool.GetRndNum(GameCanvas.rnd, Game.screenh);
			}
		}
	}

	/**
	 * Paints one battle frame in a fixed back-to-front order: background tiles, both sides'
	 * monsters, magic effects, the catch animation, the selection hand and menu, damage numbers,
	 * the critical flash, scrolling text, the event overlay and the end animation. It also writes
	 * back each monster's width, height, startX and startY, and the leftMonsterX/Y and
	 * rightMonsterX/Y anchors of the current pair. The target-selection path returns early, so
	 * nothing after the hand is drawn in that state.
	 */
	void drawAttackScreen(Graphics g) {
		int oldColor = g.getColor();
		int offset = 0;
		int middleHeight = Game.screenh - 70;
		// The three NowKeyCt assignments run in order, so the later one wins. Target selection
		// (state 88) overrides the menu value 21, and 21 overrides the plain selection value 20.
		if(gameCanvas.isCanAttackSel == 1){
			Game.NowKeyCt = 20;
		}
		if(gameCanvas.currentAttackSel < GameCanvas.attackMaxMan && gameCanvas.isAttackMenuStr){
			Game.NowKeyCt = 21;			
		}
		if(GameCanvas.currentState == 88){
			Game.NowKeyCt = 20;
		}
		int startLeftX = gameCanvas.attackOffsetX;
		// Row layout: with screenh 320, middleHeight is 250 and startLeftY is 250/3 - 40 = 43.
		// With attackMaxMan 3, each row is 250/3 = 83 px tall, so slot i is drawn at y = 83*i + 43
		// + 50. The right side uses the same rows, mirrored horizontally around attackOffsetX.
		int startLeftY = middleHeight / 3 - 40;
		int oneHeightOffset = middleHeight / GameCanvas.attackMaxMan ;
		int startRightX = Game.screenw - gameCanvas.attackOffsetX;
		int startRightY = startLeftY;

		// The plain 40-px tile background is drawn only outside the world map and while no
		// phase-11 sequence runs. ishit counts down once per painted frame here. The +1 on each
		// loop bound adds an extra column and row so that screen sizes not divisible by 40 are
		// still fully covered.
		if (bigMapWorld.bigWorld == null && state == 0) {
			if (gameCanvas.ishit > 0)
				gameCanvas.ishit--;
			for (byte i = 0; i < Game.screenw / 40 + 1; i++) {
				for (byte j = 0; j < Game.screenh / 40 + 1; j++) {
					g.drawImage(GameCanvas.imgui[4], i * 40, j * 40, 0);
				}
			}
		
		}

		int offsetX = 0;
		// Draw order sets the overlap. While our current monster is attacking (state 10,
		// ATTACK_STATE or MAGIC_ATTACK_STATE), enemies are drawn first so our attacker paints over
		// them. In every other case ours are drawn first and the enemy side ends on top.
		if (gameCanvas.ourMonster != null
				&& (gameCanvas.ourMonster.state == 10
						|| gameCanvas.ourMonster.state == monster.ATTACK_STATE || gameCanvas.ourMonster.state == monster.MAGIC_ATTACK_STATE)) {
			for (int i = 0; i < gameCanvas.enemyMonsterArray.length; i++) {
				if (gameCanvas.enemyMonsterArray[i] != null) {
					// The enemy x is the right anchor plus enemyInitXArray minus
					// enemyXoffsetArray, which moves the sprite toward the centre as the offset
					// grows. The last argument is 1 for enemies and -1 for ours, the same side
					// convention used by attackObj.side and drawnum.
					monster.drawMonsterAttack(gameCanvas.enemyMonsterArray[i],
							g, monster
									.getMonsterAni(
											gameCanvas.enemyMonsterArray[i].monsterID,
											gameCanvas),
							startRightX
									+ offset
									+ gameCanvas.enemyInitXArray[i]
									- gameCanvas.enemyXoffsetArray[i],
							oneHeightOffset * i + startRightY + 50, 1);
					// Width and height are refreshed from the current animation frame every paint,
					// so hit boxes follow the animation. startX leaves out the moving x offset and
					// startY sits 5 px above the draw baseline.
					gameCanvas.enemyMonsterArray[i].width = Ani.getFrameWidthHeight(monster
							.getMonsterAni(gameCanvas.enemyMonsterArray[i].monsterID,
									gameCanvas), gameCanvas.enemyMonsterArray[i].actionID,
							gameCanvas.enemyMonsterArray[i].frameID)[0];
					gameCanvas.enemyMonsterArray[i].height = Ani.getFrameWidthHeight(monster
							.getMonsterAni(gameCanvas.enemyMonsterArray[i].monsterID,
									gameCanvas), gameCanvas.enemyMonsterArray[i].actionID,
							gameCanvas.enemyMonsterArray[i].frameID)[1];
					gameCanvas.enemyMonsterArray[i].startX = startRightX + offset
							+ gameCanvas.enemyInitXArray[i];
					gameCanvas.enemyMonsterArray[i].startY = oneHeightOffset * i
							+ startRightY + 45;

					// Only the current enemy target records its live drawn position, including the
					// moving offset. The hand and life bar in target selection are placed from
					// rightMonsterX.
					if (gameCanvas.enemyMonsterArray[i] == gameCanvas.enemyMonster) {
						gameCanvas.rightMonsterX = startRightX + offset
								+ gameCanvas.enemyInitXArray[i]
								- gameCanvas.enemyXoffsetArray[i];
						gameCanvas.rightMonsterY = oneHeightOffset * i
								+ startRightY + 50;
					}
				}
			}
			for (int i = 0; i < gameCanvas.ourMonsterArray.length; i++) {
				if (gameCanvas.ourMonsterArray[i] != null) {
					monster.drawMonsterAttack(gameCanvas.ourMonsterArray[i], g,
							monster.getMonsterAni(
									gameCanvas.ourMonsterArray[i].monsterID,
									gameCanvas), startLeftX
									- gameCanvas.ourInitXArray[i]
									+ gameCanvas.ourXoffsetArray[i],
							oneHeightOffset * i + startLeftY + 50, -1);
					gameCanvas.ourMonsterArray[i].width = Ani.getFrameWidthHeight(monster
							.getMonsterAni(gameCanvas.ourMonsterArray[i].monsterID,
									gameCanvas), gameCanvas.ourMonsterArray[i].actionID,
							gameCanvas.ourMonsterArray[i].frameID)[0];
					gameCanvas.ourMonsterArray[i].height = Ani.getFrameWidthHeight(monster
							.getMonsterAni(gameCanvas.ourMonsterArray[i].monsterID,
									gameCanvas), gameCanvas.ourMonsterArray[i].actionID,
							gameCanvas.ourMonsterArray[i].frameID)[1];

					gameCanvas.ourMonsterArray[i].startX = startLeftX
							- gameCanvas.ourInitXArray[i];
					gameCanvas.ourMonsterArray[i].startY = oneHeightOffset * i
							+ startLeftY + 45;

					if (gameCanvas.ourMonsterArray[i] == gameCanvas.ourMonster) {
						gameCanvas.leftMonsterX = startLeftX
								- gameCanvas.ourInitXArray[i]
								+ gameCanvas.ourXoffsetArray[i];
						gameCanvas.leftMonsterY = oneHeightOffset * i
								+ startLeftY + 50;
					}
				}
			}
			// Magic effects are drawn after both rows, so a spell appears over every monster. Each
			// caster's effect is drawn only while that caster is in MAGIC_ATTACK_STATE and has an
			// effect attached.
			if (gameCanvas.ourMonster != null
					&& gameCanvas.ourMonster.state == monster.MAGIC_ATTACK_STATE
					&& gameCanvas.ourMonster.mg != null) {
				gameCanvas.ourMonster.mg.draw(g);
			}

			if (gameCanvas.enemyMonster != null
					&& gameCanvas.enemyMonster.state == monster.MAGIC_ATTACK_STATE
					&& gameCanvas.enemyMonster.mg != null) {
				gameCanvas.enemyMonster.mg.draw(g);
			}
		} else {
			// Same per-monster layout and write-back as the attacking branch above, but our row is
			// drawn first so the enemy row ends up on top.
			for (int i = 0; i < gameCanvas.ourMonsterArray.length; i++) {
				if (gameCanvas.ourMonsterArray[i] != null) {
					monster.drawMonsterAttack(gameCanvas.ourMonsterArray[i], g,
							monster.getMonsterAni(
									gameCanvas.ourMonsterArray[i].monsterID,
									gameCanvas), startLeftX
									- gameCanvas.ourInitXArray[i]
									+ gameCanvas.ourXoffsetArray[i],
							oneHeightOffset * i + startLeftY + 50, -1);
					gameCanvas.ourMonsterArray[i].width = Ani.getFrameWidthHeight(monster
							.getMonsterAni(gameCanvas.ourMonsterArray[i].monsterID,
									gameCanvas), gameCanvas.ourMonsterArray[i].actionID,
							gameCanvas.ourMonsterArray[i].frameID)[0];
					gameCanvas.ourMonsterArray[i].height = Ani.getFrameWidthHeight(monster
							.getMonsterAni(gameCanvas.ourMonsterArray[i].monsterID,
									gameCanvas), gameCanvas.ourMonsterArray[i].actionID,
							gameCanvas.ourMonsterArray[i].frameID)[1];

					gameCanvas.ourMonsterArray[i].startX = startLeftX
							- gameCanvas.ourInitXArray[i];
					gameCanvas.ourMonsterArray[i].startY = oneHeightOffset * i
							+ startLeftY + 45;
					if (gameCanvas.ourMonsterArray[i] == gameCanvas.ourMonster) {
						gameCanvas.leftMonsterX = startLeftX
								- gameCanvas.ourInitXArray[i]
								+ gameCanvas.ourXoffsetArray[i];
						gameCanvas.leftMonsterY = oneHeightOffset * i
								+ startLeftY + 50;
					}
				}
			}
			for (int i = 0; i < gameCanvas.enemyMonsterArray.length; i++) {
				if (gameCanvas.enemyMonsterArray[i] != null) {
					monster.drawMonsterAttack(gameCanvas.enemyMonsterArray[i], g, monster
							.getMonsterAni(gameCanvas.enemyMonsterArray[i].monsterID,
									gameCanvas), startRightX + offset
							+ gameCanvas.enemyInitXArray[i]
							- gameCanvas.enemyXoffsetArray[i], oneHeightOffset * i
							+ startRightY + 50, 1);
					gameCanvas.enemyMonsterArray[i].width = Ani.getFrameWidthHeight(monster
							.getMonsterAni(gameCanvas.enemyMonsterArray[i].monsterID,
									gameCanvas), gameCanvas.enemyMonsterArray[i].actionID,
							gameCanvas.enemyMonsterArray[i].frameID)[0];
					gameCanvas.enemyMonsterArray[i].height = Ani.getFrameWidthHeight(monster
							.getMonsterAni(gameCanvas.enemyMonsterArray[i].monsterID,
									gameCanvas), gameCanvas.enemyMonsterArray[i].actionID,
							gameCanvas.enemyMonsterArray[i].frameID)[1];
					gameCanvas.enemyMonsterArray[i].startX = (i % 3 == 0 ? startRightX
							- offset
							: startRightX + offset)
							+ gameCanvas.enemyInitXArray[i];
					gameCanvas.enemyMonsterArray[i].startY = oneHeightOffset * i
							+ startRightY + 45;
					if (gameCanvas.enemyMonsterArray[i] == gameCanvas.enemyMonster) {
						gameCanvas.rightMonsterX = startRightX + offset
								+ gameCanvas.enemyInitXArray[i]
								- gameCanvas.enemyXoffsetArray[i];
						gameCanvas.rightMonsterY = oneHeightOffset * i
								+ startRightY + 50;
					}
				}
			}
			if (gameCanvas.ourMonster != null
					&& gameCanvas.ourMonster.state == monster.MAGIC_ATTACK_STATE
					&& gameCanvas.ourMonster.mg != null) {
				gameCanvas.ourMonster.mg.draw(g);
			}

			if (gameCanvas.enemyMonster != null
					&& gameCanvas.enemyMonster.state == monster.MAGIC_ATTACK_STATE
					&& gameCanvas.enemyMonster.mg != null) {
				gameCanvas.enemyMonster.mg.draw(g);
			}

		}
		/*
		 * 抓宠时出现的动画
		 */
		if (appearMonster != null) {
			// The catch animation reuses slot 1's moving offset and sits 50 px right of our row
			// anchor, shifted left by appearMonsterInitX.
			monster.drawMonsterAttack(appearMonster, g, monster.getMonsterAni(
					appearMonster.monsterID, gameCanvas), startLeftX + 50
					- gameCanvas.appearMonsterInitX
					+ gameCanvas.ourXoffsetArray[1], oneHeightOffset * 1
					+ startLeftY + 50, -1);
		}

		/*
		 * 以下代码为绘制攻击手
		 */
		if (gameCanvas.isCanAttackSel == 1) {
			// currentAttackSel encodes both sides. Values 0 to attackMaxMan-1 are our slots and
			// higher values are enemy slots offset by attackMaxMan, which the two lower branches
			// undo.
			int s = gameCanvas.currentAttackSel;
			int pointX, pointY, t;
			// State 88 is target selection. isAttack false means the target list is our own row,
			// so the hand is drawn on the left; otherwise it goes beside the enemy at targetSel.
			if (GameCanvas.currentState == 88) {
				/*
				 * 对目标选择时画攻击手
				 */
				if (gameCanvas.isAttack == false) {
					Ani tempAni = monster.getMonsterAni(
							gameCanvas.ourMonsterArray[gameCanvas.targetSel].monsterID,
							gameCanvas);
					int[] rr = Ani.getFrameWidthHeight(tempAni,
							gameCanvas.ourMonsterArray[gameCanvas.targetSel].actionID,
							gameCanvas.ourMonsterArray[gameCanvas.targetSel].frameID);
					// The hand is vertically centred on the target: baseline row y minus half the
					// frame height minus 10. A 60-px-tall frame on row 0 with startLeftY 43 puts
					// it at 93 - 30 - 10 = 53.
					pointX = startLeftX + 15;
					pointY = gameCanvas.targetSel * oneHeightOffset
							+ startLeftY + 50 - rr[1] / 2 - 10;
					t = 2;
					Tool.cutImageDirect(g, t, GameCanvas.imgHand, pointX + offsetX, pointY, 0, 0,
							GameCanvas.imgHand.getWidth(), GameCanvas.imgHand.getHeight(), 0);
					gameCanvas.drawattlife(g,
							gameCanvas.ourMonsterArray[gameCanvas.targetSel],
							gameCanvas.leftMonsterX - 15, gameCanvas.targetSel
									* oneHeightOffset + startLeftY + 50
									- rr[1]);
					gameCanvas.drawBottom(g,
							gameCanvas.ourMonsterArray[gameCanvas.targetSel], -1);
					if (gameCanvas.ourMonsterArray[gameCanvas.targetSel] != null)
					gameCanvas.drawBottom(g,
								gameCanvas.ourMonsterArray[gameCanvas.targetSel], -1);
				} else {
					Ani tempAni = monster.getMonsterAni(
							gameCanvas.enemyMonsterArray[gameCanvas.targetSel].monsterID,
							gameCanvas);
					int[] rr = Ani
							.getFrameWidthHeight(
									tempAni,
									gameCanvas.enemyMonsterArray[gameCanvas.targetSel].actionID,
									gameCanvas.enemyMonsterArray[gameCanvas.targetSel].frameID);
					pointX = startRightX - 15 - 20;
					pointY = gameCanvas.targetSel * oneHeightOffset
							+ startRightY + 50 - rr[1] / 2 - 10;
					t = 0;
					// updateFrame/6%2*2 alternates between 0 and 2 every six updates (frames 0 to
					// 5 give 0, frames 6 to 11 give 2), so the hand bobs 2 px toward the target.
					Tool.cutImageDirect(g, t, GameCanvas.imgHand, pointX + offsetX - GameCanvas.updateFrame/6%2*2, pointY, 0, 0,
							GameCanvas.imgHand.getWidth(), GameCanvas.imgHand.getHeight(), 0);
					gameCanvas.drawattlife(g,
							gameCanvas.enemyMonsterArray[gameCanvas.targetSel],
							gameCanvas.rightMonsterX - 15,
							gameCanvas.targetSel * oneHeightOffset
									+ startRightY + 50 - rr[1]);
					gameCanvas.drawBottom(g,
							gameCanvas.enemyMonsterArray[gameCanvas.targetSel],
							1);
					if (gameCanvas.enemyMonsterArray[gameCanvas.targetSel] != null)
					gameCanvas
								.drawBottom(g,gameCanvas.enemyMonsterArray[gameCanvas.targetSel],1);
					
				}
				// Returning here skips the damage numbers, critical flash, text roll, event
				// overlay and end animation for this frame while a target is being picked.
				return;
			} else if (gameCanvas.currentAttackSel < GameCanvas.attackMaxMan) {
				/*
				 * 选择我方怪物
				 */
				int side = -1;

				Ani tempAni = monster.getMonsterAni(
						gameCanvas.ourMonsterArray[gameCanvas.currentAttackSel].monsterID,
						gameCanvas);
				monster tempMonster = gameCanvas.ourMonsterArray[gameCanvas.currentAttackSel];
				int r[] = Ani.getFrameWidthHeight(tempAni,
						tempMonster.actionID, tempMonster.frameID);
				// The hand bobs only while the command menu is closed; once the menu opens it
				// stays still.
				pointX = startLeftX + 10 + (gameCanvas.isAttackMenuStr ? 0 : GameCanvas.updateFrame/6%2*2);
				pointY = s * oneHeightOffset + startLeftY + 50 - r[1] / 2 - 10;
				t = 2;
				Tool.cutImageDirect(g, t, GameCanvas.imgHand, pointX + offsetX, pointY, 0, 0,
						GameCanvas.imgHand.getWidth(), GameCanvas.imgHand.getHeight(), 0);
				if (gameCanvas.currentAttackSel < GameCanvas.attackMaxMan
						&& gameCanvas.isAttackMenuStr) {
					drawAttackMenuSel(g, gameCanvas.attackMenuSel);
				}
				gameCanvas.drawBottom(g, tempMonster, side);
				g.setColor(oldColor);
			} else {
				int side = 1;

				Ani tempAni = monster.getMonsterAni(
						gameCanvas.enemyMonsterArray[gameCanvas.currentAttackSel
								- GameCanvas.attackMaxMan].monsterID, gameCanvas);
				// For an enemy slot, subtracting attackMaxMan gives the array index. With
				// attackMaxMan 3, a selection of 4 points at enemyMonsterArray[1].
				monster tempMonster = gameCanvas.enemyMonsterArray[gameCanvas.currentAttackSel
						- GameCanvas.attackMaxMan];
				int r[] = Ani.getFrameWidthHeight(tempAni,
						tempMonster.actionID, tempMonster.frameID);
				pointX = startRightX - 15 - 10
						- (gameCanvas.isAttackMenuStr ? 0 : (GameCanvas.updateFrame/6%2*2));
				pointY = s * oneHeightOffset + startRightY + 50 - r[1] / 2 - 10;
				t = 0;
				Tool.cutImageDirect(g, t, GameCanvas.imgHand, pointX + offsetX, pointY, 0, 0,
						GameCanvas.imgHand.getWidth(), GameCanvas.imgHand.getHeight(), 0);
				if (gameCanvas.currentAttackSel < GameCanvas.attackMaxMan
						&& gameCanvas.isAttackMenuStr) {
					drawAttackMenuSel(g, gameCanvas.attackMenuSel);
				}
				gameCanvas.drawBottom(g, tempMonster, side);
				g.setColor(oldColor);
			}
		
		} else if (gameCanvas.isCanAttackSel == 11) {
			// Phase 11 draws into a 70-px horizontal band starting at (screenh-70)/2. The clip is
			// left set, so the damage numbers and overlays drawn later in this call are confined
			// to the band as well.
			int yy = (Game.screenh - 70) >> 1;
			if (state > 0) {
				paint_Baowu_BG(g);
			}
			g.setClip(0, (Game.screenh - 70) >> 1, Game.screenw, 70);
			if (state != 2 && state > 0) {
				// States 1 and 3 draw headani[0] at x = frame1 as it crosses the screen. State 2
				// holds monster animation 25 at the centre instead.
				Ani.draw(gameCanvas.headani[0], g, frame1, yy - 40, 0, 0, false);
			} else if (state == 2) {
				Ani.draw(monster.getMonsterAni(25, gameCanvas), g, Game.screenw>>1, yy - 40, 0, 0, false);
			}
		}

		// Damage numbers use the same row coordinates as the sprites. drawnum also ages and
		// removes the entries, so skipping this call would freeze the numbers in their queues.
		for (byte j = 0; j < gameCanvas.ourMonsterArray.length; j++) {
			if (gameCanvas.ourMonsterArray[j] != null) {
				drawnum(g, gameCanvas.ourMonsterArray[j], startLeftX
						- gameCanvas.ourInitXArray[j]
						+ gameCanvas.ourXoffsetArray[j], oneHeightOffset * j
						+ startLeftY + 50, monster.getMonsterAni(
						gameCanvas.ourMonsterArray[j].monsterID, gameCanvas), -1);
			}
		}

		for (byte j = 0; j < gameCanvas.enemyMonsterArray.length; j++) {
			if (gameCanvas.enemyMonsterArray[j] != null) {
				drawnum(g, gameCanvas.enemyMonsterArray[j],
						gameCanvas.enemyInitXArray[j] + startRightX
								- gameCanvas.enemyXoffsetArray[j],
						oneHeightOffset * j + startRightY + 50, monster
								.getMonsterAni(
										gameCanvas.enemyMonsterArray[j].monsterID,
										gameCanvas), 1);
			}
		}

		// monster.isb is a one-shot request: a flag, then the x and y of the flash. It is cleared
		// right after drawing, so the flash lasts exactly one painted frame.
		if (monster.isb[0] == 1) {
			drawbaoji(g, monster.isb[1], monster.isb[2]);
			monster.isb[0] = 0;
			monster.isb[1] = 0;
			monster.isb[2] = 0;
		}
		if (GameCanvas.txtArray != null) {
			gameCanvas.drawTxtRoll(g);
		}
		if (gameCanvas.currentbattleevent != null) {
			drawevent(g);
		}
		drawend(g);
	}

	/*
	 * 绘制战斗结束界面
	 */
	void drawend(Graphics g) {

		// Plays action isend of gameCanvas.attend, moving one frame every second update. An
		// 8-frame action therefore takes about 16 updates. After the last frame it routes to lose
		// (isend 1) or win (any other value), then resets isend, gotoattstate and the shared
		// effectFrame so the next end animation starts from frame 0.
		if (isend >= 0) {
			int w1 = Game.screenw;
			int h1 = Game.screenh;
			Ani.draw(gameCanvas.attend, g, w1 >> 1, h1 >> 1, isend, GameCanvas.effectFrame, false);
			if (GameCanvas.updateFrame % 2 == 0) {
				GameCanvas.effectFrame++;
			}
			if (GameCanvas.effectFrame >= Ani.getActionFrames(
					gameCanvas.attend, isend)) {
				if (isend == 1) {
					gameCanvas.gotoFightLose();
				} else
					gameCanvas.gotoFightWin();

				isend = -1;
				gameCanvas.gotoattstate = 0;
				GameCanvas.effectFrame = 0;
			}
		}
	}

	/*
	 * 绘制暴击异常状态
	 */
	void drawbaoji(Graphics g, int x, int y) {
		// Draws a burst of 20 white triangles whose tips point at (x, y). They reach up to 240 px
		// sideways and 320 px vertically, and their tips stop 12 to 76 px short of the centre, so
		// the middle stays open. The Graphics colour is saved and restored around the drawing.
		int col = g.getColor();
		g.setColor(0xffffff);

		g.fillTriangle(x - 56, y - 320, x - 45, y - 320, x - 12, y - 71);
		g.fillTriangle(x + 56, y - 320, x + 45, y - 320, x + 12, y - 71);
		g.fillTriangle(x - 56, y + 320, x - 45, y + 320, x - 12, y + 71);
		g.fillTriangle(x + 56, y + 320, x + 45, y + 320, x + 12, y + 71);

		g.fillTriangle(x - 196, y - 320, x - 130, y - 320, x - 24, y - 49);
		g.fillTriangle(x + 196, y - 320, x + 130, y - 320, x + 24, y - 49);
		g.fillTriangle(x - 196, y + 320, x - 130, y + 320, x - 24, y + 49);
		g.fillTriangle(x + 196, y + 320, x + 130, y + 320, x + 24, y + 49);

		g.fillTriangle(x - 240, y - 235, x - 240, y - 249, x - 61, y - 61);
		g.fillTriangle(x + 240, y - 235, x + 240, y - 249, x + 61, y - 61);
		g.fillTriangle(x - 240, y + 235, x - 240, y + 249, x - 61, y + 61);
		g.fillTriangle(x + 240, y + 235, x + 240, y + 249, x + 61, y + 61);

		g.fillTriangle(x - 240, y - 108, x - 240, y - 150, x - 48, y - 24);
		g.fillTriangle(x + 240, y - 108, x + 240, y - 150, x + 48, y - 24);

		g.fillTriangle(x - 240, y + 108, x - 240, y + 150, x - 48, y + 24);
		g.fillTriangle(x + 240, y + 108, x + 240, y + 150, x + 48, y + 24);

		g.fillTriangle(x - 240, y - 34, x - 240, y - 41, x - 76, y - 12);
		g.fillTriangle(x + 240, y - 34, x + 240, y - 41, x + 76, y - 12);

		g.fillTriangle(x - 240, y + 34, x - 240, y + 41, x - 76, y + 12);
		g.fillTriangle(x + 240, y + 34, x + 240, y + 41, x + 76, y + 12);

		g.setColor(col);
	}

	/**
	 * Ages and draws the queued damage numbers (diaoxue entries) of one monster. An entry is drawn
	 * while its t is below s = 10 and removed once it reaches 10. A second entry waits until the
	 * first has aged 10 steps past it, so two numbers never overlap. update(side) advances each
	 * visited entry; enemy numbers are right-aligned and ours sit at x = 5.
	 */
	private void drawnum(Graphics g, monster m, int sx, int sy, Ani ani, int side) {
		int w = Game.screenw;
		int s = 10;
		diaoxue mm = new diaoxue();
		if (side == 1) {// 敌人
			for (byte i = 0; i < m.hitvalue.size(); i++) {
				mm = (diaoxue) m.hitvalue.elementAt(i);
				if (i == 1
						&& ((diaoxue) m.hitvalue.elementAt(0)).t - mm.t < s) {
					break;
				}

				if (mm.t < s) {

					// Appending "1" to non-negative values gives them the same length as
					// negatives, which carry a '-'. Both 250 and -250 measure 4 characters, so
					// they get the same x of w - 3*15 - 5 = w - 50.
					String t = "" + mm.diaoxue;
					if (mm.diaoxue >= 0) {
						t = t + 1;
					}
					// The y is the row baseline minus the current frame height, which puts the
					// number above the sprite's head.
					drawnum(g, mm.diaoxue, w - (t.length() - 1) * 15 - 5, sy
							- Ani.getFrameWidthHeight(ani,
									m.actionID, m.frameID)[1], mm.t,
							mm.isbomb, mm.islan);
				} else {
					m.hitvalue.removeElementAt(i);
				}

				mm.update(side);
			}
		} else {// 自己
			for (byte i = 0; i < m.hitvalue.size(); i++) {
				mm = (diaoxue) m.hitvalue.elementAt(i);
				if (i == 1
						&& ((diaoxue) m.hitvalue.elementAt(0)).t - mm.t < s) {
					break;
				}

				if (mm.t < s) {
					String t = "" + mm.diaoxue;
					if (mm.diaoxue >= 0) {
						t = t + 1;
					}
					drawnum(g, mm.diaoxue, 5, sy
							- Ani.getFrameWidthHeight(ani,
									m.actionID, m.frameID)[1], mm.t,
							mm.isbomb, mm.islan);
				} else {
					m.hitvalue.removeElementAt(i);
				}
				mm.update(side);
			}
		}
	}

	/**
	 * Draws |number| from a glyph sheet whose columns run 1 to 9 and then 0, so digit d uses
	 * column d-1 and 0 uses column 9. The row carries the meaning instead of a minus sign: 2 for
	 * critical, 3/4 for islan (positive / zero-or-less), otherwise 1/0. From step 3 on it switches
	 * to the larger 15x20 sheet and rises 20 px instead of 17.
	 */
	private void drawnum(Graphics g, long number, int x, int y, int step,
			boolean isb, boolean islan) {
		int width = 0;
		int x1 = x;
		int w = 12;
		int h = 17;
		int ofy = -17;
		if (step >= 3) {
			ofy = -20;
			w = 15;
			h = 20;
		}
		byte temp;
		if (isb) {
			temp = 2;
		} else if (islan) {
			temp = (byte) (number <= 0 ? 4 : 3);
		} else {
			temp = (byte) (number <= 0 ? 0 : 1);
		}
		// Example: -305, not critical and not islan, uses row 0. Its digits are drawn from columns
		// 2, 9 and 4 at x, x+12 and x+24.
		String numberStr = "" + Math.abs(number);
		int length = numberStr.length();
		for (int i = 0; i < length; i++) {
			int ss = Integer.parseInt(numberStr.substring(i, i + 1)
					+ "");
			if (ss == 0) {
				ss = 9;
			} else {
				ss--;
			}
			Tool.drawRegion(g, gameCanvas.imgNumber1[step>=3?1:0], ss * w, temp * h, w,
					h, Sprite.TRANS_NONE, x1 + i * w, y + ofy, 0);
		}

		width += w * length;
		x1 += w * length;
	}

	/**
	 * Overlay for the active battle event. Type 1 shows txtRollTxt in a box sized to the text,
	 * type 2 shows attamenu in a fixed-width box near the top, and type 4 outlines teachpoint.
	 * Other types draw nothing, and the colour is restored on every path that changed it.
	 */
	void drawevent(Graphics g) {
		int old = g.getColor();
		switch (gameCanvas.currentbattleevent.eventType) {
		case 1:
			if (gameCanvas.txtRollTxt != null) {
				// Centres a box that is the text width plus 40; the text starts 20 px inside it.
				int x = (Game.screenw - Game.font.stringWidth(gameCanvas.txtRollTxt) - 40) / 2;
				int y = 70;
				GameCanvas.drawBookRect5(g, x, y, Game.font
						.stringWidth(gameCanvas.txtRollTxt) + 40, Game.font
						.getHeight() + 10);
				g.setColor(0x7E553A);
				g.drawString(gameCanvas.txtRollTxt, x + 20, 75, 0);

			} else {
				return;
			}
			break;
		case 2:
			g.setColor(0x7E553A);
			int sx = 50;
			int sy = 50;
			GameCanvas.drawBookRect5(g, sx, sy, Game.screenw - 100, Game.font
					.getHeight() + 10);
			g.drawString(gameCanvas.attamenu, (Game.screenw - Game.font
					.stringWidth(gameCanvas.attamenu)) / 2, 55, 0);
			break;
		case 4:

			g.setColor(0xff0000);
			// Three nested red outlines, each inset 1 px, give a 3-px frame around the current
			// teachpoint box as it eases toward its target.
			g.drawRoundRect(teachpoint[0], teachpoint[1], teachpoint[2],
					teachpoint[3], 5, 5);
			g.drawRoundRect(teachpoint[0] + 1, teachpoint[1] + 1,
					teachpoint[2] - 2, teachpoint[3] - 2, 5, 5);
			g.drawRoundRect(teachpoint[0] + 2, teachpoint[1] + 2,
					teachpoint[2] - 4, teachpoint[3] - 4, 5, 5);
			break;
		}
		g.setColor(old);
	}

	/**
	 * Gate used wherever a monster is chosen to act: true when it has no state vector, or when
	 * none of the sleep, Z, ice and ding states is present. A monster failing this is skipped by
	 * selection and action.
	 */
	boolean isMonsterStateCanDo(monster m) {
		return m.currentMagicState == null
				|| (!monster.havestate(m, magicState.SLEEP_STATE) && !monster
						.havestate(m, magicState.Z_STATE)
						&& !monster.havestate(m, magicState.ICE_STATE) && !monster
						.havestate(m, magicState.DING_STATE));
	}

	/**
	 * Drawn only while no end animation plays. Five 42-px buttons form a cross around the screen
	 * centre: index 0 centre, 1 left, 2 right, 3 below, 4 above. The selected button uses the
	 * second 42-px frame of imgui[5]. Index 5 has no button; it is the mie animation drawn at the
	 * top position, animated only while selected.
	 */
	void drawAttackMenuSel(Graphics g, int t) {
		if (isend < 0) {
			int w = Game.screenw;
			int h = Game.screenh;
			int x = w >> 1;
			int y = h >> 1;
			int xy[][] = { { x - 21, y - 21 }, { x - 63, y - 21 },
					{ x + 21, y - 21 }, { x - 21, y + 21 }, { x - 21, y - 63 } };
			// One corner piece of imgui[9] is drawn four times, untransformed and with transforms
			// 2, 3 and 6, to frame the cross.
			g.drawImage(GameCanvas.imgui[9], x - 45, y - 45, 0);
			Tool.drawRegion(g, GameCanvas.imgui[9], 0, 0, 25, 26, 2, x + 20,
					y - 45, 0);
			Tool.drawRegion(g, GameCanvas.imgui[9], 0, 0, 25, 26, 3, x + 20,
					y + 20, 0);
			Tool.drawRegion(g, GameCanvas.imgui[9], 0, 0, 25, 26, 6, x - 45,
					y + 20, 0);
			for (byte i = 0; i < xy.length; i++) {
				Tool.drawRegion(g, GameCanvas.imgui[5], i == t ? 42 : 0, 0, 42,
						42, Sprite.TRANS_NONE, xy[i][0], xy[i][1], 0);
				Tool.cutImage(game, g, GameCanvas.imgui[6], xy[i][0] + 8, xy[i][1] + 12, 25, 17, i);
			}

			int frame = 0;
			// updateFrame/3%3 cycles frames 0, 1 and 2, three updates each. Any other selection
			// shows frame 0.
			if (t == 5) {
				frame = GameCanvas.updateFrame / 3 % 3;
			}
			Ani.draw(gameCanvas.mie, g, w >> 1, y - 63,
					0, frame, false);

			GameCanvas.drawButton(g, false, true);
		}
	}

	/**
	 * Counts living monsters in a vector; every element must be a monster or the cast fails. An
	 * empty vector gives 0.
	 */
	int getCanAttackMonsterCount(Vector v) {
		int size = v.size();
		int count = 0;
		for (int i = 0; i < size; i++) {
			monster m = (monster) v.elementAt(i);
			if (m.isAlive) {
				count++;
			}
		}
		return count;
	}

	void drawTargetSel(Graphics g) {
		drawAttackScreen(g);
	}

	/**
	 * Starts phase 8 at currentAA 0. updateAttackScreen then raises currentAA by 6 per update
	 * until it reaches bottomHeight, and after that enters the selection phase.
	 */
	void gotoAttackSelAppear() {
		gameCanvas.isCanAttackSel = 8;
		gameCanvas.currentAA = 0;
	}

	/**
	 * Leaving the selection phase (1) goes through phase 9, where currentAA falls by 6 per update
	 * from bottomHeight, and then switches to next. With bottomHeight 60 that takes 10 updates.
	 * From any other phase it jumps straight to next.
	 */
	void gotoAttackSelDisAppear(int next) {
		if (gameCanvas.isCanAttackSel == 1) {
			gameCanvas.isCanAttackSel = 9;
			gameCanvas.currentAA = gameCanvas.bottomHeight;
			gameCanvas.nextAttackSel = next;
		} else {
			gameCanvas.isCanAttackSel = next;
		}
	}

	/**
	 * Returns a new array without index t, keeping the order. t must be a valid index of m;
	 * otherwise every element is copied and the last write falls past the shorter result array.
	 * Byte counters limit this to arrays of at most 127 entries.
	 */
	monster[] remove(monster[] m, byte t) {
		monster[] m1 = new monster[m.length - 1];
		byte j = 0;
		for (byte i = 0; i < m.length; i++) {
			if (i != t) {
				m1[j] = m[i];
				j++;
			}
		}
		return m1;
	}

	/**
	 * Called once per update for the active event. Type 0 scrolls text, type 4 eases the highlight
	 * box, type 5 ends once currentround reaches 0 or below, and type 6 ends at once.
	 */
	void updatecurrentevent(GameEvent e) {
		switch (e.eventType) {
		case 0:
			gameCanvas.updateTextRoll();
			break;
		case 4:
			// Each step moves a coordinate by the remaining distance divided by the steps left,
			// and the last step snaps to the target. From 0 to 100 in 5 steps: +20 to 20, then
			// +(80/4) to 40, then 60, 80, and a final snap to 100.
			if (teachpointstate == 1) {
				for (byte i = 0; i < 4; i++) {
					teachpoint[i] = teachpoint[i + 4];
				}
			} else {
				for (byte i = 0; i < 4; i++) {
					teachpoint[i] += (teachpoint[i + 4] - teachpoint[i])
							/ teachpointstate;
				}
			}
			teachpointstate--;
			if (teachpointstate == 0) {
				seteventend();
			}
			break;
		case 5:
			if (currentround <= 0) {
				currentround = 0;
				seteventend();
			}
			break;
		case 6:
			seteventend();
			break;
		}
	}

	/**
	 * Clears the current event and unblocks input, then starts the next queued event. Events run
	 * first-in first-out, and dobattleevent is called only when there is one.
	 */
	void seteventend() {
		gameCanvas.currentbattleevent = null;
		gameCanvas.isteach = false;
		if (gameCanvas.battleevent != null && gameCanvas.battleevent.size() > 0) {
			gameCanvas.currentbattleevent = (GameEvent) gameCanvas.battleevent
					.elementAt(0);
			gameCanvas.battleevent.removeElementAt(0);
			gameCanvas.dobattleevent(gameCanvas.currentbattleevent);
		}
	}

	/**
	 * Per-update logic. Events tick first; nothing else runs while isteach is set. The phase in
	 * isCanAttackSel then picks the work: 0 starts the menu slide-in, 10 animates our living
	 * monsters, 11 runs the special sequence, 8 and 9 ramp currentAA, and 2 executes the action
	 * queue. The catch animation and idle frame cycling run after every phase.
	 */
	void updateAttackScreen() {

		if (gameCanvas.currentbattleevent != null) {
			updatecurrentevent(gameCanvas.currentbattleevent);
		}

		if (!gameCanvas.isteach) {
			// Teaching data is loaded once the player reaches the selection phase, and again on
			// later selection updates until endload is set.
			if (gameCanvas.isCanAttackSel == 1 && !gameCanvas.endload) {
				gameCanvas.loadteach();
			}
			if (gameCanvas.isCanAttackSel == 0) {
				gotoAttackSelAppear();
			} else {
				if (gameCanvas.isCanAttackSel == 10) {
					for (byte i = 0; i < gameCanvas.ourMonsterArray.length; i++) {
						if (gameCanvas.ourMonsterArray[i] != null
								&& gameCanvas.ourMonsterArray[i].isAlive) {
							monster.update(gameCanvas.ourMonsterArray[i]);
						}
					}
				} else {
					if (gameCanvas.isCanAttackSel == 11) {
						int end = Game.screenw >> 1;
						int speed = 40;
						// From frame1 -50 (set by gotoAttackSel) the sprite moves 40 px per
						// update. With screenw 240 the end is 120: -50, -10, 30, 70, 110, then 150
						// passes 120, so it resets to 0 and holds in state 2.
						if (state == 1) {
							if (frame1 < end) {
								frame1 += speed;
								if (frame1 > end) {
									frame1 = 0;
									state = 2;
								}

							}
						} else if (state == 2) {
							// Holds for 10 updates, then restarts the sprite at the screen centre
							// for the exit pass.
							frame1++;
							if (frame1 == 10) {
								state = 3;
								frame1 = Game.screenw >> 1;
							}
						} else if (state == 3) {
							// Once the sprite leaves past screenw + 50, the sequence ends: isend
							// becomes 2, so drawend plays its animation and then calls
							// gotoFightWin, while gotoMieState marks living enemies.
							frame1 += speed;
							if (frame1 > Game.screenw + 50) {
								state = 0;
								frame1=0;
								isend = 2;
								gotoMieState();
							}
						}
					} else if (gameCanvas.isCanAttackSel == 8) {
						// Slide-in finished: every living monster gets its side (-1 ours, 1 enemy)
						// and returns to its normal state before selection starts, so leftovers
						// from the last round are cleared.
						gameCanvas.currentAA += 6;
						if (gameCanvas.currentAA >= gameCanvas.bottomHeight) {
							gameCanvas.currentAA = gameCanvas.bottomHeight;
							byte i;
							for (i = 0; i < gameCanvas.ourMonsterArray.length; i++) {
								if (gameCanvas.ourMonsterArray[i] != null
										&& gameCanvas.ourMonsterArray[i].isAlive) {
									gameCanvas.ourMonsterArray[i].side = -1;
									monster
											.gotoNormalState(gameCanvas.ourMonsterArray[i]);
								}
							}
							for (i = 0; i < gameCanvas.enemyMonsterArray.length; i++) {
								if (gameCanvas.enemyMonsterArray[i] != null
										&& gameCanvas.enemyMonsterArray[i].isAlive) {
									gameCanvas.enemyMonsterArray[i].side = 1;
									monster
											.gotoNormalState(gameCanvas.enemyMonsterArray[i]);
								}
							}
							gotoAttackSel();
						}
					} else if (gameCanvas.isCanAttackSel == 9) {
						// Slide-out finished: switches to the phase that gotoAttackSelDisAppear
						// stored, usually 2 (execute the queue).
						gameCanvas.currentAA -= 6;
						if (gameCanvas.currentAA <= 0) {
							gameCanvas.currentAA = 0;
							gameCanvas.isCanAttackSel = gameCanvas.nextAttackSel;
						}
					} else if (gameCanvas.isCanAttackSel == 2) {
						// The queue advances only when both current actors are idle (or null) and
						// every magic target has finished. attackWait then counts down, so after
						// each pop at least 4 more qualifying updates pass before the next one.
						int size = gameCanvas.attackVec.size();
						if (((gameCanvas.ourMonster == null || gameCanvas.ourMonster.state == monster.NORMAL_STATE) && (gameCanvas.enemyMonster == null || gameCanvas.enemyMonster.state == monster.NORMAL_STATE))
								&& isMonsterFinish(gameCanvas.magicAttackMonster)) {
							monster tempMonster;
							if (size > 0) {

								gameCanvas.attackWait--;
								if (gameCanvas.attackWait <= 0) {
									gameCanvas.attackWait = 4;

									// The entry is removed before it is checked, so every early
									// return below throws the action away instead of retrying it.
									attackObj ao = (attackObj) gameCanvas.attackVec
											.elementAt(0);
									gameCanvas.attackVec.removeElementAt(0);

									tempMonster = ao.m;

									// ao.state selects the action: 1 normal attack, 6 magic, 7
									// switch-out, 10 defend, 11 item use, 13 run away. Each case
									// first loads the attacker and its first target into
									// ourMonster and enemyMonster by side.
									switch (ao.state) {
									case 1:
										// If the planned target has died, the first living monster
										// on that side is taken instead. If that side has none
										// alive, the attack is dropped.
										if (ao.magicbehit[0] != null) {
											if (ao.side == -1) {

												gameCanvas.ourMonster = ao.m;
												gameCanvas.enemyMonster = ao.magicbehit[0];
												if (!gameCanvas.enemyMonster.isAlive) {
													gameCanvas.enemyMonster = getNextCanAttMonster(gameCanvas.enemyMonsterArray);
												}
												if (gameCanvas.enemyMonster == null
														|| !gameCanvas.enemyMonster.isAlive) {
													return;
												}

											} else if (ao.side == 1) {
												gameCanvas.enemyMonster = ao.m;
												gameCanvas.ourMonster = ao.magicbehit[0];
												if (!gameCanvas.ourMonster.isAlive) {
													gameCanvas.ourMonster = getNextCanAttMonster(gameCanvas.ourMonsterArray);
												}

												if (gameCanvas.ourMonster == null
														|| !gameCanvas.ourMonster.isAlive) {
													return;
												}
											}
											if (tempMonster.isAlive
													&& isMonsterStateCanDo(tempMonster)) {

												monster
														.gotoAttackState(
																tempMonster,
																ao.attackValue,
																ao.isBomb,
																ao.side, ao.fanji);
											} else {
												return;
											}
										} else {
											return;
										}

										break;
									case 6:
										if (ao.magicbehit[0] != null) {
											if (ao.side == -1) {
												gameCanvas.ourMonster = ao.m;
												if (ao.magicbehit != null) {

													gameCanvas.magicAttackMonster = ao.magicbehit;
													gameCanvas.enemyMonster = ao.magicbehit[0];
													if (!gameCanvas.enemyMonster.isAlive) {
														// State 36 keeps dead targets as they are. Every
														// other magic state replaces a dead first target
														// with the first living one, or drops the action
														// when none exists.
														if (ao.magicStateArray != null
																&& ao.magicStateArray[0].state != 36) {
															gameCanvas.enemyMonster = getNextCanAttMonster(gameCanvas.enemyMonsterArray);
															gameCanvas.magicAttackMonster[0] = gameCanvas.enemyMonster;
														}
													}
												}
												if (ao.magicStateArray != null
														&& ao.magicStateArray[0].state != 36
														&& (gameCanvas.enemyMonster == null || !gameCanvas.enemyMonster.isAlive)) {
													return;
												}
											} else if (ao.side == 1) {
												gameCanvas.enemyMonster = ao.m;
												if (ao.magicbehit != null) {
													gameCanvas.magicAttackMonster = ao.magicbehit;
													if (ao.magicbehit[0].side == -1) {
														gameCanvas.ourMonster = ao.magicbehit[0];
														if (!gameCanvas.ourMonster.isAlive) {
															gameCanvas.ourMonster = getNextCanAttMonster(gameCanvas.ourMonsterArray);
															gameCanvas.magicAttackMonster[0] = gameCanvas.ourMonster;
														}
													}
												}

												if (gameCanvas.ourMonster == null
														|| !gameCanvas.ourMonster.isAlive) {
													return;
												}
											}
											// Prunes dead targets, again leaving them when the
											// first status entry is state 36. If none remain, or
											// the caster cannot act, the spell is dropped.
											for (byte i = 0; i < gameCanvas.magicAttackMonster.length; i++) {
												if (!gameCanvas.magicAttackMonster[i].isAlive
														&& ao.magicStateArray != null
														&& ao.magicStateArray[0].state != 36) {
													gameCanvas.magicAttackMonster = remove(
															gameCanvas.magicAttackMonster,
															i);
												}
											}
											if (gameCanvas.magicAttackMonster.length != 0
													&& tempMonster.isAlive
													&& isMonsterStateCanDo(tempMonster)) {
												monster
														.gotoMagicAttackState(
																tempMonster,
																ao.magicID,
																ao.magicStateArray,
																ao.magicLevel,
																gameCanvas.magicAttackMonster,
																ao.side, ao.isBomb,
																ao.fanji);
											} else {
												return;
											}
										}
										else
											return;
										break;
									// The switch-out is skipped, and the entry dropped, when the
									// acting monster is flagged isPay.
									case 7:
										if (!tempMonster.isPay)
											monster.gotoDisAppearState(tempMonster,
													ao.side);
										else
											return;
										break;
									case 10:
										if (ao.side == -1) {
											gameCanvas.ourMonster = ao.m;
											gameCanvas.enemyMonster = ao.magicbehit[0];
										} else if (ao.side == 1) {
											gameCanvas.enemyMonster = ao.m;
											gameCanvas.ourMonster = ao.magicbehit[0];
										}
										if (tempMonster.isAlive
												&& isMonsterStateCanDo(tempMonster)) {
											monster.gotodefState(tempMonster,
													ao.side);
										} else {
											return;
										}
										break;
									case 11:
										if (ao.side == -1) {
											gameCanvas.ourMonster = ao.m;
											gameCanvas.enemyMonster = ao.magicbehit[0];
										} else if (ao.side == 1) {
											gameCanvas.enemyMonster = ao.m;
											gameCanvas.ourMonster = ao.magicbehit[0];
										}
										if (tempMonster.isAlive
												&& isMonsterStateCanDo(tempMonster)) {
											gameCanvas.magicAttackMonster = ao.magicbehit;

											monster
													.gotouseitemstate(
															tempMonster,
															ao.attackValueArray,
															ao.isBomb, ao.side,
															ao.fanji);
										} else {
											return;
										}
										break;
									case 13:
										if (tempMonster.isAlive
												&& isMonsterStateCanDo(tempMonster)) {

											gameCanvas.magicAttackMonster = ao.magicbehit;

											monster.gotorunawaystate(tempMonster);

										} else {
											return;
										}
										break;
									}
								}
							} else if (size == 0) {
								// Queue empty with the battle still going: our isPay monsters are
								// fully restored (life, inner power, cleared states, hit value).
								// If needCk keeps the turn on our side, the command menu slides
								// back in; if it passes the turn, enemyAI has already queued the
								// enemy move.
								if (gameCanvas.fightState == 0) {
									for (byte i = 0; i < gameCanvas.ourMonsterArray.length; i++) {
										if (gameCanvas.ourMonsterArray[i] != null
												&& gameCanvas.ourMonsterArray[i].isPay) {
											gameCanvas.ourMonsterArray[i].isAlive = true;
											gameCanvas.ourMonsterArray[i].currentLife = gameCanvas.ourMonsterArray[i].maxLife;
											gameCanvas.ourMonsterArray[i].currentMag = gameCanvas.ourMonsterArray[i].maxMag;
											gameCanvas.ourMonsterArray[i].currentMagicState
													.removeAllElements();
											gameCanvas.ourMonsterArray[i].beHitValue = 0;
											gameCanvas.ourMonsterArray[i].isPay = false;
										}
									}
									gameCanvas.magicAttackMonster = null;

									if (!needCk())
										gotoAttackSelAppear();
									return;
								} else if (gameCanvas.fightState == 1) {
									// fightState 1 (win) enters phase 10 to play our win animation
									// while drawend runs end action 0. fightState -1 (loss)
									// returns to phase 1 with end action 1.
									monster.gotowinState(gameCanvas.ourMonsterArray);
									gameCanvas.isCanAttackSel = 10;
									isend = 0;
								} else if (gameCanvas.fightState == -1) {
									gameCanvas.isCanAttackSel = 1;
									isend = 1;
								}
							}
						}
						// Current actors are advanced every update. enemyMonster is skipped when
						// it is the same object as ourMonster, which happens for ally-targeted
						// actions, so that monster is not stepped twice.
						if (gameCanvas.ourMonster != null) {
							monster.update(gameCanvas.ourMonster);
						}
						if (gameCanvas.enemyMonster != null
								&& gameCanvas.ourMonster != gameCanvas.enemyMonster) {
							monster.update(gameCanvas.enemyMonster);
						}
						// Extra magic targets are stepped only if they are not one of the two
						// actors already updated above.
						if (gameCanvas.magicAttackMonster != null) {
							for (int i = 0; i < gameCanvas.magicAttackMonster.length; i++) {
								if (gameCanvas.magicAttackMonster[i] != null
										&& gameCanvas.magicAttackMonster[i] != gameCanvas.ourMonster
										&& gameCanvas.magicAttackMonster[i] != gameCanvas.enemyMonster) {
									monster.update(gameCanvas.magicAttackMonster[i]);
								}
							}
						}

						// The enemy check runs last, so if both sides are wiped out in the same
						// update, fightState ends as 1 and the battle counts as won.
						if (!gameCanvas.isHaveAlive(true)) {
							gameCanvas.fightState = -1;
						}
						if (!gameCanvas.isHaveAlive(false)) {
							gameCanvas.fightState = 1;
						}
					}
				}
			}
			// The catch animation advances in every phase.
			if (appearMonster != null) {
				monster.updateAppearMonster(appearMonster);
			}

			// Idle frame cycling applies only to monsters in NORMAL_STATE that pass
			// isMonsterStateCanDo, so action animations and disabling states keep control of their
			// own frames.
			for (int i = 0; i < gameCanvas.ourMonsterArray.length; i++) {
				if (gameCanvas.ourMonsterArray[i] != null
						&& gameCanvas.ourMonsterArray[i].state == monster.NORMAL_STATE
						&& gameCanvas.ourMonsterArray[i].state == monster.NORMAL_STATE
						&& isMonsterStateCanDo(gameCanvas.ourMonsterArray[i])) {
					// Dead monsters and monsters with state 32 play action 0 of gameCanvas.mu
					// once: frameID rises on two of every four updates and then holds on the last
					// frame instead of looping.
					if (!gameCanvas.ourMonsterArray[i].isAlive
							|| monster.havestate(gameCanvas.ourMonsterArray[i],
									32)) {
						if (GameCanvas.updateFrame  / 2 % 2 == 0) {
							gameCanvas.ourMonsterArray[i].frameID++;
						}
						if (gameCanvas.ourMonsterArray[i].frameID >= gameCanvas.mu.actions_frm[0].length) {
							gameCanvas.ourMonsterArray[i].frameID = gameCanvas.mu.actions_frm[0].length - 1;
						}
					} else if (gameCanvas.ourMonsterArray[i].actionID < monster
							.getMonsterAni(
									gameCanvas.ourMonsterArray[i].monsterID,
									gameCanvas).actions_frm.length) {
						// Living monsters loop their current action at half speed. For a 4-frame
						// action, updateFrame 0 to 7 gives frames 0,0,1,1,2,2,3,3 and then wraps.
						gameCanvas.ourMonsterArray[i].frameID = GameCanvas.updateFrame  / 2
								% monster.getMonsterAni(
										gameCanvas.ourMonsterArray[i].monsterID,
										gameCanvas).actions_frm[gameCanvas.ourMonsterArray[i].actionID].length;
					}
				}
			}
			for (int i = 0; i < gameCanvas.enemyMonsterArray.length; i++) {
				if (gameCanvas.enemyMonsterArray[i] != null
						&& gameCanvas.enemyMonsterArray[i].state == monster.NORMAL_STATE
						&& gameCanvas.enemyMonsterArray[i].state == monster.NORMAL_STATE
						&& isMonsterStateCanDo(gameCanvas.enemyMonsterArray[i])) {
					if (gameCanvas.enemyMonsterArray[i].actionID < monster
							.getMonsterAni(
									gameCanvas.enemyMonsterArray[i].monsterID,
									gameCanvas).actions_frm.length) {
						gameCanvas.enemyMonsterArray[i].frameID = GameCanvas.updateFrame  / 2
								% monster.getMonsterAni(
										gameCanvas.enemyMonsterArray[i].monsterID,
										gameCanvas).actions_frm[gameCanvas.enemyMonsterArray[i].actionID].length;
					}
				}
			}
		}
	}

	/*
	 * 检测是否需要改变行动权
	 */
	boolean needCk() {
		// On our turn, the turn passes only when no living, unacted and able monster is left on
		// our side. The enemy then moves: isAction flags are cleared on both sides and our
		// lingering effects tick once. It returns true when the turn passed, and false when we
		// still have someone to act.
		if (gameCanvas.isOurAction) {
			if (isNeedChange(gameCanvas.ourMonsterArray)) {
				gameCanvas.isOurAction = false;
				setAllUnAction(gameCanvas.ourMonsterArray);
				setAllUnAction(gameCanvas.enemyMonsterArray);
				for (int i = 0; i < gameCanvas.ourMonsterArray.length; i++) {
					if (gameCanvas.ourMonsterArray[i] != null
							&& gameCanvas.ourMonsterArray[i].currentMagicState != null) {

						for (byte j = 0; j < gameCanvas.ourMonsterArray[i].currentMagicState
								.size(); j++) {
							magicState mg = (magicState) gameCanvas.ourMonsterArray[i].currentMagicState
									.elementAt(j);
							if (mg.state != 33 && mg.state != 32
									&& mg.attackCount != 500) {
								// Our effects with state 32 or 33, or a count of 500, never count
								// down, so they persist. The enemy loop below exempts only states
								// 32 and 33. An effect is removed once its count drops below 0;
								// otherwise it applies through doMonsterMagicState if the monster
								// is alive.
								mg.attackCount--;
							}
							if (mg.attackCount < 0) {
								gameCanvas.ourMonsterArray[i].currentMagicState
										.removeElementAt(j);
							} else {
								if (gameCanvas.ourMonsterArray[i].isAlive) {
									doMonsterMagicState(
											gameCanvas.ourMonsterArray[i], mg);
								}
							}
							monster
									.acculateCurrentAttribute(gameCanvas.ourMonsterArray[i]);
						}
					}
				}
				// Returning true tells the caller not to reopen the command menu. The enemy acts
				// through the next needCk call, which reaches enemyAI.
				return true;
			}
			return false;
		} else {
			// On the enemy turn, when every enemy has acted, flags reset and enemy effects tick.
			// The turn returns to us (returning false) only if one of ours can act; dotao then
			// applies its per-turn gain.
			if (isNeedChange(gameCanvas.enemyMonsterArray)) {

				setAllUnAction(gameCanvas.ourMonsterArray);
				setAllUnAction(gameCanvas.enemyMonsterArray);
				for (int i = 0; i < gameCanvas.enemyMonsterArray.length; i++) {
					if (gameCanvas.enemyMonsterArray[i] != null
							&& gameCanvas.enemyMonsterArray[i].currentMagicState != null) {

						for (byte j = 0; j < gameCanvas.enemyMonsterArray[i].currentMagicState
								.size(); j++) {
							magicState mg = (magicState) gameCanvas.enemyMonsterArray[i].currentMagicState
									.elementAt(j);
							if (mg.state != 33 && mg.state != 32) {
								mg.attackCount--;
							}
							if (mg.attackCount < 0) {
								gameCanvas.enemyMonsterArray[i].currentMagicState
										.removeElementAt(j);
							} else {
								if (gameCanvas.enemyMonsterArray[i].isAlive) {
									doMonsterMagicState(
											gameCanvas.enemyMonsterArray[i], mg);
								}
							}
							monster
									.acculateCurrentAttribute(gameCanvas.enemyMonsterArray[i]);
						}
					}
				}

				if (!isNeedChange(gameCanvas.ourMonsterArray)) {
					gameCanvas.isOurAction = true;
					dotao();
					return false;
				}
				gameCanvas.isOurAction = false;
				return true;
			} else {
				// Enemies still able to act: enemyAI queues one move and starts the slide-out to
				// phase 2, so needCk is called again after that move plays.
				enemyAI();
			}
		}
		return true;

	}

	/*
	 * 弟子的聚力，凝气，养精，补充血量
	 */
	private void dotao() {
		// Runs when the turn returns to us. Each living monster with ID 0, 1 or 2 that has its own
		// fixed four-item dfdItem combination equipped gains an amount each turn.
		for (byte i = 0; i < gameCanvas.ourMonsterArray.length; i++) {
			monster m = gameCanvas.ourMonsterArray[i];
			if (m != null && m.isAlive) {
				boolean t = false;
				if (m.monsterID == 0 && m.dfdItem[0] != null
						&& m.dfdItem[1] != null && m.dfdItem[2] != null
						&& m.dfdItem[3] != null
						&& m.dfdItem[0].itemID == 130
						&& m.dfdItem[1].itemID == 215
						&& m.dfdItem[2].itemID == 218
						&& m.dfdItem[3].itemID == 221) {
					t = true;
				} else if (m.monsterID == 1 && m.dfdItem[0] != null
						&& m.dfdItem[1] != null && m.dfdItem[2] != null
						&& m.dfdItem[3] != null
						&& m.dfdItem[0].itemID == 132
						&& m.dfdItem[1].itemID == 217
						&& m.dfdItem[2].itemID == 220
						&& m.dfdItem[3].itemID == 223) {
					t = true;
				} else if (m.monsterID == 2 && m.dfdItem[0] != null
						&& m.dfdItem[1] != null && m.dfdItem[2] != null
						&& m.dfdItem[3] != null
						&& m.dfdItem[0].itemID == 131
						&& m.dfdItem[1].itemID == 216
						&& m.dfdItem[2].itemID == 219
						&& m.dfdItem[3].itemID == 222) {
					t = true;
				}
				if (t) {
					diaoxue mm = new diaoxue();
					mm.m = m;
					// Example: maxLife 1000 gives 30 life and maxMag 200 gives 10 inner power,
					// capped at maxMag. The life amount is positive, the opposite sign of the
					// damage values used elsewhere. It is also queued as a floating number.
					mm.diaoxue = (int) (m.maxLife * 3 / 100);
					m.hitvalue.addElement(mm);
					monster.minusLife(m, mm.diaoxue);
					m.currentMag += m.maxMag / 20;// 内气增加;
					if (m.currentMag > m.maxMag) {
						m.currentMag = m.maxMag;
					}

				}
			}
		}

	}

	void gotoAttackSel() {
		// Outside NPC fights, isspike starts the phase-11 sequence from x = -50 in state 1 instead
		// of normal selection. Otherwise selection starts on the first slot that can act, with no
		// actor and no menu open.
		if (gameCanvas.isspike && !gameCanvas.isNpcFight) {
			gameCanvas.isCanAttackSel = 11;
			frame1 = -50;
			state = 1;
		} else {
			gameCanvas.isCanAttackSel = 1;
			gameCanvas.currentAttackSel = getCurrentCanSelManID(gameCanvas.ourMonsterArray);
			exitAttackMenuSelect();
		}
	}
	
	/**
	 * Closes the command menu and clears both actors, which returns the key handler to slot
	 * navigation.
	 */
	void exitAttackMenuSelect(){
		gameCanvas.ourMonster = null;
		gameCanvas.enemyMonster = null;
		gameCanvas.isAttackMenuStr = false;
		gameCanvas.attackMenuStr = null;
	}

	/**
	 * 查找第一个可以攻击的怪
	 */
	int getCurrentCanSelManID(monster[] array) {
		// Returns the first slot whose monster is alive, has not acted this turn and passes
		// isMonsterStateCanDo, or -1 if there is none.
		for (int i = 0; i < array.length; i++) {
			if (array[i] != null && array[i].isAlive && !array[i].isAction && isMonsterStateCanDo(array[i])) {
				return i;
			}
		}
		return -1;
	}
	/*
	 * 弹出选择攻击菜单
	 */
	void gotoAttackMenuSelect(monster m) {
		// While teaching, pending key states are dropped so stale input cannot run menu actions.
		if (gameCanvas.isteaching) {
			gameCanvas.keyStateVec.removeAllElements();
		}

		if (currentround > -10)
			currentround--;
		gameCanvas.isAttackMenuStr = true;
		// The label order fixes the menu indexes used by drawAttackMenuSel and the key handler: 0
		// attack, 1 skill, 2 item, 3 escape, 4 shop, 5 the mie special. doAttackMenu matches on
		// these exact strings.
		gameCanvas.attackMenuStr = new String[] { "攻击", "技能", "物品", "逃跑", "商城",
				"必杀" };
		// The menu reopens on the entry this monster type last confirmed, stored per monsterID in
		// habitssaved[id][0].
		gameCanvas.attackMenuSel = gameCanvas.habitssaved[m.monsterID][0];
		gameCanvas.ourMonster = m;
	}

	/**
	 * After a successful catch, the caught enemy's slot is emptied and getOnAttackMonster is asked
	 * for a replacement. With none, the fight is won if no enemy is alive; otherwise the catch
	 * screen closes. A replacement takes the slot, can act again, and slides in from the right
	 * during phase 2.
	 */
	void updateCatchOk() {
		gameCanvas.enemyMonster = null;
		gameCanvas.enemyMonsterArray[gameCanvas.targetSel] = null;
		gameCanvas.enemyMonster = gameCanvas.getOnAttackMonster(
				gameCanvas.enemyMonsterVec, gameCanvas.enemyMonsterArray,
				gameCanvas.attackVec);
		if (gameCanvas.enemyMonster == null) {
			if (!gameCanvas.isHaveAlive(false)) {
				gameCanvas.gotoFightWin();
			} else {
				exitCatchMonster();
			}
		} else {
			gameCanvas.enemyMonster.isAction=false;
			gameCanvas.isCanAttackSel = 2;
			gameCanvas.enemyMonsterArray[gameCanvas.targetSel] = gameCanvas.enemyMonster;
			// The initial x offset is the replacement's frame width plus 30, so it starts off its
			// slot position before the appear state runs.
			gameCanvas.enemyInitXArray[gameCanvas.targetSel] = Ani.getFrameWidthHeight(
					monster.getMonsterAni(
							gameCanvas.enemyMonster.monsterID, gameCanvas),
					gameCanvas.enemyMonster.actionID,
					gameCanvas.enemyMonster.frameID)[0] + 30;
			monster.gotoAppearState(gameCanvas.enemyMonster, 1);
			exitCatchMonster();
		}
	}

	/**
	 * Filters keys while a battle event is active. Every path still forwards the key to
	 * keyreleased. Setting isteach true blocks the normal battle handlers for that key; setting it
	 * false lets them run.
	 */
	void eventkeypress(int KeyCode) {
		switch (gameCanvas.currentbattleevent.eventType) {
		case 0:
			gameCanvas.rollTxtKeyCode(KeyCode);
			gameCanvas.keyreleased(KeyCode);

			break;
		case 1:
			// A type-1 event unblocks input when the expected key, or key code 5 or -6, arrives.
			// Clearing key to 0 lets the callers end the event after handling it.
			if (KeyCode == gameCanvas.key || KeyCode == 5
					|| KeyCode == -6) {
				gameCanvas.key = 0;
				gameCanvas.isteach = false;
			}
			gameCanvas.keyreleased(KeyCode);
			break;
		case 2:
			// Type 2 waits for the player to confirm exactly the menu entry whose label equals
			// attamenu. Any other confirm keeps input blocked, and non-confirm keys pass through.
			if (gameCanvas.isCanAttackSel == 8) {
				gameCanvas.keyreleased(KeyCode);
			} else {
				gameCanvas.isteach = false;
				if (KeyCode == -6 || KeyCode == -5
						|| KeyCode == 5) {
					if (gameCanvas.attackMenuStr != null
							&& gameCanvas.attackMenuStr[gameCanvas.attackMenuSel]
									.equals(gameCanvas.attamenu)) {
						seteventend();
					} else {
						gameCanvas.isteach = true;
					}
				}
				gameCanvas.keyreleased(KeyCode);
			}
			break;
		case 4:
			gameCanvas.isteach = true;
			gameCanvas.keyreleased(KeyCode);
			break;
		// Type 5 blocks input only once currentround has reached 0 or below.
		case 5:
			gameCanvas.isteach = false;
			if (currentround <= 0) {
				gameCanvas.isteach = true;
			}
			gameCanvas.keyreleased(KeyCode);
			break;
		case 6:
			gameCanvas.isteach = false;
			gameCanvas.keyreleased(KeyCode);
			break;
		}
	}

	/**
	 * Key handler for the battle screen. Events filter first. Outside phase 1, only the ending of
	 * a type-1 event happens. In phase 1 with the menu closed, keys move between slots or open the
	 * menu; with the menu open, keys move across the cross layout or confirm.
	 */
	void attackScreenKeyCode(int KeyCode) {
		int temp = 0;

		if (gameCanvas.currentbattleevent != null) {
			eventkeypress(KeyCode);
		}
		if (!gameCanvas.isteach) {
			if (gameCanvas.isCanAttackSel != 1) {
				if (gameCanvas.currentbattleevent != null
						&& gameCanvas.currentbattleevent.eventType == 1
						&& gameCanvas.key == 0) {
					seteventend();
				}
			} else if (!gameCanvas.isAttackMenuStr) {
				monster[] array;
				switch (KeyCode) {
				case -1:
				case 2:
					// Navigation works on a local index: the enemy offset is removed, the index is
					// moved with wrap-around, null slots are skipped, and the offset is added
					// back. With attackMaxMan 3, enemy slot 3 going up wraps to local 2, skips to
					// 1 if 2 is empty, and ends at 4. The side never changes, and that side must
					// have at least one non-null slot in its first attackMaxMan entries.
					if (gameCanvas.currentAttackSel >= GameCanvas.attackMaxMan) {
						temp = GameCanvas.attackMaxMan;
					}
					gameCanvas.currentAttackSel -= temp;
					gameCanvas.currentAttackSel--;
					if (gameCanvas.currentAttackSel < 0) {
						gameCanvas.currentAttackSel = GameCanvas.attackMaxMan - 1;
					}
					if (temp > 0) {
						array = gameCanvas.enemyMonsterArray;
					} else {
						array = gameCanvas.ourMonsterArray;
					}
					while (array[gameCanvas.currentAttackSel] == null) {
						gameCanvas.currentAttackSel--;
						if (gameCanvas.currentAttackSel < 0)
							gameCanvas.currentAttackSel = GameCanvas.attackMaxMan - 1;
					}
					gameCanvas.currentAttackSel += temp;

					break;
				case -2:
				case 8:
					if (gameCanvas.currentAttackSel >= GameCanvas.attackMaxMan) {
						temp = GameCanvas.attackMaxMan;
					}
					gameCanvas.currentAttackSel -= temp;
					gameCanvas.currentAttackSel++;
					if (gameCanvas.currentAttackSel >= GameCanvas.attackMaxMan) {
						gameCanvas.currentAttackSel = 0;
					}
					if (temp > 0) {
						array = gameCanvas.enemyMonsterArray;
					} else {
						array = gameCanvas.ourMonsterArray;
					}
					while (array[gameCanvas.currentAttackSel] == null) {
						gameCanvas.currentAttackSel++;
						if (gameCanvas.currentAttackSel >= GameCanvas.attackMaxMan) {
							gameCanvas.currentAttackSel = 0;
						}
					}
					gameCanvas.currentAttackSel += temp;
					break;
				case -6:
				case -5:
				case 5:
					// The menu opens only on our own slot whose monster is alive, has not acted
					// and can act; confirming on an enemy slot does nothing.
					if (gameCanvas.currentAttackSel < GameCanvas.attackMaxMan
							&& gameCanvas.ourMonsterArray[gameCanvas.currentAttackSel].isAlive
							&& !gameCanvas.ourMonsterArray[gameCanvas.currentAttackSel].isAction && isMonsterStateCanDo(gameCanvas.ourMonsterArray[gameCanvas.currentAttackSel])) {
						gotoAttackMenuSelect(gameCanvas.ourMonsterArray[gameCanvas.currentAttackSel]);
					}
					break;
				}
			} else {
				switch (KeyCode) {
				case -3:
				case 4:
					// Left and right cycle the row left (1), centre (0), right (2). From the top,
					// bottom or special entry, left lands on 1 and right on 2.
					if (gameCanvas.attackMenuSel != 0
							&& gameCanvas.attackMenuSel != 3
							&& gameCanvas.attackMenuSel != 4
							&& gameCanvas.attackMenuSel != 5) {
						if (gameCanvas.attackMenuSel == 1) {
							gameCanvas.attackMenuSel = 2;
						} else if (gameCanvas.attackMenuSel == 2) {
							gameCanvas.attackMenuSel = 0;
						}
					} else {
						gameCanvas.attackMenuSel = 1;
					}
					break;
				case -4:
				case 6:
					if (gameCanvas.attackMenuSel != 0
							&& gameCanvas.attackMenuSel != 3
							&& gameCanvas.attackMenuSel != 4
							&& gameCanvas.attackMenuSel != 5) {
						if (gameCanvas.attackMenuSel == 1) {
							gameCanvas.attackMenuSel = 0;
						} else if (gameCanvas.attackMenuSel == 2) {
							gameCanvas.attackMenuSel = 1;
						}
					} else {
						gameCanvas.attackMenuSel = 2;
					}
					break;
				// Down moves 0..2 to 3, 3 to 5, 5 to 4, and 4 to 0. Up reverses this cycle: 0..2
				// to 4, 4 to 5, 5 to 3, 3 to 0.
				case -2:
				case 8:
					if (gameCanvas.attackMenuSel <= 2)
						gameCanvas.attackMenuSel = 3;
					else if (gameCanvas.attackMenuSel == 3)
						gameCanvas.attackMenuSel = 5;
					else if (gameCanvas.attackMenuSel == 4)
						gameCanvas.attackMenuSel = 0;
					else if (gameCanvas.attackMenuSel == 5)
						gameCanvas.attackMenuSel = 4;
					break;
				case -1:
				case 2:
					if (gameCanvas.attackMenuSel <= 2)
						gameCanvas.attackMenuSel = 4;
					else if (gameCanvas.attackMenuSel == 3)
						gameCanvas.attackMenuSel = 0;
					else if (gameCanvas.attackMenuSel == 4)
						gameCanvas.attackMenuSel = 5;
					else if (gameCanvas.attackMenuSel == 5)
						gameCanvas.attackMenuSel = 3;

					break;
				case -6:
				case -5:
				case 5:
					// The confirmed index is saved per monster type before acting, so the next
					// menu for that type opens on the same entry.
					gameCanvas.habitssaved[gameCanvas.ourMonster.monsterID][0] = (byte) gameCanvas.attackMenuSel;
					doAttackMenu(gameCanvas.attackMenuStr[gameCanvas.attackMenuSel]);
					break;
				case -7:
					// 取消选招
					exitAttackMenuSelect();
					break;
				}
				// A type-1 event whose key was matched in eventkeypress ends only after the key
				// has also been handled here.
				if (gameCanvas.currentbattleevent != null) {
					if (gameCanvas.currentbattleevent.eventType == 1
							&& gameCanvas.key == 0) {
						seteventend();
					}
				}
			}
		}

	}

	/*
	 * 进入目标选择
	 */
	void gotoTargetSel(int type, boolean _isAttack) {
		// The current state is pushed onto backVec as "state@0", so goBack can restore it. The
		// first living monster becomes the target; for ally targets it is still stored in
		// enemyMonster. At least one living monster must exist in the chosen array, or the scan
		// runs past its end.
		gameCanvas.isAttack = _isAttack;
		gameCanvas.targetSelType = type;
		String str = GameCanvas.currentState + "@" + 0;
		GameCanvas.backVec.addElement(str);
		GameCanvas.currentState = 88;
		gameCanvas.targetSel = 0;
		if (gameCanvas.isAttack) {
			while (gameCanvas.enemyMonsterArray[gameCanvas.targetSel] == null
					|| !gameCanvas.enemyMonsterArray[gameCanvas.targetSel].isAlive) {
				gameCanvas.targetSel++;
			}
			gameCanvas.enemyMonster = gameCanvas.enemyMonsterArray[gameCanvas.targetSel];
		} else {
			while (gameCanvas.ourMonsterArray[gameCanvas.targetSel] == null
					|| !gameCanvas.ourMonsterArray[gameCanvas.targetSel].isAlive) {
				gameCanvas.targetSel++;
			}
			gameCanvas.enemyMonster = gameCanvas.ourMonsterArray[gameCanvas.targetSel];
		}
	}

	/**
	 * The animation advances one frame every second update. After the last frame of action 0 it is
	 * released, the previous screen is restored, and the fight is won.
	 */
	void updateMieScreen() {
		if (GameCanvas.updateFrame  % 2 == 0) {
			fID++;
		}
		if (fID >= Ani.getActionFrames(daoguangAni, 0)) {
			Ani.release(daoguangAni);
			GameCanvas.goBack();
			gameCanvas.gotoFightWin();
		}
	}

	void drawMieScreen(Graphics g) {
		int oldColor = g.getColor();
		// Black or white is chosen at random on each paint, so the background flickers behind the
		// animation.
		int id = Tool.GetRndNum(GameCanvas.rnd, 2);
		switch (id) {
		case 0:
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, Game.screenw, Game.screenh);
			Ani.draw(daoguangAni, g, Game.screenw >> 1, Game.screenh - 20, 0,
					fID, false);
			break;
		case 1:
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, Game.screenw, Game.screenh);
			Ani.draw(daoguangAni, g, Game.screenw >> 1, Game.screenh - 20, 0,
					fID, false);
			break;
		}
		g.setColor(oldColor);

	}

	void gotoMieState() {
		// The selected menu label is replaced with an empty string, which doAttackMenu matches to
		// no action, so the same entry cannot fire again.
		if (gameCanvas.attackMenuStr != null)
			gameCanvas.attackMenuStr[gameCanvas.attackMenuSel] = "";
		daoguangAni = new Ani("/magic/mie.ani");
		for (byte i = 0; i < gameCanvas.enemyMonsterArray.length; i++) {
			if (gameCanvas.enemyMonsterArray[i] != null
					&& gameCanvas.enemyMonsterArray[i].isAlive) {
				gameCanvas.enemyMonsterArray[i].ismie = true;
			}
		}
	}

	/**
	 * Runs the confirmed menu entry, but only while the acting monster is alive.
	 */
	void doAttackMenu(String str) {
		if (gameCanvas.ourMonster.isAlive) {
			if (str.equals("必杀")) {

				if (GameCanvas.isCanMie) {
					msgApp.gotoBuyMie(gameCanvas);
				} else {
					GameCanvas.gotoAutoHint("暂时无法使用", null);
				}
			} else if (str.equals("逃跑")) {
				if (gameCanvas.ourMonster.isAlive) {
					// Escape takes two passes. The first shows a confirmation hint; when the menu
					// entry is confirmed again with isOk set, the flag is cleared and the escape
					// attempt runs.
					if (!GameCanvas.isOk) {
						GameCanvas.gotoHint("是否确定逃跑？");
					} else {
						GameCanvas.isOk = false;
						doEscape(false);
					}
				}
			} else if (str.equals("攻击")) {
				gotoTargetSel(0, true);
			} else if (str.equals("技能")) {
				// A monster without magic gets a hint instead of the skill screen.
				if (monster.getmagic(gameCanvas.ourMonster) == 0) {
					GameCanvas.gotoAutoHint("目前暂无特技", null);
				} else {
					gotoAttackMagicSel();
				}
			} else if (str.equals("商城")) {
				if (gameCanvas.ourMonster.isAlive)
					gameCanvas.gotoItemshopView();
			} else if (str.equals("物品")) {
				if (gameCanvas.ourMonster.isAlive)
					gameCanvas.gotoItemView();
			}
		}
	}

	/**
	 * Target picker key handler; it acts only in phase 1. Dead entries are skipped only when
	 * targeting enemies, so allies can still be picked when dead, which revive items and magic 100
	 * need. Confirm dispatches on targetSelType: 0 normal attack, 1 skill, 3 item.
	 */
	void targetSelKeyPressed(int keyCode) {
		if (gameCanvas.currentbattleevent != null) {
			eventkeypress(keyCode);
		}
		if (!gameCanvas.isteach) {
			if (gameCanvas.isCanAttackSel == 1) {
				monster[] mArray;
				if (gameCanvas.isAttack)
					mArray = gameCanvas.enemyMonsterArray;
				else
					mArray = gameCanvas.ourMonsterArray;

				switch (keyCode) {
				case -1:
				case 2:
					gameCanvas.targetSel--;
					if (gameCanvas.targetSel < 0) {
						gameCanvas.targetSel = mArray.length - 1;
					}
					// The skip loop needs at least one selectable entry in mArray; otherwise it
					// never ends.
					while (mArray[gameCanvas.targetSel] == null
							|| (!mArray[gameCanvas.targetSel].isAlive && gameCanvas.isAttack)) {
						gameCanvas.targetSel--;
						if (gameCanvas.targetSel < 0)
							gameCanvas.targetSel = mArray.length - 1;
					}

					break;
				case -2:
				case 8:
					gameCanvas.targetSel++;
					if (gameCanvas.targetSel >= mArray.length) {
						gameCanvas.targetSel = 0;
					}
					while (mArray[gameCanvas.targetSel] == null
							|| (!mArray[gameCanvas.targetSel].isAlive && gameCanvas.isAttack)) {
						gameCanvas.targetSel++;
						if (gameCanvas.targetSel >= mArray.length)
							gameCanvas.targetSel = 0;
					}
					break;
				case -6:
				case -5:
				case 5:
					// The picked monster's side is set to 1 for enemies and -1 for ours before the
					// action is built, since the damage code reads it.
					gameCanvas.enemyMonster = mArray[gameCanvas.targetSel];
					if (gameCanvas.isAttack)
						gameCanvas.enemyMonster.side = 1;
					else
						gameCanvas.enemyMonster.side = -1;
					switch (gameCanvas.targetSelType) {
					case 0:
						// 攻击
						GameCanvas.goBack();

						acculateNormalAttackAction();
						gotoAttackSelDisAppear(2);
						break;
					case 1:
						// 技能
						doAttackMagicSel();
						break;
					case 3:
						// 使用道具
						if (gameCanvas.enemyMonster.isAlive
								|| gameCanvas.sc.currentSelItem.itemID == 11) {
							// A target must be alive, except for item 11, which may be used on a
							// dead ally.
							GameCanvas.goBack();
							douseitem();
						} else {
							gameCanvas.addmovestring("不能对死亡角色使用");
							return;
						}
						break;
					}
					break;
				case -7:
					GameCanvas.goBack();
					break;
				}
				// Reassigned after every key, including cancel, so enemyMonster always matches the
				// highlighted target while the picker is open.
				gameCanvas.enemyMonster = mArray[gameCanvas.targetSel];
				if (gameCanvas.currentbattleevent != null) {
					if (gameCanvas.currentbattleevent.eventType == 1
							&& gameCanvas.key == 0) {
						seteventend();
					}
				}
			}
		}
	}

	/*
	 * 实现使用道具
	 */
	void douseitem() {
		// The item target is our monster at targetSel, except item 10, which passes null and
		// leaves target choice to doItem2. The item is consumed and the actor marked as acted
		// before a state-11 entry is queued.
		monster[] tempmonster = null;
		int itemID = gameCanvas.sc.currentSelItem.itemID;
		System.out.println(itemID);
		if (itemID != 10) {
			tempmonster = new monster[] { gameCanvas.ourMonsterArray[gameCanvas.targetSel] };
		}
		int[] attackValue = item.doItem2(
				gameCanvas.sc.currentSelItem, gameCanvas,
				tempmonster);
		gameCanvas.minusItem(gameCanvas.sc.currentSelItem);
		gameCanvas.ourMonster.isAction = true;
		attackObj ao = new attackObj();
		ao.state = 11;
		ao.attackValueArray = attackValue;
		// Items 4 to 7 are queued with fanji false; every other item gets true.
		if (itemID >= 4 && itemID <= 7) {
			ao.fanji = false;
		} else {
			ao.fanji = true;
		}
		ao.isBomb = false;
		ao.side = -1;
		ao.magicID = -1;
		ao.magicLevel = -1;
		ao.magicbehit = tempmonster;
		gameCanvas.ourMonster.side = 1;
		ao.m = gameCanvas.ourMonster;
		gameCanvas.attackVec.addElement(ao);
		gameCanvas.menuStr2 = null;
		gameCanvas.tempMonster = null;
		gameCanvas.cs = 0;

		gotoAttackSelDisAppear(2);
	}

	/**
	 * Catch chance in percent. It starts at 30; items 160 to 163 set it to 30, 46, 62 or 78 minus
	 * 16 per monster level tier, and other items keep 30. Then 30 is added and 3 is taken off per
	 * full 10% of remaining life. The result is clamped into 2 to 98. The catch succeeds when a
	 * 100-bound draw is at most the rate.
	 */
	public boolean doMonsterCatch(item it, monster m) {
		boolean hitResult = false;
		int rate = 30;
		int mtype = monster.getMonsterLevel(m.monsterID, gameCanvas);
		switch (it.itemID) {
		case 160:
			rate += 0;
			rate -= mtype * 16;
			break;
		case 161:
			rate += 16;
			rate = 46 - mtype * 16;
			break;
		case 162:
			rate += 32;
			rate = 62 - mtype * 16;
			break;
		case 163:
			rate += 48;
			rate = 78 - mtype * 16;
			break;
		}
		rate += 30;
		// Example: item 162, tier 1, 40% life: 62 - 16 = 46, +30 = 76, c = 4, 76 - 12 = 64.
		// maxLife must be above 0 for this division.
		int c = (m.currentLife * 100 / m.maxLife) / 10;
		rate -= c * 3;
		if (rate <= 0) {
			rate = 2;
		} else if (rate >= 100) {
			rate = 98;
		}
		// Above level 50 with more than maxLife/3*2 life left, the rate is fixed at 3 regardless
		// of item. With maxLife 100 the cut-off is 33*2 = 66.
		if (m.level > 50 && m.currentLife > m.maxLife / 3 * 2) {
			rate = 3;
		}
		int t = Tool.GetRndNum(GameCanvas.rnd, 100);
		if (t <= rate) {
			hitResult = true;
		} else {
			hitResult = false;
		}
		return hitResult;
	}

	void gotoAttackScreenChangeMonster() {
		// The switch-out list opens only when there are candidates; the cursor restarts at 0 and
		// the current state is pushed for goBack.
		int size = gameCanvas.attackMonsterVec.size();
		if (size > 0) {
			gameCanvas.cs = 0;
			String str = GameCanvas.currentState + "@" + 0;
			GameCanvas.backVec.addElement(str);
			GameCanvas.currentState = 17;
		}
	}

	void gotoAttackScreenChangeMonsterHint() {
		String str = GameCanvas.currentState + "@" + 0;
		GameCanvas.backVec.addElement(str);
		GameCanvas.currentState = 18;
		GameCanvas.cW = 0;
		// The "更换出战" (change fighter) option appears only for a monster that isCanChange accepts;
		// otherwise the popup lists only attributes and cancel.
		if (gameCanvas
				.isCanChange((monster) gameCanvas.attackMonsterVec
						.elementAt(gameCanvas.cs))) {
			gameCanvas.changeMonsterHintArray = new String[3];
			gameCanvas.changeMonsterHintArray[0] = "更换出战";
			gameCanvas.changeMonsterHintArray[1] = "状态属性";
			gameCanvas.changeMonsterHintArray[2] = "取消";
		} else {
			gameCanvas.changeMonsterHintArray = new String[2];
			gameCanvas.changeMonsterHintArray[0] = "状态属性";
			gameCanvas.changeMonsterHintArray[1] = "取消";
		}

	}

	/*
	 * 跳调用选技能Screen
	 */
	void gotoAttackMagicSel() {
		// Restores this monster type's last-used skill index from habitssaved[id][1], and clears
		// itemIntroArray so the description is rebuilt for the skill screen (state 19).
		gameCanvas.cs = gameCanvas.habitssaved[gameCanvas.ourMonster.monsterID][1];
		String str = GameCanvas.currentState + "@" + 0;
		GameCanvas.backVec.addElement(str);
		mainMenu.itemIntroArray = null;
		GameCanvas.currentState = 19;
	}

	/*
	 * 判断属性相克
	 */
	int attributeKe(int type1ID, int type2ID) {
		// Returns 1 when type1 counters type2 along the cycle 1, 3, 4, 2, back to 1; -1 for the
		// reverse pair; and 0 for same or unrelated types.
		int i = 1;
		if ((type1ID == 1 && type2ID == 3)) {

		} else if (type1ID == 3 && type2ID == 1) {
			i = -1;
		} else if (type1ID == 3 && type2ID == 4) {

		} else if (type1ID == 4 && type2ID == 3) {
			i = -1;
		} else if (type1ID == 4 && type2ID == 2) {

		} else if (type1ID == 2 && type2ID == 4) {
			i = -1;
		} else if (type1ID == 2 && type2ID == 1) {

		} else if (type1ID == 1 && type2ID == 2) {
			i = -1;
		} else {
			i = 0;
		}
		return i;
	}

	/*
	 * 敌方、我方招式攻击的攻击力计算
	 */
	int[] getMagicAttackValue(int attackerPower, int attackerDefend,
			int attackerSpeed, int attackerLuck, int attackerAttribute,
			int defenderPower, int defenderDefend, int defenderSpeed,
			int defenderLuck, int defenderAttribute, int magicID,
			int magicLevel, int side, monster m) {
		// result[0] is 0 for a critical hit and 1 otherwise; callers turn it into
		// attackObj.isBomb. result[1] is the positive damage. A magic AV of 0 gives {1, 0}.
		int[] result = new int[2];
		int temp = magic.getMagicAV(magicID, gameCanvas, magicLevel);
		if (temp == 0) {
			result[0] = 1;
			result[1] = 0;

		} else {
			// Critical hits apply only for side -1 (ours) and double the defended damage. Power
			// 200, AV 150, defend 100: normal damage 300 - 100 = 200, critical 400.
			int aa = baoji(attackerLuck);
			if (aa > 0 && side == -1) {
				result[0] = 0;
				result[1] = (attackerPower * temp / 100 - defenderDefend) * aa;
				if (result[1] <= 0) {
					result[1] = Tool.GetRndNum(GameCanvas.rnd, 10);
				}
			} else {
				int i;
				// For enemy attackers, power is scaled by (9 + a 3-bound draw)/10. A draw of 0
				// turns 200 into 180, so the example drops to 270 - 100 = 170.
				if (side == 1) {
					i = attackerPower
							* (Tool.GetRndNum(GameCanvas.rnd, 3) + 9) / 10;
				} else {
					i = attackerPower;
				}
				result[0] = 1;
				result[1] = i * temp / 100 - defenderDefend;
				if (result[1] <= 0) {
					result[1] = Tool.GetRndNum(GameCanvas.rnd, 29)+1;
				}
			}
		}

		return result;
	}

	/*
	 * 敌方、我方招式攻击的攻击力计算(忽略防御)
	 */
	int[] getNoDefendMagicAttackValue(int attackerPower, int attackerLuck,
			int attackerSpeed, int magicID, int magicLevel, int side, monster m) {
		// Same as getMagicAttackValue but defence is never subtracted. For enemy attackers, a
		// dodge via shanbi gives zero damage and sets isshan to 10 on the monster passed in.
		int[] result = new int[2];
		int temp = magic.getMagicAV(magicID, gameCanvas, magicLevel);
		if (temp == 0) {
			result[0] = 1;
			result[1] = 0;

		} else {
			int aa = baoji(attackerLuck);
			if (aa > 0 && side == -1) {
				result[0] = 0;
				result[1] = attackerPower * temp / 100 * aa;
				if (result[1] <= 0) {
					result[1] = Tool.GetRndNum(GameCanvas.rnd, 10);
				}
			} else if (shanbi(attackerSpeed) && side == 1) {
				result[0] = 1;
				result[1] = 0;
				if (result[1] <= 0) {
					result[1] = 0;
				}
				m.isshan = 10;
			} else {
				int i;
				if (side == 1) {
					i = attackerPower
							* (Tool.GetRndNum(GameCanvas.rnd, 3) + 9) / 10;
				} else {
					i = attackerPower;
				}
				result[0] = 1;
				result[1] = i * temp / 100;
				if (result[1] <= 0) {
					result[1] = Tool.GetRndNum(GameCanvas.rnd, 10);
				}
			}
		}

		return result;
	}

	/**
	 * 普通攻击的攻击力
	 */
	int[] getNormalAttackValue(int attackerPower, int attackerDefend,
			int attackerSpeed, int attackerLuck, int attackerAttribute,
			int defenderPower, int defenderDefend, int defenderSpeed,
			int defenderLuck, int defenderAttribute, int t, int side, monster m) {
		// t is the percent of power used: 100 for a plain attack, or the magic AV for physical
		// skills. Power 100, defend 80: ours deals 20, or 40 on a critical. An enemy blow that is
		// dodged keeps only a fifth (4), with a minimum of 1, and sets isshan.
		int[] result = new int[2];

		int aa = baoji(attackerLuck);
		
		if (aa > 0 && side == -1) {
			result[0] = 0;
			result[1] = (attackerPower * t / 100 - defenderDefend) * aa;
			if (result[1] <= 0) {
				result[1] = Tool.GetRndNum(GameCanvas.rnd, 9) + 1;
			}
		} else if (shanbi(attackerSpeed) && side == 1) {
			result[0] = 1;
			result[1] = attackerPower * t / 100 - defenderDefend;
			result[1] = result[1] / 5;
			if (result[1] <= 0) {
				result[1] = 1;
			}
			m.isshan = 10;
		} else {
			int i;
			if (side == 1) {
				i = attackerPower * (Tool.GetRndNum(GameCanvas.rnd, 3) + 9) / 10;
			} else {
				i = attackerPower;
			}

			result[0] = 1;
			result[1] = i * t / 100 - defenderDefend;
			// When defence absorbs everything, the damage falls back to a random value. It is
			// drawn from 20 up when currentJQID is positive or the stored record
			// "<gameName>jqid<id>" equals "true", and from 1 up otherwise. The record is read only
			// when currentJQID is 0 or below.
			if (result[1] <= 0) {
				
				int jqid =msgApp.currentJQID;
				String temp = "";
				if(jqid<=0)
				temp=	Tool.loadRecord(Game.gameName+"jqid"+jqid);
				if(jqid>0 || (temp!=null && temp.equals("true"))){
					result[1] =Tool.GetRndNum(GameCanvas.rnd, 80) + 20;
				}else{
					result[1] =Tool.GetRndNum(GameCanvas.rnd, 29) + 1;
				}
			}
		}
		return result;
	}

	void doCatchOk(int keyCode) {

	}

	void exitCatchMonster() {
		// Jumps straight to state 16 without touching backVec.
		GameCanvas.currentState = 16;
	}

	/*
	 * 我方对敌方的普通攻击
	 */
	attackObj doOurNormalAction(int enemyLife, int enemyPower,
			int enemyDefend, int enemySpeed, int enemyLuck, int enemyTec,
			int attribute) {
		// Builds our normal attack on enemyMonster from the attribute snapshot (power, defend,
		// speed, luck). A defending target takes half plus one: 120 becomes 61. State 35 then
		// scales the damage by the percent AV of magic 11 at this monster's SL level.
		int[] att = acculateMonsterAttackAtt(gameCanvas.ourMonster);
		int ourPower = att[1];
		int ourDefend = att[2];
		int ourSpeed = att[3];
		int ourLuck = att[5];
		gameCanvas.ourMonster.isAction = true;
		int[] attackValue = getNormalAttackValue(ourPower, ourDefend,
				ourSpeed, ourLuck, monster.getMonsterType(
						gameCanvas.ourMonster.monsterID, gameCanvas),
				enemyPower, enemyDefend, enemySpeed, enemyLuck,
				monster.getMonsterType(gameCanvas.enemyMonster.monsterID,
						gameCanvas), 100, -1, gameCanvas.enemyMonster);
		if (gameCanvas.enemyMonster.isdefend) {
			attackValue[1] = (int) attackValue[1] / 2 + 1;
		}
		if(monster.havestate(gameCanvas.ourMonster,
				35)){
			attackValue[1] = (int)attackValue[1]*magic.getMagicAV(11,
					gameCanvas, monster.getstatelev(gameCanvas.ourMonster, magicState.SL_STATE))/100; 
		}
		attackObj ao = new attackObj();
		ao.state = 1;
		ao.isBomb = attackValue[0] != 1;
		ao.side = -1;
		// Damage is stored negated; one target is recorded in magicbehit for the queue runner to
		// retarget if it dies.
		ao.attackValue = attackValue[1] * -1;
		int i = enemyLife + ao.attackValue;
		ao.magicID = -1;
		ao.magicLevel = -1;
		ao.m = gameCanvas.ourMonster;
		ao.magicbehit = new monster[1];
		ao.magicbehit[0] = gameCanvas.enemyMonster;
		return ao;
	}

	/**
	 * 获取攻击广场所有怪
	 */
	monster[] getMagicMonsterAttack(boolean isEnemy) {
		// Returns the living monsters of one side in slot order, as a new array with no gaps, and
		// stamps each with its side (1 enemy, -1 ours). Returns an empty array when none are
		// alive.
		Vector vec;
		if (isEnemy) {
			vec = new Vector();
			int i;
			for (i = 0; i < gameCanvas.enemyMonsterArray.length; i++) {
				if (gameCanvas.enemyMonsterArray[i] != null
						&& gameCanvas.enemyMonsterArray[i].isAlive) {
					gameCanvas.enemyMonsterArray[i].side = 1;
					vec.addElement(gameCanvas.enemyMonsterArray[i]);
				}
			}
			int size = vec.size();
			monster[] magicAttackMonster = new monster[size];
			for (i = 0; i < size; i++) {
				magicAttackMonster[i] = (monster) vec.elementAt(i);
			}
			vec.removeAllElements();
			return magicAttackMonster;
		} else {
			vec = new Vector();
			int i;
			for (i = 0; i < gameCanvas.ourMonsterArray.length; i++) {
				if (gameCanvas.ourMonsterArray[i] != null
						&& gameCanvas.ourMonsterArray[i].isAlive) {
					gameCanvas.ourMonsterArray[i].side = -1;
					vec.addElement(gameCanvas.ourMonsterArray[i]);
				}
			}
			int size = vec.size();
			monster[] magicAttackMonster = new monster[size];
			for (i = 0; i < size; i++) {
				magicAttackMonster[i] = (monster) vec.elementAt(i);
			}
			vec.removeAllElements();
			return magicAttackMonster;
		}

	}

	/*
	 * 闪避
	 */
	boolean shanbi(int currentSpeed) {
		// Dodge test: true when a 1000-bound draw is at most currentSpeed, so higher speed passes
		// more often.
		return Tool.GetRndNum(GameCanvas.rnd, 1000) <= currentSpeed;
	}
	
	/*
	 * 暴击，返回0表示没有暴击，返回2表示暴击
	 */
	int baoji(int currentLuck){
		// The comparison is strict: with luck 50 a draw of 49 is critical and 50 is not.
		return (Tool.GetRndNum(GameCanvas.rnd, 1000) < currentLuck) ? 2:0;
	}
	

	/*
	 * 逃跑
	 */
	boolean taopao(boolean ss) {
		// ss forces success; otherwise the draw must be 33 or less.
		return ss || (Tool.GetRndNum(GameCanvas.rnd, 100) <= 33);
	}

	/*
	 * 敌方的AI思维
	 */
	attackObj doEnemyAction(int ourLife, int ourPower, int ourDefend,
			int ourSpeed, int ourLuck, int attribute) {
		// Picks and queues one enemy move for enemyMonster against ourMonster. It runs away when
		// currentround is exactly -1 outside NPC fights, a 100-bound draw is below attrate[2], and
		// life is under attrate[1] percent of maxLife. Otherwise it chooses a normal attack or
		// magic, then builds the entry according to the magic's application state and use type.
		int[] att = acculateMonsterAttackAtt(gameCanvas.enemyMonster);
		int enemyPower = att[1];
		int enemyDefend = att[2];
		int enemySpeed = att[3];
		int enemyTec = att[4];
		int enemyLuck = att[5];

		attackObj ao = new attackObj();
		int[] attackValue = new int[2];
		attackValue[0] = 1;
		if (currentround == -1 && !gameCanvas.isNpcFight && Tool.GetRndNum(GameCanvas.rnd, 100) < gameCanvas.attrate[2]
				&& gameCanvas.enemyMonster.currentLife < gameCanvas.attrate[1] * gameCanvas.enemyMonster.maxLife
						/ 100) {
			ao.isBomb = false;
			ao.state = 13;
			ao.side = 1;
			ao.attackValue = 0;
			ao.magicID = -1;
			ao.magicLevel = -1;
			ao.m = gameCanvas.enemyMonster;
			ao.count = 0;
			gameCanvas.enemyMonster.isAction = true;
			gameCanvas.attackVec.addElement(ao);
		} else {
			// rate lies from 50 upward and nnn from 1 upward; a normal attack is chosen when nnn
			// exceeds rate. A monster with no magic left always attacks normally.
			int rate = Tool.GetRndNum(GameCanvas.rnd, 10) + 50;

			int nnn  = Tool.GetRndNum(GameCanvas.rnd, 100)+1;
			boolean normalAttack =  (nnn > rate)?true:false;
			if (gameCanvas.enemyMonster.currentMagicCount <= 0) {
				normalAttack = true;
			}
			int magicID = 0;
			if (!normalAttack) {
				if (gameCanvas.enemyMonster.currentMagicCount > 0) {
					magicID = Tool.GetRndNum(GameCanvas.rnd, gameCanvas.enemyMonster.currentMagicCount);
				} else
					normalAttack = true;
			}
			// Single-target moves aim at ourMonster, which enemyAI chose before calling this.
			ao.magicbehit = new monster[1];
			ao.magicbehit[0] = gameCanvas.ourMonster;
			gameCanvas.enemyMonster.isAction = true;
			int teshu = 0;
			if (normalAttack) {
				// 普通攻击
				int[] a = getNormalAttackValue(enemyPower, enemyDefend,
						ourSpeed, enemyLuck, monster.getMonsterType(
								gameCanvas.enemyMonster.monsterID, gameCanvas),
						ourPower, ourDefend, enemySpeed, ourLuck,
						monster.getMonsterType(gameCanvas.ourMonster.monsterID,
								gameCanvas), 100, 1, gameCanvas.ourMonster);
				attackValue[1] = a[1];
				if (gameCanvas.ourMonster.isdefend) {
					attackValue[1] = ((int) attackValue[1] / 2) + 1;
				}
				ao.isBomb = a[0] == 0 ? true : false;
				ao.state = 1;
				ao.side = 1;
				ao.attackValue = attackValue[1] * -1;
				ao.magicID = -1;
				ao.magicLevel = -1;
				ao.m = gameCanvas.enemyMonster;
				ao.count = 0;
				gameCanvas.enemyMonster.isAction = true;
				gameCanvas.attackVec.addElement(ao);
			} else {

				// 招式攻击
				int mmID = gameCanvas.enemyMonster.magicArray[magicID][0];
				if (teshu == 1) {
					magicID = 0;
					mmID = 27;
				} else if (teshu == 2) {

					magicID = 0;
					mmID = 29;

				}
				int useType = magic.getMagicUseType(mmID, gameCanvas);
				int state = magic.getMagicApp(mmID, gameCanvas);
				int[] attackValue1;
				magicState[] mg;
				magicState ma;
				// The outer switch is the magic application state from magic.getMagicApp: 0 is
				// direct damage, the listed states inflict a lingering effect, 6 heals, 9
				// sacrifices, and 10 is a physical skill. The inner switch is the use type: 0 one
				// enemy of the caster, 1 all of them, 2 one ally, 3 all allies.
				switch (state) {
				case 0:
					switch (useType) {
					// Magic damage uses the enemy's tec as attacking power, and a defending target
					// halves it plus one.
					case 0:
						// 攻击角色
						attackValue1 = getMagicAttackValue(enemyTec,
								enemyDefend, enemySpeed, enemyLuck,
								monster.getMonsterType(
										gameCanvas.enemyMonster.monsterID,
										gameCanvas),
								ourPower, ourDefend, ourSpeed, ourLuck,
								attribute,
								gameCanvas.enemyMonster.magicArray[magicID][0],
								gameCanvas.enemyMonster.magicArray[magicID][1], 1, gameCanvas.ourMonster);
						gameCanvas.magicAttackMonster = new monster[1];
						gameCanvas.magicAttackMonster[0] = gameCanvas.ourMonster;
						if (gameCanvas.ourMonster.isdefend) {
							attackValue1[1] = ((int) attackValue1[1] / 2) + 1;
						}
						ao = new attackObj();
						ao.magicbehit = new monster[1];
						ao.magicbehit[0] = gameCanvas.ourMonster;
						ao.state = 6;
						ao.side = 1;
						ao.attackValue = attackValue1[1];
						int[] attackArray1 = new int[1];
						attackArray1[0] = attackValue1[1] * -1;
						ao.attackValueArray = attackArray1;
						mg = new magicState[1];
						ma = new magicState();
						ma.aV = attackValue1[1] * -1;
						ma.attackValue = attackValue1[1] * -1;
						ma.state = state;
						mg[0] = ma;
						ao.magicStateArray = mg;
						ao.magicID = gameCanvas.enemyMonster.magicArray[magicID][0];
						ao.magicLevel = gameCanvas.enemyMonster.magicArray[magicID][1];
						ao.m = gameCanvas.enemyMonster;
						gameCanvas.attackVec.addElement(ao);
						return ao;
					case 1:
						// 攻击对象全体
						gameCanvas.magicAttackMonster = getMagicMonsterAttack(false);
						int[] attackValueArray = new int[gameCanvas.magicAttackMonster.length];
						mg = new magicState[gameCanvas.magicAttackMonster.length];
						// Each target's damage is computed from its own attribute snapshot. isBomb
						// comes from the last target's result only.
						for (int i = 0; i < gameCanvas.magicAttackMonster.length; i++) {
							int[] magicAtt = acculateMonsterAttackAtt(gameCanvas.magicAttackMonster[i]);

							attackValue = getMagicAttackValue(
									enemyTec,
									enemyDefend,
									enemySpeed,
									enemyLuck,
									monster
											.getMonsterType(
													gameCanvas.enemyMonster.monsterID,
													gameCanvas),
									magicAtt[1],
									magicAtt[2],
									magicAtt[3],
									magicAtt[4],
									monster.getMonsterType(
											gameCanvas.magicAttackMonster[i].monsterID,
											gameCanvas),
									gameCanvas.enemyMonster.magicArray[magicID][0],
									gameCanvas.enemyMonster.magicArray[magicID][1], 1, gameCanvas.ourMonster);
							if (gameCanvas.magicAttackMonster[i].isdefend) {
								attackValue[1] = ((int) attackValue[1] / 2) + 1;
							}
							attackValueArray[i] = attackValue[1] * -1;
							magicState ttt = new magicState();
							ttt.state = state;
							ttt.aV = attackValue[1] * -1;
							ttt.attackValue = attackValue[1] * -1;
							mg[i] = ttt;

						}
						ao = new attackObj();
						ao.isBomb = attackValue[0] == 0 ? true : false;
						ao.magicbehit = new monster[1];
						ao.magicbehit[0] = gameCanvas.ourMonster;
						ao.state = 6;
						ao.side = 1;
						ao.attackValueArray = attackValueArray;
						ao.magicStateArray = mg;
						ao.magicID = gameCanvas.enemyMonster.magicArray[magicID][0];
						ao.magicLevel = gameCanvas.enemyMonster.magicArray[magicID][1];
						ao.m = gameCanvas.enemyMonster;
						gameCanvas.attackVec.addElement(ao);
						break;
					}
					break;
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 7:
				case 8:
				case 18:
				case 19:
				case 22:
				case 26:
				case 27:
				case 29:
				case 42:
					// Lingering-effect magic: damage is computed only when the level-1 AV is
					// positive. The effect lands when a 100-bound draw is at most the magic's rate
					// and isCanAddMagicState allows this state on the target.
					switch (useType) {
					case 0:
						// 攻击角色
						gameCanvas.magicAttackMonster = new monster[1];
						gameCanvas.magicAttackMonster[0] = gameCanvas.ourMonster;
						ao = new attackObj();
						ao.magicbehit = new monster[1];
						ao.magicbehit[0] = gameCanvas.ourMonster;
						ao.state = 6;
						ao.side = 1;

						if (magic.getMagicAV(gameCanvas.enemyMonster.magicArray[magicID][0],
								gameCanvas, 1) > 0) {
							attackValue = getMagicAttackValue(enemyTec,
									enemyDefend, ourSpeed, enemyLuck,
									monster
											.getMonsterType(
													gameCanvas.enemyMonster.monsterID,
													gameCanvas),
									ourPower, ourDefend, enemySpeed, ourLuck,
									attribute,
									gameCanvas.enemyMonster.magicArray[magicID][0],
									gameCanvas.enemyMonster.magicArray[magicID][1], 1, gameCanvas.ourMonster);
							// State 42 drains AV percent of the target's maxMag from its inner
							// power right away, leaving at least 1, and shows that amount as an
							// islan number.
							if(state==42){
								attackValue[0]=1;
								attackValue[1] =  gameCanvas.magicAttackMonster[0].maxMag*magic.getMagicAV(gameCanvas.enemyMonster.magicArray[magicID][0],
										gameCanvas, 1)/100;
								gameCanvas.magicAttackMonster[0].currentMag-=attackValue[1];
								if(gameCanvas.magicAttackMonster[0].currentMag<0)
									gameCanvas.magicAttackMonster[0].currentMag=1;
							}
							else if(state==5){
								// State 5 replaces the damage with AV percent of the target's
								// maxLife.
								attackValue[0]=1;
								attackValue[1] =  gameCanvas.magicAttackMonster[0].maxLife*magic.getMagicAV(gameCanvas.enemyMonster.magicArray[magicID][0],
										gameCanvas, 1)/100;
							}
						}
						ao.isBomb = attackValue[0] == 0 ? true : false;
						if (gameCanvas.ourMonster.isdefend) {
							attackValue[1] = ((int) attackValue[1] / 2) + 1;
						}
						ao.attackValue = attackValue[1] * -1;
						int[] attackArray2 = new int[1];
						attackArray2[0] = attackValue[1] * -1;
						ao.attackValueArray = attackArray2;
						mg = new magicState[1];
						ma = new magicState();
						ma.aV = ao.attackValue;
						if(state==42)
							ma.islan= true;
						ma.attackValue = magic.getMagicAttack(
								gameCanvas.enemyMonster.magicArray[magicID][0],
								gameCanvas, 1);
						ma.state = state;
						ma.attackCount = magic.getMagicAttackUseCount(
								gameCanvas.enemyMonster.magicArray[magicID][0],
								gameCanvas, 1);
						int rate21 = magic.getMagicRate(
								gameCanvas.enemyMonster.magicArray[magicID][0],
								gameCanvas, 1);
						if (Tool.GetRndNum(GameCanvas.rnd, 100) <= rate21) {
							ma.isAttack = true;
						} else {
							ma.isAttack = false;
						}
						if (ma.isAttack
								&& !monster.isCanAddMagicState(
										gameCanvas.magicAttackMonster[0],
										state)) {
							ma.isAttack = false;
						}
						mg[0] = ma;
						ao.magicStateArray = mg;
						ao.magicID = gameCanvas.enemyMonster.magicArray[magicID][0];
						ao.magicLevel = gameCanvas.enemyMonster.magicArray[magicID][1];
						ao.m = gameCanvas.enemyMonster;
						ao.count = 0;
						gameCanvas.attackVec.addElement(ao);
						return ao;
					case 1:
						gameCanvas.magicAttackMonster = getMagicMonsterAttack(false);
						int[] attackValueArray = new int[gameCanvas.magicAttackMonster.length];
						mg = new magicState[gameCanvas.magicAttackMonster.length];
						for (int i = 0; i < gameCanvas.magicAttackMonster.length; i++) {
							if (magic.getMagicAV(gameCanvas.enemyMonster.magicArray[magicID][0],
									gameCanvas, 1) > 0) {
								int[] magicAtt = acculateMonsterAttackAtt(gameCanvas.magicAttackMonster[i]);
								attackValue = getMagicAttackValue(
										enemyTec,
										enemyDefend,
										enemySpeed,
										enemyLuck,
										monster
												.getMonsterType(
														gameCanvas.enemyMonster.monsterID,
														gameCanvas),
										magicAtt[1],
										magicAtt[2],
										magicAtt[3],
										magicAtt[4],
										monster.getMonsterType(
												gameCanvas.magicAttackMonster[i].monsterID,
												gameCanvas),
										gameCanvas.enemyMonster.magicArray[magicID][0],
										gameCanvas.enemyMonster.magicArray[magicID][1], 1, gameCanvas.ourMonster);

								if (state == 42) {
									attackValue[0] = 1;
									attackValue[1] = gameCanvas.magicAttackMonster[i].maxMag
											* magic.getMagicAV(
													gameCanvas.enemyMonster.magicArray[magicID][0],
													gameCanvas, 1) / 100;
									gameCanvas.magicAttackMonster[i].currentMag -= attackValue[1];
									if (gameCanvas.magicAttackMonster[i].currentMag < 0) {
										gameCanvas.magicAttackMonster[i].currentMag = 1;
									}
								} else if (state == 5) {
									attackValue[0] = 1;
									attackValue[1] = gameCanvas.magicAttackMonster[0].maxLife
											* magic.getMagicAV(
													gameCanvas.enemyMonster.magicArray[magicID][0],
													gameCanvas, 1) / 100;
								}
							}
							if (gameCanvas.ourMonster.isdefend) {
								attackValue[1] = ((int) attackValue[1] / 2) + 1;
							}
							attackValueArray[i] = attackValue[1] * -1;
							magicState ttt = new magicState();
							if (state == 42) {
								ttt.islan = true;
							}
							ttt.aV = attackValue[1] * -1;
							ttt.attackValue = magic.getMagicAttack(
									gameCanvas.enemyMonster.magicArray[magicID][0],
									gameCanvas, 1);
							ttt.state = state;
							ttt.attackCount = magic.getMagicAttackUseCount(
									gameCanvas.enemyMonster.magicArray[magicID][0],
									gameCanvas, 1);
							int rate3 = magic.getMagicRate(
									gameCanvas.enemyMonster.magicArray[magicID][0],
									gameCanvas, 1);
							if (Tool.GetRndNum(GameCanvas.rnd, 100) <= rate3) {
								ttt.isAttack = true;
							} else {
								ttt.isAttack = false;
							}
							if (ttt.isAttack
									&& !monster.isCanAddMagicState(
											gameCanvas.magicAttackMonster[i],
											state)) {
								ttt.isAttack = false;
							}
							mg[i] = ttt;
						}
						ao = new attackObj();
						ao.isBomb = attackValue[0] == 0 ? true : false;
						ao.magicbehit = new monster[1];
						ao.magicbehit = gameCanvas.magicAttackMonster;
						ao.state = 6;
						ao.side = 1;
						ao.attackValueArray = attackValueArray;
						ao.magicStateArray = mg;
						ao.magicID = gameCanvas.enemyMonster.magicArray[magicID][0];
						ao.magicLevel = gameCanvas.enemyMonster.magicArray[magicID][1];
						ao.m = gameCanvas.enemyMonster;
						ao.count = 0;
						gameCanvas.attackVec.addElement(ao);
						break;
					}

					break;
				// Healing magic aims at the enemy side. Amount = maxLife/10 * magic attack /10 *
				// magic level: maxLife 500, attack 20, level 2 gives 50*20/10*2 = 200.
				case 6:
					switch (useType) {
					case 2:
						// 血量最少的己方目标
						gameCanvas.magicAttackMonster = new monster[1];
						// getWeakestMonster does not check isAlive, so the lowest current life
						// wins even if that monster is dead.
						gameCanvas.magicAttackMonster[0] = getWeakestMonster(gameCanvas.enemyMonsterArray);
						mg = new magicState[1];
						ma = new magicState();
						ma.attackValue = gameCanvas.magicAttackMonster[0].maxLife
								/ 10
								* magic.getMagicAttack(
										gameCanvas.enemyMonster.magicArray[magicID][0],
										gameCanvas, 1) / 10
								* gameCanvas.enemyMonster.magicArray[magicID][1];
						ma.aV = ma.attackValue;
						ma.state = state;
						mg[0] = ma;
						int[] attackValue2 = new int[1];
						attackValue2[0] = ma.attackValue;
						ao = new attackObj();
						ao.magicbehit = new monster[1];
						ao.magicbehit[0] = gameCanvas.magicAttackMonster[0];
						ao.attackValueArray = attackValue2;
						ao.magicStateArray = mg;
						ao.state = 6;
						ao.side = 1;
						ao.magicID = gameCanvas.enemyMonster.magicArray[magicID][0];
						ao.magicLevel = gameCanvas.enemyMonster.magicArray[magicID][1];
						ao.m = gameCanvas.enemyMonster;
						gameCanvas.attackVec.addElement(ao);
						break;
					case 3:
						// 己方全体
						gameCanvas.magicAttackMonster = getMagicMonsterAttack(true);

						int[] attackValueArray2 = new int[gameCanvas.magicAttackMonster.length];
						magicState ttt2;
						mg = new magicState[gameCanvas.magicAttackMonster.length];
						for (int i = 0; i < gameCanvas.magicAttackMonster.length; i++) {
							attackValueArray2[i] = attackValue[1];
							ttt2 = new magicState();
							ttt2.state = state;
							ttt2.attackValue = gameCanvas.magicAttackMonster[i].maxLife
									/ 10
									* magic.getMagicAttack(
											gameCanvas.enemyMonster.magicArray[magicID][0],
											gameCanvas, 1) / 10
									* gameCanvas.enemyMonster.magicArray[magicID][1];
							ttt2.aV = ttt2.attackValue;
							mg[i] = ttt2;

							mg[i].attackValue = ttt2.attackValue;
						}
						ao = new attackObj();

						ao.magicbehit = gameCanvas.magicAttackMonster;
						ao.state = 6;
						ao.side = 1;
						ao.attackValueArray = attackValueArray2;
						ao.magicStateArray = mg;
						ao.magicID = gameCanvas.enemyMonster.magicArray[magicID][0];
						ao.magicLevel = gameCanvas.enemyMonster.magicArray[magicID][1];
						ao.m = gameCanvas.enemyMonster;
						gameCanvas.attackVec.addElement(ao);
						break;
					}
					break;
				// Sacrifice: every other living ally is refilled to full life and inner power, and
				// each entry of attackValue3 is recorded after that refill. The caster's entry is
				// recorded before its own life is set to 0.
				case 9: {
					int[] attackValue3 = new int[gameCanvas.enemyMonsterArray.length];
					for (byte j = 0; j < gameCanvas.enemyMonsterArray.length; j++) {
						if (gameCanvas.enemyMonsterArray[j] != null
								&& gameCanvas.enemyMonsterArray[j].isAlive
								&& gameCanvas.enemyMonsterArray[j] != gameCanvas.enemyMonster) {
							gameCanvas.enemyMonsterArray[j].currentLife = gameCanvas.enemyMonsterArray[j].maxLife;
							gameCanvas.enemyMonsterArray[j].currentMag = gameCanvas.enemyMonsterArray[j].maxMag;
							attackValue3[j] = gameCanvas.enemyMonsterArray[j].maxLife
									- gameCanvas.enemyMonsterArray[j].currentLife;
						} else if (gameCanvas.enemyMonsterArray[j] == gameCanvas.enemyMonster) {
							attackValue3[j] = gameCanvas.enemyMonsterArray[j].maxLife
									- gameCanvas.enemyMonsterArray[j].currentLife;
						}
					}

					mg = new magicState[1];
					ma = new magicState();
					ma.aV = attackValue[1] * -1;
					ma.attackValue = attackValue[1] * -1;
					ma.state = state;
					mg[0] = ma;
					gameCanvas.enemyMonster.currentLife = 0;
					ao = new attackObj();

					ao.magicbehit = new monster[1];
					ao.magicbehit[0] = gameCanvas.enemyMonster;
					ao.attackValueArray = attackValue3;
					ao.magicStateArray = mg;
					ao.state = 6;
					ao.side = 1;
					ao.magicID = gameCanvas.enemyMonster.magicArray[magicID][0];
					ao.magicLevel = gameCanvas.enemyMonster.magicArray[magicID][1];
					ao.m = gameCanvas.enemyMonster;
					gameCanvas.attackVec.addElement(ao);
					return ao;
				}
				// Physical skill: the normal attack formula with t set to the magic's AV percent.
				// The effect chance works as for lingering-effect magic.
				case 10:
					switch (useType) {
					case 0:
						// 攻击角色
						gameCanvas.magicAttackMonster = new monster[1];
						gameCanvas.magicAttackMonster[0] = gameCanvas.ourMonster;
						ao = new attackObj();
						ao.magicbehit = new monster[1];
						ao.magicbehit[0] = gameCanvas.ourMonster;
						ao.state = 6;
						ao.side = 1;

						if (magic.getMagicAV(gameCanvas.enemyMonster.magicArray[magicID][0],
								gameCanvas, 1) > 0) {

							int t = magic.getMagicAV(
									gameCanvas.enemyMonster.magicArray[magicID][0],
									gameCanvas, 1);

							attackValue = getNormalAttackValue(enemyPower,
									enemyDefend, enemySpeed, enemyLuck,
									monster
											.getMonsterType(
													gameCanvas.enemyMonster.monsterID,
													gameCanvas),
									ourPower, ourDefend, ourSpeed, ourLuck,
									monster.getMonsterType(
											gameCanvas.ourMonster.monsterID,
											gameCanvas), t, 1, gameCanvas.ourMonster);
						}
						if (gameCanvas.ourMonster.isdefend) {
							attackValue[1] = ((int) attackValue[1] / 2) + 1;
						}
						if (attackValue[0] == 0) {
							ao.isBomb = true;
						}
						ao.attackValue = attackValue[1] * -1;

						int[] attackArray3 = new int[1];
						attackArray3[0] = attackValue[1] * -1;
						ao.attackValueArray = attackArray3;

						ao.isBomb = attackValue[0] == 0 ? true : false;
						ao.magicID = mmID;
						mg = new magicState[1];
						ma = new magicState();

						ma.aV = ao.attackValue;
						ma.attackValue = magic.getMagicAttack(
								gameCanvas.enemyMonster.magicArray[magicID][0],
								gameCanvas, 1);
						ma.state = state;
						ma.magicid = mmID;
						ma.attackCount = magic.getMagicAttackUseCount(
								gameCanvas.enemyMonster.magicArray[magicID][0],
								gameCanvas, 1);

						int rate2 = magic.getMagicRate(
								gameCanvas.enemyMonster.magicArray[magicID][0],
								gameCanvas, 1);
						if (Tool.GetRndNum(GameCanvas.rnd, 100) <= rate2) {
							ma.isAttack = true;
						} else {
							ma.isAttack = false;
						}
						if (ma.isAttack
								&& !monster.isCanAddMagicState(
										gameCanvas.magicAttackMonster[0],
										state)) {
							ma.isAttack = false;
						}
						mg[0] = ma;
						ao.magicStateArray = mg;
						ao.magicID = gameCanvas.enemyMonster.magicArray[magicID][0];
						ao.magicLevel = gameCanvas.enemyMonster.magicArray[magicID][1];
						ao.m = gameCanvas.enemyMonster;

						ao.count = 0;
						break;
					// Area version: each of our living monsters is hit using its own current
					// speed, power, defend and luck.
					case 1:
						// 广场攻击
						gameCanvas.magicAttackMonster = getMagicMonsterAttack(false);
						ao = new attackObj();
						ao.magicbehit = gameCanvas.magicAttackMonster;
						ao.state = 6;
						ao.side = 1;

						ao.magicID = gameCanvas.enemyMonster.magicArray[magicID][0];
						ao.magicLevel = gameCanvas.enemyMonster.magicArray[magicID][1];
						attackValue1 = new int[2];
						int[] attackValueArray = new int[gameCanvas.magicAttackMonster.length];
						magicState ttt;
						mg = new magicState[gameCanvas.magicAttackMonster.length];
						for (int i = 0; i < gameCanvas.magicAttackMonster.length; i++) {
							if (magic.getMagicAV(gameCanvas.enemyMonster.magicArray[magicID][0],
									gameCanvas, 1) > 0) {

								int t = magic.getMagicAV(
										gameCanvas.enemyMonster.magicArray[magicID][0],
										gameCanvas, 1);

								attackValue1 = getNormalAttackValue(
										enemyPower,
										enemyDefend,
										gameCanvas.magicAttackMonster[i].currentSpeed,
										enemyLuck,
										monster
												.getMonsterType(
														gameCanvas.enemyMonster.monsterID,
														gameCanvas),
										gameCanvas.magicAttackMonster[i].currentPower,
										gameCanvas.magicAttackMonster[i].currentDefend,
										enemySpeed,
										gameCanvas.magicAttackMonster[i].currentLuck,
										monster.getMonsterType(
												gameCanvas.ourMonster.monsterID,
												gameCanvas), t, 1, gameCanvas.ourMonster);
							}
							if (gameCanvas.ourMonster.isdefend) {
								attackValue1[1] = ((int) attackValue1[1] / 2) + 1;
							}
							attackValueArray[i] = attackValue1[1] * -1;
							ttt = new magicState();
							ttt.aV = attackValue1[1] * -1;
							ttt.attackValue = magic.getMagicAttack(
									gameCanvas.enemyMonster.magicArray[magicID][0],
									gameCanvas, 1);
							ttt.state = state;
							ttt.attackCount = magic.getMagicAttackUseCount(
									gameCanvas.enemyMonster.magicArray[magicID][0],
									gameCanvas, 1);

							int rate3 = magic.getMagicRate(
									gameCanvas.enemyMonster.magicArray[magicID][0],
									gameCanvas, 1);
							if (Tool.GetRndNum(GameCanvas.rnd, 100) <= rate3) {
								ttt.isAttack = true;
							} else {
								ttt.isAttack = false;
							}
							if (ttt.isAttack
									&& !monster.isCanAddMagicState(
											gameCanvas.magicAttackMonster[i],
											state)) {
								ttt.isAttack = false;
							}
							ttt.magicid = ao.magicID;
							mg[i] = ttt;
						}
						ao.isBomb = attackValue1[0] == 0 ? true : false;
						ao.attackValueArray = attackValueArray;
						ao.magicStateArray = mg;
						ao.m = gameCanvas.enemyMonster;
						ao.count = 0;
						break;
					}
					// Both use types of state 10 share one enqueue and return here.
					gameCanvas.attackVec.addElement(ao);
					return ao;
				}
				gameCanvas.enemyMonster.isAction = true;
			}
		}
		return ao;
	}

	/*
	 * 我方普通攻击加入攻击队列
	 */
	void acculateNormalAttackAction() {

		// Queues our normal attack against enemyMonster, which targetSelKeyPressed must have set.
		// The enemy attributes come from fresh snapshots.
		int[] att = acculateMonsterAttackAtt(gameCanvas.ourMonster);
		int enemyLife = 0;
		enemyLife = gameCanvas.enemyMonster.currentLife;
		int enemyPower = acculateMonsterAttackAtt(gameCanvas.enemyMonster)[1];
		int enemyDefend = acculateMonsterAttackAtt(gameCanvas.enemyMonster)[2];
		int enemySpeed = acculateMonsterAttackAtt(gameCanvas.enemyMonster)[3];
		int enemyTec = acculateMonsterAttackAtt(gameCanvas.enemyMonster)[4];
		int enemyLuck = acculateMonsterAttackAtt(gameCanvas.enemyMonster)[5];
		gameCanvas.ourMonster.isAction = true;
		attackObj ao = doOurNormalAction(enemyLife, enemyPower, enemyDefend,
				enemySpeed, enemyLuck, enemyTec, monster.getMonsterType(
						gameCanvas.enemyMonster.monsterID, gameCanvas));
		gameCanvas.attackVec.addElement(ao);

	}

	/**
	 * Only living monsters are marked; dead ones keep whatever flag they had.
	 */
	void setAllAllreadyAction(monster[] monsterArray) {
		for (int i = 0; i < monsterArray.length; i++) {
			if (monsterArray[i] != null && monsterArray[i].isAlive) {
				monsterArray[i].isAction = true;
			}
		}
	}

	void setAllUnAction(monster[] monsterArray) {
		for (int i = 0; i < monsterArray.length; i++) {
			if (monsterArray[i] != null && monsterArray[i].isAlive) {
				monsterArray[i].isAction = false;
			}
		}
	}

	/*
	 * 逃跑
	 */
	void doEscape(boolean ss) {
		// Escape is refused in NPC fights, and a failed attempt costs the turn: all our monsters
		// count as acted, the menu slides out, and needCk hands the turn to the enemy. On success
		// every monster in allMonsterVec keeps at least 1 inner power, dead ones return with 1
		// life, and the battle screen closes.
		if (gameCanvas.isNpcFight) {
			gameCanvas.addAutoHintInGame("固定战斗中不能逃脱！");
			gotoAttackSelDisAppear(2);
			setAllAllreadyAction(gameCanvas.ourMonsterArray);
			needCk();
		} else {
			if (taopao(ss)) {
				for (byte i = 0; i < gameCanvas.allMonsterVec.size(); i++) {
					monster m = (monster) gameCanvas.allMonsterVec
							.elementAt(i);
					if (m.currentMag == 0) {
						m.currentMag = 1;
					}
					if (!m.isAlive) {
						m.isAlive = true;
						m.currentLife = 1;
					}
				}
				gameCanvas.exitAttackScreen();
				GameCanvas.hintInGameStr = null;
				GameCanvas.hintStrInGameVec = null;
				GameCanvas.hintStrInGameArray = null;
				gameCanvas.addAutoHintInGame("逃跑成功");
			} else {
				gameCanvas.addAutoHintInGame("逃跑失败!");
				setAllAllreadyAction(gameCanvas.ourMonsterArray);
				gotoAttackSelDisAppear(2);
				needCk();
			}
		}
	}

	/**
	 * Up and down wrap the cursor over the candidate list; confirm opens the option popup for the
	 * highlighted monster. Keys are ignored when the list is empty.
	 */
	void changeMonsterKeyPressed(int KeyCode) {
		int size = gameCanvas.attackMonsterVec.size();
		if (size > 0) {
			switch (KeyCode) {
			case -7:
				GameCanvas.goBack();
				break;
			case -6:
			case -5:
			case 5:
				gotoAttackScreenChangeMonsterHint();
				break;
			case -2:
			case 8:
				gameCanvas.cs++;
				if (gameCanvas.cs >= size) {
					gameCanvas.cs = 0;
				}
				break;
			case -1:
			case 2:
				gameCanvas.cs--;
				if (gameCanvas.cs < 0) {
					gameCanvas.cs = size - 1;
				}
				break;
			}
		}
	}

	/**
	 * Cursor movement wraps over however many options the popup built (2 or 3).
	 */
	void changeMonsterHintKeyPressed(int KeyCode) {
		switch (KeyCode) {
		case -7:
			GameCanvas.goBack();
			gameCanvas.changeMonsterHintArray = null;
			break;
		case -6:
		case -5:
		case 5:
			doChangeMonsterHint();
			break;
		case -2:
		case 8:
			GameCanvas.cW++;
			if (GameCanvas.cW >= gameCanvas.changeMonsterHintArray.length) {
				GameCanvas.cW = 0;
			}
			break;
		case -1:
		case 2:
			GameCanvas.cW--;
			if (GameCanvas.cW < 0) {
				GameCanvas.cW = gameCanvas.changeMonsterHintArray.length - 1;
			}
			break;
		}
	}

	/**
	 * Attribute snapshot in a fixed order: 0 life, 1 power, 2 defend, 3 speed, 4 tec, 5 luck, 6
	 * magic defend. Callers read by these indexes.
	 */
	public int[] acculateMonsterAttackAtt(monster monster) {
		int oLife = monster.currentLife;
		int oPower = monster.currentPower;
		int oDefend = monster.currentDefend;
		int oSpeed = monster.currentSpeed;
		int oTec = monster.currentTec;
		int oLuck = monster.currentLuck;
		int oMagicDefend = monster.currentMagicDefend;
		int[] att = { oLife, oPower, oDefend, oSpeed, oTec, oLuck,
				oMagicDefend };

		return att;
	}

	public int[][] acculateMonsterAttackAtt(monster[] monster) {
		return new int[7][];
	}

	/*
	 * 我方对敌方的特技攻击
	 * 
	 * @param magicID 招式ID @param magicLevel 招式等级
	 */
	void acculateMagicAttackAction(int magicID, int magicLevel,
			monster _ourMonster, monster[] _enemyMonster) {
		// Builds one state-6 queue entry for our skill, with one damage value and one magicState
		// per target, in the order of _enemyMonster. Each target's case comes from the magic's
		// application state. isBomb becomes true if any target takes a critical. The caster is
		// marked as acted and its side set to -1.
		int[] att = acculateMonsterAttackAtt(_ourMonster);
		int ourPower = att[1];
		int ourDefend = att[2];
		int ourSpeed = att[3];
		int ourTec = att[4];
		int ourLuck = att[5];
		monster _enemy;

		_ourMonster.isAction = true;
		_ourMonster.side = -1;
		int[] attackValueArray = new int[_enemyMonster.length];
		// 储存状态数组
		magicState[] mg = new magicState[_enemyMonster.length];
		attackObj ao = new attackObj();
		ao.state = 6;
		ao.side = -1;
		ao.isBomb = false;
		ao.attackValueArray = attackValueArray;
		ao.magicID = magicID;
		ao.magicLevel = magicLevel;
		ao.m = _ourMonster;
		ao.count = 0;
		ao.magicbehit = _enemyMonster;

		for (int i = 0; i < _enemyMonster.length; i++) {
			_enemy = _enemyMonster[i];
			int[] ememyAtt = acculateMonsterAttackAtt(_enemy);
			int enemyPower = ememyAtt[1];
			int enemyDefend = ememyAtt[2];
			int enemySpeed = ememyAtt[3];

			int enemyLuck = ememyAtt[5];
			int enemyMagicD = ememyAtt[6];
			int[] attackValue = new int[2];
			attackValue[0] = 1;
			int state = magic.getMagicApp(magicID, gameCanvas);
			magicState ms = new magicState();
			switch (state) {
			case 0:
			case 39:
				// Direct magic uses our tec as power against the target's magic defence. Defending
				// halves it plus one; monster 1 with state 33 gains a fifth; state 35 scales by
				// the magic-11 AV percent.
				attackValue = getMagicAttackValue(ourTec, ourDefend,
						ourSpeed, ourLuck, monster.getMonsterType(
								_ourMonster.monsterID, gameCanvas),
						enemyPower, enemyMagicD, enemySpeed, enemyLuck,
						monster.getMonsterType(_enemy.monsterID, gameCanvas), magicID,
						magicLevel, -1, _enemy);
				if (_enemyMonster[i].isdefend) {
					attackValue[1] = ((int) attackValue[1] / 2) + 1;
				}

				// 石静状态
				if (_ourMonster.monsterID == 1 && monster.havestate(_ourMonster, 33)) {
					// 100 damage becomes 120 here, while the lingering-effect and physical paths
					// below use 3/2 (150).
					attackValue[1] = attackValue[1] * 6 / 5;
				}
				if(monster.havestate(_ourMonster,
						35)){
					attackValue[1] = (int)attackValue[1]*magic.getMagicAV(11,
							gameCanvas, monster.getstatelev(_ourMonster, magicState.SL_STATE))/100; 
				}
				ms.state = state;
				ms.lev = magicLevel;
				ms.magicid = magicID;
				ms.attackValue = attackValue[1] * -1;
				ms.aV = attackValue[1] * -1;
				if (attackValue[0] == 0) {
					ao.isBomb = true;
				}
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 7:
			case 8:
			case 13:
			case 14:
			case 18:// 声波
			case 19:
			case 22:
			case 26:
			case 27:
			case 29:
			case 30:
			case 31:
			case 32:
			case 34:
			case 35:
			case 38:
			case 41: {
				// Lingering effects: the effect lands when a 100-bound draw is at most the rate
				// and the target can take the state. Damage applies only if it lands and the AV is
				// positive. State 41 costs AV percent of the target's maxMag and state 34 the
				// negated amount, both shown as plain values.
				if (state == 34) {
					ms.islan = true;
				}
				ms.state = state;
				ms.magicid = magicID;
				ms.lev = magicLevel;
				ms.attackCount = magic.getMagicAttackUseCount(magicID,
						gameCanvas, magicLevel);
				ms.attackValue = magic.getMagicAttack(magicID, gameCanvas,
						magicLevel);
				int rate = magic.getMagicRate(magicID, gameCanvas, magicLevel);
				if (Tool.GetRndNum(GameCanvas.rnd, 100) <= rate) {
					ms.isAttack = true;
				} else {
					ms.isAttack = false;
				}
				if (ms.isAttack
						&& !monster.isCanAddMagicState(_enemy, state)) {
					ms.isAttack = false;
				}
				if (attackValue[0] == 0) {
					ao.isBomb = true;
				}
				if (ms.isAttack
						&& magic
								.getMagicAV(magicID, gameCanvas, magicLevel) > 0) {
					attackValue = getMagicAttackValue(ourTec, ourDefend,
							ourSpeed, ourLuck, monster.getMonsterType(
									_ourMonster.monsterID, gameCanvas),
							enemyPower, enemyDefend, enemySpeed, enemyLuck,
							monster.getMonsterType(_enemy.monsterID, gameCanvas), magicID,
							magicLevel, -1, _enemy);

					if (state == 41) {
						attackValue[1] = _enemy.maxMag
								* magic.getMagicAV(magicID, gameCanvas,
										magicLevel) / 100;
						attackValue[0] = 1;
					} else if (state == 34) {
						attackValue[1] = _enemy.maxMag * -1
								* magic.getMagicAV(magicID, gameCanvas,
										magicLevel) / 100;
						attackValue[0] = 1;
					}
					if (attackValue[0] == 0) {
						ao.isBomb = true;
					}
					if (_enemyMonster[i].isdefend) {
						attackValue[1] = ((int) attackValue[1] / 2) + 1;
					}
					// 石静状态
					if (_ourMonster.monsterID == 1 && monster.havestate(_ourMonster, 33)) {
						attackValue[1] = attackValue[1] * 3 / 2;
					}
					if(monster.havestate(_ourMonster,
							35)){
						attackValue[1] = (int)attackValue[1]*magic.getMagicAV(11,
								gameCanvas, monster.getstatelev(_ourMonster, magicState.SL_STATE))/100; 
					}
					attackValue[1] *= -1;
					ms.aV = attackValue[1];
				}
				break;
			}
			case 6:
			case 36: {
				// States 6 and 36 give AV percent of the target's maxLife as a positive amount,
				// with no defence step: maxLife 400 at AV 25 gives 100.
				attackValue[1] = _enemy.maxLife
						* magic.getMagicAV(magicID, gameCanvas, magicLevel) / 100;
				int t1 = 0;
				attackValue[1] += t1;
				ms.attackCount = magic.getMagicAttackUseCount(magicID,
						gameCanvas, magicLevel);
				ms.lev = magicLevel;
				ms.magicid = magicID;
				ms.state = state;
				ao.side = -1;
				ms.attackValue = attackValue[1];
				ms.aV = attackValue[1];
				break;
			}
			case 9:
				// Self-targeted state 9 records twice the caster's maxLife, negated. Another
				// target gets the life needed to reach full plus 1, a full inner-power refill, and
				// its status is recorded as state 6.
				if (_enemy == _ourMonster) {
					attackValue[1] = _ourMonster.maxLife * -2;
					ms.state = state;
				} else {
					attackValue[1] = _enemy.maxLife - _enemy.currentLife + 1;
					_enemyMonster[i].currentMag = _enemyMonster[i].maxMag;
					ms.state = 6;
				}
				ao.side = -1;
				ms.attackValue = attackValue[1];
				ms.aV = attackValue[1];
				break;
			// Physical skill: the normal-attack formula with t as the AV percent. Bonuses and
			// defence halving are applied as in the other damage cases.
			case 10: {
				int t = magic.getMagicAV(magicID, gameCanvas, magicLevel);
				attackValue = getNormalAttackValue(ourPower, ourDefend,
						ourSpeed, ourLuck, monster.getMonsterType(
								gameCanvas.ourMonster.monsterID, gameCanvas),
						enemyPower, enemyDefend, enemySpeed, enemyLuck,
						monster.getMonsterType(_enemy.monsterID, gameCanvas), t,
						-1, _enemy);
				// 石静状态
				if (_ourMonster.monsterID == 1 && monster.havestate(_ourMonster, 33)) {
					attackValue[1] = attackValue[1] * 3 / 2;
				}
				if(monster.havestate(_ourMonster,
						35)){
					attackValue[1] = (int)attackValue[1]*magic.getMagicAV(11,
							gameCanvas, monster.getstatelev(_ourMonster, magicState.SL_STATE))/100; 
				}
				if (attackValue[0] == 0) {
					ao.isBomb = true;
				}
				if (_enemyMonster[i].isdefend) {
					attackValue[1] = ((int) attackValue[1] / 2) + 1;
				}
				if (attackValue[0] == 0) {
					ao.isBomb = true;
				}
				attackValue[1] *= -1;
				ms.magicid = magicID;
				ms.state = state;
				ms.attackValue = attackValue[1];
				ms.aV = attackValue[1];
				break;
			}
			case 11:
				ms.state = state;
				ms.attackCount = magic.getMagicAttackUseCount(magicID,
						gameCanvas, magicLevel);
				ms.attackValue = magic.getMagicAttack(magicID, gameCanvas,
						magicLevel);
				ms.magicid = magicID;

				// States 11 and 12 deal half our power or half our tec, respectively, only if the
				// status entry is marked as landed and the AV is positive.
				if (ms.isAttack
						&& magic
								.getMagicAV(magicID, gameCanvas, magicLevel) > 0) {
					attackValue[0] = 1;
					attackValue[1] = ourPower / 2;
					if (attackValue[0] == 0) {
						ao.isBomb = true;
					}
					if (_enemyMonster[i].isdefend) {
						attackValue[1] = ((int) attackValue[1] / 2) + 1;
					}
					attackValue[1] *= -1;
					ms.aV = attackValue[1];
				}
				break;
			case 12:
				ms.state = state;
				ms.attackCount = magic.getMagicAttackUseCount(magicID,
						gameCanvas, magicLevel);
				ms.attackValue = magic.getMagicAttack(magicID, gameCanvas,
						magicLevel);

				if (ms.isAttack
						&& magic
								.getMagicAV(magicID, gameCanvas, magicLevel) > 0) {
					attackValue[0] = 1;
					attackValue[1] = ourTec / 2;
					if (attackValue[0] == 0) {
						ao.isBomb = true;
					}
					if (_enemyMonster[i].isdefend) {
						attackValue[1] = ((int) attackValue[1] / 2) + 1;
					}
					attackValue[1] *= -1;
					ms.aV = attackValue[1];
				}
				break;
			// A fixed fifth of the target's maxLife, stored negated.
			case 24:
				attackValue[1] = _enemy.maxLife / 5;
				ms.state = state;
				ms.magicid = magicID;
				ao.side = -1;
				ms.attackValue = attackValue[1] * -1;
				ms.aV = attackValue[1] * -1;

				break;
			case 25:
				ms.attackCount = magic.getMagicAttackUseCount(magicID,
						gameCanvas, magicLevel);
				ms.state = state;
				ao.side = -1;
				ms.attackValue = 0;
				ms.aV = 0;
				break;
			case 28:
				ms.attackCount = magic.getMagicAttackUseCount(magicID,
						gameCanvas, magicLevel);
				ms.state = state;
				ao.side = -1;
				ms.attackValue = 0;
				ms.magicid = magicID;
				ms.aV = magic.getMagicAV(magicID, gameCanvas, magicLevel);
				ms.attackValue = ms.aV;
				break;
			// State 37 ignores defence and uses our power; state 40 does the same with tec and
			// passes magicLevel through as the level.
			case 37:
				attackValue = getNoDefendMagicAttackValue(ourPower, ourLuck,
						ourSpeed, magicID, magicLevel, -1, _enemy);
				if (_enemyMonster[i].isdefend) {
					attackValue[1] = ((int) attackValue[1] / 2) + 1;
				}
				// 石静状态
				if (_ourMonster.monsterID == 1 && monster.havestate(_ourMonster, 33)) {
					attackValue[1] = attackValue[1] * 6 / 5;
				}
				if(monster.havestate(_ourMonster,
						35)){
					attackValue[1] = (int)attackValue[1]*magic.getMagicAV(11,
							gameCanvas, monster.getstatelev(_ourMonster, magicState.SL_STATE))/100; 
				}
				ms.state = state;
				ms.magicid = magicID;
				ms.attackValue = attackValue[1] * -1;
				ms.aV = attackValue[1] * -1;
				if (attackValue[0] == 0) {
					ao.isBomb = true;
				}
				break;
			case 40: {
				int enemyDefend1 = magicLevel;
				attackValue = getNoDefendMagicAttackValue(ourTec, ourLuck,
						ourSpeed, magicID, enemyDefend1, -1, _enemy);
				if (_enemyMonster[i].isdefend) {
					attackValue[1] = ((int) attackValue[1] / 2) + 1;
				}
				// 石静状态
				if (_ourMonster.monsterID == 1 && monster.havestate(_ourMonster, 33)) {
					attackValue[1] = attackValue[1] * 6 / 5;
				}
				if(monster.havestate(_ourMonster,
						35)){
					attackValue[1] = (int)attackValue[1]*magic.getMagicAV(11,
							gameCanvas, monster.getstatelev(_ourMonster, magicState.SL_STATE))/100; 
				}
				ms.state = state;
				ms.magicid = magicID;
				ms.attackValue = attackValue[1] * -1;
				ms.aV = attackValue[1] * -1;
				if (attackValue[0] == 0) {
					ao.isBomb = true;
				}
				break;
			}
			default:
				break;
			}
			// The per-target value is written even when a case computed nothing, so defaults line
			// up with the target order.
			attackValueArray[i] = attackValue[1];
			mg[i] = ms;
		}
		ao.magicStateArray = mg;
		ao.attackValueArray = attackValueArray;
		gameCanvas.attackVec.addElement(ao);

	}

	/**
	 * Inner power never drops below 1: 30 minus a cost of 30 leaves 1.
	 */
	void minusMonsterMag(monster m, int v) {
		m.currentMag -= v;
		if (m.currentMag <= 0) {
			m.currentMag = 1;
		}
	}

	/**
	 * Magic 100 may only target the dead; every other magic only the living. When the cost fits,
	 * the inner power is spent and the skill queued. Two goBack calls pop the target picker and
	 * the skill screen. When the power falls short, one pop returns to the skill screen with a
	 * hint.
	 */
	void doAttackMagicSel() {
		int magicID = gameCanvas.ourMonster.magicArray[gameCanvas.cs][0];
		if (magicID == 100 && gameCanvas.enemyMonster.isAlive) {
			gameCanvas.addAutoHintInGame("只可对死亡角色使用");
		} else if (magicID != 100 && !gameCanvas.enemyMonster.isAlive) {
			gameCanvas.addAutoHintInGame("不能对死亡角色使用");
		} else {
			int av = magic.getMagicMag(magicID, gameCanvas);
			if (av <= gameCanvas.ourMonster.currentMag) {
				gameCanvas.magicAttackMonster = new monster[1];
				gameCanvas.magicAttackMonster[0] = gameCanvas.enemyMonster;
				gameCanvas.ourMonster.isAction = true;
				minusMonsterMag(gameCanvas.ourMonster, av);
				acculateMagicAttackAction(
						gameCanvas.ourMonster.magicArray[gameCanvas.cs][0],
						gameCanvas.ourMonster.magicArray[gameCanvas.cs][1],
						gameCanvas.ourMonster, gameCanvas.magicAttackMonster);
				GameCanvas.goBack();
				GameCanvas.goBack();
				gotoAttackSelDisAppear(2);
			} else {
				GameCanvas.goBack();
				GameCanvas.gotoAutoHint("内力不足", null);
			}
		}
	}

	/**
	 * Whole-side magic skips the target picker, so a single goBack pops only the skill screen.
	 */
	void gotoAllAttack(boolean isAttack) {
		int av = magic.getMagicMag(
				gameCanvas.ourMonster.magicArray[gameCanvas.cs][0],
				gameCanvas);
		if (av <= gameCanvas.ourMonster.currentMag) {
			gameCanvas.magicAttackMonster = getMagicMonsterAttack(isAttack);
			minusMonsterMag(gameCanvas.ourMonster, av);
			acculateMagicAttackAction(
					gameCanvas.ourMonster.magicArray[gameCanvas.cs][0],
					gameCanvas.ourMonster.magicArray[gameCanvas.cs][1],
					gameCanvas.ourMonster, gameCanvas.magicAttackMonster);
			GameCanvas.goBack();
			gotoAttackSelDisAppear(2);
		} else {
			GameCanvas.goBack();
			GameCanvas.gotoAutoHint("内力不足", null);
		}
	}

	void doChangeMonsterHint() {
		String str = gameCanvas.changeMonsterHintArray[GameCanvas.cW];
		// Switching pops both the popup and the list before queueing the switch-out, which runs
		// when the queue reaches it.
		if (str.equals("更换出战")) {
			GameCanvas.goBack();
			GameCanvas.goBack();
			gameCanvas.changeMonsterHintArray = null;
			acculateMonsterChangeAttackAction();
		} else if (str.equals("状态属性")) {
			monster mt = (monster) gameCanvas.attackMonsterVec
					.elementAt(gameCanvas.cs);
			gameCanvas.gotoMonsterAttribute(mt);
		} else if (str.equals("取消")) {
			GameCanvas.goBack();
			gameCanvas.changeMonsterHintArray = null;
		}
	}

	/**
	 * The entry carries the current actor as m and the replacement in changeMonster (also kept in
	 * tempMonsterLeft); the phase-2 runner starts the disappear state for m.
	 */
	void acculateMonsterChangeAttackAction() {
		attackObj ao = new attackObj();
		ao.state = 7;
		ao.side = -1;
		ao.magicID = -1;
		ao.magicLevel = -1;
		gameCanvas.tempMonsterLeft = (monster) gameCanvas.attackMonsterVec.elementAt(gameCanvas.cs);
		ao.m = gameCanvas.ourMonster;
		ao.changeMonster = gameCanvas.tempMonsterLeft;
		gameCanvas.attackVec.addElement(ao);
	}

	/**
	 * Skill screen keys, ignored when the monster has no magic. Back is blocked while an event is
	 * active. Up and down wrap the cursor and reset the description; left and right page the
	 * description, which needs itemIntroArray to be built.
	 */
	void attackMagicSelKeyPressed(int keyCode) {
		int count = gameCanvas.getMagicCount(gameCanvas.ourMonster);
		if (count > 0) {
			switch (keyCode) {
			case -7:
				if (gameCanvas.currentbattleevent == null) {
					mainMenu.itemIntroArray = null;
					GameCanvas.goBack();
				}
				break;
			case -6:
			case -5:
			case 5:
				// Confirm saves the index for this monster type, then branches on use type: 0
				// picks one enemy, 1 hits all enemies, 2 picks one ally, 3 covers all allies, 4
				// targets the caster.
				gameCanvas.habitssaved[gameCanvas.ourMonster.monsterID][1] = (byte) gameCanvas.cs;
				int t = gameCanvas.ourMonster.magicArray[gameCanvas.cs][0];
				int magicUseType = magic.getMagicUseType(t, gameCanvas);
				GameCanvas.isteshu = false;
				switch (magicUseType) {

				case 0:
					gotoTargetSel(1, true);
					break;
				case 1:
					gotoAllAttack(true);
					break;
				case 2:
					gotoTargetSel(1, false);
					break;
				case 3:
					gotoAllAttack(false);
					break;
				case 4:
					monster[] ttt = { gameCanvas.ourMonster };
					int av = magic.getMagicMag(t, gameCanvas);
					if (av <= gameCanvas.ourMonster.currentMag) {
						minusMonsterMag(gameCanvas.ourMonster, av);
						acculateMagicAttackAction(
								t,
								gameCanvas.ourMonster.magicArray[gameCanvas.cs][1],
								gameCanvas.ourMonster, ttt);
						GameCanvas.goBack();
						gotoAttackSelDisAppear(2);
					} else {
						GameCanvas.goBack();
						GameCanvas.gotoAutoHint("内力不足", null);
					}
					break;
				}
				break;
			case -4:
			case 6:
				mainMenu.currentItemIntroSelected++;
				if (mainMenu.currentItemIntroSelected >= mainMenu.itemIntroArray.length) {
					mainMenu.currentItemIntroSelected = 0;
				}
				break;
			case -3:
			case 4:
				mainMenu.currentItemIntroSelected--;
				if (mainMenu.currentItemIntroSelected < 0) {
					mainMenu.currentItemIntroSelected = mainMenu.itemIntroArray.length - 1;
				}
				break;
			case -2:
			case 8:
				gameCanvas.ef = 0;
				gameCanvas.cs++;
				mainMenu.itemIntroArray = null;
				if (gameCanvas.cs >= count) {
					gameCanvas.cs = 0;
				}
				break;
			case -1:
			case 2:
				gameCanvas.ef = 0;
				gameCanvas.cs--;
				mainMenu.itemIntroArray = null;
				if (gameCanvas.cs < 0) {
					gameCanvas.cs = count - 1;
				}
				break;
			}
		}
	}

	/**
	 * Counts living, not-yet-acted monsters without state 32.
	 */
	byte getcanactge(monster[] m) {
		byte j = 0;
		for (byte i = 0; i < m.length; i++) {
			if (m[i] != null && m[i].isAlive && !m[i].isAction
					&& !monster.havestate(m[i], 32)) {
				j += 1;
			}
		}
		return j;
	}

	/**
	 * Returns false as soon as one living, unacted, able monster exists. When none can act, the
	 * last living unacted monster holding state 32 has that state removed, so the state keeps it
	 * out of one turn handoff only.
	 */
	boolean isNeedChange(monster[] monsterArray) {
		boolean rt = true;
		byte ww = -1;
		for (int i = 0; i < monsterArray.length; i++) {
			if (monsterArray[i] != null) {
				if (monsterArray[i].isAlive && !monsterArray[i].isAction
						&& isMonsterStateCanDo(monsterArray[i])) {
					rt = false;
					return rt;
				}
				if (monsterArray[i].isAlive && !monsterArray[i].isAction
						&& monster.havestate(monsterArray[i], 32)) {
					ww = (byte) i;
				}
			}
		}
		if (ww != -1)
			monster.removestate(monsterArray[ww], 32);
		return rt;
	}

	/**
	 * 得到下一个可以行动的怪ID
	 */
	int getNextCanActID(monster[] monsterArray) {
		// First slot whose monster is alive, has not acted and can act, or -1.
		int id = -1;
		for (int i = 0; i < monsterArray.length; i++) {
			if (monsterArray[i] != null && !monsterArray[i].isAction
					&& monsterArray[i].isAlive
					&& isMonsterStateCanDo(monsterArray[i])) {
				id = i;
				break;
			}
		}
		return id;
	}

	/**
	 * Falls back to the first living unacted monster even if a state disables it. At least one
	 * such monster must exist, or the lookup indexes -1.
	 */
	monster getNextCanActMonster(monster[] monsterArray) {
		int id = getNextCanActID(monsterArray);
		if (id == -1) {
			for (int i = 0; i < monsterArray.length; i++) {
				if (monsterArray[i] != null && monsterArray[i].isAlive
						&& !monsterArray[i].isAction) {
					id = i;
					break;
				}
			}
		}
		return monsterArray[id];
	}

	/**
	 * Returns the first living monster. With none, it returns slot 0 as is, which may be null or
	 * dead; callers check isAlive afterwards.
	 */
	monster getNextCanAttMonster(monster[] monsterArray) {
		int id = 0;
		for (int i = 0; i < monsterArray.length; i++) {
			if (monsterArray[i] != null && monsterArray[i].isAlive) {
				id = i;
				break;
			}
		}
		return monsterArray[id];
	}

	/**
	 * Picks a random living ourMonster without state 32; at least one must exist or the loop never
	 * ends. A living, able monster holding state 30 overrides the random pick. The first enemy
	 * able to act then performs its move.
	 */
	void enemyAI() {
		monster m = null;
		while(m == null || !m.isAlive || monster.havestate(m, 32))
			m = gameCanvas.ourMonsterArray[Tool.GetRndNum(GameCanvas.rnd,gameCanvas.ourMonsterArray.length)];
		for (byte i = 0; i < gameCanvas.ourMonsterArray.length; i++) {
			if (gameCanvas.ourMonsterArray[i] != null
					&& gameCanvas.ourMonsterArray[i].isAlive && isMonsterStateCanDo(gameCanvas.ourMonsterArray[i])) {
				if (monster.havestate(gameCanvas.ourMonsterArray[i], 30)) {
					m = gameCanvas.ourMonsterArray[i];
					break;
				}
			}
		}
		gameCanvas.ourMonster = m;
		gameCanvas.enemyMonster = getNextCanActMonster(gameCanvas.enemyMonsterArray);
		int[] att = acculateMonsterAttackAtt(gameCanvas.ourMonster);
		doEnemyAction(att[0], att[1], att[2], att[3], att[4], monster.getMonsterType(
				gameCanvas.ourMonster.monsterID, gameCanvas));
		gotoAttackSelDisAppear(2);
	}

	/**
	 * On equal life the first argument is returned, so getWeakestMonster keeps the earliest slot
	 * on ties.
	 */
	monster getMoreWeaker(monster m1, monster m2) {
		return (m1.currentLife > m2.currentLife) ? m2 : m1;
	}

	/**
	 * Ignores isAlive and returns null only when every entry is null.
	 */
	monster getWeakestMonster(monster[] monsterArray) {
		monster m = null;
		for (int i = 0; i < monsterArray.length; i++) {
			if (monsterArray[i] != null) {
				if (m == null) {
					m = monsterArray[i];
				} else {
					m = getMoreWeaker(m, monsterArray[i]);
				}
			}
		}
		return m;
	}

	/**
	 * Applies one tick of a lingering effect and queues its number. Negative values are damage
	 * passed to minusLife.
	 */
	void doMonsterMagicState(monster m, magicState ms) {
		int vv;
		diaoxue mm;
		switch (ms.state) {
		// State 5 takes attackValue percent of maxLife: maxLife 800 at 5 gives -40.
		case 5:
			vv = m.maxLife * ms.attackValue / 100 * -1;
			mm = new diaoxue();
			mm.m = m;
			mm.diaoxue = vv;
			m.hitvalue.addElement(mm);
			monster.minusLife(m, vv);
			break;
		case 6:
			vv = ms.attackValue;
			mm = new diaoxue();
			mm.m = m;
			mm.diaoxue = vv;
			m.hitvalue.addElement(mm);
			monster.minusLife(m, vv);
			break;
		case 11:
		case 12:
			vv = ms.aV;
			mm = new diaoxue();
			mm.m = m;
			mm.diaoxue = vv;
			m.hitvalue.addElement(mm);
			monster.minusLife(m, vv);
			break;
		case 27:
		case 29:
			// States 27 and 29 add extra damage above level 1: magic 3 subtracts lev*80+20 more
			// (level 2 gives 180) and magic 11 subtracts lev*50.
			vv = m.maxLife * ms.attackValue / 100 * -1;
			if (ms.lev > 1) {
				switch (ms.magicid) {
				case 3:
					vv -= ms.lev * 80 + 20;
					break;
				case 11:
					vv -= ms.lev * 50;
					break;
				}
			}
			mm = new diaoxue();
			mm.m = m;
			mm.diaoxue = vv;
			m.hitvalue.addElement(mm);
			monster.minusLife(m, vv);
			break;
		// State 34 restores inner power up to maxMag and shows a tenth of maxMag as an islan
		// number, leaving life unchanged.
		case 34:
			m.currentMag += ms.attackValue;
			if (m.currentMag > m.maxMag) {
				m.currentMag = m.maxMag;
			}
			mm = new diaoxue();
			mm.m = m;
			mm.diaoxue = m.maxMag / 10;
			mm.islan = true;
			m.hitvalue.addElement(mm);
			break;
		case 41:
			vv = ms.aV;
			mm = new diaoxue();
			mm.m = m;
			mm.diaoxue = vv;
			m.hitvalue.addElement(mm);
			monster.minusLife(m, vv);
			break;
		default:
			break;
		}
		// If a tick leaves no enemy alive, the fight is won at once, even in the middle of the
		// turn handoff loop.
		if (!gameCanvas.isHaveAlive(false)) {
			gameCanvas.gotoFightWin();
		}
	}

	/**
	 * True for null, and true when every non-null monster is in NORMAL_STATE or
	 * DISAPPEAR_OVER_STATE; any other state holds the queue.
	 */
	boolean isMonsterFinish(monster[] monsters) {
		if (monsters != null) {
			boolean flag = true;
			for (int i = 0; i < monsters.length; i++) {
				if (monsters[i] != null) {
					if ((monsters[i].state != monster.NORMAL_STATE && monsters[i].state != monster.DISAPPEAR_OVER_STATE)) {
						flag = false;
						return flag;
					}
				}
			}
			return flag;
		}
		return true;
	}

	/**
	 * Shows as many rows as fit in 80 px. Once the cursor passes the first page, the window
	 * scrolls so the cursor is on the last row. With a 16-px font, 5 rows fit, and cs 7 shows
	 * entries 3 to 7. Monsters isCanChange rejects are drawn grey; an empty list shows "无" (none).
	 */
	void drawChangeMonsterAttackScreen(Graphics g) {
		int oldColor = g.getColor();
		g.setColor(0xffffff);
		int sX, sY, allWidth, allHeight;
		int startCount, stopCount, currentY, allSize, maxSize;
		allSize = gameCanvas.attackMonsterVec.size();
		allHeight = 80;
		allWidth = Game.screenw - 20;
		sX = (Game.screenw - allWidth) / 2;
		sY = (Game.screenh - allHeight) / 2;
		GameCanvas.drawBookRect(g, sX, sY - 8, allWidth, 90);

		if (allSize > 0) {
			int strHeight = Game.font.getHeight();
			int onePageCount = allHeight / strHeight;

			maxSize = allSize;
			if (gameCanvas.cs < onePageCount) {
				startCount = 0;
				if (startCount + onePageCount < maxSize) {
					stopCount = startCount + onePageCount;

				} else {
					stopCount = maxSize;
				}
			} else {
				startCount = gameCanvas.cs - (onePageCount - 1);
				if (startCount + onePageCount < maxSize) {
					stopCount = startCount + onePageCount;
				} else {
					stopCount = maxSize;
				}
			}
			monster tempMonster;
			String str;
			currentY = sY + 3;
			for (int i = startCount; i < stopCount; i++) {
				tempMonster = (monster) gameCanvas.attackMonsterVec
						.elementAt(i);
				if (gameCanvas.cs == i) {
					g.drawImage(GameCanvas.imgHand, sX + GameCanvas.updateFrame/6%2*3, currentY
							+ (strHeight - GameCanvas.imgHand.getHeight()) / 2,
							0);
				}
				str = gameCanvas.getMonsterName(tempMonster, true) + " LV:"
						+ tempMonster.level;
				if (gameCanvas.isCanChange(tempMonster)) {
					g.setColor(0xffffff);
					Tool.drawFontWithShadow(g, str, sX + 18, currentY, 255, 255, 255,
							21, 2, 52, Game.font, 0);

				} else {
					g.setColor(0xc8c8c8);
					Tool.drawFontWithShadow(g, str, sX + 18, currentY, 200, 200, 200,
							21, 2, 52, Game.font, 0);
				}
				currentY += strHeight;
			}
		} else {
			String str = "无";
			g.drawString(str,
					((allWidth - Game.font.stringWidth(str)) >> 1) + sX,
					(sY + 20), 0);
		}
		g.setColor(oldColor);
		GameCanvas.drawButton(g, true, true);
	}

	/**
	 * The popup width comes from the longest label plus 40 px, and its height grows with the
	 * option count: 3 options at a 16-px font give 68 px. It is centred on screen with the cursor
	 * at cW.
	 */
	void drawChangeMonsterAttackScreenHint(Graphics g) {
		int strHeight = Game.font.getHeight();
		String str = "更换出战";
		int w = Game.font.stringWidth(str);
		int allWidth = w + 40;
		int allHeight = gameCanvas.changeMonsterHintArray.length * strHeight + 20;
		int sx = (Game.screenw - allWidth) >> 1;
		int sy = (Game.screenh - allHeight) >> 1;
		gameCanvas.drawSelectRect(g, gameCanvas.changeMonsterHintArray, sx, sy, allWidth,
				allHeight, GameCanvas.cW);
		GameCanvas.drawButton(g, true, true);
	}

}
