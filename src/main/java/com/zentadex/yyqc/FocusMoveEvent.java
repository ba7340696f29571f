/*
 * Event holding the stop point, speed and main-target flag for a focus move, each copied from the
 * constructor.
 */
package com.zentadex.yyqc;

public class FocusMoveEvent extends GameEvent {
	
	int stopX;
	
	int stopY;
	
	int speed;
	
	boolean isMainTarget = false;
	
	FocusMoveEvent(int _eventType,int x,int y,int _speed,boolean _isMainTarget)
	{
		super(_eventType);
		
		stopX = x;
		
		stopY = y;
	
		speed = _speed;
	
		isMainTarget = _isMainTarget;
	}

}
