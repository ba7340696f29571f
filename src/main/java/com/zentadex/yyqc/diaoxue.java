/*
 * update raises t by one per call and holds it at 11.
 */
package com.zentadex.yyqc;

public class diaoxue {
	int t=0;
	boolean islan;
	monster m=null;
	int diaoxue=0;
	boolean isbomb = false;
	void update(int side){
		if(t<11){
			t++;
		}
	}
}
