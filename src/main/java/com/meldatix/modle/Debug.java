/*
 * Wraps android.util.Log at the error, debug and verbose levels; Control uses Log_e even for
 * routine count reports, so they are logged as errors.
 */
package com.meldatix.modle;

import android.util.Log;

/** Log lines of the form "method: message" under the caller's tag. */
public class Debug {

	public static void Log_e(String tag, String method, String message) {
		Log.e(tag, method + ": " + message);
	}

	public static void Log_d(String tag, String method, String message) {
		Log.d(tag, method + ": " + message);
	}

	public static void Log_v(String tag, String method, String message) {
		Log.v(tag, method + ": " + message);
	}
}
