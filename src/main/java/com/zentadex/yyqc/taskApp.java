/*
 * Reads the name, sw value or intro from the task table entry for an id, through
 * task.getTaskInfoFromID.
 */
package com.zentadex.yyqc;

public class taskApp {
	GameCanvas gameCanvas;
	
	public taskApp(GameCanvas _gameCanvas) {
		gameCanvas = _gameCanvas;
	}
	
	String getTaskName(int taskID) {
		taskInfo t = task.getTaskInfoFromID(taskID);
		return( t.taskName );
	}
	
	int getTaskSW(int taskID) {
		taskInfo t = task.getTaskInfoFromID(taskID);
		return( t.sw );
	}
	

	String getTaskIntro(int taskID) {
		taskInfo t = task.getTaskInfoFromID(taskID);
		return( t.taskIntro );
	}
}
