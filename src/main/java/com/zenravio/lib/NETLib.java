/*
 * Holds ranking and verification hooks that only print their arguments and return fixed values
 * (null, or 0 for setScore); the constructor does not keep the MIDlet.
 */
package com.zenravio.lib;

import javax.microedition.midlet.MIDlet;

public class NETLib{


	public NETLib(MIDlet midlet) {
	}

	public void verify(){
	}
	
	public String checkVerify(String content)
	{
		System.out.println("checkVerify "+content);
		return null;
	}
		
	public int setScore(int rank,String score,String playContent,String msg)
	{	
		System.out.println("setScore "+rank+","+score+","+playContent+","+msg);
		return 0;
	}
	
	public String getRankingList()
	{
		return null;
	}



}
