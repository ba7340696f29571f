/*
 * Holds the state shared by map objects: position, direction, animation frame and deletion flags.
 * Each object has one current event list, gameEventVec. It can also keep a collection of other
 * event lists in allVec, which getEvent searches by numeric ID.
 */
package com.zentadex.yyqc;

import java.util.Vector;

public class baseObj {
	int objType;
	int md = 0;
	boolean isDel = false;  //是否删除
	boolean isMapDel = false;
	GameCanvas gameCanvas = null;

	public baseObj(GameCanvas _gameCanvas, int _currentX, int _currentY, int _objID,
			int _id2, Vector _gameEventVec, int _objType) {
		gameCanvas = _gameCanvas;
		currentX = _currentX;
		currentY = _currentY;
		gameEventVec = _gameEventVec;
		objID = _objID;
		id2 = _id2;
		objType = _objType;
	}

	void setNPCEventVec(Vector _gameEvent) {
		gameEventVec = _gameEvent;
	}

	void addNPCEvent(Vector _gameEvent) {
		if (allVec == null) {
			allVec = new Vector();
		}
		allVec.addElement(_gameEvent);
	}
	
	/**
	 * Returns the first list whose element 0 parses to eventID, skipping null or empty lists. It
	 * returns null when nothing matches or allVec was never created. Element 0 must be a String of
	 * digits, or the cast or parseInt throws.
	 */
	Vector getEvent(int eventID){
		if(allVec != null){
			int size = allVec.size();
			for(int i =0; i<size;i++){
				Vector tVec = (Vector)allVec.elementAt(i);
				if(tVec != null){
					int s = tVec.size();
					if(s != 0){
						int tid = Integer.parseInt((String)tVec.elementAt(0));
						if(tid == eventID){
							return tVec;
						}
					}
				}
			}
			return null;
		}else{
			return null;
		}
	}

	Vector allVec;

	int currentState = 0;
	GameEvent currentEvent = null;
	int shanGuangFrame = 0;
	boolean isCanSee = true;
	int currentDirection;
	int currentX = 0;
	int currentY = 0;
	int actionID = 0;
	boolean zhui;
	int frameID = 0;
	Vector gameEventVec;
	int objID;
	int id2;
	int[] oldxy;
	int olddir;
	int oldState;

	/**
	 * An out-of-range aID resets to action 0, frame 0: with 4 actions, aID 4 becomes 0. Switching
	 * to a different action restarts at frame 0, while the same action keeps its frame.
	 */
	void setActionID(int aID, Ani ani) {
		int z = Ani.getActionCounts(ani);
		if (aID >= z) {
			frameID = 0;
			actionID = 0;
		} else {
			if (aID != actionID) {
				frameID = 0;
			}
			actionID = aID;
		}

	}

}
