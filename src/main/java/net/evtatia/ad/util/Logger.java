/*
 * One shared Logger writes debug and error lines through android.util.Log; the Throwable form logs
 * the exception's toString together with its stack trace.
 */
package net.evtatia.ad.util;

import android.util.Log;

/**
 * The SDK's log, under the tag "AdLayout".
 */
public class Logger {
	private static final String TAG = "AdLayout";
	private static final Logger LOGGER = new Logger();

	public static Logger getLogger() {
		return LOGGER;
	}

	public void d(String message) {
		Log.d(TAG, message);
	}

	public void e(String message) {
		Log.e(TAG, message);
	}

	public void e(Throwable t) {
		Log.e(TAG, t.toString(), t);
	}
}
