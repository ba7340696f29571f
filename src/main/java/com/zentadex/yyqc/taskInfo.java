/*
 * Plain record for one task, with empty-string defaults for its texts.
 */
package com.zentadex.yyqc;

public class taskInfo {
	byte taskID = 0;
	String taskName = "" ;
	int sw = 0;
	String taskIntro = "";
}
