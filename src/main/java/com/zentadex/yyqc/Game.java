/*
 * Hosts a game on a SurfaceView that borrows J2ME-style Graphics, Font and Image classes. The
 * constructor reads the "tt" and option assets into static settings, loads saved progress and
 * opens the logo screen. surfaceCreated picks a logical resolution from the view's pixel size and
 * starts a thread. That thread's run loop blits a bitmap, then calls gameupdate, which switches
 * screens on request and advances the current GameUnit. Key and touch events are mapped to
 * abstract codes and forwarded to that screen while holding the surface holder's lock. The static
 * ispause flag is set when the game is hidden or the surface is destroyed, and the next key or
 * touch clears it.
 */
package com.zentadex.yyqc;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Game extends SurfaceView implements SurfaceHolder.Callback,Runnable
{
	/**
	 * Target frame time in milliseconds; run and repaint sleep for whatever part of it a frame did
	 * not use, so 20 caps the loop near 50 frames per second.
	 */
	int Rate=20;
	static Context context;
	static String gameName="";
	static boolean isControl=false;
	static boolean isDebug=false;
	/**
	 * Screen-switch request that gameupdate reads and then resets to -1: 0 and 10 open GameCanvas
	 * (10 through loadInit), 1 and 5 open the menu, and any other value is dropped.
	 */
	public static byte nextCanvasID = -1;
	static int currentScore = 0;
	Graphics g;
    public long scoreLoad=0;//存档中的分数
    public byte levelLoad=1;//存档中的关数
	public static String tttext=" ";//短信属性
	public static int ttsx=0;

	public Thread thread;
	private boolean threadcontrol = true;
	
	static String url = "";
	static boolean needMore = false;
	/**
	 * screenw/screenh are the logical resolution the screens draw in, truew/trueh the view's real
	 * pixel size, and ScaleX/ScaleY the ratio between them; all are set in surfaceCreated.
	 */
	static int screenw;
	static int screenh;
	static int trueh;
	static int truew;
	static float ScaleX;
	static float ScaleY;
	public static AssetManager assetmanager = null;
	static boolean needChange = true;
	
	/**
	 * Chooses which menu page gotoGameMenu opens: 0 music hint, 21 second main menu, 81 win, 82
	 * game over; any other value leaves the menu as created.
	 */
	int state = -1;
	int level0 = 0;
	int level1 = 0;
	int level2 = 0;
	int level3 = 0;
	////////////////////////短信信息
		String[] logoPath;

	public static Font font;
	public static Font font1;
	public static Font font2;

	
	int moveStep = 0;
	SurfaceHolder mSurfaceHolder = null;
	boolean isfirst = true;
	int[] keyxy = new int[4];

	//触摸屏相关参数
	static short PointerX,PointerY;					//出摸点的x、y坐标
    static short startx,starty;		 		//出摸点的起始x、y坐标
    static short NowKeyCt;						//当前触摸控制区域

    public Game(Context context)
    {
		super(context);
		this.context=context;
		// setSMS and doset below read assets through this static manager, so it must be assigned
		// before they run.
		assetmanager = context.getAssets();
		Image.Set_assetmanager(assetmanager);
		mSurfaceHolder = this.getHolder();
		mSurfaceHolder.addCallback(this);
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);
		setSMS();
		doset();
		NowKeyCt=-1;
		//读取保存的等级
		saveAndLoad sv = new saveAndLoad(null,this);
		sv.loadScore();
		// Set before the logo screen is created, so every screen from here on can reach this
		// instance through GameCanvas.game.
		GameCanvas.game = this;
		gotoLogoCanvas();
		
		font = Font.getDefaultFont();
		
		
		GameCanvas.soundPlay = new SoundPlay(this);

		this.setFocusable(true);
	}
    /**
     * Asset paths are relative, so one leading slash is dropped: "/option/set.txt" becomes
     * "option/set.txt". An empty string throws from substring(0,1).
     */
    static public String returnpath(String str)
    {
		if(str.substring(0,1).equals("/"))
		{
			return str.substring(1,str.length());
		}
		return str;
	}
	/**从assets当中读取文本文件，返回为字符串*/
	public String getTextByUTF(String fileName)
	{
		 // Stays empty when the asset cannot be opened or read; the exception is only logged, so
		 // callers receive "" rather than an error.
		 String strReturn = "";
		 ByteArrayOutputStream baos = new ByteArrayOutputStream();
		 DataOutputStream dos = new DataOutputStream(baos);
		 InputStream in = null;
		 try
		 {
			 fileName = returnpath(fileName);
			 in = assetmanager.open(fileName);
			 if(in!=null)
		     {
				 byte[] buffer = new byte[1024];
				 int count = 0;
				 // Copies in 1024-byte chunks until read returns -1 at end of stream, and only
				 // then decodes, so multi-byte UTF-8 characters split across chunks are decoded
				 // correctly.
				 while ((count = in.read(buffer)) > 0)
				 {
				     dos.write(buffer, 0, count);
				 }
				 byte[] myData = baos.toByteArray();
			     strReturn = new String(myData,"UTF-8");
			     in.close(); 
		     }
			 dos.close();
			 baos.close();
	     } 
		 catch(Exception ioError)
		 {
			 LogOut("getTextByUTF Error:" + ioError.toString());
		 }
		
		 System.gc();
		 return strReturn;
	 }
	void setSMS() {
		int index = 0;
		String cstr = getTextByUTF("tt");
		index = cstr.indexOf("@gamename=", index);
		index = cstr.indexOf("=", index);
		int end = cstr.indexOf("\r\n", index);
		gameName = cstr.substring(index + 1, end);
		// Unlike the other keys, @s is searched only after the end of the @gamename line, so it
		// must come after that line in the file.
		index = cstr.indexOf("@s=", end);
		index = cstr.indexOf("=", index);
		end = cstr.indexOf("\r\n", index);
		String str = cstr.substring(index + 1, end);
		Vector<String> VecStr = new Vector<String>();
		int startIndex = 0;
		int endIndex = 0;
		String substr = "";
		while (true)
		{
			endIndex = str.indexOf("&&", startIndex);
			if (endIndex == -1)
			{
				substr = str.substring(startIndex, str.length());
				VecStr.addElement(substr);
				int lenVecStr = VecStr.size();
				String[] strArray = new String[lenVecStr];
				for (int i = 0; i < lenVecStr; i++)
				{
					String m_str = (String) VecStr.elementAt(i);
					strArray[i] = m_str;
				}
				VecStr.removeAllElements();
				index = cstr.indexOf("@c=", 0);
				index = cstr.indexOf("=", index);
				end = cstr.indexOf("\r\n", index);
				String cstrc = cstr.substring(index + 1, end);
				Vector<String> VecStrc = new Vector<String>();
				int startIndexc = 0;
				int endIndexc = 0;
				String substrc = "";
				while (true)
				{
					endIndexc = cstrc.indexOf("&&", startIndexc);
					if (endIndexc == -1)
					{
						substrc = cstrc.substring(startIndexc, cstrc.length());
						VecStrc.addElement(substrc);
						int lenVecStrc = VecStrc.size();
						String[] strArrayc = new String[lenVecStrc];
						for (int i = 0; i < lenVecStrc; i++)
						{
							String mstrc = (String) VecStrc.elementAt(i);
							strArrayc[i] = mstrc;
						}
						VecStrc.removeAllElements();
						// 精灵提示
						index = cstr.indexOf("@pp=", 0);
						index = cstr.indexOf("=", index);
						end = cstr.indexOf("\r\n", index);
						String sp = cstr.substring(index + 1, end);
						Vector<String> VecSp = new Vector<String>();
						startIndex = 0;
						while (true)
						{
							endIndex = sp.indexOf("&&", startIndex);
							if (endIndex == -1)
							{
								substr = sp.substring(startIndex, sp.length());
								VecSp.addElement(substr);
								break;
							}
							substr = sp.substring(startIndex, endIndex);
							VecSp.addElement(substr);
							startIndex = endIndex + 2;
						}
						int lenVecSp = VecSp.size();
						String[] strArraySp = new String[strArrayc.length];
						for (int i = 0; i < lenVecSp; i++)
						{
							String mstrSp = (String) VecSp.elementAt(i);
							strArraySp[i] = mstrSp;
						}
						VecSp.removeAllElements();
						// 精灵提示 end

						// 计费代码
						index = cstr.indexOf("@onePrice=", 0);
						index = cstr.indexOf("=", index);
						end = cstr.indexOf("\r\n", index);
						String onePrice = cstr.substring(index + 1, end);
						Vector<String> VecOnePrice = new Vector<String>();
						startIndex = 0;
						while (true)
						{
							endIndex = onePrice.indexOf("&&", startIndex);
							if (endIndex == -1)
							{
								substr = onePrice.substring(startIndex, onePrice.length());
								VecOnePrice.addElement(substr);
								break;
							}
							substr = onePrice.substring(startIndex, endIndex);
							VecOnePrice.addElement(substr);
							startIndex = endIndex + 2;
						}
						int lenOnePrice = VecOnePrice.size();
						int[] intOnePrice = new int[strArraySp.length];
						for (int i = 0; i < lenOnePrice; i++)
						{
							String msub = (String) VecOnePrice.elementAt(i);
							// A non-numeric @onePrice entry throws NumberFormatException out of
							// setSMS and so out of the constructor.
							intOnePrice[i] = Integer.parseInt(msub);
						}
						VecOnePrice.removeAllElements();

						index = cstr.indexOf("@noID=", 0);
						index = cstr.indexOf("=", index);
						end = cstr.indexOf("\r\n", index);
						String noIDStr = cstr.substring(index + 1, end);
						if (noIDStr != null && !noIDStr.equals(""))
						{
							Vector<String> VecNoID = new Vector<String>();
							startIndex = 0;
							while (true)
							{
								endIndex = noIDStr.indexOf("&&", startIndex);
								if (endIndex == -1)
								{
									substr = noIDStr.substring(startIndex, noIDStr.length());
									VecNoID.addElement(substr);
									break;
								}
								substr = noIDStr.substring(startIndex, endIndex);
								VecNoID.addElement(substr);
								startIndex = endIndex + 2;
							}
							int lenVecNoID = VecNoID.size();
							int[][] intnull = new int[strArraySp.length][];
							for (int i = 0; i < lenVecNoID; i++)
							{
								String mss = (String) VecNoID.elementAt(i);
								// Each @noID entry is either "none", which leaves that row null,
								// or a comma list of integers, so "3,7" becomes the row {3,7}.
								if (!mss.equals("none"))
								{
									Vector<String> DoVecNoID = new Vector<String>();
									int StartIndex = 0;
									String nosubstr = "";
									while (true)
									{
										int noEndIndex = mss.indexOf(",", StartIndex);
										if (noEndIndex == -1)
										{
											nosubstr = mss.substring(StartIndex, mss.length());
											DoVecNoID.addElement(nosubstr);
											break;
										}
										nosubstr = mss.substring(StartIndex, noEndIndex);
										DoVecNoID.addElement(nosubstr);
										StartIndex = noEndIndex + 1;
									}
									int ctior = DoVecNoID.size();
									intnull[i] = new int[ctior];
									for (int j = 0; j < ctior; j++)
									{
										String act = (String) DoVecNoID.elementAt(j);
										int strid = Integer.parseInt(act);
										intnull[i][j] = strid;
									}
									DoVecNoID.removeAllElements();
								}
							}
							VecNoID.removeAllElements();
							
						}
  
						
						
						// Only the first entry of each list reaches msgApp.
						msgApp.gateID = strArray[0];
						msgApp.smsText = strArrayc[0];
						msgApp.smsHint = strArraySp[0];
						msgApp.onePrice = intOnePrice[0];
						// 显示logo
						index = cstr.indexOf("@logo=", 0);
						index = cstr.indexOf("=", index);
						end = cstr.indexOf("\r\n", index);
						String strLogoPath = cstr.substring(index + 1, end);
						// "More games" is enabled by default and turned off just below when the
						// @url value is empty.
						needMore = true;

						////////////////////////////////////////////////// 更多游戏
						index = cstr.indexOf("@url=", 0);
						index = cstr.indexOf("=", index);
						end = cstr.indexOf("\r\n", index);
						url = cstr.substring(index + 1, end);
						if (url == null || url.equals(""))
						{
							needMore = false;
						}
						// 取出所有logo路径
						Vector<String> VecLogoPath = new Vector<String>();
						startIndex = 0;
						// An empty @logo value yields a zero-length logoPath array rather than one
						// empty path.
						if (strLogoPath != null && !strLogoPath.equals(""))
						{
							while (true)
							{
								endIndex = strLogoPath.indexOf("&&", startIndex);
								if (endIndex == -1)
								{
									substr = strLogoPath.substring(startIndex, strLogoPath.length());
									VecLogoPath.addElement(substr);
									break;
								}
								substr = strLogoPath.substring(startIndex, endIndex);
								VecLogoPath.addElement(substr);
								startIndex = endIndex + 2;
							}
						}
						int lenVecLogoPath = VecLogoPath.size();
						logoPath = new String[lenVecLogoPath];
						VecLogoPath.copyInto(logoPath);
						VecLogoPath.removeAllElements();
						// Searched without '@', so any key ending in "control=" matches. Only the
						// exact value "t" sets isControl, and nothing here ever clears it.
						index = cstr.indexOf("control=", 0);
						if(index!=-1)
						{
							index = cstr.indexOf("=", index);
							end = cstr.indexOf("\r\n", index);
							str = cstr.substring(index + 1, end);
							if(str.equals("t"))
							{
								isControl=true;
							}
						}
						break;
					}
					substrc = cstrc.substring(startIndexc, endIndexc);
					VecStrc.addElement(substrc);
					startIndexc = endIndexc + 2;
				}
				break;
			}
			substr = str.substring(startIndex, endIndex);
			VecStr.addElement(substr);
			startIndex = endIndex + 2;
		}
	}

	boolean isying;// 是否是支持银联短信
	boolean iscanpay;// 是否可以进行短信支付
	boolean isreadtxt;
	static boolean isreadall;
	boolean isreadattack;
	boolean ispremonster;
	boolean isreleasehead;
	/**
	 * Each flag is true only if its exact "key=true" text appears anywhere in /option/set.txt. A
	 * missing file, a missing key or any other value leaves it false. The keys lacking '@' also
	 * match inside longer keys.
	 */
	void doset() {
		String cstr = getTextByUTF("/option/set.txt");
		int i = cstr.indexOf("@isying=true");
		if (i == -1)
		{
			isying = false;
		}
		else
		{
			isying = true;
		}
		i = cstr.indexOf("@iscanpay=true");
		if (i == -1)
		{
			iscanpay = false;
		}
		else
		{
			iscanpay = true;
		}
		i = cstr.indexOf("readtxt=true");
		if (i == -1)
		{
			isreadtxt = false;
		}
		else
		{
			isreadtxt = true;
		}
		
		i = cstr.indexOf("readall=true");
		if (i == -1)
		{
			isreadall = false;
		}
		else
		{
			isreadall = true;
		}
		i=cstr.indexOf("readattack=true");
		if (i == -1)
		{
			isreadattack = false;
		}
		else
		{
			isreadattack = true;
		}
		
		i=cstr.indexOf("premonser=true");
		if (i == -1)
		{
			ispremonster = false;
		}
		else
		{
			ispremonster = true;
		}
		
		i=cstr.indexOf("releasehead=true");
		if (i == -1)
		{
			isreleasehead = false;
		}
		else
		{
			isreleasehead = true;
		}
	}
	Canvas c = null;
	boolean isexit = false;
    public int keyActual=-1;
    public int keyAction=-1;
    int lastekey = -100;
	@Override
	public void onDraw(Canvas canvas)
	{
		// Cleared before the screen paints on every draw, so pointerPressed tests only the touch
		// zones selected after this point and before the next draw.
		NowKeyCt=-1;
		if(isfirst)
		{
			g=new Graphics(canvas);
			g.setCanvas(canvas);
			g.setFont(font);
			isfirst=false;
		}
		else
		{
			g.setCanvas(canvas);
		}
		if (ispause)
		{
			drawPauseScreen(g);
		}
		else
		{
			
			currentSC.paint(g);
			if(GameCanvas.gameCanvas==null||!GameCanvas.gameCanvas.ismoveing)
			{
				// A touch sets pressframe to 5. It drops by one only on frames where moveStep is
				// even, and each value below 5 draws animation frame 4-pressframe. The values 4
				// down to 0 therefore show frames 0 through 4, and the animation stops once it
				// reaches 0.
				if(PointerX!=0&&PointerY!=0&&pressframe>0)
				{
					if(moveStep%2==0)
					{
						pressframe--;
					}
					if(pressframe<5)
					Ani.draw(GameCanvas.press, g, PointerX, PointerY, 0, 4-pressframe,false);
				}
			}
			// Debug overlay that outlines every rectangle of the active touch zone set and labels
			// each with its index.
			if(isDebug)
			{
				Paint p=new Paint();
				p.setColor(Color.BLACK);
				if(GameCanvas.keycontrol!=null&&NowKeyCt!=-1)
				{

					p.setAntiAlias(true); // 设置画笔的锯齿效果
					Rect[] rt=GameCanvas.keycontrol[NowKeyCt].rect;
					for(byte i=0;i<rt.length;i++)
					{
						p.setStyle(Paint.Style.STROKE); //空心效果
						canvas.drawRect(rt[i].startX, rt[i].startY, rt[i].startX+rt[i].width, rt[i].startY+rt[i].height,p);
						canvas.drawText(""+i, rt[i].startX, rt[i].startY+font.getHeight()/2+4,p);
					}
				}
			}
		}
	}
	byte pressframe=0;
	/**
	 * g is only created by onDraw, so until repaint has run once this call throws
	 * NullPointerException, which run catches and logs.
	 */
	public void paint(Canvas canvas,Bitmap bitma)
	{
		canvas.drawBitmap(bitma,0,0, g.mPaint);
	}
	
	/**
	 * Each pass locks the surface, draws the shared bitmap and unlocks in finally so the surface
	 * is always released, then updates the game and sleeps out the rest of Rate. For example, an 8
	 * ms pass sleeps 12 ms, and a pass over 20 ms does not sleep. The loop ends when stopthread
	 * clears threadcontrol.
	 */
	@Override
	public void run()
	{
		long beforeTime;
		while (threadcontrol)
		{
			int sleepTime=Rate;
			try
			{
				beforeTime = System.currentTimeMillis();
				try
				{ 
					c = mSurfaceHolder.lockCanvas(null);
					if(c!=null)
					{
						synchronized(mSurfaceHolder)
						{ 
		                    paint(c,XLFDActivity.getCanvasBmp());
						}
					}
				} 
				catch (Exception e)
				{
					e.printStackTrace();
					LogOut("run"+e.toString());
				}
				finally
				{
					if (c != null)
					{
						mSurfaceHolder.unlockCanvasAndPost(c);

					}
				}
				gameupdate();
				long tt = (System.currentTimeMillis() - beforeTime);
				if (tt < sleepTime)
				{
				    try
				    {
				        Thread.sleep(sleepTime - tt);
				    }
				    catch (InterruptedException ete)
				    {
				    	ete.printStackTrace();
				    }
				}
			}
			catch (Exception re)
			{
	            Log.d("", "Error at 'run' method", re);
	        }
		}
		// The process is killed on exit unless the game is paused, which surfaceDestroyed arranges
		// by pausing first, or unless isexit is set.
		if(!ispause||isexit)
		exit();
		
	}
	
	
	/**
	 * Stretches a bitmap to the view's real size when it differs from the logical size. Both
	 * factors come from the bitmap's own dimensions, so a 400x240 bitmap on an 800x480 view is
	 * scaled by 2 on each axis.
	 */
	Bitmap exchangescreen(Bitmap bitmap)
	{
		int width  = bitmap.getWidth();
		int height  = bitmap.getHeight();
		if(truew!=screenw||screenh!=trueh)
		{

			float scaleWidth  = ((float)truew/width) ;
			float scaleHeight = ((float)trueh/height);
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
			bitmap=bmp;
		}
		return bitmap;
	}
    public void exit()
    {
    	try
    	{
    		 System.exit(0);
    	}
    	catch(Exception e){}
    }
	void serviceRepaints()
	{
	}
	/**
	 * Scales the canvas by ScaleX/ScaleY so onDraw's logical coordinates fill the view, with the
	 * same frame-time throttling as run. State 21 is drawn unscaled, which matches pointerPressed
	 * using raw coordinates in that state.
	 */
	void repaint()
	{
		int rate=Rate;
		try
		{
			long beforeTime;
			beforeTime = System.currentTimeMillis();
			try
			{
				c = mSurfaceHolder.lockCanvas();
				if (c != null)
				{
					synchronized (mSurfaceHolder)
					{
						if(GameCanvas.currentState==21)
						{
							c.scale(1, 1);
						}
						else
						{
							c.scale(ScaleX, ScaleY);
						}
						onDraw(c);
					}
				}
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (c != null)
				{
					mSurfaceHolder.unlockCanvasAndPost(c);
				}
			}

			long tt2 = (System.currentTimeMillis() - beforeTime);
			if (tt2 < rate)
			{
			    try
			    {
			        Thread.sleep(rate - tt2);
			    }
			    catch (InterruptedException ete)
			    {
			    	ete.printStackTrace();
			    }
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	/**
	 * Does nothing while paused. moveStep counts 0 to 1000 and then wraps to 0, and its parity
	 * paces the press animation.
	 */
	void gameupdate()
	{
		if (ispause)
		{
			// 暂停状态下直接退出
			return;
		}
		if (moveStep < 1000)
		{
			moveStep++;
		}
		else
		{
			moveStep = 0;
		}
		if (nextCanvasID != -1)
		{
			switch (nextCanvasID)
			{
				case 0:// 进游戏
					gotoGameCanvas();
					break;
				case 10:// 进游戏界面
					gotoGameCanvas();
					break;
				case 1:// 进游戏菜单界面
					gotoGameMenu();
					break;
				case 5:
					gotoGameMenu();
					break;
			}
			// Must stay after the switch, because gotoGameCanvas reads nextCanvasID to choose
			// between init and loadInit.
			nextCanvasID = -1;
		}
		currentSC.updateFrame();
	}
	
	/**
	 * Sizes the buffer from available() and reads once. The name is not passed through returnpath,
	 * so it must already be relative. Returns null if the asset cannot be opened.
	 */
	public static final byte[] getAssetFile(String assetname)
    {
    	byte[]data=null;
    	try 
		{
			InputStream in = assetmanager.open(assetname);
			data = new byte[in.available()];
			in.read(data);
	    	in.close();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return data;
    }
	GameUnit currentSC;
	public byte currentCanvasID;
	/**
	 * Releases the previous screen before creating the menu, and calls init only after the page
	 * chosen by state has been selected.
	 */
	void gotoGameMenu() {
		if (currentSC != null)
		{
			currentSC.release();
		}
		currentCanvasID = 1;
		currentSC = mainMenu.getClassInstance(this);
		switch (state)
		{
			case 0:
				((mainMenu) currentSC).gotoMusicHint();
				break;
			case 21:
				((mainMenu) currentSC).gotoMainMenu2();
				break;
			case 81:
				((mainMenu) currentSC).gotoGameWin();
				break;
			case 82:
				((mainMenu) currentSC).gotoGameOver();
				break;
			default:
				break;
		}
		currentSC.init();
	}
	//////////////////////////////////处理按键和触摸
	protected void keyPressed(int keyCode)
	{
		
		if(ispause) 
		{
			ispause=false;
			if(GameCanvas.isMusic>0)
			{
				GameCanvas.soundPlay.startSound(-1);
				GameCanvas.soundPlay.playAgain();
			}
			if(GameCanvas.gameCanvas!=null&&GameCanvas.gameCanvas.keyStateVec!=null)GameCanvas.gameCanvas.keyStateVec.removeAllElements();
			lastekey = -100;
			currentSC.keyreleased(-2);
			return;
		}	
		if(GameCanvas.needpointid!=-1||lastekey==keyCode){ return;}
		lastekey=keyCode;
		currentSC.keypressed(keyCode);
	}
	protected void keyReleased(int keyCode)
	{
		// Resetting lastekey lets the next press of the same key pass the duplicate check in
		// keyPressed.
		lastekey = -100;
		currentSC.keyreleased(keyCode);
	}
	/**
	 * Relies on nextCanvasID still holding the request: 0 starts the game with init and 10 with
	 * loadInit.
	 */
	void gotoGameCanvas()
	{
		if (currentSC != null)
		{
			currentSC.release();
		}
		currentCanvasID = 0;
		currentSC = GameCanvas.getClassInstance(this);
		switch (nextCanvasID)
		{
			case 0:
				currentSC.init();
				break;
			case 10:
				((GameCanvas) currentSC).loadInit();
				break;
		}

	}
	public static void LogOut(String str)
	{
		Log.e("system", str);
	}
	/**
	 * The first screen, so there is no earlier screen to release.
	 */
	private void gotoLogoCanvas()
	{
        currentSC = GameLogo.getClassInstance(this);
        currentSC.init();
    }
	/**
	 * Only sets the flag; it does not start a thread, since surfaceCreated does that.
	 */
	public void startthread()
	{
		threadcontrol=true;
	}
	public void stopthread()
	{
		threadcontrol=false;
	}
	//	 判断游戏是暂停状态
	static boolean ispause = false;
	/**退出后台*/
	public void hideNotify()
	{
		System.out.println ("hideNotify");
		gotoPauseScreen();
		currentSC.hideNotify();
	}
	/**画暂停界面*/
	void drawPauseScreen(Graphics g)
	{
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, screenw, screenh);
		String str="任意键继续游戏";
		int strW=font.stringWidth(str);
		int strH=font.getHeight();
        g.setColor(255,255,255);
        
		// Centres the text in logical coordinates; on a 240-wide screen a 98-pixel string starts
		// at x=71.
		g.drawString(str,(screenw-strW)/2,(screenh-strH)/2, 0);
	}
	void gotoPauseScreen()
	{
		System.out.println("进入暂停");
		// 停止可能已经开始的音乐
		ispause = true;
		if (GameCanvas.isMusic > 0)
		{
			System.out.println("ismusic》0");
			GameCanvas.soundPlay.stopSound();
			System.out.println("停止音乐结束");
		}
	}
	/**
	 * Maps platform key codes to MIDP-style codes: digits to 0–9, star to 10, pound to 11, the
	 * D-pad to -1..-5 (also stored in keyAction) and the soft keys to -6/-7. Unmapped codes leave
	 * keyActual unchanged, which callers detect through the -100 they set beforehand.
	 */
	public void keyPreparse(int keyCode,KeyEvent kevent )
	{
		if (keyCode == KeyEvent.KEYCODE_0)
		{
			keyActual = 0;
		}
		else if (keyCode == KeyEvent.KEYCODE_1)
		{
			keyActual = 1;
		}
		else if (keyCode == KeyEvent.KEYCODE_2)
		{
			keyActual = 2;
		}
		else if (keyCode == KeyEvent.KEYCODE_3)
		{
			keyActual = 3;
		}
		else if (keyCode == KeyEvent.KEYCODE_4)
		{
			keyActual = 4;
		}
		else if (keyCode == KeyEvent.KEYCODE_5)
		{
			keyActual = 5;
		}
		else if (keyCode == KeyEvent.KEYCODE_6)
		{
			keyActual = 6;
		}
		else if (keyCode == KeyEvent.KEYCODE_7)
		{
			keyActual = 7;
		}
		else if (keyCode == KeyEvent.KEYCODE_8)
		{
			keyActual = 8;
		}
		else if (keyCode == KeyEvent.KEYCODE_9)
		{
			keyActual = 9;
		}
		else if (keyCode == KeyEvent.KEYCODE_STAR)
		{
			keyActual = 10;
		}
		else if (keyCode == KeyEvent.KEYCODE_POUND)
		{
			keyActual = 11;
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
		{
			keyActual = -1;
			keyAction = -1;
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
		{
			keyActual = -2;
			keyAction = -2;
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
		{
			keyActual = -3;
			keyAction = -3;
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
		{
			keyActual = -4;
			keyAction = -4;
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
		{
			keyActual = -5;
			keyAction = -5;
		}
		else if (keyCode == KeyEvent.KEYCODE_SOFT_LEFT)
		{
			keyActual = -6;
		}
		else if (keyCode == KeyEvent.KEYCODE_SOFT_RIGHT)
		{
			keyActual = -7;
		}
	}
    public boolean onTouchUp(MotionEvent event)
    {
    	pointerReleased((int)event.getX(), (int)event.getY());
    	return true;
    }
    public boolean onTouchDown(MotionEvent event)
    {
    	pointerPressed((int)event.getX(), (int)event.getY());
    	return true;
    }
    /**按键监听*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg)
    {
	    // Returns true for every key so the platform treats all keys as handled, but only mapped
	    // keys reach keyPressed.
	    synchronized(mSurfaceHolder)
		{
	    	keyActual = -100;
	    	keyPreparse(keyCode,msg);
	    	if (keyActual != -100)
	    	{
	    		keyPressed(keyActual);
	    	}
		}
	    return true;
	}
	/**松手*/
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) 
	{	
	    synchronized(mSurfaceHolder)
		{	
	    	keyActual = -100;
	    	keyPreparse(keyCode,msg);
	    	if (keyActual != -100)
	    	{
	    		keyReleased(keyActual);
	    	}
	    }
		return true;
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		boolean boo=true;
		synchronized(mSurfaceHolder)
		{
			if(event.getAction()==MotionEvent.ACTION_DOWN)
			{
				boo=onTouchDown(event);
			}
			else if(event.getAction()==MotionEvent.ACTION_UP)
			{
				boo=onTouchUp(event);
			}
			else if(event.getAction()==MotionEvent.ACTION_MOVE)
			{
				boo=onTouchMove(event);
			}
		}
		return boo;
	}
	
	private boolean onTouchMove(MotionEvent event)
    {
    	return true;
    }
	/**
	 * Returns the last mapped key code as a single value, not a bitmask of held keys.
	 */
	public int getKeyStates()
    {
    	return keyActual;
    }
    /**
     * Ignores its argument and returns the last D-pad code recorded by keyPreparse.
     */
    public int getGameAction(int keyCode)
    {
    	return keyAction;
    }
    /**
     * Converts view pixels to logical coordinates: with truew 800 and screenw 400, x=600 becomes
     * 300. In state 21 raw coordinates are used, both for PointerX/PointerY and for the zone test.
     * The first rectangle containing the point wins, and its press is sent only if it differs from
     * lastekey.
     */
    protected void pointerPressed(int x,int y)
    {
    	pressframe=5;
    	int x1=x;
    	int y1=y;
		// 将实际屏幕坐标换算为逻辑屏幕坐标
		x=(short)(screenw*x/truew);
		y=(short)(screenh*y/trueh);
		PointerX = (short)x;
		PointerY=(short)y;
		if(GameCanvas.currentState==21)
		{
			PointerX = (short)x1;
			PointerY=(short)y1;
		}
		if(ispause) 
		{
			ispause=false;
			if(GameCanvas.isMusic>0)
			{
				GameCanvas.soundPlay.startSound(-1);
				GameCanvas.soundPlay.playAgain();
			}
			if(GameCanvas.gameCanvas!=null&&GameCanvas.gameCanvas.keyStateVec!=null)GameCanvas.gameCanvas.keyStateVec.removeAllElements();
			lastekey = -100;
			currentSC.keyreleased(-2);
			return;
		}	
		if(GameCanvas.keycontrol!=null&&NowKeyCt!=-1)
		{
			Rect[] rt=GameCanvas.keycontrol[NowKeyCt].rect;
			for(byte i=0;i<rt.length;i++)
			{
				boolean isin=isinrect(x,y,rt[i]);
				if(GameCanvas.currentState==21)
				{
					isin=isinrect(PointerX,PointerY,rt[i]);
				}
				if(isin)
				{
					if(lastekey!=GameCanvas.keycontrol[NowKeyCt].key[i])
					{
						lastekey=GameCanvas.keycontrol[NowKeyCt].key[i];
						currentSC.KeyPresscontrol(i,0);
					}
					return;
				}
			}
		}
    }
    private boolean isinrect(int x,int y,Rect rect)
    {
    	return isinrect(x,y,rect.startX,rect.startY,rect.width,rect.height);
    }
    private boolean isinrect(int x,int y,int sx,int sy,int w,int h)
    {
    	// Strict comparisons, so a point exactly on a rectangle's edge counts as outside.
    	return (x>sx&&x<sx+w&&y>sy&&y<sy+h);
    }
    /**
     * Sends a release for whatever lastekey holds, including -100 when the touch hit no zone or
     * the press only resumed from pause.
     */
    protected void pointerReleased(int x,int y)
    {
    	currentSC.keyreleased(lastekey);
    	lastekey=-100;
    }

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height)
	{
	}

	/**
	 * Maps known view sizes to a logical resolution, such as 854x480 to 427x240, giving ScaleX
	 * 2.0. Any width of 240 maps to 240x320 whatever the height, and unmatched sizes also fall
	 * back to 240x320, so 720x1280 gives ScaleX 3.0 and ScaleY 4.0. Key zones are initialised
	 * before a new game thread starts on each surface creation.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		truew=(int)this.getWidth();
		trueh=(int)this.getHeight();
		if(truew==240)
		{
			screenw=240;
			screenh=320;
		}
		else if(truew==320&&trueh==240)
		{
			screenw=320;
			screenh=240;
		}
		else if(truew==854&&trueh==480)
		{
			screenw=427;
			screenh=240;
		}
		else if(truew==480&&trueh==854)
		{
			screenw=240;
			screenh=427;
		}
		else if(truew==800&&trueh==480)
		{
			screenw=400;
			screenh=240;
		}
		else if(truew==480&&trueh==800)
		{
			screenw=240;
			screenh=400;
		}
		else if(truew==480&&trueh==320)
		{
			screenw=480;
			screenh=320;
		}
		else if(truew==320&&trueh==480)
		{
			screenw=320;
			screenh=480;
		}else if(truew==960&&trueh==540)
		{
			screenw=480;
			screenh=270;
		}else if(truew==540&&trueh==960)
		{
			screenw=270;
			screenh=480;
		}
		else
		{
			screenw=240;
			screenh=320;
		}
		
		ScaleX=(float)truew/screenw;
		ScaleY=(float)trueh/screenh;   
		
		threadcontrol=true;
		new GameDataLoader(this).initKeyControl(this);
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		System.out.println("surfaceDestroy");
		// Pausing before stopping the thread makes run skip exit() when its loop ends, unless
		// isexit is set.
		gotoPauseScreen();
		stopthread();
	}
		
}
