/*
 * Runs the title screen and the screens reached from it: the main menu, the save-slot picker, help
 * and about text, the sound options, a music prompt, a scrolling promotion screen and the
 * scrolling end-of-game text. GameCanvas.currentState picks which draw, update and key handler run
 * on each call to paint, updateFrame and keypressed. The screens share static state: the wrapped
 * text lines and the first visible line, the option row, and the state to return to. initMainMenu
 * has to run before the menu is painted, because it loads menuImages. getClassInstance keeps a
 * single instance until release clears it.
 */
package com.zentadex.yyqc;

import cn.cmgame.billing.api.GameInterface;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

public class mainMenu implements GameUnit {

	/**
	 * imgPathArray, urlArray and introArray are read together: gotoTuiScreen draws a random index
	 * from imgPathArray.length and uses that index in the other two. If imgPathArray is null or
	 * empty, menu entry 5 opens a dialog instead.
	 */
	static String[] imgPathArray = null;
	static String[] urlArray = null;
	static String[] introArray = null;
	static mainMenu mMenu = null;

	/**
	 * buySel is the y of the first line on the scrolling text screens. At -900 or below, no line
	 * is drawn.
	 */
	int buySel;
	/**
	 * curtainWidth counts down the opening stripe frames. While it is 0 or more, the text draw
	 * methods draw only stripes and then return.
	 */
	int curtainWidth;
	Game game;
	/**
	 * currentFrame is a shared tick that updateFrame wraps after 1000. It bobs the help arrows and
	 * scrolls the selected save slot's text.
	 */
	static int currentFrame = 0;
	/**
	 * temp is the top of the volume range; gameOptionKeyCode compares against it after a byte
	 * cast.
	 */
	private static int temp=100;
	
	/**
	 * currentItemIntroSelected indexes the first visible line of itemIntroArray. A null
	 * itemIntroArray makes the next draw rebuild the lines from the source text.
	 */
	static int currentItemIntroSelected;
	static String[] itemIntroArray = null;

	Ani daguang = null;
	Image musichint = null;
	
	int imgWidth, imgHeight;
	Image[] menuImages;
	String gameIntro = null;
	int speed = 14;


	String gotoUrl = "";
	int txtY = 0;
	String[] txtArray = null;
	/**
	 * oldState is the state that helpAboutKeyCode restores when help or about closes.
	 */
	static int oldState;
	
	int colorRed = 0;
	int colorGreen = 0;
	int colorBlue = 0;
	/**
	 * state 0 paints one black frame, state 1 plays the opening, and state 2 lets mainMenuKeyCode
	 * act on keys.
	 */
	int state = 0;
	int guangframe = 0;
	int currentSelect = 0;	

	int middleWidth = 0;
	int nowHeight;

	int updateFrame = 0;

	/**
	 * maxMenuCount is 7 only when Game.needMore is set, which enables entry 6, the Game.url
	 * request.
	 */
	int maxMenuCount = 6;

	int titleY = 0;
	int oneWidth = 20;
	int currentA = 0;
	
	/**
	 * sel is the option row: 0 is music volume, 1 is back.
	 */
	static int sel;
	
	int panelWidth = 119;
	int frame = 0;
	int currentY = 0;
	int yunframe;

	public mainMenu(Game _game) {
		game = _game;
		if (Game.needMore) {
			maxMenuCount = 7;
		} else {
			maxMenuCount = 6;
		}
	}

	/**
	 * The argument matters only on the first call. Later calls return the same instance until
	 * release sets mMenu to null.
	 */
	public static mainMenu getClassInstance(Game _game) {
		if (mMenu == null) {
			mMenu = new mainMenu(_game);
		}
		return mMenu;
	}

	@Override
	public void hideNotify() {

	}

	@Override
	public void init() {

	}

	void initMainMenu() {
		// The record holds "current&total", so "3&10" gives currentSendCount 3 and sendCount 10.
		// With no '&', ss stays "0" and the whole string becomes sendCount, so "5" gives 0 and 5.
		// Text that is not a number makes parseInt throw, and nothing here catches it.
		String t = Tool.loadRecord(Game.gameName + "pay");
		if (t != null && !t.equals("")) {
			int index = 0;
			int end = t.indexOf("&");
			String ss = "0";
			if (end > index) {
				ss = t.substring(index, end);
			}
			msgApp.currentSendCount = Integer.parseInt(ss);
			index = end + 1;
			end = t.length();
			if (end > index) {
				ss = t.substring(index, end);
				msgApp.sendCount = Integer.parseInt(ss);
			}
		}
		menuImages = new Image[5];
		// The background is chosen by resolution and falls back to 240320. For example, screenw
		// 480 with truew 960 loads "/mainmenu/960540.png". truew 1280 is checked only after every
		// screenw branch has missed.
		String tem = "240320";
		if (Game.screenw == 427) {
			tem = "854480";
		} else if (Game.screenw == 400) {
			tem = "800480";
		} else if (Game.screenw == 320) {
			tem = "320240";
		} else if (Game.screenw == 480 && Game.truew == 480) {
			tem = "480320";
		} else if (Game.screenw == 480 && Game.truew == 960) {
			tem = "960540";
		} else if (Game.truew == 1280) {
			tem = "1280720";
		}
		menuImages[0] = Tool.createImage(menuImages[0], "/mainmenu/" + tem
				+ ".png");
		// Indices 1 to 4 hold m1 to m4. drawMainMenu uses m1 as a strip of 40-pixel rows and m2 as
		// the side arrow.
		for (byte i = 1; i < menuImages.length; i++) {
			menuImages[i] = Tool.createImage(menuImages[i], "/mainmenu/m" + i
					+ ".png");
		}

		currentSelect = 0;
		state = 0;
		guangframe = 0;
		if (daguang == null)
			daguang = new Ani("/attack/daguang.ani");

		frame = 0;
		titleY = 0;
		int count = Game.screenw / oneWidth;
		if (Game.screenw % oneWidth != 0) {
			count = count + 1;
		}
		currentA = 0;

		middleWidth = 0;
		// Volume is 40 when the billing SDK reports music enabled and 0 otherwise. The later
		// branch starts track 3 or stops playback to match.
		if (GameInterface.isMusicEnabled())
			GameCanvas.isMusic = 40;
		else
			GameCanvas.isMusic = 0;

		if (GameCanvas.isMusic > 0) {

			GameCanvas.soundPlay.startSound(3);
			GameCanvas.soundPlay.setVolume(GameCanvas.isMusic);
			GameCanvas.soundPlay.playAgain();
		}else{
			
			GameCanvas.soundPlay.stopSound();
		}

		// State 21 routes paint, keys and updates to the main menu.
		GameCanvas.currentState = 21;
	}

	static void helpAboutKeyCode(int KeyCode) {
		switch (KeyCode) {

		case -2:
		case 8:
			if (itemIntroArray != null) {
				currentItemIntroSelected++;
				if (currentItemIntroSelected > itemIntroArray.length - 1) {
					currentItemIntroSelected = 0;
				}
			}
			break;
		case -1:
		case 2:
			if (itemIntroArray != null) {
				currentItemIntroSelected--;
				if (currentItemIntroSelected < 0) {
					currentItemIntroSelected = itemIntroArray.length - 1;
				}
			}
			break;
		case -7:
		case -6:
		case -5:
		case 5:
			GameCanvas.hintStr = null;
			itemIntroArray = null;
			GameCanvas.currentState = oldState;
			break;
		}
	}

	/**
	 * In state 8 a confirmation hint is showing. -7 returns to hintOldState. Confirm sets isOk and
	 * replays the key into the handler of the state that raised the hint, so gamesaveKeyCode takes
	 * its isOk branch.
	 */
	@Override
	public void keypressed(int KeyCode) {
		switch (GameCanvas.currentState) {
		case 21:
			mainMenuKeyCode(KeyCode);
			break;
		case 78:
		case 79:
			helpAboutKeyCode(KeyCode);
			break;
		case 0:
			musicHintKeyCode(KeyCode);
			break;
		case 80:
			gameOptionKeyCode(KeyCode);
			break;
		case 8:
			switch (KeyCode) {
			case -7:
				GameCanvas.currentState = GameCanvas.hintOldState;
				keyreleased(KeyCode);
				break;
			case -6:
			case -5:
			case 5:
				GameCanvas.isOk = true;
				switch (GameCanvas.hintOldState) {
				case 21:
					mainMenuKeyCode(KeyCode);
					break;
				case 122:
					gamesaveKeyCode(KeyCode);
					break;
				}
				break;
			}
			break;
		case 122:
			gamesaveKeyCode(KeyCode);
			break;
		case 93:
			tuiScreenKeyPressed(KeyCode);
			break;
		}

	}
	
	 /**
	  * Resetting currentFrame restarts the selected slot's text scroll on every key. Confirm on a
	  * filled slot loads through nextCanvasID 10. On an empty slot, the first pass raises a hint
	  * and the replay with isOk true starts a new game. Left and right move the same way as up and
	  * down over the 3 slots.
	  */
	 void gamesaveKeyCode(int KeyCode){
		 currentFrame=0;
		 int size=3;
			switch(KeyCode){
			case -6:
			case -5:	
			case 5:
				// savestr is filled by isCanLoad before state 122 is entered, and savesel must
				// stay in 0 to 2.
				if(!GameCanvas.savestr[GameCanvas.savesel].equals("")){
					Game.nextCanvasID = 10;
				}
				else{
					if(!GameCanvas.isOk)
						GameCanvas.gotoHint("没有记录，是否开始新游戏？");
					else{
						GameCanvas.savesel=0;
						GameCanvas.isOk=false;
						GameCanvas.gameTime = 0;
						Game.nextCanvasID = 0;
					}
				}
				break;
			case -7:
				GameCanvas.savesel=0;
				GameCanvas.currentState = 21;
				break;
			case 2:
			case -1:			
				GameCanvas.savesel--;
				if(GameCanvas.savesel < 0){
					GameCanvas.savesel = size-1;
				}
				break;
			case 8:
			case -2:
				GameCanvas.savesel++;
				if(GameCanvas.savesel >= size){
					GameCanvas.savesel = 0;
				}
				break;
			case 4:
			case -3:						
				GameCanvas.savesel--;
				if(GameCanvas.savesel < 0){
					GameCanvas.savesel = size-1;
				}
				break;
			case 6:
			case -4:						
				GameCanvas.savesel++;
				if(GameCanvas.savesel >=size){
					GameCanvas.savesel = 0;
				}
				break;
			}
		 }

	/**
	 * Setting -9999 stops the text drawing. The next drawGameIntro call then meets its exit test,
	 * which ends the intro.
	 */
	void gameIntroKeyCode(int keyCode) {
		switch (keyCode) {

		case -7:
		case -6:
		case -5:
		case 5:
			buySel = -9999;
			break;
		}

	}

	void mainMenuKeyCode(int KeyCode) {
		// Keys are ignored until the opening animation in drawMainMenu reaches state 2.
		if (state == 2) {
			switch (KeyCode) {   
			case -1:
			case 2:
			case -3:
			case 4:
				currentSelect--;
				if (currentSelect < 0) {
					currentSelect = maxMenuCount-1;
				}
				break;
			case -6:
			case -5:
			case 5:
				// Entry 0 refreshes savestr and opens the slot picker. Entry 1 also calls
				// isCanLoad but ignores its result and starts a new game at canvas 0. drawMainMenu
				// swaps the sprite rows for entries 0 and 1.
				switch (currentSelect) {					
				case 0:
					isCanLoad();
					GameCanvas.currentState = 122;
					GameCanvas.savesel=0;
					break;
				case 1:
					GameCanvas.savesel=0;
					isCanLoad();
					GameCanvas.gameTime=0;
					Game.nextCanvasID = 0;
					break;
				case 2:				
					gotoGameOption(GameCanvas.currentState);
					break;
				case 3:
					gotoHelpMenu(game);
					break;
				case 4:

					gotoAboutMenu(game);
					break;
				case 5:
					if (imgPathArray == null || imgPathArray.length <= 0) {
						XLFDActivity.intanse.dialog();
					} else {
						gotoTuiScreen();
					}
					break;
				case 6:
					XLFDActivity.intanse.platformRequest(Game.url);
					break;
				}
				break;
			
			case -2:
			case 8:
			case -4:
			case 6:
				currentSelect++;
				if (currentSelect >= maxMenuCount) {
					currentSelect = 0;
				}
				break;
			}
		}
	}
	
	
	/**
	 * Opens the Game0, Game1 and Game2 stores, creating any that are missing, and marks in tempc
	 * the ones that hold records. It then loads the three slot labels and returns whether the
	 * store for savesel has records. Any RecordStore exception returns false.
	 */
	boolean isCanLoad(){
		try{
		int tempc[] = new int[3];
		boolean isCan=false;
		RecordStore pRecord =RecordStore.openRecordStore((Game.gameName + "Game0"),true);
		int allCount= pRecord.getNumRecords();
		// A store with records is closed here and one without is closed by the next test, so each
		// open gets exactly one close.
		if(allCount>0){
			pRecord.closeRecordStore();
			pRecord=null;
			tempc[0]++;
		}
		if(tempc[0]==0)
			pRecord.closeRecordStore();
		
		pRecord =RecordStore.openRecordStore((Game.gameName + "Game1"),true);
		allCount= pRecord.getNumRecords();
		if(allCount>0){
			pRecord.closeRecordStore();
			pRecord=null;
			tempc[1]++;
		}
		if(tempc[1]==0)
			pRecord.closeRecordStore();
		
		 pRecord =RecordStore.openRecordStore((Game.gameName + "Game2"),true);
		 allCount= pRecord.getNumRecords();
		if(allCount>0){
			pRecord.closeRecordStore();
			pRecord=null;
			tempc[2]++;
		}
		if(tempc[2]==0)
			pRecord.closeRecordStore();
		
		
		// Labels are cleared first, so if record 1 is missing or short every slot stays "".
		// drawsave then shows these slots as empty or auto-save.
		for(byte i=0;i<3;i++)
			GameCanvas.savestr[i]="";
		pRecord = RecordStore.openRecordStore((Game.gameName + "save"), true);

		try {
			byte[] record = pRecord.getRecord(1);
			ByteArrayInputStream bisMain = new ByteArrayInputStream(record);
			DataInputStream dosMain = new DataInputStream(bisMain);			
			for (byte i = 0; i < 3; i++){
				GameCanvas.savestr[i] = dosMain.readUTF();				
			}
			pRecord.closeRecordStore();
		} catch (Exception e) {
			pRecord.closeRecordStore();
		}
		if(tempc[GameCanvas.savesel]==1)
			isCan=true;
		return isCan;
		
		}catch (Exception e) {
		}
	return false;
		
	}

	@Override
	public void keyreleased(int arg0) {

	}

	/**
	 * After the stripe frames, lines scroll up 2 pixels per frame. Once the last line passes the
	 * top band, the game returns to canvas 1 with game state 21. With the empty array from
	 * gotoGameWin, buySel drops from 0 to -2 below the limit of 5 and the screen ends on the first
	 * frame after the stripes.
	 */
	void drawGameWin(Graphics g) {
		int oldColor = g.getColor();
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, Game.screenw, Game.screenh);
		int strHeight = Game.font.getHeight();
		int allWidth = Game.screenw - 10;
		int allHeight;
		int c = Game.screenw / 10;
		if (Game.screenw % 10 != 0) {
			c++;
		}
		int topHeight = 5;

		// Stripes are 10 pixels apart and shrink from curtainWidth 10 to 0, so drawing takes 11
		// frames; screenw 240 gives 24 stripes.
		if (curtainWidth >= 0) {
			for (int i = 0; i < c; i++) {
				g.fillRect(i * 10, 0, curtainWidth, topHeight);
			}
			curtainWidth--;
			return;
		} else {
			allHeight = Game.screenh - topHeight;
		}

		// Subtraction binds before the shift, so this is (screenw - allWidth) / 2, which is 5.
		int sX = Game.screenw - allWidth >> 1;

		if (buySel > -900) {
			g.setClip(0, topHeight, Game.screenw, allHeight);
			g.setColor(255, 255, 255);
			for (int i = 0; i < itemIntroArray.length; i++) {
				if (buySel + i * strHeight > topHeight - strHeight
						&& buySel + i * strHeight < Game.screenh + strHeight) {
					g.drawString(itemIntroArray[currentItemIntroSelected + i],
							sX, buySel + i * strHeight, 0);
				}
			}
			g.setClip(0, 0, Game.screenw, Game.screenh);
		}

		buySel -= 2;
		if (buySel < topHeight - itemIntroArray.length * strHeight) {
			itemIntroArray = null;
				Game.nextCanvasID = 1;
				game.state=21;

		}

		GameCanvas.drawButton(g, true, true);

		g.setColor(oldColor);
	}

	/**
	 * On the first frame after the stripes, gameIntro is wrapped to the screen width and buySel
	 * starts at the bottom. Lines outside the band from one line above the top to one line below
	 * the bottom are skipped.
	 */
	void drawGameIntro(Graphics g) {
		int oldColor = g.getColor();
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, Game.screenw, Game.screenh);
		int strHeight = Game.font.getHeight();
		int allWidth = Game.screenw - 10;
		int allHeight;
		int c = Game.screenw / 10;
		if (Game.screenw % 10 != 0) {
			c++;
		}
		int topHeight = 5;

		if (curtainWidth >= 0) {
			for (int i = 0; i < c; i++) {
				g.fillRect(i * 10, 0, curtainWidth, topHeight);
			}
			curtainWidth--;
			return;
		} else {

			allHeight = Game.screenh - topHeight;

		}

		if (itemIntroArray == null) {
			String str = gameIntro;
			int oneWidth = allWidth;
			itemIntroArray = Tool.getStringArray(str, oneWidth, GameCanvas.game,
					Game.font.stringWidth("一"));
			currentItemIntroSelected = 0;
			buySel = Game.screenh;
		}

		int introSize = (allHeight - 3) / strHeight;
		int i = allHeight - 3 - introSize * strHeight;
		int sX = Game.screenw - allWidth >> 1;

		if (buySel > -900) {
			g.setClip(0, topHeight, Game.screenw, allHeight);
			g.setColor(255, 255, 255);

			for (int i1 = 0; i1 < itemIntroArray.length; i1++) {

				if (buySel + i1 * strHeight > topHeight - strHeight
						&& buySel + i1 * strHeight < Game.screenh + strHeight) {
					g.drawString(itemIntroArray[currentItemIntroSelected + i1],
							sX, buySel + i1 * strHeight, 0);
				}

			}
			g.setClip(0, 0, Game.screenw, Game.screenh);
		}

		buySel -= 2;
		// The intro ends when the last line scrolls above the top band; 20 lines at 16 pixels end
		// once buySel falls below 5 - 320 = -315.
		if (buySel < topHeight - itemIntroArray.length * strHeight) {
			itemIntroArray = null;
			gameIntro = null;
			Game.nextCanvasID = 0;

		}

		GameCanvas.drawButton(g, true, true);

		g.setColor(oldColor);
	}

	/**
	 * Saves the state to return to, loads the "help" text and clears the lines so drawHelpAbout
	 * wraps the new text.
	 */
	static void gotoHelpMenu(Game game) {
		oldState = GameCanvas.currentState;
		String helpStr = game.getTextByUTF("help");
		GameCanvas.hintStr = helpStr.substring(0, helpStr.length());
		GameCanvas.currentState = 78;
		itemIntroArray = null;
		GameCanvas.rollStep = 1;
	}

	void gotoAboutMenu(Game game) {
		oldState = GameCanvas.currentState;
		String aboutStr = game.getTextByUTF("/tt");
		// The "=" search starts at the marker, so it finds the "=" of "@about=" and the value runs
		// up to the next CRLF. "x\r\n@about=Hi\r\n" gives "Hi".
		int index = aboutStr.indexOf("@about=", 0);
		index = aboutStr.indexOf("=", index);
		int end = aboutStr.indexOf("\r\n", index);
		GameCanvas.hintStr = aboutStr.substring(index+1, end);
		GameCanvas.currentState = 79;
		itemIntroArray = null;
	}
	
	/**
	 * The 176 by 208 panel is centred. On its first draw the hint text is wrapped to 136 pixels,
	 * leaving out its first character. Arrows appear only when lines exist above or below the view
	 * and shift by 1 pixel every 6 ticks.
	 */
	static void drawHelpAbout(Graphics g) {
		Game.NowKeyCt=4;
		int w = Game.screenw;
		int h = Game.screenh;

		int allHeight = 208;
		int allWidth = 176;
		int sX = w - allWidth >> 1;
		int sY = h - allHeight >> 1;
		int strHeight = Game.font.getHeight();

		GameCanvas.drawBookRect(g, sX, sY, allWidth, allHeight);
		GameCanvas.drawBookRect3(g, sX + 18, sY + 45, allWidth - 36, allHeight
				- 59);
		if (GameCanvas.currentState == 78) {
			GameCanvas.drawTaitou(g, (w - 108) / 2, sY + 15, "游戏帮助");
		} else {
			GameCanvas.drawTaitou(g, (w - 108) / 2, sY + 15, "关于游戏");
		}

		if (itemIntroArray == null) {
			String str = GameCanvas.hintStr;
			str = str.substring(1, str.length());
			int oneWidth = allWidth - 40;
			itemIntroArray = Tool.getStringArray(str, oneWidth, GameCanvas.game,
					Game.font.stringWidth("一"));
			currentItemIntroSelected = 0;
		}

		if (currentItemIntroSelected > 0) {
			Tool.drawRegion(g, GameCanvas.imgui[21], 0, 0, 6, 10, 5, sX
							+ 81, (sY + 42 - 7)
							+ (currentFrame / 6 % 2), 0);
		}
		if (currentItemIntroSelected < itemIntroArray.length - 1) {
			Tool.drawRegion(g, GameCanvas.imgui[21], 0, 0, 6, 10, 6, sX
							+ 81, (sY + allHeight - 10)
							- (currentFrame / 6 % 2), 0);
		}

		// With 16-pixel lines, (208 - 59) / 16 gives 9 visible lines. The spare height 205 - 144 =
		// 61 adds 30 to each line's y.
		int introSize = (allHeight - 59) / strHeight;
		int i = (allHeight - 3) - introSize * strHeight;
		g.setColor(0);

		for (int i1 = 0; i1 < introSize; i1++) {

			if (currentItemIntroSelected + i1 < itemIntroArray.length) {

				Tool.drawCustomStr(GameCanvas.game, g, itemIntroArray[currentItemIntroSelected
						+ i1], sX + 20, i / 2 + (sY + 20 + (i1 * strHeight)), 0,
						Game.font);
			}

		}

		GameCanvas.drawButton(g, true, true);
	}

	@Override
	public void paint(Graphics g) {
		switch (GameCanvas.currentState) {
		case 21:
			drawMainMenu(g);
			break;
		case 78:
		case 79:
			drawHelpAbout(g);
			break;
		case 0:
			drawMusicHint(g);
			break;
		case 80:
			drawGameOption(g);
			break;
		case 8:
			GameCanvas.drawHint(g);
			break;
		case 7:
			GameCanvas.drawHint(g);
			break;
		case 15:
			new GameCanvas(game).drawLoadingBar(g);
			break;
		case 122:
			drawsave(g);
			break;
		case 93:
			drawTuiScreen(g);
			break;
		case 81:
		case 82:
			drawGameWin(g);
			break;
		}
	}

	/**
	 * Draws three slots 46 pixels apart, each 41 high, and outlines the selected one twice in
	 * purple. A filled slot's wrapped text is clipped to its box, and only the selected slot
	 * scrolls, by currentFrame, which updateFrame also advances.
	 */
	static void drawsave(Graphics g){
		GameCanvas.drawShopBg(g);
		Game.NowKeyCt=6;
		int w = Game.screenw;
		int h = Game.screenh;

		int allHeight = 208;
		int allWidth = 176;
		int strh=Game.font.getHeight();
		 int sx = (w-allWidth)>>1;
		 int sy = (h-allHeight)>>1;
		
		GameCanvas.drawBookRect(g, sx, sy, allWidth, allHeight);
		GameCanvas.drawTaitou(g, (w - 108) / 2, sy + 15, "游戏储存");
		for(byte i=0;i<3;i++){
			GameCanvas.drawBookRect3(g, sx + 22, sy + 44 + i*46, allWidth-44, 41);
			if(i==GameCanvas.savesel){				
				g.setColor(0xca06e7);
				g.drawRect(sx+21, sy+43 + i*46, allWidth-42, 43);
				g.drawRect(sx+20, sy+42 + i*46, allWidth-40, 45);
			}
			g.setColor(0x7e553a); //褐色
				if(GameCanvas.savestr[i]!=null && !GameCanvas.savestr[i].equals("")){
				String[] ss = Tool.getStringArray(GameCanvas.savestr[i], w-50, GameCanvas.game,
						Game.font.stringWidth("一"));
				g.setClip(sx+23, sy+45 + i*46, allWidth -46, 39);
				g.setColor(0x864404);
				for(byte j=0;j<ss.length;j++){
					Tool.drawCustomStr1(GameCanvas.game, g, ss[j], sx+25, j*strh+(sy+49 + i*46)-(i==GameCanvas.savesel?currentFrame:0), 0, Game.font);
				}
				if(i==GameCanvas.savesel) currentFrame++;
				// For 3 lines of 16 pixels, once currentFrame passes 48 it becomes -41, and the
				// text comes back in from the slot's bottom edge.
				if(currentFrame > (ss.length*strh)){currentFrame = -41;}
				g.setClip(0, 0,w,h);
				} else {
					g.setColor(0x864404);
					if(i==2){
						g.drawString("自动存档", (w - Game.font.stringWidth("自动存档")) / 2, sy + 44 + i*46 + ((41 - strh) >> 1), 0);
					}else {
						g.drawString("空", (w - Game.font.stringWidth("空")) / 2, sy + 44 + i*46 + ((41 - strh) >> 1), 0);
					}					
				}					
		}
		
		GameCanvas.drawButton(g, true, true);
	}

	 void drawMainMenu(Graphics g) {
		Game.NowKeyCt=2;
		int oldColor = g.getColor();
		g.setColor(0x104);
		int w = Game.truew;
		int h = Game.trueh;

		g.fillRect(0, 0, w, h);
		
		g.drawImage(menuImages[0], 0, 0, 0);
		int mH=40;
		int sy=Game.trueh-97;
		
		// Rows 0 and 1 of the m1 strip are swapped against currentSelect; entries from 2 up use
		// their own row, at y = row × 40.
		int sss = currentSelect;
		if(currentSelect==0){
			sss = 1;
		}else if(currentSelect==1) {
			sss = 0;
		}
				
		sy=Game.trueh-46;
		
		Tool.drawRegion(g, menuImages[1], 0, sss*40, 192, 40, Sprite.TRANS_NONE, w-192>>1, sy, 0);
		g.drawImage(menuImages[2], w/2+100, sy, 0);
		// Transform 2 is Sprite.TRANS_MIRROR, so the left arrow is the right arrow flipped.
		Tool.drawRegion(g, menuImages[2], 0, 0, mH, mH, 2, w/2-140, sy, 0);
		
		// Two black bands open from the middle by 35 pixels per frame. With h = 320, guangframe
		// reaches 350 after 10 steps, and the next frame sets state 2.
		if (state == 0) {
			state = 1;
				g.setColor(0);
				g.fillRect(0, 0, w, h);
		} else if (state == 1) {
				g.setColor(0);
				g.fillRect(0, 0, w, h/2 - guangframe);
				g.fillRect(0, h/2 + guangframe, w, h/2 - guangframe);
				if (guangframe >= h) {
					state = 2;
					guangframe = 0;
				}else {
					guangframe +=35;
				}
		} 
		g.setColor(oldColor);
	}

	/**
	 * Clearing mMenu makes the next getClassInstance build a new menu, which needs initMainMenu
	 * again.
	 */
	@Override
	public void release() {
		System.gc();
		menuImages = null;
		itemIntroArray = null;
		mMenu = null;
		
		System.gc();
	}

	@Override
	public void showNotify() {

	}

	void updateMainMenu() {
		updateFrame++;
		if (updateFrame > 1000) {
			updateFrame = 0;
		}
		yunframe++;

	}

	/**
	 * The shared tick advances in every state. State 0 calls gotoMainMenu on its first update,
	 * which replaces the music prompt with the menu.
	 */
	@Override
	public void updateFrame() {
		currentFrame++;
		if (currentFrame > 1000) {
			currentFrame = 0;
		}
		switch (GameCanvas.currentState) {
		case 21:
			updateMainMenu();
			break;
		case 80:
			GameCanvas.updateFrame++;
			if (GameCanvas.updateFrame > 1000) {
				GameCanvas.updateFrame = 0;
			}
			break;
		case 0:
			gotoMainMenu();
			break;
		case 7:
			GameCanvas.updateAutoHint2();
			break;
		case 8:
			GameCanvas.updateCChange();
			break;
		case 93:
			updateTuiScreen();
			break;			
		}
	}

	/**
	 * musichint must already be loaded by gotoMusicHint. The labels sit over the soft keys that
	 * musicHintKeyCode reads: -6 for yes and -7 for no.
	 */
	void drawMusicHint(Graphics g) {
		Game.NowKeyCt=1;
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, Game.screenw, Game.screenh);
		g.setColor(0x49447c);
		int strHeight = Game.font.getHeight();
		g.drawImage(musichint, (Game.screenw-musichint.getWidth())>>1, (Game.screenh-musichint.getHeight())>>1, 0);

		String str = "是";
		g.drawString(str, 0, Game.screenh - strHeight, 0);
		str = "否";
		g.drawString(str, Game.screenw - Game.font.stringWidth(str), Game.screenh
						- strHeight, 0);
		str = "默认否";
		g.drawString(str, Game.screenw - Game.font.stringWidth(str)>>1, Game.screenh
				- strHeight, 0);
	}

	void gotoMainMenu() {
		musichint=null;
		initMainMenu();
	}

	void gotoMainMenu2() {
		gotoMainMenu();
		state = 0;
		guangframe = 0;
		if (daguang == null)
			daguang = new Ani("/attack/daguang.ani");

	}

	void gotoMusicHint() {
		GameCanvas.currentState = 0;
		musichint = Tool.createImage(musichint, "/es.png");
	}

	/**
	 * Draws five bars, filled for each full 20 of a, so a = 40 fills two and outlines three. Bar i
	 * is 4i high and bottom-aligned at y + 20.
	 */
	static void drawvolume(Graphics g, int x, int y, int a) {
		int t = a / 20;
		int len = 4;
		int oldcolour = g.getColor();
		for (byte i = 1; i < 6; i++) {
			if (i <= t) {
				g.setColor(0xff4564);
				g.fillRect((x + i * 3 * 2), y + (5 - i) * len, len, i * len);
			} else {
				g.setColor(0xff4564);
				g.drawRect((x + i * 3 * 2), y + (5 - i) * len, len, i * len);
			}
		}
		g.setColor(oldcolour);
	}

	static void drawGameOption(Graphics g) {
		Game.NowKeyCt=3;
		int oldColor = g.getColor();
		int allWidth = 140;
		int strHeight = Game.font.getHeight();
		int allHeight = strHeight * 2+30;

		int sX = (Game.screenw - allWidth )>> 1;
		int sY = (Game.screenh - allHeight) >> 1;

		// The panel grows from its centre in fifths. At rollStep 1 it is 28 wide, offset by (140 -
		// 28) / 2 = 56, and its contents appear at step 5.
		GameCanvas.drawBookRect5(g,(allWidth - GameCanvas.rollStep * allWidth / 5) / 2 + sX,
				(allHeight - GameCanvas.rollStep * allHeight / 5) / 2 + sY,
				GameCanvas.rollStep * allWidth / 5, GameCanvas.rollStep
						* allHeight / 5);

		if (GameCanvas.rollStep < 5) {
			GameCanvas.rollStep++;
		}
		if (GameCanvas.rollStep >= 5) {
			int tempX = sX + 20;
			String str = "音乐";
			g.setColor(0xff4564);
			g.drawString(str, tempX, sY + 13, 0);
			tempX+=50;
			if (sel == 0) {
				Tool.drawRegion(g, GameCanvas.imgui[21], 0, 0, 6, 10, Sprite.TRANS_NONE,
						tempX + (GameCanvas.updateFrame / 5 % 2),
						(sY + 13)+(20-GameCanvas.imgui[21].getHeight()>>1), 0);
			}
			tempX+=10;
			drawvolume(g, tempX, sY + 14, GameCanvas.isMusic);
			tempX+=42;

			if (sel == 0) {
				Tool.drawRegion(g, GameCanvas.imgui[21], 0, 0, 6, 10, 2,
						tempX - (GameCanvas.updateFrame / 5 % 2),
						(sY + 13)+(20-GameCanvas.imgui[21].getHeight()>>1), 0);
			}
			tempX = sX + 20;
			str = "返回";
			g.setColor(0xff4564);
			g.drawString(str, tempX, sY + 13 + strHeight, 0);
			
			g.drawImage(GameCanvas.imgHand, sX, sY+14+ sel*strHeight, 0 );
		}

		GameCanvas.drawButton(g, true, true);
		g.setColor(oldColor);
	}

	static void gotoGameOption(int next) {
		// isNeedBackItem holds the state that closing the options returns to.
		GameCanvas.isNeedBackItem = next;
		sel = 0;
		GameCanvas.currentState = 80;
		GameCanvas.rollStep = 1;
	}

	static void gameOptionKeyCode(int KeyCode) {
		switch (KeyCode) {

		case 2:
		case -1:
			sel--;
			if (sel < 0) {
				sel =1;
			}
			break;
		case 8:
		case -2:
			sel++;
			if (sel > 1) {
				sel =0;
			}
			break;
		case 4:
		case -3:
			if(sel==0){
				// Volume moves in steps of 20 and is clamped to the range 0 to temp. Going down
				// from 0 gives -20, which is set to 0.
				GameCanvas.isMusic=(byte) (GameCanvas.isMusic-20);
				if (GameCanvas.isMusic < 0)
					GameCanvas.isMusic = 0;
			}
			break;
		case 6:
		case -4:
			if(sel==0){
				GameCanvas.isMusic=(byte) (GameCanvas.isMusic+20);
				if (GameCanvas.isMusic > (byte) temp)
					GameCanvas.isMusic = (byte) temp;
			}
			break;
		case -6:
		case -5:
		case 5:
		case -7:
			
			// On leaving, any volume above 0 restarts sound: track -1 when imgMapBuffer1 exists,
			// otherwise track 3, the menu track. A volume of 0 stops playback.
			if (GameCanvas.isMusic > 0) {
				if(GameCanvas.imgMapBuffer1!=null)
					GameCanvas.soundPlay.startSound(-1);
				else
					GameCanvas.soundPlay.startSound(3);
				GameCanvas.soundPlay.setVolume(GameCanvas.isMusic);
				GameCanvas.soundPlay.playAgain();
			}else
				GameCanvas.soundPlay.stopSound();
			GameCanvas.currentState = GameCanvas.isNeedBackItem;
			break;

		}
	}

	/**
	 * -6 turns music on at volume 40. -7, -5 and 5 turn it off. Both paths build the main menu.
	 */
	void musicHintKeyCode(int KeyCode) {
		switch (KeyCode) {
		case -7:
		case -5:
		case 5:
			GameCanvas.isMusic=0;
			gotoMainMenu();
			break;
		case -6:
			GameCanvas.isMusic = 40;
			gotoMainMenu();
			break;
		}
	}

	/**
	 * States 81 and 82 both paint with drawGameWin, which first shows the 10-frame stripes.
	 */
	void gotoGameOver() {
		GameCanvas.currentState = 82;
		itemIntroArray = new String[0];
		buySel = 0;
		curtainWidth = 10;
	}

	void gotoGameWin() {
		GameCanvas.currentState = 81;
		itemIntroArray = new String[0];
		buySel = 0;
		curtainWidth = 10;
	}

	void gotoTuiScreen() {

		// The same random index selects the link and the text, and the text starts just below the
		// screen.
		int t = Tool.GetRndNum(GameCanvas.rnd, imgPathArray.length);
		txtY = Game.screenh;
		gotoUrl = urlArray[t];
		String txt = introArray[t];
		txtArray = Tool.getStringArray(txt, Game.screenw - 10, GameCanvas.game, Game.font.stringWidth("一"));
		GameCanvas.currentState = 93;
	}

	/**
	 * After drawing the lines, the top 60 pixels and the bottom line are painted black again. The
	 * text is therefore visible only between them, under the soft-key labels.
	 */
	void drawTuiScreen(Graphics g) {
		Game.NowKeyCt=5;
		int oldColor = g.getColor();
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, Game.screenw, Game.screenh);
		g.setColor(255, 255, 255);
		int strHeight = Game.font.getHeight();
		for (int i = 0; i < txtArray.length; i++) {
			g.drawString(txtArray[i], 5, txtY + i * strHeight, 0);
		}
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, Game.screenw, 60);
		g.fillRect(0, Game.screenh - strHeight, Game.screenw, strHeight);
		g.setColor(255, 255, 255);
		g.drawString("去看看", 0, Game.screenh - strHeight, 0);
		g.drawString("退出", Game.screenw - Game.font.stringWidth("退出"), Game.screenh - strHeight, 0);
		g.setColor(oldColor);
	}

	/**
	 * Text rises 1 pixel per frame and restarts at the bottom once the last line passes y = 60. 5
	 * lines of 16 pixels restart when txtY < -20.
	 */
	void updateTuiScreen() {
		txtY--;
		int strHeight = Game.font.getHeight();
		if (txtY < 60 - txtArray.length * strHeight) {
			txtY = Game.screenh;
		}
	}

	/**
	 * Both key groups call game.stopthread and ignore any exception it throws.
	 */
	void tuiScreenKeyPressed(int KeyCode) {
		switch (KeyCode) {
			case -7:
				try{
					game.stopthread();
				}catch (Exception e) {
				}
				
				break;
			case -6:
			case -5:
			case 5:
				try{
					game.stopthread();
				}catch (Exception e) {
				}
				
				break;
		}
	}

	/**
	 * ke is an on-screen control index. For most layouts it is turned into a key code through the
	 * table for NowKeyCt, which each draw method sets. In the save layout, 0 confirms, 1 goes
	 * back, and 2 and up select slot ke - 2; a second tap on the selected slot confirms it with
	 * -5.
	 */
	@Override
	public void KeyPresscontrol(int ke, int k) {
		switch (Game.NowKeyCt) {
		case 6:
			 if (ke==0){ 
				 keypressed(-6);
				 }else if(ke==1){
					 keypressed(-7);
				 }else {						 
					 if(GameCanvas.savesel!=ke-2)
						 GameCanvas.savesel=ke-2;
					 else
						 	keypressed(-5);
				 }
			 
			break;
		default:
			keypressed(GameCanvas.keycontrol[Game.NowKeyCt].key[ke]);
		}
		}

	@Override
	public void KeyReleasecontrol(int k) {
		
	}
}
