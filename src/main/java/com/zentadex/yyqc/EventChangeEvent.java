/*
 * Event holding a Vector of change entries and a related baseObj, both kept as the references
 * passed in.
 */
package com.zentadex.yyqc;

import java.util.Vector;

public class EventChangeEvent extends GameEvent {
	
	Vector changeEventVec = null;
	
	baseObj bObj = null;
	
	EventChangeEvent(int _eventType,Vector _changeEventVec,baseObj _bObj)
	{
		super(_eventType);
		
		changeEventVec = _changeEventVec;
		
		bObj = _bObj;
	}

}
