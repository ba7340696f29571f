package javax.microedition.rms;

import android.app.Activity;

/** Port: gives the MIDP layer the activity whose files directory holds the record stores. */
public class MidpUtil {
	static Activity activity;

	public static void register(Activity a) {
		activity = a;
	}
}
