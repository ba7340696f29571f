/*
 * Game event carrying a prompt, choice strings, a target object, a selection array and an end
 * number.
 */
package com.zentadex.yyqc;

public class SelectEvent extends GameEvent {

	String hintStr = "";

	String[] selectArray = null;

	int endno;

	baseObj obj;

	int[] select;

	SelectEvent(int _eventType, String _hintStr, String[] _selectArray,
			baseObj _obj, int[] _select, int _endno) {
		super(_eventType);
		hintStr = _hintStr;
		selectArray = _selectArray;
		obj = _obj;
		select = _select;
		endno = _endno;
	}

}
