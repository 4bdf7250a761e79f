/*
 * Writes messages under one shared tag; info messages appear only after setDebug(true), while
 * error messages are always written.
 */
package net.evtatia.ad.util;

import android.util.Log;

public class AdLayoutLog {
	public static final String TAG = "AdLayout";
	private static boolean DEBUG = false;
	
	public static final void setDebug(boolean debug) {
		DEBUG = debug;
	}
	
	public static final void i(String message) {
		if (DEBUG) {
			Log.i(TAG, message);
		}
	}
	
	public static final void e(String message) {
		Log.e(TAG, message);
	}

}
