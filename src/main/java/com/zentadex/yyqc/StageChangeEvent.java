/*
 * Game event naming the next stage, a direction and an x, y position.
 */
package com.zentadex.yyqc;

public class StageChangeEvent extends GameEvent {
	
	int nextStage,direction,x=0,y=0;
	
	StageChangeEvent(int _eventType,int _nextStage,int _dir,int _x,int _y){
		super(_eventType);
		nextStage = _nextStage;
		direction = _dir;
		x = _x;
		y = _y;
	}

}
