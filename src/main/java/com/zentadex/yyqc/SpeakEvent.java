/*
 * Game event for dialogue and related actions, holding text, a speaker object, key codes, points
 * and flags. Each constructor fills a different subset of fields. Every constructor that takes
 * text sets isTurn to true, and all of them except the path form set path to empty. The int-array,
 * single-int and boolean forms leave those fields at their defaults.
 */
package com.zentadex.yyqc;

public class SpeakEvent extends GameEvent {

	String speakStr;

	String path;

	boolean rejectkey;

	int[] point;

	int[] p;

	int key = 0;

	baseObj npc = null;

	int mID;

	String spename = null;

	boolean isTurn;

	boolean isBlack = false;

	boolean isskip;

	SpeakEvent(int _eventType, String _speakStr, baseObj _npc) {
		super(_eventType);
		path = "";
		isTurn = true;
		speakStr = _speakStr;
		npc = _npc;
	}

	SpeakEvent(int _eventType, int _mID, String _speakStr) {
		super(_eventType);
		path = "";
		isTurn = true;
		speakStr = _speakStr;
		mID = _mID;
	}

	SpeakEvent(int _eventType, String _content, String _path, int _speed) {
		super(_eventType);
		isTurn = true;
		speakStr = _content;
		path = _path;
		// The speed argument is stored in mID; there is no separate field for it.
		mID = _speed;
	}

	SpeakEvent(int _eventType, int[] _p) {
		super(_eventType);

		point = _p;
	}

	SpeakEvent(int _eventType, String _content, int _key) {
		super(_eventType);
		path = "";
		isTurn = true;
		speakStr = _content;
		key = _key;

	}

	SpeakEvent(int _eventType, int _x) {
		super(_eventType);
		key = _x;
	}

	SpeakEvent(int type, boolean _rejectkey) {
		super(type);
		rejectkey = _rejectkey;
	}

	SpeakEvent(int _eventType, int _key, String _speakStr, baseObj _npc) {
		super(_eventType);
		path = "";
		isTurn = true;
		speakStr = _speakStr;
		npc = _npc;
		key = _key;
	}

	SpeakEvent(int _eventType, String _content, int _key, int[] _p) {
		super(_eventType);
		path = "";
		isTurn = true;
		speakStr = _content;
		key = _key;
		p = _p;
	}

	/**
	 * Replaces the speaker object that the baseObj constructors set.
	 */
	void setFatherNpc(NPC _npc) {
		npc = _npc;
	}

}
