/*
 * Sends debug messages to Logcat under the single fixed tag JCSdk.
 */
package com.jc.overseasdk.util;

import android.util.Log;

public class Logger {

	private static final String TAG = "JCSdk";

	public static void log(String message) {
		Log.d(TAG, message);
	}
}
