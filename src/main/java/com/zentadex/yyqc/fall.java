/*
 * Moving particle: update shifts x right by one; update1 acts every fourth frame, moving x left
 * and y down by random steps.
 */
package com.zentadex.yyqc;

public class fall {

	
	int x =0;
	int y =0;
	int frame =0;
	
	void update(){
		x+=1;
	}
	
	/**
	 * frame cycles 0 to 9, or 0 to 3 while GameCanvas.xiaoguo is 6.
	 */
	void update1(){
		if(GameCanvas.updateFrame % 4 == 0){
			x -= Tool.GetRndNum(GameCanvas.rnd, 2)+3;
			y +=Tool.GetRndNum(GameCanvas.rnd, 3)+3;
			frame++;
			byte tt=10;
			if(GameCanvas.xiaoguo==6){
				tt=4;
			}
			if(frame>=tt)
				frame = 0;
		}
	}
	
}
