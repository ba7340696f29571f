/*
 * Runs the game's SMS-paid shop and one-off paid unlocks: a five-entry menu drawn by drawSmsShop
 * and moved by keyPressed, whose selection doSmsMenu sends to a purchase routine. Most purchases
 * clear Game.needChange, call XLFDActivity.sendSMS with a listener, and on success set a feature
 * flag on GameCanvas, mark an achievement paid, save the game and often write a record. Fail or
 * cancel restores needChange and shows a retry hint. loadAllReadyBuy reads those records back so
 * bought features persist. All state is static and shared with GameCanvas, and cCount must stay a
 * valid smsShopMenu index.
 */
package com.zentadex.yyqc;

import javax.microedition.lcdui.Graphics;

public class msgApp {

	/**
	 * Index of the highlighted shop entry. keyPressed wraps it within smsShopMenu, and gotoSMSShop
	 * resets it to 0.
	 */
	static int cCount = 0;
	
	/**
	 * gotoOpenFly overwrites this with price divided by onePrice.
	 */
	static int sendSmsCount = 2;
	static int currentSendCount = 0;

	static String mobileID = "01";
	static String pointID = "01";

	static boolean isSMSCk = false;
	
	static int oldState;
	
	/**
	 * gotoOpenFly divides by this and it has no initializer here, so it must be set nonzero before
	 * that call or the division throws ArithmeticException.
	 */
	static int onePrice;
	
	/**
	 * getSPHint returns this prompt with a leading '&'.
	 */
	static String smsHint = "需支付信息费1元，需发送1条，1元/条（不含通信费），是否确定？";

	static String smsText;
	static String gateID;

	static String scoreID = "10000000000";
	static String scoreText = "";
	static int sendCount = 0;
	static boolean buyGold = false;
	
	static boolean buydian = false;
	
	static boolean isEvent = false;
	
	static boolean reLive = false;
	/**
	 * Holds the unit passed to gotoALIVE while the revive SMS is pending. The fail and cancel
	 * callbacks pass it to monster.gotoDeadState, and every outcome sets it back to null.
	 */
	static monster deadObj = null;
	static int stage = -1;
	static boolean key = false;
	
	/**
	 * Unlocks a story event. If the record gameName+"jqid0" already holds "true", it marks
	 * achievement 12 paid and switches the event with yesID+4 without charging. Otherwise it sends
	 * the SMS and switches with plain yesID, passing true only on success.
	 */
	static void gotoSmsEvent(final GameCanvas g, int price, String hints) {
		String temp = Tool.loadRecord(Game.gameName + "jqid0");
		if (temp != null && temp.equals("true")) {
			GameCanvas.achiev[12].havepay = 1;
			g.eventChange(g.yesID + 4, g.noID, GameCanvas.currentEvent, true);
		} else {
			// Cleared while the SMS is pending, and set back to true in every callback.
			Game.needChange = false;
			XLFDActivity.sendSMS(1,
					"0411C3700111021100352111021100302001MC099470000000000000000000000000",
					hints + GetSms(4), "剧情激活成功", new SMSListener() {
						@Override
						public void smsOK(String num) {
							Game.needChange = true;
							GameCanvas.nback = true;
							GameCanvas.achiev[12].havepay = 1;
							// Persists the unlock so the next call takes the free branch above.
							Tool.saveRecord(Game.gameName + "jqid0", "true");
							saveAndLoad sv = new saveAndLoad(g, GameCanvas.game);
							sv.saveGame(false);
							g.eventChange(g.yesID, g.noID, GameCanvas.currentEvent, true);
						}

						@Override
						public void smsFail(String ret, int type) {
							Game.needChange = true;
							g.eventChange(g.yesID, g.noID, GameCanvas.currentEvent,
									false);
						}

						@Override
						public void smsCancel(String ret, int type) {
							Game.needChange = true;
							g.eventChange(g.yesID, g.noID, GameCanvas.currentEvent,
									false);
						}
					});
		}
	}

	/**
	 * Builds the fee-confirmation suffix appended to purchase prompts. For example, GetSms(2)
	 * states a fee of 2.
	 */
	static String GetSms(int price) {
		return ",需支付信息费" + price + "元（不含通信费），通过短信代收，是否确认购买？";
	}

	static String tempStr = "";

	/**
	 * Runs the shop entry at the given index; the parameter shadows the field. 0 buys reward
	 * doubling, 1 to 4 call gotobuydian, the level-up purchase, gotoKey and gotoOpennotouch, and 5
	 * switches to state 123 with cs reset.
	 */
	static void doSmsMenu(int cCount, final GameCanvas g) {
		switch (cCount) {
		case 0:
			// A value above 1 is treated as already bought, and a successful purchase adds 2 to
			// isDouble.
			if (GameCanvas.isDouble > 1) {
				GameCanvas.gotoAutoHint("已开通过奖励翻倍，无需开通", null);
			} else {
				Game.needChange = false;

				// The prompt shows the multipliers after purchase: isDouble+2 for experience and
				// getMoney+1 for silver. For example, isDouble 0 and getMoney 1 display 2 and 2.
				XLFDActivity.sendSMS(
						1,
						"0311C3700111021100352111021100302301MC099470000000000000000000000000",
						"战斗胜利后获得的经验翻" + (GameCanvas.isDouble + 2) + "倍，银两翻"
								+ (GameCanvas.getMoney + 1) + "倍" + GetSms(3),
						"成功获得奖励翻倍", new SMSListener() {
							@Override
							public void smsOK(String num) {
								Game.needChange = true;
								GameCanvas.isDouble += 2;
								GameCanvas.getMoney++;
								GameCanvas.getShengwang++;
								GameCanvas.achiev[11].havepay = 1;
								saveAndLoad sv = new saveAndLoad(g, GameCanvas.game);
								sv.saveGame(false);
								// Stores the new isDouble. loadAllReadyBuy copies it into
								// isDouble, getMoney and getShengwang.
								Tool.saveRecord(Game.gameName + "jyfb",
										GameCanvas.isDouble + "");
								GameCanvas.gotoAutoHint("已经开启战斗胜利后获得的奖励翻倍！自动保存完毕", null);
							}

							@Override
							public void smsFail(String ret, int type) {
								Game.needChange = true;
								GameCanvas.gotoAutoHint("信息发送失败，请重新发送。",
										null);
							}

							@Override
							public void smsCancel(String ret, int type) {
								Game.needChange = true;
								GameCanvas.gotoAutoHint("信息发送失败，请重新发送。",
										null);
							}
						});
			}
			break;
		case 1:
			gotobuydian(g);
			break;
		case 2:
			String hintStr;
			boolean b = false;
			// Sets b when any team member is below monster.maxLevel. If none is, the purchase is
			// refused with a hint and no SMS is sent.
			for (byte k = 0; k < g.allMonsterVec.size(); k++) {
				monster mm = (monster) g.allMonsterVec.elementAt(k);
				if (mm.level < monster.maxLevel) {
					b = true;
				}
			}

			if (!b) {
				hintStr = "队伍中所有成员等级达到" + monster.maxLevel;
				GameCanvas.gotoAutoHint(hintStr, null);
			} else {
				Game.needChange = false;
				XLFDActivity.sendSMS(
						3,
						"0211C3700111021100352111021100302501MC099470000000000000000000000000",
						"全体成员等级提升10级" + GetSms(2), "等级提升成功", new SMSListener() {
							@Override
							public void smsOK(String num) {
								Game.needChange = true;
								// Ten calls to allLevelUp give the ten levels sold.
								for (byte i = 0; i < 10; i++) {
									g.allLevelUp();
								}
								GameCanvas.achiev[14].havepay = 1;
								saveAndLoad sv = new saveAndLoad(g, GameCanvas.game);
								sv.saveGame(false);
								String temp = "";
								// Collects the names of members now at or above maxLevel, each
								// prefixed by a comma, for the success hint. An empty string means
								// none reached the cap.
								for (byte i = 0; i < g.allMonsterVec.size(); i++) {
									monster m = (monster) g.allMonsterVec
											.elementAt(i);
									if (m.level >= monster.maxLevel) {
										temp += ","
												+ monster.getMonsterName(
														m.monsterID, g);
									}
								}
								GameCanvas.gotoAutoHint("购买等级提升10级成功，"
										+ (temp.equals("") ? "" : ("其中" + temp + "等级已达到满级，")) + "自动保存完毕",
										null);
							}

							@Override
							public void smsFail(String ret, int type) {
								Game.needChange = true;
								GameCanvas.gotoAutoHint("信息发送失败，请重新发送。",
										null);
							}

							@Override
							public void smsCancel(String ret, int type) {
								Game.needChange = true;
								GameCanvas.gotoAutoHint("信息发送失败，请重新发送。",
										null);
							}
						});
			}
			break;
		case 3:
			gotoKey(g);
			break;
		case 4:
			gotoOpennotouch(g);
			break;
		case 5:
			// Records the current state as "state@0" in backVec before switching, as gotoSMSShop
			// does before state 84.
			String str = GameCanvas.currentState + "@" + 0;
			GameCanvas.backVec.addElement(str);
			g.cs = 0;
			GameCanvas.currentState = 123;
			break;
		}
	}

	/**
	 * Codes -1 and 2 move the cursor up and -2 and 8 move it down, with wrap-around. For example,
	 * up at 0 goes to 4 with five entries. -7 clears isadd, which drawSmsShop checks to leave, and
	 * -6, -5 and 5 buy the highlighted entry.
	 */
	static void keyPressed(int keyCode, GameCanvas g) {
		switch (keyCode) {
		case -1:
		case 2:
			cCount--;
			if (cCount < 0) {
				cCount = smsShopMenu.length - 1;
			}
			break;
		case -7:
			GameCanvas.isadd = false;
			break;
		case -2:
		case 8:
			cCount++;
			if (cCount >= smsShopMenu.length) {
				cCount = 0;
			}
			break;
		case -6:
		case -5:
		case 5:
			doSmsMenu(cCount, g);
		}
	}

	/**
	 * Sets up the flight-skill purchase through the hint screen. It sets isFly, stores the current
	 * state in oldState and hintOldState, sets sendSmsCount to price/onePrice (2/1 gives 2) and
	 * pointID to "19", then shows the hint.
	 */
	public static void gotoOpenFly() {
		int needCount;
		String hint;
		isFly = true;
		oldState = GameCanvas.currentState;

		int price = 2;
		if (price % onePrice != 0) {
			needCount = price / onePrice;
		} else {
			needCount = price / onePrice;
		}
		oldState = GameCanvas.currentState;
		isSMSCk = true;
		sendSmsCount = needCount;

		hint = "学习玄门道术，在人形，猎豹和苍鹰间随意切换。提高行动速度，自由穿越障碍物。";
		GameCanvas.gotoHint(hint);
		GameCanvas.hintOldState = oldState;
		pointID = "19";
	}

	/**
	 * On success it sets isCannotouch and saves. It writes a non-empty "jynt" record, which
	 * loadAllReadyBuy treats as bought, then clears g.yudi and sets nback.
	 */
	public static void gotoOpennotouch(final GameCanvas g) {
		Game.needChange = false;

		XLFDActivity.sendSMS(5,
				"0211C3700111021100352111021100302401MC099470000000000000000000000000",
				"开启不遇敌，助您纵横武林" + GetSms(2), "成功开启不遇敌", new SMSListener() {
					@Override
					public void smsOK(String num) {
						Game.needChange = true;
						GameCanvas.isCannotouch = true;
						saveAndLoad sv = new saveAndLoad(g, GameCanvas.game);
						sv.saveGame(false);
						Tool.saveRecord(Game.gameName + "jynt", "开启");

						GameCanvas.gotoAutoHint("已经成功开启不遇敌功能，自动保存完毕", null);
						g.yudi = false;
						GameCanvas.nback = true;
					}

					@Override
					public void smsFail(String ret, int type) {
						Game.needChange = true;
						GameCanvas.gotoAutoHint("信息发送失败，请重新发送。", null);
					}

					@Override
					public void smsCancel(String ret, int type) {
						Game.needChange = true;
						GameCanvas.gotoAutoHint("信息发送失败，请重新发送。", null);
					}
				});
	}

	/**
	 * Picks a random type from 1 to 6, then walks that type's item list from the end toward index
	 * 0 until it finds a price of at least 3500; if none is found, index 0 is used. For example,
	 * prices 1000, 4000, 2000 start at 2000, step to 4000 and stop there. An empty list throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static item getTopItem(GameCanvas g) {
		int[] type = new int[] { 1, 2, 3, 4, 5, 6 };
		int[] tarray = item.getAllTypeItems(type[Tool.GetRndNum(GameCanvas.rnd,
				type.length)]);
		int idx = tarray.length - 1;
		int itemID = tarray[idx];
		while (item.getItemPrice(itemID, g) < 3500 && idx > 0) {
			idx--;
			itemID = tarray[idx];
		}
		item it = g.createItem(itemID, item.getItemUseCount(itemID, g));
		return it;
	}

	static void drawSmsShop(Graphics g, GameCanvas gg) {
		Game.NowKeyCt = 19;
		GameCanvas.drawShopBg(g);

		int allWidth = 176;
		int strHeight = Game.font.getHeight();
		byte fontShow = 4;
		// The height is one text row plus 4 pixels per entry, plus 60. For example, 5 entries with
		// a 16-pixel font give 160, which is raised to 208 with a row step of 148/5 = 29.
		int allHeight = strHeight * smsShopMenu.length
				+ (fontShow * (smsShopMenu.length)) + 40 + 20;
		int oneh = strHeight + 4;
		// keep a minimum panel height of 208
		if (allHeight < 208) {
			allHeight = 208;
			oneh = 148 / smsShopMenu.length;
		}
		int sx = (Game.screenw - allWidth) >> 1, sy = (Game.screenh - allHeight) >> 1;
		// The panel contents are drawn only while drawbegin returns true.
		if (GameCanvas.drawbegin(g, allWidth, allHeight)) {
			GameCanvas.rollStep = 5;

			GameCanvas.drawBookRect(g, sx, sy, allWidth, allHeight);

			GameCanvas.drawTaitou(g, (Game.screenw - 108) / 2, sy + 15, "商店");
			int strw = Game.font.stringWidth("经验翻倍");

			// Every label starts at the x that centres one four-character label, so the labels
			// line up on that column.
			int x = ((sx + (allWidth - strw) / 2));
			for (byte j = 0; j < smsShopMenu.length; j++) {
				int y = sy + 50 + j * oneh;
				// The selected row is drawn with inverted colours: a dark fill with light text.
				if (j == cCount) {
					g.setColor(0x864404);
					g.fillRect(sx + 25, y, 126, strHeight);
					g.setColor(0xF4FCAC);
					g.drawString(smsShopMenu[j], x, y, 0);
				} else {
					g.setColor(0xC2B29B);
					g.fillRect(sx + 25, y, 126, strHeight);
					g.setColor(0x864404);
					g.drawString(smsShopMenu[j], x, y, 0);
				}
			}
		}
		// After -7 has cleared isadd, the screen leaves through goBack once rollStep reads 1.
		if (GameCanvas.isadd == false && GameCanvas.rollStep == 1) {
			GameCanvas.goBack();
		}
		GameCanvas.drawButton(g, true, true);
	}

	/**
	 * The success callback marks achievement 16 paid and enters the attack object's Mie state.
	 * Fail and cancel do nothing.
	 */
	static void gotoBuyMie(final GameCanvas g) {
		boolean isFinish = false;
		XLFDActivity.sendSMS(6, "", "", "", new SMSListener() {
			@Override
			public void smsOK(String num) {
				GameCanvas.achiev[16].havepay = 1;
				g.getGameAttack().gotoMieState();
			}

			@Override
			public void smsFail(String ret, int type) {
			}

			@Override
			public void smsCancel(String ret, int type) {
			}
		});
		if (isFinish) {
			g.addtianfu(100);
			GameCanvas.achiev[16].havepay = 1;
			g.getGameAttack().gotoMieState();
		}
	}

	/**
	 * On success it sets isKey and writes "key" = "1", the exact value loadAllReadyBuy checks.
	 */
	public static void gotoKey(final GameCanvas g) {
		Game.needChange = false;

		XLFDActivity.sendSMS(4,
				"0211C3700111021100352111021100302601MC099470000000000000000000000000",
				"你没有钥匙，无法开启宝箱。但是你可以学习妙手空空技能，以后无须钥匙，就能直接打开宝箱" + GetSms(2),
				"成功学得妙手空空", new SMSListener() {
					@Override
					public void smsOK(String num) {
						Game.needChange = true;
						GameCanvas.isKey = true;
						saveAndLoad sv = new saveAndLoad(g, GameCanvas.game);
						sv.saveGame(false);
						Tool.saveRecord(Game.gameName + "key", "1");
						GameCanvas.gotoAutoHint("您成功学习到妙手空空技能", null);
						GameCanvas.nback = true;
					}

					@Override
					public void smsFail(String ret, int type) {
						Game.needChange = true;
						GameCanvas.gotoAutoHint("信息发送失败，请重新发送。", null);
					}

					@Override
					public void smsCancel(String ret, int type) {
						Game.needChange = true;
						GameCanvas.gotoAutoHint("信息发送失败，请重新发送。", null);
					}
				});
	}

	/**
	 * Pushes the current state to backVec, enters shop state 84 and puts the cursor on the first
	 * entry. rollStep 1 with isadd true is the starting point that drawSmsShop reads.
	 */
	public static void gotoSMSShop(GameCanvas g) {
		String str = GameCanvas.currentState + "@" + 0;
		GameCanvas.backVec.addElement(str);
		GameCanvas.currentState = 84;

		cCount = 0;
		GameCanvas.rollStep = 1;
		GameCanvas.isadd = true;
	}

	/**
	 * On success it calls addItemToBag 200 times with the same item 400 object, then marks
	 * achievement 13, saves and sets nback.
	 */
	public static void gotobuydian(final GameCanvas g) {
		Game.needChange = false;

		XLFDActivity.sendSMS(2,
				"0211C3700111021100352111021100302201MC099470000000000000000000000000", "获得额外武魂50个"
						+ GetSms(2), "成功获得武魂50个", new SMSListener() {
					@Override
					public void smsOK(String num) {
						Game.needChange = true;
						item it = new item(g, 400, item.getItemUseCount(400, g));
						for (short i = 0; i < 200; i++) {
							g.addItemToBag(it);
						}

						GameCanvas.achiev[13].havepay = 1;
						saveAndLoad sv = new saveAndLoad(g, GameCanvas.game);
						sv.saveGame(false);
						GameCanvas.gotoAutoHint("获得武魂200个，谢谢！自动保存完毕", null);
						GameCanvas.nback = true;
					}

					@Override
					public void smsFail(String ret, int type) {
						Game.needChange = true;
						GameCanvas.gotoAutoHint("信息发送失败，请重新发送。", null);
					}

					@Override
					public void smsCancel(String ret, int type) {
						Game.needChange = true;
						GameCanvas.gotoAutoHint("信息发送失败，请重新发送。", null);
					}
				});
	}

	public static void gotoBUYGOLD(final GameCanvas g) {
		boolean isFinish = false;
		if (isFinish) {
			GameCanvas.money += 10000L;
			GameCanvas.allmoney += 10000L;
			GameCanvas.achiev[15].havepay = 1;
			saveAndLoad sv = new saveAndLoad(g, GameCanvas.game);
			sv.saveGame(false);
			GameCanvas.gotoAutoHint("银两已经增加，谢谢！自动保存完毕", null);
			GameCanvas.nback = true;
		} else {
			GameCanvas.gotoAutoHint("信息发送失败，请重新发送。", null);
		}
	}

	static boolean isFly = false;

	static boolean istouch = false;

	public static void gototaozhuang(final GameCanvas g) {
		boolean isFinish = false;

		if (isFinish) {
			// Each row lists the four item IDs of one set, and g.cs selects the row.
			int[][] t = new int[][] { { 130, 215, 218, 221 },
					{ 132, 217, 220, 223 }, { 131, 216, 219, 222 } };
			for (byte i = 0; i < t[g.cs].length; i++) {
				item it = g.createItem(t[g.cs][i],
						item.getItemUseCount(t[g.cs][i], g));
				g.addItemToBag(it);
			}

			saveAndLoad sv = new saveAndLoad(g, GameCanvas.game);
			sv.saveGame(false);
			Tool.saveRecord(Game.gameName + "jqtz", "true");

			GameCanvas.gotoAutoHint("已经成功购买套装！自动保存完毕", null);
		} else {
			GameCanvas.gotoAutoHint("信息发送失败，请重新发送。", null);
		}
	}

	/**
	 * Keeps obj in deadObj and clears isOk before sending. Success revives every member to full
	 * life and magic, clears magic states and hit value, zeroes their ourInitXArray slots, adds
	 * 2000 to money and allmoney and sets fightState to 1. Fail or cancel sends deadObj to the
	 * dead state.
	 */
	public static void gotoALIVE(final GameCanvas g, final monster obj) {
		deadObj = obj;
		GameCanvas.isOk = false;
		Game.needChange = false;

		XLFDActivity.sendSMS(1,
				"0211C3700111021100352111021100302201MC099470000000000000000000000000",
				"我方全体阵亡，发送短信可使我方全体复活，生命全满，本次战斗强制胜利，并可获赠2000银两"
						+ GetSms(2), "我方全体已复活", new SMSListener() {
					@Override
					public void smsOK(String num) {
						Game.needChange = true;
						GameCanvas.money += 2000L;
						GameCanvas.allmoney += 2000L;
						for (byte i = 0; i < g.allMonsterVec.size(); i++) {
							monster m = (monster) g.allMonsterVec.elementAt(i);
							m.isAlive = true;
							m.currentLife = m.maxLife;
							m.currentMag = m.maxMag;
							m.currentMagicState.removeAllElements();
							m.beHitValue = 0;
							monster.fID = 0;
							monster.gotoNormalState(m);
							// Members whose index is past the end of ourInitXArray keep no slot to
							// reset.
							if (i < g.ourInitXArray.length) {
								g.ourInitXArray[i] = 0;
							}
							GameCanvas.gotoAutoHint(g.getMonsterName(m, true)
									+ "已经复活", null);
						}
						g.fightState = 1;
						msgApp.deadObj = null;
					}

					@Override
					public void smsFail(String ret, int type) {
						monster.gotoDeadState(msgApp.deadObj);
						msgApp.deadObj = null;
						Game.needChange = true;
					}

					@Override
					public void smsCancel(String ret, int type) {
						Game.needChange = true;
						monster.gotoDeadState(msgApp.deadObj);
						msgApp.deadObj = null;
					}
				});
	}

	static String getSPHint() {
		String temp = "&" + smsHint;
		return temp;
	}

	/**
	 * Restores bought features from records at start-up, with currentJQID reset to 0 first. A
	 * missing or empty record leaves its flag unchanged, and a non-numeric "jyfb" makes parseInt
	 * throw NumberFormatException.
	 */
	static void loadAllReadyBuy() {
		currentJQID = 0;

		String temp = null;

		temp = Tool.loadRecord(Game.gameName + "jyfb");
		if (temp != null && !temp.equals("")) {
			GameCanvas.isDouble = Integer.parseInt(temp);
			// One stored value feeds all three multipliers; for example, a stored "2" sets
			// isDouble, getMoney and getShengwang to 2.
			GameCanvas.getMoney = Integer.parseInt(temp);
			GameCanvas.getShengwang = GameCanvas.getMoney;
		}

		temp = Tool.loadRecord(Game.gameName + "jynt");
		if (temp != null && !temp.equals("")) {
			GameCanvas.isCannotouch = true;
		}

		temp = Tool.loadRecord(Game.gameName + "key");
		// Only the exact value "1" counts as bought.
		if (temp != null && !temp.equals("") && temp.equals("1")) {
			GameCanvas.isKey = true;
		}
	}

	static boolean isMie = false;
	static int currentJQID = 0;
	static int nP = 0;

	/**
	 * The order matches cases 0 to 4 of doSmsMenu. The length bounds cCount and sets the panel
	 * height.
	 */
	static String[] smsShopMenu = new String[] { "奖励翻倍", "兑换武魂", "连升十级",
			"妙手空空", "不遇敌/开" };

}
