/*
 * Shows a series of splash images and then loads all game data before handing control onward. init
 * reads the images named in game.logoPath and sets GameCanvas.currentState to 92. In state 92,
 * paint draws the current image centred on a white screen. updateFrame moves to the next image
 * every 65 frames. After the last image, initGameInfo loads every data table, repainting between
 * steps. Then updateFrame sets Game.nextCanvasID to 1 and game.state to 0.
 */
package com.zentadex.yyqc;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameLogo implements GameUnit {
  /**
   * Shared instance returned by getClassInstance; release sets it to null, so the next call builds
   * a new object.
   */
  static GameLogo gameLogo = null;
  Image[] imgLogo;
  /**
   * Frames spent on the current image; reset to 0 once it reaches 65.
   */
  int updateFrame = 0;
  int currentCount = 0;
  Game game;
  
  public static GameLogo getClassInstance(Game _game)//单例模式创建对象
  {
	  if (gameLogo == null)
		  gameLogo = new GameLogo(_game);
	  return gameLogo;
  }

  public GameLogo(Game _game) {
	  this.game = _game;
  }

	public void release()//释放启动画面资源
	{
		imgLogo = null;
		gameLogo = null;
		game.logoPath = null;
		System.gc();
	}
	
	public void init()//读取logo文件
	{
		imgLogo = new Image[game.logoPath.length];
		
		for (int i = 0; i < imgLogo.length; i++) 
		{
			imgLogo[i] = Tool.createImage(imgLogo[i], "/" + game.logoPath[i]);
		}
		
		GameCanvas.initMustFirstImg();
		// drawLogo and keypressed only act in state 92, so nothing is drawn or skipped before init
		// runs.
		GameCanvas.currentState = 92;//开启启动
	}
	
	static void refresh()//刷新进度条
	{
		GameCanvas.game.repaint();
		GameCanvas.game.serviceRepaints();
	}
	
	/**
	 * Keeps repainting while game.c is non-null, but stops as soon as game.moveStep reaches 158;
	 * if moveStep is already 158 or more, no repaint happens.
	 */
	void refresh1() {
		do {
			if (game.moveStep >= 158)
				return;
			refresh();
		} while(game.c != null);
	}
	
	void initGameInfo()//初始化游戏信息文件
	{
		GameCanvas.updateLoadingBar(false);
		GameCanvas.loadingcase = 0;
		
		GameDataLoader dataLoader=new GameDataLoader(game);//读取信息类
		
		refresh();
		
		if(game.isreadtxt)//判断读取信息文件类型
		{
			dataLoader.initMapManType();//地图怪物名称
			refresh();
			dataLoader.initManInfo();
			refresh();
			dataLoader.initmagictree(game);
			refresh();
			dataLoader.initTaskInfo(game);
			refresh();
			dataLoader.initItemTypeInfo(game);//读取物品种类
			refresh();
			dataLoader.initMonsterAtt(game);
			refresh();
			dataLoader.initBigWorldMap(game);
			refresh();
			dataLoader.Init_Little_Game(game);
			refresh();
			dataLoader.initMonsterImg(game);
			refresh();
			dataLoader.initMapValue(game);
			refresh();
			dataLoader.initExitUrl(game);
			refresh();
			dataLoader.initchengjiu(game);
			refresh();
			dataLoader.initHintTxt(game);
			refresh();
			dataLoader.initMagicAtt(game);

		} 
		else {
				try {
					// Every binary table comes from this one stream in sequence, so the call order
					// must match the asset's layout; initExitUrl reads nothing from it.
					InputStream in=Game.assetmanager.open("option/all");
					DataInputStream is=new DataInputStream(in);
				
					dataLoader.initMapManType1(is);
					refresh();
					dataLoader.initManInfo1(is);
					refresh();
					dataLoader.initmagictree1(is);
					refresh();
					dataLoader.initTaskInfo1(is);
					refresh();
					dataLoader.initItemTypeInfo1(is);
					refresh();
					dataLoader.initMonsterAtt1(is);
					refresh();
					dataLoader.initBigWorldMap1(is);
					refresh();
					dataLoader.initMonsterImg1(is);
					refresh();
					dataLoader.initMapValue1(is);
					refresh();
					dataLoader.initExitUrl(game);
					refresh();
					dataLoader.initHintTxt1(is);
					refresh();
					dataLoader.initchengjiu1(is);
					refresh();
					dataLoader.initMagicAtt1(is);
					refresh();
					dataLoader.Init_Little_Game1(is);
					
					is.close();

				} catch (IOException e) {
					// A read failure is only printed; the method still repaints and returns
					// normally.
					e.printStackTrace();
				}
		}
		refresh();
		refresh1();
	}
  
  public void updateFrame()
  {
	  // With no images loaded, or once every image has been shown, data is loaded and control
	  // moves on.
	  if(imgLogo==null||(currentCount>0&&currentCount>=imgLogo.length))
	  {
		  initGameInfo();
		  Game.nextCanvasID = 1;
		  game.state = 0;
		  return;
	  }	    
	  if(imgLogo.length<=0)
		{
			initGameInfo();
			Game.nextCanvasID = 1;
			game.state = 0;
		}
	  else
	  {
			updateFrame++;
			if(updateFrame>=65)
			{
				currentCount++;
				updateFrame=0;
				// Only currentCount equal to the image count ends the splash; with 2 images, the
				// count becomes 1 at frame 65 and 2 at frame 130, which triggers loading.
				if(currentCount>=imgLogo.length+1||currentCount<imgLogo.length)
			    {
				  
			    }
			    else
			    {
			      initGameInfo();
			      Game.nextCanvasID = 1;
			      game.state = 0;
			      
			    }
		    }
	  }
  }

  void drawLogo(Graphics g)//根据状态绘制启动画面
  {
    if(imgLogo==null||(currentCount>0&&currentCount>=imgLogo.length)||GameCanvas.currentState!=92)
    {
    	return;
    }
	if(imgLogo.length<=0)
	{
		g.setColor(255, 255, 255);
	    g.fillRect(0, 0,Game.screenw, Game.screenh);	
    }
    else//如果存在启动画面则绘制启动画面
    {
    	g.setColor(255, 255, 255);
	    g.fillRect(0, 0,Game.screenw, Game.screenh);//填充白色
	    // Centres by halving the leftover space, e.g. screen 240 wide and image 100 wide give x =
	    // 70.
	    g.drawImage(imgLogo[currentCount],
	                (Game.screenw - imgLogo[currentCount].getWidth()) >> 1,
	                (Game.screenh - imgLogo[currentCount].getHeight()) >> 1, 0);//绘制当前启动画面
    }
  }
  

  public void paint(Graphics g) {//根据当前游戏状态，绘制启动画面或loading条,
    switch(GameCanvas.currentState)
    {
      case 15:
        // A new GameCanvas is built on every paint in state 15 just to draw the bar.
        GameCanvas gc = new GameCanvas(game);
        gc.drawLoadingBar(g);//绘制loding条
        break; 
      case 92:
        drawLogo(g);//绘制logo状态
        break;
    }
  }
  
  public void cutImage( Graphics g, Image img, int x, int y, int sX, int sY, int oneWidth,int oneHeight) 
  {
		// Clips to the window, then shifts the image so its point (sX, sY) lands at (x, y), then
		// restores the full-screen clip.
		g.setClip(x, y, oneWidth, oneHeight);
		g.drawImage(img, x - sX, y - sY, 0);
		g.setClip( 0,0, Game.screenw,Game.screenh);
  }
  

  public void keypressed(int KeyCode)//设置启动画面为马上结束
  {
    // Pushes the frame count past 65, so the next updateFrame moves on from the current image
    // only.
    if(GameCanvas.currentState==92)
    	updateFrame=999;
  }

  public void keyreleased(int keyCode) {
  }
  public void showNotify() {
  }
  public void hideNotify() {
  }
  public void KeyPresscontrol(int id, int value) {
    // Turns the control id into a key code from the active key layout; value is ignored.
    keypressed(GameCanvas.keycontrol[Game.NowKeyCt].key[id]);
    
  }

  public void KeyReleasecontrol(int id) {
  }

}
