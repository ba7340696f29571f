/*
 * Application subclass that loads the native library megjb when the app process is created.
 */
package com.zentadex.yyqc;

import android.app.Application;

public class CmgameApplication extends Application {
	@Override
	public void onCreate() {
		System.loadLibrary("megjb");
	}
}
