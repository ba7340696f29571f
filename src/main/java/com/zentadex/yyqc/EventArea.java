/*
 * A baseObj that adds a width, a height and a direction string, passing null as one base
 * constructor argument.
 */
package com.zentadex.yyqc;

public class EventArea extends baseObj {

	int height,width;
	String direction="";
	
	public EventArea(GameCanvas _gameCanvas, int _sX, int _sY,int _width,int _height,
			int _objID,int _id2, int _objType, String _dir) {
		
		super(_gameCanvas,_sX,_sY,_objID,_id2,null,_objType);
		width=_width;
		height=_height;
		direction=_dir;
	}

}
