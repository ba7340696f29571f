package com.zentadex.yyqc;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Holds no state apart from the Game reference; each init method writes straight into static
 * fields of other classes and returns nothing, so callers read the results from those statics
 * afterwards.
 */
public class GameDataLoader
{
	
	/**
	 * Supplies getTextByUTF only to initMapManType and initManInfo; every other text loader uses
	 * the Game passed to it as an argument.
	 */
	Game game;
	public GameDataLoader(Game game)
	{
		this.game = game;
		
	}
	
	void initKeyControl(Game game)
	{
		// Only a screen width of exactly 240 selects the first file; every other width uses the
		// second.
		String text = game.getTextByUTF(Game.screenw==240?"/option/KeyControl_240320.txt":"/option/KeyControl_240400.txt");
		int index = 0;
		// Two-step lookup used throughout: jump to the marker, then to its '=', so the value
		// starts one character past index and ends at the next '|'.
		index = text.indexOf("@count=" , index);
		index = text.indexOf("=" , index);
		int end = text.indexOf("|" , index);
		String countStr = text.substring(index+1 , end);
		int count = Integer.parseInt(countStr);
		index = text.indexOf("@startx=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		Game.startx = (short)Integer.parseInt(text.substring(index+1 , end)) ;
		index = text.indexOf("@starty=" , index);
		index = text.indexOf("=" , index);
		// @starty closes the header line, so its value ends at the line break rather than at a
		// '|'.
		end = text.indexOf("\r\n" , index);
		Game.starty = (short)Integer.parseInt(text.substring(index+1 , end)) ;
		
		// Replaces any earlier array; entries are filled in file order.
		GameCanvas.keycontrol = new KeyControl[count];
		for(int i = 0 ; i < count ; i++ )
		{
			KeyControl key = new KeyControl();
			// The id is the entry's position in the file, so keycontrol[i].id always equals i.
			key.id = (short)i;
			
			                                          //是否居中
			index = text.indexOf("@refer=" , index);
			index = text.indexOf("=" , index);
			end = text.indexOf("|" , index);
			boolean refer;
			// The searched slice starts at the '=' itself, which does no harm because only the
			// presence of "true" matters; any value not containing "true" gives false.
			if(text.substring(index , end).indexOf("true") != -1)
			{
				refer = true;
			}
			else
			{
				refer = false;
			}
			                                         //读出几个区域
			index = text.indexOf("@rectcount=" , index);
			index = text.indexOf("=" , index);
			end = text.indexOf("|" , index);
			int rectcount = Integer.parseInt(text.substring(index+1 , end));
			// The three arrays run in parallel: rect[j], key[j] and iscanflig[j] describe the same
			// touch region.
			key.rect = new Rect[rectcount];
			key.iscanflig = new boolean[rectcount];
			key.key = new int[rectcount];
			for(int j = 0 ; j <rectcount ; j++ )
			{
				key.rect[j] = new Rect();
			                                              //读出开始x , y  高度 , 和 宽度
				index = text.indexOf("@rect=" , index);
				index = text.indexOf("=" , index);
				end = text.indexOf("," , index);
				// The first number begins after the '='. The next three begin right after the
				// preceding comma, which is why index is set to end+1 and no +1 is added. The axis
				// argument (0 to 3) matters to getvalue only when it centres x and y.
				key.rect[j].startX = getvalue(text.substring(index+1 , end) , refer,0);
				index = end+1;
				end = text.indexOf("," , index);
				key.rect[j].startY = getvalue(text.substring(index , end) , refer,1);
				index = end+1;
				end = text.indexOf("," , index);
				key.rect[j].width = getvalue(text.substring(index , end) , refer,2);
				index = end+1;
				end = text.indexOf("," , index);
				key.rect[j].height = getvalue(text.substring(index , end) , refer,3);
				// Entry 2 is shifted by half the width difference and the full height difference
				// between the true and logical screen sizes: with truew 360, screenw 240, trueh
				// 640 and screenh 400, x grows by 60 and y by 240.
				if(i==2)
				{
					key.rect[j].startX += ((Game.truew-Game.screenw)/2);
					key.rect[j].startY += (Game.trueh-Game.screenh);
				}
				// For entry 20 the first six regions drop their file y and height and become three
				// equal rows over the screen height minus 76. With screenh 320, hh is 81, so j 0
				// and 3 start at 0, j 1 and 4 at 81, and j 2 and 5 at 162.
				if(i==20&&j<6)
				{
					int hh = (Game.screenh-76)/3;
					 key.rect[j].startY = (j%3)*hh;
					 key.rect[j].height = hh;
				}
				index = end+1;
				end = text.indexOf("," , index);
				// The key name runs to the next comma and is turned into a key code by getkey; an
				// unknown name yields -1.
				key.key[j] = getkey(text.substring(index , end));
				index = end;//分隔符是"," 时 iscanflig 为真
				if(text.substring(index , end+1).equals(","))
				{
					key.iscanflig[j] = true;
				}
				else
				{
					key.iscanflig[j] = false;
				}
			}
			
			GameCanvas.keycontrol[i] = key;
		}
	}
	/**
	 * Converts one coordinate token into pixels. A bare "w" or "h" gives the screen width or
	 * height. "w-N" or "h-N" subtracts N, and "w+N" or "h+N" adds it, with the extra increment
	 * skipping the sign character. "0+N" gives N as an absolute value and "0" gives 0. A plain
	 * number is returned as written, unless refer is set and axis is 0 or 1; then it is offset by
	 * half of how far the screen exceeds 240 wide or 320 tall.
	 */
	int getvalue(String text , boolean refer , int axis )
	{
		// Starting from the width lets a bare "w" fall through unchanged and return screenw.
		int value = Game.screenw;
		int h = Game.screenh;
		// The letter may appear anywhere in the token, and "w" is checked before "h".
		int index = text.indexOf("w");
		if(index != -1)
		{
			index += 1;
			if(index == text.length())
			{
				
			}
			else if(text.substring(index , index+1).equals("-"))
			{
				// After the '-', the rest of the token is the amount: with screenw 240, "w-30"
				// yields 210.
				index += 1;
				int temp = Integer.parseInt(text.substring(index , text.length()));
				value -= temp;
			}
			else
			{
				// The single character after the letter is skipped as the sign, so with screenw
				// 240, "w+10" yields 250.
				index += 1;
				int temp = Integer.parseInt(text.substring(index , text.length()));
				value += temp;
			}
		}
		else
		{
			index = text.indexOf("h");
			if(index != -1)
			{
				index += 1;
				if(index == text.length())
				{
					// A bare "h" returns screenh unchanged.
					value = h;
				}
				else if(text.substring(index , index+1).equals("-"))
				{
					index += 1;
					int temp = Integer.parseInt(text.substring(index , text.length()));
					// With screenh 320, "h-40" gives 280.
					value = h-temp;
				}
				else
				{
					index += 1;
					int temp = Integer.parseInt(text.substring(index , text.length()));
					value = h+temp;
				}
			}
			else
			{
				// An explicit "0+" prefix marks an absolute value that is never centred: "0+12"
				// gives 12 even when refer is set.
				index  = text.indexOf("0+");
				if(index != -1)
				{
					index += 2;
					value = Integer.parseInt(text.substring(index , text.length()));
				}
				else if(text.equals("0"))
				{
					value = 0;
				}
				else
				{
					// Centring applies only to x and y; widths and heights are never shifted.
					if(refer && axis < 2)
					{
						if(axis == 0)
						{
							// Half of the width beyond 240 is added: with screenw 360 the offset
							// is 60, so "20" becomes 80.
							int tempa = (Game.screenw-240)>>1;
							tempa += Integer.parseInt(text);
							value = tempa;
							return value;
						}
						if(axis == 1)
						{
							// The same applies to y against 320: with screenh 400 the offset is
							// 40, so "20" becomes 60.
							int tempa = (Game.screenh-320)>>1;
							tempa += Integer.parseInt(text);
							value = tempa;
							return value;
						}
					}
					// Reached for plain numbers that are not centred, which includes every width
					// and height token.
					value = Integer.parseInt(text);
				}
			}
		}
		return value;
	}
	/**
	 * Maps a key name from the layout file to the integer code stored in KeyControl.key.
	 * Direction, soft and centre keys get negative codes, the listed number keys get their digit,
	 * and "star" gets 10. Any other name is logged and returns -1, the same code as "up".
	 */
	int getkey(String text)
	{
		int i = -1;
		if(text .equals("left") )
		{
			i = -3;
		}
		else if(text.equals("right") )
		{
			i = -4;
		}
		else if(text.equals("up") )
		{
			i = -1;
		}
		else if(text.equals("down") )
		{
			i = -2;
		}
		else if(text.equals("softleft") )
		{
			i = -6;
		}
		else if(text.equals("softright") )
		{
			i = -7;
		}
		else if(text.equals("center") )
		{
			i = -5;
		}
		else if(text.equals("star") )
		{
			i = 10;
		}
		else if(text.equals("num0") )
		{
			i = 0;
		}
		else if(text.equals("num1") )
		{
			i = 1;
		}
else if(text.equals("num3") )
{
	i = 3;
}
		else
		{
			Game.LogOut("读取键值出错啦  :"+text);
		}
		return i;
	}
	void initMapManType()
	{
		String text = game.getTextByUTF("/option/mapman.txt");
		int index = 0;
		index = text.indexOf("@count=" , index);
		int end = text.indexOf("\r\n" , index);
		String countStr = text.substring(text.indexOf("=" , index)+1 , end);
		int count = Integer.parseInt(countStr);
		GameCanvas.mapManT = new mapManType[count];
		for(int i = 0; i < GameCanvas.mapManT.length; i++)
		{
			// Each search starts from the previous record's line end, so records are consumed
			// strictly in file order.
			index = text.indexOf("@mapman" , end);
			index = text.indexOf("@id=" , index);
			index = text.indexOf("=" , index);
			end = text.indexOf("|" , index);
			String idStr = text.substring(index+1 , end);
			int id = Integer.parseInt(idStr);
	
			index = text.indexOf("@src=" , end);
			index = text.indexOf("=" , index);
			end = text.indexOf("\r\n" , index);
			String src = text.substring(index+1 , end);
			
			GameCanvas.mapManT[i] = new mapManType();
			GameCanvas.mapManT[i].id = (byte)id;
			GameCanvas.mapManT[i].srcPath = src;
		}
	}
	/**
	 * Binary sprite-type list: a count byte followed by one UTF path per entry, with the id taken
	 * from position. The count is a signed byte, so the stream can describe at most 127 entries.
	 */
	void initMapManType1(DataInputStream input) 
	{
		try 
		{
			byte count = input.readByte();
			GameCanvas.mapManT = new mapManType[count];
			for(byte i = 0; i < count; i++)
			{
				String src = input.readUTF();
				
				GameCanvas.mapManT[i] = new mapManType();
				GameCanvas.mapManT[i].id =(byte) i;
				GameCanvas.mapManT[i].srcPath = src;
			}
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	void initManInfo()
	{
		String text = game.getTextByUTF("/option/man.txt");
		int index = 0;
		index = text.indexOf("@count=" , index);
		int end = text.indexOf("\r\n" , index);
		String countStr = text.substring(text.indexOf("=" , index)+1 , end);
		int count = Integer.parseInt(countStr);
		GameCanvas.man = new manAtt[count+1];
		for(int i = 1; i < GameCanvas.man.length; i++)
		{
			// Records are found starting from the previous record's line end, so they are read in
			// file order.
			index = text.indexOf("@man|" , end);
			index = text.indexOf("@id=" , index);
			index = text.indexOf("=" , index);
			end = text.indexOf("|" , index);
			String idStr = text.substring(index+1 , end);
			int id = Integer.parseInt(idStr);
			
			index = text.indexOf("@mapManID=" , index);
			index = text.indexOf("=" , index);
			end = text.indexOf("|" , index);
			int mapManID = Integer.parseInt(text.substring(index+1 , end));
	
			index = text.indexOf("@headPath=" , index);
			index = text.indexOf("=" , index);
			end = text.indexOf("|" , index);
			String headPath = text.substring(index+1 , end);
			
			index = text.indexOf("@name=" , index);
			index = text.indexOf("=" , index);
			end = text.indexOf("\r\n" , index);
			String name = text.substring(index+1 , end);
			
			GameCanvas.man[i] = new manAtt();
			GameCanvas.man[i].headSrc = headPath;
			GameCanvas.man[i].name = name;
			GameCanvas.man[i].id = (short)id;
			GameCanvas.man[i].mapManID = (short)mapManID;
		}
	}
	/**
	 * Binary character list: a short count, then per record a short id, a byte sprite id, and two
	 * UTF strings for the head image path and the name. Slot 0 stays null, as in the text loader.
	 */
	void initManInfo1(DataInputStream input)
	{
		try 
		{
			int count = input.readShort();
			GameCanvas.man = new manAtt[count+1];
			for(int i = 1; i < count+1; i++)
			{
				int id = input.readShort();
				
				int mapManID = input.readByte();
				
				String headPath = input.readUTF();
				
				String name = input.readUTF();
				
				GameCanvas.man[i] = new manAtt();
				GameCanvas.man[i].headSrc = headPath;
				GameCanvas.man[i].name = name;
				GameCanvas.man[i].id = (short)id;
				GameCanvas.man[i].mapManID = (short)mapManID;
			}
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	void initTaskInfo(Game game)
	{
		String text = game.getTextByUTF("/option/task.txt");
			int index = 0;
			index =  text.indexOf("@count" , index);
			index = text.indexOf("=" , index);
			int end = text.indexOf("\r\n" , index);
			String countStr = text.substring(index+1 , end);
			int count = Integer.parseInt(countStr);
			task.tasks = new taskInfo[count];
			for(int i = 0; i <task.tasks.length; i++)
			{
			index = text.indexOf("@task|" , end);
			index = text.indexOf("@id=" , index);
			index = text.indexOf("=" , index);
			end = text.indexOf("|" , index);
			String idStr = text.substring(index+1 , end);
			int id = Integer.parseInt(idStr);
			
			index = text.indexOf("@sw=" , index);
			index = text.indexOf("=" , index);
			end = text.indexOf("|" , index);
			String swStr = text.substring(index+1 , end);
			int sw = Integer.parseInt(swStr);
	
			index = text.indexOf("@name=" , index);
			index = text.indexOf("=" , index);
			end = text.indexOf("|" , index);
			String name = text.substring(index+1 , end);
			
			index = text.indexOf("@intro=" , index);
			index = text.indexOf("=" , index);
			end = text.indexOf("\r\n" , index);
			String intro = text.substring(index+1 , end);
			
        task.tasks[i] = new taskInfo();
        task.tasks[i].taskID = (byte)id;
        task.tasks[i].sw = sw;
        task.tasks[i].taskName = name;
        task.tasks[i].taskIntro = intro;
	    }
	}
	/**
	 * Binary task list: a count byte and one UTF name per task. Only the names come from the
	 * stream; the id is the position, sw is 0 and the intro is empty for every task.
	 */
	void initTaskInfo1(DataInputStream input)
	{
		try 
		{
			byte count = input.readByte();
			task.tasks = new taskInfo[count];
			for(byte i = 0; i <task.tasks.length; i++)
			{
			byte id = (byte)i;
			
			int sw = 0;
			
			String name = input.readUTF();
			
			String intro = "";
			
	        task.tasks[i] = new taskInfo();
	        task.tasks[i].taskID = (byte)id;
	        task.tasks[i].sw = sw;
	        task.tasks[i].taskName = name;
	        task.tasks[i].taskIntro = intro;
		    }
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	void initItemTypeInfo(Game game)
	{
		String text = game.getTextByUTF("/option/itemType.txt");
		int index = 0;
		index =  text.indexOf("@count" , index);
		index = text.indexOf("=" , index);
		int end = text.indexOf("\r\n" , index);
		String countStr = text.substring(index+1 , end);
		int count = Integer.parseInt(countStr);
		item.itemType = new ItemTypeInfo[count];
		GameCanvas.itemVectors = new Vector[item.itemType.length];
		for(int i = 0; i < GameCanvas.itemVectors.length; i++)
		{
			GameCanvas.itemVectors[i] = new Vector();
		}
		//imgPath
		index = text.indexOf("@imgPath" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("\r\n" , index);
		String path = text.substring(index+1 , end);
		item.itemTypeImgPath = path;
		index = text.indexOf("@onePrice" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("\r\n" , index);
		String onePriceStr = text.substring(index+1 , end);
		item.onePrice = Integer.parseInt(onePriceStr);
		// Category records are searched from the previous line end; after each category the cursor
		// has passed through its items, so the next category is looked for after them.
		for(int i = 0; i < item.itemType.length; i++)
		{
		index = text.indexOf("@itemType|" , end);
		index = text.indexOf("@id" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		String idStr = text.substring(index+1 , end);
		// Byte.parseByte throws NumberFormatException for ids outside -128 to 127.
		byte id = Byte.parseByte(idStr);
		index = text.indexOf("@isU=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		String isUStr = text.substring(index+1 , end);
		// Flag fields take exactly "true" or "false", and any other text keeps the default: false
		// for isU, isE, isW and isDrop, but true for isShopShow.
		boolean isU = false;
		if(isUStr.equals("false"))
		{
			isU = false;
		}
		else if(isUStr.equals("true"))
		{
			isU = true;
		}
		index = text.indexOf("@isE=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		String isE = text.substring(index+1 , end);
		boolean isEquipped = false;
		if(isE.equals("false"))
		{
			isEquipped = false;
		}
		else if(isE.equals("true"))
		{
			isEquipped = true;
		}
		index = text.indexOf("@isW=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		String isWStr = text.substring(index+1 , end);
		boolean isW = false;
		if(isWStr.equals("false"))
		{
			isW = false;
		}
		else if(isWStr.equals("true"))
		{
			isW = true;
		}
		index = text.indexOf("@isDrop=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		String isDropStr = text.substring(index+1 , end);
		boolean isDrop ;
		if(isDropStr.equals("true"))
		{
			isDrop = true;
		}
		else 
		{
			isDrop = false;
		}
		index = text.indexOf("@isShopShow=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		String isSS = text.substring(index+1 , end);
		boolean isShopShow = true;
		if(isSS.equals("false"))
		{
			isShopShow = false;
		}
		else if(isSS.equals("true"))
		{
			isShopShow = true;
		}
		index = text.indexOf("@imgID=" , index);
		index = text.indexOf("=" , index);
		end =text.indexOf("|" , index);
 		String imgIDStr = text.substring(index+1 , end);
		byte imgID = Byte.parseByte(imgIDStr);
		index = text.indexOf("|@name=" , index);
		index = text.indexOf("=" , index);
		end =text.indexOf("|" , index);
		String name = text.substring(index+1 , end);
		index = text.indexOf("|@imgPath=" , index);
		index = text.indexOf("=" , index);
		end =text.indexOf("|" , index);
		String imgPath = text.substring(index+1 , end);
		index = text.indexOf("|@itemCount" , index);
		index = text.indexOf("=" , index);
		end =text.indexOf("\r\n" , index);
		String iCountStr = text.substring(index+1 , end);
		int itemCount = Integer.parseInt(iCountStr);
		item.itemType[i] = new ItemTypeInfo();
		item.itemType[i].id = id;
		item.itemType[i].imgPath = imgPath;
		item.itemType[i].isE = isEquipped;
		item.itemType[i].name = name;
		item.itemType[i].imgID = imgID;
		item.itemType[i].isW = isW;
		item.itemType[i].items = new itemInfo[itemCount];
		item.itemType[i].isShopShow = isShopShow;
		item.itemType[i].isU = isU;
		item.itemType[i].isDrop = isDrop;
		// Each item begins at the next "@itemDetail|" after the cursor, so a category's items must
		// sit between its record and the next category.
		for(int k = 0; k <  item.itemType[i].items.length; k++)
		{
		index = text.indexOf("@itemDetail|" , index);
		index = text.indexOf("@id=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		String itemIDStr = text.substring(index+1 , end);
		short itemID = Short.parseShort(itemIDStr);
		index = text.indexOf("|@isShow=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		String isShowStr = text.substring(index+1 , end);
		// isShow defaults to true; only an exact "false" hides the item.
		boolean isShow = true;
		if(isShowStr.equals("true"))
		{
			isShow = true;
		}
		else if(isShowStr.equals("false"))
		{
			isShow = false;
		}
		index = text.indexOf("|@isStone=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		String isStoneStr = text.substring(index+1 , end);
		boolean isStone ;
		if(isStoneStr.equals("true"))
		{
			isStone = true;
		}
		else 
		{
			isStone = false;
		}
		// @iscansel is optional. It counts only when its marker, with value T, starts within 20
		// characters of the '|' that ended the isStone value. A match farther away, such as one in
		// a later item 300 characters on, is ignored, and the cursor goes back to that '|' so the
		// following searches are not moved past this item's fields.
		index = text.indexOf("|@iscansel=T" , index);
		boolean iscansel = false;
		if(index!= -1&&index-end<20)
		{
			//有就是真的
			iscansel = true;
		}
		else 
		{
			index = end;
		}
		// @type is optional in the same way and defaults to -1. The 20-character window is still
		// measured from the isStone separator, because end does not move when @iscansel is
		// present.
		index = text.indexOf("|@type=" , index);
		byte type = -1;
		if(index!= -1&&index-end<20)
		{
			index = text.indexOf("=" , index);
			end = text.indexOf("|" , index);
			type = Byte.parseByte(text.substring(index+1 , end));
		}
		else 
		{
			index = end;
		}
		index = text.indexOf("|@duanCount=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		String duanCountStr = text.substring(index+1 , end);
		byte duanCount = Byte.parseByte(duanCountStr);
		index = text.indexOf("@att=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		String temp = text.substring(index+1 , end);
		// The attribute list holds exactly eight comma-separated shorts, and the last has no
		// trailing comma and runs to the end of the value. A new array is made for each item, so
		// items never share attribute arrays.
		short []  att = new short[8];
		int s = 0;
		int e ;
		for(int o = 0; o < att.length; o++)
		{
			e = temp.indexOf(",", s );
			if(e == -1)
			{
				e = temp.length();
			}
			String tt= temp.substring(s, e);
			s = e+1;
			att[o] = Short.parseShort(tt);
			
		}
	
		index = text.indexOf("|@lev=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		// The level text is kept as a string here and parsed to a short when the item is built.
		String magicStr = text.substring(index+1, end);
	
		index = text.indexOf("@useCount" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		String uStr = text.substring(index+1, end);
		short useCount = Short.parseShort(uStr);
		index = text.indexOf("|@imgID=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		byte imgID1 = Byte.parseByte(text.substring(index+1 , end));
		index = text.indexOf("@r=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		
		index = text.indexOf("@g=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		
		index = text.indexOf("@b=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		
		index = text.indexOf("@price=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		String pStr = text.substring(index+1, end);
		short p = Short.parseShort(pStr);
		short p1 = 0;
		// @swprice is optional. It is recognised only when the nine characters right after the
		// price's '|' are exactly "@swprice="; otherwise swprice stays 0.
		if(text.substring(end+1, end+10).equals("@swprice="))
		{
			index = text.indexOf("@swprice=" , end);
			index = text.indexOf("=" , index);
			end = text.indexOf("|" , index);
			String pStr1 = text.substring(index+1, end);
			p1 = Short.parseShort(pStr1);
		}
		index = text.indexOf("@name=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		String n = text.substring(index+1, end);
		index = text.indexOf("@intro=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("\r\n" , index);
		String itemIntro = text.substring(index+1, end);
		
		item.itemType[i].items[k] = new itemInfo();
		item.itemType[i].items[k].id = itemID;
		item.itemType[i].items[k].duanCount = duanCount;
		item.itemType[i].items[k].attribute = att;
		item.itemType[i].items[k].name = n;
		item.itemType[i].items[k].isStone = isStone;
		item.itemType[i].items[k].type = type;
		item.itemType[i].items[k].iscansel = iscansel;
		item.itemType[i].items[k].intro = itemIntro;
		item.itemType[i].items[k].lev = Short.parseShort(magicStr);
		item.itemType[i].items[k].useCount = useCount;
		item.itemType[i].items[k].price = p;
		item.itemType[i].items[k].swprice = p1;
		item.itemType[i].items[k].imgID = imgID1;
		item.itemType[i].items[k].isShopShow = isShow;
		
		}
		}
	}
	/**
	 * Binary item tables. After the category count comes one UTF image path that every category
	 * shares, and onePrice is fixed at 10 instead of being read. Each category gives its id, five
	 * booleans, an image id, a UTF name and an item count. Each item gives a short id, three
	 * booleans, type, duanCount and eight attribute shorts. These are followed by lev, useCount,
	 * an image id, price, swprice, and then a UTF name and intro.
	 */
	void initItemTypeInfo1(DataInputStream input)
	{
		try 
		{
			int count = input.readByte();
			item.itemType = new ItemTypeInfo[count];
			GameCanvas.itemVectors = new Vector[item.itemType.length];
			for(int i = 0; i < GameCanvas.itemVectors.length; i++)
			{
				GameCanvas.itemVectors[i] = new Vector();
			}
			//imgPath
			
			
			String path = input.readUTF();
			item.itemTypeImgPath = path;
			item.onePrice = 10;
			for(int i = 0; i < item.itemType.length; i++)
			{
			byte id = (byte)input.readByte();
			boolean isU = input.readBoolean();
			boolean isE = input.readBoolean();
			boolean isW = input.readBoolean();
			boolean isDrop = input.readBoolean();
			boolean isShopShow = input.readBoolean();
			byte imgID = input.readByte();
			String name = input.readUTF();
	 		String imgPath = path;
			int itemCount = input.readByte();
			item.itemType[i] = new ItemTypeInfo();
			item.itemType[i].id = id;
			item.itemType[i].imgPath = imgPath;
			item.itemType[i].isE = isE;
			item.itemType[i].name = name;
			item.itemType[i].imgID = imgID;
			item.itemType[i].isW = isW;
			item.itemType[i].items = new itemInfo[itemCount];
			item.itemType[i].isShopShow = isShopShow;
			item.itemType[i].isU = isU;
			item.itemType[i].isDrop = isDrop;
			for(int k = 0; k <  item.itemType[i].items.length; k++)
			{
			short itemID = (short)input.readShort();
			boolean isShow = input.readBoolean();
			boolean isStone = input.readBoolean();
			boolean iscansel = input.readBoolean();
			byte type = (byte)input.readByte();
			byte duanCount = input.readByte();
			short[] att = new short[8];
			for(int o = 0; o < att.length; o++)
			{
				att[o] = input.readShort();
				
			}
		
			short magicStr = input.readShort();
		
			short useCount = input.readShort();
			// The category's image id is already stored in its ItemTypeInfo, so reusing the
			// variable for each item's image id leaves the category unchanged.
			imgID = input.readByte();
			
			short p = input.readShort();
		
			short p1 = input.readShort();
		
			String n = input.readUTF();
			String itemIntro = input.readUTF();
			
			item.itemType[i].items[k] = new itemInfo();
			item.itemType[i].items[k].id = itemID;
			item.itemType[i].items[k].duanCount = duanCount;
			item.itemType[i].items[k].attribute = att;
			item.itemType[i].items[k].name = n;
			item.itemType[i].items[k].isStone = isStone;
			item.itemType[i].items[k].iscansel = iscansel;
			item.itemType[i].items[k].type = type;
			item.itemType[i].items[k].intro = itemIntro;
			// Turning the short into text and back keeps its value, so lev equals the short that
			// was read.
			item.itemType[i].items[k].lev = Short.parseShort(magicStr+"");
			item.itemType[i].items[k].useCount = useCount;
			item.itemType[i].items[k].price = p;
			item.itemType[i].items[k].swprice = p1;
			item.itemType[i].items[k].imgID = imgID;
			item.itemType[i].items[k].isShopShow = isShow;
			
			}
			}
		} catch (IOException e1) 
		{
			e1.printStackTrace();
		}
	}
	void initmagictree(Game game)
	{
		String text = game.getTextByUTF("/option/magictree.txt");
		int index = 0;
		index =  text.indexOf("@count" , index);
		index = text.indexOf("=" , index);
		int end = text.indexOf("\r\n" , index);
		String countStr = text.substring(index+1 , end);
		int count = Integer.parseInt(countStr);
		GameCanvas.mtree = new magictree[count][];
		for(int i=0;i<count;i++){
		index = text.indexOf("|@itemCount" , index);
		index = text.indexOf("=" , index);
		end =text.indexOf("\r\n" , index);
		String iCountStr = text.substring(index+1 , end);
		int itemCount = Integer.parseInt(iCountStr);
		GameCanvas.mtree[i]= new magictree[itemCount];
		for(int k = 0; k <itemCount ; k++)
		{
		magictree mt=new magictree();
		index = text.indexOf("@itemDetail|" , index);
		index = text.indexOf("@id=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		String itemIDStr = text.substring(index+1 , end);
		int itemID = Integer.parseInt(itemIDStr);
		mt.id=itemID;
		index = text.indexOf("@imgid=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		mt.imgid=Integer.parseInt(text.substring(index+1 , end));
		index = text.indexOf("@maxlev=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		mt.maxlev=Integer.parseInt(text.substring(index+1 , end));
		index = text.indexOf("@addmagic=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		mt.addmagic=(byte)Integer.parseInt(text.substring(index+1 , end));
		index = text.indexOf("@levupadd=" , index);
		index = text.indexOf("=" , index);
		// @levupadd holds two comma-separated numbers: the first goes into addneng and the second
		// into levupadd, so "3,5" gives addneng 3 and levupadd 5.
		end = text.indexOf("," , index);
		mt.addneng=Byte.parseByte(text.substring(index+1 , end));
		// Moving index to the comma makes the next substring start just after it.
		index=end;
		end = text.indexOf("|" , index);
		mt.levupadd=(byte)Integer.parseInt(text.substring(index+1 , end));
		index = text.indexOf("@base=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		mt.base=Integer.parseInt(text.substring(index+1 , end));
		index = text.indexOf("@name=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		mt.name=text.substring(index+1 , end);
		index = text.indexOf("@intro=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("\r\n" , index);
		mt.intro=text.substring(index+1 , end);
		
		GameCanvas.mtree[i][k]=mt;
		}
	}
}
	void initchengjiu(Game game)
	{
		String text = game.getTextByUTF("/option/chengjiu.txt");
		int index = 0;
		index =  text.indexOf("@count" , index);
		index = text.indexOf("=" , index);
		int end = text.indexOf("\r\n" , index);
		String countStr = text.substring(index+1 , end);
		int count = Integer.parseInt(countStr);
		GameCanvas.achiev=new Achiev[count];
		for(int i=0;i<count;i++){
		Achiev ach=new Achiev();
		index = text.indexOf("@id=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		String itemIDStr = text.substring(index+1 , end);
		int itemID = Integer.parseInt(itemIDStr);
		ach.id=itemID;
		index = text.indexOf("@needmoney=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		ach.needmoney=Integer.parseInt(text.substring(index+1 , end));
		index = text.indexOf("@isjuqing=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		// Only the exact text "1" sets isjuqing; "true" or "0" leave it false.
		ach.isjuqing=text.substring(index+1 , end).equals("1");
		index = text.indexOf("@needlev=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		ach.needlev=Integer.parseInt(text.substring(index+1 , end));
		index = text.indexOf("@needguai=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		ach.needguai=Integer.parseInt(text.substring(index+1 , end));
		index = text.indexOf("@payid=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		ach.needpay=Integer.parseInt(text.substring(index+1 , end));
		index = text.indexOf("@imgid=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		ach.imgid=Integer.parseInt(text.substring(index+1 , end));
		// Here the closing '|' is found before the '=', which works because the list value
		// contains no '|'. An empty list reaches getitemarray as "" and becomes null.
		index = text.indexOf("@additem=" , end);
		end = text.indexOf("|" , index);
		index = text.indexOf("=" , index);
		String midStrs = text.substring(index+1 , end);
		ach.additem=getitemarray(midStrs);
		index = text.indexOf("@addmoney=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		ach.addmoney=Integer.parseInt(text.substring(index+1 , end));
		index = text.indexOf("@addyin=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		// addyin must fit in a byte; Byte.parseByte throws for anything outside -128 to 127.
		ach.addyin=Byte.parseByte(text.substring(index+1 , end));
		index = text.indexOf("@name=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		ach.name=text.substring(index+1 , end);
		index = text.indexOf("@intro=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("\r\n" , index);
		ach.intro=text.substring(index+1 , end);
		
		GameCanvas.achiev[i]=ach;
		}
	}
	/**
	 * Binary achievements: a count byte, then per record a short needmoney, a boolean isjuqing,
	 * shorts needlev and needguai, and bytes needpay and imgid. Next comes a reward count byte
	 * with that many pairs of short id and byte amount, then a short addmoney, a byte addyin and
	 * UTF name and intro. The id is the position.
	 */
	void initchengjiu1(DataInputStream input)
	{
		try 
		{
			byte count = input.readByte();
			GameCanvas.achiev=new Achiev[count];
			for(int i=0;i<count;i++){
			Achiev ach=new Achiev();
			int itemID = i;
			ach.id=itemID;
			ach.needmoney=input.readShort();
			ach.isjuqing=input.readBoolean();
			ach.needlev=input.readShort();
			ach.needguai=input.readShort();
			ach.needpay=input.readByte();
			ach.imgid=input.readByte();
			 
			// additem is always allocated here, so a zero count gives an empty array rather than
			// the null the text loader produces.
			ach.additem=new int[input.readByte()][2]; 
			for(byte ll=0;ll<ach.additem.length;ll++){
			ach.additem[ll][0]=input.readShort();
			ach.additem[ll][1]=input.readByte();
			}
			ach.addmoney=input.readShort();
			// Passing the byte through a string keeps its value unchanged.
			ach.addyin=Byte.parseByte(input.readByte()+"");
			ach.name=input.readUTF();
			ach.intro=input.readUTF();
			GameCanvas.achiev[i]=ach;
			}
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	void Init_Little_Game(Game game)
{
	String text = game.getTextByUTF("/option/game.txt");
	int index = 0;
	index = text.indexOf("@count" , index);
	index = text.indexOf("=" , index);
	int end = text.indexOf("\r\n" , index);
	String countStr = text.substring(index+1 , end);
	int count = Integer.parseInt(countStr);
	GameCanvas.LittleGame=new short[count][5][];
	//金钱 生命 | 道具 | 金钱 | 经验 | 限定道具
	for(int i=0;i<count;i++){
	short[] temp=new short[3];
	index = text.indexOf("@needmoney=" , index);
	index = text.indexOf("=" , index);
	end = text.indexOf("|" , index);
	temp[0]=Short.parseShort(text.substring(index+1 , end));
	index = text.indexOf("@addlife=" , index);
	index = text.indexOf("=" , index);
	end = text.indexOf("|" , index);
	temp[1]=Short.parseShort(text.substring(index+1 , end));
	GameCanvas.LittleGame[i][0]=temp;
	String[] tt={"@additem=","@addmoney=","@addexp=","@limititem="};
	// The reward count starts at 1 when addlife is non-zero and at 0 otherwise.
	byte ttt=1;
	if(temp[1]==0)
	ttt=0;
	for(byte j=0;j<tt.length;j++){
	index = text.indexOf(tt[j] , index);
	index = text.indexOf("=" , index);
	end = text.indexOf("|" , index);
	String  itemIDStr = text.substring(index+1 , end);
	GameCanvas.LittleGame[i][j+1]=GetArray(itemIDStr);
	// The lengths of the first three lists are added, and the @limititem list is left out.
	// Example: addlife 5, additem "3,7,", addmoney "100," and an empty addexp give 1+2+1 = 4.
	if(GameCanvas.LittleGame[i][j+1]!=null&&j<tt.length-1){
	ttt+=GameCanvas.LittleGame[i][j+1].length;
	}
	}
	// Stored in the third cell of slot 0, which was 0 when temp was created.
	GameCanvas.LittleGame[i][0][2]=ttt;
	}
}
	
	/**
	 * Binary mini-games: a count byte, then for each game five arrays, each a length byte followed
	 * by that many shorts. The stream supplies slot 0 whole, reward count included, and an empty
	 * slot becomes a zero-length array rather than null.
	 */
	void Init_Little_Game1(DataInputStream input)
	{
		try 
		{
			byte count = input.readByte();
			GameCanvas.LittleGame=new short[count][5][];
			for(int i=0;i<count;i++){
			for(byte k=0;k<5;k++){
			byte tt=input.readByte();
			GameCanvas.LittleGame[i][k]=new short[tt];
			for(byte j=0;j<tt;j++)
			GameCanvas.LittleGame[i][k][j]=input.readShort();
			}
			}
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Parses a comma-separated list of "id&amount" pairs: "12&3,40&1" gives {{12,3},{40,1}}. The
	 * loop takes each comma-terminated pair, and the block after it always adds the final segment,
	 * so the last pair needs no trailing comma. A null or empty string returns null.
	 */
	int [][] getitemarray(String midStrs)
	{
		int[][]  itemArray = null;
		if(midStrs != null && !midStrs.equals(""))
        {
            Vector vec = new Vector();
            int index2 = 0;
			int end2 = midStrs.indexOf("," , index2);
			
            while(end2 != -1)
            {
                String t = midStrs.substring(index2 , end2);
                int[] a = new int[2];
                int index3 = t.indexOf("&" , 0);
                a[0] = Integer.parseInt(t.substring(0 , index3 ));
                a[1] = Integer.parseInt(t.substring(index3+1, t.length()));
                vec.addElement(a);
                 a = null;
                
                
                index2 = end2+1;
                end2 = midStrs.indexOf("," , index2);
                
            }
            if(end2 == -1)
            {
            	String t = midStrs.substring(index2 , midStrs.length());
            	  int[] a = new int[2];
                int index3 = t.indexOf("&" , 0);
                a[0] = Integer.parseInt(t.substring(0 , index3 ));
                a[1] = Integer.parseInt(t.substring(index3+1, t.length()));
                vec.addElement(a);
            }
            
            
            int size = vec.size();
            
            if(size > 0)
            {
                
                // Pairs go into an outer array of the exact size; the int[2] arrays built while
                // parsing are stored in it directly.
                itemArray = new int[size][2];
                
                for(int ii = 0; ii< size ; ii++)
                {
                    int[] a = (int[])vec.elementAt(ii);
                    
                    itemArray[ii] = a;
                }
            }
        }
        
		return itemArray;
	}
	/**
	 * Parses a list of shorts in which every value must be followed by a comma: "5,10," gives
	 * {5,10}, "5,10" gives {5}, and "5" gives null, as does a null or empty string. Each value
	 * passes through Integer.parseInt and then Short.parseShort, so numbers outside the short
	 * range throw.
	 */
	short[] GetArray(String midStrs)
{
	short[]  itemArray = null;
	if(midStrs != null && !midStrs.equals(""))
    {
        Vector vec = new Vector();
        int index2 = 0;
		int end2 = midStrs.indexOf("," , index2);
		
        while(end2 != -1)
        {
            String t = midStrs.substring(index2 , end2);
            vec.addElement(Integer.parseInt(t)+"");
            
            index2 = end2+1;
            end2 = midStrs.indexOf("," , index2);
            
        }

        
        
        int size = vec.size();
        
        if(size > 0)
        {
            
            itemArray = new short[size];
            
            for(int ii = 0; ii< size ; ii++)
            {
            	short a = Short.parseShort((String)vec.elementAt(ii));
                
                itemArray[ii] = a;
            }
        }
    }
    
	return itemArray;
}
	/**
	 * Binary skill tree: a group count byte, then per group an entry count byte. Each entry is six
	 * bytes (id, imgid, maxlev, addmagic, addneng, levupadd), a short base, and a UTF name and
	 * intro.
	 */
	void initmagictree1(DataInputStream input)
	{
		try {
			int count = input.readByte();
			GameCanvas.mtree = new magictree[count][];
			for(int i=0;i<count;i++){
			int  itemCount = input.readByte();
			GameCanvas.mtree[i]= new magictree[itemCount];
			for(int k = 0; k <itemCount ; k++)
			{
			magictree mt=new magictree();
			mt.id = (byte)input.readByte();
			mt.imgid =(byte)input.readByte();
			mt.maxlev=(byte)input.readByte();
			mt.addmagic=(byte)input.readByte();
			mt.addneng=(byte)input.readByte();
			mt.levupadd=(byte)input.readByte();
			mt.base=input.readShort();
			mt.name=input.readUTF();
			mt.intro=input.readUTF();
			GameCanvas.mtree[i][k]=mt;
			}
		}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	void initMonsterAtt(Game g){
		String text=g.getTextByUTF("/option/monster.txt");
		int index = 0;
		index =  text.indexOf("@count" , index);
		index = text.indexOf("=" , index);
		int end = text.indexOf("\r\n" , index);
		String countStr = text.substring(index+1 , end);
		int count = Integer.parseInt(countStr);
		monster.monsters=new monsterAtt[count];
		for(int i=0;i<monster.monsters.length;i++){
			// Each monster record is searched from the previous record's end, which after the
			// first pass is the drop list's line break.
			index = text.indexOf("@monster" , end);
			index = text.indexOf("@id" , index);
			index = text.indexOf("=" , index);
			end = text.indexOf("|" , index);
			String idStr = text.substring(index+1 , end);
			int id=Integer.parseInt(idStr);
			index = text.indexOf("@type" , index);
			index = text.indexOf("=" , index);
			end = text.indexOf("|" , index);
			index = text.indexOf("@name" , index);
			index = text.indexOf("=" , index);
			end = text.indexOf("|" , index);
			String name=text.substring(index+1 , end);
			index = text.indexOf("@useWID" , index);
			index = text.indexOf("=" , index);
			end = text.indexOf("|" , index);
			String wIDStr=text.substring(index+1 , end);
			int wID=Integer.parseInt(wIDStr);
			index = text.indexOf("@monsterimgID=" , index);
			index = text.indexOf("=" , index);
			end = text.indexOf("|" , index);
			String imgIDStr=text.substring(index+1 , end);
			int imgID=Integer.parseInt(imgIDStr);
			int[] att=new int[8];
			index = text.indexOf("@baseAtt=" , index);
			index = text.indexOf("=" , index);
			end = text.indexOf("|" , index);
			String temp=text.substring(index+1 , end);
			
			int s = 0;
			int e ;
			for(int o = 0; o < att.length; o++)
			{
				e = temp.indexOf(",", s );
				if(e == -1)
				{
					e = temp.length();
				}
				String tt= temp.substring(s, e);
				s = e+1;
				att[o] = Integer.parseInt(tt);
				
			}
			
			// The drop list ends at the line break, so its end is found before the '='. It is
			// split with the same rules as getitemarray and becomes null when empty.
			index = text.indexOf("@item=" , end);
			end = text.indexOf("\r\n" , index);
			index = text.indexOf("=" , index);
			String midStrs = text.substring(index+1 , end);
			int[][]  itemArray = null;
			if(midStrs != null && !midStrs.equals(""))
	        {
	            Vector vec = new Vector();
	            int index2 = 0;
				int end2 = midStrs.indexOf("," , index2);
				
	            while(end2 != -1)
	            {
	                String t = midStrs.substring(index2 , end2);
	                int[] a = new int[2];
	                int index3 = t.indexOf("&" , 0);
	                a[0] = Integer.parseInt(t.substring(0 , index3 ));
	                a[1] = Integer.parseInt(t.substring(index3+1, t.length()));
	                vec.addElement(a);
	                 a = null;
	                
	                
	                index2 = end2+1;
	                end2 = midStrs.indexOf("," , index2);
	                
	            }
	            if(end2 == -1)
	            {
	            	String t = midStrs.substring(index2 , midStrs.length());
	            	  int[] a = new int[2];
	                int index3 = t.indexOf("&" , 0);
	                a[0] = Integer.parseInt(t.substring(0 , index3 ));
	                a[1] = Integer.parseInt(t.substring(index3+1, t.length()));
	                vec.addElement(a);
	            }
	            
	            
	            int size = vec.size();
	            
	            if(size > 0)
	            {
	                
	                itemArray = new int[size][2];
	                
	                for(int ii = 0; ii< size ; ii++)
	                {
	                    int[] a = (int[])vec.elementAt(ii);
	                    
	                    itemArray[ii] = a;
	                }
	            }
	        }
			
			monster.monsters[i]=new monsterAtt();
			monster.monsters[i].monsterName = name;
			monster.monsters[i].monsterID = (short)id;
			monster.monsters[i].monsterImgID = (byte)imgID;
			monster.monsters[i].useWeaponID = (byte)wID;
			monster.monsters[i].baseAtt = att;
			monster.monsters[i].itemArray = itemArray;
		}
		// The level-up header is searched from the last monster's cursor, so it must follow all
		// monster records.
		index =  text.indexOf("@levupcount" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("\r\n" , index);
		countStr = text.substring(index+1 , end);
		count = Integer.parseInt(countStr);
		// Rows are allocated with eight cells and then replaced by the freshly parsed arrays.
		GameCanvas.levupadd=new int[count][8];
		for(byte l=0;l<count;l++){
		index =  text.indexOf("@levupadd=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("\r\n" , index);
		String temp=text.substring(index+1 , end);
		int s = 0;
		int e ;
		int[]  att=new int[8];
		for(int o = 0; o < att.length; o++)
		{
			e = temp.indexOf(",", s );
			if(e == -1)
			{
				e = temp.length();
			}
			String tt= temp.substring(s, e);
			s = e+1;
			att[o] = Integer.parseInt(tt);
			
		}
		// Moving to the line end makes the next @levupadd search start on the following line.
		index=end;
		GameCanvas.levupadd[l]=att;
		}
	}
	/**
	 * Binary monsters: a short count, then per monster a UTF name, a byte weapon id, a byte image
	 * id, eight ints, and a drop-list length byte with that many pairs of short id and byte
	 * amount. The id is the position. A level-up count byte follows, with eight bytes per row
	 * widened to ints.
	 */
	void initMonsterAtt1(DataInputStream input)
	{
		try {
			
			int count = input.readShort();
			monster.monsters = new monsterAtt[count];
			for(short i=0;i<count;i++){
			short id=i;
			String name=input.readUTF();
			byte wID=input.readByte();
			byte imgID=input.readByte();
			int[]  att=new int[8]; 
			for(int o = 0; o < att.length; o++)
			{
				att[o]=input.readInt();
				
			}
			
			byte len=input.readByte();
			int[][] itemArray=null; 
			// A zero length keeps itemArray null, the same result the text loader gives for an
			// empty list.
			if(len>0){
			itemArray=new int[len][2];
			}
			for(byte j=0;j<len;j++){
				itemArray[j][0]=input.readShort();
				itemArray[j][1]=input.readByte();
			}
			monster.monsters[i]=new monsterAtt();
			monster.monsters[i].monsterName = name;
			monster.monsters[i].monsterID = id;
			monster.monsters[i].monsterImgID = (byte)imgID;
			monster.monsters[i].useWeaponID = wID;
			monster.monsters[i].baseAtt = att;
			monster.monsters[i].itemArray = itemArray;

		}
			int count1 = input.readByte();
			GameCanvas.levupadd=new int[count1][8];
			for(byte i=0;i<count1;i++){
			int[]  att=new int[8]; 
			for(int o = 0; o < att.length; o++)
			{
				att[o]=input.readByte();
				
			}
			GameCanvas.levupadd[i]=att;
		}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	void initBigWorldMap(Game game )
	{
		String text = game.getTextByUTF("/option/bigWorldMap.txt");
		int index = 0;
		index = text.indexOf("@count=" , index);
		index = text.indexOf("=" , index);
		int end = text.indexOf("\r\n" , index);
		String countStr = text.substring(index+1 , end);
		int count = Integer.parseInt(countStr);
		bigMapWorld.mapAtt = new bigWorldMapAtt[count];
		for(int i =0 ; i < bigMapWorld.mapAtt.length ; i++)
		{
		index = text.indexOf("@world|" , end);
		index = text.indexOf("@id=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("|" , index);
		String idStr = text.substring(index+1 , end);
		int id = Integer.parseInt(idStr);
		
		index = text.indexOf("@x=" , index);
		index = text.indexOf("=" , index);
		end =text.indexOf("|" , index);
		String xStr = text.substring(index+1 , end);
		int x = Integer.parseInt(xStr);
		
		index = text.indexOf("@y=" , index);
		index = text.indexOf("=" , index);
		end =text.indexOf("|" , index);
		String yStr = text.substring(index+1 , end);
		int y = Integer.parseInt(yStr);
		
		index = text.indexOf("@imgx=" , index);
		index = text.indexOf("=" , index);
		end =text.indexOf("|" , index);
		int imgx = Integer.parseInt(text.substring(index+1 , end));
		
		index = text.indexOf("@imgy=" , index);
		index = text.indexOf("=" , index);
		end =text.indexOf("|" , index);
		int imgy = Integer.parseInt(text.substring(index+1 , end));
		
		index = text.indexOf("@name=" , index);
		index = text.indexOf("=" , index);
		end =text.indexOf("|" , index);
		String name = text.substring(index+1 , end);
		
		index = text.indexOf("@sID=" , index);
		index = text.indexOf("=" , index);
		end =text.indexOf("|" , index);
		String sIDStr = text.substring(index+1 , end);
		int sID = Integer.parseInt(sIDStr);
		
		index = text.indexOf("@dx=" , index);
		index = text.indexOf("=" , index);
		end =text.indexOf("|" , index);
		String dxStr = text.substring(index+1 , end);
		int dx = Integer.parseInt(dxStr);
		
		index = text.indexOf("@dy=" , index);
		index = text.indexOf("=" , index);
		end =text.indexOf("|" , index);
		String dyStr = text.substring(index+1 , end);
		int dy = Integer.parseInt(dyStr);
		
		index = text.indexOf("@dir=" , index);
		index = text.indexOf("=" , index);
		end =text.indexOf("\r\n" , index);
		String dirStr = text.substring(index+1 , end);
		// Direction words map to up 0, left -1, right 1 and down 2; any other word keeps 0, the
		// same as up.
		int dir = 0;
		if(dirStr.equals("up"))
		{
			dir = 0;
		}
		else if(dirStr.equals("left"))
		{
			dir = -1;
		}
		else if(dirStr.equals("right"))
		{
			dir = 1;
		}
		else if(dirStr.equals("down"))
		{
			dir = 2;
		}
		bigMapWorld.mapAtt[i] = new bigWorldMapAtt();
		bigMapWorld.mapAtt[i].name = name;
		bigMapWorld.mapAtt[i].id = (byte)id;
		bigMapWorld.mapAtt[i].x = (short)x;
		bigMapWorld.mapAtt[i].y = (short)y;
		bigMapWorld.mapAtt[i].imgx = (short)imgx;
		bigMapWorld.mapAtt[i].imgy = (short)imgy;
		bigMapWorld.mapAtt[i].sID = (byte)sID;
		bigMapWorld.mapAtt[i].dx = (short)dx;
		bigMapWorld.mapAtt[i].dy = (short)dy;
		bigMapWorld.mapAtt[i].sdir = (byte)dir;
		}
	}
	/**
	 * Binary world-map points in the text loader's field order without the id, which is the
	 * position; dir arrives as its numeric code instead of a word.
	 */
	void initBigWorldMap1(DataInputStream input )
	{
		try {
			byte count = input.readByte();
			bigMapWorld.mapAtt = new bigWorldMapAtt[count];
			for(byte i =0 ; i < bigMapWorld.mapAtt.length ; i++)
			{
			byte id = i;
			
			short x = (short)input.readShort();
			
			short y =(short) input.readShort();
			
			short imgx = (short)input.readShort();
			
			short imgy =(short)input.readShort();
			
			String name = input.readUTF();
			
			byte sID = input.readByte();
			
			short dx = (short)input.readShort();
			
			short dy = (short)input.readShort();
			
			byte dir = input.readByte();
			
			bigMapWorld.mapAtt[i] = new bigWorldMapAtt();
			bigMapWorld.mapAtt[i].name = name;
			bigMapWorld.mapAtt[i].id = (byte)id;
			bigMapWorld.mapAtt[i].x = (short)x;
			bigMapWorld.mapAtt[i].y = (short)y;
			bigMapWorld.mapAtt[i].imgx = (short)imgx;
			bigMapWorld.mapAtt[i].imgy = (short)imgy;
			bigMapWorld.mapAtt[i].sID = (byte)sID;
			bigMapWorld.mapAtt[i].dx = (short)dx;
			bigMapWorld.mapAtt[i].dy = (short)dy;
			bigMapWorld.mapAtt[i].sdir = (byte)dir;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	void initMonsterImg(Game game )
	{
		String text = game.getTextByUTF("/option/monsterimg.txt");
		int index = 0;
		index = text.indexOf("@count" , index);
		index = text.indexOf("=" , index);
		int end = text.indexOf("\r\n" , index);
		String countStr = text.substring(index+1 , end);
		int count = Integer.parseInt(countStr);
		monsterApp.monsterImgArray = new monsterImgType[count];
		for (int i = 0 ; i < monsterApp.monsterImgArray.length; i++)
		{
			index = text.indexOf("@monsterimg" , index);
			index = text.indexOf("@id=" , index);
			index = text.indexOf("=" , index);
			end = text.indexOf("|" , index);
			String idStr = text.substring(index+1 , end);
			int id = Integer.parseInt(idStr);
			
			index = text.indexOf("|@src=" , index);
			index = text.indexOf("=" , index);
			end = text.indexOf("\r\n" , index);
			String srtPath = text.substring(index+1 , end);
			
			monsterImgType mit = new monsterImgType();
			mit.id = (byte)id;
			mit.srcPath = srtPath;
			monsterApp.monsterImgArray[i] = mit;
		}
	}
	/**
	 * Binary image list: a count byte and one UTF path per entry, with ids taken from position.
	 */
	void initMonsterImg1(DataInputStream input )
	{
		try {
			int count = input.readByte();
			monsterApp.monsterImgArray = new monsterImgType[count];
			for (byte i = 0 ; i < monsterApp.monsterImgArray.length; i++)
			{
				byte id = i;
				
				String srtPath = input.readUTF();
				
				monsterImgType mit = new monsterImgType();
				mit.id = (byte)id;
				mit.srcPath = srtPath;
				monsterApp.monsterImgArray[i] = mit;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	void initMapValue(Game game )
	{
		String text = game.getTextByUTF("/option/mapValue.txt");
		int index = 0;
		index = text.indexOf("@count" , index);
		index = text.indexOf("=" , index);
		int  end = text.indexOf("\r\n" , index);
		String countStr = text.substring(index+1 , end);
		int count = Integer.parseInt(countStr);
		mapMaster.mapName = new String[count];
		mapMaster.mapValue = new byte[count][];
		for (int i = 0; i < count ; i++)
		{
			index = text.indexOf("@mapName=" , end);
			index = text.indexOf("=" , index);
			end =  text.indexOf("\r\n" , index);
			String name = text.substring(index+1 , end);
			mapMaster.mapName[i] = name;
			
			index = text.indexOf("@mapTileCount=" , index);
			index = text.indexOf("=" , index);
			end =  text.indexOf("\r\n" , index);
			String tileCountStr = text.substring(index+1 , end);
			int tileCount = Integer.parseInt(tileCountStr);
			mapMaster.mapValue[i] = new byte[tileCount];
			
			index = text.indexOf("@detail=" , index);
			index = text.indexOf("=" , index);
			end =  text.indexOf("\r\n" , index);
			String temp = text.substring(index+1 , end);
			int s =0;
			int e;
			// Exactly tileCount tokens are read; the last has no trailing comma and ends at the
			// line end.
			for(int k = 0 ; k < tileCount ; k++)
			{
				e = temp.indexOf("," , s);
				if(e==-1)
				{
					e=temp.length();
				}
				String t2=temp.substring(s , e);
				s =e+1;
				int a=0;
				String vStr=t2.substring(t2.indexOf(":" , a)+1 , t2.length());
				int v=Integer.parseInt(vStr);
				mapMaster.mapValue[i][k]=(byte)v;
			}
		}
	}
	/**
	 * Binary tile values: a count byte, then per map a UTF name, a tile count byte and one boolean
	 * per tile, stored as 1 or 0.
	 */
	void initMapValue1(DataInputStream input )
	{
		try {
			byte count = input.readByte();
			mapMaster.mapName = new String[count];
			mapMaster.mapValue = new byte[count][];
			for (int i = 0; i < count ; i++)
			{
				String name = input.readUTF();
				mapMaster.mapName[i] = name;
				int tileCount = input.readByte();
				mapMaster.mapValue[i] = new byte[tileCount];
				for(int k = 0 ; k < tileCount ; k++)
				{
					mapMaster.mapValue[i][k]=(byte) (input.readBoolean()?1:0);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	void initHintTxt(Game g)
	{
		String text = g.getTextByUTF("/option/hinttxt.txt");
		int index = 0;
		index = text.indexOf("@count=" , index);
		index = text.indexOf("=" , index);
		int end = text.indexOf("\r\n" , index);
		String countStr = text.substring(index+1 , end);
		int count = Integer.parseInt(countStr);
		
		GameCanvas.hintTxtArray = new String[count];
		for(int i = 0;i < count ;i++)
		{
			index = text.indexOf("@hinttxt=" , index);
			index = text.indexOf("=" , index);
			end = text.indexOf("\r\n" , index);
			String t = text.substring(index+1 , end);
			GameCanvas.hintTxtArray[i] = t;
		}
	}
	/**
	 * Binary hints: a count byte followed by that many UTF strings.
	 */
	void initHintTxt1(DataInputStream input )
	{
		try {
			byte count = input.readByte();
			GameCanvas.hintTxtArray = new String[count];
			for(int i = 0;i < count ;i++)
			{
				String t = input.readUTF();
				GameCanvas.hintTxtArray[i] = t;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	void initExitUrl(Game g)
	{
		String text = g.getTextByUTF("/exiturl.txt");
		int index = 0;
		index = text.indexOf("@count" , index);
		index = text.indexOf("=" , index);
		int end = text.indexOf("\r\n" , index);
		String countStr = text.substring(index+1 , end);
		int count = Integer.parseInt(countStr);
		mainMenu.imgPathArray = new String[count];
		mainMenu.urlArray = new String[count];
		mainMenu.introArray = new String[count];
		for(int i = 0 ;i < count ;i++)
		{
			index = text.indexOf("@img=" , end);
			index = text.indexOf("=" , index);
			end = text.indexOf("\r\n" , index);
			String imgPath = text.substring(index+1 , end);
			
			index = text.indexOf("@url=" , index);
			index = text.indexOf("=" , index);
			end = text.indexOf("\r\n" , index);
			String url = text.substring(index+1 , end);
			
			index = text.indexOf("@intro=" , index);
			index = text.indexOf("=" , index);
			end = text.indexOf("\r\n" , index);
			String intro = text.substring(index+1 , end);
			
			mainMenu.imgPathArray[i] = imgPath;
			mainMenu.urlArray[i] = url;
			mainMenu.introArray[i] = intro;
		}
	}
	void  initMagicAtt(Game g)
	{
		String text = g.getTextByUTF("/option/magic.txt");
		int index = 0;
		int end = 0;
		index = text.indexOf("@count=" , index);
		index = text.indexOf("=" , index);
		end = text.indexOf("\r\n" , index);
		String countStr = text.substring(index+1 , end);
		int count = Integer.parseInt(countStr);
		magicApp.magicArray = new magicAtt[count];
		for(int i = 0 ; i < magicApp.magicArray.length ;i++)
		{
			index = text.indexOf("@magic" , index);
			index = text.indexOf("|@id=" , index);
			index = text.indexOf("=" , index);
			end = text.indexOf("|" , index);
			String idStr = text.substring(index+1 , end);
			int id = Integer.parseInt(idStr);
			
			index = text.indexOf("|@atID=" , index);
			index = text.indexOf("=" , index);
			end = text.indexOf("|" , index);
			
			index = text.indexOf("|@useType=" , index);
			index = text.indexOf("=" , index);
			end = text.indexOf("|" , index);
			String useTypeStr = text.substring(index+1, end);
			int useType = Integer.parseInt(useTypeStr);
			
			index = text.indexOf("|@mApp=" , index);
			index = text.indexOf("=" , index);
			end = text.indexOf("|" , index);
			String mAppStr = text.substring(index+1 , end);
			int mApp = Integer.parseInt(mAppStr);
			
			index = text.indexOf("|@levupcount=" , index);
			index = text.indexOf("=" , index);
			end=text.indexOf("|" , index);
			int levupcount = Integer.parseInt(text.substring(index+1, end));

			index = text.indexOf("|@levupadd=" , index);
			index = text.indexOf("=" , index);
			end=text.indexOf("|" , index);
			int levupadd = Integer.parseInt(text.substring(index+1, end));
			
			index = text.indexOf("@attack" , index);
			index = text.indexOf("=" , index);
			end = text.indexOf("|" , index);
			String aVStr = text.substring(index+1 , end);
			Integer.parseInt(aVStr);
			int aV = Integer.parseInt(aVStr);
			
			index = text.indexOf("|@value=" , index);
			index = text.indexOf("=" , index);
			end = text.indexOf("|" , index);
			String tValue = text.substring(index+1, end);
			
			int mValue ;
			int mCount = 0;
			// @value takes the form "v", "v&c" or "v&c&r", with the count defaulting to 0 and the
			// rate to 10. For example, "120&3&25" gives value 120, count 3 and rate 25; "80&2"
			// gives 80, 2 and 10; "50" gives 50, 0 and 10.
			int mRate=10;
			int tS = tValue.indexOf("&");
			if(tS != -1)
			{
				mValue = Integer.parseInt(tValue.substring(0 , tS));
				// A second '&' after the first separates the count from the rate.
				int tE = tValue.indexOf("&" , tS+1);
				if(tE==-1)
				{
					mCount = Integer.parseInt(tValue.substring(tS+1 , tValue.length()));
				}
				else
				{
					mCount = Integer.parseInt(tValue.substring(tS+1 ,tE));
					mRate = Integer.parseInt(tValue.substring(tE+1 , tValue.length()));
				}
			}
			else
			{
				mValue = Integer.parseInt(tValue);
			}
			
			
			index = text.indexOf("|@name=",index);
			index = text.indexOf("=" , index);
			end = text.indexOf("|" , index);
			String name =text.substring(index+1, end);
			
			index = text.indexOf("|@script=",index);
			index = text.indexOf("=" , index);
			end = text.indexOf("|" , index);
			String script =text.substring(index+1, end);
			
			index = text.indexOf("|@magicCost",index);
			index = text.indexOf("=" , index);
			end = text.indexOf("|" , index);
			String mcStr =text.substring(index+1, end);
			int magicCost = Integer.parseInt(mcStr);
			
			index = text.indexOf("|@intro=" , index);
			index = text.indexOf("=" , index);
			end = text.indexOf("\r\n" , index);
			String intro = text.substring(index+1, end);
			
			// Every number is narrowed on assignment: id, mApp, useType, the counts and the rate
			// to byte, and the values and cost to short, so out-of-range numbers wrap silently.
			magicAtt m = new magicAtt();
			m.aV = (short)aV;
			m.magicID = (byte)id;
			m.magicAttackValue = (short)mValue;
			m.magicCount = (byte)mCount;
			m.magicIntro = intro;
			m.rate  =(byte)mRate;
			m.magicName = name;
			m.magicScript = script;
			m.mApp = (byte)mApp;
			m.useType = (byte)useType;
			m.magicCost = (short)magicCost;
			m.levupcount=(byte)levupcount;
			m.levupadd=(byte)levupadd;
			magicApp.magicArray[i] = m;
		}
	}
	/**
	 * Binary spells: a count byte, then per spell bytes useType, mApp, levupcount and levupadd,
	 * shorts aV and value, and bytes count and rate. These are followed by a UTF name and script,
	 * a short cost and a UTF intro. The id is the position.
	 */
	void initMagicAtt1(DataInputStream input)
	{
		try {
			byte count = input.readByte();
			magicApp.magicArray = new magicAtt[count];
			for(byte i = 0 ; i < magicApp.magicArray.length ;i++)
			{
			byte id = i;
			
			byte useType = input.readByte();
			
			byte mApp = (byte)input.readByte();
			
			byte levupcount =(byte) input.readByte();

			byte levupadd = (byte)input.readByte();
			
			short aV = (short)input.readShort();
			
			short mValue = (short)input.readShort();
			
			byte mCount = input.readByte();
			
			byte mRate = (byte)input.readByte();
			
			String name =input.readUTF();
			
			String script =input.readUTF();
			
			short magicCost = (short)input.readShort();
			
			String intro = input.readUTF();
			
			magicAtt m = new magicAtt();
			m.aV = aV;
			m.levupadd = levupadd;
			m.levupcount = levupcount;
			m.magicID =(byte) id;
			m.magicAttackValue = mValue;
			m.magicCount = mCount;
			m.magicIntro = intro;
			m.rate  =mRate;
			m.magicName = name;
			m.magicScript = script;
			m.mApp = mApp;
			m.useType = useType;
			m.magicCost = (short)magicCost;
			magicApp.magicArray[i] = m;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
