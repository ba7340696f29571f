/*
 * Base event class that stores a type code and always starts inactive.
 */
package com.zentadex.yyqc;

public class GameEvent {
	
	//事件类型
	int eventType;
	
	//激活状态
	boolean isAlive = false;
	
	public GameEvent(int _eventType)
	{
		eventType = _eventType;
		
		isAlive = false;
	}

}
