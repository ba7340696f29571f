/*
 * Wraps one static PaymentSession for purchases. init must run first: it loads prices from the
 * "tariff" property and the saved counters. prepay then picks a price and an action, and pay runs
 * the purchase and saves the spent total.
 */
package com.zenravio.lib;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public class SMSLib{
	
	private static int actionId;
	private static int selectedPrice;
	
	/**
	 * Static, so every SMSLib instance shares the session and the price and action id set by the
	 * last init and prepay.
	 */
	private static PaymentSession session;
	
	public void init(MIDlet midlet) {
		session=new PaymentSession();
		try{
			session.midlet=midlet;
			session.gameId=midlet.getAppProperty("game");
			session.limit=999;
			// A missing or undecodable property gives null here, and the trim then throws into the
			// catch below.
			String tariff=RecordHelper.readDecodedProperty(midlet,"tariff").trim();
			
			// 按逗号拆分资费列表
			String separator=",";
			Vector positions=new Vector(64);
			int length=separator.length();
			int index;
			// Records the position of each comma, then appends the text length as a final end.
			// Each search starts one character past the comma, so "10,20" yields positions 2 and
			// then 5.
			for(int i=0;i<tariff.length()&&(index=tariff.indexOf(separator,i))>=0;i=index+length+1){
				positions.addElement(new Integer(index));
			}
			positions.addElement(new Integer(tariff.length()));
			String[] parts=new String[positions.size()];
			int start=0;
			// Cuts the text between consecutive positions, so "10,20" gives "10" and "20". Any
			// part that is not a number makes parseInt throw below.
			for(int i=0;i<parts.length;i++){
				int end=((Integer)positions.elementAt(i)).intValue();
				parts[i]=tariff.substring(start,end);
				start=end+length;
			}
			
			session.prices=new int[parts.length];
			for(int i=0;i<session.prices.length;i++){
				session.prices[i]=Integer.parseInt(parts[i]);
			}
			int[] saved=RecordHelper.loadRecord("sms");
			if(saved!=null){
				// Slot 0 holds purchases and slot 1 holds spent, the same order pay saves.
				session.purchases=saved[0];
				session.spent=saved[1];
			}
			System.gc();
		}catch(Exception e){
			e.printStackTrace();
			// Any failure in init, including a bad tariff, surfaces as an unchecked exception
			// after the stack trace is printed.
			throw new RuntimeException();
		}
	}

	public int getPrice(int i){
		return session.priceAt(i);
	}
	
	public boolean isLimit(){
		// A limit of 0 means no cap. Otherwise the cap is reached once spent is at least the
		// limit, for example 999 spent against a limit of 999.
		if(session.limit==0||session.limit>session.spent)return false;
		return true;
	}
	
	public String prepay(int i,int n)
	{		
		System.out.println("prepay "+i+" "+n);
		
		selectedPrice=session.priceAt(i);
		actionId=n;

		return "仅需"+selectedPrice+"元";
	}
	
	public boolean pay()
	{						
		System.out.println("pay");
		
		// Uses the price and action chosen by the most recent prepay. Only a successful purchase
		// adds to spent and rewrites the "sms" record.
		if(session.purchase(selectedPrice,actionId)){
			session.spent+=selectedPrice;
			RecordHelper.saveRecord(new int[]{session.purchases, session.spent},"sms");
			return true;
		}
		return false;
	}
}
