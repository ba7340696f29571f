/*
 * Parameter holder for game events: its overloaded constructors each fill a different subset of
 * shared fields, so x, y and eventID mean different things depending on which constructor built
 * the instance. Code reading an instance must know which form was used before interpreting its
 * fields.
 */
package com.zentadex.yyqc;

import java.util.Vector;

public class DelEvent extends GameEvent{
	
	/**
	 * Stays 2 unless the price-and-message constructor sets it.
	 */
	int smsPrice=2;
	String smsHints="";
	int eventID;
	int x;
	int y;
	String aniPath;
	int tcount;
	int tlevel;
	int[] itemIDArray = null;
	int[] countArray = null;
	boolean is;
	/**
	 * No constructor changes this, so it starts true on every instance.
	 */
	boolean isCanMie=true;
	boolean isshow=false;
	Vector monsterVec=null;
	monster m=null;
	baseObj man;
	DelEvent(int _eventType,monster _m)
	{
		super(_eventType);
		is=true;
		m=_m;
	}
	
	DelEvent(int _eventType,int _eventID)
	{
		super(_eventType);
		is=true;
		eventID=_eventID;
	}

	DelEvent(int _eventType,int _x,int _y)
	{
		super(_eventType);
		is=true;
		x=_x;
		y=_y;
	}
	/**
	 * Here x and y hold the yes and no ids, not coordinates.
	 */
	DelEvent(int _eventType,int _mid,int _yesid,int _noid)
	{
		super(_eventType);
		is=true;
		eventID=_mid;
		x=_yesid;
		y=_noid;
	}
	DelEvent(int _eventType,int _x,int _y,int _tcount,int _tlevel)
	{
		super(_eventType);
		is=true;
		x=_x;
		y=_y;
		tcount=_tcount;
		tlevel=_tlevel;
	}
	/**
	 * Unlike most constructors, this one leaves is at its default false.
	 */
	DelEvent(int _eventType,int _mid,int _yesid,int _noid,int price,String sms)
	{
		super(_eventType);
		eventID=_mid;
		x=_yesid;
		y=_noid;
		 smsPrice=price;
		 smsHints=sms;
	}
	
	/**
	 * eventID holds the direction in this form.
	 */
	DelEvent(int _eventType,int dir,int _x,int _y,baseObj _man)
	{
		super(_eventType);
		is=true;
		eventID=dir;
		x=_x;
		y=_y;
		man=_man;
	}
	
	DelEvent(int _eventType,int _eventID,baseObj _man)
	{
		super(_eventType);
		is=true;
		eventID=_eventID;
		man=_man;
	}
	public DelEvent(int _eventType,int _eventID,boolean show) {
		super(_eventType);
		eventID=_eventID;
		is=true;
		isshow=show;
	}
	
	public DelEvent(int _eventType,String ename) {
		super(_eventType);
		aniPath=ename;
	}
	
	DelEvent(int _eventType,String _aniPath,int _actID,int _x,int _y)
	{
		super(_eventType);
		is=true;
		aniPath=_aniPath;
		eventID=_actID;
		x=_x;
		y=_y;
	}
	
	public DelEvent(int _eventType, String ename,int[] att) {
		super(_eventType);
		aniPath=ename;
		itemIDArray=att;
	}
	
	public DelEvent(int _eventType, String ename,int[] att,baseObj _man) {
		super(_eventType);
		aniPath=ename;
		itemIDArray=att;
		man=_man;
	}
	
	/**
	 * is comes from the caller here, and x and y take the win and lose values.
	 */
	DelEvent(int _eventType,Vector vec,int win,int lose,boolean _is,boolean teach)
	{
		super(_eventType);
		monsterVec=vec;
		x=win;
		y=lose;
		is=_is;
		isshow=teach;
	}
	
	DelEvent(int _eventType, int[] _array, int[] _count, int win, int lose) {
		super(_eventType);
		is=true;
		itemIDArray=_array;
		countArray=_count;
		x=win;
		y=lose;
	}

}
