/*
 * Holds the static task table and finds entries by task id. The static getters each build a
 * short-lived taskApp, which reads back through getTaskInfoFromID. An instance records one task id
 * with two finish flags, both cleared on construction. The table must be filled before any lookup.
 */
package com.zentadex.yyqc;

public class task {
	static taskInfo[] tasks = null;

	GameCanvas gameCanvas;
	
	
	int taskID = -1;
	boolean isFinish = false;
	boolean isAllFinish = false;
	
	public task(GameCanvas _gameCanvas,int _taskID){
		gameCanvas = _gameCanvas;
		taskID = _taskID;
		isFinish = false;
		isAllFinish = false;
	}
	
	static String getTaskName( int taskID, GameCanvas _gameCanvas ) {
		taskApp t = new taskApp(_gameCanvas) ;
		return(t.getTaskName(taskID));
	}
	
	static int getTaskSW( int taskID, GameCanvas _gameCanvas ) {
		taskApp t = new taskApp(_gameCanvas) ;
		return(t.getTaskSW(taskID));
	}
	

	static String getTaskIntro( int taskID, GameCanvas _gameCanvas ) {
		taskApp t = new taskApp(_gameCanvas) ;
		return(t.getTaskIntro(taskID));
	}
	

	/**
	 * Linear search that returns the first entry with this id, or null.
	 */
	static taskInfo getTaskInfoFromID(int taskID) {
		for(int i=0; i<tasks.length; ++i) {
			if( tasks[i].taskID == taskID ) {
				return(tasks[i]);
			}
		}
		return(null);
	}
	

	/**
	 * Returns the task ids in table order.
	 */
	static int[] getTaskArray() {
		int[] task = new int[tasks.length];
		for(int i=0; i<tasks.length; ++i) {
			task[i] = (int)tasks[i].taskID;
		}
		return(task);
	}
}
