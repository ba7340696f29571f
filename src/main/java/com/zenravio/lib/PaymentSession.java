/*
 * Holds the price list and spending counters for in-game purchases and runs one blocking purchase
 * at a time. purchase shows a screen built from the session's values, then waits until a
 * RecordHelper callback sets result.
 */
package com.zenravio.lib;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public final class PaymentSession{

	MIDlet midlet;
	
	int[] prices;
	int purchases;
	int limit;
	int spent;
		
	String gameId;
	
	public int result;
	
	/**
	 * Takes a 1-based index; any index outside 1..prices.length falls back to the first price.
	 * With {2,4}, priceAt(2) is 4 and priceAt(3) is 2.
	 */
	public final int priceAt(int i)
	{
		if(i>0&&i<=prices.length)return prices[i-1];
		return prices[0];
	}
	
	public final boolean purchase(int price, int actionId){
		String action=String.valueOf(actionId);
		// Action ids below 10 get a leading zero, so 5 becomes "05".
		if(action.length()<2){
			action="0"+action;
		}
		Display display= Display.getDisplay(midlet);
		Displayable screen=display.getCurrent();
		// Cleared before the screen is shown, so a result left from an earlier purchase cannot end
		// the wait below.
		result=0;
		
		String cpid="YOUR_CP_ID";
		System.out.println("cpid "+cpid);
		
		String zidsName = "010-55550100";
		System.out.println("gameid "+gameId);
		
		System.out.println("actionid "+action);

		String eqpid = midlet.getAppProperty("edition");
		System.out.println("eqpid "+eqpid);
		
		System.out.println("fee "+price);
		
		String operDesc="上述服务";
		String operName="上述服务";
		
		com.a.a.a.b.a ex = new com.a.a.a.b.a(midlet, screen,cpid,gameId,action,eqpid,(price),operDesc,operName,zidsName);

		ex.a(new RecordHelper(this));

		display.setCurrent(ex);
		
		// 等待计费界面回调结果
		while(result==0){
			try{
				Thread.sleep(100);
			}catch(Exception e){}
		}

		// result is 1 or 2 once RecordHelper.setResult has run; only 1 counts as success.
		if(result==1) return true;
		return false;
	}

}
